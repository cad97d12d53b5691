/*
 * Logs into a session in init, then in run seeds the shared routing-id sets in BgGlobals from
 * bg_action rows and loops. Each pass waits for the in-memory queue to drain and for every worker
 * to report ready, runs periodic status maintenance, queries status_code=0 actions for its
 * partition and hands them to CreateQueue. init must be called before the thread starts, because
 * run, polling and all maintenance use m_Session and m_WorkerThreads. When
 * BgActionProcessor.checkContinue turns false, the loop logs out and sets m_bDone, which isDone
 * exposes. Poll time and polled-record counts are added under the object lock and reset each time
 * they are read.
 */
package com.dalvatec.bap;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SeverityLevel;
import com.dalvatec.cbo.SqlExec;
import com.dalvatec.daevtpub.KGenericQueue;
import com.dalvatec.sam.BackgroundActions;

import java.util.Calendar;

public class BgPollerThread extends Thread
{
    private String m_strUserName;
    private String m_strPassword;
    private Application m_App;
    private Session m_Session;
    private BgWorkerThread[] m_WorkerThreads;
    private KGenericQueue m_ActionQueue;
    /**
     * Appended straight onto SQL filter text with no separator, so a non-empty value must start
     * with its own connector.
     */
    private String m_strPartitionRange;
    /**
     * Holds the next due time in epoch milliseconds, not a past time; checkActions runs timeout
     * work once the clock passes it.
     */
    private long m_LastTimeOutProcessedTime;
    /**
     * In seconds; checkActions multiplies it by 1000.
     */
    private int m_nAsyncTimeOutCheckInterval;
    /**
     * Accumulated milliseconds spent in queries since getPollTime last reset it.
     */
    private long m_nPollTime;
    private int m_nPolledRecords;
    private long m_nPollingCyclesCount;
    /**
     * Epoch milliseconds after which the next alive record and routing-id stats are written.
     */
    private long m_NextRoutingStatsTime;

    //--------------------------------constructor-------------------------------
    
    public BgPollerThread(Application app, String user, String passwd, 
        String partitionRange, int asyncTimeoutCheckInterval, KGenericQueue queue)
    {
        m_App = app;
        m_strUserName = user;
        m_strPassword = passwd;
        m_ActionQueue = queue;
        m_strPartitionRange = partitionRange;
        m_nAsyncTimeOutCheckInterval = asyncTimeoutCheckInterval;
        // The field initializer sets m_bDone to true, but the constructor runs after it, so a new
        // poller reports not done until cleanup runs.
        m_bDone = false;
        m_nPollTime = 0;
    }
    
    /**
     * Log in and set up the polling timers.
     */
    public void init(BgWorkerThread[] workerThreads)
    {
        // The session is created here and not in the constructor, so every method that touches
        // m_Session depends on init having run first.
        m_Session = m_App.createSession();
               
        // Credentials are used only when both are non-null and non-empty; any other combination
        // falls back to predefinedLogin(0).
        if(m_strUserName != null && m_strPassword != null && m_strUserName.length() > 0 && m_strPassword.length() > 0)
            m_Session.login(m_strUserName, m_strPassword, 0, "", 0, 0, "SERVER_PROCESS");
        else
            m_Session.predefinedLogin(0);
        m_WorkerThreads = workerThreads;
        
        // Set one hour in the past so the first checkActions pass deletes proxies and processes
        // async timeouts at once.
        m_LastTimeOutProcessedTime = System.currentTimeMillis() - 3600*1000;
        // The first alive record comes ten minutes after init; later ones follow every five
        // minutes.
        m_NextRoutingStatsTime = System.currentTimeMillis() + 600*1000;
    }
    
    /**
    * Sleep until all actions are cleared from mem queue.
    */
    public void waitUntilAllActionsAreCleared()
    {
        // Returns as soon as the queue is empty, or when checkContinue turns false; it checks
        // every SLEEP_TIME (10) seconds, so a drained queue can wait up to 10 seconds before the
        // next poll.
        while(BgActionProcessor.checkContinue())
        {
            if(m_ActionQueue.is_empty())
                return;
            try{sleep(SLEEP_TIME*1000);}catch(Exception e1){}
        }
    }
        
