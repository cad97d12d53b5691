/*
 * Lets SAM reach Java code by reflection: it builds objects, reads and writes public fields, and
 * calls instance or static methods, choosing a method or constructor whose parameters accept the
 * runtime argument classes and converting the arguments in place. It also drives EJB adapters:
 * connectEjbServer creates and caches one adapter per resource name and returns a connection id
 * string, and getEjbHost parses that id so the disconnect, create and runEjbAs calls reach the
 * same adapter. initialize must run first, because the converter and the adapter interface class
 * it loads are used by the lookup and EJB methods. Shared static state is the adapter cache and
 * two search counters.
 */
package com.dalvatec.sam;

import mellano.core.CoreException;
import mellano.core.util.ConvertType;

import com.dalvatec.cb2ejb.EjbAdapter;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.Hashtable;
import java.util.Map;

/**
* This class has static methods used by SAM
* to invoke Java methods.
*/

public class JavaDispatch
{
    /**
     * Serves as the monitor object that initialize synchronizes on.
     */
    static final Integer g_DummyRet = new Integer(123456);
    static ConvertType g_ConvertType = null;
    /**
     * Assigned last in initialize and declared volatile, so a non-null value tells other threads
     * that the converter and the other class fields are already loaded; findMethod also stops its
     * superclass search at this class.
     */
    static volatile Class g_clsObject = null;
    static Class g_clsDate = null;
    static Class g_clsString = null;
    static Class g_clsEjbAcc = null;

    /**
     * Diagnostic counters: g_MethodsSearched grows by one for each candidate inspected in the
     * method and constructor scans, and g_MethodsFound grows by one for each successful lookup;
     * getDiagInfo reads and resets them.
     */
    static int g_MethodsFound = 0;
    static int g_MethodsSearched = 0;

    /**
     * Cache of initialized EjbAdapter instances keyed by resource name, filled by connectEjbServer
     * and read by getEjbHost; each access is synchronized on the table itself.
     */
    private static Hashtable g_EjbHostTypes = new Hashtable(20);

    public static String getDiagInfo(boolean bClear)
    {
        // The text is built before the optional reset, so the caller sees the values that get
        // cleared, for example "MethodsSearched=12,MethodsFound=3".
        String Str = "MethodsSearched=" + g_MethodsSearched + ",MethodsFound=" + g_MethodsFound;
        if (bClear)
        {
            g_MethodsFound = 0;
            g_MethodsSearched = 0;
        }
        return Str;
    }


    /**
    * Create Java Object.
    * Params:
    * Params[1]= Class Name
    * Params[i]= parameters for constructor (i=2,3...)
    *
    **/
    public static Object createJavaObject(Session session, Object[] Params) throws Throwable
    {
        // Params[0] is not read. With Params of length 4, paramCount is 2 and Params[2] and
        // Params[3] become the constructor arguments; with length 2 or less the no-argument
        // constructor is used through newInstance.
        int paramCount = Params.length - 2;
        String className = (String)Params[1];
        if (className == null || className.length() == 0) return null;
        Class cls = Class.forName((String)Params[1]);
        if (paramCount <= 0) return cls.newInstance();

        Class[] ArgTypes = new Class[paramCount];
        Object[] Args = new Object[paramCount];

        for (int i = 0; i < paramCount; i++)
        {
            // Runtime classes of the arguments drive the lookup; a null argument leaves a null
            // type, which getMethodSignature prints as java.lang.Object in the error message.
            ArgTypes[i] = Params[i + 2] != null ? Params[i + 2].getClass() : null;
            Args[i] = Params[i + 2];
        }

        // findConstructor may replace entries of Args with converted values, so Args is what must
        // be passed to newInstance below.
        Constructor constr = findConstructor(session, cls, ArgTypes, Args);

        if (constr == null)
            throw new RuntimeException("Constructor with signature <" + getMethodSignature(ArgTypes) +
                                       "> is not found in class <" + cls.getName() + ">."
                                      )   ;


        return constr.newInstance(Args);
    }

