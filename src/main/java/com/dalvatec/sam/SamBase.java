/*
 * Static helpers for the server action code. They convert between text and ints through parallel
 * name and value arrays, for single values and for comma-separated bit flags. They split, trim and
 * unquote strings, and turn literal text (quoted strings, timestamps, numbers, brace lists) into
 * Java objects. They also map arbitrary throwables onto CboError and its subtypes. The error path
 * runs throwError(Throwable) to rethrowTargetError to mapTargetError, which first unwraps the
 * throwable and then picks a type. The name/value helpers index values by each position in names,
 * so values must be at least as long as names.
 */
package com.dalvatec.sam;

import mellano.core.CoreException;
import mellano.core.CoreRuntimeException;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

import java.util.Vector;

import javax.jms.JMSSecurityException;

public class SamBase {
	
	public static final String EmptyString = "";
	
	
	public static String makeString(int i)
	{
		Integer i2 = new Integer(i);
		return i2.toString();
	}
	
	/**
	 * Matches case-insensitively and returns the value at the first matching position, or def if
	 * none matches; with names {"Low","High"} and values {1,2}, "HIGH" gives 2. A null str throws
	 * NullPointerException as soon as names is non-empty.
	 */
	public static int makeInt(String str, String[] names, int[] values, int def)
	{
		for(int i = 0; i < names.length; i++)
		{
			if(str.compareToIgnoreCase(names[i]) == 0)
			{
				return values[i];				
			}
		}
		return def;
	}
	
	/**
	 * ORs together the value of every name found as a whole token in the comma list, ignoring
	 * case: names {"SA","CA"}, values {1,2} and "ca,sa" give 3. Tokens are not trimmed, so in "SA,
	 * CA" only SA matches, giving 1.
	 */
	public static int makeFlagsInt(String str, String[] names, int[] values)
	{
		 int ret = 0;
		 for(int i = 0; i < names.length; i++)
		 {
			 if(SamBase.isTokenInList(names[i].toUpperCase(), str.toUpperCase(), ','))
			 {
				 ret |= values[i];
			 }
		 }
		 return ret;
	}
	
	
	/**
	 * True only when the first character is 'Y' or 'y'; null, empty and anything else give false.
	 */
	public static boolean makeBoolean(String str)
	{
		return ((str != null) && str.length() > 0 && (str.charAt(0) == 'Y' || str.charAt(0) == 'y'));
	}
	
	/**
	 * Reverse of makeInt: returns the name at the first position whose value equals i.
	 */
	public static String makeString(int i, String[] names, int[] values)
	{
		for(int j=0;j<names.length;j++)
		{
			if(values[j] == i)
				return names[j];
		}			
		return "<invalid value>";
	}
	
	/**
	 * Appends, in array order, each name whose value shares any bit with i. With names
	 * {SA,CA,GLOBAL}, values {1,2,4} and i=5 the result is "SA,GLOBAL". The result is "0" when no
	 * bit matches, including i=0.
	 */
	public static String makeFlagsString(int i, String[] names, int[] values)
	{
		String str = null;
		for(int j=0;j<names.length;j++)
		{
			if(((values[j]) & i) != 0)
			{
				if(str != null)
				   str = str + "," + names[j];
				else
                   str = names[j];				
			}
		}			
		if(str == null)
			str = "0";
		return str;
	}
	
	/**
	 * Maps a value to the entry at the same index in targValues, or def if find is absent.
	 */
	public static int translateInt(int find, int[] srcValues, int[] targValues, int def)
	{
		for(int i=0; i < srcValues.length; i++)
		{
			if(find == srcValues[i] )
			{
				return targValues[i];
			}
		}
		return def;
	}
	
