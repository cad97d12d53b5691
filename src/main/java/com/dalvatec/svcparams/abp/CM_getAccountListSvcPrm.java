/*
 * Holds the three inputs of a CM_getAccountList call in an EjbParamBlock: a CustomerIdInfo at slot
 * 0, an AccountCriteriaInfo at slot 1 and a MaskInfo at slot 2. The constructor registers the
 * types in that order with the operation name, and each accessor reads or writes its fixed index.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;

public class CM_getAccountListSvcPrm extends EjbParamBlock
{

	private static final long serialVersionUID = 6570518535882259965L;

	public CM_getAccountListSvcPrm()
	{
		
		// MaskInfo comes from the gen3g datatypes package, while the other two slot types come
		// from csm3g.
		super(new Class[] {
				//in
				mellano.csm3g.datatypes.CustomerIdInfo.class,
				mellano.csm3g.datatypes.AccountCriteriaInfo.class,
				mellano.gen3g.datatypes.MaskInfo.class}
				, "CM_getAccountList");

	}

	public void setCustomerIdInfo(mellano.csm3g.datatypes.CustomerIdInfo val) {
		super.setAt(0,val);
	}

	public mellano.csm3g.datatypes.CustomerIdInfo getCustomerIdInfo() {
		Object out = super.getAt(0);
		return (mellano.csm3g.datatypes.CustomerIdInfo)out;	
	}

	public void setAccountCriteriaInfo(mellano.csm3g.datatypes.AccountCriteriaInfo val) {
		super.setAt(1,val);
	}

	public mellano.csm3g.datatypes.AccountCriteriaInfo getAccountCriteriaInfo() {
		Object out = super.getAt(1);
		return (mellano.csm3g.datatypes.AccountCriteriaInfo)out;	
	}

	public void setMaskInfo(mellano.gen3g.datatypes.MaskInfo val) {
		super.setAt(2,val);
	}

	public mellano.gen3g.datatypes.MaskInfo getMaskInfo() {
		Object out = super.getAt(2);
		return (mellano.gen3g.datatypes.MaskInfo)out;	
	}
}
