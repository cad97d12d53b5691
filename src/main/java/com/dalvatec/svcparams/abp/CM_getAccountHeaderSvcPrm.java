/*
 * Holds the single AccountIdInfo input of a CM_getAccountHeader call at slot 0 of an
 * EjbParamBlock, read and written through the typed getter and setter.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.AccountIdInfo;

public class CM_getAccountHeaderSvcPrm  extends EjbParamBlock
{	
	public CM_getAccountHeaderSvcPrm()
	{
		super(new Class[]{
				//in
				mellano.csm3g.datatypes.AccountIdInfo.class}, "CM_getAccountHeader");
	}
	
	public AccountIdInfo getAccountIdInfo()
	{
		return (AccountIdInfo) super.getAt(0);
	}
	
	public void setAccountIdInfo(AccountIdInfo val)
	{
		super.setAt(0, val);
	}
}
