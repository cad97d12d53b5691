package com.dalvatec.cbo;

import mellano.core.CoreException;
import mellano.core.CoreNonRetriable;
import mellano.core.CoreRuntimeException;
import mellano.core.CoreSession;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Class containing Error info.
 * @see Base
 */
public class CboError extends CoreRuntimeException implements CoreNonRetriable
{
    /**
     * Set from the Integer error number. It is -1 when the error was built from a String name, and
     * BBO_NO_ERROR after clear().
     */
    int m_nErrCode;
    String m_Source;
    /**
     * True only while getCompleteInfo is formatting. While it is set, getMessage adds the source
     * and error code as a prefix.
     */
    boolean m_bCompleteInfo = false;
    private Object [] m_Params;

    /**
     * clear() stores this code and isEmpty() compares against it.
     */
    static final int BBO_NO_ERROR = 147849224;
    static final int BBO_INVALID_OBJ_NAME = 147849290;
    /**
     * An error with this number takes its source, code, id, message, cause and parameters from the
     * last error cached on the current thread.
     */
    static final int CBO_CUSTOMSCRIPT_EXCEPTION = 145752297;

    /** Indicates that user-cancellable query execution has been terminated by user cancel request.
     */
    public static final int CBO_QRY_CANCELLED = 145752418;


    /**
     * Builds an empty error, so isEmpty() returns true.
     */
    public CboError()
    {
        clear();
    }

    /**
	 * Constructor CboError: Used only by ineternal classes
	 * @param t Throwable
	 */
	public CboError(Throwable t)
    {
		super(t);
        // clear() runs after super, so a wrapping error has the code BBO_NO_ERROR and reports
        // isEmpty() true even though it carries a cause.
        clear();
    }

    /**
     * Constructor CboError: Used only by ineternal classes
     * @param s String
     * @param t Throwable
     */
    public CboError(String s, Throwable t)
    {
        super(s,t);
        clear();
    }


    private CboError  (
        int nCheckCacheFlag, String source, int errorNumber, String errorStringId, String errorMessage, CboError err)
    {
        super(errorMessage);
        // For custom script exceptions take the details from the last error cached on this thread
        if (errorNumber == CBO_CUSTOMSCRIPT_EXCEPTION)
        {
            // Taking the cached error also removes it, so each cached error is used by at most one
            // custom-script error. A second one in a row finds nothing and keeps its own
            // arguments.
            CboError e = getCachedError();
            // When nothing is cached, this branch does not attach err.
            if (e != null)
            {
                source = e.m_Source;
                errorNumber = e.m_nErrCode;
                errorStringId = e.m_messageId;
                errorMessage = e.m_ErrMsg;
                // The cause comes from the cached error, not from the err argument.
                super.setErrorMessageAndException(errorMessage,e.getCause());
                m_paramArr = e.m_paramArr;
                m_Params = e.m_Params;
            }
        }
        else
        {
            super.setErrorMessageAndException(errorMessage,err);
        }
        // Blank or whitespace-only strings become null, so the fallbacks below apply.
        if (errorStringId != null && errorStringId.trim().length() == 0)
        {
            errorStringId = null;
        }
        if (errorMessage != null && errorMessage.trim().length() == 0)
        {
            errorMessage = null;
        }
        m_Source = source;
        m_nErrCode = errorNumber;
        m_ErrMsg = errorMessage;
        // Without an id, the number becomes the id. For example, 145752418 gives "145752418".
        if (errorStringId != null)
            m_messageId = errorStringId;
        else
            m_messageId = String.valueOf(errorNumber);

        // The statistics are updated and this error becomes the thread's cached error. Both happen
        // on construction, whether or not the error is ever thrown.
        updateErrorMaps(source,this,null);
        cacheError();
    }

    /**
	 * Constructor CboError: Used only by ineternal classes
	 * @param source String
	 * @param errorNumber int
	 * @param errorStringId String
	 * @param errorMessage String
	 * @param err CboError
	 */
	public CboError  (String source, int errorNumber, String errorStringId, String errorMessage, CboError err)
    {
        this (0,source,errorNumber,errorStringId,errorMessage,err);
    }

