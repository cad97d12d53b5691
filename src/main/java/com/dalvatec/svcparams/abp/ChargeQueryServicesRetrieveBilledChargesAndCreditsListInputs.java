/*
 * Holds the four request values for retrieving a list of billed charges and credits, and moves
 * them to and from a string-keyed map. fromMap copies map entries into the fields and toMap builds
 * a fresh map from them. The getters and setters read or replace one field at a time. All of these
 * share the same four fields and the same four key strings, so the keys in fromMap and toMap must
 * stay identical or a value written by toMap will not be read back.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.ChargeSearchCriteria;
import mellano.abs.datatypes.DocumentRef;
import mellano.abs.datatypes.MaskInfo;
import mellano.abs.datatypes.PaginationInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationInputs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class ChargeQueryServicesRetrieveBilledChargesAndCreditsListInputs
implements OperationInputs, Mappable, Serializable
{
  /**
   * Fixed serialization id; changing it makes previously serialized instances of this class fail
   * to deserialize.
   */
  private static final long serialVersionUID = 117944439661205L;
  
  private DocumentRef m_DocumentRef;
  private PaginationInfo m_PaginationInfo;
  private MaskInfo m_MaskInfo;
  private ChargeSearchCriteria m_ChargeSearchCriteria;
  
  /**
   * A null map is ignored. Each key is read on its own, and a field is overwritten only when its
   * entry is a non-null instance of the expected type. A missing key, a null value or a value of
   * another type leaves that field as it was, so calling this on a populated object merges rather
   * than resets.
   */
  public void fromMap(Map map)
  {
    if (map == null) {
      return;
    }
    Object value = null;
    

    value = map.get("DocumentRef");
    if ((value != null) && ((value instanceof DocumentRef))) {
      this.m_DocumentRef = ((DocumentRef)value);
    }
    value = map.get("PaginationInfo");
    if ((value != null) && ((value instanceof PaginationInfo))) {
      this.m_PaginationInfo = ((PaginationInfo)value);
    }
    value = map.get("MaskInfo");
    if ((value != null) && ((value instanceof MaskInfo))) {
      this.m_MaskInfo = ((MaskInfo)value);
    }
    value = map.get("ChargeSearchCriteria");
    if ((value != null) && ((value instanceof ChargeSearchCriteria))) {
      this.m_ChargeSearchCriteria = ((ChargeSearchCriteria)value);
    }
  }
  
  public Map toMap()
  {
    // Every call returns a new map holding all four keys, with null values for unset fields, so
    // fromMap on another instance given this map copies each field reference across.
    HashMap retMap = new HashMap();
    retMap.put("DocumentRef", this.m_DocumentRef);
    retMap.put("PaginationInfo", this.m_PaginationInfo);
    retMap.put("MaskInfo", this.m_MaskInfo);
    retMap.put("ChargeSearchCriteria", this.m_ChargeSearchCriteria);
    
    return retMap;
  }
  

  public DocumentRef getDocumentRef()
  {
    return this.m_DocumentRef;
  }
  
  public void setDocumentRef(DocumentRef value)
  {
    this.m_DocumentRef = value;
  }
  
  public PaginationInfo getPaginationInfo()
  {
    return this.m_PaginationInfo;
  }
  
  public void setPaginationInfo(PaginationInfo value)
  {
    this.m_PaginationInfo = value;
  }
  
  public MaskInfo getMaskInfo()
  {
    return this.m_MaskInfo;
  }
  
  public void setMaskInfo(MaskInfo value)
  {
    this.m_MaskInfo = value;
  }
  
  public ChargeSearchCriteria getChargeSearchCriteria()
  {
    return this.m_ChargeSearchCriteria;
  }
  
  public void setChargeSearchCriteria(ChargeSearchCriteria value)
  {
    this.m_ChargeSearchCriteria = value;
  }
  




  @Override
  public String toString()
  {
    // Output starts with the class name, "@" and the hex of hashCode, then one line per field,
    // each followed by a comma including the last, and ends with a closing brace on its own line.
    StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.abp.ChargeQueryServicesRetrieveBilledChargesAndCreditsListInputs@");
    buf.append(Integer.toHexString(hashCode()) + " {");
    buf.append("\nDocumentRef=");
    buf.append(this.m_DocumentRef == null ? "null" : this.m_DocumentRef.toString());
    buf.append(",");
    buf.append("\nPaginationInfo=");
    buf.append(this.m_PaginationInfo == null ? "null" : this.m_PaginationInfo.toString());
    buf.append(",");
    buf.append("\nMaskInfo=");
    buf.append(this.m_MaskInfo == null ? "null" : this.m_MaskInfo.toString());
    buf.append(",");
    buf.append("\nChargeSearchCriteria=");
    buf.append(this.m_ChargeSearchCriteria == null ? "null" : this.m_ChargeSearchCriteria.toString());
    buf.append(",");
    buf.append("\n}");
    
    return buf.toString();
  }
}
