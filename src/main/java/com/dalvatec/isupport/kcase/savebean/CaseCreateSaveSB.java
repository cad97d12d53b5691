package com.dalvatec.isupport.kcase.savebean;

import com.dalvatec.cbo.Case;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.webframework.Cdo;
import com.dalvatec.webframework.SaveBeanImpl;

import java.util.Iterator;

/**
 * Creates a case from the fields of the case Cdo, reported by the contact of the contact Cdo's
 * objid at the given site and address, and under the given contract when one is set.
 */
public class CaseCreateSaveSB extends SaveBeanImpl
{
    private Cdo m_CaseCdo;
    private Cdo m_ContactCdo;
    private String m_strSiteObjid;
    private String m_strAddressObjid;
    private String m_strContractObjid;
    private String m_strCaseRelation;
    private String m_strCaseObjid;
    private String m_strCaseId;
    private Case m_boCase;

    public void setCaseCdo(Cdo caseCdo)
    {
        m_CaseCdo = caseCdo;
    }

    public void setContactCdo(Cdo contactCdo)
    {
        m_ContactCdo = contactCdo;
    }

    public void setSiteObjid(String strSiteObjid)
    {
        m_strSiteObjid = strSiteObjid;
    }

    public void setAddressObjid(String strAddressObjid)
    {
        m_strAddressObjid = strAddressObjid;
    }

    public void setContractObjid(String strContractObjid)
    {
        m_strContractObjid = strContractObjid;
    }

    /** The relation of the new case to another case; "none" relates it to none. */
    public void setCaseRelation(String strCaseRelation)
    {
        m_strCaseRelation = strCaseRelation;
    }

    /** Read after the commit: the caller's, when the save joined its context. */
    public String getCaseObjid()
    {
        return null != m_boCase ? m_boCase.getId() : m_strCaseObjid;
    }

    public String getCaseId()
    {
        return null != m_boCase ? m_boCase.toString("id_number") : m_strCaseId;
    }

    /**
     * Saves the new case; a contact Cdo without objid throws WFL_INVALID_CONTACT.
     */
    public void exec()
    {
        String strContactObjid = m_ContactCdo.containsField("objid") ? m_ContactCdo.getFieldValue("objid") : null;
        if (null == strContactObjid || 0 == strContactObjid.length())
            throw new CboError(m_ClfySession, "CaseCreateSaveSB.exec", "WFL_INVALID_CONTACT", null);
        // The caller's context, when the bean factory carries one, is joined and committed by the
        // caller; else the save runs and commits in a context of its own.
        FormContext callerContext = m_BeanFactory.getFormContext();
        FormContext boContext = null != callerContext ? callerContext : m_ClfySession.createBoContext();
        try
        {
            Case boCase = (Case) boContext.createBO("com.dalvatec.cbo.Case");
            boCase.addNew();
            for (Iterator i = m_CaseCdo.getFieldNameList().iterator(); i.hasNext();)
            {
                String strField = (String) i.next();
                if (!strField.equalsIgnoreCase("objid") && null != m_CaseCdo.getFieldValue(strField))
                    boCase.setValue(strField.toLowerCase(), m_CaseCdo.getFieldValue(strField));
            }
            boCase.relateById(strContactObjid, "case_reporter2contact");
            boCase.relateById(m_strSiteObjid, "case_reporter2site");
            boCase.relateById(m_strAddressObjid, "case2address");
            if (null != m_strContractObjid)
                boCase.relateById(m_strContractObjid, "entitlement2contract");
            if (null != callerContext)
                m_boCase = boCase;
            else
            {
                boContext.updateAll();
                m_strCaseObjid = boCase.getId();
                m_strCaseId = boCase.toString("id_number");
            }
        }
        finally
        {
            if (null == callerContext)
                boContext.release();
        }
    }
}
