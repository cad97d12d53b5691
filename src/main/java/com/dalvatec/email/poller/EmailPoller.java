package com.dalvatec.email.poller;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SeverityLevel;
import com.dalvatec.clfyclient.ClarifyException;
import com.dalvatec.email.common.EmailUtils;
import com.dalvatec.procmgr.ProcessManager;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.Vector;

import javax.mail.URLName;

/**
 * The Inbound Email Poller Thread class. opens a connection to the mailbox and
 * cheks the new emails.for every new emails creates an EmailProcess object
 * 
 */
public class EmailPoller extends Thread {
	/**
	 * The application name
	 */
	public static final String APPLICATION = "EmailManager";
	/**
	 * The log level tag
	 */
	protected final String LOG_LEVEL = "LogLevel";
	/**
	 * The search interval tag
	 */
	protected final String POLLING_INTERVAL = "PollingInterval";
	/**
	 * The maximum polling number tag
	 */
	protected final String MAXIMUN_POLLING_NUMBER = "MaximumPollingNumber";
	/**
	 * The process tag
	 */
	protected final String PM_PROCESS = "PMProcess";
	/**
	 * The retry tag attr
	 */
	protected final String REPEAT_IF_FAILED = "RepeatIfFailed";
	/**
	 * The retry times tag attr
	 */
	protected final String REPEAT_TIMES = "RepeatTimes";
	/**
	 * The object tag attr
	 */
	protected final String OBJECT = "DBObjectName";
	/**
	 * The mark as read tag
	 */
	protected final String MARK_AS_READ = "MarkAsRead";
	/**
	 * The process version tag attr
	 */
	protected final String PM_PROCESS_VERSION = "PMProcessVersion";
	/**
	 * The connection tag element
	 */
	protected final String CONNECTION = "Connection";
	/**
	 * The host id tag attr
	 */
	protected final String HOST_ID = "HostId";
	/**
	 * The username tag attr
	 */
	protected final String USER_NAME = "Username";
	/**
	 * The details mailbox tag element
	 */
	protected final String MAILBOX = "INBOX";
	/**
	 * The transient process tag attr
	 */
	protected final String PM_IS_TRANSIENT = "PMIsTransient";
	/**
	 * The m_strPollerObjid object id
	 */
	private String m_strPollerObjid = "";
	/**
	 * The m_strURL url to the mail server
	 */
	private String m_strURL = "";
	/**
	 * The host only from m_strURL
	 */
	private String m_strMailServer = "";
	/**
	 * The mailbox directory
	 */
	private String m_strFolder = "";
	/**
	 * The port to connect to
	 */
	private int m_nMailServerPort = -1; // -1 means use default port
	/**
	 * The username of the mailbox
	 */
	private String m_strUserName = "";
	/**
	 * The PM process version
	 */
	private String m_strPMProcessVersioin = "";
	/**
	 * The checking for new emails interval
	 */
	private int m_nPollingInterval = -1;
	/**
	 * number of emails to be fetched each time from the mailbox
	 */
	private int m_nMaximumPollingNumber = -1;
	/**
	 * the PM process name
	 */
	private String m_strPMProcess = "";
	/**
	 * use in case processing fails
	 */
	private int m_nRepeatTime = -1;
	/**
	 * use in case processing fails
	 */
	private int m_nRepeatTimes = 0;
	/**
	 * the PM process object name
	 */
	private String m_strObject = "";
	/**
	 * flag indicationg if to mark as read
	 */
	private boolean m_MarkAsRead = false;
	/**
	 * flag indicationg if there is a persistent process
	 */
	private boolean m_bPMisTransient = true;
	/**
	 * the is m_bStop flag
	 */
	protected volatile boolean m_bStop = false;
	/**
	 * flag indicating that the poller is running
	 */
	protected boolean m_isRunning = false;
	/**
	 * flag indicating that the poller can be started
	 */
	protected boolean isValid = true;
	/**
	 * the resource name
	 */
	protected String m_strResourceName;
	/**
	 * the application instance
	 */
	protected Application m_App;
	/**
	 * the configuration node
	 */
	protected IEnvConfig m_Cfg;
	/**
	 * the last polling time
	 */
	protected Calendar m_tLastPollingTime = null;
	/**
	 * the next polling time
	 */
	protected Calendar m_tNextPollingTime = null;
	/**
	 * the Mailbox instance
	 */
	private Mailbox m_Mailbox = null;
	/**
	 * the Logger instance
	 */
	private Logger m_Logger = null;

