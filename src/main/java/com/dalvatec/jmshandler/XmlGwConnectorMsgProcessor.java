/*
 * Runs one polling thread per configured receiver resource: initialize must run before start,
 * because run relies on the session, resource names and preprocessors it sets up. Each pass of the
 * loop in run builds a fresh XmlGwConnectorMsgReceiver that shares this session, these names and
 * these preprocessors. It asks ServerActionMgr for one acknowledged message and picks the next
 * sleep from the outcome. The volatile stop flag ends the loop; other threads set it through
 * setStopFlag, and so do connection and fatal errors. Once the loop ends, cleanup terminates the
 * preprocessors and releases the session, while the counters and timestamps stay readable for
 * status reporting.
 */
package com.dalvatec.jmshandler;

import com.mellano.aif.AifInitializer;
import com.mellano.config.CNode;
import com.mellano.config.core.exception.ConfigException;
import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.igw.XmlGwConfigVo;
import com.dalvatec.igw.XmlGwConnector;
import com.dalvatec.igw.XmlGwResourceConfigVo;
import com.dalvatec.sam.ConnectionError;
import com.dalvatec.sam.ResourceDesc;
import com.dalvatec.sam.SamBase;
import com.dalvatec.sam.ServerActionMgr;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Handles messages received from the JMS queue for a jmsqueue receiver/sender
 * resource pair.
 */

public class XmlGwConnectorMsgProcessor extends Thread {
	private String m_strReceiverName = null;
	private String m_strSenderName = null;
	private String m_strPartnerId = "";
	private String m_strXsltDir = "";
	private Session m_cboSession = null;
	/**
	 * One instance per name in strPreProcessorClassNames, in the same order; it stays null when no
	 * transformers are configured, and both the receiver and cleanup check for that.
	 */
	private IPreProcessor[] m_preProcessorClass;
	private ArrayList strPreProcessorClassNames;
	private boolean m_bFailedInit = false;
	/**
	 * Volatile because setStopFlag may be called from another thread while run keeps reading the
	 * flag.
	 */
	private volatile boolean m_bStop = false;
	/**
	 * Becomes true after the first poll that returns without an exception, and false again once
	 * cleanup ends.
	 */
	private boolean m_bRunning = false;
	private boolean m_bValidateEngine;
	/**
	 * Lets only the first error of a run of failed polls reach System.err; a poll that completes
	 * resets it to true.
	 */
	private boolean m_bLogSysErr = true;
	/**
	 * Milliseconds to sleep after the current poll; getJmsAckAndProcess rewrites it on every pass.
	 */
	int m_nSleepTime = 5000;
	/**
	 * Counts polls in which the receiver read a text message; getOpsCount and getOpsPerHour report
	 * it.
	 */
	long m_nMsgCount = 0;
	static final int SLEEP_INTERVAL = 500;
	static final int MAX_SLEEPTIME = 5000;
	static final int MIN_SLEEPTIME = 500;
	/**
	 * Used after a ConnectionError, and left unclamped by the range check at the end of
	 * getJmsAckAndProcess.
	 */
	static final int CONNECTION_FAILURE_SLEEPTIME = 60000;
	/**
	 * Zero lets the loop poll again at once after a message was read or a fatal error stopped the
	 * thread.
	 */
	static final int SMALL_SLEEPTIME = 0;
	private long m_nStartMilliSecs = 0;
	private long m_nStopMilliSecs = 0;
	private int m_nErrorCount = 0;
	private Calendar m_lastErrorAt;
	private Calendar m_lastMessagePrcessedAt;

