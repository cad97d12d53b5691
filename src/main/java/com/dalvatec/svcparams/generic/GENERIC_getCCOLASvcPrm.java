/*
 * Describes a positional parameter block named "GENERIC_getCCOLA" with five slots: request date,
 * card brand, card number, expiration date and holder name, at indices 0 to 4 in the Class array's
 * order.
 */
package com.dalvatec.svcparams.generic;

import mellano.core.vo.EjbParamBlock;

import java.util.Date;

public class GENERIC_getCCOLASvcPrm  extends EjbParamBlock
{
	public GENERIC_getCCOLASvcPrm()
	{
		super(new Class[] { java.util.Date.class, String.class, String.class, java.util.Date.class,
				String.class }, "GENERIC_getCCOLA");
	}

	public java.util.Date getRequestDate()
	{
		return (java.util.Date) super.getAt(0);
	}

	public void setRequestDate(java.util.Date val)
	{
		super.setAt(0, val);
	}

	public String getCreditCardBrand()
	{
		return (String) super.getAt(1);
	}

	public void setCreditCardBrand(String val)
	{
		super.setAt(1, val);
	}

	public String getCreditCardNumber()
	{
		return (String) super.getAt(2);
	}

	public void setCreditCardNumber(String val)
	{
		super.setAt(2, val);
	}

	/**
	 * Indices 0 and 3 are both Dates, and 1, 2 and 4 are all Strings, so a wrong index passes the
	 * cast and returns the wrong value.
	 */
	public java.util.Date getExpirationDate()
	{
		return (java.util.Date) super.getAt(3);
	}

	public void setExpirationDate(java.util.Date val)
	{
		super.setAt(3, val);
	}

	public String getHolderName()
	{
		return (String) super.getAt(4);
	}

	public void setHolderName(String val)
	{
		super.setAt(4, val);
	}


}
