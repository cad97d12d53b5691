/*
 * Typed parameter block for "CL_changePolicy" with ClEntityIdInfo, ActivityInformation and
 * PolicyCodeInfo at indexes 0, 1 and 2. The getters cast what getAt returns, and the setters pass
 * values to setAt at the same indexes.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ActivityInformation;
import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.cl.datatypes.PolicyCodeInfo;
import mellano.core.vo.EjbParamBlock;

/**
 * Parameter block for CL_changePolicy<br>
 * 
 */
public class CL_changePolicySvcPrm extends EjbParamBlock{


	
  ///////////////////////////////////////////////////////////////////////////
  // constructors
  ///////////////////////////////////////////////////////////////////////////
  
  /**
   * default constuctor
   */
  public CL_changePolicySvcPrm(){
    // Position in this array is the slot index; PolicyCodeInfo is third, so it is index 2.
    super(new Class[]{
          ClEntityIdInfo.class,
          ActivityInformation.class,
          PolicyCodeInfo.class
        }, 
        "CL_changePolicy");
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
   * A null slot returns null; a non-PolicyCodeInfo value in slot 2 throws ClassCastException.
   */
  public PolicyCodeInfo getPolicyCodeInfo(){
	  return (PolicyCodeInfo)super.getAt(2);
  }
  public void setPolicyCodeInfo(PolicyCodeInfo val){
	  super.setAt(2,val);
  }
  	  
  
}
