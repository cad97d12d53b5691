/* Stand-in for the WebSphere JAAS callback handler (the host program, not rebuilt): answers the login modules' name, realm and password
 * callbacks with the values it was given. Called members only. */
package com.ibm.websphere.security.auth.callback;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.sasl.RealmCallback;

public class WSCallbackHandlerImpl implements CallbackHandler
{
	private final String m_user;
	private final String m_realm;
	private final String m_password;

	public WSCallbackHandlerImpl(String user, String password)
	{
		this(user, null, password);
	}

	public WSCallbackHandlerImpl(String user, String realm, String password)
	{
		m_user = user;
		m_realm = realm;
		m_password = password;
	}

	public void handle(Callback[] callbacks) throws UnsupportedCallbackException
	{
		for (Callback callback : callbacks)
		{
			if (callback instanceof NameCallback)
				((NameCallback) callback).setName(m_user);
			else if (callback instanceof PasswordCallback)
				((PasswordCallback) callback).setPassword(m_password == null ? null : m_password.toCharArray());
			else if (callback instanceof RealmCallback && m_realm != null)
				((RealmCallback) callback).setText(m_realm);
			else
				throw new UnsupportedCallbackException(callback);
		}
	}
}
