/*
 * Holds the request for retrieving customer billing profiles: an array of profile references and a
 * mask, exchanged with a map under "CustomerBillingProfileRef" and "MaskInfo". fromMap and toMap
 * move both fields into and out of a map, while the accessors handle them one at a time.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.CustomerBillingProfileRef;
import mellano.abs.datatypes.MaskInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationInputs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class CustomerBillingProfileServicesRetrieveCustomerBillingProfileInputs
implements OperationInputs, Mappable, Serializable
{
  private static final long serialVersionUID = 117946106296773L;
  
  /**
   * The array reference is kept as given by the setter or the map, not copied, so later changes to
   * the caller's array show up here.
   */
  private CustomerBillingProfileRef[] m_CustomerBillingProfileRef;
  private MaskInfo m_MaskInfo;
  
  public void fromMap(Map map)
  {
    if (map == null) {
      return;
    }
    Object value = null;
    

    value = map.get("CustomerBillingProfileRef");
    // The array instanceof test accepts a CustomerBillingProfileRef[] or an array of a subtype. A
    // single reference that is not in an array is ignored, and the field keeps its value.
    if ((value != null) && ((value instanceof CustomerBillingProfileRef[]))) {
      this.m_CustomerBillingProfileRef = (CustomerBillingProfileRef[])value;
    }
    value = map.get("MaskInfo");
    if ((value != null) && ((value instanceof MaskInfo))) {
      this.m_MaskInfo = ((MaskInfo)value);
    }
  }
  
  public Map toMap()
  {
    HashMap retMap = new HashMap();
    retMap.put("CustomerBillingProfileRef", this.m_CustomerBillingProfileRef);
    retMap.put("MaskInfo", this.m_MaskInfo);
    
    return retMap;
  }
  

  public CustomerBillingProfileRef[] getCustomerBillingProfileRef()
  {
    return this.m_CustomerBillingProfileRef;
  }
  
  public void setCustomerBillingProfileRef(CustomerBillingProfileRef[] value)
  {
    this.m_CustomerBillingProfileRef = value;
  }
  
  public MaskInfo getMaskInfo()
  {
    return this.m_MaskInfo;
  }
  
  public void setMaskInfo(MaskInfo value)
  {
    this.m_MaskInfo = value;
  }
  


  @Override
  public String toString()
  {
    StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.abp.CustomerBillingProfileServicesRetrieveCustomerBillingProfileInputs@");
    buf.append(Integer.toHexString(hashCode()) + " {");
    buf.append("\nCustomerBillingProfileRef=");
    // Arrays use the default Object toString, so this prints the array's type and hash rather than
    // the references inside it.
    buf.append(this.m_CustomerBillingProfileRef == null ? "null" : this.m_CustomerBillingProfileRef.toString());
    buf.append(",");
    buf.append("\nMaskInfo=");
    buf.append(this.m_MaskInfo == null ? "null" : this.m_MaskInfo.toString());
    buf.append(",");
    buf.append("\n}");
    
    return buf.toString();
  }
}