    /**
      *Create Jdbc Connection
    */
    public static Object createJdbcConnection(Session session, String strHostUrl, String strUsr, String strPwd, String jndiDataSourceName, String strClassName)
    {
        EjbAdapter acc = null;
        Object jdbcConnection = null;
        Class clsHost = null;
        Object hostObj = null;
        //Class or instance of the class implementing
        // com.dalvatec.cb2ejb.EjbAdapter Interface

        if (acc == null)
        {
            try
            {
                // The adapter class must implement EjbAdapter, checked against g_clsEjbAcc from
                // initialize. Here a new adapter is built on every call and is neither given a
                // config through initialize nor stored in g_EjbHostTypes, unlike in
                // connectEjbServer.
                clsHost = Class.forName(strClassName);

                if (clsHost != null && !g_clsEjbAcc.isAssignableFrom(clsHost))
                {
                    SamBase.throwError(session, "JavaDispatch.createJdbcConnection", "SAM_CLS_NO_SUBCLASS",
                                       strClassName, g_clsEjbAcc.getName()
                                      );
                }

                //try get the public default constructor
                Constructor cons = clsHost.getConstructor(null);
                if (cons != null) hostObj = cons.newInstance(null);
                else hostObj = clsHost.newInstance();

                acc = (EjbAdapter)hostObj;
            }
            catch (Throwable t)
            {
                // Failures loading or instantiating the adapter are reported with the class name
                // under SAM_EJB_ADAPTER_INIT.
                SamBase.rethrowTargetError(session, "JavaDispatch.createJdbcConnection", "SAM_EJB_ADAPTER_INIT",
                                           new String[] {strClassName}, t
                                          );
            }
        }

        if (acc != null)
        {
            try
            {
            	jdbcConnection = acc.createJdbcConnection(strHostUrl,strUsr,strPwd,jndiDataSourceName);
            }
            catch (Throwable t)
            {
            	// Errors from the adapter's own connection call are mapped to a connection error
            	// carrying the data source name, URL and user, and that error is thrown.
            	throw SamBase.mapToConnectionError(session,"JavaDispatch.createJdbcConnection",jndiDataSourceName,strHostUrl,strUsr,t);
            }
        }
        return jdbcConnection;
    }
    

    /**
    * Connect to EJB server
    **/
    public static String connectEjbServer(Session session, String url, String userName,
                                          String pwd, String domain, String strClassName, String resourceName, Map config
                                         )
    {

        String strConn = "";
        EjbAdapter acc = null;

        if (strClassName == null || strClassName.length() <= 0)
        {
            SamBase.throwError(session, "JavaDispatch.connectEjbServer", "SAM_INVALID_NULL_PARAM", "className", "connect");
        }

        // Without a resource name the class name becomes the cache key, so such connections of one
        // adapter class share one adapter instance.
        if (resourceName == null || resourceName.length() == 0) resourceName = strClassName;

        //Class or instance of the class implementing
        // com.dalvatec.cb2ejb.EjbAdapter Interface
        synchronized (g_EjbHostTypes)
        {
            //try get the host class from hashtable
            acc = (EjbAdapter)g_EjbHostTypes.get(resourceName);

            // Lookup, creation, initialize(config) and put all happen under the table lock, so
            // concurrent first connections for one resource name create and initialize just one
            // adapter; config is used only when the adapter is first created, and later calls for
            // the same name ignore it.
            if (acc == null)
            {
                try
                {
                    Class clsHost = Class.forName(strClassName);

                    if (!g_clsEjbAcc.isAssignableFrom(clsHost))
                    {
                        SamBase.throwError(session, "JavaDispatch.connectEjbServer", "SAM_CLS_NO_SUBCLASS",
                                           strClassName, g_clsEjbAcc.getName()
                                          );
                    }

                    //try get the public default constructor
                    Constructor cons = clsHost.getConstructor(null);
                    Object HostObj;

                    if (cons != null) HostObj = cons.newInstance(null);
                    else HostObj = clsHost.newInstance();

                    acc = (EjbAdapter)HostObj;

                    //Initialize host object
                    acc.initialize(config);

                    // Stored only after initialize returns, so a failing initialize leaves no
                    // entry and the next call tries again.
                    g_EjbHostTypes.put(resourceName, HostObj);
                }
                catch (Throwable t)
                {
                    SamBase.rethrowTargetError(session, "JavaDispatch.connectEjbServer", "SAM_EJB_ADAPTER_INIT",
                                               new String[] {strClassName}, t
                                              );
                }
            }
        }

        // connect server.
        try
        {
            // Connecting runs outside the lock, so slow connects for different resources do not
            // block each other.
            strConn = acc.connect(url, userName, pwd, domain);
        }
        catch (Throwable t)
        {
            throw SamBase.mapToConnectionError(session,"JavaDispatch.connectEjbServer",resourceName,url,userName,t);
        }

        // Builds the id that getEjbHost parses: the resource name after '@', then ';', the encoded
        // URL, ':' and the encoded adapter connection string. Encoded text uses only the letters A
        // to P, so it cannot hold a separator; resource "R", URL "a" and an empty connect result
        // give "@R;BGAA:".
        return "@" + resourceName + ";" + encodeString(url) + ":" + encodeString(strConn);
    }

