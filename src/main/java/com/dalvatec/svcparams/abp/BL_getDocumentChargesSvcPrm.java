/*
 * Five-slot parameter block for BL_getDocumentCharges: document id at 0, pay channel id at 1,
 * entity id at 2, charge selection at 3 and pagination at 4. Unlike the accumulations block, each
 * slot here holds a single object and none holds an array.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.ChargeSelectionInfo;
import mellano.bl3g.datatypes.DocIdInfo;
import mellano.bl3g.datatypes.EntityIdInfo;
import mellano.bl3g.datatypes.PaginationInfo;
import mellano.bl3g.datatypes.PayChannelIdInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_getDocumentChargesSvcPrm extends EjbParamBlock {

  public BL_getDocumentChargesSvcPrm() {
    super( new Class[]{DocIdInfo.class, PayChannelIdInfo.class, EntityIdInfo.class, ChargeSelectionInfo.class, PaginationInfo.class}, "BL_getDocumentCharges");
  }

  public DocIdInfo getDocIdInfo() {
    return (DocIdInfo)super.getAt( 0);
  }

  public void setDocIdInfo(DocIdInfo val) {
    super.setAt( 0, val);
  }

  public PayChannelIdInfo getPayChannelIdInfo() {
    return (PayChannelIdInfo)super.getAt( 1);
  }

  public void setPayChannelIdInfo(PayChannelIdInfo val) {
    super.setAt( 1, val);
  }

  public EntityIdInfo getEntityIdInfo() {
    return (EntityIdInfo)super.getAt( 2);
  }

  public void setEntityIdInfo(EntityIdInfo val) {
    super.setAt( 2, val);
  }

  /**
   * Index 3 must stay in step with ChargeSelectionInfo's fourth position in the constructor's
   * Class array; moving either one alone would make this cast fail.
   */
  public ChargeSelectionInfo getChargeSelectionInfo() {
    return (ChargeSelectionInfo)super.getAt( 3);
  }

  public void setChargeSelectionInfo(ChargeSelectionInfo val) {
    super.setAt( 3, val);
  }

  public PaginationInfo getPaginationInfo() {
    return (PaginationInfo)super.getAt( 4);
  }

  public void setPaginationInfo(PaginationInfo val) {
    super.setAt( 4, val);
  }
}
