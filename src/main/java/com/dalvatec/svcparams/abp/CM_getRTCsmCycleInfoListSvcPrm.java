/*
 * Holds the two inputs of "CM_getRTCsmCycleInfoList": a customer type in slot 0 and a business
 * entity id in slot 1. These follow the order of the class array passed to the base constructor.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.BusinessEntityIdInfo;
import mellano.csm3g.datatypes.CustomerTypeInfo;

public class CM_getRTCsmCycleInfoListSvcPrm extends EjbParamBlock {
	
	public CM_getRTCsmCycleInfoListSvcPrm() {
		super(new Class[] { CustomerTypeInfo.class , BusinessEntityIdInfo.class },
				"CM_getRTCsmCycleInfoList");

	}

	public CustomerTypeInfo getCustomerTypeInfo() {
		return (CustomerTypeInfo) super.getAt(0);
	}
	

	public void setCustomerTypeInfo(CustomerTypeInfo val) {
		super.setAt(0, val);
	}
	
	/**
	 * Index 1 here must track the position of BusinessEntityIdInfo in the constructor array.
	 */
	public BusinessEntityIdInfo getBusinessEntityIdInfo() {
		return (BusinessEntityIdInfo) super.getAt(1);
	}
	
	public void setBusinessEntityIdInfo(BusinessEntityIdInfo val) {
		super.setAt(1, val);
	}
}
