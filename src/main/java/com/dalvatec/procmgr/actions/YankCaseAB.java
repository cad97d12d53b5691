/*
 * Yanks one case, found by its id number, back from its assigned user. It then logs a note, saves
 * the case and records a workflow participant for it. setIdNumber must be called before execute.
 * Failures are stored through raiseError, not thrown.
 */
package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.Case;
import com.dalvatec.cbo.FormContext;

/**
 * <p>
 * This action bean is designed for Yanking a case .
 * </p>
 *
 * @exclude
 */
public class YankCaseAB  extends WorkFlowAB
{

	// input parameters
	private String m_IdNumber;
	private String m_QueueTitle;
	private String m_Description;
	private String m_LogNoteActionType;

	private static final String CLASS_NAME = "YankCaseAB";

	public void setIdNumber(String id)
	{
		m_IdNumber = id;
	}

	public void setDescription(String desc)
	{
		m_Description = desc;
	}

	public void setDescription()
	{
		m_Description = "";
	}

	public void setLogNoteActionType(String lognotes)
	{
		m_LogNoteActionType = lognotes;
	}

	public void setLogNoteActionType()
	{
		m_LogNoteActionType = "";
	}


	public String getIdNumber() { return m_IdNumber;}


	public void execute()
	{
		FormContext clfyForm = null;
		Case boCase = null;

		String IdNumber = "";

		// Each failure, including the no-case WorkFlowException, skips the remaining steps. It
		// lands in raiseError with result 1, the exception class name as error code and its
		// message.
		try {
			clfyForm  = m_Session.createFormContext();
			boCase = (Case) clfyForm.createBO("com.dalvatec.cbo.Case");
			boCase.setDataFields("*");
			IdNumber = m_IdNumber;
			// The id number is formatted by the session's toSQLString before it joins the filter
			// text.
			boCase.setFilter ( "id_number = " + m_Session.toSQLString( IdNumber, 0, 5 ) );
			boCase.query();
			if (boCase.getCount() == 0) {
				throw new WorkFlowException(m_Session, CLASS_NAME, "VERT_NOCASE");
			}

			// Yank the case from the assigned user.
			boCase.getActEntry().setQueryMode(0);
			boCase.yank();

			createNotesLog(boCase.getNotesLog(), m_Description, m_LogNoteActionType);
			boCase.update();

			// The participant comes from the case's activity entry and is added only after update
			// has returned.
			createParticipant(clfyForm, boCase.getActEntry());
		}
		catch (Exception e)
      		{
				raiseError(CLASS_NAME, 1, e.getClass().getName(), e.getMessage());
			}
		finally
			{
				// Released on success and on failure. The null check covers createFormContext
				// itself throwing.
				if (clfyForm != null) clfyForm.release();
			}
	}

}
