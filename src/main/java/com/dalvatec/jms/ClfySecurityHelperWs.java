/*
 * WebSphere half of the security helper, built on WSSubject: it returns the caller's subject, runs
 * actions as a subject, and adds a JNDI property to an environment table.
 */
package com.dalvatec.jms;

import com.ibm.websphere.security.auth.WSSubject;

import java.security.PrivilegedAction;
import java.util.Hashtable;

import javax.security.auth.Subject;

public class ClfySecurityHelperWs
{
	// ------------------------------------------------------------------------
	// WSSubject.getCallerSubject()
	//
	// 
	public static Subject getCurrentSubject() throws Exception
	{
		return WSSubject.getCallerSubject();
	}

	// ------------------------------------------------------------------------
	// WSSubject.doAs()
	//
	// Without a subject the action runs directly.
	public static Object doAs(Subject subject, PrivilegedAction action)
	{
	   	if(subject==null) return action.run();
    		else return WSSubject.doAs(subject, action);
	}
	
	// ------------------------------------------------------------------------
	// setCacheInfo()
	//
	// Disables the WebSphere JNDI object cache.
	public static void setCacheInfo(Hashtable ht)
	{
	    	// The table is changed in place, so this must run before an InitialContext is built
	    	// from it, as WlsJms does.
	    	ht.put("com.ibm.websphere.naming.jndicache.cacheobject", "none");
	}
}
