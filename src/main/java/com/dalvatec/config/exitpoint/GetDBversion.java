package com.dalvatec.config.exitpoint;

import com.mellano.config.CNode;
import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.xpath.exitpoint.InvokeExitPoint;
import com.mellano.config.core.util.logging.ConfigLogManager;
import com.dalvatec.config.DBconUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.List;

//This xpath exit point class -
//when invoked in an xpath expression, returns a String with
//a database information from method of DatabaseMetaData object.


public class GetDBversion implements InvokeExitPoint {

	static final String EMPTY_STR = "";
	
	//implementation of the public method defined in the InvokeExitPoint interface
	public Object invoke(Object contextObj, List args) throws ConfigException 
			{
		String retVal = null, clarifyEnvPath = null;
		Connection dbCon = null;
		DBconUtil dbUtl = null;
		try {
		    //verify that the optional expected GC_LANG env var value exists, if provided
        if ( (args != null) && (args.size() == 2) ) {  
            // GC_LANG is the second argument, checked only when exactly two are given.
            String gcLangVal = (String) args.get(1); 	
            if (  (gcLangVal == null) || (gcLangVal.toString().equals(EMPTY_STR)) ) {
                logErrMsgAndThrowException("config_XpathExitPointGeneralError",contextObj, null, "GC_LANG envrionment variable does not exist, therefore a DB connection could not be established");
            }
        }
        dbUtl = new DBconUtil();
	    dbCon = dbUtl.getConnection();
	    if (dbCon != null) {
				DatabaseMetaData dbMetadata = dbCon.getMetaData();
				if (dbMetadata != null) {
					try {
				      //when args = null - retrieve DB type + version, ow -
				      //if args = DBtype - retrieve DB type only
				      //if args = DBversion - retrieve DB version only
					    if ( (args != null) && (args.size() > 0) ) {
					    	// The first argument is matched ignoring case; a value other than
					    	// DBtype or DBversion leaves the result null.
					    	String dbReq = (String) args.get(0);
					    	if (dbReq.equalsIgnoreCase("DBtype")) {
					    		// Product name is lower-cased so callers can compare it directly.
					    		retVal = dbMetadata.getDatabaseProductName().toLowerCase();
					    	}
					    	else if (dbReq.equalsIgnoreCase("DBversion")) {
					    		retVal = dbMetadata.getDatabaseProductVersion();
					    	}
					    }
					    else {
							// With no arguments the result joins both with a space, e.g. name
							// "Oracle" and version "X" give "oracle X".
							retVal = dbMetadata.getDatabaseProductName().toLowerCase() + " " + dbMetadata.getDatabaseProductVersion();
					    }
					}//try
					catch (SQLException e) {
			            // Handled the same as the outer catch; the helper throws, so nothing after
			            // it runs.
			            logErrMsgAndThrowException("config_XpathExitPointGeneralError",contextObj, e, EMPTY_STR);
					}
				}	
				else {
					// A driver that returns no metadata ends the call with a ConfigException.
					logErrMsgAndThrowException("config_XpathExitPointGeneralError",contextObj, null, EMPTY_STR);
				}
			}
			else {
			    logErrMsgAndThrowException("config_XpathExitPointGeneralError",contextObj, null, EMPTY_STR);
			}
		}//top try
	    catch (SQLException e) {
	            logErrMsgAndThrowException("config_XpathExitPointGeneralError",contextObj, e, EMPTY_STR);
	    }	    
	    finally {
			if (dbCon != null && dbUtl != null) {
				// The connection is handed back on every path, including after a thrown
				// ConfigException.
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
