/*
 * Loads an XML environment configuration file into a tree of case-insensitive nodes, then answers
 * typed reads, node navigation, key enumeration and flattening into nested Hashtables. readConfig
 * parses the file with JDOM and passes the root element to one of two recursive loaders. These
 * loaders give every element its own EnvConfigImpl, holding lowercase-keyed attribute and child
 * tables, and wrap selected children in an extra grouping node. Grouping nodes flagged as
 * intermediate are transparent: child lookup, key enumeration and table building look through them
 * to their children. Loading depends on static state shared across calls, namely the root tag and
 * the primary-key map, which readConfig sets up first and serialises by being synchronized.
 */
package com.dalvatec.cbo;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.jdom.Attribute;
import org.jdom.Document;

public class EnvConfig
{
	 /**
	  * One entry of a node's attribute or child table. It holds the key as spelled in the XML (the
	  * table key is its lowercase form), the attribute value or trimmed element text, and, for
	  * child entries only, the node built for that element; attributes carry no node.
	  */
	 static class NameValueItem
	 {
		private String	m_name;
		private String	m_value;
		private EnvConfigImpl  m_childConfig;
		public NameValueItem()
		{
		}
		public NameValueItem(String name, String value, EnvConfigImpl childConfig)
		{
			initItem(name, value, childConfig);
		}
		
		public NameValueItem(String name, String value)
		{
			initItem(name, value, null);
		}
			
		public String GetName()
		{
			return m_name;
		}
		
		public String GetValue()
		{
			return m_value;
		}
		
		public EnvConfigImpl GetChildConfig()
		{
			return m_childConfig;
		}
		
		public void SetName(String name)
		{
			m_name = name;
		}
		
		public void SetValue(String value)
		{
			m_value = value;
		}
		
		private void initItem(String name, String value, EnvConfigImpl childConfig)
		{
			m_name = name;
			m_value = value;
			m_childConfig = childConfig;
		}
	 }

	/**
	 * A node of the environment configuration loaded from an XML file,
	 * holding its attributes and child nodes.
	 */
	public static class EnvConfigImpl implements IEnvConfig
    {

        // An int representing all types of keys
        private int m_AllKeys = 0;
        
        // An int representing only keys that are attributes
        private int m_AttKeys = 1;
        
        // An int representing only child or node key
        private int m_ChildKeys = 2;

        // A map containing all of the attributes of this node
		private TreeMap m_AttrTable;

        // A map containing all of the children and values of this node
		private TreeMap m_ChildTable;
		
		// fileName of the EnvConfig file
		private String m_fileName;
		
		// The name of this node
		private String m_nodeName; 

        /**
         * File modification time for the root node; nodes created while loading get the current
         * clock time instead.
         */
        private long m_lastModified;

        /**
         * Slash-separated element path from the root tag to this node, as built while loading,
         * where a grouped level adds "*" before the child's own name; getPhysicalPathfromLogical
         * prefixes incoming paths with it.
         */
        private String m_physicalPath;
        
        // Flag to indicate that current node matched with the intermediate node map and it contains entries from actual parent
        private boolean m_IntermediateNode = false;                                                                         

		private TreeMap getChildTable()
		{
			return m_ChildTable;
		}

		private TreeMap getAttrTable()
		{
			return m_AttrTable;
		}
				
		public String getFileName()
		{
			return m_fileName;
		}

        public long getLastModifiedStamp()
        {
            return m_lastModified;
        }

		public String getNodeName()
		{
			return m_nodeName;
		}
                
        /**
         * A leaf element with attributes but no children, or a node with children but no
         * attributes, reports false here.
         */
        public boolean isInitialized()
        {
            return ( (!m_ChildTable.isEmpty()) && (!m_AttrTable.isEmpty()) );
        }

		// Constructor
		public EnvConfigImpl(TreeMap htChild, TreeMap htAttr, String strFileName, String strNodeName, 
                    long nLastModified, String path, boolean intermediateNode)
		{
			// Stores the given maps themselves, so the loaders can keep filling them through
			// addChild and addAttr after the node exists.
			m_AttrTable = htAttr;
			m_ChildTable = htChild;
			m_fileName = strFileName;
			m_nodeName = strNodeName;
            m_lastModified = nLastModified;
            m_physicalPath = path;
            m_IntermediateNode = intermediateNode;
		}

        private void addAttr(String attrName, String attrValue)
        {
            // Keys are lowercased so later reads are case-insensitive; a second attribute
            // differing only in case replaces the first.
            m_AttrTable.put(attrName.toLowerCase(), new NameValueItem(attrName, attrValue));
            
        }
        
        private void addChild(String childName, String childText, EnvConfigImpl childConfig)
        {
        	// Only non-empty text is trimmed; null is stored as is. Putting the same lowercase
        	// name again replaces the entry, which the loaders rely on when they re-add a shared
        	// grouping node for each sibling.
        	if( childText != null && childText.length() > 0){
    			childText = childText.trim();
    		}
            m_ChildTable.put(childName.toLowerCase(), new NameValueItem(childName, childText, childConfig));
            
        }

