/*
 * Handles the WebSphere side of the JMS helper by editing and reading server configuration through
 * the admin ConfigService. Each method takes the node and local server names from the
 * AdminService, opens a fresh config Session, works inside try and discards the session in
 * finally. Queue and topic creation share one path: find the named JMSProvider under this server,
 * add a WASQueue or WASTopic carrying the given names, then save. The consumer check looks for a
 * ListenerPort whose destination JNDI name matches.
 */
package com.dalvatec.jms;

import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;

import javax.management.AttributeList;
import javax.management.ObjectName;
import javax.naming.Context;

public class ClfyJMSHelperWs
{
    public static void createPermanentQueueAsync(Context context, String jmsServerName, String queueName, String queueJNDIName) throws Exception
    {
		    ConfigService configService = ConfigServiceFactory.getConfigService();
        AdminService adminService = AdminServiceFactory.getAdminService();
		
    		String strNodeName = adminService.getNodeName();
    		ObjectName serverObjName = adminService.getLocalServer();
    		// The local server ObjectName holds the server name in its "name" key; together with
    		// the node name it forms the containment path resolved below.
    		String strServerName = serverObjName.getKeyProperty("name");
    		Session session = new Session();
		
    		try {
    		// Only the first resolved server is used; if the path resolves to nothing, indexing
    		// [0] throws ArrayIndexOutOfBoundsException before anything is created.
    		ObjectName server = configService.resolve(session, "Node="+strNodeName+":Server="+strServerName)[0];
    		ObjectName pattern = ConfigServiceHelper.createObjectName(null, "JMSProvider");
    		ObjectName[] matches = configService.queryConfigObjects(session, server, pattern, null);
		
    		ObjectName jmsProvider = null;
    		// Scanning from the end means that when several providers share the name, the one last
    		// in the query result wins. The name match is exact and case-sensitive.
    		for (int i = matches.length - 1; i >= 0; i--)
    		{
            String n = (String)configService.getAttribute(session, matches[i], "name");
            if (n.equals(jmsServerName))
            {
                jmsProvider = matches[i];
                break;
            }
    		}
		
    		if (jmsProvider == null) throw new Exception(jmsServerName + ": jms provider not found.");
		
    		AttributeList attrList = new AttributeList();
    		ConfigServiceHelper.setAttributeValue(attrList, "name", queueName);
    		ConfigServiceHelper.setAttributeValue(attrList, "jndiName", queueJNDIName);
		
    		// The new queue is created as a child of the matched provider with only a name and a
    		// JNDI name.
    		configService.createConfigData(session, jmsProvider, "WASQueue", "WASQueue", attrList);
   	 
    		configService.save(session, false);
    		} finally {
    		    // Runs whether or not save was reached, releasing the session; after an earlier
    		    // exception any unsaved changes are dropped here.
    		    configService.discard(session);
    		}
    }
    
    public static void createPermanentTopicAsync(Context context, String jmsServerName, String topicName, String topicJNDIName) throws Exception
    {
		    ConfigService configService = ConfigServiceFactory.getConfigService();
        AdminService adminService = AdminServiceFactory.getAdminService();
		
    		String strNodeName = adminService.getNodeName();
    		ObjectName serverObjName = adminService.getLocalServer();
    		String strServerName = serverObjName.getKeyProperty("name");
    		Session session = new Session();

    		try {
    		ObjectName server = configService.resolve(session, "Node="+strNodeName+":Server="+strServerName)[0];
    		ObjectName pattern = ConfigServiceHelper.createObjectName(null, "JMSProvider");
    		ObjectName[] matches = configService.queryConfigObjects(session, server, pattern, null);

    		ObjectName jmsProvider = null;
    		for (int i = matches.length - 1; i >= 0; i--)
    		{
            String n = (String)configService.getAttribute(session, matches[i], "name");
            if (n.equals(jmsServerName))
            {
                jmsProvider = matches[i];
                break;
            }
    		}

    		if (jmsProvider == null)
    		{
    		    throw new Exception(jmsServerName + ": jms provider not found.");
    		}
		
    		AttributeList attrList = new AttributeList();
    		ConfigServiceHelper.setAttributeValue(attrList, "name", topicName);
    		ConfigServiceHelper.setAttributeValue(attrList, "jndiName", topicJNDIName);
    		// Unlike the queue, a topic also sets its "topic" attribute, here to the same value as
    		// its name: for topicName "Orders" both become "Orders".
    		ConfigServiceHelper.setAttributeValue(attrList, "topic", topicName);
		
    		configService.createConfigData(session, jmsProvider, "WASTopic", "WASTopic", attrList);

    		configService.save(session, false);
    		} finally {
    		    configService.discard(session);
    		}
    }

    public static boolean anyJMSQueueConsumer(Context con, String resJndiName) throws Exception
    {
		    boolean bConsumer = false;

        ConfigService configService = ConfigServiceFactory.getConfigService();
        AdminService adminService = AdminServiceFactory.getAdminService();
		
    		String strNodeName = adminService.getNodeName();
    		ObjectName serverObjName = adminService.getLocalServer();
    		String strServerName = serverObjName.getKeyProperty("name");
    		Session session = new Session();

    		try {
    		ObjectName server = configService.resolve(session, "Node="+strNodeName+":Server="+strServerName)[0];
        
        ObjectName sr = ConfigServiceHelper.createObjectName(null ,"ListenerPort", null);
        // The query is given a null scope rather than the resolved server object.
        ObjectName[] matches = configService.queryConfigObjects( session, null, sr , null);
		
    		ObjectName listenerPort = null;
			
    		// a listener port bound to the destination counts as a consumer
    		for (int i = matches.length - 1; i >= 0; i--)
    		{
	          listenerPort = matches[i];
	          String jndiName = (String)configService.getAttribute(session, listenerPort, "destinationJNDIName");
	              
	          // An exact, case-sensitive match ends the scan with true; if no port matches, false
	          // is returned after the session is discarded.
	          if(jndiName.equals(resJndiName))
	          {
	              bConsumer = true;
	              break;
	          }
    		}   
    		} finally {
    		    configService.discard(session);
    		}
   
        return bConsumer;
    }
} //end of class ClfyJMSHelperWs
