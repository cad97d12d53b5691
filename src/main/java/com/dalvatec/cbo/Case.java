/*
 * Case business object on a native dispatch, extending WorkFlow. Related logs, site, contact, site
 * part and address are loaded lazily, either through createBOFromDispatch with a class name or
 * through createGenericBOFromDispatch, each with its own method id. They are cached in transient
 * fields. getSlmJBO builds an SlmJBO whose adaptor depends on a license check. prepareToClose,
 * reOpen and changeContact send actions straight to the dispatch. setJavaFormContext and release
 * act on every cached child before the base class, and InitContainedBOs fetches eleven children
 * eagerly.
 */
package com.dalvatec.cbo;

import com.dalvatec.slm.adaptor.SLMBaseAdaptor;
import com.dalvatec.slm.adaptor.SLMCaseCCNAdaptor;
import com.dalvatec.slm.adaptor.SLMCaseCSCMAdaptor;
import com.dalvatec.slm.jbo.SlmJBO;

// ***************************************************************************
/**
 * The Case business object. The Case table is used
 * to track customer problems and requests.
 */
public class Case extends WorkFlow
{             
	/**
	 * Method ids for the dispatch: most fetch one related object, and three run actions.
	 */
	static final int CBOMETHODID_CASE_GET_CLOSE_LOG			= 300101;
	static final int CBOMETHODID_CASE_GET_EMAIL_LOG			= 300102;
	static final int CBOMETHODID_CASE_GET_NOTES_LOG			= 300103;
	static final int CBOMETHODID_CASE_GET_PHONE_LOG			= 300104;
	static final int CBOMETHODID_CASE_GET_ONSITE_LOG		= 300105;
	static final int CBOMETHODID_CASE_GET_SITE  			= 300106;
	static final int CBOMETHODID_CASE_GET_ADDRESS			= 300107;
	static final int CBOMETHODID_CASE_GET_CONTACT 			= 300108;
 	static final int CBOMETHODID_CASE_GET_SITE_PART			= 300109;
	static final int CBOMETHODID_CASE_GET_RESEARCH_LOG		= 300110;
	static final int CBOMETHODID_CASE_PREPARETOCLOSE		= 300111;
	static final int CBOMETHODID_CASE_REOPEN    			= 300112;
	static final int CBOMETHODID_CASE_CHANGECONTACT			= 300113;
	static final int CBOMETHODID_CASE_GET_COMMIT_LOG		= 300114;

	/**
	 * Each stays null until its getter or InitContainedBOs fills it.
	 */
	private transient CloseLog	m_CloseLog	  = null;
	private transient EmailLog	  m_EmailLog	  = null;
	private transient CommitLog	  m_CommitLog	  = null;
	private transient NotesLog	m_NotesLog	  = null;
	private transient PhoneLog	m_PhoneLog	  = null;
	private transient OnSiteLog	m_OnSiteLog	  = null;
	private transient Generic	  m_Site	      = null; 
	private transient Generic	  m_Contact	  = null;
	private transient Generic	  m_SitePart	  = null;
	private transient ResearchLog m_ResearchLog = null;
	private transient Generic	  m_Address 	  = null;
	/**
	 * Unlike the others, this one is not built from the dispatch; getSlmJBO creates it through the
	 * form context.
	 */
	private transient SlmJBO	  m_SlmJBO	  = null;

	/** No parameter constructor; creates its own "Case" dispatch. */
	public Case()
	{
		// The dispatch is set before passObjectAddress, which runs on it.
		m_Disp = new KJniDisp("Case");
		passObjectAddress();
	}

	/** 
	 * Wraps an existing dispatch.
	 * @param Dispatch The dispatch to use.
	 * @param form A reference to the parent form.
	 */
	public Case(KJniDisp Dispatch, FormContext form)
	{
		// we must call the base class ctor with dispatch initialised
		super(form);
		// The dispatch is assigned only after super(form) returns, then passObjectAddress runs.
		m_Disp = Dispatch;
		passObjectAddress();
	}

