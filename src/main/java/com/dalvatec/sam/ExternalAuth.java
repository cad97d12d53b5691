package com.dalvatec.sam;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.spi.LoginModule;

/**
 * All configuration and the global login module are static, so they are shared by every instance
 * and session in the class loader.
 */
public class ExternalAuth {
    /**
    * This method allows login to the external system in order to validate the user's credentials. 
    * @param session       The current session.
    * @param userName      The username for login  
    * @param clearTextPassword The password that is used for login.
    * @param additionalCredentials Additional credentials passed to the login module.
    * @return Subject.
    */
    public Subject login(Session session, String userName, String clearTextPassword, Map additionalCredentials ) {
        LoginModule myLoginModule = null;
        Subject     newSubject = null;
    
        // The configuration is loaded on first use. A configuration error leaves m_bInitDone
        // false, so the next call tries again.
        if ( !m_bInitDone ) {
            initExternalAuthentication(session);
        }

        // Each login gets a new Subject, which the login module fills during commit.
        newSubject =  new Subject();

        myLoginModule = m_ExternalAuth.createAndInitializeLoginModule(session, newSubject,
                userName, clearTextPassword, additionalCredentials );
        try {
            // login and commit must both succeed. Any failure aborts the module and surfaces as
            // "LoginFailed : <message>".
            myLoginModule.login();
            myLoginModule.commit();
        } catch  (Exception loginEx) {
            try {
                if (myLoginModule != null)
                    myLoginModule.abort();
            } catch (Exception abortEx) {
             // Ignored; the login failure is reported below.
            }
         throw new CboError("ExternalAuth.login", -1, "LoginFailed : " + loginEx.getMessage());
        }
        return newSubject;
    }      
   
    
    /**
    * This method allows logout from the external system.
    *     
    * @param session       The current session.
    */
    public void logout(Session session) {
        String      loginModuleName = null;
        LoginModule myLoginModule   = null;
        Map         sharedData      = null;
        // Logout works on the session's existing Subject. The module is built with no user,
        // password or extra credentials.
        Subject     subject         = session.getSubject();
    
        if ( !m_bInitDone ) {
            initExternalAuthentication(session);
        }
        
        myLoginModule = m_ExternalAuth.createAndInitializeLoginModule(session, subject,
                null, null, null );
        try {
            myLoginModule.logout();
            myLoginModule.commit();
        } catch  (Exception logoutEx) {
            try {
                if (myLoginModule != null)
                    myLoginModule.abort();
            } catch (Exception abortEx) {
             // Ignored; the logout failure is reported below.
            }
            throw new CboError("ExternalAuth.logut", -1, "LogoutFailed : " + logoutEx.getMessage());
        }
    } 
    
    
   /**
   * This method allows access to the values which are initialized
   * from the ClarifyEnv.xml configuration file.
   *     
   * @param session The current session.
   * @param key     The key name which identifies the configuration entry. 
   * @return        String the property value.
   */    
    public String getConfig(Session session, String key) {
        // Loads the configuration on first use. A missing ExternalAuthentication node throws
        // SAM_EXAUTH_COULD_NOT_FIND_CONFIG.
        if ( m_ExternalAuthConfig == null ) {
            loadClarifyEnvXml(session);
        }
        
        if( m_ExternalAuthConfig != null ) {
            Object retVal = m_ExternalAuthConfig.get(key);
            // Values are cast to String. An unknown key returns null.
            return (String)retVal;
        } else {
            return null;
        }
    }
    
    /**
    * This method loads the Login module configuration from ExternalAuthentication node
    * of the ClarifyEnv.xml configuration file.
    *     
    * @param session The current session.
    */
    static private synchronized void loadClarifyEnvXml(Session session) {
        // Checked again inside the synchronized method, so concurrent first callers load the
        // configuration only once.
        if ( m_ExternalAuthConfig == null ) {
            IEnvConfig m_ClarifyEnvCfg = null;

            m_ClarifyEnvCfg = session.getApp().getEnvConfigNode("ClarifyEnv/ExternalAuthentication/");
            if ( m_ClarifyEnvCfg == null ) {
                throw new CboError(session, "ExternalAuth.initExternalAuthentication", "SAM_EXAUTH_COULD_NOT_FIND_CONFIG",
                new String[] {m_strLoginModuleName});
            }
            // The class name defaults to empty and is trimmed. An empty name is rejected here only
            // in global mode. Otherwise it fails later, when createLoginModule loads the class.
            m_strLoginModuleName = m_ClarifyEnvCfg.readString("class", "");
            m_strLoginModuleName = m_strLoginModuleName.trim();
            m_bUsingGlobalLoginModule = m_ClarifyEnvCfg.readBoolean("Global", false);
            m_ExternalAuthConfig = m_ClarifyEnvCfg.createConfigTable();   

            IEnvConfig loginConfig = m_ClarifyEnvCfg.readNode("LoginModule");
            if ( loginConfig != null ) {
                // Without a LoginModule node the options table stays null. initialize then
                // receives null options, and no dataManagerClass is found.
                m_LoginModuleConfig = loginConfig.createConfigTable();
            }
        }
    }
    
