/*
 * Declares the remote calls a client uses to start process instances, control them, return values
 * to their actions, forecast them, manage the process tree cache and query instance data. Instance
 * calls take the instance objid, and queries may narrow by focus type and objid.
 */
package com.dalvatec.procmgr.ejb;

import com.dalvatec.clfyclient.ClarifyException;
import com.dalvatec.procmgr.InstanceItem;
import com.dalvatec.procmgr.InstanceSummary;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.EJBObject;

/**
 * The remote process manager that procmgr.ProcessManager calls; ProcessManagerBean implements it.
 */
public interface ProcessManagerRemote extends EJBObject
{
    /**
     * Returns the objid of the created instance, and a failed creation is reported as a
     * ClarifyException.
     */
    public String executeProcess(String processId, String revision, String focusObjType, String focusObjid, String cdoXml, HashMap var, String execTag) throws RemoteException, ClarifyException;

    public String executeProcess(String processObjid, String focusObjType, String focusObjid, String cdoXml, HashMap var, String execTag) throws RemoteException, ClarifyException;

    public void cancelInstance(String procInstObjid) throws RemoteException, ClarifyException;

    public void suspendInstance(String procInstObjid) throws RemoteException, ClarifyException;

    public void resumeInstance(String procInstObjid) throws RemoteException, ClarifyException;

    public void terminateInstance(String procInstObjid) throws RemoteException, ClarifyException;

    public void returnValuesToInstance(String procInstObjid, String actionInstObjid, HashMap values) throws RemoteException, ClarifyException;

    public void manualReturn(String procInstObjid, String actionInstObjid, HashMap outputValues, HashMap asyncValues) throws RemoteException, ClarifyException;

    /**
     * Sends the value to every active action named activityName in the focus object's instances,
     * not to a single instance.
     */
    public void workflowReturn(String focusTypeName, String focusObjid, String activityName, String asyncReturnFieldName, String value) throws RemoteException, ClarifyException;

    /**
     * completeAction and resetAction need only the action instance objid.
     */
    public void completeAction(String actionInstObjid) throws RemoteException, ClarifyException;

    public void resetAction(String actionInstObjid) throws RemoteException, ClarifyException;

    /**
     * Returns the objid of the stored forecast, not the forecast itself.
     */
    public String forecastInstance(String procInstObjid) throws RemoteException, ClarifyException;

    public void reActivateAction(String procInstObjid, String actionInstObjid) throws RemoteException, ClarifyException;

    public void removeFromCache(String[] processObjid) throws RemoteException, ClarifyException;

    public void clearCache() throws RemoteException, ClarifyException;

    public InstanceSummary[] getInstanceSummaries(String procInstObjid, String focusObjType, String focusObjid) throws RemoteException, ClarifyException;

    /**
     * The option is passed unchanged to the instance lookup.
     */
    public InstanceItem[] getInstanceItems(String focusObjType, String focusObjid, int option) throws RemoteException, ClarifyException;

    public void updateServiceField(String procInstObjid, String actionInstObjid, String actionFieldObjid, String fldName, String path, String value) throws RemoteException, ClarifyException;
}
