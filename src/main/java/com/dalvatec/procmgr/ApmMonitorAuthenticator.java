/*
 * Checks a BPM monitor login: a request with an ASM ticket is handed to AsmMonitorAuthenticator,
 * otherwise the name and password log into a new CBO session and the user's privilege class
 * decides admin rights, all written into the result object.
 */
package com.dalvatec.procmgr;

import mellano.bpm.monitor.AsmMonitorAuthenticator;
import mellano.bpm.monitor.MonitorAuthData;
import mellano.bpm.monitor.MonitorAuthResult;
import mellano.bpm.monitor.MonitorAuthenticator;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.User;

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
				// Only a user of the System Administrator privilege class administers the monitor.
				User user = (User)cboSession.createFormContext().createBO("com.dalvatec.cbo.User");
				user.addFilterCondition("login_name", "=", input.getUserName());
				user.query();
				// Short-circuit: with no matching user row, getPriv is never read and bAdmin is
				// false.
				boolean bAdmin = user.getCount() > 0 && cboSession.findString("ADM_SYSTEM_ADMINISTRATOR")
						.equals(user.getPriv().getValue("class_name"));
				cboSession.logout();
				result.setUserName(input.getUserName());
				result.setAuthenticated(true);
				result.setAdmin(bAdmin);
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
