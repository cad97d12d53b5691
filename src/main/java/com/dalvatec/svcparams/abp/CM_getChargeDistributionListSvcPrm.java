/*
 * Holds the three inputs of a CM_getChargeDistributionList call in an EjbParamBlock:
 * PayChannelIdInfo at slot 0, ChargeMatchCriteriaInfo at slot 1 and PaginationInfo at slot 2. The
 * constructor fixes that order together with the operation name. Each getter casts, and each
 * setter stores, at the matching index.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ChargeMatchCriteriaInfo;
import mellano.csm3g.datatypes.PaginationInfo;
import mellano.csm3g.datatypes.PayChannelIdInfo;

public class CM_getChargeDistributionListSvcPrm extends EjbParamBlock 
{
	public CM_getChargeDistributionListSvcPrm()
	{

		super(new Class[]{
				//in
				mellano.csm3g.datatypes.PayChannelIdInfo.class,			
				mellano.csm3g.datatypes.ChargeMatchCriteriaInfo.class,			
				mellano.csm3g.datatypes.PaginationInfo.class}
				,"CM_getChargeDistributionList");

	}


	public PayChannelIdInfo getPayChannelIdInfo()
	{
		return (PayChannelIdInfo)super.getAt(0);
	}

	public void setPayChannelIdInfo(PayChannelIdInfo val)
	{
		super.setAt(0,val);
	}


	public ChargeMatchCriteriaInfo getChargeMatchCriteriaInfo()
	{
		return (ChargeMatchCriteriaInfo)super.getAt(1);
	}

	public void setChargeMatchCriteriaInfo(ChargeMatchCriteriaInfo val)
	{
		super.setAt(1,val);
	}


	public PaginationInfo getPaginationInfo()
	{
		return (PaginationInfo)super.getAt(2);
	}

	public void setPaginationInfo(PaginationInfo val)
	{
		super.setAt(2,val);
	}


}
