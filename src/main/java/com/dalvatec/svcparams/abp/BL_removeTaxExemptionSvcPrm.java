/*
 * Single-slot parameter block for "BL_removeTaxExemption". It carries the customer tax exemption
 * id in slot 0 of the EjbParamBlock base, and the getter casts that slot back to its type.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.CustomerTaxExemptionIdInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_removeTaxExemptionSvcPrm extends EjbParamBlock
{
	public BL_removeTaxExemptionSvcPrm() {
		super(new Class[] {
			CustomerTaxExemptionIdInfo.class
		},"BL_removeTaxExemption");
	}
	
	public CustomerTaxExemptionIdInfo getCustomerTaxExemptionIdInfo() 
	{
		return (CustomerTaxExemptionIdInfo)super.getAt(0);
	}
	
	public void setCustomerTaxExemptionIdInfo(CustomerTaxExemptionIdInfo val)
	{
		super.setAt(0,val);
	}
	
}
