/*
 * Loads process definitions from the procdef_view and procdef_node_view database views into value
 * objects. Each public finder opens its own form context, runs a query through a Generic business
 * object, checks how many rows came back and copies columns into VOs. The four procdef finders
 * return a two-element list built by setProcessVO and setTopLevelGroup from the same row.
 * findChildren turns every node row under one parent group into an ActionVO, GroupVO or
 * SubProcessVO and hands each to ActionDBUtil, GroupDBUtil or DBUtil for further loading.
 * findTopLevelGroupByChildFunctionObjid climbs node rows to the group objid that
 * findProcDefByTopLevelGroupObjid takes.
 */
package com.dalvatec.procmgr.data.dao;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.procmgr.data.ActionVO;
import com.dalvatec.procmgr.data.CdoNameMapVO;
import com.dalvatec.procmgr.data.FunctionVO;
import com.dalvatec.procmgr.data.GroupVO;
import com.dalvatec.procmgr.data.ProcessVO;
import com.dalvatec.procmgr.data.SubProcessVO;
import com.dalvatec.procmgr.engine.StatusKeeper;
import com.dalvatec.procmgr.util.Utilities;
import com.dalvatec.sam.ActionSpec;

import java.util.ArrayList;

public class ProcessDBUtil {

	/**
	 * Passed as the source to every exception raised in this class.
	 */
	private static final String CLASS_NAME = "ProcessDBUtil";

	/**
	 * Find procdef based on procdef Objid.
	 * @param clfySession
	 * @param objid
	 * @return 0 index contains the ProcessVO and 1 index contains the top level GroupVO
	 */
	public static ArrayList findProcDefByObjid(Session clfySession, String objid) {
		// Returned only once both VOs have been added; any failure propagates past the finally
		// block instead of returning null.
		ArrayList vos = null;

		FormContext formContext = null;
		try {

			// The business object lives in this context, and the finally block releases it whether
			// the query succeeds or throws.
			formContext = clfySession.createFormContext();
			Generic procDefBo = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
			procDefBo.setDBObjectName("procdef_view");
			procDefBo.setDataFields("*");
			// toObjidLiteral turns the objid into a bare integer literal, so " 42 " filters as
			// process_objid = 42.
			procDefBo.setFilter("process_objid = "+toObjidLiteral(objid));

			procDefBo.query();

			int numberRecords = procDefBo.getCount();
			// Exactly one row is required: none raises PM_PROCDEF_DOES_NOT_EXIST_ERR, two or more
			// raise TooManyException.
			if (numberRecords < 1)
				throw new ProcessManagerException(clfySession, CLASS_NAME, "PM_PROCDEF_DOES_NOT_EXIST_ERR");
			else if (numberRecords > 1)
				throw new TooManyException(clfySession, CLASS_NAME);

			vos = new ArrayList(2);

			// Process VO
			ProcessVO processVO = new ProcessVO();
			// Both helpers read the current row, which is the only row here.
			setProcessVO(procDefBo, processVO);
			vos.add(processVO);

			// Top group VO
			GroupVO groupVO = new GroupVO();
			setTopLevelGroup(clfySession, procDefBo, groupVO);
			vos.add(groupVO);
		} finally {
			if (formContext != null)
				formContext.release();
		}
		return vos;
	}

