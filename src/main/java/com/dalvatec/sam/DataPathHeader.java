/*
 * Parses a data path string of the form `$context:rest` or `$$context:rest` into a context name, a
 * context object, a numeric context type, an intermediate path, path tokens and a final token,
 * then picks an evaluator object for that type. `create` drives everything: it strips the context
 * prefix, resolves the context object from the caller's map or the session, may swap a business
 * object context for a newly registered focus object, and finally splits the remainder using the
 * quote-aware index and split helpers at the bottom of the file. The static helpers also validate
 * token syntax, strip a context prefix, call getters and setters by reflection, and batch database
 * reads and writes in which paths starting with `!` are first resolved to stored paths through a
 * `prop_name` query. Context object classes are cached once in a static list shared by all
 * instances.
 */
package com.dalvatec.sam;

import com.dalvatec.cbo.Base;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdTable;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

/**
 * Holds the parsed pieces of one path; fields are filled only by `create` and read back through
 * the getters.
 */
class DataPathHeader extends DataPathConst {

	/**
	 * Stays -1 until `create` resolves it, and also stays -1 when `create` returns early for a
	 * context-only path.
	 */
	int		m_nContextType;
	/**
	 * Object looked up in the caller's context map under the context name, or the session when the
	 * context name is the session keyword.
	 */
	Object	m_ContextObj;
	String					m_strContextName;
	String					m_strIntermediatePath; 
	String					m_strFinalToken;
	/**
	 * Bit 1 is set when the path starts with `$$`.
	 */
	int						m_iFlags;		// path option flags
	
	/**
	 * Intermediate path split on `:` outside quotes; may be trimmed by one token when that token
	 * is moved into the final token.
	 */
	String[]				m_pathTokens;

	/**
	 * Chosen from the context type at the end of `create`; types with no branch there leave it
	 * unset.
	 */
	IDataAccessPath			m_dataAccessPath;
	
	/**
	 * Path with its context prefix removed, e.g. `1Cust:name` for `$db:1Cust:name`.
	 */
	String 					m_strPurePath;
	/**
	 * True when the path names only a context with no separator after it, e.g. `$ctx`.
	 */
	boolean					m_bCtxtOnly;
		
	/**
	 * Parallel to NON_GLOBAL_PATH_CONTEXT_TYPES: the class at index i maps to the type at index i.
	 */
	private static ArrayList m_arrayContextTypes = null;
	
	DataPathHeader()
	{
		m_nContextType = -1;
		m_ContextObj = null;
		m_strContextName = null;
		m_strIntermediatePath = null;
		m_strFinalToken = null;
		m_iFlags = 0;
		m_bCtxtOnly = false;
	}
	
