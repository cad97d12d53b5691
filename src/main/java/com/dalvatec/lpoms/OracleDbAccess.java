package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.sql.DataSource;

import oracle.jdbc.pool.OracleDataSource;

/**
 *  contains Oracle specific JDBC API for DbAccess; 
 */
public class OracleDbAccess extends DbAccess
{

  /**
   *  OracleDbAccess; use DirectJdbc or ConnectionPool based on passed in
   *  connection info; checks the Oracle JDBC driver version
   *
   * @param   pomsSvc  parent LPomsSvc object
   * @param   connType type of connection - use - direct or pooled
   * @param   connInfo Db connection info
   */
  OracleDbAccess(LPomsSvc pomsSvc,
              LPoms.DBConnType connType,
              LPoms.DBConnInfo connInfo)
  {
    super(pomsSvc, connType, connInfo);
    if (m_bDirectJdbc) {
      m_directDataSource =
        initDirectDataSource(m_connInfo.m_strJdbcUserName,
                        m_connInfo.m_strJdbcPassword);
    }

    Connection conn = getConnection();
    String  strDriverVer = "";
    int     nVer1 = 0;
    int     nVer2 = 0;
    int     nVer3 = 0;
    int     nVer4 = 0;
    String strNum = "";

    try {
      // For "10.2.0.4.0" the text between the last two dots gives nVer4 = 4 and the field before
      // it gives nVer3 = 0. Any failure here, such as a string with too few dots, is swallowed by
      // the empty catch below. The version fields not yet parsed then stay 0.
      strDriverVer = conn.getMetaData().getDriverVersion();
      nVer1 = conn.getMetaData().getDriverMajorVersion();
      nVer2 = conn.getMetaData().getDriverMinorVersion();
      //extract two more digits of version number
      int nLastDotIdx = strDriverVer.lastIndexOf('.');
      int nPrevDotIdx = strDriverVer.lastIndexOf('.', nLastDotIdx-1);
      strNum = strDriverVer.substring(nPrevDotIdx+1, nLastDotIdx);
      nVer4 = (new Integer(strNum)).intValue();
      nLastDotIdx = nPrevDotIdx;
      nPrevDotIdx = strDriverVer.lastIndexOf('.', nLastDotIdx-1);
      strNum = strDriverVer.substring(nPrevDotIdx+1, nLastDotIdx);
      nVer3 = (new Integer(strNum)).intValue();
    } 
    catch (Throwable t) {};

    //minimum driver; 10.2.0.2.0
    if (nVer1 > 10 ||
        (nVer1 == 10 && (nVer2 > 2 ||
         (nVer2 == 2 && (nVer3 != 0 || nVer4 >=2))))) {
      return;
    }

    // Reached for drivers older than 10.2.0.2. It is also reached for a 10.2 driver whose version
    // string could not be parsed, because nVer3 and nVer4 then stay 0. Drivers above 10.2 pass on
    // major/minor alone.
    String strMess =
      "Incorrect Oracle JDBC driver version. Expected 10.2.0.2.0 or higher; got : "
       + strDriverVer;
    throw new CboError(145752277,
                       "DbAccess.initContainerDataSource",
                       new String[] {strMess});
  }

  /**
   *  OracleDbAccess; use cloned paramters
   *
   * @param   pomsSvc  parent LPomsSvc object
   * @param   masterDbAccess master db access object to clone database connetion
   */
  OracleDbAccess(LPomsSvc pomsSvc, DbAccess masterDbAccess)
  {
    super(pomsSvc, masterDbAccess);
  }

