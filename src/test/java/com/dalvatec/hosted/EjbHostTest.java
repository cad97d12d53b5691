/*
 * Starts the EJB host once for the class and reaches its beans by local OpenEJB JNDI lookups, and
 * its queues through the container's in-VM ActiveMQ broker. Each bean test looks up a home,
 * creates a bean, and checks either a result from the empty database or the error it hits. For
 * consumers that run off the test thread, capture copies console output into a buffer until a
 * marker appears. start saves the system properties, and stop puts them back after closing the
 * container.
 */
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
import com.dalvatec.procmgr.engine.cmd.Run;
import com.dalvatec.procmgr.tools.jms.SamJmsHandler;
import com.dalvatec.xvobase.BulkResults;
import com.dalvatec.xvobase.SimpleQuerySpec;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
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
	/**
	 * A copy of the system properties taken before the container starts; stop restores it.
	 */
	private static Properties s_properties;

	@BeforeClass
	public static void start() throws Exception
	{
		// the container leaves its settings (java: names among them) in the system properties
		s_properties = (Properties) System.getProperties().clone();
		s_container = EjbHost.start();
		Hashtable env = new Hashtable();
		// LocalInitialContextFactory gives in-process lookups of the container's beans by their
		// names.
		env.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
		s_jndi = new InitialContext(env);
	}

	@AfterClass
	public static void stop()
	{
		s_container.close();
		System.setProperties(s_properties);
	}

	/**
	 * Creates a new ClfySession bean on each call and logs in as sa; the string it returns is the
	 * first argument that query and findString take.
	 */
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
		// One query spec gives one result, even though the database holds no rows.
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
			// ProcessManager reaches its bean through the SAM EJB resource, and the bean finds no
			// process P.
			ProcessManager.executeProcess(session, "P", "1", null, null, new HashMap(), null);
			fail("no process P here");
		}
		catch (ClarifyException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("PM_RECORD_NOT_FOUND"));
		}
	}

	@Test
	public void samJmsHandlerCarriesTheBeansRunToRequestDelegator() throws Exception
	{
		// ProcessManagerBean.executeProcess sends a new instance's Run so; with the empty database it
		// creates none (PM_RECORD_NOT_FOUND), so the test sends the Run itself
		Session session = new Application().createSession();
		session.login("sa", "sa");
		// The Run is handled asynchronously, so output is captured until Request failed! appears,
		// and the check then shows which handler reported it.
		String out = capture(() -> SamJmsHandler.send(session, new Run("268435457"), (String) null),
			"Request failed!");
		// the instance is read there, from the empty database
		assertTrue(out, out.contains("RequestDelegator.processMessage"));
	}

	@Test
	public void executeTransientQueuesItsRequestForTheProcessEngine() throws Exception
	{
		Session session = new Application().createSession();
		session.login("sa", "sa");
		// executeTransient returns once the request is queued; browsing the engine's queue shows
		// at least one message there.
		ProcessManager.executeTransient(session, "P", "1", null, null, new HashMap(), null);
		try (JMSContext context = connectionFactory().createContext())
		{
			assertTrue(context.createBrowser(queue("ApmProcessEngineJmsQueue")).getEnumeration().hasMoreElements());
		}
	}

	@Test
	public void xmlGatewayMdbRefusesEachMessageAfterARefusedLogin() throws Exception
	{
		// Two messages in a row: each one is refused at its login, and neither puts a reply on
		// XmlGatewayReplies.
		for (int i = 0; i < 2; i++)
		{
			String out = capture(() -> send("XmlGatewayQueue", "<CLFY_XML/>"), "onMessage Exception");
			assertTrue(out, out.contains("licence types UNIV_ALL refused"));
		}
		try (JMSContext context = connectionFactory().createContext())
		{
			assertFalse("no reply", context.createBrowser(queue("XmlGatewayReplies")).getEnumeration().hasMoreElements());
		}
	}

	/**
	 * Like Runnable, but run may throw checked exceptions, so the lambdas can call JMS and SAM
	 * directly.
	 */
	private interface Action
	{
		void run() throws Exception;
	}

	/**
	 * Runs the action while System.out and System.err are copied into a buffer, until the buffer
	 * holds the mark (at most 10 s).
	 * @return what was printed
	 */
	private static String capture(Action action, String mark) throws Exception
	{
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Both streams feed one buffer, so the mark may come from either, and the originals still
		// print.
		System.setOut(tee(out, buf));
		System.setErr(tee(err, buf));
		try
		{
			action.run();
			for (int i = 0; i < 100 && !buf.toString().contains(mark); i++)
				Thread.sleep(100);
			// A short extra wait lets output printed just after the mark reach the buffer.
			Thread.sleep(200);
			return buf.toString();
		}
		finally
		{
			// Restored in finally, so a failing action does not leave the console redirected for
			// later tests.
			System.setOut(out);
			System.setErr(err);
		}
	}

	/**
	 * Each write goes first to the original stream, then to the buffer; the PrintStream flushes
	 * automatically.
	 */
	private static PrintStream tee(PrintStream stream, ByteArrayOutputStream buf)
	{
		return new PrintStream(new OutputStream()
		{
			public void write(int b)
			{
				stream.write(b);
				buf.write(b);
			}

			public void write(byte[] b, int off, int len)
			{
				stream.write(b, off, len);
				buf.write(b, off, len);
			}
		}, true);
	}

	/**
	 * Each call opens a new JNDI context on the in-VM broker; create=false attaches to the broker
	 * already running in the container instead of starting one.
	 */
	private static Context jms() throws Exception
	{
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.activemq.jndi.ActiveMQInitialContextFactory");
		env.put(Context.PROVIDER_URL, "vm://localhost?create=false");
		return new InitialContext(env);
	}

	private static ConnectionFactory connectionFactory() throws Exception
	{
		return (ConnectionFactory) jms().lookup("ConnectionFactory");
	}

	private static Queue queue(String name) throws Exception
	{
		// The dynamicQueues/ prefix makes ActiveMQ's JNDI return a Queue for any name without
		// configuring it first.
		return (Queue) jms().lookup("dynamicQueues/" + name);
	}

	/** Sends a text message to the queue through the container's in-VM broker. */
	private static void send(String queueName, String text) throws Exception
	{
		try (JMSContext context = connectionFactory().createContext())
		{
			context.createProducer().send(queue(queueName), text);
		}
	}
}
