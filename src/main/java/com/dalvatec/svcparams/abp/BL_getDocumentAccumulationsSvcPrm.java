/*
 * Five-slot parameter block for BL_getDocumentAccumulations, in constructor order: document id
 * (0), pay channel id (1), accumulation group id (2), an array of attributes (3) and pagination
 * (4). Slot 3 is registered as the array class AttributeInfo[], so its accessors store and return
 * the whole array rather than a single element.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.AccumulationGroupIdInfo;
import mellano.bl3g.datatypes.AttributeInfo;
import mellano.bl3g.datatypes.DocIdInfo;
import mellano.bl3g.datatypes.PaginationInfo;
import mellano.bl3g.datatypes.PayChannelIdInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_getDocumentAccumulationsSvcPrm extends EjbParamBlock {

  public BL_getDocumentAccumulationsSvcPrm() {
    super( new Class[]{DocIdInfo.class, PayChannelIdInfo.class, AccumulationGroupIdInfo.class, AttributeInfo[].class, PaginationInfo.class}, "BL_getDocumentAccumulations");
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

  public AccumulationGroupIdInfo getAccumulationGroupIdInfo() {
    return (AccumulationGroupIdInfo)super.getAt( 2);
  }

  public void setAccumulationGroupIdInfo(AccumulationGroupIdInfo val) {
    super.setAt( 2, val);
  }

  /**
   * Returns the stored array itself. The cast fails with ClassCastException if slot 3 holds
   * anything but an AttributeInfo array.
   */
  public AttributeInfo[] getAttributeInfoArray() {
    return (AttributeInfo[])super.getAt( 3);
  }

  public void setAttributeInfoArray(AttributeInfo[] val) {
    super.setAt( 3, val);
  }

  public PaginationInfo getPaginationInfo() {
    return (PaginationInfo)super.getAt( 4);
  }

  public void setPaginationInfo(PaginationInfo val) {
    super.setAt( 4, val);
  }
}
