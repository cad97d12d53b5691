/*
 * Declares the server-specific operations that AppSrvrSpHelper forwards to. AppSrvrSpHelper
 * creates exactly one subclass instance, WebLogic or WebSphere, when it loads. Every method is
 * abstract, so each subclass must supply all of them. The transaction methods receive the
 * per-thread list that AppSrvrSpHelper keeps in the session.
 */
package com.dalvatec.cbo;

import java.util.ArrayList;

import javax.management.MBeanServer;
import javax.naming.AuthenticationException;
import javax.naming.NamingException;

/**
 * Base for the application server specific helpers used by AppSrvrSpHelper.
 */

abstract class AppSrvrSpHelperBase
{
	abstract Integer getConnectionKeepAliveTimeout() throws Exception;
	abstract String getServerName();
	abstract String getServerAddress( String strScheme, boolean[] bFirstTime );
	abstract String getServerPort();
	abstract String getServerPort( String strScheme, boolean[] bFirstTimePort );
	abstract MBeanServer getMBeanServer(String serverName) throws NamingException;
	abstract MBeanServer getMBeanServer() throws NamingException, AuthenticationException, NamingException, Exception;
	abstract void xaSuspend(ArrayList transArr) throws Exception;
	abstract void xaResume(ArrayList transArr) throws Exception;
	abstract boolean isActiveXA(ArrayList transArr) throws Exception;
}
