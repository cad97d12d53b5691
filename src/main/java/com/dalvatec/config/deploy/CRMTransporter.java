/*
 * Writes a generated configuration to a database. transport checks that GC_LANG is set, opens a
 * TransportDBconUtil either from an env file path or with defaults, saves the configuration to the
 * resource that connection provides, and then hands the generator's map of ConfigItemRow objects
 * to insertConfigItems. That step finds which names already exist in table_config_itm, updates
 * those rows and inserts the rest, committing once at the end. The caller's map is modified: names
 * found in the table are removed from it.
 */
package com.dalvatec.config.deploy;

import com.mellano.config.core.deploy.Transporter;
import com.mellano.config.core.deploy.data.TransporterData;
import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.MutableConfigManager;
import com.mellano.config.core.model.XMLToResource;
import com.mellano.config.core.model.db.XMLClobToResourceImpl;
import com.mellano.config.core.util.logging.ConfigLogManager;
import com.mellano.config.core.util.logging.IConfigLogger;
import com.dalvatec.config.DBconUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 *	Implements the Interface Transporter
 */
public class CRMTransporter implements Transporter {
	private final int CONFIG_ITEM_TBL_TYPE_ID   = 310;
	/**
	 * A path parameter equal to this text, ignoring case, is treated the same as no path.
	 */
	private final String OPTIONAL_PATH  = "Optional. See comment.";
	private IConfigLogger m_logger=null;	
	
