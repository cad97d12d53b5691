/*
 * Moves an existing task, found by its task_id, to the status whose title matches the one
 * supplied, then logs a note and saves the task. The status is chosen from the transition choices
 * offered by the task's task_sts2gbst_elm field, so only a title in that list can be applied. An
 * unknown task or status title ends the action with a CboError before the task is updated. When a
 * resource instance objid is set, it is added as a participant after the save.
 */
package com.dalvatec.procmgr.xbeans;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.Task;
import com.dalvatec.cbo.TransChoice;
import com.dalvatec.cbo.TransChoiceList;

public class ChangeStatusActionItemXB extends PMXBean {

    //////////////////////////////////////////////////////////////////////////
    // XB Properties
    //////////////////////////////////////////////////////////////////////////

    public void setIdNumber(String id) {
        m_IdNumber = id;
    }
    
    public void setStatus(String status) {
        m_Status = status;
    }
    
    public void setDescription(String desc) {
        m_Description = desc;
    }
    
    public void setLogNoteTitle(String title) {
        m_LogNoteTitle = title;
    }
    
    public String getIdNumber() {
    	return m_IdNumber;
    }

    //////////////////////////////////////////////////////////////////////////
    // AbstractXBean overridden methods
    //////////////////////////////////////////////////////////////////////////

    protected void preExecute(BoContext boContext) {
    }

    protected void executeImpl(BoContext boContext) {
        
        Session clfySession = boContext.getSession();

        Task boTask = (Task)boContext.createBO("com.dalvatec.cbo.Task");
        boTask.setDataFields("objid");
        boTask.setFilter("task_id = " + clfySession.toSQLString(m_IdNumber,0,5));
        boTask.query();
        
        if (boTask.getCount() == 0) {
            throw new CboError(clfySession, CLASS_NAME, "VERT_COULD_NOT_RETRIEVE_FOCUS_RE", null);
        }

        boTask.setEnforceOwnershipConstraints(false);
        
        TransChoiceList statusList = null;
        
        try {
            // statusList is explicitly released by the finally block
            statusList = boTask.getFields().getItem("task_sts2gbst_elm").getTransChoiceList();

            TransChoice newStatusChoice = null;
            
            // Stops at the first choice whose title equals m_Status exactly. The comparison is
            // case-sensitive, and a null status never matches, which leads to VERT_CHANGESTATUS.
            for (int i = 0; i < statusList.getCount(); ++i) {
                
                TransChoice tc = statusList.getItem(i);
                
                if (tc.getTitle().equals(m_Status)) {
                    newStatusChoice = tc;
                    break;
                }
            }
            
            if (newStatusChoice == null)
                throw new CboError(clfySession, CLASS_NAME, "VERT_CHANGESTATUS", null);

            // The status is set by the choice's id, not by its title.
            boTask.setStatus(newStatusChoice.getId());
            
        } finally {
            // Runs on both the success path and the VERT_CHANGESTATUS throw; the null check covers
            // a failure before the list was obtained.
            if (statusList != null) 
                statusList.release();
        }
        
		WorkflowUtil.createNotesLog(boTask.getNotesLog(),m_Description,null,m_LogNoteTitle);
        
        // Reached only after a status was found, so a failed match leaves the task unsaved.
        boTask.update();
        
        //add resource instance
        if  (getRInstObjid() != null)
            WorkflowUtil.createParticipant(boTask.getActEntry(),getRInstObjid());
    }

    protected void postExecute(BoContext boContext) {
    }

    //////////////////////////////////////////////////////////////////////////
    // Instance fields
    //////////////////////////////////////////////////////////////////////////

    private String m_IdNumber = null;	
    private String m_Status = null;
    private String m_Description = null;
    private String m_LogNoteTitle = null;
    
    private final static String CLASS_NAME = "ChangeStatusActionItemXB";
}
