/*
 * Runs a single event-processing worker as a connector. It reads the EP section of the system
 * configuration and registers each publisher, and the server nodes that list it, in the shared
 * maps on ClarifyEventProcessor. From that it builds the command-line options used to start the
 * worker. Callers are expected to call buildConfiguration, then start, then getStatistics and
 * isRunning while the worker runs, and stop at the end. The worker, its option list and the flag
 * marking that the EP-level configuration was read are static, so every instance shares them, and
 * the first node to build its configuration decides the options. Tracing and exception logging are
 * static and synchronized, and the exception log file is opened on first use and kept open.
 */
package com.dalvatec.daevtpub;

import mellano.core.vo.VoBase;

import com.mellano.config.CNode;
import com.mellano.config.core.exception.ConfigException;
import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.MspConnector;
import com.dalvatec.cbo.MspNodeConfiguration;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SystemConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class EPConnector extends MspConnector
{
    private static long m_nMsgsProcessed;
    
    public EPConnector() 
    { }
    
    /**
     * builds the configuration from the config.xml and from ASC
     * 
     * @param session
     * @param nodeConfig
     */
    public VoBase buildConfiguration( Session session, MspNodeConfiguration nodeConfig )
    {
        //first processed new configuration
        if (!m_bProcessedNewConfig)
        {
            // Runs only while the static flag is false. buildEnhancedConfiguration sets the flag
            // on success, so EP-level publishers are registered once for all instances before any
            // server node is read, and later getPublisherList calls then accept publisher names
            // already seen.
            buildEnhancedConfiguration(session);
        }
        EPConfigVo configNode = new EPConfigVo();
        // The same EP node is read again here. When it is absent, the caller gets an empty config
        // vo with no options, node name or resources set.
        CNode cfg = SystemConfig.getInstance().readSysConfigNode( "clarifyEnv/ServerManagedProcesses/EP" );
        // Only the first node name given to this instance is kept. initFromClfyXmlFile builds the
        // shared option list only when the node being read is that first one.
        if ( m_nodeName == null )
            m_nodeName = nodeConfig.getNodeName();
        if ( null == cfg )
        {
            return configNode;
        }
        else if(null == configNode )
        {
            return configNode;
        }
        initFromClfyXmlFile(session, cfg, nodeConfig, configNode);
        return configNode;
    }
    
    public void buildEnhancedConfiguration(Session session)
    {
        //read Event proceses node
        CNode cfgEPNode = SystemConfig.getInstance().readSysConfigNode("clarifyEnv/ServerManagedProcesses/EP");
        if(cfgEPNode != null)
        {
            try
            {
                cfgEPNode.getString("version", "");
                // A node-wide eventQuerySize replaces the default of 1000 and becomes the query
                // size of each publisher that sets none.
                m_defQuerySize = cfgEPNode.getInt("eventQuerySize", m_defQuerySize);
                // Called on the EP node itself, so only Publisher children placed directly under
                // it are registered in the global map, and the returned token list is dropped. The
                // flag is still false here, so a publisher name listed twice under EP throws.
                getPublisherList(cfgEPNode);
            }
            catch(Exception e)
            {
                // Any parse failure, including the duplicate-publisher error, is replaced by this
                // generic message. The flag below is then not set, so the next buildConfiguration
                // call tries again.
                String strErrGeneric = "Encounter error while parsing data in EP Node";
                throw new RuntimeException(strErrGeneric);
            }
        }
        // Set even when the EP node is missing, so that case is not retried on later calls.
        m_bProcessedNewConfig = true;
    }

    public void stop()
    {
        // The worker is static, so stopping through any instance stops the one worker shared by
        // all of them.
        if( m_EPThread != null )
        {
            setStopTime(System.currentTimeMillis());
            System.out.println("");
            System.out.print("Stopping work...");
            // doStop only asks the worker to stop. The loop below polls isProcessing once a
            // second, so this call blocks until the worker reports it is no longer processing.
            m_EPThread.doStop();
            while ( m_EPThread.isProcessing() )
            {
                try { Thread.sleep(1000); } catch( Exception e ) { }
            }
            System.out.println("Done.");
            // Cleared so that a later start builds a fresh worker.
            m_EPThread = null;
        }
    }
    
    public void validateConfiguration( Session session, VoBase oldConfig, VoBase newConfig )
    { }
    
    /**
     * validates the publisher configuration, makes sure that nonSequenced publishers
     * are specified in all nodes of the cluster
     */
    public void validateNonSequencedPublisherConfig()
    {
        boolean bError = false;
        String	strErrGeneric = "Invalid unsequenced publisher configuration found in ASC";
        
        // Every listed publisher is checked before anything is thrown, so each mismatch is printed
        // to stderr, followed by one generic exception.
        try {
            //For each non sequenced publisher, make sure that it is configured for all nodes
            for ( int i = 0; i < m_nonSequencedPubList.size(); i++ )
            {
                String	pubName = ( String )m_nonSequencedPubList.get( i );
                // A name missing from g_PubInfoMap gives a null pubInfo, and a publisher never
                // placed on a server has null m_servers. Either exception is caught below and
                // reported as the same generic error.
                KPublisherInfo	pubInfo = ( KPublisherInfo ) 
                    ClarifyEventProcessor.g_PubInfoMap.get( pubName ); 
                //first make sure that all ServerNodes have this publisher configured as non sequenced
                if ( pubInfo.m_servers.size() != ClarifyEventProcessor.g_servers.size() )
                {    
                    // Example: with three server nodes registered in g_servers and a publisher
                    // listed on only two, the sizes 2 and 3 differ, and the message reports both
                    // counts.
                    String  strErr = "*****EP***ERROR Publisher " + pubName +
                        " is a nonSquenced publisher and it must be included in all ServerNode.";
                    strErr += ( "There are  " + ClarifyEventProcessor.g_servers.size() + 
                            " servers, but it was only configured in " + pubInfo.m_servers.size() + " of them." );
                    System.err.println( strErr );
                    
                    bError = true;
                }
            }
        }
        catch( Exception e )
        {
            bError = true;
        }
        
        if ( bError )
            throw new RuntimeException( strErrGeneric );
    }
    
    public VoBase getStatistics()
    {
        // Stays null only if the constructor itself throws. With no worker, the caller gets an
        // empty vo.
        EPStatisticsVo statsVo = null;
        try
        {
            statsVo = new EPStatisticsVo();
            // get the statistics from the EP process
            if( m_EPThread != null ){
                long pubSuccessCount = m_EPThread.getPublishEventSuccessCount();
                long pubFailCount =  m_EPThread.getPublishEventFailureCount();
                long custAckSuccCount = m_EPThread.getCustAckSuccessCount();
                long custAckFailCount = m_EPThread.getCustAckFailedCount();
                long dataColResubCount = m_EPThread.getDataCollectResubmitCount();
                long invalidJmsCount = m_EPThread.getInvalidJmsMsgCount();
                long jmsMsgCount = m_EPThread.getJmsMessageCount();
                long dataColFailedCount = m_EPThread.getDataCollectFailedCount();
                long dataColSuccCount = m_EPThread.getDataCollectSuccessCount();
                long custAckResubCount = m_EPThread.getCustAckResubmitCount();
                statsVo.setSuccessfullyPublishedEventsCount(pubSuccessCount);
                statsVo.setFailedPublishedEventsCount(pubFailCount);
                statsVo.setCustAckFailedCount(custAckFailCount);
                statsVo.setCustAckSuccessCount(custAckSuccCount);
                statsVo.setDataCollectResubmitCount(dataColResubCount);
                statsVo.setInvalidJmsMsgCount(invalidJmsCount);
                statsVo.setJmsAckMsgCount(jmsMsgCount);
                statsVo.setDataCollectFailureCount(dataColFailedCount);
                statsVo.setDataCollectSuccessCount(dataColSuccCount);
                statsVo.setCustAckResubmitCount(custAckResubCount);
                // The ops total is the plain sum of all ten counters read above.
                long ops = pubSuccessCount+pubFailCount+custAckSuccCount
                        +custAckFailCount+dataColResubCount+invalidJmsCount
                        +jmsMsgCount+dataColFailedCount+dataColSuccCount
                        +custAckResubCount;
                statsVo.setOpsCount(ops);
                //compute other statistics
                long nCurTime =  System.currentTimeMillis();
                long nElapseTime = nCurTime - m_nStartMilliSecs;
                // The rate scales ops by milliseconds per hour over the milliseconds elapsed since
                // start. For example, 7200 ops after 7,200,000 ms gives 7200 * 3,600,000 /
                // 7,200,000 = 3600. The product is computed as a long before the cast to int.
                statsVo.setOpsPerHour((int) ((ops * 3600 * 1000)/(nElapseTime)));
            }
        } catch (Throwable t) {
            // do not rethrow any error
        }
        // Errors while reading counters are swallowed, so the vo may hold only the values set
        // before the failure.
        return statsVo;
    }
    
    public void start( Application app, VoBase configuration )
    {
        //first validate the non sequenced publishers
        validateNonSequencedPublisherConfig();
        // Validation above runs, and may throw, on every call before this check. While a worker
        // exists nothing else happens, so a second start does not create another worker.
        if( m_EPThread == null )
        {
            //get command line argument and start an EP thread
            String[] fileName = ClarifyEventProcessor.parseCommandLine(m_OptionsList, "-OutFile");   
            // Options come from the shared list built by initFromClfyXmlFile. The -OutFile value
            // is extracted from that list first and handed to the constructor.
            m_EPThread = new ClarifyEventProcessor("","",fileName); 
            m_EPThread.processCommandLineOptions(m_OptionsList);
            
            // This start time is the base of the ops-per-hour rate in getStatistics.
            setStartTime(System.currentTimeMillis());
            m_EPThread.setNodeName(getNodeName());
            // The worker is initialized, then its thread is started, then doStart is called, in
            // that order.
            m_EPThread.initEventProcessor();
            m_EPThread.start();
            m_EPThread.doStart();
            
            ArrayList ar = new ArrayList();
            // The configuration must be the EPConfigVo returned by buildConfiguration, otherwise
            // this cast throws.
            EPResourceConfigVo[] resources = ( (EPConfigVo) configuration ).getResources();
            for( int i = 0; i < resources.length; i++ )
            {
                ar.add(resources[i].getResourceName());
            }

            traceMessage(app, "EP", "start", "info: EP started");
        }
    }

    public boolean isRunning()
    {
        if( m_EPThread != null )
        {
            // Reports whether the worker is processing, not merely whether it exists, so a worker
            // that exists but reports no processing reads as not running.
            return ( m_EPThread.isProcessing() );
        }
        return ( false );
    }
    
    static public String getTypeName()
    {
        return( "EP" );
    }
    
    /**
     * Fills configNode from those EP children whose name matches this node, case-insensitively,
     * and on the first node also builds the shared worker options. Each match adds a resource vo,
     * registers the name in g_servers once, and turns its Publisher children and its
     * whitespace-separated options into tokens. With several matches, the tokens of the last one
     * are kept.
     */
    private void initFromClfyXmlFile(Session session, CNode epNode, MspNodeConfiguration nodeConfig,
            EPConfigVo configNode)
    {
        String strName = "";
        ArrayList procList = new ArrayList();
        EPResourceConfigVo[] resources=null;
        String[] optionsList = null;
        //nodeConfigPublisherList holds the publisher list of this node,
        //it is added to the command line
        String[] nodeConfigPublisherList = null;
        
        try 
        {
            
//            first get serverNodes
            List serverNodes = epNode.getChildren();
            for( int i = 0; i < serverNodes.size(); i++ )
            {
                CNode serverNode = (CNode) serverNodes.get(i);
                String procName = serverNode.getString( "name", "" );
                //Now get the element matching the node name and set it in the configNode.
                if(procName.compareToIgnoreCase( nodeConfig.getNodeName() )== 0)
                {
                    EPResourceConfigVo conf = new EPResourceConfigVo();
                    String options = serverNode.getString("options", "");
                    conf.setResourceName(procName);
                    conf.setOptions(options);  
                    //add this name to g_Servers
                    if (!ClarifyEventProcessor.g_servers.contains(procName))
                        ClarifyEventProcessor.g_servers.add(procName);
//                  set vo to node appropriately
                    configNode.setOptions(conf.getOptions());
                    configNode.setNodeName(nodeConfig.getNodeName());
                    
                    //next, get the publisher nodes for this server nodess
                    ArrayList arPubList = getPublisherList( serverNode );
                    // getPublisherList returns null only when the server node reports no children
                    // list. Otherwise the list holds at least the leading -pl token.
                    if (arPubList == null)
                        System.out.println("*****EP***Publisher list is empty");
                    else
                    {
                        nodeConfigPublisherList = new String[arPubList.size()];
                        arPubList.toArray(nodeConfigPublisherList);
                    }
                    
                    
                    //should not call it for tokens, if OPtions is null
                    if(configNode.getOptions() != null)
                    {
                        // Options are split on whitespace, so a value such as "-x 5" becomes the
                        // tokens -x and 5.
                        StringTokenizer tok = new StringTokenizer(options);
                        ArrayList ar = new ArrayList();
                        if(tok!= null)
                        {
                            while (tok.hasMoreElements())
                            {
                                ar.add(tok.nextToken());
                            }
                        }  
                        optionsList = new String[ar.size()];
                        ar.toArray(optionsList);
                    } 				
                    procList.add(conf);
                }
            }
            
            //for the first node, use the config parameters from asc
            //if no options is specified in EPCall then use the options from ASC
            if ((m_OptionsList == null) &&
                    ( m_nodeName.compareToIgnoreCase(nodeConfig.getNodeName()) == 0))
            {
                // Reached only while the static list is null and only by the instance whose first
                // node name equals the node read now. Later nodes still get resources but do not
                // change the worker options. Missing parts become empty arrays so the copies need
                // no null checks.
                if (optionsList == null)
                    optionsList = new String[0];
                if (nodeConfigPublisherList == null)
                    nodeConfigPublisherList = new String[0];
                // Publisher tokens come first and option tokens after them. For example,
                // publishers A and B with options "-x 5" give -pl A B -x 5.
                m_OptionsList = new String[optionsList.length  + 
                                    nodeConfigPublisherList.length];
                
                System.arraycopy(nodeConfigPublisherList, 0, m_OptionsList, 0, 
                        nodeConfigPublisherList.length);
                System.arraycopy(optionsList, 0, m_OptionsList, 
                        nodeConfigPublisherList.length, optionsList.length);
            }
            
            // A failure anywhere above skips this, leaving configNode without resources.
            resources = new EPResourceConfigVo[ procList.size() ];
            procList.toArray(resources);
            configNode.setResources(resources);
        } 
        catch ( Throwable e ) 
        {
            // Failures are not rethrown. The message is printed, traced and written to the
            // exception log, and buildConfiguration still returns the partly filled vo.
            String strErr = "Error: Initialization failed for Resource : " + strName + 
            "\n Error message : " + CboError.getStackTraceAsString( e );
            System.err.println( strErr );
            traceMessage( session.getApp(), "EPConnector", "initFromClfyXmlFile()", strErr );
            Exception ex = new Exception( strErr );
            logRuntimeException( session.getApp(), "EPConnector", "initFromClfyXmlFile()", ex );
        }	
    }

    /** Creates the list of publisher in the format -pl pub1 pub2...
     * 
     * @param nodeServer
     * @return
     * @throws ConfigException
     */
    private ArrayList getPublisherList(CNode nodeServer) throws ConfigException
    {
       // Returns null only when getChildren returns null. Otherwise the list starts with -pl, then
       // names each child called Publisher (case-insensitively) in child order, skipping other
       // children.
       List pubNodes = nodeServer.getChildren();
       
       ArrayList arPubList = null;
       // The node's own name is recorded as the server of each publisher once the
       // new-configuration flag is set.
       String procName = nodeServer.getString( "name", "" );
       if (pubNodes != null)
       {
           arPubList = new ArrayList();
           
           //first add a -pl
           arPubList.add("-pl");
           
           for( int i = 0; i < pubNodes.size(); i++ )
            {
                CNode pubNode = (CNode) pubNodes.get(i);
                if (pubNode.getName().compareToIgnoreCase("Publisher") == 0)
                {
                    String pubName = pubNode.getString("name", "");
                    if (!ClarifyEventProcessor.g_PubInfoMap.containsKey(pubName))
                    {
                        // The first sighting of a name creates its shared info from the negated
                        // nonSequencedEvents flag and its own eventQuerySize, falling back to
                        // m_defQuerySize. Later sightings keep that first info.
                        boolean bNonSequenced=pubNode.getBoolean("nonSequencedEvents", false );
                        int nQuerySize = pubNode.getInt("eventQuerySize", m_defQuerySize);
                        //add this to the global map
                        KPublisherInfo pubInfo = new KPublisherInfo( pubName, !bNonSequenced, nQuerySize );
                        ClarifyEventProcessor.g_PubInfoMap.put( pubName, pubInfo );
                    }
                    // a publisher already configured is only allowed with the new configuration
                    else
                    {
                        // Before buildEnhancedConfiguration has finished, a repeated name is an
                        // error. Afterwards, repeats are how a publisher is placed on more
                        // servers.
                        if ( !m_bProcessedNewConfig )
                            throw new RuntimeException( "Publisher " + pubName + " cannot have " +
                            	"more than one configuration.");
                    }
                    //if new configuration, then add the list of servers to Publisher info
                    if( m_bProcessedNewConfig )
                    {
                        KPublisherInfo info = ( KPublisherInfo )
                            ClarifyEventProcessor.g_PubInfoMap.get( pubName );
                        // The first server to list a publisher starts its server list. For
                        // example, a non-sequenced publisher listed on N1 then N2 ends with
                        // servers [N1, N2]. A sequenced one listed on N2 after N1, or any one
                        // listed twice on N1, throws and names N1.
                        if ( info.m_servers == null )
                        {
                            info.m_servers = new ArrayList();
                            info.m_servers.add( procName );
                        }
                        else
                        {
                            //This publisher is defined in multiple servers
                            // but it is defined as sequenced -OR-
                            // this publisher is already defined on this server
                            // this is an invalid configuration
                            if ( info.m_sequenced || info.m_servers.contains( procName ) )
                                throw new RuntimeException("*****EP***Publisher " + pubName + 
                                		" could not be added to server " + procName + 
                                		" as it already exists on server " + 
                                		(String)info.m_servers.get(0));
                            //non sequenced, so add this server the list
                            else
                                info.m_servers.add( procName );
                        }
                    }
                    // The name is added to the returned tokens even when it was already
                    // registered.
                    arPubList.add( pubName);
                }
            }
       }
       return arPubList;
    }

    /**
     * Both overloads are static and synchronized, so concurrent callers write one trace line at a
     * time. They return at once when tracing is off; otherwise they prefix the message with a
     * timestamp and Class.method. This overload traces under the EP key.
     */
    public static synchronized void traceMessage(Application app, String className, String methodName, String msg)
    {
        // check whether or not tracing is enabled
        if( !m_bTrace )
        {
            return;
        }
        
        StringBuffer result = new StringBuffer();
        result.append( new Timestamp( ( new java.util.Date() ).getTime() ) + 
                " " + className + "." + methodName + ":" + msg );
        // use a new application when none is given
        if( app == null )
        {
            // A null app is replaced by a newly created and initialized Application on each such
            // call.
            app = new Application();
            app.initialize();
        }
        
        app.trace( "EP", result.toString() );
    }
 
    /**
     * Same as the overload above, except that the caller picks the trace key.
     */
    public static synchronized void traceMessage(Application app, String className, String methodName, String msg, String key)
    {
        // check whether or not tracing is enabled
        if( !m_bTrace )
        {
            return;
        }
        
        StringBuffer result = new StringBuffer();
        result.append( new Timestamp( ( new java.util.Date() ).getTime() ) + 
                " " + className + "." + methodName + ":" + msg );
        // use a new application when none is given
        if( app == null )
        {
            app = new Application();
            app.initialize();
        }
        
        app.trace( key, result.toString() );
    }
    
    /**
     * Write the exception to the runtime exception log.
     * 
     * @param app
     * The application whose module directory holds the exception log.
     * @param className
     * The name of the Java class from which this method is being invoked.
     * @param methodName
     * The name of the method from which this method is being invoked.
     * @param exc
     * The exception thrown by a failed method of the specified Java class.
     */
    public static synchronized void logRuntimeException(
            Application app, String className, String methodName, Throwable exc )
    {
        // check whether or not tracing is enabled
        if( !m_bTrace )
        {
            return;
        }
        
        // Only exc.toString() is written here, not the stack trace.
        StringBuffer result = new StringBuffer();
        result.append( new Timestamp( ( new java.util.Date() ).getTime() ) + " exception-> " +
                className + "." + methodName + ":" + exc.toString() );
        
        // log to separate runtime exception log
        if(m_RuntimeExceptionLog == null){
            try{
                // The log opens lazily in append mode with auto-flush, in the module directory of
                // the first app to reach this point, so app must not be null then. If opening
                // fails, this message is lost and the next call tries again, because the writer
                // stays null.
                m_RuntimeExceptionLog = new PrintWriter( new FileWriter(
                        app.getModuleDir()+File.separator+runtimeLogFileName, true),true );
            } catch(IOException e){
                System.err.println("error: Could not create log file: " + runtimeLogFileName);
                System.err.println( CboError.getStackTraceAsString( e ) );
            }
            if (m_RuntimeExceptionLog != null)
                m_RuntimeExceptionLog.println( result );
        }else{
            m_RuntimeExceptionLog.println( result );
        }
    }
    
    private void setStopTime(long stopTime)
    { m_nStopMilliSecs = stopTime; }
    
    private void setStartTime(long startTime)
    { m_nStartMilliSecs = startTime; }
    
    private long getStopTime()
    { return m_nStopMilliSecs; }
    
    private long getStartTime()
    { return m_nStartMilliSecs; }
    
    private String getNodeName()
    {return m_nodeName; }
    
    private static boolean          			m_bTrace = true;
    /**
     * Shared by every caller and kept open once created.
     */
    private static PrintWriter  				m_RuntimeExceptionLog = null;
    private static final String                 runtimeLogFileName = "EPExceptions.log";
    
    /**
     * One worker for the whole class, created by start and cleared by stop.
     */
    private static ClarifyEventProcessor 		m_EPThread = null;
    /**
     * Worker options, built once by initFromClfyXmlFile while still null and handed to the worker
     * by start.
     */
    private static String[] 					m_OptionsList = null;
    private static String 						m_lastErrorDescription = null;
    private static int							m_errorCount = 0;
    /**
     * Set by start; getStatistics measures the rate from it.
     */
    private long								m_nStartMilliSecs = 0;
    private long								m_nStopMilliSecs = 0;
    private static String[]						m_strPublisherList;
    /**
     * First node name seen by this instance, which decides whether it may build the shared
     * options.
     */
    private String 								 m_nodeName=null;
    private final static String						m_serverType="EP";
    
    /**
     * Publisher names checked by validateNonSequencedPublisherConfig before each start; an empty
     * list passes.
     */
    public static ArrayList                     m_nonSequencedPubList = new ArrayList();
    /**
     * Fallback query size for publishers, replaced by the EP node's eventQuerySize.
     */
    private int                                 m_defQuerySize = 1000;
    /**
     * Static, so the EP-level configuration is read once for all instances. It also changes how
     * getPublisherList treats repeated publisher names.
     */
    private static boolean                      m_bProcessedNewConfig = false;
}
