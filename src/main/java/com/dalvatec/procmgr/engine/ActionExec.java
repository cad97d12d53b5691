package com.dalvatec.procmgr.engine;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.CboRetryError;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.procmgr.cbo.CBOSession;
import com.dalvatec.procmgr.data.ActionBranch;
import com.dalvatec.procmgr.data.ActionFieldVO;
import com.dalvatec.procmgr.data.ActionFldInstVO;
import com.dalvatec.procmgr.data.ActionInstVO;
import com.dalvatec.procmgr.data.ActionPendingVO;
import com.dalvatec.procmgr.data.ActionVO;
import com.dalvatec.procmgr.data.FunctionVO;
import com.dalvatec.procmgr.data.GroupBranch;
import com.dalvatec.procmgr.data.GroupBranchBuilder;
import com.dalvatec.procmgr.data.GroupInstVO;
import com.dalvatec.procmgr.data.InstanceVO;
import com.dalvatec.procmgr.data.ProcInstVO;
import com.dalvatec.procmgr.data.ShowPageVO;
import com.dalvatec.procmgr.data.dao.ActionInstDBUtil;
import com.dalvatec.procmgr.data.dao.DBUtil;
import com.dalvatec.procmgr.data.dao.ProcInstDBUtil;
import com.dalvatec.procmgr.engine.cmd.AsyncReturn;
import com.dalvatec.procmgr.engine.cmd.FalloutAction;
import com.dalvatec.procmgr.engine.cmd.ResumeAction;
import com.dalvatec.procmgr.tools.jms.SamJmsHandler;
import com.dalvatec.procmgr.tools.log.LogLevel;
import com.dalvatec.procmgr.tools.log.Logger;
import com.dalvatec.procmgr.util.DbString;
import com.dalvatec.procmgr.util.Utilities;
import com.dalvatec.sam.ActionSpec;
import com.dalvatec.sam.DataPath;
import com.dalvatec.sam.FocusObjectImpl;
import com.dalvatec.sam.ParamDesc;
import com.dalvatec.sam.ServerActionMgr;
import com.dalvatec.webframework.Cdo;
import com.dalvatec.webframework.CdoManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * <B>Description:</B>
 * <BR> The Executable for the Action Function. The ActionExec 'controls' the 
 * execution of the Action.  Dependencies are checked prior to executing the
 * service. After the service has completed processing, the response is analyzed 
 * for success/error.
 */
