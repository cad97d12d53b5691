/*
 * Picks the WebLogic or WebSphere security helper by the server type AppSrvrSpHelper reports, so
 * callers can fetch the current subject, run code as a subject and adjust JNDI settings without
 * vendor code.
 */
package com.dalvatec.jms;

import com.dalvatec.cbo.AppSrvrSpHelper;

import java.security.PrivilegedAction;
import java.util.Hashtable;

import javax.security.auth.Subject;

public class ClfySecurityHelper
{	
	public static Subject getCurrentSubject() throws Exception
	{
	   	String strWebAppServer=AppSrvrSpHelper.getWebServerType();
    		if(strWebAppServer.compareToIgnoreCase("WebLogic")==0) return ClfySecurityHelperWls.getCurrentSubject();
    		else if(strWebAppServer.compareToIgnoreCase("WebSphere")==0) return ClfySecurityHelperWs.getCurrentSubject();
    		else throw new Exception("ClfySecurityHelper.getCurrentSubject(): Application server not supported");
	}
	
	public static Object doAs(Subject subject, PrivilegedAction action)
	{
	   	String strWebAppServer=AppSrvrSpHelper.getWebServerType();
    		// Unlike getCurrentSubject, an unknown server type does not throw here: doAs returns
    		// null without running the action, and setCacheInfo leaves the table untouched.
    		if(strWebAppServer.compareToIgnoreCase("WebLogic")==0) return ClfySecurityHelperWls.doAs(subject, action);
    		else if(strWebAppServer.compareToIgnoreCase("WebSphere")==0) return ClfySecurityHelperWs.doAs(subject, action);
    		else return null;
	}
	
	public static void setCacheInfo(Hashtable ht)
	{
	   	String strWebAppServer=AppSrvrSpHelper.getWebServerType();
    		if(strWebAppServer.compareToIgnoreCase("WebLogic")==0) ClfySecurityHelperWls.setCacheInfo(ht);
    		else if(strWebAppServer.compareToIgnoreCase("WebSphere")==0) ClfySecurityHelperWs.setCacheInfo(ht);
	}
}
