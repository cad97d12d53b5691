/*
 * Carries four positional arguments in EjbParamBlock slots behind typed accessors. The layout
 * matches the other recharge blocks, with VoucherRechargeMethodInfo in slot 1.
 */
package com.dalvatec.svcparams.abp;

import mellano.rpm.datatypes.CRMChannelInfo;
import mellano.rpm.datatypes.PcnInfo;
import mellano.rpm.datatypes.SubscriberIdentInfo;
import mellano.rpm.datatypes.VoucherRechargeMethodInfo;

public class RPL_rechargeServiceWithVoucherSvcPrm extends
		mellano.core.vo.EjbParamBlock {
	public RPL_rechargeServiceWithVoucherSvcPrm() {
		// Each accessor's index must match the position of its type in this array, for example
		// PcnInfo at 2.
		super(new Class[] { mellano.rpm.datatypes.CRMChannelInfo.class,
				mellano.rpm.datatypes.VoucherRechargeMethodInfo.class,
				mellano.rpm.datatypes.PcnInfo.class,
				mellano.rpm.datatypes.SubscriberIdentInfo.class },
				"RPL_rechargeServiceWithVoucher");
	}

	public CRMChannelInfo getCRMChannelInfo() {
		return (CRMChannelInfo) super.getAt(0);
	}

	public void setCRMChannelInfo(CRMChannelInfo val) {
		super.setAt(0, val);
	}

	public VoucherRechargeMethodInfo getVoucherRechargeMethodInfo() {
		// Casting a null slot yields null; a slot filled with another type throws
		// ClassCastException.
		return (VoucherRechargeMethodInfo) super.getAt(1);
	}

	public void setVoucherRechargeMethodInfo(
			VoucherRechargeMethodInfo val) {
		super.setAt(1, val);
	}

	public PcnInfo getPcnInfo() {
		return (PcnInfo) super.getAt(2);
	}

	public void setPcnInfo(PcnInfo val) {
		super.setAt(2, val);
	}

	public SubscriberIdentInfo getSubscriberIdentInfo() {
		return (SubscriberIdentInfo) super.getAt(3);
	}

	public void setSubscriberIdentInfo(SubscriberIdentInfo val) {
		super.setAt(3, val);
	}

}
