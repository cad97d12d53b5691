/*
 * Keeps one WebSphere Subject per connection id so that EJB lookups and method calls run under the
 * identity captured at connect time. connect builds a JNDI context with the given credentials,
 * reads the caller Subject from WSSubject by reflection, and stores it under a newly generated id.
 * createEjbObject, createEjbHomeObject and runEjbAs fetch that Subject by id and run a
 * PrivilegedAction through WSSubject.doAs, and disconnect drops the id. The reflected class and
 * methods are cached in static fields on first use. createJdbcConnection stands apart, doing a
 * plain data-source lookup without any stored Subject.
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

/**
 * 
 * This class is to talk with WebSphere application server using WSSubject.
 * 
 * disconnect(con) is to remove Subject from Hashtable
 * 
 */

public class WsGeneric extends EjbAdapter
{
	/**
	 * Maps connection id strings to Subjects. Every access synchronizes on this table, and the
	 * same lock also guards the id counter below.
	 */
	private Hashtable g_ConnectIdMap = new Hashtable(20);
	/**
	 * Next id number, kept per instance: the first connect yields ConnID_10000, the next
	 * ConnID_10001, and so on.
	 */
	private int			g_ConnectIdBase = 10000 ;

	/**
	 * These static caches are shared by all instances and are filled lazily by executeRunAsMethod
	 * and executeGetSubjectMethod.
	 */
	private static Method websphereGetCurrentSubjectMethod = null;
	private static Method websphereRunAsMethod = null;
	private static Class websphereSecurityClass = null;


	public String	connect(String strHostUrl, String strUsr, String strPwd, String strDomain)
		{
		Context		initialContext;
		Subject		subj;
		String		strConn;
		Properties 	env;

		initialContext = null;
		subj = null;

		// The id is reserved before any naming work, so a connect that later fails still uses up a
		// number.
		synchronized(g_ConnectIdMap)
			{
			strConn = "ConnID_" + g_ConnectIdBase;
			g_ConnectIdBase++;
			}

 		try			
			{
			// ---------------------------------------------------------------------
			// Get an InitialContext via JNDI
			// ---------------------------------------------------------------------
			env = new Properties();

			env.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
			env.put(Context.PROVIDER_URL, strHostUrl);

			// With a null user no principal or credentials are set. With a user but a null
			// password, an empty password is sent instead.
			if (strUsr != null)
				{
				env.put(Context.SECURITY_PRINCIPAL, strUsr);

				if (strPwd == null)
					strPwd = "";
				env.put(Context.SECURITY_CREDENTIALS, strPwd);
				}

			initialContext = new InitialContext(env);


			// ----------------------------------------------------------------------------------
			// Get the caller's Subject from WebSphere
			// ----------------------------------------------------------------------------------
			subj = executeGetSubjectMethod();

			initialContext.close();
			initialContext = null;

			}
		catch(NamingException ne) 
			{
			// Failures are wrapped unchecked, so connect declares no checked exceptions, and no id
			// is stored on this path.
			throw new UndeclaredThrowableException(ne);
			}
		catch(Throwable t)
			{
			throw new UndeclaredThrowableException(t);
			}
		finally
			{
			if  (initialContext != null)
				{
				try
					{
					initialContext.close();
					}
				catch(NamingException e)
					{
					// ignore, the original error is already being thrown
					}
				}
			}

		// Storing an empty Subject when WebSphere returns none ensures a lookup by this id finds
		// an entry until disconnect.
		synchronized(g_ConnectIdMap)
			{
			if  (subj != null)
				{
				g_ConnectIdMap.put(strConn, subj);
				}
			else
				g_ConnectIdMap.put(strConn, new Subject());
			}

		return strConn;
		}

	/**
	 * strHostUrl is unused. Removing an id that is not present leaves the table unchanged.
	 */
	public void 	disconnect(String strHostUrl, String strConn)
		{

		synchronized(g_ConnectIdMap)
			{
			g_ConnectIdMap.remove(strConn);
			}
		}


    // simply get a jdbc connection on WebSphere using JNDI
    /**
     * 
     *  @param strHostUrl the url to locate the initial context.
     * 
     *  @param strUsr     name of the user for the JNDI context, may be null.
     * 
     *  @param strPwd     password of the user.
     * 
     *  @param jndiDataSourceName  JNDI name of the JDBC data source
     * 
     *  @return new JDBC connection object. Null if no data source was found
     */

    public Object createJdbcConnection(String strHostUrl, String strUsr, String strPwd, String jndiDataSourceName)
		{

		// This method does not use the connection table or any stored Subject; only the user and
		// password given here authenticate the JNDI context.
		InitialContext initialContext = null; 
		Object jdbcConnection = null;
		Properties env;
        try {
        	   env = new Properties();

			   env.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
			   env.put(Context.PROVIDER_URL, strHostUrl);

			   if (strUsr != null)
				{
				env.put(Context.SECURITY_PRINCIPAL, strUsr);

				if (strPwd == null)
					strPwd = "";
				env.put(Context.SECURITY_CREDENTIALS, strPwd);
				}
		       initialContext = new InitialContext(env);

        	   Object lookupObj = initialContext.lookup(jndiDataSourceName);

           	Class dataSrcCls = Class.forName("javax.sql.DataSource");
           	// narrow throws ClassCastException if the bound object is not a DataSource; the
           	// Throwable handler below turns that into a RuntimeException.
           	DataSource dataSourceObj = (DataSource)
           		PortableRemoteObject.narrow(lookupObj, dataSrcCls);
    
  			if (dataSourceObj != null)
  				{
				// The connection is returned to the caller, who is then responsible for closing
				// it.
				jdbcConnection = dataSourceObj.getConnection();
				}
        	initialContext.close();
        	initialContext = null;

		} 
        catch (NamingException ne) 
        	{
			throw new RuntimeException("Connection to server " + strHostUrl + " failed. Msg: " + ne.toString() );
        	}
		catch(Throwable t)
			{
			throw new RuntimeException("Error while connecting to " + strHostUrl + ". Msg: " + t.toString());
			}
		finally
			{
			if  (initialContext != null)
				{
				try
					{
					initialContext.close();
					}
				catch(NamingException e)
					{
					// ignore, the original error is already being thrown
					}
				}
			}

		return jdbcConnection;
		}


