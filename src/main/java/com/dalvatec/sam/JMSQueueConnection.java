/*
 * Opens a JMS queue connection through a pluggable adapter and uses it to send or receive one
 * message per call. connectToQueueFactory reads the JNDI, adapter, factory and destination
 * settings from configuration and has the adapter connect. It then creates a receiver, a sender or
 * both, depending on the "receiver" and "sender" settings. executeSendMessage and
 * executeReceiveMessage store the caller's session in m_Session and pass this object with a
 * command number to the adapter's runAs; run then chooses sendMessage for 1 or receiveMessage for
 * 2 using that stored session. close releases every JMS handle and is called when connecting fails
 * and when a receive fails. After that, later sends and receives find null handles and throw
 * SAM_JMS_INVALID_QUEUE_TOPIC.
 */
package com.dalvatec.sam;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;
import com.dalvatec.jms.IJmsCallBack;
import com.dalvatec.jms.JmsAdapter;

import java.util.Map;

import javax.jms.DeliveryMode;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.naming.InitialContext;

/**
 * createJmsAdapter, createMessage, extractMessage, m_hConfig and the m_str* fields are not
 * declared here and come from JmsConnectionBase.
 */
class JMSQueueConnection extends JmsConnectionBase implements IJmsCallBack
{
    //**********************************************************************
    // The Constructor
    //**********************************************************************
    JMSQueueConnection(String ResourceName, ResourceBase ParentService, IEnvConfig hEnv)
    {
        super(ResourceName,ParentService,hEnv);
    }


    /**
     * Unless overridden in configuration, the adapter class is com.dalvatec.jms.WlsJms and both
     * the receiver and sender settings are N. jms_JNDI_initialContext, jms_connectionFactory and
     * jms_destination have no default and are passed to the adapter as null when missing.
     */
    void connectToQueueFactory(Session cboSession,
                    String hostId,
                    String userName,
                    String passWord,
                    String strDomain)
    {
        Queue queue = null;
        InitialContext ctx = null;

        // The host and user name are kept so that later send and receive errors can report them.
        m_strHostId = hostId;
        m_strUserName = userName;
        m_strPassWord = passWord;
        m_strDomainInfo = strDomain;

        String jndiContextName = m_hConfig.readString("jms_JNDI_initialContext", null);
        String jmsAdapterClassName = m_hConfig.readString("jms_HostType", "com.dalvatec.jms.WlsJms");
        String jndiConFactoryName = m_hConfig.readString("jms_connectionFactory", null);
        String jmsQueueName = m_hConfig.readString("jms_destination", null);
        // Only a value equal to Y, ignoring case, turns a side on. With both left at N the
        // connection still opens, but every send and receive on it throws.
        String jmsReceiver = m_hConfig.readString("receiver", "N");
        String jmsSender = m_hConfig.readString("sender", "N");

        // create JmsAdapter instance
        m_JmsAdapter = createJmsAdapter(cboSession, jmsAdapterClassName, m_hConfig);

        // The adapter is created before this try, so a failure while creating it skips both close
        // and mapToConnectionError.
        try
        {
            // The adapter fills three slots, which are read back in this order: the connection,
            // the queue and the JNDI context.
            Object retVals[] = new Object[3];
            m_JmsAdapter.connectToQueue(hostId, userName, passWord, strDomain, jndiContextName,jndiConFactoryName,jmsQueueName,retVals);
            m_QueueConnection = (QueueConnection)retVals[0];
            queue = (Queue)retVals[1];
            ctx = (InitialContext)retVals[2];

            if ( jmsReceiver.compareToIgnoreCase("Y") == 0 )
            {
                // A non-transacted CLIENT_ACKNOWLEDGE session leaves each received message
                // unacknowledged until receiveMessage calls acknowledge.
                m_QSessionForReceiver = m_QueueConnection.createQueueSession(false, javax.jms.Session.CLIENT_ACKNOWLEDGE);
                m_QReceiver = m_QSessionForReceiver.createReceiver(queue);  // no Message Selector is specified
                // Starting the connection is what lets the receiver get messages; a sender-only
                // setup never starts it, because sending does not need it.
                m_QueueConnection.start();
            }
            if ( jmsSender.compareToIgnoreCase("Y") == 0 )
            {
                m_QSessionForSender = m_QueueConnection.createQueueSession(false, javax.jms.Session.CLIENT_ACKNOWLEDGE);
                m_QSender = m_QSessionForSender.createSender(queue);
                // Persistent becomes the sender's default; sendMessage's timed send also passes
                // PERSISTENT explicitly.
                m_QSender.setDeliveryMode(DeliveryMode.PERSISTENT);
            }
        }
        catch(Throwable t)
        {
            // Releases whatever was opened before the failure.
            close(cboSession);

            // Whatever failed, including a wrong type coming back from the adapter, reaches
            // callers as the mapped connection error.
            throw SamBase.mapToConnectionError(cboSession, "JMSQueueConnection.connectToQueueFactory",
                                                  m_strServiceName,
                                                  hostId,
                                                  userName,
                                                  t);
        }
        finally
        {
            // The JNDI context is only needed for the lookup, so it is closed on success and on
            // failure. Any close error is dropped so it cannot replace the mapped error.
            if (ctx != null)
            {
                try{ ctx.close(); } catch(Throwable t2){};
            }
        }
    }

