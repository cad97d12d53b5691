/*
 * Packs the thirteen inputs of a CM_createNewCustomer request into the indexed slots of an
 * EjbParamBlock. It uses the same operation name as CM_createNewCustomer, with three differences:
 * single NameInfo and AddressInfo values in slots 4 and 5, and an ExternalIdInfo rather than a
 * UnitIdInfo in slot 2. The constructor fixes the type and order of every slot. Each setter and
 * getter pair below maps one name to one index through setAt and getAt, and the matching index is
 * the only link between an accessor and its type entry.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;

public class CM_createNewCustomerSvcPrm extends EjbParamBlock {

	/**
	 * Fixed serialization id, so serialized blocks of this class stay readable after compatible
	 * edits.
	 */
	private static final long serialVersionUID = 3640216741450726909L;

	public CM_createNewCustomerSvcPrm() {

		// Slots 0 and 2 both carry ExternalIdInfo, so the type list alone cannot tell them apart
		// and callers must pick the matching accessor.
		super(new Class[]
		{
			mellano.csm3g.datatypes.ExternalIdInfo.class,
			mellano.csm3g.datatypes.CustomerIdInfo.class,
			mellano.csm3g.datatypes.ExternalIdInfo.class,
			mellano.csm3g.datatypes.CustomerTypeInfo.class,
			mellano.csm3g.datatypes.NameInfo.class,
			mellano.csm3g.datatypes.AddressInfo.class,
			mellano.csm3g.datatypes.CustomerBillingCycleInfo.class,
			mellano.csm3g.datatypes.CustomerBillingInfo.class,
			mellano.csm3g.datatypes.CustomerGeneralInfo.class,
			mellano.csm3g.datatypes.CreditInfo.class,
			mellano.csm3g.datatypes.BusinessEntityIdInfo.class,
			mellano.csm3g.datatypes.ActivityInfo.class,
			mellano.csm3g.datatypes.ActivityDateInfo.class,
		}, "CM_createNewCustomer");
	}

	/**
	 * Writes the ExternalIdInfo in slot 0, while setSubscriberExternalIdInfo writes slot 2. A
	 * value put in the wrong one raises no error, because both getters cast to the same type.
	 */
	public void setExternalIdInfo3(mellano.csm3g.datatypes.ExternalIdInfo val) {
		super.setAt(0,val);
	}

	public mellano.csm3g.datatypes.ExternalIdInfo getExternalIdInfo3() {
		// The slot value is held as Object and then cast; a null slot yields null and a foreign
		// type throws ClassCastException.
		Object out = super.getAt(0);
		return (mellano.csm3g.datatypes.ExternalIdInfo)out;
	}

	public void setCustomerIdInfo(mellano.csm3g.datatypes.CustomerIdInfo val) {
		super.setAt(1,val);
	}

	public mellano.csm3g.datatypes.CustomerIdInfo getCustomerIdInfo() {
		Object out = super.getAt(1);
		return (mellano.csm3g.datatypes.CustomerIdInfo)out;
	}

	public void setSubscriberExternalIdInfo(mellano.csm3g.datatypes.ExternalIdInfo val) {
		super.setAt(2,val);
	}

	public mellano.csm3g.datatypes.ExternalIdInfo getSubscriberExternalIdInfo() {
		Object out = super.getAt(2);
		return (mellano.csm3g.datatypes.ExternalIdInfo)out;
	}

	public void setCustomerTypeInfo(mellano.csm3g.datatypes.CustomerTypeInfo val) {
		super.setAt(3,val);
	}

	public mellano.csm3g.datatypes.CustomerTypeInfo getCustomerTypeInfo() {
		Object out = super.getAt(3);
		return (mellano.csm3g.datatypes.CustomerTypeInfo)out;
	}

	/**
	 * Slot 4 holds one NameInfo here, not an array, and getNameInfo casts to the single type to
	 * match.
	 */
	public void setNameInfo(mellano.csm3g.datatypes.NameInfo val) {
		super.setAt(4,val);
	}

	public mellano.csm3g.datatypes.NameInfo getNameInfo() {
		Object out = super.getAt(4);
		return (mellano.csm3g.datatypes.NameInfo)out;
	}

	/**
	 * Likewise slot 5 holds exactly one AddressInfo.
	 */
	public void setAddressInfo(mellano.csm3g.datatypes.AddressInfo val) {
		super.setAt(5,val);
	}

	public mellano.csm3g.datatypes.AddressInfo getAddressInfo() {
		Object out = super.getAt(5);
		return (mellano.csm3g.datatypes.AddressInfo)out;
	}

	public void setCustomerBillingCycleInfo(mellano.csm3g.datatypes.CustomerBillingCycleInfo val) {
		super.setAt(6,val);
	}

	public mellano.csm3g.datatypes.CustomerBillingCycleInfo getCustomerBillingCycleInfo() {
		Object out = super.getAt(6);
		return (mellano.csm3g.datatypes.CustomerBillingCycleInfo)out;
	}

	public void setCustomerBillingInfo(mellano.csm3g.datatypes.CustomerBillingInfo val) {
		super.setAt(7,val);
	}

	public mellano.csm3g.datatypes.CustomerBillingInfo getCustomerBillingInfo() {
		Object out = super.getAt(7);
		return (mellano.csm3g.datatypes.CustomerBillingInfo)out;
	}

	public void setCustomerGeneralInfo(mellano.csm3g.datatypes.CustomerGeneralInfo val) {
		super.setAt(8,val);
	}

	public mellano.csm3g.datatypes.CustomerGeneralInfo getCustomerGeneralInfo() {
		Object out = super.getAt(8);
		return (mellano.csm3g.datatypes.CustomerGeneralInfo)out;
	}

	public void setCreditInfo(mellano.csm3g.datatypes.CreditInfo val) {
		super.setAt(9,val);
	}

	public mellano.csm3g.datatypes.CreditInfo getCreditInfo() {
		Object out = super.getAt(9);
		return (mellano.csm3g.datatypes.CreditInfo)out;
	}

	public void setBusinessEntityIdInfo(mellano.csm3g.datatypes.BusinessEntityIdInfo val) {
		super.setAt(10,val);
	}

	public mellano.csm3g.datatypes.BusinessEntityIdInfo getBusinessEntityIdInfo() {
		Object out = super.getAt(10);
		return (mellano.csm3g.datatypes.BusinessEntityIdInfo)out;
	}

	/**
	 * The methods suffixed 2 still address slots 11 and 12, the positions of ActivityInfo and
	 * ActivityDateInfo in the type array.
	 */
	public void setActivityInfo2(mellano.csm3g.datatypes.ActivityInfo val) {
		super.setAt(11,val);
	}

	public mellano.csm3g.datatypes.ActivityInfo getActivityInfo2() {
		Object out = super.getAt(11);
		return (mellano.csm3g.datatypes.ActivityInfo)out;
	}

	public void setActivityDateInfo2(mellano.csm3g.datatypes.ActivityDateInfo val) {
		super.setAt(12,val);
	}

	public mellano.csm3g.datatypes.ActivityDateInfo getActivityDateInfo2() {
		Object out = super.getAt(12);
		return (mellano.csm3g.datatypes.ActivityDateInfo)out;
	}


}
