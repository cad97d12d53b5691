/*
 * Holds the RTCategoryInfo array of the results and exchanges it with a plain map under the key
 * "RTCategoryInfo". fromMap and toMap use the same key, and the array is passed by reference
 * everywhere, including through the getter and setter.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.RTCategoryInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationResults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class CL1RefDataMngrGetCategoryInfoListResults implements OperationResults, Mappable, Serializable {

  private static final long serialVersionUID = 117944948625128L;

  private RTCategoryInfo[] m_RTCategoryInfo;

  /**
   * Replaces the field only with an RTCategoryInfo array; a null map, a missing key or any other
   * type leaves it unchanged.
   */
  public void fromMap(Map map) {
        if (map != null) {
            Object value = null;
            value = map.get("RTCategoryInfo");
            if (value != null && value instanceof RTCategoryInfo[]) {
                m_RTCategoryInfo = (RTCategoryInfo[]) value;
            }
        }
    }

  
    /**
     * Always includes the key, with a null value when nothing has been set.
     */
    public Map toMap() {
        HashMap retMap = new HashMap();
        retMap.put("RTCategoryInfo" , m_RTCategoryInfo);
        return retMap;
    }


    
    public RTCategoryInfo[] getRTCategoryInfo() {
        return m_RTCategoryInfo;
    }


    public void setRTCategoryInfo(RTCategoryInfo[] value) {
        m_RTCategoryInfo = value;
    }

  
     
    public String toString() {
        StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.CL1RefDataMngrGetCategoryInfoListResults");
        buf.append("@"+Integer.toHexString(this.hashCode())+" {");
        buf.append("\nRTCategoryInfo=");
        // Gives the array's type and identity hash, not a list of its entries.
        buf.append(m_RTCategoryInfo == null ? "null" : m_RTCategoryInfo.toString());
        buf.append(",");
        buf.append("\n}");
        return buf.toString();
    }
}
