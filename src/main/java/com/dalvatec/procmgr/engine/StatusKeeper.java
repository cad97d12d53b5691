package com.dalvatec.procmgr.engine;

import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.cbo.CBOApplication;
import com.dalvatec.procmgr.cbo.CBOSession;
import com.dalvatec.procmgr.data.ActionInstVO;
import com.dalvatec.procmgr.data.GroupInstVO;
import com.dalvatec.procmgr.data.PMAdminVO;
import com.dalvatec.procmgr.data.ProcInstVO;
import com.dalvatec.procmgr.data.ProcessTree;
import com.dalvatec.procmgr.data.ProcessTreeFactory;
import com.dalvatec.procmgr.data.dao.GroupInstDBUtil;
import com.dalvatec.procmgr.data.dao.PMAdminDBUtil;
import com.dalvatec.procmgr.data.dao.ProcInstDBUtil;
import com.dalvatec.procmgr.tools.jms.SamJmsHandler;
import com.dalvatec.procmgr.tools.log.Logger;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/** 
 * This class has get,set and release functions for statuses and exec tags 
 * of process instances running in the engine. This class also polls database and logs diagnostic details.
 */

final public class StatusKeeper
{
    
    //variables.
    private static StatusKeeper m_Instance=new StatusKeeper();
    
    // suicide attribute, set to stop the poller thread
    private volatile boolean m_Suicide=false;
    
    //Holds process inst objid and instance thread counter object.
    private HashMap m_Processes=null;
    
    //Hold thread name and thread step counter object.
    private HashMap m_Threads=null;
    
    //poll database every 10 secs default..configurable.
    private int m_Sleep=10;
    
    // configured yield threshold
    private long m_YieldThreshold=300L;
    
    //the last query time used for the pm admin poll
    private Calendar m_LastQueryTime=null;
    
    // default yield threshold
    public static final long YIELD_THRESHOLD=300L;
    
    
    //class constructor.
    
    private StatusKeeper() {
        m_Processes=new HashMap();
        m_Threads=new HashMap();
        // Creating the singleton starts the poller thread, so polling begins as soon as this class
        // is loaded and runs until release() is called.
        databasePoller();
    }
    
    /*
     * Returns StatusKeeper instance object.
     */
    
    public static StatusKeeper getInstance() {
        // Returns null once the poller has handled a release() request, because the poller clears
        // this field on its way out.
        return m_Instance;
    }
    
    /**
     * Signals the poller thread to unset the processes and threads objects,
     * set the instance to null and stop.
     */
    
    public void release() {
        // Only raises the flag; the poller sees it after its current sleep, so shutdown can take
        // up to one poll interval.
        m_Suicide=true;
    }
    
    /**
     * Sets the field in processes object with proc inst object id,proc inst status,exec tag,
     * jms resource and priority, and increments the thread count.
     *
     * @param clfySession
     * @param procInstObjid
     * @param status
     * @param execTag
     * @param engineContext
     */
    
    public void setStatus(Session clfySession, String procInstObjid,String status,String execTag, EngineContext engineContext) {
        // Transient contexts are never recorded, so getStatus returns null for them and the poller
        // never refreshes them.
        if (engineContext.isTransient()) {
            return;
        }
        
        // One counter is shared by every thread working on the same process instance;
        // m_NumberThreads counts how many setStatus calls are still waiting for a matching
        // releaseStatus.
        synchronized (m_Processes) {
            InstanceThreadCounter instanceThreadCounter=(InstanceThreadCounter)m_Processes.get(procInstObjid);
            
            //if instance object is null, set it to an instance of instance thread counter.
            if (instanceThreadCounter == null) {
                instanceThreadCounter=new InstanceThreadCounter();
            }
            instanceThreadCounter.m_NumberThreads++;
            instanceThreadCounter.m_ProcInstStatus=status;
            instanceThreadCounter.m_ExecTag=execTag;
            instanceThreadCounter.m_JmsResource=engineContext.getJmsResource();
            instanceThreadCounter.m_JmsPriority=engineContext.getJmsPriority();
            // The yield threshold depends on the JMS priority, so it is looked up again whenever
            // the priority is stored.
            instanceThreadCounter.m_YieldThreshold=SamJmsHandler.getPriorityYieldThreshold(clfySession,instanceThreadCounter.m_JmsPriority);
            m_Processes.put(procInstObjid,instanceThreadCounter);
            
            // The map is keyed by thread name, so calling setStatus again on the same thread
            // replaces its step counter and resets the step count and the handler flags.
            ThreadStepCounter threadStepCounter=new ThreadStepCounter();
            threadStepCounter.m_ProcInstObjid=procInstObjid;
            m_Threads.put(Thread.currentThread().getName(),threadStepCounter);
        }
    }
    
