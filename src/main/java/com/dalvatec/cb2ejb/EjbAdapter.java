package com.dalvatec.cb2ejb;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.logging.Level;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.rmi.PortableRemoteObject;

/**
 * Adds tracing, JDBC connections and home-only lookups to EjbAccessor. Its public entry points
 * still throw until a subclass such as WlsGeneric overrides them.
 */
public abstract class EjbAdapter extends EjbAccessor {
	/**
	 * Shared by every adapter. While it is null, trace() does nothing.
	 */
	public static TraceDispatch g_TraceDispatch = null;

	public void initialize(Map config) {
		trace(Level.INFO, "Created EjbAdapter " + getClass().getName(), null);
	}

	/**
	 * createEjbHomeObject looks up the Home Interface of an EJB and narrows
	 * it to the proxyHomeClassName. This function unlike other methods in
	 * CB2EJB does not instantiate an instance of an EJB. Not implemented in
	 * this base class; a specific adapter (e.g. WlsGeneric) provides it.
	 *
	 * @param strHostUrl
	 *            target server URL
	 * @param strConn
	 *            connection ID
	 * @param JndiHomeName
	 *            JNDI name of the EJB Home
	 * @param proxyHomeClassName
	 *            class name of EJB Home proxy
	 * @return ejb Home Object
	 */
	public Object createEjbHomeObject(String strHostUrl, String strConn,
			String JndiHomeName, String proxyHomeClassName) {
		throw new RuntimeException(
				"createEjbHomeObject() method has no implementation in base class.");
	}

	/**
	 * execute specified EJB method as the subject of the specified connection
	 */
	@Override
	public Object runEjbAs(String strHostUrl, String strConn, Object ejbObj,
			Method meth, Object[] params) throws Throwable {
		throw new RuntimeException("runEjbAs() method has no"
				+ " implementation in base class.");
	}

	/**
	 * Create a JDBC connection using the specified data source
	 *
	 * @param strHostUrl
	 *            Complete server URL
	 * @param strUsr
	 * @param strPwd
	 * @param jndiDataSourceName
	 * @return Object Instance of the JDBC connection
	 */
	public Object createJdbcConnection(String strHostUrl, String strUsr,
			String strPwd, String jndiDataSourceName) {
		throw new RuntimeException("createJdbcConnection() method has no"
				+ " implementation in base class.");
	}

	/**
	 * Same steps and error messages as the EjbAccessor four-argument version.
	 */
	@Override
	protected Object createEjbObject(Context initialContext,
			String JndiHomeName, String proxyHomeClassName, String proxyClassName) {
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

	@Override
	protected Object createEjbHomeObject(Context initialContext,
			String JndiHomeName, String proxyHomeClassName) {
		Object ob = null;
		if (initialContext == null) {
			throw new RuntimeException("Invalid connection ID");
		}
		// A null or empty home class name defaults to JndiHomeName + "Home", so "OrderBean" gives
		// class "OrderBeanHome".
		if (proxyHomeClassName == null || proxyHomeClassName.length() < 1) {
			proxyHomeClassName = JndiHomeName + "Home";
		}
		try {
			ob = initialContext.lookup(JndiHomeName);
			Class homeClass = Class.forName(proxyHomeClassName);
			// Narrowing only checks that the lookup result is a homeClass EJBHome. The lookup
			// result itself is what gets returned.
			EJBHome home = (EJBHome) PortableRemoteObject.narrow(ob, homeClass);
		} catch (Throwable t) {
			throw new RuntimeException("Unable to lookup EJBHome for "
					+ proxyHomeClassName + "." + t.toString());
		}
		return ob;
	}

	protected void trace(Level level, String info, Throwable err) {
		// Read once into a local, so a concurrent reset to null between the check and the call
		// cannot cause a NullPointerException.
		TraceDispatch td = g_TraceDispatch;
		if (td != null) {
			try {
				// The subject is always "SAM", and the level is passed as Level.intValue() (INFO
				// is 800). Trace failures are swallowed so they never break the caller.
				td.trace("SAM", level.intValue(), info, err);
			} catch (Throwable t) {
			}
		}
	}
}
