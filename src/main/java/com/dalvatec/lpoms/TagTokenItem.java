package com.dalvatec.lpoms;

// Class representing a token-item
class TagTokenItem {
    int m_nTokType;
    String m_strVal;
    int m_nOperOrUpper;
    int m_nDbType;
    int m_nTokClass;
    boolean m_bFlexAttr;
    int m_nCurIndex;

    public TagTokenItem(int nType, int nOper, String strVal, int nTokClass, int nCurIndex,
        boolean bFlexAttr) {
        reset();

        // Not a bindables field, since only fields have non-negative type.
        m_nDbType = -1;
        m_nOperOrUpper = nOper;
        m_nTokType = nType;
        m_nTokClass = nTokClass;
        m_bFlexAttr = bFlexAttr;
        m_nCurIndex = nCurIndex;
        setVal(strVal);
    }

    // Accessors
    public String getVal() {
        return m_strVal;
    }

    public void setVal(String strVal) {
        m_strVal = strVal;
    }

    // Method to turn this item into a "null" token
    public void reset() {
        setVal(null);
        m_nTokType = 0;
    }

    // Method to detect a field
    public boolean isField() {
        return m_nTokType == 10 && m_nDbType >= 0;
    }

    // Method to detect a value
    public boolean isValue() {
        return m_nTokType == 13 ||
          (m_nTokType == 10 && m_nDbType < 0 );
    }

    // Method to detect a valid token
    public boolean isValid() {
        return m_nTokType == 10 || m_nTokType == 13 ||
            m_nTokType == 11 ||
            m_nTokType == 12;
    }

    // Method to determine if we are flexattr
    public boolean isFlexAttr() {
        return m_bFlexAttr;
    }
}
