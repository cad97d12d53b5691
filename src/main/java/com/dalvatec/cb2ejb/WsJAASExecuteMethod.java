/*
 * A PrivilegedAction that invokes one reflected method on a target object with the given
 * arguments; run returns the result and keeps any failure for getErr.
 */
package com.dalvatec.cb2ejb;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PrivilegedAction;

class WsJAASExecuteMethod implements PrivilegedAction
{
	Method m_meth;
	Object m_Src;
	Object[] m_Params;
	Throwable m_Err;

	WsJAASExecuteMethod(Object ejbObj, Method meth, Object[] params)
	{
		m_meth = meth;
		m_Src = ejbObj;
		m_Params = params;
		m_Err = null;
	}

	public Object run()
	{
		Object ob = null;
		try
		{
			m_Err = null;
			// A null target skips the call, so run returns null with no error.
			if (m_Src != null)
				ob = m_meth.invoke(m_Src, m_Params);
		}
		catch (InvocationTargetException e)
		{
			// Stores the method's own exception rather than the reflection wrapper, so callers can
			// rethrow the original.
			m_Err = e.getTargetException();
		}
		catch (Throwable t)
		{
			m_Err = t;
		}
		return ob;
	}

	Throwable getErr()
	{
		return m_Err;
	}
};
