/*
 * Builds the config item rows to deploy from the configuration tree. generateRuntimeFormat reads
 * the "Context" generator property, finds <Context>/config_itm and its Config_Item_Rows array, and
 * turns each element into a ConfigItemRow keyed by its stored name. A missing parameter set,
 * property, node or array is logged and then thrown as a ConfigException carrying the same
 * formatted message. CRMTransporter later binds the row fields into its update and insert
 * statements.
 */
package com.dalvatec.config.deploy;

import com.mellano.config.CNode;
import com.mellano.config.core.deploy.Generator;
import com.mellano.config.core.deploy.data.GeneratorData;
import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.MutableConfigManager;
import com.mellano.config.core.util.logging.ConfigLogManager;
import com.mellano.config.core.util.logging.IConfigLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CRMGenerator implements Generator
{

	public static final int ASC_UPDATE_VAL  =1;
	private IConfigLogger m_logger = null;
	
	
	public CRMGenerator() {
		m_logger = ConfigLogManager.getInstance().getLogger(getClass().getName());
	}
	/**
	 * Returns a generic Map with all the entries for the Clarify Config_Item table.
	 * Key = name, object = ConfigItemRow.
	 * @see com.mellano.config.core.deploy.Generator#generateRuntimeFormat(com.mellano.config.core.deploy.data.GeneratorData, com.mellano.config.core.model.MutableConfigManager)
	 */
	public Map generateRuntimeFormat(GeneratorData generatorData, MutableConfigManager configManager) throws ConfigException {
		HashMap retMap = new HashMap();
		String crmCtx=null;
		ArrayList configItemList = new ArrayList();
		ConfigItemRow aConfigItm=null;
		List configItmNodes=null;
		CNode arrItm=null;
		
		// A null generatorData or null params end in the same "no context node" error as an absent
		// Context property.
		if(null!=generatorData && null!=generatorData.getGeneratorParams()){
			crmCtx = generatorData.getGeneratorParams().getProperty("Context");
			// get all config items under the context node
			if(crmCtx != null){
				// Example: Context "/crm/ctx" gives the path "/crm/ctx/config_itm".
				String configItmParentPath = crmCtx + "/" + "config_itm";
				CNode configItemNode = configManager.getRoot().getNode(configItmParentPath);
				if(configItemNode == null) {
					m_logger.error("config_DeployGeneratorImplError", new String[]{this.getClass().getName(), "Error finding the node: " + configItmParentPath});
					throw new ConfigException(m_logger.format("config_DeployGeneratorImplError", new String[]{this.getClass().getName(), "Error finding the node: " + configItmParentPath}));
				}
				configItmNodes = configItemNode.getArrayElements("Config_Item_Rows");
				if(configItmNodes==null){
					m_logger.error("config_DeployGeneratorImplError", new String[]{this.getClass().getName(),  "Error finding the node Config_Item_Rows under: " + configItmParentPath});
					throw new ConfigException(m_logger.format("config_DeployGeneratorImplError", new String[]{this.getClass().getName(), "Error finding the node Config_Item_Rows under: " + configItmParentPath}));
					
				}
				// create a row for each config item, keyed by its name
				for(Iterator lit=configItmNodes.iterator() ; lit.hasNext();){
					arrItm=(CNode)lit.next();
					// Missing numeric children default to 0; f_value is read as a double and
					// narrowed to float, so it can lose precision.
					aConfigItm = new ConfigItemRow(arrItm.getString("name"), arrItm.getInt("value_type", 0),
													arrItm.getString("str_value"), 
													arrItm.getInt("i_value", 0), (float)arrItm.getDouble("f_value", 0.0), 
													arrItm.getString("description"), (short)arrItm.getInt("scope", 0),
													arrItm.getString("guid"));
					// Keyed by the truncated name, so two items whose names share their first 32
					// characters collide and the later one wins.
					retMap.put(aConfigItm.m_name, aConfigItm);
				}
			}
			else{
				m_logger.error("config_DeployGeneratorImplError", new String[]{this.getClass().getName(),  "Generator does not contain a context node. This node is needed in order to find the config items node"});
				String msg=m_logger.format("config_DeployGeneratorImplError", new String[]{this.getClass().getName(),"Generator does not contain a context node. This node is needed in order to find the config items node"});
				throw new ConfigException(msg);
			}
		}
		else{
			m_logger.error("config_DeployGeneratorImplError", new String[]{this.getClass().getName(),  "Generator does not contain a context node. This node is needed in order to find the config items node"});
			String msg=m_logger.format("config_DeployGeneratorImplError", new String[]{this.getClass().getName(), "Generator does not contain a context node. This node is needed in order to find the config items node"});
			throw new ConfigException(msg);
		}
		
		return retMap;
	}
	

	
	/**
	 * One row for table_config_itm, with length limits and null replacement applied once in the
	 * constructor.
	 */
	protected class ConfigItemRow{
		String m_name;
		int m_value_type;
		String m_str_value;
		int m_i_value;
		float m_f_value;
		String m_description;
		short m_scope;
		String  m_guid;
		private final String EMPTY_STRING = "";
		private final String SINGLE_QUOTE = "'";
		private final String GUID_COL_PFX = "OOBascv)";
		
		protected ConfigItemRow(String name, int value_type, String str_value, int i_value, float f_value, String description, 
				short scope, String guid) {
			
			// Example: a 40-character name keeps characters 0 to 31, exactly 32; a null name stays
			// null.
			if (name != null && name.length() > 32) {
				// names are truncated to 32 characters
				m_name = name.substring(0, 32);
			}
			else {
				m_name = name;	
			}
			m_value_type = value_type;
			// Null str_value and description become "", while name and guid may stay null.
			if (str_value == null) {
				m_str_value = EMPTY_STRING;
			}
			else {
				m_str_value = str_value;
			}
			m_i_value = i_value;
			m_f_value = f_value;
			
			if (description == null) {
				m_description = EMPTY_STRING;
			}
			else {
				m_description = description;
			}
			m_scope = scope;
			
			// The guid limit is 31 characters, one less than the name limit.
			if(guid != null && guid.length() > 31) {
				m_guid = guid.substring(0, 31);
			}
			else {
				m_guid = guid;
			}
			
		}
		
		/**
		 * One "field=value" per line, separated by CRLF with no trailing line break;
		 * CRMTransporter appends this text to its SQL error messages.
		 */
		public String toString()
		{
			String EOL="\r\n";
			StringBuffer strRet = new StringBuffer();
			strRet.append("name" + "=" + m_name + EOL);
			strRet.append("value_type" + "=" + m_value_type + EOL);
			strRet.append("str_value" + "=" + m_str_value + EOL);
			strRet.append("i_value" + "=" + m_i_value + EOL);
			strRet.append("f_value" + "=" + m_f_value + EOL);
			strRet.append("description" + "=" + m_description +EOL);
			strRet.append("scope" + "=" + m_scope + EOL);
			strRet.append("guid" + "=" + m_guid);
			
			return  strRet.toString();
		}
		
	}
	
	
}
