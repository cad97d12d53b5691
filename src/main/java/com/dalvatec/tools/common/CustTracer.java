/*
 * Sends trace messages to a registered Application, dropping them while none is set. When the
 * class loads, unless the system property trace equals "console" ignoring case, System.out and
 * System.err are replaced by a stream that turns each write into a trace under the CustCenter key.
 * The original streams are kept so that resetSystemOutAndErr can restore them.
 */
package com.dalvatec.tools.common;

import com.dalvatec.cbo.Application;

import java.io.OutputStream;
import java.io.PrintStream;

public class CustTracer {

    public static final String CUST_CENTER_TRACE_KEY = "CustCenter";
    public static final String BEAN_META_TRACE_KEY = "BeanMetaAccess";
    public static final String XFILTER_TRACE_KEY = "xfilteredit";
    public static final String CHOOSE_BEAN_TRACE_KEY = "BeanChooser";
    public static final String SUBCLASSWIZ_TRACE_KEY = "SubClassWizard";
    public static final String COMPILE_TRACE_KEY = "CustCompiler";
    public static final String VELOCITY_TRACE_KEY = "Velocity";

    public static void setTraceFileName (String strLogFileName) {
        m_strLogFileName = strLogFileName;
    }

    public static String getLogFileName () {
        return m_strLogFileName;
    }

    public static void setLogFile (boolean bSetLogFile) {
        m_bSetLogFile = bSetLogFile;
    }

    public static void setApplication (Application  app) {
        m_Application = app;
    }

    /**
     * The log file name goes to the Application only when setLogFile(true) was called before; the
     * flag is then cleared, so this happens once per request.
     */
    public static void initLogFile (Application app) {
        if (null != app) {
            setApplication (app);
            if (m_bSetLogFile) {
                app.setTraceFileName (m_strLogFileName, false, false);
                m_bSetLogFile = false;
            }
        }
    }

    /**
     * Any Throwable from the Application is swallowed, so tracing never fails its caller.
     */
    public static void trace (String strKey, String strMsg) {
        try {
            if (null != m_Application) {
                m_Application.trace (strKey, strMsg);
            }
        }
        catch (java.lang.Throwable t) {
        }
    }
    public static void resetSystemOutAndErr () {
        System.setOut (m_sysOut);
        System.setErr (m_sysErr);
    }

    private static boolean m_bSetLogFile = false;
    private static String  m_strLogFileName = "CustCenter.log";
    private static Application m_Application;

    static {
        String strTrace = null;
        m_sysOut = null;
        m_sysErr = null; 
        m_bSetLogFile = false;
 
        try {
            // The default "LogFile" applies when the property is unset, so the streams are
            // redirected unless the console is asked for.
            strTrace = System.getProperty ("trace", "LogFile");
            m_sysOut = System.out;
            m_sysErr = System.err;
            if (0 != strTrace.compareToIgnoreCase ("console")) {
                PrintStream ps = new PrintStream (new CustOutputStream ());
                System.setOut (ps);
                System.setErr (ps);
            }
        }
        catch (java.lang.Exception e) {
            e.printStackTrace ();
        }
    }

    /**
     * Every write call becomes its own trace message, so one println may arrive in several pieces;
     * the bytes are decoded with the platform default charset.
     */
    static class CustOutputStream extends OutputStream { 
        public void write (byte[] b) {
            write (b, 0, b.length);
        }
        public void write (byte[] b, int off, int len) {
            String strMsg = new String (b, off, len);
            trace (CUST_CENTER_TRACE_KEY, strMsg);
        }
        public void write (int b) {
            byte[] bytes = { (byte) b };
            write (bytes);
        }
    }

    static PrintStream  m_sysOut;
    static PrintStream  m_sysErr;
}
