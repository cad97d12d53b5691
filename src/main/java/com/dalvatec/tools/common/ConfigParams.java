/*
 * Holds the tool's settings, which live under the CustTools node of the ClarifyEnv.xml environment
 * file, as a lazily created single instance. Building the instance reads every cached key once
 * into an in-memory map, then copies the main paths and flags into static fields of CustUtil. Each
 * getter takes a flag: true re-reads the XML file through readEnvXML, false returns the value
 * cached at startup. Setters always write the key back through the native JNIUtilObj bridge, and
 * some of them also update the map and the matching CustUtil field.
 */
package com.dalvatec.tools.common;

import com.dalvatec.cbo.EnvConfig;
import com.dalvatec.cbo.IEnvConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStreamWriter;
import java.util.HashMap;

/**
 * Every key below starts with "ClarifyEnv/", so readEnvXML resolves it from the XML file rather
 * than from the application's own config lookup.
 */
public class ConfigParams  {
    /**
     * The root location for all JSP files in the file system.
     */
    public static final String JSP_ROOT_LOCATION = "ClarifyEnv/CustTools" + "/JSPLocation";

    public static final String JAVA_SRC_LOCATION = "ClarifyEnv/CustTools" + "/JavaSrcLocation";
    public static final String CLFY_TOOLS_LOCATION = "ClarifyEnv/CustTools" + "/ClfyToolsLocation";

    public static final String JAVA_EDITOR_LOCATION = "ClarifyEnv/CustTools" + "/JavaEditorLocation";

    public static final String JSP_EDITOR_LOCATION = "ClarifyEnv/CustTools" + "/JSPEditorLocation";

    public static final String PACKAGE_NAME = "ClarifyEnv/CustTools" + "/PackageName";
    public static final String COMPILE_GENERATED_JAVA_CODE = "ClarifyEnv/CustTools" + "/CompileJavaCode";

    public static final String JAVA_OUTPUT_LOCATION = "ClarifyEnv/CustTools" + "/JavaClassesLocation";
    public static final String CUSTOMIZE_JAVA_CODE = "ClarifyEnv/CustTools" + "/CustomizeJavaCode";
    public static final String AUTO_UPDATE_CACHE = "ClarifyEnv/CustTools" + "/AutoUpdateCache";

    public static final String CLFY_JARS = "ClarifyEnv/CustTools" + "/ClarifyCacheJarIncludes";        // string
    public static final String USER_JARS = "ClarifyEnv/CustTools" + "/UserCacheJarIncludes";          // string
    public static final String EXCLUDE_JARS_PATH = "ClarifyEnv/CustTools" + "/PathJarExcludes";       // string, path based

    public static final String ADDITIONAL_JARS_PATH = "ClarifyEnv/CustTools" + "/AdditionalJars";     // string, path based
    public static final String RECENT_FILES = "ClarifyEnv/CustTools" + "/RecentFiles";                // string
    public static final String DDEMODE = "ClarifyEnv/CustTools" + "/DDEditorMode";                // string
    public static final String LOGIN_TO_CLFY_DB = "ClarifyEnv/CustTools" + "/LoginToClfyDB";         // boolean

    public static final String AUTO_PAGE_CLASS_UPDATE = "ClarifyEnv/CustTools" + "/AutoPageClassUpdate";  //bool

    public static final String JSPSIGN_ID = "ClarifyEnv/CustTools" + "/JspSignID";                    // string
    public static final String CD1_ROOT_DIRECTORY = "ClarifyEnv/CustTools" + "/CD1RootDirectory";    // string
    public static final String CD2_ROOT_DIRECTORY = "ClarifyEnv/CustTools" + "/CD2RootDirectory";    // string
    public static final String PACKAGES_TO_CACHE = "ClarifyEnv/CustTools" + "/PackagesToCache";      // string
    public static final String USER_MODE = "ClarifyEnv/CustTools" + "/UserMode";                     // string

    // variables for config parameters
   HashMap configEntries = new HashMap(30);

