package com.dalvatec.cbo;

/** 
EntVersion is used to navigate and work with the historical versions of an entity. When an MTE change occurs the previous entity
is not deleted, instead it is flagged as a non-current record and archived. This makes it possible for you to view the entity at any
point in time.

EntVersion supports the navigation and  retrieval of objects for any version (current, previous,
master) of your object at any point in time, taking into consideration time-stamp information and
auditable data fields for your object.

A hierarchy of versioned objects is automatically changed in tandem with any change in date.

*/
public class EntVersion extends Base
{
    /**
    Indicates that you want the EntVersion object to always operate on the speciied 
    object's master version.

    Use this constant when calling setVersionQueryType.
    */
    public static final int ENTVERSION_MASTER = 1;
    /**
    Indicates that you want the EntVersion object to operate on the specified object only it
    matches the version on which you want to set.

    Use this constant when calling setVersionQueryType.
    */
    public static final int ENTVERSION_SPECIFIC = 2;
    /**
    Indicates that the EntVersion object should retreive all versions of the specified object.

    Use this constant when calling setVersionQueryType.
    */
    public static final int ENTVERSION_ALL = 3;
    /**
	    Indicates that the EntVersion object should retrieve the current version of the specified object.

	    Use this constant when calling setVersionQueryType.
	    */
    public static final int ENTVERSION_CURRENT = 4;

    /**
     * Each id selects the operation that m_Disp runs for the matching method below. The values
     * must stay distinct and agree with the dispatcher, since a changed number sends the call to
     * another operation without any error here.
     */
    static final int CBOMETHODID_ENT_VERSION_ADD_NEW = 2001;
    static final int CBOMETHODID_ENT_VERSION_CHECK_VERSION_ING = 2002;
    static final int CBOMETHODID_ENT_VERSION_CREATE_SPECIFIC_VERSION = 2003;
    static final int CBOMETHODID_ENT_VERSION_FINDCURRENT_VERSION = 2004;
    static final int CBOMETHODID_ENT_VERSION_FIND_MASTER_VERSION = 2005;
    static final int CBOMETHODID_ENT_VERSION_FIND_NEXT_SPECIFIC_VERSION = 2006;
    static final int CBOMETHODID_ENT_VERSION_FIND_PREV_SPECIFIC_VERSION = 2007;
    static final int CBOMETHODID_ENT_VERSION_FIND_SPECIFIC_VERSION = 2008;
    static final int CBOMETHODID_ENT_VERSION_GET_CURRENT_VERSION = 2009;
    static final int CBOMETHODID_ENT_VERSION_GET_MASTER_VERSION = 2011;
    static final int CBOMETHODID_ENT_VERSION_GET_SPECIFIC_VERSION = 2012;
    static final int CBOMETHODID_ENT_VERSION_GET_SPECIFIC_VERSIONS = 2013;
    static final int CBOMETHODID_ENT_VERSION_GET_NEXT_SPECIFIC_VERSION = 2014;
    static final int CBOMETHODID_ENT_VERSION_GET_PREV_SPECIFIC_VERSION = 2015;
    static final int CBOMETHODID_ENT_VERSION_GET_VERSIONS = 2016;
    static final int CBOMETHODID_ENT_VERSION_ISMASTER = 2017;
    static final int CBOMETHODID_ENT_VERSION_QUERY = 2018;
    static final int CBOMETHODID_ENT_VERSION_SET_CURRENT_DATE = 2019;
    static final int CBOMETHODID_ENT_VERSION_SET_FILTER = 2020;
    static final int CBOMETHODID_ENT_VERSION_SET_VERSION_QUERY_TYPE = 2021;

    /**
     * Leaves Base in its no-argument state; no form is bound, so the dispatching methods depend on
     * whatever Base sets up by itself.
     */
    public EntVersion()
    {
    }

    /**
     * Binds this object to the given form through the Base constructor.
     */
    public EntVersion(FormContext m_Form)
    {
        super(m_Form);
    }

    /**
     * The dispatcher takes its arguments as an Object array, so the int type id is boxed first.
     * The int result of the call is not kept.
     */
    private void checkVersioning(int iTypeid, String aTypeName)
	{
		 m_Disp.invokeInt(CBOMETHODID_ENT_VERSION_CHECK_VERSION_ING, 
		 new Object[]{new Integer(iTypeid), aTypeName});
	}

