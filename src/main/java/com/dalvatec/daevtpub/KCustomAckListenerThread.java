package com.dalvatec.daevtpub;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Polls queue records waiting on a custom acknowledgement (status 70) whose check time has passed.
 * It asks each event's handler for the outcome and moves the record to its next status. Runs until
 * the application status reaches 10 or the event error action says to stop.
 */
class KCustomAckListenerThread extends Thread
{
	/** 
     * 
     * Constructor. This method creates session, 
     * prepare the String filter so as to include 
     * only required publishers.
     * Exceptions are logged and not passed to the caller.
     * 
     */			
	public KCustomAckListenerThread(Application myApp, String username, String password, KEventProcessorContext ctx )
	{
		boolean enterFlag = false;
		m_App = myApp;
		m_strUserName = username;
		m_strPassword = password;
		try
		{
			//Create session
			m_Session = m_App.createSession();

			//login using supplied user name and password
			if((m_strUserName.compareToIgnoreCase("") != 0) && (m_strPassword.compareToIgnoreCase("") != 0) )
				m_Session.login(m_strUserName,m_strPassword,0,"",0,0,"SERVER_PROCESS");
			else 
				m_Session.predefinedLogin(0);
			m_EventProcessorContext = ctx;
			m_ClfyService = new KClarifyService(m_Session); 
			m_DaEventQueueForUpdate = new KDaEventQueueUpdate(m_Session);

			// Stays null when no publisher is configured or setup fails; run then only sleeps and
			// never queries.
			m_strAdditionalFilter = null;

			ArrayList actPubNames = m_EventProcessorContext.getConfiguredPublisherNames();
			for(int i=0;i <actPubNames.size();i++)
			{
				if(i==0)
				{
					// For publishers A and B the filter becomes ((publisher_name='A')or
					// (publisher_name='B')).
					m_strAdditionalFilter = "((publisher_name='" + (String) actPubNames.get(i) + "')";
					enterFlag = true;
				}
				else
				if(i>0)
				{
					m_strAdditionalFilter = m_strAdditionalFilter + "or (publisher_name='" + (String) actPubNames.get(i) + "')";
					enterFlag = true;
				}
			}

			// The closing parenthesis is added only when at least one name opened the group.
			if(enterFlag == true)
				m_strAdditionalFilter = m_strAdditionalFilter + ")";
	
			m_nExceptionCount = 0;
			// False marks this thread as running until cleanup sets it back.
			doneFlag = false;
			m_nEventErrorCount = 0;
			// These totals are static, so each new thread starts the shared resubmit, success and
			// failure totals from zero.
			m_nCustomAckResubmit = 0;
			m_nCustomAckSuccess = 0;
			m_nCustomAckFailed = 0;
		} 
		catch (Exception e)
		{
			String[] params = new String[2];
			params[0] = e.getMessage();
			params[1] = "";
			CboError err= new CboError (m_Session,
									"KCustomAckListenerThread Constructor",
									"DCE_EXCEPTION_WHILE_CUSTOM_ACK",
									params);

			KPublisherUtil.log(err.getCompleteInfo(),true);
		}
	}

    /** 
     *   
     * checkContinue: Method used to situate whether the currently running
	 * application service is available or not.
	 * Returns:
	 * 	true: if the application status is below the stopping status (10).
	 *	false: otherwise.
	 *
     * 
     */			
	boolean checkContinue()
	{
		// Status 10 and above means stopping; checkEventAction sets 20.
		if(ClarifyEventProcessor.getApplicationStatus() >= 10 )
		{
			return false;
		}
		return true;
	}

	/* run method. This is the application, which describes thread's work*/