    /**
     * Returns the proc inst status for the given proc inst object id
     *
     * @param procInstObjid
     *
     * @return - status
     */
    
    public String getStatus(String procInstObjid) {    
        InstanceThreadCounter instanceThreadCounter=(InstanceThreadCounter)lockedGet(m_Processes,procInstObjid);
        if (instanceThreadCounter != null) {
            return instanceThreadCounter.m_ProcInstStatus;
        }
        return null;
    }
    
    /**
     * Gets the exec tag for the proc inst obj id of the current thread
     *
     * @return execTag
     */
    
    public String getExecTag() {
        InstanceThreadCounter instanceThreadCounter=(InstanceThreadCounter)lockedGet(m_Processes,getProcInstObjid());
        if (instanceThreadCounter != null) {
            return instanceThreadCounter.m_ExecTag;
        }
        return null;
    }
    
    public String getProcInstObjid() {
        ThreadStepCounter threadStepCounter=(ThreadStepCounter)lockedGet(m_Threads,Thread.currentThread().getName());
        if (threadStepCounter != null) {
            return threadStepCounter.m_ProcInstObjid;
        }
        return null;
    }
    
    private Object lockedGet(HashMap map, Object key) {
        synchronized (m_Processes) {
            return map.get(key);
        }
    }
    
    /**
     * Synchronized, Decrements the counter of instance thread counter, removes the obj if there are no threads.
     */
    
    public void releaseStatus(String procInstObjid) {
        synchronized (m_Processes) {
            InstanceThreadCounter instanceThreadCounter=(InstanceThreadCounter)m_Processes.get(procInstObjid);
            if (instanceThreadCounter != null) {
                // The entry is dropped when the count falls below 1, for example after two
                // setStatus calls and two releaseStatus calls.
                instanceThreadCounter.m_NumberThreads--;
                if (instanceThreadCounter.m_NumberThreads < 1) {
                    m_Processes.remove(procInstObjid);
                }
                // The thread entry is removed only if the process instance is still tracked.
                m_Threads.remove(Thread.currentThread().getName());
            }
        }
    }
    
    /**
     * Increments the counter of thread step counter, used for yielding.
     */
 
    public boolean incrementThreadStepCounter(EngineContext engineContext) {
        // Returning false tells the caller to yield. Returns true when the current thread was
        // never registered by setStatus.
        ThreadStepCounter threadStepCounter=(ThreadStepCounter)lockedGet(m_Threads,Thread.currentThread().getName());
        if (threadStepCounter != null) {
            InstanceThreadCounter instanceThreadCounter=(InstanceThreadCounter)lockedGet(m_Processes,threadStepCounter.m_ProcInstObjid);
            
            // This is to handle any priority change for this process tree
            if (!instanceThreadCounter.m_JmsResource.equalsIgnoreCase(engineContext.getJmsResource())) {
                engineContext.setJmsResource(instanceThreadCounter.m_JmsResource);
                engineContext.setJmsPriority(instanceThreadCounter.m_JmsPriority);
                return false;
            }
            
            threadStepCounter.m_NumberSteps++;
            // The comparison is strict: with a threshold of 300, calls 1 to 300 return true and
            // call 301 and every later call return false, since nothing here resets the count.
            if (threadStepCounter.m_NumberSteps > instanceThreadCounter.m_YieldThreshold) {
                return false;
            }        
        }
        return true;
    }
    
