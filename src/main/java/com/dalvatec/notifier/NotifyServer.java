/*
 * Runs the notifier as a commonj Work item: the constructor opens the log file and schedules the
 * object, and run() sets up a CBO application and session, then polls the message table on a fixed
 * interval. Each poll deletes old and acknowledged rows, back-fills messages for instances that
 * logged in since the last poll, and reads newer rows into per-instance caches held in
 * PMServlet.m_CNRUsers. run() then pushes cached messages as XML to instances with a waiting HTTP
 * response and periodically writes counters to server_stats. Servlet-side calls such as login,
 * logout and messageAck share those caches under the m_CNRUsers lock.
 */
package com.dalvatec.notifier;

import com.dalvatec.cbo.AppSrvrSpHelper;
import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.ChoiceList;
import com.dalvatec.cbo.Field;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SqlExec;
import com.dalvatec.clntsvrcommon.CNRConst;
import com.dalvatec.common.CNRSrvrConfig;
import com.dalvatec.common.NRUser;
import com.dalvatec.common.NRUserIdData;
import com.dalvatec.common.PMServlet;

import commonj.work.Work;
import commonj.work.WorkItem;
import commonj.work.WorkManager;

import java.io.File;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Implements commonj Work so a WorkManager runs run() on a managed thread; isDaemon() returns
 * false even though run() loops until m_bQuit is set.
 */
public class NotifyServer implements Work
{

		// user's logged in 
		public static final int MNS_FL_NONE = 0x0;
		/**
		 * Bits of NRUserIdData.lFlags: login ORs in MNS_FL_LOGGED_IN and logout masks it out,
		 * while SendShutdownMsg assigns MNS_FL_SHUTDOWN_PENDING to the whole word after a failed
		 * send. run() also tests MNS_FL_SHUTDOWN_PENDING against the configured server state to
		 * skip polling.
		 */
		public static final int MNS_FL_LOGGED_IN = 0x1;   
		public static final int MNS_FL_SHUTDOWN_PENDING = 0x2;
		
		/**
		 * Severity levels for logMessage, which writes a message only when its level is at or
		 * below the configured m_nLoggingLevel; with the setting at 3, Critical, Error and Warning
		 * are written and the three Info levels are dropped. No call in this class passes None, so
		 * a setting of 0 suppresses all of its messages.
		 */
		public static final int Log_Level_None = 0;
		public static final int Log_Level_Critical = 1;
		public static final int Log_Level_Error	= 2;
		public static final int Log_Level_Warning = 3;	
		public static final int Log_Level_Info_Terse = 4;
		public static final int Log_Level_Info_Medium = 5;
		public static final int Log_Level_Info_Verbose = 6;
		/**
		 * Rank within the st_unit field's default choice list whose id PersistServerStat stores as
		 * the unit of every statistic row.
		 */
		public static final int Choice_elm_st_unit_second_rank = 0;
		/**
		 * Values for the server_state column written by UpdateServerState: Running at Init, Not
		 * Running when the CBO application reports a nonzero status.
		 */
		public static final int Server_State_Not_Running = 0;
		public static final int Server_State_Running = 1;
		/**
		 * Persistence levels compared in UpdateServerStats: Server writes server-wide rows, User
		 * writes per-user rows, All writes both; run() skips persisting when the level is 0.
		 */
		public static final int Server_Stat_Persistance_Level_None = 0;
		public static final int Server_Stat_Persistance_Level_Server = 1;
		public static final int Server_Stat_Persistance_Level_User = 2;
		public static final int Server_Stat_Persistance_Level_All = 3;
		
		/**
		 * Prefix of the raw deletes on the message table; callers append a where clause built from
		 * a sequence id, a cutoff time or a list of objids.
		 */
		private final String DELETE_MSGS_STRING = "delete from table_message where ";
		/**
		 * Taken from PMServlet when the class loads and shared by all instances; most timing, size
		 * and feature switches below are read from it.
		 */
		static CNRSrvrConfig m_srverConfig = PMServlet.m_srvrConfig;
		
		public File m_File = null;
		public java.io.FileOutputStream m_FileOutStream = null;
		/**
		 * Guards the log stream and its rotation in logMessage; CreateLogFile, called during
		 * rotation, logs through logMessage again, which works because Java monitors are
		 * reentrant.
		 */
		private final Object m_LogLock = new Object();
		/**
		 * Maps a user name to the user's objid, the key of PMServlet.m_CNRUsers; login keeps it
		 * current so message rows, which carry only user_name, can be routed to logged-in users.
		 */
		NSUserToObjidMap m_UsrnameToUsrObjid = new NSUserToObjidMap();

		public Application m_App;
		public Session m_cboSession;		
		public	FormContext m_FormContext;
		/**
		 * Reused by every doReadMessages poll; its rows are cleared after each read.
		 */
		private Generic m_Message = null; 
		/**
		 * Kept apart from m_Message so back-fill queries do not disturb that object's filter and
		 * rows.
		 */
		private Generic m_NewUserMessages = null; 
		private SqlExec m_SQLExecBo = null; 

		/**
		 * Lookup tables from jpdy_level objid to title and color, plus the SLM licence flag that
		 * login reads.
		 */
		private jeopardyInfo ms_jeoLevels = null; // jeopardy object hashtable from DB

		private Thread m_mainThread = null; 
		/**
		 * When true, the next poll binds the CBO session to the poll thread once and then clears
		 * the flag.
		 */
		private boolean m_bestablishOnCurrentThread = false;
		/**
		 * Objid of the highest-sequence row read so far; fillMessagesIntoMap pairs it with
		 * m_lLastRecReadSeqId to find the last back-fill row.
		 */
		private String m_strLastRecReadObjId = "";
		/**
		 * User name to LinkedList of unique ids that logged in since the last poll; getNewUserMsgs
		 * reads and empties it each poll.
		 */
		private Map m_NewUserMap = null;
		/**
		 * Age in milliseconds after which messages expire from the caches and become eligible for
		 * deletion; Init sets it.
		 */
		private long m_lDeleteTimeOut=0;
		/**
		 * Largest number of messages checkMessages puts in one batch; Init raises it to 50 for
		 * poll intervals above 25000 ms.
		 */
		private int m_nMaxMsgtoSend=20;
	    /**
	     * Quoted objids waiting for deletion, appended by servlet threads and drained by the poll
	     * thread under the vector's own lock; it is created only when deleting acknowledged
	     * messages is configured.
	     */
	    private Vector m_acksList = null;
	    private long m_nAcksResizeTargetDate; // time when capacity of m_acksList will be reset to initial value
	    /**
	     * Highest sequence_id read so far; 0 means nothing has been read yet, which makes
	     * doReadMessages read every row, deleteTimedOutMessages fall back to a time cutoff and
	     * getNewUserMsgs skip its query.
	     */
	    private long m_lLastRecReadSeqId = 0;
	    private long m_nSeqDbPollTotal; // total db polling intervals after which last read seq_id will be deleted
	    private int m_nSeqDbPollCount = 0; // number of db polls since the seq id queue was last advanced
	    private int m_nSeqQueueCapacity;
	    /**
	     * Head indexes the ring slot whose value is the delete cutoff; tail is where the next mark
	     * is written.
	     */
	    private int m_nSeqQueueHead = 0;
	    private int m_nSeqQueueTail = 0;
	    private int m_nSeqQueueSize = 0;
	    
	     /**
	      * Ring buffer of m_lLastRecReadSeqId snapshots taken every m_nSeqDbPollTotal polls; slots
	      * start at 0, so until the ring has filled once the cutoff is 0.
	      */
	     private long m_lSeqQueueArray[]; 

		/**
		 * Ends the run() loop; set by Shutdown, by a failed Init and by an interrupted sleep.
		 */
		private boolean m_bQuit = false;
		private boolean m_bHasNSUsers = false;
		public boolean m_bInitCalled = false;
		/**
		 * Chooses how deleteTimedOutMessages deletes: through a business object when true, through
		 * raw SQL when false.
		 */
		private boolean m_bBindvarEnabled = false;
		private String m_strPort;
		/**
		 * Count of logged-in instances: login increments it, logout decrements it only for an
		 * instance that was logged in, and UserTimeout decrements it; it is stored as the
		 * users-logged-in statistic.
		 */
		private long m_lNumUsers = 0;
		/**
		 * Handle returned by the WorkManager; Shutdown polls its status to wait for run() to
		 * finish.
		 */
		private WorkItem m_NsWorkItem = null;
		
		// Constants for The Notifier Server Counters for measurement
		public static final int Counter_id_msgs_delivered	= 0;
		/**
		 * Counter ids accepted by IncrementMeasurementCounter; 1 is not used, and any id other
		 * than these three changes nothing.
		 */
		public static final int Counter_id_msgs_unack = 2;
		public static final int Counter_id_clients_lost = 3;
		
		/**
		 * Running totals since the server started; nothing in this class resets them, so each
		 * persisted statistic row carries the cumulative value.
		 */
		long m_lTotalMsgsDelivered  = 0;
		long m_lTotalMsgsDeliveryAttemptFailed  = 0;
		long m_lTotalClientsLost  = 0;

		/**
		 * run() persists statistics again once m_nStatPersistTimeInterval ms have passed since
		 * m_lServerStatLastPersisted.
		 */
		long m_lServerStartTime = 0;
		long m_lServerStatLastPersisted = 0;

		/**
		 * Business objects for the server and server_stats tables, created on first use and then
		 * reused.
		 */
		Generic m_ServerState = null ;
		Generic m_ServerStats = null ;
		/**
		 * Choice ids for st_function and st_unit, looked up by rank once and reused for every
		 * statistic row.
		 */
		String m_strStFuncMsgsDelivered = null ;
		String m_strStFuncMsgsUndelivered = null ;
		String m_strStFuncMsgsUnack = null ;
		String m_strStFuncUsersLoggedIn = null ;
		String m_strStFuncClientsLost = null ;
		String m_strStUnitSecondObjid = null;

		/**
		 * Copied from configuration when run() starts, so a later change takes effect only on the
		 * next start.
		 */
		int m_nServerStatPersistLevel = 0;


