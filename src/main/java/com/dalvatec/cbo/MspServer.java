/*
 * Runs one connector, loaded by class name, inside a daemon thread that polls a small state
 * machine every 300 ms. create() joins a JVM-wide, reference-counted Application and opens a
 * session. It then reads this node's Resource entries from the ASC tree under
 * clarifyEnv/ServerManagedProcesses/<type>, builds the connector configuration, checks it against
 * every other ServerNode of the same type and starts the connector, all before starting the
 * thread. remove() posts a shutdown request from the caller's thread and waits up to two minutes
 * for run() to end. The last instance to finish releases the shared Application, and main wraps
 * one instance in a console command loop.
 */
package com.dalvatec.cbo;

import mellano.core.util.VoClass;
import mellano.core.vo.VoBase;

import com.mellano.config.CNode;
import com.mellano.config.core.exception.ConfigException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MspServer extends Thread
{

	// per JRE, but only the namespace, not the server instance
	private static int m_refCounter = 0;
	/**
	 * Shared by every instance: created by the first init() and released by whichever run() brings
	 * m_refCounter back to zero.
	 */
	private static Application m_App;
	private String m_strNodeName;		// server node name
	private String m_strTypeName;		// server type name

	private String m_connectorClassName; // connector name
	private Session m_Session;
	/**
	 * Written by remove() on the caller's thread and read by the polling thread, hence volatile;
	 * m_ReqState holds request codes or NO_REQUEST, and m_State holds the resulting states.
	 */
	private volatile int m_ReqState;
	private volatile int m_State;
	private boolean m_isStateStrting;
	private MspConnector m_Connector;
	private MspNodeConfiguration m_NodeConfiguration;
	private VoBase m_MspConfig;
	private IEnvConfig m_ConfigEnv;
	private MspTimer m_StartTimer;
	private MspTimer m_StopTimer;
	private boolean m_bTraceToConsole;
	private int m_nSelectedProcess = -1;

	// commands
	static String COMMAND_START 		= "START"; 
	static String COMMAND_STOP			= "STOP"; 
	static String COMMAND_DIAG			= "DIAG"; 
	static String COMMAND_DIAGNOSTICS	= "DIAGNOSTICS"; 
	static String COMMAND_STATUS		= "STATUS"; 
	static String COMMAND_STATS			= "STATS"; 
	static String COMMAND_STATISTICS	= "STATISTICS"; 
	static String COMMAND_EXIT			= "EXIT"; 
	static String COMMAND_QUIT			= "QUIT"; 
	static String COMMAND_CONFIG		= "CONFIG"; 

	// External comman line
	static String[] m_strConnectorApps = {"BAP", "XMLGW", "EP", "EMAILMGR"};
	// Connector class for each command line application name
	static String[] m_strConnectorAppClass = {"com.dalvatec.bap.BapConnector", "com.dalvatec.igw.XmlGwConnector", "com.dalvatec.daevtpub.EPConnector", "com.dalvatec.email.poller.EmailManager"};

	/**
	 * Requests are 1, 2, 4 and 6, and each reached state is its request plus one, e.g.
	 * STATE_STARTED = 2 + 1 = 3 and STATE_STOPPED = 6 + 1 = 7; NO_REQUEST and STATE_ERROR (0x62,
	 * 0x63) sit apart, so no two codes collide.
	 */
	private static final int STATE_CREATE_REQ		= 0x00000001;
	private static final int STATE_START_REQ		= 0x00000002;
	private static final int STATE_STARTED			= STATE_START_REQ+1;
	private static final int STATE_SHUTDOWN_REQ		= 0x00000004;
	private static final int STATE_SHUTDOWN			= STATE_SHUTDOWN_REQ+1;
	private static final int STATE_STOP_REQ			= 0x00000006;
	private static final int STATE_STOPPED			= STATE_STOP_REQ+1;
	private static final int NO_REQUEST				= 0x00000062;
	private static final int STATE_ERROR			= 0x00000063;

	/**
	 * With a 300 ms poll, the 120 000 ms wait in remove() comes to roughly 400 polls before it
	 * gives up.
	 */
	private static final int START_TIMEOUT_MS			= 120*1000;
	private static final int STOP_TIMEOUT_MS			= 120*1000;
	private static final int POLLING_INTERVAL_MS		= 300;

	private static final String TRACE_KEY			= "boservices";
	private static final String LOG_MSP				= "Managed Server Process: ";
	private static final String LOG_TRAMINATED		= "Terminated by fatal error: ";
	private static final String LOG_INVALID_PATH	= " is incorrect path in ASC";
	private static final String LOG_START_NOT_RUNNING= "Server is currently not running. Use the START command to start the server first.";
	private static final String SERVER_MANAGED_PROCESSES = "ServerManagedProcesses";
	private static final String SERVER_NODE = "ServerNode";

	private static final String RESOURCE = "Resource";


	/**
	 * Used when no node name is given: the delegated constructor leaves it null, and it is then
	 * taken from AppSrvrSpHelper.getServerName().
	 */
	public MspServer(String connectorClassName) {
		this(connectorClassName, null);
		m_strNodeName = AppSrvrSpHelper.getServerName();
	}

	// constructor
	public MspServer(String connectorClassName, String nodeName) {
		// starting with start request
		m_ReqState = STATE_START_REQ; 
		m_State = STATE_START_REQ;

		m_connectorClassName = connectorClassName;
		m_Session = null;
		m_StartTimer = new MspTimer(START_TIMEOUT_MS);
		m_StopTimer  = new MspTimer(STOP_TIMEOUT_MS);
		m_bTraceToConsole = true;
		m_strTypeName = null;

		m_strNodeName = nodeName;

		// Net effect: trace(String) does not echo to the console, while trace(Throwable) prints
		// regardless.
		m_bTraceToConsole = false;
	}


	// get the server ready and start the thread
	public void create() {
		// init() must come first: it sets m_App, which trace() needs, and m_Session, which
		// createImpl() passes to the connector.
		init();
		trace( "Creating " + m_connectorClassName );

		// Must precede start(), since setDaemon throws once the thread is alive; as a daemon, the
		// thread does not keep the JVM running after main exits.
		setDaemon( true );
		try {
			createImpl();
			m_State = STATE_STARTED;

		} catch (Throwable t) {
			// The thread is still started below, so run() turns STATE_ERROR into STATE_SHUTDOWN
			// and gives back the reference init() took.
			m_State = STATE_ERROR;
			trace(t);
		}

		start(); // let's go
	}


	// this wants us to shutdown
	public void remove() {
		trace( "Removing " + m_connectorClassName );
		// Only the polling thread acts on this request; the loop returns once the thread ends or
		// STOP_TIMEOUT_MS passes, whichever comes first, so a caller may return while the
		// connector is still stopping.
		m_ReqState = STATE_SHUTDOWN_REQ;
		m_StopTimer.start();
		try {
			while( isAlive() && (m_StopTimer.getState() != MspTimer.EXPIRED))
				sleep( POLLING_INTERVAL_MS );
		}
		catch( InterruptedException e ) {
			// An interrupt ends the wait early; the shutdown request stays posted.
			trace(e);
		}
	}


	// this is the runtime service
	public void run() {
		// set the name that we can identify
		Thread.currentThread().setName("clfyCRM_AppThread_MSPConnector_"+ Thread.currentThread().getName());
		// After a failed create() the loop ends at once and m_refCounter is released below.
		if( m_State != STATE_STARTED ) m_State = STATE_SHUTDOWN;

		try {
			// Leaves the loop only once m_State is STATE_SHUTDOWN; in STATE_ERROR each poll waits
			// for a shutdown request.
			for(;;  ) {
				if( m_State == STATE_SHUTDOWN ) break;
				runStateMachine();
				sleep( POLLING_INTERVAL_MS );
			}
		}
		catch( Throwable t ) {
			m_State = STATE_ERROR;
			trace(t);
		}


		// Each run() undoes exactly one increment from init(), even after an exception in the
		// loop; at zero the shared Application is released and nulled, so a later init() builds a
		// new one.
		m_refCounter--;
		trace(getTypeName()+" sucessfully shutdown.");

		// were done with shutdown
		if( m_refCounter <= 0 ) {
			m_refCounter = 0;
			if( m_App != null ) {
				m_App.release();
				m_App = null;
			}
		}
	}


	private synchronized void init() {
		// Counts instances using m_App; each instance still gets its own session and env config
		// node from the shared Application.
		++m_refCounter;

		if( m_App == null ) {
			m_App = new Application();
			m_App.initialize();
		}

		m_ConfigEnv = m_App.getEnvConfigNode(null);
		m_Session = m_App.createSession();
	}


	/**
	 * Called once per poll, handling at most one transition per call; any exception, including one
	 * from the connector's stop or start, leaves STATE_ERROR, where only a shutdown request is
	 * still honoured.
	 */
	private void runStateMachine() {
		try {
			switch( m_State ) {
				case STATE_STARTED: 
					// Stopping the timer sets it to STOPPED, so each of these two messages is
					// logged at most once per start; e.g. a connector still not running 120 s
					// after startProcess() logs the timeout once and is then left alone.
					if( !isRunning() && m_StartTimer.getState() == MspTimer.EXPIRED ) {
						trace(getTypeName()+" did not start after "  + START_TIMEOUT_MS/1000 + " seconds");
						m_StartTimer.stop();
					}

					if( isRunning() && m_StartTimer.getState() == MspTimer.STARTED ) {
						trace(getTypeName()+" started.");
						m_StartTimer.stop();
					}

					// if shutdown request, go to shutdown next
					if( m_ReqState == STATE_SHUTDOWN_REQ ) {
						// STATE_SHUTDOWN is seen by run() on its next check, which ends its loop.
						m_Connector.stop();
						trace(getTypeName() +" stopping...");
						m_State = STATE_SHUTDOWN;
						m_ReqState = NO_REQUEST;
						// go right to shutdown
						break;
					}

					// if stop request, go to stop
					if( m_ReqState == STATE_STOP_REQ ) {
						m_Connector.stop();
						trace(getTypeName() +" stopping...");
						m_ReqState = NO_REQUEST;
						m_State = STATE_STOPPED;
					}
					break;

				case STATE_STOPPED:
					// if start request, let's start
					if( m_ReqState == STATE_START_REQ ) {
						// Restarts with the node configuration kept from createImpl();
						// startProcess() rebuilds and revalidates it and rearms the start timer.
						startProcess();
						trace(getTypeName() +" starting...");
						m_State = STATE_STARTED;
						m_ReqState = NO_REQUEST;
						// before go back to state machine
						break;
					}

					// don't start just go to shutdown state
					if( m_ReqState == STATE_SHUTDOWN_REQ ) {
						m_State = STATE_SHUTDOWN;
						m_ReqState = NO_REQUEST;
					}
					break;

				// after an error only a shutdown request is acted on
				case STATE_ERROR:
					if( m_ReqState == STATE_SHUTDOWN_REQ ) {
						m_State = STATE_SHUTDOWN;
						m_ReqState = NO_REQUEST;
					}
					break;
				// for valid states we don't do anything
				case STATE_SHUTDOWN:
					break;

				// if state is unknown, something very wrong
				default:
					// Caught just below, so an unknown state turns into STATE_ERROR rather than
					// ending the thread.
					throw new IllegalStateException("Unexcpected state");
			}
		}
		catch( Throwable t ) {
			m_State = STATE_ERROR;
			trace(t);
		}
	}

	
	/**
	 * Create the connector and the configuration of this server node.
	 */
	private void createImpl() throws Throwable {
		// Declared outside the loop so the check after it can tell whether a matching node was
		// found.
		int i = 0;

		if( m_Connector == null )
			m_Connector = (MspConnector) VoClass.newInstance(m_connectorClassName);
		
		CboCNodeAccessor nodeAccessor = new CboCNodeAccessor("clarifyEnv/"+SERVER_MANAGED_PROCESSES+"/"+getTypeName() );
		CNode typeNode     = nodeAccessor.getNode();
		List mspServerList = typeNode.getChildren();
		CNode serverNode   = null;
		// Looks for the child whose "name" attribute equals the node name, ignoring case; after a
		// break serverNode is that child, e.g. children "Alpha", "beta" and node "BETA" stop at
		// index 1.
		for( i=0; i<mspServerList.size(); i++ ) {
			serverNode = (CNode)mspServerList.get(i);
			if( serverNode.getString("name", "").compareToIgnoreCase(m_strNodeName) == 0 )
				break;
		}

		// The loop ran to its end without a break, so no child carried this node name.
		if( i == mspServerList.size() )
			throw new RuntimeException("Illegal ASC configuration. /"+SERVER_MANAGED_PROCESSES+"/"+getTypeName()+"/"+m_strNodeName+" is not found in ASC" );

		String[] Resources;
		Resources = getResources( serverNode );

		// Kept in a field because startProcess() reuses it, both here and on a restart from
		// STATE_STOPPED.
		m_NodeConfiguration = new MspNodeConfigurationImpl(getTypeName(), m_strNodeName, Resources);
		startProcess();
	}

	/**
	 * Build the configuration, validate it against the other server nodes and start the connector.
	 */
	private void startProcess() throws ConfigException {
		CNode serverRoot=null;
		int i=0;
		String[] arrNodes = null;

		m_MspConfig = m_Connector.buildConfiguration( m_Session, m_NodeConfiguration );
		VoBase m_mspConfig = null;
		MspNodeConfiguration m_NodeConfig = null;
		CboCNodeAccessor nodeAccessor = new CboCNodeAccessor("clarifyEnv/"+SERVER_MANAGED_PROCESSES+"/"+getTypeName() );
		serverRoot = nodeAccessor.getNode();
		if( serverRoot == null ) {
			throw new RuntimeException("Illegal ASC configuration. /"+SERVER_MANAGED_PROCESSES+"/"+getTypeName()+" is not found in ASC" );
		}

		// Unlike createImpl(), only children named ServerNode count here, both for confirming this
		// node and for choosing peers.
		arrNodes = getServerNodes(serverRoot);
		for(  i=0; i<arrNodes.length; i++)
			if (arrNodes[i].equalsIgnoreCase(m_strNodeName))
				break;

		if( i == arrNodes.length) {
			throw new RuntimeException("Illegal ASC configuration. /"+SERVER_MANAGED_PROCESSES+"/"+ getTypeName()+"/"+SERVER_NODE+"/"+m_strNodeName+" is not found in ASC" );
		}

		// Each other ServerNode is built into its own configuration, and the connector checks this
		// node's configuration (the field m_MspConfig) against it (the local m_mspConfig), one
		// peer at a time.
		for (int nIndex=0; nIndex<arrNodes.length; nIndex++) {
				if (!arrNodes[nIndex].equalsIgnoreCase(m_strNodeName)) {
					CNode managedServer = null;
					List serverNodes =  serverRoot.getChildren();
					for ( int j=0; j<serverNodes.size(); j++) {
						managedServer = (CNode)serverNodes.get(j);
						if( managedServer.getString("name", "").compareToIgnoreCase(arrNodes[nIndex]) == 0 )
							break;
					}
					String[] sResources = getResources(managedServer);
					m_NodeConfig = new MspNodeConfigurationImpl(getTypeName(), arrNodes[nIndex], sResources);
					m_mspConfig = m_Connector.buildConfiguration( m_Session, m_NodeConfig );
					m_Connector.validateConfiguration(m_Session,m_MspConfig, m_mspConfig);
			}
		}

		// The start timer is armed only after the connector has started, so the STATE_STARTED
		// checks measure the 120 s from this point.
		m_Connector.start( m_App, m_MspConfig );
		m_StartTimer.start();
	}

	public void trace( String strMessage )
	{
		// Console output stays off unless m_bTraceToConsole is set; the Application trace is
		// skipped before init() and after run() has released m_App.
		if (m_bTraceToConsole)
		{
			System.out.println(strMessage);
		}
		if (m_App != null)
		{
			m_App.trace("*", SeverityLevel.DEBUG, MspServer.LOG_MSP + strMessage);
		}
	}

	private void trace( Throwable t )
	{
			// Stack traces always go to standard output, and also through traceAlways_ when the
			// Application exists.
			System.out.println(LOG_MSP+CboError.getStackTraceAsString(t));
		if (m_App != null)
		{
			m_App.traceAlways_(LOG_MSP+ CboError.getStackTraceAsString(t), false);
		}
	}

	// get Resources
	private	String[] getResources(CNode configPath ) throws ConfigException {
		// Collects the "name" attribute of children named Resource, ignoring case; a node without
		// children gives an empty array with no further check.
		List serverNodes =  configPath.getChildren();
		ArrayList list = new ArrayList();

		if (serverNodes == null) return new String[0];

		// After this loop, an empty result throws CboError unless the connector class is the first
		// or third entry of m_strConnectorAppClass; e.g. an EmailManager node with no Resource
		// children fails with "<node> is incorrect path in ASC".
		for( int i=0; i<serverNodes.size(); i++ ) {
			CNode serverNode = (CNode)serverNodes.get(i);
			if (serverNode.getName().compareToIgnoreCase(RESOURCE) == 0)
			{
				String nodeName = serverNode.getString("name", "");
				list.add(nodeName);
			}
		}

		// validate node list
		if (list.size() == 0 && 
			m_connectorClassName.compareToIgnoreCase(m_strConnectorAppClass[0]) != 0 &&
			m_connectorClassName.compareToIgnoreCase(m_strConnectorAppClass[2]) != 0
		  )
			throw new CboError(LOG_MSP, -1, configPath.getName() + LOG_INVALID_PATH);



		return (String[])list.toArray(new String[list.size()]);
	}

	// get Server Nodes
	private	String[] getServerNodes(CNode configPath ) throws ConfigException {
		// Same collection for children named ServerNode, but here an empty result always throws,
		// whatever the connector class.
		List serverNodes =  configPath.getChildren();
		ArrayList list = new ArrayList();


		if (serverNodes == null) return new String[0];

		for( int i=0; i<serverNodes.size(); i++ ) {
			CNode serverNode = (CNode)serverNodes.get(i);
			if (serverNode.getName().compareToIgnoreCase(SERVER_NODE) == 0)
			{
				String nodeName = serverNode.getString("name", "");
				list.add(nodeName);
			}
		}

		// validate node list
		if (list.size() == 0)
			throw new CboError(LOG_MSP, -1, configPath.getName() + LOG_INVALID_PATH);


		return (String[])list.toArray(new String[list.size()]);
	}

	// is server running?
	public boolean isRunning() {
		// False until createImpl() has loaded the connector, so an instance made by the
		// constructor alone reports not running.
		if( m_Connector != null )
			return m_Connector.isRunning();
		else return false;
	}

	// get statistics
	public VoBase getStatistics() {
		// Null rather than empty when no connector exists; main prints the value as it is.
		if( m_Connector != null )
			return m_Connector.getStatistics();
		else return null;
	}

	//Get resource names managed by this managed server.
	public String[] getResourceNames() {
		if( m_Connector != null )
			return m_Connector.getResourceNames();
		else return null;
	}


	public String getNodeName() { return m_strNodeName; }

	public String getTypeName() { 
		// Resolved once by reflection: the connector class must offer a static getTypeName(),
		// since invoke is given no target. After any caught exception the field stays null, null
		// is returned, and the next call tries again.
		if( m_strTypeName == null ) {
			try {
				Method typeMethod;
				Class connectorClz = Class.forName(m_connectorClassName);
				typeMethod = VoClass.findMethod(connectorClz,  "getTypeName",  new Class[0]);
				m_strTypeName = (String)typeMethod.invoke(null);
			}
			catch (java.lang.ClassNotFoundException e)
			{
				trace(e);
			}
			catch (InvocationTargetException e)
			{
				trace(e);
			}
			catch (IllegalAccessException e)
			{
				trace(e);
			}
		}
		return m_strTypeName; 
	}

	public VoBase getConfiguration() {return m_MspConfig;}


	// so we know when to fail
	private static class MspTimer {
		public static int STOPPED = 0x00000000;
		public static int STARTED = 0x00000001;
		public static int EXPIRED = 0x00000002;

		private Date m_timer = null;
		private long m_time = 0;
		private int m_state = STOPPED;


		public MspTimer(long time) {m_time = time;}

		public void start() {
			m_timer = new Date();
			m_state = STARTED;
		}

		public void stop() {
			m_timer = null;
			m_state = STOPPED;
		}

		public int getState() { 
			if( (m_state == STARTED) && ((m_timer.getTime() + m_time) < (new Date()).getTime()) )
				return EXPIRED;

			return m_state;
		}
	}

	private static String getUsageString()
	{
		return "Use one of the following commands: START, STOP, CONFIG, STATS, DIAG[NOSTICS], STATUS, or QUIT/EXIT";
	}

	public static void main(String[] args) {
		// Needs the application name and the server node name; the first picks the connector
		// class, e.g. "xmlgw" gives index 1 and com.dalvatec.igw.XmlGwConnector.
		if( args.length<2 ) {
			printUsage();
			System.exit(1);
		}
		int procNumber = processCmdLine(args[0]);
		if( procNumber == -1 ) {
			printUsage();
			System.exit(1);
		}

		System.out.println(getUsageString());
		int nBytes = 0;
		String strCommand = null;


		String strConnectorClassName = m_strConnectorAppClass[procNumber];
		// A separate Application from the server's shared m_App; it serves DIAG output and the
		// final shutdown.
		Application app = new Application();

		app.initialize();

		MspServer server;
		String strServerName=args[1];
		server = new MspServer(strConnectorClassName, strServerName);
		server.create();
		// read fills at most 20 bytes per call, so longer input arrives over several reads, each
		// handled as its own command.
		byte[] command = new byte[20];
		while(true) {
			if (server.getTypeName()!=null)
				System.out.print(server.getTypeName());
			System.out.print("> ");

			try {
				nBytes = System.in.read(command);
				// end of input is taken as EXIT
				if (nBytes < 0)
					strCommand = COMMAND_EXIT;
				else
					strCommand = new String(command, 0, nBytes, "US-ASCII").toLowerCase();

				// Drops the trailing newline and trims the rest, which also removes a carriage
				// return, e.g. "stop\r\n" becomes "stop"; input without a trailing newline is left
				// untrimmed.
				if (strCommand.endsWith("\n"))
				{
					strCommand = strCommand.substring(0,strCommand.length()-1).trim();
				}

				// skip nulls
				if (strCommand == null || strCommand.equals(""))
				{
					continue;
				}

				// start command
				else if (strCommand.compareToIgnoreCase(COMMAND_START) == 0)
				{
					if (server.isRunning())
					{
						System.out.println("Server is already started." );
						continue;
					}
					else
					{
						// a thread can be started only once, so a fresh instance is created
						if (server.isAlive()) server.remove();
						server = new MspServer(strConnectorClassName, strServerName);
						server.create();
						System.out.println("Type STATUS to see if started." );
						continue;
					}
				}

				// diagnostics command
				else if(strCommand.compareToIgnoreCase(COMMAND_DIAG) == 0 || strCommand.compareToIgnoreCase(COMMAND_DIAGNOSTICS) == 0)
				{
				   System.out.println(app.getDiagnosticInfo());						
				}

				// stop command
				else if (strCommand.compareToIgnoreCase(COMMAND_STOP) == 0)
				{
					if (!server.isRunning())
					{
						System.out.println("Server is already stopped." );
						continue;
					}
					else
					{
						// remove() waits for shutdown; the fresh, never-created instance has no
						// connector, so STATUS then reports STOPPED and START builds yet another
						// instance.
						server.remove();
						server = new MspServer(strConnectorClassName, strServerName);
						continue;
					}
				}

				// config command
				else if (strCommand.compareToIgnoreCase(COMMAND_CONFIG) == 0)
				{
					if (server.isRunning())
					{
						System.out.println(server.getConfiguration());
						continue;
					}
					else
					{
						System.out.println(LOG_START_NOT_RUNNING);
						continue;
					}
				}

				// statistics command
				else if (strCommand.compareToIgnoreCase(COMMAND_STATS) == 0 || strCommand.compareToIgnoreCase(COMMAND_STATISTICS) == 0)
				{
					if (server.isRunning())
					{
						System.out.println(server.getStatistics());
						continue;
					}
					else
					{
						System.out.println(LOG_START_NOT_RUNNING);
						continue;
					}
				}

				// status command
				else if (strCommand.compareToIgnoreCase(COMMAND_STATUS) == 0)
				{
					if (server.isRunning())
					{
						System.out.println("RUNNING");
						continue;
					}
					else
					{
						System.out.println("STOPPED");
						continue;
					}
				}

				// exit and quit commands
				else if (strCommand.compareToIgnoreCase(COMMAND_EXIT) == 0 || strCommand.compareToIgnoreCase(COMMAND_QUIT) == 0)
				{
					// Only a running server is removed before the loop is left.
					if(server.isRunning()) server.remove();
					break;
				}
				// anything else
				else
				{
					System.out.println("Invalid command." );
					System.out.println(getUsageString());
				}
			}
			catch(Throwable t) { 
				// Any exception from a command is printed, and the loop goes on to the next
				// prompt.
				t.printStackTrace(System.out); 
				System.out.flush();
			}
		}

		// app is never null here; System.exit also ends the daemon server thread.
		if( app != null ) {
			app.shutdown();
			System.exit(0);
		}
	}

	public static int processCmdLine(String param)
	{
		int appNumber = -1;
		// Matches m_strConnectorApps ignoring case; the index also selects from
		// m_strConnectorAppClass, and -1 means no match, e.g. "ep" gives 2.
		for( int i=0; i<m_strConnectorApps.length; i++) {
			if (m_strConnectorApps[i].compareToIgnoreCase(param)==0) appNumber = i;
		}
		return appNumber;
	}

	public static void printUsage() {
		System.out.println("Usage: java com.dalvatec.cbo.MspServer <ApplicationName> <ServerNodeName>");
		System.out.println("\t<ApplicationName> can be BAP (Background Action Processor), XMLGW (Xml Message Processor), EP (Event Processor) or EMAILMGR (Email Manager)");
		System.out.println("\t<ServerNodeName> is the name of the server node configuration (defined in the ASC) that the process should use.");
	}

}
