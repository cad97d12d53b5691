/*
 * Runs a worker thread for one publisher. It takes event records off a queue it shares with a
 * poller thread, waits until each event's status shows its data was collected, then passes the
 * event to the event's handler and writes the outcome to the event queue through
 * KDaEventQueueUpdate. The ready flag is the hand-off with the queue: deQueueEventInfo waits on
 * the queue while the flag is true and clears it on taking an event, and run sets it again only
 * once the queue is empty. Success, failure, resubmit and live-thread totals are static and
 * updated under the class lock. The loop ends, through cleanup, once checkContinue fails.
 */
package com.dalvatec.daevtpub;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.sam.ConnectionError;

class KPublishEventDataThread extends Thread
{
	/**
	 * The session is created first so that the catch block can log out and release it. If
	 * createSession itself throws, m_Session is still null, so the logout and release calls throw
	 * NullPointerException, which is swallowed before the CboError is thrown. The ready flag
	 * starts true so that the first dequeue waits for work.
	 */
	public KPublishEventDataThread( Application clfyApp, String uid, String pwd, String publisherName, KGenericQueue evtInfoQ,  
								    int LogLevel, KPublisherContext pubContext, KPublisherEventPollerThread eventPollThreadPtr ) throws Exception
	{
		try
		{
			m_Session                 = clfyApp.createSession(); 			
			m_PublisherContext        = pubContext;
			m_ClfyService             = new KClarifyService( m_Session );
			// An empty user id or password selects the predefined login instead of an explicit
			// one; a null value throws here and is rethrown as a CboError.
			if(uid.compareToIgnoreCase("") == 0 || pwd.compareToIgnoreCase("")  == 0)
			{
				m_Session.predefinedLogin( 0 );
			}
			else
			{
				m_Session.login(uid, pwd,0,"",0,0,"SERVER_PROCESS");
			}				
			
			m_strPublisherName         = publisherName;
			m_Poller2PublishDataQueue  = evtInfoQ;
			m_DaEventQueueForUpdate    = new KDaEventQueueUpdate(m_Session);
			m_nLogLevel                = LogLevel;          
			m_PublisherPollerThreadPtr = eventPollThreadPtr;
			m_nEventErrorCount         = 0;
			m_bReadyFlag               = true;
		}
		catch( Exception e )
		{
			CboError clfyError;
			String err[] = new String[1];
			err[0] = e.getMessage();
			
			clfyError = new CboError( m_Session , "KPublishEventDataThread constructor", "DCE_EXCEPTION_IN_PUBLISH_EVENT_DATA_THREAD", err );
			
			KPublisherUtil.log( clfyError.getCompleteInfo(), true );
			
			try
			{
				m_Session.logout();
			}
			catch( Exception genExp )
			{
			}
			try
			{
				m_Session.release();
			}
			catch( Exception genExp )
			{
			}
			throw clfyError;
		}
	}
	
	/**
	 * The live-thread count rises here and falls in cleanup, and cleanup is the only way out of
	 * the loop.
	 */
	public void run( ) 
	{        
		KClarifyEventInfo evtInfo = null;
		
		this.incPublishEventThreadCount();
		
		if( ClarifyEventProcessor.DEBUG == true )
			KPublisherUtil.log( "PublishEventThread Started", false );
			
		while( true )
		{
			evtInfo = deQueueEventInfo();
						
			// This is checked right after dequeuing, so a stopped service ends the thread even if
			// an event was just taken; that event is not published.
			if ( checkContinue() == false )
			{
				this.cleanup();
				break;
			}
			// A null event, from an empty queue or a dequeue exception, passes straight through:
			// the wait returns at once and nothing is published.
			waitUntilDataCollected( evtInfo );
						
			if ( evtInfo != null && evtInfo.getEventStatus() == KClarifyEventInfo.EVENT_STATUS_CODE_DATA_COLLECTED )
			{					
				if ( checkContinue() == true )
				{
					//call the publish processor
					doPublishEvent( evtInfo );		
				}
			}
			
			// Once the current event is done and nothing is left in the queue,
			// mark this thread as ready to take the next event.
			if(checkContinue() && m_Poller2PublishDataQueue.is_empty())
				m_bReadyFlag = true;
				
			evtInfo = null;
		}
		
	}
		
