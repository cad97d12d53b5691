/* Stand-in for the maker's configuration service class com.mellano.config.core.util.security.UAMSSecurityContext:
 * the user and application on whose behalf a configuration manager works (plain working replacement,
 * called members only; the sign-in service itself is not rebuilt). */
package com.mellano.config.core.util.security;

public class UAMSSecurityContext {

	private final String m_user;
	private final String m_application;

	public UAMSSecurityContext(String user, String application) {
		m_user = user;
		m_application = application;
	}
}
