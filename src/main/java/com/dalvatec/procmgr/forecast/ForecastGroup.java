package com.dalvatec.procmgr.forecast;

import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.data.ActionBranch;
import com.dalvatec.procmgr.data.Child;
import com.dalvatec.procmgr.data.ForecastBranch;
import com.dalvatec.procmgr.data.ForecastFieldVO;
import com.dalvatec.procmgr.data.ForecastTree;
import com.dalvatec.procmgr.data.ForecastTreeAssembler;
import com.dalvatec.procmgr.data.FunctionVO;
import com.dalvatec.procmgr.data.GroupBranch;
import com.dalvatec.procmgr.data.GroupInstBranch;
import com.dalvatec.procmgr.data.ProcFcItemVO;
import com.dalvatec.procmgr.data.ProcInstTree;
import com.dalvatec.procmgr.data.SubProcessBranch;
import com.dalvatec.procmgr.data.dao.GroupDBUtil;
import com.dalvatec.procmgr.util.ForecastUtilities;
import com.dalvatec.procmgr.util.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Forecast class for group
 * 
 */
public class ForecastGroup
{
	private ForecastBranch m_ForecastBranch = null;
	private GroupBranch m_GroupBranch = null;
	private GroupInstBranch m_GroupInstBranch = null;
	private Calendar m_StartDate = null;
	private Calendar m_EndDate = null;

	/**
	 * Instances are created only by the static entry points. Each instance holds the state for one
	 * forecast item.
	 */
	private ForecastGroup()
	{
	}

	/**
	 * Forecast tree top level item
	 * 
	 * @param clfySession
	 * @param forecastTree
	 * @param procInstTree
	 * @param groupBranch
	 * @return forecast tree
	 */
	protected static ForecastTree forecastTopLevel(Session clfySession, ForecastTree forecastTree,
		ProcInstTree procInstTree, GroupBranch groupBranch)
	{
		//instantiate the object and call instance method for forecast
		ForecastGroup forecastGroup = new ForecastGroup();
		// The returned tree is the same object that was passed in. Its top-level branch is updated
		// in place.
		forecastTree = forecastGroup.forecastTopLevelItem(clfySession, forecastTree, procInstTree, groupBranch);
		return forecastTree;
	}

	/**
	 * Forecast tree top level item 
	 * 
	 * @param clfySession
	 * @param forecastTree
	 * @param procInstTree
	 * @param groupBranch
	 * @return forecast tree
	 */
	private ForecastTree forecastTopLevelItem(Session clfySession, ForecastTree forecastTree, ProcInstTree procInstTree,
		GroupBranch groupBranch)
	{
		m_GroupBranch = groupBranch;
		m_ForecastBranch = forecastTree.getTopLevelForecastBranch();
		// This is the same sync flag value forecastItem gives an existing branch that is being
		// updated.
		m_ForecastBranch.setDatabaseSyncFlag(3);

		ProcFcItemVO procFcItemVO = m_ForecastBranch.getProcFcItemVO();
		m_ForecastBranch.setTreeLevel(1);
		procFcItemVO.setId(m_GroupBranch.getGroupVO().getId());
		procFcItemVO.setIsMilestone(m_GroupBranch.getGroupVO().getIsMilestone());

		if (procInstTree != null)
		{
			m_GroupInstBranch = procInstTree.getTopLevelGroupInst();
		}
		// start date & end date for this group item
		m_StartDate = clfySession.getCurrentDate();
		m_EndDate = m_StartDate;

		// With no process instance tree, m_GroupInstBranch stays null and this branch is taken.
		if (m_GroupInstBranch == null)
		{
			// Case.1 group instance not created  
			// set up forecast start date for this group item
			if ((procFcItemVO.getOverride() == 1) && (procFcItemVO.getOvStart() != null)
				&& (procFcItemVO.getOvStart().after(m_StartDate)))
			{
				// If override start date is greater, then assign it.
				m_StartDate = procFcItemVO.getOvStart();
			}
			procFcItemVO.setFcStart(m_StartDate);

			// A type other than 1, 2 or 3 leaves the end date equal to the start date.
			if (m_GroupBranch.getGroupVO().getType() == 1)
			{
				m_EndDate = forecastSerial(clfySession, m_StartDate);
			}
			else if (m_GroupBranch.getGroupVO().getType() == 2)
			{
				m_EndDate = forecastParallel(clfySession, m_StartDate);
			}
			else if (m_GroupBranch.getGroupVO().getType() == 3)
			{
				m_EndDate = forecastConditional(clfySession, m_StartDate);
			}

			//forecast end date for this group item set
			procFcItemVO.setFcEnd(m_EndDate);
		}
		else
		{
			// Case.2 group instance  created 

			//relate this forecast object to the existing group instance
			procFcItemVO.setRelGroupInstObjid(m_GroupInstBranch.getObjid());

			// A group counts as completed only when its status equals the session's
			// PM_GROUP_INST_COMPLETE string.
			if (clfySession.findString("PM_GROUP_INST_COMPLETE").equals(
				m_GroupInstBranch.getGroupInstVO().getStatus()))
			{
				//Case.2(a) group instance has been completed

				//actual start date exist(get it from GroupInstBranch) & set it as forecast start date
				m_StartDate = m_GroupInstBranch.getGroupInstVO().getStartDate();
				procFcItemVO.setActualStart(m_StartDate);
				procFcItemVO.setFcStart(m_StartDate);

				//group instance has been completed so forecast end date equals actual end date
				if (m_GroupBranch.getGroupVO().getType() == 1)
				{
					m_EndDate = forecastSerial(clfySession, m_StartDate);
				}
				else if (m_GroupBranch.getGroupVO().getType() == 2)
				{
					m_EndDate = forecastParallel(clfySession, m_StartDate);
				}
				else if (m_GroupBranch.getGroupVO().getType() == 3)
				{
					m_EndDate = forecastConditional(clfySession, m_StartDate);
				}
				// The child forecast above still runs so that the items under a completed group
				// get their forecasts refreshed. Its result is then replaced, because a completed
				// group's forecast end is always its actual end date.
				m_EndDate = m_GroupInstBranch.getGroupInstVO().getEndDate();
				procFcItemVO.setActualEnd(m_EndDate);
			    procFcItemVO.setFcEnd(m_EndDate);				
			}
			else
			{
				// Case.2(b) group instance has not been completed

				//set 'forecast start date with group instance start date'
				m_StartDate = m_GroupInstBranch.getGroupInstVO().getStartDate();
				procFcItemVO.setActualStart(m_StartDate);
				procFcItemVO.setFcStart(m_StartDate);

				//forecast end date for this group item set
				if (m_GroupBranch.getGroupVO().getType() == 1)
				{
					m_EndDate = forecastSerial(clfySession, m_StartDate);
				}
				else if (m_GroupBranch.getGroupVO().getType() == 2)
				{
					m_EndDate = forecastParallel(clfySession, m_StartDate);
				}
				else if (m_GroupBranch.getGroupVO().getType() == 3)
				{
					m_EndDate = forecastConditional(clfySession, m_StartDate);
				}
				procFcItemVO.setFcEnd(m_EndDate);
			}
		}
		return forecastTree;
	}