	/**
	 * Find procdef based on Process ID and Revision.
	 * check for process_revision-null or process_revision="0" to see
	 * if someone does not want to get it by revision
	 * @param clfySession
	 * @param id
	 * @param revision
	 * @param execTag
	 * @return 0 index contains the ProcessVO and 1 index contains the top level GroupVO
	 */
	public static ArrayList findProcDefByIdRevision(Session clfySession, String id, String revision, String execTag) {
		//check for null or "0" to see if someone just does not want to get it
		// by revision
		if ((revision == null) || ("".equals(revision)) || ("0".equals(revision)))
		{
			// execTag is used only on this path, to widen the match to validated revisions tagged
			// for it.
			return findProcDefLatest(clfySession, id, execTag);
		}

		ArrayList vos = null;

		FormContext formContext = null;
		try {

			formContext = clfySession.createFormContext();
			Generic procDefBo = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
			procDefBo.setDBObjectName("procdef_view");

			procDefBo.setDataFields("*");
			// The revision passes through Utilities.formatRevision before quoting, so the filter
			// compares against the formatted value, not the raw argument.
			procDefBo.setFilter("process_id="+clfySession.toSQLString(id, 0, 5)+" and "+
								"process_revision"+" = "+clfySession.toSQLString(Utilities.formatRevision(revision), 0, 5));
			// The descending sort does not relax the single-row rule checked below.
			procDefBo.setSortOrder("process_revision"+" D");

			procDefBo.query();

			int numberRecords = procDefBo.getCount();
			if (numberRecords < 1)
				throw new ProcessManagerException(clfySession, CLASS_NAME, "PM_PROCDEF_DOES_NOT_EXIST_ERR");
			else if (numberRecords > 1)
				throw new TooManyException(clfySession, CLASS_NAME);

			vos = new ArrayList(2);

			// Process VO
			ProcessVO processVO = new ProcessVO();
			setProcessVO(procDefBo, processVO);
			vos.add(processVO);

			// Top group VO
			GroupVO groupVO = new GroupVO();
			setTopLevelGroup(clfySession, procDefBo, groupVO);
			vos.add(groupVO);
		} finally {
			if (formContext != null)
				formContext.release();
		}
		return vos;
	}

	/**
	 * Get procdef based on top level group objid
	 * @param clfySession
	 * @param topLevelGroupObjid
	 * @return 0 index contains the ProcessVO and 1 index contains the top level GroupVO
	 */
	public static ArrayList findProcDefByTopLevelGroupObjid(Session clfySession, String topLevelGroupObjid) {
		ArrayList vos = null;

		FormContext formContext = null;
		try {

			formContext = clfySession.createFormContext();
			Generic procDefBo = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
			procDefBo.setDBObjectName("procdef_view");
			procDefBo.setDataFields("*");
			// Matches the process whose top-level group has this objid, as returned by
			// findTopLevelGroupByChildFunctionObjid.
			procDefBo.setFilter("group_objid = "+toObjidLiteral(topLevelGroupObjid));

			procDefBo.query();

			int numberRecords = procDefBo.getCount();
			if (numberRecords < 1)
				throw new ProcessManagerException(clfySession, CLASS_NAME, "PM_PROCDEF_DOES_NOT_EXIST_ERR");
			else if (numberRecords > 1)
				throw new TooManyException(clfySession, CLASS_NAME);

			vos = new ArrayList(2);

			// Process VO
			ProcessVO processVO = new ProcessVO();
			setProcessVO(procDefBo, processVO);
			vos.add(processVO);

			// Top group VO
			GroupVO groupVO = new GroupVO();
			setTopLevelGroup(clfySession, procDefBo, groupVO);
			vos.add(groupVO);
		} finally {
			if (formContext != null)
				formContext.release();
		}
		return vos;
	}

