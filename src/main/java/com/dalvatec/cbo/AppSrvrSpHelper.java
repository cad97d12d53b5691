/*
 * Hides the differences between application servers behind one static API. At class load it
 * detects WebLogic or WebSphere from system properties and creates the matching
 * AppSrvrSpHelperBase subclass. It then probes getServerName to decide whether a container is
 * present. Most methods forward to that helper; with no helper they return null or throw. The
 * xaSuspend and xaResume pair keeps suspended transactions in a per-session map keyed by the
 * current thread, so a resume must run on the same thread and session as its suspend.
 */
package com.dalvatec.cbo;

import commonj.work.WorkManager;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import javax.management.MBeanServer;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.naming.AuthenticationException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * This class enables SP to avoid direct dependency on the WebLogic APIs.
 * SP can call the methods in this class and by calling the methods we
 * can log or do stuff related to weblogic we want.
 */

public class AppSrvrSpHelper
{
	/**
	 * Public and mutable, and read by AppSrvrLogService to pick a logger. The static initializer
	 * may overwrite the detected value with the configured app_server item.
	 */
	public static String m_strWebAppServer = "";

	// values for app server type
	public static final String APP_SERVER_WLS = "WebLogic";
	public static final String APP_SERVER_WS = "WebSphere";
	public static final String APP_SERVER_VENDOR_IBM = "IBM";
	// key name for Transman object in Session object
	static final String s_strTMKey = "com.dalvatec.cbo.AppSrvrSpHelper.TransMan";
	// set by setContainerNotAvailable() if no container or container environment
	private static boolean m_bHaveContainer = true;
	/**
	 * Chosen once at class load and never replaced. It stays null when neither server property is
	 * found.
	 */
	private static AppSrvrSpHelperBase m_appSrvrSpHelperBase = null;
	// true if app server type WebLogic
	private static boolean m_bIsWebLogic;
	// we get the work manager just once
	private static WorkManager m_CrmWorkManager  = null;

	static
	{
		// Static fields initialize in textual order, so this is still "" here and the detection
		// branch always runs.
		if (m_strWebAppServer.length() <= 0)
		{
			String serverName = null;
			try
			{
				serverName = System.getProperty("weblogic.Name");
				if (serverName != null && serverName.length() > 0)
				{
					m_strWebAppServer = APP_SERVER_WLS;
					m_appSrvrSpHelperBase = new AppSrvrSpHelperWls();
				}
				else
				{
					// WebSphere check
					serverName = System.getProperty("was.install.root");
					if (serverName != null && serverName.length() > 0)
					{
						m_strWebAppServer = APP_SERVER_WS;
						m_appSrvrSpHelperBase = new AppSrvrSpHelperWs();
					}
				}
			} catch (Exception e) { /* ignore errors */ }
			// check we are in a container
			try
			{
				//this is just a dummy call to see if container is available.
				String strServerName = getServerName();
				// Both a null or empty name and any Throwable mark the code as running outside a
				// container. With no helper, getServerName returns null, so that case also counts
				// as no container.
				if (strServerName == null || strServerName.length() <= 0)
					setContainerNotAvailable();
			}
			catch (Throwable e)
			{
				// any failure here is treated as an unavailable container
				setContainerNotAvailable();
			}
			// Without a container m_bIsWebLogic keeps its default false, so getVendorConnection
			// never unwraps in that case.
			if (m_bHaveContainer)
				m_bIsWebLogic = m_strWebAppServer.compareToIgnoreCase(APP_SERVER_WLS) == 0;
		}
		// A configured app_server setting overrides the detected server type
		Application app = new Application();
		String strTmp = app.getEnvConfigItem("app_server", "");
		if (strTmp != null && strTmp.length() > 0)
			m_strWebAppServer = strTmp;
		app.release();
	}

	public static String getWebServerType()
	{
		return m_strWebAppServer;
	}

	public static Integer getConnectionKeepAliveTimeout() throws Exception
	{
		if (null != m_appSrvrSpHelperBase)
			return (m_appSrvrSpHelperBase.getConnectionKeepAliveTimeout());
		else
			throw new Exception("AppSrvrSpHelper.getConnectionKeepAliveTimeout(): Application server not supported");
	}

	public static synchronized String getServerName()
	{
		if (null != m_appSrvrSpHelperBase)
			return (m_appSrvrSpHelperBase.getServerName());
		else
			return null;
	}

	public static void setContainerNotAvailable()
	{
		m_bHaveContainer = false;
	}

	public String getServerAddress(String strScheme, boolean[] bFirstTime)
	{
		if (null != m_appSrvrSpHelperBase)
			return (m_appSrvrSpHelperBase.getServerAddress(strScheme, bFirstTime));
		else
			return null;
	}

	public static String getServerPort()
	{
		if (null != m_appSrvrSpHelperBase)
			return (m_appSrvrSpHelperBase.getServerPort());
		else
			return null;
	}

	public String getServerPort(String strScheme, boolean[] bFirstTimePort)
	{
		if (null != m_appSrvrSpHelperBase)
			return (m_appSrvrSpHelperBase.getServerPort(strScheme, bFirstTimePort));
		else
			return null;
	}

	/**
	 * Decides by the type string, not by the helper, and creates a fresh WebLogic helper on each
	 * call.
	 */
	public static MBeanServer getMBeanServer(String serverName) throws NamingException
	{
		if (m_strWebAppServer.compareToIgnoreCase(APP_SERVER_WLS) == 0)
			return ((new AppSrvrSpHelperWls()).getMBeanServer(serverName));
		else
			throw new NamingException("AppSrvrSpHelper.getMBeanServer(): Application server not supported");
	}

