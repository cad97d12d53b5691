/*
 * Computes the forecast start and end dates for one Service Request action inside a forecast tree,
 * or flags its forecast item for removal. The static forecast and delete entry points each create
 * a fresh instance. The working dates, the action branch, its forecast branch and any action
 * instance live in fields that the private helpers share for one call. forecastItem finds or
 * creates the forecast item and moves its start for dependent, override and activation dates. It
 * then derives the end from the action duration and stamps that end date on the action's output
 * fields, so that later requests depending on those fields can start after it.
 */
package com.dalvatec.procmgr.forecast;

import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.data.ActionBranch;
import com.dalvatec.procmgr.data.ActionFieldVO;
import com.dalvatec.procmgr.data.ActionFldInstVO;
import com.dalvatec.procmgr.data.ActionInstBranch;
import com.dalvatec.procmgr.data.ForecastBranch;
import com.dalvatec.procmgr.data.ForecastDataBranch;
import com.dalvatec.procmgr.data.ForecastFieldVO;
import com.dalvatec.procmgr.data.ForecastTreeAssembler;
import com.dalvatec.procmgr.data.GroupInstBranch;
import com.dalvatec.procmgr.data.ProcFcDataVO;
import com.dalvatec.procmgr.data.ProcFcItemVO;
import com.dalvatec.procmgr.data.ProcInstVO;
import com.dalvatec.procmgr.data.dao.DBUtil;
import com.dalvatec.procmgr.data.dao.ProcInstDBUtil;
import com.dalvatec.procmgr.util.ForecastUtilities;
import com.dalvatec.procmgr.util.Utilities;
import com.dalvatec.sam.ActionSpec;
import com.dalvatec.sam.DataPath;
import com.dalvatec.sam.FocusObjectImpl;
import com.dalvatec.sam.ParamDesc;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class is used to create, calculate or delete the Forecast Data for
 * an Action which is a Service Request.
 */
public class ForecastRequest
{

    /**
     * Forecast item of this request, found or created under the parent branch; its tree supplies
     * the output fields, business calendar, focus object and forecast data used by the helpers.
     */
    private ForecastBranch m_ForecastBranch = null;
    private ActionBranch m_ActionBranch = null;
    private ActionInstBranch m_ActionInstBranch = null;
    /**
     * Working start date: a copy of the caller's date that dependent fields, an override or
     * activation dates may move later.
     */
    private Calendar m_StartDate = null;
    /**
     * End date returned to the caller and copied onto every output field by checkOutputFields.
     */
    private Calendar m_EndDate = null;
    /**
     * Actual start taken from an in-progress action instance; assigned only on that path.
     */
    private Calendar m_ActualStartDate = null;

    /**
     * Instances are made only by the static entry points, one per call.
     */
    private ForecastRequest ()
    {

    }

    /**
     * Create forecast data for a Service Request Action.
     * @param clfySession An instance of the Clarify Session class.
     * @param startDate The start date for this Action.
     * @param parentForecastBranch The Parent Forecast Branch.
     * @param actionBranch The current Action Branch.
     * @param parentGroupInstBranch The Parent Group Instance Branch.
     * @return Calendar The end date for this Action. 
     */
    protected static Calendar forecast (Session clfySession,
                                        Calendar startDate,
                                        ForecastBranch parentForecastBranch,
                                        GroupInstBranch parentGroupInstBranch,
                                        ActionBranch actionBranch)
    {
        Calendar endDate = startDate;

        // A new instance per call keeps one forecast's field state from carrying into the next.
        ForecastRequest forecastRequest = new ForecastRequest();

        endDate = forecastRequest.forecastItem(clfySession,
                                               startDate,
                                               parentForecastBranch,
                                               parentGroupInstBranch,
                                               actionBranch);

        return endDate;
    }

