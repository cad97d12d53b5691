/*
 * Wraps the KJniDisp held in m_Disp with two cached children, a Communication and a NotesLog, each
 * built by class name and method id on first use. close and reOpen send their ids with no
 * arguments and ignore the returned int. setJavaFormContext, release and InitContainedBOs apply to
 * both children and then defer to WorkFlow.
 */
package com.dalvatec.cbo;

public class Dialogue extends WorkFlow
{

	// ---------------------------------------------------------------------

	public Dialogue()
	{
		m_Disp = new KJniDisp("Dialogue");
		passObjectAddress();
	}

	// ---------------------------------------------------------------------

	public Dialogue(KJniDisp Dispatch, FormContext form)
	{
		super(form);
		m_Disp = Dispatch;
		passObjectAddress();
	}

	// ---------------------------------------------------------------------

	public Communication getCommunication()
	{
		// Cached after the first non-null creation; the class name string must match the cast.
		if (m_Communication == null)
			m_Communication = (Communication) createBOFromDispatch("com.dalvatec.cbo.Communication", m_Disp,
				CBOMETHODID_DIALOGUE_GET_COMMUNICATION);
		return m_Communication;
	}

	// ---------------------------------------------------------------------

	public NotesLog getNotesLog()
	{
		if (m_NotesLog == null)
			m_NotesLog = (NotesLog) createBOFromDispatch("com.dalvatec.cbo.NotesLog", m_Disp,
				CBOMETHODID_DIALOGUE_GET_NOTES_LOG);
		return m_NotesLog;
	}

	// ---------------------------------------------------------------------

	public void close()
	{
		// Neither close nor reOpen touches the cached children or any other Java-side field.
		m_Disp.invokeInt(CBOMETHODID_DIALOGUE_CLOSE, (Object[]) null);
	}

	// ---------------------------------------------------------------------

	public void reOpen()
	{
		m_Disp.invokeInt(CBOMETHODID_DIALOGUE_REOPEN, (Object[]) null);
	}

	// ---------------------------------------------------------------------

	public void setJavaFormContext(FormContext form)
	{
		if (null != m_Communication)
			m_Communication.setJavaFormContext(form);
		if (null != m_NotesLog)
			m_NotesLog.setJavaFormContext(form);
		
		super.setJavaFormContext(form);
	}

	// ---------------------------------------------------------------------

	public synchronized void release()
	{
		// Releases the children that were created, then calls super.release().
		if (null != m_Communication)
			m_Communication.release();
		if (null != m_NotesLog)
			m_NotesLog.release();
		super.release();
	}

	// ---------------------------------------------------------------------

    protected void InitContainedBOs()
    {
        // After the inherited children, both fields here are created, so neither stays lazy.
        super.InitContainedBOs();
    	getCommunication();
    	getNotesLog();
    }

	// ---------------------------------------------------------------------

    private transient Communication m_Communication = null;
    private transient NotesLog m_NotesLog = null;

	// ---------------------------------------------------------------------
    
    static final int CBOMETHODID_DIALOGUE_GET_COMMUNICATION	= 300601;
    static final int CBOMETHODID_DIALOGUE_CLOSE				= 300602;
    static final int CBOMETHODID_DIALOGUE_REOPEN			= 300603;
    static final int CBOMETHODID_DIALOGUE_GET_NOTES_LOG		= 300604;

}
