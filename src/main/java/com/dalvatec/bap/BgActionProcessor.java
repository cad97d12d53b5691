package com.dalvatec.bap;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SeverityLevel;
import com.dalvatec.daevtpub.KGenericQueue;
import com.dalvatec.sam.IntegrationEventVo;
import com.dalvatec.sam.ServerActionMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;

/*
 * Background Processor is responsible for processing SAM and PM actions. It starts
 * a poller thread, worker threads and an async thread that process the actions. 
 */
public class BgActionProcessor extends Thread {
	private static ArrayList 		m_BapExceptionsList 	= null;
	private static HashMap	 		m_BapExceptionDescMap 	= null;
	private String			m_strUserName;
	private String 			m_strPassword; 
	private BgPollerThread 	m_PollerThread;
	private BgWorkerThread[] m_WorkerThread;
	
	private BgAsyncThread m_AsyncThread;			// thread that does processing the async operations
	private Session 		m_Session;			  // Session used for writing some diagnostic Event Log entries
	static String 			m_strProcessName;
	
	// Process ID, taken from the session tag of the BAP session
	static String 			m_strProcessId;		
	static String 			m_strPartitionRange;

	private static long m_nSuccessSAMActions = 0;
	private static long m_nFailedSAMActions = 0;
	private static long m_nSuccessPMActionsSent = 0;
	private static long m_nReconnectionActions = 0;
	private static long m_nResubmitsActions = 0;
	private static long m_nAsyncActions = 0;
	private static long m_nStartMilliSecs = 0;	// the time when the BAP started
	private static long m_nEndMilliSecs = 0;		// when finished
	
	private static boolean m_bDisableProxyDeletes = false;
	
	/**
	 * Flag to determine whether to print out statistics
	 */
	private static boolean m_bShowStatus  = false;
	private int[][] m_PartitionRanges;
	private String[] m_associatedRange;
	private String[] m_ProcessList;
	static int m_PartitionIdStart = 0;
	static int m_PartitionIdEnd = 0;
	private int m_nAsyncTimeOutCheckInterval;
	private int m_nWorkerThreadCount;
	
	public static boolean m_bServerStarted = false;
	public static boolean m_bAllDone=true;
	public static boolean m_bCommandLineMode = false;
	/**
	 * Run-time limit in seconds; -1 means run until stopWork is called.
	 */
	public static int  m_nRunningTime = -1;
	/**
	 * Total operation count at the last statistics pass, used to compute the per-interval delta.
	 */
	static long oldOps=0;
	
	
	/* For use with Application Server */
	public static Application m_App=null;
	public static boolean DEBUG = false;
	public static final int DEFAULT_WORKER_THREADS = 5;
	public static final int MAX_WORKER_THREADS = 10;
	private static final int MAX_QUEUE_SIZE = 20000;
	
	// predefined values for the spLockActions column of the os_pmsynchactions table
	static final int CONTINUE_ACTION_QUEUE 								= 1;		
	static final int BLOCK_ACT_QUEUE_DUE_TO_FAIL 				= 2;
	static final int BLOCK_ACT_QUEUE_DUE_TO_CONNECTION 		= 3;
	static final int BLOCK_ACT_QUEUE_DUE_TO_RESUBMIT 				= 4;
	static final int BLOCK_ACT_QUEUE_DUE_TO_RESUBMIT_IMMEDIATE 	= 5;
	static final int BLOCK_ACT_PM_EXECUTION 								= 6;		
	static final int BLOCK_ACT_QUEUE_DUE_TO_ASYNC_CALL					= 7;
	
	// Overriding the resourceName for testing
	static String SIM_RESOURCENAME = "";
	static boolean USE_PM_SIM = false;
	static volatile boolean m_bContinueWork = true;
		
	// rebalancing related
	static final int SQUENCE_QUEUE = 1;
	static final int NON_SQUENCE_QUEUE = 2;
	static final int DEFAULT_ASYNC_TIMEOUT = 3600; // in seconds, default is an hour
	static final int STATISTICS_PRINT_INTERVAL = 120000; // intervening time (msec) between printing run-time statistics
	static final int OPERATION_CHECK_COMPLETE_SLEEP_TIME = 5000; // the amount of time in milliseconds the operation check complete loop will sleep.
		
