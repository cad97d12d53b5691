/*
 * Plain holder for cycle list retrieval inputs: a customer billing profile type, a language code
 * and a business entity reference, each stored and returned unchanged. No accessor checks its
 * value, so a null or empty language code passes through as given.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.BusinessEntityRef;
import mellano.abs.datatypes.CustomerBillingProfileType;

/**
 * Defines the input parameters for the ABSRetrieveCycleList operation to be
 * executed by an external system against the ABS ABP
 */
public class AbpRetrieveCycleListOperationInputs 
{

	private CustomerBillingProfileType     m_CustomerBillingProfileType;
	/**
	 * The language code is the only String field, and its setter accepts any value without
	 * checking its format.
	 */
	private String                         m_LangCode;
	private BusinessEntityRef              m_BusinessEntityRef;
	
    public String getLangCode()
    {
        return m_LangCode;
    }

    public void setLangCode( String langCode )
    {
        m_LangCode = langCode;
    }

    public CustomerBillingProfileType getCustomerBillingProfileType()
    {
        return m_CustomerBillingProfileType;
    }

    /**
     * The parameter is named customerProfileType, but it sets the billing profile type field read
     * back by getCustomerBillingProfileType.
     */
    public void setCustomerBillingProfileType( CustomerBillingProfileType customerProfileType )
    {
        m_CustomerBillingProfileType = customerProfileType;
    }
    
    public BusinessEntityRef getBusinessEntityRef()
    {
        return m_BusinessEntityRef;
    }

    public void setBusinessEntityRef( BusinessEntityRef businessEntityRef )
    {
        m_BusinessEntityRef = businessEntityRef;
    }
}
