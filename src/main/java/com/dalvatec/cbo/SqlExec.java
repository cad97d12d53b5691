/*
 * Wraps a single KJniDisp handle and turns each Java call into an invocation by numeric method id
 * with an argument array. Get/set pairs carry query strings such as object name, data fields,
 * filter, group-by and sort order, execute sends one optional string, and getValue reads single
 * cells back by row and column. The private param helpers build the argument arrays, and release
 * frees the handle, which finalize also calls when the object is collected.
 */
package com.dalvatec.cbo;

import java.util.Vector;

public class SqlExec
{
	public SqlExec (KJniDisp MyDisp)  { m_Disp = MyDisp; }

	//SqlExec Object
	public int  getRowCount ()        { return m_Disp.invokeInt   (700, null); }
	public int  getFieldCount ()      { return m_Disp.invokeInt   (701, null); }
	
	public String getDBObjectName ()  { return m_Disp.invokeString(KJniDisp.CBOMETHODID_SQLEXEC_GET_DBOBJECTNAME, null); }
	public void setDBObjectName (String strVal) { m_Disp.invokeInt(KJniDisp.CBOMETHODID_SQLEXEC_SET_DBOBJECTNAME, param (strVal));   }
	
	public String getDataFields ()    { return m_Disp.invokeString(KJniDisp.CBOMETHODID_SQLEXEC_GET_DATAFIELDS, null); }
	public void setDataFields (String strVal)    { m_Disp.invokeInt(KJniDisp.CBOMETHODID_SQLEXEC_SET_DATAFIELDS, param (strVal)); }
	
	public String getFilter ()        { return m_Disp.invokeString(KJniDisp.CBOMETHODID_SQLEXEC_GET_FILTER, null); }
	public void setFilter (String strVal)        { m_Disp.invokeInt(KJniDisp.CBOMETHODID_SQLEXEC_SET_FILTER, param (strVal));   }
	
	public String getFilterRelated ()        { return m_Disp.invokeString(KJniDisp.CBOMETHODID_SQLEXEC_GET_FILTER_RELATED, null); }
	public void setFilterRelated (String strVal)        { m_Disp.invokeInt(KJniDisp.CBOMETHODID_SQLEXEC_SET_FILTER_RELATED, param(strVal));   }
	
	public String getGroupBy ()       { return m_Disp.invokeString(KJniDisp.CBOMETHODID_SQLEXEC_GET_GROUPBY, null); }
	public void setGroupBy (String strVal)       { m_Disp.invokeInt(KJniDisp.CBOMETHODID_SQLEXEC_SET_GROUPBY, param (strVal));   }
	
	public String getSortOrder ()     { return m_Disp.invokeString(KJniDisp.CBOMETHODID_SQLEXEC_GET_SORTORDER, null); }
	public void setSortOrder (String strVal)     { m_Disp.invokeInt(KJniDisp.CBOMETHODID_SQLEXEC_SET_SORTORDER, param (strVal));   }

	public void execute (String strVal) { m_Disp.invokeInt(KJniDisp.CBOMETHODID_SQLEXEC_EXECUTE, param (strVal)); }
	/**
	 * Passes a one-element array holding null, not a null array, so the call still carries one
	 * argument.
	 */
	public void execute ()              { execute (null); }

	public void truncateTables (Vector strVal)       {m_Disp.invokeInt(KJniDisp.CBOMETHODID_SQLEXEC_TRUNCATE_TABLES, param (strVal)); }
	/**
	 * The table list and the lock flag go as a two-element array, the flag boxed as a Boolean.
	 */
	public void lockTables (Vector strVal, boolean bLock)  {m_Disp.invokeInt(KJniDisp.CBOMETHODID_SQLEXEC_LOCK_TABLES, param (strVal, new Boolean(bLock))); }

	// getting the data
	public Object getValue (int nRow, int nCol)   
	{ 
		// Row and column are boxed as Integers in that order, e.g. row 2, column 0 becomes {2, 0}.
		Object fieldValue = m_Disp.invokeObject(KJniDisp.CBOMETHODID_SQLEXEC_GET_VALUE, param(new Integer(nRow), new Integer(nCol))); 
		// Sentinel results are mapped: KCboEmpty becomes an empty String, KCboNull becomes Java
		// null, and any other value is returned unchanged.
		if (fieldValue instanceof KCboEmpty)
			return new String ("");
		else if (fieldValue instanceof KCboNull)
			return null;												
			
		return fieldValue;
	}
	//for disp.invoke...
	static private Object[]  param  (Object arg1)                 { return new Object[] { arg1 }; }
	static private Object[]  param  (Object arg1, Object arg2)    { return new Object[] { arg1, arg2 }; }

	/**
	 * Frees the native handle at garbage collection if the caller never did.
	 */
	protected void finalize ()
	{
		release();
	}

	public synchronized void release ()
	{
		m_Disp.release();
	}

	/**
	 * Set only by the constructor; release does not clear it.
	 */
	KJniDisp m_Disp;
}