	/**
	Create an specifc version of this entity.
    
    Automatically supported by <tt>Generic.Insert</tt> and <tt>Generic.Update</tt> methods.
    <i> This is an advanced method.</i>
    */
    public void createSpecificVersion()
	{
		// Methods without arguments pass null rather than an empty array.
		m_Disp.invokeInt(CBOMETHODID_ENT_VERSION_CREATE_SPECIFIC_VERSION, null);
	}

	/**
	Finds the current version of an entity. The current version is the entity version that is 
    active as of the current date.
    This method moves the entity object to the current version, if one exists;
	return true if the move was successful. if the move was not successful then return false.

	@see #getCurrentVersion
	@return true if the move was successful, otherwise false.
    */
	public boolean findCurrentVersion()
	{
		// The find methods use invokeBoolean and return the dispatcher's success flag. The
		// matching get methods call invokeInt and drop its result, so with them the caller learns
		// the outcome only from the object's state afterwards.
		return m_Disp.invokeBoolean(CBOMETHODID_ENT_VERSION_FINDCURRENT_VERSION, null);
	}

	/**
	Finds the master version of an entity. The master version is defined as the version that is
    the main entry point to all versions of a given entity. The master version is never deleted
    except when the entity is being deleted. 

    This method  moves the object to the master version, if one exists, and returns true
    If the move was not successful, then the method returns false.

    @see #getMasterVersion
    @return true if the move was successful, otherwise false.
    */
	public boolean findMasterVersion()
	{
		// Same pattern as findCurrentVersion: the boolean comes straight from the dispatcher, and
		// nothing here moves the object.
		return m_Disp.invokeBoolean(CBOMETHODID_ENT_VERSION_FIND_MASTER_VERSION, null);
	}

	/**
	Finds the version that comes after the specific version to which our version is currently set.
    This method moves the object to the next specific version, if one exists.
    If a specific version is not found, then the object's value becomes empty,
    and the method returns false.

    To move to a version by date, select <b>Specific</b> for 
    the <tt>setVersionQueryType</tt> method.

    @see #getNextSpecificVersion
    @return true if the move was successful, otherwise false.
    */
	public boolean findNextSpecificVersion()
	{
		// Takes no date; the position is whatever the dispatcher holds for this object at the time
		// of the call.
		return m_Disp.invokeBoolean(CBOMETHODID_ENT_VERSION_FIND_NEXT_SPECIFIC_VERSION, null);
	}

	/**
	Finds the version that comes previous to the specific version to which our version is currently set.
    This method moves the object to the previous specific version, if one exists.
	If a specific version is not found, then the object's value becomes empty,
	and the method returns false.

	To move to a version by date, select <b>Specific</b> for 
	the <tt>setVersionQueryType</tt> method.

	@see #getPrevSpecificVersion
	@return The boolean value true if the move was successful. Otherwise the boolean value false 
	*/
	public boolean findPrevSpecificVersion()
	{
		return m_Disp.invokeBoolean(CBOMETHODID_ENT_VERSION_FIND_PREV_SPECIFIC_VERSION, null);
	}

	/**
	Finds a specific version.
	To move to a version by date, call the <tt>setVersionQueryType</tt> method with the
	constant <tt>ENTVERSION_SPECIFIC</tt>,
	then call the <tt>setCurrentDate</tt> method
	with the specific version date 

	This method moves the object to the specific version, if one exists.
	If a specific version is not found, then the object's value becomes empty,
	and the method returns false.

	<b>Important:</b> This method checks to verify that only one specific version exists.
	If more than one is found, then the <tt>Base.getState</tt> method
	returns the constant <tt>CBO_RUN_TIME_ERROR</tt>.
	To verify that only one is found, call the <tt>getState</tt>
	and <tt>moveLast</tt> methods, then call <tt>getState</tt> again. 

	@param strVerDate Date of the specific version to be found.
	@see #getSpecificVersion
	@see #setCurrentDate
	@see #setVersionQueryType
	@return true if the move was successful, otherwise false.
	*/
	public boolean findSpecificVersion(String strVerDate)
	{
		// The date string is forwarded as given; no parsing, trimming or null check is done here.
		return m_Disp.invokeBoolean(CBOMETHODID_ENT_VERSION_FIND_SPECIFIC_VERSION, 
		 new Object[]{strVerDate});
	}

