/*
 * Provides the shared steps for running one process-manager action, on an action definition branch
 * (m_ActionBranch), its runtime instance (m_ActionInstVo) and a DataPath/Expr context map.
 * Subclasses build the context map and then call these helpers to evaluate expressions, write
 * output-constant, output, async-output and relation fields through DataPath, and record input and
 * output parameters as field instances. Most failures are not thrown: they are written onto the
 * action instance as error code, type, message and status, and reported back in an ExecStatus.
 * Other helpers check the action's timeout, find the ancestor group instance that takes an error,
 * create time bombs and callbacks, and refresh the engine's Cdo and Var contexts after outputs.
 * One helper also resumes a suspended process, group or action.
 */
package com.dalvatec.procmgr.engine;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.expr.Expr;
import com.dalvatec.expr.ExprError;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.procmgr.data.ActionBranch;
import com.dalvatec.procmgr.data.ActionFieldVO;
import com.dalvatec.procmgr.data.ActionFldInstVO;
import com.dalvatec.procmgr.data.ActionInstVO;
import com.dalvatec.procmgr.data.ActionPendingVO;
import com.dalvatec.procmgr.data.ActionVO;
import com.dalvatec.procmgr.data.GIBAssembler;
import com.dalvatec.procmgr.data.GroupBranch;
import com.dalvatec.procmgr.data.GroupBranchBuilder;
import com.dalvatec.procmgr.data.GroupInstBranch;
import com.dalvatec.procmgr.data.GroupInstVO;
import com.dalvatec.procmgr.data.GroupVO;
import com.dalvatec.procmgr.data.TimeBombVO;
import com.dalvatec.procmgr.data.dao.ActionInstDBUtil;
import com.dalvatec.procmgr.data.dao.DBUtil;
import com.dalvatec.procmgr.data.dao.GroupDBUtil;
import com.dalvatec.procmgr.data.dao.GroupInstDBUtil;
import com.dalvatec.procmgr.tools.log.Logger;
import com.dalvatec.procmgr.util.DbString;
import com.dalvatec.procmgr.util.Utilities;
import com.dalvatec.sam.ActionSpec;
import com.dalvatec.sam.DataPath;
import com.dalvatec.sam.DataPathConst;
import com.dalvatec.sam.FocusObject;
import com.dalvatec.sam.ParamDesc;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// base class for action execution

abstract public class ActionExecBase extends ChildExecImpl
{
	/**
	 * Definition side of the action. Its ActionVO supplies the field definitions, duration, spec
	 * XML and function objid, and getParent() is cast to GroupBranch to reach the parent group's
	 * definition.
	 */
	protected ActionBranch m_ActionBranch = null;
	/**
	 * Runtime instance of the action. The helpers write field instances, status, error code, type,
	 * message and info onto this object, which is how callers learn of most failures.
	 */
	protected ActionInstVO m_ActionInstVo = null;
	/**
	 * DataPath and Expr context built by buildContextMap. Every writeItems and evaluate call and
	 * the TablePoller call pass it on unchanged, so it is built before any of those run.
	 */
	protected HashMap m_ContextMap = null;

	/**
	 * Filled by buildInstanceInfo with two keys: the owning process instance objid and this action
	 * instance's objid.
	 */
	protected HashMap m_InstanceInfo = null;

	/**
	 * Used as the class label in every log call and in the ProcessManagerException thrown for an
	 * unknown field type.
	 */
	protected static final String CLASS_NAME= "ActionExecBase";

	/**
	 * Nothing is set here, so m_ActionBranch, m_ActionInstVo and both maps start null until a
	 * subclass or a later call fills them.
	 */
	protected ActionExecBase()
	{

	}


	// Removes the paused instance of this action from the parent group instance.

	protected boolean findAndRemoveShowPageAction(Session clfySession, String tmpObjid)
	{

		// Loads every action instance under the current parent group instance. A row matches only
		// when it has this action's id and the paused status string looked up through DbString.
		String filter = "parent_group_inst_objid = " + m_ParentGroupInstVo.getObjid();
		List actionInstVOs = ActionInstDBUtil.findActionInsts(clfySession, filter, null);

		int actionInstCount = actionInstVOs.size();
		ActionInstVO tmpActionInstVO = null;
		boolean found = false;
		for (int i = 0; i < actionInstCount; i++)
		{
			tmpActionInstVO = (ActionInstVO)actionInstVOs.get(i);
			// On each match, m_ActionInstVo is re-keyed with tmpObjid and that object is the one
			// passed to removeActionInstVO, not the row just read.
			if (tmpActionInstVO.getId().equals(m_ActionInstVo.getId())
				&& tmpActionInstVO.getStatus().equals(DbString.findString(clfySession, "PM_ACTION_INST_PAUSED")))
			{
				m_ActionInstVo.setObjid(tmpObjid);
				m_EngineContext.removeActionInstVO(clfySession, m_ActionInstVo);
				found = true;
			}
		}

		// The cache is flushed once after the loop, and only when at least one instance was
		// removed. The return value tells the caller whether any was.
		if (found)
		{
			m_EngineContext.flushCache(clfySession);
		}

		return found;
	}


	/**
	 * Resumes whatever the action instance's resume focus type and lowid point at, and returns the
	 * status of that step. An unrecognised type does nothing and returns SUCCESSFUL.
	 */
	private ExecStatus restartInstance(Session clfySession)
	{
		final String METHOD_NAME = "restartInstance";
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);

		switch(m_ActionInstVo.getResumeFocusType())
		{
			// Per its log line this branch restarts the process: a new ProcessExec is run over
			// m_ProcInstVo and its status is returned as is.
			case 9756:
			{
				if (Logger.DEBUG.isEnabled()) Logger.log(Logger.DEBUG, CLASS_NAME, METHOD_NAME, "Restarting the process.");
				ProcessExec processExec = new ProcessExec(m_EngineContext);
				execStatus = processExec.execute(clfySession, m_ProcInstVo);
				break;
			}
			case 9757:
			{
				if (Logger.DEBUG.isEnabled()) Logger.log(Logger.DEBUG, CLASS_NAME, METHOD_NAME, "Restarting the group.");
				// Here the resume focus lowid is read as a group instance objid. Its instance
				// branch and the parent group branch are rebuilt so that the parent group's type
				// can be passed to complete().
				GroupInstVO groupInstVO = GroupInstDBUtil.findGroupInstByObjid(clfySession, m_ActionInstVo.getResumeFocusLowid());
				GroupInstBranch groupInstBranch = GIBAssembler.getByValueObject(clfySession, groupInstVO);
				GroupBranch parentGroupBranch = GroupBranchBuilder.getParent(clfySession, m_ActionInstVo.getRelProcessObjid(), groupInstBranch);

				// mark the group instance complete before resuming
				GroupExec group = new GroupExec(m_EngineContext);
				// Status and end date are set on the loaded VO before either path below, so both
				// complete() and updateGroupInst see the group as finished at the session's
				// current date.
				groupInstVO.setStatus(DbString.findString(clfySession, "PM_GROUP_INST_COMPLETE"));
				groupInstVO.setEndDate(clfySession.getCurrentDate());
				// complete the group and continue with its parent
				if (groupInstBranch.getFunctionType() != 1)
				{
					execStatus = group.complete(clfySession, groupInstVO, groupInstVO.getRelParentGroupInstObjid(), parentGroupBranch.getGroupVO().getType());
				}
				else
				{
					// only store the completed group instance and report a suspend
					m_EngineContext.updateGroupInst(clfySession, groupInstVO);
					execStatus.setStatus(ExecStatus.COMPLETE);
				}
				// The cache is flushed between completing and recommencing, so the completion is
				// pushed out before the group is restarted. Any status other than COMPLETE is
				// returned without recommencing.
				m_EngineContext.flushCache(clfySession);

				// a suspended result means the group has to be recommenced
				if (execStatus.getStatus() == ExecStatus.COMPLETE)
				{
					execStatus = group.recommence(clfySession, m_ProcInstVo, groupInstVO);
				}
				break;
			}
			case 9758:
			{
				if (Logger.DEBUG.isEnabled()) Logger.log(Logger.DEBUG, CLASS_NAME, METHOD_NAME, "Restarting the action.");
				// Here the lowid identifies an action instance. It is completed first, and a
				// second ActionExec reactivates it only when completion returns COMPLETE. Any
				// other status is returned unchanged.
				String resumeFocusLowid = m_ActionInstVo.getResumeFocusLowid();
				ActionExec action = new ActionExec(m_EngineContext);
				// complete the identified async action
				execStatus = action.completeAction(clfySession, resumeFocusLowid);
				// on a suspended result, reactivate the action
				if (execStatus.getStatus() == ExecStatus.COMPLETE)
				{
					ActionExec actionRecommence = new ActionExec(m_EngineContext);
					execStatus = actionRecommence.reactivate(clfySession, m_ProcInstVo, resumeFocusLowid);
				}
				break;
			}
			default:
				break;
		}

