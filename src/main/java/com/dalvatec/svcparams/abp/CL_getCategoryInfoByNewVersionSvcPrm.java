/*
 * Parameter block for the CL_getCategoryInfoByNewVersion call. A single CategoryKey sits in slot
 * 0, stored by setCategoryKey and returned, cast, by getCategoryKey.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.CategoryKey;
import mellano.core.vo.EjbParamBlock;

public class CL_getCategoryInfoByNewVersionSvcPrm extends EjbParamBlock {
	public CL_getCategoryInfoByNewVersionSvcPrm(){
		super(new Class[]{CategoryKey.class},"CL_getCategoryInfoByNewVersion");
	}
	
	public void setCategoryKey(CategoryKey val) {
		super.setAt(0,val);		
	}

	public CategoryKey getCategoryKey(){
		return (CategoryKey)super.getAt(0);
	}
}
