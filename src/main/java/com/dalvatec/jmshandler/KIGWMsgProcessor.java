/*
 * Runs one polling thread per configured receive resource. One of the initialize overloads sets up
 * a logged-in CBO session, the receive and optional reply resource names and any preprocessors;
 * run then repeatedly hands a fresh KIGWMsgReceiver to ServerActionMgr.receiveJmsMessageWithAck
 * and sleeps between polls. The sleep adapts to how long each poll took, drops to zero after a
 * message was read and rises to a minute after a connection error. Initialization failures are
 * logged and recorded instead of thrown, so the starter must check isInitFailed. setStopFlag from
 * another thread ends the loop, after which the preprocessors are terminated.
 */
package com.dalvatec.jmshandler;

import com.mellano.aif.AifInitializer;
import com.mellano.config.CNode;
import com.mellano.config.core.exception.ConfigException;
import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;
import com.dalvatec.sam.ConnectionError;
import com.dalvatec.sam.ResourceDesc;
import com.dalvatec.sam.SamBase;
import com.dalvatec.sam.ServerActionMgr;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class implements the thread which listens for incoming JmsMessage.
 */
public class KIGWMsgProcessor extends Thread
{

	/**
	 * Creates CBO instance and logs into Clarify.
	 */
	public void initialize(XmlIGWProcessor _igwProc, Application app,
			IEnvConfig cfgGateway, IEnvConfig cfgResource)
	{
		// Holds the resource node name for the error messages below; it stays empty if the failure
		// happens before the node name is read.
		String strExPrefix;
		int i = 0;

		strExPrefix = "";
		try
		{
			m_cboSession = app.createSession ();
			m_IGWProc = _igwProc;
			strExPrefix = cfgResource.getNodeName ();
			// Each credential is read from the resource node first and falls back to the
			// gateway-wide default when empty, e.g. an empty cbo_username uses cbo_def_username.
			String strUserName = cfgResource.readString (
					"cbo_username", "");
			if (strUserName.length () == 0)
			{
				strUserName = cfgGateway.readString ("cbo_def_username",
						"");
			}
			String strPsswd = cfgResource.readString ("cbo_Password",
					"");
			if (strPsswd.length () == 0)
			{
				strPsswd = cfgGateway.readString ("cbo_def_psswd", "");
			}
			String strAssoc = cfgResource.readString ("cbo_defassoc",
					"");
			// Without a default association the login passes 0 and UNIV_ALL; with one it passes 1,
			// the association name and EAPPS.
			if (strAssoc.length () == 0)
			{
				m_cboSession.login (strUserName, strPsswd, 0,
						"", 0, 0,
						"UNIV_ALL");
			}
			else
			{
				m_cboSession.login (strUserName, strPsswd, 1,
						strAssoc, 0, 0,
						"EAPPS");
			}
			String disableAuthorization = cfgResource.readString(
					"disable_authorization", "");
			// Only the exact lowercase value true turns authorization off for this session.
			if (disableAuthorization.length() > 0
					&& disableAuthorization.equals("true"))
			{
				m_cboSession.setItem ("Misc.DisableAuthorization", true);
			}

			String validateFlag = cfgResource.readString (
					"validate", "");
			// The comparison ignores case, so any value other than y or Y, including an empty one,
			// leaves validation off.
			if ((validateFlag.compareToIgnoreCase ("y") == 0)
					|| (validateFlag.compareToIgnoreCase ("Y") == 0))
			{
				m_bValidateEngine = true;
			}
			else
			{
				m_bValidateEngine = false;
			}

			// getResourceName returns the qualified resource name or null when no matching
			// resource exists.
			m_strReceiverName = getResourceName (m_cboSession, cfgResource
					.getNodeName ());
			String sender = cfgResource.readString ("sender", "");
			// An empty sender means no reply resource; the receiver then never sends responses.
			if (sender.length () != 0)
			{
				m_strSenderName = getResourceName (m_cboSession, sender);
			}
			else
			{
				m_strSenderName = "";
			}
			// This exception is caught by the Throwable handler below, so it only marks the
			// initialization as failed.
			if ((m_strReceiverName == null) || (m_strSenderName == null))
			{
				String strEx = "Exception while initializing XmlGateway. Check the clarifyenv.xml to see if a corresponding resource is configured for every sender/receiver";
				System.out.println (strEx);
				throw new RuntimeException (strEx);
			}

			m_strPartnerId = cfgResource.readString ("partner_id",
					"");

			m_strXsltDir = cfgResource.readString ("xslt_dir", "");

			String strTransformers = cfgResource.readString (
					"transformers", "");
			// The value is a comma-separated list of class names, e.g. "a.P1, b.P2" gives the
			// trimmed names a.P1 and a.P2's successor b.P2, loaded in that order, which is also
			// the order the receiver offers messages to them.
			if (strTransformers.length () != 0)
			{
				strPreProcessorClassNames = new java.util.ArrayList ();
				StringTokenizer tok = new StringTokenizer (strTransformers, ",");
				while (tok.hasMoreElements ())
				{
					strPreProcessorClassNames.add ((tok.nextToken ()).trim ());
				}

				if (strPreProcessorClassNames.size () > 0)
				{
					m_preProcessorClass = new IPreProcessor[strPreProcessorClassNames
							.size ()];

					for (i = 0; i < strPreProcessorClassNames.size (); i++)
					{
						/** Initialize the PreProcessors if any configured */
						try
						{
							// Each class is loaded by name, built through its no-argument
							// constructor and given its own config table from the resource node.
							Class theClass = Class
									.forName ((String) strPreProcessorClassNames
											.get (i));
							if (theClass != null)
							{
								m_preProcessorClass[i] = (IPreProcessor) theClass
										.newInstance ();
								// Now initialize it
								m_preProcessorClass[i].init (cfgResource
										.createConfigTable ());
							}
						}
						catch (Throwable e)
						{
							// The failure is rethrown so the outer handler marks the whole
							// initialization as failed rather than running with a partial
							// preprocessor array.
							String strErr = "error: "
									+ "Exception during initializing preprocessors: "
									+ CboError.getStackTraceAsString (e) + "\n";

							app.traceAlways_ (strErr, false);
							throw e;
						}
					}
				}
			}
		}
		catch (CboError e)
		{
			// Errors end here: they are printed and traced, and only m_bFailedInit tells the
			// caller about them.
			String strErr = "Error: Initialization failed for Resource : "
					+ strExPrefix + "\n" + " Error message : " + e.toString ()
					+ "\n" + CboError.getStackTraceAsString (e);
			System.err.println (strErr);
			// The application trace is written only once m_IGWProc was set, i.e. after the session
			// was created.
			if (m_IGWProc != null)
				app.traceAlways_ (strErr, false);
			m_bFailedInit = true;
		}
		catch (Throwable e)
		{
			String strErr = "Error: Initialization failed for Resource : "
					+ strExPrefix + "\n" + " Error message : "
					+ CboError.getStackTraceAsString (e);
			System.err.println (strErr);
			if (m_IGWProc != null)
				app.traceAlways_ (strErr, false);
			m_bFailedInit = true;
		}
	}

