/*
 * Parameter block for RM_getPoolList that holds a single AdminData value at slot 0, the only type
 * in its class array.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.rm3g.interfaces.datatypes.AdminData;

//
//Param Block For RM_getPoolList
//

public class RM_getPoolListSvcPrm extends EjbParamBlock {

	public RM_getPoolListSvcPrm() {
		super(new Class[] {
					AdminData.class
		}, "RM_getPoolList");
	}
	
	public AdminData getAdminData() {
		return (AdminData)super.getAt(0);
	}
	
	public void setAdminData(AdminData val) {
		super.setAt(0,val);
	}
}
