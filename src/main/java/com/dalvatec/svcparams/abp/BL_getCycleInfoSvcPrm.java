/*
 * Single-slot parameter block for BL_getCycleInfo, with the same layout as the customer
 * information block: one CustomerIdInfo at index 0.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.CustomerIdInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_getCycleInfoSvcPrm extends EjbParamBlock {

  public BL_getCycleInfoSvcPrm() {
    super( new Class[]{CustomerIdInfo.class}, "BL_getCycleInfo");
  }

  public CustomerIdInfo getCustomerIdInfo() {
    return (CustomerIdInfo)super.getAt( 0);
  }

  public void setCustomerIdInfo(CustomerIdInfo val) {
    super.setAt( 0, val);
  }
}