	/**
	Moves to the current version of an entity. The current version is the entity that is
    active as of the current date.

    If an eligible entity is not found, then the object becomes empty. If more than one
    version is eligible, then the value returned by <tt>Base.getState</tt> becomes
    <tt>CBO_RUN_TIME_ERROR</tt>.

    To verify that more than one specific is found, call the following methods, then
    call <tt>getState</tt> again.

    <ul>
    <li><tt>Base.getState</tt></li>
    <li><tt>Base.moveLast</tt></li>
    </ul>

    @see #findCurrentVersion
    */
	public void getCurrentVersion()
	{
		 // The int returned by the dispatcher is discarded, so a missing or duplicate current
		 // version shows only through the object's state and getState.
		 m_Disp.invokeInt(CBOMETHODID_ENT_VERSION_GET_CURRENT_VERSION, null);
	}

	/**
	Moves to the master version of an entity.

    The master version is defined as the version that is the main entry
    point to all versions of a given entity. The master version is the
    only version that is never deleted except when the entity is being
    deleted.

    The method moves to the master version if it exists within your specified data
    version. If it does not exist, the object becomes empty.

    If more than one master exists, then the value returned by <tt>Base.getState</tt> becomes <tt>CBO_RUN_TIME_ERROR</tt>.
   
    To to verify that more than one master exists,  call the following methods, then call <tt>getState</tt> againt:
    <ul>
    <li><tt>Base.getState</tt></li>
    <li><tt>Base.moveLast</tt></li>
    </ul>
    
    @param bAllowQuery If set to false, then returned object is either empty or contains a
    single master version. Otherwise, if the method finds a master, it returns a specific
    version of the master applicable to the current date. That is, the master object has the ENTVERSION_SPECIFIC query
    mode.
    */
	public void getMasterVersion(boolean bAllowQuery)
	{
		 // The flag is boxed as a Boolean so it fits the Object array.
		 m_Disp.invokeInt(CBOMETHODID_ENT_VERSION_GET_MASTER_VERSION, 
		 new Object[]{new Boolean(bAllowQuery)});
	}

	/**
	Moves to a specfic version. If an eligible version is not found, then the object becomes
    empty. If more than one versions exist, then the value returned by
    <tt>Base.getState</tt> becomes <tt>CBO_RUN_TIME_ERROR</tt>.
    To verify that more than one specifc version is found,
    call the following methods, then call <tt>getState</tt> once more.

    <ul>
    <li><tt>Base.getState</tt></li>
    <li><tt>Base.moveLast</tt></li>
    </ul>

    @param versionDate
    The specific version date.
    */
	public void getSpecificVersion(String versionDate)
	{
		 // The date is passed on unchanged, like the argument of findSpecificVersion.
		 m_Disp.invokeInt(CBOMETHODID_ENT_VERSION_GET_SPECIFIC_VERSION, 
		 new Object[]{versionDate});
	}

	/**
	Moves to a range of versions.
    The filter criteria for this object is set to return all entries between and including the
    valid_from and valid_to dates. The valid from date must be older than the valid_to
    date. The valid_to date can be null, in which case the object is versioned using the current
    date.

    @param strValidFrom
    The earliest date that you want the version of the BO for.
    
    @param strValidTo
    The latest date that you want the version of the BO for.
    */
	public void getSpecificVersions(String strValidFrom, String strValidTo)
	{
		 // Both dates travel in one array in from, to order. The dispatcher reads them by
		 // position, so swapping the arguments changes the range. A null valid_to is passed
		 // through as null.
		 m_Disp.invokeInt(CBOMETHODID_ENT_VERSION_GET_SPECIFIC_VERSIONS, 
		 new Object[]{strValidFrom, strValidTo});
	}

	/**
     Moves the object to the next specific version, if one exists.

    If a specific version is not found, then the object's value becomes empty.
    Specify the object's version date with the <tt>setCurrentDate</tt>
    method.

    @see #findNextSpecificVersion
    @see #setCurrentDate
     */
     public void getNextSpecificVersion()
	{
		 // No argument; the direction and start point are left to the dispatcher.
		 m_Disp.invokeInt(CBOMETHODID_ENT_VERSION_GET_NEXT_SPECIFIC_VERSION, null);
	}

	/**
	Moves the object to the previous specific version, if one exists.

    If a specific version is not found, then the object's value becomes empty.
    Specify your object's version date with the <tt>setCurrentDate</tt>
    method.

    @see #findPrevSpecificVersion
    @see #setCurrentDate
	*/
	public void getPrevSpecificVersion()
	{
		 m_Disp.invokeInt(CBOMETHODID_ENT_VERSION_GET_PREV_SPECIFIC_VERSION, null);
	}

