package com.dalvatec.procmgr.forecast;

import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.data.ActionBranch;
import com.dalvatec.procmgr.data.Child;
import com.dalvatec.procmgr.data.ForecastBranch;
import com.dalvatec.procmgr.data.ForecastFieldVO;
import com.dalvatec.procmgr.data.ForecastTreeAssembler;
import com.dalvatec.procmgr.data.FunctionVO;
import com.dalvatec.procmgr.data.GroupBranch;
import com.dalvatec.procmgr.data.GroupInstBranch;
import com.dalvatec.procmgr.data.ProcFcItemVO;
import com.dalvatec.procmgr.data.ProcessTree;
import com.dalvatec.procmgr.data.ProcessTreeFactory;
import com.dalvatec.procmgr.data.SubProcessBranch;
import com.dalvatec.procmgr.util.ForecastUtilities;
import com.dalvatec.procmgr.util.Utilities;

import java.util.Calendar;
import java.util.Iterator;

/**
 * This is a helper class and contains methods to forecast subprocess.
 */
public class ForecastSubproc
{
	/**
	 * These fields hold the state of the single item being forecast or deleted by this instance.
	 */
	private ForecastBranch m_ForecastBranch = null;
	private SubProcessBranch m_SubProcessBranch = null;
	private ProcessTree m_SubProcessTree = null;
	private GroupInstBranch m_GroupInstBranch = null;
	private Calendar m_StartDate = null;
	private Calendar m_EndDate = null;

	/**
	 * This is a private constructor so that instances are only created by this class.
	 */
	private ForecastSubproc()
	{
	}

	/**
	 * This method is called by the forecast processes to forecast the subprocess.
	 * 
	 * @param	clfySession			The CBO session to the database.
	 * @param	startDate			The proposed fc_start date for the subprocess.
	 * @param	parentForecastBranch	The forecast branch that is the parent of the item.
	 * @param	parentGroupInstBranch	The group instance branch that is the parent of the item.
	 * @param	subProcessBranch		The subprocess branch that is being forecast.
	 * @return						The forecast date when the subprocess is expected to be finished.
	 */
	protected static Calendar forecast(Session clfySession, Calendar startDate, ForecastBranch parentForecastBranch, GroupInstBranch parentGroupInstBranch, SubProcessBranch subProcessBranch)
	{
		Calendar endDate = startDate;
		ForecastSubproc forecastSubproc;
		GroupInstBranch groupInstBranch = null;
		if (parentGroupInstBranch != null)
		{
			// The trailing 0 matches the iteration sequence number 0 used when forecast branches
			// are created in forecastItem.
			groupInstBranch = (GroupInstBranch)parentGroupInstBranch.getChild(subProcessBranch.getSubProcessVO().getFunctionObjid(), 0);
		}
		ProcessTree subProcessTree = null;
		// With a group instance the tree is built from the instance's related group. Otherwise
		// flags of 0 build from the subprocess objid, and any other value builds the latest tree
		// for the process id.
		if (groupInstBranch != null)
		{
			subProcessTree = ProcessTreeFactory.getInstance().buildByTopLevelGroupObjid(clfySession, groupInstBranch.getGroupInstVO().getRelGroupObjid());
		}
		else
		{
			if (subProcessBranch.getSubProcessVO().getFlags() == 0)
			{
				subProcessTree = ProcessTreeFactory.getInstance().buildByObjid(clfySession, subProcessBranch.getSubProcessVO().getObjid());
			}
			else
			{
				subProcessTree = ProcessTreeFactory.getInstance().buildLatest(clfySession, subProcessBranch.getSubProcessVO().getProcessId(), subProcessBranch.getSubProcessVO().getObjid());
			}
		}
		//	Take care of the deleted items.
		Iterator forecastBranchChildren = parentForecastBranch.getForecastBranchChildren();
		while (forecastBranchChildren.hasNext())
		{
			ForecastBranch forecastBranchChild = (ForecastBranch)forecastBranchChildren.next();
			//	Evaluate only subprocesses.
			ProcFcItemVO procFcItemVO = forecastBranchChild.getProcFcItemVO();
			// Only forecast children recorded as owned by this subprocess's function are handled
			// here; the others belong to sibling items.
			if (!subProcessBranch.getSubProcessVO().getFunctionObjid().equals(procFcItemVO.getSubprocOwnerFunc()))
			{
				continue;
			}
			// Each stale child is torn down using the group tree it was recorded with, not the
			// tree just built above, so children of an older process version are still found.
			ProcessTree delSubProcessTree = ProcessTreeFactory.getInstance().buildByTopLevelGroupObjid(clfySession, procFcItemVO.getRelFuncGroupObjid());
			// A new instance is used per item because the member fields hold the state of one
			// item, and the nested calls to forecast reach this class again.
			forecastSubproc = new ForecastSubproc();
			// This runs before the current item is forecast. forecastItem then finds the branch
			// for the current tree again and resets its flag from 4 to 3, so only branches not in
			// the current tree stay marked for delete. Reversing the order would leave the current
			// branch deleted.
			forecastSubproc.deleteItem(clfySession, parentForecastBranch, subProcessBranch, delSubProcessTree);
		}
		//	Delete done.
		//	Take care of the current item.
		forecastSubproc = new ForecastSubproc();
		endDate = forecastSubproc.forecastItem(clfySession, startDate, parentForecastBranch, parentGroupInstBranch, subProcessBranch, subProcessTree);
		//	Forecast for the item done.
		return endDate;
	}

