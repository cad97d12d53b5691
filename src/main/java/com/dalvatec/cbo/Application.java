package com.dalvatec.cbo;

import mellano.core.AlreadyInitializedException;
import mellano.core.CoreRuntimeException;
import mellano.core.config.CNodeAccessor;
import mellano.core.datapath.CoreDataPath;
import mellano.core.logging.Logger;
import mellano.core.util.VoClass;

import com.mellano.aif.AifInitializer;
import com.mellano.cih.common.core.CihEnvPropsInitializer;
import com.dalvatec.lpoms.LPoms;
import com.dalvatec.xvobase.ObjectSerializer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.ejb.SessionContext;
import javax.naming.InitialContext;

/**
 * Application class encapsulates the CBO application-global data. A CBO
 * client, such as an application program or a test program, will typically
 * create one Application at startup time and then proceed to use the
 * Application methods to obtain or create CBO objects such as a Session.
 * <br><br>
 * An Application can be released explicitly by calling release, or
 * implicitly when the Application variable goes out of scope and
 * is garbage-collected. The finalize method will call the release
 * method in this case.
 *
 * <br><br>
 *@see Session
 */
public class Application implements IJniDummy
{

/**
 * Application constructor. Every CBO program should instantiate an
 * Application. Typically only one Application will be instantiated
 * but it is possible to have several Applications in one process.
 *<br><br>
 * Creating an Application does not automatically cause it to be initialized.
 *<br><br>
 *@see Application#initialize
 *@see Application#shutdown
 */
    public Application()
    {
        m_Disp = new KJniDisp("Application");
        // The reference count is shared by all instances and is decremented in release under the
        // same class lock.
        synchronized(Application.class)
        {
            m_nAppRefCnt++;
        }
        //Unless the desired ASC behavior is explicitly set to false call
        //setUseASC function passing the desired ASC behavior for Initializing ClarifyEnv (ClarifyEnv reads ASC data when required)

        if(!s_useASC)
        {
            // s_useASC stays true unless setUseASC(false) ran before this constructor. Only in
            // that case is ASC turned off for ClarifyEnv.
            SetUseASCForClarifyEnv(false);
        }
        m_SessionClassName = null;
        m_bInitDone     = false;

        String strAppServer = null;

        // Note: if setTraceFileName is already called with non-null name, trace file will not switch.
        if (!m_bTraceFileNameSet)
        {
            
            
            // The server name only chooses the trace file name, so any failure here is swallowed
            // and construction goes on. m_bTraceFileNameSet is static, so only the first caller to
            // set a name can do so. For example, server "srv1" gives "clfylog_srv1" with both the
            // usePid and useMonthDay flags set.
            try
            {
                strAppServer = AppSrvrSpHelper.getServerName();
                if (strAppServer != null && strAppServer.length() > 0)
                {
					
                    setTraceFileName("clfylog_" + strAppServer, true, true);
                    
                }
            }
            catch(Throwable t)
            {
            }
        }

        // Trace settings come from configuration only while the trace cache is empty, so the first
        // Application in the process fixes them. The defaults are no trace, no keys and severity
        // INFO.
        if (KTrace.getInstance().isTraceDataEmpty())
         {
            String strTrace     = getEnvConfigItem("trace", "");
            String strTraceKeys = getEnvConfigItem("tracekeys", "");
            String strSeverity  = getEnvConfigItem("TraceSeverity", "INFO");
            KTrace.getInstance().refreshTraceCache(strTrace, strTraceKeys, strSeverity);
         }        
    }

