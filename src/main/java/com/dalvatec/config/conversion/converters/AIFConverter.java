/*
 * Reads the legacy clarifyenv.xml settings and writes them as AIF configuration into ASC.
 * initialize must run first: it loads the XML root and resolves the target AIF node, which is
 * either the default "aif" node of the given manager or the root of a separately loaded base tree.
 * convert then runs convertAIF. It first collects connections, EJBs, JMS queues and topics, and
 * Tuxedo resources from the XML Resources section into instance lists. It then writes Connections
 * ahead of the resources that refer to them by name, and finally converts service simulation using
 * the interface map file. Any load or conversion exception is logged and ends the process with
 * exit code 1.
 */
package com.dalvatec.config.conversion.converters;

import com.mellano.config.ConfigManager;
import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.MutableConfigManager;
import com.mellano.config.core.model.MutableNode;
import com.dalvatec.cbo.EnvConfig;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.config.conversion.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A conversion step that converts the AIF settings from the
 * clarifyenv file.
 */
public class AIFConverter extends ConfigConverterStep {

    /**
     * Main ASC manager. In the default case the AIF node comes from it; when a base node is given,
     * it is saved before the base tree loads and reloaded after the base tree is saved.
     */
    private ConfigManager m_configManager = null;
    private String m_clarifyEnvXmlFileLocation = null;
    /**
     * Root of the loaded clarifyenv.xml, set by initialize and read by convert.
     */
    private IEnvConfig m_clarifyenvXmlRoot = null;
    /**
     * Node that every fill method and the simulation step write under: either the default aif node
     * or the root of m_aifBaseConfigManager.
     */
    private MutableNode m_aifNode = null;
    private String m_aifBaseNode = null;
    /**
     * Non-null only when a base node was supplied; convert uses its presence to decide whether to
     * save this tree and reload the main one.
     */
    private MutableConfigManager m_aifBaseConfigManager = null;
    /**
     * Deduplicated connections keyed by generated names such as "Connection2", which the resource
     * records refer to. As a Hashtable, its key order, and so the order Connection elements are
     * written in, is not insertion order.
     */
    private Map m_connections = new Hashtable();
    /**
     * Records collected by loadLegacyConfiguration; each list is written out by its matching fill
     * method, and nothing is written for an empty list.
     */
    private List m_ejbs = new ArrayList();
    private List m_queues = new ArrayList();
    private List m_topics = new ArrayList();
    private List m_tuxedos = new ArrayList();
    /**
     * Value of the ServiceSimulation "simulate" setting, or "" when that setting is absent.
     */
    private String m_simulate = null;
    /**
     * Non-empty key names found under ServiceSimulation/Service, in enumeration order.
     */
    private List m_simulatedServices = new ArrayList();
    private String m_ifMapFile = null;
    /**
     * Map from service name to interface id, loaded from the map file; keys ending in '*' act as
     * prefix patterns.
     */
    private Properties m_ifMapProps = new Properties();    
    /**
     * Prefixes of the '*' keys with the star removed, sorted longest first so that the most
     * specific pattern is tried first.
     */
    private List m_wildchars = new ArrayList();
    /**
     * Static, so it is shared by all instances in the JVM and never reset. mapConnection
     * pre-increments it, so the first name handed out is "Connection2", then "Connection3", and a
     * second converter continues from where the first stopped.
     */
    static int s_connectionNameCounter = 1;
    
    /**
     * Constructs a new AIFConverter.
     * @param configManager The ASC configuration manager.
     * @param clarifyEnvXmlFileLocation The location of the clarifyenv.xml file.
     * @param aifBaseNode The AIF base configuration node if we want to write to
     * AIF configuration tree that's different from the default AIF node.
     * @param mapFile The Aif service map file used for the service simulation conversion.
     */
    public AIFConverter(ConfigManager configManager, String clarifyEnvXmlFileLocation, String aifBaseNode, String mapFile) {
        super();
        // The constructor only stores its arguments; nothing is read or loaded until initialize
        // runs.
        this.m_configManager = configManager;
        this.m_clarifyEnvXmlFileLocation = clarifyEnvXmlFileLocation;
        this.m_aifBaseNode = aifBaseNode;
        this.m_ifMapFile = mapFile;
    }
    
    /**
     * Initializes the converter.
     */
    @Override
    public void initialize() {
	    Logger.writeInfo("Initializing AIF conversion.");
	    // The loader exits the process on failure, so the next line only runs with a loaded root.
	    this.m_clarifyenvXmlRoot = loadClarifyenvXmlFile(m_clarifyEnvXmlFileLocation);
        m_aifNode = getAifNode(m_configManager, m_aifBaseNode);
    }
    