	/**
	 * BgActionProcessor constructor called for standalone BAP
	 */
	BgActionProcessor() {
	}
	
	/**
	 * Running the BAP directly from the command line is not supported;
	 * only a usage hint is printed.
	 */
	public static void main(String args[]) {
		// Never log into the clarify.env with the BAP invoked in this fashion since the 
		// only way to determine underneath which servers to run is to look at the clarify.env
		// and in that case every BAP server that is running with that registered would run and
		// that would be troublesome.
		System.out.println("Unsupported command line use \n java -classpath <path> com.dalvatec.cbo.MspServer BAP <servername>");
	
	}
	
	/**
	 * Entry-point for an Application Server process
	 */
	public void run() {
		
		Thread.currentThread().setName("clfyCRM_AppThread_BAP_ActionProcessor_"+Thread.currentThread().getName());
		
		// Only the first caller runs the BAP. m_bAllDone stays false until execBap ends, also
		// when it fails.
		if (!m_bServerStarted) {
			m_bServerStarted = true;
			m_bAllDone = false;
		
			m_bCommandLineMode = true;
			m_nStartMilliSecs = System.currentTimeMillis();
			try {
			// Initialize the Application object for use with the bap.
			m_App = new Application();
			m_App.initialize();
			m_App.traceAlways_("*****************BackgroundActionProcessor Log file ***************");
			calculateProcessRange();
			execBap();	
			} finally {
				m_bAllDone = true;
				m_bServerStarted = false;
			}
			
			m_nEndMilliSecs = System.currentTimeMillis();
		}else {
			BgTraceLog.consoleLogOnly("BAP already running");
		}
	}
	
	public void callBAPFromCommandLine(String args[]) {
		String beforeOptions[] = null;
		m_strProcessName = System.getProperty("Server.Name");
		
		try {
			beforeOptions = readConfig();
		}catch (CboError cboe) {
			String message = "Failed in initialization, check your clarify.env : " + cboe.getMessage() + " check username, password. User: " + m_strUserName;
			BgTraceLog.log("Igw.Bap.Errors", SeverityLevel.SEVERE, message, true);
			// cleanup ends the JVM with System.exit, so execution does not continue to the array
			// copy after a configuration failure.
			cleanup();
		}
		
		// Configured options are appended after the command-line arguments, and both are handed to
		// processCommandLine together.
		String[] newArgs = new String[args.length+beforeOptions.length];
		System.arraycopy(args, 0, newArgs, 0, args.length);
		System.arraycopy(beforeOptions, 0, newArgs, args.length, beforeOptions.length);
		// Check username from commandline takes priority.
		String uName = getUserNameFromCommandLine(args);
		String pWord = getPasswordFromCommandLine(args);
		// Command-line credentials take effect only when both -user and -password carry a value.
		if (uName != null && pWord != null) {
			this.m_strUserName = uName;
			this.m_strPassword = pWord;	
		}
		processCommandLine(newArgs);
		try {
			m_nStartMilliSecs = System.currentTimeMillis();
			execBap();
		}catch(Throwable exc) {
			BgTraceLog.log("Igw.Bap.Errors", SeverityLevel.SEVERE, "BAP execution failed: " + exc.toString(), true);
			BgTraceLog.log("Igw.Bap.Errors", SeverityLevel.SEVERE, "Usage:java [-DServer.Name=\"ServerName\"] com.dalvatec.bap.BgActionProcessor [-user <username> -password <password>]", true);
		}
		cleanup();
	}
	

