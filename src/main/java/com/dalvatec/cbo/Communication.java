package com.dalvatec.cbo;

// Interface to CBO: Communication
public class Communication extends Log {
	// Construct a new Comunication object.
	// Note: m_Disp must refer to a newly created Communication object.
	//
	public Communication() {
		m_Disp = new KJniDisp("Communication");
		passObjectAddress();
	}
	
	// Construct a new Communication object and wrap it around a given dispatch pointer.
	// Data access uses the given form context. To use a different one
	// call setJavaFormContext() on this instance.
	// Note: Dispatch must refer to an instance of an Communication object.
	//
	public Communication(KJniDisp Dispatch, FormContext form) {
		super(form);
		m_Disp = Dispatch;
		passObjectAddress();
	}
	
	// Property accessors
	//
	// Property - Attachment - Ref DocInst
	public DocInst getAttachment() {
		// Created on first call and cached in the field, so later calls return the same wrapper.
		// It is built from this object's own dispatch.
		if (m_Attachment == null)
			m_Attachment = (DocInst)createBOFromDispatch("com.dalvatec.cbo.DocInst",m_Disp, 400801);
		
		return m_Attachment;
	}
	
	// Property - CmcnEmail - Ref Generic
	public Generic getCmcnEmail() {
		if (m_CmcnEmail == null)
			m_CmcnEmail = createGenericBOFromDispatch(m_Disp, 400802);
		
		return m_CmcnEmail;
	}
	
	// Property - EAddress - Ref Generic
	public Generic getEAddress() {
		if (m_EAddress == null)
			m_EAddress = createGenericBOFromDispatch(m_Disp, 400803);
		
		return m_EAddress;
	}
	
	// Property - ComRole - Ref Generic
	public Generic getComRole() {
		if (m_ComRole == null)
			m_ComRole = createGenericBOFromDispatch(m_Disp, 400804);
		
		return m_ComRole;
	}
	
	// Methods
	//
	public void appendEAddress( java.lang.String strEAddress, java.lang.String strFriendlyName, int nEAddressType, int nRoleType ) {
		// The dispatch call takes its arguments as an Object array, so the ints are boxed first.
		// Array order must match the method's argument order.
		Integer nEAddressTypeVal = new Integer(nEAddressType);
		Integer nRoleTypeVal     = new Integer(nRoleType);
		m_Disp.invokeInt( CBOMETHODID_COMMUNICATION_APPEND_E_ADDRESS,
				          new Object[] { strEAddress, strFriendlyName, nEAddressTypeVal, nRoleTypeVal } );
	}
	
	public void resolveAndAddEAddress() {
		// Passes null rather than an empty array when the method takes no arguments.
		m_Disp.invokeInt( CBOMETHODID_COMMUNICATION_RESOLVE_AND_ADD_E_ADDRESSES, null );
	}
	
	public void addAttachment( java.lang.String strFileName, java.lang.String strFullPath ) {
		m_Disp.invokeInt( CBOMETHODID_COMMUNICATION_ADD_ATTACHMENT,
				          new Object[] { strFileName, strFullPath } );
	}
	
	public boolean firstEAddress( int nRoleType ) {
		Integer nRoleTypeVal = new Integer(nRoleType);
		return m_Disp.invokeBoolean( CBOMETHODID_COMMUNICATION_FIRST_E_ADDRESS,
				                     new Object[] { nRoleTypeVal } );
	}
	
	public boolean nextEAddress( int nRoleType ) {
		Integer nRoleTypeVal = new Integer(nRoleType);
		return m_Disp.invokeBoolean( CBOMETHODID_COMMUNICATION_NEXT_E_ADDRESS,
				                     new Object[] { nRoleTypeVal } );
	}
	
	public void createInteractions( java.lang.String strDirection,
						  java.lang.String strUser, java.lang.String strChannel) {
		m_Disp.invokeInt( CBOMETHODID_COMMUNICATION_CREATE_INTERACTIONS,
				          new Object[] { strDirection, strUser, strChannel } );
	}
	
	// Make certain to set the FormContext throughout the CBO hierarchy
	//
	public void setJavaFormContext(FormContext form) {
		// Only contained objects already created are updated. Those still null are skipped.
		if (null != m_Attachment)
			m_Attachment.setJavaFormContext(form);
		if (null != m_CmcnEmail)
			m_CmcnEmail.setJavaFormContext(form);
		if (null != m_EAddress)
			m_EAddress.setJavaFormContext(form);
		if (null != m_ComRole)
			m_ComRole.setJavaFormContext(form);
		// The base context is set after the contained objects.
		super.setJavaFormContext(form);
	}
	
	public synchronized void release() {
		// Contained objects are released before super.release(), because they were created from
		// this object's dispatch.
		if (null != m_Attachment)
			m_Attachment.release();
		if (null != m_CmcnEmail)
			m_CmcnEmail.release();
		if (null != m_EAddress)
			m_EAddress.release();
		if (null != m_ComRole)
			m_ComRole.release();
		super.release();
	}
	
	/**
	 * Forces all four contained objects into existence, so that later setJavaFormContext and
	 * release calls reach each of them.
	 */
	protected void InitContainedBOs() {
		super.InitContainedBOs();
		getAttachment();
		getCmcnEmail();
		getEAddress();
		getComRole();
	}
	
	// Containment members
	//
	transient private DocInst m_Attachment = null;
	/**
	 * Transient, so these are not serialized. After deserialization they are null, and the getters
	 * create them again on demand.
	 */
	transient private Generic m_CmcnEmail = null;
	transient private Generic m_EAddress = null;
	transient private Generic m_ComRole = null;
	
	// Internal stuff
	//
	// Property Map - defines methodids
	//
	final static int CBOMETHODID_COMMUNICATION_GET_ATTACHMENT             = 0x00061DA1;
	/**
	 * Method identifiers passed to invokeInt and invokeBoolean. Each value must stay distinct
	 * within this class.
	 */
	final static int CBOMETHODID_COMMUNICATION_GET_CMCN_EMAIL             = 0x00061DA2;
	final static int CBOMETHODID_COMMUNICATION_GET_E_ADDRESS              = 0x00061DA3;
	final static int CBOMETHODID_COMMUNICATION_GET_COM_ROLE               = 0x00061DA4;
	final static int CBOMETHODID_COMMUNICATION_APPEND_E_ADDRESS           = 0x00061DA5;
	final static int CBOMETHODID_COMMUNICATION_RESOLVE_AND_ADD_E_ADDRESSES= 0x00061DA6;
	final static int CBOMETHODID_COMMUNICATION_ADD_ATTACHMENT             = 0x00061DA7;
	final static int CBOMETHODID_COMMUNICATION_FIRST_E_ADDRESS            = 0x00061DA8;
	final static int CBOMETHODID_COMMUNICATION_NEXT_E_ADDRESS             = 0x00061DA9;
	final static int CBOMETHODID_COMMUNICATION_CREATE_INTERACTIONS        = 0x00061DAA;
}
