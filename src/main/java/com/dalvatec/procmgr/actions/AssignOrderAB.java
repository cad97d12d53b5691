package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.OEQuote;

/**
 * Assigns the order (OEQuote) with the given id to a user, into a named wip bin if one is given.
 * Then it writes notes, updates the order and adds an activity participant. Errors go to
 * raiseError with code 1.
 */
public class AssignOrderAB extends WorkFlowAB {
	// Fields
	private String m_IdNumber;
	private String m_AssignLoginName;
	private String m_WipBinTitle;
	private String m_Description;
	private String m_LogNoteActionType;
	private static final String CLASS_NAME = "AssignOrderAB";

	// get/set methods for all input parameters
	/**************************************************************************
	 * Sets the order id number.
	 * 
	 * @param id order id number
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
	 * Gets the order id number.
	 * 
	 * @return order id number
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
		OEQuote boOrder = null;
		String IdNumber = "";
		String wipbinTitle;

		try {
			clfyForm = m_Session.createFormContext();
			//		Check to see that user exists.
			Generic boUser2 = (Generic) clfyForm.createBO("com.dalvatec.cbo.Generic");
			boUser2.setDBObjectName("user");
			boUser2.setDataFields("*");
			// The login name is quoted by toSQLString. An unknown user stops the action before the
			// order is touched.
			boUser2.setFilter("login_name = "
					+ m_Session.toSQLString(m_AssignLoginName, 0,
							5));
			boUser2.query();
			if (boUser2.getCount() == 0) {
				throw new WorkFlowException(m_Session, CLASS_NAME,
						"VERT_INVALIDUSER");
			}
			//		Get the var param
			IdNumber = m_IdNumber;

			//		1. Get the order
			boOrder = (OEQuote) clfyForm
					.createBO("com.dalvatec.cbo.OEQuote");
			// Ownership constraints are off so the order can be reassigned whoever owns it now.
			boOrder.setEnforceOwnershipConstraints(false);
			// Orders are matched on the "id" field, not on id_number as cases are.
			boOrder.setFilter("id = "
					+ m_Session.toSQLString(IdNumber, 0,
							5));
			// The activity entry's query mode is set before the order query runs.
			boOrder.getActEntry().setQueryMode(0);
			boOrder.query();
			if (boOrder.getCount() == 0) {
				throw new WorkFlowException(m_Session, CLASS_NAME,
						"VERT_NOORDER");
			}

			// The originator relation is pointed at the new user before assign.
			boOrder.relateById(boUser2.getId(), "CONTR_ORIGINATOR2USER");

			//		4. Assign it based on wip bin
			wipbinTitle = m_WipBinTitle;
			// A null title or "default" (any case) assigns without a wip bin.
			if ((wipbinTitle != null)
					&& (!wipbinTitle.equalsIgnoreCase("default"))) {
				Generic boWipbin = (Generic) clfyForm
						.createBO("com.dalvatec.cbo.Generic");
				boWipbin.setDBObjectName("wipbin");
				boWipbin.setDataFields("*");
				boWipbin.setFilter("title = "
						+ m_Session.toSQLString(wipbinTitle, 0,
								5));
				boWipbin.query();
				if (boWipbin.getCount() == 0) {
					throw new WorkFlowException(m_Session,
							CLASS_NAME, "VERT_NOWIPBIN");
				}

				// This narrows the wip bin to the one with this title owned by the assigned user
				// before assigning.
				boWipbin.setFilterRelated("wipbin_owner2user;login_name = "
						+ m_Session.toSQLString(
								m_AssignLoginName, 0,
								5));
				boWipbin.query();
				if (boWipbin.getCount() == 0) {
					throw new WorkFlowException(m_Session,
							CLASS_NAME, "VERT_NOWIPBIN");
				}
				boOrder.assign(boUser2, boWipbin);
			} else {
				boOrder.assign(boUser2);
			}




			//		3. create notes
			createNotesLog(boOrder.getNotesLog(), m_Description, m_LogNoteActionType);

			//		2. Update the BO
			boOrder.update();

			//		5. Add a participant to activity
			createParticipant(clfyForm, boOrder.getActEntry());
		} catch (Exception e) {
			//		6. Set the return code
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