	/**
	 * putting this method separate will allow an external class to call this Action Processor along
	 * with some initialized Application object.
	 * 0) initial setup
	 *    0.1) new Application() obj.
	 *    0.2) initVars
	 *    0.3) processCommandLine
	 *    0.4) setWorkerThread (if needed)
	 * 1) init diagnostic counter.
	 * 2) init trace file
	 * 3) initializeBAP
	 * 4) runAsyncThreads
	 * 5) runEngine
	 * 6) waitUntilDone  
	 */
	public void execBap() {
		
		// determine the partition range bases on the ProcessList
		selectPartitionId(m_strProcessName);
		
		// setup the diagnostic counter
		m_App.createDiagnosticCounter("Bap.Ops:BackgroundOperations per minute");
		m_App.createDiagnosticCounter("Bap.PollerCycles:BackgroundOperation poller cycles");
		
		Session dummySession = m_App.createSession();
		// DEBUG is turned on when Igw.bap* tracing is enabled at DEBUG level; the session is
		// needed only for this check and is released right away.
		if (dummySession.isTraceEnabled("Igw.bap*", SeverityLevel.DEBUG)) {
			DEBUG = true;
		}
		
		dummySession.release();
		
		// setup trace log file
		BgTraceLog.createLogFile(m_App.getModuleDir());
		
		String nodeStatus = "*****BAP Node name :" + m_strProcessName 
										+ " Range filter : " + 
								(m_strPartitionRange.length() == 0 ? " All" : m_strPartitionRange);
		
		m_App.traceAlways_(nodeStatus);
		BgTraceLog.logToFile(nodeStatus);
		//Also print status onto the console if running in DEBUG mode mspserver BAP 
		if (DEBUG ) { 
			BgTraceLog.consoleLogOnly(nodeStatus); 
		}
		
		String workerStatus = "*****BAP Configured Worker Threads :" + m_nWorkerThreadCount +
											" AsyncTimeOut Check Interval :" + m_nAsyncTimeOutCheckInterval + " Secs ";
		m_App.traceAlways_(workerStatus);
				
		try {
			initializeBAP();
		}catch(CboError cboError) {
			String message = "Failed in initialization : " + cboError.getMessage() + " check username, password. User: " + m_strUserName;
			BgTraceLog.log("Igw.Bap.Errors", SeverityLevel.SEVERE, message, true);
			throw cboError;
		}
		
		// The async thread is started before the worker and poller threads.
		runAsyncThread();
		runEngine();
		waitUntilDone();
		
	}
	
	/*
	 * Initializing the m_bDisableProxyDeletes flag. If it is set to true then
	 * proxy objects are not cleaned up after every operation invoke on the PM
	 * 
	 * 
	 *  Also determined whether to do the asyncTimeout thread 
	 *  and set this to a value > -1
	 *  
	 *  Then run time setting
	 * 
	 */
	public void processCommandLine(String[] args) {
		m_bDisableProxyDeletes = ProcessCmdLine.checkDisableProxyDeletes (args);

		m_nAsyncTimeOutCheckInterval = ProcessCmdLine.checkCommandLineForAsyncTimeout(args);
		
		m_nRunningTime = ProcessCmdLine.checkCommandLineForRunTime(args);

		m_bShowStatus = ProcessCmdLine.checkCommandLineForShowStatus(args);

	}
	
	/**
	 * @param serverName
	 */
	private void selectPartitionId(String serverName) {
		// Matching is case-insensitive, and if several entries match, the last one wins. With no
		// server name, the whole range 0..1000 is used with an empty filter.
		if (serverName != null) {
			for(int i = 0; i < m_ProcessList.length; i++){
				if(m_ProcessList[i].compareToIgnoreCase(serverName) == 0 ){
					 m_strPartitionRange =  m_associatedRange[i];
					 m_PartitionIdStart = m_PartitionRanges[i][0];
					 m_PartitionIdEnd = m_PartitionRanges[i][1];
				}
			}
		} else {
			m_strPartitionRange = "";
			m_PartitionIdStart = 0;
			m_PartitionIdEnd = 1000;
		}
		
		// If no entry matched, m_strPartitionRange keeps its previous value. When that is null,
		// the node is reported as unknown and startup stops with a CboError.
		if(m_strPartitionRange == null){
			String msg = "The node name given in ASC " + serverName + " does not exist";
			BgTraceLog.log("Igw.Bap.Errors", SeverityLevel.SEVERE, msg, true);
			throw new CboError("BapActionProcessor.selectPartitionId", -1, msg);
		}
		m_App.traceAlways_("***Partition Range is :" + m_strPartitionRange);		
	}
	
