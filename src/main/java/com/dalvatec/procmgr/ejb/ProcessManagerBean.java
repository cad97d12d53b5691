/*
 * Exposes the process manager as a session bean whose remote methods turn each request into a
 * process engine call or JMS command. executeProcess creates an instance through ProcessExec, and
 * start sends its first command unless it already ran synchronously. The instance-control and
 * return methods build an InternalCommand and hand it to send. send routes the command to the
 * destination that checkSystem gives for the instance. Each method that touches the database takes
 * a pooled session from CBOSession and gives it back in a finally block, so the session returns
 * even when the call throws.
 */
package com.dalvatec.procmgr.ejb;

import com.dalvatec.cbo.Session;
import com.dalvatec.clfyclient.ClarifyException;
import com.dalvatec.procmgr.InstanceItem;
import com.dalvatec.procmgr.InstanceSummary;
import com.dalvatec.procmgr.ProcMgr;
import com.dalvatec.procmgr.cbo.CBOSession;
import com.dalvatec.procmgr.data.ActionInstVO;
import com.dalvatec.procmgr.data.ProcForecastVO;
import com.dalvatec.procmgr.data.ProcessTreeFactory;
import com.dalvatec.procmgr.data.dao.ActionInstDBUtil;
import com.dalvatec.procmgr.data.dao.ForecastDBUtil;
import com.dalvatec.procmgr.data.dao.ProcInstDBUtil;
import com.dalvatec.procmgr.engine.ActionExec;
import com.dalvatec.procmgr.engine.ExecStatus;
import com.dalvatec.procmgr.engine.ProcessExec;
import com.dalvatec.procmgr.engine.cmd.AsyncReturn;
import com.dalvatec.procmgr.engine.cmd.AwakeAction;
import com.dalvatec.procmgr.engine.cmd.CancelInstance;
import com.dalvatec.procmgr.engine.cmd.CompleteAction;
import com.dalvatec.procmgr.engine.cmd.InternalCommand;
import com.dalvatec.procmgr.engine.cmd.ManualReturn;
import com.dalvatec.procmgr.engine.cmd.ResetAction;
import com.dalvatec.procmgr.engine.cmd.ResumeInstance;
import com.dalvatec.procmgr.engine.cmd.Run;
import com.dalvatec.procmgr.engine.cmd.SuspendInstance;
import com.dalvatec.procmgr.engine.cmd.TerminateInstance;
import com.dalvatec.procmgr.engine.cmd.Transient;
import com.dalvatec.procmgr.forecast.ForecastProcess;
import com.dalvatec.procmgr.forecast.ForecastStatus;
import com.dalvatec.procmgr.tools.jms.SamJmsHandler;
import com.dalvatec.procmgr.util.Utilities;
import com.dalvatec.sam.FocusObject;
import com.dalvatec.sam.FocusObjectImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * The process manager session bean behind ProcessManagerRemote. A process is created through
 * ProcessExec and started with its first command; the other calls go to the engine as the
 * commands RequestDelegator runs, sent to the process instance's JMS resource.
 */
public class ProcessManagerBean extends ProcMgr implements SessionBean
{
    /**
     * Passed as the source of each ClarifyException this bean throws.
     */
    private static final String CLASS_NAME = "ProcessManagerBean";

    private SessionContext m_SessionContext;

    /**
     * The bean keeps no state besides the container's context, so the lifecycle callbacks have
     * nothing to do.
     */
    public void ejbCreate()
    {
    }

    public void ejbActivate()
    {
    }

    public void ejbPassivate()
    {
    }

    public void ejbRemove()
    {
    }

    public void setSessionContext(SessionContext sessionContext)
    {
        m_SessionContext = sessionContext;
    }

    /**
     * Picks the process by id and revision, while the next overload picks it by objid; both return
     * the new instance's objid through start.
     */
    public String executeProcess(String processId, String revision, String focusObjType, String focusObjid, String cdoXml, HashMap var, String execTag) throws ClarifyException
    {
        return start(new ProcessExec().createBackground(processId, revision, focus(focusObjType, focusObjid), cdoXml, var, execTag), focusObjType, focusObjid, cdoXml, var, execTag);
    }

    public String executeProcess(String processObjid, String focusObjType, String focusObjid, String cdoXml, HashMap var, String execTag) throws ClarifyException
    {
        return start(new ProcessExec().createBackground(processObjid, focus(focusObjType, focusObjid), cdoXml, var, execTag), focusObjType, focusObjid, cdoXml, var, execTag);
    }

