/*
 * Base type for a JMS connector: connectToQueue or connectToTopic hands back connection objects
 * through the retVals array, runAs executes a callback, and close ends the session. initialize
 * does nothing unless a subclass overrides it.
 */
package com.dalvatec.jms;

import java.util.Map;

public abstract class JmsAdapter
{
	// ------------------------------------------------------------------------
	// initialize()
	//
	//
	public void initialize(Map config)
	{
		// do nothing.
	}
	
	// ------------------------------------------------------------------------
	// connectToQueue()
	//
	//
	public abstract void connectToQueue(String strHostUrl, String strUserName, String strPassword, String strDomain, String strJndiContextClassName, String strJndiConFactoryName, String strJmsJndiQueueName, Object[] retVals);
		
	// ------------------------------------------------------------------------
	// connectToTopic()
	//
	//
	public abstract void connectToTopic(String strHostUrl, String strUserName, String strPassWord, String strDomain, String strJndiContextClassName, String strJndiConFactoryName, String strJmsJndiTopicName, Object[] retArr);
		
	// ------------------------------------------------------------------------
	// runAs()
	//
	//
	public abstract String runAs(IJmsCallBack jmsConnObject, int command, Map inputs, Map outputs);
	
	/**
	 * In WlsJms this only drops the remembered subject; connections and contexts handed out
	 * through retVals stay with the caller to close.
	 */
	public abstract void close();
}
