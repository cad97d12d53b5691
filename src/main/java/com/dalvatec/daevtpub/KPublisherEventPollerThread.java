/*
 * Polls the event queue for one publisher and feeds each due event to two downstream queues. The
 * constructor copies settings from the publisher context and creates the publish-event queue.
 * initializePublisher then binds and logs in the session, builds the companion
 * KPublishEventDataThread, loads and opens the custom resource and builds the query filter. run
 * starts that companion thread and, while checkContinue holds, reads records through
 * getDaEvtRecords. doProcessing turns each record into a KClarifyEventInfo and hands it first to
 * the shared data-collection queue, then to the publish-event queue this thread owns; a cleared
 * connection status ends the loop, and cleanup closes the resource, logs out and closes that
 * queue.
 */
package com.dalvatec.daevtpub;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

import java.lang.reflect.Constructor;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

class KPublisherEventPollerThread extends Thread
{
    /**
     * Holds the publisher settings, event lookups and header record; it is read on every poll and
     * never replaced after construction.
     */
    private KPublisherContext       m_PublisherContext;
    /**
     * Created from the application in the constructor and bound to the calling thread in
     * initializePublisher before login; cleanup logs it out, releases it and sets it to null.
     */
    private Session                 m_Session;
    /**
     * Built in initializePublisher from the logged-in session; it is passed to the resource's open
     * and close and supplies the session attached to each event info.
     */
    private KClarifyService         m_ClfyService;
    /**
     * Custom resource loaded by class name in initializePublisher; it is null until then, and
     * cleanup closes it only when it is non-null.
     */
    private IPublisherResource      m_PublisherResourceClass;
    private String                  m_strUserName;
    private String                  m_strPassWord;
    /**
     * Empty until initializePublisher builds the base clause that selects this publisher's
     * status_code 0 rows; getDaEvtRecords appends the retry clause on each poll.
     */
    private String                  m_strFilterString;
    /**
     * Set to "item_order ASC" when events are sequenced, otherwise empty, so
     * KReadEventQueueRecords then sets no sort order.
     */
    private String                  m_strSortString;
    /**
     * Shared queue supplied by the caller; this thread only enqueues to it.
     */
    private KGenericQueue           m_Poller2DataCollectQueue;
    /**
     * Owned by this thread and handed to the KPublishEventDataThread that drains it; run polls
     * again only once it is empty, and cleanup closes it and sets it to null.
     */
    private KGenericQueue           m_Poller2PubEventQueue;

    /**
    * Constructor for KPublisherEventPollerThread Class
    * @param pubcontxt  KPublisherContext
    * @param poller2DataCollectQueue  KGenericQueue-Data collection queue
    */
    public  KPublisherEventPollerThread ( Application app, KPublisherContext
                pubcontxt, String user, String passwd, int maxCount, boolean bSequenced, String partitionRange, int poller2PublisherQueueSize, KGenericQueue poller2DataCollectQueue)
    {
        // With no context only the inactive flag is set, so the session, queues and companion
        // thread stay null.
        if(pubcontxt == null)
        {
            setActive(false);
        }
        else
        {
            m_PublisherContext = pubcontxt;
            m_App = app;
            m_Session=m_App.createSession();
            m_strUserName = user;
            m_strPassWord = passwd;
            // The partition range is used only when unsequenced; sequenced queries ignore the
            // caller's range and rely on the item_order sort instead.
            m_strPartitionRange = "";
            if (bSequenced)
            {
                m_strSortString = "item_order ASC";
            }
            else
            {
                m_strSortString = "";
                // The range is pasted straight after the status_code value in both filter clauses,
                // so it has to read as a continuation of that condition.
                m_strPartitionRange = partitionRange;
            }
            m_nMaxCount = maxCount;
            m_strFilterString = "";
            m_Poller2DataCollectQueue   = poller2DataCollectQueue;
            // Named after the publisher, with the caller's capacity;
            // dispatchToPublisherEventDataQueue waits whenever it holds that many entries.
            m_Poller2PubEventQueue      = new KGenericQueue ("Poller2PubEventQueue-"+pubcontxt.getPublisherName(), poller2PublisherQueueSize);
            m_nLogLevel                 = pubcontxt.getLogLevel();
            m_nEventErrorAction         = pubcontxt.getEventErrorAction();
            m_nConnectionRetryCount     = pubcontxt.getConnectionRetryCount();
            m_nConnectionRetryInterval  = pubcontxt.getConnectionRetryInterval();
            // checkContinue and both dispatch loops need this true; within this class it is only
            // ever set back to false, by setup failures and by handler-construction failures.
            m_bConnectionStatus         = true; //Initial status is always true
            m_bClosed                   = false;
            setActive(true);
        }

    }