	/**
	 *	Forecast call which decides which forecast method to be called
	 * 
	 * @param clfySession
	 * @param startDate
	 * @param parentForecastBranch
	 * @param parentGroupInstBranch
	 * @param groupBranch
	 * @return end date
	 */
	protected static Calendar forecast(Session clfySession, Calendar startDate, ForecastBranch parentForecastBranch,
		GroupInstBranch parentGroupInstBranch, GroupBranch groupBranch)
	{
		// An iteration value of 0 means a single pass, 1 means repetitive, and any other value is
		// treated as recurring.
		Calendar endDate = startDate;
	   	//method implements logic for Group with single/repetitive 
		if(groupBranch.getGroupVO().getIteration() == 0)
		{			
			// Each item is forecast on a fresh instance. That way m_GroupInstBranch and the other
			// fields start out null and cannot carry over from an earlier iteration or sibling.
			ForecastGroup forecastGroup = new ForecastGroup();
			//method to forecast the group  with single iteration possible time
			//pass iterSeq as zero
			endDate = forecastGroup.forecastItem(
				clfySession,
				startDate,
				parentForecastBranch,
				parentGroupInstBranch,
				groupBranch,
				0);		
		}
		else if (groupBranch.getGroupVO().getIteration() == 1)
		{
			// A completed instance uses exactly the number of iterations it ran. An open instance
			// uses the larger of the actual and expected counts. Example: expected 3 with 5
			// instances open gives 5; expected 3 with 2 instances completed gives 2.
			int numberOfIterations = 0;
	
			if (parentGroupInstBranch == null)
			{
				// Case. A - group instance does not exist, use iteration expected
				numberOfIterations = groupBranch.getGroupVO().getIterationExpected();
			}
			else
			{
			// Case. B - group instance exist, use max. of iteration expected 
			// and number of iterations clocked.
			int numberOfInstances = parentGroupInstBranch.numberOfChildren(groupBranch
				.getFunctionObjid());

				// use the bigger number of the max. of expected and actual
			if (clfySession.findString("PM_GROUP_INST_COMPLETE").equals(
				parentGroupInstBranch.getGroupInstVO().getStatus()))
				{
					// Case. B.1 - group instance has been completed, use number of iterations clocked
					numberOfIterations = numberOfInstances;
				}
			else if (numberOfInstances > groupBranch.getGroupVO().getIterationExpected())
					
				{
					// Case. B.2 - group instance has been instantiated but not completed
					// if actual iterations higher than expected iteration, use actual
					// iterations
					numberOfIterations = numberOfInstances;
				}
				else
				{
					// Case. B.3 - group instance has been instantiated but not completed
					// and numberOfInstances is not higher than expected iteration number
					numberOfIterations = groupBranch.getGroupVO().getIterationExpected();
				}
			}

			// loop for number of iterations for a group
			Calendar iterationEndDate = (Calendar) startDate.clone();
			for (int i = 0; i < numberOfIterations; i++)
			{   
				//created a ForecastGroup object to forecast the Group.
				ForecastGroup forecastGroup = new ForecastGroup();
				//method to forecast the group  with iteration possible time
				iterationEndDate = forecastGroup.forecastItem(
					clfySession,
					startDate,
					parentForecastBranch,
					parentGroupInstBranch,
					groupBranch,
					i);
				// Repetitive iterations all start at the same startDate, so the group ends when
				// its latest iteration ends. Example: three iterations of two days each, starting
				// on day 0, end on day 2, not day 6.
				if (iterationEndDate.after(endDate))
				{
					endDate = iterationEndDate;
				}
			}

			//clear forecast fields if number of iterations has been reduced
			if (numberOfIterations < groupBranch.getGroupVO().getIterationExpected())
			{
				for (int i = numberOfIterations; i < groupBranch.getGroupVO().getIterationExpected(); i++)
				{
					//created a ForecastGroup object to delete the Group forecast.
					ForecastGroup forecastGroup = new ForecastGroup();
					//delete group items
					forecastGroup.deleteItem(clfySession, parentForecastBranch, groupBranch, i);
				}
			}
		}
        else
		{		
			// group with recurring
			int numberOfIterations = 0;

			if (parentGroupInstBranch == null)
			{
				// Case. A - group instance does not exist, use iteration expected
				numberOfIterations = groupBranch.getGroupVO().getIterationExpected();
			}
			else
			{
				// Case. B - group instance exist, use max. of iteration expected 
				// and number of iterations clocked.
				
				int numberOfInstances = parentGroupInstBranch.numberOfChildren(groupBranch
					.getFunctionObjid());

				// use the bigger number of the max. of expected and actual
				if (clfySession.findString("PM_GROUP_INST_COMPLETE").equals(
					parentGroupInstBranch.getGroupInstVO().getStatus()))
				{
					// Case. B.1 - group instance has been completed, use number of iterations clocked
					numberOfIterations = numberOfInstances;
				}
				else if (numberOfInstances > groupBranch.getGroupVO().getIterationExpected())
				{
					// Case. B.2 - group instance has been instantiated but not completed
					// if actual iterations higher than expected iteration, use actual
					// iterations
						numberOfIterations = numberOfInstances;
				}
				else
					{
						// Case. B.3 - group instance has been instantiated but not completed
						// and numberOfInstances is not higher than expected iteration number
						numberOfIterations = groupBranch.getGroupVO().getIterationExpected();
					}
			}

			// loop for number of iterations for a group
			Calendar iterationStartDate = (Calendar) startDate.clone();
			for (int i = 0; i < numberOfIterations; i++)
			{   
				//created a ForecastGroup object to forecast the Group.
				ForecastGroup forecastGroup = new ForecastGroup();
				//method to forecast the group  with iteration possible time
				endDate = forecastGroup.forecastItem(
					clfySession,
					iterationStartDate,
					parentForecastBranch,
					parentGroupInstBranch,
					groupBranch,
					i);
				// Recurring iterations run one after another, so each iteration starts when the
				// previous one ends. Example: three iterations of two days each, starting on day
				// 0, end on day 6. If there are zero iterations, endDate stays startDate.
				iterationStartDate = endDate;
			}

			//clear forecast fields if number of iterations has been reduced
			if (numberOfIterations < groupBranch.getGroupVO().getIterationExpected())
			{
				for (int i = numberOfIterations; i < groupBranch.getGroupVO().getIterationExpected(); i++)
				{   
					//created a ForecastGroup object to delete the Group forecast.
					ForecastGroup forecastGroup = new ForecastGroup();
					//delete group items
					forecastGroup.deleteItem(clfySession, parentForecastBranch, groupBranch, i);
				}
			}
		}
		return endDate;
	}

