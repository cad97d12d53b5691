/*
 * Wraps a native site object. Seven contained objects are fetched lazily and cached in transient
 * fields. InitContainedBOs fills all seven, while setJavaFormContext and release visit only the
 * filled ones before deferring to Base. The install and link methods box their ints and pass other
 * parts as those parts' m_Disp, then send one dispatch each and ignore the int result. The shorter
 * overloads supply defaults: quantity 1, parent "" and parent levels 0. Some of them delegate to a
 * longer overload; others build the argument array inline.
 */
package com.dalvatec.cbo;

public class Site extends Base
{
        //----------- methodIDs for the CBO ---------------------------------------------------
   static final int CBOMETHODID_SITE_GET_PRIMARYADDRESS                 = 400001;
   static final int CBOMETHODID_SITE_GET_BILLTOADDRESS                  = 400002;
   static final int CBOMETHODID_SITE_GET_SHIPTOADDRESS                  = 400003;
   static final int CBOMETHODID_SITE_GET_PRIMARY_BUS_ORG                = 400004;
   static final int CBOMETHODID_SITE_GET_PRODUCTPART                    = 400005;
   static final int CBOMETHODID_SITE_GET_SERVICEPART                    = 400006;
   static final int CBOMETHODID_SITE_GET_ACTENTRY                       = 400007;
   static final int CBOMETHODID_SITE_INSTALL_PRODUCT_PART_BY_QUANTITY   = 400008;
   static final int CBOMETHODID_SITE_INSTALL_SERVICE_PART               = 400012;
   static final int CBOMETHODID_SITE_INSTALL_PRODUCT_PART_BY_SN         = 400013;
   static final int CBOMETHODID_SITE_LINK_SERVICE_PART         = 400014;
   static final int CBOMETHODID_SITE_INSTALL_MORDER_PRODUCT_PART_BY_SN         = 400015;
   static final int CBOMETHODID_SITE_INSTALL_MORDER_PRODUCT_PART_BY_QUANTITY         = 400016;
   static final int CBOMETHODID_SITE_INSTALL_MORDER_SERVICE_PART         = 400017;
    //-------------------------------------------------------------------------------------

/*!
 * Site class is a constructor.
 * 
 */
   public Site()
   {
      m_Disp = new KJniDisp("Site");
      passObjectAddress();
   }
   // For second level constructors
   public Site( KJniDisp Dispatch, FormContext form )
   {
      // Reuses the dispatcher supplied by the caller after Base receives the form. The no-argument
      // form builds its own dispatcher.
      super(form);
      m_Disp = Dispatch;
      passObjectAddress();
   }


/*!
 * This method returns a Address object.
 * @return	Generic object.
 */
public Generic getPrimaryAddress()
{
 // The factory runs only while the cache is null, so a null result is retried on the next call.
 // The other getters in this class follow the same pattern.
 if ( null == m_PrimaryAddress)
   {
   m_PrimaryAddress	= createGenericBOFromDispatch(m_Disp,CBOMETHODID_SITE_GET_PRIMARYADDRESS);
     }
     return m_PrimaryAddress;
}
public Generic getBillToAddress()
{
 if ( null == m_BillToAddress)
   {
   m_BillToAddress	= createGenericBOFromDispatch(m_Disp,CBOMETHODID_SITE_GET_BILLTOADDRESS);
     }
     return m_BillToAddress;
}
public Generic getShipToAddress()
{
 if ( null == m_ShipToAddress)
   {
   m_ShipToAddress	= createGenericBOFromDispatch(m_Disp,CBOMETHODID_SITE_GET_SHIPTOADDRESS);
     }
     return m_ShipToAddress;
}
/*!
 * This method returns a busOrg object.
 * @return	Generic object.
 */
public Generic getPrimaryBusOrg()
{
 if ( null == m_PrimaryBusOrg)
    {
   m_PrimaryBusOrg	= createGenericBOFromDispatch(m_Disp,CBOMETHODID_SITE_GET_PRIMARY_BUS_ORG);
     }
     return m_PrimaryBusOrg;
}
public ProductPart getProductPart()
{
 if ( null == m_ProductPart)
   {
   // The class name and the cast must name the same type, or a ClassCastException follows.
   m_ProductPart	= (ProductPart) createBOFromDispatch("com.dalvatec.cbo.ProductPart",m_Disp,CBOMETHODID_SITE_GET_PRODUCTPART);
     }
     return m_ProductPart;
}

public ServicePart getServicePart()
{
 if ( null == m_ServicePart)
   {
   m_ServicePart	= (ServicePart) createBOFromDispatch("com.dalvatec.cbo.ServicePart",m_Disp,CBOMETHODID_SITE_GET_SERVICEPART);
     }
     return m_ServicePart;
}

/*!
 * This method returns a ActEntry object.
 * @return	ActEntry object.
 */
public ActEntry getActEntry()
{
 if ( null == m_ActEntry)
   {
   m_ActEntry	= (ActEntry) createBOFromDispatch("com.dalvatec.cbo.ActEntry",m_Disp,CBOMETHODID_SITE_GET_ACTENTRY);
     }
     return m_ActEntry;
}
//Implementation of installProductPartByQuantity that takes three arguments
   public void installProductPartByQuantity( Base boPart, int nQuantity, String strParent)

