/*
 * Remote EJB interface for session handling. The three login overloads return a String, and each
 * overload adds more arguments: client type, name and version, and then a replaceLogin flag.
 * refreshSessionID takes a session id and returns a String, and getDiagnosticInfo returns
 * name/value pairs.
 */
package com.dalvatec.igb.common.ejb;

import com.dalvatec.xvobase.ClfyException;
import com.dalvatec.xvobase.NameValuePair;

import java.rmi.RemoteException;

public interface ClfySession extends javax.ejb.EJBObject
{
	String  login( String userName, String password ) throws RemoteException, ClfyException;

	String  login( String userName, String password, int clientType,
								 String clientName, String clientVersion ) throws RemoteException, ClfyException;

	String  login( String userName, String password, int clientType,
								 String clientName, String clientVersion, boolean replaceLogin ) throws RemoteException, ClfyException;

	String  refreshSessionID( String sessionID ) throws RemoteException, ClfyException;

	NameValuePair[] getDiagnosticInfo( boolean verbose ) throws RemoteException, ClfyException;

}
