/*
 * Stores a PayChannelIdInfo at index 0, a PayChannelDescriptionInfo at index 1 and an ActivityInfo
 * at index 2 of EjbParamBlock. Setters place values with setAt, and getters fetch them with getAt
 * and cast back.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.PayChannelDescriptionInfo;
import mellano.csm3g.datatypes.PayChannelIdInfo;

public class CM_changeDescriptionSvcPrm extends EjbParamBlock {
    public CM_changeDescriptionSvcPrm() {
        // The accessor indices 0 to 2 follow this array's order, so reordering it would misalign
        // them.
        super(new Class[] {PayChannelIdInfo.class,
                           PayChannelDescriptionInfo.class,
                           ActivityInfo.class,
                          }, "CM_changeDescription");
    }


    public PayChannelIdInfo getPayChannelIdInfo() {
        return (PayChannelIdInfo)super.getAt(0);
    }
    
    public void setPayChannelIdInfo(PayChannelIdInfo val) {
        super.setAt(0, val);
    }

    /**
     * A null slot comes back as null. A mismatched type in slot 1 throws ClassCastException.
     */
    public PayChannelDescriptionInfo getPayChannelDescriptionInfo() {
        return (PayChannelDescriptionInfo)super.getAt(1);
    }
    
    public void setPayChannelDescriptionInfo(PayChannelDescriptionInfo val) {
        super.setAt(1, val);
    }

    public ActivityInfo getActivityInfo() {
        return (ActivityInfo)super.getAt(2);
    }
    
    public void setActivityInfo(ActivityInfo val) {
        super.setAt(2, val);
    }
}
