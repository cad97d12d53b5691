package com.dalvatec.lpoms;

import java.io.Serializable;

/**
    An object that represents a row in the currency data dictionary.
*/
public final class DdCurrency implements Serializable {

    /**
     * The objid is kept as text, but DdCurrencyCompnt.addCurrency parses it with Integer.parseInt
     * to build its id key. It must therefore be a decimal integer string; null or non-numeric text
     * makes adding the currency throw NumberFormatException.
     */
    private	String	m_strObjId;
    private	String	m_strName;
    private	String	m_strSymbol;
    private	String	m_strDescription;
    private	int		m_nBaseInd;
    private	float	m_fConvRate;
    private	String	m_strIsoCode;
    private	int		m_nSubScale;
    private	int		m_nPeg2Currency;
    private	int		m_nActive;


    /**
        Constructs a DdCurrency object.

        @param          strObjId      currency objid
        @param          strName       currency name
        @param          strSymbol     currency symbol
        @param          strDescription    currency description
        @param          nBaseInd          currency base indicator
        @param          fConvRate         currency conversion rate
        @param          strIsoCode        currency ISO code
        @param          nSubScale         currency subunit scale
        @param          nPeg2Currency     pegged-to currency
        @param          nActive           currency active indicator
    */
    public DdCurrency (
        String  strObjId,
        String  strName,
        String  strSymbol,
        String  strDescription,
        int     nBaseInd,
        float   fConvRate,
        String  strIsoCode,
        int     nSubScale,
        int     nPeg2Currency,
        int     nActive
    ) {
        // Values are stored exactly as given, with no validation, so any String field may be null.
        // The package-private no-argument constructor leaves every field null or zero.
        m_strObjId = strObjId;
        m_strName = strName;
        m_strSymbol = strSymbol;
        m_strDescription = strDescription;
        m_nBaseInd = nBaseInd;
        m_fConvRate = fConvRate;
        m_strIsoCode = strIsoCode;
        m_nSubScale = nSubScale;
        m_nPeg2Currency = nPeg2Currency;
        m_nActive = nActive;
    }

    /**
        Constructs an empty DdCurrency object.
    */
    DdCurrency() {
    }


    /**
        Return the objid field of the data dictionary object as a String.
    */
    public String   getId() { return m_strObjId; }

    /**
        Return the name field.
    */
    public String  getName() { return m_strName; }

    /**
        Return the symbol field.
    */
    public String    getSymbol() { return m_strSymbol; }

    /**
        Return the description field.
    */
    public String    getDescription() { return m_strDescription;}

    /**
        Return the base currency indicator field.
    */
    public int      getBaseInd() { return m_nBaseInd;}

    /**
        Return the conversion rate field.
    */
    public float    getConvRate() { return m_fConvRate;}

    /**
        Return the ISO code field.
    */
    public String    getIsoCode() { return m_strIsoCode; }

    /**
        Return the subunit scale field.
    */
    public int getSubScale() { return m_nSubScale;}

    /**
        Return the pegged2 currency field.
    */
    public int getPeg2Currency() { return m_nPeg2Currency;}

    /**
        Return the active field.
    */
    public int getActive() { return m_nActive;}

}
