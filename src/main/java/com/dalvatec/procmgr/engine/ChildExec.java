package com.dalvatec.procmgr.engine;

import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.data.FunctionVO;
import com.dalvatec.webframework.CdoManager;

/**
 * Abstract parent class for the child execution engines.
 */
public abstract class ChildExec extends EngineImpl {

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
 * At the end of execution, when no more child objects need to be executed, the following
 * procInstVO attributes need to be set to indicate where the engine currently is in the subgroup:
 * 
 * 	procInstVO.setLastActionInstObjid(String);
 *	procInstVO.setLastGroupInstObjid(String);
 *	procInstVO.setExecTag(String);	
 *	procInstVO.setStatus(String);
 * 
 * These attributes will be extracted by the invoking EngineImp and passed into the next child
 * engine invocation.
 * 
 * @return ExecStatus 
 * @param ClarifySession - the Clarify session
 * @param String - the process instance objid
 * @param String - the process instance status
 * @param String - the process instance execution tag
 * @param CdoManager - an instance of CdoManager representing the current application context
 */
public abstract ExecStatus internalProceed(
	Session clfySession,
	String procInstObjid,
	String status,
	String execTag,
	CdoManager cdoManager);
	
	
	/**
	* Used internally. Retreives an instance of the FunctionVO that 
	* the current Engine instance belongs to.
	* 
	* @return FunctionVO An instance of the current FunctionVO
	*/
	public abstract FunctionVO getDefinitionVO();
}
