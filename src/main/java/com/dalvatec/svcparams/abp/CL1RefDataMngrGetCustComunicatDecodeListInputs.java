/*
 * Carries one BusinessEntityInfo as input and exchanges it with a map under the lower-case key
 * "businessEntityInfo". fromMap reads and toMap writes that exact spelling, so a map keyed with a
 * capital B would leave the field unset. The getter and setter bypass the map.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.BusinessEntityInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationInputs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class CL1RefDataMngrGetCustComunicatDecodeListInputs implements OperationInputs, Mappable, Serializable {

  private static final long serialVersionUID = 117945958540972L;

  private BusinessEntityInfo m_businessEntityInfo;

  /**
   * A null map, a missing key or a value that is not a BusinessEntityInfo all leave the current
   * field as it was.
   */
  public void fromMap(Map map) {
        if (map != null) {
            Object value = null;
            value = map.get("businessEntityInfo");
            if (value != null && value instanceof BusinessEntityInfo) {
                m_businessEntityInfo = (BusinessEntityInfo) value;
            }
        }
    }

  
    /**
     * Returns a new single-entry map whose value may be null.
     */
    public Map toMap() {
        HashMap retMap = new HashMap();
        retMap.put("businessEntityInfo" , m_businessEntityInfo);
        return retMap;
    }


    
    public BusinessEntityInfo getBusinessEntityInfo() {
        return m_businessEntityInfo;
    }


    public void setBusinessEntityInfo(BusinessEntityInfo value) {
        m_businessEntityInfo = value;
    }

  
     
    /**
     * Prints the hex identity hash and the value's toString, or the word null when no value is
     * set.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.abp.CL1RefDataMngrGetCustComunicatDecodeListInputs");
        buf.append("@"+Integer.toHexString(this.hashCode())+" {");
        buf.append("\nbusinessEntityInfo=");
        buf.append(m_businessEntityInfo == null ? "null" : m_businessEntityInfo.toString());
        buf.append(",");
        buf.append("\n}");
        return buf.toString();
    }
}
