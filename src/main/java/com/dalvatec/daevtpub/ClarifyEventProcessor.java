/*
 * Runs a console-driven service that logs in to a Clarify application, checks the listed
 * publishers against stored metadata, and starts worker threads. Per-publisher poller threads feed
 * one shared bounded queue that data collection threads read, and optional custom-ack, JMS-ack and
 * JMS-ack-timeout threads run alongside them. main parses the arguments, builds the instance (the
 * constructor opens the log file) and calls processCommandLineOptions and then initEventProcessor.
 * It then starts this object as the once-a-minute status thread, issues "start", and reads console
 * commands until quit or shutdown. State is shared through static fields: m_ApplicationStatus (0
 * at first, 1 after doStart, 10 while stopping, 20 when terminating), the statistics baselines,
 * and the maps of publisher info and partition ranges. processCommandLineOptions must run before
 * doStart, because doStart reads the publisher list, thread count and queue sizes that it sets.
 */
package com.dalvatec.daevtpub;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

/**
 * The Thread body is the status loop in run(); main starts it only after initEventProcessor, so
 * the loop can use the sessions and the logging service.
 */
public class  ClarifyEventProcessor extends Thread
{
	// Java Clarify object, shared amongst all data collection objects
	private Session m_Session = null;
	/**
	 * Used for every Clarify login here and passed to each worker thread; if either is empty,
	 * initEventProcessor uses predefinedLogin instead of a named login.
	 */
	private String m_UserName;
	private String m_PassWord;
	/**
	 * Publisher names from the -pl option; index i pairs each name with
	 * m_PublisherEventPollerThread[i] in doStart, printStatus and restartThreads.
	 */
	private String[] m_strPublisherNames;
	/**
	 * Wraps a second session, separate from m_Session; printStatus uses it to write statistics
	 * records, and cleanup closes it.
	 */
	private KClarifyService m_ClfyService;
	/**
	 * Created and initialized once in the constructor and shut down and released only at the end
	 * of cleanup, so every start/stop cycle reuses it.
	 */
	private Application m_App;

	/**
	 * Rebuilt by init() on every doStart from m_Session; it holds the publisher header and event
	 * records and the per-publisher contexts that startPollerThread and restartThreads look up.
	 */
	private KEventProcessorContext m_EventProcessorContext;

	private int m_PublisherThreadCount; // number of publisher poller threads been created

	private int m_DataCollectionThreadCount; // number of data collection

	/**
	 * Set from -JTP (default 3600) and read by other classes through the static getter
	 * getJmsAckTimeoutPollInterval.
	 */
	private static int m_nJmsAckTimeoutPollInterval;
	/**
	 * Capacity handed to the KGenericQueue built in createDataCollectionQueue; set from -DCQ,
	 * default 100.
	 */
	private static int m_nDataCollectQueueSize;
	/**
	 * Set from -CAT (default 600) and exposed through getCustomAckSleepTime.
	 */
	private static int m_nCustomAckSleepTime;
	/**
	 * Set from -P2PQ (default 40) and passed unchanged to each poller thread's constructor.
	 */
	private static int m_nPoller2PublisherQueueSize;

	/**
	 * run() sets this false on entry and true when its loop ends, and cleanup waits until it is
	 * true. main sets it true first so that cleanup does not wait forever if the status thread was
	 * never started.
	 */
	private static boolean m_bStatusThreadDone;
	/**
	 * Lifecycle code read by several threads: doStart sets 1, doStop sets 10, and shutdown sets
	 * 20. The loops in main and run end at 20, and restartThreads does nothing at 10 or above.
	 */
	private static int m_ApplicationStatus;
	private boolean m_LogStatistics ; // default to log the stats. to the database
	// ******* Global Queues *******
	// Global Poller2DataCollectQueue - provides a place where all publisher
	// threads can submit events to this queue for processing,
	// and wher data collect threads can pickup the work
	private KGenericQueue m_Poller2DataCollectQueue;

	// Threads
	private KPublisherEventPollerThread[] m_PublisherEventPollerThread;
	/**
	 * Recreated by startDataCollectionThreads on each start, with one slot per configured data
	 * collection thread.
	 */
	private KDataCollectionThread[] m_DataCollectionThread;
	/**
	 * The three listener fields below are assigned only when their matching m_b...Required flag is
	 * true at doStart.
	 */
	private KCustomAckListenerThread m_CustomAckListenerThread;
	private KJmsAckListenerThread m_JmsAckListenerThread;
	private KJmsAckTimeoutAnalyzerThread m_JmsAckTimeoutAnalyzerThread;

	/**
	 * Set by -DEBUG and changed at run time by the trace_on/trace_off commands; it adds extra log
	 * lines and diagnostic output.
	 */
	public static boolean DEBUG = false;
	/**
	 * Passed as the print argument of many log calls, so it decides whether those lines also reach
	 * the console; they go to the file either way.
	 */
	public static boolean VERBOSE = false;
	/**
	 * Set by -ShowStatus or the showstatus_on/off commands; printStatus sends its report to the
	 * console only when this is true.
	 */
	public static boolean m_bShowStatus = false;
	/**
	 * Set true by doStart and false at the end of doStop; doCommand uses it to refuse a second
	 * "start".
	 */
	public boolean m_bProcessingStarted;

	/**
	 * Each of these four flags is true unless its -NO.../-DISABLEPUBLISHERS option is present.
	 * They are read in doStart and startPollerThread.
	 */
	public boolean m_bJmsAckTimeoutThreadRequired;
	public boolean m_bJmsAckThreadRequired;
	public boolean m_bCustomAckThreadRequired;
	public boolean m_bPublisherThreadsRequired;
	/**
	 * Set by -ShowDiagInfo; it adds application diagnostic info after a stop and a heap report to
	 * every status pass.
	 */
	public boolean m_bShowDiagnosticInfo = false;
	/**
	 * Set from -PrintDiag in processCommandLineOptions.
	 */
	public static boolean m_bPrintDiag = false;
	/**
	 * True when the RELEASE_FORMCONTEXTS setting is anything other than "n" (case ignored).
	 */
	public static boolean m_bReleaseForms = false;
	/**
	 * Key into g_partitionMap; each poller thread receives the partition fragment stored under
	 * this name, or null if there is none.
	 */
	public static String m_strNodeName = null;

	/**
	 * Static so that the static log methods can reach it. It stays null until the constructor
	 * opens it and again after cleanup, and logToFile drops text while it is null.
	 */
	static PrintWriter m_OutLogFile; //log file to write the contents into
	static final int DEFAULT_DATA_COLLECT_QUEUE_SIZE = 100; // default data collect queue size
	static final int DEFAULT_POLLER2PUBLISHER_QUEUE_SIZE = 40; // default poller to publisher queue size
	static final int DEFAULT_JMS_TIME_OUT_ANALAZER_POLLING_INTERVAL = 3600; // NOTE:
                                                                          // multiples
                                                                          // of
                                                                          // 60
                                                                          // here
	static final int STATUS_INTERVAL = 1 * 60000; // 1 minute
	static final int DEFAULT_CUSTOM_ACK_SLEEP_TIME = 600; // NOTE: multiples of
                                                        // 60 here

	// Statistics
  static long oldCollectionCountSuccess = 0;
  /**
   * Baselines from the previous printStatus pass: each per-minute figure is the current counter
   * minus the matching baseline. doStart resets them to zero.
   */
  static long oldCollectionCountFailures = 0;
  static long oldPublishCountSuccess = 0;
  static long oldPublishCountFailures = 0;
  static long oldCustomAckResubmitCount = 0;
  static long oldCustomAckSuccessCount = 0;
  static long oldCustomAckFailureCount = 0;
	static long oldJmsMessageCount = 0;
  /**
   * Not reset by doStart and starts at 0, so the first printStatus divides by the time since the
   * epoch and reports a rate close to 0.
   */
  static long oldTime = 0;
  /**
   * Counts status passes since the last start; printStatus writes statistics to the database when
   * it is a multiple of 5.
   */
  static long globalCounter = 0;
	
