package com.dalvatec.common.attachment;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.DocInst;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.webframework.Cdo;
import com.dalvatec.webframework.SaveBeanImpl;

/**
 * Attaches a file to a target object: a document (doc_inst) with the title and description of
 * the attachment Cdo, related to the target, and its path (doc_path) holding the file name. A
 * title the target already has throws SUP2_ATTACHMENT_TITLE_DUPLICATE.
 */
public class AttachmentEditSB extends SaveBeanImpl
{
    protected Cdo m_AttachmentCdo;
    protected String m_strTargetObjname;
    protected String m_strTargetObjid;
    protected String m_strRelationDocInstToTarget;
    protected String m_strRelationActEntryToTarget;
    protected String m_strSubdirectory;
    protected String m_strFileName;

    /** @param attachmentCdo the fields objid, title and description */
    public void setAttachment(Cdo attachmentCdo)
    {
        m_AttachmentCdo = attachmentCdo;
    }

    /** @param strTargetObjname the target's object name, e.g. case */
    public void setTargetObjname(String strTargetObjname)
    {
        m_strTargetObjname = strTargetObjname;
    }

    public void setTargetObjid(String strTargetObjid)
    {
        m_strTargetObjid = strTargetObjid;
    }

    /** @param strRelation the relation from the document to the target, e.g. doc_inst2case */
    public void setRelationDocInstToTarget(String strRelation)
    {
        m_strRelationDocInstToTarget = strRelation;
    }

    /** @param strRelation the relation of an activity entry to the target, or "disable" for none */
    public void setRelationActEntryToTarget(String strRelation)
    {
        m_strRelationActEntryToTarget = strRelation;
    }

    /** @param strSubdirectory the directory below the attachment path the file is kept in */
    public void setSubdirectory(String strSubdirectory)
    {
        m_strSubdirectory = strSubdirectory;
    }

    /** @param strFileName the full name of the attached file */
    public void setFileName(String strFileName)
    {
        m_strFileName = strFileName;
    }

    public void exec()
    {
        String strTitle = m_AttachmentCdo.getFieldValue("title");
        // The caller's context, when the bean factory carries one, is joined and committed by the
        // caller; else the save runs and commits in a context of its own.
        FormContext callerContext = m_BeanFactory.getFormContext();
        FormContext boContext = null != callerContext ? callerContext : m_ClfySession.createBoContext();
        try
        {
            DocInst boDocInst = (DocInst) boContext.createBO("com.dalvatec.cbo.DocInst");
            boDocInst.setDataFields("title,description");
            boDocInst.addFilterCondition(m_strRelationDocInstToTarget, "=", m_strTargetObjid);
            boDocInst.addFilterCondition("title", "=", strTitle);
            Generic boDocPath = boDocInst.getDocPath();
            boDocInst.query();
            if (boDocInst.getCount() > 0)
                throw new CboError(m_ClfySession, "AttachmentEditSB.exec", "SUP2_ATTACHMENT_TITLE_DUPLICATE", new String[] {strTitle});
            saveFile();
            boDocInst.addNew();
            boDocInst.setValue("title", strTitle);
            boDocInst.setValue("description", m_AttachmentCdo.getFieldValue("description"));
            boDocInst.relateById(m_strTargetObjid, m_strRelationDocInstToTarget);
            boDocPath.addNew();
            boDocPath.setValue("path", m_strFileName);
            if (null == callerContext)
                boContext.updateAll();
        }
        finally
        {
            if (null == callerContext)
                boContext.release();
        }
    }

    /** Stores the file once the title is known to be free; the file is in place here already. */
    protected void saveFile()
    {
    }
}
