/*
 * Remote EJB interface whose one call sends an action name and a table of inputs, and returns a
 * table of results.
 */
package com.dalvatec.email.connector;

import com.dalvatec.clfyclient.ClarifyException;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.EJBObject;

public interface Email extends EJBObject
{
    //EJB methods
    public Hashtable processEmailInfo(String strActionName, 
        Hashtable hash) throws ClarifyException, RemoteException;
}
