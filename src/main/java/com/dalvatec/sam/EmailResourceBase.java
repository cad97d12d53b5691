/*
 * Shared helpers for email resources. Both connection helpers cast to EmailConnectionBase, so any
 * other connection type throws ClassCastException. CreateError builds a CboError whose two
 * parameters are this resource's name and the reason.
 */
package com.dalvatec.sam;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.email.common.EmailConnection;

public abstract class EmailResourceBase extends ResourceBase {

    protected EmailConnection getEmailConnection(ConnectionBase baseCtn) {
        EmailConnectionBase eMailConnection = (EmailConnectionBase)baseCtn;
        return eMailConnection.getConnection();
    }

    protected CboError CreateError(Session cboSession, String source, String errorNumberOrName, String strReason) {
        String []params = new String[2];
        params[0] = getResourceName();
        params[1] = strReason;
        return new CboError(cboSession, source, errorNumberOrName, params);
    }

    protected void checkAndConnect(ConnectionBase baseCtn) {
        EmailConnectionBase connection = (EmailConnectionBase)baseCtn;
		connection.checkAndConnect();
	}
}
