/*
 * Holds a pay channel id, a payment method and activity info in slots 0, 1 and 2, passed to the
 * base block under the name "UpdateBillingArrangementABP". It carries the same first two slots as
 * CM_updateBillingArrangementSvcPrm plus the activity slot. Its accessors call the inherited getAt
 * and setAt directly.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.PayChannelIdInfo;
import mellano.csm3g.datatypes.PayChannelPaymentMethodInfo;

public class CM_updateBillingArrangementABP extends EjbParamBlock {

	public CM_updateBillingArrangementABP() {
		super(new Class[] { PayChannelIdInfo.class,
				PayChannelPaymentMethodInfo.class,
				ActivityInfo.class },
				"UpdateBillingArrangementABP");
	}

	public void setPayChannelIdInfo(PayChannelIdInfo val) {
		setAt(0, val);
	}

	public PayChannelIdInfo getPayChannelIdInfo() {
		return (PayChannelIdInfo) getAt(0);
	}

	public void setPayChannelPaymentMethodInfo(
			PayChannelPaymentMethodInfo val) {
		setAt(1, val);
	}

	public PayChannelPaymentMethodInfo getPayChannelPaymentMethodInfo() {
		return (PayChannelPaymentMethodInfo) getAt(1);
	}

	public void setActivityInfo(ActivityInfo val) {
		setAt(2, val);
	}

	public ActivityInfo getActivityInfo() {
		return (ActivityInfo) getAt(2);
	}

}
