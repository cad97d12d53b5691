/* Stand-in for the maker's web framework class com.mellano.fesdk.webframework.SDKWorkerBeanImpl:
 * the base of the worker beans, holding the next page (plain working replacement, called members
 * only). */
package com.mellano.fesdk.webframework;

public abstract class SDKWorkerBeanImpl implements WorkerBean
{
    protected String m_nextPage = null;

    public String getNextPage()
    {
        return m_nextPage;
    }

    public void setNextPage(String nextPage)
    {
        m_nextPage = nextPage;
    }

    /** Frees what the bean holds for its page; called once the page has been shown. */
    public void release()
    {
    }
}
