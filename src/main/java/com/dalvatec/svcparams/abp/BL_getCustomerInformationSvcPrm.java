/*
 * Single-slot parameter block for BL_getCustomerInformation whose index 0 holds the customer id.
 * The getter casts whatever is stored there back to CustomerIdInfo.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.CustomerIdInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_getCustomerInformationSvcPrm extends EjbParamBlock {

  public BL_getCustomerInformationSvcPrm() {
    super( new Class[]{CustomerIdInfo.class}, "BL_getCustomerInformation");
  }

  public CustomerIdInfo getCustomerIdInfo() {
    return (CustomerIdInfo)super.getAt( 0);
  }

  public void setCustomerIdInfo(CustomerIdInfo val) {
    super.setAt( 0, val);
  }
}
