/*
 * Filters poller trace messages and writes them through EmailLogger.trace, optionally into a
 * per-run trace file. initialize must run first: until it has created the EmailLogger every log
 * call is dropped. It also picks the threshold from the TraceSeverity setting unless setLogLevel
 * was called earlier. Message-key overloads format text through the session captured by the first
 * initialize. The public log methods and initialize are synchronized, so threads sharing one
 * Logger do not interleave calls.
 */
package com.dalvatec.email.poller;

import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SeverityLevel;
import com.dalvatec.email.common.EmailException;
import com.dalvatec.email.common.EmailLogger;
import com.dalvatec.email.common.EmailUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Provides a way to manage emailpoller output
 */
public class Logger {

    /**
     * Doubles as the initialized flag: the log methods do nothing while it is null.
     */
    private EmailLogger m_Logger = null;
    private Session m_Session = null;
    /**
     * Holds the bare name until generateFile prefixes the directory, then the full path actually
     * opened.
     */
    private String m_strFileName = "";
    private OutputStream m_oStream = null;
    private static final String EMAIL_POLLER = "emailpoller";
    private static final String STR_SEVERITY_LEVEL_SEVERE = "SEVERE";
    private static final String STR_SEVERITY_LEVEL_WARNING = "WARNING";
    private static final String STR_SEVERITY_LEVEL_INFO = "INFO";
    private static final String STR_SEVERITY_LEVEL_CONFIG = "CONFIG";
    private static final String STR_SEVERITY_LEVEL_DEBUG = "DEBUG";
    private static final String STR_SEVERITY_LEVEL_CONSOLE = "CONSOLE";
    /**
     * Threshold: messages with a lower level value are dropped.
     */
    private int m_nLogLevel = SeverityLevel.INFO.Value();
    /**
     * Once set, initialize leaves the threshold from setLogLevel untouched.
     */
    private boolean m_bManualSeverityLevel = false;

    public Logger() {
    }

    public void setLogLevel(int nSverityLevel) {
        m_nLogLevel = nSverityLevel;
        m_bManualSeverityLevel = true;
    }

    public synchronized void initialize(Session session, String strFileName) {
        if(m_Logger == null) {
            m_Logger = new EmailLogger(session);
        }
        // Only the first session is kept; a later session is used just for the Trace and
        // TraceSeverity lookups of that call.
        if(m_Session == null)
            m_Session = session;
        if(strFileName != null) {
            m_strFileName = strFileName;
            if(!strFileName.endsWith(".log"))
                m_strFileName += ".log";
            // Reinitializing with a file name closes the previous trace file first; errors on
            // close are ignored.
            if(m_oStream != null) {
                try {
                    m_oStream.close();
                } catch(Throwable t) {
                }
                m_oStream = null;
            }
            try {
                // A file is opened only when the Trace setting begins with Y or y; any error,
                // including failure to create the file, leaves output without a file stream.
                String strEnable = session.getApp().getEnvConfigItem("Trace", "");
                if(strEnable.startsWith("Y") || strEnable.startsWith("y"))
                    m_oStream = new FileOutputStream(generateFile());
                else
                    m_oStream = null;
            } catch(Throwable t) {
                m_oStream = null;
            }
        }
        // Unrecognised TraceSeverity values leave the current threshold in place.
        if(!m_bManualSeverityLevel) {
            String strSeverity = session.getApp().getEnvConfigItem("TraceSeverity", "");
            if(strSeverity != null && strSeverity.length() != 0) {
                if(strSeverity.equalsIgnoreCase(STR_SEVERITY_LEVEL_SEVERE))
                    m_nLogLevel = SeverityLevel.SEVERE.Value();
                else if(strSeverity.equalsIgnoreCase(STR_SEVERITY_LEVEL_CONSOLE))
                    m_nLogLevel = SeverityLevel.CONSOLE.Value();
                else if(strSeverity.equalsIgnoreCase(STR_SEVERITY_LEVEL_DEBUG))
                    m_nLogLevel = SeverityLevel.DEBUG.Value();
                else if(strSeverity.equalsIgnoreCase(STR_SEVERITY_LEVEL_CONFIG))
                    m_nLogLevel = SeverityLevel.CONFIG.Value();
                else if(strSeverity.equalsIgnoreCase(STR_SEVERITY_LEVEL_WARNING))
                    m_nLogLevel = SeverityLevel.WARNING.Value();
                else if(strSeverity.equalsIgnoreCase(STR_SEVERITY_LEVEL_INFO))
                    m_nLogLevel = SeverityLevel.INFO.Value();
            }
        }
        // Falls back to INFO if the threshold ended up negative, for example after
        // setLogLevel(-1).
        if(m_nLogLevel < 0) {
            m_nLogLevel = SeverityLevel.INFO.Value();
        }
    }

