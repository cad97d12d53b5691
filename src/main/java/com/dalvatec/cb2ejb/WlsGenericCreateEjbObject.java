/*
 * A PrivilegedAction that creates an EJB object under a runAs subject: it opens a WebLogic JNDI
 * context, looks up the home by JNDI name, calls its no-argument create() by reflection and
 * narrows the result to the remote interface class. Errors are never thrown from run; they are
 * kept for getError, which WlsGeneric.createEjbObject reads when run returns null.
 */
package com.dalvatec.cb2ejb;

import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;
import java.security.PrivilegedAction;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

/**
 * Create an EJB Object in a RunAs method
 */
class WlsGenericCreateEjbObject implements PrivilegedAction {

    String m_strHostUrl;
    String m_JndiHomeName;
    String m_proxyClassName;
    String m_proxyHomeClassName;
    RuntimeException m_Err;

    WlsGenericCreateEjbObject(String hostUrl, String JndiHomeName,
            String proxyHomeClassName, String proxyClassName) {
        m_JndiHomeName = JndiHomeName;
        m_proxyHomeClassName = proxyHomeClassName;
        m_proxyClassName = proxyClassName;
        m_strHostUrl = hostUrl;
        m_Err = null;
    }

    /**
     * @see java.security.PrivilegedAction#run()
     */
    public Object run() {
        Object ob = null;
        InitialContext ctx = null;

        try {
            // Reset on each run, so a reused action reports only its latest failure.
            m_Err = null;

            Properties h = new Properties();
            h.put(Context.INITIAL_CONTEXT_FACTORY,
                    "weblogic.jndi.WLInitialContextFactory"); //$NON-NLS-1$
            h.put(Context.PROVIDER_URL, m_strHostUrl);
            ctx = new InitialContext(h);

            // Checked after the context is made, so the cleanup below still closes it.
            if (m_proxyClassName == null) {
                throw new RuntimeException("Invalid proxyClassName parameter"); //$NON-NLS-1$
            }

            ob = ctx.lookup(m_JndiHomeName);
            Class homeClass = Class.forName(m_proxyHomeClassName);
            Method createMethod = homeClass.getMethod("create", null); //$NON-NLS-1$
            EJBHome home = (EJBHome) PortableRemoteObject.narrow(ob, homeClass);
            Object result = createMethod.invoke(home, null);
            ob = PortableRemoteObject.narrow(result,
                    Class.forName(m_proxyClassName));
            ctx.close();
            ctx = null;
        } catch (RuntimeException e) {
            m_Err = e;
            ob = null;
        } catch (Throwable t) {
            // Checked exceptions are wrapped; a failure inside create() arrives as
            // InvocationTargetException, so its real cause sits two levels deep.
            m_Err = new UndeclaredThrowableException(t);
            ob = null;
        }

        if (ctx != null) {
            try {
                ctx.close();
            } catch (Throwable t) {
            }
        }

        // Ensures a null result always comes with an error.
        if (ob == null && m_Err == null) {
            m_Err = new RuntimeException(
                    "Failed to create EJB object for JNDI lookupname " + m_JndiHomeName); //$NON-NLS-1$
        }

        return ob;
    }

    public RuntimeException getError() {
        return m_Err;
    };

}