	static long getPublishedDataCountFailures( )
	{
		return m_nPublishedDataCountFailures;
	}
		
	static long getPublishedDataCountSuccess( )
	{
		return m_nPublishedDataCountSuccess;
	}
	
	static int getPublishEventThreadCount()
	{
		return m_nPublishEventThreadCount;
	}	
	
	static long getPublishEventThreadResubmits()
	{
		return m_nPublishedDataCountResubmits;	
	}
	
	/**
	 * The increment and decrement methods lock the class because the totals are static and shared
	 * by every instance; the instance lock that synchronized takes would not cover other
	 * instances.
	 */
	synchronized void incPublishEventThreadCount()
	{
		synchronized( KPublishEventDataThread.class ) { m_nPublishEventThreadCount++; }
	}
	
	synchronized void decPublishEventThreadCount()
	{
		synchronized( KPublishEventDataThread.class ) { m_nPublishEventThreadCount--; }
	}	
		
	boolean isReady()
	{
		return m_bReadyFlag;	
	}

	private int getLogLevel()
	{
		return m_nLogLevel;
	}
			
	private synchronized void incPublishedDataCountSuccess( )
	{
		synchronized( KPublishEventDataThread.class ) { m_nPublishedDataCountSuccess++; }
	}
	
	private synchronized void incPublishedDataCountFailures( )
	{
		synchronized( KPublishEventDataThread.class ) { m_nPublishedDataCountFailures++; }
	}
	
	private synchronized void incPublishedDataCountResubmits()
	{
		synchronized( KPublishEventDataThread.class ) { m_nPublishedDataCountResubmits++; }
	}
	
	/**
	 * While the ready flag is true, this polls every 100 ms until the queue has an entry or
	 * checkContinue fails, then dequeues one entry and clears the flag. When the flag is already
	 * false, as run leaves it while events remain queued, the wait is skipped and dequeue runs at
	 * once. Any exception, including one from dequeue, yields null.
	 */
	private KClarifyEventInfo deQueueEventInfo()
	{
		KClarifyEventInfo lclCell = null;
		try
		{			
			while ( m_bReadyFlag == true )
			{
				try
				{
					if(m_Poller2PublishDataQueue.is_empty()==true)
						sleep(100);
					else
						m_bReadyFlag = false;
					
					if( checkContinue() == false) 
						break;
					}
				catch( Exception e )
     			{
     			} 
     		}
     		lclCell = ( KClarifyEventInfo)m_Poller2PublishDataQueue.dequeue();
  			m_bReadyFlag =false; 					
		}
		catch(Exception e)
		{	
		}
		
		return lclCell;
	}
	
	/**
	 * Returns true only when this thread's service is connected, the application status is 1 and
	 * the poller thread still reports a connection.
	 */
	private boolean checkContinue()
	{		
		if ( m_ClfyService.getConnectionStatus() == true && 
			 ClarifyEventProcessor.getApplicationStatus() == 1 && 
			 m_PublisherPollerThreadPtr.getConnectionStatus() == true )		
			return true;
		else
			return false;
	}
			
	/**
	 * Polls once a second until one of these happens: the status becomes data-collected, it
	 * reaches 40 or 1000 (both reset the error count), checkEventAction handles a 1200, or
	 * checkContinue fails.
	 */
	private void waitUntilDataCollected( KClarifyEventInfo evtInfo )
	{
		while ( evtInfo != null && 
			   evtInfo.getEventStatus() != KClarifyEventInfo.EVENT_STATUS_CODE_DATA_COLLECTED && 
			   checkContinue() == true )
		{
			if ( evtInfo.getEventStatus() == 40 )
			{
				m_nEventErrorCount = 0;
				break;
			}
			else if ( evtInfo.getEventStatus() == 1000 )
			{ 
				// status is errored - no need to sleep
				m_nEventErrorCount = 0;
				break;				
			}
			else
			{				
				if ( checkEventAction( evtInfo, 1201 ) == true )
					break;
			}
			
			try
			{ 
				sleep( 1000 ); 
			}
			catch( Exception e )
			{
			}
			if( checkContinue() == false )
				break;			
		}
	}
	
