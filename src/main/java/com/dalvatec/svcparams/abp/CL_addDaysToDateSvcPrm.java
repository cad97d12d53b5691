/*
 * Typed parameter block for "CL_addDaysToDate" with one FutureDateDetailInfo slot at index 0,
 * which the getter and setter read and write through the base class's getAt and setAt.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.FutureDateDetailInfo;
import mellano.core.vo.EjbParamBlock;

/**
 * Parameter block for CL_addDaysToDate<br>
 * 
 */
public class CL_addDaysToDateSvcPrm extends EjbParamBlock{

  public CL_addDaysToDateSvcPrm(){
    super(new Class[]{
          FutureDateDetailInfo.class
        }, 
        "CL_addDaysToDate");
  }
  
  public FutureDateDetailInfo getFutureDateDetailInfo(){
	  return (FutureDateDetailInfo)super.getAt(0);
  }
  public void setFutureDateDetailInfo(FutureDateDetailInfo val){
	  super.setAt(0,val);
  }  
}
