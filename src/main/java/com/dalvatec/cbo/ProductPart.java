/*
 * Wraps a native product-part object behind a KJniDisp dispatcher. Nearly every getter and setter
 * sends a fixed method id and boxed arguments through m_Disp and returns the native result. Parts
 * also form a chain of nested levels: getChild wraps the next level in a ProductPart on first use
 * and caches it in m_Child. The depth-based calls setDepth, getNestedBOAt, setJavaFormContext and
 * release walk that chain recursively. Release runs top-down: each level releases its cached child
 * before calling the superclass release on itself.
 */
package com.dalvatec.cbo;

import java.util.Calendar;
import java.util.Date;

public class ProductPart extends GenSitePart implements Nested
{
	/*
	 * Methods IDs
	 */
	final static int CBOMETHODID_PRODUCTPART_GET_DEPTH					= 410301;
	final static int CBOMETHODID_PRODUCTPART_SET_DEPTH					= 410302;
	final static int CBOMETHODID_PRODUCTPART_GET_DEPTH_INCR				= 410303;
	final static int CBOMETHODID_PRODUCTPART_SET_DEPTH_INCR				= 410304;
	final static int CBOMETHODID_PRODUCTPART_GET_ENABLE_RECURSIVE_QUERY	= 410305;
	final static int CBOMETHODID_PRODUCTPART_SET_ENABLE_RECURSIVE_QUERY	= 410306;
	final static int CBOMETHODID_PRODUCTPART_GET_NESTED_BO				= 410307;
	final static int CBOMETHODID_PRODUCTPART_IS_TOP_LEVEL				= 410310;
	final static int CBOMETHODID_PRODUCTPART_GET_NESTED_BO_AT			= 410311;
	final static int CBOMETHODID_PRODUCTPART_GET_CHILD					= 410312;
	final static int CBOMETHODID_PRODUCTPART_DEINSTALL_PART				= 410313;
	final static int CBOMETHODID_PRODUCTPART_GET_PRIMARYID				= 410314;
	final static int CBOMETHODID_PRODUCTPART_SET_PRIMARYID				= 410315;
	final static int CBOMETHODID_PRODUCTPART_GET_BACKUPID				= 410316;
	final static int CBOMETHODID_PRODUCTPART_SET_BACKUPID				= 410317;
	final static int CBOMETHODID_PRODUCTPART_GET_CONTACTID				= 410318;
	final static int CBOMETHODID_PRODUCTPART_SET_CONTACTID				= 410319;
	final static int CBOMETHODID_PRODUCTPART_GET_PRODUCTBINID			= 410320;
	final static int CBOMETHODID_PRODUCTPART_SET_PRODUCTBINID			= 410321;
	final static int CBOMETHODID_PRODUCTPART_GET_PARTSTATUS				= 410322;
	final static int CBOMETHODID_PRODUCTPART_SET_PARTSTATUS				= 410323;
	final static int CBOMETHODID_PRODUCTPART_GET_COMMENTS				= 410324;
	final static int CBOMETHODID_PRODUCTPART_SET_COMMENTS				= 410325;
	final static int CBOMETHODID_PRODUCTPART_GET_INVOICENO				= 410326;
	final static int CBOMETHODID_PRODUCTPART_SET_INVOICENO				= 410327;
	final static int CBOMETHODID_PRODUCTPART_GET_SHIPDATE				= 410328;
	final static int CBOMETHODID_PRODUCTPART_SET_SHIPDATE				= 410329;
	final static int CBOMETHODID_PRODUCTPART_GET_INSTALLDATE			= 410330;
	final static int CBOMETHODID_PRODUCTPART_SET_INSTALLDATE			= 410331;
	final static int CBOMETHODID_PRODUCTPART_GET_WARRANTYDATE			= 410332;
	final static int CBOMETHODID_PRODUCTPART_SET_WARRANTYDATE			= 410333;
	final static int CBOMETHODID_PRODUCTPART_RESET2DEFAULT				= 410334;
	final static int CBOMETHODID_PRODUCTPART_GET_PARTLEVEL				= 410335;
	final static int CBOMETHODID_PRODUCTPART_SET_PARTLEVEL				= 410336;
	final static int CBOMETHODID_PRODUCTPART_GET_BINLEVEL				= 410337;
	final static int CBOMETHODID_PRODUCTPART_SET_BINLEVEL				= 410338;

	/**
	 * The status and commitment date ids continue the same numbering; as with the other dates,
	 * their getters cast the native result to Calendar and their setters accept either a Calendar
	 * or a Date.
	 */
	final static int CBOMETHODID_PRODUCTPART_GET_STATUSDATE		= 410339;
	final static int CBOMETHODID_PRODUCTPART_SET_STATUSDATE	= 410340;
	final static int CBOMETHODID_PRODUCTPART_GET_COMMITMENTDATE		= 410341;
	final static int CBOMETHODID_PRODUCTPART_SET_COMMITMENTDATE	= 410342;


