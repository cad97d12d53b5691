package com.dalvatec.daevtpub;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SqlExec;

import java.util.Calendar;

/**
 * Analyzes the JMS Ack operation timeout
 * If a JMS operation is done , there is certain wait time
 * for getting acknowledgement . If that wait time is up ,
 * then the ack timeout status is marked in table_bg_action.
 * The usual status on table_bg_action  is pending(60). Every poll
 * interval time, the timeout task is run which processes
 * all pending tasks whose timeout time is earlier than the current
 * time.
 *
 *
 */
class KJmsAckTimeoutAnalyzerThread extends Thread {
    private Application m_App;
    private String m_strUserName;
    private String m_strPassword;
    private Session m_Session;

    private KClarifyService m_ClfyService;
    KEventProcessorContext m_EventProcessorContext;
    KDaEventQueueUpdate m_DaEventQueueForUpdate;
    Calendar m_CurrentTime;

    /**
     * Opens a dedicated session for the timeout update. Failures are logged and rethrown as
     * CboError.
     */
    KJmsAckTimeoutAnalyzerThread(Application myApp, String username, String password, KEventProcessorContext ctx)
    {
        m_App = myApp;
        m_strUserName = username;
        m_strPassword = password;

        try
        {
            m_Session = m_App.createSession();
            if((m_strUserName.compareToIgnoreCase("") != 0) && (m_strPassword.compareToIgnoreCase("") != 0))
                m_Session.login(m_strUserName,m_strPassword,0,"",0,0,"SERVER_PROCESS");
            else
                m_Session.predefinedLogin(0);
            m_EventProcessorContext = ctx;
            m_ClfyService = new KClarifyService(m_Session);
            // Set only after the login succeeds, so a failed construction leaves doneFlag as it
            // was.
            doneFlag = false;
            m_DaEventQueueForUpdate = new KDaEventQueueUpdate(m_Session);
        }
        catch(Exception e)
        {
         String[] params = new String[1];
         params[0] = e.getMessage();
         CboError err = new CboError(m_Session,
                "KJmsAckTimeoutAnalyzerThread constructor",
                "DCE_EXCEPTION_WHILE_JMS_TIMEOUT_ANALYSER",
                params);
         KPublisherUtil.log(err.getCompleteInfo(),true);
         throw err;
        }
    }

    /**
     * Each cycle marks overdue pending actions, then waits one poll interval, checking the
     * application status every SLEEP_TIME seconds.
     */
    public void run()
    {
        boolean flag = true;

        while(flag && ClarifyEventProcessor.getApplicationStatus() < 10)
        {
                String filterString = new String("(status_code=60)");
                //do a select for (status_code=60) and (ack_timeout_aft_time <
                // currentTime)
                 filterString += "and (ack_timeout_aft_time <" +
                   KPublisherUtil.getCurTimeString(m_Session) +" )";
                  // The session is bound to this thread before any object is created from it.
                  m_Session.establishOnCurrentThread();
                  SqlExec sqlExec = (SqlExec)m_Session.createObj("Clarify.SqlExec");
                  // Moves status 60 to 1501 only for rows whose ack_timeout_aft_time is already
                  // past. Rows still within their window stay pending for a later cycle.
                  try
                  {
                  sqlExec.execute(
                    "update table_bg_action set status_code=1501, update_time="+
                     KPublisherUtil.getCurTimeString(m_Session) + " where " + filterString);
                  }
                  catch(Exception e)
                  {
                    KPublisherUtil.log(
                      "JMSAckTimeoutAnalyzerThread - Exception during update "+
                      CboError.getStackTraceAsString(e),
                      true);
                  }
                  finally
                  {
                   sqlExec.release();
                  }
                  //just update status code to
                  //the ack timeout status (1501) for pending status (60)
          // This thread will wake at every poll  interval time to do the job
          int interval = ClarifyEventProcessor.getJmsAckTimeoutPollInterval()/SLEEP_TIME;
          for(int i=0;i<interval;i++)
          {
               if(ClarifyEventProcessor.getApplicationStatus() < 10)
               {
                    try
                    {
                       sleep(SLEEP_TIME*1000);
                    }//Every SLEEP_TIME sec the thread will wake to check the server status
                    catch(Exception e)
                    {
                       //DO nothing.
                    }
               }
               else
                    break;
           }
       }
       //The server is shutting down. So no point in continuing.
       cleanup();
    }

		static boolean getDone()
		{
			return doneFlag;
		}

    /**
     * Logout errors are logged only, so doneFlag is always set.
     */
    void cleanup()
    {
      try
      {
        if(ClarifyEventProcessor.DEBUG)
          KPublisherUtil.log("JMSAckTimeoutAnalyzerThread-Cleanup started", false);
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
          "JMSAckTimeoutAnalyzerThread - Exception during logout "+
          CboError.getStackTraceAsString(e),
          true);
      }
      doneFlag = true;
      KPublisherUtil.log("JMSAckTimeoutAnalyzerThread Ended",ClarifyEventProcessor.VERBOSE);
    }
    static boolean doneFlag = true;
    private static int SLEEP_TIME = 10; // sleep time of poller thread in seconds
}
