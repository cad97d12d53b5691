package com.dalvatec.cbo;

/**
 * A line item wrapper around a native dispatch. Contained objects are fetched lazily and cached in
 * transient fields, and release and setJavaFormContext reach only the ones already cached. Through
 * m_Child a line item can hold a chain of nested line items, one per depth level.
 */
public class OELineItem extends Base implements Nested {

// INTERFACE

	/** 
	 * Method ids used to dispatch calls to the native OE line item
	 * business object.
	 */
	static final int CBOMETHODID_OELINEITEM_GET_CHILD = 300301;
	/**
	 * Ids continue one by one from 300301. The id alone selects the native method called, so each
	 * getter, setter and action must keep its own id.
	 */
	static final int CBOMETHODID_OELINEITEM_GET_PART = 300302;
	static final int CBOMETHODID_OELINEITEM_GET_PARTPRICE = 300303;
	static final int CBOMETHODID_OELINEITEM_GET_ADJADHOC = 300304;
	static final int CBOMETHODID_OELINEITEM_GET_ADJPREDEF = 300305;
	static final int CBOMETHODID_OELINEITEM_GET_ADJPREDEFFACTOR = 300306;
	static final int CBOMETHODID_OELINEITEM_GET_BILLINGADDRESS = 300307;
	static final int CBOMETHODID_OELINEITEM_GET_SHIPPINGINFO = 300308;
	static final int CBOMETHODID_OELINEITEM_GET_DEPTH = 300309;
	static final int CBOMETHODID_OELINEITEM_SET_DEPTH = 300310;
	static final int CBOMETHODID_OELINEITEM_GET_DEPTHINCR = 300311;
	static final int CBOMETHODID_OELINEITEM_SET_DEPTHINCR = 300312;
	static final int CBOMETHODID_OELINEITEM_GET_ENABLERECURSIVEQUERY = 300313;
	static final int CBOMETHODID_OELINEITEM_SET_ENABLERECURSIVEQUERY = 300314;
	static final int CBOMETHODID_OELINEITEM_GET_NESTEDBO = 300315;
	static final int CBOMETHODID_OELINEITEM_ISTOPLEVEL = 300316;
	static final int CBOMETHODID_OELINEITEM_GET_NESTEDBOAT = 300317;
	static final int CBOMETHODID_OELINEITEM_ADDOPTION = 300318;
	static final int CBOMETHODID_OELINEITEM_APPLYADJFIXED = 300319;
	static final int CBOMETHODID_OELINEITEM_APPLYADJPCT = 300320;
	static final int CBOMETHODID_OELINEITEM_APPLYADJPREDEF = 300321;

// CONSTRUCTORS
	/** Public no-arg constructor */
	public OELineItem ( ) {
		// Each no-arg instance gets a new native dispatch of its own.
		m_Disp = new KJniDisp( "OELineItem" );
		// Called only after m_Disp is set; keep that order in any added constructor.
		passObjectAddress();
	} 

	/**
	 * Constructor for creating the object from an existing dispatch
	 */
	public OELineItem (KJniDisp Dispatch, FormContext form ) {
		// Call Base constructor
		super( form );
		// Save disp
		m_Disp = Dispatch;
		passObjectAddress();
	}

