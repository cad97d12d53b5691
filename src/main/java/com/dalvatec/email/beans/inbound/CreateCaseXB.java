/*
 * Creates a support case from the value objects set on this bean and exposes the new case's objid
 * and id number. The steps are: resolve lookups, reject missing or unresolved inputs, and fill a
 * missing site or address from the contact's site. Then a CaseCreateSaveSB is configured, a
 * contract is resolved when one was given, and the save bean runs before boContext.updateAll(). A
 * CboError whose message equals the formatted WFL_INVALID_CONTACT text becomes an
 * InvalidFormatError. Every other failure is rethrown as a CboError with the bean's action name as
 * source.
 */
package com.dalvatec.email.beans.inbound;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Contact;
import com.dalvatec.cbo.NonEnlistable;
import com.dalvatec.cbo.Session;
import com.dalvatec.email.beans.EmailXBBase;
import com.dalvatec.email.common.EmailUtils;
import com.dalvatec.isupport.kcase.savebean.CaseCreateSaveSB;
import com.dalvatec.webframework.BeanFactory;
import com.dalvatec.webframework.Cdo;
import com.dalvatec.webframework.XBeanUtil;
import com.dalvatec.xvo.AddressVo;
import com.dalvatec.xvo.CaseVo;
import com.dalvatec.xvo.ContactVo;
import com.dalvatec.xvo.ContractLookupByIdIndex;
import com.dalvatec.xvo.ContractVo;
import com.dalvatec.xvo.SiteVo;
import com.dalvatec.xvobase.ClfyObjid;
import com.dalvatec.xvobase.Xvo;

/**
 * <p>Description: Create Case Extended Bean Implementation</p>
 *
 */

public class CreateCaseXB extends EmailXBBase implements NonEnlistable
{
    // Service code name
    private final String ACTIONNAME = "com.dalvatec.email.beans.inbound.CreateCaseAB";

    //Member Variables
    protected CaseVo m_CaseVo = null;
    protected ContactVo m_ContactVo = null;
    protected ContractVo m_ContractVo = null;
    protected SiteVo m_SiteVo = null;
    protected AddressVo m_AddressVo = null;
    /**
     * Set only at the end of a successful executeImpl, so these stay null after a failure.
     */
    protected String m_strObjid = null;
    protected String m_strIdNumber = null;

    /**
     * Sets the CaseVo property
     * @param caseVo
     */
    public void setCaseVo(final CaseVo caseVo)
    {
        m_CaseVo = caseVo;
    }

    /**
     * Sets the ContactVo property
     * @param contactVo
     */
    public void setContactVo(final ContactVo contactVo)
    {
        m_ContactVo = contactVo;
    }

    /**
     * Sets the ContractVo property
     * @param contractVo
     */
    public void setContractVo(final ContractVo contractVo)
    {
        m_ContractVo = contractVo;
    }

    /**
     * Sets the SiteVo property
     * @param siteVo
     */
    public void setSiteVo(final SiteVo siteVo)
    {
        m_SiteVo = siteVo;
    }

    /**
     * Sets the AddressVo property
     * @param addressVo
     */
    public void setAddressVo(final AddressVo addressVo)
    {
        m_AddressVo = addressVo;
    }

    /**
     * Resets the CaseVo property
     */
    public void setCaseVo()
    {
        m_CaseVo = null;
    }

    /**
     * Resets the SiteVo property
     */
    public void setSiteVo()
    {
        m_SiteVo = null;
    }

    /**
     * Resets the AddressVo property
     */
    public void setAddressVo()
    {
        m_AddressVo = null;
    }

    /**
     * Gets the Case Objid
     * @return String - case objid
     */
    public String getObjid()
    {
        return m_strObjid;
    }

    /**
     * Gets the Case Id Number
     * @return String - case id number
     */
    public String getIdNumber()
    {
        return m_strIdNumber;
    }

