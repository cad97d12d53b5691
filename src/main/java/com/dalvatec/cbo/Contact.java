/*
 * Contact is a proxy whose operations all go through the dispatch object m_Disp, each chosen by an
 * integer method id. Seventeen related objects are fetched on first use and cached in transient
 * fields: seven typed ones through createBOFromDispatch with a class name and ten as Generic
 * through createGenericBOFromDispatch. setJavaFormContext and release reach only children already
 * cached, so they cover all seventeen only after InitContainedBOs has called every getter. Scalar
 * values such as the role retrieval type and the site time zone are not cached and cost one
 * dispatch call per access.
 */
package com.dalvatec.cbo;

public class Contact extends Base
{
    //methods
    public PhoneLog getPhoneLog()
	    {
        // The child is created on the first call and the same instance is returned afterwards. If
        // creation yields null the field stays null and the next call tries again.
        if(null == m_PhoneLog)
	    {
            // The class name string and the cast name the same type. When adding another typed
            // child, keep them in step and pass that getter's own method id.
            m_PhoneLog = (PhoneLog)  createBOFromDispatch ("com.dalvatec.cbo.PhoneLog",m_Disp, Contact.this.CBOMETHODID_CONTACT_GET_PHONE_LOG);
        }
        return m_PhoneLog;
    }

    public ContactRole getContactRole()
	    {
        if(null == m_ContactRole)
	    {
            m_ContactRole = (ContactRole)  createBOFromDispatch ("com.dalvatec.cbo.ContactRole",m_Disp, Contact.this.CBOMETHODID_CONTACT_GET_CONTACT_ROLE);
        }
        return m_ContactRole;
    }

    public Site getSite()
	    {
        if(null == m_Site)
	    {
            m_Site = (Site)  createBOFromDispatch ("com.dalvatec.cbo.Site",m_Disp, Contact.this.CBOMETHODID_CONTACT_GET_SITE);
        }
        return m_Site;
    }

    public int getRoleRetrievalType()
	    {
        // Not cached: each call asks the dispatch object afresh, passing null because this getter
        // takes no arguments.
        return m_Disp.invokeInt(Contact.this.CBOMETHODID_CONTACT_GET_ROLE_RETRIEVAL_TYPE, null);
    }

    public void setRoleRetrievalType(int nRoleRetrievalType)
	    {
        // The int is boxed into an Integer because the dispatch call takes its arguments as an
        // Object array, here with one element.
        Integer nType = new Integer(nRoleRetrievalType);
        // The int returned by invokeInt is dropped, so the setter reports nothing back to its
        // caller.
        m_Disp.invokeInt(Contact.this.CBOMETHODID_CONTACT_SET_ROLE_RETRIEVAL_TYPE, new Object[]{nType});
    }

    public CreditCard getCreditCard()
	    {
        if(null == m_CreditCard)
	    {
            m_CreditCard = (CreditCard)  createBOFromDispatch ("com.dalvatec.cbo.CreditCard",m_Disp, Contact.this.CBOMETHODID_CONTACT_GET_CREDIT_CARD);
        }
        return m_CreditCard;
    }

    public EmailLog getEmailLog()
	    {
        if(null == m_EmailLog)
	    {
            m_EmailLog = (EmailLog)  createBOFromDispatch ("com.dalvatec.cbo.EmailLog",m_Disp, Contact.this.CBOMETHODID_CONTACT_GET_EMAIL_LOG);
        }
        return m_EmailLog;
    }

    public ActEntry getActEntry()
	    {
        if(null == m_ActEntry)
	    {
            m_ActEntry = (ActEntry)  createBOFromDispatch ("com.dalvatec.cbo.ActEntry",m_Disp, Contact.this.CBOMETHODID_CONTACT_GET_ACT_ENTRY);
        }
        return m_ActEntry;
    }

    public Generic getBusRole()
	    {
        if(null == m_BusRole)
	    {
            // Generic children are created without a class name, so no cast is needed. The ten
            // Generic getters from here on follow this same cache-on-first-call pattern.
            m_BusRole = createGenericBOFromDispatch(m_Disp, Contact.this.CBOMETHODID_CONTACT_GET_BUS_ROLE);
        }
        return m_BusRole;
    }

    public Generic getAccount()
	    {
        if(null == m_Account)
	    {
            m_Account = createGenericBOFromDispatch(m_Disp, Contact.this.CBOMETHODID_CONTACT_GET_ACCOUNT);
        }
        return m_Account;
    }

    public Generic getOppRole()
	    {
        if(null == m_OppRole)
	    {
            m_OppRole = createGenericBOFromDispatch(m_Disp, Contact.this.CBOMETHODID_CONTACT_GET_OPP_ROLE);
        }
        return m_OppRole;
    }

    public Generic getOpportunity()
	    {
        if(null == m_Opportunity)
	    {
            m_Opportunity = createGenericBOFromDispatch(m_Disp, Contact.this.CBOMETHODID_CONTACT_GET_OPPORTUNITY);
        }
        return m_Opportunity;
    }