	public CloseLog getCloseLog()
	{
		// The class name string must name a CloseLog, or the cast throws ClassCastException.
		if( null == m_CloseLog )
			m_CloseLog = (CloseLog)createBOFromDispatch("com.dalvatec.cbo.CloseLog", 
				m_Disp, CBOMETHODID_CASE_GET_CLOSE_LOG);
		return m_CloseLog;
	}

	public EmailLog getEmailLog()
	{
		if( null == m_EmailLog )
			m_EmailLog = (EmailLog)createBOFromDispatch("com.dalvatec.cbo.EmailLog", 
				m_Disp, CBOMETHODID_CASE_GET_EMAIL_LOG);
		return m_EmailLog;
	}
	public CommitLog getCommitLog()	
	{
		if( null == m_CommitLog )
			m_CommitLog = (CommitLog)createBOFromDispatch("com.dalvatec.cbo.CommitLog", 
				m_Disp, CBOMETHODID_CASE_GET_COMMIT_LOG);
		return m_CommitLog;
	}
	public NotesLog getNotesLog()
	{
		if( null == m_NotesLog )
			m_NotesLog = (NotesLog)createBOFromDispatch("com.dalvatec.cbo.NotesLog", 
				m_Disp, CBOMETHODID_CASE_GET_NOTES_LOG);
		return m_NotesLog;
	}
	public PhoneLog getPhoneLog()
	{
		if( null == m_PhoneLog )
			m_PhoneLog = (PhoneLog)createBOFromDispatch("com.dalvatec.cbo.PhoneLog", 
				m_Disp, CBOMETHODID_CASE_GET_PHONE_LOG);
		return m_PhoneLog;
	}
	public OnSiteLog getOnSiteLog()
	{
		if( null == m_OnSiteLog )
			m_OnSiteLog = (OnSiteLog)createBOFromDispatch("com.dalvatec.cbo.OnSiteLog", 
				m_Disp, CBOMETHODID_CASE_GET_ONSITE_LOG);
		return m_OnSiteLog;
		}
	public Generic getSite()
		{
		// Site, address, contact and site part are plain Generic wrappers, with no class name
		// given.
		if( null == m_Site )
			m_Site = createGenericBOFromDispatch(m_Disp, CBOMETHODID_CASE_GET_SITE);
		return m_Site;
		}
	public Generic getAddress()
		{
		if( null == m_Address )
			m_Address = createGenericBOFromDispatch(m_Disp, CBOMETHODID_CASE_GET_ADDRESS);
		return m_Address;
		}
	public Generic getContact()
		{
		if( null == m_Contact )
			m_Contact = createGenericBOFromDispatch(m_Disp, CBOMETHODID_CASE_GET_CONTACT);
		return m_Contact;
		}
	public Generic getSitePart()
		{
		if( null == m_SitePart )
			m_SitePart = createGenericBOFromDispatch(m_Disp, CBOMETHODID_CASE_GET_SITE_PART);
		return m_SitePart;
		}      
	public ResearchLog getResearchLog()
	{
		if( null == m_ResearchLog )
			m_ResearchLog = (ResearchLog)createBOFromDispatch("com.dalvatec.cbo.ResearchLog", 
				m_Disp, CBOMETHODID_CASE_GET_RESEARCH_LOG);
		return m_ResearchLog;
	}
	public SlmJBO getSlmJBO()
	{
		// Rebuilt when missing and also when its count is 0, so an existing empty SlmJBO is
		// replaced by a new one on every call.
		if (m_SlmJBO == null || m_SlmJBO.getCount() == 0) {
			SLMBaseAdaptor adaptor = null;
			Session m_ClfySession = this.getSession();
			// choose the adaptor by the UNIV_CCN license
			if (m_ClfySession.isLicenseValid("UNIV_CCN")) {
				adaptor = new SLMCaseCCNAdaptor(m_ClfySession, this);
			} else {
				adaptor = new SLMCaseCSCMAdaptor(m_ClfySession, this);
			}
			// The parent is set before initAdaptor, so the adaptor is attached to an object that
			// already knows its Case.
			m_SlmJBO = (SlmJBO)getFormContext().createBO("com.dalvatec.slm.jbo.SlmJBO");
			m_SlmJBO.setParentBO(this);
			m_SlmJBO.initAdaptor(adaptor);
		}
		return m_SlmJBO;
	}
	public void prepareToClose(boolean bV)
	{
		// The flag is boxed for the dispatch; the no-argument overload passes false.
		Boolean bVal = new Boolean(bV);
		m_Disp.invokeInt(CBOMETHODID_CASE_PREPARETOCLOSE, 
			new Object[] {bVal});
	}
	public void prepareToClose(){prepareToClose(false);}
	public void reOpen()
	{
		m_Disp.invokeInt(CBOMETHODID_CASE_REOPEN, null);
	}
	public void changeContact( Base boContact, Base boSite)
	{
		// boContact must not be null, because its m_Disp is read; a null site sends null in the
		// second slot.
		if ( boSite == null )
			m_Disp.invokeInt(CBOMETHODID_CASE_CHANGECONTACT, 
				new Object[] {boContact.m_Disp, null});
		else
			m_Disp.invokeInt(CBOMETHODID_CASE_CHANGECONTACT, 
				new Object[] {boContact.m_Disp, boSite.m_Disp});
	}
	public void changeContact(Base boContact){ changeContact(boContact,null);}


