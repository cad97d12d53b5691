/*
 * Parameter block for the CL_getReasonCodeListByActCode call, holding one RTActRsnInfo in slot 0.
 * The setter writes it through setAt, and the getter reads it through getAt and casts it.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.RTActRsnInfo;
import mellano.core.vo.EjbParamBlock;

public class CL_getReasonCodeListByActCodeSvcPrm extends EjbParamBlock{

	private static final long serialVersionUID = -6860449575492796931L;

	public CL_getReasonCodeListByActCodeSvcPrm(){
		super(new Class[]{RTActRsnInfo.class},"CL_getReasonCodeListByActCode");
	}
	
	public void setRTActRsnInfo(RTActRsnInfo val) {
		super.setAt(0,val);
	}

	/**
	 * The cast yields null for an empty slot and throws ClassCastException for a value of another
	 * type.
	 */
	public RTActRsnInfo getRTActRsnInfo() {
	    Object out = super.getAt(0);
		return (RTActRsnInfo)out;	    
	}	
	
}