	/**
	 * Creates new eMailPoller
	 */
	public EmailPoller(String strResourceName) {
		m_strResourceName = strResourceName;
	}

	/**
	 * Every required value is checked before returning, so all missing or invalid settings are
	 * logged in one run rather than one at a time.
	 */
	private boolean readConfiguration(Session session) {
		m_Logger.log("EMAIL_INIT_POLLER", null);
		m_Cfg = m_App.getEnvConfigNode(null);
		int nLogLevel = m_Cfg.readNode("EmailManager").readInt(LOG_LEVEL, -1);
		// Only a positive level overrides the logger's own level. A missing value or 0 leaves it
		// unchanged.
		if (nLogLevel > 0) {
			m_Logger.setLogLevel(nLogLevel);
		}
		// Dots in the resource name become path levels. For example, "InboundEmail.Support" reads
		// Resources/InboundEmail/Support.
		m_Cfg = m_Cfg.readNode("Resources/"
				+ m_strResourceName.replace('.', '/'));
		if (m_Cfg == null) {
			throw new CboError(session, "Poller Initialization",
					"EMAIL_SAM_RES_NO_EXIST",
					new String[] { m_strResourceName });
		} else {
			// read the poller values
			m_nPollingInterval = m_Cfg.readInt(POLLING_INTERVAL,
					m_nPollingInterval);
			// The -1 default makes a missing value fail this check. 0 is accepted.
			if (m_nPollingInterval < 0) {
				m_Logger.log(SeverityLevel.SEVERE,
						"EMAIL_REQUIRED_NOT_EXIST_OR_INVALID",
						new String[] { POLLING_INTERVAL });
				isValid = false;
			}
			m_nMaximumPollingNumber = m_Cfg.readInt(MAXIMUN_POLLING_NUMBER,
					m_nMaximumPollingNumber);
			if (m_nMaximumPollingNumber < 0) {
				m_Logger.log(SeverityLevel.SEVERE,
						"EMAIL_REQUIRED_NOT_EXIST_OR_INVALID",
						new String[] { MAXIMUN_POLLING_NUMBER });
				isValid = false;
			}
			m_nRepeatTime = m_Cfg.readInt(REPEAT_IF_FAILED, m_nRepeatTime);
			if (m_nRepeatTime < 0) {
				m_Logger.log(SeverityLevel.SEVERE,
						"EMAIL_REQUIRED_NOT_EXIST_OR_INVALID",
						new String[] { REPEAT_IF_FAILED });
				isValid = false;
			}
			m_strPMProcess = m_Cfg.readString(PM_PROCESS, m_strPMProcess);
			if (m_strPMProcess == null || m_strPMProcess.equals("")) {
				m_Logger.log(SeverityLevel.SEVERE,
						"EMAIL_REQUIRED_NOT_EXIST_OR_INVALID",
						new String[] { PM_PROCESS });
				isValid = false;
			}
			m_strObject = m_Cfg.readString(OBJECT, m_strObject);
			if (m_strObject == null || m_strObject.equals("")) {
				m_Logger.log(SeverityLevel.SEVERE,
						"EMAIL_REQUIRED_NOT_EXIST_OR_INVALID",
						new String[] { OBJECT });
				isValid = false;
			}
			m_strPMProcessVersioin = m_Cfg.readString(PM_PROCESS_VERSION,
					m_strPMProcessVersioin);
			// Optional setting. It stays 0 when it is not configured.
			m_nRepeatTimes = m_Cfg.readInt(REPEAT_TIMES, m_nRepeatTimes);
			m_bPMisTransient = m_Cfg
					.readBoolean(PM_IS_TRANSIENT, m_bPMisTransient);
			m_MarkAsRead = m_Cfg.readBoolean(MARK_AS_READ, m_MarkAsRead);
			// From here on m_Cfg is the Connection node, so HostId and Username are read from it.
			m_Cfg = m_Cfg.readNode(CONNECTION);
			m_strURL = m_Cfg == null ? "" : m_Cfg.readString(HOST_ID, "");
			if (!m_strURL.equals("")) {
				// if host url provided get the parameters
				URLName url = new URLName(m_strURL);
				m_strMailServer = url.getHost();
				m_strFolder = url.getFile();
				if (!EmailUtils.isValidString(m_strFolder))
					m_strFolder = MAILBOX;
				// The port is -1 when the URL has none, and -1 is then stored and matched in the
				// registry row.
				m_nMailServerPort = url.getPort();
				if (m_strMailServer == null || m_strMailServer.equals("")) {
					m_Logger.log(SeverityLevel.SEVERE,
							"EMAIL_REQUIRED_NOT_EXIST_OR_INVALID",
							new String[] { HOST_ID });
					isValid = false;
				}
			} else {
				m_Logger.log(SeverityLevel.SEVERE,
						"EMAIL_REQUIRED_NOT_EXIST_OR_INVALID",
						new String[] { HOST_ID });
				isValid = false;
			}
			// When Username is missing, the mail server host name is used as the user name.
			m_strUserName = m_Cfg == null ? "" : m_Cfg.readString(USER_NAME, m_strMailServer);
			if (m_strUserName == null || m_strUserName.equals("")) {
				m_Logger.log(SeverityLevel.SEVERE,
						"EMAIL_REQUIRED_NOT_EXIST_OR_INVALID",
						new String[] { USER_NAME });
				isValid = false;
			}
		}
		// Stop before contacting the process manager when any required value is bad.
		if (!isValid) {
			return false;
		}
		Map mResource = EmailUtils.getResourceMap("EmailManager");
		String strVersion = (String)mResource.get("EMAIL_MGR_PROC_VERSION");
		String strProcessVersion = "";
		// A failed version lookup is only logged and does not make initialization fail.
		try {
			strProcessVersion = ProcessManager.getVersion(session,
					m_strPMProcess, m_strPMProcessVersioin);
			m_Logger.log(strVersion + " " + strProcessVersion);
		} catch (ClarifyException ce) {
			m_Logger.log(ce);
		}
		m_Logger.log("EMAIL_CONFIG_PARAM", null);
		m_Logger.log("    " + HOST_ID + "=" + m_strURL);
		m_Logger.log("    " + USER_NAME + "=" + m_strUserName);
		m_Logger.log("    " + POLLING_INTERVAL + "=" + m_nPollingInterval);
		m_Logger.log("    " + MAXIMUN_POLLING_NUMBER + "="
				+ m_nMaximumPollingNumber);
		m_Logger.log("    " + REPEAT_IF_FAILED + "=" + m_nRepeatTime);
		m_Logger.log("    " + OBJECT + "=" + m_strObject);
		m_Logger.log("    " + PM_PROCESS + "=" + m_strPMProcess);
		m_Logger.log("    " + PM_PROCESS_VERSION + "="
				+ m_strPMProcessVersioin);
		// The transient flag is logged only when it differs from its default of true.
		if (!m_bPMisTransient) {
			m_Logger.log("    " + PM_IS_TRANSIENT + "=" + m_bPMisTransient);
		}
		return true;
	}

