/*
 * SystemConfig loads one configuration tree through ConfigManager, either from a file location
 * named by an environment property or, when that property is absent, from a database-backed
 * resource, and serves lookups by XPath. The first getInstance call runs the constructor, which
 * registers a log dispatcher, builds the root context and the resource, initializes and reloads
 * the tree, resets the caches, and passes the root node to the nested ToASCpath translator. Each
 * read method calls refreshConfig first, and readString does so only on a cache miss.
 * refreshConfig asks the resource whether it is still current only after the check interval has
 * passed, and reloads the tree and clears the cached state when it is not. ToASCpath keeps a
 * static table that maps lower-cased old-style paths to four String arrays. The table is filled
 * from a hard-coded list and then from a mapping section of the loaded tree, and it turns old
 * paths into new ones by replacing a '-' placeholder with a caller's key name.
 */
package com.dalvatec.cbo;

import com.mellano.config.CNode;
import com.mellano.config.ConfigManager;
import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.XMLFileToResourceImpl;
import com.mellano.config.core.model.XMLToResource;
import com.mellano.config.core.util.logging.ConfigLogManager;
import com.mellano.config.core.util.logging.ILogDispatcher;
import com.mellano.config.core.util.security.UAMSSecurityContext;
import com.dalvatec.config.DBconUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The main class for accessing configuration values defined either file or db
 */
public class SystemConfig {

	/**
	 * Name of the environment property holding the configuration file location;
	 * createConfigXmlResource picks file loading when it has a value and database loading when it
	 * returns null.
	 */
	private final String CONFIG_URI = "config_file_location";

	/**
	 * getConfigContext joins this prefix and a suffix with XPATH_DELIM; with no CRM_CONFIG
	 * property the result is "crm/baseConfig".
	 */
	private final String CRM_CTX_PREFIX =  "crm";
	/**
	 * Suffix used for the root context when the CRM_CONFIG property is absent.
	 */
	private final String CRM_DEF_CTX_SUFFIX =  "baseConfig";
	/**
	 * Name of the environment property whose value, when present, replaces the default context
	 * suffix.
	 */
	private final String CRM_CONFIG = "CRM_CONFIG";
	/**
	 * Used as the "empty" value in comparisons; a file location equal to it makes
	 * createConfigXmlResource use the no-argument XMLFileToResourceImpl constructor.
	 */
	static final String EMPTY_STR = "";
	
	/**
	 * Topic passed to every trace call and to every CboError raised here, so all configuration
	 * messages share one channel.
	 */
	static final String CONFIG_TRACE_TOPIC_NAME = "config";
	
	/**
	 * Kept after construction so refreshConfig can ask it isUpToDate; it is never replaced after
	 * the constructor assigns it.
	 */
	private XMLToResource m_xmlResource;
	/**
	 * Obtained for the effective root context; all tree access, reloads and decryption go through
	 * this manager.
	 */
	private ConfigManager m_configManager;
	/**
	 * Static, so one Application is shared by the instance and its log dispatcher; it is created
	 * on the first constructor call only.
	 */
	private static Application m_cboApp = null;
	/**
	 * Created lazily and only in the database branch of createConfigXmlResource.
	 */
	private DBconUtil m_dbConUtil;
	
	//Configuration refresh parametes
	//---- ---- ---- ---- ---- -----
	private long m_lastCfgRefreshChkTime = -1;
	/**
	 * Static and set in createConfigXmlResource before any load attempt, so the constructor's
	 * error messages and isConfigLoadedFromDB report the branch that was tried; it reads true
	 * before any instance exists.
	 */
	private static boolean m_isLoadingConfigFromDB  = true;
	

	//default time interval between which no config refresh check is performed
	// We use value of 60*2 = 120 seconds == 2 minutes
	private static long DEF_REFRESH_CHK_INTERVAL_SEC = 60*2; 
	//int value in msec 
	private long m_cfgRefreshChkInterval = DEF_REFRESH_CHK_INTERVAL_SEC * 1000;
	//cached root IEnvConfig node 
	private SystemEnvConfigImpl m_rootIEnvConfig = null;
	/**
	 * Path-to-string cache for readString. It is assigned inside the constructor's try block, and
	 * null results are stored so that a path which was not found is not looked up again.
	 */
	private Map m_cache = null;
	//log of the configManager construction
	private String m_log = null;
	/**
	 * Static flag so that getConfigLog hands out the construction log only once.
	 */
	private static boolean m_logged = false;
	
	/**
	 * The order matters: the log dispatcher is registered before initialize and reloadTree so
	 * their messages reach the trace, and the context must exist before ConfigManager.getInstance.
	 * Any failure ends in a CboError, so getInstance keeps no instance and the next call tries
	 * again.
	 */
	private SystemConfig() {
		// Reuses the static Application if an earlier construction attempt already created it.
		if (m_cboApp == null) {
			m_cboApp = new Application();

		}
		// register log dispatcher for config service usage
		// must be registered before initialization and reload
		ConfigLogManager.getInstance().registerLogDispatcher(
				getLogDispatcherInst(m_cboApp));

		// for CRM -- build CRM context for base layers + CRM identifier
		String effectiveRootContext = getConfigContext(m_cboApp);

		//init ConfigManager
		m_configManager = ConfigManager.getInstance(effectiveRootContext);

		// ConfigException from initialize, reloadTree or the resource factory is turned into
		// CboError in the catch below, with the message chosen by m_isLoadingConfigFromDB.
		try { // in case XML file location not defined -- dbs loading will be performed
			m_xmlResource = createConfigXmlResource(m_cboApp);
			// In the code shown, only the database branch of createConfigXmlResource can return
			// null, because it catches every Throwable and only traces it; the flag selects the
			// message to show.
			if (m_xmlResource == null) {
				if (m_isLoadingConfigFromDB) {
					throw (new CboError(CONFIG_TRACE_TOPIC_NAME, 1,
							"Error loading ASC configuration from CRM DB. Please verify the CRM DB connection configuration." ));
				}
				else {
					throw (new CboError(CONFIG_TRACE_TOPIC_NAME, 1,
							"Error loading ASC configuration from file. Cannot find configuration resource. \n" +
							"Please verify that config_file_location property in clarify.env contains a valid path to CRM *.conf files."));
				}
				
			}
			
			// The manager must be initialized with the resource before getRoot or reloadTree are
			// used below.
			m_configManager.initialize(m_xmlResource);
			
			//log the final(effective) ConfigManager context
			m_cboApp.traceConfig("**** ASC effective root context = " + effectiveRootContext + " ****");
			
			// Builds a text description of the loaded configuration; it is kept in m_log until
			// getConfigLog hands it out.
			m_log = ConfigInfo.getAscConfig(m_cboApp, m_configManager.getRoot());
			
			// Upper bound for the readString cache; a local final so the anonymous map subclass
			// below can read it.
			final int MAX_ENTRIES = 1000;
			
			// Access-ordered LinkedHashMap that drops the least recently used entry once it holds
			// more than 1000. Capacity 1001 with load factor .75 sets the initial table size. The
			// map itself is wrapped in a synchronized view below.
			m_cache = new LinkedHashMap(MAX_ENTRIES+1,.75F,true){
				// LinkedHashMap calls this after each put; returning true removes the least
				// recently accessed entry because the map was built in access order. Example: the
				// 1001st distinct path makes size() 1001, which is more than 1000, so the oldest
				// entry is dropped.
				public boolean removeEldestEntry(Map.Entry eldest) {
					return  size() > MAX_ENTRIES;
				}
				
			};
			
			// The field now refers only to the synchronized wrapper, so every later call on
			// m_cache is serialized on the wrapper; a sequence of calls, such as containsKey
			// followed by get, is not one atomic step.
			m_cache = Collections.synchronizedMap(m_cache);
			
			// Reads the tree from the resource; the cache clearing that follows keeps values from
			// before the reload from being served.
			m_configManager.reloadTree(); // performs read operation
			// Clears the static cache of SystemEnvConfigImpl, whose wrappers may hold nodes from
			// an earlier tree.
			SystemEnvConfigImpl.cleanCache(); // should clean the cache here
			// to prevent leakage
			m_cache.clear();
			// readNode sees null and rebuilds the root wrapper from the current root on its next
			// call.
			m_rootIEnvConfig = null; // force reloading
			// Gives the translator the current root; it reads the mapping section from it when its
			// table is built.
			ToASCpath.setRootNode(m_configManager.getRoot());
			// Sets a fixed security context on the manager for all later tree access.
			m_configManager.setSecurityContext(new UAMSSecurityContext("SysCtcUser", "CRM"));
			// Sets the refresh timer to now, so refreshConfig calls within the first interval
			// return at once, and reads the interval from the newly loaded tree.
			setCfgRefreshChkValues();
		} catch (ConfigException e) {
			// The message depends on which source createConfigXmlResource tried, and includes the
			// cause's text.
			if (m_isLoadingConfigFromDB) {
				throw (new CboError(CONFIG_TRACE_TOPIC_NAME, 1,
						"Error loading ASC configuration from CRM DB. Please verify the CRM DB connection configuration." + 
						"ASC error is " + e.getMessage()));
			}
			else {
				throw (new CboError(CONFIG_TRACE_TOPIC_NAME, 1,
						"Error loading ASC configuration from file. Please verify that config_file_location property in clarify.env " +
						"contains a valid path to CRM *.conf files. ASC error " + e.getMessage()));
			}
		} 
	}

	


