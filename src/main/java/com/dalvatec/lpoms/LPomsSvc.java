package com.dalvatec.lpoms;

import mellano.core.CoreSession;
import mellano.core.objidgen.CoreSessionRunnable;
import mellano.core.objidgen.ObjidGenerator;
import mellano.core.objidgen.ThreadProvider;

import com.dalvatec.cbo.AppSrvrSpHelper;
import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SeverityLevel;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

/*
 ----------------------------------------------------------------------------

	  FUNCTION	 : LPOMS Level constructor/destructor for services.

	  DESCRIPTION    : This class provides database access services and
		           a shared metadata cache that can be shared across
		           multiple sessions.  It is possible that the sessions
		           may be used by multiple thread in an appserver
		           environment.
*/


public class LPomsSvc {

	static int g_DbTime = 0;
	static int RETRY_MAX = 3;

	// DDL command types
	static final int SETPSSWD = 0;
	static final int CHNGPSSWD = 1;
	static final int CREATEUSER = 2;
	static final int DROPUSER = 3;
	static final String STR_CHANGEPASSWORD = "!CHANGE";
	static final String STR_SETPASSWORD = "!SET";
	static final String STR_CREATEUSER = "!CREATE";
	static final String STR_DROPUSER = "!DROP";

	// User groups and their database roles
	static final int ClarifyUser = 0;
	static final int ClarifyAdmin = 1;
	static final int ClarifyReporter = 2;
	static final String g_SqlUserRole = "cl_user";
	static final String g_SqlAdminRole = "administrator";
	static final String g_SqlRepRole = "reporter";
	static final String g_OrclUserRole = "clarify_user";
	static final String g_OrclAdminRole = "clarify_administrator";
	static final String g_OrclRepRole = "clarify_reporter";

	private boolean m_bMinimal = true;
	private int	m_nChannelId;
	private int m_nArrayIdx;
	private LPoms.DBConnType m_dbConnType;
	private LPoms.DBConnInfo	m_dbConnInfo;
	LPoms.DBConfigInfo m_dbConfigInfo;
	private DbAccess m_dbAccess = null;
	private boolean	m_bLoadDataDict = true;

	private boolean   m_bUnknownDatabase;
	private String    m_userName;
	private String    m_password;

	private String    m_TraceSessionId;
	private int		  m_dwConnErrCount;

	private DaEvtMetadata	m_DaEvt					= new DaEvtMetadata();

	private static Session m_objidGeneratorDbThreadSession	= null;
    private static Session m_objidGeneratorSession			= null;
	private static ObjidGenerator m_objidGenerator			= null;
	private static ObjidGeneratorThreadGiver m_ObjidGenThreadGiver	= null;

	private boolean   m_bInUse;
	private static Object m_ObjidGenCrSect = new Object();

	private LocalContext m_localContext;
    
    ArrayList m_listXA = new ArrayList();
    boolean m_bSessionConnection;
    boolean m_bChangeConn; 
    boolean m_bPrevXAStatus; 

	LPomsSvc( int nChannelId, LPoms.DBConnType DbType, LPoms.DBConnInfo ConnInfo,
	   LPoms.DBConfigInfo ConfigInfo, boolean bUnknownDatabase,
	   String strUserName, String strPassword  )
		{
		m_nChannelId	     = nChannelId;
		m_dbConnType	     = DbType;
		m_dbConnInfo	     = ConnInfo;
		m_dbConfigInfo	     = ConfigInfo;
		m_bUnknownDatabase   = bUnknownDatabase;
		m_userName = (strUserName != null && strUserName.length() > 0) ? strUserName : ConfigInfo.m_DbUser;
		m_password = strPassword;
		}

	// LPomsSvc(LPomsSvc) is used to create a local copy of a master
	LPomsSvc( LPomsSvc masterSvc )
		{
		m_nChannelId	   = masterSvc.m_nChannelId;
		m_dbConnType	   = masterSvc.m_dbConnType;
		m_dbConnInfo	   = masterSvc.m_dbConnInfo;
		m_dbConfigInfo	   = masterSvc.m_dbConfigInfo;
		m_bUnknownDatabase = masterSvc.m_bUnknownDatabase;
		m_userName	   = masterSvc.m_userName;
		m_password	   = masterSvc.m_password;
		m_bMinimal	   = masterSvc.m_bMinimal;
		
		if( LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL( m_dbConnType.m_nDbType ) )
			{
			m_dbAccess = new OracleDbAccess( this, masterSvc.getSvc() );
			}
		else if( m_dbConnType.m_nDbType == 1 )
			{
			m_dbAccess = new MssqlDbAccess( this, masterSvc.getSvc() );
			}
		else if( m_dbConnType.m_nDbType == 2 )
			{
			m_dbAccess = new UdbDbAccess( this, masterSvc.getSvc() );
			}
		else
			{
			throw new CboError( 145752267,
				"LPomsSvc.LPomsSvc", new String[]{ "invalid db type" } );
			}
		}

	/**************************************************************************
	void setUserName( String )

	FUNCTION	: LPomsSvc::setUserName
	DESCRIPTION	: set database user
	*/
	void setUserName( String strUserName )
		{
		m_userName = strUserName;
		}

	void setArrayIdx( int nIdx )
		{
		m_nArrayIdx = nIdx;
		}

	int getArrayIdx( )
		{
		return( m_nArrayIdx );
		}

	int getChannelId( )
		{
		return( m_nChannelId );
		}

	public boolean isConnected_( )
		{
		return( m_dbAccess != null );
		}

	/**************************************************************************
	FUNCTION	: LPomsSvc::disconnect
	DESCRIPTION	: drop the database access; the next getSvc connects again
	*/
	void disconnect( )
		{
		m_dbAccess = null;
		m_bMinimal = true;
		}
	
	/******************************************************************************
	FUNCTION 	: setConnectInfo
	DESCRIPTION	: replace the connect info, keeping the current pool size
	******************************************************************************/
	void setConnectInfo( LPoms.DBConnInfo ConnInfo )
		{
		int nPoolSize = m_dbConnInfo.m_nJdbcConnPoolSize;
		m_dbConnInfo = ConnInfo;
		m_dbConnInfo.m_nJdbcConnPoolSize = nPoolSize;
		}

	void setConfigInfo( LPoms.DBConfigInfo ConfigInfo )
		{
		m_dbConfigInfo = ConfigInfo;
		}

	int getConnPoolSize( )
		{
		return( m_dbConnInfo.m_nJdbcConnPoolSize );
		}

	void setConnPoolSize( int nSize )
		{
		m_dbConnInfo.m_nJdbcConnPoolSize = nSize;
		}

	void
	setLoadDataDict( boolean bLoad )
		{
	        m_bLoadDataDict = bLoad;
		}

	/**************************************************************************
	boolean isInUse() : LPomsSvc
	FUNCTION	: LPomsSvc::isInUse
	DESCRIPTION	: Is this LPomsSvc in use?
	*/
	boolean
	isInUse( )
		{
		return( m_bInUse );
		} // LPomsSvc::isInUse

	/**************************************************************************
	void setInUse(bInUse) : LPomsSvc
	FUNCTION	: LPomsSvc::setInUse
	DESCRIPTION	: make this LPomsSvc available or unavailable
	*/
	void setInUse( boolean bInUse )
		{

		m_bInUse = bInUse;

		if( !m_bInUse )
		{
			setLocalContext(null);
			m_listXA.clear();
			m_dbAccess.clearCache();
			m_bChangeConn	= false;
            m_bPrevXAStatus = false;
		}

		} // LPomsSvc::setInUse

	/**************************************************************************
	FUNCTION	: LPomsSvc::clearCache
	DESCRIPTION	: This method clears the cached statements
	*/
	void clearCache( )
		{
		if( m_dbAccess != null )
			{
			m_dbAccess.clearCache( );
			}
		}

	void setLocalContext( LocalContext lc){
		m_localContext = lc;
	}

	DbAccess getSvc( )
		{
		return( getSvc( false ) );
		}

	DbAccess getSvc( boolean bMinimal )
		{
		connect( bMinimal );
		return( m_dbAccess );
		}

	void setSvc( DbAccess dbAccess )
		{
		m_dbAccess = dbAccess;
		}

	/**************************************************************************
	boolean connectToDb( boolean) : LPomsSvc
	FUNCTION    : Factory method creating the DbAccess object for the
			configured database type
	*/
	private boolean
	connectToDb( boolean bThrow )
		{
		boolean bRet = false;

		try
			{

			if( LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL( m_dbConnType.m_nDbType ) )
				{
				m_dbAccess = new OracleDbAccess( this, m_dbConnType, m_dbConnInfo );
				}
			else if( m_dbConnType.m_nDbType == 1 )
				{
				m_dbAccess = new MssqlDbAccess( this, m_dbConnType, m_dbConnInfo );
				}
		    else if( m_dbConnType.m_nDbType == 2 )
				{
				m_dbAccess = new UdbDbAccess( this, m_dbConnType, m_dbConnInfo );
				}
			else
				{
				throw new CboError( 145752267,
					"LPomsSvc.connectToDb", new String[]{ "invalid db type" } );
				}

			bRet = true;
			}
		catch( CboError err )
			{
			if( bThrow ){
				throw err;
			}
			}

		return( bRet );
		}

