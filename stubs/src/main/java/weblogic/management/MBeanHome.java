/* Stand-in for the WebLogic MBean home (the host program, not rebuilt): only the server binds one in JNDI, so outside it a lookup finds none. Called members only. */
package weblogic.management;

import java.util.Set;

public interface MBeanHome
{
	RemoteMBeanServer getMBeanServer();

	Set getMBeansByType(String type);

	Object getRuntimeMBean(String name, String type);
}
