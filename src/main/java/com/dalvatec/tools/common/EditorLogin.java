/*
 * Shares LogonFrame's session: getSession marks the connection as reused, so release frees it
 * without exiting.
 */
package com.dalvatec.tools.common;

import com.dalvatec.cbo.Session;

public class EditorLogin {

	public EditorLogin() {

	}


	public static Session getSession() {

		LogonFrame.m_bUsingExistingConnection = true;

		return LogonFrame.getSession();

	}


	public static void release() {

		if (LogonFrame.m_bUsingExistingConnection)
			LogonFrame.releaseWithoutExit();

	}

}