	/**
	 * @param args
	 */
	private String getUserNameFromCommandLine(String[] args) {
		// The flag is matched case-insensitively and its value is the next argument. The first
		// occurrence wins, and a trailing flag with no value yields null.
		for(int i=0; i<args.length; i++) {
			if(args[i].compareToIgnoreCase("-user") == 0){
				if(i+1 < args.length) {
					return args[i+1];
				}
			}
		}
		
		return null;
	}
	
	private String getPasswordFromCommandLine(String[] args) {
		for(int i=0; i<args.length; i++) {
			if(args[i].compareToIgnoreCase("-password") == 0){
				if(i+1 < args.length) {
					return args[i+1];
				}
			}
		}
		
		return null;
	}
	
	
	/**
	 * Builds the single bounded queue (20000 entries) that the poller and every worker thread
	 * share, then logs in and records the session tag as the process ID. Explicit credentials are
	 * used only when both user name and password are set; otherwise the predefined login is used.
	 */
	private void initializeBAP() {
		KGenericQueue squenceActionQueue = new KGenericQueue("ActionQueue", MAX_QUEUE_SIZE);
		m_Session = m_App.createSession();
		
		if(m_strUserName != null && m_strPassword != null){
			m_Session.login(m_strUserName, m_strPassword, 0, "", 0, 0, "SERVER_PROCESS");
		}else{
			m_Session.predefinedLogin(0);
		}
		
		m_strProcessId = m_Session.getSessionTag();
		// substring(4) drops the leading " and" of the range fragment so the log reads
		// "partition_id>=...".
		BgLogActions.LogStatus(m_Session, 33, 
				250, "BAP Started",
				"BAP Started. ProcessName:" + m_strProcessName + " configuration:" +
				(m_strPartitionRange.length() == 0 ? "All" : m_strPartitionRange.substring(4))  + " ID:" + m_strProcessId, 
				"ID:" + m_strProcessId);
		
		
		m_PollerThread = new BgPollerThread(m_App, m_strUserName, m_strPassword, 
															m_strPartitionRange, m_nAsyncTimeOutCheckInterval, 
															squenceActionQueue);	
		m_WorkerThread = new BgWorkerThread[m_nWorkerThreadCount] ;
		m_AsyncThread = new BgAsyncThread(m_App, m_strUserName, m_strPassword);

		// create the number of worker threads required for processing operations. 
		for (int i = 0; i < m_WorkerThread.length ; i++) {
			m_WorkerThread[i] = new BgWorkerThread(m_App, m_strUserName, m_strPassword, 
													m_strPartitionRange, squenceActionQueue);						
		}
		
		BgGlobalMsgs.initMsgMap(m_Session);
	}
	
	private void runEngine() {
		
		// Initialize and start the worker threads and 
		// then initialize and start the polling thread.
		for (int i = 0 ; i < m_WorkerThread.length ; i++) {
			m_WorkerThread[i].init();
			m_WorkerThread[i].start();
		}
		// The poller receives the worker array through init, so the array must be fully built and
		// started before this call.
		m_PollerThread.init(m_WorkerThread);
		m_PollerThread.start();
	}
	
	private void runAsyncThread() {
		// call also the async thread init and run

		this.m_AsyncThread.init();
		this.m_AsyncThread.start();
				
	}
	
