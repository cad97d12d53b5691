/*
 * WebLogic half of the security helper: fetching the current subject and running an action as a
 * subject both go straight to weblogic.security.Security.
 */
package com.dalvatec.jms;

import java.security.PrivilegedAction;
import java.util.Hashtable;

import javax.security.auth.Subject;

import weblogic.security.Security;

public class ClfySecurityHelperWls
{
	// ------------------------------------------------------------------------
	// Security.getCurrentSubject()
	//
	//
	public static Subject getCurrentSubject()
	{
		return Security.getCurrentSubject();
	}
	
	// ------------------------------------------------------------------------
	// Security.runAs()
	//
	//
	public static Object doAs(Subject subject, PrivilegedAction action)
	{
		// The action's return value comes back here, so WlsJms.runAs receives the callback's
		// string.
		return Security.runAs(subject, action);
	}
	
	// ------------------------------------------------------------------------
	// setCacheInfo()
	//
	// Nothing to set for WebLogic.
	public static void setCacheInfo(Hashtable tbl)
	{
	}
}
