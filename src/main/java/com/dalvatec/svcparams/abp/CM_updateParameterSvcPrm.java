/*
 * Holds a subscriber id, a parameter and activity info in slots 0, 1 and 2 for
 * "CM_updateParameter". It mirrors the agreement-parameter block but keys the change on a
 * subscriber and has no refresh-mode slot, so activity info sits at index 2 instead of 3.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.ParameterInfo;
import mellano.csm3g.datatypes.SubscriberIdInfo;

public class CM_updateParameterSvcPrm extends EjbParamBlock {

	public CM_updateParameterSvcPrm() {
		super(new Class[] { SubscriberIdInfo.class,
				ParameterInfo.class, ActivityInfo.class },
				"CM_updateParameter");
	}

	public SubscriberIdInfo getSubscriberIdInfo() {
		return (SubscriberIdInfo) super.getAt(0);
	}

	public void setSubscriberIdInfo(SubscriberIdInfo val) {
		super.setAt(0, val);
	}

	public ParameterInfo getParameterInfo() {
		return (ParameterInfo) super.getAt(1);
	}

	public void setParameterInfo(ParameterInfo val) {
		super.setAt(1, val);
	}

	public ActivityInfo getActivityInfo() {
		return (ActivityInfo) super.getAt(2);
	}

	public void setActivityInfo(ActivityInfo val) {
		super.setAt(2, val);
	}

}
