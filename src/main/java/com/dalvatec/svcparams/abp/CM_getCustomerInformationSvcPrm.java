/*
 * Holds the single CustomerIdInfo input of a CM_getCustomerInformation call at slot 0 of an
 * EjbParamBlock; its accessors call the inherited getAt and setAt without the super prefix.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.CustomerIdInfo;

public class CM_getCustomerInformationSvcPrm  extends EjbParamBlock
{

	public CM_getCustomerInformationSvcPrm()
	{
		super(new Class[]{
				//in
				mellano.csm3g.datatypes.CustomerIdInfo.class}
				, "CM_getCustomerInformation");

	}

	public CustomerIdInfo getCustomerIdInfo()
	{
		return (CustomerIdInfo)getAt(0);
	}

	public void setCustomerIdInfo(CustomerIdInfo val)
	{
		setAt(0, val);
	}



}
