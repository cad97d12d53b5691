/*
 * Loads process forecasts, their item trees and their data rows from the proc_forecast,
 * proc_fc_item and proc_fc_data tables into value objects, and writes a whole ForecastTree back.
 * Each public method opens its own FormContext, builds Generic BOs tied to one table each, and
 * releases the context in a finally block, so no BO outlives the call. Reads copy BO records into
 * VOs through the setXxxVO helpers and then clear the VO dirty bits. writeForecastTree stages the
 * forecast, its data and then its items depth first, and the setXxxBO helpers copy only dirty VO
 * fields. One updateAll at the end writes all staged changes together.
 */
package com.dalvatec.procmgr.data.dao;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.data.ForecastBranch;
import com.dalvatec.procmgr.data.ForecastDataBranch;
import com.dalvatec.procmgr.data.ForecastTree;
import com.dalvatec.procmgr.data.ProcFcDataVO;
import com.dalvatec.procmgr.data.ProcFcItemVO;
import com.dalvatec.procmgr.data.ProcForecastVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Stateless static helpers; the only field is the constant name handed to the lookup exceptions.
 */
public class ForecastDBUtil {

    /**
     * Passed to every NotFoundException and TooManyException this class throws, alongside the
     * session.
     */
    private final static String CLASS_NAME = "ForecastDBUtil";

    /**
     * Returns the given objid as a numeric literal for use in a BO filter.
     * 
     * @param objid
     * @return the numeric objid as a string
     */
    private static String toObjidLiteral(String objid) {
        // Parsing as a long means the filter only ever receives a decimal number, e.g. " 0042 "
        // becomes "42". Non-numeric text throws NumberFormatException before any query is built,
        // and null throws NullPointerException from trim.
        return String.valueOf(Long.parseLong(objid.trim()));
    }

    /**
     * Loads the forecast with the given objid and its top level item.
     * 
     * @param clfySession
     * @param objid
     * @return the ProcForecastVO followed by the top level ProcFcItemVO
     */
    public static ArrayList findForecastByObjid(Session clfySession, String objid) {
        // Stays null only while the query runs; every failure path throws, so a normal return
        // always holds two elements.
        ArrayList vos = null;
        FormContext formContext = null;
        try {
            formContext = clfySession.createFormContext();

            // Create and populate the ProcForecast BO
            Generic procForecastBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");
            procForecastBO.setDBObjectName("proc_forecast");
            procForecastBO.setDataFields("*");
            // The objid passes through toObjidLiteral, so a malformed id fails here instead of
            // producing a broken filter.
            procForecastBO.setFilter("objid = " + toObjidLiteral(objid));

            // Create and relate the proc_fc_item BO
            Generic procFcItemBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");
            procFcItemBO.setDBObjectName("proc_fc_item");
            procFcItemBO.setDataFields("*");
            // Makes the item BO a child of the forecast BO, so querying the forecast also fills
            // the item BO. Only items linked through top2proc_fc_item come back, which
            // writeForecastTree sets only on the top level item.
            procFcItemBO.setParentBO(procForecastBO);
            procFcItemBO.setParentRelation("top2proc_fc_item");

            // Query the BO database
            procForecastBO.query();

            // Both counts are read after the single query on the parent, since the child BO has no
            // query of its own.
            int numberProcForecastRecs = procForecastBO.getCount();
            int numberProcFcItemRecs = procFcItemBO.getCount();

            // Check to see if single record returned.
            if (numberProcForecastRecs < 1) {
                // These exceptions are thrown without a throws clause, so they are unchecked. The
                // finally block still releases the form context when they are thrown.
                throw new NotFoundException(clfySession, CLASS_NAME);
            } else if (numberProcForecastRecs > 1) {
                throw new TooManyException(clfySession, CLASS_NAME);
            }

            // The top level item must be unique too, e.g. a forecast with two items linked through
            // top2proc_fc_item ends in TooManyException.
            if (numberProcFcItemRecs < 1) {
                throw new NotFoundException(clfySession, CLASS_NAME);
            } else if (numberProcFcItemRecs > 1) {
                throw new TooManyException(clfySession, CLASS_NAME);
            }

            // Callers rely on the order: index 0 is the ProcForecastVO and index 1 is the top
            // level ProcFcItemVO.
            vos = new ArrayList(2);

            // Populate the ProcForecast VO
            ProcForecastVO procForecastVO = new ProcForecastVO();
            setProcForecastVO(procForecastBO, procForecastVO);
            vos.add(procForecastVO);

            // Populate The ProcFcItem VO
            ProcFcItemVO procFcItemVO = new ProcFcItemVO();
            setProcFcItemVO(procFcItemBO, procFcItemVO);
            vos.add(procFcItemVO);

        } finally {
            if (formContext != null) {
                formContext.release();
            }
        }

        return vos;
    }

