/*
 * Parameter block for RPL_changePolicy with four slots: CRMChannelInfo at 0, PcnInfo at 1,
 * PolicyDetailsInfo at 2 and ActivityDateInfo at 3. This follows the order of the class array
 * passed to the superclass with the operation name.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.rpm.datatypes.ActivityDateInfo;
import mellano.rpm.datatypes.CRMChannelInfo;
import mellano.rpm.datatypes.PcnInfo;
import mellano.rpm.datatypes.PolicyDetailsInfo;

//
//Param Block For RPL_changePolicy
//

public class RPL_changePolicySvcPrm extends EjbParamBlock {

	public RPL_changePolicySvcPrm() {
		
		super(new Class[] {
				CRMChannelInfo.class,
				PcnInfo.class,
				PolicyDetailsInfo.class,
				ActivityDateInfo.class
		}, "RPL_changePolicy");
	}
	
	public CRMChannelInfo getCRMChannelInfo() {
		return (CRMChannelInfo)super.getAt(0);
	}
	
	public void setCRMChannelInfo(CRMChannelInfo val) {
		super.setAt(0,val);
	}
	
	public PcnInfo getPcnInfo() {
		return (PcnInfo)super.getAt(1);
	}
	
	public void setPcnInfo(PcnInfo val) {
		super.setAt(1,val);
	}
	
	public PolicyDetailsInfo getPolicyDetailsInfo() {
		return (PolicyDetailsInfo)super.getAt(2);
	}
	
	public void setPolicyDetailsInfo(PolicyDetailsInfo val) {
		super.setAt(2,val);
	}
	
	/**
	 * Slot 3 is the last of the four; each getter casts what getAt returns, so a value of another
	 * type there raises ClassCastException.
	 */
	public ActivityDateInfo getActivityDateInfo() {
		return (ActivityDateInfo)super.getAt(3);
	}
	
	public void setActivityDateInfo(ActivityDateInfo val) {
		super.setAt(3,val);
	}

}
