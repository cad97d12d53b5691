/*
 * Parameter block for "BL_listUninvoicedChargesWithCustomer". It is keyed by customer id instead
 * of billing arrangement and pay channel, and has four slots: customer id, entity id, charge
 * selection and pagination. Each getter casts the base class's getAt result for its index, so a
 * slot holding an object of another type throws ClassCastException when read.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.ChargeSelectionInfo;
import mellano.bl3g.datatypes.CustomerIdInfo;
import mellano.bl3g.datatypes.EntityIdInfo;
import mellano.bl3g.datatypes.PaginationInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_listUninvoicedChargesWithCustomerSvcPrm extends EjbParamBlock
{
	public BL_listUninvoicedChargesWithCustomerSvcPrm() {
		super(new Class[] {
			CustomerIdInfo.class,EntityIdInfo.class,ChargeSelectionInfo.class,PaginationInfo.class
		},"BL_listUninvoicedChargesWithCustomer");
	}
	
	public CustomerIdInfo getCustomerIdInfo() { return (CustomerIdInfo)super.getAt(0);	}
	public void setCustomerIdInfo(CustomerIdInfo val) { super.setAt(0,val); }
	
	public EntityIdInfo getEntityIdInfo() { return (EntityIdInfo)super.getAt(1); }
	public void setEntityIdInfo(EntityIdInfo val) { super.setAt(1,val); }
	
	public ChargeSelectionInfo getChargeSelectionInfo() { return (ChargeSelectionInfo)super.getAt(2); }
	public void setChargeSelectionInfo(ChargeSelectionInfo val) { super.setAt(2,val); }
	
	public PaginationInfo getPaginationInfo() { return (PaginationInfo)super.getAt(3);	}
	public void setPaginationInfo(PaginationInfo val) { super.setAt(3,val);	}
	
}
