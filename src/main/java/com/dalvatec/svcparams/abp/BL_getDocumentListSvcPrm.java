/*
 * Three-slot parameter block for BL_getDocumentList: billing arrangement id at 0, date limits at 1
 * and pagination at 2. Apart from its first slot being BaIdInfo instead of CustomerIdInfo, its
 * layout matches the cycle list block.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.BaIdInfo;
import mellano.bl3g.datatypes.DateLimitInfo;
import mellano.bl3g.datatypes.PaginationInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_getDocumentListSvcPrm extends EjbParamBlock {

  public BL_getDocumentListSvcPrm() {
    super( new Class[]{BaIdInfo.class, DateLimitInfo.class, PaginationInfo.class}, "BL_getDocumentList");
  }

  public BaIdInfo getBaIdInfo() {
    return (BaIdInfo)super.getAt( 0);
  }

  public void setBaIdInfo(BaIdInfo val) {
    super.setAt( 0, val);
  }

  /**
   * Slot 1 carries the DateLimitInfo registered second in the constructor.
   */
  public DateLimitInfo getDateLimitInfo() {
    return (DateLimitInfo)super.getAt( 1);
  }

  public void setDateLimitInfo(DateLimitInfo val) {
    super.setAt( 1, val);
  }

  public PaginationInfo getPaginationInfo() {
    return (PaginationInfo)super.getAt( 2);
  }

  public void setPaginationInfo(PaginationInfo val) {
    super.setAt( 2, val);
  }
}
