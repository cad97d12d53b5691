/*
 * Typed parameter block for the AR_createDispute service. Slot 0 holds the account id and slot 1
 * the dispute details. Each setter and getter reaches its slot through EjbParamBlock by that
 * index.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.AccountIdInfoDt;
import mellano.ar.datalayer.datatypes.DisputeDetailsDt;
import mellano.core.vo.EjbParamBlock;

public class AR_createDisputeSvcPrm extends EjbParamBlock {
    private static final long serialVersionUID = 8845957741853130237L;

    public AR_createDisputeSvcPrm() {
        // Indexes follow this array order.
        super(new Class[] { AccountIdInfoDt.class, DisputeDetailsDt.class },
                "AR_createDispute");
    }

    public void setAccountIdInfoDt(AccountIdInfoDt val) {
        super.setAt(0, val);
    }

    public AccountIdInfoDt getAccountIdInfoDt() {
        Object out = (AccountIdInfoDt) super.getAt(0);
        return (AccountIdInfoDt) out;
    }

    public void setDisputeDetailsDt(DisputeDetailsDt val) {
        super.setAt(1, val);
    }

    public DisputeDetailsDt getDisputeDetailsDt() {
        Object out = (DisputeDetailsDt) super.getAt(1);
        return (DisputeDetailsDt) out;
    }

}
