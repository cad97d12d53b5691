/*
 * Holds shared string literals and integer codes: configuration and property names, prefixes,
 * trace severity names, database type names, fixed-format date strings, event names and session
 * state numbers. Every field is public static final and initialised from a literal, so each is a
 * compile-time constant that the compiler inlines into classes that read it. A changed value
 * therefore takes effect in a dependent class only after that class is recompiled. The class keeps
 * no state, and its package-private constructor is the only one.
 */
package com.dalvatec.lpoms;

/**
 * UtlConstants is a utility class for cbo wide constants and string literals.
 */
public class UtlConstants {
   /**
    * Constants for use thru out the application
    */

   public static final String STR_UNKNOWN = "Unknown";
   /**
    * These plain words are compared or stored as exact text, so changing case or spelling changes
    * which stored values match.
    */
   public static final String STR_MASTER = "Master";
   /**
    * STR_INITDATE and STR_MSSQL_INITDATE are the same string, while STR_ORA_INITDATE writes that
    * same moment in a slash-separated layout.
    */
   public static final String STR_INITDATE = "1753-01-01 00:00:00";
   public static final String STR_MSSQL_INITDATE = "1753-01-01 00:00:00";
   public static final String STR_ORA_INITDATE = "01/01/1753 00:00:00";
   /**
    * STR_FINALDATE and the init dates follow the STR_ISO_DTFORMAT pattern, four-digit year first
    * with a 24-hour clock, so SimpleDateFormat with that pattern can parse them.
    */
   public static final String STR_FINALDATE = "4712-12-31 23:59:59";
   /**
    * The pattern uses MM for month and HH for 24-hour hours; writing mm or hh instead would read
    * minutes and a 12-hour clock.
    */
   public static final String STR_ISO_DTFORMAT = "yyyy-MM-dd HH:mm:ss";
   /**
    * The four levels High, Medium, Low and None are capitalised words, not numbers, so any
    * ordering between them must come from code that reads them.
    */
   public static final String STR_HIGH = "High";
   public static final String STR_MEDIUM = "Medium";
   public static final String STR_LOW = "Low";
   public static final String STR_NONE = "None";
   public static final String STR_PACKAGEID = "PackageId";
   public static final String STR_LOAD = "Load";
   public static final String STR_LOADCAPACITY = "LoadCapacity";

   /**
    * These names are property or setting labels whose text is compared exactly.
    */
   public static final String STR_SCRIPTID = "ScriptProgId";
   public static final String STR_ENABLED = "Enabled";
   public static final String STR_CHANNEL = "Channel";
   public static final String STR_CONNECTION = "Connection";
   public static final String STR_GLOBAL = "Global";
   public static final String STR_DCOMMTS = "DComMts";
   public static final String STR_CORBAM3 = "CorbaM3";

   /**
    * Names ending in a dot are prefixes meant to be joined with a further key; for example
    * STR_LOCALEPREFIX plus "x" gives "locale.x".
    */
   public static final String STR_LOCALEPREFIX = "locale.";
   public static final String STR_CONFIGPREFIX = "config_itm.";
   /**
    * These four are lower-case, underscore-separated names, unlike the capitalised setting names
    * around them.
    */
   public static final String STR_CONFIGVALUETYPE = "value_type";
   public static final String STR_CONFIGIVALUE = "i_value";
   public static final String STR_CONFIGFVALUE = "f_value";
   public static final String STR_CONFIGSTRVALUE = "str_value";
   public static final String STR_CURRENCYPREFIX = "currency.";
   public static final String STR_CURRENCYFORDISPLAY = "CurrencyForDisplay";
   public static final String STR_CURRENCYISOCODE = "ISOCode";
   public static final String STR_EXCHGRATEFORDISPLAY = "ExchgRateForDisplay";
   public static final String STR_SYMBOL = "Symbol";
   public static final String STR_SCALEDIGITS = "ScaleDigits";
   /**
    * The three trace language words are lower case, so a comparison must use the same case unless
    * it ignores case.
    */
   public static final String STR_TRACE_LOCAL_LANG = "local";
   public static final String STR_TRACE_ENGLISH_LANG = "english";
   public static final String STR_TRACE_BOTH_LANG = "both";

   /**
    * STR_USD holds the three-letter ISO 4217 code, and STR_USDSYMBOL holds the matching sign.
    */
   public static final String STR_USD = "USD";
   public static final String STR_USDSYMBOL = "$";

