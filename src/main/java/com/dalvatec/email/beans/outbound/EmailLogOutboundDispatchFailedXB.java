package com.dalvatec.email.beans.outbound;

import com.dalvatec.cbo.BoContext;

import java.util.HashMap;

public class EmailLogOutboundDispatchFailedXB extends EmailRuleMgrXBBase
{
	/**
	 * Qualified name of UpdateEmailLogStatusXB
	 */
	public static final String QUAL_UPDATE_EMAIL_LOG_STATUS = 
		UpdateEmailLogStatusXB.class.getName();
	
	/**
  	* Method which is called by framework to perform action.
  	* In this case it marks the Email Log of the focus object id
  	* as failed by invoking UpdateEmailLogStatusXB.
  	* @param ctx    BoContext which is passed for execution
  	* @return void 
  	*/
	protected void executeImpl(BoContext ctx)
	{
		init(ctx.getSession());

		HashMap inputs = new HashMap();
		// Null when no focus string was set before preExecute ran.
		inputs.put(FOCUS_OBJID, m_strFocusObjId);
		// Same status code the Cmcn failure bean sends, so a change here should be mirrored there.
		inputs.put("MailStatus", new Integer(3));

		// update status of email log bo
		invokeXBean(ctx, QUAL_UPDATE_EMAIL_LOG_STATUS, inputs);
	}
}
