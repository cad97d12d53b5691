package com.dalvatec.cb2ejb;

import mellano.uams.UamsPasswordCredential;
import mellano.uams.UamsSystem;
import mellano.uams.login.UamsLoginContext;
import mellano.uams.login.direct.DirectLoginService;
import mellano.uamsimpl.shared.login.EnvironmentAdditionalData;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Adapter that logs in to UAMS through the direct login service and hands back the ticket as the
 * connection-id. For each EJB operation it opens a JNDI InitialContext with the ticket as
 * principal and closes it afterwards. Settings are read from the 'connection' sub-map of the
 * configuration.
 */
public final
class WlsUams extends EjbAdapter {

	//--------------------------------------------------------------------
	// Variable declarations
	//--------------------------------------------------------------------
	protected static final String LINE_SEPARATOR =
		System.getProperty("line.separator");

	/**
	 * The map passed to initialize; null until initialize has run.
	 */
	private Map m_config;

	//--------------------------------------------------------------------
	// Constant declarations
	//--------------------------------------------------------------------

	/**
	 * Default Initial Context Factory for this implementation.
	 */
	private static final String DEFAULT_INITIAL_CONTEXT_FACTORY =
		"weblogic.jndi.WLInitialContextFactory";

	/**
	 * Name of the connection property that holds the Initial Context
	 * Factory.
	 */
	private static final String INITIAL_CONTEXT_FACTORY_NODE_NAME =
		"InitialContextFactory";

	/**
	 * Name of the configuration sub-node ('node') that holds connection
	 * properties.
	 */
	private static final String CONNECTION_NODE_NAME =
		"connection";

	/**
	 * Name of the connection property that holds the username.
	 */
	private static final String USERNAME_NODE_NAME =
		"Username";

	/**
	 * Name of the connection property that holds the password.
	 */
	private static final String PASSWORD_NODE_NAME =
		"Password";

	/**
	 * Name of the connection property that holds the HostId.
	 */
	private static final String HOST_ID_NODE_NAME =
		"HostId";

	/**
	 * Name of the connection property that holds the AppIdUAMS.
	 */
	private static final String APP_ID_UAMS_NODE_NAME =
		"AppIdUAMS";
	/**
	 * Name of the connection property that holds the EnvKeyUAMS.
	 */
	private static final String ENV_KEY_UAMS_NODE_NAME =
        "EnvKeyUAMS";
	//--------------------------------------------------------------------
	// Method definitions
	//--------------------------------------------------------------------

	/**
	 * Authenticates against UAMS and checks whether a Context can be
	 * created with the obtained ticket. The returned connection-id is
	 * used by all subsequent Adapter APIs.
	 *
	 * @param strHostUrl host URL of the server.
	 * @param strUsr	 username override. If it is not null that this
	 * 					 value should be used instead of the 'Username'
	 *                   connection property from the configuration.
	 * @param strPwd	 password override. If it is not null that this
	 * 					 value should be used instead of the 'Password'
	 *                   connection property from the configuration.
	 * @param strDomain  a prefix for username (e.g. 'clfy').
	 *
	 *
	 * @return           the UAMS ticket which represents a connection.
	 * @see              disconnect
	 *
	 */
	public final
	String connect(String                strHostUrl,
	               String                strUsr,
	               String                strPwd,
	               String                strDomain) {

	    Context 							context = null;
		Object 								result = null;
		String 								strConn = null;

		//----------------------------------------------------------------
		// The _connectUams() may fail with an instance of RuntimeException.
		// In this case, the reported exception is traced and re-thrown
		// as is; other exceptions are wrapped.
		//----------------------------------------------------------------
		try {
			// _connectUams substitutes the configured username and password only for null
			// arguments; blank strings are passed to UAMS as given, unlike the Context step below.
			strConn =
				 _connectUams(strHostUrl, strUsr, strPwd, strDomain);

		} catch (RuntimeException ee0) {
			super.trace
				(Level.SEVERE,
				 "EjbAdapter: failed to initiate a connection...",
				 ee0);

			throw ee0;

		} catch (Throwable ee1) {
			super.trace
				(Level.WARNING,
				 "EjbAdapter: failed to initiate a connection...",
				 ee1);

			// throwUndeclaredException always throws, so control never reaches the Context step
			// after a failed login.
			throwUndeclaredException(ee1);
		}

		//----------------------------------------------------------------
		// Creating a Context instance could cause an exception of a type
		// different from RuntimeException. Such exceptions are wrapped so
		// they can be reported to the caller. RuntimeExceptions are
		// directly re-thrown.
		//----------------------------------------------------------------
		try {
			// Opening and closing a Context here only checks that the server accepts the ticket;
			// the Context is not kept. _createContext uses the ticket as the principal, so the
			// username and password chosen below (blank treated as absent) appear only in its
			// trace.
			context =
				_createContext
					(strHostUrl,
					 strConn, /* powered by UAMS */
					 (strUsr == null || strUsr.trim().length() == 0) ?
						getUsername() :
						strUsr,
					 (strPwd == null || strPwd.trim().length() == 0) ?
						getPassword() :
						strPwd);
		} catch (RuntimeException e) {
			super.trace
			(Level.SEVERE,
			 "EjbAdapter: failed to initiate a connection..."
			 + this.getClass().getName() + ".connect",
			 e);

			throw e;
		} catch (Throwable e0) {
			super.trace
			(Level.WARNING,
			 "EjbAdapter: failed to initiate a connection..."
			 + this.getClass().getName() + ".connect",
			 e0);

			throwUndeclaredException(e0);
		} finally {
			// Closed even after successful creation, because connect returns only the ticket. A
			// close failure is traced and does not fail the connect.
			if (context != null) {
				try {
					context.close();
				} catch (Exception e1) {
					super.trace
						(Level.WARNING,
						 "EjbAdapter: failed to close a Context instance, " +
						 "ignoring...",
						 e1);
				}
			}
		}

		super.trace
			(Level.FINEST,
			 "EjbAdapter: a connection has been successfully established for " +
			 this.getClass().getName() +
			 " instance (connection-id='" + String.valueOf(strConn) + "').",
			 null);

		// The ticket is the connection-id later passed to runEjbAs, createEjbHomeObject,
		// createEjbObject and disconnect.
		return strConn;
	}

	/**
	 * Connect to the server using UAMS authentication and return ticket.
	 *
	 * @param strHostUrl the URL of the server that should be
	 *                   connected to.
	 * @param strUsr     user name.
	 * @param strPwd     password of the user.
	 * @param strDomain  prefix (e.g. 'clfy').
	 *
	 * @return an object that represents a connection.
	 * @see              disconnect
	 * @see              connect
	 */
	protected final
	String _connectUams(String                strHostUrl,
	                    String                strUsr,
	                    String                strPwd,
	                    String                strDomain)
	throws Throwable {

		String                 uamsTicket = null;
		UamsLoginContext       uamsLoginContext = null;

		super.trace
			(Level.FINEST,
			 "EjbAdapter: starting UAMS authentication...",
			 null);

		// Resolved before the try, so a lookup failure is traced by getLocalHostName itself and is
		// not reported as an authentication failure.
		String localhostName = getLocalHostName();

		try {

			// strDomain is not passed to the login; it appears only in the failure trace below.
			uamsLoginContext =
				_doAuthenticate
				(strHostUrl,
				 (strUsr == null) ? getUsername() : strUsr,
				 (strPwd == null) ? getPassword() : strPwd,
				 localhostName,
				 strDomain);

			// Throws unless the status is completed with a non-blank ticket, so the ticket is read
			// only after that check has passed.
			verifyAuthentication(uamsLoginContext);

			uamsTicket = uamsLoginContext.getTicket();

		} catch (Throwable e) {
			super.trace
			(Level.SEVERE,
			 getUAMSAuthInfo
			(strHostUrl,
			 (strUsr == null) ? getUsername() : strUsr,
			 (strPwd == null) ? getPassword() : strPwd,
			 strDomain,
			 localhostName,
			 "EjbAdapter: UAMS authentication failure..."),
			 e);
			// Rethrown unchanged; connect decides whether to wrap it.
			throw e;
		}

		super.trace
			(Level.FINEST,
			 "EjbAdapter: UAMS authentication has been completed successfully " +
			 "(ticket='" + String.valueOf(uamsTicket) + "').",
			 null);

		return uamsTicket;
	}