	public static final String CFG_SERVICETYPE = "ServiceType";  //can be RES_LocalJava or RES_EJB, etc.
	public static final String RES_LOCALJAVA = "LocalJava";
	public static final String RES_EJB = "EJB";
	public static final String RES_JMS_QUEUE = "JmsQueue";
	public static final String RES_JMS_TOPIC = "JmsTopic";
	public static final String RES_TUX = "TUX"; //tuxedo
	public static final String RES_LOAD_BEAN = "LoadBean";
	public static final String RES_SAVE_BEAN = "SaveBean";
	public static final String RES_ACTION_BEAN = "ActionBean";
	public static final String RES_JDBC_LOCAL = "Local";   // refers to JAva sql.Connection
	public static final String RES_JDBC_CONTAINER_MANAGED  = "Container";   // refers to JAva sql.Connection
	
	public static final String KEY_JMS_BODY = "BODY";
	public static final String KEY_JMS_MESSAGEID = "MessageID";
	public static final String KEY_JMS_RECEIVED_MSG = "JMS_RECEIVED_MSG"; 
	public static final String KEY_RETURN = "Return"; 
	public static final String KEY_JMS_TIMETOLIVE = "TimeToLive";  
	
	//FLAGS for Resources, function calls
	public static final int RES_FLAG_SA = 1;
	/**
	 * Like RES_FLAG_SA, each flag is a distinct power of two, so flags can be ORed into one int
	 * and decoded bit by bit with makeFlagsInt and makeFlagsString.
	 */
	public static final int RES_FLAG_CA = 2;
	public static final int RES_FLAG_GLOBAL = 4;
	public static final int RES_FLAG_SVCDEF = 8;
	public static final int RES_FLAG_ENUMQUAL = 16; //Function name to get all values and qualifiers of an enum type field
	public static final int RES_FLAG_NOUI = 32; //Return definition including xml, but that service definition 
	                       // is to be used for NOUI purpose
	public static final int RES_FLAG_POSPARAMS = 64; //Positional parameters ($p1$, $p2$,... or ${1}, ${2} or $0$,$1$)
	                             //instead of name based parameters (like $pAccountNum$ or ${accountNum}

	public static final int RES_FLAG_MERGEINSTANCEINFO = 128;  /* For CA Methods, specify
				that requesting service definition (partial or full) and yet merge the "Instance" part
				of the definition present in the External SA Definition to the CA definition (to rebind to external resources
				EJB JAR, TUXEDO, or JMS CLASS */
	public static final int RES_FLAG_INCLUDE_ACTIONSPEC = 256;/* Include the Action Specification (or "Entity Map" or "Prototype Definition" of the 
	CA Methods */
	public static final int RES_FLAG_NOCONNOBJ = 4096;
	
	
	/** The key for the name of the class that will handle the JMS receiving
	 *  The Key "JMS_RECEIVED_MSG" corresponding to the received message. 
	 *  The object for key JMS_RECEIVED_MSG can be in either byte[] or String. If String, be it String or 
	 *  Hashtable containing the JMS message, we try to "wrap" as Hashtable with key KEY_JMS_BODY to contain the body , and 
	 *  KEY_JMS_MESSAGEID to contain the messageId , and map other header names as the other keys in the
	 *  hashtable. */
	public static final String JMS_RECEIVER_CLASS = "JMS_RECEIVER_CLASS";
	
    /**
     * Never returns normally: it throws a CboError with source "ServerActionManager" and code -1.
     */
    public static void throwError(String errMsg)
	{  
		throw new CboError("ServerActionManager", -1, errMsg);
	}
	/**
	 * Maps with no session, so an existing CboError is thrown unchanged and an unrecognised type
	 * is wrapped in a CoreRuntimeException.
	 */
	public static void throwError(Throwable targetError)
	{
		rethrowTargetError(null, null, null , null, targetError);
	}
	