	//Hashmap to store publisher Info
  public static HashMap g_PubInfoMap = new HashMap();
  /**
   * Maps a server name to the SQL condition that limits it to its partition_id slice;
   * calculateProcessRange fills it.
   */
  public static HashMap g_partitionMap =new HashMap();
  /**
   * Server names whose order, after sorting, decides which partition slice each one gets.
   */
  public static ArrayList g_servers =new ArrayList();
  /**
   * Partition ids run from 0 to this value minus 1, so 0..999 are split among the servers.
   */
  final static int MAX_PARTITION_ID_NUMBER = 1000;

	/**
	 * Only opens the log; Clarify sessions are created later in initEventProcessor. fileName is
	 * the value list that follows -OutFile, or null when that option is absent.
	 */
	public ClarifyEventProcessor(String user, String passwd, String[] fileName)
	{
		// If -OutFile is given with no value, parseCommandLine returns an empty array, and
		// fileName[0] below then throws outside the try.
		String outFileName = null;
		m_UserName = user;
		m_PassWord = passwd;

		// Create Clarify Application
		m_App = new Application();
		m_App.initialize(); // init once, shutdown everything when stopping your application,
              			// releasing threads needs init

		//Check for FORM Contexts
		String strRelFlag = m_App.getEnvConfigItem("RELEASE_FORMCONTEXTS", "n");
		// Only "n" (case ignored) turns form-context release off; any other value, including the
		// empty string, turns it on.
		if(strRelFlag.compareToIgnoreCase("n") == 0)
	     m_bReleaseForms = false;
		else
			m_bReleaseForms = true;

		// initialize logging
		if (fileName == null)
		{
      // By default the log goes into the application's module directory rather than the working
      // directory.
      outFileName = m_App.getModuleDir() + "/DataChangeLog.log";
		}
		else
		{
			outFileName = fileName[0];
		}

		try
		{
			File fileProperties = new File(outFileName);
			// FileWriter without the append flag truncates an existing file, so each run starts a
			// fresh log.
			m_OutLogFile = new PrintWriter(new BufferedWriter(new FileWriter(fileProperties)));
			logToFile("                                        ClarifyEventProcessor Log");
			logToFile("                                      =============================\n");
			log("Start time                                  : " + new Date(), false);
			log("Logging output to file                      : " + fileProperties.getCanonicalPath(), true);
		}
		catch (Exception e)
		{
			// Any failure to open or write the file ends the process with exit status 0.
			System.out.println("Can't open file : DataChangeLog.log");
    	System.exit( 0 );
		}
	} // end ClarifyEventProcessor

	/**
	 * Requires user, password and -pl; with fewer than four arguments it prints usage and exits. A
	 * bare "-pl" still passes this check, because parseCommandLine returns an empty array rather
	 * than null.
	 */
	public static void main(String[] args)
	{
		ClarifyEventProcessor eventProcessor = null;
		try
		{
			// parse command line
			if ((args.length < 4) || (parseCommandLine(args, "-pl") == null))
			{
				printCommandLine();
				System.exit(0);
			}
			
			// The constructor can fail and exit, so this flag has to be set before anything that
			// could lead to cleanup.
			m_bStatusThreadDone = true; // start-up value for this variable

			String[] fileName = parseCommandLine(args, "-OutFile");
			// The username and password are positional, the first two arguments; every other
			// option may appear in any order after them.
			eventProcessor = new ClarifyEventProcessor(args[0], args[1], fileName);
			// process more command line options
			eventProcessor.processCommandLineOptions(args);

		// determine if the correct publishers
		if (eventProcessor.m_strPublisherNames != null)
		{

			// print information
			log("Data Collection Threads configured          : "
                   + eventProcessor.getDataCollectionThreadCount(), VERBOSE);
			// Start the Threads
              // create EventProcessor Context
              eventProcessor.initEventProcessor();

			// start the Status Thread -
			eventProcessor.start();
			// The status thread is started before "start" is processed, so restart and status
			// logic can run as soon as the threads exist.
			log("PrintStatus Thread                          : Started", VERBOSE);

			// Start doing startup.
			eventProcessor.doCommand(args, "start");

			// print out help screen
			eventProcessor.printHeader();
			// logPrompt prints without a newline, so the user types on the same line as the
			// prompt.
			logPrompt("\n" + '>', true);

			// Poll for commands
			try
			{
				// Reading ends on status 20 or when doCommand returns -1 for quit/exit/shutdown.
				while (m_ApplicationStatus != 20)
				{
          // A fresh DataInputStream wraps System.in on each pass; none of them is closed, and they
          // all share the same underlying stream.
          DataInputStream inputStream = null;
          try{
            inputStream = new DataInputStream(System.in);
          }catch (Exception ee) {}

          // At the end of input readLine returns null and trim throws NullPointerException; the
          // catch below logs it and the app shuts down.
          String command = inputStream.readLine();
          command = command.trim();

					// do the command
					if (eventProcessor.doCommand(args, command) == -1)
						break;
					logPrompt(">", true);

				}
			}
			catch (Exception e)
			{
				// Any exception in the command loop ends reading and falls through to the shutdown
				// block.
				log("MainThread: Exception happened - " + CboError.getStackTraceAsString(e) +
                     "\n--Terminating App", true);
			}
		}
		else
		{
			printCommandLine();
		}

		} // end try
		catch (Exception e5)
		{
			// This outer catch also handles parse errors from processCommandLineOptions, such as a
			// non-numeric -DCThreads value.
			log("MainThread: - Exception happend : " + CboError.getStackTraceAsString(e5), true);
		}

		// shutting down
		try
		{
			// Setting 20 first makes the status loop in run() end. cleanup then calls System.exit,
			// so nothing runs after it.
			setApplicationStatus(20);
			eventProcessor.cleanup();
		}
		catch (Exception e6)
		{
		}
	} // end main

	// get application status
	static int getApplicationStatus()
	{
		// Polled without synchronization by the status thread and by restartThreads to decide
		// whether to keep going.
		return m_ApplicationStatus;
	}

	// set application status
	static void setApplicationStatus(int val)
	{
		m_ApplicationStatus = val;
	}
	 // ****************************************************************
	// initEventProcessor: Initialize EventProcessor Context
	//
	// ****************************************************************
	void initEventProcessor()
	{ 
		 // Creates two independent sessions with the same credentials: m_Session for metadata and
		 // m_ClfyService's session for statistics records. Both are created once per process, not
		 // per start.
		 try {
		     // Initialize a Clarify Session
		     m_Session = m_App.createSession();
     		 // A named login happens only when both user and password are non-empty; otherwise the
     		 // predefined login is used.
     		 if ((m_UserName.compareToIgnoreCase("") != 0)
           	        && (m_PassWord.compareToIgnoreCase("") != 0))
       	         m_Session.login(m_UserName, m_PassWord, 0, "", 0, 0, "SERVER_PROCESS");
       		 else
              		 m_Session.predefinedLogin(0);
     		 
		     //check for License. Throw exception within if block. throw clauses within 
     		 //catch block throws application exception
     		 if(!m_Session.isLicenseValid("UNIV_XIG"))
      	 	 throw new CboError(m_Session,"ClarifyEventProcessor-Initialize",
                                        "XML_IGW_LICENSE_NOT_FOUND",null);
     		
     		 // The statistics service gets its own session so that it can be bound to the status
     		 // thread in printStatus without using m_Session.
     		 Session clfyServiceSession = m_App.createSession();
     		 if ((m_UserName.compareToIgnoreCase("") != 0)
           	        && (m_PassWord.compareToIgnoreCase("") != 0))
       	         clfyServiceSession.login(m_UserName, m_PassWord, 0, "", 0, 0, "SERVER_PROCESS");
       		 else
       	         clfyServiceSession.predefinedLogin(0);
     		 m_ClfyService= new KClarifyService(clfyServiceSession); 
		  }catch (Exception ee){
      		   // Any failure here, including a missing license, logs the error and exits with
      		   // status 0, skipping cleanup.
      		   log("Unable to create EventProcessorContext---" +CboError.getStackTraceAsString(ee), true);
      		   printCommandLine();
      		   if(m_App != null)
      		   {
			// On HP-UX the process exits before m_App.shutdown is called; elsewhere the
			// application is shut down first and then the process exits.
			String  os = System.getProperty("os.name");
			if(os.startsWith("HP-UX"))
        	   		System.exit( 0 );   
			m_App.shutdown();
      		   }
      		   System.exit( 0 );
  	      }
	}
	
