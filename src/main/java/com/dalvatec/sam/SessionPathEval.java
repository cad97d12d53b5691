package com.dalvatec.sam;

import mellano.core.CoreRuntimeException;
import mellano.core.CoreSession;
import mellano.core.LStr;
import mellano.core.datapath.CoreDataPathContextHandler;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

/// Evaluates paths starting with "SessionPath:"
/**
 * Resolve paths like "SessionPath:Var1" in input and output parameter values of
 * actions.
 * The final token of the path is looked up as an item of the session.
 * Only reading is supported.
 */
public class SessionPathEval extends CoreDataPathContextHandler implements IDataAccessPath
{
    /**
     * Evaluates paths starting with "SessionPath"
     * @param cboSession the current CBO session
     * @param pathHeader the data path
     * @param bWriteProg not used
     * @param bFinalToken not used
     * @return the value refrenced by the path
     */
    public Object readItem(Session cboSession, DataPathHeader pathHeader,
                           boolean bWriteProg, boolean bFinalToken)
    {
        // Only the final token of the path is looked up, and the session item is returned as is,
        // including null.
        Object retVal = cboSession.getItem(pathHeader.getFinalToken());
        return retVal;
    }

    /**
     * Not supported since only read is supported; always raises an error
     * @param cboSession the current CBO session
     * @param pathHeader the data path
     * @param objVal the value to assign
     * @param iFldSetFlag the field set flag
     */
    public void writeItem( Session cboSession, DataPathHeader pathHeader,
                           Object objVal, int iFldSetFlag )
    {
        // Writing is never supported, so every call raises DTP_WRITE_SUPPORT through
        // SamBase.throwError.
        SamBase.throwError( new CboError(cboSession, "SessionPathEval.writeItem()",
                                         "DTP_WRITE_SUPPORT",
                                         new String[]{ "SessionPathss" }));
    }

    /**
     * Validation is not supported; always raises an error
     * @param cboSession the current CBO session
     * @param strPath the path to validate
     * @return null
     */
    public Object validatePath( Session cboSession, String strPath )
    {
        SamBase.throwError( new CboError(cboSession, "SessionPathEval.validatePath()",
                                         "DTP_VALIDATE_SUPPORT",
                                         new String[]{ "SessionPaths" }));
        // Reached only if SamBase.throwError returns without throwing.
        return null;
    }

    /**
     * Returns true if the object specified represents a context for this
     * implementation of data path.
     * @param session the current session
     * @param boContext The handle of the object that represents a context of
     *                  reference
     */
    public boolean isPathRecognized(CoreSession session, Object boContext)
    {
        // Stays false for a null context and for any failure in the class check below.
        boolean retVal = false;
        // Be paranoid
        if (boContext == null)
        {
            return retVal;
        }
        try
        {
            // Acquire the class for the session & the object passed
            Class contextClass = boContext.getClass();
            // Any Throwable from this lookup or the check is caught and swallowed, so the method
            // answers false and never throws.
            Class boCls = Class.forName("mellano.core.CoreSession");
            // Accepts CoreSession itself and any subclass or implementation of it.
            if (boCls.isAssignableFrom(contextClass) == true)
            {
                retVal = true;
            }
        }
        catch (Throwable t)
        {
        }
        return retVal;
    }

    /**
     * Context switching is always reported as supported.
     */
    public boolean isContextSwitchSupported()
    {
        return true;
    }

    public Object readItem(CoreSession session, Object boContext,
                           String tokenToEvaluate, boolean bFinalToken)
    {
        // The core session must be a CBO Session, otherwise the cast throws ClassCastException.
        // boContext and bFinalToken are not used.
        Session cboSession = (Session) session;
        Object retVal = cboSession.getItem(tokenToEvaluate);

        return retVal;
    }

    public Object writeItem(CoreSession session, Object boContext,
                            String strPath, Object fldValue,
                            int iFldSetFlag, boolean bTokenResolver)
    {
        // Always throws, so core data path writes through this handler never succeed.
        throw new CoreRuntimeException( LStr.make("DP_WRITE_SUPPORT",
                                                  "SessionPathss"));
    }

    public Object validatePath(CoreSession session, Object boContext,
                               String strPath)
    {
        throw new CoreRuntimeException(LStr.make("DP_VALIDATE_SUPPORT",
                                                 "SessionPathss"));
    }
}
