/*
 * Static front end between callers and the process engine. Most operations follow one pattern:
 * read the "Resource" value from the EJBContainer config node, build a remote process-manager
 * proxy named "EJB." plus that value, make one remote call, then remove the private connection of
 * that same name in a finally block so it is freed whether the call returns or throws. A few
 * methods differ. executeTransient posts a JMS message and uses no proxy. recommenceGroup uses the
 * inherited checkSystem before sending a JMS command. getVersion goes through CrmProcMgr.
 * removeFromCache and clearCache also clear the local ProcessTreeFactory cache before calling the
 * remote one.
 */
package com.dalvatec.procmgr;

import mellano.bpm.ejb.CrmProcMgr;
import mellano.bpm.ejb.RootCreateInput;

import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;
import com.dalvatec.clfyclient.ClarifyException;
import com.dalvatec.procmgr.cbo.CBOApplication;
import com.dalvatec.procmgr.data.ProcInstVO;
import com.dalvatec.procmgr.data.ProcessTreeFactory;
import com.dalvatec.procmgr.ejb.ProcessManagerRemote;
import com.dalvatec.procmgr.engine.cmd.AwakeGroup;
import com.dalvatec.procmgr.tools.jms.SamJmsHandler;
import com.dalvatec.sam.FocusObject;
import com.dalvatec.sam.ServerActionMgr;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;

/**
* This class acts as the interface between CBOApplication and ProcessEngine
* and their related classes like JMS package classes.
*
*/
public final class ProcessManager extends ProcMgr {
  /**
   * The checkSystem methods inherited from ProcMgr are protected instance methods, so the static
   * methods need this single shared instance to call them. It holds no state of its own.
   */
  private static final ProcessManager m_Instance = new ProcessManager();

  /**
   * Starts a process by id and revision and returns the proc inst objid the remote call produces.
   * The focus object is split into its type and objid before the call, because the remote
   * interface takes plain strings.
   */
  public static String executeProcess(Session clfySession, String processId, String revision, FocusObject focusObject, String cdoXml, HashMap var, String execTag) throws RemoteException, ClarifyException {
    // get ejb resource
    IEnvConfig ejbProvider = getEJBProvider(clfySession, "executeProcess");
    // The same resource name is used to create the proxy and to remove the connection afterwards,
    // so both must see the same string. The proxy is created before the try, so if creation
    // throws, no removal is attempted.
    String ejbResource = ejbProvider.readString("Resource", null);
    // get process manager ejb
    ProcessManagerRemote procMgr = getProcessManagerRemote(clfySession, ejbResource);
    // Both focus values stay null when no focus object is given, and the remote call receives two
    // nulls.
    String focusObjType = null;
    String focusObjid = null;
    if (focusObject != null) {
      focusObjType = focusObject.getObjType();
      focusObjid = focusObject.getObjid();
    }
    // execute process
    String procInstObjid;
    // The proc inst objid is assigned only if the remote call returns. A RemoteException still
    // passes through the finally, so the connection is released before it reaches the caller.
    try {
      procInstObjid = procMgr.executeProcess(processId, revision, focusObjType, focusObjid, cdoXml, var, execTag);
    } finally {
      // deallocate
      ServerActionMgr.removePrivateConnection(clfySession, "EJB." + ejbResource);
    }
    // return procInstObjid
    return procInstObjid;
  }

  /**
   * Overload that passes null for both cdoXml and var; the rest of the path is the id-and-revision
   * overload above.
   */
  public static String executeProcess(Session clfySession, String processId, String revision, FocusObject focusObject, String execTag) throws RemoteException, ClarifyException {
    return executeProcess(clfySession, processId, revision, focusObject, null, null, execTag);
  }

  /**
   * Same flow as the id-and-revision overload, except that the process is named by a single objid
   * and no revision is passed.
   */
  public static String executeProcess(Session clfySession, String processObjid, FocusObject focusObject, String cdoXml, HashMap var, String execTag) throws RemoteException, ClarifyException {
    // get ejb resources
    IEnvConfig ejbProvider = getEJBProvider(clfySession, "executeProcess");
    String ejbResource = ejbProvider.readString("Resource", null);
    // get process manager ejb
    ProcessManagerRemote procMgr = getProcessManagerRemote(clfySession, ejbResource);
    String focusObjType = null;
    String focusObjid = null;
    if (focusObject != null) {
      focusObjType = focusObject.getObjType();
      focusObjid = focusObject.getObjid();
    }
    // execute process
    String procInstObjid;
    try {
      procInstObjid = procMgr.executeProcess(processObjid, focusObjType, focusObjid, cdoXml, var, execTag);
    } finally {
      // deallocate
      ServerActionMgr.removePrivateConnection(clfySession, "EJB." + ejbResource);
    }
    // return procInstObjid
    return procInstObjid;
  }

