/*
 * Parameter block for the CL_getActivityInformationList call with three slots: an entity id at 0,
 * a view code at 1 and a date range at 2. The accessors read and write these indices through setAt
 * and getAt.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.cl.datatypes.DateRange;
import mellano.cl.datatypes.StatViewActCd;
import mellano.core.vo.EjbParamBlock;

public class CL_getActivityInformationListSvcPrm extends EjbParamBlock {
	
	private static final long serialVersionUID = 682688471992745469L;
	
	public CL_getActivityInformationListSvcPrm(){
		// The slot order differs from CL_getActivitiesStatisticsMatrixSvcPrm, where DateRange is
		// index 1, so indices must not be copied between the two classes.
		super(new Class[]{ClEntityIdInfo.class,StatViewActCd.class,DateRange.class}
			, "CL_getActivityInformationList");		
	}

	public void setClEntityIdInfo(ClEntityIdInfo val) {
		super.setAt(0,val);
	}

	public ClEntityIdInfo getClEntityIdInfo() {
		Object out = super.getAt(0);
		return (ClEntityIdInfo)out;
	}
	
	public void setStatViewActCd(StatViewActCd val) {
		super.setAt(1,val);
	}

	public StatViewActCd getStatViewActCd() {
		Object out = super.getAt(1);
		return (StatViewActCd)out;
	}
	
	public void setDateRange(DateRange val) {
		super.setAt(2,val);
	}

	public DateRange getDateRange() {
		Object out = super.getAt(2);
		return (DateRange)out;
	}
}