    /**
     * Places the file in TraceFilePath, or bindir when that is not a valid string, and avoids
     * overwriting: if poller.log exists it tries poller_1.log, then poller_2.log and so on.
     */
    private File generateFile() {
        File file;
        String strFilePath = m_Session.getApp().getEnvConfigItem("TraceFilePath", "");
        if(!EmailUtils.isValidString(strFilePath))
            strFilePath = m_Session.getApp().getEnvConfigItem("bindir", "");
        m_strFileName = strFilePath + File.separator + m_strFileName;
        
        int nIndex = 0;
        String strFileName = m_strFileName;
        for(file = new File(strFileName); file.exists(); file = new File(strFileName)) {
            strFileName = addIndexToFileName(m_strFileName, ++nIndex);
        }
        m_strFileName = strFileName;
        return file;
    }

    /**
     * Inserts _n before the last dot, or appends it when there is none; an index of zero or less
     * returns the name unchanged. Example: x.log with index 3 gives x_3.log.
     */
    private String addIndexToFileName(String strName, int nIndex) {
        int nPos = strName.lastIndexOf(".");
        String strAddition = "_" + nIndex;
        if(nIndex <= 0)
            strAddition = "";
        if(nPos < 0)
            nPos = strName.length();
        return strName.substring(0, nPos) + strAddition + strName.substring(nPos, strName.length());
    }

    public synchronized void log(SeverityLevel LogLevel, String strMessage) {
        log(LogLevel.Value().intValue(), strMessage);
    }


    /**
     * Unsynchronized core, reached only through the synchronized overloads; each line is prefixed
     * with the current date.
     */
    private void log(int nLogLevel, String strMessage) {
        if(nLogLevel >= m_nLogLevel) {
            String strLogMessage = new Date().toString() + " " + strMessage;
            if(m_Logger != null)
                EmailLogger.trace(m_Session.getApp(), m_oStream, EMAIL_POLLER, strLogMessage);
        }
    }

    public synchronized void log(String strMessage) {
        // Plain messages use one above SEVERE's value, so they pass any threshold up to that
        // value.
        this.log(SeverityLevel.SEVERE.Value().intValue() + 1, strMessage);
    }

    /**
     * Formats strErrorKey with Parameters through the stored session before the level filter
     * applies.
     */
    public synchronized void log(SeverityLevel LogLevel, String strErrorKey, String Parameters[]) {
        if(m_Logger != null) {
            String strMessage = m_Session.formatMessage(strErrorKey, Parameters);
            log(LogLevel, strMessage);
        }
    }

    public synchronized void log(String strErrorKey, String Parameters[]) {
        if(m_Logger != null) {
            String strMessage = m_Session.formatMessage(strErrorKey, Parameters);
            log(strMessage);
        }
    }

    /**
     * An EmailException is converted by getCboError before tracing; exceptions are written
     * regardless of the threshold.
     */
    public synchronized void log(Exception e) {
        if(m_Logger != null) {
            if(e instanceof EmailException)
                e = ((EmailException) e).getCboError(m_Session);
            EmailLogger.trace(m_Session.getApp(), m_oStream, EMAIL_POLLER, e);
        }
    }
}
