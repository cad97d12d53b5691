package com.dalvatec.hosted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalvatec.bap.BapSubmitVo;
import com.dalvatec.bap.SubmitBapActionEjbHome;
import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.Session;
import com.dalvatec.clfyclient.ClarifyException;
import com.dalvatec.email.connector.EmailHome;
import com.dalvatec.igb.common.ejb.ClfyBulkHome;
import com.dalvatec.igb.common.ejb.ClfyDataDictionaryHome;
import com.dalvatec.igb.common.ejb.ClfySessionHome;
import com.dalvatec.procmgr.ProcessManager;
import com.dalvatec.xvobase.BulkResults;
import com.dalvatec.xvobase.SimpleQuerySpec;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import javax.ejb.embeddable.EJBContainer;
import javax.jms.ConnectionFactory;
import javax.jms.JMSContext;
import javax.jms.Queue;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The beans of META-INF/ejb-jar.xml in the EJB host, called through their homes and queues. */
public class EjbHostTest
{
	private static EJBContainer s_container;
	private static Context s_jndi;
	private static Properties s_properties;

	@BeforeClass
	public static void start() throws Exception
	{
		// the container leaves its settings (java: names among them) in the system properties
		s_properties = (Properties) System.getProperties().clone();
		s_container = EjbHost.start();
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
		s_jndi = new InitialContext(env);
	}

	@AfterClass
	public static void stop()
	{
		s_container.close();
		System.setProperties(s_properties);
	}

	private static String login() throws Exception
	{
		return ((ClfySessionHome) s_jndi.lookup("ClfySession")).create().login("sa", "sa");
	}

	@Test
	public void sessionBeanLogsIn() throws Exception
	{
		assertTrue(login().length() > 0);
	}

	@Test
	public void bulkBeanQueriesAnEmptyDatabase() throws Exception
	{
		BulkResults[] results = ((ClfyBulkHome) s_jndi.lookup("ClfyBulk")).create()
			.query(login(), new SimpleQuerySpec[] {new SimpleQuerySpec("Generic:case")});
		assertEquals(1, results.length);
	}

	@Test
	public void dataDictionaryBeanFindsStrings() throws Exception
	{
		String[] found = ((ClfyDataDictionaryHome) s_jndi.lookup("ClfyDataDictionary")).create()
			.findString(login(), new String[] {"case"});
		assertEquals(1, found.length);
	}

	@Test
	public void submitBapActionBeanReachesTheDataLayer() throws Exception
	{
		try
		{
			((SubmitBapActionEjbHome) s_jndi.lookup("SubmitBapActionEjb")).create()
				.submitBackgroundAction(new BapSubmitVo[] {new BapSubmitVo()});
			fail("no database here");
		}
		catch (Exception e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("Database access error"));
		}
	}

	@Test
	public void emailBeanRunsAProcessorUpToTheDataLayer() throws Exception
	{
		Hashtable inputs = new Hashtable();
		inputs.put("communication_objid", "1");
		try
		{
			((EmailHome) s_jndi.lookup("EmailBean")).create()
				.processEmailInfo("com.dalvatec.email.processor.EmailCommunicationUpdateStatus", inputs);
			fail("no database here");
		}
		catch (ClarifyException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("Database access error"));
		}
	}

	@Test
	public void processManagerReachesItsBeanThroughTheSamEjbResource() throws Exception
	{
		Session session = new Application().createSession();
		session.login("sa", "sa");
		try
		{
			ProcessManager.executeProcess(session, "P", "1", null, null, new HashMap(), null);
			fail("no process P here");
		}
		catch (ClarifyException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("PM_RECORD_NOT_FOUND"));
		}
	}

	@Test
	public void xmlGatewayMdbTakesItsQueue() throws Exception
	{
		assertTaken("XmlGatewayQueue", "<CLFY_XML/>");
	}

	@Test
	public void processManagerMdbTakesItsQueue() throws Exception
	{
		assertTaken("ProcManagerQueue", "<Request/>");
	}

	/** Sends a text message to the queue through the container's in-VM broker; a bean must take it. */
	private static void assertTaken(String queueName, String text) throws Exception
	{
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.activemq.jndi.ActiveMQInitialContextFactory");
		env.put(Context.PROVIDER_URL, "vm://localhost?create=false");
		Context jms = new InitialContext(env);
		Queue queue = (Queue) jms.lookup("dynamicQueues/" + queueName);
		try (JMSContext context = ((ConnectionFactory) jms.lookup("ConnectionFactory")).createContext())
		{
			context.createProducer().send(queue, text);
			Thread.sleep(2000);
			assertFalse(context.createBrowser(queue).getEnumeration().hasMoreElements());
		}
	}
}
