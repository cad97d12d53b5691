/*
 * Holds the inputs for "CM_getSubscribersDistributedOnBillingArrangement": a billing arrangement
 * id in slot 0 and a date range in slot 1. Each setter and its getter share the same index, so
 * reordering the constructor's class array means changing both.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.BillingArrangementIdInfo;
import mellano.csm3g.datatypes.DateRangeInfo;

public class CM_getSubscribersDistributedOnBillingArrangementSvcPrm
		extends EjbParamBlock {

	private static final long serialVersionUID = -5689945962856727043L;

	public CM_getSubscribersDistributedOnBillingArrangementSvcPrm() {
		super(new Class[] { BillingArrangementIdInfo.class, DateRangeInfo.class },
				"CM_getSubscribersDistributedOnBillingArrangement");
	}

	public void setBillingArrangementIdInfo(
			BillingArrangementIdInfo pBaIdInfo) {
		super.setAt(0, pBaIdInfo);
	}

	public BillingArrangementIdInfo getBillingArrangementIdInfo() {
		return (BillingArrangementIdInfo) super.getAt(0);
	}

	public void setDateRangeInfo(DateRangeInfo pDateRangeInfo) {
		super.setAt(1, pDateRangeInfo);
	}

	public DateRangeInfo getDateRangeInfo() {
		return (DateRangeInfo) super.getAt(1);
	}
}
