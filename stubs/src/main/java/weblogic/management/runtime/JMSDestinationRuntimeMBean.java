/* Stand-in for the WebLogic JMS destination runtime MBean (the host program, not rebuilt). Called members only. */
package weblogic.management.runtime;

import javax.jms.Destination;

public interface JMSDestinationRuntimeMBean
{
	String getDestinationType();

	Destination getDestination();

	long getConsumersCurrentCount();
}
