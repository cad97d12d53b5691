/*
 * Sends exchange-data retrieval and currency conversion requests through its dispatch object. The
 * two dates for retrieval can be passed either as Date or as Calendar values.
 */
package com.dalvatec.cbo;

import java.util.Calendar;
import java.util.Date;

public class CurrencyExchange extends Base
{
    // methods
    public void retrieveExchangeData(  Date conversionDate,  Date retrievalStart)
    {

        // The arguments go in the order conversion date, then retrieval start, and the int result
        // of the call is dropped.
        Object[] a = {    conversionDate,     retrievalStart };

        m_Disp.invokeInt(CurrencyExchange.this.CBOMETHODID_CUR_EXNGE_RETERIVE_EXCHANGE_DATE, a);
    }

    public void retrieveExchangeData(  Calendar conversionDate,  Calendar retrievalStart)
    {

        // The Calendar overload uses the same method id as the Date one, so only the argument
        // types differ between the two.
        Object[] a = {    conversionDate,     retrievalStart };

        m_Disp.invokeInt(CurrencyExchange.this.CBOMETHODID_CUR_EXNGE_RETERIVE_EXCHANGE_DATE, a);
    }

    public Object convertCurrency(  Object amount,  String vFromCurrency,  String vToCurrency)
    {
        // The amount is passed as an untyped Object followed by the from and to currency strings.
        // The converted value comes back as an Object from the dispatch call.
        Object[] a = {    amount,     vFromCurrency,     vToCurrency };
        
                      return m_Disp.invokeObject(CurrencyExchange.this.CBOMETHODID_CUR_EXNGE_CONVERT_CURRENCY, a);

    }

    // construction
    public CurrencyExchange()
    {
      super();    	
      m_Disp = new KJniDisp("CurrencyExchange"); 
      passObjectAddress();          
    }

    public CurrencyExchange(KJniDisp Dispatch, FormContext form)
	    {
      super(form);    	
      m_Disp = Dispatch;
      passObjectAddress();          
    }
    
    // method ids
    static final int CBOMETHODID_CUR_EXNGE_RETERIVE_EXCHANGE_DATE = 302601;
    static final int CBOMETHODID_CUR_EXNGE_CONVERT_CURRENCY = 302602;
}
