/*
 * Describes the twenty-four positional slots for "CM_createNewActivateSubscriber". They hold
 * customer and subscriber ids, subscriber type and general data, arrays of offers, resources and
 * parameters, three pay-channel ids, distribution details, a business entity id and activity data.
 * The constructor's Class array sets the order. Each getter and setter uses getAt or setAt with
 * the index of its entry. Some types repeat, so correct wiring depends on the indices alone.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityDateInfo;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.AddressInfo;
import mellano.csm3g.datatypes.BusinessEntityIdInfo;
import mellano.csm3g.datatypes.ChargeDistributionDetailsInfo;
import mellano.csm3g.datatypes.CustomerIdInfo;
import mellano.csm3g.datatypes.EventDistributionDetailsInfo;
import mellano.csm3g.datatypes.ExternalIdInfo;
import mellano.csm3g.datatypes.GuidingResourceInfo;
import mellano.csm3g.datatypes.LogicalResourceInfo;
import mellano.csm3g.datatypes.NameInfo;
import mellano.csm3g.datatypes.ParameterInfo;
import mellano.csm3g.datatypes.PayChannelIdInfo;
import mellano.csm3g.datatypes.PhysicalResourceInfo;
import mellano.csm3g.datatypes.ResourceInfo;
import mellano.csm3g.datatypes.SrvAgrInfo;
import mellano.csm3g.datatypes.SubscriberGeneralInfo;
import mellano.csm3g.datatypes.SubscriberIdInfo;
import mellano.csm3g.datatypes.SubscriberTypeInfo;
import mellano.csm3g.datatypes.UnitIdInfo;
import mellano.csm3g.datatypes.UserGroupResourceInfo;

public class CM_createNewActivateSubscriberSvcPrm extends EjbParamBlock {
	
	public CM_createNewActivateSubscriberSvcPrm() {
		// Index i here matches index i in the accessors, from 0 to 23. UnitIdInfo appears at 2 and
		// 4, and PayChannelIdInfo at 13, 14 and 15. Within each of these groups, the casts cannot
		// catch a value placed in the wrong slot.
		super(new Class[]{
				CustomerIdInfo.class,
				SubscriberIdInfo.class,
				UnitIdInfo.class,
				ExternalIdInfo.class,
				UnitIdInfo.class,
				SubscriberTypeInfo.class,
				SubscriberGeneralInfo.class,
				NameInfo [].class,
				AddressInfo [].class,
				SrvAgrInfo [].class,
				LogicalResourceInfo [].class,
				PhysicalResourceInfo [].class,
				ParameterInfo [].class,
				PayChannelIdInfo.class,
				PayChannelIdInfo.class,
				PayChannelIdInfo.class,
				ChargeDistributionDetailsInfo [].class,
				EventDistributionDetailsInfo [].class,
				GuidingResourceInfo [].class,
				UserGroupResourceInfo [].class,
				ResourceInfo [].class,
				BusinessEntityIdInfo.class,
				ActivityInfo.class,
				ActivityDateInfo.class},
				"CM_createNewActivateSubscriber");
	}
	
	// LIST OF GETTER-SETTER METHODS TO ACCESS VO VALUES:
	
	public CustomerIdInfo getCustomerIdInfo(){
		return(CustomerIdInfo)super.getAt(0);
	}

	public void setCustomerIdInfo(CustomerIdInfo val){
		super.setAt(0,val);
	}
    
	public SubscriberIdInfo getPredefinedSubscriberIdInfo(){
		// The predefined subscriber id is at 1, and its unit id is at 2. That unit id is kept
		// apart from the general unit id at 4, although both are UnitIdInfo.
		return(SubscriberIdInfo)super.getAt(1);
	}

	public void setPredefinedSubscriberIdInfo(SubscriberIdInfo val){
		super.setAt(1,val);
	}
    
	public UnitIdInfo getPredefinedSubscriberUnitIdInfo(){
		return(UnitIdInfo)super.getAt(2);
	}

	public void setPredefinedSubscriberUnitIdInfo(UnitIdInfo val){
		super.setAt(2,val);
	}
    
	public ExternalIdInfo getSubscriberExternalIdInfo(){
		return(ExternalIdInfo)super.getAt(3);
	}

	public void setSubscriberExternalIdInfo(ExternalIdInfo val){
		super.setAt(3,val);
	}
    
	public UnitIdInfo getUnitIdInfo(){
		// Swapping indices 4 and 2 compiles, and the casts still succeed, because both slots hold
		// UnitIdInfo.
		return(UnitIdInfo)super.getAt(4);
	}

	public void setUnitIdInfo(UnitIdInfo val){
		super.setAt(4,val);
	}
    
	public SubscriberTypeInfo getSubscriberTypeInfo(){
		return(SubscriberTypeInfo)super.getAt(5);
	}

	public void setSubscriberTypeInfo(SubscriberTypeInfo val){
		super.setAt(5,val);
	}
    
	public SubscriberGeneralInfo getSubscriberGeneralInfo(){
		return(SubscriberGeneralInfo)super.getAt(6);
	}

	public void setSubscriberGeneralInfo(SubscriberGeneralInfo val){
		super.setAt(6,val);
	}
    
	public NameInfo [] getNameInfo(){
		return(NameInfo [])super.getAt(7);
	}

	public void setNameInfo(NameInfo [] val){
		super.setAt(7,val);
	}
    
	public AddressInfo [] getAddressInfo(){
		return(AddressInfo [])super.getAt(8);
	}

	public void setAddressInfo(AddressInfo [] val){
		super.setAt(8,val);
	}
    
	/**
	 * Offers are a SrvAgrInfo[] at 9. The agreement block instead keeps one SrvAgrInfo price plan
	 * and a separate array of services.
	 */
	public SrvAgrInfo [] getOffers(){
		return(SrvAgrInfo [])super.getAt(9);
	}

	public void setOffers(SrvAgrInfo [] val){
		super.setAt(9,val);
	}
    
	public LogicalResourceInfo [] getLogicalResourceInfo(){
		return(LogicalResourceInfo [])super.getAt(10);
	}

	public void setLogicalResourceInfo(LogicalResourceInfo [] val){
		super.setAt(10,val);
	}
    
	public PhysicalResourceInfo [] getPhysicalResourceInfo(){
		return(PhysicalResourceInfo [])super.getAt(11);
	}

	public void setPhysicalResourceInfo(PhysicalResourceInfo [] val){
		super.setAt(11,val);
	}
    
	public ParameterInfo [] getParameterInfo(){
		return(ParameterInfo [])super.getAt(12);
	}

	public void setParameterInfo(ParameterInfo [] val){
		super.setAt(12,val);
	}
    
	public PayChannelIdInfo getDefaultOCPayChannelInfo(){
		// Three PayChannelIdInfo slots follow one another: 13 for default OC, 14 for default RC
		// and 15 for primary event. The getter for 13 returns PayChannelIdInfo even though its
		// name drops "Id".
		return(PayChannelIdInfo)super.getAt(13);
	}

	public void setDefaultOCPayChannelInfo(PayChannelIdInfo val){
		super.setAt(13,val);
	}
    
	public PayChannelIdInfo getDefaultRCPayChannelIdInfo(){
		return(PayChannelIdInfo)super.getAt(14);
	}

	public void setDefaultRCPayChannelIdInfo(PayChannelIdInfo val){
		super.setAt(14,val);
	}
    
	public PayChannelIdInfo getPrimaryEventPayChannelIdInfo(){
		return(PayChannelIdInfo)super.getAt(15);
	}

	public void setPrimaryEventPayChannelIdInfo(PayChannelIdInfo val){
		super.setAt(15,val);
	}
    
	public ChargeDistributionDetailsInfo [] getChargeDistributionDetailsInfo(){
		// Charge distribution details are at 16 here and at 11 in the agreement block; each class
		// uses its own index.
		return(ChargeDistributionDetailsInfo [])super.getAt(16);
	}

	public void setChargeDistributionDetailsInfo(ChargeDistributionDetailsInfo [] val){
		super.setAt(16,val);
	}
    
	public EventDistributionDetailsInfo [] getEventDistributionDetailsInfo(){
		return(EventDistributionDetailsInfo [])super.getAt(17);
	}

	public void setEventDistributionDetailsInfo(EventDistributionDetailsInfo [] val){
		super.setAt(17,val);
	}
    
	public GuidingResourceInfo [] getGuidingResourceInfo(){
		return(GuidingResourceInfo [])super.getAt(18);
	}

	public void setGuidingResourceInfo(GuidingResourceInfo [] val){
		super.setAt(18,val);
	}
    
	public UserGroupResourceInfo [] getUserGroupResourceInfo(){
		return(UserGroupResourceInfo [])super.getAt(19);
	}

	public void setUserGroupResourceInfo(UserGroupResourceInfo [] val){
		super.setAt(19,val);
	}
    
	public ResourceInfo [] getResourceRangeList(){
		// getResourceRangeList reads slot 20, which holds ResourceInfo[]. Its name does not follow
		// the type name, so trace it by index.
		return(ResourceInfo [])super.getAt(20);
	}

	public void setResourceRangeList(ResourceInfo [] val){
		super.setAt(20,val);
	}
    
	public BusinessEntityIdInfo getBusinessEntityIdInfo(){
		// BusinessEntityIdInfo at 21 is the only single value between the resource arrays and the
		// activity pair.
		return(BusinessEntityIdInfo)super.getAt(21);
	}

	public void setBusinessEntityIdInfo(BusinessEntityIdInfo val){
		super.setAt(21,val);
	}
    
	public ActivityInfo getActivityInfo(){
		return(ActivityInfo)super.getAt(22);
	}

	public void setActivityInfo(ActivityInfo val){
		super.setAt(22,val);
	}
    
	public ActivityDateInfo getActivityDateInfo(){
		return(ActivityDateInfo)super.getAt(23);
	}

	public void setActivityDateInfo(ActivityDateInfo val){
		// 23 is the last index in use. New slots go at the end of the constructor's array, and
		// their accessors use 24 and up.
		super.setAt(23,val);
	}
    
}
