package com.dalvatec.common;

import com.dalvatec.cbo.AppSrvrLogService;
import com.dalvatec.clntsvrcommon.CNRConst;
import com.dalvatec.notifier.NotifierFactory;
import com.dalvatec.notifier.NotifyServer;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The notifier's servlet: at init it reads the server settings (its init parameters UserName,
 * Password, Locale, TimeZone, DbPollInterval, LoggingLevel and LogFileName) and starts the
 * NotifyServer on the application server's work manager. It answers the alive check
 * (rq_type=CNR_CHK_ALIVE) with CNR_STATUS_OK and hands every other request to the NotifyServer.
 * It also holds the users logged in to the notifier, which NotifyServer reads. Callers
 * synchronize on m_CNRUsers.
 */
public class PMServlet extends HttpServlet
{
	public static CNRSrvrConfig m_srvrConfig = new CNRSrvrConfig();
	public static CNRUsers m_CNRUsers = new CNRUsers();
	public static NotifyServer m_NotifyServer;

	public void init() throws ServletException
	{
		m_srvrConfig.m_strUsername = getInitParameter("UserName");
		m_srvrConfig.m_strPassword = getInitParameter("Password");
		m_srvrConfig.m_strLocale = getInitParameter("Locale");
		m_srvrConfig.m_strTimeZone = getInitParameter("TimeZone");
		if (getInitParameter("DbPollInterval") != null)
			m_srvrConfig.m_nDbPollInterval = Integer.parseInt(getInitParameter("DbPollInterval"));
		if (getInitParameter("LoggingLevel") != null)
			m_srvrConfig.m_nLoggingLevel = Integer.parseInt(getInitParameter("LoggingLevel"));
		if (getInitParameter("LogFileName") != null)
			m_srvrConfig.m_strLogFileName = getInitParameter("LogFileName");
		m_srvrConfig.m_LogService = new AppSrvrLogService();
		m_NotifyServer = NotifierFactory.getNotifyServer();
		if (m_NotifyServer == null)
			log("The notifier server could not be started");
	}

	public void destroy()
	{
		if (m_NotifyServer != null)
			m_NotifyServer.Shutdown();
		m_NotifyServer = null;
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String strReply;
		if (CNRConst.CNR_CHK_ALIVE.equals(request.getParameter("rq_type")))
			strReply = CNRConst.CNR_STATUS_OK;
		else if (m_NotifyServer != null)
			strReply = m_NotifyServer.handleRequest(request);
		else
			strReply = CNRConst.NS_ERROR;
		response.setContentType("text/plain; charset=UTF-8");
		response.getWriter().print(strReply);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		doGet(request, response);
	}

	/** The notifier users (NRUser) by user objid. */
	public static class CNRUsers
	{
		private final HashMap m_Users = new HashMap();

		public Collection GetCollection()
		{
			return m_Users.values();
		}

		public NRUser GetUser(String strUserObjid)
		{
			return (NRUser)m_Users.get(strUserObjid);
		}

		public void RemoveAllUsers()
		{
			m_Users.clear();
		}
	}
}