    /**
	 * Constructor CboError: Used only by ineternal classes
	 * @param errorNumber int
	 * @param source String
	 * @param params String[]
	 */
	public CboError(int errorNumber, String source, String[] params)
    {
        // The number is boxed as an Integer so the public constructor stores it as m_nErrCode.
        // There is no session.
        this(null,source,new Integer(errorNumber), params,null);
    }

    /**
	 * Constructor CboError: Used only by ineternal classes
	 * @param errorNumber int
	 * @param source String
	 * @param params String[]
	 * @param err CboError
	 */
	public CboError(int errorNumber, String source, String[] params, CboError err)
    {
        this(null,source,new Integer(errorNumber), params,err);
    }

    /**
	 * Constructor CboError: Used only by ineternal classes
	 * @param source String
	 * @param errorNumber int
	 * @param errorMessage String
	 * @param err CboError
	 */
	public CboError  (String source, int errorNumber, String errorMessage, CboError err)
    {
        this (0,source,errorNumber,(String)null,errorMessage,err);
    }



    /**
	 * Constructor CboError: Used only by ineternal classes
	 * @param source String
	 * @param errorNumber int
	 * @param errorMessage String
	 */
	public CboError (String source, int errorNumber, String errorMessage)
    {
        this (0,source,errorNumber,(String)null,errorMessage,null);
    }

    /**
	 * Constructor CboError: Constructor to create Error object.
	 * @param mySession Session object if Error needs to be NL enabled.
	 * @param source String
	 * @param errorNumberOrName Object
	 * @param params String[]
	 */
	public CboError(Session mySession, String source, Object errorNumberOrName, String[] params)
    {
        this (mySession,source,errorNumberOrName, params,  null);
    }

    /**
	 * Constructor CboError: Constructor to wrap a Throwable object into an Error object.
	 * @param mySession Session
	 * @param source String
	 * @param errorNumberOrName Object
	 * @param params String[]
	 * @param t Throwable
	 */
	public CboError(Session mySession, String source, Object errorNumberOrName, String[] params, Throwable t)
    {
        // errorNumberOrName must not be null; toString() on it throws NullPointerException before
        // any field is set.
        super (new CboLocalizableString(mySession, errorNumberOrName.toString(), params), t);
        // A non-Integer name gives code -1. The name text still becomes m_messageId.
        if (errorNumberOrName instanceof Integer)
        {
            m_nErrCode = ((Integer) errorNumberOrName).intValue();
        }
        else
        {
            m_nErrCode = -1;
        }

        m_Source = source;
        m_Params = params;
        m_messageId = errorNumberOrName.toString();
        m_ErrMsg = getMessage(mySession);

        // Localize the messages of the whole cause chain with this session.
        Throwable t1 = this;
        // Each core exception in the cause chain is localised with the same session. The calls are
        // made for that effect and their return values are discarded.
        while (t1 != null)
        {
            if (t1 instanceof CoreException)
                ((CoreException) t1).getMessage(mySession);
            else if (t1 instanceof CoreRuntimeException)
                ((CoreRuntimeException) t1).getMessage(mySession);
            t1 = t1.getCause();
        }

        updateErrorMaps(source, this, mySession);
        cacheError();

    }

    /**
	 * Getter for Error.getNumber for internal classes only
	 * @return int
	 */
	public int getNumber()
    {
        return m_nErrCode;
    }

    /** Getter for Error.getSource for internal classes only
     * @return String
     */
    public String getSource()
    {
        return m_Source;
    }

    /** Getter for Error.getDescription for internal classes only
     * @return String
     */
    public String getDescription()
    {
        return getMessage();
    }

    /**
	 * Getter for Error.getStringId for internal classes only
	 * @return String
	 */
	public String getStringId()
    {
        // Never returns null; it returns an empty string when no id is set.
        if (m_messageId != null)
        {
            return m_messageId.toString();
        }
        else
        {
            return "";
        }
    }

    /**
	 * Getter for Error.getParams for internal classes only
	 * @return Object[]
	 */
	public Object[] getParams()
    {
        return m_Params;
    }

    /**
	 * Void Method for Error.getParams for internal classes only
	 * @param params Object[]
	 */
	public void getParamsThroughArg(Object[] params)
    {
    	// Copies the shorter of the two lengths, and a null on either side copies nothing.
    	// Example: a caller array of 3 and 2 stored params fills slots 0 and 1 and leaves slot 2
    	// unchanged.
    	if(params != null && m_Params != null)
    	{
    		for(int i = 0; i < params.length && i < m_Params.length; i++)
    			params[i] = m_Params[i];
    	}
    	
    	return ;
    }
    	
