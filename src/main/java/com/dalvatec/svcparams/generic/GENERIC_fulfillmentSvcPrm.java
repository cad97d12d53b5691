/*
 * Wraps a JMS message block named "GENERIC_fulfillment" with one String entry kept under the key
 * "BODY".
 */
package com.dalvatec.svcparams.generic;

import mellano.core.vo.JmsMessageBlock;

public class GENERIC_fulfillmentSvcPrm extends JmsMessageBlock
{
	public GENERIC_fulfillmentSvcPrm()
	{
		super("GENERIC_fulfillment");
	}

	public String getBODY()
	{
		return (String)super.getAt("BODY");
	}
	public void setBODY(String val)
	{
		super.setAt("BODY", val);
	}
}