	// ****************************************************************
	// EventProcessor: Initialize EventProcessor Context
	//
	// ****************************************************************
	private void init()
	{
		   // Called from doStart on every start, so the publisher metadata is read again after
		   // each stop.
		   try {
		   	// Establish Context based on Publisher and Event MetaData
		   	 m_EventProcessorContext = new KEventProcessorContext(m_Session);
			if (DEBUG)
			{
			  log("EventProcessor Context Created", false);
			  log("Number of publishers Records: " + getEventProcessorContext()
                   .getPublisherHeaderRecordsCount(), false);
			}

		   // Checks every name from -pl before any thread starts; one unknown name ends the whole
		   // process through the catch below.
		   for (int i = 0; i < m_strPublisherNames.length; i++)
		   {
		      if (getEventProcessorContext().getPublisherHeaderRecord( m_strPublisherNames[i]) == null)
		      {
		    	throw new Exception("Unknown publisher " + m_strPublisherNames[i]); 
		      }
		   } 
		  
                  log("Publisher and Event MetaData Reading        : Completed", VERBOSE);

		  }catch (Exception ee){
		   log("Unable to create EventProcessorContext---" +CboError.getStackTraceAsString(ee), true);
		   printCommandLine();
		   if(m_App != null)
		   {
			String  os = System.getProperty("os.name");
			if(os.startsWith("HP-UX"))
        	   System.exit( 0 );   
			 m_App.shutdown();
		   }
		   System.exit( 0 );
	  }
	}


	// ****************************************************************
	//  run
	//
	// ****************************************************************

	public void run()
	{
		  // nCurTime marks the start of the current status interval.
		  long nCurTime = System.currentTimeMillis();

// PrintStatus: allows application to pick a different method to handle status rather than
             // allways printing on screen
     	  m_bStatusThreadDone = false;
     	  // Status loop: it wakes each second so that it ends within about a second once status
     	  // reaches 20.
     	  while(m_ApplicationStatus != 20)
     	  {
     		 try{
     			Thread.sleep(1000);
     		 }catch(Exception e){}
   		  // At most once per STATUS_INTERVAL (60000 ms), it first retries failed publishers and
   		  // then reports status. An exception in either is logged, and the loop continues.
   		  if((System.currentTimeMillis() - nCurTime) > STATUS_INTERVAL)
   			{
         		  try{
         			// Restart the Threads
         			this.restartThreads();
         			// ----print out status----  
         			this.printStatus();
              
        			if(getShowStatus())
        			   logPrompt("\n" + '>', true);
         		  }catch(Exception e){
         			log("PrintStatus Thread: Exception happened - " + CboError.getStackTraceAsString(e), true);
         		  }
        		  
          	    // The timer is reset after the work, so each interval is counted from the end of
          	    // the previous status pass.
          	    nCurTime = System.currentTimeMillis(); 
    			}
    		}
     	// Setting the flag before calling cleanup releases a cleanup already waiting in main;
     	// cleanup is synchronized, so the two calls run one after the other, and the first to
     	// reach System.exit ends the process.
     	m_bStatusThreadDone = true;
     	//cleanup as soon as the application is terminating
     	//and not wait until stop command before cleanup	
     	cleanup();
	}
	//****************************************************************
	//	cleanup
	//
	// ****************************************************************
	private synchronized void cleanup()
	{
    // Runs doStop again, waits for the status thread, releases sessions and the log file, then
    // shuts down the application and exits. It does not return.
    log( "Exiting ClarifyEventProcessor", true );
		doStop(); // send stop message to all threads again
		// release and destroy threads
	     
		m_ApplicationStatus = 20;
		// wait for Print Status to end
		while(!m_bStatusThreadDone)
		{
		   try{
		      if(!m_bStatusThreadDone)
	   			   Thread.sleep(500);
	   			else
	   				break;
	   	  }catch(Exception e){}
		}
		log("PrintStatus Thread: Ended", VERBOSE);

		// release resources
		if(m_Session != null)
		{
		    try{
			 // Errors during release are ignored so that shutdown continues to System.exit.
			 m_Session.release();
			 m_Session = null;
		    }catch (Exception e){}
		    
		    try{
		    	// The statistics service is closed only when m_Session was still set, since both
		    	// were created together in initEventProcessor.
		    	m_ClfyService.close();
		    }catch(Exception e2) {}
		} 
		   
		// After this, log calls reach the console only; logToFile ignores a null writer.
		if (m_OutLogFile != null)
		{
			m_OutLogFile.close();
			m_OutLogFile = null;
		}
		
		if(m_bShowDiagnosticInfo || DEBUG ||VERBOSE)
		   log("Finally - "+ getApp().getDiagnosticInfo(),false);
        
        // Shutdown the App
        String  os = System.getProperty("os.name");
	// On HP-UX the process exits without application shutdown or release; elsewhere both run
	// before exit.
	if(os.startsWith("HP-UX"))
        	System.exit( 0 );   
        getApp().shutdown();
        getApp().release();
        System.exit( 0 );
	}

	// ****************************************************************
	// doCommand: Handle the Commands
	//
	// ****************************************************************
	private int doCommand(String[] args, String command)
	{
		// Commands are matched ignoring case. The return value is -1 only for quit/exit/shutdown
		// and 0 for everything else, including unknown commands.
		if (command.compareToIgnoreCase("showstatus_on") == 0)
		{
			m_bShowStatus = true;
			log("Console status logging per minute           : Enabled", true);
		}
		else if (command.compareToIgnoreCase("showstatus_off") == 0)
		{
			m_bShowStatus = false;
			log("Console status logging per minute           : Disabled", true);
		}
		else if(command.compareToIgnoreCase("trace_on") == 0)
		{
			DEBUG= true;
		}
		else if(command.compareToIgnoreCase("trace_off") == 0)
		{
			DEBUG = false;
		}
		else if (command.compareToIgnoreCase("start") == 0
               && m_bProcessingStarted  == false)
		{
			// Processing can be started again only after a stop has reset m_bProcessingStarted.
			log("\nStarting ClarifyEventProcessor\n", true);
			doStart();
		  // Resetting the pass counter means the first database statistics write after a start
		  // comes on the fifth status pass.
		  globalCounter = 0;
		}
		else if (command.compareToIgnoreCase("start") == 0 && m_bProcessingStarted == true)
		{
			log("Already started - need to stop to start again", true);
		}
		else if (command.compareToIgnoreCase("stop") == 0)
		{
			// doStop blocks the console until every worker thread has reported that it is done.
			doStop();
		}
		else if ((command.compareToIgnoreCase("quit") == 0)||
		         (command.compareToIgnoreCase("exit") == 0)||
		         (command.compareToIgnoreCase("shutdown") == 0))
		{
			log("Stop and Exiting immediately", true);
			// The caller stops reading and runs the shutdown path; the threads are stopped there
			// by cleanup.
			return -1;
		}
		else if (command.compareToIgnoreCase("help") == 0)
		{
			printHelp();
		}
        else if (command.compareToIgnoreCase("javameminfo") == 0)
        {
          printJavaHeapInfo();
        }
		else if (command.compareToIgnoreCase("") == 0)
		{
			// empty input - nothing to do
		}
		else
		{
			log("Command-'" + command + "' not Supported", true);
		}
		return 0;
	} // doCommand

