/*
 * Wraps the KJniDisp held in m_Disp and routes every operation through it by numeric method id.
 * Eight getters each build a Generic child from their id on first use and cache it in a transient
 * field. Ship, receive, fulfill, pick, unpick and close call invokeInt with their id and an
 * argument array and drop its int result. The children follow the parent's lifecycle:
 * InitContainedBOs creates all eight after the inherited ones, setJavaFormContext hands a new form
 * to those already created, and release releases those already created before WorkFlow's release
 * runs.
 */
package com.dalvatec.cbo;

public class DemandDetail extends WorkFlow
{

	// ---------------------------------------------------------------------

	public DemandDetail()
	{
		// Builds its own KJniDisp under the name "DemandDetail". Like the other constructor, it
		// assigns m_Disp before calling passObjectAddress, so m_Disp is already set when that call
		// runs.
		m_Disp = new KJniDisp("DemandDetail");
		passObjectAddress();
	}

	// ---------------------------------------------------------------------

	public DemandDetail(KJniDisp Dispatch, FormContext form)
	{
		// Wraps a KJniDisp supplied by the caller instead of creating one, and hands the form to
		// WorkFlow's constructor first; the no-argument constructor passes no form at all.
		super(form);
		m_Disp = Dispatch;
		passObjectAddress();
	}

	// ---------------------------------------------------------------------

	public Generic getFulfilledParts()
	{
		// Lazy: the child is created on the first call and cached, so later calls return the same
		// object without another dispatch call. If creation returns null, the field stays null and
		// the next call tries again. The other seven getters follow the same pattern with their
		// own id.
		if (m_FulfilledParts == null)
			m_FulfilledParts = createGenericBOFromDispatch(m_Disp, CBOMETHODID_DEMANDDETAIL_GET_FULFILLED_PARTS);
		return m_FulfilledParts;
	}

	// ---------------------------------------------------------------------

	public Generic getPickedParts()
	{
		if (m_PickedParts == null)
			m_PickedParts = createGenericBOFromDispatch(m_Disp, CBOMETHODID_DEMANDDETAIL_GET_PICKED_PARTS);
		return m_PickedParts;
	}

	// ---------------------------------------------------------------------

	public Generic getReceivedParts()
	{
		if (m_ReceivedParts == null)
			m_ReceivedParts = createGenericBOFromDispatch(m_Disp, CBOMETHODID_DEMANDDETAIL_GET_RECEIVED_PARTS);
		return m_ReceivedParts;
	}

	// ---------------------------------------------------------------------

	public Generic getFulfilledTransfers()
	{
		if (m_FulfilledTransfers == null)
			m_FulfilledTransfers = createGenericBOFromDispatch(m_Disp, CBOMETHODID_DEMANDDETAIL_GET_FULFILLED_TRANSFERS);
		return m_FulfilledTransfers;
	}

	// ---------------------------------------------------------------------

	public Generic getParts()
	{
		if (m_Parts == null)
			m_Parts = createGenericBOFromDispatch(m_Disp, CBOMETHODID_DEMANDDETAIL_GET_PARTS);
		return m_Parts;
	}

	// ---------------------------------------------------------------------

	public Generic getShippedParts()
	{
		if (m_ShippedParts == null)
			m_ShippedParts = createGenericBOFromDispatch(m_Disp, CBOMETHODID_DEMANDDETAIL_GET_SHIPPED_PARTS);
		return m_ShippedParts;
	}

	// ---------------------------------------------------------------------

	public Generic getShippedDetails()
	{
		if (m_ShippedDetails == null)
			m_ShippedDetails = createGenericBOFromDispatch(m_Disp, CBOMETHODID_DEMANDDETAIL_GET_SHIPPED_DETAILS);
		return m_ShippedDetails;
	}

	// ---------------------------------------------------------------------

	public Generic getGenericTransfers()
	{
		if (m_GenericTransfers == null)
			m_GenericTransfers = createGenericBOFromDispatch(m_Disp, CBOMETHODID_DEMANDDETAIL_GET_GENERIC_TRANSFERS);
		return m_GenericTransfers;
	}

	// ---------------------------------------------------------------------

	public void close()
	{
		// Sends the close id with a null argument array rather than an empty one; the int that
		// invokeInt returns is dropped, so no status reaches the caller.
		m_Disp.invokeInt(CBOMETHODID_DEMANDDETAIL_CLOSE, (Object[]) null);
	}

	// ---------------------------------------------------------------------

	// strShippedPartsId: id of the shipped parts record
	public void ship(String strShippedPartsId)
	{
		m_Disp.invokeInt(CBOMETHODID_DEMANDDETAIL_SHIP, new Object[] { strShippedPartsId });
	}

	// ---------------------------------------------------------------------

	// Receives nAmount of the shipped parts and attaches them to the given part instance
	public void receive(String strShippedPartsId, String strPartInstId, int nAmount)
	{
		// The argument array holds Objects, so the amount is boxed first; the values go in
		// parameter order, for example ("S1", "P7", 3) becomes { "S1", "P7", Integer 3 }.
		Integer newAmount = new Integer(nAmount);
		m_Disp.invokeInt(CBOMETHODID_DEMANDDETAIL_RECEIVE, new Object[] { strShippedPartsId, strPartInstId, newAmount });
	}

