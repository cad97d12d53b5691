/*
 * A two-slot block that holds PcnInfo at 0 and DatesRangeInfo at 1. Here PcnInfo comes first,
 * unlike the recharge blocks, which keep it at index 2.
 */
package com.dalvatec.svcparams.abp;

import mellano.rpm.datatypes.DatesRangeInfo;
import mellano.rpm.datatypes.PcnInfo;

public class RPL_viewRechargesSvcPrm extends mellano.core.vo.EjbParamBlock {
	public RPL_viewRechargesSvcPrm() {
		// Swapping these two entries would need the indices in all four accessors swapped as well.
		super(new Class[] { mellano.rpm.datatypes.PcnInfo.class,
				mellano.rpm.datatypes.DatesRangeInfo.class }, "RPL_viewRecharges");
	}

	public PcnInfo getPcnInfo() {
		return (PcnInfo) super.getAt(0);
	}

	public void setPcnInfo(PcnInfo val) {
		super.setAt(0, val);
	}

	public DatesRangeInfo getDatesRangeInfo() {
		return (DatesRangeInfo) super.getAt(1);
	}

	public void setDatesRangeInfo(DatesRangeInfo val) {
		super.setAt(1, val);
	}

}
