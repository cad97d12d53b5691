/*
 * Holds four values in EjbParamBlock slots: SubscriberIdInfo at 0, PortOutInfo at 1,
 * ActivityDateInfo at 2 and ActivityInfo at 3. Each setter writes its slot through setAt, and the
 * matching getter reads it back through getAt and casts it to the declared type.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityDateInfo;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.PortOutInfo;
import mellano.csm3g.datatypes.SubscriberIdInfo;

public class CM_ceaseSubscriberSvcPrm extends EjbParamBlock {
    public CM_ceaseSubscriberSvcPrm() {
        // ActivityDateInfo comes before ActivityInfo here, so the date is index 2 and the activity
        // index 3. CM_changeLogicalResourceSvcPrm lists these two the other way round.
        super(new Class[] {SubscriberIdInfo.class,
                           PortOutInfo.class,
                           ActivityDateInfo.class,
                           ActivityInfo.class,
                           }, "CM_ceaseSubscriber");
    }


    public SubscriberIdInfo getSubscriberIdInfo() {
        return (SubscriberIdInfo)super.getAt(0);
    }
    
    public void setSubscriberIdInfo(SubscriberIdInfo val) {
        super.setAt(0, val);
    }

    public PortOutInfo getPortOutInfo() {
        return (PortOutInfo)super.getAt(1);
    }
    
    public void setPortOutInfo(PortOutInfo val) {
        super.setAt(1, val);
    }

    /**
     * Index 2 holds the date value here, not the ActivityInfo.
     */
    public ActivityDateInfo getActivityDateInfo() {
        return (ActivityDateInfo)super.getAt(2);
    }
    
    public void setActivityDateInfo(ActivityDateInfo val) {
        super.setAt(2, val);
    }

    /**
     * Reads slot 3. Another type stored there would throw ClassCastException at this cast.
     */
    public ActivityInfo getActivityInfo() {
        return (ActivityInfo)super.getAt(3);
    }
    
    public void setActivityInfo(ActivityInfo val) {
        super.setAt(3, val);
    }
}