    /**
     * The name of the jar file into which we will place all compiled custom classes.
     */
    String m_strJarFilename = "ClfyiSupport.jar";
    /**
     * Parsed XML config, reused by readEnvXML until the file's last-modified time differs from the
     * stamp recorded when it was loaded.
     */
    IEnvConfig m_EnvCfg = null;
    private static ConfigParams m_configParams =null;
    static String STRING_CLARIFY_ENV_XML = "ClarifyEnv.xml";
    /**
     * Lower-case prefix; readEnvXML lower-cases each key before comparing it, so "ClarifyEnv/..."
     * matches.
     */
    static String STRING_CLARIFY_ENV = "clarifyenv";

    /**
     * The first call builds the instance, and that constructor reads the whole config and fills
     * the CustUtil fields; later calls return the same object.
     */
    public static ConfigParams getInstance() {
        if (null == m_configParams) {
           m_configParams = new ConfigParams();
        }
        return m_configParams;
    }
    private ConfigParams() {
        initCustUtil();
    }

    /**
     * Utility function to ensure that a string ends with a forward slash.  If
     * the input doesn't end with a slash, the output string will have one
     * appended.
     * @param strIn String to be postfixed with a forward slash.
     * @return The modified string, or the original if it was already properly
     *     terminated.
     */
    String appendTerminatingSlash (String strIn) {
        // An empty string is returned unchanged without any slash being added; a null argument
        // throws NullPointerException at the length call.
        String strTemp = strIn;
        if (strTemp.length() > 0) {

            // since windows paths may work within java, initialize paths with /'s instead of \'s
            // so we may make comparisons down the road.
            strTemp = strTemp.replace('\\', '/');

            // Example: "C:\tools\jsp" becomes "C:/tools/jsp" after the replace, then
            // "C:/tools/jsp/" here, while "a/b/" is returned as it came.
            if (strTemp.charAt (strTemp.length() - 1) != '/')
               strTemp += '/';
        }
        return strTemp;
    }

    /**
     * Initialize config parameters using configuration information from ClarifyEnv.xml
     */
    void initConfigParams() {
         // One shared try block: if any read throws, the keys after it are never put in the map,
         // so their getters with false return null or the boolean default.
         try {

            System.out.println("Reading from ClarifyEnv.xml");
            // RECENT_FILES and LOGIN_TO_CLFY_DB are not loaded here; their getters always read the
            // file directly.
            initEnvValue(CLFY_TOOLS_LOCATION);

            initEnvValue(JSP_ROOT_LOCATION);
            initEnvValue(JAVA_SRC_LOCATION);
            initEnvValue(JAVA_OUTPUT_LOCATION);

            // initialize the remaining values from ClarifyEnv.xml
             initEnvValue(JSP_EDITOR_LOCATION);
             initEnvValue(JAVA_EDITOR_LOCATION);
             initEnvValue(PACKAGE_NAME);
             initEnvValue(EXCLUDE_JARS_PATH);
             initEnvValue(ADDITIONAL_JARS_PATH);
             initEnvValue(CLFY_JARS);
             initEnvValue(USER_JARS);
             // These four flags default to true when the key is absent or empty.
             initEnvValueBool(COMPILE_GENERATED_JAVA_CODE, true);
             initEnvValueBool(CUSTOMIZE_JAVA_CODE, true);
             initEnvValueBool(AUTO_UPDATE_CACHE, true);
             initEnvValueBool(AUTO_PAGE_CLASS_UPDATE, true);
             initEnvValue(JSPSIGN_ID);
             initEnvValue(DDEMODE);
             initEnvValue(PACKAGES_TO_CACHE);
             initEnvValue(USER_MODE);
             initEnvValue(CD1_ROOT_DIRECTORY);
             initEnvValue(CD2_ROOT_DIRECTORY);
         }
         catch (Exception ex) {
            System.out.println("Failed to initialize environment variables from ClarifyEnv.xml file.");
            System.out.println(ex.getMessage());
            ex.printStackTrace();
         }



    }

