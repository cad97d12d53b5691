/*
 * Wraps a callback, its command code and its two maps as a PrivilegedAction so the security
 * helper's doAs can run it under a chosen subject.
 */
package com.dalvatec.jms;

import java.security.PrivilegedAction;
import java.util.Map;

class	WlsJmsExecuteMethod implements PrivilegedAction
{
	IJmsCallBack	m_Src;
	int				m_Command;
	Map				m_Inputs;
	Map				m_Outputs;
	
	// ------------------------------------------------------------------------
	// WlsJmsExecuteMethod()
	//
	WlsJmsExecuteMethod(IJmsCallBack obj, int command, Map inputs, Map outputs)
	{
		m_Src=obj;
		m_Command=command;
		m_Inputs=inputs;
		m_Outputs=outputs;
	}
	
	// ------------------------------------------------------------------------
	// run()
	//
	//
	public Object run()
	{
		Object ob = null;
		
		// The same map objects are passed on, so entries the callback puts in outputs reach
		// runAs's caller.
		ob = m_Src.run(m_Command, m_Inputs, m_Outputs);
		
		return ob;
	}
}
