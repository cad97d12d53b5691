/*
 * Describes the nine positional slots for "CM_createNewAccountWithoutPayMeans". They are a subset
 * of the new-account-with-bar list, without its billing-arrangement and pay-channel entries. Each
 * accessor reaches its slot through getAt or setAt, using a fixed index that matches the
 * constructor's array order.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.AccountBillingInfo;
import mellano.csm3g.datatypes.AccountIdInfo;
import mellano.csm3g.datatypes.AccountingManagementInfo;
import mellano.csm3g.datatypes.ActivityDateInfo;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.AddressInfo;
import mellano.csm3g.datatypes.CustomerIdInfo;
import mellano.csm3g.datatypes.ExternalIdInfo;
import mellano.csm3g.datatypes.NameInfo;

public class CM_createNewAccountWithoutPayMeansSvcPrm extends EjbParamBlock {
	
	public CM_createNewAccountWithoutPayMeansSvcPrm() {
		// Each type appears only once here, unlike in the with-bar block, but the indices are
		// shifted. Account names are at 3 here and at 5 there, so accessor indices cannot be
		// copied from one class to the other.
		super(new Class[]{
				CustomerIdInfo.class,
				ExternalIdInfo.class,
				AccountIdInfo.class,
				NameInfo [].class,
				AddressInfo [].class,
				AccountingManagementInfo.class,
				AccountBillingInfo.class,
				ActivityInfo.class,
				ActivityDateInfo.class},
				"CM_createNewAccountWithoutPayMeans");
	}
	
	// LIST OF GETTER-SETTER METHODS TO ACCESS VO VALUES:
	
	public CustomerIdInfo getCustomerIdInfo(){
		return(CustomerIdInfo)super.getAt(0);
	}

	public void setCustomerIdInfo(CustomerIdInfo val){
		super.setAt(0,val);
	}
    
	public ExternalIdInfo getAccountExternalIdInfo(){
		return(ExternalIdInfo)super.getAt(1);
	}

	public void setAccountExternalIdInfo(ExternalIdInfo val){
		super.setAt(1,val);
	}
    
	public AccountIdInfo getAccountIdInfo(){
		return(AccountIdInfo)super.getAt(2);
	}

	public void setAccountIdInfo(AccountIdInfo val){
		super.setAt(2,val);
	}
    
	public NameInfo [] getAccountNameInfo(){
		// The cast to NameInfo[] succeeds only for an array of that type or null; a single
		// NameInfo held in this slot would throw ClassCastException.
		return(NameInfo [])super.getAt(3);
	}

	public void setAccountNameInfo(NameInfo [] val){
		super.setAt(3,val);
	}
    
	public AddressInfo [] getAccountAddressInfo(){
		return(AddressInfo [])super.getAt(4);
	}

	public void setAccountAddressInfo(AddressInfo [] val){
		super.setAt(4,val);
	}
    
	public AccountingManagementInfo getAccountingManagementInfo(){
		return(AccountingManagementInfo)super.getAt(5);
	}

	public void setAccountingManagementInfo(AccountingManagementInfo val){
		super.setAt(5,val);
	}
    
	public AccountBillingInfo getAccountBillingInfo(){
		// Account billing data sits at 6 here but at 8 in the with-bar block.
		return(AccountBillingInfo)super.getAt(6);
	}

	public void setAccountBillingInfo(AccountBillingInfo val){
		super.setAt(6,val);
	}
    
	public ActivityInfo getActivityInfo(){
		return(ActivityInfo)super.getAt(7);
	}

	public void setActivityInfo(ActivityInfo val){
		super.setAt(7,val);
	}
    
	public ActivityDateInfo getActivityDateInfo(){
		return(ActivityDateInfo)super.getAt(8);
	}

	public void setActivityDateInfo(ActivityDateInfo val){
		// Slot 8 is the last. A value of the wrong type that reaches any slot fails only when its
		// getter's cast runs.
		super.setAt(8,val);
	}
    
}
