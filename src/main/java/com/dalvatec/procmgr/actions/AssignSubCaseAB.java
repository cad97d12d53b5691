/*
 * Workflow action that reassigns a subcase, found by id number, to the user with the given login
 * name, optionally placing it in a named wip bin owned by that user. It then writes a notes log
 * entry, saves the subcase and adds a participant to its activity entry. All lookups share one
 * form context, which is released at the end. Any exception is caught and passed to raiseError
 * with code 1 rather than rethrown. That includes the WorkFlowException raised when the subcase,
 * user or wip bin is missing.
 */
package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.SubCase;

import java.util.Map;

public class AssignSubCaseAB extends WorkFlowAB {
	// Fields
	private String m_UserName;
	private String m_IdNumber;
	private Map m_InstanceInfo;
	private String m_AssignLoginName;
	private String m_WipBinTitle;
	private String m_Description;
	private String m_LogNoteActionType;
	private String m_Status;
	private static final String CLASS_NAME = "AssignSubCaseAB";

	// get/set methods for all input parameters
	/**************************************************************************
	 * Sets the subcase id number.
	 * 
	 * @param id subcase id number
	 *************************************************************************/
	public void setIdNumber(String id) {
		// Matched against the subcase's id_number column.
		m_IdNumber = id;
	}

	/**************************************************************************
	 * Sets the assigned login name.
	 * 
	 * @param loginName assigned login name
	 *************************************************************************/
	public void setAssignedLoginName(String loginName) {
		// Login name of the new owner; it also limits the wip bin lookup to bins owned by this
		// user.
		m_AssignLoginName = loginName;
	}

	/**************************************************************************
	 * Sets the wip bin.
	 * 
	 * @param wipBin wip bin
	 *************************************************************************/
	public void setWipBinTitle(String wipBin) {
		// null or "default" in any letter case assigns the subcase without a named wip bin.
		m_WipBinTitle = wipBin;
	}

	/**************************************************************************
	 * Sets the description to an empty string.
	 *************************************************************************/
	public void setDescription() {
		// The no-argument setters store an empty string instead of leaving the field null.
		m_Description = "";
	}

	public void setDescription(String desc) {
		m_Description = desc;
	}

	/**************************************************************************
	 * Sets the log note action type to an empty string.
	 *************************************************************************/
	public void setLogNoteActionType() {
		m_LogNoteActionType = "";
	}

	public void setLogNoteActionType(String logNote) {
		m_LogNoteActionType = logNote;
	}

	/**************************************************************************
	 * Gets the subcase id number.
	 * 
	 * @return subcase id number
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
		SubCase boSubCase = null;
		try {
			clfyForm = m_Session.createFormContext();
			String IdNumber = m_IdNumber;

			//		1. Get the subcase
			boSubCase = (SubCase) clfyForm
					.createBO("com.dalvatec.cbo.SubCase");
			boSubCase.setDataFields("*");
			boSubCase.setFilter("id_number = "
					+ m_Session.toSQLString(IdNumber, 0,
							5));
			boSubCase.setEnforceOwnershipConstraints(false);
			boSubCase.query();
			// No subcase with this id number ends the action through the catch block with
			// VERT_NOSUBCASE.
			if (boSubCase.getCount() == 0) {
				throw new WorkFlowException(m_Session, CLASS_NAME,
						"VERT_NOSUBCASE");
			}
			boSubCase.getActEntry().setQueryMode(0);
			//		Get the current owner of the subcase
			Generic boUser = (Generic) clfyForm
					.createBO("com.dalvatec.cbo.Generic");
			boUser.setDBObjectName("user");
			boUser.setDataFields("*");
			boUser.setFilterRelated("curr_owner2subcase;id_number ="
					+ m_Session.toSQLString(IdNumber, 0,
							5));
			boUser.query();
			Generic boUser2 = (Generic) clfyForm
					.createBO("com.dalvatec.cbo.Generic");
			boUser2.setDBObjectName("user");
			boUser2.setDataFields("*");
			boUser2.setFilter("login_name = "
					+ m_Session.toSQLString(m_AssignLoginName, 0,
							5));
			boUser2.query();
			// An unknown login name stops the action before any change is made to the subcase.
			if (boUser2.getCount() == 0) {
				throw new WorkFlowException(m_Session, CLASS_NAME,
						"VERT_NOUSER");
			}

			//		4. Assign it based on wip bin
			String wipbinTitle = m_WipBinTitle;
			// Example: a title of "Default" takes the else branch and calls assign with the user
			// only.
			if ((wipbinTitle != null)
					&& (!wipbinTitle.equalsIgnoreCase("default"))) {
				Generic boWipbin = (Generic) clfyForm
						.createBO("com.dalvatec.cbo.Generic");
				boWipbin.setDBObjectName("wipbin");
				boWipbin.setDataFields("*");
				// The first query only checks that some wip bin has this title; a miss raises
				// VERT_NOWIPBIN.
				boWipbin.setFilter("title = "
						+ m_Session.toSQLString(wipbinTitle, 0,
								5));
				boWipbin.query();
				if (boWipbin.getCount() == 0) {
					throw new WorkFlowException(m_Session,
							CLASS_NAME, "VERT_NOWIPBIN");
				}
				// A second query on the same BO adds a wipbin_owner2user filter on the assigned
				// login name. A miss here also raises VERT_NOWIPBIN, so the message is the same
				// whether the title or the owner failed to match.
				boWipbin.setFilterRelated("wipbin_owner2user;login_name = "
						+ m_Session.toSQLString(
								m_AssignLoginName, 0,
								5));
				boWipbin.query();
				if (boWipbin.getCount() == 0) {
					throw new WorkFlowException(m_Session,
							CLASS_NAME, "VERT_NOWIPBIN");
				}
				// assign runs before the notes log is written and before update saves the subcase.
				boSubCase.assign(boUser2, boWipbin);
			} else {
				boSubCase.assign(boUser2);
			}

			//		5. create notes
			createNotesLog(boSubCase.getNotesLog(), m_Description, m_LogNoteActionType);

			//		2. Update the BO
			boSubCase.update();

			//		6. Add a participant to activity
			createParticipant(clfyForm, boSubCase.getActEntry());
		} catch (Exception e) {
			//		7. Set the return code
			raiseError(CLASS_NAME, 1, e.getClass().getName(),
					e.getMessage());

		} finally {
			// Runs after the catch block has reported any error, so the form context is released
			// on both success and failure.
			if (clfyForm != null) {
				clfyForm.release();
			}
		}
	}
}