	/**
	* @param cboApp - application used to read the CRM_CONFIG property from clarify.env
	* @return the effective root context
	*/
	private String getConfigContext(Application cboApp) {
		// Always starts from "crm"; a suffix is always added, so the result has exactly two
		// segments.
		String retVal = CRM_CTX_PREFIX;
		// get added suffix from clarify.env if any
		String crmConfSuff = cboApp.getPropFromClarifyEnv(CRM_CONFIG);
		// Example: CRM_CONFIG set to "layerA" gives "crm/layerA". A property present but empty
		// gives "crm/".
		if (crmConfSuff != null) {
			retVal = retVal + XPATH_DELIM + crmConfSuff; // added specific CRM suffix from clarify.env
		} else {
			retVal = retVal + XPATH_DELIM + CRM_DEF_CTX_SUFFIX; // conventional base config context
		}
		return retVal;
	}

	/**
	 * Create configuration XMLFileToResource implementation either from file 
	 * one defined by config_file_location property in clarify.env or  DBToXML implementation
	 * 
	 * @param cboApp
	 * @return XMLToResource impl. Either XMLFileToResource(file) or the DB implementation, null if DB loading failed
	 */
	
	private XMLToResource createConfigXmlResource(Application cboApp) throws ConfigException {
		
		//config_file_location property is taken from clarify env
		String fileURL = cboApp.getPropFromClarifyEnv(CONFIG_URI);
		// Stays null if the database branch fails; the constructor turns a null result into
		// CboError.
		XMLToResource xmlResource = null;
		
		// A missing property, not an empty one, selects the database. An empty value takes the
		// file branch below.
		if (fileURL == null) { //load configuration from DB
			// The flag is set before the attempt so that error messages refer to the database even
			// when the attempt fails.
			m_isLoadingConfigFromDB = true;
            // Catches Throwable, so any failure from the database utility only produces a SEVERE
            // trace and a null return instead of an exception.
            try {
				m_cboApp.trace(CONFIG_TRACE_TOPIC_NAME, SeverityLevel.INFO,
						           "**** ASC configuration is loaded from CRM DB ****"); 
				// The database utility is created once and reused if this method runs again on the
				// same instance.
				if (m_dbConUtil == null)  {
					m_dbConUtil = new DBconUtil();
				}
				xmlResource = m_dbConUtil.newASCxmlToResourceObj();
			} catch (Throwable e) {
				m_cboApp.trace(CONFIG_TRACE_TOPIC_NAME, SeverityLevel.SEVERE,
				           "Error loading ASC configuration from DB. Error Message is: " + e.getMessage());
			}
		}
		else { //take file URL from clarify.env config_file_location property
			// Set before the resource is built so the constructor's file-specific messages apply
			// to any later failure.
			m_isLoadingConfigFromDB = false;
			m_cboApp.trace(CONFIG_TRACE_TOPIC_NAME, SeverityLevel.INFO,
                    "**** ASC configuration is loaded from file, according to config_file_location property (in clarify.env). " + 
                    "The file URL is: " + fileURL + "****");
			// An empty location chooses the no-argument constructor, which leaves the location to
			// XMLFileToResourceImpl; any other value is passed on unchanged as the path.
			if (fileURL.equals(EMPTY_STR)) {
				xmlResource = new XMLFileToResourceImpl();
			}
			else {
				xmlResource = new XMLFileToResourceImpl(fileURL);
			}
			
			
		}
		
		
		return xmlResource;
	}
	
	/**
	 * Always throws {@link UnsupportedOperationException}.
	 * 
	 * @param cboApp
	 * @param jdbcConn
	 */
	//!!! NOT IN USE and NOT IMPLEMENTED !!!
	private SystemConfig(Application cboApp, Connection jdbcConn) {
		// The constructor is private and always throws, so no instance can be built this way.
		throw new UnsupportedOperationException("!!! WRONG USE !!! SystemConfig constructor with JDBC connection, is not implemented" );
	}



	/**
	 * Check for configuration refresh using internal '{@link #m_xmlResource#isUpToDate()}' : <br>
	 * 1) If nothing new - nothing will happen. <br>
	 * 2) If there is an update -> log will be made and reloading of XML configuration will be forced.<br>
	 * Check for re-load configuration is done only if time passed from last check is greater, than {@link #m_cfgRefreshChkInterval}.
	 *  Refresh chheck & reload  is 
	 * performed only when this method is called.
	 */
	public void refreshConfig() {
		
		// Only ConfigException is caught here; it becomes CboError, so callers of the read methods
		// see configuration failures as CboError.
		try {
			
			//If too less time passed from previous check - exit and nothing will happen
			if (System.currentTimeMillis() <= m_lastCfgRefreshChkTime + m_cfgRefreshChkInterval) {
				return;
			}
			
			// A reload happens only when the resource reports a change; if it does not, the call
			// only resets the timer below.
			if (!m_xmlResource.isUpToDate()) {
				// First reload; the caches are cleared right after it so the trace of the new
				// configuration below reads the new tree.
				m_configManager.reloadTree();
				SystemEnvConfigImpl.cleanCache();
				// to prevent leakage
				m_cache.clear();
				m_rootIEnvConfig = null; // force reloading
				m_cboApp.traceConfig("**** Refreshing ASC configuration ****");
				// Traces the description of the reloaded tree, in the same form the constructor
				// keeps in m_log.
				m_cboApp.traceConfig(ConfigInfo.getAscConfig(m_cboApp, m_configManager.getRoot()));
				
				// The tree is reloaded and the caches are cleared again, and the final root is
				// then published to the translator.
				m_configManager.reloadTree();
				SystemEnvConfigImpl.cleanCache();
				// to prevent leakage
				m_cache.clear();
				m_rootIEnvConfig = null; // force reloading
				// ToASCpath rebuilds its table from this root only if the table was already built;
				// otherwise it is built on the first lookup.
				ToASCpath.setRootNode(m_configManager.getRoot());
				
			}
			// Runs whether or not a reload happened, so the next resource check waits a full
			// interval, and the interval is read again from the current tree.
			setCfgRefreshChkValues();
		} catch (ConfigException e) {
			
			// Wraps the ConfigException from isUpToDate or reloadTree.
			throw (new CboError(CONFIG_TRACE_TOPIC_NAME, 1,
					"error initializing ASC ConfigManager Object: "
							+ e.getMessage()));
		}

	}