    /**
     * Sleep until all Worker threads are done with their current tasks.
     * In other words they are waiting for new actions. 
     */
    public void waitUntilAllWorkerThreadsAreDone()
    {
        // Checks workers in array order and waits on each in 100 ms steps with no timeout and no
        // checkContinue check, so one worker that never reports ready holds the poller here
        // indefinitely.
        for(int i = 0; i < m_WorkerThreads.length; i++)
            if(m_WorkerThreads[i].isReady())
                continue;
            else
                while(true)
                {
                    try{Thread.sleep(100);}catch(Throwable t){}
                    if(m_WorkerThreads[i].isReady())
                         break;
                }
    }
    
    /**
     * Runs once at thread start. Status 55 rows are moved to 222 before the executing query runs,
     * and that query includes 222, so those routing ids are loaded into the executing set.
     */
    private void prepareHashTables()
    {
        long begTime = System.currentTimeMillis();
        m_Session.getApp().traceAlways_("*****BAP. Starting initial " +
            "processing Failed, Executing, Doubtfull routing_ids...");
            
        processDoubtfull(m_Session, m_strPartitionRange);            
        getFailedRoutingIds(m_Session, m_strPartitionRange);
        getExecutingRoutingIds(m_Session, m_strPartitionRange);
        
        long endT = System.currentTimeMillis() - begTime ;
        m_Session.getApp().traceAlways_("*****BAP.Initial processing Done." +
            " Time taken :"+(endT/1000.0)+" Secs");        
    }
    
    /**
     * Polling thread. Polls for actions and push them in the mem queue.
     */
    public void run()
    {
        // Prefixes the thread's existing name so its trace and diagnostics output can be told
        // apart.
        Thread.currentThread().setName("clfyCRM_AppThread_CPM_BgPoller_" + 
            Thread.currentThread().getName());
            
         prepareHashTables();
         String filterCriteria;
         
         ActionInfo[] actions;
         filterCriteria = makeFilterCriteria();

         while(true)
         {
             // doPolling blocks until both the queue and the workers are idle before it queries.
             actions = doPolling(filterCriteria);
             
             // Checked after the poll, so a shutdown that happens during the waits ends the
             // thread, and actions returned in that same cycle are not enqueued.
             if(BgActionProcessor.checkContinue() == false)
             {
                 cleanup();
                 return;
             }
             
             // null means the poll was skipped or failed; the loop then sleeps before polling
             // again.
             if(actions != null && actions.length > 0)
                 CreateQueue.doCreate(m_ActionQueue, actions);
             
             // Only an empty or failed result sleeps, for 20 seconds. A non-empty batch leads
             // straight into the next wait for the queue to drain.
             if(actions == null || actions.length == 0)
             {
                 try{Thread.sleep(NO_RECORDS_SLEEP_TIME);}catch(Throwable t){}
             }
         }
   }
   
   /**
    * A failing logout is ignored so that m_bDone is still set and isDone can report completion.
    */
   private void cleanup()
   {
       try{m_Session.logout();}catch(Throwable t){}
       m_bDone = true;
   }
   
   public boolean isDone()
   {
       return m_bDone;
   }        
    
    
    /**
     * Adds the routing_id of every row with action_type>5 and status_code>=1000 in the partition
     * to the global failed set.
     */
    private void getFailedRoutingIds(Session session, String filter)
    {           
        BoContext   btx = session.createBoContext();
        Generic boBgAction = btx.createGenericBO("bg_action");
        boBgAction.setDataFields("routing_id");        
        boBgAction.setFilter("action_type>5 and status_code>=1000"+filter);
        
        boBgAction.query();
        boBgAction.moveFirst();
     
        while (boBgAction.getEOF() == false) 
        { 
            String routingId = (String) boBgAction.getValue("routing_id");            
            BgGlobals.addFailed(routingId);
            boBgAction.moveNext();
        } 
        
        // The debug message lists the whole BgGlobals failed set, not only the rows read by this
        // query.
        if(BgActionProcessor.DEBUG)
        {
            String msg = "Failed RoutingIds :";
            String[] routingIds = BgGlobals.getFailedRoutingIds();
            if(routingIds.length > 0)
            {
                for(int i=0;i<routingIds.length;i++)
                {
                    msg += routingIds[i];
                    if(i != routingIds.length-1)
                        msg += ",";            
                }
               
                session.getApp().trace("Igw.Bap.RoutingIdStats", SeverityLevel.DEBUG ,msg);
            }
        }
        btx.release(); 
    }

