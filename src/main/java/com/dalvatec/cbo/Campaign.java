/*
 * Campaign business object on a native dispatch, with six related objects that are loaded lazily.
 * On its first call, each getter asks the dispatch using its own method id, wraps the returned
 * dispatch in a Generic or a DocInst bound to m_Form, and caches it in a transient field. Later
 * calls return the cached wrapper. setJavaFormContext and release act on each child already
 * fetched, then on the base class. Children never fetched are skipped.
 */
package com.dalvatec.cbo;

// ***************************************************************************
public class Campaign extends com.dalvatec.cbo.Base 
{
	/**
	 * Method ids passed to invokeDispatch; each getter uses exactly one of them.
	 */
	static final int CBOMETHODID_CAMPANGN_GET_LEAD_SOURCE	= 401701;
	static final int CBOMETHODID_CAMPANGN_GET_ATTACHMENT	= 401702;
	static final int CBOMETHODID_CAMPANGN_GET_CALLSCRIPT	= 401703;
	static final int CBOMETHODID_CAMPANGN_GET_CURRENCY		= 401704;
	static final int CBOMETHODID_CAMPANGN_GET_USER			= 401705;
	static final int CBOMETHODID_CAMPANGN_GET_PRICEPROG		= 401706;

	/**
	 * Each stays null until its getter is first called, and being transient it is left out of
	 * serialization.
	 */
	private transient Generic 	m_LeadSource	= null;
	private transient DocInst	m_Attachment	= null;
	private transient Generic 	m_CallScript	= null;
	private transient Generic 	m_Currency		= null;
	private transient Generic 	m_User 			= null;
	private transient Generic 	m_PriceProg		= null;

    ////////////////////////////////////////////////////////////////////////////
	public Campaign()
    ////////////////////////////////////////////////////////////////////////////
	{
        // The dispatch is set before passObjectAddress, which runs on the dispatch just assigned.
        m_Disp = new KJniDisp("Campaign");
        passObjectAddress();
    }

    ////////////////////////////////////////////////////////////////////////////
	public Campaign(KJniDisp Dispatch, FormContext form)
    ////////////////////////////////////////////////////////////////////////////
	{
		// we must call the base class ctor with dispatch initialised
		super(form);

        // The dispatch passed in is set after super(form), then passObjectAddress runs with it.
        m_Disp = Dispatch;
        passObjectAddress();
    }

    ////////////////////////////////////////////////////////////////////////////
	public Generic getLeadSource()
    ////////////////////////////////////////////////////////////////////////////
    {
		// Fetched and wrapped only once; later calls return the same Generic.
		if( null == m_LeadSource )
		{
			m_LeadSource = new Generic(m_Disp.invokeDispatch(
				CBOMETHODID_CAMPANGN_GET_LEAD_SOURCE, null), m_Form);
		}
		return m_LeadSource;
    }

    ////////////////////////////////////////////////////////////////////////////
	public DocInst getAttachment()
    ////////////////////////////////////////////////////////////////////////////
    {
		if( null == m_Attachment )
		{
			// The attachment is the only child wrapped as a DocInst instead of a Generic.
			m_Attachment = new DocInst(m_Disp.invokeDispatch(
				CBOMETHODID_CAMPANGN_GET_ATTACHMENT, null), m_Form);
		}
		return m_Attachment;
    }

    ////////////////////////////////////////////////////////////////////////////
	public Generic getCallScript()
    ////////////////////////////////////////////////////////////////////////////
    {
		if( null == m_CallScript )
		{
			m_CallScript = new Generic(m_Disp.invokeDispatch(
				CBOMETHODID_CAMPANGN_GET_CALLSCRIPT, null), m_Form);
		}
		return m_CallScript;
    }

    ////////////////////////////////////////////////////////////////////////////
	public Generic getCurrency()
    ////////////////////////////////////////////////////////////////////////////
    {
		if( null == m_Currency )
		{
			m_Currency = new Generic(m_Disp.invokeDispatch(
				CBOMETHODID_CAMPANGN_GET_CURRENCY, null), m_Form);
		}
		return m_Currency;
    }

    ////////////////////////////////////////////////////////////////////////////
	public Generic getUser()
    ////////////////////////////////////////////////////////////////////////////
    {
		if( null == m_User )
		{
			m_User = new Generic(m_Disp.invokeDispatch(
				CBOMETHODID_CAMPANGN_GET_USER, null), m_Form);
		}
		return m_User;
    }

    ////////////////////////////////////////////////////////////////////////////
	public Generic getPriceProg()
    ////////////////////////////////////////////////////////////////////////////
    {
		if( null == m_PriceProg )
		{
			m_PriceProg = new Generic(m_Disp.invokeDispatch(
				CBOMETHODID_CAMPANGN_GET_PRICEPROG, null), m_Form);
		}
		return m_PriceProg;
    }

    ////////////////////////////////////////////////////////////////////////////
	public void setJavaFormContext(FormContext form)
	////////////////////////////////////////////////////////////////////////////
	{
		// call all propagated BOs
		if( null != m_LeadSource )
			m_LeadSource.setJavaFormContext(form);
		// Each cached child gets the new form before the base class does.
		if( null != m_Attachment )
			m_Attachment.setJavaFormContext(form);
		if( null != m_CallScript )
			m_CallScript.setJavaFormContext(form);
		if( null != m_Currency )
			m_Currency.setJavaFormContext(form);
		if( null != m_User )
			m_User.setJavaFormContext(form);
		if( null != m_PriceProg )
			m_PriceProg.setJavaFormContext(form);

		// call my own base class
		super.setJavaFormContext(form);
	}

    ////////////////////////////////////////////////////////////////////////////
	synchronized public void release()
    ////////////////////////////////////////////////////////////////////////////
	{
		// release propagated BO references
		if( null != m_LeadSource )
			m_LeadSource.release();
		// The fields keep their references after release, so a later getter returns the same
		// wrapper instead of fetching a new one.
		if( null != m_Attachment )
			m_Attachment.release();
		if( null != m_CallScript )
			m_CallScript.release();
		if( null != m_Currency )
			m_Currency.release();
		if( null != m_User )
			m_User.release();
		if( null != m_PriceProg )
			m_PriceProg.release();

		// release my own BO
		super.release();
    }

};
