/*
 * Decides what happens after an action fails: either suspend the process, or find and start an
 * error function defined on an enclosing group. processError first rules out cases that must go
 * straight to suspension, then calls findErrorFunction, which walks up the chain of group
 * instances and leaves the group where it stopped in two fields that processError and the getters
 * read afterwards. A flag held by StatusKeeper marks that an error function is being created, so a
 * failure inside it suspends the process instead of starting another error function. After the
 * error function is created, the process is suspended unless the result is resume, fallout or
 * successful, the context is transient, or it is already suspended.
 */
package com.dalvatec.procmgr.engine;

import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.data.ActionBranch;
import com.dalvatec.procmgr.data.ActionInstVO;
import com.dalvatec.procmgr.data.Child;
import com.dalvatec.procmgr.data.GIBAssembler;
import com.dalvatec.procmgr.data.GroupBranch;
import com.dalvatec.procmgr.data.GroupBranchBuilder;
import com.dalvatec.procmgr.data.GroupInstBranch;
import com.dalvatec.procmgr.data.GroupInstVO;
import com.dalvatec.procmgr.data.ProcInstVO;
import com.dalvatec.procmgr.data.ProcessTree;
import com.dalvatec.procmgr.data.SubProcessBranch;
import com.dalvatec.procmgr.data.dao.ActionInstDBUtil;
import com.dalvatec.procmgr.data.dao.GroupInstDBUtil;
import com.dalvatec.procmgr.data.dao.ProcInstDBUtil;

public class ErrorHandler {

    /**
     * Group definition and group instance where the last findErrorFunction search stopped; both
     * stay null until processError gets that far.
     */
    private GroupBranch m_ParentGroupBranch = null;

    private GroupInstBranch m_ParentGroupInstBranch = null;

    /**
     * Process Error
     * @param    clfySession
     * @param    engineContext
     * @param    procInstVo
     * @param    child
     * @param    groupInstVO
     * @param    actionInstVO
     * @return   ExecStatus
     */
    protected ExecStatus processError(Session clfySession, EngineContext engineContext,
            ProcInstVO procInstVo, Child child, GroupInstVO groupInstVO,
            ActionInstVO actionInstVO) {

        // The flag marks this initial status, which is returned unchanged for non-action children
        // and when the found error function is none of the three handled branch types.
        ExecStatus execStatus = new ExecStatus(ExecStatus.FAILED);
        execStatus.setFailedInErrorHandler(true);

        // Only actions can have an error function looked up; any other child fails without
        // suspending the process.
        if (!(child instanceof ActionBranch)) {
            return execStatus;
        }

        ActionBranch actionBranch = (ActionBranch) child;

        String procInstObjid = actionInstVO.getRelProcInstObjid();

        boolean isInErrorHandler = StatusKeeper.getInstance().isInErrorHandler(
                Thread.currentThread().getName());

        // Suspend directly when already inside error handling on this thread, when the failed
        // action is itself part of an error function, or when the error type equals the
        // PM_SYSTEM_ERROR string; none of these starts an error function.
        if (isInErrorHandler
                || actionBranch.belongsErrorFunction()
                || actionInstVO.getErrorType().equals(
                        clfySession.findString("PM_SYSTEM_ERROR"))) {
            ProcessExec process = new ProcessExec(engineContext);
            execStatus = process.suspend(clfySession);
            return execStatus;
        }

        Child errorFunction = findErrorFunction(clfySession,
                engineContext, engineContext.getProcessTree(), actionBranch,
                actionInstVO);

        // Null means no group up to and including the top-level group has an error child.
        if (errorFunction == null) { /*<= no Failed Branch, so give up! */
            ProcessExec process = new ProcessExec(engineContext);
            execStatus = process.suspend(clfySession);
            return execStatus;
        }

        // The flag stays set while the error function is created, so a failure raised during it
        // takes the suspend branch above.
        StatusKeeper.getInstance().setInErrorHandler(true);
        try {

        // Set by findErrorFunction to the group instance that owns the error child, so the error
        // function is created under that group.
        GroupInstVO parentGroupInstVO = m_ParentGroupInstBranch.getGroupInstVO();

        if (errorFunction instanceof ActionBranch) {
            ActionExec action = new ActionExec(engineContext);
            execStatus = action.createErrorFunction(clfySession,
                    (ActionBranch) errorFunction, parentGroupInstVO, actionInstVO);

        } else if (errorFunction instanceof GroupBranch) {
            GroupExec group = new GroupExec(engineContext);
            execStatus = group.createErrorFunction(clfySession, parentGroupInstVO,
                    (GroupBranch) errorFunction, actionInstVO);
        } else if (errorFunction instanceof SubProcessBranch) {
            // A sub-process is first turned into a group definition so GroupExec can create it
            // like any other group.
            GroupBranch groupBranch = GroupBranchBuilder.getGroupBranch(clfySession,
                    (SubProcessBranch) errorFunction);
            GroupExec group = new GroupExec(engineContext);
            execStatus = group.createErrorFunction(clfySession, parentGroupInstVO, groupBranch,
                    actionInstVO);
        }

        } finally {
            // Restores the value read at entry, which is false on this path because a true value
            // returned earlier.
            StatusKeeper.getInstance().setInErrorHandler(isInErrorHandler);
        }

        if (execStatus.getStatus() == ExecStatus.RESUME
                || execStatus.getStatus() == ExecStatus.FALLOUT
                || execStatus.getStatus() == ExecStatus.SUCCESSFUL) {
            // Process should not be suspended in these cases
            return execStatus;
        }

        // A transient context has no stored process instance to suspend, so the result is forced
        // to FAILED.
        if (engineContext.isTransient()) {
            execStatus.setStatus(ExecStatus.FAILED);
            return execStatus;
        }

        // Suspend the process unless it is already suspended
        ProcInstVO procInstVO = ProcInstDBUtil.findProcInstByObjid(clfySession,
                procInstObjid);

        // Only a process not yet suspended is suspended and has its engine cache flushed;
        // otherwise the error function's status is returned as is.
        if (!procInstVO.getStatus()
                .equals(clfySession.findString("PM_PROC_INST_SUSPENDED"))) {
            ProcessExec process = new ProcessExec(engineContext);
            execStatus = process.suspend(clfySession);
            engineContext.flushCache(clfySession);
            return execStatus;
        }

        return execStatus;
    }

