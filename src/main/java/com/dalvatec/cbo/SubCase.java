package com.dalvatec.cbo;

/**
* JavaBean Class representing the CBO Sub Case BO.
* It extends the WorkFlow Javabean class by inheritence.<br>
*/

public class SubCase extends WorkFlow {

	/**
	* Constructor for first time use.
	*/
	public SubCase(){
		m_Disp = new KJniDisp("SubCase");
		passObjectAddress();
	}
	
	/**
	* Constructor for embedded Objects e.g. from another BO.
	* @param Dispatch The local Dispatch object which created this object      
	* @param form The local FormContext
	*/
	public SubCase( KJniDisp Dispatch, FormContext form ) {
		// super(form) must come first in Java. m_Disp is set after it and before
		// passObjectAddress().
		super(form);
		m_Disp = Dispatch;
		passObjectAddress();
	}

	
	/** 
	* Gets the CloseLog embedded BO 
	* @return CloseLog BO
 	*/
	public CloseLog getCloseLog()
	{
		// Each getter builds its embedded BO on first call and caches it. The class-name string
		// and the cast must name the same class.
		if ( m_CloseLog == null )
			m_CloseLog = (CloseLog)createBOFromDispatch( "com.dalvatec.cbo.CloseLog",  m_Disp, SubCase.CBOMETHODID_SUBCASE_GET_CLOSE_LOG );
		return m_CloseLog;
	}

	   /** 
	* Gets the EmailLog embedded BO
	* @return EmailLog BO
 	*/
	public EmailLog getEmailLog()
	{
		if ( m_EmailLog == null )
			m_EmailLog = (EmailLog)createBOFromDispatch( "com.dalvatec.cbo.EmailLog",  m_Disp, SubCase.CBOMETHODID_SUBCASE_GET_EMAIL_LOG ); 
		return m_EmailLog;
	}
	
	/** 
	* Gets the CommitLog embedded BO
	* @return CommitLog BO
 	*/
	public CommitLog getCommitLog(){
		if ( m_CommitLog == null )
			m_CommitLog = (CommitLog)createBOFromDispatch( "com.dalvatec.cbo.CommitLog",  m_Disp, SubCase.CBOMETHODID_SUBCASE_GET_COMMIT_LOG );
		return m_CommitLog;
	}
	
	/** 
	* Gets the NotesLog embedded BO
	* @return NotesLog BO
 	*/
	public NotesLog getNotesLog()
	{
		if (m_NotesLog == null)
			m_NotesLog = (NotesLog)createBOFromDispatch( "com.dalvatec.cbo.NotesLog",  m_Disp, SubCase.CBOMETHODID_SUBCASE_GET_NOTES_LOG );
		return m_NotesLog;
	}

	/** 
	* Gets the PhoneLog embedded BO
	* @return PhoneLog BO
 	*/
	public PhoneLog getPhoneLog()
	{
		if (m_PhoneLog == null )
			m_PhoneLog = (PhoneLog)createBOFromDispatch( "com.dalvatec.cbo.PhoneLog",  m_Disp, SubCase.CBOMETHODID_SUBCASE_GET_PHONE_LOG );
		return m_PhoneLog;
	}
	
	/** 
	* Gets the OnSiteLog embedded BO
	* @return OnSiteLog BO
 	*/
	public OnSiteLog getOnSiteLog(){
		if (m_OnSiteLog == null)
			m_OnSiteLog = (OnSiteLog)createBOFromDispatch( "com.dalvatec.cbo.OnSiteLog",  m_Disp, SubCase.CBOMETHODID_SUBCASE_GET_ONSITE_LOG );
		return m_OnSiteLog;
	}


	/** 
	* Gets the Case embedded BO 
	* @return Case BO
 	*/
	public Case getCase()
	{
		if ( m_Case == null )
			m_Case = (Case)createBOFromDispatch( "com.dalvatec.cbo.Case",  m_Disp, SubCase.CBOMETHODID_SUBCASE_GET_CASE );
		return m_Case;
	}
	
	
	/**
	* Gets the SubCase BO field named "Site"
	* @retval Returns the "Site" embedded BO as a Generic Java Bean
	*/
	public Generic getSite() {
		if (m_Site == null){
			// Generic fields are made with createGenericBOFromDispatch, which takes no class name,
			// and are cached the same way.
			m_Site = createGenericBOFromDispatch( m_Disp, SubCase.CBOMETHODID_SUBCASE_GET_SITE );
		}
		return m_Site;
	}