public final class ActionExec
    extends ActionExecBase
{
    // Constants
    public static final String CLASS_NAME = "ActionExec";

    // Current status holder
    private String m_CurrentStatus = null;

    //
    // The following constants are required to support requests to proceed
    //
    private static final int REACTIVATE_MODE = 0;
    /**
     * ASYNC_RETURN_MODE and MANUAL_RECOVER_MODE share one branch in recommence(). Of the two, only
     * async return may complete a CALLING instance with WAITING also accepted. RESUME_MODE and
     * FALLOUT_MODE change only an instance in ERROR.
     */
    private static final int ASYNC_RETURN_MODE = 1;
    private static final int MANUAL_RECOVER_MODE = 2;
    private static final int RESUME_MODE = 3;
    private static final int FALLOUT_MODE = 4;

    /**
     * Constructs a new ActionExec object.
     */
    public ActionExec()
    {
        super();
    } // ActionExec

    /**
     * Creates a new ActionExec object sharing an existing engine context.
     *
     * @param engineContext EngineContext shared with the parent subprocess.
     * @see engine.ProcessExec
     * @see engine.CallExec
     */
    protected ActionExec(EngineContext engineContext)
    {
        super();
        // Taken from the shared context, so this action works on the same process instance as its
        // parent.
        m_EngineContext = engineContext;
        m_ProcInstVo = m_EngineContext.getProcInstVo();
    } // ActionExec

    /**
     * Creates an action instance for an action function.
     * 
     * <BR><B>Params:</B>
     *   <LI>clfySession - The CBO session
     *   <LI>actionBranch - The ActionBranch object of the executable to run
     *   <LI>parentGroupInstVO - The parent instance for this instance
     *  </UL>
     * @return ExecStatus - The status of the execution to pass back up the
     *  chain.
     */
    protected ExecStatus create(Session clfySession,
                                ActionBranch actionBranch,
                                GroupInstVO parentGroupInstVO)
    {
        // create(Session) reads this branch, the parent group instance and the fresh action
        // instance, so all three must be assigned before the call.
        m_ActionBranch = actionBranch;
        m_ParentGroupInstVo = parentGroupInstVO;

        // Create a new and empty action instance.
        m_ActionInstVo = new ActionInstVO();

        return create(clfySession);
    } // create

    /**
     * Creates an action instance for an action function that will handle
     * an error. An error contains additional failure information that
     * includes: failed object id, error message, error code and error type.
     * This additional information is saved with the ActionInst.
     * 
     * <BR><B>Params:</B>
     *   <LI>clfySession - The CBO session
     *   <LI>actionBranch - The ActionBranch object of the executable to run
     *   <LI>parentGroupInstVO - The parent instance for this instance
     *   <LI>instanceVO - Data about the failure
     *  </UL>
     * @return ExecStatus - The status of the execution to pass back up the
     *  chain.
     */
    protected ExecStatus createErrorFunction(Session clfySession,
                                             ActionBranch actionBranch,
                                             GroupInstVO parentGroupInstVO,
                                             InstanceVO instanceVO)
    {
        m_ActionBranch = actionBranch;
        m_ParentGroupInstVo = parentGroupInstVO;

        // Create a new and empty action instance.
        m_ActionInstVo = new ActionInstVO();

        // Add failed object id, error message, error code and error type
        // to this instance.
        m_ActionInstVo.setResumeFocusLowid(instanceVO.getObjid());
        // The failed object's type name is turned into a type id here. recommence() compares that
        // id with 9758 when deciding whether to send a resume or fallout command.
        m_ActionInstVo.setResumeFocusType(
                   DBUtil.getTypeIdFromName(clfySession,
                   				    instanceVO.getObjectType()));
        m_ActionInstVo.setErrorCode(instanceVO.getErrorCode());
        m_ActionInstVo.setErrorMessage(instanceVO.getErrorMessage());
        m_ActionInstVo.setErrorType(instanceVO.getErrorType());
        m_ActionInstVo.setErrorInfo(instanceVO.getErrorInfo());

        // create() copies the parent group's error fields and resume focus over these whenever the
        // parent carries a resume focus lowid other than null or "0". The failure data set above
        // survives only when the parent has none.
        return create(clfySession);
    } // createErrorFunction

    /**
     * Creates an action instance for an action function.
     * 
     * <BR><B>Params:</B>
     *   <LI>clfySession - The CBO session
     *  </UL>
     * @return ExecStatus - The status of the execution to pass back up the
     *  chain.
     */
    private ExecStatus create(Session clfySession)
    {
        String METHOD_NAME = "create";
        ExecStatus execStatus =
            new ExecStatus(ExecStatus.SUCCESSFUL);

        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME,
                       METHOD_NAME, "ENTRY");
        }

        try
        {
            // Set up initial details for the ActionInst.
            m_ActionInstVo.setStartDate(clfySession.getCurrentDate());
            m_ActionInstVo.setDuration(m_ActionBranch.getActionVO().
                                       getDuration());
            m_ActionInstVo.setFocusLowid(m_ParentGroupInstVo.getFocusLowid());
            m_ActionInstVo.setFocusObject(m_ParentGroupInstVo.getFocusObject());
            m_ActionInstVo.setFocusType(m_ParentGroupInstVo.getFocusType());
            m_ActionInstVo.setStatus(
                DbString.findString(clfySession,
                    "PM_ACTION_INST_ACTIVE"));
            m_ActionInstVo.setId(m_ActionBranch.getActionVO().getId());
            m_ActionInstVo.setFunctionSeqNo(m_ActionBranch.getActionVO().
                                            getFunctionSeqNo());
            m_ActionInstVo.setIterationSeqNumber(m_ParentGroupInstVo.
                                                 getIterationSeqNumber());
            // One pending count per asynchronous output field; two async outputs start the count
            // at 2. executeAction() leaves the instance WAITING while the count is above 0.
            m_ActionInstVo.setAsyncPendingCount(m_ActionBranch.getActionVO().
                getOutputAsyncFldVOs().size());
            // Dependent plus activation field count: 2 dependent fields and 1 activation field
            // give 3. doDepActvFields() later replaces it with the count TablePoller reports as
            // still pending.
            m_ActionInstVo.setDependsCount(m_ActionBranch.getActionVO().
                getDependentFldVOs().length +
                m_ActionBranch.getActionVO().getActivationFldVOs().length);
            m_ActionInstVo.setRelActionObjid(m_ActionBranch.getActionVO().
                                             getObjid());
            m_ActionInstVo.setRelParentGroupInstObjid(m_ParentGroupInstVo.
                                                      getObjid());
            m_ActionInstVo.setRelFunctionObjid(m_ActionBranch.getActionVO().
                                               getFunctionObjid());
            m_ActionInstVo.setRelProcInstObjid(m_ParentGroupInstVo.
                                               getRelProcInstObjid());
            // If the parent group inst has an error
            if (m_ParentGroupInstVo.getResumeFocusLowid() != null &&
                !"0".equals(m_ParentGroupInstVo.getResumeFocusLowid()))
            {
                // A lowid of "0" counts as no resume focus, the same as null. Only a real object
                // id passes the parent's error details down to each new action.
                m_ActionInstVo.setErrorCode(m_ParentGroupInstVo.getErrorCode());
                m_ActionInstVo.setErrorInfo(m_ParentGroupInstVo.getErrorInfo());
                m_ActionInstVo.setErrorMessage(m_ParentGroupInstVo.
                                               getErrorMessage());
                m_ActionInstVo.setErrorStatus(m_ParentGroupInstVo.
                                              getErrorStatus());
                m_ActionInstVo.setErrorType(m_ParentGroupInstVo.getErrorType());
                // Set the resume focus lowid and type to parents object
                // that caused the resume
                m_ActionInstVo.setResumeFocusLowid(m_ParentGroupInstVo.
                                                   getResumeFocusLowid());
                m_ActionInstVo.setResumeFocusType(m_ParentGroupInstVo.
                    getResumeFocusType());
            }
            // There are some cases where we don't want to update the group,
            // i.e. non-resume action or action that calls sub process.
            // For unconditional action case, the action is created and immediately
            // completed, so we can't rely on the status of the action to find out 
            // whether we need to do a group update or not.  We decided to use 
            // entry point flag instead. 
            boolean isEntryPoint = false;
            try
            {
                m_ActionInstVo = m_EngineContext.insertActionInst(
                    clfySession, m_ActionInstVo, m_ActionBranch.getActionVO());

                GroupBranch groupBranch = GroupBranchBuilder.getParent(
                                              clfySession, 
                                              m_EngineContext.getProcessTree(), 
                                              m_ActionBranch);
                
                // Is this action located at the process entry point?
                if (groupBranch.getGroupVO().getType()
                    == 2 )
                {
                    // isEntryPoint is set before the flush. So when the catch below sees it true,
                    // the error came from this flush. An error from the insert itself always
                    // arrives with it false.
                    isEntryPoint = true;
                    m_EngineContext.flushCache(clfySession); 
                }
            } catch (CboError cboe)
            {
                // Error 147849276 is the one code this class answers by backing off. The cache is
                // cleared first, so later reads and flushes start from an empty cache. Any other
                // CboError is rethrown.
                if (cboe.getNumber() == 147849276)
                {
                    m_EngineContext.clearCache();

                    // If this action is located at the process entry point
                    // or in recovery mode, then there should already be an action
                    // inst associated with this action, we need to retrieve
                    // the record and continue from there.
                    if (isEntryPoint || m_EngineContext.isInRecoveryMode())
                    {
                        // Verify that the action instance exists.
                        StringBuilder filter = new StringBuilder();

                        // These are raw values, not passed through toSQLString. With function 1234
                        // and parent group inst 5678 the filter reads "function_objid = 1234 AND
                        // parent_group_inst_objid = 5678".
                        filter.append("function_objid");
                        filter.append(" = ");
                        filter.append(m_ActionInstVo.getRelFunctionObjid());
                        filter.append(" AND ");
                        filter.append("parent_group_inst_objid");
                        filter.append(" = ");
                        filter.append(m_ActionInstVo.
                            getRelParentGroupInstObjid());

                        List actionInstVOs = ActionInstDBUtil.findActionInsts(
                            clfySession, filter.toString(), null);

                        // With no stored row, nothing is run and status 1 goes back; the finally
                        // still reports the objid of the instance that failed to insert. When
                        // several rows match, only the first is used.
                        if (actionInstVOs.size() == 0)
                        {
                            Logger.log(Logger.INFO, CLASS_NAME,
                                       METHOD_NAME, "PM_THREAD_CONCURRENCY",
                                       new String[]{m_ActionBranch.getActionVO().getId()});
                            
                            Logger.log(Logger.TIMING, CLASS_NAME,
                                       METHOD_NAME, "EXIT." + 
                                       "[execStatus=" + execStatus.getStatus() + "]");
                            return execStatus;                    
                        } else
                        {
                            // Initialize m_ActionInstVo with the actual value
                            m_ActionInstVo = (ActionInstVO) actionInstVOs.get(0);
                            if (Logger.INFO.isEnabled())
                            {                       
                                Logger.log(Logger.INFO, CLASS_NAME, METHOD_NAME,
                                           "PM_RECOVER_ACTION_LOG",
                                           new String[]{m_ActionInstVo.getObjid()});                  
                            }   
                        }
                        // Recovery mode stays on in the shared engine context. Later conflicts in
                        // create() for other actions of this run also look up the stored row
                        // instead of returning.
                        m_EngineContext.setInRecoveryMode(true);
                    } else 
                    {
                        // Just return;
                        return execStatus;
                    }
                    // Only COMPLETE, ACTIVE and DOUBTFUL are handled here. A stored instance in
                    // any other status, such as CALLING or WAITING, goes straight to execute()
                    // with that status.
                    if (m_ActionInstVo.getStatus().equals(DbString.findString(
                            clfySession, "PM_ACTION_INST_COMPLETE")))
                    {
                        // Status 2 skips execute() below. The parent's function count is passed up
                        // as complete() does for group type 2.
                        execStatus.setParentNumberFunctions(
                                       m_ParentGroupInstVo.getNumberFunctions());
                        execStatus.setStatus(ExecStatus.COMPLETE);
                    } else if (m_ActionInstVo.getStatus().equals(
                                       DbString.findString(clfySession,
                                           "PM_ACTION_INST_ACTIVE")))
                    {
                        m_ActionInstVo.setStatus(
                            DbString.findString(clfySession,
                                "PM_ACTION_INST_RECOVERING"));
                        //
                        // The call to update the action instance must be done
                        // with a cardinality check to avoid a multi access
                        // situation on startup.
                        //
                        StringBuffer cardinality = new StringBuffer();
                        cardinality.append("objid");
                        cardinality.append(" = ");
                        cardinality.append(clfySession.toSQLString(
                            m_ActionInstVo.getObjid(),
                            0,
                            2));
                        cardinality.append(" AND ");
                        cardinality.append("status");
                        cardinality.append(" = ");
                        cardinality.append(clfySession.toSQLString(
                                DbString.findString(clfySession,
                                    "PM_ACTION_INST_ACTIVE"),
                                0,
                                5));
                        // The update applies only while the stored row is still ACTIVE. When two
                        // threads recover the same instance, only one moves it to RECOVERING and
                        // runs it; the other returns status 1 below.
                        try
                        {
                            // Perform the updates.
                            m_EngineContext.updateActionInstWithCardinality(
                                clfySession,
                                m_ActionInstVo,
                                m_ActionBranch.getActionVO(),
                                cardinality.toString());
                            m_EngineContext.flushCache(clfySession);                        
                        } catch (CboError cbo)
                        {
                            // Handle multi access
                            if (cbo.getNumber() ==
                                    147849276)
                            {
                                // Clear out the cache.
                                m_EngineContext.clearCache();
                                if (Logger.INFO.isEnabled())
                                {
                                    Logger.log(Logger.INFO,
                                               CLASS_NAME, METHOD_NAME, 
                                               "PM_THREAD_CONCURRENCY",
                                               new String[]{m_ActionInstVo.getObjid()});
                                }
                                return execStatus;                    
                            } else
                            {
                                throw cbo;
                            }
                        }
                    } else if (m_ActionInstVo.getStatus().equals(
                            DbString.findString(clfySession, 
                                                "PM_ACTION_INST_DOUBTFUL")))
                    {
                        if (Logger.INFO.isEnabled())
                        {
                            Logger.log(Logger.INFO, CLASS_NAME, METHOD_NAME,
                                       "PM_THREAD_CONCURRENCY",
                                       new String[]{m_ActionInstVo.getObjid()});
                        }
                        // Just return.
                        return execStatus;
                    }
                } else
                {
                    throw cboe;
                }
            }
            // A completed instance must not run again; any status but 2 reaches execute().
            if (execStatus.getStatus() != ExecStatus.COMPLETE) 
            {
                // Execute the action instance.
                execStatus = execute(clfySession);
            }
        } finally
        {
            // Set info we are passing back up
            if (m_ActionInstVo != null)
            {
                // m_ActionInstVo can be the row found in recovery. The objid passed up is then the
                // stored one, not the one from the failed insert.
                execStatus.setActionInstObjid( m_ActionInstVo.getObjid());
            }

            // Return the status object
            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME,
                           METHOD_NAME, "EXIT." + 
                           "[execStatus=" + execStatus.getStatus() + "]");
            }
        }

        return execStatus;
    } // create
    
    /**
     * Re-executes a conditional action.
     * 
     * <BR><B>Params:</B>
     *   <LI>clfySession - The CBO session
     *   <LI>actionBranch - The ActionBranch object of the executable to run
     *   <LI>groupInstVO - The parent instance for this instance
     *   <LI>actionInstVO - The ActionInst object which needs to be re-executed.
     *   <LI>inForegroundMode - reexecute in foreground mode or not.
     *  </UL>
     * @return ExecStatus - The status of the execution to pass back up the
     *  chain.
     */
    ExecStatus reExecuteConditionalAction(Session clfySession,
                                          ActionBranch actionBranch,
                                          GroupInstVO groupInstVO,
                                          ActionInstVO actionInstVO,
                                          boolean inForegroundMode)
    {
        String methodName = "reExecuteConditionalAction" +
                            "(clfySession, actionBranch, " +
                             "groupInstVO,actionInstVO,isForegroundmode)";
        ExecStatus execStatus =
            new ExecStatus(ExecStatus.SUCCESSFUL);

        Logger.log(Logger.TIMING, CLASS_NAME,
                   methodName, "ENTRY");

        m_ActionBranch = actionBranch;
        m_ParentGroupInstVo = groupInstVO;
        m_ActionInstVo = actionInstVO;
       
        Logger.log(Logger.INFO, CLASS_NAME, methodName,
                   "PM_RECOVER_ACTION_LOG",
                   new String[]{m_ActionInstVo.getObjid()});                  

        // Unlike create(), this path always turns recovery mode on and takes the given instance as
        // stored. The COMPLETE, ACTIVE and DOUBTFUL handling below mirrors create()'s recovery
        // branch.
        m_EngineContext.setInRecoveryMode(true);
      
        if (m_ActionInstVo.getStatus().equals(DbString.findString(
                clfySession, "PM_ACTION_INST_COMPLETE")))
        {
            execStatus.setParentNumberFunctions(
                           m_ParentGroupInstVo.getNumberFunctions());
            execStatus.setStatus(ExecStatus.COMPLETE);
        } else if (m_ActionInstVo.getStatus().equals(
                           DbString.findString(clfySession,
                           "PM_ACTION_INST_ACTIVE")))
        {
            m_ActionInstVo.setStatus(
            DbString.findString(clfySession,
                                "PM_ACTION_INST_RECOVERING"));
            //
            // The call to update the action instance must be done
            // with a cardinality check to avoid a multi access
            // situation on startup.
            //
            StringBuffer cardinality = new StringBuffer();
            cardinality.append("objid");
            cardinality.append(" = ");
            cardinality.append(clfySession.toSQLString(
                m_ActionInstVo.getObjid(),
                0,
                2));
            cardinality.append(" AND ");
            cardinality.append("status");
            cardinality.append(" = ");
            cardinality.append(clfySession.toSQLString(
                    DbString.findString(clfySession,
                        "PM_ACTION_INST_ACTIVE"),
                    0,
                    5));
            // The same conditional move from ACTIVE to RECOVERING as in create(). The loser of a
            // race logs and returns status 1 without running.
            try
            {
                // Perform the updates.
                m_EngineContext.updateActionInstWithCardinality(
                    clfySession,
                    m_ActionInstVo,
                    m_ActionBranch.getActionVO(),
                    cardinality.toString());
                m_EngineContext.flushCache(clfySession);                        
            } catch (CboError cbo)
            {
                // Handle multi access
                if (cbo.getNumber() ==
                        147849276)
                {
                    // Clear out the cache.
                    m_EngineContext.clearCache();
                    Logger.log(Logger.INFO,
                               CLASS_NAME, methodName, 
                               "PM_THREAD_CONCURRENCY",
                               new String[]{m_ActionInstVo.getObjid()});
                    Logger.log(Logger.TIMING, CLASS_NAME,
                               methodName, 
                               "EXIT." + "[execStatus=" +
                               execStatus.getStatus() + "]");                
                    return execStatus;                    
                } else
                {
                    throw cbo;
                }
            }
        } else if (m_ActionInstVo.getStatus().equals(
                DbString.findString(clfySession, "PM_ACTION_INST_DOUBTFUL")))
        {
            if (Logger.INFO.isEnabled())
            {
                Logger.log(Logger.INFO, CLASS_NAME, methodName,
                           "PM_THREAD_CONCURRENCY",
                           new String[]{m_ActionInstVo.getObjid()});
            }       
            // Just return here since this action was taken care of.
            return execStatus;
        }

        // A failure from execute() is written to the instance with code 9000, and status 0 is
        // returned.
        try
        {
            execStatus = execute(clfySession);
        } catch (Throwable t) {
            //
            // This is an unexpected exception.
            //
            execStatus.setStatus(ExecStatus.FAILED);
            execStatus.setMessage(t.getLocalizedMessage());
            Logger.log(CLASS_NAME, methodName, t);

            m_ActionInstVo.setStatus(
                DbString.findString(clfySession,
                    "PM_ACTION_INST_ERROR"));
            m_ActionInstVo.setErrorCode(Integer.toString(
                9000));
            m_ActionInstVo.setErrorMessage(
                clfySession.findString("PM_ACTION_INST_CREATE_ERR") +
                t.getLocalizedMessage());
            m_ActionInstVo.setErrorType(
                clfySession.findString("PM_SYSTEM_ERROR"));
            m_ActionInstVo = m_EngineContext.updateActionInst(
                clfySession, m_ActionInstVo, m_ActionBranch.getActionVO());
        } finally {
            Logger.log( Logger.TIMING, CLASS_NAME,
                        methodName, "EXIT." + "[execStatus=" +
                        execStatus.getStatus() + "]");
            execStatus.setActionInstObjid(m_ActionInstVo.getObjid());
            // Returning here also discards any failure raised while
            // recording the error above.
            return execStatus;
        }
    }

    /**
     * Executes the action instance based on the action type. Returns the
     * status of the execution.
     *
     * <BR><B>Params:</B>
     *   <LI>clfySession - The CBO session
     *  </UL>
     * @return ExecStatus - The status of the execution.
     */
    private ExecStatus execute(Session clfySession)
    {
        // Single dispatch point for an instance. Completed or errored ones are skipped, resumed or
        // fallen-out ones are only completed, and the rest run by action type.
        String METHOD_NAME = "execute";
        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME,
                       METHOD_NAME, "ENTRY");
        }
        ExecStatus execStatus =
            new ExecStatus(ExecStatus.SUCCESSFUL);

        try
        {
            // An instance already COMPLETE or ERROR is not run; status 1 goes back untouched.
            if (DbString.findString(clfySession,
                    "PM_ACTION_INST_COMPLETE").equals(
                    m_ActionInstVo.getStatus()) ||
                    DbString.findString(clfySession,
                    "PM_ACTION_INST_ERROR").equals(
                    m_ActionInstVo.getStatus()))
            {            
                // Nothing left to run.
                return execStatus;
            } else if (DbString.findString(clfySession,
                    "PM_ACTION_INST_RESUME").equals(
                    m_ActionInstVo.getErrorStatus()) ||
                    DbString.findString(clfySession,
                    "PM_ACTION_INST_FALLOUT").equals(
                    m_ActionInstVo.getErrorStatus()))
            {
                // Resume and fallout are read from the error status, not the status. An instance
                // whose error function already set RESUME or FALLOUT is only completed, not run
                // again.
                execStatus = complete(clfySession);
                return execStatus;
            }
    
            // Run based on the type of action to run.
            switch (m_ActionBranch.getActionVO().getType())
            {
            // Types 0, 1 and 4 fall through to the completion check below. An unknown type does
            // too, with status 1.
            case 0:
                execStatus = executeAction(clfySession);
                break;
    
            case 1:
                execStatus = executeNull(clfySession);
                break;

            // Types 2, 3, 5 and 6 return at once, so their status is never completed or passed to
            // the error handler here. Each handles its own completion, if any.
            case 2:
                return executeFallout(clfySession);
            case 3:
                return executeRaiseError(clfySession);
            case 4:
                execStatus = executeResume(clfySession);
                break;
            case 5:
                return executeRaiseCancel(clfySession);
            case 6:
                return executeShowPage(clfySession);
            default:
                break;
            }
    
            // Complete the action if it is still active or calling.
            if (execStatus.getStatus() == ExecStatus.SUCCESSFUL &&
                (m_ActionInstVo.getStatus().equals(
                 DbString.findString(clfySession,
                     "PM_ACTION_INST_ACTIVE")) ||
                 m_ActionInstVo.getStatus().equals(
                     DbString.findString(clfySession,
                         "PM_ACTION_INST_CALLING"))))
            {

                // Only status 1 with the instance still ACTIVE or CALLING is completed. A 10, 11
                // or 8, or an instance left WAITING, PENDING or SLEEPING, stays as it is.
                execStatus = complete(clfySession);
            }
            // A 0 from the action or from complete() is flushed first, so the error fields the
            // action set are stored before the handler matches them.
            if (execStatus.getStatus() == ExecStatus.FAILED)
            {
                m_EngineContext.flushCache(clfySession); 
                ErrorHandler errorHandler = new ErrorHandler();
                execStatus =
                    errorHandler.processError(clfySession, m_EngineContext,
                                              m_EngineContext.getProcInstVo(),
                                              m_ActionBranch, null,
                                              m_ActionInstVo);
                // The handler's answer is forced to 1, so the caller never sees 0 once the handler
                // has run.
                execStatus.setStatus(ExecStatus.SUCCESSFUL);
            }
        } catch (Throwable t)
        {
            //
            // This is an unexpected exception.
            //
            execStatus.setStatus(ExecStatus.FAILED);
            execStatus.setMessage(t.getLocalizedMessage());
            Logger.log(CLASS_NAME, METHOD_NAME, t);

            // Stored as a system error with code 9000. Unlike a 0 from the action, this path skips
            // the error handler and returns 0.
            m_ActionInstVo.setStatus(
                DbString.findString(clfySession,
                    "PM_ACTION_INST_ERROR"));
            m_ActionInstVo.setErrorCode(Integer.toString(
                9000));

            m_ActionInstVo.setErrorMessage(
                DbString.findString(clfySession,
                    "PM_ACTION_INST_CREATE_ERR") +
            t.getLocalizedMessage());

            m_ActionInstVo.setErrorType(DbString.findString(clfySession,
                    "PM_SYSTEM_ERROR"));

            m_ActionInstVo = m_EngineContext.updateActionInst(
                clfySession,
                m_ActionInstVo,
                m_ActionBranch.getActionVO());
        } finally
        {
            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME,
                           METHOD_NAME, "EXIT." +
                    "[execStatus=" + execStatus.getStatus() + "]");
            }
        }
        return execStatus;
    } // execute

    /**
     * Executes an action function.
     *
     * <BR><B>Params:</B>
     *   <LI>clfySession - The CBO session
     *  </UL>
     * @return ExecStatus - The status of the execution.
     */
    private ExecStatus executeAction(Session clfySession)
    {
        final String TIMEBOMB_NAME = "ReActivate";
        final String METHOD_NAME = "executeAction";
        
        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME,
                       METHOD_NAME, "ENTRY");
        }
        ExecStatus execStatus =
            new ExecStatus(ExecStatus.SUCCESSFUL);

        try
        {

            // There are special cases that have to be handled in recovery mode.
            // There might also be times when re-executing a transaction is not
            // a good idea, i.e if in the call status.
            if (m_ActionInstVo.getStatus().equals(
                    DbString.findString(clfySession,
                        "PM_ACTION_INST_CALLING")))
            {
                // The action was called to run, if the service being invoked is 
                // not rerunnable, then it requires special handling.
                if (!m_ActionBranch.getActionVO().isReRunnable())
                {
                    // A CALLING instance found on entry was left mid-invocation. A non-rerunnable
                    // service is not called again: the instance is marked DOUBTFUL and the run
                    // stops. A rerunnable one falls through and is invoked again.
                    try
                    {
                        m_ActionInstVo.setStatus(
                            DbString.findString(clfySession,
                                "PM_ACTION_INST_DOUBTFUL"));
                        //
                        // The call to update the action instance must be done
                        // with a cardinality check to avoid a multi access
                        // situation on startup.
                        //
                        StringBuffer cardinality = new StringBuffer();
                        cardinality.append("objid");
                        cardinality.append(" = ");
                        cardinality.append(clfySession.toSQLString(
                            m_ActionInstVo.getObjid(),
                            0,
                            2));
                        cardinality.append(" AND ");
                        cardinality.append("status");
                        cardinality.append(" = ");
                        cardinality.append(clfySession.toSQLString(
                                DbString.findString(clfySession,
                                    "PM_ACTION_INST_CALLING"),
                                0,
                                5));
                        // CALLING moves to DOUBTFUL only if storage still says CALLING, so of two
                        // threads recovering the same call only one makes the change.
                        m_EngineContext.updateActionInstWithCardinality(
                            clfySession,
                            m_ActionInstVo,
                            m_ActionBranch.getActionVO(),
                            cardinality.toString());
                        m_EngineContext.flushCache(clfySession);
                    } catch (CboError cboe)
                    {
                        // Handle multi access
                        if (cboe.getNumber() ==
                                147849276)
                        {
                            // Clear out the cache
                            m_EngineContext.clearCache();
                        } else
                        {
                            throw cboe;
                        }
                    }
                    // This is reached after a conflict too. Either way status 11 goes up, and
                    // execute() does not complete the instance.
                    m_EngineContext.flushCache(clfySession);
                    execStatus.setStatus(ExecStatus.YIELD);
                    return execStatus;
                }
            } else if (m_ActionInstVo.getStatus().equals(
                    DbString.findString(clfySession,
                        "PM_ACTION_INST_WAITING")))
            {
                // Do not run again, more asynchronous returns are expected.
                if (m_ActionInstVo.getAsyncPendingCount() == 0)
                {
                    // With no replies outstanding the instance goes back to ACTIVE, and the 1
                    // returned lets execute() complete it. With replies outstanding it stays
                    // WAITING and execute() leaves it alone. The service is never called again
                    // from this branch.
                    m_ActionInstVo.setStatus(
                                 DbString.findString(clfySession,
                                     "PM_ACTION_INST_ACTIVE"));
                    m_EngineContext.updateActionInst(
                        clfySession, m_ActionInstVo, m_ActionBranch.getActionVO());

                }
                return execStatus;
            }


            //
            // Check for duration time out
            //
            if (m_ActionBranch.getActionVO().getDuration() > 0)
            {
                // Only actions with a positive duration can time out. A timed-out instance is
                // saved and the service is not called.
                if (checkTimeOut(clfySession))
                {
                    //
                    // This action has timed out.
                    //
                    m_EngineContext.updateActionInst(
                        clfySession, m_ActionInstVo,
                        m_ActionBranch.getActionVO());
                    execStatus.setStatus(ExecStatus.SUCCESSFUL);

                    return execStatus;
                }
            }

            //
            // Handle the dependent and activation fields processing.
            // Any bad error terminates further processing.
            // Save off the current status from previous execution.
            //
            m_CurrentStatus = m_ActionInstVo.getStatus();

            //
            // New instances with instance paths in the activation or
            // dependent fields need to be pushed out first.
            //
            if (m_ActionInstVo.IsNew() &&
                (hasInstancePath(m_ActionBranch.getActionVO().getActivationFldVOs()) ||
                hasInstancePath(m_ActionBranch.getActionVO().getDependentFldVOs())))
            {
                // Push the work out to the engine.
                m_EngineContext.flushCache(clfySession); 
            }
            // The stored status was saved in m_CurrentStatus just above, before this change. It is
            // the expected status for the conditional update made before the call.
            m_ActionInstVo.setStatus(DbString.findString(clfySession,
                                     "PM_ACTION_INST_ACTIVE"));

            // Set up the context map for execution.
            buildContextMap(clfySession);
            execStatus = doDepActvFields(clfySession);
            // 0, PENDING or SLEEPING from the field checks stops here with the instance saved. The
            // service is called only when none of these occurs.
            if (execStatus.getStatus() == ExecStatus.FAILED ||
                m_ActionInstVo.getStatus().equals(
                      DbString.findString(clfySession,
                          "PM_ACTION_INST_PENDING")) ||
                m_ActionInstVo.getStatus().equals(
                      DbString.findString(clfySession,
                          "PM_ACTION_INST_SLEEPING")))
            {
                m_ActionInstVo = m_EngineContext.updateActionInst(
                    clfySession, m_ActionInstVo, m_ActionBranch.getActionVO());

                //
                // Return to waiting for the poller to resume on this action.
                //
                return execStatus;
            }

            // Package up the parameters to send.
            // 1. Get the ActionSpec object from the ActionVO.
            // 2. Clone the Object because the paths can be different based
            //    on context.
            // 3. Alter the IO on the parameters based on the service status.
            //    The idea is to get the service information but avoid storage
            //    of error information in the variables.
            // 4. Set the parameter information.
            ActionSpec actionSpec = null;
            // The ActionVO's spec is shared. Parameters are replaced on the clone below, so
            // cloning keeps those per-run changes off the definition.
            try
            {
                //
                // Cloning and queries will return this type of object.
                //
                actionSpec = (ActionSpec)
                                m_ActionBranch.getActionVO().
                                getActionSpecObject().clone();
            } catch (CloneNotSupportedException cnse)
            {
                //
                // A newly created object will need to generate the XML.
                //
                actionSpec = ActionSpec.fromXml(clfySession,
                                 m_ActionBranch.getActionVO().getActionSpec());
            }

            ParamDesc[] actParams = actionSpec.getParamDesc();
            // A spec with no parameters still gets the three SVC_ feedback entries.
            if (actParams == null)
            {
                //
                // Easier to work with the array, especially since we
                // have to access feedback parameters.
                //
                actParams = new ParamDesc[0];
            }
            // Three feedback slots are appended after the action's own parameters. With 2
            // parameters the array has 5 entries, and SVC_SUCCESS, SVC_ERRCODE and SVC_ERRMSG sit
            // at indexes 2, 3 and 4. serviceFailed() reads these names from outputs.
            ParamDesc[] svcParams = new ParamDesc[actParams.length + 3];
            System.arraycopy(actParams, 0, svcParams, 0, actParams.length);

            svcParams[actParams.length] = new ParamDesc(false);
            svcParams[actParams.length].setParamDesc("SVC_SUCCESS", null,
                ParamDesc.PARAM_OUT, ParamDesc.PARAM_CREATE_ALWAYS,
                "java.lang.Integer",
                null, "$Var:SVC_SUCCESS");

            svcParams[actParams.length + 1] = new ParamDesc(false);
            svcParams[actParams.length + 1].setParamDesc("SVC_ERRCODE", null,
                ParamDesc.PARAM_OUT, ParamDesc.PARAM_CREATE_ALWAYS,
                "java.lang.String",
                null, "$Var:SVC_ERRCODE");

            svcParams[actParams.length + 2] = new ParamDesc(false);
            svcParams[actParams.length + 2].setParamDesc("SVC_ERRMSG", null,
                ParamDesc.PARAM_OUT, ParamDesc.PARAM_CREATE_ALWAYS,
                "java.lang.String",
                null, "$Var:SVC_ERRMSG");
            // Since we have a copy of the ActionSpec then make sure that
            // the service name is always set
            if (actionSpec.getServiceName()== null ||
                actionSpec.getServiceName().equals(""))
            {
                // Fall back to the service name of the action definition.
                actionSpec.setServiceName(m_ActionBranch.getActionVO().
                                          getServiceName());
            }
            // Determine if the service is going to be simulated locally.
            // Check for asynchronous action returns and replace any output
            // value with an asynchronous simulator reference. This allows
            // us to pass a batch of action returns back to the server to
            // consolidate multiple messages into a single message.
            // We keep the responses in an internal hashmap.
            boolean serviceIsSimulated = actionSpec.isServiceSimulated(clfySession);
            // Only a simulated service with pending async outputs is rerouted. A real service, or
            // one with a pending count of zero, keeps its parameter paths.
            if (serviceIsSimulated && m_ActionInstVo.getAsyncPendingCount() > 0)
            {
                for (int n = 0 ; n < svcParams.length ; n++)
                {
                    // Every parameter with access 4 becomes access 2 with an out path of
                    // "$AsyncSim:" plus its name; orderId becomes "$AsyncSim:orderId". The loop
                    // runs over the appended SVC_ entries as well.
                    if (svcParams[n].getParamAccess() == 4)
                    {
                        svcParams[n].setParamAccess(2);
                        svcParams[n].setDataPathOut("$AsyncSim:" +
                            svcParams[n].getParamName());
                    }
                }
            }
            actionSpec.setParamDesc(svcParams);

            //
            // Set up a timer definition for long running transactions
            //
            if (m_ActionBranch.getActionVO().getDuration() > 0)
            {
                Calendar escalateTime =
                    (Calendar) m_ActionInstVo.getStartDate().clone();
                // Calendar.add changes the object in place, hence the clone: the instance's start
                // date stays as stored. A start of 10:00:00 with a duration of 90 sets the
                // ReActivate time to 10:01:30.
                escalateTime.add(Calendar.SECOND,
                                 m_ActionInstVo.getDuration());

                createTimeBomb(clfySession, TIMEBOMB_NAME, escalateTime);
            }

            //
            // Invoke the action. Three possibilities can occur
            // 1. Service completed and cdo's returned.
            // 2. A retry is thrown so no status or cdo's available.
            // 3. An error is thrown so no status or cdo's available.
            //
            HashMap inputs = new HashMap();
            HashMap outputs = new HashMap();

            if (Logger.DEBUG.isEnabled())
            {
                Logger.log(Logger.DEBUG, CLASS_NAME, METHOD_NAME,
                           "Calling Action via SAM");
            }

            // Push the update out to the engine.
            m_ActionInstVo.setStatus(
               DbString.findString(clfySession,
                  "PM_ACTION_INST_CALLING"));
              
            // CALLING is stored before the service runs, so a run that dies mid-call leaves
            // CALLING behind. The CALLING check at the top of this method uses that to decide
            // whether the service may be called again.
            try
            {
                // There will be cases requiring a retry because of attempt to 
                // update the current status.
                if (!m_ActionInstVo.IsNew() && !m_EngineContext.isManualCheckpoint())
                {
                    //
                    // The call to update the action instance must be done
                    // with a cardinality check to avoid a multi access
                    // situation
                    //
                    StringBuffer cardinality = new StringBuffer();
                    cardinality.append("objid");
                    cardinality.append(" = ");
                    cardinality.append(clfySession.toSQLString(
                        m_ActionInstVo.getObjid(),
                        0,
                        2));
                    cardinality.append(" AND ");
                    cardinality.append("status");
                    cardinality.append(" = ");
                    cardinality.append(clfySession.toSQLString(
                        m_CurrentStatus,
                        0,
                        5));                
                    // This update applies only while the row still holds the status read before
                    // this run, so two threads cannot both move the same instance into CALLING.
                    // New instances and manual checkpoint mode use the plain update instead.
                    m_ActionInstVo = m_EngineContext.updateActionInstWithCardinality(
                                         clfySession, 
                                         m_ActionInstVo, 
                                         m_ActionBranch.getActionVO(), 
                                         cardinality.toString());    
                    // Clear the status now
                    m_CurrentStatus = null;
                } else 
                {
                    m_ActionInstVo = 
                        m_EngineContext.updateActionInst(clfySession, m_ActionInstVo, 
                                                         m_ActionBranch.getActionVO());
                }
                
                //
                // Set up the last known status after the checkpoint operation.
                // This is an explicit save of the data.
                //
                if (m_EngineContext.checkPoint(clfySession, 
                                               m_ActionBranch.getActionVO()))
                {
                    // Checkpoint worked so reset the status.
                    m_CurrentStatus = m_ActionInstVo.getStatus();                
                }                                                        
            }catch (CboError cboe)
            {
                // A thread that loses the update to CALLING returns 11 before the service is
                // invoked.
                if (cboe.getNumber() == 147849276)
                {
                    m_EngineContext.clearCache();
                    if (Logger.INFO.isEnabled())
                    {
                        Logger.log(Logger.INFO, CLASS_NAME, METHOD_NAME,
                                   "PM_THREAD_CONCURRENCY",
                                   new String[]{m_ActionInstVo.getObjid()});
                    }
                    
                    execStatus.setStatus(ExecStatus.YIELD);
                    return execStatus;
                    
                } else
                {
                    throw cboe;
                }
            }   
            // Handle secondary check-pointing required for new instances or
            // conditional field changes that manipulate throwaway data.
            // The checkpoint for a new instance will be treated as a NO-OP
            // update.
            if (m_ActionInstVo.IsNew() && 
                (hasInstanceParameter(actionSpec) ||
                hasInstancePath((ActionFieldVO[])
                    m_ActionBranch.getActionVO().getOutputFldVOs().
                    toArray(new ActionFieldVO[0])) ||
                hasInstancePathOrValue(m_ActionBranch.getActionVO().
                    getOutputConstFldVOs())))
            {
                // Push the update out to the engine.
                m_EngineContext.flushCache(clfySession); 
                // Since we just did a sync on the data, ensure we are 
                // providing the correct status.
                m_CurrentStatus = m_ActionInstVo.getStatus();
            } 

            // Set up the context map for execution.
            buildContextMap(clfySession);
            buildInstanceInfo();

            try
            {
                if (Logger.TIMING.isEnabled())
                {
                    Logger.log(Logger.TIMING, CLASS_NAME,
                               "SAM.invokeAction: " + actionSpec.getQualifier(),
                               "ENTRY");
                }
                // No failure reaches the caller from here. Every thrown error is turned into
                // SVC_SUCCESS, SVC_ERRCODE and SVC_ERRMSG entries in outputs, so serviceFailed()
                // treats thrown failures and service-reported ones the same way.
                ServerActionMgr.invokeAction (clfySession, actionSpec,
                    m_ContextMap, "Focus", m_InstanceInfo, 
                    inputs, outputs);
            } catch (CboRetryError cbore)
            {
                execStatus.setMessage(cbore.getLocalizedMessage());
                Logger.log(CLASS_NAME, METHOD_NAME, cbore);                
                // A retry error maps to 1, the indicator serviceFailed() may answer by
                // re-executing. This handler is kept ahead of the CboError one so that, should
                // CboRetryError be a CboError, it still maps to 1 and not 3.
                Integer errType = new Integer(1);

                outputs.put("SVC_SUCCESS", errType);
                outputs.put("SVC_ERRCODE",
                            cbore.getClass().getName());
                outputs.put("SVC_ERRMSG",
                            cbore.getLocalizedMessage());
            } catch (CboError cboe)
            {
                execStatus.setMessage(cboe.getLocalizedMessage());
                Logger.log(CLASS_NAME, METHOD_NAME, cboe);                
                // Other CBO errors map to 3, which serviceFailed() records as a business error
                // without trying a retry.
                Integer errType = new Integer(3);

                outputs.put("SVC_SUCCESS", errType);
                outputs.put("SVC_ERRCODE",
                            cboe.getClass().getName());
                outputs.put("SVC_ERRMSG",
                            cboe.getLocalizedMessage());
            } catch (Throwable t)
            {
                execStatus.setMessage(t.getLocalizedMessage());
                Logger.log(CLASS_NAME, METHOD_NAME, t);                
                // Any other Throwable maps to 1, the same as a retry error, so it is re-executed
                // while retries remain.
                Integer errType = new Integer(1);

                outputs.put("SVC_SUCCESS", errType);
                outputs.put("SVC_ERRCODE",
                            t.getClass().getName());
                outputs.put("SVC_ERRMSG",
                            t.getLocalizedMessage());
            } finally 
            {
                if (Logger.TIMING.isEnabled())
                {
                    Logger.log(Logger.TIMING, CLASS_NAME,
                               "SAM.invokeAction: " + actionSpec.getQualifier(),
                               "EXIT.");
                }
            }

            // Register the callbacks requested by the action.
            boolean hasCallback = false;
            // Each callback flag registers its own callback built from the inputs the service saw.
            // One action can register all five.
            if (m_ActionBranch.getActionVO().isCompleteCallback())
            {
                hasCallback = true;
                m_EngineContext.addCompleteCallback(m_ParentGroupInstVo,
                    m_ActionInstVo, createCallbackAction(inputs));
            }

            if (m_ActionBranch.getActionVO().isCancelCallback())
            {
                hasCallback = true;
                m_EngineContext.addCancelCallback(m_ParentGroupInstVo,
                    m_ActionInstVo, createCallbackAction(inputs));
            }

            if (m_ActionBranch.getActionVO().isSuspendCallback())
            {
                hasCallback = true;
                m_EngineContext.addSuspendCallback(m_ParentGroupInstVo,
                    m_ActionInstVo, createCallbackAction(inputs));
            }

            if (m_ActionBranch.getActionVO().isResumeCallback())
            {
                hasCallback = true;
                m_EngineContext.addResumeCallback(m_ParentGroupInstVo,
                    m_ActionInstVo, createCallbackAction(inputs));
            }

            if (m_ActionBranch.getActionVO().isTerminateCallback())
            {
                hasCallback = true;
                m_EngineContext.addTerminateCallback(m_ParentGroupInstVo,
                    m_ActionInstVo, createCallbackAction(inputs));
            }
            
            // If a callback was added, ensure the parent has its state saved.
            if (hasCallback)
            {
                // The parent's variables are saved only when at least one callback was added.
                m_EngineContext.updateVar(clfySession, m_ParentGroupInstVo);
            }

            // Map the data for the input fields. Any changes to the input
            // cdo's made by the service are passed on as well.
            fieldsInputOutput(clfySession, inputs, true);
            // Inputs were mapped back just above even if the service failed. On failure the error
            // is stored and flushed, and m_CurrentStatus takes the stored ERROR status so
            // complete() matches it after a resume.
            if (serviceFailed(clfySession, outputs))
            {
                m_ActionInstVo = m_EngineContext.updateActionInst(
                    clfySession, m_ActionInstVo, m_ActionBranch.getActionVO());
                // Push the work out to the engine.
                m_EngineContext.flushCache(clfySession); 
                m_CurrentStatus = m_ActionInstVo.getStatus();
                ErrorHandler errorHandler = new ErrorHandler();
                execStatus = errorHandler.processError(clfySession,
                                                       m_EngineContext,
                                                       m_ProcInstVo, m_ActionBranch, null,
                                                       m_ActionInstVo);
                // The handler only matches errors. A match of 8 is applied here by moving the
                // instance to RESUME and completing it, which keeps RESUME as the final status.
                if (execStatus.getStatus() == ExecStatus.RESUME)
                {
                    m_ActionInstVo.setStatus(
                            DbString.findString(clfySession, 
                            "PM_ACTION_INST_RESUME"));
                    execStatus = complete(clfySession);
                }
                return execStatus;
            } else if (m_ActionInstVo.getStatus().equals(
                DbString.findString(clfySession,
                    "PM_ACTION_INST_ERROR"))
                || m_ActionInstVo.getStatus().equals(
                    DbString.findString(clfySession, "PM_ACTION_INST_ACTIVE")))
            {
                // ERROR or ACTIVE at this point is how checkForReExecute() leaves the instance
                // after a nested run or a scheduled retry. Returning 10 keeps execute() from
                // completing it again; COMPLETE returns 2 for the same reason.
                execStatus.setStatus(ExecStatus.RETRY);
                    return execStatus;
            } else if (m_ActionInstVo.getStatus().equals(
                DbString.findString(clfySession, "PM_ACTION_INST_COMPLETE")))
            {
                execStatus.setStatus(ExecStatus.COMPLETE);
                return execStatus;
            }

            // We are now handling the outputs
            fieldsInputOutput(clfySession, outputs, false);

            // Perform output constant fields.
            // NOTE: This could have caused a failure so we may need to
            // do an error test.
             ArrayList outputConstantPaths = new ArrayList();
             // The output-constant result becomes the return value. A 0 here sends the instance to
             // the error handler in execute().
             execStatus = fieldsOutputConst(clfySession, outputConstantPaths);

             // See if there are any established relations for field outputs.
             fieldsOutputRelations(clfySession, outputs,
                                   m_ActionBranch.getActionVO().getOutputFldVOs());
             // a failed relation write has put the instance in error
             if (DbString.findString(clfySession, "PM_ACTION_INST_ERROR").equals(m_ActionInstVo.getStatus()))
                 execStatus.setStatus(ExecStatus.FAILED);

            //
            // Determine if the CDO Manager/$Cdo changed. This needs to be
            // done to avoid any clean-up of constant data targets from
            // having a negative impact of this functionality.
            //
            hasCdoMgrOrMapChanged(clfySession, outputConstantPaths,
                                  actionSpec.getParamDesc());
            //
            // The asynchronous pending count depends on the asynchronous
            // output callbacks having responded.
            //
            if (m_ActionInstVo.getAsyncPendingCount() != 0)
            {
                //
                // Set the status to waiting only if the call is still
                // marked as calling.
                //
                if (m_ActionInstVo.getStatus().equals(
                    DbString.findString(clfySession, "PM_ACTION_INST_CALLING")))
                {
                    // Only a CALLING instance becomes WAITING. If the status has already changed,
                    // it is kept.
                    m_ActionInstVo.setStatus(
                        DbString.findString(clfySession,
                            "PM_ACTION_INST_WAITING"));
                    m_ActionInstVo = m_EngineContext.updateActionInst(
                        clfySession,
                        m_ActionInstVo,
                        m_ActionBranch.getActionVO());
                }

                //
                // A simulated service sends the collected asynchronous
                // values back as a single asynchronous return command.
                //
                if (serviceIsSimulated)
                {
                    // Flushed before the AsyncReturn is sent, so the stored instance is already
                    // WAITING when the command that completes it goes out.
                    m_EngineContext.flushCache(clfySession);
                    HashMap returnValues = (HashMap)
                                           m_ContextMap.get("AsyncSim");

                    AsyncReturn asyncRetCmd =
                            new AsyncReturn(m_ActionInstVo.getRelProcInstObjid(),
                                            m_ActionInstVo.getObjid(),
                                            returnValues);
                    // All simulated async values travel in one command, taken from the AsyncSim
                    // map in the context.
                    SamJmsHandler.send(clfySession, asyncRetCmd,
                                       m_EngineContext.getJmsResource(),
                                       m_EngineContext.getJmsPriority());
                }
            }                              
        } finally
        {
            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME,
                           METHOD_NAME, "EXIT." +
                    "[execStatus=" + execStatus.getStatus() + "]");
            }
        }

        return execStatus;
    } // executeAction

    /**
     * Executes an fallout function.
     *
     * <BR><B>Params:</B>
     *   <LI>clfySession - The CBO session
     *  </UL>
     * @return ExecStatus - The status of the execution.
     */
    private ExecStatus executeFallout(Session clfySession)
    {
        String METHOD_NAME = "executeFallout";
        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME,
                       METHOD_NAME, "ENTRY");
        }
        ExecStatus execStatus =
            new ExecStatus(ExecStatus.SUCCESSFUL);

        try
        {
            m_EngineContext.flushCache(clfySession); 
            m_EngineContext.insertActLogTB(clfySession, m_ActionInstVo,
                                           6);
            //
            // Set the status of the ActionInst
            //
            if (m_ActionBranch.getActionVO().getFunctionType() ==
                1)
            {
                // An action of function type 1 marks only its own error status. Otherwise the
                // parent group gets the FALLOUT error status, but only when this action belongs to
                // an error function. Outside both cases no status changes before the suspend.
                m_ActionInstVo.setErrorStatus(
                    DbString.findString(clfySession,
                        "PM_ACTION_INST_FALLOUT"));
                m_ActionInstVo = m_EngineContext.updateActionInst(
                    clfySession,
                    m_ActionInstVo,
                    m_ActionBranch.getActionVO());
            } else
            {
                if (m_ActionBranch.belongsErrorFunction())
                {
                    GroupInstVO groupInstVO =
                        setErrorStatusOfParent(clfySession,
                            DbString.findString(clfySession,
                                "PM_ACTION_INST_FALLOUT"));
                    m_ActionInstVo =
                        m_EngineContext.updateActionInstAndParent(
                            clfySession,
                            m_ActionInstVo,
                            m_ActionBranch.getActionVO(),
                            groupInstVO,
                            1);
                }
            }

            //
            // Suspend the process.
            //
            ProcessExec process = new ProcessExec(m_EngineContext);
            // The process is suspended before the action completes, so the completion is written
            // for a suspended process.
            process.suspend(clfySession);

            //
            // Complete the action
            //
            execStatus = complete(clfySession);

            // Whatever complete() returned, even 11 from a lost update, is replaced by 9 below.
            // recommence() turns 9 into a FalloutAction command when the resume focus type is
            // 9758.
            m_EngineContext.flushCache(clfySession); 
            
            //
            // Return special fallout status
            // The calling methods consume it
            // and send over a fallout trigger
            //
            execStatus.setStatus(ExecStatus.FALLOUT);
        } finally
        {
            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME,
                           METHOD_NAME, "EXIT." +
                    "[execStatus=" + execStatus.getStatus() + "]");
            }
        }

        return execStatus;
    } // executeFallout

    /**
     * Executes an null function.
     *
     * <BR><B>Params:</B>
     *   <LI>clfySession - The CBO session
     *  </UL>
     * @return ExecStatus - The status of the execution.
     */
    private ExecStatus executeNull(Session clfySession)
    {
        String METHOD_NAME = "executeNull";
        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME,
                       METHOD_NAME, "ENTRY");
        }
        ExecStatus execStatus =
            new ExecStatus(ExecStatus.SUCCESSFUL);

        try
        {
            //
            // Handle the dependent and activation fields processing.
            // Any bad error terminates further processing.
            // Save off the current status
            //
            m_CurrentStatus = m_ActionInstVo.getStatus();
            
            // Handle dependent/activation fields and their out constants
            // 1. New instances always require a field creation generation.
            // 2. Most pending/sleeping actions require this processing.
            if (m_ActionInstVo.IsNew() && 
                (hasInstancePath(m_ActionBranch.getActionVO().getActivationFldVOs()) ||
                hasInstancePath(m_ActionBranch.getActionVO().getDependentFldVOs())||
                hasInstancePathOrValue(m_ActionBranch.getActionVO().getOutputConstFldVOs())))
            {
                // Push the work out to the engine.
                m_EngineContext.flushCache(clfySession); 
            }
            //
            // Set up the context map for execution.
            buildContextMap(clfySession);     
                
            // Set the status to be active
            m_ActionInstVo.setStatus(DbString.findString(clfySession,
                                     "PM_ACTION_INST_ACTIVE"));

            execStatus = doDepActvFields(clfySession);
            // Output constants run only while the field checks leave the instance ACTIVE. A
            // pending, sleeping or failed check skips them, and its status is the one returned.
            if (m_ActionInstVo.getStatus().equals(
                      DbString.findString(clfySession,
                          "PM_ACTION_INST_ACTIVE")))
            {
                // Perform output constant activation fields.
                // NOTE: This could have caused a failure.
                ArrayList outputConstantPaths = new ArrayList();
                execStatus = fieldsOutputConst(clfySession, outputConstantPaths);

                //
                // Determine if the CDO Manager/$Cdo changed. This needs to be
                // done to avoid any clean-up of constant data targets from
                // having a negative impact of this functionality.
                //
                hasCdoMgrOrMapChanged(clfySession, outputConstantPaths, null);
            }
            // Always perform the update regardless of how we got here. This
            // ends up being a NO-OP if no new instances of anything occur.
            boolean wasInRecoveryMode = m_EngineContext.isInRecoveryMode();
            m_ActionInstVo = m_EngineContext.updateActionInst(clfySession, 
                                                              m_ActionInstVo,
                                                              m_ActionBranch.getActionVO());
            // Recovery mode is read before the update. In recovery the stored status becomes the
            // expected status for the conditional update in complete().
            if (wasInRecoveryMode)
            {
                m_CurrentStatus = m_ActionInstVo.getStatus();
            }        
        } finally
        {
            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME,
                           METHOD_NAME, "EXIT." +
                    "[execStatus=" + execStatus.getStatus() + "]");
            }
        }

        return execStatus;
    } // executeNull

    /**
     * Executes the action for a raise cancel. This action cancels the process
     * that is currently being executed.
     * 
     * <BR><B>Params:</B>
     *   <LI>clfySession - The CBO session
     *  </UL>
     * @return ExecStatus - The status of the execution.
      */
    private ExecStatus executeRaiseCancel(Session clfySession)
    {
        String METHOD_NAME = "executeRaiseCancel";
        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME,
                       METHOD_NAME, "ENTRY");
        }
        ExecStatus execStatus =
            new ExecStatus(ExecStatus.SUCCESSFUL);

        try
        {
            m_EngineContext.flushCache(clfySession); 
            ProcessExec processExec = new ProcessExec(m_EngineContext);
            // The process is cancelled before the action completes. complete()'s result is
            // dropped, and 1 is returned either way.
            processExec.cancel(clfySession);

            // Complete.
            complete(clfySession);
            m_EngineContext.flushCache(clfySession); 
            // Return Complete
            execStatus.setStatus(ExecStatus.SUCCESSFUL);            
        } finally
        {
            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME,
                           METHOD_NAME, "EXIT." +
                    "[execStatus=" + execStatus.getStatus() + "]");
            }
        }
        return execStatus;
    }

    /**
     * Executes a raise error function.
     *
     * <BR><B>Params:</B>
     *   <LI>clfySession - The CBO session
     *  </UL>
     * @return ExecStatus - The status of the execution.
     */
    private ExecStatus executeRaiseError(Session clfySession)
    {
        String METHOD_NAME = "executeRaiseError";
        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME,
                       METHOD_NAME, "ENTRY");
        }
        ExecStatus execStatus =
            new ExecStatus(ExecStatus.SUCCESSFUL);

        //
        // Set the action to error as a user error.
        //
        try
        {
            // Raise error always stores a user error with code 5000 and then asks the handler what
            // to do. Without a match of 8 or 9 the instance stays in ERROR.
            m_ActionInstVo.setStatus(
                DbString.findString(clfySession,
                    "PM_ACTION_INST_ERROR"));
            m_ActionInstVo.setErrorCode(Integer.toString(
                    5000));
            m_ActionInstVo.setErrorType(
                DbString.findString(clfySession,
                    "PM_USER_ERROR"));
            m_ActionInstVo.setErrorMessage(
                DbString.findString(clfySession,
                    "PM_USER_ERROR"));

            m_EngineContext.updateActionInst(
                clfySession, m_ActionInstVo,
                m_ActionBranch.getActionVO());

            // Push the work out to the engine.
            m_EngineContext.flushCache(clfySession); 

            m_EngineContext.insertActLogTB(clfySession, m_ActionInstVo,
                                               7);
            //
            // Handle the error. The error handler returns and the status and
            // only performs error matching. The status must be analyzed here.
            //
            ErrorHandler errorHandler = new ErrorHandler();
            execStatus =
                errorHandler.processError(clfySession, m_EngineContext,
                                          m_ProcInstVo, m_ActionBranch, null,
                                          m_ActionInstVo);
            if (execStatus.getStatus() == ExecStatus.RESUME)
            {
                // ERROR was flushed above, so it becomes the expected status before the instance
                // moves to RESUME.
                m_CurrentStatus = m_ActionInstVo.getStatus();
                m_ActionInstVo.setStatus(
                        DbString.findString(clfySession, 
                        "PM_ACTION_INST_RESUME"));
                // Complete.
                execStatus = complete(clfySession);
            } else if (execStatus.getStatus() == ExecStatus.FALLOUT)
            {
                // The same holds for fallout. complete()'s result is dropped so that 9 goes up.
                m_CurrentStatus = m_ActionInstVo.getStatus();
                m_ActionInstVo.setStatus(
                        DbString.findString(clfySession, 
                        "PM_ACTION_INST_FALLOUT"));
                // Complete.
                complete(clfySession);
            }
        } finally
        {
            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME,
                           METHOD_NAME, "EXIT." +
                    "[execStatus=" + execStatus.getStatus() + "]");
            }
        }

        return execStatus;
    } // executeRaiseError

    /**
     * Executes a resume function.
     *
     * <BR><B>Params:</B>
     *   <LI>clfySession - The CBO session
     *  </UL>
     * @return ExecStatus - The status of the execution.
     */
    private ExecStatus executeResume(Session clfySession)
    {
        String METHOD_NAME = "executeResume";
        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME,
                       METHOD_NAME, "ENTRY");
        }
        ExecStatus execStatus =
            new ExecStatus(ExecStatus.SUCCESSFUL);

        try
        {
            m_EngineContext.flushCache(clfySession); 
            // Function type 1 marks its own error status RESUME. Otherwise only an action in an
            // error function, or one run while this thread is in the error handler, marks its
            // parent. Any other resume returns 1 uncompleted, and execute() then completes it if
            // it is still ACTIVE.
            if (m_ActionBranch.getActionVO().getFunctionType() ==
                1)
            {
                //
                // Set the status of the ActionInst
                //
                m_ActionInstVo.setErrorStatus(
                    DbString.findString(clfySession,
                        "PM_ACTION_INST_RESUME"));
                m_ActionInstVo = m_EngineContext.updateActionInst(
                    clfySession,
                    m_ActionInstVo,
                    m_ActionBranch.getActionVO());
            } else
            {
                if (m_ActionBranch.belongsErrorFunction() ||
                    StatusKeeper.getInstance().isInErrorHandler(
                                     Thread.currentThread().getName()))
                {
                    GroupInstVO groupInstVO =
                        setErrorStatusOfParent(clfySession,
                            DbString.findString(clfySession,
                                "PM_ACTION_INST_RESUME"));
                    m_ActionInstVo =
                        m_EngineContext.updateActionInstAndParent(
                            clfySession,
                            m_ActionInstVo,
                            m_ActionBranch.getActionVO(),
                            groupInstVO,
                            1);
                } else
                {
                    return execStatus;
                }
            }
            if (Logger.DEBUG.isEnabled())
            {
                Logger.log(Logger.DEBUG, CLASS_NAME, METHOD_NAME,
                           "Running Resume Request within an Error Function.");
            }
            // Complete.
            execStatus = complete(clfySession);

            m_EngineContext.flushCache(clfySession); 

            //
            // Return Resume
            //
            if (execStatus.getStatus() == ExecStatus.COMPLETE)
            {
                // A successful completion becomes 8, which recommence() turns into a ResumeAction
                // command when the resume focus type is 9758. Any other status from complete()
                // passes through.
                execStatus.setStatus(ExecStatus.RESUME);
            }
        } finally
        {
            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME,
                           METHOD_NAME, "EXIT." +
                    "[execStatus=" + execStatus.getStatus() + "]");
            }
        }

        return execStatus;
    } // executeResume

    /**
     * Executes a show page function.
     *
     * <BR><B>Params:</B>
     *   <LI>clfySession - The CBO session
     *  </UL>
     * @return ExecStatus - The status of the execution.
     *
     * @see com.dalvatec.webframework.CdoManager
     */
    private ExecStatus executeShowPage(Session clfySession)
    {
        String METHOD_NAME = "executeShowPage";
        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME,
                    METHOD_NAME, "ENTRY");
        }
        ExecStatus execStatus =
                new ExecStatus(ExecStatus.SUCCESSFUL);

        String tmpObjid  = null;
        try
        {

            execStatus=doShowPage(clfySession);
            // 5 means the page's CDOs were mapped. The instance is paused, and the engine's $Var
            // and $Cdo are serialized into the parent group instance with the requesting client's
            // id, request time and session tag. recommenceForeground() later checks that session
            // tag.
            if (execStatus.getStatus() == ExecStatus.RETURN_CALLER)
            {
                // We have the CDO Manager from the view page and need to
                // store the status, i.e. Values, and save off any data needed
                // to return.
                m_ActionInstVo.setStatus(
                    DbString.findString(clfySession, 
                    "PM_ACTION_INST_PAUSED"));

                m_EngineContext.updateActionInst(clfySession, m_ActionInstVo,
                                                 m_ActionBranch.getActionVO());
                m_ParentGroupInstVo.setVar(
                    m_EngineContext.get$VarSerialized());                
                m_ParentGroupInstVo.setCdo(
                    m_EngineContext.get$CdoSerialized());
                // Save some client information.
                m_ParentGroupInstVo.setClientId(Utilities.
                                                 getClientId(clfySession));
                m_ParentGroupInstVo.setLastClientRqstTime(
                                        Calendar.getInstance());
                m_ParentGroupInstVo.setClientSessionId(clfySession.
                                                        getSessionTag());
                //
                // Send the client information associated with this transaction
                // back to the caller.
                //
                execStatus.setClientId(m_ParentGroupInstVo.getClientId());
                execStatus.setLastClientRqstTime(m_ParentGroupInstVo.
                                                 getLastClientRqstTime());
                //
                // Save off the current group instance.
                //
                m_EngineContext.updateGroupInst(clfySession, m_ParentGroupInstVo);
                try
                {
                    // The objid is taken before the flush, so the conflict handler below has it
                    // whatever state the flush leaves behind.
                    tmpObjid         = m_ActionInstVo.getObjid();

                    // Flush immediately to detect any concurrency error
                    m_EngineContext.flushCache(clfySession);
                } catch (CboError cbo)
                {
                    // Handle multi access
                    if (cbo.getNumber() == 147849276 )
                    {
                        // On a conflict the paused action is looked up and removed. If none is
                        // found, the error goes to the caller.
                        if (!findAndRemoveShowPageAction(clfySession, tmpObjid))
                        {
                            throw cbo;
                        }
                    } else
                    {
                        throw cbo;
                  }
                }

                // The cache is emptied once the pause is stored or the conflict handled.
                m_EngineContext.clearCache();
                execStatus.setActionInstObjid(m_ActionInstVo.getObjid());
                execStatus.setGroupInstObjid(m_ActionInstVo.getRelParentGroupInstObjid());
                execStatus.setProcInstObjid(m_ActionInstVo.getRelProcInstObjid());
            }
        } finally
        {
            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME,
                        METHOD_NAME, "EXIT." +
                        "[execStatus=" + execStatus.getStatus() + "]");
            }
        }

        return execStatus;
    } // executeShowPage

    /**
     * Reactivates an action.
     *
     * <BR><B>Params:</B>
     *   <LI>clfySession - The CBO session
     *   <LI>myProcInst - The ProcInstVO object belonging to the process
     *   <LI>actionInstObjid - The action being processed on.
     *  </UL>
     * @return ExecStatus - The status of the execution.
     */
    protected ExecStatus reactivate(Session clfySession,
        ProcInstVO myProcInst, String actionInstObjid)
    {
        ExecStatus execStatus;

        execStatus = recommence(clfySession, myProcInst, actionInstObjid,
                                REACTIVATE_MODE, null, null);
        return execStatus;
    } // reactivate

    /**
     * Asynchronous return of action activation.
     *
     * <BR><B>Params:</B>
     *   <LI>clfySession - The CBO session
     *   <LI>myProcInst - The ProcInstVO object belonging to the process
     *   <LI>actionInstObjid - The action being processed on.
     *   <LI>values - HashMap containing the field names and values that are
     *                being activated.
     *  </UL>
     * @return ExecStatus - The RETURN status of the execution.
     */
    protected ExecStatus asyncReturn(Session clfySession,
                                     ProcInstVO myProcInst,
                                     String actionInstObjid, HashMap values)
    {
        ExecStatus execStatus;

        //
        // The asynchronous and manual modes are to activate only the field
        // associated with the action id provided.
        //
        execStatus = recommence(clfySession, myProcInst, actionInstObjid,
                                ASYNC_RETURN_MODE, values, null);
        return execStatus;
    } // asyncReturn

    /**
     * Manual Recovery of action activation. Output values and asynchronous
     * values are applied to the action instance before it is completed.
     *
     * <BR><B>Params:</B>
     *   <LI>clfySession - The CBO session
     *   <LI>myProcInst - The ProcInstVO object belonging to the process
     *   <LI>actionInstObjid - The action being processed on.
     *   <LI>outputValues - HashMap containing the output field names and
     *               values that are being saved.
     *   <LI>asyncValues - HashMap containing the asynchronous field names
     *               and values that are being saved.
     *  </UL>
     * @return ExecStatus - The RETURN status of the execution.
     */
    protected ExecStatus manualReturn(Session clfySession,
                                      ProcInstVO myProcInst,
                                      String actionInstObjid,
                                      HashMap outputValues,
                                      HashMap asyncValues)
    {
        ExecStatus execStatus;

        //
        // The asynchronous and manual modes are to activate only the field
        // associated with the action id provided.
        //
        execStatus = recommence(clfySession, myProcInst, actionInstObjid,
                                MANUAL_RECOVER_MODE, asyncValues, outputValues);
        return execStatus;
    } // manualReturn

    /**
     * Resume the action.
     *
     * <BR><B>Params:</B>
     *   <LI>clfySession - The CBO session
     *   <LI>myProcInst - The ProcInstVO object belonging to the process
     *   <LI>actionInstObjid - The action being processed on.
     *  </UL>
     * @return ExecStatus - The RETURN status of the execution.
     */
    protected ExecStatus resume(Session clfySession,
                                ProcInstVO myProcInst,
                                String actionInstObjid)
    {
        ExecStatus execStatus;

        //
        // The resume and fallout functions set status correctly.
        //
        execStatus = recommence(clfySession, myProcInst, actionInstObjid,
                                RESUME_MODE, null, null);
        return execStatus;
    } // resume

    /**
     * Fall Out Action.
     *
     * <BR><B>Params:</B>
     *   <LI>clfySession - The CBO session
     *   <LI>myProcInst - The ProcInstVO object belonging to the process
     *   <LI>actionInstObjid - The action being processed on.
     *  </UL>
     * @return ExecStatus - The RETURN status of the execution.
     */
    protected ExecStatus fallout(Session clfySession,
                                 ProcInstVO myProcInst,
                                 String actionInstObjid)
    {
        ExecStatus execStatus;

        //
        // The resume and fallout functions set status correctly.
        //
        execStatus = recommence(clfySession, myProcInst, actionInstObjid,
                                FALLOUT_MODE, null, null);
        return execStatus;
    } // fallout

    /**
     * <B>Description:</B>
     * <BR>Handles restart of the fields needing to be run.
     * This method differentiates between asynchronous return and activation.
     */
    private ExecStatus recommence(Session clfySession,
                                  ProcInstVO currProcInstVo,
                                  String actionInstObjid, int mode,
                                  HashMap asyncValues, HashMap outputValues)
    {
        // Handles every later event for a stored action instance: reactivation, async or manual
        // values, resume and fallout. The instance is loaded fresh by objid, the branch and parent
        // state are rebuilt, and the work is always released in finally.
        String METHOD_NAME = "recommence";
        ExecStatus execStatus =
            new ExecStatus(ExecStatus.SUCCESSFUL);

        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME,
                       METHOD_NAME, "ENTRY");
        }
        // Set before initEngineContext(), as in every entry point of this class that starts its
        // own context.
        m_ProcInstVo = currProcInstVo;
        try
        {
            //
            // Initialize for processing.
            //
            initEngineContext(clfySession);

            //
            // Data needed for processing.
            //
            m_ActionInstVo = ActionInstDBUtil.findActionInstByObjid(clfySession,
                    actionInstObjid);

            // A completed process still goes through the steps below, and later steps may replace
            // this 2.
            if (m_ProcInstVo.getStatus().equals(
                    DbString.findString(clfySession,
                        "PM_PROC_INST_COMPLETE")))
            {
                // This covers the case of a callback arriving to a completed
                // process.
                execStatus.setStatus(ExecStatus.COMPLETE);
            }

            m_ActionBranch = (ActionBranch)
                m_EngineContext.getProcessTree().getChildReference(
                    clfySession, m_ActionInstVo.getRelFunctionObjid());

            // Need for constant analysis during recovery
            GroupBranch parentGroupBranch 
               = GroupBranchBuilder.getParent(clfySession, 
                                              m_EngineContext.getProcessTree(),
                                              m_ActionBranch);


            // Restore object variables.
            restoreParentGroupInst(clfySession,
                                   m_ActionInstVo.getRelParentGroupInstObjid());

            //
            // Determine the checkpoint functionality and add it
            // to the supported version if needed.
            //
            verifyCheckpointModeBottomUp(clfySession, parentGroupBranch);

            if (m_ActionInstVo.getStatus().equals(
                DbString.findString(clfySession, "PM_ACTION_INST_ERROR")))
            {
                switch (mode)
                {
                    // The stored ERROR is saved as the expected status for complete(). For a
                    // status other than ERROR, resume and fallout modes reach the default branch
                    // further down and do nothing.
                    case RESUME_MODE:
                        m_CurrentStatus = m_ActionInstVo.getStatus();
                        m_ActionInstVo.setStatus(
                               DbString.findString(clfySession,
                                   "PM_ACTION_INST_RESUME"));
                        execStatus = complete(clfySession);
                        break;
                    case FALLOUT_MODE:
                        m_CurrentStatus = m_ActionInstVo.getStatus();
                        m_ActionInstVo.setStatus(
                               DbString.findString(clfySession,
                                   "PM_ACTION_INST_FALLOUT"));
                        // complete()'s result is not kept. Unless the process was already
                        // complete, the status stays 1 and the parent group is not recommenced
                        // from this call.
                        complete(clfySession);
                        break;
                    // Reactivation, async values or manual values on an ERROR instance only
                    // refresh the cancel and error flags and check the process; nothing is
                    // executed.
                    default:
                        // See if part of an error function and reset
                        StatusKeeper.getInstance().
                            setCancelErrorFlags(clfySession,
                                                m_EngineContext.getProcessTree(),
                                                m_ActionInstVo);

                        // At this point have the latest status for cancellation.
                        // Check to see if we are cancelled at this point.
                        if (!isValidProcInstStatus(clfySession))
                        {
                            // Just return, the process has been cancelled.
                            execStatus = new ExecStatus(ExecStatus.FAILED);
                            return execStatus;
                        }                
                        break;
                }
            } else
            {

                // See if part of an error function and reset
                StatusKeeper.getInstance().
                    setCancelErrorFlags(clfySession,
                                        m_EngineContext.getProcessTree(),
                                        m_ActionInstVo);

                // At this point have the latest status for cancellation.
                // Check to see if we are cancelled at this point.
                if (!isValidProcInstStatus(clfySession))
                {
                    // Just return, the process has been cancelled.
                    execStatus = new ExecStatus(ExecStatus.FAILED);
                    return execStatus;
                }

                // Already complete, as with a late callback. The parent group is recommenced
                // below, with recovery mode on for that run.
                if (m_ActionInstVo.getStatus().equals(
                        DbString.findString(clfySession,
                            "PM_ACTION_INST_COMPLETE")))
                {
                    // This action has already completed.
                    execStatus.setStatus(ExecStatus.COMPLETE);
                    m_EngineContext.setInRecoveryMode(true);

                } else
                {
                    switch (mode)
                    {
                        case REACTIVATE_MODE:
                            // Set up the test log file if requested
                            if (Logger.isTestEnabled() 
                                && m_EngineContext.get$Cdo() != null)
                            {
                                // Test logging is redirected only when a ProcMgrTest CDO exists in
                                // $Cdo; its logPath field names the file.
                                Cdo procMgrTestCdo
                                    = m_EngineContext.get$Cdo().getCdoByName("ProcMgrTest");
                                if (procMgrTestCdo != null)
                                {
                                    final String cdoFieldName = "logPath";
                                    String logPath = procMgrTestCdo.getFieldValue(cdoFieldName);
                                    Logger.setTestLogFile(logPath);
                                }                                
                            }                            
                            
                            execStatus = execute(clfySession);
                            break;
    
                        case ASYNC_RETURN_MODE:
                        case MANUAL_RECOVER_MODE:
                            // Setup variables/data for mapping.
                            buildContextMap(clfySession);
    
                            // Process the arriving values.
                            if (asyncValues != null && !asyncValues.isEmpty())
                            {
                                ArrayList outputAsyncPaths = new ArrayList();
                                // Async values are mapped as field type 5 and output values as
                                // type 4. These are the same numbers updateServiceField() uses for
                                // async and output field instances.
                                execStatus = fieldsOutput(clfySession,
                                                          5,
                                                          asyncValues,
                                                          outputAsyncPaths);
                                // Perform the updateActionInst without cardinality enabled
                                // to allow us to re-run.
                                m_EngineContext.updateActionInst(clfySession, m_ActionInstVo,
                                                                 m_ActionBranch.getActionVO());
                                // Determine if the CDO Manager/$Cdo changed. This
                                // needs to be done to avoid any clean-up of constant
                                // data targets from having a negative impact of this
                                // functionality.
                                hasCdoMgrOrMapChanged(clfySession, outputAsyncPaths, null);
                            }
    
                            // Do the same for the output values.
                            if (outputValues != null && !outputValues.isEmpty())
                            {
                                ArrayList outputPaths = new ArrayList();
                                execStatus = fieldsOutput(clfySession,
                                                          4,
                                                          outputValues,
                                                          outputPaths);
                                // Perform the updateActionInst without cardinality enabled
                                // to allow us to re-run.
                                m_EngineContext.updateActionInst(clfySession, m_ActionInstVo,
                                                                 m_ActionBranch.getActionVO());
                                // Determine if the CDO Manager/$Cdo changed for cleanup.
                                hasCdoMgrOrMapChanged(clfySession, outputPaths, null);
                            }
                            // This one completes
                            if (execStatus.getStatus() == ExecStatus.SUCCESSFUL)
                            {
                                // Both value sets are applied before this check, so manual
                                // recovery can fill outputs and async fields in one call. Replies
                                // still outstanding leave the instance WAITING, and the break
                                // leaves the switch without completing it.
                                if (m_ActionInstVo.getAsyncPendingCount() > 0)
                                {
                                    m_ActionInstVo.setStatus(
                                        DbString.findString(clfySession,
                                            "PM_ACTION_INST_WAITING"));
                                    break;
                                // The waiting status is allowed in the cardinality
                                // check since no more pending values are coming back
                                } else if (mode == ASYNC_RETURN_MODE &&
                                    DbString.findString(clfySession,
                                        "PM_ACTION_INST_CALLING").
                                        equals(m_ActionInstVo.getStatus())
                                        )
                                {
                                    // Only this path lets the filter accept WAITING. The reply can
                                    // be read while the instance is still CALLING, and the
                                    // invoking thread may store WAITING before this update lands.
                                    execStatus = complete(clfySession, true);
                                    break;

                                }
                                // Manual recovery, or an async return for an instance no longer
                                // CALLING, completes with the stored status and DOUBTFUL accepted.
                                execStatus = complete(clfySession);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            //
            // The completed status always needs to be processed.
            // This is done outside of the main logic because the
            // execute method will not be called if the status is
            // marked complete.
            //
            if (execStatus.getStatus() == ExecStatus.COMPLETE)
            {
                // Check whether we are processing a parallel action or regular action.
                if (checkIfParentGroupIsParallel())
                {
                    // Only the last finished function of a parallel group
                    // runs the parent group.
                    if (execStatus.getParentNumberFunctions() == 0)
                    {                
                        GroupExec groupExec = new GroupExec(m_EngineContext);
                        execStatus = groupExec.recommence(clfySession, m_ProcInstVo,
                                                          m_ParentGroupInstVo);

                    } else
                    {
                        // We deferred to the last action instance to call parent
                        execStatus.setStatus(ExecStatus.SUCCESSFUL);                
                    }
                } else
                {
                    // Sequence and Conditional case
                    GroupExec groupExec = new GroupExec(m_EngineContext);
                    // Sequence and conditional parents are recommenced after every completed
                    // action.
                    execStatus = groupExec.recommence(clfySession, m_ProcInstVo,
                                                      m_ParentGroupInstVo);
                }
            }

            if (execStatus.getStatus() == ExecStatus.FAILED)
            {
                //
                // Handle the error. The error handler returns and the status
                // and only performs error matching.
                //
                ErrorHandler errorHandler = new ErrorHandler();
                execStatus =
                    errorHandler.processError(clfySession, m_EngineContext,
                                              m_ProcInstVo, m_ActionBranch, null,
                                              m_ActionInstVo);
                // As in execute(), the error handler's answer is replaced by 1.
                execStatus.setStatus(ExecStatus.SUCCESSFUL);
            } 
            // Fall out happened, we need to send the trigger.
            else if (execStatus.getStatus() == ExecStatus.FALLOUT)
            {
                // Only resume focus type 9758 sends a command; other types end with 9 and no
                // command. The same holds for 8 below.
                switch (m_ActionInstVo.getResumeFocusType())
                {
                    case 9758:
                        FalloutAction cmd = new FalloutAction(m_ProcInstVo.
                            getObjid(), m_ActionInstVo.getResumeFocusLowid());
                        Utilities.sendCommand(clfySession, cmd,
                             m_EngineContext.getJmsResource(),
                             m_EngineContext.getJmsPriority());
                        break;
                    default:
                        break;
                }
            }
            // Resume happened, we need to send the trigger.
            else if (execStatus.getStatus() == ExecStatus.RESUME)
            {
                switch (m_ActionInstVo.getResumeFocusType())
                {
                    case 9758:
                        ResumeAction cmd = new ResumeAction(m_ProcInstVo.
                            getObjid(), m_ActionInstVo.getResumeFocusLowid());
                        Utilities.sendCommand(clfySession, cmd,
                             m_EngineContext.getJmsResource(),
                             m_EngineContext.getJmsPriority());
                        break;
                    default:
                        break;
                }
            }
            
        } catch (Throwable t)
        {
            execStatus.setStatus(ExecStatus.FAILED);
            execStatus.setMessage(t.getLocalizedMessage());
            Logger.log(CLASS_NAME, METHOD_NAME, t);

            // Once the instance is loaded, an unexpected failure is stored with code 9000,
            // flushed, and the process suspended. The status returned is then suspend()'s, not 0.
            // If the instance never loaded, 0 is returned.
            if (m_ActionInstVo != null)
            {
                //
                // This is an unexpected exception. Write it to the log then
                // suspend the process_inst.
                //
                m_ActionInstVo.setStatus(DbString.findString(clfySession,
                                         "PM_ACTION_INST_ERROR"));
                m_ActionInstVo.setErrorCode(Integer.toString(9000));

                m_ActionInstVo.setErrorMessage(DbString.findString(clfySession,
                            "PM_ACTION_INST_RECOMM_ERR") + t.
                       getLocalizedMessage());

                m_ActionInstVo.setErrorType(DbString.findString(clfySession,
                            "PM_SYSTEM_ERROR"));

                m_ActionInstVo = m_EngineContext.updateActionInst(
                    clfySession,
                    m_ActionInstVo,
                    m_ActionBranch.getActionVO());

                //
                // We must push this into the ENGINE to suspend the process.
                //
                m_EngineContext.flushCache(clfySession); 
                ProcessExec process = new ProcessExec(m_EngineContext);
                execStatus = process.suspend(clfySession);
            }

        } finally
        {
            //
            // Clear out the work.
            //
            release(clfySession);
            // The objid passed in is returned, even when loading failed.
            execStatus.setActionInstObjid(actionInstObjid);
            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME,
                           METHOD_NAME, "EXIT." +
                    "[execStatus=" + execStatus.getStatus() + "]");
            }
        }

        return execStatus;
    } // recommence

    /**
     * Completes the action. The calling status must be set correctly. This
     * allows any complete status to be passed in where needed.
     *
     * <BR><B>Params:</B>
     * <LI>clfySession - The CBO session
     * </UL>
     * @return ExecStatus - The status of the execution.
     */
    private ExecStatus complete(Session clfySession)
    {
        // Same as complete(clfySession, false): besides the expected status, DOUBTFUL is accepted
        // but WAITING is not.
        return complete(clfySession, false);
    } // complete

    /**
     * Completes the action. The calling status must be set correctly. This
     * allows any complete status to be passed in where needed.
     *
     * <BR><B>Params:</B>
     * <LI>clfySession - The CBO session
     * <LI>waitingStatusAllowed - Add waiting state to cardinality check set
     * </UL>
     * @return ExecStatus - The status of the execution.
     */
    private ExecStatus complete(Session clfySession, boolean waitingStatusAllowed)
    {
        String METHOD_NAME = "complete";
        ExecStatus execStatus =
            new ExecStatus(ExecStatus.SUCCESSFUL);

        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME,
                       "ENTRY");
        }
        try
        {
            // Check for fallout or error status.
            String actionInstStatus = m_ActionInstVo.getStatus();
            // ERROR, RESUME and FALLOUT are kept as they are, which is how complete() records a
            // resume or fallout outcome. Any other status, PAUSED and CALLING included, becomes
            // COMPLETE. The end date is set in every case.
            if (!(actionInstStatus.equals(DbString.findString(clfySession,
                    "PM_ACTION_INST_ERROR")) || 
                    actionInstStatus.equals(DbString.findString(clfySession,
                        "PM_ACTION_INST_RESUME")) ||
                        actionInstStatus.equals(DbString.findString(clfySession,
                            "PM_ACTION_INST_FALLOUT"))
                            ))
            {
                m_ActionInstVo.setStatus(DbString.findString(clfySession,
                                         "PM_ACTION_INST_COMPLETE"));
                if (Logger.isTestEnabled())
                {
                    Logger.log(Logger.TEST, CLASS_NAME, METHOD_NAME,
                               genTestLog(clfySession,
                                          m_ActionBranch.getProcessObjid(),
                                          m_ActionBranch.getActionVO(),
                                          m_ParentGroupInstVo));
                }
            }    

            // Set end date on ActionInst being updated.
            m_ActionInstVo.setEndDate(clfySession.getCurrentDate());

            GroupBranch groupBranch = GroupBranchBuilder.getParent(clfySession,
                                                        m_ActionBranch.getProcessObjid(),
                                                        m_ActionBranch);
            String cardinality = null;
            // cardinality stays null for a new instance. Every branch below that uses it is
            // guarded by !IsNew(), so new instances must keep taking the plain update path.
            if(!m_ActionInstVo.IsNew())
            {
                // m_CurrentStatus, when set, is the status the stored row is expected to hold,
                // which can differ from the in-memory status about to be written. Callers that
                // change the status before calling complete() save the old one there first.
                // Otherwise the filter looks for the new value and matches nothing.
                String requiredStatus = (m_CurrentStatus != null) 
                                        ? m_CurrentStatus
                                        : actionInstStatus;

                // Always accept the doubtful status as well, since work done
                // before calling complete may have changed the status to
                // doubtful.
                String doubtfulStatus = DbString.findString(clfySession,
                    "PM_ACTION_INST_DOUBTFUL");

                // The filter reads objid = <objid> AND status in (<required>, <doubtful>,
                // <waiting>). Only the async-return path in recommence() passes true.
                if (waitingStatusAllowed)
                {
                    // Add waiting also.
                    String waitingStatus = DbString.findString(clfySession,
                        "PM_ACTION_INST_WAITING");

                    //
                    // The call to update the action instance must be done
                    // with a cardinality check to avoid a multi access
                    // situation on callback from async actions.
                    //
                    StringBuilder builder = new StringBuilder();
                    builder.append("objid");
                    builder.append(" = ");
                    builder.append(clfySession.toSQLString(m_ActionInstVo.
                                                           getObjid(),
                                                           0,
                                                           2));
                    builder.append(" AND ");
                    builder.append("status");
                    builder.append(" in ( ");
                    builder.append(clfySession.toSQLString(requiredStatus,
                                                           0,
                                                           5));
                    builder.append(",");
                    builder.append(clfySession.toSQLString(doubtfulStatus,
                                                           0,
                                                           5));
                    builder.append(",");                
                    builder.append(clfySession.toSQLString(waitingStatus,
                                                           0,
                                                           5));
                    builder.append(")");
                    
                    cardinality = builder.toString();
                } else 
                {
                    //
                    // The call to update the action instance must be done
                    // with a cardinality check so only one update will be
                    // processed from a set of multiple threads.
                    //
                    StringBuilder builder = new StringBuilder();
                    builder.append("objid");
                    builder.append(" = ");
                    builder.append(clfySession.toSQLString(m_ActionInstVo.
                                                           getObjid(),
                                                           0,
                                                           2));
                    builder.append(" AND ");
                    builder.append("status");
                    builder.append(" in ( ");
                    builder.append(clfySession.toSQLString(requiredStatus,
                                                           0,
                                                           5));
                    builder.append(",");
                    builder.append(clfySession.toSQLString(doubtfulStatus,
                                                           0,
                                                           5));
                    builder.append(")");
                    
                    cardinality = builder.toString();
                }
            }
            try
            {

                // Handle the case where there could be an error function.
                if (m_ActionBranch.getFunctionType() ==
                        1)
                {
                    // An error-function action (function type 1) updates only its own row. For any
                    // other action whose parent group type is not 1, 2 or 3, nothing is written
                    // here, yet the status still becomes 2.
                    if (m_ActionInstVo.IsNew())
                    {
                        // Just perform the update w/o cardinality.
                        m_ActionInstVo = m_EngineContext.updateActionInst(
                            clfySession, m_ActionInstVo, m_ActionBranch.getActionVO());
                    } else 
                    {
                        m_ActionInstVo =
                            m_EngineContext.updateActionInstWithCardinality(clfySession,
                                                                            m_ActionInstVo,
                                                                            m_ActionBranch.getActionVO(),
                                                                            cardinality.toString());
                    }
                } else
                {
                    //
                    // Handle the case where the group needs to be included
                    // as part of the ActionInst, i.e. entry point, sequence
                    // and conditional.
                    //
                    if (groupBranch.getGroupVO().getType() ==
                            2)
                    {
                        // Group type 2 is the one create() treats as the process entry point. The
                        // cache is flushed right after. The parent's function count goes back in
                        // the status, and recommence() runs a parallel parent group only when that
                        // count is 0.
                        if (m_ActionInstVo.IsNew())
                        {
                            // Just perform the update w/o cardinality.
                            m_ActionInstVo = m_EngineContext.updateActionInstAndParent(
                                clfySession, m_ActionInstVo, m_ActionBranch.getActionVO(), 
                                m_ParentGroupInstVo, 2);
                        } else 
                        {
                            m_ActionInstVo =
                                m_EngineContext.updateActionInstAndParentWithCardinality(clfySession,
                                                                                         m_ActionInstVo,
                                                                                         m_ActionBranch.getActionVO(),
                                                                                         cardinality.toString(),
                                                                                         m_ParentGroupInstVo,
                                                                                         2);
                        }
                        m_EngineContext.flushCache(clfySession);                        
                        // Update our return execution status
                        execStatus.setParentNumberFunctions(m_ParentGroupInstVo.
                                                            getNumberFunctions());
    
                    } else if (groupBranch.getGroupVO().getType() ==
                            1)
                    {
                        // Update $INST w/ action and parent group.
                        m_ParentGroupInstVo.setSeqNumber(
                            m_ActionBranch.getActionVO().
                                getFunctionSeqNo());
                        // The parent's seq number is set from this action's function sequence
                        // number before the write. The status carries the parent's own function
                        // sequence number.
                        if (m_ActionInstVo.IsNew())
                        {
                            m_ActionInstVo = m_EngineContext.updateActionInstAndParent(
                                clfySession, 
                                m_ActionInstVo, 
                                m_ActionBranch.getActionVO(), 
                                m_ParentGroupInstVo, 1);
                        } else
                        {
                            m_ActionInstVo =
                                m_EngineContext.updateActionInstAndParentWithCardinality(clfySession,
                                                                                         m_ActionInstVo,
                                                                                         m_ActionBranch.getActionVO(),
                                                                                         cardinality.toString(),
                                                                                         m_ParentGroupInstVo,
                                                                                         1);
                        }

                        execStatus.setParentSequenceNumber(
                            m_ParentGroupInstVo.getFunctionSeqNo());
    
                    } else if (groupBranch.getGroupVO().getType() ==
                                   3)
                    {
                        // Record which branch of the conditional group ran.
                        if (m_ActionBranch.getActionVO().
                            getConditionType() == 2)
                        {
                            // The parent records 1 when this action's condition type is 2, and 2
                            // otherwise. The same seq number is returned in the status.
                            m_ParentGroupInstVo.setSeqNumber(
                                    1);
                        } else
                        {
                            m_ParentGroupInstVo.setSeqNumber(
                                    2);
                        }

                        // Update $INST w/ action and parent group.
                        if (m_ActionInstVo.IsNew())
                        {
                            // Just perform the insert w/o cardinality.
                            m_ActionInstVo = m_EngineContext.updateActionInstAndParent(
                                clfySession, 
                                m_ActionInstVo, 
                                m_ActionBranch.getActionVO(), 
                                m_ParentGroupInstVo, 
                                3);
                        } else 
                        {
                            m_ActionInstVo =
                                m_EngineContext.updateActionInstAndParentWithCardinality(clfySession,
                                                                                         m_ActionInstVo,
                                                                                         m_ActionBranch.getActionVO(),
                                                                                         cardinality.toString(),
                                                                                         m_ParentGroupInstVo,
                                                                                         3);
                        }                        
                        execStatus.setParentSequenceNumber(
                            m_ParentGroupInstVo.getSeqNumber());
    
                    }
                }
            } catch (CboError cbo)
            {
                // Handle multi access
                if (cbo.getNumber() == 147849276)
                {
                    // Error 147849276 from the conditional update is handled as losing the update.
                    // A paused instance answers 6, with the client id and last request time stored
                    // on the group formatted into PM_CLIENT_MISMATCH. Anything else answers 11.
                    m_EngineContext.clearCache();
                    if (actionInstStatus.equals(
                        DbString.findString(clfySession, "PM_ACTION_INST_PAUSED")))
                    {
                        execStatus.setStatus(ExecStatus.CLIENT_MISMATCH);
                        execStatus.setActionInstObjid(m_ActionInstVo.getObjid());
                        execStatus.setGroupInstObjid(m_ParentGroupInstVo.getObjid());
                        execStatus.setClientId(m_ParentGroupInstVo.getClientId());
                        execStatus.setLastClientRqstTime(m_ParentGroupInstVo.getLastClientRqstTime());
                        execStatus.setMessage(clfySession.formatMessage("PM_CLIENT_MISMATCH",
                                                                  new String[]{execStatus.getClientId(),
                                                                  clfySession.toDateString(execStatus.getLastClientRqstTime())}));
                        return execStatus;
                    }
                    if (Logger.INFO.isEnabled())
                        {
                            Logger.log(Logger.INFO, CLASS_NAME, METHOD_NAME,
                                       "PM_THREAD_CONCURRENCY",
                                       new String[]{m_ActionInstVo.getObjid()});
                        }
                    execStatus.setStatus(ExecStatus.YIELD);
                    return execStatus;                        
                } else
                {
                    throw cbo;
                }
            }
                
            // Set the completed status
            execStatus.setStatus(ExecStatus.COMPLETE);
            
            // Handle the forecasting. Note that the local engine_context must
            // be flushed with saved changes before doing the forecast.
            if (m_EngineContext.getProcessTree().getProcessVO().getForecast() 
                    == 3)
            {
                //
                // Check for full forecast.
                //
                m_EngineContext.flushCache(clfySession); 
                Utilities.forecast(
                    clfySession,
                    m_ActionInstVo.getRelProcInstObjid());
            } else if (m_EngineContext.getProcessTree().getProcessVO().getForecast() 
                           != 0 && 
                       m_ActionBranch.getActionVO().getReforecast() 
                           == 1)
            {
                //
                // Check for dynamic forecast.
                //
                m_EngineContext.flushCache(clfySession); 
                // Forecast 3 forecasts after every completed action. Any other nonzero forecast
                // does so only for actions with reforecast 1. Both flush first.
                Utilities.forecast(
                    clfySession,
                    m_ActionInstVo.getRelProcInstObjid());
            }
        } finally
        {
            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME,
                           "EXIT." + "[execStatus=" + execStatus.getStatus() + "]");
            }
        }

        return execStatus;
    } // complete

    /**
     * Called to restart an action based on a paused state, i.e. someone used
     * a showPage call.
     *
     * <BR><B>Params:</B>
     * <LI><CODE>clfySession</CODE> - The CBO session
     * <LI><CODE>procInstObjid</CODE> - The CO_PROCESS_INST for restart.
     * <LI><CODE>groupInstObjid</CODE> - The CO_GROUP_INST for restart.
     * <LI><CODE>actionInstObjid</CODE> - The CO_ACTION_INST for restart.
     * <LI><CODE>cdoMgr</CODE> - The returned CdoManager object.
     * </UL>
     *
     * @return ExecStatus object indicating activity in execution of function.
     */
    @Override
    public ExecStatus proceed(
        Session clfySession,
        String procInstObjid,
        String groupInstObjid,
        String actionInstObjid,
        CdoManager cdoMgr)
    {
        String METHOD_NAME = "proceed";
        ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);

        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME, 
                       METHOD_NAME, "ENTRY");
        }
        try
        {

            // Get the ProcessInst
            ProcInstVO procInstVO =
                ProcInstDBUtil.findProcInstByObjid(
                clfySession, procInstObjid);

            if (!procInstVO.getStatus().equals(
                DbString.findString(clfySession, "PM_PROC_INST_ACTIVE")))
            {
                // Process is not active, either it is complete, canceled
                // or suspended.  Just return since the engine will deal
                // with this appropriately.
                execStatus.setStatus(ExecStatus.FAILED);
                // m_ActionInstVo must already be set on this object, as after executeShowPage() or
                // recommenceForeground(). proceed() does not load it from actionInstObjid.
                execStatus.setActionInstObjid(m_ActionInstVo.getObjid());
            } else 
            {
                execStatus = internalProceed(clfySession, 
                                             procInstObjid,
                                             groupInstObjid, 
                                             actionInstObjid, cdoMgr);
                
            }
        } catch (Throwable t)
        {
            execStatus.setStatus(ExecStatus.FAILED);
            execStatus.setMessage(t.getLocalizedMessage());
            Logger.log(CLASS_NAME, METHOD_NAME, t);

            if (m_ActionInstVo != null)
            {
                //
                // This is an unexpected exception. Write it to the log and
                // set the action instance to error.
                //
                m_ActionInstVo.setStatus(DbString.findString(clfySession,
                                         "PM_ACTION_INST_ERROR"));
                m_ActionInstVo.setErrorCode(Integer.toString(9000));

                m_ActionInstVo.setErrorMessage(DbString.findString(clfySession,
                            "PM_ACTION_INST_PROCEED_ERR") + t.
                       getLocalizedMessage());

                m_ActionInstVo.setErrorType(DbString.findString(clfySession,
                            "PM_SYSTEM_ERROR"));

                m_ActionInstVo = m_EngineContext.updateActionInst(
                    clfySession,
                    m_ActionInstVo,
                    m_ActionBranch.getActionVO());
            }
        } finally
        {
            // Flushed in every case, including after an error was written in the catch.
            m_EngineContext.flushCache(clfySession); 
            execStatus.setLastClientRqstTime(Calendar.getInstance());
            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME,
                           METHOD_NAME, "EXIT." +
                    "[execStatus=" + execStatus.getStatus() + "]");
            }
        }

        return execStatus;
    } // proceed

    /**
     * Called to continue a paused action. The proc, group and action
     * instances are assumed correct. These are passed to be copied into local
     * variables and no checking is done.
     *
     * <BR><B>Params:</B>
     * <LI><CODE>clfySession</CODE> - The CBO session
     * <LI><CODE>procInstObjid</CODE> - The CO_PROCESS_INST for restart.
     * <LI><CODE>groupInstObjid</CODE> - The CO_GROUP_INST for restart.
     * <LI><CODE>actionInstObjid</CODE> - The CO_ACTION_INST for restart.
     * <LI><CODE>cdoMgr</CODE> - The returned CdoManager object.
     * </UL>
     *
     * @return ExecStatus object indicating activity in execution of function.
     */
    @Override
    public ExecStatus internalProceed(
        Session clfySession,
        String procInstObjid,
        String groupInstObjid,
        String actionInstObjid,
        CdoManager cdoMgr)
    {
        String METHOD_NAME = "internalProceed";
        ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);

        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME, 
                       METHOD_NAME, "ENTRY");
        }
        try
        {
            //
            // Map the returned cdo's back before completing the action.
            //
            m_ParentGroupInstVo.setLastClientRqstTime(Calendar.getInstance());
            // Relies on m_ParentGroupInstVo, m_ActionBranch and m_ActionInstVo already being set
            // on this object. None of the objid arguments is used to load them; they are only
            // echoed back in the status.
            ActionVO actionVO = m_ActionBranch.getActionVO();
            ShowPageVO showPageVO = actionVO.getShowPage();

            // A failed mapping sets ERROR only in memory; no update call is made here. The caller
            // gets 0 with PM_CDO_MISMATCH.
            if (!Utilities.mapCdoForReturn(showPageVO.getProceedContext(),
                                           showPageVO.getCdoNameMap(),
                                           cdoMgr,
                                           m_EngineContext.get$Cdo(),
                                           false))
           {
                // Set return status to error. This must be resubmitted.
                m_ActionInstVo.setStatus(
                    DbString.findString(clfySession, 
                                        "PM_ACTION_INST_ERROR"));
                execStatus.setActionInstObjid(actionInstObjid);
                execStatus.setGroupInstObjid(groupInstObjid);
                execStatus.setProcInstObjid(procInstObjid);
                execStatus.setStatus(ExecStatus.FAILED);
                execStatus.setMessage(DbString.findString(clfySession, 
                                        "PM_CDO_MISMATCH"));
            } else
            {
                // PAUSED is not one of the retained statuses, so complete() turns it into
                // COMPLETE. PAUSED is the expected status unless m_CurrentStatus is set.
                execStatus = complete(clfySession);
                execStatus.setActionInstObjid(actionInstObjid);
                execStatus.setGroupInstObjid(groupInstObjid);
                execStatus.setProcInstObjid(procInstObjid);
                //
                // If we are running foreground recommence, then we are running the
                // process and we need to return to the caller.
                //
                if (execStatus.getStatus() == ExecStatus.COMPLETE &&
                    m_ForegroundRecommence)
                {
                    // We are now processing parent group and the process
                    GroupExec groupExec = new GroupExec(m_EngineContext);
                    // Only in foreground mode does the same thread go on to the parent group;
                    // otherwise the 2 goes back to the caller.
                    execStatus = groupExec.recommenceForeground(clfySession,
                                                                m_ParentGroupInstVo);

                }
            }

        } catch (Throwable t)
        {
            execStatus.setStatus(ExecStatus.FAILED);
            execStatus.setMessage(t.getLocalizedMessage());
            Logger.log(CLASS_NAME, METHOD_NAME, t);

            if (m_ActionInstVo != null)
            {
                //
                // This is an unexpected exception. Write it to the log and
                // set the action instance to error.
                //
                m_ActionInstVo.setStatus(DbString.findString(clfySession,
                                         "PM_ACTION_INST_ERROR"));
                m_ActionInstVo.setErrorCode(Integer.toString(9000));

                m_ActionInstVo.setErrorMessage(DbString.findString(clfySession,
                            "PM_ACTION_INST_PROCEED_ERR") + t.
                       getLocalizedMessage());

                m_ActionInstVo.setErrorType(DbString.findString(clfySession,
                            "PM_SYSTEM_ERROR"));

                m_ActionInstVo = m_EngineContext.updateActionInst(
                    clfySession,
                    m_ActionInstVo,
                    m_ActionBranch.getActionVO());
            }
        } finally
        {
            execStatus.setLastClientRqstTime(Calendar.getInstance());
            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME,
                           METHOD_NAME, "EXIT." +
                    "[execStatus=" + execStatus.getStatus() + "]");
            }
        }

        return execStatus;
    } // internalProceed

    /**
     * Called to restart a paused action in a foreground thread. Known as
     * Foreground recommence.
     *
     * @param clfySession - The current CBO session.
     * @param procInstObjid - Process instance being foreground recommenced.
     * @param actionInstObjid - action instance being foreground recommenced.
     * @param cdoMgr - The cdoMgr object if present from a proceed.
     * @param coldProceed - boolean indicating whether this is a cold proceed
     * 	and requires a showpage.
     *
     * @return ExecStatus object indicating activity in execution of function.
     */
    public ExecStatus recommenceForeground(Session clfySession,
                                           String procInstObjid,
                                           String actionInstObjid,
                                           CdoManager cdoMgr,
                                           boolean coldProceed)
    {
        String METHOD_NAME = "recommenceForeground";
        ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);

        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME, 
                       METHOD_NAME, "ENTRY");
        }

        //
        // Set the engine as a foreground processor before the engine
        // context is set up.
        //
        m_ForegroundRecommence = true;
        // m_ForegroundRecommence was set before any work, so internalProceed() continues into the
        // parent group on success.
        try
        {
            // Step 1.  Initialize for processing.
            m_ProcInstVo = ProcInstDBUtil.findProcInstByObjid(clfySession,
                    procInstObjid);
            // When the process is not ACTIVE, the caller gets 0 with PM_PROC_INST_NOT_ACTIVE.
            // m_ActionInstVo may still be unset on a fresh object, hence the null check for the
            // group objid.
            if (!m_ProcInstVo.getStatus().equals(
                    DbString.findString(clfySession,
                        "PM_PROC_INST_ACTIVE")))
            {
                // This means that either we have a suspended process
                // or we are indeed complete, just return.
                execStatus = new ExecStatus(ExecStatus.FAILED);
                execStatus.setActionInstObjid(actionInstObjid);
                execStatus.setGroupInstObjid(m_ActionInstVo != null
                        ? m_ActionInstVo.getRelParentGroupInstObjid() : null);
                execStatus.setProcInstObjid(procInstObjid);
                execStatus.setMessage(
                    DbString.findString(clfySession, 
                                        "PM_PROC_INST_NOT_ACTIVE"));
            }
            else 
            {
                // Step 2.  Set up the engine context.
                initEngineContext(clfySession);
        
                // Get the action instance
                m_ActionInstVo  = ActionInstDBUtil.findActionInstByObjid(clfySession,
                        actionInstObjid);
            
                // Step 3.  Restore variables needed for processing.
                restoreParentGroupInst(clfySession, 
                                        m_ActionInstVo.getRelParentGroupInstObjid());
    
                m_ActionBranch = (ActionBranch)
                m_EngineContext.getProcessTree().getChildReference(clfySession,
                                                 m_ActionInstVo.getRelFunctionObjid());
                // Need for constant analysis during recovery
                GroupBranch parentGroupBranch
                        = GroupBranchBuilder.getParent(clfySession, 
                                                       m_EngineContext.getProcessTree(),
                                                       m_ActionBranch);
                
                //
                // Determine the checkpoint functionality and add it
                // to the supported version if needed.
                //
                verifyCheckpointModeBottomUp(clfySession, parentGroupBranch);
                
                // Step 4. The action must still be paused.
                if(!m_ActionInstVo.getStatus().equals(
                    DbString.findString(clfySession,
                        "PM_ACTION_INST_PAUSED")))
                {
                    // The instance is no longer PAUSED, so another request already took it over.
                    // The caller gets 6 with the client id and last request time stored on the
                    // group.
                    execStatus = new ExecStatus(ExecStatus.CLIENT_MISMATCH);
                    execStatus.setActionInstObjid(actionInstObjid);
                    execStatus.setGroupInstObjid(m_ParentGroupInstVo.getObjid());
                    execStatus.setProcInstObjid(procInstObjid);
                    // Send the client information associated with this transaction
                    // back to the caller.
                    execStatus.setClientId(m_ParentGroupInstVo.getClientId());
                    execStatus.setLastClientRqstTime(m_ParentGroupInstVo.getLastClientRqstTime());
                    execStatus.setMessage(clfySession.formatMessage("PM_CLIENT_MISMATCH", 
                                          new String[]{execStatus.getClientId(), 
                                          clfySession.toDateString(execStatus.getLastClientRqstTime())}));
                    return execStatus;            
                } else 
                {
                    // Write with a cardinality statement to ensure that the
                    // client session ID still matches the group instance.
                    {
                        // Store the client information with this transaction information
                        // then if it works set the appropriate return values.
                        m_ParentGroupInstVo.setClientId(Utilities.
                                                         getClientId(clfySession));
                        m_ParentGroupInstVo.setLastClientRqstTime(
                                                Calendar.getInstance());
        
                        //
                        // Store off the current sessionTag.
                        //
                        String currentClientSessionId = m_ParentGroupInstVo.
                                                        getClientSessionId();
                        m_ParentGroupInstVo.setClientSessionId(
                            clfySession.getSessionTag());
        
                        //
                        // The call to update the group instance must be done
                        // with a cardinality check to avoid a multi access
                        // situation from new connections, incorrect session
                        // tags and attempts to multi-access a single session.
                        //
                        StringBuffer cardinality = new StringBuffer();
                        cardinality.append("objid");
                        cardinality.append(" = ");
                        cardinality.append(clfySession.toSQLString(
                            m_ParentGroupInstVo.getObjid(),
                            0,
                            2));
                        cardinality.append(" AND ");
                        cardinality.append("client_session_id");
                        cardinality.append(" = ");
                        // The group update applies only if client_session_id still holds the tag
                        // read before this request overwrote it. For example: read A, write B,
                        // filter client_session_id = A. A second request that already stored its
                        // own tag makes this one fail with 6.
                        cardinality.append(clfySession.toSQLString(
                            currentClientSessionId,
                            0,
                            5));
                        try
                        {
                            m_EngineContext.updateGroupInstWithCardinality(clfySession, 
                                                                           m_ParentGroupInstVo,
                                                                           cardinality.toString());
                            m_EngineContext.flushCache(clfySession);
                        } catch (CboError cboe)
                        {
                            // Handle multi access
                            if (cboe.getNumber() ==
                                    147849276)
                            {
                                // Clear out the cache.
                                m_EngineContext.clearCache();
                                execStatus = new ExecStatus(ExecStatus.CLIENT_MISMATCH);
                                execStatus.setActionInstObjid(actionInstObjid);
                                execStatus.setGroupInstObjid(m_ParentGroupInstVo.getObjid());
                                execStatus.setProcInstObjid(procInstObjid);
                                // Send back the client information and return
                                execStatus.setClientId(m_ParentGroupInstVo.getClientId());
                                execStatus.setLastClientRqstTime(m_ParentGroupInstVo.getLastClientRqstTime());
                                execStatus.setMessage(clfySession.formatMessage("PM_CLIENT_MISMATCH", 
                                                      new String[]{execStatus.getClientId(), 
                                                      clfySession.toDateString(execStatus.getLastClientRqstTime())}));
                                return execStatus;
                            } else
                            {
                                throw cboe;
                            }
                        }                        
                    }
                }

                // A cold proceed shows the page again instead of completing. On 5 this object is
                // returned as the engine, so the next proceed call reaches the same fields.
                if (coldProceed)
                {
                    // This is a show page operation and need to run it.
                    execStatus=doShowPage(clfySession);
                    if (execStatus.getStatus() == ExecStatus.RETURN_CALLER)
                    {
                        execStatus.setEngine(this);
                    }
                    // Just return here, processing stops.
                } else
                {
                    // Complete the paused action.
                    execStatus = internalProceed(clfySession, 
                                                 procInstObjid,
                                                 m_ParentGroupInstVo.getObjid(),
                                                 actionInstObjid, cdoMgr);
                    
                }
            }
        } catch (Throwable t)
        {
            execStatus.setStatus(ExecStatus.FAILED);
            execStatus.setMessage(t.getLocalizedMessage());
            Logger.log(CLASS_NAME, METHOD_NAME, t);

            if (m_ActionInstVo != null)
            {
                //
                // Set the action instance to error.
                //
                m_ActionInstVo.setStatus(DbString.findString(clfySession,
                                         "PM_ACTION_INST_ERROR"));
                m_ActionInstVo.setErrorCode(Integer.toString(9000));

                m_ActionInstVo.setErrorMessage(DbString.findString(clfySession,
                            "PM_ACTION_INST_RECOMM_ERR") + t.
                       getLocalizedMessage());

                m_ActionInstVo.setErrorType(DbString.findString(clfySession,
                            "PM_SYSTEM_ERROR"));

                m_ActionInstVo = m_EngineContext.updateActionInst(
                    clfySession,
                    m_ActionInstVo,
                    m_ActionBranch.getActionVO());
            }
        } finally
        {
            // Flush the cache.
            m_EngineContext.flushCache(clfySession);
            // Remove the in transit state.
            StatusKeeper.getInstance().releaseStatus(procInstObjid);
            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME,
                           METHOD_NAME, "EXIT." +
                    "[execStatus=" + execStatus.getStatus() + "]");
            }
        }

        return execStatus;
    } // recommenceForeground


    /**
     * Processes the dependent and activation fields.
     *
     * <BR><B>Params:</B>
     *   <LI>clfySession - The CBO session
     *  </UL>
     * @return ExecStatus - Indicates the status of the execution.
     */
    private ExecStatus doDepActvFields(Session clfySession)
    {
        String METHOD_NAME = "doDepActvFields";
        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME,
                       METHOD_NAME, "ENTRY");
        }
        ExecStatus execStatus =
            new ExecStatus(ExecStatus.SUCCESSFUL);
        try
        {

            createDependentAndActivationFields(clfySession);

            // Also enter the pending values
            ActionVO actionVO = m_ActionBranch.getActionVO();
            ActionPendingVO actionPendingVO = new ActionPendingVO();
            int dependsCount = 0;
            try
            {
                // TablePoller fills actionPendingVO and returns the number of fields still
                // pending. That count replaces the one set at creation.
                dependsCount = TablePoller.
                    doRemainingPendingFields(clfySession, actionPendingVO,
                                             m_ActionInstVo,
                                             actionVO,
                                             m_ContextMap);
                m_ActionInstVo.setDependsCount(dependsCount);

            } catch (Throwable t)
            {
                m_ActionInstVo.setErrorCode(Integer.toString(
                        9000));
                String errMsg = DbString.findString(clfySession,
                                                    "PM_ACTION_INST_DEPENDENT_ERR") +
                        t.getLocalizedMessage();

                m_ActionInstVo.setErrorMessage(errMsg);

                // getDependsCount() still holds the count from before this call, because the set
                // above runs only on success, and the failing field's name is looked up from it.
                // Nothing is saved here; callers store the instance when they get 0.
                m_ActionInstVo.setErrorInfo(
                    (TablePoller.singleton().getActionFieldVOFromPendingCount(
                        actionVO, m_ActionInstVo.getDependsCount())).getFieldName());

                m_ActionInstVo.setErrorType(DbString.findString(clfySession,
                        "PM_BUSINESS_ERROR"));
                m_ActionInstVo.setStatus(DbString.findString(clfySession,
                        "PM_ACTION_INST_ERROR"));
                Logger.log(CLASS_NAME, METHOD_NAME, t);
                execStatus.setStatus(ExecStatus.FAILED);
                execStatus.setMessage(m_ActionInstVo.getErrorMessage());
                return execStatus; // This one fails
            }

            //
            // If there are remaining pending fields, mark the current one
            // as pending.
            //
            if (m_ActionInstVo.getDependsCount() > 0)
            {
                //
                // Set the pending field path.
                //
                ActionFldInstVO actionFldInstVO;
                ActionFieldVO actionFieldVO =
                    TablePoller.getActionFieldVOFromPendingCount(actionVO,
                    m_ActionInstVo.getDependsCount());
                // Field type 3 is tracked among the dependent field instances, every other type
                // among the activation ones. The pending marker goes on the field matching the
                // remaining count.
                if(actionFieldVO.getType() == 3)
                {
                    actionFldInstVO = m_ActionInstVo.getDependentFldInstVO(
                        actionFieldVO.getObjid());
                    m_ActionInstVo.setDependentFldInstVO(actionFldInstVO);
                } else
                {
                    actionFldInstVO = m_ActionInstVo.getActivationFldInstVO(
                        actionFieldVO.getObjid());
                    m_ActionInstVo.setActivationFldInstVO(actionFldInstVO);
                }
                actionFldInstVO.setIsPending(actionPendingVO);
            }
        } finally
        {
            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME,
                           METHOD_NAME, "EXIT." +
                    "[execStatus=" + execStatus.getStatus() + "]");
            }
        }
        return execStatus;
    } // doDepActvFields


    /**
     * Checks the service response for success/error and records any error
     * in the action instance.
     *
     * <BR><B>Params:</B>
     * <LI><CODE>clfySession</CODE> - The CBO session
     * <LI><CODE>outputs</CODE> - The map of the return values of the service.
     * </UL>
     *
     * @return boolean - true if the service failed.
     */
    private boolean serviceFailed(Session clfySession, HashMap outputs)
    {
        String METHOD_NAME = "serviceFailed";
        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME,
                       METHOD_NAME, "ENTRY");
        }
        try
        {
            //
            // Check the status to determine success, error or retry.
            //
            Integer successIndicator = (Integer) outputs.get(
                "SVC_SUCCESS");
            // A missing SVC_SUCCESS counts as success. 0 is success, 1 may be retried, 2 is stored
            // as a system error and 3 as a business error.
            if (successIndicator == null)
            {
                // No success indicator was set up.
                return false;
            }
            switch (successIndicator.intValue())
            {
                case 0:
                    return false;

                case 1:
                    // true from checkForReExecute() means a retry was scheduled or already run, so
                    // the failure is not reported to the caller.
                    if (checkForReExecute(clfySession))
                    {
                        // Retry was restarted locally so return no error
                        return false;
                    }
                    m_ActionInstVo.setErrorCode((String) outputs.get(
                        "SVC_ERRCODE"));
                    m_ActionInstVo.setErrorMessage((String) outputs.get(
                        "SVC_ERRMSG"));
                    m_ActionInstVo.setStatus(DbString.findString(clfySession,
                            "PM_ACTION_INST_ERROR"));
                    m_ActionInstVo.setErrorType(DbString.findString(clfySession,
                            "PM_BUSINESS_ERROR"));
                break;

                case 2:
                    m_ActionInstVo.setErrorCode((String) outputs.get(
                        "SVC_ERRCODE"));
                    m_ActionInstVo.setErrorMessage((String) outputs.get(
                        "SVC_ERRMSG"));
                    m_ActionInstVo.setStatus(DbString.findString(clfySession,
                            "PM_ACTION_INST_ERROR"));
                    m_ActionInstVo.setErrorType(DbString.findString(clfySession,
                            "PM_SYSTEM_ERROR"));
                break;

                case 3:
                    m_ActionInstVo.setErrorCode((String) outputs.get(
                        "SVC_ERRCODE"));
                    m_ActionInstVo.setErrorMessage((String) outputs.get(
                        "SVC_ERRMSG"));
                    m_ActionInstVo.setStatus(DbString.findString(clfySession,
                            "PM_ACTION_INST_ERROR"));
                    m_ActionInstVo.setErrorType(DbString.findString(clfySession,
                            "PM_BUSINESS_ERROR"));
                break;

                // Any other value is still a failure: it is logged and true is returned, but the
                // instance's status and error fields are left as they were.
                default:
                break;
                }
                Logger.log(LogLevel.ERROR, CLASS_NAME, METHOD_NAME,
                           "Service Failed with Error Code: " +
                           m_ActionInstVo.getErrorCode() +
                           " and Error Message: " +
                           m_ActionInstVo.getErrorMessage());

                return true;
            } finally
            {
                if (Logger.TIMING.isEnabled())
                {
                    Logger.log(Logger.TIMING, CLASS_NAME,
                               METHOD_NAME, "EXIT.");
                }
            }

    } // serviceFailed

    /**
     * When a failure occurs, check the action to determine if a re-execution
     * is allowed.
     *
     * <BR><B>Params:</B>
     * <LI><CODE>clfySession</CODE> - The CBO session
     * </UL>
     *
     * @return boolean - true if the action is being re-executed.
     */
    private boolean checkForReExecute(Session clfySession)
    {
        String METHOD_NAME = "checkForReExecute";
        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME,
                       METHOD_NAME, "ENTRY");
        }
        ExecStatus execStatus =
            new ExecStatus(ExecStatus.SUCCESSFUL);

        try
        {
            // No retry when maximal retries is 0 or the instance's retry count equals it; the test
            // is exact equality.
            if (m_ActionBranch.getActionVO().getMaximalRetries() == 0)
            {
                //
                // No retry, so return false.
                //
                return false;
            }
            //
            // Test to see if we have maxed out on retry attempts for this
            // action
            //
            if (m_ActionInstVo.getRetryCount() == m_ActionBranch.getActionVO().
                                                  getMaximalRetries())
            {
                if (Logger.DEBUG.isEnabled())
                {
                    Logger.log(Logger.DEBUG, CLASS_NAME, METHOD_NAME,
                               "The action has been rerun the maximum times.");
                }
                return false;
            }

            // Push the work out to the engine.
            m_ActionInstVo.setStatus(DbString.findString(clfySession,
                                     "PM_ACTION_INST_ACTIVE"));
            m_ActionInstVo.setRetryCount(m_ActionInstVo.getRetryCount() + 1);
            // The instance is saved as ACTIVE before the retry, so the stored status no longer
            // reads CALLING when the retry starts.
            m_ActionInstVo = m_EngineContext.updateActionInst(
                clfySession, 
                m_ActionInstVo, 
                m_ActionBranch.getActionVO());

            if (m_ActionBranch.getActionVO().getRetryInterval() > 0)
            {
                //
                // Insert a rqst_pending
                //
                if (Logger.DEBUG.isEnabled())
                {
                    Logger.log(Logger.DEBUG, CLASS_NAME, METHOD_NAME,
                               "Rerunning the action using rqst_pending.");
                }
                // Retry time is now plus the interval in seconds; an interval of 30 gives now + 30
                // s. It is stored as the path of a pending row with activation 3, tied to this
                // instance and its process.
                Calendar escalateTime = clfySession.getCurrentDate();
                escalateTime.add(Calendar.SECOND,
                                 m_ActionBranch.getActionVO().
                                 getRetryInterval());
                String timeStr = clfySession.toString(escalateTime,
                                     6);

                ActionPendingVO actionPendingVO = new ActionPendingVO();
                actionPendingVO.setIsActivation(3);
                actionPendingVO.setPath(timeStr);
                actionPendingVO.setFocusLowid(m_ActionInstVo.getFocusLowid());
                actionPendingVO.setFocusType(m_ActionInstVo.getFocusType());
                actionPendingVO.setRelActionInstObjid(m_ActionInstVo.
                    getObjid());
                actionPendingVO.setRelProcInstObjid(m_ActionInstVo.
                    getRelProcInstObjid());
                m_EngineContext.insertActionPending(clfySession,
                    actionPendingVO);

            } else
            {
                if (Logger.DEBUG.isEnabled())
                {
                    Logger.log(Logger.DEBUG, CLASS_NAME, METHOD_NAME,
                       "Rerunning the action. Calling execute again.");
                }
                //
                // Rerun this instance and return that it succeeded.
                //
                execStatus = executeAction(clfySession);
            }
        } finally
        {
            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME,
                           METHOD_NAME, "EXIT.");
            }
        }

        // Returns true in both cases. The nested executeAction()'s status is not returned;
        // executeAction() reads the outcome from the instance's status after serviceFailed()
        // returns.
        return true;
    } // checkForReExecute

    /**
     * Execute a show page request. This will package the Cdo's and return to
     * the caller.
     *
     * <BR><B>Params:</B>
     * <LI><CODE>clfySession</CODE> - The CBO session
     * </UL>
     *
     * @return ExecStatus object indicating activity in execution of function.
     */
    private ExecStatus doShowPage(Session clfySession)
    {
        String METHOD_NAME = "doShowPage";
        ExecStatus execStatus =
            new ExecStatus(ExecStatus.SUCCESSFUL);

        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME, 
                       METHOD_NAME, "ENTRY");
        }

        // Need to return a new CdoManager for execution.
        CdoManager retCdoMgr = new CdoManager();
        ActionVO actionVO = m_ActionBranch.getActionVO();
        ShowPageVO showPageVO = actionVO.getShowPage();

        // The engine's $Cdo is mapped into a new CdoManager for the page. On failure the instance
        // is marked ERROR with code 9000 in memory only, and execute() returns the 0 without
        // calling the error handler.
        if (!Utilities.mapCdoForCall(clfySession
                                     , showPageVO.getShowContext()
                                     , showPageVO.getCdoNameMap()
                                     , m_EngineContext.get$Cdo()
                                     , retCdoMgr
                                     , false))
        {
            // Return an error. Could not find the path information
            m_ActionInstVo.setErrorCode(Integer.toString(
                9000));
            m_ActionInstVo.setErrorType(DbString.findString(clfySession,
                    "PM_BUSINESS_ERROR"));
            m_ActionInstVo.setStatus(DbString.findString(clfySession,
                    "PM_ACTION_INST_ERROR"));
            m_ActionInstVo.setErrorMessage(DbString.findString(clfySession,
                    "PM_CDO_MISMATCH"));

            execStatus.setStatus(ExecStatus.FAILED);
            execStatus.setMessage(DbString.findString(clfySession,
                    "PM_CDO_MISMATCH"));
        } else
        {
            //
            // Send the cdo's and the show page information to the caller.
            //
            execStatus.setCdoMgr(retCdoMgr);
            // 5 carries the CdoManager, work bean name and page objid back to the caller, with the
            // three instance objids needed to proceed.
            execStatus.setStatus(ExecStatus.RETURN_CALLER);
            execStatus.setShowPageWorkBeanName(showPageVO.getWbName());
            execStatus.setShowPageObjid(showPageVO.getObjid());
            execStatus.setActionInstObjid(m_ActionInstVo.getObjid());
            execStatus.setGroupInstObjid(m_ActionInstVo.getRelParentGroupInstObjid());
            execStatus.setProcInstObjid(m_ActionInstVo.getRelProcInstObjid());
        }

        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME,
                       METHOD_NAME, "EXIT." +
                       "[execStatus=" + execStatus.getStatus() + "]");
        }
        return execStatus;
    } // doShowPage

    /**
     * Returns the current function vo that is executed.
     *
     * @return FunctionVO object containing this definition.
     */
    @Override
    public FunctionVO getDefinitionVO()
    {
        return m_ActionBranch.getActionVO();
    } // getDefinitionVO

    /**
     * Called to manually complete the action.
     *
     * <BR><B>Params:</B>
     * <LI><CODE>actionInstObjid</CODE> - The CO_ACTION_INST to complete.
     * </UL>
     *
     * @return ExecStatus object indicating activity in execution of function.
     */
    public ExecStatus completeAction(String actionInstObjid)
    {
        String METHOD_NAME = "completeAction";
        ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);

        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY");
        }

        // The session is acquired here and always released in finally.
        Session clfySession = CBOSession.getInstance().acquireSession();
        try
        {
            execStatus = completeAction(clfySession, actionInstObjid);
        } catch (Throwable t)
        {
            execStatus.setStatus(ExecStatus.FAILED);
            execStatus.setMessage(t.getLocalizedMessage());
            Logger.log(CLASS_NAME, METHOD_NAME, t);

            if (m_ActionInstVo != null)
            {
                //
                // This is an unexpected exception. Write it to the log and
                // set the action instance to error.
                //
                m_ActionInstVo.setStatus(DbString.findString(clfySession,
                                         "PM_ACTION_INST_ERROR"));
                m_ActionInstVo.setErrorCode(Integer.toString(9000));

                m_ActionInstVo.setErrorMessage(
                    DbString.findString(clfySession,
                                        "PM_ACTION_INST_COMPLETE_ERR") +
                    t.getLocalizedMessage());

                m_ActionInstVo.setErrorType(DbString.findString(clfySession,
                                                                "PM_SYSTEM_ERROR")
                    );

                m_ActionInstVo = m_EngineContext.updateActionInst(
                    clfySession,
                    m_ActionInstVo
                    , m_ActionBranch.getActionVO());
            }
        } finally
        {
            CBOSession.getInstance().releaseSession(clfySession);
            execStatus.setActionInstObjid(actionInstObjid);
            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME,
                           METHOD_NAME, "EXIT." +
                           "[execStatus=" + execStatus.getStatus() + "]");
            }
        }

        return execStatus;
    } // completeAction

    /**
     * Called to manually complete the action.
     *
     * <BR><B>Params:</B>
     * <LI><CODE>clfySession</CODE> - The CBO session
     * <LI><CODE>actionInstObjid</CODE> - The CO_ACTION_INST to complete.
     * </UL>
     *
     * @return ExecStatus object indicating activity in execution of function.
     */
    protected ExecStatus completeAction(Session clfySession,
                                        String actionInstObjid)
    {
        ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
        m_ActionInstVo = ActionInstDBUtil.findActionInstByObjid(
            clfySession, actionInstObjid);

        // Get the ProcessInst
        m_ProcInstVo = ProcInstDBUtil.findProcInstByObjid(
            clfySession, m_ActionInstVo.getRelProcInstObjid());

        //
        // Initialize for processing.
        //
        initEngineContext(clfySession);

        // Restore the branch object data reference.
        m_ActionBranch = (ActionBranch)
                             m_EngineContext.getProcessTree().getChildReference(
                                 clfySession, m_ActionInstVo.getRelFunctionObjid());
        // Restore group assets.
        restoreParentGroupInst(clfySession,
                               m_ActionInstVo.getRelParentGroupInstObjid());


        // The loaded status is kept as the expected one before the instance is forced to COMPLETE.
        // The update applies only while the row still holds that status or DOUBTFUL.
        m_CurrentStatus = m_ActionInstVo.getStatus();
        m_ActionInstVo.setStatus(DbString.findString(clfySession,
                                 "PM_ACTION_INST_COMPLETE"));

        // Completion here does not recommence the parent group. Only the writes complete() makes
        // are done, followed by a flush.
        execStatus = complete(clfySession);
        m_EngineContext.flushCache(clfySession);

        return execStatus;
    } // completeAction

    /**
     * Called to manually reset the action by deleting its instance.
     *
     * <BR><B>Params:</B>
     * <LI><CODE>actionInstObjid</CODE> - The CO_ACTION_INST to reset.
     * </UL>
     *
     * @return ExecStatus object indicating activity in execution of function.
     */
    public ExecStatus resetAction(String actionInstObjid)
    {
        String METHOD_NAME = "resetAction";
        ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);

        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY");
        }

        Session clfySession = CBOSession.getInstance().acquireSession();
        try
        {
            // Get the ActionInst
            m_ActionInstVo = ActionInstDBUtil.findActionInstByObjid(
                clfySession, actionInstObjid);

            // The row is loaded first only so the catch has an instance to mark; the delete itself
            // uses the objid.
            ActionInstDBUtil.deleteActionInst(clfySession, actionInstObjid);

        } catch (Throwable t)
        {
            execStatus.setStatus(ExecStatus.FAILED);
            execStatus.setMessage(t.getLocalizedMessage());
            Logger.log(CLASS_NAME, METHOD_NAME, t);

            if (m_ActionInstVo != null && m_EngineContext != null && m_ActionBranch != null)
            {
                //
                // This is an unexpected exception. Write it to the log and
                // set the action instance to error.
                //
                m_ActionInstVo.setStatus(DbString.findString(clfySession,
                                         "PM_ACTION_INST_ERROR"));
                m_ActionInstVo.setErrorCode(Integer.toString(9000));

                m_ActionInstVo.setErrorMessage(DbString.findString(clfySession,
                            "PM_ACTION_INST_RESET_ERR") +
                       t.getLocalizedMessage());

                m_ActionInstVo.setErrorType(DbString.findString(clfySession,
                            "PM_SYSTEM_ERROR"));

                m_ActionInstVo = m_EngineContext.updateActionInst(
                    clfySession,
                    m_ActionInstVo,
                    m_ActionBranch.getActionVO());
            }
        } finally
        {
            CBOSession.getInstance().releaseSession(clfySession);
            execStatus.setActionInstObjid(actionInstObjid);
            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME,
                           METHOD_NAME, "EXIT." +
                           "[execStatus=" + execStatus.getStatus() + "]");
            }
        }

        return execStatus;
    } // resetAction


    /**
     * Called to manually update a service variable. This is used to update
     * output variables, asynchronous output variables and $Var, $Cdo data.
     *
     * <BR><B>Params:</B>
     * <LI><CODE>currProcInstVo</CODE> - The CO_PROCESS_INST to locate the correct
     * CDO Manager.
     * <LI><CODE>actionInstObjid</CODE> - The CO_ACTION_INST instance for
     * update to a service parameter.
     * <LI><CODE>actionFieldObjid</CODE> - The CO_ACTION field/parameter for
     * update. If this value is 'null' or '0' then the output field is looked
     * up by name, or created if missing.
     * <LI><CODE>paramName</CODE> - The name of the parameter that has the value
     * to be updated.
     * <LI><CODE>dataPath</CODE> - The DataPath of the parameter that has the
     * value to be updated.
     * <LI><CODE>dataValue</CODE> - The value that is being updated.
     * </UL>
     */
    public void updateServiceField(Session clfySession,
                                   ProcInstVO currProcInstVo,
                                   String actionInstObjid,
                                   String actionFieldObjid,
                                   String paramName,
                                   String dataPath,
                                   String dataValue)
    {
        String METHOD_NAME = "updateServiceField";

        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME,
                       METHOD_NAME, "ENTRY");
        }
        m_ProcInstVo = currProcInstVo;
        try
        {
            //
            // Initialize for processing.
            //
            initEngineContext(clfySession);

            //
            // Data we need for updating the value.
            //
            m_ActionInstVo = ActionInstDBUtil.findActionInstByObjid(clfySession,
                    actionInstObjid);

            // Restore group assets.
            restoreParentGroupInst(clfySession,
                                   m_ActionInstVo.getRelParentGroupInstObjid());

            // Determine the appropriate context, then use DataPath to write
            // the value.
            String context = "Focus";
            try
            {
                // Context is the text between "$" and the first ":", so "$Var:total" gives Var and
                // "$Cdo:order.id" gives Cdo. A path without a leading "$", an empty path, or "$"
                // with no ":" throws inside this block and keeps Focus.
                if (dataPath.substring(0, 1).equals("$"))
                {
                    context = dataPath.substring(1, dataPath.indexOf(":"));
                }
            } catch (Throwable t)
            {
                // Just take the default, we are in focus mode
            }
            // Cdo and Var contexts write into the engine's structure, which is then saved through
            // the parent group's variables. Any other context writes through focus, GroupInst and
            // ActInst objects built from the instance.
            if (context.equals("Cdo"))
            {
                // We use a manually created context map here.
                HashMap contextMap = new HashMap();
                contextMap.put("Cdo",
                               m_EngineContext.get$Cdo());

                DataPath.writeItem(clfySession, contextMap,
                                   "Focus", dataPath, dataValue, 0);

                // Save the modified data in the engine.
                m_EngineContext.updateVar(clfySession, m_ParentGroupInstVo);
            } else if (context.equals("Var"))
            {
                // We use a manually created context map here.
                HashMap contextMap = new HashMap();
                contextMap.put("Var",
                               m_EngineContext.get$Var());

                DataPath.writeItem(clfySession, contextMap,
                                   "Focus", dataPath, dataValue, 0);

                // Flush the modified $Var structure from the context map
                // to the variable in the engine.
                m_EngineContext.updateVar(clfySession, m_ParentGroupInstVo);
            } else
            {
                // We use a manually created context map with the focus,
                // group instance and action instance objects.
                HashMap contextMap = new HashMap();
                String type = DBUtil.
                              getNameFromTypeId(clfySession,
                                                m_ActionInstVo.getFocusType());
                String lowid = m_ActionInstVo.getFocusLowid();
                contextMap.put("Focus",
                               new FocusObjectImpl(type, lowid));

                contextMap.put("GroupInst",
                               new FocusObjectImpl("group_inst",
                                                   m_ActionInstVo.
                                                   getRelParentGroupInstObjid()));

                contextMap.put("ActInst",
                               new FocusObjectImpl("rqst_inst",
                                                   actionInstObjid));

                DataPath.writeItem(clfySession, contextMap,
                                   "Focus", dataPath, dataValue, 0);

            }

            // Store the value in the matching service field of the
            // action instance.
            ActionFldInstVO actionFldInstVO;
            int fieldType = 0;
            // A zero or null can occur if we haven't saved the object to the
            // database.
            if (actionFieldObjid == null ||
                "0".equals(actionFieldObjid))
            {
                // null or "0" selects the output field with that parameter name (type 4). Any
                // other objid selects the async output field with that objid (type 5).
                actionFldInstVO =
                    m_ActionInstVo.getOutputFldInstVO(paramName);
                fieldType = 4;
            } else
            {
                actionFldInstVO =
                    m_ActionInstVo.getOutputAsyncFldInstVO(
                    actionFieldObjid);
                fieldType = 5;
            }
            // Create the field instance if it does not exist yet
            if (actionFldInstVO == null)
            {
                // A missing field instance is created with the given name, type and field objid.
                // For output fields that objid may be null or "0".
                actionFldInstVO = new ActionFldInstVO();
                actionFldInstVO.setFldName(paramName);
                actionFldInstVO.setType(fieldType);
                actionFldInstVO.setRelActionFieldObjid(actionFieldObjid);
            }
            actionFldInstVO.setValue(dataValue);
            switch (fieldType)
            {
                case 4:
                    m_ActionInstVo.setOutputFldInstVO(actionFldInstVO);
                    break;
                case 5:
                    m_ActionInstVo.setOutputAsyncFldInstVO(actionFldInstVO);
                    break;
                default:
                    break;
            }

            // Flush all changes to the database
            m_ActionBranch = (ActionBranch)
                                   m_EngineContext.getProcessTree().
                                   getChildReference(
                                       clfySession, m_ActionInstVo.getRelFunctionObjid());

            m_EngineContext.updateActionInst(clfySession,
                m_ActionInstVo,
                m_ActionBranch.getActionVO());
            m_EngineContext.flushCache(clfySession);

        } catch (Throwable t)
        {
            Logger.log(CLASS_NAME, METHOD_NAME, t);
            // The cache is cleared before the failure is rethrown wrapped in
            // ProcessManagerException; release() still runs in finally.
            m_EngineContext.clearCache();
            throw new ProcessManagerException(t);
        } finally
        {
            //
            // Clear out the work.
            //
            release(clfySession);
            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME,
                           METHOD_NAME, "EXIT.");
            }
        }
    } // updateServiceField
} // ActionExec
