/*
 * Remote EJB home interface whose create call returns a ClfyDataDictionary reference.
 */
package com.dalvatec.igb.common.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface ClfyDataDictionaryHome  extends javax.ejb.EJBHome
{

	ClfyDataDictionary create()throws RemoteException, CreateException;

}
