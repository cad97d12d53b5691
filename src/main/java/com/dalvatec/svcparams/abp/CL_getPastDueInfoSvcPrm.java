/*
 * Parameter block for the CL_getPastDueInfo call, holding one ClEntityIdInfo in slot 0. The getter
 * casts the value that getAt returns for that slot.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.core.vo.EjbParamBlock;

public class CL_getPastDueInfoSvcPrm extends EjbParamBlock {

	public CL_getPastDueInfoSvcPrm() {
		
		super(new Class[] { ClEntityIdInfo.class },
				"CL_getPastDueInfo");
	}

	public ClEntityIdInfo getClEntityIdInfo() {
		return (ClEntityIdInfo)super.getAt(0);
	}
	
	public void setClEntityIdInfo(ClEntityIdInfo val) {
		super.setAt(0, val);
	}
}