		/**
		 * Records the start time, resolves the port, opens the log file and schedules this object
		 * on the CRM WorkManager so run() starts on a managed thread. A scheduling failure is
		 * logged and rethrown to the caller.
		 */
		public NotifyServer()  throws Exception
		{
			m_lServerStartTime = System.currentTimeMillis() ;
			m_lServerStatLastPersisted = m_lServerStartTime ;
			
			m_strPort = "9080";  //default port value
			AppSrvrSpHelper asSpH = new AppSrvrSpHelper();
			// The port must be known before CreateLogFile, which puts it into the log file name;
			// the default above is replaced by whatever the helper returns.
			m_strPort = asSpH.getServerPort();		

			// open the log file if one is configured
			CreateLogFile(); 
			try{
				WorkManager objWorkMgr = AppSrvrSpHelper.getCRMWorkManager();
				m_NsWorkItem = objWorkMgr.schedule(this); 
			}			 
			catch( Exception e)
			{	
				logMessage(Log_Level_Error, "NotifyServer",e.toString() );		
				throw e;
			}		
		}

		public void release(){

		}

		public boolean isDaemon()
		{
			return false;
		}

		/**
		 * Sets up everything the poll loop needs and returns false on any failure, which makes
		 * run() stop. The order matters: the form context must exist before UpdateServerState and
		 * the business objects, the session before jeopardyInfo, and m_lDeleteTimeOut before
		 * initSeqIdQueue, which sizes the ring from it. A failed login releases the application
		 * again.
		 */
		private boolean Init()
		{
			String strMod = "Init";
			boolean bRet = false;

			try
			{
				bRet = createCboApp();
				if(!bRet)
					return false;
				
				m_cboSession = getCboSession(m_srverConfig.m_strUsername, m_srverConfig.m_strPassword );
				if(m_cboSession == null)
				{		
					if(m_App != null)
					{
						m_App.release();
						m_App = null;
					}
					return(false);
				}	
	            // Sets Misc.NoSessionTimeout on the one session that every poll reuses.
	            m_cboSession.setItem("Misc.NoSessionTimeout", true);
				m_FormContext = m_cboSession.createFormContext();
			
				this.UpdateServerState(Server_State_Running ,0 , true) ; 

				ms_jeoLevels = new jeopardyInfo(); // has jeopardy object hashtables from DB

				// Both message objects select all fields ordered by creation time; doReadMessages
				// and getNewUserMsgs later switch the order to sequence_id ascending.
				m_Message = (Generic) m_FormContext.createBO( "com.dalvatec.cbo.Generic" );
				m_Message.setDBObjectName( "message" );
				m_Message.setDataFields( "*" );
				m_Message.setSortOrder("creation_time ASC");
				
	            m_NewUserMessages = (Generic) m_FormContext.createBO( "com.dalvatec.cbo.Generic" );
	            m_NewUserMessages.setDBObjectName( "message" );
	            m_NewUserMessages.setDataFields( "*" );
	            m_NewUserMessages.setSortOrder("creation_time ASC");

				m_SQLExecBo = (SqlExec) m_cboSession.createObj( "Clarify.SqlExec");
				m_SQLExecBo.setDBObjectName("message");
				m_SQLExecBo.setDataFields("*");

		     	// With FAT awareness on, the larger timeout wins: expiry 600000 and FAT delete
		     	// 900000 give 900000 ms.
		     	if (m_srverConfig.m_bFatAware)
		    		{
	                    m_lDeleteTimeOut = 
	    			( m_srverConfig.m_nMsgExpiryTimeout > m_srverConfig.m_nFatAwareDelMsgTimeout ) 
	    			?  m_srverConfig.m_nMsgExpiryTimeout :  m_srverConfig.m_nFatAwareDelMsgTimeout;
		    		}		        
		    	else
		      	    m_lDeleteTimeOut = m_srverConfig.m_nMsgExpiryTimeout;

		     	// Synchronized because login threads add to it while the poll thread reads and
		     	// clears it.
		     	m_NewUserMap = Collections.synchronizedMap(new HashMap());
		     	// Must follow the timeout computation, because the ring's size and
		     	// m_nSeqDbPollTotal are derived from m_lDeleteTimeOut.
		     	initSeqIdQueue();

	            if (m_srverConfig.m_bDeleteAcknowledged)
	            	{
	            	m_acksList = new Vector(100);
	                logMessage(Log_Level_Info_Verbose, strMod, "Delete Acknowledged Messages enabled");
	            	}
	            // A 30000 ms poll interval gives batches of 50; 25000 ms or less gives 20.
	            m_nMaxMsgtoSend = m_srverConfig.m_nDbPollInterval <= 25000 ?  20 : 50; 
	            // The first daily shrink of m_acksList is due 24 hours from now.
	            m_nAcksResizeTargetDate = new Date().getTime() + (24*60*60*1000);

				// Clears rows whose creation_time is null before the first poll; a failure is
				// logged and startup continues.
				doDeletePreUpgradeMsgs(); 

		        try 
		            {
		            // Any exception while reading the item, for example when it is missing, leaves
		            // bind-variable mode off.
		            m_bBindvarEnabled = new Boolean(m_cboSession.getItem("Config_itm.notifier_bindvar_enabled.str_value").toString()).booleanValue(); 
		            }
		        catch(Exception ex_config_itm)
		        	{
		        	m_bBindvarEnabled = false;
		        	logMessage(Log_Level_Critical, strMod, "Config Item notifier_bindvar_enabled not found");
		        	}
            	
			} 
			catch( Exception excep )
			{
				logException(strMod, excep);
				return false;
			}
			bRet = true;				
						
			logMessage(Log_Level_Critical, strMod, "Init success");
			return bRet;
		}	

		

		/**
		 * Poll loop on the WorkManager thread. Init runs first under this object's monitor; each
		 * pass then polls the database under the same monitor, pushes cached messages to waiting
		 * clients under the m_CNRUsers lock, persists statistics when due and sleeps for what is
		 * left of the interval.
		 */
		public void run()
		{
			String strMod = "run";
			long lPollStartTime;

			// Saved so Shutdown can interrupt this thread's sleep.
			m_mainThread = Thread.currentThread(); 
			boolean bFirstTime = true;
			lPollStartTime = 0;
			m_nServerStatPersistLevel = m_srverConfig.m_nStatPersistLevel ;
	        // The SLM licence status is re-read every 30 minutes.
	        long slmDbPollTargetDate = new Date().getTime() + (30*60*1000);

			synchronized(this)
			{
			boolean bInitSuccess = Init(); 
			m_bInitCalled = true;
			// A failed Init ends the work item at once; m_bInitCalled is still set.
			if(!bInitSuccess)
			{		
				logMessage(Log_Level_Critical, strMod, "Error in  Init");
				m_bQuit = true;
				return;
			}
			}
			
			while( ! m_bQuit)
			{
				lPollStartTime = System.currentTimeMillis();

				// While the configured state has the shutdown-pending bit, no database work is
				// done; the loop only sleeps and checks again.
				if( (m_srverConfig.m_nServerState & NotifyServer.MNS_FL_SHUTDOWN_PENDING) > 0)
				{
                    logMessage(Log_Level_Critical, strMod, "Server state paused. No need to poll DB");
					ntfySleep(m_srverConfig.m_nDbPollInterval, lPollStartTime);			
					continue;
				}

				try
				{
				synchronized(this)
				{
					if(m_App != null)
					{
						int cboAppStatus = m_App.getStatus();
						// A nonzero application status is handled as a shutdown: the server row is
						// marked not running and the session and application are released. The
						// continue skips this pass's push and sleep, and later passes find m_App
						// null and only log.
						if (cboAppStatus != 0)
						{
							logMessage(Log_Level_Info_Terse, strMod,"CBO Application is going to shutdown");
							UpdateServerState(Server_State_Not_Running ,1 , false) ; 
							m_cboSession.logout();//release the objects
							m_cboSession.release();
							m_cboSession = null;

							m_App.release();
							m_App = null;
							m_bQuit = false;
							continue;
						}
						else
						{
							// Consumes the one-time request to bind the session to this thread
							// before any query runs.
							if(m_bestablishOnCurrentThread)
							{
								m_bestablishOnCurrentThread = false;
								m_cboSession.establishOnCurrentThread();
							}
						}
						polldatabase();
	                    if (new Date().getTime() >= slmDbPollTargetDate)
	                    	{
	                        ms_jeoLevels.setSlmEnabledStatus(); // dynamically set SLM enabled status every half hour
	    					slmDbPollTargetDate = new Date().getTime() + (30*60*1000);
	                    	}
					}
					else
					{
						logMessage(Log_Level_Info_Verbose, strMod, "App is null");
					}
				}//end - synchronized(this)
				}//end -try			
				catch( Exception excep	)
				{
					logException(strMod, excep);
				}//end - catch

				//////////////////////
				//check who has messages to send
				//////////////////////
				synchronized(PMServlet.m_CNRUsers)
				{
					// Walks every user and each of its instances; checkMessages sends only to
					// instances holding a waiting response, so the rest keep their cache for a
					// later pass.
					Collection userColl = PMServlet.m_CNRUsers.GetCollection();
					Iterator lstUsers = userColl.iterator();
					
					//loop through all users
					while( lstUsers.hasNext() )//time to check for msgs for this user
					{
						NRUser user = (NRUser)lstUsers.next();
						
						//now loop through all the instances of this user which may be logged in		
						Collection userIdColl = user.GetCollection();
						Iterator idIter = userIdColl.iterator();       
						while(idIter.hasNext())
						{
							checkMessages((NRUserIdData)idIter.next(), true);
						}
					}
				}

				// With an interval of 60000 ms, statistics are written on the first pass more than
				// 60000 ms after the last write; the configured interval, not the real elapsed
				// time, is passed as the duration.
				if ( m_nServerStatPersistLevel > 0 )
				{
					if ( System.currentTimeMillis() >  
						( m_lServerStatLastPersisted + m_srverConfig.m_nStatPersistTimeInterval ) )
					{
						UpdateServerStats( m_srverConfig.m_nStatPersistTimeInterval ) ;
						m_lServerStatLastPersisted = System.currentTimeMillis() ;
					}
				}

				// Passing the pass start time makes passes start one interval apart however long
				// the work took.
				ntfySleep(m_srverConfig.m_nDbPollInterval, lPollStartTime);			
			}//end - while

			logMessage(Log_Level_Info_Terse, "PollThread", "Thread shutdown");
		}

		/**
		 * Wraps a status code and body in an NS-MESSAGE holding one NFY-MSG whose other fields are
		 * empty; both strings are inserted as given.
		 */
		public String GetNsResponseMsg(String  strRetStatusCode, String strMsgBody)