	// Reads the list of the configured BAP servers and the options for this server
	// from the clarify.env, then partitions the workload by building the where clause
	// conditions for every server.
	private String[] readConfig() {
		String options ="";
		// Reading the clarify.env requires the Application object to exist
		m_App = new Application();
		m_App.initialize();
		IEnvConfig cfgRoot = m_App.getEnvConfigNode(null);		
		ArrayList processList = new ArrayList();
		
		if(m_strProcessName != null) {
			if(cfgRoot != null) {
				IEnvConfig cfgBgProc = cfgRoot.readNode("ServerManagedProcesses/BAP");
				if(cfgBgProc != null) {
					// The username/password from the clarify.env file is defaulted only if it 
					// is not already provided
					if(this.m_strUserName == null) {
						m_strUserName = cfgBgProc.readString("cbo_def_username", null);
					}
					if (this.m_strPassword == null) {
						m_strPassword = cfgBgProc.readString("cbo_def_password", null);
					}	
					 options = cfgBgProc.readString("def_options", "");

					
					Enumeration definedProcess = cfgBgProc.enumChildren();

					while(definedProcess.hasMoreElements()){
						String procName = (String)definedProcess.nextElement();
						processList.add(procName);
						
						if(procName.compareToIgnoreCase(m_strProcessName) == 0){
							// this ia a resource config node.
							IEnvConfig procConfig = cfgBgProc.readNode(procName);
							BapResourceConfigVo resourceVo = new BapResourceConfigVo();
							
							String userName = procConfig.readString("cbo_username", "");
							// A non-empty per-process user name replaces the current one only when
							// a user name is already set.
							if (this.m_strUserName != null && userName.length() > 0) {
								this.m_strUserName = userName;
							}
							
							String password = procConfig.readString("cbo_password", "");
							if (this.m_strPassword != null && password.length() > 0) { 
								this.m_strPassword = password;
							}
							
							String opts = procConfig.readString("options","");
							// Non-empty per-process options replace def_options entirely rather
							// than adding to them.
							if(opts.length() > 0){
								options = opts;
							}
								
						}
					}
				} 
			}
		}
		
		m_ProcessList = new String[processList.size()];
		m_associatedRange = new String[processList.size()];
		if(processList.size() > 0){
			processList.toArray(m_ProcessList);
			// sort the processList
			Arrays.sort(m_ProcessList);
			
			calculateProcessRange();
		}
		// Options are split on spaces; an empty string yields a zero-length array.
		StringTokenizer tok = new StringTokenizer(options," ");
		ArrayList arList = new ArrayList();
		while(tok.hasMoreTokens()){
			String token = tok.nextToken();
			arList.add(token);
		}
		String[] optionList = new String[arList.size()];
		if(arList.size() > 0){
			arList.toArray(optionList);
		}
		return optionList;
	}
	
	/**
	 * Splits partition ids 0..1000 evenly across the sorted process list. Each node gets a
	 * where-clause fragment and a numeric [start, end] pair. For 3 nodes, range = 333, giving
	 * 0..332, 333..665 and 666..1000; the last node also takes the remainder up to 1000 inclusive.
	 * The list must be non-empty, since the length is the divisor.
	 */
	private void calculateProcessRange(){
		 if(m_associatedRange == null || m_PartitionRanges == null){
		 	m_associatedRange = new String[m_ProcessList.length];
		 	m_PartitionRanges = new int [m_ProcessList.length][2];
		 }
		 // base partition range is from 0 - 1000
		 int range = 1000/m_ProcessList.length; 
		 for(int i = 0; i < m_ProcessList.length; i++){
		 	StringBuffer buf = new StringBuffer();
		 	// The fragment starts with " and" so it can be appended to an existing where clause,
		 	// e.g. " and partition_id>=0 and partition_id<=332 ".
		 	buf.append(" and partition_id>=").append(i*range);
		 	m_PartitionRanges[i][0] = i*range;
		 	buf.append(" and partition_id<=");
		 	if((i+1) != m_ProcessList.length){
		 		buf.append((i+1)*range-1);
		 		m_PartitionRanges[i][1] = (i+1)*range-1;
		 	} else {
		 		
			 	buf.append(1000);
			 	m_PartitionRanges[i][1] = 1000;
		 	}
		 	buf.append(" "); 
		 	m_associatedRange[i] = buf.toString();  
		 	m_App.traceAlways_("*****BAP Partition range for node :" + m_ProcessList[i] +
													" is " +  m_associatedRange[i]);
		 }
	}

