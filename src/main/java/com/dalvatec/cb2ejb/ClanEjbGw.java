package com.dalvatec.cb2ejb;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.UndeclaredThrowableException;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

/**
 * This class is the gateway from Clarify to some EJB servers.
 * It performs the following operations from native CB clients
 * - create java object on this JVM
 * - create EJB objects through an EjbAccessor
 * - call set/get fields for both java and EJB objects
 * - execute methods for both java and EJB objects.
 *
 * execute() provides dispatching. Some downstream methods
 * are "public" to allow for testing.
 *
 * Method execute() also returns a basic type-id of the result through the parameters.
*/
public class ClanEjbGw {
    public static final int FUNCTION_CONNECTEJBSERVER = 101;
    public static final int CMD_DISCONNECTEJBSERVER = 102;
    public static final int FUNCTION_CREATEJAVAOBJECT = 103;
    public static final int FUNCTION_CREATEEJBOBJECT = 104;
    public static final int FUNCTION_CALL = 110;
    public static final int FUNCTION_CALLOBJECT = 111;
    public static final int CMD_CALL = 120;
    public static final int FUNCTION_STATIC_CALL = 130;
    public static final int FUNCTION_STATIC_CALLOBJECT = 131;
    public static final int FUNCTION_STATIC_GET = 132;
    public static final int FUNCTION_STATIC_GETOBJECT = 133;
    public static final int CMD_STATIC_CALL = 140;
    public static final int CMD_SET = 170;
    public static final int FUNCTION_GET = 180;
    public static final int FUNCTION_GETOBJECT = 181;
    public static final int FUNCTION_CALLOBJECTEJBRUNAS = 190;
    public static final int FUNCTION_INIT = 400;
    public static final int FUNCTION_GETCBJAVATIMEDIFF = 401;

    //Basic types
    static final int BASIC_TYP_ERR = -1;
    static final int BASIC_TYP_INTEGER = 2;
    static final int BASIC_TYP_LONG = 3;
    static final int BASIC_TYP_SINGLE = 4;
    static final int BASIC_TYP_DOUBLE = 5;
    static final int BASIC_TYP_DATE = 7;
    static final int BASIC_TYP_STRING = 8;
    static final int BASIC_TYP_BOOLEAN = 11;
    static final int BASIC_TYP_APPOBJECT = 13;
    //Modifiers
    static final int BASIC_TYP_ARRAY = 0x4000;
    //Additional types
    static final int BASIC_TYP_JAVABYTE = 0x20;
    static final int BASIC_TYP_JAVACHAR = 0x21;
    static final int BASIC_TYP_JAVALONG = 0x22;

    static final Integer g_DummyRet = new Integer(123456);
    static ClanType [] g_PrimitiveTypes = null;

    static Class g_clsRoot = null;//define type for <Object>
    static Class g_clsDate = null;
    static Class g_clsString = null;
    static Class g_clsEjbAcc = null;
    static int g_MethodsFound = 0;//Diag counter: incremented each time a method is found
    static int g_MethodsSearched = 0;//Diag counter: incremented each time a candidate method is searched
    static boolean g_Trace = false;//Conditionally control tracing of calls with parameters
    static boolean g_Initialized = false;//Initialization flag
    static Object g_SyncObj = new Object();//Initialization sync

    //  Map of methods that have already been found, keyed by a unique method name.
    static Map g_methodMap = Collections.synchronizedMap(new HashMap());

    /**
     * The result is the same constant for any input.
     */
    public static Object Test(int nCode, Object[] Params)
    {
        return g_DummyRet;
    }

    /**
     * Return diagnostics information for gathering performance and usage counts.
     * @param bClear If true then clear any counters
     * @return A string containing the diagnostic information
     */
    public static String getDiagInfo(boolean bClear){
        // The counters are plain statics updated without a lock, so under concurrent calls the
        // values and the clear are approximate.
        String Str = "MethodsSearched=" + g_MethodsSearched + ",MethodsFound=" + g_MethodsFound;
        if(bClear){
            g_MethodsFound = 0;
            g_MethodsSearched = 0;
        }
        return Str;
    }

    /**
        Return a specific diagnostic counter by name.
        @param strCounterName Counter to retrieve, case independent
        @return Current counter.
    */
    public static int getDiagCounter(String strCounterName)
    {
        if(strCounterName.compareToIgnoreCase("MethodFoundCount") == 0)
        {
            return g_MethodsFound;
        }
        if(strCounterName.compareToIgnoreCase("MethodSearchCount") == 0)
        {
            return g_MethodsSearched;
        }
        // Unknown counter names return 0.
        return 0;
    }

    /**
     * Return the class name of the provided object.
     * This is generally called from Clarify.
     * @param obj The object to return the class from.
     * @return Class name or "&lt;Null&gt;"
     */
    public static String getClassName(Object obj){
       if(obj == null){
          return "<Null>";
       }
       return obj.getClass().getName();
    }

