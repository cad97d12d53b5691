/*
 * A single-slot block whose slot 0 holds the RTByEffAndExpDatesKey, named after the class without
 * its SvcPrm suffix.
 */
package com.dalvatec.svcparams.abp;

import mellano.rpm.datatypes.RTByEffAndExpDatesKey;

public class RPL_viewPoliciesByDateSvcPrm extends mellano.core.vo.EjbParamBlock {
	public RPL_viewPoliciesByDateSvcPrm() {
		super(new Class[] { mellano.rpm.datatypes.RTByEffAndExpDatesKey.class },
				"RPL_viewPoliciesByDate");
	}

	public RTByEffAndExpDatesKey getRTByEffAndExpDatesKey() {
		// The cast returns null for an empty slot and throws if another type was stored.
		return (RTByEffAndExpDatesKey) super.getAt(0);
	}

	public void setRTByEffAndExpDatesKey(RTByEffAndExpDatesKey val) {
		super.setAt(0, val);
	}

}