    public Application(boolean bLPomsUse)
    {
        m_bForLPomsUse    = true;
        // This overload does not use its argument. It only marks the instance for LPoms use, so
        // getEnvConfigItem reads from the clarify.env file alone. It skips the ASC, trace file and
        // trace cache setup done by the other constructor.
        synchronized(Application.class)
        {
            ++m_nAppRefCnt;
        }
        m_Disp = new KJniDisp("Application");
    }

/**
 * Initialize the Application. This call performs the actual
 * initialization of the Application and must be called before any other call to the Application.
 */
    public synchronized void initialize()
    {
        Session  dummySession = null;
        BoContext dummyBoCtx   = null;
        CboError appErr       = null;
        String clsName = "";
        String moduleName = "";
        
        if( m_bInitDone ) {
            return;
        }
        // Set before any work because createSession, called further down, runs initialize()
        // whenever this flag is false, and setting it later would recurse. It also means that a
        // call made after a failed initialize returns at once without retrying.
        m_bInitDone    = true;
        
        try
        {
            // moduleName is updated before each step so that an unexpected exception is reported
            // by the outer catch as "Failed to initialize <step>".
            moduleName = "CBO_APP_JNI";
            m_Disp.invokeInt(KJniDisp.CBOMETHODID_APP_INIT, new Object[]{});
            m_strWebSphereTrustedUserName     = getEnvConfigItem(WEBSPHERE_TRUSTED_USERNAME, "");
            m_strWebSphereTrustedUserPassword = getEnvConfigItem(WEBSPHERE_TRUSTED_USERPASSWORD, "");
            String  useAifAdoption           = getEnvConfigItem("SAM2AIF", "true");

            // Only the value "false", in any case, switches to CRM6 mode; a missing or different
            // value keeps AIF adoption on. The banner is printed once per process.
            if(useAifAdoption.compareToIgnoreCase("false")==0)
            {
                s_bAifAdoption = false;

                if(s_bDisplayAifAdoption)
                {
                    traceAlways_("**********SAM runs in CRM6 mode****************");
                    s_bDisplayAifAdoption = false;
                }
            }
            else 
            {
                s_bAifAdoption= true;
            }
            
            // The property dump is written once per process, not once per Application.
            if( ! s_bPrintSysProprtyLogDone ) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter( sw );
                pw.println( "**** System properties *****" );
                Properties sp = System.getProperties();
                Enumeration keys = sp.propertyNames();
                while( keys.hasMoreElements() ) {
                    String name = (String)keys.nextElement();
                    String value = (String)sp.get(name);
                    pw.println( name+"="+value );
                }
                pw.println( "**** End system properties *****" );
                pw.close();
                traceAlways_(sw.toString(), true);
                s_bPrintSysProprtyLogDone = true;
            }
            
            // set the InternalClassMap settings
            moduleName = "InternalClassMap";
            ClassMap.InitInternalClassMap(this);
            // let the rest of classMap to be overriden from disp
            if (ClassMap.getErrors().length() == 0)
            {
                ClassMap.InitClassMap(this);
            }
            String classMapError = getClassMapErrors();
            if (classMapError!= null && classMapError.equals("") == false)
            {
                throw new CboError("Application.classMapError", -1, classMapError);
            }            
            moduleName = "CacheManager";
            CacheManager.init();            
            moduleName = "RequestTypeDefinition";
            // Request types are static and are loaded once per process.
            if(m_RequestTypes == null)
            {
                loadRequestTypeDefinition_();
            }
            // This creates one counter per entry of m_DiagCntrKeyDesc, each starting at zero.
            // getDiagnosticInfoAsMap needs this map to exist.
            m_DiagCntrMap = new HashMap( m_DiagCntrKeyDesc.length );
            for( int i=0; i<m_DiagCntrKeyDesc.length; i++ ) {
                m_DiagCntrMap.put( m_DiagCntrKeyDesc[i], new Integer( 0 ) );
            }
            ConfigInfo.traceApplicationConfig(this);
            moduleName = "JLPoms";
            if ( m_bLoadJavaLPoms ) {
                LPoms.getInstance();
            }
            // The throwaway session and context give the serializer and the startup beans
            // something to run against. Both are released after the try, whatever happens.
            dummySession  = createSession();
            dummyBoCtx    = dummySession.createBoContext();

            ObjectSerializer.refreshConfig(dummySession);

            moduleName = "StartupBean";
            try{
                // The two built-in beans always run first, followed by the children of
                // clarifyenv/StartupBeans in order.
                ArrayList list = new ArrayList();
                HashMap map = new HashMap();
                list.add("com.dalvatec.sam.SamStartupXB"); //SAM startup bean
                list.add("com.dalvatec.expr.ExprStartupXB"); //Expression startup bean
                IEnvConfig config = getEnvConfigNode("clarifyenv/StartupBeans");
                if(config != null){
                    Enumeration beans = config.enumChildren();
                    while(beans.hasMoreElements()){
                        list.add(beans.nextElement());
                    }
                }

                for(int i=0;i < list.size(); i++){
                    clsName = (String) list.get(i);
                    // The map stops a class listed twice from running twice. A class is recorded
                    // only after execute succeeds, so one that failed is tried again if it is
                    // listed again.
                    if(map.get(clsName) ==null){
                        XBeanImpl xb = null;
                        try{
                            xb = (XBeanImpl) VoClass.newInstance(clsName);
                        }
                        catch(Throwable t){
                            traceAlways_("*****MellanoClfy*****WarningMessage*****Internal***** Unable to create startup Bean:"+ clsName+". Error:"+t.getMessage());
                            // A bean that cannot be created is traced and skipped, and the
                            // remaining beans still run.
                            continue;
                        }
                        try{
                            xb.execute(dummyBoCtx);
                            map.put(clsName, new Integer(i));
                        }
                        catch(CboError cboErr){
                            cboErr.getMessage(dummySession);
                            // In a contained app the error is kept and thrown at the end of
                            // initialize, and a later failure replaces an earlier one. Otherwise
                            // the error is only traced and startup goes on.
                            if(AppSrvrSpHelper.isContainedApp())
                                appErr = cboErr;
                            else
                                traceAlways_(cboErr.getCompleteInfo());
                        }
                        catch(Throwable t){
                            CboError cboErr = new CboError( dummySession,
                                                            "Application.initialize()",
                                                            new Integer(APP_INIT_ERRORCODE),
                                                            new String[]{clsName, t.toString()},
                                                            t );
                            if(AppSrvrSpHelper.isContainedApp())
                                appErr = cboErr;
                            else
                                traceAlways_(cboErr.getCompleteInfo());
                        }
                    }
                }
            }
            catch(CboError cboErr){
                cboErr.getMessage(dummySession);
                if(AppSrvrSpHelper.isContainedApp())
                    appErr = cboErr;
                else
                    traceAlways_(cboErr.getCompleteInfo());
            }
            catch(Throwable t){
                CboError cboErr = new CboError( dummySession,
                                                "Application.initialize()",
                                                new Integer(APP_INIT_ERRORCODE),
                                                new String[]{clsName, t.toString()},
                                                t );
                if(AppSrvrSpHelper.isContainedApp())
                    appErr = cboErr;
                else
                    traceAlways_(cboErr.getCompleteInfo());
            }
            
            if( isASMDisabled() ) {
                trace("asm", "***************ASM is DISABLED**************");
            }
            else {
                trace("asm", "***************ASM is ENABLED**************");
            }
            moduleName = "Logger";
            if( ! s_LoggerInitialized && m_sysCfg != null ) {
                try {
                    Logger.initialize( new CboCNodeAccessor("/mellanoCore/Core/Logging") );
                    traceAlways_( "******Logger initialized*******" );
                }
                catch( AlreadyInitializedException e ) {
                    // Another caller initialized it first; this is traced and not treated as an
                    // error.
                    traceAlways_( "******Logger already initialized with a different path*******"+ CboError.getStackTraceAsString(e) );
                }
            }
            // This flag is set even when m_sysCfg is null, so later Applications never retry the
            // Logger. DataPath and Cih below set their flags only after an attempt.
            s_LoggerInitialized = true;

            moduleName = "Aif";
            if( ! s_AifInitialized && m_sysCfg != null ) {
                try {
                    AifInitializer.initialize( new CboCNodeAccessor("aif") );
                    traceAlways_( "******AIF initialized*******" );
                }
                catch( AlreadyInitializedException e ) {
                    traceAlways_( "******AIF already initialized*******"+ CboError.getStackTraceAsString(e) );
                }
            }
            s_AifInitialized = true;

            moduleName = "DataPath";
            if( ! s_DataPathInitialized && m_sysCfg != null ) {
                try {
                    CoreDataPath.initialize( new CboCNodeAccessor("/mellanoCore/Core/DataPath") );
                    traceAlways_( "******DataPath initialized*******" );
                }
                catch( AlreadyInitializedException e ) {
                    traceAlways_( "******DataPath already initialized with a different path*******"+ CboError.getStackTraceAsString(e) );
                }
                s_DataPathInitialized = true;
            }

            moduleName = "Cih";
            if( ! s_isCihInitialized && m_sysCfg != null ) {
                try {
                    CihEnvPropsInitializer.initialize( new CboCNodeAccessor("cih") );
                    traceAlways_( "******Cih initialized*******" );
                }
                catch( AlreadyInitializedException e ) {
                    traceAlways_( "******Cih already initialized with a different path*******"+ CboError.getStackTraceAsString(e) );
                }
                s_isCihInitialized = true;
            }

        }catch(CboError err){
            // rake possible CboError exception to error buffer
            appErr = err;
            appErr.getMessage(dummySession);
        }catch(Throwable t){
            // rake possible exception to error buffer
            appErr = new CboError( dummySession,
                                    "Application.initialize()",
                                    new Integer(APP_INIT_ERRORCODE),
                                    new String[]{"Failed to initialize " + moduleName, t.toString()},
                                    t );
        }

        if( appErr != null ) {
            traceAlways_( appErr.getCompleteInfo() );
        }

        // The context is released before its session, and the session is logged out before it is
        // released.
        if(dummyBoCtx != null)
        {
            dummyBoCtx.release();
        }

        if(dummySession != null)
        {
            dummySession.logout();
            dummySession.release();
        }

        // Initialiize session pool
        String  enableSessionPooling = getEnvConfigItem("EnableSessionPooling", "false");
        // Only "true", in any case, enables pooling. The flag is static and never cleared here, so
        // once one Application enables pooling it stays on for all of them.
        if(enableSessionPooling.compareToIgnoreCase("true")==0)
        {
            s_bEnableSessionPooling = true;
            if(s_bDisplaySessionPooling)
            {
                traceAlways_("**********Session Pooling Is Enabled****************");
                s_bDisplaySessionPooling = false;
            }
        }

        if(s_bEnableSessionPooling)
        {
            // This runs even when initialization failed, because the stored error is thrown only
            // after it.
            s_sessionPool.init(this);
        }

        // Access tracekey to intitalize it.
        if (KTrace.getInstance().isTraceKeyEnabled(SeverityLevel.INFO, "coreexception")) {}
        if (KTrace.getInstance().isTraceKeyEnabled(SeverityLevel.INFO, "coreruntimeexception")) {}        

        if(appErr != null)
        {
            throw appErr;
        }
    }

/**
 * Pause the Application.
 */
    public void pause()
    {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_APP_PAUSE, null);
    }

/**
 * Shut down the Application. This call performs the actual shut downof the Application,
 * releasing any resources opened by the Application, such as JDBC connections or
 * other resources managed by the Application.
 */
    public void shutdown()
    {
        // The class map is reset before the shutdown flag is set; the cache and the dispatcher are
        // released after it.
        resetClassMap();

        // This flag is static, so once any Application shuts down, no later release resets the
        // class map.
        m_bShutDownCalled    = true;
        CacheManager.release();
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_APP_SHUTDOWN, null);
    }

/**
 * Get the status of the Application.
 */
    public int getStatus()
    {
        return m_Disp.invokeInt(KJniDisp.CBOMETHODID_APP_GET_STATUS, null);
    }

/**
 * Create a session object associated with the Application.
 */
    public Session createSession()
    {
        return createSession(null);
    }

