/*
 * Wraps one native data dictionary table handle and hands out wrappers for its relations, fields,
 * flex templates and flex definitions. Every lookup forwards a numbered method call through
 * KJniDisp. When the handle it gets back is non-null, it builds a new wrapper, appends it to the
 * matching list and returns it; otherwise it returns null and records nothing. The table owns
 * those wrappers, and release() frees each of them before its own handle, so none may be used
 * after the table is released. finalize() also calls release(), which is why each list is cleared
 * once it has been emptied.
 */
package com.dalvatec.cbo;

import java.util.Vector;

public class DdTable implements IJniDummy {

	private KJniDisp m_Disp;
	/**
	 * Each of these four lists holds the wrappers from one family of lookups. The lists are never
	 * searched, so looking up the same relation or field twice adds two wrappers and two native
	 * handles.
	 */
	private Vector m_RelationRefs=null;
	private Vector m_FieldRefs=null;
	private Vector m_FlexTempRefs=null;
	private Vector m_FlexDFRefs=null;

	public DdTable( KJniDisp Disp)
	{
		m_Disp = Disp;
		// The lists start empty, so release() can walk them even when no lookup has been made.
		m_RelationRefs = new Vector();
		m_FieldRefs = new Vector();
		m_FlexTempRefs = new Vector();
		m_FlexDFRefs = new Vector();
	}