	/**
	 * Forecast item for a group
	 * 
	 * @param clfySession
	 * @param startDate
	 * @param parentForecastBranch
	 * @param parentGroupInstBranch
	 * @param groupBranch
	 * @param iterSeqNo
	 * @return end date
	 */
	private Calendar forecastItem(Session clfySession, Calendar startDate, ForecastBranch parentForecastBranch,
		GroupInstBranch parentGroupInstBranch, GroupBranch groupBranch, int iterSeqNo)
	{
		// The start date is cloned so that changes made while forecasting this item do not alter
		// the caller's calendar.
		m_StartDate = (Calendar) startDate.clone();
		m_EndDate = m_StartDate;
		m_GroupBranch = groupBranch;

		//searching parent forecast branch for same groupVo(matching on objid and iteration sqeuence number)
		m_ForecastBranch = parentForecastBranch.getForecastBranchChild(	"Group", 
																		m_GroupBranch.getObjid(),
																		parentForecastBranch.getProcFcItemVO().getSubprocOwnerFunc(),
																		iterSeqNo);
		ProcFcItemVO procFcItemVO = null;

		if (m_ForecastBranch == null)
		{	
			//create new forecast branch and attach it to Group's forecast item Vo and link up with process forecast function child
			procFcItemVO = new ProcFcItemVO();
			// The new item gets the same keys used in the lookup above, so the next forecast or
			// delete finds this branch again.
			procFcItemVO.setRelFuncGroupObjid(m_GroupBranch.getObjid());            
			procFcItemVO.setSubprocOwnerFunc(parentForecastBranch.getProcFcItemVO().getSubprocOwnerFunc());
			procFcItemVO.setIterSeqno(iterSeqNo);
			m_ForecastBranch = ForecastTreeAssembler.createForecastBranch(parentForecastBranch, procFcItemVO);
		}
		else
		{	
			//forecast branch already exists and need to be updated
			m_ForecastBranch.setDatabaseSyncFlag(3);
			procFcItemVO = m_ForecastBranch.getProcFcItemVO();
		}

		m_ForecastBranch.setTreeLevel(parentForecastBranch.getTreeLevel() + 1);

		// inherit iteration path
		ArrayList parentReverseIterPath = new ArrayList(parentForecastBranch.getReverseIterPath());
		// The copy lets this branch own its path list, so changes to it do not reach the parent's
		// list. Below, the path may be replaced with the group's own reverse iteration path.
		m_ForecastBranch.setReverseIterPaths(parentReverseIterPath);

		// add new iteration path
		if ((m_GroupBranch.getGroupVO().getIteration() == 1)
			|| (m_GroupBranch.getGroupVO().getIteration() == 2))
		{
			//load the reverse iteration path if group has iteration
			m_GroupBranch.getGroupVO().setIterationReversePath(GroupDBUtil.getReverseIterPath(clfySession, m_GroupBranch.getObjid()));
		   
			// A path beginning with '$' is stored only when "ActInst" follows straight after the
			// '$'. charAt(0) requires the iteration path to be non-empty.
			if (m_GroupBranch.getGroupVO().getIterationPath().charAt(0) == '$')
			{
				// path after the header symbol $ must start with ActInst
				if (m_GroupBranch.getGroupVO().getIterationPath().startsWith("ActInst", 1))
				{
					// save the reverse iteration path on the forecast branch
					String reverseIterPath = m_GroupBranch.getGroupVO().getIterationReversePath();
					// An empty or null reverse path keeps the path inherited from the parent.
					if (reverseIterPath != null && !"".equals(reverseIterPath))
					{
						m_ForecastBranch.setReverseIterPaths(reverseIterPath);
					}
				}
			}
			else
			{
				// save the reverse iteration path on the forecast branch
				String reverseIterPath = m_GroupBranch.getGroupVO().getIterationReversePath();
				if (reverseIterPath != null && !"".equals(reverseIterPath))
				{
					m_ForecastBranch.setReverseIterPaths(reverseIterPath);
				}
			}
		}
		procFcItemVO.setId(m_GroupBranch.getGroupVO().getId());
		procFcItemVO.setIsMilestone(m_GroupBranch.getGroupVO().getIsMilestone());

		if (parentGroupInstBranch != null)
		{
		   // The instance is matched on the group's function objid and the iteration number. If
		   // the parent instance is null, this stays null and the item is forecast as not created.
		   m_GroupInstBranch = (GroupInstBranch) parentGroupInstBranch.
				getChild(m_GroupBranch.getGroupVO().getFunctionObjid(), iterSeqNo);
		}
		 
		if (m_GroupInstBranch == null)
		{
			// Case.1 group instance not created  
			// set up forecast start date for this group item
			if ((!Utilities.compareCalendar(m_StartDate, Utilities.FIRST_DATE))
				&& (procFcItemVO.getOverride() == 1) &&
					(procFcItemVO.getOvStart() != null) && (procFcItemVO.getOvStart().after(m_StartDate)))
				{
					// If override start date is greater, then assign it.
					m_StartDate = procFcItemVO.getOvStart();
				}
			procFcItemVO.setFcStart(m_StartDate);

			// A type other than 1, 2 or 3 leaves the end date equal to the start date.
			if (m_GroupBranch.getGroupVO().getType() == 1)
			{
			m_EndDate = forecastSerial(clfySession, m_StartDate);
			}
			else if (m_GroupBranch.getGroupVO().getType() == 2)
			{
			m_EndDate = forecastParallel(clfySession, m_StartDate);
			}
			else if (m_GroupBranch.getGroupVO().getType() == 3)
			{
			m_EndDate = forecastConditional(clfySession, m_StartDate);
			}

			//forecast end date for this group item set
			procFcItemVO.setFcEnd(m_EndDate);
		}
		else
			{
			// Case.2 group instance  created 

			//relate this forecast object to the existing group instance
			procFcItemVO.setRelGroupInstObjid(m_GroupInstBranch.getObjid());

				if (clfySession.findString("PM_GROUP_INST_COMPLETE").equals(
				m_GroupInstBranch.getGroupInstVO().getStatus()))
				{
				//Case.2(a) group instance has been completed

				//actual start date exist(get it from GroupInstBranch) & set it as forecast start date
					m_StartDate = m_GroupInstBranch.getGroupInstVO().getStartDate();
			        procFcItemVO.setActualStart(m_StartDate);
				procFcItemVO.setFcStart(m_StartDate);

				//group instance has been completed so forecast end date equals actual end date
				if (m_GroupBranch.getGroupVO().getType() == 1)
					{
					m_EndDate = forecastSerial(clfySession, m_StartDate);
					}
				else if (m_GroupBranch.getGroupVO().getType() == 2)
					{
					m_EndDate = forecastParallel(clfySession, m_StartDate);
					}
				else if (m_GroupBranch.getGroupVO().getType() == 3)
					{
					m_EndDate = forecastConditional(clfySession, m_StartDate);
					}
				// The child forecast above still runs so that the items under a completed group
				// get their forecasts refreshed. Its result is then replaced by the recorded
				// actual end date.
				m_EndDate = m_GroupInstBranch.getGroupInstVO().getEndDate();
				procFcItemVO.setActualEnd(m_EndDate);
			    procFcItemVO.setFcEnd(m_EndDate);				
			}
			else
			{
				// Case.2(b) group instance has not been completed

				//set 'forecast start date with group instance start date'
                m_StartDate = m_GroupInstBranch.getGroupInstVO().getStartDate();
				procFcItemVO.setActualStart(m_StartDate);
				procFcItemVO.setFcStart(m_StartDate);

				//forecast end date for this group item set

				if (m_GroupBranch.getGroupVO().getType() == 1)
				{
					m_EndDate = forecastSerial(clfySession, m_StartDate);
				}
				else if (m_GroupBranch.getGroupVO().getType() == 2)
				{
					m_EndDate = forecastParallel(clfySession, m_StartDate);
				}
				else if (m_GroupBranch.getGroupVO().getType() == 3)
				{
					m_EndDate = forecastConditional(clfySession, m_StartDate);
				}
				procFcItemVO.setFcEnd(m_EndDate);
			}
		}
		return m_EndDate;
	}

