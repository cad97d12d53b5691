/*
 * Holds the offer key for "CM_getOfferDetails" in slot 0 of the base block.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.PCOfferPK;

public class CM_getOfferDetailsSvcPrm extends EjbParamBlock {
	/**
	 * Pins the Java serialization id instead of letting it be computed from the class shape.
	 */
	private static final long serialVersionUID = -2743657361733468675L;
	
	public CM_getOfferDetailsSvcPrm() {
		super(new Class[] { PCOfferPK.class }, "CM_getOfferDetails");
	}
	
	public void setPCOfferPK(PCOfferPK val) {
		super.setAt(0, val);
	}
	
	public PCOfferPK getPCOfferPK() {
		return (PCOfferPK) (super.getAt(0));
	}
}
