/*
 * A single-slot block that holds one PcnInfo at index 0, reached through a typed getter and
 * setter.
 */
package com.dalvatec.svcparams.abp;

import mellano.rpm.datatypes.PcnInfo;

public class RPL_viewPolicyDetailsSvcPrm extends mellano.core.vo.EjbParamBlock {
	public RPL_viewPolicyDetailsSvcPrm() {
		super(new Class[] { mellano.rpm.datatypes.PcnInfo.class }, "RPL_viewPolicyDetails");
	}

	public PcnInfo getPcnInfo() {
		return (PcnInfo) super.getAt(0);
	}

	public void setPcnInfo(PcnInfo val) {
		super.setAt(0, val);
	}

}
