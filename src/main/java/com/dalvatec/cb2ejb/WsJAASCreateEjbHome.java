/*
 * A PrivilegedAction that looks up an EJB home by JNDI name on a WebSphere naming server and
 * narrows it to the given home class. run returns the home, or null on failure, in which case
 * getError holds the reason.
 */
package com.dalvatec.cb2ejb;

import java.security.PrivilegedAction;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

class WsJAASCreateEjbHome implements PrivilegedAction
{
	String m_strHostUrl;
	String m_JndiHomeName;
	String m_proxyHomeClassName;
	/**
	 * Set by run whenever it returns null; null after construction.
	 */
	RuntimeException m_Err;

	WsJAASCreateEjbHome(String hostUrl, String JndiHomeName, String proxyHomeClassName)
	{
		m_JndiHomeName = JndiHomeName;
		m_proxyHomeClassName = proxyHomeClassName;
		m_strHostUrl = hostUrl;
		m_Err = null;
	}

	public Object run()
	{
		Object ob = null;
		InitialContext ctx = null;
		try
		{
			Properties h = new Properties();
			h.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
			h.put(Context.PROVIDER_URL, m_strHostUrl);
			ctx = new InitialContext(h);
			ob = ctx.lookup(m_JndiHomeName);
			// If the class cannot be loaded, the Throwable branch below catches the failure and
			// wraps it in a RuntimeException.
			Class homeClass = Class.forName (m_proxyHomeClassName);
			ob = PortableRemoteObject.narrow (ob, homeClass);
			ctx.close();
			// Clearing ctx marks the context as already closed, so the cleanup below skips it.
			// After any failure ctx stays set and is closed there, with errors ignored.
			ctx = null;
		}
		catch (RuntimeException e)
		{
			m_Err = e;
			ob = null;
		}
		catch (Throwable t)
		{
			m_Err = new RuntimeException("Failed to create EJB Home for JNDI lookupname " + m_JndiHomeName + ". Msg: " + t.toString());
			ob = null;
		}
		if (ctx != null)
		{
			try
			{
				ctx.close();
			}
			catch (Throwable t)
			{
			}
		}

		// Covers a lookup or narrow that returned null without throwing.
		if ((ob == null) && (m_Err == null))
			m_Err = new RuntimeException("Failed to create EJB Home for JNDI lookupname " + m_JndiHomeName);
		return ob;
	}

	public RuntimeException getError()
	{
		return m_Err;
	}
};
