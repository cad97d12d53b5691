/*
 * Parameter block for RM_invokePackageActivity. It holds admin data at slot 0 and the package
 * activity data at slot 1, in the order of the class array given to the superclass.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.rm3g.interfaces.datatypes.AdminData;
import mellano.rm3g.interfaces.datatypes.InvokePackageActData;

//
//Param Block For RM_invokePackageActivity
//

public class RM_invokePackageActivitySvcPrm extends EjbParamBlock {

    public RM_invokePackageActivitySvcPrm() {
        super(new Class[] {
            AdminData.class, InvokePackageActData.class
        }, "RM_invokePackageActivity");
    }
    
    public AdminData getAdminData() {
        return (AdminData)super.getAt(0);
    }

    public void setAdminData(AdminData val) {
        super.setAt(0, val);
    }
    
    /**
     * getPkgActData and setPkgActData both address slot 1, the InvokePackageActData entry.
     */
    public InvokePackageActData getPkgActData() {
        return (InvokePackageActData)super.getAt(1);
    }

    public void setPkgActData(InvokePackageActData val) {
        super.setAt(1, val);
    }
}
