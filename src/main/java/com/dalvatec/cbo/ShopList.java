/*
 * Wraps a native shop-list object: every call goes through the dispatcher in m_Disp, which each
 * constructor sets before calling passObjectAddress. Five getters fetch contained objects on first
 * use and cache them in transient fields, so later calls return the same instance without another
 * dispatch. InitContainedBOs fills all five caches at once. setJavaFormContext and release act
 * only on caches already filled and then defer to Base. The two add methods box their int
 * arguments, send one dispatch each and ignore the int that invokeInt returns.
 */
package com.dalvatec.cbo;

public class ShopList extends Base {
   //----------- methodIDs for the CBO ---------------------------------------------------
   static final int CBOMETHODID_SHOPLIST_GET_CONTACT         = 302201;
   static final int CBOMETHODID_SHOPLIST_GET_BUSINESSORG     = 302202;
   static final int CBOMETHODID_SHOPLIST_GET_CURRENCY        = 302203;
   static final int CBOMETHODID_SHOPLIST_GET_PRICEBOOK       = 302204;
   static final int CBOMETHODID_SHOPLIST_GET_LISTITEM        = 302205;
   static final int CBOMETHODID_SHOPLIST_ADDLISTITEM         = 302206;
   static final int CBOMETHODID_SHOPLIST_ADDOPTION           = 302207;

   //-------------------------------------------------------------------------------------
/*!
 * ShopList class is a constructor.
 * 
 */
   public ShopList()
   {
      // The no-argument form builds its own dispatcher named after the class. Both constructors
      // assign m_Disp before calling passObjectAddress, and that order is kept throughout these
      // classes.
      m_Disp = new KJniDisp("ShopList");
      passObjectAddress();
   }

// constructors for the CBO
public ShopList( KJniDisp Dispatch, FormContext form )
{
    // super(form) hands the form context to Base first. The dispatcher supplied by the caller is
    // then reused as m_Disp instead of a new one being built.
    super(form);
    m_Disp = Dispatch;
    passObjectAddress();
}

/**
 *method returns a Generic object.
 * @return com.dalvatec.cbo.Generic object
 */
    public Generic getContact()
   {
      // Lazy cache: the factory runs only while the field is null. If it returns null, the next
      // call tries again. The other Generic getters below follow the same pattern with their own
      // method IDs.
      if ( null == m_Contact)
      {
          m_Contact	= createGenericBOFromDispatch(m_Disp,CBOMETHODID_SHOPLIST_GET_CONTACT);
      }
      return m_Contact;
   }

   public Generic getCurrency()
   {
      if ( null == m_Currency)
      {
          m_Currency	= createGenericBOFromDispatch(m_Disp,CBOMETHODID_SHOPLIST_GET_CURRENCY);
      }
      return m_Currency;
   }

   public Generic getPriceBook()
   {
      if ( null == m_PriceBook)
      {
          m_PriceBook	= createGenericBOFromDispatch(m_Disp,CBOMETHODID_SHOPLIST_GET_PRICEBOOK);
      }
      return m_PriceBook;
   }

   public Generic getBusinessOrg()
   {
      if ( null == m_BusinessOrg)
      {
          m_BusinessOrg	= createGenericBOFromDispatch(m_Disp,CBOMETHODID_SHOPLIST_GET_BUSINESSORG);
      }
      return m_BusinessOrg;
   }

   public ShopListItem getListItem()
   {
      if ( null == m_LineItem)
      {
	  // Unlike the Generic getters, this one goes through createBOFromDispatch with a fully
	  // qualified class name and casts the result. A ClassCastException follows if the factory
	  // returns any other type.
	  m_LineItem= (ShopListItem)createBOFromDispatch("com.dalvatec.cbo.ShopListItem",m_Disp,CBOMETHODID_SHOPLIST_GET_LISTITEM);
      }
      return m_LineItem;
   }
   
   public void addOption( int nModLevelOid, java.lang.Object price, int nQuantity, int nPriceInstOid )
      {
         // The ints are boxed so they fit the Object[] argument list. The dispatcher receives them
         // in the order nModLevelOid, price, nQuantity, nPriceInstOid, and price passes through as
         // whatever Object the caller gave.
         Integer nModLevelOidVal        = new Integer(nModLevelOid);
         Integer nQuantityVal		= new Integer(nQuantity);
         Integer nPriceInstOidVal	= new Integer(nPriceInstOid);
         m_Disp.invokeInt(CBOMETHODID_SHOPLIST_ADDOPTION,new Object[] {nModLevelOidVal,price,nQuantityVal,nPriceInstOidVal});
       }
   
   public void addListItem( int nModLevelOid, java.lang.Object price, int nQuantity, int nPriceInstOid )
   {
   
       Integer nModLevelOidVal = new Integer(nModLevelOid);
       Integer nQuantityVal = new Integer(nQuantity);
       Integer nPriceInstOidVal = new Integer(nPriceInstOid);
       // Uses the same four-element layout as addOption but is sent under the ADDLISTITEM method
       // ID. The int result is discarded.
       m_Disp.invokeInt(CBOMETHODID_SHOPLIST_ADDLISTITEM,new Object[] {nModLevelOidVal,price,nQuantityVal,nPriceInstOidVal});
   }

   @Override
    public void setJavaFormContext( FormContext form )
    {
        // Only children that are already cached receive the form; one fetched later is not updated
        // by this call. The children are visited before super.setJavaFormContext runs.
        if ( null != m_Contact )
            m_Contact.setJavaFormContext(form);
        if ( null != m_Currency )
            m_Currency.setJavaFormContext(form);
        if ( null != m_PriceBook )
            m_PriceBook.setJavaFormContext(form);
        if ( null != m_BusinessOrg )
            m_BusinessOrg.setJavaFormContext(form);
        if ( null != m_LineItem )
            m_LineItem.setJavaFormContext(form);
        super.setJavaFormContext(form);
        return;
    }

    @Override
    public synchronized void release()
    {
        // Each filled child is released first, then super.release(). Because the method is
        // synchronized, two threads cannot run it on the same object at once.
        if ( null != m_Contact )
            m_Contact.release();
        if ( null != m_Currency )
            m_Currency.release();
        if ( null != m_PriceBook )
            m_PriceBook.release();
        if ( null != m_BusinessOrg )
            m_BusinessOrg.release();
        if ( null != m_LineItem )
            m_LineItem.release();
        super.release();
    }

   // initialize bos etc
   @Override
    protected void InitContainedBOs()
   {
       // Base initialisation runs first. Each getter is then called only for its side effect of
       // filling its cache, and the returned values are dropped.
       super.InitContainedBOs();
       getContact();
       getCurrency();
       getPriceBook();
       getBusinessOrg();
       getListItem();
   }
   //  members collecting the contained objects CBOs
    private transient Generic		  			m_Contact = null;
    private transient Generic		  			m_Currency = null;
    private transient Generic		  			m_PriceBook = null;
    private transient Generic		  			m_BusinessOrg = null;
    private transient ShopListItem			m_LineItem = null;        
}
