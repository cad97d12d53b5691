/*
 * Holds the worker bean details of one JSP control through plain getters and setters. The
 * three-argument constructor fills only the bean name, the control ID and the control type, so the
 * other fields stay null until their setters are called.
 */
package com.dalvatec.tools.common;

public class JSPWBInfo 
{
	String m_strWBName;
	String m_strControlID;
	String m_strControlType;
	String m_strXFilter;
	String m_strListJsp;
    String m_strSearchLB;
	String m_strWBTagName;
	
	public JSPWBInfo()
	{
	}
	
	public JSPWBInfo( String strWBName, String strControlID, String strControlType )
	{
		SetWBName( strWBName );
		SetControlID( strControlID );
		SetControlType( strControlType );
	}
	
	static public void main( String[] args )
	{
	}

	public String getWBName()
	{
		return m_strWBName;
	}
	
	public String getControlID()
	{
		return m_strControlID;
	}
	
	public String getControlType()
	{
		return m_strControlType;
	}
	
	public String getXFilter()
	{
		return m_strXFilter;
	}
	
	public String getListJsp()
	{
		return m_strListJsp;
	}
	
	public String getSearchLB()
	{
		return m_strSearchLB;
	}
	
	public String getWBTagName()
	{
		return m_strWBTagName;
	}
	
	public void SetWBName( String strWBName )
	{
		m_strWBName = strWBName;
	}

	public void SetControlID( String strControlID )
	{
		m_strControlID = strControlID;
	}
	
	public void SetControlType( String strControlType )
	{
		m_strControlType = strControlType;
	}
	
	public void SetXFilterName( String strXFilter )
	{
		m_strXFilter = strXFilter;
	}
	
	public void SetListJsp( String strListJsp )
	{
		m_strListJsp = strListJsp;
	}

	public void setSearchLB( String strSearchLB )
	{
		m_strSearchLB = strSearchLB;
	}
	
	public void SetWBTagName( String strWBTagName )
	{
		// A null or empty tag name is stored as "WBInfo", so once this setter has been called,
		// getWBTagName() returns a non-empty name; before that, it returns null.
		m_strWBTagName = strWBTagName;
		
		if( strWBTagName == null || strWBTagName.length() == 0 )
			m_strWBTagName = "WBInfo";
	}
}
