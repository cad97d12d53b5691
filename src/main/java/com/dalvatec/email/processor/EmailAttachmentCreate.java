package com.dalvatec.email.processor;

import com.dalvatec.cbo.Field;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.clfyclient.ClarifyException;
import com.dalvatec.common.StreamUtil;
import com.dalvatec.common.attachment.AttachmentEditSB;
import com.dalvatec.email.processor.util.EmailCdoManager;

import java.io.File;
import java.util.Vector;

/**
 * This class saves the attachments for a given object in the ERMS. It makes 
 * use of the AttachmentEditSB bean for this. 
 * The attachment file names are built from the configured EMS attachment
 * path and the directory given by the caller, like the id number of the parent.
 */
public class EmailAttachmentCreate extends EmailBase
{
  private String m_strDir = null;
  private String m_strTargetObjectName = null;
  private String m_strTargetObjid = null;
  private String m_strDocInstRelTarget = null;
  /**
   * Highest numeric suffix tried for a unique title. It also sets how much room truncation leaves,
   * since "_99" is the widest suffix.
   */
  private final int MAX_INDEX = 99;
  
  
  /**
   * Constructor for creating a new instance of this class. Gets the parent email 
   * buffer object to handle the input and output values.
   * @param DataBuffer The parent email buffer.
   */
  public EmailAttachmentCreate(EmailDataBuffer DataBuffer)
  {
    super(DataBuffer);
  }

