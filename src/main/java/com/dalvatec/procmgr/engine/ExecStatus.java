/*
 * Mutable result passed back from engine steps: an integer status code plus the process, group and
 * action identifiers, page, client, message, JMS and parent counters that callers read to decide
 * what to do next. Status, engine, identifiers, page and CDO fields have protected setters, so
 * only the engine package and subclasses change them; the other fields have public setters.
 * Callers compare getStatus against the constants with ==; ErrorHandler, for example, does not
 * suspend the process when the code is RESUME, FALLOUT or SUCCESSFUL.
 */
package com.dalvatec.procmgr.engine;

import com.dalvatec.webframework.CdoManager;

public class ExecStatus {

    /**
     * Defaults to FAILED, so a status built with the no-argument constructor reports failure until
     * setStatus is called.
     */
    private int m_Status = FAILED;

    private Engine m_Engine = null;

    /**
     * Identifiers of the process, group and action instances and of the page to show; all null
     * until set.
     */
    private String m_ProcInstObjid = null;
    private String m_GroupInstObjid = null;
    private String m_ActionInstObjid = null;
    private String m_ShowPageWorkBeanName = null;
    private String m_ShowPageObjid = null;

    private CdoManager m_CdoMgr = null;

    private String m_ClientId = null;
    private java.util.Calendar m_LastClientRqstTime = null;
    /**
     * Starts as an empty string, not null, so getMessage returns "" before any message is set.
     */
    private String m_Message = "";

    /**
     * The three parent counters stay at -1 until set, keeping an unset value apart from a real
     * zero.
     */
    private int m_ParentNumberFunctions = -1;
    private int m_ParentSequenceNumber = -1;
    private int m_ParentNumberDetached = -1;

    private String m_ProcessObjid = null;

    /**
     * processError sets this on the status it creates; statuses returned by suspend or by error
     * function creation carry whatever those calls set.
     */
    private boolean m_FailedInErrorHandler = false;

    private String m_JmsResource = null;
    /**
     * Stays at -1 until setJmsPriority is called.
     */
    private int m_JmsPriority = -1;

    /**
     * Both flags default to false and change only through the protected isTransient(boolean) and
     * isSynchronous(boolean) overloads.
     */
    private boolean m_IsTransient = false;
    private boolean m_IsSyncronous = false;

    /**
     * Codes are plain ints compared with ==, so a new code needs a value not used by any constant
     * here.
     */
    public static final int NONE = -1;
    public static final int FAILED = 0;
    public static final int SUCCESSFUL = 1;
    public static final int COMPLETE = 2;

    public static final int XFER_BACKGROUND = 3;
    public static final int XFER_FOREGROUND = 4;
    public static final int RETURN_CALLER = 5;

    public static final int CLIENT_MISMATCH = 6;
    public static final int RESUME = 8;
    public static final int FALLOUT = 9;
    public static final int RETRY = 10;
    public static final int YIELD = 11;

    /**
     * Leaves every field at its default: status FAILED, identifiers null, message empty, counters
     * -1.
     */
    public ExecStatus() {
    }

    /**
     * Constructor
     * @param    status
     */
    public ExecStatus(int status) {

        m_Status = status;

    } //**ExecStatus

    /**
     * getStatus
     * @return   status
     */
    public int getStatus() {

        return m_Status;

    }

    /**
     * setStatus
     * @param    status
     */
    protected void setStatus(int status) {

        // Protected; ErrorHandler uses it to force FAILED on a transient context.
        m_Status = status;
    }

    /**
     * @return   Engine
     */
    public Engine getEngine() {

        return m_Engine;

    } //** getEngine

    /**
     * @param    engine
     */
    protected void setEngine(Engine engine) {

        m_Engine = engine;

    } //** setEngine

    /**
     * getProcInstObjid
     * @return   procInstObjid
     */
    public String getProcInstObjid() {

        return m_ProcInstObjid;

    }

    /**
     * setProcInstObjid
     * @param    procInstObjid
     */
    protected void setProcInstObjid(String procInstObjid) {

        m_ProcInstObjid = procInstObjid;
    }

    /**
     * @return   groupInstObjid
     */
    public String getGroupInstObjid() {

        return m_GroupInstObjid;

    }

    /**
     * @return   processObjid
     */
    public String getProcessObjid() {

        return m_ProcessObjid;

    }

    /**
     * setGroupInstObjid
     * @param    groupInstObjid
     */
    protected void setGroupInstObjid(String groupInstObjid) {

        m_GroupInstObjid = groupInstObjid;
    }

    /**
     * @return   actionInstObjid
     */
    public String getActionInstObjid() {

        return m_ActionInstObjid;

    }

    /**
     * setActionInstObjid
     * @param    actionInstObjid
     */
    protected void setActionInstObjid(String actionInstObjid) {

        m_ActionInstObjid = actionInstObjid;
    }

    /**
     * @return   showPageWorkBeanName
     */
    public String getShowPageWorkBeanName() {

        return m_ShowPageWorkBeanName;

    }

