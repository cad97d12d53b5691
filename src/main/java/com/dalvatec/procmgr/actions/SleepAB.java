package com.dalvatec.procmgr.actions;

import java.util.Map;

/**
 * The Process Manager Action Bean for sleeping.
 *
 * @exclude
 */
public class SleepAB extends PMActionBean {

	private Integer m_IntVal = null;


	public SleepAB() {		
	}

	/**
	 * Do the work of the action bean
	 */	
	public void execute(Map instanceInfo) {
		execute();
	}
	
	/**
	 * Execute the action bean.
	 */	
	public void execute() {
		
		// Sleep the number of seconds 
		int delay = 0;
		// A null, zero or negative intVal means no delay.
		if ((m_IntVal != null) && (m_IntVal.intValue() > 0)) {
			delay = m_IntVal.intValue();
		}
		try {
			// Seconds are converted to milliseconds, so 30 sleeps 30000 ms.
			Thread.currentThread().sleep(delay * 1000);
		}
		catch (InterruptedException ie) {
			// An interrupt prints its trace and restores the thread's interrupt status. The run ends early.
			ie.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Set the value for the intVal parameter.
	 */	
	public void setIntVal(Integer delayInSeconds) {
		m_IntVal = delayInSeconds;
	}
}
