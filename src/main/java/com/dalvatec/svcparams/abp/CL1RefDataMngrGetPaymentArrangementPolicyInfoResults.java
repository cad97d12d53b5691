/*
 * Holds the single RTPaymentArrangementPolicyInfo value returned as the results of getting payment
 * arrangement policy info. The value is set through its setter or through fromMap, and toMap
 * returns it under the same key name that fromMap reads. The class is Serializable so it can
 * travel as operation results.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.RTPaymentArrangementPolicyInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationResults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class CL1RefDataMngrGetPaymentArrangementPolicyInfoResults implements
		OperationResults,Mappable,Serializable 
{
	private static final long serialVersionUID = 117944737550915L;

	private RTPaymentArrangementPolicyInfo m_RTPaymentArrangementPolicyInfo;
	
	/** 
	 *  Default constructor
	 */
	public CL1RefDataMngrGetPaymentArrangementPolicyInfoResults ()
	{
	}

	/**
	 * bootstraps this object from Map of its property values.
	 */
	public void fromMap(Map map)
	{
		// A null map, or a missing or null value, leaves the stored info untouched.
		if (map != null)
		{
			Object value = null;
			value = map.get("RTPaymentArrangementPolicyInfo");
			if (value != null)
			{
				// A value of the wrong type is ignored without an error, so the field keeps its
				// previous value.
				if (value instanceof mellano.cl.datatypes.RTPaymentArrangementPolicyInfo)
					m_RTPaymentArrangementPolicyInfo = (mellano.cl.datatypes.RTPaymentArrangementPolicyInfo) value;
			}
		}
	}

	/**
	 * Returns the Map of all properties to represent this object.
	 */
	public Map toMap()
	{
		// The single entry is always put, even when the field is null.
		HashMap retMap = new HashMap();
		retMap.put("RTPaymentArrangementPolicyInfo", m_RTPaymentArrangementPolicyInfo);
		return retMap;
	}

	public RTPaymentArrangementPolicyInfo getRTPaymentArrangementPolicyInfo()
	{
		return m_RTPaymentArrangementPolicyInfo;
	}

	public void setRTPaymentArrangementPolicyInfo(RTPaymentArrangementPolicyInfo value)
	{
		m_RTPaymentArrangementPolicyInfo = value;
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.abp.CL1RefDataMngrGetPaymentArrangementPolicyInfoResults@");

		buf.append(Integer.toHexString(hashCode())+" {");

		buf.append("\nRTPaymentArrangementPolicyInfo=");
		// A null field is written as the text null, so toString never throws on an empty result.
		buf.append(m_RTPaymentArrangementPolicyInfo == null ? "null" : m_RTPaymentArrangementPolicyInfo.toString());
		buf.append(",");
		buf.append("\n}");

		return buf.toString();
	}


}