    /**
     * run - main function of the thread
     * calls getDaEvtRecords() to get the vector of events from queue ,
     * doProcessing  to process them
     */

    public void run()
    {
        try
        {
            // Counted when the thread starts; cleanup decrements it, so getPollerThreadCount
            // covers threads between these two points.
            incrementThreadCount();
	      	// The companion thread exists only after initializePublisher; without it checkContinue
	      	// is false at once and run goes straight to cleanup.
	      	if(m_PublishEventDataThread != null)
	           m_PublishEventDataThread.start();
            while( checkContinue() )
            {
                // A new batch is read only when the previous one has fully left the publish queue
                // and the companion thread reports ready; otherwise the else branch waits
                // SLEEP_TIME seconds and checks again.
                if (m_Poller2PubEventQueue.is_empty() && m_PublishEventDataThread.isReady())
                {
                    //Make sure we are doing nothing
                    try
                    {
                        sleep(0);
                    }
                    catch(Exception e1)
                    {
                    }
                    // Reads one batch of at most m_nMaxCount rows; doProcessing blocks until every
                    // record is on both queues or the wait is abandoned.
                    if (getConnectionStatus() == true) {
                       doProcessing ( getDaEvtRecords() );
                    }
                    // Checked again because a batch can take long and may clear the connection
                    // status, for example when a handler class cannot be built.
                    if ( !checkContinue() ) break;
                    int pollinterval = m_PublisherContext.getPollingInterval ();
                    // A zero or negative interval skips the wait, so polling resumes as soon as
                    // the publish queue empties.
                    if(pollinterval > 0)
                    {
                        // The interval is counted down in steps of SLEEP_TIME with one 10-second
                        // sleep per step, so it is rounded up to a multiple of 10: an interval of
                        // 25 gives i = 0, 10, 20, that is three sleeps and 30 seconds;
                        // checkContinue before each step limits a shutdown wait to one step.
                        for (int i=0; (i<pollinterval) && (checkContinue()); i=i+SLEEP_TIME)
                        {
                            try
                            {
                                sleep( 10*1000 );
                            }
                            catch(Exception e1)
                            {
                            }
                        }
                    }
                    // count is static, so all pollers share it; every fifth pass
                    // (PRINT_DIAG_COUNT) logs heap figures in megabytes (bytes divided by 1048576)
                    // along with the session's diagnostic text.
                    if (ClarifyEventProcessor.m_bPrintDiag == true) {
                        count++;
                        if ((count % PRINT_DIAG_COUNT) == 0) {
                            Date myDate = new Date();
                            long heapSize = Runtime.getRuntime().totalMemory() / 1048576L;
                            long heapMaxSize = Runtime.getRuntime().maxMemory() / 1048576L;
                            long heapFreeSize = Runtime.getRuntime().freeMemory() / 1048576L;
                            KPublisherUtil.log ( "DiagInfo : Time: " + myDate + " " + m_ClfyService.getClarifySession().getApp().getDiagnosticInfo() + " Max heapsize: "+ heapMaxSize +" Heapsize : " + heapSize + "  HeapFreeSize : " + heapFreeSize , false);
                        }
                    }
                }
                else
                {
                    //Processing is in place so go to sleep
                    try
                    {
                        sleep( SLEEP_TIME * 1000 );
                    }
                    catch(Exception e1)
                    {
                    }
                }
            } // While Loop
        }
        catch( Exception e)
        {
            // Exceptions escaping the loop are logged and execution falls through to cleanup, so
            // the thread count, resource, session and queue are released either way.
            KPublisherUtil.log( "Exception has occurred --"+CboError.getStackTraceAsString(e), true);
        }
        cleanup();
        KPublisherUtil.log( "PollerThread :"+m_PublisherContext.getPublisherName()+" Ended!", true);
    }

