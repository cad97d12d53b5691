/*
 * Holds a source and a target pay channel id for "CM_redirectPcnDistribution" in slots 0 and 1.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.PayChannelIdInfo;

public class CM_redirectPcnDistributionSvcPrm extends EjbParamBlock {

	public CM_redirectPcnDistributionSvcPrm() {
		super(new Class[] { PayChannelIdInfo.class, PayChannelIdInfo.class },
				"CM_redirectPcnDistribution");
	}

	/**
	 * Both slots share one type, so only the index separates source from target. Mixing up 0 and 1
	 * swaps them without any cast error.
	 */
	public PayChannelIdInfo getSourcePcn() {
		return (PayChannelIdInfo) super.getAt(0);
	}

	public void setSourcePcn(PayChannelIdInfo val) {
		super.setAt(0, val);
	}

	public PayChannelIdInfo getTargetPcn() {
		return (PayChannelIdInfo) super.getAt(1);
	}

	public void setTargetPcn(PayChannelIdInfo val) {
		super.setAt(1, val);
	}
}
