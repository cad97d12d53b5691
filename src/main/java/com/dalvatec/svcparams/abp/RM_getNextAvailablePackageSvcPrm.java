/*
 * Parameter block for RM_getNextAvailablePackage. It holds admin data at slot 0 and package search
 * criteria at slot 1, matching the order of the class array passed to the superclass.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.rm3g.interfaces.datatypes.AdminData;
import mellano.rm3g.interfaces.datatypes.AvailablePackageCriteriaSetData;

//
//Param Block For RM_getNextAvailablePackage
//

public class RM_getNextAvailablePackageSvcPrm extends EjbParamBlock {

    public RM_getNextAvailablePackageSvcPrm() {
        super(new Class[] {
            AdminData.class, AvailablePackageCriteriaSetData.class
        }, "RM_getNextAvailablePackage");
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
    public AvailablePackageCriteriaSetData getAvailablePackageData() {
        return (AvailablePackageCriteriaSetData)super.getAt(1);
    }

    public void setAvailablePackageData(AvailablePackageCriteriaSetData val) {
        super.setAt(1, val);
    }
}