   /**
     * Return basic type information of an object. This method is "public" to allow for testing.
     * @param obj the object
     * @return The type of this object. A return value of 13 is "unknown", i.e. a non-standard Java objects.
    */
    public static int getBasicType(Object obj)
    {
        int iRet = 0;
        if(obj == null)
        {
            return BASIC_TYP_APPOBJECT;//Just assume AppObject for null
        }
        Class cls = obj.getClass();
        // For arrays the component type is classified and 0x4000 is ORed in. Integer[] gives
        // 0x4003, and int[] gives 0x400D because int.class is not in the table.
        if(cls.isArray())
        {
            iRet |= BASIC_TYP_ARRAY;
            cls = cls.getComponentType();
        }
        int i;
        for(i=0; i<g_PrimitiveTypes.length; i++)
        {
            if (cls == g_PrimitiveTypes[i].m_Type)
                break;
        }
        if (i < g_PrimitiveTypes.length)
            iRet |= g_PrimitiveTypes[i].m_retType;
        else
        {
            // Classes are compared by identity, so subclasses of Date or of the table's classes
            // report BASIC_TYP_APPOBJECT.
            if (cls == g_clsDate)      return iRet |= BASIC_TYP_DATE;
            if (cls == g_clsString)    return iRet |= BASIC_TYP_STRING;
            return iRet |= BASIC_TYP_APPOBJECT;
        }
        return iRet;
    }

    /**
     * Some cheap debug tracing for the functions dispatched by execute().
     * @param func Function
     * @param Params Parameters
     * @param bAlways If true, trace will performed always, regardless of the global trace settings.
     */
    private static void Trace(int func, Object[] Params, boolean bAlways){
       if(!bAlways && !g_Trace){
           return;
       }
       String s = null;
       switch (func){
       case FUNCTION_CONNECTEJBSERVER:
           s = "Connect EJB Server";
           break;
       case CMD_DISCONNECTEJBSERVER:
           s = "Disconnect EJB Server";
           break;
       case FUNCTION_CREATEJAVAOBJECT:
           s = "Create Java Object";
           break;
       case FUNCTION_CREATEEJBOBJECT:
           s = "Create EJB Object";
           break;
       case FUNCTION_CALLOBJECT:
       case FUNCTION_CALL:
       case CMD_CALL:
       case FUNCTION_CALLOBJECTEJBRUNAS:
           s = "Call method";
           break;
       case FUNCTION_STATIC_CALLOBJECT:
       case FUNCTION_STATIC_CALL:
       case CMD_STATIC_CALL:
           s = "Call static method";
           break;
       case FUNCTION_STATIC_GETOBJECT:
       case FUNCTION_STATIC_GET:
           s = "Get static field";
           break;
       case CMD_SET:
           s = "Set field";
           break;
       case FUNCTION_GETOBJECT:
       case FUNCTION_GET:
           s = "Get field";
           break;
       default:
           break;
       }
       // Codes without a label, such as FUNCTION_INIT, are not traced even when bAlways is set.
       if(s == null){//Just return
           return;
       }
       StringBuffer str = new StringBuffer(s);
       str.append(" ,Params=");
       // The trace starts at index 1 because Params[0] is the output type slot.
       for(int i=1; i<Params.length; i++){
           if(i>1){
               str.append(',');
           }
           if(Params[i] == null){
               str.append("null");
           }else if(func == FUNCTION_CONNECTEJBSERVER && i == 3){
               str.append("****");
           }else{
               Class cls = Params[i].getClass();
               if(cls.isArray()){
                   str.append("Array");
               }else if(cls == g_clsDate || cls == g_clsString){
                   str.append(Params[i].toString());
               }else{
                   int j;
                   for(j=0; j<g_PrimitiveTypes.length; j++)
                   {
                      if (cls == g_PrimitiveTypes[j].m_Type)
                           break;
                   }
                   if(j<g_PrimitiveTypes.length){
                       str.append(Params[i].toString());
                   }else{
                       str.append(cls.getName());
                   }
               }
           }
       }
       System.out.println(str);
    }