   /**
    * STR_MISCPREFIX is followed by misc setting names that include spaces, such as
    * STR_MISC_USERTIME, so code building keys from them must keep those spaces.
    */
   public static final String STR_MISCPREFIX = "misc.";
   public static final String STR_MISC_USERTIME = "user time format";
   public static final String STR_MISC_SITETIME = "site time format";
   public static final String STR_MISC_LPOMSTIME = "LPomsTime";
   public static final String STR_MISC_PPOMSTIME = "PPomsTime";
   public static final String STR_MISC_WINDOWSNEWLINE = "WindowsNewline";
   /**
    * The value is split across two lines for width only; it is one literal.
    */
   public static final String STR_MISC_DISABLE_MASTER_TIMEZONE =
           "DisableMasterTimezoneDisplay";
   public static final String STR_MISC_DESIGNMODE = "DesignMode";
   public static final String STR_MISC_NOSESSIONTIMEOUT = "NoSessionTimeout";
   public static final String STR_MISC_DBSCHEMAVER = "DbSchemaVer";
   public static final String STR_MISC_DBCUSTSCHEMAVER = "DbCustSchemaVer";

   public static final String STR_MISC_OBJIDORDER = "ObjidOrder";

   /**
    * Note the different texts: STR_MISC_UNICODEDB is "UnicodeDB" while STR_UNICODEDB further down
    * is "Unicode_Db".
    */
   public static final String STR_MISC_UNICODEDB = "UnicodeDB";
   public static final String STR_MISC_LOGIN_TYPE = "LoginType";
   public static final String STR_MISC_DATACHANGEEVENTS = "DataChangeEvents";
   public static final String STR_MISC_DISABLE_AUTH = "DisableAuthorization";

   public static final String STR_MISC_MODULE_VERSION_STRING = "ModuleVersionString";

   /**
    * STR_EMPTYVAL is the zero-length string, not null.
    */
   public static final String STR_EMPTYVAL = "";
   public static final String STR_ALL = "All";

   /**
    * These are file names with their extensions.
    */
   public static final String STR_CLARIFYENV = "clarify.env";
   public static final String STR_CLARIFYINSTALL = "clfyinst.ini";
   public static final String STR_CLARIFYENVXML = "ClarifyEnv.xml";
   public static final String STR_USER = "User";

   public static final String STR_DISPLAY_MASTER_TIME_ZONE = 
                              "display_mstr_time_zone";

   /**
    * Database and driver names differ in case, for example "MSSql65" against "Mssql70". Exact
    * comparisons must match that case.
    */
   public static final String STR_OLEDB = "OleDB";
   public static final String STR_OLEDBODBC = "OleDBOdbc";

   public static final String STR_POMS = "Poms";
   public static final String STR_ODBC = "Odbc";
   public static final String STR_ORACLE = "Oracle";
   public static final String STR_CTLIB = "Sybase";
   public static final String STR_SQLSERVER65 = "MSSql65";
   public static final String STR_SQLSERVER70 = "Mssql70";
   public static final String STR_ORACLE70 = "Oracle70";
   public static final String STR_ORACLE80 = "Oracle80";
   public static final String STR_ORACLE90 = "Oracle90";
   public static final String STR_DB2_60 = "DB2_60";
   public static final String STR_DB2_81 = "DB2_81";
   public static final String STR_SYBASE12 = "Sybase12";
   public static final String STR_DBO = "dbo";

   public static final String STR_GENERIC = "Generic";

   // footprint constants
   public static final String STR_ROOTKEY = "SOFTWARE\\Clarify\\CBO";
   public static final String STR_CLFYLOGKEY = "SOFTWARE\\Clarify\\CBO\\ClfyLog";
   public static final String STR_INSTALLATION = "Installation";
   public static final String STR_CONFIGURATION = "Configuration";
   public static final String STR_INSTALLDIR = "InstallDir";
   public static final String STR_BINDIR = "BinDir";
   public static final String STR_SHOWLOGWINDOW = "ShowLogWindow";
   public static final String STR_METRICS = "Metrics";
   public static final String STR_LOADBALREFRESH = "LoadBalanceRefresh";
   public static final String STR_CONSOLEREFRESH = "ConsoleRefresh";

   // bos session properties
   public static final String STR_LOADBALANCE = "Loadbalancing";