  /**
   * Overload that passes null for cdoXml and var to the objid-based executeProcess.
   */
  public static String executeProcess(Session clfySession, String processObjid, FocusObject focusObject, String execTag) throws RemoteException, ClarifyException {
    return executeProcess(clfySession, processObjid, focusObject, null, null, execTag);
  }

  /**
   * Queues a run instead of calling the EJB. Nothing is returned, so the caller gets no proc inst
   * objid and cannot tell when or whether the run started. Only ClarifyException is declared,
   * since no remote proxy is involved.
   */
  public static void executeTransient(Session clfySession, String processId, String revision, FocusObject focusObject, String cdoXml, HashMap var, String execTag) throws ClarifyException {
    RootCreateInput input = new RootCreateInput();
    input.setCdoXml(cdoXml);
    if (focusObject != null) {
      // The focus is packed into one string. For example, type "case" with objid "42" gives
      // "C:case:42". With no focus object the focus string is never set.
      input.setFocusString("C:" + focusObject.getObjType() + ":" + focusObject.getObjid());
    }
    input.setVar(var);
    // The execTag argument is stored as the input's test tag; the executeProcess overloads pass
    // the same argument to the EJB as execTag.
    input.setTestTag(execTag);
    // get jms payload
    Serializable payload = input.getObjectForJmsObjectMessage(processId, revision);
    // send
    ServerActionMgr.sendJmsMessage(clfySession, "JmsQueue.ApmProcessEngineJmsQueue", new HashMap(), payload);
  }

  /**
   * Cancels a proc inst by objid through the remote proxy. The proxy, try and finally release
   * follow the same pattern as executeProcess.
   */
  public static void cancelInstance(Session clfySession, String procInstObjid) throws RemoteException, ClarifyException {
    // get ejb resource
    IEnvConfig ejbProvider = getEJBProvider(clfySession, "cancelInstance");
    String ejbResource = ejbProvider.readString("Resource", null);
    // get process manager ejb
    ProcessManagerRemote procMgr = getProcessManagerRemote(clfySession, ejbResource);
    try {
      procMgr.cancelInstance(procInstObjid);
    } finally {
      // deallocate
      ServerActionMgr.removePrivateConnection(clfySession, "EJB." + ejbResource);
    }
  }

  /**
   * Suspends a proc inst through the remote proxy and releases the connection in the finally.
   */
  public static void suspendInstance(Session clfySession, String procInstObjid) throws RemoteException, ClarifyException {
    // get ejb resource
    IEnvConfig ejbProvider = getEJBProvider(clfySession, "suspendInstance");
    String ejbResource = ejbProvider.readString("Resource", null);
    // get process manager ejb
    ProcessManagerRemote procMgr = getProcessManagerRemote(clfySession, ejbResource);
    // suspend
    try {
      procMgr.suspendInstance(procInstObjid);
    } finally {
      // deallocate
      ServerActionMgr.removePrivateConnection(clfySession, "EJB." + ejbResource);
    }
  }

  /**
   * Resumes a proc inst through the remote proxy. The connection is released even if the remote
   * call fails.
   */
  public static void resumeInstance(Session clfySession, String procInstObjid) throws RemoteException, ClarifyException {
    // get ejb resource
    IEnvConfig ejbProvider = getEJBProvider(clfySession, "resumeInstance");
    String ejbResource = ejbProvider.readString("Resource", null);
    // get process manager ejb
    ProcessManagerRemote procMgr = getProcessManagerRemote(clfySession, ejbResource);
    // resume
    try {
      procMgr.resumeInstance(procInstObjid);
    } finally {
      // deallocate
      ServerActionMgr.removePrivateConnection(clfySession, "EJB." + ejbResource);
    }
  }

  /**
   * Terminates a proc inst through the remote proxy, using the same acquire, call and release
   * order as the methods above.
   */
  public static void terminateInstance(Session clfySession, String procInstObjid) throws RemoteException, ClarifyException {
    // get ejb resource
    IEnvConfig ejbProvider = getEJBProvider(clfySession, "terminateInstance");
    String ejbResource = ejbProvider.readString("Resource", null);
    // get process manager ejb
    ProcessManagerRemote procMgr = getProcessManagerRemote(clfySession, ejbResource);
    // terminate
    try {
      procMgr.terminateInstance(procInstObjid);
    } finally {
      // deallocate
      ServerActionMgr.removePrivateConnection(clfySession, "EJB." + ejbResource);
    }
  }

