/*
 * Parameter block for the CL_getCollectorGroupInfoList call; the empty slot-type array means it
 * takes no arguments.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;

public class CL_getCollectorGroupInfoListSvcPrm extends EjbParamBlock{

	public CL_getCollectorGroupInfoListSvcPrm(){
		
		super(new Class[]{},"CL_getCollectorGroupInfoList");
	}
	
}
