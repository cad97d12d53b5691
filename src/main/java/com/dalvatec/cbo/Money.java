/*
 * A currency amount that adds nothing to ClfyCurrency; each constructor passes the value, as
 * BigDecimal or string, and the currency code to the superclass.
 */
package com.dalvatec.cbo;

import com.dalvatec.xvobase.ClfyCurrency;

import java.math.BigDecimal;

public class Money extends ClfyCurrency
{
  //================================================================
  //
  // constructors
  //
  //================================================================

  public Money()
  {
  }

  public Money( BigDecimal decValue , String strCurrencyCode )
  {
    super(decValue, strCurrencyCode);
  }

  public Money( String strValue , String strCurrencyCode )
  {
    super( strValue , strCurrencyCode );
  }

}