  /**
   * Passes a map of values for one action inst inside a proc inst to the remote proxy. The map
   * goes to the remote method as given.
   */
  public static void returnValuesToInstance(Session clfySession, String procInstObjid, String actionInstObjid, HashMap values) throws RemoteException, ClarifyException {
    // get ejb resource
    IEnvConfig ejbProvider = getEJBProvider(clfySession, "returnValuesToInstance");
    String ejbResource = ejbProvider.readString("Resource", null);
    // get process manager ejb
    ProcessManagerRemote procMgr = getProcessManagerRemote(clfySession, ejbResource);
    // return values
    try {
      procMgr.returnValuesToInstance(procInstObjid, actionInstObjid, values);
    } finally {
      // deallocate
      ServerActionMgr.removePrivateConnection(clfySession, "EJB." + ejbResource);
    }
  }

  /**
   * Like returnValuesToInstance, but sends output values and async values as two separate maps for
   * the named action inst.
   */
  public static void manualReturn(Session clfySession, String procInstObjid, String actionInstObjid, HashMap outputValues, HashMap asyncValues) throws RemoteException, ClarifyException {
    // get ejb resource
    IEnvConfig ejbProvider = getEJBProvider(clfySession, "manualReturn");
    String ejbResource = ejbProvider.readString("Resource", null);
    // get process manager ejb
    ProcessManagerRemote procMgr = getProcessManagerRemote(clfySession, ejbResource);
    // manual return
    try {
      procMgr.manualReturn(procInstObjid, actionInstObjid, outputValues, asyncValues);
    } finally {
      // deallocate
      ServerActionMgr.removePrivateConnection(clfySession, "EJB." + ejbResource);
    }
  }

  /**
   * Addresses its target by focus type name, focus objid and activity name rather than by proc
   * inst objid. It forwards the field name and value to the remote workflowReturn.
   */
  public static void workflowReturn(Session clfySession, String focusTypeName, String focusObjid, String activityName, String asyncReturnFieldName, String value) throws RemoteException, ClarifyException {
    // get ejb resource
    IEnvConfig ejbProvider = getEJBProvider(clfySession, "workflowReturn");
    String ejbResource = ejbProvider.readString("Resource", null);
    // get process manager ejb
    ProcessManagerRemote procMgr = getProcessManagerRemote(clfySession, ejbResource);
    // set workflow status
    try {
      procMgr.workflowReturn(focusTypeName, focusObjid, activityName, asyncReturnFieldName, value);
    } finally {
      // deallocate
      ServerActionMgr.removePrivateConnection(clfySession, "EJB." + ejbResource);
    }
  }

  /**
   * Works on a single action inst, so no proc inst objid is needed.
   */
  public static void completeAction(Session clfySession, String actionInstObjid) throws RemoteException, ClarifyException {
    // get ejb resource
    IEnvConfig ejbProvider = getEJBProvider(clfySession, "completeAction");
    String ejbResource = ejbProvider.readString("Resource", null);
    // get process manager ejb
    ProcessManagerRemote procMgr = getProcessManagerRemote(clfySession, ejbResource);
    // complete action
    try {
      procMgr.completeAction(actionInstObjid);
    } finally {
      // deallocate
      ServerActionMgr.removePrivateConnection(clfySession, "EJB." + ejbResource);
    }
  }

  /**
   * Resets a single action inst through the remote proxy. It takes only the action inst objid,
   * like completeAction.
   */
  public static void resetAction(Session clfySession, String actionInstObjid) throws RemoteException, ClarifyException {
    // get ejb resource
    IEnvConfig ejbProvider = getEJBProvider(clfySession, "resetAction");
    String ejbResource = ejbProvider.readString("Resource", null);
    // get process manager ejb
    ProcessManagerRemote procMgr = getProcessManagerRemote(clfySession, ejbResource);
    // reset action
    try {
      procMgr.resetAction(actionInstObjid);
    } finally {
      // deallocate
      ServerActionMgr.removePrivateConnection(clfySession, "EJB." + ejbResource);
    }
  }

  /**
   * Returns the objid that the remote forecastInstance call produces for the given proc inst. The
   * value is passed back unchanged after the connection is released.
   */
  public static String forecastInstance(Session clfySession, String procInstObjid) throws RemoteException, ClarifyException {
    // get ejb resource
    IEnvConfig ejbProvider = getEJBProvider(clfySession, "forecastInstance");
    String ejbResource = ejbProvider.readString("Resource", null);
    // get process manager ejb
    ProcessManagerRemote procMgr = getProcessManagerRemote(clfySession, ejbResource);
    // forecast
    String forecastInstObjid;
    try {
      forecastInstObjid = procMgr.forecastInstance(procInstObjid);
    } finally {
      // deallocate
      ServerActionMgr.removePrivateConnection(clfySession, "EJB." + ejbResource);
    }
    // return results
    return forecastInstObjid;
  }