	/**
	 * Return latest revision of procdef based on the process id.
	 * @param clfySession
	 * @param id
	 * @param execTag
	 */
	public static ArrayList findProcDefLatest(Session clfySession, String id, String execTag) {
		ArrayList vos = null;

		FormContext formContext = null;
		try {

			formContext = clfySession.createFormContext();
			Generic procDefBo = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");

			// A null tag falls back to the one held by the StatusKeeper singleton.
			if (execTag == null)
				execTag = StatusKeeper.getInstance().getExecTag();
			String colId = "process_id";
			String colStatus = "process_status";
			String colTlist = "process_tlist";
			String strId = clfySession.toSQLString(id, 0, 5);
			String strActive =  clfySession.toSQLString(clfySession.findString("VERT_ACTIVE"), 0, 5);
			String strValidated = clfySession.toSQLString(clfySession.findString("VERT_VALIDATED"), 0, 5);
			// Wrapping the tag in semicolons matches whole list entries: tag T1 gives %;T1;%,
			// which matches a tlist of ;T0;T1; but not ;T10;.
			String strTlist = clfySession.toSQLString("%;"+execTag+";%", 0, 5);

			StringBuffer filter = new StringBuffer();
			filter.append(colId).append(" = ").append(strId).append(" and ");
			// Builds: process_id = id and ( process_status = active or (process_tlist like pattern
			// and process_status = validated)).
			filter.append("( " + colStatus).append(" = ").append(strActive).append(" or ")
				.append("(" + colTlist).append(" like ").append(strTlist).append(" and ").append(colStatus).append(" = ").append(strValidated).append(")").append(")");

			procDefBo.setDBObjectName("procdef_view");
			procDefBo.setDataFields("*");
			procDefBo.setFilter(filter.toString());
			// Descending revision order puts the highest matching revision in the first row.
			procDefBo.setSortOrder("process_revision"+" D");

			procDefBo.query();

			int numberRecords = procDefBo.getCount();
			// Unlike the other finders, several rows are accepted; without moveNext only the first
			// row, the highest revision, is copied.
			if (numberRecords < 1)
				throw new ProcessManagerException(clfySession, CLASS_NAME, "PM_PROCDEF_DOES_NOT_EXIST_ERR");

			vos = new ArrayList(2);

			// Process VO
			ProcessVO processVO = new ProcessVO();
			setProcessVO(procDefBo, processVO);
			vos.add(processVO);

			// Top group VO
			GroupVO groupVO = new GroupVO();
			setTopLevelGroup(clfySession, procDefBo, groupVO);
			vos.add(groupVO);
		} finally {
			if (formContext != null)
				formContext.release();
		}
		return vos;
	}

	/**
	 * Find top level group for child function in procdef_node
	 * @param clfySession
	 * @param functionObjid
	 */
	public static String findTopLevelGroupByChildFunctionObjid(Session clfySession, String functionObjid) {
		FormContext formContext = null;
		try {
			formContext = clfySession.createFormContext();
			Generic procDefNodeBo = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
			procDefNodeBo.setDBObjectName("procdef_node_view");
			procDefNodeBo.setDataFields("parent_group_objid,function_objid,group_objid");
			// Starts from the function's own node row, which must be unique.
			procDefNodeBo.setFilter("function_objid = "+toObjidLiteral(functionObjid));

			procDefNodeBo.query();

			int numberRecords = procDefNodeBo.getCount();
			if (numberRecords < 1)
				throw new ProcessManagerException(clfySession, CLASS_NAME, "PM_PROCDEF_DOES_NOT_EXIST_ERR");
			else if (numberRecords > 1)
				throw new TooManyException(clfySession, CLASS_NAME);

			String groupObjid = null;
			// Trace: function F sits in group G2, G2 sits in G1, and G1 has no node row of its
			// own; the loop reads G2, finds a row for it, reads G1, finds none and stops.
			do
			{
				// climb to the parent group until no node has it as its own group
				groupObjid = (String)procDefNodeBo.getValue("parent_group_objid");
				// Each step replaces the filter and re-queries the same business object, so
				// getValue then reads the parent's row.
				procDefNodeBo.setFilter("group_objid = "+toObjidLiteral(groupObjid));

				procDefNodeBo.query();
			}
			while (procDefNodeBo.getCount() >= 1);
			// The objid of the first ancestor group that no node row has as its own group_objid.
			return groupObjid;
		} finally {
			if (formContext != null)
				formContext.release();
		}
	}

