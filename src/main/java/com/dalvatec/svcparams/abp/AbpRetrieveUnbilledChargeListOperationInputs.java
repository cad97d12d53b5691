/*
 * Bundles four inputs for retrieving a list of unbilled charges: a billing arrangement reference,
 * selection criteria, mask info and pagination info. Each field is set and read on its own through
 * its setter and getter, with no validation, defaults or cross-field checks, so any field never
 * set reads back as null. Setters store the given reference itself rather than a copy, so later
 * changes to the passed object show through the getter.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.BillingArrangementRef;
import mellano.abs.datatypes.MaskInfo;
import mellano.abs.datatypes.PaginationInfo;
import mellano.abs.datatypes.UnbilliedChargesSelectionCriteria;

public class AbpRetrieveUnbilledChargeListOperationInputs {


	private BillingArrangementRef m_billingArrangementRef;
	
	private UnbilliedChargesSelectionCriteria m_unbilliedChargesSelectionCriteria;
	
	private MaskInfo m_maskInfo;
	
	private PaginationInfo m_paginationInfo;

	
	public void setBillingArrangementRef(BillingArrangementRef baRef) {
		this.m_billingArrangementRef = baRef;
	}

	public BillingArrangementRef getBillingArrangementRef() {
		return m_billingArrangementRef;
	}
	
	
	public void setUnbilliedChargesSelectionCriteria(UnbilliedChargesSelectionCriteria uChrgsSelCrit) {
		this.m_unbilliedChargesSelectionCriteria = uChrgsSelCrit;
	}

	public UnbilliedChargesSelectionCriteria getUnbilliedChargesSelectionCriteria() {
		return m_unbilliedChargesSelectionCriteria;
	}
	
	
	public void setMaskInfo(MaskInfo maskInfo) {
		this.m_maskInfo = maskInfo;
	}

	public MaskInfo getMaskInfo() {
		return m_maskInfo;
	}
	
	
	public void setPaginationInfo(PaginationInfo paginationInfo) {
		this.m_paginationInfo = paginationInfo;
	}

	public PaginationInfo getPaginationInfo() {
		return m_paginationInfo;
	}


}
