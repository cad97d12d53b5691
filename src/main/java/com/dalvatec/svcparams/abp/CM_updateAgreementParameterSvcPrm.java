/*
 * Holds four inputs for "CM_updateAgreementParameter" in slots 0 to 3: an agreement id, a
 * parameter, a refresh mode and activity info. Each accessor's index follows its type's position
 * in the constructor's class array, so inserting a type there shifts every later index.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.AgreementIdInfo;
import mellano.csm3g.datatypes.ParameterInfo;
import mellano.csm3g.datatypes.RefreshModeInfo;

public class CM_updateAgreementParameterSvcPrm extends EjbParamBlock {

	public CM_updateAgreementParameterSvcPrm() {
		super(new Class[] { AgreementIdInfo.class,
				ParameterInfo.class, RefreshModeInfo.class, ActivityInfo.class },
				"CM_updateAgreementParameter");
	}

	public AgreementIdInfo getAgreementIdInfo() {
		return (AgreementIdInfo) super.getAt(0);
	}	

	public void setAgreementIdInfo(AgreementIdInfo val) {
		super.setAt(0, val);
	}	

	public ParameterInfo getParameterInfo() {
		return (ParameterInfo) super.getAt(1);
	}

	public void setParameterInfo(ParameterInfo val) {
		super.setAt(1, val);
	}

	public RefreshModeInfo getRefreshModeInfo() {
		return (RefreshModeInfo) super.getAt(2);
	}

	public void setRefreshModeInfo(RefreshModeInfo val) {
		super.setAt(2, val);
	}
	
	/**
	 * Activity info is the fourth entry here, hence index 3, not the index 2 it takes in the
	 * three-slot blocks.
	 */
	public ActivityInfo getActivityInfo() {
		return (ActivityInfo) super.getAt(3);
	}
	
	public void setActivityInfo(ActivityInfo val) {
		super.setAt(3, val);
	}

}
