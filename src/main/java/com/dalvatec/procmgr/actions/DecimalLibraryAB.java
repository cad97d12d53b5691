/*
 * Performs one arithmetic operation on two BigDecimal operands for a workflow action: the string
 * setters parse the operands, setFunction picks the operation, execute computes the result and
 * rescales it to four decimal places, and getDecResult returns it as text. The setters must be
 * called before execute, and getDecResult only after a successful execute. Input problems go
 * through raiseError rather than an exception, and the earlier result is left in place.
 */
package com.dalvatec.procmgr.actions;

import java.math.BigDecimal;
import java.util.Map;

/**
 *ActionBean to handle basic BigDecimal computations.
 * <p>
 *Valid functions for this actionbean are :</p>
 *<ul>
 *<li>"Add", "Minus", "Times", "Divide", "Div", "Mod", "Power"</li>
 *<li>+, -, *, /, \, %, ^</li>
 *</ul>
 *<p><B>Required Parameters</B></p>
 *Function - The function.<br>
 *DecVal - first BigDecimal value<br>
 *DecVal2 - second BigDecimal value<br>
 *<p><B>Optional Parameters</B></p>
 *None. Results are rounded to 4 decimal places.<br>
 *<p><B>Return Values</B></p>
 *DecResult<br>
 *<p><B>Error Tags</B></p>
 *1000=Invalid Function<br>
 *1001=Missing required parameters.<br>
 *******************************************************************************/
public class DecimalLibraryAB extends PMActionBean {
    //Input Parameters
    private String m_Function = null;
    private BigDecimal m_DecVal = null;
    private BigDecimal m_DecVal2 = null;
    /**
     * Scale applied to every result with HALF_UP rounding, so 1.23456 becomes 1.2346 and an
     * integer result 3 becomes 3.0000.
     */
    private int decimalPlaces = 4;

    //Return Parameters
    private BigDecimal m_DecResult;

    public void setFunction(String inFunction){
        m_Function = inFunction;
    }

    public void setDecVal(String inDecVal){
		// Parsing happens here, so a malformed string throws NumberFormatException from the setter
		// and not from execute.
		m_DecVal = new BigDecimal(inDecVal);
    }

    public void setDecVal2(String inDecVal2){
		m_DecVal2 = new BigDecimal(inDecVal2);
	}

    public void execute(Map instanceInfo){
        // The instance map is ignored; the operands come only from the setters.
        this.execute();
    }

    public void execute(){
       // Word names match case-insensitively and symbols match exactly; a null or unknown function
       // falls through every branch to error 1000.
       if ("Add".equalsIgnoreCase(m_Function)|| "+".equals(m_Function)){
            //Add DecVal + DecVal2
            if (m_DecVal != null && m_DecVal2 != null){
                m_DecResult = m_DecVal.add(m_DecVal2);
                    m_DecResult = m_DecResult.setScale(
                        decimalPlaces, BigDecimal.ROUND_HALF_UP);
            } else {
                this.raiseError(this.getClass().getName(),1,"1001", "Missing required parameters");
            }

        } else if ("Minus".equalsIgnoreCase(m_Function)||
                    "-".equals(m_Function)){
            //Subtract DecVal - DecVal2
            if (m_DecVal != null && m_DecVal2 != null){
                m_DecResult = m_DecVal.subtract(m_DecVal2);
                    m_DecResult = m_DecResult.setScale(
                        decimalPlaces, BigDecimal.ROUND_HALF_UP);
            } else {
                this.raiseError(this.getClass().getName(),1,"1001", "Missing required parameters");
            }

        } else if ("Times".equalsIgnoreCase(m_Function)||
                    "*".equals(m_Function)){
            //Multiply DecVal * DecVal2
            if (m_DecVal != null && m_DecVal2 != null){
                m_DecResult= m_DecVal.multiply(m_DecVal2);
                    m_DecResult = m_DecResult.setScale(
                        decimalPlaces, BigDecimal.ROUND_HALF_UP);
            } else {
                this.raiseError(this.getClass().getName(),1,"1001", "Missing required parameters");
            }

        }else if ("Divide".equalsIgnoreCase(m_Function)||
                    "/".equals(m_Function)){
            //Divide DecVal / DecVal2
            if (m_DecVal != null && m_DecVal2 != null){
                 // Dividing to 16 places first avoids the ArithmeticException an unscaled divide
                 // throws for a non-terminating quotient: 2 / 3 gives 0.6666666666666667, which
                 // becomes 0.6667 after rescaling. A zero divisor still throws
                 // ArithmeticException.
                 m_DecResult = m_DecVal.divide(m_DecVal2,16,BigDecimal.ROUND_HALF_UP);
                    m_DecResult = m_DecResult.setScale(
                        decimalPlaces, BigDecimal.ROUND_HALF_UP);

            } else {
                this.raiseError(this.getClass().getName(),1,"1001", "Missing required parameters");
            }

        } else if ("Div".equalsIgnoreCase(m_Function)||
                    "\\".equals(m_Function)){
            //Integer divide DecVal \ DecVal2 (truncated)
            if (m_DecVal != null && m_DecVal2 != null){
                 // ROUND_DOWN at scale 0 truncates toward zero, so 7.5 \ 2 gives 3 and -7 \ 2
                 // gives -3, each then shown with four zero decimals.
                 m_DecResult = m_DecVal.divide(m_DecVal2, 0, BigDecimal.ROUND_DOWN);
                    m_DecResult = m_DecResult.setScale(
                        decimalPlaces, BigDecimal.ROUND_HALF_UP);

            } else {
                this.raiseError(this.getClass().getName(),1,"1001", "Missing required parameters");
            }

        } else if ("Mod".equalsIgnoreCase(m_Function)||
                    "%".equals(m_Function)){
            //Modulus  same thing as 5/2 =2  R 1
            if (m_DecVal != null && m_DecVal2 != null){
                // The remainder is DecVal minus the truncated quotient times DecVal2: 7.5 % 2 is
                // 7.5 - 3*2 = 1.5, and -7 % 2 is -7 - (-3*2) = -1, so the sign follows DecVal.
                BigDecimal tmpDecVal =
                    m_DecVal.divide(m_DecVal2, 0, BigDecimal.ROUND_DOWN).multiply(m_DecVal2);
                m_DecResult = m_DecVal.subtract(tmpDecVal);

                m_DecResult = m_DecResult.setScale(
                        decimalPlaces, BigDecimal.ROUND_HALF_UP);

            } else {
                this.raiseError(this.getClass().getName(),1,"1001", "Missing required parameters");
            }

        } else if ("Power".equalsIgnoreCase(m_Function)||
                    "^".equals(m_Function)) {
            //Power DecVal ^ DecVal2
            if (m_DecVal != null && m_DecVal2 != null){
                // Power is computed in double arithmetic, so 2 ^ 0.5 yields 1.4142135623730951 and
                // then 1.4142. A NaN or infinite result, such as a negative base with a fractional
                // exponent, makes the BigDecimal constructor throw NumberFormatException.
                m_DecResult = new BigDecimal(Math.pow(m_DecVal.doubleValue(), m_DecVal2.doubleValue()));
                    m_DecResult = m_DecResult.setScale(
                        decimalPlaces, BigDecimal.ROUND_HALF_UP);

            } else {
                this.raiseError(this.getClass().getName(),1,"1001", "Missing required parameters");
            }

        } else {
            //Invalid Function
            this.raiseError(this.getClass().getName(),1,"1000", "Invalid Function");
        }
    }

    public String getDecResult(){
        // Requires a prior successful execute, since m_DecResult has no initial value.
        return m_DecResult.toString();
    }
}
