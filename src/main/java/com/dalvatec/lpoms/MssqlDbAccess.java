/*
 * Supplies the SQL Server-specific parts of DbAccess. It builds a direct data source from the
 * connection info, reads the session login name and the server clock, turns a call-style SQL
 * string into a CallableStatement whose parameter types come from information_schema, and binds
 * stored bind-variable rows onto a prepared statement. The main constructor assigns the direct
 * data source before its first getConnection call, then rejects old JDBC driver versions. The
 * second constructor starts from a master DbAccess and runs no version check.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.sql.DataSource;

public class MssqlDbAccess extends DbAccess {

	MssqlDbAccess(LPomsSvc pomsSvc, LPoms.DBConnType connType, LPoms.DBConnInfo connInfo) {
		super(pomsSvc, connType, connInfo);

		// m_bDirectJdbc and m_connInfo come from DbAccess, so this has to follow super; the data
		// source uses the JDBC user name and password held in the connection info.
		if (m_bDirectJdbc) {
			m_directDataSource = initDirectDataSource(m_connInfo.m_strJdbcUserName, m_connInfo.m_strJdbcPassword);
		}

		// The connection is used here only to read its driver metadata.
		Connection conn = getConnection();
		String strDriverVer = "";
		int nVer1, nVer2, nVer3, nVer4;
		nVer1 = nVer2 = nVer3 = nVer4 = 0;
		String strNum = "";
		try {
			strDriverVer = conn.getMetaData().getDriverVersion();
			java.util.StringTokenizer st = new  java.util.StringTokenizer(strDriverVer, ".");
			if (st.hasMoreTokens()) {
				strNum = st.nextToken();
				nVer1 = new Integer(strNum).intValue();
			}
			if (st.hasMoreTokens()) {
				strNum = st.nextToken();
				nVer2 = new Integer(strNum).intValue();
			}
			if (st.hasMoreTokens()) {
				strNum = st.nextToken();
				nVer3 = new Integer(strNum).intValue();
			}
			if (st.hasMoreTokens()) {
				strNum = st.nextToken();
				nVer4 = new Integer(strNum).intValue();
			}
		} catch (Throwable t) {
		}
		// Rejects a major part below 1, a 1.0 version, and exactly 1.1.0.0. "1.1.1501.101" and
		// "2.0" pass.
		if (nVer1 < 1 || (nVer1 == 1 && (nVer2 < 1 || (nVer2 == 1 && nVer3 == 0 && nVer4 == 0)))) {
			String strMess = "Incorrect MSSQL JDBC driver version. Expected 1.1.1501.101; got : " + strDriverVer + " .\n" +
				"\tAcme developers, make sure you got the latest sqljdbc.jar from Perforce //depot/3rdparty/mssql/sql2005 location" +
				" and that this jar file is used by your application container (and stand-alone application).";
			throw new CboError(145752277, "DbAccess.initContainerDataSource", new String[] {strMess});
		}
	}

	/**
	 * Builds on an existing DbAccess through the base constructor; no direct data source is
	 * created and the driver version is not checked.
	 */
	MssqlDbAccess(LPomsSvc pomsSvc, DbAccess masterDbAccess) {
		super(pomsSvc, masterDbAccess);
	}

	//
	// methods overridden from DbAccess
	//
	@Override
	DataSource initDirectDataSource(String strName, String strPassword) {
		// Configures a SQLServerDataSource with server, port, database, the given credentials and
		// a 50-second login timeout. A non-numeric port string throws NumberFormatException, which
		// is caught as Exception and rethrown as a CboError carrying its message; other throwables
		// are wrapped whole.
		DataSource ds = null;
		try {
			ds = new com.microsoft.sqlserver.jdbc.SQLServerDataSource();
			
			System.out.println("server: " + m_connInfo.m_strJdbcServer + " db " + m_connInfo.m_strJdbcDbName + " port " + m_connInfo.m_strJdbcPortNum);
			((com.microsoft.sqlserver.jdbc.SQLServerDataSource) ds).setServerName(m_connInfo.m_strJdbcServer);
			((com.microsoft.sqlserver.jdbc.SQLServerDataSource) ds).setPortNumber(new Integer(m_connInfo.m_strJdbcPortNum).intValue());
			((com.microsoft.sqlserver.jdbc.SQLServerDataSource) ds).setDatabaseName(m_connInfo.m_strJdbcDbName);
			((com.microsoft.sqlserver.jdbc.SQLServerDataSource) ds).setUser(strName);
			((com.microsoft.sqlserver.jdbc.SQLServerDataSource) ds).setPassword(strPassword);
			((com.microsoft.sqlserver.jdbc.SQLServerDataSource) ds).setLoginTimeout(50);
			
		} catch (Exception e) {
			throw new CboError(145752277, "MssqlDbAccess", new String[] {e.getMessage()});
		} catch (Throwable t) {
			throw new CboError(t);
		}
		if (ds == null) {
			throw new CboError(145752277, "MssqlDbAccess", new String[] {"cannot instantiate direct DataSource"});
		}
		return ds;
	}

	@Override
	String getUserName() {
		// Returns the first column of the first row of "select system_user", which is the login
		// name SQL Server reports for the session; SQL errors become CboError.
		String strName = "";
		Connection conn = getConnection();
		try {
			java.sql.Statement stmt = conn.createStatement();
			java.sql.ResultSet rsltSet = stmt.executeQuery("select system_user");
			rsltSet.next();
			strName = rsltSet.getString(1);
			rsltSet.close();
			stmt.close();
			return strName;
		} catch (SQLException sqlExc) {
			throw new CboError(145752277, "MssqlDbAccess.getUserName", new String[] {sqlExc.getMessage()});
		}
	}

	@Override
	java.sql.Date getServerTime() {
		// Reads GETDATE() as a timestamp in the JVM's default calendar and keeps its full
		// millisecond value in a java.sql.Date, so the time of day is kept even though Date prints
		// only the date.
		java.sql.Date date = new java.sql.Date(0);
		Connection conn = getConnection();
		try {
			java.sql.Statement stmt = conn.createStatement();
			java.sql.ResultSet rsltSet = stmt.executeQuery("SELECT GetDate()");
			rsltSet.next();
			long nTimeMill =  rsltSet.getTimestamp(1, java.util.Calendar.getInstance()).getTime();
			date = new java.sql.Date(nTimeMill);
			rsltSet.close();
			stmt.close();
			return date;
		} catch (SQLException sqlExc) {
			throw new CboError(145752277, "MssqlDbAccess.getServerTime", new String[] {sqlExc.getMessage()});
		}
	}

	@Override
	java.sql.CallableStatement prepareCallable(String strSql, int[] nUnused) {
		// strSql must look like "keyword proc arg1, arg2", with a space after the procedure name.
		// The name is the text between the first and second spaces, and the rest is split on
		// spaces and commas into argument tokens. For "exec dbo.getItem 5, 'x'" this gives
		// strProcName "dbo.getItem" and tokens "5" and "'x'".
		String strWhereClause;
		String strSchemaSel;
		String strSqlCall;

		strSql = strSql.trim();
		int nStart = strSql.indexOf(' ') + 1;
		int nEnd = strSql.indexOf(' ', nStart);

		String strProcName = strSql.substring(nStart, nEnd);
		strProcName = strProcName.trim();
		// nDotIdx is one past the dot, so a value above 0 means a schema prefix was given. For
		// "dbo.getItem", strOnlyName is "getItem" and strPackageName is "dbo", which is also
		// matched against specific_schema.
		int nDotIdx = strProcName.indexOf('.') + 1;
		String strOnlyName = (nDotIdx > 0) ? strProcName.substring(nDotIdx) : strProcName;
		String strPackageName = (nDotIdx > 0) ? strProcName.substring(0, nDotIdx - 1) : null;

		strWhereClause = "specific_name=?";
		if (strPackageName != null) {
			strWhereClause += " and specific_schema=?";
		}
		// Returns one row per parameter in declaration order, which fixes both the number of
		// placeholders and the type used to bind each argument.
		strSchemaSel = "select data_type from information_schema.parameters where ";
		strSchemaSel += (strWhereClause + " order by ordinal_position");

		strSqlCall = "{ call " + strProcName + "(";

		Connection conn = getConnection();
		java.util.ArrayList arrType = new java.util.ArrayList();
		java.util.ArrayList arrVals = new java.util.ArrayList();
		String strParams = strSql.substring(nEnd + 1, strSql.length());
		java.util.StringTokenizer st = new java.util.StringTokenizer(strParams, " ,");

		PreparedStatement stmt = null;
		java.sql.CallableStatement cstmt = null;
		boolean bDone = false;
		try {
			stmt = conn.prepareStatement(strSchemaSel);
			stmt.setString(1, strOnlyName);
			if (strPackageName != null) {
				stmt.setString(2, strPackageName);
			}
			java.sql.ResultSet rsltSet = stmt.executeQuery();
			int nFieldCnt = 0;
			String strTypeId = null;

			// Each parameter row adds one "?" and takes one argument token. Running out of tokens
			// throws CboError, and tokens left over after the last parameter are ignored.
			while (rsltSet.next()) {
				strTypeId = rsltSet.getString(1);
				if (nFieldCnt > 0) {
					strSqlCall += ",";
				}
				nFieldCnt++;
				strSqlCall += "?";

				if (!st.hasMoreTokens()) {
					// stored procedure signature does not match passed parameters.
					throw new CboError(145752393, "MssqlDbAccess.prepareCallable", new String[] {"stored procedure sigature does not match passed parameters."});
				}
				arrVals.add(st.nextToken());
				arrType.add(strTypeId);
			}
			rsltSet.close();
			stmt.close();

			strSqlCall += ") }";
			// For two parameters the call text is "{ call dbo.getItem(?,?) }".
			cstmt = conn.prepareCall(strSqlCall);
			int nLimit = arrType.size();
			
			String strVal;
			// Each value is first stripped of its delimiters. The lowercased type name is then
			// matched by substring: "char" or "date" (varchar, datetime) binds as a string, and
			// "int", "float" or "number" (bigint, smallint) binds as BigDecimal. Any other type,
			// such as bit, throws CboError.
			for (int i = 0; i < nLimit; i++) {
				strTypeId = ((String) arrType.get(i)).toLowerCase();
				strVal = UtlMisc.utlPomsStripDelimiter( (String) arrVals.get(i));
				if (strTypeId.indexOf("char") > -1 || strTypeId.indexOf("date") > -1) {
					cstmt.setString(i+1, strVal);
				} else if (strTypeId.indexOf("int") > -1 || strTypeId.indexOf("float") > -1 || strTypeId.indexOf("number") > -1) {
					cstmt.setBigDecimal(i+1, new java.math.BigDecimal(strVal));
				} else {
					throw new CboError(145752393, "MssqlDbAccess.prepareCallable", new String[] {"unsupported parameter type " + strTypeId});
				}
			}
			// On success cstmt is returned open and the finally block closes nothing. On any
			// failure it closes both the schema query and the callable statement.
			bDone = true;
			return cstmt;

		} catch (SQLException sqlExc) {
			throw new CboError(145752277, "MssqlDbAccess.prepareCallable", new String[] {sqlExc.getMessage()});
		} finally {
			if (!bDone) {
				closeQuietly(stmt);
				closeQuietly(cstmt);
			}
		}
	}

	/**
	 * Swallows any SQLException from close, so cleanup cannot replace the exception that is
	 * already propagating.
	 */
	private static void closeQuietly(java.sql.Statement stmt) {
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {}
		}
	}


	@Override
	int bindSqlStmt(int nStmtIndex, PreparedStatement stmt, boolean bDml, 
		java.sql.Connection conn, int nColIdx, StringBuffer strBuf) {

		// Binds the rows stored for statement nStmtIndex to consecutive parameters after nColIdx
		// and returns the next free index. Column 0 holds a name, column 1 the value and column 2
		// a type code. With nColIdx 2 and three rows, parameters 3 to 5 are set and 5 is returned;
		// with no rows or a null stmt, nColIdx comes back unchanged.
		int nNextColIdx = nColIdx;

		if (stmt != null) {
			CboResultSet bindVars = null;
			int nRowCount = 0;
			int nRow = 0;
			Double dbl;

			// A missing list, an index past its end, or a null entry all mean there are no bind
			// variables, so nRowCount stays at zero.
			if (m_BindVarListArr != null && m_BindVarListArr.size() > nStmtIndex) {
				bindVars = (CboResultSet) m_BindVarListArr.get(nStmtIndex);
				if (bindVars != null) {
					nRowCount = bindVars.getRowCount();
				}
			}
			
			Object objVal = null; 
			
			try {
				if (nRowCount > 0) {
					for (nRow = 0; nRow < nRowCount; nRow++) {
						// With tracing on, each row is appended to strBuf as name(typeCode)=value
						// followed by a comma.
						if (m_pomsSvc.m_dbConfigInfo.m_bTraceSql) {
							strBuf.append(bindVars.getString(nRow, 0));
							strBuf.append('(').append(bindVars.getInt(nRow, 2)).append(")=");
						}

						objVal = bindVars.getObject(nRow, 1);
						String strVal = null;
						
						// A string value that starts with a quote has its delimiters stripped and
						// is written back into the bind-variable set, so later reads of that row
						// see the bare value. Non-string values leave strVal null.
						if ( objVal!= null && objVal instanceof String){
							
							strVal = (String)objVal;
							if (!UtlMisc.isEmpty(strVal)&& strVal.charAt(0)=='\'' ){
								strVal = UtlMisc.utlPomsStripDelimiter(strVal);
								bindVars.setValue(nRow, 1, strVal);
							}
						}

						// Codes 0-2 bind as long, where an empty string gives 0 and a null value
						// gives SQL NULL. Codes 3, 4 and 11 bind as double, where empty or null
						// gives NULL. Codes 5-10, 12 and 16 bind as a string, and any other code
						// throws CboError.
						switch( bindVars.getInt(nRow, 2) ) {
							case 0:
							case 1:
							case 2:

								if (objVal != null) {
									if (!UtlMisc.isEmpty(strVal)) {
										stmt.setLong(nColIdx + nRow + 1, (new Long(strVal)).longValue());
									} else {
										stmt.setLong(nColIdx + nRow + 1, 0);
									}
								} else {
									stmt.setNull(nColIdx + nRow + 1, java.sql.Types.NUMERIC);
									strVal = null;
								}
								break;

							case 3:
							case 4:
							case 11:

								if (objVal != null && !UtlMisc.isEmpty(strVal)) {
									dbl = new Double(strVal);
									stmt.setDouble(nColIdx + nRow + 1, dbl.doubleValue());
								} else {
									stmt.setNull(nColIdx + nRow + 1, java.sql.Types.DOUBLE);
									strVal = null;
								}
								break;

							case 5:
							case 6:
							case 7:
							case 8:
							case 9:
							case 10:
							case 12:
							case 16:
								stmt.setString(nColIdx + nRow + 1, strVal);
								break;

							default:
								throw new CboError(145752277, "MssqlDbAccess.bindSqlStmt", new String[] {"field type is not supported"});

						}
						// for error message displaying
						if (m_pomsSvc.m_dbConfigInfo.m_bTraceSql) {
				
							// Long values are shortened for the trace: with a limit of 100, a
							// 500-character value shows its first 100 characters, then "<500
							// Bytes.>".
							if (strVal != null && strVal.length() > m_nBindValTraceSize) {
								strBuf.append(strVal.substring(0, m_nBindValTraceSize));
								strBuf.append('<').append(strVal.length()).append(" Bytes.>");
							} else {
								strBuf.append(strVal);
							}
							strBuf.append(", ");
						}

					}
				}
				nNextColIdx = nColIdx + nRow;
			} catch (java.sql.SQLException sqlExc) {
				m_pomsSvc.traceAlways("", "error executing sql");
				m_pomsSvc.traceAlways("", sqlExc.getMessage());
				// SQL states S0001 and S0003 get their own error number, and all other states use
				// the general one. The caller's statement is closed before the CboError is thrown.
				int nErrNum = 145752376;
				String strMess = sqlExc.getMessage();
				String strState = sqlExc.getSQLState();
				if (strState != null && (strState.compareToIgnoreCase("S0003") == 0 || strState.compareToIgnoreCase("S0001") == 0)) {
					nErrNum = 145752399; 
				}

				try {
					if (stmt != null) {
						stmt.close();
					}
				} catch (SQLException temp) {}
			
				throw new CboError(nErrNum, "MssqlDbAccess.execSelectStmt", new String[] {strMess});
			}
		}
		return nNextColIdx;
	}
	
}