    /**
     * Parses an id made by connectEjbServer, writes the decoded URL into strConn[0] and the
     * decoded adapter connection string into strConn[1], and returns the cached adapter for the
     * resource name, or null when the id does not start with '@', is shorter than three
     * characters, has an empty name or names no cached adapter.
     */
    private static EjbAdapter getEjbHost(String connId, String[] strConn)
    {
        if (connId == null || connId.length() < 3 || connId.charAt(0) != '@')
        {
            return null;
        }

        EjbAdapter acc = null;
        int iUrl = connId.indexOf(';');
        String strHostKey = connId.substring(1, iUrl);


        if (strHostKey.length() < 1) return null;

        // The ':' is searched only after the ';', since the encoded URL between them never
        // contains one.
        int iConn = connId.indexOf(':', iUrl + 1);

        strConn[0] = decodeString(connId.substring(iUrl + 1, iConn));
        strConn[1] = decodeString(connId.substring(iConn + 1));

        //try get the host object from hashtable
        synchronized (g_EjbHostTypes)
        {
            acc = (EjbAdapter)g_EjbHostTypes.get(strHostKey);
        }

        return acc;

    }

    /**
     * Does nothing for an id with no cached adapter, and errors thrown by the adapter's disconnect
     * are swallowed.
     */
    public static void disconnectEjbServer(String connId)
    {
        String[] strConn = new String[2];
        EjbAdapter acc = getEjbHost(connId, strConn);

        if (acc != null) try
            {
                acc.disconnect(strConn[0], strConn[1]);
            }
            catch (Throwable t)
            {
                //errors on disconnect are ignored
            }
    }


    public static Object createEjbObject(Session session, String connId, String jndiName, String proxyHome, String proxy)
    {
        // Resolves the adapter plus its decoded URL and connection string from connId, then asks
        // the adapter for the bean; failures are reported under SAM_EJB_EXCEPTION with the proxy
        // name and the innermost exception text.
        String[] strConn = new String[2];
        EjbAdapter acc = getEjbHost(connId, strConn);
        Object retVal = null;

        if (acc == null) SamBase.throwError(session, "JavaDispatch.createEjbObject()", "SAM_EJB_INVALID_CONNID", connId);

        try
        {
            retVal = acc.createEjbObject(strConn[0], strConn[1], jndiName, proxyHome, proxy);
        }
        catch (Throwable t)
        {
            SamBase.rethrowTargetError(session, "JavaDispatch.createEjbObject()",
                                       "SAM_EJB_EXCEPTION", new String[] {proxy, SamBase.getInnerException(t).toString()}, t
                                      );
        }

        return retVal;
    }