    // command 1 sends a message
    public String executeSendMessage(Session session, Map inputs)
    {
    	// run reads this field instead of taking a session argument, so it must be set before
    	// runAs is called.
    	m_Session = session;
        return m_JmsAdapter.runAs(this,1,inputs,null);
    }
    
    // command 2 receives a message
    public String executeReceiveMessage(Session session, Map inputs,Map outputs)
    {
    	m_Session = session;
        return m_JmsAdapter.runAs(this,2,inputs,outputs);
    }
        
    
    /**
     * Any command number other than 1 or 2 returns null, which the services treat as "no message
     * id".
     */
    public String run(int actionType, Map inputs,Map outputs)
    {
    
    	if ( actionType == 1 )
    	{
    		return (sendMessage(m_Session,inputs));
    	}
    	else if ( actionType == 2 )
    	{
    		return (receiveMessage(m_Session,inputs,outputs));
    	}
    	
    	return null;
    }
    
    String sendMessage(Session session,Map inputs)
    {
        String strMsgId = null;
        Message m = null;

        if (inputs == null)
        {
            throw new CboError( session,
                "JMSQueueConnection.sendMessage",
                "SAM_JMS_INPUT_INVALID",
                new String[] { m_strServiceName });
        }

        // The sender is null when the "sender" setting was not Y, or after close.
        if (m_QSender == null)
        {
            throw new CboError( session,
                "JMSQueueConnection.sendMessage",
                "SAM_JMS_INVALID_QUEUE_TOPIC",
                new String[] { m_strServiceName });
        }

        try
        {
            m = createMessage(session, inputs, m_QSessionForSender);
            // a positive TimeToLive sets the message expiration
            String timeToLive = m_hConfig.readString("TimeToLive", null);
            // For example, a TimeToLive of "60000" sends with PERSISTENT delivery, default
            // priority and a 60000 ms lifetime. "0", a negative value or no setting sends with the
            // sender's defaults. A non-numeric value throws NumberFormatException, which the catch
            // below maps.
            if (timeToLive != null && Long.parseLong(timeToLive) > 0)
            	m_QSender.send(m, DeliveryMode.PERSISTENT, Message.DEFAULT_PRIORITY, Long.parseLong(timeToLive));
            else
            	m_QSender.send(m);
            
            // The provider assigns the message id during send, so it is only read after the send.
            strMsgId = m.getJMSMessageID();
        }
        catch(Throwable t)
        {
            // Unlike a failed receive, a failed send leaves the connection open.
            throw SamBase.mapTargetError(session, "JMSQueueConnection.sendMessage",
                                                  "BAP_SAM_JMS_CONN_ERROR",
                                                  new String[] { m_strServiceName,m_strHostId, m_strUserName },
                                                  t);
        }

        return(strMsgId);
    }

