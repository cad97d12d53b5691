/*
 * Parameter block for the CL_jumpToStep call with four typed slots. An entity id sits at 0,
 * activity information at 1, a step id at 2 and a date range at 3. Each getter reads its fixed
 * index through getAt and casts it, and each setter writes the same index through setAt.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ActivityInformation;
import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.cl.datatypes.DateRange;
import mellano.cl.datatypes.StepIdInfo;
import mellano.core.vo.EjbParamBlock;

public class CL_jumpToStepSvcPrm extends EjbParamBlock {

	public CL_jumpToStepSvcPrm() {
		// The order of this array defines the indices 0 to 3 used by the accessors, so inserting
		// or reordering a type shifts every later index.
		super(new Class[] { ClEntityIdInfo.class, ActivityInformation.class,
				StepIdInfo.class, DateRange.class }, "CL_jumpToStep");
	}

	public ClEntityIdInfo getClEntityIdInfo() {
		return (ClEntityIdInfo) super.getAt(0);
	}

	public void setClEntityIdInfo(ClEntityIdInfo val) {
		super.setAt(0, val);
	}

	public ActivityInformation getActivityInformation() {
		return (ActivityInformation) super.getAt(1);
	}

	public void setActivityInformation(ActivityInformation val) {
		super.setAt(1, val);
	}

	public StepIdInfo getStepIdInfo() {
		return (StepIdInfo) super.getAt(2);
	}

	public void setStepIdInfo(StepIdInfo val) {
		super.setAt(2, val);
	}

	public DateRange getDateRange() {
		return (DateRange) super.getAt(3);
	}

	public void setDateRange(DateRange val) {
		super.setAt(3, val);
	}

}
