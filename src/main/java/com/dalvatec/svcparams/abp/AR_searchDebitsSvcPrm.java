/*
 * Holds the two arguments of the AR_searchDebits operation: the debit search screen values in slot
 * 0 and pagination information in slot 1.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.DebitSearchScreenDt;
import mellano.ar.datalayer.datatypes.PaginationInfo;
import mellano.core.vo.EjbParamBlock;

/**
 * Wrapper around parameters to Mellano AR Billing service operation AR_searchDebits
 */
public class AR_searchDebitsSvcPrm  extends EjbParamBlock
{
    public AR_searchDebitsSvcPrm()
    {
        // PaginationInfo is second in the array, which is why its accessors use index 1; swapping
        // the classes would mean swapping the indexes.
        super( new Class[]{ DebitSearchScreenDt.class, PaginationInfo.class }, "AR_searchDebits" );
    }

    public DebitSearchScreenDt getDebitSearchScreenDt() { return (DebitSearchScreenDt) super.getAt( 0 ); }
    public void setDebitSearchScreenDt( DebitSearchScreenDt val ) { super.setAt( 0, val ); }

    public PaginationInfo getPaginationInfo() { return (PaginationInfo) super.getAt( 1 ); }
    public void setPaginationInfo( PaginationInfo val ) { super.setAt( 1, val ); }
}