    /**
     * Retrieves the AIF node from ASC as a MutableNode.
     * If needed, this method also loads the AIF configuration tree into
     * the m_aifBaseConfigManager field.
     * @param manager The configuration manager whose aif node will be returned.
     * @param baseNode The base node where the aif node will be retrieved. If  null, then
     * this method will retrieve the default node.
     * @return The AIF MutableNode retrieved from ASC configuration manager.
     */
    private MutableNode getAifNode(ConfigManager manager, String baseNode) {
        MutableNode retNode = null;
        try {
            // Default case: the target is the "aif" child of the main manager's tree.
            if (baseNode == null) retNode = getNode(manager, "aif");
            else {
                /* Commit any previous writes to ASC.*/
                ((MutableConfigManager)manager).saveTree();
                // Loads a separate configuration instance for the base node. Writes then go to
                // this tree and are persisted by convert through saveTree on it.
                m_aifBaseConfigManager = (MutableConfigManager)MutableConfigManager.getInstance(baseNode);
                m_aifBaseConfigManager.initialize();
                retNode = (MutableNode)m_aifBaseConfigManager.getRoot();
            }
        }
        catch (ConfigException e) {
            Logger.writeInfo("Error while retrieving aif node from ASC: ");
            Logger.writeException(e);
            Logger.writeInfo("Exiting...");
            // Exits instead of returning, so a lookup failure never reaches the caller as a null
            // node.
            System.exit(1);
        }
        return retNode;
    }
    
    /**
     * Loads the clarifyenv.xml file. Normally called by the initalize method.
     * @param clarifyEnvXmlFileLocation The location of the clarifyenv.xml file.
     * @return The root configuration object of the loaded clarifyenv.xml.
     */
    private IEnvConfig loadClarifyenvXmlFile(String clarifyEnvXmlFileLocation) {
        Exception error = null;
        IEnvConfig clarifyenvXmlRoot = null;
        try {
            // A null result is treated as a failure just like a thrown exception; both lead to the
            // exit below.
            clarifyenvXmlRoot = EnvConfig.readConfig(clarifyEnvXmlFileLocation);
        }
        catch (Exception e) {
            error = e;
        }
        if (error != null || clarifyenvXmlRoot == null) {
            Logger.writeInfo("Error loading clarifyenv.xml: ");
            if (error != null) Logger.writeException(error);
            else Logger.writeException(new Exception());
            Logger.writeInfo("Exiting...");
            System.exit(1);
        }
        return clarifyenvXmlRoot;
    }
    
    

    /**
     * Converts AIF settings from the clarifyenv.xml file onto ASC.
     * Called, normally, after initialize() is called.
     */
    @Override
    public void convert() {
        try {
	        //Ensure that clarifyenv.xml was successfully loaded
	        if (m_clarifyenvXmlRoot == null) {
	            Logger.writeInfo("Error: could not load clarifyenv.xml file.");
	            Logger.writeException(new Exception());
	            Logger.writeInfo("Exiting...");
	            System.exit(1);
	        }
	        
	        // Collects the XML data and writes all AIF sections under the node resolved by
	        // initialize.
	        convertAIF(m_aifNode, m_clarifyenvXmlRoot);
	        
	        //Push writes to ASC
	        if (m_aifBaseConfigManager != null) {
        	    // The base tree is saved before the main tree is reloaded, so that m_configManager
        	    // sees the AIF values just written to the separate tree.
        	    m_aifBaseConfigManager.saveTree();
        	    m_configManager.reloadTree();
	        }
	    }
	    catch (Exception e) {
	        // Any exception, including runtime ones raised while walking the XML, ends the run
	        // here.
	        Logger.writeInfo("Error while converting clarifyenv.xml file to AIF: ");
	        Logger.writeException(e);
	        Logger.writeInfo("Exiting...");
	        System.exit(1);
	    }
        // Reached only when no step called System.exit.
        Logger.writeInfo("finished converting clarifyenv.xml file to AIF.");
    }

    
    
