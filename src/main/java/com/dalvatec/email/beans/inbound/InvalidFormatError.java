/*
 * CboError subtype that adds no behaviour of its own. Its constructor hands the session, source,
 * error number or name and extra text straight to CboError.
 */
package com.dalvatec.email.beans.inbound;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

/**
 * com.dalvatec.email.beans.inbound.InvalidFormatError class implementation.
 *
 *
 */
public class InvalidFormatError extends CboError 
{
	/** Constructor */
    public InvalidFormatError(Session mySession, String source, Object errorNumberOrName, String extraText[]) 
    {
        super(mySession, source, errorNumberOrName, extraText);
    }
}