	void connect( )
		{
		connect( false );
		}

	void connect( boolean bMinimal )
		{
		if( m_dbAccess != null && (!m_bMinimal || bMinimal) )
			{
			return;
			}
		
		synchronized( m_ObjidGenCrSect )
			{
			int k, retry_limit;
			String strTrace = "";
			Connection conn = null;
			
			if( m_dbAccess == null )
			{
			// Special connect ids and an uninitialized LPoms try to connect only once
			retry_limit = (m_dbConfigInfo.m_nConnectId == 9998 ||
						 m_dbConfigInfo.m_nConnectId == 9999 ||
						 !LPoms.isInit() ) ? 1 : m_dbConfigInfo.m_nConnRetryCount;

			for( k = 0; k < retry_limit; k++ )
				{
				strTrace = "Attempting Connect # " + k;
				trace( "connect", strTrace, SeverityLevel.SEVERE );
				traceAlways( "", strTrace );
				try
					{
					if( connectToDb( false ) &&
					   ( conn = m_dbAccess.getConnection() ) != null )
						break;
					}
				catch( CboError e )
					{
					}
				try{Thread.sleep( 2000 );}catch( InterruptedException ie ){;}
				}

			if( k >= retry_limit )
				{
				strTrace = "Attempting Final Connect # " + k;
				trace( "GetSvc", strTrace, SeverityLevel.SEVERE );
				connectToDb( true );//throws exception if can't connect
				conn = m_dbAccess.getConnection();
				}

			}
		
			setUserName( m_dbAccess.getUserName( ) );

			if( bMinimal )
				{
				return;
				}

			if( m_bUnknownDatabase )
				{
				return;
				}

			// Read the database header settings
			Statement stmt = null;
			try
				{
				if ( conn == null )
					conn = m_dbAccess.getConnection();
				stmt = conn.createStatement();
				ResultSet rsltSet = stmt.executeQuery(
"SELECT site_id, db_rev, schema_rev, cust_schema_rev, flags, db_name, last_modify from adp_db_header" );

				rsltSet.next( );
				m_dbConfigInfo.m_nSiteId   = rsltSet.getInt( 1 );
				m_dbConfigInfo.m_nDbRev    = rsltSet.getInt( 2 );
				m_dbConfigInfo.m_nSchemaRev = rsltSet.getInt( 3 );
				m_dbConfigInfo.m_strCustDbVer = rsltSet.getString( 4 );
				m_dbConfigInfo.m_nDbFlags  = rsltSet.getInt( 5 );
				m_dbConfigInfo.m_DbNameFromHeader = rsltSet.getString(6);

				Timestamp timest = rsltSet.getTimestamp( 7, Calendar.getInstance());
				m_dbConfigInfo.m_DbLastModify = new Date(timest.getTime());

				if( !LPoms.isOracle() && !LPoms.isDB2() ) // Bit is Oracle/DB2 dependent
					{
					m_dbConfigInfo.m_nDbFlags &= ~1;
					}

				m_dbConfigInfo.m_bCvtToPosOp = true;

				if( m_bLoadDataDict )
					{
					rsltSet = stmt.executeQuery(
						"SELECT value_type from table_config_itm where name = 'password specification'" );

					if( rsltSet.next( ) )
						{
						// minimum password length
						m_dbConfigInfo.m_nMinPasswordLen = rsltSet.getInt( 1 );
						}

					rsltSet = stmt.executeQuery(
						"SELECT i_value from table_config_itm where name = 'CLOCK_UPDATE_FREQUENCY'" );

					if( rsltSet.next( ) )
						{
						m_dbConfigInfo.m_nClockUpdateFrequency = rsltSet.getInt( 1 );
						}
					}

				rsltSet.close( );
				stmt.close( );

				if( LPoms.isMssql( ) )
					{
					m_dbConfigInfo.m_bCspObjid = false;
					}

				if( m_bLoadDataDict )
					{
					configureTimeZones( );
					}

				String strMsg = "Chan=" + m_nChannelId + ", SiteId=" + m_dbConfigInfo.m_nSiteId +
							", SchemaRev=" + m_dbConfigInfo.m_nSchemaRev +
							", DbRev=" + m_dbConfigInfo.m_nDbRev +
							", " +
							"\r\nDBMS Type = " + m_dbConfigInfo.m_nDbType +
							" DBMS Name = " + conn.getMetaData().getDatabaseProductName() +
							", DBMS Version=" + conn.getMetaData().getDatabaseProductVersion() +
							", JDBC Driver=" + conn.getMetaData().getDriverName() +
							", JDBC Driver version=" + conn.getMetaData().getDriverVersion() +
							", Container JDBC Driver=" + m_dbConnInfo.m_strJdbcDriver +
							",\r\nClkUpdFreq=" + m_dbConfigInfo.m_nClockUpdateFrequency +
							",ConnectionMax = " + m_dbConnInfo.m_nJdbcConnPoolSize;

				// Trace out general connection to database info
				String strTraceAll = "Connection to : " + strMsg;
				traceAlways( null, strTraceAll );
				}
			catch( SQLException sqlExc )
				{
				throw new CboError( 145752277,
					"LPomsSvc.connect", new String[]{ sqlExc.getMessage() } );
				}
			finally
				{
				if( stmt != null )
					try{ stmt.close( ); }catch( SQLException e ){;}
				}

			m_bMinimal = false; // set at end in case we throw
			}
		} // connect

	/**************************************************************************
	FUNCTION configureTimeZones : LPomsSvc

	DESCRIPTION

	Determine the server and master time zones.  When adp_db_header has no
	gmt_diff both are cleared; otherwise they are read from table_config_itm.
	A missing server time zone is derived from the offset between the
	database clock and the JVM clock.
	*/
	private void configureTimeZones( )
		{
		Connection conn = m_dbAccess.getConnection();
		Statement stmt = null;

		try
			{
			stmt = conn.createStatement();
			ResultSet rsltSet;
			rsltSet =
				stmt.executeQuery( "SELECT gmt_diff from adp_db_header" );
			rsltSet.next( );
			int nGmtDiff = rsltSet.getInt( 1 );

			if( nGmtDiff == 0 )
				{
				// This database is not participating in multi-tz operation
				m_dbConfigInfo.m_ServerTZ = "";
				m_dbConfigInfo.m_MasterTZ = "";
				}
			else
				{
				// This database is participating in multi-tz operation, lets
				// see details
				rsltSet =
					stmt.executeQuery(
					"SELECT name, str_value from table_config_itm where name = 'Master Time Zone'" );

				if( rsltSet.next( ) )
					m_dbConfigInfo.m_MasterTZ = rsltSet.getString( 2 );

				rsltSet =
					stmt.executeQuery(
					"SELECT name, str_value from table_config_itm where name = 'Server Time Zone'" );

				if( rsltSet.next( ) )
					m_dbConfigInfo.m_ServerTZ = rsltSet.getString( 2 );

				if( m_dbConfigInfo.m_ServerTZ.length() != 0 &&
				   m_dbConfigInfo.m_MasterTZ.length() == 0 )
					{}

				}

			rsltSet.close( );
			stmt.close( );

			// No server time zone configured: derive it from the clock offset
			if( m_dbConfigInfo.m_ServerTZ.length() == 0 )
				{
				Date serverDate = m_dbAccess.getServerTime( );
				Calendar now = Calendar.getInstance();
				// Minutes the database clock is ahead of the JVM clock
				long span = serverDate.getTime() - now.getTimeInMillis();
				span /= 60000;
				int nSign = 1;
				if( span < 0 )
					{
					nSign = -1;
					span = -span;
					}

				//Added 15 to round to nearest half hour.
				int nHalfHours = (int)(((span + 15) / 30) % 48);
				if( nHalfHours > 24 )
					{
					// More than half a day: interpret as a shift in the other direction
					nHalfHours = 48 - nHalfHours;
					nSign *= -1;
					}

				m_dbConfigInfo.m_ServerTZ = "LOCAL";

				if( nHalfHours != 0 )
					{
					if( nSign > 0 )
						m_dbConfigInfo.m_ServerTZ = m_dbConfigInfo.m_ServerTZ + "+";
					else
						m_dbConfigInfo.m_ServerTZ = m_dbConfigInfo.m_ServerTZ + "-";

					m_dbConfigInfo.m_ServerTZ = m_dbConfigInfo.m_ServerTZ + nHalfHours / 2;

					if( nHalfHours % 2 == 1 )
						m_dbConfigInfo.m_ServerTZ = m_dbConfigInfo.m_ServerTZ + ".5";
					}
				}

			if( m_dbConfigInfo.m_MasterTZ.length() == 0 )
				m_dbConfigInfo.m_MasterTZ = m_dbConfigInfo.m_ServerTZ;

			String strMsg = String.format( "ServerTZ=%s, MasterTZ=%s",
										m_dbConfigInfo.m_ServerTZ,
										m_dbConfigInfo.m_MasterTZ );

			trace( "TimeZone info", strMsg, SeverityLevel.SEVERE );
			}

		catch( SQLException sqlExc )
			{
			throw new CboError( 145752277,
				"LPomsSvc.configureTimeZones", new String[]{ sqlExc.getMessage() } );
			}
		finally
			{
			if( stmt != null )
				try{ stmt.close( ); }catch( SQLException e ){;}
			}
		} // configureTimeZones

