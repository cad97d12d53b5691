package com.dalvatec.procmgr;

import com.dalvatec.cbo.Session;

/**
 * Indicates an authorization error caused by user privileges.
 */

public class AuthorizationException extends ProcessManagerException
{

    /**
     * Create a new AuthorizationException instance that presently does nothing.
     *
     */
    public AuthorizationException()
    {
    }

    /**
     * Create a new AuthorizationException instance with a specified error (explanation).
     * @param    source   The source of the exception.
     * @param    message  Message describing the exception.
     * @see Exception
     */
    public AuthorizationException(String source,
                                  String message)
    {
        super(source, message);
    }

    public AuthorizationException(Session clfySession,
                                  String source,
                                  String messageString)
    {
        super(clfySession, source, messageString);
    }

    public AuthorizationException(Session clfySession,
                                  String source,
                                  String messageString,
                                  String[] params)
    {
        super(clfySession, source, messageString, params);
    }
}
