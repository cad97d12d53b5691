/*
 * A connection for outgoing mail: it hands its config to EmailConnectionBase and opens through the
 * base createConnection, returning that call's success flag.
 */
package com.dalvatec.sam;

import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;

/**
 * This class represents the resource connection class for sending outgoing emails.
 */

class OutboundEmailConnection extends EmailConnectionBase {
    
    OutboundEmailConnection(IEnvConfig config)
    {
        super(config);
    }
    
    
    //------------------------------------------------------------------
    //   Function : createConnection
    //------------------------------------------------------------------
    boolean createConnection(Session cboSession, String strURL, String strUserName, String strPassword, IEnvConfig config) {
        // The fixed value 2 goes unchanged to the base class, which decides its meaning.
        return (super.createConnection(cboSession, 2, strURL, strUserName, strPassword, config));

    }
    
    
}
