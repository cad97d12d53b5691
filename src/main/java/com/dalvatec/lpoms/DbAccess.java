/*
 * Implements the database layer shared by every database flavor: it obtains connections, runs
 * batches of SQL and manages local, side and global transactions, with subclasses supplying the
 * binding and flavor-specific parts. Connections come from a static pool of direct JDBC
 * connections or from container data sources looked up through JNDI, an XA one and an optional
 * non-XA one. Per-thread ThreadLocals remember the current, XA and non-XA connection. Callers
 * first call startBatch, then execBatch, getResultSet or getNextSet to run the statements lazily
 * and collect results keyed by statement index, then endBatch. Each beginTransaction or
 * beginNewTransaction must be balanced by endTransaction or rollbackTransaction, which commit or
 * undo and resume a suspended global transaction. A lost connection is detected in getConnection
 * and triggers a single guarded reconnect with retries.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.AppSrvrSpHelper;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;
import javax.transaction.UserTransaction;

/**
 * The static fields m_connPool, m_bAllConnBusy, m_strAlterSql, m_bWebSphere and m_reconnectSync
 * are shared by every instance, so constructing or reconnecting one instance changes them for all.
 * Subclasses must provide bindSqlStmt, prepareCallable, initDirectDataSource, getServerTime and
 * getUserName.
 */
public abstract class DbAccess
{
	/**
	 * Sentinel meaning "not set yet" for m_lDbMaxQuerySize and m_lDbQueryTime; execSelectStmt
	 * replaces it with the first positive value it sees and then leaves it alone.
	 */
	static int g_begTraceVal = -9999 ;

   /**
   *  Constructs an Object that handles all the database access.
   *  @param pomsSvc POMS Service.
   *  @param connType the type of the connection: JNDI or DIRECT.
   *  @param connInfo connection information.
   */
   public DbAccess( LPomsSvc pomsSvc, LPoms.DBConnType connType, LPoms.DBConnInfo connInfo )
   {
      m_pomsSvc = pomsSvc;
      m_connType = connType;
      m_connInfo = connInfo;

      // Every slot starts null and getDirectConnection fills a slot on demand. Because the array
      // is static, building another instance with this constructor discards the slots that earlier
      // instances filled.
      m_connPool = new ConnInfo[m_connInfo.m_nJdbcConnPoolSize] ;
      if ( LPoms.isOracle() )
      {
    	  // Session setup that fixes the date text format and the decimal and group separators, so
    	  // date and number strings exchanged with the database parse the same way on every
    	  // session; getConnection and getDirectConnection run it on connections they hand out.
    	  m_strAlterSql = "ALTER SESSION SET NLS_DATE_FORMAT = \"YYYY-MM-DD HH24:MI:SS\"" +
    	   				  " NLS_NUMERIC_CHARACTERS = \".,\"" ;

    	  // If Oracle SQL_TRACE requested, then set SQL_TRACE = TRUE in Alter Session statement
    	  if( m_pomsSvc.m_dbConfigInfo.m_bOracleTraceOn ) {
    		  // The trace option is appended to the same single statement, so tracing is switched
    		  // on for every session where the session setup runs.
    		  m_strAlterSql += " SQL_TRACE = TRUE"	;
    	  }

      }

      // True only inside a container whose server type equals "websphere" ignoring case;
      // setOperConnection does nothing in that case, and side transactions then cache and swap the
      // thread connection instead.
      m_bWebSphere = AppSrvrSpHelper.isContainedApp() &&
                     AppSrvrSpHelper.getWebServerType().equalsIgnoreCase( "websphere" );
      // With no JNDI name for the XA source, m_bDirectJdbc keeps its initial true and every
      // getConnection goes through the direct pool.
      if ( !UtlMisc.isEmpty( connInfo.m_strJndiDataSourceName ) )
      {
         initContainerDataSource();
      }
      // A non-XA source is optional under WebSphere and outside a container; any other container
      // must name one, or construction fails below with a message naming the missing parameter.
      if ( !UtlMisc.isEmpty( connInfo.m_strJndiNonXADataSourceName ) )
      {
         // Validate configuration parameter.
         initContainerNonXADataSource();
      }
      else if ( AppSrvrSpHelper.isContainedApp() && !m_bWebSphere ) {
         // The resource text is a pattern whose placeholder is filled with the configuration key,
         // so the error tells the operator which setting to add.
         String messFormat = ClfyResource.getString( UtlMisc.getResourceIdFromMsgID( 145755067 ) ) ;
         String mess = MessageFormat.format( messFormat, new String[] { "app_server_nonxa_datasource" } ) ;
         throw new CboError( 145752277, "DbAccess",
            new String[] { mess } );
      }
   }

   /**
    * Builds an instance that reuses the master's connection mode and data source wrappers without
    * any JNDI lookup or configuration check. Because the wrappers are shared objects, a later
    * re-lookup on the master's wrapper is also seen here.
    */
   DbAccess( LPomsSvc pomsSvc, DbAccess masterDbAccess )
   {
      m_pomsSvc = pomsSvc;
      m_connType = masterDbAccess.m_connType;
      m_connInfo = masterDbAccess.m_connInfo;
      m_bDirectJdbc = masterDbAccess.m_bDirectJdbc ;
      m_containerDataSource = masterDbAccess.m_containerDataSource ;
      m_containerNonXADataSource = masterDbAccess.m_containerNonXADataSource ;
      m_directDataSource = masterDbAccess.m_directDataSource ;
	  m_connPool = m_connPool ;
   }

   /**
    * Probes the container setup. With no global transaction active, it runs a local transaction on
    * the XA source, then starts a UserTransaction, runs testXA inside it and rolls back. With one
    * already active it runs testXA directly. Afterwards the global transaction state must be the
    * same as before the probe.
    */
   private void testConnections() throws Exception
   {
      boolean bXAStatus = AppSrvrSpHelper.isActiveXA( m_pomsSvc.m_listXA );
      if ( !bXAStatus )
      {
         UserTransaction usrTx = null ;
         boolean bPassedLT = false ;
         try {
            // bPassedLT records how far the probe got, so the catch block below can report either
            // the local-transaction stage or the XA stage.
            testLocalTransaction( m_containerDataSource );
            bPassedLT = true ;
            // We also have to make sure that XA is working.

            InitialContext ic = new InitialContext() ;
            if ( ic != null ) {
               usrTx = ( UserTransaction )ic.lookup( "java:comp/UserTransaction" ) ;
            }
            // The probe's update in testXA runs inside this transaction, and the rollback that
            // follows undoes it.
            usrTx.begin() ;
            testXA() ;
            usrTx.rollback() ;
         } catch ( Throwable t ) {
            // The transaction is rolled back on failure too, so a failed probe does not leave the
            // thread inside a global transaction.
            if ( usrTx != null ) {
               try {
                  usrTx.rollback() ;
               }  catch( Throwable t1 ) {}
            }

            // Errors that the inner tests already built carry their own message, so they pass
            // through without being wrapped again.
            if ( t instanceof CboError )
               throw ( CboError )t ;

            CboError chain = new CboError( t ) ;
            // The message id depends on the stage: once the local transaction passed, the failure
            // is reported against XA behavior, otherwise against local transactions; both name the
            // XA JNDI source.
            int nErrNum = bPassedLT ? 145755068 : 145755070;
            String messFormat = ClfyResource.getString( UtlMisc.
               getResourceIdFromMsgID( nErrNum ) );
            String mess = MessageFormat.format( messFormat,
               new String[] { m_connInfo.m_strJndiDataSourceName } );
            throw new CboError( 145752277,
               "DbAccess.testConnections", new String[] { mess }, chain );
         }
      }
      else
      {
         testXA();
      }

      // Both branches must leave the global transaction state as they found it. For example, a
      // probe that suspended the global transaction and never resumed it would change the state
      // and trigger this error.
      if ( bXAStatus != AppSrvrSpHelper.isActiveXA( m_pomsSvc.m_listXA ) )
      {
         String mess = ClfyResource.getString( UtlMisc.getResourceIdFromMsgID( 145755072 ) );
         throw new CboError( 145752277,
            "DbAccess.testConnections", new String[] { mess } );
      }
   }

   /**
    * Checks that the XA source really takes part in the global transaction. Turning autocommit off
    * and committing on such a connection is expected to throw, so a throw counts as success. If
    * the sequence completes, the source is acting like a plain local source and the probe reports
    * the XA failure. The connection then runs an update inside the global transaction before
    * testSuspend continues.
    */
   private void testXA() throws Exception
   {
      // '...Under XA connections, the value of the auto-commit flag is controlled by the global transaction manager.
      // Therefore, the connection cannot participate in global transactions and override the
      // auto-commit value (true) simultaneously...'
      Connection conn = m_containerDataSource.getConnection() ;
      conn.getAutoCommit() ;

      // Inverted on purpose: the flag becomes true only when the commit sequence fails.
      boolean bPassed = false ;
      try {
         conn.setAutoCommit( false ) ;
         Statement stmt = conn.createStatement() ;
                   stmt.execute( "select dev from adp_header" ) ;
         conn.commit() ;
         conn.setAutoCommit( true ) ;
      } catch ( Throwable t ) {
         bPassed = true ;
      }

      if ( !bPassed )
      {
         String messFormat = ClfyResource.getString( UtlMisc.
            getResourceIdFromMsgID( 145755068 ) );
         String mess = MessageFormat.format( messFormat,
            new String[] { m_connInfo.m_strJndiDataSourceName } );
         throw new CboError( 145752277,
            "DbAccess.testConnections", new String[] { mess } );
      }

      Statement stmt = conn.createStatement() ;
      // The update runs inside the caller's global transaction; in testConnections that
      // transaction is rolled back afterwards, so the row change does not persist.
      stmt.executeUpdate( "update adp_comment set dev=0" ) ;
      stmt.close() ;
      conn.close() ;

      testSuspend() ;
   }

   /**
    * Runs only while a global transaction is active. It first checks that the non-XA source, if
    * configured, can run a local transaction. Then it suspends the global transaction, runs a
    * local transaction on the XA source the way a side transaction would, and resumes.
    */
   private void testSuspend() throws Exception
   {
      if ( AppSrvrSpHelper.isActiveXA( m_pomsSvc.m_listXA ) ) {
         if ( m_containerNonXADataSource != null )
         {
            try
            {
               testLocalTransaction( m_containerNonXADataSource );
            }
            catch ( Throwable t )
            {
               CboError chain = new CboError( t ) ;

               String messFormat = ClfyResource.getString( UtlMisc.
                  getResourceIdFromMsgID( 145755069 ) );
               String mess = MessageFormat.format( messFormat,
                  new String[] { m_connInfo.m_strJndiNonXADataSourceName } );
               throw new CboError(
                  145752277,
                  "DbAccess.testConnections", new String[] { mess }, chain );
            }
         }

         // Failures here are reported against the XA JNDI name and chained with the original
         // Throwable so its cause stays visible.
         try
         {
            //Simulate case local transactions are used
            AppSrvrSpHelper.xaSuspend( m_pomsSvc.m_listXA );
            testLocalTransaction( m_containerDataSource );
            AppSrvrSpHelper.xaResume( m_pomsSvc.m_listXA );
         }
         catch ( Throwable t )
         {
            CboError chain = new CboError( t ) ;
            String messFormat = ClfyResource.getString( UtlMisc.
               getResourceIdFromMsgID( 145755070 ) );
            String mess = MessageFormat.format( messFormat,
               new String[] { m_connInfo.m_strJndiDataSourceName } );
            throw new CboError( 145752277,
               "DbAccess.testConnections", new String[] { mess }, chain );
         }
      }
   }

   /**
    * Runs one read in a local transaction on the given source. Each step can throw to the caller,
    * and the probes above turn that into a configuration error.
    */
   private void testLocalTransaction( DataSourceWrap ds ) throws Exception
   {
      Connection conn = ds.getConnection();
      conn.setAutoCommit( false );
      Statement stmt = conn.createStatement();
      stmt.execute( "select dev from adp_header" );
      conn.commit();

      //Set connections back to initial state.
      conn.setAutoCommit( true );
      stmt.close();
      conn.close();
   }

