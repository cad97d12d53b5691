/*
 * Holds a CDO type code, a name, a field list and a database object name, and fills an empty field
 * list from that database object's fields when it is first read.
 */
package com.dalvatec.tools.common;

import java.util.Vector;

/**
 * This is a data container class for storing CDO/CDOCDO information coming from JspInfoExtractor
 */
public class JspCdoInfo
{
       private int m_nCdoType;
       private String m_strCdoName;
       private Vector m_vCdoFields;
       private String  m_strDBObjName;
       
       public JspCdoInfo(int nCdoType, String strCdoName, Vector vCdoFields, String strDBObjName)
       {
              m_nCdoType = nCdoType;
              m_strCdoName = strCdoName;
              m_vCdoFields = vCdoFields;
              m_strDBObjName = strDBObjName;
       }
       
       public int getCdoType()
       {
              return m_nCdoType;
       }
       
       public String getCdoName()
       {
              return m_strCdoName;
       }
       
       public Vector getCdoFields()
       {
       		// A null field Vector is returned as is; only an empty, non-null one gets filled.
       		if (null == m_vCdoFields)
      			return m_vCdoFields;
       	
       		if (0 == m_vCdoFields.size())
       		{
       			// Fills the Vector given to the constructor in place, so the caller's Vector
       			// changes too; if the lookup yields no fields it stays empty and the lookup runs
       			// again on the next call.
       			String[] strFldArray =
       			                 CustUtil.getDBFields(m_strDBObjName, false);
       			
       			if (null != strFldArray && strFldArray.length > 0)
       			{
       				for(int nIndex = 0; nIndex < strFldArray.length; nIndex++)
       				{
       					m_vCdoFields.add(strFldArray[nIndex]);
       				}
       			}
       		}
       		
              return m_vCdoFields;
       }
       
       public String getDBObjName()
       {
              return m_strDBObjName;
       }

}
