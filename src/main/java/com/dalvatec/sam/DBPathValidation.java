package com.dalvatec.sam;

import com.dalvatec.cbo.CboConstants;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdField;
import com.dalvatec.cbo.DdFlexDefinition;
import com.dalvatec.cbo.DdRelation;
import com.dalvatec.cbo.DdTable;
import com.dalvatec.cbo.Session;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

public class DBPathValidation
{
    private static final String DB_OBJECT_USER = "user";
    private static final String DB_OBJECT_WEB_USER = "web_user";
    private static final String DB_OBJECT_USER_PASSWORD_FIELD = "password";
    private static final String DB_OBJECT_DEV_FIELD = "dev";
    /**
     * This method validates DB paths that are relative to an object both in
     * syntax and semantics. The method also returns the type of object as per the path.
     * ##The logic of the method is very simple.
     *    1) Start at the table of the given Focus Object.
     *    2) Split the path into tokens and then walk through the tokens. When
     *       processing each token make sure that the path is valid at each stage. If the path 
     *	 is not valid throw appropriate CboError messages.
     *    3) The way the path is validated is very simple.
     *       a) Parse the path for relations and fields.
     *       b) If it is a relation get the object to which the relation is being invoked.
     *	  c) If it is a field can just remove the field name and process the rest
     *	 of the string.
     *
     */

    public static Object validatePath(Session cboSession,
				      FocusObject focusObject,
				      String strPath)
    {

	Object typeObj = null;
	DdDataDict dataDict = null;
	// The outer catch passes every failure to SamBase.throwError. The finally block releases the
	// data dictionary on every exit once it has been created.
	try
	{
	    try
	    {
		dataDict = (DdDataDict)cboSession.createObj("Clarify.DdDataDict");
	    }
	    catch(Exception excep) 
	    {
		SamBase.throwError(excep);
	    }
	    // Now for the base table 
	    String strTableName = focusObject.getObjType();
	    strTableName = strTableName.trim();
	    // OK we have the table name for the initial object type.
	    // Make sure that the given name is a valid one and then we can walk through the path syntax otherwise throw an error
	    DdTable ddTable = dataDict.getTableByName(strTableName);
	    if (ddTable == null)
	    {
		// Table does not exist so throw an error !
		SamBase.throwError(new CboError(cboSession, 
						"DBPathValidation.validatePath()",//NONNLS
						"DTP_TBL_DOES_NOT_EXIST",//NONNLS
						new String[]{strTableName}));
	    }
	    // Nested paths are removed first so that their ':' separators do not split the outer path
	    // into extra tokens.
	    strPath = removeNestedPaths(strPath);
	    String[] strTokens = DataPathHeader.splitStringIgnoreDelimiterInsideQuotes(strPath,DataPathConst.PATH_SEPARATOR);
	    if (strTokens.length > 0)
	    {
		typeObj = validateDBRelPath(cboSession,dataDict,ddTable,strTokens);
	    } // if the strTokens is < 1 then an error is thrown anyway...
	    else
	    { 
                SamBase.throwError(new CboError(cboSession,
                                                "DBPathValidation.validatePath()",//NONNLS
                                                "DTP_INSUFFICIENT_TOKENS",//NONNLS
                                                new String[0]));
	    } 
	}
	catch (Exception excep)
	{
	    SamBase.throwError(excep);
	}
	finally
	{
	    if (dataDict != null)
	    {
		dataDict.release();
	    }
	}
	return typeObj;

    }