    /**
     * Loads the forecast of the given process instance and its top level item.
     * 
     * @param clfySession
     * @param procInstObjid
     * @return the ProcForecastVO followed by the top level ProcFcItemVO
     */
    public static ArrayList findForecastByProcInstObjid(Session clfySession, String procInstObjid) {

        ArrayList vos = null;
        FormContext formContext = null;

        try {

            formContext = clfySession.createFormContext();

            Generic procInstBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");
            procInstBO.setDBObjectName("proc_inst");
            // Only the proc_inst BO gets this query mode; the forecast and item BOs below keep
            // their defaults.
            procInstBO.setQueryMode(1);
            // The process instance is selected by id, and the forecast is reached through the
            // proc_inst2proc_forecast relation rather than by a filter.
            procInstBO.addById(procInstObjid);

            // Create and populate the ProcForecast BO
            Generic procForecastBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");
            procForecastBO.setDBObjectName("proc_forecast");
            procForecastBO.setDataFields("*");
            procForecastBO.setParentBO(procInstBO);
            procForecastBO.setParentRelation("proc_inst2proc_forecast");

            // Create and relate the proc_fc_item BO
            Generic procFcItemBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");
            procFcItemBO.setDBObjectName("proc_fc_item");
            procFcItemBO.setDataFields("*");
            procFcItemBO.setParentBO(procForecastBO);
            procFcItemBO.setParentRelation("top2proc_fc_item");

            // Query the BO database
            procInstBO.getBulk().query();

            int numberProcForecastRecs = procForecastBO.getCount();
            int numberProcFcItemRecs = procFcItemBO.getCount();

            // Check to see if single record returned.
            if (numberProcForecastRecs < 1) {
                throw new NotFoundException(clfySession, CLASS_NAME);
            } else if (numberProcForecastRecs > 1) {
                throw new TooManyException(clfySession, CLASS_NAME);
            }

            if (numberProcFcItemRecs < 1) {
                throw new NotFoundException(clfySession, CLASS_NAME);
            } else if (numberProcFcItemRecs > 1) {
                throw new TooManyException(clfySession, CLASS_NAME);
            }

            vos = new ArrayList(2);

            // Populate the ProcForecast VO
            ProcForecastVO procForecastVO = new ProcForecastVO();
            setProcForecastVO(procForecastBO, procForecastVO);
            vos.add(procForecastVO);

            // Populate The ProcFcItem VO
            ProcFcItemVO procFcItemVO = new ProcFcItemVO();
            setProcFcItemVO(procFcItemBO, procFcItemVO);
            vos.add(procFcItemVO);

        } finally {
            if (formContext != null) {
                formContext.release();
            }
        }

        return vos;
    }

