/*
 * Holds the request for listing a customer's cycle periods, and exchanges it with a map whose keys
 * are positional names rather than type names. The key arg0 maps to the billing profile reference,
 * arg1 to the date range, arg2 to the mask and arg3 to the pagination. The getters and setters use
 * the same argN names. fromMap, toMap, the accessors and toString must all keep this pairing,
 * because fromMap drops a value found under the wrong key when its type check fails.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.CustomerBillingProfileRef;
import mellano.abs.datatypes.DateRange;
import mellano.abs.datatypes.MaskInfo;
import mellano.abs.datatypes.PaginationInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationInputs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class CustomerBillingProfileServicesRetrieveCustomerCyclePeriodListInputs
implements OperationInputs, Mappable, Serializable
{
  /**
   * Fixed id; changing it stops older serialized instances from being read.
   */
  private static final long serialVersionUID = 117945152056758L;
  
  /**
   * Fields are declared in the order arg3, arg1, arg0, arg2, which is also the order of lookups
   * and output. The argument number, not this order, decides each key.
   */
  private PaginationInfo m_PaginationInfo;
  private DateRange m_DateRange;
  private CustomerBillingProfileRef m_CustomerBillingProfileRef;
  private MaskInfo m_MaskInfo;
  
  public void fromMap(Map map)
  {
    if (map == null) {
      return;
    }
    Object value = null;
    

    // For example, a map {arg0=profileRef, arg3=paginationInfo} sets those two fields and leaves
    // the date range and mask as they were. A DateRange put under "arg3" fails the PaginationInfo
    // check and is ignored.
    value = map.get("arg3");
    if ((value != null) && ((value instanceof PaginationInfo))) {
      this.m_PaginationInfo = ((PaginationInfo)value);
    }
    value = map.get("arg1");
    if ((value != null) && ((value instanceof DateRange))) {
      this.m_DateRange = ((DateRange)value);
    }
    value = map.get("arg0");
    if ((value != null) && ((value instanceof CustomerBillingProfileRef))) {
      this.m_CustomerBillingProfileRef = ((CustomerBillingProfileRef)value);
    }
    value = map.get("arg2");
    if ((value != null) && ((value instanceof MaskInfo))) {
      this.m_MaskInfo = ((MaskInfo)value);
    }
  }
  
  public Map toMap()
  {
    HashMap retMap = new HashMap();
    retMap.put("arg3", this.m_PaginationInfo);
    retMap.put("arg1", this.m_DateRange);
    retMap.put("arg0", this.m_CustomerBillingProfileRef);
    retMap.put("arg2", this.m_MaskInfo);
    
    return retMap;
  }
  

  public PaginationInfo getArg3()
  {
    return this.m_PaginationInfo;
  }
  
  public void setArg3(PaginationInfo value)
  {
    this.m_PaginationInfo = value;
  }
  
  public DateRange getArg1()
  {
    return this.m_DateRange;
  }
  
  public void setArg1(DateRange value)
  {
    this.m_DateRange = value;
  }
  
  public CustomerBillingProfileRef getArg0()
  {
    return this.m_CustomerBillingProfileRef;
  }
  
  public void setArg0(CustomerBillingProfileRef value)
  {
    this.m_CustomerBillingProfileRef = value;
  }
  
  public MaskInfo getArg2()
  {
    return this.m_MaskInfo;
  }
  
  public void setArg2(MaskInfo value)
  {
    this.m_MaskInfo = value;
  }
  





  @Override
  public String toString()
  {
    StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.abp.CustomerBillingProfileServicesRetrieveCustomerCyclePeriodListInputs@");
    buf.append(Integer.toHexString(hashCode()) + " {");
    buf.append("\narg3=");
    buf.append(this.m_PaginationInfo == null ? "null" : this.m_PaginationInfo.toString());
    buf.append(",");
    buf.append("\narg1=");
    buf.append(this.m_DateRange == null ? "null" : this.m_DateRange.toString());
    buf.append(",");
    buf.append("\narg0=");
    buf.append(this.m_CustomerBillingProfileRef == null ? "null" : this.m_CustomerBillingProfileRef.toString());
    buf.append(",");
    buf.append("\narg2=");
    buf.append(this.m_MaskInfo == null ? "null" : this.m_MaskInfo.toString());
    buf.append(",");
    buf.append("\n}");
    
    return buf.toString();
  }
}
