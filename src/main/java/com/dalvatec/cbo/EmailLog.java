/*
 * Wraps the KJniDisp held in m_Disp for a Log subclass with two cached children: a Generic contact
 * and a DocInst attachment. Setters and actions box or gather their arguments into an Object array
 * and call invokeInt with their own method id. release and setJavaFormContext cover both children,
 * but InitContainedBOs creates only the contact, so the attachment exists only once getAttachment
 * has been called.
 */
package com.dalvatec.cbo;

public class EmailLog extends Log
{

	// ---------------------------------------------------------------------

	public EmailLog()
	{
		m_Disp = new KJniDisp("EmailLog");
		passObjectAddress();
	}

	// ---------------------------------------------------------------------

	public EmailLog(KJniDisp Dispatch, FormContext form)
	{
		super(form);
		m_Disp = Dispatch;
		passObjectAddress();
	}

	// ---------------------------------------------------------------------

	public Generic getContact()
	{
		if (m_Contact == null)
			m_Contact = createGenericBOFromDispatch(m_Disp, CBOMETHODID_EMAIL_LOG_GETCONTACT);
		return m_Contact;
	}

	// ---------------------------------------------------------------------

	public DocInst getAttachment()
	{
		// Built by class name, so it comes back as a DocInst whose own getDocPath is available; it
		// is cached the same way as the contact.
		if (m_Attachment == null)
			m_Attachment = (DocInst) createBOFromDispatch("com.dalvatec.cbo.DocInst", m_Disp,
				CBOMETHODID_EMAIL_LOG_GET_ATTACHMENT);
		return m_Attachment;
	}

	// ---------------------------------------------------------------------

	public void setIsEmailIn(boolean bIsEmailIn)
	{
		// The argument array holds Objects, so the flag is boxed and travels as a Boolean.
		Boolean bMyIsEmailIn = new Boolean(bIsEmailIn);
		m_Disp.invokeInt(CBOMETHODID_EMAIL_LOG_SET_IS_EMAIL_IN, new Object[] { bMyIsEmailIn });
	}

	// ---------------------------------------------------------------------

	// strFullPath may be null
	public void addAttachment(String strFileName, String strFullPath)
	{
		m_Disp.invokeInt(CBOMETHODID_EMAIL_LOG_ADD_ATTACHMENT, new Object[] { strFileName, strFullPath });
	}

	// ---------------------------------------------------------------------

	public void createInteractions(String strUser, String strChannelId)
	{
		// This two-argument form is sent under its own id, and the seven-argument overload uses a
		// different one, so the receiver tells them apart by id rather than by argument count.
		m_Disp.invokeInt(CBOMETHODID_EMAIL_LOG_CREATE_INTRXN, new Object[] { strUser, strChannelId });
	}

	// ---------------------------------------------------------------------

	public void createInteractions(String strUser, String strChannelId, String strFocusObject, String strFocusLowid,
			String strReason1, String strReason2, String strResult)
	{
		// The seven values go in parameter order: user, channel, focus object, focus lowid, two
		// reasons, then result.
		m_Disp.invokeInt(CBOMETHODID_EMAIL_LOG_CREATE_INTRXN_TOPIC,
				new Object[] { strUser, strChannelId, strFocusObject, strFocusLowid, strReason1, strReason2, strResult });
	}

	// ---------------------------------------------------------------------

	public synchronized void release()
	{
		// Children are released before super.release() runs.
		if (null != m_Contact)
			m_Contact.release();
		if (null != m_Attachment)
			m_Attachment.release();
		super.release();
	}

	// ---------------------------------------------------------------------

	public void setJavaFormContext(FormContext form)
	{
		if (null != m_Contact)
			m_Contact.setJavaFormContext(form);
		if (null != m_Attachment)
			m_Attachment.setJavaFormContext(form);
		
		super.setJavaFormContext(form);
	}

	// ---------------------------------------------------------------------

    protected void InitContainedBOs()
    {
        // Only the contact is created eagerly; m_Attachment stays null until getAttachment runs,
        // so release and setJavaFormContext skip it until then.
        super.InitContainedBOs();
    	getContact();
    }

	// ---------------------------------------------------------------------

    private transient Generic m_Contact = null;
    private transient DocInst m_Attachment = null;

	// ---------------------------------------------------------------------
    
    static final int CBOMETHODID_EMAIL_LOG_GETCONTACT			= 301701;
    static final int CBOMETHODID_EMAIL_LOG_SET_IS_EMAIL_IN		= 301702;
    static final int CBOMETHODID_EMAIL_LOG_GET_ATTACHMENT		= 301703;
    static final int CBOMETHODID_EMAIL_LOG_ADD_ATTACHMENT		= 301704;
    static final int CBOMETHODID_EMAIL_LOG_CREATE_INTRXN		= 301705;
    static final int CBOMETHODID_EMAIL_LOG_CREATE_INTRXN_TOPIC	= 301706;

}
