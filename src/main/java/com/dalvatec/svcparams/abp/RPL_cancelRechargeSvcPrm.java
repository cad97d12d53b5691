/*
 * Parameter block for RPL_cancelRecharge holding three values by slot: channel info at 0, the
 * cancel-recharge method at 1 and PcnInfo at 2, in the order of the class array given to the
 * superclass.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.rpm.datatypes.CRMChannelInfo;
import mellano.rpm.datatypes.CancelRechargeMethodInfo;
import mellano.rpm.datatypes.PcnInfo;

//
//Param Block For RPL_cancelRecharge
//
public class RPL_cancelRechargeSvcPrm extends EjbParamBlock {

    private static final long serialVersionUID =
        -3305219692688982531L;

    public RPL_cancelRechargeSvcPrm() {
        super(new Class[] {
            CRMChannelInfo.class,
            CancelRechargeMethodInfo.class,
            PcnInfo.class
        }, "RPL_cancelRecharge");
    }

    public void setCRMChannelInfo(CRMChannelInfo val) {
        super.setAt(0, val);
    }

    public CRMChannelInfo getCRMChannelInfo() {
        Object out = super.getAt(0);
        return (CRMChannelInfo)out;
    }

    /**
     * Each setter and getter pair must use the same index; swapping 1 and 2 here would put the
     * method info in the slot that getPcnInfo reads.
     */
    public void setCancelRechargeMethodInfo(CancelRechargeMethodInfo val) {
        super.setAt(1, val);
    }

    public CancelRechargeMethodInfo getCancelRechargeMethodInfo() {
        Object out = super.getAt(1);
        return (CancelRechargeMethodInfo)out;
    }

    public void setPcnInfo(PcnInfo val) {
        super.setAt(2, val);
    }

    public PcnInfo getPcnInfo() {
        Object out = super.getAt(2);
        return (PcnInfo)out;
    }
}