	/**
	 * For status 1200 this counts one more consecutive error, applies the event's error action,
	 * writes nStatus to the queue row and returns true; any other status resets the count to 0 and
	 * returns false. Example with the abort-after-3 action: three events in a row ending in 1200
	 * take the count to 1, 2 and 3, and the third one aborts the publisher; a success between them
	 * resets the count.
	 */
	private boolean checkEventAction( KClarifyEventInfo evtInfo, int nStatus )
	{
		if( evtInfo.getEventStatus() == 1200 )
		{
			m_nEventErrorCount++;
			if ( evtInfo.getEventErrorAction() == KClarifyEventInfo.EVENT_ERROR_ACTION_EXIT_APPLICATION )
			{
				KPublisherUtil.log( "Error occurred while processing event objid: " + evtInfo.getEventObjid() + " for publisher: " +
				                    evtInfo.getPublisherName() + " exiting application", true );
				// Any application status other than 1 makes checkContinue false, so every thread
				// of this class stops at its next check.
				ClarifyEventProcessor.setApplicationStatus( 20 );
			}	
			else if ( evtInfo.getEventErrorAction() == KClarifyEventInfo.EVENT_ERROR_ACTION_ABORT_PUBLISHER )
			{
				m_PublisherContext.setPublisherAborted( );
				// Clearing the poller's connection status makes checkContinue false, which ends
				// this thread too.
				m_PublisherPollerThreadPtr.setConnectionStatus( false );
				KPublisherUtil.log( "Error occurred while processing event objid: " + evtInfo.getEventObjid() + " for publisher: " + 
					                evtInfo.getPublisherName() + " aborting publisher", true );
			}
			else if ( evtInfo.getEventErrorAction() == KClarifyEventInfo.EVENT_ERROR_ACTION_LOG_ERROR_SKIP_ROW_CONTINUE )
			{
				m_nEventErrorCount = 0;
			}
			else if ( evtInfo.getEventErrorAction() == KClarifyEventInfo.EVENT_ERROR_ACTION_ABORT_PUBLISHER_AFTER_3_CONSECUTIVE_ERRORS )
			{
				if( m_nEventErrorCount >= EVENT_ERROR_TOLLERENCE_COUNT )
				{					
					m_PublisherContext.setPublisherAborted( );
					m_PublisherPollerThreadPtr.setConnectionStatus( false );
					KPublisherUtil.log( "Error occurred while processing event objid: " + evtInfo.getEventObjid() + " for publisher: " + 
						                evtInfo.getPublisherName() + " maximum error count reached, aborting publisher", true );
				}
			}
			
			m_DaEventQueueForUpdate.update( nStatus, evtInfo.getPublisherName(), evtInfo.getEventObjid() );
						
			return true;
		}
		else
		{
			m_nEventErrorCount = 0;
			return false;
		}
	}
	
