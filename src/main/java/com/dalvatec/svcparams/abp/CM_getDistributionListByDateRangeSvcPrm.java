/*
 * Carries the three inputs of the "CM_getDistributionListByDateRange" call in indexed slots of the
 * base block: a pay channel id, a date range and paging info. Each getter and setter pair is bound
 * to one slot index. That index must match the type's position in the class array passed to the
 * base constructor.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.DateRangeInfo;
import mellano.csm3g.datatypes.PaginationInfo;
import mellano.csm3g.datatypes.PayChannelIdInfo;

public class CM_getDistributionListByDateRangeSvcPrm extends EjbParamBlock {

	// constructor
	public CM_getDistributionListByDateRangeSvcPrm() {
		super(new Class[]{PayChannelIdInfo.class,DateRangeInfo.class, PaginationInfo.class},
				"CM_getDistributionListByDateRange");
	}

	public PayChannelIdInfo getPayChannelIdInfo() {
		return (PayChannelIdInfo) super.getAt(0);
	}

	public void setPayChannelIdInfo(PayChannelIdInfo val) {
		super.setAt(0, val);
	}
	
	public DateRangeInfo getDateRangeInfo() {
		return (DateRangeInfo) super.getAt(1);
	}

	public void setDateRangeInfo(DateRangeInfo val) {
		super.setAt(1, val);
	}
	
	public PaginationInfo getPaginationInfo() {
		return (PaginationInfo) super.getAt(2);
	}
	
	public void setPaginationInfo(PaginationInfo val) {
		super.setAt(2, val);
	}
	
	
}