        public IEnvConfig cloneEnvConfig()
        {
        	throw new com.dalvatec.cbo.CboError("IEnvConfig.cloneEnvConfig", -1, "This API has been deprecated and should no longer be used");
        }
        
        public Hashtable createConfigTable()
        {

            // Starts with this node not skipped and no parent table, so the result is never null
            // here.
            return createConfigTableImpl(false, null);

       }
        
      
        /**
         * Returns a table mapping attribute names (original case) to values and lowercase child
         * names to their own nested tables, each nested table carrying the child's non-empty text
         * under "Value". When bSkipNode is set, the node builds no table of its own, returns null
         * and writes its children into parentHt instead. For example, xmlgateway holding
         * intermediate resource holding foo (text bar, attribute x=1) yields foo mapped to {x=1,
         * Value=bar} directly in xmlgateway's table, with no resource level.
         */
        private Hashtable  createConfigTableImpl (boolean bSkipNode, Hashtable parentHt)
        {
            
            java.util.Hashtable htclone = null;
            if( !bSkipNode ){
            	htclone = new java.util.Hashtable();
            }
        	
        	if (!bSkipNode){
	        	Iterator itr = m_AttrTable.entrySet().iterator();
	        	while (itr.hasNext()) 
	        	{
	    			Map.Entry keyObj = (Map.Entry)itr.next();
	    			String keyName = keyObj.getKey().toString();
	    		
	                // readString goes through lookup, which checks children first, so a child
	                // whose text is non-null wins over an attribute of the same name.
	                htclone.put(getOriginalKeyName(keyName), readString(keyName, ""));
	            }
        	}
        	
            Iterator itrChildren = m_ChildTable.entrySet().iterator();    
            while (itrChildren.hasNext())
    		{
				Map.Entry keyObj = (Map.Entry)itrChildren.next();
				String keyName = keyObj.getKey().toString();
				boolean bSkip = false;
				Hashtable childConfigTable = null;
				// keyName is already the lowercase table key, so this fetch returns the entry
				// being iterated.
				Object childObj = m_ChildTable.get(keyName.toLowerCase());
				if (childObj != null && childObj instanceof NameValueItem)
				{
					EnvConfigImpl envCfg = ((NameValueItem)childObj).GetChildConfig();
					if( envCfg != null ){
							// Intermediate children are flattened: the recursive call receives
							// this node's table and returns null, so nothing is stored under the
							// intermediate node's own name.
							if (envCfg.m_IntermediateNode){
								bSkip = true;
							}

							childConfigTable = envCfg.createConfigTableImpl(bSkip, htclone);
						
					}
				}
				
				
                if (childConfigTable != null){
                	
                	// Read from this node, so the child's own text lands under "Value"; empty text
                	// is left out.
                	String nodeValue = readString(keyName, "");
                	
                	if (nodeValue.length() > 0){
                		childConfigTable.put(STRING_NODE_VALUE,  nodeValue);
                	}
                	
                	
                }
                // Children of skipped intermediate nodes go into the parent's table
                if( !bSkipNode && childConfigTable != null){
                	htclone.put(keyName, childConfigTable);
                }else if(parentHt != null && childConfigTable != null){
                	parentHt.put(keyName, childConfigTable);
                }
    		}
			// Null when this node was skipped as intermediate.
			return htclone;

        }
        
        public Hashtable getFullConfigTable()
        {
        	throw new com.dalvatec.cbo.CboError("IEnvConfig.getFullConfigTable", -1, "This API has been deprecated and should no longer be used");
        }

		/**
		 * Resolves a key to its stored string: first a child entry found by getChildNameValueItem,
		 * then an attribute. Callers pass the key itself as valType, so the class test accepts
		 * String values, and any other value class raises CboError. Returns null when nothing is
		 * found.
		 */
		private Object lookup(String keyName, Object valType)
		{

			Object obVal = null;
            boolean gotUnsupported = false;
	
			NameValueItem childNameValueItem = getChildNameValueItem(keyName);
			if( childNameValueItem != null)
			{
				obVal = childNameValueItem.GetValue();
				if( obVal != null)
				{
					return obVal;
				}
			}

			if (keyName != null && keyName.length() > 0 && m_AttrTable != null)
			{
				obVal = m_AttrTable.get(keyName.toLowerCase());
				if(obVal != null)
				{
                    if(!(obVal instanceof NameValueItem))
                    {
                       gotUnsupported = true;
                    }
                    else if((((NameValueItem)obVal).GetValue()) != null)
                    {
                        if(((NameValueItem)obVal).GetValue().getClass().isInstance(valType))
                            obVal = ((NameValueItem)obVal).GetValue();
                            else
                                gotUnsupported = true;
                    }
				}
			}
			    
            if(gotUnsupported)
            {
                throw new com.dalvatec.cbo.CboError("IEnvConfigImpl.lookup", -1,
                         "unsupported type");
            }

            return obVal;
		}	// end of lookup()