	/**
	 * Takes effect when run next checks its loop condition, after the current cycle and its sleep.
	 */
	public void doStop() {
		m_bStop = true;
	}

	/**
	 * The logger must exist before readConfiguration, which logs. register must follow
	 * readConfiguration, because its registry filter uses the server, port, user and folder read
	 * there. Returns false without starting anything.
	 */
	public boolean initialize(Application app, String strLogFileName) {
		if (app != null)
			m_App = app;
		else {
			m_App = new Application();
			m_App.initialize();
		}
		Session session = m_App.createSession();
		session.predefinedLogin();
		m_Logger = new Logger();
		m_Logger.initialize(session, strLogFileName);

		if (!readConfiguration(session)) {
			m_Logger.log(SeverityLevel.SEVERE,
					"EMAIL_EXIT_CONFIG_IS_IVALID", null);
			return false;
		}
		if (!register(session)) {
			m_Logger.log(SeverityLevel.SEVERE, "EMAIL_EXIT_CANNOT_REGISTER",
					null);
			return false;
		}
		return true;
	}

	/**
	 * Each cycle opens a fresh session, fetches new UIDs, confirms this poller still owns the
	 * registry row, processes each email, and then sleeps out the rest of the polling interval.
	 */
	public void run() {
		// nMailServerTry counts how many times in a row the connection to
		// the mailbox got an error
		int nMailServerTry = 0;
		try {
			Session session = null;
			BoContext boContext = null;
			Generic boReg = null;
			Generic boUID = null;
			String strUID = null;
			// create a mailbox instance
			m_Mailbox = new Mailbox(m_strResourceName, m_strPollerObjid,
					m_nRepeatTime, m_nRepeatTimes);
			m_Mailbox.setMaxPollingNumber(m_nMaximumPollingNumber);
			m_Mailbox.setLogger(m_Logger);
			m_Logger.log("EMAIL_START_POLLER", null);
			// Reset at the top of every cycle. For example, with an interval of 60000 ms and a
			// 15000 ms cycle, the poller sleeps 45000 ms.
			long startTime = new Date().getTime();
			m_isRunning = true;
			// loop until the poller is stopped
			while (!m_bStop) {
				try {
					// create a session make a login and create a bo context
					session = m_App.createSession();
					session.predefinedLogin();
					boContext = session.createBoContext();
					// get the email_uid bo
					boUID = boContext.createGenericBO("email_uid");
					boUID.setDataFields("*");
					boUID.setFilter("email_uid2emailpoller='"
							+ m_strPollerObjid + "'");
					boUID.query();
					// get the emailpoller bo
					boReg = createEmailpollerBO(boContext);
					startTime = new Date().getTime();
					try {
						m_Logger.log(SeverityLevel.CONFIG,
								"EMAIL_CHECKING_MAILBOX", null);
						// fetch new UID according to the maximum polling number
						// and filter the UIDS already known in the mailbox
						m_Mailbox.fetchNewUIDList(boUID);
						// Counts consecutive connection failures. A successful fetch resets it to
						// 0.
						nMailServerTry = 0;
					} catch (Exception e) {
						nMailServerTry++;
						// Rethrown so the rest of the cycle is skipped. It is logged by the outer
						// catch.
						throw e;
					}
					// try to update the registry and check that is this poller
					// is the one to be running
					if (!updateRegistration(boReg)) {
						m_Logger.log(SeverityLevel.SEVERE,
								"EMAIL_EXIT_ANOTHER_POLLER", null);
						break;
					}
					// get the next UID and create a new EmailProcess
					// the loop will continue until no more UID
					strUID = m_Mailbox.getNextUID(boUID);
					while (strUID != null) {
						// Emails are processed one at a time on this thread, in the order the
						// mailbox returns them.
						EmailProcess process = new EmailProcess(session,
								m_strPollerObjid, m_strPMProcess,
								m_strPMProcessVersioin, strUID,
								m_strResourceName, m_bPMisTransient);
						process.setLogger(m_Logger);
						process.run();
						strUID = m_Mailbox.getNextUID(boUID);
					}
				} catch (Exception e) {
					m_Logger.log(e);
				} finally {
					// Runs on every exit from the cycle, including the break above, so the context
					// and session are always released and the sleep still happens.
					if (boContext != null) {
						boContext.release();
						boContext = null;
					}
					if (session != null) {
						session.logout();
						session.release();
						session = null;
					}
					long duration = new Date().getTime() - startTime;
					if (duration < m_nPollingInterval) {
						// wait untill the next polling
						try {
							Thread.sleep(m_nPollingInterval - duration);
						} catch (InterruptedException e) {
						}
					}
				}
			}
		} finally {
			// Cleared however the loop ends, including on an uncaught error.
			m_isRunning = false;
		}
	}