    /**
    *  This is the main entry point from Clarify. All parameters from Clarify
    *  as well as a return type code are being passed in the Params array.
    *  Params[0] : Output: basic type code of the result, or -1 on error
    *  Params[1]...Params[n] : Methods parameters
    * @param FuncCode Function. Determines which method is performed
    * @param Params Parameters. See comment above
    * @return Any return value. Can be null. On error, the exception class name and text.
    */
    public static Object execute(int FuncCode, Object[] Params)
    {
        // Commands and unknown codes return this Integer, so Params[0] becomes BASIC_TYP_LONG for
        // them.
        Object obRet = g_DummyRet;
        int iRet = 0;
        try{
            if(g_Trace){
               Trace(FuncCode, Params, false);
            }
            switch (FuncCode)
            {
                case FUNCTION_CONNECTEJBSERVER:
                    obRet = connectEjbServer(Params);
                    break;
                case CMD_DISCONNECTEJBSERVER:
                    disconnectEjbServer((String)Params[1]);
                    break;
                case FUNCTION_CREATEJAVAOBJECT:
                    obRet = createJavaObject(Params);
                    break;
                case FUNCTION_CREATEEJBOBJECT:
                    obRet = createEjbObject(Params);
                    break;
                case FUNCTION_CALL:
                case FUNCTION_CALLOBJECT:
                    obRet = callMethod(Params, false);
                    break;
                case FUNCTION_CALLOBJECTEJBRUNAS:
                    obRet = callMethodEjbRunAs(Params, false);
                    break;
                case CMD_CALL:
                    callMethod(Params, false);
                    break;
                case FUNCTION_STATIC_CALLOBJECT:
                case FUNCTION_STATIC_CALL:
                    obRet = callMethod(Params, true);
                    break;
                case FUNCTION_STATIC_GET:
                case FUNCTION_STATIC_GETOBJECT:
                    obRet = accessField(Params, true, true);
                    break;
                case CMD_STATIC_CALL:
                    callMethod(Params, true);
                    break;
                case CMD_SET:
                    accessField(Params, false, false);
                    break;
                case FUNCTION_GET:
                case FUNCTION_GETOBJECT:
                    obRet = accessField(Params, true, false);
                    break;
                case FUNCTION_INIT:
                    initClassInfo(Params);
                    break;
                case FUNCTION_GETCBJAVATIMEDIFF:
                    obRet = new Integer(getCbJavaDayDiff());
                    break;
            }
        }catch(Throwable t){
           Trace(FuncCode, Params, true);
           t = getInnerException(t);
           obRet = t.getClass().getName() +";"+t.toString();
           // Exceptions never leave through the catch. The caller gets the string "class;text" and
           // Params[0] = -1, and must test Params[0] because the same string would otherwise pass
           // as a normal string result.
           Params[0] = new Integer(BASIC_TYP_ERR);
           StringWriter w = new StringWriter();
           t.printStackTrace(new PrintWriter(w));
           System.out.println("!!!Error "+obRet+"\n"+w);
           System.out.println("-------");
           return obRet;
        }
        // FUNCTION_INIT must have run first. getBasicType reads g_PrimitiveTypes for any non-null
        // result, and this line is outside the try.
        iRet = getBasicType(obRet);
        Params[0] = new Integer(iRet);
        if(g_Trace){
           System.out.println("-------");
        }
        return obRet;
    }

    /**
     * Create a object and potentially call a constructor. Invoked through
     * execute().
     * @param Params User parameters with the following fields:
     *               1: Class name
     *          rest: Ctor parameters
    */
    private static Object createJavaObject(Object [] Params) throws Throwable
    {
        // Constructor arguments start at index 2, so a call with only the class name gives
        // paramCount 0.
        int paramCount = Params.length - 2;
        String className = (String)Params[1];
        // A null or empty class name gives a null result, which execute types as
        // BASIC_TYP_APPOBJECT.
        if (null == className || className.length() == 0)
            return null;
        Class cls = Class.forName((String)Params[1]);
        if(paramCount <= 0)
        {
            // Only the public no-argument constructor is used when there are no arguments.
            return cls.newInstance();//Use always default constructor
        }
        Class [] ArgTypes = new Class[paramCount];//Params before the ctor arguments are skipped
        Object [] Args = new Object[paramCount];
        Object dummyObj = new Object();
        for(int i=0; i<paramCount; i++)
        {
            if(Params[i+2]!=null)
            {
                ArgTypes[i] = Params[i+2].getClass();
            }else
            {
                // A null argument is matched as Object, so exact lookup needs an Object parameter
                // in that position.
                ArgTypes[i] = dummyObj.getClass();//Just assume Object class for null
            }
            Args[i] = Params[i+2];
        }
        Constructor constr = findConstructor(cls, ArgTypes, Args);
        if(constr == null)
        {
             throw new RuntimeException("Constructor with signature <"+getMethodSignature(ArgTypes)+"> "
                 +"is not found in class <"+cls.getName()+">.");
        }
        return constr.newInstance(Args);
    }

    // g_EjbHostTypes maps from strings (EJB HostTypes) to EjbAccessor instances.
    private static Hashtable g_EjbHostTypes = new Hashtable(20);

    private static EjbAccessor findOrCreateEjbAccessor(String strHostType)
    {
        EjbAccessor acc = null;
        // Try to find the EjbHostType in our table.
        synchronized(g_EjbHostTypes){
            acc = (EjbAccessor) g_EjbHostTypes.get(strHostType);
        }
        // The lock covers only the lookup and the insert, not the creation. Concurrent first calls
        // for one host type can each build an accessor, and the later put replaces the earlier
        // entry.
        if(acc==null){
            // It wasn't there, so we need to dynamically create it, and add it to the table.
            // It is expected that the HostType is the name of a class that is a subclass of EjbAccessor.
            try {
                // A host type without a package is taken from this package. For example
                // "MyAccessor" is loaded as "com.dalvatec.cb2ejb.MyAccessor".
                if (strHostType.indexOf('.')<0)
                {
                    // The HostType does not have package qualifier, so add the standard one, com.dalvatec.cb2ejb.
                    strHostType = "com.dalvatec.cb2ejb." + strHostType;
                }
                // The class must be EjbAccessor or a subclass and have a public no-argument
                // constructor. Any failure, including the subclass check, is rethrown as "EJB
                // HostType <...> is invalid." with the original exception as the cause.
                Class clsHost = Class.forName(strHostType);
                if (!g_clsEjbAcc.isAssignableFrom(clsHost)){
                    throw new RuntimeException("EJB HostType <"+strHostType+"> "
                            +"does not correspond to a class which is a subclass of com.dalvatec.cb2ejb.EjbAccessor.");
                }
                // Call the argumentless constructor of this class.
                Constructor cons = clsHost.getConstructor(null);
                Object HostObj;
                if (cons != null){
                    HostObj = cons.newInstance(null);
                } else {
                    HostObj = clsHost.newInstance();
                }
                acc = (EjbAccessor) HostObj;
                // Now we can add this host type to our table.
                synchronized(g_EjbHostTypes){
                     g_EjbHostTypes.put(strHostType, HostObj);
                }
            } catch (Throwable t) {
                    throw new RuntimeException("EJB HostType <"+strHostType+"> is invalid.", t);
            }
        }
        return acc;
    }