  /**
   * Reactivates one action inst within a proc inst. ReactivateDependency makes the same remote
   * call directly for each action inst it finds.
   */
  public static void reActivateAction(Session clfySession, String procInstObjid, String actionInstObjid) throws RemoteException, ClarifyException {
    // get ejb resource
    IEnvConfig ejbProvider = getEJBProvider(clfySession, "reActivateAction");
    String ejbResource = ejbProvider.readString("Resource", null);
    // get process manager ejb
    ProcessManagerRemote procMgr = getProcessManagerRemote(clfySession, ejbResource);
    // reactivate
    try {
      procMgr.reActivateAction(procInstObjid, actionInstObjid);
    } finally {
      // deallocate
      ServerActionMgr.removePrivateConnection(clfySession, "EJB." + ejbResource);
    }
  }

  /**
   * Clears entries from the local ProcessTreeFactory cache before the remote cache. Local entries
   * are therefore gone even if the remote call later fails. A null array throws before any remote
   * work. An empty array removes nothing locally but still makes the remote call.
   */
  public static void removeFromCache(Session clfySession, String[] processObjid) throws RemoteException, ClarifyException {
    // remove from local cache
    for (int i=0; i<processObjid.length; i++) {
      ProcessTreeFactory.getInstance().remove(processObjid[i]);
    }
    // get ejb resource
    IEnvConfig ejbProvider = getEJBProvider(clfySession, "removeFromCache");
    String ejbResource = ejbProvider.readString("Resource", null);
    // get process manager ejb
    ProcessManagerRemote procMgr = getProcessManagerRemote(clfySession, ejbResource);
    // remove from ejb
    try {
      // The whole objid array is sent to the remote cache in one call, unlike the local removal
      // above, which goes entry by entry.
      procMgr.removeFromCache(processObjid);
    } finally {
      // deallocate
      ServerActionMgr.removePrivateConnection(clfySession, "EJB." + ejbResource);
    }
  }

  /**
   * Clears the local process-tree cache first and the remote cache second, so a failed remote call
   * leaves only the local side cleared.
   */
  public static void clearCache(Session clfySession) throws RemoteException, ClarifyException {
    // clear the local cache
    ProcessTreeFactory.getInstance().clear();
    // get ejb resource
    IEnvConfig ejbProvider = getEJBProvider(clfySession, "clearCache");
    String ejbResource = ejbProvider.readString("Resource", null);
    // get process manager ejb
    ProcessManagerRemote procMgr = getProcessManagerRemote(clfySession, ejbResource);
    // clear the ejb cache
    try {
      procMgr.clearCache();
    } finally {
      // deallocate
      ServerActionMgr.removePrivateConnection(clfySession, "EJB." + ejbResource);
    }
  }

  /**
   * Passes the proc inst objid and the flattened focus values to the remote call together, and
   * returns whatever InstanceSummary array it yields.
   */
  public static InstanceSummary[] getInstanceSummaries(Session clfySession, String procInstObjid, FocusObject focusObject) throws RemoteException, ClarifyException {
    // get ejb resource
    IEnvConfig ejbProvider = getEJBProvider(clfySession, "getInstanceSummaries");
    String ejbResource = ejbProvider.readString("Resource", null);
    // get process manager ejb
    ProcessManagerRemote procMgr = getProcessManagerRemote(clfySession, ejbResource);
    String focusObjType = null;
    String focusObjid = null;
    if (focusObject != null) {
      focusObjType = focusObject.getObjType();
      focusObjid = focusObject.getObjid();
    }
    // get data
    InstanceSummary[] procInsts;
    try {
      procInsts = procMgr.getInstanceSummaries(procInstObjid, focusObjType, focusObjid);
    } finally {
      // deallocate
      ServerActionMgr.removePrivateConnection(clfySession, "EJB." + ejbResource);
    }
    // return results
    return procInsts;
  }

