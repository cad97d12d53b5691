/*
 * Routes a log message to the WebLogic or WebSphere logger chosen by the server type string in
 * AppSrvrSpHelper. It creates a new logger object for each call. Any other server type, including
 * an empty one, drops the message silently.
 */
package com.dalvatec.cbo;

public class AppSrvrLogService
{
	public static final int Log_Level_None = 0;
	public static final int Log_Level_Critical = 1;
	public static final int Log_Level_Error = 2;
	public static final int Log_Level_Warning = 3;
	public static final int Log_Level_Info_Terse = 4;
	public static final int Log_Level_Info_Medium = 5;
	public static final int Log_Level_Info_Verbose = 6;

	public void logMessage(int nLogLevel, String strMsg)
	{
		String strWebAppServer = AppSrvrSpHelper.getWebServerType();
		// The comparison ignores case. Any later change to AppSrvrSpHelper.m_strWebAppServer
		// changes the routing on the next call.
		if (strWebAppServer.compareToIgnoreCase(AppSrvrSpHelper.APP_SERVER_WLS) == 0)
			new AppSrvrLogServiceWls().logMessage(nLogLevel, strMsg);
		else if (strWebAppServer.compareToIgnoreCase(AppSrvrSpHelper.APP_SERVER_WS) == 0)
			new AppSrvrLogServiceWs().logMessage(nLogLevel, strMsg);
	}
}