	/**
	 *  Initalize Adapter (map used for configuration is passed as
	 * 	a parameter).
	 *
	 * 	@param config configuration data.
	 */
	public final
	void initialize(Map config) {

		super.trace(Level.FINE, "EjbAdapter.initialize", null);
		super.trace
			(Level.FINEST,
			 "EjbAdapter: initializing " +
			 this.getClass().getName() +
			 " instance...",
			 null);

		// The superclass receives the map before it is validated, including a null one.
		super.initialize(config);

		// Stored before the checks below, so after a failed initialize the adapter still holds the
		// rejected map, or null.
		m_config = config;

		if (config == null) {
			super.trace
				(Level.WARNING,
				 "EjbAdapter: configuration object parameter is missing " +
				 "(config='null', implementation='" +
				 this.getClass().getName() + "')...",
				 null);

			throw new RuntimeException
				("EjbAdapter: "
				 + this.getClass().getName()
				 + ": configuration data not found, check out ClarifyEnv.xml" +
				 " (config == null)");
		}

		//----------------------------------------------------------------
		// The configuration data should contain the connection
		// configuration information: 'connection'.
		// If it does not then the error should be reported.
		//----------------------------------------------------------------
		if (config.get(CONNECTION_NODE_NAME) == null) {
			throw new RuntimeException
				("EjbAdapter: " +
				 this.getClass().getName() +
				 ": connection configuration data not found, " +
				 "check out ClarifyEnv.xml (entry '" + CONNECTION_NODE_NAME +
				 "' is invalid or does not exist)");
		}

		// _init runs only after the 'connection' entry is known to be present, so a subclass may
		// read connection properties there.
		_init();

		// In this trace, values stored under a nested key named "Password" are masked by
		// _getNestedConfigInfo.
		super.trace
			(Level.FINEST,
			 getConfigInfo
			 (this.getClass().getName() +
			  ".initialize - resource configuration content (from SAM):",
			  config),
			 null);

		super.trace
			(Level.FINEST,
			 "EjbAdapter: " +
			 this.getClass().getName() +
			 " instance has been successfully initialized.",
			 null);

		super.trace(Level.FINE, "EjbAdapter.initialize", null);
	}

	/**
	 * Close connection: logout UAMS session.
	 *
	 * @param strHostUrl the URL of the server that had been used for
	 *        connection.
	 * @param strConn    an object that represents the connection to be closed.
	 * @see              connect
	 */
	public final
	void disconnect(String strHostUrl, String strConn) {

		// A RuntimeException from logout is rethrown as is; any other Throwable is wrapped in
		// UndeclaredThrowableException, so disconnect declares no checked exceptions.
		try {

			_disconnectUams(strHostUrl, strConn);

		} catch (RuntimeException e) {
			super.trace
				(Level.SEVERE,
				 "EjbAdapter: failed to finalize a connection " +
				 "(disconnect)...",
				 e);

			throw e;
		}
		catch (Throwable ee) {
			super.trace
				(Level.WARNING,
				 "EjbAdapter: failed to finalize a connection " +
				 "(disconnect)...",
				 ee);

			throwUndeclaredException(ee);
		}

		super.trace
			(Level.FINEST,
			 "EjbAdapter: " +
			 this.getClass().getName() +
			 " instance has been successfully disconnected.",
			 null);
	}

	/**
	 * Field strHostUrl is ignored; strConn (the UAMS ticket) gets to the
	 * DirectLoginService.logout as is.
	 */
	protected
	void
	_disconnectUams(String strHostUrl, String strConn)
	throws Throwable {

		// The service is looked up again here; nothing is kept between connect and disconnect.
		DirectLoginService loginSvc = getDirectLoginService();

		loginSvc.logout(strConn);

	}

	/**
	 * Returns the map passed to initialize, or null before initialize has run.
	 */
	protected final
	Map
	getConfig() {

		return m_config;
	}

	/**
	 * Initial Context Factory for the EJB container. If it is not
	 * configured, this method returns "weblogic.jndi.WLInitialContextFactory".
	 *
	 * @return Initial Context Factory implementation.
	 */
	protected
	String
	getInitialContextFactory() {

		String initialContextFactory =
			getConnectionProperty(INITIAL_CONTEXT_FACTORY_NODE_NAME);

		if (initialContextFactory == null) {
			initialContextFactory = DEFAULT_INITIAL_CONTEXT_FACTORY;
		}

		return initialContextFactory;
	}

	/**
	 * Throws an instance of <code>java.lang.reflect.UndeclaredThrowableException</code>
	 * that wraps the <code>java.lang.Throwable</code> instance passed in.
	 *
	 * @param throwable An instance that need to be "re-wrapped".
	 */
	protected final
	void
	throwUndeclaredException(Throwable throwable) {

		// Always throws. Wrapping lets methods without a throws clause pass on checked exceptions;
		// code after a call to this method is never reached.
		throw new java.lang.reflect.UndeclaredThrowableException(throwable);
	}

	/**
	 * Create an initial context (JNDI) using the UAMS ticket as the
	 * principal and an empty credential.
	 *
	 * @param strHostUrl the URL of the server that should be
	 *                   connected to.
	 *
	 * @param strConn    connection string (UAMS ticket).
	 *
	 * @param strUsr     user name (traced only).
	 *
	 * @param strPwd     password of the user (traced only).
	 *
	 * @return an instance of <code>Context</code> connected to the server.
	 */
	protected
	Context
	_createContext(String strHostUrl,
		                 String strConn,
	                 String strUsr,
	                 String strPwd)
	throws Throwable {

		super.trace
			(Level.FINEST,
			 "EjbAdapter: trying to create Context instance based on a " + 
			 "given ticket (strHostUrl='" +
			 String.valueOf(strHostUrl) +
			 "'" +
			 ", strConn(ticket)='" +
			 String.valueOf(strConn) +
			 "'" +
			 ", strUsr='" +
			 String.valueOf(strUsr) +
			 "'" +
			 ", strPwd='" +
			 maskSecret(strPwd) +
			 "')...",
			 null);

		// The ticket is passed as the principal and an empty string as the credential; strUsr and
		// strPwd are only traced above. Because the credential is never null, SECURITY_CREDENTIALS
		// is always set for Contexts built this way.
		return _createUamsContext(strHostUrl, strConn, strConn, "");
	}

