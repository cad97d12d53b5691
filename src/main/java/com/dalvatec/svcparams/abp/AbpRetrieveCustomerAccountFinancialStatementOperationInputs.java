/*
 * Plain holder for the inputs of a customer account financial statement retrieval: an account
 * reference, a date range and pagination, each kept exactly as set. No defaults are assigned, so
 * fields left unset read as null.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.CustomerAccountRef;
import mellano.abs.datatypes.DateRange;
import mellano.abs.datatypes.PaginationInfo;

public class AbpRetrieveCustomerAccountFinancialStatementOperationInputs
{
   private CustomerAccountRef m_customerAccountRef;
   private DateRange          m_dateRange;
   /**
    * Uses the mellano.abs PaginationInfo type, like the other Abp input holders, not the AR
    * datalayer one.
    */
   private PaginationInfo     m_paginationInfo;

   public void setCustomerAccountRef(CustomerAccountRef customerAccountRef)
   {
      m_customerAccountRef = customerAccountRef;
   }

   public CustomerAccountRef getCustomerAccountRef()
   {
      return m_customerAccountRef;
   }

   public void setDateRange(DateRange dateRange)
   {
      m_dateRange = dateRange;
   }

   public DateRange getDateRange()
   {
      return m_dateRange;
   }

   public void setPaginationInfo(PaginationInfo paginationInfo)
   {
      m_paginationInfo = paginationInfo;
   }

   public PaginationInfo getPaginationInfo()
   {
      return m_paginationInfo;
   }
}