    void printThreadStatus()
    {
        if(isActive())
        {
            // Reports Alive only while connected and not yet closed, and Down in any other active
            // state; nothing is printed when the show-status flag is off or the poller is
            // inactive.
            if (getConnectionStatus() && !isClosed() && ClarifyEventProcessor.getShowStatus())
            {
                KPublisherUtil.log(" PublisherThread : "+
                    m_PublisherContext.getPublisherName() +" is Alive." + " PublishQueueSize : " + this.m_Poller2PubEventQueue.getCount(), true);
            }
            else if (ClarifyEventProcessor.getShowStatus())
            {
                KPublisherUtil.log(" PublisherThread : "+m_PublisherContext.getPublisherName() +" is Down", true);
            }
        }
    }

    /**
     * Binds the session to the calling thread and logs in, using the given credentials only when
     * both user name and password are non-empty and the predefined login otherwise. It then builds
     * the service, the companion thread and the resource in that order, because the resource is
     * opened with the logged-in service. Either failure logs, clears the connection status and
     * rethrows as a plain Exception carrying only the original's toString.
     */
    void initializePublisher( ) throws Exception
    {
        //Bind the session to this thread
        m_Session.establishOnCurrentThread();
        // Log into Clarify
        if ( (m_strUserName.compareToIgnoreCase("") != 0) && (m_strPassWord.compareToIgnoreCase("") != 0))
            m_Session.login( m_strUserName, m_strPassWord, 0, "", 0, 0, "SERVER_PROCESS" );
        else
            m_Session.predefinedLogin( 0 );

        m_ClfyService= new KClarifyService(m_Session);
	    // Built with the same credentials, this thread's publish queue and a back reference to
	    // this poller, but only started later, by run.
	    m_PublishEventDataThread=new KPublishEventDataThread(
	                                m_App,
	                                m_strUserName,
	                                m_strPassWord,
	                                m_PublisherContext.getPublisherName(),
	                                m_Poller2PubEventQueue,
	                                getLogLevel(),
                                    m_PublisherContext,
                                    this);
        //Construct the Custom Class
        try
        {
            // Loaded by name, so the class needs a public no-argument constructor; a missing
            // class, a missing constructor or a failed cast all land in the catch below.
            Class theClass = Class.forName( m_PublisherContext.getCustomInitClassName() );
            Constructor myClassConstructor = theClass.getConstructor( (Class[]) null );
            m_PublisherResourceClass = (IPublisherResource)myClassConstructor.newInstance( (Object[]) null );
        }
        catch (Exception be)
        {
            // The failure is recorded with code 100 unless the log level turns off automatic
            // logging.
            if(getLogLevel() != KClarifyEventInfo.LOG_LEVEL_NO_AUTOMATIC_LOGGING)
            {
                m_ClfyService.logRecord( null, m_PublisherContext.getObjid(), 100, "IPublisherResource.open",
                                    "Publisher Name: "+m_PublisherContext.getPublisherName()  +  " Resource-Open Failed", be.getClass().getName() );
            }
            CboError err = new CboError( m_Session, "InitPublisher", "DCE_COULD_NOT_CONSTRUCT_PUBLISHER_RESOURCE",
                                        new String[] { m_PublisherContext.getCustomInitClassName(),
                                                    CboError.getStackTraceAsString(be) } );
            KPublisherUtil.log( err.toString(), true);
            //We will not try to connect again. Application need to be restart to
            //Initialize the resource again
            setConnectionStatus(false);
            throw new Exception( be.toString() );
        }

        try
        {
            // open receives the service and the context's config text; the resource is registered
            // with the context and the filter is built only after open succeeds, so a failed open
            // leaves the filter empty.
            m_PublisherResourceClass.open( m_ClfyService,  m_PublisherContext.getCustomInitConfigInfo() );
            m_PublisherContext.setPublisherResourceClass(m_PublisherResourceClass);
            //Construct Filter for polling the events
            m_strFilterString = new String("((publisher_name='" + m_PublisherContext.getPublisherName() + "') and (status_code=" +
                                            0 + m_strPartitionRange + "))");
            // For publisher P with an empty range the filter above reads ((publisher_name='P') and
            // (status_code=0)); success is logged with code 0 only at levels up to
            // ALL_ERRORS_AND_STATISTICS.
            if(getLogLevel() <= KClarifyEventInfo.LOG_LEVEL_AUTOMATIC_ALL_ERRORS_AND_STATISTICS)
            {
                m_ClfyService.logRecord( null, m_PublisherContext.getObjid(), 0, "IPublisherResource.open",
                                    "Publisher Name: "+m_PublisherContext.getPublisherName()  +  " Open-Success", "" );
            }
        }
        catch (Exception be)
        {
            if(getLogLevel() != KClarifyEventInfo.LOG_LEVEL_NO_AUTOMATIC_LOGGING)
            {
                m_ClfyService.logRecord( null, m_PublisherContext.getObjid(), 100, "IPublisherResource.open",
                                    "Publisher Name: "+m_PublisherContext.getPublisherName()  +  " Resource-Open Failed", be.getClass().getName() );
            }
            CboError err = new CboError( m_Session, "InitPublisher", "DCE_ILLEGAL_PUBLISHER_CONFIG",
                                            new String[] {m_PublisherContext.getPublisherName(),
                                                    CboError.getStackTraceAsString(be) } );
            KPublisherUtil.log( err.toString(), true);
            //We will not try to connect again. Application need to be restart to
            //Initialize the resource again
            setConnectionStatus(false);
            throw new Exception( be.toString() );
        }
        // Marks the poller open so that printThreadStatus can report it Alive; cleanup sets the
        // flag back to true.
        m_bClosed = false;
    }

