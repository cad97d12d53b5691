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
//when invoked in an xpath expression, returns a boolean value 					
//indicating if the database is running with a unicode support.


public class IsDBunicode implements InvokeExitPoint {

	static final String EMPTY_STR = "";
	/**
	 * Single bit mask (value 64) tested in the adp_header flags; all other bits are ignored.
	 */
	static final int DBFLAGS_UNICODE_ENABLED = 0x0040;
	
	//implementation of the public method defined in the InvokeExitPoint interface
	public Object invoke(Object contextObj, List args) throws ConfigException {
		String clarifyEnvPath = null;
		Boolean retVal = Boolean.FALSE;
		Connection dbCon = null;
		DBconUtil dbUtl = null;
		try {
		    //verify that the optional expected GC_LANG env var value exists, if provided
		    if ( (args != null) && (args.size() == 1) ) {  
		        String gcLangVal = (String) args.get(0); 	
		        if (  (gcLangVal == null) || (gcLangVal.toString().equals(EMPTY_STR)) ) {
		            logErrMsgAndThrowException("config_XpathExitPointGeneralError",contextObj, null, "GC_LANG envrionment variable does not exist, therefore a DB connection could not be established");
		        }
		    }
		    dbUtl = new DBconUtil();
			dbCon = dbUtl.getConnection();
			if (dbCon != null) {
				// execute a sql query to read the DB flags from adp_header
				Statement sqlStmt = dbCon.createStatement(); 
				try {
				// Only the first row of adp_header is read.
				sqlStmt.execute("select flags from adp_header");
				ResultSet resSet = sqlStmt.getResultSet(); 
				// With no row the result stays FALSE.
				boolean hasNext = resSet.next();
				if ( hasNext) {
				    // E.g. flags 0x41 & 0x40 = 0x40 gives TRUE; flags 0x01 & 0x40 = 0 gives FALSE.
				    if ((resSet.getInt(1) & DBFLAGS_UNICODE_ENABLED) != 0) {
					    retVal = Boolean.TRUE;
				    }
				    else {
				    	retVal = Boolean.FALSE;
				    }
				    
				}
				//Release database resources
				resSet.close(); 
				} finally {
				sqlStmt.close();
				}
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
