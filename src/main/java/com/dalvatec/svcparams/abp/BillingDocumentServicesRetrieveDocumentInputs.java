/*
 * Inputs for a billing-document retrieve operation, holding a document reference and a mask. They
 * convert to and from a map keyed "DocumentRef" and "MaskInfo", and fromMap and toMap must keep
 * using the same keys for a round trip to work.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.DocumentRef;
import mellano.abs.datatypes.MaskInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationInputs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class BillingDocumentServicesRetrieveDocumentInputs
	implements OperationInputs, Mappable, Serializable {

	/**
	 * Explicit serialization version; changing it breaks deserialization of instances written with
	 * the old value.
	 */
	private static final long serialVersionUID = 117945508307892L;

	private DocumentRef m_DocumentRef;
	private MaskInfo m_MaskInfo;

	/**
	 * A null map is ignored. A key that is absent, null or of another type leaves its field as it
	 * was, so a reused instance can keep a value from an earlier call; for example, {"MaskInfo":
	 * "x"} leaves m_MaskInfo unchanged.
	 */
	public void fromMap(Map map) {
		if(map != null) {
			Object value = null;
			value = map.get("DocumentRef");
			if (value != null && value instanceof DocumentRef) {
				m_DocumentRef = (DocumentRef)value;
			}
			value = map.get("MaskInfo");
			if (value != null && value instanceof MaskInfo) {
				m_MaskInfo = (MaskInfo)value;
			}
		}
	}

	public Map toMap() {
		HashMap retMap = new HashMap();
		retMap.put("DocumentRef", m_DocumentRef);
		retMap.put("MaskInfo", m_MaskInfo);
		return retMap;
	}

	public DocumentRef getDocumentRef() {
		return m_DocumentRef;
	}

	public void setDocumentRef(DocumentRef value) {
		m_DocumentRef = value;
	}

	public MaskInfo getMaskInfo() {
		return m_MaskInfo;
	}

	public void setMaskInfo(MaskInfo value) {
		m_MaskInfo = value;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer(
			"com.dalvatec.svcparams.abp.BillingDocumentServicesRetrieveDocumentInputs@");
		buf.append(Integer.toHexString(this.hashCode()) + " {");
		buf.append("\nDocumentRef=");
		buf.append(m_DocumentRef == null ? "null" : m_DocumentRef.toString());
		buf.append(",");
		buf.append("\nMaskInfo=");
		buf.append(m_MaskInfo == null ? "null" : m_MaskInfo.toString());
		buf.append(",");
		buf.append("\n}");
		return buf.toString();
	}
}