    private Calendar forecastItem (Session clfySession,
                                   Calendar startDate,
                                   ForecastBranch parentForecastBranch,
                                   GroupInstBranch parentGroupInstBranch,
                                   ActionBranch actionBranch)
    {

        // Cloned so the caller's Calendar is not shared with this item's dates; the end starts as
        // that same clone.
        m_StartDate = (Calendar)startDate.clone();
        m_EndDate = m_StartDate;

        m_ActionBranch = actionBranch;

        // The current date is the floor applied to computed end dates below.
        Calendar currentDate = clfySession.getCurrentDate();

        // Find its ForecastBranch under ForecastTree if exists.

        m_ForecastBranch = parentForecastBranch.getForecastBranchChild("Request",
                                                                       m_ActionBranch.getObjid(),
                                                                       parentForecastBranch.getProcFcItemVO().getSubprocOwnerFunc(),
                                                                       0);
        // not exist, create it
        ProcFcItemVO procFcItemVO = null;
        // The item is keyed by the "Request" kind, the action objid, the parent's subprocess owner
        // function and iteration 0; a new item gets the same values so the next lookup finds it.
        if (m_ForecastBranch == null)
        {
            procFcItemVO = new ProcFcItemVO();
            procFcItemVO.setRelSvcRqstObjid(m_ActionBranch.getObjid());
            procFcItemVO.setSubprocOwnerFunc(parentForecastBranch.getProcFcItemVO().getSubprocOwnerFunc());
            procFcItemVO.setIterSeqno(0);
            // Create ForecastRequestBranch
            m_ForecastBranch = ForecastTreeAssembler.createForecastBranch(parentForecastBranch,
                                                                          procFcItemVO);
        }
        else // exists, mark it for update
        {
            // Sync flag 3 is set on a reused item; deleteItem sets 4 instead.
            m_ForecastBranch.setDatabaseSyncFlag(3);
            procFcItemVO = m_ForecastBranch.getProcFcItemVO();
        }

        // The action id is copied on every run, whether the item is new or reused.
        procFcItemVO.setId(m_ActionBranch.getActionVO().getId());

        // If the start date is FIRST_DATE, just set the start date and end date
        // to FIRST_DATE and return.
        if (Utilities.compareCalendar(m_StartDate, Utilities.FIRST_DATE))
        {
            // Start and end both become copies of FIRST_DATE, and the method returns before
            // dependent or output fields are touched, so this request publishes no output fields.
            procFcItemVO.setFcStart((Calendar)m_StartDate.clone());
            procFcItemVO.setFcEnd((Calendar)m_StartDate.clone());
            return m_EndDate;
        }

        // Find any dependent input fields for this RQ in the ForecastTree dependent field list
        // under ForecastRequest.
        checkDependentFields();

        // With no parent group instance the action instance stays null and the request is forecast
        // as not yet initiated.
        if (parentGroupInstBranch != null)
        {
            // Find the Request Instance for this Action Request.
            m_ActionInstBranch = (ActionInstBranch)parentGroupInstBranch.getChild(m_ActionBranch.getActionVO().getFunctionObjid(),
                                                                                  0);
        }

        if (m_ActionInstBranch == null) // not initiated yet
        {
            // if override, then get the forecast start date from override field
            if (procFcItemVO.getOverride() == 1 && procFcItemVO.getOvStart() != null)
            {
                // An override can only move the start later, never earlier.
                if (procFcItemVO.getOvStart().after(m_StartDate))
                {
                    m_StartDate = procFcItemVO.getOvStart();
                }
                else
                {
                    // When the override is not later, the start is kept and processGenActLogTB is
                    // called with code 9 for the tree's process instance, identified only by its
                    // objid.
                    ProcInstVO procInstVO = new ProcInstVO();
                    procInstVO.setObjid(m_ForecastBranch.getForecastTree().getProcForecastVO().getRelProcInstObjid());
                    ProcInstDBUtil.processGenActLogTB(clfySession, procInstVO, 9);
                }
            }

            // check any activation dates of Input Fields
            Calendar activationDate = checkActivationDates(clfySession);
            // Pick up the latest activation date or start date whichever is later.
            if (activationDate == null)
            {
                // No activation fields: the forecast start is the working start as it stands.
                procFcItemVO.setFcStart(m_StartDate);
            }
            else if (Utilities.compareCalendar(Utilities.FIRST_DATE, activationDate)) // activation date not yet known
            {
                // An activation date still at FIRST_DATE keeps the forecast start at the working
                // start but sets the working start to FIRST_DATE, which skips the end calculation
                // so the end also becomes FIRST_DATE.
                procFcItemVO.setFcStart((Calendar)m_StartDate.clone());
                m_StartDate = Utilities.FIRST_DATE;
            }
            else
            {
                // Example: a start of 1 March and an activation of 5 March give a forecast start
                // of 5 March; an activation of 1 February leaves 1 March.
                if (activationDate.after(m_StartDate))
                {
                    m_StartDate = activationDate;
                }
                procFcItemVO.setFcStart(m_StartDate);
            }

            // calculate forecast end date

            m_EndDate = (Calendar)m_StartDate.clone();

            if (!Utilities.compareCalendar(m_StartDate, Utilities.FIRST_DATE))
            {
                // Business-calendar seconds are used unless the action uses elapsed time (value 1)
                // or the tree has no business calendar; otherwise the raw duration seconds are
                // added to the start.
                if (m_ActionBranch.getActionVO().getUseElapsed() != 1 &&
                    m_ForecastBranch.getForecastTree().getBizCalUtil() != null)
                {
                    int duration = calculateWorkingTime();
                    m_EndDate = m_ForecastBranch.getForecastTree().getBizCalUtil().addSeconds(m_StartDate,
                                                                                              duration);
                }
                else
                {
                    m_EndDate.add(Calendar.SECOND,
                                  m_ActionBranch.getActionVO().getDuration());
                }

                // An end already in the past is raised to the current date, so an unstarted
                // request is never forecast to finish before now.
                if (m_EndDate.before(currentDate))
                {
                    m_EndDate = currentDate;
                }
            }

            // A copy is stored so later changes to the working end do not reach the item.
            procFcItemVO.setFcEnd((Calendar)m_EndDate.clone());
        }
        else // in-progress or completed
        {
            // get the start and end dates from Action Request Instance
            procFcItemVO.setRelRqstInstObjid(m_ActionInstBranch.getObjid());
            // The instance counts as complete only when its status equals the session's
            // PM_ACTION_INST_COMPLETE string; then both actual and forecast dates come straight
            // from the instance, with no duration added.
            if (clfySession.findString("PM_ACTION_INST_COMPLETE").equals(m_ActionInstBranch.getActionInstVO().getStatus()))
            {
                m_StartDate = m_ActionInstBranch.getActionInstVO().getStartDate();

                procFcItemVO.setActualStart(m_StartDate);
                procFcItemVO.setFcStart(m_StartDate);

                m_EndDate = m_ActionInstBranch.getActionInstVO().getEndDate();
                procFcItemVO.setActualEnd(m_EndDate);
                procFcItemVO.setFcEnd(m_EndDate);
            }
            else
            {
                // In progress: the actual start is recorded and used as the forecast start. The
                // end is computed from the later of that start and the activation date, with the
                // same calendar rules and current-date floor as the unstarted path.
                m_ActualStartDate = m_ActionInstBranch.getActionInstVO().getStartDate();
                procFcItemVO.setActualStart(m_ActualStartDate);
                procFcItemVO.setFcStart(m_ActualStartDate);

                // check any activation dates of Input Fields
                Calendar activationDate = checkActivationDates(clfySession);
                // Pick up the latest of the activation date or the actual start date.
                if (activationDate == null)
                {
                    m_StartDate = m_ActualStartDate;
                }
                else if (Utilities.compareCalendar(activationDate, Utilities.FIRST_DATE))
                {
                    m_StartDate = Utilities.FIRST_DATE;
                }
                else if (activationDate.after(m_ActualStartDate))
                {
                    m_StartDate = activationDate;
                }
                else
                {
                    m_StartDate = m_ActualStartDate;
                }

                m_EndDate = (Calendar)m_StartDate.clone();

                if (!Utilities.compareCalendar(m_StartDate, Utilities.FIRST_DATE))
                {
                    if (m_ActionBranch.getActionVO().getUseElapsed() != 1 &&
                        m_ForecastBranch.getForecastTree().getBizCalUtil() != null)
                    {
                        int duration = calculateWorkingTime();
                        m_EndDate = m_ForecastBranch.getForecastTree().getBizCalUtil().addSeconds(m_StartDate,
                                                                                                  duration);
                    }
                    else
                    {
                        m_EndDate.add(Calendar.SECOND,
                                      m_ActionBranch.getActionVO().getDuration());
                    }

                    if (m_EndDate.before(currentDate))
                    {
                        m_EndDate = currentDate;
                    }
                }

                procFcItemVO.setFcEnd((Calendar)m_EndDate.clone());
            }
        }

        // Save the end date of this Request in ForecastTree as output fields.

        checkOutputFields(clfySession);

        return m_EndDate;
    }