	/**
	 * Timestamps in the row that differ from the ones this poller last wrote by more than 1000 ms
	 * either way mean another poller has written the row. When the query finds no row, the check
	 * is skipped and the timestamps are still written.
	 */
	private boolean updateRegistration(Generic boReg) {
		// if the returned count is not greater than 0 the emailpoller object
		// is deleted from the database
		boReg.query();
		if (boReg.getCount() > 0) {
			// verfiy is this poller is the one running
			long tLastPollingTime = ((Calendar) boReg
					.getValue("last_polling_time")).getTime().getTime();
			long tNextPollingTime = ((Calendar) boReg
					.getValue("expiration_time")).getTime().getTime();
			if ((Math
					.abs(tLastPollingTime
							- m_tLastPollingTime.getTime().getTime()) > 1000)
					|| (Math.abs(tNextPollingTime
							- m_tNextPollingTime.getTime().getTime()) > 1000))
				return false;
		}
		// send the updated timestamps
		updateTimestamps(boReg);
		boReg.update();
		return true;
	}

	public boolean isRunning() {
		return m_isRunning;
	}

	/**
	 * The expiration is the last polling time plus the interval. For example, 60000 ms puts it one
	 * minute later. Both values are kept in memory for the next updateRegistration check.
	 */
	private void updateTimestamps(Generic boReg) {
		m_tLastPollingTime = new GregorianCalendar();
		boReg.setValue("last_polling_time", m_tLastPollingTime);
		// Cloned so that adding the interval leaves the last polling time unchanged.
		m_tNextPollingTime = (Calendar) m_tLastPollingTime.clone();
		m_tNextPollingTime.add(Calendar.MILLISECOND, m_nPollingInterval);
		boReg.setValue("expiration_time", m_tNextPollingTime);
	}

