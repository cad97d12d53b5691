package com.dalvatec.procmgr.actions;

import java.util.Map;

/**
*ActionBean to handle basic Integer computations.
* <p>
* Valid functions for this actionbean are :</p>
*<ul>
*<li>"Add", "Minus", "Times", "Divide", "Mod", "Power"</li>
*<li>+, -, *, /, %, ^</li>
*</ul>
*<p><B>Required Parameters</B></p>
* Function - The function.<br>
* IntVal - first Integer value<br>
* IntVal2 - second Integer value<br>
*<p><B>Optional Parameters</B></p>
* None.<br>
*<p><B>Return Values</B></p>
* IntResult<br>
*<p><B>Error Tags</B></p>
*1000=Invalid Function<br>
*1001=Missing required parameters.<br>
*******************************************************************************/
public class IntegerLibraryAB extends PMActionBean {
//Input Parameters
    private String m_Function = null;
    /**
     * Boxed so that null can mean not set; either operand null makes execute raise 1001.
     */
    private Integer m_IntVal = null;
    private Integer m_IntVal2 = null;

//Return Parameters
    private Integer m_IntResult = null;

    public void setFunction(String inFunction) {
        m_Function = inFunction;
    }

    public void setIntVal(Integer inIntVal) {
        m_IntVal = inIntVal;
    }

    public void setIntVal2(Integer inIntVal2) {
        m_IntVal2 = inIntVal2;
    }

    public void execute(Map instanceInfo) {
        this.execute();
    }

    /**
     * Word names match ignoring case and symbols exactly. There is no integer-divide "Div" or "\"
     * here because "/" already truncates. An unknown Function raises 1000 and leaves m_IntResult
     * unchanged.
     */
    public void execute() {
        if ("Add".equalsIgnoreCase(m_Function) || "+".equals(m_Function)) {
//Add IntVal + IntVal2
            if (m_IntVal != null && m_IntVal2 != null) {
                // int arithmetic wraps on overflow without error, e.g. 2147483647 + 1 =
                // -2147483648.
                m_IntResult = new Integer(m_IntVal.intValue() + m_IntVal2.intValue());
            } else {
                this.raiseError(this.getClass().getName(), 1, "1001", "Missing required parameters");
            }

        } else if ("Minus".equalsIgnoreCase(m_Function) ||
                   "-".equals(m_Function)) {
//Subtract IntVal - IntVal2
            if (m_IntVal != null && m_IntVal2 != null) {
                m_IntResult = new Integer(m_IntVal.intValue() - m_IntVal2.intValue());
            } else {
                this.raiseError(this.getClass().getName(), 1, "1001", "Missing required parameters");
            }
        } else if ("Times".equalsIgnoreCase(m_Function) ||
                   "*".equals(m_Function)) {
//Multiply IntVal * IntVal2
            if (m_IntVal != null && m_IntVal2 != null) {
                // Also wraps, e.g. 65536 * 65536 = 0.
                m_IntResult = new Integer(m_IntVal.intValue() * m_IntVal2.intValue());
            } else {
                this.raiseError(this.getClass().getName(), 1,
                                "1001", "Missing required parameters");
            }

        } else if ("Divide".equalsIgnoreCase(m_Function) ||
                   "/".equals(m_Function)) {
//Divide IntVal / IntVal2
            if (m_IntVal != null && m_IntVal2 != null) {
                // Truncates toward zero, e.g. 7 / 2 = 3 and -7 / 2 = -3. A zero divisor throws
                // ArithmeticException.
                m_IntResult = new Integer(m_IntVal.intValue() / m_IntVal2.intValue());
            } else {
                raiseError(getClass().getName(), 1, "1001", "Missing required parameters");
            }

        } else if ("Mod".equalsIgnoreCase(m_Function) ||
                   "%".equals(m_Function)) {
//Modulus
            if (m_IntVal != null && m_IntVal2 != null) {
                // The sign follows IntVal, e.g. -7 % 2 = -1. A zero divisor throws
                // ArithmeticException.
                m_IntResult = new Integer(m_IntVal.intValue() % m_IntVal2.intValue());
            } else {
this.raiseError(this.getClass().getName(),1,"1001", "Missing required parameters");
}

        } else if ("Power".equalsIgnoreCase(m_Function) ||
                   "^".equals(m_Function)) {
//Power IntVal ^ IntVal2
            if (m_IntVal != null && m_IntVal2 != null) {
                // Computed in double, and the int cast truncates and saturates, e.g. 2 ^ 31 gives
                // 2147483647, 2 ^ -1 gives 0 and NaN gives 0.
                m_IntResult = new Integer((int) Math.pow(m_IntVal.doubleValue(), m_IntVal2.doubleValue()));
            } else {
                this.raiseError(this.getClass().getName(), 1,
                                "1001", "Missing required parameters");
            }
        } else {
//Invalid Function
            this.raiseError(this.getClass().getName(), 1,
                            "1000", "Invalid Function");
        }
    }

    /**
     * Null until an operation has succeeded.
     */
    public Integer getIntResult() {
        return m_IntResult;
    }
}
