package com.dalvatec.tools.subclasswiz.ui;

/**
	Just an information about a method: name, return type, parameters and modifier
*/
public class MethodInfo
{
	/// Name of the method
	String m_strMethodName;

	/// Return type
	String m_strRetType;

	/// parameter types
	String m_strParams;

	/// modifier
	String m_strModifier;

	/**
		Constructor
		@param strMethodName Name of the method
		@param strRetType Return type
		@param strParams parameter types
		@param strModifier modifier
	*/
	public MethodInfo(String strMethodName, String strRetType, String strParams, String strModifier)
	{
		// Values are kept exactly as passed, with no checks, so any getter can return null.
		// Parameter types are held as one string rather than a list.
		m_strMethodName = strMethodName;
		m_strRetType = strRetType;
		m_strParams = strParams;
		m_strModifier = strModifier;
	}	// end constructor


	/**
		@return the name of the method
	*/
	public String getMethodName()
	{
		return m_strMethodName;
	}

	/**
		return the return type
	*/
	public String getReturnType()
	{
		return m_strRetType;
	}


	/**
		return the parameters type
	*/
	public String getParams()
	{
		return m_strParams;
	}

	/**
		@return the modifier
	*/
	public String getModifier()
	{
		return m_strModifier;
	}
}
