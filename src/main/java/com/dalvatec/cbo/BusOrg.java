/*
 * Wraps a native dispatch for a business organization and exposes its related objects through
 * twenty lazily cached getters. Each getter asks the dispatch for a child by its method id on
 * first use and keeps the result in a transient field. Site, CreditCard and Contact are built as
 * their own classes, and the rest as Generic. setJavaFormContext and release walk every cached
 * child before delegating to Base, and InitContainedBOs fills all the caches at once. Both
 * constructors call passObjectAddress right after the dispatch is set.
 */
package com.dalvatec.cbo;

public class  BusOrg extends Base
{
    /**
     * Each getter below sends exactly one of these ids to the dispatch to choose which related
     * object comes back.
     */
    static final int CBOMETHODID_BUSOREG_GET_SITEROLE               = 401101;
    static final int CBOMETHODID_BUSOREG_GET_SRSITE                 = 401102;
    static final int CBOMETHODID_BUSOREG_GET_OPPROLE                = 401103;
    static final int CBOMETHODID_BUSOREG_GET_OROPP                  = 401104;
    static final int CBOMETHODID_BUSOREG_GET_EMAILADDRESS           = 401105;
    static final int CBOMETHODID_BUSOREG_GET_USERROLE               = 401106;
    static final int CBOMETHODID_BUSOREG_GET_URUSER                 = 401107;
    static final int CBOMETHODID_BUSOREG_GET_INDUSTRY               = 401108;
    static final int CBOMETHODID_BUSOREG_GET_LEADROLE               = 401109;
    static final int CBOMETHODID_BUSOREG_GET_LRLEAD                 = 401110;
    static final int CBOMETHODID_BUSOREG_GET_SHIPPEDLITERATURE      = 401111;
    static final int CBOMETHODID_BUSOREG_GET_ANALYSIS               = 401112;
    static final int CBOMETHODID_BUSOREG_GET_TERRITORY              = 401113;
    static final int CBOMETHODID_BUSOREG_GET_TASK                   = 401114;
    static final int CBOMETHODID_BUSOREG_GET_CREDITCARD             = 401115;
    static final int CBOMETHODID_BUSOREG_GET_PRICEBOOK              = 401116;
    static final int CBOMETHODID_BUSOREG_GET_CONTACTROLE            = 401117;
    static final int CBOMETHODID_BUSOREG_GET_CRCONTACT              = 401118;
    static final int CBOMETHODID_BUSOREG_GET_ADJPREDEFROLE          = 401119;
    static final int CBOMETHODID_BUSOREG_GET_ARADJPREDEF            = 401120;

    public BusOrg()
    {
        // Creates its own dispatch by name, and in this form Base receives no FormContext.
        m_Disp = new KJniDisp("BusOrg");
        passObjectAddress();
    }

    public BusOrg(KJniDisp Dispatch, FormContext form)
    {
        // This is the constructor used when the dispatch comes from a parent call, as in
        // reflective construction with the (KJniDisp, FormContext) signature.
        super(form);
        m_Disp = Dispatch;
        passObjectAddress();
    }

    public Generic getSiteRole()
    {
        // The child is fetched only on the first call. If creation returns null, the field stays
        // null and the next call asks the dispatch again, so in that case every call reaches the
        // native side.
        if (m_SiteRole == null)
        {
            m_SiteRole =  createGenericBOFromDispatch(m_Disp, CBOMETHODID_BUSOREG_GET_SITEROLE);
        }

        return m_SiteRole;
    }

    public Site getSRSite()
    {
        if (m_SRSite == null)
        {
            // Built through createBOFromDispatch by class name so that the result can be cast to
            // Site; the Generic children use createGenericBOFromDispatch instead.
            m_SRSite =  (Site)createBOFromDispatch("com.dalvatec.cbo.Site", m_Disp, CBOMETHODID_BUSOREG_GET_SRSITE);
        }

        return m_SRSite;
    }

    public Generic getOppRole()
    {
        if (m_OppRole == null)
        {
            m_OppRole =  createGenericBOFromDispatch(m_Disp, CBOMETHODID_BUSOREG_GET_OPPROLE);
        }

        return m_OppRole;
    }

    public Generic getOROpp()
    {
        if (m_OROpp == null)
        {
            m_OROpp =  createGenericBOFromDispatch(m_Disp, CBOMETHODID_BUSOREG_GET_OROPP);
        }

        return m_OROpp;
    }

    public Generic getEmailAddress()
    {
        if (m_EmailAddress == null)
        {
            m_EmailAddress =  createGenericBOFromDispatch(m_Disp, CBOMETHODID_BUSOREG_GET_EMAILADDRESS);
        }

        return m_EmailAddress;
    }

    public Generic getUserRole()
    {
        if (m_UserRole == null)
        {
            m_UserRole =  createGenericBOFromDispatch(m_Disp, CBOMETHODID_BUSOREG_GET_USERROLE);
        }

        return m_UserRole;
    }

