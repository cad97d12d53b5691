/*
 * Holds the three inputs of one operation as plain fields and converts them to and from a
 * string-keyed map through fromMap and toMap. The keys CustomerTypeInfo, LangCode and
 * BusinessEntityRef must match in both methods for a round trip to carry values across. toString
 * lists each field for logging.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.BusinessEntityRef;
import mellano.abs.datatypes.CustomerBillingProfileType;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationInputs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class ReferenceTablesServicesRetrieveCycleListInputs
		implements OperationInputs, Mappable, Serializable {

	private static final long serialVersionUID = 117944724242749L;

	/**
	 * Stored under the map key CustomerTypeInfo, not under its type name.
	 */
	private CustomerBillingProfileType m_CustomerTypeInfo;
	private String m_LangCode;
	private BusinessEntityRef m_BusinessEntityRef;

	/**
	 * A null map leaves all fields untouched. For each key, an absent entry or a value of the
	 * wrong type keeps the field's current value rather than clearing it, because instanceof is
	 * false for null and for other types.
	 */
	public void fromMap(Map map) {
		if (map != null) {
			Object value = null;

			value = map.get("CustomerTypeInfo");
			// A subclass instance also passes this check and is stored as is.
			if (value != null && value instanceof CustomerBillingProfileType) {
				m_CustomerTypeInfo = (CustomerBillingProfileType) value;
			}

			value = map.get("LangCode");
			if (value != null && value instanceof String) {
				m_LangCode = (String) value;
			}

			value = map.get("BusinessEntityRef");
			if (value != null && value instanceof BusinessEntityRef) {
				m_BusinessEntityRef = (BusinessEntityRef) value;
			}

		}
	}

	/**
	 * Puts all three keys every time, with null values for unset fields, which HashMap accepts;
	 * fromMap on such a map then keeps the target's existing values for those keys.
	 */
	public Map toMap() {
		HashMap retMap = new HashMap();

		retMap.put("CustomerTypeInfo", m_CustomerTypeInfo);
		retMap.put("LangCode", m_LangCode);
		retMap.put("BusinessEntityRef", m_BusinessEntityRef);

		return retMap;
	}

	public CustomerBillingProfileType getCustomerTypeInfo() {
		return m_CustomerTypeInfo;
	}

	public void setCustomerTypeInfo(CustomerBillingProfileType value) {
		this.m_CustomerTypeInfo = value;
	}

	public String getLangCode() {
		return m_LangCode;
	}

	public void setLangCode(String value) {
		this.m_LangCode = value;
	}

	public BusinessEntityRef getBusinessEntityRef() {
		return m_BusinessEntityRef;
	}

	public void setBusinessEntityRef(BusinessEntityRef value) {
		this.m_BusinessEntityRef = value;
	}

	@Override
	public String toString() {
		// Output starts with the fully qualified class name, then @ and the hex hash code, then
		// one field per line.
		StringBuffer buf = new StringBuffer(
				"com.dalvatec.svcparams.abp.ReferenceTablesServicesRetrieveCycleListInputs@");
		buf.append(Integer.toHexString(hashCode()) + " {");

		buf.append("\nCustomerTypeInfo=");
		buf.append(m_CustomerTypeInfo == null ? "null"
				: m_CustomerTypeInfo.toString());
		buf.append(",");

		buf.append("\nLangCode=");
		buf.append(m_LangCode == null ? "null" : m_LangCode.toString());
		buf.append(",");

		buf.append("\nBusinessEntityRef=");
		buf.append(m_BusinessEntityRef == null ? "null"
				: m_BusinessEntityRef.toString());
		// A comma follows the last field as well, just before the closing brace.
		buf.append(",");
		buf.append("\n}");
		return buf.toString();
	}
}
