/*
 * Keeps a ClEntityIdInfo in slot 0 and an ActivityInformation in slot 1 of EjbParamBlock. The
 * setters write these slots through setAt, and the getters read them through getAt and cast the
 * result back to the declared type.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ActivityInformation;
import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.core.vo.EjbParamBlock;

public class CL_requestRestoreFromSuspensionSvcPrm extends EjbParamBlock {
    public CL_requestRestoreFromSuspensionSvcPrm() {
        // The two classes appear in slot order, matching the indices 0 and 1 used by the accessors
        // below.
        super(new Class[] {ClEntityIdInfo.class, 
                           ActivityInformation.class, 
                          }, "CL_requestRestoreFromSuspension");
    }


    public ClEntityIdInfo getClEntityIdInfo() {
        return (ClEntityIdInfo)super.getAt(0);
    }
    
    public void setClEntityIdInfo(ClEntityIdInfo val) {
        super.setAt(0, val);
    }

    public ActivityInformation getActivityInformation() {
        return (ActivityInformation)super.getAt(1); 
    }
    
    public void setActivityInformation(ActivityInformation val) {
        super.setAt(1, val);
    }
}
