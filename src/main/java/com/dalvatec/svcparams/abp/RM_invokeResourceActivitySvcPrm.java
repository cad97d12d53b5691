/*
 * Parameter block for RM_invokeResourceActivity. It holds admin data at slot 0 and the resource
 * activity data at slot 1, in the order of the class array given to the superclass.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.rm3g.interfaces.datatypes.AdminData;
import mellano.rm3g.interfaces.datatypes.InvokeResourceActData;

//
//Param Block For RM_invokeResourceActivity
//

public class RM_invokeResourceActivitySvcPrm extends EjbParamBlock {

    public RM_invokeResourceActivitySvcPrm() {
        super(new Class[] {
            AdminData.class, InvokeResourceActData.class
        }, "RM_invokeResourceActivity");
    }
    
    public AdminData getAdminData() {
        return (AdminData)super.getAt(0);
    }

    public void setAdminData(AdminData val) {
        super.setAt(0, val);
    }
    
    /**
     * getInvRscAct and setInvRscAct both address slot 1, the InvokeResourceActData entry.
     */
    public InvokeResourceActData getInvRscAct() {
        return (InvokeResourceActData)super.getAt(1);
    }

    public void setInvRscAct(InvokeResourceActData val) {
        super.setAt(1, val);
    }
}
