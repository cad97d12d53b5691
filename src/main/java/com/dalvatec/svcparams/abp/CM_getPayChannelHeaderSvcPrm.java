/*
 * Holds the pay channel id for "CM_getPayChannelHeader" in base-block slot 0, which both accessors
 * address by that fixed index.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.PayChannelIdInfo;

public class CM_getPayChannelHeaderSvcPrm extends EjbParamBlock {

	public CM_getPayChannelHeaderSvcPrm() {
		super(new Class[] { PayChannelIdInfo.class },
				"CM_getPayChannelHeader");

	}

	public PayChannelIdInfo getPayChannelIdInfo() {
		return (PayChannelIdInfo) super.getAt(0);
	}
	public void setPayChannelIdInfo(PayChannelIdInfo val) {
		super.setAt(0, val);
	}
}