	/**
    * Forecast Serial group items
	 *
	 * @param clfySession
	 * @param startDate
	 * @return end date
	 */
	private Calendar forecastSerial(Session clfySession, Calendar startDate)
	{
		Calendar serialStartDate = (Calendar) startDate.clone();
		// endDate begins as the same object as serialStartDate, so a group with no children ends
		// on its start date.
		Calendar endDate = serialStartDate;

		//search in defn children(FuncVo instances) array list
		Iterator defnChildren = m_GroupBranch.getChildren().iterator();
		while (defnChildren.hasNext())
		{
			Child defnChild = (Child) defnChildren.next();
			if (defnChild instanceof GroupBranch)
			{
				GroupBranch childGroupBranch = (GroupBranch) defnChild;
				//forecast group  item
				endDate =
					forecast(clfySession, serialStartDate, m_ForecastBranch, m_GroupInstBranch, childGroupBranch);
			}
			else if (defnChild instanceof ActionBranch)
			{
				ActionBranch childActionBranch = (ActionBranch) defnChild;
				//forecast an activity group item
				endDate =
					ForecastRequest.forecast(
						clfySession,
						serialStartDate,
						m_ForecastBranch,
						m_GroupInstBranch,
						childActionBranch);
			}
			else if (defnChild instanceof SubProcessBranch)
			{
				SubProcessBranch childSubProcessBranch = (SubProcessBranch) defnChild;
				//forecast subprocess  item
				endDate =
					ForecastSubproc.forecast(
						clfySession,
						serialStartDate,
						m_ForecastBranch,
						m_GroupInstBranch,
						childSubProcessBranch);
			}
			//as serial items serial child has to executed one by one. so forecast start of current child is 
			//forecst end of previous child;
			serialStartDate = endDate;
		}
		// When a dependent field this branch was waiting on now appears among the tree's output
		// fields, the whole serial forecast is rerun. It restarts from the original startDate, not
		// from the last child's end. A rerun only happens after at least one entry was removed
		// from the unset list.
		if(checkUnsetDependentFields())
		{			
			endDate = forecastSerial(clfySession, startDate);
		}		
		return endDate;
	}

