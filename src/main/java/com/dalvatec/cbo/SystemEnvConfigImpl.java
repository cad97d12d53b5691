/*
 * Wraps a CNode configuration tree behind the IEnvConfig interface, so that callers can read ints,
 * booleans, strings and sub-nodes by slash-separated key paths. Wrappers come from the static
 * instance factories, which keep one wrapper per CNode, with separate maps for wrappers that carry
 * a key name. Each key is first looked up case-insensitively from the wrapped node and then
 * through a path mapped by SystemConfig.ToASCpath. Each wrapper memoizes found nodes and parsed
 * values in its own maps, and createConfigTable turns the subtree into nested Hashtables by
 * recursing through readNode. Seven legacy methods only throw CboError.
 */
package com.dalvatec.cbo;

import com.mellano.config.CNode;
import com.mellano.config.core.exception.ConfigException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class SystemEnvConfigImpl implements IEnvConfig

{
    /**
     * The wrapped node. Relative key searches start here, and its path is the base that readNode
     * and the enum methods pass to the path mapper.
     */
    private CNode m_ascCfgNode = null;
    /**
     * Non-null only for wrappers that readNode created when the node it found has a path different
     * from the one the key spelled out. getNodeName then reports this key, and the enum methods
     * append "/-" to the path when it differs from the node's own name.
     */
    private String m_keyName = null;

    private SystemEnvConfigImpl()
    {
        super();
    }

    /**
     * Returns the shared wrapper without a key name for this node, creating it on first use.
     */
    static SystemEnvConfigImpl instance (CNode cfgNode)
    {
        return  instance(cfgNode, null);
    }

    /**
     * Picks the map by whether a key name is given. Both maps are keyed by the CNode alone, so a
     * later call with the same node and a different key name gets the first wrapper, along with
     * the key name stored in it.
     */
    static SystemEnvConfigImpl instance (CNode cfgNode, String keyName)
    {
        Map instances = null;
        if (keyName == null)
            instances = s_instancesByCNode;
        else
            instances = s_instancesByCNodeWKeyNames;
        // The unlocked containsKey check is the fast path for nodes already wrapped. A miss falls
        // through to the locked block below.
        if (!(instances.containsKey(cfgNode)))
        {
            synchronized (instances)
            {
                // Checks again under the map's lock, so two threads racing on the same new node
                // both get the single wrapper that was stored.
                if (instances.containsKey(cfgNode))
                    return (SystemEnvConfigImpl)instances.get(cfgNode);
                SystemEnvConfigImpl newInst = new SystemEnvConfigImpl(cfgNode, keyName);
                instances.put(cfgNode, newInst);
                return newInst;
            }
        }
        else
            return (SystemEnvConfigImpl)instances.get(cfgNode);
    }

    private SystemEnvConfigImpl(CNode cfgNode, String keyName)
    {
        super();
        m_ascCfgNode = cfgNode;
        m_keyName = keyName;
    }

    /**
      * This API has been deprecated and should no longer be used.
      @nodoc
    */
    public String getFileName()
    {
        throw new CboError("IEnvConfig.getFileName", -1, "This API has been deprecated and should no longer be used");
    }

    /**
      * This API has been deprecated and should no longer be used.
      @nodoc
    */
    public long getLastModifiedStamp()
    {
        throw new CboError("IEnvConfig.getLastModifiedStamp", -1, "This API has been deprecated and should no longer be used");
    }

    /**
     * Matches exactly and case-sensitively against the names from enumKeys, unlike searchNode,
     * which ignores case. A null keyName never matches, because equals(null) is false.
     */
    public boolean isKeyConfigured(String keyName)
    {
        Enumeration keys = enumKeys();
        while (keys.hasMoreElements())
        {
            Object nextKey = keys.nextElement();
            if ((nextKey != null) && (nextKey instanceof String) && ( ((String) nextKey).equals(keyName) ))
                return true;
        }
        return false;
    }
    /**
     * Wrappers that carry a key name report that key instead of the underlying node's name.
     */
    public String getNodeName()
    {
        if (m_keyName != null)
            return m_keyName;
        else
            return m_ascCfgNode.getName();
    }

    /**
        * This API has been deprecated and should no longer be used.
        @nodoc
    */
    public String getOriginalKeyName(String keyName)
    {
        throw new CboError("IEnvConfig.getFileName", -1, "This API has been deprecated and should no longer be used");
    }

    /**
     * A trailing slash is stripped, so "a/b/" and "a/b" share a cache entry, while a lone "/" is
     * kept because the length must exceed 1. Only values that parse are cached. If getInt fails,
     * the default is returned uncached, so the next call tries again. A missing node also yields
     * the default.
     */
    public int readInt(String keyName, int defaultVal)
    {
        CNode  child = null;
        int val = defaultVal;
        if (keyName != null && keyName.endsWith("/") && keyName.length() > 1)
            keyName = keyName.substring(0, keyName.length()-1);
        if (intValCache.containsKey(keyName))
        {
            val = ((Integer)intValCache.get(keyName)).intValue();
            return val;
        }
        child = searchNode(keyName);
        if (child != null)
        {
            try
            {
                val = child.getInt();
                intValCache.put(keyName, new Integer(val));
            }
            catch (Exception e)
            {
                val = defaultVal;
            }
        }
        return val;
    }

    /**
     * Recognizes "yes", "y", "true" and "1" as true and "no", "n", "false" and "0" as false,
     * ignoring case, and caches those results. For example, "Y" returns true and is cached. Any
     * other text, such as "on", is handed to child.getBoolean(defaultVal) and is not cached.
     */
    public boolean readBoolean(String keyName, boolean defaultVal)
    {
        CNode  child = null;
        boolean val = defaultVal;
        String strVal = null;
        if (keyName != null && keyName.endsWith("/") && keyName.length() > 1)
            keyName = keyName.substring(0, keyName.length()-1);
        if (boolValCache.containsKey(keyName))
        {
            val = ((Boolean)boolValCache.get(keyName)).booleanValue();
            return val;
        }
        child = searchNode(keyName);
        if (child != null)
        {
            try
            {
                strVal = child.getString();
                // A null string is treated as "", so the comparisons below cannot dereference
                // null, and the empty string falls through to getBoolean.
                if (strVal == null) strVal = "";
            }
            catch (Exception e)
            {
                strVal = "";
            }
            if ((strVal.compareToIgnoreCase("yes") == 0)
                || (strVal.compareToIgnoreCase("y") == 0)
                || (strVal.compareToIgnoreCase("true") == 0)
                || (strVal.compareToIgnoreCase("1") == 0))
            {
                boolValCache.put(keyName, Boolean.TRUE);
                return true;
            }
            else if ((strVal.compareToIgnoreCase("no") == 0)
                || (strVal.compareToIgnoreCase("n") == 0)
                || (strVal.compareToIgnoreCase("false") == 0)
                || (strVal.compareToIgnoreCase("0") == 0))
            {
                boolValCache.put(keyName, Boolean.FALSE);
                return false;
            }
            val = child.getBoolean(defaultVal);
        }
        return val;
    }

    /**
     * Returns the node's own text when it has any. Otherwise it returns the text of a child named
     * "value", and if there is no such child it caches and returns "" rather than the default. The
     * default is returned only when the node is not found or when reading it throws
     * ConfigException, and in those cases nothing is cached.
     */
    public String readString(String keyName, String defaultVal)
    {
        CNode child = null;
        String val = defaultVal;
        String retVal;

        if (keyName != null && keyName.endsWith("/") && keyName.length() > 1)
            keyName = keyName.substring(0, keyName.length()-1);

        if (strValCache.containsKey(keyName))
        {
            val = (String)strValCache.get(keyName);
            return val;
        }

        child = searchNode(keyName);

        if (child != null)
        {
            try
            {
                retVal = child.getString();
                // A node with no text of its own, such as one whose text sits in a nested value
                // child, is read through that child instead.
                if (retVal == null)
                {
                    CNode valNode = child.getChildNode("value");
                    if (valNode != null)
                    {
                        val = valNode.getString();
                        strValCache.put(keyName, val);
                        return val;
                    }
                    strValCache.put(keyName, "");
                    return "";
                }
                strValCache.put(keyName, retVal);
                return retVal;
            }
            catch (ConfigException e)
            {
                val = defaultVal;
            }
        }
        return val;
    }

    /**
     * Finds the node, then builds the absolute path the key would have under this wrapper. For
     * example, base "/a" with key "b" gives "/a/b", base "/" gives "/b", and a key starting with
     * the delimiter is used as it is. If the found node's path matches ignoring case, the shared
     * keyless wrapper is returned. Otherwise, as when the node was reached through the mapper, the
     * wrapper records the key.
     */
    public IEnvConfig readNode(String keyName)
    {
        IEnvConfig retVal = null;
        if (keyName != null && keyName.endsWith("/") && keyName.length() > 1)
            keyName = keyName.substring(0, keyName.length()-1);
        CNode  childNode = searchNode(keyName);
        if (childNode != null)
        {

            String keyNamePath;
            // The key "." means this node itself. searchNode then returns m_ascCfgNode, whose path
            // matches, so the keyless wrapper comes back.
            if (keyName.equals("."))
                keyNamePath = m_ascCfgNode.getPath();
            else if (keyName.startsWith(Character.toString(SystemConfig.XPATH_DELIM)))
                keyNamePath = keyName;
            else
            {
                if (m_ascCfgNode.getPath().endsWith(Character.toString(SystemConfig.XPATH_DELIM)))
                    keyNamePath = m_ascCfgNode.getPath() + keyName;
                else
                    keyNamePath = m_ascCfgNode.getPath() + SystemConfig.XPATH_DELIM + keyName;
            }
            if (childNode.getPath().equalsIgnoreCase(keyNamePath))
                retVal = instance(childNode, null);
            else
                retVal = instance(childNode, keyName);
        }
        else
            retVal = null;
        return retVal;
    }

    /**
     * A node counts only if it exists and lists at least one child or attribute name. An existing
     * leaf with only text returns false.
     */
    public boolean isNode(String keyName)
    {
        IEnvConfig node = readNode(keyName);
        if (node != null)
        {
            Enumeration enumChild = node.enumChildren();
            if ((enumChild != null) && (enumChild.hasMoreElements()))
            {
                return true;
            }
            Enumeration  enumAttr = node.enumAttributes();
            if ((enumAttr != null) && (enumAttr.hasMoreElements()))
            {
                return true;
            }
            else
                return false;
        }
        else
        {
            return false;
        }
    }
    /**
     * Looks up in this order: "." returns this node, then the per-wrapper node cache, then a
     * case-insensitive walk, then the path that ToASCpath maps for this node and key. A
     * ConfigException is treated as a miss.
     */
    private CNode searchNode(String keyName)
    {
        CNode searchResult = null;
        if (keyName != null && keyName.endsWith("/") && keyName.length() > 1)
            keyName = keyName.substring(0, keyName.length()-1);
        try
        {
            if (keyName.equals("."))
            {
                return m_ascCfgNode;
            }
            else if (cache.containsKey(keyName))
                return (CNode)cache.get(keyName);

            searchResult = searchNodeCaseInsensitive(keyName, m_ascCfgNode);
            if (searchResult != null)
            {
                cache(keyName, searchResult);
                return searchResult;
            }
            String ascNodePath = m_ascCfgNode.getPath();
            String mappedPath = SystemConfig.ToASCpath.getMappedNode(ascNodePath, keyName);
            if (mappedPath != null)
            {
                searchResult = m_ascCfgNode.getNode(mappedPath);
                if (searchResult != null)
                {
                    cache(keyName, searchResult);
                    return searchResult;
                }
            }
        }
        catch (ConfigException e)
        {

        }
        // Records the miss so that later lookups of the same key stop at the cache check above.
        cache(keyName, null);
        return null;
    }

    /**
     * Stores only the first entry for a key, so a later lookup cannot overwrite a node already
     * cached.
     */
    private synchronized void cache(String key, CNode cachedNode)
    {
        if (!cache.containsKey(key))
        {
            cache.put(key, cachedNode);
        }
    }

    /**
     * Walks the tokens of the key one level at a time and compares each against child names
     * ignoring case. A plain token takes the first matching child. A token such as "item[1]" takes
     * the second child named item, since indexes count from 0 among same-named children only. A
     * leading "/" restarts from the root, and "/" alone returns the root.
     */
    private CNode searchNodeCaseInsensitive(String keyName, CNode inNode)
    {
        try
        {
            if (keyName.startsWith("/"))
            {
                if (keyName.equals("/"))
                {
                    return inNode.getRoot();
                }
                else
                {
                    inNode = inNode.getRoot();
                    keyName = keyName.substring(1);
                }
            }
            StringTokenizer token = new StringTokenizer(keyName, "/");
            CNode childNode = inNode;
            boolean nodeFound = false;
            while (token.hasMoreTokens())
            {
                String tokenNodeName = token.nextToken();
                nodeFound = false;
                boolean isArrToken = false;
                int arrIx = -1;
                int startSubscript, endSubscript;
                // A subscript is honored only if '[' is not the first character, ']' follows it
                // and the text between them parses as an int. Otherwise the whole token, brackets
                // included, is compared as a name.
                if ((startSubscript = tokenNodeName.indexOf('[')) > 0 &&
                    (endSubscript = tokenNodeName.indexOf(']')) > 0 &&
                    (endSubscript > startSubscript))
                {
                    String arrIxStr = tokenNodeName.substring(startSubscript + 1, endSubscript);
                    try
                    {
                        arrIx = Integer.parseInt(arrIxStr);
                        isArrToken = true;
                        tokenNodeName = tokenNodeName.substring(0, startSubscript);
                    }
                    catch (NumberFormatException e)
                    {
                        isArrToken = false;
                    }
                }
                List children = childNode.getChildren();
                if (!isArrToken)
                {
                    // childNode is reassigned on each candidate, so after a miss it points at the
                    // last child seen. The check after the loops returns null before that stale
                    // value can be used.
                    for (int i = 0; children != null && i < children.size(); i++)
                    {
                        Object nodeObj = children.get(i);
                        if (nodeObj instanceof CNode)
                        {
                            childNode = (CNode)nodeObj;
                            if (childNode.getName().equalsIgnoreCase(tokenNodeName))
                            {
                                nodeFound = true;
                                break;
                            }
                        }
                    }
                }
                else
                {
                    int currArrIx = 0;
                    for (int i = 0; children != null && i < children.size(); i++)
                    {
                        Object nodeObj = children.get(i);
                        if (nodeObj instanceof CNode)
                        {
                            childNode = (CNode)nodeObj;
                            if (childNode.getName().equalsIgnoreCase(tokenNodeName))
                            {
                                if (currArrIx == arrIx)
                                {
                                    nodeFound = true;
                                    break;
                                }
                                else
                                    currArrIx++;
                            }
                        }
                    }
                }
                // Any token that matches no child ends the walk with null. For example, with
                // "a/x/b", a missing x stops the search.
                if (!nodeFound)
                    return null;
            }
            // A key that yields no tokens, such as "" or "//" (which becomes "/" after the leading
            // slash is cut), never sets nodeFound and returns null.
            if (!nodeFound)
                return null;
            return childNode;
        }
        catch (ConfigException e)
        {
            return null;
        }
    }

    /**
     * For a keyed wrapper whose key differs from the node's name, "/-" is appended before the
     * mapper is asked for attribute paths, so keyed and plain wrappers of the same node can map
     * differently. The same adjustment is made in enumKeys and enumChildren.
     */
    public Enumeration enumAttributes()
    {
        String ascNodePath = m_ascCfgNode.getPath();
        if ((m_keyName != null) && (!m_keyName.equals(m_ascCfgNode.getName())))
            ascNodePath += "/-";
        String [] attrPath = SystemConfig.ToASCpath.getMappedAttributesPath(ascNodePath);
        return enumThingsThatAreAttributes(attrPath);
    }

    public Enumeration enumKeys()
    {
        String ascNodePath = m_ascCfgNode.getPath();
        if ((m_keyName != null) && (!m_keyName.equals(m_ascCfgNode.getName())))
            ascNodePath += "/-";
        String [] keysPath = SystemConfig.ToASCpath.getMappedKeyPath(ascNodePath);
        return enumThings(keysPath);
    }
    public Enumeration enumChildren()
    {
        String ascNodePath = m_ascCfgNode.getPath();
        if ((m_keyName != null) && (!m_keyName.equals(m_ascCfgNode.getName())))
            ascNodePath += "/-";
        String [] childrenPath = SystemConfig.ToASCpath.getMappedChildrenPath(ascNodePath);
        return enumThings(childrenPath);
    }

    /**
     * A plain mapped path adds the names of the nodes it resolves to, relative to this node. An
     * entry "value(p)" instead adds the string values of the nodes at p. With no mapping, child
     * names are listed, and repeated array elements are numbered by occurrence, so two item
     * elements give "item[0]" and "item[1]". Names are deduplicated through HashMap keys, so the
     * order is unspecified.
     */
    private Enumeration enumThings(String [] thingsPath)
    {
        HashMap retHash = new HashMap();
        List enumThingsList = new ArrayList();
        try
        {
            if (thingsPath != null)
            {
                for (int i = 0; i < thingsPath.length; i++)
                {
                    if (thingsPath[i] != null && !thingsPath[i].startsWith("value("))
                    {
                        List nodeLst = m_ascCfgNode.getNodes(thingsPath[i]);
                        if (nodeLst != null)
                            enumThingsList.addAll(nodeLst);
                    }
                    else if (thingsPath[i] != null)
                    {
                        // Cuts the "value(" prefix and the last character, so "value(a/b)" becomes
                        // "a/b". The entry is expected to end with ")".
                        String path = thingsPath[i].substring(thingsPath[i].indexOf("value(")+"value(".length(), thingsPath[i].length()-1);
                        List nodeLst = m_ascCfgNode.getNodes(path);
                        for (int j = 0; j < nodeLst.size(); j++)
                        {
                            Object node = nodeLst.get(j);
                            if (node != null && node instanceof CNode)
                                enumThingsList.add(((CNode)node).getString());
                        }
                    }
                }
            }
            else
            {
                List childLst = m_ascCfgNode.getChildren();
                HashMap childLstArrayElemsMap = new HashMap();
                for (int i = 0; i < childLst.size(); i++)
                {
                    CNode childNode = (CNode)childLst.get(i);
                    if (childNode.isArrayElement())
                    {
                        if (childLstArrayElemsMap.containsKey(childNode.getName()))
                        {
                            int arrayElmIx = ((Integer)childLstArrayElemsMap.get(childNode.getName())).intValue();
                            arrayElmIx++;
                            // The number written here counts same-named array elements in child
                            // order. searchNodeCaseInsensitive resolves that same form back to the
                            // element.
                            enumThingsList.add(childNode.getName() + "[" + arrayElmIx + "]");
                            childLstArrayElemsMap.put(childNode.getName(), new Integer(arrayElmIx));
                        }
                        else
                        {
                            enumThingsList.add(childNode.getName() + "[0]");
                            childLstArrayElemsMap.put(childNode.getName(), new Integer(0));
                        }
                    }
                    else
                        enumThingsList.add(childNode.getName());
                }

            }
        }
        catch (ConfigException e)
        {
        }
        finally
        {
            // Runs in finally, so names gathered before a ConfigException are still returned.
            for (int i = 0; (enumThingsList != null) && (i < enumThingsList.size()); i++)
            {
                Object lstObj = enumThingsList.get(i);
                if (lstObj instanceof CNode)
                    retHash.put(((CNode)lstObj).getName(), null);
                else if (lstObj instanceof String)
                    retHash.put(lstObj, null);
            }
        }
        return Collections.enumeration(retHash.keySet());
    }

    /**
     * Unlike enumThings, this keeps only nodes whose isAttribute is true, and both plain and
     * "value(...)" entries add node names rather than string values. The result is a list, so the
     * order is kept and duplicates are not removed.
     */
    private Enumeration enumThingsThatAreAttributes(String [] thingsPath)
    {
        ArrayList retVal = new ArrayList();
        ArrayList enumThingsList = new ArrayList();
        try
        {
            List nodeLst = null;
            if (thingsPath != null)
            {
                for (int i = 0; i < thingsPath.length; i++)
                {
                    if (thingsPath[i] != null && !thingsPath[i].startsWith("value("))
                    {
                        nodeLst = m_ascCfgNode.getNodes(thingsPath[i]);
                    }
                    else if (thingsPath[i] != null)
                    {
                        String path = thingsPath[i].substring(thingsPath[i].indexOf("value(")+"value(".length(), thingsPath[i].length()-1);
                        nodeLst = m_ascCfgNode.getNodes(path);
                    }
                    for (int j = 0; nodeLst != null && j < nodeLst.size(); j++)
                    {
                        Object node = nodeLst.get(j);
                        if (node != null && node instanceof CNode)
                        {
                            CNode cnode = (CNode)node;
                            if (cnode.isAttribute())
                                enumThingsList.add(cnode.getName());
                        }
                    }
                }
            }
            else
            {
                // With no mapping, every child is collected, and the loop in finally filters them
                // down to attributes.
                enumThingsList.addAll(m_ascCfgNode.getChildren());
            }
        }
        catch (ConfigException e)
        {
        }
        finally
        {
            for (int i = 0; (enumThingsList != null) && (i < enumThingsList.size()); i++)
            {
                Object lstObj = enumThingsList.get(i);
                if (lstObj instanceof CNode)
                {
                    CNode cnode = (CNode)lstObj;
                    if (cnode.isAttribute())
                        retVal.add(((CNode)lstObj).getName());
                }
                else if (lstObj instanceof String)
                {
                    retVal.add(lstObj);
                }
            }
        }
        return Collections.enumeration(retVal);
    }

    /**
        * This API has been deprecated and should no longer be used.
        @nodoc
    */
    public Enumeration enumKeysLower()
    {
        throw new CboError("IEnvConfig.enumKeysLower", -1, "This API has been deprecated and should no longer be used");
    }

    /**
     * Child entries are built first and attribute entries are then merged in with putAll, so an
     * attribute overwrites a child entry with the same name.
     */
    public Hashtable createConfigTable()
    {
        Hashtable retHash = createHashTable(enumChildren());
        retHash.putAll(createHashTable(enumAttributes()));
        return retHash;
    }

    /**
     * Resolves each name through readNode and recurses. A non-empty nested table is stored under
     * the name and its lowercase form. A leaf attribute is stored as its string, so id="7" gives
     * "id" mapped to "7". Any other leaf becomes a table holding "Value", so port with text 80
     * gives "port" mapped to {"Value": "80"}, while a leaf named value puts its text directly
     * under "Value".
     */
    private Hashtable createHashTable(Enumeration childNodes)
    {
        Hashtable childHash = new Hashtable();
        IEnvConfig tmpNode = null;
        Hashtable hash = null;
        while (childNodes.hasMoreElements())
        {
            String tmpName = (String)childNodes.nextElement();
            if (tmpName != null)
            {
                tmpNode = readNode(tmpName);
                if (tmpNode != null)
                {
                    hash = tmpNode.createConfigTable();
                    if (hash != null)
                    {
                        if (hash.isEmpty())
                        {
                            String readStr = readString(tmpName, "");
                            // The cast holds because readNode only ever returns wrappers made by
                            // instance.
                            if (((SystemEnvConfigImpl)tmpNode).m_ascCfgNode.isAttribute())
                            {
                                childHash.put(tmpName, readStr);
                                childHash.put(tmpName.toLowerCase(), readStr);
                            }
                            else if (!tmpName.equalsIgnoreCase("value"))
                            {
                                Hashtable valHash = new Hashtable();
                                valHash.put("Value", readStr);
                                childHash.put(tmpName, valHash);
                                childHash.put(tmpName.toLowerCase(), valHash);
                            }
                            else
                            {
                                childHash.put("Value", readStr);
                            }
                        }
                        else
                        {
                            childHash.put(tmpName.toLowerCase(), hash);
                            childHash.put(tmpName, hash);
                        }
                    }
                    hash = null;
                    tmpNode = null;
                }
            }
        }
        return childHash;
    }


    /**
        * This API has been deprecated and should no longer be used.
        @nodoc
    */
    public Hashtable getFullConfigTable()
    {
        throw new CboError("IEnvConfig.getFullConfigTable", -1, "This API has been deprecated and should no longer be used");
    }

    /**
        * This API has been deprecated and should no longer be used.
        @nodoc
    */
    public IEnvConfig cloneEnvConfig()
    {
        throw new CboError("IEnvConfig.cloneEnvConfig", -1, "This API has been deprecated and should no longer be used");
    }

    /**
        * This API has been deprecated and should no longer be used.
        @nodoc
    */
    public void saveEnvConfigFile()
    {
        throw new CboError("IEnvConfig.saveEnvConfigFile", -1, "This API has been deprecated and should no longer be used");
    }

    /**
     * A path is valid exactly when readNode finds a node for it, which follows the same search and
     * mapping rules as the readers.
     */
    public boolean isValidPath(String keyName)
    {
        if (readNode(keyName) != null)
            return true;
        else
            return false;
    }

    public boolean isInitialized()
    {
        return true;
    }

    public CNode getASCnode()
    {
        return m_ascCfgNode;
    }

    /**
     * Clears only the shared wrapper maps. Later instance calls build fresh wrappers with empty
     * caches, while wrappers already handed out keep their node and value caches.
     */
    public static void cleanCache()
    {
        s_instancesByCNode.clear();
        s_instancesByCNodeWKeyNames.clear();
    }

    /**
     * Shared across all wrappers and synchronized, with 1024 as the initial capacity. Entries stay
     * until cleanCache is called.
     */
    static Map s_instancesByCNode = Collections.synchronizedMap(new HashMap(1024));
    static Map s_instancesByCNodeWKeyNames = Collections.synchronizedMap(new HashMap(1024));

    /**
     * Per-wrapper caches keyed by the key string after the trailing slash is stripped. The node
     * cache can hold null for misses, and no entry is ever removed.
     */
    private Map cache = Collections.synchronizedMap(new HashMap());
    private Map intValCache = Collections.synchronizedMap(new HashMap());
    private Map boolValCache = Collections.synchronizedMap(new HashMap());
    private Map strValCache = Collections.synchronizedMap(new HashMap());

}
