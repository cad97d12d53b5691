/*
 * Yanks one order, an OEQuote matched on its id column, back from its assigned user. It then adds
 * a note log, saves the order and records a workflow participant. setIdNumber must precede
 * execute. Errors are recorded with raiseError rather than propagated.
 */
package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.OEQuote;

/**
 * <p>
 * This action bean is designed for yanking an order.
 * </p>
 *
 * @exclude
 */
public class YankOrderAB extends WorkFlowAB
{

	// input parameters
	private String m_IdNumber;
	private String m_QueueTitle;
	private String m_Description;
	private String m_LogNoteActionType;

	private static final String CLASS_NAME = "YankOrderAB";

	public void setIdNumber(String id)
	{
		m_IdNumber = id;
	}

	public void setDescription(String desc)
	{
		m_Description = desc;
	}

	public void setLogNoteActionType(String logNote) {
		m_LogNoteActionType = logNote;
	}
	
	public void setDescription()
	{
		m_Description = "";
	}

	public void setLogNoteActionType()
	{
		m_LogNoteActionType = "";
	}


	public String getIdNumber() { return m_IdNumber;}

	public void execute()
	{
		FormContext clfyForm = null;
		OEQuote boOrder = null;

		String IdNumber = "";

		try {
			clfyForm  = m_Session.createFormContext();
			boOrder = (OEQuote) clfyForm.createBO("com.dalvatec.cbo.OEQuote");
			IdNumber = m_IdNumber;
			// Unlike the case and subcase beans, setDataFields is not called here before querying.
			boOrder.setFilter ( "id = " + m_Session.toSQLString( IdNumber, 0, 5 ) );
			boOrder.query();
			if (boOrder.getCount() == 0) {
				// Thrown only to reach the catch below, which records result 1 with the exception
				// class name as error code.
				throw new WorkFlowException(m_Session, CLASS_NAME, "VERT_NOORDER");
			}

			// Yank the order from the assigned user.
			boOrder.getActEntry().setQueryMode(0);
			boOrder.yank();

			createNotesLog(boOrder.getNotesLog(), m_Description, m_LogNoteActionType);

			boOrder.update();

			// Runs only if update returned normally, because any exception skips it.
			createParticipant(clfyForm, boOrder.getActEntry());
		}
		catch (Exception e)
      		{
				raiseError(CLASS_NAME, 1, e.getClass().getName(), e.getMessage());
			}
		finally
			{
				// The form context is released whether execute succeeded or failed.
				if (clfyForm != null) clfyForm.release();
			}
	}

}
