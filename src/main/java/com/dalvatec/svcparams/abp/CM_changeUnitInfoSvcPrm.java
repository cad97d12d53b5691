/*
 * Carries the two arguments of the call named "CM_changeUnitInfo", a unit and an activity. Each
 * sits in an EjbParamBlock slot at a fixed index.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.UnitInfo;

public class CM_changeUnitInfoSvcPrm extends EjbParamBlock {
  public CM_changeUnitInfoSvcPrm() {
    // UnitInfo is slot 0 and ActivityInfo is slot 1; the accessors below use these indices.
    super(new Class[] {
          UnitInfo.class,
          ActivityInfo.class
          
    },"CM_changeUnitInfo");
    
  }
  
  
  /** Getter for UnitInfo*/
  public UnitInfo getUnitInfo() {
    return (UnitInfo)getAt(0);
  }
  /** Setter for UnitInfo*/
  public void setUnitInfo(UnitInfo val) {
    setAt(0,val);
  }
  
  
  /** Getter for ActivityInfo*/
  public ActivityInfo getActivityInfo() {
    return (ActivityInfo)getAt(1);
  }
  /** Setter for ActivityInfo*/
  public void setActivityInfo(ActivityInfo val) {
    setAt(1,val);
  }
  
  
}
