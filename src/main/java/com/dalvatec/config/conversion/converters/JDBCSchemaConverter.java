/*
 * Reads a JDBC schema XML file with JDOM and an environment config through EnvConfig, then writes
 * their contents as Schemas and Resources entries into a mutable configuration tree. initialize
 * must run before convert, since it loads both sources and finds the target Jdbc node that convert
 * writes into. Conversion runs in a fixed order: schemas first, which fills m_schemaNames, then
 * container-managed and local resources, which read that map to point each resource at its renamed
 * schema. When a base node is given, the target is a separate config manager that is saved after
 * conversion, after which the main tree is reloaded. Each load or conversion error caught here is
 * logged and ends the process with System.exit(1).
 */
package com.dalvatec.config.conversion.converters;

import com.mellano.config.ConfigManager;
import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.MutableConfigManager;
import com.mellano.config.core.model.MutableNode;
import com.dalvatec.cbo.EnvConfig;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.config.conversion.Logger;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * This object converts the JDBCSchema XML file into the Schemas and Resources  sections in ASC.
 * 
 * The object converts resources defined as ContainerManaged to resources in the Resources/Container node 
 * in ASC. The other resources (which are defined as local resources)  under Resources/Local node in ASC.
 */
public class JDBCSchemaConverter extends ConfigConverterStep {

	private ConfigManager m_configManager = null;
	private String m_jdbcSchemaXmlFileLocation = null;
	private String m_clarifyEnvXmlFileLocation = null;
	private Element m_jdbcSchemaXmlRoot = null;
	private MutableNode m_jdbcNode = null;
	private IEnvConfig m_clarifyenvXmlRoot = null;
	private String m_jdbcschemaBaseNode = null;
		
	/**
	 * Set only when getJdbcNode is given a base node; convert uses a non-null value as the signal
	 * to save this tree and reload the main one.
	 */
	private MutableConfigManager m_jdbcBaseConfigManager = null;
		
	/**
	 * Maps each original Resource name from the schema XML to the schema name chosen for it;
	 * values are checked to keep the new names unique, and the resource conversions look up
	 * entries by resource name.
	 */
	private Map m_schemaNames = new HashMap();
	
	public JDBCSchemaConverter(ConfigManager configManager, String clarifyEnvXmlFileLocation, String jdbcSchemaXmlFileLocation, String jdbcschemaBaseNode){
		 m_configManager = configManager;
		 m_jdbcSchemaXmlFileLocation = jdbcSchemaXmlFileLocation;
		 m_clarifyEnvXmlFileLocation = clarifyEnvXmlFileLocation;
		 m_jdbcschemaBaseNode = jdbcschemaBaseNode;
	}
	
	/**
	 * Both a thrown exception and a null result count as failure; either way the process exits, so
	 * callers never receive null.
	 */
	private IEnvConfig loadClarifyenvXmlFile(String clarifyEnvXmlFileLocation) {
		Exception error = null;
		IEnvConfig clarifyenvXmlRoot = null;
		try {
			clarifyenvXmlRoot = EnvConfig.readConfig(clarifyEnvXmlFileLocation);
		} catch (Exception e) {
			error = e;
		}
		if (error != null || clarifyenvXmlRoot == null) {
			Logger.writeInfo("Error loading clarifyenv.xml: ");
			if (error != null) {
				Logger.writeException(error);
			}
			else {
				// With no caught exception, a fresh Exception is logged so the log still gets a
				// stack trace at this point.
				Logger.writeException(new Exception());
			}
			Logger.writeInfo("Exiting...");
			System.exit(1);
		}
		return clarifyenvXmlRoot;
	}
	
	/**
	 * Loading happens here rather than in the constructor, so all three fields are null until this
	 * runs, and convert depends on them.
	 */
	public void initialize() {
		Logger.writeInfo("Initializing jdbcschema.xml conversion.");
		m_jdbcSchemaXmlRoot = loadjdbcSchemaXmlFile(m_jdbcSchemaXmlFileLocation);
		m_clarifyenvXmlRoot = loadClarifyenvXmlFile(m_clarifyEnvXmlFileLocation);
	
		m_jdbcNode = getJdbcNode(m_configManager,m_jdbcschemaBaseNode);
	}
	
