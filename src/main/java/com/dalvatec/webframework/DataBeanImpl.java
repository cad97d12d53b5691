package com.dalvatec.webframework;

import com.dalvatec.cbo.Session;

/**
 * Base of the load and save beans. The caller sets the session and calls init with a bean
 * factory before it runs the bean, then release.
 */
public abstract class DataBeanImpl implements DataBean
{
    protected Session m_ClfySession;
    protected BeanFactory m_BeanFactory;

    public Session getSession()
    {
        return m_ClfySession;
    }

    public void setSession(Session session)
    {
        m_ClfySession = session;
    }

    public void setBeanFactory(BeanFactory beanFactory)
    {
        m_BeanFactory = beanFactory;
    }

    /** Keeps the bean factory, which subclasses use to create the beans they need. */
    public void init(BeanFactory beanFactory)
    {
        m_BeanFactory = beanFactory;
    }

    public void release()
    {
        m_BeanFactory = null;
        m_ClfySession = null;
    }
}
