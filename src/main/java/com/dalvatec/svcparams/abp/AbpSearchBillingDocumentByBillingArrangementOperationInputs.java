/*
 * Carries four inputs for searching billing documents under one billing arrangement: the
 * arrangement reference, a date range, mask info and pagination info. Fields are independent
 * mutable references with no checks, and an unset one reads back as null.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.BillingArrangementRef;
import mellano.abs.datatypes.DateRange;
import mellano.abs.datatypes.MaskInfo;
import mellano.abs.datatypes.PaginationInfo;

public class AbpSearchBillingDocumentByBillingArrangementOperationInputs {


	private BillingArrangementRef m_billingArrangementRef;
	
	private DateRange m_dateRange;
	
	private MaskInfo m_maskInfo;

	private PaginationInfo m_paginationInfo;

	
	public void setBillingArrangementRef(BillingArrangementRef baRef) {
		this.m_billingArrangementRef = baRef;
	}

	public BillingArrangementRef getBillingArrangementRef() {
		return m_billingArrangementRef;
	}
	
	
	/**
	 * The date range is stored as given; nothing here checks that it is present or ordered.
	 */
	public void setDateRange(DateRange dateRange) {
		this.m_dateRange = dateRange;
	}

	public DateRange getDateRange() {
		return m_dateRange;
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
