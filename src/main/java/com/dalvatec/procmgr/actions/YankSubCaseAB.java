/*
 * Yanks one subcase, found by id number, back from its assigned user. It then logs a note, saves
 * the subcase and records a workflow participant. The required setter is setIdNumber. The
 * no-argument description and note-type setters store empty strings. Errors never leave execute:
 * they are stored with raiseError.
 */
package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.SubCase;

/**
 * <p>
 * This action bean is designed for yanking a subcase.
 * </p>
 *
 * @exclude
 */
public class YankSubCaseAB  extends WorkFlowAB
{

	// input parameters
	private String m_IdNumber;
	private String m_QueueTitle;
	private String m_Description;
	private String m_LogNoteActionType;

	private static final String CLASS_NAME = "YankSubCaseAB";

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
		SubCase boSubCase = null;


		try {
			clfyForm  = m_Session.createFormContext();
			boSubCase = (SubCase) clfyForm.createBO("com.dalvatec.cbo.SubCase");
			boSubCase.setDataFields("*");
			String IdNumber = m_IdNumber;
			// The id number goes through the session's toSQLString before it is appended to the
			// filter.
			boSubCase.setFilter ( "id_number = " + m_Session.toSQLString( IdNumber, 0, 5 ) );
			boSubCase.query();
			if (boSubCase.getCount() == 0) {
				// An empty query result becomes a WorkFlowException. The catch converts it to
				// result 1 with the exception class name as error code.
				throw new WorkFlowException(m_Session, CLASS_NAME, "VERT_NOSUBCASE");
			}

			// Yank the subcase from the assigned user.
			boSubCase.getActEntry().setQueryMode(0);
			boSubCase.yank();

			createNotesLog(boSubCase.getNotesLog(), m_Description, m_LogNoteActionType);

			boSubCase.update();

			// Reached only if the yank, note log and update all completed without an exception.
			createParticipant(clfyForm, boSubCase.getActEntry());
		}
		catch (Exception e)
      		{
				raiseError(CLASS_NAME, 1, e.getClass().getName(), e.getMessage());
			}
		finally
			{
				// Releases the form context on every path, skipping it only if createFormContext
				// never returned one.
				if (clfyForm != null) clfyForm.release();
			}
	}

}