	public void create(Session cboSession, Map contextMap, String strDefaultContextName, String strPath)
	{
		int nIndex = -1;
		
		
		DataPathHeader dpHeader = new DataPathHeader();
		// The first `$` outside quotes decides whether the path carries its own context; with
		// none, the default context name must be given.
		nIndex = indexOfCharIgnoreInsideQuotes(strPath,'$');
		if(nIndex >= 0)
		{
			if(nIndex == 0)
			{				
				strPath = strPath.substring(1);
				nIndex = indexOfCharIgnoreInsideQuotes(strPath,'$');
				
				// A second `$` right after the first marks the `$$` form; a `$` later in the
				// string, as in `$db$x`, is rejected.
				if(nIndex == 0)
				{
					strPath = strPath.substring(1);
					m_strPurePath = strPath;
					m_iFlags |= 1;
				}
				else if(nIndex > 0)
				{
					SamBase.throwError("Invalid Path syntax : " + strPath);
				}
				
				
				// extract context name for the path
				nIndex = indexOfCharIgnoreInsideQuotes(strPath,':');
				// A separator at position 0 counts as not found, so the context name is never
				// empty.
				if(nIndex <= 0)
				{
					nIndex = indexOfCharIgnoreInsideQuotes(strPath,'@');
					if(nIndex <= 0)
					{
						nIndex = indexOfCharIgnoreInsideQuotes(strPath,'!');
						if (nIndex <= 0)
						{
							nIndex = indexOfCharIgnoreInsideQuotes(strPath,'!');
							if(nIndex <= 0)
							{
								// The early return skips context type resolution, evaluator
								// selection and all token fields, leaving them null or -1.
								this.m_bCtxtOnly = true; //there is no path after the context object.
								this.m_strContextName = strPath;
								
								if(contextMap != null)
								{
									m_ContextObj = contextMap.get(m_strContextName);
								}
								return;
							}
						}
					}
				}	
				
				// `nIndex` now points at the separator ending the context name and is reused below
				// to cut the path.
				m_strContextName = strPath.substring(0,nIndex);
				if(contextMap != null)
				{
					m_ContextObj = contextMap.get(m_strContextName);
				}		
				
				// Reserved context names take precedence over map entries; otherwise the type
				// comes from the class of the mapped object.
				int nContextType = getPathType(m_strContextName);
				if(nContextType >= 0) //DB, DBABS & SESSION
				{					
					m_nContextType = nContextType;
					if(nContextType == 1) //SESSION
						m_ContextObj = cboSession;
				}
				else
				{
					nContextType = getContextObjectType(m_ContextObj);
					if(nContextType >= 0)					
					{					
						m_nContextType = nContextType;
					}
					else
					{
						SamBase.throwError("Invalid context object for path : " + strPath);
					}
				}
				
				// a relation as first token turns a BO context into a focus object context
				if(m_nContextType == 9)
				{
						// The cast relies on type 9 being produced only for objects of class Base.
						Base ctxtBo = (Base)m_ContextObj;
						
						// check if there is only context object like `$someso$` with out any datapath
						
						int firstTokenIndex = strPath.indexOf(':', nIndex+1);
						// The first field name is taken from between the context separator and the
						// next `:`; with no further `:` the context stays unchanged.
						if(firstTokenIndex >= 0)
						{
							String firstToken = strPath.substring(nIndex+1, firstTokenIndex);
																				
							// `getItem` is expected to find the field; the lookup is repeated for
							// each flag.
							boolean isRelation = ctxtBo.getFields().getItem(firstToken).isForeignKey();
							boolean isChoice = ctxtBo.getFields().getItem(firstToken).isChoice();
																						
							if(isRelation && !isChoice)
							{
								DdDataDict dataDict = null;
								dataDict = (DdDataDict)cboSession.createObj("Clarify.DdDataDict");
								String objType =dataDict.getTableById(ctxtBo.getDBObjectTypeId()).getName();
								dataDict.release();
								
								// create focus object								
								String objId = ctxtBo.getId();
								// The key joins type name, object id and a fixed suffix, e.g.
								// `order` + `42` gives `order42FOCUS`.
								String newContextName = objType+objId+"FOCUS";

								FocusObjectImpl focusObj = new FocusObjectImpl(objType, objId);
								// The contextMap must be non-null on this branch, and any earlier
								// entry under the same key is replaced.
								contextMap.put(newContextName, focusObj);
								// Keeps the separator and everything after it, so the path still
								// parses as a context followed by the same remainder.
								strPath = newContextName + strPath.substring(nIndex);
								
								m_strContextName = newContextName;
								m_nContextType = 2;
								
								// Moves `nIndex` onto the separator in the rewritten path so the
								// cut below stays aligned.
								nIndex = newContextName.length();
								
								m_ContextObj = contextMap.get(m_strContextName);
							}
						}
				}
				
				// `!` and `@` stay as the first character of the remainder because they mark its
				// first token; a `:` is dropped. For `$x@set` the result is `@set`.
				if (strPath.charAt(nIndex) == '!') {
					strPath = strPath.substring(nIndex);
				} else if (strPath.charAt(nIndex) == '@') {
					strPath = strPath.substring(nIndex);
				} else {
				
					strPath = strPath.substring(nIndex+1);
									
				}
				m_strPurePath = strPath;
			}
			else
			{
				SamBase.throwError("Invalid Path syntax : " + strPath);
			}
		}
		else
		{
			// Without `$`, the whole string is the item path and the context comes from the
			// default name, so contextMap must be non-null.
			m_strPurePath = strPath;
			
			if(strDefaultContextName != null && strDefaultContextName.length() > 0)
			{
				m_strContextName = strDefaultContextName;
				Object contexObj = contextMap.get(strDefaultContextName);
				m_ContextObj = contexObj;
				if(m_ContextObj == null)
				{
					SamBase.throwError("Context Object not found in context map for path " + strPath);
				}
				int nContextType = getContextObjectType(contexObj);
				if(nContextType >= 0)
				{					
					m_nContextType = nContextType;
				}
				else
				{
					SamBase.throwError("Context type not recognized for the context object given for path " + strPath);
				}
			}
			else
			{
				SamBase.throwError("Invalid Path syntax : " + strPath);
			}
		}

		// The last `!` outside quotes wins, then the last `@`, then the last `:`; with none, the
		// whole path is the final token and the intermediate path is empty.
		nIndex = lastIndexOfCharIgnoreInsideQuotes(strPath,'!');
		if(nIndex < 0)
		{
			nIndex = lastIndexOfCharIgnoreInsideQuotes(strPath,'@');
			if(nIndex < 0)
			{
				nIndex = lastIndexOfCharIgnoreInsideQuotes(strPath,'!');
				if(nIndex < 0)
				{
					nIndex = lastIndexOfCharIgnoreInsideQuotes(strPath,':');
					if(nIndex < 0)
					{
						m_strFinalToken = strPath;
						m_strIntermediatePath = "";
					}
				}
			}
		}
		
		// For `a:b@c` the final token is `@c` and the intermediate path `a:b`; for `a!1Cust:name`
		// the remainder after `!` contains `:`, so the `!` is dropped and the final token is
		// `1Cust:name`.
		if(nIndex >= 0)
		{
			// check for !colon like (!1Cust->name) to differentiate it from !id
			String strTemp=strPath.substring(nIndex);
			m_strIntermediatePath = strPath.substring(0, nIndex);
			if(strTemp.indexOf(':') >= 0)
			{
				m_strFinalToken = strPath.substring(nIndex+1);
			}else{
				m_strFinalToken = strPath.substring(nIndex);
			}
		}

		// Types 3, 7 and 8 share one evaluator class; types 0, 2 and 6 have no branch here.
		if(m_nContextType == 3)
		{
			m_dataAccessPath = new CdoPathEval();			
		}
		else if(m_nContextType == 1)
		{
			m_dataAccessPath = new SessionPathEval();
		}
		else if(m_nContextType == 7)
		{
			m_dataAccessPath = new CdoPathEval();
		}
		else if(m_nContextType == 8)
		{
			m_dataAccessPath = new CdoPathEval();
		}
		else if(m_nContextType == 9)
		{
			m_dataAccessPath = new BOPathEval();
		}
		else if(m_nContextType == 10)
		{
			m_dataAccessPath = new LbPathEval();
		}	
		else if(m_nContextType == 12)
		{
			m_dataAccessPath = new ChoicePathEval();
		}
		
		if((m_nContextType != 2 || m_nContextType != 0) && m_strIntermediatePath != null && m_strIntermediatePath.length() > 0)
		{
			// parse the item path and create tokens for valid paths
			parseItemPath();
		}
		// For contexts other than DB/DBABS/focus, a final token starting with @ or !
		// takes the last intermediate token in front of it.
		if((m_nContextType != 0 && m_nContextType != 2) && m_strFinalToken.length() > 0 && (m_strFinalToken.charAt(0) == '@' || m_strFinalToken.charAt(0) == '!') && m_pathTokens != null)
		{
			// final token starts with @(set path)
			// prepend the last intermediate token to final token
			m_strFinalToken = m_pathTokens[m_pathTokens.length-1]+m_strFinalToken;
						
			// remove the last token from path tokens
			String[] tempTokens = m_pathTokens.clone();
			
			// With a single token the array becomes null, and the copy loop below runs zero times,
			// so nothing is written into it. E.g. tokens `[a, b]` and final `@c` give final `b@c`
			// and tokens `[a]`.
			if(tempTokens.length > 1)
			{
				m_pathTokens = new String[tempTokens.length-1];
			}
			else
			{
				m_pathTokens = null;
			}
			for(int k = 0; k < tempTokens.length-1; k++)
			{
				m_pathTokens[k] = tempTokens[k];
			}
			
		}
		
		
	}
	
