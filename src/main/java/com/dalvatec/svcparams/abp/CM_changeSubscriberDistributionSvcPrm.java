/*
 * Carries the seven arguments of the call named "CM_changeSubscriberDistribution". These are a
 * subscriber id, three pay channel ids, arrays of charge and event distribution details, and an
 * activity. Each accessor pair reads or writes one slot at a fixed index set by the constructor's
 * type list. Three slots share the PayChannelIdInfo type, so the index alone decides which pay
 * channel a value lands in.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.ChargeDistributionDetailsInfo;
import mellano.csm3g.datatypes.EventDistributionDetailsInfo;
import mellano.csm3g.datatypes.PayChannelIdInfo;
import mellano.csm3g.datatypes.SubscriberIdInfo;

public class CM_changeSubscriberDistributionSvcPrm extends EjbParamBlock {
  public CM_changeSubscriberDistributionSvcPrm() {
    // Slots 1, 2 and 3 all have the type PayChannelIdInfo. A wrong index in one of their accessors
    // would still compile and cast without error, so keep the accessors matched to 1, 2 and 3 as
    // below.
    super(new Class[] {
          SubscriberIdInfo.class,
          PayChannelIdInfo.class,
          PayChannelIdInfo.class,
          PayChannelIdInfo.class,
          ChargeDistributionDetailsInfo[].class,
          EventDistributionDetailsInfo[].class,
          ActivityInfo.class
          
    },"CM_changeSubscriberDistribution");
    
  }
  
  
  /** Getter for SubscriberIdInfo*/
  public SubscriberIdInfo getSubscriberIdInfo() {
    return (SubscriberIdInfo)super.getAt(0);
  }
  /** Setter for SubscriberIdInfo*/
  public void setSubscriberIdInfo(SubscriberIdInfo val) {
    super.setAt(0,val);
  }
  
  
  /** Getter for DefaultOCPayChannel*/
  public PayChannelIdInfo getDefaultOCPayChannel() {
    // Slot 1 is the first of the three PayChannelIdInfo entries.
    return (PayChannelIdInfo)super.getAt(1);
  }
  /** Setter for DefaultOCPayChannel*/
  public void setDefaultOCPayChannel(PayChannelIdInfo val) {
    super.setAt(1,val);
  }
  
  
  /** Getter for DefaultRCPayChannelIdInfo*/
  public PayChannelIdInfo getDefaultRCPayChannelIdInfo() {
    // Slot 2 is the second PayChannelIdInfo entry.
    return (PayChannelIdInfo)super.getAt(2);
  }
  /** Setter for DefaultRCPayChannelIdInfo*/
  public void setDefaultRCPayChannelIdInfo(PayChannelIdInfo val) {
    super.setAt(2,val);
  }
  
  
  /** Getter for PrimaryEventPayChannelIdInfo*/
  public PayChannelIdInfo getPrimaryEventPayChannelIdInfo() {
    // Slot 3 is the third PayChannelIdInfo entry.
    return (PayChannelIdInfo)super.getAt(3);
  }
  /** Setter for PrimaryEventPayChannelIdInfo*/
  public void setPrimaryEventPayChannelIdInfo(PayChannelIdInfo val) {
    super.setAt(3,val);
  }
  
  
  /** Getter for ChargeDistributionDetailsInfo*/
  public ChargeDistributionDetailsInfo[] getChargeDistributionDetailsInfo() {
    // Slot 4 is declared as an array type, so the cast is to ChargeDistributionDetailsInfo[] and
    // not to a single element.
    return (ChargeDistributionDetailsInfo[])super.getAt(4);
  }
  /** Setter for ChargeDistributionDetailsInfo*/
  public void setChargeDistributionDetailsInfo(ChargeDistributionDetailsInfo[] val) {
    super.setAt(4,val);
  }
  
  
  /** Getter for EventDistributionDetailsInfo*/
  public EventDistributionDetailsInfo[] getEventDistributionDetailsInfo() {
    return (EventDistributionDetailsInfo[])super.getAt(5);
  }
  /** Setter for EventDistributionDetailsInfo*/
  public void setEventDistributionDetailsInfo(EventDistributionDetailsInfo[] val) {
    super.setAt(5,val);
  }
  
  
  /** Getter for ActivityInfo*/
  public ActivityInfo getActivityInfo() {
    // The activity comes last, at index 6, after the two array slots.
    return (ActivityInfo)super.getAt(6);
  }
  /** Setter for ActivityInfo*/
  public void setActivityInfo(ActivityInfo val) {
    super.setAt(6,val);
  }
  
  
}
