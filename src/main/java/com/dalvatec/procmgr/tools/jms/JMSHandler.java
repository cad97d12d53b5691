package com.dalvatec.procmgr.tools.jms;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * JMS utility that sends and receives messages on a Queue or Topic
 * looked up through the given JNDI Context. Once the
 * connections/sessions/etc. have been established for the given parameters,
 * they are remembered and reused until the handler is closed.
 * 
 * Usage:
 * 
 *   JMSHandlerConfig config = new JMSHandlerConfig();
 *   config.setDestinationType(JMSHandlerConfig.QUEUE);
 *   config.setConnectionFactoryName("QCF");
 *   config.setSenderDestinationName("QueueA");
 *   config.setReceiverDestinationName("QueueB");
 *   config.setReceiverTimeout(1);
 * 
 *   JMSHandler handler = new JMSHandler(config, ctx);
 *   handler.init();
 *   handler.send(props, "Test Message");
 *   Serializable reply = handler.receive();
 *   handler.close();
 */
public class JMSHandler {
	
  // JMS destination types
  private static final char TYPE_TOPIC = 'T';
  private static final char TYPE_QUEUE = 'Q';
	
  // message type strings
  private static final String MSGREPTYPE_QUEUE = "Queue";
  private static final String MSGREPTYPE_TOPIC = "Topic";
	
  // msg properties
  private static final String PROP_RESPFLAG = "procmgr_jms_responseFlag";
	
  // JMS members
  private MessageProducer messageProducer;
  private MessageConsumer messageConsumer;
  private QueueConnection queueConnection;
  private TopicConnection topicConnection;
  private Session sndSession;
  private Session rcvSession;
  private boolean rcvAckFlag;
  private Message rcvMessage;
  private String  jmsMessageID;
  private String m_ConnectionFactoryName;
  private String durableSubscriberId = "";

  // JMSHandler configuration
  private JMSHandlerConfig m_JMSConfig = null;

  // JNDI Context object
  private InitialContext m_Context = null;
	
  // ObjectProperty
  private Map m_ObjectProperty = null;
	
  public static final String CLASS_NAME = "JMSHandler";

  /**
   * Constuctor for a new JMSHandler object
   */
  public JMSHandler(JMSHandlerConfig jmsConfig, InitialContext context) {
    m_JMSConfig = jmsConfig;
    m_Context = context;
  }
	
  /**
   * Initialize send/receive members.
   */
  public void init() throws JMSHandlerException {
    init(false);
  }
  /**
   * Initialize send/receive members.
   * When the receive acknowledge flag is TRUE, received messages are held
   * so that the ack function can decide when the message should be
   * acknowledged or recovered.
   */
  public void init(boolean rcvAckFlag) throws JMSHandlerException {
    this.rcvAckFlag = rcvAckFlag;
    boolean senderExist = false;
    boolean receiverExist = false;
	
    // check for valid config
    m_ConnectionFactoryName = m_JMSConfig.getConnectionFactoryName();
    String sndDestName = m_JMSConfig.getSenderDestinationName();
    String rcvDestName = m_JMSConfig.getReceiverDestinationName();

    if (sndDestName != null) {
      senderExist = true;
    }
    if (rcvDestName != null) {
      receiverExist = true;
    }
	durableSubscriberId = m_JMSConfig.getDurableSubscriberId();
    Destination dest = null;

    if (senderExist) {
      if (sndDestName.equals("")) {
        throw new JMSHandlerException(JMSHandlerException.ERR_INIT, "Bad config.");
      }
      else {
        try {
          dest = (Destination) m_Context.lookup(sndDestName);
        } catch (NamingException e) {
          throw new JMSHandlerException(JMSHandlerException.ERR_INIT, e.getMessage());
        }
        // init MessageProducer
        initMessageProducer (sndDestName, dest);
      }
    }
	  
    if (receiverExist) {
      if (rcvDestName.equals("")) {
        throw new JMSHandlerException(JMSHandlerException.ERR_INIT, "Bad config.");
      }
      else {
        try {
          dest = (Destination) m_Context.lookup(rcvDestName);
        } catch (NamingException e) {
          throw new JMSHandlerException(JMSHandlerException.ERR_INIT, e.getMessage());
        }
        // init MessageConsumer
        initMessageConsumer(rcvDestName, dest);
      }
    }
  }
	