	/**
	 * Without a base node, the Jdbc node is looked up at a fixed path in the main manager. With
	 * one, the main tree is saved first, then a separate manager is opened for the base node and
	 * its root becomes the target, so writes go to that tree and not to the main one.
	 */
	private MutableNode getJdbcNode(ConfigManager manager,String baseNode) {
		MutableNode retNode = null;
		try {
			if(baseNode == null){
				retNode=getNode(manager, "mellanoCore/Jdbc");
			}else{
				((MutableConfigManager)manager).saveTree();
				m_jdbcBaseConfigManager = (MutableConfigManager) MutableConfigManager.getInstance(baseNode);
				m_jdbcBaseConfigManager.initialize();
				retNode=(MutableNode) m_jdbcBaseConfigManager.getRoot();
			}
		} catch (ConfigException e) {
			Logger.writeInfo("Error while retrieving JDBC node from ASC: ");
			Logger.writeException(e);
			Logger.writeInfo("Exiting...");
			System.exit(1);
		}
		return retNode;
	}
	
	/**
	 * Catches every exception, including runtime ones such as index errors from the resource
	 * conversions, and exits on any of them.
	 */
	public void convert(){
		try {
			convertJdbcSchema(m_jdbcNode, m_jdbcSchemaXmlRoot, m_clarifyenvXmlRoot);
			
			// Saving the separate tree and then reloading the main manager lets the main tree pick
			// up what was written under the base node.
			if(m_jdbcBaseConfigManager != null){
				m_jdbcBaseConfigManager.saveTree();
				m_configManager.reloadTree();
			}
		} catch (Exception e) {
			Logger.writeInfo("Error while converting jdbcschema.xml file: ");
			Logger.writeException(e);
			Logger.writeInfo("Exiting...");
			System.exit(1);
		}
		Logger.writeInfo("finished converting jdbcschema.xml file.");
	}

	/**
	 * Schemas must be converted before resources: the resource steps read m_schemaNames, which
	 * only convertSchemas fills through extractSchemas.
	 */
	private void convertJdbcSchema(MutableNode jdbcNode, Element schemaXmlRoot, IEnvConfig clarifyenvXmlRoot) {
		convertSchemas(jdbcNode, schemaXmlRoot);
		convertCMResources(jdbcNode, clarifyenvXmlRoot);
		convertLocalResources(jdbcNode, clarifyenvXmlRoot);
	}
	
	/**
	 * Builds Schemas/Schema[Name] → Table[Name] → Properties[PropName]/PropPath and
	 * Relations[Name]/value, one keyed array element per item. Tables, properties and relations
	 * come from HashMaps, so their iteration order is not the XML order.
	 */
	private void convertSchemas(MutableNode jdbcNode, Element schemaXmlRoot) {
		List schemas = extractSchemas(schemaXmlRoot);
		try {
			MutableNode schemaNode = searchNodeCI(jdbcNode, "Schemas");
			Iterator iter = schemas.iterator();
			while(iter.hasNext()){
				JDBCSchema schema = (JDBCSchema)iter.next();
				MutableNode resNode = getNodeArrayElemEX(schemaNode, "Schema", "Name", schema.name, "Error while processing JDBC resource: "+schema.name);
				Iterator iterator = schema.tables.iterator();
				while(iterator.hasNext()){
					JDBCTable table = (JDBCTable)iterator.next();
					MutableNode tableNode = getNodeArrayElemEX(resNode, "Table", "Name", table.name, "Error while processing JDBC resource: "+schema.name);
					Iterator propsIterator = table.props.keySet().iterator();
					while(propsIterator.hasNext()){
						String propName = (String) propsIterator.next();
						String propPath = (String) table.props.get(propName);
						MutableNode propNode = getNodeArrayElemEX(tableNode, "Properties", "PropName", propName, "Error while processing JDBC resource: " + schema.name);
						getNode(propNode, "PropPath", propPath, "Error while processing JDBC resource: " + schema.name);
					}
					Iterator relsIterator = table.rels.keySet().iterator();
					while(relsIterator.hasNext()){
						String relName = (String) relsIterator.next();
						String relValue = (String) table.rels.get(relName);
						MutableNode relNode = getNodeArrayElemEX(tableNode, "Relations", "Name", relName, "Error while processing JDBC resource: " + schema.name);
						getNode(relNode, "value", relValue, "Error while processing JDBC resource: " + schema.name);
					}
				}
			}
		} catch (ConfigException e) {
			Logger.writeInfo("Error while processing JDBCSchema conversion: ");
			Logger.writeException(e);
			Logger.writeInfo("Exiting...");
			System.exit(1);
		}
	}
	