    /**
     * Returns the latest date among the action's activation fields, or null when the action has
     * none. Each value is read from the action instance if one exists, otherwise through DataPath
     * from the focus object. A failed read, null or FIRST_DATE falls back to the tree's forecast
     * data of the same field name, which is created and counted as FIRST_DATE if missing. Every
     * field resolves to a non-null date, so only an empty field list yields null, and if every
     * field resolves to FIRST_DATE the result is FIRST_DATE.
     */
    private Calendar checkActivationDates (Session clfySession)
    {
        Calendar activationDate = null;

        FocusObjectImpl focus = null;
        String focusTypeName = DBUtil.getNameFromTypeId(clfySession,
                                                        m_ForecastBranch.getForecastTree().getFocusObjectType());
        // Without a focus lowid the focus stays null and the context map is built without it.
        if (m_ForecastBranch.getForecastTree().getFocusObjectLowid() != null)
        {
            focus = new FocusObjectImpl(focusTypeName,
                                        m_ForecastBranch.getForecastTree().getFocusObjectLowid());
        }

        HashMap contextMap = Utilities.buildContextMap(focus,
                                                       null,
                                                       null,
                                                       null,
                                                       null,
                                                       null);

        // Get all the activation field of this RQ.
        ActionFieldVO[] activationFields = m_ActionBranch.getActionVO().getActivationFldVOs();
        int numF = activationFields.length;
        for (int f = 0; f < numF; f++)
        {
            ActionFieldVO activationFieldVO = activationFields[f];

            Calendar localActivationDate = null;

            // For each activation field, retrieve the value for this Process instance.

            try
            {
                // A started instance holds field values as strings, converted by the session with
                // type code 6; a field with no stored value stays null.
                if (m_ActionInstBranch != null)
                {
                    ActionFldInstVO actionFieldInstVO = m_ActionInstBranch.getActionInstVO().getActivationFldInstVO(activationFieldVO.getObjid());
                    if (actionFieldInstVO != null)
                    {
                        localActivationDate = (Calendar)clfySession.fromString(actionFieldInstVO.getValue(),
                                                                               6);
                    }
                }
                else
                {
                    // Before the action starts, the value is read along the field's path from the
                    // Focus entry of the context map.
                    localActivationDate = (Calendar)DataPath.readItem(clfySession,
                                                                      contextMap,
                                                                      "Focus",
                                                                      activationFieldVO.getPath());
                }
            }
            catch (Throwable t)
            {
                // Any read or conversion failure is handled the same as a missing value.
                localActivationDate = null;
            }

            if (localActivationDate == null ||
                Utilities.compareCalendar(localActivationDate, Utilities.FIRST_DATE))
            {
                ForecastDataBranch forecastDataBranch = m_ForecastBranch.getForecastTree().getForecastData(activationFieldVO.getFieldName());
                // if does not exist, then create it and add it to input fields in tree
                if (forecastDataBranch == null)
                {
                    // A missing forecast data entry is registered under this branch, and this
                    // field's date counts as FIRST_DATE.
                    ProcFcDataVO procFcDataVO = new ProcFcDataVO();
                    procFcDataVO.setName(activationFieldVO.getFieldName());
                    procFcDataVO.setType(activationFieldVO.getType());
                    forecastDataBranch = ForecastTreeAssembler.createForecastDataBranch(m_ForecastBranch,
                                                                                        procFcDataVO);
                    localActivationDate = Utilities.FIRST_DATE;
                }
                else
                {
                    // An entry that exists but has no date value also counts as FIRST_DATE.
                    localActivationDate = forecastDataBranch.getProcFcDataVO().getDateValue();
                    if (localActivationDate == null)
                    {
                        localActivationDate = Utilities.FIRST_DATE;
                    }
                }
            }

            // Pick up the latest of the activation date.
            if (activationDate == null || localActivationDate.after(activationDate))
            {
                // localActivationDate is non-null here, because each path above assigns a date.
                activationDate = localActivationDate;
            }
        }

        return activationDate;
    }