  /**
   * Initialize Topic or Queue MessageProducer.
   */
  private void initMessageProducer(String msgRepName, Destination dest) throws JMSHandlerException {
    try {
      if (dest instanceof Queue) {
        // create QueueSession, Sender
        sndSession = createSession(TYPE_QUEUE);
        messageProducer = (MessageProducer) ((QueueSession) sndSession).createSender((Queue) dest);
      }
      else if (dest instanceof Topic) {
        // create TopicSession, Publisher
        sndSession = createSession(TYPE_TOPIC);     
        messageProducer = (MessageProducer) ((TopicSession) sndSession).createPublisher((Topic) dest);
      }
      else {
        throw new JMSHandlerException(JMSHandlerException.ERR_INIT, "Unknown msgRepType.");
      }
    	
    }
    catch (JMSException e) {
      throw new JMSHandlerException(JMSHandlerException.ERR_INIT, e.getMessage());
    }
  }
	
  /**
   * Initialize Topic or Queue MessageConsumer.
   */
  private void initMessageConsumer(String msgRepName, Destination dest) throws JMSHandlerException {
    try {
      if (dest instanceof Queue) {
        // create QueueSession, Receiver
        rcvSession = createSession(TYPE_QUEUE);     
        messageConsumer = (MessageConsumer) ((QueueSession) rcvSession).createReceiver((Queue) dest);
      }
      else if (dest instanceof Topic) {
        // create TopicSession, Subscriber
        rcvSession = createSession(TYPE_TOPIC);	 
        if (durableSubscriberId != null && !durableSubscriberId.equals("")) {
           messageConsumer = (MessageConsumer) ((TopicSession) rcvSession).createDurableSubscriber((Topic) dest, durableSubscriberId);
        } else {
           messageConsumer = (MessageConsumer) ((TopicSession) rcvSession).createSubscriber((Topic) dest);
        }
      }
      else {
        throw new JMSHandlerException(JMSHandlerException.ERR_INIT, "Unknown msgRepType.");
      }
    }		
    catch (JMSException e) {
      throw new JMSHandlerException(JMSHandlerException.ERR_INIT, e.getMessage());
    }
  }
	
  /**
   * Utility that creates either a Queue or Topic Session based
   * on the session type, reusing an existing session of that type.
   */
  private Session createSession(char sessionType) throws JMSHandlerException {
    Session session = null;
    try {
      switch (sessionType) {
        case TYPE_QUEUE:	
          if (sndSession != null && sndSession instanceof QueueSession) {
            session = sndSession;
          }
          else if (rcvSession != null && rcvSession instanceof QueueSession) {
            session = rcvSession;
          }
          else {
            if (queueConnection == null) {
              QueueConnectionFactory queueConnFact = null;
              if (m_ConnectionFactoryName != null && !m_ConnectionFactoryName.equals("")) {
                queueConnFact = (QueueConnectionFactory) m_Context.lookup(m_ConnectionFactoryName);
              }
              else {
                throw new JMSHandlerException(JMSHandlerException.ERR_INIT, "Bad config.");
              }
              queueConnection = queueConnFact.createQueueConnection();
              queueConnection.start();
            }
            session = queueConnection.createQueueSession(false, 
                                                         (rcvAckFlag ? 
                                                          Session.CLIENT_ACKNOWLEDGE :
                                                          Session.AUTO_ACKNOWLEDGE));
    	  }
          break;
        case TYPE_TOPIC:	
          if (sndSession != null && sndSession instanceof TopicSession) {	
            session = sndSession;
          }
          else if (rcvSession != null && rcvSession instanceof TopicSession) {
            session = rcvSession;
          }
          else {
            if (topicConnection == null) {
              TopicConnectionFactory topicConnFact = null;
              if (m_ConnectionFactoryName != null && !m_ConnectionFactoryName.equals("")) {
                topicConnFact = (TopicConnectionFactory) m_Context.lookup(m_ConnectionFactoryName);
              }
              else {
                throw new JMSHandlerException(JMSHandlerException.ERR_INIT, "Bad config.");
              }
              topicConnection = topicConnFact.createTopicConnection();

              if (durableSubscriberId != null && !durableSubscriberId.equals("")) {
                topicConnection.setClientID(durableSubscriberId);
              }

              topicConnection.start();
            }
            session = topicConnection.createTopicSession(false, 
                                                         (rcvAckFlag ? 
                                                          Session.CLIENT_ACKNOWLEDGE :
                                                          Session.AUTO_ACKNOWLEDGE));
          }
          break;   	  	
        default:
          throw new JMSHandlerException(JMSHandlerException.ERR_INIT, "Unknown session type '" + sessionType + "'.");
      }
    }
    catch (JMSException e) {
      throw new JMSHandlerException(JMSHandlerException.ERR_INIT, e.getMessage());		
    }
    catch (NamingException e) {
      throw new JMSHandlerException(JMSHandlerException.ERR_INIT, e.getMessage());		
    }
    return session;
  }
	
