package com.dalvatec.procmgr.engine;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.data.GroupInstVO;
import com.dalvatec.procmgr.data.ProcInstVO;
import com.dalvatec.procmgr.data.ProcessTree;
import com.dalvatec.procmgr.data.ProcessTreeFactory;
import com.dalvatec.procmgr.tools.log.Logger;
import com.dalvatec.procmgr.util.DbString;
import com.dalvatec.webframework.CdoManager;

/**
 * Abstract parent class for the engine implemenations.
 */
public abstract class EngineImpl implements Engine {
	
    /**
     * The engine context.
	 */
	protected EngineContext m_EngineContext = null;
    
    /**
     * The ProcInstVO for the current Process.
	 */
	protected ProcInstVO m_ProcInstVo = null;

    /**
     * Constructor.
	 */
	protected EngineImpl() {
		super();
	}
    
	/**
	 * Initialize the engine context.
     * 
     * @param clfySession Clarify session
	 */
	protected void initEngineContext(Session clfySession){

        // m_ProcInstVo must be set before this call, because the tree is built from its process.
        // The new context is registered under the instance objid with its current status and exec
        // tag.
        ProcessTree processTree = ProcessTreeFactory.getInstance().buildByObjid(clfySession, m_ProcInstVo.getRelProcessObjid());
		m_EngineContext = new EngineContext(processTree, m_ProcInstVo);
        StatusKeeper.getInstance().setStatus(clfySession, m_ProcInstVo.getObjid(), m_ProcInstVo.getStatus(), m_ProcInstVo.getExecTag(), m_EngineContext);
	}
    
    /**
     * Release the resources.
     * @param clfySession Clarify session
     */
    protected void release(Session clfySession){
        // The status entry is released and the context dropped even when the flush fails. Any
        // CboError except the ignored number is logged and saved on the process instance.
        try {
            if(m_EngineContext != null) m_EngineContext.flushCache(clfySession);
        }
        catch (CboError cboe) {
            // error number 147849276 is ignored here
            if (cboe.getNumber() != 147849276) {
                Logger.log("EngineImpl", "release", cboe);
                // The cache is cleared before the error is saved, so the flush inside
                // saveProcInstError does not retry the cached changes that just failed.
                m_EngineContext.clearCache();
                saveProcInstError(clfySession, cboe);
            }
        }
        finally {
            StatusKeeper.getInstance().releaseStatus(m_ProcInstVo.getObjid());
            m_EngineContext = null;
        }
    }
    
	/**
	 * Store a group exception.
     * 
     * @param clfySession Clarify session
     * @param groupInstVO GroupInstVO
     * @param t Throwable
	 */
	protected void saveGroupInstError(
		Session clfySession,
        GroupInstVO groupInstVO,
		Throwable t)
	{
        // The exception class name becomes the error code and its localized message, which may be
        // null, the error text. The error is typed as a system error.
        saveGroupInstError(clfySession, groupInstVO,
                t.getClass().getName(), t.getLocalizedMessage(), DbString.findString(clfySession, "PM_SYSTEM_ERROR"));
    }
    
	/**
	 * Store a group exception.
     * 
     * @param clfySession Clarify session
     * @param groupInstVO GroupInstVO
     * @param errorCode String
     * @param errorMessage String
     * @param errorType String
	 */
    protected void saveGroupInstError(
        Session clfySession,
        GroupInstVO groupInstVO,
        String errorCode,
        String errorMessage,
        String errorType)
    {
        // Any saved group error puts the group in error status. The type separates system errors
        // from those passed in by callers.
        groupInstVO.setStatus(DbString.findString(clfySession, "PM_GROUP_INST_ERROR"));
        groupInstVO.setErrorCode(errorCode);
        groupInstVO.setErrorMessage(errorMessage);
        groupInstVO.setErrorType(errorType);
        
        m_EngineContext.updateGroupInst(clfySession, groupInstVO);
    }

	/**
	 * Store a process exception.
     * 
     * @param clfySession Clarify session
     * 
     * @param t Throwable
	 */
	protected void saveProcInstError(
		Session clfySession,
		Throwable t)
    {
        // Uses the same mapping as for groups: the class name as the code and the localized
        // message as the text.
        saveProcInstError(clfySession,
            t.getClass().getName(), t.getLocalizedMessage());
    }

	/**
	 * Store a process exception.
     * 
     * @param clfySession Clarify session
     * @param errorCode String
     * @param errorMessage String
	 */
	protected void saveProcInstError(
            Session clfySession,
            String errorCode,
            String errorMessage)
    {
        // A process error suspends the instance instead of ending it. The update is flushed at
        // once, so callers need no separate flush.
        m_ProcInstVo.setStatus(DbString.findString(clfySession, "PM_PROC_INST_SUSPENDED"));
        m_ProcInstVo.setErrorCode(errorCode);
        m_ProcInstVo.setErrorMessage(errorMessage);

        m_EngineContext.updateProcInst(clfySession, m_ProcInstVo);
        m_EngineContext.flushCache(clfySession);
	}

	/**
	 * Execute the group / action instance in the database within the given process.
	 * The code values for the input parameter status are:
	 * 
	 * <ul>
	 * <li>1 PM_PROC_INST_ACTIVE
	 * <li>2 PM_PROC_INST_TERMINATED
	 * <li>3 PM_PROC_INST_SUSPENDED
	 * <li>4 PM_PROC_INST_COMPLETED
	 * </ul>
	 * 
	 * The code values for the input execTag are:
	 * 
	 * <ul>
	 * <li>1 PM_EXEC_NODE_VISITED
	 * <li>2 PM_EXEC_NODE_VISITING
	 * </ul>
	 * 
	 * @return ExecStatus 
	 * @param ClarifySession - the Clarify session
	 * @param String - the process instance objid
	 * @param String - the process instance status
	 * @param String - the process instance execution tag
	 * @param CdoManager - an instance of CdoManager representing the current application context
	 */
	public abstract ExecStatus proceed(
		Session clfySession,
		String procInstObjid,
		String status,
		String execTag,
		CdoManager cdoManager);
 }
