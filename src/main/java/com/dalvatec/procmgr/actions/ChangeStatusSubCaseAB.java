/*
 * Looks up one subcase by its id number, sets its status to m_Status, adds a notes-log entry,
 * saves it, and then records a participant on its activity entry. Any failure, including a missing
 * subcase, is reported through raiseError instead of being thrown.
 */
package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.SubCase;

public class ChangeStatusSubCaseAB extends WorkFlowAB {

  private String m_IdNumber;
  private String m_Condition;
  private String m_Description;
  private String m_ResultStatus;
  private String m_LogNoteActionType;
  private String m_Status;

  private static final String CLASS_NAME = "ChangeStatusAB";

  public void setIdNumber(String controlPlugin) {
    m_IdNumber = controlPlugin;
  }

  public void setStatus(String caseStatus) {
    m_Status = caseStatus;
  }

  /**
   * The no-argument setters store an empty string, so createNotesLog gets "" rather than null when
   * no value was supplied.
   */
  public void setDescription() {
    m_Description = "";
  }

  public void setDescription(String description) {
    m_Description = description;
  }

  public void setLogNoteActionType(String notesLogActionType) {
    m_LogNoteActionType = notesLogActionType;
  }

  public void setLogNoteActionType() {
    m_LogNoteActionType = "";
  }

  public String getIdNumber() {
    return m_IdNumber;
  }

  @Override
  public void execute() {
    FormContext clfyForm = null;
    try {
      clfyForm = m_Session.createFormContext();

      SubCase boSubCase = (SubCase)clfyForm.createBO("com.dalvatec.cbo.SubCase");
      boSubCase.setDataFields("*");
      boSubCase.setFilter("id_number = " + m_Session.toSQLString(m_IdNumber, 0, 5));
      boSubCase.query();
      if (boSubCase.getCount() == 0){
        throw new WorkFlowException(m_Session, CLASS_NAME, "VERT_NOSUBCASE");
      }
      // Status and notes log are both changed before the single update, so they are saved
      // together; the participant is added only after the save succeeds.
      changeStatus(boSubCase, "subc_casests2gbst_elm", m_Status);
      createNotesLog(boSubCase.getNotesLog(), m_Description, m_LogNoteActionType);
      boSubCase.update();
      createParticipant(clfyForm, boSubCase.getActEntry());
    }
    catch(Exception ex) {
      raiseError(CLASS_NAME, 1, ex.getClass().getName(), ex.getMessage());
      return;
    }
    finally {
      // Runs on success and after raiseError alike, so the form context is released on every path.
      if (clfyForm != null)
        clfyForm.release();
    }
  }
}
