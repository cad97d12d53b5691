package com.dalvatec.email.beans.outbound;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.email.beans.EmailXBBase;

import java.util.HashMap;

public abstract class EmailRuleMgrXBBase extends EmailXBBase
{
	/**
	 * Seperator for Focus Object Type and ObjId.
	 */
	public static final String FOCUS_TYPE_OBJID_SEP = ":";
	
	/**
	 * Separator for key value pairs.
	 */
	public static final String DEF_KEY_VALUE_PAIRS_SEP = ";;";
	
	/**
	 * Key value seperator.
	 */
	public static final String KEY_VALUE_SEP = "=";
	
	/**
	 * Dynamic Input.
	 */
	public static final String FOCUS_OBJECT_TYPE = "FocusType";
	
	/**
	 * Dynamic Input.
	 */
	public static final String FOCUS_OBJID = "ObjId";
	
	/**
	 * Focus object string always will be in the form 
	 * <FocusObjType><SEP><FocusObjId>.(i.e. ccase:1663971796)
	 */
	protected String m_strFocusObj;
	
	/**
	 * Body (key value pairs)contains data for email template.
	 */
	protected String m_strBody;
	
	/**
	 * Focus object type.
	 */
	protected String m_strFocusObjType;
	
	/**
	 * Fcus object Id.
	 */
	protected String m_strFocusObjId;
	
	/**
	 * Set method for dynamic input
	 * @param str, value for focus object string.
	 * @return void
	 */
	public void setFOCUS_OBJECT_STRING(String str)
	{
		m_strFocusObj = str;
	}
	
	/**
	 * Set method for dynamic input
	 * @param str, value for body of email
	 * @return void
	 */
	public void setBODY(String str)
	{
		m_strBody = str;
	}
	
	/**
	 * Function which is called once all inputs parameters are set by
	 * the framework and before calling execute method.
	 * This method will set Focus obj Type and ObjId.
	 * @param ctx BoContext which is passed for execution
	 * @return void
	 */
	protected void preExecute(BoContext ctx)
	{
		final String strMethodName = "EmailRuleMgrXBBase:preExecute";
		
		init(ctx.getSession());
		
		// With no focus string, type and id keep their earlier values, which are null if never
		// set.
		if(null != m_strFocusObj)
		{
			// split treats ":" as a regex and drops trailing empty parts, so "ccase:" gives one
			// part and "a:b:c" gives three; both fail the check below.
			String arr[] = parseString(m_strFocusObj, FOCUS_TYPE_OBJID_SEP);
			
			if(null == arr || arr.length != 2)
			{
				throw new CboError(ctx.getSession(), 
									strMethodName, 
									"EMAIL_FOCUS_OBJ_FORMAT", 
									new String[0]);
			}
			else
			{
				m_strFocusObjType = arr[0];
				m_strFocusObjId = arr[1];
			}
		}	
	}
	
	protected HashMap parseBody(BoContext ctx)
	{
		final String strMethodName = "EmailRuleMgrXBBase:parseBody";
		final Session session = ctx.getSession();
		
		String strKeyValSep = "Config_itm.EMAIL_RM_KEY_VALUE_PAIRS_SEP.str_value"; 
		String strSeparator;
		// The session config value is used as a regex by split, so characters such as "|" or "."
		// need escaping; a value isValidString rejects falls back to ";;".
		strSeparator = (String) session.getItem(strKeyValSep);
		
		if(!isValidString(strSeparator))
		{
			strSeparator = DEF_KEY_VALUE_PAIRS_SEP;
		}
		
		HashMap ValueMap = new HashMap();
		String strKeyValueSplit[] = null;
		String strKeyValue = null;
		
		if( null != m_strBody)
		{
			String[] strKeyValues = parseString(m_strBody, strSeparator);
			if (null != strKeyValues)
			{
				for (int nIndex = 0; nIndex < strKeyValues.length; nIndex++)
				{
					String strKey = "";
					String strValue = "";
					
					strKeyValue = strKeyValues[nIndex];
					strKeyValueSplit = parseString(strKeyValue, KEY_VALUE_SEP);
					
					if(null != strKeyValueSplit)
					{
						// A pair with more than one "=" is rejected, while "key" and "key=" both
						// store an empty value.
						if(strKeyValueSplit.length > 2)
						{
							throw new CboError(session, 
										strMethodName, 
										"EMAIL_RM_BODY_FORMAT",
										new String[]{strSeparator, KEY_VALUE_SEP});
						}
						else
						{
							if(strKeyValueSplit.length >= 1)
							{
								strKey = strKeyValueSplit[0];
								if(strKeyValueSplit.length >=2)
								{
									strValue = strKeyValueSplit[1];
								}
								// A repeated key overwrites the earlier value, and an entry like
								// "=x" is stored under the empty key.
								ValueMap.put(strKey, strValue);
							}
						}
					}
				}
			}
		}
		
		return ValueMap;
	}
	
	/**
	 * This function will split string represented by delimeter
	 * passed in delim.
	 * @param strText, input string.
	 * @param delim, delimeter.
	 * @return String array after splitting.
	 */
	private String[] parseString(String strText, String delim)
	{
		String[] strTexts = {}; 
		// Text rejected by isValidString gives an empty array, never null.
		if(isValidString(strText))
		{
			strTexts = strText.split(delim);
		}
		return strTexts;
	}
}