	/**
	 * Find all children (functions, groups, sub processes) in procdef_node for parentObjid param and populate
	 * the appropriate VOs.
	 * @param clfySession
	 * @param parentObjid
	 */
	public static ArrayList findChildren(Session clfySession, String parentObjid) {
		ArrayList childrenVOs = null;

		FormContext formContext = null;
		try {

			formContext = clfySession.createFormContext();
			Generic childBo = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
			childBo.setDBObjectName("procdef_node_view");
			childBo.setDataFields("*");
			// Siblings come back in function sequence order, ties broken by goto-condition
			// sequence, so the list order is execution order.
			childBo.setFilter("parent_group_objid"+" = "+toObjidLiteral(parentObjid));
			childBo.setSortOrder("function_seqno"+" ASC,"+"function_goto_cond_seqno"+" ASC");

			childBo.query();
			int numberRecords = childBo.getCount();

			// Zero rows yield an empty list, not null.
			childrenVOs = new ArrayList(numberRecords);

			//Throw away variables
			int isReRunnable = -1, isCheckpoint = -1, callbackFlags = -1;

			// Rows are numbered 1 to count and advanced by moveNext at the end of each pass.
			for (int i=1; i <= numberRecords; i++)
			{
				// A row's kind is set by the first objid that is not "0", checked in the order
				// action, group, process; a row with all three "0" raises ProcessManagerException.
				if (!"0".equals(childBo.getValue("action_objid")))
				{
					//Action VO
					ActionVO actionVO = new ActionVO();
					setFunctionVO(childBo, actionVO);
					actionVO.setObjid((String)childBo.getValue("action_objid"));
					actionVO.setId((String)childBo.getValue("action_id"));
					actionVO.setType((Integer)childBo.getValue("action_type"));
					actionVO.setServiceName((String)childBo.getValue("action_svc_name"));
					actionVO.setDuration((Integer)childBo.getValue("action_duration"));
					actionVO.setMaximalRetries((Integer)childBo.getValue("action_max_retries"));
					actionVO.setRetryInterval((Integer)childBo.getValue("action_retry_interval"));
					actionVO.setCbExeSub((Integer)childBo.getValue("action_cb_exesub"));
					actionVO.setSubService((String)childBo.getValue("action_sub_service"));
					actionVO.setSubField((String)childBo.getValue("action_sub_field"));
					actionVO.setUseElapsed((Integer)childBo.getValue("action_use_elapsed"));
					// The trimmed spec text is what fromXml parses below.
					actionVO.setActionSpec(((String)childBo.getValue("action_action_spec")).trim());

					isReRunnable = (Integer)childBo.getValue("action_is_rerunnable");
					if (isReRunnable == 1)
						actionVO.isReRunnable(true);

					// Only type 0 actions get a parsed spec object; a CboError from parsing is
					// swallowed and leaves it unset.
					if (actionVO.getType() == 0) {
						try {
							actionVO.setActionSpecObject(ActionSpec.fromXml(clfySession, actionVO.getActionSpec()));
						} catch (CboError e) {
							//ignore this, simply means action does not have valid ActionSpecObject
						}
					}

					isCheckpoint = (Integer)childBo.getValue("function_is_checkpoint");
					if (isCheckpoint == 1)
						actionVO.isCheckpoint(true);

					// Each bit switches on one callback: 1 complete, 2 cancel, 4 suspend, 8
					// resume, 0x10 terminate; a value of 10 sets cancel and resume.
					callbackFlags = (Integer)childBo.getValue("action_callback_flags");
					if (callbackFlags > 0) {
						if ((callbackFlags & 1) != 0) {
							actionVO.isCompleteCallback(true);
						}
						if ((callbackFlags & 2) != 0) {
							actionVO.isCancelCallback(true);
						}
						if ((callbackFlags & 4) != 0) {
							actionVO.isSuspendCallback(true);
						}
						if ((callbackFlags & 8) != 0) {
							actionVO.isResumeCallback(true);
						}
						if ((callbackFlags & 0x10) != 0) {
							actionVO.isTerminateCallback(true);
						}
					}

					// Runs after every column is copied, so ActionDBUtil sees the populated VO.
					ActionDBUtil.setVOValues(clfySession, actionVO);

					childrenVOs.add(actionVO);
				}
				else if (!"0".equals(childBo.getValue("group_objid")))
				{
					//Group VO
					GroupVO groupVO = new GroupVO();
					setFunctionVO(childBo, groupVO);
					groupVO.setObjid((String)childBo.getValue("group_objid"));
					groupVO.setId((String)childBo.getValue("group_id"));
					groupVO.setType((Integer)childBo.getValue("group_type"));
					groupVO.setIteration((Integer)childBo.getValue("group_iter"));
					groupVO.setIterationPath((String)childBo.getValue("group_iter_path"));
					groupVO.setIteratedItem((String)childBo.getValue("group_iterated_item"));
					groupVO.setIterationFocus((Integer)childBo.getValue("group_iter_focus"));
					groupVO.setIterationOrder((String)childBo.getValue("group_iter_order"));
					groupVO.setConditionalPath((String)childBo.getValue("group_cond_path"));
					groupVO.setConditionalFocus((Integer)childBo.getValue("group_cond_focus"));
					groupVO.setIterationExpected((Integer)childBo.getValue("group_iter_expected"));
					groupVO.setIsMilestone((Integer)childBo.getValue("group_is_milestone"));
					groupVO.setExecutionType((Integer)childBo.getValue("group_exec_type"));
					groupVO.setCheckpointMode((Integer)childBo.getValue("group_checkpoint_mode"));
					groupVO.setIterationTargetName((String)childBo.getValue("group_iter_target_name"));
					groupVO.setIterationTargetId((Integer)childBo.getValue("group_iter_target_id"));
					groupVO.setIteratedItem((String)childBo.getValue("group_iterated_item"));

					isCheckpoint = (Integer)childBo.getValue("function_is_checkpoint");
					if (isCheckpoint == 1)
						groupVO.isCheckpoint(true);

					// As for actions, further loading waits until the row's columns are copied.
					GroupDBUtil.setVOValues(clfySession, groupVO);

					childrenVOs.add(groupVO);
				}
				else if (!"0".equals(childBo.getValue("process_objid")))
				{
					//Sub Process VO
					SubProcessVO subProcessVO = new SubProcessVO();
					setFunctionVO(childBo, subProcessVO);
					subProcessVO.setObjid((String)childBo.getValue("process_objid"));
					subProcessVO.setProcessId((String)childBo.getValue("process_id"));

					// The sub-process gets its CDO name map through the private setVOValues below.
					setVOValues(clfySession, subProcessVO);

					childrenVOs.add(subProcessVO);
				}
				else
					throw new ProcessManagerException(clfySession, CLASS_NAME);

				// Reached only by the three VO branches; the else branch throws first.
				childBo.moveNext();
			}
		} finally {
			if (formContext != null)
				formContext.release();
		}
		return childrenVOs;
	}

