/*
 * Parameter block for the call named "BL_getTaxExemptionList", holding a customer id, a subscriber
 * id and pagination data in three positional slots of the EjbParamBlock base. Each setter stores
 * into, and each getter casts out of, the slot whose index matches that type's position in the
 * constructor's class array.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.CustomerIdInfo;
import mellano.bl3g.datatypes.PaginationInfo;
import mellano.bl3g.datatypes.SubscriberIdInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_getTaxExemptionListSvcPrm extends EjbParamBlock
{
	
	private static final long serialVersionUID = 1546038196261993981L;

	public BL_getTaxExemptionListSvcPrm() {
		super(new Class[] {
			CustomerIdInfo.class,SubscriberIdInfo.class,PaginationInfo.class
		},"BL_getTaxExemptionList");
	}
	
	public void setCustomerIdInfo(CustomerIdInfo val) { super.setAt(0,val); }
	public CustomerIdInfo getCustomerIdInfo() 
	{
		Object out = super.getAt(0);
		return (CustomerIdInfo)out;
	}
	

	
	public void setSubscriberIdInfo(SubscriberIdInfo val) { super.setAt(1,val); }
	public SubscriberIdInfo getSubscriberIdInfo() 
	{
		Object out = super.getAt(1);
		return (SubscriberIdInfo)out;
	}
	

	
	public void setPaginationInfo(PaginationInfo val) { super.setAt(2,val); }
	public PaginationInfo getPaginationInfo() 
	{
		Object out = super.getAt(2);
		return (PaginationInfo)out;
	}
	
}
