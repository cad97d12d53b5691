/*
 * Typed parameter block for "CL_agencyPlacementRemoveAssignment" with two slots, ClEntityIdInfo at
 * index 0 and ActivityInformation at index 1. Each getter casts what getAt returns for its index,
 * and each setter hands its value to setAt at the same index.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ActivityInformation;
import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.core.vo.EjbParamBlock;

/**
 * Parameter block for CL_agencyPlacementRemoveAssignment<br>
 * 
 */
public class CL_agencyPlacementRemoveAssignmentSvcPrm extends EjbParamBlock{


	
  ///////////////////////////////////////////////////////////////////////////
  // constructors
  ///////////////////////////////////////////////////////////////////////////
  
  /**
   * default constuctor
   */
  public CL_agencyPlacementRemoveAssignmentSvcPrm(){
    // This order fixes the slot indexes; it matches the first two slots of
    // CL_agencyPlacementAssignSvcPrm, which adds an AgencyKey.
    super(new Class[]{
          ClEntityIdInfo.class,
          ActivityInformation.class
        }, 
        "CL_agencyPlacementRemoveAssignment");
  }
  
  ///////////////////////////////////////////////////////////////////////////
  // getters/setters
  ///////////////////////////////////////////////////////////////////////////
  
  
  public ClEntityIdInfo getClEntityIdInfo(){
	  // The cast throws ClassCastException if slot 0 holds anything other than a ClEntityIdInfo or
	  // null.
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
  	  
	  
  	  
  
}
