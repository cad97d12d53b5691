/*
 * Declares the remote contract for logging in with credentials, login type, association name,
 * locale and an external-authentication flag, and for refreshing a session ID.
 */
package com.dalvatec.igb.common.ejb.ws;

import com.dalvatec.xvobase.ClfyException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ClfySession extends Remote {
	public String login(String userName, String passWord, int loginType,
			String strAssocDefName, String strLocale, boolean bExternAuth)
			throws RemoteException, ClfyException;

	public String refreshSessionID(String sessionID) throws RemoteException,
			ClfyException;
}