	/**
	 * Returns rather than throws. After unwrapping, an existing ConnectionError is passed through.
	 * Only SecurityException and NamingSecurityException become authentication failures here;
	 * every other throwable, null included, becomes ExtSystemNotAvailableException.
	 */
	public static ConnectionError mapToConnectionError(Session session, String source, String resourceName, 
			String connUrl, String user, Throwable targetError)
	{
		ConnectionError e = null;
		targetError = getInnerException( targetError);
		if ( targetError instanceof ConnectionError )
		{
			e = (ConnectionError) targetError;
		}
		else if ( targetError instanceof SecurityException ||
				targetError instanceof javax.naming.NamingSecurityException )
		{
			e = new ExtSystemAuthenticationFailed( session,  source,  resourceName, connUrl, user, targetError);
		}		
		else
		{
			e = new ExtSystemNotAvailableException(session,  source,  resourceName, connUrl, user, targetError);
		}
		
		return e;
	}
	
	public static CboError mapTargetError( Session mySession, String source, String errorId, String[] params,
			Throwable targetError )
	{
		CboError e = null;
		targetError = getInnerException( targetError);
		if ( targetError instanceof CboError )
		{
			e = (CboError) targetError;
		}
		else if ( targetError instanceof CoreRuntimeException)
		{
			e = new CboError((CoreRuntimeException)targetError);
		}
		else if ( targetError instanceof CoreException )
		{
			e = new CboError((CoreException)targetError);
		}
		else if ( targetError instanceof SecurityException ||
				targetError instanceof javax.naming.NamingSecurityException || 
				targetError instanceof JMSSecurityException )
		{
			// This test must stay ahead of the naming/JMS one: NamingSecurityException extends
			// NamingException and JMSSecurityException extends JMSException, so swapping them
			// would report credential failures as unavailability.
			e = new ExtSystemAuthenticationFailed( mySession,  source, errorId, params,targetError);
		}
		else if (	targetError instanceof javax.naming.NamingException ||
					targetError instanceof javax.jms.JMSException )
		{
			e = new ExtSystemNotAvailableException( mySession, source, errorId, params, targetError);
		}
		else if ( targetError instanceof java.rmi.RemoteException )
		{
			e = new ExtSystemFailed(mySession,source,errorId,params,targetError);
		}
		
		if ( e != null && mySession != null )
		{
			e.getMessage(mySession);
		}
		else if (e == null)
		{
			// Reached when no type matched, which includes a null targetError. Without a session
			// the error is wrapped generically; with one, source, errorId and params build the
			// message.
			if ( mySession == null )
			{
				e =  new CboError(new CoreRuntimeException(targetError));
			}
			else
			{
				e = new CboError( mySession, source, errorId, params , targetError);
			}
		}
		return e;
	}
	/**
	 * Never returns normally; the mapped CboError is unchecked, so callers need no throws clause.
	 */
	public static void rethrowTargetError( Session mySession, String source, String errorId, String[] params,
			Throwable targetError)
	{
		
			throw mapTargetError( mySession, source, errorId, params, targetError);
	}
	
	/**
	 * Peels nested reflection wrappers until another type appears. If a wrapper has a null inner
	 * exception, that wrapper is the result. Null input returns null. RemoteException becomes
	 * ExtSystemFailed, and a CboError with id SAM_METHOD_INVOKE_ERR_WITH_TARGET_EXCEPTION is
	 * replaced by its cause when it has one.
	 */
	static Throwable mapInnerException(Session mySession, String source, String resourceName,Throwable targetError)
	{
		Throwable t = null;
		
		Throwable tInner = targetError;
		while(tInner != null)
		{
			t = tInner;
			if(t instanceof java.lang.reflect.UndeclaredThrowableException)
			{
				tInner = ((java.lang.reflect.UndeclaredThrowableException)t).getUndeclaredThrowable();
			}
			else if(t instanceof java.lang.reflect.InvocationTargetException)
			{
				tInner = ((java.lang.reflect.InvocationTargetException)t).getTargetException();
			}
			else
			{
				break;
			}
		}
				
		if(t instanceof java.rmi.RemoteException)
		{
			t = new ExtSystemFailed(mySession,source,resourceName,t);
		}
		else if ( t instanceof CboError )
		{
			CboError cboError = (CboError)t;
			if ( cboError.getStringId().compareToIgnoreCase("SAM_METHOD_INVOKE_ERR_WITH_TARGET_EXCEPTION") == 0  )
			{
				if ( cboError.getCause() != null )
				{
					t = cboError.getCause();
				}				
			}
		}
		return t;
	}
	

