package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.Session;

import java.util.Map;

/**
 * <p>
 * This class implements action bean for doing string 
 *     processing. 
 * </p>
 *
 * @exclude
 */
public class StringLibraryAB extends PMActionBean {

        // input parameters
        private String m_Function = null;
        private String m_StrVal = null;
        private String m_StrVal2 = null;
        private String m_StrResult = null;
        private Integer m_IntVal = null;
        private Integer m_IntVal2 = null;
        /**
         * Results are not cleared at the start of a run, so a run that raises an error leaves any
         * earlier result in place.
         */
        private Integer m_IntResult = null;

        /**
         * A method named like the class that does nothing.
         *
         * @param cboSession Unused.
         */
        public void StringLibraryAB(Session cboSession) {}

        /**
         * Set the value of the function parameter.
         *
         * @param function The function value.
         */
        public void setFunction(String function) {
                m_Function = function;
        }

        /**
         * Set the value of the strVal parameter.
         *
         * @param strVal The strVal value.
         */
        public void setStrVal(String strVal) {
                m_StrVal = strVal;
        }

        /**
         * Set the value of the strVal2 parameter.
         *
         * @param strVal2 The strVal2 value.
         */
        public void setStrVal2(String strVal2) {
                m_StrVal2 = strVal2;
        }

        /**
         * Set the value of the intVal parameter.
         *
         * @param intVal The intVal value.
         */
        public void setIntVal(Integer intVal) {
                m_IntVal = intVal;
        }

        /**
         * Set the value of the intVal2 parameter.
         *
         * @param intVal2 The intVal2 value.
         */
        public void setIntVal2(Integer intVal2) {
                m_IntVal2 = intVal2;
        }

        /**
         * Set the value of the strVal2 parameter to null.
         */
        public void setStrVal2() {
                m_StrVal2 = null;
        }

        /**
         * Set the value of the intVal parameter to null.
         */
        public void setIntVal() {
                m_IntVal = null;
        }

        /**
         * Set the value of the intVal2 parameter to null.
         */
        public void setIntVal2() {
                m_IntVal2 = null;
        }

        /**
         * Do the work of the action bean.
         *
         * @param instanceInfo An unused parameter.
         */
        public void execute(Map instanceInfo) {
                execute();
        }

        /**
         * Execute the action bean.
         */
        public void execute() {

                // Function names are matched ignoring case. A null or unknown function raises
                // error code 1000. A missing parameter raises 1001. Both use result 1, and the
                // message is prefixed with the full class name.
                if ("Concat".equalsIgnoreCase(m_Function)) {
                        // concatenates strVal with strVal2
                        if ((m_StrVal == null) || (m_StrVal2 == null)) {
                                raiseError(this.getClass().getName(), 1, "1001", "Missing required parameters");
                        }
                        else {
                                m_StrResult = m_StrVal + m_StrVal2;
                        }
                }
                else if ("Left".equalsIgnoreCase(m_Function)) {
                        // gets the left most int_val characters of strVal
                        if ((m_StrVal == null) || (m_IntVal == null)) {
                                raiseError(this.getClass().getName(), 1, "1001", "Missing required parameters");
                        }
                        else {
                                // A count longer than the string returns the whole string, so
                                // "abc" with 5 gives "abc". Otherwise "abcdef" with 2 gives "ab".
                                // intVal must not be negative, or substring throws.
                                if (m_StrVal.length() < m_IntVal.intValue()) {
                                        m_StrResult = m_StrVal;
                                }
                                else {
                                        m_StrResult = m_StrVal.substring(0, m_IntVal.intValue());
                                }
                        }
                }
                else if ("Right".equalsIgnoreCase(m_Function)) {
                        // gets the right most int_val characters of strVal
                        if ((m_StrVal == null) || (m_IntVal == null)) {
                                raiseError(this.getClass().getName(), 1, "1001", "Missing required parameters");
                        }
                        else {
                                if (m_StrVal.length() < m_IntVal.intValue()) {
                                        m_StrResult = m_StrVal;
                                }
                                else {
                                        // Example: "abcdef" with 2 starts at 6 - 2 = 4 and gives
                                        // "ef". A count longer than the string returns the whole
                                        // string.
                                        m_StrResult = m_StrVal.substring(m_StrVal.length() - m_IntVal.intValue());
                                }
                        }
                }
                else if ("Mid".equalsIgnoreCase(m_Function)) {
                        // gets a substring of strval the starts at int_val, and includes
                        // int_val2 characters
                        if ((m_StrVal == null) || (m_IntVal == null) || (m_IntVal2 == null)) {
                                raiseError(this.getClass().getName(), 1, "1001", "Missing required parameters");
                        }
                        else {
                                // Start is 1-based. A start past the end gives an empty string.
                                // Start must be at least 1, or substring throws.
                                if (m_StrVal.length() < m_IntVal.intValue()) {
                                        m_StrResult = "";
                                }
                                else {
                                        // Both Integers are unboxed here. They are known to be
                                        // non-null because of the check above.
                                        int start = m_IntVal;
                                        int length = m_IntVal2;
                                        // Length is clipped to what remains from start. For
                                        // example, "abcdef" with start 3 and length 10 gives
                                        // length 6 - 3 + 1 = 4, so substring(2, 6) is "cdef". With
                                        // start 2 and length 3 the result is "bcd".
                                        if (m_StrVal.length() < (start + length - 1)) {
                                                length = m_StrVal.length() - start + 1;
                                        }
                                        m_StrResult = m_StrVal.substring(start - 1, (start - 1) + length);
                                }
                        }
                }

                else if ("Len".equalsIgnoreCase(m_Function)) {
                        // returns the length of the string
                        if (m_StrVal == null) {
                                raiseError(this.getClass().getName(), 1, "1001", "Missing required parameters");
                        }
                        else {
                                // Len writes intResult, not strResult.
                                m_IntResult = new Integer(m_StrVal.length());
                        }
                }
                else {
                        raiseError(this.getClass().getName(), 1, "1000", "Invalid Function");
                }
        }

        /**
         * Return the strResult instance parameter.
         */
	public String getStrResult() {
		return m_StrResult;
	}

        /**
         * Return the intResult instance parameter.
         */
	public Integer getIntResult() {
		return m_IntResult;
	}

}