	/**
	 * Entries starting with `!` are replaced in the caller's array by their stored path; focusObjs
	 * must line up with strPaths by index.
	 */
	static public Object[] readDBItems(Session cboSession, String[] strPaths, FocusObject[] focusObjs, Map contextMap)
	{		
		Object retVal[];
		int nIndex = - 1;
		DBDatapath dBPath = (DBDatapath)cboSession.createObj("Clarify.DBDataPath");
		try
		{

		for(nIndex = 0;nIndex < strPaths.length; nIndex++)
		{	
			if(indexOfCharIgnoreInsideQuotes(strPaths[nIndex],'!') == 0)
				strPaths[nIndex] = readPropNamePath(cboSession, focusObjs[nIndex], strPaths[nIndex]);
					
		}

		// All paths go to the database path object in one call, and the object is released in
		// `finally` even if a lookup or the read fails.
		retVal = dBPath.readItems(cboSession, strPaths, focusObjs, contextMap);
		}
		finally
		{
			dBPath.release();
		}
			
		return retVal;
	}
	
	/**
	 * Same `!` rewriting as `readDBItems`, then one `writeItems` call with the values and flags
	 * arrays indexed like strPaths.
	 */
	static public Object[] writeDBItems(Session cboSession, String[] strPaths, FocusObject[] focusObjs, 
													Object[] vals, Integer[] flags, Map contextMap)
	{		
		// Each slot is set to null and never filled, so the caller gets one null per path.
		Object retObjs[] = new Object[strPaths.length];
		int nIndex = -1;
		DBDatapath dBPath = (DBDatapath)cboSession.createObj("Clarify.DBDataPath");
		try
		{

		for(nIndex = 0;nIndex < strPaths.length; nIndex++)
		{			
			retObjs[nIndex] = null;
			if(indexOfCharIgnoreInsideQuotes(strPaths[nIndex],'!') == 0)
				strPaths[nIndex] = readPropNamePath(cboSession, focusObjs[nIndex], strPaths[nIndex]);
					
		}
		
		dBPath.writeItems(cboSession, strPaths, focusObjs, vals, flags, contextMap);
		}
		finally
		{
			dBPath.release();
		}
			
		return retObjs;
	}
	
