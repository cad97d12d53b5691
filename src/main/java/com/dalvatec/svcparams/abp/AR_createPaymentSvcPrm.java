/*
 * Typed parameter block for the AR_createPayment service, built on EjbParamBlock. Slot 0 holds
 * credit card payment details and slot 1 an array of payment application items. Each accessor
 * reads or writes its slot by that index.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.CreditCardPaymentDetailsScreenDt;
import mellano.ar.datalayer.datatypes.PaymentApplicationItemScreenDt;
import mellano.core.vo.EjbParamBlock;

public class AR_createPaymentSvcPrm extends EjbParamBlock {
    public AR_createPaymentSvcPrm() {
        // Slot 0 is typed for credit card payment details.
        super(new Class[] { CreditCardPaymentDetailsScreenDt.class,
                PaymentApplicationItemScreenDt[].class }, "AR_createPayment");
    }

    /**
     * Returns the credit card details type.
     */
    public CreditCardPaymentDetailsScreenDt getPaymentDetailsScreenDt() {
        Object out = super.getAt(0);
        return (CreditCardPaymentDetailsScreenDt) out;

    }

    public void setPaymentDetailsScreenDt(
            CreditCardPaymentDetailsScreenDt val) {
        super.setAt(0, val);

    }

    public PaymentApplicationItemScreenDt[] getPaymentApplicationItemScreenDt() {
        Object out = super.getAt(1);
        return (PaymentApplicationItemScreenDt[]) out;

    }

    public void setPaymentApplicationItemScreenDt(
            PaymentApplicationItemScreenDt[] val) {
        super.setAt(1, val);

    }

}
