/*
 * Wraps a native part-price object reached through a KJniDisp dispatcher and exposes its related
 * records as Generic business objects. Each relation getter fetches its object once by passing its
 * method ID to createGenericBOFromDispatch, then keeps it in a field. getPrice asks the dispatcher
 * again on every call. The cached objects share this wrapper's lifetime: setJavaFormContext pushes
 * a new form to each one already fetched, and release frees them before the base class releases
 * itself.
 */
package com.dalvatec.cbo;

public class PartPrice extends Base
{
	// construction
	public PartPrice()
	{
		// The no-argument form builds its own dispatcher from the class name. Both constructors
		// assign m_Disp before calling passObjectAddress.
		m_Disp = new KJniDisp("PartPrice");
		passObjectAddress();
	}
	public PartPrice(KJniDisp Dispatch, FormContext form)
	{
		// This constructor is for a dispatcher that already exists: the form goes to the base
		// class first, and then the given dispatcher is stored.
		super(form);
		m_Disp = Dispatch;
		passObjectAddress();
	}
	
// Clarify Property methods
	
	// Property - Get Generic BO - relation name - currency

	public Generic getCurrency()
	{
		// The first call runs the dispatch with 400301 and stores the result; later calls return
		// that same object without a dispatch. If the dispatch yields null, the next call tries
		// again. The other relation getters follow the same pattern, each with its own ID.
		if(m_Currency == null)
		{
			int dispID = CBOMETHODID_PARTPRICE_GET_CURRENCY;
			m_Currency = createGenericBOFromDispatch(m_Disp, dispID);
		}
		return m_Currency;
	}

	// Property - Get Generic BO - relation name - price_book

	public Generic getPriceBook()
	{
		if(m_PriceBook == null)
		{
			int dispID = CBOMETHODID_PARTPRICE_GET_PRICEBOOK;
			m_PriceBook = createGenericBOFromDispatch(m_Disp, dispID);
		}
		return m_PriceBook;
	}

	// Property - Get Generic BO - relation name - part

	public Generic getPart()
	{
		if(m_Part == null)
		{
			int dispID = CBOMETHODID_PARTPRICE_GET_PART;
			m_Part = createGenericBOFromDispatch(m_Disp, dispID);
		}
		return m_Part;
	}

	// Property - Get Generic BO - relation name - quantity

	public Generic getQuantity()
	{
		if(m_Quantity == null)
		{
			int dispID = CBOMETHODID_PARTPRICE_GET_QUANTITY;
			m_Quantity = createGenericBOFromDispatch(m_Disp, dispID);
		}
		return m_Quantity;
	}

	// Property - Get Generic BO - relation name - parent_part

	public Generic getParentPart()
	{
		if(m_ParentPart == null)
		{
			int dispID = CBOMETHODID_PARTPRICE_GET_PARENTPART;
			m_ParentPart = createGenericBOFromDispatch(m_Disp, dispID);
		}
		return m_ParentPart;
	}

	// Property - Get Generic BO - relation name - mod_level

	public Generic getModLevel()
	{
		if(m_ModLevel == null)
		{
			int dispID = CBOMETHODID_PARTPRICE_GET_MODLEVEL;
			m_ModLevel = createGenericBOFromDispatch(m_Disp, dispID);
		}
		return m_ModLevel;
	}

	// Property - Get Generic BO - relation name - parent_mod_level

	public Generic getParentModLevel()
	{
		if(m_ParentModLevel == null)
		{
			int dispID = CBOMETHODID_PARTPRICE_GET_PARENTMODLEVEL;
			m_ParentModLevel = createGenericBOFromDispatch(m_Disp, dispID);
		}
		return m_ParentModLevel;
	}

	// Property - Get Generic BO - relation name - ref_price

	public Generic getRefPrice()
	{
		if(m_RefPrice == null)
		{
			int dispID = CBOMETHODID_PARTPRICE_GET_REFPRICE;
			m_RefPrice = createGenericBOFromDispatch(m_Disp, dispID);
		}
		return m_RefPrice;
	}

	// Property - Get Generic BO - relation name - ref_quantity

	public Generic getRefQuantity()
	{
		if(m_RefQuantity == null)
		{
			int dispID = CBOMETHODID_PARTPRICE_GET_REFQUANTITY;
			m_RefQuantity = createGenericBOFromDispatch(m_Disp, dispID);
		}
		return m_RefQuantity;
	}

	// Property - Get Object