	/**
	 * Copies process columns from the current procdef_view row; each flag column sets its VO flag
	 * only when it equals 1, leaving the VO's default otherwise.
	 */
	private static void setProcessVO(Generic procDefBo, ProcessVO processVO) {
		processVO.setObjid((String)procDefBo.getValue("process_objid"));
		processVO.setFocusObject((String)procDefBo.getValue("process_focus_object"));
		processVO.setId((String)procDefBo.getValue("process_id"));
		processVO.setStatus((String)procDefBo.getValue("process_status"));
		processVO.setRevision((String)procDefBo.getValue("process_revision"));
		processVO.setVersion((Integer)procDefBo.getValue("process_version"));
		processVO.setBusinessCalendarPath((String)procDefBo.getValue("process_bizcal_path"));
		processVO.setOwnerPath((String)procDefBo.getValue("process_owner_path"));
		processVO.setForecast((Integer)procDefBo.getValue("process_forecasting"));
		processVO.setTlist((String)procDefBo.getValue("process_tlist"));
		// Unboxing requires a non-null value in this column.
		int isTransient = (Integer)procDefBo.getValue("process_is_transient");
		if (isTransient == 1)
			processVO.isTransient(true);
		processVO.setExecDomain((String)procDefBo.getValue("process_exec_domain"));
		int isSynchronous = (Integer)procDefBo.getValue("process_is_synchronous");
		if (isSynchronous == 1)
			processVO.isSynchronous(true);
	}

