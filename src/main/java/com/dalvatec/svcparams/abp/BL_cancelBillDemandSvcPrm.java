/*
 * Single-slot parameter block for BL_cancelBillDemand that holds a bill demand id at index 0,
 * matching the one class passed to the superclass constructor.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.BillDemandIdInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_cancelBillDemandSvcPrm extends EjbParamBlock {

    /**
     * Fixed id for Java serialization of this class.
     */
    private static final long serialVersionUID = -8620415918653981187L;

    public BL_cancelBillDemandSvcPrm() {
      super(new Class[] {BillDemandIdInfo.class}, "BL_cancelBillDemand");
    }
    
    public void setBillDemandIdInfo(BillDemandIdInfo val) {
      super.setAt(0, val);
    }
    
    public BillDemandIdInfo getBillDemandIdInfo() {
      Object out = super.getAt(0);
      return (BillDemandIdInfo)out;
    }

}
