package com.dalvatec.procmgr.engine;

import com.dalvatec.cbo.Session;
import com.dalvatec.webframework.CdoManager;

/**
 * Interface for the engine.
 */
public interface Engine {
	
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
	public ExecStatus proceed(
		Session clfySession,
		String procInstObjid,
		String status,
		String execTag,
		CdoManager cdoManager);
}
