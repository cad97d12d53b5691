/*
 * Holds a subscriber id, an activity date and activity info in slots 0, 1 and 2 for
 * "CM_suspendSubscriber". The layout is the same as the restore block's. The date accessors here
 * are named getActivityDateInfo and setActivityDateInfo, so callers must use each class's own
 * names.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityDateInfo;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.SubscriberIdInfo;

public class CM_suspendSubscriberSvcPrm extends EjbParamBlock {

	public CM_suspendSubscriberSvcPrm() {
		super(new Class[] { SubscriberIdInfo.class,
				ActivityDateInfo.class, ActivityInfo.class },
				"CM_suspendSubscriber");
	}

	public SubscriberIdInfo getSubscriberIdInfo() {
		return (SubscriberIdInfo) super.getAt(0);
	}

	public void setSubscriberIdInfo(SubscriberIdInfo subscriberIdInfo) {
		super.setAt(0, subscriberIdInfo);
	}

	public ActivityDateInfo getActivityDateInfo() {
		return (ActivityDateInfo) super.getAt(1);
	}

	public void setActivityDateInfo(ActivityDateInfo actDateInfo) {
		super.setAt(1, actDateInfo);
	}

	public ActivityInfo getActivityInfo() {
		return (ActivityInfo) super.getAt(2);
	}

	public void setActivityInfo(ActivityInfo activityInfo) {
		super.setAt(2, activityInfo);
	}

}
