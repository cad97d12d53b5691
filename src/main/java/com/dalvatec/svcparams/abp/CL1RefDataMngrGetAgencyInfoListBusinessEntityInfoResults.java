package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.RTAgencyInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationResults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the RTAgencyInfo array of the results and exchanges it with a plain map keyed
 * "RTAgencyInfo". fromMap and toMap use that same key in both directions. The array is stored and
 * handed out by reference, not copied.
 */
public final class CL1RefDataMngrGetAgencyInfoListBusinessEntityInfoResults implements OperationResults, Mappable, Serializable {

  private static final long serialVersionUID = 117945688101152L;

  private RTAgencyInfo[] m_RTAgencyInfo;

  /**
   * Accepts the value only when it is an RTAgencyInfo array; otherwise, including for a null map,
   * the field stays unchanged.
   */
  public void fromMap(Map map) {
        if (map != null) {
            Object value = null;
            value = map.get("RTAgencyInfo");
            if (value != null && value instanceof RTAgencyInfo[]) {
                m_RTAgencyInfo = (RTAgencyInfo[]) value;
            }
        }
    }

  
    /**
     * The key is always present, mapped to null when no array is held.
     */
    public Map toMap() {
        HashMap retMap = new HashMap();
        retMap.put("RTAgencyInfo" , m_RTAgencyInfo);
        return retMap;
    }


    
    public RTAgencyInfo[] getRTAgencyInfo() {
        return m_RTAgencyInfo;
    }


    public void setRTAgencyInfo(RTAgencyInfo[] value) {
        m_RTAgencyInfo = value;
    }

  
     
    public String toString() {
        StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.CL1RefDataMngrGetAgencyInfoListBusinessEntityInfoResults");
        buf.append("@"+Integer.toHexString(this.hashCode())+" {");
        buf.append("\nRTAgencyInfo=");
        // Shows the array's type and identity hash rather than its contents.
        buf.append(m_RTAgencyInfo == null ? "null" : m_RTAgencyInfo.toString());
        buf.append(",");
        buf.append("\n}");
        return buf.toString();
    }
}
