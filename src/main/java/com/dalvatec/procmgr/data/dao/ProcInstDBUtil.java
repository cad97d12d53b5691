package com.dalvatec.procmgr.data.dao;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SqlExec;
import com.dalvatec.procmgr.ExecutionSummary;
import com.dalvatec.procmgr.InstanceItem;
import com.dalvatec.procmgr.InstanceSummary;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.procmgr.data.ActionInstVO;
import com.dalvatec.procmgr.data.GroupInstVO;
import com.dalvatec.procmgr.data.ProcInstVO;
import com.dalvatec.procmgr.data.ProcessTreeFactory;
import com.dalvatec.procmgr.tools.jms.SamJmsHandler;
import com.dalvatec.procmgr.tools.log.Logger;
import com.dalvatec.procmgr.util.DbString;
import com.dalvatec.procmgr.util.Utilities;
import com.dalvatec.sam.FocusObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Class that performs the database operations on ProcInstVO objects and their
 * related records.
 */
public class ProcInstDBUtil {

    /** The name of the class, used for logging purposes. */
    private static final String CLASS_NAME = "ProcInstDBUtil";

    /**
     *
     * Find and Retreive specific Proc Instance fields from DB.
     *
     * @param clfySession -
     *            CBO session
     * @param procInstObjid -
     *            objid of the Proc Inst in DB
     * @return ProcInstVO
     * @throws TooManyException
     *             if more than one Proc Inst instance is found
     * @throws ProcessManagerException
     *             if the Proc Inst does not exist in the DB.
     */
    public static ProcInstVO findProcInstByObjid(Session clfySession,
            String procInstObjid) {

        // Callers get back a VO whose dirty bits are all cleared by setVOValues, so saving it
        // unchanged writes no fields.
        ProcInstVO procInstVO = new ProcInstVO();
        FormContext formContext = null;
        if (Logger.TIMING.isEnabled()) {
            Logger.log(Logger.TIMING, CLASS_NAME, "findProcInstByObjid",
                    "ENTRY");
        }

        try {

            // Create a form context object to use in all of the logic below
            formContext = clfySession.createFormContext();

            // Create the Generic object to use in reading in the object
            Generic procInstBO = (Generic) formContext
                    .createBO("com.dalvatec.cbo.Generic");
            procInstBO.setDBObjectName("proc_inst");
            procInstBO.setDataFields("*");
            // The objid goes through toSQLString with the same arguments used for every objid in
            // this class; keep that form when adding objid filters.
            procInstBO.setFilter("objid = "
                    + clfySession.toSQLString(procInstObjid, 0, 2));
            procInstBO.query();

            // Determine how to handle query based on resulting row count.
            if (procInstBO.getCount() < 1) {
                throw new ProcessManagerException(clfySession, CLASS_NAME,
                        "PM_PROCINST_DOES_NOT_EXIST_ERR",
                        new String[] { procInstObjid });
            }
            if (procInstBO.getCount() > 1) {
                throw new TooManyException(clfySession, CLASS_NAME);
            }

            // Set non-relationship field values
            setVOValues(procInstBO, procInstVO);
        } finally {
            // The context is released on both the normal and the exception path. The EXIT timing
            // line below is logged only when no exception was thrown.
            if (formContext != null) {
                formContext.release();
            }
        }
        if (Logger.TIMING.isEnabled()) {
            Logger.log(Logger.TIMING, CLASS_NAME, "findProcInstByObjid",
                    "EXIT.");
        }
        return procInstVO;
    }

    /**
     *
     * Find and Retreive specific Proc Inst fields from DB, together with its
     * Var and Cdo context instances.
     *
     * @param clfySession -
     *            CBO session
     * @param procInstObjid -
     *            objid of the Proc Inst in DB
     * @return ProcInstVO
     *
     */
    public static ProcInstVO findProcInstByObjidAndContextInstances(
            Session clfySession, String procInstObjid) {

        ProcInstVO procInstVO = new ProcInstVO();
        FormContext formContext = null;
        if (Logger.TIMING.isEnabled()) {
            Logger.log(Logger.TIMING, CLASS_NAME, "findProcInstByObjid",
                    "ENTRY");
        }

        try {

            // Create a form context object to use in all of the logic below
            formContext = clfySession.createFormContext();

            // Create the Generic object to use in reading in the object
            Generic procInstBO = (Generic) formContext
                    .createBO("com.dalvatec.cbo.Generic");
            procInstBO.setDBObjectName("proc_inst");
            procInstBO.setDataFields("*");
            procInstBO.setFilter("objid = "
                    + clfySession.toSQLString(procInstObjid, 0, 2));

            // Create the Generic object to use in reading in the
            // Context Instance object
            Generic contextInstBO = (Generic) formContext
                    .createBO("com.dalvatec.cbo.Generic");
            contextInstBO.setDBObjectName("context_inst");
            contextInstBO.setDataFields("*");
            // This child BO gets no parent and no query call of its own. It is filled only because
            // the bulk query below covers every BO in this form context.
            contextInstBO.setFilter("context_inst2proc_inst = "
                    + clfySession.toSQLString(procInstObjid, 0, 2));

            // Execute a bulk query
            procInstBO.getBulk().query();

            // Determine how to handle query based on resulting row count.
            if (procInstBO.getCount() < 1) {
                throw new ProcessManagerException(clfySession, CLASS_NAME,
                        "PM_PROCINST_DOES_NOT_EXIST_ERR",
                        new String[] { procInstObjid });
            }
            if (procInstBO.getCount() > 1) {
                throw new TooManyException(clfySession, CLASS_NAME);
            }

            // Set non-relationship field values
            setVOValues(procInstBO, procInstVO);

            // Populate Var and Cdo ContextInst values of the ProcInst
            populateContextInstances(procInstVO, contextInstBO);

        } finally {
            if (formContext != null) {
                formContext.release();
            }
        }
        if (Logger.TIMING.isEnabled()) {
            Logger.log(Logger.TIMING, CLASS_NAME, "findProcInstByObjid",
                    "EXIT.");
        }
        return procInstVO;
    }

