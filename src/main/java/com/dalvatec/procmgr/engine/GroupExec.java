package com.dalvatec.procmgr.engine;

import mellano.core.CoreRuntimeException;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.expr.Expr;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.procmgr.data.ActionBranch;
import com.dalvatec.procmgr.data.ActionInstBranch;
import com.dalvatec.procmgr.data.ActionInstVO;
import com.dalvatec.procmgr.data.Child;
import com.dalvatec.procmgr.data.ContextInstances;
import com.dalvatec.procmgr.data.FunctionVO;
import com.dalvatec.procmgr.data.GIBAssembler;
import com.dalvatec.procmgr.data.GroupBranch;
import com.dalvatec.procmgr.data.GroupBranchBuilder;
import com.dalvatec.procmgr.data.GroupInstBranch;
import com.dalvatec.procmgr.data.GroupInstVO;
import com.dalvatec.procmgr.data.InstanceVO;
import com.dalvatec.procmgr.data.ProcInstVO;
import com.dalvatec.procmgr.data.ProcessTree;
import com.dalvatec.procmgr.data.ProcessTreeFactory;
import com.dalvatec.procmgr.data.SubProcessBranch;
import com.dalvatec.procmgr.data.SubProcessVO;
import com.dalvatec.procmgr.data.dao.DBUtil;
import com.dalvatec.procmgr.data.dao.GroupInstDBUtil;
import com.dalvatec.procmgr.data.dao.ProcInstDBUtil;
import com.dalvatec.procmgr.engine.cmd.AwakeGroup;
import com.dalvatec.procmgr.engine.cmd.InternalMessage;
import com.dalvatec.procmgr.engine.cmd.IterativeGroup;
import com.dalvatec.procmgr.engine.cmd.ParallelGroup;
import com.dalvatec.procmgr.engine.cmd.ResumeGroup;
import com.dalvatec.procmgr.tools.jms.JMSHandler;
import com.dalvatec.procmgr.tools.jms.SamJmsHandler;
import com.dalvatec.procmgr.tools.log.Logger;
import com.dalvatec.procmgr.util.DbString;
import com.dalvatec.procmgr.util.Utilities;
import com.dalvatec.procmgr.xbeans.CallbackConstants;
import com.dalvatec.sam.FocusObject;
import com.dalvatec.sam.ServerActionMgr;
import com.dalvatec.webframework.CdoManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Nested groups, iterations and cancel children each get their own GroupExec built on the same
 * EngineContext. Inherited fields such as m_GroupInstVo and m_GroupBranch are reassigned by the
 * creation, resume and recommence entry points, so each instance describes only the group it was
 * last pointed at.
 */
public final class GroupExec extends GroupExecBase {
	/**
	 * Executor of the child most recently started (action, group, iteration or subprocess group);
	 * internalProceed forwards a continuation to it unless m_RecommenceProceed is set, so it must
	 * refer to whichever child paused.
	 */
	private ChildExec m_ChildExec;
	/**
	 * Set by both recommenceForeground overloads; makes the next internalProceed re-run execute
	 * from the stored sequence number instead of forwarding to m_ChildExec, after which it is
	 * cleared.
	 */
	private boolean m_RecommenceProceed;
	/**
	 * True when this executor stands for a whole loop (iteration types 2 to 4 in create) rather
	 * than one group instance; internalProceed then continues the loop at the next index instead
	 * of calling execute.
	 */
	private boolean m_IterationPlaceHolder;
	/**
	 * Number of loop items; the eight-argument create copies it and the iteration index into the
	 * VO only when either is above zero.
	 */
	private int m_IterTotalNumber;
	/**
	 * Index of the sequential iteration that is running; internalProceed resumes at this value
	 * plus one.
	 */
	private int m_CurrentIterNumber;
	/**
	 * Index of the condition-checked iteration that is running; internalProceed resumes at this
	 * value plus one.
	 */
	private int m_NextIterSeqNumber;
	/**
	 * The top-most foreground flag, the detach flag and the top-most foreground VO are cleared at
	 * the start of every eight-argument create, then set from the group's execution type and the
	 * engine's foreground mode; the five-argument create reads them to choose the insert call and
	 * whether to run, transfer or hand back.
	 */
	private boolean m_IsTopMostForeground;
	private boolean m_IsDetach;
	private GroupInstVO m_TopMostForegroundVO;
	/**
	 * Caller's CdoManager, the subprocess group branch and the subprocess VO, kept while a
	 * subprocess call runs under its own CdoManager; they are cleared once results are mapped
	 * back, either at once in instantiateChild or in internalProceed when the call finishes after
	 * a pause.
	 */
	private CdoManager m_MyCdoMgr;
	private GroupBranch m_ChildGroupBranch;
	private SubProcessVO m_SubProcessVo;
	public static final String CLASS_NAME = "GroupExec";

	/**
	 * Leaves the engine context to be supplied later; the public recommenceForeground calls
	 * initEngineContext before it uses the context.
	 */
	public GroupExec() {
		m_ChildExec = null;
		m_RecommenceProceed = false;
		m_IterationPlaceHolder = false;
		m_IterTotalNumber = 0;
		m_CurrentIterNumber = 0;
		m_NextIterSeqNumber = 0;
		m_IsTopMostForeground = false;
		m_IsDetach = false;
		m_TopMostForegroundVO = null;
		m_MyCdoMgr = null;
		m_ChildGroupBranch = null;
		m_SubProcessVo = null;
	}

	/**
	 * Every child executor in this class is built with this constructor, so parent and children
	 * share one EngineContext with its cache, $Var and $Cdo state and process tree; the process
	 * instance is cached from it.
	 */
	public GroupExec(EngineContext engineContext) {
		m_ChildExec = null;
		m_RecommenceProceed = false;
		m_IterationPlaceHolder = false;
		m_IterTotalNumber = 0;
		m_CurrentIterNumber = 0;
		m_NextIterSeqNumber = 0;
		m_IsTopMostForeground = false;
		m_IsDetach = false;
		m_TopMostForegroundVO = null;
		m_MyCdoMgr = null;
		m_ChildGroupBranch = null;
		m_SubProcessVo = null;
		m_EngineContext = engineContext;
		m_ProcInstVo = m_EngineContext.getProcInstVo();
	}

