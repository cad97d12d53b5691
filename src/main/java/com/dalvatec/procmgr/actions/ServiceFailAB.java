package com.dalvatec.procmgr.actions;

import com.dalvatec.procmgr.tools.log.Logger;

/**
 * <p>
 * This action bean is designed to test the ability of the PM to 
 *     handle error conditions gracefully. This action raises an
 *     error of the specified ErrorNumber.
 * </p>
 *
 * @exclude
 */
public class ServiceFailAB extends Countdown {

	private Integer m_IntVal = null;

     public void go() {
     	// The error number is 2 when intVal is unset. The number is also used as the error code
     	// text, so 5 gives code "5".
     	int errorNum = 2;
     	if (m_IntVal != null) {
     		errorNum =  m_IntVal.intValue();
     	}
     	Logger.log(Logger.TEST, "ServiceFailAB", "go", "failing with error" + String.valueOf(errorNum));
     	// The stored message is "ServiceFailAB:execute".
     	raiseError("ServiceFailAB", errorNum, String.valueOf(errorNum), "execute");
     }

	public void setIntVal(Integer errorCode) {
		m_IntVal = errorCode;
	}
}