	/**
	 * Create an initial context (JNDI) using provded credentials.
	 *
	 * @param strHostUrl the URL of the server that should be
	 *                   connected to.
	 *
	 * @param strConn    connection string (UAMS ticket).
	 *
	 * @param strUsr     user name.
	 *
	 * @param strPwd     password of the user.
	 *
	 * @return an instance of <code>Context</code> connected to the server.
	 */
	protected
	Context
	_createUamsContext(String strHostUrl,
		                 String strConn,
	                     String strUsr,
	                     String strPwd)
	throws Throwable {

		super.trace
			(Level.FINEST,
			 "EjbAdapter: trying to create a Context instance (" +
			 "strHostUrl='" +
			 String.valueOf(strHostUrl) +
			 "', strConn='" +
			 String.valueOf(strConn) +
			 "', strUsr='" +
			 String.valueOf(strUsr) +
			 "', strPwd='" +
			 maskSecret(strPwd) +
			 "')...",
			 null);

		Context    context      = null;
		Properties props        = new Properties();
		String initialContextFactory = getInitialContextFactory();

		// The default keeps this non-null unless a subclass overrides getInitialContextFactory.
		// Properties is a Hashtable and would throw on a null value.
		if (initialContextFactory != null) {
			props.put
				(Context.INITIAL_CONTEXT_FACTORY,
				 initialContextFactory);
		}

		// A null or blank URL leaves PROVIDER_URL unset.
		if (strHostUrl != null && strHostUrl.trim().length() > 0) {
			props.put(Context.PROVIDER_URL, strHostUrl);
		}

		// Null values are skipped because Properties rejects them.
		if (strUsr != null) {
			props.put(Context.SECURITY_PRINCIPAL,   strUsr);
		}

		if (strPwd != null) {
			props.put(Context.SECURITY_CREDENTIALS, strPwd);
		}

		try
		{
			context = new InitialContext(props);
		}
		catch (Throwable e)
		{
			// The full environment is traced at FINEST, and the original exception is rethrown
			// unchanged.
			super.trace
				(Level.FINEST,
				 getContextInfo
				 (props,
				  "EjbAdapter: failed to create a Context instance..."),
				 null);

			throw e;
		}

		super.trace
			(Level.FINEST,
			 "EjbAdapter: Context has been created successfully.",
			 null);

		return context;
	}

	/**
	 * Implementation-specific initialization. By default, this
	 * method is a no-op.
	 */
	protected
	void
	_init() {

	}

	/**
	 * Returns a node from the resource configuration which
	 * holds the connection configuration data.
	 *
	 * @return connection configuration node (may be <code>null</code>).
	 */
	protected final
	Map
	getConnectionConfig() {

		Map config = getConfig();

		if (config != null) {
			// The cast assumes the 'connection' entry is a Map; initialize checks only that it is
			// non-null, so an entry of another type fails here with ClassCastException.
			return (Map)config.get(CONNECTION_NODE_NAME);
		} else {
			super.trace
				(Level.WARNING,
				 "EjbAdapter: warning. WlsUams.getConnectionConfig - " +
				 "connection config (" +
				 "'" +
				 CONNECTION_NODE_NAME +
				 "'" +
				 ") object not found (from SAM)...",
				 null);

			return null;
		}

	}

	/**
	 * Returns the value of the given connection property 
	 * from the resource configuration.
	 *
	 * @param name the name of a conneciton property (may be 
	 *             <code>null</code>).
	 *
	 * @return the value of the connection property identified
	 *         by the <code>name</code> argument (may be <code>null</code>).
	 */
	protected final
	String
	getConnectionProperty(String name) {

		//----------------------------------------------------------------
		// Validating input parameter 'name' (name of a connection property).
		//----------------------------------------------------------------
		if (name == null) {
			// A null name returns null without the missing-property warning below.
			return null;
		}

		Map connectionConfig = getConnectionConfig();

		//----------------------------------------------------------------
		// If connection config (section) hasn't been found then return
		// 'null', since there is nothing to read from.
		//----------------------------------------------------------------
		if (connectionConfig == null) {
			return null;
		}

		Object value = connectionConfig.get(name);

		//----------------------------------------------------------------
		// 'value' is 'null' means that connection property with the given
		// name ('name' input argument) hasn't been defined in the
		// connection configuration. This is not an error, so generate
		// warning and return 'null', meaning that connection property
		// hasn't been defined.
		//----------------------------------------------------------------
		if (value == null) {
			super.trace
				(Level.WARNING,
				 "EjbAdapter: warning. WlsUams.getConnectionProperty - " +
				 "connection property '" +
				 String.valueOf(name) +
				 "'" +
				 " not found in config object (from SAM)...",
				 null);

			return null;
		}

		// Non-string values are converted with String.valueOf; an empty string is returned as is,
		// not as null.
		return String.valueOf(value);
	}

	/**
	 * Returns the username for the current configuration.
	 *
	 * @return the username for the current configuration.
	 */
	protected
	String
	getUsername() {

		return getConnectionProperty(USERNAME_NODE_NAME);
	}

	/**
	 * Returns the password for the current configuration.
	 *
	 * @return the password for the current configuration.
	 */
	protected
	String
	getPassword() {

		return getConnectionProperty(PASSWORD_NODE_NAME);
	}

	/**
	 * Returns the Provider URL for the current configuration.
	 *
	 * @return the Provider URL for the current configuration.
	 */
	protected
	String
	getProviderURL() {

		// HostId supplies the provider URL only when createEjbHomeObject or createEjbObject is
		// given a null strHostUrl.
		return getConnectionProperty(HOST_ID_NODE_NAME);
	}

	/**
	 * Returns the AppId for UAMS for the current configuration.
	 *
	 * @return the AppId for UAMS for the current configuration.
	 */
	protected
	String
	getAppId() {

		return getConnectionProperty(APP_ID_UAMS_NODE_NAME);
	}

