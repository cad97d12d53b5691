/*
 * Gives Java access to a literature-request business object through the dispatcher in m_Disp. The
 * get methods lazily fetch related objects such as line items, shipping data, letters, activity
 * entries and account, lead or opportunity links, each by a fixed method number. Each result is
 * wrapped in a Generic, DocInst or ActEntry tied to m_Form and cached in a field. addRecipient,
 * cancelRequest and fulFill send a single call to the dispatcher and keep no state.
 * setJavaFormContext and release pass the call on to every cached wrapper and then to Base.
 */
package com.dalvatec.cbo;

public class LitReq extends Base {
//	 This is the Convenience Business Object for the Literature Fulfillment feature.

// BO Params:
//	- LineItem
//	- Letter
//	- ShippingInfo
//	- Path to Account, Lead, or Opportunity record

// BO Methods:
//	- AddRecipient to send the letter to
//	- CancelRequest: Mark overall request as canceled
//	- Fulfill: Mark overall request as fulfilled

	public LitReq() {
		// The no-argument constructor makes a dispatcher named "LitReq". Both constructors set
		// m_Disp before calling passObjectAddress.
		m_Disp = new KJniDisp("LitReq");
		passObjectAddress();
	}

	public LitReq(KJniDisp Dispatch, FormContext form) {
		// This constructor reuses a dispatcher and form context supplied by the caller.
		super(form);
		m_Disp = Dispatch;
		passObjectAddress();
	}

	// MethodID's for invoking methods by method number
	final static int CBOMETHODID_LITREQ_GET_LINEITEM = 401501;
	/**
	 * Getters and actions share this consecutive numbering from 401501 to 401517, and each method
	 * passes exactly one of these numbers to the dispatcher.
	 */
	final static int CBOMETHODID_LITREQ_GET_LITERATUREPART = 401502;
	final static int CBOMETHODID_LITREQ_GET_SHIPPINGINFO = 401503;
	final static int CBOMETHODID_LITREQ_GET_LETTER = 401504;
	final static int CBOMETHODID_LITREQ_GET_OWNR = 401505;
	final static int CBOMETHODID_LITREQ_GET_ORIGINATOR = 401506;
	final static int CBOMETHODID_LITREQ_GET_LETTERTEMPLATE = 401507;
	final static int CBOMETHODID_LITREQ_GET_ACTENTRY = 401508;
	final static int CBOMETHODID_LITREQ_GET_ACCOUNT = 401509;
	final static int CBOMETHODID_LITREQ_GET_OPPORTUNITY = 401510;
	final static int CBOMETHODID_LITREQ_GET_LEAD = 401511;
	final static int CBOMETHODID_LITREQ_GET_CONTACTROLE = 401512;
	final static int CBOMETHODID_LITREQ_GET_CONTACT = 401513;
	final static int CBOMETHODID_LITREQ_ADD_RECIPIENT = 401514;
	final static int CBOMETHODID_LITREQ_CANCEL_REQUEST = 401515;
	final static int CBOMETHODID_LITREQ_ABOUT_BOX = 401516;
	final static int CBOMETHODID_LITREQ_FULFILL = 401517;

