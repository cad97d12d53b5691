/*
 * Bundles three request values in EjbParamBlock slots: ClEntityIdInfo at 0, ActivityInformation at
 * 1 and CustomerCommunicationInfo at 2. Callers fill the slots through the setters, and the
 * getters read them back through getAt with a cast to each type, so the index in each accessor
 * pair must stay in step with the class order below.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ActivityInformation;
import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.cl.datatypes.CustomerCommunicationInfo;
import mellano.core.vo.EjbParamBlock;

public class CL_requestCustomerCommunicationSvcPrm extends EjbParamBlock {
    public CL_requestCustomerCommunicationSvcPrm() {
        // The classes are listed in slot order. A further value would be appended here and use the
        // next index, 3, in its accessors.
        super(new Class[] {ClEntityIdInfo.class, 
                           ActivityInformation.class, 
                           CustomerCommunicationInfo.class
                          }, "CL_requestCustomerCommunication");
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

    /**
     * Casting null never throws, so a null from getAt for slot 2 is returned as null.
     */
    public CustomerCommunicationInfo getCustomerCommunicationInfo() {
        return (CustomerCommunicationInfo)super.getAt(2);
    }
    
    public void setCustomerCommunicationInfo(CustomerCommunicationInfo val) {
        super.setAt(2, val);
    }
}