    public Generic getQuote()
	    {
        if(null == m_Quote)
	    {
            m_Quote = createGenericBOFromDispatch(m_Disp, Contact.this.CBOMETHODID_CONTACT_GET_QUOTE);
        }
        return m_Quote;
    }

    public Generic getActItem()
	    {
        if(null == m_ActItem)
	    {
            m_ActItem = createGenericBOFromDispatch(m_Disp, Contact.this.CBOMETHODID_CONTACT_GET_ACT_ITEM);
        }
        return m_ActItem;
    }

    public Generic getDemandHdr()
	    {
        if(null == m_DemandHdr)
	    {
            m_DemandHdr = createGenericBOFromDispatch(m_Disp, Contact.this.CBOMETHODID_CONTACT_GET_DEMAND_HDR);
        }
        return m_DemandHdr;
    }

    public Generic getDemandDtl()
	    {
        if(null == m_DemandDtl)
	    {
            m_DemandDtl = createGenericBOFromDispatch(m_Disp, Contact.this.CBOMETHODID_CONTACT_GET_DEMAND_DTL);
        }
        return m_DemandDtl;
    }

    public Generic getFlash()
	    {
        if(null == m_Flash)
	    {
            m_Flash = createGenericBOFromDispatch(m_Disp, Contact.this.CBOMETHODID_CONTACT_GET_FLASH);
        }
        return m_Flash;
    }

    public Generic getPaymentRole()
	    {
        if(null == m_PaymentRole)
	    {
            m_PaymentRole = createGenericBOFromDispatch(m_Disp, Contact.this.CBOMETHODID_CONTACT_GET_PAYMENT_ROLE);
        }
        return m_PaymentRole;
    }

    public NotesLog getNotesLog()
	    {
        if(null == m_NotesLog)
	    {
            m_NotesLog = (NotesLog)  createBOFromDispatch ("com.dalvatec.cbo.NotesLog",m_Disp, Contact.this.CBOMETHODID_CONTACT_GET_NOTES_LOG);
        }
        return m_NotesLog;
    }

    public String getSiteTimeZone( )
    {
        // The time zone string is fetched through the dispatch object on each call rather than
        // being cached like the contained objects.
        return m_Disp.invokeString( Contact.this.CBOMETHODID_CONTACT_GET_SITE_TIME_ZONE, null);
    }
    
    
    // construction
    public Contact()
    {
      super();    	
      // The no-argument constructor builds its own dispatch object from the name "Contact". The
      // other constructor uses one supplied by the caller.
      m_Disp = new KJniDisp("Contact"); 
      // Both constructors call passObjectAddress only after m_Disp has been assigned.
      passObjectAddress();          
    }

    public Contact(KJniDisp Dispatch, FormContext form)
	    {
      // The form context goes to the superclass here, while the no-argument constructor passes
      // none.
      super(form);    	
      m_Disp = Dispatch;
      passObjectAddress();          
    }
    
    // override java specific members
	 public void setJavaFormContext(FormContext form)
	    { 		 		 		
         // The null checks skip children never fetched, and this method does not create them, so a
         // child first fetched after this call is not updated by it.
         if(null != m_PhoneLog)
            m_PhoneLog.setJavaFormContext(form);
         if(null != m_ContactRole)
            m_ContactRole.setJavaFormContext(form);
         if(null != m_Site)
            m_Site.setJavaFormContext(form);
         if(null != m_CreditCard)
            m_CreditCard.setJavaFormContext(form);
         if(null != m_EmailLog)
            m_EmailLog.setJavaFormContext(form);
         if(null != m_ActEntry)
            m_ActEntry.setJavaFormContext(form);
         if(null != m_BusRole)
            m_BusRole.setJavaFormContext(form);
         if(null != m_Account)
            m_Account.setJavaFormContext(form);
         if(null != m_OppRole)
            m_OppRole.setJavaFormContext(form);
         if(null != m_Opportunity)
            m_Opportunity.setJavaFormContext(form);
         if(null != m_Quote)
            m_Quote.setJavaFormContext(form);
         if(null != m_ActItem)
            m_ActItem.setJavaFormContext(form);
         if(null != m_DemandHdr)
            m_DemandHdr.setJavaFormContext(form);
         if(null != m_DemandDtl)
            m_DemandDtl.setJavaFormContext(form);
         if(null != m_Flash)
            m_Flash.setJavaFormContext(form);
         if(null != m_PaymentRole)
            m_PaymentRole.setJavaFormContext(form);
         if(null != m_NotesLog)
            m_NotesLog.setJavaFormContext(form);
        // The superclass is updated last, after every cached child.
        super.setJavaFormContext(form);
    }
    
