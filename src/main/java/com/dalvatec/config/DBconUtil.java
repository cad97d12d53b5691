/*
 * Provides the configuration framework's database hooks for one configuration table, whose table,
 * clob, name, date and key column names are fixed here. Connections are borrowed from the LPoms
 * pool through getConnection and go back through freeConnection. New object ids are built from a
 * site offset plus a per-type counter. The connection properties built in the constructor decide
 * whether newASCxmlToResourceObj returns a reader, and the database type decides which reader
 * class it gets.
 */
package com.dalvatec.config;

import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.XMLToResource;
import com.mellano.config.core.model.db.DButilFactory;
import com.mellano.config.core.model.db.XMLClobToResourceImpl;
import com.mellano.config.core.util.logging.ConfigLogManager;
import com.mellano.config.core.util.logging.IConfigLogger;
import com.dalvatec.lpoms.LPoms;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class DBconUtil implements DButilFactory {

	public static final String CRM_CONFIG_DB_TBL_NAME 		  = "adp_config";
	public static final String CRM_CONFIG_DB_TBL_CLOB_COL 	  = "config";
	public static final String CRM_CONFIG_DB_TBL_NAME_COL 	  = "name";
	public static final String CRM_CONFIG_DB_TBL_DATE_COL     = "config_date";
	
	private Properties m_conProps;
	/**
	 * Selects the adp_tbl_oid counter row that generateKey increments.
	 */
	private final int ADP_TBL_TYPE_ID = 100000001; 				// table type id of adp_config table
    private IConfigLogger m_logger = null;
	
    public DBconUtil() throws ConfigException {
		// buildDBConnProps runs before m_logger is assigned, so it must not log.
		m_conProps = buildDBConnProps();   	  	
    	m_logger = ConfigLogManager.getInstance().getLogger(DBconUtil.class.getName());
	}
	
	public long generateKey() throws ConfigException {
	// The int objid is widened to the long the interface returns.
	return generateObjid(ADP_TBL_TYPE_ID);

	}
		
	// objid = site offset taken from adp_header plus the incremented per-type counter in adp_tbl_oid
	public int generateObjid(int tblTypeId) throws ConfigException {
		Connection jdbcCon = null;
		Statement sqlStmt = null;
		ResultSet result = null;
		String msg = null;
		try {
			jdbcCon = getConnection();
			if (jdbcCon == null) {
				msg = "Error deploying CRM configuration to DB. Error generating objid. No DB connection";
				throw new ConfigException(msg);
			}
			// With auto-commit off, the counter increment and its read-back are committed together
			// by the commit below.
			jdbcCon.setAutoCommit(false);
			sqlStmt = jdbcCon.createStatement();
			result = sqlStmt
					.executeQuery("SELECT flags, site_id * 268435456 FROM adp_header");
			if (!result.next()) {
				msg = "Error deploying CRM configuration to DB. Error generating objid. No data in adp_header";
				m_logger.error("config_DbError", msg);
				throw new ConfigException(msg);
			}
			// Only the first adp_header row is read.
			int objidOffset = result.getInt(2);
			result.close();
			result = null;
			// The counter is incremented before it is read, so the value read is the new one; for
			// example, obj_num 41 becomes 42, and with offset 536870912 the method returns
			// 536870954.
			sqlStmt
					.executeUpdate("UPDATE adp_tbl_oid SET obj_num = obj_num + 1 WHERE type_id = "
							+ tblTypeId);
			result = sqlStmt
					.executeQuery("SELECT obj_num FROM adp_tbl_oid WHERE type_id = "
							+ tblTypeId);
			if (result == null) {
				msg = "Error deploying CRM configuration to DB. Error calculating objnum.";
				m_logger.error("config_DbError", msg);
				throw new ConfigException(msg);
			}
			result.next();
			int objNum = result.getInt(1);
			result.close();
			result = null;
			jdbcCon.commit();
			return (objidOffset + objNum);
		} catch (SQLException e) {
			msg = "Error deploying CRM configuration to DB. DB error: " + getExceptionMsg(e);
			m_logger.error("config_DbError", msg);
			throw new ConfigException(msg);
		} finally {
			// The nested finally blocks still close the statement and return the connection when
			// closing the result set throws. A close failure throws a ConfigException that
			// replaces any exception already propagating.
			try {
			if (result != null) {
				try {
					result.close();
				} catch (SQLException e) {
					msg = "Error closing DB result set. DB error: " + getExceptionMsg(e);
					m_logger.error("config_DbCloseObjError", msg);
					throw new ConfigException(msg);

				}
			}
			} finally {
			try {
			if (sqlStmt != null) {
				try {
					sqlStmt.close();
				} catch (SQLException e) {
					msg = "Error closing DB sql statement. DB error " + getExceptionMsg(e);
					m_logger.error("config_DbCloseObjError", msg);
					throw new ConfigException(msg);

				}
			}

			} finally {
			// The connection goes back to the pool on every path, successful or not.
			if (jdbcCon != null)
				freeConnection(jdbcCon);
			}
			}
		}
	}

	/**
	 * Falls back to fixed text when the throwable has no message.
	 */
	private String getExceptionMsg(Throwable e) {
		String exp;
		exp = e.getMessage();
		if (exp == null) {
			exp = "Exception message is not available";
			exp = "Exception message is not available";
		}
		return exp;
	}
	
	/**
     * This method is used to get connection without specifying any parameters. 
     * The connection is taken from the CRM (LPoms) connection pool.
     * @return 	A reference to connection to DB, or null if the connection
     * could not be obtained (the error is logged).
     * @see DBconUtil#freeConnection(Connection)
     * 
     */	
	public Connection getConnection() throws ConfigException {
		
		Connection retConn = null;
		try {
			// Any Throwable from the pool, including Errors, is logged and turned into a null
			// return, so callers must check for null, as generateObjid does.
			retConn = LPoms.getInstance().getDBConnection();
		} catch (Throwable e) {
			m_logger.error("config_ClobDBconnectionError", e);
			retConn = null; 
		}
		return retConn;
    }


	/**
	 * Free/ after use the JDBC Connection, return the connection to connection pool.
	 * @param conn JDBC connetion returns to connection pool.
	 */
	public void freeConnection(Connection conn) {
		// Does not check for null; generateObjid only calls it with a non-null connection.
		LPoms.getInstance().returnDBConnection(conn);

  }
	
	   
	   /**
	     * create a new instance of 
	     * {@link XMLToResource}
	     * @return a new instance of 
	     * {@link XMLToResource}
	     */        
	public XMLToResource newASCxmlToResourceObj() {
			XMLToResource xmlRes = null;
			// The constructor always fills m_conProps with five entries and nothing else changes
			// it, so a reader is created here.
			if (!m_conProps.isEmpty()) {
					XMLClobToResourceImpl xmlClobRes;
					// DB2 gets its own subclass; every other database, and a failed type check,
					// uses the base clob implementation.
					if (!isDB2() ){
						xmlClobRes = new XMLClobToResourceImpl(this, m_conProps);
					}
					else {
						xmlClobRes = new DB2XMLClobToResourceImpl(this, m_conProps);
					}
					xmlRes = xmlClobRes;
			}
			return xmlRes;
		}
				
			
	 private Properties buildDBConnProps() throws ConfigException {
		 	Properties dbConProp = new Properties();
		 	dbConProp.put("tbl_name", CRM_CONFIG_DB_TBL_NAME);
		 	dbConProp.put("clob_col", CRM_CONFIG_DB_TBL_CLOB_COL);
		 	dbConProp.put("name_col", CRM_CONFIG_DB_TBL_NAME_COL);
		 	dbConProp.put("date_col", CRM_CONFIG_DB_TBL_DATE_COL);
		 	// The key column name is written inline rather than held in a constant like the other
		 	// columns.
		 	dbConProp.put("key_col", "objid");
		 	return dbConProp;
	                 		
		}
		 
		 public boolean isDB2() {
		        try {
		            // A Throwable from the type check is logged and reported as false; isMssql and
		            // isOracle follow the same pattern.
		            return LPoms.isDB2();
		        }catch(Throwable e) {
		        	String msg = "Error while trying to check DB type " + getExceptionMsg(e);
					m_logger.error("config_DbError", msg);   
		        }
		        return false;
		    }
		    
		    /**
		     * Verifies if database in use is MSSQL.
		     *@return true if MSSQL is used.
		     */
		    public boolean isMssql() {
		        try {
		            return LPoms.isMssql();
		        }catch(Throwable e) {
		            String msg = "Error while trying to check DB type " + getExceptionMsg(e);
					m_logger.error("config_DbError", msg); 
		        }
		        return false;
		    }

			public boolean isOracle() {
				        try {
				            return LPoms.isOracle();
				        }catch(Throwable e) {
				            String msg = "Error while trying to check DB type " + getExceptionMsg(e);
							m_logger.error("config_DbError", msg); 
				        }
				        return false;
			}
		 
		
}
