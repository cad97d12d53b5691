/*
 * Parameter block for the CL_getActivityInfoList call; the empty slot-type array means it takes no
 * arguments.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;

public class CL_getActivityInfoListSvcPrm extends EjbParamBlock {
	public CL_getActivityInfoListSvcPrm(){
		super(new Class[]{},"CL_getActivityInfoList");
	}

}
