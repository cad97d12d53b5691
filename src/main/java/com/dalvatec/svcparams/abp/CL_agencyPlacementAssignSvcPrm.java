/*
 * Typed parameter block for "CL_agencyPlacementAssign": the constructor gives EjbParamBlock the
 * slot types ClEntityIdInfo, ActivityInformation and AgencyKey in that order. Each getter and
 * setter pair works on a fixed index 0, 1 or 2 that matches this order.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ActivityInformation;
import mellano.cl.datatypes.AgencyKey;
import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.core.vo.EjbParamBlock;

/**
 * Parameter block for CL_agencyPlacementAssign<br>
 * 
 */
public class CL_agencyPlacementAssignSvcPrm extends EjbParamBlock{


	
  ///////////////////////////////////////////////////////////////////////////
  // constructors
  ///////////////////////////////////////////////////////////////////////////
  
  /**
   * default constuctor
   */
  public CL_agencyPlacementAssignSvcPrm(){
    // The position of each class in this array is the index its accessors use, so reordering or
    // inserting entries means changing those indexes too.
    super(new Class[]{
          ClEntityIdInfo.class,
          ActivityInformation.class,
          AgencyKey.class
        }, 
        "CL_agencyPlacementAssign");
  }
  
  ///////////////////////////////////////////////////////////////////////////
  // getters/setters
  ///////////////////////////////////////////////////////////////////////////
  
  
  public ClEntityIdInfo getClEntityIdInfo(){
	  // A null slot is returned as null; any other type in slot 0 throws ClassCastException at
	  // this cast.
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
  	  
	  
  public AgencyKey getAgencyKey(){
	  return (AgencyKey)super.getAt(2);
  }
  public void setAgencyKey(AgencyKey val){
	  super.setAt(2,val);
  }
  	  
  
}
