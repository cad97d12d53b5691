/*
 * Abstract engine base that checks two preconditions before a process runs: that the process
 * manager system is available, and that the focus object agrees with the process definition's
 * focus type. checkSystem reads a named config item; checkFocusObject compares m_FocusObject with
 * the definition reached through the inherited m_EngineContext and checks the object exists in the
 * database. Each failed check throws ProcessManagerException with a message key, so callers run
 * them before doing any work.
 */
package com.dalvatec.procmgr.engine;

import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.procmgr.data.ConfigItemVO;
import com.dalvatec.procmgr.data.dao.ConfigItemDBUtil;
import com.dalvatec.procmgr.data.dao.DBUtil;
import com.dalvatec.procmgr.tools.log.Logger;
import com.dalvatec.sam.FocusObject;

public abstract class ProcessExecBase extends EngineImpl {

    /**
     * m_FocusObject holds the primary rqst data object
     */
    protected FocusObject m_FocusObject = null;

    public static final String CLASS_NAME = "ProcessExecBase";

    /**
     * Constructor
     */
    protected ProcessExecBase() {
    }

    //**ProcessExecBase

    /**
     * checkSystem
     * @param    clfySession
     */
    protected void checkSystem(Session clfySession) {

        ConfigItemVO pmSystem = new ConfigItemVO();

        // The empty object built above is replaced by the lookup result.
        pmSystem = ConfigItemDBUtil.findConfigItemByName(clfySession,
                "process manager system");

        // A config item integer value of 1 makes the process manager unavailable; any other value
        // passes.
        if (pmSystem.getIValue() == 1) {
            throw new ProcessManagerException(clfySession, CLASS_NAME,
                    "PM_ADMIN_NOTAVAILABLE");
        }

    } //** checkSystem

    /**
     * checkFocusObject
     * @param    clfySession
     */
    protected void checkFocusObject(Session clfySession) {

        // Checks run in order: object given with no focus type defined, type defined with no
        // object given, type mismatch, then objid not found.
        final String METHOD_NAME = "checkFocusObject";

        // A focus object must not be given when the process defines no focus type
        if ((m_EngineContext.getProcessTree().getProcessVO().getFocusObject() == null || m_EngineContext.getProcessTree()
                .getProcessVO().getFocusObject().equals(""))
                && m_FocusObject != null) {
            throw new ProcessManagerException(clfySession, CLASS_NAME,
                    "PM_FOCUS_OBJECT_ERR", new String[] {
                            m_EngineContext.getProcessTree().getProcessVO().getObjid()
                    });
        }

        // A defined type, meaning neither null nor "", requires a focus object.
        if (m_EngineContext.getProcessTree().getProcessVO().getFocusObject() != null
                && !m_EngineContext.getProcessTree().getProcessVO().getFocusObject()
                        .equals("") && m_FocusObject == null) {
            throw new ProcessManagerException(clfySession, CLASS_NAME,
                    "PM_NULL_FOCUS_OBJECT_ERR", new String[] {
                            m_EngineContext.getProcessTree().getProcessVO().getObjid()
                    });
        }

        // Here the definition's focus type is non-null and non-empty, since the first check threw
        // otherwise, so the equals call below cannot hit a null type.
        if (m_FocusObject != null) {

            if (Logger.DEBUG.isEnabled()) {
                Logger.log(Logger.DEBUG, CLASS_NAME, METHOD_NAME, "Focus Object: "
                        + m_FocusObject.getObjType() + ":" + m_FocusObject.getObjid());
            }

            // check Focus Object type
            if (!m_EngineContext.getProcessTree().getProcessVO().getFocusObject()
                    .equals(m_FocusObject.getObjType())) {
                // Message parameters are the given type first, then the expected type.
                String[] params = {
                        m_FocusObject.getObjType(),
                        m_EngineContext.getProcessTree().getProcessVO().getFocusObject()
                };
                //raise error - Incorrect Focus Object type

                if (Logger.ERROR.isEnabled()) {
                    Logger.log(Logger.ERROR, CLASS_NAME, METHOD_NAME,
                            "PM_PROCDEF_WRONG_FOCUS_TYPE_LOG", params);
                }

                throw new ProcessManagerException(clfySession, CLASS_NAME,
                        "PM_PROCDEF_WRONG_FOCUS_TYPE_ERR", params);
            }

            // check Focus Objid exists
            if (!DBUtil.checkIfFocusObjidExists(clfySession, m_FocusObject)) {
                // Logging depends on the ERROR level, but the exception below is thrown either
                // way.
                String[] params = {
                        m_FocusObject.getObjid(), m_FocusObject.getObjType()
                };
                //raise error - Invalid Focus Object Objid

                if (Logger.ERROR.isEnabled()) {
                    Logger.log(Logger.ERROR, CLASS_NAME, METHOD_NAME,
                            "PM_PROCDEF_INVALID_FOCUS_LOWID_LOG", params);
                }

                throw new ProcessManagerException(clfySession, CLASS_NAME,
                        "PM_PROCDEF_INVALID_FOCUS_LOWID_ERR", params);
            }
        }

    } //** checkFocusObject

}