   /**
    * Looks up the XA data source through JNDI and stores it in m_containerDataSource, switching
    * the instance from direct JDBC to container mode. A CboError passes through unchanged; any
    * other Throwable becomes a CboError carrying its toString text.
    */
   private void initContainerDataSource()
   {
      try
      {
         InitialContext initialContext = null;
          //Determine type of environment
         String strContainerType = AppSrvrSpHelper.getWebServerType();

         //If accessing remote server, must provide host url and connection parms
         if ( LPoms.m_bRemoteConnect )
         {
            // For a remote server the naming factory depends on the server type: the WebSphere
            // factory when the type is "websphere" ignoring case, otherwise the WebLogic factory.
            // The JNDI user name and password from the connection info are passed as credentials.
            Properties props = new Properties();

            //Determine type of environment
            if ( strContainerType.compareToIgnoreCase( "websphere" ) == 0 )
               props.put( Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory" );
            else
              props.put( Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory" );

            String strHostUrl =  "t3://appserver.example:10180" ;
            props.put( Context.PROVIDER_URL, strHostUrl );
            props.put( Context.SECURITY_PRINCIPAL, m_connInfo.m_strJndiUserName );
            props.put( Context.SECURITY_CREDENTIALS, m_connInfo.m_strJndiPassword );

            initialContext = new InitialContext( props );
         }

         //Otherwise, use local InitialContext configuration.
         else
            initialContext = new InitialContext();

         Object lookupObj = initialContext.lookup( m_connInfo.m_strJndiDataSourceName );
         // Class object for PortableRemoteObject.narrow, which checks the looked-up object, or
         // converts a remote stub, to the DataSource interface.
         Class dataSrcCls = Class.forName( "javax.sql.DataSource" );
         // An existing wrapper is reused so that instances built by the copying constructor, which
         // hold the same wrapper, see the newly looked-up DataSource.
         if ( m_containerDataSource == null )
            m_containerDataSource = new DataSourceWrap() ;

         m_containerDataSource.m_DataSource = ( DataSource )
            PortableRemoteObject.narrow( lookupObj, dataSrcCls );
         // Limit how long a login attempt may block.
         m_containerDataSource.m_DataSource.setLoginTimeout( 5000 );

         // The naming context is needed only for the lookup, so it is closed before return;
         // m_bDirectJdbc false then sends getConnection down the container path.
         initialContext.close();
         m_bDirectJdbc = false ;
      } catch ( CboError ce ) {
         throw ce ;
      } catch ( Throwable e ) {
         throw new CboError( 145752277, "DbAccess.initContainerDataSource",
            new String[] { e.toString() } ) ;
      }
   }

   /**
    * Same lookup as initContainerDataSource, for the optional non-XA source. A missing name leaves
    * it unset. A name equal to the XA name ignoring case, for example "jdbc/Poms" against
    * "JDBC/POMS", is rejected, because side transactions need a source outside the global
    * transaction.
    */
   private void initContainerNonXADataSource()
   {
      if ( UtlMisc.isEmpty( m_connInfo.m_strJndiNonXADataSourceName ) )
         return;

      // Validate configuration parameter.
      if ( m_connInfo.m_strJndiNonXADataSourceName.compareToIgnoreCase(
         m_connInfo.m_strJndiDataSourceName ) == 0 )
      {
         throw new CboError( 145752277, "DbAccess.initContainerNonXADataSource",
            new String[] { "Non-XA DataSource must not be the same as XA DataSource" } ) ;
      }

      try
      {
         InitialContext initialContext = null;

         //Determine type of environment
         String strContainerType = AppSrvrSpHelper.getWebServerType();

         //If accessing remote server, must provide host url and connection parms
         if ( LPoms.m_bRemoteConnect )
         {
            Properties props = new Properties();

            //Determine type of environment
            if ( strContainerType.compareToIgnoreCase( "websphere" ) == 0 )
               props.put( Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory" );
            else
              props.put( Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory" );

            String strHostUrl =  "t3://appserver.example:10180" ;
            props.put( Context.PROVIDER_URL, strHostUrl );
            props.put( Context.SECURITY_PRINCIPAL, m_connInfo.m_strJndiUserName );
            props.put( Context.SECURITY_CREDENTIALS, m_connInfo.m_strJndiPassword );

            initialContext = new InitialContext( props );
         }

         //Otherwise, use local InitialContext configuration.
         else
            initialContext = new InitialContext();

         Object lookupObj = initialContext.lookup( m_connInfo.m_strJndiNonXADataSourceName );
         Class dataSrcCls = Class.forName( "javax.sql.DataSource" );
         if ( m_containerNonXADataSource == null )
            m_containerNonXADataSource = new DataSourceWrap ();

         m_containerNonXADataSource.m_DataSource = ( DataSource )
            PortableRemoteObject.narrow( lookupObj, dataSrcCls );
         // DataSource.setLoginTimeout takes seconds, so this allows up to 5000 seconds per login
         // attempt.
         m_containerNonXADataSource.m_DataSource.setLoginTimeout(5000);

         initialContext.close();
         m_bDirectJdbc = false ;
         // After the lookup, the thread's current connection is aligned with the new source.
         // m_bUseNonXAConn is forced true for the call and then restored. If it was already true,
         // the XA slot is written back with the value read before. Otherwise
         // setOperConnection(false) picks the slot: with no active global transaction and a non-XA
         // source now present, the thread connection points at the thread's non-XA connection.
         boolean bCached = m_bUseNonXAConn ;
         Connection connOrig = getXaConnection() ;
         m_bUseNonXAConn = true ;
         if ( bCached ) {
            setXaConnection( connOrig );
         }
         else {
            setOperConnection( false ) ;
         }
         m_bUseNonXAConn = bCached ;
      } catch ( CboError ce ) {
         throw ce ;
      } catch ( Throwable e ) {
         throw new CboError( 145752277, "DbAccess.initContainerNonXADataSource",
            new String[] { e.toString() } ) ;
      }
   }

   /**
    * Drops and re-acquires the calling thread's connection after a lost connection. It closes the
    * thread's XA and non-XA connections, ignoring close errors. In direct mode it swaps in an
    * empty pool. It then tries getConnection up to a configured number of times. The method is
    * synchronized on the instance, and m_bAttemptedToReconnect stays true during the attempts, so
    * failures inside them do not start a nested reconnect.
    */
   synchronized Connection reconnect()
   {

      Connection conn = null ;

      // Clear the connection of this thread.
      setThreadLocalConnection( null );

      try
      {
         if ( getXaConnection() != null )
         {
            getXaConnection().close();
            setXaConnection( null );
         }
      }
      catch ( Exception e )
      {

      }
      // The slot is cleared again outside the try, so it ends empty even when close threw.
      setXaConnection( null );

      try
      {
         if ( this.getNonXaConnection() != null )
         {
            getNonXaConnection().close();
            setNonXaConnection( null );
         }
      }
      catch ( Exception e )
      {

      }
      setNonXaConnection( null );

      // The flag on the shared wrapper is raised while the retries run and lowered before
      // returning.
      if ( m_containerDataSource != null )
        m_containerDataSource.bReconnecting = true ;

      if ( m_bDirectJdbc )
      {
         // The old array is replaced first so that new requests build fresh connections. Only idle
         // connections of the old pool are closed; busy ones stay with the threads that hold them.
         // notifyAll wakes any thread waiting in getDirectConnection so that it scans again.
         ConnInfo []oldPool = m_connPool ;
         m_connPool = new ConnInfo[m_connInfo.m_nJdbcConnPoolSize] ;
         synchronized ( oldPool )
         {
            for ( int i = 0; i < oldPool.length; i++ )
               if ( oldPool[i] != null && !oldPool[i].isBusy() && oldPool[i].getConnection() != null )
               {
                  try { oldPool[i].getConnection().close() ; } catch ( SQLException e ) { }
               }
            m_bAllConnBusy = false ;
            oldPool.notifyAll() ;
         }
      }

      m_bAttemptedToReconnect = true;

      int retry_limit;
      String strTrace = "";
         // The configured retry count applies only when the connect id is neither 9998 nor 9999
         // and LPoms is initialized; otherwise one attempt is made. For example, a retry count of
         // 3 with every attempt failing gives three tries, each followed by a 2-second sleep,
         // about 6 seconds in total.
         if( m_pomsSvc.m_dbConfigInfo.m_nConnectId != 9998 &&
             m_pomsSvc.m_dbConfigInfo.m_nConnectId != 9999 &&
             LPoms.isInit() )
         {
            retry_limit = m_pomsSvc.m_dbConfigInfo.m_nConnRetryCount;
         }
         else
         {
            retry_limit = 1;
         }

      Calendar cal1 = Calendar.getInstance() ;

      for ( int k = 0; k < retry_limit; k++ )
      {
         strTrace = "Attempting Connect # " + ( k + 1 );
         m_pomsSvc.trace( "connect", strTrace, SeverityLevel.SEVERE );
         m_pomsSvc.traceAlways( "", strTrace );

         try {
            // A failed attempt either throws a CboError or returns null: because
            // m_bAttemptedToReconnect is set, getConnection skips its own reconnect and returns
            // null, so the loop keeps trying.
            conn = getConnection();
            if ( conn != null )  break;
         } catch ( CboError e ) {
            //This implies the connection failed to be acquired for whatever reason
            //Just continue the retry attempt.
         }
         try
         {
            Thread.sleep( 2000 );
         } catch ( InterruptedException e ) {
         }
      }

      Calendar cal2 = Calendar.getInstance() ;
      // The elapsed time of the whole retry sequence, in milliseconds from the two Calendar
      // readings, is added to the connection statistics.
      ConnStats.addRestoreConnTime( cal2.getTimeInMillis() - cal1.getTimeInMillis() ) ;

      if ( m_containerDataSource != null )
        m_containerDataSource.bReconnecting = false ;
      return conn;
   }

   /**
    * Returns true only when the subclass can build a DataSource for these credentials and it
    * yields a connection. Any Throwable on the way, including a failed login, gives false instead
    * of an error.
    */
   boolean checkDirectConnection( String strName, String strPassword )
   {
      boolean bRet = false ;

      try {
         DataSource ds = initDirectDataSource( strName, strPassword ) ;
         if ( ds != null ) {
            Connection conn = ds.getConnection() ;
            if ( conn != null ) bRet = true ;
            conn.close() ;
         }
      } catch ( Throwable t ) {
      }

      return bRet ;
   }

   /**
   * Returns the connection of the current thread.
   */
   Connection getConnection()
   {
      return getConnection( false ) ;
   }

   /**
   * @param bNewConn if true get a new connection from the pool
   */
   Connection getConnection( boolean bNewConn )
   {
      // In container mode a looked-up XA source is required; direct mode does not use it.
      if ( !m_bDirectJdbc && m_containerDataSource == null )
      {
         throw new CboError( 145752277, "DbAccess.getConnection",
            new String[] { "Container DataSource is not initialized" } ) ;
      }
      Connection conn = null;
      try
      {
         if ( m_bDirectJdbc )
         {
            // A new connection in direct mode is a separate pool slot that is not stored for the
            // thread; the caller must give it back through returnConnection(Connection), which
            // passes it to returnObjidConnection.
            if ( bNewConn )
               return getDirectConnection() ;
            // The thread keeps one pooled connection until returnConnection() releases it, so
            // repeated calls on the same thread share it.
            if ( getThreadLocalConnection() == null )
            {
               setThreadLocalConnection( getDirectConnection() ) ;
			   if( m_pomsSvc.m_dbConfigInfo.m_bLpomsTrace ){
				 m_pomsSvc.traceAlways( "---- Got Connection --  ", "Connection id: " + getThreadLocalConnection().hashCode());
			   }
            }
            // In direct mode the session statements run on every call, not only when the
            // connection is new.
            if ( LPoms.isOracle() )
            {
               Statement stmt = ( getThreadLocalConnection() ).createStatement() ;
               stmt.execute( m_strAlterSql ) ;
               stmt.close() ;
            }
            if ( LPoms.isDB2() )
            {
               Statement stmt = ( getThreadLocalConnection() ).createStatement() ;
               stmt.execute(" SET CURRENT SCHEMA sa");
               stmt.close() ;
            }
            return getThreadLocalConnection() ;
         }

        boolean bStarted = false ;
        boolean bSetEnv = false ;
        // Picks the source for a fresh, unshared connection: the non-XA source when
        // m_bUseNonXAConn is set, or when no global transaction is active and a non-XA source
        // exists; otherwise the XA source. For example, with both flags false and a non-XA source
        // configured, the non-XA source is used.
        if ( bNewConn ) {
         bStarted = true ;
         m_timerConn.start( false ) ;

         if ( m_bUseNonXAConn || ( !m_bConnInActiveXA && m_containerNonXADataSource != null ) ) {
            conn = m_containerNonXADataSource.getConnection() ;
         }
         else {
            conn = m_containerDataSource.getConnection() ;
            // The vendor connection under the XA handle is remembered so that a later call can
            // tell when the container has swapped it.
            if ( m_connInfo.m_bCheckVendorConn ) m_vendorConn = AppSrvrSpHelper.getVendorConnection( conn ) ;
         }
		 bSetEnv = true;
		 if( m_pomsSvc.m_dbConfigInfo.m_bLpomsTrace ){
			 m_pomsSvc.traceAlways( "---- Got Connection -not property --  ", "Connection id: " + conn.hashCode());
	  	  }
         if ( ConnStats.m_bCounersEnabled ) ConnStats.registerConnRequest( true ) ;
        }
        else { // this code reuses connection by default;
	   		// Reuse path: setOperConnection(true) first points the thread connection at the
	   		// remembered XA or non-XA connection that fits the current mode. Only when none is
	   		// remembered is one opened. It is recorded both as the current connection and in the
	   		// matching XA or non-XA slot, so later mode switches can find it.
	   		setOperConnection( true ) ;
           if ( getThreadLocalConnection() == null ) {
              synchronized( this ) {
                 if ( getThreadLocalConnection() == null ) {
        		    bStarted = true ;
        		    m_timerConn.start( false ) ;
			        if ( m_bUseNonXAConn || ( !m_bConnInActiveXA && m_containerNonXADataSource != null ) ) {
          			   setThreadLocalConnection( m_containerNonXADataSource.getConnection() ) ;
			           setNonXaConnection( getThreadLocalConnection() ) ;
			        }
			        else {
          			   setThreadLocalConnection( m_containerDataSource.getConnection() ) ;
			           setXaConnection( getThreadLocalConnection() ) ;
			        }
			        bSetEnv = true ;
					if( m_pomsSvc.m_dbConfigInfo.m_bLpomsTrace ){
					  m_pomsSvc.traceAlways( "---- Got Connection --  ", "Connection id: " + getThreadLocalConnection().hashCode());
					  }

				   // Vendor-connection tracking is used only when no non-XA source exists and the
				   // connection info asks for the check.
				   if ( m_containerNonXADataSource == null && m_connInfo.m_bCheckVendorConn ) {
					  m_vendorConn = AppSrvrSpHelper.getVendorConnection( getThreadLocalConnection() ) ;
				   }
                   if ( ConnStats.m_bCounersEnabled ) ConnStats.registerConnRequest( true ) ;
                 }
              }
           }
           conn = getThreadLocalConnection() ;
        }

		// A reused connection may have a different physical connection underneath if the container
		// replaced it. Comparing vendor connections detects that, and bSetEnv then makes the
		// session statements run again below.
		if ( !bSetEnv && m_containerNonXADataSource == null && m_connInfo.m_bCheckVendorConn ) {
	  	   Connection newConn = AppSrvrSpHelper.getVendorConnection( conn ) ;
		   if ( newConn != m_vendorConn ) {
		  	  m_vendorConn = newConn ;
			  bSetEnv = true ;
			  if( m_pomsSvc.m_dbConfigInfo.m_bLpomsTrace ){
				m_pomsSvc.traceAlways( "---- Vendor Connection has been replaced --  ", "" );	
		  	  }
		   }
		}

        // We don't know if connection object is new, that is why we set modes when we create new connection object.
        if ( bSetEnv )
        {
          // The session setup can be bypassed by configuration; the DB2 schema statement below has
          // no such switch.
          if ( LPoms.isOracle() && !m_pomsSvc.m_dbConfigInfo.m_bBypassAlterSess )
          {
             // The connection timer is started here when this call did not already start it, so
             // the session statements are timed even on a reused connection.
             if ( !bStarted ) m_timerConn.start( false ) ;
             Statement stmt = conn.createStatement() ;
             stmt.execute( m_strAlterSql ) ;
             stmt.close() ;
    		  if( m_pomsSvc.m_dbConfigInfo.m_bLpomsTrace ){
			     m_pomsSvc.traceAlways( m_strAlterSql, "");
			  }
          }
          if ( LPoms.isDB2() )
          {
             if ( !bStarted ) m_timerConn.start( false ) ;
             Statement stmt = conn.createStatement();
             stmt.execute(" SET CURRENT SCHEMA sa");
             stmt.close() ;
    		  if( m_pomsSvc.m_dbConfigInfo.m_bLpomsTrace ){
			     m_pomsSvc.traceAlways( " SET CURRENT SCHEMA sa", "");
			  }
          }
        }
         // The connection count and timer stop apply only when this call opened a connection, not
         // when it reused the thread's one.
         if ( bStarted ) {
            m_timerConn.stop() ;
            m_nConnCount++ ;
         }
      } catch ( SQLException sqlExc ) {
         // Only a lost connection leads to a reconnect: SQLState 08S01, the standard
         // communication-link failure, or vendor codes 17002 or 17008 when LPoms.isOracle() holds.
         // Any other SQLException becomes a CboError whose id comes from getCboErrorMessageID.
         String strState = sqlExc.getSQLState() ;
         int nErrCode = sqlExc.getErrorCode() ;

         boolean bReconnect = false;

         if ( LPoms.isOracle() && ( nErrCode == 17002 || nErrCode == 17008 ) )
            bReconnect = true ;

         if ( !bReconnect && ( UtlMisc.isEmpty( strState ) || strState.compareToIgnoreCase( "08S01" ) != 0 ) )
         {
            throw new CboError( getCboErrorMessageID( sqlExc ), "DbAccess.getConnection",
               new String[] { sqlExc.getMessage() } ) ;
         }
         AppSrvrSpHelper.getVendorConnection( conn ) ;
         // Release the broken connection so it does not stay marked busy.
         returnConnection();
         conn = null;

         // Reconnect
         if ( !m_bAttemptedToReconnect ) {
            ConnStats.addLostConn();
            // The lock is static, so reconnects of all instances run one at a time.
            synchronized ( m_reconnectSync ) {

              conn = reconnect();
              m_bAttemptedToReconnect = false;
              if ( conn == null )
              {
                 throw new CboError( getCboErrorMessageID( sqlExc ), "DbAccess.getConnection",
                    new String[] { sqlExc.getMessage() } );
              }
              else
                 conn = getConnection( bNewConn );
            }
         }
        } catch ( Throwable t ) {
           // Any other Throwable raised inside the try, including a CboError from
           // getDirectConnection, is rewrapped here with its toString text.
           throw new CboError( 145752277, "DbAccess.getConnection",
              new String[] { t.toString() } ) ;
        }
      return conn;
   }

   /**
    * Sorts a vendor error code into a message id by database flavor: the listed codes for each
    * flavor select the id 145752358 and every other code selects 145752277. For example, code 7271
    * maps to the first id only when LPoms.isDB2() holds.
    */
   private int getCboErrorMessageID( SQLException exception )
   {
      int messageID = exception.getErrorCode();
      int cboErrorMsgID = 0;

      //Need to trap Oracle and SQLServer specific cases indicating that a failure to connect
      //or loss of connection has occured.
      if ( LPoms.isOracle() && ( messageID == 1005 ||
                            messageID == 1017 ||
                            messageID == 17443 ||
                            messageID == 17433 ) )
         cboErrorMsgID = 145752358;

      else if ( LPoms.isMssql() && ( messageID == 13115 ||
                                     messageID == 18456 ||
                                     messageID == 18452 ) )
         cboErrorMsgID = 145752358;

      else if ( LPoms.isDB2() && ( messageID == 7271 ) )
         cboErrorMsgID = 145752358;

      else
         cboErrorMsgID = 145752277;

      return cboErrorMsgID;
   }

	/**
	 * Points the thread's current connection at the remembered XA or non-XA connection. When both
	 * m_bUseNonXAConn and m_bConnInActiveXA are set, bForth true selects the non-XA one and false
	 * goes back to the XA one. Otherwise the XA one is used when a global transaction is active or
	 * no non-XA source exists, and the non-XA one in all other cases. Direct JDBC and WebSphere
	 * keep the thread connection as set elsewhere in this class, so nothing is switched there.
	 */
	private void setOperConnection( boolean bForth ) {

       if ( m_bDirectJdbc || m_bWebSphere )  return ;

       if ( m_bUseNonXAConn && m_bConnInActiveXA  ) {
          if ( bForth ) {
             setThreadLocalConnection( getNonXaConnection() ) ;
          }
          else  {
             setThreadLocalConnection( getXaConnection() ) ;
          }
       }
       else {
          if ( m_bConnInActiveXA || m_containerNonXADataSource == null ) {
               setThreadLocalConnection( getXaConnection() ) ;
          }
          else {
             setThreadLocalConnection( getNonXaConnection() ) ;
          }
       }
    }

   /**
    * Returns a separate connection that is not stored for the thread; it must be given back with
    * returnConnection(Connection).
    */
   Connection getObjidGenConnection()
   {
      return getConnection( true ) ;
   }

   /**
    * Hands out a pooled direct connection while holding the pool array's monitor. The first null
    * slot gets a newly opened connection and the first idle slot is reused. When every slot is
    * busy, the thread waits until a return clears m_bAllConnBusy and then scans again. For
    * example, with a pool size of 2 and both slots busy, a third caller waits until
    * returnObjidConnection frees one.
    */
   private Connection getDirectConnection() throws SQLException
   {
      Connection conn = null;
      if ( m_directDataSource != null )
      {
         synchronized ( this.m_connPool )
         {
            while ( conn == null )
            {
               for ( int i = 0; i < m_connInfo.m_nJdbcConnPoolSize; i++ )
                  if ( m_connPool[i] == null )
                  {
                     // The slot is created and marked busy before the connection opens; if opening
                     // or setup fails, freeFailedSlot empties the slot again so it can be reused.
                     m_connPool[i] = new ConnInfo() ;
                     m_connPool[i].setBusy( true ) ;
                     try {
                     try {
						conn = m_directDataSource.getConnection() ;
					 }
					 // If this statement fails ask yourself:  Did-you include orai18n.jar in CLASSPATH?
					 catch ( java.lang.ArrayIndexOutOfBoundsException e ) {
						 // Any other ArrayIndexOutOfBoundsException is rethrown as is and then
						 // caught as a RuntimeException below, which frees the slot.
						 if ( LPoms.isOracle() &&
							  System.getProperty( "java.class.path" ).indexOf( "orai18n.jar" ) == -1 ) {
							 String strMess = "ArrayIndexOutOfBoundsException:  check for missing orai18n.jar on CLASSPATH";
                             throw new CboError( 145752277, "DbAccess.getDirectConnection",
                                new String[]{ strMess } );
						 }
						 else {
						   throw e;
						 }
					}

					 // A new pooled connection gets the session statement for its flavor once
					 // here, before it is stored in the slot.
					 Statement stmt = conn.createStatement() ;
					 if (LPoms.isOracle())
                        stmt.execute( m_strAlterSql ) ;
					 if (LPoms.isDB2())
                        stmt.execute( "SET CURRENT SCHEMA sa" ) ;
                     stmt.close() ;
                     m_connPool[i].setConnection( conn ) ;
                     } catch ( SQLException e ) {
                        freeFailedSlot( i, conn ) ;
                        throw e ;
                     } catch ( RuntimeException e ) {
                        freeFailedSlot( i, conn ) ;
                        throw e ;
                     }
                     break ;
                  }
                  else if ( !m_connPool[i].isBusy() )
                  {
                     m_connPool[i].setBusy( true ) ;
                     conn = m_connPool[i].getConnection() ;
                     break ;
                  }
               if ( conn == null )
               {
                  // The while loop re-checks the flag after every wakeup. An interrupt ends the
                  // wait, and the thread scans the pool again.
                  m_bAllConnBusy = true ;
                  try
                  {
                     //wait for notification
                     while ( m_bAllConnBusy )
                        m_connPool.wait() ;
                  } catch ( InterruptedException e ) {
                  }
               }
            }
         }
         // Counted for every connection handed out, whether it was new or reused.
         m_nConnCount++ ;
         if ( ConnStats.m_bCounersEnabled ) ConnStats.registerConnRequest( true ) ;
         return conn ;
      }
      throw new CboError( 145752277, "DbAccess.getDirectConnection",
         new String[] { "Direct DataSource is not initialized" } ) ;
   }

   /**
    * Resets a slot whose connection failed during opening or setup, closing the half-made
    * connection if any, so a later caller opens a fresh one in that slot.
    */
   private void freeFailedSlot( int i, Connection conn )
   {
      m_connPool[i] = null ;
      if ( conn != null ) {
         try { conn.close() ; } catch ( SQLException e ) { }
      }
   }

   /**
   * If this is being used, it must be called within the same thread
   * in which the connection was retrieved.
   */
   void returnConnection()
   {
      // Releases everything the calling thread holds. Direct mode returns the thread's pooled
      // connection to the pool. Container mode closes the thread's remembered XA, non-XA and
      // current connections, each at most once. When the current connection is one of the first
      // two, returnConnection(Connection) has already removed it, so the last check finds it
      // empty.
      Connection conn = null ;
      if ( m_bDirectJdbc )
      {
          conn = getThreadLocalConnection() ;
          synchronized( this ) { setThreadLocalConnection( null ) ; }
          returnConnection( conn ) ;
      } else
      {
          if ( getXaConnection() != null ) {
             returnConnection( getXaConnection() ) ;
             setXaConnection( null ) ;
          }
          if ( getNonXaConnection() != null ) {
             returnConnection( getNonXaConnection() ) ;
             setNonXaConnection( null ) ;
          }
          if ( getThreadLocalConnection() != null ) {
             returnConnection( getThreadLocalConnection() ) ;
             setThreadLocalConnection( null ) ;
          }
      }

	  // Close the connection cached by a side transaction.
      try
      {
       // The connection cached by a side transaction under WebSphere is closed as well, and close
       // errors are ignored.
       if ( m_cachedConn != null ) {
           conn = m_cachedConn ;
           m_cachedConn = null ;
           if ( conn != null ) conn.close() ;
       }
      }
	  catch ( Throwable t ) { }

	  // You cannot determine if Non-lpom code has attached any other
	  // connections to this thread so unconditionally null out the
	  // connection ref.
	  m_vendorConn = null ;
   }

   void returnConnection( Connection conn )
   {
   	// In container mode, returning the thread's current connection also clears the ThreadLocal and
   	// the vendor connection, so a later getConnection does not hand out the closed object. Closing
   	// a container connection gives it back to the container's pool. Any failure becomes a
   	// CboError.
   	if ( conn == null ) return ;  // Its OK to call this method with null connection ref
      if ( m_bDirectJdbc )
         this.returnObjidConnection( conn );
      else
      {
         try
         {
            if ( conn == getThreadLocalConnection() ) {
			  synchronized( this ) {
               m_conn.remove();
			   m_vendorConn = null ;  // Remove reference from vendor connection
			  }
			if( m_pomsSvc.m_dbConfigInfo.m_bLpomsTrace ){
			   m_pomsSvc.traceAlways( "---- Return property Connection --  ", "Connection id: " + conn.hashCode());
		  	}
		    }
			else {
			if( m_pomsSvc.m_dbConfigInfo.m_bLpomsTrace ){
			   m_pomsSvc.traceAlways( "---- returned not-property Connection --  ", "Connection id: " + conn.hashCode());
		  	}
			}

            conn.close();

            if ( ConnStats.m_bCounersEnabled ) ConnStats.registerConnRequest( false ) ;
         } catch ( Exception ex ) {
            throw new CboError( 145752277, "DbAccess.returnConnection",
               new String[] { ex.getMessage() } ) ;
         }
      }
   }


   /**
    * Gives a direct connection back to its slot, matched by object identity; a connection not
    * found in the pool is ignored. Autocommit is reset to true before the connection can be
    * reused. If that reset fails, the slot is emptied so that the next request opens a new
    * connection, and waiting threads are woken. Otherwise the slot is marked idle, and waiters are
    * woken only when one of them had flagged the pool as full.
    */
   void returnObjidConnection( Connection conn )
   {
      synchronized ( m_connPool )
      {
         for ( int i = 0; i < m_connInfo.m_nJdbcConnPoolSize; i++ )
            if ( m_connPool[i] != null && m_connPool[i].getConnection() == conn )
            {
               try {
                  conn.setAutoCommit( true );
               } catch ( SQLException sqlExc ) {

                  //This bad connection should get gc'd, so pull it out of ConnInfo objs array.
                  m_connPool[i] = null;
                  m_bAllConnBusy = false ;
                  m_connPool.notifyAll();
                  return;
               }
               m_connPool[i].setBusy( false ) ;
               if ( m_bAllConnBusy )
               {
                  m_bAllConnBusy = false ;
                  if ( ConnStats.m_bCounersEnabled ) ConnStats.registerConnRequest( false ) ;
                  m_connPool.notifyAll();
               }
               break ;
            }
      }
   }

	/**
	 * Subclass supplies the database server's current time.
	 */
	abstract Date getServerTime() ;

   /**
    * Inserts all rows of dataArray into the table named by its m_strName using one prepared
    * INSERT, executed in batches of m_nBatchSize inside a new transaction. Static columns become
    * literals taken from row 0, and all other columns become placeholders bound per row. For
    * example, with static string column a holding x and columns b and c not static, the statement
    * is INSERT INTO T (a, b, c) VALUES ('x', ?, ?). An empty or null array does nothing.
    */
   void doArrayInsert( CboResultSet dataArray, LpmStats stats )
   {
      if ( dataArray == null || dataArray.getRowCount() == 0 ) return ;

      startBatch( null, null, stats, false ) ;
      beginNewTransaction() ;

      StringBuffer strSqlBuf = new StringBuffer().append( "INSERT INTO " ).
         append( dataArray.m_strName ).append( " (" ) ;
      StringBuffer strPlaceHolders = new StringBuffer() ;
      String strVal = null ;
      int nCol = 0 ;
      int nColCount = dataArray.getColCount() ;
      boolean [] bIsStatic = new boolean[nColCount] ;

      for ( nCol = 0 ; nCol < nColCount ; nCol++ ) {
         strSqlBuf.append( dataArray.getColName( nCol ) ) ;
         if ( !dataArray.isStatic( nCol ) ) {
            strPlaceHolders.append( "?" ) ;
         }
         else {
            // The static value is read from row 0 only, so every row inserts that same value.
            strVal = dataArray.getString( 0, nCol ) ;
            switch ( dataArray.getColTypeSql( nCol ) ) {
               case 5:
               case 6:
               case 7:
               case 8:
               case 9:
               case 10:
               case 12:
               case 16:
                  // String type codes are quoted with embedded quotes doubled, so it's becomes
                  // 'it''s', and null becomes the NULL keyword. Other type codes are written into
                  // the SQL text as their string value without quotes.
                  strVal = strVal == null ? "NULL" : ( "'" + strVal.replace( "'", "''" ) + "'" ) ; break ;
            }
            strPlaceHolders.append( strVal ) ;
            bIsStatic[nCol] = true ;
         }
         if ( nCol < nColCount - 1 ) {
            strSqlBuf.append( ", " ) ;
            strPlaceHolders.append( ", " ) ;
         }
      }

      strSqlBuf.append( ") VALUES (" ).append( strPlaceHolders.toString() ).
         append( ")" );

      Connection       conn = getConnection();
      StringBuffer strBuf = new StringBuffer() ;
      int nBatchSize = 0 ;
      PreparedStatement stmt = null;
      Object objVal = null ;
      try {
         stmt = conn.prepareStatement( strSqlBuf.toString() ) ;
         for ( int nRow = 0 ; nRow < dataArray.getRowCount() ; nRow++ ) {
            int nBindCount = 0 ;
            for ( nCol = 0 ; nCol < dataArray.getColCount() ; nCol++ ) {
               if ( !bIsStatic[nCol] ) {
                  nBindCount++ ;
                  strBuf.append( dataArray.getColName( nCol ) ) ;
                  strBuf.append( '(' ) ;
                  strBuf.append( dataArray.getColTypeSql( nCol ) ) ;
                  strBuf.append( ")=" ) ;
                  objVal = dataArray.getObject( nRow, nCol ) ;
                  BigDecimal decNum = null ;
                  strVal = null ;
                  switch ( dataArray.getColTypeSql( nCol ) ) {
                     case 5:
                     case 6:
                     case 7:
                     case 8:
                     case 9:
                     case 10:
                     case 12:
                     case 16:
                        strVal = ( String )objVal;
                        stmt.setString( nBindCount, strVal );
                        break ;
                     case 0:
                     case 1:
                     case 2:
                        if ( objVal != null ) {
                           stmt.setInt( nBindCount, ( ( Integer )objVal ).intValue() );
                           strVal = ( ( Integer )objVal ).toString();
                        } else stmt.setInt( nBindCount, 0 ) ;
                        break ;
                     case 3:
                     case 4:
                     case 11:
                        if ( objVal != null ) {
                           // Decimal-coded columns hold their value as a String, which is parsed
                           // into BigDecimal; a null value is bound as SQL NULL.
                           decNum = new BigDecimal( ( String )objVal );
                           stmt.setBigDecimal( nBindCount, decNum );
                           strVal = ( String )objVal;
                        } else stmt.setBigDecimal( nBindCount, null ) ;
                        break ;
                     default :
                        // The CboError for an unsupported type is not an SQLException, so it
                        // propagates without the bind-variable trace written below.
                        throw new CboError( 145752277, "DbAccess.doArrayInsert",
                           new String[]{ "field " + dataArray.getColName( nCol ) +
                              " type " + dataArray.getColTypeSql( nCol ) + " is not supported" } ) ;
                  }
                  // Trace values are cut to m_nBindValTraceSize characters with the full length
                  // appended; for example, a 300-character value with the default 128 shows its
                  // first 128 characters followed by <300 Bytes.>.
                  if ( strVal != null && strVal.length() > m_nBindValTraceSize ) {
                     strBuf.append( strVal.substring( 0, m_nBindValTraceSize ) ) ;
                     strBuf.append( '<' ) ;
                     strBuf.append( strVal.length() ) ;
                     strBuf.append( " Bytes.>" ) ;
                  } else {
                     strBuf.append( strVal ) ;
                  }
                  strBuf.append( ", " ) ;
               }
            }
            stmt.addBatch() ;
            // The counter is reset to -1 and then incremented, so it restarts at 0 after each
            // flush. With 1600 rows and a batch size of 750, flushes happen after rows 750 and
            // 1500. The counter is then 100, and the final executeBatch below sends the last 100
            // rows.
            if ( ( nBatchSize + 1 ) == m_nBatchSize ) {
               stmt.executeBatch();
               nBatchSize = -1;
            }
            nBatchSize++;
         }
         if ( nBatchSize < m_nBatchSize ) {
            stmt.executeBatch();
         }
      }
	  catch ( SQLException sqlExc ) {
         // The bind text gathered up to the failure is kept in m_strTraceParams and written to the
         // trace before the error is wrapped.
         if ( strBuf.length() > 0 ) {
            m_strTraceParams = "----BindVariables--  " + strBuf.toString();
         }
         if ( m_pomsSvc.m_dbConfigInfo.m_bTraceSql )
         {
            m_pomsSvc.traceAlways( "----BindVariables--  ", strBuf.toString() ) ;
         }
         m_pomsSvc.traceAlways( "", "error executing sql" ) ;
         m_pomsSvc.traceAlways( "", sqlExc.getMessage() ) ;
         throw new CboError( 145752393, "DbAccess.doArrayInsert",
            new String[]{ sqlExc.getMessage() } );
      } finally
      {
         try
         {
            if ( stmt != null )
               stmt.close();
         }
		 catch ( SQLException sqlExc ) {}
      }
      if ( strBuf.length() > 0 ) {
         m_strTraceParams = "----BindVariables--  " + strBuf.toString();
      }
      if ( m_pomsSvc.m_dbConfigInfo.m_bTraceSql )
      {
         m_pomsSvc.trace( "----BindVariables--  ", strBuf.toString(),
            SeverityLevel.INFO ) ;
      }
      // endTransaction commits only when the transaction count returns to zero. On the
      // SQLException path neither call is reached, and the CboError propagates with the
      // transaction still counted.
      endBatch() ;
      endTransaction() ;
   }

   /**
   *  Performs SQL SELECT query.
   *
   * @param strSql   SQL SELECT statement, with place holders, if any, represented
   * by ? symbols.
   * @param stats  POMS statistics - record of the current process.
   * @param bNoBuffer Specifies that returned data is not buffered in-memory.
   * @return CboResultSet.
   * @exception CboError is generated on database communication errors.
   */
   CboResultSet execSelectStmt( String strSql, LpmStats stats, boolean bNoBuffer ) {
      CboResultSet    rsltSet = null;

      try
      {
      m_timerPPoms.start(false);
      // Start counting the batch time.
      StopTimer stopTimer = new StopTimer();
      stopTimer.start(false);
	  // Only the first positive query size from stats replaces the sentinel; later calls keep that
	  // value.
	  if (	m_lDbMaxQuerySize == g_begTraceVal &&
			stats.s_QuerySize > 0 )
  		m_lDbMaxQuerySize = stats.s_QuerySize ;

	  // The slow-query threshold comes from stats if positive, otherwise from LPoms' global
	  // g_DbTime; once set, it is not changed by later calls.
	  if ( m_lDbQueryTime == g_begTraceVal &&
			stats.s_QueryTime > 0 ) {
  		m_lDbQueryTime = stats.s_QueryTime ;
	  }

  	  if ( m_lDbQueryTime == g_begTraceVal &&
           LPoms.getInstance().g_DbTime > 0 )
  		m_lDbQueryTime =  LPoms.getInstance().g_DbTime ;

      ArrayList sqlArr = new ArrayList() ;
      sqlArr.add( strSql ) ;
      // A one-statement batch, so bNoBuffer is honored because startBatch allows no-buffer mode
      // only for a single statement.
      this.startBatch( sqlArr, null, stats, bNoBuffer ) ;
      // Statements starting with EXEC go through the subclass's prepareCallable, which writes the
      // index of a result-set OUT parameter into nResIdx[0]; all other statements run through the
      // normal batch path.
      if ( isExecute( strSql ) )
      {
         int [] nResIdx = new int[1] ;
         CallableStatement cstmt = prepareCallable( strSql, nResIdx ) ;
         processCallable( 0, cstmt, nResIdx[0] ) ;
      }
      else
      {
         execBatch( 0, 0, 0 ) ;
      }
      // Both paths leave m_nStmtIdx at 0, so getResultSet(0) reads the stored result without
      // running the statement again. The result object is fetched before endBatch drops the map.
      rsltSet = getResultSet( 0 ) ;
      endBatch() ;

      // Compute the batch time.
      double fBatchTime = stopTimer.currentElapsedTime();

      if ( m_lDbQueryTime == g_begTraceVal &&
           LPoms.getInstance().g_DbTime > 0 )
      m_lDbQueryTime =  LPoms.getInstance().g_DbTime ;

    // Elapsed time is divided by 1000 and reported as seconds; for example, a threshold of 2000
    // and a batch time of 3500 log a warning saying the batch took 3.5 secs, followed by the SQL
    // and all bind values.
    if ( m_lDbQueryTime > 0 && fBatchTime > m_lDbQueryTime )
    {
     	// Write the select statements only
	  	String strTraceMsg;
	  	StringBuffer strSqlList = new StringBuffer() ;

        for ( int i = 0; i < sqlArr.size(); i++ )
        {
            strSqlList.append( ( String )sqlArr.get( i ) ) ;
            strSqlList.append( "\n" ) ;
        }

	  	strTraceMsg = "WARNING! The following query batch took " + fBatchTime / 1000.00 +
	                    " secs to execute : " + strSqlList.toString()
                      + getBindVarList();

	  	m_pomsSvc.traceAlways( "ExecSelect", strTraceMsg );
    }

      } // end try
      finally
      {
		 m_timerPPoms.stop();
      }
      return rsltSet;
   }

   /**
    * Runs one statement and returns its update count, or -1 when none was recorded, for example
    * when it produced a result set. Statements that isDml accepts, including DDL such as CREATE or
    * DROP, run in a new transaction that the finally block ends; other statements run without one.
    */
   int execDmlStmt( LpmStats stats, String dmlOrDdl )
   {
      m_timerPPoms.start(false);

      boolean bTrans = false ;
      int nRowsAffected = -1 ;

      try {
         ArrayList sqlArr = new ArrayList() ;
         sqlArr.add( dmlOrDdl ) ;

         if ( this.isDml( dmlOrDdl ) ) {
            bTrans = true ;
            beginNewTransaction();
         }

         startBatch( sqlArr, null, stats ) ;
         execBatch( 0, 0, 0 ) ;
         nRowsAffected = getNumRowsAffected( 0 ) ;
      } // end try
      finally {
         if ( bTrans ) {
            endTransaction() ;
         }
         m_timerPPoms.stop() ;
         endBatch() ;
      }
      return nRowsAffected ;
   }

   /**
    * Executes a prepared statement and records its outcome under nStmtIndex in m_ResultRec. An
    * update count is stored as an Integer and the statement is closed. A result set is wrapped in
    * a CboResultSet, which is given the statement and connection, and the statement is not closed
    * here. Query timeout and a fetch size of 50 rows are set before execution.
    */
   void processExecute( int nStmtIndex, PreparedStatement stmt , boolean bDml,
                        Connection conn )
   {
      boolean bHasResultSet ;
      ResultSet rsltSet = null ;

      try
      {
         m_timerJdbc.start( false ) ;
         m_timeExecStmt.start( false ) ;
         stmt.setQueryTimeout( m_pomsSvc.m_dbConfigInfo.m_nDbQueryTimeoutSec ) ;
         stmt.setFetchSize( 50 ) ;
         bHasResultSet = stmt.execute() ;
         m_timeExecStmt.stop() ;
         if ( !bHasResultSet )
         {
            m_timerGetUpdRsltSet.start( false ) ;
            m_nRowsAffected = stmt.getUpdateCount() ;
            m_timerGetUpdRsltSet.stop() ;
            m_ResultRec.put( new Integer( nStmtIndex ),
               new Integer( m_nRowsAffected ) ) ;
            stmt.close() ;
            stmt = null ;
         }
         else
         {
            m_timerGetRsltSet.start( false ) ;
            rsltSet = stmt.getResultSet() ;
            m_timerGetRsltSet.stop() ;
            m_timerPopuCboResltSet.start( false ) ;
            CboResultSet cboRS = new CboResultSet( m_presetMetaData, this, conn, stmt, rsltSet,
               m_bNoBuffer, m_QueryFlags, m_MaxRows ) ;
            m_ResultRec.put( new Integer( nStmtIndex ), cboRS ) ;
            m_timerPopuCboResltSet.stop() ;
         }
      } catch ( SQLException sqlExc ) {
         if ( m_pomsSvc.m_dbConfigInfo.m_bLpomsTrace )
         {
            sqlExc.printStackTrace() ;
            System.out.println( "sqlExc message: " + sqlExc.getMessage() ) ;
            System.out.println( "sqlExc state: " + sqlExc.getSQLState() ) ;
         }
         // Maps the failure to a message id. The default is 145752384. SQLStates 23000, 23505,
         // S0001 and S0003 select 145752399, and 72000 selects 145752418 and records the SQL text
         // stored at nStmtIndex as a timed-out query. Flavor checks that follow override these,
         // for example state 40001 with vendor code 1205 when LPoms.isMssql() holds selects
         // 145752398.
         int nErrNum = 145752384 ;
         int nErrorCode = sqlExc.getErrorCode() ;
         String strMess = sqlExc.getMessage() ;
         String strState = sqlExc.getSQLState() ;
         if ( !UtlMisc.isEmpty( strState ) ) {
            if ( strState.compareToIgnoreCase( "23000" ) == 0 ||
                 strState.compareToIgnoreCase( "23505" ) == 0 ||
                 strState.compareToIgnoreCase( "S0003" ) == 0 ||
                 strState.compareToIgnoreCase( "S0001" ) == 0 )
            {
               nErrNum = 145752399 ;
            }
            else if ( strState.compareToIgnoreCase( "72000" ) == 0 ) {
  			   // Query time-out: record the timed out query string.
               QueryStats.addTimedOutQuery( ( String )m_StmtArr.get( nStmtIndex ) );
               nErrNum = 145752418 ;
            }

            if ( LPoms.isMssql() ) {
               if ( strState.compareToIgnoreCase( "08S01" ) == 0 ) {
                  nErrNum = 145752379  ;
               }
               else if ( nErrorCode == 1205 && strState.compareToIgnoreCase( "40001" ) == 0 )
                  nErrNum = 145752398 ;
            }
            if ( LPoms.isDB2() ) {
               if ( strState.compareToIgnoreCase( "08S01" ) == 0 ) {
                  nErrNum = 145752379  ;
               }
                else if ( nErrorCode == 2 && strState.compareToIgnoreCase( "40001" ) == 0 )
                  nErrNum = 145752398 ;
            }
            if ( LPoms.isOracle() ) {
               if ( nErrorCode == 17002 || nErrorCode == 17008 )
               {
                  nErrNum = 145752379  ;
               }
               else if ( nErrorCode == 60 && strState.compareToIgnoreCase( "61000" ) == 0 )
               {
                  nErrNum = 145752398 ;
               }
            }
         }

         // The two vendor codes are checked again outside the SQLState test, so they map to the
         // connection-loss id even when the driver reports no SQLState.
         if ( LPoms.isOracle() && ( nErrorCode == 17002 || nErrorCode == 17008 ) )
         {
            nErrNum = 145752379  ;
         }

         try
         {
            if ( stmt != null )
            {
               stmt.close() ;
               stmt = null ;
            }
         }
         catch ( SQLException temp )
         {
         }
         CboError chain = new CboError( sqlExc ) ;
         throw new CboError( nErrNum, "DbAccess.processExecute",
            new String[] { strMess }, chain ) ;
      } finally
      {
         m_timerJdbc.stop();
      }
   }

   /**
    * Runs a callable statement and stores one CboResultSet under nStmtIndex. The rows come from
    * the statement's result set or, when none is returned and nResIdx is positive, from the OUT
    * parameter at that index. With neither, an empty set is stored and the statement closed.
    * m_nStmtIdx advances by one, matching a single statement.
    */
   void processCallable( int nStmtIndex, CallableStatement stmt, int nResIdx )
   {
      CallableStatement cstmt = stmt ;
      try
      {
         m_timerJdbc.start( false ) ;
         stmt.setQueryTimeout( m_pomsSvc.m_dbConfigInfo.m_nDbQueryTimeoutSec ) ;
         boolean bHaveResultSet = cstmt.execute() ;
         CboResultSet cboRS = new CboResultSet() ;
         // Storing an emptied set instead of nothing lets getResultSet return a non-null result
         // for a procedure that produced no rows.
         cboRS.removeAll( null, null ) ;
         if ( bHaveResultSet || nResIdx > 0 )
         {
            ResultSet rsltSet = bHaveResultSet ? cstmt.getResultSet() :
               ( ResultSet )stmt.getObject( nResIdx ) ;
            cboRS = new CboResultSet( m_presetMetaData, this,
               getThreadLocalConnection(), stmt, rsltSet, false, m_QueryFlags, m_MaxRows ) ;
         }
         else {
            stmt.close() ;
         }
         m_ResultRec.put( new Integer( nStmtIndex ), cboRS ) ;
         m_nStmtIdx++ ;
      } catch ( SQLException sqlExc ) {
         int nErrNum = 145752384 ;
         String strMess = sqlExc.getMessage() ;
         String strState = sqlExc.getSQLState() ;
         // Only the constraint and object-state SQLStates are singled out here; every other
         // failure gets the general id, and the original SQLException is not chained.
         if ( !UtlMisc.isEmpty( strState ) &&
              ( strState.compareToIgnoreCase( "23000" ) == 0 ||
                strState.compareToIgnoreCase( "S0003" ) == 0 ||
                strState.compareToIgnoreCase( "S0001" ) == 0 ) )
         {
            nErrNum = 145752399 ;
         }
         try
         {
            if ( stmt != null )
            {
               stmt.close() ;
               stmt = null ;
            }
         }
         catch ( SQLException temp )
         {
         }
         throw new CboError( nErrNum, "DbAccess.processCallable",
            new String[] { strMess } ) ;
      } finally
      {
         m_timerJdbc.stop();
      }
   }

   /**
    * Sums the text lengths of statement nIndex's bind values plus 6 for each non-null value; for
    * example, values "abc" and "hello" give 3+6 + 5+6 = 20. An index beyond the list, or no list
    * at all, gives 0.
    */
   int getBindVarLength( int nIndex )
   {
      if ( m_BindVarListArr == null || m_BindVarListArr.size() <= nIndex )
         return 0 ;

      int nLen = 0 ;
      CboResultSet bindVars = ( CboResultSet )m_BindVarListArr.get( nIndex ) ;
      for ( int nRow = 0 ; nRow < bindVars.getRowCount() ; nRow++ )
      {
         String val = ( String )bindVars.getObject( nRow, 1 ) ;
         if ( val != null )
            nLen += val.length() + 6 ;
      }
      return nLen ;
   }

   void execBatch( int nQueryFlags, int nMaxRows )
   {
      doExecBatch( nQueryFlags, nMaxRows, 0 ) ;
   }

   void execBatch( int nQueryFlags, int nMaxRows, int nIndex )
   {
      doExecBatch( nQueryFlags, nMaxRows, nIndex ) ;
   }

   /**
    * The schema's metadata is preset so that the result of a stored procedure is built with known
    * columns; a null schema keeps whatever metadata was preset before.
    */
   void execBatch( int nQueryFlags, int nMaxRows, int nIndex, CboResultSet resultSchema )
   {
      // This is what we need to do to instantiate CboResultSet
      // if we are about to get result of stored procedure
      if ( resultSchema != null )
         m_presetMetaData = resultSchema.m_rsltSet.getMetadata() ;
      doExecBatch( nQueryFlags, nMaxRows, nIndex ) ;
   }

   void setBindInfo( CboResultSet resultSchema )
   {
      m_presetMetaData = resultSchema.m_rsltSet.getMetadata() ;
   }

   /**
    * Executes the pending statements starting at nIndex. With batching on, a run of consecutive
    * isDml statements is merged into one BEGIN ... END block (BEGIN ATOMIC for DB2) and executed
    * as one statement, with results stored under the block's first index. One call runs one such
    * group and keeps going only when a size limit split a run of DML. Anything after a non-DML
    * statement waits until getResultSet or getNextSet asks for a later index.
    */
   void doExecBatch( int nQueryFlags, int nMaxRows, int nIndex )
   {
      if ( m_StmtArr == null || m_StmtArr.size() == 0 )
         return;

      m_QueryFlags = nQueryFlags ;
      m_MaxRows    = nMaxRows ;
      m_strTraceParams = "" ;

      m_timerPPoms.start(false);
      // Start counting the batch time.
      StopTimer stopTimer = new StopTimer();
      stopTimer.start(false);

      boolean bBatchContniue = true ;
      PreparedStatement       stmt = null;
      Connection       conn = null;
      StringBuffer strBindValBuff = new StringBuffer() ;

      // A local variable that shadows the m_strSql field; the field is not changed here.
      String m_strSql = null ;
      try
      {
         while ( m_StmtArr.size() > nIndex && bBatchContniue )
         {
            int nCount = 1 ;
            boolean bDml = false ;
            int nStart = nIndex ;
            bBatchContniue = false ;
	        int nParamCount = 0 ;
	        int i = 0 ;

	        try
	        {
	           m_strSql = ( String ) m_StmtArr.get( nIndex ) ;
	           bDml = this.isDml( m_strSql ) ;
               conn = getConnection() ;

	           if ( m_pomsSvc.m_dbConfigInfo.m_bBatch && bDml )
               {
                  if ( LPoms.isMssql() )
			         nParamCount = getBindVarCount( nIndex ) ;
                  while ( ( nIndex + 1 ) < m_StmtArr.size() ) {
					 if ( LPoms.isMssql() ) {
					   nParamCount += getBindVarCount( nIndex + 1 ) ;
  					   // On SQL Server the bind-parameter count of the block is capped at 2000.
  					   // For example, 1500 parameters in the block plus 600 in the next statement
  					   // make 2100, so the next statement starts a new group, which runs in the
  					   // same call.
  					   if ( nParamCount > 2000 ) {
                          bBatchContniue = true ;
					      break ;
					   }
					 }

                     // Checked before each addition, so a block holds at most 26 statements;
                     // reaching the cap also keeps the outer loop going.
                     if ( nCount > 25 ) {
                        bBatchContniue = true ;
                        break ;
                     }
                     String strSql = ( String ) m_StmtArr.get( ++nIndex ) ;
                     if ( isDml( strSql ) ) {
                        m_strSql += " ;\n" ;
                        m_strSql += strSql ;
                        if ( nCount == 1 ) {
                           if (LPoms.isDB2())
                              m_strSql = "BEGIN ATOMIC \n" + m_strSql ;
                           else
                              m_strSql = "BEGIN \n" + m_strSql ;
                        }
                        nCount++ ;
                     } else {
                        nIndex-- ;
                        break ;
                     }
                  }
                  if ( nCount > 1 ) {
                     if (LPoms.isDB2())
                        m_strSql += " ;\nEND " ;
                     else
                        m_strSql += " ;\nEND ;" ;
                  }
               }
               m_Stats.s_StmtCount += nCount ;
               m_Stats.s_BatchCount++ ;
               if ( m_pomsSvc.m_dbConfigInfo.m_bTraceSql )
               {
				 // Traced SQL is cut to its first 25000 characters.
				 String strSqlBatch = ( m_strSql.length() < 25000 ) ? m_strSql : m_strSql.substring( 0, 25000 );
                  m_pomsSvc.traceAlways( "SQL Batch started", strSqlBatch );
               }
	           conn = getConnection() ;
               stmt = conn.prepareStatement( m_strSql );
               int nColIndex = 0 ;
               int nIdx = nStart ;
               try {
                  // bindSqlStmt returns the running parameter position, so each statement of a
                  // merged block continues numbering where the previous one ended; for example, if
                  // the first statement binds 3 values, the second starts after position 3.
                  for ( i = 0 ; i < nCount ; i++, nIdx++ )
                  nColIndex = bindSqlStmt( nIdx, stmt, bDml, conn, nColIndex, strBindValBuff ) ;
               } catch ( RuntimeException e ) {
                  // A runtime failure while binding closes the prepared statement before
                  // rethrowing.
                  try { stmt.close() ; } catch ( SQLException e2 ) { }
                  throw e ;
               }
               processExecute( nStart, stmt, bDml, conn ) ;
               if ( strBindValBuff.length() > 0 ) {
                  m_strTraceParams = "----BindVariables--  " + strBindValBuff.toString();
               }
               if ( m_pomsSvc.m_dbConfigInfo.m_bTraceSql )
               {
                  m_pomsSvc.trace( "----BindVariables--  ", strBindValBuff.toString(),
                     SeverityLevel.INFO ) ;
               }
               strBindValBuff = new StringBuffer() ;

               // Compute the batch time.
               double fBatchTime = stopTimer.currentElapsedTime();

               if ( m_lDbQueryTime > 0 && fBatchTime > m_lDbQueryTime )
               {
                  String strTrace = m_strSql + "\r\n" + m_strTraceParams;
                  String strTraceMsg = "";

                  // A merged block lists the bind values of every statement in the batch; a single
                  // statement lists only its own.
                  if ( nCount > 1 ) {
                     strTraceMsg = "WARNING! The following execution batch " +
                        "took " + fBatchTime / 1000.00 + " secs : " +
                        "\r\n" + strTrace + getBindVarList() ;
                  } else {
                     strTraceMsg = "WARNING! The following execution took " +
                        fBatchTime / 1000.00 + " secs : " + "\r\n" +
                        strTrace + getBindVarList( nIndex ) ;
                  }

                  m_pomsSvc.traceAlways( "execBatch", strTraceMsg );
               }

               if ( m_pomsSvc.m_dbConfigInfo.m_bTraceSql )
               {
                  m_pomsSvc.traceAlways( "SQL Batch Execution", stopTimer.
                     currentElapsedTimeAsString() );
                  if ( bDml && nCount == 1 ) {
                     m_pomsSvc.traceAlways( "", "Number of rows affected " +
                        m_nRowsAffected ) ;
                  }
               }
               // m_nStmtIdx ends on the last statement index executed, which getResultSet and
               // getNextSet compare against to decide whether more must run.
               m_nStmtIdx += nCount ;
               nIndex++ ;
            }
            catch ( SQLException sqlExc )
            {
               // If SQL tracing was off, the failing SQL is written now. The bind values come from
               // the buffer when tracing is on and from the full list otherwise. The SQLException
               // becomes a CboError with id 145752379.
               if ( !m_pomsSvc.m_dbConfigInfo.m_bTraceSql )
               {
             	  String strSqlBatch = ( m_strSql.length() < 25000 ) ? m_strSql : m_strSql.substring( 0, 25000 );
                  m_pomsSvc.traceAlways( "SQL Batch statement: ", strSqlBatch ) ;
               }
               if ( m_pomsSvc.m_dbConfigInfo.m_bTraceSql )
               {
                  m_pomsSvc.traceAlways( "Bind variables: ", strBindValBuff.toString() ) ;
               }
               else
               {
                  m_pomsSvc.traceAlways( "Bind variables: ", getBindVarList() ) ;
               }
               System.out.println( "SQLException message: " + sqlExc.getMessage() ) ;
               System.out.println( "SQLException state: " + sqlExc.getSQLState() ) ;
               StringWriter strW = new StringWriter() ;
               sqlExc.printStackTrace( new PrintWriter( strW ) ) ;
               m_pomsSvc.traceAlways( "DbAccess.doExecBatch", strW.toString() ) ;
               throw new CboError( 145752379, "DbAccess.execSelectStmt",
                  new String[] { sqlExc.getMessage() } );
            }
            catch ( CboError cboError )
            {
               if ( !m_pomsSvc.m_dbConfigInfo.m_bTraceSql )
  	           {
  				  String strSqlBatch = ( m_strSql.length() < 25000 ) ? m_strSql : m_strSql.substring( 0, 25000 );
                  m_pomsSvc.traceAlways( "SQL Batch statement: ", strSqlBatch ) ;
  	           }
               if ( m_pomsSvc.m_dbConfigInfo.m_bTraceSql )
               {
                  m_pomsSvc.traceAlways( "Bind variables: ", strBindValBuff.toString() ) ;
               }
               else
               {
                  m_pomsSvc.traceAlways( "Bind variables: ", getBindVarList() ) ;
               }
               StringWriter strW = new StringWriter() ;
               cboError.printStackTrace( new PrintWriter( strW ) ) ;
               m_pomsSvc.trace( "DbAccess.doExecBatch", strW.toString(),
                  SeverityLevel.SEVERE ) ;

               throw cboError ;
            }
         }
      } finally
      {
		 m_timerPPoms.stop();
      }
   }

   /**
    * Subclass contract, as used above: binds the values of statement nIndex to stmt starting after
    * position nIdx, appends their trace text to strBuff and returns the last position used.
    */
   abstract int bindSqlStmt( int nIndex, PreparedStatement stmt, boolean bDml, Connection conn,
      int nIdx, StringBuffer strBuff ) ;

   /**
    * Formats every statement's bind values as name(type)=value, separators included, where columns
    * 0, 2 and 1 of each bind row hold the name, type code and value; long values are cut as in
    * doArrayInsert, and null entries are skipped.
    */
   String getBindVarList()
   {
      if ( m_BindVarListArr == null ) return "" ;
      StringBuffer strBuf = new StringBuffer() ;
      int nCount = m_BindVarListArr.size() ;
      for ( int nIndex = 0 ; nIndex < nCount ; nIndex++ ) {
         CboResultSet bindVars = ( CboResultSet )m_BindVarListArr.get(nIndex) ;
         if ( bindVars != null ) {
            int nRowCount = bindVars.getRowCount() ;
            for ( int nRow = 0 ; nRow < nRowCount ; nRow++ ) {
               strBuf.append( bindVars.getString( nRow, 0 ) ) ;
               strBuf.append( '(' ) ;
               strBuf.append( bindVars.getInt( nRow, 2 ) ) ;
               strBuf.append( ")=" ) ;
               String strVal = ( String )bindVars.getObject( nRow, 1 ) ;
               if ( strVal != null && strVal.length() > m_nBindValTraceSize ) {
                  strBuf.append( strVal.substring( 0, m_nBindValTraceSize ) ) ;
                  strBuf.append( '<' ) ;
                  strBuf.append( strVal.length() ) ;
                  strBuf.append( " Bytes.>" ) ;
               } else {
                  strBuf.append( strVal ) ;
               }
               strBuf.append( ", " ) ;
            }
         }
      }
      return strBuf.toString() ;
   }

   /**
    * Same format for one statement only; an index beyond the list gives an empty string.
    */
   String getBindVarList( int nIndex )
   {
      if ( m_BindVarListArr == null ) return "" ;
      StringBuffer strBuf = new StringBuffer() ;
      int nCount = m_BindVarListArr.size() ;

      if( nIndex >= nCount )
      return "";

         CboResultSet bindVars = ( CboResultSet )m_BindVarListArr.get(nIndex) ;
         if ( bindVars != null ) {
            int nRowCount = bindVars.getRowCount() ;
            for ( int nRow = 0 ; nRow < nRowCount ; nRow++ ) {
               strBuf.append( bindVars.getString( nRow, 0 ) ) ;
               strBuf.append( '(' ) ;
               strBuf.append( bindVars.getInt( nRow, 2 ) ) ;
               strBuf.append( ")=" ) ;
               String strVal = ( String )bindVars.getObject( nRow, 1 ) ;
               if ( strVal != null && strVal.length() > m_nBindValTraceSize ) {
                  strBuf.append( strVal.substring( 0, m_nBindValTraceSize ) ) ;
                  strBuf.append( '<' ) ;
                  strBuf.append( strVal.length() ) ;
                  strBuf.append( " Bytes.>" ) ;
               } else {
                  strBuf.append( strVal ) ;
               }
               strBuf.append( ", " ) ;
            }
         }
      return strBuf.toString() ;
   }

   /**
   * Executes the pending statements up to nIndex, if needed.
   * @param nIndex The index of the result set to be returned.
   */
   CboResultSet getResultSet( int nIndex )
   {
      // Runs the pending statements from nIndex only when that index has not yet been executed.
      // Only a CboResultSet is returned; an update count or a missing entry gives null. For a
      // merged DML block, only the block's first index has an entry.
      if ( m_nStmtIdx < nIndex ) doExecBatch( m_QueryFlags, m_MaxRows, nIndex ) ;

      if ( m_ResultRec != null ) {
         Object obj =  m_ResultRec.get( new Integer( nIndex ) );
         if ( obj != null && obj instanceof CboResultSet ) {
            return( CboResultSet )obj;
         }
      }
      return null;
   }

   /**
    * Walks the results in statement order using the instance counter m_nResultIndex, writing the
    * index used into resultIdx[0]. For example, right after startBatch the first call runs
    * statement 0, reports index 0 and leaves the counter at 1.
    */
   CboResultSet getNextSet( int resultIdx[], int nQueryFlags, int nMaxRows )
   {
      if ( m_nStmtIdx < m_nResultIndex ) doExecBatch( nQueryFlags,
         nMaxRows, m_nResultIndex ) ;

      resultIdx[0] = m_nResultIndex++ ;
      if ( m_ResultRec != null ) {
         Object obj = m_ResultRec.get( new Integer( m_nResultIndex-1 ) ) ;
         if ( obj != null && obj instanceof CboResultSet ) {
            return ( CboResultSet )obj ;
         }
      }
      return null;
   }

   /**
   *
   * @param nIndex Index used, if batch contains more than one statement.
   * @return Number of rows affected or -1.
   */
   int getNumRowsAffected( int nIndex )
   {
      // Only an Integer entry, stored for a statement without a result set, counts; a result set
      // or missing entry gives -1.
      if ( m_ResultRec != null )
      {
         Object obj = m_ResultRec.get( new Integer( nIndex ) ) ;
         if ( obj != null && obj instanceof Integer )
            return (( Integer )obj ).intValue();
      }
      return -1 ;
   }

   void startBatch( ArrayList sqlStmtArr, ArrayList bindVarListArr, LpmStats stats )
   {
      startBatch( sqlStmtArr, bindVarListArr, stats, false ) ;
   }

   /**
    * Resets all per-batch state for a new statement list: a fresh result map, m_nStmtIdx -1
    * meaning nothing executed yet, no preset metadata and the next-set counter at 0. A null
    * statement list is accepted only with bNoBuffer false, because the size check is skipped then.
    */
   void startBatch( ArrayList sqlStmtArr, ArrayList bindVarListArr, LpmStats stats,
      boolean bNoBuffer )
   {
      m_Stats = stats ;
      m_BindVarListArr = bindVarListArr ;
      m_StmtArr   = sqlStmtArr ;
      m_ResultRec = new HashMap() ;
      // No buffering only when a single query is being executed.
      m_bNoBuffer = bNoBuffer && m_StmtArr.size() == 1 ;
      m_nStmtIdx = -1 ;
      m_presetMetaData = null ;
	  m_nResultIndex = 0 ;
   }

   /**
    * cleanUp drops the result map and statement list and resets the statistics; the bind-variable
    * list is left in place.
    */
   void endBatch()
   {
      cleanUp() ;
   }

   /**
   * Start a transaction on the same connection.
   */
   void beginTransaction()
   {
      boolean bAC = true ;
      cleanUp() ;

      m_bInTransaction = true ;

      // Under an active global transaction no local transaction is started, but the reference
      // count is still incremented so that endTransaction stays balanced.
      if ( !m_bConnInActiveXA ) {
         LPoms.traceLPoms( "DbAccess.beginTransaction", "non XA" ) ;
         try
         {
            getConnection().setAutoCommit( false ) ;
            m_nTransRefCount++ ;
         } catch ( SQLException sqlExc ) {
            LPoms.traceLPoms( "DbAccess.beginTransaction", "Exception: "+sqlExc.toString() ) ;
            throw new CboError( 145752277, "DbAccess.beginTransaction",
               new String[] { sqlExc.getMessage() } ) ;
         }
      }  else {
         LPoms.traceLPoms( "DbAccess.beginTransaction", "XA" ) ;
         m_nTransRefCount++ ;
      }
      LPoms.traceLPoms( "DbAccess.beginTransaction", "END" ) ;
   }

   /**
   * Start a new transaction on the current connection if in WS environment.
   * Otherwise start a new transaction on a separate connection.
   */
   void beginNewTransaction()
   {
	  LPoms.traceLPoms( "DbAccess.beginNewTransaction", "BEGIN" );

      cleanUp() ;
      m_bInTransaction = true ;
      boolean bAC = true ;

      try {

          if ( m_bConnInActiveXA ) {
             LPoms.traceLPoms( "DbAccess.beginNewTransaction", "Side transaction" ) ;
             if ( m_containerNonXADataSource != null ) {
                m_bUseNonXAConn = true ;
             }
             else {
                AppSrvrSpHelper.xaSuspend( m_pomsSvc.m_listXA );
                if ( m_bWebSphere )  {
                   m_cachedConn = getThreadLocalConnection() ;
                   setThreadLocalConnection( getConnection( true ) ) ;
                   LPoms.traceLPoms( "DbAccess.beginNewTransaction", "cache current connection" ) ;
                }
             }
          }
          getConnection().setAutoCommit( false ) ;
          m_nTransRefCount++ ;
      } catch ( SQLException sqlExc ) {
          LPoms.traceLPoms( "DbAccess.beginNewTransaction", "Exception: "+sqlExc.toString() ) ;
          throw new CboError( 145752277, "DbAccess.beginNewTransaction",
           new String[] { sqlExc.getMessage() } ) ;
   	  } catch ( Exception e ) {
           LPoms.traceLPoms( "DbAccess.beginNewTransaction", "Exception: "+e.toString() ) ;
           throw new CboError( 145752277, "DbAccess.beginNewTransaction",
              new String[] { e.getMessage() } ) ;
   	  }
      m_bSideTx = true ;
	  LPoms.traceLPoms( "DbAccess.beginNewTransaction", "END" ) ;
   }

   /**
    * Decrements the nesting count and acts only when it reaches zero; for example, two begins and
    * one end leave the count at 1 with nothing committed. It commits when the work is a side
    * transaction or no global transaction is active, restores autocommit and points the thread
    * back at its XA connection. A side transaction that suspended the global transaction resumes
    * it. Under an active global transaction without a side transaction, nothing is committed here.
    */
   void endTransaction()
   {
	  LPoms.traceLPoms( "DbAccess.endTransaction", "BEGIN" );
      if ( --m_nTransRefCount != 0 ) {
         LPoms.traceLPoms( "DbAccess.endTransaction", "Transaction reference count "+m_nTransRefCount ) ;
         return ;
      }

      if ( m_bSideTx || !m_bConnInActiveXA ) {
         if ( m_bConnInActiveXA ) {
            LPoms.traceLPoms( "DbAccess.endTransaction", "commiting side transaction" ) ;
         }
         else {
            LPoms.traceLPoms( "DbAccess.endTransaction", "commiting non XA" ) ;
         }
         try {
            Connection conn = getConnection() ;
            if ( !conn.getAutoCommit() ) {
              conn.commit();
              conn.setAutoCommit( true ) ;
            }
	        setOperConnection( false ) ;

            // m_bUseNonXAConn false here means beginNewTransaction took the suspend path. Under
            // WebSphere the fresh connection is returned and the cached one restored before the
            // global transaction resumes.
            if ( m_bSideTx && m_bConnInActiveXA && !m_bUseNonXAConn ) {
                if ( m_bWebSphere ) {
					try {
                      returnConnection( getThreadLocalConnection() ) ;
					 }  catch( Throwable t ) { }
                      setThreadLocalConnection( m_cachedConn ) ;
                }
                AppSrvrSpHelper.xaResume( m_pomsSvc.m_listXA );
            }
			else {
               m_bUseNonXAConn = false ;
			}
         } catch ( Throwable e ) {
             LPoms.traceLPoms( "DbAccess.endTransaction", "Exception: "+e.toString() ) ;
             throw new CboError( 145752277, "DbAccess.endTransaction",
                new String[] { e.toString() } ) ;
          }
       }

      m_bInTransaction = false ;
      m_bSideTx = false ;

      LPoms.traceLPoms( "DbAccess.endTransaction", "END" ) ;
   }

   /**
    * Undoes the current transaction whatever its nesting depth, by setting the count to 0 and
    * rolling back under the same conditions in which endTransaction would commit. The
    * side-transaction cleanup and resume mirror endTransaction. Nothing is rolled back when no
    * transaction was begun.
    */
   void rollbackTransaction()
   {
      m_nTransRefCount = 0 ;
      if ( m_bInTransaction ) {
        endBatch() ;

        if ( m_bSideTx || !m_bConnInActiveXA ) {
           if ( m_bConnInActiveXA ) {
              LPoms.traceLPoms( "DbAccess.rollbackTransaction", "Side transaction" ) ;
           }
           else {
              LPoms.traceLPoms( "DbAccess.rollbackTransaction", "rollbackTransaction" ) ;
           }
           try
           {
              Connection conn = getConnection() ;
              if ( !conn.getAutoCommit() ) {
                 conn.rollback() ;
              }
	          setOperConnection( false ) ;

              if ( m_bSideTx && m_bConnInActiveXA && !m_bUseNonXAConn ) {
                 if ( m_bWebSphere ) {
	  		  	    try {
                          returnConnection( getThreadLocalConnection() ) ;
					    }  catch( Throwable t ) { }
                        setThreadLocalConnection( m_cachedConn ) ;
	             }
                 AppSrvrSpHelper.xaResume( m_pomsSvc.m_listXA );
              }
              else {
                 m_bUseNonXAConn = false ;
              }
           } catch ( Throwable e ) {
               LPoms.traceLPoms( "DbAccess.rollbackTransaction", "Exception: "+e.toString() ) ;
               throw new CboError( 145752277, "DbAccess.rollbackTransaction",
                  new String[] { e.toString() } ) ;
            }
         }
         LPoms.traceLPoms( "DbAccess.rollbackTransaction", "END" ) ;
      }
      m_bInTransaction = false ;
      m_bSideTx = false ;
   }

   /**
    * Reports whether the helper sees an active global transaction for m_listXA, turning any
    * exception into a CboError; the result is returned without being stored in m_bConnInActiveXA.
    */
   boolean isActiveXA()
   {
      int nXAStatus = 0 ;
      LPoms.traceLPoms( "DbAccess.isActiveXA", "BEGIN: " + toString() ) ;
      try {
         if ( AppSrvrSpHelper.isActiveXA( m_pomsSvc.m_listXA ) ) {
            nXAStatus = 1 ;
         }
         else {
            nXAStatus = 2 ;
         }
      } catch ( Exception e ) {
          LPoms.traceLPoms( "DbAccess.isActiveXA", "Exception: "+e.toString() ) ;
          throw new CboError( 145752277, "DbAccess.isActiveXA",
            new String[] { e.getMessage() } ) ;
      }
      boolean bRet = nXAStatus == 1 ;
      if ( bRet ) LPoms.traceLPoms( "DbAccess.isActiveXA", "isActiveXA - XA Active" ) ;
      else LPoms.traceLPoms( "DbAccess.isActiveXA", "isActiveXA - NON XA" ) ;
      LPoms.traceLPoms( "DbAccess.isActiveXA", "END" ) ;
      return bRet ;
   }

   void cleanUp()
   {
      m_ResultRec = null ;
      m_StmtArr   = null ;
      m_Stats     = new LpmStats() ;

      LPoms.traceLPoms( "DbAccess.cleanUp", "" ) ;
   }

   /**
    * Resets all timers, the connection count and the transaction count, and turns off non-XA use,
    * so statistics and transaction state start fresh.
    */
   void clearCache() {

      m_timerConn.clear() ;
      m_timerJdbc.clear() ;
      m_timerPPoms.clear() ;
      m_timeExecStmt.clear() ;
      m_timerGetUpdRsltSet.clear() ;
      m_timerGetRsltSet.clear() ;
      m_timerPopuCboResltSet.clear() ;
	  m_nConnCount = 0 ;
      m_nTransRefCount = 0 ;
      m_nXAstatus = 0 ;
      m_bUseNonXAConn = false ;
      LPoms.traceLPoms( "DbAccess.clearCache", "" ) ;
   }

   double getExecutionTime()
   {
      return m_timerPPoms.accumulatedElapsedTime();
   }

   double getJdbcTime()
   {
      return m_timerJdbc.accumulatedElapsedTime();
   }

   double getConnTime()
   {
      return m_timerConn.accumulatedElapsedTime() ;
   }

	double getTimeTarget1()
	{
		return m_timerTarget1.accumulatedElapsedTime() ;
	}


   int getConnCount()
   {
      return m_nConnCount;
   }

   /**
    * Classifies a statement by its leading keyword, ignoring case, and treats data changes, blocks
    * and DDL alike; for example, "drop table t" and "DECLARE x" are true and "SELECT 1" is false.
    * Leading spaces are not skipped, so " INSERT" is false. Strings shorter than 4 characters are
    * never DML.
    */
   boolean isDml( String strSql )
   {
      if ( strSql.length() < 4 )
         return false;
      String first4 = strSql.substring( 0, 4 ) ;
      // Statements shorter than the keyword are compared as a whole.
      String first5 = strSql.substring( 0, Math.min( 5, strSql.length() ) ) ;
      String first6 = strSql.substring( 0, Math.min( 6, strSql.length() ) ) ;
      String first9 = strSql.substring( 0, Math.min( 9, strSql.length() ) ) ;
      return first6.compareToIgnoreCase( "INSERT" ) == 0 ||
             first6.compareToIgnoreCase( "DELETE" ) == 0 ||
             first6.compareToIgnoreCase( "UPDATE" ) == 0 ||
             first5.compareToIgnoreCase( "BEGIN" ) == 0  ||
             first6.compareToIgnoreCase( "DECLAR" ) == 0 ||
             first6.compareToIgnoreCase( "CREATE" ) == 0 ||
             first4.compareToIgnoreCase( "DROP" ) == 0 ||
             first5.compareToIgnoreCase( "GRANT" ) == 0 ||
             first5.compareToIgnoreCase( "ALTER" ) == 0 ||
             first9.compareToIgnoreCase( "SP_RENAME" ) == 0 ||
             first6.compareToIgnoreCase( "REVOKE" ) == 0 ;
   }

   /**
    * True for any text starting with EXEC ignoring case, which includes EXECUTE.
    */
   boolean isExecute( String strSql )
   {
      if ( strSql.length() < 4 )
         return false;
      String first4 = strSql.substring( 0, 4 ) ;
      return first4.compareToIgnoreCase( "EXEC" ) == 0 ;
   }

	abstract DataSource initDirectDataSource( String strName, String strPassword );

 	/**
 	 * Subclass contract, as processCallable uses it: resultIdx[0] receives the index of a
 	 * result-set OUT parameter, and a value of 0 or below means there is none.
 	 */
 	abstract CallableStatement prepareCallable( String strSql, int [] resultIdx );

	abstract String getUserName();

	/**
	 * Number of bind rows for statement nIndex, used by doExecBatch's parameter cap; missing
	 * entries count as 0.
	 */
	private int getBindVarCount( int nIndex )
	{
	   if ( m_BindVarListArr == null || m_BindVarListArr.size() <= nIndex )
		  return 0 ;

	   CboResultSet bindVars = ( CboResultSet )m_BindVarListArr.get( nIndex ) ;
	   return bindVars == null ? 0 : bindVars.getRowCount() ;
	}


   /**
    * Direct JDBC until a container data source lookup succeeds and clears it.
    */
   boolean                m_bDirectJdbc = true ;
   DataSourceWrap         m_containerDataSource = null ;
   DataSourceWrap         m_containerNonXADataSource = null ;
   DataSource             m_directDataSource = null ;
   LPomsSvc               m_pomsSvc ;
   LPoms.DBConnType       m_connType ;
   LPoms.DBConnInfo       m_connInfo ;
   /**
    * One ConnInfo slot per pooled direct connection, up to m_nJdbcConnPoolSize;
    * getDirectConnection, returnObjidConnection and reconnect use the array's own monitor as the
    * pool lock and wait/notify object.
    */
   static ConnInfo               []m_connPool = null ;
   StopTimer              m_timerPPoms = new StopTimer();
   StopTimer              m_timerJdbc = new StopTimer();
   StopTimer              m_timerConn = new StopTimer();
   StopTimer              m_timerTarget1 = new StopTimer();
   boolean                m_bTraceSql ;
   /**
    * Per-batch results keyed by Integer statement index: a CboResultSet for queries and an Integer
    * update count otherwise.
    */
   HashMap                m_ResultRec = new HashMap();
   /**
    * One CboResultSet of bind variables per statement index, with rows of name, value and type
    * code.
    */
   ArrayList              m_BindVarListArr = new ArrayList();
   int                    m_nResultCount;
   int                    m_nResultIndex =  0;
   ArrayList              m_StmtArr   = new ArrayList();
   LpmStats               m_Stats     = new LpmStats();
   int                    m_nRowsAffected;
   String                 m_strSql;
   /**
    * Rows per executeBatch call in doArrayInsert.
    */
   int                    m_nBatchSize = 750;
   /**
    * Maximum characters of a bind value shown in trace output.
    */
   int                    m_nBindValTraceSize = 128;
   /**
    * Three per-thread slots: m_conn is the connection getConnection returns, and m_connNonXA and
    * m_connXA remember each kind so setOperConnection can switch between them.
    */
   ThreadLocal<Connection> m_conn      = new ThreadLocal<Connection>() ;
   ThreadLocal<Connection> m_connNonXA = new ThreadLocal<Connection>() ;
   ThreadLocal<Connection> m_connXA    = new ThreadLocal<Connection>() ;
   int                    m_lDbMaxQuerySize = g_begTraceVal ;
   int                    m_lDbQueryTime = g_begTraceVal;
   String                 m_strTraceParams;
   boolean                m_bInTransaction = false ;
   boolean                m_bUseNonXAConn ;
   /**
    * Read as whether current work runs inside an active global transaction; it chooses between XA
    * and non-XA connections and decides whether local commits and rollbacks happen.
    */
   boolean                m_bConnInActiveXA ;
   boolean                m_bSideTx ;
   boolean                m_bNoBuffer;
   int                    m_QueryFlags ;
   int                    m_MaxRows ;
   /**
    * Set when a direct-pool request finds every slot busy; returns and reconnect clear it before
    * notifying the waiters.
    */
   static boolean         m_bAllConnBusy = false ;
   /**
    * Index of the last statement executed in the current batch; -1 means none yet.
    */
   int                    m_nStmtIdx = -1 ;
   CboResultSetMetaData   m_presetMetaData ;
   boolean                m_bNewConnection ;
   int                    m_nXAstatus = 0 ;
   /**
    * Raised for the duration of reconnect so that connection failures during its retries do not
    * start another reconnect.
    */
   boolean                m_bAttemptedToReconnect ;
   int                    m_nConnCount ;
   static String          m_strAlterSql ;
   /**
    * Nesting depth of begun transactions; endTransaction commits only when it returns to zero.
    */
   int                    m_nTransRefCount ;
   Connection             m_vendorConn ;
   Connection             m_cachedConn ;
   static boolean         m_bWebSphere ;
   static Object          m_reconnectSync = new Object();

	StopTimer			   m_timeExecStmt = new StopTimer();
	StopTimer			   m_timerGetUpdRsltSet = new StopTimer();
	StopTimer			   m_timerGetRsltSet = new StopTimer();
	StopTimer			   m_timerPopuCboResltSet = new StopTimer();

   /**
    * One pool slot holding a direct connection and whether it is handed out; every shown use
    * happens while holding the pool array's monitor.
    */
   static class ConnInfo
   {
      private Connection    m_conn = null ;
      private boolean       m_bBusy = false ;

      void setConnection( Connection conn )
      {
         m_conn = conn ;
      }

      Connection getConnection()
      {
         return m_conn ;
      }

      boolean isBusy()
      {
         return m_bBusy ;
      }

      void setBusy( boolean bBusy )
      {
         m_bBusy = bBusy ;
      }
   }

   /**
    * Holder shared between instances, so a later JNDI lookup replaces the DataSource for every
    * instance that holds the wrapper; reconnect raises bReconnecting while it retries.
    */
   static class DataSourceWrap
   {
      DataSource    m_DataSource ;
      boolean       bReconnecting ;

      Connection getConnection() throws SQLException
      {
         return m_DataSource.getConnection() ;
      }
   }

   /**
    * Accessors for the per-thread XA and non-XA slots; each thread sees only its own value.
    */
   public void setXaConnection( Connection conn ) { m_connXA.set( conn ); }
   public Connection getXaConnection( ) { return m_connXA.get(); }
   public void setNonXaConnection( Connection conn ) { m_connNonXA.set( conn ); }
   public Connection getNonXaConnection( ) { return m_connNonXA.get(); }

   public void setThreadLocalConnection( Connection conn ) { m_conn.set( conn ) ; }
   public Connection getThreadLocalConnection( ) {
		return m_conn.get();
	 }
}
