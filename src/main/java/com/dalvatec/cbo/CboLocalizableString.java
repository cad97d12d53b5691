package com.dalvatec.cbo;

import mellano.core.strings.LocalizableString;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Abstraction for retrieving localized strings from resource bundles. By using
 * this class, the programmer can easily separate strings from the application,
 * into a java resource bundle.
 * <p>
 * To use this facility, create a java .properties file with the name:
 * <strong>"com.dalvatec.lpoms.ClfyStrings"</strong>. Each entry in the file
 * consists of the ERROR_NUMBER, an equal sign, followed by the message text,
 * all on one line.
 * <p>
 * <br>
 * <strong> Note:</strong> The class uses an absolute naming convention for
 * finding the resource bundle (see: m_BundleName member below).
 * <p>
 * This class implements the &quot;mellano.core.strings&quot; interface
 * LocalizableString.
 * 
 * @see mellano.core.strings.LocalizableString
 * 
 */

public class CboLocalizableString implements LocalizableString
{

	/**
	 * Constructs a LocalizableString object from the supplied id and the
	 * variable length arguments. The id is converted to an integer when
	 * possible and the integer version is used.
	 * 
	 * @param session
	 *            The CboError's session.
	 * @param errId
	 *            The Error Id of the CboError
	 * @param params
	 *            An Array of Strings (parameters) to be formatted into the
	 *            error's text.
	 */
	public CboLocalizableString(Session session, String errId, String[] params)
	{

		// A decimal id such as "1234" becomes the integer key. Any other text is kept as a string
		// id, and m_bHaveIntKey stays false.
		try
		{
			m_ErrNum = Integer.parseInt(errId, 10);
			m_bHaveIntKey = true;
		}
		catch (NumberFormatException nfe)
		{
			m_ErrId = errId;
		}

		m_Session = session;

		if (null != m_Session)
		{
			// A failure to read the id is ignored. checkSession can then not rebuild the session
			// if m_Session is lost.
			try
			{
				m_SessionId = session.getSessionId();
			}
			catch (Throwable t)
			{
				// do nothing.
			}
		}

		m_Params = params;
	}

	/**
	 * Constructs a LocalizableString object from the supplied error number and
	 * the variable length arguments.
	 * 
	 * @param errNum
	 *            The Error Number (or id) of the CboError.
	 * 
	 * @param params
	 *            An Array of Strings (parameters) to be formatted into the
	 *            error's text.
	 */
	public CboLocalizableString(int errNum, String[] params)
	{
		m_ErrNum = errNum;
		m_Params = params;
		m_bHaveIntKey = true;
	}

	/**
	 * Constructs a LocalizableString object from the supplied error number and
	 * the variable length arguments.
	 * 
	 * @param session
	 *            The CboError's session.
	 * @param errNum
	 *            The Error Number (or id) of the CboError.
	 * 
	 * @param params
	 *            An Array of Strings (parameters) to be formatted into the
	 *            error's text.
	 */
	public CboLocalizableString(Session session, int errNum, String[] params)
	{
		m_Session = session;

		if (null != m_Session)
		{
			try
			{
				m_SessionId = session.getSessionId();
			}
			catch (Throwable t)
			{
				// do nothing.
			}
		}

		m_ErrNum = errNum;
		m_Params = params;
		m_bHaveIntKey = true;
	}

	/**
	 * Constructs a LocalizableString object from the supplied id and the
	 * variable length arguments.
	 * 
	 * @param errId
	 *            The Error Id of the CboError
	 * 
	 * @param params
	 *            An Array of Strings (parameters) to be formatted into the
	 *            error's text.
	 */
	public CboLocalizableString(String errId, String[] params)
	{
		m_ErrId = errId;
		m_Params = params;
	}

	/**
	 * Tells if the lookup string is found. Verifies that the error message's
	 * format is a valid string in the string table.
	 * 
	 * @returns true if valid, false if not valid.
	 * 
	 */

	public boolean isValid()
	{
		return isValid(null);
	}

	/**
	 * Tells if the lookup string is found. Verifies that the error message's
	 * format is a valid string in the string table.
	 * 
	 * @param locale
	 *            The String locale to check validity in.
	 * @returns true if valid, false if not valid.
	 * 
	 */
	public boolean isValid(Locale locale)
	{
		// The session is asked first. A CboError from it falls back to the resource bundle. Any
		// Throwable from the bundle means the string is not valid.
		checkSession();

		String key = m_bHaveIntKey
				? Integer.toString(m_ErrNum) 
				: m_ErrId;

		if (null != m_Session)
		{
			try
			{
				String message = m_Session.findString(key, m_Params);
				if (message.startsWith("MessageID:" + key + "."))
				{
					try
					{
						formattedMessage(key, locale);
					}
					catch (Throwable t)
					{
						return false;
					}
				}
				return true;
			}
			catch (CboError cboError)
			{
				try
				{
					formattedMessage(key, locale);
					return true;
				}
				catch (Throwable t)
				{
					return false;
				}
			}
		}
		else
		{
			try
			{
				formattedMessage(key, locale);
				return true;
			}
			catch (Throwable t)
			{
				return false;
			}
		}

	}