	/**
	 * Resolves a public no-argument method by name, including inherited ones; `flags` is only
	 * passed into the error message.
	 */
	public Method getMethod(Session cboSession, String strMethodName, Object ctxtObj, String flags)
	{
		Method getMethod = null;
		Class prevContextClass =  ctxtObj.getClass();
		
		try
		{			
			// A null parameter type array means a method with no parameters.
			getMethod = prevContextClass.getMethod(strMethodName, null);			
		}
		catch(NoSuchMethodException e)
		{		
			SamBase.throwError(cboSession, "DataPathHeader.getMethod", "DTP_WRITE_INVALID_METHOD",
					new String[] {flags, strMethodName, prevContextClass.getName()});
			
		}
		
		return getMethod;
	}
	/**
	 * Finds a public method whose parameter types match paramTypes exactly and invokes it on
	 * ctxtObj with paramValues.
	 */
	public void invokeSetMethod(Session cboSession, String strMethodName, Object ctxtObj, 
									Class[] paramTypes, Object[] paramValues, String flags)
	{				
		Method setMethod = null;        
		Class prevContextClass =  ctxtObj.getClass();
        
		try
		{			
			setMethod = prevContextClass.getMethod(strMethodName, paramTypes);				
			setMethod.invoke(ctxtObj, paramValues);
			
		}
		catch(Exception e)
		{	
			
			// A missing method and a failed call are reported under different message keys, with
			// the exception text appended for the failed call.
			if(e instanceof NoSuchMethodException)
			{
				SamBase.throwError(cboSession, "DataPathHeader.invokeSetMethod", "DTP_WRITE_INVALID_METHOD",
						new String[] {flags, strMethodName, prevContextClass.getName()});
			}
			else if(e instanceof IllegalAccessException || e instanceof InstantiationException
					|| e instanceof IllegalArgumentException || e instanceof InvocationTargetException)
			{
				SamBase.throwError(cboSession, "DataPathHeader.invokeSetMethod", "DTP_WRITE_METHOD_INVOCATION_FAILED",
						new String[] {flags, strMethodName,prevContextClass.getName(), e.toString()});
			}
		}	
	}	
	
