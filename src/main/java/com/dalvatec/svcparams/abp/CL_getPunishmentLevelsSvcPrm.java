/*
 * Parameter block for the CL_getPunishmentLevels call; the empty slot-type array means it takes no
 * arguments.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;

public class CL_getPunishmentLevelsSvcPrm extends EjbParamBlock {

	private static final long serialVersionUID = 5354624880245325309L;

	public CL_getPunishmentLevelsSvcPrm() {
		super(new Class[] {}, "CL_getPunishmentLevels");
	}
}
