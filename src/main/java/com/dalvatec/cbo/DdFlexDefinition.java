package com.dalvatec.cbo;

import java.util.Calendar;

/**
 * Wraps one flex definition handle. It frees itself from finalize(), because holders such as
 * DdFlexTemplate do not track it.
 */
public class DdFlexDefinition implements IJniDummy {
	
	private KJniDisp	m_Disp; 
	
	public DdFlexDefinition( KJniDisp Disp )
	{
	    m_Disp = Disp;
	}
	
	public String getName()
	{
		return m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_DEFINITION_NAME, null);
	}
	
	/** declaration:
	 *<code><pre>
	 * BSTR getObjId()
	 *</pre></code>
	 */
	public String getObjId()
	{
	    return m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_DEFINITION_OBJID,null);
	}
	
	/** declaration:
	 *<code><pre>
	 * IBODDTable * getTable()
	 *</pre></code>
	 */
	public DdTable getTable()
	{
	    DdTable table = null;
	    KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DATADICT_GET_DEFINITION_TABLE,null);
	    if ( newDisp != null )
	    {
	        table = new DdTable(newDisp);
	        return table;
	    }
	    else
	        return null;
	    
	}
	
	/** declaration:
	 *<code><pre>
	 * BSTR getDefaultValues()
	 *</pre></code>
	 */
	public String getDefaultValues()
	{
	    return m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_DEFINITION_DEFAULTVALUE,null);
	}
	
	/** declaration:
	 *<code><pre>
	 * BSTR getDescription()
	 *</pre></code>
	 */
	public String getDescription()
	{
	    return m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_DEFINITION_DESCRIPTION,null);
	}
	
	public String getLabel()
	{
		return m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_DEFINITION_LABEL,null);
	}
	
	/** declaration:
	 *<code><pre>
	 * BSTR getValidValues()
	 *</pre></code>
	 */
	public String getValidValues()
	{
	    return m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_DEFINITION_VALIDVALUES,null);
	}
	
	/** declaration:
	 *<code><pre>
	 * long getDataType()
	 *</pre></code>
	 */
	public int getDataType()
	{
	    return m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_DEFINITION_DATATYPE,null);
	}
	
	/**
	 * Retrieves flags indicating special characteristics about a specified flex definition.
	 * @return int
	 */
	public int getFlags()
	{
		return m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_DEFINITION_FLAGS, null);
	}
	
	/** declaration:
	 *<code><pre>
	 * BOOL isSearchable()
	 *</pre></code>
	 */
	public boolean isSearchable()
	{
	    return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_GET_DEFINITION_ISSEARCHABLE,null);
	}
	/** declaration:
	 *<code><pre>
	 * BOOL isRequired()
	 *</pre></code>
	 */
	public boolean isRequired()
	{
	    return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_GET_DEFINITION_ISREQUIRED,null);

	}
	
	/** declaration:
	 *<code><pre>
	 * Calendar getEffectiveStartDate()
	 *</pre></code>
	 */
	public Calendar getEffectiveStartDate()
	{
	    // Any non-Calendar result from invokeObject throws ClassCastException here. A null passes
	    // through as null.
	    return (Calendar)m_Disp.invokeObject(KJniDisp.CBOMETHODID_DATADICT_GET_DEFINITION_STARTDATE,null);
	
	}
	
	/** declaration:
	 *<code><pre>
	 * Calendar getEffectiveEndDate()
	 *</pre></code>
	 */
	public Calendar getEffectiveEndDate()
	{
	    return (Calendar)m_Disp.invokeObject(KJniDisp.CBOMETHODID_DATADICT_GET_DEFINITION_ENDDATE,null);
	}
	
	/**
	 * Frees the handle when collected, even if the caller never called release().
	 */
	protected void finalize() {
		release();
	}
	
	/**
	 * Keeps m_Disp, so every call, including the one from finalize(), reaches m_Disp.release().
	 */
	public synchronized void release()
	{
		m_Disp.release();
	}

}
