/*
 * Carries the three inputs of a CM_fullCustomerSetup call in an EjbParamBlock: FullCustomerInfo at
 * slot 0, FullFinancialInfo at slot 1 and FullSubscriberInfo at slot 2. The constructor registers
 * these types in that order with the operation name. Each getter casts, and each setter stores, at
 * the matching index.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;

public class CM_fullCustomerSetupSvcPrm extends EjbParamBlock {

    public CM_fullCustomerSetupSvcPrm() {
        // Reordering these three entries would misalign the accessors below.
        super(new Class[]{
                mellano.csm3g.datatypes.FullCustomerInfo.class,
                mellano.csm3g.datatypes.FullFinancialInfo.class,
                mellano.csm3g.datatypes.FullSubscriberInfo.class
        }, "CM_fullCustomerSetup");
    }

    public mellano.csm3g.datatypes.FullCustomerInfo getFullCustomerInfo() {
        return (mellano.csm3g.datatypes.FullCustomerInfo) super.getAt(0);
    }

    public void setFullCustomerInfo(mellano.csm3g.datatypes.FullCustomerInfo val) {
        super.setAt(0, val);
    }

    public mellano.csm3g.datatypes.FullFinancialInfo getFullFinancialInfo() {
        return (mellano.csm3g.datatypes.FullFinancialInfo) super.getAt(1);
    }

    public void setFullFinancialInfo(mellano.csm3g.datatypes.FullFinancialInfo val) {
        super.setAt(1, val);
    }

    public mellano.csm3g.datatypes.FullSubscriberInfo getFullSubscriberInfo() {
        return (mellano.csm3g.datatypes.FullSubscriberInfo) super.getAt(2);
    }

    public void setFullSubscriberInfo(mellano.csm3g.datatypes.FullSubscriberInfo val) {
        super.setAt(2, val);
    }
    
}
