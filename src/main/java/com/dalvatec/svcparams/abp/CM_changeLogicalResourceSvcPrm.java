/*
 * Holds four values in EjbParamBlock slots: SubscriberIdInfo at 0, LogicalResourceInfo at 1,
 * ActivityInfo at 2 and ActivityDateInfo at 3. Setters write through setAt, and getters read
 * through getAt with a cast to each slot's type.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityDateInfo;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.LogicalResourceInfo;
import mellano.csm3g.datatypes.SubscriberIdInfo;

public class CM_changeLogicalResourceSvcPrm extends EjbParamBlock {

    public CM_changeLogicalResourceSvcPrm() {
        // ActivityInfo precedes ActivityDateInfo here, the reverse of CM_ceaseSubscriberSvcPrm, so
        // the activity is index 2 and the date index 3.
        super(new Class[] {SubscriberIdInfo.class,
                           LogicalResourceInfo.class,
                           ActivityInfo.class,
                           ActivityDateInfo.class,
                          }, "CM_changeLogicalResource");
    }


    public SubscriberIdInfo getSubscriberIdInfo() {
        return (SubscriberIdInfo)super.getAt(0);
    }
    
    public void setSubscriberIdInfo(SubscriberIdInfo val) {
        super.setAt(0, val);
    }

    /**
     * The name differs from the stored type: getNewLogicalResource and setNewLogicalResource use
     * the LogicalResourceInfo slot at index 1.
     */
    public LogicalResourceInfo getNewLogicalResource() {
        return (LogicalResourceInfo)super.getAt(1);
    }
    
    public void setNewLogicalResource(LogicalResourceInfo val) {
        super.setAt(1, val);
    }

    public ActivityInfo getActivityInfo() {
        return (ActivityInfo)super.getAt(2);
    }
    
    public void setActivityInfo(ActivityInfo val) {
        super.setAt(2, val);
    }

    /**
     * Index 3 is the date slot in this class. Using 2 would read the ActivityInfo and throw
     * ClassCastException.
     */
    public ActivityDateInfo getActivityDateInfo() {
        return (ActivityDateInfo)super.getAt(3);
    }
    
    public void setActivityDateInfo(ActivityDateInfo val) {
        super.setAt(3, val);
    }
    
}
