/*
 * Holds database version and environment details in protected fields and exposes them through
 * read-only getters. The string getters turn a null field into an empty string, so callers never
 * get null from them. Host name, IP address, instance and the initialized flag are static and
 * shared by every instance, while all other fields belong to each object. There are no setters, so
 * only subclasses or same-package code can fill the fields.
 */
package com.dalvatec.lpoms;

/**
 * An object that represents the version information
 * of the database.
 */

public class DdDbVersionInfo {

    /**
     * One version per data dictionary component, read by getComponentVer; the array has eleven
     * slots, so valid indexes are 0 to 10.
     */
    protected int[]     s_nCompntVersions = new int[11];
    protected int       s_nDBVer = 0;
    protected int       s_nDBSchemaVer = 0;
    /**
     * Stored as a long, but getLastUpdate casts it to int, so values above Integer.MAX_VALUE wrap;
     * for example, 2147483648 comes back as -2147483648.
     */
    protected long      s_nLastUpdate = 0;
    protected int       s_nClockUpdateFrequency;
    protected int       s_nMinPasswordLen = 0;
    protected String    s_lpszCustDbVer = null;
    protected String    s_lpszDBName = null;
    protected String    s_lpszDBMachine = null;
    protected String    s_lpszDBDriver = null;
    protected boolean   s_bUnicodeEnabled = false;
    protected String    s_MasterTZName = null;
    protected String    s_ServerTZName = null;
    protected String    s_UamsEnvKey = null;
    protected String    s_UamsAppId = null;
    protected String    s_UamsNameSpace = null;
    /**
     * Unlike the instance fields above, these static fields are shared by all instances.
     */
    protected static String s_lpszDBHostName = null;
    protected static String s_lpszDBHostIpAddr = null;
    protected static String s_lpszDBInst = null;
    protected static boolean m_bStaticInfoInitialized = false;


    public int     getDbVer() { return s_nDBVer; }
    public int     getSchemaVer() { return s_nDBSchemaVer; }
    public int     getLastUpdate() { return (int)s_nLastUpdate; }
    public int     getClockUpdFreq() { return s_nClockUpdateFrequency; }
    public int     getMinPasswordLen() { return s_nMinPasswordLen; }
    public boolean getUnicodeEnabled() { return s_bUnicodeEnabled; }
    public String  getCustDbVer() { return (s_lpszCustDbVer == null) ? "" : s_lpszCustDbVer; }
    public String  getDbName() { return (s_lpszDBName == null) ? "" : s_lpszDBName; }
    public String  getDbMachine() { return (s_lpszDBMachine == null) ? "" : s_lpszDBMachine; }
    public String  getDbDriver() { return (s_lpszDBDriver == null) ? "" : s_lpszDBDriver; }
    public String  getMasterTZName() { return (s_MasterTZName == null) ? "" : s_MasterTZName; }
    public String  getServerTZName() { return (s_ServerTZName == null) ? "" : s_ServerTZName; }
    public String  getUamsEnvKey() { return (s_UamsEnvKey == null) ? "" : s_UamsEnvKey; }
    public String  getUamsAppId() { return (s_UamsAppId == null) ? "" : s_UamsAppId; }
    public String  getUamsNameSpace() { return (s_UamsNameSpace == null) ? "" : s_UamsNameSpace; }
    public String  getDbHostName() { return (s_lpszDBHostName == null) ? "" : s_lpszDBHostName; }
    public String  getDbHostIpAddr() { return (s_lpszDBHostIpAddr == null) ? "" : s_lpszDBHostIpAddr; }
    public String  getDbInst() { return (s_lpszDBInst == null) ? "" : s_lpszDBInst; }

    /**
     * An idx outside 0 to 10 throws ArrayIndexOutOfBoundsException.
     */
    public int getComponentVer(int idx) { return s_nCompntVersions[idx]; }

}
