/*
 * A Java wrapper whose operations are forwarded to a native dispatch object by numeric method id.
 * Two reference properties, SitePartRole and PrtPrtRole, are fetched lazily through the dispatch
 * and cached as Generic objects. Those cached objects receive the form context and are released
 * along with this object. InitContainedBOs forces both to load after the superclass's contained
 * objects.
 */
package com.dalvatec.cbo;

public class ServicePart extends GenSitePart {
	/**
	 * Creates its own dispatch, which must be in m_Disp before passObjectAddress runs.
	 */
	public ServicePart()
	{
		m_Disp = new KJniDisp("ServicePart") ;
		passObjectAddress() ;
	}
	
	/**
	 * Wraps an existing dispatch for the given form instead of creating a new one.
	 */
	public ServicePart(KJniDisp Dispatch, FormContext form)
	{
		super(form);
		m_Disp = Dispatch ;
		passObjectAddress() ;
	}

	public Generic getSitePartRole()
	{
		// Only the first call goes through the dispatch, and later calls return the cached object.
		if (null == m_pboSitePartRole)
		{
		    m_pboSitePartRole = createGenericBOFromDispatch(m_Disp, CBOMETHODID_SERVICEPART_GET_SITE_PART_ROLE);
		}
		
		return m_pboSitePartRole;
	}

	public void deinstallPart(Base pSite)
	{
		// Passes the argument's dispatch, so pSite must not be null.
		m_Disp.invokeInt(CBOMETHODID_SERVICEPART_DEINSTALL_PART, new Object[]{pSite.m_Disp});
	}
	public Generic getPrtPrtRole()
	{
		if (null == m_pboPrtPrtRole)
		{
		    m_pboPrtPrtRole = createGenericBOFromDispatch(m_Disp, CBOMETHODID_SERVICEPART_GET_PRT_PRT_ROLE);
		}
		
		return m_pboPrtPrtRole;
	}

	public void addRelatedPart(Base pProductPart)
	{
		m_Disp.invokeInt(CBOMETHODID_SERVICEPART_ADD_RELATED_PART, new Object[]{pProductPart.m_Disp});
	}

	public void removeRelatedPart(Base pProductPart)
	{
		m_Disp.invokeInt(CBOMETHODID_SERVICEPART_REMOVE_RELATED_PART, new Object[]{pProductPart.m_Disp});
	}

	public void replaceRoleOfRelatedPart(Base pProductPart, String strRoleName)
	{
		// Sends the related part's dispatch and the new role name together in one call.
		m_Disp.invokeInt(CBOMETHODID_SERVICEPART_REPLACE_ROLE_OF_RELATED_PART, new Object[]{pProductPart.m_Disp, strRoleName});
	}
	
	public void setJavaFormContext(FormContext form)
	{
		//if the java object exists, set the java form property also
		if (null != m_pboSitePartRole)
			m_pboSitePartRole.setJavaFormContext(form);
		// Roles that were never loaded are not created just to receive the form.
		if (null != m_pboPrtPrtRole)
			m_pboPrtPrtRole.setJavaFormContext(form);
		super.setJavaFormContext(form);
	}

	/**
	 * Releases the cached role objects before the superclass releases this object's own resources.
	 */
	public synchronized void release() 
	{
	    if (null != m_pboSitePartRole)
	    {
	        m_pboSitePartRole.release();
	    }
	    if (null != m_pboPrtPrtRole)
	    {
	        m_pboPrtPrtRole.release();
	    }

	    super.release();
	}

	protected void InitContainedBOs() 
	{ 
		super.InitContainedBOs();

		this.getSitePartRole();
		this.getPrtPrtRole();
	} 

	//transient --  Java variable to hold cached value for reference property SitePartRole    
	private transient Generic	m_pboSitePartRole = null;
	//transient --  Java variable to hold cached value for reference property PrtPrtRole    
	private transient Generic	m_pboPrtPrtRole = null;

	/**
	 * Method ids passed to the dispatch, each of which must match the operation the native side
	 * expects.
	 */
	static final int CBOMETHODID_SERVICEPART_GET_SITE_PART_ROLE	= 400701 ;
	static final int CBOMETHODID_SERVICEPART_DEINSTALL_PART	= 400702 ;
	static final int CBOMETHODID_SERVICEPART_GET_PRT_PRT_ROLE	= 400705 ;
	static final int CBOMETHODID_SERVICEPART_ADD_RELATED_PART	= 400706 ;
	static final int CBOMETHODID_SERVICEPART_REMOVE_RELATED_PART	= 400707 ;
	static final int CBOMETHODID_SERVICEPART_REPLACE_ROLE_OF_RELATED_PART	= 400708 ;

}
