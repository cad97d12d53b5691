/*
 * Typed parameter block for "CL_cancelPaymentArrangement" with slots ClEntityIdInfo (0),
 * ActivityInformation (1) and CollectorGroupCodeInfo (2). Each getter reads its index as Object
 * and casts it, and each setter writes the matching index.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ActivityInformation;
import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.cl.datatypes.CollectorGroupCodeInfo;
import mellano.core.vo.EjbParamBlock;

/**
 * Parameter block for CL_cancelPaymentArrangement<br>
 * 
 */
public class CL_cancelPaymentArrangementSvcPrm extends EjbParamBlock
{

	/**
	 * The same value appears in CL_createPaymentArrangementSvcPrm; serialization checks the UID
	 * per class, so the two classes do not clash.
	 */
	private static final long serialVersionUID = 4139160223879380477L;

	// /////////////////////////////////////////////////////////////////////////
	// constructors
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * default constuctor
	 */
	public CL_cancelPaymentArrangementSvcPrm()
	{
		// These three types share the same order as in CL_createPaymentArrangementSvcPrm, which
		// adds a fourth slot.
		super(new Class[] { ClEntityIdInfo.class, ActivityInformation.class, CollectorGroupCodeInfo.class },
				"CL_cancelPaymentArrangement");
	}

	// /////////////////////////////////////////////////////////////////////////
	// getters/setters
	// /////////////////////////////////////////////////////////////////////////
	public void setClEntityIdInfo(ClEntityIdInfo val)
	{
		super.setAt(0, val);
	}

	public ClEntityIdInfo getClEntityIdInfo()
	{
		// A null slot passes through the cast as null; a different type throws ClassCastException.
		Object out = super.getAt(0);
		return (ClEntityIdInfo) out;
	}

	public void setActivityInformation(ActivityInformation val)
	{
		super.setAt(1, val);
	}

	public ActivityInformation getActivityInformation()
	{
		Object out = super.getAt(1);
		return (ActivityInformation) out;
	}

	public void setCollectorGroupCodeInfo(CollectorGroupCodeInfo val)
	{
		super.setAt(2, val);
	}

	public CollectorGroupCodeInfo getCollectorGroupCodeInfo()
	{
		Object out = super.getAt(2);
		return (CollectorGroupCodeInfo) out;
	}

}