	/**
	 * Copies the top-level group columns available in procdef_view, fewer than findChildren copies
	 * (no iteration target or iterated item), then lets GroupDBUtil.setVOValues load the rest.
	 */
	private static void setTopLevelGroup(Session clfySession, Generic procDefBo, GroupVO groupVO) {
		groupVO.setObjid((String)procDefBo.getValue("group_objid"));
		groupVO.setId((String)procDefBo.getValue("group_id"));
		groupVO.setIsMilestone((Integer)procDefBo.getValue("group_is_milestone"));
		groupVO.setIteration((Integer)procDefBo.getValue("group_iter"));
		groupVO.setIterationExpected((Integer)procDefBo.getValue("group_iter_expected"));
		groupVO.setIterationFocus((Integer)procDefBo.getValue("group_iter_focus"));
		groupVO.setType((Integer)procDefBo.getValue("group_type"));
		groupVO.setIterationPath((String)procDefBo.getValue("group_iter_path"));
		groupVO.setIterationOrder((String)procDefBo.getValue("group_iter_order"));
		groupVO.setConditionalPath((String)procDefBo.getValue("group_cond_path"));
		groupVO.setConditionalFocus((Integer)procDefBo.getValue("group_cond_focus"));
		groupVO.setExecutionType((Integer)procDefBo.getValue("group_exec_type"));
		groupVO.setCheckpointMode((Integer)procDefBo.getValue("group_checkpoint_mode"));
		
		GroupDBUtil.setVOValues(clfySession, groupVO);
	}

	/**
	 * Copies the function-level columns shared by action, group and sub-process children of a node
	 * row.
	 */
	private static void setFunctionVO(Generic childBo, FunctionVO functionVO) {
		functionVO.setFunctionObjid((String)childBo.getValue("function_objid"));
		functionVO.setFunctionSeqNo((Integer)childBo.getValue("function_seqno"));
		functionVO.setFunctionType((Integer)childBo.getValue("function_func_type"));
		functionVO.setValue((String)childBo.getValue("function_value"));
		functionVO.setValueType((Integer)childBo.getValue("function_val_type"));
		functionVO.setValueFocus((Integer)childBo.getValue("function_val_focus"));
		functionVO.setConditionType((Integer)childBo.getValue("function_cond_type"));
		functionVO.setConditionOperator((Integer)childBo.getValue("function_cond_operator"));
		functionVO.setConditionExpected((Integer)childBo.getValue("function_cond_expected"));
		functionVO.setFocusObject((String)childBo.getValue("function_focus_object"));
		functionVO.setFlags((Integer)childBo.getValue("function_flags"));
		functionVO.setReforecast((Integer)childBo.getValue("function_reforecast"));
		functionVO.setGotoSeqNo((Integer)childBo.getValue("function_goto_seqno"));
		functionVO.setGotoCondition((String)childBo.getValue("function_goto_cond"));
		functionVO.setGotoConditionSeqNo((Integer)childBo.getValue("function_goto_cond_seqno"));
	}

	/**
	 * null yields the text null; otherwise the trimmed value is parsed as a long, so "007" becomes
	 * 7 and non-numeric text throws NumberFormatException.
	 */
	private static String toObjidLiteral(String objid) {
		if (objid == null)
			return "null";
		return String.valueOf(Long.parseLong(objid.trim()));
	}

	/**
	 * Attaches the CdoNameMapVO that DBUtil.getCdoContextMap returns for this sub-process.
	 */
	private static void setVOValues(Session cboSession, SubProcessVO subProcessVO) {
		CdoNameMapVO nameMap = DBUtil.getCdoContextMap(cboSession, subProcessVO);
		subProcessVO.setCdoNameMap(nameMap);
	}

}
