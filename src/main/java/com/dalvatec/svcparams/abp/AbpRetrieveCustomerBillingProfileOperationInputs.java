package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.CustomerBillingProfileRef;
import mellano.abs.datatypes.MaskInfo;

/**
 * Defines the input parameters for the ABSRetrieveCustomerBillingProfile
 * operation to be executed by an external system against the ABS ABP
 */     
public class AbpRetrieveCustomerBillingProfileOperationInputs
{
   /**
     * The CustomerBillingProfile ref input parameter
     */
   private CustomerBillingProfileRef m_CustomerBillingProfileRef;

   /**
     * The MaskInfo input parameter
     */
   private MaskInfo m_MaskInfo;

   /**
     * Returns the MaskInfo
     * @return MaskInfo
     */
   public MaskInfo getMaskInfo()
   {
      return m_MaskInfo;
   }

   /**
     * Set MaskInfo
     * @param maskInfo
     */
   public void setMaskInfo(MaskInfo maskInfo)
   {
      // Stores the reference as given. No copy is made, and null is accepted, leaving the mask
      // unset.
      m_MaskInfo = maskInfo;
   }
   
   /**
     * Returns the CustomerBillingProfile ref
     * @return CustomerBillingProfileRef
     */
   public CustomerBillingProfileRef getCustomerBillingProfileRef()
   {
      return m_CustomerBillingProfileRef;
   }

   /**
     * Set CustomerBillingProfileRef
     * @param customerBillingProfileRef
     */
   public void setCustomerBillingProfileRef(CustomerBillingProfileRef customerBillingProfileRef)
   {
      // Null is accepted and simply stored. This class does no check that the reference is
      // present.
      m_CustomerBillingProfileRef = customerBillingProfileRef;
   }
}