    /**
     * Removes each nested context path, from its '$' up to the first ')' with no matching '('
     * after it. For example, "a(id=$c:b):d" becomes "a(id=):d". A nested path that is not enclosed
     * in parentheses is removed to the end of the string. A '$' with no later ':' ends the scan.
     */
    public static String removeNestedPaths(String strInPath)
    {
	// The nested path can be of the form $():$() etc
	// All you have is a $ find the : then the matching ) .
	int nBegIndx = strInPath.indexOf('$');
	String strUnnestedPath = strInPath;
	while (nBegIndx >= 0)
	{
	    String strCtxt = "";
	    int nIndxCtxt = strInPath.indexOf(':',nBegIndx+1);
	    if (nIndxCtxt < 1)
	    { nBegIndx = -1; continue; }
	    strCtxt = strInPath.substring(nBegIndx,nIndxCtxt);
	    // Check if the context is not within a literal.
	    int nLitIndx = nBegIndx-1;
	    // Walks back over whitespace. A quote just before the '$' means the '$' is inside a
	    // literal, so nothing is removed there.
	    while (nLitIndx >= 0)
	    {
		if (Character.isWhitespace(strInPath.charAt(nLitIndx)))
		{
		    nLitIndx=nLitIndx-1;
		    continue;
		}
		// It is not a whitespace here.
		if (strInPath.charAt(nLitIndx)=='\'')
		{
			// Move the break index to read the next "'"
			while(nBegIndx < strInPath.length() && strInPath.charAt(nBegIndx) != '\'')
			{
				nBegIndx++;
			}
			// Invalidate the strCtxt because of no nestedPaths
			strCtxt = "";
			nBegIndx = strInPath.indexOf('$',nBegIndx+1);
		}
		break;
	    }
	     // Check if we are in a context. If we do
	    // then we have to remove the nested path.
	    if (strCtxt.length() > 0)
	    {
		// Find the ')' that closes the nested path
		int i = nBegIndx;
		int closedCount = 0;
		int openCount = 0;
		for(i = nBegIndx; i < strInPath.length(); i++)
		{
		    if (strInPath.charAt(i) == '(')
		    {
			openCount++;
		    }
		    if (strInPath.charAt(i) == ')')
		    {
			closedCount++;
		    }
		    if (closedCount - openCount == 1)
			break;
	
		}
		// Remove the nested path from the result.
		String strNestedPath = strInPath.substring(nBegIndx,i);
		StringBuffer strTemp = new StringBuffer(strUnnestedPath);
		// The nested text is removed at its own position in the partly reduced string.
		strTemp.replace(nBegIndx,i,"");
		strUnnestedPath = new String(strTemp);
		strInPath = strUnnestedPath;
		// Increment nBegIndex (Seek for the next indx);
		nBegIndx = strUnnestedPath.indexOf('$',nBegIndx);
	    } 
	} // end While (nBegIndx >= 0)
	return strUnnestedPath;

    }
    // Ok here the path is in an absolute DB form of the form 
    // FIRST:Second:Third or the XML format of the form
    // FIRST![@propName:Subelement]
    public static Object validateDBAbsPath(Session cboSession,String strPath)
    {
	Object typeObj = null;
	// Remove the nested paths	
	strPath = removeNestedPaths(strPath);
	int nIndex = DataPathHeader.indexOfCharIgnoreInsideQuotes(strPath,':');
	String strFirstToken = "";
	String strRestPath = "";
	String strTableName = "";
	String strFilter = "";
	if (nIndex <= 0)
	{
	    // There is only the first token.
	    // Need to use this as a table name and filter
	    strFirstToken = strPath;
	}
	else
	{
	    strFirstToken = strPath.substring(0,nIndex);
	    strRestPath = strPath.substring(nIndex+1);
	}
	// We know that Focus object need not be parsed for objects so ignore that check
	nIndex = strFirstToken.indexOf('(');
	if (nIndex <= 0)
	    strTableName = strFirstToken;
	else 
	{
	    // Need to split this out and make sure to validate the filter below.
	    strTableName = strFirstToken.substring(0,nIndex).trim();
	    strFilter = strFirstToken.substring(nIndex);
	}
        if (strTableName.length() == 0)
	{
	    // An empty string was found. Throw error
	    SamBase.throwError(new CboError(cboSession,
					    "DBPathValidation.validateDBAbsPath",
					    "DTP_INVALID_PATH_TOKEN",
					    new String[]{strFirstToken}));
	}
	DdDataDict dataDict = null;
	try
	{
	    // Now we have the object name check to make sure that the table name is correct !
	    dataDict = (DdDataDict)cboSession.createObj("Clarify.DdDataDict");
	    DdTable ddTable = dataDict.getTableByName(strTableName);
	    if (ddTable == null)
	    {
		// Table does not exist so throw an error !
		SamBase.throwError(new CboError(cboSession, 
						"DBPathValidation.validatePath()",//NONNLS
						"DTP_TBL_DOES_NOT_EXIST",//NONNLS
						new String[]{strTableName}));
	    }
	    validateDBFilter(cboSession,ddTable,strFilter);
	    if (strRestPath.length() > 0)
	    {
		String[] strTokens = null;
		strTokens = DataPathHeader.splitStringIgnoreDelimiterInsideQuotes(strRestPath,DataPathConst.PATH_SEPARATOR);
		typeObj = validateDBRelPath(cboSession,dataDict,ddTable,strTokens);
	    }
	    else
	    {
		// With no remaining path, the result has the same shape as a path ending in a relation: a
		// one-element list holding a focus object of the table.
		ArrayList arrList = new ArrayList();
		FocusObjectImpl focObj = new FocusObjectImpl(strTableName,"");
		arrList.add(focObj);
		typeObj = arrList;
	    }
	}
	catch (Exception excep)
	{
	    SamBase.throwError(excep);
	}
	finally
	{
	    if (dataDict != null)
	    {
		dataDict.release();
	    }
	}
	return typeObj;
	
    }

