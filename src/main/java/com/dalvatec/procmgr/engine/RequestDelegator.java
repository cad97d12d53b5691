/*
 * Parses an XML engine message into a command and dispatches it, by concrete type, to a handler
 * that delegates to ProcessExec, GroupExec, ActionExec or ForecastProcess and returns its
 * ExecStatus. Transient, CompleteAction and ResetAction commands run without a session. Any other
 * InstanceCommand first acquires a CBO session and loads its process instance. The command is then
 * either resent over JMS, when the instance belongs to another JMS resource, or passed with the
 * session and instance to the matching handler. Each handler builds a new executor per call, and
 * the session is released in a finally block once the timing items have been logged.
 */
package com.dalvatec.procmgr.engine;

import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.cbo.CBOSession;
import com.dalvatec.procmgr.data.ProcInstVO;
import com.dalvatec.procmgr.data.dao.ProcInstDBUtil;
import com.dalvatec.procmgr.engine.cmd.AsyncReturn;
import com.dalvatec.procmgr.engine.cmd.AwakeAction;
import com.dalvatec.procmgr.engine.cmd.AwakeGroup;
import com.dalvatec.procmgr.engine.cmd.CancelInstance;
import com.dalvatec.procmgr.engine.cmd.CompleteAction;
import com.dalvatec.procmgr.engine.cmd.FalloutAction;
import com.dalvatec.procmgr.engine.cmd.ForecastInstance;
import com.dalvatec.procmgr.engine.cmd.InstanceCommand;
import com.dalvatec.procmgr.engine.cmd.InternalCommand;
import com.dalvatec.procmgr.engine.cmd.InternalMessage;
import com.dalvatec.procmgr.engine.cmd.IterativeGroup;
import com.dalvatec.procmgr.engine.cmd.ManualReturn;
import com.dalvatec.procmgr.engine.cmd.ParallelGroup;
import com.dalvatec.procmgr.engine.cmd.ResetAction;
import com.dalvatec.procmgr.engine.cmd.ResumeAction;
import com.dalvatec.procmgr.engine.cmd.ResumeGroup;
import com.dalvatec.procmgr.engine.cmd.ResumeInstance;
import com.dalvatec.procmgr.engine.cmd.Run;
import com.dalvatec.procmgr.engine.cmd.SuspendInstance;
import com.dalvatec.procmgr.engine.cmd.TerminateInstance;
import com.dalvatec.procmgr.engine.cmd.Transient;
import com.dalvatec.procmgr.forecast.ForecastProcess;
import com.dalvatec.procmgr.tools.jms.SamJmsHandler;
import com.dalvatec.procmgr.tools.log.Logger;

public class RequestDelegator
{
    /**
     * Used as the class label in every log entry this class writes.
     */
    public static final String CLASS_NAME = "RequestDelegator";
    private long m_MessageTimestamp = 0;    
    /**
     * JMS resource this delegator serves; an instance whose own resource differs from it, ignoring
     * case, has its command forwarded instead of executed.
     */
    private String m_JmsResource = null;
    private int m_JmsPriority = 0;

    /**
     * Constructor
     *
     * @param messageTimestamp the timestamp of the message
     */
    public RequestDelegator(long messageTimestamp, String jmsResource, int jmsPriority)
    {
        m_MessageTimestamp = messageTimestamp;
        m_JmsResource = jmsResource;
        m_JmsPriority = jmsPriority;
    }