    /**
     * Runs the steps in a fixed order: gathering must come first, and connections are written
     * before the resources that name them.
     */
    private void convertAIF(MutableNode aifNode, IEnvConfig xmlRoot) {
        // Must run first, because it fills m_connections and the resource lists that every fill
        // method below reads.
        loadLegacyConfiguration(xmlRoot);
        // Connections are written before the resources, since each resource's Connection value is
        // one of the generated names stored here.
        fillConnections(aifNode);
        fillEjbs(aifNode);
        fillJMSTopics(aifNode);
        fillJMSQueue(aifNode);
        fillTuxedos(aifNode);
        // Simulation reads its own part of the XML and does not depend on the resource lists.
        convertSimulation(aifNode, xmlRoot);
    }

    
    /**
     * Writes one Tuxedo element per collected record under AIF/Resources, keyed by its Name, with
     * its connection name and Jolt settings.
     */
    private void fillTuxedos(MutableNode aifNode) {
        if (m_tuxedos.isEmpty()) return;
        /* Get the AIF/Resources node.*/
        MutableNode resourcesNode = getNode(aifNode, "Resources",
                null, "Error getting AIF/Resources node from ASC");
        // If the Resources node cannot be obtained, no record of this kind is written.
        if (resourcesNode == null) return;

        Iterator iter = m_tuxedos.iterator();
        while (iter.hasNext()) {
            Tuxedo tux = (Tuxedo)iter.next();            
            // The element is keyed on the Name attribute, whose value is the resource's key in the
            // XML.
            MutableNode resourceNode = getNodeArrayElemEX(resourcesNode, "Tuxedo",
                    "Name", tux.Name, "Error converting AIF resources.");
            getNode(resourceNode, "Connection", tux.Connection,
                    "Error setting Connection to: " + tux.Name);
            getNode(resourceNode, "JoltApplicationPassword", tux.JoltApplicationPassword,
                    "Error setting JoltApplicationPassword to: " + tux.Name);
            getNode(resourceNode, "JoltUserRole", tux.JoltUserRole,
                    "Error setting JoltUserRole to: " + tux.Name);
        }
    }
    
    /**
     * Writes one JMSQueue element per collected queue under AIF/Resources, keyed by Name, followed
     * by its connection, container type and JNDI names.
     */
    private void fillJMSQueue(MutableNode aifNode) {
        if (m_queues.isEmpty()) return;
        /* Get the AIF/Resources node.*/
        MutableNode resourcesNode = getNode(aifNode, "Resources",
                null, "Error getting AIF/Resources node from ASC");
        if (resourcesNode == null) return;

        Iterator iter = m_queues.iterator();
        while (iter.hasNext()) {
            JMSres queue = (JMSres)iter.next();
            MutableNode resourceNode = getNodeArrayElemEX(resourcesNode, "JMSQueue",
                    "Name", queue.Name, "Error converting AIF resources.");
            getNode(resourceNode, "Connection", queue.Connection,
                    "Error setting Connection to: " + queue.Name);
            getNode(resourceNode, "ContainerType", queue.ContainerType,
                    "Error setting ContainerType to: " + queue.Name);
            getNode(resourceNode, "JmsConnFactoryJndiName", queue.JmsConnFactoryJndiName,
                    "Error setting JmsConnFactoryJndiName to: " + queue.Name);
            getNode(resourceNode, "JmsDestinationJndiName", queue.JmsDestinationJndiName,
                    "Error setting JmsDestinationJndiName to: " + queue.Name);
        }
    }
    

    /**
     * Same as fillJMSQueue, but for the topics list and under the JMSTopic element name.
     */
    private void fillJMSTopics(MutableNode aifNode) {
        if (m_topics.isEmpty()) return;
        /* Get the AIF/Resources node.*/
        MutableNode resourcesNode = getNode(aifNode, "Resources",
                null, "Error getting AIF/Resources node from ASC");
        if (resourcesNode == null) return;

        Iterator iter = m_topics.iterator();
        while (iter.hasNext()) {
            JMSres topic = (JMSres)iter.next();
            MutableNode resourceNode = getNodeArrayElemEX(resourcesNode, "JMSTopic",
                    "Name", topic.Name, "Error converting AIF resources.");
            getNode(resourceNode, "Connection", topic.Connection,
                    "Error setting Connection to: " + topic.Name);
            getNode(resourceNode, "ContainerType", topic.ContainerType,
                    "Error setting ContainerType to: " + topic.Name);
            getNode(resourceNode, "JmsConnFactoryJndiName", topic.JmsConnFactoryJndiName,
                    "Error setting JmsConnFactoryJndiName to: " + topic.Name);
            getNode(resourceNode, "JmsDestinationJndiName", topic.JmsDestinationJndiName,
                    "Error setting JmsDestinationJndiName to: " + topic.Name);
        }
    }
    

