/*
 * Looks up strings in the objtypeadmin resource bundle, returning an empty string whenever the
 * lookup throws.
 */
package com.dalvatec.tools.objtypeadmin;

import com.dalvatec.tools.resource.CustResourceManager;

public class AdminUtil
{

	/**
	 * Get resourced string
	 */
	public final static String getResString(String strKey)
	{
		String strRet = "";
		try
		{
			strRet = CustResourceManager.getString("objtypeadmin", strKey);
		}
		catch (Exception exp)
		{
			//do nothing
		}

		return strRet;
	}
}
