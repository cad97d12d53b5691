/*
 * Holds one BusinessEntityInfo as operation input and maps it under the key "BusinessEntityInfo".
 * fromMap reads the key and toMap writes it, so feeding one instance's toMap result to another's
 * fromMap copies the reference across. The getter and setter bypass the map entirely.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.BusinessEntityInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationInputs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class CL1RefDataMngrGetAgencyInfoListBusinessEntityInfoInputs implements OperationInputs, Mappable, Serializable {

  private static final long serialVersionUID = 117944433574017L;

  private BusinessEntityInfo m_BusinessEntityInfo;

  /**
   * When the map is null, has no such key, or maps it to a non-BusinessEntityInfo object, the
   * earlier field value survives.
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
     * Each call builds a new single-entry map; a null field gives a null entry rather than no
     * entry.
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

  
     
    public String toString() {
        StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.CL1RefDataMngrGetAgencyInfoListBusinessEntityInfoInputs");
        buf.append("@"+Integer.toHexString(this.hashCode())+" {");
        buf.append("\nBusinessEntityInfo=");
        buf.append(m_BusinessEntityInfo == null ? "null" : m_BusinessEntityInfo.toString());
        buf.append(",");
        buf.append("\n}");
        return buf.toString();
    }
}