    /**
     * static int getPollerThreadCount - to get the count of threads
     * @return number of running poller threads
     */

    static int getPollerThreadCount()
    {
        // Static count shared by all poller instances, raised as each run starts and lowered in
        // its cleanup.
        return m_nPollerThreadsCount;
    }


    boolean getConnectionStatus()
    {
        return m_bConnectionStatus;
    }

    /**
     * Called with false after setup or handler failures; a false value ends checkContinue, the
     * dispatch waits and batch processing.
     */
    void setConnectionStatus(boolean bval)
    {
        m_bConnectionStatus=bval;
    }

    void setActive(boolean bval)
    {
        m_binactive=bval;
    }
    boolean isActive()
    {
        return m_binactive;
    }

    boolean isClosed()
    {
        return m_bClosed;
    }

    /**
     * True only while the companion thread exists, the processor status is exactly 1 and the
     * connection status holds.
     */
    private boolean checkContinue()
    {
        //If the main thread has set the poller to null , or the Continue Flag then terminate the thread
        if( (m_PublishEventDataThread == null) || (ClarifyEventProcessor.getApplicationStatus() != 1) ||
            !getConnectionStatus() )
            return false;
        else
            return true;
    }


    /**
     * The counter is static, so the lock on the class object, not the instance lock that
     * synchronized adds, keeps updates from different poller threads apart.
     */
    private synchronized void incrementThreadCount()
    {
        synchronized (KPublisherEventPollerThread.class)
        {
            m_nPollerThreadsCount++;
        }
    }

    private synchronized void decrementThreadCount()
    {
        synchronized (KPublisherEventPollerThread.class)
        {
            m_nPollerThreadsCount--;
        }
    }

    private IPublisherResource getPublisherResourceClass()
    {
        return m_PublisherResourceClass;
    }

    private int getLogLevel()
    {
        return m_nLogLevel;
    }

    /**
     * private void cleanup()
     * Cleanup is called when the execution of the thread ends
     * it calls close fn of resourceclass to notify it
     * manages the thread count
     * log out of clarify and release session
     * Set the localQueue to null indicating that this thread
     * is not listening anymore on that queue.
     */

