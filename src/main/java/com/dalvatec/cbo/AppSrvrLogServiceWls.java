/*
 * Maps the shared integer log levels onto the WebLogic T3 log service. Critical and error both go
 * to error, warning goes to warning, and the three info levels all go to info. Level None and
 * unknown levels are dropped. A T3Exception raised while logging is swallowed, so callers never
 * see logging failures.
 */
package com.dalvatec.cbo;

import weblogic.common.LogServicesDef;
import weblogic.common.T3Exception;
import weblogic.common.T3Services;

public class AppSrvrLogServiceWls
{
	/**
	 * Fetched once when the class initializes and shared by every instance. Each call to
	 * AppSrvrLogService creates a new instance, but all of them reuse this one service.
	 */
	static LogServicesDef m_LogService = T3Services.getT3Services().log();
	public static final int Log_Level_None = 0;
	public static final int Log_Level_Critical = 1;
	public static final int Log_Level_Error = 2;
	public static final int Log_Level_Warning = 3;
	public static final int Log_Level_Info_Terse = 4;
	public static final int Log_Level_Info_Medium = 5;
	public static final int Log_Level_Info_Verbose = 6;

	public void logMessage(int nLogLevel, String strMsg)
	{
		try
		{
			switch (nLogLevel)
			{
				case Log_Level_Critical:
					m_LogService.error(strMsg);
					break;

				case Log_Level_Error:
					m_LogService.error(strMsg);
					break;

				case Log_Level_Warning:
					m_LogService.warning(strMsg);
					break;

				case Log_Level_Info_Terse:
					m_LogService.info(strMsg);
					break;

				case Log_Level_Info_Medium:
					m_LogService.info(strMsg);
					break;

				case Log_Level_Info_Verbose:
					m_LogService.info(strMsg);
					break;

				default:
					break;
			}
		} catch(T3Exception t3Exception) {}
	}
}