    /**
     * setShowPageWorkBeanName
     * @param    showPageWorkBeanName
     */
    protected void setShowPageWorkBeanName(String showPageWorkBeanName) {

        m_ShowPageWorkBeanName = showPageWorkBeanName;
    }

    /**
     * @return   showPageObjid
     */
    public String getShowPageObjid() {

        return m_ShowPageObjid;

    }

    /**
     * setShowPageObjid
     * @param    showPageObjid
     */
    protected void setShowPageObjid(String showPageObjid) {

        m_ShowPageObjid = showPageObjid;
    }

    /**
     * @return   CdoManager
     */
    public CdoManager getCdoMgr() {

        return m_CdoMgr;
    } //** getCdoMgr

    /**
     * @param    cdoMgr
     */
    protected void setCdoMgr(CdoManager cdoMgr) {

        m_CdoMgr = cdoMgr;
    } //** setCdoMgr

    /**
     * setClientId
     * @param    clientId
     */
    public void setClientId(String clientId) {

        m_ClientId = clientId;
    }

    /**
     * @return   clientId
     */
    public String getClientId() {

        return m_ClientId;
    }

    /**
     * setLastClientRqstTime
     * @param    lastClientRqstTime
     */
    public void setLastClientRqstTime(java.util.Calendar lastClientRqstTime) {

        m_LastClientRqstTime = lastClientRqstTime;
    }

    /**
     * @return   lastClientRqstTime
     */
    public java.util.Calendar getLastClientRqstTime() {

        return m_LastClientRqstTime;
    }

    /**
     * setMessage
     * @param    message
     */
    public void setMessage(String message) {

        m_Message = message;
    }

    /**
     * @return   message
     */
    public String getMessage() {

        return m_Message;
    }

    /**
     * setProcessObjid
     * @param    processObjid
     */
    public void setProcessObjid(String processObjid) {

        m_ProcessObjid = processObjid;
    }

    /**
     * getParentNumberFunctions
     * @return   parentNumberFunctions
     */
    public int getParentNumberFunctions() {

        return m_ParentNumberFunctions;
    }

    /**
     * setParentNumberFunctions
     * @param    parentNumberFunctions
     */
    public void setParentNumberFunctions(int parentNumberFunctions) {

        m_ParentNumberFunctions = parentNumberFunctions;
    }

    /**
     * getParentSequenceNumber
     * @return   parentSequenceNumber
     */
    public int getParentSequenceNumber() {

        return m_ParentSequenceNumber;
    }

    /**
     * setParentSequenceNumber
     * @param    parentSequenceNumber
     */
    public void setParentSequenceNumber(int parentSequenceNumber) {

        m_ParentSequenceNumber = parentSequenceNumber;
    }

    /**
     * getParentNumberDetached
     * @return   parentNumberDetached
     */
    public int getParentNumberDetached() {

        return m_ParentNumberDetached;
    }

    /**
     * setParentNumberDetached
     * @param    parentNumberDetached
     */
    public void setParentNumberDetached(int parentNumberDetached) {

        m_ParentNumberDetached = parentNumberDetached;
    }

    /**
     * isFailedInErrorHandler
     * @return   errorHandled
     */
    public boolean isFailedInErrorHandler() {

        return m_FailedInErrorHandler;
    }

    /**
     * setFailedInErrorHandler
     * @param    errorHandled
     */
    public void setFailedInErrorHandler(boolean errorHandled) {

        // Public, unlike setStatus, so code outside the package can mark a status as failed in the
        // error handler.
        m_FailedInErrorHandler = errorHandled;
    }

    /**
     * getJmsResource
     * @return   jmsResource
     */
    public String getJmsResource() {

        return m_JmsResource;
    }

    /**
     * setJmsResource
     * @param    jmsResource
     */
    public void setJmsResource(String jmsResource) {

        m_JmsResource = jmsResource;
    }

    /**
     * getJmsPriority
     * @return   jmsPriority
     */
    public int getJmsPriority() {

        return m_JmsPriority;
    }

    /**
     * setJmsPriority
     * @param    jmsPriority
     */
    public void setJmsPriority(int jmsPriority) {

        m_JmsPriority = jmsPriority;
    }

    /**
     * isTransient
     * @return   isTransient
     */
    public boolean isTransient() {

        return m_IsTransient;
    }

    /**
     * isSynchronous
     * @return   boolean
     */
    public boolean isSynchronous() {

        return m_IsSyncronous;
    }

    /**
     * isTransient
     * @param    isTransient
     */
    protected void isTransient(boolean isTransient) {

        // Same name as the getter; the boolean parameter makes this the setter.
        m_IsTransient = isTransient;
    }

    /**
     * isSynchronous
     * @param    isSynchronous
     */
    protected void isSynchronous(boolean isSynchronous) {

        // Setter overload of isSynchronous, storing into m_IsSyncronous.
        m_IsSyncronous = isSynchronous;
    }
}
