/*
 * Raised when a lookup expecting one record finds several, with error key PM_TOO_MANY_RECORDS.
 */
package com.dalvatec.procmgr.data.dao;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

public class TooManyException extends CboError {

	public TooManyException(Session cboSession, String source)
    {
        super(cboSession, source, "PM_TOO_MANY_RECORDS", new String[]{});
    }
}
