/*
 * Provides the DB2 UDB side of DbAccess. It builds a DB2SimpleDataSource for direct JDBC
 * connections, asks the server for the current user and time, prepares callable statements, and
 * binds typed parameter values onto prepared statements. Each query method takes a connection from
 * the inherited getConnection and runs one statement. The result set and statement are then closed
 * in a finally block through closeQuietly, so they are released even when the driver throws. SQL
 * failures are rethrown as CboError carrying the driver message. bindSqlStmt reads bind rows kept
 * per statement index in the inherited m_BindVarListArr and returns the last parameter position it
 * filled, so several calls can fill one statement in turn.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.ibm.db2.jcc.DB2SimpleDataSource;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;

import javax.sql.DataSource;

/**
 * This class implements UDB specific methods and overrides abstract method
 * in DbAccess.
 */
public class UdbDbAccess extends DbAccess {
   /**
    * Constructor.
    *
    * @param pomsSvc   service of the current session.
    * @param connType  Type of database connection.
    * @param connInfo  database connection and login information.
    */
   UdbDbAccess(LPomsSvc pomsSvc, LPoms.DBConnType connType,
               LPoms.DBConnInfo connInfo) {
      // The superclass constructor must run first because it provides m_bDirectJdbc and
      // m_connInfo, both read just below.
      super(pomsSvc, connType, connInfo);

      // A data source is built only for direct JDBC; otherwise m_directDataSource is not assigned
      // by this constructor.
      if(m_bDirectJdbc) {
         m_directDataSource =
                 initDirectDataSource(m_connInfo.m_strJdbcUserName,
                                      m_connInfo.m_strJdbcPassword);
      }
   }

   /**
    * Constructor sharing the settings of a master database access.
    */
   UdbDbAccess(LPomsSvc pomsSvc, DbAccess masterDbAccess) {
      // Unlike the other constructor, this one builds no direct data source itself.
      super(pomsSvc, masterDbAccess);
   }

   /**
    * Initialize the datasource for JDBC Connection
    */
   @Override
   DataSource initDirectDataSource(String strName, String strPassword) {

      DataSource dataSourceRet = null;
      DB2SimpleDataSource directDataSource = null;

      try {
         directDataSource = new DB2SimpleDataSource();
         directDataSource.setDatabaseName(m_connInfo.m_strJdbcDbName);
         directDataSource.setServerName(m_connInfo.m_strJdbcServer);
         // An empty port string falls back to 50000. A non-empty one must parse as an integer,
         // otherwise the NumberFormatException is caught below and rethrown as CboError.
         if(m_connInfo.m_strJdbcPortNum.length() == 0) {
            directDataSource.setPortNumber(50000);
         }
         else {
            directDataSource.setPortNumber(
                    (new Integer(m_connInfo.m_strJdbcPortNum)).intValue());
         }

         directDataSource.setUser(strName);
         directDataSource.setPassword(strPassword);
         // The DataSource login timeout is in seconds, so connection attempts give up after 50
         // seconds.
         directDataSource.setLoginTimeout(50);
         // enable datatype conversion
         directDataSource.setSendDataAsIs(false);

         // Lets getMessage on driver exceptions fetch the message text from the server; those
         // messages are what the catch blocks in this class forward inside CboError.
         directDataSource.setRetrieveMessagesFromServerOnGetMessage(true);
         directDataSource.setProgressiveStreaming(2);
      }
      catch(Exception e) {
         // Any Exception while configuring the driver, including a port string that does not
         // parse, is reported with the exception's message.
         throw new CboError(145752277, "UdbDbAccess",
                            new String[] { e.getMessage() });
      }
      catch(Throwable t) {
         // Throwables that are not Exceptions land here and are rewrapped with their message
         // alone.
         String strMess = t.getMessage();
         CboError err = new CboError("", 1, strMess);
         throw err;
      }

      if(directDataSource == null) {
         throw new CboError(145752277, "UdbDbAccess",
                            new String[] {
                               "cannot instantiate direct DataSource" });
      }

      dataSourceRet = directDataSource;

      return dataSourceRet;
   }

