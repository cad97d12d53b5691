/*
 * Parameter block for the CL_getBusinessDaysInDatesRange call. Its single DateRange slot at index
 * 0 is written by setDateRange and read back, cast, by getDateRange.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.DateRange;
import mellano.core.vo.EjbParamBlock;

public class CL_getBusinessDaysInDatesRangeSvcPrm extends EjbParamBlock {
	
	public CL_getBusinessDaysInDatesRangeSvcPrm(){
		super(new Class[]{DateRange.class},"CL_getBusinessDaysInDatesRange");
	}
	
	public DateRange getDateRange()
	{	
		return (DateRange) super.getAt(0);
	}
	
	public void setDateRange(DateRange val)
	{	
		super.setAt(0,val);
	}
	
}