    /**
     * Writes one Ejb element per record under AIF/Resources; only EJBs that addEjb accepted, which
     * are those with a JNDI home, appear here.
     */
    private void fillEjbs(MutableNode aifNode) {
        if (m_ejbs.isEmpty()) return;
        /* Get the AIF/Resources node.*/
        MutableNode resourcesNode = getNode(aifNode, "Resources",
                null, "Error getting AIF/Resources node from ASC");
        if (resourcesNode == null) return;

        Iterator iter = m_ejbs.iterator();
        while (iter.hasNext()) {
            Ejb ejb = (Ejb)iter.next();
            MutableNode resourceNode = getNodeArrayElemEX(resourcesNode, "Ejb",
                    "Name", ejb.Name, "Error converting AIF resources.");
            getNode(resourceNode, "Connection", ejb.Connection,
                    "Error setting Connection to: " + ejb.Name);
            getNode(resourceNode, "ContainerType", ejb.ContainerType,
                    "Error setting ContainerType to: " + ejb.Name);
            getNode(resourceNode, "JndiHome", ejb.JndiHome,
                    "Error setting JndiHome to: " + ejb.Name);
        }
    }

    
    /**
     * Writes every stored, deduplicated connection as a Connection element under AIF/Connections,
     * keyed by its generated name.
     */
    private void fillConnections(MutableNode aifNode) {
        if (m_connections.isEmpty()) return;
        /* Get the AIF/Connections node.*/
        MutableNode connectionsNode = getNode(aifNode, "Connections",
                null, "Error getting AIF/Connections node from ASC");
        if (connectionsNode == null) return;

        Iterator iter = m_connections.keySet().iterator();
        while (iter.hasNext()) {
            String name = (String)iter.next();
            AifConnection curr = (AifConnection)m_connections.get(name);
            
            /* Add or replace a Connection node with this name */
            MutableNode connnectionNode = getNodeArrayElemEX(connectionsNode, "Connection",
                    "Name", name, "Error converting AIF connections.");
            getNode(connnectionNode, "ConnType", curr.ConnType,
                    "Error setting ConnType to: " + name);
            getNode(connnectionNode, "ProviderUrl", curr.ProviderUrl,
                    "Error setting ProviderUrl to: " + name);
            getNode(connnectionNode, "ProxyPassword", curr.ProxyPassword,
                    "Error setting ProxyPassword to: " + name);
            getNode(connnectionNode, "ProxyUsername", curr.ProxyUsername,
                    "Error setting ProxyUsername to: " + name);
            // ConnPoolSize is the only field checked for null here, because toString would throw
            // on null. For example, ConnPoolSize="abc" was parsed to null, so no ConnPoolSize node
            // is written for it.
            if (curr.ConnPoolSize != null)
                getNode(connnectionNode, "ConnPoolSize", curr.ConnPoolSize.toString(),
                        "Error setting ConnPoolSize to: " + name);
        }
    }
    
    /**
     * Walks Resources/<type>/<resource> in the XML and turns each supported resource into a
     * record, storing its Connection child as a shared connection.
     */
    private void loadLegacyConfiguration(IEnvConfig xmlRoot) {
        IEnvConfig resourcesEnvConf = xmlRoot.readNode("Resources");
        // Without a Resources section, every list stays empty and the fill methods write nothing.
        if (resourcesEnvConf == null) return;
        for (Enumeration en = resourcesEnvConf.enumChildren(); en.hasMoreElements();) {
            String resType = (String)en.nextElement();
            if (resType.equalsIgnoreCase("LocalJdbc") ||
            	resType.equalsIgnoreCase("ContainerManagedJdbc") ||
                resType.equalsIgnoreCase("InboundEmail") ||
                resType.equalsIgnoreCase("OutboundEmail") ||
                resType.equalsIgnoreCase("Socket")) {
                // These five known types are skipped without a warning; this converter does not
                // handle them.
                continue;
            }
            // Matching is case-insensitive, so "EJB", "Ejb" and "ejb" all pass, and both "Tux" and
            // "Tuxedo" feed m_tuxedos.
            if (!resType.equalsIgnoreCase("ejb") &&
                    !resType.equalsIgnoreCase("JMSQueue") &&
                    !resType.equalsIgnoreCase("JMSTopic") &&
                    !resType.equalsIgnoreCase("Tuxedo") &&
                    !resType.equalsIgnoreCase("Tux")) {
                Logger.writeInfo("Warning: unfamiliar resource type " + resType + " - Ignoring.");
                continue;
            }
            
            IEnvConfig resTypeEnvConf = resourcesEnvConf.readNode(resType);
            // Each child key of the type node names one resource.
            for (Enumeration en2 = resTypeEnvConf.enumChildren(); en2.hasMoreElements();) {
                String res = (String)en2.nextElement();
                IEnvConfig resEnvConfig = resTypeEnvConf.readNode(res);
                IEnvConfig connectionEnvConfig = resEnvConfig.readNode("Connection");
                // Resources without a Connection child get a null connection name; otherwise equal
                // connections share one name.
                String connectionName = (connectionEnvConfig == null) ? null : storeConnection(connectionEnvConfig);
                // The type names are distinct, so at most one of these branches matches each
                // resource.
                if (resType.equalsIgnoreCase("EJB")) addEjb(res, resEnvConfig, connectionName);
                if (resType.equalsIgnoreCase("JMSQueue")) addJMSQueue(res, resEnvConfig, connectionName);
                if (resType.equalsIgnoreCase("JMSTopic")) addJMSTopic(res, resEnvConfig, connectionName);
                if (resType.equalsIgnoreCase("Tux") || resType.equalsIgnoreCase("Tuxedo")) addTuxedo(res, resEnvConfig, connectionName);
            }
        }
    }
    