    /*
     * Connect to some EJB server
     * @param Params User parameters:
     *   1: server, 2: user, 3: password, 4: provider-url, 5: EJB HostType
     * @return a String instance containing a opaque connection id. It combines HostType, EjbHost and a provider dependant connection object.
     */
    private static String connectEjbServer(Object [] Params)  throws Throwable
    {
        String strConn = "";
        //  Obtain the EJB HostType from the 6th parameter.
        String strHostType = (String)Params[5];
        EjbAccessor acc = null;
        if (null == strHostType || strHostType.length() <= 0)
        {
            throw new RuntimeException("EJB HostType cannot be empty.");
        }
        // Ask the EjbHostType to connect to the EJB server.
        acc = findOrCreateEjbAccessor(strHostType);
        // The returned id keeps the host type exactly as the caller passed it, and encodes the
        // server name and the accessor's connection string so getEjbHost can split them. Example:
        // host type "X" and server "s" (0x73) start the id with "@X;DHAA:".
        strConn = acc.connect((String) Params[1], // EJB SERVER
                                 (String) Params[2], // USER NAME
                                 (String) Params[3], // PASSWORD
                                 (String) Params[4]);  // provider-url
        // Roundtrip the host type. All redundant characters are encoded in order to distinguish ';' and ':' delimiters from the actual data
        return "@" + strHostType + ";" + encodeString((String)Params[1])+":"+encodeString(strConn);
    }

    /**
     * Get the host type from a connection reference
     * @param connId Input: connection reference generated by calling connectEjbServer
     * @return EjbAccessor   the EjbAccessor that is identified in connId
     * @param strConn Output: Return parameter containing the actual connection
     * described in connId
     */
    private static EjbAccessor getEjbHost(String connId, String [] strConn) throws Throwable
    {
        // A connection id has the form "@HostType;<encoded server>:<encoded connection>", as built
        // by connectEjbServer. Ids not starting with '@' or shorter than three chars give null,
        // which createEjbObject and callMethodEjbRunAs report as "Connection ID is invalid." and
        // disconnectEjbServer ignores.
        if (!(connId != null && connId.length() >= 3 && connId.charAt(0) == '@'))
            return null;

        EjbAccessor acc = null;
        int iUrl, iConn;
        iUrl = connId.indexOf(';');
        String strHostType = connId.substring(1, iUrl); /* without leading '@'*/
        if (strHostType.length() < 1)
            return null;

        // The ':' search starts after the ';'. The encoded server part contains only 'A'..'P', so
        // the first ':' found is the delimiter. strConn must have room for two entries.
        iConn = connId.indexOf(':', iUrl+1);
        strConn[0] = decodeString(connId.substring(iUrl+1, iConn)); // EJB HOST
        strConn[1] = decodeString(connId.substring(iConn+1)); // CONNECTION

        return findOrCreateEjbAccessor(strHostType);
    }

    /*
     * Disconnect from some EJB server
     * @param connId The connection ID
     */
    private static void disconnectEjbServer(String connId) throws Throwable
    {
        String [] strConn = new String[2];
        EjbAccessor acc = getEjbHost(connId, strConn);
        // Failures inside the accessor's disconnect are discarded.
        if (null != acc)
        {
            // Ask the EjbHostType to disconnect from the EJB server.
            try {
                acc.disconnect(strConn[0], strConn[1]);
            }catch(Throwable t){
            }
        }
    }

    /*
     * Create a new EJB object
     * @param Params User parameters. One of the following:
     *   3 parameters: connection ID, bean JNDI name, home class name
     *   4 parameters: connection ID, bean JNDI name, home class name, home method name
     * @return the newly created EJB object
     */
    private static Object createEjbObject(Object [] Params)  throws Throwable
    {
        String [] strConn = new String[2];
        EjbAccessor acc = getEjbHost((String)Params[1], strConn);
        if (null == acc)
            throw new RuntimeException("Connection ID is invalid.");
        // Three user parameters call the four-argument form. Any length over 4 passes Params[4] as
        // the home method name, and further entries are ignored.
        if (Params.length <= 4)
        {
            return acc.createEjbObject(strConn[0], strConn[1], (String)Params[2], (String)Params[3]);
        }
        return acc.createEjbObject(strConn[0], strConn[1], (String)Params[2], (String)Params[3], (String)Params[4]);
    }