	// ****************************************************************
	// isProcessing: is the ClarifyEventProcessor processing
	//
	// ****************************************************************
	boolean isProcessing()
	{
		return m_bProcessingStarted; 
	}
	
	//****************************************************************
	// calculateProcessRange: splits the partition id range evenly
	// among the configured servers
	//
	//****************************************************************
	
	private void calculateProcessRange()
	{
		// Splits 0..999 into equal slices, one per sorted server name, with the last slice taking
		// the remainder. With 3 servers, range is 333: the first gets 0..332, the second 333..665
		// and the third 666..999. A single server gets an empty fragment, so it has no partition
		// filter. At least one server is required, because an empty list makes the division throw
		// ArithmeticException.
		String serverRange = "";
		String serverName = "";
		
		// Sorting makes the slice each name gets depend only on the set of names, not on the order
		// in which they were added.
		Collections.sort(g_servers);
		// Integer division: any remainder goes to the last server through the
		// MAX_PARTITION_ID_NUMBER-1 upper bound below.
		int range = MAX_PARTITION_ID_NUMBER/g_servers.size();
		for(int i=0; i < g_servers.size();i++)
		{
			serverName =(String) g_servers.get(i);
			if (g_servers.size() ==1)
		    {
				g_partitionMap.put(serverName,serverRange);
		    }
			else
			{
		    	StringBuffer buf = new StringBuffer();
			    buf.append(" and partition_id>=");
		    	buf.append(i*range);
		    	buf.append(" and partition_id<=");
		    	if(i != g_servers.size()-1 )
		    		buf.append((i+1)*range-1);
		    	else
		    		buf.append(MAX_PARTITION_ID_NUMBER-1);
			    buf.append(" ");
			    // Each fragment begins with " and ", so it can be appended to an existing SQL
			    // condition.
			    serverRange = buf.toString();
			    g_partitionMap.put(serverName,serverRange);
			    // Only multi-server ranges are traced; the single-server case stores an empty
			    // string and logs nothing.
			    m_App.traceAlways_("*****EP Partition range for node :"+serverName+" is "+serverRange);
			}
		}
	}
        
	// ****************************************************************
	// doStart: Start the Threads
	//
	// ****************************************************************
	void doStart()
	{
		// The flag is set first, so a repeated "start" is refused even if a later step throws. The
		// statistics baselines go back to zero so that the first status pass measures from this
		// start.
		m_bProcessingStarted = true;
		oldCollectionCountSuccess = 0;
                oldCollectionCountFailures = 0;
                oldPublishCountSuccess = 0;
                oldPublishCountFailures = 0;
		oldCustomAckResubmitCount = 0;
                oldCustomAckSuccessCount = 0;
                oldCustomAckFailureCount = 0;
		oldJmsMessageCount = 0;

		// create EventProcessor Context
		init();

		// Status 1 lets restartThreads act; doStop sets 10 to switch it off.
		m_ApplicationStatus = 1;

		// create and start threads that do the work
		m_PublisherThreadCount = m_strPublisherNames.length;

		//Partitioning, calculate the range
        calculateProcessRange();
        
		//log the number of publishers and servers being started 
		log("Starting number of publishers : " + m_PublisherThreadCount, true);
		
		//Log Publisher Config Info
		for(int i = 0; i < m_PublisherThreadCount; i++)
		{
			String strEventType =", Sequenced Publisher : true";		
		    // Every -pl name needs a KPublisherInfo entry in g_PubInfoMap; a missing entry throws
		    // NullPointerException when m_sequenced is read.
		    KPublisherInfo pubInfo = (KPublisherInfo)g_PubInfoMap.get(m_strPublisherNames[i]);
			if(!pubInfo.m_sequenced){
			  strEventType =", Sequenced Publisher : false,";	
              strEventType = strEventType+" Configured number of servers: "+g_servers.size();
			}  
		    log("Configured publisher : " + pubInfo.m_strName  +",  nEventsQuerySize : "+pubInfo.m_nMaxCount + 
		    		strEventType,true);
		}
		
		// DataCollection
		startDataCollectionThreads();
		// Publisher Threads
		for(int i = 0; i < m_PublisherThreadCount; i++)
		startPollerThread(i);

		//CUSTOM ACK HANDLER THREAD
		if (m_bCustomAckThreadRequired)
			startCustomAckListenerThread();

		//JMS ACK LISTENER THREAD
		if (m_bJmsAckThreadRequired)
			startJmsAckListenerThread();

		//JMS ACK TIMEOUT ANALYZER THREAD
		if (m_bJmsAckTimeoutThreadRequired)
			startJmsAckTimeoutAnalyzerThread();

		// If any start step throws, its RuntimeException reaches the caller and this line is not
		// reached.
		log("\nClarifyEventProcessor startup completed\n", true);
	} // doStart

	// ****************************************************************
	// doStop: Stop/Shutdown all threads
	//
	// ****************************************************************
	void doStop()
	{
		// Status 10 tells the worker threads to stop and stops restartThreads from starting new
		// ones.
		m_ApplicationStatus = 10;

		log("Time: "+ new Date() +"\nStopping ClarifyEventProcessor, Notifying all threads", true);

		// Each pass waits a second, prints a progress dot and closes the shared queue again. It
		// repeats until the static counters of every thread class are zero and every listener
		// reports done.
		do
		{			
			// wait for thread to stop - expecting a sleep might have occured
			try
			{
				// The one-second sleep gives threads that may be sleeping time to notice the
				// status change.
				Thread.sleep(1000); // every second
				System.out.print("."); // write a "." indicate stop progress
                                      // being made
			}
			catch (Exception ee)
			{
			}

			// Closing the queue is repeated on every pass, and it does nothing before the queue
			// exists.
			terminateDataCollectionQueue();
		}
		// loop until all threads have stopped
		while ((KPublisherEventPollerThread.getPollerThreadCount() != 0)
                   || (KPublishEventDataThread.getPublishEventThreadCount() != 0)
                   || (KDataCollectionThread.getDataCollectionThreadCount() != 0)
                   || !KCustomAckListenerThread.getDone()
                   || !KJmsAckTimeoutAnalyzerThread.getDone()
                   || !KJmsAckListenerThread.getDone());

		log("\nClarifyEventProcessor is stopped\n", true);
        	if(m_bShowDiagnosticInfo || DEBUG ||VERBOSE)
		 log("App.getDiagnosticInfo() - "+ getApp().getDiagnosticInfo(),false);
        // Only cleared after all threads report stopped, so "start" stays refused until doStop has
        // finished.
        m_bProcessingStarted = false;
            
	} // doStop()