    /**
     * Adds the routing_id of every row with action_type>5 and status 50, 60 or 222 in the
     * partition to the global executing set.
     */
    private void getExecutingRoutingIds(Session session, String filter)
    {           
        BoContext   btx = session.createBoContext();
        Generic boBgAction = btx.createGenericBO("bg_action");
        boBgAction.setDataFields("routing_id");
        boBgAction.setFilter("action_type>5 and (status_code=50 or status_code=60 or status_code=222)"+filter);
        
        boBgAction.query();
        boBgAction.moveFirst();
     
        while (boBgAction.getEOF() == false) 
        { 
            String routingId = (String) boBgAction.getValue("routing_id");            
            BgGlobals.addExecuting(routingId);
            boBgAction.moveNext();
        } 
        
        if(BgActionProcessor.DEBUG)
        {
            String msg = "In_Execution RoutingIds :";
            String[] routingIds = BgGlobals.getExecutingRoutingIds();
            if(routingIds.length > 0)
            {
                for(int i=0;i<routingIds.length;i++)
                {
                    msg += routingIds[i];
                    if(i != routingIds.length-1)
                        msg += ",";            
                }
               
                session.getApp().trace("Igw.Bap.RoutingIdStats", SeverityLevel.DEBUG ,msg);
            }
        }
        btx.release(); 
    }
    
    /**
     * One bulk update moves status 15 rows back to 0 when their effective_date is up to 30 minutes
     * after the session's current time. For example, at 10:00 rows effective up to 10:30 become
     * pollable.
     */
    private void processFuturePending(Session session, String filter)
    {
        long beginTime = System.currentTimeMillis();
        session.getApp().trace("Igw.Bap.Info", SeverityLevel.INFO ,"Start processing process future pending ....");

        java.util.Calendar cal = session.getCurrentDate();
        cal.add(java.util.Calendar.MINUTE , 30);
        ProcessSearchUpdate.applyUpdates ( session, new SearchUpdateVo ( "bg_action" , 
           		                            new String [ ] { "status_code" , "bgstatus2hgbst_elm" } , 
           		                            new Object [ ] { new Integer(0),BackgroundActions.getStatusChoiceObjid_(m_Session, 0)},
                                            "status_code=15 and effective_date <="+session.toSQLString(cal,0,6) + filter ) );
        
        long endTime = System.currentTimeMillis() - beginTime ;
        session.getApp().trace("Igw.Bap.Info", SeverityLevel.INFO ,"End processing process future pending. Time taken :"+(endTime/1000.0)+" Secs");		                                               
    }
    