    /*
     * Call a method using some EJB server Run-As capability
     * @param Params User parameters. Must follow the following pattern:
     *  Position 1 - the object, or the class name if bStatic is true
     *  Position 2 - connection id
     *  Position 3 - name of the method
     *  rest - parameters for the method being called
     */
    private static Object callMethodEjbRunAs(Object [] Params, boolean bStatic)  throws Throwable
    {
        Object ob = null;
        Class cls;
        if(bStatic)
        {
            cls = Class.forName((String)Params[1]);
        }
        else
        {
            ob = Params[1];
            cls = ob.getClass();
        }

        String [] strConn = new String[2];
        EjbAccessor acc = getEjbHost((String)Params[2], strConn);
        if (null == acc)
            throw new RuntimeException("Connection ID is invalid.");

        String strMethod = (String)Params[3];
        // This layout differs from callMethod: 2 is the connection id, 3 the method name, and
        // arguments start at 4.
        int paramCount = Params.length - 4;
        Class [] ArgTypes = null;//Params before the method arguments are skipped
        Object [] Args = null;
        if(paramCount > 0)
        {
            ArgTypes = new Class[paramCount];
            Args = new Object[paramCount];
            for(int i=0; i<paramCount; i++)
            {
                ArgTypes[i] = Params[i+4].getClass();
                Args[i] = Params[i+4];
            }
        }
        Method meth = findMethod(cls, strMethod, ArgTypes, Args);
        if(meth == null)
        {
             throw new RuntimeException("Method <"+strMethod+"> with signature <"+getMethodSignature(ArgTypes)+"> "
                 +"is not found in class <"+cls.getName()+">.");
        }
        Object obRet = null;
        // The method is resolved here but invoked by the accessor. No setAccessible is applied on
        // this path.
        obRet = acc.runEjbAs(strConn[0], strConn[1], ob, meth, Args);
        return obRet;
    }

    /**
     * Get or set a Field
     * @param Params User parameters. Must follow the following pattern:
     *  Position 0 - unused
     *  Position 1 - the object, or the class name if bStatic is true
     *  Position 2 - the name of the field
     *  Position 3 - the new value if bGet is false
     * @param bGet True when the method is a getter
     * @param bStatic True if the value is static
     * @return The value read from the field. Can be null.
     */
    private static Object accessField(Object [] Params, boolean bGet, boolean bStatic) throws Throwable
    {
        Object ob = null;
        Class cls;
        if(bStatic)
        {
            cls = Class.forName((String)Params[1]);
        }else
        {
            ob = Params[1];
            cls = ob.getClass();
        }
        // getField finds only public fields, including inherited ones.
        Field fld = cls.getField((String)Params[2]);
        if(bGet)
        {
            return fld.get(ob);
        }
        Object obVal = Params[3];
        // A value whose class is not assignable to the field is converted through the primitive
        // table. If nothing converts it, the error is reported as if the field were missing.
        if(obVal != null && !fld.getType().isAssignableFrom(obVal.getClass()))
        {
            //Convert some primitive type to the one which is required. This is not
            //100% precise conversion, but good enough for most of the practical cases.
            Object [] Args = new Object[1];
            Args[0] = obVal;

            int j;
            for(j=0; j < g_PrimitiveTypes.length; j++)
            {
               if(g_PrimitiveTypes[j].isCompatible(obVal.getClass(), fld.getType(), Args, 0))
                  break;
            }
            if(j>=g_PrimitiveTypes.length)
            {
               throw new RuntimeException("Field <"+fld.getName()+"> with type <"+obVal.getClass().getName()+"> "
                 +"is not found in class <"+cls.getName()+">.");
            }
            obVal = Args[0];
        }
        // For static fields ob is null, which Field.set ignores.
        fld.set(ob, obVal);
        return null;
    }

    /**
     * Call a specific method
     * @param Params User parameters. Must follow the following pattern:
     *  Position 0 - unused
     *  Position 1 - the object, or the class name if bStatic is true
     *  Position 2 - the name of the method
     *  rest - parameters for the method being called
     * @param bStatic Type of method: static or instance
     * @return The result value
     */
    private static Object callMethod(Object [] Params, boolean bStatic)  throws Throwable
    {
        Object ob = null;
        Class cls;
        if(bStatic)
        {
            cls = Class.forName((String)Params[1]);
        }else
        {
            ob = Params[1];
            cls = ob.getClass();
        }
        String strMethod = (String)Params[2];
        // Method arguments start at index 3: 0 is the result type slot, 1 the target, 2 the method
        // name.
        int paramCount = Params.length - 3;
        Class [] ArgTypes = null;//Params before the method arguments are skipped
        Object [] Args = null;
        if(paramCount > 0)
        {
            ArgTypes = new Class[paramCount];
            Args = new Object[paramCount];
            for(int i=0; i<paramCount; i++)
            {
                // Every argument must be non-null, because getClass() is called on each one.
                ArgTypes[i] = Params[i+3].getClass();
                Args[i] = Params[i+3];
            }
        }
        Method meth = findMethod(cls, strMethod, ArgTypes, Args);
        if(meth == null)
        {
             throw new RuntimeException("Method <"+strMethod+"> with signature <"+getMethodSignature(ArgTypes)+"> "
                 +"is not found in class <"+cls.getName()+">.");
        }
        Object obRet = null;
        try{
            // Exact lookup can return non-public methods, which must be made accessible before
            // invoke.
            if(!meth.isAccessible())
            {
                meth.setAccessible(true);
            }
            // The invoked method's own exception is rethrown in place of the
            // InvocationTargetException wrapper, so execute reports the real cause.
            obRet = meth.invoke(ob, Args);
        }catch(InvocationTargetException e){
            throw e.getTargetException();
        }
        return obRet;
    }

