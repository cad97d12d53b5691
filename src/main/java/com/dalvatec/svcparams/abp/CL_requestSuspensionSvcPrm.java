/*
 * Holds two request values in EjbParamBlock slots, a ClEntityIdInfo at index 0 and an
 * ActivityInformation at index 1. Setters place them with setAt, and getters fetch them with getAt
 * and cast to each type.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ActivityInformation;
import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.core.vo.EjbParamBlock;

public class CL_requestSuspensionSvcPrm extends EjbParamBlock {

    public CL_requestSuspensionSvcPrm() {
        // The array order fixes the slot indices: ClEntityIdInfo is first, so it is 0.
        super(new Class[] {ClEntityIdInfo.class,
                           ActivityInformation.class,
                          }, "CL_requestSuspension");

    }


    public ClEntityIdInfo getClEntityIdInfo() {
        return (ClEntityIdInfo)super.getAt(0);
    }
    
    public void setClEntityIdInfo(ClEntityIdInfo val) {
        super.setAt(0, val);
    }
    
    /**
     * The cast fails only when getAt returns a non-null object that is not an ActivityInformation.
     */
    public ActivityInformation getActivityInformation() {
        return (ActivityInformation)super.getAt(1); 
    }
    
    public void setActivityInformation(ActivityInformation val) {
        super.setAt(1, val);
    }

}
