/*
 * Wraps the charge and credit sum details returned for a single charge, passed as a map entry
 * under "ChargeCreditSumDetails" through fromMap and toMap or set directly.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.ChargeCreditSumDetails;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationResults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class ChargeQueryServicesRetrieveChargeResults
implements OperationResults, Mappable, Serializable
{
  private static final long serialVersionUID = 117944247084756L;
  
  private ChargeCreditSumDetails m_ChargeCreditSumDetails;
  
  /**
   * Does nothing for a null map, and keeps the current value when the entry is absent, null or not
   * a ChargeCreditSumDetails.
   */
  public void fromMap(Map map)
  {
    if (map == null) {
      return;
    }
    Object value = null;
    

    value = map.get("ChargeCreditSumDetails");
    if ((value != null) && ((value instanceof ChargeCreditSumDetails))) {
      this.m_ChargeCreditSumDetails = ((ChargeCreditSumDetails)value);
    }
  }
  
  public Map toMap()
  {
    // Builds a new map on each call and stores the entry even when it is null, so a round trip
    // through fromMap on a fresh instance gives the same reference back.
    HashMap retMap = new HashMap();
    retMap.put("ChargeCreditSumDetails", this.m_ChargeCreditSumDetails);
    
    return retMap;
  }
  

  public ChargeCreditSumDetails getChargeCreditSumDetails()
  {
    return this.m_ChargeCreditSumDetails;
  }
  
  public void setChargeCreditSumDetails(ChargeCreditSumDetails value)
  {
    this.m_ChargeCreditSumDetails = value;
  }
  




  @Override
  public String toString()
  {
    StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.abp.ChargeQueryServicesRetrieveChargeResults@");
    buf.append(Integer.toHexString(hashCode()) + " {");
    buf.append("\nChargeCreditSumDetails=");
    buf.append(this.m_ChargeCreditSumDetails == null ? "null" : this.m_ChargeCreditSumDetails.toString());
    buf.append(",");
    buf.append("\n}");
    
    return buf.toString();
  }
}