    /**
     * 
     * @param parentProcFcItemVO
     * @param forecastItems
     */
    public static ArrayList findChildren(ProcFcItemVO parentProcFcItemVO, ArrayList forecastItems) {

        // Linear scan over the whole list, so building a full tree this way costs one pass per
        // parent. An empty input list gives an empty result.
        ArrayList childProcFcItems = new ArrayList();
        Iterator fcItemsIterator = forecastItems.iterator();
        while (fcItemsIterator.hasNext()) {
            ProcFcItemVO childProcFcItemVO = (ProcFcItemVO) fcItemsIterator.next();

            // Matches on the parent link that writeForecastChildren stores through
            // fc_item2fc_item_parent. Items whose parent link is null never match, because
            // equals(null) is false. The top level item is linked only through the top relations,
            // so it is never returned as anyone's child. Input order is kept.
            if (parentProcFcItemVO.getObjid().equals(childProcFcItemVO.getRelFcItemParentObjid())) {
                childProcFcItems.add(childProcFcItemVO);
            }
        }

        return childProcFcItems;
    }

    /**
     * 
     * @param clfySession
     * @param procForecastObjid
     */
    public static ArrayList findProcFcItems(Session clfySession, String procForecastObjid) {

        // Starts empty rather than null, so a forecast with no items returns an empty list.
        ArrayList vos = new ArrayList();
        FormContext formContext = null;

        try {

            formContext = clfySession.createFormContext();

            // Create and populate the ProcFcItem BO
            Generic procFcItemBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");
            procFcItemBO.setDBObjectName("proc_fc_item");
            procFcItemBO.setDataFields("*");
            // Selects every item of the forecast, the top level one included, since
            // writeForecastTree sets fc_item2proc_forecast on each item it inserts.
            procFcItemBO.setFilter("fc_item2proc_forecast = " + toObjidLiteral(procForecastObjid));

            // Query the BO database
            procFcItemBO.query();

            // Check to see if any records were returned.
            while (!procFcItemBO.getEOF()) {

                // Populate the ProcFcItem VO
                ProcFcItemVO procFcItemVO = new ProcFcItemVO();
                setProcFcItemVO(procFcItemBO, procFcItemVO);
                vos.add(procFcItemVO);

                // Move to the next record in the BO
                procFcItemBO.moveNext();
            }

        } finally {
            if (formContext != null) {
                formContext.release();
            }
        }

        return vos;
    }

    /**
     * 
     * @param clfySession
     * @param procForecastObjid
     */
    public static ArrayList findProcFcData(Session clfySession, String procForecastObjid) {

        // As with findProcFcItems, no matching rows gives an empty list, never null.
        ArrayList vos = new ArrayList();
        FormContext formContext = null;

        try {

            formContext = clfySession.createFormContext();

            // Create and populate the ProcFcData BO
            Generic procFcDataBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");
            procFcDataBO.setDBObjectName("proc_fc_data");
            procFcDataBO.setDataFields("*");
            // Reads back the data rows that writeForecastData links through
            // proc_fc_data2proc_forecast.
            procFcDataBO.setFilter("proc_fc_data2proc_forecast = " + toObjidLiteral(procForecastObjid));

            // Query the BO database
            procFcDataBO.query();

            // Check to see if any records were returned.
            while (!procFcDataBO.getEOF()) {

                // Populate the ProcFcData VO
                ProcFcDataVO procFcDataVO = new ProcFcDataVO();
                setProcFcDataVO(procFcDataBO, procFcDataVO);
                vos.add(procFcDataVO);

                procFcDataBO.moveNext();
            }

        } finally {
            if (formContext != null) {
                formContext.release();
            }
        }

        return vos;

    }

