/*
 * Builds one new Communication BO from the fields of m_CDO overlaid by the fields put by the
 * setters. It relates the communication to its parent and, when set, its channel, and fills the
 * e-mail part from m_CmcnEmailCDO when that is set. exec either joins the bean factory's context,
 * leaving the commit to the caller and keeping the BO so getCommunicationObjid can read its id
 * later, or it creates, commits and releases a context of its own and stores the id at once. All
 * inputs must be set before exec.
 */
package com.dalvatec.eRM.communication.savebean;

import com.dalvatec.cbo.Communication;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.webframework.Cdo;
import com.dalvatec.webframework.SaveBeanImpl;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates a communication under its parent (e.g. a dialogue) with its channel and its e-mail part
 * (cmcn_email). The field setters and the communication Cdo give the communication's fields; a
 * field set both ways takes the setter's value.
 */
public class CommunicationSaveSB extends SaveBeanImpl
{
    /**
     * Holds the setters' fields under lowercase keys, and a setter called twice keeps only its
     * last value.
     */
    private Map m_Fields = new LinkedHashMap();
    private Cdo m_CDO;
    private Cdo m_CmcnEmailCDO;
    private String m_strChannelObjid;
    private String m_strParentObjid;
    private String m_strParent2CmcnRelation;
    private String m_strCmcn2ParentRelation;
    private String m_strERMSInteg;
    private String m_strAction;
    private String m_strCommunicationObjid;
    private Communication m_boCmcn;

    public void setCommunicationTitle(String strTitle)
    {
        m_Fields.put("title", strTitle);
    }

    public void setMessageText(String strText)
    {
        m_Fields.put("text", strText);
    }

    public void setDirection(String strDirection)
    {
        m_Fields.put("direction", strDirection);
    }

    public void setDeliveryStatus(String strDeliveryStatus)
    {
        m_Fields.put("delivery_status", strDeliveryStatus);
    }

    public void setFromAddress(String strAddress)
    {
        m_Fields.put("from_address", strAddress);
    }

    public void setFromName(String strName)
    {
        m_Fields.put("from_name", strName);
    }

    public void setToAddresses(String strAddresses)
    {
        m_Fields.put("to_list", strAddresses);
    }

    public void setToNames(String strNames)
    {
        m_Fields.put("to_name", strNames);
    }

    public void setCCAddresses(String strAddresses)
    {
        m_Fields.put("cc_list", strAddresses);
    }

    public void setCCNames(String strNames)
    {
        m_Fields.put("cc_names", strNames);
    }

    public void setReplyToAddresses(String strAddresses)
    {
        m_Fields.put("reply_to", strAddresses);
    }

    public void setReplyToNames(String strNames)
    {
        m_Fields.put("reply_to_name", strNames);
    }

    public void setChannelObjid(String strChannelObjid)
    {
        m_strChannelObjid = strChannelObjid;
    }

    public void setParentObjid(String strParentObjid)
    {
        m_strParentObjid = strParentObjid;
    }

    public void setCDO(Cdo cdo)
    {
        m_CDO = cdo;
    }

    public void setCmcnEmailCDO(Cdo cdo)
    {
        m_CmcnEmailCDO = cdo;
    }

    /** The relation from the parent to the communication, e.g. dialogue2communication. */
    public void setParent2CmcnRelation(String strRelation)
    {
        m_strParent2CmcnRelation = strRelation;
    }

    /** The relation from the communication to its parent, e.g. communication2dialogue. */
    public void setCmcn2ParentRelation(String strRelation)
    {
        m_strCmcn2ParentRelation = strRelation;
    }

    public void setERMSInteg(String strERMSInteg)
    {
        m_strERMSInteg = strERMSInteg;
    }

    public void setAction(String strAction)
    {
        m_strAction = strAction;
    }

    /** Read after the commit: the caller's, when the save joined its context. */
    public String getCommunicationObjid()
    {
        // Before exec has run both values are null, so the result is null.
        return null != m_boCmcn ? m_boCmcn.getId() : m_strCommunicationObjid;
    }

    public void exec()
    {
        // The caller's context, when the bean factory carries one, is joined and committed by the
        // caller; else the save runs and commits in a context of its own.
        FormContext callerContext = m_BeanFactory.getFormContext();
        FormContext boContext = null != callerContext ? callerContext : m_ClfySession.createBoContext();
        try
        {
            Communication boCmcn = (Communication) boContext.createBO("com.dalvatec.cbo.Communication");
            Generic boCmcnEmail = boCmcn.getCmcnEmail();
            boCmcn.addNew();
            Map fields = new LinkedHashMap();
            // The Cdo fields go in first and the setters' fields over them. For example, with
            // Title "A" in the Cdo and setCommunicationTitle("B"), copyFields puts title=A, putAll
            // replaces it with B, and B is saved. copyFields reads m_CDO without a null check, so
            // setCDO must come first.
            copyFields(m_CDO, fields);
            fields.putAll(m_Fields);
            setValues(boCmcn, fields);
            // The parent is always related through m_strCmcn2ParentRelation; the channel is
            // related only when its objid was set.
            boCmcn.relateById(m_strParentObjid, m_strCmcn2ParentRelation);
            if (null != m_strChannelObjid)
                boCmcn.relateById(m_strChannelObjid, "communication2channel");
            if (null != m_CmcnEmailCDO)
            {
                boCmcnEmail.addNew();
                // The map is cleared so that the communication's fields are not written onto the
                // e-mail part.
                fields.clear();
                copyFields(m_CmcnEmailCDO, fields);
                setValues(boCmcnEmail, fields);
            }
            // In a joined context nothing is saved yet, so the BO itself is kept for a later id
            // lookup.
            if (null != callerContext)
                m_boCmcn = boCmcn;
            else
            {
                boContext.updateAll();
                m_strCommunicationObjid = boCmcn.getId();
            }
        }
        finally
        {
            // Only a context made here is released, even when the save throws; the caller's
            // context stays open for its own commit.
            if (null == callerContext)
                boContext.release();
        }
    }

    /**
     * Keys are lowercased so they match the setters' lowercase keys, which lets putAll override
     * them. If "Title" and "title" are both in one Cdo they become one entry, and the later one
     * wins. objid, in any case, is left out and never copied onto the new record.
     */
    private static void copyFields(Cdo cdo, Map fields)
    {
        for (Iterator i = cdo.getFieldNameList().iterator(); i.hasNext();)
        {
            String strField = (String) i.next();
            if (!strField.equalsIgnoreCase("objid"))
                fields.put(strField.toLowerCase(), cdo.getFieldValue(strField));
        }
    }

    /**
     * Null values are skipped. For example, a Cdo title "A" followed by
     * setCommunicationTitle(null) leaves the map entry null, so neither value is written.
     */
    private static void setValues(com.dalvatec.cbo.Base bo, Map fields)
    {
        for (Iterator i = fields.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry field = (Map.Entry) i.next();
            if (null != field.getValue())
                bo.setValue((String) field.getKey(), field.getValue());
        }
    }
}
