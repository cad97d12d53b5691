/*
 * Typed parameter block for "CL_createPaymentArrangement" with four slots: ClEntityIdInfo (0),
 * ActivityInformation (1), CollectorGroupCodeInfo (2) and PaymentArrangementInfo (3). The first
 * three slots have the same order as in CL_cancelPaymentArrangementSvcPrm. Each getter reads its
 * index as Object and casts it, and each setter writes the same index.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ActivityInformation;
import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.cl.datatypes.CollectorGroupCodeInfo;
import mellano.cl.datatypes.PaymentArrangementInfo;
import mellano.core.vo.EjbParamBlock;

/**
 * Parameter block for CL_createPaymentArrangement<br>
 * 
 */
public class CL_createPaymentArrangementSvcPrm extends EjbParamBlock
{

	/**
	 * The same value appears in CL_cancelPaymentArrangementSvcPrm; the UID is checked per class,
	 * so sharing it causes no conflict.
	 */
	private static final long serialVersionUID = 4139160223879380477L;

	// /////////////////////////////////////////////////////////////////////////
	// constructors
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * default constuctor
	 */
	public CL_createPaymentArrangementSvcPrm()
	{
		// The order of the types here is the index mapping used by every accessor below.
		super(new Class[] { ClEntityIdInfo.class, ActivityInformation.class, CollectorGroupCodeInfo.class, PaymentArrangementInfo.class }, "CL_createPaymentArrangement");
	}

	// /////////////////////////////////////////////////////////////////////////
	// getters/setters
	// /////////////////////////////////////////////////////////////////////////
	public void setClEntityIdInfo(ClEntityIdInfo val){
		super.setAt(0,val);
	}
	public ClEntityIdInfo getClEntityIdInfo(){
		Object out = super.getAt(0);
		return (ClEntityIdInfo)out;
	}

	public void setActivityInformation(ActivityInformation val){
		super.setAt(1,val);
	}
	public ActivityInformation getActivityInformation(){
		Object out = super.getAt(1);
		return (ActivityInformation)out;
	}

	public void setCollectorGroupCodeInfo(CollectorGroupCodeInfo val){
		super.setAt(2,val);
	}
	public CollectorGroupCodeInfo getCollectorGroupCodeInfo(){
		Object out = super.getAt(2);
		return (CollectorGroupCodeInfo)out;
	}

	/**
	 * PaymentArrangementInfo is the fourth type in the constructor array, hence index 3.
	 */
	public void setPaymentArrangementInfo(PaymentArrangementInfo val){
		super.setAt(3,val);
	}
	public PaymentArrangementInfo getPaymentArrangementInfo(){
		Object out = super.getAt(3);
		return (PaymentArrangementInfo)out;
	}

}