    class Tuxedo {
        String Name = null;
        String Connection = null;
        String ApplicationType = null;
        String JoltUserRole = null;
        String JoltApplicationPassword = null;
    }
    
    private void addTuxedo(String name, IEnvConfig resEnvConfig, String connectionName) {
        Tuxedo tux = new Tuxedo();
        tux.Connection = connectionName;
        tux.Name = name;
        // Missing Jolt settings are stored as "" rather than null.
        tux.JoltUserRole = resEnvConfig.readString("jolt_user_role", "");
        tux.JoltApplicationPassword = resEnvConfig.readString("jolt_application_password", "");
        m_tuxedos.add(tux);
    }

    /**
     * Shared by queues and topics; the two differ only in the list they go to and the element name
     * they are written under.
     */
    class JMSres {
        String Name = null;
        String Connection = null;
        String ContainerType = null;
        String JmsDestinationJndiName = null;
        String JmsConnFactoryJndiName = null;
    }

    private void addJMSTopic(String name, IEnvConfig resEnvConfig, String connectionName) {
        JMSres topic = new JMSres();
        topic.Connection = connectionName;
        topic.Name = name;
        // Topics and queues read the same two XML keys; an absent key gives "".
        topic.JmsConnFactoryJndiName = resEnvConfig.readString("jms_connectionfactory", "");
        topic.JmsDestinationJndiName = resEnvConfig.readString("jms_destination", "");
        m_topics.add(topic);
    }
    
    private void addJMSQueue(String name, IEnvConfig resEnvConfig, String connectionName) {
        JMSres queue = new JMSres();
        queue.Connection = connectionName;
        queue.Name = name;
        queue.JmsConnFactoryJndiName = resEnvConfig.readString("jms_connectionfactory", "");
        queue.JmsDestinationJndiName = resEnvConfig.readString("jms_destination", "");
        m_queues.add(queue);
    }
    
    class Ejb {
        String Name = null;
        String Connection = null;
        String JndiHome = null;
        String ContainerType = null;
    }
    
    /**
     * Builds an Ejb record only when a JNDI home can be found, first under jndi-names and then on
     * the resource itself.
     */
    private void addEjb(String name, IEnvConfig resEnvConfig, String connectionName) {
        Ejb ejb = new Ejb();
        IEnvConfig jndiNamesEnvConfig = resEnvConfig.readNode("jndi-names");
        if (jndiNamesEnvConfig != null) {
            // Each proxy element under jndi-names overwrites JndiHome, so the value from the
            // element enumerated last is kept.
            Enumeration eNodes = jndiNamesEnvConfig.enumKeys();
            while (eNodes.hasMoreElements()) {
                String strProxy = (String)eNodes.nextElement();
                IEnvConfig proxyEl = jndiNamesEnvConfig.readNode(strProxy);
                if (proxyEl != null) ejb.JndiHome = proxyEl.readString("jndi-name", null);
            }
        }
        // Falls back to the resource-level jndi-name when no proxy element gave a non-empty value.
        if (isEmptyString(ejb.JndiHome))  ejb.JndiHome = resEnvConfig.readString("jndi-name", null);
        // An EJB with no JNDI home is dropped, but its connection was already stored by
        // loadLegacyConfiguration, so a Connection element may still be written for it.
        if (isEmptyString(ejb.JndiHome)) return;
        ejb.Connection = connectionName;
        ejb.Name = name;
        m_ejbs.add(ejb);
    }

    
    /**
     * Holds each recognised attribute of an XML Connection element, with numeric attributes parsed
     * to Integer.
     */
    class LegacyConnection {
        String HostId = null;
        Integer listener = null;
        String Username = null;
        String Password = null;
        String Domain = null;
        String ConnType = null;
        Integer GlobalConnPoolSize = null;
        Integer PrivateConnTimeout = null;
        String AuthenticationRequired = null;
        String ConnPoolType = null;
        Integer ConnPoolSize = null;
        String InitialContextFactory = null;
        String ExternAuthUserNameKey = null;
        String ExternAuthPasswordKey = null;
        Integer PortId = null;
        String AppIdUAMS = null;
        String EnvKeyUAMS = null;
    }
    
