/*
 * Puts the message into an input map under the key "EmailMessage" and invokes the send-mail
 * command of the resource named by m_strResourceName through ServerActionMgr. Both setters must be
 * called before executeImpl.
 */
package com.dalvatec.email.beans.outbound;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.email.beans.EmailXBBase;
import com.dalvatec.email.vo.EmailMessage;
import com.dalvatec.sam.OutboundEmailService;
import com.dalvatec.sam.ServerActionMgr;

import java.util.HashMap;

/**
 * Sends one EmailMessage through the SAM OutboundEmail resource it names.
 */
public class SendEmailXB extends EmailXBBase {

  protected EmailMessage m_EmailMessage;

  protected String m_strResourceName;

  public void setEmailMessage( EmailMessage message) {
    m_EmailMessage = message;
  }

  /**
   * @param strResourceName the SAM resource, e.g. "OutboundEmail.Smtp"
   */
  public void setResourceName( String strResourceName) {
    m_strResourceName = strResourceName;
  }

  protected void executeImpl( BoContext boContext) {
    init( boContext.getSession());
    HashMap inputs = new HashMap();
    inputs.put( "EmailMessage", m_EmailMessage);
    // A fresh empty map is passed as the outputs, and nothing from it is read back here.
    ServerActionMgr.invokeAction( boContext.getSession(), m_strResourceName,
                                  OutboundEmailService.CMD_SEND_MAIL, null, inputs, new HashMap());
  }
}
