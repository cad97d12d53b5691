/*
 * Shared helpers for conversion steps that write values into a configuration tree. Subclasses
 * implement initialize() to load source data and convert() to apply it, and they use these helpers
 * to locate nodes by case-insensitive path. The getNodeEX variants find or create a child and set
 * its value, the getNode variants only update nodes that already exist, and the array-element
 * helpers address an item by the value of a predicate child. All lookups go through searchNodeCI,
 * and many failures log through Logger and end the process with System.exit(1) instead of
 * returning to the caller.
 */
package com.dalvatec.config.conversion.converters;

import com.mellano.config.CNode;
import com.mellano.config.ConfigManager;
import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.MutableNode;
import com.dalvatec.config.conversion.Logger;

import java.util.List;
import java.util.StringTokenizer;

public abstract class ConfigConverterStep {
    
    public abstract void initialize();
    public abstract void convert();
    
    /**
     * Finds name under parent ignoring case and creates it when absent, then stores value only
     * when it differs from the node's current string. A null value still makes sure the node
     * exists but leaves its content and type untouched. With exit false, a creation failure or a
     * ConfigException is logged and null is returned.
     */
    protected MutableNode getNodeEX(MutableNode parent, String name, String value, String errorMessage, boolean exit) {
        MutableNode node = null;
        
        try {
            node = searchNodeCI(parent, name);
            
            if(node == null) {
                node = parent.createChildNode(name);
                if(node == null) {
                    Logger.writeInfo(errorMessage + ": node " + parent.getPath() + "/" + name + " was not found and could not be created.");
                    
                    if(exit) {
                        Logger.writeException(new Exception());
                        
                        Logger.writeInfo("Exiting...");
                        System.exit(1);
                    }
                }
                else {
                    // The type code is set only on a node created here, never on an existing node,
                    // and only when a value is about to be written.
                    if(value != null) {
                        node.setType(4);
                    }
                }
            }
            
            if(node != null) {
                if(value != null) {
                    // Equal values are not rewritten. This comparison is case-sensitive, unlike
                    // the ones in the boolean and int variants.
                    if (!value.equals(node.getString())) {
                        node.setValue(value);
                    }
                } 
            }
        }
        catch (ConfigException e) {
            Logger.writeInfo(errorMessage);
            Logger.writeException(e);
            
            if(exit) {
                Logger.writeInfo("Exiting...");
                System.exit(1);
            }
        }
        
        return node;
    }
    
    /**
     * Follows the same find-or-create flow as the String variant, but a newly created node gets
     * type code 1 and a value is always supplied.
     */
    protected MutableNode getNodeEX(MutableNode parent, String name, boolean value, String errorMessage, boolean exit) {
        MutableNode node = null;
        
        try {
            node = searchNodeCI(parent, name);
            
            if(node == null) {
                node = parent.createChildNode(name);
                if(node == null) {
                    Logger.writeInfo(errorMessage + ": node " + parent.getPath() + "/" + name + " was not found and could not be created.");
                    
                    if(exit) {
                        Logger.writeException(new Exception());
                        
                        Logger.writeInfo("Exiting...");
                        System.exit(1);
                    }
                }
                else {
                    node.setType(1);
                }
            }
            
            String strValue = String.valueOf(value);
            if(node != null) {
                // The comparison is on text and ignores case, so true against a stored "True"
                // counts as equal and nothing is written.
                if (!strValue.equalsIgnoreCase(node.getString())) {
                    node.setValue(value);
                } 
            }
        }
        catch (ConfigException e) {
            Logger.writeInfo(errorMessage);
            Logger.writeException(e);
            
            if(exit) {
                Logger.writeInfo("Exiting...");
                System.exit(1);
            }
        }
        
        return node;
    }
    
