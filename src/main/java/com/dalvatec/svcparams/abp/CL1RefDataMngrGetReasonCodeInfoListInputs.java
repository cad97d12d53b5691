/*
 * Holds the two inputs of an operation, a BusinessEntityInfo and an RTActRsnInfo, and converts
 * them to and from a Map keyed "businessEntityInfo" and "rTActRsnInfo". fromMap reads each key on
 * its own, so one entry can update its field while the other field is left untouched. toMap writes
 * both keys back, including null values, which lets a toMap/fromMap pair round-trip the object.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.BusinessEntityInfo;
import mellano.cl.datatypes.RTActRsnInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationInputs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class CL1RefDataMngrGetReasonCodeInfoListInputs implements OperationInputs, Mappable,
  Serializable
{
  
  /**
   * A fixed serialVersionUID keeps serialized instances readable across builds; changing it breaks
   * deserialization of existing data.
   */
  private static final long serialVersionUID = 117945834107557L;
  
  ///////////////////////////////////////////////////////////////////////////
  // constructors
  ///////////////////////////////////////////////////////////////////////////

  public CL1RefDataMngrGetReasonCodeInfoListInputs()
  {
  }

  ///////////////////////////////////////////////////////////////////////////
  // Inerfaces' methods
  ///////////////////////////////////////////////////////////////////////////
  
  public void fromMap(Map map){
    // A null map leaves both fields unchanged.
    if(map != null){
      Object output = null;
      
      output = map.get("businessEntityInfo");
      // A value of any other type, or null, under "businessEntityInfo" is skipped, and the field
      // keeps its previous value.
      if(output != null && output instanceof BusinessEntityInfo){
         m_businessEntityInfo  = (BusinessEntityInfo)output ;
      }
      
      output = map.get("rTActRsnInfo");
      // The key here starts with a lowercase "r", unlike the "RTActRsnInfo" key in
      // CL1RefDataMngrGetReasonCodeInfoListResults, so the two maps cannot be fed into each other.
      if(output != null && output instanceof RTActRsnInfo){
         m_rTActRsnInfo  = (RTActRsnInfo)output ;
      }
    }
  }

  public Map toMap(){
    HashMap retMap = new HashMap();
    // Both fields are put even when null, so the result always has exactly these two keys.
    retMap.put("businessEntityInfo", m_businessEntityInfo);
    retMap.put("rTActRsnInfo", m_rTActRsnInfo);

    return(retMap);
  }
    
  ///////////////////////////////////////////////////////////////////////////
  // getters/setters
  ///////////////////////////////////////////////////////////////////////////

  public BusinessEntityInfo getBusinessEntityInfo()
  {
    return(m_businessEntityInfo);
  }

  public void setBusinessEntityInfo(BusinessEntityInfo value)
  {
    m_businessEntityInfo=value;
  }

  public RTActRsnInfo getRTActRsnInfo()
  {
    return(m_rTActRsnInfo);
  }

  public void setRTActRsnInfo(RTActRsnInfo value)
  {
    m_rTActRsnInfo=value;
  }

  ///////////////////////////////////////////////////////////////////////////
  // instance members
  ///////////////////////////////////////////////////////////////////////////
  
  private BusinessEntityInfo m_businessEntityInfo;
  private RTActRsnInfo m_rTActRsnInfo;

  ///////////////////////////////////////////////////////////////////////////
  // Overrides of java.lang.Object methods
  ///////////////////////////////////////////////////////////////////////////

  public String toString()
  { 
    StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.abp.CL1RefDataMngrGetReasonCodeInfoListInputs@");
    buf.append(Integer.toHexString(hashCode()) + " {");
    buf.append("\nbusinessEntityInfo=");
    // Null fields print as the literal "null" instead of throwing NullPointerException; the output
    // ends each field with a comma, e.g. "businessEntityInfo=null,".
    buf.append(m_businessEntityInfo == null ? "null" : m_businessEntityInfo.toString()); 
    buf.append(",");
    buf.append("\nrTActRsnInfo=");
    buf.append(m_rTActRsnInfo == null ? "null" : m_rTActRsnInfo.toString()); 
    buf.append(",");
    buf.append("\n}");
    return buf.toString();
  }

}
