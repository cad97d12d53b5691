/*
 * Wraps a dispatched collection of filter specs: each public method boxes its arguments into an
 * Object array and forwards them to m_Disp with a fixed method id, the 5602xx ids for spec
 * operations and the 20xx ids for navigation, update and delete. The move, find and position calls
 * act on a position kept behind m_Disp, not in this class. Three child wrappers, for filter
 * elements, sort elements and the Base view, are built lazily and cached, and release and
 * setJavaFormContext pass through to whichever of them exist.
 */
package com.dalvatec.cbo;

/** Representation of filter Specs. */
public class FilterSpecs extends JBase 
{

	/** {@link #createFilter} */
	static final int CBOMETHODID_FILTERSPECS_CREATE 				= 560201;
	/** {@link #doesExist} */
	static final int CBOMETHODID_FILTERSPECS_DOES_EXIST 			= 560202;
	/** {@link #setDefault} */
	static final int CBOMETHODID_FILTERSPECS_SET_DEFAULT 			= 560203;
	/** {@link #isDefault} */
	static final int CBOMETHODID_FILTERSPECS_IS_DEFAULT 			= 560204;
	/** {@link #findFilterSpec} */
	static final int CBOMETHODID_FILTERSPECS_FIND 					= 560205;
	/** {@link #setName} */
	static final int CBOMETHODID_FILTERSPECS_SET_NAME 				= 560206;
	/** Return Name of the Filter */
	static final int CBOMETHODID_FILTERSPECS_GET_NAME 				= 560207;
	/** {@link #getFilterElements} */
	static final int CBOMETHODID_FILTERSPECS_GET_FILTER_ELEMS 		= 560208;
	/** {@link #getSortElements} */
	static final int CBOMETHODID_FILTERSPECS_GET_SORT_ELEMS 		= 560209;
	/** {@link #getUserID} */
	static final int CBOMETHODID_FILTERSPECS_GET_USERID 			= 560210;
	/** {@link #createSharedFilter} */
	static final int CBOMETHODID_FILTERSPECS_CREATE_SHARED 			= 560211;
	/** {@link #clearDefault} */
	static final int CBOMETHODID_FILTERSPECS_CLEAR_DEFAULT 			= 560212;
	/** {@link #getShare} */
	static final int CBOMETHODID_FILTERSPECS_GET_SHARE 				= 560213;
	/** {@link #setShare} */
	static final int CBOMETHODID_FILTERSPECS_SET_SHARE 				= 560214;
	/** {@link #findFilterSpecEx} */
	static final int CBOMETHODID_FILTERSPECS_FIND_EX 				= 560215;
	/** {@link #setUserFilterMode} */
	static final int CBOMETHODID_FILTERSPECS_SET_USER_FILTER_MODE 	= 560216;
	/** {@link #getUserFilterMode} */
	static final int CBOMETHODID_FILTERSPECS_GET_USER_FILTER_MODE 	= 560217;
	/** {@link #getQueryHint} */
	static final int CBOMETHODID_FILTERSPECS_GET_QUERY_HINT 		= 560218;
	/** {@link #setQueryHint} */
	static final int CBOMETHODID_FILTERSPECS_SET_QUERY_HINT 		= 560219;

	/** {@link #moveFirst} */
	static final int CBOMETHODID_XFLTRBASE_MOVE_FIRST 				= 2005;
	/** {@link #moveNext} */
	static final int CBOMETHODID_XFLTRBASE_MOVE_NEXT 				= 2006;
	/** {@link #moveLast} */
	static final int CBOMETHODID_XFLTRBASE_MOVE_LAST 				= 2007;
	/** {@link #movePrevious} */
	static final int CBOMETHODID_XFLTRBASE_MOVE_PREVIOUS 			= 2008;

	/** {@link #getCount} */
	static final int CBOMETHODID_XFLTRBASE_GET_COUNT 				= 2011;
	/** {@link #getEOF} */
	static final int CBOMETHODID_XFLTRBASE_GET_EOF 					= 2009;
	/** {@link #getBOF} */
	static final int CBOMETHODID_XFLTRBASE_GET_BOF 					= 2010;