    public static Object runEjbAs(Session session, String connId, Object source, String methodName,
                                  Object[] paramList, Class[] paramTypes
                                 )
    {
        // Finds a public method of source's class or an ancestor that accepts paramList with safe
        // conversion, then lets the adapter invoke it for this connection. paramList is converted
        // in place during the search, so the adapter receives the converted values; paramTypes is
        // matched as given, not derived from paramList.
        String[] strConn = new String[2];
        EjbAdapter acc = getEjbHost(connId, strConn);
        int paramCount = paramList == null ? 0 : paramList.length;
        Object retVal = null;
        Method meth = null;

        if (acc == null) SamBase.throwError(session, "JavaDispatch.runEjbAs", "SAM_EJB_INVALID_CONNID", connId);

        // A null source yields null, but only after the connection id has been checked.
        if (source == null) return null;

        meth = findMethod(session, source.getClass(), methodName, paramTypes, paramList, true);

        if (meth == null)
        {
            SamBase.throwError(session, "JavaDispatch.runEjbAs", "SAM_INVALID_METHOD",
                               new String[] {source.getClass().getName(), methodName, getMethodSignature(paramTypes)}
                              );
        }

        try
        {
            retVal = acc.runEjbAs(strConn[0], strConn[1], source, meth, paramList);
        }
        catch (RuntimeException re)
        {
            throw re;
        }
        catch (Throwable t)
        {
            throw new UndeclaredThrowableException(t);
        }

        return retVal;
    }

    public static Object createEjbHomeObject(Session session, String connId, String jndiName, String proxyHome)
    {
        // Same flow as createEjbObject but returns the home object; failures are reported under
        // SAM_EJB_HOME_EXCEPTION with the JNDI name.
        String[] strConn = new String[2];
        EjbAdapter acc = getEjbHost(connId, strConn);
        Object retVal = null;

        if (acc == null) SamBase.throwError(session, "JavaDispatch.createEjbHomeObject", "SAM_EJB_INVALID_CONNID", connId);

        try
        {
            retVal = acc.createEjbHomeObject(strConn[0], strConn[1], jndiName, proxyHome);
        }
        catch (Throwable t)
        {
            SamBase.rethrowTargetError(session, "JavaDispatch.createEjbHomeObject()",
                                       "SAM_EJB_HOME_EXCEPTION", new String[] {jndiName, SamBase.getInnerException(t).toString()}, t
                                      );
        }

        return retVal;
    }

    /**
    * Access a field in an object
    **/
    public static Object accessField(Session session, Object source,
                                     String fieldName, Object setVal, boolean bGet, boolean bStatic
                                    ) throws Throwable
    {
        // With bStatic, source is a class name and ob stays null, so the field must be static;
        // otherwise the field is looked up on source's runtime class.
        Object ob = null;
        Class cls;

        if (bStatic) cls = Class.forName((String)source);
        else
        {
            ob = source;
            cls = ob.getClass();
        }

        // getField finds public fields only, including inherited ones; a missing field surfaces as
        // NoSuchFieldException to the caller.
        Field fld = cls.getField(fieldName);

        if (bGet) return fld.get(ob);
        else
        {
            // A set converts setVal to the field's declared type with the safe converter before
            // storing it; a get ignores setVal.
            Object obVal = g_ConvertType.convertSafe(session, setVal, fld.getType());
            fld.set(ob, obVal);
            return null;
        }
    }

    /**
    * Invoke a method on object.
    *
    **/
    public static Object invokeMethod(Session session, Object target,
                                      String strMethod, Object[] Params
                                     )
    {
        // Uses safe conversion; the overload below lets the caller choose the looser convert
        // instead.
        return invokeMethodImp(session, target, strMethod, Params, false, true);
    }