    protected static void delete (Session clfySession, ForecastBranch parentForecastBranch, ActionBranch actionBranch)
    {
        ForecastRequest forecastRequest = new ForecastRequest();
        forecastRequest.deleteItem(clfySession,
                                   parentForecastBranch,
                                   actionBranch);
    }

    /**
     * Looks the item up with the same key as forecastItem and sets sync flag 4 on it; when no item
     * exists nothing changes.
     */
    private void deleteItem (Session clfySession, ForecastBranch parentForecastBranch, ActionBranch actionBranch)
    {
        m_ActionBranch = actionBranch;
        m_ForecastBranch = parentForecastBranch.getForecastBranchChild("Request",
                                                                       m_ActionBranch.getObjid(),
                                                                       parentForecastBranch.getProcFcItemVO().getSubprocOwnerFunc(),
                                                                       0);
        if (m_ForecastBranch != null)
        {
            m_ForecastBranch.setDatabaseSyncFlag(4);
        }
    }

    /**
     * For each dependent input field of the action, matches its normalised path against the tree's
     * output fields and the parent branch's unset dependent list. A field already produced moves
     * the working start to its set date when later and is dropped from the unset list. A field not
     * yet produced is added to that list only if absent, so no duplicates are stored. Paths that
     * normalise to null are ignored. It needs m_ForecastBranch set and runs before the override
     * and activation checks read the start.
     */
    private void checkDependentFields ()
    {
        // Get the dependent input fields for this Service Request Action.

        ActionFieldVO[] dependentFlds = m_ActionBranch.getActionVO().getDependentFldVOs();
        if (dependentFlds != null)
        {
            int numF = dependentFlds.length;
            for (int f = 0; f < numF; f++)
            {
                ActionFieldVO actionFieldVO = dependentFlds[f];

                ForecastFieldVO forecastFieldVO = normalisePath(actionFieldVO.getPath());

                if (forecastFieldVO != null)
                {

                    // Get the matched output ForecastField.

                    int indexForOutputFld = ForecastUtilities.searchForecastFieldPath(m_ForecastBranch.getForecastTree().getOutputFields(),
                                                                                      forecastFieldVO);
                    ForecastFieldVO outputField = null;
                    // searchForecastFieldPath returns -1 when no path matches.
                    if (indexForOutputFld != -1)
                    {
                        outputField = (ForecastFieldVO)m_ForecastBranch.getForecastTree().getOutputFields().get(indexForOutputFld);
                    }

                    // Get the matched ForecastField in ForecastRequest dependent field list.

                    int indexForDependFld = ForecastUtilities.searchForecastFieldPath(m_ForecastBranch.getForecastBranchParent().getUnsetDependentFlds(),
                                                                                      forecastFieldVO);
                    ForecastFieldVO dependentField = null;
                    if (indexForDependFld != -1)
                    {
                        dependentField = (ForecastFieldVO)m_ForecastBranch.getForecastBranchParent().getUnsetDependentFlds().get(indexForDependFld);
                    }

                    // if an output field with matched path found, then the start date is moved
                    // to its set date if later, and the matched dependent field is removed.
                    // if no output field with matched path found, then
                    // if dependent field not exists, add it to the parent's unset dependent fields.
                    // Otherwise, do nothing, since it is kept as dependent field.

                    if (outputField != null)
                    {
                        // Example: a working start of 1 March and an output set date of 3 March
                        // move the start to 3 March.
                        if (outputField.getSetDate().after(m_StartDate))
                        {
                            m_StartDate = outputField.getSetDate();
                        }

                        if (dependentField != null)
                        {
                            m_ForecastBranch.getForecastBranchParent().getUnsetDependentFlds().remove(indexForDependFld);
                        }
                    }
                    else if (dependentField == null)
                    {
                        m_ForecastBranch.getForecastBranchParent().setUnsetDependentFld(forecastFieldVO);
                    }
                }
            }
        }
    }