	/**
	 * Maps the handler's return code to a queue update: 1 resubmits the event, 0 records success
	 * by acknowledgement mode, and 100 records failure. Other codes update neither the queue row
	 * nor the counters. intvalues lets the handler pass a value back in slot 0, which is cleared
	 * first. checkEventAction runs after every outcome, so a 1200 set on the exception path is
	 * acted on and written as 1202.
	 */
	private void doPublishEvent( KClarifyEventInfo evtInfo )
	{
		try
		{
			int[] intvalues = new int[5];
			int returnValue = -1;
			
			intvalues[0] = 0;
			evtInfo.setCboSession( m_ClfyService.getClarifySession() );
				
			returnValue  = evtInfo.getPublisherEventHandler().publishEvent( m_ClfyService, evtInfo, intvalues );
				
			if( returnValue == 1)
			{				
				incPublishedDataCountResubmits();				
			
				if( getLogLevel() == KClarifyEventInfo.LOG_LEVEL_AUTOMATIC_ALL_EVENTS )
					m_ClfyService.logRecord( evtInfo.getEventObjid(), evtInfo.getPublisherObjid(), 
					                         1, "PublishEventThread", "ResubmitRequested", "", "" );
				
				// A maximum of 0 means no limit. Example: with a maximum of 3 and a submit count
				// of 2, the event is requeued with status 40 and count 3; on the next resubmit 3
				// >= 3, so 1101 is written instead.
				if ( evtInfo.getMaxResubmitCount() != 0 && evtInfo.getSubmitCount() >= evtInfo.getMaxResubmitCount() )
				{
					if( evtInfo.getSubmitCount() >= evtInfo.getMaxResubmitCount() )
						m_DaEventQueueForUpdate.update( 1101,evtInfo.getPublisherName(), evtInfo.getEventObjid() );
				}
				else
				{
					m_DaEventQueueForUpdate.update( 40, evtInfo.getPublisherName(), 
					                                evtInfo.getEventObjid(), evtInfo.getSubmitCount() + 1, intvalues[0], 0, 0, 0 );                 
				}						
			}
			else if( returnValue == 0)
			{					
				// Only these three modes update the queue row; the success log and counter still
				// run for any other mode.
				if ( evtInfo.getAcknowledgementMode() ==  KClarifyEventInfo.EVENT_ACKMODE_NO_ACKNOWLEDGEMENT )
				{
					m_DaEventQueueForUpdate.update( 200, evtInfo.getPublisherName(), evtInfo.getEventObjid() );
				}
				else if ( evtInfo.getAcknowledgementMode() == KClarifyEventInfo.EVENT_ACKMODE_WAIT_JMS_ACK_AND_DECLARE_PROCESSED )
				{				
					m_DaEventQueueForUpdate.update( 60, evtInfo.getPublisherName(), evtInfo.getEventObjid(), 0, 0, 0, 0, evtInfo.getAckTimeout() );
				}
				else if ( evtInfo.getAcknowledgementMode() == KClarifyEventInfo.EVENT_ACKMODE_CHECK_CUSTOM_ACK_STATUS )
				{
					// Here intvalues[0] is the seventh argument, while the resubmit path passes it
					// as the fifth.
					m_DaEventQueueForUpdate.update( 70, evtInfo.getPublisherName(), evtInfo.getEventObjid(), 0, 0, 0, intvalues[0],0 );
				}
				if( getLogLevel() == KClarifyEventInfo.LOG_LEVEL_AUTOMATIC_ALL_EVENTS )
					m_ClfyService.logRecord( evtInfo.getEventObjid(), evtInfo.getPublisherObjid(), 0, "PublishEventThread", "Success", "" );
				
				incPublishedDataCountSuccess();
				if (ClarifyEventProcessor.DEBUG == true )
					KPublisherUtil.log( "*******publishEvent() success for event-objid :" + evtInfo.getEventObjid(), false );
			}
			else if( returnValue == 100)
			{
				if( getLogLevel() == KClarifyEventInfo.LOG_LEVEL_AUTOMATIC_ALL_EVENTS )
				{
					m_ClfyService.logRecord( evtInfo.getEventObjid(), evtInfo.getPublisherObjid(), 1, "PublishEventThread", "publishEvent-Returned Failure", "", "" );
				}
				incPublishedDataCountFailures();
				m_DaEventQueueForUpdate.update( 1000, evtInfo.getPublisherName(), evtInfo.getEventObjid() );
			}
		}
		catch( ConnectionError clfyex)
		{
			// A connection failure does not set status 1200; instead both connection flags are
			// cleared, so checkContinue fails and run cleans up on its next pass.
			incPublishedDataCountFailures();
	
				
			if( getLogLevel() != KClarifyEventInfo.LOG_LEVEL_NO_AUTOMATIC_LOGGING )
			{
				m_ClfyService.logRecord( evtInfo.getEventObjid(), 
				                         evtInfo.getPublisherObjid(), 
				                         151, 
				                             "IPublisherEventHandler-PublishEvent", 
				                           clfyex.getMessage(), 
				                           clfyex.getClass().getName(),
				                             "");
				CboError clfyError = new CboError( m_Session, "KPublishEventDataThread.doPublishEvent", "DCE_ILLEGAL_PUBLISHER_CONFIG", new String[]{ evtInfo.getPublisherName(), clfyex.getCompleteInfo() });
				KPublisherUtil.log( clfyError.getCompleteInfo(), true );
			}
			m_PublisherPollerThreadPtr.setConnectionStatus( false ); 
			m_ClfyService.setConnectionStatus( false ); 
		}
		catch( Exception e )
		{
			incPublishedDataCountFailures();
			
			// Status 1200 makes the checkEventAction call below apply the publisher's error
			// action.
			evtInfo.setEventStatus( 1200 );
			
			if( getLogLevel() != KClarifyEventInfo.LOG_LEVEL_NO_AUTOMATIC_LOGGING )
			{
				//logging the exception
				m_ClfyService.logRecord( evtInfo.getEventObjid(), 
				                         evtInfo.getPublisherObjid(), 
				                         151, 
				                          "IPublisherEventHandler-PublishEvent", 
				                          e.getMessage(), e.getClass().getName(), 
				                          "");
			}
			KPublisherUtil.log( "KPublishEventDataThread-" + e.toString(), false );
		}
					
		checkEventAction( evtInfo, 1202 );
					
		if( ClarifyEventProcessor.m_bReleaseForms == true )
		{	
			m_ClfyService.getClarifySession().releaseFormContexts_();
		}
	}

