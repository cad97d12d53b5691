/*
 * Holds the input and output parameter tables shared by the email processing steps. A caller
 * installs an input Hashtable, each step reads it by key and writes results into the output table,
 * and the caller reads that table back.
 */
package com.dalvatec.email.processor;

import com.dalvatec.clfyclient.ClarifyException;

import java.util.Hashtable;

public class EmailDataBuffer {
    
    private Hashtable m_InputHashVals = new Hashtable();
    private Hashtable m_OutputHashVals = new Hashtable();
    
    public final void setInputHashtable(Hashtable Table) {
        // Stores the caller's table itself, so later changes to it are seen here.
        m_InputHashVals = Table;
    }
    
    /**
     * Returns the live output table, not a copy.
     */
    public final Hashtable getOutputHashtable() {
        return m_OutputHashVals;
    }
    
    /**
     * A missing key gives "" instead of null; a present value must be a String or the cast throws
     * ClassCastException.
     */
    public final String getInValue(String strKey) throws ClarifyException  {
        Object objValue = getInObjectValue(strKey);
        if (objValue == null)
            return "";
        return (String) getInObjectValue(strKey);
    }
    
    public final void setOutValue(String strKey, String strValue) {
        // Hashtable rejects null, so a null value throws NullPointerException.
        m_OutputHashVals.put(strKey, strValue);   
    }
    
    public final void setOutObjectValue(String strKey, Object strValue) {
        m_OutputHashVals.put(strKey, strValue);   
    }
    
    public final Object getInObjectValue(String strKey) throws ClarifyException {
        // A missing key is reported on standard output and yields null.
        Object Val = m_InputHashVals.get(strKey);
        if (Val == null) {
            String strWarningMessage = "The input parameter '" + strKey + "' is not specified";
            System.out.println(strWarningMessage);
            return null;
        }
        return Val;
    }
}
