/*
 * Builds the parameter block named "Clfy_Order_Action_Activity_v13_1" and stores a ClfyObjid in it
 * under the key "OrderActionObjid".
 */
package com.dalvatec.svcparams.common;

import mellano.core.vo.ActionBeanParamBlock;

import com.dalvatec.xvobase.ClfyObjid;

public class Clfy_Order_Action_Activity_v13_1SvcPrm extends ActionBeanParamBlock
{
	public Clfy_Order_Action_Activity_v13_1SvcPrm()
	{
		super("Clfy_Order_Action_Activity_v13_1");
	}


	
	public void setOrderActionObjid(ClfyObjid val)
	{
		super.setAt("OrderActionObjid", val);
	}


}