	public int getContextType()
	{
		return m_nContextType;
	}
	
	public Object getContextObj()
	{
		return m_ContextObj;
	}
	
	public String getContextName()
	{
		return m_strContextName;
	}
	
	public String getIntermediatePath()
	{
		return m_strIntermediatePath;
	}
	
	public String getFinalToken()
	{
		return m_strFinalToken;
	}
	
	public int getPathFlags()
	{
		return m_iFlags;
	}
	
	public String[] getPathTokens()
	{
		return m_pathTokens;
	}
	
	public String getPurePath()
	{
		return m_strPurePath;
	}
	
	private void parseItemPath()
	{
		// parse the item path and create tokens for valid paths
		//any of the tokens may have enclosed with double quotes
		//(for eg test text: $db$1Cust(desc:Welcome to: my life)->structre_bus_org)
		m_pathTokens = null;
		if(m_strIntermediatePath != null)
		{
			m_pathTokens = splitStringIgnoreDelimiterInsideQuotes(m_strIntermediatePath,':');		
		}
	}
	
	/**
	 * Case-insensitive match of the context name against the reserved keywords: DB gives 2, DBABS
	 * gives 0, SESSION gives 1, anything else -1.
	 */
	private static int getPathType(String strPathContextName)
	{
		int nContextType = -1;
		String strContextName = strPathContextName.toUpperCase();
		
		if(strContextName.compareToIgnoreCase(PATH_TYPE_DB) == 0)
		{
			nContextType = 2;
		}
		else if(strContextName.compareToIgnoreCase(PATH_TYPE_DBABS) == 0)
		{
			nContextType = 0;
		}
		else if(strContextName.compareToIgnoreCase(PATH_TYPE_SESSION) == 0)
		{
			nContextType = 1;
		}	
		
		return nContextType;
	}
	
