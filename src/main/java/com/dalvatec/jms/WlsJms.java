/*
 * WebLogic connector that opens JMS queue or topic connections through JNDI and later runs
 * callbacks under the identity current when the context was built. Each connect method builds the
 * context, looks up the factory, creates a connection and looks up the destination, returning them
 * through a three-slot array. runAs uses the subject saved during that step, so a connect call
 * must come before runAs.
 */
package com.dalvatec.jms;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Hashtable;
import java.util.Map;

import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.security.auth.Subject;

public class WlsJms extends JmsAdapter
{
	/**
	 * Set by createInitialContext, read by runAs; null before any connect and after close.
	 */
	Subject		m_Subject;
	
	// ------------------------------------------------------------------------
	// createInitialContext()
	//
	// Credentials are only passed when a user name is given; the current
	// subject is remembered for runAs().
	public Context createInitialContext(String hostId, String userName, String passWord, String strDomain, String jndiContextName)
	{
		Context ctx = null;
		
		try
		{
			Hashtable ht = new Hashtable();
			ht.put(Context.INITIAL_CONTEXT_FACTORY, jndiContextName);
			ht.put(Context.PROVIDER_URL, hostId);
			
			// weblogic.jndi.jndicache.cacheobject not required in Weblogic
			ClfySecurityHelper.setCacheInfo(ht);
			
			if(userName!=null && userName.equalsIgnoreCase("")!=true)
			{
				// A system property set to, say, "strong" overrides the default "simple" for every
				// context built here.
				if(System.getProperty(Context.SECURITY_AUTHENTICATION)==null) ht.put(Context.SECURITY_AUTHENTICATION, "simple");
				else ht.put(Context.SECURITY_AUTHENTICATION, System.getProperty(Context.SECURITY_AUTHENTICATION));

				ht.put(Context.SECURITY_PRINCIPAL, userName);
				ht.put(Context.SECURITY_CREDENTIALS, passWord);
			}
			
			ctx = new InitialContext(ht);
			// Captured right after the context exists, so it reflects the identity current on this
			// thread then; any failure is rethrown wrapped in UndeclaredThrowableException.
			m_Subject=ClfySecurityHelper.getCurrentSubject();
		}
		catch(Throwable t) { throw new UndeclaredThrowableException(t); }
		
		return ctx;
	}
	
	// ------------------------------------------------------------------------
	// connectToQueue()
	//
	//
	public void connectToQueue(String strHostUrl, String strUserName, String strPassword, String strDomain, String strJndiContextClassName, String strJndiConFactoryName, String strJmsJndiQueueName, Object[] retVals)
	{
		Context ctx = null;
		javax.jms.QueueConnection queueConnection = null;
		
		try
		{
			// create InitialContext
			ctx = createInitialContext(strHostUrl, strUserName, strPassword, strDomain, strJndiContextClassName);
			
			// lookup the queue connection factory
			javax.jms.QueueConnectionFactory queueConnectionFactory = (QueueConnectionFactory) ctx.lookup(strJndiConFactoryName);

			// create the connection
			queueConnection = queueConnectionFactory.createQueueConnection();

			// lookup the destination (i.e., the queue)
			Queue queue  = (Queue) ctx.lookup(strJmsJndiQueueName);
			
			// retVals needs at least three slots: [0] connection, [1] queue, [2] context. A
			// shorter array throws inside the try, so the connection and context get closed.
			retVals[0]=queueConnection;
			retVals[1]=queue;
			retVals[2]=ctx;
		}
		catch(Throwable t)
		{
			// Partial work is undone and close errors are swallowed, so the original failure is
			// the one rethrown.
			if(queueConnection!=null) try { queueConnection.close(); } catch(Throwable t2) {}
			if(ctx!=null) try { ctx.close(); } catch(Throwable t2) {}
			throw new UndeclaredThrowableException(t);
		}
	}
	
	// ------------------------------------------------------------------------
	// connectToTopic()
	//
	//
	public void connectToTopic(String strHostUrl, String strUserName, String strPassWord, String strDomain, String strJndiContextClassName, String strJndiConFactoryName, String strJmsJndiTopicName, Object[] retVals)
	{
		Context ctx = null;
		javax.jms.TopicConnection topicConnection = null;
		
		try
		{
			// create InitialContext
			ctx = createInitialContext(strHostUrl, strUserName, strPassWord, strDomain, strJndiContextClassName);
			// lookup topic connection factory
			javax.jms.TopicConnectionFactory topicConnectionFactory = (TopicConnectionFactory)ctx.lookup(strJndiConFactoryName);
			// create topic connection
			topicConnection = topicConnectionFactory.createTopicConnection();
			// lookup the topic
			Topic topic = (Topic)ctx.lookup(strJmsJndiTopicName);
			
			// Same layout as the queue case: [0] topic connection, [1] topic, [2] context.
			retVals[0] = topicConnection;
			retVals[1] = topic;
			retVals[2]=ctx;
		}
		catch(Throwable t)
		{
			if(topicConnection!=null) try { topicConnection.close(); } catch(Throwable t2) {}
			if(ctx!=null) try { ctx.close(); } catch(Throwable t2) {}
			throw new UndeclaredThrowableException(t);
		}
	}
	
	// ------------------------------------------------------------------------
	// runAs()
	//
	//
	public String runAs(IJmsCallBack jmsConnObject, int command, Map inputs, Map outputs)
	{
		WlsJmsExecuteMethod action = new WlsJmsExecuteMethod(jmsConnObject, command, inputs, outputs);
		Object obj = null;
		
		// The result is cast to String. On WebSphere a null subject runs the callback as the
		// current identity; with an unknown server type doAs returns null and the callback never
		// runs.
		obj = ClfySecurityHelper.doAs(m_Subject, action);
		return (String)obj;
	}
	
	// ------------------------------------------------------------------------
	// close()
	//
	//
	public void close()
	{
		// A later runAs before another connect passes a null subject.
		m_Subject=null;
	}
}