	public void run()
	{ 
		boolean flag = (m_ClfyService != null);       
		while(flag==true && checkContinue())
		{
			// Passing filter string as "status_code=70" to check for all 
			//the records which have gone for custom call method
			String filterString = new String("(status_code=70)" + " and (cust_ack_chk_aft_time <" + KPublisherUtil.getCurTimeString(m_Session) + ")");
				
			// appending the string with required filters
			if(m_strAdditionalFilter != null)
				filterString = filterString + "and " + m_strAdditionalFilter;
			
			// Without a publisher filter the query is skipped, so no record is touched.
			if(m_strAdditionalFilter != null)
			{
	    		KReadEventQueueRecords evtQueueReader = new KReadEventQueueRecords("*",filterString,"");
				Vector evtQueueRecords = evtQueueReader.getRecords(m_Session);
				if(ClarifyEventProcessor.DEBUG)
				{
					KPublisherUtil.log("Custom Ack thread filter :" + filterString,false);
					KPublisherUtil.log("\nGot records for CustomAckListener Thread : " + evtQueueRecords.size(),false);
				}

				//processing starts here	
				if(doProcessing(evtQueueRecords)==true)
					break; 
			}
			// The wait is cut into SLEEP_TIME-second slices so a stop request is noticed within
			// about 5 seconds. A sleepTime of 12 sleeps at 0, 5 and 10, about 15 seconds in all.
			// Interrupts are ignored.
			int sleepTime = ClarifyEventProcessor.getCustomAckSleepTime();
			for(int i = 0; i < sleepTime; )
			{
				if(checkContinue() == false)
					break;
				else
				{
					try
					{
						sleep(SLEEP_TIME*1000);
					}catch(Exception e)
					{
					}
					i=i+SLEEP_TIME;
				}
			}
			// Form contexts of the handler session are released once per cycle when configured.
			if(ClarifyEventProcessor.m_bReleaseForms == true)
			{
				m_ClfyService.getClarifySession().releaseFormContexts_();
			}
		}
		// Runs on every exit from the loop, including a stop returned by doProcessing.
		cleanup();               
	}

	/**
	 * Checks the custom acknowledgement status of the given event queue records
	 * and updates their status. Returns true if the thread should stop.
	 */

