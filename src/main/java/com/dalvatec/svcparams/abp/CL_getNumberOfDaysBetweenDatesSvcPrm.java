/*
 * Parameter block for the CL_getNumberOfDaysBetweenDates call. Its single DateRange slot at index
 * 0 is written by setDateRange and read back, cast, by getDateRange.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.DateRange;
import mellano.core.vo.EjbParamBlock;

public class CL_getNumberOfDaysBetweenDatesSvcPrm extends EjbParamBlock {
	
	public CL_getNumberOfDaysBetweenDatesSvcPrm(){
		super(new Class[]{DateRange.class},"CL_getNumberOfDaysBetweenDates");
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
