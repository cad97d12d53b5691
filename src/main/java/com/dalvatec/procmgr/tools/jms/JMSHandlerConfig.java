/*
 * Holds the settings JMSHandler reads in init and receive: the connection factory JNDI name, the
 * sender and receiver destination names, a durable subscriber id and a receive timeout. Values can
 * be given all at once through the full constructor or one by one through the setters on an empty
 * instance, and the getters hand them back unchanged.
 */
package com.dalvatec.procmgr.tools.jms;

import java.io.Serializable;

/**
 * Provides configurations for {@link JMSHandler} class 
 * 
 */
public class JMSHandlerConfig implements Serializable
{
    private int m_DestinationType = 0;
    private String m_ConnectionFactoryName = null;
    /**
     * A null name makes JMSHandler.init skip the producer side entirely, while an empty string
     * makes init throw "Bad config."
     */
    private String m_SenderDestinationName = null;
    /**
     * Follows the same rule as the sender name: null skips the consumer, and empty fails init.
     */
    private String m_ReceiverDestinationName = null;
    /**
     * A non-empty id makes JMSHandler build a durable topic subscriber and also become the topic
     * connection's client ID.
     */
    private String m_DurableSubscriberId = null;
    /**
     * JMSHandler.receive multiplies this by 1000, so 1 waits 1000 ms, while the default 0 or any
     * negative value blocks until a message arrives.
     */
    private long m_ReceiverTimeout = 0;

    // destination types
    public static final int NOT_SPECIFIED = 0;
    public static final int QUEUE = 1;
    public static final int TOPIC = 2;

    public JMSHandlerConfig()
    {
    }

    public JMSHandlerConfig(int destinationType, String connectionFactoryName, 
                      String senderDestinationName,  String receiverDestinationName, 
                      String durableSubscriberId, long receiverTimeout) {
        
        m_DestinationType = destinationType;
        m_ConnectionFactoryName = connectionFactoryName;
        m_SenderDestinationName = senderDestinationName;
        m_ReceiverDestinationName = receiverDestinationName;
        m_DurableSubscriberId = durableSubscriberId;
        m_ReceiverTimeout = receiverTimeout;
    }

    /**
     * The destination can be either Queue or Topic
     */
    public void setDestinationType(int destinationType) {
      m_DestinationType = destinationType;
    }

    public void setConnectionFactoryName(String connectionFactoryName) {
      m_ConnectionFactoryName = connectionFactoryName;
    }

    public void setSenderDestinationName(String senderDestinationName) {
      m_SenderDestinationName = senderDestinationName;
    }

    public void setReceiverDestinationName(String receiverDestinationName) {
      m_ReceiverDestinationName = receiverDestinationName;
    }

    // Set the Topic receiver's unique identifier (used for durable subscription)
    public void setDurableSubscriberId(String durableSubscriberId) {
        m_DurableSubscriberId = durableSubscriberId;
    }

    /**
     * Receive timeout in seconds
     */
    public void setReceiverTimeout(long timeout) {
      m_ReceiverTimeout = timeout;
    }

    public int getDestinationType() {
      return(m_DestinationType);
    }

    public String getConnectionFactoryName() {
      return(m_ConnectionFactoryName);
    }

    public String getSenderDestinationName() {
      return(m_SenderDestinationName);
    }

    public String getReceiverDestinationName() {
      return(m_ReceiverDestinationName);
    }

    // Get the Topic receiver's unique identifier (used for durable subscription)
    public String getDurableSubscriberId() {
      return(m_DurableSubscriberId);
    }
    
    public long getReceiverTimeout() {
      return(m_ReceiverTimeout);
    }
}
