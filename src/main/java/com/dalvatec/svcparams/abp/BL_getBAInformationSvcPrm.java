/*
 * Single-slot parameter block for BL_getBAInformation; the billing arrangement id lives at index
 * 0, the one class given to the superclass.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.BaIdInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_getBAInformationSvcPrm extends EjbParamBlock {

  public BL_getBAInformationSvcPrm() {
    super(new Class[] {BaIdInfo.class}, "BL_getBAInformation");
  }

  public BaIdInfo getBaIdInfo() {
    return (BaIdInfo) super.getAt(0);
  }

  public void setBaIdInfo(BaIdInfo val) {
    super.setAt(0, val);
  }
}