    /**
     * The main entry point to all Poms services.
     *
     * @param xmlMsg the message to process
     * @return the execution status indicating success or failure, and if failure
     *         contains information describing the failure 
     */
    public ExecStatus processMessage(String xmlMsg)  {
    	// Method label passed to the logger for the entry, exit, forwarding and timing entries.
    	String METHOD_NAME = "processMessage";
    	if (Logger.TIMING.isEnabled()){
            Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY");
        }
        // Default result: if the command matches none of the type checks below, this SUCCESSFUL
        // status is returned unchanged.
        ExecStatus execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
        // Stays null until an instance command acquires a session; the inner finally tests it for
        // null before reading items or releasing it.
        Session clfySession = null;
        Integer lpomsTime = null;
        Integer ppomsTime = null;
        try{
	        InternalMessage internalMsg = new InternalMessage();
	        // A runtime exception from parsing leaves the method through the outer finally, which
	        // still logs EXIT with the default SUCCESSFUL status.
	        internalMsg.unmarshall(xmlMsg);
	
	        InternalCommand cmd = internalMsg.getCommand();
	        // These three types are tested before InstanceCommand, so a command of any of them is
	        // handled here without a session or instance lookup, even if it also extends
	        // InstanceCommand.
	        if(cmd instanceof Transient)
	        {
	            Transient trasientCmd = (Transient)cmd;
	            execStatus = doTransient(trasientCmd);
	        }
	        
	        else if(cmd instanceof CompleteAction)
	        {
	            CompleteAction completeActionCmd = (CompleteAction)cmd;
	            execStatus = doCompleteAction(completeActionCmd);
	        }
	        
            else if(cmd instanceof ResetAction)
            {
                ResetAction resetActionCmd = (ResetAction)cmd;
                execStatus = doResetAction(resetActionCmd);
            }
            
	        //check for instance cmds
	        else if(cmd instanceof InstanceCommand)
	        {
	            InstanceCommand instanceCmd = (InstanceCommand)cmd;
	            try{
		            // From here on the session is released by the finally below on every path,
		            // including the early return after forwarding and any exception thrown by a
		            // handler.
		            clfySession = CBOSession.getInstance().acquireSession();
		            lpomsTime = (Integer) clfySession.getItem("misc.lpomstime");
		            ppomsTime = (Integer) clfySession.getItem("misc.ppomstime");
		    	    
		            
		            //Run commands also load the context instances of the procinst
		            ProcInstVO procInstVo = null;
		            // Run is the only command whose instance is loaded together with its context
		            // instances; all other commands load just the instance row by objid.
		            if(cmd instanceof Run){
		                procInstVo = ProcInstDBUtil.findProcInstByObjidAndContextInstances(clfySession,instanceCmd.getProcInstObjid());
		            }else{
		                procInstVo = ProcInstDBUtil.findProcInstByObjid(clfySession,instanceCmd.getProcInstObjid());
		            }
		            
		            //forward the command when the instance belongs to another jms resource
		            if(! procInstVo.getJmsResource().equalsIgnoreCase(m_JmsResource))
		            {
		                // The original command object is sent to the instance's own resource at
		                // the instance's priority, and none of the handlers below run for it here.
		                SamJmsHandler.send(clfySession, cmd, procInstVo.getJmsResource(), procInstVo.getJmsPriority());
		                
		                execStatus = new ExecStatus(ExecStatus.SUCCESSFUL);
		                if (Logger.DEBUG.isEnabled()) Logger.log(Logger.DEBUG, CLASS_NAME, METHOD_NAME, "Resending Command, because the JmsResource has changed. Xml: " + xmlMsg);
		                // Returning here still runs both finally blocks, so the session is
		                // released and EXIT is logged with this SUCCESSFUL status.
		                return execStatus;
		            }
				            
			        // Only one branch runs, chosen by the first matching type in this order; every
			        // branch receives the instance already loaded and checked for forwarding
			        // above.
			        if(cmd instanceof Run)
			        {
			            Run runCmd = (Run)cmd;
			            execStatus = doRun(clfySession, procInstVo, runCmd);
			        }
			        
			        else if(cmd instanceof AsyncReturn)
			        {
			            AsyncReturn asyncReturnCmd = (AsyncReturn)cmd;
			            execStatus = doAsyncReturn(clfySession,procInstVo,asyncReturnCmd);
			        }
			        
			        else if(cmd instanceof ParallelGroup)
			        {
			            ParallelGroup parallelGroupCmd = (ParallelGroup)cmd;
			            execStatus = doParallelGroup(clfySession,procInstVo,parallelGroupCmd);
			        }
			        
			        else if(cmd instanceof IterativeGroup)
			        {
			            IterativeGroup iterativeGroupCmd = (IterativeGroup)cmd;
			            execStatus = doIterativeGroup(clfySession,procInstVo,iterativeGroupCmd);
			        }
			        
			        else if(cmd instanceof AwakeAction)
			        {
			            AwakeAction awakeActionCmd = (AwakeAction)cmd;
			            execStatus = doAwakeAction(clfySession,procInstVo,awakeActionCmd);
			        }
			         
			        else if(cmd instanceof AwakeGroup)
			        {
			            AwakeGroup awakeGroupCmd = (AwakeGroup)cmd;
			            execStatus = doAwakeGroup(clfySession,procInstVo,awakeGroupCmd);
			        }
			         
			        else if(cmd instanceof ResumeGroup)
			        {
			           ResumeGroup resumeGroupCmd = (ResumeGroup)cmd;
			           execStatus = doResumeGroup(clfySession,procInstVo,resumeGroupCmd);
			        }
			        
			        else if(cmd instanceof CancelInstance)
			        {
			           CancelInstance cancelInstanceCmd = (CancelInstance)cmd;
			           execStatus = doCancelInstance(clfySession,procInstVo,cancelInstanceCmd);
			        }
			      
			        else if(cmd instanceof SuspendInstance)
			        {
			           SuspendInstance suspendInstanceCmd = (SuspendInstance)cmd;
			           execStatus = doSuspendInstance(clfySession,procInstVo,suspendInstanceCmd);
			        }
			        else if(cmd instanceof ResumeInstance)
			        {
			           ResumeInstance resumeInstanceCmd = (ResumeInstance)cmd;
			           execStatus = doResumeInstance(clfySession,procInstVo,resumeInstanceCmd);
			        }
			        else if(cmd instanceof TerminateInstance)
			        {
			           TerminateInstance terminateInstanceCmd = (TerminateInstance)cmd;
			           execStatus = doTerminateInstance(clfySession,procInstVo,terminateInstanceCmd);
			        }
			        else if(cmd instanceof ForecastInstance)
			        {
			           // The instance was still looked up and checked for forwarding, but this
			           // handler receives only the command, not the loaded instance.
			           ForecastInstance forecastInstanceCmd = (ForecastInstance)cmd;
			           execStatus = doForecastInstance(clfySession,forecastInstanceCmd);
			        }
			        
			        else if(cmd instanceof ManualReturn)
			        {
			            ManualReturn manualReturnCmd = (ManualReturn)cmd;
			            execStatus = doManualReturn(clfySession, procInstVo, manualReturnCmd);
			        }
			        else if(cmd instanceof ResumeAction)
			        {
			           ResumeAction resumeAction = (ResumeAction)cmd;
			           execStatus = doResumeAction(clfySession, procInstVo, resumeAction);
			        }
			        
			        else if(cmd instanceof FalloutAction)
			        {
			           FalloutAction falloutAction = (FalloutAction)cmd;
			           execStatus = doFalloutAction(clfySession, procInstVo, falloutAction);
			        }
		     	}finally{
		     	    // Both time items are read again after the handler has run, so the values
		     	    // logged are the session's values at that point, not the ones read before
		     	    // dispatch.
		     	    if(clfySession != null) try{
		    	        lpomsTime = (Integer) clfySession.getItem("misc.lpomstime");
		                ppomsTime = (Integer) clfySession.getItem("misc.ppomstime");
		    	        if(Logger.TIMING.isEnabled())Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "DB LPoms Time: " + lpomsTime);
		    	        if(Logger.TIMING.isEnabled())Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "DB PPoms Time: " + ppomsTime);
		     	    }finally{
		    	        // The nested finally releases the session even when reading the items or
		    	        // writing a log entry throws.
		    	        CBOSession.getInstance().releaseSession(clfySession);
		     	    }
		    	}
	        }
        }finally{
        	// The exit entry reports whichever status was assigned last: a handler's result, the
        	// forwarding result, or the initial SUCCESSFUL.
        	if (Logger.TIMING.isEnabled()){
                Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT.[execStatus=" + execStatus.getStatus() + "]");
            }
        }
        return execStatus;
    }
    
    /**
     * doRun method
     *
     * @param runCmd
     */
    private ExecStatus doRun(Session clfySession, ProcInstVO procInstVo, Run runCmd)
    {
        // The Run command's own fields are not read; the instance was already loaded with its
        // context instances, and ProcessExec executes it with the given session.
        ProcessExec process = new ProcessExec();
        return process.execute(clfySession, procInstVo);
    }

    /**
     * doTransient method
     *
     * @param transientCmd
     */
    private ExecStatus doTransient(Transient transientCmd)
    {
        // No session is passed in: ProcessExec receives only values copied from the command,
        // namely process objid, id, revision, focus type and objid, var, cdo and exec tag.
        ProcessExec process = new ProcessExec();
        return process.createBackgroundTransient(transientCmd.getProcessObjid(),
                                                 transientCmd.getProcessId(),
                                                 transientCmd.getRevision(),
                                                 transientCmd.getFocusTypeName(),
                                                 transientCmd.getFocusObjid(),
                                                 transientCmd.getVar(),
                                                 transientCmd.getCdo(),
                                                 transientCmd.getExecTag());
    }

    /**
     * doCancelInstance method
     *
     * @param cancelInstanceCmd
     */
    private ExecStatus doCancelInstance(Session clfySession, ProcInstVO procInstVo, CancelInstance cancelInstanceCmd)
    {
        // Apart from its type the cancel command is not read here; the instance it named has
        // already been loaded and is handed to ProcessExec.cancel.
        ProcessExec process = new ProcessExec();
        return process.cancel(clfySession, procInstVo);
    }

    /**
     * doSuspendInstance method
     *
     * @param suspendInstanceCmd
     */
    private ExecStatus doSuspendInstance(Session clfySession, ProcInstVO procInstVo,SuspendInstance suspendInstanceCmd)
    {
        // As with cancel, only the loaded instance and session reach ProcessExec, which suspends
        // the instance.
        ProcessExec process = new ProcessExec();
        return process.suspend(clfySession, procInstVo);
    }

    /**
     * doResumeInstance method
     *
     * @param resumeInstanceCmd
     */
    private ExecStatus doResumeInstance(Session clfySession, ProcInstVO procInstVo,ResumeInstance resumeInstanceCmd)
    {
        // Resumes the whole process instance through ProcessExec; group and action resumes go
        // through doResumeGroup and doResumeAction instead.
        ProcessExec process = new ProcessExec();
        return process.resume(clfySession, procInstVo);
    }

    /**
     * doTerminateInstance method
     *
     * @param terminateInstanceCmd
     */
    private ExecStatus doTerminateInstance(Session clfySession, ProcInstVO procInstVo, TerminateInstance terminateInstanceCmd)
    {
        // Terminates the loaded instance through ProcessExec; the command contributes nothing
        // beyond the objid already used for the lookup.
        ProcessExec process = new ProcessExec();
        return process.terminate(clfySession, procInstVo);
    }

    /**
     * doParallelGroup method
     *
     * @param parallelGroupCmd
     */
    private ExecStatus doParallelGroup(Session clfySession, ProcInstVO procInstVo,ParallelGroup parallelGroupCmd)
    {
        // Creates one parallel child under the group instance named by the command, using the
        // function objid it carries.
        GroupExec groupExec = new GroupExec();
        return groupExec.instantiateParallelChild(clfySession,procInstVo,parallelGroupCmd.getGroupInstObjid(),
                                            parallelGroupCmd.getFunctionObjid());
    }

    /**
     * doIterativeGroup method
     *
     * @param iterativeGroupCmd
     */
    private ExecStatus doIterativeGroup(Session clfySession, ProcInstVO procInstVo,IterativeGroup iterativeGroupCmd)
    {
        // Creates one iteration of an iterative group: the command supplies the parent group
        // instance, function, focus name and lowid, and this iteration's sequence number out of
        // the iteration total.
        GroupExec groupExec = new GroupExec();
        return groupExec.instantiateIteration(clfySession,procInstVo,iterativeGroupCmd.getParentGroupInstObjid(),
                                            iterativeGroupCmd.getFunctionObjid(),
                                            iterativeGroupCmd.getFocusName(),iterativeGroupCmd.getFocusLowid(),
                                            iterativeGroupCmd.getIterationSeqNo(),
                                            iterativeGroupCmd.getIterationTotal());
    }
    
    private ExecStatus doAwakeGroup(Session clfySession, ProcInstVO procInstVo,AwakeGroup awakeGroupCmd)
    {
        // Restarts the group instance named by the command through GroupExec.recommence.
        GroupExec group = new GroupExec();
        return group.recommence(clfySession, procInstVo, awakeGroupCmd.getGroupInstObjid());
    }

    /**
     * doResumeGroup method
     *
     * @param resumeGroupCmd
     */
    private ExecStatus doResumeGroup(Session clfySession, ProcInstVO procInstVo, ResumeGroup resumeGroupCmd)
    {
        // Resumes a group instance at the iteration sequence number carried by the command.
        GroupExec groupExec = new GroupExec();
        return groupExec.resume(clfySession,procInstVo,resumeGroupCmd.getGroupInstObjid(),
                                resumeGroupCmd.getIterationSeqNo());
    }

    /**
     * doAsyncReturn method
     *
     * @param asyncReturnCmd
     */
    private ExecStatus doAsyncReturn(Session clfySession, ProcInstVO procInstVo, AsyncReturn asyncReturnCmd)
    {
        // Hands the values returned by an asynchronous call to ActionExec for the action instance
        // the command names.
        ActionExec action = new ActionExec(); 
        return action.asyncReturn(clfySession, procInstVo,asyncReturnCmd.getActionInstObjid(),asyncReturnCmd.getValues());
    }

    /**
     * doManualReturn method
     *
     * @param manualReturnCmd
     */
    private ExecStatus doManualReturn(Session clfySession, ProcInstVO procInstVo,ManualReturn manualReturnCmd) 
    {
        // Unlike an async return, a manual return carries two sets of values, output values and
        // async values, and both are passed to ActionExec.
        ActionExec action = new ActionExec();
        return action.manualReturn(clfySession, procInstVo,manualReturnCmd.getActionInstObjid(),
                                   manualReturnCmd.getOutputValues(),manualReturnCmd.getAsyncValues());
    }

    /**
     * doAwakeAction method
     *
     * @param awakeActionCmd
     */
    private ExecStatus doAwakeAction(Session clfySession, ProcInstVO procInstVo,AwakeAction awakeActionCmd) 
    {
        // Reactivates the action instance named by the command within the already loaded process
        // instance.
        ActionExec action = new ActionExec();
        return action.reactivate(clfySession, procInstVo, awakeActionCmd.getActionInstObjid());
    }

    /**
     * doCompleteAction method
     * 
     * @param completeActionCmd
     */
    private ExecStatus doCompleteAction(CompleteAction completeActionCmd) 
    {
        // Called from the sessionless branch, so ActionExec receives only the action instance
        // objid and no session or process instance.
        ActionExec action = new ActionExec();
        return action.completeAction(completeActionCmd.getActionInstObjid());
    }

    /**
     * doResetAction method
     *
     * @param resetActionCmd
     */        
    private ExecStatus doResetAction(ResetAction resetActionCmd) 
    {
        // Also reached without a session; the action instance is reset by objid alone.
        ActionExec action = new ActionExec();
        return action.resetAction(resetActionCmd.getActionInstObjid());        
    }
    
    /**
     * doReActivateAction method
     *
     * @param awakeActionCmd
     */        
    private ExecStatus doReActivateAction(Session clfySession, ProcInstVO procInstVo, AwakeAction awakeActionCmd) 
    {
        // Makes the same ActionExec.reactivate call as doAwakeAction, with the same arguments
        // taken from an AwakeAction command.
        ActionExec action = new ActionExec();
        return action.reactivate(clfySession,procInstVo,awakeActionCmd.getActionInstObjid());        
    }
    
    /**
     * Starts a forecast for the instance objid carried by the command; the session is not passed
     * on, and the result is SUCCESSFUL unless forecast throws.
     */
    private ExecStatus doForecastInstance(Session clfySession, ForecastInstance cmd)
    {
        ForecastProcess forecastProcess = new ForecastProcess();
        forecastProcess.forecast(cmd.getProcInstObjid());
        
        return new ExecStatus(ExecStatus.SUCCESSFUL);     
    }

    private ExecStatus doResumeAction(Session clfySession, ProcInstVO procInstVo, ResumeAction resumeActionCmd) 
    {
	    // Resumes a single action instance, as opposed to doResumeInstance, which resumes the
	    // whole process instance.
	    ActionExec action = new ActionExec();
	    return action.resume(clfySession, procInstVo, resumeActionCmd.getActionInstObjid());
	}
    
	private ExecStatus doFalloutAction(Session clfySession, ProcInstVO procInstVo, FalloutAction falloutActionCmd) 
	{
	    // Passes the action instance objid from the command, together with the session and loaded
	    // instance, to ActionExec.fallout.
	    ActionExec action = new ActionExec();
	    return action.fallout(clfySession, procInstVo, falloutActionCmd.getActionInstObjid());
	}
}
