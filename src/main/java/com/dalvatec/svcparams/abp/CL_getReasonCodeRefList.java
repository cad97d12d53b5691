/*
 * Parameter block with no argument slots, passing the service name CL_getReasonCodeListByActCode
 * to the base class.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;

public class CL_getReasonCodeRefList extends EjbParamBlock{

	public CL_getReasonCodeRefList(){
		super(new Class[]{},"CL_getReasonCodeListByActCode");
	}
}
