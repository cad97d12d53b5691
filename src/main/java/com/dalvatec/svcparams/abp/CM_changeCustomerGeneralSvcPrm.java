/*
 * Holds three values in EjbParamBlock slots: CustomerIdInfo at 0, CustomerGeneralInfo at 1 and
 * ActivityInfo at 2. The getters and setters call the inherited getAt and setAt directly, with a
 * cast on the way out.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.CustomerGeneralInfo;
import mellano.csm3g.datatypes.CustomerIdInfo;

public class CM_changeCustomerGeneralSvcPrm extends EjbParamBlock {
    
    public CM_changeCustomerGeneralSvcPrm() {
        // The array order sets the slot indices that the accessors below hard-code.
        super(new Class[] {CustomerIdInfo.class,
                          CustomerGeneralInfo.class,
                          ActivityInfo.class,
                          }, "CM_changeCustomerGeneral");
    }
    
    
    /**
     * Calls getAt without super. This reaches the inherited method because the class does not
     * override it.
     */
    public CustomerIdInfo getCustomerIdInfo() {
        return (CustomerIdInfo)getAt(0);
    }
    
    public void setCustomerIdInfo(CustomerIdInfo val) {
        setAt(0, val);
    }
    
    /**
     * Another type stored in slot 1 would throw ClassCastException at this cast. A null is
     * returned as null.
     */
    public CustomerGeneralInfo getCustomerGeneralInfo() {
        return (CustomerGeneralInfo)getAt(1);
    }
    
    public void setCustomerGeneralInfo(CustomerGeneralInfo val) {
        setAt(1, val);
    }
    
    public ActivityInfo getActivityInfo() {
        return (ActivityInfo)getAt(2);
    }
    
    public void setActivityInfo(ActivityInfo val) {
        setAt(2, val);
    }
}
