/*
 * Maps the shared integer log levels onto a WebSphere RAS message logger, obtaining the Manager
 * and creating a logger on every call. Critical and error share one message type, warning uses its
 * own, and the three info levels share another. Level None and unknown levels log nothing. Every
 * exception, including a failure to get the manager or create the logger, is swallowed.
 */
package com.dalvatec.cbo;

import com.ibm.ras.RASMessageLogger;
import com.ibm.websphere.ras.Manager;

public class AppSrvrLogServiceWs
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
		Manager rasMgr;

		try
		{
			rasMgr = Manager.getManager();
			// The four fixed strings identify this logger to the RAS manager. A new logger is
			// created per message, not cached.
			RASMessageLogger rasLogger = rasMgr.createRASMessageLogger("Mellano", "iApps", "PMServlet", "AppSrvrLogService");

			switch (nLogLevel)
			{
				case Log_Level_Critical:
					rasLogger.textMessage(4L, "", "", strMsg);
					break;

				case Log_Level_Error:
					rasLogger.textMessage(4L, "", "", strMsg);
					break;

				case Log_Level_Warning:
					rasLogger.textMessage(2L, "", "", strMsg);
					break;

				case Log_Level_Info_Terse:
					rasLogger.textMessage(1L, "", "", strMsg);
					break;

				case Log_Level_Info_Medium:
					rasLogger.textMessage(1L, "", "", strMsg);
					break;

				case Log_Level_Info_Verbose:
					rasLogger.textMessage(1L, "", "", strMsg);
					break;

				default:
					break;
			}
		}
		catch (Exception e)
		{
		}

	}
}
