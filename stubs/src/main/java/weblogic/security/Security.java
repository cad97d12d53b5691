/* Stand-in for the WebLogic security API (the host program, not rebuilt): runs actions as a subject through plain JAAS. Called members only. */
package weblogic.security;

import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.security.auth.Subject;

public class Security
{
	public static Subject getCurrentSubject()
	{
		return Subject.getSubject(AccessController.getContext());
	}

	public static Object runAs(Subject subject, PrivilegedAction action)
	{
		return Subject.doAs(subject, action);
	}
}
