/*
 * Typed parameter block for the AR_deleteCredit service, built on EjbParamBlock. Slot 0 holds the
 * account id, slot 1 an array of credit note view items and slot 2 the lock info. Each setter and
 * getter reaches its slot by that index.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.AccountIdInfoDt;
import mellano.ar.datalayer.datatypes.CreditNoteViewItemScreenDt;
import mellano.ar.datalayer.datatypes.LockInfoDt;
import mellano.core.vo.EjbParamBlock;

public class AR_deleteCreditSvcPrm extends EjbParamBlock {
    private static final long serialVersionUID = -3507084793820889603L;

    public AR_deleteCreditSvcPrm() {
        // Indexes follow this array order; slot 1 is typed as an array.
        super(new Class[] { AccountIdInfoDt.class,
                CreditNoteViewItemScreenDt[].class, LockInfoDt.class },
                "AR_deleteCredit");
    }

    public void setAccountIdInfoDt(AccountIdInfoDt val) {
        super.setAt(0, val);
    }

    public AccountIdInfoDt getAccountIdInfoDt() {
        Object out = (AccountIdInfoDt) super.getAt(0);
        return (AccountIdInfoDt) out;
    }

    public void setCreditNoteViewItemScreenDt(CreditNoteViewItemScreenDt[] val) {
        super.setAt(1, val);
    }

    /**
     * Returns the whole array held in slot 1, or null if it was never set.
     */
    public CreditNoteViewItemScreenDt[] getCreditNoteViewItemScreenDt() {
        Object out = (CreditNoteViewItemScreenDt[]) super.getAt(1);
        return (CreditNoteViewItemScreenDt[]) out;
    }

    public void setLockInfoDt(LockInfoDt val) {
        super.setAt(2, val);
    }

    /**
     * Lock info sits at index 2.
     */
    public LockInfoDt getLockInfoDt() {
        Object out = (LockInfoDt) super.getAt(2);
        return (LockInfoDt) out;
    }
}
