/*
 * Carries the four arguments of the call named "CM_changeSubscriberNameAddress" in typed
 * EjbParamBlock slots. The slots are a subscriber id, a name, an address and an activity. These
 * accessors call getAt and setAt without the super prefix; the class does not override them, so
 * this reaches the same inherited methods.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.AddressInfo;
import mellano.csm3g.datatypes.NameInfo;
import mellano.csm3g.datatypes.SubscriberIdInfo;

public class CM_changeSubscriberNameAddressSvcPrm extends EjbParamBlock {
  public CM_changeSubscriberNameAddressSvcPrm() {
    // The layout matches the billing arrangement name and address block, except that slot 0 holds
    // a SubscriberIdInfo.
    super(new Class[] {
          SubscriberIdInfo.class,
          NameInfo.class,
          AddressInfo.class,
          ActivityInfo.class
          
    },"CM_changeSubscriberNameAddress");
    
  }
  
  
  /** Getter for SubscriberIdInfo*/
  public SubscriberIdInfo getSubscriberIdInfo() {
    // Index 0 matches SubscriberIdInfo, the first entry of the type list.
    return (SubscriberIdInfo)getAt(0);
  }
  /** Setter for SubscriberIdInfo*/
  public void setSubscriberIdInfo(SubscriberIdInfo val) {
    setAt(0,val);
  }
  
  
  /** Getter for NameInfo*/
  public NameInfo getNameInfo() {
    return (NameInfo)getAt(1);
  }
  /** Setter for NameInfo*/
  public void setNameInfo(NameInfo val) {
    setAt(1,val);
  }
  
  
  /** Getter for AddressInfo*/
  public AddressInfo getAddressInfo() {
    return (AddressInfo)getAt(2);
  }
  /** Setter for AddressInfo*/
  public void setAddressInfo(AddressInfo val) {
    setAt(2,val);
  }
  
  
  /** Getter for ActivityInfo*/
  public ActivityInfo getActivityInfo() {
    return (ActivityInfo)getAt(3);
  }
  /** Setter for ActivityInfo*/
  public void setActivityInfo(ActivityInfo val) {
    setAt(3,val);
  }
  
  
}
