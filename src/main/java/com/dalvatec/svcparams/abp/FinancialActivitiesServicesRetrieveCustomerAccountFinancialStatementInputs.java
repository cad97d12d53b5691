/*
 * Holds the three inputs of the retrieveCustomerAccountFinancialStatement operation: an account
 * reference, pagination settings and a date range, each of which may be null. fromMap and toMap
 * convert them to and from a map under the keys CustomerAccountRef, PaginationInfo and DateRange.
 * Because both use the same keys, the output of toMap can be passed to fromMap to copy the values.
 * toString lists all three fields for logging.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.CustomerAccountRef;
import mellano.abs.datatypes.DateRange;
import mellano.abs.datatypes.PaginationInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationInputs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The inputs of the operation retrieveCustomerAccountFinancialStatement.
 * 
 */
public final class FinancialActivitiesServicesRetrieveCustomerAccountFinancialStatementInputs
		implements OperationInputs, Mappable, Serializable {
	/**
	 * Fixed serialization version for the Serializable contract, kept stable so earlier serialized
	 * forms still load.
	 */
	private static final long serialVersionUID = 117944732165262L;

	private CustomerAccountRef m_CustomerAccountRef;

	private PaginationInfo m_PaginationInfo;

	private DateRange m_DateRange;

	/**
	 * {@inheritDoc}
	 * 
	 * @see mellano.core.mapping.Mappable#fromMap(java.util.Map)
	 */
	public void fromMap(Map map) {

		// A null map changes nothing. A key that is missing or holds another type keeps that
		// field's current value, so fields are never reset to null here.
		if (map != null) {
			Object value = null;

			value = map.get("CustomerAccountRef");
			if ((value != null) && (value instanceof CustomerAccountRef)) {
				m_CustomerAccountRef = (CustomerAccountRef) value;
			}

			value = map.get("PaginationInfo");
			if ((value != null) && (value instanceof PaginationInfo)) {
				m_PaginationInfo = (PaginationInfo) value;
			}

			value = map.get("DateRange");
			if ((value != null) && (value instanceof DateRange)) {
				m_DateRange = (DateRange) value;
			}

		}

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see mellano.core.mapping.Mappable#toMap()
	 */
	public Map toMap() {

		// All three keys are always present, with null values for unset fields.
		HashMap retMap = new java.util.HashMap();

		retMap.put("CustomerAccountRef", m_CustomerAccountRef);

		retMap.put("PaginationInfo", m_PaginationInfo);

		retMap.put("DateRange", m_DateRange);

		return retMap;
	}

	/**
	 * The Customer account reference.
	 * 
	 */
	public CustomerAccountRef getCustomerAccountRef() {
		return m_CustomerAccountRef;
	}

	/**
	 * The Customer account reference.
	 * 
	 */
	public void setCustomerAccountRef(CustomerAccountRef value) {
		m_CustomerAccountRef = value;

	}

	/**
	 * The pagination information.
	 * 
	 */
	public PaginationInfo getPaginationInfo() {
		return m_PaginationInfo;
	}

	/**
	 * The pagination information.
	 * 
	 */
	public void setPaginationInfo(PaginationInfo value) {
		m_PaginationInfo = value;

	}

	/**
	 * The date range of the records to retrieve.
	 * 
	 */
	public DateRange getDateRange() {
		return m_DateRange;
	}

	/**
	 * The date range of the records to retrieve.
	 * 
	 */
	public void setDateRange(DateRange value) {
		m_DateRange = value;

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {

		StringBuffer buf = new StringBuffer(
				"com.dalvatec.svcparams.abp.FinancialActivitiesServicesRetrieveCustomerAccountFinancialStatementInputs@");

		// Identity hash, as hashCode is not overridden; the output ends with a trailing comma
		// after DateRange before the closing brace.
		buf.append(Integer.toHexString(hashCode()) + " {");

		buf.append("\nCustomerAccountRef=");
		buf.append((m_CustomerAccountRef == null) ? "null"
				: m_CustomerAccountRef.toString());

		buf.append(",");

		buf.append("\nPaginationInfo=");
		buf.append((m_PaginationInfo == null) ? "null" : m_PaginationInfo
				.toString());

		buf.append(",");

		buf.append("\nDateRange=");
		buf.append((m_DateRange == null) ? "null" : m_DateRange.toString());

		buf.append(",");

		buf.append("\n}");

		return buf.toString();
	}
}
