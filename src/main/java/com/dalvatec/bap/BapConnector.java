/*
 * Runs one background action processor per JVM as a managed BAP server. buildConfiguration reads
 * the BAP subtree of the system configuration into a BapConfigVo. Along the way it also installs
 * the exception-to-describer map on BgActionProcessor statically. start then checks that this node
 * is one of the configured resources, configures a new processor and launches it. stop, isRunning
 * and getStatistics all act on that same static processor, so start must come before them to have
 * any effect. Tracing and the exception log are static and synchronized, and are shared by every
 * instance.
 */
package com.dalvatec.bap;

import mellano.core.vo.VoBase;

import com.mellano.config.CNode;
import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.MspConnector;
import com.dalvatec.cbo.MspNodeConfiguration;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SystemConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 *  This class implements the bap connector. It inherits from MspConnector.
 */


public class BapConnector extends MspConnector {
	// initialize
	/**
	 * Initialize BAP server
	 */
	public VoBase buildConfiguration(Session oSession, MspNodeConfiguration mspNodeConfiguration) {

		BapConfigVo configNode = new BapConfigVo();

		IEnvConfig cfgBAP = null;
		IEnvConfig cfgRoot = null;

		CNode cfg = null;
		// The children of this node are scanned twice, once for ServerNode entries and once for
		// Exception entries.
		cfg = SystemConfig.getInstance().readSysConfigNode("clarifyEnv/ServerManagedProcesses/BAP");
		// Any failure inside is logged there and not rethrown, so configNode can come back only
		// partly filled.
		initFromClfyXmlFile(oSession, cfg, mspNodeConfiguration, configNode);
		return configNode;
	}

	public void stop() {
		if (m_BapThread != null) {
			setStopTime(System.currentTimeMillis());
			// stopWork only signals; the loop then polls isAllDone once a second with no upper
			// bound, and an interrupt during the sleep is ignored.
			m_BapThread.stopWork();
			System.out.println("");
			System.out.print("Stopping work...");
			while (!m_BapThread.isAllDone()) {
				try {
					System.out.print(".");
					Thread.sleep(1000); // 1 seconds
				}
				catch (Exception e) {
				}
			}
			System.out.println("Done.");
			// Clearing the reference lets a later start build a fresh processor; while it is set,
			// start returns at once.
			m_BapThread = null;
		}
	}

	public void validateConfiguration(Session session, VoBase arg1, VoBase arg2) {
		// n/a
	}

	/**
	 * Populates and returns a BapStatisticsVO with the statistics.
	*/
	public VoBase getStatistics() {
		BapStatisticsVo statsVo = null;
		try {
			statsVo = new BapStatisticsVo();
			if (m_BapThread != null) {
				// populate/set the correct value by calling the respective
				// methods of BAP process.
				statsVo.setBgSAMActionsFailedCount( m_BapThread.getBgFailedSAMActions());
				statsVo.setBgSAMActionsSuccessCount( m_BapThread.getBgSAMSuccessActions());
				long ops = m_BapThread.getOps();
				statsVo.setOpsCount( ops);
				long nCurTime = System.currentTimeMillis();

				long nElapseTime = nCurTime - m_nStartMilliSecs;
				// Rate over the time since start, truncated to int: 500 ops after 1,800,000 ms
				// gives 500*3600000/1800000 = 1000 per hour; an exception here ends population and
				// returns the fields set so far.
				statsVo.setOpsPerHour((int) (ops * 3600000 /	nElapseTime));

				statsVo.setPMActionsResumedCount( m_BapThread.getResumedPMActions());
				statsVo.setReconnectCount( m_BapThread.getReconnectAttempts());
				statsVo.setResourceName(m_BapThread.getProcessName());
				statsVo.setResubmitCount( m_BapThread.getResubmitAttempts());
			}
		} catch (Throwable t) {
		}
		// When no processor exists this is a fresh object with none of the statistics set.
		return statsVo;
	}

