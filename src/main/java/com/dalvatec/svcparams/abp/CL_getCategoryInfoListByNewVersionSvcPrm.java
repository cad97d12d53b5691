/*
 * Parameter block for the CL_getCategoryInfoListByNewVersion call; the empty slot-type array means
 * it takes no arguments.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;

public class CL_getCategoryInfoListByNewVersionSvcPrm extends EjbParamBlock {
	public CL_getCategoryInfoListByNewVersionSvcPrm(){
		super(new Class[]{},"CL_getCategoryInfoListByNewVersion");
	}

}
