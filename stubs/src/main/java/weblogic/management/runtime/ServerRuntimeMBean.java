/* Stand-in for the WebLogic server runtime MBean (the host program, not rebuilt). Called members only. */
package weblogic.management.runtime;

public interface ServerRuntimeMBean
{
	String getListenAddress();

	String getSSLListenAddress();

	int getListenPort();

	int getSSLListenPort();
}