/**
 * Create a session object from session Id passed and associate
 * it with the Application.
 */
    private Session createSession(String sessionKey)
    {   
       
        // Sessions can be created without an explicit initialize; the first one triggers it.
        if( !m_bInitDone ) {
            initialize();
        }

        Session mySession = null;
        boolean bThreeArgConstructor = true;

        try
        {
        	
        
            String progId     = "com.dalvatec.cbo.Session";
             
            // The class is resolved through the class map once per instance and then cached, so
            // class map changes made after the first session do not change the session class.
            if ( m_SessionClassName == null || m_SessionClassName.length() == 0 ) {
                m_SessionClassName = getMappedClassName(progId);
                
            }

            Class theClass = Class.forName(m_SessionClassName);

            KJniDisp newDisp     = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_APP_CREATE_SESSION, null);
            

            Constructor myClassConstructor = null;
     // Prefers the (KJniDisp, Application, String) constructor and passes null for the string. A
     // class that has only the two-argument constructor is built with that one instead, and bThreeArgConstructor
     // records which one was used.
     try {
                    myClassConstructor = theClass.getConstructor(new Class[] { KJniDisp.class, Application.class, String.class });
                                   } catch (Throwable t) {
                	    bThreeArgConstructor = false;
                	    myClassConstructor = theClass.getConstructor(new Class[] { KJniDisp.class, Application.class });
                                 mySession          = (Session)myClassConstructor.newInstance(new Object[] { newDisp, this });
                                }
            if (bThreeArgConstructor)
            {
            mySession          = (Session)myClassConstructor.newInstance(new Object[] { newDisp, this, null});
            }
            if(sessionKey != null)
            {
                mySession.setSessionId(sessionKey);
            }

            // Binds the session to this thread before the host context is set. Only new sessions,
            // those without a key, get a host context.
            mySession.establishOnCurrentThread();

            if(sessionKey == null)
            {
                mySession.setHostContext();
            }
            
            // If custom locale formatting is enabled, flag it on the session
            if(isCustomLocaleFormatEnabled())
            {
                mySession.setItem("Misc.UseCustomLocaleFormats", Boolean.TRUE);
            }
            
            return mySession;
        }
        catch(CboError eCBoErr)
        {
            // A CboError is rethrown unchanged so it is not wrapped twice; any other exception is
            // wrapped in a CboError.
            throw eCBoErr;
        }
        catch(Exception e)
        {
            throw new CboError( mySession,
                                "Application.createSession",
                                Integer.toString(145752878),
                                null,
                                e );
        }
    }

/**
 * Create a session object from session Id passed and associate
 * it with the Application.
 */
    public Session createSessionFromId(String sessionId)
    {
        Session mySession = null;

        // With pooling on, a pooled session is reused and gets the same id and host-context
        // handling as in createSession. An empty pool falls back to creating a new session.
        if(s_bEnableSessionPooling)
            mySession = s_sessionPool.getSessionFromPool(this);

        if(mySession != null)
        {
            if(sessionId != null)
            {
                mySession.setSessionId(sessionId);
            }

            mySession.establishOnCurrentThread();

            if(sessionId == null)
            {
                mySession.setHostContext();
            }

            return mySession;
        }

        return createSession(sessionId);
    }


/**
 * Return the global session object associated with the Application.
 * For typical CBO programs, the global and current sessions should be
 * the same and will ordinarily be created simply by calling
 * Application::CreateSession().
 */
    public Session getGlobalSession()
    {
        // Each call creates and returns a new session; nothing here keeps a shared global one.
        return createSession();
    }


    /**
     * Create a user session from SessionContext
     * Only for usage in BEAN MANAGED SESSION
     *
     * @param sessionCtx The  session context at bean level
     */

    public Session createSessionFromSessionContext(SessionContext  sessionCtx)
    {

        if (isSessOptimize())
        {
            if (isASMDisabled()) return getSessionForASMDisabled(sessionCtx);
            return getSessionForASMEnabled(sessionCtx);
        }
        else return UamsHelper.getSessionFromSessionContext(sessionCtx);
    }

    private Session getSessionForASMDisabled(SessionContext sCtx)
    {
    	  // One session is kept per thread and reused on every call. Each call, the first one
    	  // included, raises its reference count.
    	  Session session = SessionThreadLocal.getSessionThreadLocal();
          if (session == null)
          {   
        	  session = UamsHelper.getSessionFromSessionContext(sCtx);
        	  SessionThreadLocal.setSessionThreadLocal(session);
          }
          session.incRefCount();
          return session;  	
    }
    
    private Session getSessionForASMEnabled(SessionContext sCtx)
    {
         	Session tSession = SessionThreadLocal.getSessionThreadLocal();
            if (tSession == null)
            {
            	tSession = UamsHelper.getSessionFromSessionContext(sCtx);
                SessionThreadLocal.setSessionThreadLocal(tSession);
                tSession.incRefCount();
                return tSession;
            }
            // This point is reached only when the thread already holds a session. A context
            // without a principal is rejected here.
            Principal prin = sCtx.getCallerPrincipal();
            if(prin == null)
            {
                throw new CoreRuntimeException("No Principal in SessionContext");
            }
            String sCtxTicket = prin.getName();
            // The thread's session is reused only when the caller's principal name equals its ASM
            // ticket. Otherwise a new session is returned without being stored on the thread and
            // without its count being raised.
            if( sCtxTicket.compareTo(tSession.getAsmTicket()) == 0 )
            {
                tSession.incRefCount();
                return tSession;
            }
            return UamsHelper.getSessionFromSessionContext(sCtx);
            
    }


    /**
        * <pre>
     * Create a user session from a given ticket
     * This API should only be used by custom code
     * For other usage use createSessionFromSessionContext
     *
     * @param ticket The Ticket representing the credential
     *
     *@see UamsHelper
          *</pre>
     */

    public Session createSessionFromTicket(String ticket)
    {
        return UamsHelper.getSessionFromTicket(ticket);
    }

    /**
     * <pre>
     * Create a user session from a given ticket
     * This API should only be used by custom code
     * For other usage use createSessionFromSessionContext
     *
     * @param ticket The Ticket representing the credential
     * @param username The username to be impersonated
     * @throws CboError.
       *@see UamsHelper
     *</pre>
     */
    public Session createImpersonatedSession(String ticket,
                                              String username)
    {
        //Call UamsHelper.getImpersonatedTicket
        Session dummySession = createSession();
        // The dummy session serves only to obtain the impersonated ticket. It is released in the
        // finally block whether or not that succeeds, and an error from release is dropped so it
        // cannot hide the result or the original exception.
        try
        {
             Session session = null;
             String tkt = UamsHelper.getImpersonatedTicket(dummySession,ticket,username);     
             session = createSessionFromTicket(tkt);
             session.setAsImpersonated();
             return session;    
        }
        finally
        {
            try
            {
                if( dummySession != null){
                    dummySession.release();
                }
            }
            catch (Exception e)
            {
            }   
        }
    }

    // LPoms related methods
    public int setAlternateUserInfo(int nConnId, String strJdbcUser, String strJdbcPassword)
    {
        LPoms.getInstance().setAlternateUserInfo_(this, nConnId, strJdbcUser, strJdbcPassword);
        return 0;
    }

    public int setAlternateDBInfo(int    nConnId,
                                  String strJdbcServer,
                                  String strJdbcDbName,
                                  String strJdbcPort,
                                  String strJdbcUser,
                                  String strJdbcPassword,
                                  String strJndiDataSource)
    {
        LPoms               poms = LPoms.getInstance();
        LPoms.DBConnInfo connInfo = poms.new DBConnInfo( strJdbcServer,
                                       strJdbcDbName,
                                       strJdbcPort,
                                       strJdbcUser,
                                       strJdbcPassword,
                                       strJndiDataSource );
         // This differs from setAlternateDBInfoBasic only in passing true as the last flag. It
         // always returns 0.
         poms.setDbConnectInfo_(nConnId, connInfo, true);

        return 0;
    }

