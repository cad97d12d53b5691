/*
 * Holds a subscriber id, an activity date and activity info in slots 0, 1 and 2 for
 * "CM_restoreSubscriber", following the order of the constructor's class array. Its slot layout
 * matches the suspend block, though the date accessors here are named getActDateInfo and
 * setActDateInfo.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityDateInfo;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.SubscriberIdInfo;

public class CM_restoreSubscriberSvcPrm extends EjbParamBlock {

	public CM_restoreSubscriberSvcPrm() {
		super(new Class[] { SubscriberIdInfo.class,
				ActivityDateInfo.class, ActivityInfo.class },
				"CM_restoreSubscriber");
	}

	public SubscriberIdInfo getSubscriberIdInfo() {
		return (SubscriberIdInfo) super.getAt(0);
	}

	public void setSubscriberIdInfo(SubscriberIdInfo subscriberIdInfo) {
		super.setAt(0, subscriberIdInfo);
	}

	public ActivityDateInfo getActDateInfo() {
		return (ActivityDateInfo) super.getAt(1);
	}

	public void setActDateInfo(ActivityDateInfo actDateInfo) {
		super.setAt(1, actDateInfo);
	}

	public ActivityInfo getActivityInfo() {
		return (ActivityInfo) super.getAt(2);
	}

	public void setActivityInfo(ActivityInfo activityInfo) {
		super.setAt(2, activityInfo);
	}

}
