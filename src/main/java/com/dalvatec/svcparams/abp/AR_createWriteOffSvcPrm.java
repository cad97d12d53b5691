/*
 * Typed parameter block for the AR_createWriteOff service, built on EjbParamBlock. Slot 0 holds
 * the account id, slot 1 the write-off details and slot 2 the lock info. Each setter and getter
 * reaches its slot by that index.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.AccountIdInfoDt;
import mellano.ar.datalayer.datatypes.LockInfoDt;
import mellano.ar.datalayer.datatypes.WriteOffDetailsScreenDt;
import mellano.core.vo.EjbParamBlock;

public class AR_createWriteOffSvcPrm extends EjbParamBlock {
    private static final long serialVersionUID = -3019303380544012803L;

    public AR_createWriteOffSvcPrm() {
        // Indexes follow this array order; reordering it means changing every accessor.
        super(
                new Class[] { AccountIdInfoDt.class,
                        WriteOffDetailsScreenDt.class, LockInfoDt.class },
                "AR_createWriteOff");
    }

    public void setAccountIdInfoDt(AccountIdInfoDt val) {
        super.setAt(0, val);
    }

    public AccountIdInfoDt getAccountIdInfoDt() {
        Object out = (AccountIdInfoDt) super.getAt(0);
        return (AccountIdInfoDt) out;
    }

    public void setWriteOffDetailsScreenDt(WriteOffDetailsScreenDt val) {
        super.setAt(1, val);
    }

    /**
     * The cast throws ClassCastException if slot 1 holds another type; a null slot gives null.
     */
    public WriteOffDetailsScreenDt getWriteOffDetailsScreenDt() {
        Object out = (WriteOffDetailsScreenDt) super.getAt(1);
        return (WriteOffDetailsScreenDt) out;
    }

    public void setLockInfoDt(LockInfoDt val) {
        super.setAt(2, val);
    }

    /**
     * Lock info is the last slot, index 2.
     */
    public LockInfoDt getLockInfoDt() {
        Object out = (LockInfoDt) super.getAt(2);
        return (LockInfoDt) out;
    }

}
