package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.ActEntry;
import com.dalvatec.cbo.Base;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.NotesLog;
import com.dalvatec.cbo.WorkFlow;
import com.dalvatec.procmgr.xbeans.WorkflowUtil;

import java.util.Map;

/**
 *
 * @exclude
 */
public abstract class WorkFlowAB extends PMActionBean {
    /**
     * This stays null unless instanceInfo has R_INST_OBJID. A later run whose map lacks the key
     * keeps the earlier value.
     */
    protected String m_RqstInstObjid = null;

    private static final String CLASS_NAME = "WorkFlowAB";

  /**
   * Executes this <code>WorkFlowAB</code> instance, taking the request
   * instance objid from the instance info if present.
   *
   * @param instanceInfo the action instance information
   */
	public void execute(Map instanceInfo) {
		// instanceInfo must not be null. A value that is not a String throws ClassCastException in
		// the cast.
		if (instanceInfo.containsKey("R_INST_OBJID")) {
			m_RqstInstObjid = (String) instanceInfo.get("R_INST_OBJID");
		}
		execute();
	}
		
	/**
	 * Executes this <code>WorkFlowAB</code> instance
     */
	public abstract void execute();

	/**
	 * Creates a Participant for a BO
	 */
	protected void createParticipant(FormContext clfyForm, ActEntry boActEntry)
	{
		// This uses the request instance objid from the last execute(Map). It is null if only
		// execute() has been called.
		WorkflowUtil.createParticipant(boActEntry, m_RqstInstObjid);
	}


	/** 
	 * Relate a choice to the field named by choiceRelation for the business object.
	 */
	protected void relateChoice(Base bo, String choiceRelation, String value)
	{
		WorkflowUtil.relateChoice(bo, choiceRelation, value);
	}

	/**
	 * Creates a note logs based on the note type.
	 */
	protected void createNotesLog(NotesLog boNotes, String description, String actionType)
	{
		WorkflowUtil.createNotesLog(boNotes, description, actionType);
	}

	protected void processCustomFields(Base bo, String customFields)
	{
		WorkflowUtil.processCustomFields(bo, customFields);
	}
	/**
	 * Changes the status of a status field for a workflow
	 */
	protected void changeStatus(WorkFlow boWorkflow, String statusField, String newStatusTitle)
	{
		WorkflowUtil.changeStatus(boWorkflow, statusField, newStatusTitle);
	}

}