    /**
     * initConfigParams must run first, because every getter called below with false, and
     * getClfyJavaOutputDir, reads only from configEntries.
     */
    void initCustUtil() {

      initConfigParams();            // read from ClarifyEnv xml

      CustUtil.CLARIFY_INSTALL_DIR = getClfyToolsLocation (false);
      CustUtil.JSP_ROOT = getJSPRootLocation (false);
      CustUtil.CLASSES_OUTPUT_DIR = getJavaOutputLocation (false);
      // Derived from the JSP root cached just above, not from a key of its own.
      CustUtil.CLARIFY_CLASSPATH = getClfyJavaOutputDir();
      CustUtil.DEFAULT_PKG_NAME = getPackageName(false);
      CustUtil.OUTPUT_DIR = getJavaSourceLocation(false);
      CustUtil.COMPILE_SUBCLASS = getCompileJavaClasses(false);
      CustUtil.OWNER_FRAME = null;
      // The writer is created only to ask for its encoding, which is the platform default charset
      // because none was named.
      OutputStreamWriter out = new OutputStreamWriter(new ByteArrayOutputStream ());
      String strDefaultEncoding = out.getEncoding();
      CustUtil.DEFAULT_ENCODING = strDefaultEncoding;
      // Reads LOGIN_TO_CLFY_DB straight from the file, since that key is never cached.
      CustUtil.IS_LOGIN_TO_CLFY_DB = IsLoginToClfyDB();
      CustUtil.PACKAGES_TO_CACHE = getPackagesToCache(false);
      CustUtil.USER_MODE = getUserMode(false);


    }


    // read from ClarifyEnv.xml
    protected String readEnvXML(String strKey)
    {

        IEnvConfig iEnvCfg = null;
        String strClarifyEnvXML = null;
        String configItem = null;

         // check to see if item is clarifyenv related
         if (strKey.toLowerCase().startsWith (STRING_CLARIFY_ENV))
         {

            // With no config loaded yet, the file is looked for in the application's module
            // directory; once one is loaded, its own file name is reused.
            if(m_EnvCfg == null)
            {
               strClarifyEnvXML = LogonFrame.getApplication ().getModuleDir() + File.separator + STRING_CLARIFY_ENV_XML;
            }
             else
               {
                 strClarifyEnvXML = m_EnvCfg.getFileName ();
               }
             File f = new File (strClarifyEnvXML);
             // check for invalid file , and environment changes
             if (f.isFile ()) {
               // Reloads only when the path is an existing regular file and either nothing is
               // cached or the file changed. If the file is missing, any previously loaded config
               // stays in use.
               if ((m_EnvCfg == null) ||
                  (m_EnvCfg.getLastModifiedStamp () != f.lastModified ())) {
                m_EnvCfg = EnvConfig.readConfig (strClarifyEnvXML );
               }
             }

             // Drops the prefix and its slash: "ClarifyEnv/CustTools/JSPLocation" becomes
             // "CustTools/JSPLocation".
             strKey = strKey.substring (STRING_CLARIFY_ENV.length() + 1);
             int indexOfLastToken = strKey.lastIndexOf ("/");
             String strLastToken = null;
             String strNodePath = null;
             // Splits at the last slash, so node path "CustTools" and token "JSPLocation"; a key
             // with no slash is read as a token on the root config.
             if (indexOfLastToken != -1)
             {
                strNodePath = strKey.substring (0,indexOfLastToken);
                strLastToken = strKey.substring (indexOfLastToken + 1);
             }
             else
             {
               strLastToken = strKey;
             }

             IEnvConfig node = null;
             // When no config could be loaded, this branch sets node to null, so the method
             // returns null, which initEnvValue reports as unreadable.
             if (strNodePath != null && m_EnvCfg != null)
             {
                node = m_EnvCfg.readNode (strNodePath);
             }
             else
             {
                node = m_EnvCfg;
             }

        if (node != null)
        {
                 // The empty string passed as default lets an absent entry read as "" rather than
                 // null.
                 configItem = node.readString (strLastToken,"");
        }
        return configItem;
    }

    else
        {
        // Keys outside the ClarifyEnv prefix are looked up through the application, again with ""
        // as the default.
        return LogonFrame.getApplication().getEnvConfigItem(strKey,"");
        }
  }


    // write out a key node given string
  protected void writeEnvXML(String strKey, String strValue)
  {
    // we are not specifing path here so we don't have to substring

    if ((strKey != null)&& (strKey.trim().length() > 0)) {
            if (strValue == null) {
              strValue = "";
            }
            JNIUtilObj.setEnvConfigElement (strKey, strValue);
          }
    }

    protected void initEnvValue(String strKey) {
    String strValue = readEnvXML (strKey);
    if (strValue == null) {
        System.out.println("Can not read the ClarifyXML value "+strKey);
      }
      else {
        System.out.println( strKey + " = " + strValue);
      }
      // Always capture as forward slash
    configEntries.put(strKey, strValue == null ? null : strValue.replace('\\', '/') );
    }

