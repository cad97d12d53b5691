/*
 * Holds five strings for a search filter (list page, filter name, search WB, search LB and calling
 * page), each read and written through a matching getter and setter, with no other logic.
 */
package com.dalvatec.tools.cache;

/**
* Search XFilter info needed to dynamically add new
* fields to list and dp views.  The calling page is noted
* in list dtd in this tag <Page></Page>
*
*
*/
public class SearchInfo
{
    /**
     * Every field starts as an empty string rather than null, so getters on a default-built
     * instance return "" until set.
     */
    String m_strListPage = "";
    String m_strSearchWB = "";
    String m_strSearchLB = "";
    String m_strXFilterName = "";
    /**
     * The four-argument constructor leaves this empty; only setCallingPage fills it.
     */
    String m_strCallingPage = "";

    public SearchInfo()
    {
    }
    /**
     * The filter name comes second here, before the search WB and LB, unlike the field order.
     */
    public SearchInfo(String strListPage, String strXFilterName, String strSearchWB, String strSearchLB )
    {
        m_strListPage = strListPage;
        m_strXFilterName = strXFilterName;
        m_strSearchWB = strSearchWB;
        m_strSearchLB = strSearchLB;
    }
    public String getListPage()
    {return m_strListPage; }
    public void setListPage(String strListPage)
    {m_strListPage = strListPage; }

    public String getXFilterName()
    {return m_strXFilterName; }
    public void setXFilterName(String strXFilterName)
    {m_strXFilterName = strXFilterName; }


    public String getSearchWB()
    {return m_strSearchWB; }
    public void setSearchWB(String strSearchWB)
    {m_strSearchWB = strSearchWB; }

    public String getSearchLB()
    {return m_strSearchLB; }
    public void setSearchLB(String strSearchLB)
    {m_strSearchLB = strSearchLB; }

	public String getCallingPage()
    {return m_strCallingPage; }
    public void setCallingPage( String strCallingPage )
    {m_strCallingPage = strCallingPage; }
}