	/*
	 *	Logic of this function :
	 *	1) Start at the given table and take each token of the path in turn.
	 *	2) If it is a relation value, check for its existence on the given table and return the object type.	
	 *	3) If it is a field value, check for its existence on the given table and return the object type.
	 *	4) If it is 'user'.'password' or a 'dev' field throw an error.
	 *	5) A single '!' token or a trailing '@' flex attribute is also accepted.
	 *	6) If the given token is not either a field or a relation then throw an error.
	 */
    private static Object validateDBRelPath(Session cboSession,
					    DdDataDict dataDict, 
					    DdTable ddTable, 
					    String[] strTokens)
    {
	int nDataType = -1;
	Object typeObj = null;
	// The last element is the one that we need to return !
	// See first if the last token has a flex attribute ('@') part; split it into its own token.
	if (strTokens.length > 0)
	{
	    String strTmp = strTokens[strTokens.length-1];
	    int nIndex = DataPathHeader.indexOfCharIgnoreInsideQuotes(strTmp, DataPathConst.PATH_DB_FLEXATTR_PREFIX);
	    if(nIndex>0) {
		int i;
		String[] strNewTokens = new String[strTokens.length + 1];
		for(i=0;i<strTokens.length-1;i++)
		{
		    strNewTokens[i] = strTokens[i];
		}
		strNewTokens[i] = strTmp.substring(0,nIndex);
		strNewTokens[i+1] = strTmp.substring(nIndex);
		strTokens = strNewTokens;
	    }
	}
	for(int nIndex = 0; nIndex < strTokens.length; nIndex++)
	{
	    String strToken = strTokens[nIndex];
	    String strFieldOrRel = "";
	    String strFilter = "";
	    int nIdx = strToken.indexOf('(');
	    if (nIdx == 0)
	    {
		// starts with a '(' throw an error !
		SamBase.throwError(new CboError(cboSession,
						"DBPathValidation.validateDBRelPath",
						"DTP_INVALID_PATH_TOKEN",
						new String[]{strToken}));
	    }
	    else if( nIdx > 0)
	    {
		// Store the filter and then check the next token
		strFilter = strToken.substring(nIdx);		
		strFieldOrRel = strToken.substring(0,nIdx);
		strFieldOrRel = strFieldOrRel.trim();
	    }
	    else
	    {
		// Not a filter then normal field or relation
		strFieldOrRel = strToken;
	    }
	    // First check the relation and then the field
	    DdRelation ddRel = ddTable.getRelationByName(strFieldOrRel);
	    if (ddRel != null)
	    {
		// Relation exists. Get the name of the foreign table
		String strToTableName = ddRel.getInvTableName();
		ddTable = dataDict.getTableByName(strToTableName);
		if (ddTable != null)
		{
		    // Only a relation in the last position sets the result: a one-element list holding a
		    // focus object of the target table.
		    if (nIndex+1 == strTokens.length)
		    {
			// This is the last token
			ArrayList arrList = new ArrayList();
			FocusObjectImpl focObj = new FocusObjectImpl(strToTableName,"");
			arrList.add(focObj);
			typeObj = arrList;
		    }
		}
		else
		{
		    // Table does not exist so throw an error !
		    SamBase.throwError(new CboError(cboSession, 
						    "DBPathValidation.validateDBRelPath()",//NONNLS
						    "DTP_TBL_DOES_NOT_EXIST",//NONNLS
						    new String[]{strToTableName}));
		}
	    }
	    else
	    {
		DdField ddField = ddTable.getFieldByName(strFieldOrRel);
		if (ddField != null)
		{
		    // The password field of user and web_user, and a dev field on any table, are always
		    // rejected.
		    if ((strFieldOrRel.compareToIgnoreCase(DB_OBJECT_USER_PASSWORD_FIELD) == 0) && 
			((ddTable.getName().compareToIgnoreCase(DB_OBJECT_USER) == 0)||
			(ddTable.getName().compareToIgnoreCase(DB_OBJECT_WEB_USER) == 0)))
		    {
			SamBase.throwError(new CboError(cboSession,
							"DBPathValidation.validateDBRelPath()",
							"DTP_TBL_CANNOT_BE_WRITTEN",
							new String[]{ddTable.getName()}));
		    }
		    if (strFieldOrRel.compareToIgnoreCase(DB_OBJECT_DEV_FIELD) == 0)
		    {
			// Throw error here saying that the dev field cannot be accessed
			 SamBase.throwError(new CboError(cboSession,
							 "DBPathValidation.validateDBRelPath()",
							 "DTP_FLD_CANNOT_BE_WRITTEN",
							 new String[]{strFieldOrRel}));
		    }
		    nDataType = ddField.getDBType();
		    // Here we read this field as the natural type not as the target type
		    typeObj = getTypeObject(cboSession,nDataType, false);
		}
		else
		{
		    // A path of a single token may be a property ('!') reference.
		    if (1 == strTokens.length)
		    {
			int nPIdx = DataPathHeader.indexOfCharIgnoreInsideQuotes(strToken,DataPathConst.PATH_XML_PROP_PREFIX);
			if (nPIdx >= 0)
			{
			    // Return a basic object here
			    typeObj = new Object();
			    return typeObj; // Return from the method itself with the object set here.
			}
		    }
			// The last token may be a flex attribute ('@').
			if (nIndex+1 == strTokens.length)
			{
				int nPIdx = strToken.indexOf(DataPathConst.PATH_DB_FLEXATTR_PREFIX);
				if (nPIdx >= 0)
				{
				// Get the flex definition.
					String strFlexTok = strToken.substring(nPIdx+1);
					// The flex tokens can contains special characters & also "'s inside them.
					// So remove them
					int nDelimitIndex = 0;
					while(nDelimitIndex != -1)
					{
						nDelimitIndex = strFlexTok.indexOf('\"');
						if (nDelimitIndex != -1)
						{
							// Found a '"' Check if this is not the first character
							if (nDelimitIndex == 0)
							{
								// Remove the first character
								strFlexTok = strFlexTok.substring(nDelimitIndex+1);
								continue;
							}
							else
							{
								// Break it into two parts before and after
								String strTemp1 = strFlexTok.substring(0,nDelimitIndex);
								String strTemp2 = strFlexTok.substring(nDelimitIndex+1);
								strFlexTok = strTemp1+strTemp2;
							}
						}
					}
					DdFlexDefinition flexDefn = ddTable.findFlexDefinition(strFlexTok);
			    if (flexDefn != null)
			    {
						int nFlexType = flexDefn.getDataType();
						typeObj = getTypeObject(cboSession,nFlexType, true);
						return typeObj;
					}
					else 
					{		
						SamBase.throwError(new CboError(cboSession,
							    "DBPathValidation.validateDBRelPath()",
							    "DTP_FLEX_DEFN_DOES_NOT_EXIST",
							    new String[] {strFlexTok}));
					}
				}
			}
		    // A token that is neither a relation, a field, nor one of the accepted forms above
		    // ends here.
		    SamBase.throwError(new CboError(cboSession,
						    "DBPathValidation.validateDBRelPath()",
						    "DTP_INSUFFICIENT_TOKENS",
						    new String[0]));
		}
	    }
	    if (strFilter.length() > 0)
	    {
	    }
	}
	return typeObj;
    }

