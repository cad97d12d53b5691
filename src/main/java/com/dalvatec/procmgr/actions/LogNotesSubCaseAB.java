/*
 * Finds a subcase by id number, adds a notes-log entry with the given description and action type,
 * saves the subcase and creates a participant from its activity entry. Any exception is turned
 * into a raiseError call, including the WorkFlowException for a missing subcase. The form context
 * is released in the finally block.
 */
package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.SubCase;

public class LogNotesSubCaseAB extends WorkFlowAB {
    private String m_IdNumber;
    private String m_Description;
    private String m_LogNoteActionType;
    private String m_Status;

    private static final String CLASS_NAME = "LogNotesSubCaseAB";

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

    public void execute() {

        FormContext clfyForm = null;

        SubCase boSubCase = null;
        String IdNumber = "";

        try {

            clfyForm = m_Session.createFormContext();

            boSubCase = (SubCase) clfyForm.createBO("com.dalvatec.cbo.SubCase");

            IdNumber = m_IdNumber;
            // The filter and query run unconditionally, whether or not an id number was set.
            boSubCase.setFilter("id_number = " +
                              m_Session.toSQLString(IdNumber,
                                    0, 5));

            boSubCase.query();

            //if cant find the subcase then go elsewhere
            if (boSubCase.getCount() == 0) {
                throw new WorkFlowException(m_Session, CLASS_NAME,
                                            "VERT_NOSUBCASE");
            }
            //Add notes log
            createNotesLog(boSubCase.getNotesLog(), m_Description,
                           m_LogNoteActionType);

            //Update subcase
            boSubCase.update();

            //Create participant
            createParticipant(clfyForm, boSubCase.getActEntry());
        } catch (Exception e) {
            // The error tag is the exception class name, so a missing subcase is reported under
            // the WorkFlowException class name with its message as the text.
            raiseError(CLASS_NAME, 1, e.getClass().getName(), e.getMessage());

        } finally {

                // possible resource leak prevention
            if (clfyForm != null) {
                clfyForm.release();
            }
        }
    }
}