    /**
     *
     * Find a single ProcInst and retreive specific Proc object fields from DB
     * based on the objid. Also find and retreive the single Group Inst
     * instance under the Proc Inst record.
     *
     * @param clfySession -
     *            CBO session
     * @param procInstObjid -
     *            objid of the Proc Inst in DB
     * @return ArrayList containing the ProcInstVO followed by the GroupInstVO
     *
     */
    public static ArrayList findRootProcInstByObjid(Session clfySession,
            String procInstObjid) {
        ArrayList vos = null;
        FormContext formContext = null;
        if (Logger.TIMING.isEnabled()) {
            Logger.log(Logger.TIMING, CLASS_NAME, "findRootProcInstByObjid",
                    "ENTRY");
        }

        try {

            // Create a form context object to use in all of the logic below
            formContext = clfySession.createFormContext();

            // Create the Generic object to use in reading in the object
            Generic procInstBO = (Generic) formContext
                    .createBO("com.dalvatec.cbo.Generic");
            procInstBO.setDBObjectName("proc_inst");
            procInstBO.setDataFields("*");
            procInstBO.setFilter("objid = "
                    + clfySession.toSQLString(procInstObjid, 0, 2));

            // Create the Generic object to use in reading in the object
            Generic groupInstBO = (Generic) formContext
                    .createBO("com.dalvatec.cbo.Generic");
            // No filter is set here. The group rows are limited only by the parent relation to the
            // one proc_inst row.
            groupInstBO.setDBObjectName("group_inst");
            groupInstBO.setDataFields("*");

            // For parent BO proc_inst
            groupInstBO.setParentBO(procInstBO);

            // For parent proc_inst record
            groupInstBO.setParentRelation("proc2group_inst");
            // Only the parent is queried. groupInstBO gets its rows from this call through the
            // proc2group_inst relation, so the group count below is valid right after it.
            procInstBO.query();

            // Determine how to handle query based on resulting row count.
            int numberProcInstRecs = procInstBO.getCount();
            int numberGroupInstRecs = groupInstBO.getCount();
            if (numberProcInstRecs < 1) {
                throw new ProcessManagerException(clfySession, CLASS_NAME,
                        "PM_PROCINST_DOES_NOT_EXIST_ERR",
                        new String[] { procInstObjid });
            }
            if (numberProcInstRecs > 1) {
                throw new TooManyException(clfySession, CLASS_NAME);
            }
            // The group count is checked only after the proc_inst count. A missing proc_inst
            // therefore reports PM_PROCINST_DOES_NOT_EXIST_ERR, not NotFoundException.
            if (numberGroupInstRecs < 1) {
                throw new NotFoundException(clfySession, CLASS_NAME);
            }
            if (numberGroupInstRecs > 1) {
                throw new TooManyException(clfySession, CLASS_NAME);
            }

            // Callers rely on position: index 0 is the ProcInstVO and index 1 is the GroupInstVO.
            vos = new ArrayList(2);

            // Set the ProcInstVO
            ProcInstVO procInstVO = new ProcInstVO();
            setVOValues(procInstBO, procInstVO);
            vos.add(procInstVO);

            // Set the GroupInstVO
            GroupInstVO groupInstVO = new GroupInstVO();
            GroupInstDBUtil.setVOValues(groupInstBO, groupInstVO);
            vos.add(groupInstVO);

        } finally {
            if (formContext != null) {
                formContext.release();
            }
        }
        if (Logger.TIMING.isEnabled()) {
            Logger.log(Logger.TIMING, CLASS_NAME, "findRootProcInstByObjid",
                    "EXIT.");
        }
        return vos;

    }

    /**
     *
     * NOTE: This method is intended to return a BASIC list of Process
     * instances. This list will be used to perform full population of the
     * process instances when necessary.
     *
     * Find process instance(s)
     *
     * @param clfySession -
     *            CBO session
     * @param filter
     * @param order
     * @return list of ProcInstVO objects with objid and status set
     */
    public static List findProcInstObjids(Session clfySession, String filter,
            String order) {

        FormContext formContext = null;
        // This placeholder is always replaced once the query runs, so a normal return gives a
        // mutable ArrayList, which may be empty.
        List procInstVOs = Collections.EMPTY_LIST;
        if (Logger.TIMING.isEnabled()) {
            Logger.log(Logger.TIMING, CLASS_NAME, "findProcInstances", "ENTRY");
        }

        try {
            formContext = clfySession.createFormContext();
            Generic procInstBO = formContext.createGenericBO("proc_inst");
            // Only status is requested, and objid is read as well. Every other VO field stays
            // unset, and the caller must load the rest before using it.
            procInstBO.setDataFields("status");
            // The filter is passed through verbatim. Callers must quote their values with
            // toSQLString, as findProcessInstances does.
            procInstBO.setFilter(filter);

            if (order == null) {
                // Without a caller order, rows come back in ascending objid order so the result is
                // repeatable.
                procInstBO.setSortOrder("objid ASC");
            } else {
                procInstBO.setSortOrder(order);
            }

            procInstBO.query();

            // The list is sized from the row count and then filled until EOF.
            procInstVOs = new ArrayList(procInstBO.getCount());
            ProcInstVO procInstVO = null;
            while (!procInstBO.getEOF()) {
                procInstVO = new ProcInstVO();
                procInstVO.setObjid((String) procInstBO.getValue("objid"));
                procInstVO.setStatus((String) procInstBO.getValue("status"));
                procInstVOs.add(procInstVO);
                procInstBO.moveNext();
            }

            if (Logger.TIMING.isEnabled()) {
                Logger.log(Logger.TIMING, CLASS_NAME, "findProcInstances",
                        "EXIT.");
            }
        } finally {
            if (formContext != null) {
                formContext.release();
            }
        }
        return procInstVOs;
    }

    /**
     *
     * Find and retreive specific Proc Inst record(s) sub classed fields from
     * DB.
     *
     * @param clfySession -
     *            CBO session
     * @param procInstObjids -
     *            objids of the Proc Insts in DB
     * @return ArrayList<ProcInstVO>
     *
     */
    public static ArrayList findProcInstances(Session clfySession,
            Collection procInstObjids) {

        ArrayList procInstances = null;
        FormContext formContext = null;

        try {
            // Create a form context object to use in all of the logic below
            formContext = clfySession.createFormContext();

            // Create the Generic object to use in reading in the object
            Generic procInstBO = (Generic) formContext
                    .createBO("com.dalvatec.cbo.Generic");
            procInstBO.setDBObjectName("proc_inst");
            procInstBO
                    .setDataFields("status, system_suspend, jms_resource, jms_priority");
            // Example: with two objids the filter reads objid IN (a,b), where each value is passed
            // through toSQLString.
            StringBuffer filter = new StringBuffer("objid");

            // The collection must hold at least one objid. iter.next() on an empty collection
            // throws NoSuchElementException before any query runs.
            Iterator iter = procInstObjids.iterator();
            filter.append(" IN (");
            filter.append(clfySession.toSQLString((String) iter.next(), 0, 2));

            while (iter.hasNext()) {
                filter.append(",");
                filter.append(clfySession.toSQLString((String) iter.next(), 0, 2));
            }
            filter.append(")");
            procInstBO.setFilter(filter.toString());
            // No sort order is set, so the result order need not match the order of
            // procInstObjids.
            procInstBO.query();

            // Determine how to handle query based on resulting row count.
            int numberRecords = procInstBO.getCount();
            // NotFoundException is thrown only when no objid matched at all. If some objids have
            // no row, they are simply missing from the result.
            if (numberRecords < 1) {
                throw new NotFoundException(clfySession, CLASS_NAME);
            }

            int sizeBuffer = numberRecords;
            procInstances = new ArrayList(sizeBuffer);
            for (int i = 0; i < numberRecords; i++) {
                ProcInstVO procInstVO = new ProcInstVO();
                // getId() supplies the objid here, because objid is not in the data field list
                // above.
                procInstVO.setObjid(procInstBO.getId());
                procInstVO.setStatus((String) procInstBO.getValue("status"));
                // system_suspend must not be null in the row. Any nonzero value means true, which
                // matches the 1/0 that setBOValues writes.
                procInstVO
                        .setSystemSuspend(((Integer) procInstBO
                                .getValue("system_suspend")).intValue() != 0);
                procInstVO.setJmsResource((String) procInstBO
                        .getValue("jms_resource"));
                procInstVO.setJmsPriority((Integer) procInstBO
                        .getValue("jms_priority"));
                procInstances.add(procInstVO);
                procInstBO.moveNext();
            }
        } finally {
            if (formContext != null) {
                formContext.release();
            }
        }
        return procInstances;
    }