  /**
   * Sets the directory to be used for the related entity like the id
   * of a case or an interaction in the directory entry.
   * @param strDir String containing the id of the related entity.
   */
  public void setDir(String strDir)
  {
  	m_strDir = strDir;
  }
  
    
  /**
   * Sets the name of the object for which we will be saving the
   * attachments like case or interaction for example.
   * @param strTargetObject String containing the target object name like 
   * case or communication, for example.
   */
  public void setTargetObject(String strTargetObject)
  {
  	m_strTargetObjectName = strTargetObject;
  }

  
  /**
   * Sets the objid of the target object. This is normally the case or the
   * activity objid for which the attachments are being saved.
   * @param strObjid String containing the target objid value.
   */
  public void setTargetObjid(String strObjid)
  {
  	m_strTargetObjid = strObjid;
  }
  
  
  /**
   * Sets the relation between the doc_inst record that will be created
   * and the target object. This will change depending on the target object.
   * It should be doc_inst2case or doc_inst2communiation or doc_inst2cc_case,...
   * @param strDocInstRelTarget String having the name of the relation between
   * the doc_inst and the target record.
   */
  public void setRelationDocInstToTarget(String strDocInstRelTarget)
  {
  	m_strDocInstRelTarget = strDocInstRelTarget;
  }

  
  /**
   * Builds the path where the attachments are kept based on the EMS config_itm
   * configured path and the caller suplied directory, and returns it as the
   * "attachments_path" output value.
   * The AttachmentEditSB bean will then be called for each attachment from the 
   * given list to create the attachment. If the title is a duplicate or too
   * long, a unique title is generated and the save is retried once.
   * @param CboSession Session object representing the logged in user.
   * @throws ClarifyException when creating the attachment in ERMS fails.  
   */
  public void process(Session CboSession) throws ClarifyException
  {
    // With a null or empty list nothing is saved and neither "attachments_path" nor "attachments"
    // is set as output.
    Vector AttachList = (Vector)getInObjectValue("attachments");
    
    if (AttachList != null && AttachList.size() > 0)
    {
      String strFilePath = (String) CboSession.getItem("config_itm.EMS attachment path.str_value");
      String strFileViewPath = (String) CboSession.getItem("config_itm.EMS winview attachment path.str_value");
      String strERMSFileSeparator = null;
      if (CboSession.isLicenseValid("UNIV_EMS"))
        strERMSFileSeparator = "/";
      else
      {
        strERMSFileSeparator = "/";
        // With no winview path configured, the storage path is used and names are joined with a
        // backslash.
        if (strFileViewPath == null || strFileViewPath.equals(""))
        {
          strFileViewPath = strFilePath;
          strERMSFileSeparator = "\\";
        }
        
        // Outside the licensed branch m_strTargetObjectName must be set before process, because it
        // is dereferenced here.
        if (!m_strTargetObjectName.equalsIgnoreCase("communication") && !File.separator.equals("\\"))
          strFileViewPath = strFilePath;
      }
     
      
      // Create the main directory path that will contain the sub-directory.
      strFilePath = strFilePath + strERMSFileSeparator + m_strDir;
     
      // This path is joined with strERMSFileSeparator, while the file names below use
      // File.separator. For example, "/ems" and dir "C-1" give "/ems/C-1".
      this.setOutValue("attachments_path", strFilePath);
      String strFileName = null;
      String strAttachmentTitle = null;
      String strPath = null;
      int nIndex;
      Vector vAttachments = new Vector();
     
      // Build the view path used for the attachment file names.
      strFileViewPath = strFileViewPath + File.separator + m_strDir + File.separator;
     
      for (nIndex = 0; nIndex < AttachList.size(); nIndex++)
      {
        strPath = (String)AttachList.get(nIndex);
        strFileName = StreamUtil.stripPath(strPath);
        // The title comes from the stripped name before any default, so a path with no file name
        // keeps an empty title but gets a default file name.
        strAttachmentTitle = strFileName;
        if (strFileName == null || strFileName.equals(""))
        {
          // Numbering starts at 1, so the first entry becomes "untitled1.txt".
          strFileName = "untitled" + (nIndex+1) + ".txt";
        }
        
        int nRepeat;
        
        // There are at most two attempts: the original title, then one generated title.
        for (nRepeat = 0; nRepeat < 2 ; nRepeat ++)
        {
          try
          {
            // A new runner and bean are needed for each attempt, because processBean releases the
            // bean it ran.
            EmailBeanRunner beanRunner = new EmailBeanRunner(CboSession, 
                                   "com.dalvatec.common.attachment.AttachmentEditSB");
            AttachmentEditSB attachSaveBean = 
                   (AttachmentEditSB)beanRunner.getBeanInstance();
            // Set the values of the input CDO.
            EmailCdoManager cdoAttach = new EmailCdoManager("attachCDO");
            cdoAttach.setField("objid", "");
            cdoAttach.setField("title", strAttachmentTitle);
            cdoAttach.setField("description", "");
            
            // Create the attachment bean
            attachSaveBean.setAttachment(cdoAttach.getCdo());
            attachSaveBean.setTargetObjname(m_strTargetObjectName);
            attachSaveBean.setTargetObjid(m_strTargetObjid);
            attachSaveBean.setRelationDocInstToTarget(m_strDocInstRelTarget);
            attachSaveBean.setRelationActEntryToTarget("disable");
            attachSaveBean.setSubdirectory(m_strTargetObjid);
            attachSaveBean.setFileName(strFileViewPath + strFileName);
            
            beanRunner.processBean();
            
            // Each index is added once and in order, so the output list lines up with the input
            // list.
            vAttachments.add(nIndex, strFileName);
          }
          catch (ClarifyException ex)
          {
            // Only the first failure is retried, and only when the message text equals one of
            // these two strings exactly.
            if ( nRepeat == 0 &&
                 (ex.getMessage().equals(CboSession.findString("SUP2_ATTACHMENT_TITLE_DUPLICATE")) ||
                 ex.getMessage().equals(CboSession.findString("BBO_STRINGLENGTH_EXCEEDED"))))
            {
              // The filter limits the check to titles already related to this target, as
              // "<relation>=<objid>".
              strAttachmentTitle = generateUniqueFileName(CboSession, 
                                                          m_strDocInstRelTarget + "=" + m_strTargetObjid, 
                                                          strAttachmentTitle);
              // The saved file name follows the generated title on the retry.
              strFileName = strAttachmentTitle;
              // A null title means every suffix up to MAX_INDEX is taken, so control falls through
              // and the original exception is rethrown.
              if (strAttachmentTitle != null)
              {
                continue;
              }
            }
            
            throw ex;
          }//end of catch
          // Leaves the retry loop after a successful save; without it the attachment would be
          // saved a second time.
          break;
        }//end of for
      }
      setOutObjectValue("attachments", vAttachments);
    } 
  }
  
