/*
 * Two-slot parameter block for BL_getDemandsPopulation: a bill demand id at index 0 and pagination
 * at index 1, in the same order as the Class array passed to the superclass.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.BillDemandIdInfo;
import mellano.bl3g.datatypes.PaginationInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_getDemandsPopulationSvcPrm extends EjbParamBlock {

  /**
   * Java serialization id for this class; keep it fixed.
   */
  private static final long serialVersionUID = 3539543727637380605L;

  public BL_getDemandsPopulationSvcPrm() {
    super(new Class[] {BillDemandIdInfo.class, PaginationInfo.class}, "BL_getDemandsPopulation");
  }

  public void setBillDemandIdInfo(BillDemandIdInfo val) {
    super.setAt(0, val);
  }

  public BillDemandIdInfo getBillDemandIdInfo() {
    Object out = super.getAt(0);
    return (BillDemandIdInfo) out;
  }

  public void setPaginationInfo(PaginationInfo val) {
    super.setAt(1, val);
  }

  public PaginationInfo getPaginationInfo() {
    Object out = super.getAt(1);
    return (PaginationInfo) out;
  }

}
