package com.dalvatec.cbo;

/**
 * A quote wrapper around a native dispatch, built on WorkFlow. Its contained objects, including a
 * single OELineItem, are fetched lazily and cached. release and setJavaFormContext reach only the
 * cached ones, and releasing the line item also releases its chain of children.
 */
public class OEQuote extends WorkFlow {

// INTERFACE

	/** 
	 * Method ids used to dispatch calls to the native OE quote
	 * business object.
	 */
	static final int CBOMETHODID_OEQUOTE_GET_NOTES_LOG = 300201;
	/**
	 * Ids continue one by one from 300201. The id alone selects the native method, so each must
	 * stay unique and paired with its method; addItemsFromList uses the ADDLINEITEMSFROMLIST id.
	 */
	static final int CBOMETHODID_OEQUOTE_GET_EMAIL_LOG = 300202;
	static final int CBOMETHODID_OEQUOTE_GET_PHONE_LOG = 300203;
	static final int CBOMETHODID_OEQUOTE_GET_SCHEDULE = 300204;
	static final int CBOMETHODID_OEQUOTE_GET_CURRENCY = 300205;
	static final int CBOMETHODID_OEQUOTE_GET_PRICEBOOK = 300206;
	static final int CBOMETHODID_OEQUOTE_GET_BUSINESSORG = 300207;
	static final int CBOMETHODID_OEQUOTE_GET_BILLINGADDRESS = 300208;
	static final int CBOMETHODID_OEQUOTE_GET_BILLINGSITE = 300209;
	static final int CBOMETHODID_OEQUOTE_GET_SHIPPINGADDRESS = 300210;
	static final int CBOMETHODID_OEQUOTE_GET_SHIPPINGSITE = 300211;
	static final int CBOMETHODID_OEQUOTE_GET_LINEITEM = 300212;
	static final int CBOMETHODID_OEQUOTE_GET_PAYMENT = 300213;
	static final int CBOMETHODID_OEQUOTE_GET_CONTACT = 300214;
	static final int CBOMETHODID_OEQUOTE_GET_ADJADHOC = 300215;
	static final int CBOMETHODID_OEQUOTE_GET_ADJPREDEF = 300216;
	static final int CBOMETHODID_OEQUOTE_GET_ADJPREDEFFACTOR = 300217;
	static final int CBOMETHODID_OEQUOTE_ADDLINEITEM = 300218;
	static final int CBOMETHODID_OEQUOTE_ADDITEMSFROMORDER = 300219;
	static final int CBOMETHODID_OEQUOTE_ADDLINEITEMSFROMLIST = 300220;
	static final int CBOMETHODID_OEQUOTE_ADDOPTION = 300221;
	static final int CBOMETHODID_OEQUOTE_APPLYADJFIXED = 300222;
	static final int CBOMETHODID_OEQUOTE_APPLYADJPCT = 300223;
	static final int CBOMETHODID_OEQUOTE_APPLYADJPREDEF = 300224;
	static final int CBOMETHODID_OEQUOTE_CLOSE = 300225;
	static final int CBOMETHODID_OEQUOTE_SUBMIT = 300226;

// CONSTRUCTORS
	/** Public no-arg constructor */
	public OEQuote ( ) {
		// Each no-arg instance gets a new native dispatch of its own.
		m_Disp = new KJniDisp( "OEQuote" );
		// Called only after m_Disp is set, as in every constructor here.
		passObjectAddress();
	} 

	/**
	 * Constructor for creating the object from an existing dispatch
	 */
	public OEQuote (KJniDisp Dispatch, FormContext form ) {
		// Call Base constructor
		super( form );
		// Save disp
		m_Disp = Dispatch;
		passObjectAddress();
	}

	/**
	 * Constructor for creating the object from an existing dispatch
	 * without a form context
	 */
	public OEQuote (KJniDisp Dispatch ) {
		// Save disp
		m_Disp = Dispatch;
		// No form context is passed up here; the superclass no-arg constructor runs implicitly.
		passObjectAddress();
	}

