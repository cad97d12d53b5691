/*
 * Carries one BusinessEntityInfo as input and translates it to and from a map under the key
 * "BusinessEntityInfo". fromMap only ever sets the field, never clears it, while toMap always
 * reports it, even as null. The setter and getter give the same field direct access.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.BusinessEntityInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationInputs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class CL1RefDataMngrGetAllPolicyTreatmentInfoBusinessEntityInfoInputs implements OperationInputs, Mappable, Serializable {

  private static final long serialVersionUID = 117945180628543L;

  private BusinessEntityInfo m_BusinessEntityInfo;

  /**
   * A null map, a missing key or a value of the wrong type all leave the field with whatever it
   * held before the call.
   */
  public void fromMap(Map map) {
        if (map != null) {
            Object value = null;
            value = map.get("BusinessEntityInfo");
            if (value != null && value instanceof BusinessEntityInfo) {
                m_BusinessEntityInfo = (BusinessEntityInfo) value;
            }
        }
    }

  
    /**
     * Builds a fresh map with one entry under the same key fromMap reads.
     */
    public Map toMap() {
        HashMap retMap = new HashMap();
        retMap.put("BusinessEntityInfo" , m_BusinessEntityInfo);
        return retMap;
    }


    
    public BusinessEntityInfo getBusinessEntityInfo() {
        return m_BusinessEntityInfo;
    }


    public void setBusinessEntityInfo(BusinessEntityInfo value) {
        m_BusinessEntityInfo = value;
    }

  
     
    /**
     * Uses the hex identity hash to tell instances apart in the printed form.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.CL1RefDataMngrGetAllPolicyTreatmentInfoBusinessEntityInfoInputs");
        buf.append("@"+Integer.toHexString(this.hashCode())+" {");
        buf.append("\nBusinessEntityInfo=");
        buf.append(m_BusinessEntityInfo == null ? "null" : m_BusinessEntityInfo.toString());
        buf.append(",");
        buf.append("\n}");
        return buf.toString();
    }
}
