/*
 * Reads and deletes rqst_pending rows as ActionPendingVOs. getActionPending maps the current row
 * of a BO supplied by the caller. findActionPendings queries the whole table, sorted by focus
 * type, focus lowid, path and activation flag, and maps the rows itself. deleteActionPendings
 * removes the rows whose objids match the given VOs. Each method that takes a session opens its
 * own form context and releases it in finally.
 */
package com.dalvatec.procmgr.data.dao;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.data.ActionPendingVO;

import java.util.ArrayList;
import java.util.List;

public class ActionPendingDBUtil {
    public static final String CLASS_NAME = "ActionPendingDBUtil";

    
    /**
     * Only the BO's current row is read; the caller positions the cursor and advances it. This
     * mapping also copies divider, which the loop in findActionPendings does not set.
     */
    public static ActionPendingVO getActionPending(Generic actionPendingBO) {
        ActionPendingVO actionPendingVO = new ActionPendingVO();
        actionPendingVO.setObjid((String) actionPendingBO.getValue("objid"));
        actionPendingVO.setIsActivation((Integer) actionPendingBO
                .getValue("is_activation"));
        actionPendingVO.setFocusType((Integer) actionPendingBO
                .getValue("focus_type"));
        actionPendingVO.setDivider((Integer) actionPendingBO.getValue("divider"));
        // focus_lowid is read as an Integer and turned into a String; a null column value would
        // throw NullPointerException here.
        actionPendingVO.setFocusLowid(((Integer) actionPendingBO.getValue(
                "focus_lowid")).toString());
        actionPendingVO.setPath((String) actionPendingBO.getValue("path"));
        actionPendingVO.setValue((String) actionPendingBO.getValue("value"));
        actionPendingVO.setRelActionInstObjid((String) actionPendingBO.getValue(
                "pending2rqst_inst"));
        
        return actionPendingVO;
    }

    public static ArrayList findActionPendings(Session clfySession) {
        ArrayList actionPendings = null;
        FormContext formContext = null;

        try {
            formContext = clfySession.createFormContext();

            Generic actionPendingBO = (Generic) formContext.createBO(
                    "com.dalvatec.cbo.Generic");

            actionPendingBO.setDBObjectName("rqst_pending");
            actionPendingBO.setDataFields("*");
            actionPendingBO.setSortOrder(
                    "focus_type ASC,focus_lowid ASC,path ASC,is_activation ASC");
            actionPendingBO.query();

            int numberRecords = actionPendingBO.getCount();

            // An empty table yields null rather than an empty list, so callers must check for null
            // before iterating.
            if (numberRecords < 1) {
                return null;
            }

            actionPendings = new ArrayList(numberRecords);

            // The counter only bounds the loop at getCount(). Each getValue reads the current row,
            // and moveNext at the end of the body moves to the next row.
            for (int i = 1; i <= numberRecords; i++) {
                ActionPendingVO actionPendingVO = new ActionPendingVO();
                actionPendingVO.setObjid((String) actionPendingBO.getValue(
                        "objid"));
                actionPendingVO.setIsActivation((Integer) actionPendingBO
                        .getValue("is_activation"));
                actionPendingVO.setFocusType((Integer) actionPendingBO.getValue(
                        "focus_type"));
                actionPendingVO.setFocusLowid(((Integer) actionPendingBO
                        .getValue("focus_lowid")).toString());
                actionPendingVO.setPath((String) actionPendingBO.getValue("path"));
                actionPendingVO.setValue((String) actionPendingBO.getValue(
                        "value"));
                actionPendingVO.setRelActionInstObjid((String) actionPendingBO
                        .getValue("pending2rqst_inst"));
                actionPendings.add(actionPendingVO);
                actionPendingBO.moveNext();
            }

            return actionPendings;
        } finally {
            if (formContext != null) {
                formContext.release();
            }
        }
    }
    
    /**
     * Method to delete actionpending records. 
     * 
     * @param clfySession
     * @param actionPendings
     */
    public static void deleteActionPendings(Session clfySession, List actionPendings) {
        FormContext formContext = null;
        
        try {
                formContext = clfySession.createFormContext();

                Generic actionPendingBO = (Generic) formContext.createBO(
                        "com.dalvatec.cbo.Generic");
                actionPendingBO.setDBObjectName("rqst_pending");
                
                // A null list throws from size(). An empty list adds no ids, but deleteAll and
                // updateAll still run on the empty BO.
                int count = actionPendings.size();
                for (int i = 0; i < count; i++) {
                    // Each VO contributes only its objid; the BO loads those records, deleteAll
                    // marks them all, and updateAll then writes the deletions, so the order of
                    // these calls matters.
                    actionPendingBO.addById(
                            ((ActionPendingVO)actionPendings.get(i)).getObjid());
                }
                actionPendingBO.deleteAll();
                actionPendingBO.updateAll();
        }
        finally{
            if( formContext != null){
                formContext.release();
            }
        }
    }

}