    String receiveMessage(Session session, Map inputs, Map outputs)
    {
        String strMsgId = null;
        Message jmsMsg = null;
        IClfyJmsReceiver jmsReceiver = null;

        // Outputs are required, but inputs may be null; null inputs just mean no callback.
        if (outputs == null)
        {
            throw new CboError( session,
                "JMSQueueConnection.receiveMessage",
                "SAM_JMS_OUTPUT_MAP_IS_NULL",
                new String[] { m_strServiceName });
        }

        if (m_QReceiver == null)
        {
            throw new ConnectionError( session,
                "JMSQueueConnection.receiveMessage",
                "SAM_JMS_INVALID_QUEUE_TOPIC",
                new String[] { m_strServiceName });
        }

        try
        {
        	if(inputs != null) {
        		// An optional callback can be supplied under JMS_RECEIVER_CLASS. An object of any
        		// other type throws ClassCastException here, and that is mapped below.
        		jmsReceiver = (IClfyJmsReceiver)inputs.get("JMS_RECEIVER_CLASS");
        	}

            // Returns null at once when the queue is empty. The method then returns null and
            // leaves the outputs untouched.
            jmsMsg = m_QReceiver.receiveNoWait();
            if(null != jmsMsg) {
                extractMessage(session, jmsMsg, outputs);
                strMsgId = jmsMsg.getJMSMessageID();
                if(null != jmsReceiver) {
                    // BODY is taken out of the outputs and handed to the callback separately. When
                    // a callback is given, the outputs no longer hold BODY after the call.
                    Object body = outputs.remove("BODY");
                    jmsReceiver.onMessage(outputs, body);
                }
                // Acknowledged only after extraction and the callback succeed. In
                // CLIENT_ACKNOWLEDGE mode this also acknowledges anything else this session has
                // consumed.
                jmsMsg.acknowledge();
            }
        }
        catch(Throwable t)
        {
        	// A message whose extraction or callback failed is still acknowledged, so the session
        	// does not redeliver it.
        	try
            {
                // if exception or not, always acknowledge
                if (jmsMsg != null) jmsMsg.acknowledge();
            }
            catch(Throwable tdummy){};

            //Calling close() shouldn't effect the error mapping, plus it could throw
            // another exception and the error mapping will be skipped, losing the detail
            // about the error that occurred in the try block.
            close(session);

            // close has already nulled the receiver, so later receives on this object throw
            // SAM_JMS_INVALID_QUEUE_TOPIC.
            throw SamBase.mapTargetError(session, "JMSQueueConnection.receiveMessage",
                                                  "BAP_SAM_JMS_CONN_ERROR",
                                                  new String[] { m_strServiceName,m_strHostId, m_strUserName },
                                                  t);

        }

        return (strMsgId);
    }
    /**
     * Each close has its own try, so one failure does not stop the rest. Consumers go first, then
     * sessions, the connection and finally the adapter.
     */
    @Override
    protected void close(Session session)
    {
        try { if (m_QReceiver != null) m_QReceiver.close(); }catch(Throwable t){}
        try { if (m_QSender != null) m_QSender.close(); }catch(Throwable t){}
        try { if (m_QSessionForSender != null) m_QSessionForSender.close(); }catch(Throwable t){}
        try { if (m_QSessionForReceiver != null) m_QSessionForReceiver.close(); }catch(Throwable t){}
        try { if (m_QueueConnection != null) m_QueueConnection.close(); }catch(Throwable t){}
        try { if (m_JmsAdapter != null) m_JmsAdapter.close(); }catch(Throwable t){}

        m_QSender = null;
        m_QueueConnection = null;
        m_QSessionForReceiver = null;
        m_QReceiver = null;
        m_QSessionForSender = null;
    }

    /**
     * Holds the session of the most recent execute call; every instance shares it across run
     * calls.
     */
    Session m_Session = null;
    JmsAdapter    m_JmsAdapter = null;
    QueueReceiver m_QReceiver = null;
    QueueSender   m_QSender = null;
    QueueSession  m_QSessionForSender = null;
    QueueSession  m_QSessionForReceiver = null;
    QueueConnection m_QueueConnection = null;
}