    /**
     * Values written to one AIF Connection element; Name is assigned by mapConnection when the
     * connection is first stored.
     */
    class AifConnection {
        String Name = null;
        String ProviderUrl = null;
        String ProxyUsername = null;
        String ProxyPassword = null;
        Integer ConnPoolSize = null;
        String ConnType = null;
        Integer MaxRetryCount = null;
        Long RetryWaitTime = null;
        
        @Override
        public boolean equals(Object other) {
            if (!(other instanceof AifConnection)) return false;
            AifConnection otherAifConnection = (AifConnection)other;
            if ((MaxRetryCount == null) && (otherAifConnection.MaxRetryCount != null)) return false;
            else if ((MaxRetryCount != null) &&
                    ((otherAifConnection.MaxRetryCount == null) ||
                            !MaxRetryCount.equals(otherAifConnection.MaxRetryCount))) return false;
            if ((ConnPoolSize == null) && (otherAifConnection.ConnPoolSize != null)) return false;
            else if ((ConnPoolSize != null) &&
                    ((otherAifConnection.ConnPoolSize == null) ||
                            !ConnPoolSize.equals(otherAifConnection.ConnPoolSize))) return false;
            if ((ConnType == null) && (otherAifConnection.ConnType != null)) return false;
            else if ((ConnType != null) &&
                    ((otherAifConnection.ConnType == null) ||
                            !ConnType.equals(otherAifConnection.ConnType))) return false;
            if ((ProviderUrl == null) && (otherAifConnection.ProviderUrl != null)) return false;
            else if ((ProviderUrl != null) &&
                    ((otherAifConnection.ProviderUrl == null) ||
                            !ProviderUrl.equals(otherAifConnection.ProviderUrl))) return false;
            if ((ProxyPassword == null) && (otherAifConnection.ProxyPassword != null)) return false;
            else if ((ProxyPassword != null) &&
                    ((otherAifConnection.ProxyPassword == null) ||
                            !ProxyPassword.equals(otherAifConnection.ProxyPassword))) return false;
            if ((ProxyUsername == null) && (otherAifConnection.ProxyUsername != null)) return false;
            else if ((ProxyUsername != null) &&
                    ((otherAifConnection.ProxyUsername == null) ||
                            !ProxyUsername.equals(otherAifConnection.ProxyUsername))) return false;
            if ((RetryWaitTime == null) && (otherAifConnection.RetryWaitTime != null)) return false;
            else if ((RetryWaitTime != null) &&
                    ((otherAifConnection.RetryWaitTime == null) ||
                            !RetryWaitTime.equals(otherAifConnection.RetryWaitTime))) return false;
            return true;
        }
        
        @Override
        public int hashCode() {
            int hashcode = 0;
            if (Name != null) hashcode += Name.hashCode();
            if (ProviderUrl != null) hashcode += ProviderUrl.hashCode();
            if (ProxyUsername != null) hashcode += ProxyUsername.hashCode();
            if (ProxyPassword != null) hashcode += ProxyPassword.hashCode();
            if (ConnPoolSize != null) hashcode += ConnPoolSize.hashCode();
            if (ConnType != null) hashcode += ConnType.hashCode();
            if (MaxRetryCount != null) hashcode += MaxRetryCount.hashCode();
            if (RetryWaitTime != null) hashcode += RetryWaitTime.hashCode();
            return hashcode;
        }
    }

