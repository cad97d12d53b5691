/*
 * Holds a pay channel id in slot 0 and a payment method in slot 1 for
 * "CM_updateBillingArrangement", at the positions their types take in the constructor's class
 * array.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.PayChannelIdInfo;
import mellano.csm3g.datatypes.PayChannelPaymentMethodInfo;

public class CM_updateBillingArrangementSvcPrm extends EjbParamBlock {
	
	/**
	 * Pins the Java serialization id instead of letting it be computed from the class shape.
	 */
	private static final long serialVersionUID = -5689945962856727043L;
	
	public CM_updateBillingArrangementSvcPrm() {
		super(new Class[] { PayChannelIdInfo.class, PayChannelPaymentMethodInfo.class },
				"CM_updateBillingArrangement");
	}

	public void setPayChannelIdInfo(PayChannelIdInfo pBillingArrangementId) {
		super.setAt(0, pBillingArrangementId);
	}

	public PayChannelIdInfo getPayChannelIdInfo() {
		return (PayChannelIdInfo) super.getAt(0);
	}

	public void setPayChannelPaymentMethodInfo(
			PayChannelPaymentMethodInfo pBaPayMethodInfo) {
		super.setAt(1, pBaPayMethodInfo);
	}

	public PayChannelPaymentMethodInfo getPayChannelPaymentMethodInfo() {
		return (PayChannelPaymentMethodInfo) super.getAt(1);
	}
	
	

}
