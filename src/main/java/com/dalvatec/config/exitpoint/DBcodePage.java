package com.dalvatec.config.exitpoint;

import com.mellano.config.CNode;
import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.xpath.exitpoint.InvokeExitPoint;
import com.mellano.config.core.util.logging.ConfigLogManager;
import com.dalvatec.config.DBconUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

//This xpath exit point class -
//when invoked in an xpath expression, returns a String with
//the code page of the DB server (the collation on MSSQL, the
//NLS character set on Oracle, the code page id on DB2).
//The value is obtained through a query to the DB.

public class DBcodePage implements InvokeExitPoint {
	
	static final String EMPTY_STR = "";
	
	//implementation of the public method defined in the InvokeExitPoint interface
	public Object invoke(Object contextObj, List args) throws ConfigException {
		String clarifyEnvPath = null, retVal = null;
		Connection dbCon = null;
		Statement sqlStmt = null;
		DBconUtil dbUtl = null;
		try {
		    //verify that the optional expected GC_LANG env var value exists, if provided
		    if ( (args != null) && (args.size() == 1) ) {  
		        // GC_LANG is the only argument here and is checked only when exactly one argument
		        // is given.
		        String gcLangVal = (String) args.get(0); 	
		        if (  (gcLangVal == null) || (gcLangVal.toString().equals(EMPTY_STR)) ) {
		            // In this helper the Throwable comes before the message text.
		            logErrMsgAndThrowException("config_XpathExitPointGeneralError",contextObj, null, "GC_LANG envrionment variable does not exist, therefore a DB connection could not be established");
		        }
			}
			
			 //get connection to DB
		    dbUtl = new DBconUtil();
			dbCon = dbUtl.getConnection();
			if (dbCon != null) {
				// execute a sql query to get the code page information of the DB type in use
				sqlStmt = dbCon.createStatement();
				// Each query yields a single value in the first column, selected by the DB type
				// that DBconUtil reports.
				if (dbUtl.isMssql()) {
				    sqlStmt.execute("SELECT CONVERT(char(20), SERVERPROPERTY('collation')) AS Expr1");
				}
				else if (dbUtl.isOracle()) {
					sqlStmt.execute("select value from nls_database_parameters where parameter='NLS_CHARACTERSET'");
				}
				else if (dbUtl.isDB2()) {
					sqlStmt.execute("SELECT CODEPAGE_ID FROM TABLE(SNAPSHOT_APPL_INFO( CAST(CURRENT SERVER AS VARCHAR(255)), INT(-1))) AS R");
				}
				else {
						// A DB type other than MSSQL, Oracle or DB2 ends the call with a
						// ConfigException and an empty message.
						logErrMsgAndThrowException("config_XpathExitPointGeneralError",contextObj, null, EMPTY_STR);
				}
				ResultSet resSet = sqlStmt.getResultSet(); 
				boolean hasNext = resSet.next();
				if(hasNext){
					// Only the first row is read. Trimming removes the padding that CONVERT to
					// char(20) adds. With no row the result stays null.
					retVal = resSet.getString(1).trim();
				}
				//Release database resources
				resSet.close(); 
				sqlStmt.close();
			} 
			else {
				// Without a connection no query runs and a ConfigException is thrown.
				logErrMsgAndThrowException("config_XpathExitPointGeneralError",contextObj, null, EMPTY_STR);
			}
		}
			
		catch (SQLException e) {
					logErrMsgAndThrowException("config_XpathExitPointGeneralError",contextObj, e, EMPTY_STR);
		}
		
		finally {
			// The connection is handed back on every path, including after a thrown
			// ConfigException.
			if (sqlStmt != null) {
				try {
					sqlStmt.close();
				} catch (SQLException closeEx) {
					// nothing more can be done here
				}
			}
			if (dbCon != null && dbUtl != null) {
				dbUtl.freeConnection(dbCon);
			}
		}
		
		// Return object to xpath upper level

		return retVal;
	}
		
	/**
	 * Always throws; without a Throwable the general error id is used whatever msgId is.
	 */
	private void logErrMsgAndThrowException(String msgId, Object contextObj, Throwable e, String msg) throws ConfigException {
		String contextPath = null;
		if (contextObj instanceof CNode) {
		    contextPath = ((CNode)contextObj).getPath();
		}
		String errMsg = null;
		if (e != null) {
		    Object[] msgPrmArr = {this.getClass().getName(),contextPath,e.getMessage()};
		    ConfigLogManager.getInstance().getLogger(this.getClass().getName()).error(msgId, msgPrmArr);
		    String message = ConfigLogManager.getInstance().getLogger(this.getClass().getName()).format(msgId, msgPrmArr);
		    throw new ConfigException(message,e);
		}
		else {
		    Object[] msgPrmArr = {this.getClass().getName(),contextPath,msg};
		    ConfigLogManager.getInstance().getLogger(this.getClass().getName()).error("config_XpathExitPointGeneralError", msgPrmArr);
		    String message = ConfigLogManager.getInstance().getLogger(this.getClass().getName()).format("config_XpathExitPointGeneralError", msgPrmArr);
		    throw new ConfigException(message);			
		}
		
		
	}

}
