/*
 * Routes JMS destination creation and consumer checks to the WebLogic or the WebSphere helper,
 * chosen by the server type string that AppSrvrSpHelper reports at call time. Each public method
 * repeats the same two-way test and passes its arguments through unchanged, so callers never reach
 * vendor classes directly.
 */
package com.dalvatec.jms;

import com.dalvatec.cbo.AppSrvrSpHelper;

import javax.naming.Context;

public class ClfyJMSHelper
{
    /* Each method forwards to the application server specific helper
     * (ClfyJMSHelperWls or ClfyJMSHelperWs).
     * 
     * STATIC PUBLIC METHODS ---------------------------------------------------
     */
     
    public static void createPermanentQueueAsync(Context context, String jmsServerName, String queueName, String queueJNDIName) throws Exception
    {
        // The type is read again on every call, not cached. The comparison ignores case, so
        // "weblogic" also selects the WebLogic path; any other value ends in an Exception that
        // names the method.
        String strWebAppServer=AppSrvrSpHelper.getWebServerType();
        if(strWebAppServer.compareToIgnoreCase("WebLogic")==0) ClfyJMSHelperWls.createPermanentQueueAsync(context, jmsServerName, queueName, queueJNDIName);
        else if(strWebAppServer.compareToIgnoreCase("WebSphere")==0) ClfyJMSHelperWs.createPermanentQueueAsync(context, jmsServerName, queueName, queueJNDIName);
        else throw new Exception("ClfyJMSHelper.createPermanentQueueAsync(): Application server not supported");
    }
    
    public static void createPermanentTopicAsync(Context context, String jmsServerName, String topicName, String topicJNDIName) throws Exception
    {
        String strWebAppServer=AppSrvrSpHelper.getWebServerType();
        if(strWebAppServer.compareToIgnoreCase("WebLogic")==0) ClfyJMSHelperWls.createPermanentTopicAsync(context, jmsServerName, topicName, topicJNDIName);
        else if(strWebAppServer.compareToIgnoreCase("WebSphere")==0) ClfyJMSHelperWs.createPermanentTopicAsync(context, jmsServerName, topicName, topicJNDIName);
        else throw new Exception("ClfyJMSHelper.createPermanentTopicAsync(): Application server not supported");
    }

    // Similar to the JMSHelper.anyJMSQueueConsumer(...), but serve as a custom implementation
    //of the JMSHelper.
    public static boolean anyJMSQueueConsumer(Context con, String resJndiName) throws Exception
    {	    
        String strWebAppServer=AppSrvrSpHelper.getWebServerType();
        // The result comes straight from the vendor helper: on WebLogic it reflects live consumer
        // counts, on WebSphere whether a listener port names this JNDI destination.
        if(strWebAppServer.compareToIgnoreCase("WebLogic")==0) 
            return ClfyJMSHelperWls.anyJMSQueueConsumer(con, resJndiName);
        else if(strWebAppServer.compareToIgnoreCase("WebSphere")==0) 
            return ClfyJMSHelperWs.anyJMSQueueConsumer(con, resJndiName);
        else throw new Exception("ClfyJMSHelper.anyJMSQueueConsumer(): Application server not supported");
    }
}
