/*
 * Results of the billing-document retrieve operation, holding one DocumentInformation and
 * converting it to and from a map under the key "DocumentInformation".
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.DocumentInformation;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationResults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class BillingDocumentServicesRetrieveDocumentResults
	implements OperationResults, Mappable, Serializable {

	private static final long serialVersionUID = 117944150723701L;

	private DocumentInformation m_DocumentInformation;

	/**
	 * Only a non-null DocumentInformation value replaces the field; a null map, a missing key or a
	 * value of another type leaves the current value in place.
	 */
	public void fromMap(Map map) {
		if(map != null) {
			Object value = null;
			value = map.get("DocumentInformation");
			if (value != null && value instanceof DocumentInformation) {
				m_DocumentInformation = (DocumentInformation)value;
			}
		}
	}

	/**
	 * The key is always put, even when the field is null, so the returned map always has exactly
	 * one entry.
	 */
	public Map toMap() {
		HashMap retMap = new HashMap();
		retMap.put("DocumentInformation", m_DocumentInformation);
		return retMap;
	}

	public DocumentInformation getDocumentInformation() {
		return m_DocumentInformation;
	}

	public void setDocumentInformation(DocumentInformation value) {
		m_DocumentInformation = value;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer(
			"com.dalvatec.svcparams.abp.BillingDocumentServicesRetrieveDocumentResults@");
		buf.append(Integer.toHexString(this.hashCode()) + " {");
		buf.append("\nDocumentInformation=");
		buf.append(m_DocumentInformation == null ? "null" : m_DocumentInformation.toString());
		buf.append(",");
		buf.append("\n}");
		return buf.toString();
	}
}
