package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.Case;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;

/**
 * Assigns the case with the given id number to a user, into a named wip bin if one is given. Then
 * it writes a notes log, updates the case and adds an activity participant. Any exception is
 * reported through raiseError with code 1.
 */
public class AssignCaseAB extends WorkFlowAB {
	// Fields
	private String m_IdNumber;
	private String m_AssignLoginName;
	private String m_WipBinTitle;
	private String m_Description;
	private String m_LogNoteActionType;
	private String m_Status;

	private static final String CLASS_NAME = "AssignCaseAB";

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
	 * Sets the assigned login name.
	 * 
	 * @param loginName assigned login name
	 *************************************************************************/
	public void setAssignedLoginName(String loginName) {
		m_AssignLoginName = loginName;
	}

	/**************************************************************************
	 * Sets the wip bin.
	 * 
	 * @param wipBin wip bin
	 *************************************************************************/
	public void setWipBinTitle(String wipBin) {
		m_WipBinTitle = wipBin;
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
		Case boCase = null;
		String IdNumber = "";
		Generic boUser;
		Generic boWipbin;

		try {
			clfyForm = m_Session.createFormContext();
			boUser = (Generic) clfyForm
					.createBO("com.dalvatec.cbo.Generic");
			boUser.setDBObjectName("user");
			boUser.setDataFields("*");
			// The login name is quoted as an SQL literal by toSQLString.
			boUser.setFilter("login_name = "
					+ m_Session.toSQLString(m_AssignLoginName, 0,
							5));
			boUser.query();
			// An unknown user stops the action before the case is read, so nothing is changed.
			if (boUser.getCount() == 0) {
				throw new WorkFlowException(m_Session, CLASS_NAME,
						"VERT_INVALIDUSER");
			}

			//		1. Get the case
			boCase = (Case) clfyForm
					.createBO("com.dalvatec.cbo.Case");
			// Ownership constraints are turned off so the case can be read and reassigned whoever
			// owns it now.
			boCase.setEnforceOwnershipConstraints(false);
			boCase.setDataFields("*");
			boCase.setFilter("id_number = "
					+ m_Session.toSQLString(m_IdNumber, 0,
							5));
			boCase.query();
			if (boCase.getCount() == 0) {
				throw new WorkFlowException(m_Session, CLASS_NAME,
						"VERT_NOCASE");
			}
			// The owner relation is pointed at the new user before assign is called.
			boCase.relateById(boUser.getId(), "CASE_OWNER2USER");
			boCase.getActEntry().setQueryMode(0);
			//		4. Assign it based on wip bin
			if ((m_WipBinTitle != null) && (!m_WipBinTitle.equalsIgnoreCase("default"))) {
				boWipbin = (Generic) clfyForm
						.createBO("com.dalvatec.cbo.Generic");
				boWipbin.setDBObjectName("wipbin");
				boWipbin.setDataFields("*");
				boWipbin.setFilter("title = "
						+ m_Session.toSQLString(m_WipBinTitle, 0,
								5));
				boWipbin.query();
				if (boWipbin.getCount() == 0) {
					throw new WorkFlowException(m_Session,
							CLASS_NAME, "VERT_NOWIPBIN");
				}
				// The second query narrows the wip bin to the one with this title that is owned by
				// the assigned user.
				boWipbin.setFilterRelated("wipbin_owner2user;login_name = "
						+ m_Session.toSQLString(
								m_AssignLoginName, 0,
								5));
				boWipbin.query();
				if (boWipbin.getCount() == 0) {
					throw new WorkFlowException(m_Session,
							CLASS_NAME, "VERT_NOWIPBIN");
				}
				boCase.assign(boUser, boWipbin);
			} else {
				boCase.assign(boUser);
			}

			//		3. create notes
			createNotesLog(boCase.getNotesLog(), m_Description, m_LogNoteActionType);

			//		2. Update the BO
			boCase.update();

			//		5. Add a participant to activity
			createParticipant(clfyForm, boCase.getActEntry());
		} catch (Exception e) {
			//		6. Set the return code
			raiseError(CLASS_NAME, 1, e.getClass().getName(),
					e.getMessage());

		} finally {
			// The form context is released on every path, including after raiseError.
			if (clfyForm != null) {
				clfyForm.release();
			}
		}
	}
}