    protected void initEnvValueBool(String strKey, boolean bDefaultValue)
    {
        boolean bValue = bDefaultValue;
        String strValue = readEnvXML (strKey);

        if (strValue == null)
        System.out.println("Can not read the ClarifyXML value "+strKey);
        // Only a non-empty value changes the default, and only "true" in any letter case yields
        // true: "TRUE" gives true, while "yes" or "1" gives false.
        if (strValue != null && strValue.length() > 0)
        {
        bValue = strValue.equalsIgnoreCase("true");
        }
        System.out.println( strKey + " = " + bValue);
        configEntries.put(strKey, new Boolean(bValue) );
    }

  /**
   * True re-reads the file on each call; false only looks up the map, so it returns null for a key
   * never cached.
   */
  protected String getEnvValue(String strKey, boolean bFromClarifyEnv) {
     String strValue = null;
      if (bFromClarifyEnv)
         strValue = readEnvXML(strKey);
      else //use new hash
        strValue = (String)configEntries.get(strKey);
    return strValue;
  }

  /**
   * Uses the same parsing rule as initEnvValueBool when reading the file. From the map, a key that
   * is absent or stored as null falls back to bDefaultValue.
   */
  protected boolean getEnvValueBool(String strKey, boolean bFromClarifyEnv, boolean bDefaultValue)
  {
    boolean bValue = bDefaultValue;

    if (bFromClarifyEnv) {
            String strValue = readEnvXML (strKey);
            if (strValue == null)
            System.out.println ("Can not read the ClarifyXML value " + strKey);
            if (strValue != null && strValue.length() > 0) {
              bValue = strValue.equalsIgnoreCase ("true");
            }
          }
        else {
            Boolean boolValue = (Boolean) configEntries.get(strKey);
            if (boolValue == null) {
              System.out.println ("Can not read the ClarifyXML value " + strKey);
            }
            else {
              bValue = boolValue.booleanValue ();
            }
          }
    return bValue;
    }


    /**
     * When bSetOnlyClarifyEnv is true, the map keeps its startup value, so getters called with
     * false do not see the change. The value is stored exactly as given, without slash conversion.
     */
    protected void setEnvValue(String strKey, String strValue, boolean bSetOnlyClarifyEnv)
    {
      if (!bSetOnlyClarifyEnv)
      configEntries.put(strKey, strValue);
    writeEnvXML(strKey, strValue);
    }

  protected void setEnvValueBool(String strKey, boolean bValue, boolean bSetOnlyClarifyEnv)
  {
    Boolean boolValue = new Boolean(bValue);

    if (!bSetOnlyClarifyEnv)
    configEntries.put(strKey, boolValue);
      // Written as the text "true" or "false", which the parsing in getEnvValueBool reads back as
      // the same flag.
      writeEnvXML(strKey,boolValue.toString ());
  }


  //
  //   methods for managing config params stored in ClarifyEnv.xml
  //
  public String getRecentFiles() {
    // Not cached at startup, so this reads the file on every call.
    return getEnvValue(RECENT_FILES, true);
  }
  public void setRecentFiles(String strValue) {
    setEnvValue(RECENT_FILES, strValue, true);
  }


  public String getJSPRootLocation(boolean bFromClarifyEnv) {
    return getEnvValue(JSP_ROOT_LOCATION, bFromClarifyEnv);
  }

  public String getJSPRootLocation() {

     return getJSPRootLocation(false);
  }

  public void setJSPRootLocation(String strValue) {
    // Writes only the file: getJSPRootLocation() and getClfyJavaOutputDir keep returning the
    // startup value.
    setEnvValue(JSP_ROOT_LOCATION, strValue, true);
  }


  public String getClfyToolsLocation(boolean bFromClarifyEnv) {
    return getEnvValue(CLFY_TOOLS_LOCATION, bFromClarifyEnv);
  }
  public String getClfyToolsLocation() {
        return getClfyToolsLocation(false);
  }
  public void setClfyToolsLocation(String strValue) {
    setEnvValue(CLFY_TOOLS_LOCATION, strValue, true);
  }