	/**______________________________________________________________________+
	 * GETNOTESLOG
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public NotesLog getNotesLog() { 
		/* Check if sub bo exists */
		if (m_NotesLog == null) {
			// Created on first use and cached, so later calls make no native call. Every getter
			// below follows the same rule.
			m_NotesLog = (NotesLog)
				createBOFromDispatch ( "com.dalvatec.cbo.NotesLog",
					m_Disp, CBOMETHODID_OEQUOTE_GET_NOTES_LOG ) ;
		}
		return m_NotesLog ; 
	} 

	/**______________________________________________________________________+
	 * GETEMAILLOG
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public EmailLog getEmailLog() { 
		/* Check if sub bo exists */
		if (m_EmailLog == null) {
			m_EmailLog = (EmailLog)
				createBOFromDispatch ( "com.dalvatec.cbo.EmailLog",
					m_Disp, CBOMETHODID_OEQUOTE_GET_EMAIL_LOG ) ;
		}
		return m_EmailLog ; 
	} 

	/**______________________________________________________________________+
	 * GETPHONELOG
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public PhoneLog getPhoneLog() { 
		/* Check if sub bo exists */
		if (m_PhoneLog == null) {
			m_PhoneLog = (PhoneLog)
				createBOFromDispatch ( "com.dalvatec.cbo.PhoneLog",
					m_Disp, CBOMETHODID_OEQUOTE_GET_PHONE_LOG ) ;
		}
		return m_PhoneLog ; 
	} 

	/**______________________________________________________________________+
	 * GETSCHEDULE
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public Generic getSchedule() { 
		/* Check if sub bo exists */
		if (m_Schedule == null) {
			m_Schedule = createGenericBOFromDispatch(
					m_Disp, CBOMETHODID_OEQUOTE_GET_SCHEDULE ) ;
		}
		return m_Schedule ; 
	} 

	/**______________________________________________________________________+
	 * GETCURRENCY
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public Generic getCurrency() { 
		/* Check if sub bo exists */
		if (m_Currency == null) {
			m_Currency = createGenericBOFromDispatch(
					m_Disp, CBOMETHODID_OEQUOTE_GET_CURRENCY ) ;
		}
		return m_Currency ; 
	} 

	/**______________________________________________________________________+
	 * GETPRICEBOOK
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public Generic getPriceBook() { 
		/* Check if sub bo exists */
		if (m_PriceBook == null) {
			m_PriceBook = createGenericBOFromDispatch(
					m_Disp, CBOMETHODID_OEQUOTE_GET_PRICEBOOK ) ;
		}
		return m_PriceBook ; 
	} 

	/**______________________________________________________________________+
	 * GETBUSINESSORG
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public Generic getBusinessOrg() { 
		/* Check if sub bo exists */
		if (m_BusinessOrg == null) {
			m_BusinessOrg = createGenericBOFromDispatch(
					m_Disp, CBOMETHODID_OEQUOTE_GET_BUSINESSORG ) ;
		}
		return m_BusinessOrg ; 
	} 

	/**______________________________________________________________________+
	 * GETBILLINGADDRESS
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public Generic getBillingAddress() { 
		/* Check if sub bo exists */
		if (m_BillingAddress == null) {
			m_BillingAddress = createGenericBOFromDispatch(
					m_Disp, CBOMETHODID_OEQUOTE_GET_BILLINGADDRESS ) ;
		}
		return m_BillingAddress ; 
	} 

	/**______________________________________________________________________+
	 * GETBILLINGSITE
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public Generic getBillingSite() { 
		/* Check if sub bo exists */
		if (m_BillingSite == null) {
			m_BillingSite = createGenericBOFromDispatch(
					m_Disp, CBOMETHODID_OEQUOTE_GET_BILLINGSITE ) ;
		}
		return m_BillingSite ; 
	} 

	/**______________________________________________________________________+
	 * GETSHIPPINGADDRESS
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public Generic getShippingAddress() { 
		/* Check if sub bo exists */
		if (m_ShippingAddress == null) {
			m_ShippingAddress = createGenericBOFromDispatch(
					m_Disp, CBOMETHODID_OEQUOTE_GET_SHIPPINGADDRESS ) ;
		}
		return m_ShippingAddress ; 
	} 

	/**______________________________________________________________________+
	 * GETSHIPPINGSITE
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public Generic getShippingSite() { 
		/* Check if sub bo exists */
		if (m_ShippingSite == null) {
			m_ShippingSite = createGenericBOFromDispatch(
					m_Disp, CBOMETHODID_OEQUOTE_GET_SHIPPINGSITE ) ;
		}
		return m_ShippingSite ; 
	} 

	/**______________________________________________________________________+
	 * GETLINEITEM
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public OELineItem getLineItem() { 
		/* Check if sub bo exists */
		if (m_LineItem == null) {
			// One cached OELineItem is returned. Its nested line items are reached through its own
			// getChild and getNestedBOAt.
			m_LineItem = (OELineItem)
				createBOFromDispatch ( "com.dalvatec.cbo.OELineItem",
					m_Disp, CBOMETHODID_OEQUOTE_GET_LINEITEM ) ;
		}
		return m_LineItem ; 
	} 

	/**______________________________________________________________________+
	 * GETPAYMENT
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public Generic getPayment() { 
		/* Check if sub bo exists */
		if (m_Payment == null) {
			m_Payment = createGenericBOFromDispatch(
					m_Disp, CBOMETHODID_OEQUOTE_GET_PAYMENT ) ;
		}
		return m_Payment ; 
	} 

	/**______________________________________________________________________+
	 * GETCONTACT
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public Generic getContact() { 
		/* Check if sub bo exists */
		if (m_Contact == null) {
			m_Contact = createGenericBOFromDispatch(
					m_Disp, CBOMETHODID_OEQUOTE_GET_CONTACT ) ;
		}
		return m_Contact ; 
	} 

	/**______________________________________________________________________+
	 * GETADJADHOC
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public Generic getAdjAdhoc() { 
		/* Check if sub bo exists */
		if (m_AdjAdhoc == null) {
			m_AdjAdhoc = createGenericBOFromDispatch(
					m_Disp, CBOMETHODID_OEQUOTE_GET_ADJADHOC ) ;
		}
		return m_AdjAdhoc ; 
	} 

	/**______________________________________________________________________+
	 * GETADJPREDEF
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public Generic getAdjPreDef() { 
		/* Check if sub bo exists */
		if (m_AdjPreDef == null) {
			m_AdjPreDef = createGenericBOFromDispatch(
					m_Disp, CBOMETHODID_OEQUOTE_GET_ADJPREDEF ) ;
		}
		return m_AdjPreDef ; 
	} 

	/**______________________________________________________________________+
	 * GETADJPREDEFFACTOR
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public Generic getAdjPreDefFactor() { 
		/* Check if sub bo exists */
		if (m_AdjPreDefFactor == null) {
			m_AdjPreDefFactor = createGenericBOFromDispatch(
					m_Disp, CBOMETHODID_OEQUOTE_GET_ADJPREDEFFACTOR ) ;
		}
		return m_AdjPreDefFactor ; 
	} 

	/**______________________________________________________________________+
	 * ADDLINEITEM
	 * @param  nModLevelOid - The associated modification level object ID.
	 * @param  price - The line item's price.
	 * @param  nQuantity - The line item's quantity.
	 * @param  nPriceInstOid - The associated price instance object ID.
	 */
	public void addLineItem( int nModLevelOid, Object price, 
			int nQuantity, int nPriceInstOid ) { 
		// Boxed because the native call takes an Object array; price is passed as given. Argument
		// order is modification level, price, quantity, price instance.
		Integer nModLevelOidVal = new Integer(nModLevelOid);
		Integer nQuantityVal = new Integer(nQuantity);
		Integer nPriceInstOidVal = new Integer(nPriceInstOid);
		m_Disp.invokeInt(
		  CBOMETHODID_OEQUOTE_ADDLINEITEM, new Object[] {nModLevelOidVal,
			   price, nQuantityVal, nPriceInstOidVal} );
	} 

	/**______________________________________________________________________+
	 * ADDITEMSFROMLIST
	 * @param  boshopList - Shop list object.
	 */
	public void addItemsFromList (ShopList boshopList ) { 
		// Only the shop list's dispatch is passed, so a null boshopList throws
		// NullPointerException before any native call.
		m_Disp.invokeInt(
		  CBOMETHODID_OEQUOTE_ADDLINEITEMSFROMLIST, new Object[] {boshopList.m_Disp} );
	} 

	/**______________________________________________________________________+
	 * ADDITEMSFROMORDER
	 * @param  boOEQuote - Quote object.
	 */
	public void addItemsFromOrder (OEQuote boOEQuote ) { 
		// Only the source quote's dispatch is passed, so a null boOEQuote throws
		// NullPointerException before any native call.
		m_Disp.invokeInt(
		  CBOMETHODID_OEQUOTE_ADDITEMSFROMORDER, new Object[] 
			{boOEQuote.m_Disp} );
	} 

	/**______________________________________________________________________+
	 * ADDOPTION
	 * @param  nModLevelOid - The associated modification level object ID.
	 * @param  price - The option's price.
	 * @param  nQuantity - The option's quantity.
	 * @param  nPriceInstOid - The associated price instance object ID.
	 */
	public void addOption( int nModLevelOid, Object price, 
			int nQuantity, int nPriceInstOid ) { 
		Integer nModLevelOidVal = new Integer(nModLevelOid);
		Integer nQuantityVal = new Integer(nQuantity);
		Integer nPriceInstOidVal = new Integer(nPriceInstOid);
		m_Disp.invokeInt(
		  CBOMETHODID_OEQUOTE_ADDOPTION, new Object[] {nModLevelOidVal,
			   price, nQuantityVal, nPriceInstOidVal} );
	} 

	/**______________________________________________________________________+
	 * APPLYADJFIXED
	 * @param  varAmt - The fixed adjustment amount.
	 * @param  nPrecedence - The adjustment precedence.
	 * @param  nAdjType - The adjustment type.
	 */
	public void applyAdjFixed( Object varAmt, int nPrecedence, 
			int nAdjType ) { 
		Integer nPrecedenceVal = new Integer(nPrecedence);
		Integer nAdjTypeVal = new Integer(nAdjType);
		// The int returned by invokeInt is not used, here or in the other adjustment and add
		// calls.
		m_Disp.invokeInt(
		  CBOMETHODID_OEQUOTE_APPLYADJFIXED, new Object[] {varAmt,
			   nPrecedenceVal, nAdjTypeVal} );
	} 

	/**______________________________________________________________________+
	 * APPLYADJPCT
	 * @param  varPct - The adjustment percentage.
	 * @param  nPrecedence - The adjustment precedence.
	 * @param  nAdjType - The adjustment type.
	 */
	public void applyAdjPct( Object varPct, int nPrecedence, 
			int nAdjType ) { 
		Integer nPrecedenceVal = new Integer(nPrecedence);
		Integer nAdjTypeVal = new Integer(nAdjType);
		m_Disp.invokeInt(
		  CBOMETHODID_OEQUOTE_APPLYADJPCT, new Object[] {varPct,
			   nPrecedenceVal, nAdjTypeVal} );
	} 

	/**______________________________________________________________________+
	 * APPLYADJPREDEF
	 * @param  pboAdj - The predefined adjustment business object.
	 * @param  nPrecedence - The adjustment precedence.
	 */
	public void applyAdjPreDef( Generic pboAdj, int nPrecedence ) { 
		Integer nPrecedenceVal = new Integer(nPrecedence);
		// The adjustment's dispatch is passed, not its wrapper; a null pboAdj throws
		// NullPointerException first.
		m_Disp.invokeInt(
		  CBOMETHODID_OEQUOTE_APPLYADJPREDEF, new Object[] {pboAdj.m_Disp, nPrecedenceVal} );
	} 

	/**
	 * Close the order. 
 	 */
  	public void close() {
  		// Takes no arguments, and the returned int is not checked, so close() reports no result to
  		// its caller.
  		m_Disp.invokeInt(
  		  CBOMETHODID_OEQUOTE_CLOSE, null );
	}

	/**
	 * Submit the order. 
 	 */
  	public void submit() {
  		// Same shape as close(): no arguments, and no result is passed back.
  		m_Disp.invokeInt(
  		  CBOMETHODID_OEQUOTE_SUBMIT, null );
	}

	public void setJavaFormContext( FormContext form ) {
		// Only cached objects get the new form; objects fetched after this call are not updated
		// here.
		if (null != m_EmailLog ) 
			m_EmailLog.setJavaFormContext( form );
		if (null != m_NotesLog ) 
			m_NotesLog.setJavaFormContext( form );
		if (null != m_PhoneLog ) 
			m_PhoneLog.setJavaFormContext( form );
		if (null != m_Schedule ) 
			m_Schedule.setJavaFormContext( form );
		if (null != m_Contact ) 
			m_Contact.setJavaFormContext( form );
		if (null != m_Currency ) 
			m_Currency.setJavaFormContext( form );
		if (null != m_PriceBook ) 
			m_PriceBook.setJavaFormContext( form );
		if (null != m_BusinessOrg ) 
			m_BusinessOrg.setJavaFormContext( form );
		if (null != m_BillingAddress ) 
			m_BillingAddress.setJavaFormContext( form );
		if (null != m_BillingSite ) 
			m_BillingSite.setJavaFormContext( form );
		if (null != m_ShippingAddress ) 
			m_ShippingAddress.setJavaFormContext( form );
		if (null != m_ShippingSite ) 
			m_ShippingSite.setJavaFormContext( form );
		if (null != m_LineItem ) 
			m_LineItem.setJavaFormContext( form );
		if (null != m_Payment ) 
			m_Payment.setJavaFormContext( form );
		if (null != m_AdjAdhoc ) 
			m_AdjAdhoc.setJavaFormContext( form );
		if (null != m_AdjPreDef ) 
			m_AdjPreDef.setJavaFormContext( form );
		if (null != m_AdjPreDefFactor ) 
			m_AdjPreDefFactor.setJavaFormContext( form );
		// Runs last, after every cached contained object has the new form.
		super.setJavaFormContext( form );
	}

	public synchronized void release() {
		if (null != m_EmailLog ) 
			m_EmailLog.release( );
		if (null != m_NotesLog ) 
			m_NotesLog.release( );
		if (null != m_PhoneLog ) 
			m_PhoneLog.release( );
		if (null != m_Schedule ) 
			m_Schedule.release( );
		if (null != m_Contact ) 
			m_Contact.release( );
		if (null != m_Currency ) 
			m_Currency.release( );
		if (null != m_PriceBook ) 
			m_PriceBook.release( );
		if (null != m_BusinessOrg ) 
			m_BusinessOrg.release( );
		if (null != m_BillingAddress ) 
			m_BillingAddress.release( );
		if (null != m_BillingSite ) 
			m_BillingSite.release( );
		if (null != m_ShippingAddress ) 
			m_ShippingAddress.release( );
		if (null != m_ShippingSite ) 
			m_ShippingSite.release( );
		// OELineItem.release also releases that item's child chain and its own contained objects.
		if (null != m_LineItem ) 
			m_LineItem.release( );
		if (null != m_Payment ) 
			m_Payment.release( );
		if (null != m_AdjAdhoc ) 
			m_AdjAdhoc.release( );
		if (null != m_AdjPreDef ) 
			m_AdjPreDef.release( );
		if (null != m_AdjPreDefFactor ) 
			m_AdjPreDefFactor.release( );
		// Runs last, after every cached contained object has been released.
		super.release();
	}

	/**
	 * Fetches every contained object up front, so a later release or form change reaches all of
	 * them.
	 */
	protected void InitContainedBOs() {
		super.InitContainedBOs();
		getEmailLog();
		getNotesLog();
		getPhoneLog();
		getSchedule();
		getContact();
		getCurrency();
		getPriceBook();
		getBusinessOrg();
		getBillingAddress();
		getBillingSite();
		getShippingAddress();
		getShippingSite();
		getLineItem();
		getPayment();
		getAdjAdhoc();
		getAdjPreDef();
		getAdjPreDefFactor();
	}

	/**
	 * Transient, so Java serialization skips these wrappers and each is null in a deserialized
	 * copy.
	 */
	private transient EmailLog m_EmailLog = null; 
	private transient NotesLog m_NotesLog = null; 
	private transient PhoneLog m_PhoneLog = null; 
	private transient Generic m_Schedule = null; 
	private transient Generic m_Contact = null; 
	private transient Generic m_Currency = null; 
	private transient Generic m_PriceBook = null; 
	private transient Generic m_BusinessOrg = null; 
	private transient Generic m_BillingAddress = null; 
	private transient Generic m_BillingSite = null; 
	private transient Generic m_ShippingAddress = null; 
	private transient Generic m_ShippingSite = null; 
	private transient OELineItem m_LineItem = null; 
	private transient Generic m_Payment = null; 
	private transient Generic m_AdjAdhoc = null; 
	private transient Generic m_AdjPreDef = null; 
	private transient Generic m_AdjPreDefFactor = null; 
}