  /**
   * The option value is passed to the remote call unchanged; this method does not interpret it.
   */
  public static InstanceItem[] getInstanceItems(Session clfySession, FocusObject focusObject, int option) throws RemoteException, ClarifyException {
    // get ejb resource
    IEnvConfig ejbProvider = getEJBProvider(clfySession, "getInstanceItems");
    String ejbResource = ejbProvider.readString("Resource", null);
    // get process manager ejb
    ProcessManagerRemote procMgr = getProcessManagerRemote(clfySession, ejbResource);
    String focusObjType = null;
    String focusObjid = null;
    if (focusObject != null) {
      focusObjType = focusObject.getObjType();
      focusObjid = focusObject.getObjid();
    }
    // get data
    InstanceItem[] instanceItems;
    try {
      instanceItems = procMgr.getInstanceItems(focusObjType, focusObjid, option);
    } finally {
      // deallocate
      ServerActionMgr.removePrivateConnection(clfySession, "EJB." + ejbResource);
    }
    // return results
    return instanceItems;
  }

  /**
  * Unsuspends the specified group and re-commences execution.
  *
   * @param clfySession Clfyclient session handle
  * @param procInstObjid the procInst to recommence
  * @param groupInstObjid the group within the procInst that should be unsuspended
   * @exception ClarifyException on invalid or stale rowids, other errors, etc.
  */
  public static void recommenceGroup(Session clfySession, String procInstObjid, String groupInstObjid) throws ClarifyException {
    // check environment and get procInst
    ProcInstVO procInstVO = m_Instance.checkSystem(clfySession, procInstObjid);

    // force process manager back into action
    SamJmsHandler.send(clfySession, new AwakeGroup(procInstObjid,groupInstObjid), procInstVO);
  }

  /**
   * Forwards the proc inst, action inst and action field objids, plus the field name, path and
   * value, to the remote updateServiceField, using the same acquire and release pattern.
   */
  public static void updateServiceField(Session clfySession, String procInstObjid, String actionInstObjid, String actionFieldObjid, String fldName, String path, String value) throws RemoteException, ClarifyException {
    // get ejb resource
    IEnvConfig ejbProvider = getEJBProvider(clfySession, "updateServiceField");
    String ejbResource = ejbProvider.readString("Resource", null);
    // get process manager ejb
    ProcessManagerRemote procMgr = getProcessManagerRemote(clfySession, ejbResource);
    // update the service field
    try {
      procMgr.updateServiceField(procInstObjid, actionInstObjid, actionFieldObjid, fldName, path, value);
    } finally {
      // deallocate
      ServerActionMgr.removePrivateConnection(clfySession, "EJB." + ejbResource);
    }
  }

  /**
  * Returns the process version that the engine will use when asked to run the specified process and revision.
   * @return String
   * @param processId
   * @param revision
   * @throws ClarifyException
  */
  public static String getVersion(Session clfySession, String processId, String revision) throws ClarifyException {
    // Unlike the other calls, this one uses a CrmProcMgr handle rather than the EJB resource.
    // Because create runs before the try, a failure there is neither wrapped nor followed by
    // release.
    CrmProcMgr pm = CrmProcMgr.create();
    try {
      // The engine's session id from the same handle is passed along with the process id and
      // revision.
      return pm.getProcMgr().getProcessVersion(pm.getEpiSessionId(), processId, revision);
    } catch (Exception e) {
      // Any exception from the lookup, checked or unchecked, is converted through
      // wrapInClarifyException. The converted exception is what the caller receives.
      throw CrmProcMgr.wrapInClarifyException(e);
    } finally {
      // The handle is released on both the success path and the failure path.
      pm.release();
    }
  }

  /**
   * Public so that tools such as ReactivateDependency can resolve the same EJB resource. When the
   * config node is absent it throws ProcessManagerException, with "<EJBContainer>" as the message
   * parameter and the caller's source string. That exception needs no throws clause, which shows
   * it is unchecked.
   */
  public static IEnvConfig getEJBProvider(Session clfySession, String source) {
    IEnvConfig node = CBOApplication.getInstance().getApplication().getEnvConfigNode("ClarifyEnv/ProcessManager/EJBContainer");
    if (node == null) {
      throw new ProcessManagerException(clfySession, source, "PM_MISSING_CONFIG_TAG", new String[] {"<EJBContainer>"});
    }
    return node;
  }

  /**
   * Asks ServerActionMgr for a proxy under the name "EJB." plus the resource, giving the home and
   * remote interface names. The methods above remove the connection under exactly this name, so
   * the two strings must stay in step.
   */
  public static ProcessManagerRemote getProcessManagerRemote(Session clfySession, String ejbResource) {
    return (ProcessManagerRemote) ServerActionMgr.createEjbObject(clfySession, "EJB." + ejbResource, null, "com.dalvatec.procmgr.ejb.ProcessManagerHome", "com.dalvatec.procmgr.ejb.ProcessManagerRemote");
  }

}
