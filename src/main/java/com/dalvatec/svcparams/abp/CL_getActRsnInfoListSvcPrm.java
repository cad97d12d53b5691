/*
 * Parameter block for the CL_getActRsnInfoList call; its slot-type array is empty, so it carries
 * no arguments.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;

public class CL_getActRsnInfoListSvcPrm extends EjbParamBlock {

	private static final long serialVersionUID = 6828095072238681597L;

	public CL_getActRsnInfoListSvcPrm(){
		super(new Class[]{},"CL_getActRsnInfoList");
	}
	
}