	public static MBeanServer getMBeanServer() throws NamingException, AuthenticationException, NamingException, Exception
	{
		if (null != m_appSrvrSpHelperBase)
			return (m_appSrvrSpHelperBase.getMBeanServer());
		else
			throw new Exception("AppSrvrSpHelper.getMBeanServer(): Application server not supported");
	}

	/**
	 * Outside a container this reports no active XA transaction before checking for a helper, so
	 * it never throws there.
	 */
	public static boolean isActiveXA(ArrayList transArr) throws Exception
	{
		if (!m_bHaveContainer)
			return false;
		else if (null != m_appSrvrSpHelperBase)
			return (m_appSrvrSpHelperBase.isActiveXA(transArr));
		else
			throw new Exception("AppSrvrSpHelper.isActiveXA(): Application server not supported");
	}

	/**
	 * Creates the session's thread map and this thread's list on first use, so a later xaResume on
	 * the same thread finds the same list. The list key is the thread's toString text.
	 */
	public static void xaSuspend(Session sess) throws Exception
	{
		if (sess != null && m_bHaveContainer)
		{
			ArrayList transArr = null;
			HashMap transMap = null;

			if (sess != null)
			{
				transMap = (HashMap) sess.getData(s_strTMKey);

				if (transMap == null)
				{
					transMap = new HashMap(3);
					sess.putData(s_strTMKey, transMap);
				}

				transArr = (ArrayList) transMap.get(Thread.currentThread().toString());

				if (transArr == null)
				{
					transArr = new ArrayList();
					transMap.put(Thread.currentThread().toString(), transArr);
				}
			}
			xaSuspend(transArr);
		}
	}

	public static void xaSuspend(ArrayList transArr) throws Exception
	{
		// if no container environment, just return
		if (!m_bHaveContainer)
			return;
		else if (null != m_appSrvrSpHelperBase)
			m_appSrvrSpHelperBase.xaSuspend(transArr);
		else
			throw new Exception("AppSrvrSpHelper.xaSuspend(): Application server not supported");
	}

	/**
	 * Unlike xaSuspend, this creates nothing and does nothing if this session and thread never
	 * suspended.
	 */
	public static void xaResume(Session sess) throws Exception
	{
		if (sess != null && m_bHaveContainer)
		{
			ArrayList transArr = null;
			HashMap transMap = null;

			if (sess != null)
			{
				transMap = (HashMap) sess.getData(s_strTMKey);

				if (transMap != null)
				{
					transArr = (ArrayList) transMap.get(Thread.currentThread().toString());
					if (transArr != null)
						xaResume(transArr);
				}
			}
		}
	}

	public static void xaResume(ArrayList transArr) throws Exception
	{
        if (transArr!=null && m_bHaveContainer)
		{
			if (null != m_appSrvrSpHelperBase)
				m_appSrvrSpHelperBase.xaResume(transArr);
			else
				throw new Exception("AppSrvrSpHelper.xaResume(): Application server not supported");
        }
	}

	public static boolean isContainedApp()
	{
		return m_bHaveContainer;
	}

	/**
	 * If the name is already registered, that instance is returned and nothing new is registered.
	 * Lookup failures, including the server not being found, fall through to registration. If no
	 * server was obtained, null is returned.
	 */
	public static ObjectInstance registerMBean(Object mBeanObj, ObjectName mBeanObjectName) throws NamingException, AuthenticationException, NamingException, Exception
	{
		ObjectInstance existingMBeanObj = null;
		MBeanServer mBeanServer = null;

		try
		{
			mBeanServer = getMBeanServer();
			existingMBeanObj = mBeanServer.getObjectInstance(mBeanObjectName);
		} catch (Throwable t) { /* ignore errors; we will try register*/ }
		if (existingMBeanObj == null && mBeanServer != null)
			existingMBeanObj = mBeanServer.registerMBean(mBeanObj, mBeanObjectName);
		return existingMBeanObj;
	}

	public static void unregisterMBean(ObjectName mBeanObjectName) throws Throwable
	{
		MBeanServer mBeanServer = getMBeanServer();
		if (mBeanServer != null && mBeanObjectName != null)
			mBeanServer.unregisterMBean(mBeanObjectName);
	}

	/**
	 * Only WebLogic connections are unwrapped. Any other case returns the argument unchanged,
	 * including null.
	 */
	public static Connection getVendorConnection(Connection conn)
	{
		if (conn != null && m_bIsWebLogic)
			return AppSrvrSpHelperWls.getVendorConnection(conn);
		else
			return conn;
	}

	/**
	 * Cached after the first successful JNDI lookup. A failed lookup is rethrown as a new
	 * Exception without the original cause and is retried on the next call.
	 */
	public static WorkManager getCRMWorkManager() throws Exception
	{
		if (m_CrmWorkManager == null)
		{
			try
			{
				InitialContext ctx = new InitialContext();
				String jndiName = "java:comp/env/wm/crmWorkMgr";
				m_CrmWorkManager = (WorkManager) ctx.lookup(jndiName);
			}
			catch (Exception ex)
			{
				throw new Exception("AppSrvrSpHelper.getCRMWorkManager(): Lookup for CRMWorkManager jndi name failed");
			}
		}
		return m_CrmWorkManager;
	}

}