	/**
	 * Forecast Parallel group items
	 *
	 * @param clfySession
	 * @param startDate
	 * @return end date
	 */
	private Calendar forecastParallel(Session clfySession, Calendar startDate)
	{
		Calendar parallelEndDate = (Calendar) startDate.clone();
		Calendar endDate = parallelEndDate;

		Iterator defnChildren = m_GroupBranch.getChildren().iterator();
		while (defnChildren.hasNext())
		{
			Child defnChild = (Child) defnChildren.next();
			if (defnChild instanceof GroupBranch)
			{
				GroupBranch childGroupBranch = (GroupBranch) defnChild;
				//forecast's group item

				parallelEndDate =
					forecast(clfySession, startDate, m_ForecastBranch, m_GroupInstBranch, childGroupBranch);
			}
			else if (defnChild instanceof ActionBranch)
			{
				ActionBranch childActionBranch = (ActionBranch) defnChild;
				//forecast's activity group item
				parallelEndDate =
					ForecastRequest.forecast(clfySession, startDate, m_ForecastBranch, m_GroupInstBranch, childActionBranch);
			}
			else if (defnChild instanceof SubProcessBranch)
			{
				SubProcessBranch childSubProcessBranch = (SubProcessBranch) defnChild;
				//forecast's subprocess item

				parallelEndDate =
					ForecastSubproc.forecast(clfySession, startDate, m_ForecastBranch, m_GroupInstBranch, childSubProcessBranch);
			}
			// A child that returns FIRST_DATE makes FIRST_DATE the group's end. The else-if guard
			// means later, real dates never replace it. Example: children ending on day 5,
			// FIRST_DATE and day 9 give FIRST_DATE.
			if (Utilities.compareCalendar(parallelEndDate, Utilities.FIRST_DATE))
			{
				// if the result of forecast of parallel item is earliest date
				endDate = (Calendar) parallelEndDate.clone();
			}
			else if (!Utilities.compareCalendar(endDate, Utilities.FIRST_DATE))
			{
				// if the result of previous forecast is not earliest date, keep the later date
				if (parallelEndDate.after(endDate))
				{
					endDate = (Calendar) parallelEndDate.clone();
				}
			}
		}
		// When a dependent field has since become available, the parallel forecast is rerun from
		// the original startDate.
		if(checkUnsetDependentFields())
		{			
			endDate = forecastParallel(clfySession, startDate);
		}
		return endDate;
	}