	/**
	* Start the connector thread, where actual processing is done.
	*/
	public void start(Application app, VoBase configuration) {
		// A second start while a processor exists does nothing, even with a different
		// configuration.
		if(m_BapThread != null) {
			return;
		}
		m_nodeName = ((BapConfigVo)configuration).getNodeName();
		// the node name must be one of the configured resources
		boolean found = false;
		if((m_nodeName == null) || (m_nodeName != null && m_nodeName.length() == 0)) {
			throw new RuntimeException("Illegal NodeName " + getNodeName());
		}
		BapResourceConfigVo[] resources = ((BapConfigVo)configuration).getResources();
		for(int i = 0; i < resources.length; i++) {
			// The match ignores letter case, as buildConfiguration does.
			if (m_nodeName.compareToIgnoreCase(resources[i].getResourceName()) == 0) {
				found = true;
			}
		}
		if (found == false) {
			throw new RuntimeException("Illegal NodeName -"+ m_nodeName + "- Node name not configured in ASC");
		}
		// initVars runs before any setter so the values set below are not reset by it.
		m_BapThread = new BgActionProcessor();

		m_BapThread.initVars();

		// set the start time
		setStartTime(System.currentTimeMillis());

		m_BapThread.setProcessName(getNodeName());

		// cbo username
		String uName = ((BapConfigVo)configuration).getCboUsername();
		if(uName != null && uName.length() > 0) {
			m_BapThread.setUserName(uName);
		}

		// cbo password
		String pWord = ((BapConfigVo)configuration).readCboPassword_();
		if(pWord != null && pWord.length() > 0) {
			m_BapThread.setPassword(pWord);
		}

		// processCommandLine always receives a non-null array. Without options it gets an empty
		// one. The options are this node's: buildConfiguration runs for every node.
		String strOptions = ((BapConfigVo)configuration).getOptions();
		// Splits on runs of whitespace, e.g. " -a  -b x " gives {"-a","-b","x"}; this replaces
		// whatever initFromClfyXmlFile stored.
		m_OptionsList = strOptions == null || strOptions.trim().length() == 0 ? new String[0] : strOptions.trim().split("\\s+");

		m_BapThread.processCommandLine(m_OptionsList);

        // statistics file
        String strLogFile = ((BapConfigVo)configuration).getStatisticsLogFile();
        if (strLogFile != null && strLogFile.length() > 0) {
			// The log file name is set on BgTraceLog statically, not on this processor.
			BgTraceLog.setLogFileName(strLogFile);

        }

        // worker threads
        m_BapThread.setWorkerThreadCount(((BapConfigVo)configuration).getWorkerThreads());

        // debug
        m_BapThread.setDebug(((BapConfigVo)configuration).getDebug());

        ArrayList ar = new ArrayList();

        for(int i = 0; i < resources.length; i++) {
			ar.add(resources[i].getResourceName());
		}
		String[] procList = new String[ar.size()];
		ar.toArray(procList);
		// sort the process list
		Arrays.sort( procList);
		// The processor receives every configured resource name, not only this node, sorted in
		// case-sensitive natural order.
		m_BapThread.setProcessList(procList);

        app.traceAlways_("*****BAP Starting BAP for the node :" + getNodeName());

		//	start the bap server, all predefined parameters are loaded now.
		m_BapThread.start();
		traceMessage(app , "Bap", "start", "info: BAP started" );
	}


	/**
	* Determines if the connector is running.
	*/
	public boolean isRunning() {
		boolean bReturn = false;
		if(m_BapThread != null) {
			// Running means a processor exists and has not yet reported all work done.
			bReturn = !m_BapThread.isAllDone();
		}
		return bReturn;
	}
	/**
	* Returns the type name of this connector.
	* @return the type name
	*/
	public static String getTypeName() {
		return m_serverType;
	}