    /**
     * Return difference between the base dates in Java (1/1/1970) and CB (12/30/1899).
     * The return value is used to convert between Java date and CB datetime fields.
     * @return the number of days.
     */
    private static int getCbJavaDayDiff()
    {
        // GregorianCalendar months are 0-based, so 11 is December. Both instants are 10:00 local
        // time.
        Calendar c1 = new GregorianCalendar(1899, 11, 30, 10, 0, 0);//base date in CB
        Calendar c2 = new GregorianCalendar(1970, 0, 1, 10, 0, 0);//base date in Java
        // The difference is rounded to whole days, so a zone offset that differs between the two
        // dates still gives 25569 days.
        long l = c2.getTime().getTime()-c1.getTime().getTime();
        l += 12*60*60*1000L;//round to whole days
        l /= 1000L;
        l /= (24*60*60L);
        return (int)l;
    }

    /**
     * Find a specified method. The first algorithm is to query Java itself. If failed, the method is searched over the class hierarchy.
     * @param cls Java class which hosts the method
     * @param strMethod Name of the method
     * @param ArgTypes  Types of the parameters which describe the method signature
     * @param Args Parameters. Can be converted in place when a primitive type conversion is needed.
     */
    private static Method findMethod(Class cls, String strMethod, Class [] ArgTypes, Object [] Args)
    {
        Method    meth     = null;
        boolean   bUpdateLookup = true;
        if(cls == null)
        {
            return null;
        }

        //Build the name of the method plus the argument types
        StringBuffer strArgsBuff = new StringBuffer("");
        if ( ArgTypes != null )
        {
            for(int n = 0; n < ArgTypes.length; n++)
                strArgsBuff.append( ArgTypes[n].getName() );
        }

        //Ask Java directly for the method
        if ( meth == null )
        {
            try
            {
                // This exact lookup sees only methods declared in cls itself, of any access, and
                // requires the exact runtime argument classes. A null ArgTypes means no
                // parameters.
                meth = cls.getDeclaredMethod(strMethod, ArgTypes);
            }catch(Throwable t)
            {
            }
        }
        else
            bUpdateLookup = false;

        if(meth == null)
        {
            //Search trough all the declared methods
            Method methArr [] = cls.getDeclaredMethods();
            int i;
            for(i=0; i<methArr.length; i++)
            {
                g_MethodsSearched++;
                meth = methArr[i];
                // The fallback accepts only public methods, and the first one whose signature
                // converts wins. The order of getDeclaredMethods is not defined, so overloads that
                // differ only by convertible types may resolve differently between runs.
                if(meth.getName().compareTo(strMethod) != 0 || !Modifier.isPublic(meth.getModifiers()))
                    continue;
                if(checkMethodSignature(meth.getParameterTypes(), ArgTypes, Args))
                    break;
            }
            // Only superclasses are searched, not interfaces. The recursion ends when
            // getSuperclass returns null above Object.
            if(i>=methArr.length)
            {
                //Didn't find method in this class. Look upward in the hierarchy
                meth = findMethod(cls.getSuperclass(), strMethod, ArgTypes, Args);
            }
        }

        // Every recursion level that passes back a non-null method increments the counter, so a
        // method found two classes up counts three times.
        if(meth != null)
            g_MethodsFound++;
        return meth;
    }

    /**
     * Find the matching constructor
     * @param cls Class that hosts the constructor
     * @param ArgTypes Parameter types
     * @param Args Parameters
     * @return Found constructor or null
     */
    private static Constructor findConstructor(Class cls, Class [] ArgTypes, Object [] Args)
    {
        Constructor constr = null;
        try
        {
            constr = cls.getDeclaredConstructor(ArgTypes);
        }catch(Throwable t)
        {
        }

        if(constr == null)
        {
            //Search trough all the declared constructors
            Constructor constrArr [] = cls.getDeclaredConstructors();
            // Only cls is searched, because constructors are not inherited.
            int i;
            for(i=0; i<constrArr.length; i++)
            {
                g_MethodsSearched++;
                constr = constrArr[i];
                if(Modifier.isPublic(constr.getModifiers())
                && checkMethodSignature(constr.getParameterTypes(), ArgTypes, Args))
                    break;
                // The reset keeps a rejected last candidate from being returned.
                constr = null;
            }
        }
        if(constr != null)
            g_MethodsFound++;
        return constr;
    }

