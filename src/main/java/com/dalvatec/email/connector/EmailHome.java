/*
 * Home interface whose create call yields a remote Email reference.
 */
package com.dalvatec.email.connector;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface EmailHome extends EJBHome 
{
  public Email create() throws RemoteException, CreateException;
}
