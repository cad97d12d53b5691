package com.dalvatec.cb2ejb;

import java.lang.reflect.Method;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.rmi.PortableRemoteObject;

/**
 * Base for the server-specific accessors. Subclasses supply connect and disconnect. The public
 * create and run entry points throw here unless they are overridden.
 */
public abstract class EjbAccessor {

    public abstract String connect(String strHostUrl, String strUsr,
            String strPwd, String strDomain);

    public abstract void disconnect(String strHostUrl, String strConn);

    /**
     * Discontinued variant of createEjbObject; always throws.
     * @param strHostUrl
     * @param strConn
     * @param JndiHomeName
     * @param proxyClassName
     * @return never returns normally
     */
    public Object createEjbObject(String strHostUrl, String strConn,
            String JndiHomeName, String proxyClassName) {
        throw new RuntimeException("createEjbObject() method with 3 parameters"
                + " has been discontinued.");
    }

    public Object createEjbObject(String strHostUrl, String strConn,
            String JndiHomeName, String proxyHomeClassName, String proxyClassName) {
        throw new RuntimeException("createEjbObject() method has no"
                + " implementation in base class.");
    }

    /*
     * Looks up the EJB home (JndiHomeName + "Home"), calls its create()
     * method and returns the created EJB object narrowed to proxyClassName.
     *
     * @params
     * InitialContext initialContext
     *		    The result from a call to new InitialContext(); with
     *      "java.naming.factory.initial" and "java.naming.provider.url"
     *      specified so to control which domain the lookup will return
     *      the result from.
     * String JndiHomeName
     *      The JNDI name you wish to lookup, without the "Home" suffix
     * String proxyClassName
     *      The class name of the remote interface; its home interface
     *      is expected to be proxyClassName + "Home"
     */
    protected Object createEjbObject(Context initialContext,
            String JndiHomeName, String proxyClassName) {
        Object ob = null;

        if (initialContext == null) {
            throw new RuntimeException("Invalid connection ID");
        }

        try {
            // "Home" is appended to both the JNDI name and the class name. For proxyClassName
            // "a.Order", the lookup uses JndiHomeName + "Home" and the home class must be
            // "a.OrderHome".
            ob = initialContext.lookup(JndiHomeName + "Home");
            Class homeClass = Class.forName(proxyClassName + "Home");
            // create() must take no arguments. A home whose create needs parameters fails here
            // with NoSuchMethodException, which is reported below.
            Method createMethod = homeClass.getMethod("create", null);
            // If the looked-up object is not of homeClass or not an EJBHome, the failure is caught
            // below.
            EJBHome home = (EJBHome) PortableRemoteObject.narrow(ob, homeClass);
            Object result = createMethod.invoke(home, null);
            ob = PortableRemoteObject.narrow(result, Class
                    .forName(proxyClassName));

        } catch (Throwable t) {
            // Every failure, including exceptions thrown by create() itself, leaves as a
            // RuntimeException that carries only the cause's text.
            throw new RuntimeException(
                    "Unable to lookup EJBHome for "
                            + proxyClassName + "." + t.toString());
        }

        return ob;

    }

    /**
     * Like the three-argument form, but JndiHomeName and proxyHomeClassName are used exactly as
     * given. A null proxyClassName is rejected first, because otherwise it would fail only after
     * create() had already run.
     */
    protected Object createEjbObject(Context initialContext, String JndiHomeName,
    		String proxyHomeClassName, String proxyClassName){
        Object ob = null;

        if (initialContext == null) {
            throw new RuntimeException("Invalid connection ID");
        }
        if (proxyClassName == null) {
            throw new RuntimeException("Invalid proxyClassName parameter");
        }

        try {
            ob = initialContext.lookup(JndiHomeName);
            Class homeClass = Class.forName(proxyHomeClassName);
            Method createMethod = homeClass.getMethod("create", null);
            EJBHome home = (EJBHome) PortableRemoteObject.narrow(ob, homeClass);
            Object result = createMethod.invoke(home, null);
            ob = PortableRemoteObject.narrow(result, Class
                    .forName(proxyClassName));

        } catch (Throwable t) {
            throw new RuntimeException(
                    "Unable to lookup EJBHome for "
                            + proxyClassName + "." + t.toString());
        }

        return ob;

    }


    /**
     * Always throws here; EjbAdapter overrides it.
     */
    protected Object createEjbHomeObject(Context initialContext, String JndiHomeName,
            String proxyHomeClassName) {
        throw new RuntimeException("createEjbHomeObject() method has no implementation in EjbAccessor class." +
                "Please use com.dalvatec.cb2ejb.EjbAdapter class instead.");
    }

    public Object runEjbAs(String strHostUrl, String strConn, Object ejbObj,
            Method meth, Object[] params) throws Throwable {
        throw new RuntimeException("runEjbAs() method has no"
                + " implementation in base class.");
    }
}
