/*
 * Wraps a native query result set behind a KJniDisp dispatcher and exposes page-by-page navigation
 * over it. Navigation calls such as getNextPage, getPage and getLastpage return the native boolean
 * result, while counts, page size and page number are read back as ints. Results can be written to
 * a string with serialize and loaded with deSerialize, and filtered or re-sorted through
 * applyFilter. setPageMode takes one of the cboPage constants.
 */
package com.dalvatec.cbo;

public class QueryResults extends Generic
{
	/*
	 * Methods IDs
	 */
	final static int CBOMETHODID_QRYRESULTS_NEXT_PAGE					= 560501;
	final static int CBOMETHODID_QRYRESULTS_PREV_PAGE					= 560502;
	final static int CBOMETHODID_QRYRESULTS_PAGE						= 560503;
	final static int CBOMETHODID_QRYRESULTS_NO_OF_OBJIDS				= 560504;
	final static int CBOMETHODID_QRYRESULTS_NUM_RECORDS 				= 560505;
	final static int CBOMETHODID_QRYRESULTS_NO_OF_PAGES					= 560506;
	final static int CBOMETHODID_QRYRESULTS_PAGE_SIZE					= 560507;
	final static int CBOMETHODID_QRYRESULTS_PAGE_NUMBER					= 560508;
	final static int CBOMETHODID_QRYRESULTS_FIRST_PAGE					= 560509;
	final static int CBOMETHODID_QRYRESULTS_LAST_PAGE					= 560510;
	final static int CBOMETHODID_QRYRESULTS_GET_BOP						= 560511;
	final static int CBOMETHODID_QRYRESULTS_GET_EOP						= 560512;
	final static int CBOMETHODID_QRYRESULTS_GET_PAGE_SIZE				= 560513;
	final static int CBOMETHODID_QRYRESULTS_SERIALIZE					= 560514;
	final static int CBOMETHODID_QRYRESULTS_DESERIALIZE					= 560515;
	final static int CBOMETHODID_QRYRESULTS_SET_PAGE_MODE				= 560516;
	final static int CBOMETHODID_QRYRESULTS_GET_PAGE_MODE				= 560517;
	final static int CBOMETHODID_QRYRESULTS_APPLY_FILTER				= 560518;
	final static int CBOMETHODID_QRYRESULTS_GET_STATUS				    = 560519;


	// Page modes
	public static final int cboPageEnable = 1;
	public static final int cboPageDisable = 0;

	// Method Error Return codes
	public static final int cboSuccess						= 0;
	public static final int cboLessRecordsRetrieved			= 1;

/**
 * Creates its own dispatcher for the "QueryResults" native type; the one-argument constructor
 * adopts a given dispatcher instead, and both set m_Disp before calling passObjectAddress.
 */
public QueryResults()
	{
		m_Disp = new KJniDisp("QueryResults");
		passObjectAddress();
	}

	/**
	 * Dispatcher and form context are both handed to the Generic constructor rather than set here.
	 */
	public QueryResults(KJniDisp Dispatch, FormContext form)
	{
		super(Dispatch, form);
	}

	public QueryResults(KJniDisp Dispatch)
	{
		m_Disp = Dispatch;
		passObjectAddress();
	}

	/**
	 * Each navigation call returns the native boolean outcome unchanged; nothing is cached on the
	 * Java side, so page state lives only in the native object.
	 */
	public boolean getNextPage()
	{
		return m_Disp.invokeBoolean(CBOMETHODID_QRYRESULTS_NEXT_PAGE, null);
	}

	public boolean getPreviousPage()
	{
		return m_Disp.invokeBoolean(CBOMETHODID_QRYRESULTS_PREV_PAGE, null);
	}

	/**
	 * The page index is boxed into a one-element argument array and passed without range checking.
	 */
	public boolean getPage(int nIndex)
	{
		Integer nParam = new Integer(nIndex);
		return m_Disp.invokeBoolean(CBOMETHODID_QRYRESULTS_PAGE, new Object[] { nParam });
	}

	public int	getNoOfObjIDs()
	{
		return m_Disp.invokeInt(CBOMETHODID_QRYRESULTS_NO_OF_OBJIDS, null);
	}

	public int	getNumRecords()
	{
		return m_Disp.invokeInt(CBOMETHODID_QRYRESULTS_NUM_RECORDS, null);
	}

	public int		getNoOfPages()
	{
		return m_Disp.invokeInt(CBOMETHODID_QRYRESULTS_NO_OF_PAGES, null);
	}

	public int		getPageSize()
	{
		return m_Disp.invokeInt(CBOMETHODID_QRYRESULTS_PAGE_SIZE, null);
	}

	public int		getPageNumber()
	{
		return m_Disp.invokeInt(CBOMETHODID_QRYRESULTS_PAGE_NUMBER, null);
	}

	public boolean getFirstPage()
	{
		return m_Disp.invokeBoolean(CBOMETHODID_QRYRESULTS_FIRST_PAGE, null);
	}

	public boolean getLastpage()
	{
		return m_Disp.invokeBoolean(CBOMETHODID_QRYRESULTS_LAST_PAGE, null);
	}

	public boolean getBOP()
	{
		return m_Disp.invokeBoolean(CBOMETHODID_QRYRESULTS_GET_BOP, null);
	}

	public boolean getEOP()
	{
		return m_Disp.invokeBoolean(CBOMETHODID_QRYRESULTS_GET_EOP, null);
	}

	public void setPageSize(int nPageSize)
	{
		Integer pageSize = new Integer(nPageSize);
		m_Disp.invokeInt(CBOMETHODID_QRYRESULTS_GET_PAGE_SIZE, new Object[] { pageSize });
	}

	/**
	 * The record limit is boxed as an Integer and the serialized string is returned exactly as the
	 * native side builds it.
	 */
	public String serialize(int nMaxNoOfRecords)
	{
		Integer MaxSize = new Integer(nMaxNoOfRecords);
		return m_Disp.invokeString(CBOMETHODID_QRYRESULTS_SERIALIZE, new Object[] { MaxSize });
	}

	public void deSerialize(String str2Des)
	{
		m_Disp.invokeInt(CBOMETHODID_QRYRESULTS_DESERIALIZE, new Object[] { str2Des });
	}

	/**
	 * nMode is boxed and sent without checking that it equals cboPageEnable or cboPageDisable.
	 */
	public void setPageMode(int nMode)
	{

		m_Disp.invokeInt(CBOMETHODID_QRYRESULTS_SET_PAGE_MODE, new Object[] { new Integer(nMode) });
	}

	public int getPageMode()
	{
		return m_Disp.invokeInt(CBOMETHODID_QRYRESULTS_GET_PAGE_MODE, null);
	}

	/**
	 * The four strings go into one argument array in a fixed order: filter, related filter, sort
	 * order, related sort order; null entries are passed through.
	 */
	public void applyFilter(String strFilter, String strFilterRelated, String strSortOrder, String strSortOrderRelated)
	{
		m_Disp.invokeInt(CBOMETHODID_QRYRESULTS_APPLY_FILTER,
						 new Object[] {	strFilter, strFilterRelated,
										strSortOrder, strSortOrderRelated
									  }
						);
	}
	/**
	 * An empty argument array is passed here, where the other getters pass null.
	 */
	public int getStatus()
	{
		return m_Disp.invokeInt(CBOMETHODID_QRYRESULTS_GET_STATUS, new Object[] {  });
	}

}
