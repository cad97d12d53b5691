/*
 * Typed parameter block for the AR_createChargeLevelCredit service, built on EjbParamBlock. The
 * constructor registers six slot types in a fixed order along with the service name. Each getter
 * and setter pair reads or writes one slot by its index. Callers fill the block through the
 * setters and read it back through the getters.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.AccountIdInfoDt;
import mellano.ar.datalayer.datatypes.ChargeIdInfoDt;
import mellano.ar.datalayer.datatypes.ChargeLevelCreditDetailsScreenDt;
import mellano.ar.datalayer.datatypes.CreditAllocationDetailsScreenDt;
import mellano.ar.datalayer.datatypes.InvoiceIdInfoDt;
import mellano.ar.datalayer.datatypes.LockInfoDt;
import mellano.core.vo.EjbParamBlock;

public class AR_createChargeLevelCreditSvcPrm extends EjbParamBlock {

    public AR_createChargeLevelCreditSvcPrm() {
        // Indexes follow this array: 0 charge id, 1 account id, 2 invoice id, 3 credit details, 4
        // allocation array, 5 lock info. Reordering it means changing every accessor.
        super(new Class[] { ChargeIdInfoDt.class, AccountIdInfoDt.class,
                InvoiceIdInfoDt.class, ChargeLevelCreditDetailsScreenDt.class,
                CreditAllocationDetailsScreenDt[].class, LockInfoDt.class },
                "AR_createChargeLevelCredit");
    }

    public ChargeIdInfoDt getChargeIdInfoDt() {
        // The cast throws ClassCastException if slot 0 holds another type; a null slot comes back
        // as null.
        Object out = (ChargeIdInfoDt) getAt(0);
        return (ChargeIdInfoDt) out;
    }

    public void setChargeIdInfoDt(ChargeIdInfoDt val) {
        setAt(0, val);
    }

    public AccountIdInfoDt getAccountIdInfoDt() {
        Object out = (AccountIdInfoDt) getAt(1);
        return (AccountIdInfoDt) out;
    }

    public void setAccountIdInfoDt(AccountIdInfoDt val) {
        setAt(1, val);
    }

    public InvoiceIdInfoDt getInvoiceIdInfoDt() {
        Object out = (InvoiceIdInfoDt) getAt(2);
        return (InvoiceIdInfoDt) out;
    }

    public void setInvoiceIdInfoDt(InvoiceIdInfoDt val) {
        setAt(2, val);
    }

    public ChargeLevelCreditDetailsScreenDt getChargeLevelCreditDetailsScreenDt() {
        Object out = (ChargeLevelCreditDetailsScreenDt) getAt(3);
        return (ChargeLevelCreditDetailsScreenDt) out;
    }

    public void setChargeLevelCreditDetailsScreenDt(
            ChargeLevelCreditDetailsScreenDt val) {
        setAt(3, val);
    }

    /**
     * Slot 4 is typed as an array of allocation details, not a single item.
     */
    public CreditAllocationDetailsScreenDt[] getCreditAllocationDetailsScreenDt() {
        Object out = (CreditAllocationDetailsScreenDt[]) getAt(4);
        return (CreditAllocationDetailsScreenDt[]) out;
    }

    public void setCreditAllocationDetailsScreenDt(
            CreditAllocationDetailsScreenDt[] val) {
        setAt(4, val);
    }

    public LockInfoDt getLockInfoDt() {
        Object out = (LockInfoDt) getAt(5);
        return (LockInfoDt) out;
    }

    public void setLockInfoDt(LockInfoDt val) {
        setAt(5, val);
    }

}
