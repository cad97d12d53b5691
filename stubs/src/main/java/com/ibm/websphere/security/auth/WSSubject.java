/* Stand-in for the WebSphere subject API (the host program, not rebuilt): runs actions as a subject through plain JAAS. Called members only. */
package com.ibm.websphere.security.auth;

import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.security.auth.Subject;

public class WSSubject
{
	public static Subject getCallerSubject()
	{
		return Subject.getSubject(AccessController.getContext());
	}

	public static Object doAs(Subject subject, PrivilegedAction action)
	{
		return Subject.doAs(subject, action);
	}
}