    public Generic getURUser()
    {
        if (m_URUser == null)
        {
            m_URUser =  createGenericBOFromDispatch(m_Disp, CBOMETHODID_BUSOREG_GET_URUSER);
        }

        return m_URUser;
    }

    public Generic getIndustry()
    {
        if (m_Industry == null)
        {
            m_Industry =  createGenericBOFromDispatch(m_Disp, CBOMETHODID_BUSOREG_GET_INDUSTRY);
        }

        return m_Industry;
    }

    public Generic getLeadRole()
    {
        if (m_LeadRole == null)
        {
            m_LeadRole =  createGenericBOFromDispatch(m_Disp, CBOMETHODID_BUSOREG_GET_LEADROLE);
        }

        return m_LeadRole;
    }

    public Generic getLRLead()
    {
        if (m_LRLead == null)
        {
            m_LRLead =  createGenericBOFromDispatch(m_Disp, CBOMETHODID_BUSOREG_GET_LRLEAD);
        }

        return m_LRLead;
    }

    public Generic getShippedLiterature()
    {
        if (m_ShippedLiterature == null)
        {
            m_ShippedLiterature =  createGenericBOFromDispatch(m_Disp, CBOMETHODID_BUSOREG_GET_SHIPPEDLITERATURE);
        }

        return m_ShippedLiterature;
    }

    public Generic getAnalysis()
    {
        if (m_Analysis == null)
        {
            m_Analysis =  createGenericBOFromDispatch(m_Disp, CBOMETHODID_BUSOREG_GET_ANALYSIS);
        }

        return m_Analysis;
    }

    public Generic getTerritory()
    {
        if (m_Territory == null)
        {
            m_Territory =  createGenericBOFromDispatch(m_Disp, CBOMETHODID_BUSOREG_GET_TERRITORY);
        }

        return m_Territory;
    }

    public Generic getTask()
    {
        if (m_Task == null)
        {
            m_Task =  createGenericBOFromDispatch(m_Disp, CBOMETHODID_BUSOREG_GET_TASK);
        }

        return m_Task;
    }

    public CreditCard getCreditCard()
    {
        if (m_CreditCard == null)
        {
            // The returned Base is cast to CreditCard, so whatever class createBOFromDispatch
            // builds for this name has to be a CreditCard.
            m_CreditCard =  (CreditCard)createBOFromDispatch("com.dalvatec.cbo.CreditCard", m_Disp, CBOMETHODID_BUSOREG_GET_CREDITCARD);
        }

        return m_CreditCard;
    }

    public Generic getPriceBook()
    {
        if (m_PriceBook == null)
        {
            m_PriceBook =  createGenericBOFromDispatch(m_Disp, CBOMETHODID_BUSOREG_GET_PRICEBOOK);
        }

        return m_PriceBook;
    }

    public Generic getContactRole()
    {
        if (m_ContactRole == null)
        {
            m_ContactRole =  createGenericBOFromDispatch(m_Disp, CBOMETHODID_BUSOREG_GET_CONTACTROLE);
        }

        return m_ContactRole;
    }

    public Contact getCRContact()
    {
        if (m_CRContact == null)
        {
            // Cast to Contact, following the same typed pattern as Site and CreditCard.
            m_CRContact =  (Contact)createBOFromDispatch("com.dalvatec.cbo.Contact", m_Disp, CBOMETHODID_BUSOREG_GET_CRCONTACT);
        }

        return m_CRContact;
    }

    public Generic getAdjPreDefRole()
    {
        if (m_AdjPreDefRole == null)
        {
            m_AdjPreDefRole =  createGenericBOFromDispatch(m_Disp, CBOMETHODID_BUSOREG_GET_ADJPREDEFROLE);
        }

        return m_AdjPreDefRole;
    }

    public Generic getARAdjPreDef()
    {
        if (m_ARAdjPreDef == null)
        {
            m_ARAdjPreDef =  createGenericBOFromDispatch(m_Disp, CBOMETHODID_BUSOREG_GET_ARADJPREDEF);
        }

        return m_ARAdjPreDef;
    }

