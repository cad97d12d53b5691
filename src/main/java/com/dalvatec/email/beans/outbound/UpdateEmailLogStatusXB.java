package com.dalvatec.email.beans.outbound;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.EmailLog;

/**
 * Writes the mail status (2 sent, 3 failed) into the delivery_status of one email log.
 */
public class UpdateEmailLogStatusXB extends UpdateStatusXBBase {

  protected void executeImpl( BoContext boContext) {
    init( boContext.getSession());
    updateStatus( (EmailLog)boContext.createBO( "com.dalvatec.cbo.EmailLog"));
  }
}
