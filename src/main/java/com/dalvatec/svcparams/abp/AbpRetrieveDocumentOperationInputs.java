/*
 * Holds the two inputs for a document retrieval, a document reference and mask info, as plain
 * mutable fields with no validation. Any field never set reads back as null.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.DocumentRef;
import mellano.abs.datatypes.MaskInfo;

public class AbpRetrieveDocumentOperationInputs {


	private DocumentRef m_documentRef;
	
	private MaskInfo m_maskInfo;
	
	
	
	public void setDocumentRef(DocumentRef documentRef) {
		this.m_documentRef = documentRef;
	}

	public DocumentRef getDocumentRef() {
		return m_documentRef;
	}
	
	
	public void setMaskInfo(MaskInfo maskInfo) {
		this.m_maskInfo = maskInfo;
	}

	public MaskInfo getMaskInfo() {
		return m_maskInfo;
	}


}
