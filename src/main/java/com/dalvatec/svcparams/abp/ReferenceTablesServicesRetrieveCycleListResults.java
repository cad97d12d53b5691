/*
 * Wraps an array of CycleSpec as an operation result and converts it to and from a map under the
 * single key CycleSpec. fromMap and toMap must use the same key for a round trip to carry the
 * array across.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.CycleSpec;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationResults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class ReferenceTablesServicesRetrieveCycleListResults
		implements OperationResults, Mappable, Serializable {

	private static final long serialVersionUID = 117945267305052L;

	/**
	 * The array reference is stored and returned directly, so changes to its elements are seen by
	 * every holder of that reference.
	 */
	private CycleSpec[] m_CycleSpec;

	public void fromMap(Map map) {
		if (map != null) {
			Object value = null;

			value = map.get("CycleSpec");
			// Only an array typed as CycleSpec[] or a subtype array passes; an Object[] holding
			// CycleSpec elements fails the check and leaves the field unchanged.
			if (value != null && value instanceof CycleSpec[]) {
				m_CycleSpec = (CycleSpec[]) value;
			}
		}
	}

	public Map toMap() {
		HashMap retMap = new HashMap();

		// A null field still puts the key, with a null value.
		retMap.put("CycleSpec", m_CycleSpec);

		return retMap;
	}

	public CycleSpec[] getCycleSpec() {
		return m_CycleSpec;
	}

	public void setCycleSpec(CycleSpec[] value) {
		this.m_CycleSpec = value;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer(
				"com.dalvatec.svcparams.abp.ReferenceTablesServicesRetrieveCycleListResults@");
		buf.append(Integer.toHexString(hashCode()) + " {");

		buf.append("\nCycleSpec=");
		// Arrays do not override toString, so this prints the array type and identity hash, not
		// the CycleSpec elements.
		buf.append(m_CycleSpec == null ? "null" : m_CycleSpec.toString());
		buf.append(",");
		buf.append("\n}");
		return buf.toString();
	}
}
