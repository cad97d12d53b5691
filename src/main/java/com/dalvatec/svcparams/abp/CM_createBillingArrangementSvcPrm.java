/*
 * Carries the thirteen arguments of the call named "CM_createBillingArrangement". These are an
 * account id, external ids, arrangement and pay channel ids, name and address arrays, bill,
 * payment category, description and method details, and an activity with its date. Each accessor
 * pair reads or writes one slot at a fixed index taken from the constructor's type list.
 * ExternalIdInfo appears twice, so the index alone keeps the arrangement's and the pay channel's
 * external ids apart.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.AccountIdInfo;
import mellano.csm3g.datatypes.ActivityDateInfo;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.AddressInfo;
import mellano.csm3g.datatypes.BillingArrangementBillInfo;
import mellano.csm3g.datatypes.BillingArrangementIdInfo;
import mellano.csm3g.datatypes.ExternalIdInfo;
import mellano.csm3g.datatypes.NameInfo;
import mellano.csm3g.datatypes.PayChannelDescriptionInfo;
import mellano.csm3g.datatypes.PayChannelIdInfo;
import mellano.csm3g.datatypes.PayChannelPaymentCategoryInfo;
import mellano.csm3g.datatypes.PayChannelPaymentMethodInfo;

public class CM_createBillingArrangementSvcPrm extends EjbParamBlock {
  public CM_createBillingArrangementSvcPrm() {
    // ExternalIdInfo is declared at both index 1 and index 7. Entries 4 and 5 are array types, and
    // ActivityDateInfo closes the list at index 12.
    super(new Class[] {
          AccountIdInfo.class,
          ExternalIdInfo.class,
          BillingArrangementIdInfo.class,
          PayChannelIdInfo.class,
          NameInfo[].class,
          AddressInfo[].class,
          BillingArrangementBillInfo.class,
          ExternalIdInfo.class,
          PayChannelPaymentCategoryInfo.class,
          PayChannelDescriptionInfo.class,
          PayChannelPaymentMethodInfo.class,
          ActivityInfo.class,
          ActivityDateInfo.class
          
          
    },"CM_createBillingArrangement");
    
  }
  
  
  /** Getter for AccountIdInfo*/
  public AccountIdInfo getAccountIdInfo() {
    return (AccountIdInfo)super.getAt(0);
  }
  /** Setter for AccountIdInfo*/
  public void setAccountIdInfo(AccountIdInfo val) {
    super.setAt(0,val);
  }
  
  
  /** Getter for BillingArrangmentExternalIdInfo*/
  public ExternalIdInfo getBillingArrangmentExternalIdInfo() {
    // Index 1 is the first ExternalIdInfo entry; its twin at index 7 belongs to the pay channel
    // accessors.
    return (ExternalIdInfo)super.getAt(1);
  }
  /** Setter for BillingArrangmentExternalIdInfo*/
  public void setBillingArrangmentExternalIdInfo(ExternalIdInfo val) {
    super.setAt(1,val);
  }
  
  
  /** Getter for BillingArrangementIdInfo*/
  public BillingArrangementIdInfo getBillingArrangementIdInfo() {
    return (BillingArrangementIdInfo)super.getAt(2);
  }
  /** Setter for BillingArrangementIdInfo*/
  public void setBillingArrangementIdInfo(BillingArrangementIdInfo val) {
    super.setAt(2,val);
  }
  
  
  /** Getter for PayChannelIdInfo*/
  public PayChannelIdInfo getPayChannelIdInfo() {
    return (PayChannelIdInfo)super.getAt(3);
  }
  /** Setter for PayChannelIdInfo*/
  public void setPayChannelIdInfo(PayChannelIdInfo val) {
    super.setAt(3,val);
  }
  
  
  /** Getter for NameInfo*/
  public NameInfo[] getNameInfo() {
    // Slot 4 is declared as NameInfo[], so this returns the whole array and not one name.
    return (NameInfo[])super.getAt(4);
  }
  /** Setter for NameInfo*/
  public void setNameInfo(NameInfo[] val) {
    super.setAt(4,val);
  }
  
  
  /** Getter for AddressInfo*/
  public AddressInfo[] getAddressInfo() {
    // Slot 5 is declared as AddressInfo[], matching the array type the setter takes.
    return (AddressInfo[])super.getAt(5);
  }
  /** Setter for AddressInfo*/
  public void setAddressInfo(AddressInfo[] val) {
    super.setAt(5,val);
  }
  
  
  /** Getter for BillingArrangementBillInfo*/
  public BillingArrangementBillInfo getBillingArrangementBillInfo() {
    return (BillingArrangementBillInfo)super.getAt(6);
  }
  /** Setter for BillingArrangementBillInfo*/
  public void setBillingArrangementBillInfo(BillingArrangementBillInfo val) {
    super.setAt(6,val);
  }
  
  
  /** Getter for PayChannelExternalIdInfo*/
  public ExternalIdInfo getPayChannelExternalIdInfo() {
    // Index 7 is the second ExternalIdInfo entry. Using 1 here would still cast but would read the
    // arrangement's external id.
    return (ExternalIdInfo)super.getAt(7);
  }
  /** Setter for PayChannelExternalIdInfo*/
  public void setPayChannelExternalIdInfo(ExternalIdInfo val) {
    super.setAt(7,val);
  }
  
  
  /** Getter for PayChannelPaymentCategoryInfo*/
  public PayChannelPaymentCategoryInfo getPayChannelPaymentCategoryInfo() {
    return (PayChannelPaymentCategoryInfo)super.getAt(8);
  }
  /** Setter for PayChannelPaymentCategoryInfo*/
  public void setPayChannelPaymentCategoryInfo(PayChannelPaymentCategoryInfo val) {
    super.setAt(8,val);
  }
  
  
  /** Getter for PayChannelDescriptionInfo*/
  public PayChannelDescriptionInfo getPayChannelDescriptionInfo() {
    return (PayChannelDescriptionInfo)super.getAt(9);
  }
  /** Setter for PayChannelDescriptionInfo*/
  public void setPayChannelDescriptionInfo(PayChannelDescriptionInfo val) {
    super.setAt(9,val);
  }
  
  
  /** Getter for PayChannelPaymentMethodInfo*/
  public PayChannelPaymentMethodInfo getPayChannelPaymentMethodInfo() {
    // Slot 10 holds the payment method, after the category at 8 and the description at 9.
    return (PayChannelPaymentMethodInfo)super.getAt(10);
  }
  /** Setter for PayChannelPaymentMethodInfo*/
  public void setPayChannelPaymentMethodInfo(PayChannelPaymentMethodInfo val) {
    super.setAt(10,val);
  }
  
  
  /** Getter for ActivityInfo*/
  public ActivityInfo getActivityInfo() {
    return (ActivityInfo)super.getAt(11);
  }
  /** Setter for ActivityInfo*/
  public void setActivityInfo(ActivityInfo val) {
    super.setAt(11,val);
  }
  
  
  /** Getter for ActivityDateInfo*/
  public ActivityDateInfo getActivityDateInfo() {
    // ActivityDateInfo at index 12 follows ActivityInfo at 11 and is the last slot.
    return (ActivityDateInfo)super.getAt(12);
  }
  /** Setter for ActivityDateInfo*/
  public void setActivityDateInfo(ActivityDateInfo val) {
    super.setAt(12,val);
  }
  
  
}
