/*
 * Raised when a lookup finds no matching record, as a CboError coded PM_RECORD_NOT_FOUND with no
 * arguments.
 */
package com.dalvatec.procmgr.data.dao;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

public class NotFoundException extends CboError {
    /**
     * GroupDBUtil passes its CLASS_NAME as source.
     */
    public NotFoundException(Session cboSession, String source) {
        super(
                cboSession,
                source,
                "PM_RECORD_NOT_FOUND",
                new String[]{});
    }

}
