/*
 * Static helpers shared by the metadata classes: parallel name/value arrays are turned into
 * display strings, any failure is raised as a CboError tagged with METADATA_SOURCE, delimited text
 * is split and searched, and DOM element attributes are read as strings, ints, enums or yes/no
 * flags with defaults or required checks. createXmdSvcMgr builds a service manager for a session.
 */
package com.dalvatec.xmlmetadata;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

import org.w3c.dom.Element;

//******************************************************
// This is an abstract base class to be able to share common code for other classes
public abstract class XmdBase implements IXmdBase
{
	//******************************************************
	// Constants
	// XML Tree object model node types
	public static final int NODETYPE_ROOT            = 0;
	public static final int NODETYPE_BEANHDR_ROOT    = 1;
	public static final int NODETYPE_BEANHDR         = 2;
	public static final int NODETYPE_BEANDTL         = 3;
	public static final int NODETYPE_BEANDTL_ROOT    = 4;
	public static final int NODETYPE_SCHHDR_ROOT     = 5;
	public static final int NODETYPE_SCHHDR          = 6;
	public static final int NODETYPE_SCHREQ          = 7;
	public static final int NODETYPE_SCHRESP         = 8;
	public static final int NODETYPE_SCHDTL          = 9;
	public static final int NODETYPE_FAILEDBEAN_ROOT = 20;
	public static final int NODETYPE_FAILEDBEAN      = 21;
	public static final int NODETYPE_NOMETADATABEAN_ROOT = 22;
	public static final int NODETYPE_SCHDEF			 	= 40;
	public static final int NODETYPE_ANY = 99;
	
	public static final int INSERT_CHILD = 1;
	public static final int INSERT_AFTER = 2;
	
	public static final int METADATA_WARNING = 999;
	public static final String METADATA_SOURCE = "XmlMetadata";
	public static final String EmptyString = "";
	
	//******************************************************
	// Misc. Utility methods
	public static String makeString(int i)
	{
		Integer intOb = new Integer(i);
		return intOb.toString();
	}
	
	/**
	 * names and values are parallel arrays; the first index whose value equals i gives the name,
	 * so duplicate values resolve to the earlier name.
	 */
	public static String makeString(int i, String[] names, int[] values)
	{
		for(int j=0; j < names.length; j++)
		{
			if (values[j] == i)
				return names[j];
		}
		return "<invalid value>";
	}
	
	/**
	 * Joins with commas every name whose value shares a bit with i, e.g. names {A,B,C}, values
	 * {1,2,4}, i=5 gives "A,C"; with no bits matched the result is "0", never null.
	 */
	public static String makeFlagsString(int i, String[] names, int[] values)
	{
		String str = null;
		for(int j=0; j < names.length; j++)
		{
			if ((values[j] & i) != 0)
			{
				if (str != null)
					str = str + "," + names[j];
				else
					str = names[j];
			}
		}
		if (str == null)
			str = "0";
		return str;
	}

	public static void throwError(String errMsg)
	{
		throw new CboError(METADATA_SOURCE, -1, errMsg);
	}
	
	/**
	 * Raises the error with code METADATA_WARNING instead of -1, whatever value bWarning has.
	 */
	public static void throwError(String errMsg, boolean bWarning)
	{		 
		throw new CboError(METADATA_SOURCE, METADATA_WARNING, errMsg);
	}
	
	// chain the error
	public static void throwError(Throwable e)
	{
		// An existing CboError is rethrown unchanged so its source and code survive; any other
		// throwable becomes a CboError with code -1.
		if (e instanceof CboError)
			throw (CboError) e;

		// convert the excepton to CboError
		String str = e.getMessage();
		if (str == null || str.length() == 0)
			str = e.toString();

		throwError(str);
	}

	// chain the error
	public static void throwError(String strMsg, Throwable e)
	{
		if (e == null)
			throwError(strMsg);
		else
		{
			// convert the excepton to CboError
			throwError(strMsg + " " + getErrorInfo(e));
		}
	}

	public static String getErrorInfo(Throwable e)
	{
		String str = e.getMessage();
		if (str == null || str.length() == 0)
			str = e.toString();
		return str;
	}
	
	/**
	 * Only a CboError current error is merged into the returned CboError; any other current error
	 * is dropped and newError is returned as is.
	 */
	public static RuntimeException appendError(RuntimeException newError, Exception currentError)
	{
		if (currentError == null)
			return newError;
		else if (currentError instanceof CboError)
		{
			String strCurrErr = currentError.getMessage();
			// limit the length of the appended current error text
			if (strCurrErr.length() > 2000)
				strCurrErr = strCurrErr.substring(0, 2000);
			String strNewErr = newError.getMessage() + "\r\n---------------\r\n" + strCurrErr;
			return new CboError(METADATA_SOURCE, -1, strNewErr);
		}
		else
			return newError;
	}

	public static void asserted(String strMsg, boolean bVal)
	{
		if (!bVal)
			throwError("Assertion Failed. " + strMsg);
	}

	// Check the passed string value.
	// Throw an error if it is empty.
	public static String checkNonEmptyString(String strName, String strVal)
	{
		// validate the passed parameter
		if (strVal != null)
			strVal = strVal.trim();
		if (strVal == null || strVal.length() == 0)
			throwError("Parameter <" + strName + "> must be non empty.");
		return strVal;
	}
	//******************************************************
	// Service Manager
	