	// ---------------------------------------------------------------------

	// strDestinationBinId: bin the part is moved to
	public void fulfill(String strDestinationBinId)
	{
		m_Disp.invokeInt(CBOMETHODID_DEMANDDETAIL_FULFILL, new Object[] { strDestinationBinId });
	}

	// ---------------------------------------------------------------------

	// strInventoryBinId: bin the part is picked from
	public void pick(String strInventoryBinId)
	{
		m_Disp.invokeInt(CBOMETHODID_DEMANDDETAIL_PICK, new Object[] { strInventoryBinId });
	}

	// ---------------------------------------------------------------------

	public void unpick()
	{
		// Takes no bin, unlike pick, and sends a null argument array.
		m_Disp.invokeInt(CBOMETHODID_DEMANDDETAIL_UNPICK, (Object[]) null);
	}

	// ---------------------------------------------------------------------

	public void setJavaFormContext(FormContext form)
	{
		// Only children already created receive the new form; a child first fetched after this
		// call is not given it here. The children are updated before super.setJavaFormContext
		// runs.
		if (null != m_ShippedParts)
			m_ShippedParts.setJavaFormContext(form);
		if (null != m_ShippedDetails)
			m_ShippedDetails.setJavaFormContext(form);
		if (null != m_GenericTransfers)
			m_GenericTransfers.setJavaFormContext(form);
		if (null != m_FulfilledParts)
			m_FulfilledParts.setJavaFormContext(form);
		if (null != m_PickedParts)
			m_PickedParts.setJavaFormContext(form);
		if (null != m_ReceivedParts)
			m_ReceivedParts.setJavaFormContext(form);
		if (null != m_FulfilledTransfers)
			m_FulfilledTransfers.setJavaFormContext(form);
		if (null != m_Parts)
			m_Parts.setJavaFormContext(form);
		
		super.setJavaFormContext(form);
	}

	// ---------------------------------------------------------------------

	public synchronized void release()
	{
		// Releases only the children that exist, visiting them in the same order as
		// setJavaFormContext, and calls super.release() last.
		if (null != m_ShippedParts)
			m_ShippedParts.release();
		if (null != m_ShippedDetails)
			m_ShippedDetails.release();
		if (null != m_GenericTransfers)
			m_GenericTransfers.release();
		if (null != m_FulfilledParts)
			m_FulfilledParts.release();
		if (null != m_PickedParts)
			m_PickedParts.release();
		if (null != m_ReceivedParts)
			m_ReceivedParts.release();
		if (null != m_FulfilledTransfers)
			m_FulfilledTransfers.release();
		if (null != m_Parts)
			m_Parts.release();
		super.release();
	}

	// ---------------------------------------------------------------------

    protected void InitContainedBOs()
    {
        // Runs the inherited version first, then forces all eight lazy getters, so every child
        // field here has been through creation by the time it returns; a child whose creation
        // returned null stays null.
        super.InitContainedBOs();
    	getShippedParts();
    	getShippedDetails();
    	getGenericTransfers();
    	getFulfilledParts();
    	getPickedParts();
    	getReceivedParts();
    	getFulfilledTransfers();
    	getParts();
    }

	// ---------------------------------------------------------------------

    private transient Generic m_ShippedParts = null;
    private transient Generic m_ShippedDetails = null;
    private transient Generic m_GenericTransfers = null;
    private transient Generic m_FulfilledParts = null;
    private transient Generic m_PickedParts = null;
    private transient Generic m_ReceivedParts = null;
    private transient Generic m_FulfilledTransfers = null;
    private transient Generic m_Parts = null;

	// ---------------------------------------------------------------------
    
    static final int CBOMETHODID_DEMANDDETAIL_GET_FULFILLED_PARTS				= 302501;
    static final int CBOMETHODID_DEMANDDETAIL_GET_PICKED_PARTS					= 302502;
    static final int CBOMETHODID_DEMANDDETAIL_GET_RECEIVED_PARTS				= 302503;
    static final int CBOMETHODID_DEMANDDETAIL_GET_FULFILLED_TRANSFERS			= 302504;
    static final int CBOMETHODID_DEMANDDETAIL_GET_PARTS							= 302505;
    static final int CBOMETHODID_DEMANDDETAIL_GET_SHIPPED_PARTS					= 302506;
    static final int CBOMETHODID_DEMANDDETAIL_GET_SHIPPED_DETAILS				= 302507;
    static final int CBOMETHODID_DEMANDDETAIL_GET_GENERIC_TRANSFERS				= 302508;
    static final int CBOMETHODID_DEMANDDETAIL_SHIP								= 302509;
    static final int CBOMETHODID_DEMANDDETAIL_CLOSE								= 302510;
    static final int CBOMETHODID_DEMANDDETAIL_RECEIVE							= 302511;
    static final int CBOMETHODID_DEMANDDETAIL_FULFILL							= 302512;
    static final int CBOMETHODID_DEMANDDETAIL_PICK								= 302513;
    static final int CBOMETHODID_DEMANDDETAIL_UNPICK							= 302514;

}
