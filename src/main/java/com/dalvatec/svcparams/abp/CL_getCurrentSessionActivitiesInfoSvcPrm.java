/*
 * Parameter block for the CL_getCurrentSessionActivitiesInfo call. Its single ClEntityIdInfo slot
 * at index 0 is read and written through getAt and setAt.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.core.vo.EjbParamBlock;

public class CL_getCurrentSessionActivitiesInfoSvcPrm extends EjbParamBlock {
	
	public CL_getCurrentSessionActivitiesInfoSvcPrm()
	{
		super(new Class[]{ClEntityIdInfo.class},"CL_getCurrentSessionActivitiesInfo");
	}
	public ClEntityIdInfo getClEntityIdInfo() {
		return (ClEntityIdInfo)super.getAt(0);
	}
	
	public void setClEntityIdInfo(ClEntityIdInfo val) {
		super.setAt(0, val);
	}
	

}
