package com.dalvatec.procmgr.engine;

import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.data.ActionFieldVO;
import com.dalvatec.procmgr.data.FunctionVO;
import com.dalvatec.procmgr.data.GroupBranch;
import com.dalvatec.procmgr.data.GroupBranchBuilder;
import com.dalvatec.procmgr.data.GroupInstVO;
import com.dalvatec.procmgr.data.dao.GroupInstDBUtil;
import com.dalvatec.procmgr.tools.log.Logger;
import com.dalvatec.procmgr.util.DbString;
import com.dalvatec.sam.ActionSpec;
import com.dalvatec.sam.ParamDesc;
import com.dalvatec.webframework.CdoManager;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Abstract parent class for the child engine implemenations.
 */
public abstract class ChildExecImpl extends ChildExec {

    /**
     * Indicates if the parent group is executing in foreground mode.
     * Note that this flag is relevant only to Groups that need to be recommenced. 
     */
    protected boolean m_ForegroundRecommence = false;

	/**
	 * Parent group that will be used for executing manual checkpoint.
	 */
	protected GroupInstVO m_ParentGroupInstVo = null;

    public static final String CLASS_NAME = "ChildExecImpl";
    /**
     * Constructor
	 */
	protected ChildExecImpl() {
		super();
	}
    
	/**
	 * Restore the parent group.
	 * 
	 * @param clfySession the Clarify session
	 * @param groupInstObjid the group instance objid
	 */
	protected void restoreParentGroupInst(
		Session clfySession,
		String groupInstObjid) {
        // The parent group is kept in m_ParentGroupInstVo for a later manual checkpoint, and the
        // context restores its variables from it.
        m_ParentGroupInstVo = GroupInstDBUtil.findGroupInstByObjid(clfySession, groupInstObjid);
        m_EngineContext.restore$Var$Cdo(clfySession, m_ParentGroupInstVo);
	}
    
    /**
     * First level verification of the process instance state.
     * @param clfySession the Clarify session
     * @return boolean indicating whether the process instance is valid or not
     */
    protected boolean isValidProcInstStatus(Session clfySession) {
        boolean rc = true;

        // While the current thread runs a cancel or error handler, the check is skipped and the
        // instance counts as valid whatever its status.
        if(!StatusKeeper.getInstance().isInCancelHandler(Thread.currentThread().getName()) && 
           !StatusKeeper.getInstance().isInErrorHandler(Thread.currentThread().getName()))
        {
            if(!m_ProcInstVo.getStatus().equals(DbString.findString(clfySession, "PM_PROC_INST_ACTIVE"))){
                // A system-suspended instance stays valid and marks the context as system
                // suspended. Any other status that is not active makes the instance invalid.
                if((m_ProcInstVo.getSystemSuspend()) && 
                   (m_ProcInstVo.getStatus().equals(DbString.findString(clfySession, "PM_PROC_INST_SUSPENDED"))))
                {
                    m_EngineContext.setSystemSuspend(true);
                }
                else {
                    rc = false;
                    if (Logger.INFO.isEnabled())
                        Logger.log(Logger.INFO, CLASS_NAME, "isValidProcInstStatus", "PM_PROCINST_NOTACTIVE", null);
                }
            }
        }
        return rc;
    }

    /**
     * Executes a top down check for checkpoint mode.
     * @param clfySession the Clarify session
     * @param groupBranch the child group branch container
     */    
    protected void verifyCheckpointModeTopDown(Session clfySession, GroupBranch groupBranch){
        if (Logger.DEBUG.isEnabled()) Logger.log(Logger.DEBUG, CLASS_NAME, "verifyCheckpointModeUpDown", "ENTER");
        
        GroupBranch parentGroupBranch = GroupBranchBuilder.getParent(clfySession, m_EngineContext.getProcessTree(), groupBranch);
        
        // The flag is changed only when the child's mode differs from its parent's and is not 0.
        // Otherwise the flag set for the parent stands, and mode 0 is left to the bottom-up check.
        if(groupBranch.getGroupVO().getCheckpointMode() != parentGroupBranch.getGroupVO().getCheckpointMode()){
            if(groupBranch.getGroupVO().getCheckpointMode() != 0){
                verifyCheckpointMode(groupBranch);
            }
        }
    }

