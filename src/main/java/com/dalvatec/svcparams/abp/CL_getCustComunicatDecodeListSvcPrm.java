/*
 * Parameter block for the CL_getCustComunicatDecodeList call; the empty slot-type array means it
 * takes no arguments.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;

public class CL_getCustComunicatDecodeListSvcPrm extends EjbParamBlock {
	
	public CL_getCustComunicatDecodeListSvcPrm(){
		
		super(new Class[]{},"CL_getCustComunicatDecodeList");
	}
	

}
