package com.dalvatec.isupport.common.log.savebean;

import com.dalvatec.cbo.Base;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.EmailLog;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.webframework.Cdo;
import com.dalvatec.webframework.Cdo2CboError;
import com.dalvatec.webframework.SaveBeanImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Creates an email log under a parent object. m_logCDO holds the log's fields; the required
 * attributes "parent_bo" and "parent_id" name the parent's BO class, which has an email log
 * (getEmailLog), and its objid.
 */
public class EmailLogSaveSB extends SaveBeanImpl
{
    public Cdo m_logCDO;
    private Map m_RequiredAttributes = new HashMap();
    private String m_strBaseBOName;
    private boolean m_bEmailIn;
    private String m_strObjid;
    private EmailLog m_boLog;

    public void setRequiredAttribute(String strName, String strValue)
    {
        m_RequiredAttributes.put(strName, strValue);
    }

    /** @param strBaseBOName the BO class of the parent, e.g. com.dalvatec.cbo.Case */
    public void setBaseBOName(String strBaseBOName)
    {
        m_strBaseBOName = strBaseBOName;
    }

    public void SetEmailIn(boolean bEmailIn)
    {
        m_bEmailIn = bEmailIn;
    }

    /** Read after the commit: the caller's, when the save joined its context. */
    public String getObjid()
    {
        return null != m_boLog ? m_boLog.getId() : m_strObjid;
    }

    /**
     * Saves the log; a message longer than its field throws Cdo2CboError WFL_MESSAGE_EXCEEDS_LIMIT.
     */
    public void exec()
    {
        // The caller's context, when the bean factory carries one, is joined and committed by the
        // caller; else the save runs and commits in a context of its own.
        FormContext callerContext = m_BeanFactory.getFormContext();
        FormContext boContext = null != callerContext ? callerContext : m_ClfySession.createBoContext();
        try
        {
            Base boParent = (Base) boContext.createBO(m_strBaseBOName);
            boParent.setDataFields("objid");
            boParent.addFilterCondition("objid", "=", (String) m_RequiredAttributes.get("parent_id"));
            EmailLog boLog = (EmailLog) boParent.getClass().getMethod("getEmailLog").invoke(boParent);
            boParent.query();
            boLog.addNew();
            boLog.setIsEmailIn(m_bEmailIn);
            for (Iterator i = m_logCDO.getFieldNameList().iterator(); i.hasNext();)
            {
                String strField = (String) i.next();
                if (strField.equalsIgnoreCase("objid") || null == m_logCDO.getFieldValue(strField))
                    continue;
                try
                {
                    boLog.setValue(strField, m_logCDO.getFieldValue(strField));
                }
                catch (CboError e)
                {
                    if (strField.equals("message") && e.getStringId().equals("BBO_STRINGLENGTH_EXCEEDED"))
                        throw new Cdo2CboError(m_ClfySession, "EmailLogSaveSB.exec", "WFL_MESSAGE_EXCEEDS_LIMIT", null);
                    throw e;
                }
            }
            if (null != callerContext)
                m_boLog = boLog;
            else
            {
                boContext.updateAll();
                m_strObjid = boLog.getId();
            }
        }
        catch (ReflectiveOperationException e)
        {
            throw new CboError("EmailLogSaveSB.exec", -1, m_strBaseBOName + " has no email log: " + e);
        }
        finally
        {
            if (null == callerContext)
                boContext.release();
        }
    }
}
