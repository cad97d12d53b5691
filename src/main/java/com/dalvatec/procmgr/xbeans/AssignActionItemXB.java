/*
 * Reassigns an existing task, looked up by its task_id, to a user named by login name, optionally
 * placing it in one of that user's wipbins, and logs a note. preExecute runs first and turns the
 * login name and wipbin title into objids, throwing a CboError if either cannot be found.
 * executeImpl relies on those objids to rebuild the user and wipbin objects for the assignment. It
 * then writes the notes log, saves the task and, when a resource instance objid is set, adds it as
 * a participant.
 */
package com.dalvatec.procmgr.xbeans;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.Task;

public class AssignActionItemXB extends PMXBean {

    //////////////////////////////////////////////////////////////////////////
    // XB Properties
    //////////////////////////////////////////////////////////////////////////

    public void setIdNumber(String id) {
        m_IdNumber = id;
    }
    
    public void setAssignedLoginName(String loginName) {
        m_AssignLoginName = loginName;
    }
    
    public void setWipBinTitle(String wipBin) {
        m_WipBinTitle = wipBin;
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
        
        Session clfySession = boContext.getSession();

        Generic boUser = boContext.createGenericBO("user");
        boUser.setDataFields("objid");
        // Only the objid is fetched, because executeImpl rebuilds the user from it with addById
        // rather than querying again.
        boUser.setFilter("login_name = " + clfySession.toSQLString(m_AssignLoginName,0,5));
        boUser.query();
        
        //see if user exists
        if (boUser.getCount() == 0) {
            throw new CboError(clfySession, CLASS_NAME, "VERT_INVALIDUSER", null);
        }
        
        m_UserObjid = boUser.getId();
        
        //see if user has the supplied wipbin if assigned to a wipbin
        if (m_WipBinTitle != null && !m_WipBinTitle.equalsIgnoreCase("default")) {
        
        	// Reached only when a title other than "default" (compared case-insensitively) is
        	// given; otherwise m_WipbinObjid stays null and executeImpl uses the single-argument
        	// assign.
        	Generic boWipbin = boContext.createGenericBO("wipbin");
        	boWipbin.setDataFields("*");
        	boWipbin.setFilter("title = " + clfySession.toSQLString(m_WipBinTitle,0,5));
        	// The related filter restricts the match to wipbins owned by the user being assigned
        	// to, so a title that exists only under another user still fails with VERT_NOWIPBIN.
        	boWipbin.setFilterRelated("wipbin_owner2user;" + "login_name = " + clfySession.toSQLString(m_AssignLoginName,0,5));
        	boWipbin.query();
        	
        	if (boWipbin.getCount() == 0) {
        		throw new CboError(clfySession, CLASS_NAME, "VERT_NOWIPBIN", null);
        	}

			m_WipbinObjid = boWipbin.getId();
        }
        
    }

    protected void executeImpl(BoContext boContext) {
        
        Session clfySession = boContext.getSession();

        Task boTask = (Task)boContext.createBO("com.dalvatec.cbo.Task");
        boTask.setDataFields("objid");
        boTask.setFilter("task_id = " + clfySession.toSQLString(m_IdNumber,0,5));
        boTask.query();
        
        // A task_id that matches nothing stops the action here, before any assignment or note is
        // made.
        if (boTask.getCount() == 0) {
            throw new CboError(clfySession, CLASS_NAME, "VERT_COULD_NOT_RETRIEVE_FOCUS_RE", null);
        }

        boTask.setEnforceOwnershipConstraints(false);
        
        Generic boUser = boContext.createGenericBO("user");
        boUser.addById(m_UserObjid);
		
		// A null wipbin objid means preExecute skipped the wipbin lookup.
		if (m_WipbinObjid == null) {
            boTask.assign(boUser);
		} else {
		
			Generic boWipbin = boContext.createGenericBO("wipbin");
			boWipbin.addById(m_WipbinObjid);
			
			boTask.assign(boUser, boWipbin);
        }
        
		WorkflowUtil.createNotesLog(boTask.getNotesLog(),m_Description,null,m_LogNoteTitle);
                
        boTask.update();
        
        //Add resource instance
        if  (getRInstObjid() != null)
            WorkflowUtil.createParticipant(boTask.getActEntry(),getRInstObjid());
    }

    protected void postExecute(BoContext boContext) {
    }

    //////////////////////////////////////////////////////////////////////////
    // Instance fields
    //////////////////////////////////////////////////////////////////////////

    private String m_IdNumber = null;	
    private String m_AssignLoginName = null;    
    private String m_WipBinTitle = null;
    private String m_Description = null;
    private String m_LogNoteTitle = null;
    
    /**
     * Passed to CboError as the class name reported with each error.
     */
    private final static String CLASS_NAME = "AssignActionItemXB";

    //temporary
    private String m_UserObjid = null;
    /**
     * This field and m_UserObjid are set by preExecute and read by executeImpl; they carry lookup
     * results from one phase to the next.
     */
    private String m_WipbinObjid = null;
}