    /**
     * The forecast BO is positioned first, because the data rows and every item relate to its
     * objid. The top item then has to be positioned before its children, which relate to its objid
     * as their parent. Nothing reaches the database until the final updateAll.
     */
    public static void writeForecastTree(Session clfySession, ForecastTree forecastTree) {
        ArrayList vos = new ArrayList();
        FormContext formContext = null;

        try {
            formContext = clfySession.createFormContext();
            Generic procForecastBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");
            procForecastBO.setDBObjectName("proc_forecast");

            // Determine if proc_forecast needs to be inserted
            // replaced, or deleted. If we are inserting or replacing,
            // make sure all of the key fields are populated.
            switch (forecastTree.getDatabaseSyncFlag()) {
            // Case 1 starts a new record, links it to the process instance and copies the dirty
            // fields.
            case 1:
                procForecastBO.addNew();
                procForecastBO.relateById(forecastTree.getProcForecastVO().getRelProcInstObjid(),
                        "fc2proc_inst");
                setProcForecastBO(forecastTree.getProcForecastVO(), procForecastBO);
                break;

            // Case 2 only loads the existing record by objid, so the objid can be related to
            // without changing the row.
            case 2:
                procForecastBO.addById(forecastTree.getProcForecastVO().getObjid());
                break;

            // Case 3 builds a new record with the instance link and replaces the existing objid
            // with it before copying the dirty fields. Relations are set before replaceById, the
            // same order the item and data cases use.
            case 3:
                procForecastBO.addNew();
                procForecastBO.relateById(forecastTree.getProcForecastVO().getRelProcInstObjid(),
                        "fc2proc_inst");
                procForecastBO.replaceById(forecastTree.getProcForecastVO().getObjid());
                setProcForecastBO(forecastTree.getProcForecastVO(), procForecastBO);
                break;

            // Case 4 loads the record and marks it for deletion; the data and items below are
            // still processed against it.
            case 4:
                procForecastBO.addById(forecastTree.getProcForecastVO().getObjid());
                procForecastBO.delete();
                break;

            // Any other flag behaves like case 2, so children can still relate to the forecast
            // objid.
            default:
                procForecastBO.addById(forecastTree.getProcForecastVO().getObjid());
            }

            // Runs after the forecast switch, because each data row relates to procForecastBO's
            // current objid.
            writeForecastData(formContext, procForecastBO, forecastTree);

            Generic procFcItemBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");
            procFcItemBO.setDBObjectName("proc_fc_item");
            // Relate the top level proc_fc_item to the forecast
            ProcFcItemVO procFcItemVO = forecastTree.getTopLevelForecastBranch().getProcFcItemVO();
            switch (forecastTree.getTopLevelForecastBranch().getDatabaseSyncFlag()) {
            case 1:

                procFcItemBO.addNew();
                // The top item gets two links to the forecast. top2proc_forecast is what
                // findForecastByObjid and findForecastByProcInstObjid follow, and
                // fc_item2proc_forecast is what findProcFcItems filters on.
                procFcItemBO.relateById((String) procForecastBO.getValue("objid"), "top2proc_forecast");
                procFcItemBO.relateById((String) procForecastBO.getValue("objid"),
                        "fc_item2proc_forecast");
                // The top item is always related to its function group, even when that objid is
                // empty, while the group instance link is added only when present.
                procFcItemBO
                        .relateById(procFcItemVO.getRelFuncGroupObjid(), "fc_item2func_group");
                // Null and empty string are both treated as "no group instance", so no relation is
                // attempted.
                if (procFcItemVO.getRelGroupInstObjid() != null
                        && !"".equals(procFcItemVO.getRelGroupInstObjid())) {
                    procFcItemBO.relateById(procFcItemVO.getRelGroupInstObjid(),
                            "fc_item2group_inst");
                }
                setProcFcItemBO(procFcItemVO, procFcItemBO);
                break;

            case 2:
                procFcItemBO.addById(procFcItemVO.getObjid());
                break;

            case 3:

                procFcItemBO.addNew();
                procFcItemBO.relateById((String) procForecastBO.getValue("objid"), "top2proc_forecast");
                procFcItemBO.relateById((String) procForecastBO.getValue("objid"),
                        "fc_item2proc_forecast");
                procFcItemBO
                        .relateById(procFcItemVO.getRelFuncGroupObjid(), "fc_item2func_group");
                if (procFcItemVO.getRelGroupInstObjid() != null
                        && !"".equals(procFcItemVO.getRelGroupInstObjid())) {
                    procFcItemBO.relateById(procFcItemVO.getRelGroupInstObjid(),
                            "fc_item2group_inst");
                }
                // The relations above are set before replaceById, matching the order used for the
                // forecast and for child items.
                procFcItemBO.replaceById(procFcItemVO.getObjid());
                setProcFcItemBO(procFcItemVO, procFcItemBO);
                break;

            case 4:
                procFcItemBO.addById(procFcItemVO.getObjid());
                procFcItemBO.delete();
                break;

            default:
                procFcItemBO.addById(procFcItemVO.getObjid());
            }

            // Starts the depth-first walk from the top branch, passing procFcItemBO while its
            // current record is the top item, whose objid becomes the children's parent link.
            writeForecastChildren(formContext, procForecastBO, procFcItemBO, forecastTree
                    .getTopLevelForecastBranch());

            // One write for all BOs staged in this form context, forecast, data and items
            // together. The finally block releases the context whether or not it succeeds.
            procForecastBO.getBulk().updateAll();

        } finally {
            if (formContext != null) {
                formContext.release();
            }
        }
    }

