/*
 * Runs a set of message processors, one per configured resource, as a connector node and reports
 * on them. buildConfiguration reads the node's system config section into an XmlGwConfigVo with
 * one XmlGwResourceConfigVo per listed resource. start takes that object, creates and initializes
 * a processor for each resource, and starts those whose initialization succeeded; stop flags them
 * and waits for them to finish. Resource names, running state and statistics come from the
 * processor list that start fills. Error and message counters are static, so every connector
 * instance in the JVM shares them.
 */
package com.dalvatec.igw;

import mellano.core.vo.VoBase;

import com.mellano.config.CNode;
import com.mellano.config.core.exception.ConfigException;
import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.MspConnector;
import com.dalvatec.cbo.MspNodeConfiguration;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SeverityLevel;
import com.dalvatec.cbo.SystemConfig;
import com.dalvatec.cbo.XmlGwResourceStatisticsVo;
import com.dalvatec.cbo.XmlGwStatisticsVo;
import com.dalvatec.jmshandler.XmlGwConnectorMsgProcessor;

import java.io.PrintWriter;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class XmlGwConnector extends MspConnector
{                
    /**
     * Reads the section under clarifyEnv/ plus the type name, so every node of this type shares
     * that section; the node config chooses which of its resources this node uses.
     */
    public VoBase buildConfiguration(Session session, MspNodeConfiguration nodeConfig) {
                XmlGwConfigVo configNode = new XmlGwConfigVo();
                CNode cfg = SystemConfig.getInstance().readSysConfigNode("clarifyEnv/" + XmlGwConnector.getTypeName());
                // A missing or MDB resource is logged and thrown. Other failures in here are
                // logged, not thrown, so the returned object may have no resources set.
                initFromClfyXmlFile(session,cfg, nodeConfig, configNode);
        return configNode;
    }
    
    /**
     * Stops processors one at a time: each that initialized is flagged to stop and then polled
     * until it clears its running flag, so one that never clears it keeps stop from returning.
     * Before start the null list makes the loop do nothing, but the stop time is still recorded.
     */
    public void stop() {
			int i=0;
            for(i=0; (m_MsgProcessors != null) && (i < m_MsgProcessors.size()); i++)
            {
				XmlGwConnectorMsgProcessor msgProcessor = (XmlGwConnectorMsgProcessor) m_MsgProcessors.get(i);
				if (!msgProcessor.isInitFailed()) {
					msgProcessor.setStopFlag(true);

					while (msgProcessor.getRunningFlag()==true) {
						try {
							wait(10);
						}
						catch (Exception e) {
						}
					}
				}
            }

                System.out.println(new Date() + " XmlMsgProcessor stopped");
                setStopTime(System.currentTimeMillis());
    }
    /**
     * Rejects two node configurations that claim the same resource: a name present in both throws
     * XML_IGW_CONFLICTING_RESOURCE_FOUND naming it and both nodes. Matching is case-sensitive and
     * null entries are skipped, so {A, B} against {C, b} passes while {A, B} against {B} fails on
     * B.
     */
    public void validateConfiguration(Session session, VoBase configuration1, VoBase configuration2) {
        // get the list of all resources from configuration 1...
        XmlGwConfigVo configNode1 = (XmlGwConfigVo)configuration1;
        XmlGwConfigVo configNode2 = (XmlGwConfigVo)configuration2;
                XmlGwResourceConfigVo[] numConfig1Resources = configNode1.getResources();
                XmlGwResourceConfigVo[] numConfig2Resources = configNode2.getResources();

        for(int i=0; i< numConfig1Resources.length; i++ ) {
                        if(numConfig1Resources[i] != null) {
                                String resourceName = numConfig1Resources[i].getResourceName();
                                // check if this resource also exists in the other config. if not..continue
                                for(int j=0; j < numConfig2Resources.length; j++)
                                {
                                        if(numConfig2Resources[j] != null)
                                        {
                                                String config2ResourceName = numConfig2Resources[j].getResourceName();

                                                if (resourceName.equals(config2ResourceName))
                                                        throw new CboError(session,"XmlGatewayConnector.validateConfiguration","XML_IGW_CONFLICTING_RESOURCE_FOUND",new String[]{resourceName, configNode1.getNodeName(), configNode2.getNodeName()});
                                        }
                                }
                        }
                }
    }
    
    /**
     * Returns null before start, otherwise one receiver name per processor in creation order,
     * including processors whose initialization failed.
     */
    public String[] getResourceNames() {
        String[] resourceNames = null;

        if (m_MsgProcessors == null)
            return resourceNames;

        resourceNames = new String[m_MsgProcessors.size()];
        for(int i=0; i < m_MsgProcessors.size(); i++)
        {
			XmlGwConnectorMsgProcessor msgProcessor = (XmlGwConnectorMsgProcessor) m_MsgProcessors.get(i);
            resourceNames[i] = msgProcessor.getRecvName();
        }
        
        return resourceNames;
    }
    
    /**
     * Builds a snapshot of connector-wide counters plus one entry per processor. A failure on one
     * processor is printed and leaves its slot null or partly filled; any other failure is
     * swallowed by the outer catch, so the caller may get a partly filled object.
     */
    public VoBase getStatistics() {

		String strName="";
        XmlGwStatisticsVo statisticsVo = null;
        try {
                statisticsVo = new XmlGwStatisticsVo();
				statisticsVo.setErrorCount(getErrorCount());
				statisticsVo.setLastErrorDescription(getLasterrorDescripion());
				statisticsVo.setOpsCount(getMsgsProcessed());
				statisticsVo.setOpsPerHour(getOpsPerHour());
				statisticsVo.setStartMilliSecs(getStartTime());
				statisticsVo.setStopMilliSecs(getStopTime());
				statisticsVo.setThreadCount(getThreadCount());
				statisticsVo.setNodeName(getNodeName());

                if(m_MsgProcessors != null) {
                        XmlGwResourceStatisticsVo[] resourceStatisticsVos = new XmlGwResourceStatisticsVo[m_MsgProcessors.size()];

                        for(int i=0; i < m_MsgProcessors.size(); i++)
                        {

			XmlGwConnectorMsgProcessor msgProcessor = (XmlGwConnectorMsgProcessor) m_MsgProcessors.get(i);
           	try {
			resourceStatisticsVos[i] = new XmlGwResourceStatisticsVo();
			resourceStatisticsVos[i].setOpsCount(msgProcessor.getOpsCount());
			resourceStatisticsVos[i].setOpsPerHour(msgProcessor.getOpsPerHour());
			resourceStatisticsVos[i].setResourceName(msgProcessor.getRecvName());
			resourceStatisticsVos[i].setErrorCount(msgProcessor.getErrorCount());
			resourceStatisticsVos[i].setLastMessageProcessedAt(msgProcessor.getLastMessageProcessedAt());
			resourceStatisticsVos[i].setLastErrorOccurredAt(msgProcessor.getLastErrorOccurredAt());

                        }
						catch(Throwable e)
						{
							System.out.println("Error occurred in getStatistics : " + CboError.getStackTraceAsString(e));
						}
                        }

			statisticsVo.setResourceStatistics(resourceStatisticsVos);
                }


        } catch (Throwable e) {
        }

		return statisticsVo;
    }
    
    /**
     * Two passes: first every resource gets an initialized processor added, whether or not
     * initialization failed, so list positions match the resource array; then each one that
     * initialized is started and polled until it reports running or is flagged to stop. The start
     * time is taken only afterwards, so ops-per-hour counts from when all are up.
     */
    public void start(Application app, VoBase configuration) {
                int i=0;
				m_nodeName = ((XmlGwConfigVo)configuration).getNodeName();
                XmlGwResourceConfigVo[] resources = ((XmlGwConfigVo)configuration).getResources();
                m_MsgProcessors = new Vector(resources.length, 10);
				for (i=0; i < resources.length; i++) {
					XmlGwConnectorMsgProcessor msgProcessor = new XmlGwConnectorMsgProcessor();

					msgProcessor.initialize(app, (XmlGwConfigVo)configuration, resources[i]);
					
					m_MsgProcessors.add(msgProcessor);
				}
				
                System.out.println("XmlMsgProcessor starting");
				app.traceAlways_("XmlGateway : Xml Gateway starting",false);

				for(i=0; (m_MsgProcessors != null) && (i < m_MsgProcessors.size()); i++)
				{
					XmlGwConnectorMsgProcessor msgProcessor = (XmlGwConnectorMsgProcessor) m_MsgProcessors.get(i);

					if (!msgProcessor.isInitFailed()) {
						msgProcessor.start();
				
						while (msgProcessor.getStopFlag()==false && msgProcessor.getRunningFlag()==false) {
							try {
								wait(10);
							}
							catch (Exception e) {
							}
						}
					}
				}

				setStartTime(System.currentTimeMillis());
                System.out.println(new Date() + " XmlMsgProcessor started");
				app.traceAlways_("XmlGateway : Xml Gateway started",false);
    }
    
    /**
     * True only when the list exists and every processor, including one whose initialization
     * failed, reports running; a started connector with no resources yields true.
     */
    public boolean isRunning() {
        boolean bRunning = true;

        if (m_MsgProcessors == null)
            bRunning = false;
        
        for(int i=0; (m_MsgProcessors != null) && (i < m_MsgProcessors.size()); i++)
        {
			XmlGwConnectorMsgProcessor msgProcessor = (XmlGwConnectorMsgProcessor) m_MsgProcessors.get(i);

			if (msgProcessor.getRunningFlag()==false)
				bRunning = false;
        }

        return bRunning;
    }

   public static String getTypeName() {
       return m_serverType;
   }

   /**
    * Returns the first child named Resource (ignoring case) whose name attribute equals
    * resourceName exactly, case included; null when nothing matches or there are no children.
    */
   private CNode getResourceConfig(CNode nodeGateway, String resourceName)  throws ConfigException {
	   List serverNodes = nodeGateway.getChildren();
	   Vector vResource = new Vector();
	   CNode returnNode = null;
	   if(serverNodes != null) {
		   for(int i=0; i < serverNodes.size(); i++) {
			   CNode serverNode = (CNode)serverNodes.get(i);
			   if(serverNode.getName().compareToIgnoreCase("Resource") == 0){
				   String nodeName = serverNode.getString("name", "");
				   if(nodeName.compareTo(resourceName) == 0) {
					   returnNode = serverNode;
					   break;
				   }
			   }
		   }
	   }

	   return returnNode;
   }
      
        /**
         * Copies the connector defaults and then each resource the node lists into configNode.
         * Passwords are stored twice: the value map gets the mask from getDisplayPassword, while
         * the real value goes into the value object's private field, so anything reading the map
         * sees only asterisks.
         */
        private void initFromClfyXmlFile(Session session, CNode igwNode, MspNodeConfiguration nodeConfig, XmlGwConfigVo configNode) {

			int i=0;
			String strName="";

			try {
				String strDefUsername = "";
				String strDefPassword = "";
                                String strBeanPackages = "";
                                String strVersion = "";

				strDefUsername = igwNode.getString("cbo_def_username","");
				strDefPassword = igwNode.getString("cbo_def_psswd","");
                                strBeanPackages = igwNode.getString("bean_packages","");
                                strVersion = igwNode.getString("version","");

					configNode.setCboDefUsername(strDefUsername);
					configNode.setCboDefPasswd(getDisplayPassword());
					configNode.writeCboDefpasswd_(strDefPassword);
					configNode.setVersion(strVersion);
					configNode.setBeanPackages(strBeanPackages);
					configNode.setNodeName(nodeConfig.getNodeName());

				// The resource array is sized and ordered by the node's resource list.
				String[] resourceList = nodeConfig.getResourceList();

				XmlGwResourceConfigVo[] resources = new XmlGwResourceConfigVo[resourceList.length];
				CNode resourceNode = null;

				configNode.setNodeName(nodeConfig.getNodeName());

				for(i=0; i < resourceList.length; i++) {
					resourceNode = getResourceConfig(igwNode, resourceList[i]);

					// The first listed resource without a matching section aborts the whole build.
					if(resourceNode == null) {
						throw new CboError(
							session, "XmlGatewayConnector.initFromClfyXmlFile", "XML_IGW_RESOURCE_NOT_FOUND",
							new String []{
									resourceList[i],
									nodeConfig.getNodeName()
							});
					}

					// Resources marked MDB as Y or YES, in any case, are refused; any other value,
					// including a missing attribute, is accepted.
					if(resourceNode.getString("MDB","").compareToIgnoreCase("Y") == 0 || resourceNode.getString("MDB","").compareToIgnoreCase("YES") == 0) {
						throw new CboError(
							session, "XmlGatewayConnector.initFromClfyXmlFile", "XML_IGW_MDB_RESOURCE_FOUND",
							new String []{
									resourceList[i],
									nodeConfig.getNodeName()
							});
					}

					// The stored name is what getResourceName returns for the configured name, and
					// it is this value that validateConfiguration compares.
					strName =  XmlGwConnectorMsgProcessor.getResourceName(session, resourceNode.getString("name",""));

					resources[i] = new XmlGwResourceConfigVo();

					resources[i].setResourceName(strName);
					resources[i].setCboUsername(resourceNode.getString("cbo_username",""));
					resources[i].writeCboDefpasswd_(resourceNode.getString("cbo_Password",""));
					resources[i].setCboPassword(getDisplayPassword());
					resources[i].setCboDefAssoc(resourceNode.getString("cbo_defassoc",""));
					resources[i].setDiableAuthorization(resourceNode.getString("disable_authorization",""));
					resources[i].setValidate(resourceNode.getString("validate",""));
					resources[i].setSender(resourceNode.getString("sender",""));
					resources[i].setPartnetId(resourceNode.getString("partner_id",""));
					resources[i].setXsltDir(resourceNode.getString("xslt_dir",""));
					resources[i].setTransformers(resourceNode.getString("transformers",""));
				}
				
					// Set only once every resource is built, so a failure part-way leaves the
					// config with no resources.
					configNode.setResources(resources);

			} catch (Throwable e) {
				// strName holds the last resource name resolved, or stays empty when the failure
				// came before the first one.
				String strErr = "Initialization failed for Resource : " + strName + "\n" + CboError.getStackTraceAsString(e);
				logError(session.getApp(), strErr, e);
				if (e instanceof CboError)
					throw (CboError) e;
			}
	}

    
    /**
     * Synchronized and static because processors on many threads share one error count and last
     * description. The trace carries the stack trace, while the stored description keeps only
     * strErr.
     */
    public static synchronized void logError(Application app, String strErr, Throwable exc) {
			String result = new String();

			if(exc != null)   
				result = "XmlGateway : Error : " + strErr + "\n" + CboError.getStackTraceAsString(exc);
			else
				result = "XmlGateway : Error : " + strErr;
			
            if (app != null)
                app.traceAlways_(result,false);
			
            incrementErrorCount();
			setLastErrordescription(strErr.toString());
    }

    public static void logInfo(Application app, String strInfo, SeverityLevel level) {
            if (app != null)
                app.trace("XMLGateway", level, strInfo);
    }

        public static synchronized void incrementErrorCount() {
                m_errorCount++;
        }

        private int getErrorCount() {
                return m_errorCount;
        }
    
        public static synchronized void  setLastErrordescription(String errorDescription) {
				m_lastErrorDescription = errorDescription;
        }

        private String getLasterrorDescripion() {
                return m_lastErrorDescription;
        }
    
    private long getMsgsProcessed() {
                return m_nMsgsProcessed;
        }

    /**
     * Synchronized so concurrent processors do not lose increments of the shared count.
     */
    public static synchronized void incrementMsgsProcessed() {
        m_nMsgsProcessed = m_nMsgsProcessed + 1;
    }

    private void setStopTime(long stopTime) {
        m_nStopMilliSecs = stopTime;
    }

    private void setStartTime(long startTime) {
        m_nStartMilliSecs = startTime;
    }

    private long getStopTime() {
        return m_nStopMilliSecs;
    }

    private long getStartTime() {
        return m_nStartMilliSecs;
    }

    /**
     * Count times 3,600,000 divided by milliseconds since start: 120 messages over 1,800,000 ms
     * gives 120 * 3600000 / 1800000 = 240. The count is shared across instances while the start
     * time is this instance's; long division truncates before the int cast.
     */
    private int getOpsPerHour() {
        if (m_nMsgsProcessed == 0) {
            return 0;
        }
        
                long nCurTime = System.currentTimeMillis();
                long nElapseTime = nCurTime - m_nStartMilliSecs;
                int throughput = 0;

        throughput = (int)((m_nMsgsProcessed * 3600000)/nElapseTime );
        return throughput;
    }
    
    private int getThreadCount() {
        return m_MsgProcessors.size();
    }
    
    private String getNodeName() {
        return m_nodeName;
    }
    
    /**
     * Fixed mask written into value objects in place of real passwords.
     */
    private String getDisplayPassword() {
        return "*****";
    }


    private static boolean                  m_bTrace                        =true;
    private static PrintWriter m_RuntimeExceptionLog  = null;

	
    /**
     * Filled by start with one processor per resource, in resource order; null until then.
     */
    private Vector 					m_MsgProcessors = null;
	/**
	 * Static counters shared by all instances, updated through the synchronized static methods.
	 */
	private static String			m_lastErrorDescription = null;
	private static int			m_errorCount = 0;
    private long			m_nStartMilliSecs = 0L;
    private long			m_nStopMilliSecs = 0L;
	private static	long			m_nMsgsProcessed = 0L;
    private String		m_nodeName = null;

    /**
     * Serves as both the config section name under clarifyEnv and the value of getTypeName.
     */
    private static final String m_serverType="XMLGateway";
}
