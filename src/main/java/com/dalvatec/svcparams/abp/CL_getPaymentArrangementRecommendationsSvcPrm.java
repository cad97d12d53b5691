/*
 * Parameter block for the CL_getPaymentArrangementRecommendations call with two slots: a
 * ClEntityIdInfo at index 0 and an ExtendedCriteriaInfo at index 1. Each setter writes its index
 * through setAt, and each getter reads it through getAt and casts it.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.cl.datatypes.ExtendedCriteriaInfo;
import mellano.core.vo.EjbParamBlock;

public class CL_getPaymentArrangementRecommendationsSvcPrm extends EjbParamBlock {
	

	private static final long serialVersionUID = 483136553724263933L;

	public CL_getPaymentArrangementRecommendationsSvcPrm() {

		// Slot indices follow this array's order, so the accessors' 0 and 1 must change if the
		// types are reordered.
		super(new Class[] { ClEntityIdInfo.class,ExtendedCriteriaInfo.class}, 
				"CL_getPaymentArrangementRecommendations");
	}
	

	public void setClEntityIdInfo(ClEntityIdInfo val) {
		super.setAt(0, val);
	}

	public ClEntityIdInfo getClEntityIdInfo() {
		Object out = super.getAt(0);
		return (ClEntityIdInfo) out;
	}
	
	public void setExtendedCriteriaInfo(ExtendedCriteriaInfo val) {
		super.setAt(1, val);
	}

	public ExtendedCriteriaInfo getExtendedCriteriaInfo() {
		Object out = super.getAt(1);
		return (ExtendedCriteriaInfo) out;
	}
}
