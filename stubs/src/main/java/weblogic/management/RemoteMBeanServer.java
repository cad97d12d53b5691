/* Stand-in for the WebLogic remote MBean server (the host program, not rebuilt). Called members only. */
package weblogic.management;

import javax.management.MBeanServer;

public interface RemoteMBeanServer extends MBeanServer
{
	String getServerName();
}
