/*
 * Parameter block for the CL_getHistoryCollectionSessionList call with two slots: a ClEntityIdInfo
 * at index 0 and a DateRange at index 1. Each accessor pair reads or writes one index through
 * getAt and setAt.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.cl.datatypes.DateRange;
import mellano.core.vo.EjbParamBlock;

public class CL_getHistoryCollectionSessionListSvcPrm extends EjbParamBlock {

	public CL_getHistoryCollectionSessionListSvcPrm() {
		
		// Array position decides each slot index, so the entity id is 0 and the date range is 1.
		super(new Class[] { ClEntityIdInfo.class,DateRange.class },
				"CL_getHistoryCollectionSessionList");
	}

	public ClEntityIdInfo getClEntityIdInfo() {
		return (ClEntityIdInfo)super.getAt(0);
	}
	
	public void setClEntityIdInfo(ClEntityIdInfo val) {
		super.setAt(0, val);
	}
	
	public DateRange getDateRange() {
		return (DateRange)super.getAt(1);
	}
	
	public void setDateRange(DateRange val) {
		super.setAt(1, val);
	}
}
