/*
 * Moves action instance records between ActionInstVO value objects and Generic business objects
 * bound to the rqst_inst table, its fld_inst field rows, pending rows, and the
 * procinst_action_view and procinst_param_view views. Writes go through setBOValues, which stages
 * only dirty attributes, and setBOFieldValues, which stages each field instance plus any pending
 * row it carries. Most write methods only stage changes on business objects the caller supplies;
 * only the Session overload of updateActionInst and deleteActionInst commit through the bulk
 * themselves. Reads query the action view, load the matching parameter rows, and hand both to
 * setVOValuesFromView, which attaches field instances by type and leaves the VO clean. The lookup,
 * count, delete and Session-only update methods each create their own FormContext and release it
 * in a finally block.
 */
package com.dalvatec.procmgr.data.dao;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.ExecutionSummary;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.procmgr.data.ActionFldInstVO;
import com.dalvatec.procmgr.data.ActionInstVO;
import com.dalvatec.procmgr.data.ActionPendingVO;
import com.dalvatec.procmgr.data.ActionVO;
import com.dalvatec.procmgr.data.GroupInstVO;
import com.dalvatec.procmgr.engine.TablePoller;
import com.dalvatec.procmgr.tools.log.Logger;
import com.dalvatec.procmgr.util.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ActionInstDBUtil
{
	/**
	 * Tag passed to every Logger call and to the ProcessManagerException raised by
	 * findActionInstByObjid.
	 */
	private static final String CLASS_NAME = "ActionInstDBUtil";
    /**
     * Stages a new action instance on actionInstBO, taking the parent group objid from parentBO's
     * "objid" value rather than from the VO. No row is added here, so actionInstBO must already be
     * positioned on the row being filled. Nothing is committed, so the caller must run the bulk
     * update.
     */
    public static ActionInstVO insertActionInst(
            FormContext formContext,
            Generic actionInstBO,
            ActionInstVO actionInstVO,
            Generic parentBO)
    {
        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING,  CLASS_NAME, "insertActionInst", "ENTRY");
        }
        formContext.getSession();
        // Copies only the dirty VO attributes onto the row. The relations below come from the VO's
        // relation objids whether or not they are dirty.
        setBOValues(actionInstVO, actionInstBO);
        actionInstBO.relateById(actionInstVO.getRelActionObjid(), "rqst_inst2svc_rqst");

        actionInstBO.relateById(
                (String)parentBO.getValue("objid"),
                "rqst_inst2group_inst");
        actionInstBO.relateById(
                actionInstVO.getRelFunctionObjid(),
                "rqst2function");
        actionInstBO.relateById(
                actionInstVO.getRelProcInstObjid(),
                "rqst_inst2proc_inst");

        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING,  CLASS_NAME, "insertActionInst", "EXIT.");
        }
        return actionInstVO;
    }

    /**
     * Same staging as the parentBO overload, except the parent group objid comes from the VO. For
     * any function type other than 1, it also adds a cardinality constraint tying the row to one
     * function within one parent group.
     */
    public static ActionInstVO insertActionInst(
            FormContext formContext,
            Generic actionInstBO,
            ActionInstVO actionInstVO,
            ActionVO actionVo)
    {
        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING,  CLASS_NAME, "insertActionInst", "ENTRY");
        }

        Session clfySession = formContext.getSession();

        setBOValues(actionInstVO, actionInstBO);
        actionInstBO.relateById(actionInstVO.getRelActionObjid(),
                        "rqst_inst2svc_rqst");
        actionInstBO.relateById(
                actionInstVO.getRelParentGroupInstObjid(),
                "rqst_inst2group_inst");
        actionInstBO.relateById(
                actionInstVO.getRelFunctionObjid(),
                "rqst2function");
        actionInstBO.relateById(
                actionInstVO.getRelProcInstObjid(),
                "rqst_inst2proc_inst");

        // Example: with function objid F and parent group objid G, the constraint text is
        // "rqst2function = <F> AND rqst_inst2group_inst = <G>", each objid rendered by
        // toSQLString. For function type 1, no constraint is added.
        if(actionVo.getFunctionType() != 1){
            actionInstBO.addCardinalityConstraint(
                128,
                "rqst2function" + " = " +
                clfySession.toSQLString(actionInstVO.getRelFunctionObjid(), 0, 2) +
                " AND " +
                "rqst_inst2group_inst" + " = " +
                clfySession.toSQLString(actionInstVO.getRelParentGroupInstObjid(), 0, 2));
            // The debug message rebuilds the same expression so the logged text matches the
            // constraint that was applied.
            if (Logger.DEBUG.isEnabled())
            {
                Logger.log(Logger.DEBUG,  CLASS_NAME,
                        "insertActionInst", "Cardinality: " +
                        "rqst2function" + " = " +
                        clfySession.toSQLString(actionInstVO.getRelFunctionObjid(), 0, 2) +
                        " AND " +
                        "rqst_inst2group_inst" + " = " +
                        clfySession.toSQLString(actionInstVO.getRelParentGroupInstObjid(), 0, 2) );
            }
        }

        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING,  CLASS_NAME, "insertActionInst", "EXIT.");
        }

        return actionInstVO;
    }
	
    /**
     * Positions actionInstBO on the existing row by objid and stages its dirty attributes. It then
     * writes only the activation (type 1) and dependent (type 3) field instances; input and output
     * field lists are left alone even if dirty. The caller owns all three business objects and
     * commits them.
     */
    public static void updateBecauseRequestPending(Session clfySession, Generic actionInstBO,
            ActionInstVO actionInstVO, ActionVO actionVO, Generic actionPendingBO, Generic fieldInstBO)
    {
        actionInstBO.addById(actionInstVO.getObjid());
        setBOValues(actionInstVO, actionInstBO);
        // Dirty bit 29 gates the activation field list and bit 31 the dependent list. These are
        // the same bit-to-type pairs used in updateActionInst.
        if (actionInstVO.isAttributeDirty(29))
        {
            setBOFieldValues(clfySession, actionInstBO, actionInstVO, fieldInstBO, actionPendingBO,
                    actionVO, actionInstVO.getActivationFldInstIter(), 1);
        }
        if (actionInstVO.isAttributeDirty(31))
        {
            setBOFieldValues(clfySession, actionInstBO, actionInstVO, fieldInstBO, actionPendingBO,
                    actionVO, actionInstVO.getDependentFldInstIter(), 3);
        }
    }

    /**
     * Stages all dirty attributes and dirty field instance lists of an existing action instance,
     * and optionally adjusts the owning group row. The field and pending business objects are
     * created here inside formContext, while actionInstBO and groupInstBO belong to the caller.
     * This method does not commit.
     */
    public static ActionInstVO updateActionInst(
            FormContext formContext,
            Generic actionInstBO,
            ActionInstVO actionInstVO,
            ActionVO actionVO,
            String cardinalityConstraint,
            Generic groupInstBO,
            GroupInstVO groupInstVO,
            int groupType)
    {
        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING,  CLASS_NAME, "updateActionInst", "ENTRY");
        }
        Session clfySession = formContext.getSession();
        // A single fld_inst object and a single pending object are reused for every field list
        // below. setBOFieldValues adds or positions a row on them for each field instance.
        Generic fieldInstBO = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
        Generic rqstPendingBO = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
        fieldInstBO.setDBObjectName("fld_inst");
        // The pending table name is taken from the TablePoller singleton rather than fixed.
        // insertActionPending uses the same source, so both paths write to the same table.
        rqstPendingBO.setDBObjectName(TablePoller.singleton().addToThisTableNext());

        setBOValues(actionInstVO, actionInstBO);
        // Both null and "" mean no constraint. Any other text is applied unchanged, so the caller
        // must build it with properly quoted values.
        if(cardinalityConstraint != null && !cardinalityConstraint.equals(""))
        {
            actionInstBO.addCardinalityConstraint(
                192,
                cardinalityConstraint);
        }

        // The group row is touched only when a groupInstVO is supplied. groupInstBO must then be
        // non-null for types 1, 2 and 3. Any other type, such as the -1 passed by the Session
        // overload, matches no case and changes nothing.
        if(groupInstVO != null) {
            switch(groupType){
            case 1 :
                groupInstBO.setValue("seqno",
                        groupInstVO.getSeqNumber());
                break;
            case 2 :
                // Type 2 decrements no_functions by one as a field increment instead of setting it
                // from the VO. Types 1 and 3 instead copy the VO's sequence number into seqno.
                groupInstBO.getFields().getItem("no_functions").incr(-1);
                break;
            case 3 :
                groupInstBO.setValue("seqno",
                        groupInstVO.getSeqNumber());
                break;
            }
        }
        Collection collect = null;
        Iterator ite = null;

        // Each dirty bit from 29 to 34 selects one field list and the type number written to that
        // list's rows: 29→1, 30→2, 31→3, 32→4, 33→5, 34→7. No list here writes type 6. Clean lists
        // are skipped entirely.
        if (actionInstVO.isAttributeDirty(29))
        {
            ite = actionInstVO.getActivationFldInstIter();
            setBOFieldValues(clfySession, actionInstBO, actionInstVO, fieldInstBO,
                    rqstPendingBO, actionVO, ite, 1);
        }
        if (actionInstVO.isAttributeDirty(30))
        {
            ite = actionInstVO.getInputFldInstIter();
            setBOFieldValues(clfySession, actionInstBO, actionInstVO, fieldInstBO,
                    rqstPendingBO, actionVO, ite, 2);
        }
        if (actionInstVO.isAttributeDirty(31))
        {
            ite = actionInstVO.getDependentFldInstIter();
            setBOFieldValues(clfySession, actionInstBO, actionInstVO, fieldInstBO,
                    rqstPendingBO, actionVO, ite, 3);
        }
        if (actionInstVO.isAttributeDirty(32))
        {
            ite = actionInstVO.getOutputFldInstIter();
            setBOFieldValues(clfySession, actionInstBO, actionInstVO, fieldInstBO,
                    rqstPendingBO, actionVO, ite, 4);
        }
        if (actionInstVO.isAttributeDirty(33))
        {
            ite = actionInstVO.getOutputAsyncFldInstIter();
            setBOFieldValues(clfySession, actionInstBO, actionInstVO, fieldInstBO,
                    rqstPendingBO, actionVO, ite, 5);
        }
        if (actionInstVO.isAttributeDirty(34))
        {
            ite = actionInstVO.getOutputConstFldInstIter();
            setBOFieldValues(clfySession, actionInstBO, actionInstVO, fieldInstBO,
                    rqstPendingBO, actionVO, ite, 7);
        }

        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING,  CLASS_NAME, "updateActionInst", "EXIT.");
        }
        return actionInstVO;
    }

    /**
     * Standalone update: opens its own FormContext and binds a rqst_inst object with all columns
     * to the instance's objid. It delegates staging to the full overload with no constraint or
     * group, then commits the bulk. On success, the VO's dirty bits are cleared so the same
     * changes are not written again. On any exception the bits stay set, and the context is still
     * released.
     */
    public static ActionInstVO updateActionInst(Session clfySession,
            ActionInstVO actionInstVO, ActionVO actionVO)
    {
        FormContext formContext = null;
        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING,  CLASS_NAME, "updateActionInst", "ENTRY");
        }
        try
        {
            formContext = clfySession.createFormContext();
            Generic actionInstBO = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");

            actionInstBO.setDBObjectName("rqst_inst");
            actionInstBO.setDataFields("*");
            actionInstBO.addById(actionInstVO.getObjid());

            // groupInstVO is null, so the group switch in the full overload is skipped and the -1
            // group type is never examined.
            updateActionInst(formContext, actionInstBO, actionInstVO, actionVO, null, null, null, -1);

            actionInstBO.getBulk().updateAll();

            actionInstVO.setAllDirtyBits(false);
        }
        finally
        {
            if (formContext != null)
                formContext.release();
        }

        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING,  CLASS_NAME, "updateActionInst", "EXIT.");
        }
        return actionInstVO;
    }

    /**
     * Loads one action instance and its field instances in a single bulk round trip. Both objects
     * share the bulk name "bulkActionInstVO", and both are filtered on the same rqst_inst_objid.
     */
    public static ActionInstVO findActionInstByObjid(Session clfySession, String actionInstObjid)
    {
        FormContext formContext = null;
        ActionInstVO actionInstVO = new ActionInstVO();
        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING,  CLASS_NAME, "findActionInstByObjid", "ENTRY");
        }
        try
        {
            formContext = clfySession.createFormContext();
            Generic actionInstBO = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
            Generic actionFldInstBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");
            actionInstBO.setDBObjectName("procinst_action_view");
            actionInstBO.setBulkName("bulkActionInstVO");
            actionInstBO.setDataFields("*");
            actionInstBO.setFilter("rqst_inst_objid" + " = " +
                    clfySession.toSQLString(actionInstObjid, 0, 2));
            actionFldInstBO.setDBObjectName("procinst_param_view");
            actionFldInstBO.setBulkName("bulkActionInstVO");
            actionFldInstBO.setDataFields("*");
            actionFldInstBO.setFilter("rqst_inst_objid" + " = " +
                    clfySession.toSQLString(actionInstObjid, 0, 2));
            // Only the action object's bulk is queried. The field object is read afterwards in
            // setVOValuesFromView, relying on having been loaded by the same bulk query.
            actionInstBO.getBulk().query();

            // No matching view row means the objid is unknown. The exception carries the objid as
            // its message argument, and the finally block still releases the context.
            if (actionInstBO.getCount() < 1)
            {
                throw new ProcessManagerException(clfySession,  CLASS_NAME,
                    "PM_ACTIONINST_DOES_NOT_EXIST_ERR",
                    new String[] { actionInstObjid });
            }
            setVOValuesFromView(actionInstBO, actionFldInstBO, actionInstVO);
        }
        finally
        {
            if (formContext != null)
                formContext.release();
        }

        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING,  CLASS_NAME, "findActionInstByObjid", "EXIT.");
        }
        return actionInstVO;
    }


    /**
     * Returns one fully populated ActionInstVO per view row matching filter, in the given order or
     * by ascending objid when order is null. Field instances for all returned rows are fetched in
     * one second query and then distributed per instance. With no matching rows, the result is an
     * empty ArrayList.
     */
    public static List findActionInsts(Session clfySession, String filter, String order)
    {
        FormContext formContext = null;
        List actionInstVOs = Collections.EMPTY_LIST;

        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING,  CLASS_NAME, "findActionInsts", "ENTRY");
        }

        try
        {
            formContext = clfySession.createFormContext();
            Generic actionInstBO = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
            Generic actionFldInstBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");

            actionInstBO.setDBObjectName("procinst_action_view");
            actionInstBO.setDataFields("*");
            actionInstBO.setFilter(filter);
            if (order == null) {
                actionInstBO.setSortOrder("rqst_inst_objid" + " ASC");
            } else {
            	actionInstBO.setSortOrder(order);
            }

            actionFldInstBO.setDBObjectName("procinst_param_view");
            actionFldInstBO.setDataFields("*");
            actionInstBO.query();

            int numberRecords = actionInstBO.getCount();
            if (numberRecords > 0)
            {
                // Builds the objid list for the parameter query by walking the action rows once.
                // Example: objids A and B give "rqst_inst_objid IN (<A>, <B>)", each rendered by
                // toSQLString. The parameter query runs only when there is at least one row, so an
                // empty IN () is never produced.
                StringBuffer objids = new StringBuffer();
                actionInstBO.moveFirst();
                for (int i = 1; i <= numberRecords; i++)
                {
                    if (i > 1)
                        objids.append(", ");
                    objids.append(clfySession.toSQLString(
                            (String)actionInstBO.getValue("rqst_inst_objid"), 0, 2));
                    actionInstBO.moveNext();
                }
                actionFldInstBO.setFilter("rqst_inst_objid" + " IN (" + objids + ")");
                actionFldInstBO.query();
            }
            actionInstVOs = new ArrayList(numberRecords);
            // The cursor is rewound because the objid loop above left it past the last row.
            // setVOValuesFromView reads the current action row, so each VO is filled from row i.
            actionInstBO.moveFirst();
            ActionInstVO actionInstVO = null;
            for (int i = 1; i <= numberRecords; i++)
            {
                actionInstVO = new ActionInstVO();
                setVOValuesFromView(actionInstBO, actionFldInstBO, actionInstVO);
                actionInstVOs.add(actionInstVO);
                actionInstBO.moveNext();
            }

        }
        finally
        {
            if (formContext != null)
                formContext.release();
        }

        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING,  CLASS_NAME, "findActionInsts", "EXIT.");
        }
        return actionInstVOs;
    }


    

    /**
     * Copies onto actionInstBO only the attributes whose dirty bit is set, each bit mapped to one
     * column. Clean attributes keep whatever the row already holds. Dirty bits are not cleared
     * here; callers clear them after committing. Start and end times and the retry count are
     * written only through this path; setVOValues never reads start or end time.
     */
    protected static void setBOValues(ActionInstVO actionInstVO,
            Generic actionInstBO)
    {
        if (actionInstVO.isAttributeDirty(2))
        {
            DBUtil.setBOField(actionInstBO, "start_time",
                    actionInstVO.getStartDate());
        }
        if (actionInstVO.isAttributeDirty(4))
        {
            DBUtil.setBOField(actionInstBO, "status",
                    actionInstVO.getStatus());
        }
        if (actionInstVO.isAttributeDirty(7))
        {
            DBUtil.setBOField(actionInstBO, "focus_type",
                    actionInstVO.getFocusType());
        }
        if (actionInstVO.isAttributeDirty(8))
        {
            DBUtil.setBOField(actionInstBO, "focus_lowid",
                    actionInstVO.getFocusLowid());
        }
        if (actionInstVO.isAttributeDirty(9))
        {
            DBUtil.setBOField(actionInstBO, "focus_object",
                    actionInstVO.getFocusObject());
        }
        if (actionInstVO.isAttributeDirty(1))
        {
            DBUtil.setBOField(actionInstBO, "id", 
                    actionInstVO.getId());
        }
        if (actionInstVO.isAttributeDirty(26))
        {
            DBUtil.setBOField(actionInstBO, "duration",
                    actionInstVO.getDuration());
        }
        if (actionInstVO.isAttributeDirty(24))
        {
            DBUtil.setBOField(actionInstBO, "busy",
                    actionInstVO.getBusy());
        }

        if (actionInstVO.isAttributeDirty(14))
        {
            DBUtil.setBOField(actionInstBO, "resume_focus_lowid",
                    actionInstVO.getResumeFocusLowid());
        }
        if (actionInstVO.isAttributeDirty(13))
        {
            DBUtil.setBOField(actionInstBO, "resume_focus_type",
                    actionInstVO.getResumeFocusType());
        }
        if (actionInstVO.isAttributeDirty(5))
        {
            DBUtil.setBOField(actionInstBO, "err_code",
                    actionInstVO.getErrorCode());
        }
        if (actionInstVO.isAttributeDirty(12))
        {
            DBUtil.setBOField(actionInstBO, "err_info",
                    actionInstVO.getErrorInfo());
        }
        if (actionInstVO.isAttributeDirty(6))
        {
            DBUtil.setBOField(actionInstBO, "err_mess",
                    actionInstVO.getErrorMessage());
        }
        if (actionInstVO.isAttributeDirty(11))
        {
            DBUtil.setBOField(actionInstBO, "err_type",
                    actionInstVO.getErrorType());
        }
        if (actionInstVO.isAttributeDirty(10))
        {
            DBUtil.setBOField(actionInstBO, "error_status",
                    actionInstVO.getErrorStatus());
        }
        if(actionInstVO.isAttributeDirty(25))
        {
        	 DBUtil.setBOField(actionInstBO, "interface_err_code", actionInstVO.getInterfaceErrorCode());
        }
        if(actionInstVO.isAttributeDirty(27))
        {
            // the pending count is applied as an increment, not an absolute value
            actionInstBO.getFields().getItem("async_pending_count").
                    incr(actionInstVO.getAsyncPendingCount());
        }
        if(actionInstVO.isAttributeDirty(35))
        {
            DBUtil.setBOField(actionInstBO, "depends_count",
                    actionInstVO.getDependsCount());
        }

        if (actionInstVO.isAttributeDirty(3))
        {
            DBUtil.setBOField(actionInstBO, "end_time",
                    actionInstVO.getEndDate());
        }
        // Dirty bit 23 always adds exactly 1 to retry_count, whatever retry count the VO holds.
        // Example: a VO holding 5 with bit 23 set still raises the stored count by one, not to 5.
        if (actionInstVO.isAttributeDirty(23))
        {
            actionInstBO.getFields().getItem("retry_count").incr(1);
        }
    }


    /**
     * Stages every field instance from ite on fldInstBO, writing fieldType into the "type" column.
     * Field instances with no objid become new rows linked to the action instance, and existing
     * ones are positioned by objid. The session, VO and action arguments are not read here.
     */
    protected static void setBOFieldValues(Session clfySession, Generic actionInstBO,
            ActionInstVO actionInstVO, Generic fldInstBO, Generic rqstPendingBO, ActionVO actionVO, 
            Iterator ite, int fieldType)
    {
        ActionFldInstVO actionFldInstVO = null;

        while (ite.hasNext())
        {
            actionFldInstVO = (ActionFldInstVO)ite.next();
            // A null objid marks a field instance that has never been stored. The svc field
            // relation is set only when the instance names an action field; existing rows keep
            // their relations.
            if(actionFldInstVO.getObjid() == null)
            {
                fldInstBO.addNew();
                fldInstBO.relateById(actionInstBO.getId(),
                        "fld2rqst_inst");
                if(actionFldInstVO.getRelActionFieldObjid() != null)
                {
                    fldInstBO.relateById(actionFldInstVO.getRelActionFieldObjid(),
                            "fld2svc_fld");
                }
            } else 
            {
                fldInstBO.addById(actionFldInstVO.getObjid());
            }
            if (actionFldInstVO.isAttributeDirty(1))
            {
                DBUtil.setBOField(fldInstBO, "fld_name",
                        actionFldInstVO.getFldName());
            }
            if (actionFldInstVO.isAttributeDirty(2))
            {
                DBUtil.setBOField(fldInstBO, "value",
                        actionFldInstVO.getValue());
            }
            // When the type bit is dirty, the column gets the caller's fieldType for this list,
            // not the VO's own type value. The list a field instance is passed in therefore
            // decides its stored type.
            if (actionFldInstVO.isAttributeDirty(3))
            {
                DBUtil.setBOField(fldInstBO, "type",
                        fieldType);
            }

            // A field instance carrying a pending VO produces a new pending row linked to the same
            // action instance. Every such row is written as new on each call, with no check for an
            // earlier row.
            ActionPendingVO actionPendingVO = actionFldInstVO.getIsPending();
            if (actionPendingVO != null)
            {
                createActionPendingRow(actionPendingVO, rqstPendingBO,
                        actionInstBO.getId());
            }

            // The field VO is marked clean as soon as its values are staged. A second pass over
            // the same list therefore writes nothing for it unless it is changed again.
            actionFldInstVO.setAllDirtyBits(false);

        }

    }

    /**
     * Adds one new row to actionPendingBO and writes all six pending columns regardless of dirty
     * state, then relates the row to the given action instance objid. It does not commit.
     */
    private static void createActionPendingRow(
            ActionPendingVO actionPendingVO, Generic actionPendingBO, String actionInstObjid)
    {
        actionPendingBO.addNew();

        DBUtil.setBOField(actionPendingBO, "is_activation",
                actionPendingVO.getIsActivation());
        DBUtil.setBOField(actionPendingBO, "value",
                actionPendingVO.getValue());
        DBUtil.setBOField(actionPendingBO, "path",
                actionPendingVO.getPath());
        DBUtil.setBOField(actionPendingBO, "focus_type",
                actionPendingVO.getFocusType());
        DBUtil.setBOField(actionPendingBO, "focus_lowid",
                actionPendingVO.getFocusLowid());
        DBUtil.setBOField(actionPendingBO, "divider",
                actionPendingVO.getDivider());

        actionPendingBO.relateById(actionInstObjid,
                "pending2rqst_inst");
    }

    /**
     * Stages a single pending row in a business object created from the caller's formContext, on
     * the table named by TablePoller. The caller owns the context and must commit and release it.
     */
    public static void insertActionPending(Session clfySession,
            ActionPendingVO actionPendingVO, String actionInstObjid, FormContext formContext)
    {
        Generic actionPendingBO =
            formContext.createGenericBO(TablePoller.singleton().addToThisTableNext());

        createActionPendingRow(actionPendingVO, actionPendingBO, actionInstObjid);
    }

    /**
     * Fills the VO from a row of the rqst_inst table and marks it clean. It does not set start or
     * end dates or any relation objids. focus_lowid and resume_focus_lowid are read as Integer and
     * turned into strings, so a null in either column throws NullPointerException.
     */
    protected static void setVOValues(Generic actionInstBO, ActionInstVO actionInstVO)
    {
        actionInstVO.setObjid((String)actionInstBO.getValue(
                "objid"));
        actionInstVO.setId((String)actionInstBO.getValue("id"));
        actionInstVO.setFocusType((Integer)actionInstBO.getValue(
                "focus_type"));
        actionInstVO.setFocusObject((String)actionInstBO.getValue(
                "focus_object"));
        actionInstVO.setFocusLowid(((Integer)actionInstBO.getValue(
                        "focus_lowid")).toString());
        actionInstVO.setStatus((String)actionInstBO.getValue(
                "status"));
        actionInstVO.setResumeFocusLowid(((Integer)actionInstBO.getValue(
                        "resume_focus_lowid")).toString());
        actionInstVO.setResumeFocusType((Integer)actionInstBO.getValue(
                "resume_focus_type"));
        actionInstVO.setErrorCode((String)actionInstBO.getValue(
                "err_code"));
        actionInstVO.setErrorInfo((String)actionInstBO.getValue(
                "err_info"));
        actionInstVO.setErrorMessage((String)actionInstBO.getValue(
                "err_mess"));
        actionInstVO.setErrorStatus((String)actionInstBO.getValue(
                "error_status"));
        actionInstVO.setErrorType((String)actionInstBO.getValue(
                "err_type"));
        actionInstVO.setDuration((Integer)actionInstBO.getValue(
                "duration"));
        actionInstVO.setRetryCount((Integer)actionInstBO.getValue(
                "retry_count"));
        actionInstVO.setBusy((Integer)actionInstBO.getValue(
                "busy"));
        actionInstVO.setInterfaceErrorCode((String)actionInstBO.getValue(
        		"interface_err_code"));
        actionInstVO.setAsyncPendingCount((Integer)actionInstBO.getValue(
                "async_pending_count"));
        actionInstVO.setDependsCount((Integer)actionInstBO.getValue(
                "depends_count"));

        actionInstVO.setAllDirtyBits(false);
    }

    /**
     * Fills the VO from the current procinst_action_view row, including relation objids, function
     * sequence and function type, and attaches matching field instances from actionFldInstBO. The
     * VO and every attached field VO end up clean. Like setVOValues, a null focus_lowid or
     * resume_focus_lowid throws NullPointerException.
     */
    protected static void setVOValuesFromView(Generic actionInstViewBO, Generic actionFldInstBO,
            ActionInstVO actionInstVO)
    {
        actionInstVO.setObjid((String)actionInstViewBO.getValue("rqst_inst_objid"));
        actionInstVO.setStartDate((Calendar)actionInstViewBO.getValue("rqst_inst_start_time"));
        actionInstVO.setEndDate((Calendar)actionInstViewBO.getValue("rqst_inst_end_time"));
        actionInstVO.setStatus((String)actionInstViewBO.getValue("rqst_inst_status"));
        actionInstVO.setFocusType((Integer)actionInstViewBO.getValue("rqst_inst_focus_type"));
        actionInstVO.setFocusLowid(((Integer)actionInstViewBO.getValue(
                "rqst_inst_focus_lowid")).toString());
        actionInstVO.setRetryCount((Integer)actionInstViewBO.getValue("rqst_inst_retry_count"));
        actionInstVO.setErrorCode((String)actionInstViewBO.getValue("rqst_inst_err_code"));
        actionInstVO.setErrorMessage((String)actionInstViewBO.getValue("rqst_inst_err_mess"));
        actionInstVO.setBusy((Integer)actionInstViewBO.getValue("rqst_inst_busy"));
        actionInstVO.setFocusObject((String)actionInstViewBO.getValue("rqst_inst_focus_object"));
        actionInstVO.setErrorStatus((String)actionInstViewBO.getValue("rqst_inst_error_status"));
        actionInstVO.setErrorType((String)actionInstViewBO.getValue("rqst_inst_err_type"));
        actionInstVO.setErrorInfo((String)actionInstViewBO.getValue("rqst_inst_err_info"));
        actionInstVO.setResumeFocusType((Integer)actionInstViewBO.getValue(
                "rqst_inst_resume_focus_type"));
        actionInstVO.setResumeFocusLowid(
        		((Integer)actionInstViewBO.getValue("rqst_inst_resume_focus_lowid")).toString());
        actionInstVO.setInterfaceErrorCode((String)actionInstViewBO.getValue(
        		"rqst_inst_interface_err_code"));
        actionInstVO.setId((String)actionInstViewBO.getValue("rqst_inst_id"));
        actionInstVO.setDuration((Integer)actionInstViewBO.getValue("rqst_inst_duration"));
        actionInstVO.setAsyncPendingCount((Integer)actionInstViewBO.getValue(
                "rqst_inst_async_pending_count"));
        actionInstVO.setDependsCount((Integer)actionInstViewBO.getValue(
                "rqst_inst_depends_count"));
        actionInstVO.setRelFunctionObjid((String)actionInstViewBO.getValue("function_objid"));
        actionInstVO.setRelParentGroupInstObjid((String)actionInstViewBO.getValue(
                "parent_group_inst_objid"));
        actionInstVO.setRelProcInstObjid((String)actionInstViewBO.getValue(
                "proc_inst_objid"));
        actionInstVO.setFunctionSeqNo((Integer)actionInstViewBO.getValue("function_seqno"));
        actionInstVO.setRelProcessObjid((String)actionInstViewBO.getValue("process_objid"));
        actionInstVO.setFunctionType((Integer)actionInstViewBO.getValue("function_type"));
        actionInstVO.setRelActionObjid((String)actionInstViewBO.getValue("svc_rqst_objid"));


        // collect the field instances belonging to this action instance
        String rqstInstObjid = actionInstVO.getObjid();
        // actionFldInstBO may hold parameters for many instances, as in findActionInsts, so the
        // whole set is scanned from its first row and filtered by objid. Example: rows [A type 1,
        // B type 2, A type 4] give instance A an activation and an output field, and B an input
        // field.
        int numberOfRecords = actionFldInstBO.getCount();
        actionFldInstBO.moveFirst();
        for (int i=0; i < numberOfRecords; i++) {
            if (rqstInstObjid.equals((String)actionFldInstBO.getValue("rqst_inst_objid")))
            {
                ActionFldInstVO actionFldInstVO = new ActionFldInstVO();
                actionFldInstVO.setObjid((String)actionFldInstBO.getValue("fld_inst_objid"));
                actionFldInstVO.setFldName((String)actionFldInstBO.getValue("fld_inst_fld_name"));
                actionFldInstVO.setValue((String)actionFldInstBO.getValue("fld_inst_value"));
                actionFldInstVO.setType((Integer)actionFldInstBO.getValue("fld_inst_type"));
                actionFldInstVO.setRelActionInstObjid((String)actionFldInstBO.getValue("rqst_inst_objid"));
                // Types 1, 3, 5 and 7 also record the svc field objid; types 2 and 4 do not. A row
                // of any other type, such as 6, is built but attached to no list.
                if(actionFldInstVO.getType() == 1)
                {
                    actionFldInstVO.setRelActionFieldObjid((String)actionFldInstBO.getValue("svc_fld_objid"));
                    actionInstVO.setActivationFldInstVO(actionFldInstVO);
                }
                else  if(actionFldInstVO.getType() == 2){
                    actionInstVO.setInputFldInstVO(actionFldInstVO);
                }
                else if(actionFldInstVO.getType() == 3){
                    actionFldInstVO.setRelActionFieldObjid((String)actionFldInstBO.getValue("svc_fld_objid"));
                    actionInstVO.setDependentFldInstVO(actionFldInstVO);
                }
                else if(actionFldInstVO.getType() == 4){
                    actionInstVO.setOutputFldInstVO(actionFldInstVO);
                }
                else if(actionFldInstVO.getType() == 5){
                    actionFldInstVO.setRelActionFieldObjid((String)actionFldInstBO.getValue("svc_fld_objid"));
                    actionInstVO.setOutputAsyncFldInstVO(actionFldInstVO);
                }
                else if(actionFldInstVO.getType() == 7){
                    actionFldInstVO.setRelActionFieldObjid((String)actionFldInstBO.getValue("svc_fld_objid"));
                    actionInstVO.setOutputConstFldInstVO(actionFldInstVO);
                }

                actionFldInstVO.setAllDirtyBits(false);
            }
            actionFldInstBO.moveNext();
        }
        actionInstVO.setAllDirtyBits(false);
    }

    /**
     * Counts matching procinst_action_view rows by running the full query with all columns and
     * reading the row count. A null or empty filter depends on how Generic treats it. The timing
     * exit is logged before the finally block releases the context.
     */
    public static int getCountOfActionInsts(Session clfySession, String filter)
    {
        FormContext formContext = null;

        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING,  CLASS_NAME, "getCountOfActionInsts", "ENTRY");
        }

        try
        {
            formContext = clfySession.createFormContext();
            Generic actionInstBO = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
            actionInstBO.setDBObjectName("procinst_action_view");
            actionInstBO.setDataFields("*");
            actionInstBO.setFilter(filter);
            actionInstBO.query();

            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING,  CLASS_NAME, "getCountOfActionInsts", "EXIT.");
            }
            return actionInstBO.getCount();
        }
        finally
        {
            if (formContext != null)
                formContext.release();
        }
    }

    /**
     * Deletes one action instance together with its fld_inst and rqst_pending rows in a single
     * bulk commit. The child objects fetch only objid because their rows are only deleted.
     */
    public static void deleteActionInst(Session clfySession, String actionInstObjid)
    {
        FormContext formContext = null;
        try
        {
            formContext = clfySession.createFormContext();
            Generic actionInstBO = formContext.createGenericBO(
                    "rqst_inst");
            Generic fieldInstBO = formContext.createGenericBO("fld_inst");
            Generic actionPendingBO = formContext.createGenericBO("rqst_pending");

            actionInstBO.addById(actionInstObjid);

            actionInstBO.setQueryMode(1);
            fieldInstBO.setDataFields("objid");
            // Making the field and pending objects children of actionInstBO through the named
            // relations ties their rows to the one action instance selected by addById.
            fieldInstBO.setParentBO(actionInstBO);
            fieldInstBO.setParentRelation("rqst_inst2fld_inst");
            actionPendingBO.setDataFields("objid");
            actionPendingBO.setParentBO(actionInstBO);
            actionPendingBO.setParentRelation("rqst2rqst_pending");

            // The single query on the parent must run before any deleteAll. The three deletes are
            // then committed together by one updateAll on the parent's bulk.
            actionInstBO.query();
            actionInstBO.deleteAll();
            fieldInstBO.deleteAll();
            actionPendingBO.deleteAll();
            actionInstBO.getBulk().updateAll();
        }
        finally
        {
            if (formContext != null)
                formContext.release();
        }
    }

    /**
     * Builds the execution history of one focus within a parent group. It matches action instances
     * on parent group objid, focus type and focus lowid, oldest start time first, and converts
     * each to an ExecutionSummary. With no matches, it returns the immutable
     * Collections.EMPTY_LIST, so callers must not add to the result.
     */
    protected static List findExecutionSummaries(Session clfySession, String parentGroupInstObjid,
            String focusType, String focusLowid)
    {
        List executionSummaries = Collections.EMPTY_LIST;

        String filter = "parent_group_inst_objid" + " = " +
            clfySession.toSQLString(parentGroupInstObjid, 0, 2) + " AND " +
            "rqst_inst_focus_type" + " = " +
                clfySession.toSQLString(focusType, 0, 2) + " AND " +
            "rqst_inst_focus_lowid" + " = " +
                clfySession.toSQLString(focusLowid, 0, 2);
        String order = "rqst_inst_start_time" + " ASC";

        List actionInstances = findActionInsts(clfySession, filter, order);
        if (actionInstances != null && !actionInstances.isEmpty())
        {
            executionSummaries = new ArrayList(actionInstances.size());
            ActionInstVO actionInstVO = null;
            ExecutionSummary executionSummary = null;
            for (Iterator iter = actionInstances.iterator(); iter.hasNext(); )
            {
                actionInstVO = (ActionInstVO)iter.next();
                // The second argument is 2 when DBUtil.isSubProcess returns a value for the
                // instance's function, otherwise 0. The summary receives both the status mapped by
                // Utilities and the raw status string.
                executionSummary = new ExecutionSummary(
                        actionInstVO.getId(),
                        (DBUtil.isSubProcess(clfySession, actionInstVO.getRelFunctionObjid()) != null)?
                                2: 0,
                        actionInstVO.getStartDate(),
                        actionInstVO.getEndDate(),
                        Utilities.getExecutionSummaryStatus(clfySession, actionInstVO.getStatus()),
                        actionInstVO.getStatus(),
                        actionInstVO.getErrorCode(),
                        actionInstVO.getErrorMessage());
                executionSummaries.add(executionSummary);
            }
        }

        return executionSummaries;
    }

}