    /**
	 * Getter for Error.getMessageId for internal classes only
	 * @return String
	 */
	public String getMessageId()
    {
        return(m_messageId);
    }

	/**
	 * getCompleteInfo method
	 * @return String
	 */
	public String getCompleteInfo()
    {

    	// Every CboError in the cause chain is flagged first, so each message in the formatted
    	// trace carries its source and code. The flags are cleared afterwards.
    	Throwable t = this;
    	while (t != null)
        {
            if (t instanceof CboError)
            {
                ((CboError) t).m_bCompleteInfo = true;
            }
            t = t.getCause();
        }
        String ret =  CoreException.getStackTraceAsString(this);
        t = this;
    	while (t != null)
        {
            if (t instanceof CboError)
            {
                ((CboError) t).m_bCompleteInfo = false;
            }
            t = t.getCause();
        }
        return  ret;
    }

    /**
	 * getCompleteInfo method
	 * @param session CoreSession
	 * @return String
	 */
	public String getCompleteInfo(CoreSession session) {
        // Same flag-set, format, flag-clear order as getCompleteInfo(), but the text is built by
        // the session-aware core formatter.
        Throwable t = this;
    	while (t != null)
        {
            if (t instanceof CboError)
            {
                ((CboError) t).m_bCompleteInfo = true;
            }
            t = t.getCause();
        }
        String ret =  super.getCompleteInfo(session);
        t = this;
    	while (t != null)
        {
            if (t instanceof CboError)
            {
                ((CboError) t).m_bCompleteInfo = false;
            }
            t = t.getCause();
        }
        return  ret;
    }

    /**
	 * clear method
	 */
	public void clear()
    {
        // Resets only the code, source and flag. The message id, message text and parameters stay
        // as they were.
        m_nErrCode   = BBO_NO_ERROR;
        m_Source     = null;
        m_bCompleteInfo = false;
    }

    /**
	 * addError method: void method Used only by ineternal classes
	 * @param nErrorNumber int
	 * @param source String
	 */
	public void addError (int nErrorNumber, String source)
    {
        // The shorter overloads pad the missing parameters with null and delegate to the
        // five-parameter form.
        addError (nErrorNumber, source, (String)null,(String)null,(String)null,(String)null,(String)null);
    }

    /**
	 * addError method: void method Used only by ineternal classes
	 * @param nErrorNumber int
	 * @param source String
	 * @param p1 String
	 */
	public void addError (int nErrorNumber, String source, String p1)
    {
        addError (nErrorNumber, source, p1,(String)null,(String)null,(String)null,(String)null);
    }

    /**
	 * addError method: void method Used only by ineternal classes
	 * @param nErrorNumber int
	 * @param source String
	 * @param p1 String
	 * @param p2 String
	 */
	public void addError (int nErrorNumber, String source, String p1, String p2)
    {
        addError (nErrorNumber, source, p1, p2, (String)null,(String)null,(String)null);
    }

    /**
	 * addError method: void method Used only by ineternal classes
	 * @param nErrorNumber int
	 * @param source String
	 * @param p1 String
	 * @param p2 String
	 * @param p3 String
	 */
	public void addError (int nErrorNumber, String source, String p1, String p2, String p3)
    {
        addError (nErrorNumber, source, p1, p2, p3, (String)null, (String)null);
    }

    /**
	 * addError method: void method Used only by ineternal classes
	 * @param nErrorNumber int
	 * @param source String
	 * @param p1 String
	 * @param p2 String
	 * @param p3 String
	 * @param p4 String
	 */
	public void addError (int nErrorNumber, String source, String p1, String p2, String p3,
                          String p4)
    {
        addError (nErrorNumber, source, p1, p2, p3, p4, (String)null);
    }

    /**
	 * addError method: void method Used only by ineternal classes
	 * @param nErrorNumber int
	 * @param source String
	 * @param p1 String
	 * @param p2 String
	 * @param p3 String
	 * @param p4 String
	 * @param p5 String
	 */
	public void addError (int nErrorNumber, String source, String p1, String p2, String p3,
            String p4, String p5)
    {

    }

