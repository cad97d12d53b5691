/*
 * A Log for commit entries that adds fulfilment and commitment text through its own dispatch
 * method ids. The contact is fetched once through createGenericBOFromDispatch and cached.
 * setJavaFormContext and release pass on to the contact before the base class.
 */
package com.dalvatec.cbo;

public class CommitLog extends Log
{
	static final int CBOMETHODID_COMMIT_LOG_GETCONTACT = 301901;
	static final int CBOMETHODID_COMMIT_LOG_ADDCOMMITMENTTEXT = 301902;
	static final int CBOMETHODID_COMMIT_LOG_FULFILL = 301903;

	public CommitLog()
	{
		m_Disp = new KJniDisp("CommitLog");
		passObjectAddress();
	}

	public CommitLog(KJniDisp Dispatch,FormContext form)
	{
		super(form);
		m_Disp = Dispatch;
		passObjectAddress();
	}

	/**
	 * Only a non-null result is cached, so a null contact is fetched again on the next call.
	 */
	public Generic getContact()
	{
		if(m_Contact == null)
			m_Contact = createGenericBOFromDispatch(m_Disp,CBOMETHODID_COMMIT_LOG_GETCONTACT);

		return m_Contact;
	}

	public void fulfill()
	{
		m_Disp.invokeInt(CBOMETHODID_COMMIT_LOG_FULFILL,null);
	}

	public void addCommitmentText(String strCommitText)
	{
		m_Disp.invokeInt(CBOMETHODID_COMMIT_LOG_ADDCOMMITMENTTEXT, new Object[]{strCommitText});
	}

	public void setJavaFormContext(FormContext form)
	{
		if(null != m_Contact)
			 m_Contact.setJavaFormContext(form);
		super.setJavaFormContext(form);
	}

	/**
	 * The contact is released before the base class releases the log's own handle.
	 */
	public synchronized void release()
	{
		if(null != m_Contact)
			 m_Contact.release();
		super.release();
	}

	/**
	 * Loads the contact eagerly after the base class has set up its own contained objects.
	 */
	protected void InitContainedBOs()
	{
		super.InitContainedBOs();

		getContact();
	}

	private transient Generic m_Contact = null;
}
