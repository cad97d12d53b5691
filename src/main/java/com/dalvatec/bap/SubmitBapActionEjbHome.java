/*
 * Home interface whose create method gives the remote bean for submitting background actions.
 */
package com.dalvatec.bap;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for the SubmitBapActionEjb.
 */
public interface SubmitBapActionEjbHome extends EJBHome {
	public SubmitBapActionEjb create() throws RemoteException, CreateException;
}
