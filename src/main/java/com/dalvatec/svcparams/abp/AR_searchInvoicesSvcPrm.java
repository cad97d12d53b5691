/*
 * Holds the two arguments of the AR_searchInvoices operation: invoice search screen values in slot
 * 0 and pagination information in slot 1.
 */
package com.dalvatec.svcparams.abp;

import mellano.ar.datalayer.datatypes.InvoiceSearchScreenDt;
import mellano.ar.datalayer.datatypes.PaginationInfo;
import mellano.core.vo.EjbParamBlock;

/**
 * Wrapper around parameters to Mellano AR Billing service operation AR_searchInvoices
 */
public class AR_searchInvoicesSvcPrm  extends EjbParamBlock
{
    public AR_searchInvoicesSvcPrm()
    {
        // The array positions fix the indexes the accessors use; PaginationInfo second means index
        // 1.
        super( new Class[]{ InvoiceSearchScreenDt.class, PaginationInfo.class }, "AR_searchInvoices" );
    }

    public InvoiceSearchScreenDt getInvoiceSearchScreenDt() { return (InvoiceSearchScreenDt) super.getAt( 0 ); }
    public void setInvoiceSearchScreenDt( InvoiceSearchScreenDt val ) { super.setAt( 0, val ); }
    /**
     * Index 1 must stay aligned with PaginationInfo's position in the constructor's array.
     */
    public PaginationInfo getPaginationInfo() { return (PaginationInfo) super.getAt( 1 ); }
    public void setPaginationInfo( PaginationInfo val ) { super.setAt( 1, val ); }
}
