/*
 * Puts a ClEntityIdInfo in slot 0 and an ActivityInformation in slot 1 of EjbParamBlock. Both
 * setters come before the getters in this class. Each getter reads its slot with getAt and casts
 * to the slot's type.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ActivityInformation;
import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.core.vo.EjbParamBlock;

/**
 * Parameter block for the CL_stopCollection Service
 */
public class CL_stopCollectionSvcPrm extends EjbParamBlock {

    public CL_stopCollectionSvcPrm() {
        // Slot indices follow this array's order: ClEntityIdInfo is 0 and ActivityInformation is
        // 1.
        super(new Class[] {ClEntityIdInfo.class,
                           ActivityInformation.class,
                          }, "CL_stopCollection");
    }


    public void setClEntityIdInfo(ClEntityIdInfo val) {
        super.setAt(0, val);
    }

    public void setActivityInformation(ActivityInformation val) {
        super.setAt(1, val);
    }


    public ClEntityIdInfo getClEntityIdInfo() {
        return (ClEntityIdInfo)super.getAt(0);
    }
    
    /**
     * A null from getAt passes through the cast unchanged. Another type in slot 1 throws
     * ClassCastException.
     */
    public ActivityInformation getActivityInformation() {
        return (ActivityInformation)super.getAt(1); 
    }


}
