/*
 * Carries four positional arguments in EjbParamBlock slots behind typed accessors, with
 * SetBalExpDateByDateRechargeMethodInfo in slot 1. The other three slots hold the same types at
 * the same indices as the sibling recharge blocks.
 */
package com.dalvatec.svcparams.abp;

import mellano.rpm.datatypes.CRMChannelInfo;
import mellano.rpm.datatypes.PcnInfo;
import mellano.rpm.datatypes.SetBalExpDateByDateRechargeMethodInfo;
import mellano.rpm.datatypes.SubscriberIdentInfo;

public class RPL_rechargeUpdateExpDateSvcPrm extends mellano.core.vo.EjbParamBlock {
	public RPL_rechargeUpdateExpDateSvcPrm() {
		// The order of this array decides the slot indices 0 to 3 that the accessors hard-code.
		super(new Class[] { mellano.rpm.datatypes.CRMChannelInfo.class,
				mellano.rpm.datatypes.SetBalExpDateByDateRechargeMethodInfo.class,
				mellano.rpm.datatypes.PcnInfo.class,
				mellano.rpm.datatypes.SubscriberIdentInfo.class }, "RPL_rechargeUpdateExpDate");
	}

	public CRMChannelInfo getCRMChannelInfo() {
		return (CRMChannelInfo) super.getAt(0);
	}

	public void setCRMChannelInfo(CRMChannelInfo val) {
		super.setAt(0, val);
	}

	/**
	 * The accessor name leaves out the leading Set of the slot's type name, so search by the type
	 * rather than by the getter name.
	 */
	public SetBalExpDateByDateRechargeMethodInfo getBalExpDateByDateRechargeMethodInfo() {
		return (SetBalExpDateByDateRechargeMethodInfo) super.getAt(1);
	}

	public void setBalExpDateByDateRechargeMethodInfo(SetBalExpDateByDateRechargeMethodInfo val) {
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
