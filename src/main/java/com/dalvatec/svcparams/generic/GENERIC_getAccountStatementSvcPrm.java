/*
 * Describes a positional parameter block named "GENERIC_getAccountStatement" whose slots are
 * typed, in order, by the Class array: a String id, two Dates and a PaginationInfo.
 */
package com.dalvatec.svcparams.generic;

import mellano.core.vo.EjbParamBlock;

import com.dalvatec.billingmanager.simulator.genericsimulator.datatypes.PaginationInfo;

import java.util.Date;

public class GENERIC_getAccountStatementSvcPrm extends EjbParamBlock
{
        public GENERIC_getAccountStatementSvcPrm()
        {
                // Each accessor's index must match its slot here: 0 id, 1 start date, 2 end date,
                // 3 PaginationInfo. Reordering the array means renumbering every getAt and setAt.
                super(new Class[] { String.class, java.util.Date.class, java.util.Date.class, PaginationInfo.class },
                                "GENERIC_getAccountStatement");
        }

        public String getFaId()
        {
                return (String) super.getAt(0);
        }

        public void setFaId(String val)
        {
                super.setAt(0, val);
        }

        /**
         * Slot 1 holds the start Date and slot 2 the end Date; because both are Dates, swapping
         * the indices would pass the cast and silently swap the range.
         */
        public java.util.Date getstartDate()
        {
                return (java.util.Date) super.getAt(1);
        }

        public void setstartDate(java.util.Date val)
        {
                super.setAt(1, val);
        }

        public java.util.Date getToDate()
        {
                return (java.util.Date) super.getAt(2);
        }

        public void setToDate(java.util.Date val)
        {
                super.setAt(2, val);
        }

        public PaginationInfo getPaginationInfo()
        {
                return (PaginationInfo) super.getAt(3);
        }

        public void setPaginationInfo(PaginationInfo val)
        {
                super.setAt(3, val);
        }
}
