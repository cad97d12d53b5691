package com.dalvatec.email.poller;

import mellano.core.vo.VoBase;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.MspConnector;
import com.dalvatec.cbo.MspNodeConfiguration;
import com.dalvatec.cbo.Session;
import com.dalvatec.email.common.EmailUtils;

import java.util.Map;

import javax.mail.URLName;

/**
 * Manager class responsible to managing the Inbound Email Pollers
 * 
 */
public class EmailManager extends MspConnector {
    /**
     * The flag indicating that the last request to start pollers or stop then
     * was processed successfully
     */
    private boolean m_bLastRequestIsRunning = false;
    /**
     * The Config Object configured by sam
     */
    private EmailManagerConfiguration m_Config = null;
    /**
     * The poller configuration array
     */
    private EmailPollerConfiguration[] m_arrPollerConfig = null;
    /**
     * The EmailPoller array
     */
    private EmailPoller[] m_arrPoller = null;

    /**
     * static initializer
     */
    static {
    	// Runs once when the class is loaded, so the version line is printed a single time however
    	// many managers are created.
    	Map mResource = EmailUtils.getResourceMap("EmailManager");
    	String strVersion = (String)mResource.get("EMAIL_MGR_VERSION");
    	String strVersionNum = (String)mResource.get("EMAIL_MGR_VER_NUM");
    	System.out.println(strVersion + " " + strVersionNum);
    	
    }

    /**
     * Retrieves the value of the <i>Resources</i> record from sam SAM will pass
     * the <code>startdata</code> from its own configuration screen and this
     * <code>startdata</code> in the registry to Initialize an object.
     * 
     * @param session
     *            Indicates the Session object
     * @param nodeconfiguration
     *            Information about the MSP nodeconfiguration
     * @return The cofiguration
     */
    public VoBase buildConfiguration(Session session,
	    MspNodeConfiguration nodeconfiguration) {

	EmailManagerConfiguration config = new EmailManagerConfiguration();
	// Every resource is read as a child of Resources/InboundEmail, and its connection settings
	// come from that child's Connection node.
	IEnvConfig env = session.getApp().getEnvConfigNode(null);
	env = env.readNode("Resources/InboundEmail");

	// loop through the every sam resource to read its configuration
	String[] arrResources = nodeconfiguration.getResourceList();
	// One poller configuration per listed resource, kept in the same order as the resource list.
	// An empty list yields an empty array.
	EmailPollerConfiguration[] pollers = new EmailPollerConfiguration[arrResources.length];
	for (int nIndex = 0; nIndex < arrResources.length; nIndex++) {
	    IEnvConfig ResEnv = env.readNode(arrResources[nIndex] + "/"
		    + "Connection");
	    EmailPollerConfiguration poller = new EmailPollerConfiguration();
	    // get the host id from configuration file
	    poller.setMailServerName(ResEnv.readString("HostId", ""));
	    // get the host id from configuration file
	    URLName url = new URLName(ResEnv.readString("HostId", ""));
	    // get the user name from configuration file
	    poller.setUserName(ResEnv.readString("Username", ""));
	    // get the resource name from configuration file
	    poller.setResourceName(arrResources[nIndex]);
	    // set the email server parameters from the URL
	    poller.setMailServerName(url.getHost());
	    // The parsed host above replaces the raw HostId stored earlier. URLName reports -1 when
	    // HostId names no port.
	    poller.setMailServerPort(url.getPort());
	    // add the configuration to the pollers array
	    pollers[nIndex] = poller;
	}
	// sets the server and the resources
	config.setServerName(nodeconfiguration.getNodeName());
	// Stored as a single array, which is what validateConfiguration and start read back.
	config.setResources(pollers);
	// return the configuration
	return config;
    }