   // bos session properties
   public static final String STR_LOCAL = "Local";
   /**
    * These connection-location names mix cases and underscores, e.g. "Local_COM", and are matched
    * as written.
    */
   public static final String STR_INPROC = "InProc";
   public static final String STR_LOCAL_COM = "Local_COM";
   public static final String STR_REMOTE_COM = "Remote_COM";
   public static final String STR_REMOTE_WLE = "Remote_WLE";
   public static final String STR_REMOTE_TUX = "Remote_TUX";


   /*-
    * Common Database and Dialog Fields
    */
   public static final String STR_NAME = "Name";
   /**
    * Names of shared database and dialog fields, capitalised with no separator apart from a few
    * with underscores.
    */
   public static final String STR_WORKSTATION = "WorkStation";
   public static final String STR_SERVER = "Server";
   public static final String STR_DATAACCESSLOCATION = "DataAccessLocation";
   public static final String STR_BOLOCATION = "BoLocation";
   public static final String STR_MACHINEROLE = "MachineRole";
   /**
    * STR_UNICODEDB and STR_UTF8 both use a Unicode_ prefix; odd names such as STR_UTF8 stand as
    * written.
    */
   public static final String STR_UNICODEDB = "Unicode_Db";
   public static final String STR_UTF8 = "Unicode_App";
   public static final String STR_CHARSETCONVERT = "CharsetConvert";


   // constants used for the user workstation dialog
   public static final String STR_VENDOR_PACKAGE = "VENDOR_PACKAGE";
   /**
    * The two package names are upper case with underscores, unlike the other field names here.
    */
   public static final String STR_USER_PACKAGE = "USER_PACKAGE";

   public static final String STR_TRACEMETHODS = "TraceMethods";
   public static final String STR_TRACEFILEPATH = "TraceFilePath";

   public static final String STR_TRACE = "Trace";
   public static final String STR_TRACEKEYS = "TraceKeys";
   public static final String STR_TRACE_USERS = "TraceUsers";
   public static final String STR_TRACELANGUAGE = "TraceLanguage";
   /**
    * STR_TRACEDEBUG ends with a dot and so acts as a prefix for further names.
    */
   public static final String STR_TRACEDEBUG = "debug.";
   public static final String STR_SESSIONAFFINITY = "SessionAffinity";
   public static final String STR_SESSIONENCRYPTKEY = "SessionEncryptKey";
   public static final String STR_CLR_LOC = "CLR_LOC";
   public static final String STR_TIMEZONE = "Timezone";

   /**
    * The same text as STR_MISC_DATACHANGEEVENTS, but held in a separate constant, so changing one
    * leaves the other as is.
    */
   public static final String STR_DATACHANGEEVENTS = "DataChangeEvents";

   public static final String STR_TRACELEAK = "trace_leak";

   public static final String STR_SEVERITYLEVEL = "TraceSeverity";
   /**
    * The default severity is the same text as STR_SEVERITY_LEVEL_INFO. Each level name is upper
    * case.
    */
   public static final String STR_DEFAULT_SEVERITY_LEVEL = "INFO";
   public static final String STR_SEVERITY_LEVEL_SEVERE = "SEVERE";
   public static final String STR_SEVERITY_LEVEL_WARNING = "WARNING";
   public static final String STR_SEVERITY_LEVEL_INFO = "INFO";
   public static final String STR_SEVERITY_LEVEL_CONFIG = "CONFIG";
   public static final String STR_SEVERITY_LEVEL_DEBUG = "DEBUG";



   public static final String STR_PREDEF_LICTYPE = "Predefined_Lic_Type";
   public static final String STR_LICTRACE = "LicTrace";

   /**
    * This name is dot-qualified as a whole, unlike the short names elsewhere in this class.
    */
   public static final String STR_LICENSE_CACHE_UPDATE =
           "com.dalvatec.cbo.LicenseCacheUpdatePeriodSec";

   public static final String STR_BOSSESSION_HANDLE_HEARTBEAT =
           "BosSessionHandleHeartBeat";

   public static final String STR_HEARTBEAT_POLLER = "HeartbeatPoller";