		{
			String tmpString =new String("<NS-MESSAGE>" 
				+"<STATUS-CODE>" + strRetStatusCode + "</STATUS-CODE>" 

				+"<NFY-MSG>" 
				+"<OBJID></OBJID>"
				+"<ARRIVE-DATE></ARRIVE-DATE>"
				+"<MSG-BODY>"+ strMsgBody + "</MSG-BODY>" 
				+"<SELECTED></SELECTED>"
				+"<SYSMSG></SYSMSG>"
				+"<READ></READ>"
				+"<JEOPARDY></JEOPARDY>"
				+"<JEO-LEVEL></JEO-LEVEL>"

				+"</NFY-MSG>"
				+"</NS-MESSAGE>");

			return tmpString;
		}


		// This is the main login function
		public String login(NRUser user, String strUniqueId)
		{
			// Registers one instance of a user under strUniqueId; the user's data for that id is
			// expected to exist. An instance already flagged as logged in gets the
			// already-logged-in reply and nothing changes. Otherwise the flag is set, the count
			// rises and the id is queued for back-fill; the reply is the SLM variant when an SLM
			// licence was found.
			String strMod = new String("login");
			String strRes = "";

			// Refreshed on each login so rows carrying only user_name can be routed to this
			// NRUser.
			m_UsrnameToUsrObjid.SetUserNameToObjidMap(user.user_name, user.strUserObjid);
			NRUserIdData userNode = user.getUserData(strUniqueId);
			if((userNode.lFlags & MNS_FL_LOGGED_IN) > 0)
			{
				String strLogMsg = new String("User " + user.user_name + " with unique id "
					+ strUniqueId + " already logged in.");
				logMessage(Log_Level_Info_Medium,strMod, strLogMsg );	
				strRes = GetNsResponseMsg(CNRConst.NS_ALREADY_LOGGED_IN, CNRConst.NS_ALREADY_LOGGED_IN );
			}
			else // that user instance not already logged in, log him / her in.
			{
				userNode.lFlags |= MNS_FL_LOGGED_IN;

				String strLogMsg = new String("User " + user.user_name + " with unique id "
					+ strUniqueId + " logged in.");
				logMessage(Log_Level_Info_Medium,strMod, strLogMsg );

			    strRes = GetNsResponseMsg(CNRConst.NS_LOGIN_OK, CNRConst.NS_LOGIN_OK );
			    if (ms_jeoLevels.isSlmEnabled())
			    	strRes = GetNsResponseMsg(CNRConst.NS_LOGIN_SLM_OK, CNRConst.NS_LOGIN_SLM_OK );
			    m_lNumUsers++;
			    // Queues the instance so the next poll loads messages that existed before it
			    // logged in; otherwise it would see only rows newer than m_lLastRecReadSeqId.
			    addToNewUserMap(user.user_name, strUniqueId);
	

			}//end else
			return strRes;
		}

		// This is the main logout function
		public String logout(NRUser user, String strUniqueId)
		{
			// Logs out one instance: clears its flag, drops it from the pending back-fill list and
			// empties its cache. An id with no user data gets an NS_ERROR reply; the count is
			// lowered only if the instance was logged in, so a repeated logout leaves it
			// unchanged.
			String strMod = "logout";
			
			String retVal = "";
			
			NRUserIdData userNode = user.getUserData(strUniqueId);
			if (userNode != null)
			{
							
				boolean bWasLoggedIn = (userNode.lFlags & MNS_FL_LOGGED_IN) > 0;
				userNode.lFlags &= ~MNS_FL_LOGGED_IN;
			    LinkedList userIdList = (LinkedList) m_NewUserMap.get(user.user_name);
			    if (userIdList != null)
			    		userIdList.remove(strUniqueId);

				//remove all old messages
				if(!userNode.mns_messages.isEmpty())
					userNode.mns_messages.clear();

				logMessage(Log_Level_Info_Medium, strMod, "user " + user.user_name 
					+ " with unique id "  + strUniqueId + " logged out.");

    			if (bWasLoggedIn)
    				m_lNumUsers--;
    			retVal = GetNsResponseMsg( CNRConst.NS_OK,	CNRConst.NS_OK  );
			}
			else
    			retVal = GetNsResponseMsg( CNRConst.NS_ERROR, CNRConst.NS_ERROR );
			
			return retVal;
		}
		
		/**
		 * Removes acknowledged messages from the instance's cache and counts them as delivered.
		 * The ids are the text after the first double quote, split on commas and quotes: for
		 * a"1,2" the ids are 1 and 2; with no quote, indexOf gives -1 and the whole string is
		 * split. When deleting acknowledged rows is configured and msgIds is neither empty nor a
		 * lone quote, the text is also queued for database deletion.
		 */
		public void messageAck(NRUserIdData userIdStruct, String msgIds)

		{
			String strMod = "messageAck";
			String dblQuoteStr = "\"";
			int nAcks = 0;

			if(userIdStruct != null)
				{
				// ids follow the first double quote and are separated by commas
				Vector ackedIds = new Vector();
				StringTokenizer idTokens = new StringTokenizer(msgIds.substring(msgIds.indexOf("\"") + 1), ",\"");
				while(idTokens.hasMoreTokens())
					ackedIds.add(idTokens.nextToken());
				ListIterator lstMessages = userIdStruct.mns_messages.listIterator();
				while( lstMessages.hasNext())
					{
					mns_msg msg = (mns_msg)lstMessages.next();
					// A cached message counts as acknowledged when its objid is one of the ids
					// in the msgIds text.
					if(ackedIds.contains(msg.objid))
						{
	                    lstMessages.remove();
						logMessage(Log_Level_Info_Verbose,strMod, "Message with objid " + msg.objid + " deleted from cache");
	                    nAcks++;
						}
					}

				// Only a nonzero count is recorded, so an acknowledgement that matches nothing
				// leaves the counters alone.
				if(nAcks > 0)
					IncrementMeasurementCounter(userIdStruct,Counter_id_msgs_delivered,nAcks);

                if ((m_srverConfig.m_bDeleteAcknowledged) && 
	                !((msgIds.equals("") | msgIds.equals(dblQuoteStr)) ))
                	addAcksToDeleteList(msgIds);						    

				}
		}


		/**
		 * Turns the acknowledgement text after the first double quote into SQL string literals,
		 * splitting on commas, and appends them to m_acksList. The batch is built in a local
		 * vector so the shared list is locked for just one addAll and the poll thread sees whole
		 * batches.
		 */
		private void addAcksToDeleteList(String strAcks)
		{
			int nIndex_DQ;
			int nLen = strAcks.length();
			Vector acksList = new Vector(m_nMaxMsgtoSend); 
	                
			nIndex_DQ = strAcks.indexOf("\"");
			if(nIndex_DQ != -1)
				{
				String tmpStr = strAcks.substring(nIndex_DQ + 1);
				strAcks = tmpStr;
				}		     

			StringTokenizer acksStTokens = new StringTokenizer(strAcks,",");
  		    while(acksStTokens.hasMoreTokens()) 
				{
				// quotes are doubled so the ids stay literals in the delete statement
				acksList.add("'" + acksStTokens.nextToken().replace("'", "''") +"'" );
				}
					// Servlet threads and deleteAcknowledgedMessages both lock the vector itself.
					synchronized(m_acksList) 
					{
					    m_acksList.addAll(acksList);
					}

		}

		// This is the main getMessages function
		public String getMessages(NRUserIdData userIdStruct)
		{
			// Returns pending messages to a client that asks for them. checkMessages runs in fetch
			// mode, so it marks and counts the batch but writes nothing to the response. A status
			// code is added only when messages were found, so an empty result is an NS-MESSAGE
			// with no children; a null instance yields an empty string.
			String strMsgs = "";
			if(userIdStruct !=null)
			{
				strMsgs = new String("<NS-MESSAGE>" );
				String tmpRetStr = checkMessages(userIdStruct, false);
				if(tmpRetStr.length() > 0)
				{
					strMsgs = strMsgs + "<STATUS-CODE>"+CNRConst.NS_OK+ "</STATUS-CODE>";
					strMsgs = strMsgs + tmpRetStr;
				}
                strMsgs = strMsgs + new String( "</NS-MESSAGE>");
			}
			return strMsgs;
		}


		// This is the main sendMessage function
		public boolean sendMessage(NRUserIdData userIdStruct, String strMsg, String strCode)
		{
			// Writes one reply to the instance's held response and returns true if the write
			// succeeded; with no held response nothing happens and false is returned.
			String strMod = "sendMessage";
			boolean bRet = false;
			if(userIdStruct.response != null)
			{
				try
				{
					userIdStruct.response.setStatus(200);

					String tmpString = new String( "<HTML><BODY><SRVR-RESPONSE><NS-MESSAGE>" 
						+ "<STATUS-CODE>"+strCode+ "</STATUS-CODE>"
						+ strMsg + "</NS-MESSAGE></SRVR-RESPONSE></BODY></HTML>");

					logMessage(Log_Level_Info_Medium,strMod, "sending message " + tmpString );			
					
					OutputStream out = userIdStruct.response.getOutputStream() ;
					// Content length is the UTF-8 byte count, which exceeds the character count
					// when the text has non-ASCII characters.
					byte[] byteArr = tmpString.getBytes("UTF8");
					userIdStruct.response.setContentLength(byteArr.length);
					out.write(byteArr);
					out.flush();		
				
					bRet = true;
				}
				catch(Exception exp)
				{
					logException("sendMessage", exp);
				}
				// The response is dropped whether or not the write worked, so each held response
				// receives at most one reply.
				userIdStruct.response = null;
			}
			return bRet;
			
		}



		/**
		 * Stops the poll loop: sets m_bQuit, interrupts the poll thread so ntfySleep wakes, waits
		 * until the WorkManager reports the item finished, and then releases the session and
		 * application, so they are released after run() has returned.
		 */
		public void Shutdown()
		{
			String strMod = new String("Shutdown");
			m_bQuit = true;
			try
			{
				//interrupt if sleeping
				m_mainThread.interrupt(); 
		
				// wait until the work item is completed (4) or rejected (2)
				int workStatus = m_NsWorkItem.getStatus() ; 
				while(( workStatus != 4 ) &&
					( workStatus != 2) )
				{
					// Checks once a second, blocking the caller until the status changes.
					Thread.sleep(1000);
					workStatus = m_NsWorkItem.getStatus() ; 
				}
	
				//release the objects
	           	if(m_cboSession != null)
                {
                    m_cboSession.logout();
                    m_cboSession.release();
                    m_cboSession = null;
                }

				if(m_App != null)
				{
					m_App.release();
					m_App = null;
				}
			}
			catch(Exception iexp)
			{
				logException(strMod, iexp);
			}
		
			logMessage(Log_Level_Info_Terse, strMod,"Notifier server shutdown complete");
		}

