package com.dalvatec.cbo;

/**
 * This class is used to interact with a Lead business object.
 */
public class Lead  extends Base 
{
	public Lead()
	{
		// Both constructors call passObjectAddress only after m_Disp has been assigned.
		m_Disp = new KJniDisp("Lead");
		passObjectAddress();
	}
	//This is the internal constructor for creating an Lead from
	//the native side. It takes the dispatch object wrapping the
	//native object and the form context.
	public Lead(KJniDisp Dispatch,FormContext form)
	{	
		// This constructor wraps an existing dispatch object and takes the given form. The
		// no-argument constructor creates its own dispatch for "Lead" instead.
		super(form);
		m_Disp = Dispatch;
		passObjectAddress();
	}


	//****Static variables to represent CBO facet ID's.****

	//Lead ID's
final	static int CBOMETHODID_LEAD_GET_OWNER = 401601;
/**
 * Each ID selects the call made through m_Disp, so changing a value changes which facet runs. The
 * IDs run in sequence from 401601 to 401624.
 */
final	static int CBOMETHODID_LEAD_GET_ORIGINATOR = 401602;
final	static int CBOMETHODID_LEAD_GET_MODIFIER = 401603;
final	static int CBOMETHODID_LEAD_GET_LEAD_SOURCE = 401604;
final	static int CBOMETHODID_LEAD_GET_CAMPAIGN = 401605;
final	static int CBOMETHODID_LEAD_GET_ATTACHMENT = 401606;
final	static int CBOMETHODID_LEAD_GET_NOTES_LOG = 401607;
final	static int CBOMETHODID_LEAD_GET_EMAIL_LOG = 401608;
final	static int CBOMETHODID_LEAD_GET_PHONE_LOG = 401609;
final	static int CBOMETHODID_LEAD_GET_COMPETITOR = 401610;
final	static int CBOMETHODID_LEAD_ASSIGN = 401611;
final	static int CBOMETHODID_LEAD_GET_ACT_VIEW = 401612;
final	static int CBOMETHODID_LEAD_ADD_COMPETITOR = 401613;
final	static int CBOMETHODID_LEAD_GET_ACT_ENTRY = 401614;
final	static int CBOMETHODID_LEAD_GET_LIT_REQ = 401615;
final	static int CBOMETHODID_LEAD_GET_ACTION_ITEM = 401616;
final	static int CBOMETHODID_LEAD_GET_SCRIPT = 401617;
final	static int CBOMETHODID_LEAD_GET_PRODUCT_INTEREST = 401618;
final	static int CBOMETHODID_LEAD_ASSIGNBYID = 401619;
final	static int CBOMETHODID_LEAD_GET_FLASH = 401620;
final	static int CBOMETHODID_LEAD_GET_PARTNUM = 401621;
final	static int CBOMETHODID_LEAD_GET_COMPACCOUNT = 401622;
final	static int CBOMETHODID_LEAD_MARKOBSOLETE = 401623;
final	static int CBOMETHODID_LEAD_GET_LEDSTGHST = 401624;
	





	/**
	 * Gets the owner of this Lead. Returns a Java proxy to the native CBO.
	 * @return		The owner Generic object
	 */
	public Generic getOwner(){
		// The proxy is built on the first call and the same one is returned afterwards. It gets
		// m_Form as it is at that first call.
		if (null == m_Owner) {
			// Getters dispatch with a null argument array, meaning no arguments.
			Object [] args = null;
			m_Owner =  new Generic(m_Disp.invokeDispatch(CBOMETHODID_LEAD_GET_OWNER, args),m_Form);
		}
		return m_Owner;
	}
	
	/**
	 * Gets the originator of this Lead. Returns a Java proxy to the native CBO.
	 * @return		The originator Generic object
	 */
	public Generic getOriginator(){
		if (null == m_Originator) {
				Object [] args = null;
				m_Originator =  new Generic(m_Disp.invokeDispatch(CBOMETHODID_LEAD_GET_ORIGINATOR, args),m_Form);
		}
		return m_Originator;
	}
	
