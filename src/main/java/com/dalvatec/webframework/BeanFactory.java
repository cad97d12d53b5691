package com.dalvatec.webframework;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Session;

/**
 * Creates beans by class name through a CBO session, so the session's class map and licence
 * checks apply to them as to every other object it creates.
 */
public class BeanFactory
{
    private Session m_CboSession;

    public BeanFactory()
    {
    }

    public BeanFactory(Session session)
    {
        m_CboSession = session;
    }

    public BeanFactory(FormContext formContext)
    {
        this(formContext.getSession());
    }

    public void setCboSession(Session session)
    {
        m_CboSession = session;
    }

    /** @return a new instance of the class, created by the session. */
    public Object createObject(String className)
    {
        return m_CboSession.createObj(className);
    }
}
