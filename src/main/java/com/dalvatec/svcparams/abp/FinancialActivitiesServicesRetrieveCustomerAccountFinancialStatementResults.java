/*
 * Wraps the single result of retrieveCustomerAccountFinancialStatement, a list of financial
 * statement details for a customer account. fromMap reads the list from the key
 * CustomerAccountFinancialStatementList, and toMap writes it back under that same key, so the pair
 * round-trips the value. toString prints it for logging.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.CustomerAccountFinancialStatementList;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationResults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The outputs of the operation retrieveCustomerAccountFinancialStatement.
 * 
 */
public final class FinancialActivitiesServicesRetrieveCustomerAccountFinancialStatementResults
		implements OperationResults, Mappable, Serializable {
	private static final long serialVersionUID = 117945752489457L;

	private CustomerAccountFinancialStatementList

	m_CustomerAccountFinancialStatementList;

	/**
	 * {@inheritDoc}
	 * 
	 * @see mellano.core.mapping.Mappable#fromMap(java.util.Map)
	 */
	public void fromMap(Map map) {

		// A null map, a missing key or a value of another type all leave the stored list unchanged
		// rather than clearing it.
		if (map != null) {
			Object value = null;

			value = map.get("CustomerAccountFinancialStatementList");
			if ((value != null)
					&& (value instanceof CustomerAccountFinancialStatementList)) {
				m_CustomerAccountFinancialStatementList = (CustomerAccountFinancialStatementList) value;
			}

		}

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see mellano.core.mapping.Mappable#toMap()
	 */
	public Map toMap() {

		// The map always holds this one key, with a null value when no list has been set.
		HashMap retMap = new java.util.HashMap();

		retMap.put("CustomerAccountFinancialStatementList",
				m_CustomerAccountFinancialStatementList);

		return retMap;
	}

	/**
	 * The list of details for the financial activities on the customer account.
	 * 
	 */
	public CustomerAccountFinancialStatementList getCustomerAccountFinancialStatementList() {
		return m_CustomerAccountFinancialStatementList;
	}

	/**
	 * The list of details for the financial activities on the customer account.
	 * 
	 */
	public void setCustomerAccountFinancialStatementList(
			CustomerAccountFinancialStatementList value) {
		m_CustomerAccountFinancialStatementList = value;

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {

		StringBuffer buf = new StringBuffer(
				"com.dalvatec.svcparams.abp.FinancialActivitiesServicesRetrieveCustomerAccountFinancialStatementResults@");

		// Prints the identity hash followed by the list's own toString, or "null" when unset.
		buf.append(Integer.toHexString(hashCode()) + " {");

		buf.append("\nCustomerAccountFinancialStatementList=");
		buf
				.append((m_CustomerAccountFinancialStatementList == null) ? "null"
						: m_CustomerAccountFinancialStatementList.toString());

		buf.append(",");

		buf.append("\n}");

		return buf.toString();
	}
}
