/*
 * Serializable subclass of the Money type from mellano.core with no state of its own. Each
 * constructor passes its arguments unchanged to the matching Money constructor, so parsing, scale
 * and currency code handling all come from Money.
 */
package com.dalvatec.xvobase;

import mellano.core.Money;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

public class ClfyCurrency extends Money implements Serializable
{
	private static final long serialVersionUID = 8171818927449770257L;

	public ClfyCurrency()
	{
		super();
	}

	public ClfyCurrency( BigDecimal decValue )
	{
		super( decValue );
	}

	public ClfyCurrency( String strDecValue )
	{
		super( strDecValue );
	}

	public ClfyCurrency( double doubleValue )
	{
		super( doubleValue );
	}

	public ClfyCurrency( BigInteger bigIntegerValue )
	{
		super( bigIntegerValue );
	}

	public ClfyCurrency( BigInteger bigIntegerValue, int scale )
	{
		super( bigIntegerValue, scale );
	}

	public ClfyCurrency( BigDecimal decValue, String strCurrencyCode )
	{
		super( decValue, strCurrencyCode );
	}

	public ClfyCurrency( String strValue, String strCurrencyCode )
	{
		super( strValue, strCurrencyCode );
	}
}
