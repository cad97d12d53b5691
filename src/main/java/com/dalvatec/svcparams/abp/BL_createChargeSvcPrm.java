/*
 * Single-slot parameter block for BL_createCharge that keeps a charge info at index 0, the only
 * class registered in the constructor.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.ChargeInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_createChargeSvcPrm extends EjbParamBlock {

    /**
     * Java serialization id for this class.
     */
    private static final long serialVersionUID = -3217710936623825411L;

    public BL_createChargeSvcPrm() {
      super(new Class[] {ChargeInfo.class}, "BL_createCharge");
    }
    
    public void setChargeInfo(ChargeInfo val) {
      super.setAt(0, val);
    }
    
    public ChargeInfo getChargeInfo() {
      Object out = super.getAt(0);
      return (ChargeInfo)out;
    }

}
