/*
 * Holds the RTActRsnInfo array that results carry, exchanged with a plain map under the key
 * "RTActRsnInfo". fromMap and toMap share that key, so one instance's map can fill another. The
 * array is passed by reference through the setter, getter and both map methods.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.RTActRsnInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationResults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class CL1RefDataMngrGetActRsnInfoListBusinessEntityInfoResults implements OperationResults, Mappable, Serializable {

  private static final long serialVersionUID = 117944476952458L;

  private RTActRsnInfo[] m_RTActRsnInfo;

  /**
   * Takes the value only when it is an RTActRsnInfo array; a null map, a missing key or a single
   * element keeps the current field.
   */
  public void fromMap(Map map) {
        if (map != null) {
            Object value = null;
            value = map.get("RTActRsnInfo");
            if (value != null && value instanceof RTActRsnInfo[]) {
                m_RTActRsnInfo = (RTActRsnInfo[]) value;
            }
        }
    }

  
    /**
     * Puts the key in every time, with a null value when no array has been set.
     */
    public Map toMap() {
        HashMap retMap = new HashMap();
        retMap.put("RTActRsnInfo" , m_RTActRsnInfo);
        return retMap;
    }


    
    public RTActRsnInfo[] getRTActRsnInfo() {
        return m_RTActRsnInfo;
    }


    public void setRTActRsnInfo(RTActRsnInfo[] value) {
        m_RTActRsnInfo = value;
    }

  
     
    public String toString() {
        StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.CL1RefDataMngrGetActRsnInfoListBusinessEntityInfoResults");
        buf.append("@"+Integer.toHexString(this.hashCode())+" {");
        buf.append("\nRTActRsnInfo=");
        // The array's own toString gives its type and identity hash, not the elements.
        buf.append(m_RTActRsnInfo == null ? "null" : m_RTActRsnInfo.toString());
        buf.append(",");
        buf.append("\n}");
        return buf.toString();
    }
}