    public static Object invokeMethod(Session session, Object target,
                                      String strMethod, Object[] Params, boolean bConvertSafe
                                     )
    {
        return invokeMethodImp(session, target, strMethod, Params, false, bConvertSafe);
    }

    /**
     * Invoke a method on object.
     * boContext is the first argument of the method
  **/
    public static Object invokeMethod(BoContext boContext, Object target,
                                      String strMethod, Object[] Args
                                     )
    {
        // Prepends the context as the first argument: Args {x, y} becomes Params {boContext, x,
        // y}, so the target method must take a BoContext-compatible first parameter; a null Args
        // gives just {boContext}.
        int numArgs = 0;

        if (Args != null) numArgs = Args.length;

        Object[] Params = new Object[numArgs + 1];

        for (int i = 0; i < numArgs; i++) Params[i + 1] = Args[i];

        Params[0] = boContext;

        Session session = boContext.getSession();
        return invokeMethodImp(session, target, strMethod, Params, false, true);
    }

    public static Object invokeStaticMethod(Session session, String clsName,
                                            String strMethod, Object[] Params
                                           )
    {
        // clsName is loaded with Class.forName and the method is invoked with a null receiver, so
        // it must be static.
        return invokeMethodImp(session, clsName, strMethod, Params, true, true);
    }

    /**
     * Shared path of the invokeMethod variants: resolves the class (by name when bStatic), derives
     * argument classes from Params, finds a method through findMethod, which converts Params in
     * place, and invokes it. An exception from the call is unwrapped to its innermost cause; a
     * CboError is rethrown as is, anything else becomes a CboError naming the method, class and
     * cause.
     */
    private static Object invokeMethodImp(Session session, Object target,
                                          String strMethod, Object[] Params, boolean bStatic, boolean bConvertSafe
                                         )
    {

        if (target == null)
        {
            SamBase.throwError(session, "JavaDispatch.callMethod", "SAM_NULL_OBJECT_INVOKE", (String[])null);
        }

        int paramCount = 0;
        Class[] ArgTypes = null;
        Class cls = null;
        Object ob = null;


        if (bStatic)
        {
            try
            {
                cls = Class.forName((String)target);
            }
            catch (Throwable t)
            {
                SamBase.rethrowTargetError(session, "JavaDispatch.Call", "SAM_INVALID_CLASS", new String[] { (String)target }, t);
            }
        }
        else
        {
            ob = target;
            cls = target.getClass();
        }

        if (Params != null) paramCount = Params.length;

        // With no Params, ArgTypes stays null, which findMethod matches only against methods
        // taking no parameters.
        if (paramCount > 0)
        {
            ArgTypes = new Class[paramCount];

            for (int i = 0; i < paramCount; i++)
            {
                if (Params[i] != null) ArgTypes[i] = Params[i].getClass();
                else ArgTypes[i] = null;
            }
        }

        Method meth = findMethod(session, cls, strMethod, ArgTypes, Params, bConvertSafe);

        if (meth == null)
            SamBase.throwError(session, "JavaDispatch.Call", "SAM_INVALID_METHOD",
                               new String[] {cls.getName(), strMethod, getMethodSignature(ArgTypes)}
                              );

        Object obRet = null;

        try
        {
            // Params, possibly converted in place by findMethod, supplies the arguments; ob is
            // null for static calls.
            obRet = meth.invoke(ob, Params);
        }
        catch (Throwable t)
        {
            Throwable t1 = CoreException.getInnerException(t);

            if (t1 instanceof CboError) throw (CboError)t1;

            throw new CboError(session, "JavaDispatch.Call", "SAM_METHOD_INVOKE_ERR_WITH_TARGET_EXCEPTION",
                               new String[] {strMethod, cls.getName(), t1.toString()}, t1
                              );
        }

        return obRet;
    }