    /**
     * Each recursion level creates one BO and reuses it for all siblings at that level. A child's
     * record is current when the recursive call reads its objid as the parent. Recursion depth
     * equals the depth of the branch tree.
     */
    private static void writeForecastChildren(FormContext formContext, Generic procForecastBO,
            Generic parentProcFcItemBO, ForecastBranch parentForecastBranch) {

        // Make sure all of the parent's children are either
        // replaced, deleted or inserted.
        Iterator children = parentForecastBranch.getForecastBranchChildren();

        // Create the proc_fc_item BO
        Generic procFcItemBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");
        procFcItemBO.setDBObjectName("proc_fc_item");
        // Siblings are handled in iterator order, and each child's whole subtree is staged before
        // the next sibling (pre-order).
        while (children.hasNext()) {
            ForecastBranch branchChild = (ForecastBranch) children.next();
            ProcFcItemVO procFcItemVO = branchChild.getProcFcItemVO();

            switch (branchChild.getDatabaseSyncFlag()) {
            case 1:

                procFcItemBO.addNew();
                // Child items are linked to the forecast and to their parent item, but never
                // through top2proc_forecast. That is why only the top item is found by the
                // top2proc_fc_item relation.
                procFcItemBO.relateById((String) procForecastBO.getValue("objid"),
                        "fc_item2proc_forecast");
                procFcItemBO.relateById((String) parentProcFcItemBO.getValue("objid"),
                        "fc_item2fc_item_parent");
                // Each optional link is set only when its objid is non-null and non-empty, e.g. a
                // child with an empty service request objid gets no fc_item2svc_rqst relation.
                if (procFcItemVO.getRelSvcRqstObjid() != null
                        && !"".equals(procFcItemVO.getRelSvcRqstObjid())) {
                    procFcItemBO.relateById(procFcItemVO.getRelSvcRqstObjid(), "fc_item2svc_rqst");
                }
                if (procFcItemVO.getRelRqstInstObjid() != null
                        && !"".equals(procFcItemVO.getRelRqstInstObjid())) {
                    procFcItemBO.relateById(procFcItemVO.getRelRqstInstObjid(), "fc_item2rqst_inst");
                }
                if (procFcItemVO.getRelFuncGroupObjid() != null
                        && !"".equals(procFcItemVO.getRelFuncGroupObjid())) {
                    procFcItemBO.relateById(procFcItemVO.getRelFuncGroupObjid(),
                            "fc_item2func_group");
                }
                if (procFcItemVO.getRelGroupInstObjid() != null
                        && !"".equals(procFcItemVO.getRelGroupInstObjid())) {
                    procFcItemBO
                            .relateById(procFcItemVO.getRelGroupInstObjid(), "fc_item2group_inst");
                }
                setProcFcItemBO(procFcItemVO, procFcItemBO);
                break;

            case 2:
                procFcItemBO.addById(procFcItemVO.getObjid());
                break;

            case 3:

                procFcItemBO.addNew();
                procFcItemBO.relateById((String) procForecastBO.getValue("objid"),
                        "fc_item2proc_forecast");
                procFcItemBO.relateById((String) parentProcFcItemBO.getValue("objid"),
                        "fc_item2fc_item_parent");
                if (procFcItemVO.getRelSvcRqstObjid() != null
                        && !"".equals(procFcItemVO.getRelSvcRqstObjid())) {
                    procFcItemBO.relateById(procFcItemVO.getRelSvcRqstObjid(), "fc_item2svc_rqst");
                }
                if (procFcItemVO.getRelRqstInstObjid() != null
                        && !"".equals(procFcItemVO.getRelRqstInstObjid())) {
                    procFcItemBO.relateById(procFcItemVO.getRelRqstInstObjid(), "fc_item2rqst_inst");
                }
                if (procFcItemVO.getRelFuncGroupObjid() != null
                        && !"".equals(procFcItemVO.getRelFuncGroupObjid())) {
                    procFcItemBO.relateById(procFcItemVO.getRelFuncGroupObjid(),
                            "fc_item2func_group");
                }
                if (procFcItemVO.getRelGroupInstObjid() != null
                        && !"".equals(procFcItemVO.getRelGroupInstObjid())) {
                    procFcItemBO
                            .relateById(procFcItemVO.getRelGroupInstObjid(), "fc_item2group_inst");
                }
                // Replaces the existing item row after its relations are staged, then copies only
                // its dirty fields.
                procFcItemBO.replaceById(procFcItemVO.getObjid());
                setProcFcItemBO(procFcItemVO, procFcItemBO);
                break;

            case 4:
                procFcItemBO.addById(procFcItemVO.getObjid());
                procFcItemBO.delete();
                break;

            // Unknown flags load the existing item unchanged, so its own children can still relate
            // to it.
            default:
                procFcItemBO.addById(procFcItemVO.getObjid());
            }

            // Recurses even after case 4, so the children of a deleted item are still handled by
            // their own flags.
            writeForecastChildren(formContext, procForecastBO, procFcItemBO, branchChild);
        }

    }

