package com.dalvatec.cbo;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

/**
 * MspServletContextListner provides the generic mechanism to start and stop 
 * all Java-based Managed Server Processes (MSPs).

 *  The startup sequence for MspServletContextListner is as follows:
 *  (1) run the superclass
 * 	(2) create and start the MSP object 
 * 			call MspServer constructor and create
 * 	(3) register MSP and MSP resources MBeans
 *
 * MspServletContextListner is the standard extension point for administrators
 * to begin and stop Java-based MSPs. 
 * 
 */
public class MspServletContextListener extends ClfyContextListener {

	// MspServer associated with this servlet context listener
	private MspServer m_server = null;
	/**
	 * Filled by registerMspMBeans and read by unregisterMspMBeans; a slot stays null when its
	 * ObjectName could not be built.
	 */
	private ObjectName[] m_resourceMBeanObjectNames = null;
	private ObjectName m_mBeanObjectName = null;
	// name of init parameter representing MSP class name ( for MspServer connstructor)
	private static String MSP_NAMES = "MspClassName";
	// name of init parameter representing MSP MBean type ( for MspStatisticsMBean )
	private static String MSP_MBEAN_TYPE = "MspMBeanType";
	// name of init parameter representing MSP resource MBean type ( for MspResourceStatisticsMBean )
	private static String MSP_RESOURCE_MBEAN_TYPE = "MspMBeanResourceType";

	
	/**
	 * Receives notification of the arrival of a ServletContextEvent
	 * <p>
	 * Performs the following tasks:
	 * 		- Invokes the contextInitialized handler of ClfyContextListener
	 * 		- Creates then starts the MSP service
	 * 		- Registers the MSP and MSP resource MBeans
	 * 
	 * @param event a ServletContextEvent instance.
	 * @see ClfyContextListener
	 */
	public void contextInitialized(ServletContextEvent event) {
		super.contextInitialized(event);
		// The server must exist before MBeans are registered: their names use its node name, type
		// name and resource names.
		startMspServer(event.getServletContext());
		registerMspMBeans(event.getServletContext());
	}
	
	/** 
	 * Receives notification of the arrival of a ServletContextEvent
	 * <p>
	 * Performs the following tasks:
	 * 		- Invokes the contextDestroyed handler of ClfyContextListener
	 * 		- Unregisters the MSP and MSP resource MBeans
	 * 		- Stops and destroys the MSP service
	 * 
	 * @param event a ServletContextEvent instance
	 * @see com.dalvatec.cbo.MspServletContextListener
	 */
	public void contextDestroyed(ServletContextEvent event) {
		super.contextDestroyed(event);
		// Reverse of startup order: the MBeans go first, then the server is removed.
		unregisterMspMBeans();
		stopMspServer();
	}
	
	/**
	 * Unregister all MBean resources
	 * <p>
	 * Called by contextDestroyed.
	 * 
	 * @see #contextDestroyed
	 */
	private void unregisterMspMBeans() {		
		
		ObjectName mbeanName = m_mBeanObjectName;
		if(mbeanName != null) unregisterMBean(mbeanName);
		
		if(m_resourceMBeanObjectNames != null) {
			for(int i=0; i<m_resourceMBeanObjectNames.length; i++) {					
				mbeanName = m_resourceMBeanObjectNames[i];
				
				if(mbeanName != null) unregisterMBean(mbeanName);
			}
		}

	}
	
