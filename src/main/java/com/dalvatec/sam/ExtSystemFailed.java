package com.dalvatec.sam;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

/**
 * <p>Exception thrown when the invocation of a core action fails.</p>
 */
public class ExtSystemFailed extends CboError
{   
    /**
     * <p>CBO Error style constructor.</p>
     * 
     * @param session Session.
     * @param source Source of the error.
     * @param resourceName The name of the resource.
     * @param targetError The raised exception that is to be handled.
     */
    public ExtSystemFailed(Session session, String source, String resourceName, Throwable targetError) {
        // targetError must not be null. Its toString() is the second message parameter, so null
        // throws NullPointerException.
        super(session, source, "CORE_ACTION_INVOKE_ERROR", new String[]{resourceName, targetError.toString()}, targetError);
    }

    /**
     * <p>CBO Error style constructor.</p>
     * 
     * @param session Session.
     * @param source Source of the error.
     * @param errorId The error ID.
     * @param params The parameters of the error.
     * @param targetError The raised exception that is to be handled.
     */
    public ExtSystemFailed(Session session, String source, String errorId, String [] params, Throwable targetError) {
        // The caller supplies the error id and parameters. Nothing is added here.
        super(session, source, errorId, params, targetError);
    }
}