	/**
	 * Stores the time of the last refresh check and reads the check interval
	 * from clarifyEnv/configRefreshChkIntervalSec.
	 */
	private void setCfgRefreshChkValues() {
		
		// The timestamp is taken first, so the timer moves even when the manager, the root or the
		// interval node is missing.
		m_lastCfgRefreshChkTime  = System.currentTimeMillis(); 

		if (m_configManager != null) {
			CNode rootNode = m_configManager.getRoot();
			if (rootNode != null) {
				try {
					// Path relative to the root; if this node is absent, the interval keeps its
					// previous value rather than returning to the default.
					CNode refreshChkNode = rootNode.getNode("clarifyEnv/configRefreshChkIntervalSec");
					if (refreshChkNode != null) {
						// The node is given in seconds and stored in milliseconds; a value of 30
						// gives 30000 ms. DEF_REFRESH_CHK_INTERVAL_SEC is passed to getLong as its
						// default.
						m_cfgRefreshChkInterval = refreshChkNode.getLong(DEF_REFRESH_CHK_INTERVAL_SEC) * 1000;
					}
					

				} catch (ConfigException e) {
					// On a read error the interval goes back to 120 seconds, that is 120000 ms.
					m_cfgRefreshChkInterval = DEF_REFRESH_CHK_INTERVAL_SEC * 1000;
				}
				
			}
		}
	}
	
	/**
	 * Use this method to read value(s)/children/attributes using x-path syntax
	 * 
	 * @param xPath  - x-path expression.
	 * @return node instance if found,  null if no config resource found 
	 */
	public IEnvConfig readNode(String xPath) {
		// May reload the tree first, which sets m_rootIEnvConfig to null and makes the block below
		// rebuild it.
		refreshConfig();
		
		// The root wrapper is built lazily and reused until a reload clears it.
		if (m_rootIEnvConfig == null) {
			CNode rootNode = m_configManager.getRoot();
			if (rootNode != null) {
				m_rootIEnvConfig = SystemEnvConfigImpl.instance(rootNode);
			}
			// Returns null when there is no root node or SystemEnvConfigImpl.instance gives no
			// wrapper; the next call tries again.
			if (m_rootIEnvConfig == null) {
				return null;
			}
		}
		// The path is resolved against the root wrapper, so it is taken relative to the
		// configuration root.
		return m_rootIEnvConfig.readNode(xPath);
	}

	/**
	 * Reads config node by xpath expression and return single string value for
	 * it or given default value.
	 * 
	 * @param xpath
	 * @param strDefault
	 * @return
	 */
	public String readString(String xpath, String strDefault) {

		// A null here means either not cached or cached as "not found"; both end at strDefault.
		String val = null;

		// On a hit, readNode is not called, so no refresh check happens. Cached values stay until
		// a reload clears the map or the entry is evicted.
		if (m_cache.containsKey(xpath)) {
			val = (String) m_cache.get(xpath);
		} else {
			// A miss goes through readNode, which runs the refresh check before the lookup.
			IEnvConfig node = readNode(xpath);
			if (node != null) {
				// "." reads the value of the found node itself, with null as the default so that a
				// missing value can be cached as null.
				val = node.readString(".", null);
			}
			// The default is not stored, so two callers with different defaults for a missing path
			// each get their own default. Example: a missing path caches null, and readString(p,
			// "x") returns "x".
			m_cache.put(xpath,val);
		}
		if (val == null) {
			val = strDefault;
		}
		return val;
	}

	/**
	 * Use this method to read value(s)/children/attributes using x-path syntax
	 * relative to another node
	 * 
	 * @param path -
	 *            x-path expression.
	 * @param relativeNode -
	 *            node to relate to.
	 * @return node instance if found, null otherwise
	 */
	public IEnvConfig readNode(String path, IEnvConfig relativeNode) {
		// Runs the refresh check, but the lookup uses the caller's node. If a reload happens, that
		// node is not replaced with one from the new tree.
		refreshConfig();
		
		// A null relativeNode throws NullPointerException here.
		return relativeNode.readNode(path);
	}

/**
 * Returns a raw CNode from the manager's current root, without the IEnvConfig wrapper and without
 * readString's cache.
 */
public CNode readSysConfigNode(String xPath) {
		CNode retVal = null;
		
		// Refresh comes first so that the node is taken from the newest tree, if a reload is due.
		refreshConfig();
		
		try {
			retVal = m_configManager.getRoot().getNode(xPath);
			
		} catch (ConfigException e) {
			// The failing path is included in the CboError message.
			throw (new CboError(CONFIG_TRACE_TOPIC_NAME, 1,
					"error getting node: " + xPath +
					" from ASC, error is: " + e.getMessage()));
		}
		
		return retVal;
}

	/**
	 * Convenience static method to check if loading configuration has been done from DB 	<br>
	 * 
	 * @return 'true' if configuration has been loaded from DB, 'false' if early configuration was loaded from file
	 *         
	 */
	public static boolean isConfigLoadedFromDB() {
		// Static, so it can be asked before any instance exists; in that case it returns the
		// initial value true.
		return m_isLoadingConfigFromDB;
	}
	
	/**
	 * Create tracing logger dispatcher for configuration service.
	 * 
	 * @param cboApp
	 * @return
	 */
	private ILogDispatcher getLogDispatcherInst(final Application cboApp) {
		// Adapts the configuration library's logging to the application's trace: debug, info and
		// warning map to the matching severity, and both error and fatal map to SEVERE. The
		// traceLevel argument is ignored by every method.
		return new ILogDispatcher() {

			public Locale getLocale() {
				// The JVM default locale is reported to the configuration library.
				return Locale.getDefault();
			}

			public void debug(String traceLevel, String txtMessage) {
				cboApp.trace(CONFIG_TRACE_TOPIC_NAME, SeverityLevel.DEBUG, txtMessage);

			}

			public void info(String traceLevel, String txtMessage) {
				cboApp.trace(CONFIG_TRACE_TOPIC_NAME, SeverityLevel.INFO, txtMessage);

			}

			public void warning(String traceLevel, String txtMessage) {
				cboApp.trace(CONFIG_TRACE_TOPIC_NAME, SeverityLevel.WARNING, txtMessage);

			}

			public void error(String traceLevel, String txtMessage) {
				cboApp.trace(CONFIG_TRACE_TOPIC_NAME, SeverityLevel.SEVERE, txtMessage);

			}

			public void fatal(String traceLevel, String txtMessage) {
				cboApp.trace(CONFIG_TRACE_TOPIC_NAME, SeverityLevel.SEVERE, txtMessage);

			}

			// The variants that take a Throwable pass it on to trace with the same severity
			// mapping.
			public void debug(String traceLevel, String txtMessage, Throwable e) {
				cboApp.trace(CONFIG_TRACE_TOPIC_NAME, SeverityLevel.DEBUG, txtMessage, e);

			}

			public void info(String traceLevel, String txtMessage, Throwable e) {
				cboApp.trace(CONFIG_TRACE_TOPIC_NAME, SeverityLevel.INFO, txtMessage, e);

			}

			public void warning(String traceLevel, String txtMessage,
					Throwable e) {
				cboApp.trace(CONFIG_TRACE_TOPIC_NAME, SeverityLevel.WARNING, txtMessage, e);

			}

			public void error(String traceLevel, String txtMessage, Throwable e) {
				cboApp.trace(CONFIG_TRACE_TOPIC_NAME, SeverityLevel.SEVERE, txtMessage, e);

			}

			public void fatal(String traceLevel, String txtMessage, Throwable e) {
				cboApp.trace(CONFIG_TRACE_TOPIC_NAME, SeverityLevel.SEVERE, txtMessage, e);

			}

		};
	}
	
	/**
	 * Separator used to build the root context and to join paths in ToASCpath. It is a non-final
	 * static, so it is already set by class initialization before any constructor runs.
	 */
	static char XPATH_DELIM = '/';

	/**
	 * Utility for translating old XPath to the new one
	 */
	static final class ToASCpath {

		/**
		 * Root of the loaded tree; it is read only by populateConvertMapFromASC when the table is
		 * built or rebuilt.
		 */
		private static CNode s_rootNode = null;