        /**
         * Recovers the spelling used in the XML for a key, trying attributes before children (the
         * reverse of lookup), and throws CboError when the key is absent from both.
         */
        public String getOriginalKeyName(String keyName)
        {
            Object keyVal = m_AttrTable.get(keyName.toLowerCase());
            String name = null;
            if( keyVal == null)
            {
                keyVal = getChildNameValueItem(keyName);
                if( keyVal == null)
                {
                    throw new com.dalvatec.cbo.CboError("IEnvConfigImpl.getOriginalKeyName", -1,
                        "key not found");
                }
             }
             if(keyVal instanceof NameValueItem)
             {
        	  	 name = ((NameValueItem)keyVal).GetName();
            	 return name;
             }
             throw new com.dalvatec.cbo.CboError("IEnvConfigImpl.getOriginalKeyName", -1,
                         "unsupported type");
        }
        
		/**
		 * True when the key names an attribute or a child, including a child held inside an
		 * intermediate node; both checks ignore case.
		 */
		public boolean isKeyConfigured(String keyName)
		{
			boolean bRet = false;
			NameValueItem childNameValueItem = getChildNameValueItem(keyName);
			if (m_AttrTable.get(keyName.toLowerCase()) != null || childNameValueItem != null)
				bRet = true;

			return bRet;
		}
		
		/**
		 * Only children count; an attribute with this name gives false.
		 */
		public boolean isNode(String keyName)
		{
			boolean nodeFlag = false;
			NameValueItem childNameValueItem = getChildNameValueItem(keyName);
			if( childNameValueItem != null)
			{
				nodeFlag = true;
			}
			return nodeFlag;
		}
		
		public int readInt(String keyName, int defaultVal)
		{
			// A CboError from lookup propagates; only parse failures such as "4x" or an
			// out-of-range value fall back to defaultVal, while "42" gives 42.
			String strVal = (String)lookup(keyName, keyName);
			if (strVal != null)
			{
				try
				{
					defaultVal = Integer.parseInt(strVal);
				}
				catch(Throwable t)
				{
				}
			}
			return defaultVal;
		}

		public boolean readBoolean(String keyName, boolean defaultVal)
		{
			// Only the first character decides, ignoring case: "Yes", "true" and "1" give true,
			// while any other non-empty value such as "no" gives false rather than defaultVal.
			// Only a missing or empty value returns defaultVal.
			String strVal = (String)lookup(keyName, keyName);
			if (strVal != null && strVal.length() > 0)
			{
				strVal = strVal.substring(0, 1);
				defaultVal = (strVal.compareToIgnoreCase("y") == 0) || (strVal.compareToIgnoreCase("t") == 0 ) || (strVal.compareToIgnoreCase("1") == 0);
			}
			return defaultVal;
		}

		public String readString(String keyName, String defaultVal)
		{
            // strVal starts null, so lookup always runs; the default applies only when lookup
            // finds nothing.
            String strVal = null;
            if( strVal == null)
            {
                strVal = (String)lookup(keyName, keyName);
            }
			if (strVal != null)
				defaultVal = strVal;

			return defaultVal;			
		}
               
        // Takes a nested key path and returns the IEnvConfig object of its
        // final key, after mapping the logical path to the physical one.
        // Returns null if it cannot descend into the EnvConfig tree along
        // the whole path.
        public IEnvConfig readNode(String strNodePath)                   
        {
           
           // The buffer starts empty, and getPhysicalPathfromLogical inserts either the mapped
           // path or the logical path unchanged at its front.
           StringBuffer strMappedPath = new StringBuffer(10);
           getPhysicalPathfromLogical(strNodePath, strMappedPath);
           strNodePath = strMappedPath.toString();
           return readNodeImpl(strNodePath);
        }
        
        /**
         * Walks one segment per call through getChildNameValueItem, so intermediate nodes need not
         * appear in the path. An empty path, a trailing slash, or a segment naming an attribute or
         * a missing child yields null.
         */
        private IEnvConfig readNodeImpl(String strNodePath)
        {
            

            if (strNodePath.length() == 0)
            {
                return null;
            }
            
            EnvConfigImpl envCfg = null;
            int nSeparator = strNodePath.indexOf("/");
            if (nSeparator > -1)
            {
                String keyName = strNodePath.substring(0, nSeparator);
                strNodePath = strNodePath.substring(nSeparator + 1);
                NameValueItem childValueItem = getChildNameValueItem( keyName);
                if( childValueItem != null)
                {
                	envCfg = childValueItem.GetChildConfig();
                }
                if( envCfg != null)
                {
                	return  envCfg.readNodeImpl(strNodePath);
                }
            }
            else
            {
        		NameValueItem childValueItem = getChildNameValueItem(strNodePath);
				if( childValueItem != null)
				{
                    envCfg = childValueItem.GetChildConfig();	
				}
				if( envCfg != null)
				{
					return  envCfg;
				}
            }
            return null;
        }
        