	/**************************************************************************
	Connection getObjidGenConnection() : LPomsSvc
	FUNCTION	: LPomsSvc::getObjidGenConnection
	DESCRIPTION	: Get the dedicated connection used by the objid generator.
	*/
	Connection
	getObjidGenConnection( )
		{
		return( m_dbAccess.getObjidGenConnection( ) );
		} // LPomsSvc::getObjidGenConnection

	/**************************************************************************
	Connection getConnection( ) : LPomsSvc
	FUNCTION	: LPomsSvc::getConnection
	DESCRIPTION	: Get a dedicated connection
	*/
	Connection
	getConnection( )
		{
		if( m_dbAccess == null )
			{
			connect( );
			}

		return( m_dbAccess.getConnection() );
		} // LPomsSvc::getConnection

	/**************************************************************************
	returnConnection(Connection) : LPomsSvc
	FUNCTION	: LPomsSvc::returnConnection
	DESCRIPTION	: Return a dedicated connection
	*/
	void returnConnection( Connection conn )
		{
		m_dbAccess.returnConnection( conn );
		} // LPomsSvc::returnConnection

	/**************************************************************************
	returnObjidConnection( Connection) : LPomsSvc
	FUNCTION	: LPomsSvc::returnObjidConnection
	DESCRIPTION	: Return a dedicated objid connection
	*/
	void returnObjidConnection( Connection conn )
		{
		if( m_dbAccess == null )
			{
			connect();
			}

		m_dbAccess.returnObjidConnection( conn );
		} // LPomsSvc::returnObjidConnection

    void checkForXA( boolean bInit )
    {
      LPoms.traceLPoms("LPomsSvc.checkForXA", "BEGIN " + m_dbAccess.toString());
      m_dbAccess.m_bConnInActiveXA = m_dbAccess.isActiveXA();
    
      if( m_bSessionConnection )
         LPoms.traceLPoms("LPomsSvc.checkForXA", "session connection");
      if( m_bChangeConn )
         LPoms.traceLPoms("LPomsSvc.checkForXA", "Change connection");
        
      // Release the session connection once it takes part in an active XA transaction
      if( m_bSessionConnection && !m_bChangeConn ){
    	  if(!bInit && m_dbAccess.m_bConnInActiveXA)
    		  m_bChangeConn = true;
    	  
    	  if( m_bChangeConn )
    	  {
    		  LPoms.traceLPoms("LPomsSvc.checkForXA", "Change connection");
    		  m_dbAccess.returnConnection();       
    	  }
      }
    
      LPoms.traceLPoms("LPomsSvc.checkForXA", "END" );
    }
    
	/**********************************************************************************************************************
	public String[] getObjids(nTypeID,nCount) : LPomsSvc
	parameters : Table Id
				 Objid count
	Function returns the generated objids
	*/
	public String[] getObjids( int nTypeId, int nCount )
		{

		String[] retObjids = null;

     		if (null == m_objidGenerator || null == m_objidGeneratorSession)
		  {
		   // The objid generator is not initialized.  Initialize it.
		   LPoms.getInstance();
		   initObjidGenerator(LPoms.m_appTrace);
		  }

		if (null != m_objidGenerator && null != m_objidGeneratorSession)
		  {
		   retObjids = m_objidGenerator.next(m_objidGeneratorSession, nTypeId, nCount);
		   return retObjids;
		   }
		else
		  {
		   // The objidGenerator is still not initialized.
		   throw( new CboError( 145752267,
				"LPoms.getObjids",
				new String[]{ "objid generator not initialized." } ) );
		  }
		}
	
	public String[] getTableStringGuid( int nTypeId, int nCount )
		{
		String[] retObjids = null;
		if (null == m_objidGenerator || null == m_objidGeneratorSession)
			{
			// The objid generator is not initialized.  Initialize it.
			LPoms.getInstance();
			initObjidGenerator(LPoms.m_appTrace);
			}
		if (null != m_objidGenerator && null != m_objidGeneratorSession)
			{
			return m_objidGenerator.getTableStringGuid( m_objidGeneratorSession, nTypeId, nCount );
			}
		else
			{
			throw( new CboError( 145752267,
				"LPoms.getObjids",
				new String[]{ "objid generator not initialized." } ) );
			}
		}
	
	/**********************************************************************************************************************
	FUNCTION 	: initObjidGenerator
	
	DESCRIPTION	: Initialize the shared objid generator once.  The generator is
	created on a separate thread, and outside of a contained application a
	shutdown hook is registered to shut it down.
	*/
	void initObjidGenerator( Application app )
		{
		try
			{
			synchronized(m_ObjidGenCrSect)
				{
				traceAlways("LPomsSvc.initObjidGenerator","ObjidGenerator initialization, ClassLoader: " + getClass().getClassLoader().toString());

				if( m_objidGeneratorDbThreadSession == null )
					{
					m_objidGeneratorDbThreadSession = app.createSession();
					m_objidGeneratorSession        = app.createSession();

					m_ObjidGenThreadGiver = new ObjidGeneratorThreadGiver();

					// Set the thread provider on the dbSession.
					ObjidGenerator.setThreadProvider( m_objidGeneratorDbThreadSession,m_ObjidGenThreadGiver );

					// See if we are to reuse cached objids
					String reuseObjids = app.getEnvConfigItem("ObjidCacheReuse","Y");
					boolean bReuse = (reuseObjids.substring(0,1).compareToIgnoreCase("Y") == 0);
					ObjidGenerator.setReuseCachedObjid(bReuse);

					// Size of the objid cache
					String objidCacheSize = app.getEnvConfigItem("objidcachesize", "128");
					int nObjidCacheSize = Integer.parseInt( objidCacheSize );
					if( nObjidCacheSize < 0 || nObjidCacheSize > 2048 )
						nObjidCacheSize = 128;  // enforce boundary limits

					ObjidGenerator.setMaxObjidCacheSize( nObjidCacheSize );

					class ObjidInitThread extends Thread
						{
						Session         m_OGS;
						LPomsSvc m_lpoms;
						CboError m_Err = null;

						public ObjidInitThread( Session OGS, LPomsSvc lpoms )
							{
							m_OGS    = OGS;
							m_lpoms = lpoms;
							}

						public void run( )
							{
							try
 								{
								LPomsObjidDataSource dbSource = new LPomsObjidDataSource( getObjidGenConnection() );

								dbSource.setLPomsSvc( m_lpoms );
								m_objidGenerator = ObjidGenerator.get( m_OGS, dbSource );
								}
							catch( CboError e )
								{
								m_Err = new CboError( 145752267,
									"LPoms.initObjidGenerator",
									new String[]{ e.getCompleteInfo() } );
								}
							catch( Throwable e )
								{
								m_Err = new CboError( 145752267,
									"LPoms.initObjidGenerator",
									new String[]{ e.getMessage() } );
								}
							}
						}
							
					ObjidInitThread InitThread = new ObjidInitThread( m_objidGeneratorSession, this );
					InitThread.start( );
					InitThread.join( );
					if( InitThread.m_Err != null )
						{
						shutDownObjidGenerator( );
						throw( InitThread.m_Err );
						}
				
					if( !AppSrvrSpHelper.isContainedApp() )
						{
						Thread shutdownhook = new Thread( getObjidGenShutdownRunnable() );
						Runtime.getRuntime().addShutdownHook( shutdownhook );
						}
					} // if 1st time
				} // synchronized
			}
		catch( CboError e )
			{
			throw( new CboError( 145752267,
				"LPoms.initObjidGenerator",
				new String[]{ e.getCompleteInfo() } ) );
			}
		catch( Throwable e )
			{
			throw( new CboError( 145752267,
				"LPoms.initObjidGenerator",
				new String[]{ e.getMessage() } ) );
			}
		}

	/**
	Shut down the objid generator, release its sessions and stop its thread.
	*/

	public void shutDownObjidGenerator()
		{
		synchronized( m_ObjidGenCrSect ){
			if( null != m_objidGenerator )
				{
				m_objidGenerator.destroy( m_objidGeneratorSession );
				m_objidGenerator = null;
				}
			if( null != m_objidGeneratorSession )
				{
				m_objidGeneratorSession.release();
				m_objidGeneratorSession = null;
				}
			if( null != m_objidGeneratorDbThreadSession )
				{
				m_objidGeneratorDbThreadSession.release();
				m_objidGeneratorDbThreadSession = null;
				}
			if( m_ObjidGenThreadGiver != null )
				{
				m_ObjidGenThreadGiver.terminate();
				m_ObjidGenThreadGiver = null;
				}
			}
		}

