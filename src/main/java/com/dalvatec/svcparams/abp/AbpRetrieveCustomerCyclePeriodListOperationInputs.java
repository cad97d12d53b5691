/*
 * Plain holder for the inputs of a customer cycle period list retrieval: a customer reference and
 * a date range, both stored as given and null until set.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.CustomerRef;
import mellano.abs.datatypes.DateRange;

public class AbpRetrieveCustomerCyclePeriodListOperationInputs
{
    private CustomerRef   m_customerRef;
    private DateRange     m_dateRange;

    public void setCustomerRef(CustomerRef customerRef)
    {
        m_customerRef = customerRef;
    }

    public CustomerRef getCustomerRef()
    {
        return m_customerRef;
    }

    public void setDateRange(DateRange dateRange)
    {
        m_dateRange = dateRange;
    }

    public DateRange getDateRange()
    {
        return m_dateRange;
    }

}