        /**
         * Scans children in sorted key order and returns the first hit. A hit is either the child
         * whose name equals keyName ignoring case, or an entry named keyName inside an
         * intermediate child. Returns null for a null or empty key or no match.
         */
        private NameValueItem getChildNameValueItem(String keyName)
        {
        	EnvConfigImpl envCfg = null;
        	Object childObj = null;
			NameValueItem retObj = null;
			if (keyName != null && keyName.length() > 0 && m_ChildTable != null)
			{
	            
			    // Match children case-insensitively, also looking inside intermediate nodes
				Iterator itrChildren = m_ChildTable.entrySet().iterator();

				while (itrChildren.hasNext())
				{
					Map.Entry keyObj = (Map.Entry)itrChildren.next();
					String strChildName = keyObj.getKey().toString();
					// A mismatch means this child can only supply the key if it is an intermediate
					// node holding it.
					if (strChildName.toLowerCase().compareToIgnoreCase(keyName) != 0)
					{
						childObj = m_ChildTable.get(strChildName.toLowerCase());
						if(childObj != null && childObj instanceof NameValueItem)
						{
							envCfg = ((NameValueItem)childObj).GetChildConfig();
							if( envCfg.m_IntermediateNode)
							{
								Object skippedNodesChildObj = envCfg.m_ChildTable.get(keyName.toLowerCase());
								if( skippedNodesChildObj != null && skippedNodesChildObj instanceof NameValueItem)
								{
									retObj =  (NameValueItem)skippedNodesChildObj;
									break;
								}
							}
						}
					}
					else
					{
						childObj = m_ChildTable.get(keyName.toLowerCase());
						if(childObj != null && childObj instanceof NameValueItem)
						{
							retObj =  (NameValueItem)childObj;
							break;
						}
					}
				}
			}
			return retObj;
		}
		
		public Enumeration enumKeysLower()
		{
			throw new com.dalvatec.cbo.CboError("IEnvConfig.enumKeysLower", -1, "This API has been deprecated and should no longer be used");
		}


       /**
        * Joins names into one slash-separated string by prepending each, so the result comes out
        * in reverse of the tables' sorted order, and with both kinds the children come before the
        * attributes. For attributes a, b and children c, d, enumKeys yields d, c, b, a.
        * Intermediate children are replaced by the names of their own children.
        */
       private Enumeration enumThings(int nType)
        {

			String keyList = "";
			Object childObj = null;
			EnvConfigImpl envCfg = null;
            // We always need to enumerate the attributes except in case of child keys
            if (nType == m_AttKeys || nType == m_AllKeys)
			{
				Iterator itr = m_AttrTable.entrySet().iterator();
				while (itr.hasNext()) 
				{
	    			Map.Entry keyObj = (Map.Entry)itr.next();
	                // getOriginalKeyName restores the XML spelling of the lowercase table key.
	                keyList = getOriginalKeyName( keyObj.getKey().toString()) + "/" + keyList;
	            }
            }

			if (nType == m_ChildKeys || nType == m_AllKeys)
			{
				Iterator itrChildren = m_ChildTable.entrySet().iterator();    
				while (itrChildren.hasNext())
				{
					Map.Entry keyObj = (Map.Entry)itrChildren.next();
					String keyName = keyObj.getKey().toString();
					childObj = m_ChildTable.get(keyName.toLowerCase());
					if(childObj != null && childObj instanceof NameValueItem)
					{
						envCfg = ((NameValueItem)childObj).GetChildConfig();
						
						if (envCfg.m_IntermediateNode){
							Iterator itrInterNodeChildren = envCfg.m_ChildTable.entrySet().iterator();
							while (itrInterNodeChildren.hasNext()){
								Map.Entry keyChildObj = (Map.Entry)itrInterNodeChildren.next();
								keyName = keyChildObj.getKey().toString();
								keyList = envCfg.getOriginalKeyName(keyName) + "/" + keyList;
							}
						}
						else{
							keyList = getOriginalKeyName(keyName) + "/" + keyList;
						}
					}
				}
			}

			//Remove extra '/' at the end of variable keyList
			if (keyList.length() > 0){
				keyList = keyList.substring(0, keyList.length() - 1);
			}
			
			// The tokenizer splits the joined string back on "/", yielding one name per token.
			Enumeration keyEnum = new StringTokenizer(keyList, "/");
            return keyEnum;

			
        }

        
        public Enumeration enumKeys()
        {
            return enumThings(m_AllKeys);
        }

        public Enumeration enumAttributes()
        {
            return enumThings(m_AttKeys);
        }

        public Enumeration enumChildren()
        {
            return enumThings(m_ChildKeys);
        }

		/**
		 * Checks only the prefix, ignoring case, and does not look the path up in this tree:
		 * "ClarifyEnv/x" gives true, while "clarifyenv" alone gives false.
		 */
		public boolean isValidPath(String keyPath)
		{
			boolean validReq = false;
			if (keyPath != null && keyPath.length() != 0)
			{
				if (keyPath.toLowerCase().startsWith("clarifyenv/"))
					validReq = true;
			}
			return validReq;
		}
        
		public void saveEnvConfigFile()
		{
			throw new com.dalvatec.cbo.CboError("IEnvConfig.saveEnvConfigFile", -1, "This API has been deprecated and should no longer be used");
		}
        
