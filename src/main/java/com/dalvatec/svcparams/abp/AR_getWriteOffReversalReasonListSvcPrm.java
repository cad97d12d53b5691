/*
 * Holds the one BusinessEntityDt argument of the AR_getWriteOffReversalReasonList operation in a
 * single-slot parameter block.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.BusinessEntityDt;
import mellano.core.vo.EjbParamBlock;

/**
 * Wrapper around parameters to Mellano AR Billing service operation AR_getWriteOffReversalReasonList
 */
public class AR_getWriteOffReversalReasonListSvcPrm  extends EjbParamBlock
{
	/**
	 * Fixed serialization version id; changing it stops instances written under the old value from
	 * being read back.
	 */
	private static final long serialVersionUID = 6070866232068914685L;

	public AR_getWriteOffReversalReasonListSvcPrm()
    {
        super( new Class[]{ BusinessEntityDt.class }, "AR_getWriteOffReversalReasonList" );
    }

    /**
     * Both accessors use index 0 because BusinessEntityDt is the only class declared by the
     * constructor.
     */
    public void setBusinessEntityDt( BusinessEntityDt val ){ super.setAt(0, val); }
    public BusinessEntityDt getBusinessEntityDt(){ return (BusinessEntityDt) super.getAt(0); }
}