    /**
     * Stamps the final end date as the set date of every path this request writes: constant output
     * fields, asynchronous output fields, and the output data path of each parameter in the action
     * specification XML. A null or empty spec ends the method after the two field maps. It must
     * run after m_EndDate is final, because each saved field takes a copy of it.
     */
    private void checkOutputFields (Session clfySession)
    {
        // constant output fields
        HashMap outputConstantFlds = m_ActionBranch.getActionVO().getOutputConstFldVOs();
        if (outputConstantFlds != null && outputConstantFlds.size() > 0)
        {
            Iterator iterOutputConstFlds = (outputConstantFlds.values()).iterator();
            while (iterOutputConstFlds.hasNext())
            {
                ActionFieldVO actionFieldVO = (ActionFieldVO)iterOutputConstFlds.next();
                saveOutputFlds(actionFieldVO);
            }
        }

        // asynchronous output fields
        HashMap outputAsyncFlds = m_ActionBranch.getActionVO().getOutputAsyncFldVOs();
        if (outputAsyncFlds != null && outputAsyncFlds.size() > 0)
        {
            Iterator iterOutputAsyncFlds = (outputAsyncFlds.values()).iterator();
            while (iterOutputAsyncFlds.hasNext())
            {
                ActionFieldVO actionFieldVO = (ActionFieldVO)iterOutputAsyncFlds.next();
                saveOutputFlds(actionFieldVO);
            }
        }

        // action specification, get the output params
        if (m_ActionBranch.getActionVO().getActionSpec() == null ||
            "".equals(m_ActionBranch.getActionVO().getActionSpec()))
        {
            return;
        }
        else
        {
            // The specification is parsed from its XML text on every call.
            ActionSpec actionSpec = ActionSpec.fromXml(clfySession, m_ActionBranch.getActionVO().getActionSpec());
            ParamDesc[] paramDescArray = actionSpec.getParamDesc();
            if (paramDescArray != null && paramDescArray.length > 0)
            {
                for (int i = 0; i < paramDescArray.length; i++)
                {
                    ParamDesc paramDesc = paramDescArray[i];
                    saveOutputFlds(paramDesc);
                }
            }
        }
    }

