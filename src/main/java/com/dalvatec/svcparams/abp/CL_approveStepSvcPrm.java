/*
 * Typed parameter block for "CL_approveStep" with three slots, ClEntityIdInfo, ActivityInformation
 * and StepIdInfo, at indexes 0 to 2. The accessors read and write these indexes through the base
 * class's getAt and setAt.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ActivityInformation;
import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.cl.datatypes.StepIdInfo;
import mellano.core.vo.EjbParamBlock;

/**
 * Parameter block for CL_approveStep<br>
 * 
 */
public class CL_approveStepSvcPrm extends EjbParamBlock{


	
  ///////////////////////////////////////////////////////////////////////////
  // constructors
  ///////////////////////////////////////////////////////////////////////////
  
  /**
   * default constuctor
   */
  public CL_approveStepSvcPrm(){
    // The array order sets the slot indexes; the accessors below depend on StepIdInfo being third.
    super(new Class[]{
          ClEntityIdInfo.class,
          ActivityInformation.class,
          StepIdInfo.class
        }, 
        "CL_approveStep");
  }
  
  ///////////////////////////////////////////////////////////////////////////
  // getters/setters
  ///////////////////////////////////////////////////////////////////////////
  
  
  public ClEntityIdInfo getClEntityIdInfo(){
	  return (ClEntityIdInfo)super.getAt(0);
  }
  public void setClEntityIdInfo(ClEntityIdInfo val){
	  super.setAt(0,val);
  }
  	  
  public ActivityInformation getActivityInformation(){
	  return (ActivityInformation)super.getAt(1);
  }
  public void setActivityInformation(ActivityInformation val){
	  super.setAt(1,val);
  }
  	  
	  
  /**
   * Index 2 matches StepIdInfo's position in the constructor's array; a mismatched object there
   * throws ClassCastException.
   */
  public StepIdInfo getStepIdInfo(){
	  return (StepIdInfo)super.getAt(2);
  }
  public void setStepIdInfo(StepIdInfo val){
	  super.setAt(2,val);
  }
  	  
  
}
