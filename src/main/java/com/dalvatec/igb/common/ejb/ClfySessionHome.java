/*
 * Remote EJB home interface whose create call returns a ClfySession reference.
 */
package com.dalvatec.igb.common.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface ClfySessionHome extends javax.ejb.EJBHome
{

	ClfySession create()throws RemoteException, CreateException;

}
