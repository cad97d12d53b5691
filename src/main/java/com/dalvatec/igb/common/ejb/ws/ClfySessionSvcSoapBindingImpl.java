/*
 * Web-service endpoint that turns each ClfySession call into an operation object and runs it
 * through the shared Controller. Each method copies its arguments into a new operation and
 * brackets the run with startRequest and endRequest. In between it either queues the operation on
 * CallbackRequestQueue or has the controller execute it. It then returns the result property that
 * the operation's execute method fills from the session bean. Remote exceptions pass through
 * unchanged, and any other exception is wrapped in an AWSIAxisFault.
 */
package com.dalvatec.igb.common.ejb.ws;

import mellano.awsi.async.CallbackOperation;
import mellano.awsi.async.CallbackRequestQueue;
import mellano.awsi.common.AWSIAxisFault;
import mellano.awsi.common.Controller;

import java.rmi.RemoteException;

public class ClfySessionSvcSoapBindingImpl implements
		com.dalvatec.igb.common.ejb.ws.ClfySession {
	public java.lang.String login(java.lang.String userName,
			java.lang.String passWord, int loginType,
			java.lang.String strAssocDefName, java.lang.String strLocale,
			boolean bExternAuth) throws java.rmi.RemoteException,
			com.dalvatec.xvobase.ClfyException {
		try {
			ClfySessionLoginOperation operation = new ClfySessionLoginOperation();

			operation.setUserName(userName);

			operation.setPassWord(passWord);

			operation.setLoginType(loginType);

			// The operation's setter stores an empty string in place of a null association name,
			// and the locale setter does the same, so the bean gets an empty string rather than
			// null for these two.
			operation.setStrAssocDefName(strAssocDefName);

			operation.setStrLocale(strLocale);

			operation.setBExternAuth(bExternAuth);

			Controller controller = Controller.getController();
			controller.startRequest(operation);

			try {
				if (operation instanceof CallbackOperation) {
					CallbackRequestQueue.send(operation);
				} else {
					controller.execute(operation);
				}
			} finally {
				// endRequest sits in finally so the controller's request is closed even when
				// queuing or execution throws.
				controller.endRequest(operation);
			}
			return operation.getLoginReturn();
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new AWSIAxisFault(e);
		}
	}

	public java.lang.String refreshSessionID(java.lang.String sessionID)
			throws java.rmi.RemoteException,
			com.dalvatec.xvobase.ClfyException {
		try {
			ClfySessionRefreshSessionIDOperation operation = new ClfySessionRefreshSessionIDOperation();

			operation.setSessionID(sessionID);

			Controller controller = Controller.getController();
			controller.startRequest(operation);

			try {
				if (operation instanceof CallbackOperation) {
					CallbackRequestQueue.send(operation);
				} else {
					controller.execute(operation);
				}
			} finally {
				controller.endRequest(operation);
			}
			return operation.getRefreshSessionIDReturn();
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new AWSIAxisFault(e);
		}
	}
}
