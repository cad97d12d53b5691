/*
 * Parameter block for the CL_getPaymentArrangements call with two slots: a ClEntityIdInfo at index
 * 0 and a QueryConstraintsInfo at index 1. Each setter stores its value with setAt, and each
 * getter returns getAt cast to the slot's type.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.cl.datatypes.QueryConstraintsInfo;
import mellano.core.vo.EjbParamBlock;

public class CL_getPaymentArrangementsSvcPrm extends EjbParamBlock {

	private static final long serialVersionUID = -3780206356376732163L;

	public CL_getPaymentArrangementsSvcPrm() {

		// Position in this array gives each type its slot index, which the accessors below
		// hard-code.
		super(new Class[] { ClEntityIdInfo.class,QueryConstraintsInfo.class}, 
				"CL_getPaymentArrangements");
	}

	public void setClEntityIdInfo(ClEntityIdInfo val) {
		super.setAt(0, val);
	}

	public ClEntityIdInfo getClEntityIdInfo() {
		Object out = super.getAt(0);
		return (ClEntityIdInfo) out;
	}
	
	public void setQueryConstraintsInfo(QueryConstraintsInfo val) {
		super.setAt(1, val);
	}

	public QueryConstraintsInfo getQueryConstraintsInfo() {
		Object out = super.getAt(1);
		return (QueryConstraintsInfo) out;
	}
}
