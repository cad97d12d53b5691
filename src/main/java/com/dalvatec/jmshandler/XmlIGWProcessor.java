package com.dalvatec.jmshandler;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.MspServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is intended to handle the main aspects of the application. It
 * reads console commands and handles starting and stopping of the message
 * processors.
 */
public class XmlIGWProcessor
{
	/**
	 * The entry point. The class is deprecated, so it only prints a notice
	 * and the usage of MspServer.
	 */
	public static void main(String[] args)
	{
		// The instance is created but not used; the method only prints the notice and the usage
		// text.
		new XmlIGWProcessor();
		String command = null;
		try
		{
			System.out.println("\nThis class has been deprecated. To start the XML Message Processor, run the com.dalvatec.cbo.MspServer class and pass XMLGW as the first argument.\n");
			MspServer.printUsage();
		}
		catch (Throwable t)
		{
			System.out.println("Main thread : exception occured : "
				+ CboError.getStackTraceAsString(t));
		}
	}

	/**
	 * Reads console input (commands). After that execute processCommand method.
	 * If command is SHUTDOWN then this method returns and so shutdowns the
	 * application.
	 */
	protected void execute() throws Throwable
	{
		String command = "";
		// Processors start before the console writer and before any command is read, so receivers
		// run without a "start" command.
		processCommand("start");
		XmlIGWConsoleWriter consoleWriter = new XmlIGWConsoleWriter(this);
		consoleWriter.start();

		while (true)
		{
			// Input is read one byte at a time and cast to char, so it is not decoded as
			// multi-byte text.
			int b = System.in.read();
			if (b == -1)
			{
				// Console input has ended: keep the processors running and read no more commands.
				synchronized (this)
				{
					wait();
				}
				continue;
			}
			char c = (char) b;
			command += c;
			// Either CR or LF ends a command, and trim() then drops the terminator.
			if (c == '\n' || c == '\r')
			{
				command = command.trim();
				if (processCommand(command) == -1)
				{
					// Set before returning so that isDone() reports the shutdown.
					m_bDone = true;
					System.out.println("XML Gateway shutdown successfully");
					return;
				}
				command = "";

				// discard newline characters
				while (System.in.available() > 0)
				{
					System.in.read();
				}
			}
		}
	}