    /**
     * findErrorFunction
     * @param    clfySession
     * @param    engineContext
     * @param    processTree
     * @param    actionBranch
     * @param    actionInstVO
     * @return   Child
     */
    private Child findErrorFunction(Session clfySession, EngineContext engineContext,
            ProcessTree processTree, ActionBranch actionBranch, ActionInstVO actionInstVO) {

        // Get parent group inst branch

        m_ParentGroupInstBranch = GIBAssembler.getByObjid(clfySession, engineContext,
                actionInstVO.getRelParentGroupInstObjid());

        // A function objid of null or "0" marks the top-level group, where the upward search
        // stops.
        String functionObjid = m_ParentGroupInstBranch.getFunctionObjid();

        boolean isTopLevelGroup = (functionObjid == null || "0".equals(functionObjid));

        m_ParentGroupBranch = GroupBranchBuilder.getGroupBranch(clfySession,
                processTree, m_ParentGroupInstBranch.getGroupInstVO());

        Child child = m_ParentGroupBranch.getErrorChild();

        // Climbs one parent group instance per pass until an error child is found or the top level
        // is reached. Example: an action in group C, inside B, inside top-level A; if C has no
        // error child and B has one, B's child is returned and both fields point to B; if none has
        // one, null is returned with the fields on A.
        while (child == null && !isTopLevelGroup) {
            m_ParentGroupInstBranch = GIBAssembler.getByObjid(clfySession, engineContext,
                    m_ParentGroupInstBranch.getGroupInstVO().getRelParentGroupInstObjid());

            functionObjid = m_ParentGroupInstBranch.getFunctionObjid();
            isTopLevelGroup = (functionObjid == null || "0".equals(functionObjid));

            m_ParentGroupBranch = GroupBranchBuilder.getGroupBranch(clfySession,
                    processTree, m_ParentGroupInstBranch.getGroupInstVO());

            child = m_ParentGroupBranch.getErrorChild();
        }

        return child;

    }

    /**
     * hasResumeOrFalloutRun, checks whether any action inst or group inst of the
     * process inst has a resume or fallout error status.
     * @param    clfySession
     * @param    procInstObjid
     * @return   boolean
     */
    private boolean hasResumeOrFalloutRun(Session clfySession, String procInstObjid) {

        // 1. look for action insts that have resume or fallout
        // 2. if not found, look for group insts that have resume or fallout

        StringBuffer filter = new StringBuffer();
        // Counts action instances of this process whose error status equals the
        // PM_ACTION_INST_RESUME or PM_ACTION_INST_FALLOUT string.
        filter.append("proc_inst_objid").append(" = ")
                .append(clfySession.toSQLString(procInstObjid, 0, 2))
                .append(" and (").append("rqst_inst_error_status").append(" = ")
                .append(
                        clfySession.toSQLString(clfySession
                                .findString("PM_ACTION_INST_RESUME"), 0, 5))
                .append(" or ").append("rqst_inst_error_status").append(" = ")
                .append(
                        clfySession.toSQLString(clfySession
                                .findString("PM_ACTION_INST_FALLOUT"), 0, 5))
                .append(")");

        // Any matching action instance answers true without running the group instance query.
        int count = ActionInstDBUtil.getCountOfActionInsts(clfySession, filter.toString());
        if (count > 0) {
            return true;
        }

        filter = new StringBuffer();
        // Same test on group instances, using the group error status column and the same two
        // strings.
        filter.append("proc_inst_objid").append(" = ")
                .append(clfySession.toSQLString(procInstObjid, 0, 2))
                .append(" and (").append("group_inst_error_status").append(" = ")
                .append(
                        clfySession.toSQLString(clfySession
                                .findString("PM_ACTION_INST_RESUME"), 0, 5))
                .append(" or ").append("group_inst_error_status").append(" = ")
                .append(
                        clfySession.toSQLString(clfySession
                                .findString("PM_ACTION_INST_FALLOUT"), 0, 5))
                .append(")");

        count = GroupInstDBUtil.getCountOfGroupInsts(clfySession, filter.toString());
        if (count > 0) {
            return true;
        }

        return false;

    }

    /**
     * Returns the group definition left by the last findErrorFunction search, or null before one
     * ran.
     */
    protected GroupBranch getParentGroupBranch() {

        return m_ParentGroupBranch;
    }

    /**
     * @return   GroupInstBranch
     */
    protected GroupInstBranch getParentGroupInstBranch() {

        // Returns the group instance left by the last findErrorFunction search; processError reads
        // it to place the error function.
        return m_ParentGroupInstBranch;
    }

}
