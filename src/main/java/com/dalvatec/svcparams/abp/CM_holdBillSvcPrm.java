/*
 * Holds a customer id in slot 0 and hold details in slot 1 for "CM_holdBill". The accessors call
 * the inherited getAt and setAt, which this class does not override.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.HoldBillInfo;
import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.CustomerIdInfo;

public class CM_holdBillSvcPrm extends EjbParamBlock {



	public CM_holdBillSvcPrm() {
		super(new Class[] { CustomerIdInfo.class, HoldBillInfo.class  },
				"CM_holdBill");
	}

	public CustomerIdInfo getCustomerIdInfo() {
		return (CustomerIdInfo) getAt(0);
	}
	
	public void setCustomerIdInfo(CustomerIdInfo val) {
		setAt(0, val);
	}
	
	public HoldBillInfo getHoldBillInfo() {
		return (HoldBillInfo) getAt(1);
	}
	
	public void setHoldBillInfo(HoldBillInfo val) {
		setAt(1, val);
	}
}
