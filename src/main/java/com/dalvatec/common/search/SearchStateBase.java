package com.dalvatec.common.search;

import com.dalvatec.cbo.Generic;
import com.dalvatec.webframework.LoadBeanImpl;

import java.util.Vector;

/**
 * The state of a search over an extended filter (xfilter): the filter's name, the conditions the
 * user gave, the pre-filter conditions the bean always applies, the list action, the page asked
 * for and the results of the last query.
 * <p>
 * A condition is an array {field name, operator code, value[, additional info]}. The operator
 * code is "op_open_close_logic": the FilterElements operator, the number of open and close
 * parentheses, and the logical operator joining it to the previous condition (1 and, 2 or); e.g.
 * "4_1_0_2" is "OR (field = value". An optional fifth element is the absolute path of the field.
 */
public abstract class SearchStateBase extends LoadBeanImpl
{
	/** List action that runs the extended filter with its pre-filter conditions only. */
	public static final String QUERY_ON_DEFAULT_ONLY = "QUERY_ON_DEFAULT_ONLY";

	private String m_strXFilterName = "";
	private Vector m_Conditions = null;
	private Vector m_PreFilter = new Vector();
	private String m_strListAction = "";
	private int m_nPageNumber = 0;
	private String m_strUserData1 = "";
	private String m_strUserData2 = "";
	private String m_strUserData3 = "";
	private Generic m_Results = null;

	public String getXFilterName()				{ return m_strXFilterName; }
	public void setXFilterName(String name)		{ m_strXFilterName = name; }

	/** @return the user's conditions, or null when none were given */
	public Vector getCondition()				{ return m_Conditions; }
	public void setQueryConditions(Vector conditions)	{ m_Conditions = conditions; }

	/** Adds a condition "field = value" that every query of this search applies. */
	public void addPreFilterField(String fieldName, String value, String absPath, int logicalOperator)
	{
		m_PreFilter.add(new Object[] { fieldName, "4_0_0_" + logicalOperator, value, null, absPath });
	}

	Vector getPreFilter()						{ return m_PreFilter; }

	public String getListAction()				{ return m_strListAction; }
	public void setListAction(String action)	{ m_strListAction = action == null ? "" : action; }

	/** True when a page of the previous results is asked for instead of a new query. */
	public boolean doPaging()					{ return m_nPageNumber > 0 && m_Results != null; }
	public int getPageNumber()					{ return m_nPageNumber; }
	public void setPageNumber(int page)			{ m_nPageNumber = page; }

	public String getUserData1()				{ return m_strUserData1; }
	public void setUserData1(String data)		{ m_strUserData1 = data; }
	public String getUserData2()				{ return m_strUserData2; }
	public void setUserData2(String data)		{ m_strUserData2 = data; }
	public String getUserData3()				{ return m_strUserData3; }
	public void setUserData3(String data)		{ m_strUserData3 = data; }

	public Generic getResults()					{ return m_Results; }
	void setResults(Generic results)			{ m_Results = results; }
}
