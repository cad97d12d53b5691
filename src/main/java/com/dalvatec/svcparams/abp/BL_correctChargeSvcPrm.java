/*
 * Two-slot parameter block for BL_correctCharge: index 0 holds the charge id and index 1 the
 * charge financial info, in the order given to the superclass constructor.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.ChargeFinancialInfo;
import mellano.bl3g.datatypes.ChargeIdInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_correctChargeSvcPrm extends EjbParamBlock {

  public BL_correctChargeSvcPrm() {
    super( new Class[]{ChargeIdInfo.class, ChargeFinancialInfo.class}, "BL_correctCharge");
  }

  public ChargeIdInfo getChargeIdInfo() {
    return (ChargeIdInfo)super.getAt( 0);
  }

  public void setChargeIdInfo(ChargeIdInfo val) {
    super.setAt( 0, val);
  }

  /**
   * The cast throws ClassCastException if slot 1 holds another type.
   */
  public ChargeFinancialInfo getChargeFinancialInfo() {
    return (ChargeFinancialInfo)super.getAt( 1);
  }

  public void setChargeFinancialInfo(ChargeFinancialInfo val) {
    super.setAt( 1, val);
  }
}
