/*
 * Typed parameter block for the AR_createCredit service, built on EjbParamBlock. The constructor
 * registers six slot types and the service name. Each accessor reads or writes one slot by a fixed
 * index. Slot 2 holds a billing arrangement id where the charge-level credit block keeps an
 * invoice id.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.AccountIdInfoDt;
import mellano.ar.datalayer.datatypes.BillingArrangementIdInfoDt;
import mellano.ar.datalayer.datatypes.CreditAllocationDetailsScreenDt;
import mellano.ar.datalayer.datatypes.CreditDetailsScreenDt;
import mellano.ar.datalayer.datatypes.InvoiceIdInfoDt;
import mellano.ar.datalayer.datatypes.LockInfoDt;
import mellano.core.vo.EjbParamBlock;

public class AR_createCreditSvcPrm extends EjbParamBlock {

    public AR_createCreditSvcPrm() {
        // Indexes follow this array: 0 account id, 1 invoice id, 2 billing arrangement id, 3
        // credit details, 4 allocation array, 5 lock info.
        super(new Class[] { AccountIdInfoDt.class, InvoiceIdInfoDt.class,
                BillingArrangementIdInfoDt.class,
                CreditDetailsScreenDt.class,
                CreditAllocationDetailsScreenDt[].class, LockInfoDt.class },
                "AR_createCredit");
    }

    public AccountIdInfoDt getAccountIdInfoDt() {
        // getAt yields an Object; the cast on return throws ClassCastException if the slot holds
        // another type.
        Object out = super.getAt(0);
        return (AccountIdInfoDt) out;
    }

    public void setAccountIdInfoDt(AccountIdInfoDt val) {
        super.setAt(0, val);
    }

    public InvoiceIdInfoDt getInvoiceIdInfoDt() {
        Object out = super.getAt(1);
        return (InvoiceIdInfoDt) out;
    }

    public void setInvoiceIdInfoDt(InvoiceIdInfoDt val) {
        super.setAt(1, val);
    }

    public BillingArrangementIdInfoDt getBillingArrangementIdInfoDt() {
        Object out = super.getAt(2);
        return (BillingArrangementIdInfoDt) out;
    }

    public void setBillingArrangementIdInfoDt(BillingArrangementIdInfoDt val) {
        super.setAt(2, val);
    }

    public CreditDetailsScreenDt getCreditDetailsScreenDt() {
        Object out = super.getAt(3);
        return (CreditDetailsScreenDt) out;
    }

    public void setCreditDetailsScreenDt(CreditDetailsScreenDt val) {
        super.setAt(3, val);
    }

    /**
     * Slot 4 holds an array of allocation details, so the cast is to the array type.
     */
    public CreditAllocationDetailsScreenDt[] getCreditAllocationDetailsScreenDt() {
        Object out = super.getAt(4);
        return (CreditAllocationDetailsScreenDt[]) out;
    }

    public void setCreditAllocationDetailsScreenDt(
            CreditAllocationDetailsScreenDt[] val) {
        super.setAt(4, val);
    }

    public LockInfoDt getLockInfoDt() {
        Object out = super.getAt(5);
        return (LockInfoDt) out;
    }

    public void setLockInfoDt(LockInfoDt val) {
        super.setAt(5, val);
    }

}