    /**
    * Gets the SubCase BO field named "Address"
    * @retval Returns the "Address" embedded BO as a Generic Java Bean
    */
    public Generic getAddress() {
      if ( m_Address == null ) {
         m_Address = createGenericBOFromDispatch( m_Disp, SubCase.CBOMETHODID_SUBCASE_GET_ADDRESS );
      }
      return m_Address;
    }
   
	/**
	* Gets the SubCase BO field named "Contact"
	* @retval Returns the "Contact" embedded BO as a Generic Java Bean
	*/
	public Generic getContact() {
		if (m_Contact == null ){
			m_Contact = createGenericBOFromDispatch( m_Disp, SubCase.CBOMETHODID_SUBCASE_GET_CONTACT );
		}
		return m_Contact;
	}

	/**
	* Gets the SubCase BO field named "SitePart"
	* @retval Returns the "SitePart" embedded BO as a Generic Java Bean
	*/
	public Generic getSitePart() {
		if (m_SitePart == null ){
			m_SitePart = createGenericBOFromDispatch( m_Disp, SubCase.CBOMETHODID_SUBCASE_GET_SITE_PART );
		}
		return m_SitePart;
	}

	/** 
	* Gets the Research Log embedded BO 
	* @return ResearchLog BO
 	*/
	public ResearchLog getResearchLog()
	{
		if ( m_ResearchLog == null )
			m_ResearchLog = (ResearchLog)createBOFromDispatch( "com.dalvatec.cbo.ResearchLog",  m_Disp, SubCase.CBOMETHODID_SUBCASE_GET_RESEARCH_LOG );
		return m_ResearchLog;
	}

	
	/**
	* Performs the prepareToClose() method.
	* @param bV flag passed to the CBO as a Java Boolean object.
	*/
	public void prepareToClose( boolean bV ){
		// The flag is boxed so it can be sent as the single Object argument.
		Boolean bVal = new Boolean(bV);
		Object[] Params = { bVal  } ;

		m_Disp.invokeInt( SubCase.CBOMETHODID_SUBCASE_PREPARETOCLOSE, Params );
	}
	/** 
	* Performs the prepareToClose() method with the flag set to false.
	*/
	public void prepareToClose(){
		// Defaults the flag to false.
		prepareToClose(false);
	}

	/**
	* Performs the createSubCase() method.
	* @param boCase the Case object for the Sub Case.
	*/
	public void createSubCase( Base boCase ){


		// Only the dispatch of boCase is sent, so a null boCase throws NullPointerException before
		// any dispatch call.
		Object[] Params = { boCase.m_Disp };
		m_Disp.invokeInt( SubCase.CBOMETHODID_SUBCASE_CREATESUBCASE, Params );
	}


	/**
	* Sets the FormContext on this and all contained BOs.
	*/
	public void setJavaFormContext( FormContext form ) {

		// Only contained BOs that have already been fetched get the new form, because unfetched
		// fields are null and skipped. super.setJavaFormContext() runs last.
		if (null != m_CloseLog) {
			m_CloseLog.setJavaFormContext(form);
		}
		if (null != m_EmailLog) {
			m_EmailLog.setJavaFormContext(form);
		}
		if (null != m_CommitLog) {
			m_CommitLog.setJavaFormContext(form);
		}
		if (null != m_NotesLog) {
			m_NotesLog.setJavaFormContext(form);
		}
		if (null != m_PhoneLog) {
			m_PhoneLog.setJavaFormContext(form);
		}
		if (null != m_OnSiteLog) {
			m_OnSiteLog.setJavaFormContext(form);
		}
		if (null != m_Site) {
			m_Site.setJavaFormContext(form);
		}
		if (null != m_Contact) {
			m_Contact.setJavaFormContext(form);
		}
		if (null != m_SitePart) {
			m_SitePart.setJavaFormContext(form);
		}
		if (null != m_ResearchLog) {
			m_ResearchLog.setJavaFormContext(form);
		}
		if (null != m_Address) {
			m_Address.setJavaFormContext(form);
		}
		if (null!= m_Case) {
			m_Case.setJavaFormContext(form);
		}
		super.setJavaFormContext(form);
	}

