/*
 * Plain mutable holder for the inputs of a cancel-change-billing-customer-cycle request: a billing
 * customer reference and activity information. Each is set and read through its own accessor with
 * no checks, so either reads null until set.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.ActivityInfo;
import mellano.abs.datatypes.BillingCustomerRef;

public class AbpCancelChangeBillingCustomerCycleRequestInputs
{
    private BillingCustomerRef m_billingCustomerRef;
    private ActivityInfo m_activityInfo;
    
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
}