		// This is the main SendShutdownMsg function
		public void SendShutdownMsg()
		{
			// Sends the shutdown notice to each logged-in instance that holds a response, then
			// removes all users. A failed send replaces the instance's flags with
			// MNS_FL_SHUTDOWN_PENDING, which clears the logged-in bit; the user list is emptied
			// either way. All of this holds the m_CNRUsers lock, so other code taking that lock
			// waits until the users are gone.
			String strMod = new String("SendShutdownMsg");
			synchronized( PMServlet.m_CNRUsers )
			{
				Collection userColl = PMServlet.m_CNRUsers.GetCollection();
				Iterator lstUsers = userColl.iterator();

				while(lstUsers.hasNext())
				{
					NRUser user = (NRUser)lstUsers.next();
    				Collection colUserData = user.GetCollection();
					Iterator iter = colUserData.iterator();
					while(iter.hasNext())
					{
						NRUserIdData userIdStruct = (NRUserIdData)iter.next();
						if(userIdStruct.response != null && 
							(userIdStruct.lFlags & MNS_FL_LOGGED_IN) > 0)
						{
							boolean bRet = sendMessage(userIdStruct, 
								"<NFY-MSG>"

								+"<OBJID></OBJID>"
								+"<ARRIVE-DATE></ARRIVE-DATE>"
								+"<MSG-BODY>"+CNRConst.NS_SERVER_SHUTDOWN+"</MSG-BODY>" 
								+"<SELECTED></SELECTED>"
								+"<SYSMSG></SYSMSG>"
								+"<READ></READ>"
								+"<JEOPARDY></JEOPARDY>"
								+"<JEO-LEVEL></JEO-LEVEL>"

								+"</NFY-MSG>", 
								CNRConst.NS_SERVER_SHUTDOWN);
							if(bRet)
							{
								String strLMsg = new String("Server shutdown message "
									+ "sent successfully to user " + user.user_name);
								logMessage(Log_Level_Info_Medium,strMod, strLMsg);
							}
							else
								userIdStruct.lFlags = MNS_FL_SHUTDOWN_PENDING;
						}
					}
				}
				
				//remove all user objects
				PMServlet.m_CNRUsers.RemoveAllUsers();
			}
		}


		//////////////////////////////////////////////////////
		// CheckMessages
		//////////////////////////////////////////////////////
		private String checkMessages( NRUserIdData userIdStruct,  boolean bSendMessages)
		{
			// Builds the XML for up to m_nMaxMsgtoSend cached messages of one instance and, in
			// push mode, sends it. It works only when a response is waiting or in fetch mode, and
			// only for a non-empty cache. Messages sent the maximum number of times, or older than
			// m_lDeleteTimeOut, are removed and counted as unacknowledged; the rest are marked
			// sent and their attempts raised. Sent messages stay cached until messageAck removes
			// them, so an unacknowledged one is sent again on later passes.
			String strMod = "checkMessages";
			String strMessage = "";
			boolean bMsgToSend=false;
			int nMsgsToSend = 0;

			//check if there are any msgs to send 
			synchronized(PMServlet.m_CNRUsers)
			{
				if((userIdStruct.response != null || ! bSendMessages) &&
					userIdStruct.mns_messages.size() > 0 )
				{
					ListIterator lstMessages = userIdStruct.mns_messages.listIterator();
					while( lstMessages.hasNext())
					{
						mns_msg msg = (mns_msg)lstMessages.next();
						// With max tries 3, a message is dropped on the pass after its third send.
						// arrive_date is epoch milliseconds: arriving at 1000000 with a 600000
						// timeout, a message is dropped once the clock passes 1600000.
						if((msg.bSent && msg.nSendAttempts >= m_srverConfig.m_nMaxSendTries)
							|| Long.parseLong(msg.arrive_date) + m_lDeleteTimeOut < System.currentTimeMillis())
							{
						    // Checked again only to log the right cause; both causes count as one
						    // unacknowledged message.
						    if(msg.nSendAttempts >= m_srverConfig.m_nMaxSendTries)
						    	{
		                    	lstMessages.remove();
			    				logMessage(Log_Level_Info_Verbose,strMod, "All attempts to send message with objid " 
			    						+ msg.objid + " failed. Message deleted from cache");
	                    		IncrementMeasurementCounter(userIdStruct,Counter_id_msgs_unack,1);
						    	}
						    	else if(Long.parseLong(msg.arrive_date) + m_lDeleteTimeOut
						    		< System.currentTimeMillis())
						    	{
		                    	lstMessages.remove();
			    				logMessage(Log_Level_Info_Verbose,strMod, "Message with objid " 
			    						+ msg.objid + " expired. Message deleted from cache");
	                    		IncrementMeasurementCounter(userIdStruct,Counter_id_msgs_unack,1);
			    			}

							continue;
							}

						String strSub = new String( 
							"<NFY-MSG>" 
							+"<OBJID>"+msg.objid+"</OBJID>"
							+"<ARRIVE-DATE>"+msg.arrive_date+"</ARRIVE-DATE>"
							+"<MSG-BODY>"+msg.message+"</MSG-BODY>" 
							+"<SELECTED>"+msg.strIsSelected+"</SELECTED>"
							+"<SYSMSG>"+msg.strIsSystemMessage+"</SYSMSG>"
							+"<READ>"+msg.strIsRead+"</READ>"
							+"<JEOPARDY>"+msg.jeoTitle+"</JEOPARDY>"
							+"<JEO-LEVEL>"+msg.jeoColor+"</JEO-LEVEL>"

							+"</NFY-MSG>"
							);

						strMessage += strSub;
						bMsgToSend = true;
						msg.bSent = true;

		                msg.nSendAttempts++; 
		                nMsgsToSend++;
		                // The cap ends the batch; the remaining messages wait for the next reply.
		                if(nMsgsToSend >= m_nMaxMsgtoSend)
			    			break;

					}


					// Only push mode writes to the response; fetch mode returns the text to
					// getMessages.
					if( bMsgToSend && bSendMessages)
					{
						if(userIdStruct.response != null)
						{
							logMessage(Log_Level_Info_Verbose,strMod, "sending message " + strMessage);				
							sendMessage(userIdStruct, strMessage, CNRConst.NS_OK);				
						}
					}

				}//end - if ms_message size
			}//end - synchronized(userlist)
			
			return strMessage;
		}


		/**
		 * Reply for a held request that ends without data.
		 */
		public String TimeoutConnection()
		{	
		return GetNsResponseMsg(CNRConst.NS_NO_DATA,"NODATA");		
		}


		/**
		 * One poll's database work. The order keeps the ranges apart: getNewUserMsgs back-fills
		 * sequence ids up to the previous mark before doReadMessages reads the ids above it and
		 * moves the mark. Reversed, the back-fill would include the rows just delivered, and newly
		 * logged-in instances would receive them twice.
		 */
		public void polldatabase()
		{
			String strMod = "polldatabase";
			logMessage(Log_Level_Info_Verbose,strMod, "Database poll at time " 
				+ Calendar.getInstance().getTime().toString() );

			deleteTimedOutMessages();
            if (m_srverConfig.m_bDeleteAcknowledged)
	            deleteAcknowledgedMessages();
            if (! m_NewUserMap.isEmpty()) 
            	getNewUserMsgs();
			doReadMessages();
			logMessage(Log_Level_Info_Verbose, strMod, "Leaving");
		}

		// This is the main handleRequest function
		public String handleRequest( HttpServletRequest request)
		{
			// Returns a fixed OK message; the request itself is not read.
			String tmpString =new String("<NS-MESSAGE>" 
				+"<STATUS-CODE>"+CNRConst.NS_OK+"</STATUS-CODE>" 
				+"<NFY-MSG><OBJID></OBJID><ARRIVE-DATE></ARRIVE-DATE><MSG-BODY>"+CNRConst.NS_OK+"</MSG-BODY>"
				+"<SELECTED></SELECTED><SYSMSG></SYSMSG><READ></READ>"
				+"<JEOPARDY></JEOPARDY>"
				+"<JEO-LEVEL></JEO-LEVEL>"
				+"</NFY-MSG>"
				+"</NS-MESSAGE>");
			return tmpString;
		}

		
		// Creates and logs in a CBO session
		private Session getCboSession(String userName, String password)
		{
			// Creates a session on m_App, applies the configured locale and time zone, logs in as
			// a server process and sets Misc.DisableAuthorization. On CboError the partly built
			// session is released, any error from that release ignored, and null is returned,
			// which Init treats as failure; other exceptions reach Init's catch.
			String strMod = "getSession";
			Session newCboSession = null ;
            
			try
			{
				newCboSession = m_App.createSession(); 
				newCboSession.setLocale(m_srverConfig.m_strLocale, m_srverConfig.m_strTimeZone); 
				newCboSession.login( userName, password, 0, "",
					0, 0,"SERVER_PROCESS");
			    newCboSession.setItem("Misc.DisableAuthorization", true);
			}
			catch( CboError cboError )
			{
				if(newCboSession != null)
				{
					try
					{
						newCboSession.release();
					}
					catch (Exception eee)
					{
					}
					newCboSession = null;
				}
				logCboError(strMod,cboError);
				logMessage(Log_Level_Critical, strMod, "Error : Failed to create a Session: "
					+ cboError.getDescription());
			} 
			return newCboSession;
		}
		
		// Creates and initializes the CBO application
		private boolean createCboApp()
		{
			String strMod = "createCboApp";
			try
			{				
				m_App = new Application();
				m_App.initialize();
			}
			catch( CboError cboError )
			{	
				logCboError(strMod,cboError);
				String str = new String(
					"Error : Failed to create application: " + cboError.getDescription() );

				logMessage(Log_Level_Error, strMod, str);
				return false;
			}
			return true;
		}

