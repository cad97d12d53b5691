/*
 * Parameter block naming the CL_getAllPolicyTreatmentInfo call, with no argument slots.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;

public class CL_getAllPolicyTreatmentInfo extends EjbParamBlock {
	public CL_getAllPolicyTreatmentInfo() {
		super(new Class[] {}, "CL_getAllPolicyTreatmentInfo");
	}
}
