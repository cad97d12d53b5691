/*
 * Parameter block for the CL_getAgencyInfoList call, with no argument slots.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;

public class CL_getAgencyInfoListSvcPrm extends EjbParamBlock {
	public CL_getAgencyInfoListSvcPrm(){
		super(new Class[]{},"CL_getAgencyInfoList");
	}
}