    private static void validateDBFilter(Session cboSession,
					 DdTable ddTable, 
					 String strFilter)
    {
    }
    
    /**
     * Returns a zero or empty sample value whose class stands for the data type. Unknown type
     * codes are printed and give null.
     */
    private static Object getTypeObject(Session cboSession, 
					int nDataType, 
					boolean bflex)
    {
	switch (nDataType)
	{
	    case 0:
	    case 1: 
	    case 2:
	    { 
		return new Integer(0); 
	    }
	    case 3: 
	    case 4 :
	    { 
		// Flex attributes are typed as Float, database fields as Double.
		if (bflex)
		{
		    return new Float(0.0);
		}
		else
		{
		    return new Double(0.0);
		}
	    }

	    case 6:
	    case 7:
	    case 8:
	    case 10: 
	    { 
		return new String(""); 
	    }
	    case 9: 
	    {  
		// Use the minimum CBO date as the sample value
		Calendar ret = Calendar.getInstance();
		ret.setTimeInMillis(CboConstants.cboMinDateInMillis());
		return ret; 
	    }
	    case 11: 
	    case 12: 
	    {  
		return new BigDecimal("0");
	    }
	    default:
	    {
		System.out.println("DBPathValidation : Invalid data type  : " + nDataType);//NONNLS  
	    }
	}
	return null;
    }

    /**
     * This method validates the path that was passed in for syntactical correctness.
     * If it finds the path to be syntactically correct then it returns without throwing
     * an error.
     */
    public static void validatePathSyntax(String strPath)
    {
	// Call DataPathHeader.validatePathTokens on this.
	DataPathHeader.validatePathTokens(strPath);
    }

}