		/**
		 * Lower-cased old path mapped to a String[4][]: index 0 holds key mappings, 1 children, 2
		 * the read-node template, and 3 attributes. It stays null until the first lookup or
		 * rebuild.
		 */
		private static HashMap m_toASChashMap = null;

		/**
		 * Stores the root. The table is rebuilt right away only if it already exists: first the
		 * hard-coded entries, then the tree entries, so an entry from the tree replaces a
		 * hard-coded one with the same key.
		 */
		static synchronized void setRootNode(CNode inRootNode) {
			s_rootNode = inRootNode;
			if (m_toASChashMap != null) {
				m_toASChashMap = new HashMap();
				populateConvertMap();
				populateConvertMapFromASC();
			}
		}

		/**
		 * Builds the table on first use in the same order as setRootNode; both methods synchronize
		 * on the class, so a build and a rebuild cannot interleave.
		 */
		private static synchronized void checkMapHash() {
			if (m_toASChashMap == null) {
				m_toASChashMap = new HashMap();
				populateConvertMap();
				populateConvertMapFromASC();
			}
		}

		/**
		 * Choose translation mapping for the old clarify.env Xpath parameter and chooses
		 * only the part of it which is related to key name
		 * @param oldClarifyEnvXmlPath
		 * @return
		 */
		static String[] getMappedKeyPath(String oldClarifyEnvXmlPath) {
			// Returns index 0 of the mapping. Lookup is case-insensitive because keys and query
			// are both lower-cased, and the result is null for a null or unmapped path.
			return getConvertArrItem(oldClarifyEnvXmlPath, 0);
		}

		/**
		 * Choose translation mapping for the old clarify.env XPath parameter and chooses
		 * only the part of it which is related to child elements of last node
		 * @param oldClarifyEnvXmlPath
		 * @return
		 */
		static String[] getMappedChildrenPath(String oldClarifyEnvXmlPath) {
			// Returns index 1 of the mapping, with the same lookup rules as getMappedKeyPath.
			return getConvertArrItem(oldClarifyEnvXmlPath, 1);
		}

		/**
		 * Choose translation mapping for the old clarify.env XPath parameter and chooses
		 * only the part of it which is related to attributes of last node
		 * @param oldClarifyEnvXmlPath
		 * @return
		 */
		static String[] getMappedAttributesPath(String oldClarifyEnvXmlPath) {
			// Returns index 3; index 2, the read-node template, is used only by getMappedNode.
			return getConvertArrItem(oldClarifyEnvXmlPath, 3);
		}
		
		/**
		 * Fetches an array from mapping hash table and extract it's value
		 * @param oldClarifyEnvXmlPath is for hash table search
		 * @param ix is an element index for value to fetch
		 * @return
		 */
		static synchronized String[] getConvertArrItem(String oldClarifyEnvXmlPath, int ix) {
			// Builds the table if needed before the first lookup.
			checkMapHash();
			if (oldClarifyEnvXmlPath != null) {
				// Keys are stored lower-cased, so the query is lower-cased too. A mapped but empty
				// slot comes back as the one-element array {null}, not as null.
				String[][] retVal = (String[][]) m_toASChashMap.get(oldClarifyEnvXmlPath.toLowerCase());
				return ((retVal != null) ? retVal[ix] : null);
			}
			else {
				return null;
			}
		}
		
		/**
		 * Choose translation mapping for the old clarify.env XPath parameter and chooses
		 * translation of the part of it which is related to value of that last node with some exceptions -
		 * partial XPath is passed in this case
		 * 
		 * @param oldClarifyEnvXmlPath
		 * @return
		 */
		static synchronized String getMappedNode(String oldClarifyEnvXmlPath, String keyName) {
			// Up to four lookups are tried in order: the exact joined path, the joined path plus
			// '/', the parent's "/-" wildcard entry, and the "/-" entry of the longest table key
			// that is a prefix of the joined path. A wildcard template has its last '-' replaced
			// by the key name.
			String[][] retVal;
			checkMapHash(); // init map
			String fullPath;
			// first search exact match
			if (((oldClarifyEnvXmlPath != null) && !oldClarifyEnvXmlPath.equals(EMPTY_STR) && (oldClarifyEnvXmlPath
					.charAt(oldClarifyEnvXmlPath.length() - 1) == XPATH_DELIM))
					|| ((keyName != null) && !keyName.equals(EMPTY_STR) && (keyName
							.charAt(0) == XPATH_DELIM))) {
				fullPath = oldClarifyEnvXmlPath + keyName;
			} else {
				fullPath = oldClarifyEnvXmlPath + XPATH_DELIM + keyName;
			}
			retVal = (String[][]) m_toASChashMap
					.get(fullPath.toLowerCase());
			if (retVal != null) {
				// An exact hit returns the first read-node entry unchanged; for entries whose slot
				// is {null} this is null.
				return retVal[2][0];
			} else {
				// second search non-exact match - up to '/'
				retVal = (String[][]) m_toASChashMap.get(fullPath
						.toLowerCase()
						+ XPATH_DELIM);
				// Second try: the same path with a trailing separator, for keys stored that way.
				if (retVal != null) {
					return retVal[2][0];
				}
				// if not - try to replace element names with passed val.
				else {

					// Third try: the wildcard entry of the old path. Example:
					// "/clarifyEnv/Resources/Tux" with key "MyTux" misses the first two lookups
					// and finds "/clarifyenv/resources/tux/-", whose template is
					// "/clarifyEnv/Resources/Tux[name='-']".
					retVal =  (String[][]) m_toASChashMap.get(oldClarifyEnvXmlPath.toLowerCase() + "/-");

					if (retVal != null) {
						String[] mappedNodeArr = retVal[2];
						String mappedNode = mappedNodeArr[0];
						if (mappedNode != null) {
							// The last '-' is taken so that hyphens earlier in element names stay
							// intact; in
							// "/clarifyEnv/Resources/EJB/jndi-names/jndi-info[remote-class='-']"
							// only the quoted placeholder is replaced.
							int hyphenIx = mappedNode.lastIndexOf("-");
							if (hyphenIx > 0) {
								// Only the key's first segment goes into the placeholder, and the
								// rest is appended after the template. "MyTux/Connection" gives
								// "/clarifyEnv/Resources/Tux[name='MyTux']/Connection".
								int keyDelimIx = keyName.indexOf(XPATH_DELIM);
								String keyNamePrefix = null;
								String keyNameSuffix = "";
								if (keyDelimIx > 0) {
									keyNamePrefix = keyName.substring(0,keyDelimIx);
									keyNameSuffix = keyName.substring(keyDelimIx);
								}
								else {
									keyNamePrefix = keyName;
								}
								// The key keeps the caller's letter case, and the template keeps
								// its own case, because only the lookup keys were lower-cased.
								return mappedNode.substring(0, hyphenIx)
										+ keyNamePrefix
										+
										mappedNode.substring(hyphenIx + 1, mappedNode.length()) +
										keyNameSuffix;
							} else {
								// A template with no '-' after its first character is returned
								// unchanged.
								return mappedNode;
							}
						} else {
							// A wildcard entry whose read-node slot is {null} gives null.
							return null;
						}
					}

					else {

						// third search all matches but return the longer
						// one
						if (keyName != null) {
							// Fourth try: a linear scan over all keys, keeping the longest one
							// that is a prefix of the lower-cased joined path.
							Iterator keyIter = m_toASChashMap.keySet()
									.iterator();
							String key;
							String foundKey = EMPTY_STR;
							for (; keyIter.hasNext();) {
								key = (String) keyIter.next();
								if (fullPath.toLowerCase().startsWith(key)
										&& key.length() > foundKey
												.length()) {

									foundKey = key;
								}
							}
							// With no prefix key at all, the method returns null.
							if (!foundKey.equals(EMPTY_STR)) { // if found - search
								
								// and arrange mapped path according to the keyName delimiters

								retVal = (String[][]) m_toASChashMap.get(foundKey.toLowerCase() + "/-");

								if (retVal != null) {

									String mappedNode = retVal[2][0];

									if (mappedNode != null) {
										int hyphenIx = mappedNode.lastIndexOf("-");
										if (hyphenIx > 0) {
											// Example: "/clarifyEnv/Resources/Tux/MyTux" with key
											// "Connection". The longest prefix is
											// "/clarifyenv/resources/tux", 25 characters long, so
											// the remainder is "/MyTux/Connection".
											int valueReplaceStartIx = foundKey.length();
											int valueReplaceEndIx = -1;
											String fullPathSuffix  = fullPath.substring(valueReplaceStartIx);
											int delimIx = fullPathSuffix.indexOf(XPATH_DELIM);
											// When the remainder starts with the separator, the
											// start index skips it, to 26, and the end index is
											// the next separator within the rest; in the example
											// that is 5.
											if ((delimIx == 0) && (fullPathSuffix.length() > 0)) {
												valueReplaceStartIx++ ;
												valueReplaceEndIx = fullPath.substring(valueReplaceStartIx).indexOf(XPATH_DELIM);
												
											}
											
											String keyNameSuffix;
											String keyNameToken;
											
											// The absolute end is 26 + 5 = 31, so the token is
											// "MyTux" and the suffix is "/Connection". The result
											// is
											// "/clarifyEnv/Resources/Tux[name='MyTux']/Connection".
											if (valueReplaceEndIx > 0) {
												valueReplaceEndIx = valueReplaceStartIx + valueReplaceEndIx;
												
												keyNameToken  = fullPath.substring(valueReplaceStartIx,valueReplaceEndIx);
												keyNameSuffix = fullPath.substring(valueReplaceEndIx);
											}
											else {
												// With no further separator, the whole remainder
												// becomes the token and nothing is appended. A
												// remainder that does not start with '/' is also
												// used whole.
												keyNameToken = fullPath.substring(valueReplaceStartIx);
												if (keyNameToken.equals(EMPTY_STR)) {
													// An empty remainder leaves nothing to put into the
													// placeholder, so the method returns null.
													return null;
												}
												keyNameSuffix="";
											}
											return mappedNode.substring(0,
													hyphenIx) +
												 keyNameToken
													+ mappedNode.substring(
															hyphenIx + 1,
															mappedNode
																	.length()) + keyNameSuffix;
										} else {
											return mappedNode;
										}
									} else {
										return null;
									}
								}
								else {
									return null;
								}
							} else {
								return null;
							}
						}
						// Without a key name the fourth try is not made.
						return null;
					}
				}
			}
		}