	// Creates a new service manager for the session
	public static IXmdSvcMgr createXmdSvcMgr(Session session)
	{
		XmdSvcMgr x = new XmdSvcMgr(session);
		return x;
	}

//******************************************************
// String utility methods
	static String removeWhiteSpace(String strSrc)
	{
		StringBuffer strBuf = new StringBuffer(strSrc.length());
		int nLen = strSrc.length();
		for (int i=0; i < nLen; i++)
		{
			char c = strSrc.charAt(i);
			if (c != ' ' && c != '\n' && c != '\r' && c != '\t')
				strBuf.append(c);
		}
		return strBuf.toString();
	}

	static boolean isTokenInList(String strTok, String strSrc, char cDelimit)
	{
		if (strSrc == null || strSrc.length() == 0)
			return false;
		// Wrapping both strings in the delimiter makes only whole tokens match: "b" is not found
		// in "ab,c" because ",b," does not occur in ",ab,c,".
		strTok = cDelimit + strTok + cDelimit;
		strSrc = cDelimit + strSrc + cDelimit;
		return (strSrc.indexOf(strTok) >= 0);
	}
	
	static String[] splitString(String src, char cSeparator)
	{
		int nEnd = -1;
		
		// Count the # of items
		int nCount = 0;
		// First pass counts separators plus one, so "a,,b" gives 3 slots and an empty src gives 1.
		do
		{
			nEnd = src.indexOf(cSeparator, nEnd+1);
			nCount++;
		} while (nEnd >= 0);

		// populate the array
		String[] strRet = new String[nCount];
		int nStart;
		nEnd = -1;
		nCount = 0;
		do
		{
			nStart = nEnd+1;
			nEnd = src.indexOf(cSeparator, nStart);
			String strTmp;
			// Adjacent separators give an empty item and a trailing one gives a final empty item,
			// e.g. "a," splits into "a" and ""; every item is trimmed.
			if (nEnd == nStart)
				strTmp = EmptyString;
			else if (nEnd > nStart)
				strTmp = src.substring(nStart, nEnd);
			else
				strTmp = src.substring(nStart);
			strRet[nCount++] = strTmp.trim();
		} while (nEnd >= 0);
		
		return strRet;
	}

//******************************************************
// XML DOM utility methods
	static String getRequiredStringAttribute(Element ele, String attrName, String strTag)
	{
		String str = null;
		// The hasAttribute check means both a missing and an empty attribute leave str null or
		// empty and trigger the error.
		if (ele.hasAttribute(attrName))
			str = ele.getAttribute(attrName);
		if (str == null || str.length() == 0)
			throwError("Required Attribute <" + attrName + "> is not found " + "in XML element " + strTag);
		return str;
	}

	static String getStringAttribute(Element ele, String attrName, String strDefault)
	{
		String str = null;
		if (ele.hasAttribute(attrName))
			str = ele.getAttribute(attrName);
		if (str == null || str.length() == 0)
			str = strDefault;
		return str;
	}
	
	static int getIntAttribute(Element ele, String attrName, String strTag, int iDefault)
	{
		String str = null;
		if (ele.hasAttribute(attrName))
			str = ele.getAttribute(attrName);
		if (str == null || str.length() == 0)
			return iDefault;
		// A non-numeric value makes Integer.valueOf throw NumberFormatException, which is not
		// converted to a CboError.
		Integer i = Integer.valueOf(str);
		return i.intValue();
	}
	
	static int getEnumAttribute(Element ele, String attrName, 
							String[] names, int[] values, 
							String strTag)
	{
		String str = null;
		if (ele.hasAttribute(attrName))
			str = ele.getAttribute(attrName);

		// A missing or empty attribute yields values[0], so the first entry of the parallel arrays
		// acts as the default.
		if (str == null || str.length() == 0)
			return values[0];
		
		int i;
		for(i=0; i < names.length; i++)
		{
			// Matching ignores case, so "Yes" matches a name "YES"; the loop index then selects
			// the value from the parallel array.
			if (str.compareToIgnoreCase(names[i]) == 0)
				break;
		}
		if (i >= names.length)
			throwError("Attribute <" + attrName + "> has an invalid value <" + str + ">" +
						"in XML element " + strTag);
		return values[i];
	}
	
	static int getBoolAttribute(Element ele, String attrName, 
							int trueVal, int falseVal, 
							String strTag, int nRet)
	{
		String str = null;
		if (ele.hasAttribute(attrName))
			str = ele.getAttribute(attrName);

		// nRet is the default returned when the attribute is absent or empty; otherwise only "yes"
		// or "no" in any case is accepted.
		if (str == null || str.length() <= 0)
			return nRet;

		if (str.compareToIgnoreCase("yes") == 0)
			nRet = trueVal;
		else if (str != null && str.compareToIgnoreCase("no") == 0)
			nRet = falseVal;
		else
			throwError("Attribute <" + attrName + "> must have a value of <yes> or <no> " +
						"in XML element " + strTag);
		return nRet;
	}

} // End of the class
