/*
 * Parameter block for the CL_getPaymentArrangementById call, holding one PaymentArrangementIdInfo
 * in slot 0. It is stored with setAt and returned with getAt plus a cast.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.PaymentArrangementIdInfo;
import mellano.core.vo.EjbParamBlock;

public class CL_getPaymentArrangementByIdSvcPrm extends EjbParamBlock {

	/**
	 * Under Java serialization this fixes the class version, so changing it stops earlier
	 * serialized instances from being read.
	 */
	private static final long serialVersionUID = 1442473268582923773L;

	public CL_getPaymentArrangementByIdSvcPrm() {

		super(new Class[] { PaymentArrangementIdInfo.class },
				"CL_getPaymentArrangementById");
	}
	

	public void setPaymentArrangementIdInfo(PaymentArrangementIdInfo val) {
		super.setAt(0, val);
	}

	public PaymentArrangementIdInfo getPaymentArrangementIdInfo() {
		Object out = super.getAt(0);
		return (PaymentArrangementIdInfo) out;
	}
}
