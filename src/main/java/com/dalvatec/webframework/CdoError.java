package com.dalvatec.webframework;

import mellano.core.CoreRuntimeException;

/**
 * Raised by a Cdo, CdoCol or CdoManager: a field that does not exist, or XML that cannot be read.
 */
public class CdoError extends CoreRuntimeException
{
    private static final long serialVersionUID = 1L;

    public CdoError(String message)
    {
        super(message);
    }
}
