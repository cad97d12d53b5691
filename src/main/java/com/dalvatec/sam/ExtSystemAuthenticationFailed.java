package com.dalvatec.sam;

import com.dalvatec.cbo.Session;

/**
 * <p>Exception thrown when a core action fails because the authentication with an
 * external system failed.</p>
 */
public class ExtSystemAuthenticationFailed extends ConnectionError
{
    /**
     * Standard constructor.
     */
    public ExtSystemAuthenticationFailed() {
        
    }

    /**
     * Standard constructor.
     */
    public ExtSystemAuthenticationFailed(com.mellano.aif.consumer.ConnectionError t) {
        // Wraps a consumer-side ConnectionError in this authentication failure type.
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
    public ExtSystemAuthenticationFailed(Session session, String source, String resourceName, String connUrl, String user, Throwable targetError) {
        // The message parameters are resource name, connection URL and user. No password is passed
        // into the message.
        super(session, source, "SAM_RESOURCE_AUTH_ERROR", new String[]{resourceName, connUrl, user}, targetError);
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
    public ExtSystemAuthenticationFailed(Session session, String source, String errorId, String [] params, Throwable targetError) {
        super(session, source, errorId, params, targetError);
    }
    
    /**
     * <p>Tests whether the transaction should be retried.</p>
     * 
     * @return always false; a failed authentication is not retried.
     */
    public boolean isRetryRecoverable()
    {
        // Because this is always false, callers that check it never repeat a transaction after an
        // authentication failure.
        return false;
    }
}