	/**
	 * Each Resource must carry a name attribute, and each Table must contain PropNames and
	 * Relations children, because these results are used without null checks. Duplicate property
	 * or relation names within one table keep only the last value, since each is a HashMap put.
	 */
	private List extractSchemas(Element schemaXmlRoot) {
		List schemas = new ArrayList();
		List resourceElements = schemaXmlRoot.getChildren("Resource");
		Iterator iter = resourceElements.iterator();
		while(iter.hasNext()){
			Element resourceElement = (Element)iter.next();
			JDBCSchema schema = new JDBCSchema();
			schema.name = resourceElement.getAttributeValue("name");
			// Renames the schema and records the original-to-new mapping before any tables are
			// read.
			mapSchemaName(schema);
			schema.tables = new ArrayList();
			List tableElements = resourceElement.getChildren("Table");
			Iterator tableElementsIter = tableElements.iterator();
			while(tableElementsIter.hasNext()){
				Element tableElement = (Element)tableElementsIter.next();
				JDBCTable jDBCTable = new JDBCTable();
				jDBCTable.name = tableElement.getAttributeValue("name");
				List props = tableElement.getChild("PropNames").getChildren("Property");
				jDBCTable.props = new HashMap();
				Iterator iterator = props.iterator();
				while(iterator.hasNext()){
					Element prop = (Element)iterator.next();
					jDBCTable.props.put(prop.getAttributeValue("name"), prop.getAttributeValue("prop_path"));
				}
				List rels = tableElement.getChild("Relations").getChildren("Relation");
				jDBCTable.rels = new HashMap();
				Iterator iterator1 = rels.iterator();
				while(iterator1.hasNext()){
					Element rel = (Element)iterator1.next();
					jDBCTable.rels.put(rel.getAttributeValue("name"), rel.getAttributeValue("value"));				
				}
				schema.tables.add(jDBCTable);
			}
			schemas.add(schema);
		}
		return schemas;
	}
	
	/**
	 * Replaces the last case-insensitive match of "resource" with "Schema"; 8 is the length of
	 * "resource". Example: "ClarifyResource" has index 7 and length 15 = 7+8, so it becomes
	 * "ClarifySchema"; "MyResourceDB" has index 2 and length 12, so it becomes "My" + "Schema" +
	 * "DB" = "MySchemaDB". Names without the word are kept as they are.
	 */
	private void mapSchemaName(JDBCSchema schema) {
		String orig = schema.name;
		String name = orig;
		int index = orig.toLowerCase().lastIndexOf("resource");
		if(index >= 0){
			if(name.length() == (index+8))
				name = name.substring(0, index) + "Schema";
			else
				name = name.substring(0, index) + "Schema" + name.substring((index + 8));
		}
		// If the name is already used by an earlier schema, numeric suffixes are tried until one
		// is free. Example: a second "ClarifySchema" becomes "ClarifySchema1", or "ClarifySchema2"
		// if that is also taken.
		int i = 1;
		while(m_schemaNames.containsValue(name)){
			name = increment(name, i);
			i++;
		}
		schema.name = name;
		// A repeated original name overwrites its earlier entry, so resources map to the last
		// schema renamed from that name.
		m_schemaNames.put(orig, name);
	}
	
	/**
	 * Moves from suffix i-1 to suffix i by stripping the previous suffix. Example: i=2 on
	 * "XSchema1" strips "1" and gives "XSchema2"; i=10 on "XSchema9" gives "XSchema10". Callers
	 * must pass the name produced by the previous call.
	 */
	private String increment(String name, int i) {
		if(i == 1){
			name = name + "1";
		}
		else{
			String prevPostfix = String.valueOf(i-1);
			if(name.endsWith(prevPostfix)){
				name = name.substring(0, name.length()-prevPostfix.length());
			}
			name = name + i;
		}
		return name;
	}

