/*
 * Inputs for searching billing documents by billing arrangement: the arrangement reference,
 * pagination, mask and search criteria. Each is held in a field and exchanged with a map whose
 * keys are the type names. fromMap copies in values that pass a type check, toMap writes all four
 * fields back out, and toString lists them.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.BillingArrangementRef;
import mellano.abs.datatypes.DocumentSearchCriteria;
import mellano.abs.datatypes.MaskInfo;
import mellano.abs.datatypes.PaginationInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationInputs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class BillingDocumentServicesSearchBillingDocumentByBillingArrangementInputs
	implements OperationInputs, Mappable, Serializable {

	/**
	 * Explicit serialization version; changing it breaks deserialization of previously written
	 * instances.
	 */
	private static final long serialVersionUID = 117946069294743L;

	private BillingArrangementRef m_BillingArrangementRef;
	/**
	 * This PaginationInfo is the mellano.abs.datatypes type, not the bl3g one used by the BL_
	 * parameter blocks.
	 */
	private PaginationInfo m_PaginationInfo;
	private MaskInfo m_MaskInfo;
	private DocumentSearchCriteria m_DocumentSearchCriteria;

	/**
	 * Each of the four keys is handled on its own: a value that is missing, null or of the wrong
	 * type is skipped, and only its field is left unchanged. For example, a map holding only
	 * "MaskInfo" updates m_MaskInfo and keeps the other three fields. A null map changes nothing.
	 */
	public void fromMap(Map map) {
		if(map != null) {
			Object value = null;
			value = map.get("BillingArrangementRef");
			if (value != null && value instanceof BillingArrangementRef) {
				m_BillingArrangementRef = (BillingArrangementRef)value;
			}
			// The instanceof check is against the abs PaginationInfo imported here, so an object
			// of the bl3g type with the same simple name is skipped.
			value = map.get("PaginationInfo");
			if (value != null && value instanceof PaginationInfo) {
				m_PaginationInfo = (PaginationInfo)value;
			}
			value = map.get("MaskInfo");
			if (value != null && value instanceof MaskInfo) {
				m_MaskInfo = (MaskInfo)value;
			}
			value = map.get("DocumentSearchCriteria");
			if (value != null && value instanceof DocumentSearchCriteria) {
				m_DocumentSearchCriteria = (DocumentSearchCriteria)value;
			}
		}
	}

	/**
	 * All four keys are put even when their fields are null, so the map always has four entries,
	 * and a later fromMap on it skips the null ones.
	 */
	public Map toMap() {
		HashMap retMap = new HashMap();
		retMap.put("BillingArrangementRef", m_BillingArrangementRef);
		retMap.put("PaginationInfo", m_PaginationInfo);
		retMap.put("MaskInfo", m_MaskInfo);
		retMap.put("DocumentSearchCriteria", m_DocumentSearchCriteria);
		return retMap;
	}

	public BillingArrangementRef getBillingArrangementRef() {
		return m_BillingArrangementRef;
	}

	public void setBillingArrangementRef(BillingArrangementRef value) {
		m_BillingArrangementRef = value;
	}

	public PaginationInfo getPaginationInfo() {
		return m_PaginationInfo;
	}

	public void setPaginationInfo(PaginationInfo value) {
		m_PaginationInfo = value;
	}

	public MaskInfo getMaskInfo() {
		return m_MaskInfo;
	}

	public void setMaskInfo(MaskInfo value) {
		m_MaskInfo = value;
	}

	public DocumentSearchCriteria getDocumentSearchCriteria() {
		return m_DocumentSearchCriteria;
	}

	public void setDocumentSearchCriteria(DocumentSearchCriteria value) {
		m_DocumentSearchCriteria = value;
	}

	/**
	 * The hex part comes from Object.hashCode, since this class does not override it. Each field
	 * is printed on its own line with a trailing comma, or as "null" when unset.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer(
			"com.dalvatec.svcparams.abp.BillingDocumentServicesSearchBillingDocumentByBillingArrangementInputs@");
		buf.append(Integer.toHexString(this.hashCode()) + " {");
		buf.append("\nBillingArrangementRef=");
		buf.append(m_BillingArrangementRef == null ? "null" : m_BillingArrangementRef.toString());
		buf.append(",");
		buf.append("\nPaginationInfo=");
		buf.append(m_PaginationInfo == null ? "null" : m_PaginationInfo.toString());
		buf.append(",");
		buf.append("\nMaskInfo=");
		buf.append(m_MaskInfo == null ? "null" : m_MaskInfo.toString());
		buf.append(",");
		buf.append("\nDocumentSearchCriteria=");
		buf.append(m_DocumentSearchCriteria == null ? "null" : m_DocumentSearchCriteria.toString());
		buf.append(",");
		buf.append("\n}");
		return buf.toString();
	}
}
