/*
 * Describes a positional parameter block named "GENERIC_getUnbilledEvents" with five slots:
 * subscriber identifier and cycle code as Strings, from and to Dates, then a PaginationInfo, at
 * indices 0 to 4 in the Class array's order.
 */
package com.dalvatec.svcparams.generic;

import mellano.core.vo.EjbParamBlock;

import com.dalvatec.billingmanager.simulator.genericsimulator.datatypes.PaginationInfo;

import java.util.Date;

public class GENERIC_getUnbilledEventsSvcPrm extends EjbParamBlock
{
	public GENERIC_getUnbilledEventsSvcPrm()
	{
		super(new Class[] { String.class, String.class, java.util.Date.class,
				java.util.Date.class, PaginationInfo.class }, "GENERIC_getUnbilledEvents");
	}

	public String getSubscriberIdentifier()
	{
		return (String) super.getAt(0);
	}

	public void setSubscriberIdentifier(String val)
	{
		super.setAt(0, val);
	}

	public String getCyclecode()
	{
		return (String) super.getAt(1);
	}

	public void setCyclecode(String val)
	{
		super.setAt(1, val);
	}

	/**
	 * Each Date pair and String pair shares a type, so only the index keeps from apart from to,
	 * and the identifier apart from the cycle code.
	 */
	public java.util.Date getFromDate()
	{
		return (java.util.Date) super.getAt(2);
	}

	public void setFromDate(java.util.Date val)
	{
		super.setAt(2, val);
	}

	public java.util.Date getToDate()
	{
		return (java.util.Date) super.getAt(3);
	}

	public void setToDate(java.util.Date val)
	{
		super.setAt(3, val);
	}

	public PaginationInfo getPaginationInfo()
	{
		return (PaginationInfo) super.getAt(4);
	}

	public void setPaginationInfo(PaginationInfo val)
	{
		super.setAt(4, val);
	}
}