	/**
	 * Turns each ContainerManagedJdbc resource into a Resources/Container element keyed by Name.
	 * Known attributes go to properties with other names in the template. A property is written
	 * only if the template already has that node and its value differs. A missing node is logged
	 * and not created.
	 */
	private void convertCMResources(MutableNode jdbcNode, IEnvConfig clarifyenvXmlRoot){
		List resources = getResources(clarifyenvXmlRoot, "ContainerManagedJdbc");
		try {
			MutableNode resourcesNode = searchNodeCI(jdbcNode, "Resources");
			Iterator iter = resources.iterator();
			while(iter.hasNext()){
				JDBCResource resource = (JDBCResource)iter.next();
				MutableNode resNode = getNodeArrayElemEX(resourcesNode, "Container", "Name", resource.name, "Error while processing JDBC resource: "+resource.name);
				// DATASOURCE
				String value = null;
				value = (String) resource.resourceProps.get("jndi_name");
				if(!isEmptyString(value)){
					MutableNode prop = searchNodeCI(resNode, "DataSource");
					if( prop != null && !value.equals(prop.getString()))
						prop.setValue(value);
					else if(prop == null)
						Logger.writeInfo("JDBC Container resources template do not contain property DataSource.");
					value = null;
				}
				// SERVER URL
				value = (String) resource.connectionProps.get("HostId");
				if(!isEmptyString(value)){
					MutableNode prop = searchNodeCI(resNode, "ServerURL");
					if( prop != null && !value.equals(prop.getString()))
						prop.setValue(value);
					else if(prop == null)
						Logger.writeInfo("JDBC Container resources template do not contain property ServerURL.");
					value = null;
				}
				// CONNECTION POOL SIZE
				value = (String) resource.connectionProps.get("ConnPoolSize");
				if(!isEmptyString(value)){
					MutableNode prop = searchNodeCI(resNode, "ConnPoolCapacity");
					if( prop != null && !value.equals(prop.getString()))
						prop.setValue(value);
					else if(prop == null)
						Logger.writeInfo("JDBC Container resources template do not contain property ConnPoolCapacity.");
					value = null;
				}
				// CONTAINER TYPE
				value = (String) resource.resourceProps.get("jdbc_hosttype");
				// The host type is judged by the two characters after its last dot. Example:
				// "x.WSFactory" gives "WS", so ContainerType becomes "WebSphere"; "wl" gives
				// "WebLogic"; any other pair writes nothing. A value with fewer than two
				// characters after the dot throws StringIndexOutOfBoundsException, which convert
				// catches.
				if(!isEmptyString(value)){
					int idx = value.lastIndexOf(".");
					if(idx >= 0){
						if(value.substring(idx+1, idx+3).equalsIgnoreCase("ws"))
							value = "WebSphere";
						else if(value.substring(idx+1, idx+3).equalsIgnoreCase("wl"))
							value = "WebLogic";
						else
							value = null;
						if(!isEmptyString(value)){
							MutableNode prop = searchNodeCI(resNode, "ContainerType");
							if( prop != null && !value.equals(prop.getString()))
								prop.setValue(value);
							else if(prop == null)
								Logger.writeInfo("JDBC Container resources template do not contain property ContainerType.");
							value = null;
						}
					}
				}
				// USERNAME
				value = (String) resource.resourceProps.get("Username");
				if(!isEmptyString(value)){
					MutableNode prop = searchNodeCI(resNode, "Username");
					if( prop != null && !value.equals(prop.getString()))
						prop.setValue(value);
					else if(prop == null)
						Logger.writeInfo("JDBC Container resources template do not contain property Username.");
					value = null;
				}
				// PASSWORD
				value = (String) resource.resourceProps.get("Password");
				if(!isEmptyString(value)){
					MutableNode prop = searchNodeCI(resNode, "Password");
					if( prop != null && !value.equals(prop.getString()))
						prop.setValue(value);
					else if(prop == null)
						Logger.writeInfo("JDBC Container resources template do not contain property Password.");
					value = null;
				}
				// SCHEMA
				value = (String) m_schemaNames.get(resource.name);
				if(!isEmptyString(value)){
					MutableNode prop = searchNodeCI(resNode, "Schema");
					// The stored value is a relative path expression that selects the Schema
					// element by its new name, for example
					// ../../../Schemas/Schema[Name='ClarifySchema'].
					value = "../../../Schemas/Schema[Name='"+value+"']";
					if( prop != null && !value.equals(prop.getString()))
						prop.setValue(value);
					else if(prop == null)
						Logger.writeInfo("JDBC Container resources template do not contain property Schema.");
					value = null;
				}
				// REMAINING RESOURCE PROPERTIES
				Iterator iterator = resource.resourceProps.keySet().iterator();
				while(iterator.hasNext()){
					String key = (String) iterator.next();
					String val = (String) resource.resourceProps.get(key);
					MutableNode prop = searchNodeCI(resNode, key);
					if( prop != null && !isEmptyString(val) && !val.equals(prop.getString()))
						prop.setValue(val);
				}
				// CONNECTION
				MutableNode connection = searchNodeCI(resNode, "Connection");
				if(connection != null){
					Iterator iterator1 = resource.connectionProps.keySet().iterator();
					while(iterator1.hasNext()){
						String key = (String) iterator1.next();
						String val = (String) resource.connectionProps.get(key);
						MutableNode prop = searchNodeCI(connection, key);
						if( prop != null && !isEmptyString(val) && !val.equals(prop.getString()))
							prop.setValue(val);
					}
				}
			}
		} catch (ConfigException e) {
			Logger.writeInfo("Error while retrieving JDBC node from ASC: ");
			Logger.writeException(e);
			Logger.writeInfo("Exiting...");
			System.exit(1);
		}
	}
	
