/*
 * Parameter block for the CL_getAllPolicyTreatmentInfo call; it declares an empty slot-type array,
 * so it has no arguments.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;

public class CL_getAllPolicyTreatmentInfoSvcPrm extends EjbParamBlock {

	private static final long serialVersionUID = -4971079210485563907L;

	public CL_getAllPolicyTreatmentInfoSvcPrm(){
		super(new Class[]{},"CL_getAllPolicyTreatmentInfo");
	}
	
}
