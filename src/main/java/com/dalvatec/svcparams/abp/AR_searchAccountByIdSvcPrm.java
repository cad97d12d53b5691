/*
 * Holds the single AccountIdInfoDt argument of the AR_searchAccountById operation in slot 0 of a
 * parameter block.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.AccountIdInfoDt;
import mellano.core.vo.EjbParamBlock;

/**
 * Wrapper around parameters to Mellano AR Billing service operation AR_searchAccountById
 */
public class AR_searchAccountByIdSvcPrm  extends EjbParamBlock
{
    public AR_searchAccountByIdSvcPrm()
    {
        super( new Class[]{ AccountIdInfoDt.class }, "AR_searchAccountById" );
    }

    /**
     * The getter and setter both address slot 0, the only declared position.
     */
    public AccountIdInfoDt getAccountIdInfoDt(){ return (AccountIdInfoDt) super.getAt(0); }
    public void setAccountIdInfoDt( AccountIdInfoDt val ){ super.setAt(0, val); }
}
