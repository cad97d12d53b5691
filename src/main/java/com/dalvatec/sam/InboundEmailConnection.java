/*
 * Narrows the base email connection to receiving: its createConnection forwards to the base
 * version with a fixed connection kind.
 */
package com.dalvatec.sam;

import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;

/**
 * Email connection used for receiving mail.
 */
class InboundEmailConnection extends EmailConnectionBase {

  InboundEmailConnection(IEnvConfig config) {
    super(config);
  }

  /**
   * Returns the base call's success flag unchanged.
   */
  boolean createConnection(Session cboSession, String strURL,
                            String strUserName, String strPassword, IEnvConfig config) {

    // 1 selects a receiving connection
    return super.createConnection(cboSession, 1, strURL, strUserName,
                                 strPassword, config);
  }
}