		// Maps a logical path to the physical one, inserting the intermediate node where the map requires it
		private boolean getPhysicalPathfromLogical(String strLogicalPath, StringBuffer bufPhysicalPath){
			
			// Tries each intermediateNodeMap entry against this node's physical path plus the
			// logical path, token by token, with "*" in the entry matching any one segment. When
			// all entry tokens match and the incoming path goes on with a segment other than the
			// inserted name or "*", that name is spliced in. From the root, "xmlgateway/foo"
			// becomes "clarifyenv/xmlgateway/resource/foo" and then loses the "clarifyenv/"
			// prefix, giving "xmlgateway/resource/foo". Without a match the logical path is used
			// unchanged.
			boolean bPathFnd = false;
			String strPhysicalPath = "";
			int i = 0;
			for (i = 0; i < intermediateNodeMap.length &&  !(bPathFnd); i++){
				strPhysicalPath = "";
				String strPhyPath = intermediateNodeMap[i][0];
				// Rebuilt for each entry because the token loop consumes it.
				String rootPath = m_physicalPath + "/" + strLogicalPath;

				String tok = "";
				String rootPathTok = "";
				String tokNext = "";
				String rootPathTokNext = "";

				// Stops as soon as either path runs out of tokens.
				while (rootPath.length() > 0 && strPhyPath.length() > 0){

					if (strPhysicalPath.length() > 0){
						strPhysicalPath = strPhysicalPath + "/";
					}

					//Get next token from predefined path
					int ind = strPhyPath.indexOf("/");
					if (ind != -1){
						tok = strPhyPath.substring(0, ind);
						strPhyPath = strPhyPath.substring(ind + 1);

						//For tokens other than last one in predefined path
						ind = strPhyPath.indexOf("/");
						if (ind != -1){
							tokNext = strPhyPath.substring(0, ind);
						}
						else{
							tokNext = strPhyPath;
						}
						
					}
					else{
						//For last token in predefined path
						tok = strPhyPath;
						strPhyPath = "";
						tokNext = "";
					}

					//Get next token from incoming path
					ind = rootPath.indexOf("/");
					if (ind != -1){
						rootPathTok = rootPath.substring(0, ind);
						rootPath = rootPath.substring(ind + 1);

						//For tokens other than last one in incoming path
						ind = rootPath.indexOf("/");
						if (ind != -1){
							rootPathTokNext = rootPath.substring(0, ind);
						}
						else{
							rootPathTokNext = rootPath;
						}

					}
					else{
						//For last token in incoming path
						rootPathTok = rootPath;
						rootPath = "";
						rootPathTokNext = "";
					}

					if (tok.compareToIgnoreCase(rootPathTok) == 0){
						strPhysicalPath = strPhysicalPath + rootPathTok;
						//If path found and individual tokens from both paths matches
						if (strPhyPath.length() == 0 && rootPath.length() != 0){
							// Inserts only when the path does not already name the inserted node.
							// A path ending exactly at the entry gets nothing inserted, and the
							// entry counts as unmatched.
							if (rootPathTokNext.compareToIgnoreCase(intermediateNodeMap[i][1]) != 0 && rootPathTokNext.compareToIgnoreCase("*") != 0){
								strPhysicalPath = strPhysicalPath + "/" +  intermediateNodeMap[i][1];												
								bPathFnd = true;
								break;
							}
						}						
					}
					else if ((tok.compareToIgnoreCase("*") == 0)){
						// A wildcard takes the incoming segment only when the incoming path ends
						// here, the entry's next token is also "*", or that next token equals the
						// incoming path's next segment.
						if (rootPath.length() == 0 || tokNext.compareToIgnoreCase("*")==0 || tokNext.compareToIgnoreCase(rootPathTokNext) == 0){
							strPhysicalPath = strPhysicalPath + rootPathTok;
						}
						else{
							bPathFnd = false;
							break;
						}				
					}
					else{
						bPathFnd = false;
						break;
					}
				}
				// Appends the unconsumed remainder, then strips this node's own path plus the
				// slash, so the result is relative to this node again.
				if (bPathFnd && strPhyPath.length() == 0){
					if (rootPath.length() != 0){
						strPhysicalPath = strPhysicalPath +  "/" + rootPath;
					}
					strPhysicalPath = strPhysicalPath.substring(m_physicalPath.length() + 1);
					bufPhysicalPath.insert(0, strPhysicalPath);
					
				}
			}
			// No entry applied, so the caller walks the logical path as given.
			if (!bPathFnd){
				bufPhysicalPath.insert(0, strLogicalPath);
			}
			return bPathFnd;
		}
    }