  public String getJSPEditorLocation(boolean bFromClarifyEnv) {
    return getEnvValue(JSP_EDITOR_LOCATION, bFromClarifyEnv);
  }
  public String getJSPEditorLocation() {
        return getJSPEditorLocation(false);
  }
  public void setJSPEditorLocation(String strValue) {
    // Also updates the map, so the no-argument getter returns the new value at once.
    setEnvValue(JSP_EDITOR_LOCATION, strValue, false);
  }


  public String getJavaSourceLocation(boolean bFromClarifyEnv) {
    return getEnvValue(JAVA_SRC_LOCATION, bFromClarifyEnv);
  }
  public String getJavaSourceLocation() {
        return getJavaSourceLocation(false);
  }
  public void setJavaSourceLocation(String strValue) {
    setEnvValue(JAVA_SRC_LOCATION, strValue, false);
  }


  public String getJavaOutputLocation(boolean bFromClarifyEnv) {
    return getEnvValue(JAVA_OUTPUT_LOCATION, bFromClarifyEnv);
  }

  public String getJavaOutputLocation() {

       return getJavaOutputLocation(false);
  }

  public void setJavaOutputLocation(String strValue) {
    // The map is left unchanged, so getJavaOutputLocation() still returns the old value.
    // CustUtil.CLASSES_OUTPUT_DIR is set directly from the argument instead.
    setEnvValue(JAVA_OUTPUT_LOCATION, strValue, true);
       // Re-copies the cached Java source location; this call does not change that location.
       CustUtil.OUTPUT_DIR = getJavaSourceLocation(false);
       CustUtil.CLASSES_OUTPUT_DIR = strValue;
  }


  public String getJavaEditorLocation(boolean bFromClarifyEnv) {
    return getEnvValue(JAVA_EDITOR_LOCATION, bFromClarifyEnv);
  }

  public String getJavaEditorLocation() {

      return getJavaEditorLocation(false);
  }

  public void setJavaEditorLocation(String strValue) {
    setEnvValue(JAVA_EDITOR_LOCATION, strValue, false);
  }


  public String getPackageName(boolean bFromClarifyEnv) {
    return getEnvValue(PACKAGE_NAME, bFromClarifyEnv);
  }
  public void setPackageName(String strValue) {
    // The map must be updated (false) before the next line, because the refresh below reads the
    // cached value.
    setEnvValue(PACKAGE_NAME, strValue, false);
    CustUtil.DEFAULT_PKG_NAME = getPackageName(false);
  }


  public String getClfyJars(boolean bFromClarifyEnv) {
    return getEnvValue(CLFY_JARS, bFromClarifyEnv);
  }
  public void setClfyJars(String strValue) {
    setEnvValue(CLFY_JARS, strValue, true);
  }

  public String getUserJars(boolean bFromClarifyEnv) {
    return getEnvValue(USER_JARS, bFromClarifyEnv);
  }
  public void setUserJars(String strValue) {
    setEnvValue(USER_JARS, strValue, true);
  }

  public String getExcludeJarsPath(boolean bFromClarifyEnv) {
    return getEnvValue(EXCLUDE_JARS_PATH, bFromClarifyEnv);
  }
  public void setExcludeJarsPath(String strValue) {
    setEnvValue(EXCLUDE_JARS_PATH, strValue, true);
  }

  public String getAdditionalJars(boolean bFromClarifyEnv) {
    return getEnvValue(ADDITIONAL_JARS_PATH, bFromClarifyEnv);
  }
  public void setAdditionalJars(String strValue) {
    setEnvValue(ADDITIONAL_JARS_PATH, strValue, true);
  }

  public boolean getCompileJavaClasses(boolean bFromClarifyEnv) {
    return getEnvValueBool(COMPILE_GENERATED_JAVA_CODE, bFromClarifyEnv, true);
  }
  public void setCompileJavaClasses(boolean bValue) {
    setEnvValueBool(COMPILE_GENERATED_JAVA_CODE, bValue, false);
      // Refreshes CustUtil from the map that setEnvValueBool has just updated.
      CustUtil.COMPILE_SUBCLASS = getCompileJavaClasses(false);
  }

  public boolean getCustomizeJavaCode(boolean bFromClarifyEnv) {
    return getEnvValueBool(CUSTOMIZE_JAVA_CODE, bFromClarifyEnv, true);
  }
  public void setCustomizeJavaCode(boolean bValue) {
    setEnvValueBool(CUSTOMIZE_JAVA_CODE, bValue, false);
  }

