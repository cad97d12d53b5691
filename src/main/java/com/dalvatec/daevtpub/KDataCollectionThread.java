/*
 * Runs a worker thread that takes KClarifyEventInfo items from the queue passed to the constructor
 * and calls each event's handler to collect its data. The constructor logs in the thread's own
 * Session and builds the service and queue-update helpers on it. The run loop repeats until
 * checkContinue fails, and then cleanup logs out and releases that session. Each result of
 * collectEventData sets the event status and, for some results, updates the event queue record.
 * Counters for threads, successes, failures and resubmits are static, so all instances share them;
 * they are changed only through synchronized incrementers.
 */
package com.dalvatec.daevtpub;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

class KDataCollectionThread extends Thread 
{
    public KDataCollectionThread(Application app,
	String userName, String passWord,
	KGenericQueue poller2DataCollectQueue)
	throws Exception
    {
	try
	{
	    m_Session = app.createSession();
	    // Explicit login is used only when both user name and password are non-empty; otherwise
	    // predefinedLogin(0) is used.
	    if (userName.compareToIgnoreCase("") != 0 && 
		passWord.compareToIgnoreCase("") != 0)
                    m_Session.login(userName, 
		    passWord, 
		    0,
		    "",
		    0,
		    0,
		    "SERVER_PROCESS");
		    
	    else
		    m_Session.predefinedLogin(0);

	    m_ClfyService = new KClarifyService(m_Session);
	    m_Poller2DataCollectQueue = poller2DataCollectQueue;
	    m_DaEventQueueForUpdate = new KDaEventQueueUpdate(m_Session);
	}
	catch (Exception se)
	{
            // Any exception from logout or release is swallowed, including when createSession
            // itself failed and m_Session is still null, so the original error se is the one
            // logged and rethrown.
            try
            {
                try
                {
                  m_Session.logout();
                }
                finally
                {
                  m_Session.release();
                }
            }
            catch(Exception ee)
            {
            }
            KPublisherUtil.log(se, true);
            // The rethrown exception keeps only the message, and the thread count is not
            // incremented because the next step is never reached.
            throw new Exception(se.getMessage());
	}
	// The count rises only after construction succeeds; cleanup lowers it again.
	incDataCollectionThreadCount();
    
    }

    public void run()
    {
	if (ClarifyEventProcessor.DEBUG)
		KPublisherUtil.log( "Data collection thread started...",false);
	while(true)
	{
	    // Blocks until an item is queued and returns null when the queue throws, for example once
	    // it is closed.
	    KClarifyEventInfo evtInfo = deQueueEventInfo();
            // Drop out of the loop if the application is no longer active.

	    if ( !checkContinue())
	     {
		// This check runs after dequeue, so an event taken just before the stop condition is not
		// processed.
		cleanup();
		break;
             }
	    if (evtInfo != null)
	    {
		    if (ClarifyEventProcessor.DEBUG)
			    KPublisherUtil.log( "DataCollection thread - Event objid is "
			    		+ evtInfo.getEventObjid(), false);
	    }
	    if (evtInfo != null && checkContinue())
	    {
	    try
	    {
		// When the event's poller thread status is false, the event is skipped with only a debug
		// message.
		if(evtInfo.getPollerThreadStatus())
		{
		    // The handler may write into this array; only element 0 is read, as the resubmit
		    // interval for the queue update.
		    int[] resubmitInterval = new int[5] ;
		    int  result = -1;
		    // The session must be attached before the handler is called, because the handler
		    // receives evtInfo.
		    evtInfo.setCboSession(m_ClfyService.getClarifySession());
		    result = evtInfo.getPublisherEventHandler().collectEventData(
			m_ClfyService, evtInfo, resubmitInterval);
		    // Result codes are 1 for resubmit, 0 for success and 100 for failure; any other value
		    // leaves both the status and the queue record untouched.
		    if(result==1)
		    {
			incDataCollectCountResubmits();
			if(evtInfo.getLogLevel() == KClarifyEventInfo.LOG_LEVEL_AUTOMATIC_ALL_EVENTS)
				m_ClfyService.logRecord(evtInfo.getEventObjid(),
					evtInfo.getPublisherObjid(),
					1,
					"DataCollectionThread", "ResubmitRequested", 
					"",
					"");
			evtInfo.setEventStatus(40);
			if (ClarifyEventProcessor.DEBUG)
				KPublisherUtil.log( "DataCollectThread -"
						+"Collecting EventData Resubmit requested for for "+
				Thread.currentThread()+"  "+evtInfo.getEventObjid(), false);
			// A maximum of 0 means there is no limit. With a maximum of 3, submit count 2 is
			// requeued with status 40 and count 3, while submit count 3 goes to the else branch
			// and gets status 1101.
			if (evtInfo.getMaxResubmitCount() == 0 ||
		           evtInfo.getSubmitCount() < evtInfo.getMaxResubmitCount())
			    m_DaEventQueueForUpdate.update(40,
				evtInfo.getPublisherName(),
					evtInfo.getEventObjid(),
			       evtInfo.getSubmitCount()+1,
			       resubmitInterval[0],
			       0,
			       0,
			       0);
			else
			{
			if(evtInfo.getSubmitCount() >= evtInfo.getMaxResubmitCount())
	      		    m_DaEventQueueForUpdate.update(1101, 
				evtInfo.getPublisherName(),
				evtInfo.getEventObjid());
			}
		    }
		    else if(result==0)
		    {
			if(evtInfo.getLogLevel() == KClarifyEventInfo.LOG_LEVEL_AUTOMATIC_ALL_EVENTS)
				m_ClfyService.logRecord(evtInfo.getEventObjid(),
				evtInfo.getPublisherObjid(),
				0,
				"DataCollectionThread", "DataCollect-Success", 
				"",
				"");
			// On success the status is set in memory only; no queue record is updated here.
			evtInfo.setEventStatus(KClarifyEventInfo.EVENT_STATUS_CODE_DATA_COLLECTED);
			incDataCollectionCountSuccess();
		    	if (ClarifyEventProcessor.DEBUG)
				KPublisherUtil.log( "DataCollectThread -"
						+"Succeed collecting data ....for "+
				Thread.currentThread()+"  "+evtInfo.getEventObjid(), false);
		    }
		    else if (result==100)  
 	    	    {
			if(evtInfo.getLogLevel() == KClarifyEventInfo.LOG_LEVEL_AUTOMATIC_ALL_EVENTS)
			      m_ClfyService.logRecord(evtInfo.getEventObjid(),
				evtInfo.getPublisherObjid(),
				0,
				"DataCollectionThread", "DataCollect returned-Failed",
				"",
				"");
			// On failure the same code 1000 is set on the event and on its queue record.
			evtInfo.setEventStatus(1000);
			incDataCollectionCountFailures();
			m_DaEventQueueForUpdate.update(1000, 
			   evtInfo.getPublisherName(),
				evtInfo.getEventObjid());
		    }
		}
		else
		{
		    if (ClarifyEventProcessor.DEBUG)
			KPublisherUtil.log( " Poller Thread STATUS is done",false);
		}
	    }
	    catch (Exception e)
	    {	
		// Handler exceptions set status 1200 and add a log record unless logging is off, but they
		// do not update the queue record.
		incDataCollectionCountFailures();
		evtInfo.setEventStatus(1200);
		if(evtInfo.getLogLevel() != KClarifyEventInfo.LOG_LEVEL_NO_AUTOMATIC_LOGGING)
			m_ClfyService.logRecord(evtInfo.getEventObjid(),
			evtInfo.getPublisherObjid(),
			150,
			"IPublisherEventHandler-collectEventData", 
			e.getMessage(),
			e.getClass().getName(),
			"");
		KPublisherUtil.log("DataCollectionThread-"+
				CboError.getStackTraceAsString(e), false);
	    }

	    evtInfo = null;
	    }
	    // When the flag is set, form contexts are released on every pass, including passes that
	    // found no event.
	    if (ClarifyEventProcessor.m_bReleaseForms)
		 m_ClfyService.getClarifySession().releaseFormContexts_();

	}
    }
    static int getDataCollectionThreadCount()
    {
	return(m_nDataCollectionThreadCount);
    }
    static long getDataCollectionCountSuccess() 
    { 
	return(m_nDataCollectionCountSuccess);
    }

