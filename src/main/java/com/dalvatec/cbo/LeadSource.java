/*
 * Gives Java access to a lead source business object through a dispatcher held in m_Disp. Each get
 * method asks the dispatcher for one related object by a fixed method number and wraps the answer
 * in a Generic bound to the current form context. Each wrapper is fetched once and kept in its own
 * field. setJavaFormContext and release pass the call on to every wrapper fetched so far before
 * handing it to Base, so the fields are what ties these three paths together.
 */
package com.dalvatec.cbo;

public class LeadSource extends Base {
//	This class represents a LeadSource.
//
//	BO Params:
//		- Entry Point: Accessors to other BO Objects
//

	public LeadSource() {
		// The no-argument constructor makes its own dispatcher for "LeadSource". Both constructors
		// assign m_Disp before calling passObjectAddress.
		m_Disp = new KJniDisp("LeadSource");
		passObjectAddress();
	}

	public LeadSource(KJniDisp Dispatch, FormContext form) {
		// This constructor takes a dispatcher and form context the caller already holds, instead
		// of creating new ones.
		super(form);
		m_Disp = Dispatch;
		passObjectAddress();
	}

	// MethodID's for invoking methods by method number
	final static int CBOMETHODID_LEADSOURCE_GET_BUS_ORG = 401901;
	/**
	 * These numbers run one after another from 401901 and pick which related object invokeDispatch
	 * returns; each getter below uses exactly one of them.
	 */
	final static int CBOMETHODID_LEADSOURCE_GET_BUS_ROLE = 401902;
	final static int CBOMETHODID_LEADSOURCE_GET_CAMPAIGN = 401903;
	final static int CBOMETHODID_LEADSOURCE_GET_CONTACT = 401904;
	final static int CBOMETHODID_LEADSOURCE_GET_CONTACT_ROLE = 401905;
	final static int CBOMETHODID_LEADSOURCE_GET_INTERACT = 401906;
	final static int CBOMETHODID_LEADSOURCE_GET_LEAD = 401907;
	final static int CBOMETHODID_LEADSOURCE_GET_OPPORTUNITY = 401908;

	// Public methods implementing the BO functionality
	public Generic getBusOrg() {
		// Lazy fetch: the dispatcher is asked only while the field is null, so repeated calls
		// return the same Generic instance. No lock guards this check.
		if (m_BusOrg == null) {
			m_BusOrg = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LEADSOURCE_GET_BUS_ORG, null), m_Form);
		}
		return m_BusOrg;
	}

	public Generic getBusRole() {
		if (m_BusRole == null) {
			m_BusRole = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LEADSOURCE_GET_BUS_ROLE, null), m_Form);
		}
		return m_BusRole;
	}

	public Generic getCampaign() {
		if (m_Campaign == null) {
			m_Campaign = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LEADSOURCE_GET_CAMPAIGN, null), m_Form);
		}
		return m_Campaign;
	}

	public Generic getContact() {
		if (m_Contact == null) {
			m_Contact = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LEADSOURCE_GET_CONTACT, null), m_Form);
		}
		return m_Contact;
	}

	public Generic getContactRole() {
		if (m_ContactRole == null) {
			m_ContactRole = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LEADSOURCE_GET_CONTACT_ROLE, null), m_Form);
		}
		return m_ContactRole;
	}

	public Generic getInteract() {
		if (m_Interact == null) {
			m_Interact = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LEADSOURCE_GET_INTERACT, null), m_Form);
		}
		return m_Interact;
	}

	public Generic getLead() {
		if (m_Lead == null) {
			m_Lead = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LEADSOURCE_GET_LEAD, null), m_Form);
		}
		return m_Lead;
	}
	public Generic getOpportunity() {
		if (m_Opportunity == null) {
			m_Opportunity = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LEADSOURCE_GET_OPPORTUNITY, null), m_Form);
		}
		return m_Opportunity;
	}
	// Set JavaFormContext
	public void setJavaFormContext(FormContext form) {
	 	// Only wrappers that already exist get the new form. Wrappers fetched later are built with
	 	// whatever m_Form holds at that moment.
	 	if(null != m_BusOrg) m_BusOrg.setJavaFormContext(form);
	 	if(null != m_BusRole) m_BusRole.setJavaFormContext(form);
	 	if(null != m_Campaign) m_Campaign.setJavaFormContext(form);
	 	if(null != m_Contact) m_Contact.setJavaFormContext(form);
	 	if(null != m_ContactRole) m_ContactRole.setJavaFormContext(form);
	 	if(null != m_Interact) m_Interact.setJavaFormContext(form);
	 	if(null != m_Lead) m_Lead.setJavaFormContext(form);
	 	if(null != m_Opportunity) m_Opportunity.setJavaFormContext(form);
		super.setJavaFormContext(form);
	}
    // Release the object references
	public synchronized void release() {
		// Child wrappers are released before super.release(). The fields keep their references
		// afterwards.
		if(null != m_BusOrg) m_BusOrg.release();
		if(null != m_BusRole) m_BusRole.release();
		if(null != m_Campaign) m_Campaign.release();
		if(null != m_Contact) m_Contact.release();
		if(null != m_ContactRole) m_ContactRole.release();
		if(null != m_Interact) m_Interact.release();
		if(null != m_Lead) m_Lead.release();
		if(null != m_Opportunity) m_Opportunity.release();
		super.release();
	}

	/**
	 * Being transient, these fields come back null after Java deserialization, so the getters
	 * fetch them again on first use.
	 */
	private transient Generic m_BusOrg = null;
	private transient Generic m_BusRole = null;
	private transient Generic m_Campaign = null;
	private transient Generic m_Contact = null;
	private transient Generic m_ContactRole = null;
	private transient Generic m_Interact = null;
	private transient Generic m_Lead = null;
	private transient Generic m_Opportunity = null;
}