    /**
	 * isEmpty method: Used only by ineternal classes
	 * @return boolean
	 */
	public boolean isEmpty()
    {
         return m_nErrCode == BBO_NO_ERROR ;
    }

    /**
	 * getMessage method Used only by ineternal classes
	 * @return String
	 */
	public String getMessage()
    {
        // Example with the flag set: source "Query" and id "145752418" give "Source: Query\nError
        // Code: 145752418\n" followed by the base message.
        String ret = super.getMessage();
        if (m_bCompleteInfo)
            ret = "Source: " + m_Source + "\n" +"Error Code: " + m_messageId+ "\n" +  ret;
        return ret;
    }

    /**
	 * getMessage method Used only by ineternal classes
	 * @param session CoreSession
	 * @return String
	 */
	public String getMessage(CoreSession session)
    {
        // The message text is looked up through Session.findString at most once, and only when
        // none is stored yet. If that lookup throws, the core lookup is used instead. The result
        // is m_ErrMsg, which can still be null.
        if (m_MessageString == null && session instanceof Session)
        {
            if (m_ErrMsg == null)
            {
                try
                {
                    m_ErrMsg = ( (Session)session).findString(m_messageId,m_Params);
                }
                catch (Throwable t)
                {
                    super.getMessage(session);
                }
            }
        }
        else
            super.getMessage(session);

        if (m_bCompleteInfo)
            return "Source: " + m_Source + "\n" +"Error Code: " + m_messageId + "\n" + m_ErrMsg;
        else
            return m_ErrMsg;

    }

    // To cache the last error on the Thread
    /**
	 * cacheError method
	 */
	private void cacheError()
    {
        // The key is the thread's hashCode. A newer error from the same key replaces the older
        // one, and an entry stays until getCachedError takes it.
        Integer nThreadId = new Integer(Thread.currentThread().hashCode());
        synchronized(LAST_ERROR_ON_THREAD)
        {
            LAST_ERROR_ON_THREAD.put(nThreadId, this);
        }
    }

    /**
	 * getCachedError method
	 * @return CboError
	 */
	private CboError getCachedError()
    {
        if (LAST_ERROR_ON_THREAD == null)
        {
            return null;
        }
        Integer nThreadId = new Integer(Thread.currentThread().hashCode());
        CboError lastErr;
        synchronized(LAST_ERROR_ON_THREAD)
        {
            // The entry is removed on read, so the same cached error is never handed out twice.
            lastErr = (CboError) LAST_ERROR_ON_THREAD.remove(nThreadId); // remove the cached copy when returning it
        }
        return lastErr;
    }

    /**
	 * getStackTraceAsString method
	 * @param t Throwable
	 * @return String
	 */
	public static String getStackTraceAsString(Throwable t)
  {
	  return CoreException.getStackTraceAsString(t);
  }

     /**
      * fromTargetError method
      * @param mySession Session
      * @param source String
      * @param errorId Object
      * @param params String[]
      * @param targetError Throwable
      * @return CboError
      */
     public static CboError fromTargetError (Session mySession, String source, Object errorId,
                                   String[] params, Throwable targetError)
    {
        CboError e = null;

        // The innermost exception is unwrapped first, so outer wrappers are dropped.
        targetError = CoreException.getInnerException(targetError);
        // An existing CboError is returned as is, so errorId, source and params are ignored for
        // it.
        if (targetError instanceof CboError)
            e=(CboError) targetError;
        else if (targetError instanceof CoreRuntimeException)
            e = new CboError((CoreRuntimeException) targetError);
        else if (targetError instanceof CoreException)
            e = new CboError((CoreException) targetError);

        // An existing core or Cbo error is only localised with the session; it is not rebuilt.
        if ( e != null && mySession != null)
        {
            e.getMessage(mySession);
        }
        else if (e == null)
        {
            // Without a session, any other Throwable is wrapped with no code (BBO_NO_ERROR) and no
            // source.
            if (mySession == null)
            {
                e = new CboError(new CoreRuntimeException (targetError));
            }
            else
            {
                e = new CboError(mySession, source, errorId, params, targetError);
            }
        }
        return e;
    }

