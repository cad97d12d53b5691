/*
 * Carries the same three slots as the plain payment method block, in the same order, but registers
 * them under the call name "CM_changePaymentMethodWithBar". Callers set the pay channel id,
 * payment method and activity through the setters before the block is used.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.PayChannelIdInfo;
import mellano.csm3g.datatypes.PayChannelPaymentMethodInfo;

public class CM_changePaymentMethodWithBarSvcPrm extends EjbParamBlock {
  public CM_changePaymentMethodWithBarSvcPrm() {
    // The type list is identical to CM_changePaymentMethodSvcPrm, so only the name string passed
    // with it tells the two blocks apart.
    super(new Class[] {
          PayChannelIdInfo.class,
          PayChannelPaymentMethodInfo.class,
          ActivityInfo.class
          
          
    },"CM_changePaymentMethodWithBar");
    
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
    // Index 2 matches the third entry of the type list above.
    return (ActivityInfo)super.getAt(2);
  }
  /** Setter for ActivityInfo*/
  public void setActivityInfo(ActivityInfo val) {
    super.setAt(2,val);
  }
  
  
}
