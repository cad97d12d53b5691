package com.dalvatec.sam;

import com.dalvatec.cbo.Session;

/**
 * <p>Exception thrown when a core action fails because an external system
 * either doesn't exist or it's in a down state.</p>
 */
public class ExtSystemNotAvailableException extends ConnectionError
{
    /**
     * Standard constructor.
     */
    public ExtSystemNotAvailableException() {
        
    }
    
    /**
     * Standard constructor.
     */
    public ExtSystemNotAvailableException(com.mellano.aif.consumer.ConnectionError t) {
        // Wraps a consumer-side ConnectionError in this availability failure type.
        super(t);
    }

    /**
     * <p>CBO Error style constructor.</p>
     * 
     * @param session Session.
     * @param source Source of the error.
     * @param resourceName The resource that was involved.
     * @param connUrl The connection URL.
     * @param user The user name.
     * @param targetError The raised exception that is to be handled.
     */
    public ExtSystemNotAvailableException(Session session, String source, String resourceName, String connUrl, String user, Throwable targetError) {
        // The message parameters are resource name, connection URL and user, under
        // SAM_RESOURCE_CONN_ERROR.
        super(session, source, "SAM_RESOURCE_CONN_ERROR", new String[]{resourceName, connUrl, user}, targetError);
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
    public ExtSystemNotAvailableException(Session session, String source, String errorId, String [] params, Throwable targetError) {
        // The caller supplies the error id and parameters.
        super(session, source, errorId, params, targetError);
    }
}