	/**
	Moves to all versions of an object.

    The filter criteria for this object is set to return the following:

    <ul>
    <li>A set of all entries between and including the objects creation date and today's date.</li>
    <li>Version information that exists, if any, in the pseudo field VER_DATE.</li>
    </ul>

    <b>Important:</b>  Set master records before you can run a subquery on the version records of an object.
	*/
	public void getVersions()
	{
		// No argument; the range of versions is decided by the dispatcher.
		m_Disp.invokeInt(CBOMETHODID_ENT_VERSION_GET_VERSIONS, null);
	}

	/**
	Determines if an entity object is currently a master version or not. The properties on the
    entity object must be set  to the state and value of the object you want checked.

    If the first BO in the collection is versioning, then the master attribute is used for
    determining whether or not the object is a master.

	@return <b>true</b> if this object is the master version of the given entity, otherwise <b>false</b>.
	*/
	public boolean isMaster()
	{
		// Returns the dispatcher's answer directly; nothing is cached on this side.
		return m_Disp.invokeBoolean(CBOMETHODID_ENT_VERSION_ISMASTER, null);
	}

	/**
    Run a query against your object.
    
    <b>Note:</b> All conditions specified using the <tt>setFilter</tt> method must be valid.
    Otherwise a <tt>CBO_FORM_ERROR</tt> error is thrown.
    
    @see #setFilter
    */
    @Override
    public void query() 
    {
    	// Overrides the inherited query so the call goes through this class's own method id.
    	m_Disp.invokeInt(CBOMETHODID_ENT_VERSION_QUERY, null);
    }
    
	/**
	Set the current date.
    The setting of the current date is accomplished using the special parent link <tt>^^#</tt>.
    for example:

    <b>Generic.myobj_bos_to.^^#</b>

    The current date is used for many things, including 
    the children and parents of hierarchies affected by this sub query.
	*/
	public void setCurrentDate(String retrievalDate)
	{
		 // Only stores the date through the dispatcher; nothing is queried by this call.
		 m_Disp.invokeInt(CBOMETHODID_ENT_VERSION_SET_CURRENT_DATE, 
		 new Object[]{retrievalDate});
	}

    /**
    Set the filter criteria for your object.
    The filter you set is cleared after the <tt>query</tt> method has finished processing it,
	but you can retrieve the filter you just set with the
	<tt>getFilter</tt> method. The filter must be contructed using
    the SQL-like CBO syntax.

    <b>Notes:</b>
    <ul>
    <li>To set a filter that uses MTE fields, use the <tt>EntVersion.setFilter</tt> method. Otherwise a BBO_USE_SET_FILTER error is generated.</li>
    <li>The filter criteria that you specify with this method does not apply to PATTERN fields.</li>
    </ul>
    @param strFilter
    The filter criteria for this object using SQL-like CBO syntax.

    @see Base#getFilter
    @see EnterpriseObject#getParentFilter
    */
	@Override
	public void setFilter(String strFilter)
	{
		// Sent under the versioning filter id instead of the inherited setFilter.
		m_Disp.invokeInt(CBOMETHODID_ENT_VERSION_SET_FILTER, 
		 new Object[]{strFilter});
	}
	
	/**
	Turn the versioning of data on or off.
    The versioning of data can be turned on or off
    for master, all, specific, or current versions as indicated.

    <p><center><b> Versioning Data Options</b></center>

    @param lVersionQuery
           <p>
           <table cellspacing=0 cellpadding=2 border=0>
            <thead><tr>
                <th align=left>Constant</th>
                <th align=left>Definition</th>
            </tr></thead>
            <tr><td>
                    <b>EntVersion.ENTVERSION_MASTER</b></td>
                <td><p>Always returns the master version of the version sets.</td>
            </tr>
            <tr><td>
                 <b>EntVersion.ENTVERSION_SPECIFIC</b></td>
                <td>Returns only the version that matches the specified current date.</td>
            </tr>
            <tr><td>
                  <b>EntVersion.ENTVERSION_ALL</b></td>
            <td>Returns all versions (master, current, previous).</td>
            </tr><tr><td>
                <b>EntVersion.ENTVERSION_CURRENT</b></td>
            <td>Returns only current version of the object. If one is not found, then the master is returned.</td>
            </tr></table>
    
    @see #getCurrentVersion
    @see #getMasterVersion
    @see #getSpecificVersion
    @see #getVersions
	*/
	public void setVersionQueryType(int lVersionQuery)
	{
		// The value is forwarded without a range check. Only the four ENTVERSION constants, 1 to
		// 4, are defined for it.
		m_Disp.invokeInt(CBOMETHODID_ENT_VERSION_SET_VERSION_QUERY_TYPE, 
		 new Object[]{new Integer(lVersionQuery)});
	}


}
