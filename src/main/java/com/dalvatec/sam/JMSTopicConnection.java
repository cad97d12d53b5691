/*
 * Opens a JMS topic connection through a pluggable adapter and uses it to publish or take one
 * message per call. connectToTopicFactory reads the JNDI, adapter, factory and destination
 * settings from configuration and has the adapter connect. It then creates a durable subscriber, a
 * publisher or both, depending on the "receiver" and "sender" settings. executeSendMessage and
 * executeReceiveMessage store the caller's session in m_Session and pass this object with a
 * command number to the adapter's runAs; run chooses sendMessage for 1 or receiveMessage for 2
 * with that session and throws for any other number. close releases every JMS handle and is called
 * when connecting fails and when a receive fails. After that, later sends and receives throw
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
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.InitialContext;

class JMSTopicConnection extends JmsConnectionBase implements IJmsCallBack
{
    //**********************************************************************
    // The Constructor
    //**********************************************************************
	JMSTopicConnection(String ResourceName, ResourceBase ParentService, IEnvConfig hEnv)
    {
		super(ResourceName,ParentService,hEnv);
	}

    /**
     * Setting names and defaults match the queue connection: adapter com.dalvatec.jms.WlsJms,
     * receiver and sender N, and no default for the JNDI context, factory or destination.
     */
    void connectToTopicFactory(Session cboSession,
                    String hostId,
                    String userName,
                    String passWord,
                    String strDomain)
    {
        Topic topic = null;
        InitialContext ctx = null;

        // The host and user name are kept so that later errors can report them.
        m_strHostId = hostId;
        m_strUserName = userName;
        m_strPassWord = passWord;
        m_strDomainInfo = strDomain;


        String jndiContextName = m_hConfig.readString("jms_JNDI_initialContext", null);
        String jmsAdapterClassName = m_hConfig.readString("jms_HostType", "com.dalvatec.jms.WlsJms");
        String jndiConFactoryName = m_hConfig.readString("jms_connectionFactory", null);
        String jmsTopicName = m_hConfig.readString("jms_destination", null);
        String jmsReceiver = m_hConfig.readString("receiver", "N");
        String jmsSender = m_hConfig.readString("sender", "N");

        // create JmsAdapter instance
        m_JmsAdapter = createJmsAdapter(cboSession, jmsAdapterClassName, m_hConfig);

        // The adapter is created before this try, so a failure while creating it is neither
        // cleaned up by close nor mapped.
        try
        {
            // The adapter fills three slots, read back in order: the connection, the topic and the
            // JNDI context.
            Object retVals[] = new Object[3];
            m_JmsAdapter.connectToTopic(hostId, userName, passWord, strDomain, jndiContextName,jndiConFactoryName,jmsTopicName,retVals);
            m_TopicConnection = (TopicConnection)retVals[0];
            topic = (Topic)retVals[1];
            ctx = (InitialContext)retVals[2];

            if ( jmsReceiver.compareToIgnoreCase("Y") == 0 )
            {
                // A non-transacted CLIENT_ACKNOWLEDGE session holds each received message until
                // receiveMessage calls acknowledge.
                m_TopicSessionForReceiver = m_TopicConnection.createTopicSession(false,  javax.jms.TopicSession.CLIENT_ACKNOWLEDGE);
                m_TopicConnection.start();
                // The durable subscription is named after the connection's client ID, so the
                // adapter must return a connection with a client ID set, as JMS requires for
                // durable subscribers. Messages published while this subscriber is closed are kept
                // under that name.
                m_TopicSubscriber = m_TopicSessionForReceiver.createDurableSubscriber(topic,m_TopicConnection.getClientID());  //  No message selector
                
            }
            if ( jmsSender.compareToIgnoreCase("Y") == 0 )
            {
                m_TopicSessionForSender = m_TopicConnection.createTopicSession(false, javax.jms.TopicSession.CLIENT_ACKNOWLEDGE);
                m_TopicPublisher = m_TopicSessionForSender.createPublisher(topic);
                // Persistent becomes the publisher's default. publish below uses it and sets no
                // time-to-live.
                m_TopicPublisher.setDeliveryMode(DeliveryMode.PERSISTENT);
            }
        }
        catch(Throwable t)
        {
            // Frees anything opened before the failure, then maps the error.
            close(cboSession);

            throw SamBase.mapToConnectionError(cboSession, "JMSTopicConnection.connectToQueueFactory",
                                                  m_strServiceName,
                                                  hostId,
                                                  userName,
                                                  t);
        }
        finally
        {
            // The JNDI context is only needed for the lookup and is closed on both paths. Close
            // errors are dropped so they cannot replace the mapped error.
            if (ctx != null)
            {
                try{ ctx.close(); } catch(Throwable t2){};
            }
        }
    }

    // command 1 sends a message
    public String executeSendMessage(Session session, Map inputs)
    {
    	// run reads this field, so it must be set before runAs is called.
    	m_Session = session;
        return m_JmsAdapter.runAs(this,1,inputs,null);
    }
    
    // command 2 receives a message
    public String executeReceiveMessage(Session session, Map inputs,Map outputs)
    {
    	m_Session = session;
        return m_JmsAdapter.runAs(this,2,inputs,outputs);
    }
        
    // Called back by the JMS adapter with the command to run.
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
    	
    	// Unlike the queue connection, an unknown command number throws here instead of returning
    	// null.
    	throw new CboError( m_Session,
               "JMSTopicConnection.run",
               "SAM_JMS_UNKNOWN_COMMAND",
               new String[] { m_strServiceName,
                              Integer.toString(actionType)});
    }
    
    String sendMessage(Session session,Map inputs)
    {
    	String strMsgId = null;

    	if (inputs == null)
        {
            throw new CboError( session,
    		      "JMSTopicConnection.sendMessage",
                  "SAM_JMS_INPUT_INVALID",
                  new String[] { m_strServiceName });
        }

        // The publisher is null when the "sender" setting was not Y, or after close.
        if (m_TopicPublisher == null)
		{
			throw new ConnectionError( session,
			  "JMSTopicConnection.sendMessage",
	          "SAM_JMS_INVALID_QUEUE_TOPIC",
	          new String[] { m_strServiceName });
		}

		try
		{
		    // The message is built with the publisher's session, so it belongs to the session that
		    // sends it.
		    Message m = createMessage(session, inputs, m_TopicSessionForSender);
		    m_TopicPublisher.publish(m);
    		// The provider assigns the id during publish, so it is read afterwards.
    		strMsgId = m.getJMSMessageID();
		}
		catch(JMSException e)
		{
		    // Only JMSException is mapped. Other exceptions from createMessage or publish reach
		    // the caller unchanged, and the connection stays open either way.
		    throw SamBase.mapToConnectionError(session, "JMSTopicConnection.sendMessage",
	                                                  m_strServiceName,
	                                                  m_strHostId,
	                                                  m_strUserName,
	                                                  e);
		}

    	return (strMsgId);
    }

    // //////////////////////////////////////////////////////////////////////
	//
	// Receives one message from the durable subscriber without waiting.
	//
	// //////////////////////////////////////////////////////////////////////
	String receiveMessage(Session session,Map inputs, Map outputs)
	{
		String strMsgId = null;
        Message jmsMsg = null;
		IClfyJmsReceiver jmsReceiver = null;

		if(outputs == null)
		{
			throw new CboError( session,
		        "JMSTopicConnection.receiveMessage",
		        "SAM_JMS_OUTPUT_MAP_IS_NULL",
		        new String[] { m_strServiceName });
		}

		// The subscriber is null when the "receiver" setting was not Y, or after close.
		if (m_TopicSubscriber == null)
		{
			throw new ConnectionError( session,
			  "JMSTopicConnection.sendMessage",
	          "SAM_JMS_INVALID_QUEUE_TOPIC",
	          new String[] { m_strServiceName });
		}

		try
		{
            if(inputs != null) {
                // An optional callback can be supplied under JMS_RECEIVER_CLASS. A value of
                // another type throws ClassCastException, which the catch below maps.
                jmsReceiver = (IClfyJmsReceiver)inputs.get("JMS_RECEIVER_CLASS");
            }

            // Returns null at once when nothing is pending. The method then returns null and
            // leaves the outputs untouched.
            jmsMsg =  m_TopicSubscriber.receiveNoWait();

            if(null != jmsMsg) {
                extractMessage(session, jmsMsg, outputs);
                strMsgId = jmsMsg.getJMSMessageID();
                if(null != jmsReceiver) {
                    // BODY is moved out of the outputs and handed to the callback separately, so
                    // the outputs lack BODY afterwards whenever a callback is given.
                    Object body = outputs.remove("BODY");
                    jmsReceiver.onMessage(outputs, body);
                }
                // Acknowledged after the callback, or at once when none was given.
                jmsMsg.acknowledge();
            }
		}
		catch(Throwable t)
		{
			// A message whose extraction or callback failed is still acknowledged, so the durable
			// subscription does not deliver it again.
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

            // close has nulled the subscriber, so later receives on this object throw
            // SAM_JMS_INVALID_QUEUE_TOPIC.
            throw SamBase.mapTargetError(session, "JMSTopicConnection.receiveMessage",
                                                  "BAP_SAM_JMS_CONN_ERROR",
                                                  new String[] { m_strServiceName,m_strHostId, m_strUserName },
                                                  t);
		}

		return (strMsgId);
	}
    /**
     * Each close has its own try, so one failure does not skip the rest. Consumers and publishers
     * go first, then sessions, the connection and the adapter.
     */
    @Override
    protected void close(Session session)
    {
        try { if (m_TopicSubscriber != null) m_TopicSubscriber.close(); }catch(Throwable t){}
        try { if (m_TopicPublisher != null) m_TopicPublisher.close(); }catch(Throwable t){}
        try { if (m_TopicSessionForSender != null) m_TopicSessionForSender.close(); }catch(Throwable t){}
        try { if (m_TopicSessionForReceiver != null) m_TopicSessionForReceiver.close(); }catch(Throwable t){}
        try { if (m_TopicConnection != null) m_TopicConnection.close(); }catch(Throwable t){}
        try { if (m_JmsAdapter != null) m_JmsAdapter.close(); }catch(Throwable t){}

        m_TopicSubscriber = null;
        m_TopicPublisher = null;
        m_TopicSessionForSender = null;
        m_TopicSessionForReceiver = null;
        m_TopicConnection = null;
    }

    /**
     * Holds the session of the latest execute call for run to use; it is shared by everything
     * called on this instance.
     */
    Session                 m_Session = null;
    JmsAdapter              m_JmsAdapter = null;
    TopicConnection         m_TopicConnection = null;
    TopicConnectionFactory  m_TopicConnectionFactory = null;
    TopicSession            m_TopicSessionForSender = null;
    TopicSession            m_TopicSessionForReceiver = null;
    TopicSubscriber         m_TopicSubscriber = null;
    TopicPublisher          m_TopicPublisher = null;


}