	/**
	 * Initializes the instance from the supplied values contained in the
	 * ResourceVo param.
	 */
	public void initialize(Application app, XmlGwConfigVo configNode,
			XmlGwResourceConfigVo currResourceNode) {
		int i = 0;
		// Kept outside the try so the catch blocks can name the resource in their messages.
		String strName = "";

		try {
			strName = currResourceNode.getResourceName();

			// The session exists before login, so any later failure in this method can release it
			// through releaseFailedSession.
			m_cboSession = app.createSession();

			// An empty resource-level user name or password falls back to the gateway-wide
			// default.
			String strUserName = currResourceNode.getCboUsername();
			if (strUserName.length() == 0)
				strUserName = configNode.getCboDefUsername();

			String strPsswd = currResourceNode.readCboPassword_();
			if (strPsswd.length() == 0)
				strPsswd = configNode.readCboDefpasswd_();

			String strAssoc = currResourceNode.getCboDefAssoc();

			// Whether a default association is configured decides which of the two login argument
			// sets is used.
			if (strAssoc.length() == 0)
				m_cboSession.login(strUserName, strPsswd, 0, "",
						0, 0, "UNIV_ALL");
			else
				m_cboSession.login(strUserName, strPsswd, 1, strAssoc,
						0, 0, "EAPPS");

			String disableAuthorization=currResourceNode.getDiableAuthorization();
			
			// Only the exact, case-sensitive string "true" turns authorization off for this
			// session.
			if(disableAuthorization.length() >0 && disableAuthorization.equals("true")){
				m_cboSession.setItem("Misc.DisableAuthorization", true);
			}
			String validateFlag = currResourceNode.getValidate();

			// Any case of "y" turns validation on for the XML engine built for each message; every
			// other value, including empty, turns it off.
			if (validateFlag.compareToIgnoreCase("y") == 0
					|| validateFlag.compareToIgnoreCase("Y") == 0) {
				m_bValidateEngine = true;
			}

			else {
				m_bValidateEngine = false;
			}

			
			// Names are resolved to their full resource form, such as "jmsqueue.orders"; a name
			// that resolves to nothing yields null.
			m_strReceiverName = getResourceName(m_cboSession,
					currResourceNode.getResourceName());

			String sender = currResourceNode.getSender();
			// An empty sender is stored as "" rather than null, so responses are never sent and
			// the null check below fails only for a configured but unknown sender.
			if (sender.length() != 0) {
				m_strSenderName = getResourceName(m_cboSession,
						sender);
			} else
				m_strSenderName = "";

			// The RuntimeException thrown here is caught by the Throwable handler at the end of
			// this method, so the instance is marked as failed instead of the exception escaping.
			if ((m_strReceiverName == null) || (m_strSenderName == null)) {
				String strEx = "Exception while initializing XmlMsgProcessor. "
						+ "Check the clarifyenv.xml to see if a corresponding resource is configured for every sender/receiver";
				System.out.println(strEx);
				throw new RuntimeException(strEx);
			}

			m_strPartnerId = currResourceNode.getPartnetId();
			m_strXsltDir = currResourceNode.getXsltDir();

			String strTransformers = currResourceNode.getTransformers();

			if (strTransformers.length() != 0) {
				// This code will invoke the preprocessors instances.
				strPreProcessorClassNames = new ArrayList();
				// Transformers are split on commas and trimmed, so "a.Pre, b.Post" gives two class
				// names in that order, which is also the order the receiver calls them in.
				StringTokenizer tok = new StringTokenizer(strTransformers,
						",");
				while (tok.hasMoreElements()) {
					strPreProcessorClassNames.add(tok.nextToken()
							.trim());
				}
				if (strPreProcessorClassNames.size() > 0) {
					m_preProcessorClass = new IPreProcessor[strPreProcessorClassNames
							.size()];
					for (i = 0; i < strPreProcessorClassNames.size(); i++) {
						try {
							// Each class is loaded by name, created through its no-argument
							// constructor, then initialized with its own Hashtable copy of the
							// resource's settings.
							Class theClass = Class
									.forName((String) strPreProcessorClassNames
											.get(i));
							if (theClass != null) {
								m_preProcessorClass[i] = (IPreProcessor) theClass
										.newInstance();
								Hashtable resourceConfigTable = new Hashtable(
										currResourceNode.valueMap_());
								m_preProcessorClass[i].init(
										resourceConfigTable);
							}

						} catch (Throwable e) {
							// A failure in any one preprocessor aborts the whole initialization,
							// because the rethrown exception reaches the outer Throwable handler.
							String strErr = "Exception during initializing preprocessors : "
									+ strPreProcessorClassNames.get(i)
									+ " "
									+ e.toString()
									+ "\n"
									+ CboError.getStackTraceAsString(e);
							RuntimeException re = new RuntimeException(strErr);
							System.err.println(strErr);
							throw re;
						}
					}
				}
			}
		} catch (CboError e) {
			// Only this CboError path raises the error count; both paths release the session and
			// set the flag that isInitFailed reports.
			String strErr = "Error: Initialization failed for Resource : "
					+ strName;
			System.err.println(strErr);
			XmlGwConnector.logError(app, strErr, e);
			incrementErrorCount();
			releaseFailedSession();
			m_bFailedInit = true;
		} catch (Throwable e) {
			String strErr = "Error: Initialization failed for Resource : "
					+ strName;
			System.err.println(strErr);
			XmlGwConnector.logError(app, strErr, e);
			releaseFailedSession();
			m_bFailedInit = true;
		}
	}

