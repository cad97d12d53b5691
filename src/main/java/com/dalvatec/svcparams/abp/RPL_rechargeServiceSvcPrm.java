/*
 * Wraps four positional arguments in EjbParamBlock slots behind typed accessors. The order is the
 * same as the other recharge blocks, with CreditCardRechargeMethodInfo in slot 1.
 */
package com.dalvatec.svcparams.abp;

import mellano.rpm.datatypes.CRMChannelInfo;
import mellano.rpm.datatypes.CreditCardRechargeMethodInfo;
import mellano.rpm.datatypes.PcnInfo;
import mellano.rpm.datatypes.SubscriberIdentInfo;

public class RPL_rechargeServiceSvcPrm extends mellano.core.vo.EjbParamBlock {
	public RPL_rechargeServiceSvcPrm() {
		// The class array order sets the slot indices used below, and the string names the block
		// after the class minus its SvcPrm suffix.
		super(new Class[] { mellano.rpm.datatypes.CRMChannelInfo.class,
				mellano.rpm.datatypes.CreditCardRechargeMethodInfo.class,
				mellano.rpm.datatypes.PcnInfo.class,
				mellano.rpm.datatypes.SubscriberIdentInfo.class },
				"RPL_rechargeService");
	}

	public CRMChannelInfo getCRMChannelInfo() {
		return (CRMChannelInfo) super.getAt(0);
	}

	public void setCRMChannelInfo(CRMChannelInfo val) {
		super.setAt(0, val);
	}

	public CreditCardRechargeMethodInfo getCreditCardRechargeMethodInfo() {
		// Slot 1 is the only slot whose type differs from the sibling recharge blocks; a value of
		// another type there makes this cast throw.
		return (CreditCardRechargeMethodInfo) super.getAt(1);
	}

	public void setCreditCardRechargeMethodInfo(
			CreditCardRechargeMethodInfo val) {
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
