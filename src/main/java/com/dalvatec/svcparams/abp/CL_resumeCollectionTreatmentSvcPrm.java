/*
 * Keeps two request values in EjbParamBlock slots, ClEntityIdInfo at index 0 and
 * ActivityInformation at index 1. Setters write each slot through setAt, and getters read it
 * through getAt and cast it to the declared type.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ActivityInformation;
import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.core.vo.EjbParamBlock;

/**
 * Parameter block for the CL_resumeCollectionTreatment Service
 */
public class CL_resumeCollectionTreatmentSvcPrm extends EjbParamBlock {
    public CL_resumeCollectionTreatmentSvcPrm() {
        // The class order must keep matching the indices the accessors use. Swapping these two
        // entries would leave setClEntityIdInfo writing the slot listed for ActivityInformation.
        super(new Class[] {ClEntityIdInfo.class, 
                           ActivityInformation.class, 
                          }, "CL_resumeCollectionTreatment");

    }
    
   
    public void setClEntityIdInfo(ClEntityIdInfo val) {
        super.setAt(0, val);
    }
    
    public ClEntityIdInfo getClEntityIdInfo() {
        return (ClEntityIdInfo)super.getAt(0);
    }


    /**
     * The cast is where a mismatched value in slot 1 would surface, as a ClassCastException.
     */
    public ActivityInformation getActivityInformation() {
        return (ActivityInformation)super.getAt(1); 
    }
    
    public void setActivityInformation(ActivityInformation val) {
        super.setAt(1, val);
    }
}
