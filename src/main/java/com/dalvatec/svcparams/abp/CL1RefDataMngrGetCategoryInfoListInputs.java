/*
 * Holds one BusinessEntityInfo as operation input and converts it to and from a map keyed
 * "BusinessEntityInfo". fromMap and toMap agree on that key, and the getter and setter give direct
 * access to the same field.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.BusinessEntityInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationInputs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class CL1RefDataMngrGetCategoryInfoListInputs implements OperationInputs, Mappable, Serializable {

  private static final long serialVersionUID = 117944097095815L;

  private BusinessEntityInfo m_BusinessEntityInfo;

  /**
   * Keeps the current value when the map is null, the key is absent, or the value under it is not
   * a BusinessEntityInfo.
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
     * Returns a new one-entry map; a null field becomes a null value under the key.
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
     * Appends the value's toString, or the word null, after the hex identity hash.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.CL1RefDataMngrGetCategoryInfoListInputs");
        buf.append("@"+Integer.toHexString(this.hashCode())+" {");
        buf.append("\nBusinessEntityInfo=");
        buf.append(m_BusinessEntityInfo == null ? "null" : m_BusinessEntityInfo.toString());
        buf.append(",");
        buf.append("\n}");
        return buf.toString();
    }
}