	/**
	 * Forecast Conditional group items
	 *
	 * @param clfySession
	 * @param startDate
	 * @return end date
	 */
	private Calendar forecastConditional(Session clfySession, Calendar startDate)
	{
		Calendar conditionalStartDate = (Calendar) startDate.clone();
		Calendar endDate = conditionalStartDate;

		Iterator defnChildren = null;
		// check the switch child to see which child will be imediately forecasted
		defnChildren = m_GroupBranch.getChildren().iterator();
		while (defnChildren.hasNext())
		{
			Child defnChild = (Child) defnChildren.next();
			// Every child's value object is cast to FunctionVO. Only the first switch child, one
			// with condition type 2, is forecast here. Its end date becomes the start for the
			// chosen branch.
			if (((FunctionVO) (defnChild.getValueObject())).getConditionType() == 2)
			{
				if (defnChild instanceof GroupBranch)
				{
					GroupBranch childGroupBranch = (GroupBranch) defnChild;
					//forecast group item
					endDate =
						forecast(clfySession, conditionalStartDate, m_ForecastBranch, m_GroupInstBranch, childGroupBranch);
				}
				else if (defnChild instanceof ActionBranch)
				{
					ActionBranch childActionBranch = (ActionBranch) defnChild;
					//forecast with an activity group item
					endDate =
						ForecastRequest.forecast(
							clfySession,
							conditionalStartDate,
							m_ForecastBranch,
							m_GroupInstBranch,
							childActionBranch);
				}
				else if (defnChild instanceof SubProcessBranch)
				{
					SubProcessBranch childSubProcessBranch = (SubProcessBranch) defnChild;
					//forecast with subprocess group item
					endDate =
						ForecastSubproc.forecast(
							clfySession,
							conditionalStartDate,
							m_ForecastBranch,
							m_GroupInstBranch,
							childSubProcessBranch);
				}
				conditionalStartDate = endDate;
				break;
			}
		}

		Child defnChildInstantiated = null;
		// Without a group instance, no child can count as instantiated, and the expected child is
		// used instead.
		if (m_GroupInstBranch != null)
		{
			//searching for a group item which has been already instantiated (runtime group instance)
			defnChildren = m_GroupBranch.getChildren().iterator();
			while (defnChildren.hasNext())
			{
				Child defnChild = (Child) defnChildren.next();
				// The instantiated child is the first non-switch child with at least one runtime
				// instance under this group instance.
				if ((((FunctionVO) (defnChild.getValueObject())).getConditionType()
					!= 2)
					&& (m_GroupInstBranch.numberOfChildren(defnChild.getFunctionObjid()) > 0))
				{
					defnChildInstantiated = defnChild;
					break;
				}
			}
		}

		Child defnChildExpected = null;
		//searching for a child in group which is expected
		defnChildren = m_GroupBranch.getChildren().iterator();
		while (defnChildren.hasNext())
		{
			Child defnChild = (Child) defnChildren.next();
			// The expected child is the first non-switch child whose conditionExpected is 1.
			if ((((FunctionVO) (defnChild.getValueObject())).getConditionType()
				!= 2)
				&& (((FunctionVO) (defnChild.getValueObject())).getConditionExpected() == 1))
			{
				defnChildExpected = defnChild;
				break;
			}
		}
		//forecasting of children depending upon it expected or instantiated
		if (defnChildInstantiated != null)
		{
			// When a different branch actually ran, the expected branch's forecast is deleted so
			// that only one branch stays forecast. If no child is expected, equals is false and
			// none of the instanceof checks match, so nothing is deleted.
			if (!defnChildInstantiated.equals(defnChildExpected))
			{
				if (defnChildExpected instanceof GroupBranch)
				{
					GroupBranch expectedChildGroupBranch = (GroupBranch) defnChildExpected;
					delete(clfySession, m_ForecastBranch, expectedChildGroupBranch);
				}
				else if (defnChildExpected instanceof ActionBranch)
				{
					ActionBranch expectedChildActionBranch = (ActionBranch) defnChildExpected;
					ForecastRequest.delete(clfySession, m_ForecastBranch, expectedChildActionBranch);
				}
				else if (defnChildExpected instanceof SubProcessBranch)
				{
					SubProcessBranch expectedChildSubProcessBranch = (SubProcessBranch) defnChildExpected;
					ForecastSubproc.delete(clfySession, m_ForecastBranch, expectedChildSubProcessBranch);
				}
			}
			if (defnChildInstantiated instanceof GroupBranch)
			{
				GroupBranch childGroupBranch = (GroupBranch) defnChildInstantiated;
				endDate = forecast(clfySession, conditionalStartDate, m_ForecastBranch, m_GroupInstBranch, childGroupBranch);
			}
			else if (defnChildInstantiated instanceof ActionBranch)
			{
				ActionBranch childActionBranch = (ActionBranch) defnChildInstantiated;
				endDate =
					ForecastRequest.forecast(clfySession, conditionalStartDate, m_ForecastBranch, m_GroupInstBranch, childActionBranch);
			}
			else if (defnChildInstantiated instanceof SubProcessBranch)
			{
				SubProcessBranch childSubProcessBranch = (SubProcessBranch) defnChildInstantiated;
				endDate =
					ForecastSubproc.forecast(
						clfySession,
						conditionalStartDate,
						m_ForecastBranch,
						m_GroupInstBranch,
						childSubProcessBranch);
			}
		}
		else if (defnChildExpected != null)
		{
			if (defnChildExpected instanceof GroupBranch)
			{
				GroupBranch childGroupBranch = (GroupBranch) defnChildExpected;
				endDate = forecast(clfySession, conditionalStartDate, m_ForecastBranch, m_GroupInstBranch, childGroupBranch);
			}
			else if (defnChildExpected instanceof ActionBranch)
			{
				ActionBranch childActionBranch = (ActionBranch) defnChildExpected;
				endDate =
					ForecastRequest.forecast(clfySession, conditionalStartDate, m_ForecastBranch, m_GroupInstBranch, childActionBranch);
			}
			else if (defnChildExpected instanceof SubProcessBranch)
			{
				SubProcessBranch childSubProcessBranch = (SubProcessBranch) defnChildExpected;
				endDate =
					ForecastSubproc.forecast(
						clfySession,
						conditionalStartDate,
						m_ForecastBranch,
						m_GroupInstBranch,
						childSubProcessBranch);
			}
		}
		// When a dependent field has since become available, the conditional forecast is rerun
		// from the original startDate.
		if(checkUnsetDependentFields())
		{			
			endDate = forecastConditional(clfySession, startDate);
		}		
		return endDate;
	}

