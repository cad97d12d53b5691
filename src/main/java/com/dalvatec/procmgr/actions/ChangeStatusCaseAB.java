package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.Case;
import com.dalvatec.cbo.FormContext;

/**
 * Changes a case's status through the casests2gbst_elm relation, then writes notes, updates the
 * case and adds a participant. Errors report under "ChangeStatusAB" with code 1.
 */
public class ChangeStatusCaseAB extends WorkFlowAB {
	// Fields
	private String m_IdNumber;
	private String m_Condition;
	private String m_Description;
	private String m_CaseStatus;
	private String m_LogNoteActionType;
	private String m_Status;
	private static final String CLASS_NAME = "ChangeStatusAB";

	// get/set methods for all input parameters
	/**************************************************************************
	 * Sets the case id number.
	 * 
	 * @param id case id number
	 *************************************************************************/
	public void setIdNumber(String id) {
		m_IdNumber = id;
	}

	/**************************************************************************
	 * Sets the case status to user's selected choice.
	 * 
	 * @param caseStatus case status
	 *************************************************************************/
	public void setStatus(String caseStatus) {
		// The status is kept in m_CaseStatus, and that field is what changeStatus receives.
		m_CaseStatus = caseStatus;
	}

	/**************************************************************************
	 * Sets the description to an empty string.
	 *************************************************************************/

	public void setDescription() {
		m_Description = "";
	}

	public void setDescription(String desc) {
		m_Description = desc;
	}

	/**************************************************************************
	 * Sets the log note action type.
	 * 
	 * @param logNote log note action type
	 *************************************************************************/
	public void setLogNoteActionType(String logNote) {
		m_LogNoteActionType = logNote;
	}

	public void setLogNoteActionType() {
		m_LogNoteActionType = "";
	}

	/**************************************************************************
	 * Gets the case id number.
	 * 
	 * @return case id number
	 *************************************************************************/
	public String getIdNumber() {
		return m_IdNumber;
	}

	// Business Methods
	/**************************************************************************
	 * Executes the business logic.
	 *************************************************************************/
	public void execute() {
		FormContext clfyForm = null;
		Case boCase;

		try {
			clfyForm = m_Session.createFormContext();
			//		1. Get the case
			boCase = (Case) clfyForm
					.createBO("com.dalvatec.cbo.Case");
			boCase.setDataFields("*");
			boCase.setFilter("id_number = "
					+ m_Session.toSQLString(m_IdNumber, 0,
							5));
			// Unlike the assign actions, ownership constraints stay on for this query.
			boCase.query();
			if (boCase.getCount() == 0) {
				throw new WorkFlowException(m_Session, CLASS_NAME,
						"VERT_NOCASE");
			}

			// The status is changed on the BO before notes are written and before update saves the
			// case.
			changeStatus(boCase, "casests2gbst_elm", m_CaseStatus);

			//		3. create notes
			createNotesLog(boCase.getNotesLog(), m_Description, m_LogNoteActionType);

			//		2. Update the BO
			boCase.update();

			//		6. Add a participant to activity
			createParticipant(clfyForm, boCase.getActEntry());
		} catch (Exception e) {
			//		7. Set the return code
			raiseError(CLASS_NAME, 1, e.getClass().getName(),
					e.getMessage());

		} finally {
			// The form context is released on every path.
			if (clfyForm != null) {
				clfyForm.release();
			}
		}
	}
}
