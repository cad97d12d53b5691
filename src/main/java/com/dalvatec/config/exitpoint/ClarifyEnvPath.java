package com.dalvatec.config.exitpoint;

import com.mellano.config.CNode;
import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.xpath.exitpoint.InvokeExitPoint;
import com.mellano.config.core.util.logging.ConfigLogManager;
import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;

import java.util.List;

//This xpath exit point class -
//when invoked in an xpath expression, returns a String with
//the path to clarify.env folder.

public class ClarifyEnvPath implements InvokeExitPoint{

	static final String EMPTY_STR = "";
	
	//implementation of the public method defined in the InvokeExitPoint interface
	public Object invoke(Object contextObj, List args) throws ConfigException {
		// Returned only if getModuleDir throws nothing; otherwise it is replaced by the module
		// directory.
		String retVal = EMPTY_STR;
		try {
			//verify that the optional expected GC_LANG env var value exists, if provided
			if ( (args != null) && (args.size() == 1) ) {  
				// Checked only when exactly one argument is given; a null or empty value ends the
				// call with a ConfigException before any Application is created.
				String gcLangVal = (String) args.get(0); 	
				if (  (gcLangVal == null) || (gcLangVal.toString().equals(EMPTY_STR)) ) {
					String msg = "GC_LANG envrionment variable does not exist, therefore a DB connection could not be established";
					logErrMsgAndThrowException("config_XpathExitPointGeneralError", contextObj, msg, null);
				}
			}
			Application clarifyAppObj = new Application();
			retVal = clarifyAppObj.getModuleDir();
		}
		catch (CboError e) {
			String msg = "Error getting clarify.env path. Error is:";
			// The helper always throws, carrying the CboError as cause with its message after msg.
			logErrMsgAndThrowException("config_XpathExitPointGeneralError", contextObj, msg, e);
			throw new ConfigException(msg, e);
		}
		
		return retVal;
	}
		
	/**
	 * Always throws a ConfigException; without a Throwable the general error id is used whatever
	 * msgId is.
	 */
	private void logErrMsgAndThrowException(String msgId, Object contextObj, String msg, Throwable e) throws ConfigException {
		String contextPath = null;
		if (contextObj instanceof CNode) {
		    contextPath = ((CNode)contextObj).getPath();
		}

		if (e != null) {
			// log error and throw exception
		    Object[] msgPrmArr = {this.getClass().getName(),contextPath,msg + " " + e.getMessage()};
		    ConfigLogManager.getInstance().getLogger(this.getClass().getName()).error(msgId, msgPrmArr);
		    String message = ConfigLogManager.getInstance().getLogger(this.getClass().getName()).format(msgId, msgPrmArr);
		    throw new ConfigException(message,e);
		}
		else {
			// log error and throw exception
		    Object[] msgPrmArr = {this.getClass().getName(),contextPath,msg};
		    ConfigLogManager.getInstance().getLogger(this.getClass().getName()).error("config_XpathExitPointGeneralError", msgPrmArr);
		    String message = ConfigLogManager.getInstance().getLogger(this.getClass().getName()).format("config_XpathExitPointGeneralError", msgPrmArr);
		    throw new ConfigException(message);
		}
		
		
	}

}