    /**
     * Sends the first command of a created process: Run for an instance created for asynchronous
     * execution, Transient for a transient process. A synchronous instance has already run.
     */
    private String start(ExecStatus execStatus, String focusObjType, String focusObjid, String cdoXml, HashMap var, String execTag) throws ClarifyException
    {
        // A failed creation becomes an exception carrying the engine's message, and no command is
        // sent.
        if (execStatus.getStatus() == ExecStatus.FAILED)
        {
            throw new ClarifyException(CLASS_NAME, execStatus.getMessage());
        }
        if (!execStatus.isSynchronous())
        {
            // A transient process gets the process objid with the focus, serialized variables, CDO
            // XML and tag, because it is started from these values; an instance already created
            // only needs its objid for Run. The cast lets both branches of the conditional share
            // one type.
            InternalCommand cmd = execStatus.isTransient()
                ? new Transient(execStatus.getProcessObjid(), null, null, focusObjType, focusObjid, Utilities.serializeObject(var), cdoXml, execTag)
                : (InternalCommand) new Run(execStatus.getProcInstObjid());
            Session clfySession = CBOSession.getInstance().acquireSession();
            try
            {
                // The destination and priority both come from the status the engine returned for
                // this instance.
                SamJmsHandler.send(clfySession, cmd, execStatus.getJmsResource(), execStatus.getJmsPriority());
            }
            finally
            {
                CBOSession.getInstance().releaseSession(clfySession);
            }
        }
        // Returned whether or not a command was sent, so a synchronous run gives the caller the
        // same objid as an asynchronous one.
        return execStatus.getProcInstObjid();
    }

    /**
     * Each instance-level call sends its command through send with the instance objid, so the
     * command reaches that instance's own destination.
     */
    public void cancelInstance(String procInstObjid) throws ClarifyException
    {
        send(procInstObjid, new CancelInstance(procInstObjid));
    }

    public void suspendInstance(String procInstObjid) throws ClarifyException
    {
        send(procInstObjid, new SuspendInstance(procInstObjid, Boolean.FALSE));
    }

    public void resumeInstance(String procInstObjid) throws ClarifyException
    {
        send(procInstObjid, new ResumeInstance(procInstObjid));
    }

    public void terminateInstance(String procInstObjid) throws ClarifyException
    {
        send(procInstObjid, new TerminateInstance(procInstObjid));
    }

    public void returnValuesToInstance(String procInstObjid, String actionInstObjid, HashMap values) throws ClarifyException
    {
        send(procInstObjid, new AsyncReturn(procInstObjid, actionInstObjid, values));
    }

    public void manualReturn(String procInstObjid, String actionInstObjid, HashMap outputValues, HashMap asyncValues) throws ClarifyException
    {
        send(procInstObjid, new ManualReturn(procInstObjid, actionInstObjid, outputValues, asyncValues));
    }

    /**
     * Returns the value to each active action of the focus object's process instances whose id is
     * the activity name.
     */
    public void workflowReturn(String focusTypeName, String focusObjid, String activityName, String asyncReturnFieldName, String value) throws ClarifyException
    {
        // The one map with a single entry is shared by every AsyncReturn built in the loop below.
        HashMap values = new HashMap();
        values.put(asyncReturnFieldName, value);
        Session clfySession = CBOSession.getInstance().acquireSession();
        try
        {
            // Each item names one instance and its active action instance, so an instance can
            // appear once per active step.
            Iterator items = ProcInstDBUtil.findProcessInstances(clfySession, focus(focusTypeName, focusObjid), InstanceItem.ACTIVE_STEP_INSTANCES).iterator();
            while (items.hasNext())
            {
                InstanceItem item = (InstanceItem)items.next();
                ActionInstVO actionInstVO = ActionInstDBUtil.findActionInstByObjid(clfySession, item.getActionInstObjid());
                // Every match is sent as its own command; for example, two instances both waiting
                // at activity "Approve" receive two AsyncReturn commands. A null activityName
                // throws a NullPointerException here.
                if (activityName.equals(actionInstVO.getId()))
                {
                    SamJmsHandler.send(clfySession, new AsyncReturn(item.getProcInstObjid(), item.getActionInstObjid(), values), checkSystem(clfySession, item.getProcInstObjid()));
                }
            }
        }
        finally
        {
            CBOSession.getInstance().releaseSession(clfySession);
        }
    }

    public void completeAction(String actionInstObjid) throws ClarifyException
    {
        // No instance objid is given, so send takes its branch without an instance.
        send(null, new CompleteAction(actionInstObjid));
    }