	/**
	 * Same pattern as the container-managed conversion, applied to LocalJdbc resources under
	 * Resources/Local. Here conn_url and jdbc_driver map to DatabaseURL and DriverClassName, and
	 * no container type is set.
	 */
	private void convertLocalResources(MutableNode jdbcNode, IEnvConfig clarifyenvXmlRoot){
		List resources = getResources(clarifyenvXmlRoot, "LocalJdbc");
		try {
			MutableNode resourcesNode = searchNodeCI(jdbcNode, "Resources");
			Iterator iter = resources.iterator();
			while(iter.hasNext()){
				JDBCResource resource = (JDBCResource)iter.next();
				MutableNode resNode = getNodeArrayElemEX(resourcesNode, "Local", "Name", resource.name, "Error while processing JDBC resource: "+resource.name);
				// DatabaseURL 
				String value = null;
				value = (String) resource.resourceProps.get("conn_url");
				if(!isEmptyString(value)){
					MutableNode prop = searchNodeCI(resNode, "DatabaseURL");
					if( prop != null && !value.equals(prop.getString()))
						prop.setValue(value);
					else if(prop == null)
						Logger.writeInfo("JDBC Local resources template do not contain property DatabaseURL.");
					value = null;
				}
				// DRIVER CLASS NAME
				value = (String) resource.resourceProps.get("jdbc_driver");
				if(!isEmptyString(value)){
					MutableNode prop = searchNodeCI(resNode, "DriverClassName");
					if( prop != null && !value.equals(prop.getString()))
						prop.setValue(value);
					else if(prop == null)
						Logger.writeInfo("JDBC Local resources template do not contain property DriverClassName.");
					value = null;
				}
				// USERNAME
				value = (String) resource.resourceProps.get("Username");
				if(!isEmptyString(value)){
					MutableNode prop = searchNodeCI(resNode, "Username");
					if( prop != null && !value.equals(prop.getString()))
						prop.setValue(value);
					else if(prop == null)
						Logger.writeInfo("JDBC Local resources template do not contain property Username.");
					value = null;
				}
				// PASSWORD
				value = (String) resource.resourceProps.get("Password");
				if(!isEmptyString(value)){
					MutableNode prop = searchNodeCI(resNode, "Password");
					if( prop != null && !value.equals(prop.getString()))
						prop.setValue(value);
					else if(prop == null)
						Logger.writeInfo("JDBC Local resources template do not contain property Password.");
					value = null;
				}
				// CONNECTION POOL SIZE
				value = (String) resource.connectionProps.get("ConnPoolSize");
				if(!isEmptyString(value)){
					MutableNode prop = searchNodeCI(resNode, "ConnPoolCapacity");
					if( prop != null && !value.equals(prop.getString()))
						prop.setValue(value);
					else if(prop == null)
						Logger.writeInfo("JDBC Local resources template do not contain property ConnPoolCapacity.");
					value = null;
				}
				// SCHEMA
				value = (String) m_schemaNames.get(resource.name);
				if(!isEmptyString(value)){
					MutableNode prop = searchNodeCI(resNode, "Schema");
					value = "../../../Schemas/Schema[Name='"+value+"']";
					if( prop != null && !value.equals(prop.getString()))
						prop.setValue(value);
					else if(prop == null)
						Logger.writeInfo("JDBC Local resources template do not contain property Schema.");
					value = null;
				}
				// REMAINING RESOURCE PROPERTIES
				Iterator iterator = resource.resourceProps.keySet().iterator();
				while(iterator.hasNext()){
					String key = (String) iterator.next();
					String val = (String) resource.resourceProps.get(key);
					MutableNode prop = searchNodeCI(resNode, key);
					if( prop != null && !isEmptyString(val) && !val.equals(prop.getString()))
						prop.setValue(val);
				}
				// CONNECTION
				MutableNode connection = searchNodeCI(resNode, "Connection");
				if(connection != null){
					Iterator iterator1 = resource.connectionProps.keySet().iterator();
					while(iterator1.hasNext()){
						String key = (String) iterator1.next();
						String val = (String) resource.connectionProps.get(key);
						MutableNode prop = searchNodeCI(connection, key);
						if( prop != null && !isEmptyString(val) && !val.equals(prop.getString()))
							prop.setValue(val);
					}
				}
			}
		} catch (ConfigException e) {
			Logger.writeInfo("Error while retrieving JDBC node from ASC: ");
			Logger.writeException(e);
			Logger.writeInfo("Exiting...");
			System.exit(1);
		}
	}
	
