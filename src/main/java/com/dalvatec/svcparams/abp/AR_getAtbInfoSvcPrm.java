/*
 * Typed parameter block for the AR_getAtbInfo service with a single slot, index 0, holding the
 * account id.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.AccountIdInfoDt;
import mellano.core.vo.EjbParamBlock;

public class AR_getAtbInfoSvcPrm extends EjbParamBlock {
    private static final long serialVersionUID = 8015759807127338493L;

    public AR_getAtbInfoSvcPrm() {
        super(new Class[] { AccountIdInfoDt.class }, "AR_getAtbInfo");
    }

    public void setAccountIdInfoDt(AccountIdInfoDt val) {
        super.setAt(0, val);
    }

    /**
     * The cast throws ClassCastException if slot 0 holds another type.
     */
    public AccountIdInfoDt getAccountIdInfoDt() {
        Object out = (AccountIdInfoDt) super.getAt(0);
        return (AccountIdInfoDt) out;
    }

}