    /**
     * Synchronized on this instance, so two threads cannot run release on the same Contact at
     * once.
     */
    public synchronized void release()
	    { 		 		 		
         // Only children fetched so far are released, each before the superclass.
         if(null != m_PhoneLog)
            m_PhoneLog.release();
         if(null != m_ContactRole)
            m_ContactRole.release();
         if(null != m_Site)
            m_Site.release();
         if(null != m_CreditCard)
            m_CreditCard.release();
         if(null != m_EmailLog)
            m_EmailLog.release();
         if(null != m_ActEntry)
            m_ActEntry.release();
         if(null != m_BusRole)
            m_BusRole.release();
         if(null != m_Account)
            m_Account.release();
         if(null != m_OppRole)
            m_OppRole.release();
         if(null != m_Opportunity)
            m_Opportunity.release();
         if(null != m_Quote)
            m_Quote.release();
         if(null != m_ActItem)
            m_ActItem.release();
         if(null != m_DemandHdr)
            m_DemandHdr.release();
         if(null != m_DemandDtl)
            m_DemandDtl.release();
         if(null != m_Flash)
            m_Flash.release();
         if(null != m_PaymentRole)
            m_PaymentRole.release();
         if(null != m_NotesLog)
            m_NotesLog.release();
        super.release();
    }

    protected void InitContainedBOs()
	    {
       // The superclass's children are initialised first. Then every getter is called once for its
       // caching side effect, and the return values are ignored.
       super.InitContainedBOs();
    	
        // Once this list has run, every field is non-null unless a create call returned null, so
        // setJavaFormContext and release reach each child. A new child needs a getter call added
        // here as well as entries in those two methods.
        getPhoneLog();
        getContactRole();
        getSite();
        getCreditCard();
        getEmailLog();
        getActEntry();
        getBusRole();
        getAccount();
        getOppRole();
        getOpportunity();
        getQuote();
        getActItem();
        getDemandHdr();
        getDemandDtl();
        getFlash();
        getPaymentRole();
        getNotesLog();
    }
            
    // containment
    private transient PhoneLog m_PhoneLog = null;  
    /**
     * If the object is serialized, transient leaves these cached children out, and the null check
     * in each getter then fetches them again.
     */
    private transient ContactRole m_ContactRole = null;  
    private transient Site m_Site = null;  
    private transient CreditCard m_CreditCard = null;  
    private transient EmailLog m_EmailLog = null;  
    private transient ActEntry m_ActEntry = null;  
    private transient Generic m_BusRole = null;  
    private transient Generic m_Account = null;  
    private transient Generic m_OppRole = null;  
    private transient Generic m_Opportunity = null;  
    private transient Generic m_Quote = null;  
    private transient Generic m_ActItem = null;  
    private transient Generic m_DemandHdr = null;  
    private transient Generic m_DemandDtl = null;  
    private transient Generic m_Flash = null;  
    private transient Generic m_PaymentRole = null;  
    private transient NotesLog m_NotesLog = null;  
 
    // method ids
    static final int CBOMETHODID_CONTACT_GET_PHONE_LOG = 400101;      	
    /**
     * Each id is passed as the first argument of a dispatch call and selects the operation there.
     * The getters and the setter above each pass their own id.
     */
    static final int CBOMETHODID_CONTACT_GET_CONTACT_ROLE = 400102;      	
    static final int CBOMETHODID_CONTACT_GET_SITE = 400103;      	
    /**
     * Reading and writing the role retrieval type use two separate ids.
     */
    static final int CBOMETHODID_CONTACT_GET_ROLE_RETRIEVAL_TYPE = 400104;
    static final int CBOMETHODID_CONTACT_SET_ROLE_RETRIEVAL_TYPE = 400105;
    static final int CBOMETHODID_CONTACT_GET_CREDIT_CARD = 400106;      	
    static final int CBOMETHODID_CONTACT_GET_EMAIL_LOG = 400107;      	
    static final int CBOMETHODID_CONTACT_GET_ACT_ENTRY = 400108;      	
    static final int CBOMETHODID_CONTACT_GET_BUS_ROLE = 400109;      	
    static final int CBOMETHODID_CONTACT_GET_ACCOUNT = 400110;      	
    static final int CBOMETHODID_CONTACT_GET_OPP_ROLE = 400111;      	
    static final int CBOMETHODID_CONTACT_GET_OPPORTUNITY = 400112;      	
    static final int CBOMETHODID_CONTACT_GET_QUOTE = 400113;      	
    static final int CBOMETHODID_CONTACT_GET_ACT_ITEM = 400114;      	
    static final int CBOMETHODID_CONTACT_GET_DEMAND_HDR = 400115;      	
    static final int CBOMETHODID_CONTACT_GET_DEMAND_DTL = 400116;      	
    static final int CBOMETHODID_CONTACT_GET_FLASH = 400117;      	
    static final int CBOMETHODID_CONTACT_GET_PAYMENT_ROLE = 400118;      	
    static final int CBOMETHODID_CONTACT_ADD_PHONE_LOG = 400119;      	
    static final int CBOMETHODID_CONTACT_ADD_EMAIL_LOG = 400120;      	
    static final int CBOMETHODID_CONTACT_ADD_NOTES_LOG = 400121;          
    static final int CBOMETHODID_CONTACT_GET_TIME_PREFERENCE = 400123;          
    static final int CBOMETHODID_CONTACT_GET_NOTES_LOG = 400124;      	
    static final int CBOMETHODID_CONTACT_GET_SITE_TIME_ZONE = 400125;
}
