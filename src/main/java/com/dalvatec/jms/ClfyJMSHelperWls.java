/*
 * Handles the WebLogic side of the JMS helper through WebLogic's JMSHelper extensions. Destination
 * creation is passed straight through; the consumer check resolves the queue by JNDI, fetches the
 * runtime MBean of the JMS server hosting it, and scans that server's destinations.
 */
package com.dalvatec.jms;

import javax.jms.Queue;
import javax.naming.Context;

import weblogic.jms.extensions.JMSHelper;
import weblogic.management.runtime.JMSDestinationRuntimeMBean;
import weblogic.management.runtime.JMSServerRuntimeMBean;

public class ClfyJMSHelperWls
{
    public static void createPermanentQueueAsync(Context context, String jmsServerName, String queueName, String queueJNDIName) throws Exception
    {
        JMSHelper.createPermanentQueueAsync(context, jmsServerName, queueName, queueJNDIName);
    }
        
    public static void createPermanentTopicAsync(Context context, String jmsServerName, String topicName, String topicJNDIName) throws Exception
    {
        JMSHelper.createPermanentTopicAsync(context, jmsServerName, topicName, topicJNDIName);
    }

    public static boolean anyJMSQueueConsumer(Context jndiContext, String queueJndiName) throws Exception
    {
        boolean bConsumer = false;
        JMSDestinationRuntimeMBean dest[];

        Queue queue = (Queue)jndiContext.lookup(queueJndiName);

        JMSServerRuntimeMBean bean = JMSHelper.getJMSServerRuntimeMBean(jndiContext, queue);

        dest=bean.getDestinations();

        for(int i=0; i<dest.length; i++)
        {
            // The type test runs first, so the cast to Queue only happens on queue destinations. A
            // match needs the same queue name and at least one current consumer; a queue with zero
            // consumers leaves the result false.
            if (dest[i].getDestinationType().equals("Queue")  && ((Queue)dest[i].getDestination()).getQueueName().equals(queue.getQueueName()) && dest[i].getConsumersCurrentCount() > 0)
            {
                    bConsumer = true;
                    break;
            }
        }

        return bConsumer;
    }
}