    /**
     * Passes the new form to each child that has already been fetched. Children that are still
     * null are skipped and get no form here, and Base receives the form last.
     */
    public void setJavaFormContext(FormContext form)
    {
        // Children are visited in the same order that InitContainedBOs fetches them, not in id
        // order.
        if (null != m_SiteRole)
        {
            m_SiteRole.setJavaFormContext(form);
        }
        if (null != m_SRSite)
        {
            m_SRSite.setJavaFormContext(form);
        }
        if (null != m_EmailAddress)
        {
            m_EmailAddress.setJavaFormContext(form);
        }
        if (null != m_OppRole)
        {
            m_OppRole.setJavaFormContext(form);
        }
        if (null != m_UserRole)
        {
            m_UserRole.setJavaFormContext(form);
        }
        if (null != m_OROpp)
        {
            m_OROpp.setJavaFormContext(form);
        }
        if (null != m_URUser)
        {
            m_URUser.setJavaFormContext(form);
        }
        if (null != m_Industry)
        {
            m_Industry.setJavaFormContext(form);
        }
        if (null != m_LeadRole)
        {
            m_LeadRole.setJavaFormContext(form);
        }
        if (null != m_LRLead)
        {
            m_LRLead.setJavaFormContext(form);
        }
        if (null != m_ShippedLiterature)
        {
            m_ShippedLiterature.setJavaFormContext(form);
        }
        if (null != m_Analysis)
        {
            m_Analysis.setJavaFormContext(form);
        }
        if (null != m_Territory)
        {
            m_Territory.setJavaFormContext(form);
        }
        if (null != m_Task)
        {
            m_Task.setJavaFormContext(form);
        }
        if (null != m_CreditCard)
        {
            m_CreditCard.setJavaFormContext(form);
        }
        if (null != m_PriceBook)
        {
            m_PriceBook.setJavaFormContext(form);
        }
        if (null != m_ContactRole)
        {
            m_ContactRole.setJavaFormContext(form);
        }
        if (null != m_CRContact)
        {
            m_CRContact.setJavaFormContext(form);
        }
        if (null != m_AdjPreDefRole)
        {
            m_AdjPreDefRole.setJavaFormContext(form);
        }
        if (null != m_ARAdjPreDef)
        {
            m_ARAdjPreDef.setJavaFormContext(form);
        }

        super.setJavaFormContext(form);
    }

    /**
     * Releases every cached child and then Base. The fields are not reset to null, so a getter
     * called after release returns the released child instead of fetching a new one.
     */
    public synchronized void release()
    {
        if (null != m_SiteRole)
        {
            m_SiteRole.release();
        }
        if (null != m_SRSite)
        {
            m_SRSite.release();
        }
        if (null != m_EmailAddress)
        {
            m_EmailAddress.release();
        }
        if (null != m_OppRole)
        {
            m_OppRole.release();
        }
        if (null != m_UserRole)
        {
            m_UserRole.release();
        }
        if (null != m_OROpp)
        {
            m_OROpp.release();
        }
        if (null != m_URUser)
        {
            m_URUser.release();
        }
        if (null != m_Industry)
        {
            m_Industry.release();
        }
        if (null != m_LeadRole)
        {
            m_LeadRole.release();
        }
        if (null != m_LRLead)
        {
            m_LRLead.release();
        }
        if (null != m_ShippedLiterature)
        {
            m_ShippedLiterature.release();
        }
        if (null != m_Analysis)
        {
            m_Analysis.release();
        }
        if (null != m_Territory)
        {
            m_Territory.release();
        }
        if (null != m_Task)
        {
            m_Task.release();
        }
        if (null != m_CreditCard)
        {
            m_CreditCard.release();
        }
        if (null != m_PriceBook)
        {
            m_PriceBook.release();
        }
        if (null != m_ContactRole)
        {
            m_ContactRole.release();
        }
        if (null != m_CRContact)
        {
            m_CRContact.release();
        }
        if (null != m_AdjPreDefRole)
        {
            m_AdjPreDefRole.release();
        }
        if (null != m_ARAdjPreDef)
        {
            m_ARAdjPreDef.release();
        }

        // Base's own release runs last, after all the children have been released.
        super.release();
    }


    /**
     * Called during reflective construction after setHostContext, as in
     * BoTreeSet.myCreateBOFromDispatch. It turns the lazy getters into eager ones, so all twenty
     * children are fetched right after construction.
     */
    protected void InitContainedBOs()
    {
        // Base initializes its own contained objects before any of the children here are fetched.
        super.InitContainedBOs();

        // construct all of the objects contained in the dispatch BO.
        getSiteRole();
        // The return values are ignored because each getter stores its result in its own field.
        getSRSite();
        getEmailAddress();
        getOppRole();
        getUserRole();
        getOROpp();
        getURUser();
        getIndustry();
        getLeadRole();
        getLRLead();
        getShippedLiterature();
        getAnalysis();
        getTerritory();
        getTask();
        getCreditCard();
        getPriceBook();
        getContactRole();
        getCRContact();
        getAdjPreDefRole();
        getARAdjPreDef();
    }

    /**
     * transient keeps these native-backed children out of Java serialization, so if this object is
     * serialized they come back null and the getters fetch them again.
     */
    private transient Generic        m_SiteRole = null;
    private transient Site           m_SRSite = null;
    private transient Generic        m_EmailAddress = null;
    private transient Generic        m_OppRole = null;
    private transient Generic        m_UserRole = null;
    private transient Generic        m_OROpp = null;
    private transient Generic        m_URUser = null;
    private transient Generic        m_Industry = null;
    private transient Generic        m_LeadRole = null;
    private transient Generic        m_LRLead = null;
    private transient Generic        m_ShippedLiterature = null;
    private transient Generic        m_Analysis = null;
    private transient Generic        m_Territory = null;
    private transient Generic        m_Task = null;
    private transient CreditCard     m_CreditCard = null;
    private transient Generic        m_PriceBook = null;
    private transient Generic        m_ContactRole = null;
    private transient Contact        m_CRContact = null;
    private transient Generic        m_AdjPreDefRole = null;
    private transient Generic        m_ARAdjPreDef = null;
}