	/**
	 * This method is called by
	 *    forecast(Session clfySession, Calendar startDate, ForecastBranch parentForecastBranch, GroupInstBranch parentGroupInstBranch, SubProcessBranch subProcessBranch)
	 * to forecast the subprocess item.
	 * 
	 * @param	clfySession			The CBO session to the database.
	 * @param	startDate			The proposed fc_start date for the subprocess.
	 * @param	parentForecastBranch	The forecast branch that is the parent of the subprocess.
	 * @param	parentGroupInstBranch	The group instance branch that is the parent of the subprocess.
	 * @param	subProcessBranch		The subprocess branch that is being forecast.
	 * @param	subProcessTree		The subprocess tree.
	 * @return						The forecast date when the subprocess is expected to be finished.
	 */
	private Calendar forecastItem(Session clfySession, Calendar startDate, ForecastBranch parentForecastBranch, GroupInstBranch parentGroupInstBranch, SubProcessBranch subProcessBranch, ProcessTree subProcessTree)
	{
		// Cloned so that the caller's Calendar is not the object stored in this item's state.
		m_StartDate = (Calendar)startDate.clone();
		// If the group type is none of 1, 2 or 3, no branch below assigns m_EndDate, so the end
		// date returned is this start date.
		m_EndDate = m_StartDate;
		m_SubProcessBranch = subProcessBranch;
		m_SubProcessTree = subProcessTree;
		//	Get the forecast branch for this group.
		m_ForecastBranch = parentForecastBranch.getForecastBranchChild("Group", m_SubProcessTree.getTopLevelGroup().getObjid(), m_SubProcessBranch.getSubProcessVO().getFunctionObjid(), 0);
		ProcFcItemVO procFcItemVO = null;
		if (m_ForecastBranch == null)
		{
			//	No matching forecast branch exists.
			//	Create new forecast branch AND forecast the item.
			//	New forecast branch - set the attributes.
			procFcItemVO = new ProcFcItemVO();
			procFcItemVO.setRelFuncGroupObjid(m_SubProcessTree.getTopLevelGroup().getObjid());
			procFcItemVO.setSubprocOwnerFunc(m_SubProcessBranch.getSubProcessVO().getFunctionObjid());
			procFcItemVO.setIterSeqno(0);
			m_ForecastBranch = ForecastTreeAssembler.createForecastBranch(parentForecastBranch, procFcItemVO);
		}
		else
		{
			//	Forecast branch exists - update the attributes.
			m_ForecastBranch.setDatabaseSyncFlag(3);	//	Just forecast the item.
			procFcItemVO = m_ForecastBranch.getProcFcItemVO();
		}
		//	The current level should be of the the parent level incremented by one.
		m_ForecastBranch.setTreeLevel(parentForecastBranch.getTreeLevel() + 1);
		// Id and milestone are copied from the current tree on every forecast, for new and
		// existing branches alike.
		procFcItemVO.setId(m_SubProcessTree.getTopLevelGroup().getGroupVO().getId());
		procFcItemVO.setIsMilestone(m_SubProcessTree.getTopLevelGroup().getGroupVO().getIsMilestone());

		if (parentGroupInstBranch != null)
		{
			//	If this group is an instantiated item, then try to get it's matching group instance.
			//	This will help us to get the expected start and end date of the item.
			m_GroupInstBranch = (GroupInstBranch)parentGroupInstBranch.getChild(m_SubProcessBranch.getSubProcessVO().getFunctionObjid(), 0);
		}
		if (m_GroupInstBranch == null)
		{
			//	Either this group is not instantiated OR the childs are not instantiated.
			//	The start date for this group and it's childs dependes on overrides also.
			//	If the override start date is greater than the start date, take override start date instead of the original start date.
			if (!(Utilities.compareCalendar(m_StartDate, Utilities.FIRST_DATE)))
			{
				// An override moves the start only when it is later. With start on the 3rd and
				// override on the 5th, the 5th is used. An override on the 1st is ignored.
				if (procFcItemVO.getOverride() == 1 && procFcItemVO.getOvStart() != null && procFcItemVO.getOvStart().after(m_StartDate))
				{
					m_StartDate = procFcItemVO.getOvStart();
				}
			}
			//	DO the forecast.
			procFcItemVO.setFcStart(m_StartDate);
			if (m_SubProcessTree.getTopLevelGroup().getGroupVO().getType() == 1)	//	Serial group.
			{
				m_EndDate = forecastSerial(clfySession, m_StartDate);
			}
			else
				if (m_SubProcessTree.getTopLevelGroup().getGroupVO().getType() == 2)	//	parallel group.
				{
					m_EndDate = forecastParallel(clfySession, m_StartDate);
				}
				else
					if (m_SubProcessTree.getTopLevelGroup().getGroupVO().getType() == 3)	//	conditional group.
					{
						m_EndDate = forecastConditional(clfySession, m_StartDate);
					}
			procFcItemVO.setFcEnd(m_EndDate);
		}
		else
		{
			//	The group instance has a status of complete or in progress or not started.
			procFcItemVO.setRelGroupInstObjid(m_GroupInstBranch.getObjid());
			// Status is matched against the string the session looks up for
			// PM_GROUP_INST_COMPLETE.
			if (clfySession.findString("PM_GROUP_INST_COMPLETE").equals(m_GroupInstBranch.getGroupInstVO().getStatus()))
			{
				//	The group instance has a status of complete.
				m_StartDate = m_GroupInstBranch.getGroupInstVO().getStartDate();
				procFcItemVO.setActualStart(m_StartDate);
				procFcItemVO.setFcStart(m_StartDate);
				if (m_SubProcessTree.getTopLevelGroup().getGroupVO().getType() == 1)	//	Serial group.
				{
					m_EndDate = forecastSerial(clfySession, m_StartDate);
				}
				else
					if (m_SubProcessTree.getTopLevelGroup().getGroupVO().getType() == 2)	//	parallel group.
					{
						m_EndDate = forecastParallel(clfySession, m_StartDate);
					}
					else
						if (m_SubProcessTree.getTopLevelGroup().getGroupVO().getType() == 3)	//	conditional group.
						{
							m_EndDate = forecastConditional(clfySession, m_StartDate);
						}
				// The children are still forecast so their branches get updated, but the end date
				// for a complete instance comes from the instance, not from that result.
				m_EndDate = m_GroupInstBranch.getGroupInstVO().getEndDate();
				procFcItemVO.setActualEnd(m_EndDate);
				procFcItemVO.setFcEnd(m_EndDate);
			}
			else
			{
				//	The group instance has a status of in progress or not started.
				//	Take the start date of the group instance.
				//	Calculate the forecast end date and take it.
				m_StartDate = m_GroupInstBranch.getGroupInstVO().getStartDate();
				procFcItemVO.setActualStart(m_StartDate);
				procFcItemVO.setFcStart(m_StartDate);
				if (m_SubProcessTree.getTopLevelGroup().getGroupVO().getType() == 1)	//	Serial group.
				{
					m_EndDate = forecastSerial(clfySession, m_StartDate);
				}
				else
					if (m_SubProcessTree.getTopLevelGroup().getGroupVO().getType() == 2)	//	parallel group.
					{
						m_EndDate = forecastParallel(clfySession, m_StartDate);
					}
					else
						if (m_SubProcessTree.getTopLevelGroup().getGroupVO().getType() == 3)	//	conditional group.
						{
							m_EndDate = forecastConditional(clfySession, m_StartDate);
						}
				procFcItemVO.setFcEnd(m_EndDate);
			}
		}
		return m_EndDate;
	}