	/** {@link #getPosition} */
	static final int CBOMETHODID_XFLTRBASE_GET_POSITION 			= 2012;
	/** {@link #setPosition} */
	static final int CBOMETHODID_XFLTRBASE_SET_POSITION 			= 2013;

	/** {@link #delete} */
	static final int CBOMETHODID_XFLTRBASE_DELETE 					= 2001;
	/** {@link #deleteAll} */
	static final int CBOMETHODID_XFLTRBASE_DELETE_ALL 				= 2002;
	/** {@link #update} */
	static final int CBOMETHODID_XFLTRBASE_UPDATE 					= 2003;
	/** {@link #updateAll} */
	static final int CBOMETHODID_XFLTRBASE_UPDATE_ALL 				= 2004;

	/** {@link #findObjID} */
	static final int CBOMETHODID_XFLTRBASE_FIND_OBJID 				= 2014;
	/** {@link #getObjId} */
	static final int CBOMETHODID_XFLTRBASE_GET_OBJID 				= 2015;

	/** {@link #getAddnlInfo} */
	static final int CBOMETHODID_XFLTRBASE_GET_ADDLNINFO 			= 2016;
	/** {@link #setAddnlInfo} */
	static final int CBOMETHODID_XFLTRBASE_SET_ADDLNINFO 			= 2017;

	/**
	 * cboShare and cboUserFilterEnable both equal 1, and cboPersonal and cboUserFilterDisable both
	 * equal 0, so a bare value does not show which group it came from; only
	 * cboUserSharedFilterEnable is 2.
	 */
	public static final int cboShare = 1,
                            cboPersonal = 0,
        /** Used with {@link #setUserFilterMode}*/
                            cboUserFilterEnable = 1,
        /** Used with {@link #setUserFilterMode}*/
                            cboUserFilterDisable = 0,
        /** Used with {@link #setUserFilterMode}*/
                            cboUserSharedFilterEnable = 2;

    /**
     * This constructor does not assign m_Disp, yet every method below calls through m_Disp.
     */
    public FilterSpecs()
    {
    }

    /**
     * The form goes to JBase; getFilterElements and getSortElements later pass m_Form to the child
     * wrappers they build.
     */
    public FilterSpecs(KJniDisp Dispatch,FormContext form)
	{
		super(form);
		m_Disp = Dispatch ;	
    }

	public FilterSpecs(KJniDisp Dispatch) 
	{
        m_Disp = Dispatch;
    }

	/**
	 * The int that invokeInt returns is discarded here, as in each void forwarding method below.
	 */
	public void createFilter (String Name) 
	{
		m_Disp.invokeInt(CBOMETHODID_FILTERSPECS_CREATE, new Object[] {Name});
    }

	public boolean doesExist (String Name)
	{		
		return m_Disp.invokeBoolean(CBOMETHODID_FILTERSPECS_DOES_EXIST, new Object[] {Name});
    }

	public void setDefault()
	{
		m_Disp.invokeInt(CBOMETHODID_FILTERSPECS_SET_DEFAULT, null);
    }

	public boolean isDefault() 
	{
		return m_Disp.invokeBoolean(CBOMETHODID_FILTERSPECS_IS_DEFAULT, null);
    }

	/**
	 * Sends only the name; findFilterSpecEx sends the name followed by a boxed find type.
	 */
	public boolean findFilterSpec (String Name) {
		return m_Disp.invokeBoolean(CBOMETHODID_FILTERSPECS_FIND, new Object[] {Name});
    }

	public String getName() 
	{
		return m_Disp.invokeString(CBOMETHODID_FILTERSPECS_GET_NAME, null);	}
    
	public void setName (String Name) 
	{
		m_Disp.invokeInt(CBOMETHODID_FILTERSPECS_SET_NAME, new Object[] {Name});
	}