    /**
     * Follows the same flow with an int value and type code 2; for 42, a stored string "42" means
     * no write happens.
     */
    protected MutableNode getNodeEX(MutableNode parent, String name, int value, String errorMessage, boolean exit) {
        MutableNode node = null;
        
        try {
            node = searchNodeCI(parent, name);
            
            if(node == null) {
                node = parent.createChildNode(name);
                if(node == null) {
                    Logger.writeInfo(errorMessage + ": node " + parent.getPath() + "/" + name + " was not found and could not be created.");
                    
                    if(exit) {
                        Logger.writeException(new Exception());
                        
                        Logger.writeInfo("Exiting...");
                        System.exit(1);
                    }
                }
                else {
                    node.setType(2);
                }
            }
            
            String strValue = String.valueOf(value);
            if(node != null) {
                if (!strValue.equalsIgnoreCase(node.getString())) {
                    node.setValue(value);
                } 
            }
        }
        catch (ConfigException e) {
            Logger.writeInfo(errorMessage);
            Logger.writeException(e);
            
            if(exit) {
                Logger.writeInfo("Exiting...");
                System.exit(1);
            }
        }
        
        return node;
    }
    
    
    /**
     * Updates an existing child only and never creates one. A null, empty or blank value leaves
     * the node unchanged but still returns it, so callers can pass "" to keep the current content.
     * Returns null when the node is missing or a ConfigException occurs.
     */
    protected MutableNode getNode(MutableNode parent, String name, String value, String errorMessage) {
        MutableNode node = null;
        
        try {
            node = searchNodeCI(parent, name);
            
            if(node == null) {
                // A null errorMessage suppresses the not-found log line.
                if(errorMessage != null) {
                    Logger.writeInfo(errorMessage + ": node " + parent.getPath() + "/" + name + " was not found.");
                }
            }
            else {
                if(!isEmptyString(value)) {
                    if (!value.equals(node.getString())) {
                        node.setValue(value);
                    }
                }
            }
        }
        catch (ConfigException e) {
            Logger.writeInfo(errorMessage);
            Logger.writeException(e);
            
            node = null;
        }
        
        return node;
    }
    
    /**
     * Int counterpart of the update-only lookup: it compares against the node's int value and
     * writes only when they differ, while a missing node is logged and yields null.
     */
    protected MutableNode getNode(MutableNode parent, String name, int value, String errorMessage) {
        MutableNode node = null;
        
        try {
            node = searchNodeCI(parent, name);
            
            if(node == null) {
                Logger.writeInfo(errorMessage + ": node " + parent.getPath() + "/" + name + " was not found.");
            }
            else {
                if (value != node.getInt()) {
                    node.setValue(value);
                }
            }
        }
        catch (ConfigException e) {
            Logger.writeInfo(errorMessage);
            Logger.writeException(e);
            
            node = null;
        }
        
        return node;
    }
    
    protected MutableNode getNode(MutableNode parent, String name, float value, String errorMessage) {
        MutableNode node = null;
        
        try {
            node = searchNodeCI(parent, name);
            
            if(node == null) {
                Logger.writeInfo(errorMessage + ": node " + parent.getPath() + "/" + name + " was not found.");
            }
            else {
                // The float comparison is exact, so any difference at all triggers a write.
                if (value != node.getFloat()) {
                    node.setValue(value);
                }
            }
        }
        catch (ConfigException e) {
            Logger.writeInfo(errorMessage);
            Logger.writeException(e);
            
            node = null;
        }
        
        return node;
    }
    
