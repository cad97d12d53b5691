/* Stand-in for the WebLogic JNDI environment (the host program, not rebuilt): opens a plain InitialContext from the JNDI settings of this process. Called members only. */
package weblogic.jndi;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class Environment
{
	public Context getInitialContext() throws NamingException
	{
		return new InitialContext();
	}
}
