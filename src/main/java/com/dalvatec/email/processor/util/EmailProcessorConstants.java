package com.dalvatec.email.processor.util;

//-----------------------------------------------------------------------------
/**
 * EmailProcessorConstants can be used to set the variables which are common to use it across the processor.
 */
public final class EmailProcessorConstants {	
		/**Identifies system process as source of the MSGBOX and LOG messages*/
	public static final String ERROR_SOURCE = "ClfyEmailProcessor";
	
	/**Private constructor to disallow creation of standalone instance*/
	private EmailProcessorConstants()
	{			
		
	}
}
