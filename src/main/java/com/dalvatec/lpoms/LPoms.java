/*
 * Holds the single process-wide LPoms object, which reads the environment configuration, picks the
 * database type and connection settings, and owns seven channel slots of LPomsSvc database
 * services kept per thread. initialize() runs once under m_LPomsInitCrSect. It loads version
 * stamps, the data dictionary, UAMS settings, the objid cache and the database clock offset. Every
 * database operation borrows a service with getDataSvc() and hands it back with returnDataSvc(),
 * normally in a finally block. The public entry points (login, sessions, queries, mod sets,
 * licensing, numbering schemes) copy timings into caller arrays and put failures into errorInfo[0]
 * instead of throwing. Most state is static and shared across threads, guarded by separate lock
 * objects, and a periodic sweep drops the services and session connections of threads that have
 * ended.
 */
package com.dalvatec.lpoms;

import mellano.core.objidgen.ObjidGenStats;

import com.dalvatec.cbo.AppSrvrSpHelper;
import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.KJniDisp;
import com.dalvatec.cbo.SeverityLevel;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Construction is private: the static m_instance initializer and getInstance() create the object,
 * and clone() refuses copies, so all callers share one set of channels, configuration and
 * dictionary.
 */
public class LPoms {
	static final boolean CBO_LICENSING = true;
	static final boolean DEV_DISABLE_LICENSING = false;

	/**
	 * Set from MaxLimitForReQuery near the end of initialize(); until then it reads "0", and it is
	 * handed out as text without being parsed here.
	 */
	static String g_strMaxLimitForReQuery = "0";

	static final String JDBC_DRIVER_CLASS_ORACLE = "oracle.jdbc.pool.OracleDataSource";
	static final String JDBC_DRIVER_CLASS_MSSQL = "com.microsoft.sqlserver.jdbc.SQLServerDataSource";
	static final String JDBC_DRIVER_CLASS_ODBC = "sun.jdbc.odbc.ee.DataSource";

	/**
	 * Connection settings for one channel. For the default channel, setDefaultConnectInfo fills
	 * either the JDBC group (no application-server name and no remote connect) or the JNDI group,
	 * and the other group stays null; the alternate-channel methods fill the JDBC group directly.
	 */
	public class DBConnInfo {
		String m_strJdbcServer;
		String m_strJdbcDbName;
		String m_strJdbcPortNum;
		/**
		 * Default 20; setDefaultConnectInfo overwrites it with a value clamped to 10..256, and
		 * getDataSvc copies it into every per-thread service it reuses.
		 */
		int m_nJdbcConnPoolSize = 20;
		String m_strJdbcUserName;
		String m_strJdbcPassword;

		String m_strJndiDataSourceName;
		String m_strJndiNonXADataSourceName;
		String m_strJndiUserName;
		String m_strJndiPassword;
		String m_strJdbcDriver;
		boolean m_bCheckVendorConn;
		String m_strJdbcURL;
		/**
		 * setDefaultConnectInfo sets this together with m_strJdbcURL, and only after checking that
		 * jdbc_url is non-empty.
		 */
		boolean m_bJdbcUrlEnable = false;

		/**
		 * The six-argument form stores the JNDI user and password as empty strings, not null; the
		 * eight-argument form stores whatever is passed, including null.
		 */
		public DBConnInfo(String strJdbcServer, String strJdbcDbName, String strJdbcPort,
				String strJdbcUser, String strJdbcPassword, String strJndiDataSource) {
			m_strJdbcServer = strJdbcServer;
			m_strJdbcDbName = strJdbcDbName;
			m_strJdbcPortNum = strJdbcPort;
			m_strJdbcUserName = strJdbcUser;
			m_strJdbcPassword = strJdbcPassword;
			m_strJndiDataSourceName = strJndiDataSource;
			m_strJndiUserName = "";
			m_strJndiPassword = "";
		}

		public DBConnInfo(String strJdbcServer, String strJdbcDbName, String strJdbcPort,
				String strJdbcUser, String strJdbcPassword, String strJndiDataSource,
				String strJndiUser, String strJndiPassword) {
			m_strJdbcServer = strJdbcServer;
			m_strJdbcDbName = strJdbcDbName;
			m_strJdbcPortNum = strJdbcPort;
			m_strJdbcUserName = strJdbcUser;
			m_strJdbcPassword = strJdbcPassword;
			m_strJndiDataSourceName = strJndiDataSource;
			m_strJndiUserName = strJndiUser;
			m_strJndiPassword = strJndiPassword;
		}

		void setConnPoolSize(int nSize) {
			m_nJdbcConnPoolSize = nSize;
		}

		void setNonXADataSourceName(String strName) {
			m_strJndiNonXADataSourceName = strName;
		}

		void setJdbcURL(String strJdbcUrl) {
			m_strJdbcURL = strJdbcUrl;
		}

		void setJdbcURLEnable(boolean bJdbcUrlEnable) {
			m_bJdbcUrlEnable = bJdbcUrlEnable;
		}
	}

	/**
	 * Pairs the numeric database type from getDbTypeFromConfig (0, 1 or 2) with the DataSource
	 * class name chosen for it in setDbType.
	 */
	class DBConnType {
		int m_nDbType;
		String m_jdbcDriverClass;

		DBConnType(int nDbType, String strJdbcDriverClass) {
			m_nDbType = nDbType;
			m_jdbcDriverClass = strJdbcDriverClass;
		}
	}

	/**
	 * Tuning and trace settings filled by loadConfigInfo from the environment. Fields without an
	 * explicit default stay 0, false or null unless loadConfigInfo sets them, and refreshConfig
	 * with flag bit 1 replaces the whole object rather than updating it in place.
	 */
	class DBConfigInfo {
		boolean m_bTraceSql;
		boolean m_bBatch;
		boolean m_bCvtToPosOp;
		boolean m_bStripDelimit;
		char m_chBindPrefix;
		int m_nConnectId;
		int m_nSqlBufMax;
		int m_nInCount;
		String m_ProgId;
		String m_DbUser;
		String m_DbNameFromHeader;
		java.sql.Date m_DbLastModify;
		String m_DbmsVer;
		String m_ServerTZ;
		String m_MasterTZ;
		String m_TableQualifier;
		int m_nSchemaRev;
		String m_strCustDbVer;
		int m_nSiteId;
		int m_nDbRev;
		int m_nDbFlags;
		int m_nDbType;
		int m_nUserCodepageId;
		/**
		 * The default of 1 never survives loading: loadConfigInfo always sets 2000.
		 */
		int m_nBlobMaxMb = 1;
		boolean m_bWinAuthen;
		boolean m_bCharsetConvert;
		int m_nPrefetchRowMax;
		int m_nDbQueryTimeoutSec;
		int m_nConnRetryCount;
		String m_LocaleCharsetName;
		boolean m_bCanUsePCNumLimit;
		int m_nDefaultLang;
		int m_nQuerySize;
		int m_nDbTime;
		boolean m_bDataChangeEvents = true;
		boolean m_bParameterize;
		String m_strLocalTimeZone;
		/**
		 * Interval handed to Clock.isRefreshRequired by each getMasterTime overload;
		 * loadConfigInfo does not read it from configuration, so 300 stays in effect.
		 */
		int m_nClockUpdateFrequency = 300;
		int m_nMinPasswordLen = 1;
		boolean m_bOracleTraceOn;
		boolean m_bCspObjid=false;

		String m_strSeverityLevel = "WARNING";
		/**
		 * Threshold used by isSeverityEnabled. It stays WARNING when TraceSeverity holds an
		 * unrecognised name, even though loadConfigInfo's own default for that key is INFO.
		 */
		SeverityLevel m_eSeverityLevel = SeverityLevel.WARNING; // default

		boolean m_bTrace;
		boolean m_bLpomsTrace;
		boolean m_bDebug;
		boolean m_bWorkstation;
		boolean m_bJmxCounters = true; // default until read from configuration
		boolean m_bBypassAlterSess;

		/**
		 * Bit 64 of the database flags marks Unicode; e.g. flags 65 gives true and flags 1 gives
		 * false.
		 */
		boolean isUnicodeEnabled() {
			return ((m_nDbFlags & 64) != 0);
		}

		boolean IsCharsetConvert() {
			return m_bCharsetConvert;
		}

		/**
		 * Passes when the level's Value() is at least the configured threshold's Value(); with the
		 * WARNING threshold, any level whose Value() is smaller than WARNING's is dropped by
		 * log().
		 */
		boolean isSeverityEnabled(SeverityLevel eKey) {
			return (eKey.Value() >= m_eSeverityLevel.Value());
		}
	}

	static class ChannelInfo {

		String m_strJdbcDriver;
		String m_strWebServerType;
		String m_strWebServerHostUrl;
		String m_strDbDriver;
		int m_nChannelId;
		DbAccess m_dbAccess;
	}
  
	/**
	 * Filled from TraceIf_QuerySize (default 500) and TraceIf_DbTime (default 2000) in
	 * loadConfigInfo; a query size of 0 is stored as -1.
	 */
	static int g_QuerySize = 0;
	static int g_DbTime = 0;

	/**
	 * Incremented under g_LogCrSect by log() so every traced line carries a running sequence
	 * number.
	 */
	static long g_TraceSeq = 0;
	static boolean g_bInit = false;
	/**
	 * g_bInit is set only after initialize() has finished every load and is cleared by
	 * terminate_(). g_bInInit is true only while initialize() runs, so nested calls on the loading
	 * thread (through getDataSvc) return at once instead of recursing.
	 */
	static boolean g_bInInit = false;
	/**
	 * Set together by setLicOff under m_LicCrSect; isLicOff clears g_bLicOff once the expiry date
	 * has passed or when no date is given.
	 */
	static boolean g_bLicOff = false;
	static boolean g_bExpNever = false;
	static String g_strExpDate = "";

	/**
	 * Interval between dead-thread sweeps; 0 until initialize() reads
	 * LpomsUnusedThreadCleanupFrequency (seconds, default 30) and multiplies it by 1000.
	 */
	static private long m_LpomsUnusedThreadCleanupFreq; // milliseconds
	private static final String THREAD_LPOMS = "LPomsThread";

	/**
	 * Reads configuration eagerly and in a fixed order: setDefaultConnectInfo calls setDbType, and
	 * loadConfigInfo reads m_dbConnType, so swapping the two calls would fail on a null type. The
	 * constructor runs from the static m_instance initializer, so static fields declared after
	 * m_instance that carry initializers are assigned only after it returns.
	 */
	private LPoms() {
		m_appConfig = new Application(true);

		setDefaultConnectInfo(m_appConfig);
		loadConfigInfo(m_appConfig);
		// One slot per channel index 0..6. Each slot's single-entry list is stored with set() on
		// the constructing thread and later read back with getFromDefaultThread() as that
		// channel's master service.
		m_arrChannel = new DefaultThreadStorage[7];
		for(int nChannelId = 0; nChannelId < 7; nChannelId++) {
			// the LPomsSvc arrays are kept in thread storage
			LPomsSvc svc = new LPomsSvc(nChannelId, m_dbConnType, m_dbConnInfo, 
					m_dbConfigInfo, false, "", "");
			ArrayList arrList = new ArrayList();
			arrList.add(svc);

			DefaultThreadStorage svcMap = new DefaultThreadStorage();
			svcMap.set(arrList);

			m_arrChannel[nChannelId] = svcMap;
		}

		// Fixed base instant at midnight in the local time zone; version stamps are stored as
		// whole seconds since it (see loadVersionInfoFromDB). Setting HOUR to 0 together with
		// AM_PM to AM makes the 12-hour field read midnight.
		Calendar dtBase = Calendar.getInstance();
		dtBase.set(Calendar.YEAR, 1980);
		dtBase.set(Calendar.MONTH, Calendar.DECEMBER);
		dtBase.set(Calendar.DAY_OF_MONTH, 30);
		dtBase.set(Calendar.HOUR, 0);
		dtBase.set(Calendar.MINUTE, 0);
		dtBase.set(Calendar.SECOND, 0);
		dtBase.set(Calendar.MILLISECOND, 0);

		dtBase.set(Calendar.AM_PM, Calendar.AM);
		m_nBaseMilSec = dtBase.getTimeInMillis();
	}

	// WARNING! calling of this method is inherently thread-unsafe!
	static boolean isInit() {
		return g_bInit;
	}

	private void initialize() {
		initialize(false);
	}

	static String getMaxLimitForReQuery() {
		return g_strMaxLimitForReQuery;
	}

	/**
	 * Minimal callers (connection borrowing) skip loading altogether. The unsynchronized tests are
	 * a fast path and g_bInit is tested again inside the lock. Because g_bInInit is also tested
	 * before the lock, a second thread arriving during loading returns at once without waiting,
	 * which is why getDbVersionInfo and newSession add an empty synchronized block on
	 * m_LPomsInitCrSect.
	 */
	private void initialize(boolean bMinimal) {
		if ((g_bInit == true) || (g_bInInit == true) || bMinimal == true) {
			return;
		}

		synchronized(m_LPomsInitCrSect) {
			// see if someone else initialized while we were waiting
			if (g_bInit == true) {
				return;
			}
			
			// Set before any load so that the initialize(false) call made by getDataSvc on this
			// thread, while the lock is held, returns immediately. The finally resets it even on
			// failure, leaving g_bInit false so a later call starts over.
			g_bInInit = true;
			try {
				// terminate_ clears the trace object, which the loads below already use
				if(m_appTrace == null)
					m_appTrace = new Application();

				// initializing performance tracing
				if (m_Disp == null) {
					m_Disp = new KJniDisp("PerfTrace");
				}
				// Fallback unique id: host name (at most 231 characters), current milliseconds and
				// this object's hashCode joined by '_', e.g. host "host1" gives
				// "host1_<millis>_<hash>". newSession prefixes every session id with it, and a
				// host-name lookup failure aborts initialization.
				if( UtlMisc.isEmpty( m_strUniqueId ) == true ) {
					String strMcName = "";
					try{
						strMcName = InetAddress.getLocalHost().getHostName();
						if( strMcName.length() > 231 ) {
							throw new CboError( 145752267, "LPoms.initialize", new String[]{ "Computer name is too long for session id" });
						}
					}
					catch( Exception e ){
						throw new CboError( 145752267, "LPoms.initialize", new String[]{ e.toString() });
					}
					// Use the computer name, the time and unique LPoms instance number to generate a unique string
					m_strUniqueId = strMcName + "_" + Calendar.getInstance().getTimeInMillis() + "_" + hashCode();
				}

				// Fresh component array, version holder and dictionary on each run;
				// loadVersionInfoFromDB writes into m_DbVersionInfo, so it must exist before the
				// load below.
				m_nCompntVersions = new int[11];
				m_DbVersionInfo = new DdDbVersionInfo();
				m_DataDict = new DataDictionary();

				g_NumIdCacheTbl = new NumIdCacheTbl();

				// Borrowing channel 0 re-enters initialize(false), which returns at once because
				// g_bInInit is set; the finally hands the service back even if any load throws.
				LPomsSvc dataSvc = getDataSvc(0);
				try {
				// load versions to see what's changed
				loadVersionInfoFromDB(0, dataSvc);

				// don't load components or metadata if flag is set
				if (isNoLoad() == false) {
					// load dictionary data
					m_DataDict.initializeComponents(m_DbVersionInfo.s_nCompntVersions, 0);

					// Conditionally load DD from cache files only for workstation standalone env
					if (m_dbConfigInfo.m_bWorkstation == true) {
						m_DataDict.loadFromCacheFiles();
					}

					// now preload all of the metadata
					m_DataDict.prefetchMetadataLPoms();
				}

				// Skipped when only ADP is wanted or loading is off: the UAMS settings, the objid
				// cache, the clock offset and the data-change event metadata all need the full
				// schema.
				if (isOnlyAdp() == false && isNoLoad() == false) {

					loadUamsConfiguration(m_DbVersionInfo);

					g_NumIdCacheTbl.init(dataSvc);
					// getting time delta between db server and web server for remote mode
					Clock myMasterTime = new Clock();
					Calendar currTime = Calendar.getInstance();
					dataSvc.getMasterTime(myMasterTime, m_DataDict);
					Calendar dbTime = myMasterTime.getMasterTime();
					Calendar presentTime = Calendar.getInstance();
					long diffTime = (dbTime.getTimeInMillis() - presentTime.getTimeInMillis());
					// adjust the delta by the time elapsed since before the db time was read
					Calendar newTime = Calendar.getInstance();
					// Offset is the database clock minus the local clock, plus the time that
					// passed before the database read began. Example: currTime 1000 ms, database
					// reports 8000, presentTime 3000 gives diff 5000; newTime 3000 adds 3000 -
					// 1000 = 2000, so m_dwDeltaTime = 7000 / 1000 = 7 seconds.
					m_dwDeltaTime = (int)((diffTime +newTime.getTimeInMillis() - currTime.getTimeInMillis())/1000);
					UtlSessionContext.g_dwDeltaTime = m_dwDeltaTime;
					String strBuf = "Delta Time in LPOMS: " + m_dwDeltaTime;
					traceInfo("lpoms", strBuf, SeverityLevel.INFO);
					
					boolean bTraceDaEvt = m_dbConfigInfo.m_bTrace && m_dbConfigInfo.m_bLpomsTrace;
					m_daEvtMetadata.initialize(dataSvc, m_DataDict, m_dbConfigInfo.m_bDataChangeEvents,
							bTraceDaEvt, false);
							
				}
				}
				finally {
					returnDataSvc(dataSvc);
				}
				
				LPomsConsts.initResultSetMetaData();

				// Seconds from configuration times 1000; a non-numeric value makes Long.valueOf
				// throw, which aborts initialize() with g_bInit still false.
				m_LpomsUnusedThreadCleanupFreq = 
						Long.valueOf(m_appTrace.getEnvConfigItem("LpomsUnusedThreadCleanupFrequency", "30")) * 1000;
				traceInfo(THREAD_LPOMS, "Unused threads will be cleaned every " +
						m_LpomsUnusedThreadCleanupFreq + " ms.", SeverityLevel.CONFIG);
				
				// RefreshDataDictionaryFrequency is in hours: a negative value means startup only,
				// 0 means every new session, a positive value a schedule anchored at
				// RefreshDataDictionaryBaseTime (see determineToRefresh).
				m_refreshDDFreq = Integer.valueOf( m_appTrace.getEnvConfigItem( "RefreshDataDictionaryFrequency", "0" ));
				if(m_appTrace == null)
					m_appTrace = new Application();
				g_strMaxLimitForReQuery=m_appTrace.getEnvConfigItem("MaxLimitForReQuery", "0");
				if( m_refreshDDFreq <= -1 ) {
					traceInfo( "ddrefresh", "DataDictionary is configured to refresh ONLY during server startup.", SeverityLevel.CONFIG );
				}
				else if( m_refreshDDFreq == 0 ) {
					traceInfo( "ddrefresh","DataDictionary is configured to refresh for every new Session.", SeverityLevel.CONFIG );
				}
				else if( m_refreshDDFreq > 0) {
					traceInfo( "ddrefresh","DataDictionary is configured to refresh every " + m_refreshDDFreq + " hrs.", SeverityLevel.CONFIG );
					calculateDDRefreshBaseTime();
				}

				// Set last, after every load succeeded, so any earlier exception leaves the object
				// uninitialized and the next call retries the whole sequence.
				g_bInit = true;
			}
			finally {
				g_bInInit = false;
			}
		}
	}