		// Create a log file
		private void CreateLogFile()
		{				
			// Opens a new log file named after the configured name plus a timestamp. With a dot,
			// port and time go before the first dot, so ns.log on port 9080 becomes ns_9080_
			// followed by the yyMMddhhmmss digits and .log; without a dot only an underscore and
			// the time are appended. If the file cannot be created m_File is set to null, and
			// logMessage then uses the config's LogService.
			String tmpStr = new String("None");
			String strMod = new String( "CreateLogFile");
			if(m_srverConfig.m_strLogFileName == null)
				return;

			if(m_srverConfig.m_strLogFileName.length() > 0)
			{	
				String strFileName = m_srverConfig.m_strLogFileName;

				java.text.SimpleDateFormat dateFormatter =
   					new java.text.SimpleDateFormat("yyMMddhhmmss");
				Date currDate = new Date();
				String strCurTime = dateFormatter.format(currDate);
				int nIdx =  m_srverConfig.m_strLogFileName.indexOf(".");
				if(nIdx >= 0)
				{
					strFileName = m_srverConfig.m_strLogFileName.substring(0,nIdx);	
					strFileName += ("_" + m_strPort + "_" + strCurTime );	
					strFileName += m_srverConfig.m_strLogFileName.substring(nIdx);				
				}
				else
				{
					strFileName +=  ("_");
					strFileName += strCurTime;
				}
				m_File = new File(strFileName);				
				boolean bExists = m_File.exists();
				if(! bExists)
				{	
					try
					{
						if( !m_File.createNewFile())
						{						
							logMessage(Log_Level_Error, strMod,
								"Failed to create log file: " + m_srverConfig.m_strLogFileName );
							m_File = null;
							return;	
						}
					}
					catch( java.io.IOException fileException )
					{
						logIOException(strMod,fileException);
						logMessage(Log_Level_Error, strMod,
							"Failed to create log file: " + m_srverConfig.m_strLogFileName );
						m_File=null;
						return;	
					}						
				}
				try
				{
					// A FileOutputStream on a File opens without append, so when the name already
					// exists, as when rotation happens within the same second, the file is
					// overwritten.
					m_FileOutStream = new java.io.FileOutputStream(m_File);

					tmpStr = new String("Log file reopened\r\n");
					if(! bExists)
						tmpStr = new String("Log file opened\r\n");

					try
					{
						m_FileOutStream.write(tmpStr.getBytes());
					}
					catch(java.io.IOException writeException )
					{
						logIOException(strMod,writeException);
					}									
				}					
				catch(java.io.FileNotFoundException fileNotFound)
				{
					logFileNotFoundException(strMod,fileNotFound);
				}

			}
		}



		/**
		 * These helpers log the exception message at error level through logMessage and print the
		 * stack trace to standard error.
		 */
		void logFileNotFoundException(String strMod , java.io.FileNotFoundException fnfExcep)
		{
			logMessage(Log_Level_Error, strMod, 
				"FileNotFoundException:  Error message - "+fnfExcep.getMessage());
			fnfExcep.printStackTrace();
		}

		void logIOException(String strMod , java.io.IOException ioExcep)
		{						
			logMessage(Log_Level_Error, strMod, 
				"IOException: Error message - "+ioExcep.getMessage());
			ioExcep.printStackTrace();
		}

		void logCboError(String strMod , CboError cboError)
		{						
			logMessage(Log_Level_Error, strMod, 
				"CBO Error: Error message - "+cboError.getMessage());
			cboError.printStackTrace();
		}
		void logException(String strMod , Exception excep)
		{						
			logMessage(Log_Level_Error, strMod, 
				"Exception: Error message - "+excep.getMessage());
			excep.printStackTrace();
		}
		
		//////////////////////////////////////////////////////
		//	Log messages functions
		//////////////////////////////////////////////////////
		public void logMessage( int nLogLevel, String strModule, String strMsg)
		{						
			// Writes one line when nLogLevel passes the configured threshold. With a log file, it
			// first rotates when the file exceeds m_lMaxLogFileSize by closing the stream and
			// calling CreateLogFile, then writes module and text with CRLF and flushes. Without a
			// file the config's LogService receives the text, and if that is absent the message is
			// dropped.
			if(nLogLevel <=m_srverConfig.m_nLoggingLevel)
			{
				synchronized(m_LogLock)
				{
				if(m_File != null)
				{				
									
					// Size is checked before writing, so a file ends slightly over the limit: with
					// 1048576 as the limit and the file at 1048500, a 200-byte line is still
					// written and the next call rotates.
					if(m_File.length() > m_srverConfig.m_lMaxLogFileSize)
					{ 
						try
						{
							m_FileOutStream.flush();
							m_FileOutStream.close();
						}
						catch( Exception ioxcep) { }				

						CreateLogFile();		
					}			
					// Rechecked because CreateLogFile may have set m_File to null.
					if(m_File != null && m_File.canWrite())
					{
						String tmpStr = strModule + ": " + strMsg +"\r\n";
						try
						{
							m_FileOutStream.write(tmpStr.getBytes());
							m_FileOutStream.flush();				
						}
						catch(Exception writeException )
						{
							System.out.println("Notifier Server->" + strModule+": "+ "Failed to write to log file");
						}
					}//end -if file is writable
				}//enf - m_File != null
				else if(m_srverConfig.m_LogService != null)				
					m_srverConfig.m_LogService.logMessage(nLogLevel,"Notifier Server->" + strModule+": "+ strMsg);		
				}
			}//end - nLogLevel
		}//end - logMessage

		/**
		 * Adjusts only the counters for a lost client; its flags and cache are not touched here.
		 */
		public void UserTimeout(NRUserIdData user)
		{
			m_lNumUsers--;
			IncrementMeasurementCounter(user,Counter_id_clients_lost,1);
		}
		
		/**
		 * Adds to the server totals and, where one exists, the per-instance counter; lost clients
		 * have no per-instance counter, and other ids change nothing.
		 */
		void IncrementMeasurementCounter(NRUserIdData userIdStruct, int nCounterId, int nByValue)
		{
			switch(nCounterId)
			{
			case Counter_id_msgs_delivered:
				m_lTotalMsgsDelivered += nByValue;
				if(userIdStruct != null)				
					userIdStruct.lMsgsSent += nByValue;
				break;
			case Counter_id_msgs_unack:
				m_lTotalMsgsDeliveryAttemptFailed += nByValue;
				if(userIdStruct != null)				
					userIdStruct.lMsgsUnAcked += nByValue;
				break;
			case Counter_id_clients_lost:
				m_lTotalClientsLost += nByValue;
				break;
			}
		}


		/**
		 * Marks this server's row in the server table, keyed by process Notifier and host:port.
		 * The first call queries the row and caches the business object; later calls reuse it
		 * without querying again. An existing row gets the new state and alive flag, otherwise a
		 * row is added; bStart also stamps last_start_time.
		 */
		void UpdateServerState(int nState , int nIsAlive , boolean bStart) 
		{
			String strHostName = "" ;
			try
			{
				java.net.InetAddress  inetAddress = java.net.InetAddress.getLocalHost() ;
				strHostName = inetAddress.getHostName() ;
			}
			catch(Exception excep) 		{	}

			// If the host lookup failed, strHostName is still empty and the machine name is just
			// the port after a colon, such as :9080.
			String strMachineName =  strHostName + ":" + m_strPort ;
			if ( m_ServerState == null )
			{
				m_ServerState = (Generic) m_FormContext.createBO( "com.dalvatec.cbo.Generic" ) ;
				m_ServerState.setDBObjectName( "server" ) ;
				m_ServerState.setDataFields( "*" ) ;
				m_ServerState.setFilter( "process_name= 'Notifier' and machine_name = '" + strMachineName + "'"  ) ;
				m_ServerState.query() ;
 			} 

			m_ServerState.moveFirst() ;
			if (! m_ServerState.getEOF() ) 
			{
				m_ServerState.setValue("server_state", nState ) ;
				m_ServerState.setValue("is_alive", nIsAlive ) ;
				if ( bStart )
					m_ServerState.setValue("last_start_time", Calendar.getInstance().getTime() ) ;
				m_ServerState.updateAll() ;
			} 
			else
			{
				m_ServerState.addNew() ;	
				m_ServerState.setValue("process_name", "Notifier" ) ;
				m_ServerState.setValue("is_local", "0"  ) ;
				m_ServerState.setValue("machine_name", strMachineName ) ;
				m_ServerState.setValue("server_state", nState ) ;
				m_ServerState.setValue("is_alive", nIsAlive ) ;
				if ( bStart )
					m_ServerState.setValue("last_start_time", Calendar.getInstance().getTime() ) ;
				m_ServerState.updateAll() ;
			}
		}	

		/**
		 * Resolves the st_function choice ids by rank in the field's default choice list: 0 for
		 * delivered, 2 for unacknowledged, 3 for users logged in and 4 for clients lost. Each is
		 * looked up once and cached in its field.
		 */
		private void getStFuncChoiceFldIds(Generic ServerStats)
		{
			if (  m_strStFuncMsgsDelivered == null )
			{
				ChoiceList colStFunc = ServerStats.getFields().getItem("st_function").getChoiceListByRefId(
					ServerStats.getFields().getItem("st_function").getDefaultChoiceListRefId()   ) ;  
				m_strStFuncMsgsDelivered = colStFunc.getChoiceByRank(0).getId() ;
 			} 
			if (  m_strStFuncMsgsUnack == null )
			{
				ChoiceList colStFunc = ServerStats.getFields().getItem("st_function").getChoiceListByRefId(
					ServerStats.getFields().getItem("st_function").getDefaultChoiceListRefId()   ) ;  
				m_strStFuncMsgsUnack = colStFunc.getChoiceByRank(2).getId() ;
 			} 
			if (  m_strStFuncUsersLoggedIn == null )
			{
				ChoiceList colStFunc = ServerStats.getFields().getItem("st_function").getChoiceListByRefId(
					ServerStats.getFields().getItem("st_function").getDefaultChoiceListRefId()   ) ;  
				m_strStFuncUsersLoggedIn = colStFunc.getChoiceByRank(3).getId() ;
 			} 
			if (  m_strStFuncClientsLost == null )
			{
				ChoiceList colStFunc = ServerStats.getFields().getItem("st_function").getChoiceListByRefId(
					ServerStats.getFields().getItem("st_function").getDefaultChoiceListRefId()   ) ;  
				m_strStFuncClientsLost = colStFunc.getChoiceByRank(4).getId() ;
 			} 
		}

