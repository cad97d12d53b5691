package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.PolicyDescriptionInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationResults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the PolicyDescriptionInfo array produced as results, and exchanges it with a plain map
 * under the key "PolicyDescriptionInfo". fromMap and toMap share the key, so a map made by one
 * instance's toMap restores the same array reference in another through fromMap. The getter
 * returns that array itself, so callers that change its elements change this object.
 */
public final class CL1RefDataMngrGetAllPolicyTreatmentInfoBusinessEntityInfoResults implements OperationResults, Mappable, Serializable {

  private static final long serialVersionUID = 117944189583586L;

  private PolicyDescriptionInfo[] m_PolicyDescriptionInfo;

  /**
   * Sets the field only when the key holds a PolicyDescriptionInfo array; for a null map, a
   * missing key or any other value type the old array is kept.
   */
  public void fromMap(Map map) {
        if (map != null) {
            Object value = null;
            value = map.get("PolicyDescriptionInfo");
            if (value != null && value instanceof PolicyDescriptionInfo[]) {
                m_PolicyDescriptionInfo = (PolicyDescriptionInfo[]) value;
            }
        }
    }

  
    /**
     * The single entry is always written, carrying null when no array has been set.
     */
    public Map toMap() {
        HashMap retMap = new HashMap();
        retMap.put("PolicyDescriptionInfo" , m_PolicyDescriptionInfo);
        return retMap;
    }


    
    public PolicyDescriptionInfo[] getPolicyDescriptionInfo() {
        return m_PolicyDescriptionInfo;
    }


    public void setPolicyDescriptionInfo(PolicyDescriptionInfo[] value) {
        m_PolicyDescriptionInfo = value;
    }

  
     
    public String toString() {
        StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.CL1RefDataMngrGetAllPolicyTreatmentInfoBusinessEntityInfoResults");
        buf.append("@"+Integer.toHexString(this.hashCode())+" {");
        buf.append("\nPolicyDescriptionInfo=");
        // Prints only the array's type and identity hash, not its elements.
        buf.append(m_PolicyDescriptionInfo == null ? "null" : m_PolicyDescriptionInfo.toString());
        buf.append(",");
        buf.append("\n}");
        return buf.toString();
    }
}
