/*
 * Turns trace objects into text and sends it to the application's trace log, to standard output
 * when configured, and to an optional stream. The instance overloads use the stored application.
 * The static overloads get the application from a session or take it directly, and use EMAIL when
 * no key is given. All overloads end in the four-argument static trace.
 */
package com.dalvatec.email.common;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

import java.io.OutputStream;

public class EmailLogger {
	public static final String EMAIL = "email";
	/**
	 * When this environment item equals "true", "t" or "1", ignoring case, each message is also
	 * printed to the console.
	 */
	public static final String TRACE_EMAIL_TO_CONSOLE = "email_trace_to_console";
        
	public EmailLogger (Session session) {
       // A null session throws here, unlike the static session overloads, which skip a null
       // session.
       this(session.getApp()); 
    }

	public EmailLogger(Application application) {
		m_Application = application;
	}

	public void trace(String strKey, OutputStream oStream, Object traceObj) {
		trace(m_Application,oStream, strKey, traceObj);
	}
    
	public void trace(String strKey, Object traceObj) {
		trace(m_Application, null, strKey, traceObj);
	}
    
    /**
     * This does the same as the first overload; only the argument order differs.
     */
    public void trace(String strKey, Object traceObj, OutputStream oStream) {
		trace(m_Application, oStream, strKey, traceObj);
	}
    
	public void trace(Object traceObj) {
		trace(m_Application, traceObj);
	}

	public static void trace(Session session, String strKey, Object traceObj) {
        // With a null session nothing is traced.
        if (null != session)
			trace(session.getApp(), strKey, traceObj);
	}
	
	public static void trace(Session session, Object traceObj) {
		trace(session, EMAIL, traceObj);
	}
    
    public static void trace(Application application, Object traceObj) {
		trace(application, EMAIL, traceObj);
	}
  	
    public static void trace(Application application, String strKey, Object traceObj) {
		trace(application,null, strKey, traceObj);
	}
    public static void trace(Application application,OutputStream oStream, String strKey, Object traceObj) {
		String strMsg = null;
        
        // A null trace object produces no output anywhere, not even on the stream.
        if (null == traceObj)
            return;
        
		if (traceObj instanceof Throwable) {
			StringBuffer strBuffer = new StringBuffer();
			Throwable t = (Throwable)traceObj;
			
			// A CboError supplies its own complete info in place of the message and stack text.
			if (traceObj instanceof CboError) {
				CboError cboError = (CboError)t;
				strBuffer.append(cboError.getCompleteInfo());
			} else {
				strBuffer.append("Message: ").append(t.getMessage()).append("\n");
				strBuffer.append("Stack: ").append(EmailException.getStack(t)).append("\n");
			}
			strMsg = strBuffer.toString();
		} else {
			strMsg = traceObj.toString();
		}
		// Without an application, nothing goes to the trace log or the console, but the stream
		// below still receives the message.
		if (null != application) {
            application.trace(strKey, strMsg);
			String strTrace2Console = application.getEnvConfigItem(TRACE_EMAIL_TO_CONSOLE, "");
			if (0 == strTrace2Console.compareToIgnoreCase("true")
					|| 0 == strTrace2Console.compareToIgnoreCase("t")
					|| 0 == strTrace2Console.compareToIgnoreCase("1")) {
				System.out.println(strMsg);
			}	
        }
        if (null != oStream) {
            try{
                // A newline is appended and the platform default charset is used. Any write
                // failure is caught, so this method does not throw to its caller.
                oStream.write((strMsg + "\n").getBytes());
            } catch (Throwable t) {};
        }    
	}
	
	public static void printTrace(Throwable t) {
		if (t != null)
			t.printStackTrace();
	}	
    

    public static void trace(Session session, String logKey,
                             String strKey, String[] parameters) {
        if (session != null) {
            // The session formats strKey with the parameters, and the result is traced under
            // logKey.
            trace(session, logKey, session.formatMessage(strKey, parameters));
        }
    }

	private Application m_Application;
} // End of class