   /**
    * Returns the EnvKeyfor UAMS for the current configuration.
    *
    * @return the EnvKey for UAMS for the current configuration.
    */
   protected
   String
   getEnvKey() {

       return getConnectionProperty(ENV_KEY_UAMS_NODE_NAME);
   }
	/**
	 * Returns a local host name.
	 * 
	 * @return a local host name.
	 */
	protected final 
	String
	getLocalHostName()
	throws Throwable {
		
		try {
			
			return java.net.InetAddress.getLocalHost().getHostName();
			
		} catch (Throwable ex) {
			
			super.trace
				(Level.SEVERE,
				 "EjbAdapter: failed to resolve local host name...",
				 ex);
			
			throw ex;
		}
	}

	
	/**
	 * Looks up the UAMS direct login service by name on every call and never returns null: a null
	 * lookup result is turned into a RuntimeException, which is traced and rethrown along with any
	 * other lookup failure.
	 */
	protected final 
	DirectLoginService
	getDirectLoginService()
	throws Throwable {
		
		super.trace
			(Level.FINEST,
			 "EjbAdapter: accessing UAMS Direct Login Service ('" + 
			 String.valueOf("UamsDirectLogin") + 
			 "') thru UamsSystem...",
			 null);
		
		DirectLoginService directLoginService = null;
		
		try {
			
			directLoginService = 
				(DirectLoginService)
				UamsSystem.getService
					(null /* ctx */, 
					 "UamsDirectLogin");
			
			if (directLoginService == null) {
				throw new
					java.lang.RuntimeException
					("'directLoginService == null'");
			}
			
		} catch (Throwable use) {
			
			super.trace
				(Level.SEVERE,
				 "EjbAdapter: failed to access UAMS Direct Login Service " +
				 "('" + 
				 String.valueOf("UamsDirectLogin") + 
				 "') thru UamsSystem...",
				 use);
			
			throw use;
		}
		
		super.trace
			(Level.FINEST,
			 "EjbAdapter: DirectLoginService instance has been retrieved " + 
			 "successfully.",
			 null);
		
		return directLoginService;
	}

	
	/**
	 * Logs in with the given user and password and returns the login context without checking it;
	 * verifyAuthentication decides whether the login succeeded. The local host name is passed for
	 * two arguments.
	 */
	protected
	UamsLoginContext
	_doAuthenticate
		(String strHostUrl,
		 String strUsr,
		 String strPwd,
		 String localhostName,
		 String strDomain)
	throws Throwable {
		
		DirectLoginService loginSvc = getDirectLoginService();
		
		// Hashtable rejects null values, so both AppIdUAMS and EnvKeyUAMS must be configured; if
		// either is missing, put throws NullPointerException before the login is attempted.
		Hashtable envProperties = new Hashtable(2);

		envProperties.put
		("appId",
				getAppId());
		
		envProperties.put
		    (EnvironmentAdditionalData.SELECTED_USER_ENV_KEY,
		    		getEnvKey());
		    
		
		return
		loginSvc.login
		(null,
				strUsr,  
				new UamsPasswordCredential(strPwd),
				null, 
				0L, 
				localhostName,
				localhostName,
				envProperties);
		
	}
	
	
	/**
	 * Maps the login status to a hook: 1 completed, 2 continue needed, 3 failure, 4 rejected,
	 * anything else unknown. Only the completed hook returns normally, and only for a non-blank
	 * ticket. The hooks are protected and not final, so a subclass can change what each status
	 * does while this dispatch stays fixed.
	 */
	protected final void verifyAuthentication
		(UamsLoginContext  uamsLoginContext)
	throws Throwable {
		
		// A null login context fails with RuntimeException, not SecurityException.
		if (uamsLoginContext == null) {
			
			throw new
				java.lang.RuntimeException
					("EjbAdapter: verifyAuthentication - fatal error, " +
					 "UamsLoginContext is 'null'...");
		}
		
		uamsLoginContext.getStatus();
		
		switch (uamsLoginContext.getStatus()) {
			
		case 1: // completed
			_completed(uamsLoginContext);
			break;
			
		case 2: // continue needed
			_continueNeeded(uamsLoginContext);
			break;
			
		case 3: // failure
			_failure(uamsLoginContext);
			break;
			
		case 4: // rejected
			_rejected(uamsLoginContext);
			break;
			
		default:
			_handleUnknownStatus(uamsLoginContext);		
		}	
	}
	
	
	protected
	void
	_handleUnknownStatus
		(UamsLoginContext  uamsLoginContext)
	throws Throwable, SecurityException {
		
		throw new SecurityException
		("invalid UamsLoginContext status: '" + 
				uamsLoginContext.getStatus() + 
				"' (<UNKNOWN>)...");
	}
	
	
	protected
	void
	_completed
		(UamsLoginContext  uamsLoginContext)
	throws Throwable, SecurityException {
		
		String ticket = uamsLoginContext.getTicket();
		
		// Whitespace-only tickets count as missing.
		if (ticket == null || ticket.trim().length() == 0) {
			throw new SecurityException
			("invalid UAMS ticket (ticket='" + 
					String.valueOf(ticket) + 
					"')...");
		}
	}
	
	
	protected
	void
	_continueNeeded
		(UamsLoginContext  uamsLoginContext)
	throws Throwable, SecurityException {		
		
		// A login that needs further steps is not carried on; it fails in the same way as a
		// rejection.
		throw new SecurityException
		("invalid UamsLoginContext status: '" + 
				uamsLoginContext.getStatus() + 
				"' (CONTINUE_NEEDED)...");
		
	}
	
	protected
	void
	_rejected
		(UamsLoginContext  uamsLoginContext)
	throws Throwable, SecurityException {		
		
		throw new  SecurityException
		("invalid UamsLoginContext status: '" + 
				uamsLoginContext.getStatus() + 
				"' (REJECTED)...");
	}
	
	protected
	void
	_failure
		(UamsLoginContext  uamsLoginContext)
	throws Throwable, SecurityException {
		
		throw new SecurityException
		("invalid UamsLoginContext status: '" + 
				uamsLoginContext.getStatus() + 
				"' (FAILURE)...");			
	}
	
	//--------------------------------------------------------------------
	// EJB related method definitions
	//--------------------------------------------------------------------

	/**
	 * When Business Rule wants to invoke a method of EJB object
	 * this method should be called with the connection-id that
	 * was returned from 'connect' method. A Context is created
	 * for the connection before the method is invoked.
	 *
	 * @param strHostUrl  the URL of the server that should be connected to.
	 * @param strConn     an object that represents a connection.
	 * @param ejbObj      protected EJB Object to invoke method on.
	 * @param meth        method to invoke.
	 * @param params      is an array that is in principle
	 * 					  equivalent to Object[] params.
	 *
	 * @see connect
	 */
	public final
	Object
	runEjbAs(String strHostUrl,
		           String strConn,
	               Object ejbObj,
	               Method meth,
	               Object[] params)
	throws Throwable {

		// Always creates a Context around the invocation.
		return _runEjbAs(strHostUrl, strConn, ejbObj, meth, params, true);
	}