    /**
     * Insert a ProcInstVO object and its related ContextInstVO children into
     * the database.
     *
     * @param formContext -
     *            the form context being used
     * @param procInstBO -
     *            the Generic BO used for reading/writing to table_proc_inst
     * @param procInstVO -
     *            the ProcInstVO object containing the values that will be
     *            inserted into the database
     * @param varContextInstBO -
     *            the Generic BO used for reading/writing to
     *            table_context_inst for the Var value
     * @param cdoContextInstBO -
     *            the Generic BO used for reading/writing to
     *            table_context_inst for the Cdo value
     * @return the ProcInstVO object
     */
    public static ProcInstVO insertProcInst(FormContext formContext,
            Generic procInstBO, ProcInstVO procInstVO,
            Generic varContextInstBO, Generic cdoContextInstBO) {
        if (Logger.TIMING.isEnabled()) {
            Logger.log(Logger.TIMING, CLASS_NAME, "insertProcInst", "ENTRY");
        }

        // Sets all of the field values for the ProcInst
        setBOValues(procInstVO, procInstBO);

        // Add a new record to ContextInstBO for the ProcInstVO's context
        // instance Var (String variable)

        varContextInstBO.setDBObjectName("context_inst");
        // Each context BO gets exactly one new row. Its name, Var or Cdo, is the key that
        // populateContextInstances matches when reading it back.
        varContextInstBO.addNew();
        varContextInstBO.setValue("name", "Var");
        varContextInstBO.setValue("value", procInstVO.getVar());
        varContextInstBO.relateById((String) procInstBO.getValue("objid"),
                "context_inst2proc_inst");

        // Add a new record to ContextInstBO for the ProcInstVO's context
        // instance Cdo (Cdo XML string)
        cdoContextInstBO.setDBObjectName("context_inst");
        cdoContextInstBO.addNew();
        cdoContextInstBO.setValue("name", "Cdo");
        cdoContextInstBO.setValue("value", procInstVO.getCdo());
        cdoContextInstBO.relateById((String) procInstBO.getValue("objid"),
                "context_inst2proc_inst");

        // The process relation is always set, so the VO must carry a process objid. The owner and
        // business calendar relations below are set only when non-null.
        procInstBO.relateById(procInstVO.getRelProcessObjid(),
                "proc_inst2process");

        if (procInstVO.getRelOwnerObjid() != null) {
            procInstBO.relateById(procInstVO.getRelOwnerObjid(),
                    "proc_inst_owner2user");
        }

        if (procInstVO.getRelBizCalHdrObjid() != null) {
            procInstBO.relateById(procInstVO.getRelBizCalHdrObjid(),
                    "proc_inst2biz_cal_hdr");
        }

        // Nothing is saved here. The proc_inst and context_inst rows are written when the caller
        // updates the BOs.
        if (Logger.TIMING.isEnabled()) {
            Logger.log(Logger.TIMING, CLASS_NAME, "insertProcInst", "EXIT.");
        }
        return procInstVO;
    }

    /**
     * Updates a ProcInstVO in the database.
     *
     * @param formContext -
     *            the form context being used
     * @param procInstBO -
     *            the Generic BO used for reading/writing to Proc Inst
     * @param procInstVO -
     *            the ProcInstVO object containing the values that will be used
     *            to update the database
     */
    public static void updateProcInst(FormContext formContext,
            Generic procInstBO, ProcInstVO procInstVO) {
        if (Logger.TIMING.isEnabled()) {
            Logger.log(Logger.TIMING, CLASS_NAME, "updateProcInst", "ENTRY");
        }

        // Sets all of the field values for the ProcInst
        setBOValues(procInstVO, procInstBO);

        if (Logger.TIMING.isEnabled()) {
            Logger.log(Logger.TIMING, CLASS_NAME, "updateProcInst", "EXIT.");
        }
    }

    /**
     * Sets the dirty field values of the specified ProcInstVO on the
     * corresponding BO fields.
     *
     * @param procInstVO -
     *            the ProcInstVO whose values are used to set the BO
     * @param procInstBO -
     *            the Generic BO to set field values
     */
    protected static void setBOValues(ProcInstVO procInstVO, Generic procInstBO) {

        // The numbers are the VO's attribute indexes. Index 3 is status, and resumeProcInst clears
        // that same bit.
        if (procInstVO.isAttributeDirty(1)) {
            DBUtil.setBOField(procInstBO, "start_time",
                    procInstVO.getStartDate());
        }
        if (procInstVO.isAttributeDirty(2)) {
            DBUtil.setBOField(procInstBO, "end_time", procInstVO.getEndDate());
        }
        if (procInstVO.isAttributeDirty(3)) {
            DBUtil.setBOField(procInstBO, "status", procInstVO.getStatus());
        }
        if (procInstVO.isAttributeDirty(6)) {
            DBUtil.setBOField(procInstBO, "focus_type",
                    procInstVO.getFocusType());
        }
        if (procInstVO.isAttributeDirty(7)) {
            DBUtil.setBOField(procInstBO, "focus_lowid",
                    procInstVO.getFocusLowid());
        }
        if (procInstVO.isAttributeDirty(8)) {
            DBUtil
                    .setBOField(procInstBO, "duration", procInstVO
                            .getDuration());
        }
        // The boolean is stored as 1 or 0. setVOValues reads any nonzero value back as true.
        if (procInstVO.isAttributeDirty(12)) {
            DBUtil.setBOField(procInstBO, "system_suspend",
                    (procInstVO.getSystemSuspend() ? 1 : 0));
        }
        if (procInstVO.isAttributeDirty(13)) {
            DBUtil.setBOField(procInstBO, "exec_tag", procInstVO.getExecTag());
        }
        // Index 17 maps to jms_resource and index 16 to jms_priority. The two checks are
        // independent, so their order makes no difference.
        if (procInstVO.isAttributeDirty(17)) {
            DBUtil.setBOField(procInstBO, "jms_resource", procInstVO
                    .getJmsResource());
        }
        if (procInstVO.isAttributeDirty(16)) {
            DBUtil.setBOField(procInstBO, "jms_priority", procInstVO
                    .getJmsPriority());
        }
    }

