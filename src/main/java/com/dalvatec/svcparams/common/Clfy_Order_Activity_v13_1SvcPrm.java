/*
 * Builds the parameter block named "Clfy_Order_Activity_v13_1" and stores a ClfyObjid in it under
 * the key "OrderObjid".
 */
package com.dalvatec.svcparams.common;

import mellano.core.vo.ActionBeanParamBlock;

import com.dalvatec.xvobase.ClfyObjid;

public class Clfy_Order_Activity_v13_1SvcPrm extends ActionBeanParamBlock
{
	public Clfy_Order_Activity_v13_1SvcPrm()
	{
		super("Clfy_Order_Activity_v13_1");
	}


	
	public void setOrderObjid(ClfyObjid val)
	{
		super.setAt("OrderObjid", val);
	}


}