    /**
     * Executes a bottom up check for checkpoint mode.
     * @param clfySession the Clarify session
     * @param groupBranch the child group branch container
     */
    protected void verifyCheckpointModeBottomUp(Session clfySession, GroupBranch groupBranch){
        if (Logger.DEBUG.isEnabled()) Logger.log(Logger.DEBUG, CLASS_NAME, "verifyCheckpointModeDownUp", "ENTER");
        
        // Once the top level group has been reached, nothing changes. Modes 1 and 2 set the flag
        // directly. Mode 0 walks up while the execution type matches the parent's. The first group
        // whose type differs from its parent's decides, or the top group if it has no parent.
        if(!m_EngineContext.getReachedTopLevelGroup()) {
            switch (groupBranch.getGroupVO().getCheckpointMode()) {
                case 0:
                    GroupBranch parentGroupBranch = 
                            GroupBranchBuilder.getParent(clfySession, m_EngineContext.getProcessTree(), groupBranch);
                    if (parentGroupBranch != null){
                        if (groupBranch.getGroupVO().getExecutionType() != parentGroupBranch.getGroupVO().getExecutionType()){
                            verifyCheckpointMode(groupBranch);
                        }
                        else {
                            verifyCheckpointModeBottomUp(clfySession, parentGroupBranch);
                        }
                    }
                    else {
                        verifyCheckpointMode(groupBranch);
                        // Marks the walk as finished, so later bottom-up calls on this context
                        // change nothing.
                        m_EngineContext.setReachedTopLevelGroup(true);
                    }
                    break;
                case 1:
                    m_EngineContext.setManualCheckpoint(false);
                    break;
                case 2:
                    m_EngineContext.setManualCheckpoint(true);
                    break;
            }
        }
    }
    
    /**
     * Executes checkpoint mode verification.
     * @param groupBranch the child group branch container
     */
    protected void verifyCheckpointMode(GroupBranch groupBranch){
        if (Logger.DEBUG.isEnabled()) Logger.log(Logger.DEBUG, CLASS_NAME, "verifyCheckpointMode", "ENTER");
        
        // Mode 1 clears the manual checkpoint flag and mode 2 sets it. Mode 0 derives it from the
        // execution type: 0 clears it, 1 sets it, 2 sets it only in foreground mode. Unlisted
        // values leave the flag unchanged.
        switch (groupBranch.getGroupVO().getCheckpointMode()) {
            case 0:
                switch (groupBranch.getGroupVO().getExecutionType()){
                    case 0:
                        m_EngineContext.setManualCheckpoint(false);
                        break;
                    case 1:
                        m_EngineContext.setManualCheckpoint(true);
                        break;
                    case 2:
                        if(m_EngineContext.isInForegroundMode()){
                            m_EngineContext.setManualCheckpoint(true);
                        }
                        else {
                            m_EngineContext.setManualCheckpoint(false);
                        }
                        break;
                }
                break;
            case 1:
                m_EngineContext.setManualCheckpoint(false);
                break;
            case 2:
                m_EngineContext.setManualCheckpoint(true);
                break;
        }
    }

 	/**
 	 * Returns true if input object has instance specific variables.
	 * 
 	 * @param actionFieldVOAr the collection of action fields
 	 * @return boolean indicates whether the input has instance specific data
 	 */
 	protected boolean hasInstancePath(ActionFieldVO[] actionFieldVOAr)
 	{
 		// Returns true at the first field whose path is instance specific, and false for an empty
 		// array. Every path must be non-null.
 		int numF = actionFieldVOAr.length;
 		for (int f = 0;f < numF;f++ )
 		{
 			if (isInstanceContext(actionFieldVOAr[f].getPath()))
 			{
 				return true;
 			}
 		}
 		return false;
 	}

 	/**
 	 * Returns true if either the requested value or the path has instance specific variables.
	 * 
 	 * @param HashMap the collection of action inputs
 	 * @return boolean indicates whether the input has instance specific data
 	 */
 	protected boolean hasInstancePathOrValue(HashMap fieldVOs){
		ActionFieldVO actionFieldVO = null;
        Iterator fields = fieldVOs.values().iterator();
        while (fields.hasNext()) {
			actionFieldVO = (ActionFieldVO)fields.next();
			if (isInstanceContext(actionFieldVO.getPath())){
		        return true;
		    }
			// The input value is checked as well, so a value naming $ActInst or $GroupInst also
			// counts. Both path and value must be non-null.
			if (isInstanceContext(actionFieldVO.getInputValue())){
		        return true;
		    }
		}
 		return false;
 	}

 	/**
 	 * Returns true if a parameter has instance specific variables.
 	 * @param ActionSpec the action spec
 	 * @return boolean indicates whether the input has instance specific data
 	 */
 	protected boolean hasInstanceParameter(ActionSpec spec)
 	{
 		ParamDesc[] params = spec.getParamDesc();
 		for (int n = 0;n < params.length;n++ )
 		{
 			ParamDesc p = params[n];
 			// A parameter can be both in and out, and the path in either direction can make it
 			// instance specific.
 			if (p.isInParam())
 			{
 				if (isInstanceContext(p.getDataPathIn()))
 					return true;
 			}
 			if (p.isOutParam())
 			{
 				if (isInstanceContext(p.getDataPathOut()))
 					return true;
 			}
 		}
 		return false;
 	}
	
 	/**
 	 * Returns true if string has instance specific variables.
 	 * @param String the string to check
 	 * @return boolean indicates whether the input has instance specific data
 	 */
    protected static boolean isInstanceContext(String path)
 	{
 		// This is a plain case-sensitive substring match. "a.$ActInst.b" and "$GroupInstX" match,
 		// but "$actinst" does not. A null path throws NullPointerException.
 		return path.indexOf("$ActInst") >= 0 || path.indexOf("$GroupInst") >= 0;
 	}
}
