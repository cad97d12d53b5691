/*
 * Base for JMS connection classes: it holds the service name, parent resource and environment
 * config, builds a JmsAdapter by reflection, and maps between SAM input and output maps and JMS
 * messages. createMessage turns an input map into a text or object message with headers and
 * properties, removing the header keys from that map, and extractMessage copies a received
 * message's body, the message itself and its properties into an output map. finalize calls close
 * with a null session.
 */
package com.dalvatec.sam;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;
import com.dalvatec.jms.JmsAdapter;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

abstract class JmsConnectionBase extends ConnectionBase {

    JmsConnectionBase(String serviceName, ResourceBase baseService, IEnvConfig config) {
        m_hConfig = config;
        m_strServiceName = serviceName;
        m_baseService = baseService;
    }

    /**
     * Create JmsAdapter, see com.dalvatec.jms for the JmsAdapter interface.
     * @param cboSession
     * @param jmsAdapterClassName
     * @param m_hConfig
     * @return JmsAdapter
     */
    public JmsAdapter createJmsAdapter(Session cboSession, String jmsAdapterClassName, IEnvConfig m_hConfig) {

        // The adapter class needs a public no-argument constructor; it is initialized with the
        // config table of the config passed in, which shadows the field of the same name, and any
        // failure becomes a CboError naming the class, the service and the cause.
        try {
            Class theClass = Class.forName(jmsAdapterClassName);
            Constructor myClassConstructor = theClass.getConstructor(null);
            JmsAdapter jmsAdapter = (JmsAdapter) myClassConstructor.newInstance(null);
            jmsAdapter.initialize(m_hConfig.createConfigTable());
            return jmsAdapter;
        } catch (Throwable t) {
            throw new CboError(cboSession, "JmsQueueService.ConnectToJmsQueueFactory", "SAM_JMS_ADAPTER_CREATION_FAILURE",
                    new String[] { jmsAdapterClassName, m_strServiceName, t.toString() }, t);

        }
    }

    Message createMessage(Session cboSession, Map inputs, javax.jms.Session jmsSession) throws JMSException {
        Message jmsMsg = null;
        Message msg = null;
        Object msgObject = inputs.get("BODY");
        // String is tested before Serializable because a String is Serializable too and must
        // become a text message; a missing BODY gives an empty text message, and a
        // non-serializable body is rejected.
        if (msgObject instanceof String) {
            msg = jmsSession.createTextMessage((String) msgObject);
        } else if (msgObject instanceof Serializable) {
            msg = jmsSession.createObjectMessage((Serializable) msgObject);
        } else {
            if (msgObject != null) {
                throw new CboError(cboSession, "createMessage", "SAM_JMS_BODY_MESSAGE", null);
            }
            msg = jmsSession.createTextMessage();
        }
        // Setting commonHeaders of the JMS Message  
        Object CorrelationID = inputs.remove("JMSCorrelationID");
        // Each header key is removed from inputs, which changes the caller's map, so the property
        // loop below does not set it again as a property.
        if (CorrelationID != null) {
            msg.setJMSCorrelationID(CorrelationID.toString());
        }
        Object JmsType = inputs.remove("JMSType");
        if (JmsType != null) {
            msg.setJMSType(JmsType.toString());
        }
        Object ReplyTo = inputs.remove("JMSReplyTo");
        if (ReplyTo != null) {
            msg.setJMSReplyTo((Destination) ReplyTo);
        }
        Object priority = inputs.remove("JMSPriority");
        if (priority != null) {
            // JMSPriority must be held as an Integer, and JMSReplyTo above must already be a
            // Destination.
            msg.setJMSPriority(((Integer) priority).intValue());
        }
        Iterator inValues = inputs.keySet().iterator();
        Object nextKey;
        Object value;
        String propName;
        while (inValues.hasNext()) {
            nextKey = inValues.next();
            // BODY is skipped case-insensitively, while the header keys above were matched
            // exactly, so a header spelled "jmstype" becomes a property.
            if (nextKey instanceof String && ((String) nextKey).compareToIgnoreCase("BODY") == 0)
                continue;
            value = inputs.get(nextKey);
            propName = (String) nextKey;

            //set the remaining inputs as message properties, except the JMSX ones
            if ( (propName.compareToIgnoreCase(JMS_JMSXUserID) != 0) && 
                (propName.compareToIgnoreCase(JMS_JMSXAppID) != 0) && 
                (propName.compareToIgnoreCase(JMS_JMSXDeliveryCount) != 0) ) {
                // Each remaining key becomes an object property except JMSXUserID, JMSXAppID and
                // JMSXDeliveryCount, compared case-insensitively.
                msg.setObjectProperty((String) nextKey, value);
            }
        }
        return msg;
    }

    void extractMessage(Session cboSession, Message jmsMsg, Map outputs) throws JMSException {
        // A null message leaves outputs untouched; for a text or object message the body is stored
        // under BODY only when it is not null.
        if (jmsMsg != null) {
            Object strObj;
            String strTxt;
            if (jmsMsg instanceof TextMessage) {
                strTxt = ((TextMessage) jmsMsg).getText();
                if (strTxt != null) {
                    outputs.put("BODY", strTxt);
                }
            } else {
                if (jmsMsg instanceof ObjectMessage) {
                    strObj = ((ObjectMessage) jmsMsg).getObject();
                    if (strObj != null) {
                        outputs.put("BODY", strObj);
                    }
                } else {
                    //only TextMessage and ObjectMessage are supported
                    throw new CboError(cboSession, "extractMessage", "SAM_JMS_BODY_ILLEGAL", null);
                }
            }
            // The raw message is kept under JMS_RECEIVED_MSG, then each property with a non-null
            // value is copied under its own name, so a property named BODY would replace the body
            // entry.
            outputs.put("JMS_RECEIVED_MSG", jmsMsg);
            Enumeration enums = jmsMsg.getPropertyNames();
            String nextKey;
            Object value;
            while (enums.hasMoreElements()) {
                nextKey = (String) enums.nextElement();
                value = jmsMsg.getObjectProperty(nextKey);
                if (value != null) {
                    outputs.put(nextKey, value);
                }
            }
        }
    }

    protected void finalize() {
        // Closes the connection with no session when the object is garbage-collected.
        close(null);
    }

    void log(String str) {
        System.out.println(str);
    }

    IEnvConfig m_hConfig = null;
    String m_strServiceName = null;
    ResourceBase m_baseService = null;

    // connection info
    String m_strUserName;
    String m_strPassWord;
    String m_strHostId;
    String m_strDomainInfo;

    static final int SEND = 1;
    static final int RECEIVE = 2;
    
    /**
     * Property names that createMessage never copies from the inputs onto a message.
     */
    static final String JMS_JMSXUserID = "JMSXUserID";
    static final String JMS_JMSXAppID = "JMSXAppID";
    static final String JMS_JMSXDeliveryCount = "JMSXDeliveryCount";

}
