/* Stand-in for the WebSphere JNDI client (the app server is not rebuilt): a naming context of this
 * process with nothing deployed, so a name nobody bound is not found; bind and rebind keep objects for
 * the process. Called members only. */
package com.ibm.websphere.naming;

import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

public class WsnInitialContextFactory implements InitialContextFactory
{
	private static final Map<String, Object> s_bound = new ConcurrentHashMap<String, Object>();

	public Context getInitialContext(Hashtable env)
	{
		return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] { Context.class }, (p, m, a) -> {
			switch (m.getName())
			{
			case "lookup":
				Object o = s_bound.get(a[0].toString());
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
