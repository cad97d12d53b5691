/*
 * Logs users in to a WebLogic server through JNDI, keeps each login's Subject under a generated
 * connection ID, and later creates EJBs, looks up homes and calls EJB methods as that Subject.
 * createEjbObject, createEjbHomeObject and runEjbAs fetch the Subject by ID and pass a
 * PrivilegedAction to weblogic.security.Security.runAs, reached by reflection; disconnect drops
 * the entry. The ID map and counter belong to the instance, while the reflected class and methods
 * are static and shared. createJdbcConnection logs in on its own context and uses no stored
 * Subject.
 */
package com.dalvatec.cb2ejb;

import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;
import java.security.PrivilegedAction;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.security.auth.Subject;
import javax.sql.DataSource;

@SuppressWarnings("unchecked") //$NON-NLS-1$
public class WlsGeneric extends EjbAdapter {

    /**
     * Maps connection ID to Subject; every access synchronizes on this map, and the same lock
     * guards the ID counter.
     */
    private Hashtable g_ConnectIdMap = new Hashtable(20);
    /**
     * Next ID number: the first connect yields "ConnID_10000", the next "ConnID_10001".
     */
    private int g_ConnectIdBase = 10000;
    /**
     * Resolved on first use and cached in these statics, so WebLogic security classes are reached
     * only by reflection.
     */
    private static Method weblogicGetCurrentSubjectMethod = null;
    private static Method weblogicRunAsMethod = null;
    private static Class weblogicSecurityClass = null;

    /**
     * Log in to the server, capture the resulting subject and return a new
     * connection ID that refers to it.
     */
    public String connect(String strHostUrl, String strUsr, String strPwd,
            String strDomain) {
        Context initialContext = null;
        Subject subj = null;
        String strConn = null;

        /* Assign the next Connection ID */
        synchronized (g_ConnectIdMap) {
            // The ID is taken before the login, so a failed connect still uses up a number.
            strConn = "ConnID_" + g_ConnectIdBase++; //$NON-NLS-1$
        }

        try {

            Properties h = new Properties();
            h.put(Context.INITIAL_CONTEXT_FACTORY,
                    "weblogic.jndi.WLInitialContextFactory"); //$NON-NLS-1$
            h.put(Context.PROVIDER_URL, strHostUrl);

            // With no user, no credentials go into the environment; a null password is sent as an
            // empty string.
            if (strUsr != null) {
                h.put(Context.SECURITY_PRINCIPAL, strUsr);

                if (strPwd == null) {
                    strPwd = ""; //$NON-NLS-1$
                }

                h.put(Context.SECURITY_CREDENTIALS, strPwd);
            }

            // Creating the context performs the login; the current subject is then read before the
            // context is closed.
            initialContext = new InitialContext(h);

            // Capture the subject for later use when calling methods
            subj = executeGetSubjectMethod();

            // throw away this context, otherwise it will linger
            initialContext.close();
            // Cleared after closing, so the finally block closes the context only if something
            // failed before this line.
            initialContext = null;

        } catch (NamingException ne) {
            // Both branches wrap the cause in UndeclaredThrowableException; no map entry is made
            // on failure.
            throw new UndeclaredThrowableException(ne);
        } catch (Throwable t) {
            throw new UndeclaredThrowableException(t);
        } finally {
            if (initialContext != null) {
                try {
                    initialContext.close();
                } catch (NamingException ignored) {
                }
            }
        }

        // Stored only after a successful login.
        synchronized (g_ConnectIdMap) {
            g_ConnectIdMap.put(strConn, subj);
        }
        return strConn;
    }

    /**
     * Forget the subject stored for the given connection ID.
     */
    public void disconnect(String strHostUrl, String strConn) {
        synchronized (g_ConnectIdMap) {
            // Removing an unknown ID has no effect.
            g_ConnectIdMap.remove(strConn);
        }
    }

    /**
     * Opens its own context with the given credentials, looks up the DataSource and returns a new
     * JDBC connection, which the caller then owns.
     */
    public Object createJdbcConnection(String strHostUrl, String strUsr,
            String strPwd, String jndiDataSourceName) {
        InitialContext initialContext = null;
        Object jdbcConnection = null;

        try {

            Properties h = new Properties();
            h.put(Context.INITIAL_CONTEXT_FACTORY,
                    "weblogic.jndi.WLInitialContextFactory"); //$NON-NLS-1$
            h.put(Context.PROVIDER_URL, strHostUrl);

            if (strUsr != null) {
                h.put(Context.SECURITY_PRINCIPAL, strUsr);

                if (strPwd == null) {
                    strPwd = ""; //$NON-NLS-1$
                }

                h.put(Context.SECURITY_CREDENTIALS, strPwd);
            }

            initialContext = new InitialContext(h);

            Object lookupObj = initialContext.lookup(jndiDataSourceName);
            Class dataSrcCls = Class.forName("javax.sql.DataSource"); //$NON-NLS-1$
            DataSource dataSourceObj = (DataSource) PortableRemoteObject.narrow(
                    lookupObj, dataSrcCls);
            // If narrowing yields null, null is returned without an error.
            if (dataSourceObj != null) {
                jdbcConnection = dataSourceObj.getConnection();
            }

            // throw away this context, otherwise it will linger
            initialContext.close();
            initialContext = null;

            return jdbcConnection;

        } catch (NamingException ne) {
            // Naming failures report "Connection to server ... failed"; any other failure,
            // including one from getConnection, reports "Error while connecting to ...".
            throw new RuntimeException("Connection to server " + strHostUrl //$NON-NLS-1$
                    + " failed. Msg: " + ne.toString()); //$NON-NLS-1$

        } catch (Throwable t) {
            throw new RuntimeException("Error while connecting to " //$NON-NLS-1$
                    + strHostUrl + ". Msg: " + t.toString()); //$NON-NLS-1$
        } finally {
            if (initialContext != null) {
                try {
                    initialContext.close();
                } catch (NamingException ignored) {
                }
            }
        }
    }