   {
      // The part is sent as its dispatcher boPart.m_Disp, not as the wrapper, so a null boPart
      // throws NullPointerException here. The array order is part, quantity, parent.
      Integer nMyQuantity = new Integer(nQuantity);
      m_Disp.invokeInt(CBOMETHODID_SITE_INSTALL_PRODUCT_PART_BY_QUANTITY, new Object[] {
                        boPart.m_Disp, nMyQuantity, strParent});
   }

   public void installProductPartByQuantity( Base boPart )
   {
         // installProductPartByQuantity(p) becomes installProductPartByQuantity(p, 1, "").
         installProductPartByQuantity(boPart,1,"");
   }

   public void installProductPartBySN(Base boPart,String strSerialNo,int nQuantity,String strParent)
   {
      Integer nMyQuantity = new Integer(nQuantity);
      m_Disp.invokeInt(CBOMETHODID_SITE_INSTALL_PRODUCT_PART_BY_SN, new Object[] {
                boPart.m_Disp,strSerialNo,nMyQuantity,strParent});
   }
   public void installMorderProductPartBySN(String strModObjid,String strModLevel,String strPartNum,String strPartDescription,String strSerialNo,String strParent,int parent_level_to_part,int parent_level_to_bin)
   {
     // Quantity is fixed at 1 on the serial-number path. It is placed in the array between
     // strSerialNo and strParent.
     final int nQuantity = 1;
      Integer mQuantity = new Integer(nQuantity);
      Integer mparent_level_to_bin = new Integer(parent_level_to_bin);
      Integer mparent_level_to_part = new Integer(parent_level_to_part);
      // The trailing comma after the last element is legal Java and adds no element. The array
      // therefore has nine entries, with the two level ints in parameter order: part first, then
      // bin.
      m_Disp.invokeInt(CBOMETHODID_SITE_INSTALL_MORDER_PRODUCT_PART_BY_SN, new Object[] {
          strModObjid,
          strModLevel,
          strPartNum,
          strPartDescription,
          strSerialNo,
          mQuantity,
          strParent,
          mparent_level_to_part,
          mparent_level_to_bin,
              });

   }
   public void installMorderProductPartBySN(String strModObjid,String strModLevel,String strPartNum,String strPartDescription,String strSerialNo)
   {
     // Rebuilds the same nine-element array as the full overload instead of delegating to it.
     // Parent is "" and both levels are 0, so (a, b, c, d, s) sends {a, b, c, d, s, 1, "", 0, 0}.
     final int nQuantity = 1;
     final int parent_level_to_bin = 0;
     final int parent_level_to_part = 0;
     final String strParent="";
      Integer mQuantity = new Integer(nQuantity);
      Integer mparent_level_to_bin = new Integer(parent_level_to_bin);
      Integer mparent_level_to_part = new Integer(parent_level_to_part);
      m_Disp.invokeInt(CBOMETHODID_SITE_INSTALL_MORDER_PRODUCT_PART_BY_SN, new Object[] {
          strModObjid,
          strModLevel,
          strPartNum,
          strPartDescription,
          strSerialNo,
          mQuantity,
          strParent,
          mparent_level_to_part,
          mparent_level_to_bin

              });

   }
   public void installMorderProductPartByQuantity(String strModObjid,String strModLevel,String strPartNum,String strPartDescription,int nQuantity,String strParent,int parent_level_to_part,int parent_level_to_bin)
   {
    // Same layout as the serial-number form but without a serial number: eight elements, with the
    // quantity supplied by the caller.
    Integer mQuantity = new Integer(nQuantity);
      Integer mparent_level_to_bin = new Integer(parent_level_to_bin);
      Integer mparent_level_to_part = new Integer(parent_level_to_part);
      m_Disp.invokeInt(CBOMETHODID_SITE_INSTALL_MORDER_PRODUCT_PART_BY_QUANTITY, new Object[] {
          strModObjid,
          strModLevel,
          strPartNum,
          strPartDescription,
          mQuantity,
          strParent,
          mparent_level_to_part,
          mparent_level_to_bin,
              });
   }
public void installMorderProductPartByQuantity(String strModObjid,String strModLevel,String strPartNum,String strPartDescription)
{
 // Defaults are quantity 1, parent "" and both levels 0, so (a, b, c, d) sends {a, b, c, d, 1, "",
 // 0, 0}. Any change to the full overload's array order must be repeated here.
 final int nQuantity = 1;
 final String strParent = "";
 final int parent_level_to_part = 0;
 final int parent_level_to_bin = 0;
 Integer mQuantity = new Integer(nQuantity);
      Integer mparent_level_to_bin = new Integer(parent_level_to_bin);
      Integer mparent_level_to_part = new Integer(parent_level_to_part);
      m_Disp.invokeInt(CBOMETHODID_SITE_INSTALL_MORDER_PRODUCT_PART_BY_QUANTITY, new Object[] {
          strModObjid,
          strModLevel,
          strPartNum,
          strPartDescription,
          mQuantity,
          strParent,
          mparent_level_to_part,
          mparent_level_to_bin,
              });
}
   public void installProductPartBySN(Base boPart,String strSerialNo )
   {
      // Delegates with quantity 1 and parent "".
      installProductPartBySN(boPart, strSerialNo,1,"");
   }
   public void linkServicePart(Base boServicePart)
   {
      // Only the service part's dispatcher is sent; no quantity, parent or role goes with it.
      m_Disp.invokeInt(CBOMETHODID_SITE_LINK_SERVICE_PART, new Object[] {boServicePart.m_Disp});
   }
   public void installMorderServicePart(String strModObjid,String strModLevel,String strPartNum,String strServiceId )
   {
      // Takes plain strings only, with no Base wrapper, so no m_Disp is passed. This differs from
      // installServicePart.
      m_Disp.invokeInt(CBOMETHODID_SITE_INSTALL_MORDER_SERVICE_PART, new Object[] {strModObjid,strModLevel,strPartNum,strServiceId});
   }
   public void installServicePart(Base boPart,String strServiceId,String strRole)
   {
      // The array order is part dispatcher, service id, role. A null boPart throws
      // NullPointerException before any dispatch is sent.
      m_Disp.invokeInt(CBOMETHODID_SITE_INSTALL_SERVICE_PART, new Object[] { boPart.m_Disp,strServiceId,strRole});
   }   

