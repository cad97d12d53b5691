/*
 * Stores a CustomerIdInfo in slot 0 and an ActivityInfo in slot 1 of EjbParamBlock. Both are set
 * through setAt and read back through getAt with a cast to each type.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.CustomerIdInfo;

public class CM_cancelBillingCycleChangeRequestSvcPrm extends EjbParamBlock {
    public CM_cancelBillingCycleChangeRequestSvcPrm() {
        // This array's order fixes the indices the accessors use: CustomerIdInfo is 0 and
        // ActivityInfo is 1.
        super(new Class[] {CustomerIdInfo.class,
                          ActivityInfo.class,
                          }, "CM_cancelBillingCycleChangeRequest");
    }


    public CustomerIdInfo getCustomerIdInfo() {
        return (CustomerIdInfo)super.getAt(0);
    }
    
    public void setCustomerIdInfo(CustomerIdInfo val) {
        super.setAt(0, val);
    }

    /**
     * A null in slot 1 comes back as null. Any non-ActivityInfo object there throws
     * ClassCastException.
     */
    public ActivityInfo getActivityInfo() {
        return (ActivityInfo)super.getAt(1);
    }
    
    public void setActivityInfo(ActivityInfo val) {
        super.setAt(1, val);
    }
}