	/**
	 * Returns -1 for null and for arrays, the mapped type for the first assignable cached class,
	 * and 6 for any other object.
	 */
	private static int getContextObjectType(Object contextObject)
	{
		int nContextType = -1;
		 
		// The class list is built on first use and reused by all later calls.
		if(m_arrayContextTypes == null)
		{
			m_arrayContextTypes = getContextTypeClasses();			
		}
		if(contextObject != null)
		{
			Class contextClass = contextObject.getClass();
								
			for(int nIndex = 0; nIndex < m_arrayContextTypes.size(); nIndex++)
			{
				Class cls = (Class)m_arrayContextTypes.get(nIndex);
				// First match wins, so list order decides the type when a class extends more than
				// one listed type.
				if(cls.isAssignableFrom(contextClass))
				{
					nContextType = NON_GLOBAL_PATH_CONTEXT_TYPES[nIndex];
					break;
				}		
			}
			
			// any other non-array object is treated as a bean
			if(nContextType == -1 && !contextClass.isArray())
			{
				nContextType = 6;
			}	
			
			return nContextType; 
		}			
		
		return nContextType;
	}
	// returns the path without its leading context part
	static public String removePathContext(String strPath) {

		// Same separator order as `create`: after `:` the separator is dropped, `@` or `!` is
		// kept, and with none the path is returned unchanged; e.g. `$db:1Cust:name` gives
		// `1Cust:name`.
		String strNewPath = null;
		int nIndex = indexOfCharIgnoreInsideQuotes(strPath,'$');
		if(nIndex >= 0)
		{
			nIndex = indexOfCharIgnoreInsideQuotes(strPath,':');
			if(nIndex <= 0)
			{
				nIndex = indexOfCharIgnoreInsideQuotes(strPath,'@');
				if(nIndex <= 0)
				{
					nIndex = indexOfCharIgnoreInsideQuotes(strPath,'!');
					if (nIndex <= 0)
					{
						nIndex = indexOfCharIgnoreInsideQuotes(strPath,'!');
						if(nIndex <= 0)
						{
							strNewPath = strPath;
							
							return strNewPath;
						}
					}
				}
				strNewPath = strPath.substring(nIndex);
			}
			else
			{
				strNewPath = strPath.substring(nIndex+1);
			}
		}else{
			strNewPath = strPath;
			
		}
		
		return strNewPath; 

	}

	
	/**
	 * Throws on the first bad token; text from the first `(` on is not checked, so arguments may
	 * contain any characters.
	 */
	static public void validatePathTokens(String strPath)
	{
		// This function validates the path syntax		
		
		String[] strTokens = splitStringIgnoreDelimiterInsideQuotes(strPath,':');

		for(int nIdx = 0; nIdx < strTokens.length; nIdx++)
		{
			boolean bInQuotes = false;
			int nFirstChar = 0;
			String strToken = strTokens[nIdx];
			
			// Only the name part before `(` is validated.
			int nIndex = strToken.indexOf('(');
			if(nIndex >= 0)
			{
				strToken = strToken.substring(0,nIndex);
			}
			
			nIndex = strToken.indexOf('$');
			if(nIndex >= 0)
			{
				SamBase.throwError("Invalid Path syntax at token : " + strToken);
			}
			
			// Reserved words match the whole token, ignoring case.
			for(int nRIdx = 0; nRIdx < PATH_RESERVED_WORDS.length; nRIdx++)
			{
				if(strToken.compareToIgnoreCase(PATH_RESERVED_WORDS[nRIdx]) == 0)
				{
					SamBase.throwError("Invalid Path syntax. Reserved word : " + PATH_RESERVED_WORDS[nRIdx] + " used in token " + strToken);						
				}
			}
			
			// A special character other than `.` starts a new segment whose first character must
			// be a letter or an opening double quote; `_` is accepted anywhere; later characters
			// must be digits or letters. E.g. `Cust1` passes, `1Cust` fails on `1`.
			for(nIndex = 0; nIndex < strToken.length(); nIndex++)
			{
				if(isSpecialChar(strToken.charAt(nIndex)))
				{
					if(strToken.charAt(nIndex) == '.')
					{
						continue;	
					} 
					else
					{
						nFirstChar = nIndex;
						nFirstChar++;
					}
				}
				else if(nIndex == nFirstChar && strToken.charAt(nIndex) == '\"')
				{
					// An opening quote needs a closing quote later in the token; then spaces and
					// quotes pass, and the character after the quote must still be a letter.
					int nTemp = strToken.indexOf('\"', nIndex+1);
					if(nTemp < 0)
					{
						SamBase.throwError("Invalid Path syntax at token : " + strToken);
					}
					bInQuotes = true;
					nFirstChar++;
				}
				else if(strToken.charAt(nIndex) == '_')
				{
					continue;
				}
				else if(nIndex == nFirstChar)
				{
					// Together with the next check this keeps only `A`–`Z` and `a`–`z`, excluding
					// the symbols between them.
					if(strToken.charAt(nIndex) < 'A' || strToken.charAt(nIndex) > 'z')
					{
						SamBase.throwError("Invalid characters in the path at token : " + strToken);
					}
					else if(strToken.charAt(nIndex) > 'Z' && strToken.charAt(nIndex) < 'a')
					{
						SamBase.throwError("Invalid characters in the path at token : " + strToken);
					}					
				}
				else if((strToken.charAt(nIndex) == '\"' || strToken.charAt(nIndex) == ' ') && bInQuotes)
				{
					continue;
				}
				else if(strToken.charAt(nIndex) < '0' || strToken.charAt(nIndex) > 'z')
				{
					SamBase.throwError("Invalid characters in the path at token : " + strToken);
				}
				else if(strToken.charAt(nIndex) > '9' && strToken.charAt(nIndex) < 'A')
				{
					SamBase.throwError("Invalid characters in the path at token : " + strToken);
				}
				else if(strToken.charAt(nIndex) > 'Z' && strToken.charAt(nIndex) < 'a')
				{
					SamBase.throwError("Invalid characters in the path at token : " + strToken);
				}				
			}
		}
	}
	
