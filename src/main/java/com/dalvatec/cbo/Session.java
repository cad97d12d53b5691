package com.dalvatec.cbo;

import mellano.core.AppFramework;
import mellano.core.CoreSession;
import mellano.core.CoreSessionCloseListener;

import com.dalvatec.lpoms.Clock;
import com.dalvatec.lpoms.DataDictTimezone;
import com.dalvatec.lpoms.DataDictionary;
import com.dalvatec.lpoms.DdTimezoneCompnt;
import com.dalvatec.lpoms.LPoms;
import com.dalvatec.xvobase.ClfyObjid;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicLong;

import javax.security.auth.Subject;

/**
 * This class is the main interface to Mellano CLFY. The typical use of
 * this class is to provide access to Mellano CLFY functionalities to Java
 * developers. It provides limited function capabilities as compared to
 * the Mellano CLFY component Session, but it can be used to develop
 * an infrastructure based on the Mellano CLFY API, in case the Java
 * environment controls the execution and triggers or uses Mellano CLFY
 * functionalities.
 * <h3>
 * Initialising</h3>
 * 
 * Session will always be created
 * through Application, as shown in this code
 * fragment:
 * <BR><PRE>
 *     Application crmApp = new Application();
 *     crmApp.initialize();
 *     Session crmSession = crmApp.createSession();
 * </PRE>
 * When all tasks are completed, execute this code fragment to release the
 * session and application objects:
 * <BR><PRE>
 *     crmSession.release();
 *     crmSession = null;
 *     crmApp.release();
 *     crmApp = null;
 * </PRE>
 * The default login type uses the default login method (alias) for a user.
 * Any switch of user requires a new creation of a session object, but not
 * a new creation of an application object. Multi-thread access is possible,
 * but caution is important to avoid non-authorised access to data. Do NOT
 * use one Session object from different threads, unless proper locking
 * is guaranteed at all times.
 * <P>
 * In order to close database connections and free cursors in the database
 * environment, you must use methods of the Session object.
 * 
 */