	/**
	 * Delete Forecast item
	 *
	 * @param clfySession
	 * @param parentForecastBranch
	 * @param groupBranch
	 */
	protected static void delete(Session clfySession, ForecastBranch parentForecastBranch, GroupBranch groupBranch)
	{		
		//method implements logic for Group with single/repetitive 
		if (groupBranch.getGroupVO().getIteration()== 0)
		{   
		    //created a ForecastGroup object to forecast the group  deletion.
			ForecastGroup forecastGroup = new ForecastGroup();
			//delete group  items
			forecastGroup.deleteItem(clfySession, parentForecastBranch, groupBranch, 0);
		}	
		else
		{   
			// Non-single groups delete iterations 0 to expected minus one.
			for (int i = 0; i < groupBranch.getGroupVO().getIterationExpected(); i++)
			{	
				//created a ForecastGroup object to forecast the group  deletion.
				ForecastGroup forecastGroup = new ForecastGroup();
				//delete group  items
				forecastGroup.deleteItem(clfySession, parentForecastBranch, groupBranch, i);
			}
		}		
	}

	/**
	 * Delete Forecast item
	 *
	 * @param clfySession
	 * @param parentForecastBranch
	 * @param groupBranch
	 * @param iterSeqNo int
	 */
	private void deleteItem(
		Session clfySession,
		ForecastBranch parentForecastBranch,
		GroupBranch groupBranch,
		int iterSeqNo)
	{
		m_GroupBranch = groupBranch;
		// The lookup uses the same keys as forecastItem: type "Group", group objid, subprocess
		// owner function and iteration number.
		m_ForecastBranch = parentForecastBranch.getForecastBranchChild(	"Group",
																		m_GroupBranch.getObjid(),
																		parentForecastBranch.getProcFcItemVO().getSubprocOwnerFunc(),
																		iterSeqNo);

		// If no forecast branch exists for this iteration, there is nothing to delete and the
		// children are not visited.
		if (m_ForecastBranch != null)
		{
			// Descendant forecasts are removed through this branch as the parent, so they are
			// looked up under the branch being deleted.
			m_ForecastBranch.setDatabaseSyncFlag(4);

			Iterator defnChildren = m_GroupBranch.getChildren().iterator();
			while (defnChildren.hasNext())
			{
				Child defnChild = (Child) defnChildren.next();
				if (defnChild instanceof GroupBranch)
				{
					GroupBranch childGroupBranch = (GroupBranch) defnChild;
					//delete group item
					delete(clfySession, m_ForecastBranch, childGroupBranch);
				}
				else if (defnChild instanceof ActionBranch)
				{
					ActionBranch childActionBranch = (ActionBranch) defnChild;
					//delete activity item
					ForecastRequest.delete(clfySession, m_ForecastBranch, childActionBranch);
				}
				else if (defnChild instanceof SubProcessBranch)
				{
					SubProcessBranch childSubProcessBranch = (SubProcessBranch) defnChild;
					//delete subprocess item
					ForecastSubproc.delete(clfySession, m_ForecastBranch, childSubProcessBranch);
				}
			}
		}
	}
	
	
	/**
	 * This returns true when at least one unset dependent field of this branch can now be found
	 * among the tree's output fields, and drops those entries from the list. When none is found,
	 * the remaining entries are handed to the parent branch.
	 */
	private boolean checkUnsetDependentFields()
	{
		// checking unset dependent fields flag
		boolean isDependentFieldSet = false;

		// An empty list means nothing to wait for, so nothing is passed to the parent.
		if(m_ForecastBranch.getUnsetDependentFlds().size() == 0)
		{
			return isDependentFieldSet;
		}
		
		for (int i = 0; i < m_ForecastBranch.getUnsetDependentFlds().size(); i++)
		{
			ForecastFieldVO forecastFieldVO = (ForecastFieldVO)m_ForecastBranch.getUnsetDependentFlds().get(i);
			int indexOfOutputFld = ForecastUtilities.searchForecastFieldPath(m_ForecastBranch.getForecastTree().getOutputFields(), forecastFieldVO);
			if(indexOfOutputFld != -1)
			{
				m_ForecastBranch.getUnsetDependentFlds().remove(i);
				isDependentFieldSet = true;
			}
		}
		
		// When any field was resolved, the caller reruns this group, so the remaining entries are
		// not pushed upward yet.
		if(isDependentFieldSet)
		{
			return isDependentFieldSet;
		}
		
		// pass the still unset fields on to the parent branch
		ForecastBranch parentForecastBranch = m_ForecastBranch.getForecastBranchParent();
		// A top-level branch has no parent, so its unresolved fields stay on it.
		if(parentForecastBranch != null)
		{			
			for (int i = 0; i < m_ForecastBranch.getUnsetDependentFlds().size(); i++)
			{				
				ForecastFieldVO forecastFieldVO = (ForecastFieldVO)m_ForecastBranch.getUnsetDependentFlds().get(i);
				parentForecastBranch.setUnsetDependentFld(forecastFieldVO);
			}			
		}
		return isDependentFieldSet;
	}
}
