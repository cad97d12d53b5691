package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.OEQuote;

/**
 * Changes an order's status through status2gbst_elm, then writes notes, updates the order and adds
 * a participant. Errors report under "ChangeOrderStatusAB" with code 1.
 */
public class ChangeStatusOrderAB extends WorkFlowAB {
	// Fields
	private String m_IdNumber;
	private String m_Condition;
	private String m_Description;
	private String m_ResultStatus;
	private String m_LogNoteActionType;
	private String m_Status;
	private static final String CLASS_NAME = "ChangeOrderStatusAB";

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
	 * Sets the order status to user's selected choice.
	 * 
	 * @param orderStatus order status
	 *************************************************************************/
	public void setStatus(String orderStatus) {
		// The order status is kept in m_Status, and that field is what changeStatus receives.
		m_Status = orderStatus;
	}

	/**************************************************************************
	 * Sets the description.
	 * 
	 * @param desc description
	 *************************************************************************/

	public void setDescription(String desc) {
		m_Description = desc;
	}

	public void setDescription() {
		m_Description = "";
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

		try {
			clfyForm = m_Session.createFormContext();
			//		1. Get the order
			boOrder = (OEQuote) clfyForm
					.createBO("com.dalvatec.cbo.OEQuote");
			boOrder.setDataFields("*");
			// Orders are matched on the "id" field.
			boOrder.setFilter("id = "
					+ m_Session.toSQLString(m_IdNumber, 0,
							5));
			boOrder.query();
			if (boOrder.getCount() == 0) {
				// The message key is passed on and resolved by the exception.
				throw new WorkFlowException(m_Session, CLASS_NAME,
						"VERT_NOORDER");
			}

			// The status is changed before notes are written and before update saves the order.
			changeStatus(boOrder, "status2gbst_elm", m_Status);

			//		3. create notes
			createNotesLog(boOrder.getNotesLog(), m_Description, m_LogNoteActionType);

			//		2. Update the BO
			boOrder.update();

			//		6. Add a participant to activity
			createParticipant(clfyForm, boOrder.getActEntry());
		} catch (Exception e) {
			raiseError(CLASS_NAME, 1, e.getClass().getName(),
					e.getMessage());

		} finally {
			if (clfyForm != null) {
				// The form context is released on every path.
				clfyForm.release();
			}
		}
	}
}