	/**
	 * Finds and returns the localized, formatted error string represented by
	 * this object.
	 * 
	 * @returns the localized, formatted error string represented by this
	 *          object.
	 */
	public String toString()
	{
		return toString((Locale) null);
	}

	/**
	 * Finds and returns the localized, formatted error string represented by
	 * this object.
	 * 
	 * @param locale
	 *            the locale used for the resource bundle lookup and formatting
	 * @returns the localized, formatted error string represented by this
	 *          object.
	 */
	public String toString(Locale locale)
	{

		String key = m_bHaveIntKey ? Integer.toString(m_ErrNum) : m_ErrId;

		String message = null;

		try
		{

			// A CboError from checkSession lands in the outer catch and yields the "!!! key(...)"
			// text.
			checkSession();

			if (null == m_Session)
			{

				// if we have a null session, then we need to query the resource
				// bundle wthout getting the local session.
				return toStringResourceBundle(locale);

			}
			else
			{

				try
				{
					message = m_Session.findString(key, m_Params);
					// A session reply starting with "MessageID:<key>." counts as not found, so the
					// bundle is tried instead.
					if (message.startsWith("MessageID:" + key + "."))
					{
						return toStringResourceBundle(locale);
					}
					else
					{
						return message;
					}
				}
				catch (CboError sessionException)
				{
					return toStringResourceBundle(locale);
				}
			}
		}
		catch (CboError e)
		{
			return unformattedMessage(key);
		}
	}

	/**
	 * Finds and returns the localized, formatted error string represented by
	 * this object.
	 * 
	 * @param resourceLocale
	 *            the locale associated with the the lookup error string
	 *            resource.
	 * @param formatLocale
	 *            ignored; the resource locale is used for formatting.
	 * @returns the localized, formatted error string represented by this
	 *          object.
	 */

	public String toString(Locale resourceLocale, Locale formatLocale)
	{
		return toString(resourceLocale);
	}

	private String toStringResourceBundle(Locale locale)
	{

		// clear flag bits from the resource bundle key
		String key = m_bHaveIntKey ? Integer.toString(m_ErrNum & 0xF74FFFFF) : m_ErrId;

		try
		{
			return formattedMessage(key, locale);
		}
		catch (Throwable t)
		{
			return unformattedMessage(key);
		}
	}

	private String formattedMessage(final String key, Locale locale)
	{
		if (null == locale)
		{
			locale = Locale.getDefault();
		}

		// A null locale means the default locale. getString throws if the key is missing, and
		// callers treat that as a lookup failure.
		ResourceBundle bundle = ResourceBundle.getBundle(m_BundleName, locale);

		String s = bundle.getString(key); // will throw exception if not found

		MessageFormat f = new MessageFormat(s, locale);

		// With null m_Params, MessageFormat leaves placeholders as "{0}" and so on instead of
		// failing.
		return f.format(m_Params, new StringBuffer(), null).toString();
	}

	/**
	 * Last-resort text needing no bundle. Key 1234 with params {"a","b"} gives "!!! 1234(a,b)";
	 * null params give "!!! 1234()".
	 */
	private String unformattedMessage(final String key)
	{
		StringBuffer b = new StringBuffer();
		b.append("!!! ").append(key).append("(");

		for (int n = 0; (null != m_Params) && (n < m_Params.length); n++)
		{
			b.append(m_Params[n]);
			if (n < m_Params.length - 1)
				b.append(",");
		}

		b.append(")");

		return b.toString();
	}

	/**
	 * Rebuilds the transient session from the stored id, for example after deserialization, and
	 * stores the id the new session reports.
	 */
	private void checkSession()
	{
		if (null == m_Session)
		{
			if (null != m_SessionId)
			{
				// try to create an application object
				Application app = new Application();
				m_Session = app.createSessionFromId(m_SessionId);
				m_SessionId = m_Session.getSessionId();
			}
		}
	}

	// -------------------------------------------------
	// Data Members
	// -------------------------------------------------
	String m_BundleName = "com.dalvatec.lpoms.ClfyStrings";

	/**
	 * Not serialized; m_SessionId is kept so that checkSession can recreate it.
	 */
	transient Session m_Session;

	String m_SessionId = null;

	String m_ErrId = null;

	int m_ErrNum = -1;

	String[] m_Params;

	boolean m_bHaveIntKey = false;

}
