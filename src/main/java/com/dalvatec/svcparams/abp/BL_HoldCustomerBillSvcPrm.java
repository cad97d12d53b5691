/*
 * Three-slot parameter block for BL_HoldCustomerBill: slot 0 holds the customer id, slot 1 a
 * yes/no flag and slot 2 the operator id. The Class array order in the constructor fixes these
 * indexes, so each getter and setter must use its class's position there.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.CustomerIdInfo;
import mellano.bl3g.datatypes.OperatorIdInfo;
import mellano.bl3g.datatypes.YesNoInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_HoldCustomerBillSvcPrm extends EjbParamBlock {

  public BL_HoldCustomerBillSvcPrm() {
    super( new Class[]{CustomerIdInfo.class, YesNoInfo.class, OperatorIdInfo.class}, "BL_HoldCustomerBill");
  }

  public CustomerIdInfo getCustomerIdInfo() {
    return (CustomerIdInfo)getAt( 0);
  }

  public void setCustomerIdInfo(CustomerIdInfo val) {
    setAt( 0, val);
  }

  public YesNoInfo getYesNoInfo() {
    return (YesNoInfo)getAt( 1);
  }

  public void setYesNoInfo(YesNoInfo val) {
    setAt( 1, val);
  }

  public OperatorIdInfo getOperatorIdInfo() {
    return (OperatorIdInfo)getAt( 2);
  }

  public void setOperatorIdInfo(OperatorIdInfo val) {
    setAt( 2, val);
  }
}
