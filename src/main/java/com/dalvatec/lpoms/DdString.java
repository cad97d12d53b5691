/*
 * Dictionary string entry holding a numeric id, a text value and a string id; null arguments to
 * the constructor leave the value and string id as empty strings.
 */
package com.dalvatec.lpoms;

import java.io.Serializable;

final public class DdString implements Cloneable, Serializable {
    DdString(int nId, String strValue, String strId) {
        m_nId = nId;
        if (strValue != null)
            m_strValue = strValue; 
        if (strId != null)
            m_strId = strId;
    }

    DdString() {
    }

    /**
     * super.clone already copies all three fields, and the assignments copy them again, so the
     * clone shares the same String instances.
     */
    public Object clone() throws CloneNotSupportedException {
        DdString ddString = (DdString)super.clone();
        ddString.m_nId = m_nId;
        ddString.m_strId = m_strId;
        ddString.m_strValue = m_strValue;

        return ddString;
    }

    public int getId() {
        return m_nId;
    }

    public String getString() {
        return m_strValue;
    }

    public String getStringId() {
        return m_strId;
    }

    private int m_nId;
    private String m_strValue = "";
    private String m_strId = "";
}
