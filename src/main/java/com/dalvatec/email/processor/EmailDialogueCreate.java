/*
 * Creates a new dialogue with a given title by running the dialogue save bean, and keeps the objid
 * and id number the bean returns. createDialogue must be called before the two getters, which
 * return null until then.
 */
package com.dalvatec.email.processor;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Session;
import com.dalvatec.clfyclient.ClarifyException;
import com.dalvatec.eRM.dialogue.savebean.DialogueCreateSB;
import com.dalvatec.email.processor.util.EmailCdoManager;

public class EmailDialogueCreate
{
  
  private String m_strDialogueObjid  = null;  
  private String m_strDialogueId     = null;
  private String m_strDialogueTitle  = null;   
  private FormContext m_FormContext  = null;
  
  public EmailDialogueCreate(String strDialogueTitle) {
    m_strDialogueTitle = strDialogueTitle;
  }

  /**
   * Only affects dialogues created by a later createDialogue call.
   */
  public void setTitle(String strDialogueTitle) {
    m_strDialogueTitle = strDialogueTitle;    
  }
   
  /**
   * The title goes into the dialogue CDO under the field name Title; the bean runs once and its
   * objid and id are copied into the fields before the objid is returned.
   */
  public String createDialogue(Session cboSession) throws ClarifyException {
    
    EmailBeanRunner beanRunner = new EmailBeanRunner(cboSession, 
        "com.dalvatec.eRM.dialogue.savebean.DialogueCreateSB");
    DialogueCreateSB saveBean = 
        (DialogueCreateSB)(Object)beanRunner.getBeanInstance();
    EmailCdoManager cdoMgr = new EmailCdoManager("dialogue");
    cdoMgr.setField("Title", m_strDialogueTitle);
    saveBean.setDialogue(cdoMgr.getCdo());
    beanRunner.processBean();
    m_strDialogueObjid = saveBean.getDialogueObjid();
    m_strDialogueId    = saveBean.getDialogueId();
    return m_strDialogueObjid;
    
  }
  
  public String getNewDialogueObjid() {
    return m_strDialogueObjid;
  }
  
  public String getNewDialogueId() {
    return m_strDialogueId;
  }      
}
