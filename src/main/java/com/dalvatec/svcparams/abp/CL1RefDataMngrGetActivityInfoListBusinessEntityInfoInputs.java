/*
 * Wraps one BusinessEntityInfo for the framework's OperationInputs and Mappable interfaces. Its
 * map form has a single key, "BusinessEntityInfo", which fromMap reads and toMap writes. The
 * getter and setter work on the same field, so a value set either way is what the other path sees.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.BusinessEntityInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationInputs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class CL1RefDataMngrGetActivityInfoListBusinessEntityInfoInputs implements OperationInputs, Mappable, Serializable {

  private static final long serialVersionUID = 117945312747127L;

  private BusinessEntityInfo m_BusinessEntityInfo;

  /**
   * Ignores a null map and any value under the key that is not a BusinessEntityInfo, leaving the
   * current field untouched instead of setting it to null.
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
     * The result always has exactly one entry, whose value is null if nothing was set.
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
        StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.CL1RefDataMngrGetActivityInfoListBusinessEntityInfoInputs");
        buf.append("@"+Integer.toHexString(this.hashCode())+" {");
        buf.append("\nBusinessEntityInfo=");
        buf.append(m_BusinessEntityInfo == null ? "null" : m_BusinessEntityInfo.toString());
        buf.append(",");
        buf.append("\n}");
        return buf.toString();
    }
}
