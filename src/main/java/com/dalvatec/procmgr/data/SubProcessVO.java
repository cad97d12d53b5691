/*
 * A FunctionVO built with the object type "process" that records which process a sub_process
 * binding points to, by objid and by id, together with a CDO name map. All three fields start null
 * and are changed only through their plain setters.
 */
package com.dalvatec.procmgr.data;

/**
 * SubProcessVO represents a sub_process binding instance within the object hierarchy.
 */
public class SubProcessVO extends FunctionVO {
    static final long   serialVersionUID  = 6644626351863598835L;

    private String m_ProcessObjid = null;
    private String m_ProcessId    = null;
    private CdoNameMapVO m_CdoNameMap = null;

    public SubProcessVO() {
    super("process");
    }

    public String getProcessObjid() {
        return m_ProcessObjid;
    }

    public String getProcessId() {
    return m_ProcessId;
    }

    public void setProcessObjid(String processObjid) {
    m_ProcessObjid = processObjid;
    }

    public void setProcessId(String processId) {
    m_ProcessId = processId;
    }

    public CdoNameMapVO getCdoNameMap() {
    return m_CdoNameMap;
    }

    public void setCdoNameMap(CdoNameMapVO cdoNameMap) {
    m_CdoNameMap = cdoNameMap;
    }

}
