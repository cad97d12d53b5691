/*
 * Forwards two queries to its dispatch object: reading the card number as a string, and testing a
 * given number for equality.
 */
package com.dalvatec.cbo;

public class CreditCard extends Base
{
	//methods
	public String getCardNumber()
    {
    
    return m_Disp.invokeString(CreditCard.this.CBOMETHODID_CREDITCARD_GET_CARDNUMBER, null);
}

    public boolean isCardNumberEqual( String strCardNumber)
    {
    // The comparison is done by the dispatched call. The Java side only passes the string in a
    // one-element array and returns the boolean it gets back.
    Object[] a = {    strCardNumber };
    
     return m_Disp.invokeBoolean(CreditCard.this.CBOMETHODID_CREDITCARD_ISCARDNUMBEREQUAL, a);
}

    // construction
    public CreditCard()
    {
      super();    	
      m_Disp = new KJniDisp("CreditCard"); 
      passObjectAddress();          
    }

    public CreditCard(KJniDisp Dispatch, FormContext form)
	    {
      super(form);    	
      m_Disp = Dispatch;
      passObjectAddress();          
    }
    
    // method ids
    static final int CBOMETHODID_CREDITCARD_GET_CARDNUMBER = 500001;
    static final int CBOMETHODID_CREDITCARD_ISCARDNUMBEREQUAL = 500002;
}