	/**
	 * The dispatch is fetched only on the first call; later calls return the cached wrapper
	 * without invoking m_Disp, so it keeps the handle and m_Form from that first call, and form
	 * changes reach it only through setJavaFormContext.
	 */
	public FilterElements getFilterElements() {
        if (m_FilterElements == null)
        {
            m_FilterElements = new FilterElements(
					m_Disp.invokeDispatch(CBOMETHODID_FILTERSPECS_GET_FILTER_ELEMS, null),
					m_Form);
        }
        return m_FilterElements;
		
	}
	
	/**
	 * Built and cached the same way as getFilterElements, but using the sort-elements method id.
	 */
	public SortElements getSortElements() 
	{
        if (m_SortElements == null)
        {
            m_SortElements = new SortElements(
					m_Disp.invokeDispatch(CBOMETHODID_FILTERSPECS_GET_SORT_ELEMS, null),
					m_Form);
        }
        return m_SortElements;
	}

	public String getUserID() 
	{ 
		return	m_Disp.invokeString(CBOMETHODID_FILTERSPECS_GET_USERID, null);	
	}

	public void createSharedFilter (String strName) 
	{		
		m_Disp.invokeInt(CBOMETHODID_FILTERSPECS_CREATE_SHARED, new Object[] {strName});
	}

	public void clearDefault()
	{		
		m_Disp.invokeInt(CBOMETHODID_FILTERSPECS_CLEAR_DEFAULT, null);
	}

	public int getShare()
	{		
		return m_Disp.invokeInt(CBOMETHODID_FILTERSPECS_GET_SHARE, null);	
	}

	/**
	 * nShare is boxed and forwarded unchecked, so any int is passed on, not only cboShare or
	 * cboPersonal.
	 */
	public void setShare(int nShare) 
	{		
		m_Disp.invokeInt(CBOMETHODID_FILTERSPECS_SET_SHARE, new Object[] {new Integer(nShare)});
	}

	/**
	 * nMode is forwarded unchecked; the three cboUser constants, with values 0 to 2, are the modes
	 * defined in this class.
	 */
	public void setUserFilterMode(int nMode) 
	{
		m_Disp.invokeInt(CBOMETHODID_FILTERSPECS_SET_USER_FILTER_MODE, new Object[] {new Integer(nMode)});
	}

	public int getUserFilterMode()
	{	
		return m_Disp.invokeInt(CBOMETHODID_FILTERSPECS_GET_USER_FILTER_MODE, null);	
	}

	public int getPosition()
	{		
		return m_Disp.invokeInt(CBOMETHODID_XFLTRBASE_GET_POSITION, null);
	}

	/**
	 * The position is boxed and forwarded; this class does no range check against getCount.
	 */
	public void setPosition(int nPos)
	{
		Integer nParam = new Integer(nPos);
		m_Disp.invokeInt(CBOMETHODID_XFLTRBASE_SET_POSITION, new Object[] {nParam});
	}
	
	public boolean getEOF() 
	{		
	    return m_Disp.invokeBoolean(CBOMETHODID_XFLTRBASE_GET_EOF, null);
	}

	public boolean getBOF() 
	{		
		return m_Disp.invokeBoolean(CBOMETHODID_XFLTRBASE_GET_BOF, null);
	}
 	
	public int getCount()
	{
		return m_Disp.invokeInt(CBOMETHODID_XFLTRBASE_GET_COUNT, null);
    }

	public String getQueryHint()
	{
		return m_Disp.invokeString(CBOMETHODID_FILTERSPECS_GET_QUERY_HINT, null);	
	}
    
	public void setQueryHint(String strQueryHint) 
	{
		m_Disp.invokeInt(CBOMETHODID_FILTERSPECS_SET_QUERY_HINT, new Object[] {strQueryHint});
	}

	public void moveFirst()
	{		
		m_Disp.invokeInt(CBOMETHODID_XFLTRBASE_MOVE_FIRST, null);
	}

