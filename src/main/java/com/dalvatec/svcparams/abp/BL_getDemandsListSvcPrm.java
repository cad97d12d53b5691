/*
 * Two-slot parameter block for BL_getDemandsList: the bill demand list input at index 0 and
 * pagination at index 1. Each getter reads its slot into an Object and casts it to the type
 * declared at that position in the constructor.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.BillDemandListInpInfo;
import mellano.bl3g.datatypes.PaginationInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_getDemandsListSvcPrm extends EjbParamBlock {

  private static final long serialVersionUID = -2651902991423914499L;

  public BL_getDemandsListSvcPrm() {
    super(new Class[] {BillDemandListInpInfo.class, PaginationInfo.class}, "BL_getDemandsList");
  }

  public void setBillDemandListInpInfo(BillDemandListInpInfo val) {
    super.setAt(0, val);
  }

  public BillDemandListInpInfo getBillDemandListInpInfo() {
    Object out = super.getAt(0);
    return (BillDemandListInpInfo) out;
  }

  public void setPaginationInfo(PaginationInfo val) {
    super.setAt(1, val);
  }

  public PaginationInfo getPaginationInfo() {
    Object out = super.getAt(1);
    return (PaginationInfo) out;
  }

}
