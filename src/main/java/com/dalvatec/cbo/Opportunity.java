/*
 * Wraps one native opportunity object held by a KJniDisp dispatcher and maps each property and
 * action to a fixed integer method ID passed to that dispatcher. Getters ask the native side for a
 * related object on first use, wrap the returned dispatcher in a Java object bound to m_Form, and
 * cache it in a transient field. Action methods pack their arguments into an Object array and call
 * invokeInt, discarding the result. setJavaFormContext and release visit only the cached wrappers,
 * so objects never fetched are neither touched nor created, and both finish by delegating to
 * WorkFlow.
 */
package com.dalvatec.cbo;

/**
 *	Opportunity provides the following methods and properties:<br>
	<b>Properties:</b><br>
	<li><b>BusOppRole </b>BusOppRole
	<li><b>ConOppRole </b>ConOppRole
	<li><b>Currency </b>Currency
	<li><b>LeadSource </b>LeadSource
	<li><b>Process </b>Process
	<li><b>Territory </b>Territory
	<li><b>EmailLog </b>EmailLog
	<li><b>PhoneLog </b>PhoneLog
	<li><b>NotesLog </b>NotesLog
	<li><b>Contact </b>Contact
	<li><b>Account </b>Account
	<li><b>Attachment </b>Attachment
	<li><b>Stage </b>Stage
	<li><b>TeamMember </b>TeamMember
	<li><b>History </b>History
	<br><b>Methods:</b><br>
	<li><b>Close </b>Close the opportunity
	<li><b>ReOpen </b>Reopen the opportunity
	<li><b>SetStage </b>Set Opportunity Stage
	<li><b>SetStageForWonLost </b>Set Opportunity Stage for Won and Lost
	<li><b>AddAttachment </b>Add attachment to the opportunity
	<li><b>AddTeamMember </b>Add team member to the opportunity
	<li><b>Set primary account </b>Set primary account of the opportunity
	<li><b>Set primary contact </b>Set primary contact of the opportunity
 */
public class Opportunity extends WorkFlow {

    /**
     * Builds a fresh native-backed instance: the dispatcher is created first so that
     * passObjectAddress, which runs next, has m_Disp set.
     */
    public Opportunity() {
        m_Disp = new KJniDisp( "Opportunity");
        passObjectAddress();
    }

    /**
     * Wraps a dispatcher obtained elsewhere, such as one returned by invokeDispatch. super(form)
     * runs before m_Disp is assigned, and passObjectAddress is called only after the assignment.
     */
    public Opportunity(KJniDisp Dispatch, FormContext form) {
        super( form);
        m_Disp = Dispatch;
        passObjectAddress();
    }

    // Object properties methods

    /** BusOppRole 
     *	@return   BusOppRole
    */
    public Generic getBusOppRole() {
        // Getters share one pattern: the first call sends the method ID with a null argument list,
        // wraps the returned dispatcher with the current m_Form, and caches it. Later calls return
        // the same wrapper and make no native call. For example, getCurrency sends 300703 once; a
        // second getCurrency call reuses m_Currency.
        if( m_BusOppRole == null) {
            m_BusOppRole = new Generic( m_Disp.invokeDispatch( CBOMETHODID_OPPORTUNITY_GET_BUS_OPP_ROLE, null),m_Form);
        }
        return m_BusOppRole;
    }

    /** ConOppRole 
     *	@return   ConOppRole
    */
    public Generic getConOppRole() {
        if( m_ConOppRole == null) {
            m_ConOppRole = new Generic( m_Disp.invokeDispatch( CBOMETHODID_OPPORTUNITY_GET_CON_OPP_ROLE, null),m_Form);
        }
        return m_ConOppRole;
    }

    /** Currency 
     *	@return   Currency
    */
    public Generic getCurrency() {
        if( m_Currency == null) {
            m_Currency = new Generic( m_Disp.invokeDispatch( CBOMETHODID_OPPORTUNITY_GET_CURRENCY, null),m_Form);
        }
        return m_Currency;
    }

    /** LeadSource 
     *	@return   LeadSource
    */
    public Generic getLeadSource() {
        if( m_LeadSource == null) {
            m_LeadSource = new Generic( m_Disp.invokeDispatch( CBOMETHODID_OPPORTUNITY_GET_LEAD_SOURCE, null),m_Form);
        }
        return m_LeadSource;
    }

    /** Process 
     *	@return   Process
    */
    public Generic getProcess() {
        if( m_Process == null) {
            m_Process = new Generic( m_Disp.invokeDispatch( CBOMETHODID_OPPORTUNITY_GET_PROCESS, null),m_Form);
        }
        return m_Process;
    }

