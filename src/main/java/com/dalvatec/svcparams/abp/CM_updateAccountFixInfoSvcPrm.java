/*
 * Holds an account id, collection fix details and activity info in slots 0, 1 and 2 for
 * "CM_updateAccountFixInfo". Each setter writes the same index its matching getter reads. That
 * index follows the type's position in the class array given to the base constructor.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.AccountCollectionFixInfo;
import mellano.csm3g.datatypes.AccountIdInfo;
import mellano.csm3g.datatypes.ActivityInfo;

public class CM_updateAccountFixInfoSvcPrm extends EjbParamBlock {
	/**
	 * Pins the Java serialization id instead of letting it be computed from the class shape.
	 */
	private static final long serialVersionUID = -1272381987966042627L;

	public CM_updateAccountFixInfoSvcPrm() {
		super(new Class[] { AccountIdInfo.class, AccountCollectionFixInfo.class, ActivityInfo.class  },
				"CM_updateAccountFixInfo");
	}

	public void setAccountIdInfo(AccountIdInfo pAccountIdInfo) {
		super.setAt(0, pAccountIdInfo);
	}

	public AccountIdInfo getAccountIdInfo() {
		return (AccountIdInfo) super.getAt(0);
	}

	public void setAccountCollectionFixInfo(AccountCollectionFixInfo pAccountCollectionFixInfo) {
		super.setAt(1, pAccountCollectionFixInfo);
	}

	public AccountCollectionFixInfo getAccountCollectionFixInfo() {
		return (AccountCollectionFixInfo) super.getAt(1);
	}

	public void setActivityInfo(ActivityInfo pActivityInfo) {
		super.setAt(2, pActivityInfo);
	}

	public ActivityInfo getActivityInfo() {
		return (ActivityInfo) super.getAt(2);
	}
}
