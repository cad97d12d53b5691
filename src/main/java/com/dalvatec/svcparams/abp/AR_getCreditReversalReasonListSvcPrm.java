/*
 * Holds the one BusinessEntityDt argument of the AR_getCreditReversalReasonList operation in a
 * single-slot parameter block.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.BusinessEntityDt;
import mellano.core.vo.EjbParamBlock;

/**
 * Wrapper around parameters to Mellano AR Billing service operation AR_getCreditReversalReasonList
 */
public class AR_getCreditReversalReasonListSvcPrm  extends EjbParamBlock
{
    public AR_getCreditReversalReasonListSvcPrm()
    {
        // The string names the operation this block carries arguments for, and the accessors below
        // must keep using slot 0, the only declared position.
        super( new Class[]{ BusinessEntityDt.class }, "AR_getCreditReversalReasonList" );
    }

    public void setBusinessEntityDt( BusinessEntityDt val ){ super.setAt(0, val); }
    public BusinessEntityDt getBusinessEntityDt(){ return (BusinessEntityDt) super.getAt(0); }
}
