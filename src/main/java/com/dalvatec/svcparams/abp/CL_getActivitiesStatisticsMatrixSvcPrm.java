/*
 * Parameter block for the CL_getActivitiesStatisticsMatrix call with three typed slots. An entity
 * id sits at index 0, a date range at 1 and a view code at 2. Each setter stores its value with
 * setAt, and each getter reads it with getAt and casts it to that slot's type.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.cl.datatypes.DateRange;
import mellano.cl.datatypes.StatViewActCd;
import mellano.core.vo.EjbParamBlock;

public class CL_getActivitiesStatisticsMatrixSvcPrm extends EjbParamBlock {

	private static final long serialVersionUID = -6716171724994265603L;

	public CL_getActivitiesStatisticsMatrixSvcPrm() {
	
		// The order of this array fixes the slot indices the accessors use, so reordering it means
		// changing every setAt and getAt index below.
		super(new Class[] { ClEntityIdInfo.class, DateRange.class,
				StatViewActCd.class },
				"CL_getActivitiesStatisticsMatrix");
	}
	
	public void setClEntityIdInfo(ClEntityIdInfo val) {
		super.setAt(0, val);
	}

	public ClEntityIdInfo getClEntityIdInfo() {
		Object out = super.getAt(0);
		return (ClEntityIdInfo) out;
	}
	public void setDateRange(DateRange val) {
		super.setAt(1, val);
	}

	public DateRange getDateRange() {
		Object out = super.getAt(1);
		return (DateRange) out;
	}
	public void setStatViewActCd(StatViewActCd val) {
		super.setAt(2, val);
	}

	public StatViewActCd getStatViewActCd() {
		Object out = super.getAt(2);
		return (StatViewActCd) out;
	}
}