	/**
	 * Thread's body.
	 */
	public void run() {
		// The gateway prefix is added in front of the thread's existing name rather than replacing
		// it.
		Thread.currentThread().setName(
				"clfyCRM_AppThread_IGW_XmlGwConnector_"
						+ Thread.currentThread().getName());

		m_nStartMilliSecs = System.currentTimeMillis();
		// Interrupts are swallowed by the empty catch, so only the stop flag ends the loop; a stop
		// set during a sleep takes effect when that sleep ends.
		while (getStopFlag() == false) {
			getJmsAckAndProcess();
			try {
				sleep(m_nSleepTime);
			} catch (Exception e) {
			}
		}

		// The stop time and cleanup run only after the loop exits, on the same thread that used
		// the session.
		m_nStopMilliSecs = System.currentTimeMillis();

		cleanup();
	}

	/**
	 * Establish a connection to the queue if necessary and then get a message
	 * from the queue.
	 */
	private void getJmsAckAndProcess() {
		long startTime = 0;

		XmlGwConnectorMsgReceiver msgReceiver = null;

		try {
			// Starts at the longest poll gap; the outcome below may set it to 0 or 60000, or leave
			// it for the activity-based recalculation.
			m_nSleepTime = MAX_SLEEPTIME;

			startTime = System.currentTimeMillis();
			// A new receiver per poll starts with its message-read flag false, so isMessageRead
			// reflects only this poll.
			msgReceiver = new XmlGwConnectorMsgReceiver(this,
					m_strReceiverName, m_preProcessorClass, m_cboSession,
					m_bValidateEngine, m_strPartnerId, m_strXsltDir,
					m_strSenderName);
			ServerActionMgr.receiveJmsMessageWithAck(m_cboSession,
					m_strReceiverName, msgReceiver);
			if (!m_bRunning)
				m_bRunning = true;
			if (msgReceiver.isMessageRead()) {
				m_nSleepTime = SMALL_SLEEPTIME;
				m_nMsgCount++;
			}
			// A completed poll re-enables System.err output for the next failure.
			if (m_bLogSysErr == false)
				m_bLogSysErr = true;
		} catch (ConnectionError e) {
			Date dtTime = new Date(System.currentTimeMillis());
			String strDateTime = dtTime.toString();
			String strErr = strDateTime
					+ " : JMS Ack listener got connection error :"
					+ CboError.getStackTraceAsString(e);
			if (m_bLogSysErr) {
				System.err.println(strErr);
				m_bLogSysErr = false;
			}
			// A connection error stops the thread, but only after the loop's one 60-second sleep,
			// after which cleanup runs.
			m_nSleepTime = CONNECTION_FAILURE_SLEEPTIME;
			XmlGwConnector.logError(m_cboSession.getApp(), "ConnectionError : ", e);
			setStopFlag(true);
		} catch (Throwable e) {
			// The cause returned by SamBase.getInnerException decides severity: a java.lang.Error
			// stops the thread with no sleep, while any other exception is logged and polling
			// continues.
			Throwable tt = SamBase.getInnerException(e);
			if (tt instanceof Error) {
				System.out.println(tt.toString());
				tt.printStackTrace();
				System.out
						.println("FATAL ERROR in the thread for resource : "
								+ m_strReceiverName
								+ ". Terminating the thread");
				if (m_cboSession != null) {
				 m_cboSession.getApp().traceAlways_("XmlGateway : Stopping resource " +
				 m_strReceiverName + " because of a fatal error : \n" +
				 CboError.getStackTraceAsString(e), false);
				}
				 m_nSleepTime = SMALL_SLEEPTIME;
		        setStopFlag(true);
			} else {
				Date dtTime = new Date(System.currentTimeMillis());
				String strDateTime = dtTime.toString();
				String strErr = strDateTime + " : Exception : "
						+ CboError.getStackTraceAsString(e);
				if (m_bLogSysErr) {
					System.err.println(strErr);
					m_bLogSysErr = false;
				}
				XmlGwConnector.logError(m_cboSession.getApp(),
						"Error in receiving message", e);
			}
		}
		// Sleep times outside 500 to 5000 come only from a read message or fatal error (0) or a
		// connection error (60000) and are kept; only a poll with no message or a non-fatal
		// exception falls through.
		if (m_nSleepTime > MAX_SLEEPTIME || m_nSleepTime < MIN_SLEEPTIME)
			return;

		// use the time passed as an indication of activity and sleep accordingly
		m_nSleepTime = (int) (((System.currentTimeMillis()) - startTime)) * 100;
		if (m_nSleepTime < MIN_SLEEPTIME) {
			m_nSleepTime = MIN_SLEEPTIME;
		} else if (m_nSleepTime > MAX_SLEEPTIME) {
			m_nSleepTime = MAX_SLEEPTIME;
		}
	}

