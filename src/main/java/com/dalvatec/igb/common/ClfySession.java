package com.dalvatec.igb.common;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.Session;

/**
 * Session Class for EJB, will create Session objects.
 * 
 */
public class ClfySession {
	/**
	 * The shared Application is created and initialized once, when the class is loaded. If that
	 * throws, the class fails to initialize and later uses of it fail as well.
	 */
	static Application m_App = null;
	static {
		m_App = new Application();
		m_App.initialize();
	}

	/**
	 * @param userName
	 *            String extracted loginname.
	 * @param passWord
	 *            String with password
	 * @return String SessionID.
	 */
	public static String login(String userName, String passWord) {
		// This overload uses login type 0 and empty association name and locale.
		return login(userName, passWord, 0, "", "");
	}

	/**
	 * @param userName
	 *            String extracted loginname.
	 * @param passWord
	 *            String with password
	 * @param loginType
	 *            Login type.
	 * @param strAssocDefName
	 *            String containing associated definition name.
	 * @param strLocale
	 *            Locale to set on the session; ignored if <tt>null</tt> or blank.
	 * @return String SessionID.
	 */
	public static String login(String userName, String passWord, int loginType,
			String strAssocDefName, String strLocale) {
		Session session = m_App.createSession();
		try {

		if (strLocale != null) {
			strLocale = strLocale.trim();
		}
		// The locale is trimmed first, so a whitespace-only value counts as none.
		if ((strLocale != null) && (strLocale.length() != 0)) {
			session.setLocale(strLocale, "");
		}

		// login to session.
		session.login(userName, passWord, loginType, strAssocDefName, 0, 0);

		// The ID is read before release. Callers keep only this ID and later rebuild the session
		// with createSessionFromId.
		String sessionID = session.getSessionId();

		return sessionID;
		} finally {
			session.release();
		}
	}

	/**
	 * @param userName
	 *            String extracted loginname.
	 * @param passWord
	 *            String with password
	 * @param loginType
	 *            Login type.
	 * @param strAssocDefName
	 *            String containing associated definition name.
	 * @param strLocale
	 *            Locale to set on the session; ignored if <tt>null</tt> or blank.
	 * @param bExternAuth
	 *            <tt>true</tt> if authentication is handled by an outside system.
	 * @return String SessionID.
	 */
	public static String login(String userName, String passWord, int loginType,
			String strAssocDefName, String strLocale, boolean bExternAuth) {
		Session session = m_App.createSession();
		try {

		if (strLocale != null) {
			strLocale = strLocale.trim();
		}
		if ((strLocale != null) && (strLocale.length() != 0)) {
			session.setLocale(strLocale, "");
		}

		// login to session.
		session.login(userName, passWord, loginType, strAssocDefName, 0, 0, bExternAuth, null);

		String sessionID = session.getSessionId();

		return sessionID;
		} finally {
			session.release();
		}
	}

	/**
	 * Refresh SessionID.
	 */
	public static String refreshSessionID(String sessionID) {
		// This returns the ID that the rebuilt session reports, and the temporary session is
		// released before returning.
		Session session = m_App.createSessionFromId(sessionID);
		String newSessionID = session.getSessionId();

		session.release();
		return newSessionID;
	}

} // end of class ClfySession
