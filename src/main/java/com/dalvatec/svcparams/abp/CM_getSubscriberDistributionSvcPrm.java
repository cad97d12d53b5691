/*
 * Holds the subscriber id for "CM_getSubscriberDistribution" in slot 0 of the base block, written
 * by the setter and cast back on read by the getter.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.SubscriberIdInfo;

public class CM_getSubscriberDistributionSvcPrm extends EjbParamBlock {

	public CM_getSubscriberDistributionSvcPrm() {
		super(new Class[] { SubscriberIdInfo.class },
				"CM_getSubscriberDistribution");

	}

	public SubscriberIdInfo getSubscriberIdInfo() {
		return (SubscriberIdInfo) super.getAt(0);
	}
	public void setSubscriberIdInfo(SubscriberIdInfo val) {
		super.setAt(0, val);
	}
}
