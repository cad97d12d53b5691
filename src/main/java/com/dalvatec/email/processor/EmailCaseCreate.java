package com.dalvatec.email.processor;

import com.dalvatec.cbo.Session;
import com.dalvatec.clfyclient.ClarifyException;
import com.dalvatec.email.processor.bo.CaseSearch;
import com.dalvatec.email.processor.bo.ContactSearch;
import com.dalvatec.email.processor.util.EmailCdoManager;
import com.dalvatec.isupport.kcase.savebean.CaseCreateSaveSB;

/**
 * This is a specific processor for the case related logic required to
 * receive and process new emails into Clarify:
 *   - Find if we have an existing case for the incoming mail. 
 *   - Use the email address and return any contact information. 
 *   - If required, create the case and associate it with the contact's
 * site and address. 
 *   - Create the communication log and the attachments for the case.
 */
public class EmailCaseCreate extends EmailProcessBase
{
  CaseSearch m_caseSearch = null;
  /**
   * These fields are filled either from the search or by createNewCase, and both routes feed the
   * outputs.
   */
  String strCaseId = null;
  String strCaseObjid = null;
  
  /**
   * This is the entry point for the case creator action. It searches for
   * an existing case using the subject and the given case id. If no case is
   * found, or the found case is not open, a new case is created. The
   * case details are returned as output values, and the communication log
   * and the attachments are then created for the case.
   *   
   * @param CboSession Session object that is logged in and will be used for
   * finding and processing the details to create or not the case and its 
   * accompanying details like communications and attachments.
   * @throws ClarifyException if the search fails or the case creation or
   * the creation of its details fails.
   * 
   */
  @Override
  public void process(Session CboSession) throws ClarifyException
  {
    String strIsCaseNew = "true";
    // 2 is the only condition reported as "opened". This default makes the no-case path report
    // "opened".
    int nCaseCondition = 2;
    String strSubject = getInValue("subject");
    strCaseId = getInValue("case_id_number");
    // Keeps the id as received, because strCaseId is overwritten by the search or by a new case.
    String strMailCaseId = strCaseId;
    boolean bNewCase = false;
    String strOutSubject = "";
    
    m_caseSearch = new CaseSearch(CboSession);
    if (!m_caseSearch.find(strSubject, strCaseId))
    {
      bNewCase = true;
    }
    else
    {
      strCaseObjid = m_caseSearch.getCaseObjid();
      strCaseId = m_caseSearch.getCaseId();
      nCaseCondition = m_caseSearch.getCaseCondition();
      // is_case_new reflects whether a case was found. A found case that is not open still gets a
      // new case here, yet is reported "false".
      strIsCaseNew = "false";
    }
    
    if (nCaseCondition == 2)
    {
      this.setOutValue("condition", "opened");
    }
    else
    {
      this.setOutValue("condition", "closed");
      // "closed" describes the found case; a new case is created in its place.
      bNewCase = true;
    }
    
    if (bNewCase)
    {
      createNewCase(CboSession);
    }
    // The search subject is used both as the new case title and as the output subject, including
    // when no case was found.
    strOutSubject = m_caseSearch.getCaseSubject();
    
    this.setOutValue("case_id_number", strCaseId);
    this.setOutValue("lstrCaseID",strMailCaseId); //keep track of the case number passed in
    this.setOutValue("case_objid", strCaseObjid);
    this.setOutValue("is_case_new", strIsCaseNew);
    this.setOutValue("subject", strOutSubject);
    
    //now fill in the communications and get its id for attachments.
    EmailLogCreate log = new EmailLogCreate(this.getDataBuffer());
    // The log uses the same buffer, so it reads the same inputs and adds its outputs next to
    // these.
    log.setParentBO("com.dalvatec.cbo.Case");
    log.setParentObjid(strCaseObjid);
    log.setEmailIn(true);
    log.process(CboSession);
    // Attachments go under the final case id, which is the new case's id when one was created.
    String dir = strCaseId;

    EmailAttachmentCreate attachments = new EmailAttachmentCreate(this.getDataBuffer());
    attachments.setTargetObject("case");
    attachments.setTargetObjid(strCaseObjid);
    attachments.setDir(dir);
    attachments.setRelationDocInstToTarget("doc_inst2case");
    attachments.process(CboSession);            
  }
    
  /**
   * Creates a new case entry for this Email and also assigns the contact
   * found for the sender's address to the case, together with the contact's
   * site and address. The new case id and objid are kept for the output.
   * @param CboSession Session object associated with a valid logged in user.
   * @throws ClarifyException if there is no sender address, or the creation 
   * of the case or the lookup of the contact fails.
   */
  private void createNewCase(Session CboSession)
          throws ClarifyException
  {
    String strContactObjid = null;
    String strSiteObjid = null;
    String strAddressObjid = null;
    
    EmailBeanRunner beanRunner = new EmailBeanRunner(CboSession, 
                                   "com.dalvatec.isupport.kcase.savebean.CaseCreateSaveSB");
    CaseCreateSaveSB caseSaveBean = (CaseCreateSaveSB)beanRunner.getBeanInstance();
          
    //Get the contact's information based on the sender's address.
    String strSenderAddress = getInValue("sender_address");
    // Only null is rejected; this check runs after the bean instance is already created.
    if (strSenderAddress == null)
    {
      String strMessage = "There is no sender address specified";
      ClarifyException ChannelException = new ClarifyException("ClfyEmailProcessor", strMessage);
      throw ChannelException;
    }
    ContactSearch contactSearch = new ContactSearch(CboSession);
    // The result of find is not checked, so the contact, site and address values are whatever the
    // search holds afterwards.
    contactSearch.find(strSenderAddress);
    strContactObjid = contactSearch.getContactObjid();
    strSiteObjid = contactSearch.getSiteObjid();
    strAddressObjid = contactSearch.getAddressObjid();
    
    //Set up the relevant properties for the new case.
    caseSaveBean.setSiteObjid(strSiteObjid);
    caseSaveBean.setAddressObjid(strAddressObjid);
    caseSaveBean.setCaseRelation("none");
 
    // Set the values of the input CDO.
	EmailCdoManager cdoCase = new EmailCdoManager("cdoCase");
    cdoCase.setField("title", m_caseSearch.getCaseSubject());
    caseSaveBean.setCaseCdo(cdoCase.getCdo());
    
    // Set the values of the optional CDO.
    EmailCdoManager contactCdo = new EmailCdoManager("contactCdo");
    contactCdo.setField("objid", contactSearch.getContactObjid());
    contactCdo.setField("first_name", contactSearch.getFirstName());
    contactCdo.setField("last_name",  contactSearch.getLastName());
    contactCdo.setField("phone", contactSearch.getPhone());
    contactCdo.setField("e_mail", contactSearch.getEmail());
    caseSaveBean.setContactCdo(contactCdo.getCdo());
        
    beanRunner.processBean();
    // Read only after processBean has run; these become the case outputs and the target for the
    // log and attachments.
    strCaseId = caseSaveBean.getCaseId();
    strCaseObjid = caseSaveBean.getCaseObjid();
  }
  
}
