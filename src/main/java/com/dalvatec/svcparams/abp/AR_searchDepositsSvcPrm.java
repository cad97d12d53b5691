/*
 * Holds the two arguments of the AR_searchDeposits operation: deposit search screen values in slot
 * 0 and pagination information in slot 1.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.DepositSearchScreenDt;
import mellano.ar.datalayer.datatypes.PaginationInfo;
import mellano.core.vo.EjbParamBlock;

/**
 * Wrapper around parameters to Mellano AR Billing service operation AR_searchDeposits
 */
public class AR_searchDepositsSvcPrm  extends EjbParamBlock
{
	/**
	 * Fixed serialization version id; changing it stops instances written under the old value from
	 * being read back.
	 */
	private static final long serialVersionUID = -952465898395025923L;

    public AR_searchDepositsSvcPrm()
    {
        // Order matters: the accessors below use 0 for the screen values and 1 for pagination,
        // matching these positions.
        super( new Class[]{
    	DepositSearchScreenDt.class,
		PaginationInfo.class
    }, "AR_searchDeposits" );
    }

    public void setDepositSearchScreenDt( DepositSearchScreenDt val ){ super.setAt(0, val); }
    public DepositSearchScreenDt getDepositSearchScreenDt(){ return (DepositSearchScreenDt) super.getAt(0); }
 
    public void setPaginationInfo( PaginationInfo val ){ super.setAt(1, val); }
    public PaginationInfo getPaginationInfo(){ return (PaginationInfo) super.getAt(1); }
}
