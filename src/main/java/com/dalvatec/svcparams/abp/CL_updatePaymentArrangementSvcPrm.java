/*
 * Bundles four request values in EjbParamBlock slots: ClEntityIdInfo at 0, ActivityInformation at
 * 1, CollectorGroupCodeInfo at 2 and PaymentArrangementInfo at 3. Each setter writes its slot
 * through setAt. Each getter reads its slot through getAt into a local Object before casting. A
 * wrongly typed value therefore fails with ClassCastException in the getter, not when it is
 * stored.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ActivityInformation;
import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.cl.datatypes.CollectorGroupCodeInfo;
import mellano.cl.datatypes.PaymentArrangementInfo;
import mellano.core.vo.EjbParamBlock;

/**
 * Input parameters for the CL_updatePaymentArrangement Service
 */
public class CL_updatePaymentArrangementSvcPrm extends EjbParamBlock {


    /**
     * Pins the Java serialization version for this class. If the number changes, streams written
     * under the old value no longer deserialize into it.
     */
    private static final long serialVersionUID = 4139160223879380477L;

    public CL_updatePaymentArrangementSvcPrm() {
        // Four classes in slot order. The accessors below use indices 0 to 3 and depend on this
        // order being kept.
        super(new Class[] { ClEntityIdInfo.class, 
                            ActivityInformation.class,
                            CollectorGroupCodeInfo.class,
                            PaymentArrangementInfo.class,
                          }, "CL_updatePaymentArrangement");

    }

    public void setClEntityIdInfo(ClEntityIdInfo val) {
        super.setAt(0, val);
    }

    public ClEntityIdInfo getClEntityIdInfo() {
        Object out = super.getAt(0);
        return (ClEntityIdInfo)out;
    }
    
    public void setActivityInformation(ActivityInformation val) {
        super.setAt(1, val);
    }

    public ActivityInformation getActivityInformation() {
        Object out = super.getAt(1);
        return (ActivityInformation)out;
    }

    public void setCollectorGroupCodeInfo(CollectorGroupCodeInfo val) {
        super.setAt(2, val);
    }



    /**
     * Reads slot 2 into an Object first. The cast then turns null into a null result, and throws
     * for any type other than CollectorGroupCodeInfo.
     */
    public CollectorGroupCodeInfo getCollectorGroupCodeInfo() {
        Object out = super.getAt(2);
        return (CollectorGroupCodeInfo)out;
    }


    public void setPaymentArrangementInfo(PaymentArrangementInfo val) {
        super.setAt(3, val);
    }

    public PaymentArrangementInfo getPaymentArrangementInfo() {
        Object out = super.getAt(3);
        return (PaymentArrangementInfo)out;
    }    

    
}