public class Session
      implements
         Serializable,
         IJniDummy,
         CoreSession
{

   public final static int OPTYPE_FUNCTION					= 0;
   public final static int OPTYPE_VIEW					    = 1;
   public final static int OPTYPE_BEAN						 = 2;
   public final static int OPTYPE_SERVICE					 = 3;
   public final static int OPTYPE_PROCESS					 = 4;
   public final static int OPTYPE_SCRIPT					 = 5;
   public final static int OPTYPE_CLFY_CHOICE         = 6;
   public final static int OPTYPE_USER_CHOICE			 = 7;
   public final static int OPTYPE_TRANSITION				 = 8;
   public final static String OPTYPE_FUNCTION_STR	   = "FUNCTION";
   public final static String OPTYPE_VIEW_STR 			 = "VIEW";
   public final static String OPTYPE_BEAN_STR				 = "BEAN";
   public final static String OPTYPE_SERVICE_STR		    = "SERVICE";
   public final static String OPTYPE_PROCESS_STR		    = "PROCESS";
   public final static String OPTYPE_SCRIPT_STR			 = "SCRIPT";
   public final static String OPTYPE_CLFY_CHOICE_STR	 = "CLFY_CHOICE";
   public final static String OPTYPE_USER_CHOICE_STR	 = "USER_CHOICE";
   public final static String OPTYPE_TRANSITION_STR  	 = "TRANSITION";

   private static final int CBOMETHODID_SESSION_TRACE_BEANMETHOD = 255;

   private static long g_LastTraceTime = 0;

   private static final String CONFIG_ITEM_MODULEVERSION = "$MODULEVERSION";
   private static String g_CboModuleVersionString = null;
   private static String g_ThisHostName = "";
   private static int g_ModuleVersionConflictCount = 0;

   private static String s_PredefinedLoginTicket = null;
   private static long s_PredefinedLoginTicketExpiresAt;
   private static final long PREDEFINED_LOGIN_TICKET_EXPIRY_TOLERANCE = 30 * 60 * 1000;
   private static final int SUPPRESS_PREDEFINED_LOGIN_IMPL = -4999;
   // Guards creation of the shared predefined login ticket
   private static final Object s_PredefinedLoginLatch = new Object();
   private static long s_PredefinedLoginTicketTimeoutDuration = -1;
   private boolean m_IsPredefinedLogin = false;
   private transient ThreadLocal<Boolean> m_IsRenewingPredefinedLoginTicket = new ThreadLocal<Boolean>() {

    	@Override
    	protected Boolean initialValue(){
    	  return Boolean.FALSE;
    	}

    };

   // Cache Objects
   private Map cachedIsTableNamesMap = new HashMap();

   public final static String SKIP_INVALIDATE_TICKET = "CRM_SKIP_INVALIDATE_TICKET";

   public Session( KJniDisp newDisp, Application app, String sessionKey )
   {
      m_App = app;
      m_appCreated = false;

      m_Disp = newDisp;

      m_Disp.setSyncNative( this );
      m_DispInitialised = true;

      m_CoreSessionListeners = new Vector();

      m_timeStampList = null;
      m_SessionThreadContexts = null;
      m_RqstCtxMap = new Hashtable();
      m_FormMap = new Hashtable();

      createRequestContexts();

      if (null != sessionKey && sessionKey.length() > 0) {
         restoreSession(sessionKey);
      } else {
         if (null != m_App) {
            // get the trace string from the application configuration
            String strTrace = getApp().getEnvConfigItem("trace", "");
            String strTraceKeys = getApp().getEnvConfigItem("tracekeys","");
            String strSeverity = getApp().getEnvConfigItem("TraceSeverity","INFO");
            KTrace.getInstance().refreshTraceCache(strTrace,strTraceKeys,strSeverity);
         }
      }
   }

   public Session( KJniDisp newDisp, Application app )
   {
      this(newDisp, app, null);
   }

   /**
    * This method is used to retrieve the value of an item from the
    * underlying
    * Mellano CLFY Session component. Possible values for "selection" are the
    * following predefined strings. Note: Only read-only access is possible
    * for the values listed; use the setItem method to change
    * them. In addition, the names of fields in global variables for external
    * applications can be passed. The names of these global variable fields
    * must start with the prefix "user.", for example
    * "user.current_page_url".
    * 
    * 
    * <table BORDER="1" width="100%">
    *   <tr>
    *     <td width="65%">
    *       Session
    *     Status
    *       Constants</td>
    *     <td width="35%">
    *       Return From setItem/getItem</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       LOGIN_NONE</td>
    *     <td width="35%">
    *       There is currently no user logged on.</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       LOGIN_INVALID</td>
    *     <td width="35%">
    *       The login process has failed.</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       LOGIN_VALID</td>
    *     <td width="35%">
    *       A user has been logged on successfully.</td>
    *   </tr>
    * </table>
    * 
    * <p>
    * <p>
    * <table border="1" width="100%">
    *   <tr>
    *     <td width="65%">
    *       Session
    *       Item Strings</td>
    *     <td width="35%">
    *       Getting/Setting</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Status</td>
    *     <td width="35%">
    *       G</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       SessionId</td>
    *     <td width="35%">
    *       S</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       LastItemId_</td>
    *     <td width="35%">
    *       G</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       CallBackCount_</td>
    *     <td width="35%">
    *       G</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       ErrorInfo</td>
    *     <td width="35%">
    *       G</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Item.Name, where Item is one of the following items:</td>
    *     <td width="35%">
    *       G/S<br>
    *       Note: Direct setting of values is used mainly for testing
    *       purposes<br>
    *       or special requirements to fool the system.</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Item.IdFld_</td>
    *     <td width="35%">
    *       G/S</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Item.Field_</td>
    *     <td width="35%">
    *       G/S</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Item.Table_</td>
    *     <td width="35%">
    *       G/S</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Item.Group_</td>
    *     <td width="35%">
    *       G/S</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Item.Seq_</td>
    *     <td width="35%">
    *       G/S</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Item.GrpFld_</td>
    *     <td width="35%">
    *       G/S</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Item.ObjType_</td>
    *     <td width="35%">
    *       G/S</td>
    *   </tr>
    * </table>
    * 
    * <p>
    * <table border="1" width="100%">
    *   <tr>
    *     <td width="65%">
    *       Session
    *       VM Property Strings</td>
    *     <td width="35%">
    *       Getting/Setting</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       ProjectName</td>
    *     <td width="35%">
    *       G</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       ProjectPath</td>
    *     <td width="35%">
    *       G</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       StartPage</td>
    *     <td width="35%">
    *       G</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       StartCheckStatusOnLogin</td>
    *     <td width="35%">
    *       G</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Item.Value_</td>
    *     <td width="35%">
    *       G</td>
    *   </tr>
    * </table>
    * 
    * <p>
    * <table border="1" width="100%">
    *   <tr>
    *     <td width="65%">
    *       Session
    *       User Field
    *       Names</td>
    *     <td width="35%">
    *       Getting/Setting</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Name of field in global variable</td>
    *     <td width="35%">
    *       G/S</td>
    *   </tr>
    * </table>
    * 
    * <P>
    * <table border="1" width="100%">
    *   <tr>
    *     <td width="65%">
    *       Session
    *       Locale Information
    *       Names</td>
    *     <td width="35%">
    *       Getting/Setting</td>
    *     <td width="35%">
    *       Data Type</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.CodePage</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       String</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.DateFormat</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       VARIANT</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.DateSeparator</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       String<br>
    *       </td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.DateString</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       String</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.DateTimeFormat</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       VARIANT</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.DateTimeValue</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       Date</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.DaylightSavingName</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       String</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.DefaultWebCharset</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       String</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.DecimalSeparator</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       String</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.DeltaTime</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       String</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.KeepSignOnNegativeAmounts</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       long</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.KeepSignOnNegativeDeltaTimes</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       long</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.KeepSignOnNegativeNumbers</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       long</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.KeepSignOnNegativeValues</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       long</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.Lcid</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       long</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.javaLocale</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       Object</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.Name</td>
    *     <td width="35%">
    *       G/S</td>
    *     <td width="35%">
    *       String</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.NormalizationName</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       String</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.NumberValue1</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       Double</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.NumberValue2</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       Double</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.ShortTimeFormat</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       Object</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.StandardTimeName</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       String</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.ThousandSeparator</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       String</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.TimeSeparator</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       String</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.TimeStringBaseSpan</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       String</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.TimeZone</td>
    *     <td width="35%">
    *       G/S</td>
    *     <td width="35%">
    *       String</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.UseAMPMFormat</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       long</td>
    *   </tr>
    *   <tr>
    *     <td width="65%">
    *       Locale.WeekFormat</td>
    *     <td width="35%">
    *       G</td>
    *     <td width="35%">
    *       Object</td>
    *   </tr>
    * </table>
    * 
    * @param selection
    *           The item, see lists of possible values above.
    * @return The requested value to Java.
    */
   public synchronized Object getItem( String selection )
   {
      Object myObject;
      checkSession();

      if ( selection.compareToIgnoreCase( "Locale.JavaLocale" ) == 0 )
      {
         String strLocaleName = getItem( "Locale.Name" ).toString();

         if ( strLocaleName == null || strLocaleName.length() < 2)
         {
            // No locale-name -- Initialize java default
            return Locale.getDefault();
         }
         else
         {
            if (  ( strLocaleName.compareToIgnoreCase( "SystemLocale" ) == 0 )
               )
            {
               /* For a specific value this is the actual default locale */
               return Locale.getDefault();
            }

            String strLanguage = strLocaleName.substring( 0, 2 );
            String strCountry = (strLocaleName.length() >= 5) ? strLocaleName.substring( 3, 5 ) : "";

            return new Locale( strLanguage, strCountry );
         }
      }

      myObject = m_Disp.invokeObject( KJniDisp.CBOMETHODID_SESSION_GET_ITEM, new Object[]
      {
         selection
      } );

      if ( !(myObject instanceof KCboEmpty) && !(myObject instanceof KCboNull) )
         return myObject;
      else
         return null;
   }

   /**
    * This method is used to set the value of an item in the underlying
    * Vantive
    * Session component. See getItem for item fields that
    * can be changed; then, in the documentation, the fields are marked
    * explicitly in the property part of the field description.
    * <p>
    * Note:
    * To change session parameter values, which are used to connect to the
    * database, you must explicitly disconnect the current database connection.
    * See the Application.Disconnect method of the CLFY Application object.
    * 
    * 
    * @param selection
    *           The item, see lists of possible values in getItem.
    * @param newValue
    *           The new value to set.
    */
   public void setItem( String selection, Object newValue )
   {
      checkSession();
      if ( newValue instanceof String )
      {
         String strVal = (String) newValue;
         if ( selection != null && selection.equalsIgnoreCase( "locale.timezone" ) )
         {
            newValue = getCrmTzName( strVal );
         }
      }

      m_Disp.invokeInt( KJniDisp.CBOMETHODID_SESSION_SET_ITEM, new Object[]
      {
         selection, newValue
      } );
   }

   /**
    * This method is used to set the value of an item in the underlying
    * Mellano CLFY Session component. See getItem for item fields that
    * can be changed; then, in the documentation, the fields are marked
    * explicitly in the property part of the field description.
    * <p>
    * Note:
    * To change session parameter values, which are used to connect to the
    * database, you must explicitly disconnect the current database connection.
    * See the Application.Disconnect method of the CLFY Application object.
    * 
    * 
    * @param selection
    *           The item, see lists of possible values in getItem.
    * @param newValue
    *           The new value to set.
    */
   public void setItem( String selection, int newValue )
   {
      checkSession();

      Integer nVal = new Integer( newValue );
      m_Disp.invokeInt( KJniDisp.CBOMETHODID_SESSION_SET_ITEM, new Object[]
      {
         selection, nVal
      } );
   }

   /**
    * This method is used to set the value of an item in the underlying
    * Vantive
    * Session component. See getItem for item fields that
    * can be changed; then, in the documentation, the fields are marked
    * explicitly in the property part of the field description.
    * <p>
    * Note:
    * To change session parameter values, which are used to connect to the
    * database, you must explicitly disconnect the current database connection.
    * See the Application.Disconnect method of the CLFY Application object.
    * 
    * 
    * @param selection
    *           The item, see lists of possible values in getItem.
    * @param newValue
    *           The new value to set.
    */
   public void setItem( String selection, double newValue )
   {
      checkSession();

      Double nVal = new Double( newValue );
      m_Disp.invokeInt( KJniDisp.CBOMETHODID_SESSION_SET_ITEM, new Object[]
      {
         selection, nVal
      } );
   }

   /**
    * This method is used to set the value of an item in the underlying
    * Vantive
    * Session component. See getItem for item fields that
    * can be changed; then, in the documentation, the fields are marked
    * explicitly in the property part of the field description.
    * <p>
    * Note:
    * To change session parameter values, which are used to connect to the
    * database, you must explicitly disconnect the current database connection.
    * See the Application.Disconnect method of the CLFY Application object.
    * 
    * 
    * @param selection
    *           The item, see lists of possible values in getItem.
    * @param newValue
    *           The new value to set.
    */
   public void setItem( String selection, boolean newValue )
   {
      checkSession();

      Boolean nVal = new Boolean( newValue );
      m_Disp.invokeInt( KJniDisp.CBOMETHODID_SESSION_SET_ITEM, new Object[]
      {
         selection, nVal
      } );
   }

   void setHostContext()
   {
      checkSession();
      m_Disp.invokeInt( KJniDisp.CBOMETHODID_SESSION_SET_HOSTCONTEXT, new Object[]
      {
         this, m_Disp
      } );
   }

   /**
    * This method is used to retrieve the session ID from the
    * underlying
    * Mellano CLFY Session component. This ID enables you to identify and synchronise
    * Java applications with Mellano CLFY Session objects.
    * 
    * 
    * @return The session ID.
    */
   public String getSessionId()
   {
      checkSession();

      String mySessionId = m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_GET_SESSION_ID, null );
      StringBuffer strBuffer = new StringBuffer(mySessionId);
      if (null != serializedSubject)
         strBuffer.append(";;").append(serializedSubject);
      
      String strTicket = getAsmTicket();
      if (strTicket != null && strTicket.length() > 0) {
    	  appendTicket(strBuffer, strTicket);
      }
      return strBuffer.toString();
   }

   static void appendTicket(StringBuffer buffer, String ticket) {
      buffer.append("$$").append(ticket);
   }
   
   /**
    * This method is used to set the session ID for the
    * underlying
    * Vantive
    * Session component. Once the session ID is set, the Java Session object
    * and session ID can sync/back-sync Vantive Session objects.
    * <p>
    * Note:
    * To change session parameter values, which are used to connect to a
    * database, you must explicitly disconnect the current database connection.
    * See the Application.Disconnect method of the Vantive Application object.
    * 
    * 
    * @param nNewValue
    *           The session ID.
    */
   public void setSessionId( String nNewValue )
   {
      checkSession();
      
      restoreSession( nNewValue );

      setHostContext();
   }

   public boolean getJScript()
   {
      checkSession();

      return m_Disp.invokeBoolean( KJniDisp.CBOMETHODID_SESSION_GET_JSCRIPT, null );
   }

   public void setJScript( boolean bNewValue )
   {
      checkSession();

      Boolean val = new Boolean( bNewValue );
      m_Disp.invokeInt( KJniDisp.CBOMETHODID_SESSION_SET_JSCRIPT, new Object[]
      {
         val
      } );
   }

   /**
    * This method is used to localise a current Java object by
    * syncing/back-syncing the Locale and TimeZone values of the underlying
    * Mellano CLFY Session object.
    * <p>
    * In addition, to localise an application, developers must fill the
    * Localization object with application-specific entries. .NET offers for
    * this work the File -&gt; New -&gt; File -&gt; Localise feature, which can
    * be tricky if varying parts of the screen are displayed to an end user.
    * In this case, a set of expression statements must be used to investigate
    * the values of a Locale object and to decide which text version of a globe
    * must be displayed for the end user.
    * <p>
    * Example:
    * <table BORDER="1" width="100%">
    *   <tr>
    *     <td bgcolor="#C0C0C0" valign="top">
    *       <b><u>.NET</u></b></td>
    *     <td valign="top">
    *       expr. ((((Session)Session)[&quot;Locale.Lanuage&quot;] == &quot;de&quot;) ?
    *       &quot;Deutsch&quot; : ((((Session)Session)[&quot;Locale.Lanuage&quot;] ==
    *       &quot;fr&quot;) ? &quot;Francais&quot; : &quot;English&quot;))</td>
    *   </tr>
    * </table>
    * 
    * @param pHttpAcceptLanguage
    *           The HTTP header telling the browser language, see HTTP 1.1
    *           specification.
    * @param pTimeZone
    *           Timezone Information.
    * @return The success status.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               setLocale
    */
   public boolean setLocale( String pHttpAcceptLanguage, String pTimeZone )
   {
      checkSession();
      return setLocale( pHttpAcceptLanguage, pTimeZone, "" );
   }

   /**
    * This method is used to localise a current Java object by
    * syncing/back-syncing the Locale and TimeZone values of Mellano CLFY
    * Session object.
    * <p>
    * In addition, to localise an application, developers must fill the
    * Localization object with application-specific entries. .NET offers for
    * this work the File -&gt; New -&gt; File -&gt; Localise feature, which can
    * be tricky if varying parts of the screen are displayed to the end user.
    * In this case, a set of expression statements must be used to investigate
    * the values of a Locale object and to decide which text version of a globe
    * must be displayed for the end user.
    * <p>
    * Example:
    * <table BORDER="1" width="100%">
    *   <tr>
    *     <td bgcolor="#C0C0C0" valign="top">
    *       <b><u>.NET</u></b></td>
    *     <td valign="top">
    *       expr. ((((Session)Session)[&quot;Locale.Lanuage&quot;] == &quot;de&quot;) ?
    *       &quot;Deutsch&quot; : ((((Session)Session)[&quot;Locale.Lanuage&quot;] ==
    *       &quot;fr&quot;) ? &quot;Francais&quot; : &quot;English&quot;))</td>
    *   </tr>
    * </table>
    * 
    * @param pHttpAcceptLanguage
    *           The HTTP header telling the browser language, see HTTP 1.1
    *           specification.
    * @param pTimeZone
    *           Timezone Information.
    * @param CountryCode
    *           Country Code Information.
    * @return The success status.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               setLocale
    */
   public boolean setLocale( String pHttpAcceptLanguage, String pTimeZone,
         String CountryCode )
   {
      checkSession();
      if ( pTimeZone != null && pTimeZone.length() > 0 )
      {
         pTimeZone = getCrmTzName( pTimeZone );
      }

      return m_Disp.invokeBoolean( KJniDisp.CBOMETHODID_SESSION_SET_LOCALE, new Object[]
      {
         pHttpAcceptLanguage, pTimeZone, CountryCode
      } );
   }

   /**
    * This method is used to set or change a password in Mellano CLFY. If the new
    * password is empty, the password is cleared.
    * <p>
    * Note:
    * The password must be confirmed to avoid typing errors. You can use the
    * verifyPassword method after the password is changed or created.
    * 
    * 
    * 
    * @param objid
    *           The objid for the employee or contact.
    * @param loginName
    *           The user's login name or an empty string for contacts.
    * @param passWord
    *           The new password.
    * @param vWebUser
    *           If true, this is a web user; otherwise, it is a regular user.
    *           Default is false.
    */
   public void setPassword( String objid, String loginName, String passWord,
         boolean vWebUser )
   {
      checkSession();

      Boolean bVal = new Boolean( vWebUser );
      m_Disp.invokeInt( KJniDisp.CBOMETHODID_SESSION_SET_PASSWORD, new Object[]
      {
         objid, loginName, passWord, bVal
      } );
   }

   /**
    * This method is used to set or change a password in the Mellano CLFY
    * database by specifying a web or non-web user. If the new password is
    * empty, the password is cleared.
    * <p>
    * Note:
    * The password must be confirmed to avoid typing errors. Use the
    * verifyPassword method after the password is changed or created.
    * 
    * @exception Any
    *               exceptions that occurred during the processing of
    *               setPassword
    */
   public void setPassword( String objid, String loginName, String passWord )
   {
      setPassword( objid, loginName, passWord, false );
   }

   /**
    * This method is used to pass a list of locale names back to Java. It
    * is typically used in connection with localising an application.
    * 
    * 
    * @param nNameFlags
    *           The name options for display, see the description of Mellano
    *           CLFY GetNameList method.
    * @return The list of locale names.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               getLocaleNameList
    * 
    */
   public String getLocaleNameList( int nNameFlags )
   {
      checkSession();
      Integer iValue = new Integer( nNameFlags );
      return m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_GET_LOCALE_NAME_LIST, new Object[]
      {
         iValue
      } );
   }

   /**
    * This method is used to pass a list of common Mellano CLFY internal character
    * names back to Java. It is typically used in connection with internal
    * purposes.
    * 
    * @param iLCID
    *           Important for mapping a Lcid number. For example, a German
    *           Locale passes
    *           1031 in a hex number. See the .Net MSDN topic "Locale Identifier
    *           (Hex)"
    *           to look this up. Note that in the Mellano CLFY database, it is a
    *           string
    *           value (1031) and must passed as a Java int 0x0407.
    * @return The Character Set String.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               getCharSetList
    * 
    */
   public String getCharsetName( int iLCID )
   {
      checkSession();
      Integer iValue = new Integer( iLCID );
      return m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_GET_CHARSET_NAME, new Object[]
      {
         iValue
      } );

   }

   /**
    * This method is used to return the name of a COM class that is mapped
    * to the fully qualified Java class name from the config_itm object.
    * 
    * 
    * @param strClass
    *           The name of the COM class that needs to be translated.
    * @return The name of the Java class to which strClass is mapped.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               getMappedClassName
    * 
    */
   public String getMappedClassName( String strClass )
   {
      checkSession();
      return m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_GET_MAPPED_CLASS, new Object[]
      {
         strClass, getApp().getApplicationId()
      } );
   }

   /**
    * This method is used to return a list of currencies from the Mellano
    * CLFY
    * database for use as a choice list. It assumes the current online database
    * connection.
    * 
    * 
    * @return The list of currencies.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               getCurrencyNameList
    * 
    */
   public String getCurrencyNameList()
   {
      checkSession();
      return m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_GET_CURRENCY_NAME_LIST, null );
   }

   /**
    * This method is used to return the user-defined data objects for
    * choice lists from the Mellano CLFY database. The data fields follow this
    * pattern:
    * <dl>
    * <dd><code>aaaaa=bbbbb=cccccc</code></dd>
    * </dl>
    * &nbsp;
    * 
    * <table BORDER="1" width="80%">
    *   <tr>
    *     <td width="35%" bgcolor="#C0C0C0">
    *       aaaaa</td>
    *     <td width="65%">
    *       The language-dependent text.</td>
    *   </tr>
    *   <tr>
    *     <td width="35%" bgcolor="#C0C0C0">
    *       bbbbb</td>
    *     <td width="65%">
    *       The language independent key value.</td>
    *   </tr>
    *   <tr>
    *     <td width="35%" bgcolor="#C0C0C0">
    *       cccccc</td>
    *     <td width="65%">
    *       The ObjId for the data.</td>
    *   </tr>
    * </table>
    * 
    * 
    * <P>
    * The choice lists are returned as follows:
    * <dl>
    * <dd>
    * &nbsp;</dd>
    * <dd>
    * <code>Field [TAB] FieldResult [LF]</code></dd>
    * <dd>
    * <code>Field [TAB] FieldResult [LF]</code></dd>
    * <dd>
    * <code>Table [TAB] FieldResultList Result Field [LF]</code></dd>
    * </dl>
    * 
    * 
    * @param pstrListName
    *           The name for the user-defined choice list. See also
    *           the UserDefinedList object in Mellano CLFY. The names of
    *           these name lists are as follows:
    *           <dl>
    *           <dd>
    *           const_name_list</dd>
    *           <dd>
    *           const_title_list</dd>
    *           <dd>
    *           const_group_name_list</dd>
    *           </dl>
    * @return The choice list for the require user defined choice list.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               getUserChoiceListByName
    * 
    */
   public ChoiceList getUserChoiceListByName( String pstrListName )
   {
      checkSession();
      return new ChoiceList( m_Disp.invokeDispatch( KJniDisp.CBOMETHODID_SESSION_GET_USER_CHOICE_LIST_BY_NAME, new Object[]
      {
         pstrListName
      } ) );

   }

   /**
    * This method is used to return the list of valid Mellano CLFY
    * choices for a clfy_ field
    * . It assumes the current online database connection.
    * 
    * 
    * @param strTableName
    *           The name of the table, for example "phone".
    * @param strGrpName
    *           The name of the field, for example "addr_country".
    * @return The choice list.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               getClfyChoiceList
    * 
    */
   public ChoiceList getClfyChoiceList( String strTableName, String strGrpName )
   {
      checkSession();
      if ( strGrpName == null )
      {
         strGrpName = "";
      }
      return new ChoiceList( m_Disp.invokeDispatch( KJniDisp.CBOMETHODID_SESSION_GET_CLFY_CHOICE_LIST, new Object[]
      {
         strTableName, strGrpName
      } ) );
   }

   /**
    * This function creates a dispatch object under a given program
    * identifier.
    * If the id is a Java id, then an object from the Java
    * library is
    * created ; otherwise, the identifier is passed to the OS for
    * processing.
    * <p>
    * In this case, a dispatch object should be created under the
    * caller thread context
    * since the created object may have thread affinity.
    * 
    * 
    * @param progId
    *           The program identifier of an ActiveX object.
    * @return The created ActiveX object.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               createObj
    * 
    */
   public Object createObj( String progId )
   {
      checkSession();
      Object RetVal = null;
      boolean bTraceCreation = false;
      String modprogId = null;
      String strTraceMsg = null;

      boolean bDispatch = true;
      try
      {
         if ( 0 == progId.compareTo( "Clarify.Calculator" ) )
            modprogId = "com.dalvatec.cbo.Calculator";
         else if ( 0 == progId.compareTo( "Clarify.RemoteCB" ) )
            modprogId = "com.dalvatec.cbo.RemoteCB";
         else if ( 0 == progId.compareTo( "Clarify.SqlExec" ) )
            modprogId = "com.dalvatec.cbo.SqlExec";
         else if ( 0 == progId.compareTo( "Clarify.ArrayInsert" ) )
            modprogId = "com.dalvatec.cbo.ArrayInsert";
         else if ( 0 == progId.compareTo( "Clarify.DdDataDict" ) )
            modprogId = "com.dalvatec.cbo.DdDataDict";
         else if ( 0 == progId.compareTo( "Clarify.DdDataDictExt" ) )
            modprogId = "com.dalvatec.cbo.DdDataDictExt";
         else if ( 0 == progId.compareTo( "Clarify.DBDataPath" ) )
            modprogId = "com.dalvatec.sam.DBDatapath";
         else
         {
            bDispatch = false;

            /* check if it is a function we need to license control
             * first check to see if system info tells us that we
             * have at least some functions restricted. If so then
             * find out if the current function is control or not
             */
            if ( getSystemInfo() )
            {
               Class LicensableInterface = Class
                     .forName( "com.dalvatec.cbo.Licensable" );


               /* Walk up the superclass chain while the classes are
                * licensable. The first superclass that is not licensable
                * must be a licensed controlled function, otherwise the
                * creation of the object fails.
                */

               Class currClass = Class.forName( progId );
               Class parentClass = null;

               if ( LicensableInterface.isAssignableFrom( currClass ) )
               {
                  //since the current class is licensable then we loop
                  //until the parent class is NOT licensable

                  while ( LicensableInterface.isAssignableFrom( currClass ) )
                  {
                     //set the currClass to equal the parent class
                     parentClass = currClass.getSuperclass();
                     currClass = parentClass;

                     if ( !LicensableInterface.isAssignableFrom( currClass ) )
                     {
                        String strErrID = new String(
                              "BOS_LICENSE_CONTROLLED_FUNCS_NO_ACCESS" );
                        String[] params =
                        {
                           new String( parentClass.getName() )
                        };
                        if ( isLicensedControlledFunction(
                              parentClass.getName() ) )
                        {
                           //parent class is licensed controlled - continue
                        }
                        else
                        {
                           throw new CboError( this,
                                 "com.dalvatec.cbo.Session", strErrID, params );
                        }
                        break;
                     }
                  }
               }
            }
            modprogId = getMappedClassName( progId );
            bTraceCreation = true;
         }
         Class theClass = Class.forName( modprogId );
         if ( bDispatch )
         {
            Constructor myClassConstructor = theClass
                  .getConstructor( new Class[]
                  {
                     KJniDisp.class
                  } );

            KJniDisp newDisp = m_Disp.invokeDispatch( KJniDisp.CBOMETHODID_SESSION_CREATE_OBJECT, new Object[]
            {
               progId
            } );
            if ( newDisp == null )
            {
               throw new CboError( "Session.createObj(\"" + progId + "\")",
                     145752865, "" );
            }

            RetVal = myClassConstructor.newInstance( new Object[]
            {
               newDisp
            } );

            if ( 0 == progId.compareTo( "Clarify.DdDataDict" ) )
            {
               // Set the default locale for the object.
               DdDataDict tmpDD = (DdDataDict) RetVal;

               tmpDD.setDefaultLCID( (Integer) getItem( "Locale.Lcid" ) );
            }
         }
         else
         {
            //get default constructor for create the class
            //this should handle all the UDOs created from the UDO designer
            Constructor myClassConstructor = theClass.getConstructor( null );

            RetVal = myClassConstructor.newInstance( null );
            if ( bTraceCreation )
            {
               strTraceMsg = modprogId + " created with instance id "
                     + RetVal.hashCode();
               trace( "createbean", strTraceMsg );
            }

         }

      }
      catch ( InvocationTargetException e )
      {
         String[] params =
         {
            progId
         };
         throw CboError.fromTargetError( this, "Session.createObj(\"" + progId
               + "\")", new Integer( 145752874 ), params, e );
      }
      catch ( ClassNotFoundException e )
      {
         String[] params =
         {
            progId
         };

         throw new CboError( this, "Session.createObj(\"" + progId + "\")",
               new Integer( 145752875 ), params, e );
      }
      catch ( NoSuchMethodException e )
      {
         String[] params =
         {
            progId
         };

         throw new CboError( this, "Session.createObj(\"" + progId + "\")",
               new Integer( 145752876 ), params, e );
      }
      catch ( SecurityException e )
      {
         String[] params =
         {
            progId
         };

         throw new CboError( this, "Session.createObj(\"" + progId + "\")",
               new Integer( 145752877 ), params, e );
      }
      catch ( InstantiationException e )
      {
         String[] params =
         {
            progId
         };

         throw new CboError( this, "Session.createObj(\"" + progId + "\")",
               new Integer( 145752878 ), params, e );
      }
      catch ( IllegalAccessException e )
      {
         String[] params =
         {
            progId
         };

         throw new CboError( this, "Session.createObj(\"" + progId + "\")",
               new Integer( 145752879 ), params, e );
      }

      return RetVal;
   }

   /**
    * This method passes a list of timezone choices from the underlying
    * Mellano CLFY
    * session back to Java.
    * 
    * 
    * @return The array of time zone choices and values in Java. Example:
    *         <dl>
    *         <dd>
    *         GMTSTR=+0300</dd>
    *         <dd>
    *         EET=sgjgsgh</dd>
    *         </dl>
    * @exception Any
    *               exceptions that occurred during the processing of
    *               getTimeZoneChoiceList
    * 
    */
   public ChoiceList getTimeZoneChoiceList()
   {
      checkSession();
      return new ChoiceList( m_Disp.invokeDispatch( KJniDisp.CBOMETHODID_SESSION_GET_TIME_ZONE_CHOICE_LIST, null ) );
   }

   /**
    * This function returns the current server date and time. The object
    * is loaded
    * with a date from the database. The default timezone is applied.
    * 
    * 
    * @return The current date and time Date object.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               getCurrentDate
    * 
    */
   public Calendar getCurrentDate()
   {
      checkSession();
      return (Calendar) m_Disp.invokeObject( KJniDisp.CBOMETHODID_SESSION_GET_CURRENT_DATE, null );
   }

   /**
    * @return First character of the week.
    * @param dateVal
    *           Date value to convert.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               getDayCharacter
    * 
    */
   public String getDayCharacter( Date dateVal )
   {
      String strDay = toDateString( dateVal, "%a" );
      Integer intLang = (Integer) getItem( "locale.LCID" );
      String strLang = Integer.toHexString( intLang );
      int nLastIdx = strLang.length();

      String strRet = "";
      if ( ( strLang.substring( nLastIdx - 2, nLastIdx ) ).compareTo( "04" ) == 0
            && strDay.length() > 2 )
      {
         strRet = strDay.substring( 2, 3 );
      }
      else
      {
         strRet = strDay.substring( 0, 1 );
      }
      return strRet;
   }

   // Finds the caller class details from the stack trace.
   private String getInvokerClassName( String strSearchMethodName )
   {
      String thisMethod = "com.dalvatec.cbo.Session.getInvokerClassName";
      String strInvokerClassName = "";
      try
      {
         Throwable throwableStack = new Throwable();
         throwableStack.fillInStackTrace();

         StackTraceElement[] stackElememtArray = throwableStack.getStackTrace();
         @SuppressWarnings("unused")
         boolean bClarifyInternalCaller = false;
         for ( int i = 0; i < stackElememtArray.length; i++ )
         {
            strInvokerClassName = stackElememtArray[ i ].getClassName() + "."
                  + stackElememtArray[ i ].getMethodName();

            if ( strInvokerClassName.compareTo( strSearchMethodName ) != 0
                  && strInvokerClassName.compareTo( thisMethod ) != 0 )
            {
               return strInvokerClassName;
            }
         }

      }
      catch ( Exception e )
      {

      }

      return strInvokerClassName;
   }


   void predefinedLoginImpl(int nExpirationTimeInMinutes, String[] strLicTypeNameArray)
   {
      if ( nExpirationTimeInMinutes != SUPPRESS_PREDEFINED_LOGIN_IMPL ){

         checkSession();
         
         Integer nVal = new Integer( nExpirationTimeInMinutes );
         String strInvokerClassName = getInvokerClassName(
               "com.dalvatec.cbo.Session.predefinedLogin" );
         String strLicTypeList = getLicTypeList( strLicTypeNameArray );
         m_Disp.invokeInt( 239, new Object[]
            {
               nVal, strLicTypeList, strInvokerClassName
            } );
         // Force the connection type to online database
         nConnection = 0;
         // checks MODULE versions
         checkModuleVersion();

      }

   }

   /**
    * This function logs on to the database through the predefined
    * user.
    */
   public void predefinedLogin()
   {
      predefinedLogin( 0 );
   }

   /**
    * This function logs on to the database through the predefined
    * user purposes.
    * 
    * @see Session#predefinedLogin()
    * 
    * 
    * @param nExpirationTimeInMinutes
    *           The number of minutes that a session has before its password
    *           expires.
    */
   public void predefinedLogin( int nExpirationTimeInMinutes )
   {
	   if ( useASMLogin() )
	   {
		   String uname = getApp().getEnvConfigItem( "Predef_User_Name", "" );

		   if (! isValidPredefinedLoginTicket()) {

			   synchronized(s_PredefinedLoginLatch) {
				   if (!isValidPredefinedLoginTicket()) {
					   String ticket = null;
					   Map map = new HashMap();
					   map.put("SESSION", this);
					   map.put("PRE_DEF_LOGIN", Boolean.TRUE);
					   if (nExpirationTimeInMinutes == SUPPRESS_PREDEFINED_LOGIN_IMPL) {
						   map.put("EXP_TIME", nExpirationTimeInMinutes);
					   }
					   ticket = UamsHelper.login(this, uname, 
							   new char[0], map, UamsHelper.getLocalHostName(), false);
					   if (s_PredefinedLoginTicketTimeoutDuration < 0) {
						   s_PredefinedLoginTicketTimeoutDuration = 
								   (UamsHelper.getPropertyInt("SESS_FACT_EXP_TIMOUT", 24 * 60 * 60) 
										   * 1000L);
					   }
					   s_PredefinedLoginTicketExpiresAt = System.currentTimeMillis()
							   + s_PredefinedLoginTicketTimeoutDuration;
					   try {
						   ticket = UamsHelper.setTicketAttribute(ticket, "CRM_PREDEFINED_LOGIN_TICKET", "true");
					   }catch(Exception ex) {
						   getApp().trace("ASM", "Exception thrown by predefinedLogin() ", ex);
					   }
					   s_PredefinedLoginTicket = ticket;
					   setAsmTicket(s_PredefinedLoginTicket);

				   }else {
					   predefinedLoginImpl(nExpirationTimeInMinutes, null);
					   setAsmTicket(s_PredefinedLoginTicket);
				   }
			   }
		   }else  {
			   predefinedLoginImpl(nExpirationTimeInMinutes, null);
			   setAsmTicket(s_PredefinedLoginTicket);
		   }
		   m_strUserName = uname;
	   }else {
		   predefinedLoginImpl(nExpirationTimeInMinutes, null);	
		   m_strUserName = "predef_user_name";
	   }
      m_IsPredefinedLogin = true;
   }

   /**
    * This method is used to log on to the database.
    * 
    * @see Session#login(java.lang.String,java.lang.String)
    * 
    * 
    * @param user
    *           The user name or alias.
    * @param passW
    *           (Plain) Password for access to the database. The password may be
    *           blank for predefined (default) aliases.
    * @exception Any
    *               exceptions that occurred during the processing of login
    */
   public void login( String user, String passW )
   {
      login( user, passW, 0, "", 0 );
   }

   /**
    * This method is used to log on to the database.
    * 
    * @see Session#login(java.lang.String,java.lang.String,int)
    * 
    * 
    * @param user
    *           The user name or alias.
    * @param passW
    *           (Plain) Password for access to the database. The password may be
    *           blank for predefined (default) aliases.
    * @param loginType
    *           The type of login authentication: 0 (default) means to check the
    *           password of an employee; 1 (hex FF) means to check the password
    *           of a contact for a web application; and a 2 (hex FF-FF) means to
    *           check the password of a contact for a WAP application.
    * @exception Any
    *               exceptions that occurred during the processing of login
    */
   public void login( String user, String passW, int loginType )
   {
      login( user, passW, loginType, "", 0 );
   }

   /**
    * This method is used to log on to the database.
    * 
    * @see Session#login(java.lang.String,java.lang.String,int,
    *      java.lang.String)
    * 
    * 
    * @param user
    *           The user name or alias.
    * @param passW
    *           (Plain) Password for access to the database. The password may be
    *           blank for predefined (default) aliases.
    * @param loginType
    *           The type of login authentication: 0 (default) means to check the
    *           password of an employee; 1 (hex FF) means to check the password
    *           of a contact for a web application; and a 2 (hex FF-FF) means to
    *           check the password of a contact for a WAP application.
    * @param strAssocDefName
    *           The user associated with a default alias name. If the alias is
    *           not known, specify the user login name (strUser). Defaults to
    *           an empty string.
    * @exception Any
    *               exceptions that occurred during the processing of login
    */
   public void login( String user, String passW, int loginType,
         String strAssocDefName )
   {
      login( user, passW, loginType, strAssocDefName, 0 );
   }

   /**
    * This method is used to log on to the database.
    * 
    * @see Session#login(java.lang.String,java.lang.String,int,
    *      java.lang.String,int)
    * 
    * 
    * @param user
    *           The user name or alias.
    * @param passW
    *           (Plain) Password for access to the database. The password may be
    *           blank for predefined (default) aliases.
    * @param loginType
    *           The type of login authentication: 0 (default) means to check the
    *           password of an employee; 1 (hex FF) means to check the password
    *           of a contact for a web application; and a 2 (hex FF-FF) means to
    *           check the password of a contact for a WAP application.
    * @param strAssocDefName
    *           The user associated with a default alias name. If the alias is
    *           not known, specify the user login name (strUser). Defaults to
    *           an empty string.
    * @param connection
    *           Connection type: 0 means Connect to Online Database (default), 1
    *           means connect to an Anywhere Database, 2 means connect to a
    *           Laptop Database, 0 means connect to an External Adapter.
    * @exception Any
    *               exceptions that occurred during the processing of login
    */
   public void login( String user, String passW, int loginType,
         String strAssocDefName, int connection )
   {
      login( user, passW, loginType, strAssocDefName, connection, 0 );
   }

   /**
    * This method is used to log on to the database.
    * 
    * @see Session#login(java.lang.String,java.lang.String,int,
    *      java.lang.String,int,int)
    * 
    * 
    * @param user
    *           The user name or alias.
    * @param passW
    *           (Plain) Password for access to the database. The password may be
    *           blank for predefined (default) aliases.
    * @param loginType
    *           The type of login authentication: 0 (default) means to check the
    *           password of an employee; 1 (hex FF) means to check the password
    *           of a contact for a web application; and a 2 (hex FF-FF) means to
    *           check the password of a contact for a WAP application.
    * @param strAssocDefName
    *           The user associated with a default alias name. If the alias is
    *           not known, specify the user login name (strUser). Defaults to
    *           an empty string.
    * @param connection
    *           Connection type: 0 means Connect to Online Database (default), 1
    *           means connect to an Anywhere Database, 2 means connect to a
    *           Laptop Database, 0 means connect to an External Adapter.
    * @param expirationTimeInMinutes
    *           The number of minutes a session has before its password
    *           expires.
    * @exception Any
    *               exceptions that occurred during the processing of login
    */
   public void login( String user, String passW, int loginType,
         String strAssocDefName, int connection, int expirationTimeInMinutes )
   {
      login( user, passW, loginType, strAssocDefName, connection,
            expirationTimeInMinutes, "" );
   }


   /**
    * This method is used to log on to the database.
    * 
    * @see Session#login(java.lang.String,java.lang.String,int,
    *      java.lang.String,int,int,java.lang.String)
    * 
    * 
    * @param user
    *           The user name or alias.
    * @param passW
    *           (Plain) Password for access to the database. The password may be
    *           blank for predefined (default) aliases.
    * @param loginType
    *           The type of login authentication: 0 (default) means to check the
    *           password of an employee; 1 (hex FF) means to check the password
    *           of a contact for a web application; and a 2 (hex FF-FF) means to
    *           check the password of a contact for a WAP application.
    * @param strAssocDefName
    *           The user associated with a default alias name. If the alias is
    *           not known, specify the user login name (strUser). Defaults to
    *           an empty string.
    * @param connection
    *           Connection type: 0 means Connect to Online Database (default), 1
    *           means connect to an Anywhere Database, 2 means connect to a
    *           Laptop Database, 0 means connect to an External Adapter.
    * @param expirationTimeInMinutes
    *           The number of minutes a session has before its password
    *           expires.
    * @param strLicTypeName
    *           Licence type name list, for example: 'ABC,123,456' -- without a
    *           space before and after a comma. Defaults to an
    *           empty string.
    * @exception Any
    *               exceptions that occurred during the processing of login
    */   
   public void login( String user, String passW, int loginType,String strAssocDefName,
		   int connection, int expirationTimeInMinutes, String strLicTypeName )
   {
	   login( user, passW, loginType, strAssocDefName, connection, expirationTimeInMinutes, new String[] { new String ( strLicTypeName ) } );
   }	

   /**
    * This method is used to log on to the database.
    * 
    * @see Session#login(java.lang.String,java.lang.String,int,
    *      java.lang.String,int,int,java.lang.String[])
    * 
    * 
    * @param user
    *           The user name or alias.
    * @param passW
    *           (Plain) Password for access to the database. The password may be
    *           blank for predefined (default) aliases.
    * @param loginType
    *           The type of login authentication: 0 (default) means to check the
    *           password of an employee; 1 (hex FF) means to check the password
    *           of a contact for a web application; and a 2 (hex FF-FF) means to
    *           check the password of a contact for a WAP application.
    * @param strAssocDefName
    *           The user associated with a default alias name. If the alias is
    *           not known, specify the user login name (strUser). Defaults to
    *           an empty string.
    * @param connection
    *           Connection type: 0 means Connect to Online Database (default), 1
    *           means connect to an Anywhere Database, 2 means connect to a
    *           Laptop Database, 0 means connect to an External Adapter.
    * @param expirationTimeInMinutes
    *           The number of minutes a session has before its password
    *           expires.
    * @param strLicTypeNameArray
    *           Licence type name list, for example: {'ABC','123','456'}.
    *           Defaults to '{}'.
    * @exception Any
    *               exceptions that occurred during the processing of login
    */
   public void login( String user, String passW,
		   int loginType, String strAssocDefName,
		   int connection, int expirationTimeInMinutes, 
		   String[] strLicTypeNameArray )
   {
	   boolean enableASM = useASMLogin();
	   login(user, passW, loginType, strAssocDefName,  connection, expirationTimeInMinutes, strLicTypeNameArray, enableASM);
   }

   void login( String user, String passW,
		   int loginType, String strAssocDefName,
		   int connection, int expirationTimeInMinutes, 
		   String[] strLicTypeNameArray, boolean enableASM )
   {
	   if (enableASM) {
		   loginUsingASM(user, passW, loginType, strAssocDefName, connection, expirationTimeInMinutes, strLicTypeNameArray, false, null);
	   }else {
		   loginImpl(user, passW, loginType, strAssocDefName, connection, expirationTimeInMinutes, strLicTypeNameArray, false);
	   }
   }

   /**
    * This method is used to log on to the database.
    * 
    * @see Session#login(java.lang.String,java.lang.String,int,
    *      java.lang.String,int,int,boolean)
    * 
    * 
    * @param user
    *           The user name or alias.
    * @param clearTextPassword
    *           (Plain) Password for access to the database. The password may be
    *           blank for predefined (default) aliases.
    * @param loginType
    *           The type of login authentication: 0 (default) means to check the
    *           password of an employee; 1 (hex FF) means to check the password
    *           of a contact for a web application; and a 2 (hex FF-FF) means to
    *           check the password of a contact for a WAP application.
    * @param strAssocDefName
    *           The user associated with a default alias name. If the alias is
    *           not known, specify the clarify login name (strUser).
    * @param connection
    *           Connection type: 0 means Connect to Online Database (default), 1
    *           means connect to an Anywhere Database, 2 means connect to a
    *           Laptop Database, 0 means connect to an External Adapter.
    * @param expirationTimeInMinutes
    *           The number of minutes a session has before its password
    *           expires.
    * @param bExternAuth
    *           External authentication flag, being passed on mData. Defaults to
    *           false.
    * @param additionalCredentials
    *           Additional credentials other than the default login and password
    *           fields, in key-value pairs, passed on the mData for external
    *           authentication. Defaults to null
    * @exception Any
    *               exceptions that occurred during the processing of login
    */
   public void login( String user, String clearTextPassword, int loginType,
         String strAssocDefName, int connection, int expirationTimeInMinutes,
         boolean bExternAuth, Map additionalCredentials )
   {
	  login(user, clearTextPassword, loginType, strAssocDefName, connection, expirationTimeInMinutes, bExternAuth, additionalCredentials, ""); 
   }

   /**
     * This method is used to log on to the database.
     * 
     * @see Session#login(java.lang.String,java.lang.String,int,
     *      java.lang.String,int,int,boolean)
     * 
     * 
     * @param user
     *           The user name or alias.
     * @param clearTextPassword
     *           (Plain) Password for access to the database. The password may be
     *           blank for predefined (default) aliases.
     * @param loginType
     *           The type of login authentication: 0 (default) means to check the
     *           password of an employee; 1 (hex FF) means to check the password
     *           of a contact for a web application; and a 2 (hex FF-FF) means to
     *           check the password of a contact for a WAP application.
     * @param strAssocDefName
     *           The user associated with a default alias name. If the alias is
     *           not known, specify the clarify login name (strUser).
     * @param connection
     *           Connection type: 0 means Connect to Online Database (default), 1
     *           means connect to an Anywhere Database, 2 means connect to a
     *           Laptop Database, 0 means connect to an External Adapter.
     * @param expirationTimeInMinutes
     *           The number of minutes a session has before its password
     *           expires.
     * @param bExternAuth
     *           External authentication flag, being passed on mData. Defaults to
     *           false.
     * @param additionalCredentials
     *           Additional credentials other than the default login and password
     *           fields, in key-value pairs, passed on the mData for external
     *           authentication. Defaults to null
     * @param strLicTypeName
     *           Licence type name list, for example: 'ABC,123,456' -- without a space
     *           before and after comma. Defaults to an empty string.
     *
     * @exception Any
     *               exceptions that occurred during the processing of login
     */
    public void login( String user, String clearTextPassword, int loginType,
          String strAssocDefName, int connection, int expirationTimeInMinutes,
          boolean bExternAuth, Map additionalCredentials, String strLicTypeName )
    {
 	login( user, clearTextPassword, loginType, strAssocDefName, connection,
 			expirationTimeInMinutes, bExternAuth, additionalCredentials, new String[] { new String ( strLicTypeName ) });
    }
    
    /**
     * This method is used to log on to the database.
     * 
     * @see Session#login(java.lang.String,java.lang.String,int,
     *      java.lang.String,int,int,boolean)
     * 
     * 
     * @param user
     *           The user name or alias.
     * @param clearTextPassword
     *           (Plain) Password for access to the database. The password may be
     *           blank for predefined (default) aliases.
     * @param loginType
     *           The type of login authentication: 0 (default) means to check the
     *           password of an employee; 1 (hex FF) means to check the password
     *           of a contact for a web application; and a 2 (hex FF-FF) means to
     *           check the password of a contact for a WAP application.
     * @param strAssocDefName
     *           The user associated with a default alias name. If the alias is
     *           not known, specify the clarify login name (strUser).
     * @param connection
     *           Connection type: 0 means Connect to Online Database (default), 1
     *           means connect to an Anywhere Database, 2 means connect to a
     *           Laptop Database, 0 means connect to an External Adapter.
     * @param expirationTimeInMinutes
     *           The number of minutes a session has before its password
     *           expires.
     * @param bExternAuth
     *           External authentication flag, being passed on mData. Defaults to
     *           false.
     * @param additionalCredentials
     *           Additional credentials other than the default login and password
     *           fields, in key-value pairs, passed on the mData for external
     *           authentication. Defaults to null
     * @param strLicTypeNameArray
     *           Licence type name list, for example: {'ABC','123','456'}.
     *           Defaults to '{}'.
     * @exception Any
     *               exceptions that occurred during the processing of login
     */
    public void login( String user, String clearTextPassword, int loginType,
          String strAssocDefName, int connection, int expirationTimeInMinutes,
          boolean bExternAuth, Map additionalCredentials, String[] strLicTypeNameArray )
    {
       checkSession();

       if ( !bExternAuth )
       {
          login( user, clearTextPassword, loginType, strAssocDefName,
                connection, expirationTimeInMinutes,strLicTypeNameArray );
       }
       else {
         loginUsingASM(user, clearTextPassword, loginType, strAssocDefName, connection, expirationTimeInMinutes, strLicTypeNameArray, true, additionalCredentials);
       }
    }

    private void loginUsingASM( String user, String clearTextPassword, int loginType, 
    		String strAssocDefName, int connection, int expirationTimeInMinutes,
    		String[] strLicTypeNameArray, boolean isExtAuth, Map additionalCredentials) 
    {
       try {

    	   getApp().trace("asm", "Using ASM to login...");
    	   m_LoginThroughExternalAuthentication = isExtAuth;
    	   Map input = new HashMap();
    	   input.put("SESSION",this);
    	   input.put("LOGIN_TYPE", new Integer(loginType));
    	   input.put("ASSOC_USER_NAME", strAssocDefName);
    	   input.put("CONNECTION", new Integer(connection));
    	   input.put("EXP_TIME", new Integer(expirationTimeInMinutes));
    	   input.put("LIC_TYPE", strLicTypeNameArray);
    	   if (additionalCredentials != null)
    		   input.putAll(additionalCredentials);
    	   String ticket = UamsHelper.login(this, user, clearTextPassword.toCharArray(), input, "", isExtAuth);
    	   setAsmTicket(ticket);
    	   m_strUserName = user;
    	   return;

       }catch(CboError ce) {
    	   throw ce;
       }
       catch(Exception e) {
       String [] params = new String [2];
       params[0] = user;
       params[1] = e.getMessage();
       throw new CboError(this, "Session.loginASM", "LOGIN_FAILED", params, e);
       }
    }

    void loginImpl(String user, String passW,
   		 int loginType, String strAssocDefName,
   		 int connection, int expirationTimeInMinutes, String[] strLicTypeNameArray, boolean extAuth) 
     {
       checkSession();

         Integer myLoginType = new Integer( loginType );
         Integer myConnection = new Integer( connection );
         Integer myExpirationTime = new Integer( expirationTimeInMinutes );

         Integer externalAuthentication;

         if ( extAuth )
         {
            externalAuthentication = new Integer( 1 );
         }
         else
         {
            externalAuthentication = new Integer( 0 );
         }

         String strLicTypeList = getLicTypeList( strLicTypeNameArray );

         String strInvokerClassName = getInvokerClassName(
               "com.dalvatec.cbo.Session.login" );

         m_Disp.invokeInt( 200, new Object[]
         {
            user, passW, myLoginType, strAssocDefName, myConnection,
                  myExpirationTime, externalAuthentication, strLicTypeList,
                  strInvokerClassName
         } );

       initLogin( connection );

       nConnection = connection;

       // checks MODULE versions
       checkModuleVersion();
       m_strUserName = user;
   }

   /**
    * This function initializes the login: sets default values that can be used
    * for
    * searching and does an initial cache sync if connected to an online
    * database.
    * 
    * @exception Any
    *               exceptions that occurred during the processing of initLogin
    */
   protected synchronized void initLogin( int connection )
   {

      if ( connection == 0 )
      {
         queryCacheTimeStamps();
      }

      CacheManager.reSync( 0 );
   }


   /**
    * This method is used to verify a login password in Mellano CLFY
    * database during a Java object session. Default login type is used.
    * <p>
    * Note:
    * This method assumes the login of a contact, for example a customer.
    * 
    * 
    * 
    * @param UserName
    *           The login name or match code of a contact.
    * @param Password
    *           The new password. An empty password is allowed for default user
    *           or contact aliases (for example "guest").
    * @return The verification status.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               verifyPassword
    */
   public boolean verifyPassword( String UserName, String Password )
   {
      return verifyPassword( UserName, Password, 0 );
   }

   /**
    * This method is used to verify a login password in Vantive
    * database during a Java object session. A login type can be set for
    * authenticating contacts. The login type is optional.
    * <p>
    * Note:
    * This method assumes the login of a contact, for example a customer.
    * 
    * 
    * 
    * @param UserName
    *           The login name or match code of a contact.
    * @param Password
    *           The new password. An empty password is allowed for default user
    *           or contact aliases (for example "guest").
    * @param LoginType
    *           The type of login authentication: 1 (hex FF) means to check the
    *           password of a contact for a web application; and a 2 (hex FF-FF)
    *           means to check the password of a contact for a WAP application.
    * @return The verification status.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               verifyPassword
    */
   public boolean verifyPassword( String UserName, String Password,
         int LoginType )
   {
      checkSession();

      Integer myLoginType = new Integer( LoginType );

      return m_Disp.invokeBoolean( KJniDisp.CBOMETHODID_SESSION_VERIFY_PASSWORD, new Object[]
      {
         UserName, Password, myLoginType
      } );
   }

   /**
    * This method is used to log out from the current Vantive database
    * connection.
    * Although it is possible to call this after the embedded dispatch ID has
    * become
    * invalid (that is, after a logout method call), be aware that it will
    * return
    * an error and provide an empty value.
    * <p>
    * Note:
    * In order to close database connections and free cursors in the database
    * environment, you must use methods of the Session object.
    * 
    */
   public synchronized void logout()
   {
      if(m_Disp == null || m_Disp.m_pIx == 0)
         return;
      
      if ( m_CurThreadCount > 0 )
      {
         m_LogoutReq = true;
         return;
      }

      m_LogoutReq = false;
      checkSession();
      
      String strTicket = getAsmTicket();

      if (checkAsmTicket(strTicket)) {
    	  if (!m_IsPredefinedLogin) {
    		  Object bSkipInvalidateTicket = null;
    		  try {
    			  bSkipInvalidateTicket = getAsmAttribute( SKIP_INVALIDATE_TICKET );
    		  } catch (Exception ex) {
    			  getApp().trace("ASM", "Exception throws by getAsmAttribute() during logout" ,  ex);
    		  }
    		  if ( bSkipInvalidateTicket == null
   					|| "true".compareToIgnoreCase( bSkipInvalidateTicket.toString() ) != 0 )
   				{
    			  if (!m_IsImpersonated) {
    				  UamsHelper.logout(m_LoginThroughExternalAuthentication, strTicket );
    			  }else {
    				  UamsHelper.logoutImpersonatedTicket(strTicket);
    			  }
			}
    	  }
    	  m_IsPredefinedLogin = false;
    	  setAsmTicket(null);
      }
      m_SessionTag = null;
      	  
	  m_Subject = null;
	  m_LoginThroughExternalAuthentication = false;
      
      m_Disp.invokeInt( KJniDisp.CBOMETHODID_SESSION_LOGOUT, null );
   }

   /**
    * This method is used to allocate an object. The CBO RRC or Batch functions
    * use this flag at the bos_context object. The CBO RRC functions use Adbs and
    * user-controlled commitment; Web applications always use true.
    * <p>
    * Note:
    * Cases in which the allocate flag is false are very specific and are not
    * recommended in general. This is due to the fact that locking and
    * transaction management might be impacted.
    * 
    * 
    * @return The bos_context object.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               createFormContext
    */
   public BoContext createFormContext()
   {
      return( createBoContext() );
   }

   /**
    * This method is used to allocate an object. The CBO RRC or Batch functions
    * use this flag at the bos_context object. The CBO RRC functions use Adbs and
    * user-controlled commitment; Web applications always use true.
    * <p>
    * Note:
    * Cases in which the allocate flag is false are very specific and are not
    * recommended in general. This is due to the fact that locking and
    * transaction management might be impacted.
    * 
    * 
    * @return The bos_context object.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               createBoContext
    */
   public BoContext createBoContext()
   {
      boolean bStatus = false;
      checkSession();


      long time = System.currentTimeMillis();
      if ( (time - g_LastTraceTime) / 1000 > 60 )
      {
         g_LastTraceTime = time;
         if ( isTraceEnabled( "performance", SeverityLevel.INFO ) )
         {
            trace( "performance", getApp().getDiagnosticInfo() );

         }

      }


      BoContext myBoContext =  new BoContext( m_Disp.invokeDispatch( KJniDisp.CBOMETHODID_SESSION_CREATE_FORM_CONTEXT, null ),
            this );

      // localThreadName used to add the bocontext to the Formmap in the
      // session C contex
      String thread = Thread.currentThread().toString();
      Vector threadVector = null;
      threadVector = (Vector) m_FormMap.get( thread );
      if ( threadVector == null )
      {
         threadVector = new Vector();
         synchronized( m_FormMap )
         {
            m_FormMap.put( thread, threadVector );
         }

      }
      threadVector.add( myBoContext );
      String strId = String.valueOf( s_LpomsCallbackCounter.incrementAndGet() );
      try
      {
         myBoContext.setCallbackId( strId );
      }
      catch ( Exception e )
      {
         myBoContext.release();
         myBoContext = null;
      }

      return( myBoContext );
   }

   /**
    * create Default ChildBoContext
    * 
    * @return child BoContext
    */
   ChildBoContext createChildBoContext()
   {
      checkSession();

      long time = System.currentTimeMillis();
      if ( (time - g_LastTraceTime) / 1000 > 60 )
      {
         g_LastTraceTime = time;
         trace( "performance", getApp().getDiagnosticInfo() );

      }

      ChildBoContext myBoContext =  new ChildBoContext( m_Disp.invokeDispatch( KJniDisp.CBOMETHODID_SESSION_CREATE_FORM_CONTEXT,
            null ), this );

      // localThreadName used to add the bocontext to the Formmap in the
      // session C contex
      String thread = Thread.currentThread().toString();
      Vector threadVector = null;
      threadVector = (Vector) m_FormMap.get( thread );
      if ( threadVector == null )
      {
         threadVector = new Vector();
         synchronized( m_FormMap )
         {
            m_FormMap.put( thread, threadVector );
         }

      }
      threadVector.add( myBoContext );
      String strId = String.valueOf( s_LpomsCallbackCounter.incrementAndGet() );
      try
      {
         myBoContext.setCallbackId( strId );
      }
      catch ( Exception e )
      {
         myBoContext.release();
         myBoContext = null;
      }
      return( myBoContext );
   }

   public BoContext getBoContextInGT()
   {

      return getThreadContext().getBoContextInGT( this );
   }

   /**
    * @return null Will not Create a new one,
    *         if There is no BoContext in GT
    */
   public BoContext findBoContextInGT_()
   {
      return getThreadContext().findBoContextInGT();
   }

   boolean notifyBoContextInGT_( BoContext context )
   {
      return getThreadContext().notifyContextInGT( context );
   }


   /**
    * This method is used to generate a cookie string that
    * can be put into an HTTP header.
    * 
    * 
    * @param pURL
    *           The part of the Internet address.
    * @return The cookie string.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               buildCookieString
    */
   public String buildCookieString( String pURL )
   {
      checkSession();
      return m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_BUILD_COOKIE_STRING, new Object[]
      {
         pURL
      } );
   }

   /**
    * This method is used to parse a cookie string.
    * <p>
    * Note:
    * The string must have been generated by a buildCookieString call.
    * 
    * 
    * @param pUrl
    *           The Internet address.
    * @return The result string.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               parseCookieString
    */
   public String parseCookieString( String pUrl )
   {
      return parseCookieString( pUrl, 0 );
   }

   /**
    * This method is used to parse a cookie string.
    * <p>
    * Note:
    * The string must have been generated by a buildCookieString call.
    * 
    * 
    * @param pURL
    *           The internet address.
    * @param nCookieComponent
    *           The cookie component to return.
    * @return A part of the cookie string.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               parseCookieString
    */
   public String parseCookieString( String pURL, int nCookieComponent )
   {
      checkSession();
      Integer iCookieOption = new Integer( nCookieComponent );
      return m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_PARSE_COOKIE_STRING, new Object[]
      {
         pURL, iCookieOption
      } );
   }

   /**
    * This method is used to sync the cache database with the online database for
    * the current session.
    * <p>
    * Note:
    * All cached data has an associated "last updated" timestamp, and findString
    * checks the value with the session. If an entry does not exist, findString
    * tries to synchronize (only one time).
    * 
    */
   public void refreshContext()
   {
      refreshContext( null );
   }

   /**
    * This method is used to sync the cache database with the online database for
    * the current session.
    * <p>
    * Note:
    * All cached data has an associated "last updated" timestamp, and findString
    * checks the value with the session. If an entry does not exist, findString
    * tries to synchronize (only one time).
    * 
    * 
    * @param password
    *           The session's password if needed.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               refreshContext
    */
   public void refreshContext( String password )
   {
      checkSession();
      m_Disp.invokeInt( KJniDisp.CBOMETHODID_SESSION_REFRESH_CONTEXT, new Object[]
      {
         password
      } );
   }

   /**
    * This method is used to get a string from a Mellano CLFY database table,
    * such as a string list table, using the clarify provided number ID.
    * 
    * 
    * @param stringId
    *           The code (stringID) for looking up.
    * @return The string from the category.
    * @exception Any
    *               exceptions that occurred during the processing of findString
    */
   public String findString( Object stringId )
   {
      checkSession();
      return m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_FIND_STRING, new Object[]
      {
         stringId
      } );
   }

   /**
    * This method is used to convert numbers into numeric strings.
    * 
    * 
    * @param varInput
    *           The Double or Long Vantive numeric value.
    * @return A string repesenting the value in the current locale.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               toNumberString
    */
   public String toNumberString( Object varInput )
   {
      return toNumberString( varInput, -1, false, false );
   }

   /**
    * This method is used to convert varInput into a numeric string.
    * 
    * 
    * @param varInput
    *           The Double or Long (for ArrayField) Vantive numeric value.
    * @param nScaleDigits
    *           The number of digits to display after the decimal point.
    * @param bIgnoreGrpSep
    *           Set to true if the current cluster definition is ignored.
    * @param bPercentile
    *           Set to true if the current value is wrapped by a percent symbol.
    * @return A string repesenting the value in the current locale.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               toNumberString
    */
   public String toNumberString( Object varInput, int nScaleDigits,
         boolean bIgnoreGrpSep, boolean bPercentile )
   {
      checkSession();
      if ( varInput instanceof Money )
         varInput =  ( (Money) varInput ).getDecValue();

      if ( varInput instanceof BigDecimal )
      {
         varInput = convertToNumberString( (BigDecimal) varInput );
      }
      Integer iVal = new Integer( nScaleDigits );
      Boolean bVal1 = new Boolean( bIgnoreGrpSep );
      Boolean bVal2 = new Boolean( bPercentile );

      return m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_TO_NUMBER_STRING, new Object[]
      {
         varInput, iVal, bVal1, bVal2
      } );
   }

   /**
    * This method is used to convert an int into a numeric string.
    * 
    * 
    * @param varInput
    *           The Vantive numeric value.
    * @param nScaleDigits
    *           The number of digits to display after the decimal point.
    * @param bIgnoreGrpSep
    *           Set to true if the current cluster definition is ignored.
    * @param bPercentile
    *           Set to true if the current value is wrapped by a percent symbol.
    * @return The string returned.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               toNumberString
    */
   public String toNumberString( int varInput, int nScaleDigits,
         boolean bIgnoreGrpSep, boolean bPercentile )
   {
      checkSession();

      Integer inValue = new Integer( varInput );
      Integer iVal = new Integer( nScaleDigits );
      Boolean bVal1 = new Boolean( bIgnoreGrpSep );
      Boolean bVal2 = new Boolean( bPercentile );

      return m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_TO_NUMBER_STRING, new Object[]
      {
         inValue, iVal, bVal1, bVal2
      } );
   }

   /**
    * This method is used to convert a double into a numeric string.
    * 
    * 
    * @param varInput
    *           The Vantive numeric value.
    * @param nScaleDigits
    *           The number of digits to display after the decimal point.
    * @param bIgnoreGrpSep
    *           Set to true if the current cluster definition is ignored.
    * @param bPercentile
    *           Set to true if the current value is wrapped by a percent symbol.
    * @return The string returned.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               toNumberString
    */
   public String toNumberString( double varInput, int nScaleDigits,
         boolean bIgnoreGrpSep, boolean bPercentile )
   {
      checkSession();
      Double dValue = new Double( varInput );
      Integer iVal = new Integer( nScaleDigits );
      Boolean bVal1 = new Boolean( bIgnoreGrpSep );
      Boolean bVal2 = new Boolean( bPercentile );

      return m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_TO_NUMBER_STRING, new Object[]
      {
         dValue, iVal, bVal1, bVal2
      } );
   }

   /**
    * This method is used to convert a boolean into a numeric string.
    * 
    * 
    * @param varInput
    *           The Vantive numeric value.
    * @param nScaleDigits
    *           The number of digits to display after the decimal point.
    * @param bIgnoreGrpSep
    *           Set to true if the current cluster definition is ignored.
    * @param bPercentile
    *           Set to true if the current value is wrapped by a percent symbol.
    * @return The string representing an ArrayFdld in the current locale.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               toNumberString
    */
   public String toNumberString( boolean varInput, int nScaleDigits,
         boolean bIgnoreGrpSep, boolean bPercentile )
   {
      checkSession();
      Boolean dValue = new Boolean( varInput );
      Integer iVal = new Integer( nScaleDigits );
      Boolean bVal1 = new Boolean( bIgnoreGrpSep );
      Boolean bVal2 = new Boolean( bPercentile );

      return m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_TO_NUMBER_STRING, new Object[]
      {
         dValue, iVal, bVal1, bVal2
      } );
   }

   /**
    * This method is used to convert an int into a valid numeric string in
    * the current locale.
    * <p><i>Note: This method does not handle monetary values, please use
    * toCurrencyString instead. If you are using this method with a Money, then
    * perform the following to ensure that the correct monetary value
    * is returned:</i><br><br>
    * <i>Money varInput<br>
    * CboContext.toNumberString(varInput.getDecValue(), -1, false, false);</i>
    * 
    * 
    * @param varInput
    *           The Vantive numeric value or Vantive number.
    * @return The valid numeric string in the current locale.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               toNumberString
    */
   public String toNumberString( int varInput )
   {
      Integer iVal = new Integer( varInput );
      return toNumberString( iVal, -1, false, false );
   }

   /**
    * This method is used to convert a double into a valid numeric string in
    * the current locale.
    * <p><i>Note: This method does not handle monetary values, please use
    * toCurrencyString instead. If you are using this method with a Money, then
    * perform the following to ensure that the correct monetary value
    * is returned:</i><br><br>
    * <i>Money varInput<br>
    * CboContext.toNumberString(varInput.getDecValue(), -1, false, false);</i>
    * 
    * 
    * @param varInput
    *           The Vantive numeric value or Vantive number.
    * @return The valid numeric string in the current locale.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               toNumberString
    */
   public String toNumberString( double varInput )
   {
      Double dVal = new Double( varInput );
      return toNumberString( dVal, -1, false, false );
   }

   /**
    * This method is used to convert a boolean into a valid numeric string in
    * the current locale.
    * 
    * 
    * @param varInput
    *           The Vantive numeric value or Vantive number.
    * @return The valid numeric string in the current locale.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               toNumberString
    */
   public String toNumberString( boolean varInput )
   {
      Boolean bVal = new Boolean( varInput );
      return toNumberString( bVal, -1, false, false );
   }

   /**
    * This method is used to convert a String into a valid currency string in
    * the current locale.
    * 
    * 
    * @param varInput
    *           The numeric string to convert.
    * @return The string.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               toCurrencyString
    */
   public String toCurrencyString( String varInput )
   {
      return toCurrencyString( varInput, null, null, -1, false );
   }

   /**
    * This method is used to convert a String numeric into a currency string in
    * the current locale.
    * 
    * 
    * @param varInput
    *           The numeric string to convert.
    * @param CurrencyCode
    *           The currency code.
    * @param CurrencySymbol
    *           The currency symbol.
    * @param nScaleDigits
    *           The number of digits to display after the decimal point.
    * @param bIgnoreGrpSep
    *           Set to true if the group separator is ignored.
    * @return The string.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               toCurrencyString
    */
   public String toCurrencyString( String varInput, String CurrencyCode,
         String CurrencySymbol, int nScaleDigits, boolean bIgnoreGrpSep )
   {
      checkSession();
      Integer iVal = new Integer( nScaleDigits );
      Boolean bVal = new Boolean( bIgnoreGrpSep );
      return m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_TO_CURRENCY_STRING, new Object[]
      {
         varInput, CurrencyCode, CurrencySymbol, iVal, bVal
      } );
   }

   /**
    * Converts Money object to non-monetary string representation using default
    * values for all formatting parameters.
    * @param varInput
    * @return
    */
   public String toCurrencyString( Money varInput )
   {
      return toCurrencyString( varInput, null, null, -1, false );
   }

   public String toCurrencyString( mellano.core.Money varInput )
   {
      return toCurrencyString( varInput, null, null, -1, false );
   }

   /**
    * Converts Money object to non-monetary string representation using default
    * values for all formatting parameters extracted from supplied value.
    * 
    * @param varInput
    * @param CurrencyCode -
    *           currency code. If not supplied, it is extracted from amount value
    * @param CurrencySymbol -
    *           currency symbol.
    * @param nScaleDigits -
    *           relevant only for the MS CboContext implementation. The Java
    *           implementation ignores it.
    * @param bIgnoreGrpSep -
    *           if This is set to true, then an any group separator which may be
    *           defined for a current locale will be ignored. It is set to
    *           false, then It will use the group definition in the format of
    *           the current locale
    */
   public String toCurrencyString( Money varInput, String CurrencyCode,
         String CurrencySymbol, int nScaleDigits, boolean bIgnoreGrpSep )
   {
      if ( CurrencyCode == null || CurrencyCode.length() == 0 )
         CurrencyCode = varInput.getCurrencyCode();
      String strTmp = toCurrencyString( varInput.getDecValue(), CurrencyCode, CurrencySymbol, nScaleDigits,
            bIgnoreGrpSep );
      return strTmp;
   }

   public String toCurrencyString( mellano.core.Money varInput, String CurrencyCode,
         String CurrencySymbol, int nScaleDigits, boolean bIgnoreGrpSep )
   {
      if ( CurrencyCode == null || CurrencyCode.length() == 0 )
         CurrencyCode = varInput.getCurrencyCode();
      String strTmp = toCurrencyString( varInput.getDecValue(), CurrencyCode, CurrencySymbol, nScaleDigits,
            bIgnoreGrpSep );
      return strTmp;
   }

   /**
    * Converts BigDecimal object to non-monetary string representation using default
    * values for all formatting parameters.
    * @param varInput
    * @return
    */
   public String toCurrencyString( BigDecimal varInput )
   {
      return toCurrencyString( varInput, null, null, -1, false );
   }

   /**
    * Converts BigDecimal object to non-monetary string representation using
    * the supplied formatting parameters.
    * 
    * @param varInput
    * @param CurrencyCode -
    *           currency code.
    * @param CurrencySymbol -
    *           currency symbol.
    * @param nScaleDigits -
    *           relevant only for the MS CboContext implementation. The Java
    *           implementation ignores it.
    * @param bIgnoreGrpSep -
    *           if This is set to true, then an any group separator which may be
    *           defined for a current locale will be ignored. It is set to
    *           false, then It will use the group definition in the format of
    *           the current locale
    */
   public String toCurrencyString( BigDecimal varInput, String CurrencyCode,
         String CurrencySymbol, int nScaleDigits, boolean bIgnoreGrpSep )
   {
      String strTmp = toCurrencyString( convertToNumberString( varInput ), CurrencyCode, CurrencySymbol,
            nScaleDigits, bIgnoreGrpSep );
      return strTmp;
   }

   /**
    * This method is used to convert a int into a valid currency string in
    * the current locale.
    * 
    * 
    * @param varInput
    *           The value to convert.
    * @return The string.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               toCurrencyString
    */
   public String toCurrencyString( int varInput )
   {
      return toCurrencyString( varInput, "", "", -1, false );
   }

   /**
    * This method is used to convert an int into a currency string in
    * the current locale.
    * 
    * 
    * @param varInput
    *           The value to convert.
    * @param CurrencyCode
    *           The currency code.
    * @param CurrencySymbol
    *           The currency symbol.
    * @param nScaleDigits
    *           The number of digits to display after the decimal point.
    * @param bIgnoreGrpSep
    *           Set to true if the group separator is ignored.
    * @return The string.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               toCurrencyString
    */
   public String toCurrencyString( int varInput, String CurrencyCode,
         String CurrencySymbol, int nScaleDigits, boolean bIgnoreGrpSep )
   {
      checkSession();
      Integer inputVal = new Integer( varInput );
      Integer iVal = new Integer( nScaleDigits );
      Boolean bVal = new Boolean( bIgnoreGrpSep );
      return m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_TO_CURRENCY_STRING, new Object[]
      {
         inputVal, CurrencyCode, CurrencySymbol, iVal, bVal
      } );
   }

   /**
    * This method is used to convert a double into a valid currency string in
    * the current locale.
    * 
    * 
    * @param varInput
    *           The value to convert.
    * @return The string.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               toCurrencyString
    */
   public String toCurrencyString( double varInput )
   {
      return toCurrencyString( varInput, "", "", -1, false );
   }

   /**
    * This method is used to convert a double into a currency string in
    * the current locale.
    * 
    * 
    * @param varInput
    *           The value to convert.
    * @param CurrencyCode
    *           The currency code.
    * @param CurrencySymbol
    *           The currency symbol.
    * @param nScaleDigits
    *           The number of digits to display after the decimal point.
    * @param bIgnoreGrpSep
    *           Set to true if the group separator is ignored.
    * @return The string.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               toCurrencyString
    */
   public String toCurrencyString( double varInput, String CurrencyCode,
         String CurrencySymbol, int nScaleDigits, boolean bIgnoreGrpSep )
   {
      checkSession();
      Double dVal = new Double( varInput );
      Integer iVal = new Integer( nScaleDigits );
      Boolean bVal = new Boolean( bIgnoreGrpSep );
      return m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_TO_CURRENCY_STRING, new Object[]
      {
         dVal, CurrencyCode, CurrencySymbol, iVal, bVal
      } );
   }

   /**
    * This method is used to convert a date into a valid string in the current
    * locale.
    * 
    * 
    * @param varInput
    *           The string input object to convert.
    * @return The returned string.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               toDateString
    */
   public String toDateString( Date varInput )
   {
      return toDateString( varInput, "", "" );
   }

   /**
    * Format jointly with PictureString and MaskString, and avoid using
    * this method.
    * 
    * @see #toDateString(java.util.Date varInput, java.lang.String
    *      PictureString, java.lang.String MaskString) toDateString(Date,String,
    *      String)
    * 
    * 
    * @param varInput
    *           The string input object to convert.
    * @param PictureString
    *           The first part of the format string.
    * @return The returned string.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               toDateString
    */
   public String toDateString( Date varInput, String PictureString )
   {
      return toDateString( varInput, PictureString, "" );
   }

   /**
    * This method is used to convert a date into a valid string in a defined
    * format.
    * 
    * 
    * @param varInput
    *           The string input object to convert.
    * @param PictureString
    *           The first part of the format string.
    * @param MaskString
    *           The second part of format string.
    * @return The returned string.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               toDateString
    */
   public String toDateString( Date varInput, String PictureString,
         String MaskString )
   {
      checkSession();
      return m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_TO_DATE_STRING, new Object[]
      {
         varInput, PictureString, MaskString
      } );
   }

   /**
    * This method is used to convert a date into a valid string in the current
    * locale.
    * 
    * 
    * @param varInput
    *           The string input object to convert.
    * @return The returned string.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               toDateString
    */
   public String toDateString( Calendar varInput )
   {
      return toDateString( varInput, "", "" );
   }

   /**
    * Format jointly with PictureString and MaskString, and avoid using
    * this method.
    * 
    * @see #toDateString(java.util.Calendar varInput,java.lang.String
    *      PictureString, java.lang.String MaskString) toDateString(Calendar,
    *      String, String)
    * 
    * 
    * @param varInput
    *           The string input object to convert.
    * @param PictureString
    *           The first part of the format string.
    * @return The returned string.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               toDateString
    */
   public String toDateString( Calendar varInput, String PictureString )
   {
      return toDateString( varInput, PictureString, "" );
   }

   /**
    * This method is used to convert a date into a valid string in a defined
    * format.
    * 
    * 
    * @param varInput
    *           The string input object to convert.
    * @param PictureString
    *           The first part of the format string.
    * @param MaskString
    *           The second part of format string.
    * @return The returned string.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               toDateString
    */
   public String toDateString( Calendar varInput, String PictureString,
         String MaskString )
   {
      checkSession();
      return m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_TO_DATE_STRING, new Object[]
      {
         varInput, PictureString, MaskString
      } );
   }

   /**
    * This method is used to return a string represending varInput in the
    * current
    * locale.
    * 
    * 
    * @param varInput
    *           The object to convert. There are only limited types which are
    *           supported( BigDecimal, java.util.Date, java.util.Calendar,
    *           String, Long).
    * @return The string with the size of BUF_LEN.
    * @exception Any
    *               exceptions that occurred during the processing of toString
    */
   public String toString( Object varInput )
   {
      return toString( varInput, -1 );
   }

   /**
    * This method is used to return a string represending varInput in the
    * current locale.
    * 
    * 
    * @param varInput
    *           The object to convert. There are only limited types which are
    *           supported( BigDecimal, java.util.Date, java.util.Calendar,
    *           String, Long).
    * @param varDBType
    *           The database type.
    * @return The string with the size of BUF_LEN.
    * @exception Any
    *               exceptions that occurred during the processing of toString
    */
   public String toString( Object varInput, int varDBType )
   {
      checkSession();
      if ( varInput instanceof Money )
         return toCurrencyString( (Money) varInput, null, null, -1, false );

      if ( varInput instanceof BigDecimal )
      {
         varInput = convertToNumberString( (BigDecimal) varInput );
         varDBType = 8;
      }

      Integer iVal = new Integer( varDBType );
      return m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_TO_STRING, new Object[]
      {
         varInput, iVal
      } );
   }

   /**
    * This method is used to convert an int into a string.
    * 
    * 
    * @param varInput
    *           The int input object to convert.
    * @return The string with the size of BUF_LEN.
    * @exception Any
    *               exceptions that occurred during the processing of toString
    */
   public String toString( int varInput )
   {
      Integer iVal = new Integer( varInput );
      return toString( iVal, -1 );
   }

   /**
    * This method is used to convert an int into a string.
    * 
    * 
    * @param varInput
    *           The int input object to convert.
    * @param varDBType
    *           The type of the database.
    * @return The string with the size of BUF_LEN.
    * @exception Any
    *               exceptions that occurred during the processing of toString
    */
   public String toString( int varInput, int varDBType )
   {
      checkSession();
      Integer inputVal = new Integer( varInput );
      Integer iVal = new Integer( varDBType );
      return m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_TO_STRING, new Object[]
      {
         inputVal, iVal
      } );
   }

   /**
    * This method is used to convert double into a string.
    * 
    * 
    * @param varInput
    *           The double input object to convert.
    * @return The string with the size of BUF_LEN.
    * @exception Any
    *               exceptions that occurred during the processing of toString
    */
   public String toString( double varInput )
   {
      Double dVal = new Double( varInput );
      return toString( dVal, -1 );
   }

   /**
    * This method is used to convert double into a string.
    * 
    * 
    * @param varInput
    *           The double input object to convert.
    * @param varDBType
    *           The type of the database.
    * @return The string with the size of BUF_LEN.
    * @exception Any
    *               exceptions that occurred during the processing of toString
    */
   public String toString( double varInput, int varDBType )
   {
      checkSession();
      Double dVal = new Double( varInput );
      Integer iVal = new Integer( varDBType );
      return m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_TO_STRING, new Object[]
      {
         dVal, iVal
      } );
   }

   /**
    * This function converts from a string input in the current locale to the
    * provided
    * type.
    * 
    * 
    * @param newInput
    *           A string input value as specified in the current locale.
    * @param newType
    *           The DB type for conversion. Allowed number types are 64-bit
    *           floating point (DB_DOUBLE) and signed integer (DB_INT). Allowed
    *           date types are DB_DATE_YMD, DB_DATE_MDY, DB_DATE_DMY,
    *           DB_DATETIME_MDY, DB_DATETIME_DMY, DB_DATETIME_YMD,
    *           DB_DELTA_TIME.
    * @return The object of appropriate data type.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               fromString
    */
   public Object fromString( String newInput, int newType )
   {
      return fromString( newInput, newType, "" );
   }

   /**
    * This function converts from a string input in the current locale to the
    * provided
    * type.
    * 
    * 
    * @param newInput
    *           A string input value as specified in the current locale.
    * @param newType
    *           The DB type for conversion. Allowed number types are 64-bit
    *           floating point (DB_DOUBLE) and signed integer (DB_INT). Allowed
    *           date types are DB_DATE_YMD, DB_DATE_MDY, DB_DATE_DMY,
    *           DB_DATETIME_MDY, DB_DATETIME_DMY, DB_DATETIME_YMD,
    *           DB_DELTA_TIME.
    * @param currencyForDisplay
    *           The currency for display
    * @return The object of appropriate data type.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               fromString
    */
   public Object fromString( String newInput, int newType,
         String currencyForDisplay )
   {
      checkSession();
      Integer nType = new Integer( newType );
      return m_Disp.invokeObject( KJniDisp.CBOMETHODID_SESSION_FROM_STRING, new Object[]
      {
         newInput, nType, currencyForDisplay
      } );
   }

   /**
    * This method is used to convert numbers into SQL-compliant numeric strings
    * from
    * provided input in the format returned from toString
    * 
    * 
    * @param varInput
    *           The object to convert.
    * @param varOption
    *           Must be supported, not yet implemented.
    * @param varType
    *           The DB type for conversion. Except for the array field, passing
    *           in DB_BIGID is preferred for other data types so that the actual
    *           content of the Object (short, int, long) is read, instead of
    *           using DB_SHORT, DB_INT or DB_LONG, and the content being
    *           interpreted by the used type. In other words, "new
    *           ArrayField(singlevalue)" must be treated differently from
    *           "singlevalue" in Java. Object varInput can be Dobule
    *           (representation of big int), or long, int. String is not
    *           allowed.
    * @return The SQL-compliant numeric string.
    * @exception Any
    *               exceptions that occurred during the processing of toSQLString
    */
   public String toSQLString( Object varInput, int varOption, int varType )
   {
      checkSession();

      if ( varInput instanceof Money )
         varInput =  ( (Money) varInput ).getDecValue();

      if ( varInput instanceof BigDecimal )
      {
         varInput = convertToNumberString(  (BigDecimal) varInput );
         varType = 8;
      }

      Integer iVal1 = new Integer( varOption );
      Integer iVal2 = new Integer( varType );
      return m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_TO_SQL_STRING, new Object[]
      {
         varInput, iVal1, iVal2
      } );
   }

   /**
    * This method is used to convert an int into a SQL-compatible numeric
    * string from
    * provided input in the format returned from toString
    * 
    * 
    * @param varInput
    *           The int value to convert.
    * @param varOption
    *           Must be supported, not yet implemented.
    * @param varType
    *           The Db type for conversion.
    * @return The SQL-compliant numeric string.
    * @exception Any
    *               exceptions that occurred during the processing of toSQLString
    */
   public String toSQLString( int varInput, int varOption, int varType )
   {
      checkSession();
      Integer iInVal = new Integer( varInput );
      Integer iVal1 = new Integer( varOption );
      Integer iVal2 = new Integer( varType );
      return m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_TO_SQL_STRING, new Object[]
      {
         iInVal, iVal1, iVal2
      } );
   }

   /**
    * This method is used to convert an double into a SQL-compatible numeric
    * string from
    * provided input in the format returned from toString
    * 
    * 
    * @param varInput
    *           The double value to convert.
    * @param varOption
    *           Must be supported, not yet implemented.
    * @param varType
    *           The Db type for conversion.
    * @return The SQL-compliant numeric string.
    * @exception Any
    *               exceptions that occurred during the processing of toSQLString
    */
   public String toSQLString( double varInput, int varOption, int varType )
   {
      checkSession();
      Double dInVal = new Double( varInput );
      Integer iVal1 = new Integer( varOption );
      Integer iVal2 = new Integer( varType );
      return m_Disp.invokeString( KJniDisp.CBOMETHODID_SESSION_TO_SQL_STRING, new Object[]
      {
         dInVal, iVal1, iVal2
      } );
   }

   /**
    * This function converts a time from a source zone representation to
    * a representation based on a destination zone. The returned object must
    * be of the same data type as the source object. If the conversion
    * fails, then a simple calculation based on offset is done.
    * Possible zones for both arguments: local, master, gmt, town, sgt,
    * or valid 3 to 5 letter names.
    * 
    * 
    * @param fromZone
    *           The local, master, GMT, or a valid 3- to 5-letter time zone name.
    * @param fromTime
    *           The date or time.
    * @param toZone
    *           The local, master, GMT, or a valid 3- to 5-letter time zone name.
    * @return The converted date and time.
    * @exception Any
    *               exceptions that occurred during the processing of
    *               convertTimeZone
    */
   public Object convertTimeZone( String fromZone, Object fromTime,
         String toZone )
   {
      checkSession();
      return m_Disp.invokeObject( KJniDisp.CBOMETHODID_SESSION_CONVERT_TIME_ZONE, new Object[]
      {
         fromZone, fromTime, toZone
      } );
   }

   /**
    * This method regenerates the in-memory view of the data dictionary.
    * <p>
    * Note:
    * If a table or field is added or deteriorated through Java, the
    * appropriate
    * data dictionary entries must be created through langques. This must be done
    * in advance. Then, the in-memory cache is refreshed.
    * 
    * 
    * @exception Any
    *               exceptions that occurred during the processing of
    *               refreshDataDictionary
    */
   public void refreshDataDictionary()
   {
      checkSession();
      m_Disp.invokeInt( KJniDisp.CBOMETHODID_SESSION_REFRESH_DATA_DICTIONARY, null );

      // Reset all cached values and set last-refresh
      queryCacheTimeStamps();
   CacheManager.reSync( 1 );
   }

   /**
    * This method is used to convert plain text input into text that is
    * valid for entering into a web browser. In addition, this method does the
    * conversions <, >, &, and " into HTML format.
    * 
    * 
    * @param inVal
    *           The plain text input.
    * @return The HTML text.
    */
   public String htmlEncode( String inVal )
   {
      if ( inVal == null )
         return null;
      if ( inVal.length() == 0 )
         return inVal;

      StringBuffer buffer = new StringBuffer();
      for ( int i = 0; i < inVal.length(); i++ )
      {
         char c = inVal.charAt( i );
         switch ( c )
         {
            case '"':
               buffer.append( "&quot;" );
               break;
            case '&':
               buffer.append( "&amp;" );
               break;
            case '<':
               buffer.append( "&lt;" );
               break;
            case '>':
               buffer.append( "&gt;" );
               break;
            default:
               buffer.append( c );
               break;
         }
      }
      return buffer.toString();
   }


   public String getSessionTag()
   {
      checkSession();
      if ( m_SessionTag == null )
      {
         String sessionId = getSessionId();
         if ( sessionId != null && sessionId.length() > 0 )
         {
            StringTokenizer tok = new StringTokenizer( sessionId, ";" );
            m_SessionTag = tok.nextToken();
         }
      }

      return m_SessionTag;
   }

   public boolean isExternalAuthentication()
   {
      return m_LoginThroughExternalAuthentication;
   }

   protected void finalize()
   {
      release();
   }

	   /* ---------------------------------------------------------------------- */
   /* ------------------- Tracing methods of Session class  ---------------- */
   /* ---------------------------------------------------------------------- */
   public void traceEx( SeverityLevel eTraceLevel, String traceKey, String tracemsg)
   {
      KTrace.getInstance().traceEx( eTraceLevel, traceKey, tracemsg, m_Disp );
   }

   public void traceEx(SeverityLevel eTraceLevel, String traceKey, String tracemsg, Throwable exception)
   {
      KTrace.getInstance().traceEx( eTraceLevel, traceKey, tracemsg, m_Disp );
      String strCompleteErr = tracemsg;
      if(exception != null)
         strCompleteErr = strCompleteErr + "\nStackTrace: " + CboError.getStackTraceAsString(exception);
      KTrace.getInstance().traceEx( eTraceLevel, traceKey,strCompleteErr, m_Disp );
   }

   public void trace( String tracekey, String tracemsg )
    {
        traceEx( SeverityLevel.INFO, tracekey, tracemsg );
    }

   public void traceEx(SeverityLevel eSeverity,String traceKey, String msgId, Object []objParams)
   {
      KTrace.getInstance().traceLocalizedEx( eSeverity, traceKey, msgId, objParams,m_Disp ,null);
   }

   public void trace( String traceKey, String msgId, Object [] objParams)
   {
     traceEx( SeverityLevel.INFO, traceKey, msgId, objParams);
   }

   public void establishOnCurrentThread()
   {
      checkSession();
      m_Disp.invokeInt( KJniDisp.CBOMETHODID_SESSION_ESTABLISHONCURRENTTHREAD, null );
   }

   public String formatMessage( Object stringID, String[] Params )
   {
      checkSession();
      String strMsg;
      try
      {
         String strFormat = findString( stringID );
         int nStart = 0;
         strMsg = "";
         int nEnd;
         char c;
         while ( (nEnd = strFormat.indexOf( '%', nStart )) >= 0
               && nEnd < strFormat.length() - 1 )
         {
            strMsg += strFormat.substring( nStart, nEnd );
            c = strFormat.charAt( ++nEnd );
            nStart = nEnd;

            switch ( c )
            {
               case '1':
               case '2':
               case '3':
               case '4':
               case '5':
               case '6':
               case '7':
               case '8':
               case '9':
                  c -= '0';
                  int i = c - 1;
                  if ( (i < Params.length) && (Params[ i ] != null) )
                  {
                     strMsg += Params[ i ];
                  }
                  else
                     strMsg += "<???>";

                  ++nStart;
                  break;

               case '%':
                  strMsg += c;
                  ++nStart;
                  break;

               default:
                  strMsg += '%';
                  break;

            }
         }
         if ( nStart < strFormat.length() )
            strMsg += strFormat.substring( nStart );
      }
      catch ( Exception e )
      {
         strMsg = "MessageID:" + stringID + ".";
         if ( Params != null )
         {
            strMsg += "Params=";
            for ( int i = 0; i < Params.length; ++i )
            {
               if ( i > 0 )
                  strMsg += ",";

               strMsg += Params[ i ];
            }
         }
      }
      return strMsg;
   }

   /**
    * this method is used for removing FormContext from Hashtable
    * that maintains all formcontexts per thread
    */
   protected void freeFormContextVector( FormContext frm )
   {
      String threadId = Thread.currentThread().toString();
      Vector v = (Vector) m_FormMap.get( threadId );
      if ( frm != null )
      {
         synchronized( frm )
         {
            if ( v != null )
               v.remove( frm );
         }
      }
   }

   /**
    * <b>Dont Use this method Directly</b>. Will be coming from the Session
    * finalize to release the Form Contexts Associated to the current thread
    * immediateley
    */
   public void releaseFormContexts_()
   {
      releaseFormContexts_( Thread.currentThread().toString() );
   }

   /**
    * <b>Dont Use this method Directly</b>. Will be coming from the Session
    * finalize to release the Form Contexts Associated to the current thread
    * immediateley
    * 
    * @param threadId
    */

   public void releaseFormContexts_( String threadId )
   {
      FormContext fo;
      int size = 0;
      Vector v = null;
      synchronized( m_FormMap )
      {
        v = (Vector) m_FormMap.remove( threadId );
      }

      if ( v != null )
      {
         while ( true )
         {
            fo = null;
            size = v.size();

            if ( size > 0 )
               fo = (FormContext) v.remove( size - 1 );

            if ( size == 0 )
               break;

            if ( fo == null )
               continue;

            try
            {
               String msg = new Date()
                     + "*****MellanoClfy*****WarningMessage*****Internal*****-Session : "
                     + this + " FormContext: (of Bean : " + fo.getBeanName_()
                     + ") " + fo
                     + " Released through session.releaseFormContexts_()"
                     + " Thread Info :" + Thread.currentThread();
               getApp().traceAlways_( msg, false );
               if ( FormContext.SHOW_BEAN_INFO )
                  System.out.println( msg );

               synchronized( fo )
               {
                  fo.release();
               }

            }
            catch ( Throwable t )
            {
               // Dont Propagate the Exception for other FormContexts
            }
         }
      }
   }

   /**
    * This method is to release the Object. The default behavior is releasing
    * all
    * the sub-object, but it also called from the java context.
    * <p>
    * Note:
    * If you release this object, you will release the dispatch ID for all
    * objects
    * and functions. If you receive a dispatch ID error or a memory protection
    * error from an application, use this method immediately.
    * <p>
    * If there is no release method in C++ and setting the Java object to null
    * does the job, why do we offer this method? When an application crashes in
    * an unmanaged DLL and we try to release the objects, the process is
    * terminated by the operating system, so quitting will confuse things.
    * <p>
    * The only way to disconnect the connections to a database through the
    * window
    * is by using the Application.disconnect method, which is not related to a
    * session.
    * 
    */
   public synchronized void release()
   {
     if (Application.isSessOptimize()){
    	decRefCount();
        if (m_refCount > 0)
            return;
        SessionThreadLocal.releaseSessionThreadLocal(this);
     }
     
     if (Application.s_bEnableSessionPooling && m_PoolFlag) {
        SessionPool.returnSessionToPool(this);
        return;
     }

     if ( m_CurThreadCount > 0 )
     {
        m_ReleaseReq = true;
        return;
     }

     m_ReleaseReq = false;

     if (m_CoreSessionListeners != null)
        {
           Iterator CoreSessionListeners;
           int count = m_CoreSessionListeners.size();
           CoreSessionListeners = m_CoreSessionListeners.iterator();

           for (int i=0; i < count; i++)
           {
              ((CoreSessionCloseListener)CoreSessionListeners.next()).onSessionClose(this);
           }
        }

      /* dont call release on not disposed session */
      if ( m_Disp != null && m_Disp.m_pIx != 0  && isTraceEnabled("console.session.release",SeverityLevel.CONSOLE))
      {
         String strMsg = new Date()
         + "*****MellanoClfy-Message*****Internal*****Releasing Session :"
         + this + " Thread :"+ Thread.currentThread() ;
         getApp().trace("console.session.release", SeverityLevel.CONSOLE,strMsg);
      }

      if ( m_FormMap != null )
      {
         String[] threadIds = new String[ m_FormMap.size() ];

         synchronized ( m_FormMap )
         {
           m_FormMap.keySet().toArray( threadIds );
         }

         for ( int i = 0; i < threadIds.length; i++ )
         {
             releaseFormContexts_( threadIds[ i ] );
         }
         m_FormMap.clear();
      }

      if (m_RqstCtxMap != null)
         m_RqstCtxMap.clear();

      if ( m_appCreated )
      {
         if ( m_App != null )
         {
            m_App.release();
         }
         m_appCreated = false;
      }

      if (m_Disp != null)
      {
         m_Disp.release();
      }
   }

   // Determines the enable status of an object for the logged on user.
   public boolean getPrivObject( String objectName )
   {
      checkSession();
      try
      {
         // Not logged on, so return success
         if ( getStatus() != 1 )
         {
            return true;
         }
         return isOperationAuthorized( 2, objectName, null, null );
      }
      catch ( Exception e )
      {
         return true;
      }
   }


   /**
    * This method returns TRUE if the license name has not been added to the
    * dictionary, or if the license is in use or available. Otherwise, FALSE
    * is returned. Note that no error message will be produced.
    * 
    * 
    * @param licenseName
    *           The name of the license to check.
    * @return The status of the license.
    */
   public boolean isLicenseValid( String licenseName )
   {
      checkSession();

      try
      {
       CacheManager.getCacheManager();
       return ((LicenseCache)CacheManager.getCacheObject("com.dalvatec.cbo.LicenseCache", this)).isLicenseValid(licenseName);
      }
      catch ( Exception e )
      {
         return true;
      }
   }

   public int getStatus()
   {
      checkSession();
      return m_Disp.invokeInt( KJniDisp.CBOMETHODID_SESSION_GET_STATUS, null );
   }

   int getNextSeqNum()
   {
      checkSession();
      return m_Disp.invokeInt( KJniDisp.CBOMETHODID_SESSION_GET_NEXT_SEQNUM, null );
   }

   public synchronized Application getApp()
   {
      if ( m_App == null )
      {
         m_App = new Application();
         m_App.initialize();
         m_appCreated = true;
      }
      return m_App;
   }

   public Vector getTableNames()
   {
      return (Vector) m_Disp.invokeObject( KJniDisp.CBOMETHODID_SESSION_GET_TABLE_NAMES, null );
   }

   public synchronized boolean isValidTable( String tbname )
   {
      Object isValidTable = cachedIsTableNamesMap.get( tbname );
      if ( isValidTable != null )
      {
         return (Boolean) isValidTable;
      }
      DdDataDict ddDataDict = (DdDataDict) createObj( "Clarify.DdDataDict" );
      DdTable ddTable = ddDataDict.getTableByName( tbname );
      ddDataDict.release();
      if ( ddTable != null )
      {
         cachedIsTableNamesMap.put( tbname, true );
         return true;
      }
      cachedIsTableNamesMap.put( tbname, false );
      return false;
   }

   public void getObjids_( Map inMap, Map outMap )
   {
      Vector nameVector = new Vector();
      Vector countVector = new Vector();
      outMap.clear();
      Set inSet = inMap.keySet();
      if ( inSet != null )
      {
         Iterator inValues = inSet.iterator();
         while ( inValues != null && inValues.hasNext() )
         {
            String tableName = (String) inValues.next();
            nameVector.add( tableName );
            Integer count = (Integer) inMap.get( tableName );
            countVector.add( count );
         }
         Vector outputVector = (Vector) m_Disp.invokeObject( KJniDisp.CBOMETHODID_SESSION_GET_OBJIDS, new Object[]
         {
            nameVector, countVector
         } );
         // output layout: table name, objid count, objids...
         int outSize = outputVector.size();
         int i = 0;
         while ( i < outSize )
         {
            String tableName = outputVector.get( i++ ).toString();
            Integer objidCount = (Integer) outputVector.get( i++ );
            Vector objidVector = new Vector();
            for ( int j = 0; j < objidCount.intValue(); j++ )
            {
               String objid = outputVector.get( i++ ).toString();
               objidVector.add( objid );
            }
            outMap.put( tableName, objidVector );
         }
      }
   }

   public String generateNumSchemeId( String numSchemeName )
   {
      String[] id = new String[ 1 ];
      id = generateNumSchemeIds( numSchemeName, 1 );
      return id[ 0 ];
   }

   public String[] generateNumSchemeIds( String numSchemeName, int count )
   {
      LPoms lPoms = LPoms.getInstance();
      return lPoms.numSchemeHelper( numSchemeName, count );
   }

   public String generateObjid( String tableName )
   {
      String[] id = new String[ 1 ];
      id = generateObjids( tableName, 1 );
      return id[ 0 ];
   }

   public String[] generateObjids( String tableName, int count )
   {
      DataDictionary dD = LPoms.getDict();
      int typeId = dD.findTable( tableName ).getId();
      LPoms lPoms = LPoms.getInstance();
      return lPoms.objidHelper( typeId, count );
   }

   public void getNumSchemes_( Map inMap, Map outMap )
   {
      Vector nameVector = new Vector();
      Vector countVector = new Vector();
      outMap.clear();
      Set inSet = inMap.keySet();
      if ( inSet != null )
      {
         Iterator inValues = inSet.iterator();
         while ( inValues != null && inValues.hasNext() )
         {
            String schemeName = (String) inValues.next();
            nameVector.add( schemeName );
            Integer count = (Integer) inMap.get( schemeName );
            countVector.add( count );
         }
         Vector outputVector = (Vector) m_Disp.invokeObject( KJniDisp.CBOMETHODID_SESSION_GET_NUM_SCHEMES, new Object[]
         {
            nameVector, countVector
         } );
         // output layout: scheme name, id count, ids...
         int outSize = outputVector.size();
         int i = 0;
         while ( i < outSize )
         {
            String schemeName = outputVector.get( i++ ).toString();
            Integer numSchemeCount = (Integer) outputVector.get( i++ );
            Vector numSchemeVector = new Vector();
            for ( int j = 0; j < numSchemeCount.intValue(); j++ )
            {
               String objid = outputVector.get( i++ ).toString();
               numSchemeVector.add( objid );
            }
            outMap.put( schemeName, numSchemeVector );
         }
      }
   }

   private void writeObject( ObjectOutputStream oos ) throws IOException
   {
      try
      {
         if ( m_Disp != null )
         {
            try
            {
               sessionId = getSessionId();
            }
            catch ( Throwable t )
            {
               sessionId = null;
            }
         }
         oos.defaultWriteObject();
      }
      catch ( Exception e )
      {
         throw new IOException( "Exception while Serializing Session Object" + e.getMessage() );
      }
   }

   private void readObject( ObjectInputStream ois ) throws ClassNotFoundException, IOException
   {
      try
      {
         ois.defaultReadObject();
         m_IsRenewingPredefinedLoginTicket = new ThreadLocal<Boolean>() {
            @Override
            protected Boolean initialValue(){
               return Boolean.FALSE;
            }
         };
      }
      catch ( Exception e )
      {
         throw new IOException( "Exception while DeSerializing Session Object" + e.getMessage() );
      }
   }

   // Recreates the native session after failover (e.g. after deserialization)
   protected synchronized void syncCheckSession()
   {
      if ( m_Disp == null )
      {
         try
         {
            String errMsg = new Date() + "*****AmdocsClfy*****Message*****Failover****";
            getApp().traceAlways_( errMsg, false );
            m_Disp = new KJniDisp( "Session" );
            m_Disp.setSyncNative( this );
            m_DispInitialised = true;
            if ( FormContext.SHOW_FAILOVER_INFO )
               System.out.println( errMsg );

            String strTrace = getApp().getEnvConfigItem( "trace", "" );
            String strTraceKeys = getApp().getEnvConfigItem( "tracekeys", "" );
            String strSeverity = getApp().getEnvConfigItem( "TraceSeverity", "INFO" );
            KTrace.getInstance().refreshTraceCache( strTrace, strTraceKeys, strSeverity );

            if ( sessionId != null && sessionId.length() > 0 )
            {
               errMsg = new Date() + "Recreating session after failover";
               getApp().traceAlways_( errMsg, true );
               if ( FormContext.SHOW_FAILOVER_INFO )
                  System.out.println( errMsg );
               if ( m_RqstCtxMap == null )
                  m_RqstCtxMap = new Hashtable();
               if ( m_FormMap == null )
                  m_FormMap = new Hashtable();
               createRequestContexts();
               setSessionId( sessionId );
            }
            else
            {
               errMsg = new Date()
                     + " Could not recreate session after failure as the session Id could not be recovered";
               getApp().traceAlways_( errMsg, true );
               if ( FormContext.SHOW_FAILOVER_INFO )
                  System.out.println( errMsg );
            }
            errMsg = new Date() + "*****MellanoClfy*****Message*****Failover processing completed****";
            getApp().traceAlways_( errMsg, false );
         }
         catch ( Throwable t )
         {
            m_App.traceAlways_( new Date() + "Unexpected exception in recreating a session", false );
            StringWriter w = new StringWriter();
            t.printStackTrace( new PrintWriter( w ) );
            m_App.traceAlways_( w.toString(), true );
         }
      }
   }

   protected void checkSession()
   {
      if ( m_Disp == null || !m_DispInitialised )
      {
         syncCheckSession();
      }
   }

   public boolean _isSessionAvailable()
   {
      if ( m_Disp == null )
         return false;
      return true;
   }

   protected void queryCacheTimeStamps()
   {
      checkSession();
      FormContext clfyForm = createFormContext();
      try
      {
      String strConfigUserList = "time stamp of user lists";
      String strConfigApplicationList = "time stamp of application lists";
      String strFilter = "name like 'time stamp of%'";
      Generic boConfigItm = clfyForm.createGenericBO( "config_itm" );
      boConfigItm.setDataFields( "name,last_mod_time" );
      boConfigItm.setFilter( strFilter );
      boConfigItm.query();
      boConfigItm.moveFirst();
      if ( boConfigItm.getCount() != 0 )
      {
         GregorianCalendar cal = null;
         if ( boConfigItm.find( "name", strConfigApplicationList, 0 ) )
         {
            setTimeStamp( APPLISTS, (GregorianCalendar) boConfigItm.getValue( "last_mod_time" ) );
         }
         if ( boConfigItm.find( "name", strConfigUserList, 0 ) )
         {
            setTimeStamp( USERLISTS, (GregorianCalendar) boConfigItm.getValue( "last_mod_time" ) );
         }
      }
      }
      finally
      {
         clfyForm.release();
      }
   }

   public GregorianCalendar getTimeStamp( String strCacheName )
   {
      checkSession();
      if ( m_timeStampList == null )
      {
         m_timeStampList = new Hashtable( 6 );
         queryCacheTimeStamps();
      }
      return (GregorianCalendar) m_timeStampList.get( strCacheName );
   }

   protected void setTimeStamp( String strCacheName, GregorianCalendar timeStamp )
   {
      GregorianCalendar masterTimeStamp = (GregorianCalendar) convertTimeZone( "local", timeStamp, "master" );
      if ( m_timeStampList == null )
      {
         m_timeStampList = new Hashtable( 6 );
      }
      m_timeStampList.put( strCacheName, masterTimeStamp );
   }

   public String convertToNumberString( Object value )
   {
      String strDecValue = value.toString();
      if ( value instanceof BigDecimal )
      {
         int MAX_DECIMAL_STRING_LEN = 24;
         strDecValue = strDecValue.substring( 0, Math.min( MAX_DECIMAL_STRING_LEN, strDecValue.length() ) );
      }
      strDecValue = strDecValue.replace( ',', '.' );
      strDecValue = strDecValue.replace( '.', ( (String) getItem( "Locale.DecimalSeparator" ) ).charAt( 0 ) );
      return strDecValue;
   }

   public Object convertFromNumberString( String strValue, int newType )
   {
      String strDecSep = (String) getItem( "Locale.DecimalSeparator" );
      String strThousSep = strDecSep.equals( "." ) ? "," : ".";
      int idxSep = -1;
      // strip all thousand separators
      while ( ( idxSep = strValue.indexOf( strThousSep ) ) > -1 )
      {
         if ( idxSep == 0 )
         {
            strValue = strValue.substring( 1 );
            continue;
         }
         strValue = strValue.substring( 0, idxSep ) + strValue.substring( idxSep + 1, strValue.length() );
      }
      strValue = strValue.replace( strDecSep.charAt( 0 ), '.' );
      Object retVal = null;
      switch ( newType )
      {
         case 3:
            retVal = new Float( strValue );
            break;
         case 4:
            retVal = new Double( strValue );
            break;
         case 8:
            retVal = new BigDecimal( strValue );
            break;
         default:
            break;
      }
      return retVal;
   }

   public BigDecimal stringToBigDecimal( String strValue )
   {
      return (BigDecimal) convertFromNumberString( strValue, 8 );
   }

   public int compareNumericStrings( String strValue1, String strValue2 )
   {
      return stringToBigDecimal( strValue1 ).compareTo( stringToBigDecimal( strValue2 ) );
   }

   public void createTestboLockTable( boolean bOracle )
   {
      Boolean nVal = new Boolean( bOracle );
      m_Disp.invokeObject( KJniDisp.CBOMETHODID_SESSION_CREATE_LOCK_TABLE, new Object[]
      {
         nVal
      } );
   }

   private void serializeSubject( HashMap map )
   {
      if ( map != null )
         serializedSubject = BoUtil.objectToSerializedString( map );
      else
         serializedSubject = null;
   }

   private HashMap deserializeSubject()
   {
      HashMap map = null;
      if ( serializedSubject != null )
      {
         try
         {
            map = (HashMap) BoUtil.serializedStringToObject( serializedSubject );
            if ( m_Subject == null )
               m_Subject = new Subject();
            m_Subject.getPublicCredentials().add( map );
         }
         catch ( Throwable e )
         {
         }
      }
      return map;
   }

   public URL getDataDirUrl()
   {
      File file = new File( getApp().getDataDirectory() );
      URL dataDirURL = null;
      try
      {
         dataDirURL = file.toURL();
      }
      catch ( MalformedURLException e )
      {
      }
      return dataDirURL;
   }

   public String findString( Object stringID, Object[] Params )
   {
      String[] stringParams = convertToStringArray( Params );
      return formatMessage( stringID, stringParams );
   }

   public String findString( Object stringId, String object1 )
   {
      return findString( stringId, new Object[] { object1 } );
   }

   public String findString( Object stringId, String object1, String object2 )
   {
      return findString( stringId, new Object[] { object1, object2 } );
   }

   public String findString( Object stringId, String object1, String object2, String object3 )
   {
      return findString( stringId, new Object[] { object1, object2, object3 } );
   }

   public String findString( Object stringId, String object1, String object2, String object3,
         String object4 )
   {
      return findString( stringId, new Object[] { object1, object2, object3, object4 } );
   }

   public String findString( Object stringId, String object1, String object2, String object3,
         String object4, String object5 )
   {
      return findString( stringId, new Object[] { object1, object2, object3, object4, object5 } );
   }

   public String findString( Object stringId, String object1, String object2, String object3,
         String object4, String object5, String object6 )
   {
      return findString( stringId, new Object[] { object1, object2, object3, object4, object5, object6 } );
   }

   public String findString( Object stringId, String object1, String object2, String object3,
         String object4, String object5, String object6, String object7 )
   {
      return findString( stringId,
            new Object[] { object1, object2, object3, object4, object5, object6, object7 } );
   }

   public String findString( Object stringId, String object1, String object2, String object3,
         String object4, String object5, String object6, String object7, String object8 )
   {
      return findString( stringId,
            new Object[] { object1, object2, object3, object4, object5, object6, object7, object8 } );
   }

   public String getContextId()
   {
      return getSessionTag();
   }

   public ClarifyConfigurationNode getConfiguration( String nodePath )
   {
      ClarifyConfigurationNode clfyConfigNode = null;
      IEnvConfig configXMLNode = getApp().getEnvConfigNode( nodePath );
      if ( configXMLNode != null )
      {
         clfyConfigNode = new ClarifyConfigurationNode();
         clfyConfigNode = clfyConfigNode.getConfiguration( configXMLNode );
      }
      return clfyConfigNode;
   }

   public void registerSessionCloseListener( CoreSessionCloseListener ccListener )
   {
      if ( m_CoreSessionListeners == null )
         m_CoreSessionListeners = new Vector();
      m_CoreSessionListeners.add( ccListener );
   }

   public void unregisterSessionCloseListener( CoreSessionCloseListener ccListener )
   {
      if ( m_CoreSessionListeners != null )
         m_CoreSessionListeners.remove( ccListener );
   }

   private String[] convertToStringArray( Object[] arrayToConvert )
   {
      if ( arrayToConvert == null )
         return new String[ 0 ];
      int numObjects = arrayToConvert.length;
      String[] stringArray = new String[ numObjects ];
      for ( int i = 0; i < numObjects; i++ )
      {
         if ( arrayToConvert[ i ] != null && arrayToConvert[ i ].toString() != null )
            stringArray[ i ] = arrayToConvert[ i ].toString();
         else
            stringArray[ i ] = "<null>";
      }
      return stringArray;
   }

   public boolean isAuthorizationEnabled()
   {
      checkSession();
      return m_Disp.invokeBoolean( KJniDisp.CBOMETHODID_SESSION_IS_AUTH_ENABLED, null );
   }

   public boolean isTraceEnabled( String topicName, SeverityLevel severityLevel )
   {
      return KTrace.getInstance().isTraceKeyEnabled( severityLevel, topicName );
   }

   public void trace( String topicName, SeverityLevel severityLevel, String messageId, String object1 )
   {
      traceEx( severityLevel, topicName, messageId, new Object[] { object1 } );
   }

   public void trace( String topicName, SeverityLevel severityLevel, String messageId, String object1,
         String object2 )
   {
      traceEx( severityLevel, topicName, messageId, new Object[] { object1, object2 } );
   }

   public void trace( String topicName, SeverityLevel severityLevel, String messageId, String object1,
         String object2, String object3 )
   {
      traceEx( severityLevel, topicName, messageId, new Object[] { object1, object2, object3 } );
   }

   public void trace( String topicName, SeverityLevel severityLevel, String messageId, String object1,
         String object2, String object3, String object4 )
   {
      traceEx( severityLevel, topicName, messageId, new Object[] { object1, object2, object3, object4 } );
   }

   public void trace( String topicName, SeverityLevel severityLevel, String messageId, String object1,
         String object2, String object3, String object4, String object5 )
   {
      traceEx( severityLevel, topicName, messageId,
            new Object[] { object1, object2, object3, object4, object5 } );
   }

   public void trace( String topicName, SeverityLevel severityLevel, String messageId, String object1,
         String object2, String object3, String object4, String object5, String object6 )
   {
      traceEx( severityLevel, topicName, messageId,
            new Object[] { object1, object2, object3, object4, object5, object6 } );
   }

   public void trace( String topicName, SeverityLevel severityLevel, String messageId, String object1,
         String object2, String object3, String object4, String object5, String object6, String object7 )
   {
      traceEx( severityLevel, topicName, messageId,
            new Object[] { object1, object2, object3, object4, object5, object6, object7 } );
   }

   public void trace( String topicName, SeverityLevel severityLevel, String messageId, String object1,
         String object2, String object3, String object4, String object5, String object6, String object7,
         String object8 )
   {
      traceEx( severityLevel, topicName, messageId,
            new Object[] { object1, object2, object3, object4, object5, object6, object7, object8 } );
   }

   public void trace( String topicName, SeverityLevel severityLevel, String messageId, Object[] objectArray )
   {
      traceEx( severityLevel, topicName, messageId, objectArray );
   }

   public void trace( String topicName, SeverityLevel severityLevel, Object message )
   {
      traceEx( severityLevel, topicName, message.toString() );
   }

   public void beginTransaction()
   {
      getBoContextInGT();
   }

   public void commitTransaction()
   {
      BoContext ctx = getThreadContext().findBoContextInGT();
      if ( null == ctx )
      {
         throw new CboError( this, "Session.commitTransaction", "BOS_SESSION_NOCONTEXTINGT", null );
      }
      if ( ctx.getRollBackOnly() )
      {
         throw new CboError( this, "Session.commitTransaction", "BOS_SESSION_ROLLBACKONLY", null );
      }
      ctx.commitTransaction();
   }

   public void rollbackTransaction()
   {
      BoContext ctx = getThreadContext().findBoContextInGT();
      if ( null == ctx )
         return;
      ctx.rollbackTransaction();
   }

   public void setRollbackOnly()
   {
      BoContext ctx = getThreadContext().findBoContextInGT();
      if ( ctx != null )
         ctx.setRollBackOnly( true );
   }

   public boolean getRollbackOnly()
   {
      if ( null == m_SessionThreadContexts )
         return false;
      BoContext ctx = getThreadContext().findBoContextInGT();
      if ( ctx != null )
         return ctx.getRollBackOnly();
      return false;
   }

   public Locale getLocale()
   {
      return (Locale) getItem( "Locale.JavaLocale" );
   }

   /** The locale of the session's resources (strings and messages): the session locale. */
   public Locale getResourceLocale()
   {
      return getLocale();
   }

   /** @param strLocale a locale name such as "de_DE" or "de" */
   public void setResourceLocale( String strLocale )
   {
      setLocale( strLocale.replace( '_', '-' ), "" );
   }

   public boolean isOperationAuthorized( int OpType, String OpId, ClfyObjid focusObj, HashMap context )
   {
      checkSession();
      Integer nLocalOpType = new Integer( OpType );
      String strLocalObjId = new String();
      String strLocalObjType = new String();
      String strOpId = new String();
      HashMap localContext = null;
      if ( OpId != null )
         strOpId = OpId;
      if ( focusObj != null && focusObj.getObjid() != null && focusObj.getObjType() != null )
      {
         strLocalObjId = focusObj.getObjid();
         strLocalObjType = focusObj.getObjType();
      }
      if ( context != null && context.containsKey( "Var" ) )
         localContext = context;
      else
         localContext = new HashMap();
      return m_Disp.invokeBoolean( KJniDisp.CBOMETHODID_SESSION_AUTHORIZE_OPERATION, new Object[]
      {
         nLocalOpType, strOpId, strLocalObjType, strLocalObjId, localContext, this,
               getApp().getApplicationId()
      } );
   }

   public boolean isOperationAuthorized( String UserId, int OpType, String OpId, ClfyObjid focusObj,
         HashMap context )
   {
      checkSession();
      Integer nLocalOpType = new Integer( OpType );
      String strLocalObjId = new String();
      String strLocalObjType = new String();
      String strOpId = new String();
      String strUserId = new String();
      HashMap localContext = null;
      if ( UserId != null )
         strUserId = UserId;
      if ( OpId != null )
         strOpId = OpId;
      if ( focusObj != null && focusObj.getObjid() != null && focusObj.getObjType() != null )
      {
         strLocalObjId = focusObj.getObjid();
         strLocalObjType = focusObj.getObjType();
      }
      if ( context != null && context.containsKey( "Var" ) )
         localContext = context;
      else
         localContext = new HashMap();
      return m_Disp.invokeBoolean( KJniDisp.CBOMETHODID_SESSION_AUTHORIZE_OPERATION_FOR_USER, new Object[]
      {
         strUserId, nLocalOpType, strOpId, strLocalObjType, strLocalObjId, localContext, this,
               getApp().getApplicationId()
      } );
   }

   public boolean isOpObjidAuthorized( int OpType, String OpObjId, ClfyObjid focusObj, HashMap context )
   {
      Integer nLocalOpType = new Integer( OpType );
      String strLocalObjId = new String();
      String strLocalObjType = new String();
      String strOpObjId = new String();
      HashMap localContext = null;
      if ( OpObjId != null )
         strOpObjId = OpObjId;
      if ( focusObj != null && focusObj.getObjid() != null && focusObj.getObjType() != null )
      {
         strLocalObjId = focusObj.getObjid();
         strLocalObjType = focusObj.getObjType();
      }
      if ( context != null && context.containsKey( "Var" ) )
         localContext = context;
      else
         localContext = new HashMap();
      return m_Disp.invokeBoolean( KJniDisp.CBOMETHODID_SESSION_AUTHORIZE_OPOBJID, new Object[]
      {
         nLocalOpType, strOpObjId, strLocalObjType, strLocalObjId, localContext, this,
               getApp().getApplicationId()
      } );
   }

   public CntrldOp[] getAuthorizationMatrix( ClfyObjid focusObj )
   {
      String strLocalObjId = new String();
      String strLocalObjType = new String();
      CntrldOp[] CntrldOpArray = null;
      if ( focusObj != null && focusObj.getObjid() != null && focusObj.getObjType() != null )
      {
         strLocalObjId = focusObj.getObjid();
         strLocalObjType = focusObj.getObjType();
      }
      Object retVal = m_Disp.invokeObject( KJniDisp.CBOMETHODID_SESSION_GET_AUTH_MATRIX, new Object[]
      {
         strLocalObjType, strLocalObjId
      } );
      if ( retVal != null )
      {
         // pairs of operation type and operation id
         Vector vOut = (Vector) retVal;
         int size = vOut.size();
         CntrldOpArray = new CntrldOp[ size / 2 ];
         for ( int i = 0; i < size; i += 2 )
         {
            int nOpType = (Integer) vOut.elementAt( i );
            String strOpId = (String) vOut.elementAt( i + 1 );
            CntrldOpArray[ i / 2 ] = new CntrldOp( nOpType, strOpId );
         }
      }
      return CntrldOpArray;
   }

   public CntrldOp[] getAuthorizationMatrix( ClfyObjid focusObj, CntrldOp[] filter )
   {
      String strLocalObjId = new String();
      String strLocalObjType = new String();
      CntrldOp[] CntrldOpArray = null;
      if ( focusObj != null && focusObj.getObjid() != null && focusObj.getObjType() != null )
      {
         strLocalObjId = focusObj.getObjid();
         strLocalObjType = focusObj.getObjType();
      }
      Vector vIn = new Vector();
      if ( filter != null )
      {
         int size = filter.length;
         for ( int i = 0; i < size; i++ )
         {
            Integer OpType = new Integer( filter[ i ].getOpType() );
            vIn.addElement( OpType );
            vIn.addElement( filter[ i ].getOpId() );
         }
      }
      Object retVal = m_Disp.invokeObject( KJniDisp.CBOMETHODID_SESSION_GET_AUTH_MATRIX_FOR_OPERATIONS, new Object[]
      {
         strLocalObjType, strLocalObjId, vIn
      } );
      vIn.removeAllElements();
      if ( retVal != null )
      {
         // pairs of operation type and operation id
         Vector vOut = (Vector) retVal;
         int size = vOut.size();
         CntrldOpArray = new CntrldOp[ size / 2 ];
         for ( int i = 0; i < size; i += 2 )
         {
            int nOpType = (Integer) vOut.elementAt( i );
            String strOpId = (String) vOut.elementAt( i + 1 );
            CntrldOpArray[ i / 2 ] = new CntrldOp( nOpType, strOpId );
         }
      }
      return CntrldOpArray;
   }

   public String getDisallowedFunctionsList()
   {
      return m_Disp.invokeString( 251, new Object[] { new String( "GET_DISALLOWED_FUNCS" ) } );
   }

   private boolean isLicensedControlledFunction( String strControlledFunctionName )
   {
      String strBoolValue = m_Disp.invokeString( 251, new Object[] { new String( "IS_FUNCS_ALLOWED" ) } );
      return Boolean.parseBoolean( strBoolValue );
   }

   public void setSessionHeartUpdateInterval( int updateInterval )
   {
      String nameValuePair = "SET_SESSION_HEARTBEAT_UPDATE_INTERVAL:" + Integer.toString( updateInterval );
      m_Disp.invokeString( 251, new Object[] { nameValuePair } );
   }

   public void setLicenseInfo( String strNameValuePairList )
   {
      m_Disp.invokeString( 251, new Object[] { strNameValuePairList } );
   }

   public String getLicensedAppList()
   {
      return m_Disp.invokeString( 251, new Object[] { new String( "GET_APP_LIST" ) } );
   }

   public boolean getSystemInfo()
   {
      boolean isItOn = m_Disp.invokeString( 251, new Object[] { new String( "GET_SYSTEM_INFO" ) } ).equals( "ON" );
      return isItOn;
   }

   void updateHeartbeat()
   {
      m_Disp.invokeString( 251, new Object[] { new String( "UPDATE_HEARTBEAT" ) } );
   }

   public void handleHeartbeat()
   {
      m_Disp.invokeInt( 2438, new Object[ 0 ] );
   }

   void refreshLicenseDict()
   {
      if ( getSystemInfo() )
      {
         CacheManager.getCacheObject( "com.dalvatec.cbo.LicenseCache", this );
      }
   }

   // Joins the non-null licence type names into a comma separated list
   private String getLicTypeList( String[] strLicTypeNameArray )
   {
      String strLicTypeList = "";
      boolean bFirstLic = true;
      if ( strLicTypeNameArray == null )
      {
         strLicTypeList = "";
      }
      else
      {
         for ( int i = 0; i < strLicTypeNameArray.length; i++ )
         {
            if ( strLicTypeNameArray[ i ] != null )
            {
               if ( bFirstLic )
                  bFirstLic = false;
               else
                  strLicTypeList = strLicTypeList + ", ";
               strLicTypeList = strLicTypeList + strLicTypeNameArray[ i ];
            }
         }
      }
      return strLicTypeList;
   }

   public void validateConditionExpression( String strCondition, String strFocusObjName,
         String strDomainObjName, int nValidationOptions )
   {
      if ( null == strFocusObjName )
         strFocusObjName = "";
      if ( null == strDomainObjName )
         strDomainObjName = "";
      m_Disp.invokeInt( KJniDisp.CBOMETHODID_SESSION_VALIDATE_CONDITION, new Object[]
      {
         strCondition, strFocusObjName, strDomainObjName, new Integer( nValidationOptions )
      } );
   }

   void traceBeanMethod_( String beanInstanceId, int bExit, int nElapseMs )
   {
      m_Disp.invokeInt( CBOMETHODID_SESSION_TRACE_BEANMETHOD, new Object[]
      {
         beanInstanceId, new Integer( bExit ), new Integer( nElapseMs )
      } );
   }

   private SessionThreadContext getThreadContext()
   {
      Thread currThread = Thread.currentThread();
      if ( null == m_SessionThreadContexts )
      {
         m_SessionThreadContexts = new Hashtable( Thread.activeCount() * 2 );
      }
      SessionThreadContext stc = (SessionThreadContext) m_SessionThreadContexts.get( currThread );
      if ( stc == null )
      {
         stc = new SessionThreadContext();
         m_SessionThreadContexts.put( currThread, stc );
      }
      return stc;
   }

   /* ---------------------------------------------------------------- */
   /* ------------------ MODULE VERSION CHECK Code START --------------- */
   /* ---------------------------------------------------------------- */

   // This function asserts if other module has an unmatched version.
   // get $MODULEVERSION entry from the config_itm table. If it match with
   // current version, everything is ok. Else if it is different from current
   // version assert that a different CBO module is seen that breaks backward
   // compatibility. If it is empty or not found upto date that entry.

   private synchronized void checkModuleVersion()
   {
      if ( g_CboModuleVersionString == null )
      {
         BoContext ctx = createBoContext();
         ctx.createGenericBO( "config_itm" );

         ctx.release();

         g_CboModuleVersionString = (String) getItem(
               "misc.ModuleVersionString" );
         if ( g_CboModuleVersionString == null )
            return;

         g_ThisHostName = getCurrentHostName( 48 );
         getApp().traceAlways_( "This Host=" + g_ThisHostName
               + ",Module Version=" + g_CboModuleVersionString,false );
      }

      String strVer = "";
      String strHost = "";
      strVer = (String) getItem( "config_itm." + CONFIG_ITEM_MODULEVERSION
            + ".str_value" );

      if ( strVer != null )
      {
         int i = strVer.indexOf( "," );
         if ( i >= 0 && i < strVer.length() - 10 )
         {
            strHost = strVer.substring( 0, i );
            strVer = strVer.substring( i + 1 );
         }
         else
            strVer = null;
      }

      if ( strVer == null || strVer.compareToIgnoreCase( g_CboModuleVersionString ) == 0 )
      {
         /* nice, same version so nothing to do */
      }
      else
      {
         if ( g_ModuleVersionConflictCount < 10 )
         {
            String strMsg;
            if ( g_ModuleVersionConflictCount++ == 0 )
               strMsg = "WARNING! Seen a different module version:";
            else
               strMsg = "Module Version ERROR!!! A different version is running..";
            strMsg += "\nThis Host=" + g_ThisHostName + ",ver="
                  + g_CboModuleVersionString + "\nSeen Host=" + strHost
                  + ",ver=" + strVer;
            getApp().traceAlways_( strMsg,false );
         }
         strVer = null;
      }

      if ( strVer == null )
      {
         BoContext ctx = createBoContext();
         try
         {
            Generic gen = ctx.createGenericBO( "config_itm" );

            gen.setFilter( "name='" + CONFIG_ITEM_MODULEVERSION + "'" );
            gen.query();

            if ( gen.getCount() == 0 )
            {
               /* need to post the configuration data */
               gen.addNew();
               gen.setValue( "name", CONFIG_ITEM_MODULEVERSION );
               gen.setValue( "scope", new Integer( 0 ) ); // global
               gen.setValue( "description",
                     "Current versions of CBO Modules" );
            }
            else
            {
               gen.moveFirst();
            }
            gen.setValue( "str_value", g_ThisHostName + ","
                  + g_CboModuleVersionString );
            ctx.updateAll();

         }
         catch ( Throwable t )
         {
            /* do nothing. ignore error and skip this thread. */
         }
         ctx.release();
      }
   }

   // Return the server's hostname and append the IP address to it.
   // It is intended to be used in the checkModuleVersion code to construct a
   // string uniquely identify a host who is running a specific CBO module.

   private String getCurrentHostName( int maxLen )
   {
      String host = "";
      try
      {
         /* try to find a unique host name */
         host = InetAddress.getLocalHost().toString();
         host = host.replace( ',', ' ' ); /* comma separates host and version */
         if ( maxLen > 0 && host.length() > maxLen )
            host = host.substring( 0, maxLen ); /* just return the first part */
      }
      catch ( Throwable t )
      {
         host = "";
      }

      return host;
   }

   private void createRequestContexts()
   {
       RequestTypeConfig[] config = getApp().getRequestTypes_();
       for(int i=0;i<config.length;i++)
       {
           SessionRequestContext rqstCtx = new SessionRequestContext(config[ i ],getApp(),this);
           m_RqstCtxMap.put(config[ i ].getRequestName(),rqstCtx);
       }
   }

   private synchronized SessionRequestContext getRequestContext(String strReqeuestType)
   {
       if(m_RqstCtxMap == null)
       {
          m_RqstCtxMap = new Hashtable();
          createRequestContexts();
       }
       return (SessionRequestContext)m_RqstCtxMap.get(strReqeuestType);
   }

   public void doRequest( Object context, RequestHandler requestHandler )
            throws Throwable
   {
       doRequest(context ,requestHandler ,"default");
   }

   public void doRequest( Object context, RequestHandler requestHandler, String requestType )
	    	throws Throwable
   {
       checkSession();

        SessionRequestContext ctx = null;
        Thread threadInfo = null;
        LPoms poms = null; 
        try
        {
            if (m_Disp.m_pIx == 0 || m_ReleaseReq)
            {
        	getApp().traceAlways_( new Date()
        	      + "Session Released, can not process request for the session",true);
                throw new CboError( "Session.doRequest", -1,
                      "Session Released, can not process request for the session" );
            }
            String ticket = getAsmTicket();
            if (ticket != null) {
            	UamsHelper.refreshTicket(getAsmTicket());
            }
           	threadInfo = Thread.currentThread();
            ctx = getRequestContext( requestType );
        }
        catch (Throwable t)
        {
            StringWriter w = new StringWriter ();
            t.printStackTrace(new PrintWriter (w));
            m_App.traceAlways_( w.toString(),true );
            throw t;
        }

        try {
        	enterDo();
            poms = LPoms.getInstance();
            poms.prepareForSession();
            handleHeartbeat();
            ctx.getRequest(threadInfo);
            requestHandler.callBack(context, this);
        }
        catch (CboError e)
        {
           /*
            * For ORA-01013, user aborts query in the browser by clicking stop.
            * So we do not need stack trace in that case.
            */
           String err = e.getMessage();
           String user = "";

           try {
              user = (String) (getItem( "user.login_name" ));
           }catch (Throwable t1) {
              //ignore exception
           }

           if (err.indexOf( "ORA-01013:")>= 0) {
              m_App.traceAlways_("Query cancelled for user : " + user,true);
           }else {
              StringWriter w = new StringWriter ();
              e.printStackTrace(new PrintWriter (w));
              m_App.traceAlways_(new Date() + "CBO Error for user : " + user,false);
              m_App.traceAlways_( w.toString(),true );
           }

           throw e;
        }
        catch (Throwable t)
        {
        	String user = "";

        	try {
        		user = (String) (getItem( "user.login_name" ));
        	}catch (Throwable t1) {
        		//ignore exception
        	}
        	m_App.traceAlways_("Unexpected error for user : " + user,false);
        	StringWriter w = new StringWriter ();
        	t.printStackTrace(new PrintWriter (w));
        	m_App.traceAlways_( w.toString(),true );
        	m_App.traceAlways_( t.toString(),true );
        	throw t;
        }
        finally
        {
            if ( poms != null )
            {
               poms.closeSessionConnection();   
            }
            if (ctx != null)
                ctx.releaseRequest(threadInfo);
            exitDo();
        }
    }

   public void cancelRequests()
   {
      RequestTypeConfig[] config = getApp().getRequestTypes_();

      for ( int i = 0; i < config.length; i++ )
      {
         SessionRequestContext rqstCtx = getRequestContext( config[ i ]
               .getRequestName() );
         rqstCtx.setCancelRequests( true );
      }
   }

    private synchronized void enterDo() {
      m_CurThreadCount++;
      if(Application.isSessOptimize()){
	        SessionThreadLocal.setSessionThreadLocal(this);
	        incRefCount();
	    }	  
    }

    public synchronized void _enterDo() {
        enterDo();
    }

    public synchronized void _exitDo() {
        m_CurThreadCount--;
        if(Application.isSessOptimize()){
        decRefCount();
       	SessionThreadLocal.releaseSessionThreadLocal(this);
        }
        releaseFormContexts_( Thread.currentThread().toString() );
    }

    private synchronized void exitDo() {
        _exitDo();
        if ( m_CurThreadCount == 0 )
        {
            if ( m_LogoutReq )
                logout();
            if ( m_ReleaseReq )
            {
                m_LogoutReq = false;
                release();
            }
        }
    }

   public Object getData( String classNameBasedKey )
   {
      Object retObj = null;

      if ( m_attributeList != null )
      {
         retObj = m_attributeList.get( classNameBasedKey );
      }
      return retObj;
   }

   public void putData( String classNameBasedKey, Object value )
   {
      if ( null == m_attributeList )
      {
         m_attributeList = new Hashtable( 10 );
      }
      if ( classNameBasedKey != null && value != null )
      {
         m_attributeList.put( classNameBasedKey, value );
      }
   }

   // ---------BEGIN: FLAMINGO SECURITY ADDITIONS --------------------
   private String  restoreSerializedSubject(String strSessionKey)
   {
      StringTokenizer tok = new StringTokenizer( strSessionKey, ";" );
      String sessionTag=null, strSessionId=null, serializedSubjectToken=null;

      if (tok.hasMoreTokens())
      {
        sessionTag = tok.nextToken();
        if (tok.hasMoreTokens())
        {
          strSessionId = tok.nextToken() ;
          if (tok.hasMoreTokens())
            serializedSubjectToken = tok.nextToken();
        }
      }

      serializedSubject = serializedSubjectToken;
      if (null == serializedSubject)
        return strSessionKey;
      else
        return sessionTag+";"+strSessionId;
    }

    // Splits a session key of the form cppId[;;subject][$$ticket]
    private String[] parseSessionId(String key) {
        if (key == null || key.length() <=0)
            return new String[]{};

        String [] token = key.split("\\$\\$");
        if (token.length>2)
            throw new CboError(this, "Session.parseSessionId", "Invalid SessionKey : " + key, new String[]{});

        String tkt = null;

        if (token.length == 2) {
            tkt = token[1];
        }

        token = token[0].split(";;");

        if (token.length>2)
            throw new CboError(this, "Session.parseSessionId", "Invalid SessionKey : " + key, new String[]{});

        String sub = null;
        if (token.length == 2){
            sub = token[1];
        }
        String cppId = token[0];
        token = new String[3];
        token[0] = cppId;
        token[1] = sub;
        token[2] = tkt;

        return token;
    }

   private void  restoreSession(String sessionKey)
   {
      String[] tokens = parseSessionId(sessionKey);
      if (tokens.length<=0) {
    	  throw new CboError(this, "Session.restoreSession", "Invalid SessionKey", new String[]{});
      }
      String	strSessionKeyForCpp = tokens[0];

      m_Disp.invokeInt( KJniDisp.CBOMETHODID_SESSION_SET_SESSION_ID, new Object[] { strSessionKeyForCpp  } );
      if (tokens[1]!=null) {
    	  serializedSubject = tokens[1];
      }

      deserializeSubject();
      setAsmTicket(tokens[2]);
      getApp().trace("asm", "Session Restored with -");
      getApp().trace("asm", "CppId :" + tokens[0]);
      getApp().trace("asm", "Subject :" + tokens[1]);
      getApp().trace("asm", "Ticket :" + (tokens[2] != null ? "<present>" : "null"));
   }

    public AppFramework getAppFramework()
    {
       return AppFramework.CRM;
    }

    public String getAsmTicket() {
    	String strTicket = null;
    	if (m_IsPredefinedLogin) {
    		if (!m_IsRenewingPredefinedLoginTicket.get() && (!isValidPredefinedLoginTicket())) {
    			m_IsRenewingPredefinedLoginTicket.set(Boolean.TRUE);
    			predefinedLogin(SUPPRESS_PREDEFINED_LOGIN_IMPL);
    			m_IsRenewingPredefinedLoginTicket.set(Boolean.FALSE);
    		}
    		strTicket = s_PredefinedLoginTicket;
    	}else {
    		strTicket = m_Disp.invokeString(KJniDisp.CBOMETHODID_SESSION_GET_TICKET, null);
    	}
    	if (strTicket != null && strTicket.length() <= 0) {
    		strTicket = null;
    	}
    	return strTicket;

    }


    void setAsmTicket(String ticket) {
    	if (ticket == null) {
    		ticket = "";
    	}
    	m_Disp.invokeInt(KJniDisp.CBOMETHODID_SESSION_SET_TICKET, new Object[]{ticket});
    }



    private boolean useASMLogin() {
   	 if (Boolean.getBoolean("AsmLogin")) {
   		 return true;
   	 }
   	 return Application.isRunningInAppServer() && !getApp().isASMDisabled();
    }
   //------------------END : FLAMINGO SECURITY ADDITIONS -------------------
    
   synchronized void incRefCount() {
     m_refCount++;
   }
   
   synchronized void decRefCount() {
     m_refCount--;
   }
      
   void setPoolFlag(boolean bPooled) {
     m_PoolFlag = bPooled;
   }

    /**
     * This method is used to set a password in the Mellano CLFY database.
     * <p>Note:
     * The password must be reentered at least once to avoid typing errors.
     * Use verifyPassword after the password has been set.
     *
     * @param oldPassword The old password
     * @param newPassword The new password
     * @exception Any exceptions that occurred during setting of
     * password.
   **/
    public void changePassword( String oldPassword, String newPassword)
    {
        checkSession();
        m_Disp.invokeInt( KJniDisp.CBOMETHODID_SESSION_CHANGE_PASSWORD, new Object[] { oldPassword,newPassword }) ;
    }

    private void _changeExternalAuthPassword(String oldPassword, String newPassword, String loginUserName)
    {
       String clarifyUserName = loginUserName;
       Object dm = getExternalDataManager();
       if(isExternalAuthentication()&&(dm!=null))
       {
          // Use reflection to load the ExternalAuth class and then set a clarify user password
          Method[] dmMethod = dm.getClass().getMethods();

          Method setPassword = null;

          for ( int i = 0; i < dmMethod.length; i++ ){
             if ( dmMethod[ i ].getName().equals( "setPassword" ) ){
                setPassword = dmMethod[ i ];
                break;
             }
          }

          try {
             Class theClass = Class.forName("com.dalvatec.sam.ExternalAuth");
             Constructor myClassConstructor = theClass.getConstructor(null);
             Object samExternalAuthObject = myClassConstructor.newInstance(null);
             Method getConfigMethod = samExternalAuthObject.getClass().getMethod("getConfig",
                   new Class[]{Session.class,String.class});
             String clfyUserNameKey= (String) getConfigMethod.invoke(samExternalAuthObject,
                   new Object[]{this,EXTERNAL_AUTHENTICALTION_KEY_CLARIFY_LOGIN_NAME});
             Class theCredentialClass = Class.forName("com.dalvatec.sam.AppConnCredentialMap");
             Set mapObjectSet =  getSubject().getPublicCredentials(theCredentialClass);

             HashMap outValues = null;

             if(clarifyUserName==null && clfyUserNameKey!=null && mapObjectSet!=null) {
                Iterator iter = mapObjectSet.iterator();
                if(iter!=null){
                   outValues = (HashMap)iter.next();
                   if(outValues!=null)
                   {
                      clarifyUserName = (String)outValues.get(clfyUserNameKey);
                   }
                }
             }
             Long passwordExpiry ;
             long passwordVldDays =  ((Integer)getItem("Config_itm.password_days_validity.i_value")).intValue();
             if (passwordVldDays != 0)
                passwordExpiry = new Long(getCurrentDate().getTimeInMillis() + passwordVldDays*24*60*60*1000);
             else
                passwordExpiry = new Long(0);

             // Do the invoke
             if(dm!=null)
                setPassword.invoke(
                      dm,
                      new Object[]{
                            getSubject(),
                            clarifyUserName,
                            oldPassword,
                            newPassword,
                            passwordExpiry
                      }
                );

          }catch ( InvocationTargetException e )
          {
             throw new CboError( "User", -1, e.getTargetException()
                   .getMessage() );
          }
          catch ( Exception e )
          {
             e.printStackTrace();
             throw new CboError( "User", -1, e.getMessage() );
          }
       }
    }
    
    /*
     * Do not implement as method moved to Credential Mapping Service
     */
    public String findCredential(String key)
    {
		throw new UnsupportedOperationException("Use UamsPwdExternalCredentialsMappingService instead");
    }
    
    /*
     * Do not implement as method moved to Credential Mapping Service
     */
    public boolean isCredentialExist(String key)
    {
		throw new UnsupportedOperationException("Use UamsPwdExternalCredentialsMappingService");
    }
    
    /*
     * Do not implement as method moved to Credential Mapping Service
     */
    public void addCredential(String key, Object obj)
    {
		throw new UnsupportedOperationException("Use UamsPwdExternalCredentialsMappingService");
    }
    
    /*
     * Do not implement as method moved to Credential Mapping Service
     */
    public boolean verifyCredential(String credentialKey)
    {
		throw new UnsupportedOperationException("Use UamsPwdExternalCredentialsMappingService");
    }
    
    /*
     * Do not implement as the method is not available in the 
     * interface anymore
     */
    public Object getExternalDataManager()
    {
		return null;
    }
    /**
     * This method is to provide the subject to Clarify login to support
     * a single clarify login over different connectors.
     *
     * @return the Subject instance which contains names and mapped values,
     * null if it has not been set.
     */
    public Subject getSubject()
    {
    	return m_Subject;
    }
    
    /**
     * Subject based login is no longer supported; this method always throws
     * UnsupportedOperationException.
     *
     * @param subject a Subject object instance.
     */
    public void setSubject(Subject subject)
    {
    	throw new UnsupportedOperationException("Subject based login is no longer supported");
    } 

   /**
    * Subject based login is no longer supported; this method always throws
    * UnsupportedOperationException. Use the ASM based external
    * authentication instead.
    * 
    * @see Session#login(java.lang.String,java.lang.String,int,
    *      java.lang.String,int,int)
    */
   public void login( Subject subject, int loginType,
         String strAssocDefName, int connection, int expirationTimeInMinutes )
   {
		throw new UnsupportedOperationException("Use ASM based External Authentication mechanism");
   }

   /**
    * Subject based login is no longer supported; this method always throws
    * UnsupportedOperationException. Use the ASM based external
    * authentication instead.
    * 
    * @see Session#login(java.lang.String,java.lang.String,int,
    *      java.lang.String,int,int,java.lang.String)
    */   
   public void login( Subject subject, int loginType,
		    String strAssocDefName, int connection,
		    int expirationTimeInMinutes, String strLicTypeName )
   {
		throw new UnsupportedOperationException("Use ASM based External Authentication mechanism");
   }
   
   
   public void setAsmAttribute(String attributeName, Object value)
   {
	   UamsHelper.setAsmAttribute(this, attributeName, value);
   }

   public Object getAsmAttribute(String attributeName)
   {
	   return UamsHelper.getAsmAttribute(this, attributeName);
   }

   /**
    * Subject based login is no longer supported; this method always throws
    * UnsupportedOperationException. Use the ASM based external
    * authentication instead.
    * 
    * @see Session#login(java.lang.String,java.lang.String,int,
    *      java.lang.String,int,int,java.lang.String[])
    */
   public void login( Subject subject, int loginType,
         String strAssocDefName, int connection, int expirationTimeInMinutes,
         String[] strLicTypeNameArray )
   {
		throw new UnsupportedOperationException("Use ASM based External Authentication mechanism");
   }  

   void setAsImpersonated() {
	   m_IsImpersonated = true;
   }

   String getUserName_()
   {
      return m_strUserName;
   }

   // Maps a Java time zone id to the name of the matching CRM time zone
   private String getCrmTzName( String strTzName )
   {
      if ( !Clock.isJavaTimeZoneId( strTzName ) )
         return strTzName;

      DataDictionary dict = LPoms.getDict();
      DdTimezoneCompnt tzCompnt = dict.getTimezoneCompnt();
      int nTzCount = tzCompnt.getTimezoneCount();

      // exact match on the Java id or the reference id
      for ( int n = 0; n < nTzCount; n++ )
      {
         DataDictTimezone ddTimeZone = tzCompnt.getTimezone( n );
         if ( strTzName.equalsIgnoreCase( ddTimeZone.getJavaTimezoneId() )
               || strTzName.equalsIgnoreCase( ddTimeZone.getRefId() ) )
         {
            return ddTimeZone.getName();
         }
      }

      // match on the short name with the same rules
      TimeZone tz = TimeZone.getTimeZone( strTzName );
      String strJavaTzShortName = tz.getDisplayName( false, TimeZone.SHORT, Locale.ENGLISH );
      for ( int n = 0; n < nTzCount; n++ )
      {
         DataDictTimezone ddTimeZone = tzCompnt.getTimezone( n );
         if ( strJavaTzShortName.equalsIgnoreCase( ddTimeZone.getRefId() ) )
         {
            String strJavaTimezoneIdInDB = ddTimeZone.getJavaTimezoneId();
            if ( strJavaTimezoneIdInDB != null )
            {
               TimeZone tzinDB = TimeZone.getTimeZone( strJavaTimezoneIdInDB );
               if ( tzinDB.hasSameRules( tz ) )
                  return ddTimeZone.getName();
            }
         }
      }

      // any time zone with the same rules
      for ( int n = 0; n < nTzCount; n++ )
      {
         DataDictTimezone ddTimeZone = tzCompnt.getTimezone( n );
         String strJavaTimezoneIdInDB = ddTimeZone.getJavaTimezoneId();
         if ( strJavaTimezoneIdInDB != null )
         {
            TimeZone tdinDB = TimeZone.getTimeZone( strJavaTimezoneIdInDB );
            if ( tdinDB.hasSameRules( tz ) )
               return ddTimeZone.getName();
         }
      }

      new CboError( this, "com.dalvatec.cbo.Session.getCrmTzName", "BOS_BAD_TIMEZONE", new String[] { strTzName } );
      throw new CboError( this, "com.dalvatec.cbo.Session.getCrmTzName", "BOS_BAD_REGIONAL_SETTINGS", null );
   }

   public static String getOpTypeAsString( int opType )
   {
      if ( opType == OPTYPE_FUNCTION )
         return OPTYPE_FUNCTION_STR;
      if ( opType == OPTYPE_VIEW )
         return OPTYPE_VIEW_STR;
      if ( opType == OPTYPE_SCRIPT )
         return OPTYPE_SCRIPT_STR;
      if ( opType == OPTYPE_PROCESS )
         return OPTYPE_PROCESS_STR;
      if ( opType == OPTYPE_SERVICE )
         return OPTYPE_SERVICE_STR;
      if ( opType == OPTYPE_TRANSITION )
         return OPTYPE_TRANSITION_STR;
      if ( opType == OPTYPE_CLFY_CHOICE )
         return OPTYPE_CLFY_CHOICE_STR;
      if ( opType == OPTYPE_USER_CHOICE )
         return OPTYPE_USER_CHOICE_STR;
      return OPTYPE_BEAN_STR;
   }

   public static int getOpTypeAsInt( String opTypeStr )
   {
      if ( opTypeStr != null && opTypeStr.length() != 0 )
      {
         if ( opTypeStr.equalsIgnoreCase( OPTYPE_FUNCTION_STR ) )
            return OPTYPE_FUNCTION;
         if ( opTypeStr.equalsIgnoreCase( OPTYPE_VIEW_STR ) )
            return OPTYPE_VIEW;
         if ( opTypeStr.equalsIgnoreCase( OPTYPE_SCRIPT_STR ) )
            return OPTYPE_SCRIPT;
         if ( opTypeStr.equalsIgnoreCase( OPTYPE_PROCESS_STR ) )
            return OPTYPE_PROCESS;
         if ( opTypeStr.equalsIgnoreCase( OPTYPE_SERVICE_STR ) )
            return OPTYPE_SERVICE;
         if ( opTypeStr.equalsIgnoreCase( OPTYPE_TRANSITION_STR ) )
            return OPTYPE_TRANSITION;
         if ( opTypeStr.equalsIgnoreCase( OPTYPE_CLFY_CHOICE_STR ) )
            return OPTYPE_CLFY_CHOICE;
         if ( opTypeStr.equalsIgnoreCase( OPTYPE_USER_CHOICE_STR ) )
            return OPTYPE_USER_CHOICE;
         return OPTYPE_BEAN;
      }
      return OPTYPE_BEAN;
   }

    String m_strUserName = "";
    int nConnection;

    boolean m_LoginThroughExternalAuthentication = false;
    transient Application m_App;
    transient KJniDisp m_Disp;
    transient int m_CurThreadCount;
    transient boolean m_LogoutReq = false;
    transient boolean m_ReleaseReq = false;
    transient Hashtable m_RqstCtxMap;
    transient Hashtable m_FormMap;
    transient boolean m_appCreated;

    transient Hashtable m_timeStampList;
    transient Hashtable m_SessionThreadContexts;
    transient Vector m_CoreSessionListeners;

    private final String USERLISTS="user lists";
    private final String APPLISTS="application lists";
    private final String EXTERNAL_AUTHENTICALTION_KEY_CLARIFY_LOGIN_NAME="clarify_login_name_key";
    private final String EXTERNAL_AUTHENTICALTION_KEY_CLARIFY_PASSWORD="clarify_password_key";

    transient Hashtable m_attributeList;
    
    private int m_refCount=0;    
    private boolean m_PoolFlag = false;
    private boolean m_IsImpersonated = false;

    // Counter used to generate the callback ids of created BoContexts.
    private static final AtomicLong s_LpomsCallbackCounter = new AtomicLong();

   // Session id kept across serialization to recreate the native session
   String sessionId;
   String serializedSubject=null;
   Subject m_Subject;
   String m_SessionTag;

   transient boolean m_DispInitialised=false;

	private boolean isValidPredefinedLoginTicket() {
		if (s_PredefinedLoginTicketExpiresAt - System.currentTimeMillis() < PREDEFINED_LOGIN_TICKET_EXPIRY_TOLERANCE) {
			return false;
		}else {
			return checkAsmTicket(s_PredefinedLoginTicket);
		}
	}
	
	 protected boolean checkAsmTicket(String ticket) {
		 boolean bRtnValue = false;
		 if (ticket != null && ticket.length() > 0) {
			 try {
			   bRtnValue = UamsHelper.isValidTicket(ticket);
			 }catch(Exception ex) {
				 getApp().trace("ASM", "ASM Ticket is invalid", ex);
			 }
			 if (!bRtnValue) {
				setAsmTicket(null);
			 }
		 }
		return bRtnValue;
	 }
}
