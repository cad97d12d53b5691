/*
 * Carries the two inputs of one request in EjbParamBlock slots: a ClEntityIdInfo at index 0 and an
 * ActivityInformation at index 1. Each setter stores its value through setAt, and the matching
 * getter reads it back through getAt and casts it to the slot's type.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ActivityInformation;
import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.core.vo.EjbParamBlock;

public class CL_requestCancellationSvcPrm extends EjbParamBlock {

    /**
     * Each class's position in this array is the index its accessor pair uses. Reordering the
     * array without changing those indices would put the slots out of step with the accessors.
     */
    public CL_requestCancellationSvcPrm() {
        super(new Class[] {ClEntityIdInfo.class,
                           ActivityInformation.class,
                          }, "CL_requestCancellation");
    }


    public void setClEntityIdInfo(ClEntityIdInfo val) {
        super.setAt(0, val);
    }

    public void setActivityInformation(ActivityInformation val) {
        super.setAt(1, val);
    }


    /**
     * A null from getAt passes the cast and comes back as null. A stored object of another type
     * makes the cast throw ClassCastException.
     */
    public ClEntityIdInfo getClEntityIdInfo() {
        return (ClEntityIdInfo)super.getAt(0);
    }


    public ActivityInformation getActivityInformation() {
        return (ActivityInformation)super.getAt(1);
    }


}