	/**
	 * Marks the characters that separate segments inside a token for `validatePathTokens`.
	 */
	static private boolean isSpecialChar(char c)
	{
		if(c == '$' || c == '$' || c == '!' || c == ':' || c == '.' || c == '@' || c == '!')
			return true;
		
		return false;
	}
	
	/**
	 * Turns `!name` or `!"name"` into the stored path for that property name on the focus object's
	 * table, e.g. `!"my prop"` looks up `my prop`.
	 */
	static private String readPropNamePath(Session clfySession, FocusObject focusObject, String strPropName)
	{
		String strPropPath = null;
		FormContext formContext = null;
		try{

			// Quotes are stripped only when they are the first and last characters after the `!`.
			int nIndex = indexOfCharIgnoreInsideQuotes(strPropName , '!');
			if(nIndex == 0)
			{
				strPropName = strPropName.substring(nIndex+1);
			}
			nIndex = strPropName.indexOf('\"');
			if(nIndex == 0)
			{
				strPropName = strPropName.substring(nIndex+1);
			}
			
			nIndex = strPropName.lastIndexOf('\"');
			if ( (nIndex +1 ) == strPropName.length())
			{
				strPropName = strPropName.substring(0,nIndex);
			}
			formContext = clfySession.createFormContext();		
			
			DdDataDict dataDict = null;
			
			dataDict = (DdDataDict)clfySession.createObj("Clarify.DdDataDict");
			// The table id, not the name, is the `obj_type` key in the query below; the data
			// dictionary is released on both the error and the normal path.
			DdTable ddTable = dataDict.getTableByName(focusObject.getObjType());
			if(ddTable == null)
			{
				dataDict.release();
				SamBase.throwError("Invalid focus object. Table name " + focusObject.getObjType() + "not found");
			}
			Integer intObjType = new Integer(ddTable.getId());
			dataDict.release();
		
			Generic propNameBO = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
			propNameBO.setDBObjectName("prop_name");
			propNameBO.setDataFields("path_name");
			// Single quotes in the name are doubled so the name stays one string literal in the
			// filter.
			propNameBO.setFilter(" obj_type = " + intObjType.toString() + " AND prop_name = '" + strPropName.replace("'", "''") + "'");
			
			propNameBO.query();
			// Zero rows and several rows are both errors; exactly one match is required.
			if(propNameBO.getCount() != 1)
			{
				SamBase.throwError("Invalid propery name path given. Propery Name " + strPropName + " not found in table_prop_name");
			}
			strPropPath = (String)propNameBO.getValue("path_name"); 			
		}catch(CboError ce)
		{
			throw ce;
		}
		finally
		{
			if(formContext != null)
				formContext.release();
		}
		
		return strPropPath;
	}
	
	/**
	 * Order here must match NON_GLOBAL_PATH_CONTEXT_TYPES, since list indexes are used as indexes
	 * into that array.
	 */
	private static ArrayList getContextTypeClasses()
	{
		ArrayList arrayList = new ArrayList();
		
		try
		{
			arrayList.add(Class.forName("com.dalvatec.sam.FocusObject"));
			arrayList.add(Class.forName("com.dalvatec.webframework.CdoManager"));
			arrayList.add(Class.forName("com.dalvatec.webframework.Cdo"));
			arrayList.add(Class.forName("com.dalvatec.webframework.CdoCol"));
			arrayList.add(Class.forName("com.dalvatec.cbo.Base"));
			arrayList.add(Class.forName("com.dalvatec.webframework.LoadBeanImpl"));
			arrayList.add(Class.forName("com.dalvatec.cbo.Choice"));
		}
		catch(Throwable t)
		{
			// a class that cannot be loaded ends the list
		}
		
		return arrayList;
	}
	