	/**
	 * This method is called by forecastItem(Session clfySession, Calendar startDate, ForecastBranch parentForecastBranch, GroupInstBranch parentGroupInstBranch, SubProcessBranch subProcessBranch, ProcessTree subProcessTree)
	 * to forecast when the group has a type of serial.
	 * 
	 * @param	clfySession			The CBO session to the database.
	 * @param	startDate			The proposed fc_start date for the item.
	 * @return						The forecast date when the serial group is expected to be finished.
	 */
	private Calendar forecastSerial(Session clfySession, Calendar startDate)
	{
		Calendar serialStartDate = (Calendar)startDate.clone();
		Calendar endDate = serialStartDate;
		// Each child starts where the previous one ended. Children ending on the 4th and the 7th
		// from a start on the 1st give the 7th. With no children, the end date is the cloned start
		// date.
		Iterator defnChildren = m_SubProcessTree.getTopLevelGroup().getChildren().iterator();
		while (defnChildren.hasNext())
		{
			//	Forecast all the elements one after the other.
			Child defnChild = (Child)defnChildren.next();
			if (defnChild instanceof GroupBranch)
			{
				GroupBranch childGroupBranch = (GroupBranch)defnChild;
				endDate = ForecastGroup.forecast(clfySession, serialStartDate, m_ForecastBranch, m_GroupInstBranch, childGroupBranch);
			}
			else
				if (defnChild instanceof ActionBranch)
				{
					ActionBranch childActionBranch = (ActionBranch)defnChild;
					endDate = ForecastRequest.forecast(clfySession, serialStartDate, m_ForecastBranch, m_GroupInstBranch, childActionBranch);
				}
				else
					if (defnChild instanceof SubProcessBranch)
					{
						SubProcessBranch childSubProcessBranch = (SubProcessBranch)defnChild;
						endDate = forecast(clfySession, serialStartDate, m_ForecastBranch, m_GroupInstBranch, childSubProcessBranch);
					}
			serialStartDate = endDate;
		}
		// The rerun restarts from the original startDate, not from the advanced serialStartDate.
		if (checkUnsetDependentFields())
		{
			//	Recalogic
			endDate = forecastSerial(clfySession, startDate);
		}
		return endDate;
	}

