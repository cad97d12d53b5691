/*
 * Holds the one argument of the AR_getCreditReasonList operation in a parameter block whose only
 * slot is typed BusinessEntityDt.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.BusinessEntityDt;
import mellano.core.vo.EjbParamBlock;

/**
 * Wrapper around parameters to Mellano AR Billing service operation AR_getCreditReasonList
 */
public class AR_getCreditReasonListSvcPrm  extends EjbParamBlock
{
    public AR_getCreditReasonListSvcPrm()
    {
        // The class array gives each slot's type by position, so index 0 in both accessors is the
        // BusinessEntityDt slot.
        super( new Class[]{ BusinessEntityDt.class }, "AR_getCreditReasonList" );
    }

    public void setBusinessEntityDt( BusinessEntityDt val ){ super.setAt(0, val); }
    public BusinessEntityDt getBusinessEntityDt(){ return (BusinessEntityDt) super.getAt(0); }
}