	/**
	 * A registry row is identified by server, port, mailbox user and folder. The values are placed
	 * into the filter text as they are.
	 */
	public Generic createEmailpollerBO(BoContext boContext) {
		// create the instance of the emailpoller bo
		Generic boReg = boContext.createGenericBO("emailpoller");
		boReg.setDataFields("*");
		// in this point of the class context it is important that we query only
		// with this filter, because the poller configuration is already set,
		// could be different form the last configuration, hence a new poller
		// object will be created
		boReg.setFilter("mail_server='" + m_strMailServer + "'"
				+ " and server_port=" + m_nMailServerPort + " and mailbox='"
				+ m_strUserName + "'" + " and folder='" + m_strFolder + "'");
		boReg.query();
		return boReg;
	}

	/**
	 * If a row exists, wait until 2 s past its expiration and query again. An expiration still in
	 * the future means another poller is renewing the row, so return false. Otherwise take over
	 * the row. With no row, a new one is created. Any exception returns false.
	 */
	public boolean register(Session session) {
		boolean bResult = false;
		BoContext boContext = null;
		try {
			boContext = session.createFormContext();
			Generic boReg = createEmailpollerBO(boContext);
			long lCurrentTime, lNextPollingTime;
			if (boReg.getCount() > 0) {
				// there is a configuration for this poller try to find the last
				// polling time
				// check if it is in the range
				lCurrentTime = new Date().getTime();
				lNextPollingTime = ((Calendar) boReg
						.getValue("expiration_time")).getTime().getTime();
				// For example, an expiration 30000 ms ahead gives a 32000 ms wait. If the
				// expiration is more than 2000 ms past, there is no wait.
				long nSleepTime = lNextPollingTime - lCurrentTime + 2000;
				if (nSleepTime > 0) {
					// Only waits longer than 10 s are announced.
					if (nSleepTime > 10000) {
						// announce the log
						m_Logger.log(SeverityLevel.INFO,
								"EMAIL_CHECK_IF_POLLER_ALIVE", null);
					}
					// sleep until the next polling time to make
					// sure that this configuration is still active
					Thread.sleep(nSleepTime);
				}
				boReg.query();
				if (boReg.getCount() > 0) {
					lCurrentTime = new Date().getTime();
					lNextPollingTime = ((Calendar) boReg
							.getValue("expiration_time")).getTime().getTime();
					if (lCurrentTime < lNextPollingTime) {
						// it shows that this poller is running
						// announce log
						m_Logger.log(SeverityLevel.SEVERE,
								"EMAIL_POLLER_IS_RUNNIG", null);
						// The row id is kept even though registration fails.
						m_strPollerObjid = boReg.getId();
						return false;
					}
					// update the last polling time
					updateTimestamps(boReg);
					boReg.setValue("resource_name", m_strResourceName);
					boReg.update();
					m_strPollerObjid = boReg.getId();
					return true;
				}
			}
			// create a new emailpoller object
			boReg.addNew();
			// fill the emailpoller obj fields
			boReg.setValue("resource_name", m_strResourceName);
			boReg.setValue("mail_server", m_strMailServer);
			boReg.setValue("server_port", m_nMailServerPort);
			boReg.setValue("mailbox", m_strUserName);
			boReg.setValue("folder", m_strFolder);
			updateTimestamps(boReg);
			boReg.update();
			m_strPollerObjid = boReg.getId();
			return true;
		} catch (Exception e) {
			m_Logger.log(e);
		} finally {
			if (boContext != null)
				boContext.release();
		}
		return bResult;
	}

