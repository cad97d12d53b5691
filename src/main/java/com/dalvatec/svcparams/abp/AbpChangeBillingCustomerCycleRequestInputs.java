/*
 * Plain mutable holder for a change-billing-customer-cycle request: a billing customer reference,
 * activity information and the new cycle code, each stored exactly as given.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.ActivityInfo;
import mellano.abs.datatypes.BillingCustomerRef;

public class AbpChangeBillingCustomerCycleRequestInputs
{
    private BillingCustomerRef m_billingCustomerRef;
    private ActivityInfo m_activityInfo;
    /**
     * This is a primitive int, so an unset cycle code reads as 0 rather than null and cannot be
     * told apart from an explicit 0.
     */
    private int m_newCycleCode;
    
    public void setBillingCustomerRef( BillingCustomerRef billingCustomerRef )
    {
    	m_billingCustomerRef = billingCustomerRef; 
    }
    public BillingCustomerRef getBillingCustomerRef()
    {
    	return m_billingCustomerRef;
    }
    public void setActivityInfo( ActivityInfo activityInfo )
    {
    	m_activityInfo = activityInfo; 
    }
    public ActivityInfo getActivityInfo()
    {
    	return m_activityInfo;
    }
    public void setNewCycleCode( int newCycleCode )
    {
    	m_newCycleCode = newCycleCode; 
    }
    public int getNewCycleCode()
    {
    	return m_newCycleCode;
    }
}
