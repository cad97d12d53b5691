/*
 * Bridges callers to WebSphere security by identifying each logged-in Subject with a connection
 * id. connect logs in through JAAS with a ticket, stores the resulting Subject in a map under a
 * newly generated id, and returns that id. createEjbObject, createEjbHomeObject and runEjbAs look
 * up the Subject by that id and run a PrivilegedAction under it through WSSubject.doAs, which is
 * reached by reflection and cached in static fields. disconnect drops the id. createJdbcConnection
 * works on its own: it looks up a DataSource by JNDI name and opens a connection without using any
 * stored Subject.
 */
package com.dalvatec.cb2ejb;

import com.ibm.websphere.security.auth.callback.WSCallbackHandlerImpl;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.sql.DataSource;

public class WsJAAS extends EjbAdapter
{
	/**
	 * Maps each connection id string to its Subject. Every access to it is synchronized on the map
	 * itself, and the same lock also guards g_ConnectIdBase.
	 */
	private Hashtable g_ConnectIdMap = new Hashtable(20);
	/**
	 * Counter that supplies the numeric part of each connection id; each connect call increments
	 * it once.
	 */
	private int g_ConnectIdBase = 10000;
	/**
	 * Reflection handles shared by all instances; each stays null until its first use.
	 */
	private static java.lang.reflect.Method websphereGetCurrentSubjectMethod = null;
	private static java.lang.reflect.Method websphereRunAsMethod = null;
	private static Class websphereSecurityClass = null;
	public WsJAAS()
	{
	}

	/**
	 * Only strTicket is used here; strHostUrl, strPwd and strDomain are ignored. The id is
	 * reserved before the login runs, so a failed login still uses up a number but adds no map
	 * entry.
	 */
	public String connect(String strHostUrl, String strTicket, String strPwd, String strDomain)
	{
		Context initialContext = null;
		Subject subj = null;
		String strConn;
		synchronized (g_ConnectIdMap)
		{
			// Example: on a fresh instance, the first call yields "ConnID_10000" and the next
			// yields "ConnID_10001".
			strConn = "ConnID_" + g_ConnectIdBase++;
		}
		try
		{
			// Uses the "WSLogin" JAAS configuration with WebSphere's callback handler, passing it
			// the ticket, the realm "customRealm" and "N/A".
			LoginContext loginContext = new LoginContext("WSLogin", new WSCallbackHandlerImpl(strTicket, "customRealm", "N/A")); 
			loginContext.login();
			subj = loginContext.getSubject();
		}
		catch(javax.security.auth.login.LoginException le)
		{
			System.out.println("********WsJAAS.connect.LoginException=" +  le.getMessage());
			System.out.println("********WsJAAS.connect.LoginException=" +  le.getStackTrace());
			// The LoginException reaches the caller wrapped in an UndeclaredThrowableException;
			// the catch below wraps every other throwable the same way.
			throw new UndeclaredThrowableException(le);
		}
		catch(Throwable t)
		{
			throw new UndeclaredThrowableException(t);
		}
		synchronized (g_ConnectIdMap)
		{
			// When login yields no Subject, an empty Subject is stored instead, so later lookups
			// for this id find a non-null entry.
			if (subj != null)
				g_ConnectIdMap.put(strConn, subj);
			else
				g_ConnectIdMap.put(strConn, new javax.security.auth.Subject() );
		}
		return strConn;
	}

	/**
	 * An unknown id is ignored. After removal, any further call with this id passes a null Subject
	 * to doAs.
	 */
	public void disconnect(String strHostUrl, String strConn)
	{
		synchronized (g_ConnectIdMap)
		{
			g_ConnectIdMap.remove(strConn);
		}
	}

	/**
	 * Builds a WebSphere naming context for strHostUrl and adds credentials only when strUsr is
	 * non-null; a null password is sent as an empty string. The method returns null if the
	 * narrowed DataSource is null.
	 */
	public Object createJdbcConnection(String strHostUrl, String strUsr, String strPwd, String jndiDataSourceName)
	{
		InitialContext initialContext = null;
		Object jdbcConnection =  null;

		try
		{
			Properties h = new Properties();
			h.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
			h.put(Context.PROVIDER_URL, strHostUrl);

			if (strUsr != null)
			{
				h.put(Context.SECURITY_PRINCIPAL, strUsr);
				if (strPwd == null)
					strPwd = "";
				h.put(Context.SECURITY_CREDENTIALS, strPwd);
			}
			initialContext = new javax.naming.InitialContext(h);
			
			Object ob = initialContext.lookup("");
			ob = initialContext.lookup(jndiDataSourceName);
			Class quoteHome = Class.forName ("javax.sql.DataSource");
			// Narrows the looked-up object to DataSource, loaded by name through Class.forName.
			DataSource es = (DataSource) javax.rmi.PortableRemoteObject.narrow (ob, quoteHome);
        	if (es != null)
        		jdbcConnection = es.getConnection();
			
			initialContext.close();
			return jdbcConnection;
		}
		catch ( javax.naming.NamingException ne )
		{
			// Naming failures, and in the next branch every other throwable, become a
			// RuntimeException that carries the host URL and the original message.
			throw new RuntimeException("Connection to server " + strHostUrl + " failed. Msg: " + ne.toString());
		}
		catch (  Throwable t )
		{
			throw new RuntimeException("Error while connecting to " + strHostUrl + ". Msg: " + t.toString());
		}
		finally
		{
			// Also closes the context when the lookup or getConnection throws; any error from
			// close is ignored.
			if (initialContext != null)
			{
				try
				{
					initialContext.close();
				}
				catch (javax.naming.NamingException ce)
				{
				}
			}
		}
	}