	/**
	 * Returns true if a message processor exists for the given receiver.
	 */
	private boolean isConfigured(String strRecvName)
	{
		for (int i = 0; i < m_MsgProcessors.size(); i++)
		{
			KIGWMsgProcessor msgProcessor = (KIGWMsgProcessor) m_MsgProcessors
				.get(i);
			// Exact, case-sensitive match, unlike the case-insensitive -Resources filter.
			if (strRecvName.compareTo(msgProcessor.getRecvName()) == 0)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Init method. Here creates Application object, and invokes
	 * initFromClfyXmlFile.
	 */
	protected void init(String[] args) throws Throwable
	{
		m_App = new Application();
		m_App.initialize();
		// Initial capacity 10, growing by 10.
		m_MsgProcessors = new Vector<KIGWMsgProcessor>(10, 10);
		initFromClfyXmlFile(args);
	}

	/**
	 * This method retrieves the resources configured under the XMLGateway
	 * node and processes them one by one. For each resource entry (receiver
	 * entry) it creates a KIGWMsgProcessor object and inserts the object to
	 * the vector of message processors.
	 */
	private void initFromClfyXmlFile(String[] args) throws Throwable
	{
		IEnvConfig cfgResource = null;
		IEnvConfig cfgGateway = null;
		IEnvConfig cfgRoot = null;
		Enumeration gtwResources = null;
		String strTestNum = "";
		Vector cmdLineList = null;

		try
		{
			// Process the command list from command line args
			if (args != null)
			{
				cmdLineList = processCmdList(args);
			}

			cfgRoot = m_App.getEnvConfigNode(null);

			if (cfgRoot != null)
			{
				// get Gateway AppResources
				cfgGateway = cfgRoot.readNode("XMLGateway");

				if (cfgGateway != null)
				{
					// get each resource (recver) and populate along with
					// config info
					gtwResources = cfgGateway.enumKeys();
					while (gtwResources.hasMoreElements())
					{
						String strResourceName = (String) gtwResources
							.nextElement();

						// Only child nodes under XMLGateway are receivers. Plain keys are skipped.
						if (cfgGateway.isNode(strResourceName))
						{
							cfgResource = cfgGateway.readNode(strResourceName);

							// if the receiver is configured to be an mdb, ignore it.
							if ((cfgResource.readString("MDB", "").compareToIgnoreCase("Y") == 0) ||
								(cfgResource.readString("MDB", "").compareToIgnoreCase("YES") == 0))
							{
								//The receiver is configured to be one of the
								// MDB.
								//We will not handle this message
								continue;
							}

							// If commnad list is passed through command line
							// make sure the recv is inited only if its included in the list
							boolean bFound = false;
							// With no -Resources list every non-MDB receiver is loaded. With a
							// list, names are matched ignoring case.
							if (cmdLineList != null)
							{
								for (int i=0; i < cmdLineList.size(); i++)
								{
									if (strResourceName.compareToIgnoreCase((String)cmdLineList.get(i)) == 0)
									{
										bFound = true;
										// Ends the loop after the first match.
										i = cmdLineList.size();
									}
								}

								if (bFound == false)
								{
									// Skip the current receiver	
									continue;
								}
							}
										
							KIGWMsgProcessor msgProcessor = new KIGWMsgProcessor();
							// The processor is added even if its init fails. start() and stop()
							// skip any processor whose isInitFailed() is true.
							msgProcessor.initialize(this, m_App, cfgGateway,
								cfgResource);
							m_MsgProcessors.add(msgProcessor);
						}
					}
				}
			}
		}
		catch (Throwable e)
		{
			throw e;
		}
	}

	/**
	 * This method process the command list passed to XMLGW through command line
	 */
	private Vector processCmdList(String[] args)
	{
		StringTokenizer tokenizer = null;
		String strTok = null;
		Vector resources = null;

		// Expects "-Resources a,b,c". A null return means no filter, so every receiver is loaded.
		if (args.length == 0)
		{
			return null;
		}

		if (args.length < 2)
		{
			System.out.println("Info : command line parameters ignored as "
				+ "they are invalid");
			return null;
		}

		if (args[0].compareToIgnoreCase("-Resources") != 0)
		{
			System.out.println("Info : " + args[0]
				+ " not recognized, ignored");
			return null;
		}

		// break member list into separate recv names
		tokenizer = new StringTokenizer(args[1], ",");
		// Capacity 5, growing by 5. Arguments after the second are ignored.
		resources = new Vector<String>(5, 5);

		// StringTokenizer drops empty tokens: "a,,b" gives [a, b]. "," alone gives an empty,
		// non-null list, and then no receiver is loaded.
		while (tokenizer.hasMoreElements())
		{
			strTok = tokenizer.nextToken();
			resources.add(strTok);
		}

		return resources;
	}

	/**
	 * This method is no longer used by this application.
	 */
	private static void processComandList(String[] args)
	{
		if (args.length == 0)
		{
			return;
		}

		if (args.length < 2)
		{
			System.out.println("Error: No server node name specified.");
			return;
		}

		if (args[0].compareToIgnoreCase("-ServerName") != 0)
		{
			System.out.println("Info : " + args[0]
				+ " not recognized, ignored");
		}
		else
		{
			if (args[1] != null)
			{
				m_serverNodeName = args[1];
			}
		}
	}

	/**
	 * This method process commands.
	 * 
	 * @param command
	 *            The command to process.
	 * 
	 * @return -1 if SHUTDOWN command received.
	 */
	protected int processCommand(String command)
	{
		// Null or empty commands are ignored and return 1.
		if (command != null && !command.equals(""))
		{
			if (command.equalsIgnoreCase("shutdown")
				|| command.equalsIgnoreCase("quit")
				|| command.equalsIgnoreCase("exit"))
			{
				System.out.println("info: shutting down XmlMsgProcessor");
				traceMessage("XmlIGWProcessor",
					"processCommand",
					"info: shutting down XML Gateway Solution");
				shutdown();
				// -1 is the only value that ends the read loop in execute().
				return -1;
			}
			else if (command.equalsIgnoreCase("traceon"))
			{
				// The flag is set before tracing so that "Trace Started" is logged.
				m_bTrace = true;
				traceMessage("JmsHandler", "doCommand", "Trace Started");
				System.out.println("info: trace set for XmlMsgProcessor");
			}
			else if (command.equalsIgnoreCase("traceoff"))
			{
				m_bTrace = false;
				traceMessage("JmsHandler", "doCommand", "Trace Stopped");
				System.out.println("info: trace set off for XmlMsgProcessor");
			}
			else if (command.equalsIgnoreCase("start"))
			{
				System.out.println("info: starting XmlMsgProcessor");
				traceMessage("XmlIGWProcessor",
					"processCommand",
					"info: starting down XML Gateway Solution");
				start();
			}
			else if (command.equalsIgnoreCase("stop"))
			{
				System.out.println("info: stopping XmlMsgProcessor");
				traceMessage("XmlIGWProcessor",
					"processCommand",
					"info: Stopping XML Gateway Solution");
				stop();
				System.out.println("info: XmlMsgProcessor stopped");
				traceMessage("XmlIGWProcessor",
					"processCommand",
					"info: XML Gateway Solution stopped");
			}
			else if (command.equalsIgnoreCase("statuson"))
			{
				m_bShowStatus = true;
			}

			else if (command.equalsIgnoreCase("statusoff"))
			{
				m_bShowStatus = false;
			}

			else if (command.equalsIgnoreCase("diagnostics"))
			{
				Runtime r = Runtime.getRuntime();
				System.out.println("info: free memory  :" + r.freeMemory());
				System.out.println("info: total memory :" + r.totalMemory());
				System.out.println("info: cbo diagnostics : ");
				System.out.println(m_App.getDiagnosticInfo());
			}

			else
			{
				System.out.println("Invalid Command <" + command + ">");
			}
		}
		return 1;
	}

	/**
	 * This method does shutdown of the XML Gateway processor.
	 * 
	 */
	private void shutdown()
	{
		// Processors are stopped before the Application is shut down. On HP-UX the process exits
		// before m_App.shutdown() runs.
		stop();
		String os = System.getProperty("os.name");
		// on HP-UX the process is exited directly
		if (os.startsWith("HP-UX"))
		{
			System.exit(0);
		}

		if (m_App != null)
		{
			m_App.shutdown();
		}

		// A later traceMessage() call would create and initialize a new Application.
		m_App = null;
	}

	/**
	 * This method construct the trace string from class, method and msg and then
	 * log it to log file under KEY XMLGateway. If the m_App is null creates a
	 * new one and initialize.
	 * 
	 * @param className
	 *            The name of a class from witch this trace starts.
	 * @param methodName
	 *            Name of a method from witch this trace starts.
	 * @param msg
	 *            Trace message.
	 */
	public synchronized void traceMessage(String className, String methodName,
		String msg)
	{
		if (!m_bTrace)
		{
			return;
		}
		StringBuffer result = new StringBuffer();
		// The line format is "<timestamp> Class.method:msg".
		result.append(new Timestamp(new java.util.Date().getTime()) + " "
			+ className + "." + methodName + ":" + msg);

		if (m_App == null)
		{
			m_App = new Application();
			m_App.initialize();
		}

		m_App.trace("XMLGateway", result.toString());
	}

	/**
	 * This method construct the trace string from class, method and msg and then
	 * log it to log file under KEY given. If the m_App is null creates a new
	 * one and initialize.
	 * 
	 * @param className
	 *            The name of a class from witch this trace starts.
	 * @param methodName
	 *            Name of a method from witch this trace starts.
	 * @param msg
	 *            Trace message.
	 * @param key
	 *            The Key to use for Logging.
	 */
	public synchronized void traceMessage(String className, String methodName,
		String msg, String key)
	{
		if (!m_bTrace)
		{
			return;
		}
		StringBuffer result = new StringBuffer();
		result.append(new Timestamp(new java.util.Date().getTime()) + " "
			+ className + "." + methodName + ":" + msg);

		if (m_App == null)
		{
			m_App = new Application();
			m_App.initialize();
		}

		m_App.trace(key, result.toString());
	}

	/**
	 * Log a message to the log file stating the final exception thrown out of a
	 * thread.
	 * 
	 * @param className
	 *            name of the class witch throws runtime exception
	 * @param methodName
	 *            name of the method witch throws runtime exception
	 * @param exc
	 *            The exception object.
	 */
	public synchronized void logRuntimeException(String className,
		String methodName, Throwable exc)
	{
		// if in non trace mode it should not print anything in log file
		if (!m_bTrace)
		{
			return;
		}
		// Build the exception string and log to the file
		StringBuffer result = new StringBuffer();
		result.append(new Timestamp(new java.util.Date().getTime())
			+ " exception-> " + className + "." + methodName
			+ ":" + exc.toString());

		// The log is opened lazily in append mode with autoflush, in the module directory. If
		// opening fails, this message is dropped and the open is retried on the next call.
		if (m_RuntimeExceptionLog == null)
		{
			try
			{
				m_RuntimeExceptionLog = new PrintWriter(new FileWriter(m_App
					.getModuleDir()
					+ File.separator + runtimeLogFileName, true), true);
			}
			catch (IOException e)
			{
				System.err.println("error: Could not create log file: "
					+ runtimeLogFileName);
				System.err.println(CboError.getStackTraceAsString(e));
			}
			//If you could create the file print to it
			if (m_RuntimeExceptionLog != null)
			{
				m_RuntimeExceptionLog.println(result);
			}
		}
		else
		{
			m_RuntimeExceptionLog.println(result);
		}
	}

	/**
	 * This method is used to start the processing of all inited message
	 * processors.
	 */
	private void start()
	{
		int i = 0;

		System.out.println("XmlMsgProcessor starting");
		// Processors start one after another. The loop does not move on until the current one
		// reports running, so a processor that never sets its running flag blocks the loop.
		for (i = 0; i < m_MsgProcessors.size(); i++)
		{
			KIGWMsgProcessor msgProcessor = (KIGWMsgProcessor) m_MsgProcessors
				.get(i);
			if (!msgProcessor.isInitFailed())
			{
				msgProcessor.start();
				while (!msgProcessor.getRunningFlag())
				{
					try
					{
						wait(10L); // wait 10 milliseconds
					}
					catch (Exception e)
					{
						// do nothing
					}
				}
			}
		}
		System.out.println("XmlMsgProcessor started");
		traceMessage("XmlIGWProcessor",
			"start",
			"info: XML Gateway started");
	}

	/**
	 * This method is used to stop the processing of all inited message
	 * processors.
	 */
	private void stop()
	{
		int i = 0;

		// Each processor is flagged to stop and awaited until its running flag clears, before the
		// next is handled.
		for (i = 0; i < m_MsgProcessors.size(); i++)
		{
			KIGWMsgProcessor msgProcessor = (KIGWMsgProcessor) m_MsgProcessors
				.get(i);
			if (!msgProcessor.isInitFailed())
			{
				msgProcessor.setStopFlag(true);
				while (msgProcessor.getRunningFlag())
				{
					try
					{
						//Sleep for sometime for acknowldedge of stop by
						// processorthread
						wait(10L); // wait 10 milliseconds
					}
					catch (Exception e)
					{
						// do nothing
					}
				}

			}
		}

	}

	/**
	 * Get the current number of messages processed.
	 */
	public synchronized long getMsgsProcessed()
	{
		// Synchronized with incrementMsgsProcessed so that reads and updates from several threads
		// see one consistent count.
		return m_nMsgsProcessed;
	}

	/*
	 * Increment number of messages processed.
	 */
	public synchronized void incrementMsgsProcessed()
	{
		m_nMsgsProcessed++;
	}

	/**
	 * This method tries to find the resource name configured under
	 * Resources/JMSTopic or Resources/JMSQueue whose node name matches the
	 * given jndi name.
	 *  
	 */
	public static String findResourceName(Application app, String strJndiName)
	{
		// A null root config gives null for every name.
		IEnvConfig cfgRoot = app.getEnvConfigNode(null);
		IEnvConfig cfgResources = null;
		IEnvConfig cfgRes = null;
		String strResName = null;
		boolean bTopic = true;
		int k = 0;

		// we are looking for two resource types in Resources folder
		for (k = 0; k < 2; k++)
		{
			if (cfgRoot != null)
			{
				if (bTopic == false)
				{
					cfgResources = cfgRoot.readNode("Resources/JMSQueue");
				}
				else
				{
					cfgResources = cfgRoot.readNode("Resources/JMSTopic");
				}

				//enum JMSQueue/JMSTopic nodes
				Enumeration eNodes = (cfgResources != null) ? cfgResources.enumKeys() : new Vector().elements();
				while (eNodes.hasMoreElements())
				{
					strResName = (String) eNodes.nextElement();

					if (cfgResources.isNode(strResName))
					{
						cfgRes = cfgResources.readNode(strResName);

						//check node name match the jndiName
						if (cfgRes.getNodeName().compareTo(strJndiName) == 0)
						{
							//create the resource name with the type and name
							// specified in folder
							if (bTopic == true)
							{
								return ((new StringBuffer()).append("jmstopic")
									.append(".").append(strResName)).toString();
							}
							else
							{
								return ((new StringBuffer()).append("jmsqueue")
									.append(".").append(strResName)).toString();
							}
						}
					}
				}
			}

			// after enuming all the JMSTopic nodes, switch to JMSQueue
			bTopic = false;
		}
		// looks like the jndiName was not mapped to any JMSQueue or JMSTopic
		// entry.
		return null;
	}

	boolean isShowStatus()
	{
		return m_bShowStatus;
	}

	/**
	 * Returns true if user has shutdown the xmlgateway using "shutdown"
	 */
	boolean isDone()
	{
		return m_bDone;
	}

	private Vector m_MsgProcessors = null;
	/**
	 * Trace and status output are on until turned off by command.
	 */
	private boolean m_bTrace = true;
	private boolean m_bShowStatus = true;
	private boolean m_bDone = false;
	private Application m_App = null;
	private long m_nMsgsProcessed;
	private PrintWriter m_RuntimeExceptionLog = null;
	private static final String runtimeLogFileName = "Gateway.log";
	/**
	 * 10 * 60 * 1000 = 600000 ms, which is ten minutes.
	 */
	final static long STATUS_INTERVAL = 10 * 60 * 1000;
	private static String m_serverNodeName = null;		
}
