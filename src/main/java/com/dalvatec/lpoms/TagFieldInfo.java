package com.dalvatec.lpoms;

// Class to keep ids separate from the tokens
class TagFieldInfo
{
    // Plain fields, accessed directly without getters and setters.
    String m_strFieldName;
    String m_strPhyFieldName;
    int    m_nFlags;
    int    m_nBoDbType;

    // constructor
    public TagFieldInfo(String strFieldName, String strPhyFieldName,
        int nFlags, int nBoDbType)
    {
        m_strFieldName = strFieldName;
        m_strPhyFieldName = strPhyFieldName;
        m_nFlags = nFlags;
        m_nBoDbType = nBoDbType;
    }
}
