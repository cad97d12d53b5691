/*
 * Holds a billing arrangement id in slot 0 and an array of name entries in slot 1 for
 * "CM_updateBillingArrangementNameAddress".
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.BillingArrangementIdInfo;
import mellano.csm3g.datatypes.NameInfo;

public class CM_updateBillingArrangementNameAddressSvcPrm extends EjbParamBlock {
	private static final long serialVersionUID = 4142198354503122429L;

	public CM_updateBillingArrangementNameAddressSvcPrm() {
		super(new Class[] { BillingArrangementIdInfo.class,NameInfo[].class },
				"CM_updateBillingArrangementNameAddress");
	}

	public void setBillingArrangementIdInfo(
			BillingArrangementIdInfo pBillingArrangementIdInfo) {
		super.setAt(0, pBillingArrangementIdInfo);
	}

	public BillingArrangementIdInfo getBillingArrangementIdInfo() {
		return (BillingArrangementIdInfo) super.getAt(0);
	}

	public void setNameInfo(NameInfo[] pNameInfo) {
		super.setAt(1, pNameInfo);
	}

	/**
	 * The whole NameInfo array sits in one slot, so it is cast back as an array. A null slot value
	 * returns null, since casting null never fails.
	 */
	public NameInfo[] getNameInfo() {
		return (NameInfo[]) super.getAt(1);
	}
}