    /**
     * Records the error count and the last stack trace per source.
     * @param source String
     * @param ex CboError
     * @param session Session
     */
    public static void updateErrorMaps(String source , CboError ex, Session session)
    {
        String strStackTrace="";
        // Any failure while recording is swallowed, so building an error never fails because of
        // the statistics.
        try
        {

            // A null source is counted under the empty key, which the report methods show as
            // "<NA>".
            if (source == null)
                source = "" ;
            strStackTrace = "";
            if (session != null)
            {
                try
                {
                    String sessionId = session.getSessionId();
                    // The stored text takes the form "Last Session id: <id>\nLast Timestamp :
                    // <time>\n" followed by the stack trace.
                    strStackTrace+=  "Last Session id: " ;
                    strStackTrace+=  sessionId ;
                    strStackTrace+=  "\n";
                }
                catch(Exception e)
                {
                    strStackTrace+=  "Last Session id : <NA> ";
                    strStackTrace+=  "\n";
                }
            }

            Date d = Calendar.getInstance().getTime();
            strStackTrace+= "Last Timestamp : ";
            strStackTrace+= d.toString();
            strStackTrace+= "\n";
            strStackTrace += getStackTraceAsString (ex);


            // Both maps are guarded by the CboError.class lock, which the report methods also
            // take. The maps are public, so the lock only covers code that takes it.
            synchronized(CboError.class)
            {
                if (g_cboErrorMap.containsKey(source))
                {
                     Integer Count = (Integer)g_cboErrorMap.get(source);
                     int nCount = Count.intValue();
                     nCount++;
                     // The count grows for every error from the source, while only the most recent
                     // stack text is kept (see g_cboStackMap).
                     g_cboErrorMap.put(source, new Integer(nCount));
                }
                else
                {
                    g_cboErrorMap.put(source, new Integer(1));
                }

                g_cboStackMap.put(source, strStackTrace);
            }
        }
        catch (Throwable t)
        {

        }

    }


    /**
     * getCboErrorMapString method
     * @return String
     */
    public static String getCboErrorMapString()
    {
        String strErrTable = "JErrors : ";
        boolean bFirstTime = true;
        try
        {

            synchronized(CboError.class)
            {
                Iterator iter = g_cboErrorMap.keySet().iterator();
                if (iter != null)
                {
                    while(iter.hasNext())
                    {

                        String nextKey = (String)iter.next();

                        Integer Count = (Integer)g_cboErrorMap.get(nextKey);
                        if (nextKey.length() <= 0)
                            nextKey = "<NA>";

                        // Only sources with more than 25 errors are listed. A count of 26 appears;
                        // a count of 25 does not.
                        if (Count.intValue() > 25)// the minimum error counts
                        {
                            if (bFirstTime)
                            {
                                strErrTable+= nextKey + "=" + Count.toString();
                                bFirstTime = false;
                            }
                            else
                            {
                                strErrTable+= "," + nextKey + "=" + Count.toString();
                            }
                        }
                    }
                }
            }
        }
        catch(Throwable t)
        {

        }
        strErrTable+= "\n";
        return strErrTable;
    }

    /**
     * getCboStackMapString method
     * @return String
     */
    public static String getCboStackMapString()
    {
        String strErrStack = "\nJErrors stack : ";
        try
        {

            synchronized(CboError.class)
            {

                Iterator iter = g_cboStackMap.keySet().iterator();
                if (iter != null)
                {
                    while(iter.hasNext())
                    {

                        String nextKey = (String)iter.next();
                        if (nextKey.length() > 0)
                            strErrStack+= nextKey + ":" + "\n" + (String)g_cboStackMap.get(nextKey) + "\n";
                        else
                            strErrStack+= "<NA>" + " :" + "\n" + (String)g_cboStackMap.get(nextKey) + "\n";
                    }
                }

            }
        }
        catch(Throwable t)
        {

        }
        // This is true only if at least one entry was appended after the header. With no entries,
        // an empty string is returned instead of the bare header.
        if (strErrStack.compareTo("\nJErrors stack : ")>0)
            strErrStack+= "\n";
        else
            strErrStack = "";

        return strErrStack;

    }

    /**
     * Maps a boxed thread hashCode to the last CboError built on that thread.
     */
    static HashMap LAST_ERROR_ON_THREAD = new HashMap();


    /**
     * Maps a source name to an Integer count of errors built for it.
     */
    public static HashMap g_cboErrorMap = new HashMap();
    /**
     * Maps a source name to the session, time and stack text of its most recent error.
     */
    public static HashMap g_cboStackMap = new HashMap();

}