    public void resetAction(String actionInstObjid) throws ClarifyException
    {
        send(null, new ResetAction(actionInstObjid));
    }

    /**
     * Forecasts the instance now and returns the objid of its stored forecast.
     */
    public String forecastInstance(String procInstObjid) throws ClarifyException
    {
        // The forecast is computed in this call before any session is taken; a failed forecast is
        // thrown instead of being looked up.
        ForecastStatus forecastStatus = new ForecastProcess().forecast(procInstObjid);
        if (forecastStatus.getStatus() == ForecastStatus.STATUS_FAIL)
        {
            throw new ClarifyException(CLASS_NAME, forecastStatus.getMessage());
        }
        Session clfySession = CBOSession.getInstance().acquireSession();
        try
        {
            // Uses the first forecast the lookup lists for the instance; an empty list throws an
            // IndexOutOfBoundsException from get(0).
            return ((ProcForecastVO)ForecastDBUtil.findForecastByProcInstObjid(clfySession, procInstObjid).get(0)).getObjid();
        }
        finally
        {
            CBOSession.getInstance().releaseSession(clfySession);
        }
    }

    public void reActivateAction(String procInstObjid, String actionInstObjid) throws ClarifyException
    {
        send(procInstObjid, new AwakeAction(procInstObjid, actionInstObjid));
    }

    public void removeFromCache(String[] processObjid)
    {
        // Removes each named process objid from the shared ProcessTreeFactory; a null array throws
        // a NullPointerException.
        for (int i = 0; i < processObjid.length; i++)
        {
            ProcessTreeFactory.getInstance().remove(processObjid[i]);
        }
    }

    public void clearCache()
    {
        ProcessTreeFactory.getInstance().clear();
    }

    public InstanceSummary[] getInstanceSummaries(String procInstObjid, String focusObjType, String focusObjid)
    {
        Session clfySession = CBOSession.getInstance().acquireSession();
        try
        {
            List summaries = ProcInstDBUtil.findProcessInstanceSummaries(clfySession, procInstObjid, focus(focusObjType, focusObjid));
            // The list is copied into a typed array so remote callers receive InstanceSummary[].
            return (InstanceSummary[])summaries.toArray(new InstanceSummary[summaries.size()]);
        }
        finally
        {
            CBOSession.getInstance().releaseSession(clfySession);
        }
    }

    public InstanceItem[] getInstanceItems(String focusObjType, String focusObjid, int option)
    {
        Session clfySession = CBOSession.getInstance().acquireSession();
        try
        {
            // The option passes straight to the lookup, such as InstanceItem.ACTIVE_STEP_INSTANCES
            // used by workflowReturn.
            List items = ProcInstDBUtil.findProcessInstances(clfySession, focus(focusObjType, focusObjid), option);
            return (InstanceItem[])items.toArray(new InstanceItem[items.size()]);
        }
        finally
        {
            CBOSession.getInstance().releaseSession(clfySession);
        }
    }

    public void updateServiceField(String procInstObjid, String actionInstObjid, String actionFieldObjid, String fldName, String path, String value) throws ClarifyException
    {
        Session clfySession = CBOSession.getInstance().acquireSession();
        try
        {
            // Runs in this call rather than as a JMS command, passing the value checkSystem
            // returns for the instance as the second argument.
            new ActionExec().updateServiceField(clfySession, checkSystem(clfySession, procInstObjid), actionInstObjid, actionFieldObjid, fldName, path, value);
        }
        finally
        {
            CBOSession.getInstance().releaseSession(clfySession);
        }
    }

    /**
     * Sends the command to the process instance's JMS resource, or to the default execution domain
     * when no instance is named.
     */
    private void send(String procInstObjid, InternalCommand cmd) throws ClarifyException
    {
        Session clfySession = CBOSession.getInstance().acquireSession();
        try
        {
            if (procInstObjid == null)
            {
                // Here checkSystem is called only for its check, and the (String)null cast selects
                // the send overload that takes a destination name.
                checkSystem(clfySession);
                SamJmsHandler.send(clfySession, cmd, (String)null);
            }
            else
            {
                SamJmsHandler.send(clfySession, cmd, checkSystem(clfySession, procInstObjid));
            }
        }
        finally
        {
            CBOSession.getInstance().releaseSession(clfySession);
        }
    }

    private static FocusObject focus(String focusObjType, String focusObjid)
    {
        // A null type gives no focus at whatever objid, so focus(null, "123") returns null and the
        // lookups run without a focus object.
        return focusObjType == null ? null : new FocusObjectImpl(focusObjType, focusObjid);
    }
}
