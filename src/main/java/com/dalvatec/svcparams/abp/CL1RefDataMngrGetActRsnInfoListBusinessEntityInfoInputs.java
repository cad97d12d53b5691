/*
 * Holds one BusinessEntityInfo as operation input and moves it to and from a plain map under the
 * key "BusinessEntityInfo". fromMap and toMap use the same key, so a map made by toMap fills a
 * fresh instance through fromMap. The setter and getter reach the same field without a map.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.BusinessEntityInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationInputs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class CL1RefDataMngrGetActRsnInfoListBusinessEntityInfoInputs implements OperationInputs, Mappable, Serializable {

  private static final long serialVersionUID = 117945858116651L;

  private BusinessEntityInfo m_BusinessEntityInfo;

  /**
   * Changes nothing when the map is null, lacks the key, or holds a value of another type, so an
   * earlier value is kept rather than cleared.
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
     * Always returns a one-entry map, and the key is present even when the field is null.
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
     * Prints the hex identity hash and the value's own toString, or the word null when the field
     * is empty.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.CL1RefDataMngrGetActRsnInfoListBusinessEntityInfoInputs");
        buf.append("@"+Integer.toHexString(this.hashCode())+" {");
        buf.append("\nBusinessEntityInfo=");
        buf.append(m_BusinessEntityInfo == null ? "null" : m_BusinessEntityInfo.toString());
        buf.append(",");
        buf.append("\n}");
        return buf.toString();
    }
}