    /**
     * Builds one BapResourceConfigVo per ServerNode child, filling blanks from the def_ values. It
     * copies the entry whose name matches this node into configNode, then validates and orders the
     * Exception entries into the describer map.
     */
    private void initFromClfyXmlFile(Session session, CNode bapNode ,MspNodeConfiguration nodeConfig , BapConfigVo configNode) {
		String strName = "";
		ArrayList procList = new ArrayList();
		BapResourceConfigVo[] resources = null;

		try {
			String defVersion = null;
			String defOptions = null;
			String defUserName = null;
			String defpassword = null;

			defVersion = bapNode.getString("version", "");
			defOptions = bapNode.getString("def_options", "");
			defUserName = bapNode.getString("cbo_def_username", "");
			defpassword = bapNode.getString("cbo_def_password", "");

			List serverNodes = bapNode.getChildren();
			for (int i = 0; i < serverNodes.size(); i++) {
				BapResourceConfigVo conf = new BapResourceConfigVo();
				CNode serverNode = (CNode)serverNodes.get(i);

				// Children with any other name, including Exception entries, are skipped in this
				// pass.
				if(serverNode != null && serverNode.getName() != null && serverNode.getName().compareTo("ServerNode") == 0) {
					String procName = serverNode.getString("name", "");
					String userName = serverNode.getString("cbo_username", "");
					String password = serverNode.getString("cbo_password", "");
					String options  = serverNode.getString("options", "");
                    String logFileName = serverNode.getString("StatisticsLogFileName", "");
                    // An absent WorkerThreads gives 5 and an absent Debug gives false.
                    int numberOfWT = serverNode.getInt("WorkerThreads", 5);
                    boolean debug = serverNode.getBoolean("Debug", false);

					conf.setResourceName(procName);

					if(userName.length() == 0) {
						conf.setCboUsername(defUserName);
					}
					else {
						conf.setCboUsername(userName);
					}

					// The password follows the username choice: a node with no username gets the
					// default password, and one with a username gets its own password even when
					// that is empty.
					if(userName.length() == 0) {
						conf.writeCboDefpasswd_(defpassword);
					}
					else {
						conf.writeCboDefpasswd_(password);
					}

					if(options.length() == 0) {
						conf.setOptions(defOptions);
					} else {
						conf.setOptions(options);
					}

                    conf.setStatisticsLogFile(logFileName);

                    conf.setWorkerThreads(numberOfWT);

                    conf.setDebug(debug);

					// The name match ignores case, and configNode keeps nodeConfig's spelling; if
					// several ServerNodes match, the last one's values remain.
					if (procName.compareToIgnoreCase(nodeConfig.getNodeName()) == 0) {
						configNode.setCboUsername(conf.getCboUsername());
						configNode.writeCboPassword_( conf.readCboPassword_());
						configNode.setOptions(conf.getOptions());
						configNode.setNodeName(nodeConfig.getNodeName());
                        configNode.setStatisticsLogFile( conf.getStatisticsLogFile());
                        configNode.setWorkerThreads(conf.getWorkerThreads());
                        configNode.setDebug(conf.getDebug());
						if ( configNode.getOptions() != null) {
							StringTokenizer tok = new StringTokenizer(configNode.getOptions());
							ArrayList ar = new ArrayList();
							if (tok != null) {
								while (tok.hasMoreElements()) {
									ar.add( tok.nextToken());
								}
							}
							m_OptionsList = new String[ar.size()];
							ar.toArray( m_OptionsList);
						}
					}
					procList.add(conf);
				}
			}
			// Keeps the options list non-null when no ServerNode matched this node.
			if ( m_OptionsList == null)
				m_OptionsList = new String[0];

			resources = new BapResourceConfigVo[procList.size()];
			procList.toArray(resources);

			configNode.setResources(resources);

			// Initialize Exception map
			HashMap exDescMap = new HashMap();
			String sExDescClass = null;
			final String STR_BUF_START = "BAP Exception Map (Exception : Describer Class)\n";
			StringBuffer sBuf = new StringBuffer(STR_BUF_START);
			List exceptionNodes = bapNode.getChildren();

			for (int i = 0; i < exceptionNodes.size(); i++) {

				CNode exceptionNode = (CNode)exceptionNodes.get(i);
				if(exceptionNode != null && exceptionNode.getName() != null &&
					 exceptionNode.getName().compareTo("Exception") == 0) {
					String sExClass = exceptionNode.getString("name", "");
					if (sExClass != null && !sExClass.equals("") ) {
						Class clsEx;
						try {
							clsEx = Class.forName( sExClass);

							// Checks run in order: the class loads, it is a Throwable, it is not
							// already mapped, a describer is named, and the describer loads and
							// implements BapExceptionDescriber; any failure adds a line to sBuf
							// and skips the entry.
							if (!Throwable.class.isAssignableFrom( clsEx)) {
								sBuf.append("BAP Exception class " + sExClass
											+	" is not an exception\n");
								continue;
							}
						} catch (ClassNotFoundException cnfe) {
							sBuf.append("BAP Exception class " + sExClass
										+	" could not be loaded\n");
							continue;
						}

						//log skipping over duplicate exceptions
						if (exDescMap.containsKey(clsEx)) {
							sBuf.append("BAP Exception class " + sExClass
										+ " skipped as it is defined multiple times\n");
							continue;
						}

						sExDescClass = exceptionNode.getString( "describerClass", "");
						if (sExDescClass.equals( "") ) {
							sBuf.append("BAP Exception class " + sExClass
										+	" skipped as no describerClass is defined\n");
							continue;
						}

						Class clsExDesc;
						try {
							clsExDesc = Class.forName( sExDescClass);
							if (!BapExceptionDescriber.class.isAssignableFrom( clsExDesc)) {
								sBuf.append("BAP Exception class " + sExClass
											+	" skipped as describerClass " 
											+ sExDescClass
											+ " does not implement the"
											+ " BapExceptionDescriber interface\n");
								continue;
							}
						} catch (ClassNotFoundException cnfe) {
							sBuf.append("BAP Exception " + sExClass
										+	" skipped as describerClass " 
										+ sExDescClass
										+ " could not be loaded\n");
							continue;
						}

						exDescMap.put( clsEx, clsExDesc);
					}
				}
			}
			if (exDescMap.size() > 0) {
				ArrayList arrOrderedExs = new ArrayList( exDescMap.keySet());
				// After ordering, every subclass sits before its superclasses in the list handed
				// on below.
				orderExceptions( arrOrderedExs);

				//Dump exception map content
				for (int j = 0; j < arrOrderedExs.size(); j++) {
					Class clsEx = (Class) arrOrderedExs.get( j);
					Class clsExDesc = (Class) exDescMap.get( clsEx);

					sBuf.append( clsEx.getName() + " : " + clsExDesc.getName() + "\n");
				}

				//Set the BgActionProcessor params
				BgActionProcessor.setBapExceptionsList( arrOrderedExs);
				BgActionProcessor.setBapExceptionDescMap( exDescMap);

				configNode.setBapExceptionsList( arrOrderedExs);
				configNode.setBapExceptionsMap( exDescMap);
			}

			// Anything past the header means at least one mapping or skip message was added.
			if( sBuf.length() > STR_BUF_START.length()) {
				session.getApp().traceAlways_( sBuf.toString());
			} else {
				session.getApp().traceAlways_( "BAP Exception Map is not defined." );
			}
			// Done initializing exception map
		} catch (Throwable e) {
				String strErr = "Error: Initialization failed for Resource : "
							+ strName + "\n Error message : "
							+ CboError.getStackTraceAsString(e);
				// The error goes to stderr, to the trace and to the exception log file; the method
				// then returns normally.
				System.err.println(strErr);

				// log this error to the log file.
				traceMessage(session.getApp(),"BapConnector", "initFromClfyXmlFile()" , strErr);
				// log the stack trace also.
				Exception ex = new Exception(strErr);
				logRuntimeException(session.getApp(), "BapConnector", "initFromClfyXmlFile()", ex);
		}
	}

