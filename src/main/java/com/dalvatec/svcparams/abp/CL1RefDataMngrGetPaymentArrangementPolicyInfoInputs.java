/*
 * Holds the single PaymentArrangementPolicyKey used as input for getting payment arrangement
 * policy info. The key is set through its setter or through fromMap, and toMap returns it under
 * the same key name that fromMap reads. The class is Serializable so it can travel as operation
 * inputs.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.PaymentArrangementPolicyKey;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationInputs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class CL1RefDataMngrGetPaymentArrangementPolicyInfoInputs implements
		OperationInputs,Mappable,Serializable 
{

	private static final long serialVersionUID = 117945627925314L;
	
	private PaymentArrangementPolicyKey m_PaymentArrangementPolicyKey;
	
	/** 
	 *  Default constructor
	 */
	public CL1RefDataMngrGetPaymentArrangementPolicyInfoInputs ()
	{
	}

	/**
	 * bootstraps this object from Map of its property values.
	 */
	public void fromMap(Map map)
	{
		// A null map, or a missing or null value, leaves the current key as it is.
		if (map != null)
		{
			Object value = null;
			value = map.get("PaymentArrangementPolicyKey");
			if (value != null)
			{
				// A value of any other type is skipped without an error, so the field keeps its
				// previous value.
				if (value instanceof mellano.cl.datatypes.PaymentArrangementPolicyKey)
					m_PaymentArrangementPolicyKey = (mellano.cl.datatypes.PaymentArrangementPolicyKey) value;
			}
		}
	}

	/**
	 * Returns the Map of all properties to represent this object.
	 */
	public Map toMap()
	{
		// The key entry is always present, even when its value is null.
		HashMap retMap = new HashMap();
		retMap.put("PaymentArrangementPolicyKey", m_PaymentArrangementPolicyKey);
		return retMap;
	}

	public PaymentArrangementPolicyKey getPaymentArrangementPolicyKey()
	{
		return m_PaymentArrangementPolicyKey;
	}

	public void setPaymentArrangementPolicyKey(PaymentArrangementPolicyKey value)
	{
		m_PaymentArrangementPolicyKey = value;
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.abp.CL1RefDataMngrGetPaymentArrangementPolicyInfoInputs@");

		// The hex hash code follows the class-name prefix, and a null key prints as null.
		buf.append(Integer.toHexString(hashCode())+" {");

		buf.append("\nPaymentArrangementPolicyKey=");
		buf.append(m_PaymentArrangementPolicyKey == null ? "null" : m_PaymentArrangementPolicyKey.toString());
		buf.append(",");
		buf.append("\n}");

		return buf.toString();
	}

}