	/**
	 * This method is called by forecastItem(Session clfySession, Calendar startDate, ForecastBranch parentForecastBranch, GroupInstBranch parentGroupInstBranch, SubProcessBranch subProcessBranch, ProcessTree subProcessTree)
	 * to forecast when the group has a type of parallel.
	 * 
	 * @param	clfySession			The CBO session to the database.
	 * @param	startDate			The proposed fc_start date for the item.
	 * @return						The forecast date when the parallel group is expected to be finished.
	 */
	private Calendar forecastParallel(Session clfySession, Calendar startDate)
	{
		// Every child is forecast from the same startDate. The group ends at the latest child end
		// date.
		Calendar parallelEndDate = (Calendar)startDate.clone();
		Calendar endDate = parallelEndDate;
		Iterator defnChildren = m_SubProcessTree.getTopLevelGroup().getChildren().iterator();
		while (defnChildren.hasNext())
		{
			Child defnChild = (Child)defnChildren.next();
			if (defnChild instanceof GroupBranch)
			{
				GroupBranch childGroupBranch = (GroupBranch)defnChild;
				parallelEndDate = ForecastGroup.forecast(clfySession, startDate, m_ForecastBranch, m_GroupInstBranch, childGroupBranch);
			}
			else
				if (defnChild instanceof ActionBranch)
				{
					ActionBranch childActionBranch = (ActionBranch)defnChild;
					parallelEndDate = ForecastRequest.forecast(clfySession, startDate, m_ForecastBranch, m_GroupInstBranch, childActionBranch);
				}
				else
					if (defnChild instanceof SubProcessBranch)
					{
						SubProcessBranch childSubProcessBranch = (SubProcessBranch)defnChild;
						parallelEndDate = forecast(clfySession, startDate, m_ForecastBranch, m_GroupInstBranch, childSubProcessBranch);
					}
			//	If the end date is FIRST_DATE, take it as the end date.
			if ((Utilities.compareCalendar(parallelEndDate, Utilities.FIRST_DATE)))
			{
				endDate = (Calendar)(parallelEndDate.clone());
				continue;
			}
			if ((Utilities.compareCalendar(endDate, Utilities.FIRST_DATE)))
			{
				continue;
			}
			//	Compare the intermediate end date with the current end date.
			if (parallelEndDate.after(endDate))
			{
				//	If the end date obtained from the child is the latest date, set it to be considered as the end date.
				endDate = (Calendar)(parallelEndDate.clone());
			}
		}
		if (checkUnsetDependentFields())
		{
			//	Recalogic
			endDate = forecastParallel(clfySession, startDate);
		}
		return endDate;
	}

