/*
 * Parameter block for RM_getNextAvailableResource. It holds admin data at slot 0 and resource
 * search criteria at slot 1, matching the order of the class array passed to the superclass.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.rm3g.interfaces.datatypes.AdminData;
import mellano.rm3g.interfaces.datatypes.AvailableResourceCriteriaSetData;

//
//Param Block For RM_getNextAvailableResource
//

public class RM_getNextAvailableResourceSvcPrm extends EjbParamBlock {

    public RM_getNextAvailableResourceSvcPrm() {
        super(new Class[] {
            AdminData.class, AvailableResourceCriteriaSetData.class
        }, "RM_getNextAvailableResource");
    }
    
    public AdminData getAdminData() {
        return (AdminData)super.getAt(0);
    }

    public void setAdminData(AdminData val) {
        super.setAt(0, val);
    }
    
    /**
     * The accessor name differs from the type name, but it reads the same slot 1 that the setter
     * below writes.
     */
    public AvailableResourceCriteriaSetData getAvailableResourceData() {
        return (AvailableResourceCriteriaSetData)super.getAt(1);
    }

    public void setAvailableResourceData(AvailableResourceCriteriaSetData val) {
        super.setAt(1, val);
    }
}