	/**
	 * Invokes the given EJB method, optionally creating a Context for
	 * the connection first.
	 *
	 * @param strHostUrl  the URL of the server that should be connected to.
	 * @param strConn     an object that represents a connection.
	 * @param ejbObj      protected EJB Object to invoke method on.
	 * @param meth        method to invoke.
	 * @param params      is an array that is in principle
	 * 				      equivalent to Object[] params.
	 * @param isCreateContext indicates whether a Context needs to be created
	 *                    before the method is invoked.
	 *
	 * @see connect
	 */
	protected final
	Object
	_runEjbAs(String strHostUrl,
		            String strConn,
	                Object ejbObj,
	                Method meth,
	                Object[] params,
	                boolean isCreateContext)
	throws Throwable {

		Context                   context            = null;
		Object                    result             = null;

		// ejbObj and meth must not be null, because their names are read for this message before
		// any check.
		super.trace
			(Level.FINEST,
			 getApiInfo
			 (ejbObj,
			  meth,
			  params,
			  "EjbAdapter: trying to invoke EJB API (ejb='" +
			  String.valueOf(ejbObj.getClass().getName()) +
			  "', method='" +
			  String.valueOf(meth.getName()) +
			  "')..."),
			 null);

		try {

			// The Context is not passed to the invocation; it is opened before the call and closed
			// in finally after it. With isCreateContext false the call runs with no Context step
			// at all.
			if (isCreateContext) {

				// A null strHostUrl is passed on as is here, with no HostId fallback, so
				// PROVIDER_URL is left unset.
				context =
					_createContext
						(strHostUrl,
						 strConn,
						 getUsername(),
						 getPassword());

			}

			// params may be null for a no-argument method.
			result =
				meth.invoke(ejbObj, params);

		} catch (InvocationTargetException e1) {

			// The target's own exception is reported, not the reflection wrapper.
			Throwable origThrowable = e1.getCause();

			super.trace
			(Level.FINEST,
			 getApiInfo
			 (ejbObj,
			  meth,
			  params,
			  "EjbAdapter: EJB API invocation caused an exception..."),
			 origThrowable);

			//--------------------------------------------------------
			// Throw the original RuntimeException as is, otherwise
			// "re-wrap" an undeclared (Throwable) instance and
			// re-throw it.
			//--------------------------------------------------------
			if (origThrowable instanceof RuntimeException) {
				// Exceptions thrown from this handler are not caught by the RuntimeException and
				// Throwable handlers below, so they are traced once, at FINEST, and not again at
				// SEVERE or WARNING. The finally block still closes the Context.
				throw (RuntimeException)origThrowable;
			} else {
				throwUndeclaredException(origThrowable);
			}

		} catch (RuntimeException e) {
			super.trace
				(Level.SEVERE,
				 getApiInfo
				 (ejbObj,
				  meth,
				  params,
				  "EjbAdapter: failed to invoke EJB API..."),
				 e);

			throw e;
		} catch (Throwable e0) {
			super.trace
				(Level.WARNING,
				 getApiInfo
				 (ejbObj,
				  meth,
				  params,
				  "EjbAdapter: failed to invoke EJB API..."),
				 e0);

			throwUndeclaredException(e0);
		} finally {
			if (context != null) {
				try {
					context.close();
				} catch (NamingException e1) {
					super.trace
						(Level.WARNING,
						 "EjbAdapter: failed to close a Context instance, " +
						 "ignoring...",
						 e1);
				}
			}
		}

		super.trace
			(Level.FINEST,
			 "EjbAdapter: EJB API has been invoked successfully " +
			 "(ejb='" + String.valueOf(ejbObj.getClass().getName()) +
			 "', method='" + String.valueOf(meth.getName()) + "').",
			 null);

		return result;
	}

	/**
	 * Creates and returns the EJB home object identified by parameter
	 * <code>JndiHomeName</code>. If there is any problem
	 * creating home object (such as <code>NamingException</code>, etc)
	 * it is thrown as a RuntimeException or wrapped into an
	 * <code>UndeclaredThrowableException</code>.
	 *
	 * @param strHostUrl  the URL of the server that should be connected to.
	 * @param strConn     an object that represents a connection.
	 * @param JndiHomeName the JNDI name of the EJB's home object.
	 * @param proxyHomeClassName fully qualified class name that should
	 *                    be casted into when calling JNDI lookup.
	 * @exception RuntimeException in case earlier caught exception should be
	 *                    thrown, terminating connection, etc.
	 */
	public final
	Object
	createEjbHomeObject(String strHostUrl,
		                      String strConn,
	                          String JndiHomeName,
	                          String proxyHomeClassName) {

		Context                   context            = null;
		Object                    home               = null;

		//----------------------------------------------------------------
		// Generating the starting trace message, because the next action
		// (creating context could have caused RuntimeException to be thrown).
		//----------------------------------------------------------------
		super.trace
			(Level.FINEST,
			 "EjbAdapter: trying to create EJB home object " +
			 "(JndiHomeName='" + String.valueOf(JndiHomeName) + "')...",
			 null);

		//-----------------------------------------------------------
		// Basic input parameters validation.
		//-----------------------------------------------------------
		if (proxyHomeClassName == null) {
			throw new RuntimeException
				("EjbAdapter: invalid EJB Home class name ('null')");
		}

		// Whitespace-only JNDI names are rejected as well as null ones.
		if (JndiHomeName == null || JndiHomeName.trim().length() == 0) {
			throw new RuntimeException
				("EjbAdapter: invalid EJB JNDI name " +
				 "('" + String.valueOf(JndiHomeName) + "')");
		}

		try {
			// A null strHostUrl falls back to the HostId connection property. The trace messages
			// in the handlers below still show the original argument, not the fallback.
			context =
				_createContext
				(strHostUrl == null ? getProviderURL(): strHostUrl,
				 strConn,
				 getUsername(),
				 getPassword());
		} catch (RuntimeException e) {
			super.trace
			(Level.SEVERE,
			 getEJBInfo(strHostUrl,
			            strConn,
			            JndiHomeName,
			            proxyHomeClassName,
			            "",
			            "EjbAdapter: failed to create EJB home object..."),
			 e);

			//--------------------------------------------------------
			// Before re-throwing an exception, close the context if
			// it available.
			//--------------------------------------------------------
			if (context != null) {
				try {
					context.close();
				} catch (NamingException e1) {
					super.trace
						(Level.WARNING,
						 "EjbAdapter: failed to close a Context instance, " +
						 "ignoring...",
						 e1);
				}
			}

			throw e;
		} catch (Throwable e0) {
			super.trace
			(Level.WARNING,
			 getEJBInfo(strHostUrl,
			            strConn,
			            JndiHomeName,
			            proxyHomeClassName,
			            "",
			            "EjbAdapter: failed to create EJB home object..."),
			 e0);

			//--------------------------------------------------------
			// Before re-throwing an exception, close the context if
			// it available.
			//--------------------------------------------------------
			if (context != null) {
				try {
					context.close();
				} catch (NamingException e1) {
					super.trace
						(Level.WARNING,
						 "EjbAdapter: failed to close a Context instance, " +
						 "ignoring...",
						 e1);
				}
			}

			throwUndeclaredException(e0);
		}

		try {
			// _createEjbHomeObject declares Throwable. A NamingException from lookup is handled
			// first; a ClassNotFoundException from Class.forName reaches the Throwable handler,
			// and a ClassCastException from narrow reaches the RuntimeException handler.
			home = _createEjbHomeObject(context, JndiHomeName, proxyHomeClassName);
		} catch (NamingException e1) {
			// A NamingException without a root cause is reported itself.
			Throwable origThrowable =
				(e1.getCause() != null) ? e1.getCause() : e1;

			super.trace
			(Level.FINEST,
			 getEJBInfo(strHostUrl,
			            strConn,
			            JndiHomeName,
			            proxyHomeClassName,
			            "",
			            "EjbAdapter: EJB Home object creation error..."),
			 origThrowable);

			//--------------------------------------------------------
			// Throw the original RuntimeException as is, otherwise
			// "re-wrap" an undeclared (Throwable) instance and
			// re-throw it.
			//--------------------------------------------------------
			if (origThrowable instanceof RuntimeException) {
				throw (RuntimeException)origThrowable;
			} else {
				throwUndeclaredException(origThrowable);
			}

		} catch (RuntimeException e) {
			super.trace
			(Level.SEVERE,
			 "EjbAdapter: failed to create EJB home object...",
			 e);

			throw e;
		} catch (Throwable e0) {
			super.trace
			(Level.WARNING,
			 "EjbAdapter: failed to create EJB home object...",
			 e0);

			throwUndeclaredException(e0);
		} finally {
			// The home returned to the caller outlives the Context closed here.
			if (context != null) {
				try {
					context.close();
				} catch (NamingException e1) {
					super.trace
						(Level.WARNING,
						 "EjbAdapter: failed to close a Context instance, " +
						 "ignoring...",
						 e1);
				}
			}
		}

		super.trace
			(Level.FINEST,
			 "EjbAdapter: EJB home object has been created successfully " +
			 "(JndiHomeName='" + String.valueOf(JndiHomeName) + "')...",
			 null);

		return home;
	}

