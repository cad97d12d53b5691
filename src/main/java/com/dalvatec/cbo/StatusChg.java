package com.dalvatec.cbo;

/**
* JavaBean Class representing the CBO Status Change BO.
* It extends the Log Javabean class by inheritence.<br>
*/

public class StatusChg extends Log {

	/**
	 * m_Disp is assigned before passObjectAddress() in both constructors, as in the other BO
	 * classes.
	 */
	public StatusChg()
	{
		m_Disp = new KJniDisp("StatusChg");
		passObjectAddress();
	}
	public StatusChg( KJniDisp Dispatch, FormContext form )
	{	
		super( form );
		
		m_Disp = Dispatch;
		passObjectAddress();
	}

}