	/**
	 * The dispatcher for the "ProductPart" native type is created before passObjectAddress is
	 * called, so m_Disp is already set when that call runs.
	 */
	public ProductPart()
	{
		m_Disp = new KJniDisp("ProductPart");
		passObjectAddress();

	}
	/**
	 * Adopts an existing dispatcher instead of creating one and hands the form context to the
	 * superclass constructor; m_Disp is assigned before passObjectAddress, as in the default
	 * constructor.
	 */
	public ProductPart(KJniDisp Dispatch, FormContext form)
	{
		super(form);
		m_Disp = Dispatch;
		passObjectAddress();
	}

		/**
		 * Depth is read from this level's native object, while setDepth does not simply write it
		 * back but works through the child chain.
		 */
		public int getDepth() throws Error
	{
		return m_Disp.invokeInt( CBOMETHODID_PRODUCTPART_GET_DEPTH, null );
	}

	/**
	 * A value n greater than zero is passed on as n-1 to the child, so setDepth(2) reaches the
	 * grandchild as setDepth(0), and each step goes through getChild, which creates a child on
	 * first use. At zero the cached child, if any, is released and dropped and SET_DEPTH 0 is
	 * dispatched on this level; with no cached child the call has no effect.
	 */
	public void setDepth(int nNewValue) throws Error
		{
			if(nNewValue == 0) {
				if(m_Child != null) {
					m_Child.release();
					m_Child = null;

					//Dispatch
					Integer nNewValueVal = new Integer(nNewValue);
					m_Disp.invokeInt( CBOMETHODID_PRODUCTPART_SET_DEPTH, new Object[] { nNewValueVal});				}
			}
			else {
				//pass this set to the children recursively till we reached that depth
				//at setting depth=0. u have to dispatch to the class itself.
				getChild().setDepth(nNewValue -1);
			}
		}

		public int getDepthIncr() throws Error
	{
		return m_Disp.invokeInt( CBOMETHODID_PRODUCTPART_GET_DEPTH_INCR, null );
	}

	public void setDepthIncr(int nNewValue) throws Error
		{
			Integer nNewValueVal = new Integer(nNewValue);
			m_Disp.invokeInt( CBOMETHODID_PRODUCTPART_SET_DEPTH_INCR, new Object[] {nNewValueVal});
		}

		public boolean getEnableRecursiveQuery() throws Error
	{
		return m_Disp.invokeBoolean( CBOMETHODID_PRODUCTPART_GET_ENABLE_RECURSIVE_QUERY, null );
	}

	/**
	 * The flag is boxed into a Boolean argument, and the int returned by the setter call is
	 * discarded.
	 */
	public void setEnableRecursiveQuery(boolean bNewValue) throws Error
	{
		Boolean bNewValueVal = new Boolean(bNewValue);
		m_Disp.invokeInt( CBOMETHODID_PRODUCTPART_SET_ENABLE_RECURSIVE_QUERY, new Object[] { bNewValueVal});
	}

	/**
	 * Satisfies the Nested interface with the same object getChild returns, so the first call
	 * creates and caches the child.
	 */
	public Base getNestedBO() {
		return getChild();
	}

	public boolean isTopLevel() throws Error {
		return m_Disp.invokeBoolean(CBOMETHODID_PRODUCTPART_IS_TOP_LEVEL, null);
	}

	/**
	 * Returns the part nDepth levels below this one by recursion through getChild: nDepth 0
	 * returns this, and nDepth 2 returns getChild().getChild(). When nDepth is negative or greater
	 * than getDepth, GET_NESTED_BO_AT is first dispatched with the requested depth and its result
	 * discarded; any negative value then returns this.
	 */
	public Base getNestedBOAt(int nDepth)
	{
		if((getDepth() < nDepth) || (nDepth < 0))
		{
			m_Disp.invokeDispatch(CBOMETHODID_PRODUCTPART_GET_NESTED_BO_AT, new Object[] { new Integer(nDepth) });
		}

		if(nDepth <= 0)
			return this;
		else
			return getChild().getNestedBOAt(nDepth - 1);
	}

	/**
	 * The first call wraps the native child in a new ProductPart and caches it in m_Child, so
	 * later calls return the same wrapper. On those later calls GET_CHILD is still invoked and its
	 * returned dispatch is discarded.
	 */
	public ProductPart getChild()
	{
		if(m_Child == null)
		{
			m_Child = (ProductPart)createBOFromDispatch("com.dalvatec.cbo.ProductPart", m_Disp, CBOMETHODID_PRODUCTPART_GET_CHILD);
		}
		else
		{
			m_Disp.invokeDispatch( CBOMETHODID_PRODUCTPART_GET_CHILD, null );
		}
		return m_Child;
	}

