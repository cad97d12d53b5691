package com.dalvatec.procmgr.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home of the process manager session bean (ProcessManagerBean).
 */
public interface ProcessManagerHome extends EJBHome
{
    public ProcessManagerRemote create() throws RemoteException, CreateException;
}