	/**
	 * name holds the renamed schema name once mapSchemaName has run; tables holds JDBCTable
	 * entries.
	 */
	class JDBCSchema{
		String name = "";
		List tables = null;
	}
	/**
	 * props maps property name to its prop_path attribute; rels maps relation name to its value
	 * attribute.
	 */
	class JDBCTable{
		String name = "";
		Map props = null;
		Map rels = null;
	}
	/**
	 * resourceProps holds the attributes of the resource node; connectionProps holds those of its
	 * Connection child.
	 */
	class JDBCResource{
		String name = "";
		Map resourceProps = null;
		Map connectionProps = null;
	}
	
	/**
	 * Returns an empty list when the Resources/<type> node is absent. Each key under that node is
	 * one resource, and attributes are read with "" as the default. Each resource must have a
	 * Connection child, since its attributes are read without a null check.
	 */
	private List getResources(IEnvConfig clarifyenvXmlRoot, String resourceType) {
		List resources = new ArrayList();
		IEnvConfig jdbcResources = clarifyenvXmlRoot.readNode("Resources/"+resourceType);
		if(jdbcResources == null)
			return resources;
		Enumeration resourcesEnum = jdbcResources.enumKeys();
		while (resourcesEnum.hasMoreElements()) {
			JDBCResource jDBCResource = new JDBCResource();
			String resourceName = (String) resourcesEnum.nextElement();
			jDBCResource.name = resourceName;
			IEnvConfig jdbcResourceEnvConfig = jdbcResources.readNode(resourceName);
			Enumeration jdbcResourceAtts = jdbcResourceEnvConfig.enumAttributes();
			HashMap resourceProps = new HashMap();
			while(jdbcResourceAtts.hasMoreElements()){
				String att = (String)jdbcResourceAtts.nextElement(); 
				String attVal = jdbcResourceEnvConfig.readString(att, "");
				resourceProps.put(att, attVal);
			}
			jDBCResource.resourceProps = resourceProps;
			IEnvConfig connection = jdbcResourceEnvConfig.readNode("Connection");
			HashMap conProps = new HashMap();
			Enumeration connectionAtts = connection.enumAttributes();
			while(connectionAtts.hasMoreElements()){
				String connectionAtt = (String)connectionAtts.nextElement(); 
				String connectionAttVal = connection.readString(connectionAtt, "");
				conProps.put(connectionAtt, connectionAttVal);
			}
			jDBCResource.connectionProps = conProps;
			resources.add(jDBCResource);
		}
		return resources;
	}
	
	/**
	 * Gives every external entity an empty input, so the parser never reads DTDs or entity files
	 * named by their system id.
	 */
	public class NoOpEntityResolver implements EntityResolver {
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	}
	

	/**
	 * Parses the schema file with entity resolution replaced and expansion off. IO and parse
	 * errors, or a missing root, are logged and end the process, so this never returns null.
	 */
	private Element loadjdbcSchemaXmlFile(String jdbcSchemaXmlFileLocation) {
		Exception error = null;
		Element jdbcSchemaXmlRoot = null;
		try {
			SAXBuilder builder = new SAXBuilder();
			builder.setEntityResolver(new NoOpEntityResolver());
			// With expansion off, JDOM keeps entity references as EntityRef nodes instead of
			// inlining their replacement text.
			builder.setExpandEntities(false);
			
			Document doc = builder.build(new File(jdbcSchemaXmlFileLocation));
			jdbcSchemaXmlRoot = doc.getRootElement();
		} catch (IOException e) {
			error = e;
		} catch (JDOMException e) {
			error = e;
		}
		if (error != null || jdbcSchemaXmlRoot == null) {
			Logger.writeInfo("Error loading jdbcschema.xml: ");
			if (error != null) {
				Logger.writeException(error);
			}
			else {
				Logger.writeException(new Exception());
			}
			Logger.writeInfo("Exiting...");
			System.exit(1);
		}
		return jdbcSchemaXmlRoot;
	}
}
