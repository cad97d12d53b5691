package com.dalvatec.lpoms;

/**
 * The Dml Field Name/Id for dangling action
 */
class DaEvtDmlFld {
    String m_strFldName = "";

    int m_nFldId;

    boolean m_bIsSearchable;

    /**
     * Leaves the name empty, the id 0 and the field not searchable.
     */
    DaEvtDmlFld() {};

    DaEvtDmlFld(String strName, int nFldId, boolean bSearch) {
        m_strFldName = strName;
        m_nFldId = nFldId;
        m_bIsSearchable = bSearch;
    }
}
