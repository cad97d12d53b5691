/*
 * Two-slot parameter block for BL_deleteCharge: index 0 is the charge id and index 1 the
 * correction id. Each accessor pair must keep the index that matches its class's place in the
 * constructor's Class array.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.ChargeIdInfo;
import mellano.bl3g.datatypes.CorrectionIdInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_deleteChargeSvcPrm extends EjbParamBlock {

  public BL_deleteChargeSvcPrm() {
    super( new Class[]{ChargeIdInfo.class, CorrectionIdInfo.class}, "BL_deleteCharge");
  }

  public ChargeIdInfo getChargeIdInfo() {
    return (ChargeIdInfo)super.getAt( 0);
  }

  public void setChargeIdInfo(ChargeIdInfo val) {
    super.setAt( 0, val);
  }

  public CorrectionIdInfo getCorrectionIdInfo() {
    return (CorrectionIdInfo)super.getAt( 1);
  }

  public void setCorrectionIdInfo(CorrectionIdInfo val) {
    super.setAt( 1, val);
  }
}
