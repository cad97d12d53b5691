/*
 * Carries the four arguments of the call named "CM_changeNameAddressWithBar" as typed slots of an
 * EjbParamBlock. The constructor fixes the slot types and their order. Each getter and setter pair
 * reaches one slot by a fixed index, so callers fill the block through the setters and read it
 * back through the getters.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.AddressInfo;
import mellano.csm3g.datatypes.BillingArrangementIdInfo;
import mellano.csm3g.datatypes.NameInfo;

public class CM_changeNameAddressWithBarSvcPrm extends EjbParamBlock {
  public CM_changeNameAddressWithBarSvcPrm() {
    // The accessors below assume this order: billing arrangement id at 0, name at 1, address at 2
    // and activity at 3; reordering the list without changing their indices breaks the casts.
    super(new Class[] {
          BillingArrangementIdInfo.class,
          NameInfo.class,
          AddressInfo.class,
          ActivityInfo.class
          
    },"CM_changeNameAddressWithBar");
    
  }
  
  
  /** Getter for BillingArrangementIdInfo*/
  public BillingArrangementIdInfo getBillingArrangementIdInfo() {
    // The cast throws ClassCastException if slot 0 holds an object that is not a
    // BillingArrangementIdInfo.
    return (BillingArrangementIdInfo)super.getAt(0);
  }
  /** Setter for BillingArrangementIdInfo*/
  public void setBillingArrangementIdInfo(BillingArrangementIdInfo val) {
    super.setAt(0,val);
  }
  
  
  /** Getter for NameInfo*/
  public NameInfo getNameInfo() {
    return (NameInfo)super.getAt(1);
  }
  /** Setter for NameInfo*/
  public void setNameInfo(NameInfo val) {
    super.setAt(1,val);
  }
  
  
  /** Getter for AddressInfo*/
  public AddressInfo getAddressInfo() {
    return (AddressInfo)super.getAt(2);
  }
  /** Setter for AddressInfo*/
  public void setAddressInfo(AddressInfo val) {
    super.setAt(2,val);
  }
  
  
  /** Getter for ActivityInfo*/
  public ActivityInfo getActivityInfo() {
    return (ActivityInfo)super.getAt(3);
  }
  /** Setter for ActivityInfo*/
  public void setActivityInfo(ActivityInfo val) {
    super.setAt(3,val);
  }
  
  
}
