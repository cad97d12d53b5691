/*
 * Remote EJB interface that submits an array of background actions and returns the set of created
 * action ids.
 */
package com.dalvatec.bap;

import java.rmi.RemoteException;
import java.util.HashSet;

import javax.ejb.EJBObject;

public interface SubmitBapActionEjb extends EJBObject {

	public HashSet submitBackgroundAction(BapSubmitVo [] bapSubmitVoArr)
										  throws RemoteException;

}
