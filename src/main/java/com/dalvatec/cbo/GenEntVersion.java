package com.dalvatec.cbo;

/***  Generic entity version wrapper.    */
//! Generic entity version wrapper.
/**
 * This class allows the db object name to be set.
 *
 * For all methods and properties of this object see the
 * base class: Base
 */

public class GenEntVersion extends EntVersion
{
	static final int CBOMETHODID_GEN_ENTVER_BO_SET_DBOBJECT_NAME	= 100201;
	static final int CBOMETHODID_GEN_ENTVER_BO_GET_DBOBJECT_NAME	= 100202;

    /**
     * Once set by freezeDBObjectName, nothing in this class clears the flag. Only code in this
     * package can set it.
     */
    boolean m_bFreezeDBObjectName;


	/**
	 * Constructor. Creates a new GenEntVersion from the framework.
	 */
	public GenEntVersion()
	{
        m_Disp = new KJniDisp("GenEntVersion");
		passObjectAddress();

        // Only this constructor sets the flag explicitly. In the other constructor it starts out
        // false by Java's field default.
        m_bFreezeDBObjectName = false;
	}

	public GenEntVersion(KJniDisp Dispatch,FormContext form)
	{
		super(form);
		m_Disp = Dispatch ;
		passObjectAddress();
	}

	/** Sets the db object name unless it has been frozen by {@link #freezeDBObjectName}. */
	public void setDBObjectName(String Val)
    {
        // When frozen, the call is silently dropped. No error is raised and the old name stays.
        if(! m_bFreezeDBObjectName)
		    m_Disp.invokeInt(CBOMETHODID_GEN_ENTVER_BO_SET_DBOBJECT_NAME, new Object[] {Val});
	}

	public String getDBObjectName()
    {
		return m_Disp.invokeString(CBOMETHODID_GEN_ENTVER_BO_GET_DBOBJECT_NAME, null);
	}

    void freezeDBObjectName()
    {
        m_bFreezeDBObjectName = true;
    }
}