		/**
		 * Adds one row per statistic and commits them together with a single updateAll. At level
		 * All with two users, that is four server-wide rows plus two rows per user, eight in all.
		 */
		void UpdateServerStats( long duration ) 
		{

			// Created on first use, when the choice ids are resolved too; later calls reuse both.
			if ( m_ServerStats == null )
			{ 
				m_ServerStats = (Generic) m_FormContext.createBO( "com.dalvatec.cbo.Generic" ) ;
				m_ServerStats.setDBObjectName( "server_stats" ) ;
				m_ServerStats.setDataFields( "*" ) ;
				getStFuncChoiceFldIds( m_ServerStats )  ;
			}
			
			if ( m_nServerStatPersistLevel == Server_Stat_Persistance_Level_Server || 
				 m_nServerStatPersistLevel == Server_Stat_Persistance_Level_All )
			{
				PersistServerStat(m_ServerStats, m_strStFuncMsgsDelivered, duration, m_lTotalMsgsDelivered,  null ) ;
				PersistServerStat(m_ServerStats, m_strStFuncMsgsUnack, duration, m_lTotalMsgsDeliveryAttemptFailed,  null ) ;
				PersistServerStat(m_ServerStats, m_strStFuncUsersLoggedIn, duration, m_lNumUsers,  null ) ;
				PersistServerStat(m_ServerStats, m_strStFuncClientsLost, duration, m_lTotalClientsLost,  null ) ;
			}
		
			if ( m_nServerStatPersistLevel == Server_Stat_Persistance_Level_User || 
				 m_nServerStatPersistLevel == Server_Stat_Persistance_Level_All )
				PersistUserLevelStat(m_ServerStats, duration) ;

			m_ServerStats.updateAll() ;
		}

		/**
		 * Adds one unsaved row that UpdateServerStats commits. The observation window starts
		 * duration ms before now, so a 60000 duration gives a begin date one minute ago. Every row
		 * is related to the server row, so UpdateServerState must have run first, as Init ensures;
		 * a user relation is added only for a non-empty objid.
		 */
		void PersistServerStat(Generic ServerStats, String strFunc, long duration, long statValue,  String strUserObjid )    
		{
			ServerStats.addNew() ;
			ServerStats.setValue("server_type", "Notifier" ) ;
			ServerStats.setValue("duration_unit", duration ) ;
			Date startDate = new Date ( System.currentTimeMillis() - duration); 
			ServerStats.setValue("obsv_begin_date", startDate ) ;
			ServerStats.setValue("stat_value", statValue ) ;
			ServerStats.setValue("focus_type", -1) ;
			ServerStats.setValue("focus_lowid", -1) ;

			if ( m_strStUnitSecondObjid == null )
			{ 
				ChoiceList colStFunc = ServerStats.getFields().getItem("st_unit").getChoiceListByRefId(
					ServerStats.getFields().getItem("st_unit").getDefaultChoiceListRefId()   ) ;  
				m_strStUnitSecondObjid = colStFunc.getChoiceByRank( Choice_elm_st_unit_second_rank ).getId() ;
			}

			ServerStats.setValue("st_function",strFunc) ;
			ServerStats.setValue("st_unit",m_strStUnitSecondObjid) ;
			ServerStats.relateById( m_ServerState.getId(), "server_stats2server") ;
			if ( strUserObjid != null && strUserObjid.length() > 0 )
				ServerStats.relateById( strUserObjid, "server_stats2user") ;
		}
    
		/**
		 * For each user, sums delivered and unacknowledged counts over all of its instances and
		 * writes one row of each; the walk holds the m_CNRUsers lock.
		 */
		void PersistUserLevelStat(Generic ServerStats, long duration )   
		{	
			synchronized( PMServlet.m_CNRUsers )
			{
				Collection colUsers = PMServlet.m_CNRUsers.GetCollection();
				Iterator lstUsers = colUsers.iterator();

				while( lstUsers.hasNext() )
				{
					NRUser user = (NRUser)lstUsers.next();
     				long   lTotalMsgsSent = 0 ;
					long   lTotalMsgsUnAck = 0 ;
					Iterator userIdIter = user.userId_Map.values().iterator();
					while( userIdIter.hasNext())
					{
						NRUserIdData userIdStruct = (NRUserIdData)userIdIter.next( );
						lTotalMsgsSent += userIdStruct.lMsgsSent ;
						lTotalMsgsUnAck += userIdStruct.lMsgsUnAcked ;
					}
					PersistServerStat(ServerStats, m_strStFuncMsgsDelivered, duration, lTotalMsgsSent,  user.strUserObjid ) ;
					PersistServerStat(ServerStats, m_strStFuncMsgsUnack, duration, lTotalMsgsUnAck,  user.strUserObjid ) ;
				}
			}
		}

		/**
		 * Rebuilds messages from client XML by string search rather than an XML parser. Each
		 * message starts at an OBJID tag, and each later field is searched from the end of the
		 * previous closing tag. The field variables live outside the loop, so a message missing an
		 * optional tag keeps the previous message's value for it. From
		 * <OBJID>7</OBJID><ARRIVE-DATE>100</ARRIVE-DATE> the message gets objid 7 and arrive date
		 * 100.
		 */
		public LinkedList AddMessagesFromClient(String strUserName, String strMsgXml)
		{
			LinkedList retVal = new LinkedList();
			int nIndex=0, nTmpIndex=0;
			String strObjid=null, strArrive_date=null, strMessage=null, strIsRead=null;
			String strIsSystem=null, strIsSelected=null, strJeoTitle=null, strJeoColor=null;
			String tagArray[] ={"<OBJID>", "</OBJID>",
					"<ARRIVE-DATE>", "</ARRIVE-DATE>",
					"<MSG-BODY>", "</MSG-BODY>",
					"<SELECTED>", "</SELECTED>" ,
					"<SYSMSG>", "</SYSMSG>",
					"<READ>", "</READ>",
					"<JEOPARDY>", "</JEOPARDY>",
					"<JEO-LEVEL>", "</JEO-LEVEL>"
			};
			int[] tagLenArray = new int[tagArray.length];

			for(int i=0; i<tagArray.length; i++)
				tagLenArray[i] = tagArray[i].length();

			nIndex = strMsgXml.indexOf(tagArray[0]);
			
			while(nIndex >= 0)
			{
				nTmpIndex = strMsgXml.indexOf(tagArray[1], nIndex+tagLenArray[0]);
				strObjid = new String(strMsgXml.substring(nIndex+tagLenArray[0],
						nTmpIndex));
	
				nIndex = strMsgXml.indexOf(tagArray[2], nTmpIndex);
				if(nIndex >= 0)
				{
					nTmpIndex = strMsgXml.indexOf(tagArray[3], nIndex+tagLenArray[2]);
					strArrive_date = new String(strMsgXml.substring(nIndex+tagLenArray[2],
							nTmpIndex));
				}

				nIndex = strMsgXml.indexOf(tagArray[4], nTmpIndex);
				if(nIndex >= 0)
				{
					nTmpIndex = strMsgXml.indexOf(tagArray[5], nIndex+tagLenArray[4]);
					strMessage= new String(strMsgXml.substring(nIndex+tagLenArray[4],
							nTmpIndex));
				}

				nIndex = strMsgXml.indexOf(tagArray[6], nTmpIndex);
				if( nIndex >= 0)
				{
 					nTmpIndex = strMsgXml.indexOf(tagArray[7], nIndex+tagLenArray[6] );
					strIsSelected = new String(strMsgXml.substring(nIndex+tagLenArray[6], 
							nTmpIndex));						
				}					

				nIndex = strMsgXml.indexOf(tagArray[8], nTmpIndex);
				if( nIndex  >= 0)
				{
 					nTmpIndex = strMsgXml.indexOf(tagArray[9], nIndex+tagLenArray[8] );
					strIsSystem = new String(strMsgXml.substring(nIndex+tagLenArray[8], 
							nTmpIndex));						
				}					
				
				nIndex = strMsgXml.indexOf(tagArray[10], nTmpIndex);
				if( nIndex  >= 0)
				{
 					nTmpIndex = strMsgXml.indexOf(tagArray[11], nIndex+tagLenArray[10] );
					strIsRead = new String(strMsgXml.substring(nIndex+tagLenArray[10], 
							nTmpIndex));						
				}									
				
				nIndex = strMsgXml.indexOf(tagArray[12], nTmpIndex);
				if( nIndex  >= 0)
				{
 					nTmpIndex = strMsgXml.indexOf(tagArray[13], nIndex+tagLenArray[12] );
					strJeoTitle = new String(strMsgXml.substring(nIndex+tagLenArray[12], 
							nTmpIndex));						
				}					
				
				nIndex = strMsgXml.indexOf(tagArray[14], nTmpIndex);
				if( nIndex  >= 0)
				{
 					nTmpIndex = strMsgXml.indexOf(tagArray[15], nIndex+tagLenArray[14] );
					strJeoColor = new String(strMsgXml.substring(nIndex+tagLenArray[14], 
							nTmpIndex));						
				}	
    			mns_msg msg = new mns_msg( strObjid, strUserName, strMessage, strArrive_date,
        				strIsSelected, strIsSystem, strIsRead, strJeoTitle, strJeoColor);
    			retVal.add(msg);
    			// The next message is searched from the end of the last closing tag read.
    			nIndex=strMsgXml.indexOf(tagArray[0], nTmpIndex);							
			}
			return retVal;
		}
		
		
		/**
		 * Reads rows newer than m_lLastRecReadSeqId in sequence order and copies them into the
		 * caches of logged-in instances. The ascending sort makes moveLast land on the highest
		 * sequence id, which becomes the new mark along with its objid. When nothing has been read
		 * yet the filter is empty and every row is read.
		 */
		private void doReadMessages()
		{
			String strMod = "polldatabase";

			logMessage(Log_Level_Info_Verbose, strMod, "Entering");

			if (m_lLastRecReadSeqId != 0)
			{
			StringBuffer strFilter = new StringBuffer("sequence_id >" );
		    strFilter.append(m_cboSession.toSQLString( m_lLastRecReadSeqId, 0, 2));
		    m_Message.setFilter( strFilter.toString() );
			logMessage(Log_Level_Info_Medium, strMod,"filter is "+strFilter);
			}
			else
				m_Message.setFilter("");
			m_Message.setSortOrder("sequence_id A");
			m_Message.query();
			
			if(m_Message.getCount()>0)
			{
				logMessage(Log_Level_Info_Medium, strMod,"Read " + m_Message.getCount() + " records" );			
				fillMessagesIntoMap(m_Message, false);
				m_Message.moveLast();
				m_lLastRecReadSeqId = Long.parseLong (m_Message.getValue("sequence_id").toString());
				m_strLastRecReadObjId  = (String) m_Message.getValue("objid");
				logMessage(Log_Level_Info_Medium, strMod,"objid of last rec read is "+ m_strLastRecReadObjId);
			    m_Message.removeAll();
			}
			else
				logMessage(Log_Level_Info_Verbose, strMod,"No records read");
			// Every m_nSeqDbPollTotal polls the ring advances: the head moves on and the current
			// mark is written. With 3 slots, after steps writing marks s1, s2 and s3 the head
			// holds s1, the mark from two steps earlier; until the ring fills once it holds 0.
			if (++m_nSeqDbPollCount >= m_nSeqDbPollTotal)
				{
					dequeueSeqId();
					enqueueSeqId(m_lLastRecReadSeqId);
					m_nSeqDbPollCount = 0;
				}
		}