	/**
	 * Shuts down the Application if present, then exits the JVM; any failure along the way is
	 * ignored.
	 */
	private void cleanup() {
		try{
			if(this.m_App != null){
				m_App.shutdown();
			}
			System.exit(0);
		}catch(Throwable t){
			
		}
	
	}

	public static boolean checkContinue() {
		return m_bContinueWork;
	}
	
	public static void stopWork() {
		m_bContinueWork = false;
 	
	}
	
	/**
	 * Waits until the polling and all the worker threads terminate
	 * before closing down the queue and
	 * allowing main the thread to continue past this and exit.
	 * While waiting, the run-time statistics are updated periodically.
	 */
	private void waitUntilDone() {
		long nextCheckTime = System.currentTimeMillis();
		long runTime = 0;
		long curTime;  // the current time;
		long prevTime = nextCheckTime;
		boolean stat = true;
		if(m_nRunningTime == -1) {
			runTime = -1;
		}else {
			// m_nRunningTime is in seconds, so 60 means stop 60000 ms after this point; -1 means
			// no time limit.
			runTime = nextCheckTime + m_nRunningTime*1000;
		}
		
	  // Loops until stopWork clears the shared flag, either through the run-time limit below or
	  // from elsewhere. Because of the 5 second sleep, a stop is noticed within about that long.
	  while (checkContinue()) {
			try {

				curTime = System.currentTimeMillis();
				
				if (runTime > 0 && curTime > runTime) { //then  time to end
					
					BgTraceLog.log("Igw.Bap.Info", SeverityLevel.SEVERE, " Run time is over - stopping application", true);
					stopWork();					
				}
				
				if (curTime > nextCheckTime) {
					// oldOps holds the total from the previous statistics pass, so curOps is the
					// count for this interval only.
					long ops = getOps();
					long curOps = ops - oldOps;
					oldOps = ops;
					long nCurTime  = System.currentTimeMillis();
					long nElapseTime = nCurTime-m_nStartMilliSecs;
 
					// Average since start: ops * 3600000 / elapsed ms. For example, 600 ops after
					// 120000 ms gives 18000 per hour.
					long opsperhour = (int) (ops * 3600000L / nElapseTime);
					// Rate over the last interval: for example, 40 ops over 120 s gives 20 per
					// minute.
					long opsperminute = (long)((curOps/((nCurTime - prevTime)/1000.0))*60.0);
					// update the diagnostic counter
					m_App.updateDiagnosticCounter("Bap.Ops",opsperminute );
					prevTime = nCurTime;
					if (m_bShowStatus) {
						printStatus(ops, curOps, opsperhour);
					} 
					nextCheckTime = curTime + STATISTICS_PRINT_INTERVAL;	// 2 minutes from now
					
				}
				if (checkContinue()) {
					try {
						Thread.sleep(OPERATION_CHECK_COMPLETE_SLEEP_TIME); // 5 seconds
					} catch (Throwable t) {
					}
				}
			} catch (Throwable t) {
			}
		}
		// close all the queues (signal statuses) before exiting
		for (int i =0 ; i < m_WorkerThread.length ; i++) {
			m_WorkerThread[i].closeQueues();
		}
		
		while (! m_PollerThread.isDone()) {
			try {
				Thread.sleep(100);
			} catch (Throwable t) {
			}
		}
	
		for (int i =0 ; i < m_WorkerThread.length ; i++) {
			while (! m_WorkerThread[i].isDone()) {
				try {
					Thread.sleep(100);
				} catch (Throwable t) {
				}
			}
		}
					
		// logout from the impersonated sessionTags created for processing
		// SAM operations under one security profile
		BgGlobals.logoutImpersonatedTkts();
		
		try {
			if (m_Session != null) {
				BgLogActions.LogStatus(m_Session, 33, 
						250, "BAP Stopped",
						"BAP Stopped." +
						" ProcessName:" + m_strProcessName + 
						", configuration:" + (m_strPartitionRange.length() == 0 ? "All" : m_strPartitionRange.substring(4)) + 
						", ID:" + m_strProcessId, 
						"ID:" + m_strProcessId);
		
				m_Session.release();
			}
		} catch (Throwable t) {}
		
		
		m_bAllDone = true;
	}

