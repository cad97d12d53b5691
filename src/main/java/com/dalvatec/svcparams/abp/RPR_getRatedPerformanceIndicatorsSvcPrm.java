/*
 * Holds seven ordered arguments in EjbParamBlock slots behind typed accessor pairs. The order is
 * CustomerIdInfo 0, AgreementIdInfo 1, FlexibleCycleInfo 2, PICategoryInfo 3,
 * ExternalStructuresInfo 4, AdditionalQueryParameters 5, PaginationInfo 6. Several of these types
 * sit at other indices in the rated-events block, so each class keeps its own index table.
 */
package com.dalvatec.svcparams.abp;

import mellano.rpr.datatypes.AdditionalQueryParameters;
import mellano.rpr.datatypes.AgreementIdInfo;
import mellano.rpr.datatypes.CustomerIdInfo;
import mellano.rpr.datatypes.ExternalStructuresInfo;
import mellano.rpr.datatypes.FlexibleCycleInfo;
import mellano.rpr.datatypes.PICategoryInfo;
import mellano.rpr.datatypes.PaginationInfo;

public class RPR_getRatedPerformanceIndicatorsSvcPrm extends
		mellano.core.vo.EjbParamBlock {
	public RPR_getRatedPerformanceIndicatorsSvcPrm() {
		// Position in this array is the slot index the accessors use; inserting a type mid-array
		// would shift every later index.
		super(new Class[] { mellano.rpr.datatypes.CustomerIdInfo.class,
				mellano.rpr.datatypes.AgreementIdInfo.class,
				mellano.rpr.datatypes.FlexibleCycleInfo.class,
				mellano.rpr.datatypes.PICategoryInfo.class,
				mellano.rpr.datatypes.ExternalStructuresInfo.class,
				mellano.rpr.datatypes.AdditionalQueryParameters.class,
				mellano.rpr.datatypes.PaginationInfo.class },
				"RPR_getRatedPerformanceIndicators");
	}

	public CustomerIdInfo getCustomerIdInfo() {
		return (CustomerIdInfo) super.getAt(0);
	}

	public void setCustomerIdInfo(CustomerIdInfo val) {
		super.setAt(0, val);
	}

	public AgreementIdInfo getAgreementIdInfo() {
		return (AgreementIdInfo) super.getAt(1);
	}

	public void setAgreementIdInfo(AgreementIdInfo val) {
		super.setAt(1, val);
	}

	public FlexibleCycleInfo getFlexibleCycleInfo() {
		// FlexibleCycleInfo is at index 2 here but at 3 in the rated-events and event-details
		// blocks.
		return (FlexibleCycleInfo) super.getAt(2);
	}

	public void setFlexibleCycleInfo(
			FlexibleCycleInfo val) {
		super.setAt(2, val);
	}

	public PICategoryInfo getPICategoryInfo() {
		return (PICategoryInfo) super.getAt(3);
	}

	public void setPICategoryInfo(PICategoryInfo val) {
		super.setAt(3, val);
	}

	public ExternalStructuresInfo getExternalStructuresInfo() {
		return (ExternalStructuresInfo) super.getAt(4);
	}

	public void setExternalStructuresInfo(
			ExternalStructuresInfo val) {
		super.setAt(4, val);
	}

	public AdditionalQueryParameters getAdditionalQueryParameters() {
		// AdditionalQueryParameters is at 5 here and at 7 in the rated-events block.
		return (AdditionalQueryParameters) super.getAt(5);
	}

	public void setAdditionalQueryParameters(
			AdditionalQueryParameters val) {
		super.setAt(5, val);
	}

	public PaginationInfo getPaginationInfo() {
		// Index 6 is the last slot; an empty slot returns null and another stored type makes the
		// cast throw.
		return (PaginationInfo) super.getAt(6);
	}

	public void setPaginationInfo(PaginationInfo val) {
		super.setAt(6, val);
	}
}
