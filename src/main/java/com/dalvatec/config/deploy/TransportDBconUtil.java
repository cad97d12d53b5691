/*
 * Supplies database connections for the transport through LPoms channel 1. Given an env file path,
 * the constructor reads that file into a static option map and registers the server, database
 * name, port, login and password for the channel; the no-argument constructor registers nothing.
 * getConnection borrows a connection from the channel, and freeConnection returns it and closes
 * the channel, so every borrowed connection should be freed once its work is done.
 */
package com.dalvatec.config.deploy;

import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.util.logging.ConfigLogManager;
import com.mellano.config.core.util.logging.IConfigLogger;
import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.config.DBconUtil;
import com.dalvatec.lpoms.LPoms;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.util.HashMap;

/**
 * DBUtil for the transport will rely on lpoms.
 * It can read a clarify.env file to determine DB server parameters.
 */
public class TransportDBconUtil extends DBconUtil {
	/**
	 * Static, so every instance shares it; each readEnvConfigFile call clears and refills it. Keys
	 * are trimmed, lower-case option names.
	 */
	private static HashMap m_mapClfyEnvConfigOptions = null;
	private final int DB_CON_CHANNEL = 1;
	static String STRING_CLARIFY_ENV_FILE = "clarify.env";
	private IConfigLogger m_logger = null;

	public TransportDBconUtil() throws ConfigException {
		m_logger = ConfigLogManager.getInstance().getLogger(getClass().getName());
	}

	
	public TransportDBconUtil(String clarifyEnvPath) throws ConfigException{
		this();
		readEnvConfigFile(clarifyEnvPath);
		// Lookups lower-case their keys to match the map, so option names in the file match
		// regardless of case; a missing option is passed as null.
		LPoms.setAlternateDBInfoBasic(
				DB_CON_CHANNEL,
				(String)m_mapClfyEnvConfigOptions.get("jdbc_db_server".toLowerCase()),
				(String)m_mapClfyEnvConfigOptions.get("jdbc_db_name".toLowerCase()),
				getJdbcPort(),
				(String)m_mapClfyEnvConfigOptions.get("Login_Name".toLowerCase()),
				(String)m_mapClfyEnvConfigOptions.get("Db_Password".toLowerCase()),
				"");
	}
    /**
     * 
     * @see com.dalvatec.config.DBconUtil#getConnection()
     */
    public Connection getConnection() throws ConfigException {
    	
		Connection retConn =null;
		try {
			// Any Throwable is logged and turned into a null return, so callers get null rather
			// than an exception.
			retConn = LPoms.getInstance().getDBConnection(DB_CON_CHANNEL);
		} catch (Throwable e) {
			m_logger.error("config_ClobDBconnectionError",e);
			retConn =null;
		}
        
        return retConn;
    }
    
    /**
     * @see com.dalvatec.config.DBconUtil#freeConnection(java.sql.Connection)
     */
    public void freeConnection(Connection conn) {
		LPoms.getInstance().returnDBConnection(conn);
		// The channel is closed after every return, not only the last one.
		LPoms.getInstance().closeChannel(DB_CON_CHANNEL);
    }
    
	private void readEnvConfigFile(String strModuleDir)
	{
		if(m_mapClfyEnvConfigOptions == null)
			m_mapClfyEnvConfigOptions = new HashMap();
		FileReader fEnvFileReader = null;
		File fEnvFile = null;
		BufferedReader fEnvFileBuffer = null;
		try{
			m_mapClfyEnvConfigOptions.clear();
			String strClarifyEnvFile = strModuleDir;
			// A path without "clarify.env" is treated as a directory: "/opt/app" becomes
			// "/opt/app" plus the separator plus "clarify.env".
			if (strModuleDir.indexOf(STRING_CLARIFY_ENV_FILE) == -1)
			{
				strClarifyEnvFile = strModuleDir + File.separator + STRING_CLARIFY_ENV_FILE;
			}
			fEnvFile = new File(strClarifyEnvFile);
			fEnvFileReader = new FileReader(fEnvFile);
			fEnvFileBuffer = new BufferedReader(fEnvFileReader);
			String strLine = fEnvFileBuffer.readLine();
			while (strLine != null)
			{
				strLine.trim();
				if (strLine.length() > 0)
				{
					// Splits at the first "=": "Login_Name = x=y" gives key "login_name" and value
					// "x=y"; lines without "=" are skipped, and "a=" gives an empty value.
					int nIdx = strLine.indexOf("=");
					if (nIdx != -1)
					{
						String strOptionName = strLine.substring(0,nIdx);
						String strOptionValue = "";
						if (strLine.length() > nIdx+1)
						{
							strOptionValue = strLine.substring(nIdx+1);
						}
						m_mapClfyEnvConfigOptions.put(strOptionName.trim().toLowerCase(), strOptionValue.trim());
					}				
				}
				strLine = fEnvFileBuffer.readLine();
			}
		}
		catch(Throwable t) {
			m_logger.error("config_DbError", new String[]{"Error reading clarify.env file."}, t);
            // Failure case of implementation.
            CboError appErr = new CboError(null, "DBconUtil.readEnvConfigFile()", null, new String[] { t.toString()}, t);
            // CboError is thrown with no throws clause, so it is unchecked and reaches the
            // constructor's caller directly.
            throw appErr;
		}
		finally
		{
			try
			{
				if (fEnvFileBuffer != null)
					fEnvFileBuffer.close();
			}
			catch(IOException e)
			{
				m_logger.error("config_DbError", new String[]{"Error closing clarify.env file."}, e);
	            // Failure case of implementation.
	            CboError appErr = new CboError(null, "DBconUtil.readEnvConfigFile()", null, new String[] { e.toString()}, e);
	            throw appErr;
			}
			try
			{
				if (fEnvFileReader != null)
					fEnvFileReader.close();
			}
			catch(IOException e)
			{
				m_logger.error("config_DbError", new String[]{"Error closing clarify.env file."}, e);
	            // Failure case of implementation.
	            CboError appErr = new CboError(null, "DBconUtil.readEnvConfigFile()", null, new String[] { e.toString()}, e);
	            throw appErr;
			}
		}
	}
	
	private String getJdbcPort()
	{
        // An Application instance is created before LPoms is asked for the database type below.
        new Application(true);        
		String strJdbcPort = (String)m_mapClfyEnvConfigOptions.get("jdbc_db_port".toLowerCase());
		// A missing or blank port falls back to the usual default port for the detected database
		// type; if none of the three checks matches, null is returned.
		if (strJdbcPort == null || strJdbcPort.trim().length() == 0)
		{
			if(LPoms.isOracle())
			{
				strJdbcPort = "1521";
			}
			else if(LPoms.isMssql())
			{
				strJdbcPort = "1433";
			}
			else if(LPoms.isDB2())
			{
				strJdbcPort = "50000";
			}
		}				
		return strJdbcPort;		
	}
}