	/**
	 * This method is called by forecastItem(Session clfySession, Calendar startDate, ForecastBranch parentForecastBranch, GroupInstBranch parentGroupInstBranch, SubProcessBranch subProcessBranch, ProcessTree subProcessTree)
	 * to forecast when the group has a type of conditional.
	 * 
	 * @param	clfySession			The CBO session to the database.
	 * @param	startDate			The proposed fc_start date for the item.
	 * @return						The forecast date when the conditional group is expected to be finished.
	 */
	private Calendar forecastConditional(Session clfySession, Calendar startDate)
	{
		Calendar conditionalStartDate = (Calendar)startDate.clone();
		Calendar endDate = conditionalStartDate;
		Iterator defnChildren = null;
		//	First forecast the deterministic group.
		defnChildren = m_SubProcessTree.getTopLevelGroup().getChildren().iterator();
		while (defnChildren.hasNext())
		{
			Child defnChild = (Child)defnChildren.next();
			// Only children with condition type 2 are handled in this first pass, and the break
			// below limits it to the first one found.
			if (((FunctionVO)defnChild.getValueObject()).getConditionType() != 2)
			{
				continue;
			}
			if (defnChild instanceof GroupBranch)
			{
				GroupBranch childGroupBranch = (GroupBranch)defnChild;
				endDate = ForecastGroup.forecast(clfySession, conditionalStartDate, m_ForecastBranch, m_GroupInstBranch, childGroupBranch);
			}
			else
				if (defnChild instanceof ActionBranch)
				{
					ActionBranch childActionBranch = (ActionBranch)defnChild;
					endDate = ForecastRequest.forecast(clfySession, conditionalStartDate, m_ForecastBranch, m_GroupInstBranch, childActionBranch);
				}
				else
					if (defnChild instanceof SubProcessBranch)
					{
						SubProcessBranch childSubProcessBranch = (SubProcessBranch)defnChild;
						endDate = forecast(clfySession, conditionalStartDate, m_ForecastBranch, m_GroupInstBranch, childSubProcessBranch);
					}
			//	Forecast the first deterministic group only.
			conditionalStartDate = endDate;
			break;
		}
		//	Find the first non-deterministic child that has been instantiated.
		Child defnChildInstantiated = null;
		// An instantiated child exists only when a group instance is present. It is the first
		// child other than type 2 that has at least one instance under that group instance.
		if (m_GroupInstBranch != null)
		{
			defnChildren = m_SubProcessTree.getTopLevelGroup().getChildren().iterator();
			while (defnChildren.hasNext())
			{
				Child defnChild = (Child)defnChildren.next();
				//	Filter all the deterministic groups.
				if (((FunctionVO)defnChild.getValueObject()).getConditionType() == 2)
				{
					continue;
				}
				//	Do not consider uninstantiated group.
				if (m_GroupInstBranch.numberOfChildren(defnChild.getFunctionObjid()) <= 0)
				{
					continue;
				}
				defnChildInstantiated = defnChild;
				break;
			}
		}
		//	First element(except deterministic group) of the subprocess tree with it's flag as CON_IS_EXPECTED.
		Child defnChildExpected = null;
		// The expected child is the first child other than type 2 whose conditionExpected is 1. It
		// can be null.
		defnChildren = m_SubProcessTree.getTopLevelGroup().getChildren().iterator();
		while (defnChildren.hasNext())
		{
			Child defnChild = (Child)defnChildren.next();
			//	Filter all the deterministic groups.
			if (((FunctionVO)defnChild.getValueObject()).getConditionType() == 2)
			{
				continue;
			}
			//	Take the first group that is the expected group.
			if (((FunctionVO)defnChild.getValueObject()).getConditionExpected() == 1)
			{
				defnChildExpected = defnChild;
				break;
			}
		}
		//	Both the definition expected child and group instantiated child are NOT same?
		//	If so, then if definition expected child exists the delete it. (recursively)
		//	Forecast the group instantiated child.
		if (defnChildInstantiated != null)
		{
			//	The definition expected and group instantiated childs are different?
			if (defnChildInstantiated.equals(defnChildExpected) == false)
			{
				//	The definition expected child exists? delete it.(recursively).
				if (defnChildExpected instanceof GroupBranch)
				{
					GroupBranch expectedChildGroupBranch = (GroupBranch)defnChildExpected;
					ForecastGroup.delete(clfySession, m_ForecastBranch, expectedChildGroupBranch);
				}
				else
					if (defnChildExpected instanceof ActionBranch)
					{
						ActionBranch expectedChildActionBranch = (ActionBranch)defnChildExpected;
						ForecastRequest.delete(clfySession, m_ForecastBranch, expectedChildActionBranch);
					}
					else
						if (defnChildExpected instanceof SubProcessBranch)
						{
							SubProcessBranch expectedChildSubProcessBranch = (SubProcessBranch)defnChildExpected;
							delete(clfySession, m_ForecastBranch, expectedChildSubProcessBranch);
						}
			}
			//	Forecast the group instantiated child.
			if (defnChildInstantiated instanceof GroupBranch)
			{
				GroupBranch childGroupBranch = (GroupBranch)defnChildInstantiated;
				endDate = ForecastGroup.forecast(clfySession, conditionalStartDate, m_ForecastBranch, m_GroupInstBranch, childGroupBranch);
			}
			else
				if (defnChildInstantiated instanceof ActionBranch)
				{
					ActionBranch childActionBranch = (ActionBranch)defnChildInstantiated;
					endDate = ForecastRequest.forecast(clfySession, conditionalStartDate, m_ForecastBranch, m_GroupInstBranch, childActionBranch);
				}
				else
					if (defnChildInstantiated instanceof SubProcessBranch)
					{
						SubProcessBranch childSubProcessBranch = (SubProcessBranch)defnChildInstantiated;
						endDate = forecast(clfySession, conditionalStartDate, m_ForecastBranch, m_GroupInstBranch, childSubProcessBranch);
					}
		}
		else
			if (defnChildExpected != null)
			{
				//	Forecast the definition expected child.
				if (defnChildExpected instanceof GroupBranch)
				{
					GroupBranch childGroupBranch = (GroupBranch)defnChildExpected;
					endDate = ForecastGroup.forecast(clfySession, conditionalStartDate, m_ForecastBranch, m_GroupInstBranch, childGroupBranch);
				}
				else
					if (defnChildExpected instanceof ActionBranch)
					{
						ActionBranch childActionBranch = (ActionBranch)defnChildExpected;
						endDate = ForecastRequest.forecast(clfySession, conditionalStartDate, m_ForecastBranch, m_GroupInstBranch, childActionBranch);
					}
					else
						if (defnChildExpected instanceof SubProcessBranch)
						{
							SubProcessBranch childSubProcessBranch = (SubProcessBranch)defnChildExpected;
							endDate = forecast(clfySession, conditionalStartDate, m_ForecastBranch, m_GroupInstBranch, childSubProcessBranch);
						}
			}
		// The rerun restarts from the original startDate, so the type 2 child is forecast again
		// too.
		if (checkUnsetDependentFields())
		{
			//	Recalogic
			endDate = forecastConditional(clfySession, startDate);
		}
		return endDate;
	}