    /**
     * Sets values of the specified ProcInstVO to the corresponding database
     * field values. After setting values, resets all of the dirty bits on the
     * ProcInstVO object.
     *
     * @param procInstBO -
     *            the Generic BO that is used to set the VO values
     * @param procInstVO -
     *            the ProcInstVO object whose values are set.
     */
    protected static void setVOValues(Generic procInstBO, ProcInstVO procInstVO) {
        // The row must hold non-null focus_lowid and system_suspend. Both are unboxed here, so a
        // null throws NullPointerException.
        procInstVO.setObjid((String) procInstBO.getValue("objid"));
        procInstVO.setStartDate((Calendar) procInstBO.getValue("start_time"));
        procInstVO.setEndDate((Calendar) procInstBO.getValue("end_time"));
        procInstVO.setStatus((String) procInstBO.getValue("status"));
        procInstVO.setFocusType((Integer) procInstBO.getValue("focus_type"));
        // focus_lowid is read as an Integer but kept on the VO as its decimal string, for example
        // 42 becomes "42".
        procInstVO.setFocusLowid(((Integer) procInstBO.getValue("focus_lowid"))
                .toString());
        procInstVO.setDuration((Integer) procInstBO.getValue("duration"));
        procInstVO.setSystemSuspend(((Integer) procInstBO
                .getValue("system_suspend")).intValue() != 0);
        procInstVO.setExecTag((String) procInstBO.getValue("exec_tag"));

        procInstVO.setJmsResource((String) procInstBO.getValue("jms_resource"));
        procInstVO
                .setJmsPriority((Integer) procInstBO.getValue("jms_priority"));
        // Fall back to the default JMS resource and priority when none is stored
        if (procInstVO.getJmsResource() == null
                || "".equals(procInstVO.getJmsResource().trim())) {
            // The session is taken from the BO's own context, which is why this helper needs no
            // session parameter.
            Session clfySession = procInstBO.getBoContext().getSession();
            List jmsProperties = SamJmsHandler.getJmsProperties(clfySession,
                    null);

            // The first two entries of the returned list are used as resource (index 0) and
            // priority (index 1). A stored priority is replaced as well whenever the resource is
            // blank or whitespace.
            procInstVO.setJmsResource((String) jmsProperties.get(0));
            procInstVO.setJmsPriority((Integer) jmsProperties.get(1));
        }

        // Set relationship information from ProcInstVO record
        procInstVO.setRelProcessObjid((String) procInstBO
                .getValue("proc_inst2process"));
        procInstVO.setRelBizCalHdrObjid((String) procInstBO
                .getValue("proc_inst2biz_cal_hdr"));

        // Reset all dirty bits on this ProcInstVO
        procInstVO.setAllDirtyBits(false);
    }

    /**
     * Appends one gen_act_log record TB onto the gen_act_log of the proc_inst
     * record
     *
     * @param clfySession -
     *            CBO session
     * @param procInstVO -
     *            the ProcInstVO whose values are used to set the BO
     * @param activityType -
     *            the general activity type to log
     * @throws CboError -
     *             if any error is encountered during CBO operations
     */
    public static void processGenActLogTB(Session clfySession,
            ProcInstVO procInstVO, int activityType) {
        FormContext formContext = null;

        try {
            formContext = clfySession.createFormContext();
            Generic procInstBO = (Generic) formContext
                    .createBO("com.dalvatec.cbo.Generic");
            procInstBO.setDBObjectName("proc_inst");
            // addById loads the existing row by objid without a query, which is enough for the
            // activity log call.
            procInstBO.addById(procInstVO.getObjid());
            // This overload owns its form context and releases it. The FormContext overload below
            // leaves release to its caller.
            DBUtil.genActLogTB(clfySession, procInstBO, activityType);
        } finally {
            if (formContext != null) {
                formContext.release();
            }
        }
    }

    /**
     * Appends one gen_act_log record TB onto the gen_act_log of the proc_inst
     * record
     *
     * @param formContext -
     *            the form context being used
     * @param procInstVO -
     *            the ProcInstVO whose values are used to set the BO
     * @param activityType -
     *            the general activity type to log
     * @throws CboError -
     *             if any error is encountered during CBO operations
     */
    public static void processGenActLogTB(FormContext formContext,
            ProcInstVO procInstVO, int activityType) {

        Generic procInstBO = (Generic) formContext
                .createBO("com.dalvatec.cbo.Generic");
        procInstBO.setDBObjectName("proc_inst");
        procInstBO.addById(procInstVO.getObjid());
        // The caller's form context is used and not released here.
        DBUtil.genActLogTB(formContext, procInstBO, activityType);
    }

