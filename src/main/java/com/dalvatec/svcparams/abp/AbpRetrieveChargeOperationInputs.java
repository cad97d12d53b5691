/*
 * Plain holder for retrieve-charge inputs: the selection criteria and mask information. Both are
 * stored and returned as given, and either reads null until its setter runs.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.MaskInfo;
import mellano.abs.datatypes.RetrieveChargeSelectionCriteria;

public class AbpRetrieveChargeOperationInputs
{
	private RetrieveChargeSelectionCriteria m_retrieveChargeSelectionCriteria;
    private MaskInfo m_maskInfo;    
    
    
	/**
	 * Replaces any earlier criteria by assigning the reference directly, so later changes to the
	 * passed object show through the getter.
	 */
	public void setRetrieveChargeSelectionCriteria(
        RetrieveChargeSelectionCriteria retrieveChargeSelectionCriteria)
	{
		m_retrieveChargeSelectionCriteria = retrieveChargeSelectionCriteria;
	}
	
	public RetrieveChargeSelectionCriteria getRetrieveChargeSelectionCriteria()
	{       
		return m_retrieveChargeSelectionCriteria;
	}
	
	public void setMaskInfo( MaskInfo maskInfo)
	{
		m_maskInfo = maskInfo;
	}
	
	public MaskInfo getMaskInfo()
	{
		return m_maskInfo;
	}
}
