/*
 * Carries one administrative command, under object type "pm_admin": a command code, the objid of
 * the process it concerns, and a timestamp. The command code is expected to be COMMAND_REMOVE or
 * COMMAND_CLEAR_ALL, though the setter accepts any int. Each setter routes through the
 * superclass's setAttribute with its ATTR_ID so that changes are tracked by attribute.
 */
package com.dalvatec.procmgr.data;

import java.util.Calendar;

public class PMAdminVO extends DirtyValueObject {
    static final long serialVersionUID = -2004720635810448697L;

    private int m_Command;

    private String m_ProcessObjid;

    private Calendar m_Timestamp;

    public final static int ATTR_ID_COMMAND = 1;

    public final static int ATTR_ID_PROCESS_OBJID = 2;

    public final static int ATTR_ID_TIMESTAMP = 3;

    public final static int NUM_ATTRIBUTES = 4;
    
    public final static int COMMAND_REMOVE = 1;
    
    public final static int COMMAND_CLEAR_ALL = 2;

    public PMAdminVO() {
        // The attribute ids used here run from 1 to 3.
        super("pm_admin", NUM_ATTRIBUTES);
    }

    public int getCommand() {
        return m_Command;
    }

    public String getProcessObjid() {
        return m_ProcessObjid;
    }

    public Calendar getTimestamp() {
        return m_Timestamp;
    }

    /**
     * Stores whatever setAttribute returns when given the old value, the new value and this
     * attribute's id; the object overloads used below need casts back to the field type.
     */
    public void setCommand(int command) {
        m_Command = setAttribute(m_Command, command, ATTR_ID_COMMAND);
    }

    public void setProcessObjid(String processObjid) {
        m_ProcessObjid = (String) setAttribute(m_ProcessObjid, processObjid,
                ATTR_ID_PROCESS_OBJID);
    }

    public void setTimestamp(Calendar timestamp) {
        m_Timestamp = (Calendar) setAttribute(m_Timestamp, timestamp, ATTR_ID_TIMESTAMP);
    }

}