    /**
     * Reads at most MAX_RECORDs_FOR_RECONNECT rows in status 40 or 45 whose retry_after_time has
     * passed and resets each one to 0. It clears each routing id from both global sets and resets
     * status 777 rows that share it.
     */
    private void processReconnectPending(Session session, String filter)
    {
        long beginTime = System.currentTimeMillis();
        session.getApp().trace("Igw.Bap.Info", SeverityLevel.INFO ,"Start processing Reconnect pending ....");
        java.util.Calendar cal = session.getCurrentDate();

        BoContext   btx = session.createBoContext();
        try
        {
        
        Generic boBgAction = btx.createGenericBO("bg_action");
        boBgAction.setDataFields("routing_id");
        boBgAction.setMaxCount(MAX_RECORDs_FOR_RECONNECT);
        String filterString = "(status_code=45 or status_code=40) and retry_after_time<"+session.toSQLString(cal,0,6) + filter;
        boBgAction.setFilter(filterString);        
        boBgAction.query();
        
        session.getApp().trace("Igw.Bap.Info", SeverityLevel.INFO ,"Number of reconnect records : "+boBgAction.getCount());
        
        boBgAction.moveFirst();
     
        while (boBgAction.getEOF() == false) 
        { 
            String routingId = (String) boBgAction.getValue("routing_id");
            
            //Set action status back to pending.
            
            boBgAction.setValue("status_code",0);
            boBgAction.setValue("status_desc",BackgroundActions.getStatusChoiceObjid_(session, 0));
         
            // Called once per row inside the loop, so each reset is written before the cursor
            // moves on.
            btx.updateAll();
            
            // Rows with a null or empty routing id are still reset, but the global sets and the
            // 777 rows are left alone.
            if(routingId != null && routingId.length()>0)
            {
                BgGlobals.removeFailed(routingId);
                BgGlobals.removeExecuting(routingId);

                //Update all proxy actions.
                ProcessSearchUpdate.applyUpdates ( session, new SearchUpdateVo ( "bg_action" , 
            	            new String [ ] { "status_code" , "bgstatus2hgbst_elm" } , 
            	             new Object [ ] { new Integer(0), BackgroundActions.getStatusChoiceObjid_ (m_Session, 0)},
                             "status_code=777 and routing_id='"+routingId.replace("'", "''")+"' "+filter ) );
            }
            boBgAction.moveNext();
        } 
        }
        finally
        {
            // Releases the context even when the query or an update throws.
            btx.release();
        }
                
        long endTime = System.currentTimeMillis() - beginTime ;
        session.getApp().trace("Igw.Bap.Info", SeverityLevel.INFO ,"End processing reconnect pending. Time taken :"+(endTime/1000.0)+" Secs");		                                               
    }
    
    /**
     * One bulk update turns status 55 rows in the partition into 222; it is called only from
     * prepareHashTables at startup.
     */
    private void processDoubtfull(Session session, String partitionRange)
    {
        long beginTime = System.currentTimeMillis();
        session.getApp().trace("Igw.Bap.Info", SeverityLevel.INFO ,"Start processing doubtfull actions ....");
        java.util.Calendar cal = session.getCurrentDate();

        ProcessSearchUpdate.applyUpdates ( session, new SearchUpdateVo ( "bg_action" , 
                                        new String [ ] { "status_code" , "bgstatus2hgbst_elm" } , 
               		                    new Object [ ] { new Integer(222),BackgroundActions.getStatusChoiceObjid_(m_Session, 222)},
                                        "status_code=55"+partitionRange ) );
        
        long endTime = System.currentTimeMillis() - beginTime ;
        session.getApp().trace("Igw.Bap.Info", SeverityLevel.INFO ,"End processing doubtfull actions. Time taken :"+(endTime/1000.0)+" Secs");		                                               
    }
    
    /**
     * Moves status 60 rows whose ack_timeout_aft_time has passed to 1501. No partition range is
     * appended, so rows in every partition match.
     */
    private void processAsynTimeOut(Session session)
    {
        long beginTime = System.currentTimeMillis();
        session.getApp().trace("Igw.Bap.Info", SeverityLevel.INFO ,"Start processing for actions with AsyncTimeOut....");
        java.util.Calendar cal = session.getCurrentDate();
        
        ProcessSearchUpdate.applyUpdates ( session, new SearchUpdateVo ( "bg_action" , 
                                        new String [ ] { "status_code" , "bgstatus2hgbst_elm" } , 
                                        new Object [ ] { new Integer(1501),BackgroundActions.getStatusChoiceObjid_(m_Session, 1501)},
                                        "status_code=60 and ack_timeout_aft_time <"+session.toSQLString(cal,0,6)) );
       
        long endTime = System.currentTimeMillis() - beginTime ;
        session.getApp().trace("Igw.Bap.Info", SeverityLevel.INFO ,"End processing AsyncTimeOut Actions. Time taken :"+(endTime/1000.0)+" Secs");
    }
    
