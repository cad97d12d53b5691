/*
 * Four-slot parameter block for BL_getQuote: a header at index 0, an array of offers at index 1,
 * customer activities at index 2 and customer global parameters at index 3. The accessor names
 * keep a lowercase q after get or set, so any code that finds them by name must use that spelling.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.QCustomerActivitiesInfo;
import mellano.bl3g.datatypes.QCustomerGlobalParamsInfo;
import mellano.bl3g.datatypes.QHeaderInfo;
import mellano.bl3g.datatypes.QOfferInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_getQuoteSvcPrm extends EjbParamBlock {

	public BL_getQuoteSvcPrm() {
		super(new Class[]{QHeaderInfo.class, QOfferInfo[].class, QCustomerActivitiesInfo.class, QCustomerGlobalParamsInfo.class}, "BL_getQuote");
	}

	public QHeaderInfo getqHeaderInfo() {
		return (QHeaderInfo) super.getAt(0);
	}

	public void setqHeaderInfo(QHeaderInfo val) {
		super.setAt(0, val);
	}

	/**
	 * Slot 1 is registered as QOfferInfo[], so the whole offer array is stored and returned as one
	 * value.
	 */
	public QOfferInfo[] getqOfferInfoList() {
		return (QOfferInfo[])super.getAt(1);
	}

	public void setqOfferInfoList(QOfferInfo[] val) {
		super.setAt(1, val);
	}

	public QCustomerActivitiesInfo getqCustomerActivitiesInfo() {
		return (QCustomerActivitiesInfo) super.getAt(2);
	}

	public void setqCustomerActivitiesInfo(QCustomerActivitiesInfo val) {
		super.setAt(2, val);
	}
	
	public QCustomerGlobalParamsInfo getqCustomerGlobalParamsInfo() {
		return (QCustomerGlobalParamsInfo) super.getAt(3);
	}

	public void setqCustomerGlobalParamsInfo(QCustomerGlobalParamsInfo val) {
		super.setAt(3, val);
	}	
}