	public static boolean isAllDone() {
		return m_bAllDone;
	}

	public String getProcessName(){
		return m_strProcessName;
	}
	
	public void setProcessName(String name) {
		m_strProcessName = name;
	}
	
	public void setUserName(String username) {
		m_strUserName = username;
	}

	
	public void setPassword(String password) {
		m_strPassword = password;
	}
	
	public void setProcessList(String[] processList) {
		m_ProcessList = processList;
	}
	
	
	
	/**
	 * @param nOps
	 * @param nCurOps
	 * @param opsHr
	 */
	public void printStatus(long  nOps, long  nCurOps, long opsHr) {
		String myDate = new Date().toString();

		BgTraceLog.logToConsoleAndFile(myDate + " Summary report   :" + opsHr + " operations per hour since start"); 
		BgTraceLog.logToConsoleAndFile(" Total operations        :" + nOps);
		BgTraceLog.logToConsoleAndFile(" Ops during the interval :" + nCurOps);
		BgTraceLog.logToConsoleAndFile(" Processed Records       :" + getProcessedRecords());
		BgTraceLog.logToConsoleAndFile(" Successful SAM actions  :" + m_nSuccessSAMActions);
		BgTraceLog.logToConsoleAndFile(" Failed SAM actions      :" + m_nFailedSAMActions);
		BgTraceLog.logToConsoleAndFile(" Resumed PM actions      :" + m_nSuccessPMActionsSent);
		BgTraceLog.logToConsoleAndFile(" Reconnect attempts      :" + m_nReconnectionActions);
		BgTraceLog.logToConsoleAndFile(" Resubmit  attempts      :" + m_nResubmitsActions);
		BgTraceLog.logToConsoleAndFile(" Process Async actions   :" + m_nAsyncActions);
		BgTraceLog.logToConsoleAndFile(" Completed poll cycles   :" + getPollCyclesCount());
		BgTraceLog.logToConsoleAndFile(" Polling Time (secs)     :" + getTimeSpendInPolling());
		BgTraceLog.logToConsoleAndFile(" Polled Records          :" + getPolledRecordsCount());
		
	}
	
	
	/**
	 * The poller reports milliseconds; this converts to seconds, so 2500 becomes 2.5. Returns 0
	 * before the poller exists.
	 */
	public float getTimeSpendInPolling() {
		if (m_PollerThread != null) {
			return (float) (m_PollerThread.getPollTime() / 1000.0); 
		}
		return 0;
	}
	
	public long getPolledRecordsCount() {
		if (m_PollerThread != null) {
			return m_PollerThread.getPolledRecordsCount();
		}
		return 0;
	}
	
	public long  getPollCyclesCount() {
		if (m_PollerThread != null) {
			return m_PollerThread.getPollCyclesCount();
		}
		return 0;
		
	}
	
	/**
	 * Null slots are skipped, so this can be called while the worker array is still being filled.
	 */
	public long getProcessedRecords() {
		long procRecords = 0;
		if (m_WorkerThread != null) {
			for (int i = 0 ; i < m_WorkerThread.length ; i++) {
				if (m_WorkerThread[i] != null) {
					procRecords += m_WorkerThread[i].getProcessedRecords();
				}
			}
		}
		return procRecords;
	}
	
	
	public long getStartMilliSecs() {
		return m_nStartMilliSecs;
	}

	public long getStopMilliSecs(){
		return m_nEndMilliSecs;
	}
	
	public long getBgSAMSuccessActions() {
		return m_nSuccessSAMActions;
	}
	public long getBgFailedSAMActions() {
		return m_nFailedSAMActions;
	}
	public long getResumedPMActions() {
		return m_nSuccessPMActionsSent;
	}
	public long getReconnectAttempts() {
		   return m_nReconnectionActions;
	}
	public long getResubmitAttempts() {
		  return m_nResubmitsActions;
	}
	public long getAsyncActionsProcessed() {
		 return m_nAsyncActions;
	}
	
