/*
 * Finds an order by id and a queue by title, dispatches the order to the queue, adds a notes-log
 * entry, saves the order and creates a participant from its activity entry, all within one form
 * context. Any exception thrown along the way is caught and reported through raiseError with the
 * exception class name as the tag and its message as the text. This includes the WorkFlowException
 * raised for a missing order or queue. The form context is released in the finally block after
 * either outcome.
 */
package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.OEQuote;

public class DispatchOrderAB extends WorkFlowAB {
    private String m_IdNumber;
    private String m_QueueTitle;
    private String m_Description;
    private String m_LogNoteActionType;
    private String m_Status;

    private static final String CLASS_NAME = "DispatchOrderAB";

    public void setIdNumber(String inId) {
        m_IdNumber = inId;
    }

    public void setQueueTitle(String inQueueTitle) {
        m_QueueTitle = inQueueTitle;
    }

    public void setDescription(String inDesc) {
        m_Description = inDesc;
    }

    public void setLogNoteActionType(String inLogNote) {
        m_LogNoteActionType = inLogNote;
    }

    /**
     * Resets the optional notes text to an empty string; setLogNoteActionType() does the same for
     * the action type.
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

        OEQuote boOrder = null;
        String IdNumber = "";

        try {

            clfyForm = m_Session.createFormContext();

            boOrder = (OEQuote) clfyForm.createBO("com.dalvatec.cbo.OEQuote");
            boOrder.setDataFields("*");//grab all the field values
            boOrder.setEnforceOwnershipConstraints(false);

            // filter on passed id number
            IdNumber = m_IdNumber;
            boOrder.setFilter("id = " +
                              m_Session.toSQLString(
                    IdNumber,
                    0, 5));

            boOrder.query();
            if (boOrder.getCount() == 0) {
                throw new WorkFlowException(m_Session, CLASS_NAME,
                                            "VERT_NOORDER");
            }

            // Done only once the order is known to exist, so the activity entry later passed to
            // createParticipant has its query mode set to 0.
            boOrder.getActEntry().setQueryMode(0); //reset the act entry query mode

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

            boOrder.dispatch(boQueue);
            //Add notes log
            createNotesLog(boOrder.getNotesLog(), m_Description, m_LogNoteActionType);
            // Update follows dispatch and the notes-log entry, and comes before createParticipant
            // reads the activity entry.
            boOrder.update(); //update order with assigned values

            //Create participant
            createParticipant(clfyForm, boOrder.getActEntry());

        } catch (Exception e) {
            raiseError(CLASS_NAME, 1, e.getClass().getName(), e.getMessage());

        } finally {

            // possible resource leak prevention
            if (clfyForm != null) {
                clfyForm.release();
            }
        }
    }
}
