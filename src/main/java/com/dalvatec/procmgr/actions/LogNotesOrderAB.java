package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.OEQuote;

/**
 *ActionBean looks up an order and adds to its notes log.
 * <p>
 * <B>Required Parameters</B></p>
 * IdNumber - The order IdNumber <br>
 * <p><B>Optional Parameters</B></p>
 * Description - Description to be added to notes log.<br>
 * LogNoteActionType - Action type for notes log.<br>
 * <p><B>Return Values</B></p>
 * None.<br>
 * <p><B>Error Tags</B></p>
 * VERT_NOORDER<br>
 *******************************************************************************/
public class LogNotesOrderAB extends WorkFlowAB {
    private String m_IdNumber;
    private String m_QueueTitle;
    private String m_Description;
    private String m_LogNoteActionType;

    private static final String CLASS_NAME = "LogNotesOrderAB";

    public void setIdNumber(String inId) {
        m_IdNumber = inId;
    }

    public void setDescription(String inDesc) {
        m_Description = inDesc;
    }

    public void setLogNoteActionType(String inLogNote) {
        m_LogNoteActionType = inLogNote;
    }

    public void setLogNoteActionType() {
        m_LogNoteActionType = "";
    }

    public String getIdNumber() {
        return m_IdNumber;
    }

    /**
     * Finds an order by its id column, adds a notes log entry, updates the order and creates a
     * participant. Any exception is reported through raiseError rather than reaching the caller.
     */
    public void execute() {

        FormContext clfyForm = null;

        OEQuote boOrder = null;
        String IdNumber = "";

        try {

            clfyForm = m_Session.createFormContext();

            boOrder = (OEQuote) clfyForm.createBO("com.dalvatec.cbo.OEQuote");

            // filter on passed id number
            IdNumber = m_IdNumber;
            // IdNumber is not null-checked, so the filter is always built and the query always
            // runs.
            boOrder.setFilter("id = " +
                              m_Session.toSQLString(
                    IdNumber,
                    0, 5));

            boOrder.query();

            //if cant find the order then go elsewhere
            if (boOrder.getCount() == 0) {
                // Thrown before any change to the order, and caught below.
                throw new WorkFlowException(m_Session, CLASS_NAME,
                                            "VERT_NOORDER");
            }
            //Add notes log
            createNotesLog(boOrder.getNotesLog(), m_Description,
                           m_LogNoteActionType);

            //Update order
            boOrder.update();

            //Create participant
            createParticipant(clfyForm, boOrder.getActEntry());
        } catch (Exception e) {
            // The exception class name becomes the error tag and its message the text, for both
            // lookup failures and errors from update or createParticipant.
            raiseError(CLASS_NAME, 1, e.getClass().getName(), e.getMessage());

        } finally {

                // possible resource leak prevention
            if (clfyForm != null) {
                // Runs on success and on a caught exception.
                clfyForm.release();
            }
        }
    }
}
