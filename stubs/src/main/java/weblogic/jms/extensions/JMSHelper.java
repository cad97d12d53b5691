/* Stand-in for the WebLogic JMS helper (the host program, not rebuilt): destinations and JMS server MBeans live only in a WebLogic domain, so outside one every call is refused. Called members only. */
package weblogic.jms.extensions;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.naming.Context;

import weblogic.management.runtime.JMSServerRuntimeMBean;

public class JMSHelper
{
	public static void createPermanentQueueAsync(Context context, String jmsServerName, String queueName, String jndiName) throws JMSException
	{
		throw unreachable(jmsServerName);
	}

	public static void createPermanentTopicAsync(Context context, String jmsServerName, String topicName, String jndiName) throws JMSException
	{
		throw unreachable(jmsServerName);
	}

	public static JMSServerRuntimeMBean getJMSServerRuntimeMBean(Context context, Queue queue) throws JMSException
	{
		throw unreachable(String.valueOf(queue));
	}

	private static JMSException unreachable(String what)
	{
		return new JMSException("No WebLogic JMS server can be reached for " + what);
	}
}
