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
    private FormContext m_FormContext;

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
        m_FormContext = formContext;
    }

    /**
     * @return the caller's context that the factory was made for, whose commit its save beans join;
     * null when it was made for a session.
     */
    public FormContext getFormContext()
    {
        return m_FormContext;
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