    /**
     * Every data row is attached to the forecast record current in procForecastBO. One BO is
     * reused for all rows, and each case uses the same calls as the forecast switch in
     * writeForecastTree.
     */
    private static void writeForecastData(FormContext formContext, Generic procForecastBO,
            ForecastTree forecastTree) {

        Iterator forecastDataBranches = forecastTree.getForecastData();

        // Create the proc_fc_data BO
        Generic procFcDataBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");
        procFcDataBO.setDBObjectName("proc_fc_data");
        while (forecastDataBranches.hasNext()) {
            ForecastDataBranch forecastDataBranch = (ForecastDataBranch) forecastDataBranches.next();
            ProcFcDataVO procFcDataVO = forecastDataBranch.getProcFcDataVO();

            switch (forecastDataBranch.getDatabaseSyncFlag()) {
            case 1:

                procFcDataBO.addNew();
                // This link is the one findProcFcData filters on when reading the rows back.
                procFcDataBO.relateById((String) procForecastBO.getValue("objid"),
                        "proc_fc_data2proc_forecast");
                setProcFcDataBO(procFcDataVO, procFcDataBO);
                break;

            case 2:
                procFcDataBO.addById(procFcDataVO.getObjid());
                break;

            case 3:

                procFcDataBO.addNew();
                procFcDataBO.relateById((String) procForecastBO.getValue("objid"),
                        "proc_fc_data2proc_forecast");
                procFcDataBO.replaceById(procFcDataVO.getObjid());
                setProcFcDataBO(procFcDataVO, procFcDataBO);
                break;

            case 4:
                procFcDataBO.addById(procFcDataVO.getObjid());
                procFcDataBO.delete();
                break;

            default:
                procFcDataBO.addById(procFcDataVO.getObjid());
            }
        }
    }