    // A common routine for save output fields.
    private void saveOutputFlds (ActionFieldVO actionFieldVO)
    {
        // Paths that normalise to null are skipped; the end date is cloned so each output field
        // holds its own Calendar.
        ForecastFieldVO forecastFieldVO = normalisePath(actionFieldVO.getPath());

        if (forecastFieldVO != null)
        {
            forecastFieldVO.setSetDate((Calendar)m_EndDate.clone());
            m_ForecastBranch.getForecastTree().setOutputField(forecastFieldVO);
        }
    }

    private void saveOutputFlds (ParamDesc paramDesc)
    {
        // Same as the field version, but the path is the parameter's outgoing data path.
        ForecastFieldVO forecastFieldVO = normalisePath(paramDesc.getDataPathOut());

        if (forecastFieldVO != null)
        {
            forecastFieldVO.setSetDate((Calendar)m_EndDate.clone());
            m_ForecastBranch.getForecastTree().setOutputField(forecastFieldVO);
        }
    }

    /**
     * Turns a field path into a ForecastFieldVO that can be compared across requests, or returns
     * null for a null or empty path. A "$" path is kept only if "ActInst" follows and, after it,
     * the path starts with "rqst_inst2group_inst". It then gets focus "ActInst", the parent
     * branch's tree level and a count of removed child2group_inst hops. Any other "$" path yields
     * null. A path without "$" gets focus "Focus" and loses the parent branch's reverse iteration
     * prefixes.
     */
    private ForecastFieldVO normalisePath (String path)
    {
        ForecastFieldVO forecastFieldVO = null;

        if (path == null || "".equals(path))
        {
            return forecastFieldVO;
        }

        if (path.startsWith("$"))
        {
            path = path.substring(1);
            if (path.length() > 7 &&
                path.substring(0, 7).equals("ActInst"))
            {
                // Drops "ActInst" and the one character after it.
                path = path.substring(8);

                if (path.length() > 20 &&
                    path.substring(0, 20).equals("rqst_inst2group_inst"))
                {
                    // Strip each child-to-group-instance relation and count them.
                    int countOfChild2GrpInstRels = 0;
                    int indexOfChild2GrpInstRel = -1;
                    do
                    {
                        // Each pass removes the 17 characters at positions 21 to 37, where the
                        // first hop sits when it directly follows the 20-character relation and a
                        // one-character separator. With "." as separator,
                        // "rqst_inst2group_inst.child2group_inst.x" becomes
                        // "rqst_inst2group_inst.x" with a count of 1. The loop stops once indexOf
                        // finds no further occurrence.
                        indexOfChild2GrpInstRel = path.indexOf("child2group_inst");
                        if (indexOfChild2GrpInstRel > -1)
                        {
                            countOfChild2GrpInstRels++;
                            path = path.substring(0, 21) +
                                path.substring(38);
                        }
                    } while (indexOfChild2GrpInstRel != -1);

                    forecastFieldVO = new ForecastFieldVO();

                    forecastFieldVO.setFocus("ActInst");
                    forecastFieldVO.setPath(path);

                    forecastFieldVO.setTreeLevel(m_ForecastBranch.getForecastBranchParent().getTreeLevel());
                    forecastFieldVO.setNoOfChild2GrpInstRels(countOfChild2GrpInstRels);
                }
            }
        }
        else
        {
            ForecastBranch parentForecastBranch = m_ForecastBranch.getForecastBranchParent();
            // Reverse iteration paths are tried from last to first. Each one that is a proper
            // prefix is removed along with the following separator character, and the shortened
            // path is tested against the next earlier entry. Example: prefix "a.b" on "a.b.c"
            // leaves "c".
            for (int i = parentForecastBranch.getReverseIterPath().size() - 1; i > -1; i--)
            {
                String reverseIterPath = (String)parentForecastBranch.getReverseIterPath().get(i);

                if (reverseIterPath != null && !"".equals(reverseIterPath))
                {
                    if (path.length() > reverseIterPath.length() &&
                        path.substring(0, reverseIterPath.length()).equals(reverseIterPath))
                    {
                        path = path.substring(reverseIterPath.length() + 1);
                    }
                }
            }

            forecastFieldVO = new ForecastFieldVO();

            forecastFieldVO.setFocus("Focus");
            forecastFieldVO.setPath(path);
        }

        return forecastFieldVO;
    }

    // Converts the duration's whole days into business day lengths.
    private int calculateWorkingTime ()
    {

        int workingTime = 0;

        if (m_ActionBranch.getActionVO().getDuration() == 0)
        {
            return workingTime;
        }

        // Example: a duration of 90000 seconds is 1 whole day plus 3600 seconds; with a business
        // day length of 28800 this gives 28800 + 3600 = 32400 working seconds.
        workingTime = (m_ActionBranch.getActionVO().getDuration() / 86400 * m_ForecastBranch.getForecastTree().getProcForecastVO().getBizcalDaylength() +
            m_ActionBranch.getActionVO().getDuration() % 86400);

        return workingTime;
    }
}