    private void cleanup()
    {
        // flag records whether close completed; it selects log code 0 for success or 150 for
        // failure.
        boolean flag=false;
        String msg = "";
        String msgClass="";
        int code;
        try
        {
            decrementThreadCount();
            // The resource is closed and the outcome logged only while connected, so after a setup
            // failure this step is skipped, while logout and queue close below still run.
            if (getConnectionStatus())
            {
                try
                {
                    if(m_PublisherResourceClass != null)
                    {
                        m_PublisherResourceClass.close(m_ClfyService);
                    }
                    flag=true;
                    msg = "Close success";
                }
                catch (Exception e2)
                {
                    msg = ("Close Failed"+e2.toString());
                    msgClass = e2.getClass().getName();
                }
                if (flag)
                    code=0;
                else
                    code=150;
                // Both outcomes are logged only at levels up to ALL_ERRORS_AND_STATISTICS.
                if (getLogLevel() <= KClarifyEventInfo.LOG_LEVEL_AUTOMATIC_ALL_ERRORS_AND_STATISTICS || (code == 150 && getLogLevel() <= KClarifyEventInfo.LOG_LEVEL_AUTOMATIC_ALL_ERRORS_AND_STATISTICS))
                {
                    m_ClfyService.logRecord( null, m_PublisherContext.getObjid(), code, "IPublisherResource.close",
                                         "Publisher Name: "+m_PublisherContext.getPublisherName()  +  " "+msg, msgClass );
                }
            }
            if(m_Session!=null)
            {
                try
                {
                    // release sits in finally so the session is released even when logout throws;
                    // errors from either call are ignored.
                    try
                    {
                      m_Session.logout();
                    }
                    finally
                    {
                      m_Session.release();
                    }
                }
                catch(Exception e3)
                {
                }
            }
            if( m_Poller2PubEventQueue != null )
                m_Poller2PubEventQueue.close();
        }
        catch( Exception be )
        {
            KPublisherUtil.log( "Exception while cleaningup-" + CboError.getStackTraceAsString(be), true );
        }
        // These assignments sit outside the try, so they happen even when a step above failed with
        // an exception, and the poller then reports closed.
        m_Session=null;
        m_Poller2PubEventQueue = null;
        m_bClosed = true;
    }


    /**
     * Vector getDaEvtRecords()
     * gets the DaeventQueueRecords from the default da event queue
     * filters the queue records based on the publisher name
     * @return Vector
     */

    private Vector getDaEvtRecords()
    {
        //Construct the query
        String filterString = m_strFilterString +
                                "or (publisher_name='"+ m_PublisherContext.getPublisherName() + "' and status_code="+40 +
                                " and retry_after_time <" + KPublisherUtil.getCurTimeString(m_Session)+ m_strPartitionRange + ")";
        // The appended clause also selects this publisher's status_code 40 rows whose
        // retry_after_time is before the session's current time, so new rows and rows due for
        // retry are read together; for publisher P it reads or (publisher_name='P' and
        // status_code=40 and retry_after_time <T).
        if(ClarifyEventProcessor.DEBUG)
            KPublisherUtil.log( "KPublisherEventPollerThread - Filter String for the query is "+ filterString, false );
        // Reads all fields and at most m_nMaxCount rows; the reader also wraps the whole filter in
        // an action_type=0 condition.
        KReadEventQueueRecords evtQueueReader  = new KReadEventQueueRecords( "*",filterString, m_strSortString, m_nMaxCount );
        if(ClarifyEventProcessor.DEBUG)
            KPublisherUtil.log( "\nKPublisherEventPollerThread - Getting records for publisher :"+
                                                         m_PublisherContext.getPublisherName()+"  ",false);
        long startTime = System.currentTimeMillis();
        Vector records=evtQueueReader.getRecords(m_Session);
        // Elapsed time is truncated to whole seconds, so a 10.9-second query gives 10 and is not
        // logged, while 11.2 seconds gives 11 and is.
        int retrievalTime = (int)((System.currentTimeMillis() - startTime)/1000.0);

        if (retrievalTime > MAX_RETRIEVAL_TIME) {
            KPublisherUtil. log ("Publisher Poller Thread Poller statistics - publisher name :" + m_PublisherContext.getPublisherName() + " records returned :"
            + records.size() + " retrieval time :" + retrievalTime , false);
        }

        // On a read error getRecords logs it and returns what it had collected, so the caller gets
        // an empty or partial vector rather than an exception.
        return records;
    }


    /**
     * void doProcessing(evtQueueRecords)
     * creates the event handler object for each queued event and
     * dispatches the event info to the data collection and publish queues
     * @param evtQueueRecords  Vector of KDaEventQueueRecord
     */

