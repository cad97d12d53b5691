/*
 * Holds the charge list returned for the unbilled charge query, exchanged with a map under the key
 * "ChargeList" or set and read directly.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.ChargeList;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationResults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class ChargeQueryServicesRetrieveUnbilledChargeListResults
implements OperationResults, Mappable, Serializable
{
  private static final long serialVersionUID = 117944665965143L;
  
  private ChargeList m_ChargeList;
  
  /**
   * Returns on a null map; the list is replaced only by a non-null ChargeList, so other entries
   * leave it unchanged.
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
    // Always puts "ChargeList" into a new map, even when the list is null.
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
    // Prints the class name, "@" and the hex hashCode, then the list on its own line and a closing
    // brace.
    StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.abp.ChargeQueryServicesRetrieveUnbilledChargeListResults@");
    buf.append(Integer.toHexString(hashCode()) + " {");
    buf.append("\nChargeList=");
    buf.append(this.m_ChargeList == null ? "null" : this.m_ChargeList.toString());
    buf.append(",");
    buf.append("\n}");
    
    return buf.toString();
  }
}
