/*
 * Returns one value from a key=value text file to an xpath expression, given the file path and the
 * property name as its two arguments. Parsed files are cached in two static maps keyed by path,
 * one holding the parsed map and one the file's modification time when it was loaded. A cached map
 * is reused until the file on disk carries a newer timestamp. Keys are lowercased both when parsed
 * and when looked up, so lookups ignore case. Failures are logged and raised as ConfigException.
 */
package com.dalvatec.config.exitpoint;

import com.mellano.config.CNode;
import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.xpath.exitpoint.InvokeExitPoint;
import com.mellano.config.core.util.logging.ConfigLogManager;
import com.mellano.config.core.util.logging.IConfigLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generic InvokeExitPoint class that reads a given properties file and retrieves a specific value
 */
public class PropertiesFileValueEx implements InvokeExitPoint {

	private IConfigLogger m_logger = ConfigLogManager.getInstance().getLogger(this.getClass().getName());
	
	/* (non-Javadoc)
	 * @see com.mellano.config.core.model.xpath.exitpoint.InvokeExitPoint#invoke(java.lang.Object, java.util.List)
	 */
	public Object invoke(Object contextObj, List args) throws ConfigException {
		// define return value
		String retVal = null;
		Map props = null;
		
		if ((args != null) && (args.size() == 2)) {  
			try {
				// get file path
				String strFilePath = (String)args.get(0);
				// get requested property name
				String strPropName = (String)args.get(1);
				boolean bReadPropFile = true;
				
				// This lock guards both static maps; readPropertiesFile writes them under the same
				// lock so a path's props and time stay paired.
				synchronized (s_fileToProps) {
					if (s_fileToProps.containsKey(strFilePath)) {
						File f = new File(strFilePath);
						// A path already cached whose file has since disappeared raises an error
						// instead of returning the stale values.
						if (!f.exists()) {
							logErrMsgAndThrowException("config_XpathExitPointGeneralError", contextObj, null);
						}
						long lastModified = f.lastModified();
						// Recreate properties only if the file is modified
						Long loadedLastModified = (Long)s_fileToTime.get(strFilePath);
						// Example: loaded with timestamp 1000 and the file still reads 1000, so
						// the cached map is reused; if the file now reads 1500, it is parsed
						// again.
						if (loadedLastModified != null && loadedLastModified.longValue() >= lastModified) {
							props = (Map)s_fileToProps.get(strFilePath);
							bReadPropFile = false;
						}
					}
				}
				
				// Parsing runs outside the cache lock, so two callers can read the same file at
				// once; the last one to finish overwrites the cache entry.
				if (bReadPropFile) {
					props = readPropertiesFile(contextObj, strFilePath);
				}
				
				// try getting the value with given key (keys are stored in lower case)
				if (props != null) {
					// A missing key yields null, and so does a null property name, because no
					// parsed key is ever null.
					retVal = (String)props.get(strPropName != null ? strPropName.toLowerCase() : null);
				}
			}
			catch(IllegalArgumentException e) {
				logErrMsgAndThrowException("config_XpathExitPointPropertiesFileValueIOerr", contextObj, e);
			}
		}
		else {
			String pathTonode = null;
			if (contextObj instanceof CNode) {
			    pathTonode = ((CNode)contextObj).getPath();
			}
			// Any argument count other than two ends here, since the helper always throws.
			logErrMsgAndThrowException("config_XpathExitPointPropertiesFileValueArgsErr", contextObj, null);
		}
		
		
		// Return object to xpath upper level
		return retVal;
	}

	/**
	 * Splits each line at its first '=', trimming and lowercasing the key and trimming the value;
	 * lines without '=' are skipped. Example: "Db.Host = a=b" gives key "db.host" and value "a=b",
	 * and "key=" gives an empty value.
	 */
	private synchronized Map readPropertiesFile(Object contextObj, String strFilePath) throws ConfigException 
	{
		Map props = new HashMap();  
		FileReader propFileReader = null;
		File propFile = null;
		BufferedReader	propFileBuffer = null;
		
		try {
			propFile = new File(strFilePath);
			propFileReader = new FileReader(propFile);
		
			String strLine = null;

			// open into buffer for faster work
			propFileBuffer = new BufferedReader(propFileReader);
			
			// read lines
			strLine = propFileBuffer.readLine();
			
			while(strLine != null) {
				// trim spaces and check if empty
				strLine.trim();
				if (strLine.length() > 0) {
					int nIdx = strLine.indexOf("=");
					// Check if input line has valid input
					if (nIdx != -1)	{
						String strOptionName = strLine.substring(0, nIdx);
						String strOptionValue = "";
						if (strLine.length() > nIdx + 1) {
							strOptionValue = strLine.substring(nIdx + 1);
						}
						props.put(strOptionName.trim().toLowerCase(), strOptionValue.trim());
					}
				}
				//advance to next line
				strLine = propFileBuffer.readLine();
			}
			// Only a non-empty result is cached, so an empty file is read again on every call.
			if (!props.isEmpty()) {
				synchronized (s_fileToProps) {
					s_fileToProps.put(strFilePath, props);
					s_fileToTime.put(strFilePath, new Long(propFile.lastModified()));
				}
			}
		}
		catch(Throwable t) {
			// catch all exceptions and report them as a ConfigException
			logErrMsgAndThrowException("config_XpathExitPointGeneralError", contextObj, t);
		}
		finally {
			if (propFileBuffer != null) {
				try {
					 propFileBuffer.close(); 
				}
				catch(IOException e) {
					logErrMsgAndThrowException("config_XpathExitPointGeneralError", contextObj, e);
				}
			}
			if (propFileReader != null) {
				try {
					propFileReader.close();
				}
				catch(IOException e) {
					logErrMsgAndThrowException("config_XpathExitPointGeneralError", contextObj, e);
				}
			}
		}
		return props;
	}

	/**
	 * Always throws; the message parameters are the class name, the context node path (null unless
	 * the context is a CNode) and the exception message or an empty string.
	 */
	private void logErrMsgAndThrowException(String msgId, Object contextObj, Throwable e) throws ConfigException {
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
		    Object[] msgPrmArr = {this.getClass().getName(),contextPath,""};
		    ConfigLogManager.getInstance().getLogger(this.getClass().getName()).error(msgId, msgPrmArr);
		    String message = ConfigLogManager.getInstance().getLogger(this.getClass().getName()).format(msgId, msgPrmArr);
		    throw new ConfigException(message);
		}
		
		
	}

	// cache for read files with it's mapped timestamp
	private static Map s_fileToProps = new HashMap();
	/**
	 * Holds each file's lastModified at load time; entries are added or replaced but never
	 * removed.
	 */
	private static Map s_fileToTime = new HashMap();
}
