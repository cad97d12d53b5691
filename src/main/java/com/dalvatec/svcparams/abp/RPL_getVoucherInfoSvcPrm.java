/*
 * Parameter block for RPL_getVoucherInfo with a single VoucherRechargeMethodInfo at slot 0. The
 * getter casts whatever that slot holds, so another type there raises ClassCastException.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.rpm.datatypes.VoucherRechargeMethodInfo;

public class RPL_getVoucherInfoSvcPrm extends EjbParamBlock {

	public RPL_getVoucherInfoSvcPrm() {
		super(new Class[] {
				VoucherRechargeMethodInfo.class
		},"RPL_getVoucherInfo");
	}
	
	public VoucherRechargeMethodInfo getVoucherRechargeMethodInfo() {
		return (VoucherRechargeMethodInfo)super.getAt(0);
	}
	
	public void setVoucherRechargeMethodInfo(VoucherRechargeMethodInfo val) {
		super.setAt(0,val);
	}
}