	// orders the classes so that subclasses come before their superclasses
	private void orderExceptions( ArrayList arrExceptions) {
		Class clsThis;
		Class clsThat;
		boolean bSwapped = false;

		clsThis = null;
		clsThat = null;

		// Example with {Exception, IOException}: at i=0, IOException is assignable to Exception,
		// so they swap to {IOException, Exception} and i stays 0; at the next check nothing below
		// IOException is its subclass, so i moves on and the loop ends.
		int i = 0;
		while (i < arrExceptions.size()) {
			bSwapped = false;
			clsThis = (Class) arrExceptions.get( i);

			for (int j = i + 1; j < arrExceptions.size(); j++) {
				clsThat = (Class) arrExceptions.get( j);

				// On a swap, i is not advanced, so the new element at i is compared again against
				// everything after it.
				if (clsThis.isAssignableFrom( clsThat)) {
					arrExceptions.set( i, clsThat);
					arrExceptions.set( j, clsThis);
					bSwapped = true;
					break;
				}
			}

			if (! bSwapped)
				i++;
		}
	}


	/**
	 * Does nothing when m_bTrace is off; a null app is replaced by a newly initialized Application
	 * on every such call.
	 */
	public static synchronized void traceMessage( Application app , String className, String methodName, String msg) {
			if(m_bTrace == false)
					return;

			StringBuffer result = new StringBuffer();
			result.append( new java.sql.Timestamp( new java.util.Date().getTime()) + " " + className + "." + methodName + ":" + msg);
			if ( app == null)
			{
					app = new Application();
					app.initialize();
			}         
			app.trace( "Igw.Bap.Info", result.toString() );
	}

