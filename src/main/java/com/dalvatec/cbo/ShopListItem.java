/*
 * Wraps a native shop-list line item that can have a chain of nested child items below it.
 * getChild caches the first child in m_Child, and every later call still reissues the GET_CHILD
 * dispatch. getNestedBOAt and setDepth recurse down that chain, moving one level per step. Part
 * and PartPrice use the lazy-cache pattern. setJavaFormContext and release act on whichever
 * children are cached, then defer to Base.
 */
package com.dalvatec.cbo;

public class ShopListItem extends Base implements Nested
{
   //----------- methodIDs for the CBO ---------------------------------------------------
   static final int CBOMETHODID_SHOPLISTITEM_GET_CHILD                    = 302301;
   static final int CBOMETHODID_SHOPLISTITEM_GET_PART                     = 302302;
   static final int CBOMETHODID_SHOPLISTITEM_GET_PARTPRICE                = 302303;
   static final int CBOMETHODID_SHOPLISTITEM_GET_NESTEDBO                 = 302304;
   static final int CBOMETHODID_SHOPLISTITEM_ISTOPLEVEL                   = 302305;
   static final int CBOMETHODID_SHOPLISTITEM_GET_NESTEDBOAT               = 302306;
   static final int CBOMETHODID_SHOPLISTITEM_GET_ENABLERECURSIVEQUERY     = 302307;
   static final int CBOMETHODID_SHOPLISTITEM_SET_ENABLERECURSIVEQUERY     = 302308;
   static final int CBOMETHODID_SHOPLISTITEM_GET_DEPTH                    = 302309;
   static final int CBOMETHODID_SHOPLISTITEM_SET_DEPTH                    = 302310;
   static final int CBOMETHODID_SHOPLISTITEM_GET_DEPTHINCR                = 302311;
   static final int CBOMETHODID_SHOPLISTITEM_SET_DEPTHINCR                = 302312;

   //-------------------------------------------------------------------------------------
/*!
 * ShopListItem class is a constructor.
 * 
 */
   public ShopListItem()
   {
      m_Disp = new KJniDisp("ShopListItem");
      passObjectAddress();
   }

// constructor for the CBO
public ShopListItem( KJniDisp Dispatch, FormContext form )
{
    super(form);
    m_Disp = Dispatch;
    passObjectAddress();
}

//implementation of the nested interface
/*!
 * This method returns a shoplistitem object of current Nesting level.
 */
   public Base getNestedBO()
   {
      // Returns the same object as getNestedBOAt(1), which resolves to
      // getChild().getNestedBOAt(0).
      return getChild();
   }
/*!
 * This method returns a boolean value which indicated about the top Nesting level.
 */
   public boolean isTopLevel()
   {
      return m_Disp.invokeBoolean(CBOMETHODID_SHOPLISTITEM_ISTOPLEVEL,null);
   }
/*!
 * This method returns a shopListItem object of nested level.
 * @return	shopListItem object of current nested level.
 * @param	nDepth nesting depth.
 */
   public Base getNestedBOAt(int nDepth)
   {
      // When nDepth is negative or above getDepth(), a GET_NESTEDBOAT dispatch is sent and its
      // result dropped. The walk below runs in either case.
      if( (getDepth() < nDepth) || (nDepth < 0) )
      {
	 m_Disp.invokeDispatch(CBOMETHODID_SHOPLISTITEM_GET_NESTEDBOAT,new Object[] {new Integer(nDepth)});
      }
      // Example: getNestedBOAt(2) calls getChild().getNestedBOAt(1). That call reaches the
      // grandchild with 0, which returns itself. Any nDepth of 0 or below returns this at once.
      if(nDepth <= 0)
      {
	 return this;
      }
      else
      {
	 return getChild().getNestedBOAt(nDepth-1);
      }
   }       
   public int getDepth()
      {
	 return m_Disp.invokeInt(CBOMETHODID_SHOPLISTITEM_GET_DEPTH,null);
      }
   