	/**
	 * Initialize and register the MBeans for a new Managed Server Process service.
	 * <p>
	 * Registers an MBean (and its resources) only if a valid MBean type is provided.
	 * 
	 * <b>Required Parameters</b>
	 * <p>MSP_MBEAN_TYPE - the MSP MBean type string.
	 * <p>MSP_RESOURCE_MBEAN_TYPE = the MSP resource MBean type string.
	 * 
	 * @param servletContext a valid ServletContext instance.
	 * @see com.dalvatec.cbo.MspServletContextListener
	 */
	private void registerMspMBeans(ServletContext servletContext) {
		
		int numResources = 0;
		ObjectName mbeanObjectName = null;
		
		// Nothing to register unless startMspServer created m_server, which happens only when
		// MspClassName is set and non-empty.
		if(m_server == null) return;
		String serverName = m_server.getNodeName();
		String strMbeanType = servletContext.getInitParameter(MSP_MBEAN_TYPE);
		
		
		// if the <MspMBeanType> string named in the Mbean deployment descriptor is blank
		// then register no MBeans.
		if((strMbeanType != null) && (strMbeanType.length()> 0)) {

			// For node "n1" and type "T" this gives "n1_TStatistics".
			String strMspStatsMBeanName = serverName + "_" +
										  m_server.getTypeName() + "Statistics";
			
			String[] resourceNames = null;
			// get the resource type defined in the deployment descriptor for the service.
			String strResourceMbeanType = servletContext.getInitParameter(MSP_RESOURCE_MBEAN_TYPE);

			// if the resource type is not specified in the deployment descriptor for the application
			// then the application will not support any resource-related statistics.
			if( (strResourceMbeanType != null) && (strResourceMbeanType.length() >0 )) {				
				// Null until the connector exists; then no resource MBeans are registered.
				resourceNames = m_server.getResourceNames();

				if(resourceNames != null)
					numResources = resourceNames.length;
			}
			
			if( (numResources > 0) && (resourceNames != null)) {
				m_resourceMBeanObjectNames = new ObjectName[numResources];

				// loop through the resources and register a resource statistics MBean 
				// for each one.
				for(int i=0; i<numResources; i++) {
					String resourceName = resourceNames[i];
								
					try {
						// create and register a resource statstics MBean 
						m_resourceMBeanObjectNames[i] = 
								new ObjectName(getDomain() + ":" + "Type" + "=" + strResourceMbeanType + "," +
											strMbeanType + "=" + strMspStatsMBeanName + 
											"," + "Name" + "=" + resourceName);

						mbeanObjectName = m_resourceMBeanObjectNames[i];

						MspResourceStatisticsMBean resourceStats = 
							new MspResourceStatisticsMBean(m_server, resourceName);

						registerMBean(resourceStats, mbeanObjectName);
					}
					catch (MalformedObjectNameException e) {
						// A bad name skips only this resource; its slot stays null and the loop
						// continues.
						trace("\tCould not create the MBean ObjectName for resource " + resourceName, e);
					}
				}
			}

			// create and register the applicaion statistics MBean.
			registerMspStatisticsMBean(strMbeanType, strMspStatsMBeanName);
		}
	}
	
	/**
	 * Registers the MBean representing an MSP service.
	 * 
	 * @param strMbeanType  - a valid String value representing the MSP MBean type. 
	 * @param strMspStatsMBeanName  - a valid String value representing the MSP MBean name. 
	 * 
	 */
	private void registerMspStatisticsMBean(String strMbeanType, String strMspStatsMBeanName) {
		
		try {
			
			// Gives "D:Type=M,Name=S" for domain D.
			m_mBeanObjectName = new ObjectName(getDomain() + ":" + "Type" + "=" + strMbeanType + 
									"," + "Name" + "=" + strMspStatsMBeanName);
			
			// The resource name array is null when there are no resources and may hold null slots.
			registerMBean(new MspStatisticsMBean(m_server, m_resourceMBeanObjectNames), m_mBeanObjectName);
		}
		catch (MalformedObjectNameException e) {
			trace("\tCould not create the MBean ObjectName for " + strMspStatsMBeanName, e);
		}
	}
	
	/**
	 * Initialize and start a new Managed Server Process service.
	 * <p>
	 * Performs the following tasks:
	 * 		- Creates a new MspServer instance.
	 * 		- Starts the MSP managed service.
	 * 
	 * <b>Required Parameters</b>
	 * <p>MSP_NAMES - the MSP class name.
	 * 
	 * @param servletContext a valid ServletContext instance.
	 * @see com.dalvatec.cbo.MspServletContextListener
	 */
	private void startMspServer(ServletContext servletContext) {
					
		String strServerClass = servletContext.getInitParameter( MSP_NAMES );		
		if((strServerClass != null) && (strServerClass.length() > 0)) {
			// The one-argument constructor takes the node name from AppSrvrSpHelper. A missing or
			// empty MspClassName starts nothing.
			m_server = new MspServer( strServerClass );
			m_server.create();
		}					
	}
	
	/**
	 * Stops the MSP service.
	 * 
	 * @see com.dalvatec.cbo.MspServletContextListener
	 */
	private void stopMspServer() {
		// remove() can block for up to the 120-second stop timeout, delaying context shutdown.
		if( null != m_server )
			m_server.remove();				
	}
}
