/*
 * Doubles every apostrophe in a string and returns the result, so "O'Neil" becomes "O''Neil".
 */
package com.dalvatec.email.processor.util;

//-----------------------------------------------------------------------------
public class Delimiter {
	//-----------------------------------------------------------------------------
    /**
     * delimit the apostrophe character by doubling every occurrence of it.
     */
	public static String delimitApostrophe(String strDelimitString)
	{
		String strVarTmp = strDelimitString;
		String strTmpName = ""; 
		String subName; 
		int nLen, nFoundIndex = 0;
        // Empty input skips the loop and comes back unchanged, and null input throws a
        // NullPointerException here.
        if(!strVarTmp.equals(""))
		    while(nFoundIndex != -1 ) {
            	// Each pass searches only the text after the previous apostrophe, so the doubled
            	// quotes already written are never found again.
            	nFoundIndex = strVarTmp.indexOf("'");
            	if(nFoundIndex != -1) {
            	    subName = strVarTmp.substring(0, nFoundIndex);
            	    strTmpName = strTmpName + subName + "''";
            	    nLen = strVarTmp.length();
            	    strVarTmp = strVarTmp.substring(nFoundIndex + 1, nLen);
            	}
        	}
    		// Adds the tail after the last apostrophe, e.g. "a'b" gives "a''" plus "b".
    		strTmpName = strTmpName + strVarTmp;
    		strVarTmp = strTmpName;
		strDelimitString = strVarTmp;
		return strDelimitString;
	}
	
}