    /**
     * Returns the array item under parent whose predicate child equals the given value, creating
     * it when none matches. For name "config_item_rows" and predicate "NAME", the first path tried
     * is config_item_rows[NAME='x']. If that fails, a matching array template supplies the exact
     * spellings, say Config_Item_Rows and name, and the path is tried again. Creation and lookup
     * errors exit the process.
     */
    protected MutableNode getNodeArrayElemEX(MutableNode parent, String name, String predicatChildNodeName, String predicatChildNodeValue, String errorMessage) {
        MutableNode node = null;
        
        try {
            node = searchNodeCI(parent, name + "[" + predicatChildNodeName + "='" + predicatChildNodeValue + "']");
            
            if(node == null) {
                // NODE NOT FOUND, trying searching using the array template technique
                List arrayTemplates = parent.getArrayTemplateChildren();
                boolean nodeFound = false;
                CNode childNode = null;
                // If no template matches, childNode ends on the last template, but nodeFound stays
                // false so that node is not used.
                for(int i = 0;(arrayTemplates != null && i < arrayTemplates.size());i++) {
                    childNode = (CNode)arrayTemplates.get(i);
                    if(childNode.getName().equalsIgnoreCase(name)) {
                        nodeFound = true;
                        break;
                    }
                }
                if(nodeFound) {
                    // array template found!
                    name = childNode.getName();
                    // The predicate child is looked up inside the template so that its stored
                    // spelling is used in the retried path.
                    CNode pred = searchNodeCI(childNode, predicatChildNodeName);
                    if(pred != null) {
                        // predicate child node found!
                        predicatChildNodeName = pred.getName();
                        node = searchNodeCI(parent, name + "[" + predicatChildNodeName + "='" + predicatChildNodeValue + "']");
                    }
                }
            }
            
            if(node == null) {
                // NODE could not be found at all :(
                
                node = parent.addArrayItem(name);
                if(node == null) {
                    Logger.writeInfo(errorMessage+": node " + parent.getPath() + "/" + name + 
                        "[" + predicatChildNodeName + "='" + predicatChildNodeValue + "']" + " was not found, and could not be created.");
        
                    Logger.writeException(new Exception());

                    Logger.writeInfo("Exiting...");
                    System.exit(1);
                }
            
                
                // A new item starts without a predicate value, so the predicate child is created
                // or set here. This makes the item findable by the same path on later calls.
                getNodeEX(node, predicatChildNodeName, predicatChildNodeValue, errorMessage, true);
            }
        }
        catch (ConfigException e) {
            Logger.writeInfo(errorMessage);
            Logger.writeException(e);
            
            Logger.writeInfo("Exiting...");
            System.exit(1);
        }
        
        return node;
    }
    
    /**
     * Returns the array item in the specified location through its node's path.
     * 
     * @param parent The node from which the array item is to be retrieved.
     * @param name The array item's node name.
     * @param predicatChildNodeName The predicat nodes name.
     * @param predicatChildNodeValue The predicate nodes value.
     * @param errorMessage The message logged when the item is not found.
     * @return The array item into which the attribute should be added.
     * 
     */
    protected MutableNode getNodeArrayElem(MutableNode parent, String name, String predicatChildNodeName, String predicatChildNodeValue, String errorMessage) {
        // Uses the same two-stage lookup as getNodeArrayElemEX, but a missing item is never
        // created: it is logged and the process exits.
        MutableNode node = null;
        
        try {
            node = searchNodeCI(parent, name + "[" + predicatChildNodeName + "='" + predicatChildNodeValue + "']");
            
            if(node == null) {
                // NODE NOT FOUND, trying searching using the array template technique
                List arrayTemplates = parent.getArrayTemplateChildren();
                boolean nodeFound = false;
                CNode childNode = null;
                for(int i = 0;(arrayTemplates != null && i < arrayTemplates.size());i++) {
                    childNode = (CNode)arrayTemplates.get(i);
                    if(childNode.getName().equalsIgnoreCase(name)) {
                        nodeFound = true;
                        break;
                    }
                }
                if(nodeFound) {
                    // array template found!
                    name = childNode.getName();
                    CNode pred = searchNodeCI(childNode, predicatChildNodeName);
                    if(pred != null) {
                        // predicate child node found!
                        predicatChildNodeName = pred.getName();
                        node = searchNodeCI(parent, name + "[" + predicatChildNodeName + "='" + predicatChildNodeValue + "']");
                    }
                }
            }
            
            if(node == null) {
                // NODE could not be found at all :(
                
                Logger.writeInfo(errorMessage+": node " + parent.getPath() + "/" + name + 
                            "[" + predicatChildNodeName + "='" + predicatChildNodeValue + "']" + " was not found.");
        
                Logger.writeException(new Exception());

                Logger.writeInfo("Exiting...");
                System.exit(1);
            }
        }
        catch (ConfigException e) {
            Logger.writeInfo(errorMessage);
            Logger.writeException(e);
            
            Logger.writeInfo("Exiting...");
            System.exit(1);
        }
        
        return node;
    }

    
    
