/*
 * Carries the single charge list returned by the billed charges and credits query, convertible to
 * and from a map under the key "ChargeList" and readable through a getter and setter.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.ChargeList;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationResults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class ChargeQueryServicesRetrieveBilledChargesAndCreditsListResults
implements OperationResults, Mappable, Serializable
{
  private static final long serialVersionUID = 117945274798282L;
  
  private ChargeList m_ChargeList;
  
  /**
   * A null map, or a missing, null or differently typed entry, leaves the current list unchanged.
   */
  public void fromMap(Map map)
  {
    if (map == null) {
      return;
    }
    Object value = null;
    

    value = map.get("ChargeList");
    if ((value != null) && ((value instanceof ChargeList))) {
      this.m_ChargeList = ((ChargeList)value);
    }
  }
  
  public Map toMap()
  {
    HashMap retMap = new HashMap();
    retMap.put("ChargeList", this.m_ChargeList);
    
    return retMap;
  }
  

  public ChargeList getChargeList()
  {
    return this.m_ChargeList;
  }
  
  public void setChargeList(ChargeList value)
  {
    this.m_ChargeList = value;
  }
  




  @Override
  public String toString()
  {
    // Prints the class name, hex hashCode and the list on its own line, with a trailing comma
    // before the closing brace.
    StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.abp.ChargeQueryServicesRetrieveBilledChargesAndCreditsListResults@");
    buf.append(Integer.toHexString(hashCode()) + " {");
    buf.append("\nChargeList=");
    buf.append(this.m_ChargeList == null ? "null" : this.m_ChargeList.toString());
    buf.append(",");
    buf.append("\n}");
    
    return buf.toString();
  }
}
