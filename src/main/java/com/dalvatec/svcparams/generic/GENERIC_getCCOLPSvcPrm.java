/*
 * Describes a positional parameter block named "GENERIC_getCCOLP" with six slots: request date,
 * CreditCardDetails, transaction type, amount, currency and number of payments, at indices 0 to 5
 * in the Class array's order.
 */
package com.dalvatec.svcparams.generic;

import mellano.core.vo.EjbParamBlock;

import com.dalvatec.billingmanager.simulator.genericsimulator.datatypes.CreditCardDetails;

import java.util.Date;

public class GENERIC_getCCOLPSvcPrm extends EjbParamBlock
{
	public GENERIC_getCCOLPSvcPrm()
	{
		super(new Class[] { java.util.Date.class, CreditCardDetails.class, String.class, Double.class,
				String.class, String.class }, "GENERIC_getCCOLP");

	}

	public java.util.Date getRequestedDate()
	{
		return (java.util.Date) super.getAt(0);
	}

	public void setRequestedDate(java.util.Date val)
	{
		super.setAt(0, val);
	}

	public CreditCardDetails getCreditCardDetails()
	{
		return (CreditCardDetails) super.getAt(1);
	}

	public void setCreditCardDetails(CreditCardDetails val)
	{
		super.setAt(1, val);
	}

	public String gettransactionType()
	{
		return (String) super.getAt(2);
	}

	public void settransactionType(String val)
	{
		super.setAt(2, val);
	}

	/**
	 * The amount is a boxed Double, so it can hold null; the number of payments at index 5 is kept
	 * as a String, not a number.
	 */
	public Double getAmount()
	{
		return (Double) super.getAt(3);
	}

	public void setAmount(Double val)
	{
		super.setAt(3, val);
	}

	public String getCurrency()
	{
		return (String) super.getAt(4);
	}

	public void setCurrency(String val)
	{
		super.setAt(4, val);
	}

	public String getNoOfPayments()
	{
		return (String) super.getAt(5);
	}

	public void setNoOfPayments(String val)
	{
		super.setAt(5, val);
	}
}
