/*
 * Holds the thirteen inputs for a CM_createNewCustomer call in the indexed slots of an
 * EjbParamBlock. The constructor passes the base class an ordered array of slot types plus the
 * operation name. Each typed setter and getter below reads or writes one fixed index through setAt
 * and getAt. Slots 4 and 5 carry arrays, so several NameInfo and AddressInfo values travel in one
 * block. The index in each accessor must stay equal to the position of its type in that array.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;

public class CM_createNewCustomer extends EjbParamBlock {

	public CM_createNewCustomer() {

		// Position n in this array is the slot that setAt(n) and getAt(n) address, so inserting or
		// reordering an entry shifts every accessor after it; thirteen entries give indexes 0
		// through 12.
		super(new Class[] 
	{ 			   
			mellano.csm3g.datatypes.ExternalIdInfo.class,
			mellano.csm3g.datatypes.CustomerIdInfo.class,
			mellano.csm3g.datatypes.UnitIdInfo.class,
			mellano.csm3g.datatypes.CustomerTypeInfo.class,
			mellano.csm3g.datatypes.NameInfo[].class,
			mellano.csm3g.datatypes.AddressInfo[].class,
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
	 * Setters do no check of their own; a null val is handed straight to setAt for slot 0.
	 */
	public void setExternalIdInfo(mellano.csm3g.datatypes.ExternalIdInfo val) {
        super.setAt(0,val);
    }  
	
	/**
	 * Getters cast the Object returned by getAt; a null slot returns null, and a value of another
	 * type in that slot makes the cast throw ClassCastException.
	 */
	public mellano.csm3g.datatypes.ExternalIdInfo getExternalIdInfo() {
        return (mellano.csm3g.datatypes.ExternalIdInfo)super.getAt(0);
    } 
	
	public void setCustomerIdInfo(mellano.csm3g.datatypes.CustomerIdInfo val) {
        super.setAt(1,val);
    }  
	
	public mellano.csm3g.datatypes.CustomerIdInfo getCustomerIdInfo() {
        return (mellano.csm3g.datatypes.CustomerIdInfo)super.getAt(1);
    } 
	
	public void setUnitIdInfo(mellano.csm3g.datatypes.UnitIdInfo val) {
        super.setAt(2,val);
    }  
	
	public mellano.csm3g.datatypes.UnitIdInfo getUnitIdInfo() {
        return (mellano.csm3g.datatypes.UnitIdInfo)super.getAt(2);
    } 
	
	public void setCustomerTypeInfo(mellano.csm3g.datatypes.CustomerTypeInfo val) {
        super.setAt(3,val);
    }  
	
	public mellano.csm3g.datatypes.CustomerTypeInfo getCustomerTypeInfo() {
        return (mellano.csm3g.datatypes.CustomerTypeInfo)super.getAt(3);
    } 
	
	/**
	 * Takes the whole NameInfo array for slot 4 rather than a single entry, so changing the set of
	 * names means setting a new array.
	 */
	public void setCustomerNameInfo(mellano.csm3g.datatypes.NameInfo[] val) {
        super.setAt(4,val);
    }  
	
	/**
	 * Casts to NameInfo[], matching the array class registered for slot 4.
	 */
	public mellano.csm3g.datatypes.NameInfo[] getCustomerNameInfo() {
        return (mellano.csm3g.datatypes.NameInfo[])super.getAt(4);
    } 
	
	public void setCustomerAddressInfo(mellano.csm3g.datatypes.AddressInfo[] val) {
        super.setAt(5,val);
    }  
	
	public mellano.csm3g.datatypes.AddressInfo[] getCustomerAddressInfo() {
        return (mellano.csm3g.datatypes.AddressInfo[])super.getAt(5);
    } 
	
	public void setCustomerBillingCycleInfo(mellano.csm3g.datatypes.CustomerBillingCycleInfo val) {
        super.setAt(6,val);
    }  
	
	public mellano.csm3g.datatypes.CustomerBillingCycleInfo getCustomerBillingCycleInfo() {
        return (mellano.csm3g.datatypes.CustomerBillingCycleInfo)super.getAt(6);
    } 
	
	public void setCustomerBillingInfo(mellano.csm3g.datatypes.CustomerBillingInfo val) {
        super.setAt(7,val);
    }  
	
	public mellano.csm3g.datatypes.CustomerBillingInfo getCustomerBillingInfo() {
        return (mellano.csm3g.datatypes.CustomerBillingInfo)super.getAt(7);
    } 
	
	public void setCustomerGeneralInfo(mellano.csm3g.datatypes.CustomerGeneralInfo val) {
        super.setAt(8,val);
    }  
	
	public mellano.csm3g.datatypes.CustomerGeneralInfo getCustomerGeneralInfo() {
        return (mellano.csm3g.datatypes.CustomerGeneralInfo)super.getAt(8);
    } 
	
	public void setCreditInfo(mellano.csm3g.datatypes.CreditInfo val) {
        super.setAt(9,val);
    }  
	
	public mellano.csm3g.datatypes.CreditInfo getCreditInfo() {
        return (mellano.csm3g.datatypes.CreditInfo)super.getAt(9);
    } 
	
	public void setBusinessEntityIdInfo(mellano.csm3g.datatypes.BusinessEntityIdInfo val) {
        super.setAt(10,val);
    }  
	
	public mellano.csm3g.datatypes.BusinessEntityIdInfo getBusinessEntityIdInfo() {
        return (mellano.csm3g.datatypes.BusinessEntityIdInfo)super.getAt(10);
    } 
	
	public void setActivityInfo(mellano.csm3g.datatypes.ActivityInfo val) {
        super.setAt(11,val);
    }  
	
	public mellano.csm3g.datatypes.ActivityInfo getActivityInfo() {
        return (mellano.csm3g.datatypes.ActivityInfo)super.getAt(11);
    } 
	
	/**
	 * Slot 12 is the last index, so a new parameter would need a type entry appended to the
	 * constructor array and accessors at index 13.
	 */
	public void setActivityDateInfo(mellano.csm3g.datatypes.ActivityDateInfo val) {
        super.setAt(12,val);
    }  
	
	public mellano.csm3g.datatypes.ActivityDateInfo getActivityDateInfo() {
        return (mellano.csm3g.datatypes.ActivityDateInfo)super.getAt(12);
    } 
	
	
}
