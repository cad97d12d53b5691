package com.dalvatec.procmgr.util;

/**
* Helper class which contains the class field that have been validated.
*
*/
public class ValidatedDBPath {
	
	/**
	 * Starts with an empty type and stays invalid until setValid is called.
	 */
	private String m_ObjType="";	
	private boolean m_bValid=false;
		
	public ValidatedDBPath() {
	}
	
	public String getObjType() {
		return m_ObjType;
	}
		
	public boolean isValid() {
		return m_bValid;
	}
	
	public void setObjType(String objType) {
		m_ObjType = objType;
	}
	
	public void setValid() {
		m_bValid=true;
	}
	
	public void setInvalid() {
		m_bValid = false;
	}
}
