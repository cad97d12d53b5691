/*
 * Serializable pair of a privilege class's object id and name, set by the package-private
 * constructor and read through the two getters.
 */
package com.dalvatec.lpoms;

import java.io.Serializable;

public class DdPrivclass implements Serializable{

    DdPrivclass(String strObjId, String strName) {
        m_strName = strName;
        m_strObjid = strObjId;
    }

    DdPrivclass() {
    }

    public String getName() {
        return m_strName;
    }

    public String getObjid() {
        return m_strObjid;
    }

    private String m_strName;
    private String m_strObjid;
}