	/**
	 * Builds the error without a session, keeping e as the cause.
	 */
	public static void throwError(String strMsg, Throwable e)
	{  
		throw new CboError( new CoreRuntimeException(strMsg, e));
	}
		

	public static void throwError(Session mySession, String source, String errorName, String[] params)
	{  
		 throw new CboError(mySession,source,errorName, params);
	}

	/**
	 * The cast fixes which constructor receives the null params.
	 */
	public static void throwError(Session mySession, String source, String errorName )
	{  
			 throw new CboError(mySession,source,errorName, (String[])null);
	}
	public static void throwError(Session mySession, String source, String errorName, String param)
	{  
		 throw new CboError(mySession,source,errorName, new String[]{param});
	}
	public static void throwError(Session mySession, String source, String errorName, String param1, String param2 )
	{  
		 throw new CboError(mySession,source,errorName, new String[]{param1, param2});
	}
	
	public static void throwError(Session mySession, String source, String errorName, String[] params, Throwable t)
	{  
		 throw new CboError(mySession,source,errorName, params, t);
	}

	/*
	 * Use like Exception e; catch(Exception e1) {  e = e1; } 
	 */
	public static RuntimeException appendError(RuntimeException newError, Exception currentError)
	{	
		// Only a CboError currentError is merged. The new message comes first, then a separator
		// line, then the current message cut to 2000 characters, all in a new CboError. Otherwise
		// newError is returned and currentError is dropped. currentError's message must be
		// non-null, since its length is read.
		if(currentError != null && currentError instanceof CboError)
		{
			String strCurrErr = currentError.getMessage();
			if(strCurrErr.length() > 2000)
				strCurrErr = strCurrErr.substring(0,2000);
			String strNewErr = newError.getMessage() + "\r\n---------------\r\n" + strCurrErr;
				
			return new CboError("XmlMetadata", -1, strNewErr);
		}
		return newError;
	}

	public static void asserted(String strMsg,boolean bVal)
	{
		if (!bVal)
			throwError("Assertion Failed. " + strMsg);
	}

	/**
	 * Returns the trimmed value, so "  abc " gives "abc". Null, empty or whitespace-only input
	 * throws.
	 */
	public static  String checkNonEmptyString(String strName,String strVal)
	{
			if (strVal != null)
				strVal = strVal.trim();
			if (strVal == null || strVal.length() == 0)
				throwError("Parameter <" + strName + "> must be non empty.");			 
			return strVal;
	}

	public static String getErrorInfo(Throwable e)
	{
		return CboError.getStackTraceAsString(e);
	}
	static public Throwable getInnerException(Throwable t)
	{
		return CoreException.getInnerException(t);
	}
	/**
	 * Removes only space, newline, carriage return and tab; other whitespace characters stay.
	 */
	static String removeWhiteSpace(String strSrc)
	{
		StringBuffer strBuf = new StringBuffer( strSrc.length() );
		int nLen = strSrc.length();
		for(int i= 0; i < nLen ; i++)
		{
			char c = strSrc.charAt(i);
			if ( c != ' ' && c != '\n' && c != '\r' && c != '\t')
				strBuf.append(c);
		}
		return strBuf.toString();
	}

	/**
	 * Wrapping both sides in the delimiter makes only whole tokens match: "CA" in "SA,CA" checks
	 * ",SA,CA," for ",CA," and succeeds, while "C" fails. The match is case-sensitive and
	 * untrimmed.
	 */
	static public boolean isTokenInList(String strTok, String strSrc, char cDelimit)
	{
		if ( strSrc == null || strSrc.length() == 0)
			return false;
		
		strTok = cDelimit + strTok + cDelimit;
		strSrc =  cDelimit + strSrc + cDelimit;
		return strSrc.indexOf(strTok) >= 0;
	}
	