	/**
	 * Creates, inserts and runs the top-level group instance of the engine's process instance,
	 * returning the run's status, or COMPLETE when recovery finds the stored row already complete.
	 */
	public ExecStatus createTopLevel(Session clfySession, GroupBranch groupBranch) {
		String METHOD_NAME = "createTopLevel";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "createTopLevel", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		try {
			// Set first: the eight-argument create treats its context argument as a ProcInstVO
			// only for a top-level group, and complete relies on the missing function objid to
			// update only this row.
			m_IsTopLevelGroup = true;
			m_GroupBranch = groupBranch;
			m_GroupInstVo = new GroupInstVO(m_EngineContext.getProcInstVo());
			// Fills the VO from the process instance: the focus type id is turned into a focus
			// name, the index is 0 and the status key is PM_GROUP_INST_ACTIVE; nothing is written
			// yet.
			execStatus = create(clfySession, m_GroupBranch, m_GroupInstVo, m_EngineContext.getProcInstVo(),
			    DBUtil.getNameFromTypeId(clfySession, m_EngineContext.getProcInstVo().getFocusType()),
			    m_EngineContext.getProcInstVo().getFocusLowid(), 0, "PM_GROUP_INST_ACTIVE");
			int initSequenceNumber = 0;
			verifyCheckpointMode(m_GroupBranch);
			try {
				// The VO returned by the insert replaces the local one, so the later steps work on
				// the returned object.
				m_GroupInstVo = m_EngineContext.insertTopLevelGroupInst(clfySession, m_GroupInstVo);
				// checkForeground supplies the status tested below; FAILED or COMPLETE from it
				// skips execution.
				execStatus = checkForeground(clfySession);
				m_EngineContext.flushCache(clfySession);
				// In foreground mode the process status is also recorded in StatusKeeper as
				// active, tagged with the process instance's exec tag.
				if (m_EngineContext.isInForegroundMode())
					StatusKeeper.getInstance().setStatus(
					    clfySession,
					    m_ProcInstVo.getObjid(),
					    DbString.findString(clfySession, "PM_PROC_INST_ACTIVE"),
					    m_ProcInstVo.getExecTag(),
					    m_EngineContext);
			} catch (CboError cboe) {
				// Error 145752399 ends the call with the status as it stands; the log text calls
				// it a constraint violation that yields the thread.
				if (cboe.getNumber() == 145752399) {
					Logger.log(Logger.DEBUG, "GroupExec", "createTopLevel",
					    "Constraint violation causing thread yield for group_inst" + m_GroupBranch.getGroupVO().getId());
					Logger.log(Logger.TIMING, "GroupExec", "createTopLevel", "EXIT.[execStatus=" + execStatus.getStatus() + "]");
					return execStatus;
				}
				// Any number other than the two handled here is rethrown; for 147849276 the cache
				// is cleared and the existing top-level row of the process instance is read back
				// with its $Var and $Cdo.
				if (cboe.getNumber() != 147849276)
					throw cboe;
				m_EngineContext.clearCache();
				m_GroupInstVo = GroupInstDBUtil.findTopLevelGroupInst(clfySession, m_EngineContext.getProcInstVo().getObjid());
				m_EngineContext.restore$Var$Cdo(clfySession, m_GroupInstVo);
				if (Logger.INFO.isEnabled())
					Logger.log(Logger.INFO, "GroupExec", "createTopLevel", "PM_RECOVER_TOPLEVEL_GROUP_LOG", new String[] {
					    m_GroupInstVo.getObjid()
					});
				// A row already complete returns COMPLETE without running; otherwise execution
				// resumes after its stored sequence number in recovery mode, e.g. a stored 20
				// skips serial children numbered up to 20.
				if (m_GroupInstVo.getStatus().equals(DbString.findString(clfySession, "PM_GROUP_INST_COMPLETE")))
					execStatus.setStatus(ExecStatus.COMPLETE);
				else {
					initSequenceNumber = m_GroupInstVo.getSeqNumber();
					m_EngineContext.setInRecoveryMode(true);
				}
			}
			// FAILED and COMPLETE pass through unchanged; only other statuses lead to forecasting
			// and execution.
			if (execStatus.getStatus() == ExecStatus.FAILED || execStatus.getStatus() == ExecStatus.COMPLETE) {

			} else {
				// A process forecast setting of 1 forecasts here at top-level start; complete
				// handles the milestone and reforecast settings.
				if (m_EngineContext.getProcessTree().getProcessVO().getForecast() == 1)
					Utilities.forecast(clfySession, m_EngineContext.getProcInstVo());
				// Under a system suspend the row stays inserted but no child runs, and the status
				// from checkForeground is returned.
				if (!m_EngineContext.isSystemSuspend())
					execStatus = execute(clfySession, initSequenceNumber);
			}
		} finally {
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "createTopLevel", "EXIT.[execStatus=" + execStatus.getStatus() + "]");
		}
		return execStatus;
	}

	/**
	 * Creates a non-top-level group below parentGroupInstVO and acts on its iteration type: a
	 * plain group is inserted and run, a nonsequential loop sends one command per item, and the
	 * other loop types run their iterations through createIterative. contextInstOwner says whether
	 * the group holds its own context; groupInstVo may carry prefilled fields, as from
	 * createErrorFunction.
	 */
	private ExecStatus create(Session clfySession, GroupBranch groupBranch, GroupInstVO parentGroupInstVO,
	    boolean contextInstOwner, GroupInstVO groupInstVo) {
		String METHOD_NAME = "create";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "create", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		try {
			m_ContextInstanceOwner = contextInstOwner;
			m_GroupBranch = groupBranch;
			// With no VO passed, a context owner starts from an empty GroupInstVO while others
			// start from one built on the parent.
			if (groupInstVo == null) {
				if (m_ContextInstanceOwner)
					groupInstVo = new GroupInstVO();
				else
					groupInstVo = new GroupInstVO(parentGroupInstVO);
			}
			m_GroupInstVo = groupInstVo;
			// Iteration values follow the log texts: 0 none, 1 nonsequential, 2 sequential, 3
			// precheck condition, 4 postcheck condition.
			switch (m_GroupBranch.getGroupVO().getIteration()) {
				case 0:
					if (Logger.DEBUG.isEnabled())
						Logger.log(Logger.DEBUG, "GroupExec", "create", "GroupIterationType=ITER_TYPE_NONE");
					// The eight-argument create stores the VO passed here back in m_GroupInstVo
					// after filling it, and may turn on detach, top-most foreground or context
					// ownership, all of which the insert below reads.
					m_GroupInstVo = null;
					create(clfySession, m_GroupBranch, groupInstVo, parentGroupInstVO,
					    parentGroupInstVO.getFocusObject(),
					    parentGroupInstVO.getFocusLowid(), 0, "PM_GROUP_INST_ACTIVE");
					int initSequenceNumber = 0;
					boolean isEntryPoint = false;
					verifyCheckpointModeTopDown(clfySession, m_GroupBranch);
					try {
						// The insert follows the flags: detached groups are linked to their
						// top-most foreground instance, top-most foreground groups and other
						// context owners have their own inserts, and the rest use the plain
						// insert.
						if (m_ContextInstanceOwner) {
							if (m_IsDetach)
								m_GroupInstVo = m_EngineContext.insertDetachGroupInst(clfySession, m_GroupInstVo,
								    m_GroupBranch.getGroupVO(), m_TopMostForegroundVO);
							else if (m_IsTopMostForeground)
								m_GroupInstVo = m_EngineContext.insertTopMostForegroundGroupInst(clfySession,
								    m_GroupInstVo, m_GroupBranch.getGroupVO());
							else
								m_GroupInstVo = m_EngineContext.insertContextOwnerGroupInst(clfySession, m_GroupInstVo,
								    m_GroupBranch.getGroupVO());
						} else
							m_GroupInstVo = m_EngineContext.insertGroupInst(clfySession, m_GroupInstVo, m_GroupBranch
							    .getGroupVO());
						execStatus = checkForeground(clfySession);
						// Parallel groups (type 2 in execute) and context owners are flushed at
						// once; isEntryPoint is set only after the insert returned, so an error
						// thrown by the insert itself recovers only when recovery mode is already
						// on, while one from this flush can go on to the lookup.
						if (m_GroupBranch.getGroupVO().getType() == 2 || m_ContextInstanceOwner) {
							isEntryPoint = true;
							m_EngineContext.flushCache(clfySession);
						}
					} catch (CboError cboe) {
						// As in createTopLevel, error 145752399 returns the current status and any
						// number other than 147849276 is rethrown.
						if (cboe.getNumber() == 145752399) {
							Logger.log(Logger.DEBUG, "GroupExec", "create",
							    "Constraint violation causing thread yield for group_inst"
							        + m_GroupBranch.getGroupVO().getId());
							Logger.log(Logger.TIMING, "GroupExec", "create", "EXIT.[execStatus=" + execStatus.getStatus()
							    + "]");
							return execStatus;
						}
						if (cboe.getNumber() != 147849276)
							throw cboe;
						m_EngineContext.clearCache();
						if (!isEntryPoint && !m_EngineContext.isInRecoveryMode())
							return execStatus;
						if (m_GroupInstVo.getRelParentGroupInstObjid().indexOf(64) >= 0)
							return execStatus;
						// The lookup matches on function and parent only and takes the first row
						// found as this group's instance; finding no row returns the status after
						// logging a yield.
						String filter = (new StringBuilder()).append("function_objid = ").append(
						    m_GroupInstVo.getRelFunctionObjid()).append(" AND ").append("parent_group_inst_objid").append(
						    " = ").append(m_GroupInstVo.getRelParentGroupInstObjid()).toString();
						List groupInstVos = GroupInstDBUtil.findGroupInsts(clfySession, filter, null);
						if (groupInstVos.size() == 0) {
							Logger
							    .log(
							        Logger.DEBUG,
							        "GroupExec",
							        "create",
							        "Cardinality constraint failure causing thread yield for group_inst"
							            + m_GroupBranch.getGroupVO().getId());
							Logger.log(Logger.TIMING, "GroupExec", "create", "EXIT.[execStatus=" + execStatus.getStatus()
							    + "]");
							return execStatus;
						}
						m_GroupInstVo = (GroupInstVO) groupInstVos.get(0);
						m_EngineContext.restore$Var$Cdo(clfySession, m_GroupInstVo);
						if (Logger.INFO.isEnabled())
							Logger.log(Logger.INFO, "GroupExec", "create", "PM_RECOVER_GROUP_LOG", new String[] {
							    m_GroupInstVo.getObjid()
							});
						// A completed row reports COMPLETE and copies the parent's function count
						// into the status, which instantiateIteration tests against 0; an
						// unfinished row resumes after its stored sequence in recovery mode.
						if (m_GroupInstVo.getStatus().equals(DbString.findString(clfySession, "PM_GROUP_INST_COMPLETE"))) {
							execStatus.setParentNumberFunctions(parentGroupInstVO.getNumberFunctions());
							execStatus.setStatus(ExecStatus.COMPLETE);
						} else {
							initSequenceNumber = m_GroupInstVo.getSeqNumber();
							m_EngineContext.setInRecoveryMode(true);
						}
					}
					if (execStatus.getStatus() == ExecStatus.FAILED || execStatus.getStatus() == ExecStatus.COMPLETE) {

					} else {
						// A detached group is handed on through transferToEJB with its process and
						// group objids, and a top-most foreground group returns XFER_FOREGROUND;
						// neither runs its children in this call.
						if (m_IsDetach) {
							execStatus = transferToEJB(clfySession, m_GroupInstVo.getRelProcInstObjid(), m_GroupInstVo
							    .getObjid());
							return execStatus;
						}
						if (m_IsTopMostForeground) {
							execStatus.setStatus(ExecStatus.XFER_FOREGROUND);
							return execStatus;
						}
						execStatus = execute(clfySession, initSequenceNumber);
					}
					break;

				// Nonsequential loop: the iteration query runs against the parent's focus and
				// context, and each item becomes an IterativeGroup command carrying parent objid,
				// function objid, focus, index and total, so the iterations are not run here.
				case 1:
					if (Logger.DEBUG.isEnabled())
						Logger.log(Logger.DEBUG, "GroupExec", "create", "Iteration = ITER_TYPE_NONSEQUENTIAL");
					// Each iteration of this loop holds its own context, so ownership is forced on
					// whatever the argument said.
					m_ContextInstanceOwner = true;
					HashMap contextMap = Utilities.buildContextMap(clfySession, m_EngineContext, parentGroupInstVO
					    .getFocusType(), parentGroupInstVO.getFocusLowid(), parentGroupInstVO, null);
					List focusList = iterationQuery(clfySession, contextMap, m_GroupBranch.getGroupVO());
					// No items: the loop is COMPLETE at once. Under a parallel parent the parent's
					// function count is lowered by one, e.g. from 3 to 2, because this child was
					// counted once in it; the marker key is dropped so it cannot reach a later
					// group.
					if (focusList.isEmpty()) {
						execStatus.setStatus(ExecStatus.COMPLETE);
						if (((GroupBranch) m_GroupBranch.getParent()).getGroupVO().getType() == 2) {
							m_EngineContext.flushCache(clfySession);
							GroupInstDBUtil.incrementNoFunctions(clfySession, parentGroupInstVO, -1);
							execStatus.setParentNumberFunctions(parentGroupInstVO.getNumberFunctions());
						}
						if (m_EngineContext.get$Var().containsKey(
						    "____DeLiCo__AdMiNiStRaToR__DeNuMeRaTiO__MoDuS__ReCuPeRaTiO____"))
							m_EngineContext.get$Var()
							    .remove("____DeLiCo__AdMiNiStRaToR__DeNuMeRaTiO__MoDuS__ReCuPeRaTiO____");
						return execStatus;
					}
					m_IterTotalNumber = focusList.size();
					GroupInstBranch parentGroupInstBranch = null;
					int parentGroupType = ((GroupBranch) m_GroupBranch.getParent()).getGroupVO().getType();
					// instantiateChild puts this marker key in $Var when it starts a nonsequential
					// loop during recovery; finding it turns recovery mode on here and removes it,
					// so the count adjustment below takes the recovery branch.
					if (m_EngineContext.get$Var()
					    .containsKey("____DeLiCo__AdMiNiStRaToR__DeNuMeRaTiO__MoDuS__ReCuPeRaTiO____")) {
						m_EngineContext.setInRecoveryMode(true);
						m_EngineContext.get$Var()
						    .remove("____DeLiCo__AdMiNiStRaToR__DeNuMeRaTiO__MoDuS__ReCuPeRaTiO____");
					}
					// First expansion under a serial or conditional parent: the parent's function
					// count is raised by the item total, e.g. 5 items add 5. A parallel parent, or
					// any recovery, takes the adjusting branch instead.
					if (!m_EngineContext.isInRecoveryMode() && parentGroupType != 2) {
						m_EngineContext.flushCache(clfySession);
						GroupInstDBUtil.incrementNoFunctions(clfySession, parentGroupInstVO, m_IterTotalNumber);
					} else {
						// The recovery query returns three counts in order: the parent's current
						// function count, its completed children and this loop's completed
						// iterations; they rebuild the iteration total the parent was counted with
						// earlier.
						int resultSet[] =
						    iterationRecoveryQuery(clfySession, parentGroupType, parentGroupInstVO, m_GroupBranch
						        .getGroupVO());
						int parentNumberFunctions = resultSet[0];
						int totalCompletedChildren = resultSet[1];
						int numberCompletedIterations = resultSet[2];
						int deltaNumberFunctions = 0;
						int originalIterTotal = 0;
						switch (parentGroupType) {
							// Serial or conditional parent: the earlier total is the remaining
							// count plus completed iterations, e.g. 3 left and 2 done give 5; with
							// 6 items now the parent count is raised by 1.
							case 1:
							case 3:
								originalIterTotal = parentNumberFunctions + numberCompletedIterations;
								deltaNumberFunctions = m_IterTotalNumber - originalIterTotal;
								break;

							// Parallel parent: its children and this loop's iterations share one
							// count. If no iteration completed and the sum still equals the number
							// of parallel children, this loop still counts once, so the delta is
							// items minus 1, e.g. 4 children summing to 4 and 5 items add 4;
							// otherwise the earlier total is the sum less the other children, e.g.
							// 2 left plus 9 done with 4 children gives 8.
							case 2:
								int originalNumberFunctions = parentNumberFunctions + totalCompletedChildren;
								int parallelNumberFunctions = ((GroupBranch) m_GroupBranch.getParent()).numberOfChildren();
								if (numberCompletedIterations == 0 && originalNumberFunctions == parallelNumberFunctions) {
									deltaNumberFunctions = m_IterTotalNumber - 1;
									break;
								}
								originalIterTotal = originalNumberFunctions - parallelNumberFunctions + 1;
								deltaNumberFunctions = m_IterTotalNumber - originalIterTotal;
								break;
						}
						m_EngineContext.flushCache(clfySession);
						// Only a nonzero delta is written; the parent's instance tree is then
						// loaded so the loop below can skip indexes already instantiated.
						if (deltaNumberFunctions != 0)
							GroupInstDBUtil.incrementNoFunctions(clfySession, parentGroupInstVO, deltaNumberFunctions);
						parentGroupInstBranch = GIBAssembler.getByValueObject(clfySession, parentGroupInstVO);
					}
					JMSHandler jmsHandler = null;
					// With the older JMS path one handler is opened for all commands and closed in
					// the finally even if a send fails; otherwise each command goes through
					// SamJmsHandler with the engine's resource and priority.
					if (Utilities.isOldJmsEnabled()) {
						jmsHandler = Utilities.getJMSHandler();
						jmsHandler.init();
					}
					try {
					// In recovery an index is sent only if the parent has no child for this
					// function at that iteration index; parentGroupInstBranch is read only in
					// recovery, so it may stay null outside it.
					for (int iterSeqNo = 0; iterSeqNo < m_IterTotalNumber; iterSeqNo++)
						if (!m_EngineContext.isInRecoveryMode()
						    || !parentGroupInstBranch.containsChild(m_GroupBranch.getFunctionObjid(), iterSeqNo)) {
							// Items that are not FocusObject go out with an empty type and objid
							// "0", the pair that instantiateIteration answers by re-running the
							// query and binding the item itself.
							String focusObjid = "0";
							String focusObjType = "";
							Object iterObj = focusList.get(iterSeqNo);
							if (iterObj instanceof FocusObject) {
								focusObjType = ((FocusObject) iterObj).getObjType();
								focusObjid = ((FocusObject) iterObj).getObjid();
							}
							IterativeGroup cmd =
							    new IterativeGroup(parentGroupInstVO.getRelProcInstObjid(), parentGroupInstVO.getObjid(),
							        m_GroupBranch.getFunctionObjid(), focusObjType, focusObjid, iterSeqNo, m_IterTotalNumber);
							if (Utilities.isOldJmsEnabled()) {
								InternalMessage internalMsg = new InternalMessage(cmd);
								String msg = internalMsg.marshall();
								jmsHandler.send(null, msg);
							} else
								SamJmsHandler.send(clfySession, cmd, m_EngineContext.getJmsResource(), m_EngineContext
								    .getJmsPriority());
						}
					} finally {
						if (Utilities.isOldJmsEnabled())
							jmsHandler.close(true);
					}
					break;

				// Sequential loop: this executor becomes the loop's placeholder and runs the
				// iterations in this thread from index 0.
				case 2:
					if (Logger.DEBUG.isEnabled())
						Logger.log(Logger.DEBUG, "GroupExec", "create", "Iteration = ITER_TYPE_SEQUENTIAL");
					m_IterationPlaceHolder = true;
					execStatus = doSequentialIteration(clfySession, parentGroupInstVO, 0);
					break;

				// Precheck loop: the condition is tested before the first iteration, so a
				// condition false at once completes the loop with zero passes.
				case 3:
					if (Logger.DEBUG.isEnabled())
						Logger.log(Logger.DEBUG, "GroupExec", "create", "Iteration = ITER_TYPE_PRECHECK_COND");
					m_IterationPlaceHolder = true;
					execStatus.setStatus(ExecStatus.COMPLETE);
					execStatus = doConditionalIteration(clfySession, parentGroupInstVO, 0);
					break;

				// Postcheck loop: iteration 0 is created without testing the condition, and the
				// loop continues from index 1 only if it completed; m_NextIterSeqNumber is 0 so a
				// pause in the first iteration is continued at 1 by internalProceed.
				case 4:
					if (Logger.DEBUG.isEnabled())
						Logger.log(Logger.DEBUG, "GroupExec", "create", "Iteration = ITER_TYPE_POSTCHECK_COND");
					m_IterationPlaceHolder = true;
					m_ParentGroupInstVo = parentGroupInstVO;
					m_NextIterSeqNumber = 0;
					GroupExec groupExec = new GroupExec(m_EngineContext);
					m_ChildExec = groupExec;
					// The first iteration gets index 0 and total 0, so the eight-argument create
					// leaves its iteration fields unset.
					execStatus = groupExec.createIterative(clfySession, m_GroupBranch, parentGroupInstVO,
					    parentGroupInstVO.getFocusObject(),
					    parentGroupInstVO.getFocusLowid(), 0, 0, m_ContextInstanceOwner);
					if (execStatus.getStatus() == ExecStatus.COMPLETE)
						execStatus = doConditionalIteration(clfySession, parentGroupInstVO, 1);
					break;

				// Any other iteration value raises ProcessManagerException.
				default:
					throw new ProcessManagerException(clfySession, "GroupExec");
			}
		} finally {
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "create", "EXIT.[execStatus=" + execStatus.getStatus() + "]");
		}
		return execStatus;
	}

	/**
	 * Creates and runs one iteration instance of a loop group under parentGroupInstVO with the
	 * given focus, index and total. It follows the plain-group path of the five-argument create,
	 * but has no detach transfer and its recovery lookup also matches the iteration index.
	 */
	private ExecStatus createIterative(Session clfySession, GroupBranch groupBranch, GroupInstVO parentGroupInstVO,
	    String focusName, String focusLowid, int iterSeqNumber, int iterTotalNumber, boolean contextInstOwner) {
		String METHOD_NAME = "createIterative";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "createIterative", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		try {
			m_ContextInstanceOwner = contextInstOwner;
			m_GroupBranch = groupBranch;
			// Set before the VO is built so the iteration count reaches the row.
			m_IterTotalNumber = iterTotalNumber;
			// A null VO lets the eight-argument create build a fresh one, empty for a context
			// owner and parent-based otherwise.
			execStatus = create(clfySession, m_GroupBranch, null, parentGroupInstVO, focusName, focusLowid,
			    iterSeqNumber, "PM_GROUP_INST_ACTIVE");
			verifyCheckpointModeTopDown(clfySession, m_GroupBranch);
			int initSequenceNumber = 0;
			boolean isEntryPoint = false;
			try {
				if (m_ContextInstanceOwner) {
					if (m_IsTopMostForeground)
						m_GroupInstVo = m_EngineContext.insertTopMostForegroundGroupInst(clfySession, m_GroupInstVo,
						    m_GroupBranch.getGroupVO());
					else
						m_GroupInstVo = m_EngineContext.insertContextOwnerGroupInst(clfySession, m_GroupInstVo,
						    m_GroupBranch.getGroupVO());
				} else
					m_GroupInstVo = m_EngineContext.insertGroupInst(clfySession, m_GroupInstVo, m_GroupBranch.getGroupVO());
				execStatus = checkForeground(clfySession);
				// Context owners and parallel groups are flushed at once and count as recovery
				// entry points, as in the five-argument create.
				if (m_ContextInstanceOwner || m_GroupBranch.getGroupVO().getType() == 2) {
					isEntryPoint = true;
					m_EngineContext.flushCache(clfySession);
				}
			} catch (CboError cboe) {
				if (cboe.getNumber() == 145752399) {
					Logger.log(Logger.DEBUG, "GroupExec", "createIterative",
					    "Constraint violation causing thread yield for group_inst"
					        + m_GroupBranch.getGroupVO().getId());
					Logger.log(Logger.TIMING, "GroupExec", "createIterative", "EXIT.[execStatus=" + execStatus.getStatus()
					    + "]");
					return execStatus;
				}
				if (cboe.getNumber() != 147849276)
					throw cboe;
				m_EngineContext.clearCache();
				if (!isEntryPoint && !m_EngineContext.isInRecoveryMode())
					return execStatus;
				// The lookup adds group_inst_iter_seqno, so rows of other iterations of the same
				// loop under the same parent are not taken for this one.
				String filter = (new StringBuilder()).append("function_objid = ").append(m_GroupInstVo.getRelFunctionObjid())
				    .append(" AND ").append("parent_group_inst_objid").append(" = ").append(
				        m_GroupInstVo.getRelParentGroupInstObjid()).append(" AND ").append("group_inst_iter_seqno").append(
				        " = ").append(m_GroupInstVo.getIterationSeqNumber()).toString();
				List groupInstVos = GroupInstDBUtil.findGroupInsts(clfySession, filter, null);
				if (groupInstVos.size() == 0) {
					Logger
					    .log(
					        Logger.DEBUG,
					        "GroupExec",
					        "createIterative",
					        "Cardinality constraint failure causing thread yield for group_inst"
					            + m_GroupBranch.getGroupVO().getId());
					Logger.log(Logger.TIMING, "GroupExec", "createIterative", "EXIT.[execStatus=" + execStatus.getStatus()
					    + "]");
					return execStatus;
				}
				m_GroupInstVo = (GroupInstVO) groupInstVos.get(0);
				m_EngineContext.restore$Var$Cdo(clfySession, m_GroupInstVo);
				if (Logger.INFO.isEnabled())
					Logger.log(Logger.INFO, "GroupExec", "createIterative", "PM_RECOVER_GROUP_LOG", new String[] {
					    m_GroupInstVo.getObjid()
					});
				if (m_GroupInstVo.getStatus().equals(DbString.findString(clfySession, "PM_GROUP_INST_COMPLETE"))) {
					execStatus.setParentNumberFunctions(parentGroupInstVO.getNumberFunctions());
					execStatus.setStatus(ExecStatus.COMPLETE);
				} else {
					initSequenceNumber = m_GroupInstVo.getSeqNumber();
					m_EngineContext.setInRecoveryMode(true);
				}
			}
			// A top-most foreground iteration is left unrun and reported as SUCCESSFUL, unlike the
			// plain-group path, which reports XFER_FOREGROUND.
			if (execStatus.getStatus() == ExecStatus.FAILED || execStatus.getStatus() == ExecStatus.COMPLETE)

			{

			} else if (m_IsTopMostForeground)
				execStatus.setStatus(ExecStatus.SUCCESSFUL);
			else if (!m_EngineContext.isSystemSuspend())
				execStatus = execute(clfySession, initSequenceNumber);
		} finally {
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "createIterative", "EXIT.[execStatus=" + execStatus.getStatus() + "]");
		}
		return execStatus;
	}

	/**
	 * Fills a GroupInstVO from the context object without writing anything: status, group id,
	 * start date, focus, parent links, iteration fields and foreground or detach flags.
	 * contextInstanceVos is the parent GroupInstVO for nested groups and the ProcInstVO for the
	 * top-level group. Group id and type come from m_GroupBranch while relation fields use
	 * groupBranch; each caller sets m_GroupBranch to that same branch first.
	 */
	private ExecStatus create(Session clfySession, GroupBranch groupBranch, GroupInstVO groupInstVo,
	    ContextInstances contextInstanceVos, String focusName, String focusLowid, int iterSeqNumber, String status) {
		String METHOD_NAME = "create";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "create", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		try {
			// Flags from an earlier call are cleared so each VO gets only its own foreground and
			// detach state.
			m_IsDetach = false;
			m_IsTopMostForeground = false;
			m_TopMostForegroundVO = null;
			if (groupInstVo == null)
				if (m_ContextInstanceOwner)
					groupInstVo = new GroupInstVO();
				else
					groupInstVo = new GroupInstVO(contextInstanceVos);
			m_GroupInstVo = groupInstVo;
			// The status argument is a DbString key resolved to its text here; the focus type id
			// is derived from the focus name.
			m_GroupInstVo.setStatus(DbString.findString(clfySession, status));
			m_GroupInstVo.setId(m_GroupBranch.getGroupVO().getId());
			m_GroupInstVo.setStartDate(clfySession.getCurrentDate());
			m_GroupInstVo.setFocusObject(focusName);
			m_GroupInstVo.setFocusType(DBUtil.getTypeIdFromName(clfySession, focusName));
			m_GroupInstVo.setFocusLowid(focusLowid);
			// Iteration fields are set only when the index or total is above zero, e.g. index 0 of
			// a 5-item loop records 0 of 5, while a plain group with both zero leaves them at the
			// VO defaults.
			if (iterSeqNumber > 0 || m_IterTotalNumber > 0) {
				m_GroupInstVo.setIterationSeqNumber(iterSeqNumber);
				m_GroupInstVo.setIterationInstanceCount(m_IterTotalNumber);
			}
			GroupInstVO parentGroupInstVo = null;
			if (!m_IsTopLevelGroup) {
				// Nested group: context owner, parent, function and process links come from the
				// parent VO.
				parentGroupInstVo = (GroupInstVO) contextInstanceVos;
				m_GroupInstVo.setRelContextInstOwnerObjid(parentGroupInstVo.getRelContextInstOwnerObjid());
				m_GroupInstVo.setRelGroupObjid(groupBranch.getGroupVO().getObjid());
				m_GroupInstVo.setRelParentGroupInstObjid(parentGroupInstVo.getObjid());
				m_GroupInstVo.setRelFunctionObjid(groupBranch.getGroupVO().getFunctionObjid());
				m_GroupInstVo.setRelProcInstObjid(parentGroupInstVo.getRelProcInstObjid());
				// A parent carrying a resume focus other than null or "0" passes it on with its
				// error details, so groups nested inside an error group started by
				// createErrorFunction see the same error.
				if (parentGroupInstVo.getResumeFocusLowid() != null && !"0".equals(parentGroupInstVo.getResumeFocusLowid())) {
					m_GroupInstVo.setResumeFocusLowid(parentGroupInstVo.getResumeFocusLowid());
					m_GroupInstVo.setResumeFocusType(parentGroupInstVo.getResumeFocusType());
					m_GroupInstVo.setErrorCode(parentGroupInstVo.getErrorCode());
					m_GroupInstVo.setErrorMessage(parentGroupInstVo.getErrorMessage());
					m_GroupInstVo.setErrorType(parentGroupInstVo.getErrorType());
					m_GroupInstVo.setErrorInfo(parentGroupInstVo.getErrorInfo());
				}
			} else {
				// Top-level group: both parent and process relations point to the process
				// instance; execution type 1 marks it top-most foreground, with the VO's own
				// string form recorded as the top-most link.
				ProcInstVO procInstVo = (ProcInstVO) contextInstanceVos;
				m_GroupInstVo.setRelGroupObjid(m_GroupBranch.getGroupVO().getObjid());
				m_GroupInstVo.setRelParentProcInstObjid(procInstVo.getObjid());
				m_GroupInstVo.setRelProcInstObjid(procInstVo.getObjid());
				if (m_GroupBranch.getGroupVO().getExecutionType() == 1) {
					m_IsTopMostForeground = true;
					m_GroupInstVo.setTopMostForeground2GroupInst(m_GroupInstVo.toString());
				}
			}
			// A parallel group (type 2) starts its function count at the number of defined
			// children; executeParallel completes at once when the count is 0, and children report
			// the remaining count through getParentNumberFunctions.
			switch (m_GroupBranch.getGroupVO().getType()) {
				case 2:
					m_GroupInstVo.setNumberFunctions(m_GroupBranch.numberOfChildren());
					break;

				default:
					break;
			}
			// In foreground mode a group of execution type 0 is detached: it takes the parent's
			// top-most link, looks up that top-most foreground instance and holds its own context.
			// Outside foreground mode execution type 1 makes a top-most foreground group stored as
			// PAUSED. Otherwise a nested group in foreground mode only inherits the top-most link.
			if (m_EngineContext.isInForegroundMode() && m_GroupBranch.getGroupVO().getExecutionType() == 0) {
				m_IsDetach = true;
				m_GroupInstVo.setIsDetached(1);
				m_GroupInstVo.setTopMostForeground2GroupInst(parentGroupInstVo.getTopMostForeground2GroupInst());
				m_TopMostForegroundVO = findTopMostForeground(clfySession);
				m_GroupInstVo.setRelParentGroupInstObjid(parentGroupInstVo.getObjid());
				m_ContextInstanceOwner = true;
			} else if (!m_EngineContext.isInForegroundMode() && m_GroupBranch.getGroupVO().getExecutionType() == 1) {
				m_IsTopMostForeground = true;
				m_GroupInstVo.setStatus(DbString.findString(clfySession, "PM_GROUP_INST_PAUSED"));
				m_ContextInstanceOwner = true;
			} else if (m_EngineContext.isInForegroundMode() && !m_IsTopLevelGroup)
				m_GroupInstVo.setTopMostForeground2GroupInst(parentGroupInstVo.getTopMostForeground2GroupInst());
		} finally {
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "create", "EXIT.[execStatus=" + execStatus.getStatus() + "]");
		}
		return execStatus;
	}

	/**
	 * Runs one iteration of a nonsequential loop given by ids. This executor restores the parent
	 * group instance and checks the process status; the iteration itself runs in a new GroupExec
	 * as its own context owner. When it completes and reports a parent count of 0, the parent's
	 * count is zeroed and the parent recommenced. The restored instance is released on every exit.
	 */
	protected ExecStatus instantiateIteration(Session clfySession, ProcInstVO procInstVo, String parentGroupInstObjid,
	    String functionObjid, String focusName, String focusLowid, int iterSeqNumber, int iterTotalNumber) {
		String METHOD_NAME = "instantiateIteration";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "instantiateIteration", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		ExecStatus childExecStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		m_ProcInstVo = procInstVo;
		try {
			restoreGroupInst(clfySession, parentGroupInstObjid);
			if (!isValidProcInstStatus(clfySession)) {
				execStatus.setStatus(ExecStatus.FAILED);
				return execStatus;
			}
			GroupBranch iterGroupBranch = (GroupBranch) m_EngineContext.getProcessTree().getChildReference(clfySession,
			    functionObjid);
			GroupExec iterGroupExec = new GroupExec(m_EngineContext);
			m_ChildExec = iterGroupExec;
			// With an empty focus name and lowid "0" the parent's focus is used and the loop query
			// re-run to bind the item at this index, e.g. index 2 binds the third item; a shorter
			// list makes List.get throw and the call ends FAILED.
			if ("".equals(focusName) && "0".equals(focusLowid)) {
				focusName = m_GroupInstVo.getFocusObject();
				focusLowid = m_GroupInstVo.getFocusLowid();
				HashMap contextMap = Utilities.buildContextMap(clfySession, m_EngineContext,
				    m_GroupInstVo.getFocusType(),
				    m_GroupInstVo.getFocusLowid(), m_GroupInstVo, null);
				List focusList = iterationQuery(clfySession, contextMap, iterGroupBranch.getGroupVO());
				Object iterObj = focusList.get(iterSeqNumber);
				String iteratedItem = iterGroupBranch.getGroupVO().getIteratedItem();
				bindIterationVariable(clfySession, iterObj, iteratedItem);
			}
			childExecStatus = iterGroupExec.createIterative(clfySession, iterGroupBranch, m_GroupInstVo, focusName,
			    focusLowid, iterSeqNumber, iterTotalNumber, true);
			// A COMPLETE whose parent count is above 0 leaves SUCCESSFUL; any other child status
			// is returned as is.
			if (childExecStatus.getStatus() == ExecStatus.COMPLETE) {
				// A completion with parent count 0 zeroes the count in memory, and serial or
				// conditional parents also take the sequence number reported by the child, so
				// recommence continues after this loop.
				if (childExecStatus.getParentNumberFunctions() == 0) {
					m_GroupInstVo.setNumberFunctions(0);
					if (m_GroupBranch.getGroupVO().getType() == 1 || m_GroupBranch.getGroupVO().getType() == 3)
						m_GroupInstVo.setSeqNumber(childExecStatus.getParentSequenceNumber());
					execStatus = recommence(clfySession);
				}
			} else
				execStatus = childExecStatus;
			m_EngineContext.flushCache(clfySession);
		} catch (Throwable t) {
			// Failures are logged and saved on the parent group instance instead of being thrown.
			execStatus.setStatus(ExecStatus.FAILED);
			execStatus.setMessage(t.getLocalizedMessage());
			Logger.log("GroupExec", "instantiateIteration", t);
			saveError(clfySession, m_GroupInstVo, t);
			return execStatus;
		} finally {
			release(clfySession);
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "instantiateIteration", "EXIT.[execStatus=" + execStatus.getStatus()
				    + "]");
		}
		return execStatus;
	}

	/**
	 * Runs the children of the current group from initSequenceNumber on; a group with no children
	 * completes at once. Group type picks the runner: 1 serial, 2 parallel, 3 conditional,
	 * anything else throws. Any Throwable becomes FAILED with the error saved on the group
	 * instance, so callers get a status rather than an exception.
	 */
	private ExecStatus execute(Session clfySession, int initSequenceNumber) {
		String METHOD_NAME = "execute";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "execute", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		try {
			if (m_GroupBranch.numberOfChildren() == 0) {
				execStatus = complete(clfySession);
				return execStatus;
			}
			switch (m_GroupBranch.getGroupVO().getType()) {
				case 1:
					execStatus = executeSerial(clfySession, initSequenceNumber);
					break;

				case 2:
					execStatus = executeParallel(clfySession);
					break;

				case 3:
					execStatus = executeConditional(clfySession);
					break;

				default:
					throw new ProcessManagerException(clfySession, "GroupExec");
			}
		} catch (Throwable t) {
			execStatus.setStatus(ExecStatus.FAILED);
			execStatus.setMessage(t.getLocalizedMessage());
			Logger.log("GroupExec", "execute", t);
			saveError(clfySession, m_GroupInstVo, t);
			return execStatus;
		} finally {
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "execute", "EXIT.[execStatus=" + execStatus.getStatus() + "]");
		}
		return execStatus;
	}

	/**
	 * Runs serial children in definition order in this thread, stopping at the first that neither
	 * completes nor moves to background.
	 */
	private ExecStatus executeSerial(Session clfySession, int initSequenceNumber) {
		String METHOD_NAME = "executeSerial";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "executeSerial", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		// Starts as COMPLETE so a group whose children are all skipped completes.
		ExecStatus childExecStatus = new ExecStatus(ExecStatus.COMPLETE);
		try {
			for (Iterator defnChildren = m_GroupBranch.getChildren().iterator(); defnChildren.hasNext();) {
				Child defnChild = (Child) defnChildren.next();
				// Children at or below the start sequence are taken as done, e.g. start 20 with
				// children 10, 20, 30 runs only 30; a start of 0 runs all.
				if (((FunctionVO) defnChild.getValueObject()).getFunctionSeqNo() <= initSequenceNumber)
					continue;
				childExecStatus = instantiateChild(clfySession, defnChild, false);
				if (childExecStatus.getStatus() == ExecStatus.COMPLETE || childExecStatus.getStatus() == ExecStatus.XFER_BACKGROUND)
					continue;
				break;
			}

			// Only a run that got past every child completes the group; XFER_BACKGROUND counts as
			// done here.
			if (childExecStatus.getStatus() == ExecStatus.COMPLETE || childExecStatus.getStatus() == ExecStatus.XFER_BACKGROUND) {
				execStatus = complete(clfySession);
			} else if (childExecStatus.getStatus() == ExecStatus.RESUME) {
				// RESUME completes the group but hands the child's RESUME back to the caller.
				execStatus = complete(clfySession);
				execStatus = childExecStatus;
			} else if (childExecStatus.getStatus() == ExecStatus.FALLOUT) {
				// FALLOUT completes the group only in a thread inside the error handler, returning
				// the child's status; elsewhere the group stays open and SUCCESSFUL is returned.
				if (StatusKeeper.getInstance().isInErrorHandler(Thread.currentThread().getName())) {
					execStatus = complete(clfySession);
					execStatus = childExecStatus;
				}
			} else {
				// Any other child status is passed up unchanged with the group left open.
				execStatus = childExecStatus;
			}
		} finally {
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "executeSerial", "EXIT.[execStatus=" + execStatus.getStatus() + "]");
		}
		return execStatus;
	}

	/**
	 * Starts the children of a parallel group by sending one ParallelGroup command per child and
	 * returns SUCCESSFUL without waiting; completion comes later, when instantiateParallelChild
	 * sees a child report a parent count of 0 or less.
	 */
	private ExecStatus executeParallel(Session clfySession) {
		String METHOD_NAME = "executeParallel";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "executeParallel", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		try {
			// The cache is flushed before any command naming this group instance goes out.
			m_EngineContext.flushCache(clfySession);

			// A count of 0 completes the group at once without sending anything.
			if (m_GroupInstVo.getNumberFunctions() == 0) {
				execStatus = complete(clfySession);
			} else {
				GroupInstBranch groupInstBranch = null;
				if (m_EngineContext.isInRecoveryMode())
					groupInstBranch = GIBAssembler.getByValueObject(clfySession, m_GroupInstVo);
				JMSHandler jmsHandler = null;
				if (Utilities.isOldJmsEnabled()) {
					jmsHandler = Utilities.getJMSHandler();
					jmsHandler.init();
				}
				List children = m_GroupBranch.getChildren();
				try {
				for (Iterator defnChildren = children.iterator(); defnChildren.hasNext();) {
					Child defnChild = (Child) defnChildren.next();
					// In recovery a child that already has an instance is not sent again.
					if (m_EngineContext.isInRecoveryMode()
					    && groupInstBranch.numberOfChildren(defnChild.getFunctionObjid()) > 0) {
						continue;
					}
					ParallelGroup cmd =
					    new ParallelGroup(m_GroupInstVo.getRelProcInstObjid(), m_GroupInstVo.getObjid(), defnChild
					        .getFunctionObjid());
					if (!Utilities.isOldJmsEnabled()) {
						SamJmsHandler.send(
						    clfySession,
						    cmd,
						    m_EngineContext.getJmsResource(),
						    m_EngineContext.getJmsPriority());
						continue;
					}
					InternalMessage internalMsg = new InternalMessage(cmd);
					String msg = internalMsg.marshall();
					jmsHandler.send(null, msg);
				}
				} finally {
					if (Utilities.isOldJmsEnabled())
						jmsHandler.close(true);
				}
				long doneTime = System.currentTimeMillis();
			}
		} finally {
			if (Logger.DEBUG.isEnabled())
				Logger.log(Logger.DEBUG, "GroupExec", "executeParallel", ServerActionMgr.getDiagnosticInfo(clfySession));
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "executeParallel", "EXIT.[execStatus=" + execStatus.getStatus()
				    + "]");
		}
		return execStatus;
	}

	/**
	 * Runs a conditional group as a state machine on the group's sequence number: 0 runs the first
	 * child of condition type 2 and then evaluates, 1 evaluates the conditional path and runs the
	 * first matching child or the default (condition type 1), and 2 means a branch was chosen
	 * earlier, so still active child instances are re-run. seqNumber keeps the value at entry to
	 * tell these cases apart afterwards.
	 */
	private ExecStatus executeConditional(Session clfySession) {
		String METHOD_NAME = "executeConditional";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "executeConditional", "ENTRY");
		ExecStatus execStatus = null;
		ExecStatus childExecStatus = new ExecStatus(ExecStatus.COMPLETE);
		int seqNumber = m_GroupInstVo.getSeqNumber();
		try {
			outer: {
				Iterator defnChildren;
				switch (m_GroupInstVo.getSeqNumber()) {
					// Only the first child of condition type 2 runs; if it pauses its status is
					// returned and evaluation waits for a later call.
					case 0:
						for (defnChildren = m_GroupBranch.getChildren().iterator(); defnChildren.hasNext();) {
							Child defnChild = (Child) defnChildren.next();
							FunctionVO functionVO = (FunctionVO) defnChild.getValueObject();
							if (functionVO.getConditionType() != 2)
								continue;
							childExecStatus = instantiateChild(clfySession, defnChild, false);
							break;
						}

						if (childExecStatus.getStatus() == ExecStatus.COMPLETE || childExecStatus.getStatus() == ExecStatus.XFER_BACKGROUND)
							break;
						execStatus = childExecStatus;
						return execStatus;

					case 1:
						break;

					case 2:
						break outer;

					default:
						return execStatus;
				}
				GroupInstVO groupInstVo = m_GroupInstVo;
				// A new instance whose conditional path uses the instance context is flushed
				// first, so the expression reads this group as written.
				if (groupInstVo.IsNew() && isInstanceContext(m_GroupBranch.getGroupVO().getConditionalPath()))
					m_EngineContext.flushCache(clfySession);
				HashMap contextMap = Utilities.buildContextMap(clfySession, m_EngineContext,
				    groupInstVo.getFocusType(),
				    groupInstVo.getFocusLowid(), groupInstVo, null);
				Expr expression = new Expr();
				// The path is evaluated with the group's focus under the name Focus, and the
				// result is stored on the VO as text.
				m_CondExprResult =
				    expression.evaluate(clfySession, contextMap, "Focus", m_GroupBranch.getGroupVO().getConditionalPath());
				m_GroupInstVo.setConditionValue(Utilities.convertToString(clfySession, m_CondExprResult));
				Child defaultChild = null;
				boolean doDefault = true;
				defnChildren = m_GroupBranch.getChildren().iterator();
				do {
					if (!defnChildren.hasNext())
						break;
					Child defnChild = (Child) defnChildren.next();
					// The default child is remembered, not run, while the others are tested in
					// order; the first whose condition holds is chosen.
					if (((FunctionVO) defnChild.getValueObject()).getConditionType() == 1) {
						defaultChild = defnChild;
					} else {
						if (!evaluateCondition(clfySession, contextMap, (FunctionVO) defnChild.getValueObject()))
							continue;
						// Sequence 2 is saved before the branch starts, so a later call after a
						// pause takes the re-run path instead of evaluating again; the branch runs
						// without yielding.
						m_GroupInstVo.setSeqNumber(2);
						m_EngineContext.updateGroupInst(clfySession, m_GroupInstVo);
						childExecStatus = instantiateChild(clfySession, defnChild, false, false);
						doDefault = false;
						break;
					}
				} while (true);
				// No match and no default fails the group with a user error; a default gets the
				// same sequence-2 treatment.
				if (doDefault)
					if (defaultChild == null) {
						if (execStatus == null)
							execStatus = new ExecStatus();
						execStatus.setStatus(ExecStatus.FAILED);
						saveError(clfySession, m_GroupInstVo, "1", DbString.findString(clfySession, "PM_GROUP_INST_NO_COND_ERR"),
						    DbString.findString(clfySession, "PM_USER_ERROR"));
						return execStatus;
					} else {
						m_GroupInstVo.setSeqNumber(2);
						m_EngineContext.updateGroupInst(clfySession, m_GroupInstVo);
						childExecStatus = instantiateChild(clfySession, defaultChild, false, false);
					}
				// A branch that neither completes nor moves to background returns its status; the
				// group stays open.
				if (childExecStatus.getStatus() != ExecStatus.COMPLETE && childExecStatus.getStatus() != ExecStatus.XFER_BACKGROUND) {
					execStatus = childExecStatus;
					return execStatus;
				}
			}
			// the sequence number did not move on: re-run the still active children
			if (seqNumber == m_GroupInstVo.getSeqNumber()) {
				// The child instances are read from storage and the process tree rebuilt from the
				// process objid so each active child can be re-entered, with recovery mode on for
				// each.
				GroupInstBranch groupInstBranch = GIBAssembler.getByValueObject(clfySession, m_GroupInstVo);
				ProcessTree processTree =
				    ProcessTreeFactory.getInstance().buildByObjid(clfySession, m_GroupBranch.getProcessObjid());
				for (Iterator childInstances = groupInstBranch.getChildren().iterator(); childInstances.hasNext();) {
					Child childInst = (Child) childInstances.next();
					// Active group instances re-enter through executeGroup on a new executor; a
					// status other than COMPLETE or XFER_BACKGROUND stops the scan.
					if (childInst instanceof GroupInstBranch) {
						GroupInstVO childGroupInstVO = ((GroupInstBranch) childInst).getGroupInstVO();
						if (childGroupInstVO.getStatus().equals(DbString.findString(clfySession, "PM_GROUP_INST_ACTIVE"))) {
							m_EngineContext.setInRecoveryMode(true);
							GroupExec group = new GroupExec(m_EngineContext);
							m_ChildExec = group;
							childExecStatus = group.executeGroup(clfySession,
							    GroupBranchBuilder.getGroupBranch(clfySession, processTree, childGroupInstVO),
							    m_GroupInstVo, childGroupInstVO);
							if (childExecStatus.getStatus() != ExecStatus.COMPLETE && childExecStatus.getStatus() != ExecStatus.XFER_BACKGROUND) {
								execStatus = childExecStatus;
								Logger.log(Logger.TIMING, "GroupExec", "executeConditional", "EXIT.[execStatus="
								    + execStatus.getStatus() + "]");
								break;
							}
						}
					}
					// Active action instances re-run through reExecuteConditionalAction with the
					// engine's foreground mode.
					if (!(childInst instanceof ActionInstBranch))
						continue;
					ActionInstVO childActionInstVO = ((ActionInstBranch) childInst).getActionInstVO();
					if (!childActionInstVO.getStatus().equals(DbString.findString(clfySession, "PM_ACTION_INST_ACTIVE")))
						continue;
					m_EngineContext.setInRecoveryMode(true);
					ActionExec actionExec = new ActionExec(m_EngineContext);
					ActionBranch actionBranch =
					    (ActionBranch) processTree.getChildReference(clfySession, childActionInstVO.getRelFunctionObjid());
					childExecStatus = actionExec.reExecuteConditionalAction(clfySession, actionBranch, m_GroupInstVo,
					    childActionInstVO, m_EngineContext.isInForegroundMode());
					if (childExecStatus.getStatus() != ExecStatus.COMPLETE && childExecStatus.getStatus() != ExecStatus.XFER_BACKGROUND) {
						execStatus = childExecStatus;
						Logger.log(Logger.TIMING, "GroupExec", "executeConditional", "EXIT.[execStatus="
						    + execStatus.getStatus() + "]");
						break;
					}
				}

				// The group completes when the last status seen is COMPLETE or XFER_BACKGROUND,
				// including when no child was active.
				if (childExecStatus.getStatus() == ExecStatus.COMPLETE || childExecStatus.getStatus() == ExecStatus.XFER_BACKGROUND)
					execStatus = complete(clfySession);
				return execStatus;
			}
			// Reached when the sequence moved during this call, e.g. from 1 to 2 after a branch
			// completed, so the group is done.
			execStatus = complete(clfySession);
		} finally {
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "executeConditional", "EXIT.[execStatus=" + execStatus.getStatus()
				    + "]");
		}
		return execStatus;
	}

	/**
	 * Re-enters an existing child group instance during the conditional re-run: the row's status
	 * decides between COMPLETE and recovery from its stored sequence. A detached row is handed on
	 * through transferToEJB, a foreground group met outside foreground mode returns
	 * XFER_FOREGROUND, and otherwise execute runs unless the system is suspended.
	 */
	private ExecStatus executeGroup(Session clfySession, GroupBranch groupBranch, GroupInstVO parentGroupInstVO,
	    GroupInstVO groupInstVO) {
		String methodName = "executeGroup( clfySession, groupBranch, parentGroupInstVO, groupInstVO)";
		Logger.log(Logger.TIMING, "GroupExec",
		    "executeGroup( clfySession, groupBranch, parentGroupInstVO, groupInstVO)", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		m_GroupBranch = groupBranch;
		m_GroupInstVo = groupInstVO;
		int initSequenceNumber = 0;
		Logger.log(Logger.INFO, "GroupExec",
		    "executeGroup( clfySession, groupBranch, parentGroupInstVO, groupInstVO)", "PM_RECOVER_GROUP_LOG", new String[] {
			    m_GroupInstVo.getObjid()
			});
		if (m_GroupInstVo.getStatus().equals(DbString.findString(clfySession, "PM_GROUP_INST_COMPLETE"))) {
			execStatus.setParentNumberFunctions(parentGroupInstVO.getNumberFunctions());
			execStatus.setStatus(ExecStatus.COMPLETE);
		} else {
			initSequenceNumber = m_GroupInstVo.getSeqNumber();
			m_EngineContext.setInRecoveryMode(true);
		}
		if (m_GroupInstVo.getIsDetached() == 1)
			execStatus = transferToEJB(clfySession, m_GroupInstVo.getRelProcInstObjid(), m_GroupInstVo.getObjid());
		else if (!m_EngineContext.isInForegroundMode() && m_GroupBranch.getGroupVO().getExecutionType() == 1)
			execStatus.setStatus(ExecStatus.XFER_FOREGROUND);
		else if (!m_EngineContext.isSystemSuspend())
			execStatus = execute(clfySession, initSequenceNumber);
		Logger.log(Logger.TIMING, "GroupExec",
		    "executeGroup( clfySession, groupBranch, parentGroupInstVO, groupInstVO)", "EXIT.[execStatus="
		        + execStatus.getStatus() + "]");
		return execStatus;
	}

	/**
	 * Runs a sequential loop in this thread from initialIterSeqNo: each item gets a new GroupExec
	 * and createIterative, and the loop stops at the first iteration that does not complete. After
	 * a full pass the collected iteration values are written back to the iteration path and the
	 * parent is completed.
	 */
	private ExecStatus doSequentialIteration(Session clfySession, GroupInstVO parentGroupInstVO, int initialIterSeqNo) {
		String METHOD_NAME = "doSequentialIteration";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "doSequentialIteration", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		try {
			HashMap contextMap = Utilities.buildContextMap(
			    clfySession, m_EngineContext,
			    parentGroupInstVO.getFocusType(),
			    parentGroupInstVO.getFocusLowid(), parentGroupInstVO, null);
			List focusList = Collections.EMPTY_LIST;
			// If the loop query throws, the parent is re-read: when its sequence already reached
			// this loop's function sequence, or an instance of this loop exists under it, the call
			// returns SUCCESSFUL without running; otherwise the error is rethrown.
			try {
				focusList = iterationQuery(clfySession, contextMap, m_GroupBranch.getGroupVO());
			} catch (CoreRuntimeException e) {
				GroupInstVO rereadParent = GroupInstDBUtil.findGroupInstByObjid(clfySession, parentGroupInstVO.getObjid());
				if (rereadParent.getSeqNumber() >= m_GroupBranch.getGroupVO().getFunctionSeqNo()) {
					return execStatus;
				} else {
					String filter =
					    "function_objid = " + m_GroupBranch.getFunctionObjid() + " AND "
					        + "parent_group_inst_objid"
					        + " = "
					        + parentGroupInstVO.getObjid();

					List groupInstVos = GroupInstDBUtil.findGroupInsts(clfySession, filter, null);
					if (groupInstVos.size() > 0) {
						return execStatus;
					} else {
						throw e;
					}
				}
			}
			// Holds the iteration variable after each iteration completed in this call; indexes
			// before initialIterSeqNo are not included.
			List resultList = new ArrayList(focusList.size());
			// An empty list, or a restart at or past the end, counts as done.
			if (focusList.isEmpty() || focusList.size() <= initialIterSeqNo) {
				execStatus.setStatus(ExecStatus.COMPLETE);
			} else {
				// Example: 4 items restarted at 2 run indexes 2 and 3, each recorded with total 4.
				m_IterTotalNumber = focusList.size();
				int numberCompleted = initialIterSeqNo;
				String iteratedItem = m_GroupBranch.getGroupVO().getIteratedItem();
				for (int iterSeqNo = initialIterSeqNo; iterSeqNo < m_IterTotalNumber; iterSeqNo++) {

					// The placeholder records index and parent so internalProceed can continue at
					// the next index after a pause.
					if (m_IterationPlaceHolder) {
						m_CurrentIterNumber = iterSeqNo;
						m_ParentGroupInstVo = parentGroupInstVO;
					}
					GroupExec groupExec = new GroupExec(m_EngineContext);
					m_ChildExec = groupExec;
					// The parent's focus is the default; FocusObject items supply their own type
					// and objid. The item is bound to the iterated variable before the iteration
					// is created.
					String focusObjId = parentGroupInstVO.getFocusLowid();
					String focusObjType = parentGroupInstVO.getFocusObject();
					Object iterObj = focusList.get(iterSeqNo);
					if (iterObj instanceof FocusObject) {
						focusObjType = ((FocusObject) iterObj).getObjType();
						focusObjId = ((FocusObject) iterObj).getObjid();
					}
					bindIterationVariable(clfySession, iterObj, iteratedItem);
					execStatus = groupExec.createIterative(clfySession, m_GroupBranch, parentGroupInstVO, focusObjType,
					    focusObjId, iterSeqNo, m_IterTotalNumber, m_ContextInstanceOwner);
					if (execStatus.getStatus() != ExecStatus.COMPLETE) {
						break;
					} else {
						numberCompleted++;
						saveIterationVar(resultList, clfySession, contextMap, iteratedItem);
					}
				}
				// Only a full pass rebinds; when the rebind reports a change, the parent's $Cdo is
				// updated for an m_IterationType of 2 and its $Var otherwise.
				if (execStatus.getStatus() == ExecStatus.COMPLETE) {
					if (rebindListToIterationPath(resultList, clfySession, contextMap, m_GroupBranch.getGroupVO()
					    .getIterationPath())) {
						if (m_IterationType == 2)
							m_EngineContext.updateCdo(clfySession, parentGroupInstVO);
						else
							m_EngineContext.updateVar(clfySession, parentGroupInstVO);
					}
				}
			}
			// Completion goes through the four-argument complete with no VO, using the parent
			// group's type to decide how the parent moves on.
			if (execStatus.getStatus() == ExecStatus.COMPLETE) {
				GroupBranch parentGroupBranch =
				    GroupBranchBuilder.getParent(clfySession, m_GroupBranch.getProcessObjid(), m_GroupBranch);
				execStatus =
				    complete(clfySession, null, parentGroupInstVO.getObjid(), parentGroupBranch.getGroupVO().getType());
			}
		} finally {
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "doSequentialIteration", "EXIT.[execStatus=" + execStatus.getStatus()
				    + "]");
		}
		return execStatus;
	}

	/**
	 * Runs condition-checked iterations in this thread: the condition is evaluated before each
	 * pass, indexes start at nextIterSeqNo, and the loop stops at the first iteration that does
	 * not complete. The status starts as COMPLETE, so a condition false at once completes the
	 * loop; iterations are created with total 0.
	 */
	private ExecStatus doConditionalIteration(Session clfySession, GroupInstVO parentGroupInstVO, int nextIterSeqNo) {
		String METHOD_NAME = "doConditionalIteration";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "doConditionalIteration", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.COMPLETE);
		try {
			for (; evaluateIteration(clfySession, parentGroupInstVO); nextIterSeqNo++) {
				// The placeholder records the index so internalProceed resumes at the one after
				// it.
				if (m_IterationPlaceHolder) {
					m_ParentGroupInstVo = parentGroupInstVO;
					m_NextIterSeqNumber = nextIterSeqNo;
				}
				GroupExec groupExec = new GroupExec(m_EngineContext);
				m_ChildExec = groupExec;
				execStatus = groupExec.createIterative(clfySession, m_GroupBranch, parentGroupInstVO,
				    parentGroupInstVO.getFocusObject(),
				    parentGroupInstVO.getFocusLowid(), nextIterSeqNo, 0, m_ContextInstanceOwner);
				if (execStatus.getStatus() != ExecStatus.COMPLETE)
					break;
			}

			if (execStatus.getStatus() == ExecStatus.COMPLETE) {
				GroupBranch parentGroupBranch =
				    GroupBranchBuilder.getParent(clfySession, m_GroupBranch.getProcessObjid(), m_GroupBranch);
				execStatus =
				    complete(clfySession, null, parentGroupInstVO.getObjid(), parentGroupBranch.getGroupVO().getType());
			}
		} finally {
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "doConditionalIteration", "EXIT.[execStatus="
				    + execStatus.getStatus() + "]");
		}
		return execStatus;
	}

	/**
	 * Runs one child of a parallel group given by ids in this thread; a group child holds its own
	 * context. When it completes and reports a parent count of 0 or less, this executor completes
	 * the parallel group; if that completes, an enclosing sequential or conditional loop
	 * continues, or else the parent is recommenced. The restored instance is released on every
	 * exit.
	 */
	protected ExecStatus instantiateParallelChild(Session clfySession, ProcInstVO procInstVo, String groupInstObjid,
	    String functionObjid) {
		String METHOD_NAME = "instantiateParallelChild";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "instantiateParallelChild", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		m_ProcInstVo = procInstVo;
		try {
			restoreGroupInst(clfySession, groupInstObjid);
			if (!isValidProcInstStatus(clfySession)) {
				execStatus = new ExecStatus(ExecStatus.FAILED);
				return execStatus;
			}
			Child defnChild = m_EngineContext.getProcessTree().getChildReference(clfySession, functionObjid);
			execStatus = instantiateChild(clfySession, defnChild, true);
			if (execStatus.getStatus() == ExecStatus.COMPLETE && execStatus.getParentNumberFunctions() <= 0) {
				execStatus = complete(clfySession);
				ExecStatus childExecStatus = execStatus;
				if (execStatus.getStatus() == ExecStatus.COMPLETE) {
					// NONE means the group is not such a loop, so the parent is recommenced with
					// the group's own completion status; a loop that completes passes its own
					// status instead.
					execStatus = recommenceSequencialIteration(clfySession);
					if (execStatus.getStatus() == ExecStatus.NONE)
						execStatus = recommenceParent(clfySession, childExecStatus);
					else if (execStatus.getStatus() == ExecStatus.COMPLETE)
						execStatus = recommenceParent(clfySession, execStatus);
				}
			}
			m_EngineContext.flushCache(clfySession);
		} catch (Throwable t) {
			execStatus.setStatus(ExecStatus.FAILED);
			execStatus.setMessage(t.getLocalizedMessage());
			Logger.log("GroupExec", "instantiateParallelChild", t);
			saveError(clfySession, m_GroupInstVo, t);
			return execStatus;
		} finally {
			release(clfySession);
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "instantiateParallelChild", "EXIT.[execStatus="
				    + execStatus.getStatus() + "]");
		}
		return execStatus;
	}

	/**
	 * Starts one child with yielding allowed; the conditional branch uses the four-argument form
	 * with yielding off.
	 */
	private ExecStatus instantiateChild(Session clfySession, Child defnChild, boolean isParallelChild) {
		String METHOD_NAME = "instantiateChild(clfySession, defnChild, isParallelChild)";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "instantiateChild(clfySession, defnChild, isParallelChild)", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		execStatus = instantiateChild(clfySession, defnChild, isParallelChild, true);
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "instantiateChild(clfySession, defnChild, isParallelChild)", "EXIT.[execStatus="
			    + execStatus.getStatus() + "]");
		return execStatus;
	}

	/**
	 * Starts one child definition under the current group instance in this thread and returns its
	 * status. Outside foreground mode it first checks for an interrupted process and the
	 * per-thread step limit. Actions run in an ActionExec and groups and subprocesses in a new
	 * GroupExec, each stored as m_ChildExec. Errors thrown by the child are logged, saved on the
	 * group instance and returned as FAILED.
	 */
	private ExecStatus instantiateChild(Session clfySession, Child defnChild, boolean isParallelChild, boolean isYieldAllowed) {
		String METHOD_NAME = "instantiateChild(clfySession, defnChild, isParallelChild,isYieldAllowed)";
		if (Logger.TIMING.isEnabled())
			Logger.log(
			    Logger.TIMING,
			    "GroupExec",
			    "instantiateChild(clfySession, defnChild, isParallelChild,isYieldAllowed)",
			    "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		try {
			if (!m_EngineContext.isInForegroundMode()) {
				StatusKeeper.getInstance();
				String procInstStatus = StatusKeeper.getInstance().getStatus(m_GroupInstVo.getRelProcInstObjid());
				// A process marked suspended, cancelled or terminated stops new children with
				// SUCCESSFUL, except in a thread running a cancel or error handler.
				if (!StatusKeeper.getInstance().isInCancelHandler(Thread.currentThread().getName())
				    && !StatusKeeper.getInstance().isInErrorHandler(Thread.currentThread().getName())
				    && (DbString.findString(clfySession, "PM_PROC_INST_SUSPENDED").equals(procInstStatus)
				        || DbString.findString(clfySession, "PM_PROC_INST_CANCELLED").equals(procInstStatus) || DbString
				        .findString(clfySession, "PM_PROC_INST_TERMINATED").equals(procInstStatus))) {
					execStatus.setStatus(ExecStatus.SUCCESSFUL);
					if (Logger.INFO.isEnabled())
						Logger.log(
						    Logger.INFO,
						    "GroupExec",
						    "instantiateChild(clfySession, defnChild, isParallelChild,isYieldAllowed)",
						    "PM_PROCESS_INTERRUPTED",
						    null);
					return execStatus;
				}
				// When the step counter refuses another step, the cache is flushed, an AwakeGroup
				// command for this group is sent, and SUCCESSFUL lets this thread unwind without
				// running the child.
				if (isYieldAllowed && !StatusKeeper.getInstance().incrementThreadStepCounter(m_EngineContext)) {
					m_EngineContext.flushCache(clfySession);
					execStatus.setStatus(ExecStatus.SUCCESSFUL);
					if (Logger.INFO.isEnabled())
						Logger.log(Logger.INFO, "GroupExec",
						    "instantiateChild(clfySession, defnChild, isParallelChild,isYieldAllowed)", "PM_YIELD_MESSAGE",
						    new String[] {
							    m_GroupInstVo.getObjid()
							});
					AwakeGroup cmd = new AwakeGroup(m_GroupInstVo.getRelProcInstObjid(), m_GroupInstVo.getObjid());
					Utilities.sendCommand(clfySession, cmd, m_EngineContext.getJmsResource(), m_EngineContext.getJmsPriority());
					return execStatus;
				}
			}
			try {
				if (defnChild instanceof ActionBranch) {
					ActionExec action = new ActionExec(m_EngineContext);
					m_ChildExec = action;
					execStatus = action.create(clfySession, (ActionBranch) defnChild, m_GroupInstVo);
				} else if (defnChild instanceof GroupBranch) {
					// A nonsequential loop started in recovery gets the marker key in $Var, which
					// the five-argument create reads to adjust its parent's count.
					if (m_EngineContext.isInRecoveryMode() && ((GroupBranch) defnChild).getGroupVO().getIteration() == 1)
						m_EngineContext.get$Var().put("____DeLiCo__AdMiNiStRaToR__DeNuMeRaTiO__MoDuS__ReCuPeRaTiO____",
						    "VERUS");
					GroupExec group = new GroupExec(m_EngineContext);
					m_ChildExec = group;
					// The manual-checkpoint setting is saved and restored around the child, so a
					// child's change does not carry over to later siblings.
					boolean currentCheckpoint = m_EngineContext.isManualCheckpoint();
					// A parallel child group holds its own context; a serial or conditional child
					// builds its VO from this group's instance.
					if (isParallelChild)
						execStatus = group.create(clfySession, (GroupBranch) defnChild, m_GroupInstVo, true, null);
					else
						execStatus = group.create(clfySession, (GroupBranch) defnChild, m_GroupInstVo, false, null);
					m_EngineContext.setManualCheckpoint(currentCheckpoint);
				} else if (defnChild instanceof SubProcessBranch) {
					boolean currentCheckpoint = m_EngineContext.isManualCheckpoint();
					// Subprocess: the caller's $Cdo is mapped through the subprocess name map into
					// a new CdoManager, and the call runs under it while the caller's manager is
					// kept in m_MyCdoMgr.
					m_SubProcessVo = (SubProcessVO) defnChild.getValueObject();
					GroupBranch groupBranch = GroupBranchBuilder.getGroupBranch(clfySession, (SubProcessBranch) defnChild);
					m_MyCdoMgr = m_EngineContext.get$Cdo();
					CdoManager subProcessCdoMgr = new CdoManager();
					m_ChildGroupBranch = groupBranch;
					if (Utilities.mapCdoForCall(clfySession, groupBranch.getGroupVO().getCdoContext(), m_SubProcessVo
					    .getCdoNameMap(), m_MyCdoMgr, subProcessCdoMgr, true)) {
						m_EngineContext.set$Cdo(subProcessCdoMgr);
						GroupExec group = new GroupExec(m_EngineContext);
						m_ChildExec = group;
						execStatus = group.create(clfySession, groupBranch, m_GroupInstVo, true, null);
						// On completion results are mapped back, the caller's manager restored and
						// the group's serialized $Var and $Cdo stored; a failed mapping back still
						// restores but reports FAILED. If the call pauses, the saved fields stay
						// set for internalProceed.
						if (execStatus.getStatus() == ExecStatus.COMPLETE) {
							if (!Utilities.mapCdoForReturn(groupBranch.getGroupVO().getCdoContext(), m_SubProcessVo
							    .getCdoNameMap(), subProcessCdoMgr, m_MyCdoMgr, true))
								execStatus.setStatus(ExecStatus.FAILED);
							m_EngineContext.set$Cdo(m_MyCdoMgr);
							m_GroupInstVo.setVar(m_EngineContext.get$VarSerialized());
							m_GroupInstVo.setCdo(m_EngineContext.get$CdoSerialized());
							m_EngineContext.updateGroupInst(clfySession, m_GroupInstVo);
							m_MyCdoMgr = null;
							m_ChildGroupBranch = null;
							m_SubProcessVo = null;
						}
					} else {
						// A failed mapping in leaves the caller's $Cdo in place and records a
						// PM_CDO_MISMATCH business error.
						execStatus.setStatus(ExecStatus.FAILED);
						execStatus.setMessage(DbString.findString(clfySession, "PM_CDO_MISMATCH"));
						saveError(clfySession, m_GroupInstVo, String.valueOf(9000), DbString.findString(clfySession,
						    "PM_CDO_MISMATCH"), DbString.findString(clfySession, "PM_BUSINESS_ERROR"));
					}
					m_EngineContext.setManualCheckpoint(currentCheckpoint);
				}
			} catch (Throwable t) {
				execStatus.setStatus(ExecStatus.FAILED);
				execStatus.setMessage(t.getLocalizedMessage());
				Logger.log("GroupExec", "instantiateChild(clfySession, defnChild, isParallelChild,isYieldAllowed)", t);
				saveError(clfySession, m_GroupInstVo, t);
			}
		} finally {
			if (Logger.TIMING.isEnabled())
				Logger.log(
				    Logger.TIMING,
				    "GroupExec",
				    "instantiateChild(clfySession, defnChild, isParallelChild,isYieldAllowed)",
				    "EXIT.[execStatus=" + execStatus.getStatus() + "]");
		}
		return execStatus;
	}

	/**
	 * Completes the current group instance and passes the result to its parent, returning
	 * COMPLETE, or XFER_BACKGROUND when detached groups are still counted in foreground mode. The
	 * storage step depends on position: top-level, function type 1, or a child whose iteration
	 * type decides how the parent is updated. COMPLETE also runs and removes the COMPLETE
	 * callbacks and may forecast.
	 */
	private ExecStatus complete(Session clfySession) {
		String METHOD_NAME = "complete";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "complete", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		try {
			// In foreground mode (not transient) the row is re-read when recommencing with
			// detached groups counted, when not recommencing with no parent, for a parent objid of
			// "0", or when recommencing at the top-most foreground group. A stored detached count
			// above 0 keeps it ACTIVE, marks it foreground-complete and returns XFER_BACKGROUND.
			if (m_EngineContext.isInForegroundMode() && !m_EngineContext.isTransient())
				if (m_ForegroundRecommence && m_GroupInstVo.getNumberDetached() > 0
				    || !m_ForegroundRecommence && m_GroupInstVo.getRelParentGroupInstObjid() == null
				    || "0".equals(m_GroupInstVo.getRelParentGroupInstObjid())
				    || m_ForegroundRecommence && m_GroupInstVo.getObjid().equals(m_GroupInstVo.getTopMostForeground2GroupInst())) {
					m_EngineContext.checkCache(clfySession);
					GroupInstVO updatedGroupInstVO = GroupInstDBUtil
					    .findGroupInstByObjid(clfySession, m_GroupInstVo.getObjid());
					if (updatedGroupInstVO.getNumberDetached() > 0) {
						m_GroupInstVo.setStatus(DbString.findString(clfySession, "PM_GROUP_INST_ACTIVE"));
						m_GroupInstVo.setIsForegroundComplete(1);
						execStatus.setStatus(ExecStatus.XFER_BACKGROUND);
					} else {
						m_GroupInstVo.setStatus(DbString.findString(clfySession, "PM_GROUP_INST_COMPLETE"));
						m_GroupInstVo.setEndDate(clfySession.getCurrentDate());
						execStatus.setStatus(ExecStatus.COMPLETE);
					}
				} else {
					m_GroupInstVo.setStatus(DbString.findString(clfySession, "PM_GROUP_INST_COMPLETE"));
					m_GroupInstVo.setEndDate(clfySession.getCurrentDate());
					execStatus.setStatus(ExecStatus.COMPLETE);
				}
			else {
				m_GroupInstVo.setStatus(DbString.findString(clfySession, "PM_GROUP_INST_COMPLETE"));
				m_GroupInstVo.setEndDate(clfySession.getCurrentDate());
				execStatus.setStatus(ExecStatus.COMPLETE);
			}
			// A top-level group has no function objid, so only its own row is updated.
			if (m_GroupInstVo.getRelFunctionObjid() == null || "0".equals(m_GroupInstVo.getRelFunctionObjid()))

			{
				m_EngineContext.updateGroupInst(clfySession, m_GroupInstVo);
				m_EngineContext.checkCache(clfySession, m_GroupBranch.getGroupVO());
			} else if (m_GroupBranch.getFunctionType() == 1) {
				m_EngineContext.updateGroupInst(clfySession, m_GroupInstVo);
				m_EngineContext.flushCache(clfySession);
			} else {
				GroupBranch parentGroupBranch =
				    GroupBranchBuilder.getParent(clfySession, m_GroupBranch.getProcessObjid(), m_GroupBranch);
				switch (m_GroupBranch.getGroupVO().getIteration()) {
					// A plain group moves its parent on according to the parent's type.
					case 0:
						execStatus = complete(clfySession, m_GroupInstVo, m_GroupInstVo.getRelParentGroupInstObjid(),
						    parentGroupBranch.getGroupVO().getType());
						break;

					// A nonsequential iteration first reports as a parallel child; when the
					// returned count is 0 it completes again against the parent's real type and
					// reports 0, so under a serial parent the parent's sequence also moves.
					case 1:
						execStatus = complete(clfySession, m_GroupInstVo, m_GroupInstVo.getRelParentGroupInstObjid(), 2);
						if (execStatus.getParentNumberFunctions() == 0) {
							execStatus = complete(clfySession, m_GroupInstVo, m_GroupInstVo.getRelParentGroupInstObjid(),
							    parentGroupBranch.getGroupVO().getType());
							execStatus.setParentNumberFunctions(0);
						}
						break;

					// Loop types 2 to 4 update only this row; doSequentialIteration and
					// doConditionalIteration move the parent on after the whole loop.
					default:
						m_EngineContext.updateGroupInst(clfySession, m_GroupInstVo);
						m_EngineContext.checkCache(clfySession, m_GroupBranch.getGroupVO());
						break;
				}
			}
			if (execStatus.getStatus() == ExecStatus.COMPLETE) {
				runCallbackActions(clfySession, CallbackConstants.COMPLETE);
				m_EngineContext.removeCallbackActions(clfySession, m_GroupInstVo);
				// Forecast setting 2 forecasts at milestone groups; any other nonzero setting
				// forecasts where the group asks for reforecast.
				if (m_EngineContext.getProcessTree().getProcessVO().getForecast() == 2
				    && m_GroupBranch.getGroupVO().getIsMilestone() == 1)
					Utilities.forecast(clfySession, m_GroupInstVo.getRelProcInstObjid());
				else if (m_EngineContext.getProcessTree().getProcessVO().getForecast() != 0
				    && m_GroupBranch.getGroupVO().getReforecast() == 1)
					Utilities.forecast(clfySession, m_GroupInstVo.getRelProcInstObjid());
			}
		} catch (CboError cboe) {
			// Error 145752399 returns the status as it stands; 147849276 clears the cache and
			// reports SUCCESSFUL instead of COMPLETE, so callers testing for COMPLETE do not move
			// on; other numbers are rethrown.
			if (cboe.getNumber() == 145752399) {
				Logger.log(Logger.DEBUG, "GroupExec", "complete",
				    "Constraint violation causing thread yield for group_inst" + m_GroupBranch.getGroupVO().getId());
				Logger.log(Logger.TIMING, "GroupExec", "complete", "EXIT.[execStatus=" + execStatus.getStatus() + "]");
				return execStatus;
			}
			if (cboe.getNumber() != 147849276)
				throw cboe;
			m_EngineContext.clearCache();
			execStatus.setStatus(ExecStatus.SUCCESSFUL);
			Logger.log(Logger.DEBUG, "GroupExec", "complete",
			    "Cardinality constraint failure causing thread yield for group_inst" + m_GroupBranch.getGroupVO().getId());
			return execStatus;
		} finally {
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "complete", "EXIT.[execStatus=" + execStatus.getStatus() + "]");
		}
		return execStatus;
	}

	/**
	 * Records a child's completion on its parent and reports the parent's resulting state in the
	 * status. A given groupInstVo is updated together with the parent; with null only the parent
	 * relation of m_GroupInstVo is updated. parentGroupType picks the rule: 1 serial, 2 parallel,
	 * 3 conditional; anything else throws.
	 */
	protected ExecStatus complete(Session clfySession, GroupInstVO groupInstVo, String parentObjid, int parentGroupType) {
		String METHOD_NAME = "complete";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "complete", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.COMPLETE);
		try {
			GroupInstVO parentGroupInstVO = null;
			switch (parentGroupType) {
				case 1:
					// A detached child updates its parent and its top-most foreground instance
					// instead, and reports the top-most instance's remaining detached count.
					if (m_GroupInstVo != null && m_GroupInstVo.getIsDetached() == 1) {
						m_EngineContext.checkCache(clfySession);
						parentGroupInstVO = GroupInstDBUtil.findGroupInstByObjid(clfySession, m_GroupInstVo
						    .getRelParentGroupInstObjid());
						GroupInstVO topMostForegroundVO = findTopMostForeground(clfySession);
						m_EngineContext.updateDetachedGroupInst(clfySession, groupInstVo, parentGroupInstVO, 1,
						    topMostForegroundVO);
						m_EngineContext.flushCache(clfySession);
						execStatus.setParentNumberDetached(topMostForegroundVO.getNumberDetached());
					} else {
						// Serial parent: its sequence becomes this group's function sequence, e.g.
						// 20, so executeSerial later starts after 20; a parent missing from the
						// cache is updated through a stub with only its objid.
						parentGroupInstVO = m_EngineContext.findGroupInstByObjid(parentObjid);
						if (parentGroupInstVO == null) {
							parentGroupInstVO = new GroupInstVO();
							parentGroupInstVO.setObjid(parentObjid);
						}
						parentGroupInstVO.setSeqNumber(m_GroupBranch.getGroupVO().getFunctionSeqNo());
						if (groupInstVo != null)
							m_EngineContext.updateGroupInstAndParent(clfySession, groupInstVo, parentGroupInstVO, 1);
						else
							m_EngineContext.updateParentGroup(clfySession, m_GroupInstVo, parentGroupInstVO, 1);
						m_EngineContext.checkCache(clfySession, m_GroupBranch.getGroupVO());
						execStatus.setParentSequenceNumber(parentGroupInstVO.getSeqNumber());
					}
					break;

				case 2:
					// Parallel parent: a stub with only the objid is passed, and the count
					// reported is the one the update leaves on it; 0 tells callers this was the
					// last child.
					parentGroupInstVO = new GroupInstVO();
					parentGroupInstVO.setObjid(parentObjid);
					if (groupInstVo != null)
						m_EngineContext.updateGroupInstAndParent(clfySession, groupInstVo, parentGroupInstVO, 2);
					else
						m_EngineContext.updateParentGroup(clfySession, m_GroupInstVo, parentGroupInstVO, 2);
					m_EngineContext.flushCache(clfySession);
					execStatus.setParentNumberFunctions(parentGroupInstVO.getNumberFunctions());
					break;

				case 3:
					// The cached parent, or an empty VO, is replaced by a fresh read when the
					// child is detached.
					parentGroupInstVO = m_EngineContext.findGroupInstByObjid(parentObjid);
					if (parentGroupInstVO == null)
						parentGroupInstVO = new GroupInstVO();
					if (m_GroupInstVo != null && m_GroupInstVo.getIsDetached() == 1) {
						m_EngineContext.checkCache(clfySession);
						parentGroupInstVO = GroupInstDBUtil.findGroupInstByObjid(clfySession, m_GroupInstVo
						    .getRelParentGroupInstObjid());
						GroupInstVO topMostForegroundVO = findTopMostForeground(clfySession);
						m_EngineContext.updateDetachedGroupInst(clfySession, groupInstVo, parentGroupInstVO, 1,
						    topMostForegroundVO);
						m_EngineContext.flushCache(clfySession);
						execStatus.setParentNumberDetached(topMostForegroundVO.getNumberDetached());
					} else {
						parentGroupInstVO.setObjid(parentObjid);
						// Conditional parent: a child of condition type 2 sets it to 1 so the
						// condition is evaluated next; any other child sets 2, which
						// executeConditional treats as a finished branch.
						if (m_GroupBranch.getGroupVO().getConditionType() == 2)
							parentGroupInstVO.setSeqNumber(1);
						else
							parentGroupInstVO.setSeqNumber(2);
						if (groupInstVo != null)
							m_EngineContext.updateGroupInstAndParent(clfySession, groupInstVo, parentGroupInstVO, 3);
						else
							m_EngineContext.updateParentGroup(clfySession, m_GroupInstVo, parentGroupInstVO, 3);
						m_EngineContext.checkCache(clfySession, m_GroupBranch.getGroupVO());
						execStatus.setParentSequenceNumber(parentGroupInstVO.getSeqNumber());
					}
					break;

				default:
					throw new ProcessManagerException(clfySession, "GroupExec");
			}
		} finally {
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "complete", "EXIT.[execStatus=" + execStatus.getStatus() + "]");
		}
		return execStatus;
	}

	/**
	 * Resumes a group instance and the work under it. After the yield check and the RESUMED
	 * callbacks, a suspended or failed group is set back to ACTIVE. A parallel group restarts
	 * missing children and sends a ResumeGroup per unfinished child instance; other types resume
	 * their one unfinished attached child in this thread, or recommence when there is none.
	 * Detached groups under this instance and nonsequential loops are resumed by commands.
	 */
	protected ExecStatus resume(Session clfySession, GroupInstVO groupInstVo) {
		String METHOD_NAME = "resume";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "resume", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		try {
			m_GroupInstVo = groupInstVo;
			m_EngineContext.restore$Var$Cdo(clfySession, m_GroupInstVo);
			// When the step counter refuses, a ResumeGroup command with this instance and its
			// iteration index is sent and SUCCESSFUL returned.
			if (!StatusKeeper.getInstance().incrementThreadStepCounter(m_EngineContext)) {
				m_EngineContext.flushCache(clfySession);
				execStatus.setStatus(ExecStatus.SUCCESSFUL);
				if (Logger.INFO.isEnabled())
					Logger.log(Logger.INFO, "GroupExec", "resume", "PM_YIELD_MESSAGE", new String[] {
					    m_GroupInstVo.getObjid()
					});
				ResumeGroup cmd =
				    new ResumeGroup(m_GroupInstVo.getRelProcInstObjid(), m_GroupInstVo.getObjid(), m_GroupInstVo
				        .getIterationSeqNumber());
				Utilities.sendCommand(clfySession, cmd, m_EngineContext.getJmsResource(), m_EngineContext.getJmsPriority());
				return execStatus;
			}
			runCallbackActions(clfySession, CallbackConstants.RESUMED);
			// Error code and message are cleared so the resumed row no longer shows the old
			// failure.
			if (groupInstVo.getStatus().equals(DbString.findString(clfySession, "PM_GROUP_INST_SUSPENDED"))
			    || groupInstVo.getStatus().equals(DbString.findString(clfySession, "PM_GROUP_INST_ERROR"))) {
				groupInstVo.setStatus(DbString.findString(clfySession, "PM_GROUP_INST_ACTIVE"));
				groupInstVo.setErrorCode("");
				groupInstVo.setErrorMessage("");
				m_EngineContext.updateGroupInst(clfySession, groupInstVo);
				m_EngineContext.flushCache(clfySession);
			}
			m_GroupBranch =
			    GroupBranchBuilder.getGroupBranch(clfySession, m_EngineContext.getProcessTree(), groupInstVo);
			ArrayList jmsMessages = new ArrayList();
			GroupInstBranch groupInstBranch = GIBAssembler.getByValueObject(clfySession, groupInstVo);
			if (m_GroupBranch.getGroupVO().getType() != 2) {
				GroupInstVO currentChildGroupInstVO = null;
				int maxSeqnoOfAnyDirectDetachedChild = 0;
				// Scans child instances in stored order for the first unfinished one (suspended,
				// error or active) that is not detached; detached ones only raise the highest
				// function sequence seen, e.g. detached children at 20 and 30 leave 30.
				for (Iterator childInstances = groupInstBranch.getChildren().iterator(); childInstances.hasNext();) {
					Child childInst = (Child) childInstances.next();
					if (childInst instanceof GroupInstBranch) {
						GroupInstVO childGroupInstVO = ((GroupInstBranch) childInst).getGroupInstVO();
						if (!childGroupInstVO.getStatus().equals(DbString.findString(clfySession, "PM_GROUP_INST_SUSPENDED"))
						    && !childGroupInstVO.getStatus().equals(DbString.findString(clfySession, "PM_GROUP_INST_ERROR"))
						    && !childGroupInstVO.getStatus().equals(DbString.findString(clfySession, "PM_GROUP_INST_ACTIVE")))
							continue;
						if (childGroupInstVO.getIsDetached() != 1) {
							currentChildGroupInstVO = childGroupInstVO;
							break;
						}
						if (childGroupInstVO.getFunctionSeqNo() > maxSeqnoOfAnyDirectDetachedChild)
							maxSeqnoOfAnyDirectDetachedChild = childGroupInstVO.getFunctionSeqNo();
					}
				}

				GroupBranch currentChildGroupbranch = null;
				// Serial group: the next defined child after the stored sequence is the current
				// one, if it is a group.
				if (m_GroupBranch.getGroupVO().getType() == 1) {
					Iterator defnChildren = m_GroupBranch.getChildren().iterator();
					do {
						if (!defnChildren.hasNext())
							break;
						Child defnChild = (Child) defnChildren.next();
						if (((FunctionVO) defnChild.getValueObject()).getFunctionSeqNo() <= groupInstVo.getSeqNumber())
							continue;
						if (defnChild instanceof GroupBranch)
							currentChildGroupbranch = (GroupBranch) defnChild;
						break;
					} while (true);
				} else if (groupInstVo.getSeqNumber() == 0) {
					// Conditional group at 0: the first group of condition type 2; at 1 the branch
					// of the unfinished child instance found above.
					Iterator defnChildren = m_GroupBranch.getChildren().iterator();
					do {
						if (!defnChildren.hasNext())
							break;
						Child defnChild = (Child) defnChildren.next();
						FunctionVO functionVO = (FunctionVO) defnChild.getValueObject();
						if (functionVO.getConditionType() == 2 && (defnChild instanceof GroupBranch)) {
							currentChildGroupbranch = (GroupBranch) defnChild;
							break;
						}
					} while (true);
				} else if (groupInstVo.getSeqNumber() == 1 && currentChildGroupInstVO != null)
					currentChildGroupbranch =
					    GroupBranchBuilder.getGroupBranch(clfySession, m_EngineContext.getProcessTree(), currentChildGroupInstVO);
				// Only a nonsequential loop is resumed through commands here; once commands exist
				// they are sent and nothing else is done in this call.
				if (currentChildGroupbranch != null && currentChildGroupbranch.getGroupVO().getIteration() == 1)
					execStatus = resumeNonSequentialIteration(clfySession, currentChildGroupbranch, groupInstBranch, jmsMessages);
				if (jmsMessages.size() > 0) {
					sendJmsMessages(clfySession, jmsMessages);
				} else {
					// Detached groups that name this instance as their top-most foreground are
					// resumed newest first, with one command for each still unfinished.
					if (groupInstVo.getNumberDetached() > 0) {
						String filter =
						    (new StringBuilder())
						        .append("group_inst_is_detached > 0 and topfg_group_inst_objid = ")
						        .append(groupInstVo.getObjid()).toString();
						String order = "group_inst_start_time DESC";
						List detachedGroupInsts = GroupInstDBUtil.findGroupInsts(clfySession, filter, order);
						for (int n = 0; n < detachedGroupInsts.size(); n++) {
							GroupInstVO detachedGroupInstVO = (GroupInstVO) detachedGroupInsts.get(n);
							if (detachedGroupInstVO.getStatus().equals(DbString.findString(clfySession, "PM_GROUP_INST_SUSPENDED"))
							    || detachedGroupInstVO.getStatus().equals(DbString.findString(clfySession, "PM_GROUP_INST_ERROR"))
							    || detachedGroupInstVO.getStatus().equals(DbString.findString(clfySession, "PM_GROUP_INST_ACTIVE"))) {
								ResumeGroup cmd =
								    new ResumeGroup(m_EngineContext.getProcInstVo().getObjid(), detachedGroupInstVO.getObjid(),
								        detachedGroupInstVO.getIterationSeqNumber());
								jmsMessages.add(cmd);
							}
						}

						if (jmsMessages.size() > 0)
							sendJmsMessages(clfySession, jmsMessages);
					}
					// An unfinished attached child is resumed in this thread on a new executor;
					// otherwise a foreground group (execution type 1) switches foreground mode on,
					// moves its sequence past finished detached work, and the group is
					// recommenced.
					if (currentChildGroupInstVO != null) {
						GroupExec groupExec = new GroupExec(m_EngineContext);
						execStatus = groupExec.resume(clfySession, currentChildGroupInstVO);
					} else {
						if (m_GroupBranch.getGroupVO().getExecutionType() == 1) {
							m_EngineContext.setInForegroundMode(true);
							// A conditional group with any detached child is set to 2; a serial
							// group takes the highest detached sequence when it is above its own,
							// e.g. 10 becomes 30.
							if (m_GroupBranch.getGroupVO().getType() == 3) {
								if (maxSeqnoOfAnyDirectDetachedChild > 0) {
									groupInstVo.setSeqNumber(2);
									m_EngineContext.updateGroupInst(clfySession, groupInstVo);
									m_EngineContext.flushCache(clfySession);
								}
							} else if (maxSeqnoOfAnyDirectDetachedChild > groupInstVo.getSeqNumber()) {
								groupInstVo.setSeqNumber(maxSeqnoOfAnyDirectDetachedChild);
								m_EngineContext.updateGroupInst(clfySession, groupInstVo);
								m_EngineContext.flushCache(clfySession);
							}
						}
						execStatus = recommence(clfySession);
					}
				}
			} else {
				// Parallel group: children with no instance get a ParallelGroup command, type 1
				// loops are resumed through commands, and each unfinished child instance gets a
				// ResumeGroup; with nothing to send the group is recommenced.
				ArrayList missingChildren = new ArrayList();
				ArrayList forEachParallelChildren = new ArrayList();
				for (Iterator defnChildren = m_GroupBranch.getChildren().iterator(); defnChildren.hasNext();) {
					Child defnChild = (Child) defnChildren.next();
					if (groupInstBranch.numberOfChildren(defnChild.getFunctionObjid()) == 0)
						missingChildren.add(defnChild);
					else if (defnChild instanceof GroupBranch && ((GroupBranch) defnChild).getGroupVO().getIteration() == 1)
						forEachParallelChildren.add(defnChild);
				}

				if (missingChildren.size() > 0) {
					for (int n = 0; n < missingChildren.size(); n++) {
						ParallelGroup cmd =
						    new ParallelGroup(groupInstVo.getRelProcInstObjid(), groupInstVo.getObjid(),
						        ((Child) missingChildren.get(n)).getFunctionObjid());
						jmsMessages.add(cmd);
					}

				}
				for (int n = 0; n < forEachParallelChildren.size(); n++) {
					GroupBranch iterGroupBranch = (GroupBranch) forEachParallelChildren.get(n);
					execStatus = resumeNonSequentialIteration(clfySession, iterGroupBranch, groupInstBranch, jmsMessages);
				}

				for (Iterator childInstances = groupInstBranch.getChildren().iterator(); childInstances.hasNext();) {
					Child childInst = (Child) childInstances.next();
					if (childInst instanceof GroupInstBranch) {
						GroupInstVO childGroupInstVO = ((GroupInstBranch) childInst).getGroupInstVO();
						if (!childGroupInstVO.getStatus().equals(DbString.findString(clfySession, "PM_GROUP_INST_SUSPENDED"))
						    && !childGroupInstVO.getStatus().equals(DbString.findString(clfySession, "PM_GROUP_INST_ERROR"))
						    && !childGroupInstVO.getStatus().equals(DbString.findString(clfySession, "PM_GROUP_INST_ACTIVE")))
							continue;
						ResumeGroup cmd =
						    new ResumeGroup(m_EngineContext.getProcInstVo().getObjid(), childGroupInstVO.getObjid(),
						        childGroupInstVO.getIterationSeqNumber());
						jmsMessages.add(cmd);
					}
				}

				if (jmsMessages.size() == 0)
					execStatus = recommence(clfySession);
				else
					sendJmsMessages(clfySession, jmsMessages);
			}
		} catch (Throwable t) {
			execStatus.setStatus(ExecStatus.FAILED);
			execStatus.setMessage(t.getLocalizedMessage());
			Logger.log("GroupExec", "resume", t);
			saveError(clfySession, m_GroupInstVo, t);
			return execStatus;
		} finally {
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "resume", "EXIT.[execStatus=" + execStatus.getStatus() + "]");
		}
		return execStatus;
	}

	/**
	 * Entry by ids: restores the group instance, returns FAILED for an invalid process status,
	 * resumes it, and releases it on every exit.
	 */
	protected ExecStatus resume(Session clfySession, ProcInstVO procInstVo, String groupInstObjid, int iterationSeqNo) {
		String METHOD_NAME = "resume";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "resume", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		m_ProcInstVo = procInstVo;
		try {
			restoreGroupInst(clfySession, groupInstObjid);
			if (!isValidProcInstStatus(clfySession)) {
				execStatus.setStatus(ExecStatus.FAILED);
				return execStatus;
			}
			execStatus = resume(clfySession, m_GroupInstVo);
		} catch (Throwable t) {
			execStatus.setStatus(ExecStatus.FAILED);
			execStatus.setMessage(t.getLocalizedMessage());
			Logger.log("GroupExec", "resume", t);
			saveError(clfySession, m_GroupInstVo, t);
			return execStatus;
		} finally {
			release(clfySession);
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "resume", "EXIT.[execStatus=" + execStatus.getStatus() + "]");
		}
		return execStatus;
	}

	/**
	 * Public continuation entry: loads the process instance and proceeds only when it is ACTIVE,
	 * returning FAILED with PM_PROC_INST_NOT_ACTIVE otherwise. The cache is flushed and the
	 * process objid set on the status on every exit, failures included.
	 */
	@Override
	public ExecStatus proceed(Session clfySession, String procInstObjid, String groupInstObjid, String actionInstObjid,
	    CdoManager cdoMgr) {
		String METHOD_NAME = "proceed";
		if (Logger.TIMING.isEnabled()) {
			Logger.log(Logger.TIMING, "GroupExec", "proceed", "ENTRY");
		}
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		try {
			m_ProcInstVo = ProcInstDBUtil.findProcInstByObjid(clfySession, procInstObjid);
			if (m_ProcInstVo.getStatus().equals(DbString.findString(clfySession, "PM_PROC_INST_ACTIVE")) == false) {
				execStatus.setStatus(ExecStatus.FAILED);
				execStatus.setMessage(DbString.findString(clfySession, "PM_PROC_INST_NOT_ACTIVE"));
				if (Logger.INFO.isEnabled())
					Logger.log(Logger.INFO, "GroupExec", "proceed", "PM_PROCINST_NOTACTIVE", null);
				return execStatus;
			}
			execStatus = internalProceed(clfySession, procInstObjid, groupInstObjid, actionInstObjid, cdoMgr);
		} catch (Throwable t) {
			execStatus.setStatus(ExecStatus.FAILED);
			execStatus.setMessage(t.getLocalizedMessage());
			Logger.log("GroupExec", "proceed", t);
			saveError(clfySession, m_GroupInstVo, t);
			return execStatus;
		} finally {
			m_EngineContext.flushCache(clfySession);
			execStatus.setProcInstObjid(procInstObjid);
			if (Logger.TIMING.isEnabled()) {
				Logger.log(Logger.TIMING, "GroupExec", "proceed", "EXIT.[execStatus=" + execStatus.getStatus() + "]");
			}
		}
		return execStatus;
	}

	/**
	 * Continues a paused chain of executors. Normally it forwards to m_ChildExec; once the child
	 * finishes, a plain group runs its next children and a loop placeholder its next iteration. In
	 * recommence mode it re-runs this group from its stored sequence. An unfinished status carries
	 * this executor back, and a completion during a foreground recommence is passed up to the
	 * parent or process.
	 */
	@Override
	public ExecStatus internalProceed(Session clfySession, String procInstObjid, String groupInstObjid,
	    String actionInstObjid, CdoManager cdoMgr) {
		String METHOD_NAME = "internalProceed";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "internalProceed", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		try {
			if (!m_RecommenceProceed) {
				execStatus = m_ChildExec.internalProceed(clfySession, procInstObjid, groupInstObjid, actionInstObjid, cdoMgr);
				if (!m_IterationPlaceHolder) {
					// COMPLETE and XFER_BACKGROUND both count as finished for continuing.
					if (execStatus.getStatus() == ExecStatus.COMPLETE || execStatus.getStatus() == ExecStatus.XFER_BACKGROUND) {
						// A subprocess call that paused is finished here: its $Cdo is mapped back
						// into the caller's manager, the caller's manager restored and the group
						// row updated.
						if (m_MyCdoMgr != null) {
							if (!Utilities.mapCdoForReturn(m_ChildGroupBranch.getGroupVO().getCdoContext(), m_SubProcessVo
							    .getCdoNameMap(), m_EngineContext.get$Cdo(), m_MyCdoMgr, true))
								execStatus.setStatus(ExecStatus.FAILED);
							m_EngineContext.set$Cdo(m_MyCdoMgr);
							m_GroupInstVo.setVar(m_EngineContext.get$VarSerialized());
							m_GroupInstVo.setCdo(m_EngineContext.get$CdoSerialized());
							m_EngineContext.updateGroupInst(clfySession, m_GroupInstVo);
							m_MyCdoMgr = null;
							m_ChildGroupBranch = null;
							m_SubProcessVo = null;
						}
						if (execStatus.getStatus() != ExecStatus.FAILED) {
							// A conditional group takes the parent sequence reported by the child,
							// 1 or 2, before execute runs.
							if (m_GroupBranch.getGroupVO().getType() == 3)
								m_GroupInstVo.setSeqNumber(execStatus.getParentSequenceNumber());
							// Execution continues after the finished child's function sequence,
							// e.g. a child at 20 makes executeSerial start at the first child
							// above 20.
							execStatus = execute(clfySession, m_ChildExec.getDefinitionVO().getFunctionSeqNo());
						}
					}
				} else if (execStatus.getStatus() == ExecStatus.COMPLETE || execStatus.getStatus() == ExecStatus.XFER_BACKGROUND) {
					// Loops continue at the next index: m_CurrentIterNumber + 1 for sequential
					// loops, m_NextIterSeqNumber + 1 for condition-checked ones.
					switch (m_GroupBranch.getGroupVO().getIteration()) {
						case 2:
							execStatus = doSequentialIteration(clfySession, m_ParentGroupInstVo, m_CurrentIterNumber + 1);
							break;

						case 3:
						case 4:
							execStatus = doConditionalIteration(clfySession, m_ParentGroupInstVo, m_NextIterSeqNumber + 1);
							break;
					}
				}
			} else {
				execStatus = execute(clfySession, m_GroupInstVo.getSeqNumber());
				m_RecommenceProceed = false;
			}
			if (execStatus.getStatus() == ExecStatus.FAILED || execStatus.getStatus() == ExecStatus.COMPLETE) {

			} else {
				// Statuses other than FAILED and COMPLETE carry this executor back through
				// setEngine.
				execStatus.setEngine(this);
			}
			// After a foreground recommence completes, a top-level group hands on to
			// ProcessExec.recommenceForeground; otherwise a background parent (execution type 0)
			// receives the work through transferToEJB after a flush, and a foreground parent is
			// recommenced in foreground once any enclosing loop has finished.
			if (execStatus.getStatus() == ExecStatus.COMPLETE && m_ForegroundRecommence) {
				if (m_GroupInstVo.getRelFunctionObjid() == null || "0".equals(m_GroupInstVo.getRelFunctionObjid())) {
					ProcessExec processExec = new ProcessExec(m_EngineContext);
					execStatus = processExec.recommenceForeground(clfySession);
				} else {
					GroupInstVO parentGroupInstVO = checkSubProcess(clfySession);
					GroupBranch parentGroupBranch =
					    GroupBranchBuilder.getParent(clfySession, m_EngineContext.getProcessTree(), m_GroupBranch);
					if (parentGroupBranch.getGroupVO().getExecutionType() == 0) {
						m_EngineContext.flushCache(clfySession);
						execStatus =
						    transferToEJB(clfySession, m_EngineContext.getProcInstVo().getObjid(), m_GroupInstVo
						        .getRelParentGroupInstObjid());
					} else {
						execStatus = recommenceSequencialIteration(clfySession);
						if (execStatus.getStatus() == ExecStatus.COMPLETE || execStatus.getStatus() == ExecStatus.NONE) {
							GroupExec groupExec = new GroupExec(m_EngineContext);
							if (parentGroupInstVO == null)
								execStatus =
								    groupExec.recommenceForeground(clfySession, m_GroupInstVo.getRelParentGroupInstObjid());
							else
								execStatus = groupExec.recommenceForeground(clfySession, parentGroupInstVO);
						}
					}
				}
			}
		} catch (Throwable t) {
			execStatus.setStatus(ExecStatus.FAILED);
			execStatus.setMessage(t.getLocalizedMessage());
			Logger.log("GroupExec", "internalProceed", t);
			saveError(clfySession, m_GroupInstVo, t);
			return execStatus;
		} finally {
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "internalProceed", "EXIT.[execStatus=" + execStatus.getStatus() + "]");
		}
		return execStatus;
	}

	/**
	 * Public entry for a client to continue a foreground group. The instance is claimed for the
	 * calling session with a conditional update, its $Var and $Cdo restored, the caller's CDO
	 * context validated and copied, and internalProceed then re-runs the group from its stored
	 * sequence. The process status held in StatusKeeper is released on every exit once the claim
	 * was attempted.
	 */
	public ExecStatus recommenceForeground(Session clfySession, String procInstObjid, String groupInstObjid, CdoManager cdoMgr) {
		String METHOD_NAME = "recommenceForeground";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "recommenceForeground", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		try {
			m_ForegroundRecommence = true;
			m_RecommenceProceed = true;
			m_ProcInstVo = ProcInstDBUtil.findProcInstByObjid(clfySession, procInstObjid);
			if (m_ProcInstVo.getStatus().equals(DbString.findString(clfySession, "PM_PROC_INST_ACTIVE")) == false) {
				execStatus.setStatus(ExecStatus.FAILED);
				execStatus.setMessage(DbString.findString(clfySession, "PM_PROC_INST_NOT_ACTIVE"));
				if (Logger.INFO.isEnabled())
					Logger.log(Logger.INFO, "GroupExec", "recommenceForeground", "PM_PROCINST_NOTACTIVE", null);
				return execStatus;
			}
			initEngineContext(clfySession);
			m_EngineContext.setInForegroundMode(true);
			m_GroupInstVo = GroupInstDBUtil.findGroupInstByObjid(clfySession, groupInstObjid);
			// Client id, request time and session tag are stamped before the update; the session
			// id read just before is kept for the condition.
			m_GroupInstVo.setClientId(Utilities.getClientId(clfySession));
			m_GroupInstVo.setLastClientRqstTime(Calendar.getInstance());
			String currentClientSessionId = m_GroupInstVo.getClientSessionId();
			m_GroupInstVo.setClientSessionId(clfySession.getSessionTag());
			m_GroupInstVo.setStatus(DbString.findString(clfySession, "PM_GROUP_INST_ACTIVE"));
			StringBuffer cardinality = new StringBuffer();
			// The update applies only where the objid and the earlier client session id still
			// match; toSQLString formats each value for the filter.
			cardinality.append((new StringBuilder()).append("objid = ").append(
			    clfySession.toSQLString(m_GroupInstVo.getObjid(), 0, 2)).append(" AND ").append("client_session_id").append(
			    " = ").append(clfySession.toSQLString(currentClientSessionId, 0, 5)).toString());
			try {
				m_EngineContext.updateGroupInstWithCardinality(clfySession, m_GroupInstVo, cardinality.toString());
				m_EngineContext.flushCache(clfySession);
			} catch (CboError cbo) {
				// each way out of this catch leaves before the finally below that releases the status
				StatusKeeper.getInstance().releaseStatus(procInstObjid);
				if (cbo.getNumber() == 145752399) {
					Logger.log(Logger.DEBUG, "GroupExec", "recommenceForeground",
					    (new StringBuilder()).append("Constraint violation causing thread yield for group_inst").append(
					        m_GroupInstVo.getObjid()).toString());
					Logger.log(Logger.TIMING, "GroupExec", "recommenceForeground", "EXIT.[execStatus="
					    + execStatus.getStatus() + "]");
					return execStatus;
				}
				if (cbo.getNumber() != 147849276)
					throw cbo;
				// 147849276 from this update is reported as CLIENT_MISMATCH, with the client id
				// and last request time from the VO formatted into PM_CLIENT_MISMATCH.
				m_EngineContext.clearCache();
				execStatus = new ExecStatus(ExecStatus.CLIENT_MISMATCH);
				execStatus.setGroupInstObjid(m_GroupInstVo.getObjid());
				execStatus.setProcInstObjid(procInstObjid);
				execStatus.setClientId(m_GroupInstVo.getClientId());
				execStatus.setLastClientRqstTime(m_GroupInstVo.getLastClientRqstTime());
				execStatus.setMessage(clfySession.formatMessage(
				    "PM_CLIENT_MISMATCH",
				    new String[] {
				        execStatus.getClientId(), clfySession.toDateString(execStatus.getLastClientRqstTime())
				    }));
				return execStatus;
			}
			try {
				m_EngineContext.restore$Var$Cdo(clfySession, m_GroupInstVo);
				m_GroupBranch =
				    GroupBranchBuilder.getGroupBranch(clfySession, m_EngineContext.getProcessTree(), m_GroupInstVo);
				verifyCheckpointModeBottomUp(clfySession, m_GroupBranch);
				execStatus = validateAndCopyCdoContext(clfySession, cdoMgr, m_EngineContext.get$Cdo());
				// A CDO context that fails validation is saved as a system error prefixed with
				// PM_GROUP_INST_RECOMMENCE_ERR, and the group does not proceed.
				if (execStatus.getStatus() == ExecStatus.FAILED) {
					if (Logger.ERROR.isEnabled())
						Logger.log(Logger.ERROR, "GroupExec", "recommenceForeground", execStatus.getMessage());
					saveError(clfySession, m_GroupInstVo, "1",
					    (new StringBuilder()).append(DbString.findString(clfySession, "PM_GROUP_INST_RECOMMENCE_ERR")).append(
					        " ").append(execStatus.getMessage()).toString(),
					    DbString.findString(clfySession, "PM_SYSTEM_ERROR"));
				} else
					execStatus = internalProceed(clfySession, procInstObjid, groupInstObjid, null, cdoMgr);
			} catch (Throwable t) {
				execStatus.setStatus(ExecStatus.FAILED);
				execStatus.setMessage(t.getLocalizedMessage());
				Logger.log("GroupExec", "recommenceForeground", t);
				saveError(clfySession, m_GroupInstVo, t);
			} finally {
				m_EngineContext.flushCache(clfySession);
				StatusKeeper.getInstance().releaseStatus(procInstObjid);
			}
		} finally {
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "recommenceForeground", "EXIT.[execStatus=" + execStatus.getStatus()
				    + "]");
		}
		return execStatus;
	}

	/**
	 * Re-reads the group instance from storage after checkCache and validates it before
	 * recommencing in foreground.
	 */
	protected ExecStatus recommenceForeground(Session clfySession, String groupInstObjid) {
		String METHOD_NAME = "recommenceForeground";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "recommenceForeground", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		m_EngineContext.checkCache(clfySession);
		GroupInstVO groupInstVo = GroupInstDBUtil.findGroupInstByObjid(clfySession, groupInstObjid);
		m_EngineContext.validateData(groupInstVo);
		execStatus = recommenceForeground(clfySession, groupInstVo);
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "recommenceForeground", "EXIT.[execStatus=" + execStatus.getStatus() + "]");
		return execStatus;
	}

	/**
	 * Marks this executor for a foreground recommence, restores the instance's state and lets
	 * internalProceed re-run it from its stored sequence; no CDO manager is passed.
	 */
	protected ExecStatus recommenceForeground(Session clfySession, GroupInstVO groupInstVo) {
		String METHOD_NAME = "recommenceForeground";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "recommenceForeground", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		m_ForegroundRecommence = true;
		m_RecommenceProceed = true;
		m_GroupInstVo = groupInstVo;
		try {
			m_EngineContext.setInForegroundMode(true);
			restoreGroupInst(clfySession);
			execStatus =
			    internalProceed(clfySession, m_EngineContext.getProcInstVo().getObjid(), m_GroupInstVo.getObjid(), null, null);
		} catch (Throwable t) {
			execStatus.setStatus(ExecStatus.FAILED);
			execStatus.setMessage(t.getLocalizedMessage());
			Logger.log("GroupExec", "recommenceForeground", t);
			saveError(clfySession, m_GroupInstVo, t);
			return execStatus;
		} finally {
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "recommenceForeground", "EXIT.[execStatus=" + execStatus.getStatus()
				    + "]");
		}
		return execStatus;
	}

	/**
	 * Recommence with an already loaded instance: when setCancelErrorFlags returns true,
	 * SUCCESSFUL is returned without recommencing.
	 */
	protected ExecStatus recommence(Session clfySession, ProcInstVO procInstVo, GroupInstVO groupInstVo) {
		String METHOD_NAME = "recommence";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "recommence", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		m_ProcInstVo = procInstVo;
		m_GroupInstVo = groupInstVo;
		try {
			restoreGroupInst(clfySession);
			if (StatusKeeper.getInstance().setCancelErrorFlags(clfySession, m_EngineContext.getProcessTree(),
			    m_GroupInstVo, false))
				return execStatus;
			execStatus = recommence(clfySession);
		} catch (Throwable t) {
			execStatus.setStatus(ExecStatus.FAILED);
			execStatus.setMessage(t.getLocalizedMessage());
			Logger.log("GroupExec", "recommence", t);
			saveError(clfySession, m_GroupInstVo, t);
			return execStatus;
		} finally {
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "recommence", "EXIT.[execStatus=" + execStatus.getStatus() + "]");
		}
		return execStatus;
	}

	/**
	 * Continues a group after a child or iteration finished: a completed row is only confirmed, a
	 * foreground-complete row is completed, and any other row re-runs from its stored sequence. A
	 * final COMPLETE continues an enclosing sequential or conditional loop or recommences the
	 * parent. When the step counter refuses, an AwakeGroup command is sent instead.
	 */
	protected ExecStatus recommence(Session clfySession) {
		String METHOD_NAME = "recommence";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "recommence", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		try {
			if (!StatusKeeper.getInstance().incrementThreadStepCounter(m_EngineContext)) {
				m_EngineContext.flushCache(clfySession);
				execStatus.setStatus(ExecStatus.SUCCESSFUL);
				if (Logger.INFO.isEnabled())
					Logger.log(Logger.INFO, "GroupExec", "recommence", "PM_YIELD_MESSAGE", new String[] {
					    m_GroupInstVo.getObjid()
					});
				AwakeGroup cmd = new AwakeGroup(m_GroupInstVo.getRelProcInstObjid(), m_GroupInstVo.getObjid());
				Utilities.sendCommand(clfySession, cmd, m_EngineContext.getJmsResource(), m_EngineContext.getJmsPriority());
				return execStatus;
			}
			if (m_GroupInstVo.getStatus().equals(DbString.findString(clfySession, "PM_GROUP_INST_COMPLETE"))) {
				m_EngineContext.setInRecoveryMode(true);
				if (Logger.INFO.isEnabled())
					Logger.log(Logger.INFO, "GroupExec", "recommence", "PM_RECOVER_GROUP_LOG", new String[] {
					    m_GroupInstVo.getObjid()
					});
				// A completed nonsequential loop under a serial or conditional parent pushes the
				// parent's sequence to the loop's function sequence only where the parent is above
				// 0 and below it, e.g. 10 becomes 30 while 0 or 30 is left alone; 147849276 from
				// that update is absorbed after clearing the cache.
				if (m_GroupBranch.getGroupVO().getIteration() == 1) {
					GroupBranch parentGroupBranch =
					    GroupBranchBuilder.getParent(clfySession, m_EngineContext.getProcessTree(), m_GroupBranch);
					if (parentGroupBranch.getGroupVO().getType() == 1 || parentGroupBranch.getGroupVO().getType() == 3) {
						GroupInstVO parentGroupInstVO = new GroupInstVO();
						parentGroupInstVO.setObjid(m_GroupInstVo.getRelParentGroupInstObjid());
						parentGroupInstVO.setSeqNumber(m_GroupBranch.getGroupVO().getFunctionSeqNo());
						StringBuffer cardinality = new StringBuffer();
						cardinality.append((new StringBuilder()).append("objid = ").append(
						    clfySession.toSQLString(parentGroupInstVO.getObjid(), 0, 2)).append(" AND ").append("seqno").append(
						    " > ").append(clfySession.toSQLString(0, 0, 2)).append(" AND ").append("seqno").append(" < ").append(
						    clfySession.toSQLString(parentGroupInstVO.getSeqNumber(), 0, 2)).toString());
						try {
							m_EngineContext.updateGroupInstWithCardinality(clfySession, parentGroupInstVO, cardinality
							    .toString());
							m_EngineContext.flushCache(clfySession);
						} catch (CboError cboe) {
							if (cboe.getNumber() == 145752399) {
								Logger.log(Logger.DEBUG, "GroupExec", "recommence",
								    (new StringBuilder()).append("Constraint violation causing thread yield for group_inst")
								        .append(m_GroupBranch.getGroupVO().getId()).toString());
								Logger.log(Logger.TIMING, "GroupExec", "recommence", "EXIT.[execStatus=" + execStatus.getStatus()
								    + "]");
								return execStatus;
							}
							if (cboe.getNumber() != 147849276)
								throw cboe;
							m_EngineContext.clearCache();
						}
					}
				}
				execStatus.setStatus(ExecStatus.COMPLETE);
			} else if (m_GroupInstVo.getIsForeGroundComplete() == 1)
				execStatus = complete(clfySession);
			else {
				// Serial and conditional groups re-run in recovery mode, where a child row that
				// already exists is read back instead of inserted again.
				switch (m_GroupBranch.getGroupVO().getType()) {
					case 1:
					case 3:
						m_EngineContext.setInRecoveryMode(true);
						break;
				}
				execStatus = execute(clfySession, m_GroupInstVo.getSeqNumber());
			}
			if (execStatus.getStatus() == ExecStatus.COMPLETE) {
				ExecStatus childExecStatus = execStatus;
				// NONE from the loop step means there is no enclosing loop, so the parent is
				// recommenced with this group's own status.
				execStatus = recommenceSequencialIteration(clfySession);
				m_EngineContext.flushCache(clfySession);
				if (execStatus.getStatus() == ExecStatus.NONE)
					execStatus = recommenceParent(clfySession, childExecStatus);
				else if (execStatus.getStatus() == ExecStatus.COMPLETE)
					execStatus = recommenceParent(clfySession, execStatus);
			}
		} catch (Throwable t) {
			execStatus.setStatus(ExecStatus.FAILED);
			execStatus.setMessage(t.getLocalizedMessage());
			Logger.log("GroupExec", "recommence", t);
			saveError(clfySession, m_GroupInstVo, t);
			return execStatus;
		} finally {
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "recommence", "EXIT.[execStatus=" + execStatus.getStatus() + "]");
		}
		return execStatus;
	}

	/**
	 * Entry by ids: restores the instance, turns foreground mode on for execution type 1 before
	 * the status check, recommences, flushes and releases on every exit.
	 */
	protected ExecStatus recommence(Session clfySession, ProcInstVO procInstVo, String groupInstObjid) {
		String METHOD_NAME = "recommence";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "recommence", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		m_ProcInstVo = procInstVo;
		try {
			restoreGroupInst(clfySession, groupInstObjid);
			if (m_GroupBranch.getGroupVO().getExecutionType() == 1)
				m_EngineContext.setInForegroundMode(true);
			if (!isValidProcInstStatus(clfySession)) {
				execStatus.setStatus(ExecStatus.FAILED);
				return execStatus;
			}
			execStatus = recommence(clfySession);
			m_EngineContext.flushCache(clfySession);
		} catch (Throwable t) {
			execStatus.setStatus(ExecStatus.FAILED);
			execStatus.setStatus(ExecStatus.FAILED);
			execStatus.setMessage(t.getLocalizedMessage());
			Logger.log("GroupExec", "recommence", t);
			saveError(clfySession, m_GroupInstVo, t);
			return execStatus;
		} finally {
			release(clfySession);
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "recommence", "EXIT.[execStatus=" + execStatus.getStatus() + "]");
		}
		return execStatus;

	}

	/**
	 * Decides whether the parent may continue once this group completed. A nonsequential loop or a
	 * child of a parallel group recommences the parent only when the reported parent count is 0. A
	 * detached group whose reported detached count is 0 recommences its top-most foreground
	 * instance if that is marked foreground-complete. Every other case recommences the parent
	 * group or process.
	 */
	protected ExecStatus recommenceParent(Session clfySession, ExecStatus childExecStatus) {
		String METHOD_NAME = "recommenceParent";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "recommenceParent", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		try {
			GroupBranch parentGroupBranch =
			    GroupBranchBuilder.getParent(clfySession, m_EngineContext.getProcessTree(), m_GroupBranch);
			if (parentGroupBranch != null) {
				if (m_GroupBranch.getGroupVO().getIteration() == 1 || parentGroupBranch.getGroupVO().getType() == 2) {
					if (childExecStatus.getParentNumberFunctions() == 0)
						execStatus = recommenceParentGroupOrProcess(clfySession);
					else
						execStatus.setStatus(ExecStatus.SUCCESSFUL);
				} else if (m_GroupInstVo.getIsDetached() == 1) {
					if (childExecStatus.getParentNumberDetached() == 0) {
						m_EngineContext.checkCache(clfySession);
						GroupInstVO parentGroupInstVO = GroupInstDBUtil.findGroupInstByObjid(clfySession, m_GroupInstVo
						    .getRelParentGroupInstObjid());
						m_EngineContext.validateData(parentGroupInstVO);
						GroupInstVO topMostForegroundVO = findTopMostForeground(clfySession);
						m_EngineContext.validateData(topMostForegroundVO);
						if (topMostForegroundVO.getIsForeGroundComplete() == 1) {
							GroupExec groupExec = new GroupExec(m_EngineContext);
							execStatus = groupExec.recommence(clfySession, m_ProcInstVo, topMostForegroundVO);
						}
					} else
						execStatus.setStatus(ExecStatus.SUCCESSFUL);
				} else
					execStatus = recommenceParentGroupOrProcess(clfySession);
			} else
				execStatus = recommenceParentGroupOrProcess(clfySession);
		} finally {
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "recommenceParent", "EXIT.[execStatus=" + execStatus.getStatus() + "]");
		}
		return execStatus;
	}

	/**
	 * Recommences the parent group, taken from checkSubProcess or else read from storage after
	 * checkCache and validation; the parent's $Var and $Cdo are restored first so it continues in
	 * its own context. A group with no parent recommences the process.
	 */
	private ExecStatus recommenceParentGroupOrProcess(Session clfySession) {
		String METHOD_NAME = "recommenceParentGroupOrProcess";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "recommenceParentGroupOrProcess", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		try {
			if (m_GroupInstVo.getRelParentGroupInstObjid() != null && !"0".equals(m_GroupInstVo.getRelParentGroupInstObjid())) {
				GroupInstVO parentGroupInstVO = checkSubProcess(clfySession);
				if (parentGroupInstVO == null) {
					m_EngineContext.checkCache(clfySession);
					parentGroupInstVO = GroupInstDBUtil.findGroupInstByObjid(clfySession, m_GroupInstVo
					    .getRelParentGroupInstObjid());
					m_EngineContext.validateData(parentGroupInstVO);
				}
				m_EngineContext.restore$Var$Cdo(clfySession, parentGroupInstVO);
				GroupExec groupExec = new GroupExec(m_EngineContext);
				execStatus = groupExec.recommence(clfySession, m_ProcInstVo, parentGroupInstVO);
			} else {
				ProcessExec processExec = new ProcessExec(m_EngineContext);
				execStatus = processExec.recommence(clfySession, m_ProcInstVo);
			}
		} finally {
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "recommenceParentGroupOrProcess", "EXIT.[execStatus="
				    + execStatus.getStatus() + "]");
		}
		return execStatus;
	}

	/**
	 * Continues an enclosing loop after one iteration finished, at the next index, e.g. iteration
	 * 2 continues at 3. Returns NONE for groups that are not loop types 2 to 4. The parent is
	 * re-read from storage, and an instance that is its own context owner keeps ownership for the
	 * next iterations.
	 */
	private ExecStatus recommenceSequencialIteration(Session clfySession) {
		String METHOD_NAME = "recommenceSequencialIteration";
		if (Logger.TIMING.isEnabled())
			Logger.log(Logger.TIMING, "GroupExec", "recommenceSequencialIteration", "ENTRY");
		ExecStatus execStatus = new ExecStatus(ExecStatus.NONE);
		try {
			GroupInstVO parentGroupInstVO = null;
			boolean contextInstOwner = false;
			switch (m_GroupBranch.getGroupVO().getIteration()) {
				case 2:
					m_EngineContext.checkCache(clfySession);
					parentGroupInstVO = GroupInstDBUtil.findGroupInstByObjid(clfySession, m_GroupInstVo
					    .getRelParentGroupInstObjid());
					m_EngineContext.validateData(parentGroupInstVO);
					if (Objects.equals(m_GroupInstVo.getRelContextInstOwnerObjid(), m_GroupInstVo.getObjid()))
						m_ContextInstanceOwner = true;
					execStatus = doSequentialIteration(clfySession, parentGroupInstVO, m_GroupInstVo.getIterationSeqNumber() + 1);
					break;

				case 3:
				case 4:
					m_EngineContext.checkCache(clfySession);
					parentGroupInstVO = GroupInstDBUtil.findGroupInstByObjid(clfySession, m_GroupInstVo
					    .getRelParentGroupInstObjid());
					m_EngineContext.validateData(parentGroupInstVO);
					if (Objects.equals(m_GroupInstVo.getRelContextInstOwnerObjid(), m_GroupInstVo.getObjid()))
						m_ContextInstanceOwner = true;
					execStatus = doConditionalIteration(clfySession, parentGroupInstVO, m_GroupInstVo.getIterationSeqNumber() + 1);
					break;
			}
		} finally {
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, "GroupExec", "recommenceSequencialIteration", "EXIT.[execStatus="
				    + execStatus.getStatus() + "]");
		}
		return execStatus;
	}

	/**
	 * Runs cancellation for each given group instance in list order: restores its $Var and $Cdo,
	 * runs its CANCELLED callbacks and starts its branch's cancel child (action, group or
	 * subprocess) under that instance. The first cancel child that does not complete stops the
	 * loop with its status; instances without a cancel child only get callbacks.
	 */
	protected ExecStatus cancel(Session clfySession, List groupInstVos) {
		ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		for (int i = 0; i < groupInstVos.size(); i++) {
			GroupInstVO groupInstVo = (GroupInstVO) groupInstVos.get(i);
			m_EngineContext.restore$Var$Cdo(clfySession, groupInstVo);
			runCallbackActions(clfySession, CallbackConstants.CANCELLED, groupInstVo);
			GroupBranch childGroupBranch = null;
			// A null or "0" function objid marks the top-level group, whose branch comes from the
			// process tree.
			if (groupInstVo.getRelFunctionObjid() == null || groupInstVo.getRelFunctionObjid().equals("0")) {
				childGroupBranch = m_EngineContext.getProcessTree().getTopLevelGroup();
			} else {
				childGroupBranch =
				    GroupBranchBuilder.getGroupBranch(clfySession, m_EngineContext.getProcessTree(), groupInstVo);
			}
			Child cancelChild = childGroupBranch.getCancelChild();
			if (cancelChild != null) {
				if (cancelChild instanceof ActionBranch) {
					ActionExec actionExec = new ActionExec(m_EngineContext);
					execStatus = actionExec.create(clfySession, (ActionBranch) cancelChild, groupInstVo);
				} else if (cancelChild instanceof GroupBranch) {
					GroupExec groupExec = new GroupExec(m_EngineContext);
					execStatus = groupExec.create(clfySession, (GroupBranch) cancelChild, groupInstVo, false, null);
				} else if (cancelChild instanceof SubProcessBranch) {
					GroupBranch groupSubProcBranch =
					    GroupBranchBuilder.getGroupBranch(clfySession, (SubProcessBranch) cancelChild);
					GroupExec groupExec = new GroupExec(m_EngineContext);
					execStatus = groupExec.create(clfySession, groupSubProcBranch, groupInstVo, false, null);
				}
				if (execStatus.getStatus() != ExecStatus.COMPLETE)
					return execStatus;
			}
		}

		return execStatus;
	}

	/**
	 * Runs the TERMINATED callbacks of the given instances.
	 */
	protected ExecStatus terminate(Session clfySession, List groupInstVos) {
		return runCallbackActions(clfySession, groupInstVos, CallbackConstants.TERMINATED);
	}

	/**
	 * Runs the SUSPENDED callbacks of the given instances.
	 */
	protected ExecStatus suspend(Session clfySession, List groupInstVos) {
		return runCallbackActions(clfySession, groupInstVos, CallbackConstants.SUSPENDED);
	}

	/**
	 * Starts an error group under parentGroupInstVO for a failed instance: the VO carries the
	 * failed object's id and type as resume focus plus its error code, message, type and info, and
	 * takes its iteration index from storage. It is created as a non-owner, and the eight-argument
	 * create passes the resume focus and error on to groups nested inside it.
	 */
	protected ExecStatus createErrorFunction(Session clfySession, GroupInstVO parentGroupInstVO,
	    GroupBranch groupErrorBranch, InstanceVO instanceVO) {
		GroupInstVO groupInstVo = new GroupInstVO(parentGroupInstVO);
		groupInstVo.setResumeFocusLowid(instanceVO.getObjid());
		groupInstVo.setResumeFocusType(DBUtil.getTypeIdFromName(clfySession, instanceVO.getObjectType()));
		groupInstVo.setErrorCode(instanceVO.getErrorCode());
		groupInstVo.setErrorMessage(instanceVO.getErrorMessage());
		groupInstVo.setErrorType(instanceVO.getErrorType());
		groupInstVo.setErrorInfo(instanceVO.getErrorInfo());
		groupInstVo.setIterationSeqNumber(GroupInstDBUtil.getIterSeqnoForErrorGroup(clfySession, parentGroupInstVO));
		return create(clfySession, groupErrorBranch, parentGroupInstVO, false, groupInstVo);
	}

	/**
	 * Returns the group definition; internalProceed reads a child's function sequence from here to
	 * continue after that child.
	 */
	@Override
	public FunctionVO getDefinitionVO() {
		return m_GroupBranch.getGroupVO();
	}

}