	/**
	 * Creates CBO instance and logs into Clarify.
	 */
	public void initialize(XmlIGWProcessor _igwProc, Application app,
			String user, String psswd, String strRecvName,
			String strSenderName, String xsltDir)
	{
		// Explicit-credential set-up: it always logs in with UNIV_ALL, uses the names as given
		// without getResourceName, and leaves preprocessors, validation and partner id at their
		// defaults.
		try
		{
			m_IGWProc = _igwProc;
			m_cboSession = app.createSession ();

			m_cboSession.login (user, psswd, 0, "",
					0, 0, "UNIV_ALL");

			m_strReceiverName = strRecvName;
			m_strSenderName = strSenderName;
			m_strXsltDir = xsltDir;

		}
		catch (CboError e)
		{
			String strErr = "Error: Initialization failed for Resource : "
					+ strRecvName + "\n" + " Error message : " + e.toString ()
					+ "\n" + CboError.getStackTraceAsString (e);
			System.err.println (strErr);
			m_bFailedInit = true;
			app.traceAlways_ (strErr, false);
		}
		catch (Throwable e)
		{
			String strErr = "Error: Initialization failed for Resource : "
					+ strRecvName + "\n" + " Error message : "
					+ CboError.getStackTraceAsString (e);
			System.err.println (strErr);
			m_bFailedInit = true;
			app.traceAlways_ (strErr, false);
		}
	}

	/** thread loop: receives msgs until the stop flag is set */
	public void run()
	{
		Thread.currentThread().setName("clfyCRM_AppThread_IGW_" + Thread.currentThread().getName());
		while (!getStopFlag ())
		{
			getJmsAckAndProcess ();
			// The sleep is split into 500 ms slices with a stop check before each, so a stop takes
			// effect within about 500 ms; e.g. 2000 ms gives 4 slices and 60000 ms gives 120.
			int interval = m_nSleepTime / SLEEP_INTERVAL;
			if (interval > 0)
			{
				int i = 0;
				do
				{
					if (getStopFlag () == true)
						break;
					try
					{
						sleep (SLEEP_INTERVAL);
					}
					catch (Exception e)
					{}
					i++;
				}	while (i < interval);
			}
			else
			{
				// Reached only for sleeps under 500 ms, which in practice is SMALL_SLEEPTIME 0
				// after a message, so the next poll starts at once.
				try
				{
					sleep (m_nSleepTime);
				}
				catch (Exception e)
				{}
				;
			}
		}
		// Runs once after the loop exits, on a normal stop or after a fatal error.
		cleanup ();
	}