   /**
    * Get current user name
    */
   @Override
   String getUserName() {
      String strName = "";

      // Only the statement and result set are closed by this method; the connection from
      // getConnection is left open.
      Connection conn = getConnection();

      Statement stmt = null;
      ResultSet rsltSet = null;

      try {
         stmt = conn.createStatement();
         // sysibm.sysdummy1 is DB2's one-row table, so the query yields exactly one row holding
         // the session's current user.
         rsltSet = stmt.executeQuery(
                 "SELECT current_user FROM sysibm.sysdummy1");

         // The return value of next is not checked; column 1 of the single row is read directly.
         rsltSet.next();
         strName = rsltSet.getString(1);

         // Closing here and again in finally does no harm, since closeQuietly swallows any
         // SQLException and JDBC allows close on an already closed object.
         rsltSet.close();
         stmt.close();
      }
      catch(SQLException sqlExc) {
         // Any failure in creating, running or reading the query becomes a CboError naming this
         // method, and the finally block still releases resources.
         throw new CboError(145752277,
                 "UdbDbAccess.getUserName",
                 new String[] { sqlExc.getMessage() });
      }
      finally {
         closeQuietly(rsltSet, stmt);
      }

      return strName;
   }

   /**
    * get current server time.
    */
   @Override
   Date getServerTime() {
      // Epoch zero is only a placeholder. On success it is replaced, and on failure the method
      // throws, so the placeholder is never returned.
      Date date = new Date(0);

      Connection conn = getConnection();

      Statement stmt = null;
      ResultSet rsltSet = null;

      try {
         stmt = conn.createStatement();
         // VALUES CURRENT TIMESTAMP returns one row holding the server clock as a timestamp.
         rsltSet = stmt.executeQuery(
                 "VALUES CURRENT TIMESTAMP");

         // read as timestamp with a calendar to keep the local timezone
         rsltSet.next();

         // The default Calendar carries the JVM default time zone, which the driver uses to turn
         // the zone-less server timestamp into an instant; getTime then gives epoch milliseconds.
         long nTimeMill =
                 rsltSet.getTimestamp(1, Calendar.getInstance()).getTime();
         // java.sql.Date keeps the full millisecond instant, time of day included, even though its
         // toString prints only the date.
         date = new Date(nTimeMill);

         rsltSet.close();
         stmt.close();
      }
      catch(SQLException sqlExc) {
         // This error uses the message-string form of CboError rather than a numbered code.
         throw new CboError("UdbDbAccess.getServerTime", 1,
                 sqlExc.getMessage());
      }
      finally {
         closeQuietly(rsltSet, stmt);
      }

      return date;
   }

   /**
    * Closes the result set before its statement and swallows SQLExceptions, so a failing close in
    * a finally block cannot hide the error already being thrown. Either argument may be null.
    */
   private static void closeQuietly(ResultSet rsltSet, Statement stmt) {
      try {
         if(rsltSet != null)
            rsltSet.close();
      }
      catch(SQLException e) {
      }
      try {
         if(stmt != null)
            stmt.close();
      }
      catch(SQLException e) {
      }
   }

   /**
    * Binds the stored procedures/functions for execution.
    *
    * @param strSql will be called
    * @return a CallableStatement object containing this stored procedure/function
    */
   @Override
   CallableStatement prepareCallable(String strSql, int[] nResIdx) {

      // The statement is bound to the current connection, and the caller owns the returned
      // CallableStatement and must close it.
      Connection conn = getConnection();

      try {
         CallableStatement cstmt = conn.prepareCall(strSql);
         return cstmt;

      }
      catch(java.sql.SQLException sqlExc) {
         // A failure while preparing, such as bad call syntax reported by the driver, surfaces as
         // CboError with the driver message.
         throw new CboError(145752277,
                            "UdbDbAccess.prepareCallable",
                            new String[] { sqlExc.getMessage() });
      }
   }