    /**
     * Updates the proc_inst's status to either suspended or cancelled by the
     * user depending on the procInstStatus parameter passed. Updates all active
     * or paused group_inst records to a status of suspended or cancelled by
     * user as determined by groupInstStatus parameter. Only one instance of
     * Proc Inst record is allowed to be updated at one time.
     *
     * @param clfySession -
     *            CBO Session object
     * @param procInstObjid -
     *            objid of the Proc Inst in DB
     * @param procInstStatus -
     *            status to update the Proc Inst record with
     * @param groupInstStatus -
     *            status to update the Group Inst records with
     * @param statusCode -
     *            status code written to the Group Inst records; 1 means
     *            suspend, any other value cancel
     * @param systemSuspend -
     *            whether the suspension or cancellation is system triggered
     *            (true) or user triggered (false)
     * @throws NotFoundException
     *             if the Proc Inst record cannot be found in the database
     * @throws TooManyException
     *             if more than one Proc Inst record is found that matches the
     *             Proc Inst objid
     * @throws ProcessManagerException
     *             if the current status is not allowed to be suspended or
     *             cancelled, as the case may be.
     * @throws CboError -
     *             if any error is encountered during CBO operations
     */
    public static void suspendOrCancelActiveInstances(Session clfySession,
            String procInstObjid, String procInstStatus, String groupInstStatus,
            int statusCode, boolean systemSuspend) {

        FormContext formContext = null;
        Generic procInstBO = null;

        try {

            formContext = clfySession.createFormContext();

            procInstBO = (Generic) formContext
                    .createBO("com.dalvatec.cbo.Generic");
            procInstBO.setDBObjectName("proc_inst");
            procInstBO.setDataFields("*");
            procInstBO.setFilter("objid = "
                    + clfySession.toSQLString(procInstObjid, 0, 2));

            // Create Group BO and set it as a child of the Proc inst BO.
            Generic groupInstBO = (Generic) formContext
                    .createBO("com.dalvatec.cbo.Generic");
            groupInstBO.setDBObjectName("group_inst");
            // Only status and status_code are read, since those are the only group fields changed
            // below.
            groupInstBO.setDataFields("status, status_code");
            // The group rows are tied to the proc_inst through proc_inst2all_group_inst and come
            // back from the parent query below.
            groupInstBO.setParentRelation("proc_inst2all_group_inst");
            groupInstBO.setParentBO(procInstBO);

            // Create filter to apply to group_inst query to retrieve
            // group status records with any group_inst.status = GroupInstActive
            // or group_inst.status = GroupInstPause
            String filter = "status = "
                    + clfySession.toSQLString(DbString.findString(clfySession,
                            "PM_GROUP_INST_ACTIVE"), 0, 5)

                    + " or " + "status" + " = "
                    + clfySession.toSQLString(DbString.findString(clfySession,
                            "PM_GROUP_INST_PAUSED"), 0, 5);

            // Only Active or Paused group instances are picked up. Groups already in another
            // status keep their status and status_code.
            groupInstBO.setFilter(filter);

            // Executes the query for the proc_inst and child group_inst records
            procInstBO.query();

            // Determine how to handle query based on resulting row count.
            if (procInstBO.getCount() < 1) {
                throw new NotFoundException(clfySession, CLASS_NAME);
            }
            if (procInstBO.getCount() > 1) {
                throw new TooManyException(clfySession, CLASS_NAME);
            }
            // System-triggered requests accept only an Active process instance. User requests also
            // accept Cancelled and Suspended.
            if (systemSuspend) {
                if (!DbString.findString(clfySession, "PM_PROC_INST_ACTIVE")
                        .equals((String) procInstBO.getValue("status"))) {
                    // The system can only suspend or cancel Process Instances
                    // that are Active, throw exception if this is not the case
                    // with this Process Instance.
                    String[] params = { procInstObjid,
                            (String) procInstBO.getValue("status") };
                    // A statusCode of 1 selects the suspend message. Any other value selects the
                    // cancel message, in this branch and in the catch below.
                    if (1 == statusCode) {
                        throw new ProcessManagerException(clfySession,
                                CLASS_NAME,
                                "PM_CANNOT_SUSPEND_PROC_INST_ERR", params);
                    } else {
                        throw new ProcessManagerException(clfySession,
                                CLASS_NAME, "PM_CANNOT_CANCEL_PROC_INST_ERR",
                                params);
                    }
                } else {
                    String constraint = "objid = "
                            + clfySession.toSQLString(procInstObjid, 0, 2)
                            + " AND "
                            + "status"
                            + " = "
                            + clfySession.toSQLString(DbString.findString(
                                    clfySession, "PM_PROC_INST_ACTIVE"), 0, 5);
                    // The constraint restates the status check as part of the update. If the row's
                    // status changes between the read and the write, the update fails with the
                    // CboError handled below.
                    procInstBO.addCardinalityConstraint(192, constraint);
                }
            } else {
                if (!DbString.findString(clfySession, "PM_PROC_INST_ACTIVE")
                        .equals((String) procInstBO.getValue("status"))
                        && !DbString.findString(clfySession,
                                "PM_PROC_INST_CANCELLED").equals(
                                (String) procInstBO.getValue("status"))
                        && !DbString.findString(clfySession,
                                "PM_PROC_INST_SUSPENDED").equals(
                                (String) procInstBO.getValue("status"))) {
                    // A user can only suspend or cancel Process Instances when
                    // Active, Cancelled, or Suspended, throw exception if this
                    // is not the case with this Process Instance.
                    String[] params = { procInstObjid,
                            (String) procInstBO.getValue("status") };
                    if (1 == statusCode) {
                        throw new ProcessManagerException(clfySession,
                                CLASS_NAME,
                                "PM_CANNOT_SUSPEND_PROC_INST_ERR", params);
                    } else {
                        throw new ProcessManagerException(clfySession,
                                CLASS_NAME, "PM_CANNOT_CANCEL_PROC_INST_ERR",
                                params);
                    }
                } else {

                    String constraint = "objid = "
                            + clfySession.toSQLString(procInstObjid, 0, 2)
                            + " AND ( "
                            + "status"
                            + " = "
                            + clfySession.toSQLString(DbString.findString(
                                    clfySession, "PM_PROC_INST_ACTIVE"), 0, 5)
                            + " OR "
                            + "status"
                            + " = "
                            + clfySession.toSQLString(DbString.findString(
                                    clfySession, "PM_PROC_INST_CANCELLED"), 0, 5)

                            + " OR "
                            + "status"
                            + " = "
                            + clfySession.toSQLString(DbString.findString(
                                    clfySession, "PM_PROC_INST_SUSPENDED"), 0, 5)

                            + ")";

                    // Same guard as the system branch, widened to the three statuses a user may
                    // act on.
                    procInstBO.addCardinalityConstraint(192, constraint);
                }

            }

            // Update the status to the incoming suspended or cancelled value
            procInstBO.setValue("status", procInstStatus);

            // Update the system suspend flag
            procInstBO.setValue("system_suspend", (systemSuspend ? 1 : 0));

            // Update the Proc Inst record with the status value
            procInstBO.update();

            // Update all of the Group status records that come back in the
            // query with either suspended or cancelled status value
            while (!groupInstBO.getEOF()) {
                groupInstBO.setValue("status", groupInstStatus);
                groupInstBO.setValue("status_code", statusCode);
                groupInstBO.moveNext();
            }

            // Update all record changes (for group_inst records)
            procInstBO.updateAll();

        } catch (CboError cboe) {
            // A violated cardinality constraint means the status changed
            // concurrently
            if (cboe.getNumber() == 147849276) {
                // The status in the message is the one read by the query, not the new value the
                // concurrent change wrote.
                String[] params = { procInstObjid,
                        (String) procInstBO.getValue("status") };
                if (1 == statusCode) {
                    throw new ProcessManagerException(clfySession, CLASS_NAME,
                            "PM_CANNOT_SUSPEND_PROC_INST_ERR", params);
                } else {
                    throw new ProcessManagerException(clfySession, CLASS_NAME,
                            "PM_CANNOT_CANCEL_PROC_INST_ERR", params);
                }
            } else {
                throw cboe;
            }
        } finally {
            if (formContext != null) {
                formContext.release();
            }
        }

    }

    /**
     * Sets the proc_inst to cancelled and its active, paused or suspended
     * group_inst records to cancelled.
     *
     * @param clfySession
     * @param procInstVo
     */
    public static void cancelProcInst(Session clfySession, ProcInstVO procInstVo) {
        // Status strings needed for cancel operation
        final String PROC_ACTIVE = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_PROC_INST_ACTIVE"), 0, 5);
        final String PROC_CANCELLED = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_PROC_INST_CANCELLED"), 0, 5);
        final String PROC_SUSPENDED = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_PROC_INST_SUSPENDED"), 0, 5);

        final String GROUP_ACTIVE = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_GROUP_INST_ACTIVE"), 0, 5);
        final String GROUP_PAUSED = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_GROUP_INST_PAUSED"), 0, 5);
        final String GROUP_CANCELLED = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_GROUP_INST_CANCELLED"), 0, 5);
        final String GROUP_SUSPENDED = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_GROUP_INST_SUSPENDED"), 0, 5);

        // These values are spliced into plain SQL below, so every status and the objid go through
        // toSQLString first.
        final String PROC_INST_OBJID = clfySession.toSQLString(procInstVo
                .getObjid(), 0, 2);
        SqlExec sqlExec = null;
        try {

            /* UPDATE the proc_inst record */
            String sqlUpdate = "UPDATE table_proc_inst"
                    + " SET status = " + PROC_CANCELLED
                    + " WHERE objid = " + PROC_INST_OBJID
                    + "   AND ( status = " + PROC_ACTIVE
                    + "         OR status = " + PROC_SUSPENDED + " )";
            // Get sql context and execute Proc Instance update
            sqlExec = (SqlExec) clfySession.createObj("Clarify.SqlExec");
            // The WHERE clause lets only Active or Suspended rows become Cancelled. Any other
            // status leaves the row untouched without raising an error.
            sqlExec.execute(sqlUpdate);

            /* UPDATE the group_inst record */
            sqlUpdate = "UPDATE table_group_inst"
                    + " SET status = " + GROUP_CANCELLED + ", "
                    + "status_code = "
                    + clfySession.toSQLString(2, 0, 2)
                    + " WHERE all_group_inst2proc_inst = " + PROC_INST_OBJID
                    + "  AND ( status = " + GROUP_ACTIVE
                    + "         OR status = " + GROUP_PAUSED
                    + "         OR status = " + GROUP_SUSPENDED + " )";
            // Get sql context and execute Group Instance update
            sqlExec.execute(sqlUpdate);

        } catch (CboError cboe) {
            // The error is logged here and then propagated unchanged to the caller.
            Logger.log(CLASS_NAME, "cancelProcInst", cboe);
            throw cboe;
        } finally {
            // The SqlExec is created inside the try, so it may still be null if creating it
            // failed.
            if (sqlExec != null) {
                sqlExec.release();
            }
        }

    }

