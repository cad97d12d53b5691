package com.dalvatec.email.beans.outbound;

import com.dalvatec.cbo.BoContext;

import java.util.HashMap;

public class EmailLogOutboundDispatcherXB extends OutboundEmailDispatcherXBBase 
{
	/**
	 * Qualified name of RetrieveEmailLogDataXB
	 */
	public static final String QUAL_RET_EMAIL_LOG_DATA = 
											RetrieveEmailLogDataXB.class.getName();
	
	/**
	 * Qualified name of UpdateEmailLogStatusXB
	 */
	public static final String QUAL_UPDATE_EMAIL_LOG_STATUS = 
										UpdateEmailLogStatusXB.class.getName();
	
	
	/**
  	* This method is responsible for retrieving data of
  	* Email Log
  	* @param ctx BoContext which is passed for execution
  	* @param inputs inputs parameters in HashMap
  	* @param outputs out put data will be populated into this
  	* method
  	* @return void 
  	*/
	protected void retrieveData(BoContext ctx, 
								HashMap inputs, 
								HashMap outputs)
	{
		// Both maps pass through unchanged, so whatever the retrieve bean puts in outputs is what
		// the caller of retrieveData gets back.
		invokeXBean(ctx, QUAL_RET_EMAIL_LOG_DATA, inputs, outputs);
	}
	
	/**
	  * This method is responsible for invoking UpdateEmailLogStatusXB
	  * to update status of email log bo.
	  * @param ctx BoContext which is passed for execution
	  * @param inputs inputs parameters in HashMap
	  * @param outputs out put data will be populated into this
	  * method
	  * @return void 
	  */
	protected void updateStatus(BoContext ctx, 
								HashMap inputs, 
								HashMap outputs)
	{
		// Shares the status bean with EmailLogOutboundDispatchFailedXB.
		invokeXBean(ctx, QUAL_UPDATE_EMAIL_LOG_STATUS, inputs, outputs);
	}
}
