/*
 * Carries the inputs of one search-and-update: a database object name, a filter, and field names
 * with values matched by index. The constructor and setters store the given arrays themselves, not
 * copies, so later changes by the caller show through.
 */
package com.dalvatec.bap;

public class SearchUpdateVo {
	private String m_strDBObjectName;
	private String[] m_strFieldNames;
	private Object[] m_FieldValues;
	private String m_strFilter;
	
	
	public SearchUpdateVo(){
	}
	
	public SearchUpdateVo(String strDBObjectName, String[] fieldNames, Object[] fieldValues, String strFilter){
		this.m_strDBObjectName = strDBObjectName;
		this.m_strFieldNames = fieldNames;
		this.m_FieldValues = fieldValues;
		this.m_strFilter = strFilter;
		
		return;
	}
	
	public void setDBObjectName(String strDBObjectName){
		this.m_strDBObjectName = strDBObjectName;
	}
	
	public void setFieldNames(String[] fieldNames){
		this.m_strFieldNames = fieldNames;
	}
	
	/**
	 * Accepts String values only, while the constructor takes any Object values.
	 */
	public void setFieldValues(String[] fieldValues){
		this.m_FieldValues = fieldValues;
	}
	
	public void setFilter(String strFilter){
		this.m_strFilter = strFilter;
	}
	
	public String getDBObjectName(){
		return this.m_strDBObjectName;
	}
	
	public String[] getFieldNames(){
		return this.m_strFieldNames;
	}
	
	public Object[] getFieldValues(){
		return this.m_FieldValues;
	}
	
	public String getFilter(){
		return this.m_strFilter;
	}
}