	public void deinstallPart() throws Error
	{
		m_Disp.invokeInt( CBOMETHODID_PRODUCTPART_DEINSTALL_PART, null );
	}

	/**
	 * String fields are read and written by method id; setters pass the value unchanged, including
	 * null, and ignore the int result of the call.
	 */
	public String getPrimaryId() throws Error
	{
		return m_Disp.invokeString(CBOMETHODID_PRODUCTPART_GET_PRIMARYID, null );
	}
	public void setPrimaryId( String newValue ) throws Error
	{
		m_Disp.invokeInt(CBOMETHODID_PRODUCTPART_SET_PRIMARYID, new Object[] { newValue});
	}

	public String getBackupId() throws Error
	{
		return m_Disp.invokeString(CBOMETHODID_PRODUCTPART_GET_BACKUPID, null );
	}
	public void setBackupId( String newValue ) throws Error
	{
		m_Disp.invokeInt(CBOMETHODID_PRODUCTPART_SET_BACKUPID, new Object[] { newValue});
	}

	public String getContactId() throws Error
	{
		return m_Disp.invokeString(CBOMETHODID_PRODUCTPART_GET_CONTACTID, null );
	}
	public void setContactId( String newValue ) throws Error
	{
		m_Disp.invokeInt(CBOMETHODID_PRODUCTPART_SET_CONTACTID, new Object[] { newValue});
	}

	public String getProductBinId() throws Error
	{
		return m_Disp.invokeString(CBOMETHODID_PRODUCTPART_GET_PRODUCTBINID, null );
	}
	public void setProductBinId( String newValue ) throws Error
	{
		m_Disp.invokeInt(CBOMETHODID_PRODUCTPART_SET_PRODUCTBINID, new Object[] { newValue});
	}

	public String getPartStatus() throws Error
	{
		return m_Disp.invokeString(CBOMETHODID_PRODUCTPART_GET_PARTSTATUS, null );
	}
	public void setPartStatus( String newValue ) throws Error
	{
		m_Disp.invokeInt(CBOMETHODID_PRODUCTPART_SET_PARTSTATUS, new Object[] { newValue});
	}

	public String getComments() throws Error
	{
		return m_Disp.invokeString(CBOMETHODID_PRODUCTPART_GET_COMMENTS, null );
	}
	public void setComments( String newValue ) throws Error
	{
		m_Disp.invokeInt(CBOMETHODID_PRODUCTPART_SET_COMMENTS, new Object[] { newValue});
	}

	public String getInvoiceNo() throws Error
	{
		return m_Disp.invokeString(CBOMETHODID_PRODUCTPART_GET_INVOICENO, null );
	}
	public void setInvoiceNo( String newValue ) throws Error
	{
		m_Disp.invokeInt(CBOMETHODID_PRODUCTPART_SET_INVOICENO, new Object[] { newValue});
	}

	/**
	 * The native result is cast to Calendar, so a null comes back as null, while any other object
	 * type would throw ClassCastException here.
	 */
	public Calendar getShipDate() throws Error
	{
		Calendar cal = (java.util.Calendar)m_Disp.invokeObject(CBOMETHODID_PRODUCTPART_GET_SHIPDATE, null );
		return cal;
	}
	/**
	 * Both overloads send the same id with the value object unchanged, so the dispatcher receives
	 * either a Date or a Calendar.
	 */
	public void setShipDate( java.util.Date newValue ) throws Error
	{
		m_Disp.invokeInt(CBOMETHODID_PRODUCTPART_SET_SHIPDATE, new Object[] { newValue});
	}
	public void setShipDate( java.util.Calendar newValue ) throws Error
	{
		m_Disp.invokeInt(CBOMETHODID_PRODUCTPART_SET_SHIPDATE, new Object[] { newValue});
	}

	public Calendar getInstallDate() throws Error
	{
		Calendar cal = (java.util.Calendar)m_Disp.invokeObject(CBOMETHODID_PRODUCTPART_GET_INSTALLDATE, null );
		return cal;
	}
	public void setInstallDate( java.util.Date newValue ) throws Error
	{
		m_Disp.invokeInt(CBOMETHODID_PRODUCTPART_SET_INSTALLDATE, new Object[] { newValue});
	}
	public void setInstallDate( java.util.Calendar newValue ) throws Error
	{
		m_Disp.invokeInt(CBOMETHODID_PRODUCTPART_SET_INSTALLDATE, new Object[] { newValue});
	}
	public Calendar getWarrantyDate() throws Error
	{
		Calendar cal = (java.util.Calendar)m_Disp.invokeObject(CBOMETHODID_PRODUCTPART_GET_WARRANTYDATE, null );
		return cal;
	}
	public void setWarrantyDate( java.util.Calendar newValue ) throws Error
	{
		m_Disp.invokeInt(CBOMETHODID_PRODUCTPART_SET_WARRANTYDATE, new Object[] { newValue});
	}
	public void setWarrantyDate( java.util.Date newValue ) throws Error
	{
		m_Disp.invokeInt(CBOMETHODID_PRODUCTPART_SET_WARRANTYDATE, new Object[] { newValue});
	}

