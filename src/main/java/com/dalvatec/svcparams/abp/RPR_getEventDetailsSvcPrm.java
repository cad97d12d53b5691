/*
 * Holds six ordered arguments, whose types come from the rpr datatypes package, in EjbParamBlock
 * slots. The class array sets the order: CustomerIdInfo 0, SubscriberIdInfo 1, EventIdInfo 2,
 * FlexibleCycleInfo 3, EventTypeInfo 4, ExternalStructuresInfo 5. Each typed setter writes the
 * slot of that index and the matching getter casts it back.
 */
package com.dalvatec.svcparams.abp;

import mellano.rpr.datatypes.CustomerIdInfo;
import mellano.rpr.datatypes.EventIdInfo;
import mellano.rpr.datatypes.EventTypeInfo;
import mellano.rpr.datatypes.ExternalStructuresInfo;
import mellano.rpr.datatypes.FlexibleCycleInfo;
import mellano.rpr.datatypes.SubscriberIdInfo;

public class RPR_getEventDetailsSvcPrm extends mellano.core.vo.EjbParamBlock {
	public RPR_getEventDetailsSvcPrm() {
		// Array position equals slot index, so any new entry must go at the end or every later
		// accessor index shifts.
		super(new Class[] { mellano.rpr.datatypes.CustomerIdInfo.class,
				mellano.rpr.datatypes.SubscriberIdInfo.class,
				mellano.rpr.datatypes.EventIdInfo.class,
				mellano.rpr.datatypes.FlexibleCycleInfo.class,
				mellano.rpr.datatypes.EventTypeInfo.class,
				mellano.rpr.datatypes.ExternalStructuresInfo.class }, "RPR_getEventDetails");
	}

	public CustomerIdInfo getCustomerIdInfo() {
		return (CustomerIdInfo) super.getAt(0);
	}

	public void setCustomerIdInfo(CustomerIdInfo val) {
		super.setAt(0, val);
	}

	public SubscriberIdInfo getSubscriberIdInfo() {
		return (SubscriberIdInfo) super.getAt(1);
	}

	public void setSubscriberIdInfo(SubscriberIdInfo val) {
		super.setAt(1, val);
	}

	public EventIdInfo getEventIdInfo() {
		// EventIdInfo is at index 2 here, which puts FlexibleCycleInfo and the slots after it one
		// place later than their order in other blocks.
		return (EventIdInfo) super.getAt(2);
	}

	public void setEventIdInfo(EventIdInfo val) {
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

	public ExternalStructuresInfo getExternalStructuresInfo() {
		// Index 5 is the last slot of six; the cast yields null for an empty slot and throws if
		// another type is stored.
		return (ExternalStructuresInfo) super.getAt(5);
	}

	public void setExternalStructuresInfo(ExternalStructuresInfo val) {
		super.setAt(5, val);
	}

}
