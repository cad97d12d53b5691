package com.dalvatec.common.search;

import com.dalvatec.cbo.ExtendedFilter;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.QueryResults;
import com.dalvatec.cbo.TempFilterElements;

import java.util.Vector;

/**
 * Load bean of a search over an extended filter. retrieve runs the filter with the conditions of
 * the search state, or moves to the page asked for, and hands on the filter elements as the
 * attribute "queryelements" and the results as "result". By default the bean is its own search
 * state; setSearchState puts a kept state in its place.
 */
public class SearchBaseLB extends SearchStateBase
{
	protected SearchStateBase m_objSearchState = this;
	/** The bean whose conditions are queried: the search state. */
	protected SearchStateBase m_objQueryBean = this;
	protected FormContext m_ClfyForm = null;

	public void setSearchState(SearchStateBase objSearchState)
	{
		m_objSearchState = objSearchState;
		m_objQueryBean = objSearchState;
	}

	/** Called before each query; subclasses adjust the conditions here. */
	public void preQueryHook()
	{
	}

	public Object setAttribute(String strName, Object objValue)
	{
		return super.setAttribute(strName, objValue);
	}

	public void retrieve()
	{
		if (m_ClfyForm == null)
			m_ClfyForm = getSession().createFormContext();
		preQueryHook();

		SearchStateBase state = m_objSearchState;
		if (state.doPaging())
		{
			QueryResults results = (QueryResults)state.getResults();
			results.getPage(state.getPageNumber());
			setAttribute("result", results);
			return;
		}

		ExtendedFilter filter = (ExtendedFilter)m_ClfyForm.createBO("com.dalvatec.cbo.ExtendedFilter");
		filter.loadExtendedFilter(state.getXFilterName());
		TempFilterElements elements = filter.getTempFilterElements();
		addConditions(elements, state.getPreFilter());
		if (!state.getListAction().equals(QUERY_ON_DEFAULT_ONLY))
			addConditions(elements, m_objQueryBean.getCondition());
		filter.applyFilter();

		QueryResults results = filter.getQueryResults();
		state.setResults(results);
		setAttribute("result", results);
		setAttribute("queryelements", elements);
	}

	private static void addConditions(TempFilterElements elements, Vector conditions)
	{
		for (int i = 0; conditions != null && i < conditions.size(); i++)
		{
			Object[] cond = (Object[])conditions.get(i);
			String[] code = ((String)cond[1]).split("_");
			elements.addConditionEx((String)cond[0], cond.length > 4 ? (String)cond[4] : "",
				Integer.parseInt(code[0]), cond[2],
				code.length > 3 ? Integer.parseInt(code[3]) : 1,
				code.length > 1 ? Integer.parseInt(code[1]) : 0,
				code.length > 2 ? Integer.parseInt(code[2]) : 0);
			if (cond.length > 3 && cond[3] != null)
				elements.setAddnlInfo(cond[3].toString());
		}
	}

	public String getXFilterName()
	{
		return m_objSearchState == this ? super.getXFilterName() : m_objSearchState.getXFilterName();
	}

	public Generic getResults()
	{
		return m_objSearchState == this ? super.getResults() : m_objSearchState.getResults();
	}

	public void release()
	{
		if (m_ClfyForm != null)
			m_ClfyForm.release();
		m_ClfyForm = null;
		super.release();
	}
}
