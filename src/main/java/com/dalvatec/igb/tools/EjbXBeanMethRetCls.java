/*
 * Describes one generated result-holder class: its simple class name, its package, the XBean and
 * method it serves, and two parallel ordered lists of field names and simple type names.
 * EjbXBeanMeth.init creates it and adds one field per mapped XBean getter. Templates then read
 * each field by index, from 0 to getFieldCount() - 1.
 */
package com.dalvatec.igb.tools;

import mellano.core.util.CodeGenUtil;

import java.util.ArrayList;

/*
 * Class EjbXBeanMethRetCls.java
 *
 *    Encapsulates an EjbXBeanMeth return type class definition.
 *
 */

public class EjbXBeanMethRetCls
{
	private String m_strClsName;
	private String m_strPkgName;
	private String m_strXBeanName;
	private String m_strMethodName;
	/**
	 * Filled by IGToolsUtil.parseDataType as addField resolves field types, so the holder class
	 * gets its own imports.
	 */
	private ArrayList m_arrImports;
	private ArrayList m_arrFieldNames;
	private ArrayList m_arrFieldDataTypes;

	EjbXBeanMethRetCls( String strClsName, String strPkgName,
						String strXBeanName, String strMethodName)
	{
		m_strClsName = strClsName;
		m_strPkgName = strPkgName;
		m_strXBeanName = strXBeanName;
		m_strMethodName = strMethodName;
		m_arrFieldNames = new ArrayList();
		m_arrFieldDataTypes = new ArrayList();
		m_arrImports = new ArrayList();
	}

	boolean addField( String strFieldName, Class clsFieldDataType)
	{
		if ((strFieldName == null) || (strFieldName.trim().length() < 0) ||
			(clsFieldDataType == null))
		{
			return false;
		}
		// Duplicate names are rejected, so the first mapping for a name wins and the two lists
		// stay aligned.
		if (m_arrFieldNames.contains(strFieldName))
		{
			return false;
		}
		// Only the simple class name is stored; the import needed for it goes to m_arrImports.
		String strFieldDataType =
			IGToolsUtil.parseDataType(clsFieldDataType, m_arrImports);
		m_arrFieldNames.add( strFieldName);
		m_arrFieldDataTypes.add( CodeGenUtil.getClassName( strFieldDataType));
		return true;
	}

	public String getClasssName()
    {
        return m_strClsName;
    }
    
	public String getPackageName()
    {
        return m_strPkgName;
    }
    
	public String getXBeanName()
    {
        return m_strXBeanName;
    }
    
	public String getMethodName()
    {
        return m_strMethodName;
    }
    
	public ArrayList getImports()
    {
        return m_arrImports;
    }
    
	public int getFieldCount()
    {
        return m_arrFieldDataTypes.size();
    }
    
	public String getFieldName( int i)
    {
        return (String) m_arrFieldNames.get( i);
    }
    
	public String getFieldDataType( int i)
    {
        return (String) m_arrFieldDataTypes.get( i);
    }
}
