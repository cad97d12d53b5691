/*
 * Typed parameter block for "CL_changeNextStepDateByNumberOfDays" with four slots: ClEntityIdInfo,
 * ActivityInformation, StepIdInfo and BasicNumberInfo at indexes 0 to 3. Its first three slots
 * match CL_changeNextStepDateToDateSvcPrm, and only the last slot's type differs. The accessors
 * read and write each index through getAt and setAt.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ActivityInformation;
import mellano.cl.datatypes.BasicNumberInfo;
import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.cl.datatypes.StepIdInfo;
import mellano.core.vo.EjbParamBlock;

/**
 * Parameter block for CL_changeNextStepDateByNumberOfDays<br>
 * 
 */
public class CL_changeNextStepDateByNumberOfDaysSvcPrm extends EjbParamBlock{


	
  ///////////////////////////////////////////////////////////////////////////
  // constructors
  ///////////////////////////////////////////////////////////////////////////
  
  /**
   * default constuctor
   */
  public CL_changeNextStepDateByNumberOfDaysSvcPrm(){
    // Array position equals slot index; BasicNumberInfo being fourth is why its accessors use
    // index 3.
    super(new Class[]{
          ClEntityIdInfo.class,
          ActivityInformation.class,
          StepIdInfo.class,
          BasicNumberInfo.class
        }, 
        "CL_changeNextStepDateByNumberOfDays");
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
   * This cast throws ClassCastException if slot 3 holds something other than a BasicNumberInfo or
   * null.
   */
  public BasicNumberInfo getBasicNumberInfo(){
	  return (BasicNumberInfo)super.getAt(3);
  }
  public void setBasicNumberInfo(BasicNumberInfo val){
	  super.setAt(3,val);
  }
  	  
  
}