    private void doProcessing( Vector evtQueueRecords )
    {
        // The whole batch is skipped unless the processor status is exactly 1 and the connection
        // holds; records are then handled while the status stays below 10, so a change to another
        // value under 10 does not stop the batch.
        if ( ClarifyEventProcessor.getApplicationStatus() == 1 && getConnectionStatus())
        {
            Enumeration e=evtQueueRecords.elements();
            // Call for loop for the vector
            while (( e.hasMoreElements() ) && (ClarifyEventProcessor.getApplicationStatus() < 10) )
            {
                KDaEventQueueRecord evtQRec=(KDaEventQueueRecord)e.nextElement ();
                //Look up the publisher event record for this event
                KDaPublisherEventRecord pubEvtRec = null;
                // Null records, and records whose event name has no entry in the publisher
                // context, produce no event info and are dropped from this batch.
                if (evtQRec != null)
                    pubEvtRec= m_PublisherContext.getPublisherEventRecord (evtQRec.getEventName () );

                //Construct an eventHandler Object
                IPublisherEventHandler evtHandler = null;

                // The literal text "null", in any case, means no custom handler, and the event
                // info is then built with a null handler.
                if( pubEvtRec != null && pubEvtRec.getCustomEventHandlerName().compareToIgnoreCase("null") != 0)
                {
                    try
                    {
                        Class theClass = Class.forName( pubEvtRec.getCustomEventHandlerName() );
                        Constructor myClassConstructor = theClass.getConstructor( (Class[]) null );
                        //Assign the object into the evtHandler Reference
                        evtHandler = (IPublisherEventHandler)myClassConstructor.newInstance( (Object[]) null );
                    }
                    catch ( Exception ee)
                    {
                        // Create and Throw a custom exception here
                        CboError err = new CboError( m_Session, "KPublisherEventPollerThead.doProcessing", "DCE_COULD_NOT_CONSTRUCT_EVENT_HANDLER",
                                                    new String[] {  pubEvtRec.getCustomEventHandlerName(), ee.toString() } );
                        // Clearing the connection status also ends the dispatch waits and makes
                        // checkContinue false for the run loop.
                        setConnectionStatus(false);
                        KPublisherUtil.log( "Exception occurred - " + err.getCompleteInfo(), true);
                        throw (err);
                    }
                }
                if(pubEvtRec!= null)
                {

                    // When we reach here , we have the required event handler object
                    // and the set of parameters for each field
                    KClarifyEventInfo evtInfoRec = new KClarifyEventInfo (  getPublisherResourceClass(),
                                                                        evtHandler,
                                                                        evtQRec,
                                                                        m_PublisherContext.getPublisherHeaderRecord().getPublisherName(),
                                                                        pubEvtRec.getCustomEventHandlerName(),
                                                                        pubEvtRec.getCustomEventHandlerConfig(),
                                                                        pubEvtRec.getEventAckMode(),
                                                                        m_PublisherContext.getPublisherHeaderRecord().getEventErrorAction(),
                                                                        m_PublisherContext.getPublisherHeaderRecord().getLogLevel(),
                                                                        m_PublisherContext.getPublisherHeaderRecord().getObjid(),
                                                                        pubEvtRec.getEventAckTimeout(),
                                                                        pubEvtRec.getCustomAckMaxRetryCount(),
                                                                        pubEvtRec.getEventMaxResubmitCount(),
                        pubEvtRec.getCustomAckRetryInterval(),
                                                                        this);
                    // Each event info carries the service's session, the resource, the handler and
                    // the header's error action, log level and objid, with this poller as owner.
                    // It then goes to the data collection queue first and the publish queue
                    // second, and each call can block for as long as its queue stays full.
                    evtInfoRec.setCboSession(m_ClfyService.getClarifySession());
                    /*============================================================================================================
                        Add the record to the DataCollectionQueue
                    =============================================================================================================*/
                    dispatchToDataCollectionQueue(evtInfoRec);
                    /*============================================================================================================
                    Added the record to PublisherData Dispatching queue
                    =============================================================================================================*/
                    dispatchToPublisherEventDataQueue( evtInfoRec );
                    evtInfoRec = null;
                }
            }

        }
    }

