/*
 * Plain holder for the inputs of a billed charges and credits list retrieval: a document
 * reference, charge search criteria, mask information and pagination. Setters store the given
 * references unchanged and getters return them, so any value left unset reads as null.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.ChargeSearchCriteria;
import mellano.abs.datatypes.DocumentRef;
import mellano.abs.datatypes.MaskInfo;
import mellano.abs.datatypes.PaginationInfo;

public class AbpRetrieveBilledChargesAndCreditsListOperationInputs
{
    private DocumentRef     m_docRef;
    /**
     * The field is typed ChargeSearchCriteria, but its accessors are named getSelectionCriteria
     * and setSelectionCriteria rather than after the type.
     */
    private ChargeSearchCriteria m_selectionCriteria;
    private MaskInfo      m_maskInfo;
    /**
     * This PaginationInfo is mellano.abs.datatypes.PaginationInfo, not the
     * mellano.ar.datalayer.datatypes class used by the AR search parameter blocks.
     */
    private PaginationInfo m_paginationInfo;

    public ChargeSearchCriteria getSelectionCriteria()
    {
        return m_selectionCriteria;
    }
    public void setSelectionCriteria( ChargeSearchCriteria chargeSearchCriteria  )
    {
        m_selectionCriteria = chargeSearchCriteria;
    }

    public DocumentRef getDocRef()
    {
        return m_docRef;
    }
    public void setDocRef( DocumentRef documentRef )
    {
        m_docRef = documentRef;
    }

    public PaginationInfo getPaginationInfo()
    {
        return m_paginationInfo;
    }
    public void setPaginationInfo( PaginationInfo paginationInfo )
    {
        m_paginationInfo = paginationInfo;
    }

    public MaskInfo getMaskInfo()
    {
        return m_maskInfo;
    }
    public void setMaskInfo( MaskInfo maskInfo )
    {
        m_maskInfo = maskInfo;
    }
}