    /**
     * Deletes action_type>5 rows with status 666 in the partition using raw SQL through a SqlExec
     * object, which is released in finally.
     */
    private void cleanupDeletedProxys(Session session , String partitionRange)
    {
        long beginTime = System.currentTimeMillis();
        session.getApp().trace("Igw.Bap.Info", SeverityLevel.INFO ,"Deleting Proxy Actions....");
        
        SqlExec sqlExec = (SqlExec)session.createObj("Clarify.SqlExec");
        try
        {
        sqlExec.execute("delete from table_bg_action where " +
                        "action_type>5 "+partitionRange+" and status_code="+666);
        }
        finally
        {
            sqlExec.release();
        }
        long endTime = System.currentTimeMillis() - beginTime ;
        session.getApp().trace("Igw.Bap.Info", SeverityLevel.INFO ,"End deleting Proxy Actions. Time taken :"+(endTime/1000.0)+" Secs");		                                               
    }
    
    /**
     * Fetches all fields of status_code=0 rows in the partition, sorted by effective_date,
     * sequence_key and item_order. It adds the elapsed milliseconds and the row count to the
     * counters and publishes the cycle count as the Bap.PollerCycles diagnostic counter.
     */
    private ActionInfo[] pollForActions ( String filterCriteria )
    {
        ActionInfo[] actions = null;
        m_Session.getApp().traceAlways_("*****BAP. Polling for actions...");

        long beginTime = System.currentTimeMillis();
        
        actions = KReadBgActionRecords.queryBgAction ( m_Session , FIELD_LIST , FILTER_CRITERIA+m_strPartitionRange , SORT_CRITERIA);                
        long timeTaken = System.currentTimeMillis() - beginTime;
        addPollTime(timeTaken);
        addPolledRecords(actions.length);
        
        m_Session.getApp().traceAlways_("*****BAP. Polling time :"+(timeTaken/1000.0)+" Secs Polled records :"+actions.length);
        m_nPollingCyclesCount++;
        Application.updateDiagnosticCounter("Bap.PollerCycles",m_nPollingCyclesCount);
              
        return actions;
    }
    
    /**
     * Maintenance order each cycle: alive record and stats when due, proxy deletes and async
     * timeouts when due, then async checks, future-pending and reconnect-pending on every pass.
     * These run before the query so that rows reset to 0 are picked up in the same cycle.
     */
    private void checkActions()
    {
        long curTime = System.currentTimeMillis();
        
        if(curTime > m_NextRoutingStatsTime)
        {
            // After the first record, alive records are spaced 300000 ms apart.
            m_NextRoutingStatsTime = curTime + 5*60*1000;
            printRoutingIdStats(m_Session);
        }
        
        if(curTime > m_LastTimeOutProcessedTime)
        {
            // Proxy deletes can be turned off through BgActionProcessor, but async timeout
            // processing still runs on the same schedule.
            if(!BgActionProcessor.isDisableProxyDeletes())
                cleanupDeletedProxys(m_Session,m_strPartitionRange);
            processAsynTimeOut(m_Session);
            // For example, with an interval of 300 and a pass at time T, the next timeout pass is
            // due after T+300000 ms.
            m_LastTimeOutProcessedTime = curTime + m_nAsyncTimeOutCheckInterval*1000;
        }
        ProcessBgAsyncRecords.checkAsynOperations(m_Session,m_strPartitionRange);
        processFuturePending(m_Session,m_strPartitionRange);
        processReconnectPending(m_Session,m_strPartitionRange);
    }
        
    private String makeFilterCriteria()
    {
       return (FILTER_CRITERIA+m_strPartitionRange);
    }
    
    /**
     * Any Throwable from the waits, maintenance or the query is logged and turned into null, so
     * run sleeps 20 seconds and tries again without the thread dying.
     */
    private ActionInfo[] doPolling(String filterCriteria)
    {
        try
        {
            //wait until the mem queue has been emptied
            waitUntilAllActionsAreCleared();
            if(BgActionProcessor.checkContinue() == false)
                return null;
            
            //wait until all worker threads are waiting for new actions
            waitUntilAllWorkerThreadsAreDone();
            if(BgActionProcessor.checkContinue() == false)
                return null;
                            
            //periodic status maintenance
            checkActions();
            
            ActionInfo[] actions = pollForActions(FILTER_CRITERIA+m_strPartitionRange);
            return actions;
        }
        catch(Throwable t)
        {
            BgActionProcessor.printAndLogException(m_Session , t , "BAP-BgPollerThread" , 
                                               "BG_MSG_INTERNAL_EXCEPTION" , 1001 , null);	                                               
            return null;                                       
        }
    }    
    