	/**
	 * Creates and returns the EJB object identified by parameter
	 * <code>JndiHomeName</code>. If there is any problem
	 * creating the object (such as <code>NamingException</code>, etc)
	 * it is thrown as a RuntimeException or wrapped into an
	 * <code>UndeclaredThrowableException</code>.
	 *
	 * @param strHostUrl  the URL of the server that should be connected to.
	 * @param strConn     an object that represents a connection.
	 * @param JndiHomeName the JNDI name of the EJB's home object.
	 * @param proxyHomeClassName fully qualified class name that should
	 *                    be casted into when calling JNDI lookup.
	 * @param proxyClassName fully qualified class name that should
	 *        be used when calling 'create' method on JNDI EJB Home object.
	 * @exception RuntimeException in case earlier caught exception should be
	 *                    thrown, terminating connection, etc.
	 */
	public final
	Object
	createEjbObject(String strHostUrl,
		                  String strConn,
	                      String JndiHomeName,
	                      String proxyHomeClassName,
	                      String proxyClassName) {

		Context                   context            = null;
		Object                    remote             = null;

		//----------------------------------------------------------------
		// Generating the starting trace message, because the next action
		// (creating context could have caused RuntimeException to be thrown).
		//----------------------------------------------------------------
		super.trace
			(Level.FINEST,
			 "EjbAdapter: trying to create EJB remote object " +
			 "(JndiHomeName='" + String.valueOf(JndiHomeName) + "')...",
			 null);

		//-----------------------------------------------------------
		// Basic input parameters validation.
		//-----------------------------------------------------------
		if (proxyHomeClassName == null) {
			throw new RuntimeException
				("EjbAdapter: invalid EJB Home class name ('null')");
		}

		if (proxyClassName == null) {
			throw new RuntimeException
				("EjbAdapter: invalid EJB remote object class name " +
				 "('null')");
		}

		if (JndiHomeName == null || JndiHomeName.trim().length() == 0) {
			throw new RuntimeException
				("EjbAdapter: invalid EJB JNDI name " +
				 "('" + String.valueOf(JndiHomeName) + "')");
		}

		try {
			context =
				_createContext
				(strHostUrl == null ? getProviderURL() : strHostUrl,
				 strConn,
				 getUsername(),
				 getPassword());
		} catch (RuntimeException e) {
			super.trace
			(Level.SEVERE,
			 getEJBInfo(strHostUrl,
			            strConn,
			            JndiHomeName,
			            proxyHomeClassName,
			            proxyClassName,
			            "EjbAdapter: failed to create EJB remote object..."),
			 e);

			//--------------------------------------------------------
			// Before re-throwing an exception, close the context if
			// it available.
			//--------------------------------------------------------
			if (context != null) {
				try {
					context.close();
				} catch (NamingException e1) {
					super.trace
						(Level.WARNING,
						 "EjbAdapter: failed to close a Context instance, " +
						 "ignoring...",
						 e1);
				}
			}

			throw e;
		} catch (Throwable e0) {
			super.trace
			(Level.WARNING,
			 getEJBInfo(strHostUrl,
			            strConn,
			            JndiHomeName,
			            proxyHomeClassName,
			            proxyClassName,
			            "EjbAdapter: failed to create EJB remote object..."),
			 e0);

			//--------------------------------------------------------
			// Before re-throwing an exception, close the context if
			// it available.
			//--------------------------------------------------------
			if (context != null) {
				try {
					context.close();
				} catch (NamingException e1) {
					super.trace
						(Level.WARNING,
						 "EjbAdapter: failed to close a Context instance, " +
						 "ignoring...",
						 e1);
				}
			}

			throwUndeclaredException(e0);
		}

		try {
			// An exception thrown by the home's 'create' method arrives wrapped in
			// InvocationTargetException; its cause is unwrapped below.
			remote =
				_createEjbObject
					(context,
					 JndiHomeName,
					 proxyHomeClassName,
					 proxyClassName);

		} catch (InvocationTargetException e1) {

			Throwable origThrowable = e1.getCause();

			super.trace
			(Level.FINEST,
			 getEJBInfo
			 (strHostUrl,
			  strConn,
			  JndiHomeName,
			  proxyHomeClassName,
			  proxyClassName,
			  "EjbAdapter: 'create' method of EJB Home object has caused " +
			  "an exception..."),
			 origThrowable);

			//--------------------------------------------------------
			// Throw the original RuntimeException as is, otherwise
			// "re-wrap" an undeclared (Throwable) instance and
			// re-throw it.
			//--------------------------------------------------------
			if (origThrowable instanceof RuntimeException) {
				throw (RuntimeException)origThrowable;
			} else {
				throwUndeclaredException(origThrowable);
			}

		} catch (RuntimeException e) {
			super.trace
			(Level.SEVERE,
			 "EjbAdapter: failed to create EJB remote object...",
			 e);

			throw e;
		} catch (Throwable e0) {
			super.trace
			(Level.WARNING,
			 "EjbAdapter: failed to create EJB remote object...",
			 e0);

			throwUndeclaredException(e0);
		} finally {
			if (context != null) {
				try {
					context.close();
				} catch (NamingException e1) {
					super.trace
						(Level.WARNING,
						 "EjbAdapter: failed to close a Context instance, " +
						 "ignoring...",
						 e1);
				}
			}
		}

		super.trace
			(Level.FINEST,
			 "EjbAdapter: EJB remote object has been created successfully " +
			 "(JndiHomeName='" + String.valueOf(JndiHomeName) + "')...",
			 null);

		return remote;
	}

	/**
	 * Creates an instance of EJB remote (client-side proxy) class.
	 *
	 * @param context the Context instance
	 *
	 * @param JndiHomeName JNDI name, within the Context, of the EJB's
	 * 		  Home object
	 *
	 * @param proxyHomeClassName Client-side proxy of the EJB Home class
	 * 		  name
	 *
	 * 	@param proxyClassName Client-side proxy of the EJB Remote class
	 * 		  name
	 */
	protected
	Object
	_createEjbObject
			(Context context,
			 String JndiHomeName,
			 String proxyHomeClassName,
			 String proxyClassName)
	throws Throwable {

		Object home = null;
		Class  homeClass = null;
		Method createMethod = null;

		home = context.lookup(JndiHomeName);

		homeClass = Class.forName(proxyHomeClassName);

		// A null parameter-types argument selects the no-argument 'create'; a home class without
		// one fails here with NoSuchMethodException.
		createMethod = homeClass.getMethod("create", null);

		// The method was resolved on homeClass, so the object it is invoked on must be narrowed to
		// that class first; narrow throws ClassCastException if the looked-up object does not fit.
		home = PortableRemoteObject.narrow(home, homeClass);

		// invoke with null args calls create(); its result is narrowed to the class named by
		// proxyClassName, which is loaded only at this point.
		return
			PortableRemoteObject.narrow
				(createMethod.invoke(home, null), Class.forName(proxyClassName));
	}

