/*
 * Holds the single business-entity argument of an operation call and converts it to and from a
 * string-keyed map. fromMap and toMap use the same key, so a map made by toMap restores the field
 * through fromMap.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.BusinessEntityInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationInputs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlType;

@XmlType(name="CL1RefDataMngrGetCollectorGroupCodeInfoListInputsWs")
public final class CL1RefDataMngrGetCollectorGroupCodeInfoListInputs implements OperationInputs, Mappable, Serializable {

private static final long serialVersionUID = 117946061729929L;

private BusinessEntityInfo m_businessEntityInfo;

public CL1RefDataMngrGetCollectorGroupCodeInfoListInputs(){

}

/**
 * A null map, a missing key or a value of another type leaves the current field unchanged rather
 * than clearing it.
 */
public void fromMap(Map map) {
	if (map != null) {
		Object value = null;
		value = map.get("businessEntityInfo");
		if (value != null && value instanceof BusinessEntityInfo) {
			m_businessEntityInfo = (BusinessEntityInfo)value;
		}
	}
}

public Map toMap() {
	HashMap retMap = new HashMap();
	// The key is written even when the field is null, so the map always has exactly one entry.
	retMap.put("businessEntityInfo", m_businessEntityInfo);
	return retMap;
}

public BusinessEntityInfo getBusinessEntityInfo(){
	return m_businessEntityInfo;
}

public void setBusinessEntityInfo(BusinessEntityInfo value){
	this.m_businessEntityInfo = value;
}

public String toString() {
	StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.abp.CL1RefDataMngrGetCollectorGroupCodeInfoListInputs@");
	buf.append(Integer.toHexString(hashCode()) + " {");
	buf.append("\nbusinessEntityInfo=");
	buf.append(m_businessEntityInfo == null ? "null" : m_businessEntityInfo.toString());
	buf.append("\n}");
	return buf.toString();
}
}
