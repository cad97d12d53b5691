/*
 * Parameter block for the CL_getPoliciesInfo call; the empty slot-type array means it takes no
 * arguments.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;

public class CL_getPoliciesInfoSvcPrm extends EjbParamBlock {

	private static final long serialVersionUID = -2738649296652091907L;

	public CL_getPoliciesInfoSvcPrm() {
		super(new Class[] {}, "CL_getPoliciesInfo");
	}
}
