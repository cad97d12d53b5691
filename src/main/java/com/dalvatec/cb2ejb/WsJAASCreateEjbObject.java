/*
 * A PrivilegedAction that looks up an EJB home by JNDI name, calls its no-argument create method
 * by reflection, and narrows the created object to the proxy class. On failure run returns null,
 * and getError gives the reason.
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

class WsJAASCreateEjbObject implements PrivilegedAction
{
	String m_strHostUrl;
	String m_JndiHomeName;
	String m_proxyHomeClassName;
	String m_proxyClassName;
	RuntimeException m_Err;

	WsJAASCreateEjbObject(String hostUrl, String JndiHomeName, String proxyHomeClassName, String proxyClassName)
	{
		m_JndiHomeName = JndiHomeName;
		m_proxyHomeClassName = proxyHomeClassName;
		m_proxyClassName = proxyClassName;
		m_strHostUrl = hostUrl;
		m_Err = null;
	}

	public Object run()
	{
		Object ob = null;
		InitialContext ctx = null;
		try
		{
			// Cleared at the start of each run, so an error from an earlier run does not outlive a
			// later success.
			m_Err = null;
			Properties h = new Properties();
			h.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
			h.put(Context.PROVIDER_URL, m_strHostUrl);
			//do not cache looked-up objects in the JNDI cache
			h.put("com.ibm.websphere.naming.jndicache.cacheobject", "none");
			ctx = new InitialContext(h);

			// Checked before the lookup, so a missing proxy class name fails without any server
			// call.
			if (m_proxyClassName == null)
				throw new RuntimeException("Invalid proxyClassName parameter");
			ob = ctx.lookup(m_JndiHomeName);
			Class homeClass = Class.forName (m_proxyHomeClassName);
			// Requires a public no-argument create method; if none exists, the
			// NoSuchMethodException is caught by the Throwable branch.
			Method createMethod = homeClass.getMethod("create", new Class[]{});
			EJBHome home = (EJBHome)PortableRemoteObject.narrow (ob, homeClass);
			ob = PortableRemoteObject.narrow(createMethod.invoke(home, new Object[]{}), Class.forName(m_proxyClassName));
			ctx.close();
			ctx = null;
		}
		catch (RuntimeException e)
		{
			m_Err = e;
			ob = null;
		}
		catch (Throwable t)
		{
			// Checked failures, including the InvocationTargetException from create, are wrapped
			// in UndeclaredThrowableException; because that is a RuntimeException, it fits m_Err.
			m_Err = new UndeclaredThrowableException(t);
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

		if ((ob == null) && (m_Err == null))
			m_Err = new RuntimeException("Failed to create EJB object for JNDI lookupname " + m_JndiHomeName);
		return ob;
	}

	public RuntimeException getError()
	{
		return m_Err;
	}
};
