/*
 * Carries one operation result, an array of RTCustComunicatInfo, and converts it to and from a Map
 * under the single key "RTCustComunicatInfo". fromMap fills the field only when the map holds an
 * RTCustComunicatInfo[] under that key, and toMap writes the same key back, so a toMap/fromMap
 * pair round-trips the array. The getter, setter and both map methods all share the one array
 * field.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.RTCustComunicatInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationResults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class CL1RefDataMngrGetCustComunicatDecodeListResults implements OperationResults, Mappable,
  Serializable
{
  
  /**
   * A fixed serialVersionUID keeps Java serialization of this class stable; changing it makes
   * previously serialized instances fail to deserialize.
   */
  private static final long serialVersionUID = 117945658765803L;
  
  ///////////////////////////////////////////////////////////////////////////
  // constructors
  ///////////////////////////////////////////////////////////////////////////

  public CL1RefDataMngrGetCustComunicatDecodeListResults()
  {
  }

  ///////////////////////////////////////////////////////////////////////////
  // Inerfaces' methods
  ///////////////////////////////////////////////////////////////////////////
  
  public void fromMap(Map map){
    // A null map is ignored and the field keeps whatever value it had.
    if(map != null){
      Object output = null;
      
      output = map.get("RTCustComunicatInfo");
      // instanceof is already false for null, so a missing key, a null value or a value of another
      // type (for example a single RTCustComunicatInfo or a List) is skipped and the previous
      // array stays.
      if(output != null && output instanceof RTCustComunicatInfo[]){
         // The array reference from the map is stored as is, so the map and this object share the
         // same array.
         m_RTCustComunicatInfo  = (RTCustComunicatInfo[])output ;
      }
    }
  }

  public Map toMap(){
    HashMap retMap = new HashMap();
    // The field is written even when null, so the key is always present in the returned map.
    retMap.put("RTCustComunicatInfo", m_RTCustComunicatInfo);

    return(retMap);
  }
    
  ///////////////////////////////////////////////////////////////////////////
  // getters/setters
  ///////////////////////////////////////////////////////////////////////////

  public RTCustComunicatInfo[] getRTCustComunicatInfo()
  {
    return(m_RTCustComunicatInfo);
  }

  public void setRTCustComunicatInfo(RTCustComunicatInfo[] value)
  {
    m_RTCustComunicatInfo=value;
  }

  ///////////////////////////////////////////////////////////////////////////
  // instance members
  ///////////////////////////////////////////////////////////////////////////
  
  private RTCustComunicatInfo m_RTCustComunicatInfo[];

  ///////////////////////////////////////////////////////////////////////////
  // Overrides of java.lang.Object methods
  ///////////////////////////////////////////////////////////////////////////

  public String toString()
  { 
    StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.abp.CL1RefDataMngrGetCustComunicatDecodeListResults@");
    // hashCode is not overridden in this class, so this prints the identity hash in hex.
    buf.append(Integer.toHexString(hashCode()) + " {");
    buf.append("\nRTCustComunicatInfo=");
    // An array uses Object.toString, so this prints the array type and identity hash rather than
    // the elements.
    buf.append(m_RTCustComunicatInfo == null ? "null" : m_RTCustComunicatInfo.toString()); 
    buf.append(",");
    buf.append("\n}");
    return buf.toString();
  }

}
