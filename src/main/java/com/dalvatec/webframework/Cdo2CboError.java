package com.dalvatec.webframework;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

/**
 * A CboError raised while a save bean writes the fields of a Cdo into a business object.
 */
public class Cdo2CboError extends CboError
{
    private static final long serialVersionUID = 1L;

    public Cdo2CboError(Session session, String source, Object errorNumberOrName, String[] params)
    {
        super(session, source, errorNumberOrName, params);
    }
}
