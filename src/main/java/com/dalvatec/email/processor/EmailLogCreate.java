/*
 * Records an email as a log entry on a parent object: it fills a log CDO from the input buffer
 * passed to the constructor and runs the email log save bean. The parent defaults to a Case
 * business object and the direction to incoming. setParentBO, setParentObjid and setEmailIn must
 * be called before process to change these.
 */
package com.dalvatec.email.processor;

import com.dalvatec.cbo.Session;
import com.dalvatec.clfyclient.ClarifyException;
import com.dalvatec.email.processor.util.EmailCdoManager;
import com.dalvatec.isupport.common.log.savebean.EmailLogSaveSB;

/**
* Parameters:
* sender_address
* recipient_address
* subject
* cc_address
* message
*/
public class EmailLogCreate extends EmailBase {
    
    /**
     * Stays null unless setParentObjid is called, and is passed as parent_id as it stands.
     */
    private String  m_strParentObjid  	= null; 
    /**
     * Used both as the parent_bo attribute and as the bean's base business object name.
     */
    private String m_strParentBoName    = "com.dalvatec.cbo.Case";
    private boolean m_bIsEmailIn = true;

    public EmailLogCreate(EmailDataBuffer edb) {
       super(edb);
    }
    
    public void setEmailIn(boolean isEmailIn) {
        m_bIsEmailIn = isEmailIn;
    }
    
    public void setParentBO(String strParentBoName) {
        m_strParentBoName = strParentBoName;
    }

    public void setParentObjid(String strParentObjid) {
        m_strParentObjid = strParentObjid;
    }
	
    public void process(Session CboSession) throws ClarifyException {

    	EmailBeanRunner beanRunner = new EmailBeanRunner(CboSession, "com.dalvatec.isupport.common.log.savebean.EmailLogSaveSB");
    	EmailLogSaveSB LogSaveBean = (EmailLogSaveSB)(Object)beanRunner.getBeanInstance();	
    
	    EmailCdoManager cdoEmailLog = new EmailCdoManager("log_cdo");
	    //set common information, e.g recipient, sender, message, cc
	    cdoEmailLog.setField("recipient",getInValue("recipient_address"));
	    cdoEmailLog.setField("sender",getInValue("sender_address"));
	   
    		// The message body is prefixed with labels looked up by key from the session. Example:
    		// sender a@x, subject Hi and message Body give the from label, " a@x", a newline, the
    		// subject label, " Hi", a newline, then Body.
    		String strFrom = CboSession.findString("MXM_STR_FROM");
    		String strSubject = CboSession.findString("MXM_STR_SUBJECT");
    		String strCompleteMessage = strFrom + " " + getInValue("sender_address") 
    		+ "\n" + strSubject + " " + getInValue("subject") + "\n" + getInValue("message");
    	
	    cdoEmailLog.setField("message", strCompleteMessage);
	    // Read through getInValue, so cc_address must be held as a single String in the buffer for
	    // this step.
	    cdoEmailLog.setField("cc_list",getInValue("cc_address"));
	    cdoEmailLog.setField("action_type", "create");

		// The CDO is assigned straight to the bean's public field rather than through a setter.
		LogSaveBean.m_logCDO = cdoEmailLog.getCdo();
		LogSaveBean.setRequiredAttribute("parent_bo",m_strParentBoName);
		LogSaveBean.setRequiredAttribute("parent_id", m_strParentObjid); 
		LogSaveBean.setBaseBOName(m_strParentBoName);
		LogSaveBean.SetEmailIn(m_bIsEmailIn);
		beanRunner.processBean();
    }
}