	/**
	 * Gets the modifier of this Lead. Returns a Java proxy to the native CBO.
	 * @return		The modifier Generic object
	 */
	public Generic getModifier(){
		if (null == m_Modifier) {
				Object  [] args = null;
				m_Modifier = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LEAD_GET_MODIFIER, args),m_Form);
		}
		return m_Modifier;
	}
	
	/**
	 * Gets the lead source of this Lead. Returns a Java proxy to the native CBO.
	 * @return		The lead source Generic object
	 */
	public Generic getLeadSource(){
		if (null == m_LeadSource) {
			Object  [] args = null;
			m_LeadSource = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LEAD_GET_LEAD_SOURCE, args),m_Form);
		}
		return m_LeadSource;
	}
	
	/**
	 * Gets the attachments of this Lead. Returns a Java proxy to the native CBO.
	 * @return		The attachments DocInst object
	 */
	public DocInst getAttachment(){
		if (null == m_Attachment) {
			Object[] args = null;
			m_Attachment =  new DocInst(m_Disp.invokeDispatch(CBOMETHODID_LEAD_GET_ATTACHMENT, args),m_Form);
		}
		return m_Attachment;
	}
	
	/**
	 * Gets the campaign of this Lead. Returns a Java proxy to the native CBO.
	 * @return		The campaign Generic object
	 */
	public Generic getCampaign(){
		if (null == m_Campaign) {
			Object [] args = null;
			m_Campaign = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LEAD_GET_CAMPAIGN, args),m_Form);
		}
		return m_Campaign;
	}
	
	/**
	 * Gets the notes log of this Lead. Returns a Java proxy to the native CBO.
	 * @return		The notes log NotesLog object
	 */
	public NotesLog getNotesLog(){
		if (null == m_NotesLog) {
			Object [] args = null;
			m_NotesLog = new NotesLog(m_Disp.invokeDispatch(CBOMETHODID_LEAD_GET_NOTES_LOG,args),m_Form);
		}
		return m_NotesLog;
	}
	
	/**
	 * Gets the phone calls of this Lead. Returns a Java proxy to the native CBO.
	 * @return		The phone calls PhoneLog object
	 */
	public PhoneLog getPhoneLog(){
		if (null == m_PhoneLog) {		
			Object [] args = null;
			m_PhoneLog =  new PhoneLog(m_Disp.invokeDispatch(CBOMETHODID_LEAD_GET_PHONE_LOG, args),m_Form);
		}
		return m_PhoneLog;
	}
	
	/**
	 * Gets the email log of this Lead. Returns a Java proxy to the native CBO.
	 * @return		The email log EmailLog object
	 */
	public EmailLog getEmailLog(){
		if (null == m_EmailLog) {
			Object [] args = null;	
			m_EmailLog = new EmailLog(m_Disp.invokeDispatch(CBOMETHODID_LEAD_GET_EMAIL_LOG, args),m_Form);
		}
		return m_EmailLog;
	}

	/**
	 * Gets the act entries log of this Lead. Returns a Java proxy to the native CBOs.
	 * @return		The act entries log ActEntry object
	 */
	public ActEntry getActEntry(){
		if (null == m_ActEntry) {
			Object  [] args = null;
			m_ActEntry = new ActEntry(m_Disp.invokeDispatch(CBOMETHODID_LEAD_GET_ACT_ENTRY, args),m_Form);
		}
		return m_ActEntry;
	}

	


	/**
	 * Gets the competitors of this Lead. Returns a Java proxy to the native CBO.
	 * @return		The competitors Generic object
	 */
	public Generic getCompetitor(){
		if (null == m_Competitor) {
			Object [] args = null;
			m_Competitor = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LEAD_GET_COMPETITOR, args),m_Form);
		}
		return m_Competitor;
	}

	/**
	 * Gets the competitor account of this Lead. Returns a Java proxy to the native CBO.
	 * @return		The competitor account Generic object
	 */
	public Generic getCompAccount(){
		if (null == m_CompAccount) {
			Object [] args = null;
			m_CompAccount = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LEAD_GET_COMPACCOUNT, args),m_Form);
		}
		return m_CompAccount;
	}
	
		
	/**
	 * Gets the literature requests of this Lead. Returns a Java proxy to the native CBO.
	 * @return		The literature requests Generic object
	 */
	public Generic getLitReq(){
		if (null == m_LitReq) {
			Object  [] args = null;
			m_LitReq = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LEAD_GET_LIT_REQ, args),m_Form);
		}
		return m_LitReq;
	}
	
	/**
	 * Gets the action items of this Lead. Returns a Java proxy to the native CBO.
	 * @return		The action items Generic object
	 */
	public Generic getActionItem(){
		if (null == m_ActionItem) {
			Object [] args = null;
			m_ActionItem = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LEAD_GET_ACTION_ITEM, args),m_Form);
		}
		return m_ActionItem;
	}
	
	/**
	 * Gets the script of this Lead. Returns a Java proxy to the native CBO.
	 * @return		The script Generic object
	 */
	public Generic getScript(){
		if (null == m_Script) {
			Object[] args = null;
			m_Script = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LEAD_GET_SCRIPT, args),m_Form);
		}
		return m_Script;
	}
	
	/**
	 * Gets the product interest of this Lead. Returns a Java proxy to the native CBO.
	 * @return		The product interest Generic object
	 */
	public Generic getProductInterest(){
		if (null == m_ProductInterest) {
			Object [] args = null;	
			m_ProductInterest =  new Generic(m_Disp.invokeDispatch(CBOMETHODID_LEAD_GET_PRODUCT_INTEREST, args),m_Form);
		}
		return m_ProductInterest;
	}

	
	/**
	 * Gets the part number of this Lead. Returns a Java proxy to the native CBO.
	 * @return		The part number Generic object
	 */
	public Generic getPartnum(){
		if (null == m_Partnum){
			Object  [] args = null;
			m_Partnum = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LEAD_GET_PARTNUM, args),m_Form);
		}
		return m_Partnum;
	}
	
	/**
	 * Gets the Flash Files for this Lead. Returns a Java proxy to the native CBO.
	 * @return		Flash Files
	 */
	public Generic getFlash(){
		if (null == m_Flash){
			Object  [] args = null;
			m_Flash = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LEAD_GET_FLASH, args),m_Form);
		}
		return m_Flash;
	}
	
	/**
	 * Gets the lead staging history for this Lead. Returns a Java proxy to the native CBO.
	 * @return		Lead staging history
	 */
	public Generic getLedStgHst(){
		if(m_LedStgHst == null)
		{
			Object  [] args = null;
			m_LedStgHst = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LEAD_GET_LEDSTGHST, args),m_Form);
		}
		return m_LedStgHst;
	}

	//Facet methods
	//******************************

	/**
	 * This method assigns a particular lead to a user whose
	 * name is given.
	 * @param loginName			string representing the user name to be assigned
	 */
	public void Assign(String loginName)
	{
		// The single argument is passed as given. A null login name is not checked here.
		Object [] args = new Object[1];
		args[0] = loginName;
		m_Disp.invokeInt(CBOMETHODID_LEAD_ASSIGN, args);
	}

	/**
	 * This method assigns a particular lead to a user whose
	 * object Id is given.
	 * @param strObjid			string representing the user Id to be assigned
	 */
	public void AssignById(String strObjid)
	{
		Object [] args = new Object[1];
		args[0] = strObjid;
		m_Disp.invokeInt(CBOMETHODID_LEAD_ASSIGNBYID, args);
	}

	
	/**
	 * This method marks lead as obsolete.
	 */
	public void MarkObsolete()
	{
		// This is dispatched with no arguments. The result of invokeInt is discarded here, as it
		// is in Assign, AssignById and AddCompetitor.
		Object [] args = null;
		m_Disp.invokeInt(CBOMETHODID_LEAD_MARKOBSOLETE, args);
	}

	/**
	 * This method sets the given account as a competitor for this lead.
	 * @param compObjid 	object Id of the Competitor to be associated with this Lead
	 */
	public void AddCompetitor(String compObjid)
	{
		Object [] args = new Object[1];
		args[0] = compObjid;
		m_Disp.invokeInt(CBOMETHODID_LEAD_ADD_COMPETITOR, args);
	}	
	
	@Override
	public void setJavaFormContext(FormContext form)
	{
		// Only proxies that have already been fetched are updated. A getter not yet called has
		// nothing to pass the form to. The children are updated before super.
		if ( null != m_Owner)
			m_Owner.setJavaFormContext(form);
		if ( null != m_Modifier)
			m_Modifier.setJavaFormContext(form);
		if (null != m_Originator)
			m_Originator.setJavaFormContext(form);
		if (null != m_Attachment)
			m_Attachment.setJavaFormContext(form);
		if ( null != m_LeadSource)
			m_LeadSource.setJavaFormContext(form);
		if ( null !=  m_Campaign)
			m_Campaign.setJavaFormContext(form);
		if ( null != m_NotesLog)
			m_NotesLog.setJavaFormContext(form);
		if ( null != m_EmailLog)
			m_EmailLog.setJavaFormContext(form);
		if ( null != m_PhoneLog)
			m_PhoneLog.setJavaFormContext(form);
		if ( null != m_ActEntry)
			m_ActEntry.setJavaFormContext(form);
		if ( null != m_Competitor)
			m_Competitor.setJavaFormContext(form);
		if ( null != m_CompAccount)
			m_CompAccount.setJavaFormContext(form);
		if ( null != m_LitReq)
			m_LitReq.setJavaFormContext(form);
		if ( null != m_ActionItem)
			m_ActionItem.setJavaFormContext(form);
		if ( null != m_Script)
			m_Script.setJavaFormContext(form);
		if ( null != m_ProductInterest)
			m_ProductInterest.setJavaFormContext(form);
		if ( null != m_Partnum)
			m_Partnum.setJavaFormContext(form);
		if ( null != m_Flash)
			m_Flash.setJavaFormContext(form);
		if ( null != m_LedStgHst)
			m_LedStgHst.setJavaFormContext(form);
		super.setJavaFormContext(form);
	}
	//This is release function this should happen before destroying class 
	@Override
	public synchronized void release()
	{
		// Child proxies are released before super.release(). Fields that were never fetched are
		// skipped, so no native call is made for them.
		if (m_Owner != null)
			m_Owner.release();
		if (m_Modifier != null)
			m_Modifier.release();
		if (m_Originator != null)
			m_Originator.release();
		if (m_Attachment!= null)
			m_Attachment.release();
		if (m_LeadSource != null)
			m_LeadSource.release();
		if (m_Campaign != null)
		 	m_Campaign.release();
		if (m_NotesLog != null)
		 	m_NotesLog.release();
		if (m_EmailLog != null)
		 	m_EmailLog.release();
		if (m_PhoneLog != null)
		 	m_PhoneLog.release();
		if (m_ActEntry != null)
		 	m_ActEntry.release();
		if (m_Competitor != null)
		 	m_Competitor.release();
		if (m_LitReq != null)
		 	m_LitReq.release();
		if (m_ActionItem != null)
		 	m_ActionItem.release();
		if (m_Script != null)
		 	m_Script.release();
		if (m_ProductInterest != null)
		 	m_ProductInterest.release();
		if (m_Partnum != null)
		 	m_Partnum.release();
		if (m_Flash != null)
		 	m_Flash.release();
		if (m_CompAccount != null)
		 	m_CompAccount.release();
		if (m_LedStgHst != null)
		 	m_LedStgHst.release();
		super.release();
	}

	//Private member variables

	private transient 	Generic		m_Owner = null;
	/**
	 * These fields are transient, so they are skipped by Java serialization. They come back null,
	 * which sends every getter back to its fetch path.
	 */
	private transient 	Generic		m_Modifier = null;
	private transient 	Generic		m_Originator = null;
	private transient 	DocInst		m_Attachment = null;
	private transient 	Generic		m_LeadSource = null;
	private transient 	Generic		m_Campaign = null;
	private transient 	NotesLog	m_NotesLog  = null;
	private transient 	EmailLog	m_EmailLog  = null;
	private transient 	PhoneLog	m_PhoneLog  = null;
	private transient 	ActEntry	m_ActEntry   = null;
	private transient 	Generic 	m_Competitor   = null;
	private transient 	Generic 	m_LitReq   = null;
	private transient 	Generic 	m_ActionItem   = null;
	private transient 	Generic 	m_Script   = null;
	private transient 	Generic 	m_ProductInterest = null;
	private transient 	Generic 	m_Partnum = null;
	private transient 	Generic 	m_Flash   = null;
	private transient 	Generic 	m_CompAccount   = null;
	private transient 	Generic 	m_LedStgHst   = null;
}
