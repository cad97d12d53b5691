/* Stand-in for the WebLogic server configuration MBean (the host program, not rebuilt). Called members only. */
package weblogic.management.configuration;

public interface ServerMBean
{
	String getName();

	WebServerMBean getWebServer();
}
