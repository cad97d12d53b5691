/*
 * Wraps the five inputs of a CM_createUnitAndGetIds call in an EjbParamBlock. The constructor
 * registers the slot types in order with the operation name, and each accessor pair reads or
 * writes one index with getAt and setAt. The inherited methods are called here without the super
 * prefix. Since this class does not override them, the calls resolve to the same base methods.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.BusinessEntityIdInfo;
import mellano.csm3g.datatypes.CustomerIdInfo;
import mellano.csm3g.datatypes.UnitInfo;

public class CM_createUnitAndGetIdsSvcPrm extends EjbParamBlock {

    public CM_createUnitAndGetIdsSvcPrm() {
        // UnitInfo is slot 0 and ActivityInfo slot 4; this block has no ActivityDateInfo slot.
        super(new Class[] {
                UnitInfo.class,
                mellano.csm3g.datatypes.CHArcInfo.class,
                mellano.csm3g.datatypes.CustomerIdInfo.class,
                mellano.csm3g.datatypes.BusinessEntityIdInfo.class,
                mellano.csm3g.datatypes.ActivityInfo.class,
        }, "CM_createUnitAndGetIds");
    }

    public UnitInfo getUnitInfo() {
        return (UnitInfo) getAt(0);
    }

    public void setUnitInfo(UnitInfo val) {
        setAt(0, val);
    }


    public mellano.csm3g.datatypes.CHArcInfo getCHArcInfo() {
        return (mellano.csm3g.datatypes.CHArcInfo) getAt(1);
    }

    public void setCHArcInfo(mellano.csm3g.datatypes.CHArcInfo val) {
        setAt(1, val);
    }

    public CustomerIdInfo getCustomerIdInfo() {
        return (CustomerIdInfo) getAt(2);
    }

    public void setCustomerIdInfo(CustomerIdInfo val) {
        setAt(2, val);
    }

    public BusinessEntityIdInfo getBusinessEntityIdInfo() {
        return (BusinessEntityIdInfo) getAt(3);
    }

    public void setBusinessEntityIdInfo(BusinessEntityIdInfo val) {
        setAt(3, val);
    }

    public ActivityInfo getActivityInfo() {
        return (ActivityInfo) getAt(4);
    }

    public void setActivityInfo(ActivityInfo val) {
        setAt(4, val);
    }


}
