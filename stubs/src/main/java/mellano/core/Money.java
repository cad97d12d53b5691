/* Stand-in for the maker's framework class mellano.core.Money: a decimal amount with its currency
 * code (plain working replacement, called members only). */
package mellano.core;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

public class Money implements Serializable
{
    private static final long serialVersionUID = 1L;

    private BigDecimal m_DecValue;
    private String m_CurrencyCode;

    public Money()
    {
    }

    public Money(BigDecimal decValue)
    {
        m_DecValue = decValue;
    }

    public Money(String strDecValue)
    {
        this(new BigDecimal(strDecValue));
    }

    public Money(double doubleValue)
    {
        this(BigDecimal.valueOf(doubleValue));
    }

    public Money(BigInteger bigIntegerValue)
    {
        this(new BigDecimal(bigIntegerValue));
    }

    public Money(BigInteger bigIntegerValue, int scale)
    {
        this(new BigDecimal(bigIntegerValue, scale));
    }

    public Money(BigDecimal decValue, String strCurrencyCode)
    {
        this(decValue);
        m_CurrencyCode = strCurrencyCode;
    }

    public Money(String strValue, String strCurrencyCode)
    {
        this(strValue);
        m_CurrencyCode = strCurrencyCode;
    }

    public BigDecimal getDecValue()
    {
        return m_DecValue;
    }

    public void setDecValue(BigDecimal decValue)
    {
        m_DecValue = decValue;
    }

    public String getCurrencyCode()
    {
        return m_CurrencyCode;
    }

    public void setCurrencyCode(String strCurrencyCode)
    {
        m_CurrencyCode = strCurrencyCode;
    }
}
