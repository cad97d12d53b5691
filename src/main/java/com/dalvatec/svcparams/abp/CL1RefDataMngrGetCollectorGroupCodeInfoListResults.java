/*
 * Carries an operation's result as an array of collector group code entries and moves it to and
 * from a map under the key "CollectorGroupCodeInfo", whose capital first letter differs from the
 * key style of the inputs class.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.CollectorGroupCodeInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationResults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlType;

@XmlType(name="CL1RefDataMngrGetCollectorGroupCodeInfoListResultsWs")
public final class CL1RefDataMngrGetCollectorGroupCodeInfoListResults implements OperationResults, Mappable, Serializable {

private static final long serialVersionUID = 117944174509738L;

private CollectorGroupCodeInfo[] m_CollectorGroupCodeInfo;

public CL1RefDataMngrGetCollectorGroupCodeInfoListResults(){

}

public void fromMap(Map map) {
	if (map != null) {
		Object value = null;
		value = map.get("CollectorGroupCodeInfo");
		// Only an actual CollectorGroupCodeInfo array is accepted; a List or other collection
		// under the key is ignored and the field keeps its value.
		if (value != null && value instanceof CollectorGroupCodeInfo[]) {
			m_CollectorGroupCodeInfo =
					(CollectorGroupCodeInfo[])value;
		}
	}
}

public Map toMap() {
	HashMap retMap = new HashMap();
	// The map holds the same array reference, so changing its elements also changes this object.
	retMap.put("CollectorGroupCodeInfo", m_CollectorGroupCodeInfo);
	return retMap;
}

public CollectorGroupCodeInfo[] getCollectorGroupCodeInfo(){
	return m_CollectorGroupCodeInfo;
}

public void setCollectorGroupCodeInfo(CollectorGroupCodeInfo[] value){
	this.m_CollectorGroupCodeInfo = value;
}

public String toString() {
	StringBuffer buf = new StringBuffer("com.dalvatec.svcparams.abp.CL1RefDataMngrGetCollectorGroupCodeInfoListResults@");
	buf.append(Integer.toHexString(hashCode()) + " {");
	buf.append("\nCollectorGroupCodeInfo=");
	// Arrays don't override toString, so this shows the array's type and identity hash, not its
	// entries.
	buf.append(m_CollectorGroupCodeInfo == null ? "null" : m_CollectorGroupCodeInfo.toString());
	buf.append("\n}");
	return buf.toString();
}
}
