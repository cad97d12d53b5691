/* Stand-in for the WebLogic JMS server runtime MBean (the host program, not rebuilt). Called members only. */
package weblogic.management.runtime;

public interface JMSServerRuntimeMBean
{
	JMSDestinationRuntimeMBean[] getDestinations();
}