	/**
	 * Each cached child, including the SlmJBO, gets the new form before the base class does.
	 */
	public void setJavaFormContext(FormContext form)
	{
		// call all propagated BOs
		if( null != m_CloseLog )
			m_CloseLog.setJavaFormContext(form);
		if( null != m_EmailLog )
			m_EmailLog.setJavaFormContext(form);
		if( null != m_CommitLog)
			m_CommitLog.setJavaFormContext(form);
		if( null != m_NotesLog )
			m_NotesLog.setJavaFormContext(form);
		if( null != m_PhoneLog )
			m_PhoneLog.setJavaFormContext(form);
		if( null != m_OnSiteLog )
			m_OnSiteLog.setJavaFormContext(form);
		if( null != m_Site )
			m_Site.setJavaFormContext(form);
		if( null != m_Contact )
			m_Contact.setJavaFormContext(form);
		if( null != m_SitePart )
			m_SitePart.setJavaFormContext(form);
		if( null != m_ResearchLog )
			m_ResearchLog.setJavaFormContext(form);
		if( null != m_Address )
			m_Address.setJavaFormContext(form);
		if( null != m_SlmJBO )
			m_SlmJBO.setJavaFormContext(form);

		// call my own base class
		super.setJavaFormContext(form);
	}

	/**
	 * Call this to release memory immediately. This can still be called explictly, but the same
	 * rules apply as for other ClfyJava BO objects.
	 */
	synchronized public void release()
	{
		// release propagated BO references
		if( null != m_CloseLog )
			m_CloseLog.release();
		if( null != m_EmailLog )
			m_EmailLog.release();
		if( null != m_CommitLog)
			m_CommitLog.release();
		if( null != m_NotesLog )
			m_NotesLog.release();
		if( null != m_PhoneLog )
			m_PhoneLog.release();
		if( null != m_OnSiteLog )
			m_OnSiteLog.release();
		if( null != m_Site )
			m_Site.release();
		if( null != m_Contact )
			m_Contact.release();
		if( null != m_SitePart )
			m_SitePart.release();
		if( null != m_ResearchLog )
			m_ResearchLog.release();
		if( null != m_Address )
			m_Address.release();
		// The SlmJBO is released along with the children built from the dispatch, before the base
		// release.
		if( null != m_SlmJBO )
			m_SlmJBO.release();

		// release my own BO
		super.release();
	}

	////////////////////////////////////////////////////////////////////////////
	protected void InitContainedBOs()
	////////////////////////////////////////////////////////////////////////////
	{
        // The base class children come first; then eleven getters run, leaving m_SlmJBO to be
        // created on demand.
        super.InitContainedBOs();
		// create all contained BOs
		getCloseLog();
		getEmailLog();
		getCommitLog();
		getNotesLog();
		getPhoneLog();
		getOnSiteLog();
		getSite();
		getContact();
		getSitePart();
		getResearchLog();
		getAddress();
	}

};