	/**
	 * The first pass counts separators plus one; the second cuts and trims each piece. "a, b,,c"
	 * gives {"a","b","","c"}, "a," gives {"a",""}, and "" gives {""}.
	 */
	public static String[] splitString(String src, char cSeparator)
	{
		int nCount = 0;
		int nEnd = -1;
		do
		{
			nEnd = src.indexOf(cSeparator, nEnd + 1);
			nCount++;
		}
		while (nEnd >= 0);
		String[] strRet = new String[nCount];
		nEnd = -1;
		nCount = 0;
		do
		{
			int nStart = nEnd + 1;
			nEnd = src.indexOf(cSeparator, nStart);
			String strTmp;
			if (nEnd == nStart)
				strTmp = EmptyString;
			else if (nEnd > nStart)
				strTmp = src.substring(nStart, nEnd);
			else
				strTmp = src.substring(nStart);
			strRet[nCount++] = strTmp.trim();
		}
		while (nEnd >= 0);
		return strRet;
	}// end splitString()
	
	/**
	 * Separators between double quotes do not split, and the quotes stay in the piece. Pieces are
	 * not trimmed: a,"b,c",d gives {a, "b,c", d}. An unclosed quote swallows the rest of the
	 * string. nCount always equals the number of pieces added.
	 */
	public static String[] splitStringIgnoreDelimiterInsideQuote(String src, char cSeparator)
	{
		int nCount = 1;
	
		Vector tempStrings = new Vector();
		StringBuffer mybuf = new StringBuffer();
	
		for(int i=0;i<src.length();i++)
		{
			char c1 = src.charAt(i);

			if(c1 == '\"')
			{
				mybuf.append(c1);
				int j;
				for(j=i+1;j<src.length();j++)
				{
					char c2 = src.charAt(j);
					mybuf.append(c2);
					if(c2 == '\"')
					{
						break;
					}
				}
				// skip past the quoted part, whether or not it was closed
				i=j;
			}
			else if(c1 == cSeparator)
			{
				tempStrings.add(new String(mybuf.toString()));
				mybuf = new StringBuffer();
				nCount++;
			}
			else
				mybuf.append(c1);
		}
			
		tempStrings.add(new String(mybuf.toString()));
		String[] strRet = new String[nCount];
		int strCnt = 0;
	
		for(int i=0;i<tempStrings.size();i++)
		{
			strRet[i] = (String) tempStrings.get(i);
		}

		return strRet;
	}// end splitStringIgnoreDelimiterInsideQuote()	
	
	/**
	 * Uses the first character as the delimiter and returns str unchanged unless the last
	 * character matches it. A doubled delimiter inside is copied once, so 'it''s' gives it's. A
	 * lone "'" or "''" gives "".
	 */
	public static String stripDelimiters(String str)
	{
		if (str == null || str.length() == 0)
		return str;
		char delimit = str.charAt(0);
		if (str.charAt(str.length() -1) != delimit)
		   return str;
		StringBuffer buf = new StringBuffer(str.length());
		int i = 1;
	    while(i < str.length() - 1)
		{
		  char c = str.charAt(i);
		  buf.append(c);
		  if (c == delimit)
		  {
		      i++;
			  c = str.charAt(i);
			  if (c != delimit)
					break;
	      }
		  i++;
		}	
		return buf.toString();
	}// end stripDelimiters()
	
	/**
	 * Parses nLen characters starting at index. Non-digits throw NumberFormatException, and a
	 * range past the end throws StringIndexOutOfBoundsException.
	 */
	public static int getIntField(String str, int index, int nLen) 
	{
		Integer obInt = new Integer(str.substring(index, index+nLen)); 
		return obInt.intValue();
	}