	public CRMTransporter(){
		m_logger = ConfigLogManager.getInstance().getLogger(getClass().getName());
	}
	
	
	public void transport(MutableConfigManager m_generatorConfigManager, TransporterData transporterData, Map generatorProduct) throws ConfigException {
		
		// Checked before any connection is made; a null or empty value throws ConfigException.
		String gcLangVal = m_generatorConfigManager.getRoot().getString("/crm/baseConfig/EnvValidationRules/GC_LANG");		
		if(gcLangVal == null || gcLangVal.equals("")){
			throw new ConfigException(m_logger.format("config_DeployTransporterImplError", new String[] {this.getClass().getName() ,"GC_LANG is empty, therefore no connection can be established"}));
		}
		
		DBconUtil dbCon=null;
		
		String pathToClarifyEnv=transporterData.getTransporterParams().getProperty("FileSystemAbsPathToClarifyEnv");
		
		// Null, blank or the placeholder text all select the no-argument constructor, which reads
		// no env file.
		if((pathToClarifyEnv==null) || (pathToClarifyEnv.trim().length()==0) || 
				pathToClarifyEnv.equalsIgnoreCase(OPTIONAL_PATH)){
					// no clarify.env path given: use the default connection
					dbCon= new TransportDBconUtil(); 
		}
		else{
				dbCon= new TransportDBconUtil(pathToClarifyEnv);
		}
				
		// A null resource skips the save, but the config items are still written below.
		XMLToResource crmDbXmlResource=dbCon.newASCxmlToResourceObj();
		if(crmDbXmlResource!=null){
			// CLOB-backed resources go through forceSave with both flags false; any other resource
			// type uses saveAs.
			if(crmDbXmlResource instanceof XMLClobToResourceImpl){
				m_generatorConfigManager.forceSave((XMLClobToResourceImpl)crmDbXmlResource, false, false);
						
			}
			else{
				m_generatorConfigManager.saveAs(crmDbXmlResource);
			}
		}
		// Insert ConfigItems from the Config File to the DB.
		insertConfigItems(dbCon, generatorProduct);

	}
	
	
	/**
	 * Writes the generated config item rows to table_config_itm.
	 * @param dbCon
	 * @param generateProduct map of name to CRMGenerator.ConfigItemRow
	 */
	private void insertConfigItems(DBconUtil dbCon, Map generateProduct) throws ConfigException {
		//Check if any entries are present in the Map
		//			1.Check If exists in DB
		//			2.If Yes, 
		//				Update it where the "ASC_UPDATE" flag is set to 1.
		//		 	3.If No, Insert it
	
		StringBuffer whereClause = new StringBuffer();
		CRMGenerator.ConfigItemRow row=null;
		
		if(!generateProduct.isEmpty()){
				// The inner while loop drains the iterator, so this for body runs once and the
				// clause covers every key, e.g. " name='A' or  name='B'".
				for(Iterator keyIter = generateProduct.keySet().iterator(); keyIter.hasNext();){
					if(keyIter.hasNext()){
						// The select is built as text rather than bound, so each name is escaped
						// before it goes into the quoted literal.
						whereClause.append(" name='" + escapeSqlLiteral(((CRMGenerator.ConfigItemRow)generateProduct.get((String)keyIter.next())).m_name) + "'");
					}
					while(keyIter.hasNext()){
						whereClause.append(" or ");
						whereClause.append(" name='" + escapeSqlLiteral(((CRMGenerator.ConfigItemRow)generateProduct.get((String)keyIter.next())).m_name) + "'");
					}
					Connection jdbcConnectionObj=null;
					Statement sqlStmt = null;
					ResultSet resSel = null;
					PreparedStatement stmt = null;
					try{
						jdbcConnectionObj=dbCon.getConnection();
						if (dbCon.isDB2()) {
							// Auto-commit is turned off only when isDB2() is true, so the rollback
							// in the catch block applies only there; elsewhere each statement
							// follows the connection's existing auto-commit setting.
							jdbcConnectionObj.setAutoCommit(false);
						}
						ArrayList dbUpdStmt = new ArrayList();
						
						sqlStmt = jdbcConnectionObj.createStatement();
						// Selecting first splits the map into names already in the table, which
						// get updated, and new names, which get inserted.
						resSel = sqlStmt.executeQuery("select name from table_config_itm where " +whereClause.toString());
						if(resSel != null){
							while(resSel.next()){
								String updateEntryName = resSel.getString(1);
								// Each found name moves from the map to the update list, so the
								// insert loop below sees only names absent from the table.
								dbUpdStmt.add(generateProduct.get(updateEntryName));
								generateProduct.remove(updateEntryName);
							}
							resSel.close();
							resSel = null;
						}
						if(sqlStmt != null){
							sqlStmt.close();
							sqlStmt = null;
						}
						
						Timestamp updTs = null;
						// Every updated and inserted row gets this one timestamp.
						updTs = new Timestamp(System.currentTimeMillis());
						
						for(Iterator updKeyIter = dbUpdStmt.iterator(); updKeyIter.hasNext();){
							if(updKeyIter.hasNext()){
								// One statement is prepared and reused for every row; asc_update=1
								// in the where clause leaves rows with any other asc_update value
								// unchanged.
								stmt = jdbcConnectionObj.prepareStatement("update table_config_itm set last_mod_time = ? , value_type = ? , str_value = ? , i_value = ? , f_value = ? , description = ? , scope = ?  where name = ? and asc_update=1"); 
							}
							
							while(updKeyIter.hasNext()){
								row=((CRMGenerator.ConfigItemRow)updKeyIter.next());
								if(row != null){
									stmt.setTimestamp(1, updTs);
									stmt.setInt(2, row.m_value_type);
									stmt.setString(3, row.m_str_value);
									stmt.setInt(4, row.m_i_value);
									stmt.setFloat(5, row.m_f_value);
									stmt.setString(6, row.m_description);
									stmt.setShort(7, row.m_scope);
									stmt.setString(8, row.m_name);
									stmt.executeUpdate();
								}
							}
						}
						for(Iterator insKeyIter = generateProduct.keySet().iterator(); insKeyIter.hasNext();){
							if(insKeyIter.hasNext()){
								if(stmt != null){
									stmt.close();
								}
								stmt = jdbcConnectionObj.prepareStatement("insert into table_config_itm (objid,last_mod_time,name,value_type,str_value,i_value,f_value,description,scope, asc_update, guid)  values (?, ?, ?, ?, ? , ? , ?, ? , ?, ?, ?) ");
							}
							while(insKeyIter.hasNext()){
								String insEntryName = (String)insKeyIter.next();
								row = ((CRMGenerator.ConfigItemRow)generateProduct.get(insEntryName));
								// Each insert gets a fresh objid from generateObjid for
								// CONFIG_ITEM_TBL_TYPE_ID, and asc_update is set to 1, so later
								// runs can update the row.
								stmt.setInt(1,dbCon.generateObjid(CONFIG_ITEM_TBL_TYPE_ID));
								stmt.setTimestamp(2, updTs);
								stmt.setString(3, row.m_name);
								stmt.setInt(4, row.m_value_type);
								stmt.setString(5, row.m_str_value);
								stmt.setInt(6, row.m_i_value);
								stmt.setFloat(7, row.m_f_value);
								stmt.setString(8, row.m_description);
								stmt.setShort(9, row.m_scope);
								stmt.setInt(10, 1);
								stmt.setString(11, row.m_guid);
								stmt.executeUpdate();
							}
						}
						stmt.close();
						stmt = null;
						// On the isDB2() path this single commit is where all updates and inserts
						// become permanent.
						jdbcConnectionObj.commit();
						dbCon.freeConnection(jdbcConnectionObj);
					}catch(SQLException e){
						if(jdbcConnectionObj != null && dbCon.isDB2()){
							try{
								jdbcConnectionObj.rollback();
							}catch (SQLException re){
								m_logger.error("config_DeployTransporterImplError", new String[] {this.getClass().getName(),"CRMTransporter error. SQL error is: " +  getExceptionMsg(re)});
							}
						}
						// row holds the last row assigned before the failure, or null if the
						// select failed, so the message names the item involved.
						String rowStr = "";
						if(row != null){
							rowStr = " Error while trying to insert/update row: \n" + row.toString();
						}
						throw new ConfigException(m_logger.format("config_DeployTransporterImplError", new String[] {this.getClass().getName(),"CRMTransporter error. SQL error is: " + getExceptionMsg(e) + rowStr}));
					}finally{
						if(stmt != null){
							try{
								stmt.close();
							}catch (SQLException e){
								m_logger.error("config_DeployTransporterImplError", new String[] {this.getClass().getName(),"CRMTransporter error. SQL error is: " +  getExceptionMsg(e)});
							}
						}
						if(sqlStmt != null){
							try{
								sqlStmt.close();
							}catch (SQLException e){
								m_logger.error("config_DeployTransporterImplError", new String[] {this.getClass().getName(),"CRMTransporter error. SQL error is: " +  getExceptionMsg(e)});
							}
						}
						if(resSel != null){
							try{
								resSel.close();
							}catch (SQLException e){
								m_logger.error("config_DeployTransporterImplError", new String[] {this.getClass().getName(),"CRMTransporter error. SQL error is: " +  getExceptionMsg(e)});
							}
						}
						if(jdbcConnectionObj!=null){
							dbCon.freeConnection(jdbcConnectionObj);
						}
						
					}
						
				}
				
		}
		
	}
	
	// Doubles single quotes so the value can be placed inside a quoted SQL literal.
	private String escapeSqlLiteral(String value){
		// Null passes through unchanged.
		if(value == null){
			return null;
		}
		// Example: a'b becomes a''b, which reads back as a'b inside name='...'.
		return value.replace("'", "''");
	}
	
	private String getExceptionMsg(Throwable e){
		// Some exceptions carry no message; the fallback keeps the error text readable.
		String exp = e.getMessage();
		if(exp == null){
			exp = "Exception message is not available"; 
		}
		return exp;
	}
	
	
}
