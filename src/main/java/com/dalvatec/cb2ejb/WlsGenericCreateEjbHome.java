/*
 * A PrivilegedAction that, run under a runAs subject, looks up an EJB home by JNDI name on a
 * WebLogic server and narrows it to the named home class. run never throws: a failure is stored
 * and null returned, and WlsGeneric.createEjbHomeObject reads getError after a null result.
 */
package com.dalvatec.cb2ejb;

import java.security.PrivilegedAction;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

/**
 * Create an EJB Home in a RunAs method
 */
class WlsGenericCreateEjbHome implements PrivilegedAction {

    String m_strHostUrl;
    String m_JndiHomeName;
    String m_proxyHomeClassName;
    RuntimeException m_Err;

    WlsGenericCreateEjbHome(String hostUrl, String JndiHomeName,
            String proxyHomeClassName) {
        m_JndiHomeName = JndiHomeName;
        m_proxyHomeClassName = proxyHomeClassName;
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

            // No credentials are set here; the lookup relies on the subject passed to runAs.
            Properties h = new Properties();
            h.put(Context.INITIAL_CONTEXT_FACTORY,
                    "weblogic.jndi.WLInitialContextFactory"); //$NON-NLS-1$
            h.put(Context.PROVIDER_URL, m_strHostUrl);
            ctx = new InitialContext(h);
            ob = ctx.lookup(m_JndiHomeName);
            Class homeClass = Class.forName(m_proxyHomeClassName);
            ob = PortableRemoteObject.narrow(ob, homeClass);
            // Closed and cleared on success, so the cleanup below only closes a context left open
            // by a failure.
            ctx.close();
            ctx = null;
        } catch (RuntimeException e) {
            m_Err = e;
            ob = null;
        } catch (Throwable t) {
            m_Err = new RuntimeException("Failed to create EJB Home for JNDI lookupname " //$NON-NLS-1$
                    + m_JndiHomeName + ". Msg: " + t.toString()); //$NON-NLS-1$
            ob = null;
        }

        if (ctx != null) {
            try {
                ctx.close();
            } catch (Throwable t) {
            }
        }

        // Makes getError non-null whenever run returns null.
        if (ob == null && m_Err == null) {
            m_Err = new RuntimeException("Failed to create EJB Home for JNDI lookupname " //$NON-NLS-1$
                    + m_JndiHomeName);
        }

        return ob;
    }

    public RuntimeException getError() {
        return m_Err;
    };
}
