/*
 * Describes a positional parameter block named "GENERIC_getDocumentEvents" with six slots:
 * document id, cycle code and subscriber id as Strings, a from Date and a to Date, then a
 * PaginationInfo, at indices 0 to 5 in the Class array's order.
 */
package com.dalvatec.svcparams.generic;

import mellano.core.vo.EjbParamBlock;

import com.dalvatec.billingmanager.simulator.genericsimulator.datatypes.PaginationInfo;

import java.util.Date;

public class GENERIC_getDocumentEventsSvcPrm extends EjbParamBlock
{
	public GENERIC_getDocumentEventsSvcPrm()
	{
		super(new Class[] { String.class, String.class, String.class, java.util.Date.class,
				java.util.Date.class, PaginationInfo.class }, "GENERIC_getDocumentEvents");
	}

	public String getDocumentId()
	{
		return (String) super.getAt(0);
	}

	public void setDocumentId(String val)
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

	public String getSubscriberId()
	{
		return (String) super.getAt(2);
	}

	public void setSubscriberId(String val)
	{
		super.setAt(2, val);
	}

	/**
	 * Indices 3 and 4 are both Dates, just as 0 to 2 are all Strings, so a swapped index still
	 * casts and only the value comes out wrong.
	 */
	public java.util.Date getFromDate()
	{
		return (java.util.Date) super.getAt(3);
	}

	public void setFromDate(java.util.Date val)
	{
		super.setAt(3, val);
	}

	public java.util.Date getToDate()
	{
		return (java.util.Date) super.getAt(4);
	}

	public void setToDate(java.util.Date val)
	{
		super.setAt(4, val);
	}

	public PaginationInfo getPaginationInfo()
	{
		return (PaginationInfo) super.getAt(5);
	}

	public void setPaginationInfo(PaginationInfo val)
	{
		super.setAt(5, val);
	}
}
