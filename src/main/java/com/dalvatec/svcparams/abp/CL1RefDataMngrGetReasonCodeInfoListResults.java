/*
 * Carries one operation result, an array of RTActRsnInfo, and converts it to and from a Map under
 * the key "RTActRsnInfo". fromMap takes the value only when it is an RTActRsnInfo[], and toMap
 * always writes that key back. The getter, setter and both map methods share the single array
 * field.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.RTActRsnInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationResults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class CL1RefDataMngrGetReasonCodeInfoListResults implements OperationResults, Mappable,
  Serializable
{
  
  /**
   * A fixed serialVersionUID keeps Java serialization of this class stable between builds.
   */
  private static final long serialVersionUID = 117945221234372L;
  
  ///////////////////////////////////////////////////////////////////////////
  // constructors
  ///////////////////////////////////////////////////////////////////////////

  public CL1RefDataMngrGetReasonCodeInfoListResults()
  {
  }

  ///////////////////////////////////////////////////////////////////////////
  // Inerfaces' methods
  ///////////////////////////////////////////////////////////////////////////
  
  public void fromMap(Map map){
    if(map != null){
      Object output = null;
      
      output = map.get("RTActRsnInfo");
      // A lone RTActRsnInfo, as used by the matching Inputs class, fails this array check and is
      // skipped, as are null and other types.
      if(output != null && output instanceof RTActRsnInfo[]){
         // The array reference is kept, not copied, so it is shared with the map.
         m_RTActRsnInfo  = (RTActRsnInfo[])output ;
      }
    }
  }

  public Map toMap(){
    HashMap retMap = new HashMap();
    // The key is capitalised, unlike the "rTActRsnInfo" key in the Inputs class; a null field is
    // stored as a null value.
    retMap.put("RTActRsnInfo", m_RTActRsnInfo);

    return(retMap);
  }
    
  ///////////////////////////////////////////////////////////////////////////
  // getters/setters
  ///////////////////////////////////////////////////////////////////////////

  public RTActRsnInfo[] getRTActRsnInfo()
  {
    return(m_RTActRsnInfo);
  }

  public void setRTActRsnInfo(RTActRsnInfo[] value)
  {
    m_RTActRsnInfo=value;
  }

  ///////////////////////////////////////////////////////////////////////////
  // instance members
  ///////////////////////////////////////////////////////////////////////////
  
  private RTActRsnInfo m_RTActRsnInfo[];

  ///////////////////////////////////////////////////////////////////////////
  // Overrides of java.lang.Object methods
  ///////////////////////////////////////////////////////////////////////////

  public String toString()
  { 
    StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.abp.CL1RefDataMngrGetReasonCodeInfoListResults@");
    buf.append(Integer.toHexString(hashCode()) + " {");
    buf.append("\nRTActRsnInfo=");
    // The array prints as its type and identity hash, not its contents.
    buf.append(m_RTActRsnInfo == null ? "null" : m_RTActRsnInfo.toString()); 
    buf.append(",");
    buf.append("\n}");
    return buf.toString();
  }

}