	/**************************************************************************
	DBConfigInfo getDbConfigInfo() : LPomsSvc
	FUNCTION	: LPomsSvc::getDbConfigInfo
	DESCRIPTION	: Retrieve the database configuration info
	*/
	LPoms.DBConfigInfo
	getDbConfigInfo( )
		{
		 return( m_dbConfigInfo );
		} // LPomsSvc::getDbConfigInfo

	/**************************************************************************
	int getDbRev() : LPomsSvc
	FUNCTION	: LPomsSvc::getDbRev
	DESCRIPTION	: returns the dbRev
	*/
	int getDbRev( )
		{
		 return( m_dbConfigInfo.m_nDbRev );
		}


	String getDbName( )
		{
		String strDbName = !UtlMisc.isEmpty( m_dbConnInfo.m_strJndiDataSourceName ) ?
			m_dbConnInfo.m_strJndiDataSourceName : m_dbConnInfo.m_strJdbcDbName;

		return( strDbName );
		}

	String getDbServer( )
		{
		String strDbServer = !UtlMisc.isEmpty( m_dbConnInfo.m_strJdbcServer ) ?
			m_dbConnInfo.m_strJdbcServer : m_dbConnInfo.m_strJndiDataSourceName;

		return( strDbServer );
		}

	/******************************************************************************
	FUNCTION 	: getDBHeaderInfo
	
	DESCRIPTION	: get DB header information read from adp_db_header
	******************************************************************************/
	void getDBHeaderInfo( int[ ] nDBRev, int[ ] nSchemaRev, int[ ] nLastUpdate, String[ ] strCustDbVer, String[ ] strDBName, String[ ] strDBMachine )
		{
		// Last update is reported in seconds since Dec 30, 1980
		Calendar dtBase = Calendar.getInstance();
		dtBase.set( Calendar.YEAR, 1980 );
		dtBase.set( Calendar.MONTH, Calendar.DECEMBER );
		dtBase.set( Calendar.DAY_OF_MONTH, 30 );
		dtBase.set( Calendar.HOUR_OF_DAY, 0 );
		dtBase.set( Calendar.MINUTE, 0 );
		dtBase.set( Calendar.SECOND, 0 );

		int nSeconds = (int)(( m_dbConfigInfo.m_DbLastModify.getTime() - dtBase.getTimeInMillis() ) / 1000);

		nDBRev[ 0 ]               = m_dbConfigInfo.m_nDbRev;
		nSchemaRev[ 0 ]           = m_dbConfigInfo.m_nSchemaRev;
		nLastUpdate[ 0 ]          = nSeconds;
		strCustDbVer[ 0 ]         = m_dbConfigInfo.m_strCustDbVer;
		strDBName[ 0 ]            = m_dbConfigInfo.m_DbNameFromHeader;
		strDBMachine[ 0 ]         = getDbServer( );
		}

	boolean
	isUnicodeEnabled( )
		{
		return( m_dbConfigInfo.isUnicodeEnabled() );
		}

	int getClockUpdateFrequency( )
		{
		return( m_dbConfigInfo.m_nClockUpdateFrequency );
		}

	/**************************************************************************
	minimum password length(from table config item)
	*/
	int getMinPasswordLength(  )
		{
		return( m_dbConfigInfo.m_nMinPasswordLen );
		}

	/**************************************************************************
	DataDictionary getDic() : LPomsSvc
	FUNCTION	: LPomsSvc::getDic
	DESCRIPTION	: Obtain a local dictionary
	*/
	DataDictionary getDic( )
		{
		if( m_localContext == null )
			{
			m_localContext = new LocalContext();
			}

		if( m_localContext.getDataDict() == null )
			{
			DataDictionary dataDict = new
				DataDictionary ( LPoms.getInstance().getDbVersionInfo().s_nCompntVersions );
			m_localContext.setDataDict(dataDict);
			}

		return( m_localContext.getDataDict() );
		}

	/**************************************************************************
	void getMasterTime( Clock, DataDictionary) : LPomsSvc
	FUNCTION: getMasterTime.
	DESCRIPTION:Gets the time from the server, converts it to the master
			time zone and syncs the clock with it.
	*/
	void getMasterTime( Clock masterTime, DataDictionary dataDict )
		{
		if( !Clock.isMasterTimeZoneSet( ) )
			{
			masterTime.setMasterTZ( dataDict, m_dbConfigInfo.m_MasterTZ );
			}

		Date svrDate = getSvc( ).getServerTime( );

		Calendar svrTime = Calendar.getInstance( );
		svrTime.setTime( svrDate );
		svrTime = Clock.setTimeZone( dataDict, svrTime, "Master" );
		masterTime.syncClock( dataDict, svrTime );
		} // LPomsSvc::getMasterTime

	/**************************************************************************
	CboResultSet execSelectStmt(String ) : LPomsSvc
	FUNCTION	: LPomsSvc::execSelectStmt
	DESCRIPTION	: executes select statement on the database
	*/
	CboResultSet execSelectStmt( String strSql, LpmStats sessionStats, boolean bNoBuffer )
		{
		int i;
		String method = "LPomsSvc.execSelectStmt";
		CboError err = null;
		LpmStats stats = new LpmStats( );
		CboResultSet rsltSet = null;
		m_dbAccess.m_bTraceSql = LPoms.getInstance( ).isSqlTraceEnabled( );

		for( i = 0; i < RETRY_MAX; i++ )
			{
			try
				{
				rsltSet = m_dbAccess.execSelectStmt( strSql, sessionStats, bNoBuffer );
				err = null;
				}
			catch( CboError procErr )
				{
				if( i == RETRY_MAX - 1 )
					throw procErr;
				err = procErr;
				}
			// Record the stats; errors not worth a retry are thrown here
			processCmd( err, stats, method, sessionStats );
			if( err == null )
				break;
			}
		return rsltSet;
		} // LPomsSvc::execSelectStmt

	/**************************************************************************
	void executeModSetMap( CboResultSet, CboResultSet, String, LpmStats, ... )
	FUNCTION	: LPomsSvc::executeModSetMap
	DESCRIPTION	: This method executes the modification set passed to it,
			retrying it up to RETRY_MAX times.  On the last attempt
			the CboError is thrown.
	*
	*/
	void executeModSetMap( CboResultSet recModSetMap, CboResultSet recResults,
		String strTime, LpmStats sessionStats, boolean bDaEvtEnabled, String strEmpId , boolean bDistTxExists)
		{
		int i;
		String method = "LPomsSvc.executeModSetMap()";
		CboError error = null;
		LpmStats stats = new LpmStats( );
		stats.s_bObjidAsc = sessionStats.s_bObjidAsc; // copy ascending objid usage option

		// Default the employee id to 0 when none is passed in
		String strEmployeeId = ( strEmpId.equals( "" ) || strEmpId.length() == 0 ) ? "0" : strEmpId;
		m_dbAccess.m_bTraceSql = LPoms.getInstance().isSqlTraceEnabled( );

		try
			{
			LPomsModSet modSet = new LPomsModSet( this, recModSetMap, recResults,
					strTime, m_DaEvt, bDaEvtEnabled, strEmployeeId, bDistTxExists );

			for( i = 0; i < RETRY_MAX; i++ )
				{
				try
					{
					// start from a clean transaction
					m_dbAccess.rollbackTransaction();
					modSet.execute( stats );
					error = null;
					}
				catch( CboError e )
					{
					if( i == RETRY_MAX - 1 )
						throw e;

					// keep the error for processCmd
					error = e;
					}

				// Record the stats; errors not worth a retry are thrown here
				processCmd( error, stats, method, sessionStats );
				if( error == null )
					return;
				}
			}
		finally
			{
			//guaranteed the rollback transaction
			m_dbAccess.rollbackTransaction();
			} // finally
		} // LPomsSvc::executeModSetMap

	CboResultSet executeQueryMap(CboResultSet recTravMap, int nRecMax, LpmStats sessionStats )
	{
    		CboResultSet recResults = new CboResultSet();
    		int i;
    		String method = "LPomsSvc.executeQueryMap()";
    		CboError error = null;
    		LpmStats stats = new LpmStats();

    		m_dbAccess.m_bTraceSql = LPoms.getInstance().isSqlTraceEnabled();

		try
	 		{

	    		LPoms.getInstance();
	    		LPomsQuery query = new LPomsQuery(this, recTravMap, recResults, nRecMax, LPoms.g_QuerySize, m_dbAccess );

	    		for (i = 0; i < RETRY_MAX; i++)
    				{
    				try
		   			{
		   			// start from a clean transaction
				      	m_dbAccess.rollbackTransaction();
		   			query.execute(stats);
		   			error = null;
		   			}
    			catch (CboError e)
        			{
        			if (i == RETRY_MAX - 1)
           				throw e;

        			// keep the error for processCmd
        			error = e;
        			}

				// Record the stats; errors not worth a retry are thrown here
				processCmd( error, stats, method, sessionStats );

				if( error == null ) return recResults;
				}

    		return recResults;
	 		}
	 	finally
	 		{
			//guaranteed the rollback transaction
			m_dbAccess.rollbackTransaction();
	 		} // finally
	}

