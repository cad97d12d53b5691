package com.dalvatec.procmgr;

import mellano.bpm.monitor.AsmMonitorAuthenticator;
import mellano.bpm.monitor.MonitorAuthData;
import mellano.bpm.monitor.MonitorAuthResult;
import mellano.bpm.monitor.MonitorAuthenticator;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

/**
 * Implementation of the BPM monitor authenticator interface.
 *
 */
public class ApmMonitorAuthenticator implements MonitorAuthenticator {
	
	final static private Application s_CboApplication = new Application();
	
	public void authenticate(MonitorAuthData input, MonitorAuthResult result) {		
		if (input.getAsmTicket() != null){
			AsmMonitorAuthenticator asmAuth = new AsmMonitorAuthenticator();
			asmAuth.authenticate(input, result);
		}
		else{
			Session cboSession = s_CboApplication.createSession();
			try{
				cboSession.login(input.getUserName(), input.getUserPassword());
				cboSession.logout();
				result.setUserName(input.getUserName());
				result.setAuthenticated(true);
				result.setAdmin(true);
			}
			catch(CboError e){
				result.setAuthenticated(false);
				result.setAdmin(false);
			}
			finally{
				cboSession.release();
			}
		} 
	}

}