    /**
     * Sets the proc_inst to suspended and its active, paused or cancelled
     * group_inst records to suspended.
     *
     * @param clfySession
     * @param procInstVo
     */
    public static void suspendProcInst(Session clfySession, ProcInstVO procInstVo) {
        // Status strings needed for suspend operation
        final String PROC_ACTIVE = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_PROC_INST_ACTIVE"), 0, 5);
        final String PROC_CANCELLED = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_PROC_INST_CANCELLED"), 0, 5);
        final String PROC_SUSPENDED = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_PROC_INST_SUSPENDED"), 0, 5);
        final String GROUP_ACTIVE = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_GROUP_INST_ACTIVE"), 0, 5);
        final String GROUP_PAUSED = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_GROUP_INST_PAUSED"), 0, 5);
        final String GROUP_CANCELLED = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_GROUP_INST_CANCELLED"), 0, 5);
        final String GROUP_SUSPENDED = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_GROUP_INST_SUSPENDED"), 0, 5);
        final String PROC_INST_OBJID = clfySession.toSQLString(procInstVo
                .getObjid(), 0, 2);
        SqlExec sqlExec = null;
        try {
            /* UPDATE the proc_inst record */
            String sqlUpdate = "UPDATE table_proc_inst"
                    + " SET status = " + PROC_SUSPENDED
                    + " WHERE objid = " + PROC_INST_OBJID
                    + "   AND ( status = " + PROC_ACTIVE
                    + "         OR status = " + PROC_CANCELLED + " )";
            // Get sql context and execute Proc Instance update
            sqlExec = (SqlExec) clfySession.createObj("Clarify.SqlExec");
            // Only Active or Cancelled rows become Suspended. A row already Suspended is left as
            // it is.
            sqlExec.execute(sqlUpdate);

            /* UPDATE the group_inst record */
            sqlUpdate = "UPDATE table_group_inst"
                    + " SET status = " + GROUP_SUSPENDED + ", "
                    + "status_code = "
                    + clfySession.toSQLString(1, 0, 2)
                    + " WHERE all_group_inst2proc_inst = " + PROC_INST_OBJID
                    + "   AND ( status = " + GROUP_ACTIVE
                    + "         OR status = " + GROUP_PAUSED
                    + "         OR status = " + GROUP_CANCELLED + " )";
            // Get sql context and execute Group Instance update
            sqlExec.execute(sqlUpdate);

        } catch (CboError cboe) {
            Logger.log(CLASS_NAME, "suspendProcInst", cboe);
            throw cboe;
        } finally {
            if (sqlExec != null) {
                sqlExec.release();
            }
        }

    }

    /**
     * Sets the proc_inst to terminated and its active, paused, cancelled or
     * suspended group_inst records to terminated.
     *
     * @param clfySession
     * @param procInstVo
     */
    public static void terminateProcInst(Session clfySession, ProcInstVO procInstVo) {
        // Status strings needed for terminate operation
        final String PROC_ACTIVE = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_PROC_INST_ACTIVE"), 0, 5);
        final String PROC_CANCELLED = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_PROC_INST_CANCELLED"), 0, 5);
        final String PROC_SUSPENDED = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_PROC_INST_SUSPENDED"), 0, 5);
        final String PROC_TERMINATED = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_PROC_INST_TERMINATED"), 0, 5);

        final String GROUP_ACTIVE = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_GROUP_INST_ACTIVE"), 0, 5);
        final String GROUP_PAUSED = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_GROUP_INST_PAUSED"), 0, 5);
        final String GROUP_CANCELLED = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_GROUP_INST_CANCELLED"), 0, 5);
        final String GROUP_SUSPENDED = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_GROUP_INST_SUSPENDED"), 0, 5);
        final String GROUP_TERMINATED = clfySession.toSQLString(DbString
                .findString(clfySession, "PM_GROUP_INST_TERMINATED"), 0, 5);

        final String PROC_INST_OBJID = clfySession.toSQLString(procInstVo
                .getObjid(), 0, 2);
        SqlExec sqlExec = null;
        try {

            /* UPDATE the proc_inst record */
            String sqlUpdate = "UPDATE table_proc_inst"
                    + " SET status = " + PROC_TERMINATED
                    + " WHERE objid = " + PROC_INST_OBJID
                    + "   AND ( status = " + PROC_ACTIVE
                    + "         OR status = " + PROC_CANCELLED
                    + "         OR status = " + PROC_SUSPENDED + " )";
            // Get sql context and execute Proc Instance update
            sqlExec = (SqlExec) clfySession.createObj("Clarify.SqlExec");
            // Active, Cancelled and Suspended rows become Terminated. Rows already Terminated do
            // not match, so running this again changes nothing.
            sqlExec.execute(sqlUpdate);

            /* UPDATE the group_inst record */
            sqlUpdate = "UPDATE table_group_inst"
                    + " SET status = " + GROUP_TERMINATED + ", "
                    + "status_code = "
                    + clfySession.toSQLString(0, 0, 2)
                    + " WHERE all_group_inst2proc_inst = " + PROC_INST_OBJID
                    + "   AND ( status = " + GROUP_ACTIVE
                    + "         OR status = " + GROUP_PAUSED
                    + "         OR status = " + GROUP_CANCELLED
                    + "         OR status = " + GROUP_SUSPENDED + " )";
            // Get sql context and execute Group Instance update
            sqlExec.execute(sqlUpdate);

        } catch (CboError cboe) {
            Logger.log(CLASS_NAME, "terminateProcInst", cboe);
            throw cboe;
        } finally {
            if (sqlExec != null) {
                sqlExec.release();
            }
        }

    }

    /**
     *
     * Updates the proc_inst's status from suspended to active. Only one
     * instance of Proc Inst record is allowed to be updated at one time.
     *
     * @param clfySession -
     *            CBO session
     * @param procInstVo -
     *            the ProcInstVO of the Proc Inst in DB
     * @throws CboError -
     *             if any error is encountered during CBO operations
     */
    public static void resumeProcInst(Session clfySession, ProcInstVO procInstVo) {
        FormContext formContext = null;
        Generic procInstBO = null;
        try {
            formContext = clfySession.createFormContext();
            procInstBO = (Generic) formContext
                    .createBO("com.dalvatec.cbo.Generic");
            procInstBO.setDBObjectName("proc_inst");
            procInstBO.setDataFields("status");
            // addById loads the row without a query. Only status is requested, since it is the
            // only field changed.
            procInstBO.addById(procInstVo.getObjid());

            String constraint = "objid = "
                    + clfySession.toSQLString(procInstVo.getObjid(), 0, 2)
                    + " AND "
                    + "status"
                    + " = "
                    + clfySession.toSQLString(DbString.findString(clfySession,
                            "PM_PROC_INST_SUSPENDED"), 0, 5);

            // The update succeeds only if the row is still Suspended when it is written. Otherwise
            // the CboError is logged and rethrown as is, not translated as in
            // suspendOrCancelActiveInstances.
            procInstBO.addCardinalityConstraint(192, constraint);

            procInstBO.setValue("status", DbString.findString(clfySession,
                    "PM_PROC_INST_ACTIVE"));
            procInstBO.update();

            // Update the vo status value for in memory changes too
            procInstVo.setStatus((String) procInstBO.getValue("status"));
            // Bit 3 is the status attribute in setBOValues. Clearing it keeps a later save from
            // writing this status again.
            procInstVo.setAttributeDirtyState(3, false);

        } catch (CboError cboe) {
            Logger.log(CLASS_NAME, "resumeProcInst", cboe);
            throw cboe;
        } finally {
            if (formContext != null) {
                formContext.release();
            }
        }
    }