	/**************************************************************************
	void getNewObjids(DataDictionary, CboResultSet, CboResultSet) : LPomsSvc
	FUNCTION	: LPomsSvc::getNewObjids
	DESCRIPTION	: Get a range of objids from the database
	*/
	void getNewObjids( DataDictionary dataDict, CboResultSet recObjidMap, CboResultSet recResults,
			String strTime, LpmStats sessionStats )
		{
		GenPomsModSet modSet = new GenPomsModSet( this, sessionStats, dataDict, getSvc( ),
			strTime, false, null, null, false ,null);
		modSet.createSession( );
		modSet.getNewObjids( dataDict, recObjidMap, recResults );
		} // LPomsSvc::getNewObjids

	/**************************************************************************
	CboResultSet getNumSchemes(DataDictionary, CboResultSet, String, LpmStats,boolean,String) : LPomsSvc
	FUNCTION	: LPomsSvc::getNumSchemes
	DESCRIPTION	: Get a set of number scheme per the request.
	*/
	CboResultSet getNumSchemes( DataDictionary dataDict, CboResultSet recNumSchemeMap,
		String strTime, LpmStats sessionStats, boolean bDaEvtEnabled, String strEmpId )
		{
		GenPomsModSet modSet = new GenPomsModSet( this, sessionStats, dataDict,
			getSvc( ), strTime, false, null, null, false,null );
		modSet.createSession( );

		//fillIdSet
		ArrayList strArr = modSet.fillIdSet( LPoms.g_NumIdCacheTbl, recNumSchemeMap );

		//Build the result set
		CboResultSet recResults   = new CboResultSet( );
		CboResultSet recTmp = null;
		recResults.addColumn( 0, 4096 );
		recResults.addColumn( 1, 6912 );
		recTmp = new CboResultSet( );
		int arrNum = 0;

		for( int i = 0; i < recNumSchemeMap.getRowCount( ); i++ )
			{
			String strSchemeName = recNumSchemeMap.getString( i, 0 );
			recResults.setValue( i, 0, strSchemeName );
			recTmp.removeAll( null, null );  //clear out the recTmp so we can add next set of string
			recTmp.addColumn( 0, 4096 );
			int nCount = recNumSchemeMap.getInt( i, 5 );

			for( int j = 0; j < nCount; j++ )
				{
				String strNumScheme = (String)strArr.get( arrNum++ );
				recTmp.setValue( j, 0, strNumScheme );
				}

			recResults.setValue( i, 1, recTmp );
			}

		return( recResults );
		}

	/*************************************************
                Get nCount numbers from the named number scheme.
                *************************************************/

    	public String[] getNumSchemes(String strNumSchemeName, int nCount)
    	{
        	// Create the input data
        	CboResultSet recNumSchemeMap = new CboResultSet();
        	String [] numSchemeArr = new String[nCount];
        	Long maxlen = new Long(128);
        	Long numSchemeCount = new Long(nCount);
        	recNumSchemeMap.addColumn(0, 4096);  //scheme name
        	recNumSchemeMap.addColumn(1, 4096);
        	for(int i=2; i <= 10; i++) recNumSchemeMap.addColumn(i, 2564);

        	recNumSchemeMap.setValue(0, 0, strNumSchemeName);
        	recNumSchemeMap.setValue(0, 2, maxlen);
        	recNumSchemeMap.setValue(0, 5, numSchemeCount);


        	GenPomsModSet modSet = new GenPomsModSet( this,
						  null, LPoms.getDict(),
						  getSvc( ), null, false, null,
						  null, false,null);


		//A session is created for this lpoms service to communicate with the DB.
        	modSet.createSession();


		ArrayList strArr = modSet.fillIdSet(LPoms.g_NumIdCacheTbl, recNumSchemeMap);
        	for(int j=0; j<nCount; j++) {
            		numSchemeArr[j] = (String)strArr.get(j);
        	}

        	return numSchemeArr;
    	}

	/**************************************************************************
	void execSelectStmtBatch(final ArrayList, final ArrayList,
		final ArrayList, LpmStats, boolean bCloseTx) : LPomsSvc

	FUNCTION	: LPomsSvc::execSelectStmtBatch

	DESCRIPTION	: Execute a batch of select statements.  The result set
				of each statement is stored in results at its index.
	*/
	void execSelectStmtBatch( final ArrayList stmtList, final ArrayList bindVars,
		ArrayList results, LpmStats sessionStats, boolean bCloseTx )
		{
		if( stmtList.size( ) <= 0 ) return;  // No work to perform

		int i, j;
		String method = "LPomsSvc.execSelectStmtBatch";
		CboError error = null;
		LpmStats stats = new LpmStats( );
		CboResultSet tempRec = null;
		m_dbAccess.m_bTraceSql = LPoms.getInstance().isSqlTraceEnabled( );

		try
 			{
			for( i = 0; i < RETRY_MAX; i++ )
				{
				try
					{
					if( results == null )
						{
						results = new ArrayList( );
						}

					// close any open transaction first
					if( bCloseTx )
						{
						m_dbAccess.rollbackTransaction( );
						}

					m_dbAccess.startBatch( stmtList, bindVars, stats, false );

					//Execute the batch of queries.
					m_dbAccess.execBatch( 0, 0 );

					for( j = 0; j < stmtList.size( ); j++ )
						{
						tempRec = m_dbAccess.getResultSet( j );

						if( j < results.size( ) )
							{
							results.set( j, tempRec );
							}
						else
							{
							results.add( tempRec );
							}
						}

					//End this batch of records.
					m_dbAccess.endBatch( );
					error = null;
					}
				catch( CboError e )
					{
					if( i == RETRY_MAX - 1 )
						throw e;

					// keep the error for processCmd
					error = e;
					}

				// Record the stats; errors not worth a retry are thrown here
				processCmd( error, stats, method, sessionStats );
				if( error == null )
					{
					return;
					}
				}
			}
		finally
 			{
			if( bCloseTx )
				{
				m_dbAccess.rollbackTransaction( );
				}
			} // finally
		} // LPomsSvc::execSelectStmtBatch