	/**
	 * Builds m_strUniqueId from one objid string of the "case" table when no id exists yet; it
	 * holds m_LPomsInitCrSect so it cannot interleave with initialize(), which also writes the id.
	 */
	void initSessionUniqueId() {
		int nTypeId = 0;
		synchronized( m_LPomsInitCrSect ) {
			if( UtlMisc.isEmpty( m_strUniqueId ) == true ) {
				LPomsSvc	svc = null;
				try{
					svc = getDataSvc( 0 );
					// get one objid string from the objid generator
					nTypeId = m_DataDict.findBaseTable( "case" ).getId();
					String[] strObjid = svc.getTableStringGuid( nTypeId, 1 );
					if( strObjid == null || strObjid.length != 1 ) {
						throw new CboError( 145752267, "LPoms.initSessionUniqueId", new String[]{ "Got unexpected number of objid strings from the Objid Generator" });
					}
					// Example: for "AB(12(x" the first '(' is at 2 and the second at 5, so the id
					// is "AB" + "12" = "AB12". A '(' at index 0 or a missing second '(' is
					// rejected.
					int nFirstIdx = strObjid[0].indexOf('(');
					if( nFirstIdx < 1 ) {
						throw new CboError( 145752267, "LPoms.initSessionUniqueId", new String[]{ "Unexpected format of objid strings" });
					}
					int nSecondIdx = strObjid[0].indexOf('(', nFirstIdx+1 );
					if( nSecondIdx < 1 ) {
						throw new CboError( 145752267, "LPoms.initSessionUniqueId", new String[]{ "Unexpected format of objid strings" });
					}
					// the unique id is the text before the first '(' followed by the text between the first and second '('
					m_strUniqueId = strObjid[0].substring(0, nFirstIdx) +
							strObjid[0].substring(nFirstIdx+1, nSecondIdx);
				}
				catch (CboError e) {
					throw e;
				}
				catch (Throwable t) {
					// Any non-CboError Throwable is wrapped, so callers only ever see CboError;
					// the finally returns the service, and returnDataSvc ignores null when
					// getDataSvc itself failed.
					throw new CboError( 145752267, "LPoms.initSessionUniqueId", new String[]{t.toString()});
				}
				finally {
					returnDataSvc( svc );
				}
			}
		}
	}

	/**
	 * Static wrapper that builds connection info with empty JNDI credentials and applies it
	 * without loading the data dictionary, since passing false to setDbConnectInfo_ sets the
	 * no-load flag. Returns 0 on success; failures arrive as a thrown CboError.
	 */
	public static int setAlternateDBInfoBasic(int nConnId, String strJdbcServer, String strJdbcDbName,
			String strJdbcPort, String strJdbcUser, String strJdbcPassword, String strJndiDataSource) {
		LPoms poms = getInstance();
		DBConnInfo connInfo = poms.new DBConnInfo(strJdbcServer, strJdbcDbName, strJdbcPort,
				strJdbcUser, strJdbcPassword, strJndiDataSource);
		poms.setDbConnectInfo_(nConnId, connInfo, false);
		return 0;
	}

	/**
	 * Reuses the configured server, port and database name but puts in the given credentials. The
	 * channel must not be connected yet, since setDbConnectInfo_ throws otherwise, and the data
	 * dictionary is loaded for it.
	 */
	public void setAlternateUserInfo_(Application app, int nChannelNum,
			String strJdbcUser, String strJdbcPassword) {
		String strJdbcServer = app.getEnvConfigItem("jdbc_db_server", "");
		if (strJdbcServer.length() == 0) {
			throw new CboError(145752267, "LPoms.setDefaultConnectInfo", 
					new String[] {"jdbc_db_server is not configured"});
		}
		String strJdbcPort = app.getEnvConfigItem("jdbc_db_port", "");
		if (strJdbcPort.length() == 0) {
			// Port defaults by database type: 0 gives 1521, 1 gives 1433, any other type 50000.
			if (m_dbConnType.m_nDbType == 0) {
				strJdbcPort = "1521";
			}
			else if (m_dbConnType.m_nDbType == 1) {
				strJdbcPort = "1433";
			}
			else {
				// for now return default for DB2
				strJdbcPort = "50000"; 
			}
		}

		String strJdbcDbName = app.getEnvConfigItem("jdbc_db_name", "");
		if (strJdbcDbName.length() == 0) {
			throw new CboError( 145752267, "Lpoms.setDefaultConnectInfo", 
					new String[] {"jdbc_db_name is not configured"});
		}

		DBConnInfo connInfo = new DBConnInfo(strJdbcServer, strJdbcDbName, strJdbcPort,
				strJdbcUser, strJdbcPassword, "", "", "");
		setDbConnectInfo_(nChannelNum, connInfo, true);
	}

	/**
	 * Public channel numbers 1..5 map to slots 2..6 (slot = number + 1); 0 and anything from 6 up
	 * are rejected. Example: closeChannel(3) works on slot 4.
	 */
	public void closeChannel(int nChannelNum) {
		if (m_instance == null) {
			getInstance();
		}
		if (nChannelNum == 0 || nChannelNum >= m_arrChannel.length - 1) {
			throw new CboError(145752267, "LPoms.closeChannel", 
				new String[] {"invalid channel number"});
		}
		if( nChannelNum != 0 ) {
			nChannelNum++; // For now, channel id is always with an offset of +1
		}
		
		DefaultThreadStorage svcMap = m_arrChannel[nChannelNum];
		
		synchronized(g_SvcArrCrSect) {
			// The master service on the default thread decides whether the channel is open; an
			// unconnected channel returns without touching any thread's services.
			LPomsSvc svc = ((ArrayList<LPomsSvc>)svcMap.getFromDefaultThread()).get(0);
			if (svc.isConnected_() == false) {
				return;
			}

			// disconnect the services of every thread registered on this channel
			Iterator itr = svcMap.entrySet().iterator();
			ArrayList arr = null;
			while( itr.hasNext() ) {
				Map.Entry keyObj = (Map.Entry) itr.next();
				arr = (ArrayList) keyObj.getValue();
				// Every thread's list on the slot is disconnected in turn; when a service is found
				// in use the error is thrown after the services visited before it have already
				// been disconnected.
				for (int i = 0; i < arr.size(); i++) {
					svc = (LPomsSvc)arr.get(i);
					if (svc.isInUse() == true) {
						throw new CboError(145752267, "LPoms.closeChannel", 
							new String[] {"cannot close channel # " + nChannelNum + 
								" because it is currently in use"});
					}
					svc.disconnect();
				}
			}
		}
	}

	/**
	 * Reads the default channel's connection settings once at construction. JDBC keys are read
	 * only when no application-server name is reported and remote connect is off, JNDI keys
	 * otherwise, so exactly one group is non-null in the resulting DBConnInfo.
	 */
	private void setDefaultConnectInfo(Application app) {

		// find the Db type
		setDbType();
		String strJdbcServer = null;
		String strJdbcPort = null;
		String strJdbcDbName = null;
		String strJdbcUser = null;
		String strJdbcPassword = null;

		String strJndiUser = null;
		String strJndiPassword = null;
		String strJndiDataSource = null;
		String strJndiNonXADataSource = null;

		String strContainerType = null;
		String strContainerName = null;
		String strJdbcUrlEnable = "n";
		String strJdbcUrl = "";
		// When AppSrvrSpHelper is absent the lookup fails with NoClassDefFoundError; both names
		// then stay null and the JDBC branch below is taken.
		try {
			strContainerType = AppSrvrSpHelper.getWebServerType();
			strContainerName = AppSrvrSpHelper.getServerName();
		} catch (NoClassDefFoundError e) {
			// AppSrvrSpHelper may not be on the class path; no container then
		}

		// only load jdbc config info if needed
		if (UtlMisc.isEmpty(strContainerName) && !m_bRemoteConnect ) {
			strJdbcServer = app.getEnvConfigItem("jdbc_db_server", "");
			if (strJdbcServer.length() == 0) {
				throw new CboError(145752267, "LPoms.setDefaultConnectInfo", 
						new String[] {"jdbc_db_server is not configured"});
			}
			strJdbcPort = app.getEnvConfigItem("jdbc_db_port", "");
			if (strJdbcPort.length() == 0) {
				if (m_dbConnType.m_nDbType == 0) {
					strJdbcPort = "1521";
				}
				else if (m_dbConnType.m_nDbType == 1) {
					strJdbcPort = "1433";
				}
				else {
					// for now return default for DB2
					strJdbcPort = "50000"; 
				}
			}

			strJdbcDbName = app.getEnvConfigItem("jdbc_db_name", "");
			if (strJdbcDbName.length() == 0) {
				throw new CboError( 145752267, "Lpoms.setDefaultConnectInfo", 
						new String[] {"jdbc_db_name is not configured"});
			}

			strJdbcUser = app.getEnvConfigItem("Login_Name", "");
			strJdbcPassword = app.getEnvConfigItem("Db_Password", "");
			strJdbcUrlEnable = app.getEnvConfigItem("jdbc_url_enable", "n");
			strJdbcUrl = app.getEnvConfigItem("jdbc_url", "");
		}
		// only load jndi config info if web container is running
		if(!UtlMisc.isEmpty(strContainerName) || m_bRemoteConnect){
			strJndiDataSource = app.getEnvConfigItem("app_server_datasource", "");
			// The JNDI login and password are read only when a datasource is named, and they are
			// required only with debug_remote_conn set.
			if (strJndiDataSource.length() != 0) { // not required if XA is not desired
				strJndiUser = app.getEnvConfigItem("app_server_login_name", "");
				if (strJndiUser.length() == 0 && m_bRemoteConnect) {
					throw new CboError(145752267, "Lpoms.setDefaultConnectInfo", 
							new String[] {"app_server_login_name is not configured"});
				}
				strJndiPassword = app.getEnvConfigItem("app_server_password", "");
				if (strJndiPassword.length() == 0 && m_bRemoteConnect) {
					throw new CboError(145752267, "Lpoms.setDefaultConnectInfo", 
							new String[] {"app_server_password is not configured"});
				}
			}
			// Non-XA data source is optional
			strJndiNonXADataSource = app.getEnvConfigItem("app_server_nonxa_datasource", "");
		}
		// Clamped to 10..256: e.g. 5 becomes 10, 300 becomes 256, the default 20 is kept.
		int nConnPoolSize = app.getEnvConfigNum_("Db_connpoolsize", 20);
		if (nConnPoolSize < 10) {
			// setting connection pool size to minimum 10
			nConnPoolSize = 10;
		}
		else if (nConnPoolSize > 256) {
			nConnPoolSize = 256;
		}
		// create and store connection info object
		m_dbConnInfo = new DBConnInfo( strJdbcServer, strJdbcDbName, strJdbcPort, strJdbcUser, strJdbcPassword,
				strJndiDataSource, strJndiUser, strJndiPassword);
		if(!UtlMisc.isEmpty(strJndiNonXADataSource)) {
			m_dbConnInfo.setNonXADataSourceName( strJndiNonXADataSource );
		}
		m_dbConnInfo.setConnPoolSize(nConnPoolSize);
		m_dbConnInfo.m_bCheckVendorConn = app.getEnvConfigBool_("check_vendor_conn", "n");
		// jdbc_url_enable is compared case-insensitively with "y"; enabling it with an empty
		// jdbc_url makes construction fail.
		if (strJdbcUrlEnable.compareToIgnoreCase("y") == 0) {
			if (strJdbcUrl.length() == 0) {
				throw new CboError( 145752267, "Lpoms.setDefaultConnectInfo", 
						new String[] {"jdbc_url is not configured"});
			}
			m_dbConnInfo.setJdbcURLEnable(true);
			m_dbConnInfo.setJdbcURL(strJdbcUrl);
		}
	}

	/**
	 * Maps db_driver and db_type to 0 (Oracle with Oracle90 or Oracle10), 1 (OleDB with Mssql70 or
	 * Mssql2005) or 2 (Odbc, db_type not read); any other combination throws. As a side effect it
	 * refreshes m_bRemoteConnect, and it creates m_appConfig if that is still null.
	 */
	private static int getDbTypeFromConfig() {
		if (m_appConfig == null) {
			m_appConfig = new Application(true);
		}
		m_bRemoteConnect = m_appConfig.getEnvConfigBool_("debug_remote_conn", "n");
		int nDbType = -1;
		String strName;
		String strType = m_appConfig.getEnvConfigItem("db_driver", "Oracle");
		boolean bError = false;
		if (strType.compareToIgnoreCase("Oracle") == 0) {
			strName = m_appConfig.getEnvConfigItem("db_type", "Oracle90");
			if (strName.compareToIgnoreCase("Oracle90") == 0) {
				nDbType = 0;
			}
			else if (strName.compareToIgnoreCase("Oracle10") == 0) {
				nDbType = 0;
			}
			else {
				bError = true;
			}
		}
		else if (strType.compareToIgnoreCase("OleDB") == 0) {
			strName = m_appConfig.getEnvConfigItem("db_type", "Mssql70");
			if (strName.compareToIgnoreCase("Mssql70") == 0) {
				nDbType = 1;
			}
			else if (strName.compareToIgnoreCase("Mssql2005") == 0) {
				nDbType = 1;
			}
			else { 
				bError = true;
			}
		}
		else if (strType.compareToIgnoreCase("Odbc") == 0) {
			nDbType = 2;
		}
		else {
			bError = true;
		}
		if (bError == true) {
			throw new CboError(145752267, "Lpoms.getDbTypeFromConfig", new String[]{"unknown db type"});
		}
		return nDbType;
	}

