/*
 * Describes the argument list for "CM_createNewAccountWithNewBar" as nineteen positional slots
 * kept by the EjbParamBlock superclass. The constructor sets the order of the slots with a Class
 * array. Each getter and setter then reaches one slot by calling getAt or setAt with a hard-coded
 * index equal to that slot's place in the array. Only the number links an accessor to its slot, so
 * the array order and the indices must always change together.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.AccountBillingInfo;
import mellano.csm3g.datatypes.AccountIdInfo;
import mellano.csm3g.datatypes.AccountingManagementInfo;
import mellano.csm3g.datatypes.ActivityDateInfo;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.AddressInfo;
import mellano.csm3g.datatypes.BillingArrangementBillInfo;
import mellano.csm3g.datatypes.BillingArrangementIdInfo;
import mellano.csm3g.datatypes.CustomerIdInfo;
import mellano.csm3g.datatypes.ExternalIdInfo;
import mellano.csm3g.datatypes.NameInfo;
import mellano.csm3g.datatypes.PayChannelDescriptionInfo;
import mellano.csm3g.datatypes.PayChannelIdInfo;
import mellano.csm3g.datatypes.PayChannelPaymentCategoryInfo;
import mellano.csm3g.datatypes.PayChannelPaymentMethodInfo;

public class CM_createNewAccountWithNewBarSvcPrm extends EjbParamBlock {
	
	public CM_createNewAccountWithNewBarSvcPrm() {
		// Position i in this array lines up with index i in the accessors below, from 0 to 18.
		// ExternalIdInfo appears three times (1, 9, 13), NameInfo[] twice (5, 11) and
		// AddressInfo[] twice (6, 12), so a value's type alone does not tell which slot it belongs
		// in.
		super(new Class[]{
				CustomerIdInfo.class,
				ExternalIdInfo.class,
				AccountIdInfo.class,
				BillingArrangementIdInfo.class,
				PayChannelIdInfo.class,
				NameInfo[].class,
				AddressInfo[].class,
				AccountingManagementInfo.class,
				AccountBillingInfo.class,
				ExternalIdInfo.class,
				BillingArrangementBillInfo.class,
				NameInfo [].class,
				AddressInfo [].class,
				ExternalIdInfo.class,
				PayChannelPaymentCategoryInfo.class,
				PayChannelDescriptionInfo.class,
				PayChannelPaymentMethodInfo.class,
				ActivityInfo.class,
				ActivityDateInfo.class},
				"CM_createNewAccountWithNewBar");
	}
	
	// LIST OF GETTER-SETTER METHODS TO ACCESS VO VALUES:
	
	public CustomerIdInfo getCustomerIdInfo(){
		// The cast is checked at run time. If the slot holds a value of another type, this line
		// throws ClassCastException; a null value passes through as null.
		return(CustomerIdInfo)super.getAt(0);
	}

	public void setCustomerIdInfo(CustomerIdInfo val){
		super.setAt(0,val);
	}
    
	public ExternalIdInfo getAccountExternalIdInfo(){
		return(ExternalIdInfo)super.getAt(1);
	}

	/**
	 * Slots 1, 9 and 13 share the type ExternalIdInfo. Passing the account value to the billing or
	 * pay-channel setter still compiles and runs, but it fills the wrong slot.
	 */
	public void setAccountExternalIdInfo(ExternalIdInfo val){
		super.setAt(1,val);
	}
    
	public AccountIdInfo getAccountIdInfo(){
		return(AccountIdInfo)super.getAt(2);
	}

	public void setAccountIdInfo(AccountIdInfo val){
		super.setAt(2,val);
	}
    
	public BillingArrangementIdInfo getBillingArrangementIdInfo(){
		return(BillingArrangementIdInfo)super.getAt(3);
	}

	public void setBillingArrangementIdInfo(BillingArrangementIdInfo val){
		super.setAt(3,val);
	}
    
	public PayChannelIdInfo getPayChannelIdInfo(){
		return(PayChannelIdInfo)super.getAt(4);
	}

	public void setPayChannelIdInfo(PayChannelIdInfo val){
		super.setAt(4,val);
	}
    
	public NameInfo [] getAccountNameInfo(){
		return(NameInfo [])super.getAt(5);
	}

	public void setAccountNameInfo(NameInfo [] val){
		super.setAt(5,val);
	}
    
	public AddressInfo [] getAccountAddressInfo(){
		// Account names and addresses sit at 5 and 6. The billing-arrangement pair, with the same
		// array types, sits at 11 and 12, so mixing up these indices goes unnoticed by the casts.
		return(AddressInfo [])super.getAt(6);
	}

	public void setAccountAddressInfo(AddressInfo [] val){
		super.setAt(6,val);
	}
    
	public AccountingManagementInfo getAccountingManagementInfo(){
		return(AccountingManagementInfo)super.getAt(7);
	}

	public void setAccountingManagementInfo(AccountingManagementInfo val){
		super.setAt(7,val);
	}
    
	public AccountBillingInfo getAccountBillingInfo(){
		return(AccountBillingInfo)super.getAt(8);
	}

	public void setAccountBillingInfo(AccountBillingInfo val){
		super.setAt(8,val);
	}
    
	public ExternalIdInfo getBillingExternalIdInfo(){
		// Index 9 is the second ExternalIdInfo slot. It follows the account billing data at 8 and
		// comes before the billing-arrangement bill data at 10.
		return(ExternalIdInfo)super.getAt(9);
	}

	public void setBillingExternalIdInfo(ExternalIdInfo val){
		super.setAt(9,val);
	}
    
	public BillingArrangementBillInfo getBillingArrangementBillInfo(){
		return(BillingArrangementBillInfo)super.getAt(10);
	}

	public void setBillingArrangementBillInfo(BillingArrangementBillInfo val){
		super.setAt(10,val);
	}
    
	public NameInfo [] getBillingArrangementNameInfo(){
		return(NameInfo [])super.getAt(11);
	}

	public void setBillingArrangementNameInfo(NameInfo [] val){
		super.setAt(11,val);
	}
    
	public AddressInfo [] getBillingArrangementAddressInfo(){
		return(AddressInfo [])super.getAt(12);
	}

	public void setBillingArrangementAddressInfo(AddressInfo [] val){
		super.setAt(12,val);
	}
    
	public ExternalIdInfo getPayChannelExternalIdInfo(){
		// The third ExternalIdInfo slot opens the pay-channel group. That group runs from 13
		// through 16: external id, payment category, description and payment method.
		return(ExternalIdInfo)super.getAt(13);
	}

	public void setPayChannelExternalIdInfo(ExternalIdInfo val){
		super.setAt(13,val);
	}
    
	public PayChannelPaymentCategoryInfo getPayChannelPaymentCategoryInfo(){
		return(PayChannelPaymentCategoryInfo)super.getAt(14);
	}

	public void setPayChannelPaymentCategoryInfo(PayChannelPaymentCategoryInfo val){
		super.setAt(14,val);
	}
    
	public PayChannelDescriptionInfo getPayChannelDescriptionInfo(){
		return(PayChannelDescriptionInfo)super.getAt(15);
	}

	public void setPayChannelDescriptionInfo(PayChannelDescriptionInfo val){
		super.setAt(15,val);
	}
    
	public PayChannelPaymentMethodInfo getPayChannelPaymentMethodInfo(){
		return(PayChannelPaymentMethodInfo)super.getAt(16);
	}

	public void setPayChannelPaymentMethodInfo(PayChannelPaymentMethodInfo val){
		super.setAt(16,val);
	}
    
	public ActivityInfo getActivityInfo(){
		// ActivityInfo and ActivityDateInfo close the list at 17 and 18. The without-pay-means and
		// subscriber blocks end with the same pair.
		return(ActivityInfo)super.getAt(17);
	}

	public void setActivityInfo(ActivityInfo val){
		super.setAt(17,val);
	}
    
	public ActivityDateInfo getActivityDateInfo(){
		return(ActivityDateInfo)super.getAt(18);
	}

	public void setActivityDateInfo(ActivityDateInfo val){
		// 18 is the last index in use. A new slot needs an entry appended to the constructor's
		// array and an accessor pair that uses 19.
		super.setAt(18,val);
	}
    
}