	// ****************************************************************
	// startDataCollectionThreads: Start the Data Collection and Publisher
	// Data Threads
	//
	// ****************************************************************
	private void startDataCollectionThreads()
	{
		try
		{

			// create instances of DataCollection Thread objects
			m_DataCollectionThread = new KDataCollectionThread[ getDataCollectionThreadCount() ];

			// create a generic queue to be used for sending events from the
      // Poller Threads to the DataCollection Threads
			createDataCollectionQueue();

			// determine the number of Worker Threads to be created
      // Start the worker Threads, all of them get the Context for the queues
			for (int i = 0; i < m_DataCollectionThreadCount; i++)
			{
				// Create the threads
				m_DataCollectionThread[i] = new KDataCollectionThread(m_App, m_UserName, m_PassWord,
                    m_Poller2DataCollectQueue);

				// Start the threads
				m_DataCollectionThread[i].start();
			}

			// Set up the thread state array
			m_PublisherEventPollerThread = new KPublisherEventPollerThread[m_PublisherThreadCount];
		}
		catch (Exception e)
		{
			log("UnRecoverable Exception while starting threads " + CboError.getStackTraceAsString(e) +
                 " - Terminating app", true);
			// Only the message is passed on; the full stack trace has already been logged above.
			throw new RuntimeException(e.getMessage());
		}
	} // startDataCollectionThreads

	// ****************************************************************
	// startCustomAckListenerThread: start the listener thread that will handle
	// custom acknowledgments
	//
	// ****************************************************************
	private void startCustomAckListenerThread()
	{
		try
		{
			// The listener gets the context built by init() for this start, so it must be created
			// after init.
			m_CustomAckListenerThread = new KCustomAckListenerThread(m_App, m_UserName, m_PassWord,
               getEventProcessorContext());
			// Start the thread
			m_CustomAckListenerThread.start();
			log("CustomAckListenerThread                     : Started", VERBOSE);
		}
		catch (Exception e)
		{
			log("UnRecoverable Exception while starting CustomAckListenerThread " +
                   CboError.getStackTraceAsString(e) + " - Terminating App", true);
			throw new RuntimeException(e.getMessage());
		}
	} // startCustomAckListenerThread

	// ****************************************************************
	// startJmsAckTimeoutAnalyzerThread: start the thread that will handle
	// received events that have timed out and, if necessary, resubmit them
	//
	// ****************************************************************
	private void startJmsAckTimeoutAnalyzerThread()
	{
		try
		{
			// Started only when -NOJMSTIMEOUTTHREAD is absent; any construction or start error
			// becomes a RuntimeException after logging.
			m_JmsAckTimeoutAnalyzerThread = new KJmsAckTimeoutAnalyzerThread(m_App, m_UserName,
                  m_PassWord, getEventProcessorContext());
			m_JmsAckTimeoutAnalyzerThread.start();
			log("JmsAckTimeoutAnalyzerThread                 : Started", VERBOSE);
		}
		catch (Exception e)
		{
			log("UnRecoverable Exception while starting KJmsAckTimeoutAnalyzerThread " +
                  CboError.getStackTraceAsString(e) + " - Terminating App", true);
			throw new RuntimeException(e.getMessage());
		}
	} // startJmsAckTimeoutAnalyzerThread

	// ****************************************************************
	// startJmsAckListenerThread:start the thread that will handle received
	// acks/nacks
	//
	// ****************************************************************
	private void startJmsAckListenerThread()
	{
		try
		{
			// Started only when -NOJMSACKTHREAD is absent; this catch logs under the custom-ack
			// thread's name.
			m_JmsAckListenerThread = new KJmsAckListenerThread(m_App, m_UserName, m_PassWord,
                 getEventProcessorContext());
			m_JmsAckListenerThread.start();
			log("JmsAckListenerThread                        : Started", VERBOSE);
		}
		catch (Exception e)
		{
			log("UnRecoverable Exception while starting CustomAckListenerThread " +
                  CboError.getStackTraceAsString(e) + " - Terminating App", true);
			throw new RuntimeException(e.getMessage());
		}
	} // startJmsAckListenerThread

	// ****************************************************************
	// startPollerThread: Start the poller threads
	//
	// ****************************************************************
	private void startPollerThread(int position)
	{
		// Called once per publisher by doStart, and again by restartThreads to retry a failed
		// connection. Each call replaces the thread object in the given slot.
		KPublisherInfo pubInfo = (KPublisherInfo)g_PubInfoMap.get(m_strPublisherNames[position]);

		try
		{
			// See if this publisher exists
			KDaPublisherHeaderRecord pubHdrRec = getEventProcessorContext()
                  .getPublisherHeaderRecord(pubInfo.m_strName);
			// A missing header record is logged and turned into a RuntimeException by the outer
			// catch.
			if (pubHdrRec == null)
			{
				log("Unrecoverable Error - Publisher Unknown or not configured : " + pubInfo.m_strName +
                     " not started", true);
				throw new Exception("Unknown publisher - " + pubInfo.m_strName);
			}

			// create a new publisher context if publisher is active
			if (pubHdrRec.isActive())
			{
				// Get a list of the publisher'd events from
        // this event processors publisher event cache
				KDaPublisherEventRecord pubEvtRecs[] = getEventProcessorContext()
                      .getPublisherEventsRecords(pubHdrRec.getObjid());

				// create publisher context
				KPublisherContext pubContext = getEventProcessorContext()
                    .getPublisherContext(pubInfo.m_strName);
				// An existing context is reused on retries, so its retry count and abort flag
				// carry over. Only a newly created context has its remaining interval set here.
				if (pubContext == null)
				{
					pubContext = new KPublisherContext(pubHdrRec, pubEvtRecs);
					if (DEBUG) log("New publisher context created : " + pubInfo.m_strName, false);
					getEventProcessorContext().setPublisherContext(pubInfo.m_strName, pubContext);

					//create a new publisher context then set retry variables
					pubContext.setConnectionRetryIntervalRemaining( pubContext.getConnectionRetryInterval() );
				}
				// Create the threads
				m_PublisherEventPollerThread[position] = new KPublisherEventPollerThread(m_App,
                    pubContext, m_UserName, m_PassWord,pubInfo.m_nMaxCount, 
                    pubInfo.m_sequenced, (String)g_partitionMap.get(m_strNodeName),
				    m_nPoller2PublisherQueueSize, m_Poller2DataCollectQueue);
				
				if(DEBUG)
				{
					if(!pubInfo.m_sequenced)	
				    log("Server : " + m_strNodeName + (String)g_partitionMap.get(m_strNodeName),true);
				}
				
			    try
			    {
			    	// With -DISABLEPUBLISHERS nothing is initialized, and the counters below are
			    	// still reset as if the connection succeeded.
			    	if(m_bPublisherThreadsRequired)
				       m_PublisherEventPollerThread[position].initializePublisher();
					// On success the retry count goes back to 0 and the wait is reset to the full
					// interval.
					pubContext.setConnectionRetryIntervalRemaining(pubContext.getConnectionRetryInterval());
					pubContext.setCurrentConnectionRetryCount(0);
			    }
			    catch(Exception e4){
			    	// On failure the thread is marked disconnected, which restartThreads later
			    	// reads. The count goes up by one per attempt: the first failure moves it from
			    	// 0 to 1.
			    	m_PublisherEventPollerThread[position].setConnectionStatus(false);
			      if(pubContext.getCurrentConnectionRetryCount() == 0)
			      {
			       //here we set the interval after the initial connection attempt so that if the customer
			      	//enters a negative value for the retry interval then the initial attempt will not be hindered
			      	pubContext.setConnectionRetryIntervalRemaining(pubContext.getConnectionRetryInterval());
			      }
			      pubContext.setCurrentConnectionRetryCount(pubContext.getCurrentConnectionRetryCount() + 1);
			   }
			   // The thread is started whether or not initialization succeeded, as long as
			   // publisher threads are enabled.
			   if(m_bPublisherThreadsRequired)
			   {
			    m_PublisherEventPollerThread[position].start();
			    log("Publisher Thread                            : " + pubInfo.m_strName + " started", VERBOSE);
			   }
		
				// ------ At this point initialization is complete for this publisher ------
				getEventProcessorContext().addConfiguredPublisherNames(pubHdrRec.getPublisherName());
			}
			else
			{
				log("Publisher Name                              : " + pubHdrRec.getPublisherName() +
                     "  is not active", true);
				// set publisher thread to not active
				m_PublisherEventPollerThread[position] = new KPublisherEventPollerThread(m_App,null, m_UserName,
                    m_PassWord, pubInfo.m_nMaxCount, pubInfo.m_sequenced, 
                    (String)g_partitionMap.get(m_strNodeName), m_nPoller2PublisherQueueSize, null);
				m_PublisherEventPollerThread[position].setActive(false);
			}
		}

		catch (Exception e)
		{
			log("UnRecoverable Exception while starting threads " + CboError.getStackTraceAsString(e) +
                 " - Terminating app", true);
			throw new RuntimeException(e.getMessage());
		}

	} // end startPollerThread

