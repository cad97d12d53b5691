/* Stand-in for the maker's web-service framework (AWSI): opens the naming context of this process,
 * from its JNDI settings (plain working replacement, called members only). */
package mellano.awsi.common;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class ContextHelper
{
	public static Context getContext() throws NamingException
	{
		return new InitialContext();
	}
}
