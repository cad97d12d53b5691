package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.Case;
import com.dalvatec.cbo.FormContext;

/**
 *ActionBean looks up a case and adds to its notes log.
 * <p>
 * <B>Required Parameters</B></p>
 * IdNumber - The case IdNumber  <br>
 * <p><B>Optional Parameters</B></p>
 * Description - Description to be added to notes log.<br>
 * LogNoteActionType - Action type for notes log.<br>
 * <p><B>Return Values</B></p>
 * None.<br>
 * <p><B>Error Tags</B></p>
 * PMI_ERR_NOCASE=VERT_NOCASE<br>
 *******************************************************************************/
public class LogNotesCaseAB extends WorkFlowAB {
	private String m_IdNumber;
	private String m_QueueTitle;
	private String m_Description;
	private String m_LogNoteActionType;

	private static final String CLASS_NAME = "LogNotesCaseAB";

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
	 * Finds a case by IdNumber, adds a notes log entry, updates the case and creates a
	 * participant. Any exception is reported through raiseError rather than reaching the caller.
	 */
	public void execute() {

		FormContext clfyForm = null;

		Case boCase = null;
		String IdNumber = "";

		try {

			clfyForm = m_Session.createFormContext();

			boCase = (Case) clfyForm.createBO("com.dalvatec.cbo.Case");
				// filter on passed id number
			if (m_IdNumber != null) {
				IdNumber = m_IdNumber;
				// With a null IdNumber the query is skipped and the count check below is reached
				// without one.
				boCase.setFilter("id_number = " +
					m_Session.toSQLString(IdNumber,
						0, 5));

				boCase.query();
			}
				//if cant find the case then go elsewhere
			if (boCase.getCount() == 0) {
				throw new WorkFlowException(m_Session, CLASS_NAME,
						"VERT_NOCASE");
			}
			//Add notes log
			createNotesLog(boCase.getNotesLog(), m_Description, m_LogNoteActionType);

			//Update case
			boCase.update();

			//Create participant
			createParticipant(clfyForm, boCase.getActEntry());
		} catch (Exception e) {
			// The exception class name becomes the error tag, so a missing case is reported under
			// WorkFlowException, not under VERT_NOCASE directly.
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