		return execStatus;
	}


	// ************************************************************************
	// Dependent and Activation fields
	// ***********************************************************************
	protected void createDependentAndActivationFields(Session clfySession)
	{

		// Dependent fields (type 3) are handled before activation fields (type 1). Each list stops
		// at its first field that already has an instance.
		createDependentOrActivationFields ( clfySession,
											3,
											m_ActionBranch.getActionVO().getDependentFldVOs() );

		createDependentOrActivationFields (	clfySession,
											1,
											m_ActionBranch.getActionVO().getActivationFldVOs() );

	}


	// ************************************************************************
	// creates the dependent or activation field instances for the action
	// ***********************************************************************

	private void createDependentOrActivationFields(
							Session clfySession,
							int type,
							ActionFieldVO [] actionFlds)
	{
		int numF = actionFlds.length;
		ActionFieldVO actionFieldVO = null;
		ActionFldInstVO actionFldInstVO = null;

		// Walks the definitions in order and creates an empty instance for each one until it meets
		// a definition that already has an instance. Example: for F1, F2, F3 where only F2 already
		// has one, F1 gets a new instance, the loop breaks at F2, and F3 is left untouched.
		for ( int f = 0;  f < numF ; f++ )
		{
			actionFieldVO = actionFlds[f];

			// The type picks which instance list is searched: 1 reads the activation list, and any
			// other value reads the dependent list.
			actionFldInstVO = type == 1 ? m_ActionInstVo.getActivationFldInstVO(actionFieldVO.getObjid()) : m_ActionInstVo.getDependentFldInstVO(actionFieldVO.getObjid());

			// no more fields after one is pending
			if (actionFldInstVO != null)
				break;

			// always as "new"
			actionFldInstVO = new ActionFldInstVO();

			// The new instance carries only the field name, type and definition objid. No value is
			// set here.
			actionFldInstVO.setFldName(actionFieldVO.getFieldName());
			actionFldInstVO.setType(type);
			actionFldInstVO.setRelActionFieldObjid(actionFieldVO.getObjid());

			// Only types 3 and 1 are stored. Any other type throws ProcessManagerException after
			// the first instance has been built but before it is stored.
			switch(type)
			{
			case 3:
				m_ActionInstVo.setDependentFldInstVO(actionFldInstVO);
				break;
			case 1:
				m_ActionInstVo.setActivationFldInstVO(actionFldInstVO);
				break;
			default:
				// developer error
				throw new ProcessManagerException(clfySession, CLASS_NAME);
			}
		}
	}


	// ***********************************************************************
	// checks the pending fields list for the action's dependant fields
	// ***********************************************************************
	private ExecStatus doDepActvFields(Session clfySession)
	{
		final String METHOD_NAME = "doDepActvFields";

		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);

		ActionVO actionVO = m_ActionBranch.getActionVO();
		// The pending VO starts empty and is handed to TablePoller together with the instance,
		// definition and context map. The same object is later attached to the pending field
		// instance.
		ActionPendingVO actionPendingVO = new ActionPendingVO();

		try
		{
			TablePoller.doRemainingPendingFields(clfySession, actionPendingVO, m_ActionInstVo, actionVO, m_ContextMap);
		}
		catch(Throwable t)
		{
			// On any throwable the action instance is put into error, and the error info names the
			// field at the instance's current depends count. That count therefore has to point at
			// a valid field position even on failure.
			m_ActionInstVo.setErrorCode(Integer.toString(9000));
			String errMsg = DbString.findString(clfySession, "PM_ACTION_INST_DEPENDENT_ERR") + t.getLocalizedMessage();
			m_ActionInstVo.setErrorMessage(errMsg);
			TablePoller.singleton();
			m_ActionInstVo.setErrorInfo(TablePoller.getActionFieldVOFromPendingCount(actionVO, m_ActionInstVo.getDependsCount()).getFieldName());
			m_ActionInstVo.setErrorType(DbString.findString(clfySession, "PM_BUSINESS_ERROR"));
			m_ActionInstVo.setStatus(DbString.findString(clfySession, "PM_ACTION_INST_ERROR"));
			Logger.log(CLASS_NAME, METHOD_NAME, t);
			execStatus.setStatus(ExecStatus.FAILED);
			execStatus.setMessage(m_ActionInstVo.getErrorMessage());
			return execStatus;
		}

		// A positive depends count means a field is still pending. The definition at that position
		// is looked up, and its instance is taken from the dependent list when its type is 3 and
		// from the activation list otherwise. That instance is expected to exist already, for
		// example from createDependentAndActivationFields.
		if (m_ActionInstVo.getDependsCount() > 0)
		{
			// from available from count position
			ActionFieldVO actionFieldVO = TablePoller.getActionFieldVOFromPendingCount(actionVO, m_ActionInstVo.getDependsCount());

			ActionFldInstVO actionFldInstVO;

			if (actionFieldVO.getType() == 3)
			{
				actionFldInstVO = m_ActionInstVo.getDependentFldInstVO(actionFieldVO.getObjid());
			}
			else
			{
				actionFldInstVO = m_ActionInstVo.getActivationFldInstVO(actionFieldVO.getObjid());
			}

			actionFldInstVO.setIsPending(actionPendingVO);
		}

		return execStatus;
	}


	// ************************************************************************
	// builds the instance info map
	// ************************************************************************
	protected void buildInstanceInfo()
	{
		// Rebuilt from scratch on each call, so it holds the instance's objids as they are at call
		// time.
		m_InstanceInfo = new HashMap();
		m_InstanceInfo.put("PROC_INST_OBJID", m_ActionInstVo.getRelProcInstObjid());
		m_InstanceInfo.put("R_INST_OBJID", m_ActionInstVo.getObjid());
	}


	// ************************************************************************
	// evaluates and writes the output constant fields
	// ************************************************************************
	protected ExecStatus fieldsOutputConst(Session clfySession, ArrayList fieldPaths)
	{
		final String METHOD_NAME = "fieldsOutputConst";

		// Returns SUCCESSFUL when there is nothing to write. Otherwise the first evaluation or
		// write failure decides the result, and that failure is also recorded on the action
		// instance.
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);

		if (Logger.TIMING.isEnabled()) Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY");

		try
		{

			// no parameters to deal with
			if (m_ActionBranch.getActionVO().getOutputConstFldVOs().isEmpty())
				return execStatus;

			Collection constantFldVOs = m_ActionBranch.getActionVO().getOutputConstFldVOs().values();

			Iterator constantFldIterator = constantFldVOs.iterator();

			ArrayList fieldVOs = new ArrayList();
			ArrayList setRelationFieldVOs = new ArrayList();

			while (constantFldIterator.hasNext())
			{
				ActionFieldVO actionFieldVO = (ActionFieldVO) constantFldIterator.next();

				// check if we have already evaluated and stored the field
				ActionFldInstVO actionFldInstVO = m_ActionInstVo.getOutputConstFldInstVO(actionFieldVO.getObjid());

				// Only definitions without a stored instance are processed, so a repeated call
				// writes just the constants not yet recorded. Paths containing "=:" are
				// set-relation assignments handled further down, and all others are plain DataPath
				// writes. Every processed path is also appended to the caller's fieldPaths list.
				if (actionFldInstVO == null)
				{
					if (actionFieldVO.getPath().indexOf("=:") == -1)
					{
						fieldVOs.add(actionFieldVO);
					}
					else
					{
						setRelationFieldVOs.add(actionFieldVO);
					}

					fieldPaths.add(actionFieldVO.getPath());
				}
			}


			// ***********************************************
			// regular items/fields
			// ***********************************************
			if (fieldVOs.size() > 0)
			{
				// These six arrays run in parallel and are indexed like fieldVOs. They hold the
				// paths, computed values, write flags and per-item DataPath statuses, plus the
				// objids and expression texts used to build the stored instances.
				String[] arrStrPaths = new String[fieldVOs.size()];
				Object[] arrFldValues = new Object[fieldVOs.size()];
				int[] arrFieldFlags = new int[fieldVOs.size()];
				CboError[] arrStatus = new CboError[fieldVOs.size()];

				// used for the ActionFldInstVO
				String[] arrFieldObjids = new String[fieldVOs.size()];
				String[] arrInputValues = new String[fieldVOs.size()];

				for (int i = 0; i < fieldVOs.size(); i++)
				{
					ActionFieldVO actionFieldVO = (ActionFieldVO)fieldVOs.get(i);

					arrStrPaths[i] = actionFieldVO.getPath();
					arrInputValues[i] = actionFieldVO.getInputValue();
					arrFieldFlags[i] = actionFieldVO.getFieldFlags();
					arrFieldObjids[i] = actionFieldVO.getObjid();
					if (Logger.DEBUG.isEnabled()) Logger.log(Logger.DEBUG, CLASS_NAME, METHOD_NAME, "Assignment: "+arrStrPaths[i] +" = " + arrInputValues[i]);
				}

				// Each definition's input value is an expression. evaluateExpressions fills
				// arrFldValues in place, and a failure there has already been recorded on the
				// action instance, so it is returned directly.
				execStatus = evaluateExpressions(clfySession, arrInputValues, arrFldValues);
				if (execStatus.getStatus() != ExecStatus.SUCCESSFUL)
				{
					return execStatus;
				}

				String errorMsg = null;

				// use DataPath to get the value
				try
				{
					// writeItems reports per-item failures in arrStatus. A thrown error sets the
					// failure status and message, but the per-item pass below still runs.
					DataPath.writeItems(clfySession, m_ContextMap, "Focus", arrStrPaths, arrFldValues,	arrFieldFlags,	arrStatus);
				}
				catch(Throwable t)
				{
					execStatus.setStatus(ExecStatus.FAILED);
					execStatus.setMessage(t.getLocalizedMessage());
					Logger.log(CLASS_NAME, METHOD_NAME, t);
					m_ActionInstVo.setErrorCode(Integer.toString(9000));
					errorMsg = DbString.findString(clfySession, "PM_ACTION_INST_OUTPUTCONST_ERR") + t.getLocalizedMessage();
					m_ActionInstVo.setErrorType(DbString.findString(clfySession, "PM_BUSINESS_ERROR"));
					m_ActionInstVo.setStatus(DbString.findString(clfySession, "PM_ACTION_INST_ERROR"));
				}

				// have a look to see which items did NOT get assigned
				for ( int i = 0; i < arrStrPaths.length; i++ )
				{
					// if the status is OK
					if (arrStatus[i] == null)
					{
						// A null status means the item was written. The stored instance has type
						// 7, takes the expression text as its name and the converted evaluated
						// value as its value, and links back to the definition objid.
						ActionFldInstVO actionFldInstVO = new ActionFldInstVO();
						actionFldInstVO.setFldName(Utilities.convertToString(clfySession, arrInputValues[i]));
						actionFldInstVO.setValue(Utilities.convertToString(clfySession, arrFldValues[i]));
						actionFldInstVO.setType(7);
						actionFldInstVO.setRelActionFieldObjid(arrFieldObjids[i]);
						m_ActionInstVo.setOutputConstFldInstVO(actionFldInstVO);
						continue;
					}
					else
					{
						// arrFldValues may not yet be populated if there was an error.
						// Make sure that arrFldValues is populated before using it to set the ErrorInfo
						if (arrFldValues[i] != null) {
							m_ActionInstVo.setErrorInfo(arrFldValues[i].toString());
						}
					}

					// we erred, so fallout action and set info
					if (execStatus.getStatus() != ExecStatus.FAILED)
					{
						execStatus.setStatus(ExecStatus.FAILED);
						execStatus.setMessage(arrStatus[i].getLocalizedMessage());
						Logger.log(CLASS_NAME, METHOD_NAME, arrStatus[i]);
						m_ActionInstVo.setErrorCode(Integer.toString(9000));
						errorMsg = DbString.findString(clfySession, "PM_ACTION_INST_OUTPUTCONST_ERR") + arrStatus[i].getLocalizedMessage();
						m_ActionInstVo.setErrorType(DbString.findString(clfySession, "PM_BUSINESS_ERROR"));
						m_ActionInstVo.setStatus(DbString.findString(clfySession, "PM_ACTION_INST_ERROR"));
					}

					// Only the first failed item is reported. Items before it have already been
					// stored, the error fields are set unless the thrown write already set them,
					// and the method returns at that item, so later items are neither stored nor
					// checked.
					m_ActionInstVo.setErrorMessage(errorMsg + ":" + arrStatus[i].getCompleteInfo());
					return execStatus;
				}
			}

			// ***********************************************
			// relationship items/fields
			// ***********************************************
			if (setRelationFieldVOs.size() <= 0 )
				return execStatus;

			// Relation assignments are evaluated first and their values collected in localOutputs,
			// so that fieldsOutputRelations can use them to look up the target rows.
			HashMap localOutputs = new HashMap();
			ArrayList localActionFieldVOs = new ArrayList();

			// run through the disconnected assigments, and evaluate the fields
			// this is to allow fields to be used in settting relations
			String[] expressions = new String[setRelationFieldVOs.size()];
			Object[] values = new Object[setRelationFieldVOs.size()];

			for (int n = 0; n < setRelationFieldVOs.size(); n++)
			{
				ActionFieldVO origActionField = (ActionFieldVO)setRelationFieldVOs.get(n);
				ActionFieldVO newActionField = new ActionFieldVO();
				newActionField.setObjid(origActionField.getObjid());
				// The copy's field name is set to the definition objid. That makes the objid the
				// key both for localOutputs and for the parameter maps that fieldsOutputRelations
				// builds from these copies.
				newActionField.setFieldName(origActionField.getObjid());
				newActionField.setPath(origActionField.getPath());
				newActionField.setInputValue(origActionField.getInputValue());
				newActionField.setTargetName(origActionField.getTargetName());
				localActionFieldVOs.add(newActionField);
				expressions[n] = origActionField.getInputValue();
			}

			// values is filled in the same order as setRelationFieldVOs, which is also the order
			// of localActionFieldVOs, so index n pairs each copy with its value.
			execStatus = evaluateExpressions(clfySession, expressions, values);
			if (execStatus.getStatus() != ExecStatus.SUCCESSFUL)
				return execStatus;

			for (int n = 0; n < localActionFieldVOs.size(); n++)
			{
				ActionFieldVO actionField = (ActionFieldVO) localActionFieldVOs.get(n);
				localOutputs.put(actionField.getFieldName(), values[n]);

				ActionFldInstVO actionFldInstVO = new ActionFldInstVO();
				actionFldInstVO.setFldName(actionField.getInputValue());
				actionFldInstVO.setValue(Utilities.convertToString(clfySession, values[n]));
				actionFldInstVO.setType(7);
				actionFldInstVO.setRelActionFieldObjid(actionField.getObjid());
				m_ActionInstVo.setOutputConstFldInstVO(actionFldInstVO);

			}
			// reconnect using the local outputs
			fieldsOutputRelations(clfySession, localOutputs, localActionFieldVOs);
			// a failed relation write has put the instance in error
			if (DbString.findString(clfySession, "PM_ACTION_INST_ERROR").equals(m_ActionInstVo.getStatus()))
				execStatus.setStatus(ExecStatus.FAILED);

			return execStatus;

		}
		finally {
			if (Logger.TIMING.isEnabled()) Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT.[execStatus="+execStatus.getStatus()+"]");
		}
	}


	// ************************************************************************
	//	writes a HashMap of outputs to the data source
	// ************************************************************************
	protected ExecStatus fieldsOutput(Session clfySession, int type, HashMap values, ArrayList fldPaths)
	{
		final String METHOD_NAME = "fieldsOutput";

		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);

		if (Logger.TIMING.isEnabled()) Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY");

		try
		{
			// no parameters to deal with
			if (values == null || values.isEmpty())
				return execStatus;

			Collection colKeys = values.keySet();
			Iterator keysIterator = colKeys.iterator();

			// fldInst, fldPaths and fldFlags grow together, with one entry per field to write.
			// fldPaths is the caller's list, so the written paths also reach the caller.
			ArrayList fldInst = new ArrayList();
			ArrayList fldFlags = new ArrayList();
			ActionVO actionVO = m_ActionBranch.getActionVO();

			while (keysIterator.hasNext())
			{
				String fldName = (String) keysIterator.next();

				// we only process variables (vars, cdo) that can be assigned
				// using DataPath

				ActionFieldVO actionFieldVO = null;

				// get the corresponding ActionFieldVO for the action instance
				if (type == 5)
				{
					actionFieldVO = actionVO.getOutputAsyncFldVO(fldName);
				}
				else
				{
					// createActionFieldVOFromActionSpec parses the spec XML for each key and
					// returns null when no output parameter has that name, so such keys are
					// skipped.
					actionFieldVO = createActionFieldVOFromActionSpec(clfySession, actionVO, fldName);
				}

				// ignore fields that can't be found
				if (actionFieldVO != null)
				{
					ActionFldInstVO actionFldInstVO;
					if (type == 5)
					{
						actionFldInstVO = m_ActionInstVo.getOutputAsyncFldInstVO(actionFieldVO.getObjid());
					}
					else
					{
						// Async instances are looked up by definition objid, and all other output
						// instances by field name.
						actionFldInstVO = m_ActionInstVo.getOutputFldInstVO(fldName);
					}

					// if the action field instance VO is null, create a new field
					if (actionFldInstVO == null)
					{
						// A field seen for the first time is always queued for writing, with the
						// instance linked to both its definition and this action instance.
						actionFldInstVO = new ActionFldInstVO();
						actionFldInstVO.setFldName(fldName);
						actionFldInstVO.setValue(Utilities.convertToString(clfySession, values.get(fldName)));
						actionFldInstVO.setType(type);
						actionFldInstVO.setRelActionFieldObjid(actionFieldVO.getObjid());
						actionFldInstVO.setRelActionInstObjid(m_ActionInstVo.getObjid());
						fldInst.add(actionFldInstVO);
						fldPaths.add(actionFieldVO.getPath());
						fldFlags.add(Integer.toString(actionFieldVO.getFieldFlags()));
					}
					else
					{
						// we only add if there is a change in the value
						if (!actionFldInstVO.getValue().equals(values.get(fldName)) )
						{
							actionFldInstVO.setValue(Utilities.convertToString(clfySession, values.get(fldName)));
							fldInst.add(actionFldInstVO);
							fldPaths.add(actionFieldVO.getPath());
							fldFlags.add(Integer.toString(actionFieldVO.getFieldFlags()));
						}
					}
				}
			}  // end of while loop

			// any updated data?
			if (fldInst.size() > 0)
			{
				String[] arrStrPaths = new String[fldPaths.size()];
				Object[] arrFldValues = new Object[fldInst.size()];
				int[] arrFieldFlags = new int[fldFlags.size()];
				CboError[] arrStatus = new CboError[fldInst.size()];

				fldPaths.toArray(arrStrPaths);

				// now read the values into the field array
				for ( int i = 0; i < fldInst.size(); i++ )
				{
					ActionFldInstVO actionFldInstVO = (ActionFldInstVO) fldInst.get(i);

					arrFldValues[i] = actionFldInstVO.getValue();
					// The flags were kept as strings in fldFlags and are parsed back to ints here,
					// one per queued field.
					arrFieldFlags[i] = Integer.parseInt((String) fldFlags.get(i));
				}

				String errorMsg = null;

				// use DataPath to get the value
				try
				{
					// A thrown error sets the failure status and the async error prefix, but the
					// result loop below still runs over arrStatus.
					DataPath.writeItems(clfySession, m_ContextMap, "Focus", arrStrPaths, arrFldValues,	arrFieldFlags,	arrStatus);
				}
				catch(Throwable t)
				{
					execStatus.setStatus(ExecStatus.FAILED);
					execStatus.setMessage(t.getLocalizedMessage());
					Logger.log(CLASS_NAME, METHOD_NAME, t);
					m_ActionInstVo.setErrorCode(Integer.toString(9000));
					errorMsg = DbString.findString(clfySession, "PM_ACTION_INST_OUTPUTASYNC_ERR") + t.getMessage();
					m_ActionInstVo.setErrorType(DbString.findString(clfySession, "PM_BUSINESS_ERROR"));
					m_ActionInstVo.setStatus(DbString.findString(clfySession, "PM_ACTION_INST_ERROR"));
					if (Logger.DEBUG.isEnabled()) Logger.log(Logger.DEBUG, CLASS_NAME, METHOD_NAME, "Error in call to DataPath.writeItems");
				}

				// have a look to see which items did NOT get assigned
				int asyncPendingCount = 0;
				// Walks the write results in order and stops at the first failed item. For type 5,
				// each written instance whose objid is still null lowers asyncPendingCount by one.
				// Example: three such async fields, all written, give -3, which is stored on the
				// instance below.
				int i = 0;
				while(i < arrStrPaths.length)
				{
					ActionFldInstVO actionFldInstVO = (ActionFldInstVO) fldInst.get(i);

					// if the status is OK
					if (arrStatus[i] == null)
					{
						if (type == 5)
						{
							m_ActionInstVo.setOutputAsyncFldInstVO(actionFldInstVO);
							if (actionFldInstVO.getObjid() == null) asyncPendingCount--;
						}
						else
						{
							m_ActionInstVo.setOutputFldInstVO(actionFldInstVO);
						}

						i++;
						continue;
					}
					else
					{
						// we erred, so fallout action and set info
						if (execStatus.getStatus() != ExecStatus.FAILED)
						{
							execStatus.setStatus(ExecStatus.FAILED);
							execStatus.setMessage(arrStatus[i].getLocalizedMessage());
							Logger.log(CLASS_NAME, METHOD_NAME, arrStatus[i]);
							m_ActionInstVo.setErrorCode(Integer.toString(9000));
							errorMsg = DbString.findString(clfySession, "PM_ACTION_INST_OUTPUTCONST_ERR") + arrStatus[i].getLocalizedMessage();
							m_ActionInstVo.setErrorType(DbString.findString(clfySession, "PM_BUSINESS_ERROR"));
							m_ActionInstVo.setStatus(DbString.findString(clfySession, "PM_ACTION_INST_ERROR"));
						}

						// The error info names the failing field, and the message joins the error
						// prefix with the item's complete DataPath error info.
						m_ActionInstVo.setErrorInfo(actionFldInstVO.getFldName());
						m_ActionInstVo.setErrorMessage(errorMsg + ":" + arrStatus[i].getCompleteInfo());
						break;
					}
				}

				// update the async pending count
				if ( type == 5  &&  asyncPendingCount < 0)
				{
					// Only a negative count is stored, so a pass that writes no async instance
					// without an objid leaves the pending count as it was.
					m_ActionInstVo.setAsyncPendingCount(asyncPendingCount);
				}

			}
		}
		finally {
			if (Logger.TIMING.isEnabled()) Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT.[execStatus="+execStatus.getStatus()+"]");
		}

		return execStatus;
	}


	// ************************************************************************
	// stores the input or output parameters as field instances
	// ************************************************************************
	protected void fieldsInputOutput(Session clfySession, HashMap params, boolean inputs)
	{
		final String METHOD_NAME = "fieldsInputOutput";

		if (Logger.TIMING.isEnabled()) Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY");

		try
		{
			// no parameters to deal with
			if (params.isEmpty())
				return;

			// Each parameter updates the instance with the same name on the input or output list,
			// or a new instance when there is none. The SVC_* parameters are skipped.
			Collection colParams = params.keySet();
			Iterator keysIterator = colParams.iterator();

			while (keysIterator.hasNext())
			{
				ActionFldInstVO actionFldInstVO = null;
				String fldName = (String) keysIterator.next();

				// ignore service security parameters
				if (fldName.equals("SVC_SUCCESS")
					|| fldName.equals("SVC_ERRCODE")
					|| fldName.equals("SVC_ERRMSG"))
				{
					continue;
				}
				if (inputs)
				{
					actionFldInstVO = m_ActionInstVo.getInputFldInstVO(fldName);
					if (Logger.DEBUG.isEnabled()) Logger.log(Logger.DEBUG, CLASS_NAME, METHOD_NAME, "Input field = "+fldName);
				}
				else
				{
					actionFldInstVO = m_ActionInstVo.getOutputFldInstVO(fldName);
					if (Logger.DEBUG.isEnabled()) Logger.log(Logger.DEBUG, CLASS_NAME, METHOD_NAME, "Output field = "+fldName);
				}

				// if the action field instance VO is null, create the new field
				if (actionFldInstVO == null)
				{
					actionFldInstVO = new ActionFldInstVO();
					actionFldInstVO.setFldName(fldName);
				}

				// Null values are not converted, so a parameter given as null keeps any value
				// already stored and leaves a new instance without a value.
				if ( params.get(fldName) != null)
				{
					actionFldInstVO.setValue(Utilities.convertToString(clfySession, params.get(fldName)));
				}

				if (inputs)
				{
					// Input instances get type 2 and are stored without a link to a field
					// definition.
					actionFldInstVO.setType(2);
					m_ActionInstVo.setInputFldInstVO(actionFldInstVO);
				}
				else
				{
					// find the corresponding ActionFldVO with the fields name/label
					// so we can link it to the ActionFldInstVO with a foreign key
					if ( !m_ActionBranch.getActionVO().getOutputFldVOs().isEmpty())
					{
						ActionFieldVO actionFieldVO = null;
						// The first output definition whose name matches exactly supplies the
						// foreign key. With no match, the instance is still stored as type 4 but
						// without the link.
						for (int i = 0; i < m_ActionBranch.getActionVO().getOutputFldVOs().size(); i++)
						{
							ActionFieldVO candidateFieldVO = m_ActionBranch.getActionVO().getOutputFldVO(i);
							if (candidateFieldVO.getFieldName().equals(fldName))
							{
								actionFieldVO = candidateFieldVO;
								break;
							}
						}

						if (actionFieldVO != null)
						{
							actionFldInstVO.setRelActionFieldObjid(actionFieldVO.getObjid());
						}
					}

					actionFldInstVO.setType(4);
					m_ActionInstVo.setOutputFldInstVO(actionFldInstVO);
				}
			}
		}
		finally {
			if (Logger.TIMING.isEnabled()) Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT.");
		}
	}


	// **************************************************************************************
	// checks whether the action's duration has passed since its start date
	// **************************************************************************************

	protected boolean checkTimeOut(Session clfySession)
	{

		Calendar oEndDate = m_ActionInstVo.getStartDate();
		// The start date is cloned before the duration is added, so the instance's own start date
		// is not moved. Example: a start of 10:00:00 with a duration of 90 seconds gives 10:01:30.
		// Only a current date strictly after that counts as timed out, so exactly 10:01:30 does
		// not.
		Calendar oTimeOutDate = (Calendar) m_ActionInstVo.getStartDate().clone();
		oTimeOutDate.add(Calendar.SECOND, m_ActionBranch.getActionVO().getDuration());


		if (clfySession.getCurrentDate().after(oTimeOutDate))
		{
			if (Logger.DEBUG.isEnabled()) Logger.log(Logger.DEBUG, CLASS_NAME, "checkTimeOut", "Action has timed out.");

			// A timeout puts the instance in error with error code 10 and the timeout text. It
			// then logs the instance through insertActLogTB and suspends through a fresh
			// ProcessExec before returning true.
			m_ActionInstVo.setStatus(DbString.findString(clfySession, "PM_ACTION_INST_ERROR"));
			m_ActionInstVo.setErrorCode(Integer.toString(10));
			m_ActionInstVo.setErrorMessage(DbString.findString(clfySession, "PM_RQST_INST_TIMEOUT_DESC"));

			m_EngineContext.insertActLogTB(clfySession, m_ActionInstVo, 7);

			// suspend noted parent group just incase it hasn't happened
			ProcessExec process = new ProcessExec(m_EngineContext);
			process.suspend(clfySession);
			return true;
		}

		return false;
	}


	// **************************************************************************************
	// If we executed an action that changed the CDO or VAR, then the
	// context is updated in the engine context.
	// However, we do NOT do this if we're a parallel mother.
	// **************************************************************************************

	protected void hasCdoMgrOrMapChanged(Session clfySession, ArrayList outputPaths, ParamDesc[] paramOutputPaths)
	{
		final String METHOD_NAME = "hasCdoMgrOrMapChanged";

		// Under a parent group of type 2, nothing is refreshed.
		if (checkIfParentGroupIsParallel())
			return;

		// Index 0 tracks the Cdo context and index 1 the Var context. The same array is passed to
		// both checks, so each context is refreshed at most once per call.
		boolean[] contextChanged = { false, false };

		// Action output paths are checked first. outputPaths may be empty but is dereferenced, so
		// it has to be non-null.
		if ( !outputPaths.isEmpty() )
		{
			String[] arrPaths = new String[outputPaths.size()];
			outputPaths.toArray(arrPaths);
			checkOutputPathsForCdoMgrOrMap(clfySession, arrPaths, contextChanged);
		}

		// if either context hasn't been set and a service was executed also
		// check the service objects output parameters.
		if (	(!contextChanged[0] || !contextChanged[1])
			&&	(paramOutputPaths != null) )
		{
			ArrayList paths = new ArrayList();

			// Service parameter paths are checked only while at least one context is still
			// unrefreshed. Input-only, blank and SVC_* parameters are skipped.
			for ( int i = 0; i < paramOutputPaths.length; i++ )
			{
				// skip input parameters, empty paths and service security parameters
				if (	!paramOutputPaths[i].isOutParam()
					||	paramOutputPaths[i].getDataPathOut().equals("")
					||	paramOutputPaths[i].getParamName().equals("SVC_SUCCESS")
					||	paramOutputPaths[i].getParamName().equals("SVC_ERRCODE")
					||	paramOutputPaths[i].getParamName().equals("SVC_ERRMSG"))
				{
					continue;
				}

				paths.add( paramOutputPaths[i].getDataPathOut() );
			}

			if (paths.size() > 0 )
			{
				String[] arrPaths = new String[paths.size()];
				paths.toArray(arrPaths);
				checkOutputPathsForCdoMgrOrMap(clfySession, arrPaths, contextChanged);
			}
		}

	}


	// **************************************************************************************
	// If our parent group is parallel function type it wouldn't make much sense
	// to check if the CDO, Manager, or MAP have been changed.  Immediately
	// return TRUE so the logic does not proceed any further
	// **************************************************************************************

	protected boolean checkIfParentGroupIsParallel()
	{
		// Returns true only when the parent branch's group VO exists and has type 2.
		// m_ActionBranch.getParent() is cast to GroupBranch, so it has to be one.
		boolean isParallel = false;

		GroupVO groupVO = ((GroupBranch)m_ActionBranch.getParent()).getGroupVO();
		if (groupVO != null)
		{
			if (groupVO.getType() == 2)
			{
				isParallel = true;
			}
		}

		return isParallel;
	}


	// **************************************************************************************
	// updates the Cdo and Var contexts when an output path writes into them
	// **************************************************************************************

	private void checkOutputPathsForCdoMgrOrMap(	Session clfySession,
													String[] arrPaths, boolean[] contextChanged)
	{
		String strPath;

		// Only paths starting with '$' are examined, and characters 1 to 3 name the context, so
		// "$Cdo.x" yields "Cdo" and "$Var.y" yields "Var". Each path has to be non-empty, and a
		// '$' path at least four characters long, for charAt and substring to succeed.
		for ( int i = 0; i < arrPaths.length; i++ )
		{
			strPath = arrPaths[i];
			if (Logger.DEBUG.isEnabled()) Logger.log(Logger.DEBUG, CLASS_NAME, "checkOutputPathsForCdoMgrOrMap", "Output Path being checked for Var/Cdo = "+strPath );

			if (strPath.charAt(0) == '$')
			{
				String contextName = strPath.substring(1, 4);

				if ( contextChanged[0] == false && "Cdo".equals(contextName))
				{
					// The refresh is done for the parent group instance. Once both flags are set
					// the loop stops early, since no later path can change anything more.
					m_EngineContext.updateCdo(clfySession, m_ParentGroupInstVo);
					contextChanged[0] = true;
					if (contextChanged[1])
						break;
				}
				else if (contextChanged[1] == false && "Var".equals(contextName))
				{
					m_EngineContext.updateVar(clfySession, m_ParentGroupInstVo);
					contextChanged[1] = true;
					if (contextChanged[0])
						break;
				}
			}
		}

	}


	// ************************************************************************
	//	writes the relationship fields
	// ************************************************************************
	protected void fieldsOutputRelations(Session clfySession, HashMap outputs, ArrayList actionFieldVOs)
	{
		final String METHOD_NAME = "fieldsOutputRelations";

		if (Logger.TIMING.isEnabled()) Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY");

		try
		{
			// no parameters to deal with
			if (actionFieldVOs.isEmpty())
				return;

			HashMap paramFieldNames = new HashMap();
			HashMap paramFieldValues = new HashMap();

			// Consecutive definitions with the same target name form one group. Their field names
			// and values collect in the two maps until the target changes or the list ends, and
			// each group then yields one relation path and one FocusObject. Only adjacent
			// definitions are grouped, so the order of actionFieldVOs decides how many lookups
			// happen.
			ActionFieldVO previousActionFieldVO = null;
			ArrayList focusObjects = new ArrayList();
			ArrayList relations = new ArrayList();
			int i;

			// loop for each entry in the outputs
			for (i =0;i < actionFieldVOs.size(); i++)
			{
				ActionFieldVO actionFieldVO = (ActionFieldVO)actionFieldVOs.get(i);
				if (Logger.DEBUG.isEnabled()) Logger.log(Logger.DEBUG, CLASS_NAME, METHOD_NAME, "1:This is the current output relation = "+actionFieldVO.getPath());

				// see if the target name has changed,
				// if it has we need to process one of the fields
				if ((previousActionFieldVO != null)
					&& !actionFieldVO.getTargetName().equals(previousActionFieldVO.getTargetName()) )
				{
					// without value
					int lastEquals = previousActionFieldVO.getPath().lastIndexOf("=");

					// The relation path is the previous definition's path up to its last '=', so
					// "a.b=:col" gives "a.b".
					relations.add(previousActionFieldVO.getPath().substring(0, lastEquals));
					if (Logger.DEBUG.isEnabled()) Logger.log(Logger.DEBUG, CLASS_NAME, METHOD_NAME, "2:This is the relation = "+previousActionFieldVO.getPath().substring(0, lastEquals));

					// The target row is looked up from the collected name/value pairs. The maps
					// are then cleared so the next group starts empty.
					FocusObject focusObj = DBUtil.getObjidFromAnyTable(clfySession,
																					previousActionFieldVO.getTargetName(),
																					paramFieldNames,
																					paramFieldValues);
					focusObjects.add(focusObj);

					// clear the params for new relationship
					paramFieldNames.clear();
					paramFieldValues.clear();
				}


				// get the field the path without a value = (equals)
				int lastEquals = actionFieldVO.getPath().lastIndexOf("=");
				// lastEquals + 2 skips the two characters "=:" that fieldsOutputConst required in
				// these paths, so "a.b=:col" maps to "col". The value comes from outputs under the
				// same field-name key.
				paramFieldNames.put(actionFieldVO.getFieldName(), actionFieldVO.getPath().substring(lastEquals + 2));
				if (Logger.DEBUG.isEnabled()) Logger.log(Logger.DEBUG, CLASS_NAME, METHOD_NAME, "3:This is the field = "+actionFieldVO.getPath().substring(lastEquals + 2));
				paramFieldValues.put(actionFieldVO.getFieldName(), outputs.get(actionFieldVO.getFieldName()));

				// if this is the last field
				// process the object now
				if (i == actionFieldVOs.size() -1)
				{
					// The last definition closes its own group here, because no later target
					// change would flush it. Example: targets T1, T1, T2 flush T1 with two pairs
					// at index 2 and then T2 with one pair here, giving two relations and two
					// focus objects.
					relations.add(actionFieldVO.getPath().substring(0, lastEquals));
					if (Logger.DEBUG.isEnabled()) Logger.log(Logger.DEBUG, CLASS_NAME, METHOD_NAME, "4:This is the relation = "+actionFieldVO.getPath().substring(0, lastEquals));

					FocusObject focusObj = DBUtil.getObjidFromAnyTable(clfySession,
							actionFieldVO.getTargetName(),
							paramFieldNames,
							paramFieldValues);
					focusObjects.add(focusObj);
				}

				previousActionFieldVO = actionFieldVO;
			}

			String[] arrRelations = new String[relations.size()];
			Object[] arrFocusObjects = new Object[focusObjects.size()];

			relations.toArray(arrRelations);
			focusObjects.toArray(arrFocusObjects);

			// use DataPath to set the foreign key relationship
			int[] arrFieldFlags = new int[relations.size()];
			CboError[] arrStatus = new CboError[relations.size()];

			try
			{
				// Relations and focus objects have the same length, one per group, and all flags
				// are zero. Per-item statuses are not read; only a thrown error marks the
				// instance, which fieldsOutputConst detects through the instance status.
				DataPath.writeItems(clfySession, m_ContextMap, "Focus", arrRelations, arrFocusObjects, arrFieldFlags, arrStatus);
			}
			catch(Throwable t)
			{
				Logger.log(CLASS_NAME, METHOD_NAME, t);
				m_ActionInstVo.setErrorCode(Integer.toString(9000));
				m_ActionInstVo.setErrorType(DbString.findString(clfySession, "PM_BUSINESS_ERROR"));
				m_ActionInstVo.setStatus(DbString.findString(clfySession, "PM_ACTION_INST_ERROR"));
				m_ActionInstVo.setErrorMessage(DbString.findString(clfySession, "PM_ACTION_INST_PATHRELATION_ERR") + t.getMessage());
				if (Logger.DEBUG.isEnabled()) Logger.log(Logger.DEBUG, CLASS_NAME, METHOD_NAME, "Error in call to DataPath.writeItems");
			}
		}
		finally {

			if (Logger.TIMING.isEnabled()) Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT.");
		}
	}


	// **************************************************************************************
	// sets the error status on the nearest error enabled parent group instance
	// **************************************************************************************

	protected GroupInstVO setErrorStatusOfParent(Session clfySession, String errorStatus)
	{
		// Starts from the action's own parent group branch in the engine's process tree. A
		// function type of 1 there means the direct parent instance takes errorStatus and is
		// returned.
		GroupBranch groupBranch = GroupBranchBuilder.getParent(clfySession, m_EngineContext.getProcessTree(), m_ActionBranch);

		if (groupBranch.getFunctionType() == 1)
		{
			m_ParentGroupInstVo.setErrorStatus(errorStatus);
		}
		else
		{
			GroupInstVO errorGroupInstVO = null;
			// Otherwise the definition tree and the instance chain are climbed together, starting
			// at the parent's parent instance. The climb ends when a branch of function type 1 is
			// found, or when the current branch's function objid is null or "0". A match is marked
			// with the fallout string rather than errorStatus and returned; with no match, the
			// direct parent instance is returned unchanged.
			String groupInstObjid =	m_ParentGroupInstVo.getRelParentGroupInstObjid();
			while (	(errorGroupInstVO == null)
					&&	((groupBranch.getFunctionObjid() != null) && !"0".equals(groupBranch.getFunctionObjid())))
			{
				groupBranch = GroupBranchBuilder.getParent(clfySession, m_EngineContext.getProcessTree(), groupBranch);
				// Each step loads the group instance branch for the current objid through the
				// engine context. When the branch is not the one sought, the objid moves up to
				// that instance's parent.
				GroupInstBranch groupInstBranch = GIBAssembler.getByObjid(clfySession, m_EngineContext, groupInstObjid);
				if (groupBranch.getFunctionType() == 1)
				{
					errorGroupInstVO = groupInstBranch.getGroupInstVO();
					errorGroupInstVO.setErrorStatus(DbString.findString(clfySession, "PM_ACTION_INST_FALLOUT"));
				}
				else
				{
					groupInstObjid = groupInstBranch.getGroupInstVO().getRelParentGroupInstObjid();
				}
			}

			// if we found the error enabled parent, return it
			if (errorGroupInstVO != null)
				return errorGroupInstVO;
		}

		return m_ParentGroupInstVo;
	}

	// **************************************************************************************
	// creates a time bomb for this action instance
	// **************************************************************************************

	protected void createTimeBomb(Session clfySession, String timeBombTitle, Calendar escalateTime)
	{
		if (Logger.DEBUG.isEnabled()) Logger.log(Logger.DEBUG, CLASS_NAME, "createTimeBomb", "Creating TimeBomb");

		// The bomb points at this action instance with focus type 9758, the same type
		// restartInstance handles by completing and reactivating an action by lowid. Its flags are
		// zero and it fires at escalateTime.
		TimeBombVO timeBombVO = new TimeBombVO();

		timeBombVO.setTitle(timeBombTitle);
		timeBombVO.setFocusLowid(m_ActionInstVo.getObjid());
		timeBombVO.setFocusType(9758);
		timeBombVO.setFlags(0);
		timeBombVO.setEscalateTime(escalateTime);

		// insert the TB into the tables
		m_EngineContext.insertTimeBomb(clfySession, timeBombVO);
	}

	// **************************************************************************************
	// builds an output field from the matching parameter of the action spec
	// **************************************************************************************
	private static ActionFieldVO createActionFieldVOFromActionSpec(Session clfySession, ActionVO actionVO, String fieldName)
	{
		// The spec XML is parsed on every call. The first output parameter whose name matches
		// ignoring case is used, and the field name takes the parameter's own spelling; with no
		// match, null is returned.
		ActionSpec actionSpec = ActionSpec.fromXml(clfySession, actionVO.getActionSpec());
		ParamDesc[] paramDesc = actionSpec.getParamDesc();
		for (int i = 0; i < paramDesc.length; i++)
		{
			if (paramDesc[i].isOutParam() && paramDesc[i].getParamName().equalsIgnoreCase(fieldName))
			{
				ActionFieldVO actionFieldVO = new ActionFieldVO();
				actionFieldVO.setFieldName(paramDesc[i].getParamName());
				// Create-never wins over create-always, as-needed is the default, and truncation
				// is OR-ed on top. Example: a create-always, truncate-as-needed parameter gets
				// OUTPUT_PATH_ALWAYS_CREATE | OUTPUT_TRUNCATE_AS_NEEDED. No objid is set on the
				// returned VO.
				int flag = DataPathConst.OUTPUT_PATH_CREATE_AS_NEEDED;
				if (paramDesc[i].isCreateNever())
				{
					flag = DataPathConst.OUTPUT_PATH_NEVER_CREATE;
				}
				else if (paramDesc[i].isCreateAlways())
				{
					flag = DataPathConst.OUTPUT_PATH_ALWAYS_CREATE;
				}
				if (paramDesc[i].isTruncateAsNeeded())
				{
					flag |= DataPathConst.OUTPUT_TRUNCATE_AS_NEEDED;
				}
				actionFieldVO.setFieldFlags(flag);
				actionFieldVO.setPath(paramDesc[i].getDataPathOut());
				return actionFieldVO;
			}
		}
		return null;
	}

	// **************************************************************************************
	// builds the hash map to be used for the data path
	// **************************************************************************************
	protected void buildContextMap(Session clfySession)
	{
		// passes focus type for action objects
		m_ContextMap = Utilities.buildContextMap(	clfySession,
													m_EngineContext,
													m_ActionInstVo.getFocusType(),
													m_ActionInstVo.getFocusLowid(),
													m_ParentGroupInstVo,
													m_ActionInstVo);

	}

	// ************************************************************************
	// evaluates the expressions against the context map into values
	// ************************************************************************
	protected ExecStatus evaluateExpressions(Session clfySession, String[] expressions, Object[] values)
	{
		final String METHOD_NAME = "evaluateAssigments";

		if (Logger.TIMING.isEnabled()) Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY");

		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);

		// errors and values run in parallel with expressions. Expr.evaluate fills values in place,
		// so callers read the results from the array they passed in.
		ExprError[] errors = new ExprError[expressions.length];

		try
		{
			Expr expr = new Expr();
			expr.evaluate(clfySession, m_ContextMap,  "Focus", expressions, errors, values);
		}
		catch(Throwable t)
		{
			// A thrown error marks the action instance as errored and logs each per-expression
			// error that was filled, labelled with its expression text. If evaluate returns
			// normally, the result is SUCCESSFUL and errors is not examined.
			Logger.log(CLASS_NAME, METHOD_NAME, t);
			m_ActionInstVo.setErrorCode(Integer.toString(9000));
			m_ActionInstVo.setErrorMessage(DbString.findString(clfySession, "PM_ACTION_INST_OUTPUTCONST_ERR") + t.getLocalizedMessage());
			m_ActionInstVo.setErrorType(DbString.findString(clfySession, "PM_BUSINESS_ERROR"));
			m_ActionInstVo.setStatus(DbString.findString(clfySession, "PM_ACTION_INST_ERROR"));

			// make sure the error array has any information and do a log
			for (int n = 0; n < errors.length; n++)
			{
				if (errors[n] != null)
				{
					Logger.log(CLASS_NAME, expressions[n], errors[n]);
				}
			}
			execStatus.setStatus(ExecStatus.FAILED);
			execStatus.setMessage(t.getLocalizedMessage());

			return execStatus;
		}
		finally {
			if (Logger.TIMING.isEnabled()) Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT.[execStatus="+execStatus.getStatus()+"]");
		}

		return execStatus;
	}

	/**
	 * Builds a callback that ties the given inputs to this action instance's objid and the action
	 * definition's function objid.
	 */
	protected CallbackAction createCallbackAction(Map inputs)
	{
		CallbackAction callbackAction = new CallbackAction();
		callbackAction.setActionInstObjid(m_ActionInstVo.getObjid());
		callbackAction.setFunctionObjid(m_ActionBranch.getActionVO().getFunctionObjid());
		callbackAction.setInputs(inputs);
		return callbackAction;
	}

	/**
	 * Builds a readable path from the action id up through its enclosing group instances, for
	 * example "Action Execution Path = A1/G2_Iter#3/G1" when G2's group has a positive iteration
	 * type and G1's does not. Each parent is taken from the engine context when it is cached there
	 * as new, and read from the database otherwise. The walk ends at a null or "0" parent objid,
	 * and a group instance without a group objid adds an error note while the walk continues. Any
	 * exception returns a message string instead of propagating.
	 */
	protected String genTestLog( Session clfySession, String procObjid, ActionVO actionVO, GroupInstVO groupInstVO)
	{
		try
		{
		int iterationType = -1;
		boolean isInDb = false;

		// a groupInstVO is not always acquired
		GroupInstVO groupInst = groupInstVO;
		GroupVO group = null;
		String groupObjid = null;
		String groupInstId = null;

		StringBuffer logOutput = new StringBuffer();
		logOutput.append("Action Execution Path = ");

		logOutput.append(actionVO.getId());

		while(groupInst != null)
		{
			logOutput.append("/");
			logOutput.append(groupInst.getId());

			groupObjid = groupInst.getRelGroupObjid();

			if (groupObjid == null)
			{
				logOutput.append("ERROR: Could not find associated group");
			}
			else
			{
				iterationType = GroupDBUtil.getIterationTypeByObjid(clfySession, groupInst.getRelGroupObjid());

				if (iterationType > 0)
				{
					logOutput.append("_Iter#");
					logOutput.append(String.valueOf(groupInst.getIterationSeqNumber()));
				}
			}

			groupInstId = groupInst.getRelParentGroupInstObjid();

			groupInst = null;

			if (groupInstId != null && !groupInstId.equals("0"))
			{
				groupInst = m_EngineContext.findGroupInstByObjid(groupInstId);

				if ((groupInst != null) && groupInst.IsNew())
				{
					continue;
				}
				else
				{
					groupInst = GroupInstDBUtil.findGroupInstByObjid(clfySession, groupInstId);
				}
			}
		}

		return logOutput.toString();
		}
		catch(Exception e)
		{
			return "Exception occured generation log string" + e.toString();
		}

	}


}