    /** Territory 
     *	@return   Territory
    */
    public Generic getTerritory() {
        if( m_Territory == null) {
            m_Territory = new Generic( m_Disp.invokeDispatch( CBOMETHODID_OPPORTUNITY_GET_TERRITORY, null),m_Form);
        }
        return m_Territory;
    }

    /** EmailLog 
     *	@return   EmailLog
    */
    public EmailLog getEmailLog() {
        // Same lazy pattern, but the result is wrapped as EmailLog rather than Generic, so callers
        // get the typed log API; PhoneLog and NotesLog below do the same.
        if( m_EmailLog == null) {
            m_EmailLog = new EmailLog( m_Disp.invokeDispatch( CBOMETHODID_OPPORTUNITY_GET_EMAIL_LOG, null),m_Form);
        }
        return m_EmailLog;
    }

    /** PhoneLog 
     *	@return   PhoneLog
    */
    public PhoneLog getPhoneLog() {
        if( m_PhoneLog == null) {
            m_PhoneLog = new PhoneLog( m_Disp.invokeDispatch( CBOMETHODID_OPPORTUNITY_GET_PHONE_LOG, null),m_Form);
        }
        return m_PhoneLog;
    }

    /** NotesLog 
     *	@return   NotesLog
    */
    public NotesLog getNotesLog() {
        if( m_NotesLog == null) {
            m_NotesLog = new NotesLog( m_Disp.invokeDispatch( CBOMETHODID_OPPORTUNITY_GET_NOTES_LOG, null),m_Form);
        }
        return m_NotesLog;
    }

    /** Contact 
     *	@return   Contact
    */
    public Generic getContact() {
        if( m_Contact == null) {
            m_Contact = new Generic( m_Disp.invokeDispatch( CBOMETHODID_OPPORTUNITY_GET_CONTACT, null),m_Form);
        }
        return m_Contact;
    }

    /** Account 
     *	@return   Account
    */
    public Generic getAccount() {
        if( m_Account == null) {
            m_Account = new Generic( m_Disp.invokeDispatch( CBOMETHODID_OPPORTUNITY_GET_ACCOUNT, null),m_Form);
        }
        return m_Account;
    }

    /** Attachment 
     *	@return   Attachment
    */
    public DocInst getAttachment() {
        // Attachments come back as a DocInst wrapper, the only contained object of that type here.
        if( m_Attachment == null) {
            m_Attachment = new DocInst( m_Disp.invokeDispatch( CBOMETHODID_OPPORTUNITY_GET_ATTACHMENT, null),m_Form);
        }
        return m_Attachment;
    }

    /** Stage 
     *	@return   Stage
    */
    public Generic getStage() {
        if( m_Stage == null) {
            m_Stage = new Generic( m_Disp.invokeDispatch( CBOMETHODID_OPPORTUNITY_GET_STAGE, null),m_Form);
        }
        return m_Stage;
    }

    /** TeamMember 
     *	@return   TeamMember
    */
    public Generic getTeamMember() {
        if( m_TeamMember == null) {
            m_TeamMember = new Generic( m_Disp.invokeDispatch( CBOMETHODID_OPPORTUNITY_GET_TEAMMEMBER, null),m_Form);
        }
        return m_TeamMember;
    }

    /** History 
     *	@return   History
    */
    public Generic getHistory() {
        // Fetched and cached like the others, and included in both setJavaFormContext and release.
        if( m_History == null) {
            m_History = new Generic( m_Disp.invokeDispatch( CBOMETHODID_OPPORTUNITY_GET_HISTORY, null),m_Form);
        }
        return m_History;
    }

    // Object function methods

    /** Close 
    */
    public void close() {
        // Close and ReOpen pass no arguments; any int status from invokeInt is dropped, so the
        // caller cannot tell from this method whether the change took effect.
        m_Disp.invokeInt( CBOMETHODID_OPPORTUNITY_CLOSE, null);
    }

    /** ReOpen 
    */
    public void reOpen() {
        m_Disp.invokeInt( CBOMETHODID_OPPORTUNITY_RE_OPEN, null);
    }

    /** SetStage 
     *	@param strStage Stage
     *	@param strNotes Notes
    */
    public void setStage(String strStage, String strNotes) {
        // Arguments travel by position in the Object array, so the native side receives the stage
        // first and the notes second; swapping them here would change meaning without a compile
        // error.
        m_Disp.invokeInt( CBOMETHODID_OPPORTUNITY_SET_STAGE, new Object []{strStage, strNotes});
    }