   /*-
    * Binds the values to the sql statement.
    *
    *  @param stmt The statement to which values will be assigned to.
    *  @param conn The database connection
    *  @param nColIdx First index of the column
    *  @param strBuf a string buffer to which values of the bind variables are
    *         appended if sql is executed in debug mode.
    *
    *  @return Column index at which next bind variable starts.
    */
   @Override
   int bindSqlStmt(int nStmtIndex, PreparedStatement stmt, boolean bDml,
                   Connection conn, int nColIdx, StringBuffer strBuf) {

      // When there are no bind rows for this statement index, the starting index is returned
      // unchanged, so the caller's next bind starts at the same place.
      int nNextColIdx = nColIdx;

      if(stmt == null)
         return nNextColIdx;

      CboResultSet bindVars = null;

      // The list is indexed by statement number. An index past its end means the statement has no
      // bind variables, and each element must be a CboResultSet or the cast fails.
      if(m_BindVarListArr != null && m_BindVarListArr.size() > nStmtIndex) {
         bindVars = (CboResultSet) m_BindVarListArr.get(nStmtIndex);
      }

      Object objVal = null;

      try {
         if(bindVars != null && bindVars.getRowCount() > 0) {
            int nRow = 0;

            // Row n is bound to JDBC parameter nColIdx + n + 1 because JDBC parameters are
            // 1-based. For example, with nColIdx 2, rows 0 to 2 go to parameters 3, 4 and 5.
            for(nRow = 0; nRow < bindVars.getRowCount(); nRow++) {

               // columns: 0 = field name, 1 = value, 2 = data type
               if(m_pomsSvc.m_dbConfigInfo.m_bTraceSql) {
                  strBuf.append(bindVars.getString(nRow, 0));
                  strBuf.append('(');
                  strBuf.append(bindVars.getInt(nRow, 2));
                  strBuf.append(")=");
               }

               objVal = bindVars.getObject(nRow, 1);

               BigDecimal oraNum = null;
               String strVal = null;

               // Only a String value sets strVal. For any other object strVal stays null, and the
               // type cases below work from strVal apart from their checks on objVal.
               if(objVal != null) {
                  if(objVal instanceof String) {
                     strVal = (String) objVal;

                     // check if strVal's two ends is ', if yes, strip off those ','
                     if(!UtlMisc.isEmpty(strVal) && (strVal.charAt(0) == '\'')) {
                        strVal = UtlMisc.utlPomsStripDelimiter(strVal);
                        bindVars.setValue(nRow, 1, strVal);
                     }
                  }
               }

               // Bind the input variables passed in
               switch(bindVars.getInt(nRow, 2)) {
                  // Type codes 0 to 2 bind as int. A null or empty value binds 0 rather than SQL
                  // NULL, and a non-numeric string throws NumberFormatException, which is not
                  // caught by this method.
                  case 0:
                  case 1:
                  case 2: {
                     if(objVal == null || UtlMisc.isEmpty(strVal)) {
                        stmt.setInt(nColIdx + nRow + 1, 0);
                     }
                     else {
                        Integer inter = new Integer(strVal);
                        stmt.setInt(nColIdx + nRow + 1, inter.intValue());
                     }
                     break;
                  }
                  // Code 3 binds a float, with 0.0 for null or empty values; for example "2.5"
                  // binds 2.5f.
                  case 3: {
                     if(objVal == null || UtlMisc.isEmpty(strVal)) {
                        stmt.setFloat(nColIdx + nRow + 1, (float) 0.0);
                     }
                     else {
                        Float fl = new Float(strVal);
                        stmt.setFloat(nColIdx + nRow + 1, fl.floatValue());
                     }
                     break;
                  }
                  // Codes 4 and 5 bind a double, again with 0.0 for null or empty input.
                  case 4:
                  case 5: {
                     if(objVal == null || UtlMisc.isEmpty(strVal)) {
                        stmt.setDouble(nColIdx + nRow + 1, new Double(0.0));
                     }
                     else {
                        Double fltnum = new Double(strVal);
                        stmt.setDouble(nColIdx + nRow + 1, fltnum.doubleValue());
                     }
                     break;
                  }
                  // These codes pass strVal unchanged to setString, null included, so a non-String
                  // object also arrives as null.
                  case 6:
                  case 7:
                  case 8:
                  case 10:
                  case 16: {
                     stmt.setString(nColIdx + nRow + 1, strVal);
                     break;
                  }
                  case 9: {
                     // A value containing a colon is parsed as a timestamp (yyyy-mm-dd
                     // hh:mm:ss[.f]). Any other value is parsed as a date (yyyy-mm-dd). A null or
                     // non-String value binds SQL NULL.
                     if(strVal == null) {
                        stmt.setString(nColIdx + nRow + 1, strVal);
                     }
                     else if((strVal.indexOf(":")) == -1) {
                        // Date.valueOf and Timestamp.valueOf throw IllegalArgumentException on
                        // text in the wrong layout, and that exception passes the SQLException
                        // handler untouched.
                        stmt.setDate(nColIdx + nRow + 1, Date.valueOf(strVal));
                     }
                     else {
                        stmt.setTimestamp(nColIdx + nRow + 1,
                                Timestamp.valueOf(strVal));
                     }
                     break;
                  }
                  // Codes 11 and 12 bind BigDecimal. A null object gives SQL NULL, an empty string
                  // gives zero, and otherwise the text is parsed exactly; for example "12.50"
                  // binds 12.50 with scale 2.
                  case 11:
                  case 12: {
                     if(objVal == null) {
                        stmt.setBigDecimal(nColIdx + nRow + 1, null);
                     }
                     else {
                        if(!UtlMisc.isEmpty(strVal))
                           oraNum = new BigDecimal(strVal);
                        else
                           oraNum = new BigDecimal(0);
                        stmt.setBigDecimal(nColIdx + nRow + 1, oraNum);
                     }
                     break;
                  }
                  // Any other type code stops binding with a CboError. It is not an SQLException,
                  // so the handler below does not close the statement.
                  default: {
                     throw new CboError(145752277,
                                        "UDBDbAccess.bindSqlStmt",
                                        new String[] { "field type is not supported" });
                  }
               }

               // When tracing, values longer than m_nBindValTraceSize are cut. With a limit of 10,
               // a 25-character value shows as its first 10 characters followed by <25 Bytes.>.
               if(m_pomsSvc.m_dbConfigInfo.m_bTraceSql) {
                  if(strVal != null && strVal.length() > m_nBindValTraceSize) {
                     strBuf.append(strVal.substring(0, m_nBindValTraceSize));
                     strBuf.append('<');
                     strBuf.append(strVal.length());
                     strBuf.append(" Bytes.>");
                  }
                  else {
                     strBuf.append(strVal);
                  }

                  strBuf.append(", ");
               }
            } // for

            // After the loop nRow equals the row count, so the result is the last parameter used.
            // For example, nColIdx 2 with three rows returns 5, and a following call starting from
            // 5 binds parameter 6 first.
            nNextColIdx = nColIdx + nRow;
         }
      }
      catch(SQLException sqlExc) {
         // The failure is traced whether or not SQL tracing is on.
         m_pomsSvc.traceAlways("", "error executing sql");
         m_pomsSvc.traceAlways("", sqlExc.getMessage());

         int nErrNum = 145752393;
         String strMess = sqlExc.getMessage();

         // Check for duplicate Key error
         String strState = sqlExc.getSQLState();
         // SQLState 23000 is the standard integrity-constraint-violation class. It switches the
         // error number so callers can tell a duplicate key from other failures.
         if(strState != null) {
            if(strState.compareToIgnoreCase("23000") == 0)
               // Unique Constraints error is expected as a cause
               nErrNum = 145752399;
         }

         // The statement is closed before rethrowing because the caller receives an exception
         // instead of a usable statement.
         try {
            if(stmt != null)
               stmt.close();
         }
         catch(SQLException e) {
         }

         throw new CboError(nErrNum, "OracleDbAccess.execSelectStmt",
                            new String[] { strMess });
      } // try ... catch

      return nNextColIdx;
   }
}
