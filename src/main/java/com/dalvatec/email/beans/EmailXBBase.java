package com.dalvatec.email.beans;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.XBeanImpl;
import com.dalvatec.email.beans.inbound.InvalidFormatError;
import com.dalvatec.email.common.EmailException;
import com.dalvatec.email.common.EmailLogger;
import com.dalvatec.sam.ServerActionMgr;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>Description: Extended Bean Base Class</p>
 *
 */

public abstract class EmailXBBase extends XBeanImpl
{
    /**
     *  Session Reference
     */
    private Session m_Session;

    /**
     * Initializes class from CboSession
     * @param Session
     */
    protected void init(Session session)
    {
        // m_Session backs the trace and error helpers that take no session. They see null until
        // init has run, as preExecute and postExecute do.
        m_Session = session;
    }

    /**
     * Perform initialization before Execution
     * @param BoContext
     */
    protected void preExecute(BoContext boContext)
    {
        // Re-read from the context each time, so the helpers use the session of the current
        // execution.
        init(boContext.getSession());
    }

    /**
     * Perform initialization after Execution
     * @param BoContext
     */
    protected void postExecute(BoContext boContext)
    {
        init(boContext.getSession());
    }

    /**
     * Execute the XBean with the given in-bound Map and get the output from the out-bound Map
     * @param BoContext
     * @param strXBeanName
     * @param inputMap
     * @param outputMap
     */
    protected void invokeXBean(BoContext boContext, final String strXBeanName, Map inputMap, Map outputMap)
    {
        // Runs the named bean as an ActionBean with an empty string argument. outputMap receives
        // the bean's output.
        ServerActionMgr.invokeAction(boContext.getSession(), "ActionBean", "", strXBeanName, inputMap, outputMap);
    }

    /**
     * Execute the XBean with the given in-bound Map but without getting any output from the Map
     * @param BoContext
     * @param strXBeanName
     * @param inputMap
     */
    protected void invokeXBean(BoContext boContext, final String strXBeanName, Map inputMap)
    {
        // A fresh map collects any output and is then discarded.
        invokeXBean(boContext, strXBeanName, inputMap, new HashMap());
    }

    /**
     * Trace the given Object in Server Log if trace options are set properly
     * @param Object traceObj
     */
    protected void trace(final Object traceObj)
    {
        trace(m_Session, traceObj);
    }

    /**
     * Trace the given Object in Server Log if trace options are set properly
     * Useful for static methods inside the Class
     * @param CboSession session
     * @param Object traceObj
     */
    protected static void trace(Session session, final Object traceObj)
    {
        EmailLogger.trace(session, traceObj);
    }

    /**
     * Trace the given Log record from Server Resource if trace options are set properly
     * @param CboSession session
     * @param logKey - log key to obtain external key to locale resource
     * @param strKey - string key
     * @param parameters - parameters (in the format {0}{1}...{n}) for the string data to be traced
     */
    protected void trace(Session session, final String logKey, final String strKey, final String[] parameters)
    {
        EmailLogger.trace(session, logKey, strKey, parameters);
    }


    /**
     * Trace the given Map
     * @param Map map
     */
    protected void traceMap(final Map map)
    {
        // A null map traces nothing.
        if (null != map)
        {
            Iterator token = map.keySet().iterator();
            String strKey = null;
            while (token.hasNext()) {
               // Keys are cast to String, so a map with non-String keys throws ClassCastException
               // here. Null keys are skipped.
               strKey = (String)token.next();
               if (null != strKey)
                   EmailLogger.trace(m_Session, "email_map", strKey + " : " + map.get(strKey));
            }
        }
    }

    /**
     * Check if given String is valid.
     * Valid when String is not null and not empty
     * @param String - input
     * @return boolean - true - if string is not null and valid
     */
    public static boolean isValidString(final String strInput)
    {
        // Whitespace counts as content: " " is valid, while "" and null are not.
        return (null != strInput) && (strInput.length() != 0);
    }

    /**
     * Return the CboError passed in the throwable object
     * @param String strSource
     * @param Throwable t
     * @return CboError
     */
    protected CboError getCboError(final String strSource, final Throwable t)
    {
        return getCboError(strSource, t, m_Session);
    }

    /**
     * Return the CboError passed in the throwable object
     * Other throwables are wrapped in a CboError with the given source
     * Useful for static methods inside class
     * @param String strSource
     * @param Throwable t
     * @param CboSession session
     * @return CboError
     */
    protected static CboError getCboError(final String strSource, final Throwable t, Session session)
    {
        CboError cboError = null;
        // A null throwable yields null rather than an error object.
        if (null != t)
        {
            // An existing CboError is returned unchanged, so its message and number are kept.
            if (t instanceof CboError)
                cboError = (CboError)t;
            else
            {
                // Any other throwable is wrapped with strSource as the source and converted using
                // the given session.
                EmailException ee = new EmailException(strSource, t);
                cboError = ee.getCboError(session);
            }
        }

        return cboError;
    }

    /**
     * Return the CboError with given messgaeId/Name and parameters
     * @param String source
     * @param String errorNumberOrName
     * @param String[] params
     * @return CboError
     */
    protected CboError getCboError(String source, String errorNumberOrName, String params[])
    {
        // Uses m_Session, as the two builders below also do, so init must have run first.
        return new CboError(m_Session, source, errorNumberOrName, params);
    }

    /**
     * Return the InvalidFormatError with given messgaeId/Name and parameters
     * @param String source
     * @param String errorNumberOrName
     * @param String[] params
     * @return InvalidFormatError
     */
    protected InvalidFormatError getInvalidFormatError(String source, String errorNumberOrName, String params[])
    {
        return new InvalidFormatError(m_Session, source, errorNumberOrName, params);
    }

    /**
     * Return the CboError with given messgaeId/Name, parameters and underlying Throwable
     * @param String source
     * @param String errorNumberOrName
     * @param String[] params
     * @param Throwable ex
     * @return CboError
     */
    protected CboError getCboError(String source, String errorNumberOrName, String params[], Throwable ex)
    {
        return new CboError(m_Session, source, errorNumberOrName, params, ex);
    }
}
