/*
 * Three-slot parameter block for BL_getCycleListInfo: customer id at index 0, date limits at index
 * 1 and pagination at index 2. Reordering the constructor's Class array would mean renumbering
 * every accessor to match.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.CustomerIdInfo;
import mellano.bl3g.datatypes.DateLimitInfo;
import mellano.bl3g.datatypes.PaginationInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_getCycleListInfoSvcPrm extends EjbParamBlock {

  public BL_getCycleListInfoSvcPrm() {
    super( new Class[]{CustomerIdInfo.class, DateLimitInfo.class, PaginationInfo.class}, "BL_getCycleListInfo");
  }

  public CustomerIdInfo getCustomerIdInfo() {
    return (CustomerIdInfo)super.getAt( 0);
  }

  public void setCustomerIdInfo(CustomerIdInfo val) {
    super.setAt( 0, val);
  }

  public DateLimitInfo getDateLimitInfo() {
    return (DateLimitInfo)super.getAt( 1);
  }

  public void setDateLimitInfo(DateLimitInfo val) {
    super.setAt( 1, val);
  }

  /**
   * This PaginationInfo is the bl3g type, not the abs one used by the Abp input classes.
   */
  public PaginationInfo getPaginationInfo() {
    return (PaginationInfo)super.getAt( 2);
  }

  public void setPaginationInfo(PaginationInfo val) {
    super.setAt( 2, val);
  }
}
