/*
 * Holds the one BusinessEntityDt argument of the AR_getWriteOffReasonList operation in a
 * single-slot parameter block.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.BusinessEntityDt;
import mellano.core.vo.EjbParamBlock;

/**
 * Wrapper around parameters to Mellano AR Billing service operation AR_getWriteOffReasonList
 */
public class AR_getWriteOffReasonListSvcPrm  extends EjbParamBlock
{
	/**
	 * Fixed serialization version id; changing it stops instances written under the old value from
	 * being read back.
	 */
	private static final long serialVersionUID = -6817872951512023555L;

	public AR_getWriteOffReasonListSvcPrm()
    {
        super( new Class[]{ BusinessEntityDt.class }, "AR_getWriteOffReasonList" );
    }

    /**
     * Slot 0 matches the first and only class in the constructor's array.
     */
    public void setBusinessEntityDt( BusinessEntityDt val ){ super.setAt(0, val); }
    public BusinessEntityDt getBusinessEntityDt(){ return (BusinessEntityDt) super.getAt(0); }
}
