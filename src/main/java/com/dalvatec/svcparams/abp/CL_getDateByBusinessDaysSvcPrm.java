/*
 * Parameter block for the CL_getDateByBusinessDays call. A single FutureDateDetailInfo sits in
 * slot 0, stored by the setter and returned, cast, by the getter.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.FutureDateDetailInfo;
import mellano.core.vo.EjbParamBlock;

public class CL_getDateByBusinessDaysSvcPrm extends EjbParamBlock {
	
	public CL_getDateByBusinessDaysSvcPrm(){
		super(new Class[]{FutureDateDetailInfo.class},"CL_getDateByBusinessDays");
	}
	
	public FutureDateDetailInfo getFutureDateDetailInfo(){
		return (FutureDateDetailInfo)super.getAt(0);
	}
	
	public void setFutureDateDetailInfo(FutureDateDetailInfo val){
		super.setAt(0,val);
	}

}
