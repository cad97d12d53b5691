/*
 * Wraps one native flex template handle (KJniDisp) and forwards each getter to it as a numbered
 * method call. Lookups by index, name or objid build a new DdFlexDefinition over the returned
 * handle, or return null when the native side gives none. Those definitions, like the DdTable from
 * getTable(), are not recorded here, so the caller must release them. release() frees only this
 * template's own handle, and finalize() calls it again when the object is collected.
 */
package com.dalvatec.cbo;

public class DdFlexTemplate implements IJniDummy {
	
	private KJniDisp m_Disp;
	
	public DdFlexTemplate( KJniDisp Disp )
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
	    return m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_TEMPLATE_NAME,null);
	}

	/** declaration:
	 *<code><pre>
	 * BSTR getObjId()
	 *</pre></code>
	 */
	public String getObjId()
	{
	    return m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_TEMPLATE_OBJID,null);
	}
	
	/** declaration:
	 *<code><pre>
	 * IBODDTable * getTable()
	 *</pre></code>
	 */
	public DdTable getTable()
	{
	    DdTable table = null;
	    // A new DdTable is built on each call and is not tracked; DdTable's own finalize() is then
	    // its only automatic release.
	    KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DATADICT_GET_TEMPLATE_TABLE,null);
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
	 * BSTR getCondition()
	 *</pre></code>
	 */
	public String getCondition()
	{
	    return m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_TEMPLATE_CONDITION,null);
	}

	/** declaration:
	 *<code><pre>
	 * BSTR getDescription()
	 *</pre></code>
	 */
	public String getDescription()
	{
	    return m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_TEMPLATE_DESCRIPTION,null);
	
	}
	
	/** declaration:
	 *<code><pre>
	 * long getType()
	 *</pre></code>
	 */
	public int getType()
	{
	    return m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_TEMPLATE_TYPE,null);
	}
	
	/** declaration:
	 *<code><pre>
	 * IBODDFlexDefinition * getFlexDefinition([in] long)
	 *</pre></code>
	 */
	public DdFlexDefinition getFlexDefinition(int jidx)
	{
	    DdFlexDefinition definition = null;
	    Object ojidx =new Integer(jidx);
	    // The index is boxed because every dispatch argument travels in an Object array.
	    KJniDisp newDefnDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DATADICT_GET_DEFINITION,new Object[]{ojidx});
	    if ( newDefnDisp != null )
	    {
	        definition = new DdFlexDefinition(newDefnDisp);
	    }
	    return definition;
	}
	/** declaration:
	 *<code><pre>
	 * IBODDFlexDefinition * findFlexDefinition([in] BSTR)
	 *</pre></code>
	 */
	
	public DdFlexDefinition findFlexDefinition(String jId)
	{
	    DdFlexDefinition definition = null;
	    // Lookup by definition name; the objid form below uses a separate method id but is
	    // otherwise identical.
	    KJniDisp newDefnDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DATADICT_FIND_DEFINITION,new Object[]{jId});
	    if ( newDefnDisp != null )
	    {
	        definition = new DdFlexDefinition(newDefnDisp);
	    }
	    return definition;
	
	}
	    
	/** declaration:
	 *<code><pre>
	 * IBODDFlexDefinition * findFlexDefinitionById([in] BSTR)
	 *</pre></code>
	 */
	public DdFlexDefinition findFlexDefinitionById(String jobjId)
	{
	    DdFlexDefinition definition = null;
	    KJniDisp newDefnDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DATADICT_FIND_DEFINITION_BY_ID,new Object[]{jobjId});
	    if ( newDefnDisp != null )
	    {
	        definition = new DdFlexDefinition(newDefnDisp);
	    }
	    return definition;
	
	}
	    
	/**
	 * Also runs after a DdTable that recorded this template has already released it, so one object
	 * can be released twice.
	 */
	protected void finalize() {
	    release();
	}
	/**
	 * There is no null guard, so a template built over a null handle throws NullPointerException
	 * here.
	 */
	public synchronized void release()
	{
	    m_Disp.release();
	}

}
