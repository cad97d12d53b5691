/*
 * Typed parameter block for the AR_accountStatement service. The constructor gives EjbParamBlock
 * the slot types and the service name, and each getter or setter reads or writes one slot by
 * index.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.AccountStatementScreenDt;
import mellano.ar.datalayer.datatypes.PaginationInfo;
import mellano.core.vo.EjbParamBlock;

public class AR_accountStatementSvcPrm extends EjbParamBlock {

    public AR_accountStatementSvcPrm() {
        // Indexes follow this array: 0 is the screen data, 1 the pagination info.
        super(new Class[] { AccountStatementScreenDt.class,
                PaginationInfo.class }, "AR_accountStatement");
    }

    public AccountStatementScreenDt getAccountStatementScreenDt() {
        Object out = super.getAt(0);
        return (AccountStatementScreenDt) out;

    }

    public void setAccountStatementScreenDt(AccountStatementScreenDt val) {
        super.setAt(0, val);

    }

    public PaginationInfo getPaginationInfo() {
        Object out = super.getAt(1);
        return (PaginationInfo) out;

    }

    public void setPaginationInfo(PaginationInfo val) {
        super.setAt(1, val);

    }

}