	/**
	 * Release runs in finally even if logout throws, and exceptions from both are swallowed, so
	 * the count decrement and the final log always happen.
	 */
	private void cleanup()
	{
		if( ClarifyEventProcessor.DEBUG == true )
			KPublisherUtil.log( "Cleaning up the PublishEventData Thread", false );
			
		try
     	{
     		if( m_Session != null )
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
    	}
 		catch( Exception e )
 	 	{
 	 	}
 	 	
 	 	this.decPublishEventThreadCount();	 	 	 		 	 
 	 	m_PublisherContext = null;
  
		KPublisherUtil.log("PublisherThread :" + m_strPublisherName + " Ended!", true);
	}
	
	private Session	                  m_Session;
	private KClarifyService           m_ClfyService;
	private KGenericQueue             m_Poller2PublishDataQueue;
	private KDaEventQueueUpdate		  m_DaEventQueueForUpdate;
	private KPublisherEventPollerThread m_PublisherPollerThreadPtr;
	private int                       m_nLogLevel;
	/**
	 * Counts consecutive events that ended in status 1200; it is compared with
	 * EVENT_ERROR_TOLLERENCE_COUNT.
	 */
	private int                       m_nEventErrorCount;
	private String                    m_strPublisherName;
	private KPublisherContext		  m_PublisherContext;
		
	/**
	 * These totals are shared by all instances, written under the class lock and read without it
	 * by the static getters.
	 */
	private static long                 m_nPublishedDataCountSuccess  = 0;
	private static long                 m_nPublishedDataCountFailures = 0;
	private static long                 m_nPublishedDataCountResubmits = 0;
	private static int                  m_nPublishEventThreadCount = 0;
	/**
	 * True when the thread can take a new event; cleared on dequeue and read through isReady.
	 */
	private boolean m_bReadyFlag = false;
	final static int EVENT_ERROR_TOLLERENCE_COUNT = 3;
}