	/**______________________________________________________________________+
	 * GETCHILD
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public OELineItem getChild() { 
		/* Check if sub bo exists */
		if (m_Child == null) {
			// The first call creates the child wrapper and caches it, and later calls return that
			// same wrapper.
			m_Child = (OELineItem)
				createBOFromDispatch ( "com.dalvatec.cbo.OELineItem",
					m_Disp, CBOMETHODID_OELINEITEM_GET_CHILD ) ;
		} else {
			// With a child already cached, the native get-child call is still made, but the
			// wrapper returned stays the cached one.
			m_Disp.invokeDispatch( CBOMETHODID_OELINEITEM_GET_CHILD, null );
		}
		return m_Child ; 
	} 

	/**______________________________________________________________________+
	 * GETPART
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public Part getPart() { 
		/* Check if sub bo exists */
		if (m_Part == null) {
			// Created on first use and cached, so later calls make no native call. Every getter
			// below that tests its field for null follows the same rule.
			m_Part = (Part)
				createBOFromDispatch ( "com.dalvatec.cbo.Part",
					m_Disp, CBOMETHODID_OELINEITEM_GET_PART ) ;
		}
		return m_Part ; 
	} 

	/**______________________________________________________________________+
	 * GETPARTPRICE
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public PartPrice getPartPrice() { 
		/* Check if sub bo exists */
		if (m_PartPrice == null) {
			m_PartPrice = (PartPrice)
				createBOFromDispatch ( "com.dalvatec.cbo.PartPrice",
					m_Disp, CBOMETHODID_OELINEITEM_GET_PARTPRICE ) ;
		}
		return m_PartPrice ; 
	} 

	/**______________________________________________________________________+
	 * GETADJADHOC
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public Generic getAdjAdhoc() { 
		/* Check if sub bo exists */
		if (m_AdjAdhoc == null) {
			m_AdjAdhoc = createGenericBOFromDispatch(
					m_Disp, CBOMETHODID_OELINEITEM_GET_ADJADHOC ) ;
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
					m_Disp, CBOMETHODID_OELINEITEM_GET_ADJPREDEF ) ;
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
					m_Disp, CBOMETHODID_OELINEITEM_GET_ADJPREDEFFACTOR ) ;
		}
		return m_AdjPreDefFactor ; 
	} 

	/**______________________________________________________________________+
	 * GETBILLINGADDRESS
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public Generic getBillingAddress() { 
		/* Check if sub bo exists */
		if (m_BillingAddress == null) {
			m_BillingAddress = createGenericBOFromDispatch(
					m_Disp, CBOMETHODID_OELINEITEM_GET_BILLINGADDRESS ) ;
		}
		return m_BillingAddress ; 
	} 

	/**______________________________________________________________________+
	 * GETSHIPPINGINFO
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public Generic getShippingInfo() { 
		/* Check if sub bo exists */
		if (m_ShippingInfo == null) {
			m_ShippingInfo = createGenericBOFromDispatch(
					m_Disp, CBOMETHODID_OELINEITEM_GET_SHIPPINGINFO ) ;
		}
		return m_ShippingInfo ; 
	} 

	/**______________________________________________________________________+
	 * GETDEPTH
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public int getDepth() { 
		return m_Disp.invokeInt(
			CBOMETHODID_OELINEITEM_GET_DEPTH, null );
	} 

	/**______________________________________________________________________+
	 * SETDEPTH
	 */
	public void setDepth( int nNewValue ) {
		// Depth 0 trims the chain at this item. Any other value pushes the request one level down,
		// creating the child on the way. For example, setDepth(2) creates a child and a
		// grandchild, then ends with setDepth(0) on the grandchild.
		if (nNewValue == 0) {
			if (m_Child != null) {
				/* this bo has a child so destroy it */
				m_Child.release();
				// Cleared so a later getChild() builds a new wrapper instead of returning the
				// released one.
				m_Child = null;
				Integer nNewValueVal = new Integer(nNewValue);
				// Made only when a cached child was dropped. With no cached child, setDepth(0)
				// makes no native call.
				m_Disp.invokeInt(
				  CBOMETHODID_OELINEITEM_SET_DEPTH, 
				  new Object[] {nNewValueVal} );
			}
		} else { // create child
			getChild().setDepth(nNewValue-1);
		}
	} 

	/**______________________________________________________________________+
	 * GETDEPTHINCR
	 * @return The field's value from the associated Clarify CBO object.
	 * @throws Error - Get Error failed.
	 */
	public int getDepthIncr() throws Error { 
		return m_Disp.invokeInt(
			CBOMETHODID_OELINEITEM_GET_DEPTHINCR, null );
	} 

	/**______________________________________________________________________+
	 * SETDEPTHINCR
	 * @param  nNewValue - The new value for the associated Clarify CBO object.
	 */
	public void setDepthIncr( int nNewValue )  { 
		// The native call takes its arguments as an Object array, so the int is boxed.
		Integer nNewValueVal = new Integer(nNewValue);
		m_Disp.invokeInt(
		  CBOMETHODID_OELINEITEM_SET_DEPTHINCR, new Object[] {nNewValueVal} );
	} 

	/**______________________________________________________________________+
	 * GETENABLERECURSIVEQUERY
	 * @return The field's value from the associated Clarify CBO object.
	 */
	public boolean getEnableRecursiveQuery() { 
		return m_Disp.invokeBoolean(
			CBOMETHODID_OELINEITEM_GET_ENABLERECURSIVEQUERY, null );
	} 

	/**______________________________________________________________________+
	 * SETENABLERECURSIVEQUERY
	 */
	public void setEnableRecursiveQuery( boolean nNewValue ) {
		// Boxed as Boolean for the Object array argument; the int returned is not used.
		Boolean nNewValueVal = new Boolean(nNewValue);
		m_Disp.invokeInt(
		  CBOMETHODID_OELINEITEM_SET_ENABLERECURSIVEQUERY, 
		    new Object[] {nNewValueVal} );
	} 

	/**
	 * Implementation of the Nested interface
	 * Get Nested BO
	 * @return same as get_child
	 */
	public Base getNestedBO () { 
		// The nested object is the child line item, so this creates it on first use.
		return getChild();
	}

	/**
	 * Implementation of the Nested interface
	 */
	public boolean isTopLevel() { 
		return m_Disp.invokeBoolean(
			CBOMETHODID_OELINEITEM_ISTOPLEVEL, null );
	}

	/**
	 * Implementation of the Nested interface
	 */
	public Base getNestedBOAt(int nDepth) { 
		Base ret = null;
		// Only a negative depth, or one above getDepth(), is passed to the native object. In-range
		// depths skip this call and go straight to the walk below.
		if (getDepth() < nDepth || nDepth < 0) {
			m_Disp.invokeDispatch(
				CBOMETHODID_OELINEITEM_GET_NESTEDBOAT, new Object[] { new Integer(nDepth) } );
		}
		// Depth 0 is this item. Each step down asks the child for nDepth-1, so getNestedBOAt(2)
		// returns the grandchild and creates any missing wrappers on the way.
		if (nDepth <= 0) 
			ret = this;
		else 
			ret = getChild().getNestedBOAt(nDepth-1);
		return ret;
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
		// Argument order is modification level, price, quantity, price instance, the order the
		// native method receives them. price is passed through unboxed as given.
		m_Disp.invokeInt(
		  CBOMETHODID_OELINEITEM_ADDOPTION, new Object[] {nModLevelOidVal,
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
		m_Disp.invokeInt(
		  CBOMETHODID_OELINEITEM_APPLYADJFIXED, new Object[] {varAmt,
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
		  CBOMETHODID_OELINEITEM_APPLYADJPCT, new Object[] {varPct,
			   nPrecedenceVal, nAdjTypeVal} );
	} 

	/**______________________________________________________________________+
	 * APPLYADJPREDEF
	 * @param  pboAdj - The predefined adjustment business object.
	 * @param  nPrecedence - The adjustment precedence.
	 */
	public void applyAdjPreDef( Generic pboAdj, int nPrecedence ) { 
		Integer nPrecedenceVal = new Integer(nPrecedence);
		// Only the adjustment's dispatch is passed, not its wrapper, so a null pboAdj throws
		// NullPointerException before any native call.
		m_Disp.invokeInt(
		  CBOMETHODID_OELINEITEM_APPLYADJPREDEF, new Object[] {pboAdj.m_Disp,
		  nPrecedenceVal} );
	} 

	public void setJavaFormContext( FormContext form ) {
		// Only contained objects already cached receive the new form; objects fetched after this
		// call are not updated here.
		if (null != m_AdjAdhoc ) 
			m_AdjAdhoc.setJavaFormContext( form );
		if (null != m_AdjPreDef ) 
			m_AdjPreDef.setJavaFormContext( form );
		if (null != m_AdjPreDefFactor ) 
			m_AdjPreDefFactor.setJavaFormContext( form );
		if (null != m_BillingAddress ) 
			m_BillingAddress.setJavaFormContext( form );
		if (null != m_ShippingInfo ) 
			m_ShippingInfo.setJavaFormContext( form );
		if (null != m_Child ) 
			m_Child.setJavaFormContext( form );
		if (null != m_Part ) 
			m_Part.setJavaFormContext( form );
		if (null != m_PartPrice ) 
			m_PartPrice.setJavaFormContext( form );
		super.setJavaFormContext( form );
	}

	public synchronized void release() {
		if (null != m_AdjAdhoc ) 
			m_AdjAdhoc.release( );
		if (null != m_AdjPreDef ) 
			m_AdjPreDef.release( );
		if (null != m_AdjPreDefFactor ) 
			m_AdjPreDefFactor.release( );
		if (null != m_BillingAddress ) 
			m_BillingAddress.release( );
		if (null != m_ShippingInfo ) 
			m_ShippingInfo.release( );
		// Releasing the child carries on down the chain, since each child runs this same method.
		if (null != m_Child ) 
			getChild().release( );
		else {
			// With no cached child, a zero is sent under the depth id, the same call setDepth(0)
			// makes when it drops a child.
			Integer nNewValueVal = new Integer(0);
			m_Disp.invokeInt(
			  CBOMETHODID_OELINEITEM_SET_DEPTH, 
				new Object[] {nNewValueVal} );
		}
		if (null != m_Part ) 
			m_Part.release( );
		if (null != m_PartPrice ) 
			m_PartPrice.release( );
		// Runs last, after every cached contained object has been released.
		super.release();
	}

	/**
	 * Fetches every contained object up front, so release and setJavaFormContext reach all of
	 * them. m_Child is left out, so no child line item is created here. A child appears only
	 * through getChild, setDepth or getNestedBOAt.
	 */
	protected void InitContainedBOs() {
		super.InitContainedBOs();
		getAdjAdhoc();
		getAdjPreDef();
		getAdjPreDefFactor();
		getBillingAddress();
		getShippingInfo();
		getPart();
		getPartPrice();
	}

	/**
	 * Transient, so Java serialization skips these wrappers and each is null in a deserialized
	 * copy.
	 */
	private transient Generic m_AdjAdhoc = null; 
	private transient Generic m_AdjPreDef = null; 
	private transient Generic m_AdjPreDefFactor = null; 
	private transient Generic m_BillingAddress = null; 
	private transient Generic m_ShippingInfo = null; 
	private transient OELineItem m_Child = null; 
	private transient Part m_Part = null; 
	private transient PartPrice m_PartPrice = null; 
}
