/*
 * Reads one email log in two steps. executeImpl queries the record whose objid equals m_strObjId.
 * postExecute first runs the base class's postExecute, then turns that record's sender, recipient
 * and cc_list into address lists, collects the attachments and sets the text. The queried BO is
 * kept in m_boEmailLog between the two calls, so postExecute needs executeImpl to have run first.
 */
package com.dalvatec.email.beans.outbound;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.DocInst;
import com.dalvatec.cbo.EmailLog;
import com.dalvatec.email.vo.EmailAttachment;

/**
 * Loads one email log record by objid into the base email fields: sender, recipients and cc list
 * (separated by ";"), the message as text, and the attachments.
 */
public class RetrieveEmailLogDataXB extends RetrieveDataXBBase {

  private static final String BO_EMAIL_LOG =
    "com.dalvatec.cbo.EmailLog";
  private static final String FLD_OBJID = "objid";
  private static final String FLD_TO_ADDRESS = "recipient";
  private static final String FLD_FROM_ADDRESS = "sender";
  private static final String FLD_CC_ADDRESS = "cc_list";
  private static final String FLD_TEXT = "message";

  private static final String FLD_FILE_PATH = "path";
  private static final String FLD_FILE_DESC = "description";
  private static final String FLD_FILE_MIME_TYPE = "mime_type";

  // Separator of the addresses in the email log
  public static final String EMAIL_LOG_ADD_SEP = ";";

  protected EmailLog m_boEmailLog;

  protected void executeImpl( BoContext boContext) {
    init( boContext.getSession());
    m_boEmailLog = (EmailLog)boContext.createBO( BO_EMAIL_LOG);
    // The "*" requests every data field, so the message and the address fields are loaded in the
    // same query.
    m_boEmailLog.setDataFields( "*");
    m_boEmailLog.addFilterCondition( FLD_OBJID, "=", m_strObjId);
    m_boEmailLog.getBulk().query();
  }

  protected void postExecute( BoContext boContext) {
    super.postExecute( boContext);
    m_vFromAddress = parseAddress( boContext,
                                   m_boEmailLog.toString( FLD_FROM_ADDRESS), EMAIL_LOG_ADD_SEP);
    m_vToAddress = parseAddress( boContext,
                                 m_boEmailLog.toString( FLD_TO_ADDRESS), EMAIL_LOG_ADD_SEP);
    m_vCcAddress = parseAddress( boContext,
                                 m_boEmailLog.toString( FLD_CC_ADDRESS), EMAIL_LOG_ADD_SEP);
    initAttachment( boContext);
    initText( m_boEmailLog.toString( FLD_TEXT));
  }

  private void initAttachment( BoContext boContext) {
    DocInst boDocInst = m_boEmailLog.getAttachment();
    EmailAttachment attachment = null;

    // moveFirst puts the cursor on the first attachment so the loop starts from the top; an empty
    // list is at EOF at once and adds nothing.
    boDocInst.moveFirst();
    while( !boDocInst.getEOF()) {
      attachment = getAttachment( boContext,
                                  boDocInst.getDocPath().toString( FLD_FILE_PATH),
                                  boDocInst.toString( FLD_FILE_DESC),
                                  boDocInst.getDocPath().toString( FLD_FILE_MIME_TYPE));
      // Entries for which getAttachment returns null are skipped, so the list holds only the
      // attachments it built.
      if( null != attachment)
        m_vAttachment.add( attachment);
      boDocInst.moveNext();
    }
  }
}