	// Public methods implementing the BO functionality
	public Generic getLineItem() {
		// Lazy fetch: the dispatcher is called only while the field is null, and later calls
		// return the cached wrapper.
		if (m_LineItem == null) {
			m_LineItem = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LITREQ_GET_LINEITEM, null), m_Form);
		}
		return m_LineItem;
	}

	public Generic getLiteraturePart() {
		if (m_LiteraturePart == null) {
			m_LiteraturePart = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LITREQ_GET_LITERATUREPART, null), m_Form);
		}
		return m_LiteraturePart;
	}

	public Generic getShippingInfo() {
		if (m_ShippingInfo == null) {
			m_ShippingInfo = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LITREQ_GET_SHIPPINGINFO, null), m_Form);
		}
		return m_ShippingInfo;
	}

	public DocInst getLetter() {
		if (m_Letter == null) {
			// The letter and the letter template are wrapped as DocInst rather than Generic, so
			// callers get that type's methods.
			m_Letter = new DocInst(m_Disp.invokeDispatch(CBOMETHODID_LITREQ_GET_LETTER, null), m_Form);
		}
		return m_Letter;
	}

	public Generic getOwner() {
		if (m_Owner == null) {
			m_Owner = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LITREQ_GET_OWNR, null), m_Form);
		}
		return m_Owner;
	}

	public Generic getOriginator() {
		if (m_Originator == null) {
			m_Originator = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LITREQ_GET_ORIGINATOR, null), m_Form);
		}
		return m_Originator;
	}

	public DocInst getLetterTemplate() {
		if (m_LetterTemplate == null) {
			m_LetterTemplate = new DocInst(m_Disp.invokeDispatch(CBOMETHODID_LITREQ_GET_LETTERTEMPLATE, null), m_Form);
		}
		return m_LetterTemplate;
	}

	public ActEntry getActEntry() {
		if (m_ActEntry == null) {
			// Here the dispatcher result is wrapped as an ActEntry and not as a Generic.
			m_ActEntry = new ActEntry(m_Disp.invokeDispatch(CBOMETHODID_LITREQ_GET_ACTENTRY, null), m_Form);
		}
		return m_ActEntry;
	}

	public Generic getAccount() {
		if (m_Account == null) {
			m_Account = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LITREQ_GET_ACCOUNT, null), m_Form);
		}
		return m_Account;
	}

	public Generic getOpportunity() {
		if (m_Opportunity == null) {
			m_Opportunity = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LITREQ_GET_OPPORTUNITY, null), m_Form);
		}
		return m_Opportunity;
	}

	public Generic getLead() {
		if (m_Lead == null) {
			m_Lead = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LITREQ_GET_LEAD, null), m_Form);
		}
		return m_Lead;
	}

	public Generic getContactRole() {
		if (m_ContactRole == null) {
			m_ContactRole = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LITREQ_GET_CONTACTROLE, null), m_Form);
		}
		return m_ContactRole;
	}

	public Generic getContact() {
		if (m_Contact == null) {
			m_Contact = new Generic(m_Disp.invokeDispatch(CBOMETHODID_LITREQ_GET_CONTACT, null), m_Form);
		}
		return m_Contact;
	}

	public void addRecipient(Base boRecipient)
	{
		// The recipient's own dispatcher is passed as the only argument, so the native side gets
		// the recipient object itself. A null boRecipient throws NullPointerException before any
		// call is made.
		m_Disp.invokeInt(CBOMETHODID_LITREQ_ADD_RECIPIENT, new Object[] { boRecipient.m_Disp });
	}

	public void cancelRequest()
	{
		// The call takes no arguments. Any int that invokeInt returns is thrown away.
		m_Disp.invokeInt(CBOMETHODID_LITREQ_CANCEL_REQUEST, (Object[]) null);
	}
	
	public void fulFill()
	{
		// Same pattern as cancelRequest: one call with no arguments, and the result is not kept.
		m_Disp.invokeInt(CBOMETHODID_LITREQ_FULFILL, (Object[]) null);
	}

	// Set JavaFormContext
	public void setJavaFormContext(FormContext form) {
	 	// Only wrappers fetched so far receive the new form. The order matches the field list, and
	 	// the superclass is called last.
	 	if(null != m_LineItem) m_LineItem.setJavaFormContext(form);
	 	if(null != m_LiteraturePart) m_LiteraturePart.setJavaFormContext(form);
	 	if(null != m_ShippingInfo) m_ShippingInfo.setJavaFormContext(form);
	 	if(null != m_Letter) m_Letter.setJavaFormContext(form);
	 	if(null != m_Owner) m_Owner.setJavaFormContext(form);
	 	if(null != m_Originator) m_Originator.setJavaFormContext(form);
	 	if(null != m_LetterTemplate) m_LetterTemplate.setJavaFormContext(form);
	 	if(null != m_ActEntry) m_ActEntry.setJavaFormContext(form);
	 	if(null != m_Account) m_Account.setJavaFormContext(form);
	 	if(null != m_Opportunity) m_Opportunity.setJavaFormContext(form);
	 	if(null != m_Lead) m_Lead.setJavaFormContext(form);
	 	if(null != m_ContactRole) m_ContactRole.setJavaFormContext(form);
	 	if(null != m_Contact) m_Contact.setJavaFormContext(form);
		super.setJavaFormContext(form);
	}
    // Release the object references
	public synchronized void release() {
		// Cached wrappers are released before super.release(), and the fields still point at them
		// afterwards.
		if(null != m_LineItem) m_LineItem.release();
		if(null != m_LiteraturePart) m_LiteraturePart.release();
		if(null != m_ShippingInfo) m_ShippingInfo.release();
		if(null != m_Letter) m_Letter.release();
		if(null != m_Owner) m_Owner.release();
		if(null != m_Originator) m_Originator.release();
		if(null != m_LetterTemplate) m_LetterTemplate.release();
		if(null != m_ActEntry) m_ActEntry.release();
		if(null != m_Account) m_Account.release();
		if(null != m_Opportunity) m_Opportunity.release();
		if(null != m_Lead) m_Lead.release();
		if(null != m_ContactRole) m_ContactRole.release();
		if(null != m_Contact) m_Contact.release();
		super.release();
	}

	/**
	 * These transient fields are null again after Java deserialization, so the getters fetch them
	 * anew on next use.
	 */
	private transient Generic m_LineItem = null;
	private transient Generic m_LiteraturePart = null;
	private transient Generic m_ShippingInfo = null;
	private transient DocInst m_Letter = null;
	private transient Generic m_Owner = null;
	private transient Generic m_Originator = null;
	private transient DocInst m_LetterTemplate = null;
	private transient ActEntry m_ActEntry = null;
	private transient Generic m_Account = null;
	private transient Generic m_Opportunity = null;
	private transient Generic m_Lead = null;
	private transient Generic m_ContactRole = null;
	private transient Generic m_Contact = null;

}
