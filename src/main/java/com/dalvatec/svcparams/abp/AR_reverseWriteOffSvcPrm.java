/*
 * Collects the four arguments of the AR_reverseWriteOff operation in typed slots of a parameter
 * block: account id, write-off id, reversal details and lock information. Each accessor addresses
 * its slot by the index of its class in the constructor's array.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.AccountIdInfoDt;
import mellano.ar.datalayer.datatypes.LockInfoDt;
import mellano.ar.datalayer.datatypes.WriteOffIdInfoDt;
import mellano.ar.datalayer.datatypes.WriteOffReversalDetailsScreenDt;
import mellano.core.vo.EjbParamBlock;

/**
 * Wrapper around parameters to Mellano AR Billing service operation AR_reverseWriteOff
 */
public class AR_reverseWriteOffSvcPrm  extends EjbParamBlock
{
	/**
	 * Fixed serialization version id; changing it stops instances written under the old value from
	 * being read back.
	 */
	private static final long serialVersionUID = -8418873043156615683L;

    public AR_reverseWriteOffSvcPrm()
    {
        // Same layout as AR_reverseCredit, with the write-off types in slots 1 and 2. Inserting a
        // class shifts every later index.
        super( new Class[]{ 
    	AccountIdInfoDt.class,
		WriteOffIdInfoDt.class,
		WriteOffReversalDetailsScreenDt.class,
		LockInfoDt.class
    }, "AR_reverseWriteOff" );
    }

    public void setAccountIdInfoDt( AccountIdInfoDt val ){ super.setAt(0, val); }
    public AccountIdInfoDt getAccountIdInfoDt(){ return (AccountIdInfoDt) super.getAt(0); }
 
    public void setWriteOffIdInfoDt( WriteOffIdInfoDt val ){ super.setAt(1, val); }
    public WriteOffIdInfoDt getWriteOffIdInfoDt(){ return (WriteOffIdInfoDt) super.getAt(1); }
 
    /**
     * WriteOffReversalDetailsScreenDt is third in the array, so it lives at index 2.
     */
    public void setWriteOffReversalDetailsScreenDt( WriteOffReversalDetailsScreenDt val ){ super.setAt(2, val); }
    public WriteOffReversalDetailsScreenDt getWriteOffReversalDetailsScreenDt(){ return (WriteOffReversalDetailsScreenDt) super.getAt(2); }
 
    public void setLockInfoDt( LockInfoDt val ){ super.setAt(3, val); }
    public LockInfoDt getLockInfoDt(){ return (LockInfoDt) super.getAt(3); }
}