	/**
	 * An unknown or disconnected id gives a null Subject to doAs. The action records errors
	 * instead of throwing, so a null result is turned into the action's stored exception here.
	 */
	public Object createEjbObject(String strHostUrl, String strConn, String JndiHomeName, String proxyHomeClassName, String proxyClassName)
		{
		Subject					subj;
		WsGenericCreateEjbObject	action;
		Object					ob;

		subj = null;
		synchronized(g_ConnectIdMap)
			{
			subj = (Subject)g_ConnectIdMap.get(strConn);
			}
		action = new WsGenericCreateEjbObject(strHostUrl, JndiHomeName, proxyHomeClassName, proxyClassName);
		ob = executeRunAsMethod(subj, action);
		if  (ob == null)
			throw action.getError();
		return ob;
		}


	public Object createEjbHomeObject(String strHostUrl, String strConn, String JndiHomeName, String proxyHomeClassName)
		{
		Subject					subj;
		WsGenericCreateEjbHome	action;
		Object					ob;

		subj = null;
		synchronized(g_ConnectIdMap)
			{
			subj = (Subject)g_ConnectIdMap.get(strConn);
			}
				
		action = new WsGenericCreateEjbHome(strHostUrl, JndiHomeName, proxyHomeClassName);
		
		// Same flow as createEjbObject, but the action stops at the narrowed home object.
		ob = executeRunAsMethod(subj, action);
		if  (ob == null)
			throw action.getError();			
		return ob;
		}


	/**
	 * A failure from doAs itself takes precedence. Otherwise the target method's own exception,
	 * taken from the action, is rethrown unchanged, which is why this method declares Throwable. A
	 * null return with no error, for example from a void method, is passed back as null.
	 */
	public Object runEjbAs(String strHostUrl, String strConn, Object ejbObj, Method meth, Object params[]) throws Throwable
		{
		Throwable				err;
		Object					obj;
		Subject					subj;
		WsExecuteMethod			action;

		err = null;
		obj = null;

		subj = null;
		synchronized(g_ConnectIdMap)
			{
			subj = (Subject)g_ConnectIdMap.get(strConn);
			}

		action = new WsExecuteMethod(ejbObj, meth, params);

		try
			{
			obj = executeRunAsMethod(subj, action);
			}
		catch(Throwable t)
			{
			err = t;
			}

		if  (err == null)
			err = action.getErr();
		if  (err != null)
			throw err;

		return obj;
		}


	/**
	 * Resolves WSSubject.doAs(Subject, PrivilegedAction) by reflection once and then reuses it.
	 * Because doAs is static, the first argument passed to invoke is ignored. Any throwable raised
	 * during lookup or invoke is wrapped in UndeclaredThrowableException.
	 */
	private Object executeRunAsMethod(Subject subject, PrivilegedAction action)
		{
		Object		ob;

		ob = null;
		if  (websphereRunAsMethod == null) 
			{
			if  (websphereSecurityClass == null) 
				{
				try
					{
					websphereSecurityClass = Class.forName("com.ibm.websphere.security.auth.WSSubject");
					}
				catch(Throwable t)
					{
					throw new UndeclaredThrowableException(t);
					}		
				}
			try
				{
				websphereRunAsMethod = websphereSecurityClass.getMethod("doAs", new Class[] {Subject.class, PrivilegedAction.class});
		       	  }
			catch(Throwable t)
				{
				throw new UndeclaredThrowableException(t);
				}
			}
		try
			{
			ob = websphereRunAsMethod.invoke(websphereSecurityClass, new Object[] {subject, action});
			}
		catch(Throwable t)
			{
			ob = null;
			throw new UndeclaredThrowableException(t);
			}
		return ob;
		}


	/**
	 * Uses the same lazy lookup as executeRunAsMethod, but for the no-argument getCallerSubject;
	 * the result is cast to Subject, so a null result stays null.
	 */
	private Subject executeGetSubjectMethod()
		{
		Object		obj;
		
		obj = null;

		if  (websphereGetCurrentSubjectMethod == null) 
			{
			if  (websphereSecurityClass == null) 
				{
				try
					{
					websphereSecurityClass = Class.forName("com.ibm.websphere.security.auth.WSSubject");
					}
				catch(Throwable t)
					{
					throw new UndeclaredThrowableException(t);
					}		
				}


			try
				{ 	
		        websphereGetCurrentSubjectMethod = websphereSecurityClass.getMethod("getCallerSubject", null);
		       	  }
			catch(Throwable t)
				{
				
				throw new UndeclaredThrowableException(t);
				}
			}
		
		try
			{
			obj = websphereGetCurrentSubjectMethod.invoke(websphereSecurityClass, null);
			}
		catch(Throwable t)
			{
			obj = null;
			throw new UndeclaredThrowableException(t);
			}
		return (Subject)obj;
		}



}