	/**
	 * Releases every queued form context, then the first form's session and its application. Any
	 * Throwable is swallowed.
	 */
	private class ExitHook extends Thread {
		Vector m_Form = new Vector();

		public ExitHook() {
		}

		public ExitHook(FormContext form) {
			m_Form.add(form);
		}

		public void add(FormContext form) {
			m_Form.add(form);
		}

		public void run() {
			try {
				Session session = null;
				Application app = null;
				for (int nIndex = 0; nIndex < m_Form.size(); nIndex++) {
					Object form = m_Form.get(nIndex);
					// The session is taken from the first form only.
					if (session == null)
						session = ((FormContext) form).getSession();
					if (form != null && form instanceof FormContext)
						((FormContext) form).release();
				}
				app = session.getApp();
				session.release();
				session.logout();
				app.release();

			} catch (Throwable t) {
			}
		}
	}

	public static void main(String args[]) {
		Application app = null;
		Session session = null;
		try {
			// Accepts either "resource_name" or "-log_level n resource_name".
			if (args.length != 1 && args.length != 3) {
				System.out
						.println("Usage: java [java_options] com.dalvatec.email.poller.EmailPoller [options] resource_name");
				System.out.println();
				System.out.println("where: ");
				System.out
						.println("   resource_name is a name for the SAM resource configuration");
				System.out.println("   java_options are options for java executable");
				System.out.println("   options:");
				System.out
						.println("      log_level logging level from 0-5");
				System.out.println("        0 no logging");
				System.out.println("        1 only errors");
				System.out.println("        2 errors and warning");
				System.out.println("        3 errors, warning and info");
				System.out
						.println("        4 errors, warning, info and verbose info");
				System.out
						.println("        5 errors, warning, info, verbose info and debugging info");
				return;
			}
			app = new Application();
			app.initialize();
			session = app.createSession();

			session.predefinedLogin();
			String strResourceName = null;
			int nLogLevel = -1;
			int nIndex = 0;
			if (args.length > 1 && args[0].equals("-log_level")) {
				nLogLevel = Integer.parseInt(args[1]);
				nIndex = 2;
			}

			strResourceName = args[nIndex];

			EmailPoller poller = new EmailPoller(strResourceName);
			// Dots in the resource name become underscores in the log file name. Exit status is 1
			// when the configuration or registration fails.
			if (!poller.initialize(app, strResourceName.replace('.', '_'))) {
				System.exit(1);
			}
			if (nLogLevel >= 0) {
				poller.m_Logger.setLogLevel(nLogLevel);
			}
			// Called directly, so polling runs on the main thread and blocks until stopped.
			poller.run();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (session != null) {
				session.logout();
				session.release();
			}
		}
	}
}