	public void moveNext() 
	{		
		m_Disp.invokeInt(CBOMETHODID_XFLTRBASE_MOVE_NEXT, null);
	}

	public void moveLast() 
	{	
		m_Disp.invokeInt(CBOMETHODID_XFLTRBASE_MOVE_LAST, null);
	}
	   
	public void movePrevious()
	{		
		m_Disp.invokeInt(CBOMETHODID_XFLTRBASE_MOVE_PREVIOUS, null);
	}

	/**
	 * delete, deleteAll, update and updateAll all send a null argument array, so they act on
	 * whatever the dispatched side holds.
	 */
	public void delete()
	{
		m_Disp.invokeInt(CBOMETHODID_XFLTRBASE_DELETE, null);
	}

	public void deleteAll()
	{
		m_Disp.invokeInt(CBOMETHODID_XFLTRBASE_DELETE_ALL, null);
	}

	public void update() 
	{
		m_Disp.invokeInt(CBOMETHODID_XFLTRBASE_UPDATE, null);
	}

	public void updateAll()
	{
		m_Disp.invokeInt(CBOMETHODID_XFLTRBASE_UPDATE_ALL, null);
	}

	public boolean findObjID (String Name)
	{		
		return m_Disp.invokeBoolean(CBOMETHODID_XFLTRBASE_FIND_OBJID, new Object[] {Name});
	}

	public String getObjId()
	{
		return m_Disp.invokeString(CBOMETHODID_XFLTRBASE_GET_OBJID, null);
	}

	public String getAddnlInfo()
	{
		return m_Disp.invokeString(CBOMETHODID_XFLTRBASE_GET_ADDLNINFO, null);
	}

	public void setAddnlInfo(String strAddlnInfo)
	{
		m_Disp.invokeInt(CBOMETHODID_XFLTRBASE_SET_ADDLNINFO, new Object[] {strAddlnInfo});
	}

	/**
	 * Arguments are sent in the order name, then boxed FindType.
	 */
	public boolean findFilterSpecEx ( String strName, int FindType) 
	{
		return m_Disp.invokeBoolean(CBOMETHODID_FILTERSPECS_FIND_EX, new Object[] {strName, new Integer(FindType) });
	}

	/**
	 * Cached children are released first, then the Base view's fields, and JBase last, so the
	 * children are freed while this object still holds its dispatch.
	 */
	@Override
	synchronized public void release()
	{
		if(null!=m_SortElements)
			m_SortElements.release();
		if(null!=m_FilterElements)
			m_FilterElements.release();
		if(null!=m_FilterSpecBO)
			m_FilterSpecBO.releaseFields();
		super.release();
	}

    /***************************** private class objects ****************/
    private transient FilterElements m_FilterElements = null;
    /**
     * Both cached children are transient, so Java serialization skips them; m_FilterSpecBO below
     * is not marked transient.
     */
    private transient SortElements m_SortElements = null;

    /** Get Base Object for FilterSpecs object
	* <BR>Arguments: none
	* <BR>Returns: Base object
	 */
    public Base getBase()
    {
        // Created once over this object's own m_Disp, so Base calls reach the same dispatched
        // object; it takes the form context current at creation.
        if (m_FilterSpecBO == null)
        {
            m_FilterSpecBO = new ExtendedFilter.ExposeBase(m_Disp);
			m_FilterSpecBO.setJavaFormContext(getFormContext());
		}

        return m_FilterSpecBO;
    }

    /***************************** private class objects ****************/
    private ExtendedFilter.ExposeBase m_FilterSpecBO = null;

	@Override
	public void setJavaFormContext(FormContext form)
	{
		// Only children that already exist are updated here; any built later take m_Form or
		// getFormContext at that time.
		if(null!=m_FilterElements)
			m_FilterElements.setJavaFormContext(form);
		if(null!=m_SortElements)
			m_SortElements.setJavaFormContext(form);
		if(null!=m_FilterSpecBO)
			m_FilterSpecBO.setJavaFormContext(form);
		super.setJavaFormContext(form);
	}

}