	public boolean doProcessing(Vector evtQueueRecords)
	{
		int code = 0;
		String msg = "";

		KClarifyEventInfo evtInfoRec=null;;
		// Records are processed only while the application status is exactly 1; any other value
		// returns false without touching them.
		if(ClarifyEventProcessor.getApplicationStatus()==1)
		{
			try
			{
				// Get all event records and enumerate
				Enumeration e = evtQueueRecords.elements();
				while( e.hasMoreElements() )
				{
					// A fresh array per record; the handler writes the next check interval in
					// seconds into index 0.
					int[] resubmitInterval = new int[2];
					// Need to check the application status, so 
					// as to proceed.
					if(ClarifyEventProcessor.getApplicationStatus() >= 10)
						break;
					
					// Get the records and  retrieve the Publisher and event name
					//			
					KDaEventQueueRecord evtQRec = (KDaEventQueueRecord)e.nextElement();
					KDaPublisherEventRecord evtRec = m_EventProcessorContext.getPublisherEventRecord(evtQRec.getEventName());
					IPublisherEventHandler evtHandler = null;
					if(evtRec != null)
					{
						// The literal name "null" means no custom handler is configured, leaving
						// evtHandler null.
						if(evtRec.getCustomEventHandlerName().compareToIgnoreCase("null") != 0)
						{
							try
							{
								Class theClass = Class.forName(evtRec.getCustomEventHandlerName());
								Constructor myClassConstructor = theClass.getConstructor(null);
								evtHandler = (IPublisherEventHandler)myClassConstructor.newInstance(null);
							}
							catch(Exception ee)
							{
								KPublisherUtil.log("CustomAckThread-Error in do Processing - The error is " + CboError.getStackTraceAsString(ee),true);
								// A handler class that cannot be loaded ends the whole batch
								// through the outer catch.
								throw new Exception(ee.toString());
							}
						}
					}

					//	For each record get the publisher name and retrieve the IPublisherResource object so that
					// publisher will have access to those objects when it creates a clone object for each record.
					String	publisherName = evtQRec.getPublisherName();

					KPublisherContext pubContext = m_EventProcessorContext.getPublisherContext(publisherName);
					// Records of a publisher without a context, or of an event without a publisher
					// event record, are skipped and keep their status.
					if(pubContext == null || evtRec == null)
						continue;

					// Get the publisher resource class
					IPublisherResource resClass = pubContext.getPublisherResourceClass();

					// Creating KClarifyEventInfo object
					evtInfoRec = new KClarifyEventInfo(	resClass,
														evtHandler,
														evtQRec,
														publisherName,
														evtRec.getCustomEventHandlerName(),
														evtRec.getCustomEventHandlerConfig(),
														evtRec.getEventAckMode(),
														pubContext.getEventErrorAction(), 
														pubContext.getLogLevel(),
														pubContext.getObjid(),
														evtRec.getEventAckTimeout(),
														evtRec.getCustomAckMaxRetryCount(),
														evtRec.getEventMaxResubmitCount(),
														evtRec.getCustomAckRetryInterval(),
														null);
					try
					{
						// Call the publisher plugged-in routine 
						resubmitInterval[1] = 0;
						resubmitInterval[0] = 0;
						evtInfoRec.setCboSession(m_ClfyService.getClarifySession());
						int result=evtInfoRec.getPublisherEventHandler().checkCustomAcknowledgementStatus(m_ClfyService,evtInfoRec,resubmitInterval);
						if(ClarifyEventProcessor.DEBUG)
							KPublisherUtil.log("CustomAck call finished for event : " + evtInfoRec.getEventObjid(),false);

						// Reset on every successful call, so only consecutive exceptions count
						// toward MAX_TOLLERANCE_OF_EXCEPTION_C0UNT.
						m_nExceptionCount=0;
						// take necessary action based on the result.
						if(result==0)
						{
							// Result 0 means acknowledged, so the record moves to 200.
							m_DaEventQueueForUpdate.update(200, evtInfoRec.getPublisherName(), evtInfoRec.getEventObjid());
							code = 0;
							msg = "Success";
							m_nCustomAckSuccess++;
						}
						else if(result==1)
						{
							// Result 1 means not yet acknowledged, and a max of 0 means no limit.
							// With max 3, a record checked 3 times moves to 1102. One checked 2
							// times stays at 70 with count 3 and is checked again
							// resubmitInterval[0] seconds from now.
							if(evtInfoRec.getMaxCustomAckRetryCount()!=0 && evtInfoRec.getCustomAckCheckCount() >= evtInfoRec.getMaxCustomAckRetryCount())
							{
								if(evtInfoRec.getCustomAckCheckCount() >= evtInfoRec.getMaxCustomAckRetryCount())
								{
									m_DaEventQueueForUpdate.update(1102, evtInfoRec.getPublisherName(), evtInfoRec.getEventObjid());
									code = 150;
									msg = " Max check count reached";
								}
							}
							else // Max retry count not exceeded, so increase the checkCount by 1 and retry interval also as returned from method
							{
								m_DaEventQueueForUpdate.update(70, evtInfoRec.getPublisherName(), evtInfoRec.getEventObjid(),0 , 0, evtInfoRec.getCustomAckCheckCount() +1 , resubmitInterval[0],0);
								code = 1;
								msg = "Resubmit requested";
							}
							// Counted as a resubmit even when the max was reached.
							m_nCustomAckResubmit++;
						}
						else if (result==100)
						{
							// Result 100 means failed; status 1000 is final, so later updates
							// leave the row alone.
							m_DaEventQueueForUpdate.update(1000, evtInfoRec.getPublisherName(), evtInfoRec.getEventObjid());
							m_nCustomAckFailed++;
							code = 150;
							msg = " Failed";
						}
						// Other result values reach here without a status change.
						if(evtInfoRec.getLogLevel() == KClarifyEventInfo.LOG_LEVEL_AUTOMATIC_ALL_EVENTS)
							m_ClfyService.logRecord(evtInfoRec.getEventObjid(), evtInfoRec.getPublisherObjid(), code,"checkCustomAcknowledgementStatus",evtInfoRec.getPublisherName()+msg,"");       
					}
					catch(Exception e2)		// Exception handling if the method got aborted because of any exception
					{
						if(ClarifyEventProcessor.DEBUG==true)
							KPublisherUtil.log("CustomAckListenerThread --" + CboError.getStackTraceAsString(e2) ,false);
						m_nExceptionCount++;
						// The record moves to 1203 and the failure is logged with code 151.
						m_DaEventQueueForUpdate.update(1203, evtInfoRec.getPublisherName(), evtInfoRec.getEventObjid());
						m_ClfyService.logRecord(evtInfoRec.getEventObjid(), evtInfoRec.getPublisherObjid(), 151,"CustAckThread-IPublisherEventHandler.checkCustomAcknowledgementStatus()",e2.getMessage(),e2.getClass().getName(),"");
                        // after too many consecutive exceptions stop processing the remaining records
						if(m_nExceptionCount == MAX_TOLLERANCE_OF_EXCEPTION_C0UNT)
							throw e2;
					}
				}
			}
			catch(Exception e1)
			{
				// Status 1200 is set only when the batch aborts, so checkEventAction acts only on
				// that path and a normal pass returns false.
				if(evtInfoRec != null)
					evtInfoRec.setEventStatus(1200);
				String[] params = new String[1];
				params[0] = e1.toString();

				CboError err= new CboError (m_Session,
										"KCustomAckListenerThread.doProcessing",
										"DCE_EXCEPTION_WHILE_CUSTOM_ACK",
										params);
				if(ClarifyEventProcessor.DEBUG)
					KPublisherUtil.log( "KCustomAckListenerThread-"+err.getCompleteInfo(),false);
			}

			// Check the publisher's event error action to decide whether the thread should stop.
			if(evtInfoRec!= null && checkEventAction(evtInfoRec) == true)
				return true;
		}
		return false;
	}

