/*
 * Keeps a CustomerIdInfo at slot 0, a CustomerBillingCycleInfo at slot 1 and an ActivityInfo at
 * slot 2 of EjbParamBlock. Values go in through setAt in the setters and come out through getAt
 * plus a cast in the getters.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.CustomerBillingCycleInfo;
import mellano.csm3g.datatypes.CustomerIdInfo;

public class CM_changeCustomerBillingCycleInfoSvcPrm extends EjbParamBlock {

    public CM_changeCustomerBillingCycleInfoSvcPrm() {
        // Classes appear in slot order, so the accessors' indices 0, 1 and 2 match their types.
        super(new Class[] { CustomerIdInfo.class,
                            CustomerBillingCycleInfo.class,
                            ActivityInfo.class
                          }, "CM_changeCustomerBillingCycleInfo");
    }


    public CustomerIdInfo getCustomerIdInfo() {
        return (CustomerIdInfo)super.getAt(0);
    }
    
    public void setCustomerIdInfo(CustomerIdInfo val) {
        super.setAt(0, val);
    }

    /**
     * A null from getAt passes the cast unchanged. A mismatched type in slot 1 throws
     * ClassCastException.
     */
    public CustomerBillingCycleInfo getCustomerBillingCycleInfo() {
        return (CustomerBillingCycleInfo)super.getAt(1);
    }

    public void setCustomerBillingCycleInfo(CustomerBillingCycleInfo val) {
        super.setAt(1, val);
    }


    public ActivityInfo getActivityInfo() {
        return (ActivityInfo)super.getAt(2);
    }
    
    public void setActivityInfo(ActivityInfo val) {
        super.setAt(2, val);
    }
}