	/** declaration:
	*<code><pre>
	* BSTR getName()
	*</pre></code>
	*/
	public String getName()
	{
		return  m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_TABLE_NAME,null);
	
	}

	/** declaration:
	*<code><pre>
	* long getId()
	*</pre></code>
	*/
	public int getId()
	{
		return  m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_TABLE_ID,null);
	
	}

	/** declaration:
	*<code><pre>
	* IBODDRelation * getRelationByName([in] BSTR)
	*</pre></code>
	*/
	public DdRelation getRelationByName(String jstrRelationName)
	{
		DdRelation Relation = null;
		// The trailing Integer selects how the name is matched. This method passes 0, for a
		// relation name; getRelationByInverseName passes 1, for an inverse relation name. Both use
		// the same method id.
		KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DATADICT_GET_REL_BY_NAME,new Object[]{jstrRelationName,new Integer(0) });
		if ( newDisp != null )
		{
			Relation = new DdRelation(newDisp);
			m_RelationRefs.add(Relation);
			return Relation;
		}
		else
			return null;
	
	}

	/**
	 * Package-private counterpart of getRelationByName that passes 1; the result is recorded in
	 * the same list.
	 */
	DdRelation getRelationByInverseName(String jstrInvRelName)
	{
		DdRelation Relation = null;
		KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DATADICT_GET_REL_BY_NAME,new Object[]{jstrInvRelName,new Integer(1) });
		if ( newDisp != null )
		{
			Relation = new DdRelation(newDisp);
			m_RelationRefs.add(Relation);
			return Relation;
		}
		else
			return null;
} 

	/** declaration:
	*<code><pre>
	* IBODDRelation * getRelationById([in] long)
	*</pre></code>
	*/
	public DdRelation getRelationById(int jlRelationID)
	{
		DdRelation Relation = null;
		Object ojlRelationID =new Integer(jlRelationID);
		KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DATADICT_GET_REL_BY_ID,new Object[]{ojlRelationID});
		if ( newDisp != null )
		{
			Relation = new DdRelation(newDisp);
			m_RelationRefs.add(Relation);
			return Relation;
		}
		else
			return null;
	
	}

	/** declaration:
	*<code><pre>
	* long getRelationCount()
	*</pre></code>
	*/
	public int getRelationCount()
	{
		return  m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_REL_COUNT,null);
	
	}

	/** declaration:
	*<code><pre>
	* IBODDField * getFieldByIndex([in] long)
	*</pre></code>
	*/
	public DdField getFieldByIndex(int jindex)
	{
		DdField Field = null;
		Object oindex =new Integer(jindex);
		// An index with no field returns a null handle, so the method returns null and m_FieldRefs
		// is left unchanged.
		KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DATADICT_GET_FIELD_BY_INDEX,new Object[]{oindex});
		if ( newDisp != null )
		{
			Field = new DdField(newDisp);
			m_FieldRefs.add(Field);
			return Field;
		}
		else
			return null;
	
	}

	/** declaration:
	*<code><pre>
	* IBODDField * getFieldBySpecId([in] long)
	*</pre></code>
	*/
	public DdField getFieldBySpecId(int jlSpecId)
	{
		DdField Field = null;
		Object ojlSpecId =new Integer(jlSpecId);
		KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DATADICT_GET_FIELD_BY_SPECID,new Object[]{ojlSpecId});
		if ( newDisp != null )
		{
			Field = new DdField(newDisp);
			m_FieldRefs.add(Field);
			return Field;
		}
		else
			return null;
	
	}

	/** declaration:
	*<code><pre>
	* IBODDField * getFieldByGenericID([in] long)
	*</pre></code>
	*/
	public DdField getFieldByGenericID(int jlGenericID)
	{
		DdField Field = null;
		Object ojlGenericID =new Integer(jlGenericID);
		KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DATADICT_GET_FIELD_BY_GENID,new Object[]{ojlGenericID});
		if ( newDisp != null )
		{
			Field = new DdField(newDisp);
			m_FieldRefs.add(Field);
			return Field;
		}
		else
			return null;
	
	}

	/** declaration:
	*<code><pre>
	* IBODDField * getFieldByName([in] BSTR)
	*</pre></code>
	*/
	public DdField getFieldByName(String jstrFieldName)
	{
		DdField Field = null;
		KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DATADICT_GET_FIELD_BY_NAME,new Object[]{jstrFieldName});
		if ( newDisp != null )
		{
			Field = new DdField(newDisp);
			m_FieldRefs.add(Field);
			return Field;
		}
		else
			return null;
	
	}

	/** declaration:
	*<code><pre>
	* long getFieldCount()
	*</pre></code>
	*/
	public int getFieldCount()
	{
		// The count comes from the native side on each call and is not cached.
		return  m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_FIELD_COUNT,null);
	
	}

	/** declaration:
	*<code><pre>
	* BOOL isView()
	*</pre></code>
	*/
	public boolean isView()
	{
		return  m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_ISVIEW,null);
	
	}

	/** declaration:
	*<code><pre>
	* BOOL isUnionView()
	*</pre></code>
	*/
	public boolean isUnionView()
	{
		return  m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_ISUNIONVIEW,null);
	
	}

	/** declaration:
	*<code><pre>
	* BOOL isSqlView()
	*</pre></code>
	*/
	public boolean isSqlView()
	{
		return  m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_ISSQLVIEW,null);
	
	}

	/** declaration:
	*<code><pre>
	* BOOL isStringObjid()
	*</pre></code>
	*/
	public boolean isStringObjid()
	{
		return  m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_IS_STRINGOBJID,null);
	
	}

	/** declaration:
	*<code><pre>
	* IBODDFlexTemplate * getFlexTemplate([in] long)
	*</pre></code>
	*/
	public DdFlexTemplate getFlexTemplate(int jidx)
	{
		DdFlexTemplate template = null;
		Object ojidx =new Integer(jidx);
		// A template recorded here is released by this table's release() and again by its own
		// finalize() when it is collected.
		KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DATADICT_GET_TEMPLATE_BY_INDEX,new Object[]{ojidx});
		if ( newDisp != null )
		{
			template = new DdFlexTemplate(newDisp);
			m_FlexTempRefs.add(template);
			return template;
		}
		else
			return null;
	
	}

	/** declaration:
	*<code><pre>
	* IBODDFlexTemplate * findFlexTemplateById([in] BSTR)
	*</pre></code>
	*/
	public DdFlexTemplate findFlexTemplateById(String jId)
	{
		DdFlexTemplate template = null;
		KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DATADICT_GET_TEMPLATE_BY_ID,new Object[]{jId});
		if ( newDisp != null )
		{
			template = new DdFlexTemplate(newDisp);
			m_FlexTempRefs.add(template);
			return template;
		}
		else
			return null;
	
	}

	/** declaration:
	*<code><pre>
	* IBODDFlexTemplate * findFlexTemplate([in] BSTR)
	*</pre></code>
	*/
	public DdFlexTemplate findFlexTemplate(String jflexTemplateName)
	{
		DdFlexTemplate template = null;
		KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DATADICT_GET_TEMPLATE_BY_NAME,new Object[]{jflexTemplateName});
		if ( newDisp != null )
		{
			template = new DdFlexTemplate(newDisp);
			m_FlexTempRefs.add(template);
			return template;
		}
		else
			return null;
	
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
		// Definitions fetched through the table are owned by it. Those fetched through a
		// DdFlexTemplate are not recorded anywhere, and the caller must release them.
		KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DATADICT_GET_DEFINITION_BY_INDEX,new Object[]{ojidx});
		if ( newDisp != null )
		{
			definition = new DdFlexDefinition(newDisp);
			m_FlexDFRefs.add(definition);
			return definition;
		}
		else
			return null;
	
	}

	/** declaration:
	*<code><pre>
	* IBODDFlexDefinition * findFlexDefinitionById([in] BSTR)
	*</pre></code>
	*/
	public DdFlexDefinition findFlexDefinitionById(String jId)
	{
		DdFlexDefinition definition = null;
		KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DATADICT_GET_DEFINITION_BY_ID,new Object[]{jId});
		if ( newDisp != null )
		{
			definition = new DdFlexDefinition(newDisp);
			m_FlexDFRefs.add(definition);
			return definition;
		}
		else
			return null;
	
	}

	/** declaration:
	*<code><pre>
	* IBODDFlexDefinition * findFlexDefinition([in] BSTR)
	*</pre></code>
	*/
	public DdFlexDefinition findFlexDefinition(String jname)
	{
		DdFlexDefinition definition = null;
		KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DATADICT_GET_DEFINITION_BY_NAME,new Object[]{jname});
		if ( newDisp != null )
		{
			definition = new DdFlexDefinition(newDisp);
			m_FlexDFRefs.add(definition);
			return definition;
		}
		else
			return null;
	}

	public boolean hasFlexDataTable()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_HASFLEXDATATABLE,null);
	}

	public boolean isFlexDataTable()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_ISFLEXDATATABLE,null);
	}

	/**
	 * After an explicit release() the lists are empty, so this only repeats the release of the
	 * table's own handle.
	 */
	protected void finalize() {
		release();
	}

	public synchronized void release()
	{

		// Children are released before the table's handle. Each release sits in its own try, so a
		// failing child is printed and the rest are still released.
		DdRelation relation=null;
		for ( int i=0;i<m_RelationRefs.size();i++ )
		{
			relation = (DdRelation)m_RelationRefs.get(i);
			try {
				relation.release();
			}
			catch (Exception e){System.out.println(e.toString());}
		}
		// Clearing the list drops the wrappers, so a second release() does not free them again.
		m_RelationRefs.clear();
		
		DdField field=null;
		for ( int i=0;i<m_FieldRefs.size();i++ )
		{
			field=(DdField)m_FieldRefs.get(i);
			try {
				// DdField.release() also releases the origin fields it cached and sets its handle
				// to null. Calling a field method after this throws NullPointerException.
				field.release();
			}
			catch (Exception e){System.out.println(e.toString());}
		}
		m_FieldRefs.clear();
		
		DdFlexTemplate flexTemplate=null;
		for ( int i=0;i<m_FlexTempRefs.size();i++ )
		{
			flexTemplate=(DdFlexTemplate)m_FlexTempRefs.get(i);
			try {
				flexTemplate.release();
			}
			catch (Exception e){System.out.println(e.toString());}
		}
		m_FlexTempRefs.clear();
		
		DdFlexDefinition definition=null;
		for ( int i=0;i<m_FlexDFRefs.size();i++ )
		{
			definition=(DdFlexDefinition)m_FlexDFRefs.get(i);
			try {
				definition.release();
			}
			catch (Exception e){System.out.println(e.toString());}
		}
		m_FlexDFRefs.clear();
		
		// Exceptions from freeing the table's own handle are swallowed without output, unlike
		// those of the children, and m_Disp is left set rather than nulled.
		try{			
			m_Disp.release();
		}catch( Exception e ){}

	}
};