    // Parses the configuration file into a tree of EnvConfig nodes
    public static synchronized IEnvConfig readConfig(String strFileName)
    {
        TreeMap htChild = null;
        TreeMap htAttr = null;
        String rootName = null;
        java.io.File fConfig = null;
        EnvConfigImpl retConfig = null;
		org.jdom.input.SAXBuilder sb = null;

        try 
        {
        	// Must run before loading, because loadElementXsdFormat reads the primary-key map this
        	// fills.
        	initEnvXmlMap();
            htChild = new TreeMap();
            htAttr = new TreeMap();
            fConfig = new java.io.File(strFileName);
            sb = new org.jdom.input.SAXBuilder();
            // Do not resolve external entities
            sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = sb.build(fConfig);
            rootName = doc.getRootElement().getName();
            // The root uses its element name as its physical path and the file's modification time
            // as its stamp.
            retConfig = new EnvConfigImpl(htChild,
            		htAttr,
            		strFileName,
            		rootName,
                        fConfig.lastModified(),
                        rootName,                        
                        false);      
    		// Stored before loading because getIntermediateNodeToInsert strips this tag from the
    		// paths it compares.
    		m_rootTag =  rootName;  
			// A formatVersion attribute on the root selects the loader that takes key attributes
			// from m_EnvXmlPrimKeyMap; otherwise only "name" attributes and intermediateNodeMap
			// decide grouping.
			if(doc.getRootElement().getAttribute("formatVersion") != null){			
				rootName = loadElementXsdFormat(doc.getRootElement(), retConfig, rootName);
			}
			else{
				rootName = loadElement(doc.getRootElement(), retConfig, rootName, true);
			}			
        }
        catch (Exception e)
        {
            htChild = null;
            htAttr = null;
            // Parse and I/O failures surface as CboError carrying the file name and the cause.
            throw new CboError(null, "EnvConfig.readConfig",
                    "XML_PARSE_ERROR",
                    new String[] {"Failed to parse/read configuration file. FileName: " + strFileName }, e);
        }

        if ( htChild == null || htAttr == null)
            return null;
        else 
            return retConfig;
    }   // End of readConfig

	/**
	 * Recursively adds each child element of e to config, then e's attributes. A child carrying
	 * the key attribute is filed under the attribute's value inside a grouping node named after
	 * the element and shared by same-named siblings. That grouping node is intermediate only when
	 * the path is in the map. Other children are filed under their element name, and the element's
	 * name is returned.
	 */
	private static String loadElementXsdFormat(org.jdom.Element e, EnvConfigImpl config, String path)
	{
		if (e.getChildren().size() > 0)
		{
			List l = e.getChildren();
			java.util.ListIterator lr = l.listIterator();
			boolean childWithPrimKeyFnd = false;
			while (lr.hasNext())
			{
				String name = "";
				org.jdom.Element echild = (org.jdom.Element)lr.next();
				String primaryKey = "name";
				HashMap envPrimKeyMap = getEnvPrimaryKeyMap();
				Object mappedPrimKey = envPrimKeyMap.get(path.toLowerCase()+ "/*");
				if (mappedPrimKey != null){
					primaryKey = mappedPrimKey.toString();
				}
				childWithPrimKeyFnd = false;
				Attribute primKeyAttr = echild.getAttribute(primaryKey);
				if (primKeyAttr != null)
				{
					name = primKeyAttr.getValue();
					childWithPrimKeyFnd =  true;
				}
				// An empty or missing key value falls back to the element name, but a present
				// empty attribute still counts as found.
				if (name.length() == 0)
					name = echild.getName();			
				String text = echild.getText();

				if (childWithPrimKeyFnd){
					// Grouped levels appear as "*" in paths so the map patterns and
					// intermediateNodeMap wildcards can match them.
					path = path + "/" + "*" ;
				}
				else{
					path = path + "/" + name;
				}
				TreeMap htChild = new TreeMap();
            	TreeMap htAttr = new TreeMap();
				EnvConfigImpl childConfig = new EnvConfigImpl(htChild,htAttr,config.getFileName(), name,System.currentTimeMillis(), path, false);         

				// The child is fully loaded before it is linked in, with path still ending in this
				// child's segment.
				loadElementXsdFormat(echild, childConfig, path);
				if (childWithPrimKeyFnd){
					boolean bSkip = true;
					EnvConfigImpl cgfGroupNode = null;
					NameValueItem cgfGroupNameValueItem = (NameValueItem)config.getChildTable().get(echild.getName().toLowerCase());
					// The first sibling creates the grouping node, and later siblings with the
					// same element name reuse it, found through the lowercase element name.
					if (cgfGroupNameValueItem == null){
						TreeMap htParentNode = new TreeMap();
						TreeMap htParentAttr = new TreeMap();
						if( mappedPrimKey == null ){
							bSkip = false;
						}
						cgfGroupNode = new EnvConfigImpl(htParentNode,htParentAttr,config.getFileName(), echild.getName(),System.currentTimeMillis(), path, bSkip);
					}
					else{
						cgfGroupNode = cgfGroupNameValueItem.GetChildConfig();
					}
					// Re-adding replaces the entry with the same grouping node but this sibling's
					// text.
					config.addChild(echild.getName(), echild.getText(), cgfGroupNode);	
					// The grouped child's path ends in "*" followed by its key value.
					childConfig.m_physicalPath = childConfig.m_physicalPath + "/" + name;
					cgfGroupNode.addChild(name, echild.getText(), childConfig);
				}
				else{
					config.addChild(name, echild.getText(), childConfig);								
				}
				
				// Drops the segment added for this child, so the next sibling starts from the
				// parent's path.
				int index = path.lastIndexOf("/");
				if (index != -1){
					path = path.substring(0, index);						
				}

			}

		}

		// Load the attributes of the current element
		java.util.List lAttrs = e.getAttributes();
		java.util.ListIterator lr = lAttrs.listIterator();
		while (lr.hasNext())
		{
			org.jdom.Attribute attribute = (org.jdom.Attribute)lr.next();
			config.addAttr(attribute.getName(), attribute.getValue());
		}
		return e.getName();
	}

