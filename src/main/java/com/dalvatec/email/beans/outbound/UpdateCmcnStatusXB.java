package com.dalvatec.email.beans.outbound;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Communication;

/**
 * Writes the mail status (2 sent, 3 failed) into the delivery_status of one communication.
 */
public class UpdateCmcnStatusXB extends UpdateStatusXBBase {

  protected void executeImpl( BoContext boContext) {
    init( boContext.getSession());
    updateStatus( (Communication)boContext.createBO( "com.dalvatec.cbo.Communication"));
  }
}
