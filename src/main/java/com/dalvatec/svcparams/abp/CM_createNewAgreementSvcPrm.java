/*
 * Describes the thirteen positional slots for "CM_createNewAgreement". A getter and setter reach
 * each slot by calling getAt or setAt with the index of its type in the constructor's array. Of
 * the blocks in this package, it is the only one that ends with ActivityInfo and has no
 * ActivityDateInfo slot.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.AgreementGeneralInfo;
import mellano.csm3g.datatypes.AgreementIdInfo;
import mellano.csm3g.datatypes.AgreementTypeInfo;
import mellano.csm3g.datatypes.ChargeDistributionDetailsInfo;
import mellano.csm3g.datatypes.ContactInfo;
import mellano.csm3g.datatypes.CustomerIdInfo;
import mellano.csm3g.datatypes.ExternalIdInfo;
import mellano.csm3g.datatypes.ParameterInfo;
import mellano.csm3g.datatypes.RefreshModeInfo;
import mellano.csm3g.datatypes.SrvAgrInfo;
import mellano.csm3g.datatypes.UnitIdInfo;

public class CM_createNewAgreementSvcPrm extends EjbParamBlock {
	
	public CM_createNewAgreementSvcPrm() {
		// SrvAgrInfo appears as a single value at 8 and as an array at 9. The two getters cast
		// differently, so if their indices were swapped, reading a set slot would throw
		// ClassCastException rather than return the wrong value.
		super(new Class[]{
				CustomerIdInfo.class,
				AgreementIdInfo.class,
				AgreementTypeInfo.class,
				UnitIdInfo.class,
				ExternalIdInfo.class,
				AgreementGeneralInfo.class,
				RefreshModeInfo.class,
				ContactInfo.class,
				SrvAgrInfo.class,
				SrvAgrInfo [].class,
				ParameterInfo [].class,
				ChargeDistributionDetailsInfo [].class,
				ActivityInfo.class},
				"CM_createNewAgreement");
	}
	
	// LIST OF GETTER-SETTER METHODS TO ACCESS VO VALUES:
	
	public CustomerIdInfo getCustomerIdInformation(){
		// The customer id is at 0, as in the other blocks, but the accessors here end in
		// "Information". Callers that use this block need these names, not getCustomerIdInfo.
		return(CustomerIdInfo)super.getAt(0);
	}

	public void setCustomerIdInformation(CustomerIdInfo val){
		super.setAt(0,val);
	}
    
	public AgreementIdInfo getPredefinedAgreementIdInfo(){
		// The predefined agreement id is at 1, followed by the agreement type at 2 and the unit id
		// at 3.
		return(AgreementIdInfo)super.getAt(1);
	}

	public void setPredefinedAgreementIdInfo(AgreementIdInfo val){
		super.setAt(1,val);
	}
    
	public AgreementTypeInfo getAgreementTypeInfo(){
		return(AgreementTypeInfo)super.getAt(2);
	}

	public void setAgreementTypeInfo(AgreementTypeInfo val){
		super.setAt(2,val);
	}
    
	public UnitIdInfo getUnitIdInformation(){
		return(UnitIdInfo)super.getAt(3);
	}

	public void setUnitIdInformation(UnitIdInfo val){
		super.setAt(3,val);
	}
    
	public ExternalIdInfo getExternalIdInfo(){
		return(ExternalIdInfo)super.getAt(4);
	}

	public void setExternalIdInfo(ExternalIdInfo val){
		super.setAt(4,val);
	}
    
	public AgreementGeneralInfo getAgreementGeneralInfo(){
		return(AgreementGeneralInfo)super.getAt(5);
	}

	public void setAgreementGeneralInfo(AgreementGeneralInfo val){
		super.setAt(5,val);
	}
    
	public RefreshModeInfo getRefreshModeInformation(){
		return(RefreshModeInfo)super.getAt(6);
	}

	public void setRefreshModeInformation(RefreshModeInfo val){
		super.setAt(6,val);
	}
    
	public ContactInfo getContactInfo(){
		return(ContactInfo)super.getAt(7);
	}

	public void setContactInfo(ContactInfo val){
		super.setAt(7,val);
	}
    
	public SrvAgrInfo getPricePlan(){
		// The price plan is the single SrvAgrInfo at 8. The services array at 9 shares its element
		// type, but the cast separates the two.
		return(SrvAgrInfo)super.getAt(8);
	}

	public void setPricePlan(SrvAgrInfo val){
		super.setAt(8,val);
	}
    
	public SrvAgrInfo [] getServices(){
		return(SrvAgrInfo [])super.getAt(9);
	}

	public void setServices(SrvAgrInfo [] val){
		super.setAt(9,val);
	}
    
	public ParameterInfo [] getParamInfo(){
		return(ParameterInfo [])super.getAt(10);
	}

	public void setParamInfo(ParameterInfo [] val){
		super.setAt(10,val);
	}
    
	public ChargeDistributionDetailsInfo [] getChargeDistributionDetailsInfo(){
		// Charge distribution details are at 11 here, the last array before the activity slot.
		return(ChargeDistributionDetailsInfo [])super.getAt(11);
	}

	public void setChargeDistributionDetailsInfo(ChargeDistributionDetailsInfo [] val){
		super.setAt(11,val);
	}
    
	public ActivityInfo getActivityInfo(){
		return(ActivityInfo)super.getAt(12);
	}

	public void setActivityInfo(ActivityInfo val){
		// 12 is the last index. This block has no ActivityDateInfo slot, so it has no accessor for
		// one.
		super.setAt(12,val);
	}
    
}
