/*
 * Typed parameter block for "CL_forceCollection" with slots ClEntityIdInfo (0),
 * ActivityInformation (1), PolicyCodeInfo (2) and CategoryCodeInfo (3). All setters come first,
 * then all getters, and each pair uses the same index as its type's position in the constructor
 * array.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ActivityInformation;
import mellano.cl.datatypes.CategoryCodeInfo;
import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.cl.datatypes.PolicyCodeInfo;
import mellano.core.vo.EjbParamBlock;

/**
 * Parameter block for CL_forceCollection<br>
 * 
 */
public class CL_forceCollectionSvcPrm extends EjbParamBlock
{

	// /////////////////////////////////////////////////////////////////////////
	// constructors
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * default constuctor
	 */
	public CL_forceCollectionSvcPrm()
	{
		// Shares the first three slot types with CL_changePolicySvcPrm and adds CategoryCodeInfo
		// at index 3.
		super(new Class[] { ClEntityIdInfo.class, ActivityInformation.class, PolicyCodeInfo.class, CategoryCodeInfo.class }, "CL_forceCollection");
	}

	// /////////////////////////////////////////////////////////////////////////
	// getters/setters
	// /////////////////////////////////////////////////////////////////////////

	public void setClEntityIdInfo(ClEntityIdInfo val){
		  // The indexes 0 to 3 in these setters must match the getters below and the constructor
		  // order, or the getters' casts throw ClassCastException.
		  super.setAt(0,val);
	}
	public void setActivityInformation(ActivityInformation val){
		  super.setAt(1,val);
	}
	public void setPolicyCodeInfo(PolicyCodeInfo val){
		  super.setAt(2,val);
	}
	public void setCategoryCodeInfo(CategoryCodeInfo val){
		  super.setAt(3,val);
	}

	public ClEntityIdInfo getClEntityIdInfo(){
		  return (ClEntityIdInfo)super.getAt(0);
	}
	public ActivityInformation getActivityInformation(){
		  return (ActivityInformation)super.getAt(1);
	}
	public PolicyCodeInfo getPolicyCodeInfo(){
		  return (PolicyCodeInfo)super.getAt(2);
	}
	public CategoryCodeInfo getCategoryCodeInfo(){
		  return (CategoryCodeInfo)super.getAt(3);
	}

}