	/**
	 * Decides, for a parent element's path, which intermediateNodeMap node to insert around its
	 * plain children, comparing segments relative to the root tag with "*" in an entry matching
	 * anything. strPartialMatchFnd becomes "True" when the path is the root or a prefix of some
	 * entry, telling the caller whether deeper levels can still match. The mapped name is returned
	 * only on a complete match, otherwise null.
	 */
	private static String getIntermediateNodeToInsert(String strPath, StringBuffer strPartialMatchFnd){


		String nodeToInsert = null;
		int i = 0;
		//The root tag itself is a partial match with nothing to insert
		if (strPath.compareToIgnoreCase(m_rootTag) == 0){
			strPartialMatchFnd.replace(0,  strPartialMatchFnd.length(), "True");
			return nodeToInsert;
		}
		//Remove the root tag
		strPath = strPath.substring(m_rootTag.length());
		if (strPath.startsWith("/")){
			strPath = strPath.substring(1);
		}
		
		String tok = "";
		String currPathTok = "";
		boolean bMatchFnd = true;
		String strPhyPath = null;
		String strOrigPath = null;
		for (i = 0; i < intermediateNodeMap.length; i++){
			//For each entry in map check if the path matches as this may be the entry that has to be inserted	
			strPhyPath = intermediateNodeMap[i][0].substring(m_rootTag.length() + 1);
			strOrigPath = strPath;
			bMatchFnd = true;
			
			while (strOrigPath.length() > 0 && strPhyPath.length() > 0){

				int ind = strPhyPath.indexOf("/");
				if (ind != -1){
					tok = strPhyPath.substring(0, ind);
					strPhyPath = strPhyPath.substring(ind + 1);
				}
				else{
					tok = strPhyPath;
					strPhyPath = "";
				}

				ind = strOrigPath.indexOf("/");
				if (ind != -1){
					currPathTok = strOrigPath.substring(0, ind);
					strOrigPath = strOrigPath.substring(ind + 1);
				}
				else{
					currPathTok = strOrigPath;
					strOrigPath = "";
				}
				
				if (tok.compareToIgnoreCase(currPathTok.toLowerCase()) != 0 && tok.compareToIgnoreCase("*")!= 0){
						bMatchFnd = false;
						break;
				}

			}
			if (bMatchFnd && strOrigPath.length() == 0){
				strPartialMatchFnd.replace(0,  strPartialMatchFnd.length(), "True");
			}
			if (bMatchFnd && strOrigPath.length() == 0 && strPhyPath.length() == 0){
				
				nodeToInsert = intermediateNodeMap[i][1];			
				break;
			}
				
		}
		if (i == intermediateNodeMap.length){
			return nodeToInsert;
		}
		return nodeToInsert;

	}
	
    /**
     * Recursive loader for files without formatVersion. A child with a "name" attribute is filed
     * under that value inside a non-intermediate grouping node named after its element. A plain
     * child of a parent path that fully matches intermediateNodeMap goes inside an intermediate
     * node with the mapped name, and other children are filed under their own name.
     * bCheckForNodeToInsert stops the map test below any path that is no longer a prefix of an
     * entry.
     */
    private static String  loadElement(org.jdom.Element e, EnvConfigImpl config, String path, boolean bCheckForNodeToInsert) 
    {
		String nodeToInsert = null;
		if (e.getChildren().size() > 0)
		{

			java.util.List l = e.getChildren();
			boolean childWithPrimKeyFnd = false;
			java.util.ListIterator lr = l.listIterator();
			while (lr.hasNext())
			{
				String name = "";
				org.jdom.Element echild = (org.jdom.Element)lr.next();
				String primaryKey = "name";
				childWithPrimKeyFnd = false;
				nodeToInsert = null;
				Attribute primKeyAttr = echild.getAttribute(primaryKey);
				if (primKeyAttr != null)
				{
					name = primKeyAttr.getValue();
					childWithPrimKeyFnd =  true;
				}
				if (name.length() == 0)
					name = echild.getName();			
				String text = echild.getText();
				
				if ( ! childWithPrimKeyFnd && bCheckForNodeToInsert){

					StringBuffer strPartialMatchFnd = new StringBuffer("False");
					// The test uses the parent's path, so every plain sibling gets the same
					// answer, and the partial-match result is carried into the recursive calls.
					nodeToInsert = getIntermediateNodeToInsert(path, strPartialMatchFnd);
					if (Boolean.valueOf(strPartialMatchFnd.toString()) == Boolean.TRUE){
						bCheckForNodeToInsert = true;
					}
					else{
						bCheckForNodeToInsert = false;
					}
				}
				else if (childWithPrimKeyFnd){
					// Keyed children are grouped under their element name, and the map test is
					// skipped for them, so the flag passed down keeps its current value.
					nodeToInsert = echild.getName();
				}
				
				if (nodeToInsert != null){
					path = path + "/" + "*" ;
				}
				else{
					path = path + "/" + name;
				}
				TreeMap htChild = new TreeMap();
            	TreeMap htAttr = new TreeMap();
				EnvConfigImpl childConfig = new EnvConfigImpl(htChild,htAttr,config.getFileName(), name,System.currentTimeMillis(), path, false);         

				loadElement(echild, childConfig, path, bCheckForNodeToInsert);
				if (nodeToInsert != null){
					boolean bSkip = true;
					EnvConfigImpl cgfGroupNode = null;
					NameValueItem cgfGroupNameValueItem = (NameValueItem)config.getChildTable().get(nodeToInsert.toLowerCase());
					if (cgfGroupNameValueItem == null){
						TreeMap htParentNode = new TreeMap();
						TreeMap htParentAttr = new TreeMap();
						// The grouping node is intermediate only when it came from
						// intermediateNodeMap, not from a "name" attribute.
						if( childWithPrimKeyFnd ){
							bSkip = false;
						}
						cgfGroupNode = new EnvConfigImpl(htParentNode,htParentAttr,config.getFileName(), nodeToInsert,System.currentTimeMillis(), path, bSkip);
					}
					else{
						cgfGroupNode = cgfGroupNameValueItem.GetChildConfig();
					}
					// Grouping nodes get empty text in this format.
					config.addChild(nodeToInsert, "", cgfGroupNode);	
					childConfig.m_physicalPath = childConfig.m_physicalPath + "/" + name;
					cgfGroupNode.addChild(name, echild.getText(), childConfig);
				}
				else{
					config.addChild(name, echild.getText(), childConfig);								
				}
				
				int index = path.lastIndexOf("/");
				if (index != -1){
					path = path.substring(0, index);						
				}

			}

		}

		// Load the attributes of the current element
		java.util.List lAttrs = e.getAttributes();
		java.util.ListIterator lr = lAttrs.listIterator();
		while (lr.hasNext())
		{
			org.jdom.Attribute attribute = (org.jdom.Attribute)lr.next();
			config.addAttr(attribute.getName(), attribute.getValue());
		}
		return e.getName();
    }

