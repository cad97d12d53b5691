/*
 * Inputs for a force-collection operation on a collection entity: the entity id, activity
 * information, business entity, policy code and category code. Values move between the five fields
 * and a map through fromMap and toMap, and toString renders them as text. Unlike the
 * billing-document inputs, the map keys here are lower-camel names such as "clEntityIdInfo", not
 * the type names.
 */
package com.dalvatec.svcparams.abp;

import mellano.cl.datatypes.ActivityInformation;
import mellano.cl.datatypes.BusinessEntityInfo;
import mellano.cl.datatypes.CategoryCodeInfo;
import mellano.cl.datatypes.ClEntityIdInfo;
import mellano.cl.datatypes.PolicyCodeInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationInputs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class CL1CollectionEntityServicesForceCollectionInputs
	implements OperationInputs, Mappable, Serializable {

	/**
	 * Explicit serialization version; changing it breaks deserialization of instances written with
	 * the old value.
	 */
	private static final long serialVersionUID = 117946129277045L;

	private ClEntityIdInfo m_clEntityIdInfo;
	private ActivityInformation m_activityInformation;
	private BusinessEntityInfo m_businessEntityInfo;
	private PolicyCodeInfo m_policyCodeInfo;
	private CategoryCodeInfo m_categoryCodeInfo;

	/**
	 * A null map is ignored. For each of the five keys, a value is copied only when it is non-null
	 * and an instance of the field's type. For example, a String under "policyCodeInfo" is skipped
	 * while a CategoryCodeInfo under "categoryCodeInfo" is copied.
	 */
	public void fromMap(Map map) {
		if(map != null) {
			Object value = null;
			// Keys are case-sensitive, so a map built with "ClEntityIdInfo" would leave this field
			// unchanged.
			value = map.get("clEntityIdInfo");
			if (value != null && value instanceof ClEntityIdInfo) {
				m_clEntityIdInfo = (ClEntityIdInfo)value;
			}
			value = map.get("activityInformation");
			if (value != null && value instanceof ActivityInformation) {
				m_activityInformation = (ActivityInformation)value;
			}
			value = map.get("businessEntityInfo");
			if (value != null && value instanceof BusinessEntityInfo) {
				m_businessEntityInfo = (BusinessEntityInfo)value;
			}
			value = map.get("policyCodeInfo");
			if (value != null && value instanceof PolicyCodeInfo) {
				m_policyCodeInfo = (PolicyCodeInfo)value;
			}
			value = map.get("categoryCodeInfo");
			if (value != null && value instanceof CategoryCodeInfo) {
				m_categoryCodeInfo = (CategoryCodeInfo)value;
			}
		}
	}

	/**
	 * Every key is written, null or not, under the same names fromMap reads, so passing this map
	 * to fromMap on another instance copies each non-null field.
	 */
	public Map toMap() {
		HashMap retMap = new HashMap();
		retMap.put("clEntityIdInfo", m_clEntityIdInfo);
		retMap.put("activityInformation", m_activityInformation);
		retMap.put("businessEntityInfo", m_businessEntityInfo);
		retMap.put("policyCodeInfo", m_policyCodeInfo);
		retMap.put("categoryCodeInfo", m_categoryCodeInfo);
		return retMap;
	}

	public ClEntityIdInfo getClEntityIdInfo() {
		return m_clEntityIdInfo;
	}

	public void setClEntityIdInfo(ClEntityIdInfo value) {
		m_clEntityIdInfo = value;
	}

	public ActivityInformation getActivityInformation() {
		return m_activityInformation;
	}

	public void setActivityInformation(ActivityInformation value) {
		m_activityInformation = value;
	}

	public BusinessEntityInfo getBusinessEntityInfo() {
		return m_businessEntityInfo;
	}

	public void setBusinessEntityInfo(BusinessEntityInfo value) {
		m_businessEntityInfo = value;
	}

	public PolicyCodeInfo getPolicyCodeInfo() {
		return m_policyCodeInfo;
	}

	public void setPolicyCodeInfo(PolicyCodeInfo value) {
		m_policyCodeInfo = value;
	}

	public CategoryCodeInfo getCategoryCodeInfo() {
		return m_categoryCodeInfo;
	}

	public void setCategoryCodeInfo(CategoryCodeInfo value) {
		m_categoryCodeInfo = value;
	}

	/**
	 * Prints each field on its own line with a trailing comma, using "null" for unset ones. The
	 * hex value comes from Object.hashCode, since this class does not override it.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer(
			"com.dalvatec.svcparams.abp.CL1CollectionEntityServicesForceCollectionInputs@");
		buf.append(Integer.toHexString(this.hashCode()) + " {");
		buf.append("\nclEntityIdInfo=");
		buf.append(m_clEntityIdInfo == null ? "null" : m_clEntityIdInfo.toString());
		buf.append(",");
		buf.append("\nactivityInformation=");
		buf.append(m_activityInformation == null ? "null" : m_activityInformation.toString());
		buf.append(",");
		buf.append("\nbusinessEntityInfo=");
		buf.append(m_businessEntityInfo == null ? "null" : m_businessEntityInfo.toString());
		buf.append(",");
		buf.append("\npolicyCodeInfo=");
		buf.append(m_policyCodeInfo == null ? "null" : m_policyCodeInfo.toString());
		buf.append(",");
		buf.append("\ncategoryCodeInfo=");
		buf.append(m_categoryCodeInfo == null ? "null" : m_categoryCodeInfo.toString());
		buf.append(",");
		buf.append("\n}");
		return buf.toString();
	}
}