    /**
    * Invoke a method on object.
    *
    **/
    private static Object callMethod(Session session, Object[] Params, boolean bStatic)
    {

        // Params layout: index 0 is not read, index 1 is the target (a class name when bStatic),
        // index 2 the method name, and the rest are arguments; a length of 5 gives 2 arguments,
        // and a length of 3 gives none and leaves Args null.
        int paramCount = Params.length - 3;
        Object[] Args = null;

        if (paramCount > 0)
        {
            Args = new Object[paramCount];

            for (int i = 0; i < paramCount; i++) Args[i] = Params[i + 3];
        }

        return invokeMethodImp(session, Params[1], (String)Params[2], Args, bStatic, true);

    }

    /**
     * Tries an exact declared match on the argument classes first, which converts nothing;
     * otherwise scans the class's declared public methods of that name and takes the first that
     * checkMethodSignature accepts, in the order getDeclaredMethods returns, then recurses into
     * the superclass. The search ends with null at Object or where there is no superclass.
     */
    public static Method findMethod(Session session, Class cls, String strMethod,
                                    Class[] ArgTypes, Object[] Args, boolean bConvertSafe
                                   )
    {

        Method meth = null;

        if (cls == null || cls == g_clsObject) return null;

        // Get declared method. 

        try
        {
            meth = cls.getDeclaredMethod(strMethod, ArgTypes);
        }
        catch (Throwable t)
        {
        }

        if (meth == null)
        {
            // if exact match not found, search all methods 

            Method[] methArr = cls.getDeclaredMethods();
            int i;

            for (i = 0; i < methArr.length; i++)
            {
                g_MethodsSearched++;
                meth = methArr[i];

                // In safe mode a rejected candidate leaves Args unchanged; in the other mode the
                // first candidate with the right parameter count converts Args and is taken.
                if (meth.getName().compareTo(strMethod) == 0 &&
                    Modifier.isPublic(meth.getModifiers()) &&
                    checkMethodSignature(session, meth.getParameterTypes(), ArgTypes, Args, bConvertSafe)
                   )
                {

                    break;
                }
            }

            // Method's parameters are not compatible with actual parameters.
            if (i >= methArr.length)
            {
                // Search in superclass 

                meth = findMethod(session, cls.getSuperclass(), strMethod, ArgTypes, Args, bConvertSafe);
            }
        }

        if (meth != null)
        {
            g_MethodsFound++;
        }

        return meth;
    }

    /**
     * Same two-step lookup as findMethod for constructors, always with safe conversion and with no
     * superclass step, since constructors are not inherited.
     */
    private static Constructor findConstructor(Session session, Class cls,
                                               Class[] ArgTypes, Object[] Args
                                              )
    {

        Constructor constr = null;

        try
        {
            constr = cls.getDeclaredConstructor(ArgTypes);
        }
        catch (Throwable t) {}

        if (constr == null)
        {

            Constructor[] constrArr = cls.getDeclaredConstructors();

            for (int i = 0; i < constrArr.length; i++)
            {
                g_MethodsSearched++;
                constr = constrArr[i];

                if (Modifier.isPublic(constr.getModifiers()) &&
                    checkMethodSignature(session, constr.getParameterTypes(), ArgTypes, Args, true)
                   )
                {
                    break;
                }

                // Reset after each rejected candidate so null comes back when none fits.
                constr = null;
            } //for
        }

        if (constr != null)
        {
            g_MethodsFound++;
        }

        return constr;
    }

    /**
     * Renders argument classes for error messages: {String, null} gives
     * "java.lang.String,java.lang.Object", and a null array gives an empty string.
     */
    private static String getMethodSignature(Class[] argTypes)
    {
        if (argTypes == null) return "";

        String str = "";

        for (int i = 0; i < argTypes.length; i++)
        {
            if (i > 0) str += ",";

            if (argTypes[i] == null) str += "java.lang.Object";
            else str += argTypes[i].getName();
        }

        return str;
    }

