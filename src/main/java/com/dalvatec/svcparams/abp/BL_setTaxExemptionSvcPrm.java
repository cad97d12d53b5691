/*
 * Single-slot parameter block for "BL_setTaxExemption". It holds the customer tax exemption
 * details in slot 0 of the EjbParamBlock base, and the getter reads that slot and casts it back to
 * CustomerTaxExemptionInfo.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.CustomerTaxExemptionInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_setTaxExemptionSvcPrm extends EjbParamBlock
{
	
	private static final long serialVersionUID = -7344993541509497347L;

	public BL_setTaxExemptionSvcPrm() {
		super(new Class[] {
			CustomerTaxExemptionInfo.class
		},"BL_setTaxExemption");
	}
	
	public void setCustomerTaxExemptionInfo(CustomerTaxExemptionInfo val) { super.setAt(0,val); }
	public CustomerTaxExemptionInfo getCustomerTaxExemptionInfo() 
	{
		Object out = super.getAt(0);
		return (CustomerTaxExemptionInfo)out;
	}
	
}