  /**
   *  initDirectDataSource; creates the Oracle DataSource for direct jdbc
   *
   * @param strName  user name
   * @param strPassword user password
   *
   * @return the created DataSource
   */
  @Override
  DataSource initDirectDataSource(String strName,
                                  String strPassword)
  {
    OracleDataSource   ds = null;

    m_pomsSvc.trace("proof from trace", "",
                         SeverityLevel.SEVERE);
    m_pomsSvc.traceAlways("proof from trace always", 
                                          "info trace always");

    try {
      // A non-numeric port makes new Integer throw NumberFormatException, which the Exception
      // handler turns into CboError.
      ds = new OracleDataSource();
      if (m_connInfo.m_bJdbcUrlEnable) {
        ds.setURL(m_connInfo.m_strJdbcURL);
      }
      else {
        ds.setDriverType("thin");
        ds.setServerName(m_connInfo.m_strJdbcServer);
        ds.setPortNumber(new Integer(m_connInfo.m_strJdbcPortNum));
        ds.setDatabaseName(m_connInfo.m_strJdbcDbName);
      }
      ds.setUser(strName);
      ds.setPassword(strPassword);
      // DataSource login timeouts are given in seconds.
      ds.setLoginTimeout(500);

      //trace information about datasource

      String strMsg;
      if (m_connInfo.m_bJdbcUrlEnable) {
        strMsg = "in OracleDbAccess c-tor; jdbc_url : " +
                    m_connInfo.m_strJdbcURL +
                    " user: " + m_connInfo.m_strJdbcUserName;
      }
      else {
        strMsg = "in OracleDbAccess c-tor; server : " +
                   m_connInfo.m_strJdbcServer +
                   " db: " + m_connInfo.m_strJdbcDbName +
                   " port: " + m_connInfo.m_strJdbcPortNum +
                   " user: " + m_connInfo.m_strJdbcUserName;
      }

      m_pomsSvc.trace(strMsg, "",
                           SeverityLevel.INFO);

    }
    catch (Exception e) {
      m_pomsSvc.trace(
          "error in OracleDbAccess c-tor : " +
          e.getMessage(), "",
          SeverityLevel.SEVERE);
      throw new CboError(145752277,
                         "OracleDbAccess",
                         new String[] {e.getMessage()});
    }
    catch (Throwable t) {
      m_pomsSvc.trace(
          "error in OracleDbAccess c-tor : " +
          t.getMessage(), "",
          SeverityLevel.SEVERE);
    }
    if (ds == null) {
      throw new CboError(145752277,
                       "OracleDbAccess",
                       new String[] {"cannot instantiate direct DataSource"});

    }
    return ds;
  }


  /**
   *  getUserName for given DbAccess user session
   */
  @Override
  String getUserName()
  {
    String strName = "";
    Connection conn = getConnection();

    // Oracle specific code
    try {
      Statement stmt = conn.createStatement();
      ResultSet rsltSet = stmt.executeQuery("select USERNAME from v$session where audsid=SYS_CONTEXT('userenv', 'sessionid')");
      // The boolean from next() is not checked; with no matching session row, getString throws
      // SQLException, which becomes CboError.
      rsltSet.next();
      strName = rsltSet.getString(1);
      rsltSet.close();
      stmt.close();
    }
    catch (SQLException sqlExc) {
      throw new CboError(145752277,
                         "OracleDbAccess.getUserName",
                         new String[] {sqlExc.getMessage()});
    }

    return strName;
  }

  /**
   *  getServerTime; returns db Server Time
   */
  @Override
  Date getServerTime()
  {
    Date date = new Date(0);
    Timestamp timest;
    Connection conn = getConnection();

    // Oracle specific code
    Statement stmt = null;
    try {
      stmt = conn.createStatement();
      ResultSet rsltSet = stmt.executeQuery("SELECT SysDate from dual");
      rsltSet.next();
      // The value keeps its time of day in the millis passed to java.sql.Date, read in the JVM
      // default time zone.
      timest = rsltSet.getTimestamp(1, Calendar.getInstance());
      date = new Date(timest.getTime());
      rsltSet.close();
      stmt.close();
    }
    catch (SQLException sqlExc) {
      throw new CboError(145752277,
                         "OracleDbAccess.getServerTime",
                         new String[] {sqlExc.getMessage()});
    }
    finally {
      try {
        if (stmt != null) stmt.close();
      } catch (SQLException s) {}
    }

    return date;
  }

