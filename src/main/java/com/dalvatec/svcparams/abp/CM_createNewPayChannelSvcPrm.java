/*
 * Builds the eight-slot parameter block for a CM_createNewPayChannel call on top of EjbParamBlock.
 * The constructor registers slot types in order along with the operation name. Each getter casts,
 * and each setter stores, the value at one fixed index. Compared with
 * CM_createNewPayChannel1SvcPrm, an ExternalIdInfo is inserted at index 1, which moves
 * PayChannelIdInfo and everything after it up by one.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityDateInfo;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.BillingArrangementIdInfo;
import mellano.csm3g.datatypes.ExternalIdInfo;
import mellano.csm3g.datatypes.PayChannelDescriptionInfo;
import mellano.csm3g.datatypes.PayChannelIdInfo;
import mellano.csm3g.datatypes.PayChannelPaymentCategoryInfo;
import mellano.csm3g.datatypes.PayChannelPaymentMethodInfo;

public class CM_createNewPayChannelSvcPrm extends EjbParamBlock {

    public CM_createNewPayChannelSvcPrm() {

        // Eight entries give indexes 0 to 7; ExternalIdInfo is named through its import and the
        // others by full name, but both forms denote the same classes.
        super(new Class[]{
                //in
                mellano.csm3g.datatypes.BillingArrangementIdInfo.class,
                ExternalIdInfo.class,
                mellano.csm3g.datatypes.PayChannelIdInfo.class,
                mellano.csm3g.datatypes.PayChannelPaymentCategoryInfo.class,
                mellano.csm3g.datatypes.PayChannelPaymentMethodInfo.class,
                mellano.csm3g.datatypes.PayChannelDescriptionInfo.class,
                mellano.csm3g.datatypes.ActivityInfo.class,
                mellano.csm3g.datatypes.ActivityDateInfo.class}
                , "CM_createNewPayChannel");

    }

    /**
     * Each getter casts the raw slot value, so an unset slot returns null.
     */
    public BillingArrangementIdInfo getBillingArrangementIdInfo() {
        return (BillingArrangementIdInfo) super.getAt(0);
    }

    public void setBillingArrangementIdInfo(BillingArrangementIdInfo val) {
        super.setAt(0, val);
    }

    public ExternalIdInfo getPayChannelExternalIdInfo() {
        return (ExternalIdInfo) super.getAt(1);
    }

    public void setPayChannelExternalIdInfo(ExternalIdInfo val) {
        super.setAt(1, val);
    }


    /**
     * PayChannelIdInfo lives at index 2 here, not 1 as in CM_createNewPayChannel1SvcPrm, so code
     * copied between the two blocks must adjust the index.
     */
    public PayChannelIdInfo getPayChannelIdInfo() {
        return (PayChannelIdInfo) super.getAt(2);
    }

    public void setPayChannelIdInfo(PayChannelIdInfo val) {
        super.setAt(2, val);
    }

    public PayChannelPaymentCategoryInfo getPayChannelPaymentCategoryInfo() {
        return (PayChannelPaymentCategoryInfo) super.getAt(3);
    }

    public void setPayChannelPaymentCategoryInfo(PayChannelPaymentCategoryInfo val) {
        super.setAt(3, val);
    }

    public PayChannelPaymentMethodInfo getPayChannelPaymentMethodInfo() {
        return (PayChannelPaymentMethodInfo) super.getAt(4);
    }

    public void setPayChannelPaymentMethodInfo(PayChannelPaymentMethodInfo val) {
        super.setAt(4, val);
    }

    public PayChannelDescriptionInfo getPayChannelDescriptionInfo() {
        return (PayChannelDescriptionInfo) super.getAt(5);
    }

    public void setPayChannelDescriptionInfo(PayChannelDescriptionInfo val) {
        super.setAt(5, val);
    }

    public ActivityInfo getActivityInfo() {
        return (ActivityInfo) super.getAt(6);
    }

    public void setActivityInfo(ActivityInfo val) {
        super.setAt(6, val);
    }

    public ActivityDateInfo getActivityDateInfo() {
        return (ActivityDateInfo) super.getAt(7);
    }

    /**
     * Index 7 is the final slot; a new parameter needs both a trailing type entry and accessors at
     * index 8.
     */
    public void setActivityDateInfo(ActivityDateInfo val) {
        super.setAt(7, val);
    }
    
    

}
