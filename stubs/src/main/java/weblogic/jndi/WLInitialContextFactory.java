/* Stand-in for the WebLogic JNDI client (the app server is not rebuilt): a naming context of this
 * process with nothing deployed; the provider URL is not contacted. bind and rebind keep objects for
 * the process. A name nobody bound here is looked up in the process's default naming context (an EJB
 * container in this process sets it, as hosted.EjbHost does), so a home deployed there is found; with
 * no such default the name is not found. Called members only. */
package weblogic.jndi;

import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NoInitialContextException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

public class WLInitialContextFactory implements InitialContextFactory
{
	private static final Map<String, Object> s_bound = new ConcurrentHashMap<String, Object>();

	public Context getInitialContext(Hashtable env)
	{
		String self = getClass().getName();
		return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] { Context.class }, (p, m, a) -> {
			switch (m.getName())
			{
			case "lookup":
				Object o = s_bound.get(a[0].toString());
				if (o == null && !self.equals(System.getProperty(Context.INITIAL_CONTEXT_FACTORY)))
					try
					{
						o = new InitialContext().lookup(a[0].toString());
					}
					catch (NoInitialContextException e)
					{
					}
				if (o == null)
					throw new NameNotFoundException(a[0] + " is not bound");
				return o;
			case "bind":
			case "rebind":
				s_bound.put(a[0].toString(), a[1]);
				return null;
			case "unbind":
				s_bound.remove(a[0].toString());
				return null;
			case "getEnvironment":
				return env;
			case "close":
				return null;
			default:
				throw new OperationNotSupportedException(m.getName());
			}
		});
	}
}
