/*
 * Holds the two arguments of the AR_searchWriteOffs operation: an account id in slot 0 and
 * pagination information in slot 1.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.AccountIdInfoDt;
import mellano.ar.datalayer.datatypes.PaginationInfo;
import mellano.core.vo.EjbParamBlock;

/**
 * Wrapper around parameters to Mellano AR Billing service operation AR_searchWriteOffs
 */
public class AR_searchWriteOffsSvcPrm  extends EjbParamBlock
{
	/**
	 * Fixed serialization version id; changing it stops instances written under the old value from
	 * being read back.
	 */
	private static final long serialVersionUID = -7619636934314443267L;

    public AR_searchWriteOffsSvcPrm()
    {
        // The account id comes first and pagination second, matching indexes 0 and 1 in the
        // accessors below.
        super( new Class[]{ 
    	AccountIdInfoDt.class,
		PaginationInfo.class
    }, "AR_searchWriteOffs" );
    }

    public void setAccountIdInfoDt( AccountIdInfoDt val ){ super.setAt(0, val); }
    public AccountIdInfoDt getAccountIdInfoDt(){ return (AccountIdInfoDt) super.getAt(0); }
 
    public void setPaginationInfo( PaginationInfo val ){ super.setAt(1, val); }
    public PaginationInfo getPaginationInfo(){ return (PaginationInfo) super.getAt(1); }
}
