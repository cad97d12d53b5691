/*
 * Wraps a JMS message block named "GENERIC_provisioning" with one String entry kept under the key
 * "BODY".
 */
package com.dalvatec.svcparams.generic;

import mellano.core.vo.JmsMessageBlock;

public class GENERIC_provisioningSvcPrm extends JmsMessageBlock
{
	public GENERIC_provisioningSvcPrm()
	{
		super("GENERIC_provisioning");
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
