/*
 * Holds the subscriber id for "CM_getSubscriberHeader" in slot 0. Both accessors use that fixed
 * index, matching the one-entry class array given to the base constructor.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.SubscriberIdInfo;

public class CM_getSubscriberHeaderSvcPrm extends EjbParamBlock {

	public CM_getSubscriberHeaderSvcPrm() {
		super(new Class[] { SubscriberIdInfo.class },
				"CM_getSubscriberHeader");
	}
	public SubscriberIdInfo getSubscriberIdInfo() {
		return (SubscriberIdInfo) super.getAt(0);
	}
	public void setSubscriberIdInfo(SubscriberIdInfo val) {
		super.setAt(0, val);
	}

}
