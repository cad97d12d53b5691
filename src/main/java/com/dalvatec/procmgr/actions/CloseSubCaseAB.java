/*
 * Closes one subcase found by id number. It loads all data fields, adds a notes-log entry,
 * prepares the subcase for closing, writes m_CloseLogSummary into the close log summary, saves,
 * and then records a participant on the activity entry. Failures, including no matching subcase,
 * are passed to raiseError, and the form context is always released.
 */
package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.SubCase;

public class CloseSubCaseAB extends WorkFlowAB {

  private String m_IdNumber;
  private String m_Condition;
  private String m_Description;
  private String m_CloseLogSummary;
  private String m_LogNoteActionType;
  private String m_Status;

  private static final String CLASS_NAME = "CloseSubCaseAB";

  public void setIdNumber(String controlPlugin) {
    m_IdNumber = controlPlugin;
  }

  public void setCloseLogSummary(String closeLogSummary) {
    m_CloseLogSummary = closeLogSummary;
  }

  public void setDescription(String description) {
    m_Description = description;
  }

  public void setDescription() {
    m_Description = "";
  }

  public void setLogNoteActionType() {
    m_LogNoteActionType = "";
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
    SubCase boSubCase = null;
    String IdNumber = "";
    try {
      clfyForm = m_Session.createFormContext();
      boSubCase = (SubCase)clfyForm.createBO("com.dalvatec.cbo.SubCase");
      // Requests every data field ("*") before the query, as the status-change bean does for
      // subcases.
      boSubCase.setDataFields("*");
      boSubCase.setEnforceOwnershipConstraints(false);
      IdNumber = m_IdNumber;

      boSubCase.setFilter("id_number = " + m_Session.toSQLString(m_IdNumber, 0, 5));

      boSubCase.query();

      if (boSubCase.getCount() == 0) {
        throw new WorkFlowException(m_Session, CLASS_NAME, "VERT_NOSUBCASE");
      }
      createNotesLog(boSubCase.getNotesLog(), m_Description, m_LogNoteActionType);
      // The close log exists to be filled only after prepareToClose, and all changes are saved
      // together by the following update.
      boSubCase.prepareToClose();
      boSubCase.getCloseLog().getFields().getItem("summary").setValue(m_CloseLogSummary);
      boSubCase.update();
      createParticipant(clfyForm, boSubCase.getActEntry());
    }
    catch (Exception ex) {
      raiseError(CLASS_NAME, 1, ex.getClass().getName(),
          ex.getMessage());
      return;
    }
    finally {
          // Reached after both normal completion and the early return in the catch block.
          if (clfyForm != null)
            clfyForm.release();
    }
  }
}