	/**
	 * Rebuilt on every readConfig by pairing m_EnvXmlPath[i] with m_EnvXmlPrimKey[i], so both
	 * arrays must stay in the same order and the key array must be at least as long.
	 */
	private static void initEnvXmlMap(){
	
		m_EnvXmlPrimKeyMap = new HashMap(m_EnvXmlPath.length);
		for (int i = 0; i < m_EnvXmlPath.length; i++){
			m_EnvXmlPrimKeyMap.put(m_EnvXmlPath[i], m_EnvXmlPrimKey[i]);
		}
	}
	
	private static HashMap getEnvPrimaryKeyMap(){
		return m_EnvXmlPrimKeyMap;
	}
	
	/**
	 * Pairs of a path pattern starting at the root tag, where "*" matches any one segment, and the
	 * name of the node inserted between an element at that path and its plain children.
	 */
	private static String intermediateNodeMap[][] ={
		{"clarifyenv/resources/ejb/*/jndi-names", "jndi-info"},
		{"clarifyenv/servicesimulation", "service"},
		{"clarifyenv/xmlgateway", "resource"},
		{"clarifyenv/processmanager/executiondomains", "domain"},
		{"clarifyenv/processmanager/jmspriorities", "priority"},
		{"clarifyenv/emailmanager/textscrubexpression", "expr"},
		{"clarifyenv/emailmanager/bouncedexpression/sender", "expr"},
		{"clarifyenv/emailmanager/bouncedexpression/text", "expr"},
		{"clarifyenv/emailmanager/bouncedexpression/outofoffice", "expr"}
	};
		
	/**
	 * Set by readConfig to the parsed root element's name before loading.
	 */
	private static String m_rootTag = "clarifyenv";
	static HashMap m_EnvXmlPrimKeyMap = null;
	/**
	 * Patterns whose final "*" stands for the children keyed by the attribute at the same index of
	 * m_EnvXmlPrimKey; all are lowercase to match the lowercased lookup path.
	 */
	static String m_EnvXmlPath[] = {
		"clarifyenv/resources/*/jndi-names/*",
		"clarifyenv/servicesimulation/*",
		"clarifyenv/xmlgateway/*",
		"clarifyenv/processmanager/executiondomains/*",
		"clarifyenv/processmanager/jmspriorities/*",
		"clarifyenv/emailmanager/textscrubexpression/*",
		"clarifyenv/emailmanager/bouncedexpression/sender/*",
		"clarifyenv/emailmanager/bouncedexpression/text/*",
		"clarifyenv/emailmanager/bouncedexpression/outofoffice/*",
		"clarifyenv/unverifiableserializedpersistedclasses/*"			
			};	

	static String m_EnvXmlPrimKey[] = {"remote-class", "name", "name", "name", "name", "name", "name", "name", "name", "prefix"};
	/**
	 * Key under which createConfigTable stores a child's non-empty text next to its attributes.
	 */
	private static  String STRING_NODE_VALUE = "Value";

	private static boolean m_XSDFormat = false;

}
