/*
 * Provides a WebSphere-backed connector with no login step. connect hands back a fixed ticket and
 * disconnect does nothing. createEjbObject builds a JNDI context for the given provider URL and
 * passes it to the inherited four-argument createEjbObject.
 */
package com.dalvatec.cb2ejb;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class WsCSM extends EjbAccessor 
{
	public WsCSM()
	{
	}

	/**
	 * All four arguments are ignored, and each call returns a string equal to the same literal.
	 */
	public String	connect(String strHostUrl, String strUsr, String strPwd, String strDomain)
		{
		String		strTicket ;

		// Bypass EJB authentication
		strTicket = new String("test");

		return strTicket;
		}

	public void 	disconnect(String strHostUrl, String strConn)
		{
		}

	/**
	 * strConn is not read here. Naming failures are rethrown as RuntimeException carrying the
	 * cause's message text.
	 */
	public Object createEjbObject(String strHostUrl, String strConn, String JndiHomeName, String proxyHomeClassName, String proxyClassName)
		{
		Context			initialContext;
		Properties		env;
	
		initialContext = null;

		// ---------------------------------------------------------------------
		// Get an InitialContext via JNDI
		// ---------------------------------------------------------------------
		env = new Properties();

		env.put(Context.INITIAL_CONTEXT_FACTORY,"com.ibm.websphere.naming.WsnInitialContextFactory");
		env.put(Context.PROVIDER_URL, strHostUrl);

		try {
			initialContext = new InitialContext(env);
		}
		catch (NamingException e)
		{
			throw new RuntimeException("Error in createEjbObject: NamingException " + e.getMessage());
		}
		catch (Exception e)
		{
			throw new RuntimeException("Error in createEjbObject: Exception " + e.getMessage());
		}

		return createEjbObject(initialContext, JndiHomeName, proxyHomeClassName, proxyClassName);
		}

}