  /**
   * Sends a String message to a JMS Queue or Topic, 
   * based on the InitialContext.
   */
  public void send(Map objectProperty, String message) throws JMSHandlerException {
    send(objectProperty, (Serializable) message, false);
  }
  /**
   * Sends an object implementing Serializable to a JMS Queue or Topic, 
   * based on the InitialContext.
   */
  public void send(Map objectProperty, Serializable message) throws JMSHandlerException {
    send (objectProperty, message, false);
  }
	
  /**
   * Sends a String message to a JMS Queue or Topic, 
   * based on the InitialContext.
   */
  public void send(Map objectProperty, String message, boolean responseFlag) throws JMSHandlerException {
    send(objectProperty, (Serializable) message, responseFlag);
  }
  /**
   * Sends an object implementing Serializable to a JMS Queue or Topic, 
   * based on the InitialContext.
   */
  public void send(Map objectProperty, Serializable message, boolean responseFlag) throws JMSHandlerException {
    if (messageProducer == null) {
      throw new JMSHandlerException(JMSHandlerException.ERR_SND, "No MessageProducer");
    }
    try {
      // init msg object
      Message m = null;
      if (message instanceof String) {
        m = sndSession.createTextMessage();
        ((TextMessage) m).setText((String) message);
      }
      else if (message instanceof Serializable) {
        m = sndSession.createObjectMessage();
        ((ObjectMessage) m).setObject(message);
      }
      else {
        throw new JMSHandlerException(JMSHandlerException.ERR_SND, "Bad message type");
      }

      // set response flag
      m.setBooleanProperty(PROP_RESPFLAG, responseFlag);
		
      // set object property				
      if (objectProperty != null) {
        Iterator iter = objectProperty.keySet().iterator();
        while (iter.hasNext()) {
          String key = (String) iter.next();
          m.setObjectProperty(key, objectProperty.get(key));
        }
      }

      // add correlation id (if available)
      if (jmsMessageID != null) {
        m.setJMSCorrelationID(jmsMessageID);
        // set to null after set
        jmsMessageID = null;
      }
		
      // send queue or topic message.
      if (messageProducer instanceof QueueSender) {
        // open a fresh InitialContext around the queue send
        InitialContext ctx = null;
        try {
          ctx = new InitialContext();
        } catch (Throwable t) {
          // ok if we cant get the context
        }
			
        ((QueueSender) messageProducer).send(m);
			
        // close the context if it was created
        try {
          if (ctx != null) ctx.close();
        } catch (Throwable t) {
          // ok if we cant close it
        }
			
      } else if (messageProducer instanceof TopicPublisher) {
        ((TopicPublisher) messageProducer).publish(m);
      }

      // remember the message id so the response can be selected by correlation id
      if (responseFlag) {
        jmsMessageID = m.getJMSMessageID();
      }
    }
    catch (JMSException e) {
      throw new JMSHandlerException(JMSHandlerException.ERR_SND, e.getMessage());
    }
  }
	
  /**
   * Attempts to receive an object from a JMS Queue or Topic, based 
   * on the InitialContext.  If a receiverTimeout (in seconds) was configured, 
   * it will timeout and return null based on that value.
   */
  public Serializable receive() throws JMSHandlerException {
    if (messageConsumer == null) {
      throw new JMSHandlerException(JMSHandlerException.ERR_RCV, "No MessageConsumer");
    }
    long timeout = m_JMSConfig.getReceiverTimeout() * 1000;
	  	
    try {
      // add msg selector (if appropriate)
      if (jmsMessageID != null) {
        addMsgSelector();
      }
      else {
        removeMsgSelector();
      }
	
      // receive message
      Message receivedMessage = null;
      if (timeout > 0) {
        // timeout specified... return null if no message received within [timeout] msec
        receivedMessage = messageConsumer.receive(timeout);
      }
      else {
        // no timeout specified.. wait indefinately for a message
        receivedMessage = messageConsumer.receive();
      }
		
      // reset and return null
      if (receivedMessage == null) {
        jmsMessageID = null;
        return null;
      }
		
      // hold onto Message if receive acknowledge deferrment
      if (rcvAckFlag) {
        rcvMessage = receivedMessage;
      }
		
      // set jmsMessageID if response flag present
      if (receivedMessage.getBooleanProperty(PROP_RESPFLAG)) {
        jmsMessageID = receivedMessage.getJMSMessageID();
      }
      else {
        // else start at square one
        jmsMessageID = null;
      }

      // recreate object property map
      m_ObjectProperty = new HashMap();
      
      // property names may be null
      Enumeration propertyKeys = receivedMessage.getPropertyNames();
      if(propertyKeys != null) 
      {
      	while(propertyKeys.hasMoreElements()) 
      	{
      	  String key = (String)propertyKeys.nextElement();
      	  m_ObjectProperty.put(key, receivedMessage.getObjectProperty(key));
      	}
      }
		
      // return received message
      if (receivedMessage instanceof TextMessage) {
        return ((TextMessage) receivedMessage).getText();
      }
      else {
        return ((ObjectMessage) receivedMessage).getObject();
      }
    }
    catch (JMSException e) {
      throw new JMSHandlerException(JMSHandlerException.ERR_RCV, e.getMessage());
    }
  }
	
