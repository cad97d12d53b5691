/*
 * Collects the seven inputs of a CM_createNewPayChannel1 call in the indexed slots of an
 * EjbParamBlock. The constructor registers each slot's type in order with the operation name. Each
 * setter and getter below stores or casts the value at one fixed index, from 0 for
 * BillingArrangementIdInfo to 6 for ActivityDateInfo. Unlike CM_createNewPayChannelSvcPrm, it has
 * no ExternalIdInfo slot, so PayChannelIdInfo sits at index 1.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;

public class CM_createNewPayChannel1SvcPrm extends EjbParamBlock
{

	/**
	 * Fixed serialization id, so serialized instances stay readable across compatible changes.
	 */
	private static final long serialVersionUID = 672774540886392317L;

	public CM_createNewPayChannel1SvcPrm()
	{

		// Each entry's position is the index the accessors use, so reordering would misroute every
		// later slot.
		super(new Class[] {
				//in
				mellano.csm3g.datatypes.BillingArrangementIdInfo.class,
				mellano.csm3g.datatypes.PayChannelIdInfo.class,
				mellano.csm3g.datatypes.PayChannelPaymentCategoryInfo.class,
				mellano.csm3g.datatypes.PayChannelPaymentMethodInfo.class,
				mellano.csm3g.datatypes.PayChannelDescriptionInfo.class,
				mellano.csm3g.datatypes.ActivityInfo.class,
				mellano.csm3g.datatypes.ActivityDateInfo.class }
				, "CM_createNewPayChannel1");

	}

	public void setBillingArrangementIdInfo(mellano.csm3g.datatypes.BillingArrangementIdInfo val) {
		super.setAt(0,val);
	}

	public mellano.csm3g.datatypes.BillingArrangementIdInfo getBillingArrangementIdInfo() {
		Object out = super.getAt(0);
		return (mellano.csm3g.datatypes.BillingArrangementIdInfo)out;
	}

	/**
	 * Stores the PayChannelIdInfo at slot 1; no null or type check happens before setAt.
	 */
	public void setpayChannelIdInfo2(mellano.csm3g.datatypes.PayChannelIdInfo val) {
		super.setAt(1,val);
	}

	/**
	 * Returns null when slot 1 was never set or was set to null; a value of another type there
	 * would throw ClassCastException at the cast.
	 */
	public mellano.csm3g.datatypes.PayChannelIdInfo getpayChannelIdInfo2() {
		Object out = super.getAt(1);
		return (mellano.csm3g.datatypes.PayChannelIdInfo)out;
	}

	public void setPayChannelPaymentCategoryInfo(mellano.csm3g.datatypes.PayChannelPaymentCategoryInfo val) {
		super.setAt(2,val);
	}

	public mellano.csm3g.datatypes.PayChannelPaymentCategoryInfo getPayChannelPaymentCategoryInfo() {
		Object out = super.getAt(2);
		return (mellano.csm3g.datatypes.PayChannelPaymentCategoryInfo)out;
	}

	public void setPayChannelPaymentMethodInfo2(mellano.csm3g.datatypes.PayChannelPaymentMethodInfo val) {
		super.setAt(3,val);
	}

	public mellano.csm3g.datatypes.PayChannelPaymentMethodInfo getPayChannelPaymentMethodInfo2() {
		Object out = super.getAt(3);
		return (mellano.csm3g.datatypes.PayChannelPaymentMethodInfo)out;
	}

	public void setPayChannelDescriptionInfo2(mellano.csm3g.datatypes.PayChannelDescriptionInfo val) {
		super.setAt(4,val);
	}

	public mellano.csm3g.datatypes.PayChannelDescriptionInfo getPayChannelDescriptionInfo2() {
		Object out = super.getAt(4);
		return (mellano.csm3g.datatypes.PayChannelDescriptionInfo)out;
	}

	public void setActivityInfo2(mellano.csm3g.datatypes.ActivityInfo val) {
		super.setAt(5,val);
	}

	public mellano.csm3g.datatypes.ActivityInfo getActivityInfo2() {
		Object out = super.getAt(5);
		return (mellano.csm3g.datatypes.ActivityInfo)out;
	}

	public void setActivityDateInfo2(mellano.csm3g.datatypes.ActivityDateInfo val) {
		super.setAt(6,val);
	}

	public mellano.csm3g.datatypes.ActivityDateInfo getActivityDateInfo2() {
		Object out = super.getAt(6);
		return (mellano.csm3g.datatypes.ActivityDateInfo)out;
	}



}