    /** SetStageForWonLost 
     *	@param strStage Stage
     *	@param strNotes Notes
     *	@param strReason Reason
     *	@param strCompId CompIds
    */
    public void setStageForWonLost(String strStage, String strNotes, String strReason, String strCompId) {
        // Four strings are sent in the order stage, notes, reason, component id; null elements are
        // placed in the array as given, with no check here.
        m_Disp.invokeInt( CBOMETHODID_OPPORTUNITY_SET_STAGE_FOR_WON_LOST, new Object []{strStage, strNotes, strReason, strCompId});
    }

    /** AddAttachment 
     *	@param strTitle Title
     *	@param strDesc Description
     *	@param strPath Path
    */
    public void AddAttachment(String strTitle, String strDesc, String strPath) {
        // Sends title, description and path as three positional strings. The cached m_Attachment
        // wrapper is not reset, so an already fetched getAttachment result is the same object
        // after this call.
        m_Disp.invokeInt( CBOMETHODID_OPPORTUNITY_ADD_ATTACHMENT, new Object []{strTitle, strDesc, strPath});
    }

    /** AddTeamMember 
     *	@param strId CompId
     *	@param strRole Role
    */
    public void AddTeamMember(String strId, String strRole) {
        // Sends the component id, then the role. Like the other actions, it leaves the cached
        // m_TeamMember in place.
        m_Disp.invokeInt( CBOMETHODID_OPPORTUNITY_ADD_TEAMMEMBER, new Object []{strId, strRole});
    }

    /** SetPrimaryAccount 
     *	@param acctObjid Account Id
    */
    public void SetPrimaryAccount(String acctObjid) {
        // Only the account id string is sent; m_Account is not refreshed here.
        m_Disp.invokeInt( CBOMETHODID_OPPORTUNITY_SET_PRIMARY_ACCOUNT, new Object []{acctObjid});
    }

    /** SetPrimaryContact 
     *	@param conObjid Contact Id
    */
    public void SetPrimaryContact(String conObjid) {
        // Only the contact id string is sent; m_Contact keeps whatever wrapper was cached earlier.
        m_Disp.invokeInt( CBOMETHODID_OPPORTUNITY_SET_PRIMARY_CONTACT, new Object []{conObjid});
    }

   /**
   * Sets the user session in Contained BO.
   */
    public void setJavaFormContext(FormContext form)
    {
          // only contained BOs that were already created
          if (null != m_EmailLog){
            // Each branch skips a wrapper that was never fetched, so changing the context does not
            // trigger any native call to create one. All fifteen cached fields are checked, in an
            // order different from the getters.
            m_EmailLog.setJavaFormContext(form);
          }
          if (null != m_PhoneLog){
            m_PhoneLog.setJavaFormContext(form);
          }
          if (null != m_NotesLog){
            m_NotesLog.setJavaFormContext(form);
          }
          if (null != m_LeadSource){
            m_LeadSource.setJavaFormContext(form);
          }
          if (null != m_Territory){
            m_Territory.setJavaFormContext(form);
          }
          if (null != m_Currency){
            m_Currency.setJavaFormContext(form);
          }
          if (null != m_Process){
            m_Process.setJavaFormContext(form);
          }
          if (null != m_Stage){
            m_Stage.setJavaFormContext(form);
          }
          if (null != m_ConOppRole){
            m_ConOppRole.setJavaFormContext(form);
          }
          if (null != m_BusOppRole){
            m_BusOppRole.setJavaFormContext(form);
          }
          if (null != m_Contact){
            m_Contact.setJavaFormContext(form);
          }
          if (null != m_Account){
            m_Account.setJavaFormContext(form);
          }
          if (null != m_Attachment){
            m_Attachment.setJavaFormContext(form);
          }
          if (null != m_TeamMember){
            m_TeamMember.setJavaFormContext(form);
          }
          if (null != m_History){
            m_History.setJavaFormContext(form);
          }
          // The base class is updated last, after every existing child already holds the new
          // context.
          super.setJavaFormContext(form);
    }

