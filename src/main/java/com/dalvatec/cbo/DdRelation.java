package com.dalvatec.cbo;

/**  Data dictionary element representing a relation. */
public class DdRelation implements IJniDummy {

	private KJniDisp m_Disp;
	/**
	 * Values compared with getRelType(). 0 is relTypeAny.
	 */
	public static final int  relTypeAny = 0;
	public static final int  relTypeOTM = 1;
	public static final int  relTypeMTO = 2;
	public static final int  relTypeOTOP = 3;
	public static final int  relTypeOTOF = 4;
	public static final int  relTypeMTM = 5;
	/**
	 * Distinct single bits, tested through isFlagSet() or with & on getFlags(). For example,
	 * getFlags() & relFlagsRequired is non-zero when that bit is set. The constants are not listed
	 * in bit order.
	 */
	public static final int relFlagsRequired = 0x00040000;
	public static final int relFlagsExclusive = 0x00000001;
	public static final int relFlagsUserDefined = 0x00020000;
	public static final int relFlagsConstruct = 0x00080000;
	public static final int relFlagsNoCascadedUnrelateOnDelete = 0x10000000;

	public DdRelation( KJniDisp Disp)
	{
		m_Disp = Disp;
	}

	/** declaration:
	*<code><pre>
	* BSTR getName()
	*</pre></code>
	*/
	public String getName()
	{
		return  m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_REL_NAME,null);
	
	}

	/** declaration:
	*<code><pre>
	* long getRelType()
	*</pre></code>
	*/
	public int getRelType()
	{
		return  m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_REL_TYPE,null);
	
	}

	/** declaration:
	*<code><pre>
	* BSTR getMTMTableName()
	*</pre></code>
	*/
	public String getMTMTableName()
	{
		return  m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_MTM_NAME,null);
	
	}

	/** declaration:
	*<code><pre>
	* long getId()
	*</pre></code>
	*/
	public int getId()
	{
		return  m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_REL_ID,null);
	
	}

	/** declaration:
	*<code><pre>
	* long getGenericId()
	*</pre></code>
	*/
	public int getGenericId()
	{
		return  m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_REL_GEN_ID,null);
	
	}

	/** declaration:
	*<code><pre>
	* BSTR getInvTableName()
	*</pre></code>
	*/
	public String getInvTableName()
	{
		return  m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_INV_TABLE_NAME,null);
	
	}

	/** declaration:
	*<code><pre>
	* BSTR getInvRelName()
	*</pre></code>
	*/
	public String getInvRelName()
	{
		return  m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_INV_REL_NAME,null);
	
	}

	/** declaration:
	*<code><pre>
	* BSTR getFocusFieldName()
	*</pre></code>
	*/
	public String getFocusFieldName()
	{
		return  m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_FOCUS_FIELD_NAME,null);
	
	}

	/** declaration:
	*<code><pre>
	* BSTR getRelPhysicalName()
	*</pre></code>
	*/
	public String getRelPhysicalName()
	{
		return  m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_REL_PHYSICAL_NAME,null);
	
	}

	/** declaration:
	*<code><pre>
	* BSTR getExclusiveSetName()
	*</pre></code>
	*/
	public String getExclusiveSetName()
	{
		return  m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_EXCLUSIVE_SET_NAME,null);
	
	}

	/** declaration:
	*<code><pre>
	* IBODDTable * getFromTable()
	*</pre></code>
	*/
	public DdTable getFromTable()
	{
		// The table is not tracked here. The caller releases it, or DdTable's finalizer does.
		DdTable Table = null;
		KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DATADICT_GET_FROM_TABLE,null);
		if ( newDisp != null )
		{
			Table = new DdTable(newDisp);
			return Table;
		}
		else
			return null;
	
	}

	/** declaration:
	*<code><pre>
	* BOOL isFlagSet([in] long)
	*</pre></code>
	*/
	public boolean isFlagSet(int jflag)
	{
		Object ojflag =new Integer(jflag);
		return  m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_GET_REL_ISFLAGSET,new Object[]{ojflag});
	
	}

	/** declaration:
	*<code><pre>
	* long getFlags()
	*</pre></code>
	*/
	public int getFlags()
	{
		return  m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_REL_FLAGS,null);
	
	}

	/**
	 * There is no null guard and no finalizer. Relations obtained from a DdTable are released by
	 * DdTable.release(); a separate call before it is harmless, as KJniDisp.release() zeroes the
	 * handle and a second release deletes nothing. Others need exactly one explicit call.
	 */
	public synchronized void release()
	{
		m_Disp.release();
	}

};