	/**
	 * Sum of all six action counters. These are the totals reported as operations per hour and per
	 * minute.
	 */
	public static long getOps() {
		return m_nSuccessSAMActions + m_nFailedSAMActions + m_nSuccessPMActionsSent 
				+ m_nReconnectionActions + m_nResubmitsActions + m_nAsyncActions;
	}
	
	public static boolean isDisableProxyDeletes() {
		return m_bDisableProxyDeletes;
	}

	/**
	 * The counters are incremented from several processing threads, so each increment is
	 * synchronized on the class.
	 */
	public static synchronized void  incActionSuccessCount() {
		 m_nSuccessSAMActions++;
	}
	
	public static synchronized void incActionFailedCount() {
		 m_nFailedSAMActions++;
	}
	
	public static synchronized void incPMActionSuccessCount() {
		 m_nSuccessPMActionsSent++;
	}
	
	public static synchronized void incReconnectAttemptsCount() {
		 m_nReconnectionActions++;
	}
	
	public static synchronized void incResubmitAttemptsCount() {
		 m_nResubmitsActions++;
	}
	
	public static synchronized void incAsyncActionsCount() {
		 m_nAsyncActions++;
	}

	
	/**
	 * A null throwable logs nothing. For a CboError, its complete info is logged as additional
	 * detail; otherwise toString is used. The entry goes both to the integration event log and to
	 * the BAP error trace.
	 */
	public static void printAndLogException(Session session, Throwable t, String source, String msgString, int msgLogType, String[] params) {
		String msgDesc = null;
		String msgAdditionalInfo = null;
		
		if (t == null) {
			return;
		}
		
		if (t instanceof CboError) {
			msgAdditionalInfo = ((CboError) t).getCompleteInfo();
		}else {
			msgAdditionalInfo= t.toString(); 
		}
		
		CboError err = new CboError(session, source, msgString, params);
		msgDesc = err.getMessage();
		
		IntegrationEventVo intEvtVo = new IntegrationEventVo(msgLogType, 
 												 0, -1, -1, 
 												 source, t.getClass().getName(), 
 												 msgDesc,
                                                 msgAdditionalInfo, null, null, null, null, null, null );
 		ServerActionMgr.logIntegrationEvent(session, intEvtVo);
 		BgTraceLog.log("Igw.Bap.Errors", SeverityLevel.SEVERE, msgDesc + " Exception :" + msgAdditionalInfo, true);
	}
	
	
	/**
	 * Resets the static counters and flags so a later run in the same JVM starts from zero and can
	 * pass the started check in run.
	 */
	public void initVars() {

		m_nSuccessSAMActions = 0;
		m_nFailedSAMActions = 0;
		m_nSuccessPMActionsSent = 0;
		m_nReconnectionActions = 0;
		m_nResubmitsActions = 0;
		m_nAsyncActions = 0;
		m_nEndMilliSecs = 0;
		m_bDisableProxyDeletes = false;
		m_nWorkerThreadCount=0;
		m_strPartitionRange=null;
		m_ProcessList =null;
		m_associatedRange = null;	
		m_bContinueWork = true;
		m_bServerStarted = false;
		m_bCommandLineMode = false;
			
	}

	/**
	 * Accessor method to Application object
	 * @return Application object
	 */
	public static Application getApp() {
		return m_App;
	}

	public int getWorkerThreadCount() {
		return this.m_nWorkerThreadCount;
	}
	
	public void setWorkerThreadCount(int number) {
		m_nWorkerThreadCount = number;
	}

	public boolean getDebug() {
		return DEBUG;				
	}
	
	public void setDebug(boolean val) {
		DEBUG = val;
	}

	static ArrayList getBapExceptionsList() {
		return m_BapExceptionsList;
	}


	static void setBapExceptionsList(ArrayList arrExs) {
		m_BapExceptionsList = arrExs;
	}


	static HashMap getBapExceptionDescMap() {
		return m_BapExceptionDescMap;
	}


	static void setBapExceptionDescMap(HashMap mapExceptions) {
		m_BapExceptionDescMap = mapExceptions;
	}


	
}