	// ****************************************************************
	// processCommandLineOptions: process command line options
	//
	// ****************************************************************
	void processCommandLineOptions(String[] args)
	{
		// Integer.parseInt throws NumberFormatException on a non-numeric value, which main's outer
		// catch turns into a shutdown.
		String[] dcthreads = parseCommandLine(args, "-DCThreads"); // default to 5
		if (dcthreads != null && dcthreads[0] != null)
			setDataCollectionThreadCount(Integer.parseInt(dcthreads[0]));
		else
			setDataCollectionThreadCount(5);

		// Boolean options are matched ignoring case anywhere in args, so a value equal to an
		// option name also sets it.
		DEBUG = findCommandLine(args, "-DEBUG");
		VERBOSE = findCommandLine(args, "-VERBOSE");
		m_bShowStatus = findCommandLine(args,"-ShowStatus");
		m_bPrintDiag  = findCommandLine(args,"-PrintDiag");
		m_LogStatistics = !(findCommandLine(args,"-NoLogStats"));
		if(m_bShowStatus)
		  log("Console status logging per minute           : Enabled", VERBOSE);
		else
		  log("Console status logging per minute           : Disabled", VERBOSE);
		
		if(m_LogStatistics)
		  log("Statistics logging on to database           : Enabled", VERBOSE);
		else
		  log("Statistics logging on to database           : Disabled", VERBOSE);	

		m_bJmsAckThreadRequired = !(findCommandLine(args,"-NOJMSACKTHREAD"));
		m_bJmsAckTimeoutThreadRequired = !(findCommandLine(args,"-NOJMSTIMEOUTTHREAD"));
		m_bCustomAckThreadRequired = !(findCommandLine(args,"-NOCUSTOMACKTHREAD"));
		m_bPublisherThreadsRequired = !(findCommandLine(args,"-DISABLEPUBLISHERS"));
		m_bShowDiagnosticInfo  = findCommandLine(args,"-ShowDiagInfo");

		// ##### listed publishers only
		m_strPublisherNames = parseCommandLine(args, "-pl");
		
		if(m_strPublisherNames!= null)
		{
			m_PublisherThreadCount = m_strPublisherNames.length;
		}
		log("Number of publishers configured             : " + m_PublisherThreadCount, true);
		// Each numeric option below falls back to its default only when the option is absent
		// entirely.
		String[] tempPollTime = parseCommandLine(args, "-JTP");
		if(tempPollTime == null)
		{
			m_nJmsAckTimeoutPollInterval = DEFAULT_JMS_TIME_OUT_ANALAZER_POLLING_INTERVAL;
		}
		else
		{
			// parseInt errors here also end startup through main's outer catch.
			m_nJmsAckTimeoutPollInterval = Integer.parseInt(
            tempPollTime[0]);
		}
		log("JmsAckTimeoutPollInterval                   : " + m_nJmsAckTimeoutPollInterval, VERBOSE);

		String[] strDataCollectQueueSize = parseCommandLine(args, "-DCQ");
		if (strDataCollectQueueSize == null)
			m_nDataCollectQueueSize = DEFAULT_DATA_COLLECT_QUEUE_SIZE;
		else
			m_nDataCollectQueueSize = Integer.parseInt(strDataCollectQueueSize[0]);

		log("Data collect queue size                     : " + m_nDataCollectQueueSize, VERBOSE);

		String[] strPoller2PubQueueSize = parseCommandLine(args, "-P2PQ");
		if (strPoller2PubQueueSize == null)
			m_nPoller2PublisherQueueSize = DEFAULT_POLLER2PUBLISHER_QUEUE_SIZE;
		else
			m_nPoller2PublisherQueueSize = Integer.parseInt(strPoller2PubQueueSize[0]);

		log("Poller2PublisherQueue size                  : " + m_nPoller2PublisherQueueSize, VERBOSE);

		String[] strCustomAckTime = parseCommandLine(args, "-CAT");
		if (strCustomAckTime == null)
			m_nCustomAckSleepTime = DEFAULT_CUSTOM_ACK_SLEEP_TIME;
		else
			m_nCustomAckSleepTime = Integer.parseInt(strCustomAckTime[0]);

		log("Custom ack thread run interval              : " + m_nCustomAckSleepTime, VERBOSE);

	} // end processCommandLineOptions

	void setNodeName( String nodeName )
	{
		// Static, so all instances and threads share one node name.
		m_strNodeName = nodeName;
	}

	String getNodeName()
	{
		return m_strNodeName;
	}
	
