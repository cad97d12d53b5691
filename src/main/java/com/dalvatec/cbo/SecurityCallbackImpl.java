/*
 * Lets an external security framework log users in. Both login callbacks return the session id as
 * the token. createNativeToken logs in without a password, using the user name from the credential
 * repository when one is found for the ticket. authenticate does either a password login or a
 * predefined login. Both reuse the Session passed in the input map or create a temporary one,
 * which is released in finally. The shared login helper applies the requested locale and time zone
 * before calling loginImpl, and reports every CboError as a SecurityViolationException carrying a
 * localized message.
 */
package com.dalvatec.cbo;

import mellano.uams.cred.external.UamsPwdExternalCredentials;
import mellano.uamsx.external.OperationException;
import mellano.uamsx.external.SecurityViolationException;
import mellano.uamsx.external.callback.SecurityCallbackBase;
import mellano.uamsx.external.login.SecurityLoginContext;
import mellano.uamsx.external.login.SecurityLoginInputData;
import mellano.uamsx.external.sess.SessionValidationException;

import java.util.Locale;
import java.util.Map;

public final class SecurityCallbackImpl extends SecurityCallbackBase
{
	public SecurityCallbackImpl()
	{
		super.m_activities = 1L;
	}

	public String createNativeToken(SecurityLoginContext ctx, SecurityLoginInputData input )
			throws SecurityViolationException,OperationException
	{
		Session session = null;
		Application application = null;
		// Set to true only when the session is created here, so a caller-supplied session is never
		// released by this method and stays owned by the caller.
		boolean releaseSession = false;
		try
		{
			// A non-null credential makes its user name replace the one from the input data, as
			// done below.
			UamsPwdExternalCredentials cred = UamsHelper.getExternalCredential( input.getTicket(), "CRM" );

			SessionLoginData data = new SessionLoginData( input.getProperties() );
			session = data.getSession();
			if ( session == null )
			{
				application = UamsHelper.getApplication();
				session = application.createSession();
				releaseSession = true;
			}
			else
				application = session.getApp();

			String uname = input.getUsername();

			if(cred != null)
			{
				application.trace("asm",
						"using credential repository with user name " +
						cred.getUsername() + " for user: " + input.getUsername());

				uname = cred.getUsername();
			}

			application.trace("asm", "Trying to login user without authentication: " + uname);
			// The password is empty and extAuth is true, so loginImpl is asked to skip password
			// checking for this user.
			login( session, uname, "", data, true );
			String token = session.getSessionId();
			return token;
		}
		finally
		{
			if ( releaseSession && session != null )
				session.release();
		}
	}

	public String authenticate (SecurityLoginContext ctx, String name, char[] pwd, Map input)
		throws SecurityViolationException,OperationException
	{
		String strSessionId = null;
		boolean releaseSession = false;
		Session session = null;
		try
		{
			SessionLoginData data = new SessionLoginData( input );
			session = data.getSession();

			if ( session == null )
			{
				Application application = UamsHelper.getApplication();
				releaseSession = true;
				session = application.createSession();
			}

			// A predefined login uses only the expiration time and license types, with no user
			// name or password.
			if ( !data.isPredefinedLogin() )
				login( session, name, new String(pwd), data, false); //This is the general login
			else
			{
				try
				{
					session.predefinedLoginImpl( data.getExpirationTime(),
							data.getLicTypeNameArray() );
				}
				catch ( CboError ce )
				{
					// The message is localized to the session locale only when the error has a
					// localizable string, and callers only ever see SecurityViolationException.
					if ( ce.getLocalizableString() != null )
						ce.setDefaultMessage( session.getLocale() );
					throw new SecurityViolationException(ce.getMessage());
				}
			}
			strSessionId = session.getSessionId();
		}
		finally
		{
			if ( releaseSession && session != null )
				session.release();
		}
		return strSessionId;
	}

	public Object getSessionObject(String token)
			throws SessionValidationException, OperationException
		{
			// Always throws, so tokens can never be resolved back to session objects through this
			// callback.
			throw new OperationException("Not supported operation");
		}

	public String bind(String token, String ticket)
	{
		// The result is the token with the ticket appended by Session.appendTicket, and the
		// combined string is traced.
		StringBuffer buffer = new StringBuffer(token);
		Session.appendTicket(buffer, ticket);

		UamsHelper.getApplication().trace("asm",
			"SessionId after binding the ticket: " + buffer.toString());

		return buffer.toString();
	}

	private static String getDefAssocUser()
	{
		// Returns the trimmed configured value, or an empty string when the item is not set.
		return UamsHelper.getApplication().getEnvConfigItem(
				"clarifyEnv/def_assoc_user", "").trim();
	}

	private static void login(Session session, String uname, String pwd, SessionLoginData data, boolean extAuth )
		throws OperationException, SecurityViolationException
	{
		String strLocale = "";
		String strLanguage = "";
		String strCountry = "";
		try
		{
			try
			{
				String tz = data.getTimeZone();
				strLocale = data.getLocale();
				// Splits the locale at the first dash. For example "en-US" gives language "en" and
				// country "US", while "en" gives language "en" and no country.
				int indx = strLocale.indexOf("-");
				strLanguage = ( indx == -1 ) ? strLocale : strLocale.substring(0, indx);
				// The length check covers a trailing dash, such as "en-", which leaves the country
				// empty instead of taking an empty substring.
				if (indx != -1 && indx+1 < strLocale.length())
					strCountry = strLocale.substring(indx+1);

				if ( strLocale.length() > 0 )
				{
					session.setLocale( strLocale, tz );
					// Fails with BOS_BAD_REGIONAL_SETTINGS when the country resolved by setLocale
					// differs from the requested one, for example a request of "en-XX" that
					// resolves to another country.
					if ( strCountry.length() > 0 )
					{
						Locale slocale = session.getLocale();
						if (!slocale.getCountry().equals(strCountry)){
							throw ( new CboError( session, "SecurityCallbackImpl.login", "BOS_BAD_REGIONAL_SETTINGS", null) );
						}
					}
				}
				else if ( strLocale.length() <= 0 && tz.length() > 0 )
				{
					Locale slocale = session.getLocale();
					session.setLocale( slocale.getLanguage(),tz,slocale.getCountry() );
				}
			}
			catch ( CboError ce )
			{
				// Resets the locale with an empty time zone before rethrowing. The original error
				// is rethrown even if this reset itself fails.
				try {
					session.setLocale(strLocale, "" );
					throw ce;
				}
				catch( CboError innerCe) {
					throw ce;
				}
			}
			session.loginImpl( uname, pwd, data.getLoginType(),
				data.getAssocDefName(), data.getConnection(),
				data.getExpirationTime(), data.getLicTypeNameArray(), extAuth );
		}
		catch( CboError ce )
		{
			// The message is localized to the requested locale only when one was given. Otherwise
			// getMessage keeps its existing text.
			if ( ce.getLocalizableString() != null && strLocale.length() > 0 )
				ce.setDefaultMessage(new Locale(strLanguage, strCountry));
			throw new SecurityViolationException(ce.getMessage());
		}
	}
}
