/* Stand-in for the WebLogic web server configuration MBean (the host program, not rebuilt). Called members only. */
package weblogic.management.configuration;

public interface WebServerMBean
{
	boolean isKeepAliveEnabled();

	int getKeepAliveSecs();
}
