/*
 * Results of the billing-arrangement document search, holding a DocumentInformationList and
 * converting it to and from a map under the key "DocumentInformationList".
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.DocumentInformationList;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationResults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class BillingDocumentServicesSearchBillingDocumentByBillingArrangementResults
	implements OperationResults, Mappable, Serializable {

	private static final long serialVersionUID = 117945968432010L;

	private DocumentInformationList m_DocumentInformationList;

	/**
	 * Only a non-null DocumentInformationList value replaces the field; a null map, a missing key
	 * or a value of another type keeps the current list.
	 */
	public void fromMap(Map map) {
		if(map != null) {
			Object value = null;
			value = map.get("DocumentInformationList");
			if (value != null && value instanceof DocumentInformationList) {
				m_DocumentInformationList = (DocumentInformationList)value;
			}
		}
	}

	public Map toMap() {
		HashMap retMap = new HashMap();
		retMap.put("DocumentInformationList", m_DocumentInformationList);
		return retMap;
	}

	public DocumentInformationList getDocumentInformationList() {
		return m_DocumentInformationList;
	}

	public void setDocumentInformationList(DocumentInformationList value) {
		m_DocumentInformationList = value;
	}

	/**
	 * The text is the fully qualified class name, then "@" and the hex of Object.hashCode, then
	 * the list on its own line, or "null" when unset.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer(
			"com.dalvatec.svcparams.abp.BillingDocumentServicesSearchBillingDocumentByBillingArrangementResults@");
		buf.append(Integer.toHexString(this.hashCode()) + " {");
		buf.append("\nDocumentInformationList=");
		buf.append(m_DocumentInformationList == null ? "null" : m_DocumentInformationList.toString());
		buf.append(",");
		buf.append("\n}");
		return buf.toString();
	}
}