    /**
     * Resolves nodePath from the manager's root. A null root, a missing node or a ConfigException
     * exits the process, so callers such as initialize() only ever receive a real node.
     */
    protected MutableNode getNode(ConfigManager mgr, String nodePath) {
        MutableNode retNode = null;
        
        try {
            CNode root = mgr.getRoot();
            if(root == null) {
                Logger.writeInfo("Error while retrieving ASC root node.");
                Logger.writeException(new Exception());
                
                Logger.writeInfo("Exiting...");
                System.exit(1);
            }
            
            retNode =searchNodeCI(root, nodePath);
            
            if(retNode == null) {
                Logger.writeInfo("Error while retrieving node: " + nodePath + " from ASC.");
                Logger.writeException(new Exception());
                
                Logger.writeInfo("Exiting...");
                System.exit(1);
            }
        }
        catch (ConfigException e) {
            Logger.writeInfo("Error while retrieving node: " + nodePath + " from ASC: ");
            Logger.writeException(e);
            
            Logger.writeInfo("Exiting...");
            System.exit(1);
        }
        
        return retNode;
    }
    
    /**
     * Treats null and whitespace-only strings as empty, so " " gives true.
     */
    public boolean isEmptyString(String str) {
        if ((str == null) || (str.trim().length() == 0)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Tries inNode.getNode(keyName) first, then walks keyName one '/'-separated segment at a time,
     * matching child names ignoring case. A leading '/' restarts from the root, and "/" alone
     * returns the root. A segment like b[1] picks the second child named b, counting from zero. A
     * bracket whose content is not a number, such as name='x', is not split off, so the whole
     * segment must equal a child name. An empty path or any unmatched segment returns null.
     */
    protected MutableNode searchNodeCI(CNode inNode, String keyName) throws ConfigException {
        CNode node = null;
        node = inNode.getNode(keyName);
        if (node != null) return ((MutableNode)node);

        if (keyName.startsWith("/")) {
            if (keyName.equals("/")) {
                return (MutableNode)inNode.getRoot();
            }
            inNode = inNode.getRoot();                                
            keyName = keyName.substring(1);
        }

        StringTokenizer token = new StringTokenizer(keyName, "/");
        CNode childNode = inNode;
        boolean nodeFound = false;
        while (token.hasMoreTokens()) {        
            String tokenNodeName = token.nextToken();
            nodeFound = false;
            boolean isArrToken = false;
            int arrIx = -1;
            int startSubscript = 0, endSubscript = 0;
            // The '[' must come after at least one character and before a ']', so a segment
            // starting with '[' is treated as a plain name.
            if ((startSubscript = tokenNodeName.indexOf('[')) > 0) {
                if ((endSubscript = tokenNodeName.indexOf(']')) > 0) {
                    if (endSubscript > startSubscript) {
                        String arrIxStr = tokenNodeName.substring(startSubscript + 1, endSubscript);
                        try {
                            arrIx = Integer.parseInt(arrIxStr);
                            isArrToken = true;
                            tokenNodeName =
                                tokenNodeName.substring(0, startSubscript);
                        } catch (NumberFormatException e) {
                            isArrToken = false;
                        }
                    }
                }
            }

            List children = childNode.getChildren();
            if (!isArrToken) {
                for (int i = 0; (children != null && i < children.size()); i++) {
                    Object nodeObj = children.get(i);
                    if (nodeObj instanceof CNode) {
                        childNode = (CNode)nodeObj;
                        if (childNode.getName().equalsIgnoreCase(tokenNodeName)) {
                            nodeFound = true;
                            break;
                        }
                    }
                }
            } else {
                int currArrIx = 0;
                for (int i = 0; (children != null && i < children.size()); i++) {
                    Object nodeObj = children.get(i);
                    if (nodeObj instanceof CNode) {
                        childNode = (CNode)nodeObj;
                        if (childNode.getName().equalsIgnoreCase(tokenNodeName)) {
                            // currArrIx counts only children with the same name, so for children
                            // a, b, c, b the path b[1] matches the fourth child.
                            if (currArrIx == arrIx) {
                                nodeFound = true;
                                break;
                            } else {
                                currArrIx++;
                            }

                        }
                    }
                }
            }
            // Stopping at the first unmatched segment leaves nodeFound false, so the result is
            // null even though childNode points at some node visited along the way.
            if (!nodeFound) {
                break;
            }
        }
        if (nodeFound) {
            return ((MutableNode)childNode);
        } else {
            return (null);
        }
    }
}