    /**
    * This method loads the configuration from ExternalAuthentication node
    * of the ClarifyEnv.xml configuration file and creates the global login module if configured.
    *     
    * @param session The current session.
    */
    static private synchronized void initExternalAuthentication(Session session) {
        if ( m_ExternalAuthConfig == null ) {
            loadClarifyEnvXml(session);
        }
        
        // In global mode, one module instance is created here and shared by all logins and
        // logouts.
        if ( m_bUsingGlobalLoginModule) {
          if  ( m_strLoginModuleName.length() == 0 ) {
            throw new CboError(session, "ExternalAuth.initExternalAuthentication", "SAM_EXAUTH_COULD_NOT_FIND_CONFIG",
                new String[] {m_strLoginModuleName});
          }
          m_GlobalLoginModule = m_ExternalAuth.createLoginModule(session, m_strLoginModuleName);
        }
        // Set only after everything above succeeded.
        m_bInitDone = true;
    }

    /**
    * This method calls initialize() on the global Login module for each login and logout
    * in case "Global" tag is defined to "true" in the ClarifyEnv.xml
    *     
    * @param subject            The login module subject object
    * @param userName           The username for login.
    * @param clearTextPassword  The password used to login authentication.
    * @param additionalCredentials Additional credentials passed to the login module.
    */    
    static private synchronized void initGlobalModule(Subject subject, String userName,
        String clearTextPassword, Map additionalCredentials ) {
        
        // Each call hands its own Subject and credentials to the shared module.
        if (m_GlobalLoginModule != null ) {
            m_GlobalLoginModule.initialize(subject,
               new ClarifyAuthCallbackHandler(userName, clearTextPassword, additionalCredentials),
                   null, m_LoginModuleConfig);
        }
    }

    /**
    * This method creates an instance of the configured Login module or uses the global instance
    * created in initExternalAuthentication() in case "Global" tag is defined to "true" in the ClarifyEnv.xml
    *     
    * @param session            The current session.
    * @param subject            The login module subject object
    * @param userName           The username for login.
    * @param clearTextPassword  The password used to login authentication.
    * @param additionalCredentials Additional credentials passed to the login module.
    * @return LoginModule.
    */
     private LoginModule createAndInitializeLoginModule(Session session, Subject subject, String userName,
        String clearTextPassword, Map additionalCredentials ) {
        
        LoginModule myLoginModule = null;

        // The Global tag is not defined in the configuration file
        if ( !m_bUsingGlobalLoginModule ) {
            // Without Global, each call creates and initializes a new module with this call's
            // Subject and callback handler.
            myLoginModule = m_ExternalAuth.createLoginModule(session, m_strLoginModuleName);
            // A null map is replaced with an empty one so the UAMS defaults can be added.
            if (additionalCredentials == null ) {
               additionalCredentials = new HashMap();
            }
            // Defaults are added before initialize, so the callback handler sees them.
            addUamsDefaultCred (myLoginModule, session, additionalCredentials);
            if (myLoginModule != null ) {
                myLoginModule.initialize(subject, new ClarifyAuthCallbackHandler(userName, clearTextPassword, additionalCredentials),
                    null, m_LoginModuleConfig);
            }
        } else {
            //The Global tag is defined in the configuration file  
            myLoginModule = m_GlobalLoginModule;
            if (additionalCredentials == null ) {
               additionalCredentials = new HashMap();
            }
            // Defaults are added before initialize, so the callback handler sees them.
            addUamsDefaultCred (myLoginModule, session, additionalCredentials);
            initGlobalModule(subject, userName, clearTextPassword, additionalCredentials );
		}
        return myLoginModule;
     }
     
    /**
    * This method creates an instance of the configured Login module
    *     
    * @param session         The current session.
    * @param loginModuleName The login module class name to be created
    * @return LoginModule.
    */     
     
     private LoginModule createLoginModule(Session session, String loginModuleName ) {
        LoginModule myLoginModule = null;
        try {
                // The class needs a public no-argument constructor and must implement LoginModule.
                // A missing class, a missing constructor or a failed cast all become
                // SAM_EXAUTH_COULD_NOT_CREATE_LOGIN_MODULE.
                Class theClass = Class.forName(loginModuleName);
                Constructor myClassConstructor = theClass.getConstructor(null);
                myLoginModule = (LoginModule)myClassConstructor.newInstance(null);
        } catch (Exception e) {
            throw new CboError(session, "ExternalAuth.createLoginModule", "SAM_EXAUTH_COULD_NOT_CREATE_LOGIN_MODULE",
                new String[] {loginModuleName});
        }
        return myLoginModule;
     }

    /**
    * This method adds to the login module defaults credentials if the login module is for UAMS authentication.
    *     
    * @param myLoginModule         The login module object 
    * @param session               The current session.
    * @param additionalCredentials Additional credentials passed to the login module.
    */     
    
