package com.dalvatec.tools.cache;

import java.util.Vector;

/**
 * All page info needed to
 * determine which cached jsp pages are effected by a
 * WB or LB change.  Contains a list of included pages and
 * a list of WB's and LB's used in page that
 * get changed for case.
 * 
 */
public class JSPInfo
{
    String m_strJSPFileName = "";
    String m_strTitle="";
    Vector m_WBList = new Vector();
    Vector m_IncludeList = new Vector();
    Vector m_CDOList = new Vector();
	Vector m_LookupList = new Vector();
	long m_lTimeStamp = 0;

	/**
	 * Leaves every field at its default: empty strings, empty Vectors and a time stamp of 0.
	 */
	public JSPInfo( )
    {
    }
	/**  .. constructor */
    public JSPInfo(String strJSPFileName, String strTitle, Vector WBList, Vector IncludeList, Vector CDOList,Vector LookupList )
    {
		// The Vectors passed in are kept as given, not copied, so later changes by the caller show
		// here. The time stamp is not set here and stays 0.
		m_strJSPFileName = strJSPFileName;
		m_strTitle = strTitle;
		m_WBList = WBList;
		m_IncludeList = IncludeList;
		m_CDOList = CDOList;
		m_LookupList = LookupList;
    }
	/**  .. jsp file name */
	public String getJSPFileName()
	{return m_strJSPFileName; }
	public void setJSPFileName(String strJSPFileName)
	{m_strJSPFileName = strJSPFileName; }

	/**  .. page title */
	public String getTitle()
	{return m_strTitle; }

	public void setTitle(String strTitle)
	{m_strTitle = strTitle; }

	
    
	/**  .. last modified date */
	public long getTimeStamp()
	{return m_lTimeStamp; }
	public void setTimeStamp(long lTimeStamp)
	{m_lTimeStamp = lTimeStamp; }

    /**  .. list of work blocks used in this page */
    public Vector getWBList()
    {return m_WBList; }
    /**
     * Getters hand out the same Vector held here, and setters store whatever reference they get,
     * null included.
     */
    public void setWBList(Vector WBList)
    {m_WBList = WBList; }

    /**  .. list of include files in page, .jsp, .inc, .htm */
    public Vector getIncludeList()
    {return m_IncludeList; }
    public void setIncludeList(Vector IncludeList)
    {m_IncludeList = IncludeList; }

    /**  .. list of CDO templates in page  */
    public Vector getCDOList()
    {return m_CDOList; }
    public void setCDOList(Vector CDOList)
    {m_CDOList = CDOList; }

	/**  .. list of lookup tables in page  */
    public Vector getLookupList()
    {return m_LookupList; }
    public void setLookupList(Vector LookupList)
    {m_LookupList = LookupList; }
}
