/*
 * Carries the fourteen arguments of the call named "CM_changeSubscriberServices". A subscriber id
 * sits at index 0 and an activity at index 13; between them are twelve array slots. Four of those
 * arrays share the SrvAgrInfo[] type: offers to add, to remove, to update the effective date and
 * to update the expiry date. Only the fixed index in each accessor tells those four apart. Callers
 * fill the slots through the setters, and each getter casts its slot back to the declared array
 * type.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.ChargeDistributionDetailsInfo;
import mellano.csm3g.datatypes.EventDistributionDetailsInfo;
import mellano.csm3g.datatypes.GuidingResourceInfo;
import mellano.csm3g.datatypes.LogicalResourceInfo;
import mellano.csm3g.datatypes.ParameterInfo;
import mellano.csm3g.datatypes.PhysicalResourceInfo;
import mellano.csm3g.datatypes.ResourceInfo;
import mellano.csm3g.datatypes.SrvAgrInfo;
import mellano.csm3g.datatypes.SubscriberIdInfo;
import mellano.csm3g.datatypes.UserGroupResourceInfo;

public class CM_changeSubscriberServicesSvcPrm extends EjbParamBlock {
  public CM_changeSubscriberServicesSvcPrm() {
    // Entries 1 to 4 are all SrvAgrInfo[]. Moving one, or changing an index in their accessors,
    // would still compile and cast, but offers would land in the wrong list. Every entry except
    // the first and last is an array type.
    super(new Class[] {
          SubscriberIdInfo.class,
          SrvAgrInfo[].class,
          SrvAgrInfo[].class,
          SrvAgrInfo[].class,
          SrvAgrInfo[].class,
          LogicalResourceInfo[].class,
          PhysicalResourceInfo[].class,
          ParameterInfo[].class,
          ChargeDistributionDetailsInfo[].class,
          EventDistributionDetailsInfo[].class,
          GuidingResourceInfo[].class,
          UserGroupResourceInfo[].class,
          ResourceInfo[].class,
          ActivityInfo.class
          
    },"CM_changeSubscriberServices");
    
  }
  
  
  /** Getter for SubscriberIdInfo*/
  public SubscriberIdInfo getSubscriberIdInfo() {
    return (SubscriberIdInfo)super.getAt(0);
  }
  /** Setter for SubscriberIdInfo*/
  public void setSubscriberIdInfo(SubscriberIdInfo val) {
    super.setAt(0,val);
  }
  
  
  /** Getter for OffersToAdd*/
  public SrvAgrInfo[] getOffersToAdd() {
    // Slot 1 is the first SrvAgrInfo[] entry.
    return (SrvAgrInfo[])super.getAt(1);
  }
  /** Setter for OffersToAdd*/
  public void setOffersToAdd(SrvAgrInfo[] val) {
    super.setAt(1,val);
  }
  
  
  /** Getter for OffersToRemove*/
  public SrvAgrInfo[] getOffersToRemove() {
    // Slot 2 is the second SrvAgrInfo[] entry.
    return (SrvAgrInfo[])super.getAt(2);
  }
  /** Setter for OffersToRemove*/
  public void setOffersToRemove(SrvAgrInfo[] val) {
    super.setAt(2,val);
  }
  
  
  /** Getter for OffersToUpdateEffDate*/
  public SrvAgrInfo[] getOffersToUpdateEffDate() {
    // Slot 3 is the third SrvAgrInfo[] entry.
    return (SrvAgrInfo[])super.getAt(3);
  }
  /** Setter for OffersToUpdateEffDate*/
  public void setOffersToUpdateEffDate(SrvAgrInfo[] val) {
    super.setAt(3,val);
  }
  
  
  /** Getter for OffersToUpdateExpDate*/
  public SrvAgrInfo[] getOffersToUpdateExpDate() {
    // Slot 4 is the last SrvAgrInfo[] entry; the next slot switches to LogicalResourceInfo[].
    return (SrvAgrInfo[])super.getAt(4);
  }
  /** Setter for OffersToUpdateExpDate*/
  public void setOffersToUpdateExpDate(SrvAgrInfo[] val) {
    super.setAt(4,val);
  }
  
  
  /** Getter for LogicalRscInfo*/
  public LogicalResourceInfo[] getLogicalRscInfo() {
    // Slots 5 and 6 hold logical and physical resource arrays, in that order.
    return (LogicalResourceInfo[])super.getAt(5);
  }
  /** Setter for LogicalRscInfo*/
  public void setLogicalRscInfo(LogicalResourceInfo[] val) {
    super.setAt(5,val);
  }
  
  
  /** Getter for PhysicalRscInfo*/
  public PhysicalResourceInfo[] getPhysicalRscInfo() {
    return (PhysicalResourceInfo[])super.getAt(6);
  }
  /** Setter for PhysicalRscInfo*/
  public void setPhysicalRscInfo(PhysicalResourceInfo[] val) {
    super.setAt(6,val);
  }
  
  
  /** Getter for ParamInfo*/
  public ParameterInfo[] getParamInfo() {
    // Slot 7 holds the ParameterInfo[] entry of the type list.
    return (ParameterInfo[])super.getAt(7);
  }
  /** Setter for ParamInfo*/
  public void setParamInfo(ParameterInfo[] val) {
    super.setAt(7,val);
  }
  
  
  /** Getter for ChargeDistributionDetailsInfo*/
  public ChargeDistributionDetailsInfo[] getChargeDistributionDetailsInfo() {
    return (ChargeDistributionDetailsInfo[])super.getAt(8);
  }
  /** Setter for ChargeDistributionDetailsInfo*/
  public void setChargeDistributionDetailsInfo(ChargeDistributionDetailsInfo[] val) {
    super.setAt(8,val);
  }
  
  
  /** Getter for EventDistributionDetailsInfo*/
  public EventDistributionDetailsInfo[] getEventDistributionDetailsInfo() {
    return (EventDistributionDetailsInfo[])super.getAt(9);
  }
  /** Setter for EventDistributionDetailsInfo*/
  public void setEventDistributionDetailsInfo(EventDistributionDetailsInfo[] val) {
    super.setAt(9,val);
  }
  
  
  /** Getter for GuidingResourceInfo*/
  public GuidingResourceInfo[] getGuidingResourceInfo() {
    // Slots 10 and 11 hold guiding and user group resource arrays.
    return (GuidingResourceInfo[])super.getAt(10);
  }
  /** Setter for GuidingResourceInfo*/
  public void setGuidingResourceInfo(GuidingResourceInfo[] val) {
    super.setAt(10,val);
  }
  
  
  /** Getter for UserGroupResourceInfo*/
  public UserGroupResourceInfo[] getUserGroupResourceInfo() {
    return (UserGroupResourceInfo[])super.getAt(11);
  }
  /** Setter for UserGroupResourceInfo*/
  public void setUserGroupResourceInfo(UserGroupResourceInfo[] val) {
    super.setAt(11,val);
  }
  
  
  /** Getter for ResourceRangeList*/
  public ResourceInfo[] getResourceRangeList() {
    // Slot 12 is declared ResourceInfo[], so the getter returns that array type.
    return (ResourceInfo[])super.getAt(12);
  }
  /** Setter for ResourceRangeList*/
  public void setResourceRangeList(ResourceInfo[] val) {
    super.setAt(12,val);
  }
  
  
  /** Getter for ActivityInfo*/
  public ActivityInfo getActivityInfo() {
    // Index 13 is the final entry of the fourteen-element type list.
    return (ActivityInfo)super.getAt(13);
  }
  /** Setter for ActivityInfo*/
  public void setActivityInfo(ActivityInfo val) {
    super.setAt(13,val);
  }  
}
