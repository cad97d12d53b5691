/*
 * Parameter block for the CL_getEntityGeneralInfo call. Its single ClEntityIdInfo slot at index 0
 * is accessed through getAt and setAt, and the getter casts the stored value.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.core.vo.EjbParamBlock;

public class CL_getEntityGeneralInfoSvcPrm extends EjbParamBlock {
	
	public CL_getEntityGeneralInfoSvcPrm(){
		super(new Class[]{ClEntityIdInfo.class},"CL_getEntityGeneralInfo");
	}
	
	public ClEntityIdInfo getClEntityIdInfo()
	{
		return (ClEntityIdInfo)super.getAt(0);
	}
	public void setClEntityIdInfo(ClEntityIdInfo val)
	{
		super.setAt(0, val);
	}
}
