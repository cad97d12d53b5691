package com.dalvatec.config.exitpoint;

import com.mellano.config.CNode;
import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.xpath.exitpoint.InvokeExitPoint;
import com.mellano.config.core.util.logging.ConfigLogManager;
import com.dalvatec.config.DBconUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

//This xpath exit point class is a general one, used to 
//run sql query on the DB server, and return ResultSet.
//The query passed down as input arguments
//The returned string holds one {...} group per record,
//each holding the column=value pairs of that record.


public class DBqueryRun implements InvokeExitPoint {
	
	static final String EMPTY_STR = "";
	
	//implementation of the public method defined in the InvokeExitPoint interface
	public Object invoke(Object contextObj, List args) throws ConfigException {
		String clarifyEnvPath = null;
		StringBuffer retVal = new StringBuffer();		
		// At least one argument is required; the first is the SQL text, run as given.
		if ((args != null) && (args.size() > 0)) {
			Connection dbCon = null;
			DBconUtil dbUtl = null;
			try {
			    //verify that the optional expected GC_LANG env var value exists, if provided
		        if ( (args != null) && (args.size() == 2) ) {  
		            // Here GC_LANG is the second argument and is checked only when exactly two are
		            // given.
		            String gcLangVal = (String) args.get(1); 	
		            if (  (gcLangVal == null) || (gcLangVal.toString().equals(EMPTY_STR)) ) {
		                logErrMsgAndThrowException("config_XpathExitPointGeneralError",contextObj, null, "GC_LANG envrionment variable does not exist, therefore a DB connection could not be established");
		            }
		        }
		        dbUtl = new DBconUtil();
			    dbCon = dbUtl.getConnection();
			    if (dbCon != null) {
					// execute a sql query
					Statement sqlStmt = dbCon.createStatement(); 
					try {
					// The text must be a statement that yields a result set, since the metadata is
					// read from it.
					sqlStmt.execute((String) args.get(0));
					ResultSet resSet = sqlStmt.getResultSet(); 
					ResultSetMetaData resSetMD = resSet.getMetaData();
					int colSelCount = resSetMD.getColumnCount();
					// Add value
				    while(resSet.next()) {
				    	retVal.append("{");
				    	// JDBC columns are 1-based, hence i+1. Pairs have no separator: a row with
				    	// A=1 and B=x gives "{A=1B=x}", and a SQL NULL is written as "null".
				    	for (int i=0; i<colSelCount; i++) { 
						    retVal.append(resSetMD.getColumnName(i+1) + "=" + resSet.getString(i+1));
				    	}
				    	// With no rows the result is an empty string.
				    	retVal.append("}");
				    }//while
					// Release database resources
					resSet.close(); 
					} finally {
					sqlStmt.close();
					}
			    } 
			    else {
					logErrMsgAndThrowException("config_XpathExitPointGeneralError",contextObj, null, EMPTY_STR);
			    }
			}//try
			
			catch (SQLException e) {
			            logErrMsgAndThrowException("config_XpathExitPointGeneralError",contextObj, e, EMPTY_STR);
			}//catch
			
			finally {
				if (dbCon != null && dbUtl != null) {
					dbUtl.freeConnection(dbCon);
				}
			}
		}		
		else {
			// With no arguments the helper logs under the general error id, not under the id
			// passed here.
			logErrMsgAndThrowException("config_XpathExitPointOneArgErr",contextObj, null, EMPTY_STR);				
		}
		
		// Return object to xpath upper level
		return retVal.toString();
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