  public boolean getAutoUpdateCache(boolean bFromClarifyEnv) {
    return getEnvValueBool(AUTO_UPDATE_CACHE, bFromClarifyEnv, true);
  }
  public void setAutoUpdateCache(boolean bValue) {
    setEnvValueBool(AUTO_UPDATE_CACHE, bValue, false);
    // Besides storing the flag, switches the cache's automatic updating on or off at once.
    if(bValue)
    {
        CustCommonSrvrClient.enableAutomaticCacheUpdate();
    }
    else
    {
        CustCommonSrvrClient.disableAutomaticCacheUpdate();
    }
  }


  /**
   * Built from the cached JSP root plus CustUtil.WEBINF_LIB. An empty root gives "" instead of a
   * bare suffix.
   */
  public String getClfyJavaOutputDir() {
        String strRoot = getJSPRootLocation();
        if (CustUtil.isEmpty(strRoot)) {

        return "";
        }
        return getJSPRootLocation() + CustUtil.WEBINF_LIB;
  }
  public String getJarFilename() {
    return m_strJarFilename;
  }

  public String getDDEditorCmdLine() {
    String strMode = getEnvValue(DDEMODE, true);
          // A missing or empty mode becomes "", so callers get a string rather than null.
          if (CustUtil.isEmpty(strMode))   strMode = "";
          return strMode;
  }

    public boolean IsLoginToClfyDB() {

        // default is true.
      boolean bIsLoginToClfyDB = true;
      String strIsLoginToClfyDB = getEnvValue(LOGIN_TO_CLFY_DB, true);
         // Unlike the boolean parser, only "false" in any letter case turns this off; null, empty
         // or any other text leaves it true.
         if((strIsLoginToClfyDB != null) && (strIsLoginToClfyDB.toUpperCase().equals("FALSE"))) {
            bIsLoginToClfyDB = false;
         }

        return bIsLoginToClfyDB;
    }

    public String getPackagesToCache(boolean bFromClarifyEnv) {
        return getEnvValue(PACKAGES_TO_CACHE, bFromClarifyEnv);
    }
    public void setPackagesToCache(String strValue) {
        setEnvValue(PACKAGES_TO_CACHE, strValue, true);
    }


   public boolean getAutoPageClassUpdate(boolean bFromClarifyEnv) {
    return getEnvValueBool(AUTO_PAGE_CLASS_UPDATE, bFromClarifyEnv, true);
  }
  public void setAutoPageClassUpdate(boolean bValue) {
    setEnvValueBool(AUTO_PAGE_CLASS_UPDATE, bValue, false);
  }

  public String getJspSignID(boolean bFromClarifyEnv) {
        return getEnvValue(JSPSIGN_ID, bFromClarifyEnv);
    }
  public void setJspSignID(String strValue) {
        setEnvValue(JSPSIGN_ID, strValue, true);
    }

  public String getUserMode(boolean bFromClarifyEnv) {
        return getEnvValue(USER_MODE, bFromClarifyEnv);
    }
  public void setUserMode(String strValue) {
        setEnvValue(USER_MODE, strValue, true);
    }

  public String getCD1RootDirectory(boolean bFromClarifyEnv) {
        return getEnvValue(CD1_ROOT_DIRECTORY, bFromClarifyEnv);
    }
  public String getCD1RootDirectory() {

    // Unlike the other no-argument getters, this reads the file rather than the map, so it
    // reflects setCD1RootDirectory, which writes only the file.
    return getEnvValue(CD1_ROOT_DIRECTORY, true);
  }
  public void setCD1RootDirectory(String strDirectory) {
        setEnvValue(CD1_ROOT_DIRECTORY, strDirectory, true);
    }

  public String getCD2RootDirectory(boolean bFromClarifyEnv) {
        return getEnvValue(CD2_ROOT_DIRECTORY, bFromClarifyEnv);
    }
     public String getCD2RootDirectory() {

      // Also reads the file rather than the map, so it reflects setCD2RootDirectory, which writes
      // only the file.
      return getEnvValue(CD2_ROOT_DIRECTORY, true);
    }
  public void setCD2RootDirectory(String strDirectory) {
        setEnvValue(CD2_ROOT_DIRECTORY, strDirectory, true);
    }


}
