/*
 * Collects the four request values for retrieving unbilled charges: selection criteria, a billing
 * arrangement reference, pagination and mask. fromMap reads them from a map, and toMap writes them
 * back under the same four key strings. The getters and setters read or replace single fields
 * between those steps. Because fromMap overwrites only fields whose entries are valid, the object
 * can be filled in several passes from partial maps.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.BillingArrangementRef;
import mellano.abs.datatypes.MaskInfo;
import mellano.abs.datatypes.PaginationInfo;
import mellano.abs.datatypes.UnbilliedChargesSelectionCriteria;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationInputs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class ChargeQueryServicesRetrieveUnbilledChargeListInputs
implements OperationInputs, Mappable, Serializable
{
  /**
   * Changing this fixed id makes earlier serialized instances unreadable.
   */
  private static final long serialVersionUID = 117946221136744L;
  
  private UnbilliedChargesSelectionCriteria m_UnbilliedChargesSelectionCriteria;
  private BillingArrangementRef m_BillingArrangementRef;
  private PaginationInfo m_PaginationInfo;
  private MaskInfo m_MaskInfo;
  
  /**
   * A null map returns without change. The four lookups are independent. For example, a map with a
   * valid "PaginationInfo" and a String under "MaskInfo" sets only the pagination field and leaves
   * the mask as it was.
   */
  public void fromMap(Map map)
  {
    if (map == null) {
      return;
    }
    Object value = null;
    

    // This key spelling must match the one used in toMap and in the caller's map, or the criteria
    // are skipped without any error.
    value = map.get("UnbilliedChargesSelectionCriteria");
    if ((value != null) && ((value instanceof UnbilliedChargesSelectionCriteria))) {
      this.m_UnbilliedChargesSelectionCriteria = ((UnbilliedChargesSelectionCriteria)value);
    }
    value = map.get("BillingArrangementRef");
    if ((value != null) && ((value instanceof BillingArrangementRef))) {
      this.m_BillingArrangementRef = ((BillingArrangementRef)value);
    }
    value = map.get("PaginationInfo");
    if ((value != null) && ((value instanceof PaginationInfo))) {
      this.m_PaginationInfo = ((PaginationInfo)value);
    }
    value = map.get("MaskInfo");
    if ((value != null) && ((value instanceof MaskInfo))) {
      this.m_MaskInfo = ((MaskInfo)value);
    }
  }
  
  public Map toMap()
  {
    // All four keys go into a fresh map on every call, including those whose fields are null.
    HashMap retMap = new HashMap();
    retMap.put("UnbilliedChargesSelectionCriteria", this.m_UnbilliedChargesSelectionCriteria);
    retMap.put("BillingArrangementRef", this.m_BillingArrangementRef);
    retMap.put("PaginationInfo", this.m_PaginationInfo);
    retMap.put("MaskInfo", this.m_MaskInfo);
    
    return retMap;
  }
  

  public UnbilliedChargesSelectionCriteria getUnbilliedChargesSelectionCriteria()
  {
    return this.m_UnbilliedChargesSelectionCriteria;
  }
  
  public void setUnbilliedChargesSelectionCriteria(UnbilliedChargesSelectionCriteria value)
  {
    this.m_UnbilliedChargesSelectionCriteria = value;
  }
  
  public BillingArrangementRef getBillingArrangementRef()
  {
    return this.m_BillingArrangementRef;
  }
  
  public void setBillingArrangementRef(BillingArrangementRef value)
  {
    this.m_BillingArrangementRef = value;
  }
  
  public PaginationInfo getPaginationInfo()
  {
    return this.m_PaginationInfo;
  }
  
  public void setPaginationInfo(PaginationInfo value)
  {
    this.m_PaginationInfo = value;
  }
  
  public MaskInfo getMaskInfo()
  {
    return this.m_MaskInfo;
  }
  
  public void setMaskInfo(MaskInfo value)
  {
    this.m_MaskInfo = value;
  }
  





  @Override
  public String toString()
  {
    // Each field appears on its own line as name=value or name=null followed by a comma, with the
    // closing brace on a last line.
    StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.abp.ChargeQueryServicesRetrieveUnbilledChargeListInputs@");
    buf.append(Integer.toHexString(hashCode()) + " {");
    buf.append("\nUnbilliedChargesSelectionCriteria=");
    buf.append(this.m_UnbilliedChargesSelectionCriteria == null ? "null" : this.m_UnbilliedChargesSelectionCriteria.toString());
    buf.append(",");
    buf.append("\nBillingArrangementRef=");
    buf.append(this.m_BillingArrangementRef == null ? "null" : this.m_BillingArrangementRef.toString());
    buf.append(",");
    buf.append("\nPaginationInfo=");
    buf.append(this.m_PaginationInfo == null ? "null" : this.m_PaginationInfo.toString());
    buf.append(",");
    buf.append("\nMaskInfo=");
    buf.append(this.m_MaskInfo == null ? "null" : this.m_MaskInfo.toString());
    buf.append(",");
    buf.append("\n}");
    
    return buf.toString();
  }
}