  /**
   * Returns the first "<base>_n<ext>" for n from 1 to MAX_INDEX that no existing title matches, or
   * null. The form context is released even on failure.
   */
  private String generateUniqueFileName(Session cboSession, 
                                        String strFilter,
                                        String strFileName)
  {
    String strNewFileName = null;
    FormContext form = null;

    try
    {
      form = cboSession.createFormContext();

      Generic boDocInst = form.createGenericBO("doc_inst");
      boDocInst.setDataFields("title");
      boDocInst.setSortOrder("title");
      boDocInst.setFilter(strFilter);
      boDocInst.query();
      boDocInst.getCount();
      String strValue = null;

      // The base is pre-shortened so that any suffixed candidate fits the title field.
      String strBaseFileName = getTruncatedFileName(form, strFileName);
      boolean bFound = false;
      for(int nIndex = 1; nIndex <= MAX_INDEX; nIndex++)
      {
        strNewFileName = AddIndexToFileName(strBaseFileName, nIndex);
        // Each candidate rescans the result set from the start, so there are up to MAX_INDEX full
        // passes.
        boDocInst.moveFirst();
        bFound = false;
        while(!boDocInst.getEOF())
        {
          strValue = (String)boDocInst.getFields().getItem("title").getValue();
          if (strValue.equals(strNewFileName))
          {
            bFound = true;
            break;
          }

          boDocInst.moveNext();
        }

        if (!bFound)
          break;
      }

      // bFound still true means all MAX_INDEX candidates exist.
      if (bFound)
        strNewFileName = null;

      return strNewFileName;
    }
    finally
    {
      if (form != null)
        form.release();
    }
  }

  /**
   * Learns the title width from an unsaved doc_inst with auto-truncate on. Returns the name
   * shortened so that a "_99" suffix still fits and the extension is kept. For a width of 10,
   * "report.pdf" becomes "rep.pdf", and "rep_99.pdf" then fits exactly.
   */
  private String getTruncatedFileName(FormContext form, String strFileName)
  {
    String strValue = null;
    Generic boDocInst = form.createGenericBO("doc_inst");
    boDocInst.addNew();
    Field title = boDocInst.getFields().getItem("title");
    title.setAutoTruncate(true);
    title.setValue(strFileName);
    strValue = (String)title.getValue();
    // Tests with the widest suffix; if that survives truncation, every smaller index does too.
    String strTmpValue = AddIndexToFileName(strValue, MAX_INDEX);
    title.setValue(strTmpValue);
    if (!strTmpValue.equals((String)title.getValue()))
    {
      // The extension is taken from the untruncated name, so it survives even when truncation cut
      // it off.
      int nPos = strFileName.lastIndexOf(".");
      String strAddition = "_" + Integer.toString(MAX_INDEX);
      if (nPos < 0)
        nPos = strFileName.length();
      String strExtention = strFileName.substring(nPos);
      strValue = strValue.substring(0, strValue.length() - strAddition.length()
                                       -strExtention.length());
      strValue = strValue + strExtention;
    }
    return strValue;
  }

  /**
   * Inserts "_n" before the last dot, so ("a.b.txt", 3) gives "a.b_3.txt". With no dot the suffix
   * goes at the end, and a negative index leaves the name unchanged.
   */
  private String AddIndexToFileName(String strName, int nIndex)
  {
    int nPos = strName.lastIndexOf(".");
    String strAddition = "_" + nIndex;
    if (nIndex < 0)
      strAddition = "";
    if (nPos < 0)
      nPos = strName.length();
    String strNewString = strName.substring(0, nPos) +
            strAddition + strName.substring(nPos);
    return strNewString;        
  }
}
