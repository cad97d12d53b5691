/*
 * Parameter block for the CL_pauseCollectionTreatment call with three slots. An entity id sits at
 * 0, activity information at 1 and a DateInfo at 2. Each accessor pair reads and writes one fixed
 * index through getAt and setAt, and the getters cast the stored value.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ActivityInformation;
import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.cl.datatypes.DateInfo;
import mellano.core.vo.EjbParamBlock;

public class CL_pauseCollectionTreatmentSvcPrm extends EjbParamBlock {

	public CL_pauseCollectionTreatmentSvcPrm() {
		// Slot indices follow this array's order, so the accessors' 0, 1 and 2 must stay aligned
		// with it.
		super(new Class[] { ClEntityIdInfo.class, ActivityInformation.class,
				DateInfo.class }, "CL_pauseCollectionTreatment");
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

	public DateInfo getDateInfo() {
		return (DateInfo) super.getAt(2);
	}

	public void setDateInfo(DateInfo val) {
		super.setAt(2, val);
	}
}
