/*
 * Closes one case found by id number. It adds a notes-log entry, prepares the case for closing,
 * writes m_CloseLogSummary into the close log's summary field, saves everything with one update,
 * and then records a participant on the activity entry. Errors, including no matching case, go to
 * raiseError, and the form context is released on every path.
 */
package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.Case;
import com.dalvatec.cbo.FormContext;

public class CloseCaseAB extends WorkFlowAB {

  private String m_IdNumber;
  private String m_Condition;
  private String m_Description;
  private String m_CloseLogSummary;
  private String m_LogNoteActionType;
  private String m_Status;

  private static final String CLASS_NAME = "CloseCaseAB";

  public void setCloseLogSummary(String closeLogSummary) {
    m_CloseLogSummary = closeLogSummary;
  }

  public void setIdNumber(String controlPlugin) {
    m_IdNumber = controlPlugin;
  }

  public void setLogNoteActionType() {
    m_LogNoteActionType = "";
  }

  public void setDescription() {
    m_Description = "";
  }

  public void setDescription(String description) {
    m_Description = description;
  }

  public void setLogNoteActionType(String notesLogActionType) {
    m_LogNoteActionType = notesLogActionType;
  }

  public String getIdNumber() {
    return m_IdNumber;
  }

  @Override
  public void execute() {
    FormContext clfyForm = null;
    Case boCase = null;
    String IdNumber = "";
    try {
      clfyForm = m_Session.createFormContext();
      boCase = (Case) clfyForm.createBO("com.dalvatec.cbo.Case");

      // Ownership enforcement is switched off on this business object before it is queried or
      // updated.
      boCase.setEnforceOwnershipConstraints(false);
      IdNumber = m_IdNumber;

      boCase.setFilter("id_number = " + m_Session.toSQLString(m_IdNumber, 0, 5));

      boCase.query();

      if (boCase.getCount() == 0) {
        throw new WorkFlowException(m_Session, CLASS_NAME, "VERT_NOCASE");
      }
      createNotesLog(boCase.getNotesLog(), m_Description, m_LogNoteActionType);
      // prepareToClose must come before getCloseLog is used. Both come before update, so the notes
      // entry, the close and the summary are saved in one call.
      boCase.prepareToClose();
      boCase.getCloseLog().getFields().getItem("summary").setValue(m_CloseLogSummary);
      boCase.update();
      createParticipant(clfyForm, boCase.getActEntry());
    }
    catch (Exception ex) {
      raiseError(CLASS_NAME, 1, ex.getClass().getName(),
          ex.getMessage());
      return;
    }
    finally {
          // Releases the form context whether execute succeeded or reported an error.
          if (clfyForm != null)
            clfyForm.release();
    }
  }
}
