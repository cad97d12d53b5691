/*
 * Single-slot parameter block for BL_applyOC whose slot 0, declared in the constructor as
 * ChargeInfo, is read and written through the typed accessors.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.ChargeInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_applyOCSvcPrm extends EjbParamBlock {

  public BL_applyOCSvcPrm() {
    super( new Class[]{ChargeInfo.class}, "BL_applyOC");
  }

  public ChargeInfo getChargeInfo() {
    return (ChargeInfo)super.getAt( 0);
  }

  public void setChargeInfo(ChargeInfo val) {
    super.setAt( 0, val);
  }
}
