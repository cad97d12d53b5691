/*
 * Single-slot parameter block for BL_demandBill that carries one combined bill demand and
 * population input object at index 0.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.BillDemandAndPopInpInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_demandBillSvcPrm extends EjbParamBlock {

  /**
   * Java serialization id; keeping it fixed keeps serialized forms of this class compatible.
   */
  private static final long serialVersionUID = 8020156153967263229L;

  public BL_demandBillSvcPrm() {
    super(new Class[] {BillDemandAndPopInpInfo.class}, "BL_demandBill");
  }

  public void setBillDemandAndPopInpInfo(BillDemandAndPopInpInfo val) {
    super.setAt(0, val);
  }

  public BillDemandAndPopInpInfo getBillDemandAndPopInpInfo() {
    Object out = super.getAt(0);
    return (BillDemandAndPopInpInfo) out;
  }

}
