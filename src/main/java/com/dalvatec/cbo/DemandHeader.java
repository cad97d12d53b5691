/*
 * Wraps the KJniDisp held in m_Disp and reaches four typed children through it: a Contact, a
 * billing Site, a shipping Site and a DemandDetail. Each getter creates its child by class name
 * and method id on first use and caches it. addDetail is the only action, and it hands another
 * object's dispatch across. setJavaFormContext, release and InitContainedBOs all walk the same
 * four fields.
 */
package com.dalvatec.cbo;

public class DemandHeader extends Base
{

	// ---------------------------------------------------------------------

	public DemandHeader()
	{
		m_Disp = new KJniDisp("DemandHeader");
		passObjectAddress();
	}

	// ---------------------------------------------------------------------

	public DemandHeader(KJniDisp Dispatch, FormContext form)
	{
		super(form);
		m_Disp = Dispatch;
		passObjectAddress();
	}

	// ---------------------------------------------------------------------

	public Contact getContact()
	{
		// Created on the first call by class name and cast to that class; the string and the cast
		// must name the same class, or the cast fails at run time. Later calls return the cached
		// object.
		if (m_Contact == null)
			m_Contact = (Contact) createBOFromDispatch("com.dalvatec.cbo.Contact", m_Disp,
				CBOMETHODID_DEMAND_HEADER_GET_CONTACT);
		return m_Contact;
	}

	// ---------------------------------------------------------------------

	public Site getBillingSite()
	{
		// The billing and shipping sites are both Site, but they come from different ids and are
		// cached in separate fields, so one never stands in for the other.
		if (m_BillingSite == null)
			m_BillingSite = (Site) createBOFromDispatch("com.dalvatec.cbo.Site", m_Disp,
				CBOMETHODID_DEMAND_HEADER_GET_BILLING_SITE);
		return m_BillingSite;
	}

	// ---------------------------------------------------------------------

	public Site getShippingSite()
	{
		if (m_ShippingSite == null)
			m_ShippingSite = (Site) createBOFromDispatch("com.dalvatec.cbo.Site", m_Disp,
				CBOMETHODID_DEMAND_HEADER_GET_SHIPPING_SITE);
		return m_ShippingSite;
	}

	// ---------------------------------------------------------------------

	public DemandDetail getDetails()
	{
		if (m_Details == null)
			m_Details = (DemandDetail) createBOFromDispatch("com.dalvatec.cbo.DemandDetail", m_Disp,
				CBOMETHODID_DEMAND_HEADER_GET_DETAILS);
		return m_Details;
	}

	// ---------------------------------------------------------------------

	public void addDetail(Base modLevelBo, int nAmount)
	{
		// Passes the other object's m_Disp, not its Java wrapper, together with the boxed amount;
		// a null modLevelBo throws NullPointerException before any dispatch call.
		Integer newAmount = new Integer(nAmount);
		m_Disp.invokeInt(CBOMETHODID_DEMAND_HEADER_ADD_DETAIL, new Object[] { modLevelBo.m_Disp, newAmount });
	}

	// ---------------------------------------------------------------------

	public void setJavaFormContext(FormContext form)
	{
		// Only children already fetched get the form; super.setJavaFormContext runs last.
		if (null != m_Contact)
			m_Contact.setJavaFormContext(form);
		if (null != m_BillingSite)
			m_BillingSite.setJavaFormContext(form);
		if (null != m_ShippingSite)
			m_ShippingSite.setJavaFormContext(form);
		if (null != m_Details)
			m_Details.setJavaFormContext(form);
		
		super.setJavaFormContext(form);
	}

	// ---------------------------------------------------------------------

	public synchronized void release()
	{
		if (null != m_Contact)
			m_Contact.release();
		if (null != m_BillingSite)
			m_BillingSite.release();
		if (null != m_ShippingSite)
			m_ShippingSite.release();
		if (null != m_Details)
			m_Details.release();
		super.release();
	}

	// ---------------------------------------------------------------------

    protected void InitContainedBOs()
    {
        // The inherited children are created first, then all four here, so none of them stays lazy
        // after this call.
        super.InitContainedBOs();
    	getContact();
    	getBillingSite();
    	getShippingSite();
    	getDetails();
    }

	// ---------------------------------------------------------------------

    private transient Contact m_Contact 		= null;
    private transient Site m_BillingSite 		= null;
    private transient Site m_ShippingSite 		= null;
    private transient DemandDetail m_Details 	= null;

	// ---------------------------------------------------------------------
    
    static final int CBOMETHODID_DEMAND_HEADER_GET_CONTACT			= 302401;
    static final int CBOMETHODID_DEMAND_HEADER_GET_SHIPPING_SITE	= 302402;
    static final int CBOMETHODID_DEMAND_HEADER_GET_BILLING_SITE		= 302403;
    static final int CBOMETHODID_DEMAND_HEADER_GET_DETAILS			= 302404;
    static final int CBOMETHODID_DEMAND_HEADER_ADD_DETAIL			= 302405;

}