   @Override
public void setJavaFormContext( FormContext form )
{
    // Only children that are already cached receive the form. All seven are visited before Base.
    if ( null != m_PrimaryAddress )
        m_PrimaryAddress.setJavaFormContext(form);
    if ( null != m_BillToAddress )
        m_BillToAddress.setJavaFormContext(form);
    if ( null != m_ShipToAddress )
        m_ShipToAddress.setJavaFormContext(form);
    if ( null != m_PrimaryBusOrg )
        m_PrimaryBusOrg.setJavaFormContext(form);
    if ( null != m_ActEntry )
       m_ActEntry.setJavaFormContext(form);
    if ( null != m_ProductPart )
        m_ProductPart.setJavaFormContext(form);
    if ( null != m_ServicePart )
        m_ServicePart.setJavaFormContext(form);
    super.setJavaFormContext(form);
    return;
}

@Override
   public synchronized void release()
   {
      // Each filled child is released, then super.release(). Because the method is synchronized,
      // two threads cannot run it on the same object at once.
      if ( null != m_PrimaryAddress )
         m_PrimaryAddress.release();
      if ( null != m_BillToAddress )
         m_BillToAddress.release();
      if ( null != m_ShipToAddress )
         m_ShipToAddress.release();
      if ( null != m_PrimaryBusOrg )
         m_PrimaryBusOrg.release();
      if ( null != m_ActEntry )
	 m_ActEntry.release();
       if ( null != m_ProductPart )
         m_ProductPart.release();
       if ( null != m_ServicePart )
         m_ServicePart.release();
      super.release();
   }
   // initialize bos etc
   @Override
protected void InitContainedBOs()
   {
       // Base initialisation runs first. Each getter then runs only to fill its cache, and the
       // returned values are dropped.
       super.InitContainedBOs();
       getPrimaryAddress();
       getBillToAddress();
       getShipToAddress();
       getPrimaryBusOrg();
       getActEntry();
       getProductPart();
       getServicePart();
   }
   //  members collecting the contained objects CBOs
   private transient Generic		  			m_PrimaryAddress = null;
   private transient Generic		  			m_BillToAddress = null;
   private transient Generic		  			m_ShipToAddress = null;
   private transient Generic		  			m_PrimaryBusOrg = null;
   private transient ActEntry				m_ActEntry = null;
   private transient ProductPart   m_ProductPart = null;
   private transient ServicePart   m_ServicePart = null;
}
