package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.SubCase;

/**
 *ActionBean that dispatches and updates a subcase
 * <p>
 * <B>Required Parameters</B></p>
 * IdNumber - The subcase IdNumber  <br>
 * QueueTitle - Queue to dispatch Subcase to.<br>
 * <p><B>Optional Parameters</B></p>
 * Description - Description to be added to notes log.<br>
 * LogNoteActionType - Action type for notes log.<br>
 * <p><B>Return Values</B></p>
 * None.<br>
 * <p><B>Error Tags</B></p>
 * PMI_ERR_NOCASE=VERT_NOCASE<br>
 * PMI_ERR_NOQUEUE=VERT_NOQUEUE<br>
 *******************************************************************************/
public class DispatchSubCaseAB extends WorkFlowAB {
    private String m_IdNumber;
    private String m_QueueTitle;
    private String m_Description;
    private String m_LogNoteActionType;

    private static final String CLASS_NAME = "DispatchSubCaseAB";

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

    public void setDescription() {
        m_Description = "";
    }

    public void setLogNoteActionType() {
        m_LogNoteActionType = "";
    }

    public String getIdNumber() {
        return m_IdNumber;
    }

    /**
     * Finds a subcase by IdNumber, dispatches it to the queue titled QueueTitle, adds a notes log
     * entry, updates it and creates a participant. Exceptions are not caught and reach the caller.
     */
    public void execute() {

        FormContext clfyForm = null;
        // get a clarify form
        try {
            clfyForm = m_Session.createFormContext();

            SubCase boSubCase = (SubCase) clfyForm.createBO("com.dalvatec.cbo.SubCase");

            boSubCase.setEnforceOwnershipConstraints(false);

            boSubCase.setDataFields("*");

            // filter on passed id number
            if (m_IdNumber != null) {
                // With a null IdNumber the query is skipped and the count check below is reached
                // without one.
                boSubCase.setFilter("id_number = " +
                                 m_Session.toSQLString(
                        m_IdNumber,
                        0, 5));
                boSubCase.query();
            }

            //if cant find the case then go elsewhere
            if (boSubCase.getCount() == 0) {
                // A missing subcase uses the VERT_NOCASE code, matching the error tags listed for
                // this bean.
                throw new WorkFlowException(m_Session, CLASS_NAME, "VERT_NOCASE");
            }

            //Go get the queue
            Generic boQueue = (Generic) clfyForm.createBO("com.dalvatec.cbo.Generic");
            boQueue.setDBObjectName("queue");
            boQueue.setDataFields("*");
            // QueueTitle goes through toSQLString before it is put in the filter text.
            boQueue.setFilter("title = " +
                              m_Session.toSQLString(
                    m_QueueTitle,
                    0, 5));
            boQueue.query();
            if (boQueue.getCount() == 0) {
                // Thrown before dispatch, so the subcase is not changed when the queue is missing.
                throw new WorkFlowException(m_Session, CLASS_NAME, "VERT_NOQUEUE");
            }

            //Dispatch the case
            boSubCase.dispatch(boQueue);
            //Add notes log
            createNotesLog(boSubCase.getNotesLog(), m_Description, m_LogNoteActionType);

            //Update case
            boSubCase.update();

            //Create participant
            createParticipant(clfyForm, boSubCase.getActEntry());

        } finally {

            // possible resource leak prevention
            if (clfyForm != null) {
                // Runs on success and on any exception, including the WorkFlowExceptions above.
                clfyForm.release();
            }
        }
    }
}
