/*
 * Typed parameter block for the AR_createInvoiceLevelCredit service, built on EjbParamBlock. The
 * constructor registers six slot types and the service name. Each accessor pair reads or writes
 * one slot by a fixed index. Two slots share the invoice id type, so only the index chosen by the
 * accessor tells them apart.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.AccountIdInfoDt;
import mellano.ar.datalayer.datatypes.CreditAllocationDetailsScreenDt;
import mellano.ar.datalayer.datatypes.InvoiceIdInfoDt;
import mellano.ar.datalayer.datatypes.InvoiceLevelCreditDetailsScreenDt;
import mellano.ar.datalayer.datatypes.LockInfoDt;
import mellano.core.vo.EjbParamBlock;

public class AR_createInvoiceLevelCreditSvcPrm extends EjbParamBlock {

    public AR_createInvoiceLevelCreditSvcPrm() {
        // Indexes: 0 invoice id, 1 account id, 2 credit note invoice id, 3 invoice-level credit
        // details, 4 allocation array, 5 lock info.
        super(new Class[] { InvoiceIdInfoDt.class, AccountIdInfoDt.class,
                InvoiceIdInfoDt.class, InvoiceLevelCreditDetailsScreenDt.class,
                CreditAllocationDetailsScreenDt[].class, LockInfoDt.class },
                "AR_createInvoiceLevelCredit");
    }

    public InvoiceIdInfoDt getInvoiceIdInfoDt() {
        Object out = super.getAt(0);
        return (InvoiceIdInfoDt) out;
    }

    public void setInvoiceIdInfoDt(InvoiceIdInfoDt val) {
        super.setAt(0, val);
    }

    public AccountIdInfoDt getAccountIdInfoDt() {
        Object out = super.getAt(1);
        return (AccountIdInfoDt) out;
    }

    public void setAccountIdInfoDt(AccountIdInfoDt val) {
        super.setAt(1, val);
    }

    /**
     * Reads slot 2, the second invoice id slot, not slot 0 read by getInvoiceIdInfoDt.
     */
    public InvoiceIdInfoDt getInvoiceCreditNote() {
        Object out = super.getAt(2);
        return (InvoiceIdInfoDt) out;
    }

    /**
     * Writes slot 2; calling setInvoiceIdInfoDt instead fills slot 0 and leaves this one
     * untouched.
     */
    public void setInvoiceCreditNote(InvoiceIdInfoDt val) {
        super.setAt(2, val);
    }

    public InvoiceLevelCreditDetailsScreenDt getInvoiceLevelCreditDetailsScreenDt() {
        Object out = super.getAt(3);
        return (InvoiceLevelCreditDetailsScreenDt) out;
    }

    public void setInvoiceLevelCreditDetailsScreenDt(
            InvoiceLevelCreditDetailsScreenDt val) {
        super.setAt(3, val);
    }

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