  /**
   *  prepareCallable - prepares callable statement
   *
   *  the passed sql names a stored procedure with its parameter values,
   *  e.g. "sp_my_procedure(1, 'txt', date);"; the procedure may have
   *  one output cursor as its last parameter, which receives the result
   *
   *  so, for cursor and string type parameters conversion is nedeed;
   *  this method reads the parameter types from the user_arguments
   *  dictionary view and does the conversion
   * 
   *
   * @param     strSql  original user sql
   * @param     nResIdx receives the result cursor position, -1 if none
   * 
   * @return    prepared callable statement
   */
  @Override
  CallableStatement prepareCallable(String strSql, int[] nResIdx)
  {

    strSql = strSql.trim();
    // Text up to and including the first space is skipped, so the name is read after a leading
    // word; with no space before the '(', nStart is 0.
    int nStart = strSql.indexOf(' ') + 1;

    //allow for the procedure to not have any parameters;
    //add () if sql only gives procedure name

    if (strSql.indexOf('(') <= 0) {
      // Example: "exec my_proc;" becomes "exec my_proc()", so the later '(' and ')' lookups always
      // succeed.
      if (strSql.charAt(strSql.length()-1) == ';') {
        strSql = strSql.substring(0, strSql.length()-1) + "()";
      }
      else {
        strSql = strSql + "()";
      }
    }

    if (nStart > strSql.indexOf('(')) nStart = 0;
    String strProcName = strSql.substring(nStart, strSql.indexOf('('));
    strProcName = strProcName.trim();

    // if sproc is in a package, separate package name from sproc name
    int nDotIdx = strProcName.indexOf('.') + 1;
    String strOnlyName = (nDotIdx > 0) ? 
                         strProcName.substring(nDotIdx) : 
                         strProcName;
    String strPackageName = (nDotIdx > 0) ?
                            strProcName.substring(0, nDotIdx-1) :
                            null;

    //select procedure signature from Oracle dictionary
    //for current tool, (LPOMS only), we can assume that procedure
    //is in user schema

    String strWhereClause = "object_name=?";
    if (strPackageName != null) {
      strWhereClause += " and package_name=?";
    }

    String strSchemaSel = "select data_type, in_out from user_arguments where ";
    strSchemaSel += strWhereClause +
                    " order by sequence";
    //finish with res parameter reference
    String strSqlCall = "{ call " + strProcName + "(";
    Connection conn = getConnection();
    ArrayList   arrType = new ArrayList();
    ArrayList   arrVals = new ArrayList();
    // Values are taken between the first '(' and the last ')', so parentheses inside values stay
    // in strParams.
    String      strParams = strSql.substring(strSql.indexOf('(') + 1,
                                               strSql.lastIndexOf(')'));
    ArrayList strParamsList = UtlMisc.getParamList(strParams);
    Iterator it = strParamsList.iterator();

    StringTokenizer strTok = new StringTokenizer(strParams, " ,");
 
    PreparedStatement   stmt = null;
    CallableStatement cstmt = null;
    boolean bDone = false;
    try {
      stmt = conn.prepareStatement(strSchemaSel);
      // Names are upper-cased to match how user_arguments stores unquoted identifiers. The call
      // text itself keeps strProcName as written.
      stmt.setString(1, strOnlyName.toUpperCase());
      if (strPackageName != null) {
        stmt.setString(2, strPackageName.toUpperCase());
      }
      ResultSet   rsltSet = stmt.executeQuery();
      int nFieldCnt = 0;
      int nCursorIdx = -1;
      String strTypeId = null; 
      String strInOut = null; 
      // Each dictionary argument adds one "?" in sequence order. If no rows match, the call has no
      // placeholders and no values are bound.
      while (rsltSet.next()) {
        strTypeId = rsltSet.getString(1);
        strInOut = rsltSet.getString(2);
	if (nFieldCnt > 0) {
          strSqlCall = strSqlCall + ",";
        }
        nFieldCnt++;
          strSqlCall = strSqlCall + "?";
        //if this is implicit output parameter - result cursor
        //save it index and do nothing there
        if ((strInOut.indexOf("OUT") > -1) &&
            (strTypeId.indexOf("CURSOR") > -1)) {
          if (nCursorIdx != -1) {
            throw new CboError(145752393,
               "OracleDbAccess.prepareCallable", 
               new String[] {"Stored Procedure should have " +
                         "only one one Cursor as input output and it should be last parameter."});
          }
          // Cursor position is 1-based, matching the placeholder numbering used by
          // registerOutParameter.
          nCursorIdx = nFieldCnt;
          continue;
        }
        else if (nCursorIdx != -1) {
            // Any argument after the cursor is rejected, so a cursor can only be the last
            // parameter.
            throw new CboError(145752393,
               "OracleDbAccess.prepareCallable", 
                    new String[] {"Stored Procedure should have " +
                         "only one one Cursor as input output and it should be last parameter."});
        }

        // Every non-cursor argument consumes one passed value; too few values throws, while extra
        // values are left unused.
        if (it.hasNext() == false) {
          throw new CboError(145752393,
                       "OracleDbAccess.prepareCallable", 
                              new String[] {"stored procedure sigature does not match passed parameters."});
        }

        arrVals.add(it.next());
        arrType.add(strTypeId);
      }
      rsltSet.close();
      stmt.close(); 
      strSqlCall = strSqlCall + ") }";

      cstmt = conn.prepareCall(strSqlCall);
      // Binding i+1 lines up with the placeholders only because the cursor, which has no value, is
      // last.
      for (int i = 0; i < arrType.size(); i++) {
        strTypeId = (String)arrType.get(i);
        String strVal = UtlMisc.utlPomsStripDelimiter((String)arrVals.get(i));
        //we have to convert value based on its Oracle type;
        //we will discern just CHAR, DATE, NUMBER and FLOAT type
        if ((strTypeId.indexOf("CHAR") > -1) ||
            (strTypeId.indexOf("DATE") > -1)) {
          cstmt.setString(i+1,strVal);
        }
        else if ((strTypeId.indexOf("NUMBER") > -1) ||
            (strTypeId.indexOf("FLOAT") > -1)) {
          cstmt.setBigDecimal(i+1,new BigDecimal(strVal));
        }
        else {
          throw new CboError(145752393,
                       "OracleDbAccess.prepareCallable", 
                              new String[] {"unsupported parameter type " +
                                                 strTypeId});

        }
      }
      if (nCursorIdx > 0) {
        // -10 is the Oracle cursor type
        cstmt.registerOutParameter(nCursorIdx, -10);
      }
      // -1 means no result cursor; otherwise this is the 1-based position of the output cursor.
      nResIdx[0] = nCursorIdx;
      bDone = true;
        return cstmt;
    }
    catch (SQLException sqlExc) {
      throw new CboError(145752277,
                         "OracleDbAccess.prepareCallable", 
                         new String[] {sqlExc.getMessage()});
    }
    finally {
      try {
        if (stmt != null) stmt.close();
      } catch (SQLException s) {}
      try {
        if (!bDone && cstmt != null) cstmt.close();
      } catch (SQLException s) {}
    }
  }

/**
   *  format and bind Oracle specific variables
   * 
   * @param       nStmtIndex statement index
   * @param       stmt prepared statement
   * @param       bDml if DML and not query
   * @param       conn db connection
   * @param       nColIdx column index to bind
   * @param       strBuf statement
   *
   * @return int  updated column index
   */
  @Override
  int bindSqlStmt(int nStmtIndex, PreparedStatement stmt, boolean bDml, Connection conn, int nColIdx, StringBuffer strBuf)
  {
    int nNextColIdx = nColIdx;

    if (stmt != null) {
      CboResultSet bindVars = null;
      // Statements with no bind list entry bind nothing and return nColIdx unchanged.
      if (m_BindVarListArr != null &&
          m_BindVarListArr.size() > nStmtIndex) {
        bindVars = (CboResultSet) m_BindVarListArr.get(nStmtIndex);
      }
      Object objVal = null;

      try
      {
        if (bindVars != null &&
          bindVars.getRowCount() > 0) {
          int nRow = 0;
          for (nRow = 0; nRow < bindVars.getRowCount(); nRow++) {
            // bind variable columns: 0 - name, 1 - value, 2 - type
            if (m_pomsSvc.m_dbConfigInfo.m_bTraceSql == true) {
              strBuf.append(bindVars.getString(nRow, 0));
              strBuf.append('(');
              strBuf.append(bindVars.getInt(nRow, 2));
              strBuf.append(")=");
            }

            objVal = bindVars.getObject(nRow, 1);
            BigDecimal oraNum = null;
            String strVal = null;
            // strVal stays null whenever the value is not a String. A quoted value is stripped and
            // written back into bindVars, so later reads see the unquoted text.
            if ((objVal != null) && (objVal instanceof String)) {
                strVal = (String) objVal;
                if ((!UtlMisc.isEmpty(strVal)) && (strVal.charAt(0) == '\'')) {
                    strVal = UtlMisc.utlPomsStripDelimiter(strVal);
                    bindVars.setValue(nRow, 1, strVal);
                }
            }

            switch (bindVars.getInt(nRow, 2)) {
              case 5:
              case 6:
              case 7:
              case 8:
              case 9:
              case 10:
              case 12:
              case 16:
                // Parameter index is 1-based and offset by the nColIdx columns already bound. With
                // nColIdx 2 and three rows, indexes are 3, 4 and 5.
                stmt.setString(nColIdx + nRow + 1, strVal);
                break;

              case 0:
              case 1:
              case 2:
                // Integer types bind 0 for a missing or empty value, not SQL NULL.
                if ((objVal == null) || UtlMisc.isEmpty(strVal)) {
                  stmt.setInt(nColIdx + nRow + 1, 0);
                } else {
                  Integer inter = new Integer(strVal);
                  stmt.setInt(nColIdx + nRow + 1, inter.intValue());
                }
                break;

              //if the strVal is null, then set a null value   
              case 3:
              case 4:
              case 11:
                // Unlike the integer types, these bind SQL NULL for a missing or empty value.
                if ((objVal == null) || UtlMisc.isEmpty(strVal)) {
                  stmt.setBigDecimal(nColIdx + nRow + 1, null);
                } else {
                  oraNum = new BigDecimal(strVal);
                  stmt.setBigDecimal(nColIdx + nRow + 1, oraNum);
                }
                break;

              default:
                throw new CboError(145752277,
                       "OracleDbAccess.bindSqlStmt",
                        new String[] {"field type is not supported"});
            }
            if (m_pomsSvc.m_dbConfigInfo.m_bTraceSql == true) {
              // Example: with trace size 10, a 25-char value traces as its first 10 chars followed
              // by "<25 Bytes.>".
              if (strVal != null && strVal.length() > m_nBindValTraceSize) {
                strBuf.append(strVal.substring(0, m_nBindValTraceSize));
                strBuf.append('<');
                strBuf.append(strVal.length());
                strBuf.append(" Bytes.>");
              } else {
                strBuf.append(strVal);
              }
              strBuf.append(", ");
            }
          }
          // Returns nColIdx plus the number of rows bound, the next free column offset for the
          // caller.
          nNextColIdx = nColIdx + nRow;
        }
      } catch (SQLException sqlExc) {
          m_pomsSvc.traceAlways("", "error executing sql");
          m_pomsSvc.traceAlways("", sqlExc.getMessage());
          int nErrNum = 145752393;
          String strMess = sqlExc.getMessage();
          String strState = sqlExc.getSQLState();
          if (strState != null) {
              // SQLSTATE class 23 is an integrity constraint violation, such as a duplicate key;
              // it is reported with its own error number.
              if (strState.compareToIgnoreCase("23000") == 0) {
                  nErrNum = 145752399;
              }
          }
          // Only the SQLException path closes the statement before throwing. A CboError from an
          // unsupported type leaves it open.
          try {
            if (stmt != null) stmt.close();
          } catch (SQLException s) {}
          throw new CboError(nErrNum,
                       "OracleDbAccess.bindSqlStmt", 
                 new String[] {strMess});
      }
    }

    return nNextColIdx;
  }

}
