/*
 * Wraps a remote sales quote business object, sending each call through the inherited m_Disp
 * dispatcher with a fixed numeric method id. Related objects (logs, addresses, sites, line items,
 * adjustments, opportunity) are fetched on the first getter call and cached in transient fields,
 * each wrapped with the m_Form current at that moment. Operation methods box their int arguments
 * into an Object array and invoke the remote method without changing any local state.
 * setJavaFormContext and release walk every cached sub-object before passing the call up to
 * WorkFlow, so the cached fields are the shared state linking the getters to those two cascades.
 */
package com.dalvatec.cbo;

public class SalesQuote extends com.dalvatec.cbo.WorkFlow
{
  /**
   * Instantiates a remote proxy object representing a member of the Business Object Model
   */
  public SalesQuote () {
    // The no-argument constructor builds its own dispatcher from the class name string and passes
    // no FormContext up, unlike the two-argument constructor, so m_Form is whatever WorkFlow's
    // default constructor leaves.
    m_Disp = new KJniDisp( "SalesQuote" );

    // In both constructors passObjectAddress runs only after m_Disp has been assigned.
    passObjectAddress();

  }

  /* Constructor */
  public SalesQuote (KJniDisp Dispatch, FormContext form) {
    // super(form) must be the first statement, so the FormContext reaches WorkFlow before the
    // given dispatcher replaces m_Disp.
    super ( form );

    // Here the caller supplies an existing dispatcher, which is how getters of other objects can
    // wrap a remote sales quote without creating a new one.
    m_Disp = Dispatch;
      
    passObjectAddress();
  }



  /* Create a get method for each of this objects sub-objects */

  public NotesLog getNotesLog ()
  {
    // The remote lookup runs only while the field is null; later calls return the same wrapper, so
    // one SalesQuote holds at most one NotesLog wrapper until its fields are cleared.
    if (m_NotesLog == null) {
      m_NotesLog = new NotesLog (m_Disp.invokeDispatch(CBOMETHODID_SALESQUOTE_GET_NOTES_LOG,null), m_Form);
    }
    return m_NotesLog;
  }


  public EmailLog getEmailLog ()
  {
    if (m_EmailLog == null) {
      // Each getter sends its own method id with a null argument list; the number in the field's
      // trailing comment matches that id.
      m_EmailLog = new EmailLog (m_Disp.invokeDispatch(CBOMETHODID_SALESQUOTE_GET_EMAIL_LOG,null), m_Form);
    }
    return m_EmailLog;
  }


  public PhoneLog getPhoneLog ()
  {
    if (m_PhoneLog == null) {
      m_PhoneLog = new PhoneLog (m_Disp.invokeDispatch(CBOMETHODID_SALESQUOTE_GET_PHONE_LOG,null), m_Form);
    }
    return m_PhoneLog;
  }


  public Generic getSchedule ()
  {
    if (m_Schedule == null) {
      // Schedule and most other related objects come back wrapped as Generic rather than a
      // dedicated class, so callers work with them through Generic's interface.
      m_Schedule = new Generic (m_Disp.invokeDispatch(CBOMETHODID_SALESQUOTE_GET_SCHEDULE,null), m_Form);
    }
    return m_Schedule;
  }


  public Generic getCurrency ()
  {
    if (m_Currency == null) {
      m_Currency = new Generic (m_Disp.invokeDispatch(CBOMETHODID_SALESQUOTE_GET_CURRENCY,null), m_Form);
    }
    return m_Currency;
  }


  public Generic getPriceBook ()
  {
    if (m_PriceBook == null) {
      m_PriceBook = new Generic (m_Disp.invokeDispatch(CBOMETHODID_SALESQUOTE_GET_PRICEBOOK,null), m_Form);
    }
    return m_PriceBook;
  }


  public Generic getBusinessOrg ()
  {
    if (m_BusinessOrg == null) {
      m_BusinessOrg = new Generic (m_Disp.invokeDispatch(CBOMETHODID_SALESQUOTE_GET_BUSINESSORG,null), m_Form);
    }
    return m_BusinessOrg;
  }