	/**
	 * Resolves the configured resource name for the given name, looking it up
	 * in the AIF configuration when AIF Adoption mode is on and among the SAM
	 * resources otherwise.
	 * 
	 * @param strName
	 * @return String, or null if no matching resource is found
	 */
	public static String getResourceName(Session session, String strName) {
		// Outside AIF adoption, "orders" is tried as "jmstopic.orders", then "jmsqueue.orders",
		// then "orders", and the first form that resolves is returned in that spelling.
		if (!session.getApp().isAifAdoption_()) {
			String temp = "jmstopic." + strName;
			ResourceDesc res = null;
			// A lookup failure on either prefixed form counts as not found; only a failure on the
			// bare name is rethrown.
			try {
				res = ServerActionMgr.getResource(session, temp);
			} catch (Throwable t) {
			}
			if (res == null) {
				temp = "jmsqueue." + strName;
				try {
					res = ServerActionMgr.getResource(session, temp);
				} catch (Throwable t) {
				}
				if (res == null) {
					temp = strName;
					try {
						res = ServerActionMgr.getResource(session, temp);
					} catch (Throwable t) {
						String strEx = "Unexpected exception while searching for SAM resource : "
								+ strName
								+ "\n"
								+ t.toString()
								+ "\n"
								+ CboError.getStackTraceAsString(t);
						System.out.println(strEx);
						throw new RuntimeException(strEx);
					}
				}
			}
			// temp holds the last form tried, which is the matching one whenever res is non-null.
			if (res != null)
				return temp;
			else
				return null;
		} else {
			String resName = strName;

			CNode aifNode = AifInitializer.getConfigNode();

			// A leading "jmsqueue." or "jmstopic." in any letter case is stripped, so
			// "JMSQUEUE.orders" is matched as "orders"; other dotted names are kept whole.
			int loc = strName.indexOf('.');
			if (loc != -1) {
				String temp = strName.substring(0, loc + 1);
				if (temp.compareToIgnoreCase("jmsqueue.") == 0
						|| temp.compareToIgnoreCase("jmstopic.") == 0) {
					resName = strName.substring(loc + 1);
				}
			}

			try {
				CNode resources = aifNode.getChildNode("Resources");
				if (resources != null) {
					List childList = resources.getChildren();
					// Only children whose element name is jmstopic or jmsqueue are checked, and
					// their Name setting must equal resName exactly, case included; the element
					// name supplies the prefix, giving "jmsqueue.orders" for a queue entry.
					for (int i = 0; i < childList.size(); i++) {
						CNode node = (CNode) childList.get(i);
						String myName = node.getName();
						if (node != null
								&& (myName.compareToIgnoreCase("jmstopic") == 0 || myName
										.compareToIgnoreCase("jmsqueue") == 0)) {
							String name = node.getString("Name", "");
							if (name.compareTo(resName) == 0)
								return myName + "." + resName;
						}
					}
				}
			}

			catch (ConfigException e) {
				// A configuration read error is treated like a missing resource.
				return null;
			}
			return null;
		}

	}

