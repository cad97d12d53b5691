/*
 * Hooks CBO start-up and shutdown into a servlet context's lifecycle. On start it creates and
 * initializes one Application, then registers a diagnostics MBean named from the server name, the
 * context name and a fixed type, then registers LPomsMBean. Start-up errors are traced rather than
 * thrown. On shutdown it unregisters the diagnostics MBean through the server that registerMBean
 * looked up, then releases the Application.
 */
package com.dalvatec.cbo;

import com.dalvatec.lpoms.LPomsMBean;

import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class ClfyContextListener implements ServletContextListener
{

    /**
     * For example, server "srv1" and context "crm" give the name "srv1_crm_CBODiagnostics".
     */
    public void contextInitialized(ServletContextEvent event)
    {

        // Create the application diagnostics MBean
        String strServerName = AppSrvrSpHelper.getServerName(); 

        String appDiagnosticsMBeanName = strServerName + "_" +
                                   event.getServletContext().getServletContextName()+ "_" +
                                   m_strDiagnosticsMBeanType;

        try
        {
            initializeCboApp();
            try
            {
                // Gives e.g. "MellanoDomain:Type=CBODiagnostics,Name=srv1_crm_CBODiagnostics". On a
                // malformed name the field stays null and registration is skipped.
                m_mBeanObjectName = new ObjectName(getDomain()  +  ":Type="  +  m_strDiagnosticsMBeanType +
                                                   ",Name=" + appDiagnosticsMBeanName);
            }
            catch(MalformedObjectNameException e)
            {
                String errMessage = "Could not create the MBean ObjectName " + m_mBeanObjectName;
                trace(errMessage, e);
            }

            if (m_mBeanObjectName != null)
            {
                registerMBean(new AppDiagnosticsMBean(m_app), m_mBeanObjectName);
            }

            LPomsMBean.registerMBean();

        }
        catch (Throwable t)
        {
            String errMessage = "Error ocurred in ClfyContextListener.contextInitialized()";
            trace(errMessage, t);
        }

    }

    /**
     * If registration never looked up an MBean server, m_mBeanServer is null and unregistering
     * does nothing.
     */
    public void contextDestroyed(ServletContextEvent event)
    {
        unregisterMBean(m_mBeanObjectName);

        // Uninitialize the Clarify Application
        releaseCboApp();

    }


    protected String getDomain()
    {

        return m_strDomain;

    }

    protected MBeanServer getMBeanServer()
    {


        MBeanServer mBeanServer = null;
        try
        {
            mBeanServer = AppSrvrSpHelper.getMBeanServer();
        }
        catch(Throwable t)
        {
            String errMessage = "Exception Occurred in getMBeanServer()";
            trace(errMessage, t);
            // Outside WebLogic and WebSphere the MBeans go to the JVM's own MBean server.
            mBeanServer = java.lang.management.ManagementFactory.getPlatformMBeanServer();
        }

        return mBeanServer;
    }

    protected void unregisterMBean(ObjectName mBeanObjectName)
    {
        try
        {
            if (    (m_mBeanServer != null) &&
                  ( mBeanObjectName != null)  )
                {
                    m_mBeanServer.unregisterMBean(mBeanObjectName);
                }
        }
        catch(Throwable t)
        {
            String errMessage = "Could not unregister MBean " + mBeanObjectName;
            trace(errMessage, t);
        }

    }

    /**
     * The MBean server is fetched once and kept for unregisterMBean. Any exception while looking
     * up an existing MBean is taken as "not registered". A name already registered is left as it
     * is, and the new object is not registered.
     */
    protected void registerMBean(Object mBeanObj,ObjectName mBeanObjectName)
    {
        ObjectInstance existingMBeanObj = null;

        if (m_mBeanServer == null)
        {
            m_mBeanServer = getMBeanServer();
        }

        try
        {
            if (mBeanObjectName != null)
            {
                existingMBeanObj = m_mBeanServer.getObjectInstance(mBeanObjectName);
            }
        }
        catch(Throwable t)
        {
            // we ignore any/every exception, assuming there is no MBean registered
            // with this name
        }

        try
        {
            if (    (existingMBeanObj == null) && //new instance
                    (m_mBeanServer != null) &&
                    (mBeanObjectName != null)  )
            {
                m_mBeanServer.registerMBean(mBeanObj, mBeanObjectName);
                trace("\tMBean created and registered. OBJECT NAME = " + mBeanObjectName, null);
            }
        }
        catch(Throwable t)
        {
            String errMessage = "Could not register MBean " + mBeanObjectName;
            trace(errMessage, t);
        }

    }
    
     /**
      * The instance flag is checked again under a class-wide lock, so concurrent starts create
      * only one Application. If initialize() throws, the flag stays false and the next call tries
      * again.
      */
     private void initializeCboApp() 
     {
        if ((m_app == null) || (!bIsAppInitialized)) 
        {
            synchronized(ClfyContextListener.class)
            {
                if ( ! bIsAppInitialized )
                {
                     m_app = new Application();
                     m_app.initialize();
                }
                bIsAppInitialized = true;
            }
        }
     }
     private boolean bIsAppInitialized = false;

     /**
      * The Application reference and the initialized flag are left as they are, so the same
      * instance will not be initialized again.
      */
     private void releaseCboApp() 
     {
         if (m_app != null) 
         {
             m_app.release();
         }
     }

    /**
     * Tracing goes through the Application, so messages are dropped while m_app is null.
     */
    protected void trace(String errMessage, Throwable t)
    {
        if (m_app!=null)
        {
            m_app.trace("*", errMessage, t);
        }
    }

    private Application m_app = null;
    private MBeanServer m_mBeanServer = null;
    private ObjectName m_mBeanObjectName = null;
    private static final String m_strDomain = "MellanoDomain";
    private static final String m_strDiagnosticsMBeanType = "CBODiagnostics";

}
