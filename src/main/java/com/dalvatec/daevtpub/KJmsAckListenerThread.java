package com.dalvatec.daevtpub;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.sam.ConnectionError;
import com.dalvatec.sam.ServerActionMgr;

import java.util.ArrayList;

/**
 *
 * Parses messages from the (publisher resource)
 * acknowledgement queue specified for each publisher.
 *
 *
 */
class KJmsAckListenerThread extends Thread {
    private Application m_App;
    private String m_strUserName;
    private String m_strPassword;
    private Session m_Session;
    private KClarifyService m_ClfyService;
    KEventProcessorContext m_EventProcessorContext;
    KDaEventQueueUpdate m_DaEventQueueForUpdate;
    ServerActionMgr m_ServerActionMgr;
    private ArrayList resourceList;

    /**
     * Opens its own session and builds the list of acknowledgement resources to poll. Any failure
     * is logged and rethrown as CboError, so a thread object is never returned half-built.
     */
    KJmsAckListenerThread(Application myApp, String username, String password, KEventProcessorContext ctx)
    {
        m_App = myApp;
        m_strUserName = username;
        m_strPassword = password;
        doneFlag = false;
        m_nMsgCount = 0;
        m_nInvalidMsgCount = 0;
        try
        {
            m_ServerActionMgr = new ServerActionMgr();
            m_Session = m_App.createSession();
            // Logs in with the given credentials only when both are non-empty; otherwise it uses
            // the predefined login. A null user name or password throws here and ends up as
            // CboError.
            if((m_strUserName.compareToIgnoreCase("") != 0) && (m_strPassword.compareToIgnoreCase("") != 0))
                m_Session.login(m_strUserName,m_strPassword,0,"",0,0,"SERVER_PROCESS");
            else
                m_Session.predefinedLogin(0);
            m_EventProcessorContext = ctx;
            m_ClfyService = new KClarifyService(m_Session);

            m_DaEventQueueForUpdate = new KDaEventQueueUpdate(m_Session);

            //List of resources to listen
            resourceList = new ArrayList();

            //Get the  resource names for all Publishers
            //TO DO: Only need to check if the publisher is using JMS or Web service
            ArrayList configPubs = m_EventProcessorContext.getConfiguredPublisherNames();
            for(int i=0; i< configPubs.size(); i++)
            {
                //Get the publisher header record
                KDaPublisherHeaderRecord pubHdrRec = m_EventProcessorContext.getPublisherHeaderRecord(
                    (String) configPubs.get(i));

                //Get all events for the publisher contained
                KDaPublisherEventRecord[] evtRecords = m_EventProcessorContext.getPublisherEventsRecords(
                    pubHdrRec.getObjid());


                //Get the resource Name from the Event record
                for(int j=0; j<evtRecords.length; j++)
                {
                    // Trimmed before the checks below, so " Q1 " and "Q1" count as the same
                    // resource.
                    String curResStr = evtRecords[j].getAckReceiveResourceName();
                    if(curResStr != null)
                    {
                        curResStr = curResStr.trim();
                    }

                    //Just add the resource to the list if the publisher
                    //has   valid resource . Note that the resource string
                    //length may be zero though resource name is not null
                    if((curResStr != null) && (curResStr.length() != 0))
                    {
                        int k;
                        //parse for resource String in the already added list
                        for(k=0; k < resourceList.size() ; k++ )
                        {
                           String tempResName = (String) resourceList.get(k);
                           if((tempResName != null) &&
                             ( tempResName.compareToIgnoreCase(curResStr) == 0))
                                break;
                        }

                        //if the resource was not found in the list , just add it
                        //note that one resource may be used by more than one
                        //publisher for same or different purpose
                        if(k == resourceList.size())
                        {
                            resourceList.add(curResStr);
                            KPublisherUtil.log("JMS acknowledgement thread listener resource: "+curResStr,
                             true);
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
             String[] params = new String[1];
             params[0] = e.toString();
             CboError err = new CboError(m_Session,
                    "KJmsAckListenerThread constructor",
                    "DCE_EXCEPTION_WHILE_JMS_ACK_LISTENER", params);
             KPublisherUtil.log(err.getCompleteInfo(),true);
             if(m_Session != null)
             {
                 try { m_Session.logout(); } catch(Exception le) { }
                 try { m_Session.release(); } catch(Exception re) { }
                 m_Session = null;
             }
             throw err;
        }
    }

    /**
     * Runs until the application status reaches 10 or more, then logs out.
     */
    public void run()
    {
        while(ClarifyEventProcessor.getApplicationStatus() < 10)
        {

            getJmsAckAndProcess();
            // Long waits are cut into 10-second slices so that shutdown is noticed within about 10
            // seconds. For example, 30000 ms gives 3 slices and 60000 ms gives 6.
            int interval = sleepTime/SLEEP_INTERVAL;
            if( interval >0)
            {
                //With this we will have a interval of 10 sec to check the status of server.
                for(int i=0;i<interval;i++)
                {
                  if(ClarifyEventProcessor.getApplicationStatus() < 10)
                  {
                    try
                    {
                      sleep(SLEEP_INTERVAL);
                    }
                    catch(Exception e)
                    {
                       //DO nothing
                    }
                  }
                  else
                    break;
                }
            }
            else
            {
              //For shorter sleeptime ( < 10 sec)
              try
              {
                // Waits under 10 seconds, such as 10 ms after a read or the 2-second floor, are
                // slept in one piece.
                sleep(sleepTime);
              }
              catch(Exception e)
              {
                //Do Nothing
              }

            }
        }
        //The server is shutting down. So no point in continuing.
        cleanup();

    }

	/**
	 * Shared by all instances. It is false from construction until cleanup finishes and true
	 * before any thread has been built.
	 */
	static boolean getDone()
	{
		return doneFlag;
	}

    /**
     * Logout failures are only logged, so doneFlag is still set.
     */
    private void cleanup()
    {
      if(ClarifyEventProcessor.DEBUG)
      {
        KPublisherUtil.log("JmsAckListenerThread-Cleanup started", false);
      }

      try
      {
        if(m_Session != null)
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
        m_Session=null;
      }
      catch(Exception e)
      {
        KPublisherUtil.log(
          "JmsAckListenerThread - Exception during logout "+
          CboError.getStackTraceAsString(e),
         true );
      }
      doneFlag = true;
      KPublisherUtil.log("JmsAckListenerThread Ended",ClarifyEventProcessor.VERBOSE);
    }

    /**
     * Polls each resource once and leaves in sleepTime how long run() waits before the next pass.
     */
    private void getJmsAckAndProcess()
    {
     //Get a message from Ack Queue
     try
     {
        //These things have to be set depending on the Message callback
        // results.

       sleepTime = MAX_SLEEPTIME;

       //loop thru all resources and receive messages
       int size = resourceList.size();
       long startTime = System.currentTimeMillis();
       for(int i =0; i< size; i++)
       {
          try
          {
	         //Create a unique JMS Receiver for each Resource that we receive from
	         KJmsMessageReceiver jmsMsgReceiver =
	            new KJmsMessageReceiver((String)resourceList.get(i),
	                                    m_EventProcessorContext,
	                                    m_DaEventQueueForUpdate,
	                                    m_ClfyService);
              //The KJmsMessageReceiver will process the message and mark
              // dirty flag.
	           m_ServerActionMgr.receiveJmsMessageWithAck(
	                                  m_Session,
	                                  (String)resourceList.get(i),
	                                  jmsMsgReceiver);

              //Use the result to set the sleep time and counters of this thread depending on
              //whether this was a valid message or not.
              if(jmsMsgReceiver.isMessageRead())
              {
                 sleepTime = SMALL_SLEEPTIME; //We just received a message.
                                // ops might be pending for us
                 m_nMsgCount++;
              }
              // Counts are static, so they add up across all listener instances.
              if(jmsMsgReceiver.isInValidMessage())
                 m_nInvalidMsgCount++;

              jmsMsgReceiver = null;
          }
          catch(ConnectionError  ce)
          {
             //Set the time higher so that retries can be thhrottled.
             sleepTime = CONNECTION_FAILURE_SLEEPTIME;
             KPublisherUtil.log("JMS Ack listener got connection error :"+ce.toString(), true);
             m_ClfyService.logRecord(null, null,
               100,
               "JMSAckListenerThread",
               "ResourceName:"+resourceList.get(i) + " Error: "+ ce.toString() ,
                ce.getClass().getName());
               // The remaining resources are skipped this pass. The 60-second wait also throttles
               // reconnect attempts.
               break; //most likely JMS Server is down , don't continuously
                      //retry for each resource. Retry in next loop

          }
          catch(Exception e)
          {
            //problem in processing message.

            m_ClfyService.logRecord(null, null,
              150,
              "JMSAckListenerThread",
              "ResourceName:"+resourceList.get(i) + " Error: "+ e.toString() ,
                                    e.getClass().getName());
            // Other failures affect only this resource; the loop goes on with the next one.
            KPublisherUtil.log(
               "JMS Ack Listener - Exception has occurred --"+
               CboError.getStackTraceAsString(e), true);
          }
       }
       //Adjust the sleeptime as a function of the loop time
       if(sleepTime > MAX_SLEEPTIME || sleepTime < MIN_SLEEPTIME)
          return;

       long endTime= System.currentTimeMillis();
       //the longer the loop time, the longer the sleep time
       double avgTime = (double) (endTime -startTime);
       // The wait is 100 times the pass duration, clamped to 2–30 s. For example, a 50 ms pass
       // gives 5000 ms, a 5 ms pass gives 500 ms raised to 2000, and a 400 ms pass gives 40000 ms
       // lowered to 30000.
       sleepTime = (int)avgTime*100;
       if(sleepTime < MIN_SLEEPTIME)
          sleepTime =MIN_SLEEPTIME;
       else if(sleepTime > MAX_SLEEPTIME)
          sleepTime =MAX_SLEEPTIME;
     }
     catch(Exception e)
     {
     }
   }
   static long getMessageCount()
   {
     return m_nMsgCount;
  }

   static long getInvalidMessageCount()
   {
     return m_nInvalidMsgCount;
  }
   int sleepTime=20000; // by default sleep for 20 sec
   static long m_nMsgCount = 0; //total messages received
   static long m_nInvalidMsgCount = 0; // total number of invalid messages
   static boolean doneFlag = true;
   /**
    * All waits are in milliseconds.
    */
   static final int SLEEP_INTERVAL = 1000*10; //sleep for 10 sec
   static final int MAX_SLEEPTIME = SLEEP_INTERVAL*3;
   static final int MIN_SLEEPTIME = 2*1000; // 2 sec
   static final int CONNECTION_FAILURE_SLEEPTIME = 60*1000; //60 sec
   /**
    * Kept below MIN_SLEEPTIME on purpose, so the adjustment step leaves it untouched.
    */
   static final int SMALL_SLEEPTIME = 10; //do not wait if a message was read

}