    public synchronized void release()
    {
        // Children are released before super.release, which lets each wrapper finish with its own
        // dispatcher while the parent's state still exists. The method is synchronized, so two
        // threads cannot run this sequence on the same instance at once.
        if (null != m_EmailLog){
                m_EmailLog.release();
        }
        if (null != m_PhoneLog){
                m_PhoneLog.release();
        }
        if (null != m_NotesLog){
                m_NotesLog.release();
        }
        if (null != m_LeadSource){
                m_LeadSource.release();
        }
        if (null != m_Territory){
                m_Territory.release();
        }
        if (null != m_Currency){
                m_Currency.release();
        }
        if (null != m_Process){
                m_Process.release();
        }
        if (null != m_Stage){
                m_Stage.release();
        }
        if (null != m_ConOppRole){
                m_ConOppRole.release();
        }
        if (null != m_BusOppRole){
                m_BusOppRole.release();
        }
        if (null != m_Contact){
                m_Contact.release();
        }
        if (null != m_Account){
                m_Account.release();
        }
        if (null != m_Attachment){
                m_Attachment.release();
        }
        if (null != m_TeamMember){
                m_TeamMember.release();
        }
        if (null != m_History){
                m_History.release();
        }
        // Runs after all fifteen child checks; the fields themselves keep their references after
        // this call.
        super.release();
    }

    // BO containment variables
    private transient EmailLog  m_EmailLog = null;
    /**
     * Marked transient, so Java serialization skips them and a deserialized instance starts with
     * them null. The getters then create them again on first access.
     */
    private transient PhoneLog  m_PhoneLog  = null;
    private transient NotesLog  m_NotesLog  = null;
    private transient Generic  m_LeadSource  = null;
    private transient Generic  m_Territory  = null;
    private transient Generic  m_Currency = null;
    private transient Generic  m_Process  = null;
    private transient Generic  m_Stage  = null;
    private transient Generic  m_ConOppRole= null;
    private transient Generic  m_BusOppRole   = null;
    private transient Generic  m_Contact  = null;
    private transient Generic  m_Account  = null;
    private transient DocInst  m_Attachment   = null;
    private transient Generic  m_TeamMember   = null;
    private transient Generic  m_History = null;

     // -----------------------------
     // Function Method identifiers
     // -----------------------------

    // Opportunity properties and methods ID's
    static final int CBOMETHODID_OPPORTUNITY_GET_BUS_OPP_ROLE   = 300701;
    /**
     * IDs run contiguously from 300701 to 300723: property getters take 300701 to 300715, and
     * actions take 300716 to 300723. Each one must match what the native dispatcher expects for
     * the same call.
     */
    static final int CBOMETHODID_OPPORTUNITY_GET_CON_OPP_ROLE   = 300702;
    static final int CBOMETHODID_OPPORTUNITY_GET_CURRENCY   = 300703;
    static final int CBOMETHODID_OPPORTUNITY_GET_LEAD_SOURCE= 300704;
    static final int CBOMETHODID_OPPORTUNITY_GET_PROCESS= 300705;
    static final int CBOMETHODID_OPPORTUNITY_GET_TERRITORY  = 300706;
    static final int CBOMETHODID_OPPORTUNITY_GET_EMAIL_LOG  = 300707;
    static final int CBOMETHODID_OPPORTUNITY_GET_PHONE_LOG  = 300708;
    static final int CBOMETHODID_OPPORTUNITY_GET_NOTES_LOG  = 300709;
    static final int CBOMETHODID_OPPORTUNITY_GET_CONTACT= 300710;
    static final int CBOMETHODID_OPPORTUNITY_GET_ACCOUNT= 300711;
    static final int CBOMETHODID_OPPORTUNITY_GET_ATTACHMENT = 300712;
    static final int CBOMETHODID_OPPORTUNITY_GET_STAGE  = 300713;
    static final int CBOMETHODID_OPPORTUNITY_GET_TEAMMEMBER = 300714;
    static final int CBOMETHODID_OPPORTUNITY_GET_HISTORY= 300715;
    /**
     * Action IDs start here, directly after the last getter ID 300715.
     */
    static final int CBOMETHODID_OPPORTUNITY_CLOSE  = 300716;
    static final int CBOMETHODID_OPPORTUNITY_RE_OPEN= 300717;
    static final int CBOMETHODID_OPPORTUNITY_SET_STAGE  = 300718;
    static final int CBOMETHODID_OPPORTUNITY_SET_STAGE_FOR_WON_LOST = 300719;
    static final int CBOMETHODID_OPPORTUNITY_ADD_ATTACHMENT = 300720;
    static final int CBOMETHODID_OPPORTUNITY_ADD_TEAMMEMBER = 300721;
    static final int CBOMETHODID_OPPORTUNITY_SET_PRIMARY_ACCOUNT    = 300722;
    static final int CBOMETHODID_OPPORTUNITY_SET_PRIMARY_CONTACT    = 300723;

}
