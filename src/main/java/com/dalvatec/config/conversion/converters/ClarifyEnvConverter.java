/*
 * Reads a key=value environment file into a map and writes each entry as a child value under the
 * configuration tree's clarifyEnv node, except entries the Application reports as boot parameters.
 * initialize() must run before convert(), because it fills both the property map and the target
 * node that convert() uses. Any failure while loading or converting is logged and ends the process
 * with exit status 1.
 */
package com.dalvatec.config.conversion.converters;

import com.mellano.config.ConfigManager;
import com.mellano.config.core.model.MutableNode;
import com.dalvatec.cbo.Application;
import com.dalvatec.config.conversion.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ClarifyEnvConverter extends ConfigConverterStep {
    
    private ConfigManager m_configManager = null;
    private String m_clarifyEnvFileLocation = null;
    private MutableNode m_clarifyEnvNode = null;
    /**
     * Maps each trimmed option name to its trimmed value; it is filled by initialize() and is null
     * before then.
     */
    private Map m_clarifyEnvProperties = null;
    
    private Application m_app = null;
    public ClarifyEnvConverter(ConfigManager configManager, String clarifyEnvFileLocation, Application app) {
        m_configManager = configManager;
        m_clarifyEnvFileLocation = clarifyEnvFileLocation;
        m_app = app;
    }
    
    public void initialize() {
        Logger.writeInfo("Initializing clarify.env conversion.");
        
        //Load the clarify.env file
        m_clarifyEnvProperties = loadClarifyEnvProperties(m_clarifyEnvFileLocation);

        //Get the root clarifyEnv tree node
        m_clarifyEnvNode = getClarifyEnvNode(m_configManager);
    }
    
    private MutableNode getClarifyEnvNode(ConfigManager manager) {
        return getNode(manager, "clarifyEnv");
    }
    
    /**
     * Splits each line at its first '=', so "  DB_NAME = a=b " yields key "DB_NAME" and value
     * "a=b". Lines without '=' are dropped, as are names that are not made only of letters, digits
     * or underscores, such as "# x". A repeated name keeps its last value. Any failure, including
     * a missing file, exits the process, so the caller always gets a map.
     */
    private Map loadClarifyEnvProperties(String envFileLocation) {
        Map clarifyEnvProperties = new HashMap();
        
        FileReader fEnvFileReader = null;
        File fEnvFile = null;
        BufferedReader fEnvFileBuffer = null;
        try {
            fEnvFile = new File(envFileLocation);
            fEnvFileReader = new FileReader(fEnvFile);
            fEnvFileBuffer = new BufferedReader(fEnvFileReader);
            
            String strLine = fEnvFileBuffer.readLine();
            while(strLine != null) {
                strLine.trim();
                
                if(strLine.length() > 0) {
                    int nIdx = strLine.indexOf("=");
                    if(nIdx != -1) {
                        String strOptionName = strLine.substring(0, nIdx);
                        String strOptionValue = "";
                        // A line ending in '=' keeps the empty value, so "NAME=" stores NAME with
                        // "".
                        if(strLine.length() > (nIdx + 1)) {
                            strOptionValue = strLine.substring(nIdx + 1);
                        }
                        
                        if(strOptionName.trim().matches("(\\p{Alnum}|_)+")) {
                            clarifyEnvProperties.put(strOptionName.trim(), strOptionValue.trim());
                        }
                    }
                }
                
                strLine = fEnvFileBuffer.readLine();
            }
        }
        catch(Exception e) {
            Logger.writeInfo("Failed to load clarify.env file.");
            Logger.writeException(e);
            
            Logger.writeInfo("Exiting...");
            System.exit(1); 
        }
        finally {
            if(fEnvFileBuffer != null) {
                try {
                    fEnvFileBuffer.close();
                } catch (IOException e1) {}
            }
            
            if(fEnvFileReader != null) {
                try {
                    fEnvFileReader.close();
                } catch (IOException e1) {}
            }
        }
        
        return clarifyEnvProperties;
    }
    
    public void convert() {
        try {
            convertClarifyEnv(m_clarifyEnvNode, m_clarifyEnvProperties);
        }
        catch(Exception e) {
            Logger.writeInfo("Error while converting clarify.env file: ");
            Logger.writeException(e);
            
            Logger.writeInfo("Exiting...");
            System.exit(1); 
        }
        Logger.writeInfo("finished converting clarify.env file.");
    }
    
    /**
     * HashMap key order is unspecified, so properties are written in no fixed order. Each entry
     * that is not a boot parameter is found case-insensitively or created as a string child.
     */
    private void convertClarifyEnv(MutableNode envNode, Map envProperties) {
        Iterator iter = envProperties.keySet().iterator();
        
        while(iter.hasNext()) {
            String propName = (String)iter.next();
            
            if(!isBootParam(propName)) {
                addEnvProp(propName, (String)envProperties.get(propName), envNode);
            }
        }
    }

    private void addEnvProp(String propName, String value, MutableNode envNode) {
        // Passing exit=true means a node that can be neither found nor created stops the process.
        getNodeEX(envNode, propName, value, "Error while processing clarify.env property " + propName, true);
    }
    
    private boolean isBootParam(String propName) {
        return m_app.isBootParam(propName);
    }
}
