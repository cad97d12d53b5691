/*
 * Collects the five arguments of the AR_justifyDispute operation in a parameter block. The
 * constructor declares their types in order, and each get/set pair reads or writes the slot at
 * that same position. Each getter casts the stored object back to that slot's type.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.AmountInfoDt;
import mellano.ar.datalayer.datatypes.DisputeAmountGrossIndDt;
import mellano.ar.datalayer.datatypes.DisputePDt;
import mellano.ar.datalayer.datatypes.ExtIdInfoDt;
import mellano.ar.datalayer.datatypes.MemoDt;
import mellano.core.vo.EjbParamBlock;

/**
 * Wrapper around parameters to Mellano AR Billing service operation AR_justifyDispute
 */
public class AR_justifyDisputeSvcPrm  extends EjbParamBlock
{
	/**
	 * Fixed serialization version id; changing it stops instances written under the old value from
	 * being read back.
	 */
	private static final long serialVersionUID = -3314104299675075075L;

    public AR_justifyDisputeSvcPrm()
    {
        // Array order is the slot order: AmountInfoDt 0, DisputeAmountGrossIndDt 1, DisputePDt 2,
        // ExtIdInfoDt 3, MemoDt 4. Reordering it means renumbering every accessor.
        super( new Class[]{ 
		AmountInfoDt.class, 
		DisputeAmountGrossIndDt.class, 
		DisputePDt.class, 
		ExtIdInfoDt.class, 
		MemoDt.class }, "AR_justifyDispute" );
    }

    public void setAmountInfoDt( AmountInfoDt val ){ super.setAt(0, val); }
    public AmountInfoDt getAmountInfoDt(){ return (AmountInfoDt) super.getAt(0); }

    public void setDisputeAmountGrossIndDt( DisputeAmountGrossIndDt val ){ super.setAt(1, val); }
    public DisputeAmountGrossIndDt getDisputeAmountGrossIndDt(){ return (DisputeAmountGrossIndDt) super.getAt(1); }

    public void setDisputePDt( DisputePDt val ){ super.setAt(2, val); }
    public DisputePDt getDisputePDt(){ return (DisputePDt) super.getAt(2); }

    public void setExtIdInfoDt( ExtIdInfoDt val ){ super.setAt(3, val); }
    public ExtIdInfoDt getExtIdInfoDt(){ return (ExtIdInfoDt) super.getAt(3); }

    /**
     * MemoDt is the fifth class in the array, hence index 4.
     */
    public void setMemoDt( MemoDt val ){ super.setAt(4, val); }
    public MemoDt getMemoDt(){ return (MemoDt) super.getAt(4); }
}
