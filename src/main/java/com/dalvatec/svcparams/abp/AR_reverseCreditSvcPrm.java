/*
 * Collects the four arguments of the AR_reverseCredit operation in typed slots of a parameter
 * block: account id, credit id, reversal details and lock information. Each accessor addresses its
 * slot by the index of its class in the constructor's array.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.AccountIdInfoDt;
import mellano.ar.datalayer.datatypes.CreditIdInfoDt;
import mellano.ar.datalayer.datatypes.CreditReversalDetailsScreenDt;
import mellano.ar.datalayer.datatypes.LockInfoDt;
import mellano.core.vo.EjbParamBlock;

/**
 * Wrapper around parameters to Mellano AR Billing service operation AR_reverseCredit
 */
public class AR_reverseCreditSvcPrm  extends EjbParamBlock
{
	/**
	 * Fixed serialization version id; changing it stops instances written under the old value from
	 * being read back.
	 */
	private static final long serialVersionUID = 9091826972968992253L;

    public AR_reverseCreditSvcPrm()
    {
        // Positions 0 to 3 here are the indexes used below. Inserting a class shifts every later
        // slot and its accessors.
        super( new Class[]{ 
    	AccountIdInfoDt.class,
		CreditIdInfoDt.class,
		CreditReversalDetailsScreenDt.class,
		LockInfoDt.class
    }, "AR_reverseCredit" );
    }

    public void setAccountIdInfoDt( AccountIdInfoDt val ){ super.setAt(0, val); }
    public AccountIdInfoDt getAccountIdInfoDt(){ return (AccountIdInfoDt) super.getAt(0); }
 
    public void setCreditIdInfoDt( CreditIdInfoDt val ){ super.setAt(1, val); }
    public CreditIdInfoDt getCreditIdInfoDt(){ return (CreditIdInfoDt) super.getAt(1); }
 
    public void setCreditReversalDetailsScreenDt( CreditReversalDetailsScreenDt val ){ super.setAt(2, val); }
    public CreditReversalDetailsScreenDt getCreditReversalDetailsScreenDt(){ return (CreditReversalDetailsScreenDt) super.getAt(2); }
 
    /**
     * LockInfoDt is last in the array, so it takes index 3.
     */
    public void setLockInfoDt( LockInfoDt val ){ super.setAt(3, val); }
    public LockInfoDt getLockInfoDt(){ return (LockInfoDt) super.getAt(3); }
}