    /**
     * Returns the system suspend attribute
     */ 
    
    protected boolean getSystemSuspend(String procInstObjid) {
        InstanceThreadCounter instanceThreadCounter=(InstanceThreadCounter)lockedGet(m_Processes,procInstObjid);
        if (instanceThreadCounter != null) {
            return instanceThreadCounter.m_ProcInstSystemSuspend;
        }
        return false;
    }
    
    /**
     * poll the database for changes.
     * loop ,session release, status change, release status.
     */
    
    private void databasePoller() {
        // The loop below ends only through the m_Suicide branch.
        new Thread()
        {
            public void run() {
                
                Session clfySession=null;
                
                // set a thread name for this process thread
                setName("MellanoCRM ProcMgr SK");
                
                while (true) {
                    
                    // find poll time
                    String auxSleep=(CBOApplication.getInstance().getApplication()).getEnvConfigItem("ClarifyEnv/ProcessManager/StatusPollTime","10");
                    int sleep=0;
                    try
                    {
                        sleep=Integer.parseInt(auxSleep);
                    }
                    catch (NumberFormatException nfe)
                    {
                        // An unparsable poll time keeps the previous value, which starts at 10
                        // seconds.
                        sleep=m_Sleep;
                    }
                    m_Sleep=sleep;
                    
                    // find yield threshold
                    String auxYieldThreshold=(CBOApplication.getInstance().getApplication()).getEnvConfigItem("ClarifyEnv/ProcessManager/YieldThreshold","2147483648");
                    long yieldThreshold=0;
                    try
                    {
                        yieldThreshold=Long.parseLong(auxYieldThreshold);
                    }
                    catch (NumberFormatException nfe)
                    {
                        // An unparsable threshold keeps the previous value, which starts at 300.
                        yieldThreshold=m_YieldThreshold;
                    }
                    m_YieldThreshold=yieldThreshold;
                    
                    try {
                        // Seconds become milliseconds here; for example 10 becomes 10000.
                        Thread.currentThread().sleep(m_Sleep * 1000);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                    
                    // check if in suicide mode
                    if (m_Suicide) {
                        /* release Clfy session */
                        CBOSession.getInstance().releaseSession(clfySession);
                        clfySession=null;
                        // The thread interrupts itself, so the wait loop below finds the flag set
                        // right away. The maps and the singleton are then cleared.
                        Thread.currentThread().interrupt();
                        while (!Thread.currentThread().isInterrupted()) {
                        }
                        
                        m_Processes=null;
                        m_Threads=null;
                        m_Instance=null;
                        break;
                    }
                    
                    //Log diagnostic details to trace file
                    logDiagDetails();
                    
                    // check if connection has timed out (status 2)
                    if (clfySession != null) {
                        // Status 2 means the session connection has timed out, so the session is
                        // released and a new one acquired.
                        if (clfySession.getStatus() == 2) {
                            CBOSession.getInstance().releaseSession(clfySession);
                            clfySession=CBOSession.getInstance().acquireSession();
                            if (m_LastQueryTime == null) {
                                m_LastQueryTime=clfySession.getCurrentDate();
                            }
                        }
                    } else {
                        clfySession=CBOSession.getInstance().acquireSession();  
                        // The start of the admin-command window is taken once, from the database
                        // clock, when the first session is acquired.
                        if (m_LastQueryTime == null) {
                            m_LastQueryTime=clfySession.getCurrentDate();
                        }
                    }
                    
                    boolean hasProcesses=false;
                    ArrayList keys=null;
                    
                    // Only a snapshot of the keys is taken under the lock, so setStatus and
                    // releaseStatus are not blocked while the database query runs.
                    synchronized (m_Processes) {
                        if (! m_Processes.isEmpty()) {
                            keys=new ArrayList(m_Processes.keySet());
                            hasProcesses=true;
                        }
                    }
                    
                    if (hasProcesses) {
                        ArrayList procInstVOs=ProcInstDBUtil.findProcInstances(clfySession,keys);
                        Iterator iter=procInstVOs.iterator();
                        while (iter.hasNext()) {
                            ProcInstVO procInstVO=(ProcInstVO)iter.next();
                            // Use same synchronization block as above to avoid conflict between the status update from below and 
                            // status updates in the setStatus method.
                            synchronized (m_Processes) {
                                InstanceThreadCounter instanceThreadCounter=(InstanceThreadCounter)m_Processes.get(procInstVO.getObjid());
                                // The instance may have been released while the query ran, so rows
                                // with no counter are skipped.
                                if (instanceThreadCounter != null) {
                                    instanceThreadCounter.m_ProcInstStatus=procInstVO.getStatus();
                                    instanceThreadCounter.m_ProcInstSystemSuspend=procInstVO.getSystemSuspend();
                                    // Storing a new resource here is what makes
                                    // incrementThreadStepCounter return false on that instance's
                                    // next step.
                                    instanceThreadCounter.m_JmsResource=procInstVO.getJmsResource();
                                    instanceThreadCounter.m_JmsPriority=procInstVO.getJmsPriority();
                                    instanceThreadCounter.m_YieldThreshold=SamJmsHandler.getPriorityYieldThreshold(clfySession,instanceThreadCounter.m_JmsPriority);
                                }
                            }
                        }
                    }
                    // Returns admin commands newer than m_LastQueryTime. The window moves forward
                    // only when at least one row is found.
                    ArrayList pmAdminVOs=PMAdminDBUtil.findPMAdmins(clfySession, m_LastQueryTime);
                    if (!pmAdminVOs.isEmpty()) {
                        // set last query time to the last query time of session because otherwise
                        // the commands i receive in the pmAdmin table may be missed.
                        m_LastQueryTime=clfySession.getCurrentDate();
                        Iterator iter=pmAdminVOs.iterator(); 
                        PMAdminVO pmAdminVO=null;
                        // If the first row's command is 2, every cached process tree is cleared and
                        // the other rows are ignored. Otherwise the tree of every row is removed,
                        // and a later row with command 2 also clears every cached process tree.
                        pmAdminVO=(PMAdminVO)iter.next();
                        // command 2 clears all process trees
                        if (pmAdminVO.getCommand() == 2) {
                            ProcessTreeFactory.getInstance().clear();
                        } else {
                            ProcessTreeFactory.getInstance().remove(pmAdminVO.getProcessObjid());
                            while (iter.hasNext()) {
                                pmAdminVO=(PMAdminVO) iter.next();
                                ProcessTreeFactory.getInstance().remove(pmAdminVO.getProcessObjid());
                                if (pmAdminVO.getCommand() == 2) {
                                    ProcessTreeFactory.getInstance().clear();
                                }
                            }
                        }
                    }                   
                    
                    //check status change for trace.
                    Logger.checkTraceKeys();
                    
                }
            }
        }.start();
    }
    
    /**
     * Inner class, maintains information regarding instance counter for a process tree instance
     */
    
    private final class InstanceThreadCounter
    {
        /**
         * Values refreshed by the poller from the process instance row, read without a lock by
         * getStatus and getSystemSuspend.
         */
        private String m_ProcInstStatus=null;
        private boolean m_ProcInstSystemSuspend=false;
        private int m_NumberThreads=0;
        private String m_ExecTag=null;
        private String m_JmsResource=null;
        private int m_JmsPriority=0;
        private long m_YieldThreshold=0;
    }
    
    /**
     * Inner class, maintains information regarding thread counter for a thread
     */
    private final class ThreadStepCounter
    {
        /**
         * Per-thread state keyed by thread name. m_ReachedTopLevelGroup is reset only when
         * setStatus creates a new counter.
         */
        private String m_ProcInstObjid=null;
        private int m_NumberSteps=0;
        private boolean m_ReachedTopLevelGroup=false;
        private boolean mIsInCancelHandler=false;
        private boolean mIsInErrorHandler=false;
        private boolean mPreviousGroupIsCancelHandler=false;
        private boolean mPreviousGroupIsErrorHandler=false;
    }
    
    /**
     * Sets in the thread counter whether the group instance executing on this thread
     * is inside a cancel/error handler. This is done by finding the parent group of the
     * input group and recursing up the group hierarchy.
     * Function type 1 is an error handler group, function type 2 a cancel handler group.
     */    
    protected boolean setCancelErrorFlags(Session clfySession,
            ProcessTree processTree,
            GroupInstVO groupInstVo,
            boolean recursive) {
        
        // The current thread must have been registered by setStatus; there is no null check.
        ThreadStepCounter threadStepCounter=(ThreadStepCounter)lockedGet(m_Threads,Thread.currentThread().getName());
        
        // Only a top-level call can return true, which means the thread has just left a cancel or
        // error handler and is not inside the other one. Recursive calls skip this block and
        // always end in false.
        if (!recursive) {
            if (threadStepCounter.mIsInCancelHandler &&
                    threadStepCounter.mPreviousGroupIsCancelHandler &&
                    groupInstVo.getFunctionType() != 2) {
                threadStepCounter.mIsInCancelHandler=false;
                threadStepCounter.mPreviousGroupIsCancelHandler=false;
                if (groupInstVo.getFunctionType() != 1) {
                    if (!threadStepCounter.mIsInErrorHandler) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            if (threadStepCounter.mIsInErrorHandler &&
                    threadStepCounter.mPreviousGroupIsErrorHandler &&
                    groupInstVo.getFunctionType() != 1) {
                threadStepCounter.mIsInErrorHandler=false;
                threadStepCounter.mPreviousGroupIsErrorHandler=false;
                if (groupInstVo.getFunctionType() != 2) {
                    if (!threadStepCounter.mIsInCancelHandler) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        // These flags remember whether the group just handled is itself a handler (2 is cancel, 1
        // is error). The next top-level call uses them to detect leaving that handler.
        if (groupInstVo.getFunctionType() == 2) {
            threadStepCounter.mPreviousGroupIsCancelHandler=true;
        } else {
            threadStepCounter.mPreviousGroupIsCancelHandler=false;
        }
        if (groupInstVo.getFunctionType() == 1) {
            threadStepCounter.mPreviousGroupIsErrorHandler=true;
        } else {
            threadStepCounter.mPreviousGroupIsErrorHandler=false;
        }
        // Once the top of the hierarchy has been reached and a handler flag is set, the parent
        // walk is skipped. This saves one database lookup per nesting level.
        if ((threadStepCounter.m_ReachedTopLevelGroup) &&
                (threadStepCounter.mIsInCancelHandler || threadStepCounter.mIsInErrorHandler)) {
            return false;
        }

        GroupInstVO parentGroupInstVo=null;
        // A parent objid of "0" marks a top-level group.
        if (! "0".equals(groupInstVo.getRelParentGroupInstObjid())) {
            parentGroupInstVo=GroupInstDBUtil.findGroupInstByObjid(clfySession,groupInstVo.getRelParentGroupInstObjid());
        }
        if (parentGroupInstVo != null) {
            switch (parentGroupInstVo.getFunctionType()) {
            case 1 :
                    // the parent group is the error handler.
                threadStepCounter.mIsInErrorHandler=true;
                break;
            case 2 :
                    // the parent group is the cancel handler.
                threadStepCounter.mIsInCancelHandler=true;
                break;
            }
            // Recursion depth equals the nesting depth of the group, with one database query per
            // level.
            return setCancelErrorFlags(clfySession,
                    processTree,
                    parentGroupInstVo,
                    true);
        } else {
            threadStepCounter.m_ReachedTopLevelGroup=true;
        }
        return false;
    }
    
    protected void setCancelErrorFlags(Session clfySession,
            ProcessTree processTree,
            ActionInstVO actionInstVo)
    {
        ThreadStepCounter threadStepCounter=(ThreadStepCounter)lockedGet(m_Threads,Thread.currentThread().getName());
        
        // An action always has a parent group, so the lookup is not guarded by the "0" check used
        // for groups.
        GroupInstVO parentGroupInstVo=GroupInstDBUtil.findGroupInstByObjid(clfySession,actionInstVo.getRelParentGroupInstObjid());
        switch (parentGroupInstVo.getFunctionType()) {
        case 1 :
                    // the parent group of this action is the error handler.
            threadStepCounter.mIsInErrorHandler=true;
            break;
        case 2 :
                    // the parent group of this action is the cancel handler.
            threadStepCounter.mIsInCancelHandler=true;
            break;
        }
        // The result is ignored, because a recursive call never returns true.
        setCancelErrorFlags(clfySession,processTree,parentGroupInstVo,true);
        
    }
    /**
     * Takes a thread name so other threads can ask about a given worker; unknown names give false.
     */
    public boolean isInCancelHandler(String threadName) {
        ThreadStepCounter threadStepCounter=(ThreadStepCounter)lockedGet(m_Threads,threadName);
        if (threadStepCounter != null) {
            return threadStepCounter.mIsInCancelHandler;
        } else {
            return false;
        }
    }
    
    public boolean isInErrorHandler(String threadName) {
        ThreadStepCounter threadStepCounter=(ThreadStepCounter)lockedGet(m_Threads,threadName);
        if (threadStepCounter != null) {
            return threadStepCounter.mIsInErrorHandler;
        } else {
            return false;
        }
    }
    
    protected void setInCancelHandler(boolean inCancelHandler) {
        ThreadStepCounter threadStepCounter=(ThreadStepCounter)lockedGet(m_Threads,Thread.currentThread().getName());
        if (threadStepCounter != null) {
            threadStepCounter.mIsInCancelHandler=inCancelHandler;
        }
    }
    
    protected void setInErrorHandler(boolean inErrorHandler) {
        ThreadStepCounter threadStepCounter=(ThreadStepCounter)lockedGet(m_Threads,Thread.currentThread().getName());
        if (threadStepCounter != null) {
            threadStepCounter.mIsInErrorHandler=inErrorHandler;
        }
    }
    
    private void logDiagDetails() {
        try{
            //Check for trace_procmgr_diag key, if it is not true, return
            if ((CBOApplication.getInstance().getApplication()).getEnvConfigItem("trace_procmgr_diag","false").equalsIgnoreCase("true"))
            {
                long heapSize   = Runtime.getRuntime().totalMemory();
                long heapMaxSize   = Runtime.getRuntime().maxMemory();
                long heapFreeSize   = Runtime.getRuntime().freeMemory();
                Date myDate = new Date();
                String filePath = (CBOApplication.getInstance().getApplication()).getEnvConfigItem("tracefilepath",null);
                String fileName = null;
                // Get the weblogic server name from the system property and add "_diag.log" to name the file
                if (filePath != null) {
                    // The file is named from the weblogic.Name system property plus "_diag.log"
                    // and joined to the trace path with a backslash. It is opened in append mode.
                    fileName = filePath + "\\" + System.getProperty("weblogic.Name") + "_diag.log";
                } else {
                    fileName = System.getProperty("weblogic.Name") + "_diag.log";
                }
                FileOutputStream logStream = null;
                PrintStream diagLogStream = null;
                try {
                    // open the diagnostic log file
                    logStream = new FileOutputStream(fileName,true);
                    diagLogStream = new PrintStream(logStream);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                diagLogStream.println("Time: "+myDate+ " Diagnostic info - " +(CBOApplication.getInstance().getApplication()).getDiagnosticInfo()+" Max heapsize: " + heapMaxSize + " Heapsize : " + heapSize + " HeapFreeSize : " +heapFreeSize);
                diagLogStream.flush();
                diagLogStream.close();
            }
        }catch(Throwable t){
        }
    }
    
    public void releaseCurrentThread()
    {
        ThreadStepCounter threadStepCounter=(ThreadStepCounter)lockedGet(m_Threads,Thread.currentThread().getName());
        // Does nothing for a thread that setStatus never registered.
        if (threadStepCounter != null)
        {
            releaseStatus(threadStepCounter.m_ProcInstObjid);
        }
    }
}