	/** run the listener */
	private void getJmsAckAndProcess()
	{
		// A new receiver per poll makes its message-read flag describe only this poll.
		KIGWMsgReceiver msgReceiver = null;
		long startTime = 0;
		try
		{
			// Starting from MAX_SLEEPTIME lets the adaptive step at the end apply unless a message
			// or an error replaces the value.
			m_nSleepTime = MAX_SLEEPTIME;
			startTime = System.currentTimeMillis ();
			msgReceiver = new KIGWMsgReceiver (m_IGWProc, m_strReceiverName,
					m_preProcessorClass, m_cboSession, m_bValidateEngine,
					m_strPartnerId, m_strXsltDir, m_strSenderName);

			ServerActionMgr.receiveJmsMessageWithAck (m_cboSession,
					m_strReceiverName, msgReceiver);

			if (!m_bRunning)
			{
				m_bRunning = true;
			}

			if (msgReceiver.isMessageRead () == true)
			{
				// 0 lies outside the MIN..MAX range, so the adaptive step leaves it alone and the
				// thread polls again without sleeping.
				m_nSleepTime = SMALL_SLEEPTIME;
				// The counter is static and shared by all processor threads, so it is incremented
				// under the class lock.
				synchronized (KIGWMsgProcessor.class)
				{
					m_nMsgCount++;
				}
			}
			// A successful poll re-arms console logging, so the next error is printed again.
			if (!m_bLogSysErr)
			{
				m_bLogSysErr = true;
			}
		}
		catch (ConnectionError e)
		{
			Date dtTime = new Date (System.currentTimeMillis ());
			String strDateTime = dtTime.toString ();
			String strErr = strDateTime
					+ " : JMS Ack listener got connection error :" + e.toString ();
			// Only the first of consecutive errors reaches stderr; every one still goes to the
			// trace log.
			if (m_bLogSysErr)
			{
				System.err.println (strErr);
				m_bLogSysErr = false;
			}
			// 60000 is above MAX_SLEEPTIME, so the adaptive step keeps it and the thread waits a
			// minute in 500 ms slices.
			m_nSleepTime = CONNECTION_FAILURE_SLEEPTIME;
			// Writing to log
			if (m_cboSession != null)
			{
				Application app = m_cboSession.getApp ();
				app.traceAlways_ (strErr, false);
			}
		}
		catch (Throwable e)
		{
			// The wrapped cause decides: an Error stops this thread with a zero sleep so the loop
			// exits promptly, while any other exception is logged and polling continues.
			Throwable tt = SamBase.getInnerException (e);
			if (tt instanceof Error)
			{
				System.out.println (tt.toString ());
				tt.printStackTrace ();
				System.out
						.println ("FATAL ERROR in the thread for queue : "
								+ m_strReceiverName + ". Terminating the thread");
				m_nSleepTime = SMALL_SLEEPTIME;
				setStopFlag (true);
			}
			else
			{
				Date dtTime = new Date (System.currentTimeMillis ());
				String strDateTime = dtTime.toString ();
				String strErr = strDateTime + " : Exception : "
						+ CboError.getStackTraceAsString (e);
				if (m_bLogSysErr)
				{
					System.err.println (strErr);
					m_bLogSysErr = false;
				}
				// Writing to log
				Application app = m_cboSession.getApp ();
				app.traceAlways_ (strErr, false);
			}
		}

		// set the right sleep time
		if ((m_nSleepTime <= MAX_SLEEPTIME) && (m_nSleepTime >= MIN_SLEEPTIME))
		{
			/*
			 * This is a safer bet since slower machines will take longer to
			 * return and faster machines a shorter time. This will work sort of
			 * like the auto sensing algorithm
			 */
			m_nSleepTime = (int) (System.currentTimeMillis () - startTime) * 100;

			// Reached only when the sleep is still MAX_SLEEPTIME (no message read, no connection
			// or fatal error): the poll time times 100, clamped to 500..5000, e.g. 20 ms gives
			// 2000, 3 ms gives 300 raised to 500, 80 ms gives 8000 cut to 5000.
			if (m_nSleepTime < MIN_SLEEPTIME)
			{
				m_nSleepTime = MIN_SLEEPTIME;
			}
			else if (m_nSleepTime > MAX_SLEEPTIME)
			{
				m_nSleepTime = MAX_SLEEPTIME;
			}
		}
	}