	/**************************************************************************
	void processDDL(String) : LPomsSvc
	FUNCTION	: This method executes the DDL commands (!CHANGE, !SET,
			!CREATE, !DROP) on the database
	DESCRIPTION	:
	*/
	void
	processDDL( String strDDL )
		{
		String strUser 	   ="";
		String strEncrOldPaswd ="";
		String strEncrNewPaswd ="";
		String strNewPassword  ="";
		String strOldPassword  ="";
		String strTableName    ="";
		String strDDLStmt       ="";
		String strDDLStmt2     ="";
		String strGrp          ="";

		int lGrp 	   = 0;
		int	nCmd = 0;
		LpmStats SessionStats = new LpmStats( );
		String strSql;

		// Passwords are encrypted when the db flags ask for it
		strSql = "SELECT flags from adp_db_header";
		CboResultSet AdpRecord = execSelectStmt( strSql, SessionStats, false );
		int lDBFlags = AdpRecord.getInt( 0, 0 );
		boolean bEncrypt = ( lDBFlags & 2 ) != 0;

		//get the command
		UtlTokStr ParserObj	= new UtlTokStr( strDDL, ' ' );
		String strToken	= ParserObj.getNextToken( );

		if( strToken != null && strToken.compareToIgnoreCase( STR_CHANGEPASSWORD ) == 0 )
			{
			nCmd = CHNGPSSWD;
			}
		else if( strToken != null && strToken.compareToIgnoreCase( STR_SETPASSWORD ) == 0 )
			{
			nCmd = SETPSSWD;
			}
		else if( strToken != null && strToken.compareToIgnoreCase( STR_CREATEUSER ) == 0 )
			{
			nCmd = CREATEUSER;
			}
		else if( strToken != null && strToken.compareToIgnoreCase( STR_DROPUSER ) == 0 )
			{
			nCmd = DROPUSER;
			bEncrypt = false;
			}
		else
			{
			throw new CboError( 145752267,
				"LPomsSvc.processDDL",
				new String[]{ "Syntax error, expecting key CHANGE/SET/CREATE" } );
			}

		//get the subcommand
		strToken = ParserObj.getNextToken( );

		if( strToken != null && (strToken.compareToIgnoreCase("PASSWORD") == 0 ||
			strToken.compareToIgnoreCase("USER") == 0))
			{
			String strUserTok = ParserObj.getNextToken( );
			strUser = UtlMisc.utlPomsStripDelimiter( strUserTok );

			//get New password from the string.
			strNewPassword	= ParserObj.getNextToken( );
			strNewPassword	= UtlMisc.utlPomsStripDelimiter( strNewPassword );

			if( nCmd != DROPUSER && !isNameValid( strNewPassword ) )
		        	if (nCmd == CHNGPSSWD)
           				throw new CboError( 145752308, "LPomsSvc.processDDL", null );
       				else
           				throw new CboError( 145752303, "LPomsSvc.processDDL", null );

			//get Old password from the string.
			if( nCmd == CHNGPSSWD )
				{
				strOldPassword	= ParserObj.getNextToken( );
				strOldPassword	= UtlMisc.utlPomsStripDelimiter( strOldPassword );
				}

			if( nCmd != CREATEUSER && ( strUser == null || !isNameValid( strUser ) ) )
				throw new CboError( 145752303, "LPomsSvc.processDDL", null );

			if( nCmd == CREATEUSER )
				{
				if (!isNameValid(strUser))
            				throw new CboError( 145752303, "LPomsSvc.processDDL", null );

				strToken = ParserObj.getNextToken( );
				lGrp = (new Integer( strToken )).intValue( );
				}

			if( bEncrypt )
				{
				//Encrypt New password
				strEncrNewPaswd = UtlEncrypt.utlClfyClntEncryptPwd( strNewPassword );
				//Encrypt Old password
				strEncrOldPaswd = UtlEncrypt.utlClfyClntEncryptPwd( strOldPassword );
				}
			else
				{
				strEncrNewPaswd = strNewPassword;
				strEncrOldPaswd = strOldPassword;
				}

			if( LPoms.isMssql( ) )
				{
				strUser 	 = UtlMisc.utlDelimitString( strUser );
				strEncrNewPaswd  = UtlMisc.utlDelimitString( strEncrNewPaswd );
				strEncrOldPaswd  = UtlMisc.utlDelimitString( strEncrOldPaswd );

				switch( nCmd )
					{
					case CHNGPSSWD:
					case SETPSSWD:
						strDDLStmt = "sp_password NULL," + strEncrNewPaswd + "," + strUser;
						break;

					case CREATEUSER:
						switch( lGrp )
							{
							case ClarifyUser:
								{
								strGrp = g_SqlUserRole;
								break;
								}

							case ClarifyAdmin:
								{
								strGrp = g_SqlAdminRole;
								break;
								}

							default:
								{
								strGrp = g_SqlRepRole;
								break;
								}
							}

						strDDLStmt = "sp_addlogin " + strUser + ", " + strEncrNewPaswd;
						strDDLStmt2 = "sp_adduser " + strUser + ", " + strUser + ", " + strGrp;
						break;

					case DROPUSER:
						strDDLStmt = "sp_dropuser " + strUser;
						strDDLStmt2 = "sp_droplogin " + strUser;
						break;

					default:
						break;
					}
				}
			else
				if( LPoms.isOracle( ) )
					{
					switch( nCmd )
						{
						case CHNGPSSWD:
						case SETPSSWD:
							// The login must exist before its password can be changed
							if( doesLoginExist( strUser ) )
								{
								strDDLStmt = "grant connect to " + strUser + "  identified by \"" +
									strEncrNewPaswd + "\"" ;
								}
							else
								{
								throw new CboError( 145752292,
									"LPomsSvc.processDDL",
									new String[]{ strUser } );
								}

							break;

						case CREATEUSER:
							switch( lGrp )
								{
								case ClarifyUser:
									{
									strGrp = g_OrclUserRole;
									break;
									}

								case ClarifyAdmin:
									{
									strGrp = g_OrclAdminRole;
									break;
									}

								default:
									{
									strGrp = g_OrclRepRole;
									break;
									}
								}

							strDDLStmt = "grant connect to " + strUser + " identified by \"" +
								strEncrNewPaswd + "\"" ;
							strDDLStmt2 = "grant " + strGrp + " to " + strUser;
							break;

						case DROPUSER:
							{
							strDDLStmt = "drop user " + strUser;
							break;
							}

						default:
							break;
						}
					}
				else
					if( LPoms.isDB2( ) )
						{
						//no ddl statements supported at this time...
						}
					else
						{
						throw new CboError( 145752265,
							"LPomsSvc.processDDL",
							new String[]{ "invalid db type" } );
						}

			switch( nCmd )
				{
				case CHNGPSSWD:
					/* fall through */
				case SETPSSWD:

					if( !LPoms.isDB2( ) )
						{
						execDmlStmt( strDDLStmt, SessionStats );

						if( LPoms.isOracle( ) )
							{
							execDmlStmt( strDDLStmt2, SessionStats );
							}
						}

					break;

				case CREATEUSER:
					if( LPoms.isDB2( ) )
						{
						}
					else
						{
						// Refuse to create a login that already exists
						if( !doesLoginExist( strUser ) )
							{
							execDmlStmt( strDDLStmt, SessionStats );
							execDmlStmt( strDDLStmt2, SessionStats );

							if( LPoms.isOracle( ) )
								{
								// give the new user the tablespaces of the connected user
								String strTblspQuery = "select default_tablespace, temporary_tablespace from dba_users where username = upper('" + m_userName + "')";
								CboResultSet TblspRecord = execSelectStmt( strTblspQuery, SessionStats, false );
								String strDefTblSpc = TblspRecord.getString( 0, 0 );
								String strTempTblSpc = TblspRecord.getString( 0, 1 );
								strDDLStmt = "alter user " + strUser + " default tablespace " + strDefTblSpc +
									" temporary tablespace " + strTempTblSpc;
								execDmlStmt( strDDLStmt, SessionStats );
								}
							}
						else
							{

							throw new CboError( 145752446,
								"LPomsSvc.processDDL",
								new String[]{ strUser } );
							}
						}

					break;

				case DROPUSER:
					if( LPoms.isDB2( ) )
						{
						//not supported at this time
						}
					else
						{
						if( doesLoginExist( strUser ) )
							{
							if( LPoms.isOracle( ) )
								{
								execDmlStmt( strDDLStmt, SessionStats );
								}
							else
								{
								execDmlStmt( strDDLStmt, SessionStats );
								execDmlStmt( strDDLStmt2, SessionStats );
								}
							}
						else
							{
							//trying to drop a user that is not created
							throw new CboError( 145752447,
								"LPoms.processDDL",
								new String[]{ strUser } );
							}
						}

					break;
				}
			}
		else
			{
			throw new CboError( 145752267,
				"LPomsSvc.processDDL",
				new String[]{ "Syntax error, expecting key PASSWORD/USER" } );
			}
		} // LPomsSvc::processDDL

	/**************************************************************************
	int execDmlStmt(String) : LPomsSvc
	FUNCTION	: LPomsSvc::execDmlStmt
	DESCRIPTION	: This method executes DML statements on the database;
			statements starting with '!' are handled by processDDL.
	*/
	int execDmlStmt( String dmlOrDdl, LpmStats sessionStats )
		{

		int nRowsAffected = -1;

		if( dmlOrDdl == null || dmlOrDdl.length() == 0 )
			{
			return( nRowsAffected );
			}

		int i;
		String method = "LPomsSvc::execDmlStmt";
		CboError error = null;
		LpmStats stats = new LpmStats();
		m_dbAccess.m_bTraceSql = LPoms.getInstance().isSqlTraceEnabled();

		try
			{
			//Do processing of non-dmls.
			if( dmlOrDdl.charAt( 0 ) == '!' )
				{
				processDDL( dmlOrDdl );
				return( nRowsAffected );
				}

			for( i = 0; i < RETRY_MAX; i++ )
				{
				try
					{
					//Execute dml stmt
					nRowsAffected = m_dbAccess.execDmlStmt( stats, dmlOrDdl );
					error = null;
					}
				catch( CboError e )
					{
					if( i == RETRY_MAX - 1 )
						{
						throw e;
						}

					// keep the error for processCmd
					error = e;
					}

				// Record the stats; errors not worth a retry are thrown here
				processCmd( error, stats, method, sessionStats );

				if( error == null )
					{
					return( nRowsAffected );
					}
				}
			}
		finally
			{
			//guaranteed the rollback transaction
			m_dbAccess.rollbackTransaction();
			}

		return( nRowsAffected );
		} // LPomsSvc::execDmlStmt

	boolean
	doesLoginExist( String login )
		{
		if( LPoms.isDB2( ) )
			{
			return( false );
			}

		String strQuery = "";

		if( LPoms.isOracle( ) )
			{
			// quotes are doubled so the login stays a string literal
			String strLogin = login == null ? null : login.replace( "'", "''" );
			strQuery = "select username from all_users where username = upper('" +
				strLogin + "')";
			}
		else
			{
			//for mssql
			strQuery = "select name from master..syslogins where name = " + login;
			}

		CboResultSet loginRec = execSelectStmt(strQuery, new LpmStats(), false);

		if (loginRec.getRowCount() > 0)
			return true;
		return false;
		}

