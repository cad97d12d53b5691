/*
 * Holds the selection criteria and mask for retrieving one charge, and converts them to and from a
 * map keyed by "RetrieveChargeSelectionCriteria" and "MaskInfo". fromMap fills the fields from
 * such a map and toMap builds a new one. The getters and setters work on the same two fields in
 * between.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.MaskInfo;
import mellano.abs.datatypes.RetrieveChargeSelectionCriteria;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationInputs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class ChargeQueryServicesRetrieveChargeInputs
implements OperationInputs, Mappable, Serializable
{
  /**
   * Fixed serialization id that keeps the serialized form readable; changing it breaks reading of
   * older streams.
   */
  private static final long serialVersionUID = 117944618605749L;
  
  private RetrieveChargeSelectionCriteria m_RetrieveChargeSelectionCriteria;
  private MaskInfo m_MaskInfo;
  
  /**
   * Returns at once on a null map. Otherwise each field is replaced only by a non-null value of
   * its expected type or a subtype, so an absent or mistyped entry keeps the previous value.
   */
  public void fromMap(Map map)
  {
    if (map == null) {
      return;
    }
    Object value = null;
    

    value = map.get("RetrieveChargeSelectionCriteria");
    if ((value != null) && ((value instanceof RetrieveChargeSelectionCriteria))) {
      this.m_RetrieveChargeSelectionCriteria = ((RetrieveChargeSelectionCriteria)value);
    }
    value = map.get("MaskInfo");
    if ((value != null) && ((value instanceof MaskInfo))) {
      this.m_MaskInfo = ((MaskInfo)value);
    }
  }
  
  public Map toMap()
  {
    // Both keys are always present in the returned map, even when a field is null.
    HashMap retMap = new HashMap();
    retMap.put("RetrieveChargeSelectionCriteria", this.m_RetrieveChargeSelectionCriteria);
    retMap.put("MaskInfo", this.m_MaskInfo);
    
    return retMap;
  }
  

  public RetrieveChargeSelectionCriteria getRetrieveChargeSelectionCriteria()
  {
    return this.m_RetrieveChargeSelectionCriteria;
  }
  
  public void setRetrieveChargeSelectionCriteria(RetrieveChargeSelectionCriteria value)
  {
    this.m_RetrieveChargeSelectionCriteria = value;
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
    StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.abp.ChargeQueryServicesRetrieveChargeInputs@");
    buf.append(Integer.toHexString(hashCode()) + " {");
    buf.append("\nRetrieveChargeSelectionCriteria=");
    buf.append(this.m_RetrieveChargeSelectionCriteria == null ? "null" : this.m_RetrieveChargeSelectionCriteria.toString());
    buf.append(",");
    buf.append("\nMaskInfo=");
    buf.append(this.m_MaskInfo == null ? "null" : this.m_MaskInfo.toString());
    buf.append(",");
    buf.append("\n}");
    
    return buf.toString();
  }
}