		/**
		 * Populates hash table for path translation from special configuration section - MapMellano6pathsToMellano7
		 * 
		 *
		 */

		private static void populateConvertMapFromASC() {
			try {
				// Reads the mapping section at this path under the stored root. Each mapEntry
				// supplies the key and the four arrays.
				CNode mapNode = s_rootNode.getNode("clarifyEnv/MapAmdocs6pathsToAmdocs7");
				if (mapNode != null)  {
					// Elements that are not CNode instances are skipped below.
					List mapEntriesList = mapNode.getArrayElements("mapEntry");
					if (mapEntriesList != null && !mapEntriesList.isEmpty()) {
						Object lstObj;
						for (int i = 0; i < mapEntriesList.size(); i++) {
							lstObj = mapEntriesList.get(i);
							if (lstObj != null && lstObj instanceof CNode) {
								CNode mapEntry = (CNode)lstObj;
								// The key is lower-cased before the put to match the lookup rules;
								// an entry without oldPathMapKey is ignored.
								String mapKey = mapEntry.getString("oldPathMapKey");
								String[]  enumKeys = buildStrArr(mapEntry, "enumKeys");
								String[]  enumChildren = buildStrArr(mapEntry, "enumChildren");
								String[]  readNode = buildStrArr(mapEntry, "readNode");	
								String[]  enumAttributes = buildStrArr(mapEntry, "enumAttributes");
								if (mapKey != null) {
									// The arrays are stored in slot order 0 to 3, so enumKeys,
									// enumChildren, readNode and enumAttributes line up with the
									// getMapped methods and getMappedNode.
									m_toASChashMap.put(mapKey.toLowerCase(), new String[][] 
										 {enumKeys, 
										enumChildren,
										readNode, 
										enumAttributes
									});
								}
							}
						}
					}
				}
				
			} catch (ConfigException e) {
				//Do nothing - simply part of paths may not be converted 
			}
		}

		
		/**
		 * Build a string arrays list from mapEntry and arrEntryName parameters
		 * @param mapEntry - mapping CNode
		 * @param arrEntryName - the name of the entry with String arrays
		 * @return
		 */
		private static  String[] buildStrArr(CNode mapEntry, String arrEntryName) {
			// The default is {null} rather than an empty array, so getMappedNode can always read
			// slot [0] without an index error.
			String[] retVal = {null};
			Object lstObj;
			List arrElements;
			
			ArrayList arr = new ArrayList();
			
			try {
				// Each element's own string value becomes one item in the result, in document
				// order.
				arrElements = mapEntry.getArrayElements(arrEntryName);
				if (arrElements != null) {
					for (int i = 0; i < arrElements.size(); i++) {
						lstObj = arrElements.get(i);
						if (lstObj != null && lstObj instanceof CNode) {
							arr.add(((CNode)lstObj).getString());
						}
					}
				}
				
			} catch (ConfigException e1) {
				// On a read error the stack trace is printed and the items collected so far are
				// still returned.
				e1.printStackTrace();
			}

			// Only a non-empty list replaces the {null} default.
			if (!arr.isEmpty()){
				retVal = (String[])(arr.toArray(new String[arr.size()]));
			}
			return retVal;
		}
		/**
		 * Fills the hash table for clarify.env to ASC path translations
		 * with enumKey,enumChildren,readNode & enumAttributes values
		 * a custom 'complex' paths
		 *
		 */
		static void populateConvertMap() {
		    
		    // Each hard-coded entry maps a lower-cased old path to the same four-slot layout. Keys
		    // ending in "/-" are the wildcard entries that getMappedNode uses for child names, and
		    // {null} marks a slot with no mapping. Strings such as "value(name)" or "*" are handed
		    // back unchanged to callers.
		    m_toASChashMap.put("/clarifyEnv/XMLGateway".toLowerCase(), new String[][]
				{new String[]{ "cbo_def_username" ,"cbo_def_psswd" , "bean_packages" , "version" , "value(Resource/name)" } , new String[]{"value(Resource/name)"} , new String[]{null} , new String[]{ "cbo_def_username" ,"cbo_def_psswd" , "bean_packages" , "version"} });
			
			// Wildcard for children of XMLGateway. Its read-node template is filled with the
			// child's name by getMappedNode.
			m_toASChashMap.put("/clarifyEnv/XMLGateway/-".toLowerCase(), new String[][]
			    {new String[]{null} , new String[]{null} , new String[]{"/clarifyEnv/XMLGateway/Resource[name='-']"} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/XMLGateway/Resource".toLowerCase(), new String[][]
			    {new String[]{"value(name)"} , new String[]{"value(name)"} , new String[]{null} , new String[]{"value(name)" , "name"} });
			
			// This wildcard has key and attribute mappings as well as a read-node template;
			// getMappedNode uses only the template.
			m_toASChashMap.put("/clarifyEnv/XMLGateway/Resource/-".toLowerCase(), new String[][]
			    {new String[]{"/clarifyEnv/XMLGateway/Resource/*"} , new String[]{null} , new String[]{"/clarifyEnv/XMLGateway/Resource[name='-']"} , new String[]{"/clarifyEnv/XMLGateway/Resource/*"} });
			
			m_toASChashMap.put("/clarifyEnv/ServerManagedProcesses".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"*"} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/ServerManagedProcesses/XMLGateway".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"*"} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/ServerManagedProcesses/XMLGateway/ServerNode".toLowerCase(), new String[][]
			    {new String[]{"value(name)"} , new String[]{"value(child::name)"} , new String[]{null} , new String[]{null} });
			
			// Example: getMappedNode("/clarifyEnv/ServerManagedProcesses/XMLGateway/ServerNode",
			// "n1") gives "/clarifyEnv/ServerManagedProcesses/XMLGateway/ServerNode[name='n1']".
			m_toASChashMap.put("/clarifyEnv/ServerManagedProcesses/XMLGateway/ServerNode/-".toLowerCase(), new String[][]
			    {new String[]{"/clarifyEnv/ServerManagedProcesses/XMLGateway/ServerNode/*"} , new String[]{"/clarifyEnv/ServerManagedProcesses/XMLGateway/ServerNode/Resource"} , new String[]{"/clarifyEnv/ServerManagedProcesses/XMLGateway/ServerNode[name='-']"} , new String[]{"/clarifyEnv/ServerManagedProcesses/XMLGateway/ServerNode/*"} });
			
			m_toASChashMap.put("/clarifyEnv/ServerManagedProcesses/XMLGateway/ServerNode/Resource".toLowerCase(), new String[][]
			    {new String[]{"value(name)" , "value(following-sibling::Resource/name)" } , new String[]{"value(name)" , "value(following-sibling::Resource/name)" } , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/ServerManagedProcesses/XMLGateway/ServerNode/Resource/-".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"value(name)" , "value(following-sibling::Resource/name)" } , new String[]{"/clarifyEnv/ServerManagedProcesses/XMLGateway/ServerNode/Resource[name='-']" } , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/ServerManagedProcesses/EP".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"ServerNode"} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/ServerManagedProcesses/EP/ServerNode".toLowerCase(), new String[][]
			    {new String[]{"value(name)", "value(following-sibling::ServerNode/name)"} , new String[]{"value(name)", "value(following-sibling::ServerNode/name)"} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/ServerManagedProcesses/EP/ServerNode/-".toLowerCase(), new String[][]
			    {new String[]{"/clarifyEnv/ServerManagedProcesses/EP/ServerNode/*"} , new String[]{"/clarifyEnv/ServerManagedProcesses/EP/ServerNode/Publisher"} , new String[]{"/clarifyEnv/ServerManagedProcesses/EP/ServerNode[name='-']"} , new String[]{"/clarifyEnv/ServerManagedProcesses/EP/ServerNode/*"} });
			
			m_toASChashMap.put("/clarifyEnv/ServerManagedProcesses/EP/ServerNode/Publisher".toLowerCase(), new String[][]
			    {new String[]{"value(name)" , "value(following-sibling::Publisher/name)" } , new String[]{"value(name)" , "value(following-sibling::Publisher/name)" } , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/ServerManagedProcesses/EP/ServerNode/Publisher/-".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"value(name)" , "value(following-sibling::Publisher/name)" } , new String[]{"/clarifyEnv/ServerManagedProcesses/EP/ServerNode/Publisher[name='-']" } , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/ServerManagedProcesses/EmailManager".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"*"} , new String[]{null} , new String[]{"*"} });
			
			// Here the non-wildcard entry has a read-node slot, so an exact hit on this path
			// returns "value(name)" from getMappedNode.
			m_toASChashMap.put("/clarifyEnv/ServerManagedProcesses/EmailManager/ServerNode".toLowerCase(), new String[][]
			    {new String[]{"value(name)"} , new String[]{"value(name)"} , new String[]{"value(name)", "name"} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/ServerManagedProcesses/EmailManager/ServerNode/-".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"Resource"} , new String[]{"/clarifyEnv/ServerManagedProcesses/EmailManager/ServerNode[name='-']"} , new String[]{"name" } });
			
			m_toASChashMap.put("/clarifyEnv/ServerManagedProcesses/EmailManager/ServerNode/Resource/-".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"value(name)" , "value(following-sibling::Resource/name)"} , new String[]{"/clarifyEnv/ServerManagedProcesses/EmailManager/ServerNode/Resource[name='-']"} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/ServerManagedProcesses/EmailManager/ServerNode/Resource".toLowerCase(), new String[][]
			    {new String[]{"value(name)", "value(following-sibling::Resource/name)"} , new String[]{"value(name)", "value(following-sibling::Resource/name)"} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/ServerManagedProcesses/BAP".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"ServerNode"} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/ServerManagedProcesses/BAP/ServerNode".toLowerCase(), new String[][]
			    {new String[]{"value(name)"} , new String[]{"value(name)"} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/ServerManagedProcesses/BAP/ServerNode/-".toLowerCase(), new String[][]
			    {new String[]{"name"} , new String[]{null} , new String[]{"/clarifyEnv/ServerManagedProcesses/BAP/ServerNode[name='-']"} , new String[]{"name" } });
			
			m_toASChashMap.put("/clarifyEnv/Resources".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"*"} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/Resources/Tux".toLowerCase(), new String[][]
			    {new String[]{"value(name)", "value(following-sibling::Tux/name)"} , new String[]{"value(name)", "value(following-sibling::Tux/name)"} , new String[]{null} , new String[]{null} });
			
			// Children of Tux map to a named Tux element; "Connection" is listed as the children
			// mapping for such an element.
			m_toASChashMap.put("/clarifyEnv/Resources/Tux/-".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"Connection"} , new String[]{"/clarifyEnv/Resources/Tux[name='-']"} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/Resources/Tux/Connection".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{null} , new String[]{null} , new String[]{"*"} });
			
			// A put with a key that is already present replaces the stored value, so this key
			// holds one entry.
			m_toASChashMap.put("/clarifyEnv/Resources/Tux/Connection".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{null} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/Resources/Socket".toLowerCase(), new String[][]
			    {new String[]{"value(name)"} , new String[]{"value(name)"} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/Resources/Socket/-".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"Connection"} , new String[]{"/clarifyEnv/Resources/Socket[name='-']"} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/Resources/Socket/Connection".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{null} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/Resources/OutboundEmail".toLowerCase(), new String[][]
			    {new String[]{"value(name)"} , new String[]{"value(name)"} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/Resources/OutboundEmail/-".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"Connection"} , new String[]{"/clarifyEnv/Resources/OutboundEmail[name='-']"} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/Resources/OutboundEmail/Connection".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{null} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/Resources/LocalJdbc".toLowerCase(), new String[][]
			    {new String[]{"value(name)"} , new String[]{"value(name)"} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/Resources/JMSTopic".toLowerCase(), new String[][]
			    {new String[]{"value(name)", "value(following-sibling::JMSTopic/name)"} , new String[]{"value(name)", "value(following-sibling::JMSTopic/name)"} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/Resources/JMSTopic/-".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"Connection"} , new String[]{"/clarifyEnv/Resources/JMSTopic[name='-']"} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/Resources/JMSTopic/Connection".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{null} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/Resources/JMSQueue".toLowerCase(), new String[][]
			    {new String[]{"value(name)", "value(following-sibling::JMSQueue/name)"} , new String[]{"value(name)", "value(following-sibling::JMSQueue/name)"} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/Resources/JMSQueue/-".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"Connection"} , new String[]{"/clarifyEnv/Resources/JMSQueue[name='-']"} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/Resources/JMSQueue/Connection".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{null} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/Resources/InboundEmail".toLowerCase(), new String[][]
			    {new String[]{"value(name)", "value(following-sibling::InboundEmail/name)"} , new String[]{"value(name)", "value(following-sibling::InboundEmail/name)"} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/Resources/InboundEmail/-".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"Connection"} , new String[]{"/clarifyEnv/Resources/InboundEmail[name='-']"} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/Resources/InboundEmail/Connection".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{null} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/Resources/EJB".toLowerCase(), new String[][]
			    {new String[]{"value(name)", "value(following-sibling::EJB/name)"} , new String[]{"value(name)", "value(following-sibling::EJB/name)"} , new String[]{null} , new String[]{null} });
			
			// Slots 0 and 3 each hold two entries; getMappedNode uses only the single read-node
			// template.
			m_toASChashMap.put("/clarifyEnv/Resources/EJB/-".toLowerCase(), new String[][]
			    {new String[]{"*", "/clarifyEnv/Resources/EJB[name='-']"} , new String[]{"Connection","jndi-names"} , new String[]{"/clarifyEnv/Resources/EJB[name='-']"} , new String[]{"*","clarifyEnv/Resources/EJB[name='-']"} });
			
			m_toASChashMap.put("/clarifyEnv/Resources/EJB/jndi-names".toLowerCase(), new String[][]
			    {new String[]{"value(jndi-info/remote-class)"} , new String[]{"value(jndi-info/remote-class)"} , new String[]{null} , new String[]{null} });
			
			// The placeholder sits inside [remote-class='-']. Because getMappedNode replaces the
			// last '-', "/clarifyEnv/Resources/EJB/jndi-names" with key "Foo" gives
			// ".../jndi-info[remote-class='Foo']".
			m_toASChashMap.put("/clarifyEnv/Resources/EJB/jndi-names/-".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{null} , new String[]{"/clarifyEnv/Resources/EJB/jndi-names/jndi-info[remote-class='-']"} , new String[]{"*" } });
			
			m_toASChashMap.put("/clarifyEnv/Resources/EJB/jndi-names/jndi-info/-".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{null} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/Resources/EJB/Connection".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{null} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/Resources/ContainerManagedJdbc".toLowerCase(), new String[][]
			    {new String[]{"value(name)"} , new String[]{"value(name)"} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/ProcessManager".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"*"} , new String[]{null} , new String[]{null} });
			
			// An entry whose slots are all {null}: getMappedNode's exact match returns null, and
			// the getMapped methods return {null}.
			m_toASChashMap.put("/clarifyEnv/ProcessManager/YieldThreshold".toLowerCase(), new String[][]
			    {new String[]{null} , new String[]{null} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/ProcessManager/StatusPollTime".toLowerCase(), new String[][]
			    {new String[]{null} , new String[]{null} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/ProcessManager/JMSPriorities".toLowerCase(), new String[][]
			    {new String[]{"value(Priority/name)", "value(following-sibling::Priority/name)"} , new String[]{"value(Priority/name)", "value(following-sibling::Priority/name)"} , new String[]{null} , new String[]{null} });
			
			// The template adds the Priority element level below JMSPriorities and puts the key
			// into its name.
			m_toASChashMap.put("/clarifyEnv/ProcessManager/JMSPriorities/-".toLowerCase(), new String[][]
			    {new String[]{"Priority/*"} , new String[]{null} , new String[]{"/clarifyEnv/ProcessManager/JMSPriorities/Priority[name='-']"} , new String[]{"Priority/*"} });
			
			m_toASChashMap.put("/clarifyEnv/ProcessManager/JMSPriorities/Priority/-".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{null} , new String[]{"/clarifyEnv/ProcessManager/JMSPriorities/Priority[name='-']"} , new String[]{"*" } });
			
			m_toASChashMap.put("/clarifyEnv/ProcessManager/ExecutionDomains".toLowerCase(), new String[][]
			    {new String[]{"value(Domain/name)", "value(following-sibling::ExecutionDomains/Domain/name)"} , new String[]{"value(Domain/name)", "value(following-sibling::ExecutionDomains/Domain/name)"} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/ProcessManager/ExecutionDomains/Domain/-".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{null} , new String[]{"/clarifyEnv/ProcessManager/ExecutionDomains/Domain[name='-']"} , new String[]{"*"} });
			
			// Children of ExecutionDomains map to a named Domain element one level deeper.
			m_toASChashMap.put("/clarifyEnv/ProcessManager/ExecutionDomains/-".toLowerCase(), new String[][]
			    {new String[]{null} , new String[]{null} , new String[]{"/clarifyEnv/ProcessManager/ExecutionDomains/Domain[name='-']"} , new String[]{null } });
			
			m_toASChashMap.put("/clarifyEnv/ProcessManager/EJBContainer".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{null} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/ProcessManager/DependentFieldPoller".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"*"} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/ProcessManager/DependentFieldPoller/PollIntervalSeconds".toLowerCase(), new String[][]
			    {new String[]{null} , new String[]{null} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/ProcessManager/DependentFieldPoller/NumPollers".toLowerCase(), new String[][]
			    {new String[]{null} , new String[]{null} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/OrderingResources".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"*"} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/OrderingResources/EJB".toLowerCase(), new String[][]
			    {new String[]{"value(name)", "value(following-sibling::EJB/name)"} , new String[]{"value(name)", "value(following-sibling::EJB/name)"} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/OrderingResources/EJB/-".toLowerCase(), new String[][]
			    {new String[]{"*", "/clarifyEnv/OrderingResources/EJB[name='-']" } , new String[]{"Connection","jndi-names"} , new String[]{"/clarifyEnv/OrderingResources/EJB[name='-']"} , new String[]{"*", "/clarifyEnv/OrderingResources/EJB[name='-']"} });
			
			m_toASChashMap.put("/clarifyEnv/OrderingResources/EJB/jndi-names".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"*"} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/OrderingResources/EJB/jndi-names/-".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{null} , new String[]{"/clarifyEnv/OrderingResources/EJB/jndi-names/jndi-info[remote-class='-']"} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/OrderingResources/EJB/Connection".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{null} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/OrderingResources/EJB/jndi-names/jndi-info/-".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"*"} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/OrderingResources/EJB/jndi-names/jndi-info".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{null} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/OMStandardIntegration".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"*"} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/OMStandardIntegration/URMDefaultPool".toLowerCase(), new String[][]
			    {new String[]{null} , new String[]{null} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/OMStandardIntegration/QuotationOrigin".toLowerCase(), new String[][]
			    {new String[]{null} , new String[]{null} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/OMStandardIntegration/ProvisioningAppID".toLowerCase(), new String[][]
			    {new String[]{null} , new String[]{null} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/OMStandardIntegration/Mode".toLowerCase(), new String[][]
			    {new String[]{null} , new String[]{null} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/OMStandardIntegration/FulfillmentAppID".toLowerCase(), new String[][]
			    {new String[]{null} , new String[]{null} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/OMStandardIntegration/CharSet".toLowerCase(), new String[][]
			    {new String[]{null} , new String[]{null} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/ExternalAuthentication".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"LoginModule"} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/ExternalAuthentication/LoginModule".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{null} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/EmailManager".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"*"} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/EmailManager/TextScrubExpression".toLowerCase(), new String[][]
			    {new String[]{"value(Expr/name)"} , new String[]{"value(Expr/name)"} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/EmailManager/TextScrubExpression/-".toLowerCase(), new String[][]
			    {new String[]{null} , new String[]{"*"} , new String[]{"/clarifyEnv/EmailManager/TextScrubExpression/Expr[name='-']"} , new String[]{null} });
			
			// The attribute slot holds four entries, both the value(...) forms and the plain ones.
			m_toASChashMap.put("/clarifyEnv/EmailManager/TextScrubExpression/Expr".toLowerCase(), new String[][]
			    {new String[]{"value(name)", "value(following-sibling::Expr/name)"} , new String[]{"value(name)", "value(following-sibling::Expr/name)"} , new String[]{null} , new String[]{"value(name)", "value(following-sibling::Expr/name)", "name", "following-sibling::Expr/name"} });
			
			m_toASChashMap.put("/clarifyEnv/EmailManager/TextScrubExpression/Expr/-".toLowerCase(), new String[][]
			    {new String[]{"name"} , new String[]{"value"} , new String[]{"/clarifyEnv/EmailManager/TextScrubExpression/Expr[name='-']"} , new String[]{"name" } });
			
			m_toASChashMap.put("/clarifyEnv/EmailManager/BouncedExpression".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"*"} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/EmailManager/BouncedExpression/Text".toLowerCase(), new String[][]
			    {new String[]{"value(Expr/name)"} , new String[]{"value(Expr/name)"} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/EmailManager/BouncedExpression/Text/Expr".toLowerCase(), new String[][]
			    {new String[]{"value(name)", "value(following-sibling::Expr/name)"} , new String[]{"value(name)", "value(following-sibling::Expr/name)"} , new String[]{null} , new String[]{"value(name)", "value(following-sibling::Expr/name)", "name", "following-sibling::Expr/name"} });
			
			m_toASChashMap.put("/clarifyEnv/EmailManager/BouncedExpression/Text/Expr/-".toLowerCase(), new String[][]
			    {new String[]{"name"} , new String[]{"value"} , new String[]{"/clarifyEnv/EmailManager/BouncedExpression/Text/Expr[name='-']"} , new String[]{"name" } });
			
			m_toASChashMap.put("/clarifyEnv/EmailManager/BouncedExpression/Text/-".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"*"} , new String[]{"/clarifyEnv/EmailManager/BouncedExpression/Text/Expr[name='-']"} , new String[]{"*" } });
			
			m_toASChashMap.put("/clarifyEnv/EmailManager/BouncedExpression/Sender".toLowerCase(), new String[][]
			    {new String[]{"value(Expr/name)"} , new String[]{"value(Expr/name)"} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/EmailManager/BouncedExpression/Sender/Expr".toLowerCase(), new String[][]
			    {new String[]{"value(name)", "value(following-sibling::Sender/name)"} , new String[]{"value(name)", "value(following-sibling::Sender/name)"} , new String[]{null} , new String[]{"value(name)", "value(following-sibling::Sender/name)", "name", "following-sibling::Sender/name"} });
			
			m_toASChashMap.put("/clarifyEnv/EmailManager/BouncedExpression/Sender/Expr/-".toLowerCase(), new String[][]
			    {new String[]{"name"} , new String[]{"value"} , new String[]{"/clarifyEnv/EmailManager/BouncedExpression/Sender/Expr[name='-']"} , new String[]{"name" } });
			
			m_toASChashMap.put("/clarifyEnv/EmailManager/BouncedExpression/Sender/-".toLowerCase(), new String[][]
			    {new String[]{null} , new String[]{"*"} , new String[]{"/clarifyEnv/EmailManager/BouncedExpression/Sender/Expr[name='-']"} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/EmailManager/BouncedExpression/OutOfOffice".toLowerCase(), new String[][]
			    {new String[]{"value(Expr/name)"} , new String[]{"value(Expr/name)"} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/EmailManager/BouncedExpression/OutOfOffice/Expr".toLowerCase(), new String[][]
			    {new String[]{"value(name)", "value(following-sibling::OutOfOffice/name)"} , new String[]{"value(name)", "value(following-sibling::OutOfOffice/name)"} , new String[]{null} , new String[]{"value(name)", "value(following-sibling::OutOfOffice/name)", "name", "following-sibling::OutOfOffice/name"} });
			
			m_toASChashMap.put("/clarifyEnv/EmailManager/BouncedExpression/OutOfOffice/Expr/-".toLowerCase(), new String[][]
			    {new String[]{"name"} , new String[]{"value"} , new String[]{"/clarifyEnv/EmailManager/BouncedExpression/OutOfOffice/Expr[name='-']"} , new String[]{"name" } });
			
			m_toASChashMap.put("/clarifyEnv/EmailManager/BouncedExpression/OutOfOffice/-".toLowerCase(), new String[][]
			    {new String[]{null} , new String[]{"*"} , new String[]{"/clarifyEnv/EmailManager/BouncedExpression/OutOfOffice/Expr[name='-']"} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/DataMapper".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"DatamapInitializationFiles"} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/DataMapper/DatamapInitializationFiles".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"*"} , new String[]{null} , new String[]{"*"} });
			
			// Only the read-node slot is set, so this wildcard serves getMappedNode and nothing
			// else.
			m_toASChashMap.put("/clarifyEnv/DataMapper/DatamapInitializationFiles/-".toLowerCase(), new String[][]
			    {new String[]{null} , new String[]{null} , new String[]{"/clarifyEnv/DataMapper/DatamapInitializationFiles/File[name='-']"} , new String[]{null } });
			
			m_toASChashMap.put("/clarifyEnv/DataMapper/DatamapInitializationFiles/File".toLowerCase(), new String[][]
			    {new String[]{"value(name)", "value(following-sibling::File/name)"} , new String[]{"value(name)", "value(following-sibling::File/name)"} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/DataMapper/DatamapInitializationFiles/File/-".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{null} , new String[]{"/clarifyEnv/DataMapper/DatamapInitializationFiles/File[name='-']"} , new String[]{"*" } });
			
			m_toASChashMap.put("/clarifyEnv/CustTools".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"*"} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/ClfySessionRequestTypes".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"*"} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/ClfySessionRequestTypes/RequestType".toLowerCase(), new String[][]
			    {new String[]{"value(name)", "value(following-sibling::RequestType/name)"} , new String[]{"value(name)", "value(following-sibling::RequestType/name)"} , new String[]{null} , new String[]{null} });
			
			m_toASChashMap.put("/clarifyEnv/ClfySessionRequestTypes/RequestType/-".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{null} , new String[]{"/clarifyEnv/ClfySessionRequestTypes/RequestType[name='-']"} , new String[]{"*" } });
			
			// Children of ClfySessionRequestTypes map to a named RequestType element.
			m_toASChashMap.put("/clarifyEnv/ClfySessionRequestTypes/-".toLowerCase(), new String[][]
			    {new String[]{null} , new String[]{null} , new String[]{"/clarifyEnv/ClfySessionRequestTypes/RequestType[name='-']"} , new String[]{null } });
			
			m_toASChashMap.put("/clarifyEnv/MellanoProcMgr".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{"*"} , new String[]{null} , new String[]{"*"} });
			
			m_toASChashMap.put("/clarifyEnv/MellanoProcMgr/ProcessMonitor".toLowerCase(), new String[][]
			    {new String[]{"*"} , new String[]{null} , new String[]{null} , new String[]{"*"} });

			//fill simulate tags
			m_toASChashMap.put("/clarifyEnv/ServiceSimulation".toLowerCase(), new String[][]
			    {new String[]{"simulate"} , new String[]{null} , new String[]{null} , new String[]{"simulate"} });

			//fill simulate tags
			m_toASChashMap.put("/clarifyEnv/ServiceSimulation/-".toLowerCase(), new String[][]
			    {new String[]{"simulate"} , new String[]{"value(Service/name)"} , new String[]{null} , new String[]{"simulate"} });
		
		}
	}
	
	/**
	 * Thread Safe SystemConfig singleton provider
	 * 
	 * @param application
	 * @return
	 */
	public static synchronized SystemConfig getInstance(final Application application) {
		// The application argument is not used; the constructor uses its own shared Application.
		// If the constructor throws, the field stays null and the next call tries again.
		if(s_singletonInstance == null) {
			s_singletonInstance = new SystemConfig();
		}
		
		return s_singletonInstance;
	}	
	
	/**
	 * Not synchronized and does not create anything: it returns null until
	 * getInstance(Application) has succeeded once.
	 */
	public static SystemConfig getInstance() {
		return s_singletonInstance;
	}	
	
	/**
	 * Set only inside the synchronized getInstance(Application).
	 */
	private static SystemConfig s_singletonInstance = null;

	/**
	 * return the log of config and then clear it 
	 * @return
	 */
	public String getConfigLog() {

		// m_logged is static, so the first call in the class's lifetime gets the log and every
		// later call gets null.
		if (m_logged) {
			return null;
		}
		m_logged = true;

		String temp = m_log;
		// The reference is cleared so the log text is not kept after it is handed out.
		m_log = null;
		return temp;
	}
	
	/**
	 * Decrypt ASC encrypted value.
	 * @param encryptedValue must be encrypted by ASC scipt.
	 * @return Decrypted value
	 */
	public String decryptASCValue(final String encryptedValue) {
		try {
			// Decryption is done by the configuration manager.
			return m_configManager.decrypt(encryptedValue);
		} catch (ConfigException e) {
			// On failure the full stack trace is written into a string and put into the CboError
			// message, together with the input value.
			final StringWriter sw = new StringWriter();
			final PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);  
			throw new CboError (CONFIG_TRACE_TOPIC_NAME, 1, 
					"ASC encountered error while trying to decrypt value : " + encryptedValue + ". Error is: " + sw.toString()); 
		}
	}
}