	/******************************************************************************
	FUNCTION 	: isNameValid
	DESCRIPTION	: 1 to 30 characters, starting with a letter or digit
	******************************************************************************/
	boolean
	isNameValid( String password )
		{
		CharSequence chSeq;
		int lenPassword = password.length( );

		if( lenPassword < 1 || lenPassword > 30 )
			{
			return( false );
			}

		boolean bIsAlphaNum = false;

		if( !LPoms.isDB2( ) && !LPoms.isOracle( ) )
			{
			if( !LPoms.isMssql( ) )
				{
				return( false );
				}
			}
		else
			{
			if( LPoms.isOracle( ) )
				{
				chSeq = password.subSequence( 0, 1 );
				boolean bIsAlpha = Pattern.matches( "[a-zA-Z0-9]", chSeq );

				if( !bIsAlpha )
					{
					return( false );
					}
				}
			else
				{
				chSeq = password.subSequence( 0, 1 );
				bIsAlphaNum = Pattern.matches( "[a-zA-Z0-9]", chSeq );

				if( !bIsAlphaNum )
					{
					return( false );
					}
				}
			}

		Pattern pat = Pattern.compile( "[a-zA-Z0-9\\!\\@\\#\\$\\^\\&\\*\\_\\-]" );

		for( int i = 1; i < lenPassword; i++ )
			{
			if( !pat.matcher( password.substring( i, i + 1 ) ).matches( ) )
				{
				return( false );
				}
			}

		return( true );
		}

	/**************************************************************************
	void processCmd(CboError, LpmStats, String, LpmStats) : LPomsSvc
	FUNCTION	: LPomsSvc::processCmd
	DESCRIPTION	: This method is called after an execute call is made.
			Deadlocks and lost connections are left for a retry
			(reconnecting when needed); any other error is thrown.
			The statistics are merged into the session statistics.
	*/
	void processCmd( CboError pe, LpmStats stats,
		String method, LpmStats sessionStats )
		{
		if( pe != null )
			{
			String errPomsMsg = pe.getMessage( );
			int nErrNum = pe.getNumber( );

			if( nErrNum == 145752398 )
				{
				// deadlock error , retry this operation
				try
					{
					Thread.sleep( 2000 );   // 2000 milli-secs = 2 sec
					}
				catch( InterruptedException ie )
					{
					;
					}

				String strMsg = "Database deadlock detected : " + pe.getMessage();
				traceAlways( "", strMsg );
				trace( "ProcessCmd:Database deadlock detected.", "Retrying the operation", SeverityLevel.SEVERE );
				}
			else
				if( nErrNum == 145752379 ||
					nErrNum == 145752460 ||
					m_dwConnErrCount > 10 )
					{

					if( m_dwConnErrCount > 10 )
						{
						// max count error exceeded
						traceAlways( "", "Error on this connection exceeded the limit" );
						trace( "ProcessCmd:Errors on this connection exceeded limit",
							"Reconnecting to database", SeverityLevel.SEVERE );
						}
					else
						{

						// lost connection to database, lets try to reconnect
                        try{Thread.sleep(2000);}catch(InterruptedException ie){;}
						traceAlways( "", "Database connection lost, attempting a reconnect to the database" );
						trace( "ProcessCmd:Database connection lost",
							"Reconnecting to database", SeverityLevel.SEVERE );
						}

					try
						{
						// Force the reconnect
						if( m_dbAccess != null )
							{
							m_dbAccess.endBatch( );
							}

						// count the lost connection
						ConnStats.addLostConn( );
						// See if by reconnecting, we can recover.
						m_dbAccess.reconnect( );
						}
					catch( CboError err )
						{
						errPomsMsg = err.getMessage( );
						String strMsg = "All attempts to reconnect failed : " + errPomsMsg;
						traceAlways( "", strMsg );
						trace( "processCmd", "All attempts to reconnect failed",
							SeverityLevel.SEVERE );
						trace( method, strMsg, SeverityLevel.SEVERE );
						} //catch

					m_dwConnErrCount = 0 ;
					}
				else {
					// retrying the operation won't do any good.
					m_dwConnErrCount++;
				 	stats.s_FailCount++;  // If we're going to throw the exception, it must be a "fail", otherwise a "retry"
				 	addStats( stats, method, sessionStats );
			 
				 	try {
				 		m_dbAccess.rollbackTransaction();
				   	} catch (CboError err) {
						trace("processCmd:endTransaction", pe.getCompleteInfo(), SeverityLevel.SEVERE);
				   	}
			 
				 	throw pe;   // throw the original error
				 }
			
				stats.clearPpm( );
				stats.s_RetryCount++;  // Keep a running total
				}
		else
			{
			m_dwConnErrCount = 0 ;
			}

		// Add the statistics
		addStats( stats, method, sessionStats );
		} // LPomsSvc::processCmd

	/**************************************************************************
	void addStats(LpmStats, String, LpmStats) : LPomsSvc
	FUNCTION	: LPomsSvc::addStats
	DESCRIPTION	: Add the LpmStats into the session statistics, send out a trace
	*/
	void addStats( LpmStats stats, String method, LpmStats sessionStats )
		{
		double dblPPomsTime, dblJdbcTime,dblConnTime;
    		long nPPomsTime;

		dblPPomsTime = m_dbAccess.getExecutionTime();
		double nTime = stats.s_Timer.currentElapsedTime( );
		nPPomsTime = (long)dblPPomsTime;

		dblJdbcTime = m_dbAccess.getJdbcTime( );
		dblConnTime = m_dbAccess.getConnTime( );

		// timers of the single execution steps
		double dExecStmtTime     = m_dbAccess.m_timeExecStmt.accumulatedElapsedTime();
		double dUpgGetRsltTime = m_dbAccess.m_timerGetUpdRsltSet.accumulatedElapsedTime();
		double dGetRsltTime = m_dbAccess.m_timerGetRsltSet.accumulatedElapsedTime();
		double dPopuCboRsltTime = m_dbAccess.m_timerPopuCboResltSet.accumulatedElapsedTime();

		//clear all the timer for next stmt execution
		m_dbAccess.m_timeExecStmt.clear();
		m_dbAccess.m_timerGetUpdRsltSet.clear();
		m_dbAccess.m_timerGetRsltSet.clear();
		m_dbAccess.m_timerPopuCboResltSet.clear();

		if( sessionStats != null )
			{
			sessionStats.s_LpomsTime += nTime;
			sessionStats.s_BatchCount += stats.s_BatchCount;
			sessionStats.s_StmtCount += stats.s_StmtCount;
			sessionStats.s_RowCount += stats.s_RowCount;
			sessionStats.s_RetryCount += stats.s_RetryCount;
			sessionStats.s_FailCount += stats.s_FailCount;
			sessionStats.s_PpomsTime += nPPomsTime;
			sessionStats.s_JdbcTime += (long)dblJdbcTime;
			sessionStats.s_ConnTime += (long)dblConnTime;
			sessionStats.s_Target1Time += (long)m_dbAccess.getTimeTarget1( );
			sessionStats.s_ConnCount += m_dbAccess.getConnCount( );
			sessionStats.m_lExecStmtTime     = (long)dExecStmtTime;
			sessionStats.m_lUpgGetRsltTime = (long)dUpgGetRsltTime;
			sessionStats.m_lGetRsltTime = (long)dGetRsltTime;
			sessionStats.m_lPopuCboRsltTime = (long)dPopuCboRsltTime;
			}

		if( LPoms.getInstance( ).isTraceEnabled( ) )
			{
			DecimalFormat form = new DecimalFormat();
			form.applyPattern( "###.#######" );

			String strBuf =
				" PPOMS Elapsed time of " + form.format( dblPPomsTime ) +
				" including JDBC Elapsed time of " + form.format( dblJdbcTime ) +
				" ; Additional Connection time of " +
				form.format( dblConnTime );

			// Adding method breakdown
			strBuf += " ; Execute SQL stmt " + form.format( dExecStmtTime ) +
				" ; Update SQL get result " + form.format( dUpgGetRsltTime ) +
				" ; Non update get result " + form.format( dGetRsltTime ) +
				" ; Populate CboResultSet " + form.format( dPopuCboRsltTime );

			if( g_DbTime > 0 && dblPPomsTime >= g_DbTime )
				{
				trace( method, strBuf, SeverityLevel.WARNING );
				trace( method, "WARNING! PPOMS Elapsed time has exceeded limit.",
					SeverityLevel.WARNING );
				}
			else
				{
				trace( method, strBuf, SeverityLevel.INFO );
				}
			}

   		stats.s_Timer.start( true ); // restart the timer for the next run
		} // LPomsSvc::addStats

	void setTraceSessionId( String strSessionId )
		{
		m_TraceSessionId = strSessionId;
		}

	void trace( String strTitle, String strInfo, SeverityLevel svrLevel )
		{
		// On Oracle nothing is traced before the connection exists
		if( m_dbAccess == null && LPoms.isOracle( ) )
			{
			return;
			}

		// output the debug messages to the appropriate log file
		LPoms.log( m_nChannelId, m_dbConfigInfo.m_nConnectId, m_TraceSessionId, strTitle, strInfo, false, svrLevel );
		}

	/**************************************************************************
	void traceAlways( String, String) : LPomsSvc
	FUNCTION	: LPomsSvc::traceAlways
	DESCRIPTION	: Write to trace or log file
	*/
	void
	traceAlways( String strTitle, String strInfo )
		{
		LPoms.traceAlways( strTitle, strInfo );
		} // LPomsSvc::traceAlways