	/**
	 * Creates an instance of EJB Home (client-side proxy) class.
	 *
	 * @param context the Context instance
	 *
	 * @param JndiHomeName JNDI name, within the Context, of the EJB's
	 * 		  Home object
	 *
	 * @param proxyHomeClassName Client-side proxy of the EJB Home class
	 * 		  name
	 */
	protected
	Object
	_createEjbHomeObject
			(Context context,
		     String JndiHomeName,
			 String proxyHomeClassName)
	throws Throwable {

		Object home = null;
		Class  homeClass = null;
		Method createMethod = null;

		home = context.lookup(JndiHomeName);

		homeClass = Class.forName(proxyHomeClassName);

		// Unlike _createEjbObject, no 'create' is called; the narrowed home itself is returned.
		home = PortableRemoteObject.narrow(home, homeClass);

		return home;
	}

	private final
	void
	dummyTrace
		(int     type,
	     String  message,
	     Object[] params) {

		System.out.println(message);
	}

	/**
	 * Hides a secret value for tracing.
	 *
	 * @param secret the secret value (may be <code>null</code>).
	 *
	 * @return "null" for <code>null</code>, a mask otherwise.
	 */
	private static
	String maskSecret(String secret) {

		// A fixed-length mask hides the secret's length as well as its content, and null stays
		// "null" so a missing value can be told from a set one. Example: "abc" and a 20-character
		// password both trace as "********".
		return (secret == null) ? "null" : "********";
	}

	/**
	 * This method builds a multi-line string that can be used for
	 * tracing context information.
	 *
	 * @param properties Context's environment properties.
	 *
	 * @param msgPrefix Introductory line.
	 *
	 * @return Context information.
	 */
	private final
	String getContextInfo
				(Properties properties,
				 String     msgPrefix) {

		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		// Properties.list shortens values longer than 40 characters to their first 37 characters
		// plus "...". For example, a 50-character provider URL traces as 37 characters followed by
		// "...".
		properties.list(printWriter);
		printWriter.flush();
		String propertiesStr = stringWriter.toString();
		printWriter.close();

		StringBuffer contextInfo = new StringBuffer();

		contextInfo.append("--------------------------------------------------------");
		contextInfo.append(LINE_SEPARATOR);
		contextInfo.append(msgPrefix);
		contextInfo.append(LINE_SEPARATOR);
		contextInfo.append("implementation: ");
		contextInfo.append(this.getClass().getName());
		contextInfo.append(LINE_SEPARATOR);
		contextInfo.append("properties");
		contextInfo.append(LINE_SEPARATOR);
		contextInfo.append("----------");
		contextInfo.append(LINE_SEPARATOR);
		contextInfo.append(String.valueOf(propertiesStr));
		contextInfo.append(LINE_SEPARATOR);
		contextInfo.append("--------------------------------------------------------");

		return contextInfo.toString();
	}

	/**
	 * This method builds a multi-line string that can be used for
	 * tracing UAMS authentication info.
	 *
	 * @param strHostUrl
	 * @param strUsr
	 * @param strPwd
	 * @param strDomain
	 * @param localHostName
	 *
	 * @param msgPrefix Introductory line.
	 *
	 * @return UAMS authentication information.
	 */
	private final
	String getUAMSAuthInfo
			(String                strHostUrl,
	         String                strUsr,
	         String                strPwd,
	         String                strDomain,
	         String                localHostName,
	         String msgPrefix) {

		StringBuffer uamsAuthInfo = new StringBuffer();

		uamsAuthInfo.append("--------------------------------------------------------");
		uamsAuthInfo.append(LINE_SEPARATOR);
		uamsAuthInfo.append(msgPrefix);
		uamsAuthInfo.append(LINE_SEPARATOR);
		uamsAuthInfo.append("implementation: ");
		uamsAuthInfo.append(this.getClass().getName());
		uamsAuthInfo.append(LINE_SEPARATOR);
		uamsAuthInfo.append("strHostUrl: " + String.valueOf(strHostUrl));
		uamsAuthInfo.append(LINE_SEPARATOR);
		uamsAuthInfo.append("username: " + String.valueOf(strUsr));
		uamsAuthInfo.append(LINE_SEPARATOR);
		uamsAuthInfo.append("password: " + maskSecret(strPwd));
		uamsAuthInfo.append(LINE_SEPARATOR);
		uamsAuthInfo.append("strDomain:" + String.valueOf(strDomain));
		uamsAuthInfo.append(LINE_SEPARATOR);
		uamsAuthInfo.append("localHostName:" + String.valueOf(localHostName));
		uamsAuthInfo.append(LINE_SEPARATOR);
		// getAppId and getEnvKey each trace their own WARNING when the property is missing, so a
		// failure trace can be preceded by those warnings.
		uamsAuthInfo.append("APPLICATION_ID_KEY:" + String.valueOf(getAppId()));
		uamsAuthInfo.append(LINE_SEPARATOR);
		uamsAuthInfo.append("SELECTED_USER_ENV_KEY:" + String.valueOf(getEnvKey()));
		uamsAuthInfo.append(LINE_SEPARATOR);
		uamsAuthInfo.append("--------------------------------------------------------");

		return uamsAuthInfo.toString();
	}

	/**
	 * This method builds a multi-line string that can be used for
	 * tracing EJB info.
	 *
	 * @param strHostUrl
	 * @param strConn
	 * @param JndiHomeName
	 * @param proxyHomeClassName
	 * @param proxyClassName
	 *
	 * @param msgPrefix Introductory line.
	 *
	 * @return EJB information.
	 */
	private final
	String getEJBInfo
			(String                strHostUrl,
	         String                strConn,
	         String                JndiHomeName,
	         String                proxyHomeClassName,
	         String                proxyClassName,
	         String msgPrefix) {

		StringBuffer ejbInfo = new StringBuffer();

		ejbInfo.append("--------------------------------------------------------");
		ejbInfo.append(LINE_SEPARATOR);
		ejbInfo.append(msgPrefix);
		ejbInfo.append(LINE_SEPARATOR);
		ejbInfo.append("implementation: ");
		ejbInfo.append(this.getClass().getName());
		ejbInfo.append(LINE_SEPARATOR);
		ejbInfo.append("strHostUrl: " + String.valueOf(strHostUrl));
		ejbInfo.append(LINE_SEPARATOR);
		ejbInfo.append("strConn: " + String.valueOf(strConn));
		ejbInfo.append(LINE_SEPARATOR);
		ejbInfo.append("JndiHomeName:" + String.valueOf(JndiHomeName));
		ejbInfo.append(LINE_SEPARATOR);
		ejbInfo.append("proxyHomeClassName:" + String.valueOf(proxyHomeClassName));
		ejbInfo.append(LINE_SEPARATOR);
		ejbInfo.append("proxyClassName:" + String.valueOf(proxyClassName));
		ejbInfo.append(LINE_SEPARATOR);
		ejbInfo.append("--------------------------------------------------------");

		return ejbInfo.toString();
	}

