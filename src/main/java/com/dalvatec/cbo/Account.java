/*
 * Wraps an account object whose operations run through a KJniDisp dispatch, and each call is
 * identified by one of the numeric method ids declared at the top. Each getter asks the dispatch
 * for a related object on its first call. It wraps the returned dispatch in a Java type bound to
 * the current form and caches it in a transient field, so later calls return that same wrapper.
 * addSite and getActView forward their arguments and use no result. setJavaFormContext and release
 * visit each cached wrapper that has been created, skip the rest, and then hand on to the base
 * class.
 */
package com.dalvatec.cbo;

public class Account
		extends Base {
	/**
	 * These are the method ids passed as the first argument of invokeDispatch or invokeInt. They
	 * run consecutively from 401201 to 401214, and each one is used by exactly one method below.
	 */
	static final int CBOMETHODID_ACCOUNT_GET_SITE_ROLE = 401201;
	static final int CBOMETHODID_ACCOUNT_GET_SRSITE = 401202;
	static final int CBOMETHODID_ACCOUNT_GET_USER_ROLE = 401203;
	static final int CBOMETHODID_ACCOUNT_GET_TEAM_MEMBER = 401204;
	static final int CBOMETHODID_ACCOUNT_GET_TERRITORY = 401205;
	static final int CBOMETHODID_ACCOUNT_GET_INDUSTRY = 401206;
	static final int CBOMETHODID_ACCOUNT_GET_FLASH = 401207;
	static final int CBOMETHODID_ACCOUNT_GET_ATTACHMENT = 401208;
	static final int CBOMETHODID_ACCOUNT_GET_ACT_ENTRY = 401209;
	static final int CBOMETHODID_ACCOUNT_GET_NOTES_LOG = 401210;
	static final int CBOMETHODID_ACCOUNT_GET_EMAIL_LOG = 401211;
	static final int CBOMETHODID_ACCOUNT_GET_PHONE_LOG = 401212;
	static final int CBOMETHODID_ACCOUNT_ADD_SITE = 401213;
	static final int CBOMETHODID_ACCOUNT_GET_ACT_VIEW = 401214;

	/**
	 * Builds a fresh dispatch keyed by the name "Account", and no form context is passed to the
	 * base. passObjectAddress runs only after m_Disp has been set.
	 */
	public Account() {
		//
		// Create the dispatch object
		//
		this.m_Disp = new KJniDisp("Account");

		//
		// Initialize
		//
		passObjectAddress();

	}

	/**
	 * Wraps a dispatch that already exists, such as one returned by another object's
	 * invokeDispatch. The form goes to the base constructor before the dispatch is stored.
	 */
	public Account(KJniDisp Dispatch, FormContext form) {
		super(form);

		//
		// Assign the dispatch
		//
		this.m_Disp = Dispatch;

		//
		// Initialize
		//
		passObjectAddress();
	}

	/**
	 * Lazy getter: the dispatch call happens only on the first request, and every later call
	 * returns the cached Generic. If the form changes afterwards, the cached wrapper keeps its old
	 * form until setJavaFormContext pushes the new one into it. Every getter down to getPhoneLog
	 * repeats this pattern and differs only in method id, wrapper type and field.
	 */
	public Generic getSiteRole() {
		//
		// Initialize site role if needed
		//
		if (this.m_SiteRole == null) {
			//
			// Create site role
			//
			this.m_SiteRole =
					new Generic(this.m_Disp.invokeDispatch(CBOMETHODID_ACCOUNT_GET_SITE_ROLE, null), this.m_Form);
		}

		return this.m_SiteRole;
	}

	/**
	 * The returned dispatch is wrapped as a Site rather than a Generic, which matches the declared
	 * type of m_SRSite.
	 */
	public Site getSRSite() {
		//
		// Initialize the site object from the returned dispatch if needed
		//
		if (this.m_SRSite == null) {
			//
			// Create site object
			//
			this.m_SRSite =
					new Site(this.m_Disp.invokeDispatch(CBOMETHODID_ACCOUNT_GET_SRSITE, null), this.m_Form);
		}

		return this.m_SRSite;
	}

	public Generic getUserRole() {
		//
		// Initialize user role if needed
		//
		if (this.m_UserRole == null) {
			//
			// Create user role BO
			//
			this.m_UserRole =
					new Generic(this.m_Disp.invokeDispatch(CBOMETHODID_ACCOUNT_GET_USER_ROLE, null), this.m_Form);
		}

		return this.m_UserRole;
	}

	public Generic getTeamMember() {
		//
		// Initialize team member if needed
		//
		if (this.m_TeamMember == null) {
			//
			// Create team member
			//
			this.m_TeamMember =
					new Generic(this.m_Disp.invokeDispatch(CBOMETHODID_ACCOUNT_GET_TEAM_MEMBER, null), this.m_Form);
		}

		return this.m_TeamMember;
	}

	public Generic getIndustry() {
		//
		// Initialize industry if needed
		//
		if (this.m_Industry == null) {
			//
			// Create industry object
			//
			this.m_Industry =
					new Generic(this.m_Disp.invokeDispatch(CBOMETHODID_ACCOUNT_GET_INDUSTRY, null), this.m_Form);
		}

		return this.m_Industry;
	}

	public Generic getTerritory() {
		//
		// Initialize Territory if needed
		//
		if (this.m_Territory == null) {
			//
			// Create territory object
			//
			this.m_Territory =
					new Generic(this.m_Disp.invokeDispatch(CBOMETHODID_ACCOUNT_GET_TERRITORY, null), this.m_Form);
		}

		return this.m_Territory;
	}

	public Generic getFlash() {
		//
		// Initialize Flash if needed
		//
		if (this.m_Flash == null) {
			//
			// Create flash object
			//
			this.m_Flash =
					new Generic(this.m_Disp.invokeDispatch(CBOMETHODID_ACCOUNT_GET_FLASH, null), this.m_Form);
		}

		return this.m_Flash;
	}

	/**
	 * The attachment is wrapped as a DocInst, and this wrapper type must match the field type of
	 * m_Attachment.
	 */
	public DocInst getAttachment() {
		//
		// Initialize the attachement object if needed
		//
		if (this.m_Attachment == null) {
			//
			// Create attachement object
			//
			this.m_Attachment =
					new DocInst(this.m_Disp.invokeDispatch(CBOMETHODID_ACCOUNT_GET_ATTACHMENT, null), this.m_Form);
		}

		return this.m_Attachment;
	}

	/**
	 * The returned dispatch becomes an ActEntry through its two-argument constructor. Its
	 * createActEntry calls then run against the dispatch this account handed back, under this
	 * account's form.
	 */
	public ActEntry getActEntry() {
		//
		// Initialize the actentry object if needed
		//
		if (this.m_ActEntry == null) {
			//
			// Create the actentry object
			//
			this.m_ActEntry =
					new ActEntry(this.m_Disp.invokeDispatch(CBOMETHODID_ACCOUNT_GET_ACT_ENTRY, null), this.m_Form);
		}

		return this.m_ActEntry;
	}

	public NotesLog getNotesLog() {
		//
		// Initialize the notes log if needed
		//
		if (this.m_NotesLog == null) {
			//
			// Create the notes log.
			//
			this.m_NotesLog =
					new NotesLog(this.m_Disp.invokeDispatch(CBOMETHODID_ACCOUNT_GET_NOTES_LOG, null), this.m_Form);
		}

		return this.m_NotesLog;
	}

	public EmailLog getEmailLog() {
		//
		// Initialize the email log if needed
		//
		if (this.m_EmailLog == null) {
			//
			// Create the email log
			//
			this.m_EmailLog =
					new EmailLog(this.m_Disp.invokeDispatch(CBOMETHODID_ACCOUNT_GET_EMAIL_LOG, null), this.m_Form);
		}

		return this.m_EmailLog;
	}

	public PhoneLog getPhoneLog() {
		//
		// Initialize the phone log if needed
		//
		if (this.m_PhoneLog == null) {
			//
			// Create phone log
			//
			this.m_PhoneLog =
					new PhoneLog(this.m_Disp.invokeDispatch(CBOMETHODID_ACCOUNT_GET_PHONE_LOG, null), this.m_Form);
		}

		return this.m_PhoneLog;
	}

	/**
	 * Sends the site objid and the role name, in that order, as a two-element Object array.
	 * Whatever invokeInt returns is ignored, so no status reaches the caller.
	 */
	public void addSite(String strSiteObjid, String strRoleName) {
		//
		// Forward the call to CBO
		//
		this.m_Disp.invokeInt(CBOMETHODID_ACCOUNT_ADD_SITE, new Object[]{ strSiteObjid, strRoleName });
	}

	/**
	 * Nothing is returned; instead the dispatch of the caller's Generic is handed to the account,
	 * so the caller must supply a constructed Generic. A null ActView throws NullPointerException
	 * when its m_Disp is read.
	 */
	public void getActView(Generic ActView) {
		//
		// call getActView
		//
		this.m_Disp.invokeInt(CBOMETHODID_ACCOUNT_GET_ACT_VIEW, new Object[]{ ActView.m_Disp });
	}

	/**
	 * Pushes the new form into each cached wrapper that exists, then into the base. Wrappers not
	 * fetched yet are skipped and receive whatever this.m_Form holds when their getter first runs.
	 */
	public void setJavaFormContext(FormContext form) {
		if (null != this.m_SiteRole) {
			this.m_SiteRole.setJavaFormContext(form);
		}
		if (null != this.m_SRSite) {
			this.m_SRSite.setJavaFormContext(form);
		}
		if (null != this.m_UserRole) {
			this.m_UserRole.setJavaFormContext(form);
		}
		if (null != this.m_TeamMember) {
			this.m_TeamMember.setJavaFormContext(form);
		}
		if (null != this.m_Industry) {
			this.m_Industry.setJavaFormContext(form);
		}
		if (null != this.m_Territory) {
			this.m_Territory.setJavaFormContext(form);
		}
		if (null != this.m_Flash) {
			this.m_Flash.setJavaFormContext(form);
		}
		if (null != this.m_Attachment) {
			this.m_Attachment.setJavaFormContext(form);
		}
		if (null != this.m_EmailLog) {
			this.m_EmailLog.setJavaFormContext(form);
		}
		if (null != this.m_PhoneLog) {
			this.m_PhoneLog.setJavaFormContext(form);
		}
		if (null != this.m_ActEntry) {
			this.m_ActEntry.setJavaFormContext(form);
		}
		if (null != this.m_NotesLog) {
			this.m_NotesLog.setJavaFormContext(form);
		}
		super.setJavaFormContext(form);
	}

	/**
	 * Releases each wrapper that was created before the base class release runs. Any wrapper never
	 * fetched is null and is skipped.
	 */
	public synchronized void release() {
		if (null != this.m_SiteRole) {
			this.m_SiteRole.release();
		}
		if (null != this.m_SRSite) {
			this.m_SRSite.release();
		}
		if (null != this.m_UserRole) {
			this.m_UserRole.release();
		}
		if (null != this.m_TeamMember) {
			this.m_TeamMember.release();
		}
		if (null != this.m_Industry) {
			this.m_Industry.release();
		}
		if (null != this.m_Territory) {
			this.m_Territory.release();
		}
		if (null != this.m_Flash) {
			this.m_Flash.release();
		}
		if (null != this.m_Attachment) {
			this.m_Attachment.release();
		}
		if (null != this.m_EmailLog) {
			this.m_EmailLog.release();
		}
		if (null != this.m_PhoneLog) {
			this.m_PhoneLog.release();
		}
		if (null != this.m_ActEntry) {
			this.m_ActEntry.release();
		}
		if (null != this.m_NotesLog) {
			this.m_NotesLog.release();
		}
		super.release();
	}

	/**
	 * These are the caches behind the getters, where null means not fetched yet. They are
	 * transient, so if the object is serialized they are left out and come back null.
	 */
	transient private Generic m_SiteRole = null;
	transient private Site m_SRSite = null;
	transient private Generic m_UserRole = null;
	transient private Generic m_TeamMember = null;
	transient private Generic m_Industry = null;
	transient private Generic m_Territory = null;
	transient private Generic m_Flash = null;
	transient private DocInst m_Attachment = null;
	transient private ActEntry m_ActEntry = null;
	transient private NotesLog m_NotesLog = null;
	transient private EmailLog m_EmailLog = null;
	transient private PhoneLog m_PhoneLog = null;
}
