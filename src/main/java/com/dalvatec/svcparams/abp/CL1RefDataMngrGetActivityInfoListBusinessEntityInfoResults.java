package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.RTActivityInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationResults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the RTActivityInfo array returned as results and converts it to and from a plain map under
 * the key "RTActivityInfo". fromMap and toMap must agree on that key for a round trip to keep the
 * array. The getter returns the stored array itself, so changes made by a caller show up here too.
 */
public final class CL1RefDataMngrGetActivityInfoListBusinessEntityInfoResults implements OperationResults, Mappable, Serializable {

  private static final long serialVersionUID = 117944203538518L;

  private RTActivityInfo[] m_RTActivityInfo;

  /**
   * Only an RTActivityInfo array replaces the field; a null map, a missing key or a value of
   * another type leaves it as it was.
   */
  public void fromMap(Map map) {
        if (map != null) {
            Object value = null;
            value = map.get("RTActivityInfo");
            if (value != null && value instanceof RTActivityInfo[]) {
                m_RTActivityInfo = (RTActivityInfo[]) value;
            }
        }
    }

  
    /**
     * Writes the key even when the field is null, giving a one-entry map.
     */
    public Map toMap() {
        HashMap retMap = new HashMap();
        retMap.put("RTActivityInfo" , m_RTActivityInfo);
        return retMap;
    }


    
    public RTActivityInfo[] getRTActivityInfo() {
        return m_RTActivityInfo;
    }


    public void setRTActivityInfo(RTActivityInfo[] value) {
        m_RTActivityInfo = value;
    }

  
     
    public String toString() {
        StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.CL1RefDataMngrGetActivityInfoListBusinessEntityInfoResults");
        buf.append("@"+Integer.toHexString(this.hashCode())+" {");
        buf.append("\nRTActivityInfo=");
        // Appends the array's type and identity hash, since arrays do not print their elements.
        buf.append(m_RTActivityInfo == null ? "null" : m_RTActivityInfo.toString());
        buf.append(",");
        buf.append("\n}");
        return buf.toString();
    }
}