	/**
	 * This method builds a multi-line string that can be used for
	 * tracing EJB API invocation info.
	 *
	 * @param ejbObj
	 * @param meth
	 * @param params
	 * @param msgPrefix Introductory line.
	 *
	 * @return EJB API invocation information.
	 */
	private final
	String getApiInfo
			(Object ejbObj,
			 Method meth,
			 Object[] params,
			 String msgPrefix) {

		StringBuffer actualParametersStr = null;
		StringBuffer formalParametersStr = null;

		String ejbClsName = null;
		String ejbMtdName = null;

		if (ejbObj != null) {
			ejbClsName = ejbObj.getClass().getName();
		}

		if (meth != null) {
			ejbMtdName = meth.getName();
		}

		// Each parameter becomes a "type,  value" line. For example, {"abc", null} gives
		// "java.lang.String,  abc" and then "N/A,  null". A null params array shows as "null".
		if (params != null) {

			actualParametersStr = new StringBuffer();

			for (int idx = 0; idx < params.length; idx++) {

				if (params[idx] != null) {
					actualParametersStr.append(params[idx].getClass().getName());
				} else {
					actualParametersStr.append("N/A");
				}

				actualParametersStr.append(",  ");
				actualParametersStr.append(String.valueOf(params[idx]));
				if (idx < params.length - 1) {
					actualParametersStr.append(LINE_SEPARATOR);
				}
			}
		}

		if (meth != null) {
			formalParametersStr = new StringBuffer();
			// A method with no parameters yields an empty section; a null meth leaves the section
			// as "null".
			Class[] types = meth.getParameterTypes();
			if (types != null) {
				for (int idx = 0; idx < types.length; idx++) {
					formalParametersStr.append(types[idx].getName());
					if (idx < types.length - 1) {
						formalParametersStr.append(LINE_SEPARATOR);
					}
				}
			}
		}

		StringBuffer apiInfo = new StringBuffer();

		apiInfo.append("--------------------------------------------------------");
		apiInfo.append(LINE_SEPARATOR);
		apiInfo.append(msgPrefix);
		apiInfo.append(LINE_SEPARATOR);
		apiInfo.append("implementation: ");
		apiInfo.append(this.getClass().getName());
		apiInfo.append(LINE_SEPARATOR);
		apiInfo.append("ejb-class: " + String.valueOf(ejbClsName));
		apiInfo.append(LINE_SEPARATOR);
		apiInfo.append("ejb-method: " + String.valueOf(ejbMtdName));
		apiInfo.append(LINE_SEPARATOR);
		apiInfo.append("formal-parameters");
		apiInfo.append(LINE_SEPARATOR);
		apiInfo.append("-----------------");
		apiInfo.append(LINE_SEPARATOR);
		apiInfo.append(String.valueOf(formalParametersStr));
		apiInfo.append(LINE_SEPARATOR);
		apiInfo.append("actual-parameters");
		apiInfo.append(LINE_SEPARATOR);
		apiInfo.append("-----------------");
		apiInfo.append(LINE_SEPARATOR);
		apiInfo.append(String.valueOf(actualParametersStr));
		apiInfo.append(LINE_SEPARATOR);
		apiInfo.append("--------------------------------------------------------");

		return apiInfo.toString();
	}

	/**
	 * This method composes a multi-line string that can be used to trace
	 * resource configuration information.
	 *
	 * @param msgPrefix Introductory line.
	 *
	 * @param   configMap  resource configuration.
	 *
	 * @return resource configuration info.
	 */
	private final
	String getConfigInfo
			(String msgPrefix,
	         Map    configMap) {

		StringBuffer configInfo = new StringBuffer();

		//----------------------------------------------------------------
		// Composing a multi-line string containing the content of resource
		// configuration.
		//----------------------------------------------------------------
		configInfo.append(msgPrefix);
		configInfo.append(LINE_SEPARATOR);
		configInfo.append("--------------------------------------------------------");
		configInfo.append(LINE_SEPARATOR);

		if (configMap != null) {

			//------------------------------------------------------------
			// Retrieving an array containing all resource configuration
			// keys and iterating thru it to compose the final string containing
			// the entire resource configuration info.
			//------------------------------------------------------------
			Object[] keys = configMap.keySet().toArray();

			Object currValue = null;

			for (int idx = 0; idx < keys.length; idx++) {

				currValue = configMap.get(keys[idx]);

				//--------------------------------------------------------
				// If current configuration value is a Map* type then we just
				// treat it as nested configuration and describe its content
				// recursively.
				//--------------------------------------------------------
				if (currValue instanceof Map) {

					// The nested text has no trailing line break; the separator after it comes
					// from the index check below.
					configInfo.append
						(_getNestedConfigInfo
							(String.valueOf(keys[idx]), (Map)currValue));
				} else {

					//--------------------------------------------------------
					// Current configuration value is not a Map* type. Then
					// we include information about: key, "attached" (paired)
					// value and value-type.
					//--------------------------------------------------------

					configInfo.append(String.valueOf(keys[idx]));
					configInfo.append(" = ");
					configInfo.append(String.valueOf(currValue));
					configInfo.append(" - value-type = ");
					configInfo.append(currValue.getClass().getName());
				}

				if (idx < keys.length - 1) {
					configInfo.append(LINE_SEPARATOR);
				}
			}
		}

		//----------------------------------------------------------------
		// Adding the closing line.
		//----------------------------------------------------------------
		configInfo.append(LINE_SEPARATOR);
		configInfo.append("--------------------------------------------------------");

		return configInfo.toString();
	}

	/**
	 * This method is utilized to compose a multi-line string that can be used
	 * to trace nested resource configuration information. The way how this
	 * method is used differs from the way <code>getConfigInfo</code> is used.
	 * <code>_getNestedConfigInfo</code> is being called by <code>getConfigInfo</code>
	 * and by itself. This is a recursive algorithm.
	 *
	 * @param keyPrefix A string that is to be concatenated with the key of
	 *                  the current configuration value.
	 *
	 * @param configMap Nested configuration map.
	 *
	 * @return nested resource configuration info.
	 */
	private final
	String _getNestedConfigInfo
				(String keyPrefix,
				 Map    configMap) {

		StringBuffer configInfo = new StringBuffer();

		//----------------------------------------------------------------
		// Retrieving an array containing all resource configuration
		// keys and iterating thru it to compose the final string containing
		// the entire resource configuration info.
		//----------------------------------------------------------------
		Object[] keys = configMap.keySet().toArray();

		Object currValue = null;

		for (int idx = 0; idx < keys.length; idx++) {

			currValue = configMap.get(keys[idx]);

			//--------------------------------------------------------
			// If current configuration value is a Map* type then we just
			// treat it as nested configuration and describe its content
			// recursively. Otherwise, it is special/trivial configuration
			// value that should be reported anyhow.
			//--------------------------------------------------------
			if (currValue instanceof Map) {

				// The key path grows by one segment per nesting level; for example, keys "a" and
				// then "b" give "a.b".
				configInfo.append
					(_getNestedConfigInfo
						(keyPrefix + "." + String.valueOf(keys[idx]),
						 (Map)currValue));

			} else {

				//----------------------------------------------------
				// Current configuration value is not a Map* type. Then
				// we include information about: key, "attached" (paired)
				// value and value-type. Password values are masked.
				//----------------------------------------------------

				configInfo.append(keyPrefix);
				configInfo.append(".");
				configInfo.append(String.valueOf(keys[idx]));
				configInfo.append(" = ");
				// Masking matches only the last key segment, exactly "Password" and
				// case-sensitive. Example: connection -> {Password = x} traces as
				// "connection.Password = ******** - value-type = java.lang.String". The value-type
				// still shows the real class.
				configInfo.append
					(PASSWORD_NODE_NAME.equals(String.valueOf(keys[idx])) ?
						maskSecret(String.valueOf(currValue)) :
						String.valueOf(currValue));
				configInfo.append(" - value-type = ");
				configInfo.append(currValue == null ? "null" : currValue.getClass().getName());
			}

			if (idx < keys.length - 1) {
				configInfo.append(LINE_SEPARATOR);
			}
		}

		return configInfo.toString();
	}

}
