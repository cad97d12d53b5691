/*
 * Holds the single CustomerIdInfo input of a CM_getCustomerHeader call at slot 0 of an
 * EjbParamBlock, accessed through the typed getter and setter below.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.CustomerIdInfo;

public class CM_getCustomerHeaderSvcPrm extends EjbParamBlock 
{

	public CM_getCustomerHeaderSvcPrm()
	{
		super(new Class[]{
				//in
				mellano.csm3g.datatypes.CustomerIdInfo.class}, "CM_getCustomerHeader");
	}

	public CustomerIdInfo getCustomerIdInfo()
	{
		return (CustomerIdInfo) super.getAt(0);
	}

	public void setCustomerIdInfo(CustomerIdInfo val)
	{
		super.setAt(0, val);
	}
}