    /**
     * Gets the value of the StatusDate field.
     */
    public Calendar getStatusDate() throws Error
    {
        Calendar calendar = (Calendar)m_Disp.invokeObject(CBOMETHODID_PRODUCTPART_GET_STATUSDATE, null);
        return calendar;
    }

    /**
     * Sets the value of the StatusDate field.
     * @param value The date to be set.
     */
    public void setStatusDate(java.util.Calendar value) throws Error
    {
        m_Disp.invokeInt(CBOMETHODID_PRODUCTPART_SET_STATUSDATE, new Object[] { value });
    }

    /**
     * Sets the value of the StatusDate field.
     * @param value The date to be set.
     */
    public void setStatusDate(java.util.Date value) throws Error
    {
        m_Disp.invokeInt(CBOMETHODID_PRODUCTPART_SET_STATUSDATE, new Object[] { value });
    }

    /**
     * Gets the value of the CommitmentDate field.
     */
    public Calendar getCommitmentDate() throws Error
    {
        Calendar calendar = (Calendar)m_Disp.invokeObject(CBOMETHODID_PRODUCTPART_GET_COMMITMENTDATE, null);
        return calendar;
    }

    /**
     * Sets the value of the CommitmentDate field.
     * @param value The date to be set.
     */
    public void setCommitmentDate(java.util.Calendar value) throws Error
    {
        m_Disp.invokeInt(CBOMETHODID_PRODUCTPART_SET_COMMITMENTDATE, new Object[] { value });
    }

    /**
     * Sets the value of the CommitmentDate field.
     * @param value The date to be set.
     */
    public void setCommitmentDate(java.util.Date value) throws Error
    {
        m_Disp.invokeInt(CBOMETHODID_PRODUCTPART_SET_COMMITMENTDATE, new Object[] { value });
    }

	public void reset2Default() throws Error
	{
		m_Disp.invokeInt( CBOMETHODID_PRODUCTPART_RESET2DEFAULT, null );
	}

	public int getPartLevel() throws Error
	{
		return m_Disp.invokeInt( CBOMETHODID_PRODUCTPART_GET_PARTLEVEL, null );
	}

	/**
	 * The int is boxed because the dispatcher takes its arguments as an Object array.
	 */
	public void setPartLevel(int nNewValue) throws Error
	{
		Integer nNewValueVal = new Integer(nNewValue);
		m_Disp.invokeInt( CBOMETHODID_PRODUCTPART_SET_PARTLEVEL, new Object[] {nNewValueVal});
	}

	public int getBinLevel() throws Error
	{
		return m_Disp.invokeInt( CBOMETHODID_PRODUCTPART_GET_BINLEVEL, null );
	}

	public void setBinLevel(int nNewValue) throws Error
	{
		Integer nNewValueVal = new Integer(nNewValue);
		m_Disp.invokeInt( CBOMETHODID_PRODUCTPART_SET_BINLEVEL, new Object[] {nNewValueVal});
	}

	/**
	 * Pushes the new form context down the cached chain before applying it to this level; only
	 * children that already exist are updated, none are created here.
	 */
	public void setJavaFormContext( FormContext form )
	{
		if(null != m_Child)
		{
			m_Child.setJavaFormContext( form );
		}
		super.setJavaFormContext( form );

	}
	/**
	 * When a child is cached, it is released first, reached through getChild, which also sends
	 * GET_CHILD once more; this recurses to the deepest cached level. Only that deepest level
	 * dispatches SET_DEPTH 0, and only if its dispatcher exists and is not yet released. Every
	 * level then runs the superclass release. m_Child is not cleared here.
	 */
	public synchronized void release()
	{

			if(null != m_Child)
			{
				getChild().release();
			}
			else
			{
				Integer nNewValueVal = new Integer(0);
				if(m_Disp!= null && !m_Disp.isReleased() ) {
					m_Disp.invokeInt( CBOMETHODID_PRODUCTPART_SET_DEPTH, new Object[] {nNewValueVal});
				}
			}

		super.release();
	}
	protected void InitContainedBOs()
	{
		super.InitContainedBOs();
	}

	/**
	 * Cached wrapper for the next nested level: null until getChild first runs and again after
	 * setDepth(0) drops it. Being transient, it is skipped by Java serialization.
	 */
	private transient ProductPart m_Child = null;
}