	/**
	 * This method is called by forecastConditional(Session clfySession, Calendar startDate)
	 * and deleteItem(Session clfySession, ForecastBranch parentForecastBranch, SubProcessBranch subProcessBranch, ProcessTree subProcessTree)
	 * to delete the items under the current deleted branch.
	 * 
	 * @param	clfySession			The CBO session to the database.
	 * @param	parentForecastBranch	The forecast branch that is the parent of the subprocess.
	 * @param	subProcessBranch		The subprocess branch that is going to be deleted.
	 */
	protected static void delete(Session clfySession, ForecastBranch parentForecastBranch, SubProcessBranch subProcessBranch)
	{
		// This uses the same owner filter as the delete loop in forecast. It is used when a whole
		// subprocess subtree goes away.
		Iterator forecastBranchChildren = parentForecastBranch.getForecastBranchChildren();
		while (forecastBranchChildren.hasNext())
		{
			ForecastBranch forecastBranchChild = (ForecastBranch)forecastBranchChildren.next();
			//	Evaluate only subprocesses.
			ProcFcItemVO procFcItemVO = forecastBranchChild.getProcFcItemVO();
			if (!subProcessBranch.getSubProcessVO().getFunctionObjid().equals(procFcItemVO.getSubprocOwnerFunc()))
			{
				continue;
			}
			//	DO the delete.
			ProcessTree subProcessTree = ProcessTreeFactory.getInstance().buildByTopLevelGroupObjid(clfySession, procFcItemVO.getRelFuncGroupObjid());
			ForecastSubproc forecastSubproc = new ForecastSubproc();
			forecastSubproc.deleteItem(clfySession, parentForecastBranch, subProcessBranch, subProcessTree);
		}
	}

