/*
 * Typed parameter block for "CL_assignCSR" with slots ClEntityIdInfo (0), ActivityInformation (1)
 * and CollectorGroupCodeInfo (2). All setters are grouped before all getters, and each pair uses
 * the same index as the type's position in the constructor array.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ActivityInformation;
import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.cl.datatypes.CollectorGroupCodeInfo;
import mellano.core.vo.EjbParamBlock;

/**
 * Parameter block for CL_assignCSR<br>
 * 
 */
public class CL_assignCSRSvcPrm extends EjbParamBlock
{

	// /////////////////////////////////////////////////////////////////////////
	// constructors
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * default constuctor
	 */
	public CL_assignCSRSvcPrm()
	{
		// The class array and the index literals in the accessors must stay in step; moving a type
		// here without updating its setAt/getAt index breaks the casts.
		super(new Class[] { ClEntityIdInfo.class, ActivityInformation.class, CollectorGroupCodeInfo.class }, "CL_assignCSR");
	}

	// /////////////////////////////////////////////////////////////////////////
	// getters/setters
	// /////////////////////////////////////////////////////////////////////////

	public void setClEntityIdInfo(ClEntityIdInfo val){
		  // The index 0 here must match ClEntityIdInfo's position in the constructor array, just
		  // as getClEntityIdInfo reads it.
		  super.setAt(0,val);
	}
	public void setActivityInformation(ActivityInformation val){
		  super.setAt(1,val);
	}
	public void setCollectorGroupCodeInfo(CollectorGroupCodeInfo val){
		  super.setAt(2,val);
	}

	public ClEntityIdInfo getClEntityIdInfo(){
		  return (ClEntityIdInfo)super.getAt(0);
	}
	public ActivityInformation getActivityInformation(){
		  return (ActivityInformation)super.getAt(1);
	}
	public CollectorGroupCodeInfo getCollectorGroupCodeInfo(){
		  return (CollectorGroupCodeInfo)super.getAt(2);
	}

}
