/*
 * Wraps a single bill image criteria object as slot 0 of a parameter block. The constructor
 * registers that slot's class and the name BF_getBillImage with the superclass.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;

import com.mellano.billformatter.domains.BFBillImageCriteria;

public class BF_getBillImageSvcPrm extends EjbParamBlock {

  public BF_getBillImageSvcPrm() {
    super( new Class[]{BFBillImageCriteria.class}, "BF_getBillImage");
  }

  public BFBillImageCriteria getBFBillImageCriteria() {
    return (BFBillImageCriteria)super.getAt( 0);
  }

  public void setBFBillImageCriteria(BFBillImageCriteria val) {
    super.setAt( 0, val);
  }
}
