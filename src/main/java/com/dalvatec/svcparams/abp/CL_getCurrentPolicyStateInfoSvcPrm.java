/*
 * Parameter block for the CL_getCurrentPolicyStateInfo call, holding one ClEntityIdInfo in slot 0.
 * The setter writes that slot through setAt, and the getter reads it through getAt and casts it.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.core.vo.EjbParamBlock;

public class CL_getCurrentPolicyStateInfoSvcPrm extends EjbParamBlock {

	private static final long serialVersionUID = -235404254017372675L;

	public CL_getCurrentPolicyStateInfoSvcPrm() {

		super(new Class[] { ClEntityIdInfo.class },
				"CL_getCurrentPolicyStateInfo");
	}
	

	public void setClEntityIdInfo(ClEntityIdInfo val) {
		super.setAt(0, val);
	}

	public ClEntityIdInfo getClEntityIdInfo() {
		Object out = super.getAt(0);
		return (ClEntityIdInfo) out;
	}
}
