/*
 * Copies rows flagged for update from the table_config_itm database table into array items under
 * the config_itm node of the configuration tree. initialize() reads the rows into ConfigItm
 * records and resolves the target node. convert() then finds or creates one Config_Item_Rows item
 * per row, keyed by its name child, and updates that item's existing fields. Database, lookup and
 * conversion failures are logged and exit the process.
 */
package com.dalvatec.config.conversion.converters;

import com.mellano.config.ConfigManager;
import com.mellano.config.core.model.MutableNode;
import com.dalvatec.config.conversion.Logger;
import com.dalvatec.lpoms.LPoms;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConfigItmConverter extends ConfigConverterStep {
    
    private ConfigManager m_configManager = null;
    /**
     * Holds ConfigItm records in query order; it is filled by initialize() and read by convert().
     */
    private List m_ConfigItmList = null;
    private MutableNode m_configItmNode = null;
    
    public ConfigItmConverter(ConfigManager configManager) {
        m_configManager = configManager;
    }
    
    public void initialize() {
        Logger.writeInfo("Initializing config_itm table conversion.");
        
        //Load the config_itm table (only records that need to update the asc)
        m_ConfigItmList = extractConfigItmTableRecords();

        //Get the root config_itm tree node
        m_configItmNode = getConfigItmNode(m_configManager);
    }
    
    private MutableNode getConfigItmNode(ConfigManager manager) {
        return getNode(manager, "config_itm");
    }
    
    public void convert() {
        try {
            convertConfigItm(m_configItmNode, m_ConfigItmList);
        }
        catch(Exception e) {
            Logger.writeInfo("Error while converting config_itm table: ");
            Logger.writeException(e);
            
            Logger.writeInfo("Exiting...");
            System.exit(1); 
        }
        Logger.writeInfo("finished converting config_itm table.");
    }

    /**
     * Each row's item is found or created by name, and its field children are then updated through
     * the update-only getNode helpers, which never create a field. When a field node is missing,
     * the remaining fields of that row are skipped through continue and the next row is processed.
     * Empty strings, including those substituted for SQL NULL while reading the table, leave the
     * matching field unchanged.
     */
    private void convertConfigItm(MutableNode configItmNode, List configItmList) {
        Iterator iter = configItmList.iterator();
        while(iter.hasNext()) {
            ConfigItm itm = (ConfigItm)iter.next();
            
            MutableNode ascItm = getNodeArrayElemEX(configItmNode, "Config_Item_Rows", "name", itm.name, "Error while processing config_itm row: " + itm.name);
            
            MutableNode res = null;
            res = getNode(ascItm, "value_type", itm.valueType, "Error while processing config_itm row: " + itm.name);
            if(res == null) {
                continue;
            }
            res = getNode(ascItm, "str_value", itm.strValue, "Error while processing config_itm row: " + itm.name);
            if(res == null) {
                continue;
            }
            res = getNode(ascItm, "value_type", itm.valueType, "Error while processing config_itm row: " + itm.name);
            if(res == null) {
                continue;
            }
            res = getNode(ascItm, "i_value", itm.iValue, "Error while processing config_itm row: " + itm.name);
            if(res == null) {
                continue;
            }
            res = getNode(ascItm, "f_value", itm.fValue, "Error while processing config_itm row: " + itm.name);
            if(res == null) {
                continue;
            }
            res = getNode(ascItm, "description", itm.description, "Error while processing config_itm row: " + itm.name);
            if(res == null) {
                continue;
            }
            res = getNode(ascItm, "scope", itm.scope, "Error while processing config_itm row: " + itm.name);
            if(res == null) {
                continue;
            }
            res = getNode(ascItm, "guid", itm.guid, "Error while processing config_itm row: " + itm.name);
            if(res == null) {
                continue;
            }
        }
    }
    
    /**
     * Reads only rows with asc_update=1. String columns that come back null become "", while
     * getInt and getFloat give 0 for SQL NULL. On SQLException the connection is returned before
     * exiting; on success it is returned before the list is handed back.
     */
    private List extractConfigItmTableRecords() {
        Exception error = null;
        
        Connection jdbcConnectionObj = null;
        Statement sqlStmt = null;
        ResultSet resSel = null;
        PreparedStatement stmt = null;
        
        ArrayList itms = new ArrayList();
        
        try {
            jdbcConnectionObj = createDbConnection();
            
            sqlStmt = jdbcConnectionObj.createStatement();
            
            resSel = sqlStmt.executeQuery("select * from table_config_itm where asc_update=1");
            if (resSel != null) {
                while (resSel.next()) {
                    ConfigItm itm = new ConfigItm();
                    itm.name = resSel.getString("name");
                    itm.valueType = resSel.getInt("value_type");
                    itm.strValue = resSel.getString("str_value");
                    if(itm.strValue == null) {
                        itm.strValue = "";
                    }
                    itm.iValue = resSel.getInt("i_value");
                    itm.fValue = resSel.getFloat("f_value");
                    itm.description = resSel.getString("description");
                    if(itm.description == null) {
                        itm.description = "";
                    }
                    itm.scope = resSel.getInt("scope");
                    itm.guid = resSel.getString("guid");
                    if(itm.guid == null) {
                        itm.guid = "";
                    }
                    itms.add(itm);
                }
                
                resSel.close();
                resSel = null;
            }
            
            if (sqlStmt != null) {
                sqlStmt.close();
                sqlStmt = null;
            }
        }
        catch(SQLException e) {
            error = e;
        }
        
        if(error != null) {
            Logger.writeInfo("Error while queriying the database for config_itm records: ");
            Logger.writeException(error);
            if(jdbcConnectionObj != null) releaseDbConnection(jdbcConnectionObj);
            Logger.writeInfo("Exiting...");
            System.exit(1);
        }
        
        if(jdbcConnectionObj != null) releaseDbConnection(jdbcConnectionObj);
            
        return itms;
    }
    
    /**
     * Never returns null: an exception or a null connection from LPoms is logged and exits the
     * process.
     */
    private Connection createDbConnection() {
        Exception error = null;
        
        Connection con = null;
        try {
            con = LPoms.getInstance().getDBConnection();
        }
        catch(Exception e) {
            error = e;
        }
        
        if(error != null || con == null) {
            Logger.writeInfo("Error while trying to connect the to database: ");
            if(error != null) Logger.writeException(error);
            else Logger.writeException(new Exception());
            
            Logger.writeInfo("Exiting...");
            System.exit(1);
        }
        
        return con;
    }
    
    /**
     * A failure to return the connection is only logged, so the run continues.
     */
    private void releaseDbConnection(Connection con) {
        Exception error = null;
        
        try {
            LPoms.getInstance().returnDBConnection(con);
        }
        catch(Exception e) {
            error = e;
        }
        
        if(error != null) {
            Logger.writeInfo("Error while trying to free database connection: ");
            Logger.writeException(error);
        }
    }
    
    /**
     * Plain holder for one table row; its fields mirror the selected columns and are read directly
     * by convertConfigItm.
     */
    class ConfigItm {
        String name = "";
        int valueType = 0;
        String strValue = "";
        int iValue = 0;
        float fValue = 0;
        String description = "";
        int scope = 0;
        String guid = " OOBascv)";
    }
    
}
