/*
 * Remote EJB home interface whose create call returns a ClfyBulk reference.
 */
package com.dalvatec.igb.common.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface ClfyBulkHome extends javax.ejb.EJBHome
{
	ClfyBulk create() throws RemoteException, CreateException;

}