    /**
     * Writes a "BAP Alive" status record with codes 33 and 250. The configuration shows "All" when
     * the processor's partition range is empty, and otherwise the range without its first four
     * characters.
     */
    private void printRoutingIdStats(Session session)
    {
        //log an alive status record
        BgLogActions.LogStatus(
                                session,
                                33,
                                250,
                                "BAP Alive",
                                "BAP Alive. ProcessName:"+
                                BgActionProcessor.m_strProcessName +
                                ", configuration:"+
                                (BgActionProcessor.m_strPartitionRange.length() == 0 ? "All" : BgActionProcessor.m_strPartitionRange.substring(4)) +
                                ", ID:"+BgActionProcessor.m_strProcessId ,"ID:"+BgActionProcessor.m_strProcessId
        );
           
        
        // With DEBUG on, also traces the current failed and executing routing-id sets as
        // comma-separated lists, skipping any empty set.
        if(BgActionProcessor.DEBUG)
        {
            String msg = "Failed RoutingIds :";
            String[] routingIds = BgGlobals.getFailedRoutingIds();
            if(routingIds.length > 0)
            {
                for(int i=0;i<routingIds.length;i++)
                {
                    msg += routingIds[i];
                    if(i != routingIds.length-1)
                        msg += ",";            
                }
               
                session.getApp().trace("Igw.Bap.RoutingIdStats", SeverityLevel.DEBUG ,msg);
            }
            
            msg = "In_Execution RoutingIds :";
            routingIds = BgGlobals.getExecutingRoutingIds();
            if(routingIds.length > 0)
            {
                for(int i=0;i<routingIds.length;i++)
                {
                    msg += routingIds[i];
                    if(i != routingIds.length-1)
                        msg += ",";            
                }
               
                session.getApp().trace("Igw.Bap.RoutingIdStats", SeverityLevel.DEBUG ,msg);
            }
        }                
    }
    
    /**
     * Synchronized with getPollTime so an add cannot be lost between the read and the reset.
     */
    synchronized void addPollTime(long pt)
    {
        m_nPollTime += pt;
    }
    
    /**
     * Returns the total since the last call and resets it: after adds of 120 and 80 ms this
     * returns 200, and an immediate second call returns 0.
     */
    synchronized long getPollTime()
    {
        long pt = m_nPollTime;
        m_nPollTime = 0;
        
        return pt;
    }
    
    synchronized void addPolledRecords(int pr)
    {
        m_nPolledRecords += pr;
    }
    
    /**
     * Resets on read in the same way as getPollTime, so each call returns the rows polled since
     * the previous call.
     */
    synchronized int getPolledRecordsCount()
    {
        int pr = m_nPolledRecords;
        m_nPolledRecords = 0;
        return pr;
    }
    
    /**
     * Unlike the two getters above, this neither resets the count nor takes the lock.
     */
    long getPollCyclesCount()
    {
        return m_nPollingCyclesCount;
    }
    
    
    private boolean m_bDone = true;
    //polling parameters
    private static final String FIELD_LIST = "*";
    /**
     * Only status 0 rows are polled; processFuturePending and processReconnectPending are what
     * return rows to 0.
     */
    private static final String FILTER_CRITERIA = "status_code=0";
    private static final String SORT_CRITERIA = "effective_date,sequence_key,item_order ASC";
    private static final int DEFAULT_POLLING_INTERVAL = 60;
    
    //SLEEP_TIME in seconds, NO_RECORDS_SLEEP_TIME in milliseconds
    private static final int SLEEP_TIME = 10;
    /**
     * The wait after an empty or failed poll, in milliseconds (20 seconds).
     */
    private static final int NO_RECORDS_SLEEP_TIME = 20000;
    /**
     * Caps one reconnect pass; any rows left over are handled in later cycles.
     */
    private static final int MAX_RECORDs_FOR_RECONNECT = 1000;
    
}