  public Generic getBillingAddress ()
  {
    if (m_BillingAddress == null) {
      m_BillingAddress = new Generic (m_Disp.invokeDispatch(CBOMETHODID_SALESQUOTE_GET_BILLINGADDRESS,null), m_Form);
    }
    return m_BillingAddress;
  }


  public Generic getBillingSite ()
  {
    if (m_BillingSite == null) {
      m_BillingSite = new Generic (m_Disp.invokeDispatch(CBOMETHODID_SALESQUOTE_GET_BILLINGSITE,null), m_Form);
    }
    return m_BillingSite;
  }


  public Generic getShippingAddress ()
  {
    if (m_ShippingAddress == null) {
      m_ShippingAddress = new Generic (m_Disp.invokeDispatch(CBOMETHODID_SALESQUOTE_GET_SHIPPINGADDRESS,null), m_Form);
    }
    return m_ShippingAddress;
  }


  public Generic getShippingSite ()
  {
    if (m_ShippingSite == null) {
      m_ShippingSite = new Generic (m_Disp.invokeDispatch(CBOMETHODID_SALESQUOTE_GET_SHIPPINGSITE,null), m_Form);
    }
    return m_ShippingSite;
  }


  public OELineItem getLineItem ()
  {
    if (m_LineItem == null) {
      // The line item is the only sub-object wrapped as OELineItem; the wrapper is cached, so
      // repeated calls do not make new remote lookups.
      m_LineItem = new OELineItem (m_Disp.invokeDispatch(CBOMETHODID_SALESQUOTE_GET_LINEITEM,null), m_Form);
    }
    return m_LineItem;
  }


  public Generic getPayment ()
  {
    if (m_Payment == null) {
      m_Payment = new Generic (m_Disp.invokeDispatch(CBOMETHODID_SALESQUOTE_GET_PAYMENT,null), m_Form);
    }
    return m_Payment;
  }


  public Generic getContact ()
  {
    if (m_Contact == null) {
      m_Contact = new Generic (m_Disp.invokeDispatch(CBOMETHODID_SALESQUOTE_GET_CONTACT,null), m_Form);
    }
    return m_Contact;
  }


  public Generic getAdjAdhoc ()
  {
    if (m_AdjAdhoc == null) {
      m_AdjAdhoc = new Generic (m_Disp.invokeDispatch(CBOMETHODID_SALESQUOTE_GET_ADJADHOC,null), m_Form);
    }
    return m_AdjAdhoc;
  }


  public Generic getAdjPreDef ()
  {
    if (m_AdjPreDef == null) {
      m_AdjPreDef = new Generic (m_Disp.invokeDispatch(CBOMETHODID_SALESQUOTE_GET_ADJPREDEF,null), m_Form);
    }
    return m_AdjPreDef;
  }


  public Generic getAdjPreDefFactor ()
  {
    if (m_AdjPreDefFactor == null) {
      m_AdjPreDefFactor = new Generic (m_Disp.invokeDispatch(CBOMETHODID_SALESQUOTE_GET_ADJPREDEFFACTOR,null), m_Form);
    }
    return m_AdjPreDefFactor;
  }



  /* input parameters usage */
  public void addLineItem (int nModLevelOid, Object price, int nQuantity, int nPriceInstOid) 
  {
    // The int arguments are boxed because the dispatcher takes an Object array; price is passed
    // through unchanged as an Object.
    Integer nModLevelOidVal = new Integer (nModLevelOid);
    Integer nQuantityVal = new Integer (nQuantity);
    Integer nPriceInstOidVal = new Integer (nPriceInstOid);
    // The array order (model level oid, price, quantity, price instance oid) is the order the
    // remote method receives, so reordering parameters here changes what the remote side sees.
    m_Disp.invokeInt(CBOMETHODID_SALESQUOTE_ADDLINEITEM, new Object[] { nModLevelOidVal, price, nQuantityVal, nPriceInstOidVal } );
  }

  /* SalesQuote parameter usage */
  public void addItemsFromOrder (SalesQuote boOEQuote) 
  {
    // The other quote's dispatcher is sent, not the Java wrapper itself; a null boOEQuote throws
    // NullPointerException before any remote call.
    m_Disp.invokeInt(CBOMETHODID_SALESQUOTE_ADDITEMSFROMORDER, new Object[] { boOEQuote.m_Disp } );
  }