    private void addUamsDefaultCred (LoginModule myLoginModule, Session session, Map additionalCredentials      ) {
     
        // Runs only for the two UAMS adapter class names.
        if ( isUamsAuthentication() ) {
            try {
                String appIdUamsStr = null;
                String envKeyUamsStr = null;
                String nameSpaceUamsStr = null;

		        if (myLoginModule != null ) {
                    // The credential keys are read by reflection from the module's public fields
                    // AppIdUAMS, EnvKeyUAMS and UamsNS. A missing field becomes a CboError.
                    appIdUamsStr = (String)myLoginModule.getClass().getField("AppIdUAMS").get(myLoginModule);
                    envKeyUamsStr = (String)myLoginModule.getClass().getField("EnvKeyUAMS").get(myLoginModule);
                    nameSpaceUamsStr = (String)myLoginModule.getClass().getField("UamsNS").get(myLoginModule);
                }
                // A value the caller supplied wins. The session's config item is used only when
                // the key is absent or mapped to null.
                if ( appIdUamsStr != null && additionalCredentials.get(appIdUamsStr) == null ) {
                     additionalCredentials.put(appIdUamsStr,
                         session.getItem("Config_itm.UAMS_APP_ID"));
                }
                if ( envKeyUamsStr != null && additionalCredentials.get(envKeyUamsStr) == null ) {
                     additionalCredentials.put(envKeyUamsStr,
                         session.getItem("Config_itm.UAMS_ENV_KEY"));
                }
                if ( nameSpaceUamsStr !=null && additionalCredentials.get(nameSpaceUamsStr) == null ) {
                     additionalCredentials.put(nameSpaceUamsStr,
                         session.getItem("Config_itm.UAMS_NAMESPACE"));
                }
            } catch (Exception e) {
                throw new CboError(session, "ExternalAuth.addUamsDefaultCred", "SAM_EXAUTH_COULD_NOT_CREATE_LOGIN_MODULE",
                    new String[] {myLoginModule.getClass().getName()});
            }
        }
    }
    
    /**
    * This method check if the configured login module for authentication is for UAMS
    * @return True if the configured login module for authentication is for UAMS
    */     
    
    private boolean isUamsAuthentication() {
        // Exact, case-sensitive comparison against the trimmed class name.
        return  m_strLoginModuleName.equals("com.dalvatec.uams.adapter.LoginModuleAdapter") ||
                m_strLoginModuleName.equals("com.dalvatec.uams.adapter.websphere.LoginModuleAdapterUamsWAS");
    }
    

    /**
    * This method gets the instance of the configured data manager if it exists.
    * @param  session The current session.
    * @return IExtDataManager
    */     
    
    public IExtDataManager getExternalDataManager(Session session) {
        String dataManagerName = null;
        IExtDataManager myDataManager = null;
        if ( m_ExternalAuthConfig == null ) {
            loadClarifyEnvXml(session);
        }

        //read the dataManager name from the LoginModule configuration. 
        if ( m_LoginModuleConfig != null ) {
            dataManagerName = (String)m_LoginModuleConfig.get("dataManagerClass");
        }
        //in case data manager name associated to the configured login module is not defined and the login module is
        //for UAMS authentication then... take the default data manager for UAMS.
        if ( (dataManagerName == null ||  dataManagerName.equals("") ) && isUamsAuthentication() ) {
            // If dataManagerClass is missing or empty, UAMS logins use the UAMS data manager.
            dataManagerName = "com.dalvatec.uams.adapter.DataManagerAdapter";     
        }        

        // The result is null when no name is set and the module is not UAMS. An empty name for a
        // non-UAMS module fails in Class.forName and is thrown as a CboError.
        if ( dataManagerName != null ) {
          try {
                  // create a data manager 
                  Class theClass = Class.forName(dataManagerName);
                  // The constructor is found by the session's exact runtime class. A constructor
                  // declared with a supertype parameter is not matched.
                  Constructor myClassConstructor = theClass.getConstructor(new Class[] {session.getClass()});
                  myDataManager = (IExtDataManager)myClassConstructor.newInstance(new Object[] {session});
          } catch (Exception e) {
               throw new CboError("ExternalAuth.getExternalDataManager", -1,
                           "getExternalDataManager Failed : " + e.getMessage());
          }
       }
       return myDataManager;
    }
    
    static private boolean m_bInitDone = false;
    static private String  m_strLoginModuleName    = null; // LoginModule class name
    static private boolean m_bUsingGlobalLoginModule    = false;
    static private LoginModule m_GlobalLoginModule = null; //Shared login module when "Global" is set
    static private Hashtable m_LoginModuleConfig   = null; //The LoginModule configuration table
    static private Hashtable m_ExternalAuthConfig  = null; //The ExternalAuthentication configuration table
    /**
     * A single instance lets the static methods call the instance helpers.
     */
    private static ExternalAuth m_ExternalAuth     = new ExternalAuth();
}
