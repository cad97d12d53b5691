package com.dalvatec.common;

import com.dalvatec.cbo.AppSrvrLogService;
import com.dalvatec.notifier.NotifyServer;

/**
 * The notifier server's settings, shared through PMServlet.m_srvrConfig. Times are in
 * milliseconds; levels are NotifyServer's Log_Level_* and Server_Stat_Persistance_Level_* values.
 */
public class CNRSrvrConfig
{
	public String m_strUsername;
	public String m_strPassword;
	public String m_strLocale;
	public String m_strTimeZone;
	public int m_nDbPollInterval = 20000;
	public int m_nMsgExpiryTimeout = 24*60*60*1000;
	public int m_nFatAwareDelMsgTimeout = 24*60*60*1000;
	public boolean m_bFatAware = false;
	public boolean m_bDeleteAcknowledged = false;
	public int m_nMaxSendTries = 3;
	/** NotifyServer.MNS_FL_* flags; MNS_FL_SHUTDOWN_PENDING pauses the database poll */
	public int m_nServerState = NotifyServer.MNS_FL_NONE;
	public int m_nStatPersistLevel = NotifyServer.Server_Stat_Persistance_Level_None;
	public int m_nStatPersistTimeInterval = 60*60*1000;
	public int m_nLoggingLevel = NotifyServer.Log_Level_Critical;
	/** the log file; empty for none, when messages go to m_LogService */
	public String m_strLogFileName = "";
	public long m_lMaxLogFileSize = 1024*1024;
	public AppSrvrLogService m_LogService;
}
