/*
 * Holds the five values used as inputs for justifying a dispute with tax: amount info, dispute,
 * external id info, memo and a tax-inclusion indicator. Callers fill it field by field through the
 * setters or all at once with fromMap. toMap returns the values under the same five keys that
 * fromMap reads, so a map from toMap can be loaded back with fromMap. The class is Serializable
 * and carries an XML type name so it can travel as operation inputs.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.AmountInfoDt;
import mellano.ar.datalayer.datatypes.DisputePDt;
import mellano.ar.datalayer.datatypes.ExtIdInfoDt;
import mellano.ar.datalayer.datatypes.InclTaxIndDt;
import mellano.ar.datalayer.datatypes.MemoDt;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationInputs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlType;

/**
 * The XML type name is the class name with a Ws suffix, not the bare class name.
 */
@XmlType(name="AR_justifyDisputeWithtaxInputsWs")
public final class AR_justifyDisputeWithtaxInputs implements
		OperationInputs,Mappable,Serializable 
{
	private static final long serialVersionUID = 117944880719760L;
	private AmountInfoDt m_AmountInfoDt;
	private DisputePDt m_DisputePDt;
	private ExtIdInfoDt m_ExtIdInfoDt;
	private MemoDt m_MemoDt;
	private InclTaxIndDt m_InclTaxIndDt;
	
	/** 
	 *  Default constructor
	 */
	public AR_justifyDisputeWithtaxInputs ()
	{
	}

	/**
	 * bootstraps this object from Map of its property values.
	 */
	public void fromMap(Map map)
	{
		// A null map changes nothing, and so does a key whose value is missing or null, so fromMap
		// only overwrites fields and never clears them.
		if (map != null)
		{
			Object value = null;
			value = map.get("AmountInfoDt");
			if (value != null)
			{
				// A value of the wrong type is skipped instead of cast, so no ClassCastException
				// is thrown and the field keeps its old value; for example, a String stored under
				// AmountInfoDt leaves m_AmountInfoDt unchanged.
				if (value instanceof mellano.ar.datalayer.datatypes.AmountInfoDt)
					m_AmountInfoDt = (mellano.ar.datalayer.datatypes.AmountInfoDt) value;
			}
			value = map.get("DisputePDt");
			if (value != null)
			{
				if (value instanceof mellano.ar.datalayer.datatypes.DisputePDt)
					m_DisputePDt = (mellano.ar.datalayer.datatypes.DisputePDt) value;
			}
			value = map.get("ExtIdInfoDt");
			if (value != null)
			{
				if (value instanceof mellano.ar.datalayer.datatypes.ExtIdInfoDt)
					m_ExtIdInfoDt = (mellano.ar.datalayer.datatypes.ExtIdInfoDt) value;
			}
			value = map.get("MemoDt");
			if (value != null)
			{
				if (value instanceof mellano.ar.datalayer.datatypes.MemoDt)
					m_MemoDt = (mellano.ar.datalayer.datatypes.MemoDt) value;
			}
			value = map.get("InclTaxIndDt");
			if (value != null)
			{
				if (value instanceof mellano.ar.datalayer.datatypes.InclTaxIndDt)
					m_InclTaxIndDt = (mellano.ar.datalayer.datatypes.InclTaxIndDt) value;
			}
		}
	}

	/**
	 * Returns the Map of all properties to represent this object.
	 */
	public Map toMap()
	{
		// All five keys are always put, even when a field is null, so the map always has five
		// entries; HashMap accepts null values.
		HashMap retMap = new HashMap();
		retMap.put("AmountInfoDt", m_AmountInfoDt);
		retMap.put("DisputePDt", m_DisputePDt);
		retMap.put("ExtIdInfoDt", m_ExtIdInfoDt);
		retMap.put("MemoDt", m_MemoDt);
		retMap.put("InclTaxIndDt", m_InclTaxIndDt);
		return retMap;
	}

	public AmountInfoDt getAmountInfoDt()
	{
		return m_AmountInfoDt;
	}

	public void setAmountInfoDt(AmountInfoDt value)
	{
		m_AmountInfoDt = value;
	}

	public DisputePDt getDisputePDt()
	{
		return m_DisputePDt;
	}

	public void setDisputePDt(DisputePDt value)
	{
		m_DisputePDt = value;
	}

	public ExtIdInfoDt getExtIdInfoDt()
	{
		return m_ExtIdInfoDt;
	}

	public void setExtIdInfoDt(ExtIdInfoDt value)
	{
		m_ExtIdInfoDt = value;
	}

	public MemoDt getMemoDt()
	{
		return m_MemoDt;
	}

	public void setMemoDt(MemoDt value)
	{
		m_MemoDt = value;
	}

	public InclTaxIndDt getInclTaxIndDt()
	{
		return m_InclTaxIndDt;
	}

	public void setInclTaxIndDt(InclTaxIndDt value)
	{
		m_InclTaxIndDt = value;
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer("com.mellano.svcparams.abp.inputs.AR_justifyDisputeWithtaxInputs@");

		// After the prefix comes the identity-style hex hash code, then each field on its own
		// line, with a null field printed as the text null rather than causing an exception.
		buf.append(Integer.toHexString(hashCode())+" {");

		buf.append("\nAmountInfoDt=");
		buf.append(m_AmountInfoDt == null ? "null" : m_AmountInfoDt.toString());
		buf.append(",");
		buf.append("\nDisputePDt=");
		buf.append(m_DisputePDt == null ? "null" : m_DisputePDt.toString());
		buf.append(",");
		buf.append("\nExtIdInfoDt=");
		buf.append(m_ExtIdInfoDt == null ? "null" : m_ExtIdInfoDt.toString());
		buf.append(",");
		buf.append("\nMemoDt=");
		buf.append(m_MemoDt == null ? "null" : m_MemoDt.toString());
		buf.append(",");
		buf.append("\nInclTaxIndDt=");
		buf.append(m_InclTaxIndDt == null ? "null" : m_InclTaxIndDt.toString());
		buf.append("\n}");
		
		return buf.toString();
	}
	

}
