/*
 * Wraps a native dispatch for a calculator: clearCalculator resets it, calculate sends up to seven
 * operands, and getCalcResult reads the result back as text. Money and BigDecimal operands are
 * turned into plain decimal text that uses the dispatch's own decimal separator. The separator is
 * cached in m_DecSeparator, which calculate empties first, so it is fetched at most once per
 * calculate call and only when such an operand appears. Other operands pass through unchanged.
 * release hands off to the dispatch, and finalize calls release as well.
 */
package com.dalvatec.cbo;

import java.math.BigDecimal;

// ***************************************************************************
public class Calculator
// ***************************************************************************
{
	KJniDisp  m_Disp;

	////////////////////////////////////////////////////////////////////////////
	public Calculator(KJniDisp MyDisp) { m_Disp = MyDisp; }
	////////////////////////////////////////////////////////////////////////////
	public void clearCalculator()
	////////////////////////////////////////////////////////////////////////////
	{ 
		m_Disp.invokeInt(KJniDisp.CBOMETHODID_CALC_CLEAR_CALCULATOR, null);
	}

	////////////////////////////////////////////////////////////////////////////
	public void calculate(Object v1){ calculate(v1,null,null,null,null,null,null); }
	////////////////////////////////////////////////////////////////////////////
	public void calculate(Object v1, Object v2){ calculate(v1,v2,null,null,null,null,null); }
	////////////////////////////////////////////////////////////////////////////
	public void calculate(Object v1, Object v2, Object v3)
    { 
        // Each shorter overload pads the missing operands with null, so every call reaches the
        // seven-argument form.
        calculate(v1,v2,v3,null,null,null,null);
    }
    ////////////////////////////////////////////////////////////////////////////
    public void calculate(Object v1, Object v2, Object v3, Object v4)
    {calculate(v1,v2,v3,v4,null,null,null); }
    ////////////////////////////////////////////////////////////////////////////
    public void calculate(Object v1, Object v2, Object v3, Object v4, Object v5)
    {calculate(v1,v2,v3,v4,v5,null,null); }
    ////////////////////////////////////////////////////////////////////////////
    public void calculate(Object v1, Object v2, Object v3, Object v4, Object v5, Object v6)
    {calculate(v1,v2,v3,v4,v5,v6, null); }
	////////////////////////////////////////////////////////////////////////////
	public void calculate(Object v1, Object v2, Object v3, Object v4, Object v5, Object v6, Object v7)
	////////////////////////////////////////////////////////////////////////////
	{ 
        
        // Emptying the cache makes each calculate call ask the dispatch for the separator again,
        // the first time a Money or BigDecimal operand needs it.
        m_DecSeparator = "";

        v1 = convertObjectParam(v1);
        v2 = convertObjectParam(v2);
        v3 = convertObjectParam(v3);
        v4 = convertObjectParam(v4);
        v5 = convertObjectParam(v5);
        v6 = convertObjectParam(v6);
        v7 = convertObjectParam(v7);

		// The operands go in their original order; converted ones are now Strings, and the others
		// are unchanged objects or null.
		m_Disp.invokeInt(KJniDisp.CBOMETHODID_CALC_CALCULATE, 
			new Object[] { v1, v2, v3, v4, v5, v6, v7});
	}
	////////////////////////////////////////////////////////////////////////////
	public String getCalcResult(){ return getCalcResult(true);}
	////////////////////////////////////////////////////////////////////////////
	public String getCalcResult(boolean ceil)
	////////////////////////////////////////////////////////////////////////////
	{ 
		// The flag is boxed for the dispatch call; the no-argument overload passes true.
		Boolean bWithCeil = new Boolean(ceil);

		return m_Disp.invokeString(KJniDisp.CBOMETHODID_CALC_GET_CALC_RESULT,
			new Object[] { bWithCeil });
	}
    /**
     * An empty value means the separator has not been fetched yet during the current calculate
     * call.
     */
    String m_DecSeparator = "";
    ////////////////////////////////////////////////////////////////////////////
    private Object convertObjectParam(Object tuple)
    ////////////////////////////////////////////////////////////////////////////
    {
        Object res = tuple;
        boolean bReplaceDecSep = false;
        // For Money, only its decimal value is used, written as plain text.
        if (tuple instanceof Money)
        {
            Money tmpMoney = (Money)tuple;
           res = tmpMoney.getDecValue().toPlainString();
           bReplaceDecSep = true;
        }
        else if (tuple instanceof BigDecimal)
        {
           BigDecimal tmpDec = (BigDecimal)tuple;
           // BigDecimal.toPlainString never gives scientific notation such as 1E+3. Only a '.' in the text
           // is rewritten.
           res = tmpDec.toPlainString();
           bReplaceDecSep = true;
        }
        // Example: BigDecimal 1234.50 becomes "1234.50" and, with separator ",", ends up as
        // "1234,50"; only the first character of the separator is used.
        if (bReplaceDecSep)
           {
            if (m_DecSeparator.length() == 0)
                    m_DecSeparator = getDecSeparator();
            res = ((String)res).replace('.', m_DecSeparator.charAt(0));
        }
        return res;
    }
    ////////////////////////////////////////////////////////////////////////////
    private String getDecSeparator()
    ////////////////////////////////////////////////////////////////////////////
    {
        // The separator is read from the dispatch with no arguments.
        String res = m_Disp.invokeString(KJniDisp.CBOMETHODID_CALC_GET_DEC_SEPARATOR, null);
        return res;
    }

	/**
	 * Call this to release memory immediately. This can still be called explictly, but the same
	 * rules apply as for other ClfyJava BO objects.
	 */
	synchronized public void release()
    ////////////////////////////////////////////////////////////////////////////        
	{
		m_Disp.release();
	}

	////////////////////////////////////////////////////////////////////////////
	protected void finalize(){ release(); }
	////////////////////////////////////////////////////////////////////////////
};
