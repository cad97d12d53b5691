/*
 * Holds an agreement id, an array of service entries and activity info in slots 0 to 2 for
 * "CM_removeAgreementServices".
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.AgreementIdInfo;
import mellano.csm3g.datatypes.SrvAgrInfo;

public class CM_removeAgreementServicesSvcPrm extends EjbParamBlock {

	public CM_removeAgreementServicesSvcPrm() {
		super(new Class[] { AgreementIdInfo.class, SrvAgrInfo[].class, ActivityInfo.class },
				"CM_removeAgreementServices");
	}
	
	public AgreementIdInfo getAgreementIdInfo() {
		return (AgreementIdInfo) super.getAt(0);
	}
	
	public void setAgreementIdInfo(AgreementIdInfo val) {
		super.setAt(0, val);
	}
	
	/**
	 * Slot 1 stores the whole array as one value, so the getter casts it to SrvAgrInfo[] rather
	 * than to a single element.
	 */
	public SrvAgrInfo[] getServices() {
		return (SrvAgrInfo[]) super.getAt(1);
	}
	
	
	public void setServices(SrvAgrInfo[] val) {
		super.setAt(1, val);
	}
	
	public ActivityInfo getActivityInfo() {
		return (ActivityInfo) super.getAt(2);
	}
	
	
	public void setActivityInfo(ActivityInfo val) {
		super.setAt(2, val);
	}

}
