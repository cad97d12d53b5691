package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.RTCollectorGroupInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationResults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the RTCollectorGroupInfo array that results carry and converts it to and from a map under
 * the key "RTCollectorGroupInfo". That key starts with a capital letter, unlike the lower-case key
 * of the matching input class. fromMap, toMap, the getter and the setter all pass the array by
 * reference.
 */
public final class CL1RefDataMngrGetCollectorGroupInfoListResults implements OperationResults, Mappable, Serializable {

  private static final long serialVersionUID = 117946028481661L;

  private RTCollectorGroupInfo[] m_RTCollectorGroupInfo;

  /**
   * Takes the value only when it is an RTCollectorGroupInfo array, so a null map, a missing key or
   * a wrong type keeps the previous array.
   */
  public void fromMap(Map map) {
        if (map != null) {
            Object value = null;
            value = map.get("RTCollectorGroupInfo");
            if (value != null && value instanceof RTCollectorGroupInfo[]) {
                m_RTCollectorGroupInfo = (RTCollectorGroupInfo[]) value;
            }
        }
    }

  
    /**
     * Always yields a one-entry map, holding null if no array has been set.
     */
    public Map toMap() {
        HashMap retMap = new HashMap();
        retMap.put("RTCollectorGroupInfo" , m_RTCollectorGroupInfo);
        return retMap;
    }


    
    public RTCollectorGroupInfo[] getRTCollectorGroupInfo() {
        return m_RTCollectorGroupInfo;
    }


    public void setRTCollectorGroupInfo(RTCollectorGroupInfo[] value) {
        m_RTCollectorGroupInfo = value;
    }

  
     
    public String toString() {
        StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.abp.CL1RefDataMngrGetCollectorGroupInfoListResults");
        buf.append("@"+Integer.toHexString(this.hashCode())+" {");
        buf.append("\nRTCollectorGroupInfo=");
        // Shows the array's type and identity hash rather than the groups it holds.
        buf.append(m_RTCollectorGroupInfo == null ? "null" : m_RTCollectorGroupInfo.toString());
        buf.append(",");
        buf.append("\n}");
        return buf.toString();
    }
}