   public void setDepth(int nNewValue)
   {
      // Only the value 0 acts at this level: it releases and drops a cached child, then sends
      // SET_DEPTH. If no child is cached, nothing is sent. A positive value steps down the chain;
      // for example, setDepth(2) ends in the grandchild's setDepth(0).
      if( nNewValue == 0 )
      { 
	if( m_Child != null )
	{
	 m_Child.release();
	 m_Child = null;
	 // nNewValue is 0 on this branch, so the dispatcher always receives 0 here.
	 Integer nNewValueVal = new Integer(nNewValue);
	 m_Disp.invokeInt(CBOMETHODID_SHOPLISTITEM_SET_DEPTH,new Object[] {nNewValueVal});
	}
      }
      else
      {
	 getChild().setDepth(nNewValue-1);
      }
   }
   public int getDepthIncr()
   {
      return m_Disp.invokeInt(CBOMETHODID_SHOPLISTITEM_GET_DEPTHINCR,null);
   }
   
   public void setDepthIncr(int nNewValue)
   {
      Integer nNewValueVal = new Integer(nNewValue);
      m_Disp.invokeInt(CBOMETHODID_SHOPLISTITEM_SET_DEPTHINCR,new Object[] {nNewValueVal});
   }

   public boolean getEnableRecursiveQuery()
   {
      return m_Disp.invokeBoolean(CBOMETHODID_SHOPLISTITEM_GET_ENABLERECURSIVEQUERY,null);
   }

   public void setEnableRecursiveQuery(boolean nNewValue)
   {
      Boolean nNewValueVal = new Boolean(nNewValue);
      // The Boolean is sent through invokeInt and its int result is discarded. The getter reads
      // the value back through invokeBoolean instead.
      m_Disp.invokeInt(CBOMETHODID_SHOPLISTITEM_SET_ENABLERECURSIVEQUERY,new Object[] {nNewValueVal});
   }
   
   public Part getPart()
   {
      if (null == m_Part)
      {
	// Fetched through the dispatcher once and cast to Part. Later calls return the cached
	// instance.
	m_Part = (Part)createBOFromDispatch("com.dalvatec.cbo.Part",m_Disp,CBOMETHODID_SHOPLISTITEM_GET_PART);
      }
      return m_Part;
   }
   
   public ShopListItem getChild()
   {
      // The first call builds and caches the child. Later calls return that same object but still
      // send GET_CHILD through the dispatcher and drop the result.
      if (null == m_Child)
      {
	 m_Child = (ShopListItem)createBOFromDispatch("com.dalvatec.cbo.ShopListItem",m_Disp,CBOMETHODID_SHOPLISTITEM_GET_CHILD);
      }
      else
      {
	  m_Disp.invokeDispatch(CBOMETHODID_SHOPLISTITEM_GET_CHILD,null);
      }
      return m_Child;
   }

   public PartPrice getPartPrice()
   {
      if (null == m_PartPrice)
      {
	m_PartPrice = (PartPrice)createBOFromDispatch("com.dalvatec.cbo.PartPrice",m_Disp,CBOMETHODID_SHOPLISTITEM_GET_PARTPRICE);
      }
      return m_PartPrice;
   }

   @Override
public void setJavaFormContext( FormContext form )
{
    // The form travels down the cached chain, because m_Child's own override passes it on to its
    // child in turn.
    if ( null != m_Child )
        m_Child.setJavaFormContext(form);
    if ( null != m_Part )
        m_Part.setJavaFormContext(form);
    if ( null != m_PartPrice )
        m_PartPrice.setJavaFormContext(form);
    super.setJavaFormContext(form);
    return;
}

@Override
   public synchronized void release()
   {
      // With a cached child, this goes through getChild(), which also sends GET_CHILD, and
      // releases the cached chain recursively. The deepest item has no child, so it is the one
      // that sends SET_DEPTH 0 through its own dispatcher.
      if ( null != m_Child )
         getChild().release();
      else
      {
	 Integer nNewValueVal = new Integer(0);
	 m_Disp.invokeInt(CBOMETHODID_SHOPLISTITEM_SET_DEPTH,new Object[] {nNewValueVal});
      }
   if ( null != m_Part )
         m_Part.release();
      if ( null != m_PartPrice )
	 m_PartPrice.release();
      super.release();
   }

   // initialize bos etc
   @Override
   protected void InitContainedBOs()
   {
       // Only Part and PartPrice are preloaded. The child chain is built only when getChild is
       // called.
       super.InitContainedBOs();
       getPart();
       getPartPrice();
   }
   //  members collecting the contained objects CBOs
   private transient ShopListItem		m_Child = null;
   private transient Part			m_Part = null;
   private transient PartPrice 			m_PartPrice = null;
}
