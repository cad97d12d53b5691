/*
 * A PrivilegedAction that calls a reflected method on a target object and stores any failure
 * instead of throwing it; WlsGeneric.runEjbAs runs it under runAs and then reads getErr.
 */
package com.dalvatec.cb2ejb;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PrivilegedAction;

/**
 * Execute a java.lang.reflect.Method in a RunAs method 
 */
class WlsExecuteMethod implements PrivilegedAction{
	
	Method m_meth;
	Object m_Src;
	Object[] m_Params;
	Throwable m_Err;
	
	WlsExecuteMethod(Object ejbObj,Method meth,Object[] params){
		m_meth=meth;
		m_Src=ejbObj;
		m_Params=params;
		this.m_Err=null;
	}
	/**
	 * @see java.security.PrivilegedAction#run()
	 */
	public Object run() {
		Object ob=null;
		
		try {
			m_Err=null;
			// A null target skips the call and yields null with no error recorded.
			if (m_Src!=null){
				ob=m_meth.invoke(m_Src,m_Params);
			}
		} catch (InvocationTargetException e) {
			// Unwrapped so the caller sees the invoked method's own exception.
			m_Err=e.getTargetException();
		} catch (Throwable t){
			m_Err=t;
		}
		return ob;
	}
	Throwable getErr(){
		return(m_Err);
	}

}