  /* ShopList parameter usage */
  public void addItemsFromList (ShopList boshopList) 
  {
    // As with addItemsFromOrder, only the list's m_Disp crosses to the remote side.
    m_Disp.invokeInt(CBOMETHODID_SALESQUOTE_ADDLINEITEMSFROMLIST, new Object[] { boshopList.m_Disp } );
  }

  public void addOption (int nModLevelOid, Object price, int nQuantity, int nPriceInstOid) 
  {
    Integer nModLevelOidVal = new Integer (nModLevelOid);
    Integer nQuantityVal = new Integer (nQuantity);
    Integer nPriceInstOidVal = new Integer (nPriceInstOid);
    // Same argument layout as addLineItem, but sent under the option method id.
    m_Disp.invokeInt(CBOMETHODID_SALESQUOTE_ADDOPTION, new Object[] { nModLevelOidVal, price, nQuantityVal, nPriceInstOidVal } );
  }

  public void applyAdjFixed (Object varAmt, int nPrecedence, int nAdjType) 
  {
    Integer nPrecedenceVal = new Integer (nPrecedence);
    Integer nAdjTypeVal = new Integer (nAdjType);
    // varAmt is passed as an Object without conversion, followed by the boxed precedence and
    // adjustment type.
    m_Disp.invokeInt(CBOMETHODID_SALESQUOTE_APPLYADJFIXED, new Object[] { varAmt, nPrecedenceVal, nAdjTypeVal } );
  }

  public void applyAdjPct (Object varPct, int nPrecedence, int nAdjType) 
  {
    Integer nPrecedenceVal = new Integer (nPrecedence);
    Integer nAdjTypeVal = new Integer (nAdjType);
    // Differs from applyAdjFixed only in its method id and in passing a percentage value instead
    // of an amount.
    m_Disp.invokeInt(CBOMETHODID_SALESQUOTE_APPLYADJPCT, new Object[] { varPct, nPrecedenceVal, nAdjTypeVal } );
  }

  /* Generic parameter usage */
  public void applyAdjPreDef (Generic pboAdj, int nPrecedence) 
  {
    Integer nPrecedenceVal = new Integer (nPrecedence);
    // The predefined adjustment is identified to the remote side by its dispatcher; a null pboAdj
    // throws NullPointerException here.
    m_Disp.invokeInt(CBOMETHODID_SALESQUOTE_APPLYADJPREDEF, new Object[] { pboAdj.m_Disp, nPrecedenceVal } );
  }



  /* Business Method parameter usage */
  public void setClose ()
  {
    // State change methods take no arguments and pass null rather than an empty array.
    m_Disp.invokeInt(CBOMETHODID_SALESQUOTE_SETCLOSE, null);
  }

  public void setIssue ()
  {
    m_Disp.invokeInt(CBOMETHODID_SALESQUOTE_SETISSUE, null);
  }

  public void setReject ()
  {
    m_Disp.invokeInt(CBOMETHODID_SALESQUOTE_SETREJECT, null);
  }

  public void setAccept ()
  {
    m_Disp.invokeInt(CBOMETHODID_SALESQUOTE_SETACCEPT, null);
  }

  public void toorder ()
  {
    // Sent through invokeInt like the other state changes; the returned value is discarded.
    m_Disp.invokeInt(CBOMETHODID_SALESQUOTE_TOORDER, null);
  }

  public Opportunity getOpportunity ()
  {
    if (m_Opportunity == null) {
      // Opportunity is cached and wrapped just like the earlier sub-objects, and the cascades
      // below include it.
      m_Opportunity = new Opportunity (m_Disp.invokeDispatch(CBOMETHODID_SALESQUOTE_GET_OPPORTUNITY,null), m_Form);
    }
    return m_Opportunity;
  }



