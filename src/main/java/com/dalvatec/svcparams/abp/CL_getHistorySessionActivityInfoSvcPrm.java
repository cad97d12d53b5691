/*
 * Parameter block for the CL_getHistorySessionActivityInfo call. It uses the same two-slot layout
 * as the history collection session block: a ClEntityIdInfo at 0 and a DateRange at 1, each read
 * and written by index.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.cl.datatypes.DateRange;
import mellano.core.vo.EjbParamBlock;

public class CL_getHistorySessionActivityInfoSvcPrm extends EjbParamBlock {

	public CL_getHistorySessionActivityInfoSvcPrm() {

		super(new Class[] { ClEntityIdInfo.class, DateRange.class },
				"CL_getHistorySessionActivityInfo");
	}

	public ClEntityIdInfo getClEntityIdInfo() {
		return (ClEntityIdInfo) super.getAt(0);
	}

	public void setClEntityIdInfo(ClEntityIdInfo val) {
		super.setAt(0, val);
	}

	public DateRange getDateRange() {
		return (DateRange) super.getAt(1);
	}

	public void setDateRange(DateRange val) {
		super.setAt(1, val);
	}
}