    static long getDataCollectionCountFailures()
    {
	return(m_nDataCollectionCountFailures);
    }

    static long getDataCollectionCountResubmits()
    {
	return(m_nDataCollectionResubmits);
    }
    private static synchronized void incDataCollectionThreadCount()
    {
	m_nDataCollectionThreadCount++;
    }
    private static synchronized void decDataCollectionThreadCount()
    {
	m_nDataCollectionThreadCount--;
    }
    /**
     * The thread goes on only while the service connection is up and the application status is
     * exactly 1.
     */
    private boolean checkContinue()
    {
     if(!m_ClfyService.getConnectionStatus() || 
             ClarifyEventProcessor.getApplicationStatus() != 1)
         return false;
     else	
         return true;
    }
    private static synchronized void incDataCollectionCountSuccess()
    {
	m_nDataCollectionCountSuccess++;
    }
    private static synchronized void incDataCollectionCountFailures()
    {
	m_nDataCollectionCountFailures++;
    }
    private static synchronized void incDataCollectCountResubmits()
    {
	m_nDataCollectionResubmits++;
    }
    private KClarifyEventInfo  deQueueEventInfo()
    {
	try
	{
		return ( KClarifyEventInfo
			)m_Poller2DataCollectQueue.dequeue();
	}		
	catch (Exception ex)
	{
	    // The error is logged only when the application status is below 10; null is returned in
	    // either case.
	    if(ClarifyEventProcessor.getApplicationStatus() < 10)
	    {
		    KPublisherUtil.log("Exception happened in collectData --" + 
			CboError.getStackTraceAsString(ex), 
		    true);
	    }
	    return null;
	}
    }
    /**
     * Release runs in a finally block, so it still happens when logout fails, and any error from
     * either call is ignored.
     */
    void cleanup()
    {
	KPublisherUtil.log("Cleaning up the DataCollection Thread",
		ClarifyEventProcessor.VERBOSE);

	try 
	    {
		   try
		   {
		     m_Session.logout();
		   }
		   finally
		   {
		     m_Session.release();
		   }
	    } 
	catch( Exception e)  
	{
	}
	m_Session = null;
	decDataCollectionThreadCount();
	KPublisherUtil.log("Finished Data Collection Thread!",
		ClarifyEventProcessor.VERBOSE);
    }

    Session				       m_Session;
    KClarifyService			       m_ClfyService;
    KGenericQueue			       m_Poller2DataCollectQueue;
    KDaEventQueueUpdate 		       m_DaEventQueueForUpdate;
    int					       m_nLogLevel;
    /**
     * These counters are shared by all instances; reads through the getters are not synchronized.
     */
    static int				       m_nDataCollectionThreadCount = 0;
    static long				       m_nDataCollectionCountSuccess = 0;
    static long				       m_nDataCollectionCountFailures = 0;
    static long				       m_nDataCollectionResubmits = 0;
}
