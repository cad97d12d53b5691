/*
 * An EjbAccessor that does no login: connect returns the fixed ticket "test" whatever the
 * arguments, and disconnect does nothing. createEjbObject ignores the ticket, builds a WebLogic
 * JNDI context from the host URL alone and hands it to the base createEjbObject, which looks up
 * the home, calls create() and narrows the result.
 */
package com.dalvatec.cb2ejb;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class WlsCSM extends EjbAccessor {

	public String connect(String strHostUrl, String strUsr, String strPwd,
			String strDomain) {

		String strTicket = new String("test"); //$NON-NLS-1$

		return strTicket;
	}

	public void disconnect(String strHostUrl, String strConn) {
	}

	@SuppressWarnings("unchecked") //$NON-NLS-1$
	public Object createEjbObject(String strHostUrl, String strConn,
			String JndiHomeName, String proxyHomeClassName, String proxyClassName) {

		Context initialContext = null;
		Properties h = new Properties();
		h.put(Context.INITIAL_CONTEXT_FACTORY,
				"weblogic.jndi.WLInitialContextFactory"); //$NON-NLS-1$
		h.put(Context.PROVIDER_URL, strHostUrl);

		try {

			initialContext = new InitialContext(h);

		} catch (NamingException e) {
			// A context failure becomes a RuntimeException that carries only the message text, not
			// the cause.
			throw new RuntimeException("Error in createEjbObject: NamingException " //$NON-NLS-1$
					+ e.getMessage());
		} catch (Exception e) {
			throw new RuntimeException("Error in createEjbObject: Exception " //$NON-NLS-1$
					+ e.getMessage());
		}

		return super.createEjbObject(initialContext, JndiHomeName,
				proxyHomeClassName, proxyClassName);
	}
}