	/**
	 * Skips the first character, taken as the opening brace. Items are separated by whitespace,
	 * not commas. An unquoted item ends at whitespace or '}', and a quoted item ends at a closing
	 * quote not doubled. Parsing stops once '}' is read or the text ends. "{1 'a b' 2.5}" gives
	 * {1, "a b", 2.5}.
	 */
	public static Object getArrayLiteral( String str )
	{
	    Vector v = new Vector();
	    int nEnd = 1;
	    for ( char c = 0; c != '}' && nEnd < str.length(); )
	    {
		    int nStart;
		    for ( nStart = nEnd; nStart < str.length(); nStart++ )
		    {
		    	c = str.charAt( nStart );
		    	if ( !Character.isWhitespace(c))
		    		break;
		    }
		    if ( c != '\'' )
		    {
		    	for ( nEnd = nStart; nEnd < str.length(); nEnd++ )
		    	{
		    		c = str.charAt( nEnd );
		    		if ( c == '}' || Character.isWhitespace(c))
		    			break;
		    	}
		    }
		    else // c == '\''
		    {
		    	for ( nEnd = nStart + 1; nEnd < str.length(); nEnd++ )
		    	{
		    	    c = str.charAt( nEnd );
		    	    if ( c == '\'' )
		    	    {
		    	        nEnd++;
		    	    	if ( nEnd >= str.length())
		    	    		break;
		    	    	c = str.charAt( nEnd );
		    	    	if ( c != '\'')
		    	    		break;
		    	    }
		    	}
		    }
		    // An empty scan, as in "{ }", adds nothing.
		    if ( nEnd > nStart )
		    {
	            v.add( getLiteralValue( str.substring( nStart, nEnd )));
		    }
	    }
	    return v.toArray();
	}
	
	/**
	 * Checks only the start: null, empty, a leading quote, a digit, or '-' followed by a digit
	 * count as literal.
	 */
	public static boolean isLiteralString( String str )
	{
		if ( str == null || str.length() == 0 )
		    return true;
		char c = str.charAt( 0 );
		if ( c != '\'' && !Character.isDigit( c ) && !(str.length() > 1 &&
				c == '-' && Character.isDigit( str.charAt( 1 ))))
		    return false;
		return true;
	}
	
	/**
	 * Checks run in order, so a quoted value is never read as a number and a timestamp is tried
	 * before plain numbers.
	 */
	public static Object getLiteralValue(String str )
	{
		Object obVal = null;
		if ( str == null )
		{
			obVal = null;
		}
		else if(str.length() == 0 )
		{
			obVal = "" ;
		}
		else if(str.charAt(0) == '\'' )
		{
			obVal = stripDelimiters(str);
		}
		else if(Character.isDigit( str.charAt( 0 )) && str.length() >= 19  && 
				str.charAt(4) == '-' && str.charAt(13) == ':')
		{
			// Reads year, month, day, hour, minute and second from fixed positions 0, 5, 8, 11, 14
			// and 17. The character at 10 is not checked. The month is reduced by one because
			// GregorianCalendar months start at zero. The time zone is the JVM default.
			java.util.GregorianCalendar cal = 
				new java.util.GregorianCalendar(getIntField(str,0,4), getIntField(str,5,2)-1, getIntField(str,8,2),
						getIntField(str,11,2),getIntField(str,14,2), getIntField(str,17,2));
			obVal = cal.getTime();
		}
		else if (Character.isDigit( str.charAt( 0 )) ||  (str.length() > 1 &&
					str.charAt( 0 )== '-' && Character.isDigit( str.charAt( 1 ))))
		{
			// A '.' selects Double; otherwise Integer, which throws NumberFormatException past the
			// int range.
			if ( str.indexOf('.') >= 0 ) 
			{
				obVal = new Double( str );
			}
			else
			{
				obVal = new Integer( str );
			}
		}
		else
		{
			// Any other leading character, such as a letter, throws a CboError.
			throwError( "Invalid Literal String" );
		}
	
		return obVal;
	}

}