	/**
	 * Splits on cSeparator except inside double or single quotes, which stay in the tokens. Empty
	 * tokens between separators are kept but a trailing one is dropped: `a:"b:c"::` gives `a`,
	 * `"b:c"`, and one empty string; an empty input gives an empty array.
	 */
	public static String[] splitStringIgnoreDelimiterInsideQuotes(String src, char cSeparator)
	{
		int i, nCount = 0;
		Vector tempStrings = new Vector();
		StringBuffer mybuf = new StringBuffer();
		for(i = 0; i < src.length(); i++)
		{
			char c1 = src.charAt(i);
			// An unclosed quote copies the rest of the string into the current token.
			if(c1 == '\"')
			{
				mybuf.append(c1);
				int j;
				for(j = i + 1; j < src.length(); j++)
				{
					char c2 = src.charAt(j);
					mybuf.append(c2);
					if(c2 == '\"')
						break;
				}

				i = j;
				continue;
			}
			if(c1 == '\'')
			{
				mybuf.append(c1);
				int j;
				for(j = i + 1; j < src.length(); j++)
				{
					char c2 = src.charAt(j);
					mybuf.append(c2);
					if(c2 == '\'')
						break;
				}

				i = j;
				continue;
			}
			// A separator always closes the current token, even when it is empty.
			if(c1 == cSeparator)
			{
				tempStrings.add(new String(mybuf.toString()));
				mybuf = new StringBuffer();
				nCount++;
			} else
			{
				mybuf.append(c1);
			}
		}

		// `nCount` counts the same adds as tempStrings, so the array is filled completely below.
		if(mybuf.length() > 0)
		{
			tempStrings.add(new String(mybuf.toString()));
			nCount++;
		}
		String strRet[] = new String[nCount];
		for(int strCnt = 0; strCnt < strRet.length; strCnt++)
			strRet[strCnt] = null;

		i = 0;
		for(i = 0; i < tempStrings.size(); i++)
		{
			strRet[i] = (String)tempStrings.get(i);
		}

		return strRet;
	}
	
	/**
	 * Returns the first position of charToFind outside quoted spans, or -1; an unclosed quote
	 * hides the rest of the string. E.g. `'a:b':c` with `:` gives 6.
	 */
	public static int indexOfCharIgnoreInsideQuotes(String src, char charToFind)
	{
		int i, nIndex = -1;
		for(i = 0; i < src.length(); i++)
		{
			char chr = src.charAt(i);
			// A single quote inside a double-quoted span is skipped with it, and the reverse.
			if(chr == '\"')
			{
				int j;
				for(j = i + 1; j < src.length(); j++)
				{
					chr = src.charAt(j);
					if(chr == '\"')
						break;
				}

				i = j;
				continue;
			}
			if(chr == '\'')
			{
				int j;
				for(j = i + 1; j < src.length(); j++)
				{
					chr = src.charAt(j);
					if(chr == '\'')
						break;
				}

				i = j;
				continue;
			}
			if(chr == charToFind)
			{
				nIndex = i;
				break;
			}
		}

		return nIndex;
	}
	
	/**
	 * Scans from the end, pairing each quote with the nearest matching quote to its left; e.g.
	 * `a:"b:c"` with `:` gives 1.
	 */
	public static int lastIndexOfCharIgnoreInsideQuotes(String src, char charToFind)
	{
		int i, nIndex = -1;
		for(i = src.length()-1; i >= 0; i--)
		{
			char chr = src.charAt(i);
			// After the jump the loop's decrement moves past the opening quote; with no opening
			// quote the scan ends.
			if(chr == '\"')
			{
				int j;
				for(j = i - 1; j >= 0; j--)
				{
					chr = src.charAt(j);
					if(chr == '\"')
						break;
				}

				i = j;
				continue;
			}
			if(chr == '\'')
			{
				int j;
				for(j = i - 1; j >= 0; j--)
				{
					chr = src.charAt(j);
					if(chr == '\'')
						break;
				}

				i = j;
				continue;
			}
			if(chr == charToFind)
			{
				nIndex = i;
				break;
			}
		}

		return nIndex;
	}
}