	// ****************************************************************
  // These methods compute statistical information
  //
  // ****************************************************************
	long getPublishEventSuccessCount()
    {
        // Each of these getters returns a static counter held by a thread class; printStatus reads
        // the same counters directly.
        return KPublishEventDataThread.getPublishedDataCountSuccess();
    }
    long getPublishEventFailureCount()
    {
        return KPublishEventDataThread.getPublishedDataCountFailures();
    }
    long getDataCollectSuccessCount()
    {
        return KDataCollectionThread.getDataCollectionCountSuccess();
    }
    long getDataCollectFailedCount()
	{
		return KDataCollectionThread.getDataCollectionCountFailures();
	}
    long getCustAckSuccessCount()
    {
        return KCustomAckListenerThread.getCustomAckSuccess();
    }
    long getCustAckFailedCount()
	{
		return KCustomAckListenerThread.getCustomAckFailed();
	}
    long getDataCollectResubmitCount()
    {
        return KDataCollectionThread.getDataCollectionCountResubmits();
    }
    long getPublishEventResubmitCount()
    {
        return KPublishEventDataThread.getPublishEventThreadResubmits();
    }
    long getInvalidJmsMsgCount()
	{
		return KJmsAckListenerThread.getInvalidMessageCount();
	}
    long getJmsMessageCount()
    {
        return KJmsAckListenerThread.getMessageCount();
    }
    long getCustAckResubmitCount()
    {
    	return KCustomAckListenerThread.getCustomAckResubmitCount();
    }
	// ****************************************************************
	// printStatus: Print the Status for all the threads
	//
	// ****************************************************************
	private void printStatus()
	{
		// Compute and save the current data

    long collectionCountSuccess = KDataCollectionThread.getDataCollectionCountSuccess();
    // Snapshots of the running totals are compared with the baselines saved in the previous pass.
    long collectionCountFailures = KDataCollectionThread.getDataCollectionCountFailures();
    long publishCountSuccess = KPublishEventDataThread.getPublishedDataCountSuccess();
    long publishCountFailures = KPublishEventDataThread.getPublishedDataCountFailures();
    long currentTime = System.currentTimeMillis();
    // The rate is scaled to a full minute: 120 new successes over 90000 ms gives 120 / 1.5 = 80.
    // abs and the int cast drop the sign and the fraction.
    int collectsPerMinute = (int) Math.abs((double)(collectionCountSuccess - oldCollectionCountSuccess)
                               / ((double)(currentTime - oldTime) / (double)STATUS_INTERVAL));
    int publishPerMinute = (int) Math.abs((double)(publishCountSuccess - oldPublishCountSuccess)
                                / ((double)(currentTime - oldTime) / (double)STATUS_INTERVAL));
    long currentCustAckSuccess   = KCustomAckListenerThread.getCustomAckSuccess();
		long currentCustAckFailure   = KCustomAckListenerThread.getCustomAckFailed();
		long currentCustAckResubmit  = KCustomAckListenerThread.getCustomAckResubmitCount();
		long currentJmsMessageCount = KJmsAckListenerThread.getMessageCount();
		long currentInvalidJmsMessageCount = KJmsAckListenerThread.getInvalidMessageCount();
    long currentDataCollectionResubmits = KDataCollectionThread.getDataCollectionCountResubmits();
    long publishEventResubmits = KPublishEventDataThread.getPublishEventThreadResubmits();


		//StringBuffer used for writing the complete stats to the database
                StringBuffer msgString = new StringBuffer(); 
                StringBuffer consoleMsg = new StringBuffer();

                Date x = new Date();
                
                // Counting starts at 1 after a start, so the fifth pass is the first database
                // write.
                globalCounter++;
                log("\n Time : "+x + "\n", this.getShowStatus() );
				// Every slot is filled, including inactive placeholders, because startPollerThread
				// has run for each index by this point.
				for (int nLoop = 0; nLoop < m_PublisherThreadCount; nLoop++)
				{
					m_PublisherEventPollerThread[nLoop].printThreadStatus();
				}
                                
                // The console report uses the raw difference from the last pass rather than the
                // time-scaled rate used for collections below.
                consoleMsg.append("\n Published events during last minute   : " + 
                (publishCountSuccess - oldPublishCountSuccess)+ "\n");
                consoleMsg.append(" Published events since start          : " + publishCountSuccess + 
                ", Publisher failures: "+ publishCountFailures+"\n");
                consoleMsg.append(" Custom ack successes since start      : " + 
                 currentCustAckSuccess+ ", Custom ack failures: "+currentCustAckFailure+"\n");
                consoleMsg.append(" JMS ack messages processed since start: "+
                currentJmsMessageCount+ ", Invalid JMS messages: "+
                currentInvalidJmsMessageCount+"\n");
                consoleMsg.append(" Data collect resubmits since start    : "+ 
                currentDataCollectionResubmits);
                consoleMsg.append(" PublishEvent resubmits since start    : "+publishEventResubmits);

                log(consoleMsg.toString(), this.getShowStatus() );
		
		// The collection rate and the current queue fill go to the file only; print is false for
		// this part.
		String msg = " Data collection successes during last minute: " +collectsPerMinute+
                " ( DataCollectQueueSize:  "+ m_Poller2DataCollectQueue.getCount()+")\n";
                msgString.append(msg);
		msg    = " Data collection successes since the start   : " + collectionCountSuccess +
                 ", Data collection failures : " + collectionCountFailures + "\n";
                msgString.append(msg);
		msg    = " Custom ack resubmits during last minute     : " + 
                (currentCustAckResubmit - oldCustomAckResubmitCount);
                msgString.append(msg);
                
		log(msgString.toString(),false);
		
		//Log the above stats in the database
                String completeMsg = consoleMsg.append(msgString).toString(); //Append the consol and msgString into one.
                // Statistics go to the database on every fifth pass, about once every five
                // minutes. The session is first bound to this status thread because the service
                // was created on the main thread.
                if( m_LogStatistics  && ((globalCounter%5) == 0) )
                {
               	  m_ClfyService.getClarifySession().establishOnCurrentThread();
               	  m_ClfyService.logRecord(null, null, 75,
               		               "PublisherStats","","",completeMsg.toString());
                }
		
        // we print Diagnostic information to log file out instead of Console
        if(m_bShowDiagnosticInfo)
        	printJavaHeapInfo();
		// save current data for the next interation
		oldTime = currentTime;
		// Saved values become the baselines for the next pass. oldTime is set here, so the next
		// rate uses the real elapsed time.
		oldCollectionCountSuccess = collectionCountSuccess;
		oldCollectionCountFailures = collectionCountFailures;
		oldPublishCountSuccess = publishCountSuccess;
		oldCustomAckSuccessCount = currentCustAckSuccess;
		oldCustomAckFailureCount = currentCustAckFailure;
		oldCustomAckResubmitCount = currentCustAckResubmit;
		oldJmsMessageCount = currentJmsMessageCount;
	} // printStatus

    private void printJavaHeapInfo()
    {
      // maxMemory is the heap ceiling, while freeMemory is the free space inside the heap already
      // allocated, so the two figures are measured against different totals.
      Runtime rc = Runtime.getRuntime();
      long totalHeapMemory = rc.maxMemory();
      long freeHeapMemory = rc.freeMemory();
      log(" Available Java heap memory :"+ totalHeapMemory +" free memory :"+ freeHeapMemory,true);
    }


	// ****************************************************************
	// restartThreads : ReStart the Threads if needed
	//
	// ****************************************************************
	private void restartThreads()
	{
		//If application is shutting down do not restart anything
		if(getApplicationStatus() >= 10 )
		return;
		// Restart Publisher Threads
    KPublisherContext pubContext;
    // For each publisher that has a context, a thread that is active, disconnected and not aborted
    // is retried while its count is within the limit and its wait has run out. Past the limit it
    // is aborted; otherwise its wait shrinks by 60 per pass. With an interval of 180, passes one
    // to three bring the wait to 120, 60 and 0, and the fourth pass retries.
    for (int nLoop = 0; nLoop < m_PublisherThreadCount; nLoop++)
    {
      // Get the publisher context
      pubContext = getEventProcessorContext().getPublisherContext(m_strPublisherNames[nLoop]);
      // Inactive or unknown publishers have no context and are skipped.
      if(pubContext == null)
      {
        continue;
      }

      if( (m_PublisherEventPollerThread[nLoop].isActive() )
          && (m_PublisherEventPollerThread[nLoop].getConnectionStatus() == false) 
          && (pubContext.isPublisherAborted() == false))
      {
    	if((m_PublisherEventPollerThread[nLoop].getConnectionStatus() == false) 
    			 && (pubContext.getCurrentConnectionRetryCount() <= pubContext.getConnectionRetryCount()) 
    			 && (pubContext.getConnectionRetryIntervalRemaining() <= 0 ))
        {
           // The log shows attempts so far against the configured maximum.
           log("Attempting " + pubContext.getCurrentConnectionRetryCount() + "/" 
                            + pubContext.getConnectionRetryCount() + ", Starting publisher : " +
                            m_strPublisherNames[nLoop], true );
                     
           /*start publisher threads*/
           startPollerThread(nLoop);
           //below line is necessary here cause if any connection failed publisher thread getConnectionStatus will be false.
           pubContext.setConnectionRetryIntervalRemaining(pubContext.getConnectionRetryInterval());
           
        }
        else if( (m_PublisherEventPollerThread[nLoop].getConnectionStatus() == false)
                 && (pubContext.getCurrentConnectionRetryCount() > pubContext.getConnectionRetryCount()))
        {
          // The count is one past the limit at this point, so the number printed is the count
          // minus one.
          log("Publisher  : " + 
              m_strPublisherNames[nLoop] +" Connection Failed, Max retries reached :" + 
              (pubContext.getCurrentConnectionRetryCount()-1)+" to start this publisher you need to stop and start ClarifyEventProcessor" , true);
          // The abort flag keeps this publisher out of the retry branch until the next start,
          // which builds a new context in init().
          pubContext.setPublisherAborted();
        }
        else
        {
          // The 60 subtracted matches the one-minute status interval, so the remaining interval
          // counts down in seconds.
          pubContext.setConnectionRetryIntervalRemaining(pubContext.getConnectionRetryIntervalRemaining() - 60);
        }
      }
      else if ( (m_PublisherEventPollerThread[nLoop].isAlive() == false) && (pubContext != null))
      {
        pubContext.setConnectionRetryIntervalRemaining(pubContext.getConnectionRetryIntervalRemaining() - 60);
      }
    }
	} // restartThreads()