	/**
	 * Turns the numeric type into the DataSource class name; type 0 is recognised through
	 * PPOMS_DBTYPE_ORACLE_ALL rather than a plain equality test.
	 */
	private void setDbType() {
		int nDbType = getDbTypeFromConfig();
		String strJdbcDriverClass = "";
		boolean bError = false;

		if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType) == true) {
			strJdbcDriverClass = JDBC_DRIVER_CLASS_ORACLE;
		}
		else if (nDbType == 1) {
			strJdbcDriverClass = JDBC_DRIVER_CLASS_MSSQL;
		}
		else if (nDbType == 2) {
			strJdbcDriverClass = JDBC_DRIVER_CLASS_ODBC;
		}
		else {
			bError = true;
		}
		if (bError == true) {
			throw new CboError(145752267, "LPoms.setDbType", new String[]{"unknown db type"});
		}
		m_dbConnType = new DBConnType(nDbType, strJdbcDriverClass);
	}

	/**
	 * Reads the port through a fresh Application on each call; when no instance exists the type
	 * checks read configuration again. A type that passes none of the three checks leaves the
	 * empty string.
	 */
	public static String getJdbcPort() {
		Application app = new Application(true);
		String strJdbcPort = app.getEnvConfigItem("jdbc_db_port", "");
		if (strJdbcPort.length() == 0) {
			if (LPoms.isOracle()) {
				strJdbcPort = "1521";
			}
			else if (LPoms.isMssql()) {
				strJdbcPort = "1433";
			}
			else if ( LPoms.isDB2() ){
				// for now return default for DB2
				strJdbcPort = "50000"; 
			}
		}
		
		return strJdbcPort;
	}

	/**
	 * Replaces m_dbConfigInfo with a new object filled from configuration; m_dbConnType must
	 * already be set. Several out-of-range values are replaced by fixed fallbacks rather than
	 * clamped, as noted below.
	 */
	private void loadConfigInfo(Application app) {
		m_dbConfigInfo = new DBConfigInfo();
		m_dbConfigInfo.m_nDbType = m_dbConnType.m_nDbType;
		m_dbConfigInfo.m_bCharsetConvert = app.getEnvConfigBool_("CharsetConvert", "y"); 
		m_dbConfigInfo.m_bDataChangeEvents = app.getEnvConfigBool_("DataChangeEvents", "y");
		m_dbConfigInfo.m_bBatch = app.getEnvConfigBool_("Db_Batch", "y");
		m_dbConfigInfo.m_bParameterize = app.getEnvConfigBool_("Db_Parameterize", "y"); 
	    m_dbConfigInfo.m_nBlobMaxMb = 2000;
		m_dbConfigInfo.m_bTrace = app.getEnvConfigBool_("Trace", "n");
		if (m_dbConfigInfo.m_bTrace == true) {
			String strTraceKeys = app.getEnvConfigItem("TraceKeys", "");
			// Trace keys are found by substring search, so "lpoms" and "sql" are recognised
			// anywhere in TraceKeys, and only while Trace is on.
			if (strTraceKeys.indexOf("lpoms") > -1) {
				m_dbConfigInfo.m_bLpomsTrace = true;
			}
			if (strTraceKeys.indexOf("sql") > -1) {
				m_dbConfigInfo.m_bTraceSql = true;
			} 
		}
		
		m_dbConfigInfo.m_bDebug = app.getEnvConfigBool_("debug", "n");
		m_dbConfigInfo.m_nDefaultLang = app.getEnvConfigNum_("CLR_LOC", 1033);
		m_dbConfigInfo.m_bWorkstation	= app.getEnvConfigItem("MachineRole", "").compareToIgnoreCase("WorkStation") == 0;
		m_dbConfigInfo.m_strLocalTimeZone = app.getEnvConfigItem( "Timezone", "" );

		m_dbConfigInfo.m_bOracleTraceOn = app.getEnvConfigBool_("oracle_sql_trace_on", "n");
		m_dbConfigInfo.m_nSqlBufMax = app.getEnvConfigNum_("Db_MaxStmtSize", 20000);
		// Outside 1024..120000 resets to 8192, not to the 20000 default: e.g. 500 gives 8192,
		// 50000 is kept.
		if( m_dbConfigInfo.m_nSqlBufMax < 1024 || m_dbConfigInfo.m_nSqlBufMax > 120000 )
			m_dbConfigInfo.m_nSqlBufMax = 8192;
		m_dbConfigInfo.m_nInCount = app.getEnvConfigNum_("Db_MaxInCount", 128);
		// A count of 0 or 1 (or negative) is stored as 0.
		if( m_dbConfigInfo.m_nInCount <= 1 )
			m_dbConfigInfo.m_nInCount = 0;
		m_dbConfigInfo.m_nPrefetchRowMax = app.getEnvConfigNum_("Db_MaxPrefetchRows", 2048);
		// Outside 0..16384 the prefetch limit goes back to 2048.
		if( m_dbConfigInfo.m_nPrefetchRowMax < 0 || m_dbConfigInfo.m_nPrefetchRowMax > 16384 ) {
			m_dbConfigInfo.m_nPrefetchRowMax = 2048;
		}

		m_dbConfigInfo.m_bTraceSql = isSqlTraceEnabled();

		// Half of Db_MaxReconnectSec with a floor of 5: the default 10 gives 5, 30 gives 15, 4
		// gives 2 and is raised to 5.
		m_dbConfigInfo.m_nConnRetryCount = app.getEnvConfigNum_("Db_MaxReconnectSec", 10)/2;
		if( m_dbConfigInfo.m_nConnRetryCount < 5 ){
			m_dbConfigInfo.m_nConnRetryCount = 5; // limit retries to at least 5
		}
		m_dbConfigInfo.m_nDbQueryTimeoutSec = app.getEnvConfigNum_("Db_QueryTimeoutSec", 0);
		if( m_dbConfigInfo.m_nDbQueryTimeoutSec < 0 ){
			m_dbConfigInfo.m_nDbQueryTimeoutSec = 0;
		}

		g_QuerySize = app.getEnvConfigNum_("TraceIf_QuerySize",500);
		g_DbTime = app.getEnvConfigNum_("TraceIf_DbTime",2000); // 2 seconds

		if( g_QuerySize == 0 ) {
			g_QuerySize = -1;
		}
		// Reset to 0 before the branch so that with parameterizing off there is no bind prefix;
		// then only MSSQL gets the "dbo" qualifier, and all three database types get '?'.
		m_dbConfigInfo.m_chBindPrefix = 0;
		// set table qualification (only needed for mssql) and the prefix for binding parameters
		if (m_dbConfigInfo.m_bParameterize == true) {
			m_dbConfigInfo.m_TableQualifier = "";
			if (isMssql() == true) {
				m_dbConfigInfo.m_TableQualifier = "dbo";
				m_dbConfigInfo.m_chBindPrefix = '?'; 
			}
			else if (isOracle() == true) {
				m_dbConfigInfo.m_chBindPrefix = '?'; 
			} else if (isDB2() == true) {
				m_dbConfigInfo.m_chBindPrefix = '?'; 
			}
		}

		int nMaxObjidCount = app.getEnvConfigNum_("ObjidCacheSize", 128);
		if( nMaxObjidCount < 128 ) {
			nMaxObjidCount = 128;
		}
		if( nMaxObjidCount > 2048 ) {
			nMaxObjidCount = 2048;
		}
       
		m_dbConfigInfo.m_bBypassAlterSess = app.getEnvConfigBool_("BypassAlterSession", "N");

		// Names match case-insensitively; an unknown name keeps the WARNING default of the new
		// object.
		m_dbConfigInfo.m_strSeverityLevel = app.getEnvConfigItem( "TraceSeverity", "INFO" );
		if( m_dbConfigInfo.m_strSeverityLevel.compareToIgnoreCase( "SEVERE" ) == 0 ) {
			m_dbConfigInfo.m_eSeverityLevel = SeverityLevel.SEVERE;
		}
		else if( m_dbConfigInfo.m_strSeverityLevel.compareToIgnoreCase( "WARNING" ) == 0 ) {
			m_dbConfigInfo.m_eSeverityLevel = SeverityLevel.WARNING;
		}
		else if( m_dbConfigInfo.m_strSeverityLevel.compareToIgnoreCase( "INFO" ) == 0 ) {
			m_dbConfigInfo.m_eSeverityLevel = SeverityLevel.INFO;
		}
		else if( m_dbConfigInfo.m_strSeverityLevel.compareToIgnoreCase( "CONFIG" ) == 0 ) {
			m_dbConfigInfo.m_eSeverityLevel = SeverityLevel.CONFIG;
		}
		else if( m_dbConfigInfo.m_strSeverityLevel.compareToIgnoreCase( "DEBUG" ) == 0 ) {
			m_dbConfigInfo.m_eSeverityLevel = SeverityLevel.DEBUG;
		}

		// One flag switches the counters of the numbering, license, connection and objid-generator
		// statistics together.
		m_dbConfigInfo.m_bJmxCounters = app.getEnvConfigBool_("jmx_counters", "Y");
		NumSchemeStats.m_bCounersEnabled = m_dbConfigInfo.m_bJmxCounters;
		LicenseStats.m_bCounersEnabled = m_dbConfigInfo.m_bJmxCounters;
		ConnStats.m_bCounersEnabled = m_dbConfigInfo.m_bJmxCounters;
		ObjidGenStats.enableCounters(m_dbConfigInfo.m_bJmxCounters);
	}

	/**
	 * Copies the three UAMS_* rows from table_config_itm into the version info; other names
	 * matching 'UAMS%' are ignored and a missing row leaves its field unchanged. It runs while
	 * initialize() holds the init lock, so the nested getInstance and getDataSvc calls reuse the
	 * existing object.
	 */
	private void loadUamsConfiguration( DdDbVersionInfo dbVersionInfo ) {
		// Get the configuration from the table_config_itm table
		LpmStats stats = new LpmStats();
		LPomsSvc dataSvc = LPoms.getInstance().getDataSvc( 0 );
		CboResultSet rsltSet = null;
		try {
		rsltSet = dataSvc.execSelectStmt( "SELECT name, str_value from table_config_itm WHERE name like 'UAMS%' ", stats, true );
		while( rsltSet.next() ) {
			String strName = rsltSet.getString( 0 );
			String strVal = rsltSet.getString( 1 );
			if( strName.compareToIgnoreCase( "UAMS_APP_ID" ) == 0 ) {
				dbVersionInfo.s_UamsAppId = strVal;
			}
			else if( strName.compareToIgnoreCase( "UAMS_ENV_KEY" ) == 0 ) {
				dbVersionInfo.s_UamsEnvKey = strVal;
			}
			else if( strName.compareToIgnoreCase( "UAMS_NAMESPACE" ) == 0 ) {
				dbVersionInfo.s_UamsNameSpace = strVal;
			}
		}
		}
		finally {
			// The result set is closed before the service is returned, on success and on failure
			// alike.
			if( rsltSet != null ) {
				rsltSet.close();
			}
			returnDataSvc( dataSvc );
		}
	}

	/**
	 * Shuts down the objid generator through a channel-0 service and releases the trace object;
	 * initialize(), traceAlways and log recreate m_appTrace when they find it null.
	 */
	public void releasesession_() {		
		// tear down the OBJID cache
		LPomsSvc dataSvc = getDataSvc( 0 );
		dataSvc.shutDownObjidGenerator();
		returnDataSvc( dataSvc );
		
		if( m_appTrace != null ) {
			m_appTrace.release();
			m_appTrace = null;
		}
	}
	
	public void releaseObjidGen() {
		// tear down the OBJID cache
		LPomsSvc dataSvc = getDataSvc( 0 );
		dataSvc.shutDownObjidGenerator();
		returnDataSvc( dataSvc );
	}

	/**
	 * Tears down in order: objid cache and generator, a final log line, the trace object,
	 * workstation cache files, the dictionary, the channel slots and the performance dispatcher.
	 * It then clears g_bInit and m_instance so the next getInstance() builds and initializes a new
	 * object.
	 */
	public void terminate_() {
		// tear down the OBJID cache
		g_NumIdCacheTbl.cleanUp();
		LPomsSvc dataSvc = getDataSvc( 0 );
		dataSvc.shutDownObjidGenerator();
		returnDataSvc( dataSvc );

		log(0, 0, null, "LPoms", "Exiting.....\r\n", false, SeverityLevel.INFO);

		if( m_appTrace != null ) {
			m_appTrace.release();
			m_appTrace = null;
		}

		if (m_dbConfigInfo.m_bWorkstation == true) {
			m_DataDict.saveToCacheFiles();
		}

		m_DataDict.release();

		for( int i = 0; i < m_arrChannel.length; i++ ){
			m_arrChannel[i] = null;
		}
		m_arrChannel = null;
		
		m_Disp.release();
		m_Disp = null;

		g_bInit = false;
		m_instance = null;
	}

	int getDbType() {
		return m_dbConnType.m_nDbType;
	}

	/**
	 * Before an instance exists the type is read straight from configuration; afterwards from
	 * m_dbConnType. isDB2 and isMssql below follow the same rule.
	 */
	public static boolean isOracle() {
		if( m_instance == null ) {
			return LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(getDbTypeFromConfig());
		}
		else {
			return LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(m_dbConnType.m_nDbType);
		}
	}

	public static boolean isDB2() {
		if( m_instance == null ) {
			return getDbTypeFromConfig() == 2;
		}
		else {
			return m_dbConnType.m_nDbType == 2;
		}
	}

	public static boolean isMssql() {
		if( m_instance == null ) {
			return getDbTypeFromConfig() == 1;
		}
		else {
			return m_dbConnType.m_nDbType == 1;
		}
	}

	/**
	 * Forces full initialization; the value comes from CLR_LOC with 1033 as the default.
	 */
	public static int getDefaultLanguage() {
		getInstance().initialize(false);
		return getInstance().m_dbConfigInfo.m_nDefaultLang;
	}
	// returns the module directory
	String getModuleDir(){
		return m_appConfig.getModuleDir();
	}
	// true if debug is enabled in the configuration
	boolean isDebug(){
		return m_dbConfigInfo.m_bDebug ;
	}
	/**
	 * Get a data dictionary for the current component versions
	 */
	public static DataDictionary getDict() {
		LPoms poms = LPoms.getInstance();
		poms.initialize(false);
		
		// A new DataDictionary object on every call, built from the current component version
		// stamps.
		DataDictionary dataDict = new DataDictionary(poms.getDbVersionInfo().s_nCompntVersions);
		return dataDict;
	}

	/**
	 * set the DB connection string and user name/password -- fails if the
	 * channel is already connected
	 * @param nChannel 
	 * @param connectInfo 
	 */
	public void setDbConnectInfo_(int nChannel, DBConnInfo connectInfo, boolean bLoadDataDict) {
		// Same slot mapping as closeChannel (a nonzero n goes to slot n + 1), but channel 0 is
		// allowed. The no-load flag is process-wide and set to the inverse of bLoadDataDict, so
		// the last caller decides for every channel.
		if( m_instance == null ) {
			getInstance();
		}
		if (nChannel >= m_arrChannel.length - 1) {
			throw new CboError(145752267, "LPoms.setDbConnectInfo_", 
				new String[] {"invalid channel number"});
		}
		if( nChannel != 0 ) {
			nChannel++; // For now, channel id is always with an offset of +1
		}
		
		DefaultThreadStorage svcMap = m_arrChannel[nChannel];
		synchronized(g_SvcArrCrSect) {
			LPomsSvc svc = ((ArrayList<LPomsSvc>)svcMap.getFromDefaultThread()).get(0);
			if (svc.isConnected_() == true) {
				throw new CboError(145752267, "LPoms.setDbConnectInfo_", 
					new String[] {"channel is already in use"});
			}
			svc.setConnectInfo(connectInfo);
			setNoLoad(!bLoadDataDict);
		}
	}

	/**
	 * Minimal path: skips dictionary loading and hands out the objid-generator connection of a
	 * borrowed service, which goes back to the channel straight away; returnDBConnection hands the
	 * Connection back through a service of the same channel.
	 */
	public Connection getDBConnection() {
		return getDBConnection(0);
	}

	public Connection getDBConnection(int nChannel) {
		getInstance().initialize(true);
		LPomsSvc dataSvc = LPoms.getInstance().getDataSvc( nChannel, true);
		Connection conn = dataSvc.getObjidGenConnection();
		returnDataSvc( dataSvc, true );
		return conn;
	}

	public void returnDBConnection(Connection conn) {
		returnDBConnection(0, conn);
	}

	public void returnDBConnection(int nChannel, Connection conn) {
		getInstance().initialize(true);
		LPomsSvc dataSvc = LPoms.getInstance().getDataSvc( nChannel, true);
		dataSvc.returnConnection(conn);
		returnDataSvc( dataSvc, true );
	}

	boolean isActiveXA() {
		return isActiveXA(0);
	}

	/**
	 * Borrows a service on the minimal path only to read its XA state, then releases it.
	 */
	boolean isActiveXA(int nChannel) {
		getInstance().initialize(true);
		LPomsSvc dataSvc = LPoms.getInstance().getDataSvc( nChannel, true);
		boolean bIsActive = dataSvc.getSvc(true).isActiveXA();
		returnDataSvc( dataSvc, true );
		return bIsActive;
	}

	// Get a data connection -- TODO -- re-think this interface, connect/disconnect
	// functionality for data connection can be a disaster when attempting to do 
	// concurrent operations on a single object
	LPomsSvc getDataSvc(int nChannel) {
		return getDataSvc(nChannel, false);
	}

	// Get a data connection for the channel
	private LPomsSvc getDataSvc(int nChannel, boolean bMinimal) {
		// Borrows a service for slot 0..6, with no channel offset here. Order: validate, sweep
		// dead threads, initialize, connect the master once, then choose a service. Minimal
		// callers get the master when it is free. Otherwise the choice is the thread's session
		// service, the master on the default thread, or the first free service in the thread's own
		// list, with a new one cloned from the master when all are busy. Every result is marked in
		// use and must go back through returnDataSvc.
		if( nChannel < 0 || nChannel > 7 || 
				nChannel > m_arrChannel.length - 1 || m_arrChannel[nChannel] == null ) {
			throw new CboError(145752390, "LPoms.getDataSvc", new String[]{""+nChannel});
		}
		
		// Look for dead threads from time to time
		removeDeadThreads();
		
		getInstance().initialize(bMinimal);

		DefaultThreadStorage svcMap = m_arrChannel[nChannel];
		LPomsSvc svcMaster = null;
		// The master connects under g_SvcArrCrSect so only one thread opens it; the load flag is
		// passed only on the full path.
		synchronized(g_SvcArrCrSect){
			svcMaster = ((ArrayList<LPomsSvc>)svcMap.getFromDefaultThread()).get(0);
			if (svcMaster.isConnected_() == false) {
				if (bMinimal == false) {
					svcMaster.setLoadDataDict(isNoLoad()==false);
				}
				svcMaster.connect(bMinimal);
			}
		}

		// at this point, the master arr connection should be populated
		if (bMinimal == true) {
			// Tested once without the lock and again inside synchronized(svcMaster) so two minimal
			// callers cannot both claim the master; when it is busy the code falls through to the
			// normal selection.
			if (svcMaster.isInUse() == false) {
				synchronized(svcMaster) {
					if (svcMaster.isInUse() == false) {
						svcMaster.setInUse(true);
						return svcMaster;
					}
				}
			}
		}

		// Use the session connection if session connections are enabled, the master
		// connection on the default thread, otherwise the first free service registered
		// for this thread, creating a new one if none is free
		LPomsSvc svcWork = null;
		boolean bGetFromThreadStorage = isConnectionPerSession();
		if (bGetFromThreadStorage == true) {
			traceLPoms("LPomsSvc.getDataSvc", "session connection: " + toString());
		}

		boolean bSetToThreadStorage = false;
		if (bGetFromThreadStorage == true) {
			svcWork = getSessionConnection();
			// if the thread we're coming from doesn't have a session connection
			// set this one up as the session connection
			if (svcWork == null) {
				bSetToThreadStorage = true;
			}
		}
		// only use the "main" connection if we're on the same thread
		else if (svcMap.isDefaultThread()) {
			svcWork = svcMaster;
		}
		// A session service is reused even when already marked in use; the master or a thread-list
		// service is replaced when it is busy.
		if (svcWork == null || (bGetFromThreadStorage == false && svcWork.isInUse() == true)) {
			synchronized(g_SvcArrCrSect) {
				svcWork = null;
				ArrayList svcArr = (ArrayList) svcMap.get();
				if( svcArr == null ) {
					// first use of this channel on the current thread
					svcArr = new ArrayList();
					svcMap.set( svcArr );
					traceInfo(THREAD_LPOMS, "LPomsSvcArr registered thread " + 
							Thread.currentThread().getName() + " for channel " + nChannel, 
							SeverityLevel.DEBUG);
				}
				// return the first free LPomsSvc of the current thread
				for (int i = 0; i < svcArr.size(); i++) {
					if (((LPomsSvc)svcArr.get(i)).isInUse() == false) {
						
						svcWork = (LPomsSvc)svcArr.get(i);
						// Reused services get the current config object and pool size because
						// refreshConfig may have replaced m_dbConfigInfo since they were created.
						svcWork.setConfigInfo(m_dbConfigInfo);
						svcWork.setConnPoolSize(m_dbConnInfo.m_nJdbcConnPoolSize);
						break;
					}
				}

				// If there isn't a free service connection then it means that we have
				// to create a new one
				if (svcWork == null) {
					// The new service is cloned from the master and records its list position;
					// e.g. a thread holding two busy services gets a third at index 2.
					svcWork = new LPomsSvc(svcMaster);
					svcArr.add(svcWork);
					svcWork.setArrayIdx(svcArr.size()-1);
				}
			}
		}
		svcWork.setInUse(true);

		svcWork.m_bSessionConnection = bGetFromThreadStorage;

		// m_TimerTarget1 is one field on the shared object, so it points at the timer of whichever
		// service was borrowed last on any thread.
		m_TimerTarget1 = svcWork.getSvc().m_timerTarget1;
		m_TimerTarget1.clear();

		svcWork.checkForXA(bSetToThreadStorage);

		// A new session service is put into thread storage before its connection opens; an
		// existing session service keeps the connection it already has, and all other services
		// fetch one here.
		if (bSetToThreadStorage == true) {
			traceLPoms("LPomsSvc.getDataSvc()", "set as session connection");
			setSessionConnection(svcWork);

			// also create the connection here while it is in session storage
			svcWork.getConnection();
		}
		else if (bGetFromThreadStorage == false) {
			svcWork.getConnection();
		}

		svcWork.setDaEvtMetadata(m_daEvtMetadata);

		traceLPoms("LPomsSvc.getDataSvc()", "db service " + svcWork.toString());

		return svcWork;
	}

	/**
	 * Instance fields are initialized before the constructor body, when the cleanup interval is
	 * still 0 on first construction, so the first sweep is due at once.
	 */
	private transient volatile long nextDeadThreadRun =
			calculateNextDeadThreadRun();
	private static final int HOURS2MILLI_SECS = 3600000;

	/**
	 * Runs at most once per cleanup interval: the time is tested without the lock, then again
	 * under g_SvcArrCrSect so only one thread sweeps. For each channel it returns and drops the
	 * services of threads that have ended (never the default thread), does the same for session
	 * connections, and traces a summary at DEBUG.
	 */
	private void removeDeadThreads() {
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd:HH:mm");
		if (System.currentTimeMillis() > nextDeadThreadRun) {
			synchronized (g_SvcArrCrSect) {
				long start = System.currentTimeMillis();
				if (start > nextDeadThreadRun) {
					// The next run is scheduled before the sweep starts, so a sweep that throws is
					// not repeated until the next interval.
					nextDeadThreadRun = calculateNextDeadThreadRun();
					StringBuilder strBldrSum = new StringBuilder();
					StringBuilder strBldrRem = new StringBuilder();
					Map liveThrs = new HashMap();
					Map deadThrs = new HashMap();
					DefaultThreadStorage defaultDTS = m_arrChannel[0];
					if (!defaultDTS.getDefaultThread().isAlive()) {
						strBldrSum.append("The default thread ");
						strBldrSum.append(defaultDTS.getDefaultThread().getName());
						strBldrSum.append(" is no longer active.\n");
					}
					for (int i = 0; i < m_arrChannel.length; i++) {
						DefaultThreadStorage dts = m_arrChannel[i];
						int totSvc = 0;
						int maxSvc = 0;
						Iterator itr = dts.entrySet().iterator();
						while (itr.hasNext()) {
							Map.Entry entry = (Map.Entry) itr.next();
							Thread thr = (Thread) entry.getKey();
							ArrayList svcArr = (ArrayList) entry.getValue();
							if (svcArr != null) {
								// Services of an ended thread go back through returnDataSvc before
								// its entry is removed; a live or default thread is counted
								// instead. Example: three live threads holding 1, 4 and 2 services
								// report total services=7 and max services=4.
								if (!thr.isAlive() && !defaultDTS.isDefaultThread(thr)) {
									// the thread is dead: unregister its services
									removeDeadSvcArr(thr, svcArr);
									dts.remove(thr);
									strBldrRem.append("LPomsSvcArr unregistered thread ");
									strBldrRem.append(thr.getName());
									strBldrRem.append(" from channel ");
									strBldrRem.append(i);
									strBldrRem.append('\n');
									deadThrs.put(thr, Boolean.TRUE);
									continue;
								} // not active and not default
								liveThrs.put(thr, Boolean.TRUE);
								int size = svcArr.size();
								totSvc += size;
								maxSvc = Math.max(size, maxSvc);
							}
						} // itr
						strBldrSum.append("LPomsSvc ");
						strBldrSum.append("channel ");
						strBldrSum.append(i);
						strBldrSum.append(" registered=");
						strBldrSum.append(dts.size());
						strBldrSum.append(" total services=");
						strBldrSum.append(totSvc);
						strBldrSum.append(" max services=");
						strBldrSum.append(maxSvc);
						strBldrSum.append('\n');
					} // for channel
					// also check the session connections
					Iterator itr = m_ThreadSessionConn.entrySet().iterator();
					// Session connections are keyed by thread too; an error while closing one is
					// traced at WARNING and the entry is still removed.
					while (itr.hasNext()) {
						Map.Entry entry = (Map.Entry) itr.next();
						Thread thr = (Thread) entry.getKey();
						if (thr.isAlive() || defaultDTS.isDefaultThread(thr)) {
							liveThrs.put(thr, Boolean.TRUE);
							continue;
						}
						SessionConn sc = (SessionConn) entry.getValue();
						if (sc != null) {
							try {
								closeSessionConnection(sc);
							} catch (Throwable t) {
								traceInfo(THREAD_LPOMS, "SessionConn error in closeSessionConnection("
										+ sc + ") while unregistering thread " + thr.getName() + "\n"
										+ CboError.getStackTraceAsString(t), SeverityLevel.WARNING);
							}
						}
						m_ThreadSessionConn.remove(thr);
						strBldrRem.append("SessionConn unregistered thread ");
						strBldrRem.append(thr.getName());
						strBldrRem.append('\n');
						deadThrs.put(thr, Boolean.TRUE);
					} // itr
					strBldrSum.append("SessionConn registered=");
					strBldrSum.append(m_ThreadSessionConn.size());
					strBldrSum.append('\n');
					strBldrSum.append("Thread register maintenance: duration=");
					strBldrSum.append(System.currentTimeMillis() - start);
					strBldrSum.append("ms registered=");
					strBldrSum.append(liveThrs.size());
					strBldrSum.append(" unregistered=");
					strBldrSum.append(deadThrs.size());
					liveThrs.clear();
					deadThrs.clear();
					if (strBldrRem.length() > 0) {
						traceInfo(THREAD_LPOMS, strBldrRem.toString(), SeverityLevel.DEBUG);
					}
					traceInfo(THREAD_LPOMS, strBldrSum.toString(), SeverityLevel.DEBUG);
				} // start>nextDeadThreadRun
			} // synch
		} // timeIndicates
	} 
	
	/**
	 * Returns each service of an ended thread, tracing any still marked in use, and empties the
	 * list; errors from returnDataSvc are traced at SEVERE so one failure does not stop the rest.
	 */
	private void removeDeadSvcArr(Thread thr, ArrayList svcArr) {
		if (svcArr != null) {
			Iterator itr = svcArr.iterator();
			while (itr.hasNext()) {
				LPomsSvc svc = (LPomsSvc) itr.next();
				if (svc != null) {
					if (svc.isInUse()) {
						traceInfo(THREAD_LPOMS, "!!! LPomSvc " + svc
								+ " is in use while being returned while unregistering thread "
								+ thr.getName() + " !!!", SeverityLevel.INFO);
					}
					try {
						returnDataSvc(svc);
					} catch (Throwable t) {
						traceInfo(THREAD_LPOMS, "LPomSvc error during returnDataSvc(" + svc
								+ ") while unregistering thread " + thr.getName() + "\n"
								+ (CboError.getStackTraceAsString(t)), SeverityLevel.SEVERE);
					}
				}
				itr.remove();
			}
			svcArr.clear();
		}
	}

	/**
	 * Now plus the interval in milliseconds, e.g. the default 30 seconds gives now + 30000.
	 */
	private long calculateNextDeadThreadRun() {
		return System.currentTimeMillis() + m_LpomsUnusedThreadCleanupFreq;
	}

	/**
	 * Timer of the most recently borrowed service (see getDataSvc), not one tied to the calling
	 * thread.
	 */
	static StopTimer getTimerTarget1() {
		return getInstance().m_TimerTarget1; 
	}

	/**
	 * The process-wide no-load flag doubles as the minimal flag for the release.
	 */
	void returnDataSvc(LPomsSvc svc) {
		returnDataSvc(svc, isNoLoad());
	}

	/**
	 * Null is ignored so finally blocks can call this after a failed borrow. An ordinary service
	 * gives back its connection and is freed for the next getDataSvc on its thread; a session
	 * service stays attached, gives back only a connection it swapped, and drops its per-operation
	 * cache.
	 */
	void returnDataSvc(LPomsSvc svc, boolean bMinimal) {
		if( svc != null ) {

			// if this isn't a session connection, return it
			if (svc.m_bSessionConnection == false) {
				svc.getSvc(bMinimal).returnConnection();
				svc.setInUse(false);
			}
			// otherwise, keep the session connection and discard any cached info specific 
			// to this operation
			else {
				// return the underlying connection if it has changed
				if (svc.m_bChangeConn == true) { 
					svc.getSvc(bMinimal).returnConnection();
				}

				svc.clearCache();
			}
		}
	}

	/**
	 * Error-reporting wrapper: any failure lands in errorInfo[0] as a CboError and nothing is
	 * thrown.
	 */
	public void setDBConnectInfo(int nChannelId, int nFlags, String strJdbcServer, String strJdbcDbName,
			String strJdbcPort, String strJdbcUser, String strJdbcPassword,
			String strJndiDataSource, String strJndiUser, String strJndiPassword,
			Object[] errorInfo) {
		try {
			setDBConnectInfo(nChannelId, nFlags, strJdbcServer, strJdbcDbName, 
					strJdbcPort, strJdbcUser, strJdbcPassword, strJndiDataSource, strJndiUser,
					strJndiPassword);
		} catch (CboError cboError) {
			errorInfo[0] = saveError(cboError, null, "LPoms:setDBConnectInfo");
		} catch (Exception e) {
			errorInfo[0] = saveError(e, null, "LPoms:setDBConnectInfo");
		}
	}

	// The upfront assumption is that the caller of this method must make sure if nChannelId is non-zero then it has to be a valid
	// channel id. For the default case, it always is zero.
	public void setDBConnectInfo(int nChannelId, int nFlags, String strJdbcServer, String strJdbcDbName,
			String strJdbcPort, String strJdbcUser, String strJdbcPassword,
			String strJndiDataSource, String strJndiUser, String strJndiPassword) {
		
		// Flag bit 1 copies the default channel's settings and ignores the arguments; otherwise an
		// empty port is filled per database type, except type 2, which keeps it empty.
		DBConnInfo connInfo = null;
		
		if ((nFlags & 1) != 0) {
			connInfo = new DBConnInfo(m_dbConnInfo.m_strJdbcServer, m_dbConnInfo.m_strJdbcDbName,
						m_dbConnInfo.m_strJdbcPortNum, m_dbConnInfo.m_strJdbcUserName,
						m_dbConnInfo.m_strJdbcPassword, m_dbConnInfo.m_strJndiDataSourceName,
						m_dbConnInfo.m_strJndiUserName, m_dbConnInfo.m_strJndiPassword);
		}
		else {
			if (UtlMisc.isEmpty(strJdbcPort) && m_dbConnType.m_nDbType != 2) {
				if (m_dbConnType.m_nDbType == 0) {
					strJdbcPort = "1521";
				}
				else if (m_dbConnType.m_nDbType == 1) {
					strJdbcPort = "1433";
				}
				else {
					strJdbcPort = "50000"; 
				}
			}
			
			connInfo = new DBConnInfo(strJdbcServer, strJdbcDbName, strJdbcPort,
												strJdbcUser, strJdbcPassword, strJndiDataSource, 
												strJndiUser, strJndiPassword );
		}
		
		// Bit 0x2000 means do not load the data dictionary; the flag is applied through
		// setDbConnectInfo_ and set again just after it.
		boolean bNoLoad = ((nFlags & 0x2000) != 0);
		setDbConnectInfo_(nChannelId, connInfo, !bNoLoad );
		
		setNoLoad(bNoLoad);
		
		// Channel 0, or flag bit 0x400, forces a connection now by borrowing through
		// getDataSvc(nChannelId) and returning at once; otherwise connecting waits for first use.
		if( nChannelId == 0 || ((nFlags & 0x400) != 0) ) {
			// force the connection to be created now
			LPomsSvc svc = getDataSvc(nChannelId);
			returnDataSvc(svc);
		}
	}

	/**
	 * Borrows for the context's channel, binds the context and sets the trace id: "$" when user
	 * tracing is off (log() then drops the lines), else the trace id or, if empty, the session id.
	 * The context also receives a new DataDictionary for the current component versions.
	 */
	private LPomsSvc getDataSvc(LocalContext context) {
		LPomsSvc p = getDataSvc(context.getDbChannelId());
		if (p != null) {
			p.setLocalContext(context);
			if (context.getUserTraceOff() == true) {
				p.setTraceSessionId("$");
			}
			else {
				String id = context.getTraceId();
				if (id == null || id.length() == 0) {
					id = context.getSessionId();
				}
				p.setTraceSessionId(id);
			}
			DataDictionary dataDict = new DataDictionary(m_DbVersionInfo.s_nCompntVersions);
			context.setDataDict(dataDict);
		}
		return p;
	}

	// Gets a service of the default channel for reading the database time
	LPomsSvc getDataSvcForDBTime() {
		LPomsSvc svc = getDataSvc(0);
		svc.setTraceSessionId(null);
		return svc;
	}

	
	/**
	 * Refreshes the shared clock from the database only when Clock reports it stale, then formats
	 * it; both steps run under the data-dictionary lock so concurrent callers read one consistent
	 * clock. This overload borrows its own service, the next two use the caller's.
	 */
	public String getMasterTime( LocalContext context, boolean bPrependTZ) {
		getInstance().initialize(false);
		String masterTime;
		synchronized(DataDictionary.m_crSectDataDict) {
			if (m_MasterTime.isRefreshRequired(m_dbConfigInfo.m_nClockUpdateFrequency)) {
				LPomsSvc dataSvc = getDataSvcForDBTime();
				dataSvc.getMasterTime(m_MasterTime, dataSvc.getDic());
				returnDataSvc(dataSvc);
			}
			masterTime = m_MasterTime.getMasterTime(bPrependTZ);
		}
		return masterTime;
	}
	
	String getMasterTime(LPomsSvc dataSvc, boolean bPrependTZ) {
		getInstance().initialize(false);
		String masterTime;
		synchronized(DataDictionary.m_crSectDataDict) {
			if (m_MasterTime.isRefreshRequired(m_dbConfigInfo.m_nClockUpdateFrequency)) {
				dataSvc.getMasterTime(m_MasterTime, dataSvc.getDic());
			}
			masterTime = m_MasterTime.getMasterTime(bPrependTZ);
		}
		return masterTime;
	}
	
	Calendar getMasterTime(LPomsSvc dataSvc){
		getInstance().initialize(false);	
		Calendar masterTime;
		synchronized(DataDictionary.m_crSectDataDict) {
			if (m_MasterTime.isRefreshRequired(m_dbConfigInfo.m_nClockUpdateFrequency)) {
				dataSvc.getMasterTime(m_MasterTime, dataSvc.getDic());
			}
			masterTime = m_MasterTime.getMasterTime();
		}
		return masterTime;		
	}

	/**
	 * Asks for the time-zone prefix; returns "" with errorInfo[0] set when reading the time fails.
	 */
	public String getDBTime(LocalContext context, Object[] errorInfo) {
		getInstance().initialize(false);
		String strTime = "";
		try {
			strTime = getMasterTime(context, true);
		}
		catch(CboError err) {
			errorInfo[0] = saveError(err, null, "LPoms.getDBTime()");
		}
		catch (Exception e) {
			errorInfo[0] = saveError(e, null, "LPoms.getDBTime()");
		}
		return strTime;
	}

	/**
	 * Initializes on first use. If another thread is loading, initialize() returns at once, so the
	 * empty synchronized block waits until that thread releases m_LPomsInitCrSect. Any exception
	 * is traced and rethrown as a CboError.
	 */
	public DdDbVersionInfo getDbVersionInfo() {
		try{
			// initialize if the version info is not loaded yet
			if( getInstance().m_DbVersionInfo == null ) {
				getInstance().initialize();
			}
			// Wait until the Initialization process is done, if it is under way
			if( g_bInit == false && g_bInInit == true ) {
				synchronized( m_LPomsInitCrSect ){ }
			}
			synchronized(DataDictionary.m_crSectDataDict) {
				return getInstance().m_DbVersionInfo;
			}
		}
		catch( Exception e ) {
			CboError cboError = saveError( e, null, "LPoms.getDbVersionInfo" );
			throw cboError;
		}
	}

	int getDbRev() {
		LPomsSvc dataSvc = getDataSvc(0);
		int dbRev = dataSvc.getDbRev();
		returnDataSvc(dataSvc);
		return dbRev;
	}

	/**
	 * Null gives a generic error naming the method, a CboError passes through, anything else is
	 * wrapped; the complete info is traced at SEVERE under the session id before returning.
	 */
	CboError saveError(Exception err, String sessionId, String method) {
		CboError procErr = null;
		if (err == null) {
			procErr = new CboError(145752267, method,
					new String[] {"error in LPOMS execution"});
		}
		else if (err instanceof CboError) {
			procErr = (CboError)err;
		}
		else {
			procErr = new CboError(err);
		}
		traceInfo(sessionId, procErr.getCompleteInfo(), SeverityLevel.SEVERE);
		return procErr;
	}

	/**
	 * Key layout "id;rest": "abc;def" gives "abc"; no ';' or a leading ';' gives "".
	 */
	String getSessionIdFromSessionKey(String sessionKey) {
		String sessionId = "";
		if (UtlMisc.isEmpty(sessionKey) == false) {
			int idx = sessionKey.indexOf(';');
			if (idx > 0) {
				sessionId = sessionKey.substring(0, idx);
			}
		}
		return sessionId;
	}

	/**
	 * Reads row 0 of inParams by column: 0 session key, 1 login name, 2 password, 3 channel, 4
	 * machine id, 5 locale, 6 login flags, 7 default associated user. Writes the serialized
	 * session, the user context result set and its compound records to outParams[0..2]; failures
	 * go to errorInfo[0].
	 */
	public void login(CboResultSet inParams, Object[] outParams, Object[] errorInfo) {
		try {
			getInstance().initialize(false);

			if (inParams != null && outParams != null && outParams.length < 3) {
			}
			String strLoginName = inParams.getString(0, 1);
			String strPassword = inParams.getString(0, 2);
			String strMachineId = inParams.getString(0, 4);
			String strDefaultAssocUser = inParams.getString(0, 7);
			String strSessionKey = inParams.getString(0, 0);
			String strSessionId = getSessionIdFromSessionKey(strSessionKey);
			int nDbChannelId = inParams.getInt(0, 3);
			int nLocaleId = inParams.getInt(0, 5);
			int nLoginType = inParams.getInt(0, 6);
			
			// extract from last bits added to loginflag field
			boolean bValidatePassword = ((nLoginType & UsrContext.LOGIN_FLAGS_NO_AUTHENTICATE) == 0);
			// The no-authenticate bit decides whether the password is checked and is stripped
			// before the flags go on; the verify-password bit stays for createUsrContext to strip.
			nLoginType &= ~(UsrContext.LOGIN_FLAGS_NO_AUTHENTICATE);
			boolean bVerifyPasswd = ((nLoginType & UsrContext.LOGIN_FLAGS_VERIFY_PASSWORD) != 0);

			traceInfo("validate password: ", "validate=" + bValidatePassword + " verify=" + bVerifyPasswd, SeverityLevel.INFO);

			UtlSessionContext session = new UtlSessionContext(strSessionId, 
				"0", nLocaleId, nDbChannelId, strMachineId);
			session.setDictionaryInfo(getDbVersionInfo().s_nCompntVersions);

			LpmUsrContext lpmUsrContext = null;

			// With authentication an empty password is refused before any query; without it null
			// is passed, so validateUser skips the password check.
			if (bValidatePassword) {
				if (UtlMisc.isEmpty(strPassword)) {
					new CboError (145752402, "LPoms.login", new String[]{strLoginName});						
					// now throw the "cannot login" error
					throw new CboError (145752413, "LPoms.login", new String[]{strLoginName});						
				}
				lpmUsrContext = createUsrContext(strLoginName, strPassword, strDefaultAssocUser, nDbChannelId, nLoginType);
			}
			else {
				lpmUsrContext = createUsrContext(strLoginName, null, strDefaultAssocUser, nDbChannelId, nLoginType);
			}

			// In verify-only mode the session keeps only what its constructor set; the user and
			// class fields are filled only for a real login.
			if (bVerifyPasswd == false) {
				session.setUserId(lpmUsrContext.getUserId());
				session.setLocaleId(nLocaleId);
				session.setDbChannelId(nDbChannelId);
				session.setMachineId(strMachineId);
				session.setDefAssocUser(strDefaultAssocUser);
				session.setLoginName(strLoginName);

				session.setLoginType(lpmUsrContext.getLoginType());
				session.setPageClassId(lpmUsrContext.getPageClassId());
				session.setPageClassName(lpmUsrContext.getPageClassName());
				session.setPrivClassId(lpmUsrContext.getPrivClassId());
				session.setPrivClassName(lpmUsrContext.getPrivClassName());

				// Master/Display time zone
				String strConfigMasterTime = "display_mstr_time_zone";
				strConfigMasterTime += ".";
				strConfigMasterTime += "i_value";
				Object confObj = lpmUsrContext.getConfigValue(strConfigMasterTime);
				if (confObj != null) {
					int kvMasterTimeZone = ((Integer)confObj).intValue();
					session.setDisplayMasterTimeZone(kvMasterTimeZone == 1);
				}
			}

			// load the user context result record
			outParams[0] = session.serialize();
			outParams[1] = lpmUsrContext.getResultSet();
			outParams[2] = lpmUsrContext.getCompoundRecordArray();
		}
		catch(CboError err) {
			errorInfo[0] = saveError(err, null, "LPoms.login()");
		}
		catch (Exception e) {
			errorInfo[0] = saveError(e, null, "LPoms.login()");
		}
	}

	/**
	 * Same lookup as login without a session object; the password is checked only when non-empty.
	 */
	public CboResultSet getUserContext(String userName, String password, String strDefAssocUser, 
										int nDBChannelId, int nLoginType){
		
		getInstance().initialize(false);
		LpmUsrContext usrContext = createUsrContext(userName, password, strDefAssocUser, nDBChannelId, nLoginType);
		CboResultSet resSet = usrContext.getResultSet();
		
		return resSet;
	}

	/**
	 * Waits for any running initialization, checks the environment file for changes, runs
	 * refreshConfig(512) (bit 0x200, subject to the refresh schedule), then builds an id from
	 * m_strUniqueId and a counter, e.g. unique id "host1_T_H" and counter 4 give "host1_T_H_4".
	 */
	public String newSession(Object[] errorInfo){
		getInstance().initialize(false);
		// Wait until the Initialization process is done, if it is under way
		if( g_bInit == false && g_bInInit == true ) {
			synchronized( m_LPomsInitCrSect ){ }
		}

		String strSessionInfo = "";
		try{
			// perform any tasks that we need to do at user login time
			m_appTrace.checkEnvFileChanges();

			refreshConfig(512);

			int nSessionId = 0;
			// Counter and user count change under the class lock so two sessions never share a
			// number.
			synchronized( LPoms.class ) {
				nSessionId = ++m_dwNextSessionId;
				m_UserCount++;
			}

			String strSessionId = m_strUniqueId + "_" + nSessionId;

			// create a session context object for the session
			UtlSessionContext sessContext = new UtlSessionContext(strSessionId, 
				"-1", 0, 
				-1, "");
			sessContext.setDictionaryInfo(m_DbVersionInfo.s_nCompntVersions);
			strSessionInfo = sessContext.serialize();
		}
		catch(CboError err) {
			errorInfo[0] = saveError(err, null, "LPoms.newSession()");
		}
		catch (Exception e) {
			errorInfo[0] = saveError(e, null, "LPoms.newSession()");
		}
		return strSessionInfo;
	}

	/**
	 * Only lowers the user count; no connection or service is released here.
	 */
	public void endSession(Object[] errorInfo){
		try{
			// decrease the count for accounting purposes
			synchronized( LPoms.class ) {
				m_UserCount--;
			}
		}
		catch(CboError err) {
			errorInfo[0] = saveError(err, null, "LPoms.endSession()");
		}
		catch (Exception e) {
			errorInfo[0] = saveError(e, null, "LPoms.endSession()");
		}
	}

	/**
	 * Bad argument arrays throw, but query failures land in errorInfo[0] with a null result.
	 * nTimers needs at least 20 slots: 0 LPoms, 1 PPoms, 2 JDBC, 3 connection, 6 target-1 time,
	 * 7..10 statement and result phases, 18 connection count, and 19 is set to 1; times are cast
	 * to int.
	 */
	public CboResultSet executeQuery(LocalContext context, CboResultSet recTravMap, 
				int nMaxRows, Object[] errorInfo, int[] nTimers) {

		if (errorInfo == null || errorInfo.length == 0) {
			throw new CboError(145752267, "LPoms.executeQuery", new String[]{"error array is not initialized"});
		}
		if (nTimers == null || nTimers.length < 20) {
			throw new CboError(145752267, "LPoms.executeQuery", new String[]{"timer array is not initialized"});
		}

		errorInfo[0] = null;
		
		// set session stats object
		LpmStats sessionStats = new LpmStats();
		
		CboResultSet recResult = null;
		LPomsSvc dataSvc = null;		
		try {
			dataSvc = getDataSvc(context);

			recResult = dataSvc.executeQueryMap(recTravMap, nMaxRows, sessionStats);
			nTimers[0] = (int)sessionStats.s_LpomsTime;
			nTimers[1] = (int)sessionStats.s_PpomsTime;
			nTimers[2] = (int)sessionStats.s_JdbcTime;
			nTimers[3]  = (int)sessionStats.s_ConnTime;

			nTimers[6]= (int)sessionStats.s_Target1Time;

			 nTimers[7] = (int)sessionStats.m_lExecStmtTime;
			 nTimers[8] = (int)sessionStats.m_lUpgGetRsltTime;
			 nTimers[9] = (int)sessionStats.m_lGetRsltTime;
			 nTimers[10] = (int)sessionStats.m_lPopuCboRsltTime;
			 nTimers[18] = sessionStats.s_ConnCount;
			 nTimers[19] = 1;
		}
		catch (CboError err) {
			errorInfo[0] = saveError(err, context.getSessionId(), "LPoms.executeQuery()");
		}
		catch (Exception e) {
			errorInfo[0] = saveError(e, context.getSessionId(), "LPoms.executeQuery()");
		}
		finally{
			returnDataSvc(dataSvc);			
		}
		return recResult;
	}

	/**
	 * Stamps the change set with the database master time (no zone prefix) and returns an empty
	 * result set rather than null on failure; the same timer slots are filled as in executeQuery
	 * except 7..10.
	 */
	public CboResultSet executeModSet(LocalContext context, CboResultSet recModSet, 
		Object[] errorInfo, int[] nTimers ) {
		if (errorInfo == null || errorInfo.length == 0) {
			throw new CboError( 145752267, "LPoms.executeQuery", new String[]{"error array is not initialized"});
		}
		if (nTimers == null || nTimers.length < 20) {
			throw new CboError(145752267, "LPoms.executeQuery", new String[]{"timer array is not initialized"});
		}

		errorInfo[0] = null;
		
		// set session stats object
		LpmStats sessionStats = new LpmStats();

		CboResultSet recResult = new CboResultSet();
		LPomsSvc dataSvc = null;		
		try {
			dataSvc = getDataSvc(context);
			String strTime = getMasterTime(dataSvc, false);

			dataSvc.executeModSetMap(recModSet, recResult, strTime, sessionStats, context.getDaEvtEnabled(), 
						context.getEmployeeId(), context.getDistTxFlag());
			nTimers[0] = (int)sessionStats.s_LpomsTime;
			nTimers[1] = (int)sessionStats.s_PpomsTime;
			nTimers[2] = (int)sessionStats.s_JdbcTime;
			nTimers[3]  = (int)sessionStats.s_ConnTime;
			nTimers[6]	= (int)sessionStats.s_Target1Time;

			nTimers[18] = sessionStats.s_ConnCount;
			nTimers[19] = 1;
		}
		catch (CboError err) {
			errorInfo[0] = saveError(err, context.getSessionId(), "LPoms.executeModSet()");
		}
		catch (Exception e) {
			errorInfo[0] = saveError(e, context.getSessionId(), "LPoms.executeModSet()");
		}
		finally{
			returnDataSvc( dataSvc );			
		}
		return recResult;
	}

	/**
	 * Runs caller SQL on the context's channel; on failure the result stays null and the error is
	 * in errorInfo[0].
	 */
	public CboResultSet execSelectStmt(LocalContext context, String strSql, 
				Object[] errorInfo, int[] nTimers) {
		if (errorInfo == null || errorInfo.length == 0) {
			throw new CboError( 145752267, "LPoms.executeQuery", new String[]{"error array is not initialized"});
		}
		if (nTimers == null || nTimers.length < 20) {
			throw new CboError(145752267, "LPoms.executeQuery", new String[]{"timer array is not initialized"});
		}

		CboResultSet rsltSet = null;
		LPomsSvc dataSvc = null;
		try {
			LpmStats sessionStats = new LpmStats();

			dataSvc = getDataSvc(context);
			rsltSet = dataSvc.execSelectStmt(strSql, sessionStats, false);

			nTimers[0] = (int)sessionStats.s_LpomsTime;
			nTimers[1] = (int)sessionStats.s_PpomsTime;
			nTimers[2] = (int)sessionStats.s_JdbcTime;
			nTimers[3]  = (int)sessionStats.s_ConnTime;
			nTimers[6]	= (int)sessionStats.s_Target1Time;

			nTimers[18] = sessionStats.s_ConnCount;
			nTimers[19] = 1;
		}
		catch (CboError err) {
			errorInfo[0] = saveError(err, context.getSessionId(), "LPoms.execSelectStmt");
		}
		catch (Exception e) {
			errorInfo[0] = saveError(e, context.getSessionId(), "LPoms.execSelectStmt");
		}
		finally{
			returnDataSvc( dataSvc );			
		}
		return rsltSet;
	}

	// This is used by DD
	public CboResultSet execSelectStmt(int nChannelId, String strSql, LpmStats stats) {
		// Unlike the context overloads this one lets exceptions propagate; the finally still
		// returns the service.
		LPomsSvc dataSvc = null;
		CboResultSet rs = null;
		try {
			dataSvc = getDataSvc(nChannelId);
			rs = dataSvc.execSelectStmt(strSql, stats, false);   
		}
		finally{
			returnDataSvc(dataSvc);
		}
		return rs;
	}

	/**
	 * Returns the affected row count, or 0 with errorInfo[0] set when the statement fails.
	 */
	public int execDmlStmt(LocalContext context, String dml, Object[] errorInfo, int[] nTimers) {
		if (errorInfo == null || errorInfo.length == 0) {
			throw new CboError( 145752267, "LPoms.executeQuery", new String[]{"error array is not initialized"});
		}
		if (nTimers == null || nTimers.length < 20) {
			throw new CboError(145752267, "LPoms.executeQuery", new String[]{"timer array is not initialized"});
		}

		int nRowsAffected = 0;
		LPomsSvc dataSvc = null;
		try {
			LpmStats sessionStats = new LpmStats();
			
			dataSvc = getDataSvc(context);
			nRowsAffected = dataSvc.execDmlStmt(dml, sessionStats);

			nTimers[0] = (int)sessionStats.s_LpomsTime;
			nTimers[1] = (int)sessionStats.s_PpomsTime;
			nTimers[2] = (int)sessionStats.s_JdbcTime;
			nTimers[3]  = (int)sessionStats.s_ConnTime;
			nTimers[6]	= (int)sessionStats.s_Target1Time;

			nTimers[18] = sessionStats.s_ConnCount;
			nTimers[19] = 1;
		}
		catch (CboError err) {
			errorInfo[0] = saveError(err, context.getSessionId(), "LPoms.execDmlStmt");
		}
		catch (Exception e) {
			errorInfo[0] = saveError(e, context.getSessionId(), "LPoms.execDmlStmt");
		}
		finally{
			returnDataSvc( dataSvc );			
		}
		return nRowsAffected;
	}

	int execDmlStmt(int nChannelId, String dml, LpmStats stats) {
		LPomsSvc dataSvc = null;
		int res = 0;
		try {
			dataSvc = getDataSvc(nChannelId);
			
			res = dataSvc.execDmlStmt(dml, stats);
		}
		finally{
			returnDataSvc( dataSvc );
		}
		return res;
	}

	/**
	 * DDL goes through the DML path unchanged.
	 */
	int execDdlStmt(int nChannelId, String ddl, LpmStats stats) {
		return execDmlStmt(nChannelId, ddl, stats);
	}

	/**
	 * Forces full initialization first; errors from the refresh are reported through errorInfo[0].
	 */
	public void refreshConfig(int nRefreshFlags, Object[] errorInfo){
		getInstance().initialize(false);
		try {
			refreshConfig (nRefreshFlags);
		}
		catch(CboError err) {
			errorInfo[0] = saveError(err, null, "LPoms.refreshConfig");
		}
		catch (Exception e) {
			errorInfo[0] = saveError(e, null, "LPoms.refreshConfig");
		}
	}

	/**
	 * Reads RefreshDataDictionaryBaseTime as HH:MM by fixed positions (0-2 hours, 3-5 minutes) and
	 * sets today's date to that time; seconds and milliseconds keep their current values. "06:30"
	 * parses, "6:30" does not and falls back to 00:00 with a SEVERE trace. The result is then
	 * pushed forward by whole periods until it lies in the future.
	 */
	private void calculateDDRefreshBaseTime()
	{
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd:HH:mm");

		//Get Base HH:MM
		String tmpBaseTime;
		if(m_appTrace == null)
			m_appTrace = new Application();
		tmpBaseTime = m_appTrace.getEnvConfigItem( "RefreshDataDictionaryBaseTime", "00:00" );
		traceInfo( "ddrefresh", "Configured DataDictionary Refresh BaseTime " + tmpBaseTime, SeverityLevel.CONFIG );
		
		try
		{
			int baseHours = Integer.valueOf(tmpBaseTime.substring(0, 2) );
			int baseMins = Integer.valueOf(tmpBaseTime.substring(3, 5) );

			Calendar currTime = Calendar.getInstance();
			currTime.set( Calendar.HOUR_OF_DAY, baseHours );
			currTime.set( Calendar.MINUTE, baseMins );

			m_refreshDDBaseTime = currTime.getTimeInMillis();
		}
		catch( Exception e ) {
			Calendar currTime = Calendar.getInstance();
			currTime.set( Calendar.HOUR_OF_DAY, 0 );
			currTime.set( Calendar.MINUTE, 0 );

			m_refreshDDBaseTime = currTime.getTimeInMillis();
			
			traceInfo( "ddrefresh", "Configured DataDictionary Refresh BaseTime RefreshDataDictionaryBaseTime is invalid. " +
					"It must be HH:MM format. Valid  values are 00:00 to 23:59", SeverityLevel.SEVERE );
			traceInfo( "ddrefresh", "Ignoring invalid configured value and Setting 00:00 as DataDictionary Refresh BaseTime. " +
					"Please correct the configuration.", SeverityLevel.SEVERE );
		}

		//Adjust the dd refresh base time to future from current time
		if( m_refreshDDBaseTime < Calendar.getInstance().getTimeInMillis() )
		{
			Calendar.getInstance().getTimeInMillis();
			if( m_refreshDDFreq > 0 )
			{
				// Example: base 06:30, frequency 4 hours, now 13:00 steps to 10:30 and then 14:30,
				// which becomes nextDDRefreshTime.
				while( m_refreshDDBaseTime < Calendar.getInstance().getTimeInMillis() )
				{
					m_refreshDDBaseTime = m_refreshDDBaseTime + ( m_refreshDDFreq * 60L * 60 * 1000 ) ;
				}
			}
		}

		nextDDRefreshTime = m_refreshDDBaseTime;
		traceInfo( "ddrefresh", "Adjusted DataDictionary Refresh BaseTime = " + formatter.format( new Date( nextDDRefreshTime ) ), SeverityLevel.CONFIG );
	}

	/**
	 * 0 refreshes on every call, a negative value never, a positive value only once the scheduled
	 * time has passed.
	 */
	private boolean determineToRefresh()
	{
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd:HH:mm");
		
		boolean isRefresh = false;

		if( m_refreshDDFreq == 0 ) {
			//Refresh the DataDictionary always
			isRefresh = true;
		}
		else if ( m_refreshDDFreq <= -1 ) {
			//Never Refresh during login
			isRefresh = false;
		}
		else {
			//Refresh the DataDictionary by comparing with the scheduled refresh date time
			isRefresh = canRefeshDDNow();
		}

		return isRefresh;
	}

	/**
	 * Advancing the schedule here means a passed slot triggers a single refresh; the next caller
	 * already sees the new future time.
	 */
	private boolean canRefeshDDNow()
	{
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd:HH:mm");
		if( System.currentTimeMillis() < nextDDRefreshTime ) {
			return false;
		}

		calculateNextDDRefresh();

		traceInfo( "lpoms", "DataDictionary will be refreshed now ",  SeverityLevel.INFO );

		return true;
	}

	/**
	 * Steps by whole periods until the time is in the future, so missed slots are skipped: next
	 * 14:30, period 4 hours, now 20:00 gives 18:30, then 22:30.
	 */
	private void calculateNextDDRefresh()
	{
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd:HH:mm");

		while( System.currentTimeMillis() >= nextDDRefreshTime ) {
			nextDDRefreshTime = nextDDRefreshTime + ( m_refreshDDFreq * 60L * 60 * 1000 ) ;
		}
		traceInfo( "lpoms", "DataDictionary will be refreshed again " + formatter.format( new Date( nextDDRefreshTime ) ), SeverityLevel.INFO );
	}
	
	/**
	 * Runs only when determineToRefresh agrees, whatever the flags, then works under the
	 * data-dictionary lock. Bit 1 rereads configuration and 0x800 selects component mask 1024. A
	 * database service is borrowed only for 0x200 (reload version stamps and reinitialize
	 * components), 0x1000 (load components not yet loaded), 0x2000 (reload every enabled
	 * component) or 0x400 (refresh data-change event metadata).
	 */
	void refreshConfig (int nRefreshFlags) {
	
		// Should we refresh the DataDictionary?

		// =0 = Always Refresh the full DataDictionary when login
		// =-1 = Refresh the whole DataDictionary on Server Startup only
		// >0 = Refresh the DataDictionary at a the configured time periods and frequencies. 

		boolean isRefresh = determineToRefresh();
		if( isRefresh == false ) {
			//Do not refresh the DataDictionary
			return;
		}


		synchronized(DataDictionary.m_crSectDataDict) {

			int i = 0;
			if ((nRefreshFlags & 1) != 0) {
				traceInfo("lpoms", "Refresh Config file", SeverityLevel.INFO);
				loadConfigInfo(m_appConfig);
			}

			int dwCompntBitMask = 0;
			if ((nRefreshFlags & 0x800) != 0) {
				dwCompntBitMask = 1024;
			}

			if ((nRefreshFlags & 0x200) != 0 ||
				(nRefreshFlags & 0x1000) != 0 || 
				(nRefreshFlags & 0x2000) != 0 || 
				(nRefreshFlags & 0x400) != 0){

				LPomsSvc dataSvc = getDataSvc(0);
				try {
					if ((nRefreshFlags & 0x200) != 0) {
						loadVersionInfoFromDB(dwCompntBitMask, dataSvc);
						m_DataDict.initializeComponents(m_DbVersionInfo.s_nCompntVersions, 0);
					}

					DdComponent comp = null;
					if ((nRefreshFlags & 0x1000) != 0 ) {
						// reload any component that isn't loaded (and the main component in design mode)
						for (i = 0; i < 11; i++) {
							// Components 0..10; those disabled under the mask are skipped, and
							// component 0 is reloaded in design mode even when already loaded.
							if (LPomsConsts.SELECTED_COMPNT_DISABLED(i, dwCompntBitMask) == false) {
								comp = m_DataDict.getComponent(i);
								if ((i == 0 && m_DataDict.isDesignMode() == true) || comp.isLoaded() == false) {
									comp.loadData(m_DataDict, dataSvc);
								}
							}
						}
					}

					// reload all enabled components
					if ((nRefreshFlags & 0x2000) != 0) {
						for (i = 0; i < 11; i++) {
							if (LPomsConsts.SELECTED_COMPNT_DISABLED(i, dwCompntBitMask) == false) {
								comp = m_DataDict.getComponent(i);
								comp.loadData(m_DataDict, dataSvc);
							}
						}
					}

					// load any table metadata
					if ((nRefreshFlags & 0x400) != 0) {
						boolean bTraceDaEvt = m_dbConfigInfo.m_bTrace && m_dbConfigInfo.m_bLpomsTrace;
						m_daEvtMetadata.refreshMetadata(dataSvc, m_DataDict, m_dbConfigInfo.m_bDataChangeEvents, bTraceDaEvt);
					}

				}
				finally {
					returnDataSvc(dataSvc);
				}
			}
		}
	}

	/** Functions needed by Transactions component **/

	public String setLicModeBit(LocalContext context, CboResultSet licParam, Object[] errorInfo) {

		if (errorInfo == null || errorInfo.length == 0) {
		}
		errorInfo[0] = null;
		String strResult = "";
		try {
			synchronized (m_LicCrSect) {
				// Decrypts column 0 into a numeric bit mask and, when column 1 is 1, ORs it into
				// the current license bits, otherwise clears those bits; the result is stored and
				// returned encrypted. Example: current 5 with mask 2 set gives 7, current 5 with
				// mask 1 cleared gives 4. Runs under m_LicCrSect so concurrent changes do not lose
				// bits.
				String strLicMode = licParam.getString(0, 0);
				boolean bSetFlag = (licParam.getInt(0, 1) == 1);
				strLicMode = UtlEncrypt.utlDecryptLPomsLicenseString(strLicMode);
				getMasterTime( context, false);
				long dwLicModeBitMask = Long.parseLong(strLicMode);
				long currLicMode = getLicBitMode();
				long result = 0;
				if (bSetFlag) {
					result = (currLicMode | dwLicModeBitMask);
				}
				else {
					result = (currLicMode & ~(dwLicModeBitMask));
				}
				setLicBitMode(result);
				strResult = UtlEncrypt.utlEncryptLPomsLicenseString(String.valueOf(result));
			}
		}
		catch (CboError err) {
			errorInfo[0] = saveError(err, null, "LPoms.setLicModeBit");
		}
		catch (Exception e) {
			errorInfo[0] = saveError(e, null, "LPoms.setLicModeBit");
		}
		return strResult;
	}

	/**
	 * Passes the context's dictionary, the parameters and the database master time to the service;
	 * an empty result set comes back on failure.
	 */
	public CboResultSet licProcessCmd(LocalContext context, CboResultSet licParamMap, 
			Object[] errorInfo) {

		if (errorInfo == null || errorInfo.length == 0) {
		}
		errorInfo[0] = null;
		String strTime = "";
		CboResultSet result = new CboResultSet();
		LPomsSvc dataSvc = null;
		try {
			String strSessionId = context.getSessionId();
			dataSvc = getDataSvc(context);
			strTime = getMasterTime(dataSvc, false);
			
			result = dataSvc.licProcessCmd(context.getDataDict(), licParamMap, strTime, new LpmStats());
		}
		catch (CboError err) {
			errorInfo[0] = saveError(err, null, "LPoms.licProcessCmd");
		}
		catch (Exception e) {
			errorInfo[0] = saveError(e, context.getSessionId(), "LPoms.licProcessCmd");
		}
		finally {
			returnDataSvc(dataSvc);
		}
		return result;
	}

	/**
	 * Flag 0x20 switches the shared dictionary to design mode and sets mode type 1 under the
	 * dictionary lock; otherwise flag 0x10 runs refreshConfig(512). Returns 0 in every case.
	 */
	public int retrieveInfoFromLpoms(LocalContext context, int nSessionFlags, Object[] errorInfo) {
		getInstance().initialize(false);
		try {
			if ((nSessionFlags & 0x20) != 0) {
				synchronized(DataDictionary.m_crSectDataDict) {
					// set LPOMS to design mode (enables schema data)
					LPoms.getInstance().m_DataDict.setDesignMode(true);
					getInstance().setModeType(1);
				}
			}
			else if ((nSessionFlags & 0x10) != 0) {
				refreshConfig (512);
			}
		}
		catch (CboError err) {
			errorInfo[0] = saveError(err, null, "LPoms.retrieveInfoFromLpoms");
		}
		catch (Exception e) {
			errorInfo[0] = saveError(e, null, "LPoms.retrieveInfoFromLpoms");
		}
		return 0;
	}

	/**
	 * Builds a one-column result with one row per dictionary table name, in dictionary index
	 * order, from a fresh dictionary for the current versions.
	 */
	public CboResultSet getTableNames(Object[] errorInfo) {
		getInstance().initialize( false );
		if (errorInfo == null || errorInfo.length == 0) {
		}
		errorInfo[0] = null;
		CboResultSet result = new CboResultSet();
		try {
			DataDictionary dataDict = new DataDictionary();
			dataDict.initializeComponents(m_DbVersionInfo.s_nCompntVersions, 0);
			result.addColumn(0, 4096);
			int nCount = dataDict.getTableCount();
			int nRecNo = 0;
			for (int i = 0; i < nCount; i++) {
				DataDictTable DdTable = dataDict.getTable(i, true);
				result.setValue(nRecNo, 0, DdTable.getName());
				nRecNo++;
			}
		}
		catch (CboError err) {
			errorInfo[0] = saveError(err, null, "LPoms.getTableNames");
		}
		catch (Exception e) {
			errorInfo[0] = saveError(e, null, "LPoms.getTableNames");
		}
		return result;
	}

	/**
	 * Numbering-scheme values are drawn with the database master time and the context's
	 * data-change event setting and employee id.
	 */
	public CboResultSet getNumSchemes(LocalContext context, CboResultSet recNumSchemeMap, Object[] errorInfo) {
		getInstance().initialize( false );

		if (errorInfo == null || errorInfo.length == 0) {
		}
		errorInfo[0] = null;
		LPomsSvc dataSvc = null;
		CboResultSet result = new CboResultSet();
		try {
			dataSvc = getDataSvc(context);
			String strTime = getMasterTime(dataSvc, false);
			result = dataSvc.getNumSchemes(context.getDataDict(), recNumSchemeMap, strTime, new LpmStats(), context.getDaEvtEnabled(),
				context.getEmployeeId());
		}
		catch (CboError err) {
			errorInfo[0] = saveError(err, null, "LPoms.getNumSchemes");
		}
		catch (Exception e) {
			errorInfo[0] = saveError(e, null, "LPoms.getNumSchemes");
		}
		finally {
			returnDataSvc(dataSvc);
		}
		return result;
	}

	/**
	 * New objids are drawn with the database master time and written into recResults, which is
	 * empty on failure.
	 */
	public CboResultSet getObjids(LocalContext context, CboResultSet recObjidMap, Object[] errorInfo) {
		getInstance().initialize( false );

		if (errorInfo == null || errorInfo.length == 0) {
		}
		errorInfo[0] = null;
		LPomsSvc dataSvc = null;
		CboResultSet recResults = new CboResultSet();
		try {
			dataSvc = getDataSvc(context);
			String strTime = getMasterTime(dataSvc, false);
			
			dataSvc.getNewObjids(context.getDataDict(), recObjidMap, recResults, strTime, new LpmStats());
		}
		catch (CboError err) {
			errorInfo[0] = saveError(err, null, "LPoms.getObjids");
		}
		catch (Exception e) {
			errorInfo[0] = saveError(e, null, "LPoms.getObjids");
		}
		finally {
			returnDataSvc(dataSvc);
		}
		return recResults;
	}

	/**
	 * A null list returns before errorInfo is cleared. The mod-set map is given the BulkModSetSet
	 * column layout before the service truncates the named types.
	 */
	public void truncateTables(LocalContext context, ArrayList arrTypeNames, Object[] errorInfo) {
		if (errorInfo == null || errorInfo.length == 0) {
		}
		if (arrTypeNames == null) {
			return;
		}
		errorInfo[0] = null;
		LPomsSvc dataSvc = null;
		try {
			CboResultSet recModSetMap = new CboResultSet();
			recModSetMap.removeAll("BulkModSetSet", 
				"lObjType,lInstance,rIdSet,rRelateSet,rDataSet,rQuerySet, lCmd, rCondUpStmts");
			CboResultSet recResults = new CboResultSet();

			dataSvc = getDataSvc(context);
			String strTime = getMasterTime(dataSvc, false);
			dataSvc.truncateTable(arrTypeNames, context.getDataDict(), recModSetMap,recResults, strTime, new LpmStats(), context.getDaEvtEnabled(), context.getEmployeeId());
		}
		catch (CboError err) {
			errorInfo[0] = saveError(err, null, "LPoms.truncateTables");
		}
		catch (Exception e) {
			errorInfo[0] = saveError(e, null, "LPoms.truncateTables");
		}
		finally {
			returnDataSvc(dataSvc);
		}
	}

	/**
	 * A null input returns at once; otherwise the rows go to the service with the context's
	 * dictionary.
	 */
	public void execArrayInsert(LocalContext context, CboResultSet arrayInsert, Object[] errorInfo) {
		if (errorInfo == null || errorInfo.length == 0) {
		}

		if (arrayInsert == null) {
			return;
		}

		errorInfo[0] = null;
		LPomsSvc dataSvc = null;
		try {
			dataSvc = getDataSvc(context);
			dataSvc.execArrayInsert(context.getDataDict(), arrayInsert);
		}
		catch (CboError err) {
			errorInfo[0] = saveError(err, null, "LPoms.execArrayInsert");
		}
		catch (Exception e) {
			errorInfo[0] = saveError(e, null, "LPoms.execArrayInsert");
		}
		finally {
			returnDataSvc(dataSvc);
		}
	}

	/**
	 * Uses a raw slot index, so no context or trace id is bound; the dictionary comes from
	 * getDict().
	 */
	public CboResultSet readItems(int nChannelId, CboResultSet inputRec, Object[] errorInfo) {

		if (errorInfo == null || errorInfo.length == 0) {
		}
		errorInfo[0] = null;
		CboResultSet result = new CboResultSet();
		LPomsSvc dataSvc = null;
		try {
			dataSvc = getDataSvc(nChannelId);
			String strTime = getMasterTime(dataSvc, false);
			result = dataSvc.readItems(inputRec, getDict(), strTime, new LpmStats());
		}
		catch (CboError err) {
			errorInfo[0] = saveError(err, null, "LPoms.readItems");
		}
		catch (Exception e) {
			errorInfo[0] = saveError(e, null, "LPoms.readItems");
		}
		finally {
			returnDataSvc(dataSvc);
		}
		return result;
	}

	// reads the db header and the dictionary component versions
	void loadVersionInfoFromDB(long dwCompntBitMask, LPomsSvc svc) {

		// Fills m_DbVersionInfo in stages: header values through one-element out arrays, database
		// host and instance names once (every time under no-load), then, unless no-load is set,
		// schema revision, last-modify stamp and per-component stamps. Stamps are seconds since
		// m_nBaseMilSec.
		int[] nDbRev = new int[1];
		int[] nSchemaRev = new int[1];
		int[] nLastUpdate = new int[1];
		String [] strCustDbVer = new String[1];
		String [] strDBName = new String[1];
		String [] strDBMachine = new String[1];

		svc.getDBHeaderInfo(nDbRev, nSchemaRev, nLastUpdate, strCustDbVer, strDBName, strDBMachine);
		m_DbVersionInfo.s_bUnicodeEnabled = svc.isUnicodeEnabled();

		m_DbVersionInfo.s_nDBVer = nDbRev[0];
		m_DbVersionInfo.s_nLastUpdate = nLastUpdate[0];
		m_DbVersionInfo.s_nDBSchemaVer = nSchemaRev[0];
		m_DbVersionInfo.s_lpszCustDbVer = strCustDbVer[0];
		m_DbVersionInfo.s_lpszDBDriver = (new Integer(m_dbConnType.m_nDbType)).toString();
		m_DbVersionInfo.s_lpszDBMachine = strDBMachine[0];
		m_DbVersionInfo.s_lpszDBName = strDBName[0];

		try {
			String strSql = "";
			CboResultSet rsltSet = null;
			LpmStats stats = new LpmStats();

			// Host and instance names are fetched once per version-info object; the no-load case
			// fetches them on every call.
			if( m_DbVersionInfo.m_bStaticInfoInitialized == false || isNoLoad()) {

				// get Db server name
				if (isOracle() == true) {
					strSql = "select utl_inaddr.get_host_name,utl_inaddr.get_host_address from dual";
					rsltSet = svc.execSelectStmt(strSql, stats, true);

					 if (rsltSet.next() == true) {
						 m_DbVersionInfo.s_lpszDBHostName = rsltSet.getString(0);
						 m_DbVersionInfo.s_lpszDBHostIpAddr = rsltSet.getString(1);
					 }
					 rsltSet.close();

					strSql = "SELECT sys_context('USERENV', 'db_name') from dual";

					rsltSet = svc.execSelectStmt(strSql, stats, true);
					 if (rsltSet.next() == true) {
						 m_DbVersionInfo.s_lpszDBInst = rsltSet.getString(0);
					 }
					 rsltSet.close();
				}
				else if (isMssql() == true) {
					m_DbVersionInfo.s_lpszDBInst = svc.getDbName();

					// get the host name and try to resolve it to an IP address
					  strSql = "select host_name()";

					  rsltSet = svc.execSelectStmt(strSql, stats, true);

					  if (rsltSet.next() == true) {
						  m_DbVersionInfo.s_lpszDBHostName = rsltSet.getString(0);
						 }
					  rsltSet.close();

					  // A host name that cannot be resolved leaves the IP field unchanged.
					  InetAddress addr;
					  try {
							addr = InetAddress.getByName(m_DbVersionInfo.s_lpszDBHostName);
							m_DbVersionInfo.s_lpszDBHostIpAddr = addr.getHostAddress();
						  } catch (UnknownHostException e) {
							//Do Nothing IP address is not critical.
						}	  
				}
				else if( isDB2() ) {
				}

				m_DbVersionInfo.m_bStaticInfoInitialized = true;
			}
			if (isNoLoad()) {
				return;
			}

			int nLastModify = 0;
			strSql = "SELECT schema_rev, cust_schema_rev, last_modify from adp_db_header";
			rsltSet = svc.execSelectStmt(strSql, stats, true);
			if (rsltSet.next() == true) {
				m_DbVersionInfo.s_nDBSchemaVer = rsltSet.getInt(0);
				m_DbVersionInfo.s_lpszCustDbVer = rsltSet.getString(1);
				Calendar timest = rsltSet.getDate(2);
				
				Date ndate =  timest.getTime();

				// Example: a last_modify one day after the base instant gives 86400.
				nLastModify =(int)((ndate.getTime() -m_nBaseMilSec)/1000);
				m_DbVersionInfo.s_nLastUpdate = nLastModify;
			}
			rsltSet.close();

			// get dictionary component modes and versions
			String strFlexConfigItemName = "time stamp of flex metadata";
			// Builds an IN list of the enabled components 1..10 plus the flex timestamp item; two
			// enabled components give two quoted names joined by ", ", then the flex item and ")".
			strSql = "SELECT DISTINCT name, last_mod_time from table_config_itm WHERE " +
				"name IN ( ";
			int nCompnt = 0;
			for (int i = 1; i < 11; i++) {
				// don't reload for disabled modes or components
				if (LPomsConsts.SELECTED_COMPNT_DISABLED(i, dwCompntBitMask) == false) {
					if (++nCompnt > 1) {
						strSql += ", ";
					}
					strSql += "'";
					strSql += LPomsConsts.g_DicConfigItemNames[i];
					strSql += "'";
				}
			}
			strSql += ", '" + strFlexConfigItemName + "')";
			try{
				rsltSet = svc.execSelectStmt(strSql, stats, true);
				while( rsltSet.next() )	{
					String strName = rsltSet.getString( 0 );
					Calendar date = rsltSet.getDate( 1 );
					if( date == null ){
						continue;
					}
					Date ndate = date.getTime();
					
					int nSeconds = (int)(( ndate.getTime() - m_nBaseMilSec) / 1000);
					// A component row sets that component's stamp; the flex row raises nLastModify
					// when newer and leaves the inner loop on its first pass. Rows with a null
					// date were skipped above.
					for( int i = 1; i < 11; i++ ){
						if( strName.compareToIgnoreCase( LPomsConsts.g_DicConfigItemNames[i] ) == 0 ){
							m_DbVersionInfo.s_nCompntVersions[i] = nSeconds;
						}
						else if( strName.compareToIgnoreCase(strFlexConfigItemName) == 0){
							int nLastFlexModify = nSeconds;
							if( nLastFlexModify > nLastModify ){
								nLastModify = nLastFlexModify;
							}
							break;
						}
					}
				}
				rsltSet.close();
			}
			catch(Throwable t) {
				// Errors while reading component stamps are traced and swallowed, so loading
				// continues with whatever stamps were already set.
				Exception e = new Exception(t);
				saveError(e, null, "LPoms.loadVersionInfoFromDB()");
			}
			if (rsltSet != null) {
				rsltSet.close();
			}

			// assign db time for metadata component 
			m_DbVersionInfo.s_nCompntVersions[0] = nLastModify;

			// get clock drift and minimum password length
			LPoms.getInstance().m_DbVersionInfo.s_nClockUpdateFrequency = svc.getClockUpdateFrequency();
			LPoms.getInstance().m_DbVersionInfo.s_nMinPasswordLen = svc.getMinPasswordLength();
		}
		
		catch(Throwable e) {
			throw e;
		}
	}
	
	/**
	 * Double-checked creation under m_LPomsInitCrSect; since the static initializer already
	 * created the object, this path creates one only after terminate_() cleared it.
	 */
	public static LPoms getInstance() {
		if( m_instance == null ) {
			synchronized( m_LPomsInitCrSect ) {
				if( m_instance == null ) {
					m_instance = new LPoms();
					System.out.println( "LPoms class loader: " + m_instance.getClass().getClassLoader().toString() );
				}
			}
		}

		return m_instance;
	}

	/**
	 * Strips the verify-password bit, checks whether page_class exists, validates the user (the
	 * password only when non-empty) and, unless only verifying, loads the full user context.
	 */
	LpmUsrContext createUsrContext(String userName, String password, 
			String strDefAssocUser, int nDBChannelId, int loginType ) {


		boolean bSchemaHasPageclassTable = false;
		ArrayList findUserResultsRec = new ArrayList();

		// extract from last bits added to loginflag field
		boolean bVerifyPasswd = ((loginType & UsrContext.LOGIN_FLAGS_VERIFY_PASSWORD) != 0);
		loginType &= ~(UsrContext.LOGIN_FLAGS_VERIFY_PASSWORD);

		// Type 0 becomes 5, e.g. flags holding only the verify bit end up as login type 5.
		if (loginType == 0) {
			// default
			loginType = 5;
		}

		// check whether the schema has the page_class table
		if (getDict().findTable("page_class", true) != null ) {
			bSchemaHasPageclassTable = true;
		}

		LpmUsrContext lpmUsrContext = new LpmUsrContext(userName, password, (m_dbConfigInfo.m_nDbFlags & 1) != 0,
			loginType, strDefAssocUser, bSchemaHasPageclassTable, m_dbConfigInfo.m_chBindPrefix);

		// validate the user first -- the password is checked only if one is given
		if (password != null && password.length() > 0) {
			validateUser(lpmUsrContext, nDBChannelId, findUserResultsRec, true);
		}
		else {
			validateUser(lpmUsrContext, nDBChannelId, findUserResultsRec, false);
		}

		// no need to fill usr context record if we are simply there to verify user password
		if (bVerifyPasswd == false) {
			// load UsrCont info from db
			loadUserContextFromDb(lpmUsrContext, nDBChannelId, findUserResultsRec);
		}
		return lpmUsrContext;
	}

	/**
	 * The context builds its init queries from the find-user results, the queries run as one
	 * batch, and the context reads the batch results back.
	 */
	void loadUserContextFromDb(LpmUsrContext usrContext, int nChannelId, ArrayList findUserResultsRec) {
		ArrayList strListQueries = new ArrayList();
		ArrayList usrContextResultsRec = new ArrayList();
		usrContext.getInitSelectStmt(usrContext.getLoginType(), findUserResultsRec, strListQueries);
		tempExecBulk(strListQueries, nChannelId, usrContext.getBindVariables(), usrContextResultsRec);
		usrContext.initFromDb(usrContextResultsRec, true);
	}

	/**
	 * Clears the caller's list first so results of earlier batches do not mix with this one.
	 */
	void tempExecBulk(ArrayList strQueryArr, int nChannelId, ArrayList bindVarArr, ArrayList resultsRecord) {
		LPomsSvc dataSvc = null; 		
		try {
			// clear (or initialize) the return array
			if( resultsRecord != null ) {
				resultsRecord.clear();
			}
			else {
				resultsRecord = new ArrayList();
			}
			
			dataSvc = getDataSvc(nChannelId);
			dataSvc.execSelectStmtBatch(strQueryArr, bindVarArr, resultsRecord, new LpmStats(), true );
		}
		finally{
			returnDataSvc(dataSvc);
		}
	}

	/**
	 * Runs the find-user query; no result set or an empty first result set refuses the login.
	 * Columns depend on login type: 1 and 2 read password, web-user and contact status from 3..5;
	 * 3 reads password and web-user status; 4 reads password, user and contact status from 2..4; 5
	 * reads password and user status. Statuses not read stay -1 and pass the checks below.
	 */
	void validateUser(LpmUsrContext usrContext, int nChannelId,
			ArrayList findUserResultsRec, boolean bValidatePasswd) {
		ArrayList strQueriesArr = new ArrayList();
		int nLoginType = usrContext.getLoginType();
		
		usrContext.getFindUserQuery(nLoginType, strQueriesArr);
		tempExecBulk(strQueriesArr, nChannelId, usrContext.getBindVariables(), findUserResultsRec);

		if (findUserResultsRec.size() <= 0) {
			// unknown login id -- login denied
			new CboError (145752413, "LPoms.validateUser", new String[]{usrContext.getLoginName()});						
			throw new CboError (145752408, "LPoms.validateUser", new String[]{usrContext.getLoginName()});						
		}

		CboResultSet tempUtlRec1 = (CboResultSet)findUserResultsRec.get(0);

		if (tempUtlRec1.getRowCount() <= 0) {
			int nErrorCode = -1;
			switch (nLoginType) {
				case 1:
					nErrorCode = 145752413;
					break;
				case 2:
				case 4:
					nErrorCode = 145752413;
					break;
				case 3:
				case 5:
					nErrorCode = 145752413;
					break;
				default:
					throw new CboError( 145752401, "LPoms.validateUser", new String[]{String.valueOf( nLoginType)});	
			}
			
			new CboError( 145752408, "LPoms.validateUser", new String[]{usrContext.getLoginName()} );
			throw new CboError( nErrorCode, "LPoms.validateUser", new String[]{usrContext.getLoginName()} );
		}

		// validate 
		String strPwdFromDb = null;
		int nContactStatus = -1;
		int nWebUserStatus = -1;			
		int nUserStatus = -1;

		switch(nLoginType){
			case 1:
				strPwdFromDb = tempUtlRec1.getString(0, 3);
				nWebUserStatus = tempUtlRec1.getInt(0, 4);
				nContactStatus = tempUtlRec1.getInt(0, 5);
			break;
			case 2:
				strPwdFromDb = tempUtlRec1.getString(0, 3);
				nWebUserStatus = tempUtlRec1.getInt(0, 4);
				nContactStatus = tempUtlRec1.getInt(0, 5);
			break;
			case 3:
				strPwdFromDb = tempUtlRec1.getString(0, 3);
				nWebUserStatus = tempUtlRec1.getInt(0, 4);
				 break;
			case 4:
				strPwdFromDb = tempUtlRec1.getString(0, 2);
				nUserStatus = tempUtlRec1.getInt(0, 3);
				nContactStatus = tempUtlRec1.getInt(0, 4);
				break;
			case 5:
				strPwdFromDb = tempUtlRec1.getString(0, 2);
				nUserStatus = tempUtlRec1.getInt(0, 3);
			break;
			default:
				throw new CboError( 145752401, "LPoms.validateUser", new String[]{String.valueOf( nLoginType)});				 
		}

		// inactive table user
		if (nUserStatus == 0) {
			throw new CboError(145752403, "LPoms.validateUser", new String[]{usrContext.getLoginName()});
		}

		// inactive web user
		if (nWebUserStatus == 0) {
			throw new CboError(145752414, "LPoms.validateUser", new String[]{usrContext.getLoginName()});
		}

		// inactive contact status
		if (nContactStatus == 1 ||
			nContactStatus == 2) {
			throw new CboError(145752404, "LPoms.validateUser", new String[]{usrContext.getLoginName()});
		}

		if (bValidatePasswd) {
			validateUsrPwd(nChannelId, nLoginType, strPwdFromDb, usrContext);
		}
	}

	/**
	 * Accepts at once when the SHA form of the typed password equals the stored value. Otherwise,
	 * for types other than 4 and 5, an empty stored value or one starting with the SHA form's
	 * first character is refused; a stored value equal to the clear text or its older encrypted
	 * form is accepted and table_web_user is rewritten with the SHA form. Types 4 and 5 instead
	 * test a direct database login and then rewrite table_user.
	 */
	void validateUsrPwd(int nChannelId, int nLoginType, String pwdFromDb, UsrContext usrContext) {
		if (pwdFromDb == null) pwdFromDb = "";
		String clearTextPwd = usrContext.getPassword();
		String tableName = "table_user";
		String encryptedPwd = UtlEncrypt.utlEncryptShaPassword(clearTextPwd);

		if (encryptedPwd.compareTo(pwdFromDb) == 0) {
			// success
			return;
		}

		LPomsSvc dataSvc = null;
		try {
			if ((pwdFromDb.length() == 0 || pwdFromDb.charAt(0) == encryptedPwd.charAt(0)) && 
				(nLoginType != 4 && nLoginType != 5))
			{
				new CboError( 145752402, "LPoms.validateUsrPwd", new String[]{usrContext.getLoginName()});						
				// now throw the "cannot login" error
				throw new CboError (145752413, "LPoms.validateUsrPwd", new String[]{usrContext.getLoginName()});						
			}

			dataSvc = getDataSvc(nChannelId);
			// check if it was stored in the old way
			if (nLoginType != 4 && nLoginType != 5) {
				if (pwdFromDb == null ||
					(		clearTextPwd.compareTo(pwdFromDb) != 0 &&
							UtlEncrypt.utlEncrypt(clearTextPwd, pwdFromDb).compareTo(pwdFromDb) != 0))
				{
					new CboError( 145752402, "LPoms.validateUsrPwd", new String[]{usrContext.getLoginName()});						
					// now throw the "cannot login" error
					throw new CboError (145752413, "LPoms.validateUsrPwd", new String[]{usrContext.getLoginName()});						
				}
				tableName = "table_web_user";
			}
			else if (!dataSvc.getSvc().checkDirectConnection(usrContext.getLoginName(), clearTextPwd)) {
				new CboError( 145752402, "LPoms.validateUsrPwd", new String[]{usrContext.getLoginName()});
				// now throw the "cannot login" error
				throw new CboError (145752413, "LPoms.validateUsrPwd", new String[]{usrContext.getLoginName()});						
			}

			// change password for this user to new encrypted pwd
			String strSqlStmt = "update " + tableName + " set password = '" + encryptedPwd + 
				"' where " + usrContext.makeLoginFilter(false);
			dataSvc.execDmlStmt(strSqlStmt, new LpmStats() );
		}
		finally {
			returnDataSvc(dataSvc);
		}
	}
	
	/**
	 * With no key, true only when TRACE_LIC is "Y"; with a key, true when the key appears in the
	 * comma-separated TRACE_LIC map.
	 */
	boolean isTraceLic(String strKeyValue) {

		boolean bEnabled = true;

		if( m_appConfig == null ) {
			m_appConfig = new Application(true);
		}

		String strEnvValList = m_appConfig.getEnvConfigItem( "TRACE_LIC", "" );

		if( strKeyValue == null || strKeyValue.length() == 0 ) {
			// If there is no key value passed in then just test for tracing being enabled
			bEnabled = strEnvValList.compareToIgnoreCase( "Y" ) == 0;
		} else {
			// look for matching list entry
			HashMap strEnvValueMap = UtlMisc.utlGetItemMap( strEnvValList, ',' );
			String strValue = (String)strEnvValueMap.get( strKeyValue );
			if( strValue == null){
				bEnabled = false;
			}
		}
		return bEnabled;
	}

	/**
	 * Unset or empty flags read as 2147483647, every bit of a positive int set; otherwise the
	 * stored decimal string is parsed.
	 */
	long getLicBitMode() {
		synchronized (m_LicCrSect) {
			long nRet = 0;
			if( m_LicenseFlags != null && m_LicenseFlags.length() != 0 ) {
				nRet = Long.parseLong(m_LicenseFlags);
			}
			else {
				// all modules enabled
				nRet = 2147483647L;
			}
			return nRet;
		}
	}

	/**
	 * Stores the flags as a decimal string; zero or a negative value turns the dictionary's
	 * license system off, any positive value turns it on.
	 */
	void setLicBitMode(long nFlags) {
		synchronized (m_LicCrSect) {
			m_LicenseFlags = "" + nFlags;
			boolean bFlag = true;
			if( nFlags <= 0 ) {
				bFlag = false;
			}
			if( m_DataDict != null ) {
				m_DataDict.getLicense("", true).setLicenseSystem(bFlag);
			}
		}
	}

	void setLicOff(boolean bIsLicOff, boolean bExpNever, String strExpDate) {
		synchronized (m_LicCrSect) {
			LPoms.g_bLicOff = bIsLicOff;
			LPoms.g_bExpNever = bExpNever;
			LPoms.g_strExpDate = strExpDate;
		}
	}

	/**
	 * With no expiry date licensing-off ends immediately; with a date it ends once the database
	 * master time passes it, so the database clock, not the local one, decides.
	 */
	boolean isLicOff() {
		// if licensing is off and expiry is not never, check the expiration date

		if (g_bLicOff == false || g_bExpNever == true) {
			// nothing to do
		}
		else if (g_strExpDate.length() == 0) {
			g_bLicOff = false;
		}
		else {
			// expiry date format yyyy-MM-dd HH:mm:ss
			Calendar expirationDate = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
			try {
				Date date = df.parse( g_strExpDate );
				expirationDate.setTime( date );
			}
			catch( Throwable ex) {
				throw new CboError( 145752267, "LPoms.isLicOff", new String[]{ "Unexpected format of licOff expirationDate" });
			}

			Calendar currentDate = Calendar.getInstance();
			LPomsSvc dataSvcForDBTime = getDataSvcForDBTime();
			currentDate = getMasterTime(dataSvcForDBTime);
			if(currentDate.getTimeInMillis() > expirationDate.getTimeInMillis()) {
				g_bLicOff = false;
			}
		}

		return LPoms.g_bLicOff;
	}
	
	/**
	 * Walks a fresh stack trace and compares "class.method" strings exactly; any failure counts as
	 * not found.
	 */
	private boolean searchInvokerSignature(String strSearchSignature) {
		// checks whether the given class.method is on the current call stack
		String strCurrentSignatureInStack = "";
		try {
			Throwable throwableStack = new Throwable();
			throwableStack.fillInStackTrace();
			
			StackTraceElement[] stackElememtArray = throwableStack.getStackTrace();
			for(int i = 0 ; i < stackElememtArray.length ; i ++){
				strCurrentSignatureInStack = stackElememtArray[i].getClassName() + "." + stackElememtArray[i].getMethodName();
				if (strCurrentSignatureInStack.compareTo(strSearchSignature) == 0) {
					return true;
				}
			}
			return false;
		}
		catch (Exception e){
			return false;
		}
	}
	
	/**
	 * Applies the flags only when the named class's main method is on the current call stack;
	 * otherwise the call has no effect.
	 */
	public void setRestrictedLicBitMode(long nFlags) {
		if (searchInvokerSignature("com.dalvatec.crmupgrade.CRMUpgrade.main") == true) {
			setLicBitMode(nFlags);
		}
	}

	public boolean isLOff() {
		return m_bLOff;
	}

	void setLOff(boolean bLOff) {
		m_bLOff = bLOff;
	}

	
	public void overwriteDDTableName(int nTypeID, String strNewTableName){
		LPoms.getInstance().getDict().overwriteDDTableName(nTypeID, strNewTableName);
	}
	public void overwriteDDTableName(int nTypeID, String strRelName, String strNewMTMTableName){
		LPoms.getInstance().getDict().overwriteDDTableName(nTypeID, strRelName, strNewMTMTableName);
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// LPoms must not be cloned
		throw new CloneNotSupportedException(); 
	}
	
	/**
	 * Message id 0 uses the first parameter as the text; another id is looked up for locale 0 and
	 * filled with MessageFormat, with fixed texts when lookup or formatting fails. Nothing is
	 * written while m_appTrace is null.
	 */
	static void traceMsg( SeverityLevel severityLevel, String strKey, int nMsgId, Object[] strParamArr ) {
		String strMessage = "";
		
		// Attempt to load the string from the id if one was specified
		if( nMsgId == 0 ) {
			if( strParamArr.length > 0 ) {
				strMessage = (String)strParamArr[0];
			}
			else {
				strMessage = "No message";
			}
		}
		else {
			int nLocaleId = 0;
			StringBuffer strOutBuff = new StringBuffer();
			if( UtlMisc.utlLoadString( m_DataDict, nLocaleId, nMsgId, strOutBuff, null ) == true ){
				
				// Replace any of the tokens if they are present
				try {
					strMessage = MessageFormat.format( strOutBuff.toString(), strParamArr );
				} catch( Exception e ) {
					strMessage = "Error processing format parameters for string id " + nMsgId;
				}
			}
			else {
				// To be safe; we should at least trace something 
				strMessage = "Cannot find string id " + nMsgId;
			}
		}

		// Trace the message if the trace manager is active
		if( m_appTrace != null ) {
			m_appTrace.trace(strKey, severityLevel, strMessage );
		}
	}
	
	/*
	 * This method is used to write debugging information irrespective of tracing being turn on or off in environment file.
	 */
	static void traceAlways( String strTitle, String strMessage ) {
		// The title gets its own line: ("T", "m") writes "T\r\nm"; a null or empty title writes
		// the message alone.
		String strMsg = "";
		if( strTitle != null && strTitle.length() > 0 ) {
			strMsg = strTitle + "\r\n";
		}
		strMsg += strMessage;
		if( m_appTrace == null ) {
			m_appTrace = new Application();
		}
		m_appTrace.traceAlways_( strMsg );
	}
	
	/*
	 * This method is used to write debugging information only if tracing(Trace) and tracing master key(Trace=lpoms) is turned on in
	 * environment file.
	 */
	static void traceLPoms( String strTitle, String strMsg ) {
		if( m_dbConfigInfo.m_bTrace && m_dbConfigInfo.m_bLpomsTrace ) {
			traceAlways( strTitle, strMsg );
		}
	}

	void traceInfo( String strKey, String strMsg, SeverityLevel svrLvl ){
		m_appTrace.trace( strKey, svrLvl, strMsg );
	}
	
	/*
	 * This method is used to write debugging information only if tracing(Trace) and tracing master key(Trace=lpoms) is turned on in
	 * environment file.
	 */
	static void log( int nChannelId, int nConnectId, String strSessionId, String strContext, String strErrInfo, boolean bErr,
			SeverityLevel nSevLev ) {
		// getInstance() runs first so m_dbConfigInfo exists. Lines are written only when Trace and
		// the lpoms key are both on, the session id is not "$" and the level passes the threshold.
		// Example prefix: thread hash 42, session "s", seventh line, channel 0, connection 3 gives
		// "42.s Seq=7,Chan=0,Conn=3,ctx".
		getInstance();
		if( !m_dbConfigInfo.m_bTrace || !m_dbConfigInfo.m_bLpomsTrace ) {
			return;
		}

		// session id "$" means tracing is off for this user
		if( strSessionId != null && strSessionId.equals("$") ) {
			return;
		}

		synchronized( g_LogCrSect ) {
			if( m_dbConfigInfo.isSeverityEnabled( nSevLev )  == false ){
				return;
			}
			
			if( strSessionId == null ) {
				strSessionId = "";
			}
			
			if( strContext == null ) {
				strContext = "<???>";
			}

			// Advanced under g_LogCrSect, so numbers are unique across threads calling log().
			++g_TraceSeq;

			String strMessage =
					"" + Thread.currentThread().hashCode() + "." + 
							strSessionId + " Seq=" + g_TraceSeq + ",Chan=" + nChannelId + ",Conn=" +
									nConnectId + "," + strContext;

			if( m_appTrace == null ) {
				m_appTrace = new Application();
			}
			
			if( bErr == true ) {
				m_appTrace.traceError_( strMessage, strErrInfo );
			}
			else {
				String strMsg = strMessage;
				if( strErrInfo != null && strErrInfo.length() > 0) {
					strMsg += "\r\n" + strErrInfo;
				}
				m_appTrace.traceAlways_( strMsg );
			}
		}
	}

	boolean isOnlyAdp() { 
		return m_onlyAdp; 
	}

	void setOnlyAdp(boolean bOnlyAdp) {
		m_onlyAdp = bOnlyAdp;
	}

	boolean isNoLoad() { 
		return m_noLoad; 
	}

	void setNoLoad(boolean bNoLoad) {
		m_noLoad = bNoLoad;
	}

	void setModeType( int dwModeType ) {
		m_dwModeType = dwModeType;
	}

	static int getModeType() {
		return m_dwModeType;
	}

	boolean isTraceEnabled() {
		return m_dbConfigInfo.m_bLpomsTrace;
	}
	
	boolean isSqlTraceEnabled() {
		return m_dbConfigInfo.m_bTraceSql;
	}

	/** 
	 * Reads a configuration item without creating the LPoms instance
	 * @param strKey The configuration name
	 * @return The configuration value
	 */
	static String getEnvConfigItem( String strKey ) {
		Application app = new Application(true);
		return app.getEnvConfigItem(strKey, "");
	}

	/**
	 * Several callbacks may share one id and are kept in the order added; a null id or object is
	 * refused with an error naming which was missing.
	 */
	public void addPostUpdateCallback(String strId, LPomsCallback obj) {
		if( strId == null || obj == null ) {
			String strError = (strId == null) ? "ID" : "Callback object";
			throw new CboError( 145752375, "LPoms.addPostUpdateCallback", new String[]{ strError });
		}
		ArrayList objArr = null;
		synchronized( m_CallBackCrSect ) {
			objArr = (ArrayList)m_callBackPostUpdate.get( strId );
			if( objArr == null ) {
				objArr = new ArrayList();
				m_callBackPostUpdate.put( strId, objArr );
			}
			objArr.add( obj );
		}
	}

	/**
	 * Drops the whole list for the id; copies already taken by getAllPostUpdateCallback keep their
	 * entries.
	 */
	public void removeAllCallbacks(String strId) {
		if( strId != null ) {
			ArrayList objArr = null;
			synchronized( m_CallBackCrSect ) {
				objArr = (ArrayList)m_callBackPostUpdate.remove( strId );
				if( objArr != null ) {
					objArr.clear();
				}
			}
		}
	}

	// returns a copy of the callbacks registered for the id
	ArrayList getAllPostUpdateCallback(String strId) {
		ArrayList returnList = null;
		ArrayList currentList = null;
		if( strId == null ) {
			return null;
		}
		synchronized( m_CallBackCrSect ) {
			currentList = (ArrayList)m_callBackPostUpdate.get( strId );
			if( currentList != null ) {
				// Shallow copy taken under the lock so callers can iterate while other threads add
				// or remove callbacks.
				returnList = (ArrayList)currentList.clone();
			}
			else {
				returnList = null;
			}
		}
		return returnList;
	}

	/**
	 * Each lookup helper here builds a fresh dictionary view with getDict() and passes the shared
	 * m_DataDict on to the component.
	 */
	public static DdString findStringByLocale(int nId, int nLocaleId, int flags) {
		return getDict().getStringCompnt().findStringByLocale(m_DataDict, nId, nLocaleId, flags);
	}

	public static DdString findStringByLang(int nId, int nLocaleId, int flags) {
		return getDict().getStringCompnt().findStringByLang(m_DataDict, nId, nLocaleId, flags);
	}

	public static DdString findStringByLang(String strId, int nLocaleId, int flags) {
		return getDict().getStringCompnt().findStringByLang(m_DataDict, strId, nLocaleId, flags);
	}

	public static int getErrorNumberForStringId(int nLocaleId, String strId, int flags) {
		return getDict().getStringCompnt().getErrorNumberForStringId(m_DataDict, nLocaleId, strId, flags);
	}

	public static DdChoiceList findUserChoiceListByLang(String strUserChoiceListName, int nLocaleId, int nFlags) {
		return getDict().getUserChoiceListCompnt().findUserChoiceListByLang(m_DataDict, strUserChoiceListName,
				nLocaleId, nFlags);
	}

	public static String[] getVersionedLists(String strRefId) {
		return getDict().getUserChoiceListCompnt().getVersionedLists(strRefId);
	}

	public static String findListRefIdByObjid(String strObjid) {
		return getDict().getUserChoiceListCompnt().findListRefidByObjid(strObjid);
	}

	public static DdChoiceTable findLocalChoiceTableByDetailName(String strDetailName, int nlocaleId) {
		return getDict().getChoiceTableCompnt().findLocalChoiceTableByDetailName(strDetailName, nlocaleId);
	}

	public static DdChoiceTable findChoiceTableByLang(String strChoiceTableName, int nLocaleId, int nFlags) {
		return getDict().getChoiceTableCompnt().findChoiceTableByLang(m_DataDict, strChoiceTableName, nLocaleId, nFlags);
	}

	public static DataDictTable findTable(int nId, boolean bLocalOnly) {
		return getDict().getDataDictCompnt().findTable(m_DataDict, nId, bLocalOnly);
	}

	public static DataDictTable findTable(String strTableName, boolean bLocalOnly) {
		return getDict().getDataDictCompnt().findTable(m_DataDict, strTableName, bLocalOnly);
	}

	public static DdLicense findLicense(String strKey, boolean bLocalOnly) {
		return getDict().getLicenseCompnt().findLicense(m_DataDict, strKey, bLocalOnly);
	}

	/**
	 * Loads the transaction component on demand, without a database service (null), when the fresh
	 * view reports it unloaded.
	 */
	public static DdTransCompnt getTransCompnt() {
		DataDictionary dict = getDict();
		DdTransCompnt comp = dict.getTransCompnt();
		if( comp.isLoaded() == false ) {
			comp.loadData(dict, null);
		}
		return comp;
	}

	/**
	 * Registers the management bean only inside a container; failures are traced at WARNING and
	 * swallowed.
	 */
	void registerLPomsMBean() {
		if( AppSrvrSpHelper.isContainedApp() ) {
			try {
				LPomsMBean.registerMBean();
			}
			catch( Throwable t ) {
				String errMessage = "Error ocurred in LPoms.registerLPomsMBean()";
				traceInfo( "lpoms", errMessage + ": " + t.getMessage(), SeverityLevel.WARNING );
			}
		}
	}

	// enables a session connection for the current thread
	public void prepareForSession() {
		// bUse makes isConnectionPerSession true, so the next getDataSvc on this thread stores its
		// service here and keeps it until closeSessionConnection.
		SessionConn sc = new SessionConn();
		sc.bUse = true;
		m_ThreadSessionConn.set( sc );
	}

	public void closeSessionConnection() {
		closeSessionConnection( (SessionConn)m_ThreadSessionConn.get() );
	}

	/**
	 * Clearing m_bSessionConnection first makes returnDataSvc treat the service as ordinary, so
	 * its connection goes back and it is freed; the thread then stops using session connections.
	 */
	void closeSessionConnection(SessionConn sc) {
		if( sc != null ) {
			LPomsSvc svc = sc.svc;
			if( svc != null ) {
				svc.m_bSessionConnection = false;
				returnDataSvc( svc );
			}
			sc.svc = null;
			sc.bUse = false;
		}
	}

	/**
	 * Detaches the service without returning its connection or marking it free; it stays marked as
	 * it was.
	 */
	void disassociateSessionConnection() {
		SessionConn sc = (SessionConn)m_ThreadSessionConn.get();
		if( sc != null ) {
			LPomsSvc svc = sc.svc;
			if( svc != null ) {
				svc.m_bSessionConnection = false;
			}
			sc.svc = null;
			sc.bUse = false;
		}
	}

	boolean isConnectionPerSession() {
		SessionConn sc = (SessionConn)m_ThreadSessionConn.get();
		if( sc != null ) {
			return sc.bUse;
		}
		return false;
	}

	LPomsSvc getSessionConnection() {
		SessionConn sc = (SessionConn)m_ThreadSessionConn.get();
		if( sc != null ) {
			return sc.svc;
		}
		return null;
	}

	/**
	 * Requires prepareForSession on this thread first; otherwise throws.
	 */
	void setSessionConnection(LPomsSvc svc) {
		SessionConn sc = (SessionConn)m_ThreadSessionConn.get();
		if( sc == null ) {
			throw new CboError( 145752277, "LPoms.setSessionConnection", new String[]{ "Thread storage is not initialized" });
		}
		sc.svc = svc;
	}

	/**
	 * Borrows a channel-0 service for one request of count objids of the given type.
	 */
	public String[] objidHelper(int typeId, int count) {
		LPomsSvc lpomsvc = getDataSvc( 0 );
		String[] tempStr = lpomsvc.getObjids( typeId, count );
		returnDataSvc( lpomsvc );
		return tempStr;
	}

	public String[] numSchemeHelper(String numSchemeName, int count) {
		LPomsSvc lpomsvc = getDataSvc( 0 );
		String[] tempStr = lpomsvc.getNumSchemes( numSchemeName, count );
		returnDataSvc( lpomsvc );
		return tempStr;
	}

	// Internal member variables
	private static String s_strTest = null;
	/**
	 * Created during static initialization, so the constructor runs as the class loads and static
	 * fields below with initializers are assigned only afterwards.
	 */
	private static LPoms m_instance = new LPoms();
	/**
	 * Channel slots 0..6; public channel numbers other than 0 are shifted by one before indexing
	 * (see setDbConnectInfo_).
	 */
	private static DefaultThreadStorage m_arrChannel[];
	private static DBConnInfo m_dbConnInfo;
	private static DBConnType m_dbConnType;
	private static DBConfigInfo m_dbConfigInfo;
	private static String m_versionInfo;
	/**
	 * Both counters change only under the LPoms class lock.
	 */
	private static int m_dwNextSessionId;
	private static int m_UserCount;
	private static int[] m_nCompntVersions;
	private static DataDictionary m_DataDict;
	private static boolean m_onlyAdp;
	/**
	 * Process-wide: set by setDbConnectInfo_ and setDBConnectInfo, read by initialize, getDataSvc,
	 * returnDataSvc and loadVersionInfoFromDB.
	 */
	private static boolean m_noLoad;
	private static DdDbVersionInfo m_DbVersionInfo;
	private static int m_dwModeType;
	/**
	 * Database clock minus local clock in seconds, computed in initialize and copied to
	 * UtlSessionContext.
	 */
	private static int m_dwDeltaTime;
	/**
	 * Shared database clock, refreshed under the data-dictionary lock by the getMasterTime
	 * overloads.
	 */
	private static Clock m_MasterTime = new Clock();
	private static Object g_LogCrSect = new Object();
	static Application m_appTrace = new Application();
	static Application m_appConfig;
	/**
	 * Decimal string of license bits guarded by m_LicCrSect; null or empty reads as all bits set.
	 */
	private static String m_LicenseFlags;
	static NumIdCacheTbl g_NumIdCacheTbl;
	static boolean m_bRemoteConnect;
	
	private HashMap m_callBackPostUpdate = new HashMap();
	private DaEvtMetadata m_daEvtMetadata = new DaEvtMetadata();
	private String m_strUniqueId;

	/**
	 * Guards instance creation and initialization; initSessionUniqueId takes it too.
	 */
	private static Object m_LPomsInitCrSect = new Object();
	/**
	 * Guards the per-thread service lists, master connects and the dead-thread sweep.
	 */
	private static Object g_SvcArrCrSect = new Object();
	private Object m_MasterTimeCrSect = new Object();
	private Object m_LicCrSect = new Object();
	private Object m_CallBackCrSect = new Object();
	private Object m_ThreadSessionCrSect = new Object();
	
	StopTimer m_TimerTarget1;
	/**
	 * Per-thread SessionConn holder used by the session-connection methods and swept for ended
	 * threads.
	 */
	private static ThreadStorage m_ThreadSessionConn = new ThreadStorage();

	class SessionConn {
		boolean bUse;
		LPomsSvc svc;
	}
	
	static KJniDisp m_Disp= new KJniDisp( "PerfTrace" );
	/**
	 * Base instant for version stamps, set in the constructor.
	 */
	private long m_nBaseMilSec;
	private boolean m_bLOff;
	private int m_refreshDDFreq;		//In Hours 
	private long m_refreshDDBaseTime;

	/**
	 * Next scheduled dictionary refresh in epoch milliseconds, set by calculateDDRefreshBaseTime
	 * and advanced by calculateNextDDRefresh.
	 */
	private long nextDDRefreshTime;

}
