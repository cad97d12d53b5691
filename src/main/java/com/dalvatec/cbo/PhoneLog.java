/*
 * Wraps a native phone-log object through a KJniDisp dispatcher, on top of Log. It caches the
 * related contact as a Generic and forwards interaction-creation requests to the dispatcher. The
 * contact shares this wrapper's lifetime: it gets the new form in setJavaFormContext and is freed
 * in release before the base class.
 */
package com.dalvatec.cbo;

public class PhoneLog extends Log
{
	// construction
	public PhoneLog()
	{
		m_Disp = new KJniDisp("PhoneLog");
		passObjectAddress();
	}
	public PhoneLog(KJniDisp Dispatch, FormContext form)
	{
		super(form);
		m_Disp = Dispatch;
		passObjectAddress();
	}
	
// Clarify Property methods
	
	// Property - Get Generic BO - relation name - contact

	public Generic getContact()
	{
		// The contact is fetched once with 301601 and cached. A null result is fetched again on
		// the next call.
		if(m_Contact == null)
		{
			int dispID = CBOMETHODID_PHONE_LOG_GETCONTACT;
			m_Contact = createGenericBOFromDispatch(m_Disp, dispID);
		}
		return m_Contact;
	}

// End Of Clarify Property methods
	
	public void createInteractions(String strUser, String strChannelId)
	{
		// The int returned by invokeInt is not used.
		m_Disp.invokeInt(CBOMETHODID_PHONE_LOG_CREATE_INTRXN, new Object[] { strUser, strChannelId });
	}
	
	public void createInteractions(String strUser, String strChannelId, String strDirection,
									String strFocusObject, String strFocusLowid,
									String strReason1, String strReason2, String strResult)
	{
		// Arguments are matched by their position in the array, so the order of these eight values
		// must be kept.
		m_Disp.invokeInt(CBOMETHODID_PHONE_LOG_CREATE_INTRXN_TOPIC, new Object[] { 
			strUser, strChannelId, strDirection, strFocusObject, strFocusLowid,
			strReason1, strReason2, strResult
		});
	}
	
	public void setJavaFormContext(FormContext form)
	{
	   if(null != m_Contact)
	   		m_Contact.setJavaFormContext(form);
	   super.setJavaFormContext(form);
	}
	

	public synchronized void release()
	{
	   if(null != m_Contact)
	   		m_Contact.release();
	   	super.release();
	}
	

	/**
	 * The base class is set up first. The bare if only calls getContact to fill m_Contact.
	 */
	protected void InitContainedBOs()
	{
		super.InitContainedBOs();

		if(null != getContact());

	}
// Member variables
	private transient Generic			m_Contact		= null;

// Constants for CBO Method IDs for property access
	static final int	CBOMETHODID_PHONE_LOG_GETCONTACT	= 301601;

	static final int	CBOMETHODID_PHONE_LOG_CREATE_INTRXN = 301602;
	static final int	CBOMETHODID_PHONE_LOG_CREATE_INTRXN_TOPIC = 301603;
}
