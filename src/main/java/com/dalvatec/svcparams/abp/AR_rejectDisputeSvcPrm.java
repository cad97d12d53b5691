/*
 * Collects the four arguments of the AR_rejectDispute operation in a parameter block. Each get/set
 * pair is bound to the slot whose position matches its type in the constructor's class array.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.CreditReasonDt;
import mellano.ar.datalayer.datatypes.DisputePDt;
import mellano.ar.datalayer.datatypes.ExtIdInfoDt;
import mellano.ar.datalayer.datatypes.MemoDt;
import mellano.core.vo.EjbParamBlock;

/**
 * Wrapper around parameters to Mellano AR Billing service operation AR_rejectDispute
 */
public class AR_rejectDisputeSvcPrm  extends EjbParamBlock
{
	/**
	 * Fixed serialization version id; changing it stops instances written under the old value from
	 * being read back.
	 */
	private static final long serialVersionUID = 9088381913835879933L;

    public AR_rejectDisputeSvcPrm()
    {
        // This order differs from AR_justifyDispute: here DisputePDt is slot 0 and MemoDt is slot
        // 3.
        super( new Class[]{ 
    	DisputePDt.class,
		ExtIdInfoDt.class,
		CreditReasonDt.class,
		MemoDt.class
    }, "AR_rejectDispute" );
    }

    public void setDisputePDt( DisputePDt val ){ super.setAt(0, val); }
    public DisputePDt getDisputePDt(){ return (DisputePDt) super.getAt(0); }

    public void setExtIdInfoDt( ExtIdInfoDt val ){ super.setAt(1, val); }
    public ExtIdInfoDt getExtIdInfoDt(){ return (ExtIdInfoDt) super.getAt(1); }

    /**
     * CreditReasonDt is third in the array, so it lives at index 2.
     */
    public void setCreditReasonDt( CreditReasonDt val ){ super.setAt(2, val); }
    public CreditReasonDt getCreditReasonDt(){ return (CreditReasonDt) super.getAt(2); }

    public void setMemoDt( MemoDt val ){ super.setAt(3, val); }
    public MemoDt getMemoDt(){ return (MemoDt) super.getAt(3); }
}
