/*
 * Parameter block for the CL_getAgencyInfo call, holding one AgencyKey in slot 0.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.AgencyKey;
import mellano.core.vo.EjbParamBlock;

public class CL_getAgencyInfoSvcPrm extends EjbParamBlock {
	
	public CL_getAgencyInfoSvcPrm(){	
		super(new Class[]{AgencyKey.class},"CL_getAgencyInfo");	 
	}
	
	public void setAgencyKey(AgencyKey val) {
		super.setAt(0,val);		
	}

	/**
	 * The cast returns null if the slot holds null and throws ClassCastException if it holds
	 * another type.
	 */
	public AgencyKey getAgencyKey(){
		return (AgencyKey)super.getAt(0);
	}

}