    /**
     * Stores a connection. Returns the name of that connection, reusing
     * the name of an equal connection that was already stored.
     */
    private String storeConnection(IEnvConfig connectionEnvConfig) {
        // Copies each non-empty attribute of the XML Connection into a LegacyConnection, matching
        // names case-insensitively, then converts it and looks up or assigns its shared name.
        LegacyConnection lc = new LegacyConnection();
        Enumeration atts = connectionEnvConfig.enumAttributes();
        while (atts.hasMoreElements()) {
            String att = (String)atts.nextElement();
            String val = connectionEnvConfig.readString(att, "");
            // Empty values are skipped, so the matching field stays null.
            if (isEmptyString(val)) continue;

            if (att.equalsIgnoreCase("HostId")) lc.HostId = val;
            else if (att.equalsIgnoreCase("listener")) {
                try {
                    // Non-numeric text such as "ten" leaves the field null instead of aborting the
                    // conversion; the other numeric attributes follow the same rule.
                    lc.listener = Integer.valueOf(val);
                }
                catch (NumberFormatException e) {
                    lc.listener = (null);
                }
            }
            else if (att.equalsIgnoreCase("Username")) lc.Username = val;
            else if (att.equalsIgnoreCase("Password")) lc.Password = val;
            else if (att.equalsIgnoreCase("Domain")) lc.Domain = val;
            else if (att.equalsIgnoreCase("ConnType")) lc.ConnType = val;
            else if (att.equalsIgnoreCase("GlobalConnPoolSize")) {
                try {
                    lc.GlobalConnPoolSize = Integer.valueOf(val);
                }
                catch (NumberFormatException e) {
                    lc.GlobalConnPoolSize = (null);
                }
            }
            else if (att.equalsIgnoreCase("PrivateConnTimeout")) {
                try {
                    lc.PrivateConnTimeout = Integer.valueOf(val);
                }
                catch (NumberFormatException e) {
                    lc.PrivateConnTimeout = (null);
                }
            }
            else if (att.equalsIgnoreCase("AuthenticationRequired")) lc.AuthenticationRequired = val;
            else if (att.equalsIgnoreCase("ConnPoolType")) lc.ConnPoolType = val;
            else if (att.equalsIgnoreCase("ConnPoolSize")) {
                try {
                    lc.ConnPoolSize = Integer.valueOf(val);
                }
                catch (NumberFormatException e) {
                    lc.ConnPoolSize = (null);
                }
            }
            else if (att.equalsIgnoreCase("InitialContextFactory")) lc.InitialContextFactory = val;
            else if (att.equalsIgnoreCase("ExternAuthUserNameKey")) lc.ExternAuthUserNameKey = val;
            else if (att.equalsIgnoreCase("ExternAuthPasswordKey")) lc.ExternAuthPasswordKey = val;
            else if (att.equalsIgnoreCase("PortId")) {
                try {
                    lc.PortId = Integer.valueOf(val);
                }
                catch (NumberFormatException e) {
                    lc.PortId = (null);
                }
            }
            else if (att.equalsIgnoreCase("AppIdUAMS")) lc.AppIdUAMS = val;
            else if (att.equalsIgnoreCase("EnvKeyUAMS")) lc.EnvKeyUAMS = val;
        }
            
        // Only five legacy fields carry over to the AIF form, so connections that differ only in
        // other attributes become equal.
        AifConnection nc = legacyConnectionToNew(lc);
        String name = mapConnection(nc);
        return name;
    }


    /**
     * Returns the name of an equal stored connection if one exists; otherwise it names and stores
     * nc.
     */
    private String mapConnection(AifConnection nc) {
        /* Ensure that a similar AIF connection does not already exist. */
        if (nc == null) return null;
        Iterator connectionNames = m_connections.keySet().iterator();
        while (connectionNames.hasNext()) {
            String connectionName = (String)connectionNames.next();
            AifConnection test = (AifConnection)m_connections.get(connectionName);
            // This is a linear scan, and the first equal stored connection supplies the name.
            if (nc.equals(test)) return test.Name;
        }
        /* We're now sure that the connection is not stored yet. */
        String connectionName = "Connection" + String.valueOf(++s_connectionNameCounter);
        nc.Name = connectionName;
        m_connections.put(connectionName, nc);
        return connectionName;
    }

    
    private AifConnection legacyConnectionToNew(LegacyConnection lc) {
        // HostId becomes ProviderUrl, Username becomes ProxyUsername and Password becomes
        // ProxyPassword. MaxRetryCount and RetryWaitTime stay null, so in equals they always
        // compare as both null.
        AifConnection nc = new AifConnection();
        nc.ConnPoolSize = lc.ConnPoolSize;
        nc.ConnType = lc.ConnType;
        nc.ProxyPassword = lc.Password;
        nc.ProxyUsername = lc.Username;
        nc.ProviderUrl = lc.HostId;
        return nc;
    }