    /**
     * Return method signature in form of a string containing comma separated qualfified class names.
     * Only used for displaying only, not for matching.
     */
    private static String getMethodSignature(Class [] argTypes)
    {
        if(argTypes == null)
        {
            return "";
        }
        String str = "";
        int i=0;
        for(i=0; i<argTypes.length; i++)
        {
            if(i>0)
                str += "," + argTypes[i].getName();
            else
                str = argTypes[i].getName();
        }
        return str;
    }
    /**
     * Check if method signature of the candidate methods corresponds to teh provided signature.
     * @param ArgDefs Candidate argument types
     * @param ArgTypes Provided argument types
     * @param Args Arguments
     */
    private static boolean checkMethodSignature(Class [] ArgDefs, Class [] ArgTypes, Object [] Args)
    {
        // Only candidates with exactly as many parameters as supplied arguments can match.
        if(ArgDefs.length != (ArgTypes == null ? 0 : ArgTypes.length))
        {
            return false;
        }
        int nCount = ArgDefs.length;
        Object [] ConvArgs = (Args == null) ? null : Args.clone();
        int i;
        for(i=0; i<nCount; i++)
        {
            if(ArgDefs[i].isAssignableFrom(ArgTypes[i]))
                continue;
            //Try some primitive type
            int j;
            for(j=0; j < g_PrimitiveTypes.length; j++)
            {
               // A compatible entry may rewrite entry i of the working copy to the converted
               // value. The copy is written back to Args only when the whole candidate matches.
               // ArgTypes is never updated.
               if(g_PrimitiveTypes[j].isCompatible(ArgTypes[i], ArgDefs[i], ConvArgs, i))
                  break;
            }
            if(j>=g_PrimitiveTypes.length)
               break;//-----
        }
        if(i==nCount && Args != null)
            System.arraycopy(ConvArgs, 0, Args, 0, Args.length);
        return (i==nCount);
    }

    /**
     * Initialize all run-time information like handles to Java classes and the primitive type table
     */
    private static void initClassInfo(Object [] Params) throws Exception
    {
        synchronized(g_SyncObj)
        {
            // The flag is read again under the lock so that only one caller builds the tables.
            // Later calls return without applying their Params.
            if(g_Initialized)//Check again
                return;//------

            Integer Trace = (Integer)Params[1];
            String strInit = (String)Params[2];
            // Params[1] must be an Integer, where 1 enables tracing. Params[2] is text that is
            // written to the log only.
            if(Trace.intValue() == 1)
                g_Trace = true;
            g_clsRoot = Class.forName("java.lang.Object");
            g_clsDate = Class.forName("java.util.Date");
            g_clsString = Class.forName("java.lang.String");
            g_clsEjbAcc = Class.forName("com.dalvatec.cb2ejb.EjbAccessor");

            // checkMethodSignature and accessField take the first entry that reports
            // compatibility, so the order of this table decides which conversion is used. Java
            // Integer reports BASIC_TYP_LONG, Short reports BASIC_TYP_INTEGER and Long reports
            // BASIC_TYP_JAVALONG.
            g_PrimitiveTypes = new ClanType[8];
            {
                g_PrimitiveTypes[0] = new ClanType(Class.forName("java.lang.Integer"), BASIC_TYP_LONG,
                    new Class[] {Integer.TYPE, Long.TYPE, Float.TYPE, Double.TYPE});
                g_PrimitiveTypes[1] = new ClanType(Class.forName("java.lang.Short"), BASIC_TYP_INTEGER,
                    new Class[] {Short.TYPE, Integer.TYPE, Byte.TYPE, Character.TYPE, Long.TYPE, Float.TYPE, Double.TYPE});
                g_PrimitiveTypes[2] = new ClanType(Class.forName("java.lang.Boolean"), BASIC_TYP_BOOLEAN,
                    new Class[] {Boolean.TYPE});
                g_PrimitiveTypes[3] = new ClanType(Class.forName("java.lang.Float"), BASIC_TYP_SINGLE,
                    new Class[] {Float.TYPE, Double.TYPE, Long.TYPE});
                g_PrimitiveTypes[4] = new ClanType(Class.forName("java.lang.Double"), BASIC_TYP_DOUBLE,
                    new Class[] {Double.TYPE, Float.TYPE, Long.TYPE});
                g_PrimitiveTypes[5] = new ClanType(Class.forName("java.lang.Byte"), BASIC_TYP_JAVABYTE,
                    new Class[] {Byte.TYPE});
                g_PrimitiveTypes[6] = new ClanType(Class.forName("java.lang.Character"), BASIC_TYP_JAVACHAR,
                    new Class[] {Character.TYPE});
                g_PrimitiveTypes[7] = new ClanType(Class.forName("java.lang.Long"), BASIC_TYP_JAVALONG,
                    new Class[] {Long.TYPE});
            }

            try
            {
            boolean bRedirectStdErrOut = true;
            // Params[3] is optional and defaults to redirecting. Only the value 1 keeps the
            // redirect on.
            if (Params.length > 3)
            {
                Integer RedirectStdErrOut = (Integer)Params[3];
                if (RedirectStdErrOut.intValue() == 1)
                    bRedirectStdErrOut = true;
                else
                    bRedirectStdErrOut = false;
            }
            if (bRedirectStdErrOut)
            {
                // The log goes to "JavaOutput.log" in the working directory. With Params[4] equal
                // to 1 it goes to, for example, "JavaOutput_03_14_152530.log" instead. The file
                // has no year, so the name can repeat.
                String strFileName = "JavaOutput";
                Integer nUniqueFileName = new Integer(0);
                if (Params.length > 4)
                    nUniqueFileName = (Integer)Params[4];
                // If the user has specified that they want a unique filename
                // then we must create a new unique name
                if (nUniqueFileName.intValue() == 1 )
                {
                    SimpleDateFormat dateFormat = new SimpleDateFormat( "_MM_dd_HHmmss" );
                    Calendar cal = Calendar.getInstance();
                    dateFormat.setCalendar( cal );
                    strFileName = strFileName + dateFormat.format( cal.getTime() );
                }
                strFileName = strFileName + ".log";
                // FileOutputStream truncates an existing file of the same name. Autoflush keeps
                // the log current.
                PrintStream outFile = new PrintStream(new FileOutputStream(strFileName), true);
                System.setOut(outFile);
                System.setErr(outFile);
                Date d = new Date();
                System.out.println("***** Java system started at "+d.toString()+"  *****");
                System.out.println(strInit);
                System.out.println("**** System properties *****");
                Properties  sp = System.getProperties();
                Enumeration keys = sp.propertyNames();
                while(keys.hasMoreElements())
                {
                    String name = (String)keys.nextElement();
                    String value = (String)sp.get(name);
                    System.out.println(name+"="+value);
                }
                System.out.println("**** End system properties *****");
            }
            }catch(Throwable t)
            {
                //Ignore stderr redirection errors
                g_Trace = false;
            }

            // Initialization is marked complete even when redirection failed. In that case tracing
            // has been switched off.
            g_Initialized = true;
        }
    }

    
    //  The format of the output string consists of the individual 16-bit values
    //  broken into 4 alphabetic characters.  For all characters, we must
    //  translate each 4-bit nibble into an alphabetic character with the
    //  SrcVal + 'A' algorithm.
    private static String encodeString(String strIn) throws java.lang.Exception
    {
        int nLen = strIn.length();
        char outChars[]  = new char[nLen * 4];

        for(int i = 0; i  < nLen; i++)
        {
            char c = strIn.charAt(i);
            // The value was just bitfield.  Translate the lowest bitfield to an alphabetic character.
            for(int j = 0; j < 4; j++)
            {
                // Each 16-bit char becomes four letters, lowest nibble first, each written as 'A'
                // plus the nibble, so the output uses only 'A'..'P' and can never contain the ';',
                // ':' or '@' delimiters of a connection id. Example: 'A' (0x0041) has nibbles
                // 1,4,0,0 and encodes to "BEAA". The output is always four times the input length.
                outChars[ (i*4) + j] = (char) ((c & 0xF) + 0x41);
                c = (char) (c >> 4);
            }
        }
        return new String(outChars);
    }

