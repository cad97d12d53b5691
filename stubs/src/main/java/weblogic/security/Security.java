/* Stand-in for the WebLogic security API (the host program, not rebuilt): runs actions as a subject through plain JAAS. Called members only. */
package weblogic.security;

import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.security.auth.Subject;

public class Security
{
	/** @return the subject the thread runs as; without one, the anonymous (empty) subject. */
	public static Subject getCurrentSubject()
	{
		Subject subject = Subject.getSubject(AccessController.getContext());
		return subject != null ? subject : new Subject();
	}

	public static Object runAs(Subject subject, PrivilegedAction action)
	{
		return Subject.doAs(subject, action);
	}
}