    /**
     *
     * NOTE: This method is intended to return a list of group instances that
     * happen to share the same proc_inst parent id.
     *
     * @param clfySession -
     *            CBO session
     * @param procInstObjid
     * @param focusObject
     * @return list of InstanceSummary objects
     */
    public static List findProcessInstanceSummaries(Session clfySession,
            String procInstObjid, FocusObject focusObject) {
        // With no matching group instances the shared immutable empty list is returned, so callers
        // must not add to it.
        List processInstanceSummaries = Collections.EMPTY_LIST;

        // Default values for the focus object if not provided at the top level
        // let sub-methods handle it.
        String focusType = "-2";
        String focusLowid = "0";

        if (focusObject != null) {
            focusType = String.valueOf(DBUtil.getTypeIdFromName(clfySession,
                    focusObject.getObjType()));
            focusLowid = focusObject.getObjid();
        }

        // Retrieve all of the group instances children of Proc Instance.
        final String filter = "proc_inst_objid = "
                + clfySession.toSQLString(procInstObjid, 0, 2)
                + " AND "
                + "group_inst_focus_type"
                + " = "
                + clfySession.toSQLString(focusType, 0, 2)
                + " AND "
                + "group_inst_focus_lowid"
                + " = "
                + clfySession.toSQLString(focusLowid, 0, 2);
        // Summaries come out in ascending group start time.
        final String order = "group_inst_start_time ASC";
        List groupInstances = GroupInstDBUtil.findGroupInsts(clfySession,
                filter, order);
        if (groupInstances != null && !groupInstances.isEmpty()) {
            processInstanceSummaries = new ArrayList(groupInstances.size());

            GroupInstVO groupInstVO = null;
            List executionSummaries = Collections.EMPTY_LIST;
            List groupExecutionSummaries = Collections.EMPTY_LIST;
            List actionExecutionSummaries = Collections.EMPTY_LIST;
            InstanceSummary processInstanceSummary = null;
            ExecutionSummary[] execSummaries = null;

            Iterator iter = groupInstances.iterator();
            while (iter.hasNext()) {
                groupInstVO = (GroupInstVO) iter.next();
                // Determine if root instance is process or subprocess
                String subProcessObjid = DBUtil.isSubProcess(clfySession,
                        groupInstVO.getRelFunctionObjid());
                // A group is kept when a non-zero function objid has a subprocess, or when a null
                // or "0" function objid has none. The two mixed cases are skipped and produce no
                // summary.
                if ((groupInstVO.getRelFunctionObjid() != null
                        && !"0".equals(groupInstVO
                                .getRelFunctionObjid()) && subProcessObjid != null)
                        || ((groupInstVO.getRelFunctionObjid() == null || "0"
                                .equals(groupInstVO.getRelFunctionObjid())) && subProcessObjid == null)) {

                    // Get any group instance children of the supplied
                    // groupInstVO and put them into an ExecutionSummary array.
                    groupExecutionSummaries = GroupInstDBUtil
                            .findExecutionSummaries(clfySession, groupInstVO
                                    .getObjid(), focusType, focusLowid);
                    // Get any action instance children of the supplied
                    // groupInstVO and put them into an ExecutionSummary array.
                    executionSummaries = new ArrayList(
                            groupExecutionSummaries);
                    actionExecutionSummaries = ActionInstDBUtil
                            .findExecutionSummaries(clfySession, groupInstVO
                                    .getObjid(), focusType, focusLowid);
                    executionSummaries.addAll(actionExecutionSummaries);

                    if (!executionSummaries.isEmpty()) {
                        execSummaries = new ExecutionSummary[executionSummaries
                                .size()];
                        executionSummaries.toArray(execSummaries);
                    } else {
                        // No executions gives a null array, not a zero-length one.
                        execSummaries = null;
                    }

                    // Get process revision of the instance from the process
                    // tree
                    String processRevision = null;
                    // The revision comes from the subprocess tree when a subprocess objid is
                    // present, and otherwise from the group's own process.
                    if (subProcessObjid != null
                            && !"".equals(subProcessObjid)) {
                        processRevision = ProcessTreeFactory.getInstance()
                                .buildByObjid(clfySession, subProcessObjid)
                                .getProcessVO().getRevision();
                    } else {
                        processRevision = ProcessTreeFactory.getInstance()
                                .buildByObjid(clfySession,
                                        groupInstVO.getRelProcessObjid())
                                .getProcessVO().getRevision();
                    }

                    // The first status argument is the summary status derived by Utilities, and
                    // the second is the raw stored status.
                    processInstanceSummary = new InstanceSummary(
                            groupInstVO.getId(), processRevision, Utilities
                                    .getInstanceSummaryStatus(clfySession,
                                            groupInstVO.getStatus()),
                            groupInstVO.getStatus(), groupInstVO
                                    .getStartDate(), groupInstVO.getEndDate(),
                            execSummaries);

                    processInstanceSummaries.add(processInstanceSummary);
                }
            }
        }
        return processInstanceSummaries;
    }