	/**
	 * Same as the four-argument form, but the caller supplies the trace key instead of
	 * Igw.Bap.Info.
	 */
	public static synchronized void traceMessage(  Application app,  String className, String methodName, String msg, String key) {
			if(m_bTrace == false)
					return;

			StringBuffer result = new StringBuffer();
			result.append( new java.sql.Timestamp( new java.util.Date().getTime()) + " " + className + "." + methodName + ":" + msg);
			if (app == null)
			{
					app = new Application();
					app.initialize();
			}
			app.trace( key, result.toString());
	}

	public static synchronized void logRuntimeException( Application app, String className, String methodName, Throwable exc) {
			if(m_bTrace == false)
			return;

			StringBuffer result = new StringBuffer();
			result.append( new java.sql.Timestamp( new java.util.Date().getTime()) + " exception-> " + className + "." + methodName + ":" + exc.toString());

			// The writer is opened once, in append mode with autoflush, under the app's module
			// directory; if opening fails, this entry is lost and the next call tries again.
			if (m_RuntimeExceptionLog == null) {
				try {
					m_RuntimeExceptionLog =
						new PrintWriter(new FileWriter(app.getModuleDir() + File.separator + runtimeLogFileName, true), true);
				} catch (IOException e) {
					System.err.println("error: Could not create log file: " + runtimeLogFileName);
					System.err.println(CboError.getStackTraceAsString(e));
				}

				if (m_RuntimeExceptionLog != null) {
					m_RuntimeExceptionLog.println( result);
				}
			} else {
				m_RuntimeExceptionLog.println( result);
			}
	}

	private void setStopTime(long stopTime) {
		m_nStopMilliSecs = stopTime;
	}

	private void setStartTime(long startTime) {
		m_nStartMilliSecs = startTime;
	}

	private long getStopTime() {
		return (m_nStopMilliSecs);
	}

	private long getStartTime() {
		return (m_nStartMilliSecs);
	}
	private String getNodeName() {
		return (m_nodeName);
	}


	// Flag used for tracing the code or not
	private static boolean 		m_bTrace = true;
	private static PrintWriter	m_RuntimeExceptionLog = null;

	private static final String runtimeLogFileName = "BAPExceptions.log";
	/**
	 * Static, so all instances share one processor and its lifecycle.
	 */
	private static BgActionProcessor m_BapThread = null;

	/**
	 * Filled by initFromClfyXmlFile and replaced by start.
	 */
	private static String[] m_OptionsList = null;

	private static String m_lastErrorDescription = null;
	private static int m_errorCount = 0;

	private static long m_nMsgsProcessed = 0;

	/**
	 * Set by start and used by getStatistics as the base for the hourly rate.
	 */
	private long m_nStartMilliSecs = 0; // when BAP started
	private long m_nStopMilliSecs = 0; // when BAP stopped

	private String m_nodeName = null; // node name in ASC
	private static final String m_serverType = "BAP";
}
