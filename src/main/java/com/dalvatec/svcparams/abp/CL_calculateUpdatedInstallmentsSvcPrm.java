/*
 * Typed parameter block for "CL_calculateUpdatedInstallments" with the same slot layout as
 * CL_calculateInstallmentsSvcPrm: ClEntityIdInfo at index 0 and InstallmentDetailsInfo at index 1.
 * Only the name passed to the base constructor differs.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.cl.datatypes.InstallmentDetailsInfo;
import mellano.core.vo.EjbParamBlock;

/**
 * Parameter block for CL_calculateUpdatedInstallments<br>
 * 
 */
public class CL_calculateUpdatedInstallmentsSvcPrm extends EjbParamBlock{


	/**
	 * A fixed serialVersionUID keeps Java serialization compatible between builds; changing it
	 * breaks reading older serialized blocks.
	 */
	private static final long serialVersionUID = -6501394427058209283L;
	
	
	// /////////////////////////////////////////////////////////////////////////
	// constructors
	// /////////////////////////////////////////////////////////////////////////
	
	/**
	 * default constuctor
	 */
	public CL_calculateUpdatedInstallmentsSvcPrm(){
		// The array order defines the indexes 0 and 1 used below.
		super(new Class[]{
				ClEntityIdInfo.class,
				InstallmentDetailsInfo.class
		},
		"CL_calculateUpdatedInstallments");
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