/**
 * Same as setAlternateDBInfo, but passes false as the last flag to LPoms.setDbConnectInfo_.
 */
    public int setAlternateDBInfoBasic(int    nConnId,
                                       String strJdbcServer,
                                       String strJdbcDbName,
                                       String strJdbcPort,
                                       String strJdbcUser,
                                       String strJdbcPassword,
                                       String strJndiDataSource)
    {
        LPoms               poms = LPoms.getInstance();
        LPoms.DBConnInfo connInfo = poms.new DBConnInfo( strJdbcServer,
                                       strJdbcDbName,
                                       strJdbcPort,
                                       strJdbcUser,
                                       strJdbcPassword,
                                       strJndiDataSource );
        poms.setDbConnectInfo_(nConnId, connInfo, false);

        return 0;
    }

    public void disableJavaDbAccess_()
    {
         m_Disp.invokeInt(KJniDisp.CBOMETHODID_APP_DISABLE_JAVA_DB_ACCESS, null);
         // The flag is static, so this stops Java LPoms loading for every later initialize in the
         // process, not only for this instance.
         m_bLoadJavaLPoms    = false;
    }

    // Method to put new entry into the class map
    public void setClassMapEntry(String strKey, String strValue)
    {
        // The public form never overwrites an existing entry.
        setClassMapEntry(strKey, strValue, false);
    }

    void setClassMapEntry(String strKey, String strValue, boolean overwriteValue)
    {   
        Boolean overwrite = new Boolean(overwriteValue);
        // Entries are keyed by application id, which all instances share; see getApplicationId.
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_APP_SET_CLASSMAP_ENTRY, new Object[]{strKey, getApplicationId(), strValue, overwrite});
    }

    // get the custom package path for user defined objects
    public String getCustomPackagePath()
    {
        return m_Disp.invokeString(KJniDisp.CBOMETHODID_APP_GET_CUSTOM_PATH, null);
    }

    // get the mapped class name given the base class name
    public String getMappedClassName(String strClass)
    {
        return m_Disp.invokeString(KJniDisp.CBOMETHODID_APP_GET_MAPPED_CLASS, new Object[]{strClass, getApplicationId()});
    }

    // get the base class name given the mapped class name
    public String getBaseClassName(String strClass)
    {
        return m_Disp.invokeString(KJniDisp.CBOMETHODID_APP_GET_BASE_CLASS, new Object[]{strClass, getApplicationId()});
    }

    // get location of the executable module for which the app was initialized
    public String getModuleDir()
    {
        return m_Disp.invokeString(KJniDisp.CBOMETHODID_APP_GET_MODULEDIR, null);
    }

    // remove the class MAP given the application object
    public void resetClassMap()
    {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_APP_RESET_CLASSMAP, new Object[]{getApplicationId()});
        ClassMap.resetErrors();
    }

    // Get the Env Config Item as "boolean"
    public boolean getEnvConfigBool_(String strKey, String strDefault)
    {
        String strVal = getEnvConfigItem(strKey, strDefault);
        // Made not case sensitive
        strVal = strVal.toLowerCase();
        // An empty value gives false. After lowercasing, a
        // first character of y, t or 1 means true: "Yes", "TRUE" and "1" give true, while "no",
        // "0" and "false" give false.
        boolean bVal  = strVal.length() > 0 && ((strVal.charAt(0) == 'y') || (strVal.charAt(0) == '1') || (strVal.charAt(0) == 't'));
        return (bVal);
    }

    // Get the Env Config Item as "num"
    public int getEnvConfigNum_(String strKey, int nDefault)
    {
        String strDefault = ""+nDefault;
        String strVal     = getEnvConfigItem(strKey, strDefault);
        // The default is turned into a string so it goes through the same lookup. A value that is
        // not a plain integer, such as "10 " or "abc", throws NumberFormatException.
        return new Integer(strVal).intValue();
    }
    
	// Lower-cased, distinct keys of the clarifyEnv node
	Iterator getClarifyEnvKeysIterator() 
	{
		// Keys that differ only in case, such as "Trace" and "TRACE", come back once as "trace".
		// Order follows first appearance.
		ArrayList clarifyEnvKeys = new ArrayList();
		IEnvConfig clarifyEnv = getEnvConfigNode("clarifyEnv");
		Enumeration childsEnum = clarifyEnv.enumKeys();
			while (childsEnum.hasMoreElements()) 
		{
				String key = (String) childsEnum.nextElement(); 
				
				// In clfy.env file, keys are case insensitives
				if (!clarifyEnvKeys.contains(key.toLowerCase())) 
						{
					clarifyEnvKeys.add(key.toLowerCase());
				}
			}
		return clarifyEnvKeys.iterator();
	}

   public boolean isBootParam(String paramName)
   {
       return m_Disp.invokeBooleanVal(KJniDisp.CBOMETHODID_APP_IS_BOOT_PARAM, new Object[]{paramName});
   }
   
   public void SetUseASCForClarifyEnv(boolean useASC)
   {
	    m_Disp.invokeBooleanVal(KJniDisp.CBOMETHODID_APP_SET_USE_ASC, new Object[]{new Boolean(useASC)});
	  }
   
   public String decryptEnvConfigItm(String encryptedValue)
   {
       return m_sysCfg.decryptASCValue(encryptedValue);
   }


    // get the value of specified /clarifyenv config option
    public String getEnvConfigItem(String strKey, String strDefault)
    {
        
        String configItem = null;
        
        if(strDefault == null)
            strDefault = "";
        // In LPoms mode only the clarify.env file is consulted, and a missing key yields the
        // default.
        if ( m_bForLPomsUse ) {
            configItem = getPropFromClarifyEnv(strKey);
            if (configItem == null)
                configItem = strDefault;
            return configItem;
        }

        try {
            // For keys without the "clarifyenv/" prefix (in any case), boot parameters come from
            // the clarify.env file. "BinDir", in any case, returns the module directory and
            // ignores the default. Any other key is read as "clarifyEnv/<key>".
            if( !strKey.toLowerCase().startsWith(STRING_CLARIFY_ENV + "/" ) )
            {
                if(isBootParam(strKey.toLowerCase()))
                {   
                    configItem = getPropFromClarifyEnv(strKey);
                }
                else
                {
                    if (strKey.equalsIgnoreCase(STRING_BINDIR)) {
                        return getModuleDir();
                    }
                    else
                    {
                        String nodeName = "clarifyEnv" + "/" +strKey;
                        
                        if( m_sysCfg == null )
                            m_sysCfg = SystemConfig.getInstance(this);
                        
                        configItem = m_sysCfg.readString(nodeName, strDefault);
                    }
                }
            }
            else     // key already starts with the clarifyenv prefix
            {
                

                if( m_sysCfg == null )
                    m_sysCfg = SystemConfig.getInstance(this);

                // The prefix is matched in any case and rewritten. For example,
                // "clarifyenv/DisableASM" is read as "clarifyEnv/DisableASM".
                String nodeName = "clarifyEnv" + strKey.substring(STRING_CLARIFY_ENV.length());
                configItem = m_sysCfg.readString(nodeName, strDefault);
            }
            if(configItem == null)
                configItem = strDefault;
        }
        catch( Throwable t ) {
            // Any failure in the lookups above yields the default and is traced under "config".
            configItem = strDefault;
            traceError_( t.getMessage(), "config" );
            t.printStackTrace();
        }

      
        return configItem;
    }
    
    String getPropFromClarifyEnv(String propKey)
     {
         // The file is read once, on first use, with its keys lowercased. A key that is not in the
         // file returns null.
         if(m_mapClfyEnvConfigOptions == null)
             readEnvConfigFile(getModuleDir());

         return (String)m_mapClfyEnvConfigOptions.get(propKey.toLowerCase());
     }

    // get the IEnvConfig object pointing to the given node
    public IEnvConfig getEnvConfigNode(String strNodePath)
    {
       
        if( m_sysCfg == null )
            m_sysCfg = SystemConfig.getInstance(this);

        String strASCNodePath;       
        // A null or empty path reads the clarifyEnv root. A "clarifyenv/" prefix in any case is
        // rewritten, so "ClarifyEnv/ClfySessionRequestTypes/RequestType" becomes
        // "clarifyEnv/ClfySessionRequestTypes/RequestType". Other paths pass through unchanged.
        if(strNodePath != null && strNodePath.length() != 0)
        {
            if(strNodePath.toLowerCase().startsWith(STRING_CLARIFY_ENV + "/" ))
                strASCNodePath= "clarifyEnv" + strNodePath.substring(STRING_CLARIFY_ENV.length());
            else
                strASCNodePath= strNodePath;
        }
        else
            strASCNodePath = "clarifyEnv";

        return m_sysCfg.readNode(strASCNodePath);   
    }
    
    // set the value of specified option
    public String setEnvConfigItem(String strKey, Object   objValue)
    {
        String arResult[] = setEnvConfigItem(new String[] {strKey}, new Object[] {objValue});
    
        // Returns the single result, or null when the array form returned nothing.
        if (arResult != null && arResult.length > 0)
            return arResult[0];
        else
            return null;
    }
    
    public String setEnvConfigElement(String strKey, Object   objValue)
    {
        throw new CboError("Application.setEnvConfigItem", -1, "This API has been deprecated and should no longer be used");
    }    

    // Set the value of multiple keys in "clarifyenv\<key>" format.
    public String[] setEnvConfigItem(String[] strKey, Object[] objValue)
    {
        
        if ( strKey == null || strKey.length == 0 ) return(null);

        boolean isXmlType, isClassicType;
        isXmlType = isClassicType = false;
        
        int i;
        for (i = 0; i < strKey.length; i++) 
        {
            // If any key has the "clarifyenv/" prefix, the whole batch is rejected before anything
            // is written.
            if ( strKey[i].toLowerCase().startsWith(STRING_CLARIFY_ENV + "/" ) )
            {
                isXmlType = true;
            }
            else
            {
                isClassicType = true;
            }
        }
                
        if ( isXmlType )
            throw new CboError("Application.setEnvConfigItem", -1, "This API has been deprecated for use with ClarifyEnv.xml file");

        String results[] = new String[strKey.length];
                
        // objValue must be at least as long as strKey and hold no null in those positions, because
        // each value is converted with toString().
        for  (i = 0; i < strKey.length; i++)
        {
            results[i] = m_Disp.invokeString(KJniDisp.CBOMETHODID_APP_SET_ENVCONFIGITEM, 
                                            new Object[] {strKey[i], objValue[i].toString()});
        }
        return results;
        
    }

    // return error string from the class map
    public String getClassMapErrors()
    {
        return ClassMap.getErrors();       
    }

    // Returns the class map entry at the given index
    public String getClassMapEntry(int nIndex)
    {
        Integer Index = new Integer(nIndex);
        return m_Disp.invokeString(KJniDisp.CBOMETHODID_APP_GET_CLASSMAPENTRY, new Object[]{Index, getApplicationId()});
    }

    // set trace file name through the native dispatcher
    public void setTraceFileName(String strFileName, boolean usePid, boolean useMonthDay)
    {
        Boolean bUsePid = new Boolean(usePid);
        Boolean bUseMonthDay = new Boolean(useMonthDay);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_APP_SET_TRACEFILENAME, new Object[]{strFileName, bUsePid, bUseMonthDay});
        // The flag is static, so later Application constructors see it and keep the file name set
        // here.
        m_bTraceFileNameSet = true;
    }

    // Utility method to encrypt passowrd
    public String encryptDbPassword_(String password)
    {
        return m_Disp.invokeString(KJniDisp.CBOMETHODID_APP_ENCRYPT_DB_PSSWD, new Object[]{password});
    }

    protected void finalize()
    {
        // finalize calls release only if release was not called before.
        if ( ! m_bReleaseCalled )
            release();
    }

    public synchronized void release()
    {
        m_bReleaseCalled = true;
        int nRefCnt;
        synchronized(Application.class)
        {
            nRefCnt = --m_nAppRefCnt;
        }
        // The count covers every Application in the process. The class map is reset only when the
        // last one is released, and never after shutdown, because shutdown has already reset it
        // and m_bShutDownCalled is static.
        if( nRefCnt <= 0 && !m_bShutDownCalled)
            resetClassMap();        // reset class map if reference count to app goes to zero
        m_Disp.release();
    }

    public Object getApplicationItem(String itemName)
    {
        Object obj = m_Disp.invokeObject(KJniDisp.CBOMETHODID_APP_GET_ITEM, new Object[]{itemName});
        // KCboEmpty and KCboNull results are returned as null, so callers test only for null.
        if(obj instanceof KCboEmpty || obj instanceof KCboNull)
        {
            obj = null;
        }
        return obj;
    }

    // HACK ALERT - ADD INTERNAL FLAG TO USE ASC
    public static void setUseASC(boolean useASC)
    {
        s_useASC = useASC;
    }

    // Indicate an application thread that allocated an object
    // some time ago has finished processing another unit of work
    // This method is for use within the {ie} framework only
    public static void addLeakInfo(TimeOnThread leakInfo)
    {
        if( leakInfo != null )
            m_LeakVector.addElement(leakInfo);
    }

    // Get the oldest object allocated at or before the indicated time
    public static TimeOnThread getLeakInfo(int nFromTime)
    {
        TimeOnThread leakInfo = null;
        // The scan follows insertion order and removes the first entry whose from-time is at or
        // before nFromTime. That entry is the oldest only if entries were added in time order.
        // Returns null when no entry qualifies.
        synchronized( m_LeakVector )
        {
            for( int i=0; i<m_LeakVector.size(); i++ )
                if( ((TimeOnThread)m_LeakVector.elementAt(i)).getFromTime() <= nFromTime )
                {
                    leakInfo = (TimeOnThread)m_LeakVector.remove(i);
                    break;
                }
        }
        return leakInfo;
    }

    // This method is for use within the {ie} framework only
    public void logOldAllocationsOnThread(int nFromTime, int nToTime, int nThreadId, String strDumpId)
    {
        Integer iFrom   = new Integer(nFromTime);
        Integer iTo     = new Integer(nToTime);
        Integer iThread = new Integer(nThreadId);
        // A null or empty dump id is sent as "unknown".
        if( strDumpId == null || strDumpId.length() == 0 )
            strDumpId = "unknown";
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_LOG_ALLOC_ON_THREAD, new Object[]{iFrom, iTo, iThread, strDumpId});
    }

    // This method is for use within the {ie} framework only
    public int getCboTime()
    {
        int nTime = m_Disp.invokeInt(KJniDisp.CBOMETHODID_GET_CBO_TIME, null);
        return nTime;
    }

    // returns a string of application diagnostics separated by commas
    // Diagnostic value should not contain empty strings.
    // Diagnostic value should not contain equal or comma sign.
    // For example jvmheapmb=32
    public String getDiagnosticInfo()
    {
        String strDiagnostics = "";

        // This uses the same lock as the counter methods, so counters cannot change while the
        // string is built.
        synchronized( m_AppDiagCounterMap )
        {

        HashMap DiagnosticsMap = getDiagnosticInfoAsMap();


        Set set = DiagnosticsMap.entrySet();
        Iterator itr = set.iterator();
        String strAttribKeyDesc = "";
        String strAttrKey = "";
        while (itr.hasNext())
        {
            Map.Entry entry = (Map.Entry)itr.next();
            Number   attribValue = (Number)entry.getValue();
            strAttribKeyDesc = entry.getKey().toString();
            // return only non zero values
            if( attribValue.longValue() != 0L )
            {
                        if(strDiagnostics.length() != 0)
                            strDiagnostics += ",";
                        // The key is the text before the first colon of the description. For
                        // example, "TotalPooledSessions:Cumulative number of sessions pooled" with
                        // value 7 gives "TotalPooledSessions=7".
                        int index = strAttribKeyDesc.indexOf(":");
                        if(index != -1)
                        {
                            strAttrKey = strAttribKeyDesc.substring(0, index);
                        }
                        // construct the key attribute value pair
                        strDiagnostics += strAttrKey;
                        strDiagnostics += "=";
                        strDiagnostics += attribValue.toString();


            }
         }
      }
        Calendar curTime = Calendar.getInstance();
        // lastStackPrintTime is static and starts at class-load time, so the first call always
        // appends the error and stack maps. After that they are appended at most once an hour per
        // process.
        if(lastStackPrintTime.before(curTime))
        {
            // add 1 hour to the curent time fro next stack print time.
            curTime.add(Calendar.MINUTE, 60);
            lastStackPrintTime = curTime;
            // get the Cbo errors and stack information
            String strErrorInfo = CboError.getCboErrorMapString();
            String strStackInfo = "";
            strStackInfo += CboError.getCboStackMapString();
            strDiagnostics += "\n" + strErrorInfo + strStackInfo;
        }
        return strDiagnostics;
    }

    public HashMap getDiagnosticInfoAsMap()
    {
        HashMap hm = null;

        // for container JVM pass the information
        long totMem = Runtime.getRuntime().totalMemory()/(1024*1024);
        // Both values are whole megabytes. For example, 536870912 bytes total and 209715200 bytes
        // free give totMem 512 and useMem 312.
        long useMem = totMem - Runtime.getRuntime().freeMemory()/(1024*1024);

        synchronized( m_AppDiagCounterMap )
        {
            // clear the map each time it is called
            m_DiagCntrMap.clear();
            // The map is refilled on every call. The four entries are tied to m_DiagCntrKeyDesc by
            // position, so that array's order must not change. initialize must have created
            // m_DiagCntrMap before this runs.
            m_DiagCntrMap.put(m_DiagCntrKeyDesc[0], new Integer((int)useMem));
            m_DiagCntrMap.put(m_DiagCntrKeyDesc[1], new Integer((int)totMem));
            m_DiagCntrMap.put(m_DiagCntrKeyDesc[2], new Integer(
                              s_sessionPool.getTotalPooledSessions()));
            m_DiagCntrMap.put(m_DiagCntrKeyDesc[3], new Integer(
                              s_sessionPool.getAvailableSessionsInPool()));

            hm = (HashMap)  m_Disp.invokeObject(KJniDisp.CBOMETHODID_DIAGINFO_MAP, new Object[]{m_DiagCntrMap});


            Iterator itr = m_AppDiagCounterDescriptionMap.entrySet().iterator();
            while (itr.hasNext())
            {
                Map.Entry entry = (Map.Entry)itr.next();
                // User counters are added under their "name:description" key with their current
                // Long value.
                hm.put(entry.getValue(), m_AppDiagCounterMap.get(entry.getKey()));
            }
        }

        return hm;
    }

    // returns a string of application diagnostics separated by commas
    public String getDiagnosticInfoWithRBA()
    {
        // Same arithmetic in kilobytes. For example, 524288 KB total and 204800 KB free give
        // "Container Jvm Heap Usage:319488KB/524288KB", which is appended after the object count
        // string.
        long totMem = Runtime.getRuntime().totalMemory()/1024;
        long useMem = totMem - Runtime.getRuntime().freeMemory()/1024;
        String str = "Container Jvm Heap Usage:" + useMem+"KB" +"/"+totMem+"KB" ;

        String strObjectCount = m_Disp.invokeString(KJniDisp.CBOMETHODID_DIAGINFO, new Object[]{new Boolean(true)});
        str = strObjectCount + str;

        return str;
    }

    // This method is for use within the {ie} framework only
    public void trace(String tracekey, String tracemsg)
    {
        KTrace.getInstance().trace(tracekey, tracemsg,m_Disp);
    }

    // This method is for use within the {ie} framework only
    public void trace(String traceKey, String msgId, Object[] objParams)
    {
        KTrace.getInstance().traceLocalized(traceKey, msgId, objParams,m_Disp,null);
    }

    // This method is for use within the {ie} framework only
    public void trace(String topicName, SeverityLevel severityLevel, String messageId, Object[] objectArr)
    {
        KTrace.getInstance().traceLocalizedEx(severityLevel, topicName, messageId, objectArr,m_Disp,null );
    }

    /**
    * This method is for use within the {ie} framework only
    *
    * @param topicName the name of the trace topic
    * @param tracemsg the trace message
    * @param exception optional exception object
    */
    public void trace(String topicName, String tracemsg, Throwable exception)
    {
        // Defaults to INFO severity.
        trace(topicName, SeverityLevel.INFO, tracemsg, exception );
    }

    public void trace(String topicName, SeverityLevel severityLevel, String tracemsg, Throwable exception)
    {
        String strCompleteErr =  tracemsg;
      if( exception != null )
      {
        // The stack trace is appended to the message after "\nStackTrace: ".
        strCompleteErr += "\nStackTrace: " +  CboError.getStackTraceAsString(exception);
      }
        KTrace.getInstance().traceEx(severityLevel,topicName,strCompleteErr,m_Disp);
    }

    /**
    * This method is for use within the {ie} framework only
     *
     * @param topicName the name of the trace topic
     * @param severityLevel the level of severity NONE, MILESTONE, ERROR, WARNING, INFO, DEBUG
    * @param tracemsg the trace message
    */
    public void trace(String topicName, SeverityLevel severityLevel, String tracemsg)
    {
        KTrace.getInstance().traceEx(severityLevel,topicName,tracemsg,m_Disp);
    }

    public void trace(String traceKey, String msgId, Object[] objParams, Throwable exception)
    {
        KTrace.getInstance().traceLocalized(traceKey, msgId, objParams, m_Disp, exception );
    }


    public void trace(String topicName, SeverityLevel severityLevel, String messageId, Object[] objectArr, Throwable exception)
    {
        KTrace.getInstance().traceLocalizedEx(severityLevel, topicName, messageId, objectArr,m_Disp, exception);
    }


    // Differs from traceError_ in that it will always trace, regardless of whether there are any TraceKeys defined.
    // This method is for use within the {ie} framework only
    public void traceAlways_(String traceMsg, boolean bConfig)
    {
        KTrace.getInstance().traceAlways_(traceMsg,bConfig,m_Disp);
    }

    /**
     * Differs from traceError_ in that it will always trace, regardless of whether there are any TraceKeys defined.
     * This method is for use within the {ie} framework only
     *
     * @param traceMsg the message to trace
     * @param bConfig whether the message is configuration trace
     */
    public void traceAlways(String traceMsg, boolean bConfig)
    {
        // Same as traceAlways_.
        KTrace.getInstance().traceAlways_(traceMsg,bConfig,m_Disp);
    }

    // Differs from traceError_ in that it will always trace, regardless of whether there are any TraceKeys defined.
    // This method is for use within the {ie} framework only
    public void traceAlways_(String traceMsg)
    {
        KTrace.getInstance().traceAlways_(traceMsg,false,m_Disp);
    }

    // This method is for use within the {ie} framework only
    public void traceConfig(String traceMsg)
    {
        m_Disp.traceConfig(traceMsg);
    }

    // This method is for use within the {ie} framework only
    public void traceError_(String msg, String info)
    {
        KTrace.getInstance().traceError_(msg,info,m_Disp);
    }
    
    // get the data directory, a sibling of the module directory
    public String getDataDirectory()
    {
        String binDirectory = getModuleDir();
        // Replaces the last path component of the module directory with "data". For example,
        // "/app/bin" gives "/app/data".
        int index = binDirectory.lastIndexOf(File.separator);
        String dataDirectory = binDirectory.substring(0, index) + File.separator +
            STRING_DATA_DIRECTORY;
        return dataDirectory;
    }

    // This method is for use by {ie} framework only
    synchronized private void loadRequestTypeDefinition_()
    {
        boolean defaultTypeConfigured = false;
        ArrayList ar = new ArrayList();

        IEnvConfig requestTypeEnvCfg   = getEnvConfigNode("ClarifyEnv/ClfySessionRequestTypes/RequestType");

        //This node exists only if request types have been defined so consider this verification
        if ( requestTypeEnvCfg != null ) {
            // enum the children RequestType to be defined in the ClarifyEnv.xml
            Enumeration definedRequestTypes = requestTypeEnvCfg.enumChildren();
            String requestTypeNodeName,
                   requestTypeName;
            while ( definedRequestTypes.hasMoreElements() ) {
                requestTypeNodeName = (String) definedRequestTypes.nextElement();
                if( requestTypeNodeName != null &&
                    requestTypeNodeName.length() > 0
                    ) {
                        requestTypeNodeName.trim();
                        requestTypeNodeName.toLowerCase();
                    }

                IEnvConfig requestTypeNodeCfg  = requestTypeEnvCfg.readNode(requestTypeNodeName);
                // Children whose node cannot be read are skipped.
                if ( requestTypeNodeCfg != null ) {
                    requestTypeName = requestTypeNodeCfg.readString("name", "");
                    if(requestTypeName != null)
                        requestTypeName = requestTypeName.trim();
                    // Missing values default to 1 concurrent request and a wait time of -1.
                    int conReqs = requestTypeNodeCfg.readInt("MaxConncurrentRequestCount", 1);
                    int waitTime = requestTypeNodeCfg.readInt("MaxWaitTimeInSecs", -1);
                    RequestTypeConfig requestType = new RequestTypeConfig(requestTypeName, conReqs, waitTime);
                    ar.add(requestType);
                    // Default type is configured, so no implicit default is added later
                    if(requestTypeName.compareToIgnoreCase("default") == 0)
                    {
                        traceAlways_(new Date()+"*****AmdocsClfy*****Message****"+"Found Default request type configured. Allowed concurrent requests for default config :" + conReqs + " Max wait time allowed :" + waitTime, true);
                        // A type named "default", in any case, takes the place of the implicit
                        // default added below.
                        defaultTypeConfigured = true;
                    }
                    else
                        traceAlways_(new Date()+"*****AmdocsClfy*****Message****"+"Request type :" + requestTypeName + " found. Allowed concurrent requests :" + conReqs + " Max wait time allowed :" + waitTime, true);
                }
            }
        }
        // No default request type defined. Create default request type.
        if(defaultTypeConfigured == false)
        {
            // The result always holds at least one type. If no default is configured, one is built
            // with RequestTypeConfig's no-argument constructor.
            ar.add(new RequestTypeConfig());
        }
        m_RequestTypes = new RequestTypeConfig[ar.size()];
        ar.toArray(m_RequestTypes);
    }

    public RequestTypeConfig[] getRequestTypes_()
    {
        // Loaded on first use if initialize has not loaded them yet. The array is static and
        // shared.
        if(m_RequestTypes == null)
            loadRequestTypeDefinition_();
        return m_RequestTypes;
    }

    public static synchronized void setIsUnicodeApp_(boolean bUnicodeApp)
    {
        m_bIsUnicodeApp = bUnicodeApp;
    }

    public static synchronized boolean isUnicodeApp_()
    {
        return m_bIsUnicodeApp;
    }

    
    /**
      * Creates a diagnostic counter with the specified name.
      *
      * @param counterNameAndDescription The name of the diagnostic counter
      * followed by a colon and its description. The name must contain a
      * dot that is neither its first nor its last character, and the
      * description must not be empty.
      *
      * For example MellanoClfy.nbrOfRequests:This counter contains the # of requests.
      *
      */
    public static void createDiagnosticCounter(String counterNameAndDescription)
    {
        // Invalid input is ignored without an error. "MellanoClfy.nbrOfRequests:This counter
        // contains the # of requests." is accepted: its colon is at index 24, the name
        // "MellanoClfy.nbrOfRequests" has its dot at index 10, and the description is not empty.
        if ( counterNameAndDescription == null || 
           counterNameAndDescription.length() < 3)
        {
            return;
        }
        int sepIndex = counterNameAndDescription.indexOf(":");
        // The colon must be at index 2 or later, so the name has at least two characters before
        // trimming.
        if (sepIndex < 2)
        {
            return;
        }  
     
        String name = counterNameAndDescription.substring(0,sepIndex).trim();
        String description = counterNameAndDescription.substring(sepIndex+1).trim();
       
        int dotIndex = name.indexOf('.');
        if ( dotIndex < 1 ||
             dotIndex == (name.length()-1) ||
             (description.length()==0))
        {
            return;
        }
      
        // Not allowing multiple threads to modify diag counter map.
        synchronized(m_AppDiagCounterMap)
        {
            // Check whether this counter was already created.
            if (m_AppDiagCounterMap.get(name) == null)
            {
                // A repeated name keeps its first description and its current value. New counters
                // start at 0.
                m_AppDiagCounterMap.put(name,new Long(0));
                m_AppDiagCounterDescriptionMap.put(name,name+":"+description);
           }
       }
    } 


     
    /**
     * Update the named counter with the specified value.
     *
     * @param counterName Name of the user-defined diagnostic counter.
     * @param val The value to set for the diagnostic counter.
     */
    public static void updateDiagnosticCounter(String counterName,long val)
    {
        synchronized(m_AppDiagCounterMap)
        {
            // check if counter exists
            // update value only if exists
            Long l = (Long)m_AppDiagCounterMap.get(counterName);
            // Unknown names are ignored; only createDiagnosticCounter adds counters.
            if (l != null)
            {
                m_AppDiagCounterMap.put(counterName,new Long(val));
            }
        }
    }

    /**
     * Increment the value of  the named counter with the specified value.
     *
     * @param counterName Name of the user-defined diagnostic counter.
     *  @param val The value to add to the diagnostic counter.
     */
    public static void incrementDiagnosticCounter(String counterName,int val)
    {
      
        synchronized(m_AppDiagCounterMap)
        {
            // check if counter exists
            // update value only if exists

            Long l = (Long)m_AppDiagCounterMap.get(counterName);
            if (l != null)
            {
                // The int is added to the stored long. Unknown names are ignored.
                m_AppDiagCounterMap.put(counterName, new Long(val + l.longValue()));
            }
       }
    }

    
    private static synchronized void readEnvConfigFile(String strModuleDir)
    {

        if ( m_mapClfyEnvConfigOptions == null )
            m_mapClfyEnvConfigOptions = new HashMap();

        FileReader fEnvFileReader = null;
        File fEnvFile = null;
        BufferedReader fEnvFileBuffer = null;
        
        try
        {
            // The map is cleared before reading, so a failed read leaves the options empty or
            // partial rather than keeping the previous set.
            m_mapClfyEnvConfigOptions.clear();
            String strClarifyEnvFile = strModuleDir;
            // checkEnvFileChanges passes the full file path, which already contains the file name.
            // A plain directory gets the file name appended.
            if (strModuleDir.indexOf(m_strEnvConfigFile) == -1)
                strClarifyEnvFile += File.separator + m_strEnvConfigFile;
            
            fEnvFile = new File(strClarifyEnvFile);

            //Store the last modified stamp to be compared later
            m_EnvLastModifiedStamp = fEnvFile.lastModified();

            fEnvFileReader = new FileReader(fEnvFile);
            fEnvFileBuffer = new BufferedReader(fEnvFileReader);

            String strLine = fEnvFileBuffer.readLine();

            while( strLine != null )
            {
                strLine.trim();
                if ( strLine.length() > 0 )
                {
                    // Each line is split at its first '='. "Trace = a=b" stores key "trace" with
                    // value "a=b", a line without '=' is skipped, and "key=" stores an empty
                    // value. A later line with the same key replaces an earlier one.
                    int   nIdx           = strLine.indexOf("=");
                    if ( nIdx != -1 )
                    {
                        String strOptionName  =  strLine.substring(0,nIdx);
                        String strOptionValue = "";
                        if (strLine.length() > nIdx+1)
                            strOptionValue = strLine.substring(nIdx+1);
                        m_mapClfyEnvConfigOptions.put(strOptionName.trim().toLowerCase(),strOptionValue.trim());
                    }
                }
                strLine = fEnvFileBuffer.readLine();
            }
        }
        catch(Throwable t)
        {
            // Any read error, including a missing file, is reported as a CboError.
            CboError appErr = new CboError( null, "Application.initialize()", new Integer(APP_INIT_ERRORCODE),
                                    new String[]{t.toString()}, t );
            throw appErr;
        }
        finally
        {
            if (fEnvFileBuffer != null)
            {
                try     
                {
                    fEnvFileBuffer.close();
                }
                catch (IOException e)
                { 
                    CboError appErr = new CboError( null, "Application.initialize()", new Integer(APP_INIT_ERRORCODE),
                                                     new String[]{e.toString()}, e );
                    throw appErr;
                }
            }

            if (fEnvFileReader != null)
            {
                try
                {                    
                    fEnvFileReader.close();
                }
                catch (IOException e)
                { 
                    CboError appErr = new CboError( null, "Application.initialize()", new Integer(APP_INIT_ERRORCODE),
                                                    new String[]{e.toString()}, e );
                    throw appErr;
                }
            }
        }
    }
    
    public void checkEnvFileChanges()
    {
        // If the env config file has not been changed then there is no need to scan through again
        synchronized(m_mapClfyEnvConfigOptions)
        {
            // The options map must already have been read, since it serves as the lock. A missing
            // file leaves the current options as they are, and only a changed timestamp triggers a
            // reload.
            String strEnvCfgFile = getModuleDir() + File.separator + m_strEnvConfigFile;
            File f = new File(strEnvCfgFile);
            if (f.isFile() && m_EnvLastModifiedStamp != f.lastModified())
                //This file has to be re-read since it changed since last read.
                readEnvConfigFile(strEnvCfgFile);
        }
    }
    
    //private members
    private static RequestTypeConfig[] m_RequestTypes = null;

    private boolean             m_bInitDone;
    KJniDisp          m_Disp;
    
    IEnvConfig m_EnvCfg = null;
    String      m_SessionClassName;
        
    static String STRING_CLARIFY_ENV      = "clarifyenv";
    static String STRING_CLARIFY_ENV_XML  = "ClarifyEnv.xml";
        
    static String STRING_DATA_DIRECTORY = "data";
    static String STRING_BINDIR           = "BinDir";
    
    static int APP_INIT_ERRORCODE         = 145752914;


    static HashMap m_DiagCntrMap = null;
    private static String WEBSPHERE_TRUSTED_USERNAME = "WebsphereTrustedUserName";
    private static String WEBSPHERE_TRUSTED_USERPASSWORD = "WebsphereTrustedUserPassword";
    static boolean   m_bTraceFileNameSet = false;
    static String    m_strWebSphereTrustedUserName     = null;
    static String    m_strWebSphereTrustedUserPassword = null;
    /**
     * Each entry has the form "key:description". getDiagnosticInfoAsMap fills them by index, so
     * the order is fixed: current heap, total heap, pooled sessions, unused pooled sessions.
     */
    static String[]  m_DiagCntrKeyDesc   =  {"CurrJvmHeapMB:Container Jvm Heap current usage in MB",
                                            "MaxJvmHeapMB:Container Jvm Heap maximun usage in MB",
                                            "TotalPooledSessions:Cumulative number of sessions pooled",
                                            "UnusedPooledSessions:Unused sessions available in pool"};
    private static HashMap m_AppDiagCounterMap = new HashMap();
    private static HashMap m_AppDiagCounterDescriptionMap = new HashMap();
    static Calendar lastStackPrintTime = Calendar.getInstance();
       
    static String STRING_CLARIFY_ENV_FILE      = "clarify.env";
	
    private static String  m_strEnvConfigFile  = STRING_CLARIFY_ENV_FILE;
    private static HashMap m_mapClfyEnvConfigOptions = null;	
    private static long m_EnvLastModifiedStamp =0;  //To store time stamp of Environment Configuration File    
    private static boolean m_bLoadJavaLPoms = false;
    static private boolean m_bIsUnicodeApp  = false;
    static private Vector  m_LeakVector     = new Vector();
    static private boolean s_LoggerInitialized = false;
    static private boolean s_AifInitialized = false;
    static private boolean s_DataPathInitialized = false;    
    static private boolean s_bAifAdoption = true;
    static private boolean s_bDisplayAifAdoption = true;
    static private boolean s_useASC = true;
    
    private boolean               m_bForLPomsUse = false;
    private static boolean m_bShutDownCalled = false;
    private static int    m_nAppId = -1;
    private static int             m_nAppRefCnt = 0;
    private static boolean            s_bPrintSysProprtyLogDone = false; 
    private SystemConfig       m_sysCfg = null;
    private static boolean s_sessOptimize = true;
    static  SessionPool              s_sessionPool = new SessionPool();
    static boolean s_bEnableSessionPooling = false;
    static private boolean s_bDisplaySessionPooling = true;
    static private boolean s_isCihInitialized = false;
    private boolean m_bReleaseCalled = false;
    

    /**
     * Returns the dispatch object.
     * This is used to pass context from one context-object
     * to another which is why it is accessed internally
     * by objects that are derived from CBoObject
     */
    public KJniDisp getDispatcher()
    {
        return m_Disp;
    }
    
    // Return the application Id for this application instance.  this is used by
    // internal objects as an index in the class MAP.
    Integer getApplicationId()
    {
        // m_nAppId is static, so the hashCode of whichever instance asks first becomes the id of
        // every Application in the process. All of them therefore share one set of class map
        // entries.
        if (m_nAppId < 0)
            m_nAppId = hashCode();
        return new Integer(m_nAppId);
    }

    // Read clarifyenv/DisableASM
    boolean isASMDisabled()
    {
       // Default: DisableASM is true
       boolean disabled = true;
       // A missing key means ASM is disabled.
       disabled = getEnvConfigBool_("clarifyenv/DisableASM", "true" );
          
       return disabled;
    }
    
    boolean isCustomLocaleFormatEnabled()
    {
        boolean enabled = false;
        
        // A missing key means custom locale formats are off.
        enabled = getEnvConfigBool_("clarifyenv/UseCustomLocaleFormats", "false");
        
        return enabled;
    }

    static boolean isRunningInAppServer()
    {
        try
        {
            //If the env entry named 'java:comp/env' is not present in Application Server JNDI Tree, 'lookup' throws exception.
            InitialContext ictx = new InitialContext();            
            // Any lookup failure, including the absence of a naming provider, is taken to mean the
            // code is not running in an application server.
            ictx .lookup("java:comp/env");
            return true;
        }
        catch(Exception e)
        {
            //Trace here, but no access to JNI
        }
        return false;
    }    
    
    public static boolean isAifAdoption_()
    {
        return s_bAifAdoption;
    }

    public static boolean isSessOptimize() 
    {
        return s_sessOptimize;
    }
    
    public CNodeAccessor getCNodeAccessor( String nodePath ) {
        // Each call returns a new accessor.
        return new CboCNodeAccessor( nodePath );
    }

}