	public Object getPrice()
	{
		// This getter does not cache. Every call invokes the dispatcher and overwrites m_Price
		// with the latest result.
		int dispID = CBOMETHODID_PARTPRICE_GET_PRICE;
		m_Price = m_Disp.invokeObject(dispID, null);
		return m_Price;
	}

// End Of Clarify Property methods
public void setJavaFormContext(FormContext form)
	{
	   // Only relations already fetched are non-null, so a relation fetched after this call does
	   // not get the form from here. The base class is updated last.
	   if(null != m_Part)
	   		m_Part.setJavaFormContext(form);
	   if(null != m_Currency)
	   		m_Currency.setJavaFormContext(form);
	   if(null != m_Quantity)
	   		m_Quantity.setJavaFormContext(form);
	   if(null != m_PriceBook)
	   		m_PriceBook.setJavaFormContext(form);
	   if(null != m_ParentPart)
	   		m_ParentPart.setJavaFormContext(form);
	   if(null != m_ModLevel)
	   		m_ModLevel.setJavaFormContext(form);
	   if(null != m_ParentModLevel)
	   		m_ParentModLevel.setJavaFormContext(form);
	   if(null != m_RefPrice)
	   		m_RefPrice.setJavaFormContext(form);
	   if(null != m_RefQuantity)
	   		m_RefQuantity.setJavaFormContext(form);
	   super.setJavaFormContext(form);
	}
	

	public synchronized void release()
	{
	   // Each fetched related object is freed before the base release. Relations that were never
	   // fetched are still null and are skipped.
	   if(null != m_Part)
	   		m_Part.release();
	   if(null != m_Currency)
	   		m_Currency.release();
	   if(null != m_Quantity)
	   		m_Quantity.release();
	   if(null != m_PriceBook)
	   		m_PriceBook.release();
	   if(null != m_ParentPart)
	   		m_ParentPart.release();
	   if(null != m_ModLevel)
	   		m_ModLevel.release();
	   if(null != m_ParentModLevel)
	   		m_ParentModLevel.release();
	   if(null != m_RefPrice)
	   		m_RefPrice.release();
	   if(null != m_RefQuantity)
	   		m_RefQuantity.release();
	   	super.release();
	}
	

	protected void InitContainedBOs()
	{
		// Base objects are set up first. Each bare if below only calls a getter, whose side effect
		// fills the matching cache field, so afterwards every relation has been requested once.
		super.InitContainedBOs();

		if(null != getPart());

		if(null != getCurrency());

		if(null != getQuantity());

		if(null != getPriceBook());

		if(null != getParentPart());

		if(null != getModLevel());

		if(null != getParentModLevel());

		if(null != getRefPrice());

		if(null != getRefQuantity());

	}
// Member variables
	private transient Generic			m_Part			= null;
	/**
	 * These fields are transient, so Java serialization skips the cached objects and they start
	 * out null.
	 */
	private transient Generic			m_Currency		= null;
	private transient Generic			m_Quantity		= null;
	private transient Generic			m_PriceBook		= null;
	private transient Generic			m_ParentPart		= null;
	private transient Generic			m_ModLevel		= null;
	private transient Generic			m_ParentModLevel		= null;
	private transient Generic			m_RefPrice		= null;
	private transient Generic			m_RefQuantity		= null;
	private transient Object			m_Price			= null;

// Constants for CBO Method IDs for property access
	static final int	CBOMETHODID_PARTPRICE_GET_CURRENCY	= 400301;
	/**
	 * Each getter passes exactly one of these IDs to the dispatcher. They run from 400301 to
	 * 400310, one per getter.
	 */
	static final int	CBOMETHODID_PARTPRICE_GET_PRICEBOOK	= 400302;
	static final int	CBOMETHODID_PARTPRICE_GET_PART	= 400303;
	static final int	CBOMETHODID_PARTPRICE_GET_QUANTITY	= 400304;
	static final int	CBOMETHODID_PARTPRICE_GET_PARENTPART	= 400305;
	static final int	CBOMETHODID_PARTPRICE_GET_MODLEVEL	= 400306;
	static final int	CBOMETHODID_PARTPRICE_GET_PARENTMODLEVEL	= 400307;
	static final int	CBOMETHODID_PARTPRICE_GET_REFPRICE	= 400308;
	static final int	CBOMETHODID_PARTPRICE_GET_REFQUANTITY	= 400309;
	static final int	CBOMETHODID_PARTPRICE_GET_PRICE	= 400310;
}
