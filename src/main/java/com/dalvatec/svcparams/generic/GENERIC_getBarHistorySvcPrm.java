/*
 * Describes a positional parameter block named "GENERIC_getBarHistory" with a String at index 0
 * and a PaginationInfo at index 1, read and written by index through getAt and setAt.
 */
package com.dalvatec.svcparams.generic;

import mellano.core.vo.EjbParamBlock;

import com.dalvatec.billingmanager.simulator.genericsimulator.datatypes.PaginationInfo;

public class GENERIC_getBarHistorySvcPrm extends EjbParamBlock
{
        public GENERIC_getBarHistorySvcPrm()
        {
                super(new Class[] {String.class,PaginationInfo.class}, "GENERIC_getBarHistory");
        }

        public String getbillingArrangementId()
        {
                return (String) super.getAt(0);
        }

        public void setbillingArrangementId(String val)
        {
                super.setAt(0, val);
        }

        /**
         * Index 1 must stay the PaginationInfo slot declared second in the Class array.
         */
        public PaginationInfo getPaginationInfo()
        {
                return (PaginationInfo) super.getAt(1);
        }

        public void setPaginationInfo(PaginationInfo val)
        {
                super.setAt(1, val);
        }
}