    /**
        This function will convert each group of four alphabetic characters
        back into the original 16-bit character
    */
    private static String decodeString(String strIn) throws java.lang.Exception
    {
        // Integer division drops any trailing group shorter than four letters, and input under
        // four letters decodes to "".
        int nLen = strIn.length() / 4;//each character is processed as four characters
        if(nLen<=0)
            return "";//-----
        char outChars [] = new char[nLen];

        for(int i = 0; i  < nLen; i++)
        {
            char c = 0;
            for(int j = 0; j < 4; j++)
            {
                // This reverses encodeString: letter minus 'A', shifted left by 4 bits per
                // position, lowest nibble first. Example: "BEAA" gives 1 + (4 << 4) = 0x41, which
                // is 'A'.
                c += (((int)strIn.charAt((i*4)+j)) - 0x41) << (j*4);
            }
            outChars[i] = c;
        }
        return new String(outChars);
    }

    /**
    Get the inner exception in case of EJBAccessException for instance
    @param t  the exception from the EJB calling layer.
    @return   the inner exception.
    */
    private static Throwable getInnerException(Throwable t)
    {
        Throwable tInner  = t;
        // The loop unwraps nested wrappers until a non-wrapper is reached or a wrapper holds no
        // cause, then returns the last non-null exception.
        while(null != tInner)
        {
            t = tInner;
            if (t instanceof UndeclaredThrowableException)
                tInner = ((UndeclaredThrowableException) t).getUndeclaredThrowable();
            else
            if (t instanceof InvocationTargetException)
                tInner = ((InvocationTargetException) t).getTargetException();
            else
            if (t instanceof RemoteException)
                tInner = ((RemoteException) t).detail;
            else
                break;
        }
        return t;
    }

    /**
        Retrieve the method from the lookup table.

        @param strKey  The string that uniquely identifies the method.

        @return        The Method object for the specified method in the specified class
    */
    private static Method lookupMethod( String strKey )
    {
        Method  meth = null;

        meth = (Method) g_methodMap.get( strKey );
        return meth;
    }

    /**
        Update the lookup table.

        @param strKey  The string that uniquely identifies the method.
        @param meth    The Method object for the specified method in the specified class
    */
    private static void updateLookup( String strKey, Method meth )
    {
        g_methodMap.put( strKey, meth );
    }
};