    /**
     * Enqueues the event info on the data collection queue, waiting while
     * the queue is full until the connection drops or the application stops.
     * @param evtInfoRec   evtInfoRec
     */

    private void  dispatchToDataCollectionQueue( KClarifyEventInfo evtInfoRec)
    {
        // Loops until the record is queued, the connection status clears or the processor status
        // reaches 10.
        boolean flag = true;
        while (flag == true && getConnectionStatus()) {
            // A full queue and a failing enqueue both lead to the one-second sleep below and
            // another try, so a queue that stays full for three seconds costs three sleeps.
            if(m_Poller2DataCollectQueue.is_full() == false)
            {
                try
                {
                    m_Poller2DataCollectQueue.enqueue(evtInfoRec);
                    flag = false;
                    if(ClarifyEventProcessor.DEBUG)
                        KPublisherUtil.log( "PollerThread - Successfully dispatched to datacollection "+evtInfoRec.getEventObjid(), false );
                    return;
                }
                catch(Exception e1)
                {
                }
            }
            try
            {
                Thread.sleep ( 1000);
            }
            catch(Exception e1)
            {
            }
            // Giving up here, or when the connection status clears, returns without queuing the
            // record, and doProcessing still goes on to the publish queue.
            if (ClarifyEventProcessor.getApplicationStatus() >= 10)
                break;
        }
    }

    /**
     * Same wait-and-retry rules as dispatchToDataCollectionQueue, applied to the queue this thread
     * owns; a batch larger than its capacity makes this call wait for the companion thread to
     * drain it.
     */
    private void  dispatchToPublisherEventDataQueue( KClarifyEventInfo evtInfoRec )
    {
        boolean flag = true;
        while (flag == true && getConnectionStatus()) {
            if(m_Poller2PubEventQueue.is_full() == false)
            {
                try
                {
                    m_Poller2PubEventQueue.enqueue(evtInfoRec);
                    flag = false;
                    if(ClarifyEventProcessor.DEBUG)
                        KPublisherUtil.log( "PollerThread - Successfully dispatched to publishEvent "+evtInfoRec.getEventObjid(), false );
                    return;
                }
                catch(Exception e2)
                {
                }
            }
            try
            {
                Thread.sleep ( 1000);
            }
            catch(Exception e1)
            {
            }
            if (ClarifyEventProcessor.getApplicationStatus() >= 10)
                break;
        }
    }

    /********************* Instance Variables **********************/
    private KPublishEventDataThread m_PublishEventDataThread=null;
    /**
     * Taken from the context at construction and compared with the KClarifyEventInfo log-level
     * constants to decide which outcomes are recorded.
     */
    private int                     m_nLogLevel;
    private int                     m_nEventErrorAction;
    private int                     m_nConnectionRetryCount;
    private int                     m_nConnectionRetryInterval;
    /**
     * False only when the poller was built without a context; printThreadStatus prints nothing for
     * an inactive poller.
     */
    private boolean                 m_binactive;
    /**
     * Set true only by cleanup; the constructor and initializePublisher set it false.
     */
    private boolean                 m_bClosed;
    private boolean                 m_bConnectionStatus;
    /**
     * Creates this thread's session and is passed on to the companion thread.
     */
    private Application             m_App;

    /********************* Class Variables **********************/
    private static int          m_nPollerThreadsCount = 0;
    private static final int DEFAULT_POLLING_INTERVAL = 60;
    /**
     * Used both as the seconds for the busy-wait sleep in run and as the step, in seconds, of the
     * poll-interval countdown.
     */
    private static final int SLEEP_TIME= 10;
    /**
     * Threshold in whole seconds above which a query's row count and retrieval time are logged.
     */
    private static int MAX_RETRIEVAL_TIME  = 10;
    /**
     * Shared by all pollers and never reset; it counts poll passes only while diagnostics printing
     * is on.
     */
    static int count = 0;
    static int PRINT_DIAG_COUNT = 5;
    /**
     * Filter fragment appended to both filter clauses; it stays empty in sequenced mode.
     */
    private String m_strPartitionRange;
    /**
     * Row limit per query, passed to KReadEventQueueRecords.
     */
    private int m_nMaxCount;
}