    /**
     * Validates the configuration it compares each <i>pTempConfiguration</i>
     * with all other configurations that currently exist.
     * 
     * @param session
     *            The session object
     * @param pOldConfiguration
     *            The old configuration of a given MSP node
     * @param pTempConfiguration
     *            New temporary configuration
     */
    public void validateConfiguration(Session session, VoBase pOldConfiguration,
	    VoBase pTempConfiguration) {

	// get the pollers
	EmailPollerConfiguration[] pollers1 = ((EmailManagerConfiguration) pOldConfiguration)
		.getResources();
	// Every old poller is compared with every new one.
	EmailPollerConfiguration[] pollers2 = ((EmailManagerConfiguration) pTempConfiguration)
		.getResources();
	// Two pollers conflict when both server name and user name match, ignoring case. Port is not
	// compared. The first conflict found throws error 9000 naming both servers.
	for (int n1 = 0; n1 < pollers1.length; n1++)
	    // check for duplicates
	    for (int n2 = 0; n2 < pollers2.length; n2++) {
		if (pollers1[n1].getMailServerName().equalsIgnoreCase(
			pollers2[n2].getMailServerName())
			&& pollers1[n1].getUserName().equalsIgnoreCase(
				pollers2[n2].getUserName()))
		    throw new CboError(getTypeName(),
			    9000,
			    getTypeName()
				    + ": Conflicting configurations between servers "
				    + ((EmailManagerConfiguration) pOldConfiguration)
					    .getServerName()
				    + " and "
				    + ((EmailManagerConfiguration) pTempConfiguration)
					    .getServerName());
	    }

    }

    /**
     * Determines if it is in running state
     * 
     * @return true if running else false
     */
    public boolean isRunning() {
	// Before start has stored a configuration, the manager reports not running.
	if (m_arrPollerConfig == null)
	    return false;
	// The poller array is built by start with the same length as the configuration array. Every
	// poller must be running for the manager to count as running.
	for (int nIndex = 0; nIndex < m_arrPollerConfig.length; nIndex++)
	    if (m_arrPoller[nIndex] == null || !m_arrPoller[nIndex].isRunning())
		return false;
	return true;
    }

    /**
     * Starts all inbound pollers configured for this resource
     */
    public void start(Application app, VoBase configuration) {
	// get the configuration
	m_Config = (EmailManagerConfiguration) configuration;
	m_arrPollerConfig = m_Config.getResources();
	// create pollers array
	m_arrPoller = new EmailPoller[m_arrPollerConfig.length];
	// loop through the configurations and start the pollers
	for (int nIndex = 0; nIndex < m_arrPollerConfig.length; nIndex++)
	    try {
		// The dot becomes a path separator in EmailPoller, so this reads
		// Resources/InboundEmail/<resource>.
		String strResource = "InboundEmail."
			+ m_arrPollerConfig[nIndex].getResourceName();
		m_arrPoller[nIndex] = new EmailPoller(strResource);
		// The log file name is "EmailManager_<resource>".
		m_arrPoller[nIndex].initialize(app, getTypeName() + "_"
			+ m_arrPollerConfig[nIndex].getResourceName());
		// Each poller runs on its own thread. A failure for one poller is printed and does not
		// stop the remaining pollers from starting.
		m_arrPoller[nIndex].start();
	    } catch (Throwable t) {
		t.printStackTrace();
	    }
	// Set after the loop, whether or not every poller started.
	m_bLastRequestIsRunning = true;

    }

    /**
     * Stops all inbound pollers configured for this resource
     */
    public void stop() {
	// loop through the configurations and stop the pollers
	for (int nIndex = 0; nIndex < m_arrPollerConfig.length; nIndex++)
	    try {
		// doStop only raises a flag. The poller thread ends after its current cycle and sleep, so
		// stop returns before the threads have finished.
		m_arrPoller[nIndex].doStop();
	    } catch (Throwable t) {
		t.printStackTrace();
	    }
	m_bLastRequestIsRunning = false;

    }

    /**
     * Used to create a statistics object for the resource
     */
    public VoBase getStatistics() {
	// not used
	return null;
    }

    /**
     * define the type name based on the class name
     * 
     * @return the class name
     */
    public static String getTypeName() {
	// Used as the prefix of poller log file names and as the source of CboError.
	return "EmailManager";
    }
}