    /**
     * Decides whether a candidate's declared parameter types accept the actual arguments and, when
     * they do, converts Args in place to those types. A null ArgTypes (no arguments) matches only
     * a parameterless candidate; otherwise the counts must be equal.
     */
    private static boolean checkMethodSignature(Session session, Class[] ArgDefs,
            Class[] ArgTypes, Object[] Args, boolean bSafeConvert
           )
    {

        if (ArgTypes == null)
        {
            return (ArgDefs == null || ArgDefs.length == 0);
        }

        if (ArgDefs.length != ArgTypes.length) return false;

        int nCount = ArgDefs.length;

        // Safe mode checks every argument before converting any, so a rejected candidate leaves
        // Args as it was.
        if (bSafeConvert)
        {
            int i;

            for (i = 0; i < nCount; i++)
            {
                if (!g_ConvertType.canConvertSafely(ArgTypes[i], ArgDefs[i])) break;
            }

            if (i < nCount) return false;

            for (i = 0; i < nCount; i++)
                Args[i] = g_ConvertType.convertSafe(session, Args[i], ArgDefs[i]);
        }
        else
        {
            // Without safe mode there is no compatibility check: any candidate with the right
            // parameter count is accepted and Args is converted to its types.
            for (int i = 0; i < nCount; i++)
                Args[i] = g_ConvertType.convert(session, Args[i], ArgDefs[i]);
        }

        return true;
    }


    /**
     * Double-checked initialization: the unlocked test skips the lock once done, the second test
     * under the lock stops a racing thread from loading twice, and g_clsObject is assigned last so
     * it becomes non-null only after the converter and the other classes are set.
     */
    public static void initialize(Session session)
    {
        if (g_clsObject != null) return;

        synchronized (g_DummyRet)
        {
            if (g_clsObject != null) return;

            try
            {
                g_clsDate = Class.forName("java.util.Date");
                g_clsString = Class.forName("java.lang.String");
                g_clsEjbAcc = Class.forName("com.dalvatec.cb2ejb.EjbAdapter");
                g_ConvertType = new ConvertType();
                g_clsObject = Class.forName("java.lang.Object");
            }
            catch (Throwable t)
            {
                // On failure g_clsObject stays null, so a later call tries again.
                SamBase.rethrowTargetError(session, "JavaDispatch.initialize", "SAM_INIT_FAILED", null, t);
            }
        }
    }

    /**
    * Convert an unicode string into an ASCII format
    **/
    private static String encodeString(String strIn)
    {
        // Each char becomes four letters, one per 4-bit group, lowest group first, with 'A' for 0
        // through 'P' for 15; 'a' (0x61) gives "BGAA". The output holds only A to P, so it can
        // never contain the ';' or ':' separators of a connection id.
        int nLen = strIn.length();
        char[] outChars = new char[nLen * 4];

        for (int i = 0; i < nLen; i++)
        {
            char c = strIn.charAt(i);

            for (int j = 0; j < 4; j++)
            {
                outChars[i * 4 + j] = (char)((c & 0x0F) + 'A');
                c >>= 4;
            }
        }

        return new String(outChars);
    }

    /**
    * Convert an ASCII string  to unicode
    **/
    private static String decodeString(String strIn)
    {
        // Reverses encodeString by reading four letters per char, the first holding the lowest 4
        // bits: "BGAA" gives 1 + (6 << 4) = 0x61, 'a'. Letters left over past a full group of four
        // are ignored, and input shorter than four gives an empty string.
        int nLen = strIn.length() / 4;

        if (nLen <= 0) return "";

        char[] outChars = new char[nLen];

        for (int i = 0; i < nLen; i++)
        {
            char c = (char)0;

            for (int j = 0; j < 4; j++)
            {
                c += (char)(strIn.charAt(i * 4 + j) - 'A') << (4 * j);
            }

            outChars[i] = c;
        }

        return new String(outChars);
    }


}
