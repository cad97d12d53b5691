/*
 * Saves the attachments of an inbound email as documents related to a target object, skipping
 * those whose file name matches an excluded-extension list and collecting skipped or unsaved names
 * into a warning text. The caller sets the email, target and extension list, runs executeImpl,
 * then reads getWarningMessage. The list is compiled into case-insensitive patterns held in static
 * fields that every instance shares, and it is recompiled under the class lock when a run brings a
 * different list. Kept attachments reach AttachmentEditUrlSB through the inner Attachment adapter,
 * and private helpers build indexed names like name_2.ext that fit the title field.
 */
package com.dalvatec.email.beans.inbound;

import com.mellano.fesdk.common.StreamUtil;
import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Field;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.NonEnlistable;
import com.dalvatec.cbo.Session;
import com.dalvatec.common.attachment.AttachmentEditUrlSB;
import com.dalvatec.email.beans.EmailXBBase;
import com.dalvatec.email.common.EmailUtils;
import com.dalvatec.email.vo.EmailAttachment;
import com.dalvatec.email.vo.EmailMessage;
import com.dalvatec.sam.ServerActionMgr;
import com.dalvatec.webframework.BeanFactory;
import com.dalvatec.webframework.Cdo;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SaveAttachmentsXB extends EmailXBBase implements NonEnlistable {
  protected final String ACTIONNAME = "com.dalvatec.email.beans.inbound.SaveAttachmentsXB";
  protected EmailMessage m_Email = null;
  protected EmailAttachment[] m_Attachments = null;
  protected String m_strTargetObject = null;
  protected String m_strTargetObjid = null;
  protected String m_strRelationToTarget = null;
  protected String m_strUID = null;
  protected String m_strExtensions = "";
  protected String m_strWarningMessage = "";
  /**
   * The extension string the current m_Patterns were compiled from; being static it is shared by
   * all instances and compared with each run's list to decide whether to recompile.
   */
  protected static String m_strOriginalExtensions = "";
  /**
   * Replaced as a whole array by initExtentions and never changed element by element, so a reader
   * that copied the reference keeps a consistent set.
   */
  protected static volatile Pattern[] m_Patterns = null; //Precompiled regular expressions
  protected final int MAX_INDEX = 99;

  public void setEmail(EmailMessage Email) {
  	  m_Email = Email;
  }

  public void setTargetObject(String strTargetObject) {
  	 m_strTargetObject = strTargetObject;
  }

  public void setTargetObjid(String strTargetObjid) {
  	 m_strTargetObjid = strTargetObjid;
  }

  public void setRelationToTarget(String strRelationToTarget) {
	m_strRelationToTarget = strRelationToTarget;
  }
  
  /**
   * The list goes to EmailUtils.copyString2Array with a ';' separator, and each entry becomes
   * regex text after a literal dot: with entries exe and bat, setup.EXE is excluded but exe.txt is
   * not.
   */
  public void setExcludedExtensions(String strExtensions){
    if (m_strExtensions != null) {
    	m_strExtensions = strExtensions;
    }
    else
    {
        m_strExtensions = "";
    }
  }

  public void setExcludedExtensions(){
  	m_strExtensions = "";
  }

  public String getWarningMessage(){
  	  return m_strWarningMessage;
  }
  /**
   Save the attachments to the database and into the file system.
   */
  @Override
  public void executeImpl( BoContext boContext) {
    
    try {
        // A null list would fail at the equals call in the synchronized block, so it is treated as
        // empty.
        if (m_strExtensions == null){
            m_strExtensions = "";
        }
        
        //Get message symbols
        String strAttachmentStripped = boContext.getSession().findString("EMAIL_ATTACHMENTS_STRIPPED");
        String strAttachmentNotSaved = boContext.getSession().findString("EMAIL_ATTACHMENTS_NOT_SAVED_TOO_LONG");
        Vector vAttachmentStripped = new Vector();
        Vector vAttachmentNotSaved = new Vector();
        m_Attachments = m_Email.getAttachment();
        m_strWarningMessage = "";
        if(m_Attachments != null && m_Attachments.length > 0) {
        	//Build expressions for stripping extensions
        	Pattern[] arrPatterns;
        	// The class monitor is also the lock of the static synchronized initExtentions, so the
        	// check, the recompile and the reference copy happen together; the local copy keeps
        	// this loop on one pattern set even if another instance recompiles for a different
        	// list.
        	synchronized (SaveAttachmentsXB.class) {
        	    if (!m_strExtensions.equals(m_strOriginalExtensions)){
        	        initExtentions(m_strExtensions);
        	    }
        	    arrPatterns = m_Patterns;
        	}
        	for (int nIndex = 0; nIndex < m_Attachments.length; nIndex++){
        	   String strFileName = m_Attachments[nIndex].getFileName();
        	   // The title keeps the original name even when it is empty, while strFileName may be
        	   // replaced by a generated name that appears only in the not-saved warning.
        	   String strAttachmentTitle = strFileName;  //title and Filename don't have to be the same
        	   //See if this attachment needs to be stripped
        	   if (isExcludedExtension(arrPatterns, strFileName)) {
				   vAttachmentStripped.add(strFileName);
        	   }
        	   else {
				   try {
					   //Give a name if there is none
					   if (strFileName == null || strFileName.equals("")) {
						   // nIndex is zero-based, so a nameless third attachment becomes
						   // untitled3.txt.
						   strFileName = "untitled" + (nIndex + 1) + ".txt";
					   }
					   
					   AttachmentEditUrlSB attachSaveBean = new AttachmentEditUrlSB();
					   attachSaveBean.setSession(boContext.getSession());
					   Cdo cdoAttach = new Cdo("attachCDO");
					   cdoAttach.setField("objid", "");
					   cdoAttach.setField("title", strAttachmentTitle);
					   cdoAttach.setField("description", "");
					   attachSaveBean.setAttachment(cdoAttach);
				   
					   attachSaveBean.setTargetObjname(m_strTargetObject);
					   attachSaveBean.setTargetObjid(m_strTargetObjid);
					   attachSaveBean.setRelationDocInstToTarget(m_strRelationToTarget);
					   attachSaveBean.setRelationActEntryToTarget("disable");
					   attachSaveBean.setSubdirectory(m_strTargetObjid); //group all attachments together by target objid
					   attachSaveBean.setFileStream(new Attachment(m_Attachments[nIndex]));
					   attachSaveBean.init(new BeanFactory(boContext.getSession()));
					   attachSaveBean.exec();
				   } catch (CboError ex) {
					   // These two error ids count as a failure of this attachment alone: its name
					   // joins the not-saved list and the loop goes on. Any other CboError leaves
					   // through the outer catch and stops the remaining attachments.
					   if (ex.getStringId().equals("BBO_STRINGLENGTH_EXCEEDED")){
						   vAttachmentNotSaved.add(strFileName);
					   }
					   else if (ex.getStringId().equals("SUP2_FILE_NOT_ATTACHED")){
						   vAttachmentNotSaved.add(strFileName);
					   }
					   else{
						   throw ex;
					   }
			
				   }
        	    }
    		}
        	// Stripped names come first under their heading, then unsaved names under theirs, each
        	// line ending in a newline; one stripped file a.exe gives the heading, a newline,
        	// a.exe and a newline.
        	StringBuffer strWarning = new StringBuffer("");
        	int nAttachmentStripped = vAttachmentStripped.size();
        	//Add stripped items to warnings
        	if (nAttachmentStripped > 0){
        	   strWarning.append(strAttachmentStripped).append("\n");
        	   for(int nIndex = 0; nIndex < nAttachmentStripped; nIndex++){
        	    strWarning.append(vAttachmentStripped.get(nIndex)).append("\n");
        	   }
        	}
        	int nAttachmentNotSaved = vAttachmentNotSaved.size();
        	if (nAttachmentNotSaved > 0){
        		strWarning.append(strAttachmentNotSaved).append("\n");
        		for(int nIndex = 0; nIndex < nAttachmentNotSaved; nIndex ++){
					strWarning.append(vAttachmentNotSaved.get(nIndex)).append("\n");
        		}
        	}
        	//Expose the warnings to the caller
        	m_strWarningMessage = strWarning.toString();
        }
    }
    catch (Throwable e) {
      // Any failure, including a rethrown CboError, is traced and rethrown as a CboError tagged
      // with ACTIONNAME, and the warning text is not built on this path.
      trace(e);
      throw getCboError(ACTIONNAME, e);
	}
    
  }

  /**
   * Fills a local array with one pattern per entry before publishing it and recording the string,
   * so readers never see a partly filled array. Matching uses matches(), so the whole name must
   * fit: report.pdf.exe matches .*\.exe. The early return makes a repeat call with the same list
   * do no work.
   */
  protected static synchronized void initExtentions(String strExtensions) {
	if (m_strOriginalExtensions.equals(strExtensions)){
	 	return;
	}
  	String[] arrExtensions = EmailUtils.copyString2Array(strExtensions, ";");
	Pattern[] arrPatterns = new Pattern[arrExtensions.length];
	for(int i = 0; i < arrExtensions.length; i++){
  		arrPatterns[i] = Pattern.compile(".*\\." + arrExtensions[i], Pattern.CASE_INSENSITIVE);
  	}
  	m_Patterns = arrPatterns;
  	m_strOriginalExtensions = strExtensions;
  }

  protected static boolean isExcludedExtension(String strFileName) {
	return isExcludedExtension(m_Patterns, strFileName);
  }

  private static boolean isExcludedExtension(Pattern[] arrPatterns, String strFileName) {
	if(arrPatterns == null || strFileName == null){
	   return false;
	}
	for(int i = 0; i < arrPatterns.length; i++){
	 	 Matcher matcher = arrPatterns[i].matcher(strFileName);
	 	 if (matcher.matches()){
			return true;
	 	 }
	}
    return false;
  }
  
  
  /**
   Generate a non-existing filename based on the document title.
   @param cboSession session used to query existing documents
   @param strFilter filter for the existing documents
   @param strFileName file name to try
   @return a unique file name, or null if none was found
   */
  private String generateUniqueFileName(Session cboSession,  String strFilter,
      String strFileName)
  {
      String strNewFileName = null;
      FormContext form = null;
      
      try
      {
          // Loads the titles of doc_inst records passing strFilter, then tries name_1 up to
          // name_99, rescanning every title for each candidate, and returns the first one no title
          // equals; with report_1.pdf already present, report.pdf gives report_2.pdf. If all
          // candidates are taken the result is null, and the form is released in finally either
          // way.
          form = cboSession.createFormContext();
        Generic boDocInst = form.createGenericBO("doc_inst");
        boDocInst.setDataFields("title");
        boDocInst.setSortOrder("title");
        boDocInst.setFilter(strFilter);
        boDocInst.query();
        boDocInst.getCount();
        String strValue = null;
        
        // The base is shortened first so that even the longest suffix, _99, still fits the title
        // field.
        String strBaseFileName = getTruncatedFileName(form, strFileName);
        
        boolean bFound = false;
        
        for (int nIndex = 1; nIndex <= MAX_INDEX; nIndex++)
        {
            strNewFileName = AddIndexToFileName(strBaseFileName, nIndex);
            
            boDocInst.moveFirst();
            bFound = false;
            
            while (!boDocInst.getEOF())
            {
              strValue = (String) boDocInst.getFields().getItem("title").getValue();
              
              if (strValue.equals(strNewFileName))
              {
                  bFound = true;
                  break;
              }
              boDocInst.moveNext();
            }
            
            if (!bFound)
            {
              break;
            }
        }
          
        if (bFound)
        {
            strNewFileName = null;
        }
          
      }
      finally
      {
          if (form != null)
          {
              form.release();
          }
      }
      return strNewFileName;
  }
  
  /**
   * Learns the title field's limit from a new doc_inst record with auto-truncation: the name is
   * set and read back, then that value is tried with _99 inserted. If it comes back changed, the
   * value is shortened to make room for the suffix while its extension is kept.
   */
  private String getTruncatedFileName(FormContext form, String strFileName)
  {
      String strValue = null;
      Generic boDocInst = form.createGenericBO("doc_inst");
      boDocInst.addNew();
      Field title = boDocInst.getFields().getItem("title");
      title.setAutoTruncate(true);
      
      //truncate the attachment title
      title.setValue(strFileName);
      strValue = (String) title.getValue();
      
      String strTmpValue = AddIndexToFileName(strValue, MAX_INDEX);
      title.setValue(strTmpValue);
      
      //truncated
      if (!strTmpValue.equals((String) title.getValue()))
      {
          // The extension is taken from the untruncated name, so it is restored even if truncation
          // cut it off; a name without a dot has an empty extension.
          int nPos = strFileName.lastIndexOf(".");
          String strAddition = "_" + Integer.toString(MAX_INDEX);
          if (nPos < 0)
          {
              nPos = strFileName.length();
          }
          
          String strExtention = strFileName.substring(nPos);
          
          //Make room for the index and keep the extention
          strValue = strValue.substring(0, strValue.length() - strAddition.length() - strExtention.length());
          strValue = strValue + strExtention;
      }
      
      return strValue;
  }
  
  /**
   * Inserts _N before the last dot, or at the end when there is no dot, and inserts nothing for a
   * negative index: (a.b.txt, 3) gives a.b_3.txt and (readme, 2) gives readme_2.
   */
  private String AddIndexToFileName(String strName, int nIndex)
  {
      int nPos = strName.lastIndexOf(".");
      String strAddition = "_" + nIndex;
      if (nIndex < 0)
      {
          strAddition = "";
      }
      if (nPos < 0)
      {
          nPos = strName.length();
      }
      return (strName.substring(0, nPos) + strAddition + strName.substring(nPos));
  }

  /**
   * Adapts an EmailAttachment to the StreamUtil type the save bean accepts, capturing its stream,
   * MIME type and name at construction.
   */
  protected class Attachment extends StreamUtil {
		  private InputStream m_InputStream = null;
		  private String m_strContentType = null;
		  private String m_strFileName = null;
		  public Attachment (EmailAttachment att) {
		  	  m_InputStream = att.getInputStream();
		  	  m_strContentType = att.getMimeType();
		  	  m_strFileName = att.getFileName();
		  }

		  public InputStream getInputStream() {
		  	  return m_InputStream;
		  }

		  public String getContentType() {
	  		  return m_strContentType;
	      }

	      public String getFileName() {
	      	  return m_strFileName;
	      }
   }

  //-------------------------------------------------------------------------
  //  TESTER
  //-------------------------------------------------------------------------
  public static void main( String[] args) throws Exception {
    // Manual test: logs in with the predefined login, reads the UID list of the named mailbox
    // resource, stops with a message when it is empty, and otherwise invokes the named action bean
    // with the first UID.
    FormContext form = null;
    
    String strResourceName = "InboundEmail.eResponseDev7";

    try {
      //Inputs and outputs
      HashMap inputs = new HashMap();
      HashMap outputs = new HashMap();
      //Login
      
      Application app = new Application();
      Session cboSession = app.createSession();
      cboSession.predefinedLogin();  
      
      //Get the First UID
      String[] uids = ServerActionMgr.getEmailUIDList(cboSession, strResourceName);
      
      if ( (uids == null) || (uids.length == 0))
      {
        System.out.println("No emails in the mailbox. Please send an email to eResponseDev7.");
        return;
      }

      //Enter input values
      inputs.put("UID", uids[0]);
      
      //Display the inputs
      System.out.println("INPUT:");
      System.out.println("======");
      System.out.println("UID=" + inputs.get("UID"));
      
      //Bind the parameters and run the command
      ServerActionMgr.invokeAction(
          cboSession,
          "ActionBean",
          "execute",
          "com.dalvatec.email.actions.inbound.MarkEmailAsCompletedAB",
          inputs,
          outputs);
    }
      
    catch(Exception e) {
      System.out.println(e.getMessage());
      e.printStackTrace();
      return;
    }
    finally {
      if (form != null) {
        form.release();
      }
    }
  }
  
}
