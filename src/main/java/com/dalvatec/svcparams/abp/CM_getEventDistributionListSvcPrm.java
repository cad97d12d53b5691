/*
 * Holds the inputs for "CM_getEventDistributionList": a pay channel id, event match criteria and
 * paging info. Each is stored in the base-block slot at the index of its type in the constructor's
 * class array.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.EventMatchCriteriaInfo;
import mellano.csm3g.datatypes.PaginationInfo;
import mellano.csm3g.datatypes.PayChannelIdInfo;

public class CM_getEventDistributionListSvcPrm extends EjbParamBlock {
	/**
	 * Get event PCN list 
	 */

	// constructor
	public CM_getEventDistributionListSvcPrm() {
		super(new Class[]{PayChannelIdInfo.class,EventMatchCriteriaInfo.class, PaginationInfo.class},
				"CM_getEventDistributionList");
	}

	/**
	 * Slot 0 holds the pay channel id, and a value of another type there makes this cast throw
	 * ClassCastException.
	 */
	public PayChannelIdInfo getPayChannelIdInfo() {
		return (PayChannelIdInfo) super.getAt(0);
	}

	public void setPayChannelIdInfo(PayChannelIdInfo val) {
		super.setAt(0, val);
	}
	
	public EventMatchCriteriaInfo getEventMatchCriteriaInfo() {
		return (EventMatchCriteriaInfo) super.getAt(1);
	}

	public void setEventMatchCriteriaInfo(EventMatchCriteriaInfo val) {
		super.setAt(1, val);
	}

	public PaginationInfo getPaginationInfo() {
		return (PaginationInfo) super.getAt(2);
	}
	
	public void setPaginationInfo(PaginationInfo val) {
		super.setAt(2, val);
	}
	
}