		private void doDeletePreUpgradeMsgs()
		{
            String strMod = "doDeletePreUpgradeMsgs";
            logMessage(Log_Level_Info_Medium, strMod, "Entering" );
			try
				{
				String strSQL =new String("delete from table_message where creation_time is null");
				logMessage(Log_Level_Info_Medium, strMod, "Sql is: " + strSQL );
				m_SQLExecBo.execute( strSQL.toString() );
				}
			catch( Exception e )
				{
				logException(strMod, e);
				}
            logMessage(Log_Level_Info_Medium, strMod, "Leaving" );
			
			
		}

		/**
		 * Looks up a user instance by name and unique id through the name-to-objid map; returns
		 * null when no NRUser has that objid.
		 */
		public NRUserIdData getUserIdData(String strUserName, String strUniqueId)
		{
			NRUser user = null;
			synchronized( PMServlet.m_CNRUsers )
			{		
				String strUserObjid = m_UsrnameToUsrObjid.GetUserObjid(strUserName);
				user = PMServlet.m_CNRUsers.GetUser(strUserObjid);
		
				if(user == null )
					return null;
				return user.getUserData(strUniqueId);
			}
		}

		/**
		 * Appends the unique id to the user's pending list, creating the list on the first login
		 * since the last poll; the m_CNRUsers lock serializes this with getNewUserMsgs.
		 */
		private void addToNewUserMap(String strUserName, String strUniqueId)
		{
			LinkedList userIdList = null;
			synchronized(PMServlet.m_CNRUsers)
			{
				if (m_NewUserMap.containsKey(strUserName))
					userIdList = (LinkedList) m_NewUserMap.get(strUserName);
				else
					userIdList = new LinkedList();
				logMessage(Log_Level_Info_Terse, "addToNewUserMap", "adding user " + strUserName + " to new user list");
				userIdList.add(strUniqueId);
				m_NewUserMap.put(strUserName, userIdList);
			}
		}
		
		/**
		 * Builds one mns_msg from the business object's current row. The jeopardy level objid
		 * becomes a title and color through the cached tables, and arrive_time becomes an
		 * epoch-millisecond string that checkMessages parses back for expiry.
		 */
		private mns_msg readRecord(Generic messageBO)
		{
			String userName = messageBO.getValue("user_name").toString();
			String message = messageBO.getValue("message").toString();
			messageBO.getValue("number_fails");

			Calendar arrive_time = (Calendar)messageBO.getValue("arrive_time");	
			String objid = messageBO.getValue("objid").toString();
			String jeoObj = messageBO.getValue("message2jpdy_level").toString();
			String sequence_id = messageBO.getValue("sequence_id").toString();

			String jeoTitle = ms_jeoLevels.getTitle(jeoObj); //translate to title
			String jeoColor = ms_jeoLevels.getColor(jeoObj); //translate to color
			String arrival_time = String.valueOf(arrive_time.getTime().getTime());
			long seqId = Long.parseLong(sequence_id);

			mns_msg msg = new mns_msg(objid, userName, message,  arrival_time, 
					jeoTitle, jeoColor, seqId); 
			return msg;
			}
		
		/**
		 * Walks every row of messageBO and adds a fresh mns_msg to each logged-in instance of the
		 * row's user, so send attempts are tracked per instance. Rows whose user has no objid
		 * mapping or no NRUser are skipped. In back-fill mode only instances listed in
		 * m_NewUserMap get the row, and the walk stops at the row matching the last-read sequence
		 * id and objid. The m_CNRUsers lock is taken per row, so servlet threads can run between
		 * rows.
		 */
		private void fillMessagesIntoMap(Generic messageBO, boolean bNewUserMsgs)
		{
			
            String strMod = "fillMessagesIntoMap";
            logMessage(Log_Level_Info_Verbose, strMod, "Entering" );

			long lFlags = 0;
			boolean bDelete = false;
			int nDeleted = 0;
			int i =0;

			int count = messageBO.getCount();		
			messageBO.moveFirst();		
			for(i=0; i<count ; i++)
			{
				String userName = messageBO.getValue("user_name").toString();

			    synchronized(PMServlet.m_CNRUsers)
		    	{
				String strUserObjid = m_UsrnameToUsrObjid.GetUserObjid(userName);
				NRUser user = null;
				if(strUserObjid != null)						
					user = PMServlet.m_CNRUsers.GetUser(strUserObjid);			

				if(user != null)		
						{
						// Read once for the stop check below; each instance receives its own
						// readRecord copy.
						mns_msg msg = readRecord(messageBO);
						
						Map.Entry e = null;
						Iterator iter = user.userId_Map.entrySet().iterator();
						 //for each unique id for this user
						while( iter.hasNext() )
						{
							e = (Map.Entry)iter.next();
							String strUniqueId = (String)e.getKey();
							NRUserIdData userIdStruct = (NRUserIdData)e.getValue();

							
							if((userIdStruct.lFlags & MNS_FL_LOGGED_IN ) > 0)
							{
							if (bNewUserMsgs)
								{
							    LinkedList userIdList = (LinkedList) m_NewUserMap.get(user.user_name);
							    // Only instances that logged in since the last poll get
							    // back-filled rows; the others are passed over.
							    if (userIdList.contains(strUniqueId))
							    	userIdStruct.mns_messages.add(readRecord(messageBO));
									}
							else
								userIdStruct.mns_messages.add(readRecord(messageBO));
							}
						}// end iterating through user's unique calls

	                    // With FAT awareness, the current row's number_fails field is incremented
	                    // by a fixed amount through its field object.
	                    if (m_srverConfig.m_bFatAware)
		                    {
							Field flagsField = messageBO.getFields().getItem("number_fails");
							flagsField.incr(536870912);
		                    }

	                    // The back-fill query is sorted by sequence id and capped at the mark, so
	                    // reaching that row ends the walk.
	                    if ( bNewUserMsgs && 
	                    	msg.sequenceId ==  m_lLastRecReadSeqId &&
	                    	msg.objid.equals(m_strLastRecReadObjId)  
	                    	)
	                    	break;

						}//end - if user != null			            
			    }//end - synchronized
				messageBO.moveNext();
			} 
			logMessage(Log_Level_Info_Verbose, strMod, "Leaving");
			
		}


		/**
		 * Back-fills rows already read for instances queued by login. If nothing has been read yet
		 * the queue is just cleared, since the next doReadMessages reads every row with an empty
		 * filter and reaches the new instances anyway. Otherwise names are quoted with embedded
		 * quotes doubled, a and b'c giving ('a','b''c'), and rows up to the mark are loaded for
		 * them. The queue is cleared after the query whether or not rows were found.
		 */
		private void getNewUserMsgs ()
		{
            String strMod = "getNewUserMsgs";
            logMessage(Log_Level_Info_Verbose, strMod, "Entering" );
			synchronized(PMServlet.m_CNRUsers)
				{
				if (m_lLastRecReadSeqId  == 0)
					{
					m_NewUserMap.clear();
		            logMessage(Log_Level_Info_Terse, strMod, "Start of poll - ignoring new user list" );
					return;
					}
				String strUsers = "";
				Iterator iter = m_NewUserMap.keySet().iterator();
				while( iter.hasNext() )
				{
					String strUsr = (String)iter.next();
					if (! strUsers.equals(""))
						strUsers += ",";
					// quotes are doubled so the user name stays a literal in the filter
					strUsers += ("'" + strUsr.replace("'", "''") + "'");					
				}
				
				StringBuffer strFilter = new StringBuffer( "sequence_id <= " );
				strFilter.append(m_cboSession.toSQLString( m_lLastRecReadSeqId, 0, 2));
				strFilter.append(" AND user_name IN (" + strUsers + ")" );
				logMessage(Log_Level_Info_Terse, strMod,"getNewUserMsgs filter is "+strFilter);
				m_NewUserMessages.setFilter( strFilter.toString() );
				m_NewUserMessages.setSortOrder("sequence_id A");
				
				m_NewUserMessages.query();
				if(m_NewUserMessages.getCount()>0)
				{
					logMessage(Log_Level_Info_Verbose, strMod,m_NewUserMessages.getCount() + " records read");
					fillMessagesIntoMap(m_NewUserMessages, true);
	                m_NewUserMessages.removeAll();
				}
				m_NewUserMap.clear();
				}//end - synchronized
			logMessage(Log_Level_Info_Verbose, strMod, "Leaving");
		}

		
		/**
		 * Deletes rows past their useful life. Once rows have been read, the cutoff is the ring
		 * head, a mark recorded several ring steps earlier. Before that, rows whose creation_time
		 * is older than database time minus m_lDeleteTimeOut go: at a database time of 10000000 ms
		 * and a 600000 timeout the cutoff is 9400000. Exceptions are logged so the poll goes on.
		 */
		private void deleteTimedOutMessages()
		{
			String strMod = "deleteTimedOutMessages";
            logMessage(Log_Level_Info_Verbose, strMod, "Entering" );


			StringBuffer strFilterSeqId = new StringBuffer ( "sequence_id <= ");
			StringBuffer strFilterTime = new StringBuffer ( "creation_time < ");     
			try{
				if (m_bBindvarEnabled)
					{
					// In bind-variable mode a temporary business object queries the matching rows
					// and deletes them; finally releases it even when the query fails.
					Generic m_MessageBo = (Generic) m_FormContext.createBO( "com.dalvatec.cbo.Generic" );
					try
					{
					m_MessageBo.setDBObjectName( "message" );
					String Filter  = null;					
                     if (m_lLastRecReadSeqId != 0)
	                     {
	                    strFilterSeqId.append(m_cboSession.toSQLString( getSeqIdHead(), 0, 2));
	             		Filter = strFilterSeqId.toString();
	                     }
                     else
                     {
						// Takes the current time from the database session rather than the local
						// clock.
						long lCurrentDBTime = m_cboSession.getCurrentDate().getTime().getTime();
						long cutOffTime= lCurrentDBTime - m_lDeleteTimeOut;
						Date dt = new Date(cutOffTime);
 	                      strFilterTime.append(m_cboSession.toSQLString( dt, 0, 6));
		             		Filter = strFilterTime.toString();
                     }
                     m_MessageBo.setFilter(Filter);
                     m_MessageBo.query();
                     if ( m_MessageBo.getCount() > 0 ) 
                     {
                    	m_MessageBo.deleteAll(1);		
                    	m_MessageBo.updateAll();
                     }
					}
					finally
					{
					m_MessageBo.release();
					}
					}
				else
					{	
					StringBuffer strSQLBuf = new StringBuffer(DELETE_MSGS_STRING);
					if (m_lLastRecReadSeqId != 0)
						{
						strFilterSeqId.append(m_cboSession.toSQLString( getSeqIdHead(), 0, 2));
						strSQLBuf.append(strFilterSeqId);
						}
					else
						{
						long lCurrentDBTime = m_cboSession.getCurrentDate().getTime().getTime();
						long cutOffTime= lCurrentDBTime - m_lDeleteTimeOut;
						Date dt = new Date(cutOffTime);
						strFilterTime.append(m_cboSession.toSQLString( dt, 0, 6));
						strSQLBuf.append(strFilterTime);
						}
				
					logMessage(Log_Level_Info_Terse, strMod, "Sql is: " + strSQLBuf  );
					m_SQLExecBo.execute( strSQLBuf.toString() );
					}
				}
			catch( Exception e )
			{
				logException(strMod, e);
			}

			logMessage(Log_Level_Info_Verbose,strMod, "Leaving");

		}


