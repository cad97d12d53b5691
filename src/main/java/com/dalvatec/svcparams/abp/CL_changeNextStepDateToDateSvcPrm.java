/*
 * Typed parameter block for "CL_changeNextStepDateToDate" with slots ClEntityIdInfo (0),
 * ActivityInformation (1), StepIdInfo (2) and DateInfo (3). It has the same layout as
 * CL_changeNextStepDateByNumberOfDaysSvcPrm, except that the last slot takes a DateInfo instead of
 * a number. Each accessor pair uses the fixed index of its type.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ActivityInformation;
import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.cl.datatypes.DateInfo;
import mellano.cl.datatypes.StepIdInfo;
import mellano.core.vo.EjbParamBlock;

/**
 * Parameter block for CL_changeNextStepDateToDate<br>
 * 
 */
public class CL_changeNextStepDateToDateSvcPrm extends EjbParamBlock{


	
  ///////////////////////////////////////////////////////////////////////////
  // constructors
  ///////////////////////////////////////////////////////////////////////////
  
  /**
   * default constuctor
   */
  public CL_changeNextStepDateToDateSvcPrm(){
    // The order here fixes the indexes used by the accessors; DateInfo is last, so it is index 3.
    super(new Class[]{
          ClEntityIdInfo.class,
          ActivityInformation.class,
          StepIdInfo.class,
          DateInfo.class
        }, 
        "CL_changeNextStepDateToDate");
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
  	  
	  
  public StepIdInfo getStepIdInfo(){
	  return (StepIdInfo)super.getAt(2);
  }
  public void setStepIdInfo(StepIdInfo val){
	  super.setAt(2,val);
  }
  	  
	  
  /**
   * Index 3 matches DateInfo's place in the constructor array; another type there throws
   * ClassCastException.
   */
  public DateInfo getDateInfo(){
	  return (DateInfo)super.getAt(3);
  }
  public void setDateInfo(DateInfo val){
	  super.setAt(3,val);
  }
  	  
  
}
