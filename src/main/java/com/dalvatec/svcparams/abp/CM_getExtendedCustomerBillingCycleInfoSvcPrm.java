/*
 * Wraps the single customer id passed to "CM_getExtendedCustomerBillingCycleInfo", kept in slot 0
 * of the base block and read back with a cast to its declared type.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.CustomerIdInfo;

public class CM_getExtendedCustomerBillingCycleInfoSvcPrm extends
		EjbParamBlock {

	// constructor
	public CM_getExtendedCustomerBillingCycleInfoSvcPrm() {
		super(new Class[]{CustomerIdInfo.class}, "CM_getExtendedCustomerBillingCycleInfo");
	}

	public CustomerIdInfo getCustomerIdInfo() {
		return (CustomerIdInfo) super.getAt(0);
	}

	public void setCustomerIdInfo(CustomerIdInfo val) {
		super.setAt(0, val);
	}
	
}