  /**
   * Closes all allocated communication objects    
   */
  public void close() throws JMSHandlerException {
    // default - DO NOT CLOSE THE InitialContext
    close(false);
  }


  /**
   * Closes all allocated communication objects    
   */
  public void close(boolean closeInitialContext) throws JMSHandlerException {
    String METHOD_NAME = "sendOldJms";    
    try {
      // close objects
      if (messageProducer != null)
        messageProducer.close();
      if (messageConsumer != null)
        messageConsumer.close();
      if (queueConnection != null)
        queueConnection.close();
      if (topicConnection != null)
        topicConnection.close();
      
      // close context
      if (closeInitialContext) {
        m_Context.close();
      }
    }
    catch (JMSException e) {
      throw new JMSHandlerException(JMSHandlerException.ERR_CLOSE, e.getMessage());
    } catch (NamingException ne) {
      throw new JMSHandlerException(JMSHandlerException.ERR_CLOSE, ne.getMessage());
    }
  }
	
  /**
   * Returns the ObjectProperty map that was filled in after the receive()
   * was called.
   */
  public Map getObjectProperty() {
    return m_ObjectProperty;
  }

  /**
   * Acknowledges the received message. Or instruct that underlying JMS 
   * provider to redeliver all unacknowledged messages for this session.
   */
  public void ack(boolean ackFlag) throws JMSHandlerException {
    if (rcvMessage == null) {
      return;
    }
    try {
      if (ackFlag) {
        rcvMessage.acknowledge();
      }
      else {
        rcvSession.recover();
      }
    }
    catch (JMSException e) {
      throw new JMSHandlerException(JMSHandlerException.ERR_ACK, e.getMessage());
    }

    // set to null until next message is received
    rcvMessage = null;
  }
	
  /**
   * Adds a message selector JMSCorrelationID == jmsMessageID, then
   * returns a new MessageReceiver or MessageSubscriber
   * NOTE: not atomic, only for sequential reads/writes
   */
  private void addMsgSelector() throws JMSHandlerException {
    // only use correlationID as message selector
    String selector = "JMSCorrelationID='" + jmsMessageID + "'";
		
    try {
      if (messageConsumer instanceof QueueReceiver) {
        Queue queue = ((QueueReceiver) messageConsumer).getQueue();
        messageConsumer.close();
        messageConsumer = ((QueueSession) rcvSession).createReceiver(queue, selector);
      }
      else if (messageConsumer instanceof TopicSubscriber) {
        Topic topic = ((TopicSubscriber) messageConsumer).getTopic();
        messageConsumer.close();
        if (durableSubscriberId != null && !durableSubscriberId.equals("")) {
           messageConsumer = ((TopicSession) rcvSession).createDurableSubscriber(topic, durableSubscriberId, selector, true);
        } else {
           messageConsumer = ((TopicSession) rcvSession).createSubscriber(topic, selector, true);
        }
      }
      else {
        throw new JMSHandlerException("Unknown messageConsumer type");
      }
    }
    catch (JMSException e) {
      throw new JMSHandlerException(e.getMessage());
    }
  }

  /**
   * Replaces a MessageReceiver or MessageSubscriber that has a message
   * selector with one that receives all messages.
   */
  private void removeMsgSelector() throws JMSHandlerException {
    try {
      String selector = messageConsumer.getMessageSelector();
      if (selector == null || selector.equals("")) {
        return;
      }
      if (messageConsumer instanceof QueueReceiver) {
        Queue queue = ((QueueReceiver) messageConsumer).getQueue();
        messageConsumer.close();
        messageConsumer = ((QueueSession) rcvSession).createReceiver(queue);
      }
      else if (messageConsumer instanceof TopicSubscriber) {
        Topic topic = ((TopicSubscriber) messageConsumer).getTopic();
        messageConsumer.close();
        if (durableSubscriberId != null && !durableSubscriberId.equals("")) {
           messageConsumer = ((TopicSession) rcvSession).createDurableSubscriber(topic, durableSubscriberId);
        } else {
           messageConsumer = ((TopicSession) rcvSession).createSubscriber(topic);
        }
      }
    }
    catch (JMSException e) {
      throw new JMSHandlerException(e.getMessage());
    }
  }
}