	/**
	 * This method is called by forecast(Session clfySession, Calendar startDate, ForecastBranch parentForecastBranch, GroupInstBranch parentGroupInstBranch, SubProcessBranch subProcessBranch)
	 * and delete(Session clfySession, ForecastBranch parentForecastBranch, SubProcessBranch subProcessBranch)
	 * to delete the subprocess item.
	 * 
	 * @param	clfySession			The CBO session to the database.
	 * @param	parentForecastBranch	The forecast branch that is the parent of the item.
	 * @param	subProcessBranch		The sub process branch that is the parent of the item.
	 * @param	subProcessTree		The subprocess tree.
	 */
	private void deleteItem(Session clfySession, ForecastBranch parentForecastBranch, SubProcessBranch subProcessBranch, ProcessTree subProcessTree)
	{
		m_SubProcessBranch = subProcessBranch;
		m_SubProcessTree = subProcessTree;
		//	Get the forecast branch for this group.
		m_ForecastBranch = parentForecastBranch.getForecastBranchChild("Group", m_SubProcessTree.getTopLevelGroup().getObjid(), m_SubProcessBranch.getSubProcessVO().getFunctionObjid(), 0);
		// With no matching forecast branch, nothing is marked and the definition children are not
		// visited.
		if (m_ForecastBranch != null)
		{
			//	Mark the branch for the delete.
			m_ForecastBranch.setDatabaseSyncFlag(4);	//	Just delete the item.
			//	Now take care of the childs of this item.
			//	Delete those childs recursively using the corresponding process tree.
			Iterator defnChildren = m_SubProcessTree.getTopLevelGroup().getChildren().iterator();
			while (defnChildren.hasNext())
			{
				Child defnChild = (Child)defnChildren.next();
				// Children are deleted against this branch, so the deletes reach every level below
				// the subprocess.
				if (defnChild instanceof GroupBranch)
				{
					GroupBranch childGroupBranch = (GroupBranch)defnChild;
					ForecastGroup.delete(clfySession, m_ForecastBranch, childGroupBranch);
				}
				else
					if (defnChild instanceof ActionBranch)
					{
						ActionBranch childActionBranch = (ActionBranch)defnChild;
						ForecastRequest.delete(clfySession, m_ForecastBranch, childActionBranch);
					}
					else
						if (defnChild instanceof SubProcessBranch)
						{
							SubProcessBranch childSubProcessBranch = (SubProcessBranch)defnChild;
							delete(clfySession, m_ForecastBranch, childSubProcessBranch);
						}
			}
			//	Deleted all the childs of this item.
		}
	}