	/**
	 * Maps a configured name to the qualified SAM resource name used for receiving and sending, or
	 * null when none matches.
	 */
	public static String getResourceName(Session session, String strName)
	{
		Application app = session.getApp ();
		// With AIF configuration the Resources node is searched instead of asking ServerActionMgr.
		if (Application.isAifAdoption_ ())
		{
			CNode aifNode = AifInitializer.getConfigNode();
			try
			{
				CNode resources = aifNode.getChildNode("Resources");
				if (resources != null)
				{
					List childList = resources.getChildren();
					// A child named jmstopic or jmsqueue whose Name equals strName yields e.g.
					// jmsqueue.orders for strName orders; the first match wins.
					for (int i=0; i < childList.size(); i++)
					{
						CNode node = (CNode) childList.get(i);
						String myName = node.getName();
						if (node != null &&
							( (myName.compareToIgnoreCase("jmstopic") == 0) ||
							(myName.compareToIgnoreCase("jmsqueue") == 0) ))
						{
							String name = node.getString("Name","");
							if (name.compareTo(strName)==0)
								return myName + "."+strName;
						}
					}
				}
			}
			catch(ConfigException e)
			{
				// A config error is reported as no resource found.
				return null;
			}
		}
		else
		{

			// Tries jmstopic.name, then jmsqueue.name, then the bare name; lookup exceptions from
			// the first two count as not found.
			String temp = "jmstopic." + strName;
			ResourceDesc res = null;
			try
			{
				res = ServerActionMgr.getResource (session, temp);
			}
			catch (Throwable t)
			{
			}
			if (res == null)
			{
				temp = "jmsqueue." + strName;
				try
				{
					res = ServerActionMgr.getResource (session, temp);
				}
				catch (Throwable t)
				{
				}
				if (res == null)
				{
					temp = strName;
					try
					{
						res = ServerActionMgr.getResource (session, temp);
					}
					catch (Throwable t)
					{
						// Only a failure of the last lookup is turned into a RuntimeException.
						String strEx = "Unexpected exception while searching for SAM resource "
								+ strName
								+ " : "
								+ CboError.getStackTraceAsString (t);
						System.out.println (strEx);
						throw new RuntimeException (strEx);
					}
				}
			}

			if (res != null)
			{
				// temp holds whichever of the three names the lookup found.
				return temp;
			}
			else
			{
				return null;
			}
		}
		// Reached when the AIF search finds no Resources node or no match.
		return null;
	}

	/** cleanup: terminate the preprocessors */
	private void cleanup()
	{
		try
		{
			if (m_preProcessorClass != null)
			{
				for (int i = 0; i < m_preProcessorClass.length; i++)
				{
					// Each preprocessor is terminated in configuration order; a throw stops the
					// loop and is only printed.
					m_preProcessorClass[i].terminate ();
				}
			}

		}
		catch (Throwable t)
		{
			String strErr = "Error in cleanup() : " + t.toString ();
			System.err.println (strErr);
		}

		// Cleared so getRunningFlag reports the thread as stopped.
		m_bRunning = false;
	}

	public boolean getStopFlag()
	{
		return m_bStop;
	}

	public void setStopFlag(boolean flag)
	{
		m_bStop = flag;
	}

	public boolean getRunningFlag()
	{
		return m_bRunning;
	}

	public String getRecvName()
	{
		return m_strReceiverName;
	}

	public boolean isInitFailed()
	{
		return m_bFailedInit;
	}

	private String m_strReceiverName = null;
	private String m_strSenderName = null;
	private String m_strPartnerId = "";
	private String m_strXsltDir = "";
	private Session m_cboSession = null;
	private IPreProcessor[] m_preProcessorClass = null;
	private java.util.ArrayList strPreProcessorClassNames = null;
	private XmlIGWProcessor m_IGWProc = null;
	private boolean m_bFailedInit = false; // indicates failure during initialize
	/**
	 * Volatile because another thread sets it while run reads it in its loop.
	 */
	private volatile boolean m_bStop = false;
	/**
	 * Becomes true after the first poll that gets past the receive call.
	 */
	private boolean m_bRunning = false;
	private boolean m_bValidateEngine = false;
	/**
	 * True while no error has been printed since the last successful poll.
	 */
	private boolean m_bLogSysErr = true;
	/**
	 * Rewritten on every poll; read by run to choose the wait before the next one.
	 */
	int m_nSleepTime = MAX_SLEEPTIME; // in milli seconds
	static long m_nMsgCount = 0;
	static final int SLEEP_INTERVAL = 500; // this is the interval in msec at
	// which we check the stop flag
	static final int MAX_SLEEPTIME = 5000; // the max sleep time when the
	// facility is idle
	static final int MIN_SLEEPTIME = 500; // the min sleep time when the
	// facility is busy
	static final int CONNECTION_FAILURE_SLEEPTIME = 60000; // 60 seconds.
	/**
	 * Also used as the marker value that bypasses the adaptive step.
	 */
	static final int SMALL_SLEEPTIME = 0; // used after a message was read
	// or on a fatal error

}
