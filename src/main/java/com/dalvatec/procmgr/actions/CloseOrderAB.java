/*
 * Closes one order quote with the same sequence the case closer uses: query, add a notes-log
 * entry, close, save, then record a participant. Errors go to raiseError, and the form context is
 * released on every path.
 */
package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.OEQuote;

public class CloseOrderAB extends WorkFlowAB {

  private String m_IdNumber;
  private String m_Condition;
  private String m_Description;
  private String m_CloseLogSummary;
  private String m_LogNoteActionType;
  private String m_Status;

  private static final String CLASS_NAME = "CloseOrderAB";

  public void setIdNumber(String controlPlugin) {
    m_IdNumber = controlPlugin;
  }

  public void setDescription(String description) {
    m_Description = description;
  }

  public void setDescription() {
    m_Description = "";
  }

  public void setLogNoteActionType(String notesLogActionType) {
    m_LogNoteActionType = notesLogActionType;
  }

  public void setLogNoteActionType() {
    m_LogNoteActionType = "";
  }

  /**
   * These are aliases under the plural property name and write the same field as
   * setLogNoteActionType, so whichever setter is called last wins.
   */
  public void setLogNotesActionType(String notesLogActionType) {
    m_LogNoteActionType = notesLogActionType;
  }

  public void setLogNotesActionType() {
    m_LogNoteActionType = "";
  }

  public String getIdNumber() {
    return m_IdNumber;
  }

  @Override
  public void execute() {
    FormContext clfyForm = null;
    OEQuote boOrder = null;
    String IdNumber = "";
    try {
      clfyForm = m_Session.createFormContext();
      boOrder = (OEQuote) clfyForm.createBO("com.dalvatec.cbo.OEQuote");

      IdNumber = m_IdNumber;

      boOrder.setEnforceOwnershipConstraints(false);

      // Unlike the case and subcase beans, the filter matches the quote's id column, so the value
      // passed to setIdNumber must be that id.
      boOrder.setFilter("id = " + m_Session.toSQLString(m_IdNumber, 0, 5));

      boOrder.query();

      if (boOrder.getCount() == 0) {
        throw new WorkFlowException(m_Session, CLASS_NAME, "VERT_NOORDER");
      }
      createNotesLog(boOrder.getNotesLog(), m_Description, m_LogNoteActionType);
      // close is called before update, so the closed state and the new notes-log entry are saved
      // together.
      boOrder.close();
      boOrder.update();
      createParticipant(clfyForm, boOrder.getActEntry());
    }
    catch (Exception ex) {
      raiseError(CLASS_NAME, 1, ex.getClass().getName(),
          ex.getMessage());
      return;
    }
    finally {
          if (clfyForm != null)
            clfyForm.release();
    }
  }
}
