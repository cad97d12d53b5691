/*
 * Parameter block for the CL_getCurrentPaymentArrangement call, holding one ClEntityIdInfo in slot
 * 0. setClEntityIdInfo stores it with setAt, and getClEntityIdInfo reads it with getAt and casts
 * it back.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.core.vo.EjbParamBlock;

public class CL_getCurrentPaymentArrangementSvcPrm extends EjbParamBlock {

	private static final long serialVersionUID = 4139160223879380477L;

	public CL_getCurrentPaymentArrangementSvcPrm() {

		super(new Class[] { ClEntityIdInfo.class },
				"CL_getCurrentPaymentArrangement");
	}
	
	public void setClEntityIdInfo(ClEntityIdInfo val) {
		super.setAt(0, val);
	}

	public ClEntityIdInfo getClEntityIdInfo() {
		Object out = super.getAt(0);
		return (ClEntityIdInfo) out;
	}
}