	/**
	 * Runs the creation action under the Subject stored for strConn; an unknown id gives a null
	 * Subject. A null result is turned into the error that the action reports.
	 */
	public Object createEjbObject( String strHostUrl, String strConn, String JndiHomeName, String proxyHomeClassName, String proxyClassName)
	{
		Subject subj;
		synchronized (g_ConnectIdMap)
		{
			subj = (Subject)g_ConnectIdMap.get(strConn);
		}
		WsGenericCreateEjbObject action = new WsGenericCreateEjbObject(strHostUrl, JndiHomeName, proxyHomeClassName, proxyClassName);
		Object ob = executeRunAsMethod(subj, action);
		if (ob == null)
			throw action.getError();
		return ob;
	}

	public Object createEjbHomeObject( String strHostUrl, String strConn, String JndiHomeName, String proxyHomeClassName)
	{
		Subject subj;
		synchronized (g_ConnectIdMap)
		{
			subj = (Subject)g_ConnectIdMap.get(strConn);
		}
		WsGenericCreateEjbHome action = new WsGenericCreateEjbHome(strHostUrl, JndiHomeName, proxyHomeClassName);
		Object ob = executeRunAsMethod(subj, action);
		if (ob == null)
			throw action.getError();
		return ob;
	}

	/**
	 * A failure inside doAs itself, which arrives already wrapped in UndeclaredThrowableException,
	 * takes precedence. Otherwise the action's recorded error is rethrown unchanged, so an
	 * exception thrown by the EJB method can reach the caller as itself.
	 */
	public Object runEjbAs( String strHostUrl, String strConn, Object ejbObj, java.lang.reflect.Method meth, Object[] params) throws Throwable
	{
		Throwable Err = null;
		Object obj = null;
		Subject subj;
		synchronized (g_ConnectIdMap)
		{
			subj = (Subject)g_ConnectIdMap.get(strConn);
		}
		WsExecuteMethod action = new WsExecuteMethod(ejbObj, meth, params);
		try
		{
			obj = executeRunAsMethod(subj, action);
		}
		catch (Throwable t)
		{
			Err = t;
		}
		if (Err == null)
			Err = action.getErr();
		if (Err != null)
			throw Err;
		return obj;
	}

	/**
	 * On first use, resolves the static WSSubject.doAs(Subject, PrivilegedAction); because the
	 * method is static, the receiver argument passed to invoke is ignored. Any failure, including
	 * reflection's InvocationTargetException, is rethrown as an UndeclaredThrowableException.
	 */
	private Object executeRunAsMethod(Subject subject, java.security.PrivilegedAction action)
	{
		Object ob = null;
		if (websphereRunAsMethod == null)
		{
			if (websphereSecurityClass == null)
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
				websphereRunAsMethod = websphereSecurityClass.getMethod("doAs", new Class[]{javax.security.auth.Subject.class, java.security.PrivilegedAction.class});
			}
			catch(Throwable t)
			{
				throw new UndeclaredThrowableException(t);
			}
		}
		try
		{
			ob = websphereRunAsMethod.invoke(websphereSecurityClass, new Object[]{subject, action});

		}
		catch(Throwable t)
		{
			ob = null;
			throw new UndeclaredThrowableException(t);
		}
		return ob;
	}

	/**
	 * Follows the same lazy lookup for WSSubject.getCallerSubject(), returning the caller's
	 * Subject cast to Subject.
	 */
	private Subject executeGetSubjectMethod()
	{
		Object obj = null;
	
		if (websphereGetCurrentSubjectMethod == null)
		{
			if (websphereSecurityClass == null)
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
				websphereGetCurrentSubjectMethod = websphereSecurityClass.getMethod("getCallerSubject", new Class[]{});
			}
			catch(Throwable t)
			{
				throw new UndeclaredThrowableException(t);
			}
		}
		try
		{
			obj = websphereGetCurrentSubjectMethod.invoke(websphereSecurityClass, new Object[]{});
		}
		catch(Throwable t)
		{
			obj = null;
			throw new UndeclaredThrowableException(t);
		}
		return (Subject)obj;
	}
}
