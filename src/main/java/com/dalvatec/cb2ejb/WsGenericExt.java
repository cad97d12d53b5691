/*
 * Keeps one Subject per connection id, as the JNDI-based adapter does, but obtains the Subject
 * from a JAAS login instead of from the caller. connect first builds and probes a credentialed
 * JNDI context, then logs in through a LoginContext and stores the resulting Subject under a new
 * id. The EJB creation and method-call paths fetch that Subject by id and run their
 * PrivilegedAction through WSSubject.doAs, resolved by reflection and cached in static fields.
 */
package com.dalvatec.cb2ejb;

import com.ibm.websphere.security.auth.callback.WSCallbackHandlerImpl;

import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;
import java.security.PrivilegedAction;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * 
 * This class is to talk with WebSphere application server using a Subject
 * obtained through a JAAS LoginContext to secure EJB calls.
 * 
 * overrides connect(user,password) and disconnect(con)
 *  
 */

public class WsGenericExt extends EjbAdapter
{
	/**
	 * Maps connection ids to Subjects. This table is also the lock for the id counter.
	 */
	private Hashtable g_ConnectIdMap = new Hashtable(20);
	/**
	 * The first id is ConnID_10000, and it is incremented once per connect call.
	 */
	private int			g_ConnectIdBase = 10000 ;

	private static Method websphereGetCurrentSubjectMethod = null;
	/**
	 * Filled on the first executeRunAsMethod call and shared by all instances.
	 */
	private static Method websphereRunAsMethod = null;
	private static Class websphereSecurityClass = null;


	public String	connect(String strHostUrl, String strUsr, String strPwd, String strDomain)
		{
		Context		initialContext;
		Subject		subj;
		String		strConn;
		Properties 	env;
		LoginContext lc; 

		initialContext = null;
		subj = null;
		lc = null;

		// The id is reserved before login, so a failed connect still uses up a number.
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

			env.put(Context.INITIAL_CONTEXT_FACTORY,"com.ibm.websphere.naming.WsnInitialContextFactory");
			env.put(Context.PROVIDER_URL, strHostUrl);

			if (strUsr != null)
				{
				env.put(Context.SECURITY_PRINCIPAL, strUsr);

				// The empty-password default applies only when a user is given; with a null user,
				// strPwd stays as passed into the callback handler below.
				if (strPwd == null)
					strPwd = "";
				env.put(Context.SECURITY_CREDENTIALS, strPwd);
				}

			initialContext = new InitialContext(env);

			// Looking up the empty name returns the root context; any NamingException here ends
			// connect before the JAAS login.
			initialContext.lookup("");

			// ----------------------------------------------------------------------------------
			// Log in through JAAS to obtain the caller's Subject
			// ----------------------------------------------------------------------------------

			try
				{
				// ClientContainer is the name of the login configuration entry used. The callback
				// handler supplies the user and password to its login modules.
				lc = new LoginContext("ClientContainer", new WSCallbackHandlerImpl(strUsr, strPwd));
				}
			catch(LoginException le)
				{
				// Each failure is printed and then rethrown, so the outer handler wraps it in
				// UndeclaredThrowableException.
				System.out.println("Cannot create LoginContext. " + le.getMessage());
				throw le;
				}
			catch(SecurityException se)
				{
				System.out.println("Cannot create LoginContext." + se.getMessage());
				throw se;
				}

			try
				{
				lc.login();
				}
			catch(LoginException le)
				{
				System.out.println("Fails to create Subject. " + le.getMessage());
				throw le;
				}

			// After a successful login, this Subject carries the authenticated principals and
			// credentials used by later doAs calls for this id.
			subj = lc.getSubject();

			initialContext.close();
			initialContext = null;
			}

		catch(NamingException ne) 
			{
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
				catch(NamingException ne)
					{
					}
				}
			}

		// An empty Subject stands in if the login yields none, so a lookup by id finds an entry
		// until disconnect.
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
	 * strHostUrl is unused. An unknown id leaves the table unchanged.
	 */
	public void 	disconnect(String strHostUrl, String strConn)
		{
		synchronized(g_ConnectIdMap)
			{
			g_ConnectIdMap.remove(strConn);
			}
		}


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
		// A null result means the action failed; its stored exception is thrown here.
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
		
		ob = executeRunAsMethod(subj, action);
		if  (ob == null)
			throw action.getError();			
		return ob;
		}


	/**
	 * A doAs failure takes precedence; otherwise the invoked method's own exception is rethrown
	 * unchanged.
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
	 * Resolves the static WSSubject.doAs by reflection once, then invokes it. Any throwable from
	 * lookup or invoke is wrapped in UndeclaredThrowableException.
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


}
