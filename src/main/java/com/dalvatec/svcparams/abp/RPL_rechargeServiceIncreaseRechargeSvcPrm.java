/*
 * Holds the four ordered arguments of one recharge call in the positional slots of the inherited
 * EjbParamBlock, with a typed setter and getter per slot. The constructor's class array fixes the
 * order: CRMChannelInfo at 0, IncreaseRechargeMethodInfo at 1, PcnInfo at 2, SubscriberIdentInfo
 * at 3.
 */
package com.dalvatec.svcparams.abp;

import mellano.rpm.datatypes.CRMChannelInfo;
import mellano.rpm.datatypes.IncreaseRechargeMethodInfo;
import mellano.rpm.datatypes.PcnInfo;
import mellano.rpm.datatypes.SubscriberIdentInfo;

public class RPL_rechargeServiceIncreaseRechargeSvcPrm extends
		mellano.core.vo.EjbParamBlock {

	/**
	 * Fixed serial version, so serialized forms stay matched while the class is unchanged.
	 */
	private static final long serialVersionUID = 5051108260827217405L;

	public RPL_rechargeServiceIncreaseRechargeSvcPrm() {
		// Array position is the slot index that every accessor below uses, so reordering here
		// means changing each setAt and getAt index too.
		super(new Class[] { mellano.rpm.datatypes.CRMChannelInfo.class,
				mellano.rpm.datatypes.IncreaseRechargeMethodInfo.class,
				mellano.rpm.datatypes.PcnInfo.class,
				mellano.rpm.datatypes.SubscriberIdentInfo.class },
				"RPL_rechargeServiceIncreaseRecharge");
	}

	public void setCRMChannelInfo(CRMChannelInfo val) {
		super.setAt(0, val);
	}

	public CRMChannelInfo getCRMChannelInfo() {
		// The cast throws ClassCastException if slot 0 holds another type; a null slot simply
		// returns null.
		Object out = super.getAt(0);
		return (CRMChannelInfo) out;
	}

	public void setIncreaseRechargeMethodInfo(
			IncreaseRechargeMethodInfo val) {
		super.setAt(1, val);
	}

	public IncreaseRechargeMethodInfo getIncreaseRechargeMethodInfo() {
		Object out = super.getAt(1);
		return (IncreaseRechargeMethodInfo) out;
	}

	public void setPcnInfo(PcnInfo val) {
		super.setAt(2, val);
	}

	public PcnInfo getPcnInfo() {
		Object out = super.getAt(2);
		return (PcnInfo) out;
	}

	public void setSubscriberIdentInfo(SubscriberIdentInfo val) {
		super.setAt(3, val);
	}

	public SubscriberIdentInfo getSubscriberIdentInfo() {
		Object out = super.getAt(3);
		return (SubscriberIdentInfo) out;
	}

}
