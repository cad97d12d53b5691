/*
 * Looks up a case by id number and a queue by title through a form context. It then dispatches the
 * case to that queue, records a notes-log entry, saves the case and adds a participant from its
 * activity entry. The form context is created at the start of execute and released in the finally
 * block whether or not a step fails. A missing case or queue raises WorkFlowException, which is
 * not caught here, so it leaves execute.
 */
package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.Case;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;

public class DispatchCaseAB extends WorkFlowAB {
    private String m_IdNumber;
    private String m_QueueTitle;
    private String m_Description;
    private String m_LogNoteActionType;

    private static final String CLASS_NAME = "DispatchCaseAB";

    public void setIdNumber(String inIdNumber) {
        m_IdNumber = inIdNumber;
    }

    public void setQueueTitle(String inQueueTitle) {
        m_QueueTitle = inQueueTitle;
    }

    public void setDescription(String inDescription) {
        m_Description = inDescription;
    }

    public void setLogNoteActionType(String inLogNoteActionType) {
        m_LogNoteActionType = inLogNoteActionType;
    }

    /**
     * No-argument setters reset the optional notes text and action type to an empty string.
     */
    public void setDescription() {
        m_Description = "";
    }


    public void setLogNoteActionType() {
        m_LogNoteActionType = "";
    }

    public String getIdNumber() {
        return m_IdNumber;
    }

    public void execute() {

        FormContext clfyForm = null;
        // get a clarify form
        try {
            clfyForm = m_Session.createFormContext();

            Case boCase = (Case) clfyForm.createBO("com.dalvatec.cbo.Case");

            boCase.setEnforceOwnershipConstraints(false);

            boCase.setDataFields("*");

            // filter on passed id number
            if (m_IdNumber != null) {
                // The query runs only when an id number is set; otherwise the count check below
                // works on an object that was never queried.
                boCase.setFilter("id_number = " +
                                 m_Session.toSQLString(
                        m_IdNumber,
                        0, 5));
                boCase.query();
            }

            //if cant find the case then go elsewhere
            if (boCase.getCount() == 0) {
                throw new WorkFlowException(m_Session, CLASS_NAME, "VERT_NOCASE");
            }

            //Go get the queue
            Generic boQueue = (Generic) clfyForm.createBO("com.dalvatec.cbo.Generic");
            boQueue.setDBObjectName("queue");
            boQueue.setDataFields("*");
            boQueue.setFilter("title = " +
                              m_Session.toSQLString(
                    m_QueueTitle,
                    0, 5));
            boQueue.query();
            if (boQueue.getCount() == 0) {
                throw new WorkFlowException(m_Session, CLASS_NAME, "VERT_NOQUEUE");
            }

            //Dispatch the case
            boCase.dispatch(boQueue);
            //Add notes log
            createNotesLog(boCase.getNotesLog(), m_Description, m_LogNoteActionType);

        //Update case
        boCase.update();

        //Create participant
        createParticipant(clfyForm, boCase.getActEntry());

        } finally {

            // possible resource leak prevention
            if (clfyForm != null) {
                // Runs after either success or failure, so each form context created in execute is
                // released.
                clfyForm.release();
            }
        }
    }
}
