/*
 * Parameter block for RPL_getOLCBalanceInfo holding one PcnInfo at slot 0, the only entry in its
 * class array.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.rpm.datatypes.PcnInfo;

public class RPL_getOLCBalanceInfoSvcPrm extends EjbParamBlock {

	public RPL_getOLCBalanceInfoSvcPrm() {
		super(new Class[] {
				PcnInfo.class
		},"RPL_getOLCBalanceInfo");
	}
	
	public PcnInfo getPcnInfo() {
		
		return (PcnInfo)super.getAt(0);
		
	}
	
	public void setPcnInfo(PcnInfo val) {		
		super.setAt(0,val);
	}
}