   /**
    * Connection setting names. STR_DBPASSWORD and STR_JNDI_PASSWORD name where a password is
    * stored and hold no password themselves.
    */
   public static final String STR_APPSERVERS = "AppServers";
   public static final String STR_DBDRIVER = "Db_Driver";
   public static final String STR_DBTYPE = "Db_Type";
   public static final String STR_DBPASSWORD = "Db_Password";
   public static final String STR_LOGINNAME = "Login_Name";
   public static final String STR_JDBC_SERVER = "jdbc_db_server";
   public static final String STR_JDBC_PORT = "jdbc_db_port";
   public static final String STR_JDBC_DB_NAME = "jdbc_db_name";
   public static final String STR_JNDI_DATA_SOURCE = "app_server_datasource";
   /**
    * Split across two lines only for width; the text has the form "app_server_nonxa_datasource".
    */
   public static final String STR_JNDI_NONXA_DATA_SOURCE =
           "app_server_nonxa_datasource";
   public static final String STR_JNDI_LOGIN = "app_server_login_name";
   public static final String STR_JNDI_PASSWORD = "app_server_password";
   public static final String STR_JDBC_URL_ENABLE = "jdbc_url_enable";
   public static final String STR_JDBC_URL = "jdbc_url";
   public static final String STR_ENCRYPTPASSWORD = "EncryptPassword";
   public static final String STR_DBCONNPOOLSIZE = "Db_connpoolsize";
   public static final String STR_DBSESSIONTIMEOUT = "Db_SessionTimeout";
   public static final String STR_STATELESSTIMEOUT = "Stateless_Timeout";
   public static final String STR_BYPASSAUTHENTICATION = "ByPassAuthentication";

   public static final String STR_PREDEF_USERNAME = "Predef_User_Name";
   public static final String STR_PREDEF_USERPASSWORD = "Predef_User_Password";

   // common advanced properties
   public static final String STR_TUXREFRESHCOUNT = "Tuxrefresh_Count";
   /**
    * These names are upper case, as they appear in their source settings.
    */
   public static final String STR_WSNADDR = "WSNADDR";
   public static final String STR_FLDTBLDIR = "FLDTBLDIR32";
   public static final String STR_FIELDTBLS = "FIELDTBLS32";
   public static final String STR_CLOCKUPDATEFREQUENCY =
           "Clock_Update_Frequency";
   public static final String STR_OBJIDCACHESIZE = "ObjidCacheSize";
   public static final String STR_OBJIDCACHEREUSE = "ObjidCacheReuse";

   public static final String STR_BLOBMAXMB = "BlobMaxMB";

   public static final String STR_ORACLESQLTRACEON = "oracle_sql_trace_on";

   public static final String STR_DBTHREADSYNC = "Db_ThreadSync";
   public static final String STR_DBPROGID = "Db_ProgId";
   public static final String STR_DBBATCH = "Db_Batch";
   public static final String STR_DBPARAMETERIZE = "Db_Parameterize";

   public static final String STR_SINGLEPROC = "SingleProcessorAffinity";

   // diagnostic counter and cbo performance metric trace
   public static final String STR_DIAGCOUNTER = "DiagCounter";
   public static final String STR_TRACECBOPERF = "TraceCboPerf";

   public static final String STR_ENABLECUSTOMSCRIPT = "CustomEvents";
   public static final String STR_JAVA = "Java";
   public static final String STR_ACTIVEX = "ActiveX";

   // Refresh Constants for LPoms
   public static final String STR_LPMEVENTENV =
           "ClarifyCBOLPMRefreshEnvEvent";
   public static final String STR_LPMEVENTDATADICT =
           "ClarifyCBOLPMRefreshDictEvent";
   public static final String STR_BOSEVENTENV =
           "ClarifyCBOBOSRefreshEnvEvent";
   public static final String STR_BOSEVENTDATADICT =
           "ClarifyCBOBOSRefreshDictEvent";

   /**
    * A marker word in upper case with underscores.
    */
   public static final String STR_CHOICE_NOT_APPLICABLE =
           "CHOICE_NOT_APPLICABLE";


   // Session State
   public static final int S_INIT = 10;
   /**
    * The session states take the consecutive values 10 to 18 with no repeats, so each state stays
    * distinct; a new state must take an unused number.
    */
   public static final int S_RUNNING = 11;

   // ## assign more states that make sense to application.
   public static final int S_USERSTATE1 = 12;
   public static final int S_USERSTATE2 = 13;
   public static final int S_USERSTATE3 = 14;
   public static final int S_USERSTATE4 = 15;

   public static final int S_STOPPING = 16;
   public static final int S_STOPPED = 17;
   public static final int S_DONE = 18;

   /**
    * Package-private, so only classes in this package can create an instance, which holds nothing
    * since every field is static.
    */
   UtlConstants() {
   }
}