	/**
	* Gives the status of the thread
	*/
	static boolean getDone()
	{
		// The flag is static, so it reflects whichever instance last started or cleaned up; it is
		// true before any thread runs.
		return doneFlag;
	}

	/**
	* 
     * 
	 * This method should be called every time when the event status is returned as an error from the publisher.
	 * Depending on the event action, some action is to be do by the caller.
	 */
	private boolean checkEventAction(KClarifyEventInfo evtInfo)
	{
		// Action 3 stops every thread, action 2 stops this one, action 1 stops once this thread
		// has counted 3 such errors, and action 0 clears the count.
		if(evtInfo.getEventStatus() == 1200) 
		{ 
			m_nEventErrorCount++; 
			if(evtInfo.getEventErrorAction() == KClarifyEventInfo.EVENT_ERROR_ACTION_EXIT_APPLICATION) 
			{ 
				// 20 is above the stopping threshold of 10, so checkContinue fails for every
				// thread.
				ClarifyEventProcessor.setApplicationStatus(20); 
				return true; 
			} 
			else if(evtInfo.getEventErrorAction() == KClarifyEventInfo.EVENT_ERROR_ACTION_ABORT_PUBLISHER) 
			{ 
				return true; 
			} 
			else if(evtInfo.getEventErrorAction() == KClarifyEventInfo.EVENT_ERROR_ACTION_ABORT_PUBLISHER_AFTER_3_CONSECUTIVE_ERRORS) 
			{ 
				// stop after three consecutive errors
				if(m_nEventErrorCount >= 3) 
				{ 
					return true; 
				} 
			} 
			else if(evtInfo.getEventErrorAction() == KClarifyEventInfo.EVENT_ERROR_ACTION_LOG_ERROR_SKIP_ROW_CONTINUE) 
			{ 
				m_nEventErrorCount = 0; 
			} 
		} 
		return false; 
	} 


    /** 
	 * cleanup Logs the user out of the Clarify session and releases 
	 * the session handle back to the App object. 
	 */
    void cleanup()
	{
		try 
        {
			if(ClarifyEventProcessor.DEBUG)
				KPublisherUtil.log("CustomAckListenerThread-Cleanup started",false);
			// Logout and release the session object here
			if (m_Session != null)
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
		catch (Exception e) 
		{
			KPublisherUtil.log("CustomAckListenerThread - Exception during logout " + CboError.getStackTraceAsString(e),true);
	    }
		// Set even when logout throws.
		doneFlag= true;
		KPublisherUtil.log("CustomAckListenerThread Ended",ClarifyEventProcessor.VERBOSE);
    }
    private Application m_App;       
	private String m_strUserName;
	private String m_strPassword;
	private Session m_Session;
	private String m_strAdditionalFilter;
	private KClarifyService m_ClfyService;
	KEventProcessorContext m_EventProcessorContext;
	int m_nExceptionCount;
	int m_nEventErrorCount;
	KDaEventQueueUpdate m_DaEventQueueForUpdate;
	/**
	 * Shared by all instances of this thread.
	 */
	private static long m_nCustomAckResubmit  = 0;
	private static long m_nCustomAckSuccess   = 0;
	private static long m_nCustomAckFailed    = 0;
	/**
	 * The 10th consecutive handler exception aborts the rest of the batch.
	 */
	private static int MAX_TOLLERANCE_OF_EXCEPTION_C0UNT = 10;
	private static int  SLEEP_TIME = 5;
	public static long getCustomAckResubmitCount()
	{return m_nCustomAckResubmit;}
	public static long getCustomAckSuccess()
	{return m_nCustomAckSuccess;}
	public static long getCustomAckFailed()
	{return m_nCustomAckFailed;}
	static boolean doneFlag=true;
}