	/**
	 * This method is called by following methods:
	 *    forecastSerial(Session clfySession, Calendar startDate)
	 *    forecastParallel(Session clfySession, Calendar startDate)
	 *    forecastConditional(Session clfySession, Calendar startDate)
	 * to check if any of the children has set any dependent field of
	 * the current forecast branch. If so, we need to recalculate
	 * the forecast information for all the children of the current 
	 * forecast branch.
	 * 
	 * @return						true or false.
	 */
	private boolean checkUnsetDependentFields()
	{
		// Returning true makes the calling forecast method run again for all children of this
		// branch.
		boolean isDependentFieldSet = false;
		// An empty list returns false, so no rerun happens.
		if (m_ForecastBranch.getUnsetDependentFlds().size() == 0)
		{
			return isDependentFieldSet;
		}
		//	Check if the unset dependent fields exist in the output field list.
		//	If so, they will get taken care of in parent items.
		//	Remove them from the list of unset dependent field list.
		//	If not, send the un-resolved list to the parent forecast branch.
		for (int i = 0; i < m_ForecastBranch.getUnsetDependentFlds().size(); i++)
		{
			ForecastFieldVO forecastFieldVO = (ForecastFieldVO)(m_ForecastBranch.getUnsetDependentFlds().get(i));
			int indexOfOutputFld = ForecastUtilities.searchForecastFieldPath(m_ForecastBranch.getForecastTree().getOutputFields(), forecastFieldVO);
			// A field found in the tree's output fields is handled by this branch's children on
			// the rerun, so it is dropped from the unset list.
			if (indexOfOutputFld != (-1))
			{
				m_ForecastBranch.getUnsetDependentFlds().remove(i);
				isDependentFieldSet = true;
			}
		}
		// When anything matched, the rerun comes first, and the remaining fields are not passed up
		// on this call.
		if (isDependentFieldSet)
		{
			//	Children are reset using some of the dependent fields.
			//	Call recalogic.
			return isDependentFieldSet;
		}
		// Fields no output field resolves are handed to the parent forecast branch to resolve at
		// its level.
		ForecastBranch parentForecastBranch = m_ForecastBranch.getForecastBranchParent();
		for (int i = 0; i < m_ForecastBranch.getUnsetDependentFlds().size(); i++)
		{
			ForecastFieldVO forecastFieldVO = (ForecastFieldVO)(m_ForecastBranch.getUnsetDependentFlds().get(i));
			parentForecastBranch.setUnsetDependentFld(forecastFieldVO);
		}
		return isDependentFieldSet;
	}

}