    public Object createEjbObject(String strHostUrl, String strConn,
            String JndiHomeName, String proxyHomeClassName,
            String proxyClassName) {
        Subject subj = null;

        synchronized (g_ConnectIdMap) {
            // An unknown ID gives a null subject, which is still passed to runAs.
            subj = (Subject) g_ConnectIdMap.get(strConn);
        }

        WlsGenericCreateEjbObject action = new WlsGenericCreateEjbObject(
                strHostUrl, JndiHomeName, proxyHomeClassName, proxyClassName);

        Object ob = executeRunAsMethod(subj, action);
        // The action catches its own errors and records one whenever it returns null, so a null
        // result is turned back into that exception here.
        if (ob == null) {
            throw action.getError();
        }
        return ob;
    }

    public Object createEjbHomeObject(String strHostUrl, String strConn,
            String JndiHomeName, String proxyHomeClassName) {
        Subject subj = null;

        synchronized (g_ConnectIdMap) {
            subj = (Subject) g_ConnectIdMap.get(strConn);
        }

        WlsGenericCreateEjbHome action = new WlsGenericCreateEjbHome(strHostUrl,
                JndiHomeName, proxyHomeClassName);

        Object ob = executeRunAsMethod(subj, action);
        // Same null-means-failure contract as createEjbObject, using the home action's recorded
        // error.
        if (ob == null) {
            throw action.getError();
        }
        return ob;
    }

    /**
     * Invoke the EJB method as the subject stored for the connection ID,
     * rethrowing any error raised by the call.
     */
    public Object runEjbAs(String strHostUrl, String strConn, Object ejbObj,
            Method meth, Object[] params) throws Throwable {

        Throwable Err = null;
        Object obj = null;
        Subject subj = null;

        synchronized (g_ConnectIdMap) {
            subj = (Subject) g_ConnectIdMap.get(strConn);
        }

        WlsExecuteMethod action = new WlsExecuteMethod(ejbObj, meth, params);
        try {
            // A failure of runAs itself arrives wrapped in UndeclaredThrowableException and wins;
            // otherwise the method's own exception, already unwrapped by WlsExecuteMethod, is
            // rethrown with its original type.
            obj = executeRunAsMethod(subj, action);
        } catch (Throwable t) {
            Err = t;
        }
        if (Err == null) {
            Err = action.getErr();
        }
        if (Err != null) {
            throw Err;
        }
        return obj;

    }

    /**
     * run privilegedAction as the specified subject
     */
    private Object executeRunAsMethod(Subject subject, PrivilegedAction action) {
        Object ob = null;

        // Class and method are looked up once and kept in the static fields;
        // executeGetSubjectMethod fills the same class field.
        if (weblogicRunAsMethod == null) {
            if (weblogicSecurityClass == null) {
                try {
                    weblogicSecurityClass = Class
                            .forName("weblogic.security.Security"); //$NON-NLS-1$
                } catch (Throwable t) {
                    throw new UndeclaredThrowableException(t);
                }
            }

            try {
                weblogicRunAsMethod = weblogicSecurityClass.getMethod("runAs", //$NON-NLS-1$
                        new Class[] { Subject.class, PrivilegedAction.class });
            } catch (Throwable t) {
                throw new UndeclaredThrowableException(t);
            }
        }

        try {
            // runAs is static, so invoke ignores the class object passed as receiver; any
            // reflection or runAs failure is wrapped in UndeclaredThrowableException.
            ob = weblogicRunAsMethod.invoke(weblogicSecurityClass, new Object[] {
                    subject, action });
            return ob;

        } catch (Throwable t) {
            ob = null;
            throw new UndeclaredThrowableException(t);
        }
    }

    /**
     * get the current app server subject
     */
    private Subject executeGetSubjectMethod() {
        Object obj = null;

        if (weblogicGetCurrentSubjectMethod == null) {
            if (weblogicSecurityClass == null) {
                try {
                    weblogicSecurityClass = Class
                            .forName("weblogic.security.Security"); //$NON-NLS-1$
                } catch (Throwable t) {
                    throw new UndeclaredThrowableException(t);
                }
            }

            try {
                // A null parameter-type array selects the no-argument getCurrentSubject.
                weblogicGetCurrentSubjectMethod = weblogicSecurityClass
                        .getMethod("getCurrentSubject", null); //$NON-NLS-1$
            } catch (Throwable t) {
                throw new UndeclaredThrowableException(t);
            }
        }

        try {
            obj = weblogicGetCurrentSubjectMethod.invoke(weblogicSecurityClass,
                    null);
        } catch (Throwable t) {
            obj = null;
            throw new UndeclaredThrowableException(t);
        }

        return (Subject) obj;
    }
}