    /**
     * Implementation of the XBean Logic
     * @param BoContext
     */
    public void executeImpl(BoContext boContext)
    {
        try
        {
            // Resolve objid wherever possible
            boContext.resolveLookups(new Xvo[]{m_CaseVo, m_ContactVo, m_SiteVo, m_AddressVo});

            // Address and site are optional, but one that is still a new row after resolveLookups
            // is rejected as EMAIL_INVALID_INPUT.
            if (null != m_AddressVo && m_AddressVo.isNewRow())
                throw getCboError(this.getClass().getName(), "EMAIL_INVALID_INPUT", new String[]{"AddressVo", this.getClass().getName()});

            if (null != m_SiteVo && m_SiteVo.isNewRow())
                throw getCboError(this.getClass().getName(), "EMAIL_INVALID_INPUT", new String[]{"SiteVo", this.getClass().getName()});

            // The contact is mandatory: it must be present and must not still be a new row after
            // lookup resolution.
            if (null == m_ContactVo || m_ContactVo.isNewRow())
                throw getCboError(this.getClass().getName(), "EMAIL_INVALID_INPUT", new String[]{"ContactVo", this.getClass().getName()});
        
            // Create Generic Case Cdo
            Cdo CaseCdo = new Cdo("case");
            CaseCdo.copyFromXvo(boContext.getSession(), m_CaseVo);

            // Create Contact Cdo
            Cdo ContactCdo = XBeanUtil.createCdoFromVo(boContext.getSession(), m_ContactVo);

            // If Site and Address is not specified return from the contact
            if (null == m_SiteVo || null == m_AddressVo)
                findAddressAndSite(boContext.getSession());

            // Create CaseCreateSaveSB to create Case
            CaseCreateSaveSB caseSB;
            caseSB = (CaseCreateSaveSB)boContext.createBean("com.dalvatec.isupport.kcase.savebean.CaseCreateSaveSB");
            caseSB.setCaseCdo(CaseCdo);
            caseSB.setContactCdo(ContactCdo);
            caseSB.setSiteObjid(m_SiteVo.getClfyObjid().getObjid());
            caseSB.setAddressObjid(m_AddressVo.getClfyObjid().getObjid());
            caseSB.setCaseRelation("none");
            if (null != m_ContractVo)
            {
                ContractLookupByIdIndex cntrLookup = new ContractLookupByIdIndex();
                cntrLookup.setId(m_ContractVo.getId());
                // A null contract version is replaced with an empty string before it is copied
                // into the lookup index.
                if (null == m_ContractVo.getVersion())
                    m_ContractVo.setVersion("");
                cntrLookup.setVersion(m_ContractVo.getVersion());
                m_ContractVo.setLookupByIdIndex(cntrLookup);
                try
                {
                    // A failed lookup and a resolved contract with a null or empty objid both
                    // produce the same EMAIL_CONTRACT_INVALID error.
                    boContext.resolveLookups(new Xvo[]{m_ContractVo});
                }
                catch (CboError e)
                {
                    throw getInvalidFormatError(this.getClass().getName(), "EMAIL_CONTRACT_INVALID", null);
                }
                if (!EmailUtils.isValidString(m_ContractVo.getObjid()))
                    throw getInvalidFormatError(this.getClass().getName(), "EMAIL_CONTRACT_INVALID", null);
                else
                    caseSB.setContractObjid(m_ContractVo.getObjid());
            }
            // The save bean must be initialised before exec. updateAll follows exec, and the case
            // objid and id are read only after both.
            caseSB.init(new BeanFactory(boContext));
            caseSB.exec();
            boContext.updateAll();
            m_strObjid = caseSB.getCaseObjid();
            m_strIdNumber = caseSB.getCaseId();
        }
        catch (CboError cerror)
        {
            trace(cerror);
            // The specific invalid-contact case is recognised by comparing message text with the
            // session's formatted WFL_INVALID_CONTACT message. For example, if both read the same
            // text, the caller receives an InvalidFormatError instead of a generic CboError.
            String strMessage = boContext.getSession().formatMessage("WFL_INVALID_CONTACT", null);
            if (cerror.getMessage().equals(strMessage))
                throw getInvalidFormatError(ACTIONNAME, "WFL_INVALID_CONTACT", null);
            else
                throw getCboError(ACTIONNAME, cerror);
        }
        catch (Throwable t)
        {
            // Any non-CboError is wrapped by getCboError with ACTIONNAME as the source.
            trace(t);
            throw getCboError(ACTIONNAME, t);
        }
    }

    /**
     * Find the Address and Site from the contact object
     * @param CboSession session
     */
    protected void findAddressAndSite(Session session)
    {
        BoContext boContext = null;
        try
        {
            // A separate BoContext is used for the lookup, and the finally block releases it even
            // when the query throws.
            boContext = session.createBoContext();
            Contact contactBo = (Contact)boContext.createBO("com.dalvatec.cbo.Contact");
            contactBo.setDataFields("objid");
            // Single quotes in the objid are doubled so the filter stays one literal. For example,
            // 12'3 becomes objid='12''3'.
            contactBo.setFilter("objid='" + m_ContactVo.getClfyObjid().getObjid().replace("'", "''") + "'");
            // Get the default phone log out of the query
            contactBo.getPhoneLog().setFilter("objid<0");
            contactBo.query();
            if (null == m_SiteVo)
            {
                m_SiteVo = new SiteVo(false);
                // The site comes from the contact's site. The address below is that same site's
                // primary address.
                m_SiteVo.setClfyObjid(new ClfyObjid("site", contactBo.getSite().getId()));
            }
            if (null == m_AddressVo)
            {
                m_AddressVo = new AddressVo(false);
                m_AddressVo.setClfyObjid(new ClfyObjid("address", contactBo.getSite().getPrimaryAddress().getId()));
            }
        }
        finally
        {
            // Release the BoContext
            if (null != boContext)
                boContext.release();
        }
    }
}