    /**
     * 
     * @param procForecastVO
     * @param procForecastBO
     */
    protected static void setProcForecastBO(ProcForecastVO procForecastVO, Generic procForecastBO) {

        // Only a dirty bizcal_daylength is written. The objid and the process instance link are
        // set by writeForecastTree, not here.
        if (procForecastVO.isAttributeDirty(1)) {
            DBUtil.setBOField(procForecastBO, "bizcal_daylength", procForecastVO
                    .getBizcalDaylength());
        }

    }

    /**
     * 
     * @param procForecastBO
     * @param procForecastVO
     */
    protected static void setProcForecastVO(Generic procForecastBO, ProcForecastVO procForecastVO) {

        procForecastVO.setObjid((String) procForecastBO.getValue("objid"));
        procForecastVO.setBizcalDaylength((Integer) procForecastBO.getValue("bizcal_daylength"));
        procForecastVO.setRelProcInstObjid((String) procForecastBO.getValue("fc2proc_inst"));
        // Clearing the dirty bits after loading means an unchanged VO makes setProcForecastBO copy
        // nothing.
        procForecastVO.setAllDirtyBits(false);
    }

    /**
     * 
     * @param procFcItemVO
     * @param procFcItemBO
     */
    protected static void setProcFcItemBO(ProcFcItemVO procFcItemVO, Generic procFcItemBO) {

        // Each dirty bit index from 1 to 11 maps to one column. Relations are not copied here,
        // since the write methods set them with relateById.
        if (procFcItemVO.isAttributeDirty(1)) {
            DBUtil.setBOField(procFcItemBO, "id", procFcItemVO.getId());
        }
        if (procFcItemVO.isAttributeDirty(2)) {
            DBUtil.setBOField(procFcItemBO, "fc_start", procFcItemVO.getFcStart());
        }
        if (procFcItemVO.isAttributeDirty(3)) {
            DBUtil.setBOField(procFcItemBO, "fc_end", procFcItemVO.getFcEnd());
        }
        if (procFcItemVO.isAttributeDirty(4)) {
            DBUtil.setBOField(procFcItemBO, "actual_start", procFcItemVO.getActualStart());
        }
        if (procFcItemVO.isAttributeDirty(5)) {
            DBUtil.setBOField(procFcItemBO, "actual_end", procFcItemVO.getActualEnd());
        }
        if (procFcItemVO.isAttributeDirty(6)) {
            DBUtil.setBOField(procFcItemBO, "ov_start", procFcItemVO.getOvStart());
        }
        if (procFcItemVO.isAttributeDirty(7)) {
            DBUtil.setBOField(procFcItemBO, "ov_end", procFcItemVO.getOvEnd());
        }
        if (procFcItemVO.isAttributeDirty(8)) {
            DBUtil.setBOField(procFcItemBO, "override", procFcItemVO.getOverride());
        }
        if (procFcItemVO.isAttributeDirty(9)) {
            DBUtil.setBOField(procFcItemBO, "is_milestone", procFcItemVO.getIsMilestone());
        }
        if (procFcItemVO.isAttributeDirty(10)) {
            DBUtil.setBOField(procFcItemBO, "iter_seqno", procFcItemVO.getIterSeqno());
        }
        if (procFcItemVO.isAttributeDirty(11)) {
            DBUtil
                    .setBOField(procFcItemBO, "subproc_owner_func", procFcItemVO
                            .getSubprocOwnerFunc());
        }

    }

