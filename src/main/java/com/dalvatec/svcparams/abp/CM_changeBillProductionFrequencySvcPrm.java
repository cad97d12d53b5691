/*
 * Wraps three values in EjbParamBlock slots: BillingArrangementIdInfo at 0,
 * BillProductionFrequencyInfo at 1 and ActivityInfo at 2. Setters write with setAt, and getters
 * read with getAt and cast to each slot's type.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.BillProductionFrequencyInfo;
import mellano.csm3g.datatypes.BillingArrangementIdInfo;

public class CM_changeBillProductionFrequencySvcPrm extends EjbParamBlock {
    public CM_changeBillProductionFrequencySvcPrm() {
        // The list order gives the indices 0, 1 and 2 used by the accessor pairs. Inserting a
        // class before ActivityInfo would move its slot and break the hard-coded index 2.
        super(new Class[] {BillingArrangementIdInfo.class,
                           BillProductionFrequencyInfo.class,
                           ActivityInfo.class,
                          }, "CM_changeBillProductionFrequency");
    }
    


    public BillingArrangementIdInfo getBillingArrangementIdInfo() {
        return (BillingArrangementIdInfo)super.getAt(0);
    }
    
    public void setBillingArrangementIdInfo(BillingArrangementIdInfo val) {
        super.setAt(0, val);
    }

    public BillProductionFrequencyInfo getBillProductionFrequencyInfo() {
        return (BillProductionFrequencyInfo)super.getAt(1);
    }
    
    public void setBillProductionFrequencyInfo(BillProductionFrequencyInfo val) {
        super.setAt(1, val);
    }

    /**
     * A null slot comes back as null. A non-ActivityInfo object in slot 2 throws
     * ClassCastException here.
     */
    public ActivityInfo getActivityInfo() {
        return (ActivityInfo)super.getAt(2);
    }

    public void setActivityInfo(ActivityInfo val) {
        super.setAt(2, val);
    }



}