  /**
   * Attach the new FormContext and cascade this call
   */
  public void setJavaFormContext(FormContext form) {

    // check if the sub-object exists and forward the FormContext 
    if (null != m_EmailLog) {
      // Only sub-objects that have already been fetched are updated; one fetched later is wrapped
      // with whatever m_Form holds at that time.
      m_EmailLog.setJavaFormContext(form);
    }

    if (null != m_PhoneLog) {
      m_PhoneLog.setJavaFormContext(form);
    }

    if (null != m_NotesLog) {
      m_NotesLog.setJavaFormContext(form);
    }

    if (null != m_Schedule) {
      m_Schedule.setJavaFormContext(form);
    }

    if (null != m_Contact) {
      m_Contact.setJavaFormContext(form);
    }

    if (null != m_Currency) {
      m_Currency.setJavaFormContext(form);
    }

    if (null != m_PriceBook) {
      m_PriceBook.setJavaFormContext(form);
    }

    if (null != m_BusinessOrg) {
      m_BusinessOrg.setJavaFormContext(form);
    }

    if (null != m_BillingAddress) {
      m_BillingAddress.setJavaFormContext(form);
    }

    if (null != m_BillingSite) {
      m_BillingSite.setJavaFormContext(form);
    }

    if (null != m_ShippingAddress) {
      m_ShippingAddress.setJavaFormContext(form);
    }

    if (null != m_ShippingSite) {
      m_ShippingSite.setJavaFormContext(form);
    }

    if (null != m_LineItem) {
      m_LineItem.setJavaFormContext(form);
    }

    if (null != m_Payment) {
      m_Payment.setJavaFormContext(form);
    }

    if (null != m_AdjAdhoc) {
      m_AdjAdhoc.setJavaFormContext(form);
    }

    if (null != m_AdjPreDef) {
      m_AdjPreDef.setJavaFormContext(form);
    }

    if (null != m_AdjPreDefFactor) {
      m_AdjPreDefFactor.setJavaFormContext(form);
    }

    // The Opportunity check is last, so every cached child is updated before the call is passed
    // on.
    if (null != m_Opportunity) {
      m_Opportunity.setJavaFormContext(form);
    }



    // forward this call up the inheritance chain
    super.setJavaFormContext( form );
  
  }



  /**
   * Release this objects remote peer and the remote peers of the objects Business Objects
   * This invalidates the Business Object and it should not be accessed again.
   */
  synchronized public void release() {

    // check if the sub-object exists and call its release()
    if (null != m_EmailLog) {
      // Children are released before super.release() runs, so each sub-object's peer is freed
      // before this object's own peer.
      m_EmailLog.release();
    }

    if (null != m_PhoneLog) {
      m_PhoneLog.release();
    }

    if (null != m_NotesLog) {
      m_NotesLog.release();
    }

    if (null != m_Schedule) {
      m_Schedule.release();
    }

    if (null != m_Contact) {
      m_Contact.release();
    }

    if (null != m_Currency) {
      m_Currency.release();
    }

    if (null != m_PriceBook) {
      m_PriceBook.release();
    }

    if (null != m_BusinessOrg) {
      m_BusinessOrg.release();
    }

    if (null != m_BillingAddress) {
      m_BillingAddress.release();
    }

    if (null != m_BillingSite) {
      m_BillingSite.release();
    }

    if (null != m_ShippingAddress) {
      m_ShippingAddress.release();
    }

    if (null != m_ShippingSite) {
      m_ShippingSite.release();
    }

    if (null != m_LineItem) {
      m_LineItem.release();
    }

    if (null != m_Payment) {
      m_Payment.release();
    }

    if (null != m_AdjAdhoc) {
      m_AdjAdhoc.release();
    }

    if (null != m_AdjPreDef) {
      m_AdjPreDef.release();
    }

    if (null != m_AdjPreDefFactor) {
      m_AdjPreDefFactor.release();
    }

    if (null != m_Opportunity) {
      // The fields are not reset to null after release, which is why the object must not be used
      // again.
      m_Opportunity.release();
    }


    // forward this call up the inheritance chain
    super.release();

  }