    /**
     *
     * Query for process, group, and action instances. Each filter option
     * builds its own query and returns a list of instance items built from
     * the resulting value objects.
     *
     * @param clfySession -
     *            CBO Session object
     * @param focusObject -
     *            FocusObject of focus type and focus lowid
     * @param option -
     *            value indicating the filter option (0 process instances,
     *            1 paused group instances, 2 active action instances,
     *            3 paused action instances)
     * @return list of InstanceItem objects
     */
    public static List findProcessInstances(Session clfySession,
            FocusObject focusObject, int option) {

        List instanceItems = Collections.EMPTY_LIST;
        String filter = null;
        String order = null;
        List queryResult = null;

        // Default values for the focus object if not provided at the top level
        // let sub-methods handle it.
        String focusType = "-2";
        String focusLowid = "0";

        if (focusObject != null) {
            focusType = String.valueOf(DBUtil.getTypeIdFromName(clfySession,
                    focusObject.getObjType()));
            focusLowid = focusObject.getObjid();
        }

        // Any option outside 0 to 3 falls to default and returns the shared immutable empty list.
        switch (option) {

        case 0:
            // Option 0 filters on proc_inst's own columns. Options 1 to 3 use the prefixed
            // group_inst, rqst_inst and proc_inst column names.
            filter = "focus_type"
                    + " = "
                    + clfySession.toSQLString(focusType, 0, 2)
                    + " AND "
                    + "focus_lowid"
                    + " = "
                    + clfySession.toSQLString(focusLowid, 0, 2);
            order = "start_time ASC";
            // Only objid and status are filled on these VOs, which is all an InstanceItem at
            // process level needs.
            queryResult = findProcInstObjids(clfySession, filter, order);
            if (!queryResult.isEmpty()) {
                instanceItems = new ArrayList(queryResult.size());
                ProcInstVO procInstVO = null;
                InstanceItem instanceItem = null;
                Iterator iter = queryResult.iterator();
                while (iter.hasNext()) {
                    procInstVO = (ProcInstVO) iter.next();
                    // A process-level item has null group and action objids, and its status comes
                    // from getInstanceSummaryStatus, not getExecutionSummaryStatus.
                    instanceItem = new InstanceItem(procInstVO.getObjid(),
                            null, null, Utilities.getInstanceSummaryStatus(
                                    clfySession, procInstVO.getStatus()),
                            procInstVO.getStatus());
                    instanceItems.add(instanceItem);
                }
            }

            break;
        case 1:
            filter = "group_inst_focus_type"
                    + " = "
                    + clfySession.toSQLString(focusType, 0, 2)
                    + " AND "
                    + "group_inst_focus_lowid"
                    + " = "
                    + clfySession.toSQLString(focusLowid, 0, 2)
                    + " AND "
                    + "group_inst_status"
                    + " = "
                    + clfySession.toSQLString(DbString.findString(clfySession,
                            "PM_GROUP_INST_PAUSED"), 0, 5);
            order = "group_inst_start_time ASC";
            queryResult = GroupInstDBUtil.findGroupInsts(clfySession, filter,
                    order);
            if (queryResult != null) {
                instanceItems = new ArrayList(queryResult.size());
                GroupInstVO groupInstVO = null;
                InstanceItem instanceItem = null;
                Iterator iter = queryResult.iterator();
                while (iter.hasNext()) {
                    groupInstVO = (GroupInstVO) iter.next();
                    // The item carries the proc_inst objid and the group objid, with no action
                    // objid.
                    instanceItem = new InstanceItem(groupInstVO
                            .getRelProcInstObjid(), groupInstVO.getObjid(),
                            null, Utilities.getExecutionSummaryStatus(
                                    clfySession, groupInstVO.getStatus()),
                            groupInstVO.getStatus());
                    instanceItems.add(instanceItem);
                }
            }

            break;
        case 2:
            // Besides the action's own status, this also requires the owning process instance to
            // be Active. Paused and sleeping actions are counted as active here.
            filter = "rqst_inst_focus_type"
                    + " = "
                    + clfySession.toSQLString(focusType, 0, 2)
                    + " AND "
                    + "rqst_inst_focus_lowid"
                    + " = "
                    + clfySession.toSQLString(focusLowid, 0, 2)
                    + " AND "
                    + "proc_inst_status"
                    + " = "
                    + clfySession.toSQLString(DbString.findString(clfySession,
                            "PM_PROC_INST_ACTIVE"), 0, 5)
                    + " AND ("
                    + "rqst_inst_status"
                    + " = "
                    + clfySession.toSQLString(DbString.findString(clfySession,
                            "PM_ACTION_INST_ACTIVE"), 0, 5)
                    + " OR "
                    + "rqst_inst_status"
                    + " = "
                    + clfySession.toSQLString(DbString.findString(clfySession,
                            "PM_ACTION_INST_CALLING"), 0, 5)
                    + " OR "
                    + "rqst_inst_status"
                    + " = "
                    + clfySession.toSQLString(DbString.findString(clfySession,
                            "PM_ACTION_INST_WAITING"), 0, 5)
                    + " OR "
                    + "rqst_inst_status"
                    + " = "
                    + clfySession.toSQLString(DbString.findString(clfySession,
                            "PM_ACTION_INST_PENDING"), 0, 5)
                    + " OR "
                    // Note: Action instances can also be in paused status.
                    + "rqst_inst_status"
                    + " = "
                    + clfySession.toSQLString(DbString.findString(clfySession,
                            "PM_ACTION_INST_SLEEPING"), 0, 5)
                    + " OR " + "rqst_inst_status"
                    + " = "
                    + clfySession.toSQLString(DbString.findString(clfySession,
                            "PM_ACTION_INST_PAUSED"), 0, 5) + ")";
            order = "rqst_inst_start_time ASC";
            queryResult = ActionInstDBUtil.findActionInsts(clfySession, filter,
                    order);

            if (queryResult != null) {
                instanceItems = new ArrayList(queryResult.size());
                ActionInstVO actionInstVO = null;
                InstanceItem instanceItem = null;
                Iterator iter = queryResult.iterator();
                while (iter.hasNext()) {
                    actionInstVO = (ActionInstVO) iter.next();
                    // The item carries the proc_inst, parent group and action objids, in that
                    // order.
                    instanceItem = new InstanceItem(actionInstVO
                            .getRelProcInstObjid(), actionInstVO
                            .getRelParentGroupInstObjid(), actionInstVO
                            .getObjid(), Utilities.getExecutionSummaryStatus(
                            clfySession, actionInstVO.getStatus()),
                            actionInstVO.getStatus());
                    instanceItems.add(instanceItem);
                }
            }
            break;
        case 3:

            // Unlike option 2, this filter ignores the process instance's status and matches
            // paused actions only.
            filter = "rqst_inst_focus_type"
                    + " = "
                    + clfySession.toSQLString(focusType, 0, 2)
                    + " AND "
                    + "rqst_inst_focus_lowid"
                    + " = "
                    + clfySession.toSQLString(focusLowid, 0, 2)
                    + " AND "
                    + "rqst_inst_status"
                    + " = "
                    + clfySession.toSQLString(DbString.findString(clfySession,
                            "PM_ACTION_INST_PAUSED"), 0, 5);

            order = "rqst_inst_start_time ASC";
            queryResult = ActionInstDBUtil.findActionInsts(clfySession, filter,
                    order);
            if (queryResult != null) {
                instanceItems = new ArrayList(queryResult.size());
                ActionInstVO actionInstVO = null;
                InstanceItem instanceItem = null;
                Iterator iter = queryResult.iterator();
                while (iter.hasNext()) {
                    actionInstVO = (ActionInstVO) iter.next();
                    instanceItem = new InstanceItem(actionInstVO
                            .getRelProcInstObjid(), actionInstVO
                            .getRelParentGroupInstObjid(), actionInstVO
                            .getObjid(), Utilities.getExecutionSummaryStatus(
                            clfySession, actionInstVO.getStatus()),
                            actionInstVO.getStatus());
                    instanceItems.add(instanceItem);
                }
            }
            break;
        default:
            break;
        }

        return instanceItems;
    }

    /**
     * This fills the Var and Cdo values on an existing VO, using a BoContext that is released here
     * whatever happens.
     */
    public static void findContextInstances(Session clfySession, ProcInstVO procInstVo) {
        BoContext boContext = null;

        try {
            boContext = clfySession.createBoContext();
            Generic contextInstBo = boContext
                    .createGenericBO("context_inst");
            contextInstBo.setDataFields("*");
            contextInstBo
                    .setFilter("context_inst2proc_inst = "
                            + clfySession.toSQLString(procInstVo.getObjid(), 0, 2));
            contextInstBo.query();
            // Values already on the VO are overwritten only for names that are found. A missing
            // Var or Cdo row leaves the VO field as it was.
            populateContextInstances(procInstVo, contextInstBo);
        } finally {
            if (boContext != null) {
                boContext.release();
            }
        }
    }

    /**
     * @param procInstVO
     * @param contextInstBO
     */
    private static void populateContextInstances(ProcInstVO procInstVO,
            Generic contextInstBO) {
        // Populate Var (String variable) and Cdo (XML String variable)
        // context instance values of the ProcInst
        while (!contextInstBO.getEOF()) {
            // Rows whose name is neither Var nor Cdo are skipped. If a name appears twice, the
            // last row read wins.
            if ("Var".equals(((String) contextInstBO.getValue("name")))) {
                procInstVO.setVarObjid((String) contextInstBO
                        .getValue("objid"));
                procInstVO.setVar((String) contextInstBO.getValue("value"));
            } else if ("Cdo".equals(((String) contextInstBO.getValue("name")))) {
                procInstVO.setCdoObjid((String) contextInstBO.getValue("objid"));
                procInstVO.setCdo((String) contextInstBO.getValue("value"));
            }
            contextInstBO.moveNext();
        }
    }

}
