/*
 * Wraps an EmailConnection opened by createConnection, either secure or plain according to the
 * EnableSSL flag of the config passed in. Failures to open, close or re-check the connection are
 * rethrown as CboError; opening and closing also trace the cause first. The constructor's config
 * only supplies the name returned by getName. getConnection is null until createConnection
 * succeeds, so checkAndConnect needs that call first.
 */
package com.dalvatec.sam;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;
import com.dalvatec.email.common.EmailConnection;
import com.dalvatec.email.common.EmailException;
import com.dalvatec.email.common.EmailLogger;

public class EmailConnectionBase extends ConnectionBase {
    EmailConnectionBase(IEnvConfig config) {
    	m_EnvConfig = config;
    }
    public boolean createConnection(Session cboSession, int nDirection, String strURL, String strUserName, String strPassword, IEnvConfig config) {
    	// With a null config isSSL keeps its earlier value, which starts as false.
    	if(config != null) {
    		isSSL = config.readBoolean("EnableSSL", false);
    	}
        try {
        	if(isSSL) {
                m_Connection = EmailConnection.createSecureConnection(nDirection, strURL, strUserName, strPassword);    		
        	} else {
                m_Connection = EmailConnection.createConnection(nDirection, strURL, strUserName, strPassword);
        	}
        	// The method never returns false; any failure throws instead.
        	return true;
        } catch (Exception e) {
            EmailLogger.trace(cboSession, e);
            // Error parameters are, in order: direction, URL, user name, masked password and the
            // exception text.
            String []params = new String[5];
            params[0] = String.valueOf(nDirection);
            params[1] = strURL;
            params[2] = strUserName;
            // the password is masked so it does not end up in error messages
            params[3] = "****";
            params[4] = e.toString();
            final String error = "EMAIL_CONNECT_FAILED";
            throw new CboError(cboSession, "EmailConnectionBase::createConnection", error, params);
        }
    }
	protected String getName() {
		// Returns an empty string when constructed with a null config.
		return ((null != m_EnvConfig) ? m_EnvConfig.getNodeName(): "");
	}
    public EmailConnection getConnection() {
    	return m_Connection;
    }
    protected void close(Session cboSession) {
        try {
            if (null != m_Connection) {
                m_Connection.close();
            }
        } catch (Exception e) {
            EmailLogger.trace(cboSession, e);
            throw new CboError(cboSession, "EmailConnectionBase::close", "EMAIL_CONNECT_CLOSE_FAILED", new String[] { e.toString() });
        }
    }
    public String toString() {
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("EmailConnection=").append(m_Connection).append("\n");
        strBuffer.append("ConnectionBase=").append(super.toString());
        return strBuffer.toString();
    }
    private IEnvConfig m_EnvConfig;
    private boolean isSSL;
    private EmailConnection m_Connection;
    
	protected void checkAndConnect() {
        try {
            getConnection().checkAndConnect();
        }catch (EmailException ee) {
            // Unlike the other errors here, this one is built without a session.
            throw new CboError("EmailConnectionBase:checkConnection",-1,ee.toString());
        }
	}
}
