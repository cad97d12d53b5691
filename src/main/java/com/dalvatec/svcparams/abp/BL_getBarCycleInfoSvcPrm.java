/*
 * Same single BaIdInfo slot layout as BL_getBAInformationSvcPrm, but registered under the name
 * BL_getBarCycleInfo.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.BaIdInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_getBarCycleInfoSvcPrm extends EjbParamBlock {

  public BL_getBarCycleInfoSvcPrm() {
    super(new Class[] {BaIdInfo.class}, "BL_getBarCycleInfo");
  }

  public BaIdInfo getBaIdInfo() {
    return (BaIdInfo) super.getAt(0);
  }

  public void setBaIdInfo(BaIdInfo val) {
    super.setAt(0, val);
  }
}
