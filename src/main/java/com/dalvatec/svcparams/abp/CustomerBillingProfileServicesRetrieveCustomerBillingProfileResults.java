/*
 * Carries the customer billing profiles returned by the profile query as an array, exchanged with
 * a map under "CustomerBillingProfile" or through the getter and setter.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.CustomerBillingProfile;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationResults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class CustomerBillingProfileServicesRetrieveCustomerBillingProfileResults
implements OperationResults, Mappable, Serializable
{
  private static final long serialVersionUID = 117945373303268L;
  
  /**
   * Stored and returned as the same array reference with no copy made; it may be null or empty.
   */
  private CustomerBillingProfile[] m_CustomerBillingProfile;
  
  public void fromMap(Map map)
  {
    if (map == null) {
      return;
    }
    Object value = null;
    

    value = map.get("CustomerBillingProfile");
    // Only a CustomerBillingProfile[] or an array of a subtype is accepted; a single profile or a
    // List leaves the field unchanged.
    if ((value != null) && ((value instanceof CustomerBillingProfile[]))) {
      this.m_CustomerBillingProfile = (CustomerBillingProfile[])value;
    }
  }
  
  public Map toMap()
  {
    HashMap retMap = new HashMap();
    retMap.put("CustomerBillingProfile", this.m_CustomerBillingProfile);
    
    return retMap;
  }
  

  public CustomerBillingProfile[] getCustomerBillingProfile()
  {
    return this.m_CustomerBillingProfile;
  }
  
  public void setCustomerBillingProfile(CustomerBillingProfile[] value)
  {
    this.m_CustomerBillingProfile = value;
  }
  




  @Override
  public String toString()
  {
    StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.abp.CustomerBillingProfileServicesRetrieveCustomerBillingProfileResults@");
    buf.append(Integer.toHexString(hashCode()) + " {");
    buf.append("\nCustomerBillingProfile=");
    // Prints the array's type and identity hash rather than each profile, since arrays do not
    // override toString.
    buf.append(this.m_CustomerBillingProfile == null ? "null" : this.m_CustomerBillingProfile.toString());
    buf.append(",");
    buf.append("\n}");
    
    return buf.toString();
  }
}
