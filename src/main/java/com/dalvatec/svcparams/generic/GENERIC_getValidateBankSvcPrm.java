/*
 * Describes a positional parameter block named "GENERIC_getValidateBank" with a BankDetails at
 * index 0 and a request Date at index 1; each getter casts what getAt returns to its slot's type.
 */
package com.dalvatec.svcparams.generic;

import mellano.core.vo.EjbParamBlock;

import com.dalvatec.billingmanager.simulator.genericsimulator.datatypes.BankDetails;

import java.util.Date;

public class GENERIC_getValidateBankSvcPrm extends EjbParamBlock
{
	public GENERIC_getValidateBankSvcPrm()
	{
		super(new Class[] { BankDetails.class, java.util.Date.class }, "GENERIC_getValidateBank");
	}

	public BankDetails getBankDetails()
	{
		return (BankDetails) super.getAt(0);
	}

	public void setBankDetails(BankDetails val)
	{
		super.setAt(0, val);
	}

	public java.util.Date getRequestDate()
	{
		return (java.util.Date) super.getAt(1);
	}

	public void setRequestDate(java.util.Date val)
	{
		super.setAt(1, val);
	}
}