		/**
		 * Waits on this object's monitor for what is left of the interval: with 30000 ms and a
		 * pass that took 4000, it waits 26000, and a pass that took longer does not wait. wait
		 * releases the monitor meanwhile. An interrupt, such as the one Shutdown sends, sets
		 * m_bQuit.
		 */
		public void ntfySleep(long totalDuration, long startTime)
		{
			String strMod = "ntfySleep";
			try
			{
				synchronized(this)
				{
					long lTimeFromLastPoll = System.currentTimeMillis() - startTime;
					long lTimeToSleep =	totalDuration - lTimeFromLastPoll;

					if(lTimeToSleep > 0)						
							this.wait(lTimeToSleep);
				}
			}
			catch( java.lang.InterruptedException e )
			{
				logMessage(Log_Level_Error, strMod,"Exception in sleep" );
				logException( strMod, e );
				m_bQuit = true;
			}
		}

        /**
         * Allocates the ring with the computed capacity; every slot starts at 0 and counts as
         * filled, so the first cutoffs are 0.
         */
        private void initSeqIdQueue() 
        	{
            m_lSeqQueueArray = new long[getSeqQueueSize()];
            m_nSeqQueueTail = 0;
            m_nSeqQueueSize = m_lSeqQueueArray.length;
        	}
        
        
        /**
         * Picks the smallest poll multiple k for which m_lDeleteTimeOut / (k * poll interval) is
         * at most 5000, uses that quotient as the capacity with a minimum of 3, and stores k in
         * m_nSeqDbPollTotal. A one-day timeout of 86400000 ms with 10000 ms polls gives 8640 at k
         * = 1 and 4320 at k = 2, so 4320 slots advanced every second poll cover one day.
         */
        private int getSeqQueueSize()
       		{
			long arrayCalcSize = 0;
			int  arraySize = 0;
			int  pollMultiple = 0;

			do 
				{
				arrayCalcSize = m_lDeleteTimeOut / (++pollMultiple * m_srverConfig.m_nDbPollInterval ) ;			
				}
			while (arrayCalcSize > 5000);
			if (arrayCalcSize < 3) 
				arrayCalcSize = 3; // minimum queue size
			m_nSeqDbPollTotal = pollMultiple;
			return arraySize = (int) arrayCalcSize; 
       		}
       
            // adds a seq id at the tail of the ring buffer
        public void enqueueSeqId(long seqId) 
        	{
			// The tail wraps around the array, so with 3 slots it goes 0, 1, 2, 0.
			m_lSeqQueueArray[m_nSeqQueueTail] = seqId;
            m_nSeqQueueTail = (m_nSeqQueueTail + 1) % m_lSeqQueueArray.length;
            m_nSeqQueueSize++;
        	}

        /**
         * Advances the head without clearing the slot; doReadMessages pairs this with
         * enqueueSeqId, so head and tail move in step.
         */
        public void dequeueSeqId() 
    		{
            m_nSeqQueueHead = (m_nSeqQueueHead + 1) % m_lSeqQueueArray.length;
            m_nSeqQueueSize--;
    		}
    
        /**
         * Returns the value at the head, which after each paired step is the oldest mark still
         * held.
         */
        public long getSeqIdHead() 
    		{
            return m_lSeqQueueArray[m_nSeqQueueHead];
    		}
        
        /**
         * Deletes acknowledged rows in batches of at most 1000 objids, one IN statement per poll.
         * Ids leave m_acksList only after the statement succeeds, so a failed batch is retried
         * next poll; 2500 pending ids take polls of 1000, 1000 and 500. It is called only when
         * deleting acknowledged messages is configured, the one case in which Init creates
         * m_acksList.
         */
        private void deleteAcknowledgedMessages()
        {
    		String strMod = "deleteAcknowledgedMessages";
            logMessage(Log_Level_Info_Verbose, strMod, "Entering" );
            int nAcksSubList = 1000;
            
            if (m_acksList.isEmpty() != true)
            {
                synchronized(m_acksList)
                {
            	
        	StringBuffer strSQLBuf = null;
        	int acksSubListSize = m_acksList.size() < nAcksSubList ? m_acksList.size() :  nAcksSubList;
        	// The capacity is only a hint: batch size times the last id's length plus separators,
        	// with 100 spare for the statement text.
        	strSQLBuf = new StringBuffer( (acksSubListSize * (2+((String) m_acksList.lastElement()).length())) + 100 );
			strSQLBuf.append( this.DELETE_MSGS_STRING + "objid in (" );
			
            ListIterator acksSubListIterator = m_acksList.subList(0,acksSubListSize).listIterator();   		
            if (acksSubListIterator.hasNext()) 
            	{
            		strSQLBuf.append((String) acksSubListIterator.next());
	            	while (acksSubListIterator.hasNext()) 
	            		{
	            		strSQLBuf.append("," + (String) acksSubListIterator.next());
	            		}
            		strSQLBuf.append(")");

            	try
					{
					logMessage(Log_Level_Info_Terse, strMod, "Sql is: " + strSQLBuf);
					m_SQLExecBo.execute( strSQLBuf.toString() );
            		m_acksList.subList(0,acksSubListSize).clear(); 
					}
				catch( Exception e )
					{
					logException(strMod, e);
					}
            	}
                } // synchronized
            }
            else
				logMessage(Log_Level_Info_Terse, strMod, "No acknowledged messages for deletion");

            // Once a day the vector is trimmed and given capacity 100 again, so storage grown
            // during a burst is given back.
            if (new Date().getTime() >= m_nAcksResizeTargetDate)
            {
                synchronized(m_acksList) 
                {
                m_acksList.trimToSize();
                m_acksList.ensureCapacity(100);
                m_nAcksResizeTargetDate = new Date().getTime() + (24*60*60*1000);
                }
            }
            logMessage(Log_Level_Info_Verbose, strMod, "Leaving");
        }

		//////////////////////////////////////////////////////
		// Jeopardy level lookup class
		//////////////////////////////////////////////////////
		class jeopardyInfo
		{
			
			/**
			 * Both tables are keyed by jpdy_level objid; titles are stored as read and colors as
			 * strings.
			 */
			private Hashtable m_jeoTitlesHash = null; // keys are jeopardy level objids from DB, values are their corresponding titles
			private Hashtable m_jeoColorsHash = null; // keys are jeopardy level objids from DB, values are their corresponding colors from choicelist
			private boolean m_slmEnabled = false;
			String strMod = "jeopardyInfo";

			/**
			 * Loads all jpdy_level rows with a separate form context and fills the tables in two
			 * passes over the same result, then reads the SLM status. Any exception is logged,
			 * leaving whatever was built so far.
			 */
			jeopardyInfo()
			{
				//populate Hashtables with data from jeopardy levels
		        Generic jeoLevelBo = null;
			    BoContext jeoBoContext = null;
				try
					{
					jeoBoContext = m_cboSession.createFormContext();
					jeoLevelBo = jeoBoContext.createGenericBO ("jpdy_level");
					jeoLevelBo.setDataFields("objid, title, color");
		            jeoLevelBo.query();
		            m_jeoTitlesHash = new Hashtable();
		            jeoLevelBo.moveFirst();
		            while (!jeoLevelBo.getEOF())
		            {
		                m_jeoTitlesHash.put(jeoLevelBo.getValue("objid"), jeoLevelBo.getValue("title"));
		                jeoLevelBo.moveNext();
		            }
		            m_jeoColorsHash = new Hashtable();
		            jeoLevelBo.moveFirst();
		            while (!jeoLevelBo.getEOF())
		            {
		                m_jeoColorsHash.put(jeoLevelBo.getValue("objid"), jeoLevelBo.getValue("color").toString());
		                jeoLevelBo.moveNext();
		            }
		            jeoBoContext.release();
					setSlmEnabledStatus();						
					}
				catch( Exception e )
					{
				     logException(strMod, e);
					}
			}

			/**
			 * Returns null for an objid not in the table.
			 */
			String getTitle(String jpdyLevelObjid)
			{
				return (String) m_jeoTitlesHash.get(jpdyLevelObjid);
			}

			String getColor(String jpdyLevelObjid)
			{
				return (String) m_jeoColorsHash.get(jpdyLevelObjid);
			}

			/**
			 * Sets the flag when at least one lic_count row has type UNIV_SLM; on an exception the
			 * flag keeps its previous value. Called at construction and every 30 minutes by run().
			 */
			void setSlmEnabledStatus()
			{
		        Generic licCountBo = null;
			    BoContext slmBoContext = null;

				try
					{
					slmBoContext = m_cboSession.createFormContext();
					licCountBo = slmBoContext.createGenericBO ("lic_count");
					licCountBo.setDataFields("objid, lic_type");
					licCountBo.setFilter("lic_type = 'UNIV_SLM'");
					licCountBo.query();
					if (licCountBo.getCount() > 0)
							m_slmEnabled = true;
					else
							m_slmEnabled = false;
					slmBoContext.release();
					}
				catch( Exception e )
					{
				     logException(strMod, e);
					}
			}
			
			boolean isSlmEnabled()
			{
				return (m_slmEnabled);
			}

		}

}