	/**************************************************************************
	CboResultSet licProcessCmd(DataDictionary, CboResultSet, String, LpmStats) : LPomsSvc
	FUNCTION	: LPomsSvc::licProcessCmd
	DESCRIPTION	: Runs the license command and returns its result set.
	*/
	CboResultSet licProcessCmd( DataDictionary dict, CboResultSet recLicParamMap,
		String strTime, LpmStats sessionStats )
		{
		CboResultSet recLicResult = new CboResultSet();
		GenPomsModSet ModSet = new GenPomsModSet(this, sessionStats, dict, getSvc( ), strTime, false, null, null, false,null);
		ModSet.createSession( );

		recLicResult.removeAll( "LicActvtyResult",
			LPomsConsts.rsmdLicActvtyResultSetDef,
			1 );
		ModSet.licProcessCmd( recLicParamMap, recLicResult );
		return recLicResult;
		} // LPomsSvc::licProcessCmd

	static private class ObjidGeneratorThread extends Thread
		{
		ObjidGeneratorThread( Runnable runnable )
			{
			super( runnable );
			}
		}

	static private class ObjidGeneratorThreadGiver implements ThreadProvider, Runnable
		{
		private CoreSessionRunnable m_Csr = null;
		private CoreSession m_session = null;
		private Thread m_ObjidGenThread = null;

		public void run()
			{
			m_Csr.run( m_session );
			}

		public void run( CoreSession inSession, CoreSessionRunnable inCsr )
			{
			m_Csr = inCsr;
			m_session = inSession;
			m_ObjidGenThread = new Thread( this );
			m_ObjidGenThread.setDaemon( true );
			m_ObjidGenThread.start( );
			}

		void terminate()
			{
			if( m_ObjidGenThread != null )
				{
				m_ObjidGenThread.interrupt();
				}
			}
		}

	private class ObjidGenShutdown implements Runnable
		{
		public void run()
			{
			LPomsSvc.this.traceAlways( "LPomsSvc.ObjidGenShutdown.run", "ObjidGenerator shutdown" );
			LPomsSvc.this.shutDownObjidGenerator();
			}
		}
	
	private Runnable getObjidGenShutdownRunnable()
		{
		return( new ObjidGenShutdown() );
		}

	void truncateTable( ArrayList arrTypeNames, DataDictionary dataDict, CboResultSet recModSetMap,
			CboResultSet recResults, String strTime, LpmStats sessionStats, boolean bDaEvtEnabled, String strEmpId )
		{
		String method = "LPomsSvc.truncateTable()";
		CboError error = null;
		LpmStats stats = new LpmStats();
		stats.s_bObjidAsc = sessionStats.s_bObjidAsc;      // copy ascending objid usage option
		int nEmployeeId   = (strEmpId != null) && (strEmpId.length() != 0) ?
							(new Integer( strEmpId )).intValue( ) : 0;
		m_dbAccess.m_bTraceSql = LPoms.getInstance().isSqlTraceEnabled();

		try
			{
			LPomsModSet modSet = new LPomsModSet( this, recModSetMap, recResults,
				strTime, m_DaEvt, bDaEvtEnabled, strEmpId , false );
			try
				{
					// start from a clean transaction
					m_dbAccess.rollbackTransaction();
					modSet.truncateTable( arrTypeNames, sessionStats );
					error = null;
				}
			catch( CboError e )
				{
						throw e;
				}

			// Record the stats
			processCmd( error, stats, method, sessionStats );
			}
		finally
			{
			//guaranteed the rollback transaction
			m_dbAccess.rollbackTransaction();
			} // finally
		} // truncateTable

	void execArrayInsert( DataDictionary dataDict, CboResultSet arrayInsert )
		{
			String method = "LPomsSvc.execArrayInsert()";
			CboError error = null;
			
		try
			{
			LpmStats stats = new LpmStats();
			DataDictTable ddTable = dataDict.findTable( arrayInsert.m_strName );

			if( ddTable == null )
				{
				throw new CboError( 145752277,
					"LPomsSvc.execArrayInsert",
					new String[]{ "Cannot find table " + arrayInsert.m_strName } );
				}

			// Use the database table name
			boolean[] bVal = new boolean[1];
			String[] strTblName = new String[1];
			dataDict.getTableName( dataDict.findTable( arrayInsert.m_strName, false ).getId(),
												bVal, strTblName, null );
			arrayInsert.m_strName = strTblName[ 0 ];

			DataDictField field = null;
			boolean bFoundKey = false;
			int nColNum = 0;

			for( nColNum = 0; nColNum < arrayInsert.getColCount(); nColNum++ )
			{
				field = ddTable.findField( arrayInsert.getColName( nColNum ) );
				if( field == null )
				{
					throw new CboError( 145752277,
						"LPomsSvc.execArrayInsert",
						new String[]{ "Cannot find field " +
								arrayInsert.getColName(nColNum) } );
				}

				if( field.isKeyField() )
				{
					bFoundKey = true;
					break;
				}
			}

			if( !bFoundKey )
			{

				throw new CboError( 145752277,
						"LPomsSvc.execArrayInsert",
						new String[]{ "Cannot find key field" } );
			}
		
			if( arrayInsert.getInt( 0, nColNum ) == 0 )
			{
				// Need to get a set of objid
				String strTime=new String();
				GenPomsModSet modSet = new GenPomsModSet( this, stats,
					dataDict, getSvc(), strTime, false, null, null, false,null );
				modSet.createSession( );

				int nArraySize = arrayInsert.getRowCount();
				CboResultSet rec = new CboResultSet();

				rec.removeAll( "CreateObjids", "lType,lFCount,sFTop" );
				rec.setValue( 0, 0, new Integer( ddTable.getId() ) );
				rec.setValue( 0, 1, new Integer( nArraySize ) );
		
				// Call the create objids
				modSet.createObjids( rec, false );
				String[] nBaseObjid = (String[])rec.getObject( 0, 2 );
		
				for( int nRow =0; nRow < nArraySize; nRow++ )
				{
					arrayInsert.setValue( nRow, nColNum, new Integer( nBaseObjid[ nRow ] ) );
				}
			}
			try
				{
				// Insert all rows
				m_dbAccess.doArrayInsert(arrayInsert, stats);
				error = null;
				}
			catch( CboError e )
				{
				throw e;
				}

	    		// Record the stats
   			processCmd(error, stats, method, stats);
			}
		finally
			{
			//guaranteed the rollback transaction
			m_dbAccess.rollbackTransaction();
			} // finally
		}

	CboResultSet readItems( CboResultSet inputRec, DataDictionary dataDict, String strTime, LpmStats sessionStats )
		{
		CboResultSet result = new CboResultSet();

		DBDataPathRead dataPath = new DBDataPathRead();
		dataPath.readItems( this, dataDict, inputRec, result, new Clock(), true );
		
		return result;
		}

	void lockTables( ArrayList arrTypeNames, boolean bLock, DataDictionary dataDict, CboResultSet recModSetMap, CboResultSet recResults, String strTime, LpmStats sessionStats, boolean bDaEvtEnabled, String strEmpId )
		{
		String method = "LPomsSvc.LockTables()";
		CboError error = null;
		LpmStats stats = new LpmStats();
		
		try
			{
			stats.s_bObjidAsc = sessionStats.s_bObjidAsc;      // copy ascending objid usage option
			stats.s_QueryTime = g_DbTime;
			LPoms.getInstance();
			stats.s_QuerySize = LPoms.g_QuerySize;
			int nEmployeeId   = (strEmpId != null) && (strEmpId.length() != 0) ?
				(new Integer( strEmpId )).intValue( ) : 0;
			m_dbAccess.m_bTraceSql = LPoms.getInstance().isSqlTraceEnabled();
	
			LPomsModSet modSet = new LPomsModSet( this, recModSetMap, recResults,
				strTime, m_DaEvt, bDaEvtEnabled, strEmpId , false );
			{
			try
				{
					// start from a clean transaction
					m_dbAccess.rollbackTransaction();
					error = null;
				}
			catch( CboError e )
				{
					throw e;
				}	
			
			}
		
			// Record the stats
			processCmd( error, stats, method, sessionStats );
			}
		finally
			{
			//guaranteed the rollback transaction
			m_dbAccess.rollbackTransaction();
			} // finally
		}
		
	void executePostUpdateCallback(){
		if (m_localContext != null){
			ArrayList objArr = LPoms.getInstance().getAllPostUpdateCallback(m_localContext.getCallbackId());
			if (objArr == null) return;
			Connection conn = getConnection();
			for(int i = 0; i < objArr.size(); i++){
				LPomsCallback obj = (LPomsCallback)objArr.get(i);
				if (obj != null)
					obj.lpomsCallback(conn);
			}
		}
		
	}
	/**************************************************************************
	void setDaEvtMetadata( DaEvtMetadata) : LPomsSvc
	FUNCTION	: LPomsSvc::setDaEvtMetadata()
	DESCRIPTION	: sets the DA Evt metadata in this LPomsSvc
	*/
	void setDaEvtMetadata( DaEvtMetadata daEvt )
		{
		m_DaEvt = daEvt;
		} // LPomsSvc::setDaEvtMetadata
} // LPomsSvc