	private void printHeader()
	{
		log("                      ClarifyEventProcessor console", true);
		log("                     -------------------------------\n\n\n", true);

		// print help commands
		printHelp();
	} // printHeader

	// printCommandLine: Print the command syntax
	//
	// ****************************************************************
	private static void printCommandLine()
	{
		// Often called before the log file is open, so these lines may only reach the console.
		log("Usage: com.dalvatec.daevtpub.EventProcessor <username> <password> -pl <pub1 pub2 ... pubx> [-DCThreads number] [-OutFile FileName] [-NoLogStats] [-ShowStatus]\n", true);
		log("required command line options", true);
		log("   <username>     Clarify username", true);
		log("   <password>     Clarify password",true);
		log("   -pl            Publisher List, list of publishers seperated by space\n", true);
		log("other options", true);
		log("   -DCThreads     Number of Data Collection Threads, default is 5 threads",true);
		log("   -OutFile       FileName where the ClarifyEventProcessor log is written, default filename is DataChangeLog.log in current directory",true);
		log("   -NoLogStats    Disable logging of statistical information to the Database every 5 minutes, default is enable logging to Database",true);
		log("   -ShowStatus    Enable logging of status and statistical information on console, default is console logging disabled",true);

	}// printCommandLine

	// ****************************************************************
	// printHelp: Print help screen
	//
	// ****************************************************************
	private void printHelp()
	{
		// trace_on, trace_off and javameminfo are accepted by doCommand but are not listed here.
		log("Commands supported - help, start, stop, quit/exit/shutdown, showstatus_on, showstatus_off", true);
	}

	// ****************************************************************
	// getShowStatus
	//
	// ****************************************************************
	static boolean getShowStatus()
	{
		return m_bShowStatus;
	} // getShowStatus

	// ****************************************************************
	// getConsole
	//
	// ****************************************************************
	private BufferedReader getConsoleInput()
	{
		// Each call wraps System.in in a new reader.
		BufferedReader br = null;
		br = new BufferedReader(new InputStreamReader(System.in));
		return br;
	} // getConsoleInput

	// ****************************************************************
	// getDataCollectionQueue
	//
	// ****************************************************************
	private KGenericQueue getDataCollectionQueue()
	{
		return m_Poller2DataCollectQueue;
	} // getDataCollectionQueue

	// ****************************************************************
	// createDataCollectionQueue
	//
	// ****************************************************************
	private void createDataCollectionQueue()
	{
		// Named for log output; its capacity comes from -DCQ.
		m_Poller2DataCollectQueue = new KGenericQueue("Poller2DataCollectQueue" , m_nDataCollectQueueSize);
	} // createDataCollectionQueue

	// ****************************************************************
	// terminateDataCollectionQueue
	//
	// ****************************************************************
	private void terminateDataCollectionQueue()
	{
		// The null check covers a stop or cleanup before any start has created the queue.
		if (m_Poller2DataCollectQueue != null)
			m_Poller2DataCollectQueue.close();
	} // terminateDataCollectionQueue

	// ****************************************************************
	// getEventProcessorContext
	//
	// ****************************************************************
	private KEventProcessorContext getEventProcessorContext()
	{
		return m_EventProcessorContext;
	} // getEventProcessorContext

	// ****************************************************************
	// setDataCollectionThreadCount
	//
	// ****************************************************************
	private void setDataCollectionThreadCount(int threadCount)
	{
		m_DataCollectionThreadCount = threadCount;
	} // setDataCollectionThreadCount

	// ****************************************************************
	// getDataCollectionThreadCount
	//
	// ****************************************************************
	private int getDataCollectionThreadCount()
	{
		return m_DataCollectionThreadCount;
	} // getDataCollectionThreadCount

	// ****************************************************************
	// getApp
	//
	// ****************************************************************
	private Application getApp()
	{
		return m_App;
	} // getApp

	// ****************************************************************
	// getSession
	//
	// ****************************************************************
	private Session getSession()
	{
		return m_Session;
	} // getSession

	// ****************************************************************
	//getJmsAckTimeoutPollInterval
	//
	// ****************************************************************
	static int getJmsAckTimeoutPollInterval()
	{
		return m_nJmsAckTimeoutPollInterval;
	} // getJmsAckTimeoutPollInterval

	static int getCustomAckSleepTime()
	{
		return m_nCustomAckSleepTime;
	} // getCustomAckSleepTime

	// ****************************************************************
	//logPrompt
	//
	// ****************************************************************
	static void logPrompt(String s, boolean print)
	{
		// Unlike log, nothing at all is written when print is false, and the console output has no
		// trailing newline.
		if (print)
		{
			System.out.print(s);
			logToFile(s);
		}
	} // logPrompt

	// ****************************************************************
	//	log
	//
	// ****************************************************************
	static void log(String s, boolean print)
	{
		// Text always goes to the file when it is open; print controls only the console copy.
		if (print)
			System.out.println(s);

		logToFile(s);
	} // log

	// ****************************************************************
	//logToFile
	//
	// ****************************************************************
	static void logToFile(Throwable t)
	{
		// Writes the stack trace of t as one log entry.
		logToFile(CboError.getStackTraceAsString(t));
	} // end logToFile

	// ****************************************************************
	//logToFile
	//
	// ****************************************************************
	synchronized static void logToFile(String s)
	{
		// Synchronized on the class, so lines from different threads never interleave. Each write
		// is flushed right away, so nothing buffered is lost when the process ends with
		// System.exit.
		if (m_OutLogFile != null)
		{
			m_OutLogFile.write("\n" + s);
			m_OutLogFile.flush();
		}
	} // end logToFile

	// ****************************************************************
	//
	//	findCommandLine
	//
	// ****************************************************************
	boolean findCommandLine(String[] args, String option)
	{

		// Case-insensitive exact match against any argument, including the username and password
		// positions.
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].compareToIgnoreCase(option) == 0)
			{
				return true;
			}
		}
		return false;
	} // end findCommandLine

	// ****************************************************************
	//
	//		parseCommandLine
	//
	// ****************************************************************
	static String[] parseCommandLine(String[] args, String option)
	{
		// Returns null when the option is absent; otherwise it returns the arguments that follow
		// it, up to the next one starting with "-". For user pass -pl A B -DEBUG and option "-pl",
		// it returns {A, B}. An option followed directly by another option returns an empty array,
		// and a negative number is treated as the next option.
		int i = 0, j = 0, k = 0;
		String[] retVals = null;

		try
		{
			for (i = 0; i < args.length; i++)
			{
				// find option
				if (args[i].compareToIgnoreCase(option) == 0)
				{
					break;
				}
			}

			// get all values
			if (i != args.length)
			{
				ArrayList ar = new ArrayList();
				for (j = i + 1; j < args.length; j++)
				{
					if (args[j].startsWith("-"))
						break;

					ar.add(args[j]);
				}

				// An empty array is returned as is, so callers must check its length as well as
				// null.
				retVals = new String[ar.size()];
				if (ar.size() > 0)
					ar.toArray(retVals);
			}
		}
		catch (Exception e)
		{
		}
		return retVals;
	} // end parseCommandLine

} // end ClarifyEventProcessor
