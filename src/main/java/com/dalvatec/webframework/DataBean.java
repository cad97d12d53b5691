package com.dalvatec.webframework;

import com.dalvatec.cbo.Session;

/**
 * A data bean: a load or save bean working in a CBO session.
 */
public interface DataBean
{
    public Session getSession();

    public void setSession(Session session);

    /** Frees what the bean holds; the bean is not used afterwards. */
    public void release();
}
