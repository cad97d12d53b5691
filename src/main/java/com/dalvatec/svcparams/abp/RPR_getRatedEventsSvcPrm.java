/*
 * Holds nine ordered arguments, whose types come from the rpr datatypes package, in EjbParamBlock
 * slots behind typed accessor pairs. The constructor's class array fixes the order: CustomerIdInfo
 * 0, BaIdInfo 1, SubscriberIdInfo 2, FlexibleCycleInfo 3, EventTypeInfo 4, DateRangeInfo 5,
 * ExternalStructuresInfo 6, AdditionalQueryParameters 7, PaginationInfo 8. The same types sit at
 * different indices in the sibling event and indicator blocks, so indices cannot be copied between
 * classes.
 */
package com.dalvatec.svcparams.abp;

import mellano.rpr.datatypes.AdditionalQueryParameters;
import mellano.rpr.datatypes.BaIdInfo;
import mellano.rpr.datatypes.CustomerIdInfo;
import mellano.rpr.datatypes.DateRangeInfo;
import mellano.rpr.datatypes.EventTypeInfo;
import mellano.rpr.datatypes.ExternalStructuresInfo;
import mellano.rpr.datatypes.FlexibleCycleInfo;
import mellano.rpr.datatypes.PaginationInfo;
import mellano.rpr.datatypes.SubscriberIdInfo;

public class RPR_getRatedEventsSvcPrm extends mellano.core.vo.EjbParamBlock {
	public RPR_getRatedEventsSvcPrm() {
		// Each accessor below hard-codes the position of its type in this array, from 0 through 8.
		super(new Class[] { mellano.rpr.datatypes.CustomerIdInfo.class,
				mellano.rpr.datatypes.BaIdInfo.class,
				mellano.rpr.datatypes.SubscriberIdInfo.class,
				mellano.rpr.datatypes.FlexibleCycleInfo.class,
				mellano.rpr.datatypes.EventTypeInfo.class,
				mellano.rpr.datatypes.DateRangeInfo.class,
				mellano.rpr.datatypes.ExternalStructuresInfo.class,
				mellano.rpr.datatypes.AdditionalQueryParameters.class,
				mellano.rpr.datatypes.PaginationInfo.class }, "RPR_getRatedEvents");
	}

	public CustomerIdInfo getCustomerIdInfo() {
		return (CustomerIdInfo) super.getAt(0);
	}

	public void setCustomerIdInfo(CustomerIdInfo val) {
		super.setAt(0, val);
	}

	public BaIdInfo getBaIdInfo() {
		// BaIdInfo at 1 pushes SubscriberIdInfo to 2, one place later than in the event-details
		// block.
		return (BaIdInfo) super.getAt(1);
	}

	public void setBaIdInfo(BaIdInfo val) {
		super.setAt(1, val);
	}

	public SubscriberIdInfo getSubscriberIdInfo() {
		return (SubscriberIdInfo) super.getAt(2);
	}

	public void setSubscriberIdInfo(SubscriberIdInfo val) {
		super.setAt(2, val);
	}

	public FlexibleCycleInfo getFlexibleCycleInfo() {
		return (FlexibleCycleInfo) super.getAt(3);
	}

	public void setFlexibleCycleInfo(FlexibleCycleInfo val) {
		super.setAt(3, val);
	}

	public EventTypeInfo getEventTypeInfo() {
		return (EventTypeInfo) super.getAt(4);
	}

	public void setEventTypeInfo(EventTypeInfo val) {
		super.setAt(4, val);
	}

	public DateRangeInfo getDateRangeInfo() {
		// DateRangeInfo from the rpr package is a different type from the DatesRangeInfo in the
		// rpm package used by the recharge-view block.
		return (DateRangeInfo) super.getAt(5);
	}

	public void setDateRangeInfo(DateRangeInfo val) {
		super.setAt(5, val);
	}

	public ExternalStructuresInfo getExternalStructuresInfo() {
		return (ExternalStructuresInfo) super.getAt(6);
	}

	public void setExternalStructuresInfo(ExternalStructuresInfo val) {
		super.setAt(6, val);
	}

	public AdditionalQueryParameters getAdditionalQueryParameters() {
		return (AdditionalQueryParameters) super.getAt(7);
	}

	public void setAdditionalQueryParameters(AdditionalQueryParameters val) {
		super.setAt(7, val);
	}

	public PaginationInfo getPaginationInfo() {
		// PaginationInfo is the last slot, index 8; an empty slot casts to null and a wrong type
		// throws.
		return (PaginationInfo) super.getAt(8);
	}

	public void setPaginationInfo(PaginationInfo val) {
		super.setAt(8, val);
	}

}
