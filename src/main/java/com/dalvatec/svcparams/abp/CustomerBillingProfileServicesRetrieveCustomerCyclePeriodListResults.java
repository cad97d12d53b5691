package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.CustomerBillingProfileCycleList;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationResults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The outputs of the operation retrieveCustomerCyclePeriodList.
 * 
 */
public final class CustomerBillingProfileServicesRetrieveCustomerCyclePeriodListResults
		implements OperationResults, Mappable, Serializable {
	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 117944889972661L;

	private CustomerBillingProfileCycleList

	m_CustomerBillingProfileCycleList;

	/**
	 * {@inheritDoc}
	 * 
	 * @see mellano.core.mapping.Mappable#fromMap(java.util.Map)
	 */
	public void fromMap(Map map) {

		// A null map is ignored. A missing or wrongly typed entry keeps the current value, so
		// fromMap never clears the list.
		if (map != null) {
			Object value = null;

			value = map.get("CustomerBillingProfileCycleList");
			if ((value != null)
					&& (value instanceof CustomerBillingProfileCycleList)) {
				m_CustomerBillingProfileCycleList = (CustomerBillingProfileCycleList) value;
			}

		}

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see mellano.core.mapping.Mappable#toMap()
	 */
	public Map toMap() {

		HashMap retMap = new java.util.HashMap();

		// The key is always written, even when the list is null. It must match the key fromMap
		// reads, or a round trip loses the list.
		retMap.put("CustomerBillingProfileCycleList",
				m_CustomerBillingProfileCycleList);

		return retMap;
	}

	/**
	 * The list of CustomerBillingProfiles including their cycles and period in
	 * the list for a given DateRange and each Customer Billing Profile cycle
	 * configuration.
	 * 
	 */
	public CustomerBillingProfileCycleList getCustomerBillingProfileCycleList() {
		return m_CustomerBillingProfileCycleList;
	}

	/**
	 * The list of CustomerBillingProfiles including their cycles and period in
	 * the list for a given DateRange and each Customer Billing Profile cycle
	 * configuration.
	 * 
	 */
	public void setCustomerBillingProfileCycleList(
			CustomerBillingProfileCycleList value) {
		m_CustomerBillingProfileCycleList = value;

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {

		// The class name is a literal, so renaming the class does not update this prefix.
		StringBuffer buf = new StringBuffer(
				"com.dalvatec.svcparams.abp.CustomerBillingProfileServicesRetrieveCustomerCyclePeriodListResults@");

		buf.append(Integer.toHexString(hashCode()) + " {");

		buf.append("\nCustomerBillingProfileCycleList=");
		buf
				.append((m_CustomerBillingProfileCycleList == null) ? "null"
						: m_CustomerBillingProfileCycleList.toString());

		buf.append(",");

		buf.append("\n}");

		return buf.toString();
	}
}
