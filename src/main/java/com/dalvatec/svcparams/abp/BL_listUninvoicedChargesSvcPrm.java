/*
 * Parameter block for "BL_listUninvoicedCharges", with five positional slots: billing arrangement
 * id, entity id, pay channel id, charge selection and pagination. Each accessor reads or writes
 * the base class slot by index, and that index must match the type's position in the constructor's
 * class array.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.BaIdInfo;
import mellano.bl3g.datatypes.ChargeSelectionInfo;
import mellano.bl3g.datatypes.EntityIdInfo;
import mellano.bl3g.datatypes.PaginationInfo;
import mellano.bl3g.datatypes.PayChannelIdInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_listUninvoicedChargesSvcPrm extends EjbParamBlock
{
	public BL_listUninvoicedChargesSvcPrm() {
		// The order of this array is the slot order, and accessor indices 0 to 4 follow it, so a
		// change to one needs the same change to the other.
		super(new Class[] {
			BaIdInfo.class,EntityIdInfo.class,PayChannelIdInfo.class,ChargeSelectionInfo.class,PaginationInfo.class
		},"BL_listUninvoicedCharges");
	}
	
	public void setBaIdInfo(BaIdInfo val) { super.setAt(0,val); }
	public BaIdInfo getBaIdInfo()
	{
		Object out = super.getAt(0);
		return (BaIdInfo)out;
	}
	
	public void setEntityIdInfo(EntityIdInfo val) { super.setAt(1,val); }
	public EntityIdInfo getEntityIdInfo()
	{
		Object out = super.getAt(1);
		return (EntityIdInfo)out;
	}
	
	public void setPayChannelIdInfo(PayChannelIdInfo val) { super.setAt(2,val); }
	public PayChannelIdInfo getPayChannelIdInfo()
	{
		Object out = super.getAt(2);
		return (PayChannelIdInfo)out;
	}
	
	public void setChargeSelectionInfo(ChargeSelectionInfo val) { super.setAt(3,val); }
	public ChargeSelectionInfo getChargeSelectionInfo()
	{
		Object out = super.getAt(3);
		return (ChargeSelectionInfo)out;
	}
	
	public void setPaginationInfo(PaginationInfo val) { super.setAt(4,val); }
	public PaginationInfo getPaginationInfo()
	{
		Object out = super.getAt(4);
		return (PaginationInfo)out;
	}
	
}