	/**
	* Releass this and all Objects it points to.
	*/
	public synchronized void release() {
		// Every cached child is released before super.release(). Fields that were never fetched
		// are skipped.
		if (null != m_CloseLog) {
			m_CloseLog.release();
		}
		if (null != m_EmailLog) {
			m_EmailLog.release();
		}
		if (null != m_CommitLog) {
			m_CommitLog.release();
		}
		if (null != m_NotesLog) {
			m_NotesLog.release();
		}
		if (null != m_PhoneLog) {
			m_PhoneLog.release();
		}
		if (null != m_OnSiteLog) {
			m_OnSiteLog.release();
		}
		if (null != m_Site) {
			m_Site.release();
		}
		if (null != m_Contact) {
			m_Contact.release();
		}
		if (null != m_SitePart) {
			m_SitePart.release();
		}
		if (null != m_ResearchLog) {
			m_ResearchLog.release();
		}
		if (null != m_Address) {
			m_Address.release();
		}
		if (null != m_Case) {
			m_Case.release();
		}
		super.release();
	}

	/**
	* Call to instantiate all the containing BOs in this object.
	* This helps with the life-cycle of the server resources, i.e.
	* when this object is released, these objects will get released
	* as well.
	*/
	protected void InitContainedBOs()
	{
		// super first, then every getter, so each contained BO exists and release() frees them all
		// with this object. A new embedded BO needs a field, a getter call here, and entries in
		// release() and setJavaFormContext().
		super.InitContainedBOs();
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
		getCase();
	}


	/**
	 * Ids for m_Disp calls, not in getter order (commit log is 300513, case is 300514). Match them
	 * by name.
	 */
	static final int CBOMETHODID_SUBCASE_GET_CLOSE_LOG		= 300501;
	static final int CBOMETHODID_SUBCASE_GET_EMAIL_LOG		= 300502;
	static final int CBOMETHODID_SUBCASE_GET_NOTES_LOG		= 300503;
	static final int CBOMETHODID_SUBCASE_GET_PHONE_LOG		= 300504;
	static final int CBOMETHODID_SUBCASE_GET_ONSITE_LOG		= 300505;
	static final int CBOMETHODID_SUBCASE_GET_SITE			= 300506;
	static final int CBOMETHODID_SUBCASE_GET_ADDRESS      = 300507;
	static final int CBOMETHODID_SUBCASE_GET_CONTACT		= 300508;
	static final int CBOMETHODID_SUBCASE_GET_SITE_PART		= 300509;
	static final int CBOMETHODID_SUBCASE_GET_RESEARCH_LOG	= 300510;
	static final int CBOMETHODID_SUBCASE_PREPARETOCLOSE		= 300511;
	static final int CBOMETHODID_SUBCASE_CREATESUBCASE		= 300512;
	static final int CBOMETHODID_SUBCASE_GET_COMMIT_LOG		= 300513;
	static final int CBOMETHODID_SUBCASE_GET_CASE			= 300514;

	/**
	 * transient fields are left out of Java serialization and come back null, so the getters
	 * rebuild them on next use.
	 */
	private transient CloseLog m_CloseLog = null;
	private transient EmailLog m_EmailLog = null;
	private transient CommitLog m_CommitLog = null;
	private transient NotesLog m_NotesLog = null;
	private transient PhoneLog m_PhoneLog = null;
	private transient OnSiteLog m_OnSiteLog = null;
	private transient Case m_Case = null;
	private transient Generic m_Site= null;
	private transient Generic m_Contact= null;
	private transient Generic m_SitePart= null;
	private transient ResearchLog m_ResearchLog= null;
	private transient  Generic  m_Address =  null;
}
