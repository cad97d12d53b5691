/*
 * Sends action commands for this resource to a Jolt connection and creates those connections. Only
 * the command "call", matched ignoring case, runs a remote service; any other command raises an
 * error that names the resource and the command.
 */
package com.dalvatec.sam;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

import java.util.Map;

public class TUXService extends ResourceBase {

	public void invokeService(Session session,
							  ConnectionBase conn, String strCmd, String strApp,
							  Map InParamValues, Map OutParamValues,
							  Object[] Params, Map InstanceParamInfo) {
	
		// conn is cast without a check, so it must be the TuxJoltConnection built by
		// createServiceConnection.
		TuxJoltConnection tuxCon = (TuxJoltConnection)conn;

		if( strCmd.compareToIgnoreCase("call") == 0) {
			tuxCon.executeService(session, strApp, InParamValues,
								  OutParamValues);
		} else {
			String params[] = new String[2];
			params[0] = getResourceName();
			params[1] = strCmd;
			throw new CboError(session, "TUXService.invokeService",
							   "SAM_TUX_UNKNOWN_COMMAND", params);
		}
	}

	public ConnectionBase createServiceConnection( Session session, String strHost,
													String strUser, String strPwd,
													String strServiceName)
	{
		TuxJoltConnection tuxCon = null;
		tuxCon = new TuxJoltConnection(this.getResourceName(), m_baseService,
									   this.getEnvConfig());
		tuxCon.createTuxConnection(session, strHost, strUser, strPwd, strServiceName);

		return (tuxCon);
	}
}