    /**
     * Writes the simulate flag and one Operation per simulated service under AIF/Simulation,
     * naming each operation by its interface id from the map file.
     */
    private void convertSimulation(MutableNode aifNode, IEnvConfig xmlRoot) {
        // extractSimulation fills m_simulate and m_simulatedServices. It returns false when the
        // XML has no ServiceSimulation node, and then nothing is written.
        if (extractSimulation(xmlRoot)) {
            File mapFile = new File(m_ifMapFile);
            // Without the map file the whole simulation section is skipped; the resource
            // conversion already done is kept.
            if ( mapFile.exists() == false ) {
                Logger.writeInfo("Error: Aif service map file - " + m_ifMapFile  +
                                    " was not found. Service simulation conversion skipped.");
                return;
            }
            try {
                if ( processMapFile(m_ifMapFile) == false ) {
                    Logger.writeInfo("Error: while processing Aif service map file - " + m_ifMapFile  +
                                            ". Service simulation conversion skipped.");
                    return;
                }
            }
            catch ( IOException e ) {
                Logger.writeInfo("Error: while processing Aif service map file - " + m_ifMapFile  +
                                                        ". Service simulation conversion skipped.");
                Logger.writeException(e);
                return;
            }
            // The Simulation node is obtained first, and the simulate value is then set beneath
            // it.
            MutableNode ServiceSimulationNode = getNodeEX(aifNode, "Simulation",
                    null, "Error getting ServiceSimulation node from ASC", true);
            getNodeEX(ServiceSimulationNode, "simulate", m_simulate,
                    "Error while converting ServiceSimulation.", false); 
            Iterator iter = m_simulatedServices.iterator();
            while (iter.hasNext()) {
                String svcName = (String)iter.next();
                if ( isEmptyString(svcName) ) 
                    continue;
                String interfaceId = null;
                // An exact key in the map wins. Otherwise the first matching prefix is used, and
                // because m_wildchars is sorted longest first, that is the longest match.
                if ( m_ifMapProps.containsKey(svcName) == false ) {
                    for ( int i = 0 ; i < m_wildchars.size() ; i++ ) {
                        String strMatch = (String)m_wildchars.get(i);
                        // Example: with "Cust*=CustIf" and "CustOrder*=OrderIf", the prefixes are
                        // ["CustOrder", "Cust"], so "CustOrderCreate" resolves to OrderIf.
                        if ( svcName.startsWith(strMatch)) {
                            interfaceId = m_ifMapProps.getProperty(strMatch + "*");
                            break;
                        }
                    }
                }
                else {
                    interfaceId = m_ifMapProps.getProperty(svcName);
                }
                // An unmapped service uses its own name as the interface id, so "Ping" becomes the
                // operation "Ping.Ping".
                if ( interfaceId == null ) 
                    interfaceId = svcName;
                // Each operation is keyed by Name as "interfaceId.serviceName", for example
                // "OrderIf.CustOrderCreate".
                getNodeArrayElemEX(ServiceSimulationNode, "Operation",
                        "Name", interfaceId + "." + svcName, "Error while processing ServiceSimulation Service: " + svcName);
            }
        }
    }
    
    /**
     * Reads the ServiceSimulation section into m_simulate and m_simulatedServices; the return
     * value tells whether that section exists.
     */
    private boolean extractSimulation(IEnvConfig xmlRoot) {
        IEnvConfig ServiceSimulationEnvCfg = xmlRoot.readNode("ServiceSimulation");
        if (ServiceSimulationEnvCfg == null) return false;
        m_simulate = ServiceSimulationEnvCfg.readString("simulate", "");
        IEnvConfig ServiceEnvConfig = ServiceSimulationEnvCfg.readNode("Service");
        if ( ServiceEnvConfig != null ) {
            Enumeration keys = ServiceEnvConfig.enumKeys();
            while ( keys.hasMoreElements() ) {
                String name = (String)keys.nextElement();
                if ( isEmptyString(name) ) continue;
                m_simulatedServices.add(name);
            }
        }    
        // Returns true whenever the section exists, even with no services, so the map file is
        // still required in that case.
        return true;
    }
    
    /**
     * Loads the map file into m_ifMapProps, then builds m_wildchars from its '*' keys sorted by
     * length; an IOException from opening or reading reaches convertSimulation.
     */
    private boolean processMapFile ( String propFileName ) throws IOException {
        FileInputStream propFile = new FileInputStream(propFileName);
        try {
            if (propFile == null) return false;
            // Properties.load reads key=value lines and adds them to any entries already in
            // m_ifMapProps.
            m_ifMapProps.load(propFile);
        }
        finally {
            // The finally block closes the stream even when load throws.
            propFile.close();
        }
        Enumeration keys = m_ifMapProps.keys();
        if ( keys != null ) {
            while ( keys.hasMoreElements() ) {
                String strKey = (String)keys.nextElement();
                // A key such as "Cust*" contributes the prefix "Cust".
                if ( strKey.charAt(strKey.length() - 1) == '*' ) {
                    m_wildchars.add(strKey.substring(0, strKey.length() - 1));
                }
            }
        }
        /* Sort wildchars by length, longest first - the longest one that applies is used. */
        for (int i = 0; i < m_wildchars.size() - 1; i++) {
            // Bubble sort by descending length. Strings of equal length are never swapped, so
            // among them the Properties enumeration order is kept. For example, ["A", "ABC", "AB"]
            // becomes ["ABC", "AB", "A"].
            for (int j = 0; j < m_wildchars.size() - 1 - i; j++) {
                if ( ((String)m_wildchars.get(j+1)).length() > ((String)m_wildchars.get(j)).length() ) {
                    String temp = (String)m_wildchars.get(j);
                    m_wildchars.set(j, m_wildchars.get(j+1));
                    m_wildchars.set(j+1, temp);
                }
            }
        }
        return true;
    }
}