    /**
     * 
     * @param procFcItemBO
     * @param procFcItemVO
     */
    protected static void setProcFcItemVO(Generic procFcItemBO, ProcFcItemVO procFcItemVO) {

        procFcItemVO.setObjid((String) procFcItemBO.getValue("objid"));
        procFcItemVO.setId((String) procFcItemBO.getValue("id"));
        procFcItemVO.setFcStart((Calendar) procFcItemBO.getValue("fc_start"));
        procFcItemVO.setFcEnd((Calendar) procFcItemBO.getValue("fc_end"));
        procFcItemVO.setActualStart((Calendar) procFcItemBO.getValue("actual_start"));
        procFcItemVO.setActualEnd((Calendar) procFcItemBO.getValue("actual_end"));
        procFcItemVO.setOvStart((Calendar) procFcItemBO.getValue("ov_start"));
        procFcItemVO.setOvEnd((Calendar) procFcItemBO.getValue("ov_end"));
        procFcItemVO.setOverride((Integer) procFcItemBO.getValue("override"));
        procFcItemVO.setIsMilestone((Integer) procFcItemBO.getValue("is_milestone"));
        procFcItemVO.setIterSeqno((Integer) procFcItemBO.getValue("iter_seqno"));
        // The column is read as an Integer and stored as its decimal string, e.g. 3 becomes "3".
        procFcItemVO
                .setSubprocOwnerFunc(((Integer) procFcItemBO.getValue("subproc_owner_func"))
                        .toString());
        // The relation fields hold related objids; findChildren compares the parent link against
        // each item's objid.
        procFcItemVO.setRelProcForecastObjid((String) procFcItemBO.getValue("fc_item2proc_forecast"));
        procFcItemVO.setRelFcItemParentObjid((String) procFcItemBO.getValue("fc_item2fc_item_parent"));
        procFcItemVO.setRelFuncGroupObjid((String) procFcItemBO.getValue("fc_item2func_group"));
        procFcItemVO.setRelGroupInstObjid((String) procFcItemBO.getValue("fc_item2group_inst"));
        procFcItemVO.setRelSvcRqstObjid((String) procFcItemBO.getValue("fc_item2svc_rqst"));
        procFcItemVO.setRelRqstInstObjid((String) procFcItemBO.getValue("fc_item2rqst_inst"));
        // Reset after every field is set, so the copies above do not count as edits when the VO is
        // written back.
        procFcItemVO.setAllDirtyBits(false);
    }

    /**
     * 
     * @param procFcDataVO
     * @param procFcDataBO
     */
    protected static void setProcFcDataBO(ProcFcDataVO procFcDataVO, Generic procFcDataBO) {

        // Dirty bit indices 1 to 5 map to name, description, type, date_value and update_stamp.
        // The forecast link is set by writeForecastData.
        if (procFcDataVO.isAttributeDirty(1)) {
            DBUtil.setBOField(procFcDataBO, "name", procFcDataVO.getName());
        }
        if (procFcDataVO.isAttributeDirty(2)) {
            DBUtil.setBOField(procFcDataBO, "description", procFcDataVO.getDescription());
        }
        if (procFcDataVO.isAttributeDirty(3)) {
            DBUtil.setBOField(procFcDataBO, "type", procFcDataVO.getType());
        }
        if (procFcDataVO.isAttributeDirty(4)) {
            DBUtil.setBOField(procFcDataBO, "date_value", procFcDataVO.getDateValue());
        }
        if (procFcDataVO.isAttributeDirty(5)) {
            DBUtil.setBOField(procFcDataBO, "update_stamp", procFcDataVO.getUpdateStamp());
        }
    }

    /**
     * 
     * @param procFcDataBO
     * @param procFcDataVO
     */
    protected static void setProcFcDataVO(Generic procFcDataBO, ProcFcDataVO procFcDataVO) {

        procFcDataVO.setObjid((String) procFcDataBO.getValue("objid"));
        procFcDataVO.setName((String) procFcDataBO.getValue("name"));
        procFcDataVO.setDescription((String) procFcDataBO.getValue("description"));
        procFcDataVO.setType((Integer) procFcDataBO.getValue("type"));
        procFcDataVO.setDateValue((Calendar) procFcDataBO.getValue("date_value"));
        procFcDataVO.setUpdateStamp((Calendar) procFcDataBO.getValue("update_stamp"));
        procFcDataVO.setRelProcForecastObjid((String) procFcDataBO
                .getValue("proc_fc_data2proc_forecast"));
        // As with the other loaders, the freshly read values are marked clean so only later edits
        // are written.
        procFcDataVO.setAllDirtyBits(false);
    }

}