	/**
	 * Releases the session after a failed initialization; a release error is only printed, so it
	 * cannot replace the failure already being handled.
	 */
	private void releaseFailedSession() {
		try {
			if (m_cboSession != null)
				m_cboSession.release();
		} catch (Throwable t) {
			System.err.println("XmlGateway : Error releasing session : " + t.toString());
		}
	}

	/**
	 * cleans up.
	 */
	private void cleanup() {
		// Each preprocessor is terminated before the session is released; an exception in any step
		// skips the rest of this block, while m_bRunning is cleared regardless.
		try {
			if (m_preProcessorClass != null) {
				for (int i = 0; i < m_preProcessorClass.length; i++) {
					m_preProcessorClass[i].terminate();
				}
			}
		m_cboSession.getApp().traceAlways_("XmlGateway : stopping " +m_strReceiverName , false);
				m_cboSession.release();
			
		} catch (Throwable t) {
			String strErr = "XmlGateway : Error in cleanup() : "+ t.toString();
			System.err.println(strErr);
		}

		m_bRunning = false;
	}

	/**
	 * Get thread stop flag value.
	 */
	public boolean getStopFlag() {
		return m_bStop;
	}

	/**
	 * Set thread stop flag value.
	 */
	public void setStopFlag(boolean flag) {
		m_bStop = flag;
	}

	/**
	 * Gets flag indicating the thread is running
	 */
	public boolean getRunningFlag() {
		return m_bRunning;
	}

	/**
	 * Gets resource name for which this thread is running
	 */
	public String getRecvName() {
		return m_strReceiverName;
	}

	/**
	 * Returns flag indicating the if the thread initialization failed
	 */
	public boolean isInitFailed() {
		return m_bFailedInit;
	}

	/**
	 * Gets a bigint of the cumulative numbers of received messages
	 */
	public long getOpsCount() {
		return m_nMsgCount;
	}

	/**
	 * Gets the start time of this thread
	 */
	public long getStartMilliSecs() {
		return m_nStartMilliSecs;
	}

	/**
	 * Gets the stop time of this thread
	 */
	public long getStopMilliSecs() {
		return m_nStopMilliSecs;
	}

	/**
	 * Number of received messages times 3600000 divided by the elapsed time in
	 * milliseconds -- gives the number of messages received per hour
	 */

	public int getOpsPerHour() {

		// With no messages counted it returns 0 without reading the clock.
		if (m_nMsgCount == 0)
			return 0;
		long nCurTime = System.currentTimeMillis();
		long nElapseTime = nCurTime - m_nStartMilliSecs;

		int throughput = 0;
		// For example, 120 messages 30 minutes (1,800,000 ms) after start give 120 × 3,600,000 /
		// 1,800,000 = 240.
		throughput = (int) ((m_nMsgCount * 3600000) / nElapseTime);
		return throughput;
	}

	/**
	 * Counts an error and stamps the current time, so getErrorCount and getLastErrorOccurredAt
	 * change together.
	 */
	void incrementErrorCount() {
		m_nErrorCount++;

		setLastErrorOccurredAt(Calendar.getInstance());
	}

	public int getErrorCount() {
		return m_nErrorCount;
	}

	/**
	 * The receiver sets this at the end of every onMessage call, whatever the outcome of that
	 * message.
	 */
	public void setLastMessageProcessedAt(Calendar processedTime) {
		m_lastMessagePrcessedAt = processedTime;
	}

	public Calendar getLastMessageProcessedAt() {
		return m_lastMessagePrcessedAt;
	}

	public void setLastErrorOccurredAt(Calendar errorTime) {
		m_lastErrorAt = errorTime;
	}

	public Calendar getLastErrorOccurredAt() {
		return m_lastErrorAt;
	}

}