  /**
   * Transient, so Java serialization skips these wrappers; a deserialized instance starts with all
   * of them null and refetches on demand.
   */
  private transient EmailLog m_EmailLog = null;   /* 401802 */
  private transient NotesLog m_NotesLog = null;   /* 401801 */
  private transient PhoneLog m_PhoneLog = null;   /* 401803 */
  private transient Generic m_Schedule = null;   /* 401804 */
  private transient Generic m_Contact = null;   /* 401814 */
  private transient Generic m_Currency = null;   /* 401805 */
  private transient Generic m_PriceBook = null;   /* 401806 */
  private transient Generic m_BusinessOrg = null;   /* 401807 */
  private transient Generic m_BillingAddress = null;   /* 401808 */
  private transient Generic m_BillingSite = null;   /* 401809 */
  private transient Generic m_ShippingAddress = null;   /* 401810 */
  private transient Generic m_ShippingSite = null;   /* 401811 */
  private transient OELineItem m_LineItem = null;   /* 401812 */
  private transient Generic m_Payment = null;   /* 401813 */
  private transient Generic m_AdjAdhoc = null;   /* 401815 */
  private transient Generic m_AdjPreDef = null;   /* 401816 */
  private transient Generic m_AdjPreDefFactor = null;   /* 401817 */
  private transient Opportunity m_Opportunity = null;   /* 401830 */



  /* Business Object Method Constants */

  static final int CBOMETHODID_SALESQUOTE_GET_NOTES_LOG = 401801; 
  /**
   * These ids are package-private; a getter, operation or state change passes exactly one of them
   * to m_Disp.
   */
  static final int CBOMETHODID_SALESQUOTE_GET_EMAIL_LOG = 401802; 
  static final int CBOMETHODID_SALESQUOTE_GET_PHONE_LOG = 401803; 
  static final int CBOMETHODID_SALESQUOTE_GET_SCHEDULE = 401804; 
  static final int CBOMETHODID_SALESQUOTE_GET_CURRENCY = 401805; 
  static final int CBOMETHODID_SALESQUOTE_GET_PRICEBOOK = 401806; 
  static final int CBOMETHODID_SALESQUOTE_GET_BUSINESSORG = 401807; 
  static final int CBOMETHODID_SALESQUOTE_GET_BILLINGADDRESS = 401808; 
  static final int CBOMETHODID_SALESQUOTE_GET_BILLINGSITE = 401809; 
  static final int CBOMETHODID_SALESQUOTE_GET_SHIPPINGADDRESS = 401810; 
  static final int CBOMETHODID_SALESQUOTE_GET_SHIPPINGSITE = 401811; 
  static final int CBOMETHODID_SALESQUOTE_GET_LINEITEM = 401812; 
  static final int CBOMETHODID_SALESQUOTE_GET_PAYMENT = 401813; 
  static final int CBOMETHODID_SALESQUOTE_GET_CONTACT = 401814; 
  static final int CBOMETHODID_SALESQUOTE_GET_ADJADHOC = 401815; 
  static final int CBOMETHODID_SALESQUOTE_GET_ADJPREDEF = 401816; 
  static final int CBOMETHODID_SALESQUOTE_GET_ADJPREDEFFACTOR = 401817; 
  /**
   * From here to TOORDER the ids name operations sent through invokeInt rather than sub-object
   * getters.
   */
  static final int CBOMETHODID_SALESQUOTE_ADDLINEITEM = 401818; 
  static final int CBOMETHODID_SALESQUOTE_ADDITEMSFROMORDER = 401819; 
  static final int CBOMETHODID_SALESQUOTE_ADDLINEITEMSFROMLIST = 401820; 
  static final int CBOMETHODID_SALESQUOTE_ADDOPTION = 401821; 
  static final int CBOMETHODID_SALESQUOTE_APPLYADJFIXED = 401822; 
  static final int CBOMETHODID_SALESQUOTE_APPLYADJPCT = 401823; 
  static final int CBOMETHODID_SALESQUOTE_APPLYADJPREDEF = 401824; 
  static final int CBOMETHODID_SALESQUOTE_SETCLOSE = 401825; 
  static final int CBOMETHODID_SALESQUOTE_SETISSUE = 401826; 
  static final int CBOMETHODID_SALESQUOTE_SETREJECT = 401827; 
  static final int CBOMETHODID_SALESQUOTE_SETACCEPT = 401828; 
  static final int CBOMETHODID_SALESQUOTE_TOORDER = 401829; 
  /**
   * The Opportunity getter's id follows the operation ids instead of the other getter ids.
   */
  static final int CBOMETHODID_SALESQUOTE_GET_OPPORTUNITY = 401830; 


}
