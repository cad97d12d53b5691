package com.dalvatec.email.beans.outbound;

import com.dalvatec.cbo.Base;
import com.dalvatec.email.beans.EmailXBBase;

/**
 * Base for the beans that store the mail status of the record an outbound e-mail was sent for.
 */
public abstract class UpdateStatusXBBase extends EmailXBBase {

  private static final String FLD_STATUS = "delivery_status";

  protected String m_strObjId;

  protected Integer m_MailStatus;

  public void setObjId( String strObjId) {
    m_strObjId = strObjId;
  }

  public void setMailStatus( Integer mailStatus) {
    m_MailStatus = mailStatus;
  }

  /**
   * Queries the record of the objid in the BO and saves the status on it.
   */
  protected void updateStatus( Base bo) {
    bo.setDataFields( FLD_STATUS);
    bo.addFilterCondition( "objid", "=", m_strObjId);
    bo.query();
    bo.setValue( FLD_STATUS, m_MailStatus);
    bo.updateAll();
  }
}
