/*
 * Carries the three arguments of the call named "CM_changePaymentMethod": a pay channel id, its
 * new payment method and an activity. They sit in EjbParamBlock slots whose types and order the
 * constructor fixes, and each accessor pair reads or writes one slot by index.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.PayChannelIdInfo;
import mellano.csm3g.datatypes.PayChannelPaymentMethodInfo;

public class CM_changePaymentMethodSvcPrm extends EjbParamBlock {
  public CM_changePaymentMethodSvcPrm() {
    // The indices used below follow this list, so pay channel id is 0, payment method 1 and
    // activity 2.
    super(new Class[] {
          PayChannelIdInfo.class,
          PayChannelPaymentMethodInfo.class,
          ActivityInfo.class
          
          
    },"CM_changePaymentMethod");
    
  }
  
  
  /** Getter for PayChannelIdInfo*/
  public PayChannelIdInfo getPayChannelIdInfo() {
    return (PayChannelIdInfo)super.getAt(0);
  }
  /** Setter for PayChannelIdInfo*/
  public void setPayChannelIdInfo(PayChannelIdInfo val) {
    super.setAt(0,val);
  }
  
  
  /** Getter for PayChannelPaymentMethodInfo*/
  public PayChannelPaymentMethodInfo getPayChannelPaymentMethodInfo() {
    return (PayChannelPaymentMethodInfo)super.getAt(1);
  }
  /** Setter for PayChannelPaymentMethodInfo*/
  public void setPayChannelPaymentMethodInfo(PayChannelPaymentMethodInfo val) {
    super.setAt(1,val);
  }
  
  
  /** Getter for ActivityInfo*/
  public ActivityInfo getActivityInfo() {
    // The activity is the last slot here, at index 2, while in the name and address block it is at
    // 3.
    return (ActivityInfo)super.getAt(2);
  }
  /** Setter for ActivityInfo*/
  public void setActivityInfo(ActivityInfo val) {
    super.setAt(2,val);
  }
  
  
}
