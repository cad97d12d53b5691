/*
 * Typed parameter block for "CL_calculateInstallments" with ClEntityIdInfo at index 0 and
 * InstallmentDetailsInfo at index 1. The getters fetch the slot as Object and then cast it, and
 * the setters store into the same indexes.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.cl.datatypes.InstallmentDetailsInfo;
import mellano.core.vo.EjbParamBlock;

/**
 * Parameter block for CL_calculateInstallments<br>
 * 
 */
public class CL_calculateInstallmentsSvcPrm extends EjbParamBlock{


	/**
	 * A fixed serialVersionUID keeps serialized parameter blocks of this class readable across
	 * builds.
	 */
	private static final long serialVersionUID = 1442955315623345661L;
	
	
	// /////////////////////////////////////////////////////////////////////////
	// constructors
	// /////////////////////////////////////////////////////////////////////////
	
	/**
	 * default constuctor
	 */
	public CL_calculateInstallmentsSvcPrm(){
		// The two slot types listed here, in this order, are the ones the getters cast to.
		super(new Class[]{
				ClEntityIdInfo.class,
				InstallmentDetailsInfo.class
		},
		"CL_calculateInstallments");
	}

	// /////////////////////////////////////////////////////////////////////////
	// getters/setters
	// /////////////////////////////////////////////////////////////////////////
	public void setClEntityIdInfo(ClEntityIdInfo val){
		super.setAt(0,val);
	}
	public ClEntityIdInfo getClEntityIdInfo(){
		Object out = super.getAt(0);
		return (ClEntityIdInfo)out;
	}

	public void setInstallmentDetailsInfo(InstallmentDetailsInfo val){
		super.setAt(1,val);
	}
	public InstallmentDetailsInfo getInstallmentDetailsInfo(){
		Object out = super.getAt(1);
		return (InstallmentDetailsInfo)out;
	}

	
}
